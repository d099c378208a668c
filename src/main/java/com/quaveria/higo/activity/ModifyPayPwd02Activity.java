/*
 * Second step of changing the payment password: collects a new numeric password and posts it with
 * the saved user id. It reuses the phone-change layout, giving it a new title and input hint. All
 * views and listeners are wired in findView, so init stays empty. A reply status of 1 opens
 * AccountSafeActivity, and the server message is shown either way.
 */
package com.quaveria.higo.activity;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveria.higo.R;
import com.quaveria.higo.base.BaseActivity;
import com.quaveria.higo.utils.PrefUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPayPwd02Activity extends BaseActivity {
	
	private LinearLayout base_left_iv;
	private TextView base_title_tv;
	private TextView base_right_tv;
	private Button submit;
	private EditText payPwd;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.modify_phone_submit://保存修改
			String pwd = payPwd.getText().toString();
			// Only emptiness is checked; length and content are left to the server.
			if(TextUtils.isEmpty(pwd)){
                showToast("请输入新的支付密码");
				return;
			}
			savePayPwd(pwd);
			break;
		case R.id.base_left_iv://返回按钮
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public int layoutResID() {
		return R.layout.activity_modify_phone_no_safe;
	}

	@Override
	public void findView() {
		base_left_iv = (LinearLayout) findViewById(R.id.base_left_iv);// 返回
		base_title_tv = (TextView) findViewById(R.id.base_title_tv);// 标题
		base_right_tv = (TextView) findViewById(R.id.base_right_tv);
		base_title_tv.setText("修改支付密码");
		base_right_tv.setVisibility(View.GONE);
		// Listeners are attached here because init does nothing.
		base_left_iv.setOnClickListener(this);// 返回
		
		payPwd = (EditText) findViewById(R.id.modify_phone_no);
        // The hint replaces the layout's phone-number wording with the password prompt.
        payPwd.setHint("请输入新的支付密码");
        // The number class with the password variation shows a numeric keypad and masks the digits
        // as they are typed.
        payPwd.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		submit = (Button) findViewById(R.id.modify_phone_submit);
		submit.setOnClickListener(this);
	}

	@Override
	public void init() {
		
	}

	/**
	 * 保存新的支付密码
	 * @param newPayPwd
	 */
	private void savePayPwd(String newPayPwd) {
		HttpUtils utils = new HttpUtils();
		RequestParams param = new RequestParams();
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.putOpt("uid", PrefUtils.getString(this, "userId", ""));
			// The field is read again instead of newPayPwd; when called from onClick both hold the
			// same text.
			jsonObject.putOpt("password", payPwd.getText().toString());
			param.setBodyEntity(new StringEntity(jsonObject.toString(), "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		utils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/index.php/admin/Appport/savePay", param, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String msg) {
				showToast(msg);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject o = new JSONObject(responseInfo.result);
					String data = o.getString("data");
					// The message is toasted before the status check, so the user sees it on
					// success and on refusal.
					showToast(data);
					if(o.getInt("status") == 1){
					    startActivity(new Intent(ModifyPayPwd02Activity.this,AccountSafeActivity.class));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} 
			}
		});
	}
}
