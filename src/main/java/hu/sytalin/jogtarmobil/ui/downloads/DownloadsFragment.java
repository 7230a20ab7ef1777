/*
 * Shows the user's downloaded documents in a vertical list, or a panel with login and registration
 * buttons when the download permission is missing or the list is empty. onCreateView binds the
 * views, creates the adapter over a list the fragment owns, and subscribes to the
 * downloaded-document load exposed by DownloadedDocumentDBLoadManager. Each result batch is
 * appended to that list and decides which parts of the panel stay visible. The offline state of
 * the host BaseActivity greys out and disables the two buttons, and it is checked again on every
 * resume. Subscriptions stay open until onDestroy, which cancels the ones still active.
 */
package hu.sytalin.jogtarmobil.ui.downloads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gemius.sdk.adocean.AdOceanConfig;
import com.gemius.sdk.adocean.BillboardAd;

import hu.sytalin.jogtarmobil.R;
import hu.sytalin.jogtarmobil.bl.PermissionManager;
import hu.sytalin.jogtarmobil.bl.manager.rx.db.DownloadedDocumentDBLoadManager;
import hu.sytalin.jogtarmobil.bo.viewmodel.DownloadedDocumentViewModel;
import hu.sytalin.jogtarmobil.ui.HomeFragment;
import hu.sytalin.jogtarmobil.ui.ILoginContainerActivity;
import hu.sytalin.jogtarmobil.ui.base.BaseActivity;
import hu.sytalin.jogtarmobil.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

/*
 * Letöltések fragment
 */
public class DownloadsFragment extends BaseFragment
{
    private static final String TAG = DownloadsFragment.class.getName();

    @BindView(R.id.downloads_recyclerView)
    public RecyclerView recyclerView;

    @BindView(R.id.downloads_offline_textview1)
    public TextView offlineTV1;

    @BindView(R.id.downloads_offline_textview2)
    public TextView offlineTV2;

    @BindView(R.id.downloads_anon_message2)
    public TextView anonMsg2;

    @BindView(R.id.downloads_anon_login_btn)
    public TextView loginBtn;

    @BindView(R.id.downloads_anon_reg_btn)
    public TextView regBtn;

    @BindView(R.id.downloads_anonymous_view)
    public View anonymousView;

    @BindView(R.id.downloads_banner)
    View banner;
    
    /**
     * Backing list shared by reference with the adapter; onNext appends to it and then notifies
     * the adapter, so both must keep working on this same instance.
     */
    private List<DownloadedDocumentViewModel> adapterSource;
    private DownloadsRecyclerAdapter adapter;

    /**
     * Both subscriptions are checked and cancelled in onDestroy; a field that stays null is simply
     * skipped there.
     */
    private Subscription getBannerSubscription;
    private Subscription downloadedDocsLoaderSubscription;

    /**
     * Link opened by a banner click; bannerOnClick does nothing while this is null.
     */
    private String lastBannerUrl;

    // ///// Fragment life cycle /////
    public DownloadsFragment()
    {
        //mandatory empty constructor
    }

