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
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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

/**
 * Screen of parental control. Shows whether it is on. When off, the password typed twice turns it
 * on: status "S" and the password go to the local "dados" row 1 and, in the background, to the
 * server. When on, the button opens ControlePaisDesativar.
 */
public class ControlePais extends AppCompatActivity {

    private SQLiteDatabase conexao;
    private DadosOpenHelper dadosOpenHelper;

    private int URL_0 = 0;
    private int URL_1 = 0;
    private int URL_2 = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.controle_pais);
        setTitle(getString(R.string.ControlePais));
        criarConexao();

        final TextView StatusControle = (TextView) findViewById(R.id.IDStatusControlePais);
        final EditText Senha = (EditText) findViewById(R.id.IDSenhaControle);
        final EditText ConfirmarSenha = (EditText) findViewById(R.id.IDConfirmarSenhaControle);
        Button BotaoControle = (Button) findViewById(R.id.IDBotaoControlePais);

        Cursor cursorControle = conexao.rawQuery("SELECT usuario, status_controle_pais FROM dados WHERE id = ?", new String[]{"1"});
        cursorControle.moveToFirst();
        final String Myusuario = cursorControle.getString(cursorControle.getColumnIndexOrThrow("usuario"));
        String Status = cursorControle.getString(cursorControle.getColumnIndexOrThrow("status_controle_pais"));
        cursorControle.close();

        if (Status.equals("S")) {
            StatusControle.setText(getString(R.string.ControlePaisAtivado));
            Senha.setVisibility(View.GONE);
            ConfirmarSenha.setVisibility(View.GONE);
            BotaoControle.setText(getString(R.string.Desativar));
            BotaoControle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(ControlePais.this, ControlePaisDesativar.class));
                }
            });
        } else {
            StatusControle.setText(getString(R.string.ControlePaisDesativado));
            BotaoControle.setText(getString(R.string.Ativar));
            BotaoControle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String NovaSenha = Senha.getText().toString();
                    if (NovaSenha.isEmpty() || !NovaSenha.equals(ConfirmarSenha.getText().toString())) {
                        AlertDialog.Builder alerta = new AlertDialog.Builder(ControlePais.this);
                        alerta.setTitle(getString(R.string.Atencao));
                        alerta.setMessage(getString(NovaSenha.isEmpty() ? R.string.SenhaInvalida : R.string.SenhasDiferentes));
                        alerta.setNeutralButton("OK", null);
                        alerta.show();
                    } else {
                        ContentValues valores = new ContentValues();
                        valores.put("status_controle_pais", "S");
                        valores.put("senha_controle_pais", NovaSenha);
                        conexao.update("dados", valores, "id = ?", new String[]{"1"});

                        new SalvarStatusControlePais().execute(Myusuario, "S", NovaSenha);

                        AlertDialog.Builder alerta = new AlertDialog.Builder(ControlePais.this);
                        alerta.setTitle(getString(R.string.Sucesso));
                        alerta.setMessage(getString(R.string.ControlePaisAtivadoSucesso));
                        alerta.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Shows the screen again, now with parental control on.
                                recreate();
                            }
                        });
                        alerta.setCancelable(false);
                        alerta.show();
                    }
                }
            });
        }
    }

    /**
     * Posts user (params[0]), status (params[1]) and control password (params[2]) to the server.
     * Returns 1 on HTTP 200 and null once all 10 attempts fail.
     */
    private class SalvarStatusControlePais extends AsyncTask<Object, Void, Integer> {

        public String getPostDataString(JSONObject params) throws Exception {
            StringBuilder result = new StringBuilder();
            boolean first = true;
            Iterator<String> itr = params.keys();
            while (itr.hasNext()) {
                String key = itr.next();
                if (first)
                    first = false;
                else
                    result.append("&");
                result.append(URLEncoder.encode(key, "UTF-8"));
                result.append("=");
                result.append(URLEncoder.encode(params.get(key).toString(), "UTF-8"));
            }
            return result.toString();
        }

        @Override
        public Integer doInBackground(Object... objects) {
            HttpURLConnection urlConnection = null;
            int i = 0;
            while (i < 10) {
                i++;
                try {
                    URL url = new URL(getString(R.string.DominioServidor) + RetornarDominio() + "/APP_AtualizarStatusControle.php");
                    JSONObject postDataParams = new JSONObject();
                    postDataParams.put("UsuarioOnline", objects[0]);
                    postDataParams.put("Status", objects[1]);
                    postDataParams.put("SenhaControle", objects[2]);

                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setReadTimeout(150000);
                    urlConnection.setConnectTimeout(15000);
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(true);
                    OutputStream os = urlConnection.getOutputStream();
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                    writer.write(getPostDataString(postDataParams));
                    writer.flush();
                    writer.close();
                    os.close();

                    if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        return 1;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    if (urlConnection != null)
                        urlConnection.disconnect();
                }
            }
            return null;
        }
    }

    /**
     * Returns the first domain whose versao.php answers with a "versao", probing 0, 1, 2 in that
     * order, and keeps it for later calls; domain 0 when none answers.
     */
    private String RetornarDominio() {
        if (URL_0 == 1) return getString(R.string.UrlPrincipal_0);
        if (URL_1 == 1) return getString(R.string.UrlPrincipal_1);
        if (URL_2 == 1) return getString(R.string.UrlPrincipal_2);

        String[] dominios = {getString(R.string.UrlPrincipal_0), getString(R.string.UrlPrincipal_1), getString(R.string.UrlPrincipal_2)};
        for (int index = 0; index < 3; index++) {
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL(getString(R.string.DominioServidor) + dominios[index] + "/versao.php");
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setReadTimeout(150000);
                urlConnection.setConnectTimeout(15000);
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);
                if (urlConnection.getResponseCode() == 200) {
                    BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    String line = br.readLine();
                    br.close();
                    // The first line lacks the closing brace, as the other screens read it.
                    JSONObject json = new JSONObject(line + "}");
                    if (!json.get("versao").toString().isEmpty()) {
                        if (index == 0) URL_0 = 1;
                        else if (index == 1) URL_1 = 1;
                        else URL_2 = 1;
                        return dominios[index];
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (urlConnection != null)
                    urlConnection.disconnect();
            }
        }
        URL_0 = 1;
        return getString(R.string.UrlPrincipal_0);
    }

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
