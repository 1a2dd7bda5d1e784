/*
 * Shows a settings screen whose list and switch preferences are loaded from a local SQLite
 * database, and mirrors every change both to that database and to a remote server. onCreate opens
 * the database through criarConexao, reads the player row with id 1 and the usuario value from
 * dados, presets each widget, then attaches a change listener to each. Each listener updates or
 * inserts the local value and queues a SalvarConfiguracoes task that posts the change.
 * SalvarConfiguracoes asks RetornarDominio for a server path, and RetornarDominio caches a working
 * choice in the URL_0..URL_2 fields for every later task on the same activity instance.
 */
package ch2020.exoplayer.in.ch;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.SwitchPreference;
import android.view.MenuItem;

import ch2020.exoplayer.in.ch.app.AppCompatPreferenceActivity;
import ch2020.exoplayer.in.ch.database.DadosOpenHelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONObject;

public class Configuracoes extends AppCompatPreferenceActivity {

    /**
     * Writable database opened by criarConexao; onCreate's queries and every change listener go
     * through this one handle.
     */
    private SQLiteDatabase conexao;
    private DadosOpenHelper dadosOpenHelper;

    /**
     * Raw hw column value; onCreate maps it to the list index SetarPadrao instead of using it as
     * an index directly.
     */
    private int padraoHW = 0;
    /**
     * Raw hw_stream column value; it starts at -1, so when no player row exists the mapping in
     * onCreate picks index 1.
     */
    private int padraoHW_stream = -1;
    /**
     * List indices shown by the two acceleration preferences; both are always overwritten in
     * onCreate before use, so their initial values never reach the screen.
     */
    private int SetarPadrao = 0;
    private int SetarPadrao_2 = 2;
    /**
     * Values copied from the player row; when that row is missing these initial values preset the
     * widgets, so android_tv starting at 1 leaves the TV switch checked.
     */
    private int passamentoAutomatico = 0;
    private int passamento_show = 0;
    private int android_tv = 1;
    private int espelhamento = 0;
    private int inicializacao = 0;
    private int epg_ativo = 0;
    private int player_padrao = 0;
    private int network_caching = 0;
    private int p2p = 0;

    /**
     * Set to 1 by RetornarDominio once the matching server path has answered, or URL_0 after every
     * probe fails; checked in order on each call to skip probing, and shared by all
     * SalvarConfiguracoes tasks of this activity.
     */
    private int URL_0 = 0;
    private int URL_1 = 0;
    private int URL_2 = 0;

    /**
     * Background task that sends one settings change to the server. Its twelve arguments are
     * positional: ptree, passamento, passamento_show, network_caching, inicializacao, hw,
     * android_tv, espelhamento, player_padrao, hw_stream, epg_ativo, p2p_ativo. An empty string
     * means the field is left out of the request. Tasks started with execute run on AsyncTask's
     * default serial executor, so changes are posted one after another in the order the user made
     * them.
     */
    private class SalvarConfiguracoes extends AsyncTask<Object, Void, Integer> {

