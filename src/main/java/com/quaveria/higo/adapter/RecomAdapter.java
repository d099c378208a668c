/*
 * Shows three fixed sort options: value high to low, value low to high, and newest. A tap on an
 * option's text is passed to the listener registered with setOnHolderClickListener as the row
 * position, 0 to 2.
 */
package com.quaveria.higo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveria.higo.R;
import com.quaveria.higo.base.BaseAdapter;
import com.quaveria.higo.utils.ViewHolder;

public class RecomAdapter extends BaseAdapter<Object> {

    private TextView item_recom_tx;
    private String[] itemsName = {"价值（由高到低）","价值（由低到高）","最新"};
    private LinearLayout item_recom_lay;
    private SetHoldOnClick onClick;


    public RecomAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        // Always 3; the inherited list is not used for the count.
        return itemsName.length;
    }

	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_recom, null);
        }
        item_recom_tx = ViewHolder.get(convertView,R.id.item_recom_tx);
        item_recom_lay = ViewHolder.get(convertView,R.id.item_recom_lay);
        item_recom_tx.setText(itemsName[position]);
        item_recom_tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, taps are ignored instead of failing.
                if (onClick != null) {
                    onClick.onclick(position);
                }
            }
        });
        return convertView;
        }

    public interface SetHoldOnClick {
        void onclick(int position);
    }

    public void setOnHolderClickListener(SetHoldOnClick onClick) {
        this.onClick = onClick;
    }
}
