/*
 * Exercises the favourites tab of a Robolectric-built main screen over a database made by the real
 * helper. preparar seeds the user and the stream server, and favorito adds a catalogue row plus
 * its favourite. Then abrir builds the activity and taps the tab. Each test seeds its data before
 * calling abrir, and the first test calls abrir a second time to see newly added favourites, so
 * the screen reads the database when it opens. visiveis, titulo and rolarAteOFim read the rows and
 * drive their paging.
 */
package ch2020.exoplayer.in.ch.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static ch2020.exoplayer.in.ch.MainActivityTest.cartao;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import ch2020.exoplayer.in.ch.MainActivity;
import ch2020.exoplayer.in.ch.R;
import ch2020.exoplayer.in.ch.database.DadosOpenHelper;

/** The favourites tab of the main screen: rows, paging, parental control, opening a favourite. */
@RunWith(RobolectricTestRunner.class)
public class FavoritosFragmentTest {

    /**
     * The order here is the order of the letters in the visiveis string: channels, radios, films,
     * series, kids, show, then the "no favourites" panel.
     */
    private static final int[] LINHAS = {R.id.LinearLayoutFavoritosCanais, R.id.LinearLayoutFavoritosRadios,
            R.id.LinearLayoutFavoritosFilmes, R.id.LinearLayoutFavoritosSeries, R.id.LinearLayoutFavoritosKids,
            R.id.LinearLayoutFavoritosShow, R.id.LinearLayoutNenhumFavorito};
    private SQLiteDatabase db;
    private MainActivity tela;

    @Before
    public void preparar() {
        db = new DadosOpenHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // The user and password reappear in the stream URLs, as ".../teste/1234/...".
        db.execSQL("INSERT INTO dados (usuario, senha, pacote) VALUES ('teste', '1234', '3,5,7')");
        db.execSQL("INSERT INTO vpn (vpn, porta) VALUES ('http://localhost', '18085')");
    }

    /** A catalogue row of the type's table and, newer than any before it, its favourite. */
    private void favorito(String tipo, String id, String nome, String categoria) {
        // One triple per type: the table, its name column and its category column.
        String[] t = {"canal", "nome", "categoria", "radio", "nome", "categoria", "filmes", "NomeFilme", "Genero",
                "series", "NomeSerie", "Genero", "kids", "NomeKids", "Genero", "`show`", "NomeShow", "Genero"};
        // The letter's position times three picks its triple. For example, "F" is at position 2,
        // so 2*3=6 gives filmes, NomeFilme, Genero.
        int i = "CRFSKW".indexOf(tipo) * 3;
        db.execSQL("INSERT INTO " + t[i] + " (id_xtream, " + t[i + 1] + ", " + t[i + 2] + ") VALUES (?, ?, ?)",
                new Object[]{id, nome, categoria});
        // Favourites added later count as newer, and the rows show the newest first.
        db.execSQL("INSERT INTO favoritos (tipo, id_xtream) VALUES (?, ?)", new Object[]{tipo, id});
    }

