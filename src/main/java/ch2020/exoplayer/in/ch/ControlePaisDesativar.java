/*
 * Lets the user turn off parental control after typing the stored parental password, which is read
 * from row 1 of the local dados table in onCreate. On a match, a non-cancelable success dialog
 * appears, and its OK button does the work. It starts a background POST that sends the user name
 * and status "N" to the server, writes "N" locally, then returns to ControlePais. The server host
 * is picked by RetornarDominio, which probes up to three configured hosts and caches the first one
 * that answers in the URL_0..URL_2 flags. The background task reuses that cached host.
 */
package ch2020.exoplayer.in.ch;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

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

public class ControlePaisDesativar extends AppCompatActivity {

    /**
     * Opened by criarConexao and used twice: to read the stored password in onCreate, and later to
     * write the status flag in the OK handler.
     */
    private SQLiteDatabase conexao;
    private DadosOpenHelper dadosOpenHelper;

    /**
     * Host-cache flags, each 0 or 1. RetornarDominio sets at most one of them to 1 and then
     * returns that host at once on every later call. Probing therefore happens at most once per
     * activity instance.
     */
    private int URL_0 = 0;
    private int URL_1 = 0;
    private int URL_2 = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.desativar_controle_pais);
        setTitle(getString(R.string.DesativarControlePais));
        // Must run before the query below, because the query reads through conexao.
        criarConexao();

        final EditText NewSenha = findViewById(R.id.NewSenha);
        Button BotaoCPH = findViewById(R.id.IDBotaoSolicitarVOD);
        // Both values are read once here and captured by the click handlers. The user name is what
        // the background request sends after the dialog closes.
        String selectQueryControle =  "SELECT usuario, senha_controle_pais FROM dados WHERE id = '1'";
        Cursor cursorControle =  conexao.rawQuery(selectQueryControle, null);
        cursorControle.moveToFirst();
        final String Myusuario =  cursorControle.getString(cursorControle.getColumnIndexOrThrow("usuario"));
        final String senhaControleSalva =  cursorControle.getString(cursorControle.getColumnIndexOrThrow("senha_controle_pais"));
        cursorControle.close();

        BotaoCPH.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exact, case-sensitive comparison with the typed text. A mismatch only shows a
                // warning and changes nothing.
                if(!NewSenha.getText().toString().equals(senhaControleSalva)){

                    final AlertDialog.Builder alerta = new AlertDialog.Builder(ControlePaisDesativar.this);
                    alerta.setTitle(getString(R.string.Atencao));
                    alerta.setMessage(getString(R.string.SenhaInvalida));
                    alerta.setNeutralButton("OK", null);
                    alerta.show();

                }else {
                    final AlertDialog.Builder alerta = new AlertDialog.Builder(ControlePaisDesativar.this);
                    alerta.setTitle(getString(R.string.Sucesso));
                    alerta.setMessage(getString(R.string.ControlePaisDesabilitadoSucesso));
                    alerta.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                                // The server update runs on a background thread and its result is
                                // never checked. The local flag below is written even if all ten
                                // attempts fail.
                                new SalvarStatusControlePais().execute(Myusuario,"N");

                                ContentValues valores;
                                valores = new ContentValues();
                                valores.put("status_controle_pais", "N");
                                // The null where clause applies the update to every row of dados,
                                // not just row 1.
                                conexao.update("dados", valores, null, null);

                                ControlePaisDesativar.this.finish();
                                Intent intent = new Intent(ControlePaisDesativar.this, ControlePais.class);
                                // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing
                                // ControlePais instance instead of stacking a new copy on top.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                        }
                                                    });

                    // Not cancelable, so OK is the only way to dismiss it, and OK is what runs the
                    // deactivation steps.
                    alerta.setCancelable(false);
                    alerta.show();
                }
            }
        });

    }

    /**
     * Takes two String params, user name and status. It returns 1 as soon as a POST gets HTTP 200,
     * and null once ten attempts have failed.
     */
    private class SalvarStatusControlePais extends AsyncTask<Object, Void, Integer> {

        /**
         * Builds a form-encoded body from the JSON keys in iterator order, URL-encoding each key
         * and value as UTF-8. For example, UsuarioOnline=u1 and Status=N become
         * "UsuarioOnline=u1&Status=N". An empty object yields "".
         */
        public String getPostDataString(JSONObject params) throws Exception {

            StringBuilder result = new StringBuilder();
            boolean first = true;

            Iterator<String> itr = params.keys();

            while(itr.hasNext()){

                String key= itr.next();
                Object value = params.get(key);

                if (first)
                    first = false;
                else
                    result.append("&");

                result.append(URLEncoder.encode(key, "UTF-8"));
                result.append("=");
                result.append(URLEncoder.encode(value.toString(), "UTF-8"));

            }
            return result.toString();
        }

        @Override
        public Integer doInBackground(Object... objects) {

            String UsuarioOnline = (String) objects[0];
            String Status = (String) objects[1];

            HttpURLConnection urlConnection = null;
            boolean dadosRegistroRetornoOK = false;
            int i = 0;

            // Up to ten attempts, back to back with no delay. An exception or a non-200 code both
            // fall through to the next attempt.
            while (i < 10 && !dadosRegistroRetornoOK) {

                i++;

                try {

                    // Called on the background thread, so any host probing in RetornarDominio
                    // stays off the UI thread. After the first successful call it returns the
                    // cached host without network access.
                    String MeuDominioServidor =  RetornarDominio();
                    final String DominioVersao = getString(R.string.DominioServidor) + MeuDominioServidor + "/APP_AtualizarStatusControle.php";
                    final URL url = new URL(DominioVersao);

                    JSONObject postDataParams = new JSONObject();
                    postDataParams.put("UsuarioOnline", UsuarioOnline);
                    postDataParams.put("Status", Status);

                    Log.e("params", postDataParams.toString());

                    urlConnection = (HttpURLConnection) url.openConnection();
                    // Read timeout of 150 s, connect timeout of 15 s.
                    urlConnection.setReadTimeout(150000 /* milliseconds */);
                    urlConnection.setConnectTimeout(15000 /* milliseconds */);
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(true);

                    OutputStream os = urlConnection.getOutputStream();
                    BufferedWriter writer = new BufferedWriter(
                            new OutputStreamWriter(os, "UTF-8"));
                    // The body must be fully written and closed before getResponseCode, which
                    // sends the request and waits for the reply.
                    writer.write(getPostDataString(postDataParams));
                    writer.flush();
                    writer.close();
                    os.close();

                    int responseCode=urlConnection.getResponseCode();

                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        dadosRegistroRetornoOK = true;
                        return 1;
                    }

                } catch(Exception ex ) {
                    ex.printStackTrace();
                }
                finally {
                    // Runs after every attempt, including the one that returns 1.
                    if(urlConnection != null)
                        urlConnection.disconnect();
                }
            }

        return null;
        }
    }

    /**
     * Returns the host string to place between DominioServidor and the script path. If a flag is
     * already set, that host is returned straight away. Otherwise versao.php is probed on hosts 0,
     * 1 and 2 in turn.
     */
    private String RetornarDominio() {

        if(URL_0 == 1)
        {
            return getString(R.string.UrlPrincipal_0);
        }else if(URL_1 == 1)
        {
            return getString(R.string.UrlPrincipal_1);
        }else if(URL_2 == 1)
        {
            return getString(R.string.UrlPrincipal_2);
        }else {

            HttpURLConnection urlConnection = null;
            boolean dadosRetorno = false;
            int index = 0;
            int i = 0;
            boolean url0 = false;
            boolean url1 = false;
            boolean url2 = false;
            BufferedReader br = null;

            // Three attempts, each on the next untried host. The url0..url2 booleans mark which
            // hosts were already used, so the order is 0, 1, 2.
            while (i < 3 && !dadosRetorno){

                i++;

                try {

                    String urlAtualizacao = "";

                    if(!url0) {
                        index = 0;
                        urlAtualizacao = getString(R.string.UrlPrincipal_0);  //URL Principal
                        url0 = true;
                    }else if(!url1){
                        index = 1;
                        urlAtualizacao = getString(R.string.UrlPrincipal_1);  //URL Alternativa
                        url1 = true;
                    }else if(!url2){
                        index = 2;
                        urlAtualizacao = getString(R.string.UrlPrincipal_2);  //URL Alternativa
                        url2 = true;
                    }else{
                        index = 0;
                        urlAtualizacao = getString(R.string.UrlPrincipal_0);  //URL Principal
                    }

                    final String DominioVersao = getString(R.string.DominioServidor) + urlAtualizacao + "/versao.php";
                    final URL url = new URL(DominioVersao);

                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setReadTimeout(150000 /* milliseconds */);
                    urlConnection.setConnectTimeout(15000 /* milliseconds */);
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(true);

                    // Only the first line of the body is kept. A closing brace is appended before
                    // parsing, and a non-empty "versao" value counts as success. Bad JSON or a
                    // missing key throws and moves on to the next host.
                    if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                        StringBuffer response = new StringBuffer("");
                        String line = br.readLine();
                        if (line != null) {
                            response.append(line);
                        }

                        br.close();

                        response.append("}");
                        JSONObject json = new JSONObject(response.toString()); //String para JSON.
                        String Versao = json.get("versao").toString();

                        if(!Versao.isEmpty()) {
                            dadosRetorno = true;

                            // index still holds the host tried in this attempt. For example, if
                            // host 0 fails and host 1 answers, URL_1 becomes 1 and UrlPrincipal_1
                            // is returned now and on later calls.
                            if(index == 0) {
                                URL_0 = 1;
                                urlAtualizacao = getString(R.string.UrlPrincipal_0);  //URL Principal
                            }
                            else if(index == 1){
                                URL_1 = 1;
                                urlAtualizacao = getString(R.string.UrlPrincipal_1);  //URL Alternativa
                            }
                            else if(index == 2){
                                URL_2 = 1;
                                urlAtualizacao = getString(R.string.UrlPrincipal_2);  //URL Alternativa
                            }

                            return urlAtualizacao;
                        }

                    }
                } catch(Exception ex ) {
                    ex.printStackTrace();
                }
                finally {
                    if(urlConnection != null)
                        urlConnection.disconnect();

                    try {
                        br.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // When all three hosts fail, host 0 is cached and returned, so later calls skip
            // probing entirely.
            URL_0 = 1;
            return getString(R.string.UrlPrincipal_0);

        }
    }

    /**
     * Opens the writable database through DadosOpenHelper. If that throws SQLException, the
     * message is shown in a dialog and conexao stays unset.
     */
    private void criarConexao()
    {
        try {
            dadosOpenHelper = new DadosOpenHelper(this);
            conexao = dadosOpenHelper.getWritableDatabase();

        }catch(SQLException ex){
            AlertDialog.Builder dlg = new AlertDialog.Builder(this);
            dlg.setTitle("Erro");
            dlg.setMessage(ex.getMessage());
            dlg.setNeutralButton("OK", null);
            dlg.show();
        }
    }
}
