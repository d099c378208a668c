/*
 * Shows the user's delivery addresses and routes the per-row actions elsewhere: setting the
 * default address and deleting one go to the two listeners passed in, and editing starts
 * AddReceiptAddressActivity with the address's details as extras. getView rebinds the shared view
 * fields through findView, fills them from the entry, styles the default marker, then sets three
 * click handlers that each capture this row's id. Deletion is reported only after the user
 * confirms it in a ConfirmDialog.
 */
package com.quaveria.higo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaveria.higo.R;
import com.quaveria.higo.activity.AddReceiptAddressActivity;
import com.quaveria.higo.base.BaseAdapter;
import com.quaveria.higo.bean.GetAddressInfoBean;
import com.quaveria.higo.utils.ViewHolder;
import com.quaveria.higo.view.ConfirmDialog;

public class ReceiptAddressAdapter extends BaseAdapter<GetAddressInfoBean.DataEntity>{

	private TextView adress_adp_name;
	private TextView adress_adp_phone;
	private TextView adress_adp_detail;
	private TextView adress_adp_default;
	private RelativeLayout adress_adp_edit_lay;
	private RelativeLayout adress_adp_delete_lay;
	private Activity context;
	private OnAddressDeleteListener onAddressDeleteListener;
	private OnDefaultAddressChange addressChangelistener;
	private RelativeLayout defaultLay;
	/**
	 * The context must be an Activity, because it is cast to one; any other Context fails with a
	 * ClassCastException here.
	 */
	public ReceiptAddressAdapter(Context context,OnDefaultAddressChange addressChangelistener,OnAddressDeleteListener onAddressDeleteListener) {
		super(context);
		this.context=(Activity) context;
		this.addressChangelistener= addressChangelistener;
		this.onAddressDeleteListener = onAddressDeleteListener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_receipt_address, null);
		}
		
		findView(convertView);
		final String id= mList.get(position).getId();
		final String consignee = mList.get(position).getConsignee();
		final String address = mList.get(position).getAddress();
		String phone = mList.get(position).getPhone();
		final String default_address = mList.get(position).getDefault_address();
		
		adress_adp_name.setText(consignee);
		adress_adp_phone.setText(phone);
		adress_adp_detail.setText(address);
		
		// "0" and "" both mean not default and get the grey style, "1" gets the red style, and any
		// other value applies neither. A null value throws a NullPointerException on equals.
		if (default_address.equals("0")||default_address.equals("")) {
			//设置非默认样式
			int color= Color.parseColor("#666666");
			int img=R.drawable.s_dui1;
			setDifferenceImg(adress_adp_default,color,img);
		}
		if(default_address.equals("1")) {
			//设置默认样式
			int color= Color.parseColor("#c31d29");
			int img=R.drawable.s_dui2;
			setDifferenceImg(adress_adp_default,color,img);
		}
		
		defaultLay.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Only reports the id; changing the default and refreshing the list are up to the
				// listener.
				addressChangelistener.onDefaultAddressChange(id);
			}});

		//编辑按钮的点击
		adress_adp_edit_lay.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Passes the position so editAddress can read this row's fields from the inherited
				// list.
				editAddress(id, position);
			}});
		//删除按钮的点击
		adress_adp_delete_lay.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				final ConfirmDialog confirmDialog = new ConfirmDialog(context, "确定删除？", "确定", "取消");
				confirmDialog.show();
				confirmDialog.setCancelable(false);
				// The listener is attached after show(), which still works because the dialog's
				// buttons can only be tapped once it is on screen.
				confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface(){
					@Override
					public void doConfirm() {
						// The delete is reported before the dialog is dismissed; the adapter
						// itself removes nothing from its list.
						onAddressDeleteListener.onAddressDelete(id);
						confirmDialog.dismiss();
					}
					@Override
					public void doCancel() {
						confirmDialog.dismiss();
					}});
			}});
		return convertView;
	}

	private void findView(View convertView) {
		adress_adp_name = ViewHolder.get(convertView, R.id.adress_adp_name);
		adress_adp_phone = ViewHolder.get(convertView, R.id.adress_adp_phone);
		adress_adp_detail = ViewHolder.get(convertView, R.id.adress_adp_detail);
		adress_adp_default = ViewHolder.get(convertView, R.id.adress_adp_default);
		adress_adp_edit_lay = ViewHolder.get(convertView, R.id.adress_adp_edit_lay);
		adress_adp_delete_lay = ViewHolder.get(convertView, R.id.adress_adp_delete_lay);
		defaultLay = ViewHolder.get(convertView, R.id.defaultLay);
	}

	/**
	 * Colours the text and puts the icon to the left of it. setCompoundDrawables draws a drawable
	 * at its own bounds, so they are set to the drawable's minimum size first; without that the
	 * icon would have empty bounds and stay invisible.
	 */
	private void setDifferenceImg(TextView tv, int color, int img) {
		tv.setTextColor(color);
		Drawable drawable= tv.getResources().getDrawable(img);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
		tv.setCompoundDrawables(drawable, null, null, null);
	}
	
	public interface OnDefaultAddressChange{
		void onDefaultAddressChange(String addressId);
	}
	
	public interface OnAddressDeleteListener {
		 void onAddressDelete(String addressId);
	}
	
	/**
	 * Starts the edit screen with the address id, name and phone plus isEdit=true, all read from
	 * the inherited list at position pos. The street address isn't passed.
	 */
	private void editAddress(String id, int pos) {
		Intent intent=new Intent(mContext, AddReceiptAddressActivity.class);
		intent.putExtra("id", mList.get(pos).getId());
		intent.putExtra("name", mList.get(pos).getConsignee());
		intent.putExtra("phone", mList.get(pos).getPhone());
		intent.putExtra("isEdit", true);
		mContext.startActivity(intent);
	
	}
}
