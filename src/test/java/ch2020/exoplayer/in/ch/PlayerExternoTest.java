/*
 * Calls `MeuPlayerPadrao` and `Espelhamento` directly from a bare activity on a package manager
 * that the test shapes. Each test installs packages, enabled or not and with or without activities
 * for an action, to steer how a player or cast app is chosen, and then reads the returned arrays
 * or the intent that was started. `preparar` seeds the login and server rows from which the cast
 * URLs are built, and `escolher` sets the chosen player and cast app.
 */
package ch2020.exoplayer.in.ch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

import ch2020.exoplayer.in.ch.database.DadosOpenHelper;

/** MeuPlayerPadrao (play) and Espelhamento (cast): the branches the screens do not reach (see FilmesTest). */
@RunWith(RobolectricTestRunner.class)
public class PlayerExternoTest {

    private static final String VLC = "org.videolan.vlc", CAST = "com.instantbits.cast.webvideo";
    private Activity tela;
    private ShadowActivity telaShadow;
    private SQLiteDatabase db;
    /**
     * Robolectric's package manager, where installed packages and their intent filters are
     * declared.
     */
    private ShadowPackageManager pm;

    @Before
    public void preparar() {
        tela = Robolectric.buildActivity(Activity.class).setup().get();
        telaShadow = shadowOf(tela);
        pm = shadowOf(tela.getPackageManager());
        db = new DadosOpenHelper(tela).getWritableDatabase();
        db.execSQL("INSERT INTO dados (usuario, senha) VALUES ('teste', '1234')");
        // Server address and port from which the cast URLs are assembled.
        db.execSQL("INSERT INTO vpn (vpn, porta) VALUES ('http://localhost', '18085')");
    }

    private void escolher(String player, String espelhamento) {
        // `android_tv` is kept at '0' in every row written here.
        db.execSQL("INSERT INTO player (player_padrao, espelhamento, android_tv) VALUES (?, ?, '0')",
                new Object[]{player, espelhamento});
    }

    /** Installs a package; given an action, one activity of it takes that action (VIEW: http and https links). */
    private void instalar(String pacote, boolean ativo, String acao, String categoria) {
        PackageInfo info = new PackageInfo();
        info.packageName = pacote;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pacote;
        info.applicationInfo.enabled = ativo;
        pm.installPackage(info);
        // Without an action, only the package is installed, and nothing can receive an intent.
        if (acao == null) return;
        ComponentName atividade = new ComponentName(pacote, pacote + ".Tela");
        pm.addActivityIfNotPresent(atividade);
        IntentFilter filtro = new IntentFilter(acao);
        filtro.addCategory(categoria);
        // A VIEW filter needs the http and https schemes to match intents that carry web URLs.
        if (acao.equals(Intent.ACTION_VIEW)) for (String esquema : new String[]{"http", "https"}) filtro.addDataScheme(esquema);
        pm.addIntentFilterForActivity(atividade, filtro);
    }

    @Test
    public void semEscolhaEAppDesativado() {
        // With no `player` row, both methods return their defaults.
        assertArrayEquals(new String[]{"0", "0", ""}, new MeuPlayerPadrao().VerificarPlayer(tela));
        assertArrayEquals(new String[]{"1", "0", "0", ""}, new Espelhamento().Espelhar(tela));

        // installed but disabled counts as missing
        escolher("1", "8");
        instalar(VLC, false, null, null);
        instalar(CAST, false, null, null);
        // Player choice "1" resolves to the VLC package, and cast choice "8" to the CAST package,
        // even though both are disabled.
        assertArrayEquals(new String[]{"1", "0", VLC}, new MeuPlayerPadrao().VerificarPlayer(tela));
        assertArrayEquals(new String[]{"0", "8", "0", CAST}, new Espelhamento().Espelhar(tela));
    }

    /** Casting builds its own URL; the app casts films only, so the other letters are checked here. */
    @Test
    public void espelharUrlDeCadaTipoSoParaOAppEscolhido() {
        // `checkActivities(true)` makes `startActivity` fail when nothing resolves the intent, so
        // each cast intent must match the app's VIEW filter.
        shadowOf(tela.getApplication()).checkActivities(true);
        instalar(CAST, true, Intent.ACTION_VIEW, Intent.CATEGORY_DEFAULT);
        // Triples of type letter, URL path segment and file extension.
        String[] tipos = {"C", "live", ".m3u8", "R", "live", ".m3u8", "F", "movie", ".mp4",
                "W", "movie", ".mp4", "S", "series", ".mp4", "K", "series", ".mp4"};
        for (int i = 0; i < tipos.length; i += 3) {
            new Espelhamento().RealizarEspelhamento(CAST, tela, "7", tipos[i]);
            Intent espelhar = telaShadow.getNextStartedActivity();
            // Each URL is server, segment, then user, password and id from the seeded rows, then
            // the extension. For letter C and id 7, that is `/live/teste/1234/7.m3u8`.
            assertEquals("http://localhost:18085/" + tipos[i + 1] + "/teste/1234/7" + tipos[i + 2], espelhar.getDataString());
            assertEquals(CAST, espelhar.getPackage());
        }
        // No dialog was shown, because each cast went straight to the installed app.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void lojaParaAppFaltando() {
        // nothing takes market: links, a browser takes the https page
        shadowOf(tela.getApplication()).checkActivities(true);
        instalar("navegador", true, Intent.ACTION_VIEW, Intent.CATEGORY_DEFAULT);
        new Espelhamento().InstalarApp(CAST, tela);
        assertEquals("https://play.google.com/store/apps/details?id=" + CAST, telaShadow.getNextStartedActivity().getDataString());

        // the store app installed: its own URL handler
        shadowOf(tela.getApplication()).checkActivities(false);
        instalar("com.android.vending", true, Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
        escolher("2", "0");
        // Player choice "2" is installed nowhere, so `Reproduzir` sends the user to the store for
        // that player's package.
        new MeuPlayerPadrao().Reproduzir(tela, "7", "F");
        Intent loja = telaShadow.getNextStartedActivity();
        assertEquals("market://details?id=com.mxtech.videoplayer.ad", loja.getDataString());
        // The intent names the store's own activity explicitly instead of leaving the choice to
        // the system.
        assertEquals("com.google.android.finsky.activities.LaunchUrlHandlerActivity", loja.getComponent().getClassName());
    }
}
