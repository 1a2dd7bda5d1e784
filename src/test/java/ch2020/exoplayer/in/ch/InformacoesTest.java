/*
 * Checks the text the two information screens build from database rows that the tests insert
 * directly, without a panel. The account screen joins user, expiry and package into one text
 * block. The programme screen formats start and end times in São Paulo time, whatever the JVM's
 * default zone is.
 */
package ch2020.exoplayer.in.ch;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TimeZone;

import ch2020.exoplayer.in.ch.database.DadosOpenHelper;

/** The two information screens: Informacoes (account; expired: LoginTest) and InfoEPG (one programme). */
@RunWith(RobolectricTestRunner.class)
public class InformacoesTest {

    /**
     * Each test gets its own handle, because JUnit creates a new instance per test method.
     */
    private final SQLiteDatabase db = new DadosOpenHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();

    @Test
    public void informacoesMostraUsuarioValidadeEPacote() {
        db.execSQL("INSERT INTO dados (usuario, data_premium, nomepacote) VALUES ('teste', '31/12/2099', 'Completo')");
        // The expected text ends with two blank lines and a fixed version number, so a layout
        // change to the block breaks this equality.
        assertEquals("Usuário: teste\nValidade: 31/12/2099\nPacote: Completo\n\n\nVersão 52",
                texto(Robolectric.buildActivity(Informacoes.class).setup().get(), R.id.InfoClientes));
    }

    @Test
    public void infoEPGMostraProgramaNoHorarioDeSaoPaulo() {
        TimeZone antes = TimeZone.getDefault();
        // A zone far from São Paulo proves that the screen does not use the default zone. In
        // Tokyo, 1700000000 would print as 07:13, not 19:13.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        try {
            // The start time 1700000000 is 22:13 UTC. At UTC−3 that is 19:13, and the end time,
            // 3600 s later, is 20:13.
            db.execSQL("INSERT INTO epg_data (DataInicial, DataFinal, canal, titulo, descricao, categoria, pais)"
                    + " VALUES ('1700000000', '1700003600', 'Canal Um', 'Jornal', '', 'Notícias', 'Brasil')");
            // The extra names the row just inserted, expected to be id 1 in the empty table.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoEPG.class).putExtra("idEPG", "1");
            InfoEPG tela = Robolectric.buildActivity(InfoEPG.class, intent).setup().get();

            assertEquals("Canal Um", texto(tela, R.id.IDCanalEPGExibir));
            assertEquals("Jornal\n19:13 - 20:13", texto(tela, R.id.IDTituloEPGExibir));
            assertEquals("Notícias", texto(tela, R.id.IDcategoriaEPGExibir));
            assertEquals("Brasil", texto(tela, R.id.IDPaisEPGExibir));
            // An empty description is shown as the fixed "Sem descrição" text.
            assertEquals("Sem descrição", texto(tela, R.id.IDDescricaoEPGExibir));
        } finally {
            // Restores the zone so that tests that run later in the same JVM see the original
            // default.
            TimeZone.setDefault(antes);
        }
    }

    private static String texto(android.app.Activity tela, int id) {
        return ((TextView) tela.findViewById(id)).getText().toString();
    }
}
