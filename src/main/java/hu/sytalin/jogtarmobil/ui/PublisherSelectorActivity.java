/*
 * Lets the user pick a publisher from a list loaded from the database through
 * PublisherDBLoadManager, filter it by name with the toolbar search view, and return the choice to
 * the caller as an activity result. Loaded rows go into two lists: publishers keeps the full set,
 * while publisherAdapterSource backs the adapter and is rebuilt by each search. On a recreation
 * the activity subscribes to the manager's existing results instead of starting a new load, and
 * onDestroy drops the subscription. A tap puts the name and a combined id into the result intent
 * and finishes.
 */
package hu.sytalin.jogtarmobil.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import hu.sytalin.jogtarmobil.R;
import hu.sytalin.jogtarmobil.bl.adapter.PublisherListAdapter;
import hu.sytalin.jogtarmobil.bl.manager.rx.db.PublisherDBLoadManager;
import hu.sytalin.jogtarmobil.bo.db.Publisher;
import hu.sytalin.jogtarmobil.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class PublisherSelectorActivity extends BaseActivity {
    private static final String TAG = "hu.sytalin.jogtarmobil.ui.PublisherSelectorActivity";

    @BindView(R.id.publisher_act_list_view) ListView listView;
    @BindView(R.id.publisher_progressbar) ProgressBar progressBar;
    @BindView(R.id.publisher_toolbar) Toolbar toolbar;
    @BindView(R.id.publisher_navbar_title) TextView navTitle;

    /**
     * Extra keys under which the chosen publisher's name and combined id are put into the result
     * intent.
     */
    public static final String RESULT_STR_PUBLISHER_ID = "RESULT_STR_PUBLISHER_ID";
    public static final String RESULT_STR_PUBLISHER_NAME = "RESULT_STR_PUBLISHER_NAME";

    private PublisherListAdapter adapter;

    /**
     * Backing list shared with the adapter; it is changed in place with clear and addAll, never
     * replaced, because the adapter was built with this instance.
     */
    private List<Publisher> publisherAdapterSource;
    /**
     * Full unfiltered list that search reads from, so a shorter query can widen the shown list
     * again.
     */
    private List<Publisher> publishers;

    /**
     * Held so onDestroy can stop deliveries into this activity's views.
     */
    private Subscription publisherLoaderSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publisher_selector);
        ButterKnife.bind(this);

        publisherAdapterSource = new ArrayList<>();
        publishers = new ArrayList<>();
        adapter = new PublisherListAdapter(this, publisherAdapterSource);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new PublisherItemClickListener());

        setSupportActionBar(toolbar);
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Hidden again by the first non-null result or by an error.
        progressBar.setVisibility(View.VISIBLE);

        // A fresh start begins the DB load, and so does a recreation when the manager holds no
        // results. Otherwise the activity reattaches to the manager's results instead of reloading.
        if (savedInstanceState == null || PublisherDBLoadManager.getInstance().getResults() == null) {
            Observable<List<Publisher>> results = PublisherDBLoadManager.getInstance().loadPublishersFromDB();
            publisherLoaderSubscription = subscribeToPublisherLoad(results);
        } else {
            // This branch runs only when getResults() was non-null just above; the value is
            // fetched again and rechecked before subscribing.
            Observable<List<Publisher>> results = PublisherDBLoadManager.getInstance().getResults();
            if (results != null) {
                publisherLoaderSubscription = subscribeToPublisherLoad(results);
            }
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);

        // If the action view of action_search is not this appcompat SearchView class, the cast
        // throws.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setOnQueryTextListener(new SearchTextListener());

        return true;
    }

    @Override
    public void onDestroy() {
        // Unsubscribing before super.onDestroy keeps callbacks from touching views of a destroyed
        // activity.
        if (publisherLoaderSubscription != null && !publisherLoaderSubscription.isUnsubscribed()) {
            publisherLoaderSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up behaves like Back, so no result is set and the caller receives RESULT_CANCELED.
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Rebuilds the shown list from publishers in their original order: an empty text keeps every
     * entry, otherwise a publisher stays if its name contains the text ignoring case, e.g. "kiad"
     * keeps a name containing "Kiadó".
     */
    public void search(String text) {
        publisherAdapterSource.clear();

        for (Publisher publisher : publishers) {
            if ("".equals(text) || publisher.getMegnevezes().toLowerCase().contains(text.toLowerCase())) {
                publisherAdapterSource.add(publisher);
            }
        }

        adapter.notifyDataSetChanged();
    }

    private Subscription subscribeToPublisherLoad(Observable<List<Publisher>> results) {
        return results.subscribe(new Subscriber<List<Publisher>>() {
            @Override
            public void onCompleted() {
                // Releases the subscription once the stream has finished.
                unsubscribe();
            }

            @Override
            public void onError(Throwable e) {
                // On error only the progress bar is hidden; the list keeps whatever it held,
                // possibly nothing.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onNext(List<Publisher> result) {
                // Each non-null emission is appended to both lists; a null emission changes
                // nothing and leaves the progress bar visible.
                if (result != null) {
                    publisherAdapterSource.addAll(result);
                    publishers.addAll(result);
                    adapter.notifyDataSetChanged();
                    progressBar.setVisibility(View.GONE);
                }

            }
        });
    }

    private class PublisherItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The item comes from the adapter's current, possibly filtered list, so the position
            // matches what is on screen.
            Publisher publisher = (Publisher) parent.getItemAtPosition(position);

            // If either part is null the returned id is an empty string; otherwise it is getNegy()
            // + getKiterj().
            String kiadoErvenyes = publisher.getNegy() == null || publisher.getKiterj() == null ? "" : (publisher.getNegy() + publisher.getKiterj());

            Intent intent = new Intent();
            intent.putExtra(RESULT_STR_PUBLISHER_NAME, publisher.getMegnevezes());
            intent.putExtra(RESULT_STR_PUBLISHER_ID, kiadoErvenyes);

            // When this activity is embedded in a parent, the result is set on the parent activity
            // instead.
            if (getParent() == null) {
                setResult(Activity.RESULT_OK, intent);
            } else {
                getParent().setResult(Activity.RESULT_OK, intent);
            }

            finish();
        }
    }

    private class SearchTextListener implements SearchView.OnQueryTextListener {

        @Override
        public boolean onQueryTextSubmit(String s) {
            search(s);
            // Returning false leaves the SearchView's default submit handling in place; the list
            // is already filtered by then.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String s) {
            search(s);
            // Filtering on every change keeps the list in step with each keystroke, and true marks
            // the change as handled.
            return true;
        }
    }
}
