/*
 * Drives the parental-control screens against a local panel server, which is started and logged
 * into before each test and stopped after it. Each step clicks the real buttons, then checks three
 * things: the dialog text that `alerta` reads and dismisses, the local `dados` row read through
 * `ConfiguracoesTest.local`, and the panel's copy of the same fields from `statusNoPainel`. The
 * test first enables control with a password, then disables it through `ControlePaisDesativar`. It
 * finally follows the intent that screen sends back to `ControlePais`.
 */
package ch2020.exoplayer.in.ch;

import static ch2020.exoplayer.in.ch.ConfiguracoesTest.esperar;
import static ch2020.exoplayer.in.ch.ConfiguracoesTest.local;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import painel.Painel;

@RunWith(RobolectricTestRunner.class)
public class ControlePaisTest {

    /**
     * Panel server for the current test: created in `iniciar` and stopped in `parar`, so no two
     * tests share one.
     */
    Painel painel;

    @Before
    public void iniciar() throws Exception {
        painel = Painel.iniciar();
        // Performs the app login against this panel before each test.
        ConfiguracoesTest.entrar(painel);
    }

    @After
    public void parar() {
        painel.parar();
    }

    /**
     * Reads and dismisses the newest dialog. The first idle lets posted work show the dialog, and
     * the last one lets the click's effects run before the caller asserts.
     */
    static String alerta() {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        String texto = ((TextView) d.findViewById(android.R.id.message)).getText().toString();
        // A dialog whose positive button is hidden is closed with its neutral button instead, so
        // both dialog styles are handled.
        Button ok = d.getButton(DialogInterface.BUTTON_POSITIVE);
        (ok.getVisibility() == View.VISIBLE ? ok : d.getButton(DialogInterface.BUTTON_NEUTRAL)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return texto;
    }

    static void digitar(Activity tela, int id, String texto) {
        ((EditText) tela.findViewById(id)).setText(texto);
    }

    static String status(Activity tela) {
        return ((TextView) tela.findViewById(R.id.IDStatusControlePais)).getText().toString();
    }

    /**
     * Builds the panel's view in the same "status/password" shape as the local SQL query, so both
     * can be compared with strings like "S/2468".
     */
    String statusNoPainel() {
        JSONObject dados = painel.login("teste", "1234").getJSONObject("dados");
        return dados.getString("status_controle_pais") + "/" + dados.getString("senha_controle_pais");
    }

    @Test
    public void ativaEDesativaComOPainel() throws Exception {
        ActivityController<ControlePais> controle = Robolectric.buildActivity(ControlePais.class).setup();
        ControlePais tela = controle.get();
        assertEquals(tela.getString(R.string.ControlePaisDesativado), status(tela));

        tela.findViewById(R.id.IDBotaoControlePais).performClick();
        // Clicking with both password fields empty must be rejected as an invalid password.
        assertEquals(tela.getString(R.string.SenhaInvalida), alerta());
        digitar(tela, R.id.IDSenhaControle, "2468");
        digitar(tela, R.id.IDConfirmarSenhaControle, "2469");
        tela.findViewById(R.id.IDBotaoControlePais).performClick();
        assertEquals(tela.getString(R.string.SenhasDiferentes), alerta());
        // A rejected attempt leaves the local row at status N with an empty password, giving "N/".
        assertEquals("N/", local("SELECT status_controle_pais||'/'||senha_controle_pais FROM dados WHERE id = 1"));

        digitar(tela, R.id.IDConfirmarSenhaControle, "2468");
        tela.findViewById(R.id.IDBotaoControlePais).performClick();
        // The local row changes as soon as the click is handled, while the panel copy arrives
        // later, hence the wait on the next line.
        assertEquals("S/2468", local("SELECT status_controle_pais||'/'||senha_controle_pais FROM dados WHERE id = 1"));
        esperar(() -> statusNoPainel().equals("S/2468"));
        // The success dialog is asserted only after the panel has the new value.
        assertEquals(tela.getString(R.string.ControlePaisAtivadoSucesso), alerta());
        // Takes the activity from the controller again before reading its status label, which must
        // now say enabled.
        tela = controle.get();
        assertEquals(tela.getString(R.string.ControlePaisAtivado), status(tela));

        // While control is enabled, the same button opens `ControlePaisDesativar` instead of
        // showing a dialog, so the started intent is captured and built.
        tela.findViewById(R.id.IDBotaoControlePais).performClick();
        Intent desativar = shadowOf(tela).getNextStartedActivity();
        ControlePaisDesativar telaDesativar = Robolectric.buildActivity(ControlePaisDesativar.class, desativar).setup().get();
        digitar(telaDesativar, R.id.NewSenha, "1111");
        telaDesativar.findViewById(R.id.IDBotaoSolicitarVOD).performClick();
        assertEquals(tela.getString(R.string.SenhaInvalida), alerta());
        // A wrong password keeps the status at S.
        assertEquals("S", local("SELECT status_controle_pais FROM dados WHERE id = 1"));

        digitar(telaDesativar, R.id.NewSenha, "2468");
        telaDesativar.findViewById(R.id.IDBotaoSolicitarVOD).performClick();
        assertEquals(tela.getString(R.string.ControlePaisDesabilitadoSucesso), alerta());
        assertEquals("N", local("SELECT status_controle_pais FROM dados WHERE id = 1"));
        esperar(() -> statusNoPainel().startsWith("N/"));
        // A correct password finishes the disable screen and starts an intent back to
        // `ControlePais`.
        assertTrue(telaDesativar.isFinishing());
        Intent volta = shadowOf(telaDesativar).getNextStartedActivity();
        // `FLAG_ACTIVITY_CLEAR_TOP` must be set so the return reuses the existing `ControlePais`
        // rather than stacking a new one.
        assertTrue((volta.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        ControlePais denovo = Robolectric.buildActivity(ControlePais.class, volta).setup().get();
        assertEquals(tela.getString(R.string.ControlePaisDesativado), status(denovo));
    }
}
