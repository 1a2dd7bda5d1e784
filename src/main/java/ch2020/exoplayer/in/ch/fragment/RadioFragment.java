/*
 * Builds the radio screen from a local SQLite database: a paged grid of radio categories, a
 * horizontal "continue listening" row, and a search grid that replaces both while the action bar's
 * search text is not empty. onCreateView opens the connection, reads the column count and TV mode,
 * then fills each list's first page. Further pages load when the user scrolls to the end of the
 * list: a flag is set, the page index is raised, and the load runs one second later through a
 * Handler. Each load reads rows from an offset equal to the adapter's item count and keeps a
 * loading footer while pages remain. onDestroyView removes the listeners and pending loads before
 * it closes the shared connection.
 */
package ch2020.exoplayer.in.ch.fragment;

import android.app.AlertDialog;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ch2020.exoplayer.in.ch.Adapter.AdapterContinueRadio;
import ch2020.exoplayer.in.ch.Adapter.AdapterPesquisaRadios;
import ch2020.exoplayer.in.ch.Adapter.AdapterRadiosFragmentCategorias;
import ch2020.exoplayer.in.ch.Listas.ListaContinueRadio;
import ch2020.exoplayer.in.ch.Listas.ListaPesquisaRadios;
import ch2020.exoplayer.in.ch.Listas.ListaRadiosFragmentCategorias;
import ch2020.exoplayer.in.ch.R;
import ch2020.exoplayer.in.ch.database.DadosOpenHelper;
import ch2020.exoplayer.in.ch.utils.CheckPacote;
import ch2020.exoplayer.in.ch.utils.PaginacaoContinue;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.List;

public class RadioFragment extends Fragment {
    /**
     * Opened by criarConexao in onCreateView and closed in onDestroyView; every query here and the
     * continue adapter use it.
     */
    private SQLiteDatabase conexao;
    private DadosOpenHelper dadosOpenHelper;
    /**
     * rv shows the category grid and iDRadioPesquisa shows search results; only one of them is
     * visible at a time.
     */
    private RecyclerView rv , iDRadioPesquisa;
    private AdapterRadiosFragmentCategorias adapter;
    private AdapterPesquisaRadios adapterPesquisa;
    private TextView textViewCategoriaRadios;
    /**
     * Holds the continue section, so that the search can hide the whole section at once.
     */
    private LinearLayout LinearLayoutContinueAssistindo;
    private AdapterContinueRadio adapterContinueAssistindo;
    private BottomNavigationView navigation;
    private RecyclerView RecyclerViewContinueAssistindo;
    /**
     * Column count read from the dados table. It also sets the page sizes: GRID_PAINEL * 5
     * categories or GRID_PAINEL * 10 search results per page.
     */
    private static int GRID_PAINEL ;
    private static int GRID_PAINEL_LAYOUT = 1;
    /**
     * These hold the index of the last page, counted from zero, not the number of pages: one page
     * gives 0 and no rows gives -1.
     */
    private int TOTAL_PAGES;
    private int TOTAL_PAGES_CONTINUE;
    private int TOTAL_PAGES_PESQUISA;
    /**
     * Paging state of the category grid; it is reset in onCreateView and changed by the scroll
     * listener and the loaders.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    private static final int PAGE_START = 0;
    private int currentPage = PAGE_START;
    private static final int PAGE_START_PESQUISAR = 0;
    /**
     * Read from player.android_tv and passed to every adapter; it stays 1 when that row is
     * missing.
     */
    private int VerModoTV = 1;
    private boolean isLoadingPesquisa = false;
    private boolean isLastPagePesquisa = false;
    private int currentPagePesquisa = PAGE_START_PESQUISAR;
    private static final int PAGE_START_CONTINUE = 0;
    private boolean isLoadingContinue = false;
    private boolean isLastPageContinue = false;
    private int currentPageContinue = PAGE_START_CONTINUE;
    /**
     * Grid manager of rv; the search grid has its own in layoutManagerPesquisa.
     */
    private GridLayoutManager linearLayoutManager;
    private NestedScrollView nestedScrollView;
    private GridLayoutManager layoutManagerPesquisa;
    // Scroll listener of the current search, replaced on each new search text
    private ViewTreeObserver.OnScrollChangedListener scrollListenerPesquisa;
    // Scroll listener of the category grid; like the search one, it goes when the view does
    private ViewTreeObserver.OnScrollChangedListener scrollListener;
    // The delayed page loads of the grids and of the search, so they can be called off
    private final Handler handler = new Handler(), handlerPesquisa = new Handler();

