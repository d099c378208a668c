package com.quaveria.higo.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaveria.higo.R;

/**
 * Loading dialog (layout progress_dialog): a frame animation (animRes, an animation-list) that
 * runs while the dialog is shown, and a message under it.
 */
public class CustomProgressDialog extends Dialog {

	private AnimationDrawable animation;

	public CustomProgressDialog(Context context, String message, int animRes) {
		super(context, R.style.theme_dialog_alert);
		setContentView(R.layout.progress_dialog);
		ImageView loadingIv = (ImageView) findViewById(R.id.loadingIv);
		loadingIv.setBackgroundResource(animRes);
		// A background set from an animation-list is an AnimationDrawable. Any other kind of
		// resource makes this cast fail.
		animation = (AnimationDrawable) loadingIv.getBackground();
		((TextView) findViewById(R.id.loadingTv)).setText(message);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The animation runs only between onStart and onStop, that is, while the dialog is shown.
		animation.start();
	}

	@Override
	protected void onStop() {
		animation.stop();
		super.onStop();
	}
}
