/*
 * Lists one category's radios from the radio table in a grid, GRID_PAINEL * 10 a page, narrowed by
 * a LIKE match on the search text. onCreateView reads the column count and TV mode, wires the
 * adapter and the scroll listener, then calls loadFirstPage. loadFirstPage recounts the pages,
 * clears the grid and shows page zero. It runs again for every search change. At the bottom of the
 * scroll view, the listener queues loadNextPage after a second; it appends the next rows and
 * decides whether a loading footer stays. Both the count and the page query use Categoria and
 * Busca, so they always agree on the filter.
 */
package ch2020.exoplayer.in.ch.fragment;

import android.app.AlertDialog;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ch2020.exoplayer.in.ch.Adapter.AdapterRadiosCategorias;
import ch2020.exoplayer.in.ch.Listas.ListaPesquisaCategoriaRadio;
import ch2020.exoplayer.in.ch.R;
import ch2020.exoplayer.in.ch.database.DadosOpenHelper;

import java.util.List;

/**
 * The radios of one category (argument "Categoria"), paged like RadioFragment; the search menu
 * narrows them by name and the cleared box lists them all again.
 */
public class RadiosCategorias extends Fragment {
    private SQLiteDatabase conexao;
    private DadosOpenHelper dadosOpenHelper;
    private RecyclerView rv;
    private AdapterRadiosCategorias adapter;
    private NestedScrollView nestedScrollView;
    /**
     * Read from the arguments once per view and used by both the count and the page queries.
     */
    private String Categoria;
    // Text of the search box; empty lists the whole category.
    private String Busca = "";
    /**
     * Column count of the grid; a page holds ten rows of it, so GRID_PAINEL * 10 radios.
     */
    private int GRID_PAINEL;
    /**
     * Zero-based index of the last page: 0 for a single page, -1 when nothing matches.
     */
    private int TOTAL_PAGES;
    /**
     * Set as soon as a load is queued, so repeated scroll events at the bottom queue only one
     * load.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    private static final int PAGE_START = 0;
    /**
     * Compared with TOTAL_PAGES to decide whether the page just added was the last.
     */
    private int currentPage = PAGE_START;
    // Scroll listener of the grid and its delayed page loads; they go when the view does
    private ViewTreeObserver.OnScrollChangedListener scrollListener;
    private final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called and the search box does not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        criarConexao();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.Radios));
        View v = inflater.inflate(R.layout.radios_da_categoria, container, false);
        // The fragment must be created with arguments holding "Categoria".
        Categoria = getArguments().getString("Categoria");
        ((TextView) v.findViewById(R.id.IDExibeNomeCategoriaRadios)).setText(Categoria);
        // Reads the first row of dados; that row must exist, since moveToFirst is not checked.
        Cursor cursor = conexao.rawQuery("SELECT tela FROM dados", null);
        cursor.moveToFirst();
        GRID_PAINEL = cursor.getInt(cursor.getColumnIndexOrThrow("tela"));
        cursor.close();
        // Stays 1 when the player table has no row with id 1.
        int VerModoTV = 1;
        cursor = conexao.rawQuery("SELECT android_tv FROM player WHERE id = '1'", null);
        if (cursor.moveToFirst()) {
            VerModoTV = cursor.getInt(cursor.getColumnIndexOrThrow("android_tv"));
        }
        cursor.close();
        rv = v.findViewById(R.id.IDExibeCategoriaRadios);
        nestedScrollView = v.findViewById(R.id.NestedScrollViewRadiosCategoria);
        rv.setNestedScrollingEnabled(false);
        adapter = new AdapterRadiosCategorias(getContext(), nestedScrollView, VerModoTV);
        rv.setLayoutManager(new GridLayoutManager(getContext(), GRID_PAINEL, LinearLayoutManager.VERTICAL, false));
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);
        nestedScrollView.getViewTreeObserver().addOnScrollChangedListener(scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Zero means the user has scrolled exactly to the end of the page.
                int diff = (nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1).getBottom() - (nestedScrollView.getHeight() + nestedScrollView.getScrollY()));
                // TOTAL_PAGES > 0 means more than one page exists, so a single page or an empty
                // result never triggers a load.
                if (!isLoading && !isLastPage && diff == 0 && TOTAL_PAGES > 0) {
                    isLoading = true;
                    currentPage += 1;
                    // The footer added by the previous load stays visible during this one-second
                    // wait.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadNextPage();
                        }
                    }, 1000);
                }
            }
        });
        loadFirstPage();
        return v;
    }

    private void loadFirstPage() {
        // Drops a queued next-page load so it cannot append rows for the old search after the grid
        // is cleared.
        handler.removeCallbacksAndMessages(null);
        // Paging restarts for every search text; results of the previous text are cleared first.
        TOTAL_PAGES = TotalDePaginas();
        isLoading = false;
        isLastPage = false;
        currentPage = PAGE_START;
        adapter.clear();
        List<ListaPesquisaCategoriaRadio> movies = ListaPesquisaCategoriaRadio.createMovies(PAGE_START, conexao, GRID_PAINEL, Categoria, Busca);
        adapter.addAll(movies);
        // With GRID_PAINEL 3 a page holds 30. For 45 matches TOTAL_PAGES is 1, so the footer is
        // added. For 20 matches it is 0, and for none it is -1; both take the else branch and mark
        // the last page.
        if (currentPage <= TOTAL_PAGES && TOTAL_PAGES != 0) adapter.addLoadingFooter();
        else isLastPage = true;
    }

    private void loadNextPage() {
        // Continues from the adapter's item count as it stands before the footer is removed.
        List<ListaPesquisaCategoriaRadio> movies = ListaPesquisaCategoriaRadio.createMovies(adapter.getItemCount(), conexao, GRID_PAINEL, Categoria, Busca);
        adapter.removeLoadingFooter();
        isLoading = false;
        adapter.addAll(movies);
        // With TOTAL_PAGES 2, the first load sets currentPage to 1 and keeps a footer. The second
        // sets it to 2 and marks the last page.
        if (currentPage != TOTAL_PAGES) adapter.addLoadingFooter();
        else isLastPage = true;
    }

    /**
     * Busca is placed inside the LIKE pattern, so % or _ typed in the box act as wildcards.
     * SQLite's LIKE also ignores ASCII case.
     */
    private int TotalDePaginas() {
        // Zero-based index of the last page, with GRID_PAINEL * 10 radios a page as
        // ListaPesquisaCategoriaRadio reads them; no rows give -1.
        Cursor cursor = conexao.rawQuery("SELECT id FROM radio WHERE categoria = ? AND nome LIKE ?", new String[]{Categoria, "%" + Busca + "%"});
        int total = cursor.getCount();
        cursor.close();
        // For example, 31 matches with GRID_PAINEL 3 gives ceil(31 / 30) - 1 = 1, so there are two
        // pages.
        return (int) Math.ceil((double) total / (GRID_PAINEL * 10)) - 1;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_pesquisa, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.buscaNavegacao).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView, since the list already follows
                // every change of text.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every keystroke reruns the count and the first page. Clearing the box sets Busca
                // to "", and the pattern "%%" matches every radio of the category.
                Busca = newText;
                loadFirstPage();
                return true;
            }
        });
    }

    /**
     * The scroll listener sits on the window's tree observer, which outlives this view, and a page
     * load may still be waiting: both would reach the database, which closes here.
     */
    @Override
    public void onDestroyView() {
        nestedScrollView.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        handler.removeCallbacksAndMessages(null);
        conexao.close();
        super.onDestroyView();
    }

    /**
     * Opens the helper's writable database. A SQLException is shown in a dialog instead of being
     * thrown out of view creation.
     */
    private void criarConexao() {
        try {
            dadosOpenHelper = new DadosOpenHelper(getActivity());
            conexao = dadosOpenHelper.getWritableDatabase();
        } catch (SQLException ex) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
            dialog.setTitle("Erro");
            dialog.setMessage(ex.getMessage());
            dialog.setNeutralButton("OK", null);
            dialog.show();
        }
    }
}
