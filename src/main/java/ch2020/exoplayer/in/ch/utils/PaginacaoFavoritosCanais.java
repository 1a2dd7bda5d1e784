/*
 * Adds a guard to Paginacao's end-of-list check: loadMoreItemsCanais runs only when
 * isLoadingCanais and isLastPageCanais both return false, so scrolls while either reports true
 * trigger nothing.
 */
package ch2020.exoplayer.in.ch.utils;

import androidx.recyclerview.widget.LinearLayoutManager;

public abstract class PaginacaoFavoritosCanais extends Paginacao {

    public PaginacaoFavoritosCanais(LinearLayoutManager layoutManager) {
        super(layoutManager);
    }

    @Override
    protected void CarregarMais() {
        if (!isLoadingCanais() && !isLastPageCanais()) loadMoreItemsCanais();
    }

    protected abstract void loadMoreItemsCanais();

    public abstract int getTotalPageCountCanais();

    public abstract boolean isLastPageCanais();

    public abstract boolean isLoadingCanais();
}
