package ch2020.exoplayer.in.ch;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Login form of MainLogin. User and password are posted to APP_Login.php; its answer holds the
 * account's tables, which replace the local ones before MainActivity opens.
 */
public class Login_Fragment extends Fragment {

    private View view;
    private EditText usuario, senha;
    private SQLiteDatabase conexao;
    private DadosOpenHelper dadosOpenHelper;

    /**
     * Cache of which server domain answered, as in ControlePaisDesativar: 1 means that domain is
     * used without probing again.
     */
    private int URL_0 = 0;
    private int URL_1 = 0;
    private int URL_2 = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.login_fragment, container, false);
        criarConexao();
        usuario = view.findViewById(R.id.IDLoginUsuario);
        senha = view.findViewById(R.id.IDLoginSenha);

        view.findViewById(R.id.IDBotaoEntrar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String Usuario = usuario.getText().toString();
                String Senha = senha.getText().toString();
                // An empty field is refused here and nothing is sent.
                if (Usuario.isEmpty() || Senha.isEmpty()) {
                    new CustomToast().Show_Toast(getActivity(), view, getString(R.string.PreenchaUsuarioSenha));
                } else {
                    new RealizarLogin().execute(Usuario, Senha);
                }
            }
        });
        return view;
    }

    /**
     * Posts usuario (params[0]) and senha (params[1]). Returns 1 when the panel answered 200 and
     * the tables were written, null on a refusal or no answer.
     */
    private class RealizarLogin extends AsyncTask<Object, Void, Integer> {

        public String getPostDataString(JSONObject params) throws Exception {
            StringBuilder result = new StringBuilder();
            boolean first = true;
            Iterator<String> itr = params.keys();
            while (itr.hasNext()) {
                String key = itr.next();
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
            HttpURLConnection urlConnection = null;
            try {
                String MeuDominioServidor = RetornarDominio();
                final URL url = new URL(getString(R.string.DominioServidor) + MeuDominioServidor + "/APP_Login.php");

                JSONObject postDataParams = new JSONObject();
                postDataParams.put("usuario", objects[0]);
                postDataParams.put("senha", objects[1]);

                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setReadTimeout(150000 /* milliseconds */);
                urlConnection.setConnectTimeout(15000 /* milliseconds */);
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);

                OutputStream os = urlConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(getPostDataString(postDataParams));
                writer.flush();
                writer.close();
                os.close();

                // Any answer but 200 (403 for a wrong user or password) leaves the tables as they
                // are.
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "UTF-8"));
                    StringBuilder response = new StringBuilder();
                    String line;
                    while ((line = br.readLine()) != null) {
                        response.append(line);
                    }
                    br.close();
                    GravarTabelas(new JSONObject(response.toString()));
                    return 1;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (urlConnection != null)
                    urlConnection.disconnect();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Integer resultado) {
            if (resultado != null) {
                startActivity(new Intent(getActivity(), MainActivity.class));
            } else {
                new CustomToast().Show_Toast(getActivity(), view, getString(R.string.LoginInvalido));
            }
        }
    }

    /**
     * Each key of the answer names a table: its rows are deleted and the rows of the answer
     * inserted, column by column. dados, vpn and player come as one object, the others as arrays.
     */
    private void GravarTabelas(JSONObject tabelas) throws Exception {
        conexao.beginTransaction();
        try {
            Iterator<String> nomes = tabelas.keys();
            while (nomes.hasNext()) {
                String tabela = nomes.next();
                JSONArray linhas = tabelas.optJSONArray(tabela);
                if (linhas == null) {
                    linhas = new JSONArray().put(tabelas.getJSONObject(tabela));
                }
                conexao.delete(tabela, null, null);
                for (int i = 0; i < linhas.length(); i++) {
                    JSONObject linha = linhas.getJSONObject(i);
                    ContentValues valores = new ContentValues();
                    Iterator<String> colunas = linha.keys();
                    while (colunas.hasNext()) {
                        String coluna = colunas.next();
                        valores.put(coluna, linha.getString(coluna));
                    }
                    conexao.insert(tabela, null, valores);
                }
            }
            conexao.setTransactionSuccessful();
        } finally {
            conexao.endTransaction();
        }
    }

    /**
     * Returns the first domain known to answer, probing versao.php on UrlPrincipal_0, 1 and 2 in
     * that order as ControlePaisDesativar does; domain 0 when none answers.
     */
    private String RetornarDominio() {

        if (URL_0 == 1) {
            return getString(R.string.UrlPrincipal_0);
        } else if (URL_1 == 1) {
            return getString(R.string.UrlPrincipal_1);
        } else if (URL_2 == 1) {
            return getString(R.string.UrlPrincipal_2);
        } else {
            String[] dominios = {getString(R.string.UrlPrincipal_0), getString(R.string.UrlPrincipal_1), getString(R.string.UrlPrincipal_2)};
            for (int index = 0; index < 3; index++) {
                HttpURLConnection urlConnection = null;
                try {
                    final URL url = new URL(getString(R.string.DominioServidor) + dominios[index] + "/versao.php");
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setReadTimeout(150000 /* milliseconds */);
                    urlConnection.setConnectTimeout(15000 /* milliseconds */);
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(true);

                    // Only the first line of the body is read, and "}" is appended to it before
                    // parsing as JSON.
                    if (urlConnection.getResponseCode() == 200) {
                        BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                        String line = br.readLine();
                        br.close();
                        JSONObject json = new JSONObject((line != null ? line : "") + "}");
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
    }

    private void criarConexao() {
        try {
            dadosOpenHelper = new DadosOpenHelper(getActivity());
            conexao = dadosOpenHelper.getWritableDatabase();
        } catch (SQLException ex) {
            AlertDialog.Builder dlg = new AlertDialog.Builder(getActivity());
            dlg.setTitle("Erro");
            dlg.setMessage(ex.getMessage());
            dlg.setNeutralButton("OK", null);
            dlg.show();
        }
    }
}
