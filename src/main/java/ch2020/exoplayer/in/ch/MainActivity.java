/*
 * Hosts the main screen. Each bottom-navigation tab swaps a newly built fragment into
 * frame_container, and the options menu starts the other screens. On a first start, onCreate adds
 * the menu items and attaches the listener. It then lets CheckPacote hide tabs and selects the
 * first visible one. Selecting that item calls the listener, which loads the first fragment. On a
 * recreated activity the fragment manager restores the shown fragment, so nothing is selected
 * again.
 */
package ch2020.exoplayer.in.ch;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import ch2020.exoplayer.in.ch.fragment.FavoritosFragment;
import ch2020.exoplayer.in.ch.fragment.FilmesFragment;
import ch2020.exoplayer.in.ch.fragment.RadioFragment;
import ch2020.exoplayer.in.ch.utils.CheckPacote;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Main screen: the action bar, the tabs shown in frame_container and the bottom navigation that
 * switches them. The first tab is the first section the package includes. The options menu
 * opens the settings, parental control and account information screens.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Each tap builds a new fragment, so a tab's state is not kept when the user switches away and
     * back. Returning true lets the bar mark the item as selected.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            // One case per tab.
            switch (item.getItemId()) {
                case R.id.navigation_filmes:
                    loadFragment(new FilmesFragment());
                    return true;
                case R.id.navigation_radio:
                    loadFragment(new RadioFragment());
                    return true;
                case R.id.navigation_favoritos:
                    loadFragment(new FavoritosFragment());
                    return true;
            }
            // An unknown id returns false, so the bar leaves the current selection unchanged.
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        BottomNavigationView navigation = findViewById(R.id.navigation);
        // The items must exist before the listener, CheckPacote and the loop below work on them.
        navigation.inflateMenu(R.menu.navigation);
        // Set before setSelectedItemId below, because that call reports the selection to this
        // listener, which is what loads the first fragment.
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        if (savedInstanceState == null) {
            // Tabs the package lacks are hidden; the first one left opens (none when none is left).
            new CheckPacote().Pacotes(this, navigation, 0);
            // For example, if CheckPacote hid the films item and the radio item is visible, the
            // radio id is selected and RadioFragment opens.
            for (int i = 0; i < navigation.getMenu().size(); i++) {
                if (navigation.getMenu().getItem(i).isVisible()) {
                    navigation.setSelectedItemId(navigation.getMenu().getItem(i).getItemId());
                    break;
                }
            }
        }
    }

    /**
     * Replaces whatever fragment the container holds. The transaction is not added to the back
     * stack, so Back leaves the activity rather than returning to the previous tab.
     */
    private void loadFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_principal, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_configuracoes:
                startActivity(new Intent(this, Configuracoes.class));
                return true;
            case R.id.menu_controle_pais:
                startActivity(new Intent(this, ControlePais.class));
                return true;
            case R.id.menu_informacoes:
                startActivity(new Intent(this, Informacoes.class));
                return true;
        }
        // Items not handled here, such as the home button, go to the superclass.
        return super.onOptionsItemSelected(item);
    }
}
