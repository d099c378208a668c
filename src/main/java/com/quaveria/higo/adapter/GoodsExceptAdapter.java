package com.quaveria.higo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaveria.higo.R;
import com.quaveria.higo.base.BaseAdapter;
import com.quaveria.higo.bean.ExceptBean;
import com.quaveria.higo.utils.ViewHolder;

/**
 * The issues of one goods, one cell per issue: "第{expect}期".
 */
public class GoodsExceptAdapter extends BaseAdapter<ExceptBean.DataEntity> {

    public GoodsExceptAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing the parent with attach false applies the row's layout params without adding
            // the row twice.
            convertView = mInflater.inflate(R.layout.item_prodetail_number, parent, false);
        }
        TextView item_number_tx = ViewHolder.get(convertView, R.id.item_number_tx);
        // Example: expect "12" gives "第12" followed by the R.string.expect text.
        item_number_tx.setText("第" + mList.get(position).getExpect()
                + mContext.getResources().getString(R.string.expect));
        return convertView;
    }
}
