/*
 * Shows ListaFavoritosRadios items as item_favoritos cards through AdapterCartoes. A tap plays the
 * item through the base Abrir with its getid_xtream value and type letter "R", the same letter
 * AdapterContinueRadio passes.
 */
package ch2020.exoplayer.in.ch.Adapter;

import android.content.Context;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;

import ch2020.exoplayer.in.ch.Listas.ListaFavoritosRadios;
import ch2020.exoplayer.in.ch.R;

public class AdapterFavoritosRadios extends AdapterCartoes<ListaFavoritosRadios> {

    public AdapterFavoritosRadios(Context context, FragmentActivity fragmentActivity, NestedScrollView nestedScrollView, int VerModoTV) {
        super(context, fragmentActivity, nestedScrollView, VerModoTV, R.layout.item_favoritos, "R",
                ListaFavoritosRadios::getTitle, ListaFavoritosRadios::getImage, ListaFavoritosRadios::getid_xtream);
    }
}
