/*
 * Exercises `MainLogin` against a panel server shared by all tests in the class, through the intro
 * timing, field validation and the background login. `entrar` fills and submits the form, and
 * `esperar` polls the main looper until a toast or a started activity appears. A successful login
 * leads into `MainActivity`, and an expired account is followed through the menu to `Informacoes`.
 */
package ch2020.exoplayer.in.ch;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import ch2020.exoplayer.in.ch.database.DadosOpenHelper;
import painel.Painel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Started once for the class, so panel request history carries over between tests.
     */
    private static Painel painel;

    @BeforeClass
    public static void iniciar() throws Exception {
        painel = Painel.iniciar();
    }

    @AfterClass
    public static void parar() {
        painel.parar();
    }

    @Test
    public void introMostraLoginEFecharEncerra() {
        MainLogin tela = Robolectric.buildActivity(MainLogin.class).setup().get();
        // During the intro, the login form and the close button are both gone.
        assertEquals(View.GONE, tela.findViewById(R.id.login_layout).getVisibility());
        assertEquals(View.GONE, tela.findViewById(R.id.close_activity).getVisibility());
        // Two seconds of looper time ends the intro and hides the top logo, keeping its space.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, tela.findViewById(R.id.TopStarBR).getVisibility());
        assertTrue(tela.findViewById(R.id.IDLoginUsuario).isShown());
        assertTrue(tela.findViewById(R.id.IDBotaoEntrar).isShown());
        tela.findViewById(R.id.close_activity).performClick();
        assertTrue(tela.isFinishing());
    }

    @Test
    public void loginVazioErradoCertoEVencido() {
        MainLogin tela = Robolectric.buildActivity(MainLogin.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        SQLiteDatabase db = new DadosOpenHelper(tela).getWritableDatabase();
        // A film row seeded before login lets the wrong-password step show that the local
        // catalogue is left alone.
        db.execSQL("INSERT INTO filmes (NomeFilme) VALUES ('antigo')");

        entrar(tela, "teste", "");
        assertEquals(tela.getString(R.string.PreenchaUsuarioSenha), toast());
        // Empty input is rejected locally, so no request reaches the panel.
        assertTrue(painel.pedidos().isEmpty());

        entrar(tela, "teste", "errada");
        // `esperar` waits for a non-null value, so a false comparison is turned into null to keep
        // polling.
        esperar(() -> tela.getString(R.string.LoginInvalido).equals(toast()) ? true : null);
        assertTrue(painel.pedidos().contains("painel/APP_Login.php"));
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "filmes"));
        // A failed login starts no activity.
        assertNull(shadowOf(tela).getNextStartedActivity());

        entrar(tela, "teste", "1234");
        Intent principal = esperar(() -> shadowOf(tela).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), principal.getComponent().getClassName());
        // Counts expected after the panel's data for this user is stored.
        assertEquals(29, DatabaseUtils.queryNumEntries(db, "filmes"));
        assertEquals(24, DatabaseUtils.queryNumEntries(db, "favoritos"));
        assertEquals("teste", DatabaseUtils.stringForQuery(db, "SELECT usuario FROM dados WHERE id = 1", null));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, principal).setup().get();
        assertEquals(main.getString(R.string.Filmes), main.getSupportActionBar().getTitle());
        assertTrue(main.findViewById(R.id.IDTodasasCategoriasFilmes).isShown());

        entrar(tela, "vencido", "4321");
        principal = esperar(() -> shadowOf(tela).getNextStartedActivity());
        main = Robolectric.buildActivity(MainActivity.class, principal).setup().get();
        // The expired account still reaches `MainActivity`, and the expiry notice shows only on
        // the information screen.
        MainActivityTest.menu(main).performIdentifierAction(R.id.menu_informacoes, 0);
        Informacoes info = Robolectric.buildActivity(Informacoes.class, shadowOf(main).getNextStartedActivity()).setup().get();
        String texto = ((TextView) info.findViewById(R.id.InfoClientes)).getText().toString();
        assertTrue(texto, texto.contains("vencido") && texto.contains(info.getString(R.string.UsuarioVencido)));
    }

    private static void entrar(MainLogin tela, String usuario, String senha) {
        ((EditText) tela.findViewById(R.id.IDLoginUsuario)).setText(usuario);
        ((EditText) tela.findViewById(R.id.IDLoginSenha)).setText(senha);
        tela.findViewById(R.id.IDBotaoEntrar).performClick();
    }

    /**
     * Reads the text from the custom toast layout. Returns null when no toast has been shown yet.
     */
    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.toast_error)).getText().toString();
    }

    /** Waits (bounded) for the background login: runs the main looper until the value appears. */
    static <T> T esperar(Supplier<T> valor) {
        // Up to 300 rounds with a 50 ms sleep bounds the wait to about 15 s plus looper time. Each
        // round idles the main looper first, so results posted from the background can land.
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper();
            T v = valor.get();
            if (v != null) return v;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Throws an `AssertionError`, so the return below is never reached.
        fail("tempo esgotado");
        return null;
    }
}
