/*
 * Shows a list of ListaFilmesFragmentCategorias entries as category tiles in a RecyclerView.
 * GRID_PAINEL_LAYOUT picks the tile layout, and VerModoTV set to 1 adds remote-key and focus
 * handling. Tapping a tile's image or label, or pressing Enter or D-pad center on TV, swaps the
 * fragment in frame_container for FilmesCategorias with the raw title under "Categoria", and adds
 * the change to the back stack. The visible label differs from that title: the two year strings
 * and "recentes" are renamed, and every "Filme:" is removed. Paging uses the same placeholder
 * footer, where the last entry becomes a progress row while isLoadingAdded is true.
 */
package ch2020.exoplayer.in.ch.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import ch2020.exoplayer.in.ch.Listas.ListaFilmesFragmentCategorias;
import ch2020.exoplayer.in.ch.R;
import ch2020.exoplayer.in.ch.fragment.FilmesCategorias;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdapterFilmesFragmentCategorias extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list for every position. setMovies swaps it without any notify call.
     */
    private List<ListaFilmesFragmentCategorias> movies;
    /**
     * 3 and 2 select the _3 and _2 tile layouts, and any other value falls back to the default
     * layout.
     */
    private int GRID_PAINEL_LAYOUT = 0;
    /**
     * Only the value 1 installs the TV key and focus listeners.
     */
    private int VerModoTV = 0;
    private Context context;
    /**
     * Compared against each title to build a "Lançamentos" label. A title equal to AnoAnterior is
     * shown as "Lançamentos " plus AnoAnterior, and AnoAtual works the same way.
     */
    private String AnoAtual, AnoAnterior;
    private FragmentActivity fragmentActivity;
    /**
     * Held so that D-pad up and down in TV mode can stop its scrolling.
     */
    private NestedScrollView nestedScrollView;

    private static final int ITEM = 0;
    private static final int LOADING = 1;

    /**
     * Set by addLoadingFooter and cleared by removeLoadingFooter and clear. It turns the last
     * position into a LOADING row.
     */
    private boolean isLoadingAdded = false;

    public AdapterFilmesFragmentCategorias(Context context, FragmentActivity fragmentActivity, NestedScrollView nestedScrollView, int GRID_PAINEL_LAYOUT, int VerModoTV, String AnoAtual, String AnoAnterior) {
        this.context = context;
        this.fragmentActivity = fragmentActivity;
        this.nestedScrollView = nestedScrollView;
        this.GRID_PAINEL_LAYOUT = GRID_PAINEL_LAYOUT;
        this.VerModoTV = VerModoTV;
        this.AnoAtual = AnoAtual;
        this.AnoAnterior = AnoAnterior;
        movies = new ArrayList<>();
    }

    public List<ListaFilmesFragmentCategorias> getMovies() {
        return movies;
    }

    public void setMovies(List<ListaFilmesFragmentCategorias> movies) {
        this.movies = movies;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a viewType outside ITEM and LOADING, and getItemViewType returns no
        // other value.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM:

                viewHolder = getViewHolder(parent, inflater);

                break;
            case LOADING:
                View v2 = inflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new LoadingVH(v2);
                break;
        }
        return viewHolder;
    }

    @NonNull
    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        RecyclerView.ViewHolder viewHolder;
        View v1;
        if (GRID_PAINEL_LAYOUT == 3) {
            v1 = inflater.inflate(R.layout.categoria_filmes_3, parent, false);
        }
        else if(GRID_PAINEL_LAYOUT == 2) {
            v1 = inflater.inflate(R.layout.categoria_filmes_2, parent, false);
        }
        else {
            v1 = inflater.inflate(R.layout.categoria_filmes, parent, false);
        }
        viewHolder = new MovieVH(v1);
        return viewHolder;
    }

    /**
     * Counts overlapping matches, because each search restarts one character after the previous
     * match's start. For example, regex "aa" in "aaaa" matches at 0, 1 and 2, giving 3.
     */
    public int countMatches(String regex, String input) {
        final Matcher matcher = Pattern.compile(regex).matcher(input);
        int matches = 0;
        int nextStart = 0;
        while (matcher.find(nextStart)) {
            matches++;
            nextStart = matcher.start() + 1;
        }
        return matches;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ListaFilmesFragmentCategorias movie = movies.get(position);

        // AnoAnterior is checked before AnoAtual, and only the first equal case applies. A title
        // matching neither year nor "recentes" is kept as is.
        String name = movie.getTitle();
        if (TextUtils.equals(movie.getTitle(), AnoAnterior)) {
            name = "Lançamentos " + AnoAnterior;
        }
        else if (TextUtils.equals(movie.getTitle(), AnoAtual)) {
            name = "Lançamentos " + AnoAtual;
        }
        else if (TextUtils.equals(movie.getTitle(), "recentes")) {
            name = "Recentes Adicionados";
        }
        // A final copy of the label, so the anonymous listeners below can capture it.
        final String generoFilme = name;

        switch (getItemViewType(position)) {
            case ITEM:
                final MovieVH movieVH = (MovieVH) holder;

                movieVH.thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Fragment fragment;
                        fragment = new FilmesCategorias();
                        Bundle args = new Bundle();
                        // Passes the raw title, not the display label, so FilmesCategorias
                        // receives "recentes" or the bare year string.
                        args.putString("Categoria", movie.getTitle());
                        fragment.setArguments(args);
                        fragmentActivity.getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).addToBackStack(null).commit();
                    }
                });
                movieVH.iDNomeCategoriaExibir.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Fragment fragment;
                        fragment = new FilmesCategorias();
                        Bundle args = new Bundle();
                        args.putString("Categoria", movie.getTitle());
                        fragment.setArguments(args);
                        fragmentActivity.getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).addToBackStack(null).commit();
                    }
                });
                movieVH.thumbnail.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // replace removes every "Filme:" in the label, not just a leading one,
                        // then trim drops the spaces left behind. For example, "Filme: Ação"
                        // becomes "Ação".
                        Toast.makeText(context, generoFilme.replace("Filme:","").trim(), Toast.LENGTH_LONG).show();
                        return true;
                    }
                });
                movieVH.iDNomeCategoriaExibir.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        Toast.makeText(context, generoFilme.replace("Filme:","").trim(), Toast.LENGTH_LONG).show();
                        return true;
                    }
                });

                // VerModoTV is fixed per adapter, so in TV mode each bind replaces the previous
                // key listener and a recycled tile opens only its current category.
                if (VerModoTV == 1) {
                    movieVH.iDCardCategoriaFilmes.setOnKeyListener(new View.OnKeyListener() {

                        public boolean onKey(View view, int keyCode, KeyEvent event) {
                            // Enter and D-pad center open the category on key up, as a click does,
                            // so one press opens it once; other keys fall through. Returning false
                            // in every case lets the framework still move focus.
                            if(keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER){
                                if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP){
                                    // Stops any scroll in progress by halting the fling and
                                    // smooth-scrolling to the current offset, so the view stays
                                    // put while focus moves.
                                    nestedScrollView.fling(0);
                                    nestedScrollView.smoothScrollTo(nestedScrollView.getScrollX(), nestedScrollView.getScrollY());
                                }
                            }
                            else if (event.getAction() == KeyEvent.ACTION_UP) {
                                Fragment fragment;
                                fragment = new FilmesCategorias();
                                Bundle args = new Bundle();
                                args.putString("Categoria", movie.getTitle());
                                fragment.setArguments(args);
                                fragmentActivity.getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).addToBackStack(null).commit();
                            }

                            return false;

                        }
                    });
                }

                // The placeholder and error drawables are the same color, so a missing or failed
                // image leaves a plain tile.
                Glide.with(context)
                        .load(movie.getImage())
                        .apply(RequestOptions.centerCropTransform()
                                .placeholder(R.color.button_selectorcolor)
                                .error(R.color.button_selectorcolor)
                                .priority(Priority.HIGH))
                        .into(movieVH.thumbnail);

                // Shows the same text as the long-press toast, so both show one label.
                movieVH.iDNomeCategoriaExibir.setText(generoFilme.replace("Filme:","").trim());

                if (VerModoTV == 1) {
                    movieVH.iDCardCategoriaFilmes.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                        // Builds a new drawable on each focus change, so cards never share a
                        // background instance.
                        public GradientDrawable setBackGroudTextBlack() {
                            GradientDrawable drawable = new GradientDrawable();
                            drawable.setColor(context.getResources().getColor(R.color.black));
                            return drawable;
                        }

                        public GradientDrawable setBackGroudTextNormal() {
                            GradientDrawable drawable = new GradientDrawable();
                            drawable.setColor(context.getResources().getColor(R.color.background_color));
                            return drawable;
                        }

                        public void onFocusChange(View view, boolean hasFocus) {
                            if(hasFocus) {
                                // Tints the focused tile's current drawable white and shows its
                                // border. Focus loss clears the filter and hides the border.
                                movieVH.thumbnail.getDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.OVERLAY);
                                movieVH.thumbnail.invalidate();
                                movieVH.ViewBorda.setVisibility(View.VISIBLE);
                                // setBackground needs API 16. Older devices get the same drawable
                                // through setBackgroundDrawable.
                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    movieVH.iDNomeCategoriaExibir.setBackground(setBackGroudTextBlack());
                                }
                                else {
                                    movieVH.iDNomeCategoriaExibir.setBackgroundDrawable(setBackGroudTextBlack());
                                }
                            }
                            else {
                                movieVH.thumbnail.getDrawable().clearColorFilter();
                                movieVH.thumbnail.invalidate();
                                movieVH.ViewBorda.setVisibility(View.GONE);
                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    movieVH.iDNomeCategoriaExibir.setBackground(setBackGroudTextNormal());
                                }
                                else {
                                    movieVH.iDNomeCategoriaExibir.setBackgroundDrawable(setBackGroudTextNormal());
                                }
                            }
                        }
                    });
                }

                break;

            case LOADING:
