package ch2020.exoplayer.in.ch.Adapter;

import android.content.Context;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;

import ch2020.exoplayer.in.ch.Listas.ListaFavoritosRadios;

public class AdapterFavoritosRadios extends AdapterFavoritos<ListaFavoritosRadios> {

    public AdapterFavoritosRadios(Context context, FragmentActivity fragmentActivity, NestedScrollView nestedScrollView, int VerModoTV) {
        super(context, fragmentActivity, nestedScrollView, VerModoTV, "R",
                ListaFavoritosRadios::getTitle, ListaFavoritosRadios::getImage, ListaFavoritosRadios::getid_xtream);
    }
}
