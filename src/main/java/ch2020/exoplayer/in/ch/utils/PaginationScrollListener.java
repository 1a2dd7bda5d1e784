package ch2020.exoplayer.in.ch.utils;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Scroll listener of a paged grid (see Paginacao); the next page is asked for with loadMoreItems.
 */
public abstract class PaginationScrollListener extends Paginacao {

    public PaginationScrollListener(LinearLayoutManager layoutManager) {
        super(layoutManager);
    }

    @Override
    protected void CarregarMais() {
        if (!isLoading() && !isLastPage()) loadMoreItems();
    }

    protected abstract void loadMoreItems();

    public abstract int getTotalPageCount();

    public abstract boolean isLastPage();

    public abstract boolean isLoading();
}
