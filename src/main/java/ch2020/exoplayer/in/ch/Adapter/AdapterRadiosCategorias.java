package ch2020.exoplayer.in.ch.Adapter;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import ch2020.exoplayer.in.ch.Listas.ListaPesquisaCategoriaRadio;
import ch2020.exoplayer.in.ch.MeuPlayerPadrao;
import ch2020.exoplayer.in.ch.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged grid of the radios of one category (RadiosCategorias), narrowed by its search. A card
 * plays its radio (type "R"), and a placeholder object at the end of the list stands for the
 * loading footer. In TV mode (VerModoTV == 1) cards also handle D-pad keys and focus.
 */
public class AdapterRadiosCategorias extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ListaPesquisaCategoriaRadio> movies;
    private int VerModoTV = 0;
    private Context context;
    private NestedScrollView nestedScrollView;

    private static final int ITEM = 0;
    private static final int LOADING = 1;

    private boolean isLoadingAdded = false;

    public AdapterRadiosCategorias(Context context, NestedScrollView nestedScrollView, int VerModoTV) {
        this.context = context;
        this.nestedScrollView = nestedScrollView;
        this.VerModoTV = VerModoTV;
        movies = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM:
                viewHolder = new MovieVH(inflater.inflate(R.layout.radios_exibir, parent, false));
                break;
            case LOADING:
                View v2 = inflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new LoadingVH(v2);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ListaPesquisaCategoriaRadio movie = movies.get(position);

        switch (getItemViewType(position)) {
            case ITEM:
                final MovieVH movieVH = (MovieVH) holder;

                View.OnClickListener tocar = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new MeuPlayerPadrao().Reproduzir(context, movie.getIDVod(), "R");
                    }
                };
                movieVH.thumbnail.setOnClickListener(tocar);
                movieVH.iDNomeRadio.setOnClickListener(tocar);
                movieVH.thumbnail.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        Toast.makeText(context, movie.getTitle(), Toast.LENGTH_LONG).show();
                        return false;
                    }
                });

                if (VerModoTV == 1) {
                    movieVH.iDCardRadio.setOnKeyListener(new View.OnKeyListener() {
                        public boolean onKey(View view, int keyCode, KeyEvent event) {
                            // Enter and D-pad center play the radio; up and down halt the scroll
                            // view so focus moves row by row.
                            if(keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER){
                                if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP){
                                    nestedScrollView.fling(0);
                                    nestedScrollView.smoothScrollTo(nestedScrollView.getScrollX(), nestedScrollView.getScrollY());
                                }
                            }
                            else {
                                new MeuPlayerPadrao().Reproduzir(context, movie.getIDVod(), "R");
                            }
                            return false;
                        }
                    });
                    movieVH.iDCardRadio.setOnFocusChangeListener(new FocoModoTV(context, movieVH.thumbnail, movieVH.ViewBorda, movieVH.iDNomeRadio));
                }

                Glide.with(context)
                        .load(movie.getImage())
                        .apply(RequestOptions.centerCropTransform()
                                .placeholder(R.color.button_selectorcolor)
                                .error(R.color.button_selectorcolor)
                                .priority(Priority.HIGH))
                        .into(movieVH.thumbnail);

                movieVH.iDNomeRadio.setText(movie.getTitle());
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
        return (position == movies.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    public void add(ListaPesquisaCategoriaRadio r) {
        movies.add(r);
        notifyItemInserted(movies.size() - 1);
    }

    public void addAll(List<ListaPesquisaCategoriaRadio> moveResults) {
        for (ListaPesquisaCategoriaRadio result : moveResults) {
            add(result);
        }
    }

    public void remove(ListaPesquisaCategoriaRadio r) {
        int position = movies.indexOf(r);
        if (position > -1) {
            movies.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        isLoadingAdded = false;
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new ListaPesquisaCategoriaRadio());
    }

    public void removeLoadingFooter() {
        isLoadingAdded = false;

        int position = movies.size() - 1;
        ListaPesquisaCategoriaRadio result = getItem(position);

        if (result != null) {
            movies.remove(position);
            notifyItemRemoved(position);
        }
    }

    public ListaPesquisaCategoriaRadio getItem(int position) {
        return movies.get(position);
    }

    protected class MovieVH extends RecyclerView.ViewHolder {
        private TextView iDNomeRadio;
        public ImageView thumbnail;
        public CardView iDCardRadio;
        public View ViewBorda;

        public MovieVH(View itemView) {
            super(itemView);

            thumbnail = itemView.findViewById(R.id.IDImagemRadio);
            iDNomeRadio = itemView.findViewById(R.id.IDNomeRadio);
            iDCardRadio = itemView.findViewById(R.id.IDCardRadio);
            ViewBorda = itemView.findViewById(R.id.ViewBorda);
        }
    }

    protected class LoadingVH extends RecyclerView.ViewHolder {
        public LoadingVH(View itemView) {
            super(itemView);
        }
    }
}
