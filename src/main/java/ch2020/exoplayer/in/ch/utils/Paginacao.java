package ch2020.exoplayer.in.ch.utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll listener of a paged list: each scroll that brings the last item into view calls
 * CarregarMais, where each subclass asks for the next page unless it is loading or already on its
 * last page.
 */
public abstract class Paginacao extends RecyclerView.OnScrollListener {

    private LinearLayoutManager layoutManager;

    public Paginacao(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

        if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount && firstVisibleItemPosition >= 0) {
            CarregarMais();
        }
    }

    protected abstract void CarregarMais();
}
