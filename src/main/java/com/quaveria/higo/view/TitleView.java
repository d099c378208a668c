package com.quaveria.higo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaveria.higo.R;

/**
 * Title bar of a screen (layout view_title): a centred title and an image button on either side.
 * The side images stay hidden until one is set.
 */
public class TitleView extends RelativeLayout {
	private View mLayout;
	private TextView mTitle;
	private ImageView mLeftImage;
	private ImageView mRightImage;

	public TitleView(Context context) {
		this(context, null);
	}

	public TitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The layout is attached to this view, so its views are found with findViewById on this
		// view.
		LayoutInflater.from(context).inflate(R.layout.view_title, this, true);
		mLayout = findViewById(R.id.view_title_lay);
		mTitle = (TextView) findViewById(R.id.view_title_tx);
		mLeftImage = (ImageView) findViewById(R.id.view_left_back);
		mRightImage = (ImageView) findViewById(R.id.view_right_img);
	}

	public void setTitleText(String text, int color) {
		mTitle.setText(text);
		// color is a colour value, not a resource id.
		mTitle.setTextColor(color);
	}

	/** Background colour of the bar. */
	public void setTitleBack(int color) {
		mLayout.setBackgroundColor(color);
	}

	public void setLeftImage(int resId) {
		// Setting an image also shows it. Nothing here hides it again.
		mLeftImage.setImageResource(resId);
		mLeftImage.setVisibility(View.VISIBLE);
	}

	public void setRightImage(int resId) {
		mRightImage.setImageResource(resId);
		mRightImage.setVisibility(View.VISIBLE);
	}

	public void setOnLeftClickListener(View.OnClickListener l) {
		// The listener goes on the image alone, so only taps on the image count.
		mLeftImage.setOnClickListener(l);
	}

	public void setOnRightClickListener(View.OnClickListener l) {
		mRightImage.setOnClickListener(l);
	}
}
