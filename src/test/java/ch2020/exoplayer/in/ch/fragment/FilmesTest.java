/*
 * Exercises the films tab over a seeded database. It covers the genre grid (paging and the
 * parental filter), a genre's film grid and its search, the film details, the play and cast
 * buttons under each player setting, and TV-style Enter and long-press handling. dados seeds a
 * user with tela 1, the server, a player row and 43 films: one film in each of 12 genres G01..G12,
 * one adult film, and 30 "Ação" films named Alfa and Beta 01..15. rolar, genero and enter drive
 * the screen. The page loads are delayed, so the tests idle the main looper for a second after
 * asking for a page.
 */
package ch2020.exoplayer.in.ch.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.time.Year;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ch2020.exoplayer.in.ch.MainActivity;
import ch2020.exoplayer.in.ch.MainActivityTest;
import ch2020.exoplayer.in.ch.R;
import ch2020.exoplayer.in.ch.database.DadosOpenHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ch2020.exoplayer.in.ch.MainActivityTest.cartao;
import static ch2020.exoplayer.in.ch.MainActivityTest.textos;

@RunWith(RobolectricTestRunner.class)
public class FilmesTest {
    private SQLiteDatabase db;
    private MainActivity main;

    @Before
    public void dados() {
        db = new DadosOpenHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // tela 1: one column, 10 genres or films a page
        db.execSQL("INSERT INTO dados (id, usuario, senha, tela, tela_layout, pacote) VALUES (1, 'teste', '1234', 1, 1, '3,5,7')");
        db.execSQL("INSERT INTO vpn (id, vpn, porta) VALUES (1, 'http://localhost', '18085')");
        db.execSQL("INSERT INTO player (id) VALUES (1)");
        // The genre is stored with a "Filme: " prefix. The grid shows it as "G01".."G12", so the
        // prefix is dropped for display.
        for (int g = 1; g <= 12; g++) filme("Filme " + g, String.format("Filme: G%02d", g), "g" + g);
        filme("Adulto 1", "Filme: Adulto", "x1");
        for (int n = 1; n <= 15; n++) {
            // 30 films in Ação: three pages of ten in the genre grid, and 15 matches for "alfa".
            filme(String.format("Alfa %02d", n), "Filme: Ação", "a" + n);
            filme(String.format("Beta %02d", n), "Filme: Ação", "b" + n);
        }
    }

    private void filme(String nome, String genero, String id) {
        // Every film has the year 2019 and the director Ana, which the details screen is checked
        // against.
        db.execSQL("INSERT INTO filmes (NomeFilme, Genero, anolancamento, id_xtream, direcao, Sinopse) VALUES (?, ?, '2019', ?, 'Ana', ?)",
                new Object[]{nome, genero, id, "Sinopse de " + nome});
    }

