package ch2020.exoplayer.in.ch.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import ch2020.exoplayer.in.ch.MeuPlayerPadrao;
import ch2020.exoplayer.in.ch.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Paged list of cards with an image and a title, shared by the radio and favourite adapters. While
 * a page loads, a placeholder at the end of the list is drawn as a progress item. A card opens its
 * item (Abrir). In TV mode (VerModoTV == 1) cards also react to D-pad keys and focus changes.
 */
public abstract class AdapterCartoes<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<T> movies = new ArrayList<>();
    private int VerModoTV;
    private Context context;
    private FragmentActivity fragmentActivity;
    private NestedScrollView nestedScrollView;

    private static final int ITEM = 0;
    private static final int LOADING = 1;

    private boolean isLoadingAdded = false;

    private int layout;
    private String tipo;
    private Function<T, String> titulo, imagem, id;

    /**
     * layout is the card; tipo is the type letter the play flow gets; titulo, imagem and id read an
     * item of the subclass's list type.
     */
    public AdapterCartoes(Context context, FragmentActivity fragmentActivity, NestedScrollView nestedScrollView, int VerModoTV,
                          int layout, String tipo, Function<T, String> titulo, Function<T, String> imagem, Function<T, String> id) {
        this.context = context;
        this.fragmentActivity = fragmentActivity;
        this.nestedScrollView = nestedScrollView;
        this.VerModoTV = VerModoTV;
        this.layout = layout;
        this.tipo = tipo;
        this.titulo = titulo;
        this.imagem = imagem;
        this.id = id;
    }

    /** Plays the item with its type letter; film favourites and radio categories open a screen. */
    protected void Abrir(T movie) {
        new MeuPlayerPadrao().Reproduzir(context, id.apply(movie), tipo);
    }

    /** Opens a screen with one argument in frame_container, keeping the way back. */
    protected void AbrirTela(Fragment fragment, String chave, String valor) {
        Bundle args = new Bundle();
        args.putString(chave, valor);
        fragment.setArguments(args);
        fragmentActivity.getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).addToBackStack(null).commit();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == LOADING) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_progress, parent, false)) { };
        }
        return new CartaoVH(inflater.inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == LOADING) return;
        final T movie = movies.get(position);
        final CartaoVH movieVH = (CartaoVH) holder;

        movieVH.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Abrir(movie);
            }
        });

        Glide.with(context)
                .load(imagem.apply(movie))
                .apply(RequestOptions.centerCropTransform()
                        .placeholder(R.color.button_selectorcolor)
                        .error(R.color.button_selectorcolor)
                        .priority(Priority.HIGH))
                .into(movieVH.thumbnail);

        movieVH.titulo.setText(titulo.apply(movie));

        if (VerModoTV == 1) {
            // Up and down stop any scroll in progress, so the page stays put while focus moves
            // to the next row; Enter and D-pad center click the card.
            movieVH.itemView.setOnKeyListener(new View.OnKeyListener() {
                public boolean onKey(View view, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        nestedScrollView.fling(0);
                        nestedScrollView.smoothScrollTo(nestedScrollView.getScrollX(), nestedScrollView.getScrollY());
                    }
                    return false;
                }
            });
            movieVH.itemView.setOnFocusChangeListener(new FocoModoTV(context, movieVH.thumbnail, movieVH.ViewBorda, movieVH.titulo));
        }
    }

    @Override
    public int getItemCount() {
        return movies.size();
    }

    @Override
    public int getItemViewType(int position) {
        return (position == movies.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    private void add(T r) {
        movies.add(r);
        notifyItemInserted(movies.size() - 1);
    }

    public void addAll(List<T> moveResults) {
        for (T result : moveResults) {
            add(result);
        }
    }

    /** Empties the list, footer included, one removal notice per item. */
    public void clear() {
        isLoadingAdded = false;
        while (!movies.isEmpty()) {
            movies.remove(0);
            notifyItemRemoved(0);
        }
    }

    public void addLoadingFooter() {
        isLoadingAdded = true;
        // The footer row holds no item; it is bound as LOADING only.
        add(null);
    }

    public void removeLoadingFooter() {
        isLoadingAdded = false;
        int position = movies.size() - 1;
        movies.remove(position);
        notifyItemRemoved(position);
    }

    protected class CartaoVH extends RecyclerView.ViewHolder {
        private TextView titulo;
        private ImageView thumbnail;
        private View ViewBorda;

        public CartaoVH(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.IDImagemCartao);
            titulo = itemView.findViewById(R.id.IDNomeCartao);
            ViewBorda = itemView.findViewById(R.id.ViewBorda);
        }
    }
}
