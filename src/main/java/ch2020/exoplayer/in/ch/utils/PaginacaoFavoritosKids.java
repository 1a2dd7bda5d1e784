/*
 * Adds a guard to Paginacao's end-of-list check: loadMoreItemsKids runs only when isLoadingKids
 * and isLastPageKids both return false, so scrolls while either reports true trigger nothing.
 */
package ch2020.exoplayer.in.ch.utils;

import androidx.recyclerview.widget.LinearLayoutManager;

public abstract class PaginacaoFavoritosKids extends Paginacao {

    public PaginacaoFavoritosKids(LinearLayoutManager layoutManager) {
        super(layoutManager);
    }

    @Override
    protected void CarregarMais() {
        if (!isLoadingKids() && !isLastPageKids()) loadMoreItemsKids();
    }

    protected abstract void loadMoreItemsKids();

    public abstract int getTotalPageCountKids();

    public abstract boolean isLastPageKids();

    public abstract boolean isLoadingKids();
}
