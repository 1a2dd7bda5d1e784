/*
 * Calls the static `createMovies` queries of the Lista… classes directly on a database that
 * `preparar` fills with twelve films and their favourites. Each test checks one rule: paging,
 * favourites dropped when their catalogue row is missing, newest first, and the adult filter where
 * "S" hides adult items and "N" keeps them. Results are compared as joined id or title strings.
 */
package ch2020.exoplayer.in.ch.Listas;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import ch2020.exoplayer.in.ch.database.DadosOpenHelper;

/** The Lista… queries: favourites, continue, search and film categories. */
@RunWith(RobolectricTestRunner.class)
public class ListasTest {

    private final Context contexto = RuntimeEnvironment.getApplication();
    /**
     * Opened anew in `preparar` before every test.
     */
    private SQLiteDatabase db;

    /**
     * Films 1..12 ("F01".."F12", image "i1".."i12"), film 5 missing from the catalogue; multiples of 3
     * are adult, other evens "Ação", odds "Drama". Favourites F 1..12 in that order.
     */
    @Before
    public void preparar() {
        db = new DadosOpenHelper(contexto).getWritableDatabase();
        for (int i = 1; i <= 12; i++) {
            String genero = i % 3 == 0 ? "Filme: Adulto" : i % 2 == 0 ? "Filme: Ação" : "Filme: Drama";
            // Film 5 is left out of the catalogue but is still favourited below, so every list
            // must skip it.
            if (i != 5) db.execSQL("INSERT INTO filmes (id_xtream, NomeFilme, Genero, imagem) VALUES (?, ?, ?, ?)",
                    new Object[]{i, String.format("F%02d", i), genero, "i" + i});
            db.execSQL("INSERT INTO favoritos (tipo, id_xtream) VALUES ('F', ?)", new Object[]{i});
        }
    }

    @Test
    public void favoritosFilmesPaginaDe10SemAdultosESemFilmeFaltando() {
        // Favourites come newest first. The first page reads 12 down to 3 and drops the missing 5,
        // which leaves 9 items.
        assertEquals("[12, 11, 10, 9, 8, 7, 6, 4, 3]", ids(ListaFavoritosFilmes.createMovies(0, db, "N")));
        // A starting value of 11 gives the remaining favourites, 2 and 1.
        assertEquals("[2, 1]", ids(ListaFavoritosFilmes.createMovies(11, db, "N")));
        // With "S", the same page also loses the adult films 12, 9, 6 and 3, which leaves 11, 10,
        // 8, 7 and 4.
        assertEquals("[11, 10, 8, 7, 4]", ids(ListaFavoritosFilmes.createMovies(0, db, "S")));
        assertEquals("F11", ListaFavoritosFilmes.createMovies(0, db, "S").get(0).getTitle());
    }

    @Test
    public void favoritosKidsSeriesRadiosShowPulamItemForaDoCatalogo() {
        // id 1 is in each catalogue, id 2 (the newer favourite, read first) in none
        for (String t : new String[]{"kids (NomeKids", "series (NomeSerie", "radio (nome", "`show` (NomeShow"}) {
            // Each fragment opens a table's column list and ends with its name column, so the
            // statement inserts name "n1" with id 1.
            db.execSQL("INSERT INTO " + t + ", id_xtream) VALUES ('n1', '1')");
        }
        for (String tipo : new String[]{"K", "S", "R", "W"}) {
            db.execSQL("INSERT INTO favoritos (tipo, id_xtream) VALUES (?, '1'), (?, '2')", new Object[]{tipo, tipo});
        }
        List<String> lidos = new ArrayList<>();
        for (ListaFavoritosKids f : ListaFavoritosKids.createMovies(0, db)) lidos.add("K" + f.getTitle());
        for (ListaFavoritosSeries f : ListaFavoritosSeries.createMovies(0, db)) lidos.add("S" + f.getTitle());
        for (ListaFavoritosRadios f : ListaFavoritosRadios.createMovies(0, db)) lidos.add("R" + f.getTitle());
        for (ListaFavoritosShow f : ListaFavoritosShow.createMovies(0, db)) lidos.add("W" + f.getTitle());
        assertEquals("[Kn1, Sn1, Rn1, Wn1]", lidos.toString());
    }

