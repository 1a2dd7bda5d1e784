package ch2020.exoplayer.in.ch.utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll listener of a continue row: when the last item comes into view and no page is loading
 * and the last page is not reached, loadMoreItemsContinue is called.
 */
public abstract class PaginacaoContinue extends RecyclerView.OnScrollListener {

    private LinearLayoutManager layoutManager;

    public PaginacaoContinue(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

        if (!isLoadingContinue() && !isLastPageContinue()) {
            if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount && firstVisibleItemPosition >= 0) {
                loadMoreItemsContinue();
            }
        }
    }

    protected abstract void loadMoreItemsContinue();

    public abstract int getTotalPageCountContinue();

    public abstract boolean isLastPageContinue();

    public abstract boolean isLoadingContinue();
}
