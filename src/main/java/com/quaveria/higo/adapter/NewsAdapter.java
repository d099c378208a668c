/*
 * Binds opening-announcement items to list rows: the issue number with the goods name, the first
 * cover image, and either a running countdown to the opening or a fallback text view. getView
 * reads the item from the base adapter's mList, points the shared view fields at the row through
 * findView, and then fills them. Those fields refer to the row being bound only during that call.
 * The nested timer class writes its progress into the same fallback text view.
 */
package com.quaveria.higo.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaveria.higo.R;
import com.quaveria.higo.base.BaseAdapter;
import com.quaveria.higo.bean.NewsAnnoBean;
import com.quaveria.higo.utils.EmptyUtil;
import com.quaveria.higo.utils.ViewHolder;
import com.quaveria.higo.view.CountdownView;
import com.quaveria.higo.view.CustomDigitalClock;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NewsAdapter extends BaseAdapter<NewsAnnoBean.DataEntity.ListEntity> {
	private TextView name_tx1;
	private ImageView news_name_img1;
	private CustomDigitalClock news_name_time1;
	private TextView news_name_time2;
	private CountdownView cv_countdownView;
	private int recLen = 0;

	private MyCountDownTimer mc;
	private Activity context;

	public NewsAdapter(Context context) {
		super(context);
		// The constructor casts to Activity, so any other kind of Context throws
		// ClassCastException. The Activity supplies the string resources for the title.
		this.context = (Activity) context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_home_new2, null);
		}
		findView(convertView);
		String goodsName = mList.get(position).getGoods_name();
		List<String> uri = mList.get(position).getCover_img();
		String open_time = mList.get(position).getOpen_time();
		String expect = mList.get(position).getExpect();
		if (!EmptyUtil.isEmpty(goodsName)) {
			// The title is set only for a non-empty goods name. For example, expect "12" gives
			// "(第12" plus the expect string plus ")" and then the name. With an empty name, a
			// recycled row keeps its earlier text.
			name_tx1.setText("(第" + expect + context.getResources().getString(R.string.expect) + ")" + goodsName);
		}
		if (!EmptyUtil.isEmpty(uri)) {
			ImageLoader.getInstance().displayImage("https://www.shop.example/Public/Uploads/" + uri.get(0), news_name_img1);
		}
		/* 倒计时 */
		if (!EmptyUtil.isEmpty(open_time)) {
			// open_time is parsed as seconds, and non-numeric text throws NumberFormatException.
			// The deadline is 60 seconds after it. Example: open_time 1000 at current time
			// 1,030,000 ms gives (60+1000)*1000 − 1,030,000 = 30,000 ms left. At 1,070,000 ms it
			// gives −10,000.
			long times = Long.parseLong(open_time);
			long curTime = System.currentTimeMillis();
			long millisLeft = (60 + times) * 1000 - curTime;
			// start runs before the sign check below, so it also receives zero or negative
			// remainders.
			cv_countdownView.start(millisLeft);
			// A remainder of zero or less (a past opening time) hides the countdown; a recycled
			// row gets it back for a time still to come.
			if (millisLeft <= 0) {
				cv_countdownView.setVisibility(View.GONE);
				news_name_time2.setVisibility(View.VISIBLE);
			} else {
				cv_countdownView.setVisibility(View.VISIBLE);
				news_name_time2.setVisibility(View.GONE);
			}
		} else {
			// With no opening time, the countdown is hidden and the fallback text is shown
			// instead.
			cv_countdownView.setVisibility(View.GONE);
			news_name_time2.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	private void findView(View convertView) {
		name_tx1 = ViewHolder.get(convertView, R.id.news_name_tx1);
		news_name_img1 = ViewHolder.get(convertView, R.id.news_name_img1);
		news_name_time2 = ViewHolder.get(convertView, R.id.news_name_time8);
		cv_countdownView = ViewHolder.get(convertView, R.id.cv_countdownViewTest3);
	}

	/**
	 * A CountDownTimer that writes the whole seconds left, after a colon, into news_name_time2;
	 * for example, 30,500 ms shows ":30". It writes "done" when it finishes. It updates whichever
	 * row was bound last, since it uses the shared field.
	 */
	class MyCountDownTimer extends CountDownTimer {

		public MyCountDownTimer(long millisInFuture, long countDownInterval) {

			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			news_name_time2.setText("done");
		}

		@Override
		public void onTick(long millisUntilFinished) {

			Log.i("MainActivity", millisUntilFinished + "");
			news_name_time2.setText(":" + millisUntilFinished / 1000);
		}
	}
}
