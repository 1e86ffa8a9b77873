package com.elnorix.GermanShepherdDogAG;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * Base class of the app's screens: sets the screen's content view, makes its toolbar the app bar
 * and shows Up there when the screen's parent can be reached. Up leaves the screen, like Back.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    public static class ActivityHelper {
        /** Whether the platform has the named theme family; "material" exists from API 21 on. */
        public static boolean isThemeSupported(Context context, String theme) {
            // Any other theme name gives false, whatever the API level.
            return "material".equals(theme) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before findViewById, since the toolbar comes from the screen's layout.
        setContentView();
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Without an enabled toolbar, the theme's own action bar stays, and getSupportActionBar
        // may then give null.
        if (isToolbarEnabled() && toolbar != null) {
            setSupportActionBar(toolbar);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    protected void setToolbarTitle(int titleRes) {
        setTitle(titleRes);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes this screen rather than starting its parent, so the screen below it on the
        // back stack shows again.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Called when the screen's ads are to be loaded later than onCreate; nothing to do here. */
    public void onDelayedAdLoad() {
    }

    protected abstract void setContentView();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean isParentReachable();

    public abstract String[] getParentClassNamesArray();
}
