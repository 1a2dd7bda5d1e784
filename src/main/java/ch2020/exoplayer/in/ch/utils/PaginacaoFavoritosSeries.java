/*
 * Adds a guard to Paginacao's end-of-list check: loadMoreItemsSeries runs only when
 * isLoadingSeries and isLastPageSeries both return false, so scrolls while either reports true
 * trigger nothing.
 */
package ch2020.exoplayer.in.ch.utils;

import androidx.recyclerview.widget.LinearLayoutManager;

public abstract class PaginacaoFavoritosSeries extends Paginacao {

    public PaginacaoFavoritosSeries(LinearLayoutManager layoutManager) {
        super(layoutManager);
    }

    @Override
    protected void CarregarMais() {
        if (!isLoadingSeries() && !isLastPageSeries()) loadMoreItemsSeries();
    }

    protected abstract void loadMoreItemsSeries();

    public abstract int getTotalPageCountSeries();

    public abstract boolean isLastPageSeries();

    public abstract boolean isLoadingSeries();
}
