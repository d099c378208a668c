package com.quaveria.higo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quaveria.higo.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * ListView with a pull-to-refresh header (layout pull_to_refresh_head, always row 0, no item
 * clicks) and, once setCanLoadMore(true), a "load more" footer (layout pull_to_refresh_load_more):
 * pulling the top down past the header's height and letting go calls onRefresh; scrolling to the
 * end of the list or tapping the footer calls onLoadMore. onRefreshComplete / onLoadMoreComplete
 * end them.
 */
public class MyListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Finger travel is divided by this, so the header grows slower than the finger: a 90 px drag
	 * adds 50 px.
	 */
	private static final float OFFSET_RATIO = 1.8f;

	private OnRefreshListener mRefreshListener;
	private OnLoadMoreListener mLoadMoreListener;
	/**
	 * -1 means no gesture is being tracked. onTouchEvent then takes the current position as the
	 * start.
	 */
	private float mLastY = -1;

	private View mHeadContent;
	private ImageView mArrow;
	private ProgressBar mProgress;
	private TextView mTips;
	private TextView mLastUpdated;
	private int mHeadFullHeight;
	private boolean mRefreshing;

	private View mFooterView;
	private TextView mLoadMore;
	private boolean mCanLoadMore;
	private boolean mLoading;
	private boolean mFooterAdded;

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	public MyListView(Context context) {
		this(context, null);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		// Header height (60 dp) past which a release starts a refresh. It is also the height held
		// while refreshing. At density 2 it is 120 px.
		mHeadFullHeight = (int) (60 * getResources().getDisplayMetrics().density);

		View head = inflater.inflate(R.layout.pull_to_refresh_head, null);
		mHeadContent = head.findViewById(R.id.head_contentLayout);
		mArrow = (ImageView) head.findViewById(R.id.head_arrowImageView);
		mProgress = (ProgressBar) head.findViewById(R.id.head_progressBar);
		mTips = (TextView) head.findViewById(R.id.head_tipsTextView);
		mLastUpdated = (TextView) head.findViewById(R.id.head_lastUpdatedTextView);
		// The header starts collapsed. It shows only while it is pulled or a refresh runs.
		setHeadHeight(0);
		// Not selectable, so the header row takes no item clicks. It stays at position 0, which
		// the touch code relies on.
		addHeaderView(head, null, false);

		mFooterView = inflater.inflate(R.layout.pull_to_refresh_load_more, null);
		mLoadMore = (TextView) mFooterView.findViewById(R.id.load_more);
		mLoadMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		mLoadMore.setVisibility(View.GONE);
		setOnScrollListener(this);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer is added only once, with the first adapter, so later setAdapter calls do not
		// add it again.
		if (!mFooterAdded) {
			mFooterAdded = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setOnRefreshListener(OnRefreshListener l) {
		mRefreshListener = l;
	}

	public void setOnLoadListener(OnLoadMoreListener l) {
		mLoadMoreListener = l;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		mCanLoadMore = canLoadMore;
		// Only the text is hidden. The footer row itself stays in the list.
		mLoadMore.setVisibility(canLoadMore ? View.VISIBLE : View.GONE);
	}

	public void onRefreshComplete() {
		mRefreshing = false;
		setHeadHeight(0);
		setHeadState(false, false);
		mLastUpdated.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date()));
	}

	public void onLoadMoreComplete() {
		mLoading = false;
		mLoadMore.setText(R.string.xlistview_footer_hint_normal);
	}

	private void startLoadMore() {
		// Blocks a second load while one runs. Only onLoadMoreComplete clears mLoading.
		if (!mCanLoadMore || mLoading) {
			return;
		}
		mLoading = true;
		mLoadMore.setText(R.string.xlistview_header_hint_loading);
		if (mLoadMoreListener != null) {
			mLoadMoreListener.onLoadMore();
		}
	}

	private int getHeadHeight() {
		return mHeadContent.getLayoutParams().height;
	}

	private void setHeadHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeadContent.getLayoutParams();
		// An upward drag can go below zero, so the height is clamped at 0.
		lp.height = Math.max(0, height);
		mHeadContent.setLayoutParams(lp);
	}

	private void setHeadState(boolean ready, boolean refreshing) {
		mArrow.setVisibility(refreshing ? View.INVISIBLE : View.VISIBLE);
		mArrow.setRotation(ready ? 180 : 0);
		mProgress.setVisibility(refreshing ? View.VISIBLE : View.INVISIBLE);
		mTips.setText(refreshing ? R.string.refreshing : ready ? R.string.release_to_refresh : R.string.pull_to_refresh);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// reaching the end of the list loads the next page
		if (scrollState == SCROLL_STATE_IDLE && getCount() > 0 && getLastVisiblePosition() == getCount() - 1) {
			// getCount includes the header and footer rows, so this fires once the footer row is
			// on screen and the list is at rest.
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// If no down was seen, the first event of the gesture becomes the start point.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Only when the list is at its top. Once the header is open, an upward drag shrinks
			// it. Otherwise only a downward drag opens it.
			if (getFirstVisiblePosition() == 0 && (getHeadHeight() > 0 || deltaY > 0)) {
				setHeadHeight(getHeadHeight() + (int) (deltaY / OFFSET_RATIO));
				if (!mRefreshing) {
					// While a refresh runs, the header keeps its refreshing look.
					setHeadState(getHeadHeight() > mHeadFullHeight, false);
				}
				// Keeps the list pinned to the top while the header resizes.
				setSelection(0);
			}
			break;
		// Up, cancel and any other action end the gesture.
		default:
			mLastY = -1;
			if (getHeadHeight() > 0) {
				// A release past full height starts a refresh unless one is already running. The
				// header then stays at full height while refreshing, otherwise it collapses.
				if (!mRefreshing && getHeadHeight() > mHeadFullHeight) {
					mRefreshing = true;
					setHeadState(false, true);
					if (mRefreshListener != null) {
						mRefreshListener.onRefresh();
					}
				}
				setHeadHeight(mRefreshing ? mHeadFullHeight : 0);
			}
			break;
		}
		// The list still gets every event, so normal scrolling goes on alongside the pull.
		return super.onTouchEvent(ev);
	}
}
