package com.quaveria.higo.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveria.higo.R;

import java.util.List;

/**
 * Lists all codes of one purchase (layout dialog_purchase_record, one item_record_dialog row per
 * code); its close text dismisses it.
 */
public class PurchaseRecordDialog extends Dialog {

	public PurchaseRecordDialog(Context context, List<String> codes) {
		super(context, R.style.theme_dialog_alert);
		setContentView(R.layout.dialog_purchase_record);
		LinearLayout lay = (LinearLayout) findViewById(R.id.dialog_codes_lay);
		LayoutInflater inflater = LayoutInflater.from(context);
		// An empty list gives a dialog with only the close text.
		for (String code : codes) {
			// Inflated against the container without attaching it, so the row keeps the layout
			// params from item_record_dialog. addView then attaches it.
			View row = inflater.inflate(R.layout.item_record_dialog, lay, false);
			((TextView) row.findViewById(R.id.codes_in_dialog)).setText(code);
			lay.addView(row);
		}
		findViewById(R.id.dialog_cancle_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
