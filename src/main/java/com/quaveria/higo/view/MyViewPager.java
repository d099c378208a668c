package com.quaveria.higo.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the main tabs and of the guide pages. Pages change by swipe as well as by
 * setCurrentItem (MainActivity keeps its tab bar in step through onPageSelected).
 */
public class MyViewPager extends ViewPager {

	public MyViewPager(Context context) {
		super(context);
	}

	/**
	 * This is the constructor used when the pager is inflated from a layout.
	 */
	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
