/*
 * Shows document search results one page at a time. The search parameters come from the starting
 * intent or from saved state. Each page is requested through DocSearchManager, and
 * subscribeToDocumentSearch appends the results to the list shared with the adapter. When the
 * first page holds exactly one item, that document is opened directly instead. Scrolling to the
 * end of the list requests the next page, using lastItemPos to build the position. A
 * LoginException starts a login through LoginManager, and the same page is requested again
 * afterwards. Other errors are retried up to RETRY_MAX times before a toast is shown.
 */
package hu.sytalin.jogtarmobil.ui;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import hu.sytalin.jogtarmobil.R;
import hu.sytalin.jogtarmobil.bl.adapter.SearchListAdapter;
import hu.sytalin.jogtarmobil.bl.manager.rx.api.DocSearchManager;
import hu.sytalin.jogtarmobil.bl.manager.rx.api.LoginManager;
import hu.sytalin.jogtarmobil.bo.LoginResult;
import hu.sytalin.jogtarmobil.bo.response.exception.LoginException;
import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.DocumentSearch.DocumentSearchItem;
import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.DocumentSearch.DocumentSearchResults;
import hu.sytalin.jogtarmobil.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class SearchActivity extends BaseActivity {

    private static final String TAG = SearchActivity.class.getName();

    /**
     * Intent extra keys for the search. PARAM_STRING_YEAR's value is "PARAM_INT_YEAR", so callers
     * must use the constant rather than a literal.
     */
    public static String PARAM_INT_PIECES = "PARAM_INT_PIECES";
    public static String PARAM_INT_FROM = "PARAM_INT_FROM";
    public static String PARAM_STRING_YEAR= "PARAM_INT_YEAR";
    public static String PARAM_STRING_NUM= "PARAM_STRING_NUM";
    public static String PARAM_STRING_PUBLISHER= "PARAM_STRING_PUBLISHER";
    public static String PARAM_STRING_PARAGRAPH = "PARAM_STRING_PARAGRAPH";
    public static String PARAM_INT_GAZETTESTATESEARCH = "PARAM_INT_GAZETTESTATESEARCH";
    public static String PARAM_INT_FUTURESEARCH = "PARAM_INT_FUTURESEARCH";
    public static String PARAM_INT_PASTSEARCH = "PARAM_INT_PASTSEARCH";
    public static String PARAM_INT_ONLYHITS = "PARAM_INT_ONLYHITS";

    /**
     * from gives the first position requested, as from + 1. pieces is passed unchanged to
     * docSearch as the page size.
     */
    private int from;
    private int pieces;
    private String year;
    private String num;
    private String publisher;
    private String paragraph;
    private int gazetteStateSearch;
    private int futureSearch;
    private int pastSearch;
    private int onlyhits;
    /**
     * The list end position that last triggered a load. A value of 0 means only the first page has
     * been asked for. It sets the next page position and turns off the single-hit and hit-count
     * handling.
     */
    private int lastItemPos = 0;

    /**
     * The adapter's backing list; pages are only appended to it, in arrival order.
     */
    List<DocumentSearchItem> docSearchItems;

    @BindView(R.id.search_act_list_view)
    ListView listView;
    @BindView(R.id.search_progressbar)
    ProgressBar progressBar;

    SearchListAdapter adapter;
    private Subscription documentSearchSubscription;
    private Subscription loginSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);

        docSearchItems = new ArrayList<DocumentSearchItem>();
        adapter = new SearchListAdapter(this, docSearchItems);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new DocSearchItemClickListener());
        listView.setOnScrollListener(new DocSearchOnSrollListener());

        progressBar.setVisibility(View.VISIBLE);
        // Tints the indeterminate spinner with the app's cerulean colour.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.cerulean), PorterDuff.Mode.SRC_IN);

        // A fresh start requests the first page; after recreation the activity reattaches to
        // DocSearchManager's results and fills the new, empty list from them while only the first
        // page was asked for, else it requests the first page again.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            from = intent.getIntExtra(PARAM_INT_FROM, 0);
            pieces = intent.getIntExtra(PARAM_INT_PIECES, 0);
            year = intent.getStringExtra(PARAM_STRING_YEAR);
            num = intent.getStringExtra(PARAM_STRING_NUM);
            publisher = intent.getStringExtra(PARAM_STRING_PUBLISHER);
            paragraph = intent.getStringExtra(PARAM_STRING_PARAGRAPH);
            gazetteStateSearch = intent.getIntExtra(PARAM_INT_GAZETTESTATESEARCH, 0);
            futureSearch = intent.getIntExtra(PARAM_INT_FUTURESEARCH, 0);
            pastSearch = intent.getIntExtra(PARAM_INT_PASTSEARCH, 0);
            onlyhits = intent.getIntExtra(PARAM_INT_ONLYHITS, 0);

            getNextPageOfResults();
        } else {
            from = savedInstanceState.getInt("from", 0);
            pieces = savedInstanceState.getInt("pieces", 0);
            year = savedInstanceState.getString("year");
            num = savedInstanceState.getString("num");
            publisher = savedInstanceState.getString("publisher");
            paragraph = savedInstanceState.getString("paragraph");
            gazetteStateSearch = savedInstanceState.getInt("gazetteStateSearch", 0);
            futureSearch = savedInstanceState.getInt("futureSearch", 0);
            pastSearch = savedInstanceState.getInt("pastSearch", 0);
            onlyhits = savedInstanceState.getInt("onlyhits", 0);


            // The manager returns null when it holds no results; after later pages it holds only
            // the last one.
            Observable<DocumentSearchResults> observable = DocSearchManager.getInstance().getResults();
            // lastItemPos is read here but not restored into the field. So when the else branch
            // runs, the field is still 0 and getNextPageOfResults requests from + 1 again.
            if (observable != null && savedInstanceState.getInt("lastItemPos", 0) == 0) {
                documentSearchSubscription = subscribeToDocumentSearch(observable);
            } else {
                getNextPageOfResults();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Drops both subscriptions, so late results or errors do not touch this destroyed
        // activity's views.
        if (documentSearchSubscription != null && !documentSearchSubscription.isUnsubscribed()) {
            documentSearchSubscription.unsubscribe();
        }
        if (loginSubscription != null && !loginSubscription.isUnsubscribed()) {
            loginSubscription.unsubscribe();
        }

        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // These keys must match the ones read in onCreate. lastItemPos is saved only so that
        // recreation can tell whether later pages were loaded.
        savedInstanceState.putInt("from", from);
        savedInstanceState.putInt("pieces", pieces);
        savedInstanceState.putString("year", year);
        savedInstanceState.putString("publisher", publisher);
        savedInstanceState.putString("paragraph", paragraph);
        savedInstanceState.putString("num", num);
        savedInstanceState.putInt("gazetteStateSearch", gazetteStateSearch);
        savedInstanceState.putInt("futureSearch", futureSearch);
        savedInstanceState.putInt("pastSearch", pastSearch);
        savedInstanceState.putInt("onlyhits", onlyhits);
        savedInstanceState.putInt("lastItemPos", lastItemPos);
    }

    /**
     * Also bound to the navbar back button. Invalidating the manager keeps a later SearchActivity
     * from reattaching to these results.
     */
    @Override
    @OnClick(R.id.search_act_navbar_back)
    public void onBackPressed() {
        DocSearchManager.getInstance().invalidate();
        super.onBackPressed();
    }

    private class DocSearchItemClickListener implements ListView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The paragraph search term is passed on as the law reference of the opened document.
            DocumentSearchItem selectedItem = (DocumentSearchItem) adapterView.getItemAtPosition(i);
            openDoc(selectedItem, paragraph);
        }
    }

    private class DocSearchOnSrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView absListView, int i) {

        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Example: firstVisibleItem 15, visibleItemCount 5 and totalItemCount 20 give listPos
            // 20. That is greater than lastItemPos 0 and at least 20, so lastItemPos becomes 20
            // and position 21 is requested. The strict greater-than keeps further scroll events at
            // the same end from firing again while that page loads. An empty list gives 0 and
            // triggers nothing.
            int listPos = firstVisibleItem + visibleItemCount;

            if (listPos > lastItemPos && listPos >= totalItemCount) {
                lastItemPos = listPos;
                getNextPageOfResults();
            }
        }
    }

    /**
     * Each counter counts retries over the whole life of the activity; after RETRY_MAX retries an
     * error toast is shown instead of another try.
     */
    private int RETRY_MAX = 5;
    private int retryCounterSearch = 0;
    private int retryCounterLogin = 0;

    /**
     * The position is 1-based: from 0 gives 1 for the first page, and lastItemPos 20 gives 21.
     */
    private void getNextPageOfResults() {
        int page;
        if (lastItemPos > 0) {
            page = lastItemPos + 1;
        } else {
            page = from + 1;
        }

        Observable<DocumentSearchResults> docSearcObservable = DocSearchManager.getInstance().docSearch(page, pieces, year, num,
                publisher, paragraph, gazetteStateSearch, futureSearch, pastSearch, onlyhits);
        documentSearchSubscription = subscribeToDocumentSearch(docSearcObservable);
    }

    /**
     * A login error and a successful login both use retryCounterLogin, so at most RETRY_MAX
     * searches are retried through this path.
     */
    private Subscription subscribeToLogin(Observable<LoginResult> observable) {


        return observable.subscribe(new Subscriber<LoginResult>() {
            @Override
            public void onCompleted() {
                unsubscribe();
            }

            @Override
            public void onError(Throwable e) {

                // A failed login still retries the search. If that search fails with
                // LoginException again, it leads to another login attempt.
                if (retryCounterLogin < RETRY_MAX) {
                    retryCounterLogin++;
                    getNextPageOfResults();
                } else {
                    progressBar.setVisibility(View.GONE);
                    showConnectionFailureToast();
                }
            }

            @Override
            public void onNext(LoginResult loginResult) {
                // After a successful login the search is rerun for the same page, within the same
                // login retries.
                if (loginResult != null) {
                    if (retryCounterLogin < RETRY_MAX) {
                        retryCounterLogin++;
                        getNextPageOfResults();
                    } else {
                        progressBar.setVisibility(View.GONE);
                        showConnectionFailureToast();
                    }
                }
            }
        });
    }

    private Subscription subscribeToDocumentSearch(Observable<DocumentSearchResults> observable) {

        return observable.subscribe(new Subscriber<DocumentSearchResults>() {
            @Override
            public void onCompleted() {
                unsubscribe();
            }

            @Override
            public void onError(Throwable e) {
                // The class must match exactly: subclasses of LoginException go to the general
                // retry path. Login attempts do not count against retryCounterSearch.
                if (e.getClass().equals(LoginException.class)) {
                    Observable<LoginResult> loginObservable = LoginManager.getInstance().login(getApplicationContext());
                    loginSubscription = subscribeToLogin(loginObservable);
                } else if (retryCounterSearch < RETRY_MAX) {
                    retryCounterSearch++;
                    getNextPageOfResults();
                } else {
                    progressBar.setVisibility(View.GONE);
                    showConnectionFailureToast();
                }
            }

            @Override
            public void onNext(DocumentSearchResults docSearchResults) {
                if (docSearchResults != null && docSearchResults.getResult() != null) {

                    Integer hitcount = docSearchResults.getResult().getHitcount();
                    // Shown only for the first page, and not for a single hit. For example, a
                    // hitcount of 37 shows the search_hitcount text followed by " 37".
                    if (hitcount != null && lastItemPos == 0 && hitcount != 1) {
                        String message = getResources().getText(R.string.search_hitcount).toString()+" ";
                        message += hitcount;
                        Toast hitCountMessage = Toast.makeText(SearchActivity.this, message, Toast.LENGTH_SHORT);
                        hitCountMessage.setGravity(Gravity.CENTER, 0, 0);
                        hitCountMessage.show();
                    }

                    if (docSearchResults.getResult().getItems() != null) {
                        // On the first page, exactly one item opens that document and closes this
                        // screen; otherwise the items are appended to the list.
                        if (docSearchResults.getResult().getItems().size() != 1 || lastItemPos > 0) {
                            docSearchItems.addAll(docSearchResults.getResult().getItems());
                            adapter.notifyDataSetChanged();
                        } else {
                            openDoc(docSearchResults.getResult().getItems().get(0), paragraph);
                            SearchActivity.this.finish();
                        }
                    }

                    // Only reached when the result and its body are non-null; otherwise the
                    // spinner stays visible.
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Opens DocumentActivity for the item's document id and database number. The last four extras
     * are fixed values.
     */
    private void openDoc(DocumentSearchItem selectedItem, String paragraph) {
        Intent intent = new Intent(SearchActivity.this, DocumentActivity.class);
        intent.putExtra("PARAM_DOCUMENT_ID", selectedItem.getDocid());
        intent.putExtra("PARAM_DBNUM", selectedItem.getDbnum());
        intent.putExtra("PARAM_LAWREF", paragraph);
        intent.putExtra("PARAM_GETTIMESTATES", 1);
        intent.putExtra("PARAM_FIRSTID", 0);
        intent.putExtra("PARAM_LASTID", 0);
        intent.putExtra("PARAM_GETTITLE", 1);

        startActivity(intent);
    }
}
