/*
 * Change-password screen. onClick checks the old, new and repeated passwords in a fixed order,
 * then notifyPwd posts them together with the stored user id as one JSON body. The reply's status
 * decides whether the screen closes or shows the server's message. The title bar's left control
 * closes the screen.
 */
package com.quaveria.higo.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveria.higo.R;
import com.quaveria.higo.base.BaseActivity;
import com.quaveria.higo.utils.PrefUtils;
import com.quaveria.higo.utils.V;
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

/**
 * 修改登录密码
 */
public class NotifyPwdActivity extends BaseActivity {

	private EditText notify_old_pwd;// 旧密码
	private EditText notify_new_pwd;// 新密码
	private EditText notify_sure_pwd;// 重复输入
	private Button notify_pwd_btn;
	private LinearLayout base_left_iv;
	private TextView base_title_tv;
	private TextView base_right_tv;

	@Override
	public int layoutResID() {
		return R.layout.activity_notify_pwd;
	}

	@Override
	public void findView() {
		findTitleIds();

		notify_old_pwd = (EditText) V.f(this, R.id.notify_old_pwd);
		notify_new_pwd = (EditText) V.f(this, R.id.notify_new_pwd);
		notify_sure_pwd = (EditText) V.f(this, R.id.notify_sure_pwd);
		notify_pwd_btn = (Button) V.f(this, R.id.notify_pwd_btn);
	}

	private void findTitleIds() {
		base_left_iv = (LinearLayout) V.f(this, R.id.base_left_iv);
		base_title_tv = (TextView) V.f(this, R.id.base_title_tv);
		base_right_tv = (TextView) V.f(this, R.id.base_right_tv);
		base_title_tv.setText("修改密码");
		base_right_tv.setVisibility(View.GONE);
	}

	@Override
	public void init() {
		base_left_iv.setOnClickListener(this);
		notify_pwd_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// All three fields are read on every click, including the back control, before the switch
		// picks the action.
		String old_pwd = notify_old_pwd.getText().toString();
		String new_pwd = notify_new_pwd.getText().toString();
		String repwd = notify_sure_pwd.getText().toString();
		switch (v.getId()) {
		case R.id.notify_pwd_btn:
			// Checks run in a fixed order, and the first failure shows its toast and returns, so
			// only one message appears per tap.
			if (TextUtils.isEmpty(old_pwd)) {
				showToast("请输入原登录密码");
				return;
			}

			if (TextUtils.isEmpty(new_pwd)) {
				showToast("请输入新的登录密码");
				return;
			}

			if (TextUtils.isEmpty(repwd)) {
				showToast("请再输入一次新的登录密码");
				return;
			}

			// The comparison is exact, with no trimming: a new password "abc" with a repeat of
			// "abc " fails here.
			if (!new_pwd.equals(repwd)) {
				showToast("您两次输入的新密码不正确");
				return;
			}

			notifyPwd(old_pwd, new_pwd, repwd);
			break;
		case R.id.base_left_iv:
			finish();
			break;
		}
	}

	/**
	 * 
	 * @param old_pwd
	 *            原密码
	 * @param new_pwd
	 *            新密码
	 * @param repwd
	 *            再次输入新密码
	 */
	private void notifyPwd(String old_pwd, String new_pwd, String repwd) {
		// The two try blocks are separate, so a JSON failure while filling info is printed and the
		// outer object is still built and sent.
		JSONObject json = new JSONObject();
		JSONObject info = new JSONObject();
		try {
			info.put("pwd", old_pwd);
			info.put("newpwd", new_pwd);
			info.put("repwd", repwd);
			// If no user id is stored, the empty string is sent as the uid.
			info.put("uid",
					PrefUtils.getString(NotifyPwdActivity.this, "userId", ""));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			json.put("model", "Members");
			json.put("function", "UpPwdApp");
			json.put("info", info);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams();
		try {
			// If the utf-8 encoding fails, the params carry no body, but the request below is
			// still sent.
			params.setBodyEntity(new StringEntity(json.toString(), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST,
				"https://www.lottery-mall.example/index.php/admin/Appport/appMemberInfo",
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception,
							String message) {
						// The library's failure message is shown as it is, and the screen stays
						// open so the user can try again.
						showToast(message);
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						String result = response.result;
						try {
							JSONObject jso = new JSONObject(result);
							// getInt also accepts a numeric string, so a status of either "1" or 1
							// counts as success.
							if (jso.getInt("status") == 1) {
								showToast("修改成功！");
								finish();
							} else {
								// Any other status shows the "data" field as the error text; if
								// that field is missing or the reply is not JSON, the exception is
								// only printed and no message appears.
								showToast(jso.getString("data"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

}
