/*
 * First step of changing the payment password: shows the bound phone number masked, sends it a
 * verification code and checks the code the user types. onStart fetches the number through the
 * member-info endpoint and stores it in curPhone. httpGetCodes and verificationCode both send
 * curPhone. When the server accepts the code, the code and number are handed to
 * ModifyPayPwd02Activity as extras. Every request is asynchronous, so curPhone is null until the
 * first fetch succeeds.
 */
package com.quaveria.higo.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveria.higo.R;
import com.quaveria.higo.base.BaseActivity;
import com.quaveria.higo.utils.JLog;
import com.quaveria.higo.utils.MyCountTimer;
import com.quaveria.higo.utils.PrefUtils;
import com.quaveria.higo.utils.V;
import com.quaveria.higo.utils.Values;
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

public class ModifyPayPwd01Activity extends BaseActivity {

	/**
	 * Tag used for JLog output from the request callbacks.
	 */
	private static final String ClassName = ModifyPayPwd01Activity.class.getName() ;
	
	private TextView base_right_tv;
	private TextView base_title_tv;
	private LinearLayout base_left_iv;
	/**
	 * Counts down on the get-code view after each code request.
	 */
	private MyCountTimer timer;
	private String curPhone;

	@Override
	public void findView() {
		findTitleIds();
		notify_tel_num = (TextView) V.f(this,R.id.notify_tel_num);// 手机号
		notify_code_input = (EditText) V.f(this,R.id.notify_code_input);// 验证码输入
		notify_get_code = (TextView) V.f(this,R.id.notify_get_code);// 获取验证码
		notify_btn = (Button) V.f(this,R.id.notify_btn);// 下一步
	}

	private void findTitleIds() {
		base_left_iv = (LinearLayout) V.f(this,R.id.base_left_iv);// 返回
		base_title_tv = (TextView) V.f(this,R.id.base_title_tv);// 标题
		base_right_tv = (TextView) V.f(this,R.id.base_right_tv);
		base_title_tv.setText("修改支付密码");
		base_right_tv.setVisibility(View.GONE);
	}

	private TextView notify_tel_num;
	private EditText notify_code_input;
	private TextView notify_get_code;
	private Button notify_btn;

	@Override
	public int layoutResID() {
		return R.layout.activity_notify_telnumber;
	}

	@Override
	public void init() {
		base_left_iv.setOnClickListener(this);// 返回
		notify_get_code.setOnClickListener(this);
		notify_btn.setOnClickListener(this);
		timer = new MyCountTimer(notify_get_code, 0xfff30008, 0xff969696);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.notify_get_code:
			// The countdown starts before the request is sent and runs whether or not the request
			// succeeds.
			timer.start();// 获取验证码倒计时
			// If the phone fetch has not returned yet, curPhone is null and putOpt leaves the
			// "phone" key out of the body.
			httpGetCodes(curPhone);
			break;
		case R.id.notify_btn:
			String code = notify_code_input.getText().toString();
			if (TextUtils.isEmpty(code)) {
				showToast("请输入验证码");
				return;
			}
			// Both the bound number and the typed code go to the server, which decides whether
			// they match.
			verificationCode(curPhone,code);
			break;
		case R.id.base_left_iv:
			finish();
			break;
		}
	}
	
	/** 
	 * 获取当前手机号码
	 */
	@Override
	protected void onStart() {
		// onStart runs each time the screen becomes visible, so the number is fetched again when
		// the user comes back from the next step.
		super.onStart();
		httpGetPhone();
	}
	
	/**
	 * 获取当前绑定的手机号并显示
	 */
	private void httpGetPhone() {
		JSONObject info = new JSONObject();
		try {
			// The user id comes from preferences; an empty string is sent when none is saved.
			info.put("uid", PrefUtils.getString(this, "userId", ""));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		JSONObject json = new JSONObject();
		try {
			// The member endpoint expects a model/function envelope with the arguments nested
			// under "info".
			json.put("model", "MemberInfo");
			json.put("function", "index");
			json.put("info", info);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(json.toString(), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpUtils utils = new HttpUtils();
		// Only this request carries the shared cookie store, so the member lookup can use the
		// session cookies it holds.
		utils.configCookieStore(Values.cookieStore);
		utils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/index.php/admin/Appport/appMember", params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0,
					String arg1) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String json = responseInfo.result;
				try {
					JSONObject jo = new JSONObject(json);
					if(jo.getInt("status") == 1){
						JSONObject data = jo.getJSONObject("data");
						curPhone = data.getString("phone");
						// Masks the middle digits: "12345678901" becomes "123****8901", keeping
						// the first three characters and everything from index 7 on.
						notify_tel_num.setText(curPhone.substring(0, 3)+"****"+curPhone.substring(7));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 验证成功则跳到下一个修改密码页面
	 * @param phone
	 * @param code
	 */
	private void verificationCode(String phone , String code) {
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
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();	
		}
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/index.php/admin/Appport/backCode",params,new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String msg) {
				showToast(msg);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String jsonString = responseInfo.result;
				try {
					JSONObject jo = new JSONObject(jsonString);
					if(jo.getInt("status") == 1){
						Intent intent = new Intent(ModifyPayPwd01Activity.this, ModifyPayPwd02Activity.class);
						// The code is read from the field again when the reply arrives, so an edit
						// made while the request was pending is what gets passed on.
						intent.putExtra("code", notify_code_input.getText().toString());
						intent.putExtra("curPhone", curPhone);
						startActivity(intent);
					}else{
						// Any status other than 1 counts as a wrong code.
						showToast("验证码不正确！");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	
	/**
	 * 获取验证码
	 */
	private void httpGetCodes(String phone) {
		HttpUtils utils = new HttpUtils();
		RequestParams param = new RequestParams();
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.putOpt("phone", phone);
			param.setBodyEntity(new StringEntity(jsonObject.toString(), "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		utils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/index.php/admin/Appport/sendPhoneAppUp", param, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String msg) {
				// Failures are only logged, so the user sees no message, although the countdown
				// keeps running.
				JLog.i(ClassName, arg0.getMessage());
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				JLog.i(ClassName, responseInfo.result);
				try {
					JSONObject jo = new JSONObject(responseInfo.result);
					String data = jo.getString("data");
					// The server's data text is toasted whether or not the send succeeded.
					showToast(data);
				} catch (JSONException e) {
					e.printStackTrace();
				} 
			}
		});
	}

	/**
	 * 通知手机号号码改变了
	 * @param uid
	 * @param newphone
	 */
	private void notifyPhone(String oldPone, String code , String uid , String newphone) {
		// Posts the old number, code, user id and new number to the phone-update endpoint; putOpt
		// drops any of them that is null. The reply's data text is toasted.
		HttpUtils utils = new HttpUtils();
		RequestParams param = new RequestParams();
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.putOpt("phone", oldPone);
			jsonObject.putOpt("code", code);
			jsonObject.putOpt("uid", uid);
			jsonObject.putOpt("newphone", newphone);
			param.setBodyEntity(new StringEntity(jsonObject.toString(), "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		utils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/index.php/admin/Appport/updatePhone", param, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String msg) {
				JLog.i(ClassName, arg0.getMessage());
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				JLog.i(ClassName, responseInfo.result);
				try {
					JSONObject jo = new JSONObject(responseInfo.result);
					String data = jo.getString("data");
					showToast(data);
				} catch (JSONException e) {
					e.printStackTrace();
				} 
			}
		});
	}

}
