/*
 * Collects search criteria (year, number, paragraph and a publisher picked on a separate selector
 * screen) and opens SearchActivity with them as intent extras. showPublishers starts the selector
 * for a result under REQUEST_PUBLISHER, and onActivityResult copies the returned name to the label
 * and the id to publisherID. The label text and the id are written to the saved-state bundle, so a
 * recreated view gets both back. search() checks only the year before starting; number and
 * paragraph pass through as typed.
 */
package hu.sytalin.jogtarmobil.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import hu.sytalin.jogtarmobil.R;
import hu.sytalin.jogtarmobil.ui.base.BaseActivity;
import hu.sytalin.jogtarmobil.ui.base.BaseFragment;

public class SearchFragment extends BaseFragment {

    private static final String TAG = "hu.sytalin.jogtarmobil.ui.SearchFragment";
    /**
     * Request code that matches the selector's reply in onActivityResult to the
     * startActivityForResult call in showPublishers.
     */
    private static final int REQUEST_PUBLISHER = 233;


    /**
     * Publisher id from the selector. It stays null until a selection returns one, is kept over
     * recreation, and is passed to the search unchanged.
     */
    private String publisherID;
    /**
     * These four views are assigned by ButterKnife.bind in onCreateView and set back to null by
     * the binding's unbind, so they can be used only while the view is bound.
     */
    @BindView(R.id.search_year)
    TextView searchYear;
    @BindView(R.id.search_num)
    TextView searchNum;
    @BindView(R.id.search_para)
    TextView searchParagraph ;
    @BindView(R.id.search_publisher)
    TextView searchPublisher;

    @Override
    public int getTitleId() {
        return R.string.Toolbar_Title_Search;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_search, container, false);


        // Binding has to run before any view field is touched below, because until then the fields
        // are null.
        ButterKnife.bind(this,v);

        // On first creation the publisher label shows the "all" element name. After recreation it
        // shows the saved label, or the same name if the key is absent, and the saved id is back.
        if (savedInstanceState == null) {
            searchPublisher.setText(getResources().getString(R.string.publisher_all_element_name));
        } else {
            searchPublisher.setText(savedInstanceState.getString(PUBLISHER_NAME_KEY, getResources().getString(R.string.publisher_all_element_name)));
            publisherID = savedInstanceState.getString(PUBLISHER_ID_KEY);
        }
        // Focus goes to the year field and the keyboard is raised, so typing can start at once.
        searchYear.requestFocus();
        BaseActivity.showSoftKeyboard(getActivity());
        return v;
    }

    /**
     * Bundle key for the publisher label text; the restore in onCreateView falls back to the "all"
     * name when this key is missing.
     */
    private static final String PUBLISHER_NAME_KEY = "searchPublisher";

    /**
     * Bundle key for the publisher id written in onSaveInstanceState.
     */
    private static final String PUBLISHER_ID_KEY = "publisherID";

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // handle rotation - save state of selected publisher
        if(outState!=null && searchPublisher != null) {
            outState.putString(PUBLISHER_NAME_KEY, searchPublisher.getText().toString());
            outState.putString(PUBLISHER_ID_KEY, publisherID);
        }
    }

    @OnClick({R.id.search_publisher})
    public void showPublishers(){
        BaseActivity.hideSoftKeyboard(getActivity());
        Intent publisherSelectorIntent = new Intent(getActivity(),PublisherSelectorActivity.class);
        startActivityForResult(publisherSelectorIntent,REQUEST_PUBLISHER);
    }
    /**
     * The image next to the label opens the same selector by delegating to showPublishers.
     */
    @OnClick(R.id.search_publisher_open_image)
    public void showPublishersViaImage(){
        showPublishers();
    }


    @OnClick({R.id.search_search_btn})
    public void search(){

        BaseActivity.hideSoftKeyboard(getActivity());
        // validations
        Boolean valid = true;
        // valid year
        String year = searchYear.getText().toString();
        String numberStr = searchNum.getText().toString();
        String paragraphStr = searchParagraph.getText().toString();

        // Year rule: an empty field passes; otherwise the text must parse as an int in 0..9999.
        // Example: "2024" passes; "12345" parses but fails the range and shows the format-error
        // toast; "20a4" throws NumberFormatException and shows the not-a-number toast. Either
        // failure sets valid to false.
        try {
            if (year != null && !year.equals("")) {
                int yearint = Integer.parseInt(year);
                if (!(yearint >= 0 && yearint <= 9999)) {
                    valid = false;
                    Toast toast = Toast.makeText(getActivity(), R.string.search_year_format_error, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        } catch (NumberFormatException e) {
            valid = false;
            Toast toast = Toast.makeText(getActivity(), R.string.search_year_format_notnumber, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }

        // The intent is built whatever the outcome of the check; only the valid test at the end
        // decides whether it is started.
        Intent searchIntent = new Intent(getActivity(), SearchActivity.class);
        // Paging extras: start from index 0 and ask for 50 pieces.
        searchIntent.putExtra(SearchActivity.PARAM_INT_FROM,0);
        searchIntent.putExtra(SearchActivity.PARAM_INT_PIECES,50);
        searchIntent.putExtra(SearchActivity.PARAM_STRING_YEAR,year);
        searchIntent.putExtra(SearchActivity.PARAM_STRING_NUM,numberStr);

        // publisherID stays null until a selection returns an id, and in that case the label still
        // shows the "all" name.
        searchIntent.putExtra(SearchActivity.PARAM_STRING_PUBLISHER,publisherID);
        searchIntent.putExtra(SearchActivity.PARAM_STRING_PARAGRAPH,paragraphStr);

        // Fixed flags: the gazette-state, future and past searches are set to 1 and only-hits to
        // 0; the form has no control for them.
        searchIntent.putExtra(SearchActivity.PARAM_INT_GAZETTESTATESEARCH,1);
        searchIntent.putExtra(SearchActivity.PARAM_INT_FUTURESEARCH,1);
        searchIntent.putExtra(SearchActivity.PARAM_INT_PASTSEARCH,1);
        searchIntent.putExtra(SearchActivity.PARAM_INT_ONLYHITS,0);

        if(valid) {
            startActivity(searchIntent);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only REQUEST_PUBLISHER is handled, and any returned data intent is applied whatever the
        // result code.
        switch (requestCode) {
            case REQUEST_PUBLISHER:
                if (data != null) {
                    String publisherName = data.getStringExtra("RESULT_STR_PUBLISHER_NAME");
                    // The id is overwritten even when its extra is missing, which sets publisherID
                    // to null. A missing name leaves the label's old text in place.
                    publisherID = data.getStringExtra("RESULT_STR_PUBLISHER_ID");
                    if (publisherName != null) {
                        searchPublisher.setText(publisherName);
                    }
                }
                break;
        }
    }

}
