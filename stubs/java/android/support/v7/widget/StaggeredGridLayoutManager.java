// Stand-in for recyclerview-v7's StaggeredGridLayoutManager: lays the RecyclerView's items out in
// spanCount columns (VERTICAL, scrolling down) or spanCount rows (HORIZONTAL, scrolling sideways);
// each line of the grid is as tall (wide) as its largest item.
package android.support.v7.widget;

public class StaggeredGridLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = LinearLayoutManager.HORIZONTAL;
    public static final int VERTICAL = LinearLayoutManager.VERTICAL;

    private final int mSpanCount;
    private final int mOrientation;

    public StaggeredGridLayoutManager(int spanCount, int orientation) {
        mSpanCount = spanCount;
        mOrientation = orientation;
    }

    @Override
    int orientation() {
        return mOrientation;
    }

    @Override
    int spanCount() {
        return mSpanCount;
    }
}
