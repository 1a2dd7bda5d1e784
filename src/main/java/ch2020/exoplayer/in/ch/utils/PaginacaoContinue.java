package ch2020.exoplayer.in.ch.utils;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Scroll listener of a continue row (see Paginacao); the next page is asked for with
 * loadMoreItemsContinue.
 */
public abstract class PaginacaoContinue extends Paginacao {

    public PaginacaoContinue(LinearLayoutManager layoutManager) {
        super(layoutManager);
    }

    @Override
    protected void CarregarMais() {
        if (!isLoadingContinue() && !isLastPageContinue()) loadMoreItemsContinue();
    }

    protected abstract void loadMoreItemsContinue();

    public abstract int getTotalPageCountContinue();

    public abstract boolean isLastPageContinue();

    public abstract boolean isLoadingContinue();
}
