/*
 * Checks that `MainActivity` picks its first tab and visible tabs from the package field of the
 * `dados` row. It also checks that the options menu opens the three settings screens, and that
 * both activities come back after recreation. The public static helpers `menu`, `cartao` and
 * `textos` are shared with other test classes to read the toolbar menu and list cards.
 */
package ch2020.exoplayer.in.ch;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ch2020.exoplayer.in.ch.database.DadosOpenHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The options menu as the action bar shows it. */
    public static Menu menu(Activity tela) {
        // Runs pending main-looper work first, so the toolbar's menu has been built before it is
        // read.
        ShadowLooper.idleMainLooper();
        return ((Toolbar) tela.findViewById(R.id.action_bar)).getMenu();
    }

    /** Card `posicao` of a list as its adapter makes it, whether or not the list has laid it out. */
    public static View cartao(RecyclerView lista, int posicao) {
        RecyclerView.Adapter adapter = lista.getAdapter();
        // Asks the adapter for the view type at that position, so footer and item positions each
        // get the matching holder.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(lista, adapter.getItemViewType(posicao));
        adapter.bindViewHolder(holder, posicao);
        return holder.itemView;
    }

    /** The text of view `id` on each card of the list (the loading footer has none). */
    public static List<String> textos(RecyclerView lista, int id) {
        List<String> textos = new ArrayList<>();
        for (int i = 0; i < lista.getAdapter().getItemCount(); i++) {
            TextView v = cartao(lista, i).findViewById(id);
            if (v != null) textos.add(v.getText().toString());
        }
        return textos;
    }

    @Test
    public void primeiraAbaSegueOPacoteEMenuAbreAsTelas() {
        SQLiteDatabase db = new DadosOpenHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // The package has only the radio (5): the screen opens on it, with its tab alone.
        db.execSQL("INSERT INTO dados (id, usuario, pacote, tela, tela_layout) VALUES (1, 'teste', '5', 3, 1)");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Menu navegacao = ((BottomNavigationView) main.findViewById(R.id.navigation)).getMenu();
        assertTrue(navegacao.findItem(R.id.navigation_radio).isChecked());
        assertTrue(main.findViewById(R.id.IDTodasasCategoriasRadios).isShown());
        assertFalse(navegacao.findItem(R.id.navigation_filmes).isVisible());
        assertFalse(navegacao.findItem(R.id.navigation_favoritos).isVisible());

        // A comma-separated package with 3 and 7 brings back the film tab and favourites but not
        // radio.
        db.execSQL("UPDATE dados SET pacote = '3, 7'");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        navegacao = ((BottomNavigationView) main.findViewById(R.id.navigation)).getMenu();
        assertTrue(navegacao.findItem(R.id.navigation_filmes).isChecked());
        assertTrue(main.findViewById(R.id.IDTodasasCategoriasFilmes).isShown());
        assertFalse(navegacao.findItem(R.id.navigation_radio).isVisible());
        assertTrue(navegacao.findItem(R.id.navigation_favoritos).isVisible());

        Class<?>[] telas = {Configuracoes.class, ControlePais.class, Informacoes.class};
        int[] itens = {R.id.menu_configuracoes, R.id.menu_controle_pais, R.id.menu_informacoes};
        for (int i = 0; i < itens.length; i++) {
            // `performIdentifierAction` returns true only when the item was handled. The two
            // arrays are paired by index, item to expected screen.
            assertTrue(menu(main).performIdentifierAction(itens[i], 0));
            assertEquals(telas[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void girarATelaTrazDeVoltaOsFragmentos() {
        SQLiteDatabase db = new DadosOpenHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.execSQL("INSERT INTO dados (id, usuario, pacote, tela, tela_layout) VALUES (1, 'teste', '3', 1, 1)");
        // `recreate()` destroys and rebuilds the activity as a rotation would, and the intro must
        // still lead to the login fields afterwards.
        ActivityController<MainLogin> login = Robolectric.buildActivity(MainLogin.class).setup().recreate();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(login.get().findViewById(R.id.IDLoginUsuario).isShown());
        assertTrue(login.get().findViewById(R.id.IDBotaoEntrar).isShown());

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().recreate();
        ShadowLooper.idleMainLooper();
        // After recreation, the film categories are shown again, and the tabs still follow package
        // "3".
        assertTrue(main.get().findViewById(R.id.IDTodasasCategoriasFilmes).isShown());
        Menu navegacao = ((BottomNavigationView) main.get().findViewById(R.id.navigation)).getMenu();
        assertFalse(navegacao.findItem(R.id.navigation_radio).isVisible());
        assertFalse(navegacao.findItem(R.id.navigation_favoritos).isVisible());
    }
}
