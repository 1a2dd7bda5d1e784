/*
 * Shows the user's favourites from the local SQLite database as up to six horizontal rows (Canais,
 * Radios, Filmes, Series, Kids and Show), each filled in pages from the favoritos table.
 * onCreateView opens the connection, reads the parental-control status and TV mode, and counts
 * each kind's favourites to get its last page index. For each kind it then either wires a
 * RecyclerView, adapter and paging scroll listener, or hides the row when the count is zero. Each
 * listener bumps its row's page counter and posts a delayed load on the shared Handler, which
 * appends items at the adapter's current count and decides whether a loading footer stays.
 * onDestroyView cancels pending loads and closes the connection, so queries belong between those
 * two callbacks.
 */
package ch2020.exoplayer.in.ch.fragment;

import android.app.AlertDialog;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ch2020.exoplayer.in.ch.Adapter.AdapterFavoritosCanais;
import ch2020.exoplayer.in.ch.Adapter.AdapterFavoritosFilmes;
import ch2020.exoplayer.in.ch.Adapter.AdapterFavoritosKids;
import ch2020.exoplayer.in.ch.Adapter.AdapterFavoritosRadios;
import ch2020.exoplayer.in.ch.Adapter.AdapterFavoritosSeries;
import ch2020.exoplayer.in.ch.Adapter.AdapterFavoritosShow;
import ch2020.exoplayer.in.ch.Listas.ListaFavoritosCanais;
import ch2020.exoplayer.in.ch.Listas.ListaFavoritosFilmes;
import ch2020.exoplayer.in.ch.Listas.ListaFavoritosKids;
import ch2020.exoplayer.in.ch.Listas.ListaFavoritosRadios;
import ch2020.exoplayer.in.ch.Listas.ListaFavoritosSeries;
import ch2020.exoplayer.in.ch.Listas.ListaFavoritosShow;
import ch2020.exoplayer.in.ch.R;
import ch2020.exoplayer.in.ch.database.DadosOpenHelper;
import ch2020.exoplayer.in.ch.utils.CheckPacote;
import ch2020.exoplayer.in.ch.utils.PaginacaoFavoritosCanais;
import ch2020.exoplayer.in.ch.utils.PaginacaoFavoritosFilmes;
import ch2020.exoplayer.in.ch.utils.PaginacaoFavoritosKids;
import ch2020.exoplayer.in.ch.utils.PaginacaoFavoritosRadios;
import ch2020.exoplayer.in.ch.utils.PaginacaoFavoritosSeries;
import ch2020.exoplayer.in.ch.utils.PaginacaoFavoritosShow;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.List;

public class FavoritosFragment extends Fragment {

    /**
     * The single connection that every query here and every createMovies call uses. criarConexao
     * opens it at the start of onCreateView and onDestroyView closes it, so it is usable only
     * while the view exists.
     */
    private SQLiteDatabase conexao;
    /**
     * Used only inside criarConexao to produce conexao.
     */
    private DadosOpenHelper dadosOpenHelper;

    /**
     * Handed to each of the six adapters at construction; this class does nothing else with it.
     */
    private NestedScrollView nestedScrollView;

    private RecyclerView recyclerViewCanais;
    private AdapterFavoritosCanais adapterFavoritosCanais;

    private RecyclerView recyclerViewRadios;
    private AdapterFavoritosRadios adapterFavoritosRadios;

    private RecyclerView recyclerViewFilmes;
    private AdapterFavoritosFilmes adapterFavoritosFilmes;

    private RecyclerView recyclerViewSeries;
    private AdapterFavoritosSeries adapterFavoritosSeries;

    private RecyclerView recyclerViewKids;
    private AdapterFavoritosKids adapterFavoritosKids;

    private RecyclerView recyclerViewShow;
    private AdapterFavoritosShow adapterFavoritosShow;

    /**
     * The activity's bottom navigation, found on the activity rather than on this fragment's view,
     * so the activity's layout must already hold R.id.navigation when onCreateView runs.
     */
    private BottomNavigationView navigation;

    /**
     * Each of the six groups keeps the same four values: a start page, a loading flag, a last-page
     * flag, the last page index and the current page. The page counter grows by one per
     * scroll-triggered load and starts over with each new view.
     */
    private static final int PAGE_START_CANAIS = 0;
    private boolean isLoadingCanais = false;
    private boolean isLastPageCanais = false;
    private int TOTAL_PAGES_CANAIS;
    private int currentPageCanais = PAGE_START_CANAIS;

    private static final int PAGE_START_RADIOS = 0;
    private boolean isLoadingRadios = false;
    private boolean isLastPageRadios = false;
    private int TOTAL_PAGES_RADIOS;
    private int currentPageRadios = PAGE_START_RADIOS;

