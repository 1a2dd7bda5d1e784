package ch2020.exoplayer.in.ch;

import android.app.Activity;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.view.Menu;
import android.widget.Toolbar;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import ch2020.exoplayer.in.ch.database.DadosOpenHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The options menu as the action bar shows it. */
    public static Menu menu(Activity tela) {
        ShadowLooper.idleMainLooper();
        int id = Resources.getSystem().getIdentifier("action_bar", "id", "android");
        return ((Toolbar) tela.getWindow().getDecorView().findViewById(id)).getMenu();
    }

    @Test
    public void menuAbreAsTelasEPacoteOcultaSecao() {
        SQLiteDatabase db = new DadosOpenHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // The package has only the radio (5); Filmes (3) is the screen shown, so it stays.
        db.execSQL("INSERT INTO dados (id, usuario, pacote) VALUES (1, 'teste', '5')");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        Menu navegacao = ((BottomNavigationView) main.findViewById(R.id.navigation)).getMenu();
        assertTrue(navegacao.findItem(R.id.navigation_filmes).isChecked());
        assertTrue(navegacao.findItem(R.id.navigation_filmes).isVisible());
        assertTrue(navegacao.findItem(R.id.navigation_radio).isVisible());
        assertFalse(navegacao.findItem(R.id.navigation_favoritos).isVisible());
        assertFalse(main.findViewById(R.id.navigation_favoritos).isShown());

        Class<?>[] telas = {Configuracoes.class, ControlePais.class, Informacoes.class};
        int[] itens = {R.id.menu_configuracoes, R.id.menu_controle_pais, R.id.menu_informacoes};
        for (int i = 0; i < itens.length; i++) {
            assertTrue(menu(main).performIdentifierAction(itens[i], 0));
            assertEquals(telas[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
