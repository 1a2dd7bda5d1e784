/*
 * Parental control is toggled from this screen. onCreate opens the local database, reads user and
 * status from row 1 of "dados" once, and wires the single button to one of two behaviours based on
 * that status. Activating writes the local row first, then starts a background post that reuses
 * the Servidor built in onCreate, and finally calls recreate so onCreate runs again and reads the
 * new status. criarConexao has to run before the query, since the query reads through conexao.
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
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ch2020.exoplayer.in.ch.database.DadosOpenHelper;

import java.net.HttpURLConnection;

import org.json.JSONObject;

/**
 * Screen of parental control. Shows whether it is on. When off, the password typed twice turns it
 * on: status "S" and the password go to the local "dados" row 1 and, in the background, to the
 * server. When on, the button opens ControlePaisDesativar.
 */
public class ControlePais extends AppCompatActivity {

    private SQLiteDatabase conexao;
    private DadosOpenHelper dadosOpenHelper;

    /**
     * Created in onCreate and used from the background thread of SalvarStatusControlePais for each
     * post attempt.
     */
    private Servidor servidor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.controle_pais);
        setTitle(getString(R.string.ControlePais));
        criarConexao();
        servidor = new Servidor(this);

        final TextView StatusControle = findViewById(R.id.IDStatusControlePais);
        final EditText Senha = findViewById(R.id.IDSenhaControle);
        final EditText ConfirmarSenha = findViewById(R.id.IDConfirmarSenhaControle);
        Button BotaoControle = findViewById(R.id.IDBotaoControlePais);

        Cursor cursorControle = conexao.rawQuery("SELECT usuario, status_controle_pais FROM dados WHERE id = ?", new String[]{"1"});
        cursorControle.moveToFirst();
        // Final so the activation listener can capture it and send it as the user with the new
        // status.
        final String Myusuario = cursorControle.getString(cursorControle.getColumnIndexOrThrow("usuario"));
        String Status = cursorControle.getString(cursorControle.getColumnIndexOrThrow("status_controle_pais"));
        cursorControle.close();

        // Only exactly "S" counts as on; any other stored value, for example "N", shows the
        // activation form.
        if (Status.equals("S")) {
            StatusControle.setText(getString(R.string.ControlePaisAtivado));
            // When control is on, the password fields are hidden; turning it off is left to
            // ControlePaisDesativar.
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
                    // Empty is tested first, so an empty password gets SenhaInvalida even when the
                    // confirmation is also empty; "1234" against "12345" gets SenhasDiferentes;
                    // "1234" twice passes.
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
                        // The local row is changed before the post, so the recreated screen shows
                        // control as on whatever the server answers.
                        conexao.update("dados", valores, "id = ?", new String[]{"1"});

                        // Nothing waits for the task's result; the success dialog appears right
                        // after it starts.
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
                        // With cancel disabled, OK is the only way out of the dialog, so recreate
                        // always runs after activation.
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

        @Override
        public Integer doInBackground(Object... objects) {
            HttpURLConnection urlConnection = null;
            int i = 0;
            // Up to 10 attempts with no pause between them; an exception or any status other than
            // 200 moves on to the next attempt.
            while (i < 10) {
                i++;
                try {
                    JSONObject postDataParams = new JSONObject();
                    postDataParams.put("UsuarioOnline", objects[0]);
                    postDataParams.put("Status", objects[1]);
                    postDataParams.put("SenhaControle", objects[2]);
                    // The JSON body is rebuilt on every attempt, so each retry sends the same
                    // three values.
                    urlConnection = servidor.Postar("APP_AtualizarStatusControle.php", postDataParams);

                    if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        return 1;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    // Runs on every attempt, including the one that returns 1, so no connection is
                    // left open.
                    if (urlConnection != null)
                        urlConnection.disconnect();
                }
            }
            return null;
        }
    }

    /**
     * On an SQLException the error message is shown in a dialog and conexao keeps its previous
     * value.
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
