// Stand-in for androidx.recyclerview's LinearLayoutManager: lays the RecyclerView's items out in a
// column (VERTICAL) or a row (HORIZONTAL) and reports the first adapter position in view. Only the
// normal order is laid out (the app passes reverseLayout = false).
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        orientacao = orientation;
    }

    public int findFirstVisibleItemPosition() {
        return recyclerView == null ? RecyclerView.NO_POSITION : recyclerView.visiveis()[0];
    }
}
