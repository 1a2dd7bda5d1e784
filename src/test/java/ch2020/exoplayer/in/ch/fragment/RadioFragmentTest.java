/*
 * Exercises the radio tab: the category grid and its paging, the search across all radios, a
 * continue-listening row built from the watched table, a category's list with its own search, and
 * playing through the chosen player. preparar seeds a user with tela 3, the server, a player with
 * no default app chosen, and 20 categories of two radios. The helpers open the tab, type into the
 * action bar search and scroll to the end. Loads are delayed, so a second of idling is needed
 * before a page shows.
 */
package ch2020.exoplayer.in.ch.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static ch2020.exoplayer.in.ch.MainActivityTest.cartao;
import static ch2020.exoplayer.in.ch.MainActivityTest.textos;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ch2020.exoplayer.in.ch.MainActivity;
import ch2020.exoplayer.in.ch.R;
import ch2020.exoplayer.in.ch.database.DadosOpenHelper;

/** The radio tab as the main screen opens it: categories, search, continue row, a category, playing. */
@RunWith(RobolectricTestRunner.class)
public class RadioFragmentTest {
    private final SQLiteDatabase db = new DadosOpenHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
    private MainActivity tela;

    @Before
    public void preparar() {
        db.execSQL("INSERT INTO dados (usuario, senha, pacote, tela, tela_layout) VALUES ('teste', '1234', '3,5,7', 3, 1)");
        db.execSQL("INSERT INTO vpn (vpn, porta) VALUES ('http://localhost', '18085')");
        // Player '0' means no app is chosen, so the first play attempt below has nothing to take
        // the stream.
        db.execSQL("INSERT INTO player (player_padrao, android_tv) VALUES ('0', '0')");
        // 20 categories (15 a page with tela 3) of two radios each; id_xtream 11, 12, 21, 22, ...
        for (int c = 1; c <= 20; c++)
            for (int r = 1; r <= 2; r++)
                db.execSQL("INSERT INTO radio (id_xtream, nome, categoria) VALUES (?, ?, ?)",
                        new Object[]{"" + (c * 10 + r), String.format("Radio %02d-%d", c, r), String.format("Cat %02d", c)});
    }

