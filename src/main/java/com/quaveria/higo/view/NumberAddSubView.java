package com.quaveria.higo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveria.higo.R;

/**
 * A number between minValue and maxValue with a "-" and a "+" button (layout widet_num_add_sub).
 * The buttons change the number by one within the bounds and then report the new value; a tap on
 * the number reports it too (the cart opens its number dialog then). The value is read back from
 * the number field, so a text a listener writes there counts.
 */
public class NumberAddSubView extends LinearLayout implements View.OnClickListener {

	private TextView mEtxtNum;
	private Button mBtnAdd;
	private Button mBtnSub;
	/**
	 * Defaults are from 1 with no upper bound, unless the attributes set other bounds.
	 */
	private int minValue = 1;
	private int maxValue = Integer.MAX_VALUE;
	private OnButtonClickListener onButtonClickListener;
	private OnTextClickListener onTextClickListener;

	public interface OnButtonClickListener {
		void onButtonAddClick(View view, int value, TextView mEtxtNum);

		void onButtonSubClick(View view, int value, TextView mEtxtNum);
	}

	public interface OnTextClickListener {
		void onTextClick(View view, int value, TextView mEtxtNum);
	}

	public NumberAddSubView(Context context) {
		this(context, null);
	}

	public NumberAddSubView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.widet_num_add_sub, this, true);
		mEtxtNum = (TextView) findViewById(R.id.etxt_num);
		mBtnAdd = (Button) findViewById(R.id.btn_add);
		mBtnSub = (Button) findViewById(R.id.btn_sub);
		mBtnAdd.setOnClickListener(this);
		mBtnSub.setOnClickListener(this);
		mEtxtNum.setOnClickListener(this);

		int value = minValue;
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NumberAddSubView);
			minValue = a.getInt(R.styleable.NumberAddSubView_minValue, minValue);
			maxValue = a.getInt(R.styleable.NumberAddSubView_maxValue, maxValue);
			// minValue is read first, so a missing value falls back to the minimum from the
			// attributes rather than to 1.
			value = a.getInt(R.styleable.NumberAddSubView_value, minValue);
			if (a.hasValue(R.styleable.NumberAddSubView_editBackground)) {
				mEtxtNum.setBackgroundDrawable(a.getDrawable(R.styleable.NumberAddSubView_editBackground));
			}
			if (a.hasValue(R.styleable.NumberAddSubView_buttonAddBackgroud)) {
				mBtnAdd.setBackgroundDrawable(a.getDrawable(R.styleable.NumberAddSubView_buttonAddBackgroud));
			}
			if (a.hasValue(R.styleable.NumberAddSubView_buttonSubBackgroud)) {
				mBtnSub.setBackgroundDrawable(a.getDrawable(R.styleable.NumberAddSubView_buttonSubBackgroud));
			}
			// The TypedArray must not be read after recycle.
			a.recycle();
		}
		// The first value is shown as given; it is not checked against the bounds.
		setValue(value);
	}

	public int getValue() {
		String text = mEtxtNum.getText().toString().trim();
		// An empty field counts as the minimum.
		return text.length() == 0 ? minValue : Integer.parseInt(text);
	}

	public void setValue(int value) {
		mEtxtNum.setText(String.valueOf(value));
	}

	public void setMaxValue(int maxValue) {
		// Only the bound changes. The value already shown is not brought within it.
		this.maxValue = maxValue;
	}

	public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
		this.onButtonClickListener = onButtonClickListener;
	}

	public void setOnTextClickListener(OnTextClickListener onTextClickListener) {
		this.onTextClickListener = onTextClickListener;
	}

	@Override
	public void onClick(View v) {
		// Read from the field, so any text a listener wrote there earlier is the starting point.
		int value = getValue();
		if (v.getId() == R.id.btn_add) {
			// At the bound the value stays the same, but the listener is still called with it.
			if (value < maxValue) {
				setValue(++value);
			}
			if (onButtonClickListener != null) {
				onButtonClickListener.onButtonAddClick(v, value, mEtxtNum);
			}
		} else if (v.getId() == R.id.btn_sub) {
			if (value > minValue) {
				setValue(--value);
			}
			if (onButtonClickListener != null) {
				onButtonClickListener.onButtonSubClick(v, value, mEtxtNum);
			}
		} else if (v.getId() == R.id.etxt_num) {
			if (onTextClickListener != null) {
				onTextClickListener.onTextClick(v, value, mEtxtNum);
			}
		}
	}
}
