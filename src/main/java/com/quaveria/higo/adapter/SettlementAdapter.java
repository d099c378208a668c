/*
 * Lists the goods being settled, each row with a cover image, the goods name and a count line.
 * Data is supplied only through changeDatas; until then getCount returns 0 and nothing is drawn.
 * Rows use the holder pattern: views are looked up once when a row is inflated and kept in the
 * row's tag for later reuse.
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
import com.quaveria.higo.bean.DemoBean;
import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SettlementAdapter extends BaseAdapter {

	private List<DemoBean.DataEntity> data;
	private LayoutInflater inflater;
	private BitmapUtils utils;
	private Activity context;

	public SettlementAdapter(Activity context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		utils = new BitmapUtils(context);
	}

	/**
	 * 注意 如果集合是一个新 即新地址 需要调这个方法
	 */
	public void changeDatas(List<DemoBean.DataEntity> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list can be attached before any data arrives.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// A new row gets its views looked up once and stored in its tag; a recycled row reads them
		// back from the tag instead of searching again.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_pay_lv, null);

			holder.iv = (ImageView) convertView.findViewById(R.id.item_pay_lv_iamge);
			holder.title = (TextView) convertView.findViewById(R.id.item_pay_lv_title);
			holder.nam = (TextView) convertView.findViewById(R.id.item_pay_lv_nam);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String img=data.get(position).getCover_img(); 
		// A cover holding several names separated by "|" loads only the first one; a single name
		// is used as it is.
		if (img.contains("|")) {
			String image = img.split("\\|")[0];
			ImageLoader.getInstance().displayImage("https://img.shop.example/Public/Uploads/"+image, holder.iv);
		} else {
			//显示商品图片
			ImageLoader.getInstance().displayImage("https://img.shop.example/Public/Uploads/"+data.get(position).getCover_img(), holder.iv);
		}
		holder.title.setText(data.get(position).getGoods_name());
		// The same getNum value fills both parts, so num 3 gives "3人次/￥3".
		holder.nam.setText(data.get(position).getNum() + "人次/" + "￥"
				+ data.get(position).getNum());

		return convertView;
	}

	/**
	 * Holds the three views of one row so a recycled row needs no findViewById calls. This inner
	 * class is the holder used in getView.
	 */
	class ViewHolder {
		ImageView iv;
		TextView title;
		TextView nam;

	}

}
