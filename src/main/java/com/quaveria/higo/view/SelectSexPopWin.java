package com.quaveria.higo.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.quaveria.higo.R;

/**
 * Bottom pop-up (layout pop_select_sex) to choose the sex; it reports "男" (male) or "女" (female),
 * the texts PersonalDataActivity shows and maps to 1 / 2.
 */
public class SelectSexPopWin extends PopupWindow implements View.OnClickListener {

	private OnSexSelectedListener mListener;

	public interface OnSexSelectedListener {
		void onSexSelected(String sex);
	}

	public static class Builder {
		private Context context;
		private OnSexSelectedListener listener;

		public Builder(Context context, OnSexSelectedListener listener) {
			this.context = context;
			this.listener = listener;
		}

		public SelectSexPopWin build() {
			return new SelectSexPopWin(this);
		}
	}

	private SelectSexPopWin(Builder builder) {
		// Full-screen and focusable. With the background drawable set below, a back press
		// dismisses it.
		super(LayoutInflater.from(builder.context).inflate(R.layout.pop_select_sex, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		mListener = builder.listener;
		View content = getContentView();
		// A tap on the content outside the buttons also reaches onClick and only dismisses.
		content.setOnClickListener(this);
		content.findViewById(R.id.btn_take_man).setOnClickListener(this);
		content.findViewById(R.id.btn_pick_women).setOnClickListener(this);
		content.findViewById(R.id.btn_cancel).setOnClickListener(this);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void showPopWin(Activity activity) {
		showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		// Every tap closes the pop-up first. btn_take_man reports male, btn_pick_women female, and
		// cancel and the backdrop report nothing.
		dismiss();
		if (v.getId() == R.id.btn_take_man) {
			mListener.onSexSelected("男");
		} else if (v.getId() == R.id.btn_pick_women) {
			mListener.onSexSelected("女");
		}
	}
}
