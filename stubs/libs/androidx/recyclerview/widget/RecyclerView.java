// Stand-in for androidx.recyclerview's RecyclerView: shows every item of its Adapter (no view
// recycling) as a row, a column or a grid, as its LinearLayoutManager / GridLayoutManager says.
// Items are created and bound at the next layout after a notify call, measured and placed with
// their ItemDecoration offsets; a wrap_content list grows to hold all items. scrollBy and finger
// drags scroll the content along the layout axis and tell the OnScrollListeners (onScrolled with
// the distance), and a layout that changes which items are visible calls onScrolled(0, 0), as the
// real one does. Item changes are not animated.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {
    public static final int NO_POSITION = -1;

    private Adapter adapter;
    private LayoutManager layoutManager;
    private final List<ItemDecoration> decoracoes = new ArrayList<>();
    private final List<OnScrollListener> ouvintes = new ArrayList<>();
    /** One holder per adapter position; null until the next layout creates and binds it. */
    final List<ViewHolder> holders = new ArrayList<>();
    private final State state = new State();
    private final int touchSlop;
    /** Scroll distance and content length along the layout axis, content width across it, each line's length. */
    private int deslocamento, conteudo, larguraConteudo;
    private int[] linhas = new int[0];
    private int cruzadoMedido = -1;
    private int primeiroVisivel = NO_POSITION, ultimoVisivel = NO_POSITION;
    private boolean arrastando;
    private float ultimoToque;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @SuppressWarnings("rawtypes")
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) this.adapter.observadores.remove(this);
        holders.clear();
        removeAllViews();
        this.adapter = adapter;
        deslocamento = 0;
        if (adapter != null) {
            adapter.observadores.add(this);
            for (int i = 0; i < adapter.getItemCount(); i++) holders.add(null);
        }
        requestLayout();
    }

    @SuppressWarnings("rawtypes")
    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        if (layoutManager != null) layoutManager.recyclerView = null;
        layoutManager = layout;
        if (layout != null) layout.recyclerView = this;
        requestLayout();
    }

    /** Changes are shown at once, without animation, whatever the animator. */
    public void setItemAnimator(ItemAnimator animator) {
    }

    /** A size hint for the real one's optimisations; this one always measures its items. */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void addItemDecoration(ItemDecoration decor) {
        decoracoes.add(decor);
        requestLayout();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        ouvintes.add(listener);
    }

    public int getChildAdapterPosition(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        return lp instanceof LayoutParams && ((LayoutParams) lp).holder != null
                ? holders.indexOf(((LayoutParams) lp).holder) : NO_POSITION;
    }

    @Override
    public void scrollBy(int x, int y) {
        if (layoutManager == null || adapter == null) return;
        boolean vertical = vertical();
        int novo = Math.max(0, Math.min(deslocamento + (vertical ? y : x), maximo()));
        int consumido = novo - deslocamento;
        if (consumido == 0) return;
        deslocamento = novo;
        for (int i = 0; i < getChildCount(); i++) {
            if (vertical) getChildAt(i).offsetTopAndBottom(-consumido);
            else getChildAt(i).offsetLeftAndRight(-consumido);
        }
        invalidate();
        int[] vis = visiveis();
        primeiroVisivel = vis[0];
        ultimoVisivel = vis[1];
        avisarScroll(vertical ? 0 : consumido, vertical ? consumido : 0);
    }

    // ---- adapter notifications (applied to the views at the next layout) ----

    void inserido(int posicao) {
        holders.add(posicao, null);
        requestLayout();
    }

    void removido(int posicao) {
        descartar(holders.remove(posicao));
        requestLayout();
    }

    private void descartar(ViewHolder vh) {
        if (vh != null) removeView(vh.itemView);
    }

    /** Creates and binds the missing holders and makes the children match the holders' order. */
    @SuppressWarnings("unchecked")
    private boolean sincronizar() {
        boolean mudou = false;
        for (int i = 0; i < holders.size(); i++) {
            ViewHolder vh = holders.get(i);
            if (vh == null) {
                vh = adapter.onCreateViewHolder(this, adapter.getItemViewType(i));
                holders.set(i, vh);
                adapter.onBindViewHolder(vh, i);
            }
            View v = vh.itemView;
            if (getChildAt(i) != v) {
                if (v.getParent() == this) removeViewInLayout(v);
                ViewGroup.LayoutParams lp = v.getLayoutParams();
                addViewInLayout(v, i, lp != null ? lp : generateDefaultLayoutParams(), true);
                mudou = true;
            }
            ((LayoutParams) v.getLayoutParams()).holder = vh;
        }
        while (getChildCount() > holders.size()) {
            removeViewInLayout(getChildAt(holders.size()));
            mudou = true;
        }
        return mudou;
    }

    // ---- measure and layout ----

    private boolean vertical() {
        return layoutManager.orientacao == LinearLayoutManager.VERTICAL;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (adapter != null) sincronizar();
        if (layoutManager == null) {
            setMeasuredDimension(resolveSize(getPaddingLeft() + getPaddingRight(), widthSpec),
                    resolveSize(getPaddingTop() + getPaddingBottom(), heightSpec));
            return;
        }
        boolean vertical = vertical();
        int cruzado = vertical ? widthSpec : heightSpec;
        medirFilhos(MeasureSpec.getSize(cruzado), MeasureSpec.getMode(cruzado), vertical ? heightSpec : widthSpec);
        setMeasuredDimension(resolveSize(vertical ? larguraConteudo : conteudo, widthSpec),
                resolveSize(vertical ? conteudo : larguraConteudo, heightSpec));
    }

    /** Measures every item in its line (a line holds spanCount items), with decoration offsets. */
    private void medirFilhos(int tamanhoCruzado, int modoCruzado, int specPrincipal) {
        boolean vertical = vertical();
        int colunas = layoutManager.colunas;
        int padCruzado = vertical ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int padPrincipal = vertical ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
        int espaco = Math.max(0, tamanhoCruzado - padCruzado);
        int n = getChildCount();
        linhas = new int[(n + colunas - 1) / colunas];
        int maiorLinha = 0, linhaCruzada = 0;
        Rect r = new Rect();
        for (int i = 0; i < n; i++) {
            View v = getChildAt(i);
            LayoutParams lp = (LayoutParams) v.getLayoutParams();
            lp.insets.setEmpty();
            for (ItemDecoration d : decoracoes) {
                r.setEmpty();
                d.getItemOffsets(r, v, this, state);
                lp.insets.left += r.left;
                lp.insets.top += r.top;
                lp.insets.right += r.right;
                lp.insets.bottom += r.bottom;
            }
            int usoH = lp.insets.left + lp.insets.right + lp.leftMargin + lp.rightMargin;
            int usoV = lp.insets.top + lp.insets.bottom + lp.topMargin + lp.bottomMargin;
            int coluna = i % colunas;
            int celula = espaco * (coluna + 1) / colunas - espaco * coluna / colunas;
            int specCruzado = specFilho(celula, modoCruzado, vertical ? usoH : usoV,
                    vertical ? lp.width : lp.height, false);
            int specItem = specFilho(MeasureSpec.getSize(specPrincipal), MeasureSpec.getMode(specPrincipal),
                    padPrincipal + (vertical ? usoV : usoH), vertical ? lp.height : lp.width, true);
            if (vertical) v.measure(specCruzado, specItem);
            else v.measure(specItem, specCruzado);
            int principal = vertical ? v.getMeasuredHeight() + usoV : v.getMeasuredWidth() + usoH;
            int cruzadoItem = vertical ? v.getMeasuredWidth() + usoH : v.getMeasuredHeight() + usoV;
            linhas[i / colunas] = Math.max(linhas[i / colunas], principal);
            linhaCruzada = coluna == 0 ? cruzadoItem : linhaCruzada + cruzadoItem;
            maiorLinha = Math.max(maiorLinha, linhaCruzada);
        }
        conteudo = padPrincipal;
        for (int l : linhas) conteudo += l;
        larguraConteudo = maiorLinha + padCruzado;
        cruzadoMedido = tamanhoCruzado;
    }

    /** The child measure spec rule of the real LayoutManager.getChildMeasureSpec. */
    private static int specFilho(int tamanhoPai, int modoPai, int uso, int dimensao, boolean rola) {
        int tamanho = Math.max(0, tamanhoPai - uso);
        if (dimensao >= 0) return MeasureSpec.makeMeasureSpec(dimensao, MeasureSpec.EXACTLY);
        if (rola) {
            if (dimensao == ViewGroup.LayoutParams.MATCH_PARENT && modoPai != MeasureSpec.UNSPECIFIED) {
                return MeasureSpec.makeMeasureSpec(tamanho, modoPai);
            }
            return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        if (dimensao == ViewGroup.LayoutParams.MATCH_PARENT) return MeasureSpec.makeMeasureSpec(tamanho, modoPai);
        return MeasureSpec.makeMeasureSpec(tamanho, modoPai == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST);
    }

    private int maximo() {
        return Math.max(0, conteudo - (vertical() ? getHeight() : getWidth()));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (layoutManager == null || adapter == null) return;
        boolean vertical = vertical();
        int cruzado = vertical ? getWidth() : getHeight();
        if (sincronizar() || cruzado != cruzadoMedido) {
            medirFilhos(cruzado, MeasureSpec.EXACTLY,
                    MeasureSpec.makeMeasureSpec(vertical ? getHeight() : getWidth(), MeasureSpec.EXACTLY));
        }
        deslocamento = Math.max(0, Math.min(deslocamento, maximo()));
        int colunas = layoutManager.colunas;
        int espaco = Math.max(0, cruzado - (vertical ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom()));
        int linha = (vertical ? getPaddingTop() : getPaddingLeft()) - deslocamento;
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            LayoutParams lp = (LayoutParams) v.getLayoutParams();
            int coluna = i % colunas;
            int celula = espaco * coluna / colunas;
            int x, y;
            if (vertical) {
                x = getPaddingLeft() + celula + lp.insets.left + lp.leftMargin;
                y = linha + lp.insets.top + lp.topMargin;
            } else {
                x = linha + lp.insets.left + lp.leftMargin;
                y = getPaddingTop() + celula + lp.insets.top + lp.topMargin;
            }
            v.layout(x, y, x + v.getMeasuredWidth(), y + v.getMeasuredHeight());
            if (coluna == colunas - 1 || i == getChildCount() - 1) linha += linhas[i / colunas];
        }
        int[] vis = visiveis();
        if (vis[0] != primeiroVisivel || vis[1] != ultimoVisivel) {
            primeiroVisivel = vis[0];
            ultimoVisivel = vis[1];
            avisarScroll(0, 0);
        }
    }

    /** First and last adapter positions whose decorated bounds reach into the padded view, and their count. */
    int[] visiveis() {
        int primeiro = NO_POSITION, ultimo = NO_POSITION, quantos = 0;
        if (layoutManager == null) return new int[]{primeiro, ultimo, quantos};
        boolean vertical = vertical();
        int inicio = vertical ? getPaddingTop() : getPaddingLeft();
        int fim = vertical ? getHeight() - getPaddingBottom() : getWidth() - getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            LayoutParams lp = (LayoutParams) v.getLayoutParams();
            int a = vertical ? v.getTop() - lp.insets.top - lp.topMargin : v.getLeft() - lp.insets.left - lp.leftMargin;
            int b = vertical ? v.getBottom() + lp.insets.bottom + lp.bottomMargin : v.getRight() + lp.insets.right + lp.rightMargin;
            if (a < fim && b > inicio) {
                int posicao = getChildAdapterPosition(v);
                if (primeiro == NO_POSITION) primeiro = posicao;
                ultimo = posicao;
                quantos++;
            }
        }
        return new int[]{primeiro, ultimo, quantos};
    }

    private void avisarScroll(int dx, int dy) {
        onScrollChanged(getScrollX(), getScrollY(), getScrollX() - dx, getScrollY() - dy);
        for (int i = ouvintes.size() - 1; i >= 0; i--) ouvintes.get(i).onScrolled(this, dx, dy);
    }

    // ---- finger drags ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return arrastar(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        arrastar(e);
        return layoutManager != null;
    }

    private boolean arrastar(MotionEvent e) {
        if (layoutManager == null) return false;
        float p = vertical() ? e.getY() : e.getX();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                ultimoToque = p;
                break;
            case MotionEvent.ACTION_MOVE:
                int d = (int) (ultimoToque - p);
                if (!arrastando && Math.abs(d) > touchSlop) {
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                    arrastando = true;
                }
                if (arrastando) {
                    ultimoToque = p;
                    scrollBy(d, d);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                arrastando = false;
                break;
        }
        return arrastando;
    }

    // ---- layout params ----

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    public static class LayoutParams extends MarginLayoutParams {
        final Rect insets = new Rect();
        ViewHolder holder;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    // ---- nested API types ----

    public abstract static class Adapter<VH extends ViewHolder> {
        final List<RecyclerView> observadores = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyItemInserted(int position) {
            for (RecyclerView rv : observadores) rv.inserido(position);
        }

        public final void notifyItemRemoved(int position) {
            for (RecyclerView rv : observadores) rv.removido(position);
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    /** Places the items: LinearLayoutManager (a row or a column) and GridLayoutManager (spanCount per line). */
    public abstract static class LayoutManager {
        RecyclerView recyclerView;
        int orientacao = LinearLayoutManager.VERTICAL;
        int colunas = 1;

        /** The items at least partly in view, as the real one has only those attached. */
        public int getChildCount() {
            return recyclerView == null ? 0 : recyclerView.visiveis()[2];
        }

        public int getItemCount() {
            return recyclerView == null || recyclerView.adapter == null ? 0 : recyclerView.adapter.getItemCount();
        }
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    public abstract static class OnScrollListener {
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    public abstract static class ItemAnimator {
    }

    /** Layout-pass information handed to decorations (nothing the app reads). */
    public static class State {
    }
}
