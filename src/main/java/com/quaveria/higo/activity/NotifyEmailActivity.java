/*
 * Change-email screen with a code input, a get-code control and a confirm button, plus a title bar
 * whose left control closes the screen. Tapping get-code calls start on the MyCountTimer that init
 * builds around that same view. The confirm button shows a toast.
 */
package com.quaveria.higo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveria.higo.R;
import com.quaveria.higo.base.BaseActivity;
import com.quaveria.higo.utils.MyCountTimer;
import com.quaveria.higo.utils.V;

/**
 * 
 *        修改邮箱
 */
public class NotifyEmailActivity extends BaseActivity {

	private TextView notify_tel_num;
	private EditText notify_code_input;
	private TextView notify_get_code;
	private Button notify_btn;
	private MyCountTimer timer;
	private LinearLayout base_left_iv;
	private TextView base_title_tv;
	private TextView base_right_tv;

	@Override
	public int layoutResID() {
		return R.layout.activity_notify_telnumber;
	}

	@Override
	public void findView() {
		findTitleIds();
		notify_tel_num = (TextView) V.f(this, R.id.notify_tel_num);
		notify_code_input = (EditText) V.f(this, R.id.notify_code_input);
		notify_get_code = (TextView) V.f(this, R.id.notify_get_code);
		notify_btn = (Button) V.f(this, R.id.notify_btn);
	}

	private void findTitleIds() {
		base_left_iv = (LinearLayout) V.f(this, R.id.base_left_iv);
		base_title_tv = (TextView) V.f(this, R.id.base_title_tv);
		base_right_tv = (TextView) V.f(this, R.id.base_right_tv);
		base_title_tv.setText("修改邮箱");
		base_right_tv.setVisibility(View.GONE);
	}

	@Override
	public void init() {
		base_left_iv.setOnClickListener(this);
		notify_get_code.setOnClickListener(this);
		notify_btn.setOnClickListener(this);
		// The timer is created once here, with notify_get_code and two int values, so it must
		// exist before any click reaches onClick.
		timer = new MyCountTimer(notify_get_code, 0xfff30008, 0xff969696);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.notify_get_code:
			// Repeated taps call start on the one timer made in init; no new timer is created.
			timer.start();
			break;

		case R.id.notify_btn:// 确定
			showToast("确定");
			break;
		case R.id.base_left_iv:
			finish();
			break;
		}

	}

}
