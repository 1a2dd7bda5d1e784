/*
 * Adds a guard to Paginacao's end-of-list check: loadMoreItemsRadios runs only when
 * isLoadingRadios and isLastPageRadios both return false, so scrolls while either reports true
 * trigger nothing.
 */
package ch2020.exoplayer.in.ch.utils;

import androidx.recyclerview.widget.LinearLayoutManager;

public abstract class PaginacaoFavoritosRadios extends Paginacao {

    public PaginacaoFavoritosRadios(LinearLayoutManager layoutManager) {
        super(layoutManager);
    }

    @Override
    protected void CarregarMais() {
        if (!isLoadingRadios() && !isLastPageRadios()) loadMoreItemsRadios();
    }

    protected abstract void loadMoreItemsRadios();

    public abstract int getTotalPageCountRadios();

    public abstract boolean isLastPageRadios();

    public abstract boolean isLoadingRadios();
}
