/*
 * Shows ListaFavoritosKids items as item_favoritos cards through AdapterCartoes. A tap plays the
 * item through the base Abrir, which hands its getid_xtream value and the type letter "K" to
 * MeuPlayerPadrao.Reproduzir.
 */
package ch2020.exoplayer.in.ch.Adapter;

import android.content.Context;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;

import ch2020.exoplayer.in.ch.Listas.ListaFavoritosKids;
import ch2020.exoplayer.in.ch.R;

public class AdapterFavoritosKids extends AdapterCartoes<ListaFavoritosKids> {

    public AdapterFavoritosKids(Context context, FragmentActivity fragmentActivity, NestedScrollView nestedScrollView, int VerModoTV) {
        super(context, fragmentActivity, nestedScrollView, VerModoTV, R.layout.item_favoritos, "K",
                ListaFavoritosKids::getTitle, ListaFavoritosKids::getImage, ListaFavoritosKids::getid_xtream);
    }
}
