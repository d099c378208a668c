package com.quaveria.higo.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager that moves on to the next page every interval (after the last page it goes back to the
 * first) once startAutoScroll was called.
 */
public class AutoScrollViewPager extends ViewPager {

	private long interval = 3000;
	private boolean autoScroll;
	/**
	 * Main looper, because setCurrentItem has to run on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	private final Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			// With one page or none nothing moves, but the task keeps rescheduling itself, so
			// pages added later start scrolling.
			if (adapter != null && adapter.getCount() > 1) {
				// With 3 pages: 0, 1, 2, then back to 0.
				setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
			}
			handler.postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Time between two page changes, in milliseconds. */
	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void startAutoScroll() {
		autoScroll = true;
		// Removing first leaves a single queued task, so a second call does not double the speed.
		handler.removeCallbacks(scrollTask);
		handler.postDelayed(scrollTask, interval);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// autoScroll is never cleared, so scrolling starts again every time the view is
		// reattached.
		if (autoScroll) {
			startAutoScroll();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Dropping the queued task stops the handler from holding the detached view.
		handler.removeCallbacks(scrollTask);
		super.onDetachedFromWindow();
	}
}
