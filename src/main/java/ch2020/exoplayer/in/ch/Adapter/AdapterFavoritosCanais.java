/*
 * Shows ListaFavoritosCanais items as item_favoritos cards through AdapterCartoes. A tap goes to
 * the base Abrir, which hands the item's getid_xtream value and the type letter "C" to
 * MeuPlayerPadrao.Reproduzir.
 */
package ch2020.exoplayer.in.ch.Adapter;

import android.content.Context;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;

import ch2020.exoplayer.in.ch.Listas.ListaFavoritosCanais;
import ch2020.exoplayer.in.ch.R;

public class AdapterFavoritosCanais extends AdapterCartoes<ListaFavoritosCanais> {

    public AdapterFavoritosCanais(Context context, FragmentActivity fragmentActivity, NestedScrollView nestedScrollView, int VerModoTV) {
        super(context, fragmentActivity, nestedScrollView, VerModoTV, R.layout.item_favoritos, "C",
                ListaFavoritosCanais::getTitle, ListaFavoritosCanais::getImage, ListaFavoritosCanais::getid_xtream);
    }
}
