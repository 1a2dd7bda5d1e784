/*
 * Rows live in one list, and the loading placeholder is a real last element while isLoadingAdded
 * is set. getItemViewType turns that pair into ITEM or LOADING, onCreateViewHolder inflates the
 * matching holder, and onBindViewHolder fills only ITEM rows. Each bind also asks the SQLite
 * connection whether the movie was watched. A new page must go addLoadingFooter,
 * removeLoadingFooter, then addAll, because only the last position counts as the footer while the
 * flag is set.
 */
package ch2020.exoplayer.in.ch.Adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import ch2020.exoplayer.in.ch.Listas.ListaPesquisarCategoriaFilmes;
import ch2020.exoplayer.in.ch.R;
import ch2020.exoplayer.in.ch.fragment.AssistirFilmes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged search results within one movie category, drawn as AdapterFilmesCategorias draws its
 * cards: a card opens AssistirFilmes, a placeholder object at the end stands for the loading
 * footer, and in TV mode (VerModoTV == 1) cards also handle D-pad keys and focus.
 */
public class AdapterPesquisaFilmesCategoria extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the result rows, plus the placeholder as the last element while isLoadingAdded is
     * true.
     */
    private List<ListaPesquisarCategoriaFilmes> movies;
    private int GRID_PAINEL_LAYOUT = 0;
    private int VerModoTV = 0;
    private Context context;
    /**
     * Used only for the watched lookup, which runs once on every bind of an ITEM row.
     */
    private SQLiteDatabase conexao;
    private FragmentActivity fragmentActivity;
    /**
     * Halted on D-pad up and down in TV mode.
     */
    private ScrollView nestedScrollView;

    private static final int ITEM = 0;
    private static final int LOADING = 1;

    /**
     * While true, getItemViewType reports the last position as LOADING.
     */
    private boolean isLoadingAdded = false;

    public AdapterPesquisaFilmesCategoria(Context context, FragmentActivity fragmentActivity, SQLiteDatabase conexao, ScrollView nestedScrollView, int GRID_PAINEL_LAYOUT, int VerModoTV) {
        this.context = context;
        this.fragmentActivity = fragmentActivity;
        this.conexao = conexao;
        this.nestedScrollView = nestedScrollView;
        this.GRID_PAINEL_LAYOUT = GRID_PAINEL_LAYOUT;
        this.VerModoTV = VerModoTV;
        movies = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Always replaced by the switch, since getItemViewType only ever returns ITEM or LOADING.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM:
                // The same grid layouts as AdapterFilmesCategorias: 3 and 2 pick their own, any
                // other value the base layout.
                int layout = R.layout.categoria_filmes_exibir;
                if (GRID_PAINEL_LAYOUT == 3) {
                    layout = R.layout.categoria_filmes_exibir_3;
                } else if (GRID_PAINEL_LAYOUT == 2) {
                    layout = R.layout.categoria_filmes_exibir_2;
                }
                viewHolder = new MovieVH(inflater.inflate(layout, parent, false));
                break;
            case LOADING:
                View v2 = inflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new LoadingVH(v2);
                break;
        }
        return viewHolder;
    }

    /**
     * Replaces the content of frame_container with AssistirFilmes, passing the getIDVod value as
     * "idVod". addToBackStack(null) makes back return to these results.
     */
    private void AbrirFilme(ListaPesquisarCategoriaFilmes movie) {
        Fragment fragment = new AssistirFilmes();
        Bundle args = new Bundle();
        args.putString("idVod", movie.getIDVod());
        fragment.setArguments(args);
        fragmentActivity.getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).addToBackStack(null).commit();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Read before the type check, so for the footer row this is the empty placeholder, which
        // is then unused.
        final ListaPesquisarCategoriaFilmes movie = movies.get(position);

        switch (getItemViewType(position)) {
            case ITEM:
                final MovieVH movieVH = (MovieVH) holder;

                // One listener is shared by the image and the title, so tapping either opens the
                // same movie.
                View.OnClickListener abrir = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AbrirFilme(movie);
                    }
                };
                movieVH.thumbnail.setOnClickListener(abrir);
                movieVH.iDNomeCategoriaExibir.setOnClickListener(abrir);
                // Returning true consumes the long press, so releasing it shows only the
                // full-title toast and does not also open the movie.
                movieVH.thumbnail.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        Toast.makeText(context, movie.getTitle(), Toast.LENGTH_LONG).show();
                        return true;
                    }
                });

                // VerModoTV is fixed for the adapter, so recycled holders never carry TV listeners
                // into a non-TV list or the other way round.
                if (VerModoTV == 1) {
                    movieVH.IDCardCategoriaFilmes.setOnKeyListener(new View.OnKeyListener() {
                        public boolean onKey(View view, int keyCode, KeyEvent event) {
                            // Enter and D-pad center open the movie on key up, as a click does, so
                            // one press opens it once; up and down halt the scroll view so focus
                            // moves row by row.
                            if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER) {
                                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                                    nestedScrollView.fling(0);
                                    nestedScrollView.smoothScrollTo(nestedScrollView.getScrollX(), nestedScrollView.getScrollY());
                                }
                            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                                AbrirFilme(movie);
                            }
                            // Returning false lets every key go on to default handling, so focus
                            // still moves to the next card after the scroll is halted.
                            return false;
                        }
                    });
                    movieVH.IDCardCategoriaFilmes.setOnFocusChangeListener(new FocoModoTV(context, movieVH.thumbnail, movieVH.ViewBorda, movieVH.iDNomeCategoriaExibir));
                }

                // Glide replaces any earlier load on this recycled ImageView, so a reused card
                // does not end up with the previous movie's image.
                Glide.with(context)
                        .load(movie.getImage())
                        .apply(RequestOptions.centerCropTransform()
                                .placeholder(R.color.button_selectorcolor)
                                .error(R.color.button_selectorcolor)
                                .priority(Priority.HIGH))
                        .into(movieVH.thumbnail);

                movieVH.iDNomeCategoriaExibir.setText(movie.getTitle());

                // A row in assistidos_vod with this id_xtream marks the movie as watched.
                Cursor cursor = conexao.rawQuery("SELECT id FROM assistidos_vod WHERE id_xtream = ?", new String[]{movie.getIDVod()});
                // Only a first row whose id is above 0 shows the badge. No row, or an id of 0 or
                // less, hides it, and setting both cases keeps a recycled holder from showing the
                // last movie's badge.
                if (cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndexOrThrow("id")) > 0) {
                    movieVH.iDAssistido.setVisibility(View.VISIBLE);
                } else {
                    movieVH.iDAssistido.setVisibility(View.GONE);
                }
                // Closed on every bind, so each lookup's cursor is released at once.
                cursor.close();
                break;

            case LOADING:
