/*
 * Coin screen: shows the coin count stored in preferences under "yunbi" and attaches a YunBAdapter
 * to the list. The title bar's left control closes the screen. No request is made here, so the
 * count shown is whatever value was last saved.
 */
package com.quaveria.higo.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quaveria.higo.R;
import com.quaveria.higo.adapter.YunBAdapter;
import com.quaveria.higo.base.BaseActivity;
import com.quaveria.higo.utils.PrefUtils;
import com.quaveria.higo.utils.V;

/**
 * 云币
 */
public class MyYunBActivity extends BaseActivity {

	private TextView yunb_jifen;
	private TextView yunb_b;
	private ListView yunb_come_from;
	private YunBAdapter adapter;
	private LinearLayout base_left_iv;
	private TextView base_title_tv;
	private TextView base_right_tv;

	@Override
	public int layoutResID() {
		return R.layout.activity_my_yunb;
	}

	@Override
	public void findView() {
		findTitleIds();
		yunb_jifen = (TextView) V.f(this,R.id.yunb_jifen);
		yunb_b = (TextView) V.f(this,R.id.yunb_b);
		yunb_come_from = (ListView) V.f(this,R.id.yunb_come_from);
	}
	private void findTitleIds() {
		base_left_iv = (LinearLayout) V.f(this,R.id.base_left_iv);
		base_title_tv = (TextView) V.f(this,R.id.base_title_tv);
		base_right_tv = (TextView) V.f(this,R.id.base_right_tv);

		base_title_tv.setText("我的云币");
		base_right_tv.setVisibility(View.GONE);
	}

	@Override
	public void init() {
		base_left_iv.setOnClickListener(this);
		adapter = new YunBAdapter(this);
		yunb_come_from.setAdapter(adapter);
		// Falls back to "0" when no value has been saved under "yunbi".
		yunb_b.setText(PrefUtils.getString(this, "yunbi", "0"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The only click handled; it simply closes the screen.
		case R.id.base_left_iv:
			finish();
			break;
		}

	}

}
