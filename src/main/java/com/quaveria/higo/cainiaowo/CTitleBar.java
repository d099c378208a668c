/*
 * Title bar view that inflates its own layout into itself and looks up a title text and a
 * right-hand button; only the button is exposed, through a click-listener setter, a text setter or
 * direct access.
 */
package com.quaveria.higo.cainiaowo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaveria.higo.R;

/**
 * TitleBar
 */
public class CTitleBar extends RelativeLayout {
	private TextView mTextTitle;
	private Button   mRightButton;

	public CTitleBar(Context context) {
		this(context, null);
	}

	public CTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Attaching to this view makes the inflated title and button its children, so the two
		// lookups below find them.
		LayoutInflater.from(context).inflate(R.layout.ctitle_bar, this, true);
		mTextTitle = (TextView) findViewById(R.id.ctoolbar_title);
		mRightButton = (Button) findViewById(R.id.ctoolbar_rightButton);
	}

	public void setRightButtonOnClickListener(View.OnClickListener li) {
		mRightButton.setOnClickListener(li);
	}

	public void setRightButtonText(CharSequence text) {
		mRightButton.setText(text);
		// Setting text also makes the button visible.
		mRightButton.setVisibility(View.VISIBLE);
	}

	public Button getRightButton() {
		return mRightButton;
	}
}
