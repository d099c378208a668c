/*
 * First step of a password reset: it asks the server to send a code to a phone number, then checks
 * the code the user enters. getCode posts the phone to checkedPhone; on status 1 it starts a
 * countdown on the get-code text. verificationCode posts the phone and the code to backCode; on
 * status 1 it opens ForgetPwdActivity and passes the phone along as the "phone" extra. Both
 * requests send UTF-8 JSON bodies and only log responses they cannot parse.
 */
package com.quaveria.higo.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveria.higo.R;
import com.quaveria.higo.base.BaseActivity;
import com.quaveria.higo.utils.MyCountTimer;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class FrogetPwdActivity extends BaseActivity {

	private EditText et_phone;
	private EditText et_code;
	private TextView tv_code;
	private Button submit;
	private Activity context;
	private LinearLayout base_left_iv;// 标题左边的返回箭头
	private TextView base_title_tv;// 标题中间的文字
	private TextView base_right_tv;// 标题右边的文字
	//计时器
	private MyCountTimer timer;

	@Override
	public void onClick(View v) {
		// Both fields are read on every click, whichever view was tapped.
		String phone = et_phone.getText().toString();
		String code = et_code.getText().toString();
		switch (v.getId()) {
		// 获取验证码
		case R.id.forget_get_code:
			// Requesting a code needs only a non-empty phone; its format is not checked here.
			if (TextUtils.isEmpty(phone)) {
				showToast("请输入手机号码！");
				return;
			}
			getCode(phone);
			break;
		// 提交找回密码
		case R.id.forget_submit:
			// Submitting needs a non-empty phone and code; the first empty one shows a toast and
			// stops.
			if (TextUtils.isEmpty(phone)) {
				showToast("请输入手机号码！");
				return;
			} else if (TextUtils.isEmpty(code)) {
				showToast("请输入验证码！");
				return;
			}
			// 验证验证码是否正确
			verificationCode(phone, code);
			break;
		case R.id.base_left_iv:
			finish();
			break;
		default:
			break;
		}
	}

	// 验证验证码是否正确
	private void verificationCode(final String phone, String code) {
		JSONObject json = new JSONObject();
		try {
			json.put("phone", phone);
			json.put("code", code);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(json.toString(), "utf-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/index.php/admin/Appport/backCode", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						showToast(arg1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						JSONObject jso;
						try {
							jso = new JSONObject(result);
							int status=jso.getInt("status");
							// On status 1 the reset screen opens with the same phone; finish is
							// not called, so this screen stays on the back stack beneath it.
							if (status==1) {
								Intent intent=new Intent(context, ForgetPwdActivity.class);
								intent.putExtra("phone", phone);
								startActivity(intent);
								showToast("验证码正确！");
							}else {
								// Any status other than 1 shows the fixed wrong-code toast, not
								// the server's data text.
								showToast("验证码不正确！");
							}
						} catch (JSONException e) {
							// A body that is not JSON, or lacks status, is only logged and shows
							// nothing to the user.
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 发送验证码
	 */
	private void getCode(String phone) {
		JSONObject json = new JSONObject();
		try {
			json.put("phone", phone);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(json.toString(), "utf-8"));
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/index.php/admin/Appport/checkedPhone", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						showToast(arg1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						try {
							JSONObject jso = new JSONObject(result);
							// Status 1 shows a sent toast and starts the countdown; any other
							// status shows the server's data field as the error text.
							if (jso.getInt("status") == 1) {
								showToast("验证码发送成功！");
								timer.start();
							} else {
								showToast(jso.getString("data"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public int layoutResID() {

		return R.layout.activity_forget_pwd01;
	}

	@Override
	public void findView() {
		context = this;
		et_phone = (EditText) findViewById(R.id.forget_phone);
		et_code = (EditText) findViewById(R.id.forget_code);
		tv_code = (TextView) findViewById(R.id.forget_get_code);
		submit = (Button) findViewById(R.id.forget_submit);
		base_left_iv = (LinearLayout) findViewById(R.id.base_left_iv);
		base_title_tv = (TextView) findViewById(R.id.base_title_tv);
		base_right_tv = (TextView) findViewById(R.id.base_right_tv);
	}

	@Override
	public void init() {
		tv_code.setOnClickListener(this);
		submit.setOnClickListener(this);
		base_left_iv.setOnClickListener(this);
		base_right_tv.setVisibility(View.GONE);
		base_title_tv.setText("忘记密码");
		// Two ARGB colour ints go to MyCountTimer along with the TextView it drives.
		timer = new MyCountTimer(tv_code, 0xfff30008, 0xff969696);
	}

}
