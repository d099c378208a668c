// Stand-in for recyclerview-v7's LinearLayoutManager: makes the RecyclerView a vertical list
// (one item per row) and tells which item is the last one wholly on screen.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    public LinearLayoutManager(Context context) {
    }

    public int findLastCompletelyVisibleItemPosition() {
        return mRecyclerView == null ? -1 : mRecyclerView.findLastCompletelyVisible();
    }

    @Override
    int orientation() {
        return VERTICAL;
    }

    @Override
    int spanCount() {
        return 1;
    }
}
