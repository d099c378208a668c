package com.quaveria.higo.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quaveria.higo.R;

/**
 * Asks for a number of shares (layout dialog_car_number): a title, a number field filled with the
 * current number, a confirm and a cancel button. Confirm hands the field to the listener, which
 * checks it and dismisses the dialog.
 */
public class CarNumberDialog extends Dialog {

	private ClickListenerInterface clickListenerInterface;

	public interface ClickListenerInterface {
		void doConfirm(EditText etNumber);

		void doCancel();
	}

	public CarNumberDialog(Context context, String title, String confirmText, String cancelText,
			String currentNumber) {
		super(context, R.style.theme_dialog_alert);
		setContentView(R.layout.dialog_car_number);
		((TextView) findViewById(R.id.dialog_exit_title)).setText(title);
		final EditText number = (EditText) findViewById(R.id.dialog_car_num_et);
		number.setText(currentNumber);
		// Puts the cursor after the current number.
		number.setSelection(number.getText().length());
		TextView confirm = (TextView) findViewById(R.id.dialog_exit_yes);
		TextView cancel = (TextView) findViewById(R.id.dialog_exit_cancel);
		confirm.setText(confirmText);
		cancel.setText(cancelText);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a listener the tap does nothing, and the dialog stays open.
				if (clickListenerInterface != null) {
					// The field itself is passed, so the listener can read its text and act on the
					// field.
					clickListenerInterface.doConfirm(number);
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListenerInterface != null) {
					// Cancel does not dismiss by itself either; the listener must do it.
					clickListenerInterface.doCancel();
				}
			}
		});
	}

	public void setClicklistener(ClickListenerInterface clickListenerInterface) {
		this.clickListenerInterface = clickListenerInterface;
	}
}