    private static final int PAGE_START_FILMES = 0;
    private boolean isLoadingFilmes = false;
    private boolean isLastPageFilmes = false;
    private int TOTAL_PAGES_FILMES;
    private int currentPageFilmes = PAGE_START_FILMES;

    private static final int PAGE_START_SERIES = 0;
    private boolean isLoadingSeries = false;
    private boolean isLastPageSeries = false;
    private int TOTAL_PAGES_SERIES;
    private int currentPageSeries = PAGE_START_SERIES;

    private static final int PAGE_START_KIDS = 0;
    private boolean isLoadingKids = false;
    private boolean isLastPageKids = false;
    private int TOTAL_PAGES_KIDS;
    private int currentPageKids = PAGE_START_KIDS;

    private static final int PAGE_START_SHOW = 0;
    private boolean isLoadingShow = false;
    private boolean isLastPageShow = false;
    private int TOTAL_PAGES_SHOW;
    private int currentPageShow = PAGE_START_SHOW;

    /**
     * Parental-control status read from the dados table. Only the value "S" switches on filtering
     * in the Canais and Filmes counts, and the status is also passed to those two rows'
     * createMovies calls; any other value counts every favourite.
     */
    private String STATUS_CONTROLE_PAIS = "N";
    /**
     * TV-mode value from the player table, 1 when that row is missing. It must be read before any
     * adapter is built, because every adapter receives it in its constructor.
     */
    private int VerModoTV = 1;
    /**
     * The delayed page loads of the six rows, so they can be called off when the view goes.
     */
    private final Handler handler = new Handler();

    public FavoritosFragment() {
    }

    /**
     * Builds the fragment with an empty arguments Bundle.
     */
    public static FavoritosFragment newInstance(String param1, String param2) {
        FavoritosFragment fragment = new FavoritosFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment for options-menu callbacks from its activity.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_favoritos, container, false);
        // The connection must be open before anything below, because the parental-control, TV-mode
        // and count queries all run on it during this same call.
        criarConexao();
        nestedScrollView = view.findViewById(R.id.nestedScrollViewFavoritos);

        // The cast and the action-bar call require the host to be an AppCompatActivity that has a
        // support action bar set.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        //noinspection ConstantConditions
        activity.getSupportActionBar().setTitle(getString(R.string.Favoritos));

        navigation = getActivity().findViewById(R.id.navigation);

        new CheckPacote().Pacotes(getContext(),navigation, 7);

        // Marks the favourites item as checked so the bottom menu shows this screen as selected
        // each time the view is built.
        MenuItem item = navigation.getMenu().findItem(R.id.navigation_favoritos);
        item.setCheckable(true);
        item.setChecked(true);

        // A view made again (back from a film) starts each row at its first page, so the rows'
        // paging state starts over too.
        isLoadingCanais = false;
        isLastPageCanais = false;
        currentPageCanais = PAGE_START_CANAIS;
        isLoadingRadios = false;
        isLastPageRadios = false;
        currentPageRadios = PAGE_START_RADIOS;
        isLoadingFilmes = false;
        isLastPageFilmes = false;
        currentPageFilmes = PAGE_START_FILMES;
        isLoadingSeries = false;
        isLastPageSeries = false;
        currentPageSeries = PAGE_START_SERIES;
        isLoadingKids = false;
        isLastPageKids = false;
        currentPageKids = PAGE_START_KIDS;
        isLoadingShow = false;
        isLastPageShow = false;
        currentPageShow = PAGE_START_SHOW;

        // Must run before TotalDePaginasCanal and TotalDePaginasFilmes, which branch on
        // STATUS_CONTROLE_PAIS. Otherwise they would see the previous view's value or the initial
        // "N".
        STATUS_CONTROLE_PAIS = VerificarControlePais();
        // Index 0 is the last zero-based page index and index 1 is the favourite count; only the
        // count decides whether the row is built.
        int[] arrayPaginacaoCanais = TotalDePaginasCanal();
        TOTAL_PAGES_CANAIS = arrayPaginacaoCanais[0];
        // Read here, before the first adapter below is constructed with it.
        VerModoTV = VerModoTV();

