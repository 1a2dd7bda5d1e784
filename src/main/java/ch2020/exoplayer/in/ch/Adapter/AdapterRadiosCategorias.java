package ch2020.exoplayer.in.ch.Adapter;

import android.content.Context;

import androidx.core.widget.NestedScrollView;

import ch2020.exoplayer.in.ch.Listas.ListaPesquisaCategoriaRadio;
import ch2020.exoplayer.in.ch.R;

/**
 * Paged grid of the radios of one category (RadiosCategorias), narrowed by its search; a card
 * plays its radio (type "R").
 */
public class AdapterRadiosCategorias extends AdapterCartoes<ListaPesquisaCategoriaRadio> {

    public AdapterRadiosCategorias(Context context, NestedScrollView nestedScrollView, int VerModoTV) {
        super(context, null, nestedScrollView, VerModoTV, R.layout.radios_exibir, "R",
                ListaPesquisaCategoriaRadio::getTitle, ListaPesquisaCategoriaRadio::getImage, ListaPesquisaCategoriaRadio::getIDXtream);
    }
}
