package ch2020.exoplayer.in.ch.Adapter;

import android.content.Context;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;

import ch2020.exoplayer.in.ch.Listas.ListaFavoritosKids;

public class AdapterFavoritosKids extends AdapterFavoritos<ListaFavoritosKids> {

    public AdapterFavoritosKids(Context context, FragmentActivity fragmentActivity, NestedScrollView nestedScrollView, int VerModoTV) {
        super(context, fragmentActivity, nestedScrollView, VerModoTV, "K",
                ListaFavoritosKids::getTitle, ListaFavoritosKids::getImage, ListaFavoritosKids::getid_xtream);
    }
}
