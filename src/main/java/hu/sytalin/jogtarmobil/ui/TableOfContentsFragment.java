/*
 * Shows a document's table of contents as an expandable tree, either downloaded through a reactive
 * manager or parsed from a locally stored document's JSON when offline mode is requested. Online,
 * onCreateView starts the request, or resubscribes to the manager's pending results after
 * recreation, and the download and login subscribers hand control to each other: a LoginException
 * triggers a login, a successful login re-requests the contents, and other errors retry until
 * RETRY_MAX is reached, ending with a failure toast and a request to the host activity to hide the
 * contents. Received items pass to fillTree, which builds TreeNodes recursively, each with a
 * NodeHolder and NodeClickListener; tapping a title reports the paragraph id to the host activity.
 * onCreate must create root and treeView before onCreateView adds the tree view to the layout.
 */
package hu.sytalin.jogtarmobil.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import hu.sytalin.jogtarmobil.R;
import hu.sytalin.jogtarmobil.bl.ArrayAdapterFactory;
import hu.sytalin.jogtarmobil.bl.PrefManager;
import hu.sytalin.jogtarmobil.bl.manager.rx.api.LoginManager;
import hu.sytalin.jogtarmobil.bl.manager.rx.api.TableOfContentDownloadManager;
import hu.sytalin.jogtarmobil.bo.LoginResult;
import hu.sytalin.jogtarmobil.bo.db.DownloadedDocument;
import hu.sytalin.jogtarmobil.bo.response.exception.LoginException;
import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.TableOfContents.TableOfContentsItem;
import hu.sytalin.jogtarmobil.db.dao.DownloadedDocumentDAO;
import hu.sytalin.jogtarmobil.ui.base.BaseActivity;
import hu.sytalin.jogtarmobil.ui.base.BaseFragment;

