package com.quaveria.higo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.quaveria.higo.R;

/**
 * Draws the time left until an end time as day / hour / minute / second / hundredth fields, each
 * followed by its suffix, and counts it down on the main looper after start(millis). The fields,
 * suffixes, sizes and colours come from the R.styleable.CountdownView attributes; by default
 * hours, minutes and seconds are shown as "HH:MM:SS". The highest shown field holds all the time
 * above it (no day field: hours may pass 24).
 */
public class CountdownView extends View {

	/**
	 * Milliseconds per unit, in field order: day, hour, minute, second, hundredth (10 ms). show,
	 * suffixes and the margin arrays use the same indexes.
	 */
	private static final long[] UNITS = { 86400000L, 3600000L, 60000L, 1000L, 10L };

	private final boolean[] show = new boolean[5];
	private final String[] suffixes = new String[5];
	private final float[] suffixLeft = new float[5];
	private final float[] suffixRight = new float[5];

	private boolean hideTimeBg;
	private boolean showDivisionLine;
	private int timeBgColor;
	private int divisionLineColor;
	private float divisionLineSize;
	private float timeBgSize;
	private float timeBgRadius;
	private int suffixGravity;

	private final Paint timePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint suffixPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	private final Handler handler = new Handler(Looper.getMainLooper());
	private long endTime;
	private long remaining;
	private int lastWidth;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			update();
		}
	};

	public CountdownView(Context context) {
		this(context, null);
	}

	public CountdownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CountdownView);
		hideTimeBg = a.getBoolean(R.styleable.CountdownView_isHideTimeBackground, true);
		showDivisionLine = a.getBoolean(R.styleable.CountdownView_isShowTimeBgDivisionLine, false);
		divisionLineColor = a.getColor(R.styleable.CountdownView_timeBgDivisionLineColor, 0xff303030);
		divisionLineSize = a.getDimension(R.styleable.CountdownView_timeBgDivisionLineSize, dp(0.5f));
		timeBgColor = a.getColor(R.styleable.CountdownView_timeBgColor, Color.DKGRAY);
		// 0 lets the cell size follow the text alone.
		timeBgSize = a.getDimension(R.styleable.CountdownView_timeBgSize, 0);
		timeBgRadius = a.getDimension(R.styleable.CountdownView_timeBgRadius, 0);

		timePaint.setFakeBoldText(a.getBoolean(R.styleable.CountdownView_isTimeTextBold, false));
		timePaint.setTextSize(a.getDimension(R.styleable.CountdownView_timeTextSize, sp(12)));
		timePaint.setColor(a.getColor(R.styleable.CountdownView_timeTextColor, Color.BLACK));
		timePaint.setTextAlign(Paint.Align.CENTER);
		suffixPaint.setFakeBoldText(a.getBoolean(R.styleable.CountdownView_isSuffixTextBold, false));
		suffixPaint.setTextSize(a.getDimension(R.styleable.CountdownView_suffixTextSize, sp(12)));
		suffixPaint.setColor(a.getColor(R.styleable.CountdownView_suffixTextColor, Color.BLACK));
		bgPaint.setColor(timeBgColor);

		show[0] = a.getBoolean(R.styleable.CountdownView_isShowDay, false);
		show[1] = a.getBoolean(R.styleable.CountdownView_isShowHour, true);
		show[2] = a.getBoolean(R.styleable.CountdownView_isShowMinute, true);
		show[3] = a.getBoolean(R.styleable.CountdownView_isShowSecond, true);
		show[4] = a.getBoolean(R.styleable.CountdownView_isShowMillisecond, false);

		// A suffix of its own wins; otherwise "suffix" (default ":") goes between two shown fields.
		String common = a.getString(R.styleable.CountdownView_suffix);
		if (common == null) {
			common = ":";
		}
		int[] own = { R.styleable.CountdownView_suffixDay, R.styleable.CountdownView_suffixHour,
				R.styleable.CountdownView_suffixMinute, R.styleable.CountdownView_suffixSecond,
				R.styleable.CountdownView_suffixMillisecond };
		// last is the lowest shown field. The fields before it get the common suffix, and the last
		// gets none, which gives the default "HH:MM:SS".
		int last = -1;
		for (int i = 0; i < 5; i++) {
			if (show[i]) {
				last = i;
			}
		}
		for (int i = 0; i < 5; i++) {
			suffixes[i] = a.getString(own[i]);
			if (suffixes[i] == null) {
				suffixes[i] = i < last ? common : "";
			}
		}

		float lr = a.getDimension(R.styleable.CountdownView_suffixLRMargin, dp(2));
		int[] lefts = { R.styleable.CountdownView_suffixDayLeftMargin, R.styleable.CountdownView_suffixHourLeftMargin,
				R.styleable.CountdownView_suffixMinuteLeftMargin, R.styleable.CountdownView_suffixSecondLeftMargin,
				R.styleable.CountdownView_suffixMillisecondLeftMargin };
		int[] rights = { R.styleable.CountdownView_suffixDayRightMargin, R.styleable.CountdownView_suffixHourRightMargin,
				R.styleable.CountdownView_suffixMinuteRightMargin, R.styleable.CountdownView_suffixSecondRightMargin, -1 };
		for (int i = 0; i < 5; i++) {
			suffixLeft[i] = a.getDimension(lefts[i], lr);
			suffixRight[i] = rights[i] < 0 ? lr : a.getDimension(rights[i], lr);
		}
		// Suffix position: 0 top, 2 bottom, any other value (default 1) centred in the cell.
		suffixGravity = a.getInt(R.styleable.CountdownView_suffixGravity, 1);
		a.recycle();
	}

	/** Starts counting down millis from now; zero or less shows all fields at zero. */
	public void start(long millis) {
		handler.removeCallbacks(tick);
		// elapsedRealtime does not move when the wall clock is changed, so setting the device time
		// leaves the count as it is.
		endTime = SystemClock.elapsedRealtime() + millis;
		update();
		requestLayout();
	}

	private void update() {
		remaining = Math.max(0, endTime - SystemClock.elapsedRealtime());
		if (remaining > 0) {
			// With hundredths shown, the next tick comes in 10 ms. Otherwise it comes at the next
			// whole second: with 5 250 ms left it waits 250 ms, and at 5 000 the step of 0 becomes
			// 1000.
			long step = show[4] ? 10 : remaining % 1000;
			handler.postDelayed(tick, step == 0 ? 1000 : step);
		}
		// Widths change with the digits, e.g. days going from 10 to 9, so a new layout is asked
		// for only when the content width differs from the one measured.
		if (contentWidth() != lastWidth) {
			requestLayout();
		}
		invalidate();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Ticks are dropped on detach. update recomputes from endTime, so time spent detached
		// still counts.
		if (remaining > 0) {
			handler.removeCallbacks(tick);
			update();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(tick);
		super.onDetachedFromWindow();
	}

	/** The text of field i for the time now remaining. */
	private String fieldText(int i) {
		long rest = remaining;
		// rest is what lies under the nearest shown higher field. With none shown, the field holds
		// the whole time: 26 h without a day field shows hour 26.
		for (int j = i - 1; j >= 0; j--) {
			if (show[j]) {
				rest = remaining % UNITS[j];
				break;
			}
		}
		long v = rest / UNITS[i];
		// Days are not padded; other fields get at least two digits, e.g. 7 as "07".
		return i == 0 ? String.valueOf(v) : (v < 10 ? "0" + v : String.valueOf(v));
	}

	private float cellWidth(String text) {
		float w = timePaint.measureText(text);
		// With a background the cell is at least timeBgSize and 4 dp wider than the text.
		return hideTimeBg ? w : Math.max(timeBgSize, w + dp(4));
	}

	private float cellHeight() {
		Paint.FontMetrics fm = timePaint.getFontMetrics();
		float h = fm.descent - fm.ascent;
		// With a background the cell is at least timeBgSize and 2 dp taller than the text.
		return hideTimeBg ? h : Math.max(timeBgSize, h + dp(2));
	}

	private int contentWidth() {
		float w = 0;
		for (int i = 0; i < 5; i++) {
			if (show[i]) {
				w += cellWidth(fieldText(i));
				// The same sums as in onDraw, so both must change together; an empty suffix adds
				// no margins.
				if (suffixes[i].length() > 0) {
					w += suffixLeft[i] + suffixPaint.measureText(suffixes[i]) + suffixRight[i];
				}
			}
		}
		return (int) Math.ceil(w);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Kept so update can tell when the content width changes.
		lastWidth = contentWidth();
		Paint.FontMetrics fm = suffixPaint.getFontMetrics();
		// The taller of a time cell and a suffix line.
		float h = Math.max(cellHeight(), fm.descent - fm.ascent);
		setMeasuredDimension(resolveSize(lastWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize((int) Math.ceil(h) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float top = getPaddingTop();
		float cellH = cellHeight();
		Paint.FontMetrics tm = timePaint.getFontMetrics();
		Paint.FontMetrics sm = suffixPaint.getFontMetrics();
		// Baseline that centres the time text vertically in the cell.
		float timeBase = top + cellH / 2 - (tm.ascent + tm.descent) / 2;
		float suffixBase;
		if (suffixGravity == 0) {
			suffixBase = top - sm.ascent;
		} else if (suffixGravity == 2) {
			suffixBase = top + cellH - sm.descent;
		} else {
			suffixBase = top + cellH / 2 - (sm.ascent + sm.descent) / 2;
		}
		float x = getPaddingLeft();
		for (int i = 0; i < 5; i++) {
			if (!show[i]) {
				continue;
			}
			String text = fieldText(i);
			float w = cellWidth(text);
			if (!hideTimeBg) {
				rect.set(x, top, x + w, top + cellH);
				canvas.drawRoundRect(rect, timeBgRadius, timeBgRadius, bgPaint);
				if (showDivisionLine) {
					// bgPaint is shared, so its colour goes back to timeBgColor for the next
					// cell's background.
					bgPaint.setColor(divisionLineColor);
					bgPaint.setStrokeWidth(divisionLineSize);
					canvas.drawLine(x, top + cellH / 2, x + w, top + cellH / 2, bgPaint);
					bgPaint.setColor(timeBgColor);
				}
			}
			// timePaint centres the text, so x is the middle of the cell.
			canvas.drawText(text, x + w / 2, timeBase, timePaint);
			x += w;
			if (suffixes[i].length() > 0) {
				x += suffixLeft[i];
				canvas.drawText(suffixes[i], x, suffixBase, suffixPaint);
				x += suffixPaint.measureText(suffixes[i]) + suffixRight[i];
			}
		}
	}

	private float dp(float v) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
	}

	private float sp(float v) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, v, getResources().getDisplayMetrics());
	}
}