    @Test
    public void continueCanaisPorDataPaginaDe20SemAdultos() {
        // channels c1..c22 watched, newest date first in id order; c3 not in the catalogue, c2 adult
        for (int i = 1; i <= 22; i++) {
            db.execSQL("INSERT INTO assistidos_vod (tipo, id_xtream, date) VALUES ('C', ?, ?)",
                    new Object[]{"c" + i, String.format("2024-01-01 10:%02d", 60 - i)});
            if (i != 3) db.execSQL("INSERT INTO canal (id_xtream, nome, categoria) VALUES (?, ?, ?)",
                    new Object[]{"c" + i, "Canal " + i, i == 2 ? "Adultos" : "Esportes"});
        }
        // An entry of another type for c1 with a later date must neither duplicate c1 nor move it.
        db.execSQL("INSERT INTO assistidos_vod (tipo, id_xtream, date) VALUES ('R', 'c1', '2025')");
        List<ListaContinueCanais> pagina = ListaContinueCanais.createMovies(0, db, "N");
        // The page covers c1 to c20 and drops c3, which has no catalogue row, giving 19 items.
        // Item 18 is therefore c20, "Canal 20".
        assertEquals(19, pagina.size());
        assertEquals("c1 c2 c4 Canal 20", pagina.get(0).getid_xtream() + " " + pagina.get(1).getid_xtream()
                + " " + pagina.get(2).getid_xtream() + " " + pagina.get(18).getTitle());
        assertEquals("[c21, c22]", ids(ListaContinueCanais.createMovies(21, db, "N")));
        // With "S", the adult c2 is also dropped: 18 items.
        assertEquals(18, ListaContinueCanais.createMovies(0, db, "S").size());
    }

    @Test
    public void pesquisaDeFilmesPorNomeComPaginaESemAdultos() {
        List<String> nomes = new ArrayList<>();
        for (ListaPesquisaFilmes f : ListaPesquisaFilmes.createMovies(2, db, 1, "F", "N")) nomes.add(f.getTitle());
        // Eleven films match "F". Starting at 2 gives the 10 titles from F02, skipping the missing
        // F05.
        assertEquals("[F02, F03, F04, F06, F07, F08, F09, F10, F11, F12]", nomes.toString());
        // "F1" matches F10, F11 and F12. With "S", the adult F12 is dropped, so 2 remain.
        assertEquals(2, ListaPesquisaFilmes.createMovies(0, db, 1, "F1", "S").size());
        assertEquals(3, ListaPesquisaFilmes.createMovies(0, db, 1, "F1", "N").size());
    }

    /** Paging and the adult filter of the genre grid: FilmesTest. */
    @Test
    public void categoriasDeFilmesComCartoesFixosEImagens() {
        List<String> lidas = new ArrayList<>();
        // The two year strings become the first two cards, followed by a fixed "recentes" card,
        // all three sharing the category image.
        for (ListaFilmesFragmentCategorias c : ListaFilmesFragmentCategorias.createMovies(0, db, 1, contexto, "N", "2024", "2023")) {
            lidas.add(c.getTitle() + " " + c.getImage());
        }
        String img = " http://localhost:18085/categoria/imagem.png, ";
        // The adult genre gets its own image, even with "N". Each other genre shows the image of
        // its highest-numbered film: i10 for Ação (2, 4, 8, 10) and i11 for Drama (1, 7, 11).
        assertEquals("[2024" + img + "2023" + img + "recentes" + img + "Filme: Adulto http://localhost:18085/adulto/imagem.png,"
                + " Filme: Ação i10, Filme: Drama i11]", lidas.toString());
    }

    /**
     * Accepts only the two item types used here, since any other element fails the cast.
     */
    private static String ids(List<?> itens) {
        List<String> ids = new ArrayList<>();
        for (Object o : itens) {
            ids.add(o instanceof ListaFavoritosFilmes ? ((ListaFavoritosFilmes) o).getid_xtream() : ((ListaContinueCanais) o).getid_xtream());
        }
        return ids.toString();
    }
}
