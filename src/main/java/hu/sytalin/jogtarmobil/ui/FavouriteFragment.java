/*
 * Displays the user's favourites as a browsable folder tree and lets the user open or delete them.
 * The sync permission picks the load path: a server download-and-save followed by a database load,
 * or a database load alone. Either path ends with a root Folder shown through
 * FavouriteListAdapter. Server calls are Rx Observables whose subscribers chain into each other: a
 * LoginException leads to a re-login that restarts the failed work, other errors retry, and two
 * shared counters cap both at RETRY_MAX. Each chain stores its latest Subscription in a field for
 * onDestroy to cancel, and the delete dialog calls back into removeFavourite.
 */
package hu.sytalin.jogtarmobil.ui;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gemius.sdk.adocean.AdOceanConfig;
import com.gemius.sdk.adocean.BillboardAd;

import hu.sytalin.jogtarmobil.R;
import hu.sytalin.jogtarmobil.bl.PermissionManager;
import hu.sytalin.jogtarmobil.bl.PrefManager;
import hu.sytalin.jogtarmobil.bl.adapter.FavouriteListAdapter;
import hu.sytalin.jogtarmobil.bl.manager.rx.api.FavouriteDownloadManager;
import hu.sytalin.jogtarmobil.bl.manager.rx.api.FavouriteRemoveManager;
import hu.sytalin.jogtarmobil.bl.manager.rx.api.LoginManager;
import hu.sytalin.jogtarmobil.bl.manager.rx.db.FavouritesDBLoadManager;
import hu.sytalin.jogtarmobil.bo.LoginResult;
import hu.sytalin.jogtarmobil.bo.db.Favourite;
import hu.sytalin.jogtarmobil.bo.db.Folder;
import hu.sytalin.jogtarmobil.bo.db.IFavourite;
import hu.sytalin.jogtarmobil.bo.response.exception.LoginException;
import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.BasicResults;
import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.Favourites.FavouriteResults;
import hu.sytalin.jogtarmobil.db.dao.FavouriteDAO;
import hu.sytalin.jogtarmobil.ui.base.BaseActivity;
import hu.sytalin.jogtarmobil.ui.base.BaseFragment;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class FavouriteFragment extends BaseFragment {

    private static final String TAG = FavouriteFragment.class.getName();

    @BindView(R.id.favourite_anon_message2)
    public TextView anonMsg2;

    @BindView(R.id.favourite_anon_login_btn)
    public TextView loginBtn;

    @BindView(R.id.favourite_anon_reg_btn)
    public TextView regBtn;

    @BindView(R.id.favourite_anonymous_view)
    public View anonymousView;

    @BindView(R.id.favourite_list_view)
    ListView listView;

    /**
     * The adapter always wraps the current root. Every navigation step or reload replaces both
     * together instead of mutating the adapter, except the in-place removal after a server delete.
     */
    FavouriteListAdapter adapter;
    /**
     * The folder currently on screen, not necessarily the top of the tree. Tapping a folder moves
     * it down a level and backToParent moves it up. A reload through subscribeToFavouriteLoad
     * resets it to the loaded top-level folder.
     */
    Folder root;

    /**
     * Set once a document is opened from the list, so that returning to this fragment reloads the
     * favourites in onResume. It stays false on first display, which keeps onResume from repeating
     * the load already started in onCreateView.
     */
    private boolean resume = false;

    /**
     * The cap for each retry counter. With 5, a download that keeps failing with non-login errors
     * is attempted 1 + 5 = 6 times before the failure toast.
     */
    private static final int RETRY_MAX = 5;

    /**
     * Shared budgets: retryCounterFav is spent by both download retries and removal retries, and
     * retryCounterLogin by both failed and successful logins in either chain. Nothing in this
     * class resets them, so the counts add up over the life of the fragment instance.
     */
    private volatile int retryCounterFav = 0;
    private volatile int retryCounterLogin = 0;

    @BindView(R.id.favourite_progressbar)
    ProgressBar progressBar;

    @BindView(R.id.favourite_banner)
    View banner;

    /**
     * Holds the latest subscription of each kind. A new chain step overwrites the previous
     * reference, so onDestroy cancels only the most recent one of each kind.
     */
    private Subscription favDownloadSubscription;
    private Subscription loginSubscription;
    private Subscription favouriteLoaderSubscription;
    private Subscription delFavSubscription;
    private Subscription getBannerSubscription;

    /**
     * Read once in onCreateView. It chooses between download and database-only loading there and
     * in onResume, while removeFavourite asks PermissionManager again.
     */
    private boolean hasSyncPerm = false;

    /**
     * Banner clicks do nothing while this is null.
     */
    private String lastBannerUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favourite, container, false);
        // Fills the @BindView fields from the inflated layout; every view access below depends on
        // this running first.
        ButterKnife.bind(this, view);

        // The sync permission must be known before the load below picks its path.
        hasSyncPerm = PermissionManager.getInstance().getPermission("P_Fav_Sync");

        listView.setOnItemClickListener(new FavouriteItemClickListener());
        listView.setLongClickable(true);
        listView.setOnItemLongClickListener(new FavouriteLongItemClickListener());

        // Tints the indeterminate spinner with the app colour through SRC_IN, which keeps the
        // drawable's shape and replaces its colour.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.cerulean), PorterDuff.Mode.SRC_IN);

        // Without the favourites-screen permission, the anonymous view with its login and
        // registration prompts is shown and no load is started.
        if (!PermissionManager.getInstance().getPermission("P_Fav_Scr")) {
            anonymousView.setVisibility(View.VISIBLE);
        } else {
            anonymousView.setVisibility(View.GONE);

            // On a fresh start, or when the managers hold no results, a new load begins. After
            // recreation the fragment reattaches to results the managers still hold, so a request
            // already in flight is not repeated.
            if (savedInstanceState == null || (FavouritesDBLoadManager.getInstance().getResults() == null
                    && FavouriteDownloadManager.getInstance().getResults() == null)) {
                progressBar.setVisibility(View.VISIBLE);

                if (hasSyncPerm) {
                    favDownloadSubscription = subscribeToFav(FavouriteDownloadManager.getInstance().downloadAndSaveFavourites());
                } else {
                    favouriteLoaderSubscription = subscribeToFavouriteLoad(FavouritesDBLoadManager.getInstance().loadFavouritesFromDB());
                }
            } else {
                // Database-load results are checked first because that load is the final step of a
                // download chain; a download result is used only when no database load is pending.
                Observable<Folder> favLoaderResults = FavouritesDBLoadManager.getInstance().getResults();

                if (favLoaderResults != null) {
                    favouriteLoaderSubscription = subscribeToFavouriteLoad(favLoaderResults);
                } else {
                    Observable<FavouriteResults> favDownloadResults = FavouriteDownloadManager.getInstance().getResults();

                    if (favDownloadResults != null) {
                        favDownloadSubscription = subscribeToFav(favDownloadResults);
                    }
                }
            }
        }

        // The emitter host is set before load() so the ad request goes to the configured server.
        if (PermissionManager.getInstance().hasBanner("B_Fav_Scr")) {
            AdOceanConfig.setEmitterHost(getString(R.string.advert_url));

            // The cast requires the layout's favourite_banner view to be a BillboardAd.
            BillboardAd ad = (BillboardAd) banner;

            ad.setPlacementId(getString(R.string.advert_placementId));
            ad.setAdStateListener(new HomeFragment.LoggingAdStateListener());
            ad.load();
        } else {
            banner.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onDestroy() {
        // Cancelling here stops pending callbacks from touching views or the activity after the
        // fragment is destroyed.
        if (favDownloadSubscription != null && !favDownloadSubscription.isUnsubscribed()) {
            favDownloadSubscription.unsubscribe();
        }

        if (loginSubscription != null && !loginSubscription.isUnsubscribed()) {
            loginSubscription.unsubscribe();
        }

        if (favouriteLoaderSubscription != null && !favouriteLoaderSubscription.isUnsubscribed()) {
            favouriteLoaderSubscription.unsubscribe();
        }

        if (delFavSubscription != null && !delFavSubscription.isUnsubscribed()) {
            delFavSubscription.unsubscribe();
        }

        if (getBannerSubscription != null && !getBannerSubscription.isUnsubscribed()) {
            getBannerSubscription.unsubscribe();
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Reloads after returning from a document, using the same path choice as the first load in
        // onCreateView.
        if (resume) {
            progressBar.setVisibility(View.VISIBLE);

            if (hasSyncPerm) {
                favDownloadSubscription = subscribeToFav(FavouriteDownloadManager.getInstance().downloadAndSaveFavourites());
            } else {
                favouriteLoaderSubscription = subscribeToFavouriteLoad(FavouritesDBLoadManager.getInstance().loadFavouritesFromDB());
            }
        }

        super.onResume();
    }

    @OnClick(R.id.favourite_anon_login_btn)
    public void jumpToLogin() {
        FragmentActivity activity = getActivity();

        if (activity instanceof ILoginContainerActivity) {
            ((ILoginContainerActivity) activity).showLogin();
        }
    }

    @OnClick(R.id.favourite_anon_reg_btn)
    public void jumpToReg() {
        FragmentActivity activity = getActivity();

        if (activity instanceof ILoginContainerActivity) {
            ((ILoginContainerActivity) activity).showReg();
        }
    }

    @OnClick(R.id.favourite_banner)
    public void bannerOnClick() {
        if (lastBannerUrl != null)
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(lastBannerUrl)));
    }

    /**
     * Picks one of three states. Without the favourites-screen permission, the full anonymous view
     * with message, login and registration is shown. With permission but an empty root (no
     * favourites and no folders), the anonymous view is shown with only its base message.
     * Otherwise the view is hidden. For example, a root with 0 favourites and 2 folders gives the
     * hidden state. Because sizes cannot be negative, <= 0 here means == 0.
     */
    private void showAnonScreen(Folder root) {
        if ((root.getChildFavourites().size() <= 0 && root.getChildFolders().size() <= 0) || !PermissionManager.getInstance().getPermission("P_Fav_Scr")) {
            if ((root.getChildFavourites().size() == 0 && root.getChildFolders().size() == 0) && PermissionManager.getInstance().getPermission("P_Fav_Scr")) {
                anonymousView.setVisibility(View.VISIBLE);

                anonMsg2.setVisibility(View.GONE);
                loginBtn.setVisibility(View.GONE);
                regBtn.setVisibility(View.GONE);
            } else {
                anonymousView.setVisibility(View.VISIBLE);

                anonMsg2.setVisibility(View.VISIBLE);
                loginBtn.setVisibility(View.VISIBLE);
                regBtn.setVisibility(View.VISIBLE);
            }
        } else {
            anonymousView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a freshly loaded tree. A non-null root replaces root and the adapter, so navigation
     * returns to the top level. A null root leaves the previous list in place. The spinner is
     * hidden in both cases, and on error.
     */
    private Subscription subscribeToFavouriteLoad(Observable<Folder> favouriesLoad) {
        return favouriesLoad.subscribe(new Subscriber<Folder>() {
            @Override
            public void onCompleted() {
                // Ends the subscription once the single load completes so it holds no further
                // resources.
                unsubscribe();
            }

            @Override
            public void onError(Throwable error) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onNext(Folder root) {
                if (root != null) {
                    FavouriteFragment.this.root = root;
                    adapter = new FavouriteListAdapter(getActivity(), FavouriteFragment.this.root);
                    listView.setAdapter(adapter);
                    showAnonScreen(FavouriteFragment.this.root);
                }

                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Same as subscribeToFavouriteLoad, but also shows the deletion-success toast, and only when a
     * non-null root arrives.
     */
    private Subscription subscribeToFavouriteLoadAfterDelete(Observable<Folder> favouriesLoad) {
        return favouriesLoad.subscribe(new Subscriber<Folder>() {
            @Override
            public void onCompleted() {
                unsubscribe();
            }

            @Override
            public void onError(Throwable error) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onNext(Folder root) {
                if (root != null) {
                    FavouriteFragment.this.root = root;
                    adapter = new FavouriteListAdapter(getActivity(), FavouriteFragment.this.root);
                    listView.setAdapter(adapter);
                    showAnonScreen(FavouriteFragment.this.root);

                    Toast toast = Toast.makeText(FavouriteFragment.this.getActivity(), R.string.document_del_fav_success_text, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }

                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * After a successful re-login the favourites download is started again, and a failed login is
     * retried with the stored credentials, both until the login budget runs out.
     */
    private Subscription subscribeToLogin(Observable<LoginResult> login) {
        return login.subscribe(new Subscriber<LoginResult>() {
            @Override
            public void onCompleted() {
                unsubscribe();
            }

            @Override
            public void onError(Throwable error) {
                // Each failed login spends one unit of the login budget and retries with the
                // stored username, password and disk licence. Once the counter reaches RETRY_MAX,
                // the spinner is hidden and the connection failure toast is shown.
                if (retryCounterLogin < RETRY_MAX) {
                    retryCounterLogin++;
                    Observable<LoginResult> login = LoginManager.getInstance().login(FavouriteFragment.this.getActivity().getApplicationContext(),
                            PrefManager.getInstance().getUsername(), PrefManager.getInstance().getPassword(), PrefManager.getInstance().getDiskLicence());
                    loginSubscription = subscribeToLogin(login);
                } else {
                    progressBar.setVisibility(View.GONE);
                    ((BaseActivity) getActivity()).showConnectionFailureToast();
                }
            }

            @Override
            public void onNext(LoginResult loginResult) {
                if (loginResult != null) {
                    // A successful login also spends budget. If earlier retries already brought
                    // the counter to 5, even a successful login ends in the failure toast instead
                    // of a new download.
                    if (retryCounterLogin < RETRY_MAX) {
                        retryCounterLogin++;
                        Observable<FavouriteResults> favUpdate = FavouriteDownloadManager.getInstance().downloadAndSaveFavourites();
                        favDownloadSubscription = subscribeToFav(favUpdate);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        ((BaseActivity) getActivity()).showConnectionFailureToast();
                    }
                }
            }
        });
    }

    /**
     * Follows a download-and-save. On success the list is filled from the database, not from the
     * response, so the display step is the same as when sync is off.
     */
    private Subscription subscribeToFav(Observable<FavouriteResults> favUpdate) {
        return favUpdate.subscribe(new Subscriber<FavouriteResults>() {
            @Override
            public void onCompleted() {
                unsubscribe();
            }

            @Override
            public void onError(Throwable error) {
                // The error's class must equal LoginException exactly, so subclasses fall through
                // to the generic retry. This branch re-logs in without using the favourites retry
                // budget.
                if (error.getClass().equals(LoginException.class)) {
                    Observable<LoginResult> login = LoginManager.getInstance().login(FavouriteFragment.this.getActivity().getApplicationContext(),
                            PrefManager.getInstance().getUsername(), PrefManager.getInstance().getPassword(), PrefManager.getInstance().getDiskLicence());
                    loginSubscription = subscribeToLogin(login);
                } else {
                    // Non-login errors spend the favourites budget. With counter values 0 to 4 the
                    // download is retried and the new subscription replaces the old one; at 5 the
                    // chain stops with the failure toast.
                    if (retryCounterFav < RETRY_MAX) {
                        retryCounterFav++;
                        Observable<FavouriteResults> favUpdate = FavouriteDownloadManager.getInstance().downloadAndSaveFavourites();
                        favDownloadSubscription = subscribeToFav(favUpdate);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        ((BaseActivity) getActivity()).showConnectionFailureToast();
                    }
                }
            }

            @Override
            public void onNext(FavouriteResults result) {
                if (result != null) {
                    favouriteLoaderSubscription = subscribeToFavouriteLoad(FavouritesDBLoadManager.getInstance().loadFavouritesFromDB());
                }
            }
        });
    }

    /**
     * A tapped Favourite opens its document, and a tapped Folder is entered in place; other item
     * types and nulls are ignored.
     */
    private class FavouriteItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            IFavourite item = (IFavourite) parent.getItemAtPosition(position);

            if (item != null && item instanceof Favourite) {
                // Marks that the list must be reloaded when the user returns from the document
                // screen.
                resume = true;
                Intent targetIntent = new Intent(FavouriteFragment.this.getActivity(), DocumentActivity.class);

                Favourite favourite = (Favourite) item;
                targetIntent.putExtra("PARAM_DOCUMENT_ID", favourite.getDocid());
                targetIntent.putExtra("PARAM_DBNUM", favourite.getDbid());
                targetIntent.putExtra("PARAM_GETTIMESTATES", 1);
                targetIntent.putExtra("PARAM_FIRSTID", 0);
                targetIntent.putExtra("PARAM_LASTID", 0);
                targetIntent.putExtra("PARAM_GETTITLE", 1);

                FavouriteFragment.this.startActivity(targetIntent);
            } else {
                if (item != null && item instanceof Folder) {
                    // Entering a folder only swaps the adapter; no load runs, and backToParent
                    // reverses the step.
                    root = (Folder) item;
                    adapter = new FavouriteListAdapter(FavouriteFragment.this.getActivity(), root);
                    listView.setAdapter(adapter);
                }
            }
        }
    }

    /**
     * Climbs one folder level and reports true. It returns false at the top level or before
     * anything is loaded (root null), leaving the caller to handle the back action itself.
     */
    public boolean backToParent() {
        if (root != null && root.getParentFolder() != null) {
            root = root.getParentFolder().get();
            adapter = new FavouriteListAdapter(getActivity(), root);
            listView.setAdapter(adapter);

            return true;
        } else {
            return false;
        }
    }

    /**
     * Returning true consumes the long press, including on folders, so no ordinary click follows
     * it.
     */
    private class FavouriteLongItemClickListener implements ListView.OnItemLongClickListener {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            IFavourite item = (IFavourite) parent.getItemAtPosition(position);

            if (item != null && item instanceof Favourite) {
                DeleteFavouriteDialog dialog = new DeleteFavouriteDialog(FavouriteFragment.this.getContext(), FavouriteFragment.this, (Favourite) item);
                dialog.show();
            }
            return true;
        }
    }

    /**
     * Removes one favourite and is also re-entered by the retry chains. With sync permission, the
     * server removal runs first and the local row is deleted only after it succeeds. Without it,
     * the row is deleted locally by document id, database number and user name. The whole tree is
     * then reloaded, which returns navigation to the top level. The toast is shown at once, before
     * that reload finishes.
     */
    public void removeFavourite(Favourite favourite) {
        progressBar.setVisibility(View.VISIBLE);

        if (favourite != null) {
            if (PermissionManager.getInstance().getPermission("P_Fav_Sync")) {
                Observable<BasicResults> delFav = FavouriteRemoveManager.getInstance().removeFavourites(favourite.getDocid(), favourite.getDbid(), null);
                delFavSubscription = subscribeToRemoveFav(delFav, favourite);
            } else {
                FavouriteDAO.deleteByUserNameAndDocIdAndDbNum(favourite.getDocid(), favourite.getDbid(), PrefManager.getInstance().getUsername());
                favouriteLoaderSubscription = subscribeToFavouriteLoad(FavouritesDBLoadManager.getInstance().loadFavouritesFromDB());

                Toast toast = Toast.makeText(FavouriteFragment.this.getActivity(), R.string.document_del_fav_success_text, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    /**
     * A successful login repeats the whole removal through removeFavourite rather than resuming
     * the failed request, until the login budget runs out.
     */
    private Subscription subscribeToLoginForRemoveFav(Observable<LoginResult> login, Favourite favourite) {
        return login.subscribe(new Subscriber<LoginResult>() {
            @Override
            public void onCompleted() {
                unsubscribe();
            }

            @Override
            public void onError(Throwable error) {
                if (retryCounterLogin < RETRY_MAX) {
                    retryCounterLogin++;
                    // This chain uses the single-context login overload, unlike the download
                    // chain, which passes stored credentials.
                    Observable<LoginResult> login = LoginManager.getInstance().login(getContext());
                    loginSubscription = subscribeToLoginForRemoveFav(login, favourite);
                } else {
                    ((BaseActivity) getActivity()).showConnectionFailureToast();

                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNext(LoginResult result) {
                if (result != null) {
                    // A successful login spends login budget and then repeats the whole removal,
                    // so the server call starts again with the spinner shown.
                    if (retryCounterLogin < RETRY_MAX) {
                        retryCounterLogin++;
                        removeFavourite(favourite);
                    } else {
                        ((BaseActivity) getActivity()).showConnectionFailureToast();

                        progressBar.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * On server success, the local row is deleted and the favourite is removed by equality from
     * root's child list in place. The long-pressed item came from the folder that root holds, so
     * the current folder stays on screen instead of jumping to the top level.
     */
    private Subscription subscribeToRemoveFav(Observable<BasicResults> delFav, Favourite favourite) {
        return delFav.subscribe(new Subscriber<BasicResults>() {
            @Override
            public void onCompleted() {
                unsubscribe();
            }

            @Override
            public void onError(Throwable error) {
                // Only the exact LoginException class re-logs in; any other error repeats the
                // removal through removeFavourite while the favourites budget lasts.
                if (error.getClass().equals(LoginException.class)) {
                    Observable<LoginResult> login = LoginManager.getInstance().login(getContext());
                    loginSubscription = subscribeToLoginForRemoveFav(login, favourite);
                } else if (retryCounterFav < RETRY_MAX) {
                    retryCounterFav++;
                    FavouriteFragment.this.removeFavourite(favourite);
                } else {
                    ((BaseActivity) getActivity()).showConnectionFailureToast();

                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNext(BasicResults result) {
                if (result != null) {
                    FavouriteDAO.deleteByUserNameAndDocIdAndDbNum(favourite.getDocid(), favourite.getDbid(), PrefManager.getInstance().getUsername());
                    root.getChildFavourites().remove(favourite);
                    adapter.notifyDataSetChanged();
                    progressBar.setVisibility(View.GONE);
                    showAnonScreen(root);

                    Toast toast = Toast.makeText(FavouriteFragment.this.getActivity(), R.string.document_del_fav_success_text, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });
    }

    @Override
    public int getTitleId() {
        return R.string.Toolbar_Title_Favourites;
    }
}
