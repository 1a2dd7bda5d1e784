package ch2020.exoplayer.in.ch.utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll listener shared by the six favourite rows of FavoritosFragment: each scroll that brings
 * the row's last item into view calls CarregarMais, and each PaginacaoFavoritos* subclass asks its
 * row for the next page there unless it is loading or already on its last page.
 */
public abstract class PaginacaoFavoritos extends RecyclerView.OnScrollListener {

    private LinearLayoutManager layoutManager;

    public PaginacaoFavoritos(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (layoutManager.getChildCount() + layoutManager.findFirstVisibleItemPosition() >= layoutManager.getItemCount()) {
            CarregarMais();
        }
    }

    protected abstract void CarregarMais();
}
