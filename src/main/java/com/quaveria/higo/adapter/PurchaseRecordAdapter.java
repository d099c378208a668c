/*
 * Shows a user's purchase records as list rows, one entry of the inherited list per row, and opens
 * a dialog listing every code of a record when its "all codes" view is tapped. The constructor
 * hands the inherited list to OApi.elist, so both refer to the same list object. getView first
 * rebinds the shared view fields through findview and then fills them, so the two calls must stay
 * in that order. Each tap captures the codes of its own row, not of whichever row was bound last.
 */
package com.quaveria.higo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaveria.higo.R;
import com.quaveria.higo.base.BaseAdapter;
import com.quaveria.higo.bean.GoodsRecordBean_z;
import com.quaveria.higo.net.OApi;
import com.quaveria.higo.utils.EmptyUtil;
import com.quaveria.higo.utils.ViewHolder;
import com.quaveria.higo.view.PurchaseRecordDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PurchaseRecordAdapter extends BaseAdapter<GoodsRecordBean_z.DataEntity.ListEntity> {

    private ImageView record_goods_iv;
    private TextView record_goods_tv;
    private TextView record_price_tv;
    private TextView record_part_in_tv;
    private TextView record_all_code_tv;

    public PurchaseRecordAdapter(Context context) {
        super(context);
        // Assigns the list reference itself, so entries later added to or removed from this list
        // show up through OApi.elist as well.
        OApi.elist=mList;
    }

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_records, null);
        }
        // The view fields are shared by every row, so they must be pointed at this row's views
        // before any text is set on them.
        findview(convertView);
        mList.get(position).getId();
        String goods_name = mList.get(position).getGoods_name();
        String goods_expect = mList.get(position).getExpect();//第几期
        String goods_price=mList.get(position).getGoods_price();
        String buy_money=mList.get(position).getBuy_money();
        List<String> uri=mList.get(position).getCover_img();
        // Declared final so the click listener below keeps this row's codes even after the shared
        // fields are rebound for another row.
        final List<String> codes=mList.get(position).getWinning();
        // An empty buy amount shows "--" rather than a blank, so the participation column never
        // looks unfilled.
        if (!EmptyUtil.isEmpty(buy_money)) {
            record_part_in_tv.setText(buy_money);
        }else{
        	record_part_in_tv.setText("--");
        }
        if (!EmptyUtil.isEmpty(goods_price)) {
            record_price_tv.setText(goods_price);
        }else{
        	record_price_tv.setText("");
        }
        if (!EmptyUtil.isEmpty(goods_name)) {
            // Builds "(第" + issue number + the expect string resource + ")" + name; for example
            // issue 12 and name X give "(第12<expect>)X".
            record_goods_tv.setText("(第"+goods_expect+mContext.getResources().getString(R.string.expect)+")"+goods_name);
        }else{
        	record_goods_tv.setText("");
        }
        // Only the first cover image is loaded; with no images, no load is started for this row.
        if (!EmptyUtil.isEmpty(uri)) {
        	ImageLoader.getInstance().displayImage("https://img.shop.example/Public/Uploads/"
            		+uri.get(0), record_goods_iv);
        }
        record_all_code_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 showDialog(codes);
            }
        });
        return convertView;
    }

	private void findview(View convertView) {
		record_goods_iv = ViewHolder.get(convertView, R.id.record_goods_iv);
        record_goods_tv = ViewHolder.get(convertView, R.id.record_goods_tv);
        record_price_tv = ViewHolder.get(convertView, R.id.record_price_tv);
        record_part_in_tv = ViewHolder.get(convertView, R.id.record_part_in_tv);
        record_all_code_tv = ViewHolder.get(convertView, R.id.record_all_code_tv);
	}

    //弹出全部码dialog
    private void showDialog(List<String> codes) {
        PurchaseRecordDialog d=new PurchaseRecordDialog(mContext,codes);
        // The dialog can't be dismissed with the back key, so it closes only through its own
        // controls.
        d.setCancelable(false);
        d.show();
    }
}