import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class TableOfContentsFragment extends BaseFragment {

    private static final String TAG = "hu.sytalin.jogtarmobil.ui.TableOfContentsFragment";
    /**
     * Used both for treeView.expandLevel and by NodeHolder to pick the initial arrow icon, so the
     * icons match the rows opened at start; change both together by changing this one value.
     */
    private static final int TREEVIEW_EXPAND_LEVEL = 2;
    public static final String PARAM_STR_DOCID = "PARAM_STR_DOCID";
    public static final String PARAM_STR_TIMESTATE = "PARAM_STR_TIMESTATE";
    /**
     * A missing value reads as 0; online, 0 is turned into null before the request.
     */
    public static final String PARAM_INT_DBNUM = "PARAM_INT_DBNUM";
    /**
     * Any value above 0 selects offline mode; a missing value or 0 means online.
     */
    public static final String PARAM_INT_OFFLINE = "PARAM_INT_OFFLINE";

    @BindView(R.id.TOC_frag_content)
    RelativeLayout contentView;
    @BindView(R.id.TOC_frag_progressbar)
    ProgressBar progressBar;

    private AndroidTreeView treeView;
    /**
     * Invisible root; top-level items are attached directly to it, so their level is 1.
     */
    private TreeNode root;

    /**
     * Both subscriptions are kept so onDestroy can cancel them; each retry replaces the stored
     * one.
     */
    private Subscription documentDownloadSubscription;
    private String docid;
    private String timestate;
    private Integer dbnum;
    private Subscription loginSubscription;
    /**
     * The counters are never reset, so the limit applies to the fragment's whole lifetime;
     * retryCounterLogin counts both failed and successful logins.
     */
    private final int RETRY_MAX = 5;
    private int retryCounterLogin = 0;
    private int retryCounterTOC = 0;
    private boolean offlinemode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = TreeNode.root();
        treeView = new AndroidTreeView(getActivity(), root);
    }

    @Override
    public void onDestroy() {
        // Cancels any pending download or login chain so its callbacks stop touching this
        // fragment's views once it is destroyed.
        if (documentDownloadSubscription != null && !documentDownloadSubscription.isUnsubscribed())
            documentDownloadSubscription.unsubscribe();
        if (loginSubscription!= null && !loginSubscription.isUnsubscribed())
            loginSubscription.unsubscribe();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_table_of_contents, container, false);
        ButterKnife.bind(this, view);
        // The tree view is added empty; fillTree appends nodes later, right away in offline mode
        // or when the download emits.
        contentView.addView(treeView.getView());

        Bundle b = getArguments();

        docid = b.getString(PARAM_STR_DOCID);
        timestate = b.getString(PARAM_STR_TIMESTATE);
        dbnum = b.getInt(PARAM_INT_DBNUM, 0);

        offlinemode = (b.getInt(PARAM_INT_OFFLINE, 0) > 0);

        if (!offlinemode) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.cerulean), PorterDuff.Mode.SRC_IN);

            // Online requests treat 0 as "no database number" and pass null; the offline lookup
            // below keeps 0.
            if(dbnum==0){
                dbnum = null;
            }

            // A fresh creation starts a new request; after recreation the manager's existing
            // results observable is resubscribed so the download is not repeated, and when there
            // is none the spinner stays visible with nothing subscribed.
            if (savedInstanceState == null)
                documentDownloadSubscription = subscribeToDocumentDownload(
                        TableOfContentDownloadManager.getInstance().getTableOfContents(docid, timestate, dbnum, false));
            else {
                Observable<TableOfContentsItem> observable = TableOfContentDownloadManager.getInstance().getResults();
                if (observable != null) {
                    documentDownloadSubscription = subscribeToDocumentDownload(observable);
                }
            }
        }else{
            try {
                // Looks up the stored copy for the current user, document id, database number and
                // timestate; only the first match is used.
                List<DownloadedDocument> docs = DownloadedDocumentDAO.getTimestate(PrefManager.getInstance().getUsername(), docid, dbnum, timestate);
                if (docs!=null && docs.size()>0){
                    String json = docs.get(0).getTableOfContents();
                    if (json != null){
                        Gson gson = new GsonBuilder()
                                .registerTypeAdapterFactory(new ArrayAdapterFactory()).create();
                        // The JSON holds one root item; only its children become rows, so the root
                        // itself is never shown.
                        Type type = new TypeToken<TableOfContentsItem>(){}.getType();
                        TableOfContentsItem toc = gson.fromJson(json, type);
                        if (toc != null && toc.getChildren() != null)
                            fillTree(toc.getChildren());
                    }
                }
            } catch (SQLException e) {
                hideToc();
            }catch (JsonSyntaxException e){
                hideToc();
            }
        }
        return view;
    }

    /**
     * Subscribes to a login attempt; its outcome either restarts the table of contents download or
     * ends the flow with the failure toast.
     */
    private Subscription subscribeToLogin(Observable<LoginResult> observable) {
        return observable.subscribe(new Subscriber<LoginResult>() {
            @Override
            public void onCompleted() {
                unsubscribe();
            }

            @Override
            public void onError(Throwable e) {
                // Gives up to RETRY_MAX more login attempts, then removes the spinner, shows the
                // connection failure toast and asks the activity to hide the table of contents.
                if (retryCounterLogin < RETRY_MAX) {
                    retryCounterLogin++;
                    Observable<LoginResult> loginObservable = LoginManager.getInstance().login(getActivity().getApplicationContext());
                    loginSubscription = subscribeToLogin(loginObservable);
                } else {
                    progressBar.setVisibility(View.GONE);
                    ((BaseActivity) getActivity()).showConnectionFailureToast();
                    hideToc();
                }
            }

            @Override
            public void onNext(LoginResult loginResult) {
                // A successful login re-requests the table of contents, within the same login
                // retries. This goes through the download path again, with its own retry counter.
                if (loginResult != null) {
                    if (retryCounterLogin < RETRY_MAX) {
                        retryCounterLogin++;
                        Observable<TableOfContentsItem> documentObservable = TableOfContentDownloadManager.getInstance().
                                getTableOfContents(docid, timestate, dbnum, false);
                        documentDownloadSubscription = subscribeToDocumentDownload(documentObservable);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        ((BaseActivity) getActivity()).showConnectionFailureToast();
                        hideToc();
                    }
                }
            }
        });
    }

    /**
     * Subscribes to a table of contents request and decides between re-login, retry and giving up.
     */
    private Subscription subscribeToDocumentDownload(Observable<TableOfContentsItem> observable) {
        return observable.subscribe(new Subscriber<TableOfContentsItem>() {
            @Override
            public void onCompleted() {
                unsubscribe();
            }

            @Override
            public void onError(Throwable e) {
                // The exact class must match, so a subclass of LoginException takes the retry
                // branch instead; the login path does not touch retryCounterTOC.
                if (e.getClass().equals(LoginException.class)) {
                    Observable<LoginResult> loginObservable = LoginManager.getInstance().login(getActivity().getApplicationContext());
                    loginSubscription = subscribeToLogin(loginObservable);
                } else if (retryCounterTOC < RETRY_MAX) {
                    retryCounterTOC++;
                    Observable<TableOfContentsItem> documentObservable = TableOfContentDownloadManager.getInstance().
                            getTableOfContents(docid, timestate, dbnum, false);
                    documentDownloadSubscription = subscribeToDocumentDownload(documentObservable);
                } else {
                    progressBar.setVisibility(View.GONE);
                    ((BaseActivity) getActivity()).showConnectionFailureToast();
                    hideToc();
                }
            }

            @Override
            public void onNext(TableOfContentsItem data) {
                // A null item is ignored; an item without children hides the panel while the
                // spinner stays as it is.
                if (data != null) {
                    if (data.getChildren() != null){
                        fillTree(data.getChildren());
                        // The spinner is hidden only after the nodes have been added.
                        progressBar.setVisibility(View.GONE);
                    } else{
                        hideToc();
                    }
                }
            }
        });
    }

    /**
     * Does nothing when the host activity does not implement ITableOfContentContainerActivity.
     */
    private void hideToc(){
        ITableOfContentContainerActivity tocContainer = null;
        if (getActivity() instanceof ITableOfContentContainerActivity){
            tocContainer = (ITableOfContentContainerActivity) getActivity();
        }
        if (tocContainer != null)
            tocContainer.hideToc();
    }

    /**
     * Each top-level item gets its full subtree built before it is attached to root; expandLevel
     * runs after every add so each newly added branch also opens to TREEVIEW_EXPAND_LEVEL.
     */
    private void fillTree(List<TableOfContentsItem> data){

        for (TableOfContentsItem toc : data) {
            TreeNode element = new TreeNode(toc);
            // Every node gets its own holder and listener, because the holder keeps the row's
            // openView that NodeClickListener later changes.
            element.setViewHolder(new NodeHolder(getActivity().getBaseContext(), TREEVIEW_EXPAND_LEVEL));
            element.setClickListener(new NodeClickListener());
            if (toc.getChildren() != null) {
                for (TableOfContentsItem item : toc.getChildren()) {
                    fillTreeNode(element, item);
                }
            }
            treeView.addNode(root, element);
            treeView.expandLevel(TREEVIEW_EXPAND_LEVEL);
        }
    }

    /**
     * Depth-first recursion that attaches each item's children under its node; depth is limited
     * only by the data.
     */
    private void fillTreeNode(TreeNode parent, TableOfContentsItem data){
        TreeNode element = new TreeNode(data);
        element.setViewHolder(new NodeHolder(getActivity().getBaseContext(), TREEVIEW_EXPAND_LEVEL));
        element.setClickListener(new NodeClickListener());
        parent.addChild(element);
        if (data.getChildren() != null){
            for (TableOfContentsItem item: data.getChildren()){
                fillTreeNode(element, item);
            }
        }
    }

    /**
     * Inflates one row per node, choosing the layout by tree level and the arrow icon by whether
     * the level starts expanded.
     */
    public class NodeHolder extends TreeNode.BaseNodeViewHolder<TableOfContentsItem> {

        View view = null;
        TextView titleView = null;
        ImageView openView = null;
        int treeExpandLvl = 0;

        public NodeHolder(Context context, int treeExpandLvl) {
            super(context);
            this.treeExpandLvl = treeExpandLvl;
        }

        @Override
        public View createNodeView(TreeNode node, TableOfContentsItem toc) {

            LayoutInflater inflater = LayoutInflater.from(context);

            int level = node.getLevel();

            // A level-1 item whose id is "0" uses the header row layout; other level-1 items use
            // the level-0 row, and deeper items share the level-1-plus row.
            if (level == 1 && "0".equals(toc.getId())) {
                view = inflater.inflate(R.layout.cell_row_toc_header, null, false);
                titleView = (TextView) view.findViewById(R.id.cr_TOC_header_title);
                openView = (ImageView) view.findViewById(R.id.cr_TOC_header_open_image);
            } else if (level == 1) {
                view = inflater.inflate(R.layout.cell_row_toc_level0, null, false);
                titleView = (TextView) view.findViewById(R.id.cr_TOC_lvl0_title);
                openView = (ImageView) view.findViewById(R.id.cr_TOC_lvl0_open_image);
            } else if (level >= 2) {
                view = inflater.inflate(R.layout.cell_row_toc_level1p, null, false);
                titleView = (TextView) view.findViewById(R.id.cr_TOC_lvl1p_title);
                openView = (ImageView) view.findViewById(R.id.cr_TOC_lvl1p_open_image);
            }

            // After the text and click listener are set, the title's left margin from the layout
            // is multiplied by the level, for example 16 px at level 3 becomes 48 px, while level
            // 1 keeps the layout's margin.
            titleView.setText(toc.getText());
            titleView.setOnClickListener(new OnParaLabelClickListener(toc));

            ((ViewGroup.MarginLayoutParams) titleView.getLayoutParams()).leftMargin *= level;

            // Leaves hide the arrow; it is still assigned an image below.
            if (toc.isLeaf()) {
                openView.setVisibility(View.GONE);
            } else {
                openView.setVisibility(View.VISIBLE);
            }

            // Rows at or above treeExpandLvl are opened by expandLevel, so they start with the
            // down arrow; deeper rows start with the disclosure arrow.
            if (level <= treeExpandLvl)
                ((NodeHolder) node.getViewHolder()).openView.setImageResource(R.drawable.ic_downarrow);
            else
                ((NodeHolder) node.getViewHolder()).openView.setImageResource(R.drawable.ic_disclosure);

            return view;
        }
    }

    /**
     * Sets the arrow from the expanded state the node reports when the click arrives: disclosure
     * when it reports expanded, down arrow otherwise.
     */
    private class NodeClickListener implements TreeNode.TreeNodeClickListener {
        @Override
        public void onClick(TreeNode node, Object value) {
            if (node.isExpanded())
                ((NodeHolder) node.getViewHolder()).openView.setImageResource(R.drawable.ic_disclosure);
            else
                ((NodeHolder) node.getViewHolder()).openView.setImageResource(R.drawable.ic_downarrow);
        }
    }

    /**
     * Tapping a title reports the item's paragraph id to the host activity, separately from the
     * node click that changes the arrow.
     */
    private class OnParaLabelClickListener implements View.OnClickListener {

        TableOfContentsItem tocItem;

        public OnParaLabelClickListener(TableOfContentsItem tocItem) {
            this.tocItem = tocItem;
        }

        @Override
        public void onClick(View view) {
            ITableOfContentContainerActivity tocContainer = null;
            if (getActivity() instanceof ITableOfContentContainerActivity){
                tocContainer = (ITableOfContentContainerActivity) getActivity();
            }
            // Does nothing when the activity does not implement the interface or no item was
            // given.
            if (tocContainer != null && tocItem != null)
                tocContainer.paragraphSelected(tocItem.getParaId());
        }
    }

    @Override
    public int getTitleId() {
        return R.string.Toolbar_Title_TabeOfContents;
    }


}
