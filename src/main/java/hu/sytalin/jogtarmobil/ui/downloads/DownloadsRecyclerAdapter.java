/*
 * Adapts a list of downloaded documents to cards showing title, full title, download time and
 * time-state lines, with open and delete actions. The list is not copied: the caller keeps adding
 * to the same instance and notifies the adapter. Each bind hands the row position to new click
 * listeners. Open starts DocumentActivity for that document. Delete removes the row from the list
 * at once, asks DownloadedDocumentDBRemoveManager to remove it from the database, and reports the
 * outcome in a toast.
 */
package hu.sytalin.jogtarmobil.ui.downloads;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import hu.sytalin.jogtarmobil.R;
import hu.sytalin.jogtarmobil.bl.manager.rx.db.DownloadedDocumentDBRemoveManager;
import hu.sytalin.jogtarmobil.bo.viewmodel.DownloadedDocumentViewModel;
import hu.sytalin.jogtarmobil.ui.DocumentActivity;

import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class DownloadsRecyclerAdapter extends RecyclerView.Adapter<DownloadsRecyclerAdapter.DownloadsViewHolder>
{
    private static final String TAG = DownloadsRecyclerAdapter.class.getName();

    /**
     * Same instance the fragment fills, so removals made here are also seen by the fragment.
     */
    List<DownloadedDocumentViewModel> downloadedDocumentList;

    /**
     * Holds only the most recent removal subscription; each delete overwrites it.
     */
    Subscription ddRemoveSub;

    public class DownloadsViewHolder extends RecyclerView.ViewHolder
    {
        protected TextView title;
        protected TextView fullTitle;
        protected TextView timestates;
        protected TextView downloadTime;

        protected TextView open;
        protected TextView delete;

        /**
         * Position of the row as of the last bind; the listeners carry their own copy.
         */
        protected int pos;

        public DownloadsViewHolder( View v )
        {
            super( v );
            title           = (TextView) v.findViewById( R.id.card_downloads_title );
            fullTitle       = (TextView) v.findViewById( R.id.card_downloads_fulltitle );
            
            timestates      = (TextView) v.findViewById( R.id.card_downloads_timestates );
            downloadTime  = (TextView) v.findViewById( R.id.card_downloads_downloadTime );

            open            = (TextView) v.findViewById( R.id.card_downloads_open );
            delete          = (TextView) v.findViewById( R.id.card_downloads_delete );
        }

        /**
         * New listeners are created on every bind, so a recycled holder never acts on the position
         * it had before.
         */
        public void setPos( int pos )
        {
            this.pos = pos;

            title.setOnClickListener( new OpenClickListener( pos ) );
            open.setOnClickListener( new OpenClickListener( pos ) );
            delete.setOnClickListener( new DeleteClickListener( pos ) );
        }
    }

    public DownloadsRecyclerAdapter( List<DownloadedDocumentViewModel> downloadedDocumentList )
    {
        this.downloadedDocumentList = downloadedDocumentList;
    }


    @Override
    public DownloadsViewHolder onCreateViewHolder( ViewGroup parent, int viewType )
    {

        View v = LayoutInflater.from( parent.getContext() ).inflate( R.layout.card_view_downloads, parent, false );

        return new DownloadsViewHolder( v );
    }

    @Override
    public void onBindViewHolder( DownloadsViewHolder holder, int position )
    {
        DownloadedDocumentViewModel downloadedDocumentViewModel = downloadedDocumentList.get( position );
        
        List<String> timestateList = downloadedDocumentViewModel.getTimestates();
        String timestates = "";

        // Each time state is followed by a newline, for example ["A", "B"] gives "A\nB\n"; the
        // check below cuts the trailing one to give "A\nB", and an empty list gives "".
        Iterator<String> iter = timestateList.iterator();
        
        while( iter.hasNext() )
        {
            timestates += iter.next() + "\n";
        }

        holder.title.setText( downloadedDocumentViewModel.getTitle() );
        holder.fullTitle.setText( downloadedDocumentViewModel.getFullTitle() );

        holder.downloadTime.setText( downloadedDocumentViewModel.getDownloadDate() );

        // az utolso sortores nelkul
        if( timestates.length() > 0 )
            holder.timestates.setText( timestates.substring( 0, timestates.length() - 1 ) );
        else   // nincs idosav
            holder.timestates.setText( "" );

        holder.setPos( position );
    }

    @Override
    public int getItemCount()
    {
        return downloadedDocumentList.size();
    }

    public class OpenClickListener implements View.OnClickListener
    {
        /**
         * Position captured at bind time; it stays correct because every delete calls
         * notifyDataSetChanged, which rebinds visible rows with new listeners.
         */
        private int pos;

        public OpenClickListener( int pos )
        {
            this.pos = pos;
        }

        @Override
        public void onClick( View v )
        {

            DownloadedDocumentViewModel ddvm = downloadedDocumentList.get( pos );

            Integer dbnum = ddvm.getDbnum();
            String docId = ddvm.getDocid();

            // Opens the stored document in DocumentActivity, passing its id and database number as
            // extras.
            Intent dIntent = new Intent( v.getContext(), DocumentActivity.class );

            dIntent.putExtra( "PARAM_DOCUMENT_ID", docId );
            dIntent.putExtra( "PARAM_DBNUM", dbnum );
            dIntent.putExtra( "PARAM_GETTIMESTATES", 1 );
            dIntent.putExtra( "PARAM_FIRSTID", 0 );
            dIntent.putExtra( "PARAM_LASTID", 0 );
            dIntent.putExtra( "PARAM_GETTITLE", 1 );
            // jelzi, hogy letoltott dokumentum
            dIntent.putExtra( "PARAM_INT_OFFLINEMODE", 1 );

            v.getContext().startActivity( dIntent );
        }
    }

    public class DeleteClickListener implements   View.OnClickListener
    {
        private int pos;

        public DeleteClickListener( int pos )
        {
            this.pos = pos;
        }

        @Override
        public void onClick( final View v )
        {            
            // Id and dbnum are read before removal, while pos still points at this item.
            DownloadedDocumentViewModel ddvm = downloadedDocumentList.get( pos );
            Integer dbnum = ddvm.getDbnum();
            String docId = ddvm.getDocid();

            try
            {
                // The row leaves the list before the database call is made; the database outcome
                // is only reported by toast and never restores the row.
                downloadedDocumentList.remove( pos );
                // The remove manager is selected by docId followed by dbnum as text, for example
                // docId "A7" and dbnum 3 give "A73".
                Observable<Boolean> ddRemoveObs = DownloadedDocumentDBRemoveManager.getInstance( docId + dbnum ).removeDownloadedDoc( ddvm );

                ddRemoveSub = subscribeToDownloadedDocumentRemove( ddRemoveObs, v.getContext() );

            }
            catch( Exception ex )
            {
            }

            // A full refresh rebinds every visible row, so its listeners get the shifted
            // positions.
            notifyDataSetChanged();
        }
    }
    
    /**
     * The context comes from the clicked view, so the toasts can still be shown after the list has
     * changed.
     */
    private Subscription subscribeToDownloadedDocumentRemove( Observable<Boolean> removeObservable, final Context context )
    {
        return removeObservable.subscribe( new Subscriber<Boolean>()
        {
            @Override
            public void onCompleted()
            {
                unsubscribe(); //leiratkozunk
            }

            @Override
            public void onError( Throwable e )
            {
                // A failed removal only shows a centred toast; the row is already gone from the
                // list.
                Toast t = Toast.makeText( context, R.string.downloads_delete_failed_toast, Toast.LENGTH_SHORT );
                t.setGravity( Gravity.CENTER, 0, 0 );
                t.show();
            }

            @Override
            public void onNext( Boolean removed )
            {
                // Any non-null result, true or false, shows the completion toast; null shows none.
                if( removed != null ){
                    Toast t = Toast.makeText( context, R.string.downloads_delete_complete_toast, Toast.LENGTH_SHORT );
                    t.setGravity( Gravity.CENTER, 0, 0 );
                    t.show();
                }
            }
        } );
    }
}