    @Override
    public int getTitleId()
    {
        // Gives a string resource id, not the title text itself.
        return R.string.Toolbar_Title_Downloads;
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        // ButterKnife.bind fills every @BindView field from this inflated view, so it must run
        // before any of those fields is used below.
        View v = inflater.inflate( R.layout.fragment_downloads, container, false );
        ButterKnife.bind( this, v );

        recyclerView.setHasFixedSize( true );
        LinearLayoutManager llm = new LinearLayoutManager( getContext() );
        llm.setOrientation( LinearLayoutManager.VERTICAL );
        recyclerView.setLayoutManager( llm );

        // A fresh list is made on every view creation, so a recreated view starts empty and
        // results are appended to it.
        adapterSource = new ArrayList<>();
        adapter = new DownloadsRecyclerAdapter( adapterSource );
        recyclerView.setAdapter( adapter );

        // Without the permission the panel is shown and no load is started, so the list stays
        // empty.
        if( !PermissionManager.getInstance().getPermission( "P_Download_Scr" ) )
            anonymousView.setVisibility( View.VISIBLE );
        else
        {
            anonymousView.setVisibility( View.GONE );

            // A rotation ne okozzon ujolvasast, kiveve ha a manager nem tart eredmenyt
            if( savedInstanceState == null || DownloadedDocumentDBLoadManager.getInstance().getResults() == null )
                downloadedDocsLoaderSubscription = subscribeToDownloadedDocumentsLoad( DownloadedDocumentDBLoadManager.getInstance().loadDownloadedDocumentsFromDB() );
            else //forgatas van
            {
                // Without an earlier load in the manager, the branch above loads again instead.
                Observable<List<DownloadedDocumentViewModel>> dldDocsObservable = DownloadedDocumentDBLoadManager.getInstance().getResults();
                if( dldDocsObservable != null )
                    downloadedDocsLoaderSubscription = subscribeToDownloadedDocumentsLoad( dldDocsObservable );
            }
        }

        // Applies the same offline and online button styling as refreshConnectivity at creation
        // time; the cast requires the host activity to be a BaseActivity.
        if( ( ( BaseActivity ) getActivity() ).isOffline() )
        {
            offlineTV1.setVisibility( View.VISIBLE );
            offlineTV2.setVisibility( View.VISIBLE );

            loginBtn.setBackgroundColor( ContextCompat.getColor( getActivity(), R.color.warmGrey ) );
            regBtn.setBackgroundColor( ContextCompat.getColor( getActivity(), R.color.warmGrey ) );
            loginBtn.setEnabled( false );
            regBtn.setEnabled( false );
        }
        else
        {
            offlineTV1.setVisibility( View.GONE );
            offlineTV2.setVisibility( View.GONE );

            loginBtn.setBackgroundColor( ContextCompat.getColor( getActivity(), R.color.sicklyGreen ) );
            regBtn.setBackgroundColor( ContextCompat.getColor( getActivity(), R.color.sicklyGreen ) );
            loginBtn.setEnabled( true );
            regBtn.setEnabled( true );

            // The banner is loaded only while online and when the banner key is granted, and is
            // hidden otherwise; when offline this block is skipped and the banner keeps its layout
            // visibility.
            if( PermissionManager.getInstance().hasBanner( "B_Download_Scr" ) )
            {
                // The emitter host is set globally before the ad is loaded.
                AdOceanConfig.setEmitterHost( getString ( R.string.advert_url ) );

                // The banner view in the layout must be a BillboardAd, or this cast fails.
                BillboardAd bb = ( BillboardAd ) banner;
                bb.setPlacementId( getString ( R.string.advert_placementId ) );
                bb.setAdStateListener( new HomeFragment.LoggingAdStateListener() );
                bb.load();
            }
            else
                banner.setVisibility( View.GONE );
        }

        return v;
    }

    @Override
    public void onResume()
    {
        // Connectivity can change while the fragment is not visible, so the offline styling is
        // applied again before each resume.
        refreshConnectivity();
        super.onResume();
    }

    public  void refreshConnectivity()
    {
        // Returns early when the fragment is detached or hosted by another activity type, where
        // isOffline cannot be called.
        if( getActivity() == null || !( getActivity() instanceof  BaseActivity ) )
            return;
        boolean isOffline = ( ( BaseActivity ) getActivity() ).isOffline();

        // The views are null before onCreateView binds them, so the styling is skipped then; the
        // buttons are bound in the same pass as these two labels.
        if( offlineTV1 != null && offlineTV2 != null )
        {
            if( isOffline )
            {
                offlineTV1.setVisibility( View.VISIBLE );
                offlineTV2.setVisibility( View.VISIBLE );

                loginBtn.setBackgroundColor( ContextCompat.getColor( getActivity(), R.color.warmGrey ) );
                regBtn.setBackgroundColor( ContextCompat.getColor( getActivity(), R.color.warmGrey ) );
                loginBtn.setEnabled( false );
                regBtn.setEnabled( false );
            }
            else
            {
                offlineTV1.setVisibility( View.GONE );
                offlineTV2.setVisibility( View.GONE );

                loginBtn.setBackgroundColor( ContextCompat.getColor( getActivity(), R.color.sicklyGreen ) );
                regBtn.setBackgroundColor( ContextCompat.getColor( getActivity(), R.color.sicklyGreen ) );
                loginBtn.setEnabled( true );
                regBtn.setEnabled( true );
            }
        }
    }


