/*
 * Lists the fixed recharge amounts 50, 100, 200 and 500, one radio button per row. The row count
 * comes from the amounts array, not from the inherited list, so data put into that list never
 * changes what is shown here.
 */
package com.quaveria.higo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.quaveria.higo.R;
import com.quaveria.higo.base.BaseAdapter;
import com.quaveria.higo.utils.ViewHolder;

public class RecargeAdapter extends BaseAdapter<Object> {

    private RadioButton recarge_select;
    private String []amounts={"50","100","200","500"};
    public RecargeAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        // Always 4, whatever the inherited list holds.
        return amounts.length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_recarge_adp, null);
        }
        // The radio button is found again on every bind, so a recycled row takes on the label of
        // its new position.
        recarge_select = ViewHolder.get(convertView,R.id.btn_0);
        recarge_select.setText(amounts[position]);
        return convertView;
    }
}
