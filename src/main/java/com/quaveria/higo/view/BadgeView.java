package com.quaveria.higo.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A count shown in a red bubble over the top right corner of a target view. The target is put
 * into a FrameLayout that takes its place (and layout params) in its parent; the badge lies in the
 * same frame over it. The badge starts hidden; show() makes it visible with its current count.
 */
public class BadgeView extends TextView {

	private int badgeCount;

	public BadgeView(Context context, View target) {
		super(context);
		float density = getResources().getDisplayMetrics().density;
		setTextColor(Color.WHITE);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		setGravity(Gravity.CENTER);
		// 18 dp high, at least 18 dp wide, radius 9 dp: a circle for one digit, a pill for more.
		setMinWidth((int) (18 * density));
		setPadding((int) (5 * density), 0, (int) (5 * density), 0);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.RED);
		bg.setCornerRadius(9 * density);
		// setBackgroundDrawable rather than setBackground, which needs API 16.
		setBackgroundDrawable(bg);
		setBadgeCount(0);
		setVisibility(View.GONE);

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, (int) (18 * density), Gravity.TOP | Gravity.RIGHT);
		setLayoutParams(lp);
		// The target must already have a parent. The frame takes its index and layout params, so
		// the layout around it keeps its shape.
		ViewGroup parent = (ViewGroup) target.getParent();
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams targetLp = target.getLayoutParams();
		// Removed first, since a view can have only one parent.
		parent.removeView(target);
		FrameLayout container = new FrameLayout(context);
		parent.addView(container, index, targetLp);
		container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// Added after the target, so it is drawn over it.
		container.addView(this);
	}

	/** Distance of the badge from the right and the top edge of the target, in dp. */
	public void setBadgeMargin(int horizontal, int vertical) {
		float density = getResources().getDisplayMetrics().density;
		// These are the FrameLayout params set in the constructor.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
		lp.rightMargin = (int) (horizontal * density);
		lp.topMargin = (int) (vertical * density);
		setLayoutParams(lp);
	}

	public void setBadgeCount(int count) {
		badgeCount = count;
		// Any int is shown as it is, 0 and negatives included; the visibility is left unchanged.
		setText(String.valueOf(count));
	}

	public int getBadgeCount() {
		return badgeCount;
	}

	public void increment(int n) {
		setBadgeCount(badgeCount + n);
	}

	public void decrement(int n) {
		setBadgeCount(badgeCount - n);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}
}
