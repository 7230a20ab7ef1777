/*
 * Shows a news screen whose title is a string resource followed by the installed app's version
 * name, records the version through PrefManager, and closes when the start button is pressed.
 * ButterKnife.bind fills the three view fields, so every use of them must come after that call. A
 * one-shot global layout listener then sets the news panel's height to the height of the window's
 * content area, once real sizes are known.
 */
package hu.sytalin.jogtarmobil.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import hu.sytalin.jogtarmobil.R;
import hu.sytalin.jogtarmobil.bl.PrefManager;
import hu.sytalin.jogtarmobil.ui.base.BaseActivity;

public class NewsActivity extends BaseActivity {
    private static final String TAG = "hu.sytalin.jogtarmobil.ui.NewsActivity";

    @BindView(R.id.news_title) TextView title;
    @BindView(R.id.news_panel) RelativeLayout newsPanelRL;
    @BindView(R.id.news_scroll) ScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        ButterKnife.bind(this);

        TextView mainTitle = findViewById(R.id.news_main_title);
        // The font is loaded from assets on each creation, and Typeface.createFromAsset throws if
        // the file is not found.
        mainTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/franziskapro-bookitalic.otf"));

        PackageInfo pinfo = null;
        try {
            pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }

        // If the package lookup failed, pinfo stays null and the title becomes the resource text
        // plus a single trailing space.
        String version = pinfo == null ? "" : pinfo.versionName;
        String text = getResources().getString(R.string.news_title_text);
        title.setText(text + " " + version);

        // This runs in every onCreate, so a recreation such as a rotation calls it again.
        PrefManager.getInstance().saveVersion();

        // Stretch the panel to the full content height once the layout is known
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Heights read before the first layout pass are zero, which is why this runs
                // inside onGlobalLayout rather than directly in onCreate.
                View window = getWindow().findViewById(Window.ID_ANDROID_CONTENT);
                ViewGroup.LayoutParams params = newsPanelRL.getLayoutParams();
                // Only the height is changed; if the panel has no layout params yet, nothing is
                // resized, but the listener is still removed.
                if (params != null) {
                    params.height = window.getHeight();
                    newsPanelRL.setLayoutParams(params);
                }

                // Removing the listener makes the resize run once; otherwise setLayoutParams would
                // start another layout pass and call this again each time.
                scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @OnClick(R.id.news_start_button)
    public void onStartClicked() {
        // Finishing returns to whatever screen started this one.
        finish();
    }
}
