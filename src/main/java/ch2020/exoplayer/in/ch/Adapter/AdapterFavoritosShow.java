/*
 * Shows ListaFavoritosShow items as item_favoritos cards through AdapterCartoes. A tap plays the
 * item through the base Abrir, which hands its getid_xtream value and the type letter "W" to
 * MeuPlayerPadrao.Reproduzir.
 */
package ch2020.exoplayer.in.ch.Adapter;

import android.content.Context;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;

import ch2020.exoplayer.in.ch.Listas.ListaFavoritosShow;
import ch2020.exoplayer.in.ch.R;

public class AdapterFavoritosShow extends AdapterCartoes<ListaFavoritosShow> {

    public AdapterFavoritosShow(Context context, FragmentActivity fragmentActivity, NestedScrollView nestedScrollView, int VerModoTV) {
        super(context, fragmentActivity, nestedScrollView, VerModoTV, R.layout.item_favoritos, "W",
                ListaFavoritosShow::getTitle, ListaFavoritosShow::getImage, ListaFavoritosShow::getid_xtream);
    }
}
