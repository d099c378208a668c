package com.quaveria.higo.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quaveria.higo.R;

/**
 * A question with a confirm and a cancel button (layout dialog_exit). The buttons only report to
 * the listener; the caller dismisses the dialog.
 */
public class ConfirmDialog extends Dialog {

	private ClickListenerInterface clickListenerInterface;

	public interface ClickListenerInterface {
		void doConfirm();

		void doCancel();
	}

	public ConfirmDialog(Context context, String title, String confirmText, String cancelText) {
		super(context, R.style.theme_dialog_alert);
		setContentView(R.layout.dialog_exit);
		((TextView) findViewById(R.id.dialog_exit_title)).setText(title);
		TextView confirm = (TextView) findViewById(R.id.dialog_exit_yes);
		TextView cancel = (TextView) findViewById(R.id.dialog_exit_cancel);
		confirm.setText(confirmText);
		cancel.setText(cancelText);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a listener the tap does nothing, and the dialog stays open.
				if (clickListenerInterface != null) {
					clickListenerInterface.doConfirm();
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListenerInterface != null) {
					clickListenerInterface.doCancel();
				}
			}
		});
	}

	/**
	 * May be set after construction; the buttons read it at tap time.
	 */
	public void setClicklistener(ClickListenerInterface clickListenerInterface) {
		this.clickListenerInterface = clickListenerInterface;
	}
}
