/*
 * Builds ten rows from item_my_yunb for a ListView. Each getView reuses or inflates a row, then
 * looks up its four text views through ViewHolder.get into shared fields. No text is set, so the
 * rows show the layout's own content.
 */
package com.quaveria.higo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaveria.higo.R;
import com.quaveria.higo.base.BaseAdapter;
import com.quaveria.higo.utils.ViewHolder;

public class YunBAdapter extends BaseAdapter<Object> {
    private TextView item_yunb_times, item_yunb_actions, item_influence_yunb,item_influence_jifen;
    public YunBAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        // Fixed count: the list always has ten rows and is not backed by any data.
        return 10;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_my_yunb, null);
        }

        // These fields are overwritten on every call and so only ever point at the most recently
        // requested row's views.
        item_yunb_times=ViewHolder.get(convertView,R.id.item_yunb_times);
        item_yunb_actions=ViewHolder.get(convertView,R.id.item_yunb_actions);
        item_influence_yunb=ViewHolder.get(convertView,R.id.item_influence_yunb);
        item_influence_jifen=ViewHolder.get(convertView,R.id.item_influence_jifen);
        return convertView;
    }
}
