/*
 * Shows a searchable list of Abbreviation records loaded through AbbreviationDBLoadManager, and
 * opens DocumentActivity for a tapped row. onCreateView binds the views, creates two lists and an
 * adapter over the second, then subscribes to an observable from the manager. Each batch that
 * observable emits is appended to both lists. abbrevList keeps every loaded item, while
 * abbrevAdapterSource is the filtered copy the adapter draws, and search rebuilds it from
 * abbrevList. The subscription is kept until onDestroy so that a pending load can be cancelled.
 */
package hu.sytalin.jogtarmobil.ui.abbreviation;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import hu.sytalin.jogtarmobil.App;
import hu.sytalin.jogtarmobil.R;
import hu.sytalin.jogtarmobil.bl.manager.rx.db.AbbreviationDBLoadManager;
import hu.sytalin.jogtarmobil.bo.db.Abbreviation;
import hu.sytalin.jogtarmobil.ui.DocumentActivity;
import hu.sytalin.jogtarmobil.ui.ISearchable;
import hu.sytalin.jogtarmobil.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

/**
 * Implements ISearchable through search and getSearchHint, and supplies the getTitleId that
 * BaseFragment requires.
 */
public class AbbreviationFragment extends BaseFragment implements ISearchable {

    @BindView(R.id.abbreviation_list_view)
    ListView listView;

    @BindView(R.id.abbreviation_progressbar)
    ProgressBar progressBar;

    @BindView(R.id.abbreviation_framelayout)
    FrameLayout frameLayout;

    /**
     * Every item received from the loader, in arrival order; search filters from this list and
     * never changes it.
     */
    private List<Abbreviation> abbrevList = null;
    /**
     * The adapter holds this list by reference, so filling or clearing it and then calling
     * notifyDataSetChanged changes what the ListView shows.
     */
    private List<Abbreviation> abbrevAdapterSource = null;
    private AbbreviationListAdapter abbrevAdapter;
    /**
     * Kept so that onDestroy can unsubscribe a load still running when the fragment goes away.
     */
    private Subscription abbreviationLoaderSubscription;

    private static final String TAG = "hu.sytalin.jogtarmobil.ui.abbreviation.AbbreviationFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_abbreviation, container, false);
        ButterKnife.bind(this, view);


        // Both lists are recreated on each onCreateView, so a new view starts empty and is filled
        // again by the subscription below.
        abbrevList = new ArrayList<>();
        abbrevAdapterSource = new ArrayList<>();
        abbrevAdapter = new AbbreviationListAdapter(getActivity(), abbrevAdapterSource);

        listView.setAdapter(abbrevAdapter);
        listView.setOnItemClickListener(new AbbreviationItemClickListener());


        // A fresh start always queries the database, and so does a recreation when the manager's
        // getResults is null. Otherwise the fragment reattaches to what getResults returns.
        if (savedInstanceState == null || AbbreviationDBLoadManager.getInstance().getResults() == null) {
            abbreviationLoaderSubscription = subscribeToAbbreviationLoad(AbbreviationDBLoadManager.getInstance().loadAbbreviationsFromDB());
            // The spinner is shown only when a query starts here; onNext or onError hides it.
            progressBar.setVisibility(View.VISIBLE);
            // SRC_IN keeps the spinner's shape and replaces its color with cerulean.
            progressBar.getIndeterminateDrawable().setColorFilter(
                    ContextCompat.getColor(getActivity(), R.color.cerulean), PorterDuff.Mode.SRC_IN);
        } else {
            Observable<List<Abbreviation>> abbrResult = AbbreviationDBLoadManager.getInstance().getResults();
            if (abbrResult != null) {
                abbreviationLoaderSubscription = subscribeToAbbreviationLoad(abbrResult);
            }
        }

        return view;
    }

    @Override
    public void onDestroy() {

        // Skips the call when no load was started or when the subscriber already unsubscribed
        // itself in onCompleted.
        if (abbreviationLoaderSubscription != null && !abbreviationLoaderSubscription.isUnsubscribed()) {
            abbreviationLoaderSubscription.unsubscribe();
        }

        super.onDestroy();
    }

    @Override
    public void search(String keyword) {
        // Does nothing before onCreateView has created the lists.
        if (abbrevAdapterSource != null) {
            abbrevAdapterSource.clear();
            for (Abbreviation item : abbrevList) {
                // An empty keyword keeps every item; otherwise the test is a case-insensitive
                // substring match on getMegnevezes, so the keyword "ab" keeps both "Xab" and
                // "XAB".
                if ("".equals(keyword) || (item.getMegnevezes().toLowerCase().contains(keyword.toLowerCase()))) {
                    abbrevAdapterSource.add(item);
                }
            }

            // The adapter's override recomputes its letter headers from the filtered list before
            // the ListView redraws.
            abbrevAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public String getSearchHint() {
        return App.getContext().getResources().getString(R.string.abbr_search_hint);
    }

    /**
     * Returns the subscription so the caller can cancel it; the subscriber writes straight into
     * the fragment's lists and views.
     */
    private Subscription subscribeToAbbreviationLoad(Observable<List<Abbreviation>> abbreviationObservable) {
        return abbreviationObservable
                .subscribe(new Subscriber<List<Abbreviation>>() {
                    @Override
                    public void onCompleted() {
                        // Releases the subscriber once the stream ends, so onDestroy later finds
                        // it already unsubscribed.
                        unsubscribe();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only the spinner is hidden; the list keeps whatever it
                        // already had and no message is shown.
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(List<Abbreviation> abbreviations) {
                        // A null batch is ignored and leaves the spinner as it was.
                        if (abbreviations != null) {

                            // Batches are appended to earlier ones, not swapped in, in both the
                            // full list and the displayed list.
                            abbrevList.addAll(abbreviations);
                            abbrevAdapterSource.addAll(abbreviations);
                            abbrevAdapter.notifyDataSetChanged();
                            progressBar.setVisibility(View.GONE);

                        }
                    }
                });
    }

    @Override
    public int getTitleId() {
        return R.string.Toolbar_Title_Abbreviation;
    }

    private class AbbreviationItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The ListView asks its adapter, which returns the entry of the filtered list at this
            // position.
            Abbreviation abbreviation = (Abbreviation) parent.getItemAtPosition(position);

            Intent intent = new Intent(AbbreviationFragment.this.getActivity(), DocumentActivity.class);

            // Passes the item's docid, plus fixed values for the other options, under the keys
            // given here.
            intent.putExtra("PARAM_DOCUMENT_ID", abbreviation.getDocid());
            intent.putExtra("PARAM_GETTIMESTATES", 1);
            intent.putExtra("PARAM_FIRSTID", 0);
            intent.putExtra("PARAM_LASTID", 0);
            intent.putExtra("PARAM_GETTITLE", 1);
            startActivity(intent);
        }
    }
}
