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
 * Bottom pop-up (layout pop_select_photo) asking where a picture comes from. The choice is passed
 * as `which` to UploadPictureUtil.goToSelectPicture, which starts the pick with it as request
 * code: 1 = take a photo with the camera, 2 = pick one from the gallery (the callers'
 * onActivityResult crops origUri for 1 and the returned data for 2).
 */
public class SelectPhotosPopWin extends PopupWindow implements View.OnClickListener {

	private static final int TAKE_PHOTO = 0;
	private static final int PICK_PHOTO = 1;

	private OnPhotoSelectedListener mListener;

	public interface OnPhotoSelectedListener {
		void onPhotoSelected(int which);
	}

	public static class Builder {
		private Context context;
		private OnPhotoSelectedListener listener;

		public Builder(Context context, OnPhotoSelectedListener listener) {
			this.context = context;
			this.listener = listener;
		}

		public SelectPhotosPopWin build() {
			return new SelectPhotosPopWin(this);
		}
	}

	private SelectPhotosPopWin(Builder builder) {
		// Full-screen and focusable. With the background drawable set below, a back press
		// dismisses it.
		super(LayoutInflater.from(builder.context).inflate(R.layout.pop_select_photo, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		mListener = builder.listener;
		View content = getContentView();
		// A tap on the content outside the buttons also goes to onClick, which then only
		// dismisses.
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
		// Every tap closes the pop-up first. Cancel and the backdrop report nothing.
		dismiss();
		if (v.getId() == R.id.btn_take_man) {
			mListener.onPhotoSelected(TAKE_PHOTO);
		} else if (v.getId() == R.id.btn_pick_women) {
			mListener.onPhotoSelected(PICK_PHOTO);
		}
	}
}
