package com.quaveria.higo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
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
 * ListView with a pull-to-refresh header (layout xlistview_header) and a "load more" footer
 * (layout xlistview_footer). Pulling the top down past the header's height and letting go calls
 * onRefresh; pulling the end up, or tapping the footer, calls onLoadMore. Header and footer are
 * always rows of the list (the header is position 0) but take no item clicks; they show only
 * when enabled. The listener ends a refresh / load with stopRefresh / stopLoadMore.
 */
public class XListView extends ListView {

	/**
	 * Finger travel is divided by this, so a 90 px drag changes the header or footer by 50 px.
	 */
	private static final float OFFSET_RATIO = 1.8f;
	/**
	 * Shared by header and footer: normal, ready (a release would trigger), loading.
	 */
	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_LOADING = 2;

	private IXListViewListener mListener;
	private float mLastY = -1;

	private View mHeaderContent;
	private ImageView mHeaderArrow;
	private ProgressBar mHeaderProgress;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private int mHeaderFullHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mRefreshing;

	private View mFooterView;
	private View mFooterInner;
	private ProgressBar mFooterProgress;
	private TextView mFooterHint;
	private int mFooterPull;
	private int mPullLoadDelta;
	private boolean mEnablePullLoad;
	private boolean mLoading;
	private boolean mFooterAdded;

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		float density = getResources().getDisplayMetrics().density;
		// Header height (60 dp) past which a release refreshes. It is also the height held while
		// refreshing.
		mHeaderFullHeight = (int) (60 * density);
		// Footer pull past 50 dp makes a release load more. At density 3 that is 150 px.
		mPullLoadDelta = (int) (50 * density);

		View header = inflater.inflate(R.layout.xlistview_header, null);
		mHeaderContent = header.findViewById(R.id.xlistview_header_content);
		mHeaderArrow = (ImageView) header.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgress = (ProgressBar) header.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		setHeaderHeight(0);
		// Not selectable, so the header takes no item clicks and stays at position 0.
		addHeaderView(header, null, false);

		mFooterView = inflater.inflate(R.layout.xlistview_footer, null);
		// Hiding this first child instead of the footer keeps the footer row in the list while
		// loading is off.
		mFooterInner = ((LinearLayout) mFooterView).getChildAt(0);
		mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		// Loading more starts off until setPullLoadEnable(true).
		setPullLoadEnable(false);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// the footer goes after the items, so it is added once, with the first adapter
		if (!mFooterAdded) {
			mFooterAdded = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// INVISIBLE keeps the content's layout height, unlike GONE.
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			mFooterInner.setVisibility(View.VISIBLE);
			setFooterState(STATE_NORMAL);
			// Each enable sets a new listener, replacing the last one.
			mFooterView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		} else {
			mFooterInner.setVisibility(View.GONE);
			// setOnClickListener makes the view clickable even for null, so clickable is cleared
			// afterwards.
			mFooterView.setOnClickListener(null);
			mFooterView.setClickable(false);
		}
	}

	public void stopRefresh() {
		// Acts only while a refresh runs, so a stray call leaves the header and its time
		// untouched.
		if (mRefreshing) {
			mRefreshing = false;
			setHeaderHeight(0);
			setHeaderState(STATE_NORMAL);
			mHeaderTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date()));
		}
	}

	public void stopLoadMore() {
		// Acts only while a load runs.
		if (mLoading) {
			mLoading = false;
			setFooterState(STATE_NORMAL);
		}
	}

	private void startRefresh() {
		mRefreshing = true;
		setHeaderState(STATE_LOADING);
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	private void startLoadMore() {
		// Refuses a second load while one runs, and any load while disabled. Both tap and release
		// end up here.
		if (mLoading || !mEnablePullLoad) {
			return;
		}
		mLoading = true;
		setFooterState(STATE_LOADING);
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	private int getHeaderHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
		lp.height = Math.max(0, height);
		mHeaderContent.setLayoutParams(lp);
	}

	private void setHeaderState(int state) {
		mHeaderArrow.setVisibility(state == STATE_LOADING ? View.INVISIBLE : View.VISIBLE);
		mHeaderArrow.setRotation(state == STATE_READY ? 180 : 0);
		mHeaderProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
		mHeaderHint.setText(state == STATE_LOADING ? R.string.xlistview_header_hint_loading
				: state == STATE_READY ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
	}

	private void setFooterPull(int pull) {
		// The footer's bottom padding stands for the pull, clamped at 0.
		mFooterPull = Math.max(0, pull);
		mFooterView.setPadding(0, 0, 0, mFooterPull);
	}

	private void setFooterState(int state) {
		mFooterProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
		mFooterHint.setVisibility(state == STATE_LOADING ? View.INVISIBLE : View.VISIBLE);
		mFooterHint.setText(state == STATE_READY ? R.string.xlistview_footer_hint_ready
				: R.string.xlistview_footer_hint_normal);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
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
			// The header pull takes priority and applies only at the top. Once the header is open
			// an upward drag shrinks it.
			if (mEnablePullRefresh && getFirstVisiblePosition() == 0 && (getHeaderHeight() > 0 || deltaY > 0)) {
				setHeaderHeight(getHeaderHeight() + (int) (deltaY / OFFSET_RATIO));
				if (!mRefreshing) {
					setHeaderState(getHeaderHeight() > mHeaderFullHeight ? STATE_READY : STATE_NORMAL);
				}
				setSelection(0);
			} else if (mEnablePullLoad && !mLoading && getLastVisiblePosition() == getCount() - 1
					&& (mFooterPull > 0 || deltaY < 0)) {
				setFooterPull(mFooterPull - (int) (deltaY / OFFSET_RATIO));
				setFooterState(mFooterPull > mPullLoadDelta ? STATE_READY : STATE_NORMAL);
			}
			break;
		default:
			mLastY = -1;
			// Up, cancel and any other action end the gesture.
			if (getHeaderHeight() > 0) {
				// A release past full height refreshes unless a refresh is already running. The
				// header then holds full height while refreshing, otherwise it collapses.
				if (mEnablePullRefresh && !mRefreshing && getHeaderHeight() > mHeaderFullHeight) {
					startRefresh();
				}
				setHeaderHeight(mRefreshing ? mHeaderFullHeight : 0);
			}
			if (mFooterPull > 0) {
				// A release past mPullLoadDelta loads, which shows the loading look. Otherwise the
				// hint resets. Either way the padding returns to 0.
				if (mEnablePullLoad && mFooterPull > mPullLoadDelta) {
					startLoadMore();
				} else {
					setFooterState(STATE_NORMAL);
				}
				setFooterPull(0);
			}
			break;
		}
		// The list still gets every event, so normal scrolling goes on alongside the pull.
		return super.onTouchEvent(ev);
	}
}
