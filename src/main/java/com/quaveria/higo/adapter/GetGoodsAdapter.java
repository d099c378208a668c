/*
 * Binds won-goods records to rows that show the cover image (via xUtils BitmapUtils), the period
 * text, price, lottery time and courier code, and routes row clicks. The share label opens
 * SharDetailActivity when shares is "y", or ToShowOrderActivity when it is "n". The logistics
 * label opens LogisticsInfoActivity with the courier code, courier key and image URI. The row's
 * views are looked up again in findview on each bind and kept in shared fields.
 */
package com.quaveria.higo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveria.higo.R;
import com.quaveria.higo.activity.LogisticsInfoActivity;
import com.quaveria.higo.activity.SharDetailActivity;
import com.quaveria.higo.activity.ToShowOrderActivity;
import com.quaveria.higo.base.BaseAdapter;
import com.quaveria.higo.bean.GetgoodsAllBean;
import com.quaveria.higo.bean.ShowOrderEntity;
import com.quaveria.higo.utils.DateTimeTools;
import com.quaveria.higo.utils.PrefUtils;
import com.quaveria.higo.utils.ViewHolder;
import com.lidroid.xutils.BitmapUtils;

/**
 * 得到商品界面
 */
public class GetGoodsAdapter extends BaseAdapter<GetgoodsAllBean.DataEntity.ListEntity> {

	/**
	 * These fields hold the row bound last; each getView call overwrites them through findview.
	 */
	private ImageView get_goods_iv;// 商品图片
	private TextView get_goods_tv;// 商品名称
	private TextView get_price_tv;// 商品价格
	private TextView get_konw_times;// 揭晓时间
	private TextView get_orderId_tv;// 订单id
	private TextView get_show_orderInfo;// 晒单信息
	private TextView get_logistics_info;// 物流信息
	private LinearLayout get_part_in_lay;
	private LinearLayout item_get_goods_lay;

	public GetGoodsAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_get_goods, null);
		}
		findview(convertView);

		// 获得数据
		String goods_name = mList.get(position).getGoods_name();
		String goods_expect = mList.get(position).getGoods_expect();
		String goods_price = mList.get(position).getGoods_price();
		String lottery_time = mList.get(position).getLottery_time();
		String kd_code = mList.get(position).getKd_code();
		// shares must not be null, because equals is called on it. Any value other than "y" or "n"
		// leaves the label as the layout or a recycled row set it, and makes the label's click do
		// nothing.
		final String shares = mList.get(position).getShares();
		
		if(shares.equals("y")){
			get_show_orderInfo.setText("查看晒单");
		}else if(shares.equals("n")){
			get_show_orderInfo.setText("我要晒单");
		}
		
		// The name view is filled from goods_expect, not from goods_name.
		get_goods_tv.setText(goods_expect);
		get_price_tv.setText(goods_price);
		// lottery_time goes through DateTimeTools.formatSeconds, the same formatter the click
		// handler uses later.
		get_konw_times.setText(DateTimeTools.formatSeconds(lottery_time));
		
		get_orderId_tv.setText(kd_code);
		// A new BitmapUtils is created on every bind of a row.
		BitmapUtils utils = new BitmapUtils(mContext);
		// An empty cover list gives "", so the URI becomes the bare uploads base path. img and uri
		// are final so the click handlers below can capture them.
		final String img = mList.get(position).getCover_img().isEmpty() ? "" : mList.get(position).getCover_img().get(0);
		final String uri = "https://www.shop-server.example/Public/Uploads/" + img;
		utils.display(get_goods_iv, uri);
		
		//点击查看晒单信息 跳转晒单
		get_show_orderInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(shares.equals("y")){
					// Builds a ShowOrderEntity from this row's record and passes it to
					// SharDetailActivity under "sharEntity". The user name is read from prefs key
					// "dear_name", with a built-in default. The portrait is set to the cover
					// image, and the record count comes from buy_num.
					ShowOrderEntity entity = new ShowOrderEntity();
					entity.setCover_img(img);
					entity.setExpect(mList.get(position).getExpect());
					entity.setGoods_expect(mList.get(position).getGoods_expect());
					entity.setGoods_id(mList.get(position).getGoods_id());
					entity.setGoods_name(mList.get(position).getGoods_name());
					entity.setGoods_price(mList.get(position).getGoods_price());
					entity.setId(mList.get(position).getId());
					entity.setShare_info(mList.get(position).getShare_info());
					entity.setShare_time(mList.get(position).getShare_time());
					entity.setShare_title(mList.get(position).getShare_title());
					entity.setUser_name(PrefUtils.getString(mContext, "dear_name", "岳云鹏"));
					entity.setUid_portrait(img);
					entity.setRecord(mList.get(position).getBuy_num());
					
					Intent in = new Intent(mContext, SharDetailActivity.class);
					in.putExtra("sharEntity", entity);
					mContext.startActivity(in);
				}else if(shares.equals("n")){
					// The posting screen gets the goods id, period, image, name, price and an
					// already formatted lottery time as separate extras.
					Intent intent=new Intent(mContext, ToShowOrderActivity.class);
					intent.putExtra("goods_id", mList.get(position).getGoods_id());
					intent.putExtra("expect", mList.get(position).getExpect());
					intent.putExtra("img", img);
					intent.putExtra("goods_name", mList.get(position).getGoods_name());
					intent.putExtra("goods_price", mList.get(position).getGoods_price());
					intent.putExtra("lottery_time", DateTimeTools.formatSeconds(mList.get(position).getLottery_time()));
					mContext.startActivity(intent);
				}
			}
		});
		//点击物流信息 跳转物流信息
		get_logistics_info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The courier code and key are read from mList at click time, not when the row was
				// bound.
				String kd_code = mList.get(position).getKd_code();
				String kd_key = mList.get(position).getKd_key();
				Intent intent= new Intent(mContext, LogisticsInfoActivity.class);
				intent.putExtra("kd_code", kd_code);
				intent.putExtra("kd_key", kd_key);
				// The same image URI that was used for the row's picture is sent on to the
				// logistics screen.
				intent.putExtra("uri", uri);
				mContext.startActivity(intent);
			}
		});
		
		item_get_goods_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				
			}
		});
		return convertView;
	}

	private void findview(View convertView) {
		get_goods_iv = ViewHolder.get(convertView, R.id.get_goods_iv);
		get_goods_tv = ViewHolder.get(convertView, R.id.get_goods_tv);
		get_price_tv = ViewHolder.get(convertView, R.id.get_price_tv);
		get_konw_times = ViewHolder.get(convertView, R.id.get_konw_times);
		get_orderId_tv = ViewHolder.get(convertView, R.id.get_orderId_tv);
		get_show_orderInfo = ViewHolder.get(convertView, R.id.get_show_orderInfo);
		get_logistics_info = ViewHolder.get(convertView, R.id.get_logistics_info);
		get_part_in_lay = ViewHolder.get(convertView, R.id.get_part_in_lay);
		item_get_goods_lay = ViewHolder.get(convertView, R.id.item_get_goods_lay);
		
	}
}
