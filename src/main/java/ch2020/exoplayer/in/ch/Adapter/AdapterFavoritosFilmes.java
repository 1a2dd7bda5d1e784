/*
 * Shows ListaFavoritosFilmes items as item_favoritos cards through AdapterCartoes. Unlike most
 * favourite adapters, a tap opens a screen instead of playing, because Abrir is overridden below.
 */
package ch2020.exoplayer.in.ch.Adapter;

import android.content.Context;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;

import ch2020.exoplayer.in.ch.Listas.ListaFavoritosFilmes;
import ch2020.exoplayer.in.ch.R;
import ch2020.exoplayer.in.ch.fragment.AssistirFilmes;

public class AdapterFavoritosFilmes extends AdapterCartoes<ListaFavoritosFilmes> {

    public AdapterFavoritosFilmes(Context context, FragmentActivity fragmentActivity, NestedScrollView nestedScrollView, int VerModoTV) {
        super(context, fragmentActivity, nestedScrollView, VerModoTV, R.layout.item_favoritos, "F",
                ListaFavoritosFilmes::getTitle, ListaFavoritosFilmes::getImage, ListaFavoritosFilmes::getid_xtream);
    }

    /** A film opens its details, as the films tab does. */
    @Override
    protected void Abrir(ListaFavoritosFilmes movie) {
        // The getid_xtream value goes under the key "idVod", the key the category search adapter
        // also gives AssistirFilmes; AbrirTela adds the change to the back stack, so back returns
        // to this list.
        AbrirTela(new AssistirFilmes(), "idVod", movie.getid_xtream());
    }
}
