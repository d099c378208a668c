/*
 * Binds Count records to rows that show a full date-time and a compact HHmmss time, each followed
 * by the record's fractional part, plus the user name. Its inner ViewHolder is stored as the row's
 * tag, so findViewById runs only once per inflated row. changeData swaps the list and triggers a
 * redraw. A null list counts as 0 rows.
 */
package com.quaveria.higo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaveria.higo.R;
import com.quaveria.higo.bean.Count;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CountAdapter extends BaseAdapter {
	private Activity act;//上下文
	private LayoutInflater inflater;//转换器
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private SimpleDateFormat sdf2 = new SimpleDateFormat("HHmmss");

	private Long[] lon = new Long[100];
	private ArrayList<Count> data;//数据


	public void changeData(ArrayList<Count> data) {
		this.data = data;
		this.notifyDataSetChanged();
	}

	/**
	 * 构造方法
	 * 
	 * @param act=上下文
	 *            , data=数据
	 */
	public CountAdapter(Activity act, ArrayList<Count> data) {
		this.act = act;
		this.data = data;
		inflater = LayoutInflater.from(act);
	}


	@Override
	public int getCount() {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row already carries its holder in its tag, so only new rows pay for the view
		// lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_count, null);
			holder.date = (TextView) convertView
					.findViewById(R.id.item_count_date);
			holder.time = (TextView) convertView
					.findViewById(R.id.item_count_time);
			holder.username = (TextView) convertView
					.findViewById(R.id.item_count_username);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		String time = data.get(position).getTime();
		// time must have the form "seconds.fraction": "1500000000.123" splits into "1500000000"
		// and "123". A value without a dot makes index 1 throw ArrayIndexOutOfBoundsException.
		String seconds = time.split("\\.")[0];//时间
		String millis = time.split("\\.")[1];//毫秒
		String date = sdf.format(new Date(Long.parseLong(seconds)*1000));
		// The full form appends the fraction after a dot, as in "yyyy-MM-dd HH:mm:ss.123".
		holder.date.setText(date+"."+millis);
		// The compact form joins HHmmss and the fraction with no separator, so 14:05:09 with "123"
		// gives "140509123".
		holder.time.setText(sdf2.format(new Date(Long.parseLong(seconds)*1000))+""+millis);
		holder.username.setText(data.get(position).getUser_name());
		return convertView;
	}

	/**
	 * The holder is an inner class that only caches the three TextViews of one row.
	 */
	class ViewHolder {
		TextView date;
		TextView time;
		TextView username;
	}

}
