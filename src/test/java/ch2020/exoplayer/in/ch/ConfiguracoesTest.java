/*
 * Tests the Configuracoes preference screen against a Painel started before each test. entrar logs
 * into it and copies its login answer into the local tables. Each test sets rows directly, opens
 * the screen, checks what the preferences show, then taps rows and picks dialog items as a user
 * would. Results are read back from the local player and dados rows through local. They are also
 * compared with what Painel's login returns later and with the request paths Painel lists.
 */
package ch2020.exoplayer.in.ch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.SwitchPreference;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import ch2020.exoplayer.in.ch.database.DadosOpenHelper;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import painel.Painel;

@RunWith(RobolectricTestRunner.class)
public class ConfiguracoesTest {

    Painel painel;

    @Before
    public void iniciar() throws Exception {
        painel = Painel.iniciar();
        entrar(painel);
    }

    @After
    public void parar() {
        painel.parar();
    }

    /** Writes the panel's login answer into the tables, as the login does. */
    static void entrar(Painel painel) {
        SQLiteDatabase db = db();
        JSONObject tabelas = painel.login("teste", "1234");
        // Each key of the login answer names a table, which is emptied and refilled, and every
        // value is stored as its string form.
        for (String tabela : tabelas.keySet()) {
            db.delete(tabela, null, null);
            Object o = tabelas.get(tabela);
            // A lone object becomes a one-row array, so {"dados":{...}} inserts one row while an
            // array of two objects inserts two.
            JSONArray linhas = o instanceof JSONArray ? (JSONArray) o : new JSONArray(java.util.List.of(o));
            for (int i = 0; i < linhas.size(); i++) {
                ContentValues valores = new ContentValues();
                linhas.getJSONObject(i).forEach((k, v) -> valores.put(k, String.valueOf(v)));
                db.insert(tabela, null, valores);
            }
        }
    }

