/*
 * ListView adapter for recently drawn goods, showing a cover image, winner portrait, winner name,
 * purchase count, price and draw time for each entry. getView reuses or inflates an
 * item_newset_goods row, looks up its views through ViewHolder.get and fills them from the entry
 * at that position. Missing images fall back to built-in drawables. changeDatas swaps the list and
 * redraws.
 */
package com.quaveria.higo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaveria.higo.R;
import com.quaveria.higo.bean.WinningGoodsBean;
import com.quaveria.higo.utils.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ZuixinjiexiaoAdapter extends BaseAdapter {
	private Activity act;
	private LayoutInflater inflater;
	private List<WinningGoodsBean.DataEntity.ListEntity> datas;

	public ZuixinjiexiaoAdapter(Activity act,
			List<WinningGoodsBean.DataEntity.ListEntity> datas) {
		this.act = act;
		this.datas = datas;
		inflater = LayoutInflater.from(act);
	}

	public void changeDatas(List<WinningGoodsBean.DataEntity.ListEntity> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply its position.
		return position;
	}

	/**
	 * Shared across calls: they point at the current row's views only during one getView.
	 */
	private ImageView image, head;
	private TextView username, times, price, time;
	/**
	 * One formatter is reused for every row and renders in the device's default time zone.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_newset_goods, null);
		}
		image = ViewHolder.get(convertView, R.id.iv_newset_image);
		head = ViewHolder.get(convertView, R.id.newset_user_headimage);
		username = ViewHolder.get(convertView, R.id.newset_user_name);
		times = ViewHolder.get(convertView, R.id.newset_how_times);
		price = ViewHolder.get(convertView, R.id.newset_goods_price);
		time = ViewHolder.get(convertView, R.id.newset_details_time);

		// An empty cover list or a null first entry gets the default image.
		if (datas.get(position).getCover_img().isEmpty() || datas.get(position).getCover_img().get(0) == null) {
			image.setImageResource(R.drawable.account_pic_default);
		} else {
			ImageLoader.getInstance().displayImage(
					"https://www.uploads.example/Public/Uploads/"
							+ datas.get(position).getCover_img().get(0), image);
		}
		// A null portrait uses the head_image drawable instead of building an address from the
		// upload prefix.
		if (datas.get(position).getUid_portrait() == null) {
			head.setImageResource(R.drawable.head_image);
		} else {
			ImageLoader.getInstance().displayImage(
					"https://www.uploads.example/Public/Uploads/"
							+ datas.get(position).getUid_portrait(), head);
		}
		username.setText(datas.get(position).getUser_name());
		times.setText(datas.get(position).getBuy_num());
		price.setText(datas.get(position).getGoods_price());

		// lottery time is given in seconds
		time.setText(sdf.format(new Date(
				Long.parseLong(datas.get(position).getLottery_time()) * 1000)));

		return convertView;
	}

}
