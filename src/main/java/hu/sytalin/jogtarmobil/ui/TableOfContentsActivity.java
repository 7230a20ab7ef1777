/*
 * Shows the table of contents for one document on its own screen and reports the chosen paragraph
 * back to the caller. onCreate picks a light theme in offline mode and a dark one otherwise, then
 * forwards the caller's document id, time state, database number and offline flag to a
 * TableOfContentsFragment. When the fragment calls paragraphSelected, the paragraph id is returned
 * with RESULT_OK and the activity finishes. Back and the toolbar's home button finish without
 * setting a result, so the caller receives RESULT_CANCELED.
 */
package hu.sytalin.jogtarmobil.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import hu.sytalin.jogtarmobil.R;
import hu.sytalin.jogtarmobil.ui.base.BaseActivity;

public class TableOfContentsActivity extends BaseActivity implements ITableOfContentContainerActivity {
    public static final String PARAM_STR_DOCID = "PARAM_STR_DOCID";
    public static final String PARAM_STR_TIMESTATE = "PARAM_STR_TIMESTATE";
    public static final String PARAM_INT_DBNUM = "PARAM_INT_DBNUM";
    public static final String PARAM_INT_OFFLINE = "PARAM_INT_OFFLINE";
    public static final String RESULT_STR_PARAID = "RESULT_STR_PARAID";

    @BindView(R.id.TOC_ACT_toolbar)
    Toolbar toolbar;

    private boolean offlineMode = false;

    public TableOfContentsActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Any positive PARAM_INT_OFFLINE counts as offline. A missing extra reads as 0, which
        // means online.
        if (getIntent().getIntExtra(PARAM_INT_OFFLINE,0) > 0)
            offlineMode = true;
        else
            offlineMode = false;

        // setTheme runs before super.onCreate and setContentView so the theme applies to the
        // inflated layout.
        if (offlineMode){
            setTheme(R.style.AppTheme_Light);
        }else {
            setTheme(R.style.AppTheme_Dark);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_table_of_contents);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        // A missing string extra is forwarded as null. If creating or attaching the fragment
        // throws, the stack trace is printed and the activity stays open with no fragment.
        try {

            TableOfContentsFragment fragment = TableOfContentsFragment.class.newInstance();
            Bundle args = new Bundle();
            args.putString(PARAM_STR_DOCID, getIntent().getStringExtra(PARAM_STR_DOCID));
            args.putString(PARAM_STR_TIMESTATE, getIntent().getStringExtra(PARAM_STR_TIMESTATE));
            args.putInt(PARAM_INT_DBNUM, getIntent().getIntExtra(PARAM_INT_DBNUM,0));
            args.putInt(PARAM_INT_OFFLINE, getIntent().getIntExtra(PARAM_INT_OFFLINE, 0));
            fragment.setArguments(args);

            changeFragment(fragment, R.id.TOC_ACT_content);

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Home goes through onBackPressed, which finishes the activity; super is still called
            // afterwards.
            case android.R.id.home:
                this.onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void hideToc() {
    }

    @Override
    public void paragraphSelected(String paraID) {
        Intent data = new Intent();
        data.putExtra(RESULT_STR_PARAID, paraID);

        // When this activity is embedded in a parent activity, the result must be set on the
        // parent to reach the caller.
        if (getParent() == null) {
            setResult(Activity.RESULT_OK, data);
        } else {
            getParent().setResult(Activity.RESULT_OK, data);
        }

        finish();
    }
}
