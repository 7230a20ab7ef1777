/*
 * Runs the home screen, which shows in one ListView either the recently opened documents from the
 * local database or paged quick-search results for the typed keyword, swapping adapters by keyword
 * length. Search requests go through FastSearchManager, and subscribeToFastSearch handles the
 * results: it merges pages into fastSearchAdapterSource, drops stale responses by request
 * timestamp and rebuilds titles. A failed request triggers either a re-login through LoginManager
 * or a bounded number of retries. The filter fields are sent with every request and survive
 * re-creation through the saved-instance bundle. Rx subscriptions are kept in fields and released
 * in onDestroy.
 */
package hu.sytalin.jogtarmobil.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gemius.sdk.adocean.AdOceanConfig;
import com.gemius.sdk.adocean.AdStateListener;
import com.gemius.sdk.adocean.BillboardAd;

import hu.sytalin.jogtarmobil.App;
import hu.sytalin.jogtarmobil.R;
import hu.sytalin.jogtarmobil.bl.PermissionManager;
import hu.sytalin.jogtarmobil.bl.PrefManager;
import hu.sytalin.jogtarmobil.bl.adapter.FastSearchListAdapter;
import hu.sytalin.jogtarmobil.bl.adapter.RecentDocumentListAdapter;
import hu.sytalin.jogtarmobil.bl.manager.rx.api.FastSearchManager;
import hu.sytalin.jogtarmobil.bl.manager.rx.api.LoginManager;
import hu.sytalin.jogtarmobil.bl.manager.rx.db.RecentDocumentDBLoadManager;
import hu.sytalin.jogtarmobil.bo.LoginResult;
import hu.sytalin.jogtarmobil.bo.db.RecentDocument;
import hu.sytalin.jogtarmobil.bo.response.exception.LoginException;
import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.FastSearch.FastSearchItem;
import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.FastSearch.FastSearchResults;
import hu.sytalin.jogtarmobil.ui.base.BaseActivity;
import hu.sytalin.jogtarmobil.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class HomeFragment extends BaseFragment implements IDocumentSearchable {

    private static final String TAG = HomeFragment.class.getName();

    @BindView(R.id.home_recentdoc_label)
    TextView recentDocLabel;
    @BindView(R.id.home_list_view)
    ListView listView;
    @BindView(R.id.home_search_fulltext_btn)
    RadioButton fullTextBtn;
    @BindView(R.id.home_search_onlytitle_btn)
    RadioButton onlyTitleBtn;
    @BindView(R.id.home_search_mode_layout)
    RelativeLayout homeSearchModeLayout;
    @BindView(R.id.home_banner)
    View banner;
    @BindView(R.id.home_login_panel)
    RelativeLayout loginPanel;

    /**
     * Last keyword passed to fastSearch; it is sent as the query and also used to bold matching
     * text in document results.
     */
    String keyword = null;
    /**
     * Search filter flags passed unchanged to docSearch; null means the parameter is left out, as
     * for subject and jurisdiction when the permission is missing.
     */
    Integer gazetteStateSearch;
    Integer futureSearch;
    Integer pastSearch;
    Integer setSubject;
    Integer setAbbreviation;
    Integer setJurisdiction;
    Integer setPublisher;
    Integer setYear;
    Integer setDoc;
    /**
     * Start offset of the first page; onNext also compares it with lastItemPos to tell a first
     * page from a later one.
     */
    Integer from;
    /**
     * Page size requested from docSearch.
     */
    Integer pieces;
    String productFilter;
    Integer disableYearResults;

    private RecentDocumentListAdapter recentDocumentListAdapter;
    private FastSearchListAdapter fastSearchListAdapter;

    /**
     * Backing lists shared by reference with the two adapters; they are changed in place and
     * followed by notifyDataSetChanged, so they must not be reassigned after the adapters are
     * built.
     */
    private List<RecentDocument> recDocAdapterSource = null;
    private List<FastSearchItem> fastSearchAdapterSource = null;

    // Helper-ek
    private Subscription recentDocumentLoaderSubscription;
    private Subscription fastSearchSubscription;
    private Subscription loginSubscription;
    private Subscription getBannerSubscription;

    /**
     * When greater than 0, the next request starts at lastItemPos + 1; otherwise it starts at
     * from.
     */
    private int lastItemPos = 0;
    /**
     * Upper bound for each retry counter below; both counters go back to 0 after a successful
     * page.
     */
    private int RETRY_MAX = 5;
    private int retryCounterSearch = 0;
    private int retryCounterLogin = 0;
    /**
     * Set when a row opens another screen, so onResume reloads the recent list on return.
     */
    private boolean resumeRecentDoc = false;
    // Jelzi, hogy éppen folyamatban van-e gyorskeresési letöltés
    private boolean isDownloading = false;

    // Technikai változók
    private String lastBannerUrl = null;
    /**
     * Request timestamp of the newest accepted page. If requests go out at 1000 ms and 1200 ms and
     * the 1200 response arrives first, the later 1000 response is dropped.
     */
    private long lastFastResult = 0;

    /**
     * Fragments are re-created by the framework through a no-arg constructor, so the defaults are
     * set here: every filter flag 1, paging from offset 0 with 150 items.
     */
    public HomeFragment() {
        // Required empty public constructor
        gazetteStateSearch = 1;
        futureSearch = 1;
        pastSearch = 1;
        setSubject = 1;
        setAbbreviation = 1;
        setJurisdiction = 1;
        setPublisher = 1;
        setYear = 1;
        setDoc = 1;
        from = 0;
        pieces = 150;
        productFilter = null;
        disableYearResults = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Binding must come before any use of listView, loginPanel, banner or the other bound
        // views below.
        ButterKnife.bind(this, view);
        /////////////////////////////////////////////

        recDocAdapterSource = new ArrayList<>();
        fastSearchAdapterSource = new ArrayList<>();

        recentDocumentListAdapter = new RecentDocumentListAdapter(getActivity(), recDocAdapterSource);
        fastSearchListAdapter = new FastSearchListAdapter(getActivity(), fastSearchAdapterSource);

        // The recent-documents adapter is shown first; fastSearch swaps in the search adapter once
        // the keyword is long enough.
        listView.setAdapter(recentDocumentListAdapter);
        // One listener serves both adapters and tells rows apart by item type.
        listView.setOnItemClickListener(new RecentDocumentItemClickListener());

        showLoginIfShould();

        // Jogosultság hiányában a szűrőparaméter nem kerül elküldésre
        if(!PermissionManager.getInstance().getPermission("P_Hom_Scr_Subject")){
            setSubject = null;
        }
        if(!PermissionManager.getInstance().getPermission("P_Hom_Scr_Juris")){
            setJurisdiction = null;
        }
        // Vezérlés kimentése/visszaállítása
        if(savedInstanceState == null) {
            // Kezdeti feltöltés
            // Naplók betöltése adatbázisból
            recentDocumentLoaderSubscription = subscribeToRecentDocumentLoad(RecentDocumentDBLoadManager.getInstance()
                    .loadRecentDocumentsFromDB());
        } else {
            // Folyamatban levő lekérések újracsatolása, a napló újratöltése, ha nincs mit csatolni
            Observable<List<RecentDocument>> obsLoad = RecentDocumentDBLoadManager.getInstance().getResults();
            // Both managers are singletons, so a request started before re-creation can deliver
            // into this new instance; null is treated as nothing pending.
            Observable<FastSearchResults> obsSearch = FastSearchManager.getInstance().getResults();

            // With no pending load, the recent list is loaded again, because the new adapter list
            // starts empty.
            if(obsLoad != null) {
                recentDocumentLoaderSubscription = subscribeToRecentDocumentLoad(obsLoad);
            } else {
                recentDocumentLoaderSubscription = subscribeToRecentDocumentLoad(RecentDocumentDBLoadManager.getInstance()
                        .loadRecentDocumentsFromDB());
            }

            if(obsSearch != null) {
                fastSearchSubscription = subscribeToFastSearch(obsSearch);
            }
            // Mezők újraépítése
            keyword = savedInstanceState.getString("keyword");
            // A stored 0 means null, matching onSaveInstanceState, which writes null as 0; getInt
            // also returns 0 for a missing key.
            gazetteStateSearch = savedInstanceState.getInt("gazetteStateSearch") == 0 ? null:savedInstanceState.getInt("gazetteStateSearch");
            futureSearch = savedInstanceState.getInt("futureSearch") == 0 ? null:savedInstanceState.getInt("futureSearch");
            pastSearch = savedInstanceState.getInt("pastSearch") == 0 ? null:savedInstanceState.getInt("pastSearch");
            setSubject = savedInstanceState.getInt("setSubject") == 0 ? null:savedInstanceState.getInt("setSubject");
            setAbbreviation = savedInstanceState.getInt("setAbbreviation") == 0 ? null:savedInstanceState.getInt("setAbbreviation");
            setJurisdiction = savedInstanceState.getInt("setJurisdiction") == 0 ? null:savedInstanceState.getInt("setJurisdiction");
            setPublisher = savedInstanceState.getInt("setPublisher") == 0 ? null:savedInstanceState.getInt("setPublisher");
            setYear = savedInstanceState.getInt("setYear") == 0 ? null:savedInstanceState.getInt("setYear");
            setDoc = savedInstanceState.getInt("setDoc") == 0 ? null:savedInstanceState.getInt("setDoc");
            // from and pieces are stored as plain ints, so 0 stays 0 here.
            from = savedInstanceState.getInt("from");
            pieces = savedInstanceState.getInt("pieces");
            productFilter = savedInstanceState.getString("productFilter");
            disableYearResults = savedInstanceState.getInt("disableYearResults") == 0 ? null:savedInstanceState.getInt("disableYearResults");
        }
        // Módkiválasztó komponens láthatósága
        if(PrefManager.getInstance().isHomeSearchModeByRelevance()){
            homeSearchModeLayout.setVisibility(View.GONE);
        } else {
            homeSearchModeLayout.setVisibility(View.VISIBLE);
        }

        showBannerIfShould();

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // A Bundle int cannot hold null, so each nullable flag is written as 0. from and pieces
        // are unboxed directly, so a null in either would throw a NullPointerException.
        super.onSaveInstanceState(outState);
        outState.putString("keyword", keyword);
        outState.putInt("gazetteStateSearch", gazetteStateSearch == null ? 0:gazetteStateSearch);
        outState.putInt("futureSearch", futureSearch == null ? 0:futureSearch);
        outState.putInt("pastSearch", pastSearch == null ? 0:pastSearch);
        outState.putInt("setSubject", setSubject == null ? 0:setSubject);
        outState.putInt("setAbbreviation", setAbbreviation == null ? 0:setAbbreviation);
        outState.putInt("setJurisdiction", setJurisdiction == null ? 0:setJurisdiction);
        outState.putInt("setPublisher", setPublisher == null ? 0:setPublisher);
        outState.putInt("setYear", setYear == null ? 0:setYear);
        outState.putInt("setDoc", setDoc == null ? 0:setDoc);
        outState.putInt("from", from);
        outState.putInt("pieces", pieces);
        outState.putString("productFilter", productFilter);
        outState.putInt("disableYearResults", disableYearResults == null ? 0:disableYearResults);
    }

    @Override
    public void onDestroy() {
        // Helper cleanup
        if(recentDocumentLoaderSubscription != null &&
           !recentDocumentLoaderSubscription.isUnsubscribed()) {
            recentDocumentLoaderSubscription.unsubscribe();
        }

        if(fastSearchSubscription != null &&
           !fastSearchSubscription.isUnsubscribed()) {
            fastSearchSubscription.unsubscribe();
        }

        if(loginSubscription != null &&
           !loginSubscription.isUnsubscribed()) {
            loginSubscription.unsubscribe();
        }

        if(getBannerSubscription != null &&
           !getBannerSubscription.isUnsubscribed()) {
            getBannerSubscription.unsubscribe();
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Ha egy dokumentumot nyitottunk meg innen, a visszatéréskor frissítjük a naplót
        if(resumeRecentDoc) {
            recentDocumentLoaderSubscription = subscribeToRecentDocumentLoad(RecentDocumentDBLoadManager.getInstance()
                    .loadRecentDocumentsFromDB());
        }

        super.onResume();
    }

    /**
     * Replaces the recent list's contents in place with each emitted list; a null emission leaves
     * the current rows.
     */
    private Subscription subscribeToRecentDocumentLoad(Observable<List<RecentDocument>> obs) {
        return obs.subscribe(new Subscriber<List<RecentDocument>>() {
            @Override
            public void onCompleted() {
                // Releases this subscriber once the load finishes.
                unsubscribe();
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(List<RecentDocument> recentDocuments) {
                if(recentDocuments != null) {
                    recDocAdapterSource.clear();
                    recDocAdapterSource.addAll(recentDocuments);
                    recentDocumentListAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * After a re-login, whether it succeeds or fails, the pending page request is issued again
     * while retryCounterLogin is below RETRY_MAX. Five re-issues are allowed, and the sixth
     * attempt shows the connection-failure toast instead.
     */
    private Subscription subscribeToLogin(Observable<LoginResult> obs) {
        return obs.subscribe(new Subscriber<LoginResult>() {
            @Override
            public void onCompleted() {
                unsubscribe();
            }

            @Override
            public void onError(Throwable e) {
                if (retryCounterLogin < RETRY_MAX){
                    retryCounterLogin++;
                    getNextPageOfFastSearchResults();
                } else {
                    ((BaseActivity)getActivity()).showConnectionFailureToast();
                }
            }

            @Override
            public void onNext(LoginResult loginResult) {
                // A successful login repeats the search within the same login retries.
                if (loginResult != null) {
                    // A null login result neither retries nor shows a toast.
                    if (retryCounterLogin < RETRY_MAX){
                        retryCounterLogin++;
                        getNextPageOfFastSearchResults();
                    } else {
                        ((BaseActivity)getActivity()).showConnectionFailureToast();
                    }
                }
            }
        });
    }

    /**
     * Handles one page of quick-search results: it filters stale responses, merges and
     * de-duplicates items, formats their titles, then clears the busy flag and the retry counters.
     */
    private Subscription subscribeToFastSearch(Observable<FastSearchResults> obs) {
        return obs.subscribe(new Subscriber<FastSearchResults>() {
            @Override
            public void onCompleted() {
                unsubscribe();
            }

            @Override
            public void onError(Throwable e) {
                // Lejárt bejelentkezés esetén újra belépünk, egyébként újrapróbálkozunk
                if (e.getClass().equals(LoginException.class)) {
                    Observable<LoginResult> obs = LoginManager.getInstance().login(getActivity().getApplicationContext());
                    // The new login subscription replaces the field; the page request is issued
                    // again from subscribeToLogin.
                    loginSubscription = subscribeToLogin(obs);
                } else {
                    // The retry counters start again from 0 after each successful page, so the
                    // RETRY_MAX limit of 5 applies to the failures since then.
                    if (retryCounterSearch < RETRY_MAX){
                        retryCounterSearch++;
                        getNextPageOfFastSearchResults();
                    } else {
                        // Clearing the busy flag lets a later keystroke start a new request.
                        isDownloading = false;
                        ((BaseActivity)getActivity()).showConnectionFailureToast();
                    }
                }
            }

            @Override
            public void onNext(FastSearchResults fastSearchResults) {
                // A response with no result or no item list is ignored completely.
                if (fastSearchResults != null && fastSearchResults.getResult() != null &&
                        fastSearchResults.getResult().getItems() != null) {

                    // Ha egy későbbi kérés eredménye már megérkezett, ezt az elavult választ eldobjuk
                    if(lastFastResult > fastSearchResults.getRequestTimestamp()) {
                        return;
                    }

                    // Első oldal esetén az adatstruktúra ürítése
                    if(lastItemPos == from){
                        fastSearchAdapterSource.clear();
                    }

                    lastFastResult = fastSearchResults.getRequestTimestamp();

                    // Találatok felvétele/hozzáadása az adatstruktúrához, manuálisan
                    // checkolva, hogy véletlenül ne kerüljön bejegyzés duplán feleslegesen
                    for(FastSearchItem item : fastSearchResults.getResult().getItems()) {
                        if (!fastSearchAdapterSource.contains(item)) {
                            fastSearchAdapterSource.add(item);
                        }
                    }
                    // Egyetlen üres találat esetén a lista ürítése
                    if(fastSearchAdapterSource.size() == 1 &&
                       (fastSearchAdapterSource.get(0).getDocId() == null && fastSearchAdapterSource.get(0).getFullTitle() == null)) {
                        fastSearchAdapterSource.clear();
                    }

                    // Every item in the list is reformatted, including those kept from earlier
                    // pages, using the current keyword.
                    for(FastSearchItem item : fastSearchAdapterSource){
                        if("doc".equals(item.getType())){
                            String fullT;
                            String shortT =null;
                            // A keresőkifejezés előfordulásainak kiemelése
                            String processedItemText = Pattern.compile("(?i)" + Pattern.quote(String.valueOf(keyword)))
                                    .matcher(Html.fromHtml(item.getText()).toString()).replaceAll("<b>$0</b>");

                            // Blank-line sections: the first becomes the short title, and the
                            // second joined directly to the third becomes the full title.
                            // "A\n\nB\n\nC" gives short "A" and full "BC"; any later sections are
                            // dropped.
                            String[] splits = processedItemText.split("\n\n");
                            if (splits.length > 0) {
                                shortT = splits[0];
                            }
                            fullT = splits.length > 1 ? splits[1] : null;
                            if (splits.length > 2) {
                                fullT = fullT + splits[2];
                            }
                            if(fullT != null){
                                item.setFullTitle(Html.fromHtml(fullT));
                            }
                            if(shortT != null){
                                item.setShortTitle(Html.fromHtml(shortT));
                            }
                        } else if ("hint".equals(item.getType())){
                            item.setShortTitle(Html.fromHtml(item.getText()));
                        } else if ("search".equals(item.getType())){
                            item.setShortTitle(Html.fromHtml(item.getText()));
                        }
                    }
                    // Adapter jelzése
                    fastSearchListAdapter.notifyDataSetChanged();
                    // The scroll listener is installed only once results exist; fastSearch removes
                    // it again when switching back to the recent list.
                    listView.setOnScrollListener(new DocSearchOnSrollListener());
                    // Success ends the busy state and restarts both retry budgets from 0.
                    isDownloading = false;
                    retryCounterSearch = 0;
                    retryCounterLogin = 0;
                }
            }
        });
    }

    private void showLoginIfShould() {
        // A null or empty stored username shows the login panel; any other value hides it.
        if (PrefManager.getInstance().getUsername() == null ||
                "".equals(PrefManager.getInstance().getUsername())){
            // Show login
            loginPanel.setVisibility(View.VISIBLE);
        } else{
            // Hide login
            loginPanel.setVisibility(View.GONE);
        }
    }

    private void showBannerIfShould() {
        // The banner view is cast to BillboardAd, so the layout must declare it as that type. The
        // emitter host and placement come from string resources and must be set before load().
        if (PermissionManager.getInstance().hasBanner("B_Home_Scr")){
            AdOceanConfig.setEmitterHost(getString(R.string.advert_url));
            BillboardAd billboardAd = (BillboardAd) banner;
            billboardAd.setPlacementId(getString(R.string.advert_placementId));
            billboardAd.setAdStateListener(new LoggingAdStateListener());
            billboardAd.load();
            banner.setVisibility(View.VISIBLE);
        } else {
            banner.setVisibility(View.GONE);
        }
    }

    /**
     * Resetting lastItemPos makes the request start at from and makes onNext treat the reply as a
     * first page that clears the list.
     */
    private void getFirstPageOfFastSearchResults() {
        lastItemPos = 0;
        getNextPageOfFastSearchResults();
    }

    /**
     * A következő gyorskeresési oldal lekérése. Folyamatban levő letöltés közben
     * csak akkor indul új kérés, ha a kezdőpozíció 0.
     */
    private void getNextPageOfFastSearchResults() {
        // With from at its default 0, the guard always passes, so every keystroke sends a request
        // even while one is in flight; the timestamp check in onNext keeps only the newest reply.
        if(!isDownloading || from==0) {
            isDownloading = true;
            // Example: lastItemPos 0 requests from offset from (0); lastItemPos 149 requests from
            // 150.
            int from_req = lastItemPos>0 ? lastItemPos+1:from;
            // The current time in milliseconds is the last argument; onNext compares
            // getRequestTimestamp of each reply against lastFastResult.
            fastSearchSubscription = subscribeToFastSearch(FastSearchManager
                    .getInstance().docSearch(keyword, gazetteStateSearch, futureSearch, pastSearch, setSubject, setAbbreviation,
                            setJurisdiction, setPublisher, setYear, setDoc, from_req, pieces, productFilter, disableYearResults, Calendar.getInstance().getTimeInMillis()));
        }
    }

    private void textSearchWithIdAndParam(String query, String para){
        // In relevance mode every "?" and "*" is removed from the query before it is sent.
        if((PrefManager.getInstance().isHomeSearchModeByRelevance()) && query != null) {
            query = query.replace("?", "");
            query = query.replace("*", "");
        }

        // Opens the full search screen for the first 50 hits from offset 0. Title-only is 1
        // whenever the full-text button is unchecked. The gazette-state and future flags follow
        // the user licence, and past search is always 0.
        Intent intent = new Intent(getActivity(), HomeSearchActivity.class);
        intent.putExtra("PARAM_INT_FROM", 0);
        intent.putExtra("PARAM_INT_PIECES", 50);
        intent.putExtra("PARAM_INT_ONLYTITLE",fullTextBtn.isChecked()? 0:1);
        intent.putExtra("PARAM_STRING_KEYWORD", query);
        intent.putExtra("PARAM_INT_RELEVANCE", PrefManager.getInstance().isHomeSearchModeByRelevance()? 1:0);
        int value = PrefManager.getInstance().hasUserLicence()?1:0;
        intent.putExtra("PARAM_INT_GAZETTESTATESEARCH", value);
        intent.putExtra("PARAM_INT_FUTURESEARCH", value);
        intent.putExtra("PARAM_INT_PASTSEARCH", 0);
        intent.putExtra("PARAM_STRING_SEARCHPARA", para);

        startActivity(intent);
    }

    private void textSearchWithParam(String para) {
        // Sends no keyword, only the search parameter taken from a "search" result item.
        textSearchWithIdAndParam(null, para);
    }

    @Override
    public void search(String keyword) {
    }

    @Override
    public void textSearch(String keyword) {
        // Called directly by the search-mode buttons and through the overridden textSearch entry
        // point; it starts the full search with no extra parameter.
        textSearchWithIdAndParam(keyword, null);
    }

    /**
     * Két karakternél rövidebb kulcsszó esetén a legutóbbi dokumentumok listája látszik,
     * egyébként a gyorskeresési találatok.
     */
    @Override
    public void fastSearch(String keyword) {
        // Calls that arrive before the view exists are ignored, and the keyword is not stored
        // either.
        if(listView != null) {
            this.keyword = keyword;
            // Example: "a" shows the recent documents, while "ab" starts a search. A null keyword
            // also takes the search branch.
            if (keyword != null && keyword.length() < 2) {
                // Show history docs
                // Lista csere
                listView.setAdapter(recentDocumentListAdapter);
                // Removed so the recent list has no scroll handler; onNext installs it again for
                // search results.
                listView.setOnScrollListener(null);
                recentDocLabel.setVisibility(View.VISIBLE);

                // Both are re-evaluated because the search branch hides them; the banner ad is
                // loaded again each time.
                showBannerIfShould();
                showLoginIfShould();
            } else {
                // Show fast search results
                // Hide componenetek
                banner.setVisibility(View.INVISIBLE);
                loginPanel.setVisibility(View.GONE);
                listView.setAdapter(fastSearchListAdapter);
                getFirstPageOfFastSearchResults();
                // Hide componenetek
                recentDocLabel.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public String getSearchHint() {
        return App.getContext().getResources().getString(R.string.home_search_hint);
    }

    @Override
    public int getTitleId() {
        return R.string.Toolbar_Title_Home;
    }

    //region ... #Events

    @OnClick(R.id.home_login_login)
    public void jumpToLogin(){
        // Only a host implementing ILoginContainerActivity can show the login; under any other
        // host the click does nothing.
        FragmentActivity fragmentActivity = getActivity();
        if(fragmentActivity instanceof ILoginContainerActivity){
            ((ILoginContainerActivity)fragmentActivity).showLogin();
        }
    }

    @OnClick(R.id.home_login_jumptoreg)
    public void jumpToReg(){
        // Same host check as jumpToLogin; under any other host the registration click does
        // nothing.
        FragmentActivity fragmentActivity = getActivity();
        if(fragmentActivity instanceof ILoginContainerActivity){
            ((ILoginContainerActivity)fragmentActivity).showReg();
        }
    }

    @OnClick(R.id.home_banner)
    public void bannerOnClick(){
        // Opens the banner link in a browser only when a URL is known; otherwise the click is
        // ignored.
        if(lastBannerUrl != null) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(lastBannerUrl));
            startActivity(browserIntent);
        }
    }

    /**
     * Both mode buttons share one handler, which re-runs the text search so that
     * fullTextBtn.isChecked() picks up the new mode.
     */
    @OnClick(R.id.home_search_fulltext_btn)
    public void setFullTextBtnClicked() {
        onlyTitleClicked();
    }

    @OnClick(R.id.home_search_onlytitle_btn)
    public void onlyTitleClicked() {
        // Ha változott a kapcsoló, és írva is volt a mező, akkor triggereljünk egy keresést.
        if(keyword != null && keyword.length() > 0) {
            textSearch(keyword);
        }
    }
    //endregion

    //region ... class RecentDocumentItemClickListener
    private class RecentDocumentItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Recent-document rows open the document with its stored database number, and a null
            // number is sent as 0.
            if(parent.getItemAtPosition(position) instanceof RecentDocument) {
                // Marks that onResume must reload the history after returning.
                resumeRecentDoc = true;

                RecentDocument doc = (RecentDocument) parent.getItemAtPosition(position);
                // Start documentActivity with normal parameters
                Intent intent = new Intent(getActivity(), DocumentActivity.class);
                intent.putExtra("PARAM_DOCUMENT_ID", doc.getDocid());
                intent.putExtra("PARAM_DBNUM", doc.getDbnum() != null ? doc.getDbnum().intValue() : 0);
                intent.putExtra("PARAM_GETTIMESTATES", 1);
                intent.putExtra("PARAM_FIRSTID", 0);
                intent.putExtra("PARAM_LASTID", 0);

                intent.putExtra("PARAM_GETTITLE", 1);

                startActivity(intent);
            }

            else if(parent.getItemAtPosition(position) instanceof FastSearchItem) {
                // Also set for search rows, so onResume reloads the history after
                // HomeSearchActivity too.
                resumeRecentDoc = true;

                FastSearchItem item = (FastSearchItem) parent.getItemAtPosition(position);

                // "doc" rows open the document without a database number, and "search" rows run a
                // text search with the item's search parameter. "hint" and any other type only set
                // resumeRecentDoc.
                if ("doc".equals(item.getType())) {
                    Intent intent = new Intent(getActivity(), DocumentActivity.class);
                    intent.putExtra("PARAM_DOCUMENT_ID", item.getDocId());
                    intent.putExtra("PARAM_GETTIMESTATES", 1);
                    intent.putExtra("PARAM_FIRSTID", 0);
                    intent.putExtra("PARAM_LASTID", 0);

                    intent.putExtra("PARAM_GETTITLE", 1);

                    startActivity(intent);
                }
                else if("search".equals(item.getType())){
                    String param = item.getSearch();
                    textSearchWithParam(param);}
            }
        }
    }
    //endregion

    public static class LoggingAdStateListener implements AdStateListener {

        private final String name;

        public LoggingAdStateListener() {
            this.name = "TESZT";
        }

        @Override
        public void onAdClosed() {
            Log.d(TAG, "[" + name + "] Ad closed");
        }

        @Override
        public void onFail(Throwable ex) {
            Log.e(TAG, "[" + name + "] Failed loading ad: ", ex);
        }

        @Override
        public void onAdReady(boolean firstAdReady) {
            Log.d(TAG, "[" + name + "] Ad loaded. Has ad: " + firstAdReady);
        }

        @Override
        public void onContentReady() {
            Log.d(TAG, "[" + name + "] Ad content ready");
        }
    }

    private class DocSearchOnSrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) { }

        @Override
        public void onScroll (AbsListView view,
                              int firstVisibleItem,
                              int visibleItemCount,
                              int totalItemCount) { }
    }

}
