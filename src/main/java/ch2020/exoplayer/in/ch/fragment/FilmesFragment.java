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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ch2020.exoplayer.in.ch.Adapter.AdapterFilmesFragmentCategorias;
import ch2020.exoplayer.in.ch.Listas.ListaFilmesFragmentCategorias;
import ch2020.exoplayer.in.ch.R;
import ch2020.exoplayer.in.ch.database.DadosOpenHelper;
import ch2020.exoplayer.in.ch.utils.CheckPacote;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * The films tab: the current year, the previous year, "recentes" and then the genres, in a grid
 * paged like RadioFragment (GRID_PAINEL * 10 genres a page, the next page when the scroll view
 * reaches its end). Each card opens FilmesCategorias.
 */
public class FilmesFragment extends Fragment {
    private SQLiteDatabase conexao;
    private DadosOpenHelper dadosOpenHelper;
    private RecyclerView rv;
    private AdapterFilmesFragmentCategorias adapter;
    private NestedScrollView nestedScrollView;
    private static int GRID_PAINEL;
    private static int GRID_PAINEL_LAYOUT = 1;
    private int TOTAL_PAGES;
    private boolean isLoading = false;
    private boolean isLastPage = false;
    private static final int PAGE_START = 0;
    private int currentPage = PAGE_START;
    private int VerModoTV = 1;
    private String STATUS_CONTROLE_PAIS = "N";
    private String AnoAtualString, AnoAnteriorString;
    // Scroll listener of the grid and its delayed page loads; they go when the view does
    private ViewTreeObserver.OnScrollChangedListener scrollListener;
    private final Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        criarConexao();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.Filmes));
        BottomNavigationView navigation = getActivity().findViewById(R.id.navigation);
        new CheckPacote().Pacotes(getContext(), navigation, 3);
        MenuItem menuItem = navigation.getMenu().findItem(R.id.navigation_filmes);
        menuItem.setCheckable(true);
        menuItem.setChecked(true);
        View v = inflater.inflate(R.layout.fragment_filmes, container, false);

        int AnoAtual = Integer.parseInt(new SimpleDateFormat("yyyy").format(new java.util.Date()));
        AnoAtualString = Integer.toString(AnoAtual);
        AnoAnteriorString = Integer.toString(AnoAtual - 1);
        int[] GridPaineis = SelecionaGrid();
        GRID_PAINEL = GridPaineis[0];
        GRID_PAINEL_LAYOUT = GridPaineis[1];
        VerModoTV = VerModoTV();
        // Read before TotalDePaginas and the first page, which both leave out the adult genre
        // when it is "S".
        STATUS_CONTROLE_PAIS = VerificarControlePais();
        TOTAL_PAGES = TotalDePaginas();

        rv = v.findViewById(R.id.IDTodasasCategoriasFilmes);
        nestedScrollView = v.findViewById(R.id.nestedScrollViewFilmes);
        rv.setHasFixedSize(true);
        rv.setNestedScrollingEnabled(false);
        adapter = new AdapterFilmesFragmentCategorias(getContext(), getActivity(), nestedScrollView, GRID_PAINEL_LAYOUT, VerModoTV, AnoAtualString, AnoAnteriorString);
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getContext(), GRID_PAINEL, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(linearLayoutManager);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.addItemDecoration(new GridSpacingItemDecoration(GRID_PAINEL, dpToPx(8)));
        rv.setAdapter(adapter);
        nestedScrollView.getViewTreeObserver().addOnScrollChangedListener(scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Zero means the scroll view has reached the end of its content.
                int diff = (nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1).getBottom() - (nestedScrollView.getHeight() + nestedScrollView.getScrollY()));
                if (!isLoading && !isLastPage && diff == 0 && TOTAL_PAGES > 0) {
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
        });
        loadFirstPage();
        return v;
    }

    protected int VerModoTV() {
        int modotv = 1;
        Cursor cursor = conexao.rawQuery("SELECT android_tv FROM player WHERE id = ?", new String[]{"1"});
        if (cursor.moveToFirst()) {
            modotv = cursor.getInt(cursor.getColumnIndexOrThrow("android_tv"));
        }
        cursor.close();
        return modotv;
    }

    private String VerificarControlePais() {
        Cursor cursor = conexao.rawQuery("SELECT status_controle_pais FROM dados WHERE id = ?", new String[]{"1"});
        cursor.moveToFirst();
        String status = cursor.getString(cursor.getColumnIndexOrThrow("status_controle_pais"));
        cursor.close();
        return status;
    }

    private int[] SelecionaGrid() {
        int[] GridPaineis = new int[2];
        Cursor cursor = conexao.rawQuery("SELECT tela, tela_layout FROM dados", null);
        cursor.moveToFirst();
        GridPaineis[0] = cursor.getInt(cursor.getColumnIndexOrThrow("tela"));
        GridPaineis[1] = cursor.getInt(cursor.getColumnIndexOrThrow("tela_layout"));
        cursor.close();
        return GridPaineis;
    }

    private void loadFirstPage() {
        // A view made again (back from a genre) starts the grid at the first page.
        isLoading = false;
        isLastPage = false;
        currentPage = PAGE_START;
        List<ListaFilmesFragmentCategorias> movies = ListaFilmesFragmentCategorias.createMovies(PAGE_START, conexao, GRID_PAINEL, getContext(),
                STATUS_CONTROLE_PAIS, AnoAtualString, AnoAnteriorString);
        adapter.addAll(movies);
        if (currentPage <= TOTAL_PAGES && TOTAL_PAGES != 0) adapter.addLoadingFooter();
        else isLastPage = true;
    }

    private void loadNextPage() {
        // The footer comes off first: createMovies takes the three fixed cards off the count it is
        // given, so the count must hold only the fixed cards and the genres shown.
        adapter.removeLoadingFooter();
        isLoading = false;
        List<ListaFilmesFragmentCategorias> movies = ListaFilmesFragmentCategorias.createMovies(adapter.getItemCount(), conexao, GRID_PAINEL, getContext(),
                STATUS_CONTROLE_PAIS, AnoAtualString, AnoAnteriorString);
        adapter.addAll(movies);
        if (currentPage != TOTAL_PAGES) adapter.addLoadingFooter();
        else isLastPage = true;
    }

    /**
     * The zero-based index of the last page of distinct genres, GRID_PAINEL * 10 a page; the
     * adult genre is not counted when parental control is on.
     */
    private int TotalDePaginas() {
        String sql = "SELECT DISTINCT Genero FROM filmes";
        String[] args = null;
        if (STATUS_CONTROLE_PAIS.equals("S")) {
            sql += " WHERE Genero != ?";
            args = new String[]{"Filme: Adulto"};
        }
        Cursor cursor = conexao.rawQuery(sql, args);
        int total = (int) Math.ceil((double) cursor.getCount() / (GRID_PAINEL * 10)) - 1;
        cursor.close();
        return total;
    }

    /**
     * Spaces grid items evenly, edges included, as RadioFragment's decoration does.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int spanCount;
        private int spacing;

        public GridSpacingItemDecoration(int spanCount, int spacing) {
            this.spanCount = spanCount;
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            int column = position % spanCount;
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) outRect.top = spacing;
            outRect.bottom = spacing;
        }
    }

    private int dpToPx(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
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
