// Stand-in for androidx.fragment's FragmentActivity: an Activity hosting fragments through its
// FragmentManager. Fragments are created with the activity and get their views once it has
// started (pending transactions run by onStart at the latest) and are destroyed with it; fragments
// with an options menu add to it and get its item clicks; Back pops the fragment back stack before
// finishing.
package androidx.fragment.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

public class FragmentActivity extends Activity {
    private final FragmentManager fragmentManager = new FragmentManager(this);

    public FragmentManager getSupportFragmentManager() {
        return fragmentManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager.mudarEstado(Fragment.CRIADO);
    }

    @Override
    protected void onStart() {
        super.onStart();
        fragmentManager.executarPendentes();
        fragmentManager.mudarEstado(Fragment.COM_VIEW);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fragmentManager.mudarEstado(Fragment.INICIAL);
    }

    @Override
    public void onBackPressed() {
        if (!fragmentManager.voltar()) super.onBackPressed();
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        boolean mostrar = super.onCreatePanelMenu(featureId, menu);
        if (featureId == Window.FEATURE_OPTIONS_PANEL) {
            for (Fragment f : fragmentManager.adicionados()) {
                if (f.temMenu) {
                    f.onCreateOptionsMenu(menu, getMenuInflater());
                    mostrar = true;
                }
            }
        }
        return mostrar;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        if (super.onMenuItemSelected(featureId, item)) return true;
        if (featureId == Window.FEATURE_OPTIONS_PANEL) {
            for (Fragment f : fragmentManager.adicionados()) {
                if (f.temMenu && f.onOptionsItemSelected(item)) return true;
            }
        }
        return false;
    }
}