//                Do nothing
                break;
        }

    }

    @Override
    public int getItemCount() {
        // A null list, which setMovies can install, counts as zero items.
        return movies == null ? 0 : movies.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 entries and the footer added, position 4 is LOADING and positions 0 to 3 are
        // ITEM.
        return (position == movies.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }


      public void add(ListaFilmesFragmentCategorias r) {
        movies.add(r);
        notifyItemInserted(movies.size() - 1);
    }

      public void addAll(List<ListaFilmesFragmentCategorias> moveResults) {
        for (ListaFilmesFragmentCategorias result : moveResults) {
            add(result);
        }
    }

    /**
     * Removes the first entry equal to r. An absent entry leaves the list unchanged and sends no
     * notify call.
     */
    public void remove(ListaFilmesFragmentCategorias r) {
        int position = movies.indexOf(r);
        if (position > -1) {
            movies.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Clears the flag, then removes index 0 one notify call at a time, placeholder included.
     */
    public void clear() {
        isLoadingAdded = false;
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }


    /**
     * A second call before removeLoadingFooter appends another placeholder, and only the last one
     * is drawn as LOADING.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new ListaFilmesFragmentCategorias());
    }

    /**
     * Drops the last entry whether or not it is the placeholder. An empty list makes getItem(-1)
     * throw.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;

        int position = movies.size() - 1;
        ListaFilmesFragmentCategorias result = getItem(position);

        if (result != null) {
            movies.remove(position);
            notifyItemRemoved(position);
        }
    }

    public ListaFilmesFragmentCategorias getItem(int position) {
        return movies.get(position);
    }


    /*
    View Holders
    _________________________________________________________________________________________________
     */

    /**
     * Main list's content ViewHolder
     */
    protected class MovieVH extends RecyclerView.ViewHolder {
        /**
         * These ids differ from the ones in the movie-card layouts, and this holder has no watched
         * badge.
         */
        private TextView iDNomeCategoriaExibir;
        public ImageView thumbnail;
        public CardView iDCardCategoriaFilmes;
        public View ViewBorda;

        public MovieVH(View itemView) {
            super(itemView);

            thumbnail = itemView.findViewById(R.id.IDImagemCategoriaFilmes);
            iDNomeCategoriaExibir = itemView.findViewById(R.id.IDNomeCategoria);
            iDCardCategoriaFilmes = itemView.findViewById(R.id.IDCardCategoriaFilmes);
            ViewBorda = itemView.findViewById(R.id.ViewBorda);
        }
    }

    /**
     * Loading ViewHolder
     */
    protected class LoadingVH extends RecyclerView.ViewHolder {

        /**
         * Holds the item_progress view. onBindViewHolder binds nothing to it.
         */
        public LoadingVH(View itemView) {
            super(itemView);

        }

    }


}