    @Override
    public void onAttach( Context context )
    {
        super.onAttach( context );
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }

    @Override
    public void onDestroy()
    {
        // Cancelling stops further onNext calls from touching the list and views of a destroyed
        // fragment.
        if( downloadedDocsLoaderSubscription != null && !downloadedDocsLoaderSubscription.isUnsubscribed())
            downloadedDocsLoaderSubscription.unsubscribe();

        if( getBannerSubscription != null && !getBannerSubscription.isUnsubscribed() )
            getBannerSubscription.unsubscribe();

        super.onDestroy();
    }


    // ///// Click listeners /////

    @OnClick(R.id.downloads_anon_login_btn)
    public void jumpToLogin()
    {
        // Does nothing when the host activity does not implement ILoginContainerActivity;
        // jumpToReg follows the same rule.
        FragmentActivity act = getActivity();
        if( act instanceof ILoginContainerActivity )
            ( (ILoginContainerActivity) act).showLogin();
    }

    @OnClick(R.id.downloads_anon_reg_btn)
    public void jumpToReg()
    {
        FragmentActivity act = getActivity();
        if( act instanceof ILoginContainerActivity )
            ( (ILoginContainerActivity) act).showReg();
    }

    @OnClick(R.id.downloads_banner)
    public void bannerOnClick()
    {

        Intent linkIntent;
        // Opens the stored URL with whatever app handles ACTION_VIEW; a click with no stored URL
        // is ignored.
        if( lastBannerUrl != null )
        {
            linkIntent = new Intent( Intent.ACTION_VIEW, Uri.parse( lastBannerUrl ) );
            startActivity(linkIntent);
        }
    }


    // ///// Rx Subscriptions /////

    private Subscription subscribeToDownloadedDocumentsLoad( Observable<List<DownloadedDocumentViewModel>> downloadedDocsObservable )
    {
        // The subscriber appends every non-null batch to the shared list and updates the panel;
        // the returned subscription is kept so onDestroy can cancel it.
        return downloadedDocsObservable.subscribe( new Subscriber<List<DownloadedDocumentViewModel>>()
        {
            @Override
            public void onCompleted()
            {
                // Unsubscribing on completion makes isUnsubscribed true, so onDestroy skips this
                // subscription afterwards.
                unsubscribe(); //leiratkozunk
            }

            @Override
            public void onError( Throwable e )
            {
            }

            @Override
            public void onNext( List<DownloadedDocumentViewModel> onNextDDs )
            {
                // A null batch leaves both the list and the views unchanged.
                if( onNextDDs != null ){
                    adapterSource.addAll( onNextDDs );
                    adapter.notifyDataSetChanged();

                    // Case choice after appending: with the permission and 3 items the panel is
                    // hidden; with the permission and 0 items the panel shows without the second
                    // message and buttons; without the permission every part of the panel is
                    // shown.
                    if( adapterSource.size() > 0 && PermissionManager.getInstance().getPermission( "P_Download_Scr" ) )
                        anonymousView.setVisibility( View.GONE );
                    else if( adapterSource.size() == 0 && PermissionManager.getInstance().getPermission( "P_Download_Scr" ) ) //Bejelentkezve sincs letoltes
                    {
                        anonymousView.setVisibility( View.VISIBLE );
                        anonMsg2.setVisibility( View.GONE ); //Alapbol neki valo szoveg jon be, belepve nem kell ez a felirat
                        loginBtn.setVisibility( View.GONE );
                        regBtn.setVisibility( View.GONE );
                    }
                    else
                    {
                        anonymousView.setVisibility( View.VISIBLE );
                        anonMsg2.setVisibility( View.VISIBLE );
                        loginBtn.setVisibility( View.VISIBLE );
                        regBtn.setVisibility( View.VISIBLE );
                    }
                }
            }
        } );
    }

}
