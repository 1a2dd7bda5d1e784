package ch2020.exoplayer.in.ch.fragment;

import android.app.AlertDialog;
import android.content.res.Resources;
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
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ch2020.exoplayer.in.ch.Adapter.AdapterFilmesCategorias;
import ch2020.exoplayer.in.ch.Adapter.AdapterPesquisaFilmesCategoria;
import ch2020.exoplayer.in.ch.Listas.ListaCategoriaFilmesExibir;
import ch2020.exoplayer.in.ch.Listas.ListaPesquisarCategoriaFilmes;
import ch2020.exoplayer.in.ch.R;
import ch2020.exoplayer.in.ch.database.DadosOpenHelper;
import ch2020.exoplayer.in.ch.utils.PaginationScrollListener;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FilmesCategorias extends Fragment {

    private RecyclerView rv;
    private ProgressBar progressBar;
    private static int GRID_PAINEL;
    private static int GRID_PAINEL_LAYOUT = 1;
    // Index from which pagination should start (0 is 1st page in our case)
    private static final int PAGE_START = 0;
    private static final int PAGE_START_PESQUISAR = 0;
    // Indicates if footer ProgressBar is shown (i.e. next page is loading)
    private boolean isLoading = false;
    // If current page is the last page (Pagination will stop after this page load)
    private boolean isLastPage = false;
    // total de paginas do banco de dados
    private int TOTAL_PAGES;
    // pagina atual
    private int currentPage = PAGE_START;
    private GridLayoutManager linearLayoutManager;
    private AdapterFilmesCategorias adapter;

    private ScrollView nestedScrollView;
    //categoria
    private String Categoria;
    private TextView iDExibeNomeCategoriaFilmes;
    private String STATUS_CONTROLE_PAIS = "N";

    //Pesquisa
    private AdapterPesquisaFilmesCategoria adapterPesquisa;
    private RecyclerView iDCategoriaPesquisa;
    private boolean isLoadingPesquisa = false;
    private boolean isLastPagePesquisa = false;
    private int TOTAL_PAGES_PESQUISA;
    private int currentPagePesquisa = PAGE_START_PESQUISAR;
    private GridLayoutManager layoutManagerPesquisa;

    //Conexão Banco
    private SQLiteDatabase conexao;
    private DadosOpenHelper dadosOpenHelper;

    //Ano Atual
    private int AnoAtual, AnoAnterior;
    private String AnoAtualString, AnoAnteriorString;

    private int Novaposicao = 0;
    private int VerModoTV = 1;
    // The delayed page loads of the grid and of the search, so they can be called off
    private final Handler handler = new Handler(), handlerPesquisa = new Handler();

    public static FilmesCategorias newInstance(String param1, String param2) {
        FilmesCategorias fragment = new FilmesCategorias();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu is called and the search menu can be added.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        //Recuperar SupportActionBar para poder manipular os atributos
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.Filmes));

        BottomNavigationView bottomNavigationView = getActivity().findViewById(R.id.navigation);
        // The bottom navigation Filmes item is marked checked so it matches this screen even when
        // opened from elsewhere.
        MenuItem menuItem = bottomNavigationView.getMenu().findItem(R.id.navigation_filmes);
        //marcar item no menu
        menuItem.setCheckable(true);
        //Marcar como selecionado
        menuItem.setChecked(true);

        //recuperar conexao banco de dados
        criarConexao();
        View view = inflater.inflate(R.layout.filmes_da_categoria, container, false);
        //recuperar dados do Bundle
        Categoria = getArguments().getString("Categoria");

        //Ano Atual
        AnoAtual = Integer.parseInt(new SimpleDateFormat("yyyy").format(new java.util.Date()));
        AnoAtualString = Integer.toString(AnoAtual);
        AnoAnterior = (AnoAtual - 1);
        AnoAnteriorString = Integer.toString(AnoAnterior);

        //selecionar grid para exibição no painel
        int[] GridPaineis = SelecionaGrid();
        GRID_PAINEL = GridPaineis[0];
        GRID_PAINEL_LAYOUT = GridPaineis[1];
        //buscar se é modo TV ou telefone
        VerModoTV = VerModoTV();
        // Must run before TotalDePaginas, which reads STATUS_CONTROLE_PAIS to decide whether to
        // leave out adult films. Otherwise the page count would not match the rows createMovies
        // returns.
        STATUS_CONTROLE_PAIS = VerificarControlePais();
        //seta total de paginas
        TOTAL_PAGES = TotalDePaginas(Categoria);
        // A view made again (back from a film) starts its grid at the first page, so its paging
        // state starts over too.
        isLoading = false;
        isLastPage = false;
        currentPage = PAGE_START;

        //recyclerview filmes
        rv = view.findViewById(R.id.IDExibeCategoriaFilmes);
        iDExibeNomeCategoriaFilmes = view.findViewById(R.id.IDExibeNomeCategoriaFilmes);
        nestedScrollView = view.findViewById(R.id.NestedScrollViewCategoria);
        //Progress  bar
        progressBar = view.findViewById(R.id.main_progress_filmes_categoria);
        //configurar Adapter e RecyclerView de filmes
        adapter = new AdapterFilmesCategorias(getContext(), getActivity(), conexao, nestedScrollView, GRID_PAINEL_LAYOUT, VerModoTV);
        linearLayoutManager = new GridLayoutManager(getContext(), GRID_PAINEL, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(linearLayoutManager);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.addItemDecoration(new GridSpacingItemDecoration(GRID_PAINEL, dpToPx(8), true));
        rv.setAdapter(adapter);
        //add OnScrollListener Para primeira pagina, no grid de filmes existentes
        rv.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // This is set before the delayed load so the listener sees a load in progress.
                // Otherwise more scroll events during the 1000 ms wait would queue extra pages.
                // loadNextPage clears it.
                isLoading = true;
                currentPage += 1;
                // atraso antes de carregar a próxima página
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadNextPage();
                    }
                }, 1000);
            }

            @Override
            public int getTotalPageCount() {
                return TOTAL_PAGES;
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });
        loadFirstPage();

        //configurar Adapter e RecyclerView de filmes da Pesquisa
        iDCategoriaPesquisa = view.findViewById(R.id.IDCategoriaPesquisa);
        adapterPesquisa = new AdapterPesquisaFilmesCategoria(getContext(), getActivity(), conexao, nestedScrollView, GRID_PAINEL_LAYOUT, VerModoTV);
        layoutManagerPesquisa = new GridLayoutManager(getContext(), GRID_PAINEL, LinearLayoutManager.VERTICAL, false);
        iDCategoriaPesquisa.setLayoutManager(layoutManagerPesquisa);
        iDCategoriaPesquisa.setItemAnimator(new DefaultItemAnimator());
        iDCategoriaPesquisa.addItemDecoration(new GridSpacingItemDecoration(GRID_PAINEL, dpToPx(8), true));
        iDCategoriaPesquisa.setAdapter(adapterPesquisa);

        //Exibe Nome da Categoria
        String NomeCategoria = Categoria.replace("Filme:", "").trim();
        if (NomeCategoria.equals(AnoAnteriorString)) {
            iDExibeNomeCategoriaFilmes.setText("Lançamentos " + AnoAnteriorString);
        } else if (NomeCategoria.equals(AnoAtualString)) {
            iDExibeNomeCategoriaFilmes.setText("Lançamentos " + AnoAtualString);
        } else if (NomeCategoria.equals("recentes")) {
            iDExibeNomeCategoriaFilmes.setText("Recentes Adicionados");
        } else {
            iDExibeNomeCategoriaFilmes.setText(NomeCategoria);
        }

        return view;
    }

    //Verificar se é Modo TV
    protected int VerModoTV() {
        int VerModoTVRetornar = 1;
        String VerificaModoTV = "SELECT android_tv FROM player WHERE id = '1'";
        // Falls back to 1 when the player table has no row with id 1.
        Cursor cursor_modo_tv = conexao.rawQuery(VerificaModoTV, null);
        if (cursor_modo_tv.getCount() > 0) {
            cursor_modo_tv.moveToFirst();
            VerModoTVRetornar = cursor_modo_tv.getInt(cursor_modo_tv.getColumnIndexOrThrow("android_tv"));
        }
        cursor_modo_tv.close();
        return VerModoTVRetornar;
    }

    //SQL
    private String VerificarControlePais() {
        //Verificar status do controle dos pais
        String VerificaSenha = "SELECT status_controle_pais FROM dados WHERE id = '1'";
        Cursor cursor = conexao.rawQuery(VerificaSenha, null);
        // Expects a dados row with id 1. With no row, reading the column throws.
        cursor.moveToFirst();
        String StatusControle = cursor.getString(cursor.getColumnIndexOrThrow("status_controle_pais"));
        cursor.close();
        return StatusControle;

    }

    private int[] SelecionaGrid() {
        //selecionar grid para o thumbnail
        String verificaGrid = "SELECT tela,tela_layout FROM dados";
        // Reads the first dados row, with no id filter: tela is the column count, tela_layout goes
        // to the adapters.
        Cursor cursor_grid_search = conexao.rawQuery(verificaGrid, null);
        cursor_grid_search.moveToFirst();
        int Grid1 = cursor_grid_search.getInt(cursor_grid_search.getColumnIndexOrThrow("tela"));
        int Grid2 = cursor_grid_search.getInt(cursor_grid_search.getColumnIndexOrThrow("tela_layout"));
        cursor_grid_search.close();
        return new int[]{Grid1, Grid2};
    }

    //início Auxilio da Pesquisa
    private void loadFirstPagePesquisa(String SearchContent) {
        // Clearing first makes a new query replace the previous results instead of adding to them.
        adapterPesquisa.clear();
        List<ListaPesquisarCategoriaFilmes> items = ListaPesquisarCategoriaFilmes.createMovies(PAGE_START_PESQUISAR, conexao, GRID_PAINEL,
                Categoria, SearchContent, STATUS_CONTROLE_PAIS);
        adapterPesquisa.addAll(items);
        if (currentPagePesquisa <= TOTAL_PAGES_PESQUISA && TOTAL_PAGES_PESQUISA != 0) {
            adapterPesquisa.addLoadingFooter();
        } else isLastPagePesquisa = true;
    }

    private void loadNextPagePesquisa(String SearchContent) {
        // The same offset-by-item-count paging as the main grid, but applied to the search adapter
        // and its own page state.
        List<ListaPesquisarCategoriaFilmes> items = ListaPesquisarCategoriaFilmes.createMovies(adapterPesquisa.getItemCount(), conexao,
                GRID_PAINEL, Categoria, SearchContent, STATUS_CONTROLE_PAIS);
        adapterPesquisa.removeLoadingFooter();
        isLoadingPesquisa = false;
        adapterPesquisa.addAll(items);
        if (currentPagePesquisa != TOTAL_PAGES_PESQUISA)
            adapterPesquisa.addLoadingFooter();
        else isLastPagePesquisa = true;
    }

    //Fim Auxilio da Pesquisa

    //início Auxilio da Adapter
    private void loadFirstPage() {
        List<ListaCategoriaFilmesExibir> items = ListaCategoriaFilmesExibir.createMovies(PAGE_START, Categoria, conexao,
                GRID_PAINEL, STATUS_CONTROLE_PAIS, AnoAtualString, AnoAnteriorString);
        progressBar.setVisibility(View.GONE);
        adapter.addAll(items);
        // TOTAL_PAGES is the last page index, so 0 means everything fits on this first page and -1
        // means there are no films. Both skip the footer and mark the last page, so the scroll
        // listener never asks for more.
        if (currentPage <= TOTAL_PAGES && TOTAL_PAGES != 0) {
            adapter.addLoadingFooter();
        } else isLastPage = true;
    }

    private void loadNextPage() {
        // The offset is the adapter's current item count, not currentPage, so it follows however
        // many rows earlier pages actually returned.
        List<ListaCategoriaFilmesExibir> items = ListaCategoriaFilmesExibir.createMovies(adapter.getItemCount(), Categoria, conexao,
                GRID_PAINEL, STATUS_CONTROLE_PAIS, AnoAtualString, AnoAnteriorString);
        // The footer comes off before the new rows are added, so it stays the last item when it is
        // added back below.
        adapter.removeLoadingFooter();
        isLoading = false;
        adapter.addAll(items);
        // currentPage was already advanced in loadMoreItems, so this stops once the page just
        // loaded is the last index. Because the test is equality, currentPage must move by exactly
        // one per load.
        if (currentPage != TOTAL_PAGES) adapter.addLoadingFooter();
        else isLastPage = true;
    }
    //Fim Auxilio da Adapter

    //Total de páginas da Adapter
    private int TotalDePaginas(String Ano) {
        int TotalTotalDePaginas = 0;
        String VisualizarControleSql = "";
        // With parental control "S", adult films are left out of the count, as they are in the
        // list queries given the same flag.
        if (STATUS_CONTROLE_PAIS.equals("S")) {
            VisualizarControleSql = " AND Genero != 'Filme: Adulto'";
        }
        // total de paginas
        double TotalExibicao;
        // The raw argument is compared here, not the name with "Filme:" stripped, so only a bare
        // year string takes the release-year branch.
        if (Ano.equals(AnoAnteriorString) || Ano.equals(AnoAtualString)) {
            //retorna o id de cada categoria que contem a mesma
            StringBuilder SelectIdNomeCategoriaFilmes = new StringBuilder();
            SelectIdNomeCategoriaFilmes.append("SELECT id FROM filmes WHERE anolancamento = ?" + VisualizarControleSql + " ORDER by id DESC");
            Cursor cursorIdNomeCategoria = conexao.rawQuery(SelectIdNomeCategoriaFilmes.toString(), new String[]{Ano});
            TotalExibicao = cursorIdNomeCategoria.getCount();
            cursorIdNomeCategoria.close();
            //Conta a quantidade e arredonda para mais, para definir a quantidade de paginas
            TotalTotalDePaginas = (int) Math.ceil((TotalExibicao / (GRID_PAINEL * 10))) - 1;
        } else if (Ano.equals("recentes")) {
            //recentes exibe no máximo 100 filmes
            TotalExibicao = 100;
            //Conta a quantidade e arredonda para mais, para definir a quantidade de paginas
            TotalTotalDePaginas = (int) Math.ceil((TotalExibicao / (GRID_PAINEL * 10))) - 1;
        } else {
            //retorna o id de cada categoria que contem a mesma
            StringBuilder SelectIdNomeCategoriaFilmes = new StringBuilder();
            SelectIdNomeCategoriaFilmes.append("SELECT id FROM filmes WHERE Genero = ?" + VisualizarControleSql);
            Cursor cursorIdNomeCategoria = conexao.rawQuery(SelectIdNomeCategoriaFilmes.toString(), new String[]{Ano});
            TotalExibicao = cursorIdNomeCategoria.getCount();
            cursorIdNomeCategoria.close();
            //Conta a quantidade e arredonda para mais, para definir a quantidade de paginas
            TotalTotalDePaginas = (int) Math.ceil((TotalExibicao / (GRID_PAINEL * 10))) - 1;
        }
        return TotalTotalDePaginas;
    }

    private int TotalDePaginasPesquisa(String Ano, String NomeFilme) {
        int TotalTotalDePaginas = 0;
        String VisualizarControleSql = "";
        if (STATUS_CONTROLE_PAIS.equals("S")) {
            VisualizarControleSql = " AND Genero != 'Filme: Adulto'";
        }
        double TotalExibicao;
        if (Ano.equals(AnoAnteriorString) || Ano.equals(AnoAtualString)) {
            //retorna o id de cada categoria que contem a mesma
            StringBuilder SelectIdNomeCategoriaFilmes = new StringBuilder();
            SelectIdNomeCategoriaFilmes.append("SELECT id_xtream FROM filmes WHERE anolancamento = ?" + " AND NomeFilme LIKE ?" + VisualizarControleSql + " ORDER by id DESC");
            // The search text is bound as a parameter and wrapped in %, so it matches anywhere in
            // the name. A % or _ typed by the user still acts as a LIKE wildcard.
            Cursor cursorIdNomeCategoria = conexao.rawQuery(SelectIdNomeCategoriaFilmes.toString(), new String[]{Ano, "%" + NomeFilme + "%"});
            TotalExibicao = cursorIdNomeCategoria.getCount();
            cursorIdNomeCategoria.close();
            //Conta a quantidade e arredonda para mais, para definir a quantidade de paginas
            TotalTotalDePaginas = (int) Math.ceil((TotalExibicao / (GRID_PAINEL * 10))) - 1;
        } else {
            //retorna o id de cada categoria que contem a mesma
            StringBuilder SelectIdNomeCategoriaFilmes = new StringBuilder();
            SelectIdNomeCategoriaFilmes.append("SELECT id_xtream FROM filmes WHERE Genero = ?" + " AND NomeFilme LIKE ?" + VisualizarControleSql + " ORDER by NomeFilme ASC");
            Cursor cursorIdNomeCategoria = conexao.rawQuery(SelectIdNomeCategoriaFilmes.toString(), new String[]{Ano, "%" + NomeFilme + "%"});
            TotalExibicao = cursorIdNomeCategoria.getCount();
            cursorIdNomeCategoria.close();
            //Conta a quantidade e arredonda para mais, para definir a quantidade de paginas
            TotalTotalDePaginas = (int) Math.ceil((TotalExibicao / (GRID_PAINEL * 10))) - 1;
        }
        return TotalTotalDePaginas;
    }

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

            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                // With includeEdge, each column's left and right together come to spacing +
                // spacing/spanCount, so gaps between items and the outer edges all equal spacing.
                // With spanCount 3 and spacing 24: column 0 gets 24/8, column 1 gets 16/16, column
                // 2 gets 8/24.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets a top margin here. Every row gets a bottom one, so rows
                // are separated by spacing.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, the outer columns get 0 on the outside and the gaps between items
                // still equal spacing. Only rows after the first get a top offset.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // "recentes" gets no search menu, so search paging is never set up there.
        if (!Categoria.equals("recentes") ) {
            inflater.inflate(R.menu.menu_pesquisa, menu);
            SearchView searchView = (SearchView) menu.findItem(R.id.buscaNavegacao).getActionView();
            search(searchView);
        }
    }

    private void search(SearchView searchView) {
        if (!Categoria.equals("recentes") ) {
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returning false leaves submit to SearchView, because results already update
                    // on each change.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Empty text returns to the category grid and title. Any text swaps them for
                    // the search grid.
                    if (newText.isEmpty()) {
                        iDCategoriaPesquisa.setVisibility(View.GONE);
                        iDExibeNomeCategoriaFilmes.setVisibility(View.VISIBLE);
                        rv.setVisibility(View.VISIBLE);
                    } else {
                        iDCategoriaPesquisa.setVisibility(View.VISIBLE);
                        iDExibeNomeCategoriaFilmes.setVisibility(View.GONE);
                        rv.setVisibility(View.GONE);
                        // Each non-empty change recounts pages for the new text and resets the
                        // search paging state, so results restart from page 0.
                        TOTAL_PAGES_PESQUISA = TotalDePaginasPesquisa(Categoria, newText);
                        isLoadingPesquisa = false;
                        isLastPagePesquisa = false;
                        currentPagePesquisa = PAGE_START_PESQUISAR;
                        // Only the new text's listener and page load may stay: one left from an
                        // earlier text would page that text into these results.
                        handlerPesquisa.removeCallbacksAndMessages(null);
                        iDCategoriaPesquisa.clearOnScrollListeners();
                        //add OnScrollListener Para primeira pagina, no grid de filmes da Pesquisa
                        iDCategoriaPesquisa.addOnScrollListener(new PaginationScrollListener(layoutManagerPesquisa) {
                            @Override
                            protected void loadMoreItems() {
                                isLoadingPesquisa = true;
                                currentPagePesquisa += 1;
                                // atraso antes de carregar a próxima página
                                handlerPesquisa.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadNextPagePesquisa(newText);
                                    }
                                }, 1000);
                            }

                            @Override
                            public int getTotalPageCount() {
                                return TOTAL_PAGES_PESQUISA;
                            }

                            @Override
                            public boolean isLastPage() {
                                return isLastPagePesquisa;
                            }

                            @Override
                            public boolean isLoading() {
                                return isLoadingPesquisa;
                            }
                        });
                        loadFirstPagePesquisa(newText);
                    }
                    return true;
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);

    }

    //converter dp em pixel
    private int dpToPx(int dp) {
        Resources r = getResources();
        // The result is rounded to whole pixels. For example, 8 dp at density 2.0 gives 16 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * A page load still waiting would touch this dead view's adapters and the database, which
     * closes here; onCreateView opens it again.
     */
    @Override
    public void onDestroyView() {
        handler.removeCallbacksAndMessages(null);
        handlerPesquisa.removeCallbacksAndMessages(null);
        conexao.close();
        super.onDestroyView();
    }

    private void criarConexao() {
        try {
            dadosOpenHelper = new DadosOpenHelper(getActivity());
            conexao = dadosOpenHelper.getWritableDatabase();
        } catch (SQLException e) {
            AlertDialog.Builder message = new AlertDialog.Builder(getActivity());
            message.setTitle("Erro");
            message.setMessage(e.getMessage());
            message.setNeutralButton("OK", null);
            message.show();
        }
    }

}