    static SQLiteDatabase db() {
        return new DadosOpenHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    static String local(String sql) {
        Cursor c = db().rawQuery(sql, null);
        // Returns the first column of the first row, or null when the query returns no rows.
        return c.moveToFirst() ? c.getString(0) : null;
    }

    static void esperar(BooleanSupplier condicao) throws InterruptedException {
        // Runs up to 200 rounds of 50 ms, about 10 s, idling the main looper so posted callbacks
        // run, then fails if the condition still does not hold.
        for (int i = 0; i < 200 && !condicao.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condicao.getAsBoolean());
    }

    /** Clicks the preference's row, as the user taps it. */
    static void tocar(Configuracoes tela, String chave) {
        ListView lista = tela.getListView();
        // Every row whose key matches is clicked, and the idle afterwards runs handlers the click
        // posted.
        for (int i = 0; i < lista.getAdapter().getCount(); i++) {
            if (chave.equals(((Preference) lista.getAdapter().getItem(i)).getKey())) {
                lista.performItemClick(null, i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void escolher(Configuracoes tela, String chave, int item) {
        tocar(tela, chave);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mostraGuardaEEnviaCadaPreferencia() throws Exception {
        SQLiteDatabase db = db();
        db.execSQL("UPDATE player SET player_padrao = '2', network_caching = 1, espelhamento = '8', hw = '-1', hw_stream = '2',"
                + " p2p = '1', passamento = 1, passamento_show = 0, inicializacao = 1, android_tv = '0'");
        db.execSQL("UPDATE dados SET epg_ativo = 1");
        Configuracoes tela = Robolectric.buildActivity(Configuracoes.class).setup().get();

        assertEquals("2", ((ListPreference) tela.findPreference("definirPlayerPadrao")).getValue());
        assertEquals("1", ((ListPreference) tela.findPreference("definirCache")).getValue());
        assertEquals("8", ((ListPreference) tela.findPreference("espelhamento")).getValue());
        assertEquals("-1", ((ListPreference) tela.findPreference("aceleracao_hard")).getValue());
        assertEquals("2", ((ListPreference) tela.findPreference("aceleracao_hard_stream")).getValue());
        // All four start on, so one tap each below turns them off, setting p2p, passamento,
        // inicializacao and epg_ativo to 0.
        String[] ligados = {"p2pAtivo", "passamentoSerie", "inicializacaoautomatica", "EPGAtivo"};
        for (String chave : ligados) assertTrue(chave, ((SwitchPreference) tela.findPreference(chave)).isChecked());
        assertFalse(((SwitchPreference) tela.findPreference("passamentoshow")).isChecked());
        assertFalse(((SwitchPreference) tela.findPreference("modotv")).isChecked());

        escolher(tela, "definirPlayerPadrao", 12);
        escolher(tela, "definirCache", 4);
        escolher(tela, "espelhamento", 1);
        escolher(tela, "aceleracao_hard", 3);
        escolher(tela, "aceleracao_hard_stream", 0);
        for (String chave : ligados) tocar(tela, chave);
        tocar(tela, "passamentoshow");
        // passamentoshow and modotv start off, so these taps set passamento_show and android_tv to
        // 1.
        tocar(tela, "modotv");

        assertEquals("12", local("SELECT player_padrao FROM player"));
        // In order: network_caching 4, espelhamento 1, hw 2, hw_stream 0, then the five switches
        // 0, 0, 1, 0, 1.
        assertEquals("4|1|2|0|0|0|1|0|1", local("SELECT network_caching||'|'||espelhamento||'|'||hw||'|'||hw_stream||'|'||p2p"
                + "||'|'||passamento||'|'||passamento_show||'|'||inicializacao||'|'||android_tv FROM player"));
        assertEquals("0", local("SELECT epg_ativo FROM dados"));
        // There is still one player row, because changes update it rather than add rows.
        assertEquals("1", local("SELECT count(*) FROM player"));
        // Eleven changes were made, five choices and six taps, and one update request is expected
        // for each.
        esperar(() -> painel.pedidos().stream().filter(p -> p.equals("painel/APP_AtualizarConfiguracoes.php")).count() == 11);
        JSONObject conta = painel.login("teste", "1234");
        JSONObject player = conta.getJSONObject("player");
        assertEquals("12|4|1|2|0|0|0|1|0|1|0", String.join("|", player.getString("player_padrao"), player.getString("network_caching"),
                player.getString("espelhamento"), player.getString("hw"), player.getString("hw_stream"), player.getString("p2p"),
                player.getString("passamento"), player.getString("passamento_show"), player.getString("inicializacao"),
                player.getString("android_tv"), conta.getJSONObject("dados").getString("epg_ativo")));
        // With the first domain up, nothing is sent to the second.
        assertFalse(painel.pedidos().contains("painel1/APP_AtualizarConfiguracoes.php"));
    }

    @Test
    public void primeiraMudancaInsereLinhaReabreETentaOutroDominio() throws Exception {
        SQLiteDatabase db = db();
        db.delete("player", null, null);
        db.delete("sqlite_sequence", "name = ?", new String[]{"player"}); // as if it never held a row
        // The test then expects the update to reach painel1 and never to be recorded under painel.
        painel.desligar("painel");
        Configuracoes tela = Robolectric.buildActivity(Configuracoes.class).setup().get();
        // With no player row, modotv shows as on.
        assertTrue(((SwitchPreference) tela.findPreference("modotv")).isChecked());

        escolher(tela, "aceleracao_hard", 2);

        // The first change inserts the missing row, with hw 1 from item 2.
        assertEquals("1", local("SELECT count(*) FROM player"));
        assertEquals("1", local("SELECT hw FROM player"));
        // The screen restarts itself with FLAG_ACTIVITY_CLEAR_TOP, and the new instance must read
        // hw back as 1.
        Intent reaberta = shadowOf(tela).getNextStartedActivity();
        assertEquals(Configuracoes.class.getName(), reaberta.getComponent().getClassName());
        assertTrue((reaberta.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        Configuracoes nova = Robolectric.buildActivity(Configuracoes.class, reaberta).setup().get();
        assertEquals("1", ((ListPreference) nova.findPreference("aceleracao_hard")).getValue());
        // Tapping home is expected to finish the screen.
        shadowOf(nova).clickMenuItem(android.R.id.home);
        assertTrue(nova.isFinishing());

        // Polls the panel until its stored hw becomes 1, because the upload is expected to land
        // some time after the tap.
        esperar(() -> "1".equals(painel.login("teste", "1234").getJSONObject("player").getString("hw")));
        assertTrue(painel.pedidos().contains("painel1/APP_AtualizarConfiguracoes.php"));
        assertFalse(painel.pedidos().contains("painel/APP_AtualizarConfiguracoes.php"));
    }
}
