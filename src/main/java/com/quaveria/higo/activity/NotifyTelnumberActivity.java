/*
 * Screen for starting a phone-number change. Each time it becomes visible it posts the stored user
 * id to fetch the current phone, keeps the full number in curPhone and shows it masked. Tapping
 * the code link starts the countdown timer and asks the server to text a code to curPhone. The
 * submit button then passes the typed code and curPhone on to ModifyPhoneNoActivity. notifyPhone
 * posts the old phone, code, user id and new phone together and shows the server's "data" text as
 * a toast.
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
 * 修改手机号
 */
public class NotifyTelnumberActivity extends BaseActivity {
    private static final String ClassName = NotifyTelnumberActivity.class.getName();
	private LinearLayout base_left_iv;
	private TextView base_title_tv;
	private TextView base_right_tv;
	private TextView notify_tel_num;
	private EditText notify_code_input;
	private TextView notify_get_code;
	private Button notify_btn;
	/**
	 * Created in init() around the get-code text view, so init() must run before any click reaches
	 * onClick.
	 */
	private MyCountTimer timer;
    /**
     * Full unmasked number, set only when the phone fetch succeeds; null until then.
     */
    private String curPhone;

    @Override
	public int layoutResID() {
		return R.layout.activity_notify_telnumber;
	}

	@Override
	public void findView() {
		findTitleIds();
		notify_tel_num = (TextView) V.f(NotifyTelnumberActivity.this, R.id.notify_tel_num);
		notify_code_input = (EditText) V.f(NotifyTelnumberActivity.this, R.id.notify_code_input);
		notify_get_code = (TextView) V
				.f(NotifyTelnumberActivity.this, R.id.notify_get_code);
		notify_btn = (Button) V.f(NotifyTelnumberActivity.this, R.id.notify_btn);
	}

	/**
	 * 标题部分初始化
	 */
	private void findTitleIds() {
		base_left_iv = (LinearLayout) V.f(NotifyTelnumberActivity.this, R.id.base_left_iv);
		base_title_tv = (TextView) V.f(NotifyTelnumberActivity.this, R.id.base_title_tv);
		base_right_tv = (TextView) V.f(NotifyTelnumberActivity.this, R.id.base_right_tv);
        base_title_tv.setText("修改手机号");
        base_right_tv.setVisibility(View.GONE);
	}

	@Override
	public void init() {
		base_left_iv.setOnClickListener(this);
		notify_get_code.setOnClickListener(this);
		notify_btn.setOnClickListener(this);

		// The two colour arguments are handed to MyCountTimer unchanged, and it drives the look of
		// the get-code link while counting down.
		timer = new MyCountTimer(notify_get_code, 0xfff30008, 0xff969696);
	}

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, not only the first, so coming back from the next screen fetches
        // and shows the number again.
        httpGetUserPhone();
    }

    /**
     * 获取用户手机
     */
    private void httpGetUserPhone() {
        JSONObject info= new JSONObject();
        try {
            // User id comes from the "userId" preference, or an empty string when none is stored.
            info.put("uid", PrefUtils.getString(this, "userId", ""));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        JSONObject json = new JSONObject();
        try {
            json.put("model", "MemberInfo");
            json.put("function", "index");
            json.put("info", info);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        try {
            params.setBodyEntity(new StringEntity(json.toString(),"utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpUtils utils = new HttpUtils();
        // Body is the JSON envelope {model, function, info:{uid}} sent as UTF-8 text. A failed
        // request leaves the number view and curPhone unchanged.
        utils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/index.php/admin/Appport/appMember", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String message) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                String result = response.result;
                try {
                    JSONObject jo = new JSONObject(result);
                    // Only status 1 counts as success. Any other status, or a JSON parse error,
                    // leaves the screen as it was.
                    if (jo.getInt("status") == 1) {
                        JSONObject data = jo.getJSONObject("data");
                        //基本信息
                        curPhone = data.getString("phone");
                        // Keeps the first three characters and everything from index 7 on, e.g.
                        // "13812345678" becomes "138****5678".
                        notify_tel_num.setText(curPhone.substring(0,3) + "****" + curPhone.substring(7));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_left_iv:
			finish();
			break;
		case R.id.notify_get_code:
			// The countdown starts before the request is sent and runs whatever the request's
			// result.
			timer.start();
            // If the phone fetch has not finished yet, curPhone is null. org.json's putOpt then
            // omits the "phone" key, so the body is an empty object.
            httpGetCodes(curPhone);
			break;
		case R.id.notify_btn:
            String code=notify_code_input.getText().toString();
            // An empty code stops here with a toast, so the next screen always receives a
            // non-empty code.
            if (TextUtils.isEmpty(code)) {
                showToast("请输入验证码");
                return;
            }
			Intent intent = new Intent(NotifyTelnumberActivity.this,
					ModifyPhoneNoActivity.class);
            intent.putExtra("code",notify_code_input.getText().toString());
            // Hands over the unmasked number, not the masked text shown on screen.
            intent.putExtra("curPhone",curPhone);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

    /**
     * 发送验证码
     *
     * @param phone
     */
    private void httpGetCodes(String phone) {
        HttpUtils utils = new HttpUtils();
        RequestParams param = new RequestParams();
        try {
            JSONObject jsonObject = new JSONObject();
            // The body holds only the phone number; no user id or model/function envelope is sent.
            jsonObject.putOpt("phone", phone);
            param.setBodyEntity(new StringEntity(jsonObject.toString(), "UTF-8"));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        utils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/index.php/admin/Appport/sendPhoneAppUp",param, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException exception, String message) {
                        JLog.i(ClassName, exception.getMessage());
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> response) {
                        JLog.i(ClassName, response.result);
                        try {
                            JSONObject jsonObject = new JSONObject(response.result);
                            // Whatever the server puts in "data" is shown to the user as-is,
                            // whether it reports success or an error.
                            String data=jsonObject.getString("data");
                            showToast(data);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    /*************
     * 修改手机号
     *
     * @param oldPone
     * @param code
     * @param uid
     * @param newphone
     *************/
    private void notifyPhone(String oldPone, String code, String uid, String newphone) {
        // Builds one JSON body with all four values and posts it to the updatePhone endpoint. Like
        // the code request, it only logs the response and shows its "data" text. It does not
        // change curPhone or the view.
        HttpUtils utils = new HttpUtils();
        RequestParams param = new RequestParams();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.putOpt("phone", oldPone);
            jsonObject.putOpt("code", code);
            jsonObject.putOpt("uid", uid);
            jsonObject.putOpt("newphone", newphone);
            param.setBodyEntity(new StringEntity(jsonObject.toString(), "UTF-8"));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        utils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/index.php/admin/Appport/updatePhone", param, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException exception, String message) {
                        JLog.i(ClassName, exception.getMessage());
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> response) {
                        JLog.i(ClassName, response.result);
                        try {
                            JSONObject jsonObject = new JSONObject(response.result);
                            String data=jsonObject.getString("data");
                            showToast(data);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }


}
