/*
 * Second step of a password reset: it takes a new password twice for a phone number passed in by
 * the previous screen. It posts the phone and the password to the backPass endpoint. On status 1
 * it opens LoginActivity and closes itself. Otherwise it shows the server's data text.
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

public class ForgetPwdActivity extends BaseActivity {

	private EditText et_pwd;
	private EditText et_repwd;
	private Button modify;
	private Activity context;
	private LinearLayout base_left_iv;// 标题左边的返回箭头
	private TextView base_title_tv;// 标题中间的文字
	private TextView base_right_tv;// 标题右边的文字
	/**
	 * The phone number comes from the verification screen through the "phone" extra; it is read in
	 * findView and sent unchanged with the new password.
	 */
	private String phone;
	@Override
	public void onClick(View v) {
		// Both fields are read on every click, the back arrow included, before the view id is
		// checked.
		String pwd=et_pwd.getText().toString();
		String repwd=et_repwd.getText().toString();
		switch (v.getId()) {
		case R.id.forget_modify:
			// Checks run in order: empty password, empty confirmation, then a mismatch. The first
			// one that fails shows a toast and returns, so no request is sent.
			if (TextUtils.isEmpty(pwd)) {
				showToast("请输入你要修改的密码！");
				return;
			}else if (TextUtils.isEmpty(repwd)) {
				showToast("请再输入一次你要修改的密码！");
				return;
			}else if (!pwd.equals(repwd)) {
				showToast("两次输入的密码不一致！");
				return;
			}
			modifyPwd(pwd);
			break;
		case R.id.base_left_iv:
			finish();
			break;
		default:
			break;
		}
	}
	
	//修改密码操作
	private void modifyPwd(String pwd) {
		JSONObject json=new JSONObject();
		try {
			json.put("phone", phone);
			json.put("password", pwd);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams params=new RequestParams();
		try {
			// The request body holds only the phone and the password, sent as UTF-8 JSON.
			params.setBodyEntity(new StringEntity(json.toString(),"utf-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		HttpUtils utils=new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/index.php/admin/Appport/backPass", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// On failure, the message string supplied by the HTTP library is shown as it is.
				showToast(arg1);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String result=arg0.result;
				try {
					JSONObject jso=new JSONObject(result);
					int status=jso.getInt("status");
					// Status 1 means success: the login screen opens and this one finishes; any
					// other status shows the server's data field as the error text.
					if (status==1) {
						showToast("修改成功，请登录");
						startActivity(new Intent(context, LoginActivity.class));
						finish();
					}else {
						showToast(jso.getString("data"));
					}
				} catch (JSONException e) {
					// A response that is not JSON, or lacks status, is only logged and gives the
					// user no feedback.
					e.printStackTrace();
				}
			}
		});
	}
	@Override
	public int layoutResID() {
		return R.layout.activity_forget_pwd02;
	}

	@Override
	public void findView() {
		// context is set here so that the success callback can build the login intent from it.
		context=this;
		base_left_iv = (LinearLayout) findViewById(R.id.base_left_iv);
		base_title_tv = (TextView) findViewById(R.id.base_title_tv);
		base_right_tv = (TextView) findViewById(R.id.base_right_tv);
		
		et_pwd=(EditText) findViewById(R.id.forget_pwd);
		et_repwd=(EditText) findViewById(R.id.forget_repwd);
		modify=(Button) findViewById(R.id.forget_modify);
		phone=getIntent().getStringExtra("phone");
	}

	@Override
	public void init() {
		modify.setOnClickListener(this);
		base_left_iv.setOnClickListener(this);
		// The right-hand title text is hidden because this screen has no right-side action.
		base_right_tv.setVisibility(View.GONE);
		base_title_tv.setText("修改密码");
	}
}
