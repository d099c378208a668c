/*
 * Binds won-goods records to list rows through a plain android.widget.BaseAdapter that keeps its
 * own list and inflater. The caller passes the list at construction and can swap it with
 * changeDatas, which triggers a redraw. getView reads the entry at the position and points the
 * shared view fields at the row through findView. It then fills in winner name, purchase count,
 * price, formatted lottery time, cover and portrait. getCount, getItem and getItemId return fixed
 * values: 0, null and 0.
 */
package com.quaveria.higo.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveria.higo.R;
import com.quaveria.higo.bean.WinningGoodsBean;
import com.quaveria.higo.utils.DateTimeTools;
import com.quaveria.higo.utils.ViewHolder;
import com.quaveria.higo.view.CustomDigitalClock;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NewsetContentAdapter2 extends BaseAdapter {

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

	private List<WinningGoodsBean.DataEntity.ListEntity> datas;
	private LayoutInflater inflater;
	private Activity act;

	/**
	 * The Context must be an Activity, or the cast throws ClassCastException. The inflater is
	 * taken from that Activity.
	 */
	public NewsetContentAdapter2(Context mContext, List<WinningGoodsBean.DataEntity.ListEntity> datas) {
		act = (Activity) mContext;
		this.datas = datas;
		inflater = LayoutInflater.from(act);
	}

	/**
	 * Keeps the caller's list reference rather than a copy, so later changes to that list show up
	 * on the next bind. notifyDataSetChanged then asks any attached list view to redraw.
	 */
	public void changeDatas(List<WinningGoodsBean.DataEntity.ListEntity> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A row is inflated only when the list offers no recycled view. With a null parent, the
		// root's layout attributes have no parent to resolve against.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_newset_goods, null);
		}
		findView(convertView);
		// datas is used as given. A null list, or a position past its end, throws here.
		String id = datas.get(position).getGoods_id();
		String goodsName = datas.get(position).getGoods_name();
		String price = datas.get(position).getGoods_price();
		String date = datas.get(position).getLottery_time();
		String userName = datas.get(position).getUser_name();
		String buyNum = datas.get(position).getBuy_num();
		List<String> uri = datas.get(position).getCover_img();
		String headImg = datas.get(position).getUid_portrait();
		// Values are set without empty checks, so every bind replaces what a recycled row showed
		// before.
		newset_user_name.setText(userName);
		newset_how_times.setText(buyNum);
		newset_goods_price.setText(price);
		newset_details_time.setText(DateTimeTools.formatSeconds(date));
		// An empty cover list shows no cover image; the portrait is appended without any check,
		// so a null becomes the text "null".
		ImageLoader.getInstance().displayImage("https://www.shop.example/Public/Uploads/" + (uri.isEmpty() ? "" : uri.get(0)), iv_newset_image);
		ImageLoader.getInstance().displayImage("https://www.shop.example/Public/Uploads/" + headImg, userHeadImg);
		return convertView;
	}

	/**
	 * Resolves the twelve row views by id into the shared fields. They keep pointing at this row
	 * until the next getView call overwrites them.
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
