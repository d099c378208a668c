/*
 * Loading dialog whose layout and text view are looked up by resource name at run time, with
 * optional custom text.
 */
package com.nordetia.sdk.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.nordetia.sdk.util.ResourceUtils;

public class NetProgressDialog extends AlertDialog {
	private Context mContext;
	private String dialogText;

	public NetProgressDialog(Context context, String dialogText) {
		super(context);
		mContext = context;
		this.dialogText = dialogText;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(ResourceUtils.getLayout(mContext, "fan_dialog_view"));
		TextView text_loading = (TextView) findViewById(ResourceUtils.getId(
				mContext, "fan_text_loading"));
		// With null text, the layout's own default text stays in place.
		if (dialogText != null) {
			text_loading.setText(dialogText);
		}
	}

	@Override
	public void dismiss() {
		// When the dialog was built with a null context, dismiss does nothing and the dialog stays
		// up.
		if (mContext != null) {
			super.dismiss();
		}
	}
}
