/*
 * Shows a fixed four-row menu in a list. Each row takes its label from msgs and its icon from
 * images at the same index, and only the third row shows an extra view. All content is built in,
 * so nothing is read from the base adapter's item list.
 */
package com.quaveria.higo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveria.higo.R;
import com.quaveria.higo.base.BaseAdapter;
import com.quaveria.higo.utils.ViewHolder;

public class MyPurchaseAdapter extends BaseAdapter<Object> {

	private TextView itemName;
	private ImageView itemImag;
	private View itemView;
	/**
	 * msgs and images are parallel arrays. getCount follows msgs.length, so images needs at least
	 * as many entries or getView throws ArrayIndexOutOfBoundsException.
	 */
	private String[] msgs = { "夺宝记录", "获得商品", "晒单记录", "我的账户" };
	private int[] images = { R.drawable.me1, R.drawable.me2, R.drawable.me3, R.drawable.me4 };
	private LinearLayout record_layout;

	public MyPurchaseAdapter(Context context) {
		super(context);
	}

	@Override
	public int getCount() {
		return msgs.length;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.itme_my_purchase, null);
		}
		itemImag = ViewHolder.get(convertView, R.id.iv_icon1);
		itemName = ViewHolder.get(convertView, R.id.tv_icon1);
		itemView = ViewHolder.get(convertView, R.id.item_view);
		record_layout = ViewHolder.get(convertView, R.id.record_layout);
		// Visibility is set in both branches because a recycled row can come back in the other
		// state. Position 2 is the third row.
		if (position == 2) {
			itemView.setVisibility(View.VISIBLE);
		} else {
			itemView.setVisibility(View.GONE);
		}
		itemName.setText(msgs[position]);
		itemImag.setBackgroundResource(images[position]);
		return convertView;
	}

}
