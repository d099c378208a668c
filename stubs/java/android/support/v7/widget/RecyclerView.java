// Stand-in for recyclerview-v7's RecyclerView: a scrolling list that creates and binds one item view
// (a direct child) per adapter position and lays them out as its LayoutManager says: a vertical or
// horizontal list, or a grid of spanCount columns (vertical) or rows (horizontal). No recycling: every
// item has its view. notify* calls rebind at once. Drags and flings along the list scroll it; the
// OnScrollListener hears onScrolled for every scroll and the IDLE/DRAGGING/SETTLING state changes.
// ItemDecorations give per-item offsets and draw under the items.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private Adapter mAdapter;
    private LayoutManager mLayout;
    private final List<ViewHolder> mHolders = new ArrayList<ViewHolder>();
    private final List<ItemDecoration> mDecorations = new ArrayList<ItemDecoration>();
    private OnScrollListener mScrollListener;
    private int mScrollState = SCROLL_STATE_IDLE;
    private boolean mBinding;
    private final State mState = new State();
    private int mContentMain; // extent along the list, padding included

    private final OverScroller mScroller;
    private VelocityTracker mVelocity;
    private final int mTouchSlop, mMinFling, mMaxFling;
    private float mLastX, mLastY;
    private boolean mDragging;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScroller = new OverScroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMinFling = vc.getScaledMinimumFlingVelocity();
        mMaxFling = vc.getScaledMaximumFlingVelocity();
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.mObservers.remove(this);
        }
        removeAllViews();
        mHolders.clear();
        mAdapter = adapter;
        if (adapter != null) {
            adapter.mObservers.add(this);
        }
        // Every position is created and bound now; recyclerview-v7 waits for the next layout and
        // binds only items on screen.
        rebuild();
    }

    public void setLayoutManager(LayoutManager layout) {
        if (mLayout != null) {
            mLayout.mRecyclerView = null;
        }
        mLayout = layout;
        if (layout != null) {
            layout.mRecyclerView = this;
        }
        scrollTo(0, 0);
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    public void addItemDecoration(ItemDecoration decor) {
        mDecorations.add(decor);
        setWillNotDraw(false);
        requestLayout();
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mScrollListener = listener;
    }

    // ---- items ----

    @SuppressWarnings("unchecked")
    private void rebuild() {
        // A notify call made while binding is dropped here; recyclerview-v7 throws
        // IllegalStateException when notified while it computes a layout.
        if (mBinding) {
            return; // every position is being bound already
        }
        mBinding = true;
        try {
            int n = mAdapter == null ? 0 : mAdapter.getItemCount();
            while (mHolders.size() > n) {
                removeViewAt(mHolders.size() - 1);
                mHolders.remove(mHolders.size() - 1);
            }
            for (int i = 0; i < n; i++) {
                int type = mAdapter.getItemViewType(i);
                ViewHolder h = i < mHolders.size() ? mHolders.get(i) : null;
                if (h == null || h.mViewType != type) {
                    ViewHolder created = mAdapter.onCreateViewHolder(this, type);
                    created.mViewType = type;
                    if (h != null) {
                        removeViewAt(i);
                        mHolders.set(i, created);
                    } else {
                        mHolders.add(created);
                    }
                    addView(created.itemView, i);
                    h = created;
                }
                mAdapter.onBindViewHolder(h, i);
            }
        } finally {
            mBinding = false;
        }
        requestLayout();
        invalidate();
    }

    @SuppressWarnings("unchecked")
    private void itemChanged(int position) {
        if (mBinding || position < 0 || position >= mHolders.size()) {
            return;
        }
        if (mAdapter.getItemViewType(position) != mHolders.get(position).mViewType) {
            rebuild();
            return;
        }
        mAdapter.onBindViewHolder(mHolders.get(position), position);
        requestLayout();
    }

    private void itemRemoved(int position) {
        if (mBinding || position < 0 || position >= mHolders.size()) {
            return;
        }
        removeViewAt(position);
        mHolders.remove(position);
        requestLayout();
        invalidate();
    }

    /** Index of the last item lying wholly inside the view, -1 if none. */
    int findLastCompletelyVisible() {
        int last = -1;
        for (int i = 0; i < mHolders.size(); i++) {
            View v = mHolders.get(i).itemView;
            if (v.getVisibility() == GONE) {
                continue;
            }
            int left = v.getLeft() - getScrollX(), top = v.getTop() - getScrollY();
            if (left >= 0 && top >= 0 && left + v.getWidth() <= getWidth() && top + v.getHeight() <= getHeight()) {
                last = i;
            }
        }
        return last;
    }

    // ---- measure and layout ----

    private boolean vertical() {
        // With no LayoutManager, this stub still lays items out as a vertical list;
        // recyclerview-v7 skips layout and shows no items.
        return mLayout == null || mLayout.orientation() == LinearLayoutManager.VERTICAL;
    }

    private int spans() {
        return mLayout == null ? 1 : Math.max(1, mLayout.spanCount());
    }

    private Rect decorInsets(View child) {
        Rect insets = ((LayoutParams) child.getLayoutParams()).mDecorInsets;
        insets.setEmpty();
        Rect r = new Rect();
        for (ItemDecoration d : mDecorations) {
            r.setEmpty();
            d.getItemOffsets(r, child, this, mState);
            insets.left += r.left;
            insets.top += r.top;
            insets.right += r.right;
            insets.bottom += r.bottom;
        }
        return insets;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        boolean vert = vertical();
        int span = spans();
        int crossSpec = vert ? widthSpec : heightSpec, mainSpec = vert ? heightSpec : widthSpec;
        int padCross = vert ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int padMain = vert ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
        boolean crossKnown = MeasureSpec.getMode(crossSpec) != MeasureSpec.UNSPECIFIED;
        int cell = Math.max(0, MeasureSpec.getSize(crossSpec) - padCross) / span;
        int mainAvail = MeasureSpec.getMode(mainSpec) == MeasureSpec.UNSPECIFIED ? -1
                : Math.max(0, MeasureSpec.getSize(mainSpec) - padMain);
        int mainTotal = 0, maxCross = 0;
        for (int i = 0; i < mHolders.size(); i += span) {
            int rowMain = 0;
            for (int j = i; j < Math.min(mHolders.size(), i + span); j++) {
                View c = mHolders.get(j).itemView;
                if (c.getVisibility() == GONE) {
                    continue;
                }
                LayoutParams lp = (LayoutParams) c.getLayoutParams();
                Rect d = decorInsets(c);
                int usedW = lp.leftMargin + lp.rightMargin + d.left + d.right;
                int usedH = lp.topMargin + lp.bottomMargin + d.top + d.bottom;
                int crossDim = vert ? lp.width : lp.height, mainDim = vert ? lp.height : lp.width;
                int cSpec = getChildMeasureSpec(crossKnown ? MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), vert ? usedW : usedH, crossDim);
                int mSpec;
                if (mainDim >= 0) {
                    mSpec = MeasureSpec.makeMeasureSpec(mainDim, MeasureSpec.EXACTLY);
                } else if (mainDim == LayoutParams.MATCH_PARENT && mainAvail >= 0) {
                    mSpec = MeasureSpec.makeMeasureSpec(Math.max(0, mainAvail - (vert ? usedH : usedW)), MeasureSpec.EXACTLY);
                } else {
                    mSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                }
                c.measure(vert ? cSpec : mSpec, vert ? mSpec : cSpec);
                rowMain = Math.max(rowMain, vert ? c.getMeasuredHeight() + usedH : c.getMeasuredWidth() + usedW);
                maxCross = Math.max(maxCross, vert ? c.getMeasuredWidth() + usedW : c.getMeasuredHeight() + usedH);
            }
            mainTotal += rowMain;
        }
        mContentMain = mainTotal + padMain;
        int crossSize = crossKnown ? MeasureSpec.getSize(crossSpec) : maxCross * span + padCross;
        int mainSize = resolveSize(mContentMain, mainSpec);
        setMeasuredDimension(vert ? crossSize : mainSize, vert ? mainSize : crossSize);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean vert = vertical();
        int span = spans();
        int cell = vert ? (getWidth() - getPaddingLeft() - getPaddingRight()) / span
                : (getHeight() - getPaddingTop() - getPaddingBottom()) / span;
        int main = vert ? getPaddingTop() : getPaddingLeft();
        for (int i = 0; i < mHolders.size(); i += span) {
            int rowMain = 0;
            for (int j = i; j < Math.min(mHolders.size(), i + span); j++) {
                View c = mHolders.get(j).itemView;
                if (c.getVisibility() == GONE) {
                    continue;
                }
                LayoutParams lp = (LayoutParams) c.getLayoutParams();
                Rect d = lp.mDecorInsets;
                int cross = (j - i) * cell;
                int left = (vert ? getPaddingLeft() + cross : main) + lp.leftMargin + d.left;
                int top = (vert ? main : getPaddingTop() + cross) + lp.topMargin + d.top;
                c.layout(left, top, left + c.getMeasuredWidth(), top + c.getMeasuredHeight());
                rowMain = Math.max(rowMain, vert ? c.getMeasuredHeight() + lp.topMargin + lp.bottomMargin + d.top + d.bottom
                        : c.getMeasuredWidth() + lp.leftMargin + lp.rightMargin + d.left + d.right);
            }
            main += rowMain;
        }
        scrollToClamped(vert ? getScrollY() : getScrollX());
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        for (ItemDecoration d : mDecorations) {
            d.onDraw(c, this, mState);
        }
    }

    // ---- scrolling ----

    private int maxScroll() {
        return Math.max(0, mContentMain - (vertical() ? getHeight() : getWidth()));
    }

    /**
     * Scrolling here moves the view's own scroll offset, so getScrollY() reports it.
     * recyclerview-v7 keeps that at 0, moves its children instead and ignores scrollTo.
     */
    private void scrollToClamped(int pos) {
        pos = Math.max(0, Math.min(pos, maxScroll()));
        if (vertical()) {
            scrollTo(0, pos);
        } else {
            scrollTo(pos, 0);
        }
    }

    @Override
    public void scrollBy(int x, int y) {
        scrollToClamped(vertical() ? getScrollY() + y : getScrollX() + x);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollListener != null) {
            mScrollListener.onScrolled(this, l - oldl, t - oldt);
        }
    }

    private void setScrollState(int state) {
        if (state != mScrollState) {
            mScrollState = state;
            if (mScrollListener != null) {
                mScrollListener.onScrollStateChanged(this, state);
            }
        }
    }

    private boolean track(MotionEvent e) {
        if (mVelocity == null) {
            mVelocity = VelocityTracker.obtain();
        }
        mVelocity.addMovement(e);
        boolean vert = vertical();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = e.getX();
                mLastY = e.getY();
                if (!mScroller.isFinished()) { // catch a fling
                    mScroller.abortAnimation();
                    removeCallbacks(mFlinger);
                    mDragging = true;
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float delta = vert ? mLastY - e.getY() : mLastX - e.getX();
                if (!mDragging && Math.abs(delta) > mTouchSlop && maxScroll() > 0) {
                    mDragging = true;
                    delta -= Math.signum(delta) * mTouchSlop;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                if (mDragging) {
                    scrollToClamped((vert ? getScrollY() : getScrollX()) + (int) delta);
                    mLastX = e.getX();
                    mLastY = e.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean fling = false;
                if (mDragging && e.getActionMasked() == MotionEvent.ACTION_UP) {
                    mVelocity.computeCurrentVelocity(1000, mMaxFling);
                    int v = (int) -(vert ? mVelocity.getYVelocity() : mVelocity.getXVelocity());
                    if (Math.abs(v) > mMinFling) {
                        int pos = vert ? getScrollY() : getScrollX();
                        mScroller.fling(vert ? 0 : pos, vert ? pos : 0, vert ? 0 : v, vert ? v : 0,
                                0, vert ? 0 : maxScroll(), 0, vert ? maxScroll() : 0);
                        fling = true;
                        setScrollState(SCROLL_STATE_SETTLING);
                        postOnAnimation(mFlinger);
                    }
                }
                if (!fling) {
                    setScrollState(SCROLL_STATE_IDLE);
                }
                mDragging = false;
                mVelocity.recycle();
                mVelocity = null;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return track(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        track(e);
        return true;
    }

    // moves a fling on, one animation frame at a time
    private final Runnable mFlinger = new Runnable() {
        @Override
        public void run() {
            if (mScroller.computeScrollOffset()) {
                scrollToClamped(vertical() ? mScroller.getCurrY() : mScroller.getCurrX());
                postOnAnimation(this);
            } else {
                setScrollState(SCROLL_STATE_IDLE);
            }
        }
    };

    // ---- layout params ----

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    public static class LayoutParams extends MarginLayoutParams {
        final Rect mDecorInsets = new Rect();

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

    // ---- nested types ----

    public static abstract class Adapter<VH extends ViewHolder> {
        final List<RecyclerView> mObservers = new ArrayList<RecyclerView>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            for (RecyclerView rv : new ArrayList<RecyclerView>(mObservers)) {
                rv.rebuild();
            }
        }

        public final void notifyItemChanged(int position) {
            for (RecyclerView rv : new ArrayList<RecyclerView>(mObservers)) {
                rv.itemChanged(position);
            }
        }

        public final void notifyItemRemoved(int position) {
            for (RecyclerView rv : new ArrayList<RecyclerView>(mObservers)) {
                rv.itemRemoved(position);
            }
        }
    }

    public static abstract class ViewHolder {
        public final View itemView;
        int mViewType;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public static abstract class LayoutManager {
        RecyclerView mRecyclerView;

        /** LinearLayoutManager.VERTICAL or HORIZONTAL: the direction the list runs and scrolls. */
        abstract int orientation();

        /** Items side by side across the list. */
        abstract int spanCount();

        public int getItemCount() {
            Adapter a = mRecyclerView == null ? null : mRecyclerView.mAdapter;
            return a == null ? 0 : a.getItemCount();
        }
    }

    public static abstract class ItemDecoration {
        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    /** Passed to ItemDecorations; carries nothing here. */
    public static class State {
    }

    public static abstract class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }
}
