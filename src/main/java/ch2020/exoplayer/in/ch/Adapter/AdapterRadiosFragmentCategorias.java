package ch2020.exoplayer.in.ch.Adapter;

import android.content.Context;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;

import ch2020.exoplayer.in.ch.Listas.ListaRadiosFragmentCategorias;
import ch2020.exoplayer.in.ch.R;
import ch2020.exoplayer.in.ch.fragment.RadiosCategorias;

/** Paged grid of radio categories; each card opens RadiosCategorias for its category. */
public class AdapterRadiosFragmentCategorias extends AdapterCartoes<ListaRadiosFragmentCategorias> {

    // GRID_PAINEL_LAYOUT is not needed: every grid size uses the one card layout.
    public AdapterRadiosFragmentCategorias(Context context, FragmentActivity fragmentActivity, NestedScrollView nestedScrollView, int GRID_PAINEL_LAYOUT, int VerModoTV) {
        super(context, fragmentActivity, nestedScrollView, VerModoTV, R.layout.radios_exibir, null,
                ListaRadiosFragmentCategorias::getTitle, ListaRadiosFragmentCategorias::getImage, null);
    }

    @Override
    protected void Abrir(ListaRadiosFragmentCategorias movie) {
        AbrirTela(new RadiosCategorias(), "Categoria", movie.getTitle());
    }
}
