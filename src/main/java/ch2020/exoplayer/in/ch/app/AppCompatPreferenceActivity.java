package ch2020.exoplayer.in.ch.app;

import android.preference.PreferenceActivity;

import androidx.appcompat.app.ActionBar;

/**
 * A PreferenceActivity with the support action bar, the base of the settings screen.
 */
public abstract class AppCompatPreferenceActivity extends PreferenceActivity {

    private ActionBar actionBar;

    /** The window's action bar, null when the theme has none. */
    public ActionBar getSupportActionBar() {
        if (actionBar == null && getActionBar() != null) {
            actionBar = new ActionBar(getActionBar());
        }
        return actionBar;
    }
}
