/*
 * Shows ListaFavoritosSeries items as item_favoritos cards through AdapterCartoes. A tap plays the
 * item through the base Abrir, which hands its getid_xtream value and the type letter "S" to
 * MeuPlayerPadrao.Reproduzir.
 */
package ch2020.exoplayer.in.ch.Adapter;

import android.content.Context;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;

import ch2020.exoplayer.in.ch.Listas.ListaFavoritosSeries;
import ch2020.exoplayer.in.ch.R;

public class AdapterFavoritosSeries extends AdapterCartoes<ListaFavoritosSeries> {

    public AdapterFavoritosSeries(Context context, FragmentActivity fragmentActivity, NestedScrollView nestedScrollView, int VerModoTV) {
        super(context, fragmentActivity, nestedScrollView, VerModoTV, R.layout.item_favoritos, "S",
                ListaFavoritosSeries::getTitle, ListaFavoritosSeries::getImage, ListaFavoritosSeries::getid_xtream);
    }
}