    public static RadioFragment newInstance(String param1, String param2) {
        RadioFragment fragment = new RadioFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu is never called, so the SearchView would not be
        // wired up.
        setHasOptionsMenu(true);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must come first, because every query below reads through conexao.
        criarConexao();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.Radios));
        navigation =  getActivity().findViewById(R.id.navigation);
        CheckPacote checkPacote = new CheckPacote();
        checkPacote.Pacotes(this.getContext() , navigation , 5);
        // Marks the radio tab as the selected item of the activity's bottom navigation.
        MenuItem menuItem = navigation.getMenu().findItem(R.id.navigation_radio);
        menuItem.setCheckable(true);
        menuItem.setChecked(true);
        View v = inflater.inflate(R.layout.fragment_radios, container, false);
        // The grid must be read before TotalDePaginas runs, because that method divides by
        // GRID_PAINEL * 5.
        int[] GridPaineis = SelecionaGrid();
        GRID_PAINEL = GridPaineis[0];
        GRID_PAINEL_LAYOUT = GridPaineis[1];
        VerModoTV = VerModoTV();
        TOTAL_PAGES = TotalDePaginas();
        // A view made again (back from a category) starts its grids at the first page, so their
        // paging state starts over too.
        isLoading = false;
        isLastPage = false;
        currentPage = PAGE_START;
        isLoadingContinue = false;
        isLastPageContinue = false;
        currentPageContinue = PAGE_START_CONTINUE;
        rv = v.findViewById(R.id.IDTodasasCategoriasRadios);
        nestedScrollView = v.findViewById(R.id.nestedScrollViewRadios);
        // Nested scrolling is off so that the outer NestedScrollView scrolls the whole page; its
        // scroll listener then detects the end of the list.
        rv.setHasFixedSize(true);
        rv.setNestedScrollingEnabled(false);
        adapter = new AdapterRadiosFragmentCategorias( getContext() ,  getActivity() , nestedScrollView , GRID_PAINEL_LAYOUT , VerModoTV );
        linearLayoutManager = new GridLayoutManager(getContext(), GRID_PAINEL, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(linearLayoutManager);
        rv.setItemAnimator(new DefaultItemAnimator());
        // Spacing of 8 dp, converted to pixels, with outer edges included; the search grid uses
        // the same decoration.
        rv.addItemDecoration( new GridSpacingItemDecoration(GRID_PAINEL , dpToPx(8), true));
        rv.setAdapter(adapter);
        nestedScrollView.getViewTreeObserver().addOnScrollChangedListener(scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // diff is the distance from the bottom of the last child to the bottom of the
                // visible area, and 0 means the end has been reached. For example, a child bottom
                // of 2000 with a height of 800 and scrollY of 1200 gives 0.
                int diff = (nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1).getBottom() - (nestedScrollView.getHeight() + nestedScrollView.getScrollY()));
                if (!isLoading() && !isLastPage()) {
                    if (diff == 0 && TOTAL_PAGES > 0) {
                        // The flag is set before posting, so scroll events that keep arriving at
                        // the bottom during the one-second delay do not queue more loads.
                        isLoading = true;
                        currentPage += 1;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadNextPage();
                            }
                        }, 1000);
                    }
                }
            }public boolean isLastPage() {
                return isLastPage;
            }public boolean isLoading() {
                return isLoading;
            }
        });
        loadFirstPage();
        iDRadioPesquisa = v.findViewById(R.id.IDRadioPesquisa);
        textViewCategoriaRadios = v.findViewById(R.id.TextViewCategoriaRadios);
        adapterPesquisa = new AdapterPesquisaRadios( getContext() ,  getActivity() , nestedScrollView , GRID_PAINEL_LAYOUT , VerModoTV );
        layoutManagerPesquisa = new GridLayoutManager(getContext(), GRID_PAINEL, LinearLayoutManager.VERTICAL, false);
        iDRadioPesquisa.setLayoutManager(layoutManagerPesquisa);
        iDRadioPesquisa.setItemAnimator(new DefaultItemAnimator());
        iDRadioPesquisa.addItemDecoration( new GridSpacingItemDecoration(GRID_PAINEL , dpToPx(8), true));
        iDRadioPesquisa.setAdapter(adapterPesquisa);
        iDRadioPesquisa.setNestedScrollingEnabled(false);
        LinearLayoutContinueAssistindo = v.findViewById(R.id.LinearLayoutContinueOuvindoRadio);
        // Index 0 is the last continue page and index 1 is the row count; with no rows, the title
        // and list are hidden and nothing is loaded.
        int[] RADIOS_TOTAL = TotalDePaginasContinue();
        TOTAL_PAGES_CONTINUE = RADIOS_TOTAL[0];
        if(RADIOS_TOTAL[1] > 0){
            RecyclerViewContinueAssistindo = v.findViewById(R.id.RecyclerViewContinueAssistindo);
            RecyclerViewContinueAssistindo.setHasFixedSize(true);
            RecyclerViewContinueAssistindo.setNestedScrollingEnabled(false);
            adapterContinueAssistindo = new AdapterContinueRadio( getContext() ,  getActivity() , conexao , nestedScrollView  , VerModoTV );
            LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            RecyclerViewContinueAssistindo.setLayoutManager(horizontalLayoutManagaer);
            RecyclerViewContinueAssistindo.setItemAnimator(new DefaultItemAnimator());
            RecyclerViewContinueAssistindo.setAdapter(adapterContinueAssistindo);
            RecyclerViewContinueAssistindo.setNestedScrollingEnabled(false);
            // The overridden getters give PaginacaoContinue this fragment's continue paging state;
            // the load is posted on the same handler as the grid, so onDestroyView cancels it too.
            RecyclerViewContinueAssistindo.addOnScrollListener(new PaginacaoContinue(horizontalLayoutManagaer) {
                @Override
                protected void loadMoreItemsContinue() {
                    isLoadingContinue = true;
                    currentPageContinue += 1;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadNextPageContinue();
                        }
                    }, 1000);
                }

                @Override
                public int getTotalPageCountContinue() {
                    return TOTAL_PAGES_CONTINUE;

                }
                @Override
                public boolean isLastPageContinue() {
                    return isLastPageContinue;
                }
                @Override
                public boolean isLoadingContinue() {
                    return isLoadingContinue;
                }
            });
            loadFirstPageContinue();
        }else{
            v.findViewById(R.id.TextViewContinueOuvindo).setVisibility(View.GONE);
            v.findViewById(R.id.RecyclerViewContinueAssistindo).setVisibility(View.GONE);
        }
        return v;
    }
    /**
     * Reads android_tv from the player row with id 1 and falls back to 1 when that row is missing.
     */
    protected int VerModoTV() {
        int modotv = 1;
        Cursor cursor;
        cursor = conexao.rawQuery("SELECT android_tv FROM player WHERE id = '1'", null);
        int contagem = cursor.getCount();
        if (contagem > 0){
            cursor.moveToFirst();
            modotv = cursor.getInt(cursor.getColumnIndexOrThrow("android_tv"));
        }
        cursor.close();
        return modotv;
    }
    private void loadFirstPageContinue() {
        // The first page starts at offset 0; onCreateView calls this only when there is at least
        // one row.
        List<ListaContinueRadio> movies = ListaContinueRadio.createMovies(PAGE_START_CONTINUE , conexao);
        adapterContinueAssistindo.addAll(movies);
        // This follows the same footer rule as loadFirstPage, with 20 items per page.
        if (currentPageContinue <= TOTAL_PAGES_CONTINUE && TOTAL_PAGES_CONTINUE != 0) adapterContinueAssistindo.addLoadingFooter();
        else isLastPageContinue = true;
    }
    private void loadNextPageContinue() {
        // The next rows start at the adapter's current item count, so the offset follows what has
        // already been appended.
        List<ListaContinueRadio> movies = ListaContinueRadio.createMovies(adapterContinueAssistindo.getItemCount() , conexao);
        adapterContinueAssistindo.removeLoadingFooter();
        isLoadingContinue = false;
        adapterContinueAssistindo.addAll(movies);
        // The last page is reached when the page index equals TOTAL_PAGES_CONTINUE. With a value
        // of 1, the first scroll loads page 1 and marks the list as complete.
        if (currentPageContinue != TOTAL_PAGES_CONTINUE) adapterContinueAssistindo.addLoadingFooter();
        else isLastPageContinue = true;
    }
    private int[] TotalDePaginasContinue() {
        int[] TOTAL_RADIOS_E_PAGINAS = new int[2];
        int TOTAL_RADIOS, TOTAL_PAGES;
        Cursor cursor = conexao.rawQuery("SELECT id FROM assistidos_vod WHERE tipo = 'R' ORDER by date DESC", null);
        TOTAL_RADIOS = cursor.getCount();
        cursor.close();
        // The last page index uses 20 items per page, as ListaContinueRadio reads them. 23 rows
        // give ceil(1.15) - 1 = 1, 20 rows give 0, and 0 rows give -1.
        TOTAL_PAGES = (int) Math.ceil((double) TOTAL_RADIOS / 20) - 1;
        TOTAL_RADIOS_E_PAGINAS[0] = TOTAL_PAGES;
        TOTAL_RADIOS_E_PAGINAS[1] = TOTAL_RADIOS;
        return TOTAL_RADIOS_E_PAGINAS;
    }
    /**
     * Each new search text empties the adapter first, so results from an earlier text never stay
     * mixed in.
     */
    private void loadFirstPagePesquisa( String newText) {
        adapterPesquisa.clear();
        List<ListaPesquisaRadios> movies = ListaPesquisaRadios.createMovies(PAGE_START_PESQUISAR , conexao , GRID_PAINEL , newText );
        adapterPesquisa.addAll(movies);
        // TOTAL_PAGES_PESQUISA must already be computed for this text, which onQueryTextChange
        // does just before calling this method.
        if (currentPagePesquisa <= TOTAL_PAGES_PESQUISA && TOTAL_PAGES_PESQUISA != 0) adapterPesquisa.addLoadingFooter();
        else isLastPagePesquisa = true;
    }
    private void loadNextPagePesquisa( String newText) {
        List<ListaPesquisaRadios> movies = ListaPesquisaRadios.createMovies(adapterPesquisa.getItemCount() , conexao , GRID_PAINEL , newText);
        adapterPesquisa.removeLoadingFooter();
        isLoadingPesquisa = false;
        adapterPesquisa.addAll(movies);
        if (currentPagePesquisa != TOTAL_PAGES_PESQUISA) adapterPesquisa.addLoadingFooter();
        else isLastPagePesquisa = true;
    }
    private void loadFirstPage() {
        // The first page starts at offset 0 and holds up to GRID_PAINEL * 5 categories.
        List<ListaRadiosFragmentCategorias> movies = ListaRadiosFragmentCategorias.createMovies(PAGE_START, conexao , GRID_PAINEL , getContext());
        adapter.addAll(movies);
        // A footer appears only when a page comes after this one. With GRID_PAINEL 3 and 40
        // categories, TOTAL_PAGES is ceil(40 / 15) - 1 = 2, so the footer stays through pages 0
        // and 1. With 15 or fewer categories TOTAL_PAGES is 0, and with none it is -1, so the grid
        // is complete at once.
        if (currentPage <= TOTAL_PAGES && TOTAL_PAGES != 0) adapter.addLoadingFooter();
        else isLastPage = true;
    }
    private void loadNextPage() {
        // Reads the next categories from the offset of the adapter's item count; TOTAL_PAGES stays
        // as computed in onCreateView.
        List<ListaRadiosFragmentCategorias> movies = ListaRadiosFragmentCategorias.createMovies(adapter.getItemCount() , conexao , GRID_PAINEL , getContext());
        adapter.removeLoadingFooter();
        isLoading = false;
        adapter.addAll(movies);
        if (currentPage != TOTAL_PAGES) adapter.addLoadingFooter();
        else isLastPage = true;
    }
    private int[] SelecionaGrid() {
        int[] GridPaineis = new int[2];
        // Uses the first row of dados: tela gives the column count and tela_layout is passed to
        // the adapters as the layout choice.
        Cursor cursor = conexao.rawQuery("SELECT tela, tela_layout FROM dados", null);
        cursor.moveToFirst();
        GridPaineis[0] = cursor.getInt(cursor.getColumnIndexOrThrow("tela"));
        GridPaineis[1] = cursor.getInt(cursor.getColumnIndexOrThrow("tela_layout"));
        cursor.close();
        return GridPaineis;
    }
    private int TotalDePaginas() {
        int TOTAL_PAGES;
        // Counts distinct category names, since the grid shows one cell per category.
        Cursor cursor = conexao.rawQuery("SELECT DISTINCT categoria FROM radio ORDER by categoria ASC", null);
        TOTAL_PAGES = (int) Math.ceil((double) cursor.getCount() / (GRID_PAINEL * 5)) - 1;
        cursor.close();
        return TOTAL_PAGES;
    }
    private int TotalDePaginasPesquisa(String newText) {
        int TOTAL_PAGES;
        StringBuilder sql = new StringBuilder();
        // The text is bound as a parameter inside %...%, so it matches any name that contains it.
        // For example, 45 matches with GRID_PAINEL 2 give ceil(45 / 20) - 1 = 2.
        sql.append("SELECT nome FROM radio WHERE nome LIKE ?");
        sql.append(" ORDER by nome ASC");
        Cursor cursor = conexao.rawQuery(sql.toString(), new String[]{"%" + newText + "%"});
        // GRID_PAINEL * 10 results a page, as ListaPesquisaRadios reads them.
        TOTAL_PAGES = (int) Math.ceil((double) cursor.getCount() / (GRID_PAINEL * 10)) - 1;
        cursor.close();
        return TOTAL_PAGES;
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_pesquisa, menu);
        MenuItem searchItem = menu.findItem(R.id.buscaNavegacao);
        // The search box is the action view of the buscaNavegacao menu item, and its listener
        // drives all search loading.
        SearchView mSearchView = (SearchView) searchItem.getActionView();
        search(mSearchView);
    }
    private void search(SearchView searchView) {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; results
                // already follow each change of the text.
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                // An empty text brings back the category grid and the continue section; the search
                // grid keeps its results while hidden.
                if (newText.isEmpty()){
                    iDRadioPesquisa.setVisibility(View.GONE);
                    textViewCategoriaRadios.setVisibility(View.VISIBLE);
                    rv.setVisibility(View.VISIBLE);
                    LinearLayoutContinueAssistindo.setVisibility(View.VISIBLE);
                }else {
                    iDRadioPesquisa.setVisibility(View.VISIBLE);
                    textViewCategoriaRadios.setVisibility(View.GONE);
                    rv.setVisibility(View.GONE);
                    LinearLayoutContinueAssistindo.setVisibility(View.GONE);
                    iDRadioPesquisa.setNestedScrollingEnabled(false);
                    iDRadioPesquisa.setHasFixedSize(false);
                    // Clears the old child views before the new results are added.
                    iDRadioPesquisa.removeAllViewsInLayout();
                    // The page count for the new text must be set before the paging flags are
                    // reset and the first page is loaded, because both read it.
                    TOTAL_PAGES_PESQUISA = TotalDePaginasPesquisa(newText);
                    isLoadingPesquisa = false;
                    isLastPagePesquisa = false;
                    currentPagePesquisa = PAGE_START_PESQUISAR;
                    // Only one search scroll listener and page load may be pending at a time.
                    // Otherwise those from earlier texts would keep loading pages for their own
                    // captured text.
                    handlerPesquisa.removeCallbacksAndMessages(null);
                    if (scrollListenerPesquisa != null) {
                        nestedScrollView.getViewTreeObserver().removeOnScrollChangedListener(scrollListenerPesquisa);
                    }
                    scrollListenerPesquisa = new ViewTreeObserver.OnScrollChangedListener() {
                        @Override
                        public void onScrollChanged() {
                            int diff = (nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1).getBottom() - (nestedScrollView.getHeight() + nestedScrollView.getScrollY()));
                            if (!isLoadingPesquisa() && !isLastPagePesquisa()) {
                                if (diff == 0 && TOTAL_PAGES_PESQUISA > 0) {
                                    isLoadingPesquisa = true;
                                    currentPagePesquisa += 1;
                                    handlerPesquisa.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // newText is captured by this listener, so every page
                                            // it loads belongs to the text that created it.
                                            loadNextPagePesquisa(newText);
                                        }
                                    }, 1000);
                                }
                            }
                        }public boolean isLastPagePesquisa() {
                            return isLastPagePesquisa;
                        }public boolean isLoadingPesquisa() {
                            return isLoadingPesquisa;
                        }
                    };
                    nestedScrollView.getViewTreeObserver().addOnScrollChangedListener(scrollListenerPesquisa);
                    loadFirstPagePesquisa(newText);
                }
                // Returning true marks the change as handled.
                return true;
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
    /**
     * Splits the spacing between neighbouring cells so that every gap has the same width. With
     * includeEdge, spanCount 3 and spacing 24 px, the columns get left/right offsets of 24/8,
     * 16/16 and 8/24, so inner gaps are 8 + 16 = 24 and the outer edges are 24.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int spanCount;
        private int spacing;
        private boolean includeEdge;
        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // Column comes from the adapter position, so this assumes each item fills one span.
            int column = position % spanCount;
            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;
                // Only the first row gets top spacing, while every row gets bottom spacing, so
                // rows stay one spacing apart.
                if (position < spanCount) outRect.top = spacing;
                outRect.bottom = spacing;
            } else {
                // Without edges, the outer columns get no outer offset and each row after the
                // first gets top spacing.
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                if (position >= spanCount) outRect.top = spacing;
            }
        }
    }
    private int dpToPx(int dp) {
        // Converts dp to pixels with the screen density and rounds the result; on a density of
        // 2.0, 8 dp becomes 16 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }
    /**
     * The scroll listeners sit on the window's tree observer, which outlives this view, and a page
     * load may still be waiting: both would reach the database, which closes here; onCreateView
     * opens it again.
     */
    @Override
    public void onDestroyView() {
        nestedScrollView.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        nestedScrollView.getViewTreeObserver().removeOnScrollChangedListener(scrollListenerPesquisa);
        handler.removeCallbacksAndMessages(null);
        handlerPesquisa.removeCallbacksAndMessages(null);
        // Runs after the listeners and pending loads are removed, because those are the code that
        // would still query this connection.
        conexao.close();
        super.onDestroyView();
    }
    /**
     * A new helper and a writable connection are made on each onCreateView, matching the close in
     * onDestroyView.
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
