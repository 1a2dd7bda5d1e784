package ch2020.exoplayer.in.ch.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import ch2020.exoplayer.in.ch.Listas.ListaRadiosFragmentCategorias;
import ch2020.exoplayer.in.ch.R;
import ch2020.exoplayer.in.ch.fragment.RadiosCategorias;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged grid of radio categories. Each card opens RadiosCategorias for its category, and a
 * placeholder object at the end of the list stands for the loading footer. In TV mode (VerModoTV
 * == 1) cards also handle D-pad keys and focus.
 */
public class AdapterRadiosFragmentCategorias extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ListaRadiosFragmentCategorias> movies;
    private int VerModoTV = 0;
    private Context context;
    private FragmentActivity fragmentActivity;
    private NestedScrollView nestedScrollView;

    private static final int ITEM = 0;
    private static final int LOADING = 1;

    private boolean isLoadingAdded = false;

    // GRID_PAINEL_LAYOUT is not needed: every grid size uses the one card layout.
    public AdapterRadiosFragmentCategorias(Context context, FragmentActivity fragmentActivity, NestedScrollView nestedScrollView, int GRID_PAINEL_LAYOUT, int VerModoTV) {
        this.context = context;
        this.fragmentActivity = fragmentActivity;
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

    private void AbrirCategoria(ListaRadiosFragmentCategorias movie) {
        Fragment fragment = new RadiosCategorias();
        Bundle args = new Bundle();
        args.putString("Categoria", movie.getTitle());
        fragment.setArguments(args);
        fragmentActivity.getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).addToBackStack(null).commit();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ListaRadiosFragmentCategorias movie = movies.get(position);

        switch (getItemViewType(position)) {
            case ITEM:
                final MovieVH movieVH = (MovieVH) holder;

                movieVH.thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AbrirCategoria(movie);
                    }
                });
                movieVH.iDNomeRadio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AbrirCategoria(movie);
                    }
                });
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
                            // Enter and D-pad center open the category; up and down halt the
                            // scroll view so focus moves row by row.
                            if(keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER){
                                if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP){
                                    nestedScrollView.fling(0);
                                    nestedScrollView.smoothScrollTo(nestedScrollView.getScrollX(), nestedScrollView.getScrollY());
                                }
                            }
                            else {
                                AbrirCategoria(movie);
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

    public void add(ListaRadiosFragmentCategorias r) {
        movies.add(r);
        notifyItemInserted(movies.size() - 1);
    }

    public void addAll(List<ListaRadiosFragmentCategorias> moveResults) {
        for (ListaRadiosFragmentCategorias result : moveResults) {
            add(result);
        }
    }

    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new ListaRadiosFragmentCategorias());
    }

    public void removeLoadingFooter() {
        isLoadingAdded = false;

        int position = movies.size() - 1;
        ListaRadiosFragmentCategorias result = getItem(position);

        if (result != null) {
            movies.remove(position);
            notifyItemRemoved(position);
        }
    }

    public ListaRadiosFragmentCategorias getItem(int position) {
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