        // With zero Canais favourites no RecyclerView, adapter or listener is set up for this
        // view, and loadFirstPageCanais is not called.
        if (arrayPaginacaoCanais[1] > 0) {

            recyclerViewCanais =  view.findViewById(R.id.RecyclerViewFavoritosCanais);
            recyclerViewCanais.setHasFixedSize(true);
            recyclerViewCanais.setNestedScrollingEnabled(false);
            // Each adapter gets the context, the activity, the scroll view and the TV mode; the
            // other five rows build theirs the same way.
            adapterFavoritosCanais = new AdapterFavoritosCanais(getContext(), getActivity(), nestedScrollView, VerModoTV);

            // Horizontal, non-reversed layout; the same manager instance is handed to the paging
            // listener below.
            LinearLayoutManager linearLayoutManagerCanais = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            recyclerViewCanais.setLayoutManager(linearLayoutManagerCanais);
            recyclerViewCanais.setItemAnimator(new DefaultItemAnimator());
            recyclerViewCanais.setAdapter(adapterFavoritosCanais);
            recyclerViewCanais.setNestedScrollingEnabled(false);

            // The anonymous listener reads this fragment's Canais fields through its getters, so
            // the fragment and the listener share one paging state instead of each keeping a copy.
            recyclerViewCanais.addOnScrollListener(new PaginacaoFavoritosCanais(linearLayoutManagerCanais) {
                @Override
                protected void loadMoreItemsCanais() {
                    // isLoadingCanais stays true from here until loadNextPageCanais clears it a
                    // second later, and isLoadingCanais() reports that to the listener meanwhile.
                    // The counter is bumped before the load, so loadNextPageCanais compares the
                    // new page against TOTAL_PAGES_CANAIS.
                    isLoadingCanais = true;
                    currentPageCanais += 1;

                    // The fragment's Handler is on the main thread's Looper. The next page loads
                    // one second later on that same thread.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadNextPageCanais();
                        }
                    }, 1000);
                }

                // Handed over as a zero-based last index, not a page count: 25 favourites give 2
                // here, not 3.
                @Override
                public int getTotalPageCountCanais() {
                    return TOTAL_PAGES_CANAIS;
                }

                @Override
                public boolean isLastPageCanais() {
                    return isLastPageCanais;
                }

