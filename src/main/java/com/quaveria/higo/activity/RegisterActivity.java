/*
 * Runs phone-number registration. The user requests a verification code for the phone number,
 * enters a password and the code, ticks the agreement and submits. beforeCommit checks phone,
 * password and code in that order and stops at the first bad field. httpRegister runs only when
 * all three pass and the agreement is ticked. Both requests post JSON to the same endpoint and
 * differ only in the fields they include. On success, the phone and password are passed to
 * LoginActivity as extras.
 */
package com.quaveria.higo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveria.higo.R;
import com.quaveria.higo.base.BaseActivity;
import com.quaveria.higo.utils.AtyManager;
import com.quaveria.higo.utils.EmptyUtil;
import com.quaveria.higo.utils.JLog;
import com.quaveria.higo.utils.MyCountTimer;
import com.quaveria.higo.utils.StringUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {
	private static final String ClassName = RegisterActivity.class.getName();
	private EditText reg_phone, reg_pwd, reg_code;
	private TextView reg_get_code, reg_service;
	private ImageView reg_select;
	private Button reg_register;
	/**
	 * Agreement tick state, flipped by reg_select. Registration is refused while it is false.
	 */
	private boolean isAgree = false;
	/**
	 * Started only after a code request returns status 1.
	 */
	private MyCountTimer timer;
	private LinearLayout base_left_iv;
	private TextView base_title_tv, base_right_tv;

	@Override
	public int layoutResID() {
		return R.layout.activity_register;
	}

	@Override
	public void findView() {
		findTitleIds();
		reg_phone = (EditText) findViewById(R.id.reg_phone);
		reg_pwd = (EditText) findViewById(R.id.reg_pwd);
		reg_code = (EditText) findViewById(R.id.reg_code);
		reg_get_code = (TextView) findViewById(R.id.reg_get_code);
		reg_service = (TextView) findViewById(R.id.reg_service);
		reg_select = (ImageView) findViewById(R.id.reg_select);
		reg_register = (Button) findViewById(R.id.reg_register);
	}

	@Override
	public void init() {
		AtyManager.getAtyManager().addActivity(this);
		base_left_iv.setOnClickListener(this);
		base_right_tv.setOnClickListener(this);
		reg_get_code.setOnClickListener(this);
		reg_select.setOnClickListener(this);
		reg_service.setOnClickListener(this);
		reg_register.setOnClickListener(this);
		timer = new MyCountTimer(reg_get_code, 0xFFF30008, 0xFF969696);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The right title text is set to the login label, and tapping it just finishes this
		// screen.
		case R.id.base_right_tv:
			finish();
			break;
		case R.id.reg_get_code://获取验证码
			// Only emptiness is checked before asking for a code. The 11-character rule applies at
			// registration.
			if (!StringUtils.isEmpty(getText(reg_phone))) {
				httpGetCodes(getText(reg_phone));
			} else {
				showToast("请输入手机号");
			}
			break;
		case R.id.reg_select://选择
			// Flips isAgree and swaps the tick image, dui1 for off and dui2 for on.
			if (isAgree) {
				reg_select.setBackgroundResource(R.drawable.dui1);
				isAgree = false;
			} else {
				reg_select.setBackgroundResource(R.drawable.dui2);
				isAgree = true;
			}
			break;
		case R.id.reg_service://服务协议
			startActivity(new Intent(this, XieyiActivity.class));
			break;
		case R.id.reg_register:
			// beforeCommit returns true for bad input, so the negation means all fields passed.
			if (!beforeCommit()) {
				if (isAgree) {
					httpRegister(getText(reg_phone), getText(reg_pwd),
							getText(reg_code));
				} else {
					reg_service.setError("请同意协议");
					showToast("请同意协议");
				}
			}
			break;
		case R.id.base_left_iv:
			finish();
			break;

		default:
			break;
		}
	}
	/**
	 * Returns trimmed text, while the length checks in beforeCommit count the untrimmed text.
	 */
	private String getText(EditText et) {
		return et.getText().toString().trim();
	}

	private void findTitleIds() {
		base_left_iv = (LinearLayout) findViewById(R.id.base_left_iv);
		base_title_tv = (TextView) findViewById(R.id.base_title_tv);
		base_right_tv = (TextView) findViewById(R.id.base_right_tv);
		base_title_tv.setText("注册");
		base_right_tv.setText("登录");
	}

	// 提交数据前判断输入是否合法，不合法时返回true
	private boolean beforeCommit() {
		// The phone needs non-empty trimmed text and at least 11 raw characters, with no upper
		// limit. A 10-digit number fails and a 12-digit number passes. Eleven spaces fail because
		// they trim to empty.
		if (EmptyUtil.isEmpty(getText(reg_phone)) || reg_phone.getText().length() < 11) {
			reg_phone.setError("请输入正确的手机号", getResources().getDrawable(
					R.color.back_color));
			reg_phone.requestFocus();
			return true;
		}
		// The password must be 8 to 20 raw characters inclusive: 7 fails, 8 and 20 pass, 21 fails.
		// Only the length is checked here, not which characters are used.
		if (EmptyUtil.isEmpty(getText(reg_pwd)) || (reg_pwd.getText().length() > 20 || reg_pwd.getText().length() < 8)) {
			reg_pwd.setError("请输入合法密码，（字母、数字、下划线）");
			reg_pwd.requestFocus();
			return true;
		}
		// The code is only checked for being non-empty; its format and length are not checked.
		if (EmptyUtil.isEmpty(getText(reg_code))) {
			reg_code.setError("验证码不能为空");
			reg_code.requestFocus();
			return true;
		}
		return false;
	}
	/**
	 * 获取注册验证码
	 * @param phoneNum
	 */
	private void httpGetCodes(String phoneNum) {
		HttpUtils utils = new HttpUtils();
		// 封装参数
		RequestParams param = new RequestParams();
		try {
			JSONObject jsonObject = new JSONObject();
			// The code request carries only username. The register request adds code and password
			// on the same endpoint.
			jsonObject.putOpt("username", phoneNum);
			param.setBodyEntity(new StringEntity(jsonObject.toString(), "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		utils.send(HttpRequest.HttpMethod.POST, "https://www.mall.example/index.php/admin/Appport/index", param,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String msg) {
						JLog.i(ClassName, arg0.getMessage());
					}// 请求服务器失败的回调

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						JLog.i(ClassName, arg0.result);
						 
						try {
							JSONObject o = new JSONObject(arg0.result);
							// data is read before status and shown whatever the status is, so the
							// server's message reaches the user either way. A missing data key
							// throws before the timer can start.
							String data = o.getString("data");
							showToast(data);
							int status = o.getInt("status");
							if (status == 1) {
								timer.start();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}// 成功的回调

				});
	}
	/**
	 * 注册
	 * @param phone 手机号
	 * @param pwd 密码
	 * @param code 验证码
	 */
	private void httpRegister(String phone, String pwd, String code) {
		HttpUtils utils = new HttpUtils();
		// 封装参数
		RequestParams param = new RequestParams();
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.putOpt("username", phone);
			jsonObject.putOpt("code", code);
			jsonObject.putOpt("password", pwd);
			param.setBodyEntity(new StringEntity(jsonObject.toString(), "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		utils.send(HttpRequest.HttpMethod.POST, "https://www.mall.example/index.php/admin/Appport/index", param,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String msg) {
						JLog.i(ClassName, arg0.getMessage());
					}// 请求服务器失败的回调

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						try {
							JSONObject o = new JSONObject(arg0.result);
							String data = o.getString("data");
							 

							// Status is read as text here. Android's getString turns a numeric 1
							// into "1", so either form matches.
							String status = o.getString("status");
							if (status.equals("1")) {
								Intent toLoagin = new Intent(
										RegisterActivity.this,
										LoginActivity.class);
								// The extras are read from the fields when the reply arrives, not
								// taken from the values that were posted.
								toLoagin.putExtra("ph", getText(reg_phone));
								toLoagin.putExtra("pw", getText(reg_pwd));
								// LoginActivity opens on top; this screen is not finished here.
								startActivity(toLoagin);
								showToast("注册成功，请登录");
							} else {
								showToast(data);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}// 成功的回调

				});
	}
}
