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
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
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

    private Servidor servidor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.login_fragment, container, false);
        criarConexao();
        servidor = new Servidor(getActivity());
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

        @Override
        public Integer doInBackground(Object... objects) {
            HttpURLConnection urlConnection = null;
            try {
                JSONObject postDataParams = new JSONObject();
                postDataParams.put("usuario", objects[0]);
                postDataParams.put("senha", objects[1]);
                urlConnection = servidor.Postar("APP_Login.php", postDataParams);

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
