/*
 * Lets the user type a new signature and save it. The input field takes focus when the screen is
 * built and again on every resume. The complete button posts the trimmed text with the stored
 * userId as a MemberInfo setAppMemberInfo request. Status 1 toasts and closes the screen, and
 * PersonalDataActivity's onStart query then shows the new text. Any other status shows the
 * server's "data" message and leaves the screen open for another try.
 */
package com.quaveria.higo.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveria.higo.R;
import com.quaveria.higo.base.BaseActivity;
import com.quaveria.higo.utils.JLog;
import com.quaveria.higo.utils.PrefUtils;
import com.quaveria.higo.utils.V;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalDataAutographActivity extends BaseActivity {

	private static final String ClassName = PersonalDataAutographActivity.class.getName();
	private EditText person_input_qian_ming;
	private LinearLayout base_left_iv;
	private TextView base_title_tv;
	private TextView base_right_tv;

	private Button person_input_complete;

	@Override
	public int layoutResID() {
		return R.layout.activity_personal_autograph;
	}

	@Override
	public void findView() {
		findTitleIds();
		person_input_complete = (Button) V.f(this, R.id.person_input_complete);
		person_input_qian_ming = (EditText) V.f(this, R.id.person_input_qian_ming);
		person_input_qian_ming.setFocusable(true);
		person_input_qian_ming.setFocusableInTouchMode(true);
		person_input_qian_ming.requestFocus();

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInputFromInputMethod(person_input_qian_ming.getWindowToken(), 0);
	}

	private void findTitleIds() {

		base_left_iv = (LinearLayout) V.f(this, R.id.base_left_iv);
		base_title_tv = (TextView) V.f(this, R.id.base_title_tv);
		base_right_tv = (TextView) V.f(this, R.id.base_right_tv);

		base_title_tv.setText("修改签名");
		base_right_tv.setVisibility(View.GONE);

	}

	@Override
	public void init() {
		base_left_iv.setOnClickListener(this);
		person_input_complete.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Focus is requested again on each resume so the field is ready when the user returns to
		// this screen.
		person_input_qian_ming.requestFocus();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.person_input_complete:
				// The userId is read from preferences at click time and is "" when none is stored.
				httpNotifySignature(PrefUtils.getString(this, "userId", ""), getText(person_input_qian_ming));
				break;
			case R.id.base_left_iv:
				finish();
				break;
		}
	}

	/**
	 * 获取EditText的内容
	 */
	private String getText(EditText et) {
		// Trimmed, so whitespace-only input is sent as an empty signature.
		return et.getText().toString().trim();
	}

	/**
	 * Body is
	 * {"model":"MemberInfo","function":"setAppMemberInfo","info":{"signature":...,"uid":...}}. A
	 * network failure only toasts "修改失败", and a reply that does not parse as JSON is only printed.
	 */
	private void httpNotifySignature(String uid, String signature) {
		HttpUtils utils = new HttpUtils();
		RequestParams param = new RequestParams();
		try {
			JSONObject jsonObject = new JSONObject();
			JSONObject info = new JSONObject();
			jsonObject.putOpt("model", "MemberInfo");
			jsonObject.putOpt("function", "setAppMemberInfo");
			jsonObject.putOpt("info", info);
			info.put("signature", signature);
			info.put("uid", uid);
			param.setBodyEntity(new StringEntity(jsonObject.toString(), "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		utils.send(HttpRequest.HttpMethod.POST, "https://www.shopserver.example/index.php/admin/Appport/appMemberInfo", param, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				JLog.i(ClassName, error.getMessage());
				showToast("修改失败");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				JLog.i(ClassName, responseInfo.result);
				try {
					JSONObject o = new JSONObject(responseInfo.result);
					// Only status 1 closes the screen; other statuses keep the typed text so it
					// can be edited and sent again.
					if (o.getInt("status") == 1) {
						showToast("修改完成");
						finish();
					} else {
						showToast(o.getString("data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}


}
