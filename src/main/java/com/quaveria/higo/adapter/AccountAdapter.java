/*
 * Binds account history entries to list rows, showing each entry's type, its time formatted by
 * DateTimeTools.formatSeconds, and its amount with a yuan sign in front. Any field that EmptyUtil
 * reports as empty shows "--" instead. A row is inflated only when no recycled view is offered.
 */
package com.quaveria.higo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaveria.higo.R;
import com.quaveria.higo.base.BaseAdapter;
import com.quaveria.higo.bean.MyAccountBean;
import com.quaveria.higo.utils.DateTimeTools;
import com.quaveria.higo.utils.EmptyUtil;
import com.quaveria.higo.utils.ViewHolder;

public class AccountAdapter extends BaseAdapter<MyAccountBean.DataEntity.ListEntity> {

	/**
	 * These views belong to whichever row was bound last, because every getView call overwrites
	 * them.
	 */
	private TextView item_account_time;
	private TextView item_account_type;
	private TextView item_account_amount;

	public AccountAdapter(Context context) {
		super(context);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_my_account, null);
		}
		item_account_time = ViewHolder.get(convertView,
				R.id.item_account_time);
		item_account_type = ViewHolder.get(convertView,
				R.id.item_account_type);
		item_account_amount = ViewHolder.get(convertView,
				R.id.item_account_amount);
		// All three values are read from the same entry, so one row always shows a single record.
		String type = mList.get(position).getType();
		String time = mList.get(position).getTime();
		String affect_money = mList.get(position).getAffect_money();
		if(!EmptyUtil.isEmpty(type)){
			item_account_type.setText(type+"");
		}else{
			item_account_type.setText("--");
		}
		if(!EmptyUtil.isEmpty(time)){
			item_account_time.setText(DateTimeTools.formatSeconds(time));
		}else{
			item_account_time.setText("--");
		}
		if(!EmptyUtil.isEmpty(affect_money)){
			item_account_amount.setText("￥"+affect_money);
		}else{
			item_account_amount.setText("--");
		}
		return convertView;
	}
}