        @Override
        public Integer doInBackground(Object... arg0) {

            // Every argument is cast to String; the list listeners pass ListPreference's new
            // value, which is its entry value string, and the switch listeners pass literal "0" or
            // "1".
            String ptree = (String) arg0[0];
            String passamento = (String) arg0[1];
            String passamento_show = (String) arg0[2];
            String network_caching = (String) arg0[3];
            String inicializacao = (String) arg0[4];
            String hw = (String) arg0[5];
            String android_tv = (String) arg0[6];
            String espelhamento = (String) arg0[7];
            String player_padrao = (String) arg0[8];
            String hw_stream = (String) arg0[9];
            String epg_ativo = (String) arg0[10];
            String p2p_ativo = (String) arg0[11];

            int contagem = 0;
            int sucesso = 0;
            HttpURLConnection conn = null;
            URL url;

            // Até 10 tentativas de enviar as configurações ao servidor
            while (contagem < 10 && sucesso == 0) {
                contagem++;
                try {
                    // The request URL is DominioServidor, then the path chosen by RetornarDominio,
                    // then the script name.
                    String urlPrincipal = getString(R.string.DominioServidor) + RetornarDominio();
                    String caminhoAdd =  "/APP_AtualizarConfiguracoes.php";
                    url = new URL(urlPrincipal + caminhoAdd);
                    JSONObject o = new JSONObject();
                    o.put("ptree", ptree);
                    // Only non-empty fields are added, so a call such as execute(ptree, "1", "",
                    // ...) sends just ptree and passamento=1 and leaves the other server-side
                    // settings untouched.
                    if(!passamento.isEmpty()){o.put("passamento", passamento);}
                    if(!passamento_show.isEmpty()){o.put("passamento_show", passamento_show);}
                    if(!network_caching.isEmpty()){o.put("network_caching", network_caching);}
                    if(!inicializacao.isEmpty()){o.put("inicializacao", inicializacao);}
                    if(!hw.isEmpty()){o.put("hw", hw);}
                    if(!android_tv.isEmpty()){o.put("android_tv", android_tv);}
                    if(!espelhamento.isEmpty()){o.put("espelhamento", espelhamento);}
                    if(!player_padrao.isEmpty()){o.put("player_padrao", player_padrao);}
                    if(!hw_stream.isEmpty()){o.put("hw_stream", hw_stream);}
                    if(!epg_ativo.isEmpty()){o.put("epg_ativo", epg_ativo);}
                    if(!p2p_ativo.isEmpty()){o.put("p2p_ativo", p2p_ativo);}

                    conn = (HttpURLConnection) url.openConnection();
                    // Fifteen seconds to connect and 150 seconds to read; setDoOutput(true) is
                    // required before getOutputStream can write the body.
                    conn.setReadTimeout(150000);
                    conn.setConnectTimeout(15000);
                    conn.setRequestMethod("POST");
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    OutputStream os = conn.getOutputStream();
                    BufferedWriter writer = new BufferedWriter(
                            new OutputStreamWriter(os, "UTF-8"));
                    // The body is form-encoded key=value pairs built by getPostDataString, not
                    // JSON text.
                    writer.write(getPostDataString(o));
                    writer.flush();
                    writer.close();
                    os.close();
                    // getResponseCode completes the request and waits for the status; any status
                    // other than 200 lets the loop try again.
                    int responseCode = conn.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        sucesso++;
                        return 1;
                    }
                } catch (Exception e) {
                    // Network or JSON errors are logged and count as one of the ten attempts.
                    e.printStackTrace();
                } finally {
                    // Runs after every attempt, including the one that returns 1, so no connection
                    // is left open between attempts.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
            // Reached only after ten failed attempts.
            return null;
        }

        /**
         * Turns the JSON object into an application/x-www-form-urlencoded string: every key and
         * value is URL-encoded as UTF-8, and pairs are joined with '&'. The first flag keeps a '&'
         * from appearing before the first pair. Example: keys ptree="a b" and hw="2" give
         * "ptree=a+b&hw=2". An empty object yields an empty string.
         */
        public String getPostDataString(JSONObject params) throws Exception {
            StringBuilder result = new StringBuilder();
            boolean first = true;
            Iterator<String> itr = params.keys();
            while (itr.hasNext()) {

                String key = itr.next();
                Object value = params.get(key);

                if (first) {
                    first = false;
                } else {
                    result.append("&");
                }
                result.append(URLEncoder.encode(key, "UTF-8"));
                result.append("=");
                result.append(URLEncoder.encode(value.toString(), "UTF-8"));
            }
            return result.toString();
        }
    }
    /**
     * Builds the screen in a fixed order: the preference XML must be loaded before any
     * findPreference call, and criarConexao must run before the queries. Each preference is then
     * preset from the stored value and given a listener. While the screen stays open, the
     * listeners keep reading resultadoPlayer's row count to pick between update and insert.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.configuracoes);
        criarConexao();

        // The up arrow shown here is handled by onOptionsItemSelected, which treats it as back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //////// Configurações

        Cursor resultadoPlayer = conexao.rawQuery("SELECT hw, hw_stream, passamento, passamento_show, network_caching, inicializacao, android_tv, espelhamento, player_padrao, p2p FROM player WHERE id = '1'", null);
        // When no player row has id 1, the fields keep their initial values, and every listener
        // takes its insert branch, because the count of this cursor does not change while the
        // screen is open.
        if(resultadoPlayer.getCount() > 0) {
            resultadoPlayer.moveToFirst();
            this.padraoHW = resultadoPlayer.getInt(resultadoPlayer.getColumnIndexOrThrow("hw"));
            this.padraoHW_stream = resultadoPlayer.getInt(resultadoPlayer.getColumnIndexOrThrow("hw_stream"));
            this.passamentoAutomatico = resultadoPlayer.getInt(resultadoPlayer.getColumnIndexOrThrow("passamento"));
            this.passamento_show = resultadoPlayer.getInt(resultadoPlayer.getColumnIndexOrThrow("passamento_show"));
            this.inicializacao = resultadoPlayer.getInt(resultadoPlayer.getColumnIndexOrThrow("inicializacao"));
            this.android_tv = resultadoPlayer.getInt(resultadoPlayer.getColumnIndexOrThrow("android_tv"));
            this.espelhamento = resultadoPlayer.getInt(resultadoPlayer.getColumnIndexOrThrow("espelhamento"));
            this.player_padrao = resultadoPlayer.getInt(resultadoPlayer.getColumnIndexOrThrow("player_padrao"));
            this.network_caching = resultadoPlayer.getInt(resultadoPlayer.getColumnIndexOrThrow("network_caching"));
            this.p2p = resultadoPlayer.getInt(resultadoPlayer.getColumnIndexOrThrow("p2p"));

        }

        // Takes usuario from the first row of dados and expects that table to hold at least one
        // row; the value is sent as ptree with every server update.
        Cursor buscaUsuario = conexao.rawQuery("SELECT usuario FROM dados", null);
        buscaUsuario.moveToFirst();
        // Final so the anonymous listeners below can capture it.
        final String ptree = buscaUsuario.getString(buscaUsuario.getColumnIndexOrThrow("usuario"));
        buscaUsuario.close();


        // Default player choice; the stored player_padrao is used directly as the list index, so
        // it must fall within the number of entries in the XML.
        final ListPreference myPref = (ListPreference) findPreference("definirPlayerPadrao");
        myPref.setValueIndex(this.player_padrao);
        if (myPref != null) {
            myPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    if(resultadoPlayer.getCount() > 0) {
                        ContentValues valores = new ContentValues();
                        valores.put("player_padrao", newValue + "");
                        // A null where clause updates every row of player, not only the row with
                        // id 1.
                        conexao.update("player", valores, null, null);

                    } else {
                        ContentValues valores = new ContentValues();
                        valores.put("player_padrao", newValue + "");
                        // Insert branch, used when the screen opened without a player row.
                        // Restarting the activity reruns onCreate, whose fresh query then finds
                        // the new row, so later changes take the update branch instead of
                        // inserting again.
                        conexao.insert("player", null, valores);

                        Intent i = new Intent(Configuracoes.this, Configuracoes.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                    }

                    // newValue occupies position 8, player_padrao.
                    new SalvarConfiguracoes().execute(ptree, "", "", "", "", "", "", "", newValue, "", "", "");
                    return true;
                }
            });
        }

        // Network cache choice; the stored network_caching value is used directly as the list
        // index.
        final ListPreference myPref_2 = (ListPreference) findPreference("definirCache");
        myPref_2.setValueIndex(this.network_caching);
        if (myPref_2 != null) {
            myPref_2.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    if(resultadoPlayer.getCount() > 0) {
                        ContentValues valores = new ContentValues();
                        valores.put("network_caching", newValue + "");
                        conexao.update("player", valores, null, null);
                    } else {
                        ContentValues valores = new ContentValues();
                        valores.put("network_caching", newValue + "");
                        conexao.insert("player", null, valores);

                        Intent i = new Intent(Configuracoes.this, Configuracoes.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                    }
                    // newValue occupies position 3, network_caching.
                    new SalvarConfiguracoes().execute(ptree, "", "", newValue, "", "", "", "", "", "", "", "");
                    return true;
                }
            });
        }

        // Mirroring choice; the stored espelhamento value is used directly as the list index.
        final ListPreference myPref_3 = (ListPreference) findPreference("espelhamento");
        myPref_3.setValueIndex(this.espelhamento);
        if (myPref_3 != null) {
            myPref_3.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    if(resultadoPlayer.getCount() > 0) {
                        ContentValues valores = new ContentValues();
                        valores.put("espelhamento", newValue + "");
                        conexao.update("player", valores, null, null);
                    } else {
                        ContentValues valores = new ContentValues();
                        valores.put("espelhamento", newValue + "");
                        conexao.insert("player", null, valores);

                        Intent i = new Intent(Configuracoes.this, Configuracoes.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                    }
                    // newValue occupies position 7, espelhamento.
                    new SalvarConfiguracoes().execute(ptree, "", "", "", "", "", "", newValue, "", "", "", "");
                    return true;
                }
            });
        }

        // Maps the stored hw_stream value to a list position: -1 gives 1, 1 gives 2, 2 gives 3,
        // and any other value, including 0, gives 0. For example, hw_stream 2 selects index 3.
        if(this.padraoHW_stream == -1) {
            this.SetarPadrao_2 = 1;
        }
        else if(this.padraoHW_stream == 1) {
            this.SetarPadrao_2 = 2;

        }  else if(this.padraoHW_stream == 2) {
            this.SetarPadrao_2 = 3;

        } else {
            this.SetarPadrao_2 = 0;
        }
        final ListPreference myPref_hw_stream = (ListPreference) findPreference("aceleracao_hard_stream");
        myPref_hw_stream.setValueIndex(this.SetarPadrao_2);
        if (myPref_hw_stream != null) {
            myPref_hw_stream.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    if(resultadoPlayer.getCount() > 0) {
                        ContentValues valores = new ContentValues();
                        // The listener saves the chosen entry value itself, not the index, so the
                        // entry values in the XML must use the same numbering that the mapping
                        // above reads back.
                        valores.put("hw_stream", newValue + "");
                        conexao.update("player", valores, null, null);
                    } else {
                        ContentValues valores = new ContentValues();
                        valores.put("hw_stream", newValue + "");
                        conexao.insert("player", null, valores);

                        Intent i = new Intent(Configuracoes.this, Configuracoes.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                    }
                    // newValue occupies position 9, hw_stream.
                    new SalvarConfiguracoes().execute(ptree, "", "", "", "", "", "", "", "", newValue, "", "");
                    return true;
                }
            });
        }
        // Same mapping as for hw_stream, applied to hw: -1 gives 1, 1 gives 2, 2 gives 3, anything
        // else gives 0. With no player row, padraoHW stays 0 and index 0 is selected.
        if(this.padraoHW == -1) {
            this.SetarPadrao = 1;
        }
        else if(this.padraoHW == 1) {
            this.SetarPadrao = 2;

        }  else if(this.padraoHW == 2) {
            this.SetarPadrao = 3;

        } else {
            this.SetarPadrao = 0;
        }
        final ListPreference myPref_hw = (ListPreference) findPreference("aceleracao_hard");
        myPref_hw.setValueIndex(this.SetarPadrao);
        if (myPref_hw != null) {
            myPref_hw.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    if(resultadoPlayer.getCount() > 0) {
                        ContentValues valores = new ContentValues();
                        valores.put("hw", newValue + "");
                        conexao.update("player", valores, null, null);
                    } else {
                        ContentValues valores = new ContentValues();
                        valores.put("hw", newValue + "");
                        conexao.insert("player", null, valores);

                        Intent i = new Intent(Configuracoes.this, Configuracoes.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                    }

                    // newValue occupies position 5, hw.
                    new SalvarConfiguracoes().execute(ptree, "", "", "", "", newValue, "", "", "", "", "", "");
                    return true;
                }
            });
        }

        SwitchPreference mySwitchp2pAtivo = (SwitchPreference) findPreference("p2pAtivo");

        // Any non-zero stored p2p value shows the switch as on.
        if(this.p2p == 0){
            mySwitchp2pAtivo.setChecked(false);
        }
        else{
            mySwitchp2pAtivo.setChecked(true);
        }

        if(mySwitchp2pAtivo != null){
            mySwitchp2pAtivo.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {

                    // SwitchPreference hands its new state to the listener as a Boolean, so this
                    // cast unboxes it; the local column and the server both receive "1" or "0".
                    boolean isEnabled = (boolean)newValue;

                    if(isEnabled){
                        if(resultadoPlayer.getCount() > 0) {
                            ContentValues valores = new ContentValues();
                            valores.put("p2p", "1");
                            conexao.update("player", valores, null, null);
                        } else {
                            ContentValues valores = new ContentValues();
                            valores.put("p2p", "1");
                            conexao.insert("player", null, valores);

                            Intent i = new Intent(Configuracoes.this, Configuracoes.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                        }
                        // "1" goes in the last position, p2p_ativo; the disabled branch below
                        // sends "0" in the same place.
                        new SalvarConfiguracoes().execute(ptree, "", "", "", "", "", "", "", "", "", "", "1");
                    }
                    else{
                        if(resultadoPlayer.getCount() > 0) {
                            ContentValues valores = new ContentValues();
                            valores.put("p2p", "0");
                            conexao.update("player", valores, null, null);
                        } else {
                            ContentValues valores = new ContentValues();
                            valores.put("p2p", "0");
                            conexao.insert("player", null, valores);

                            Intent i = new Intent(Configuracoes.this, Configuracoes.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                        }

                        new SalvarConfiguracoes().execute(ptree, "", "", "", "", "", "", "", "", "", "", "0");
                    }


                    return true;
                }
            });
        }

        // Switch backed by the passamento column; any non-zero stored value shows it as on.
        SwitchPreference mySwitchPassamento = (SwitchPreference) findPreference("passamentoSerie");

        if(this.passamentoAutomatico == 0){
            mySwitchPassamento.setChecked(false);
        }
        else{
            mySwitchPassamento.setChecked(true);
        }

        if(mySwitchPassamento != null){
            mySwitchPassamento.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {

                    boolean isEnabled = (boolean)newValue;

                    if(isEnabled){
                        if(resultadoPlayer.getCount() > 0) {
                            ContentValues valores = new ContentValues();
                            valores.put("passamento", "1");
                            conexao.update("player", valores, null, null);
                        } else {
                            ContentValues valores = new ContentValues();
                            valores.put("passamento", "1");
                            conexao.insert("player", null, valores);

                            Intent i = new Intent(Configuracoes.this, Configuracoes.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                        }
                        // Position 1 is passamento.
                        new SalvarConfiguracoes().execute(ptree, "1", "", "", "", "", "", "", "", "", "", "");
                    }
                    else{
                        if(resultadoPlayer.getCount() > 0) {
                            ContentValues valores = new ContentValues();
                            valores.put("passamento", "0");
                            conexao.update("player", valores, null, null);
                        } else {
                            ContentValues valores = new ContentValues();
                            valores.put("passamento", "0");
                            conexao.insert("player", null, valores);

                            Intent i = new Intent(Configuracoes.this, Configuracoes.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                        }
                        new SalvarConfiguracoes().execute(ptree, "0", "", "", "", "", "", "", "", "", "", "");
                    }


                    return true;
                }
            });
        }

        // Switch backed by the passamento_show column.
        SwitchPreference passamentoshow = (SwitchPreference) findPreference("passamentoshow");

        if(this.passamento_show == 0){
            passamentoshow.setChecked(false);
        }
        else{
            passamentoshow.setChecked(true);
        }

        if(passamentoshow != null){
            passamentoshow.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {

                    boolean isEnabled = (boolean)newValue;

                    if(isEnabled){
                        if(resultadoPlayer.getCount() > 0) {
                            ContentValues valores = new ContentValues();
                            valores.put("passamento_show", "1");
                            conexao.update("player", valores, null, null);
                        } else {
                            ContentValues valores = new ContentValues();
                            valores.put("passamento_show", "1");
                            conexao.insert("player", null, valores);

                            Intent i = new Intent(Configuracoes.this, Configuracoes.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                        }
                        // Position 2 is passamento_show.
                        new SalvarConfiguracoes().execute(ptree, "", "1", "", "", "", "", "", "", "", "", "");
                    }
                    else{
                        if(resultadoPlayer.getCount() > 0) {
                            ContentValues valores = new ContentValues();
                            valores.put("passamento_show", "0");
                            conexao.update("player", valores, null, null);
                        } else {
                            ContentValues valores = new ContentValues();
                            valores.put("passamento_show", "0");
                            conexao.insert("player", null, valores);

                            Intent i = new Intent(Configuracoes.this, Configuracoes.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                        }
                        new SalvarConfiguracoes().execute(ptree, "", "0", "", "", "", "", "", "", "", "", "");
                    }


                    return true;
                }
            });
        }

        // Switch backed by the inicializacao column.
        SwitchPreference mySwitchInicializacao = (SwitchPreference) findPreference("inicializacaoautomatica");

        if(this.inicializacao == 0){
            mySwitchInicializacao.setChecked(false);
        }
        else{
            mySwitchInicializacao.setChecked(true);
        }

        if(mySwitchInicializacao != null){
            mySwitchInicializacao.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {

                    boolean isEnabled = (boolean)newValue;

                    if(isEnabled){
                        if(resultadoPlayer.getCount() > 0) {
                            ContentValues valores = new ContentValues();
                            valores.put("inicializacao", "1");
                            conexao.update("player", valores, null, null);
                        } else {
                            ContentValues valores = new ContentValues();
                            valores.put("inicializacao", "1");
                            conexao.insert("player", null, valores);

                            Intent i = new Intent(Configuracoes.this, Configuracoes.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                        }
                        // Position 4 is inicializacao.
                        new SalvarConfiguracoes().execute(ptree, "", "", "", "1", "", "", "", "", "", "", "");
                    }
                    else{
                        if(resultadoPlayer.getCount() > 0) {
                            ContentValues valores = new ContentValues();
                            valores.put("inicializacao", "0");
                            conexao.update("player", valores, null, null);
                        } else {
                            ContentValues valores = new ContentValues();
                            valores.put("inicializacao", "0");
                            conexao.insert("player", null, valores);

                            Intent i = new Intent(Configuracoes.this, Configuracoes.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                        }
                        new SalvarConfiguracoes().execute(ptree, "", "", "", "0", "", "", "", "", "", "", "");
                    }


                    return true;
                }
            });
        }

        // Unlike the other switches, EPG state lives in the dados table and is read from the row
        // with id 1; if that row is missing, epg_ativo stays 0 and the switch shows off.
        SwitchPreference myEPGAtivo = (SwitchPreference) findPreference("EPGAtivo");

        Cursor buscaEPGatvo = conexao.rawQuery("SELECT epg_ativo FROM dados WHERE id = '1'", null);
        if(buscaEPGatvo.getCount() > 0) {
            buscaEPGatvo.moveToFirst();
            this.epg_ativo = buscaEPGatvo.getInt(buscaEPGatvo.getColumnIndexOrThrow("epg_ativo"));
        }
        buscaEPGatvo.close();
        if(this.epg_ativo == 0){
            myEPGAtivo.setChecked(false);
        }
        else{
            myEPGAtivo.setChecked(true);
        }

        if(myEPGAtivo != null){
            myEPGAtivo.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {

                    boolean isEnabled = (boolean)newValue;

                    if(isEnabled){
                        // There is no insert branch or restart here: the update touches every row
                        // of dados, and if dados is empty nothing is stored locally, although the
                        // server is still told.
                        ContentValues valores = new ContentValues();
                        valores.put("epg_ativo", "1");
                        conexao.update("dados", valores, null, null);

                        // Position 10 is epg_ativo.
                        new SalvarConfiguracoes().execute(ptree, "", "", "", "", "", "", "", "", "", "1", "");
                    }
                    else{
                        ContentValues valores = new ContentValues();
                        valores.put("epg_ativo", "0");
                        conexao.update("dados", valores, null, null);

                        new SalvarConfiguracoes().execute(ptree, "", "", "", "", "", "", "", "", "", "0", "");
                    }

                    return true;
                }
            });
        }

        //MODO TV

        SwitchPreference myModoTV = (SwitchPreference) findPreference("modotv");

        // TV mode switch backed by android_tv; with no player row the initial value 1 shows it as
        // on.
        if(this.android_tv == 0){
            myModoTV.setChecked(false);
        }
        else{
            myModoTV.setChecked(true);
        }

        if(myModoTV != null){
            myModoTV.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {

                    boolean isEnabled = (boolean)newValue;

                    if(isEnabled){
                        if(resultadoPlayer.getCount() > 0) {
                            ContentValues valores = new ContentValues();
                            valores.put("android_tv", "1");
                            conexao.update("player", valores, null, null);
                        } else {
                            ContentValues valores = new ContentValues();
                            valores.put("android_tv", "1");
                            conexao.insert("player", null, valores);

                            Intent i = new Intent(Configuracoes.this, Configuracoes.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                        }
                        // Position 6 is android_tv.
                        new SalvarConfiguracoes().execute(ptree, "", "", "", "", "", "1", "", "", "", "", "");
                    }
                    else{
                        if(resultadoPlayer.getCount() > 0) {
                            ContentValues valores = new ContentValues();
                            valores.put("android_tv", "0");
                            conexao.update("player", valores, null, null);
                        } else {
                            ContentValues valores = new ContentValues();
                            valores.put("android_tv", "0");
                            conexao.insert("player", null, valores);

                            Intent i = new Intent(Configuracoes.this, Configuracoes.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                        }
                        new SalvarConfiguracoes().execute(ptree, "", "", "", "", "", "0", "", "", "", "", "");
                    }

                    return true;
                }
            });
        }
    }

    //VERIFICAR DOMINIO ATIVO

    private String RetornarDominio() {
        // Returns the server path segment that SalvarConfiguracoes appends to DominioServidor. A
        // cached flag is returned at once; otherwise up to three paths are probed in order by
        // posting to /versao.php. A probe succeeds only when it gets HTTP 200 and the parsed reply
        // has a non-empty versao. If every probe fails, the first path is cached and returned
        // anyway. It makes network calls and is only called from doInBackground, so it runs off
        // the UI thread.
        BufferedReader leitor = null;
        HttpURLConnection conn = null;
        boolean iniciou = false;
        boolean testar_url_0 = false;
        boolean testar_url_1 = false;
        boolean testar_url_2 = false;

        int contagem = 0;

        // Checks the flags in the order 0, 1, 2, so the first cached path wins and later calls
        // make no request.
        if (this.URL_0 == 1)
        {
            return getString(R.string.UrlPrincipal_0);
        }
        else if (this.URL_1 == 1)
        {
            return getString(R.string.UrlPrincipal_1);
        }
        else if (this.URL_2 == 1)
        {
            return getString(R.string.UrlPrincipal_2);
        }
        else
        {
            //PROCURAR ATE ENCONTRAR UMA URL ONLINE
            while (contagem < 3)
            {
                // Each pass probes one path. Pass one sets iniciou and tries UrlPrincipal_0, pass
                // two sets testar_url_0 and tries UrlPrincipal_1, and pass three sets testar_url_1
                // and tries UrlPrincipal_2.
                contagem++;

                URL url;
                String UrlAdd;
                try {
                    String UrlProduto;
                    if (!iniciou) {
                        iniciou = true;
                        UrlProduto = getString(R.string.UrlPrincipal_0);
                    } else if (!testar_url_0) {
                        testar_url_0 = true;
                        UrlProduto = getString(R.string.UrlPrincipal_1);
                    } else {
                        testar_url_1 = true;
                        UrlProduto = getString(R.string.UrlPrincipal_2);
                    }
                    String urlPrincipal = getString(R.string.DominioServidor) + UrlProduto;
                    UrlAdd = "/versao.php";
                    url = new URL(urlPrincipal + UrlAdd);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setReadTimeout(150000);
                    conn.setConnectTimeout(15000);
                    // The probe is a POST with no body; only the status and the first reply line
                    // matter.
                    conn.setRequestMethod("POST");
                    conn.setDoInput(true);
                    conn.setDoOutput(true);

                    int responseCode = conn.getResponseCode();

                    // Any other status ends this pass without an exception and moves on to the
                    // next path.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        //////// AQUI LENDO JSON
                        leitor = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                        StringBuffer sb = new StringBuffer("");
                        String linha = "";
                        // The break keeps only the first line of the reply; a closing brace is
                        // appended before parsing, so the probe succeeds only when that line plus
                        // "}" forms a JSON object.
                        while ((linha = leitor.readLine()) != null) {
                            sb.append(linha);
                            break;
                        }
                        leitor.close();
                        sb.append("}");
                        JSONObject jsonObject = new JSONObject(sb.toString());

                        String versao = jsonObject.get("versao").toString();

                        // The flags left clear show which pass succeeded. On pass one testar_url_0
                        // is still false, so URL_0 is cached; on pass two testar_url_1 is still
                        // false, so URL_1 is cached; on pass three testar_url_2 is still false, so
                        // URL_2 is cached.
                        if (!versao.isEmpty()) {
                            if (!testar_url_0) {
                                URL_0 = 1;
                                return getString(R.string.UrlPrincipal_0);
                            } else if (!testar_url_1) {
                                URL_1 = 1;
                                return getString(R.string.UrlPrincipal_1);
                            } else if (!testar_url_2) {
                                URL_2 = 1;
                                return getString(R.string.UrlPrincipal_2);
                            } else {
                                URL_0 = 1;
                                return getString(R.string.UrlPrincipal_0);
                            }
                        }
                    }
                } catch (Exception e) {
                    // A failed connection, a missing versao key or bad JSON is logged and counts
                    // as one of the three passes.
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                    // leitor is null when this pass never read a reply, and the exception from
                    // closing it is caught and logged; when it was read, it was already closed
                    // above.
                    try {
                        leitor.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Reached after all three probes fail; caching URL_0 here means later tasks use the first
        // path without probing again.
        URL_0 = 1;
        return getString(R.string.UrlPrincipal_0);
    }

    /**
     * Every menu item, in practice the up arrow enabled in onCreate, acts as back; returning true
     * marks the item as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }

    /**
     * Delegates to the default back handling, which finishes this screen.
     */
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    /**
     * The listeners above write through conexao for as long as the screen lives.
     */
    @Override
    protected void onDestroy() {
        // Pairs with criarConexao in onCreate; the database is closed before the superclass
        // finishes tearing the activity down.
        conexao.close();
        super.onDestroy();
    }

    /**
     * Opens the writable database through DadosOpenHelper. On SQLException it only shows a dialog
     * with the error message and leaves conexao null, and onCreate continues after the call
     * returns.
     */
    private void criarConexao() {
        try {
            dadosOpenHelper = new DadosOpenHelper(this);
            conexao = dadosOpenHelper.getWritableDatabase();
        } catch (SQLException ex) {
            AlertDialog.Builder dlg = new AlertDialog.Builder(this);
            dlg.setTitle("Erro");
            dlg.setMessage(ex.getMessage());
            dlg.setNeutralButton("OK", null);
            dlg.show();
        }
    }
}
