/*
 * Binds won-goods records to list rows: winner name, purchase count, price, formatted lottery
 * time, first cover image and the winner's portrait. getView inflates a row when none is recycled,
 * points the shared view fields at it via findView, reads the values from the mList entry at the
 * position, and fills the views. Both images load through the Universal Image Loader singleton,
 * with a shared upload base path placed before the stored file name.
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
import com.quaveria.higo.bean.WinningGoodsBean;
import com.quaveria.higo.utils.DateTimeTools;
import com.quaveria.higo.utils.ViewHolder;
import com.quaveria.higo.view.CustomDigitalClock;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NewsetContentAdapter extends BaseAdapter<WinningGoodsBean.DataEntity.ListEntity> {

	private TextView newset_goods_name;
	private ImageView iv_newset_tips;
	private ImageView iv_newset_limits;
	private ImageView iv_newset_image;
	// 暂时未用到
	private CustomDigitalClock newset_counts;
	private TextView newset_user_name;
	private TextView newset_goods_price;
	private TextView newset_how_times;
	private TextView newset_details_time;
	private LinearLayout newset_times_layout;
	private LinearLayout newset_date_layout;
	private ImageView userHeadImg;

	public NewsetContentAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflating with a null parent leaves the row's root layout attributes with no parent to
		// resolve against.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_newset_goods, null);
		}
		// findView fills the view fields from the row; it must run before any of them is used
		// below.
		findView(convertView);
		// Every value comes from the same mList entry. The position must lie below the adapter's
		// count or get throws.
		String id = mList.get(position).getGoods_id();
		String goodsName = mList.get(position).getGoods_name();
		String price = mList.get(position).getGoods_price();
		String date = mList.get(position).getLottery_time();
		String userName = mList.get(position).getUser_name();
		String buyNum = mList.get(position).getBuy_num();
		List<String> uri = mList.get(position).getCover_img();
		String headImg = mList.get(position).getUid_portrait();
		// Text values are set exactly as read, with no empty check, so a recycled row always shows
		// the current item's values.
		newset_user_name.setText(userName);
		newset_how_times.setText(buyNum);
		newset_goods_price.setText(price);
		// Lottery time is formatted by DateTimeTools.formatSeconds before display.
		newset_details_time.setText(DateTimeTools.formatSeconds(date));
		// uri.get(0) throws if the cover list is null; an empty one shows no cover image.
		ImageLoader.getInstance().displayImage("https://www.shop.example/Public/Uploads/" + (uri.isEmpty() ? "" : uri.get(0)), iv_newset_image);
		// The portrait name is appended as-is, so a null portrait gives a path that ends in
		// "null".
		ImageLoader.getInstance().displayImage("https://www.shop.example/Public/Uploads/" + headImg, userHeadImg);
		return convertView;
	}

	/**
	 * Resolves twelve views by id into the shared fields, overwriting the ones from the previously
	 * bound row.
	 */
	private void findView(View v) {
		iv_newset_tips = ViewHolder.get(v, R.id.iv_newset_tips);
		iv_newset_limits = ViewHolder.get(v, R.id.iv_newset_limits);
		iv_newset_image = ViewHolder.get(v, R.id.iv_newset_image);
		newset_goods_name = ViewHolder.get(v, R.id.newset_goods_name);
		newset_user_name = ViewHolder.get(v, R.id.newset_user_name);
		newset_how_times = ViewHolder.get(v, R.id.newset_how_times);
		newset_goods_price = ViewHolder.get(v, R.id.newset_goods_price);
		newset_details_time = ViewHolder.get(v, R.id.newset_details_time);
		newset_times_layout = ViewHolder.get(v, R.id.newset_times_layout);
		newset_date_layout = ViewHolder.get(v, R.id.newset_date_layout);
		newset_counts = ViewHolder.get(v, R.id.newset_counts);
		userHeadImg = ViewHolder.get(v, R.id.newset_user_headimage);
	}
}
