// Stand-in for androidx.recyclerview's GridLayoutManager: a LinearLayoutManager that puts spanCount
// items side by side in each line, every span an equal share of the RecyclerView's width (or height
// when HORIZONTAL).
package androidx.recyclerview.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        colunas = spanCount;
    }
}
