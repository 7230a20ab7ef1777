/*
 * Shows paged text-search results in a list and loads a further page whenever the user scrolls to
 * the end. Search parameters come from the launching intent, or from the saved state on
 * recreation. Each page is requested through TextSearchManager, and its items are appended to
 * docSearchItems, which the adapter displays. lastItemPos is shared by the scroll listener and the
 * request builder: it sets the start offset of the next request and decides whether the hit-count
 * toast is shown. A LoginException triggers a login through LoginManager and then a repeat of the
 * page request; other errors repeat the request up to RETRY_MAX times before a failure toast
 * appears.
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
import hu.sytalin.jogtarmobil.bl.adapter.HomeTextSearchListAdapter;
import hu.sytalin.jogtarmobil.bl.manager.rx.api.DocSearchManager;
import hu.sytalin.jogtarmobil.bl.manager.rx.api.LoginManager;
import hu.sytalin.jogtarmobil.bl.manager.rx.api.TextSearchManager;
import hu.sytalin.jogtarmobil.bo.LoginResult;
import hu.sytalin.jogtarmobil.bo.response.exception.LoginException;
import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.TextSearch.TextSearchItem;
import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.TextSearch.TextSearchResults;
import hu.sytalin.jogtarmobil.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class HomeSearchActivity extends BaseActivity {

    private static final String TAG = HomeSearchActivity.class.getName();

    /**
     * Intent extra keys for the search parameters; a missing int extra reads as 0 and a missing
     * string as null.
     */
    public static final String PARAM_INT_FROM = "PARAM_INT_FROM";
    public static final String PARAM_INT_PIECES = "PARAM_INT_PIECES";
    public static final String PARAM_INT_ONLYTITLE = "PARAM_INT_ONLYTITLE";
    public static final String PARAM_INT_ONLYHITS = "PARAM_INT_ONLYHITS";
    public static final String PARAM_STRING_DATABASE = "PARAM_STRING_DATABASE";
    public static final String PARAM_STRING_ID = "PARAM_STRING_ID";
    public static final String PARAM_INT_YEAR = "PARAM_INT_YEAR";
    public static final String PARAM_STRING_KIBOCSATOTIPUS = "PARAM_STRING_KIBOCSATOTIPUS";
    public static final String PARAM_STRING_SERIALNUMBER = "PARAM_STRING_SERIALNUMBER";
    public static final String PARAM_INT_RELEVANCE = "PARAM_INT_RELEVANCE";
    public static final String PARAM_INT_GAZETTESTATESEARCH = "PARAM_INT_GAZETTESTATESEARCH";
    public static final String PARAM_INT_FUTURESEARCH = "PARAM_INT_FUTURESEARCH";
    public static final String PARAM_INT_PASTSEARCH = "PARAM_INT_PASTSEARCH";
    public static final String PARAM_INT_DBNUM = "PARAM_INT_DBNUM";
    public static final String PARAM_STRING_PUBLISHER = "PARAM_STRING_PUBLISHER";
    public static final String PARAM_STRING_KIBOCSATO = "PARAM_STRING_KIBOCSATO";
    public static final String PARAM_STRING_KEYWORD = "PARAM_STRING_KEYWORD";
    public static final String PARAM_STRING_SEARCHPARA = "PARAM_STRING_SEARCHPARA";

    /**
     * Displays docSearchItems directly, so onNext appends to that list and then calls
     * notifyDataSetChanged.
     */
    HomeTextSearchListAdapter adapter;

    List<TextSearchItem> docSearchItems;

    /**
     * End position of the visible rows when the last scroll-triggered request was made; 0 means
     * only the first page has been asked for. It also sets the next start offset.
     */
    private int lastItemPos = 0;

    /**
     * onCreate fills every Integer field through getIntExtra or Bundle.getInt with a default of 0,
     * so none is null afterwards; the putInt unboxing in onSaveInstanceState relies on this.
     */
    private Integer from;
    private Integer pieces;
    private Integer onlytitle;
    private Integer onlyhits;
    private String database;
    private String id;
    private Integer year;
    private String kibocsatoTipus;
    private String serialNumber;
    private Integer relevance;
    private Integer gazetteStateSearch;
    private Integer futureSearch;
    private Integer pastSearch;
    private Integer dbnum;
    private String publisher;
    private String kibocsato;
    private String keyword;
    private String searchParameters;

    /**
     * Replaced on each page request, so onDestroy unsubscribes only the most recent one.
     */
    private Subscription documentSearchSubscription;
    private Subscription loginSubscription;

    @BindView(R.id.search_act_list_view)
    protected ListView listView;

    @BindView(R.id.search_progressbar)
    protected ProgressBar progressBar;

    /**
     * The retry counters are never reset, so over the activity's life there are at most RETRY_MAX
     * extra search requests after non-login errors and RETRY_MAX after login outcomes.
     */
    private int RETRY_MAX = 5;
    private int retryCounterSearch = 0;
    private int retryCounterLogin = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Binding has to come before the list and progress bar setup below, because it fills those
        // fields.
        ButterKnife.bind(this);

        // List
        docSearchItems = new ArrayList<>();
        adapter = new HomeTextSearchListAdapter(this, docSearchItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new DocSearchItemClickListener());
        listView.setOnScrollListener(new DocSearchOnSrollListener());

        // Progressbar
        progressBar.setVisibility(View.VISIBLE);
        // Tints the spinner's indeterminate drawable with the cerulean color, keeping the
        // drawable's shape.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.cerulean), PorterDuff.Mode.SRC_IN);

        // A fresh start reads the parameters from the intent and requests the first page. On
        // recreation they come from the bundle and the list starts empty: the manager's pending
        // results are reattached while only the first page was asked for, else the first page is
        // requested again.
        if (savedInstanceState == null) {

            // Get params
            Intent intent = getIntent();
            from = intent.getIntExtra(PARAM_INT_FROM, 0);
            pieces = intent.getIntExtra(PARAM_INT_PIECES, 0);
            onlytitle = intent.getIntExtra(PARAM_INT_ONLYTITLE, 0);
            onlyhits = intent.getIntExtra(PARAM_INT_ONLYHITS, 0);
            database = intent.getStringExtra(PARAM_STRING_DATABASE);
            id = intent.getStringExtra(PARAM_STRING_ID);
            year = intent.getIntExtra(PARAM_INT_YEAR, 0);
            kibocsatoTipus = intent.getStringExtra(PARAM_STRING_KIBOCSATOTIPUS);
            serialNumber = intent.getStringExtra(PARAM_STRING_SERIALNUMBER);
            relevance = intent.getIntExtra(PARAM_INT_RELEVANCE, 0);
            gazetteStateSearch = intent.getIntExtra(PARAM_INT_GAZETTESTATESEARCH, 0);
            futureSearch = intent.getIntExtra(PARAM_INT_FUTURESEARCH, 0);
            pastSearch = intent.getIntExtra(PARAM_INT_PASTSEARCH, 0);
            dbnum = intent.getIntExtra(PARAM_INT_DBNUM, 0);
            publisher = intent.getStringExtra(PARAM_STRING_PUBLISHER);
            kibocsato = intent.getStringExtra(PARAM_STRING_KIBOCSATO);
            keyword = intent.getStringExtra(PARAM_STRING_KEYWORD);
            searchParameters = intent.getStringExtra(PARAM_STRING_SEARCHPARA);
            getNextPageOfResults();
        } else {

            // Get params
            from = savedInstanceState.getInt("from", 0);
            pieces = savedInstanceState.getInt("pieces", 0);
            onlytitle = savedInstanceState.getInt("onlytitle", 0);
            onlyhits = savedInstanceState.getInt("onlyhits", 0);
            database = savedInstanceState.getString("database");
            id = savedInstanceState.getString("id");
            year = savedInstanceState.getInt("year", 0);
            kibocsatoTipus = savedInstanceState.getString("kibocsatoTipus");
            serialNumber = savedInstanceState.getString("serialNumber");
            relevance = savedInstanceState.getInt("relevance", 0);
            gazetteStateSearch = savedInstanceState.getInt("gazetteStateSearch", 0);
            futureSearch = savedInstanceState.getInt("futureSearch", 0);
            pastSearch = savedInstanceState.getInt("pastSearch", 0);
            dbnum = savedInstanceState.getInt("dbnum", 0);
            publisher = savedInstanceState.getString("publisher");
            kibocsato = savedInstanceState.getString("kibocsato");
            keyword = savedInstanceState.getString("keyword");
            searchParameters = savedInstanceState.getString("searchParameters");

            // Null when the manager holds no results; after later pages it holds only the last one.
            Observable<TextSearchResults> resultsObservable = TextSearchManager.getInstance().getResults();
            if (resultsObservable != null && savedInstanceState.getInt("lastItemPos", 0) == 0) {
                documentSearchSubscription = subscribeToDocumentSearch(resultsObservable);
            } else {
                getNextPageOfResults();
            }
        }
    }

    /**
     * Requests the next page once the last visible row reaches the end of the loaded list and lies
     * past the position that triggered the previous request.
     */
    private class DocSearchOnSrollListener implements ListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            int lastInScreen = firstVisibleItem + visibleItemCount;
            // Example: 15 items are loaded and rows 5 to 14 are visible, so lastInScreen is 15,
            // which is >= 15 and > 0. lastItemPos becomes 15 and the next request starts at 16,
            // and later callbacks that still give 15 are ignored. An empty list gives 0 > 0, so it
            // makes no request.
            if((lastInScreen > lastItemPos) && (lastInScreen >= totalItemCount)) {
                lastItemPos = lastInScreen;
                getNextPageOfResults();
            }
        }
    }

    /**
     * Opens the tapped result in DocumentActivity, passing the item's id, database number and time
     * state.
     */
    private class DocSearchItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            TextSearchItem searchItem = (TextSearchItem) parent.getItemAtPosition(position);
            Intent intent = new Intent(HomeSearchActivity.this, DocumentActivity.class);
            intent.putExtra("PARAM_DOCUMENT_ID", searchItem.getDocid());
            intent.putExtra("PARAM_DBNUM", searchItem.getDbnum());
            intent.putExtra("PARAM_TIMESTATE", searchItem.getTimestate());
            // The keyword is forwarded only when the search was not title-only.
            if (onlytitle == null || onlytitle == 0) {
                intent.putExtra("PARAM_KEYWORD", keyword);
            }
            // These extras are fixed: the document screen is asked for time states and the title,
            // with first and last id 0.
            intent.putExtra("PARAM_GETTIMESTATES", 1);
            intent.putExtra("PARAM_FIRSTID", 0);
            intent.putExtra("PARAM_LASTID", 0);
            intent.putExtra("PARAM_GETTITLE", 1);
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        // Unsubscribing stops late results from touching the list and progress bar of a destroyed
        // activity.
        if (documentSearchSubscription != null && !documentSearchSubscription.isUnsubscribed()) {
            documentSearchSubscription.unsubscribe();
        }
        if (loginSubscription != null && !loginSubscription.isUnsubscribed()) {
            loginSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("from", from);
        outState.putInt("pieces", pieces);
        outState.putInt("onlytitle", onlytitle);
        outState.putInt("onlyhits", onlyhits);
        outState.putString("database", database);
        outState.putString("id", id);
        outState.putInt("year", year);
        outState.putString("kibocsatoTipus", kibocsatoTipus);
        outState.putString("serialNumber", serialNumber);
        outState.putInt("relevance", relevance);
        outState.putInt("gazetteStateSearch", gazetteStateSearch);
        outState.putInt("futureSearch", futureSearch);
        outState.putInt("pastSearch", pastSearch);
        outState.putInt("dbnum", dbnum);
        outState.putString("publisher", publisher);
        outState.putString("kibocsato", kibocsato);
        outState.putString("keyword", keyword);
        outState.putString("searchParameters", searchParameters);
        // onCreate only reads this value as a flag and never restores it into lastItemPos, so a
        // recreated activity counts offsets from from again.
        outState.putInt("lastItemPos", lastItemPos);
    }

    @Override
    @OnClick(R.id.search_act_navbar_back)
    public void onBackPressed() {
        // Clears DocSearchManager's state before leaving; the navbar back button reaches this
        // method through the view binding as well.
        DocSearchManager.getInstance().invalidate();
        super.onBackPressed();
    }

    private void getNextPageOfResults() {
        // For the first page, a from of 0 gives offset 1; later pages start one past lastItemPos,
        // so 15 gives 16.
        int from = (lastItemPos > 0) ? lastItemPos + 1 : this.from + 1;
        // 0 means no filter for year and dbnum, so it is sent as null.
        Integer year = (this.year == 0) ? null : this.year;
        Integer dbnum = (this.dbnum == 0) ? null : this.dbnum;
        Observable<TextSearchResults> observable = TextSearchManager.getInstance().docSearch(from, pieces, onlytitle, onlyhits, database, id, year, kibocsatoTipus, serialNumber, relevance, gazetteStateSearch, futureSearch, pastSearch, dbnum, publisher, kibocsato, keyword, searchParameters);
        // Overwrites the earlier reference; the earlier subscriber unsubscribes itself in
        // onCompleted.
        documentSearchSubscription = subscribeToDocumentSearch(observable);
    }

    private Subscription subscribeToLogin(Observable<LoginResult> loginResultObservable) {
        return loginResultObservable.subscribe(new Subscriber<LoginResult>() {
            @Override
            public void onCompleted() {
                unsubscribe();
            }

            @Override
            public void onError(Throwable e) {
                // A failed login also repeats the page request, which can raise LoginException
                // again and come back here, until retryCounterLogin reaches RETRY_MAX.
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
                // A successful login fetches the page that failed, within the same login retries.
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

    /**
     * Handles one page's results: it toasts the hit count for the first page, appends the items
     * and hides the progress bar. Errors lead either to a login or to a counted retry.
     */
    private Subscription subscribeToDocumentSearch(Observable<TextSearchResults> observable) {
        return observable.subscribe(new Subscriber<TextSearchResults>() {

            @Override
            public void onCompleted() {
                unsubscribe();
            }

            @Override
            public void onError(Throwable e) {
                // This is an exact class match, so subclasses of LoginException take the generic
                // retry path.
                if (e.getClass().equals(LoginException.class)) {
                    Observable<LoginResult> observable = LoginManager.getInstance().login(getApplicationContext());
                    loginSubscription = subscribeToLogin(observable);
                } else {
                    if (retryCounterSearch < RETRY_MAX) {
                        retryCounterSearch++;
                        getNextPageOfResults();
                    } else {
                        progressBar.setVisibility(View.GONE);
                        showConnectionFailureToast();
                    }
                }
            }

            @Override
            public void onNext(TextSearchResults textSearchResults) {
                if (textSearchResults != null ) {
                    if (textSearchResults.getResult() != null) {
                        Integer hitCount = textSearchResults.getResult().getHitCount();
                        // lastItemPos is still 0 only before any scroll-triggered request, so the
                        // hit count is toasted for the first page alone.
                        if (hitCount != null && lastItemPos == 0) {
                            String toastMessage = getResources().getText(R.string.search_hitcount).toString() + " " + hitCount;
                            Toast toast = Toast.makeText(HomeSearchActivity.this, toastMessage, Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }

                        if (textSearchResults.getResult().getItems() != null) {
                            // Items are appended and never replaced, so each page extends the list
                            // in the order the pages arrive.
                            docSearchItems.addAll(textSearchResults.getResult().getItems());
                            adapter.notifyDataSetChanged();
                        }
                        // If the result or its body is null, the progress bar stays visible.
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }
        });
    }
}
