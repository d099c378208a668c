package com.quaveria.higo.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A digital clock: shows the time of day as HH:mm:ss and renews it every second while it is
 * attached to a window.
 */
public class CustomDigitalClock extends TextView {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			long now = System.currentTimeMillis();
			setText(format.format(new Date(now)));
			// Delays to the next whole second so the text changes on the second: at a time ending
			// in .300 s the delay is 1000 - 300 = 700 ms.
			handler.postDelayed(this, 1000 - now % 1000);
		}
	};

	public CustomDigitalClock(Context context) {
		super(context);
	}

	public CustomDigitalClock(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Drops any pending tick first, so attaching again never leaves two loops running. run()
		// shows the time at once and schedules the next tick.
		handler.removeCallbacks(tick);
		tick.run();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Ends the loop so no tick is left queued for a view that is no longer in a window.
		handler.removeCallbacks(tick);
		super.onDetachedFromWindow();
	}
}
