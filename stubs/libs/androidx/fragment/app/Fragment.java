// Stand-in for androidx.fragment's Fragment: a part of a FragmentActivity's screen. Its
// FragmentManager attaches it to the activity, calls onCreate, then onCreateView with the
// container once the activity has started, and puts the returned view in the container; when
// setHasOptionsMenu(true) was called, the activity hands it its options menu and the menu's clicks.
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    static final int INICIAL = 0, CRIADO = 1, COM_VIEW = 2;

    int estado = INICIAL;
    FragmentActivity host;
    int containerId;
    boolean adicionado;
    boolean temMenu;
    View view;
    private Bundle arguments;

    public void setArguments(Bundle args) {
        arguments = args;
    }

    public final Bundle getArguments() {
        return arguments;
    }

    public final FragmentActivity getActivity() {
        return host;
    }

    public Context getContext() {
        return host;
    }

    public final Resources getResources() {
        return host.getResources();
    }

    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    public void startActivity(Intent intent) {
        host.startActivity(intent);
    }

    public void setHasOptionsMenu(boolean hasMenu) {
        if (temMenu != hasMenu) {
            temMenu = hasMenu;
            if (host != null && adicionado) host.invalidateOptionsMenu();
        }
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }
}
