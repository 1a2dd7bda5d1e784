/*
 * Checks that the database helper creates exactly the expected tables, with the expected column
 * counts and defaults. Each entry of TABELAS is a spec string. For each table, the test inserts
 * one row of defaults and rebuilds a string in the same format from what it reads back, then
 * compares the two.
 */
package ch2020.exoplayer.in.ch.database;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DadosOpenHelperTest {

    /** Each table: name, column count, then the columns whose default is not empty. */
    private static final String[] TABELAS = {
            "dados 14 status_controle_pais=N data_atualizacao=0 base_atualizacao=0 epg_ativo=0 tela=3 tela_layout=1 versao_app=52",
            "series 7", "kids 7", "filmes 13", "novidade_filme 2", "novidade_serie 2", "novidade_kids 2",
            "serie_info 9", "kids_info 9", "favoritos 3", "tabela_verificacao 19", "canal 6", "epg_data 9",
            "radio 5", "tempo_assistido 3", "assistidos_vod 5",
            "player 11 passamento=0 passamento_show=0 network_caching=4 inicializacao=0 hw=0 android_tv=1 espelhamento=0 player_padrao=0 p2p=0 hw_stream=-1",
            "show 8 assistido=N", "novidade_show 2", "vpn 3 porta=80"};

    @Test
    public void criaCadaTabelaComSeusPadroes() {
        SQLiteDatabase db = new DadosOpenHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // SQLite and Android create sqlite_sequence and android_metadata themselves, so they are
        // left out of the count of the helper's tables.
        Cursor tabelas = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'"
                + " AND name NOT IN ('sqlite_sequence', 'android_metadata')", null);
        // Comparing the count with the array length makes an extra table fail the test, as well as
        // a missing one.
        assertEquals(TABELAS.length, tabelas.getCount());
        for (String esperado : TABELAS) {
            String tabela = esperado.split(" ")[0];
            // DEFAULT VALUES fills every column with its declared default, so the row that is read
            // back holds only defaults.
            db.execSQL("INSERT INTO `" + tabela + "` DEFAULT VALUES");
            Cursor c = db.rawQuery("SELECT * FROM `" + tabela + "`", null);
            c.moveToFirst();
            StringBuilder lido = new StringBuilder(tabela + " " + c.getColumnCount());
            // Starts at 1 and so skips the first column. A later column whose default is null
            // would read as null, and isEmpty would then throw.
            for (int i = 1; i < c.getColumnCount(); i++) {
                if (!c.getString(i).isEmpty()) lido.append(' ').append(c.getColumnName(i)).append('=').append(c.getString(i));
            }
            assertEquals(esperado, lido.toString());
        }
    }
}
