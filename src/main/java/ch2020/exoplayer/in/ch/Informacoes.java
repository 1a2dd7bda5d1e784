/*
 * Shows the stored account details on the information screen. onCreate opens the local database
 * through criarConexao, reads the user, premium date and package name from the dados row with id
 * 1, then closes the cursor and connection. It writes these values into one text view, followed by
 * the version string. criarConexao must run before the query, because the query reads the conexao
 * field that it sets.
 */
package ch2020.exoplayer.in.ch;

import android.app.AlertDialog;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ch2020.exoplayer.in.ch.database.DadosOpenHelper;

public class Informacoes extends AppCompatActivity {

    private DadosOpenHelper dadosOpenHelper;
    private SQLiteDatabase conexao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.informacoes);

        criarConexao();

        TextView Informacoes = findViewById(R.id.InfoClientes);

        String login = "";
        String validade = "";
        String pacote_nome = "";

        String SQL = "SELECT usuario,data_premium,nomepacote FROM dados WHERE id = '1' ";
        Cursor cursor = conexao.rawQuery(SQL, null);
        // The query targets a single row, so the cursor is moved to its first row before the
        // columns are read.
        cursor.moveToFirst();

        login = cursor.getString(cursor.getColumnIndexOrThrow("usuario"));
        validade = cursor.getString(cursor.getColumnIndexOrThrow("data_premium"));
        pacote_nome = cursor.getString(cursor.getColumnIndexOrThrow("nomepacote"));
        cursor.close();
        conexao.close();
        // A stored validity of "E" is replaced by the localized expired-user text; any other value
        // is shown exactly as stored.
        if (validade.equals("E")) {
            validade = getString(R.string.UsuarioVencido);
        }
        String Versao = getString(R.string.Versao);

        Informacoes.setText(getString(R.string.Usuario) + ": " + login + "\n" + getString(R.string.Validade) + ": " + validade + "\n" + getString(R.string.Pacote) + ": " + pacote_nome + "\n\n\n" + Versao);

    }

    //////Inicio CridasConexao//////

    //Executa a criação da conexao do Data base
    private void criarConexao() {
        try {
            dadosOpenHelper = new DadosOpenHelper(Informacoes.this);
            // On SQLException the message is shown in a dialog and conexao is not assigned.
            conexao = dadosOpenHelper.getWritableDatabase();

        } catch (SQLException ex) {
            AlertDialog.Builder dlg = new AlertDialog.Builder(Informacoes.this);
            dlg.setTitle("Erro");
            dlg.setMessage(ex.getMessage());
            dlg.setNeutralButton("OK", null);
            dlg.show();
        }
    }

}
