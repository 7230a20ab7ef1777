/*
 * Connects DownloadsFragment to its layout. The constructor finds each view by id in the source
 * view, stores it in the fragment's matching field, and attaches debounced click listeners that
 * call jumpToLogin, jumpToReg and bannerOnClick. unbind reverses this by nulling the fragment's
 * view fields and removing the listeners, and it may be called only once.
 */
package hu.sytalin.jogtarmobil.ui.downloads;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.sytalin.jogtarmobil.R;

public class DownloadsFragment_ViewBinding implements Unbinder
{
    /**
     * Cleared by unbind; a null value marks the bindings as already released.
     */
    private DownloadsFragment target;

    /**
     * Kept only so unbind can remove the click listeners from these views.
     */
    private View loginBtnView;
    private View regBtnView;

    private View bannerView;

    public DownloadsFragment_ViewBinding( final DownloadsFragment target, View source )
    {
        this.target = target;

        // Each required lookup throws when the id is missing from the layout or the view has
        // another type, and the message names the field.
        target.recyclerView = Utils.findRequiredViewAsType( source, R.id.downloads_recyclerView, "field 'recyclerView'", RecyclerView.class );
        
        target.offlineTV1 = Utils.findRequiredViewAsType( source, R.id.downloads_offline_textview1, "field 'offlineTV1'", TextView.class );
        target.offlineTV2 = Utils.findRequiredViewAsType( source, R.id.downloads_offline_textview2, "field 'offlineTV2'", TextView.class );
        target.anonMsg2   = Utils.findRequiredViewAsType( source, R.id.downloads_anon_message2,     "field 'anonMsg2'",    TextView.class );

        View view;
        view = Utils.findRequiredView( source, R.id.downloads_anon_login_btn, "field 'loginBtn' and method 'jumpToLogin'" );
        target.loginBtn = Utils.castView( view, R.id.downloads_anon_login_btn, "field 'loginBtn'", TextView.class );
        loginBtnView = view;
        // The debouncing listener drops repeat clicks that arrive before it re-enables itself, so
        // one tap triggers one navigation.
        view.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View p0 )
            {
                target.jumpToLogin();
            }
        } );

        view = Utils.findRequiredView( source, R.id.downloads_anon_reg_btn, "field 'regBtn' and method 'jumpToReg'" );
        target.regBtn = Utils.castView( view, R.id.downloads_anon_reg_btn, "field 'regBtn'", TextView.class );
        regBtnView = view;
        view.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View p0 )
            {
                target.jumpToReg();
            }
        } );

        // Bound as a plain View with no cast, since the fragment only changes its visibility.
        target.anonymousView = Utils.findRequiredView( source, R.id.downloads_anonymous_view, "field 'anonymousView'" );

        // The banner field stays a plain View here; the fragment casts it to BillboardAd itself.
        view = Utils.findRequiredView( source, R.id.downloads_banner, "field 'banner' and method 'bannerOnClick'" );
        target.banner = view;
        bannerView = view;
        view.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View p0 )
            {
                target.bannerOnClick();
            }
        } );

    }

    @Override
    public void unbind()
    {
        DownloadsFragment target = this.target;
        // A second unbind fails at once instead of clearing everything twice.
        if( target == null ) throw new IllegalStateException( "Bindings already cleared." );
        this.target = null;

        target.recyclerView = null;
        
        target.offlineTV1 = null;
        target.offlineTV2 = null;
        target.anonMsg2   = null;
        target.loginBtn = null;
        target.regBtn = null;

        target.anonymousView = null;
        target.banner = null;
        
        // Removing the listeners drops the views' references to the fragment.
        loginBtnView.setOnClickListener( null );
        loginBtnView = null;

        regBtnView.setOnClickListener( null );
        regBtnView = null;

        bannerView.setOnClickListener( null );
        bannerView = null;

    }
}
