/*
 * Adds a guard to Paginacao's end-of-list check: loadMoreItemsShow runs only when isLoadingShow
 * and isLastPageShow both return false, so scrolls while either reports true trigger nothing.
 */
package ch2020.exoplayer.in.ch.utils;

import androidx.recyclerview.widget.LinearLayoutManager;

public abstract class PaginacaoFavoritosShow extends Paginacao {

    public PaginacaoFavoritosShow(LinearLayoutManager layoutManager) {
        super(layoutManager);
    }

    @Override
    protected void CarregarMais() {
        if (!isLoadingShow() && !isLastPageShow()) loadMoreItemsShow();
    }

    protected abstract void loadMoreItemsShow();

    public abstract int getTotalPageCountShow();

    public abstract boolean isLastPageShow();

    public abstract boolean isLoadingShow();
}
