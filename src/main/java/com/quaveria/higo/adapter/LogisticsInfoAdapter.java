/*
 * Fills rows of a list with logistics trace entries, showing each entry's station and accept time,
 * from the mList that BaseAdapter provides.
 */
package com.quaveria.higo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaveria.higo.R;
import com.quaveria.higo.base.BaseAdapter;
import com.quaveria.higo.bean.KuaiDiBean;
import com.quaveria.higo.utils.ViewHolder;

public class LogisticsInfoAdapter extends BaseAdapter<KuaiDiBean.DataEntity.TracesEntity> {
    private TextView logistics_where;
    private TextView logistics_times_dot;

    public LogisticsInfoAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given and inflates a new one only when there is
        // none.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_logistics_info, null);
        }
        // The looked-up views go into instance fields, which are overwritten on every call.
        logistics_where = ViewHolder.get(convertView, R.id.logistics_where);
        logistics_times_dot = ViewHolder.get(convertView, R.id.logistics_times_dot);
        // Each row shows the station text in one view and its accept time in the other.
        String acceptTime = mList.get(position).getAcceptTime();
        String acceptStation = mList.get(position).getAcceptStation();
        logistics_where.setText(acceptStation);
        logistics_times_dot.setText(acceptTime);
        return convertView;
    }

}
