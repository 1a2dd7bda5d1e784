package ch2020.exoplayer.in.ch.Adapter;

import android.content.Context;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;

import ch2020.exoplayer.in.ch.Listas.ListaPesquisaRadios;
import ch2020.exoplayer.in.ch.R;

/** Paged grid of the radios found by the radio tab's search; a card plays its radio (type "R"). */
public class AdapterPesquisaRadios extends AdapterCartoes<ListaPesquisaRadios> {

    // GRID_PAINEL_LAYOUT is not needed: every grid size uses the one card layout.
    public AdapterPesquisaRadios(Context context, FragmentActivity fragmentActivity, NestedScrollView nestedScrollView, int GRID_PAINEL_LAYOUT, int VerModoTV) {
        super(context, fragmentActivity, nestedScrollView, VerModoTV, R.layout.radios_exibir, "R",
                ListaPesquisaRadios::getTitle, ListaPesquisaRadios::getImage, ListaPesquisaRadios::getIDXtream);
    }
}
