/*
 * Shows a list of ListaCategoriaFilmesExibir entries as movie cards in a RecyclerView.
 * GRID_PAINEL_LAYOUT picks one of three card layouts, and VerModoTV set to 1 adds remote-key and
 * focus handling. Tapping a card's image or title, or pressing Enter or D-pad center on TV, swaps
 * the fragment in frame_container for AssistirFilmes, passes the movie's idVod, and adds the
 * change to the back stack. Each bind also queries assistidos_vod on the shared database to show
 * or hide a watched badge. Paging works through a placeholder footer: if addAll runs while the
 * footer is present, the placeholder is no longer last, and the newest real movie is drawn as the
 * progress row instead.
 */
package ch2020.exoplayer.in.ch.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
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

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import ch2020.exoplayer.in.ch.Listas.ListaCategoriaFilmesExibir;
import ch2020.exoplayer.in.ch.R;
import ch2020.exoplayer.in.ch.fragment.AssistirFilmes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class AdapterFilmesCategorias extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    /**
     * Backing list for every position. setMovies swaps it without any notify call, so the
     * RecyclerView is not told of that change here.
     */
    private List<ListaCategoriaFilmesExibir> movies;
    /**
     * 3 and 2 select the _3 and _2 card layouts, and any other value falls back to the default
     * layout. It is read when each holder is created.
     */
    private int GRID_PAINEL_LAYOUT = 0;
    /**
     * Only the value 1 installs the TV key and focus listeners; any other value leaves cards to
     * touch input.
     */
    private int VerModoTV = 0;
    private Context context;
    /**
     * Database read on every ITEM bind for the watched badge. The adapter opens and closes only
     * cursors, never this connection.
     */
    private SQLiteDatabase conexao;
    private FragmentActivity fragmentActivity;
    /**
     * Held so that D-pad up and down in TV mode can stop its scrolling.
     */
    private ScrollView nestedScrollView;

    /**
     * View types returned by getItemViewType. LOADING applies only to the last position, and only
     * while isLoadingAdded is true.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;

    /**
     * Set by addLoadingFooter and cleared by removeLoadingFooter and clear. It marks the last
     * entry as the progress placeholder.
     */
    private boolean isLoadingAdded = false;

    public AdapterFilmesCategorias(Context context, FragmentActivity fragmentActivity, SQLiteDatabase conexao, ScrollView nestedScrollView,int GRID_PAINEL_LAYOUT, int VerModoTV) {
        this.context = context;
        this.fragmentActivity = fragmentActivity;
        this.conexao = conexao;
        this.nestedScrollView = nestedScrollView;
        this.GRID_PAINEL_LAYOUT = GRID_PAINEL_LAYOUT;
        this.VerModoTV = VerModoTV;
        // The adapter starts empty, so getItemCount is 0 until add, addAll or setMovies supplies
        // data.
        movies = new ArrayList<>();
    }

    public List<ListaCategoriaFilmesExibir> getMovies() {
        return movies;
    }

    public void setMovies(List<ListaCategoriaFilmesExibir> movies) {
        this.movies = movies;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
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
            v1 = inflater.inflate(R.layout.categoria_filmes_exibir_3, parent, false);
        }
        else if(GRID_PAINEL_LAYOUT == 2) {
            v1 = inflater.inflate(R.layout.categoria_filmes_exibir_2, parent, false);
        }
        else {
            v1 = inflater.inflate(R.layout.categoria_filmes_exibir, parent, false);
        }
        viewHolder = new MovieVH(v1);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The entry is fetched before the switch, so the placeholder entry is read too, but only
        // the ITEM branch uses it.
        final ListaCategoriaFilmesExibir movie = movies.get(position);

        switch (getItemViewType(position)) {
            case ITEM:
                final MovieVH movieVH = (MovieVH) holder;
                
                // Listeners are reset on every bind, so a recycled holder drops the listeners of
                // the movie it showed before. Each one captures this bind's movie.
                movieVH.thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Fragment fragment;
                        fragment = new AssistirFilmes();
                        Bundle args = new Bundle();
                        args.putString("idVod", movie.getIDVod());
                        fragment.setArguments(args);
                        fragmentActivity.getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).addToBackStack(null).commit();
                    }
                });
                movieVH.iDNomeCategoriaExibir.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Fragment fragment;
                        fragment = new AssistirFilmes();
                        Bundle args = new Bundle();
                        args.putString("idVod", movie.getIDVod());
                        fragment.setArguments(args);
                        fragmentActivity.getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).addToBackStack(null).commit();
                    }
                });
                movieVH.thumbnail.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {

                        Toast.makeText(context, movie.getTitle(), Toast.LENGTH_LONG).show();
                        // Returning true consumes the long press, so the release opens nothing.
                        return true;
                    }
                });
                movieVH.iDNomeCategoriaExibir.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        Toast.makeText(context, movie.getTitle(), Toast.LENGTH_LONG).show();
                        return true;
                    }
                });

                // VerModoTV is fixed for the adapter's life, so in TV mode every bind replaces the
                // previous key listener, and a recycled card never opens its old movie.
                if (VerModoTV == 1) {
                    movieVH.IDCardCategoriaFilmes.setOnKeyListener(new View.OnKeyListener() {

                        public boolean onKey(View view, int keyCode, KeyEvent event) {
                            // Enter and D-pad center open the movie on key up, as a click does, so
                            // one press opens it once; every other key falls through. Returning
                            // false in every case leaves the event to the framework, so focus
                            // still moves between cards.
                            if(keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER){
                                if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP){
                                    // fling(0) followed by a smooth scroll to the current offset
                                    // halts any scroll in progress, so the scroll view stays where
                                    // it is while focus moves.
                                    nestedScrollView.fling(0);
                                    nestedScrollView.smoothScrollTo(nestedScrollView.getScrollX(), nestedScrollView.getScrollY());
                                }
                            }
                            else if (event.getAction() == KeyEvent.ACTION_UP) {
                                Fragment fragment;
                                fragment = new AssistirFilmes();
                                Bundle args = new Bundle();
                                args.putString("idVod", movie.getIDVod());
                                fragment.setArguments(args);
                                fragmentActivity.getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).addToBackStack(null).commit();
                            }

                            return false;

                        }
                    });
                }

                

                // The placeholder and error drawables are the same color, so a slow, missing or
                // failed image leaves a plain tile. centerCrop fills the card without distortion.
                Glide.with(context)
                        .load(movie.getImage())
                        .apply(RequestOptions.centerCropTransform()
                                .placeholder(R.color.button_selectorcolor)
                                .error(R.color.button_selectorcolor)
                                .priority(Priority.HIGH))
                        .into(movieVH.thumbnail);

                movieVH.iDNomeCategoriaExibir.setText(movie.getTitle());



                // Focus styling is only wired in TV mode. In touch mode cards never show the
                // border or the tinted thumbnail.
                if (VerModoTV == 1) {
                    movieVH.IDCardCategoriaFilmes.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        // A new drawable is built on each focus change, so no background instance
                        // is shared between cards.
                        private GradientDrawable setBackGroudTextBlack() {
                            GradientDrawable drawable = new GradientDrawable();
                            drawable.setColor(context.getResources().getColor(R.color.black));
                            return drawable;
                        }

                        private GradientDrawable setBackGroudTextNormal() {
                            GradientDrawable drawable = new GradientDrawable();
                            drawable.setColor(context.getResources().getColor(R.color.background_color));
                            return drawable;
                        }

                        public void onFocusChange(View view, boolean hasFocus) {
                            if(hasFocus) {
                                // The white overlay tints the focused card's current drawable,
                                // which is the placeholder or the loaded image. Focus loss clears
                                // the filter, and invalidate redraws it right away.
                                movieVH.thumbnail.getDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.OVERLAY);
                                movieVH.thumbnail.invalidate();
                                movieVH.ViewBorda.setVisibility(View.VISIBLE);
                                // setBackground exists only from API 16. Older devices use
                                // setBackgroundDrawable with the same drawable.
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

                // A row in assistidos_vod with this id_xtream and an id above 0 marks the movie as
                // watched. Only the first matching row is read. The badge is hidden first, since a
                // recycled holder may still show it for the movie it held before.
                movieVH.iDAssistido.setVisibility(View.GONE);
                String query = "SELECT id FROM assistidos_vod WHERE id_xtream = ?";
                Cursor cursor = conexao.rawQuery(query, new String[]{movie.getIDVod()});
                if (cursor.getCount() > 0) {

                    cursor.moveToFirst();

                    // Reads the id of the first matching row; the column is requested by name, so
                    // the lookup throws if the query lacks it.
                    @SuppressLint("Range") int idAssistido = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    if (idAssistido > 0) {
                       movieVH.iDAssistido.setVisibility(View.VISIBLE);
                    }

                }
                // Runs whether or not a row matched, so every bind releases its cursor.
                cursor.close();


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
        // For example, with 10 entries and the footer added, position 9 is LOADING and positions 0
        // to 8 are ITEM.
        return (position == movies.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }


    /*
   Helpers
   _________________________________________________________________________________________________
    */

    public void add(ListaCategoriaFilmesExibir r) {
        // Announces one insert at the new last index, so only that row is bound.
        movies.add(r);
        notifyItemInserted(movies.size() - 1);
    }

    public void addAll(List<ListaCategoriaFilmesExibir> moveResults) {
        for (ListaCategoriaFilmesExibir result : moveResults) {
            add(result);
        }
    }

    /**
     * indexOf uses equals, so only the first equal entry is removed. An entry that is not in the
     * list leaves the list unchanged and sends no notify call.
     */
    public void remove(ListaCategoriaFilmesExibir r) {
        int position = movies.indexOf(r);
        if (position > -1) {
            movies.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * The flag is cleared first. Each pass then removes index 0 with its own notifyItemRemoved(0)
     * until the list is empty, placeholder included.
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
     * Appends an empty entry as the progress row. A second call before removeLoadingFooter adds a
     * second placeholder, and only the last one is drawn as LOADING.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new ListaCategoriaFilmesExibir());
    }

    /**
     * Removes the last entry whether or not it is the placeholder. On an empty list, getItem(-1)
     * throws IndexOutOfBoundsException.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;

        int position = movies.size() - 1;
        ListaCategoriaFilmesExibir result = getItem(position);

        if (result != null) {
            movies.remove(position);
            notifyItemRemoved(position);
        }
    }

    public ListaCategoriaFilmesExibir getItem(int position) {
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
         * Looked up once per holder, then updated on every bind.
         */
        private TextView iDNomeCategoriaExibir;
        public ImageView thumbnail;
        public CardView IDCardCategoriaFilmes;
        public View ViewBorda;
        /**
         * Watched badge. It is hidden at the start of each bind and shown only when assistidos_vod
         * has a row with an id above 0.
         */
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
