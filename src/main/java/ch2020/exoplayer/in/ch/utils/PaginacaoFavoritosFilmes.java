/*
 * Adds a guard to Paginacao's end-of-list check: loadMoreItemsFilmes runs only when
 * isLoadingFilmes and isLastPageFilmes both return false, so scrolls while either reports true
 * trigger nothing.
 */
package ch2020.exoplayer.in.ch.utils;

import androidx.recyclerview.widget.LinearLayoutManager;

public abstract class PaginacaoFavoritosFilmes extends Paginacao {

    public PaginacaoFavoritosFilmes(LinearLayoutManager layoutManager) {
        super(layoutManager);
    }

    @Override
    protected void CarregarMais() {
        if (!isLoadingFilmes() && !isLastPageFilmes()) loadMoreItemsFilmes();
    }

    protected abstract void loadMoreItemsFilmes();

    public abstract int getTotalPageCountFilmes();

    public abstract boolean isLastPageFilmes();

    public abstract boolean isLoadingFilmes();
}
