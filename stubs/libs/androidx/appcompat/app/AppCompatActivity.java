// Stand-in for androidx.appcompat's AppCompatActivity: a FragmentActivity whose support action bar
// wraps the platform action bar of its (platform) theme; null when the theme has none.
package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
    private ActionBar actionBar;

    public ActionBar getSupportActionBar() {
        if (actionBar == null && getActionBar() != null) actionBar = new ActionBar(getActionBar());
        return actionBar;
    }
}