//                Do nothing
                break;
        }
    }

    @Override
    public int getItemCount() {
        return movies == null ? 0 : movies.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, 20 results plus the footer give size 21: position 20 is LOADING and 0 to 19
        // are ITEM. With the flag false, every position is ITEM.
        return (position == movies.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    /**
     * Sends one insert notice per row, so addAll of n rows gives n notices at the growing end.
     */
    public void add(ListaPesquisarCategoriaFilmes r) {
        movies.add(r);
        notifyItemInserted(movies.size() - 1);
    }

    public void addAll(List<ListaPesquisarCategoriaFilmes> moveResults) {
        for (ListaPesquisarCategoriaFilmes result : moveResults) {
            add(result);
        }
    }

    /**
     * Resets the footer flag first, then removes the rows one at a time from the front.
     */
    public void clear() {
        isLoadingAdded = false;
        // Each removal shifts the rest down, so index 0 is always the next row; n rows give n
        // removal notices, and the count ends at 0.
        while (getItemCount() > 0) {
            movies.remove(0);
            notifyItemRemoved(0);
        }
    }

    public void addLoadingFooter() {
        isLoadingAdded = true;
        // The placeholder is a new empty object, not null, so the null check in
        // removeLoadingFooter lets it be removed.
        add(new ListaPesquisarCategoriaFilmes());
    }

    public void removeLoadingFooter() {
        isLoadingAdded = false;

        // Must only be called while the footer is present. On an empty list, position is -1 and
        // getItem throws IndexOutOfBoundsException.
        int position = movies.size() - 1;
        ListaPesquisarCategoriaFilmes result = getItem(position);

        if (result != null) {
            movies.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * No bounds check: any position outside 0 to size-1 throws IndexOutOfBoundsException.
     */
    public ListaPesquisarCategoriaFilmes getItem(int position) {
        return movies.get(position);
    }

    /**
     * Looks up the views once per holder, so binds reuse them; iDAssistido is the watched badge.
     */
    protected class MovieVH extends RecyclerView.ViewHolder {
        private TextView iDNomeCategoriaExibir;
        public ImageView thumbnail;
        public CardView IDCardCategoriaFilmes;
        public View ViewBorda;
        public RelativeLayout iDAssistido;

        public MovieVH(View itemView) {
            super(itemView);

            thumbnail = itemView.findViewById(R.id.IDImagemCategoriaFilmesExibir);
            iDNomeCategoriaExibir = itemView.findViewById(R.id.IDNomeCategoriaExibir);
            iDAssistido = itemView.findViewById(R.id.IDAssistido);
            IDCardCategoriaFilmes = itemView.findViewById(R.id.IDCardCategoriaFilmes);
            ViewBorda = itemView.findViewById(R.id.ViewBorda);
        }
    }

    /**
     * Wraps the item_progress view; binds never touch it.
     */
    protected class LoadingVH extends RecyclerView.ViewHolder {
        public LoadingVH(View itemView) {
            super(itemView);
        }
    }
}