    private RecyclerView abrir() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The genre grid of the films tab.
        return main.findViewById(R.id.IDTodasasCategoriasFilmes);
    }

    /** Scrolls to y; a drawn frame would tell the scroll listeners, Robolectric draws none. */
    private static void rolar(FrameLayout sv, int y) {
        sv.scrollTo(0, y);
        // This observer method is not public API, so it is called by reflection.
        ReflectionHelpers.callInstanceMethod(sv.getViewTreeObserver(), "dispatchOnScrollChanged");
        // Lets a page that was asked for arrive after its delay.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void gradeDeGenerosPaginaNoFimEOcultaAdulto() {
        RecyclerView rv = abrir();
        FrameLayout sv = main.findViewById(R.id.nestedScrollViewFilmes);
        // The year comes from the clock, so the expected "Lançamentos" labels match the screen in
        // any year.
        int ano = Year.now().getValue();
        List<String> t = textos(rv, R.id.IDNomeCategoria);
        assertEquals(List.of("Lançamentos " + ano, "Lançamentos " + (ano - 1), "Recentes Adicionados", "Adulto", "Ação"), t.subList(0, 5));
        // 13 entries: three fixed rows plus the first ten genres out of 14 (Adulto, Ação,
        // G01..G12).
        assertEquals(13, t.size());
        // At the top nothing is asked for, and the count stays at 13.
        rolar(sv, 0);
        assertEquals(13, textos(rv, R.id.IDNomeCategoria).size());
        // The content's bottom minus the view's height is the largest scroll, which is the end of
        // the grid.
        rolar(sv, sv.getChildAt(0).getBottom() - sv.getHeight());
        t = textos(rv, R.id.IDNomeCategoria);
        // The last page adds the remaining four genres: 3+14=17, and G12 comes last.
        assertEquals(17, t.size());
        assertEquals("G12", t.get(16));

        // back from a genre, the grid starts over and pages to its end again
        cartao(rv, 4).findViewById(R.id.IDImagemCategoriaFilmes).performClick();
        ShadowLooper.idleMainLooper();
        main.getSupportFragmentManager().popBackStackImmediate();
        ShadowLooper.idleMainLooper();
        // The views are looked up again after going back, since the grid has started over.
        rv = main.findViewById(R.id.IDTodasasCategoriasFilmes);
        sv = main.findViewById(R.id.nestedScrollViewFilmes);
        assertEquals(13, textos(rv, R.id.IDNomeCategoria).size());
        rolar(sv, sv.getChildAt(0).getBottom() - sv.getHeight());
        assertEquals(17, textos(rv, R.id.IDNomeCategoria).size());

        db.execSQL("UPDATE dados SET status_controle_pais = 'S'");
        // The activity is built again, so the new parental setting is read.
        rv = abrir();
        sv = main.findViewById(R.id.nestedScrollViewFilmes);
        rolar(sv, sv.getChildAt(0).getBottom() - sv.getHeight());
        t = textos(rv, R.id.IDNomeCategoria);
        // Adulto is gone: 3 fixed rows plus 13 genres make 16.
        assertEquals(16, t.size());
        assertFalse(t.contains("Adulto"));
    }

    @Test
    public void generoAbrePaginaPesquisaEFilmeMostraDetalhesTocaEEspelha() {
        cartao(abrir(), 4).findViewById(R.id.IDImagemCategoriaFilmes).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Ação", ((TextView) main.findViewById(R.id.IDExibeNomeCategoriaFilmes)).getText().toString());
        RecyclerView filmes = main.findViewById(R.id.IDExibeCategoriaFilmes);
        // Ten films a page.
        assertEquals(10, textos(filmes, R.id.IDNomeCategoriaExibir).size());
        // Scrolled to its end, the grid asks for the next page a second later.
        for (int pagina = 2; pagina <= 3; pagina++) {
            filmes.scrollBy(0, 100000);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertEquals(pagina * 10, textos(filmes, R.id.IDNomeCategoriaExibir).size());
        }
        filmes.scrollBy(0, 100000);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // All 30 films with no footer, so scrolling again loads nothing.
        assertEquals(30, filmes.getAdapter().getItemCount());

        Menu menu = MainActivityTest.menu(main);
        menu.findItem(R.id.buscaNavegacao).expandActionView();
        SearchView busca = (SearchView) menu.findItem(R.id.buscaNavegacao).getActionView();
        // The lower-case "alfa" finds the 15 films named "Alfa ..", so the match ignores case.
        busca.setQuery("alfa", false);
        ShadowLooper.idleMainLooper();
        RecyclerView pesquisa = main.findViewById(R.id.IDCategoriaPesquisa);
        // 15 matches are more than one page of ten, so a scroll and a second of idling bring the
        // rest.
        pesquisa.scrollBy(0, 100000);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        List<String> achados = textos(pesquisa, R.id.IDNomeCategoriaExibir);
        assertEquals(15, achados.size());
        assertTrue(achados.stream().allMatch(n -> n.startsWith("Alfa")));
        // While a search text is set, the genre grid is hidden. Clearing the text brings it back
        // and hides the results.
        assertFalse(filmes.isShown());
        busca.setQuery("", false);
        assertTrue(filmes.isShown());
        assertFalse(pesquisa.isShown());

        cartao(filmes, 0).findViewById(R.id.IDImagemCategoriaFilmesExibir).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Alfa 01", ((TextView) main.findViewById(R.id.IDNomeFilme)).getText().toString());
        String info = ((TextView) main.findViewById(R.id.IDInfoFilme)).getText().toString();
        // Year, genre and director come from the seed, and the genre again has no "Filme: "
        // prefix.
        assertTrue(info, info.contains("Ano: 2019") && info.contains("Gênero: Ação") && info.contains("Direção: Ana"));
        assertEquals("Sinopse de Alfa 01", ((TextView) main.findViewById(R.id.IDSinopseFilme)).getText().toString());

        // play and cast follow the chosen app: [column, its installed app (choice 1), its missing app (choice 2)]
        String[][] casos = {{"player_padrao", "org.videolan.vlc", "com.mxtech.videoplayer.ad"},
                {"espelhamento", "com.koushikdutta.cast", "de.twokit.video.tv.cast.browser.lg"}};
        // Buttons in the same order as casos: play, then cast.
        int[] botoes = {R.id.IDBotaoAssistir, R.id.IDBotaoEspelhar};
        for (int i = 0; i < 2; i++) {
            // Only the first app of each pair is installed. Choice 1 therefore opens it, and
            // choice 2 goes to the store for the missing app.
            PackageInfo app = new PackageInfo();
            app.packageName = casos[i][1];
            shadowOf(main.getPackageManager()).installPackage(app);

            db.execSQL("UPDATE player SET " + casos[i][0] + " = '0'");
            // With activity checks on, starting an intent that no activity resolves throws, as on
            // a device. Under setting '0' the screen answers with the alert.
            shadowOf(main.getApplication()).checkActivities(true);
            main.findViewById(botoes[i]).performClick();
            AlertDialog alerta = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(main.getString(R.string.AplicNoStreamVOD), shadowOf(alerta).getMessage().toString());
            alerta.dismiss();
            // Checks are switched off again, so the following intents are recorded without a
            // matching activity.
            shadowOf(main.getApplication()).checkActivities(false);

            db.execSQL("UPDATE player SET " + casos[i][0] + " = '1'");
            main.findViewById(botoes[i]).performClick();
            Intent aberto = shadowOf(main).getNextStartedActivity();
            assertEquals(casos[i][1], aberto.getPackage());
            // Card 0 was Alfa 01, id a1, sent on the movie path as .mp4.
            assertEquals("http://localhost:18085/movie/teste/1234/a1.mp4", aberto.getDataString());

            db.execSQL("UPDATE player SET " + casos[i][0] + " = '2'");
            main.findViewById(botoes[i]).performClick();
            // Under setting '2' the missing app's store page is opened.
            assertEquals("market://details?id=" + casos[i][2], shadowOf(main).getNextStartedActivity().getDataString());
        }
    }

    /** Focuses card `posicao` of the list and presses Enter as a TV remote does: key down, key up. */
    private void enter(RecyclerView lista, int posicao) {
        View card = lista.getLayoutManager().findViewByPosition(posicao);
        // The card must hold focus, or the key events go elsewhere, so the assertion checks that
        // focus was taken.
        assertTrue(card.requestFocusFromTouch());
        card.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        card.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        ShadowLooper.idleMainLooper();
    }

    private RecyclerView genero(int posicao) {
        cartao(abrir(), posicao).findViewById(R.id.IDImagemCategoriaFilmes).performClick();
        ShadowLooper.idleMainLooper();
        return main.findViewById(R.id.IDExibeCategoriaFilmes);
    }

    /** A card that showed the watched Alfa 01 loses its badge once it shows Alfa 02; a long press is consumed. */
    private static void seloEToqueLongo(RecyclerView lista) {
        // A new holder is bound to Alfa 01, which is watched, and then rebound to Alfa 02. This
        // shows that reusing a card clears the badge.
        RecyclerView.ViewHolder holder = lista.getAdapter().createViewHolder(lista, 0);
        lista.getAdapter().bindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.IDAssistido).getVisibility());
        lista.getAdapter().bindViewHolder(holder, 1);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.IDAssistido).getVisibility());
        // performLongClick returns true only when a listener consumed the press.
        assertTrue(holder.itemView.findViewById(R.id.IDImagemCategoriaFilmesExibir).performLongClick());
    }

    @Test
    public void noModoTVEnterAbreUmaTelaToqueLongoSoMostraONomeESeloSoNoFilmeVisto() {
        // Marks film a1, Alfa 01, as watched.
        db.execSQL("INSERT INTO assistidos_vod (id_xtream, tipo) VALUES ('a1', 'F')");
        RecyclerView generos = abrir();
        // The back stack holds one entry after the Enter below, so this long press opened nothing.
        assertTrue(cartao(generos, 4).findViewById(R.id.IDImagemCategoriaFilmes).performLongClick());
        enter(generos, 4);
        // Enter on the genre card opened one screen.
        assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());
        RecyclerView filmes = main.findViewById(R.id.IDExibeCategoriaFilmes);
        seloEToqueLongo(filmes);
        enter(filmes, 1);
        // Enter on card 1 of the genre opened the film as a second entry.
        assertEquals(2, main.getSupportFragmentManager().getBackStackEntryCount());

        // and the same in the category's search
        main.getSupportFragmentManager().popBackStackImmediate();
        Menu menu = MainActivityTest.menu(main);
        menu.findItem(R.id.buscaNavegacao).expandActionView();
        ((SearchView) menu.findItem(R.id.buscaNavegacao).getActionView()).setQuery("a", false);
        ShadowLooper.idleMainLooper();
        RecyclerView pesquisa = main.findViewById(R.id.IDCategoriaPesquisa);
        seloEToqueLongo(pesquisa);
        enter(pesquisa, 1);
        assertEquals(2, main.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void pesquisaLetraALetraPaginaSoOUltimoTexto() {
        genero(4);
        Menu menu = MainActivityTest.menu(main);
        menu.findItem(R.id.buscaNavegacao).expandActionView();
        SearchView busca = (SearchView) menu.findItem(R.id.buscaNavegacao).getActionView();
        RecyclerView pesquisa = main.findViewById(R.id.IDCategoriaPesquisa);
        // "a" matches all 30 Ação films, Alfa and Beta alike.
        busca.setQuery("a", false);
        ShadowLooper.idleMainLooper();
        // the next page of "a" is asked for, and the text changes before it comes
        pesquisa.scrollBy(0, 100000);
        // The text changes three times before the page of "a" arrives.
        for (String texto : new String[]{"al", "alf", "alfa"}) busca.setQuery(texto, false);
        // Waits out any pending load, then scrolls for the second page of "alfa", twice.
        for (int i = 0; i < 2; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            pesquisa.scrollBy(0, 100000);
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        List<String> achados = textos(pesquisa, R.id.IDNomeCategoriaExibir);
        // 15 distinct names and 15 items, all Alfa: the late page of "a" added neither duplicates
        // nor Beta films.
        assertEquals(15, new HashSet<>(achados).size());
        assertEquals(15, achados.size());
        assertTrue(achados.toString(), achados.stream().allMatch(n -> n.startsWith("Alfa")));
    }

    @Test
    public void deVoltaDoFilmeAGradeRecomecaEPaginaAteOFim() {
        RecyclerView filmes = genero(4);
        // a page is asked for, and the film opens before it comes
        filmes.scrollBy(0, 100000);
        cartao(filmes, 0).findViewById(R.id.IDImagemCategoriaFilmesExibir).performClick();
        // The delayed load runs while the film is on screen.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        main.getSupportFragmentManager().popBackStackImmediate();
        ShadowLooper.idleMainLooper();
        filmes = main.findViewById(R.id.IDExibeCategoriaFilmes);
        // Ten films plus the footer: the load that was pending did not extend the rebuilt grid.
        assertEquals(11, filmes.getAdapter().getItemCount());
        for (int pagina = 2; pagina <= 3; pagina++) {
            filmes.scrollBy(0, 100000);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // Pages 2 and 3 bring 20 and then 30 films.
            assertEquals(pagina * 10, textos(filmes, R.id.IDNomeCategoriaExibir).size());
        }
    }
}