                @Override
                public boolean isLoadingCanais() {
                    return isLoadingCanais;
                }
            });

            // The first page is added only after the adapter and listener are attached.
            loadFirstPageCanais();
        } else {
            // The enclosing LinearLayout is hidden rather than just the RecyclerView, so the empty
            // row takes no space.
            LinearLayout llCanais = view.findViewById(R.id.LinearLayoutFavoritosCanais);
            llCanais.setVisibility(View.GONE);
        }

        // Radios are counted with no parental-control check, whatever STATUS_CONTROLE_PAIS holds.
        int[] arrayPaginacaoRadios = TotalDePaginasRadios();
        TOTAL_PAGES_RADIOS = arrayPaginacaoRadios[0];

        if (arrayPaginacaoRadios[1] > 0) {

            recyclerViewRadios = view.findViewById(R.id.RecyclerViewFavoritosRadios);
            recyclerViewRadios.setHasFixedSize(true);
            recyclerViewRadios.setNestedScrollingEnabled(false);
            adapterFavoritosRadios = new AdapterFavoritosRadios(getContext(), getActivity(), nestedScrollView, VerModoTV);

            LinearLayoutManager linearLayoutManagerRadios = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            recyclerViewRadios.setLayoutManager(linearLayoutManagerRadios);
            recyclerViewRadios.setItemAnimator(new DefaultItemAnimator());
            recyclerViewRadios.setAdapter(adapterFavoritosRadios);
            recyclerViewRadios.setNestedScrollingEnabled(false);

            // Same paging pattern as the Canais row, wired to the Radios fields and load methods.
            recyclerViewRadios.addOnScrollListener(new PaginacaoFavoritosRadios(linearLayoutManagerRadios) {
                @Override
                protected void loadMoreItemsRadios() {
                    isLoadingRadios = true;
                    currentPageRadios += 1;

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadNextPageRadios();
                        }
                    }, 1000);
                }

                @Override
                public int getTotalPageCountRadios() {
                    return TOTAL_PAGES_RADIOS;
                }

                @Override
                public boolean isLastPageRadios() {
                    return isLastPageRadios;
                }

                @Override
                public boolean isLoadingRadios() {
                    return isLoadingRadios;
                }
            });

            loadFirstPageRadios();
        } else {
            LinearLayout llRadios = view.findViewById(R.id.LinearLayoutFavoritosRadios);
            llRadios.setVisibility(View.GONE);
        }

        // Like Canais, the Filmes count depends on STATUS_CONTROLE_PAIS, which must already be
        // set.
        int[] arrayPaginacaoFilmes = TotalDePaginasFilmes();
        TOTAL_PAGES_FILMES = arrayPaginacaoFilmes[0];

        if (arrayPaginacaoFilmes[1] > 0) {

            recyclerViewFilmes = view.findViewById(R.id.RecyclerViewFavoritosFilmes);
            recyclerViewFilmes.setHasFixedSize(true);
            recyclerViewFilmes.setNestedScrollingEnabled(false);
            adapterFavoritosFilmes = new AdapterFavoritosFilmes(getContext(), getActivity(), nestedScrollView, VerModoTV);

            LinearLayoutManager linearLayoutManagerFilmes = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            recyclerViewFilmes.setLayoutManager(linearLayoutManagerFilmes);
            recyclerViewFilmes.setItemAnimator(new DefaultItemAnimator());
            recyclerViewFilmes.setAdapter(adapterFavoritosFilmes);
            recyclerViewFilmes.setNestedScrollingEnabled(false);

            // Same paging pattern again, bound to the Filmes fields.
            recyclerViewFilmes.addOnScrollListener(new PaginacaoFavoritosFilmes(linearLayoutManagerFilmes) {
                @Override
                protected void loadMoreItemsFilmes() {
                    isLoadingFilmes = true;
                    currentPageFilmes += 1;

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadNextPageFilmes();
                        }
                    }, 1000);
                }

                @Override
                public int getTotalPageCountFilmes() {
                    return TOTAL_PAGES_FILMES;
                }

                @Override
                public boolean isLastPageFilmes() {
                    return isLastPageFilmes;
                }

                @Override
                public boolean isLoadingFilmes() {
                    return isLoadingFilmes;
                }
            });

            loadFirstPageFilmes();
        } else {
            LinearLayout llFilmes = view.findViewById(R.id.LinearLayoutFavoritosFilmes);
            llFilmes.setVisibility(View.GONE);
        }

        // Series favourites are counted without parental control, like Radios.
        int[] arrayPaginacaoSeries = TotalDePaginasSeries();
        TOTAL_PAGES_SERIES = arrayPaginacaoSeries[0];

        if (arrayPaginacaoSeries[1] > 0) {

            recyclerViewSeries = view.findViewById(R.id.RecyclerViewFavoritosSeries);
            recyclerViewSeries.setHasFixedSize(true);
            recyclerViewSeries.setNestedScrollingEnabled(false);
            adapterFavoritosSeries = new AdapterFavoritosSeries(getContext(), getActivity(), nestedScrollView, VerModoTV);

            LinearLayoutManager linearLayoutManagerSeries = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            recyclerViewSeries.setLayoutManager(linearLayoutManagerSeries);
            recyclerViewSeries.setItemAnimator(new DefaultItemAnimator());
            recyclerViewSeries.setAdapter(adapterFavoritosSeries);
            recyclerViewSeries.setNestedScrollingEnabled(false);

            recyclerViewSeries.addOnScrollListener(new PaginacaoFavoritosSeries(linearLayoutManagerSeries) {
                @Override
                protected void loadMoreItemsSeries() {
                    isLoadingSeries = true;
                    currentPageSeries += 1;

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadNextPageSeries();
                        }
                    }, 1000);
                }

                @Override
                public int getTotalPageCountSeries() {
                    return TOTAL_PAGES_SERIES;
                }

                @Override
                public boolean isLastPageSeries() {
                    return isLastPageSeries;
                }

                @Override
                public boolean isLoadingSeries() {
                    return isLoadingSeries;
                }
            });

            loadFirstPageSeries();
        } else {
            LinearLayout llSeries = view.findViewById(R.id.LinearLayoutFavoritosSeries);
            llSeries.setVisibility(View.GONE);
        }

        // Kids favourites are also counted without parental control.
        int[] arrayPaginacaoKids = TotalDePaginasKids();
        TOTAL_PAGES_KIDS = arrayPaginacaoKids[0];

        if (arrayPaginacaoKids[1] > 0) {

            recyclerViewKids = view.findViewById(R.id.RecyclerViewFavoritosKids);
            recyclerViewKids.setHasFixedSize(true);
            recyclerViewKids.setNestedScrollingEnabled(false);
            adapterFavoritosKids = new AdapterFavoritosKids(getContext(), getActivity(), nestedScrollView, VerModoTV);

            LinearLayoutManager linearLayoutManagerKids = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            recyclerViewKids.setLayoutManager(linearLayoutManagerKids);
            recyclerViewKids.setItemAnimator(new DefaultItemAnimator());
            recyclerViewKids.setAdapter(adapterFavoritosKids);
            recyclerViewKids.setNestedScrollingEnabled(false);

            recyclerViewKids.addOnScrollListener(new PaginacaoFavoritosKids(linearLayoutManagerKids) {
                @Override
                protected void loadMoreItemsKids() {
                    isLoadingKids = true;
                    currentPageKids += 1;

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadNextPageKids();
                        }
                    }, 1000);
                }

                @Override
                public int getTotalPageCountKids() {
                    return TOTAL_PAGES_KIDS;
                }

                @Override
                public boolean isLastPageKids() {
                    return isLastPageKids;
                }

                @Override
                public boolean isLoadingKids() {
                    return isLoadingKids;
                }
            });

            loadFirstPageKids();
        } else {
            LinearLayout llKids = view.findViewById(R.id.LinearLayoutFavoritosKids);
            llKids.setVisibility(View.GONE);
        }

        // Show favourites use type 'W' and are counted without parental control.
        int[] arrayPaginacaoShow = TotalDePaginasShow();
        TOTAL_PAGES_SHOW = arrayPaginacaoShow[0];

        if (arrayPaginacaoShow[1] > 0) {

            recyclerViewShow = view.findViewById(R.id.RecyclerViewFavoritosShow);
            recyclerViewShow.setHasFixedSize(true);
            recyclerViewShow.setNestedScrollingEnabled(false);
            adapterFavoritosShow = new AdapterFavoritosShow(getContext(), getActivity(), nestedScrollView, VerModoTV);

            LinearLayoutManager linearLayoutManagerShow = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            recyclerViewShow.setLayoutManager(linearLayoutManagerShow);
            recyclerViewShow.setItemAnimator(new DefaultItemAnimator());
            recyclerViewShow.setAdapter(adapterFavoritosShow);
            recyclerViewShow.setNestedScrollingEnabled(false);

            recyclerViewShow.addOnScrollListener(new PaginacaoFavoritosShow(linearLayoutManagerShow) {
                @Override
                protected void loadMoreItemsShow() {
                    isLoadingShow = true;
                    currentPageShow += 1;

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadNextPageShow();
                        }
                    }, 1000);
                }

                @Override
                public int getTotalPageCountShow() {
                    return TOTAL_PAGES_SHOW;
                }

                @Override
                public boolean isLastPageShow() {
                    return isLastPageShow;
                }

                @Override
                public boolean isLoadingShow() {
                    return isLoadingShow;
                }
            });

            loadFirstPageShow();
        } else {
            LinearLayout llShow = view.findViewById(R.id.LinearLayoutFavoritosShow);
            llShow.setVisibility(View.GONE);
        }

        // Only when all six counts are zero, so every row above was hidden, is the empty-state
        // layout made visible; otherwise it keeps the visibility the layout file gives it.
        if (arrayPaginacaoCanais[1] == 0 && arrayPaginacaoRadios[1] == 0 && arrayPaginacaoFilmes[1] == 0 && arrayPaginacaoSeries[1] == 0 && arrayPaginacaoKids[1] == 0 && arrayPaginacaoShow[1] == 0) {
            LinearLayout llNenhumFavorito = view.findViewById(R.id.LinearLayoutNenhumFavorito);
            llNenhumFavorito.setVisibility(View.VISIBLE);
        }

        return view;
    }

    /**
     * Returns android_tv from the player row whose id is '1', or the default 1 when the query
     * finds no such row.
     */
    protected int VerModoTV() {
        int resultado = 1;
        Cursor cursor = conexao.rawQuery("SELECT android_tv FROM player WHERE id = '1'", null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            resultado = cursor.getInt(cursor.getColumnIndexOrThrow("android_tv"));
        }
        cursor.close();
        return resultado;
    }

    /**
     * Reads status_controle_pais from the dados row with id '1'; the counting methods compare the
     * result against "S".
     */
    private String VerificarControlePais() {
        Cursor cursor;
        String query = "SELECT status_controle_pais FROM dados WHERE id = '1'";

        cursor = this.conexao.rawQuery(query, null);
        cursor.moveToFirst();

        String status = cursor.getString(cursor.getColumnIndexOrThrow("status_controle_pais"));
        cursor.close();
        return status;
    }

    /* Paginacao Canais */
    private int[] TotalDePaginasCanal() {
        // Returns {last page index, count} for 'C' favourites, where the count depends on parental
        // control.
        Cursor cursor;
        int[] result = new int[2];
        int getcount = 0;
        // With "S", a favourite counts only if its id_xtream matches at least one canal row
        // outside the 'Adultos' category, so a favourite with no canal row at all is left out too.
        // Any other status counts every 'C' row in favoritos.
        if (STATUS_CONTROLE_PAIS.equals("S")) {
            StringBuilder ultimosreprodCanal = new StringBuilder();
            ultimosreprodCanal.append("SELECT id_xtream FROM favoritos WHERE tipo = 'C' ORDER by id DESC");

            cursor = this.conexao.rawQuery(ultimosreprodCanal.toString(), null);

            // Parental control on: count only favourites whose channel is not adult
            while (cursor.moveToNext()) {
                String query = "SELECT id FROM canal WHERE id_xtream = ? AND categoria != 'Adultos'";

                // The id_xtream is bound as a query argument. One lookup runs per favourite, so
                // the cost grows with the number of channel favourites.
                Cursor cursorPesquisa = this.conexao.rawQuery(query, new String[]{cursor.getString(cursor.getColumnIndexOrThrow("id_xtream"))});

                if (cursorPesquisa.getCount() > 0) {
                    getcount++;
                }
                // Each inner cursor is closed inside the loop, so cursors do not pile up across
                // iterations.
                cursorPesquisa.close();
            }
            cursor.close();
        } else {
            StringBuilder ultimosreprodCanal = new StringBuilder();
            ultimosreprodCanal.append("SELECT id_xtream FROM favoritos WHERE tipo = 'C' ORDER by id DESC");

            cursor = this.conexao.rawQuery(ultimosreprodCanal.toString(), null);
            // getCount gives the number of matching rows without walking through them.
            getcount = cursor.getCount();
            cursor.close();
        }
        // Turns the count into the last zero-based page index for pages of ten. 25 favourites give
        // ceil(2.5) - 1 = 2 (pages 0, 1, 2), 10 give 0, 11 give 1, and 0 give -1; onCreateView
        // never pages the -1 case because that row is hidden.
        result[0] = (int) Math.ceil((double) getcount / 10) - 1;
        result[1] = getcount;
        return result;
    }

    /* Paginacao Radios */
    private int[] TotalDePaginasRadios() {
        // Counts every 'R' favourite and returns {last page index, count} by the same rule as the
        // channel counter.
        Cursor cursor;
        int[] result = new int[2];
        int getcount = 0;

        StringBuilder ultimosreprodRadios = new StringBuilder();
        ultimosreprodRadios.append("SELECT id_xtream FROM favoritos WHERE tipo = 'R' ORDER by id DESC");

        cursor = this.conexao.rawQuery(ultimosreprodRadios.toString(), null);
        getcount = cursor.getCount();
        cursor.close();

        result[0] = (int) Math.ceil((double) getcount / 10) - 1;
        result[1] = getcount;
        return result;
    }

    /* Paginacao Filmes */
    private int[] TotalDePaginasFilmes() {
        Cursor cursor;
        int[] result = new int[2];
        int getcount = 0;
        // The filtered branch mirrors the channel one, but checks the filmes table's Genero column
        // instead of a category.
        if (STATUS_CONTROLE_PAIS.equals("S")) {
            StringBuilder ultimosreprodFilmes = new StringBuilder();
            ultimosreprodFilmes.append("SELECT id_xtream FROM favoritos WHERE tipo = 'F' ORDER by id DESC");

            cursor = this.conexao.rawQuery(ultimosreprodFilmes.toString(), null);

            // Parental control on: count only favourites whose movie is not adult
            while (cursor.moveToNext()) {
                // With "S", a film favourite counts only if a filmes row with that id_xtream has a
                // Genero other than 'Filme: Adulto'.
                String query = "SELECT id FROM filmes WHERE id_xtream = ? AND Genero != 'Filme: Adulto' ";

                Cursor cursorPesquisa = this.conexao.rawQuery(query, new String[]{cursor.getString(cursor.getColumnIndexOrThrow("id_xtream"))});

                if (cursorPesquisa.getCount() > 0) {
                    getcount++;
                }
                cursorPesquisa.close();
            }
            cursor.close();
        } else {
            StringBuilder ultimosreprodFilmes = new StringBuilder();
            ultimosreprodFilmes.append("SELECT id_xtream FROM favoritos WHERE tipo = 'F' ORDER by id DESC");

            cursor = this.conexao.rawQuery(ultimosreprodFilmes.toString(), null);
            getcount = cursor.getCount();
            cursor.close();
        }
        // Same ceil(count / 10) - 1 rule: 3 visible films give 0, so the whole row fits in the
        // first page.
        result[0] = (int) Math.ceil((double) getcount / 10) - 1;
        result[1] = getcount;
        return result;
    }

    /* Paginacao Series */
    private int[] TotalDePaginasSeries() {
        // Counts every 'S' favourite with no filtering.
        Cursor cursor;
        int[] result = new int[2];
        int getcount = 0;

        StringBuilder ultimosreprodSeries = new StringBuilder();
        ultimosreprodSeries.append("SELECT id_xtream FROM favoritos WHERE tipo = 'S' ORDER by id DESC");

        cursor = this.conexao.rawQuery(ultimosreprodSeries.toString(), null);
        getcount = cursor.getCount();
        cursor.close();

        result[0] = (int) Math.ceil((double) getcount / 10) - 1;
        result[1] = getcount;
        return result;
    }

    /* Paginacao Kids */
    private int[] TotalDePaginasKids() {
        // Counts every 'K' favourite with no filtering.
        Cursor cursor;
        int[] result = new int[2];
        int getcount = 0;

        StringBuilder ultimosreprodKids = new StringBuilder();
        ultimosreprodKids.append("SELECT id_xtream FROM favoritos WHERE tipo = 'K' ORDER by id DESC");

        cursor = this.conexao.rawQuery(ultimosreprodKids.toString(), null);
        getcount = cursor.getCount();
        cursor.close();

        result[0] = (int) Math.ceil((double) getcount / 10) - 1;
        result[1] = getcount;
        return result;
    }

    /* Paginacao Show */
    private int[] TotalDePaginasShow() {
        // Counts every 'W' favourite with no filtering.
        Cursor cursor;
        int[] result = new int[2];
        int getcount = 0;

        StringBuilder ultimosreprodShow = new StringBuilder();
        ultimosreprodShow.append("SELECT id_xtream FROM favoritos WHERE tipo = 'W' ORDER by id DESC");

        cursor = this.conexao.rawQuery(ultimosreprodShow.toString(), null);
        getcount = cursor.getCount();
        cursor.close();

        result[0] = (int) Math.ceil((double) getcount / 10) - 1;
        result[1] = getcount;
        return result;
    }

    private void loadFirstPageCanais() {

        // The first page is requested at offset PAGE_START_CANAIS, which is 0, and
        // STATUS_CONTROLE_PAIS is passed along as well.
        List<ListaFavoritosCanais> items = ListaFavoritosCanais.createMovies(PAGE_START_CANAIS, this.conexao, STATUS_CONTROLE_PAIS);

        adapterFavoritosCanais.addAll(items);

        // A footer is added only when there is more than one page. A TOTAL_PAGES_CANAIS of 0 (one
        // to ten favourites) marks the row as on its last page straight away and shows no footer.
        if (currentPageCanais <= TOTAL_PAGES_CANAIS && TOTAL_PAGES_CANAIS != 0) adapterFavoritosCanais.addLoadingFooter();
        else isLastPageCanais = true;

    }

    /**
     * Runs on the main thread from the handler one second after loadMoreItemsCanais, and appends
     * the next block after what the adapter already holds.
     */
    private void loadNextPageCanais() {

        // The offset is read before removeLoadingFooter runs below. Moving that call above this
        // line would change the offset passed whenever the footer is part of getItemCount.
        List<ListaFavoritosCanais> items = ListaFavoritosCanais.createMovies(adapterFavoritosCanais.getItemCount(), this.conexao, STATUS_CONTROLE_PAIS);

        adapterFavoritosCanais.removeLoadingFooter();
        // From here on, isLoadingCanais() reports false to the listener.
        isLoadingCanais = false;

        adapterFavoritosCanais.addAll(items);

        // Trace with 25 favourites (TOTAL_PAGES_CANAIS 2): the first scroll load sets
        // currentPageCanais to 1, which differs from 2, so the footer returns. The second load
        // sets it to 2, which marks the row as last and leaves no footer.
        if (currentPageCanais != TOTAL_PAGES_CANAIS) adapterFavoritosCanais.addLoadingFooter();
        else isLastPageCanais = true;
    }

    private void loadFirstPageRadios() {

        // Radios and the other unfiltered rows call createMovies without the parental-control
        // status.
        List<ListaFavoritosRadios> items = ListaFavoritosRadios.createMovies(PAGE_START_RADIOS, this.conexao);

        adapterFavoritosRadios.addAll(items);

        // Same footer rule as the Canais first page: with one to ten radios the row is done after
        // this load.
        if (currentPageRadios <= TOTAL_PAGES_RADIOS && TOTAL_PAGES_RADIOS != 0) adapterFavoritosRadios.addLoadingFooter();
        else isLastPageRadios = true;

    }

    private void loadNextPageRadios() {

        // The offset is taken before the footer is removed, as in loadNextPageCanais.
        List<ListaFavoritosRadios> items = ListaFavoritosRadios.createMovies(adapterFavoritosRadios.getItemCount(), this.conexao);

        adapterFavoritosRadios.removeLoadingFooter();
        isLoadingRadios = false;

        adapterFavoritosRadios.addAll(items);

        // The footer comes back until currentPageRadios reaches TOTAL_PAGES_RADIOS.
        if (currentPageRadios != TOTAL_PAGES_RADIOS) adapterFavoritosRadios.addLoadingFooter();
        else isLastPageRadios = true;
    }

    private void loadFirstPageFilmes() {

        // Filmes, like Canais, passes STATUS_CONTROLE_PAIS on to createMovies.
        List<ListaFavoritosFilmes> items = ListaFavoritosFilmes.createMovies(PAGE_START_FILMES, this.conexao, STATUS_CONTROLE_PAIS);

        adapterFavoritosFilmes.addAll(items);

        // One to ten visible films give TOTAL_PAGES_FILMES 0, so no footer is shown.
        if (currentPageFilmes <= TOTAL_PAGES_FILMES && TOTAL_PAGES_FILMES != 0) adapterFavoritosFilmes.addLoadingFooter();
        else isLastPageFilmes = true;

    }

    private void loadNextPageFilmes() {

        // The offset comes from the adapter's count before its footer is removed.
        List<ListaFavoritosFilmes> items = ListaFavoritosFilmes.createMovies(adapterFavoritosFilmes.getItemCount(), this.conexao, STATUS_CONTROLE_PAIS);

        adapterFavoritosFilmes.removeLoadingFooter();
        isLoadingFilmes = false;

        adapterFavoritosFilmes.addAll(items);

        // Reaching TOTAL_PAGES_FILMES ends paging for this row.
        if (currentPageFilmes != TOTAL_PAGES_FILMES) adapterFavoritosFilmes.addLoadingFooter();
        else isLastPageFilmes = true;
    }

    private void loadFirstPageSeries() {

        List<ListaFavoritosSeries> items = ListaFavoritosSeries.createMovies(PAGE_START_SERIES, this.conexao);

        adapterFavoritosSeries.addAll(items);

        // Same first-page footer rule as the other rows.
        if (currentPageSeries <= TOTAL_PAGES_SERIES && TOTAL_PAGES_SERIES != 0) adapterFavoritosSeries.addLoadingFooter();
        else isLastPageSeries = true;

    }

    private void loadNextPageSeries() {

        // The offset comes from the adapter's count, read before the footer is removed.
        List<ListaFavoritosSeries> items = ListaFavoritosSeries.createMovies(adapterFavoritosSeries.getItemCount(), this.conexao);

        adapterFavoritosSeries.removeLoadingFooter();
        isLoadingSeries = false;

        adapterFavoritosSeries.addAll(items);

        // With 15 series (TOTAL_PAGES_SERIES 1), the first scroll load reaches page 1 and ends
        // paging.
        if (currentPageSeries != TOTAL_PAGES_SERIES) adapterFavoritosSeries.addLoadingFooter();
        else isLastPageSeries = true;
    }

    private void loadFirstPageKids() {

        List<ListaFavoritosKids> items = ListaFavoritosKids.createMovies(PAGE_START_KIDS, this.conexao);

        adapterFavoritosKids.addAll(items);

        // Same first-page footer rule as the other rows.
        if (currentPageKids <= TOTAL_PAGES_KIDS && TOTAL_PAGES_KIDS != 0) adapterFavoritosKids.addLoadingFooter();
        else isLastPageKids = true;

    }

    private void loadNextPageKids() {

        // The offset is read before removeLoadingFooter, as in the other rows.
        List<ListaFavoritosKids> items = ListaFavoritosKids.createMovies(adapterFavoritosKids.getItemCount(), this.conexao);

        adapterFavoritosKids.removeLoadingFooter();
        isLoadingKids = false;

        adapterFavoritosKids.addAll(items);

        // The row stops when currentPageKids equals TOTAL_PAGES_KIDS.
        if (currentPageKids != TOTAL_PAGES_KIDS) adapterFavoritosKids.addLoadingFooter();
        else isLastPageKids = true;
    }

    private void loadFirstPageShow() {

        List<ListaFavoritosShow> items = ListaFavoritosShow.createMovies(PAGE_START_SHOW, this.conexao);

        adapterFavoritosShow.addAll(items);

        // Same first-page footer rule as the other rows.
        if (currentPageShow <= TOTAL_PAGES_SHOW && TOTAL_PAGES_SHOW != 0) adapterFavoritosShow.addLoadingFooter();
        else isLastPageShow = true;

    }

    private void loadNextPageShow() {

        // The offset is read before removeLoadingFooter, as in the other rows.
        List<ListaFavoritosShow> items = ListaFavoritosShow.createMovies(adapterFavoritosShow.getItemCount(), this.conexao);

        adapterFavoritosShow.removeLoadingFooter();
        isLoadingShow = false;

        adapterFavoritosShow.addAll(items);

        // The row stops when currentPageShow equals TOTAL_PAGES_SHOW.
        if (currentPageShow != TOTAL_PAGES_SHOW) adapterFavoritosShow.addLoadingFooter();
        else isLastPageShow = true;
    }

    /**
     * A page load still waiting would touch this dead view's adapters and the database, which
     * closes here; onCreateView opens it again.
     */
    @Override
    public void onDestroyView() {
        // A null token removes every pending Runnable and message on this handler, covering all
        // six rows' delayed loads at once.
        handler.removeCallbacksAndMessages(null);
        // Closed only after the callbacks are gone; the next onCreateView reopens it through
        // criarConexao.
        conexao.close();
        super.onDestroyView();
    }

    private void criarConexao() {
        try {
            dadosOpenHelper = new DadosOpenHelper(getActivity());
            // Opens the database through DadosOpenHelper and stores the connection in conexao for
            // every later query.
            conexao = dadosOpenHelper.getWritableDatabase();
        } catch (SQLException ex) {
            // On an SQLException, the exception's message is shown in a dialog whose OK button
            // only dismisses it.
            AlertDialog.Builder dlg = new AlertDialog.Builder(getActivity());
            dlg.setTitle("Erro");
            dlg.setMessage(ex.getMessage());
            dlg.setNeutralButton("OK", null);
            dlg.show();
        }
    }
}