    /** Starts the main screen and taps the favourites tab. */
    private void abrir() {
        tela = Robolectric.buildActivity(MainActivity.class).setup().get();
        tela.findViewById(R.id.navigation_favoritos).performClick();
        // Runs the posted work, so the tab's fragment is on screen before the views are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The visibility of the six rows and of the "no favourites" panel, as "VGG...". */
    private String visiveis() {
        StringBuilder s = new StringBuilder();
        // Anything not VISIBLE, whether GONE or INVISIBLE, is written as 'G'.
        for (int id : LINHAS) s.append(tela.findViewById(id).getVisibility() == View.VISIBLE ? 'V' : 'G');
        return s.toString();
    }

    private String titulo(RecyclerView linha, int posicao) {
        return ((TextView) cartao(linha, posicao).findViewById(R.id.IDNomeCartao)).getText().toString();
    }

    /** Scrolls the row to its end and lets the delayed page load run. */
    private void rolarAteOFim(RecyclerView linha) {
        // The distance is far beyond any row width, so the row always reaches its end.
        linha.scrollBy(1000000, 0);
        // The next page comes after a delay, so one second of idling lets it arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void umaLinhaPorTipoDezPorVezMaisNovosPrimeiro() {
        abrir();
        assertEquals("GGGGGGV", visiveis());

        // 23 channels come in pages of ten: 10, then 20, then 23.
        for (int i = 1; i <= 23; i++) favorito("C", "c" + i, "Canal " + i, "Noticias");
        favorito("R", "r1", "Radio Um", "Pop");
        abrir();
        assertEquals("VVGGGGG", visiveis());
        RecyclerView canais = tela.findViewById(R.id.RecyclerViewFavoritosCanais);
        // ten channels and the loading footer
        assertEquals(11, canais.getAdapter().getItemCount());
        // Newest first: position 0 is Canal 23, and position 9 is Canal 23-9=14.
        assertEquals("Canal 23", titulo(canais, 0));
        assertEquals("Canal 14", titulo(canais, 9));
        assertEquals(1, ((RecyclerView) tela.findViewById(R.id.RecyclerViewFavoritosRadios)).getAdapter().getItemCount());

        rolarAteOFim(canais);
        // Twenty channels plus the footer make 21, and position 10 is the next-newest channel,
        // Canal 13.
        assertEquals(21, canais.getAdapter().getItemCount());
        assertEquals("Canal 13", titulo(canais, 10));
        rolarAteOFim(canais);
        // The third page holds only three channels, so the row has 23 items and no footer.
        assertEquals(23, canais.getAdapter().getItemCount());
        assertEquals("Canal 1", titulo(canais, 22));
        // last page: no footer, nothing more asked for
        rolarAteOFim(canais);
        assertEquals(23, canais.getAdapter().getItemCount());
    }

    @Test
    public void controlePaisTiraCanaisEFilmesAdultos() {
        db.execSQL("UPDATE dados SET status_controle_pais = 'S'");
        favorito("C", "c1", "Canal Noticias", "Noticias");
        favorito("C", "c2", "Canal Adulto", "Adultos");
        favorito("F", "f1", "Filme Adulto", "Filme: Adulto");
        favorito("R", "r1", "Radio Adulta", "Adultos");
        abrir();
        // the films row, whose only favourite is adult, is hidden; radios are not filtered
        assertEquals("VVGGGGG", visiveis());
        RecyclerView canais = tela.findViewById(R.id.RecyclerViewFavoritosCanais);
        // Only the channel whose category is not adult remains.
        assertEquals(1, canais.getAdapter().getItemCount());
        assertEquals("Canal Noticias", titulo(canais, 0));
    }

    @Test
    public void filmeAbreDetalhesOsOutrosTocam() {
        // Triples of type letter, URL path segment and file extension.
        String[] tipos = {"C", "live", ".m3u8", "R", "live", ".m3u8", "S", "series", ".mp4",
                "K", "series", ".mp4", "W", "movie", ".mp4"};
        int[] linhas = {R.id.RecyclerViewFavoritosCanais, R.id.RecyclerViewFavoritosRadios,
                R.id.RecyclerViewFavoritosSeries, R.id.RecyclerViewFavoritosKids, R.id.RecyclerViewFavoritosShow};
        // Eleven plain channels, plus the "C" item added next, make twelve channels, which is more
        // than one page of ten.
        for (int i = 1; i <= 11; i++) favorito("C", "c" + i, "Canal " + i, "");
        // The ids are "7" followed by the index: 70, 73, 76, 79, 712. The "C" item 70 is added
        // last, so it is the newest channel and card 0.
        for (int i = 0; i < tipos.length; i += 3) favorito(tipos[i], "7" + i, "Item " + i, "");
        favorito("F", "42", "Filme Um", "Acao");
        abrir();
        for (int i = 0; i < tipos.length; i += 3) {
            // i/3 turns the triple's index into its row: 0→channels, 1→radios, 2→series, 3→kids,
            // 4→show.
            cartao(tela.findViewById(linhas[i / 3]), 0).performClick();
            assertEquals("http://localhost:18085/" + tipos[i + 1] + "/teste/1234/7" + i + tipos[i + 2],
                    shadowOf(tela).getNextStartedActivity().getDataString());
        }

        // the next channels are asked for, and the film opens before they come
        ((RecyclerView) tela.findViewById(R.id.RecyclerViewFavoritosCanais)).scrollBy(1000000, 0);
        // A film card shows the details screen instead of starting a player.
        cartao(tela.findViewById(R.id.RecyclerViewFavoritosFilmes), 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Filme Um", ((TextView) tela.findViewById(R.id.IDNomeFilme)).getText().toString());

        // back on the favourites, the channel row starts over and pages to its end
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Returns to the favourites and rebuilds their rows.
        tela.getSupportFragmentManager().popBackStackImmediate();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView canais = tela.findViewById(R.id.RecyclerViewFavoritosCanais);
        // Ten channels plus the footer: the page asked for before leaving added nothing.
        assertEquals(11, canais.getAdapter().getItemCount());
        rolarAteOFim(canais);
        // All twelve channels, with no footer, after the second page.
        assertEquals(12, canais.getAdapter().getItemCount());
    }
}