    private void abrirAbaRadio() {
        tela = Robolectric.buildActivity(MainActivity.class).setup().get();
        tela.findViewById(R.id.navigation_radio).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The names shown by a list, footer left out. */
    private List<String> nomes(int lista) {
        return textos(tela.findViewById(lista), R.id.IDNomeCartao);
    }

    /** The items of a list, the loading footer included. */
    private int itens(int lista) {
        return ((RecyclerView) tela.findViewById(lista)).getAdapter().getItemCount();
    }

    /** Opens the search box of the action bar (its icon) and types the text. */
    private void pesquisar(String texto) {
        ArrayList<View> icone = new ArrayList<>();
        View raiz = tela.getWindow().getDecorView();
        // The search icon is found by its content description.
        raiz.findViewsWithText(icone, tela.getString(R.string.Pesquisar), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // When no icon is found, for example because the box is already open, the click is skipped
        // and the text is typed directly.
        if (!icone.isEmpty()) icone.get(0).performClick();
        caixa(raiz).setQuery(texto, false);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first search for the first SearchView in the tree. It returns null when there is none,
     * and for a view that is not a group the loop does not run.
     */
    private static SearchView caixa(View v) {
        if (v instanceof SearchView) return (SearchView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            SearchView s = caixa(((ViewGroup) v).getChildAt(i));
            if (s != null) return s;
        }
        return null;
    }

    /** Scrolls to the end; a page asked for comes a second later. */
    private void rolar(int rolagem) {
        View nsv = tela.findViewById(rolagem);
        // The offset is far beyond the content, which places the view at its end.
        nsv.scrollTo(0, 100000);
        // The frame that tells the tree observer about the scroll does not run here (no surface).
        ReflectionHelpers.callInstanceMethod(nsv.getViewTreeObserver(), "dispatchOnScrollChanged");
    }

    private void rolarAteOFim(int rolagem) {
        rolar(rolagem);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private int visibilidade(int id) {
        return tela.findViewById(id).getVisibility();
    }

    @Test
    public void gradeDeCategoriasPaginaEPesquisa() {
        abrirAbaRadio();
        // Nothing has been listened to, so the continue row and its title are hidden.
        assertEquals(View.GONE, visibilidade(R.id.TextViewContinueOuvindo));
        assertEquals(View.GONE, visibilidade(R.id.RecyclerViewContinueAssistindo));
        // The first page has 15 categories.
        assertEquals(15, nomes(R.id.IDTodasasCategoriasRadios).size());

        rolarAteOFim(R.id.nestedScrollViewRadios);
        List<String> categorias = nomes(R.id.IDTodasasCategoriasRadios);
        // The second page brings the last five, ending with Cat 20.
        assertEquals(20, categorias.size());
        assertEquals("Cat 20", categorias.get(19));

        // 40 results, 30 a page (tela 3): the second page is the last, no footer and no more loads
        pesquisar("Radio");
        // 30 results plus the loading footer make 31.
        assertEquals(31, itens(R.id.IDRadioPesquisa));
        for (int i = 0; i < 2; i++) {
            rolarAteOFim(R.id.nestedScrollViewRadios);
            assertEquals(40, itens(R.id.IDRadioPesquisa));
        }

        // "dio 07" matches inside the name, so only the two radios of category 7 are found.
        pesquisar("dio 07");
        assertEquals(List.of("Radio 07-1", "Radio 07-2"), nomes(R.id.IDRadioPesquisa));
        // While searching, the category grid and its title are hidden.
        assertEquals(View.GONE, visibilidade(R.id.IDTodasasCategoriasRadios));
        assertEquals(View.GONE, visibilidade(R.id.TextViewCategoriaRadios));

        pesquisar("");
        assertEquals(View.GONE, visibilidade(R.id.IDRadioPesquisa));
        assertEquals(View.VISIBLE, visibilidade(R.id.IDTodasasCategoriasRadios));
        assertEquals(View.VISIBLE, visibilidade(R.id.LinearLayoutContinueOuvindoRadio));
    }

    @Test
    public void continuarOuvindoMaisRecentePrimeiroEPagina() {
        // 25 listened radios, 20 a page: 11 oldest ... 131 newest
        for (int i = 0; i < 25; i++)
            db.execSQL("INSERT INTO assistidos_vod (id_xtream, tipo, date) VALUES (?, 'R', ?)",
                    new Object[]{"" + ((i / 2 + 1) * 10 + i % 2 + 1), String.format("2024-05-01 10:%02d:00", i)});
        // A film entry with a radio's id and a later date; the row still holds only the 25 radio
        // entries.
        db.execSQL("INSERT INTO assistidos_vod (id_xtream, tipo, date) VALUES ('11', 'F', '2024-06-01 10:00:00')");
        abrirAbaRadio();
        List<String> ouvidas = nomes(R.id.RecyclerViewContinueAssistindo);
        assertEquals(20, ouvidas.size());
        // Newest first: i=24 is id 131, Radio 13-1, and position 19 is i=5, Radio 03-2.
        assertEquals("Radio 13-1", ouvidas.get(0));
        assertEquals("Radio 03-2", ouvidas.get(19));

        for (int i = 0; i < 2; i++) {
            // the second page is the last: no footer, and scrolling again asks for nothing
            tela.findViewById(R.id.RecyclerViewContinueAssistindo).scrollBy(100000, 0);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertEquals(25, itens(R.id.RecyclerViewContinueAssistindo));
        }
        // The oldest entry, i=0 with id 11, is last.
        assertEquals("Radio 01-1", nomes(R.id.RecyclerViewContinueAssistindo).get(24));
    }

    @Test
    public void categoriaMostraSuasRadiosPesquisaETocaNoPlayerEscolhido() {
        abrirAbaRadio();
        // Card 2 is Cat 03.
        cartao(tela.findViewById(R.id.IDTodasasCategoriasRadios), 2).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Cat 03", ((TextView) tela.findViewById(R.id.IDExibeNomeCategoriaRadios)).getText().toString());
        assertEquals(List.of("Radio 03-1", "Radio 03-2"), nomes(R.id.IDExibeCategoriaRadios));

        // The search inside a category keeps only its radios whose names contain "-2".
        pesquisar("-2");
        assertEquals(List.of("Radio 03-2"), nomes(R.id.IDExibeCategoriaRadios));

        // no player chosen: nothing takes the stream, the alert says so
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        View radio = cartao(tela.findViewById(R.id.IDExibeCategoriaRadios), 0);
        radio.performClick();
        AlertDialog alerta = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(tela.getString(R.string.AplicNoStream), shadowOf(alerta).getMessage().toString());

        // VLC chosen and installed: the radio's live stream goes to it
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        // Setting '1' picks VLC, which is installed next.
        db.execSQL("UPDATE player SET player_padrao = '1'");
        PackageInfo vlc = new PackageInfo();
        vlc.packageName = "org.videolan.vlc";
        shadowOf(tela.getPackageManager()).installPackage(vlc);
        radio.performClick();
        Intent tocar = shadowOf(tela).getNextStartedActivity();
        // The live path, id 32 and the .m3u8 extension.
        assertEquals("http://localhost:18085/live/teste/1234/32.m3u8", tocar.getDataString());
        assertEquals(vlc.packageName, tocar.getPackage());
    }

    @Test
    public void textoNovoAntesDaPaginaPedidaMostraSoOsSeusResultados() {
        abrirAbaRadio();
        pesquisar("Radio");
        // the second page of "Radio" is asked for, and the text changes before it comes
        rolar(R.id.nestedScrollViewRadios);
        // "Radio 0" matches categories 01 to 09, which is 18 radios on a single page.
        pesquisar("Radio 0");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        List<String> achados = nomes(R.id.IDRadioPesquisa);
        // 18 results ending with Radio 09-2: the late page of "Radio" was not added.
        assertEquals(18, achados.size());
        assertEquals("Radio 09-2", achados.get(17));
    }

    @Test
    public void deVoltaDaCategoriaAGradeRecomecaEPaginaAteOFim() {
        abrirAbaRadio();
        // a page is asked for, and the category opens before it comes
        rolar(R.id.nestedScrollViewRadios);
        // The category opens before the requested page has arrived.
        cartao(tela.findViewById(R.id.IDTodasasCategoriasRadios), 2).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        tela.getSupportFragmentManager().popBackStackImmediate();
        ShadowLooper.idleMainLooper();
        // 15 categories plus the footer: the grid started over, and the old request added nothing.
        assertEquals(16, itens(R.id.IDTodasasCategoriasRadios));
        rolarAteOFim(R.id.nestedScrollViewRadios);
        assertEquals(20, nomes(R.id.IDTodasasCategoriasRadios).size());
    }
}
