/*
 * Shows details of one EPG entry. The row id arrives in the "idEPG" intent extra, and the row is
 * read from the local epg_data table. Start and end times, stored as epoch seconds, are formatted
 * as HH:mm in the America/Sao_Paulo zone and appended to the title. An empty description is
 * replaced by a fixed string. The cursor and connection are closed once the views are filled,
 * since the screen reads the database only once.
 */
package ch2020.exoplayer.in.ch;

import android.app.AlertDialog;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ch2020.exoplayer.in.ch.database.DadosOpenHelper;

import java.util.Calendar;
import java.util.TimeZone;

public class InfoEPG extends AppCompatActivity {

    private SQLiteDatabase conexao;
    private DadosOpenHelper dadosOpenHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate. Opening the helper needs only the Context, not the layout.
        criarConexao();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.epg_info);

        final TextView IDCanalEPGExibir = findViewById(R.id.IDCanalEPGExibir);
        final TextView IDTituloEPGExibir = findViewById(R.id.IDTituloEPGExibir);
        final TextView IDDescricaoEPGExibir = findViewById(R.id.IDDescricaoEPGExibir);
        final TextView IDcategoriaEPGExibir = findViewById(R.id.IDcategoriaEPGExibir);
        final TextView IDPaisEPGExibir = findViewById(R.id.IDPaisEPGExibir);

        Bundle extras = getIntent().getExtras();
        // Selects the epg_data row. The cursor is read without checking whether a row was found.
        String idEPG = extras.getString("idEPG");

        String selectQuery = "SELECT DataInicial, DataFinal, canal, titulo, descricao, categoria, pais FROM epg_data WHERE id = ?";

        Cursor cursor =  conexao.rawQuery(selectQuery, new String[]{String.valueOf(idEPG)});
        cursor.moveToFirst();
        String Titulo =  cursor.getString(cursor.getColumnIndexOrThrow("titulo"));
        String Canal =  cursor.getString(cursor.getColumnIndexOrThrow("canal"));
        String Descricao =  cursor.getString(cursor.getColumnIndexOrThrow("descricao"));
        String Categoria =  cursor.getString(cursor.getColumnIndexOrThrow("categoria"));
        String Pais =  cursor.getString(cursor.getColumnIndexOrThrow("pais"));

        String DataInicial =  cursor.getString(cursor.getColumnIndexOrThrow("DataInicial"));
        String DataFinal =  cursor.getString(cursor.getColumnIndexOrThrow("DataFinal"));

        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("America/Sao_Paulo"));
        // The stored values are epoch seconds, so they are multiplied by 1000 into milliseconds.
        // For example, "1800" becomes 1,800,000 ms before being formatted in the São Paulo zone.
        cal.setTimeInMillis(Long.parseLong(DataInicial) * 1000L);
        String Horario_inicio = DateFormat.format("HH:mm", cal).toString();

        Calendar cal_End = Calendar.getInstance(TimeZone.getTimeZone("America/Sao_Paulo"));
        cal_End.setTimeInMillis(Long.parseLong(DataFinal) * 1000L);
        String Horario_termino = DateFormat.format("HH:mm", cal_End).toString();

        // The title view gets two lines: the title, then "start - end", for example "News\n20:00 -
        // 21:00".
        Titulo = Titulo + "\n" + Horario_inicio + " - " + Horario_termino;

        // Only an exactly empty description is replaced. A null value here would throw instead.
        if(Descricao.isEmpty())
            Descricao = getString(R.string.SemDescricao);

        IDTituloEPGExibir.setText(Titulo);
        IDCanalEPGExibir.setText(Canal);
        IDDescricaoEPGExibir.setText(Descricao);
        IDcategoriaEPGExibir.setText(Categoria);
        IDPaisEPGExibir.setText(Pais);

        // Both are closed at the end, because nothing else on this screen reads the database.
        cursor.close();
        conexao.close();
    }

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
