/*
 * Lets a user who arrived from a third-party login bind a phone number and payment password to the
 * account id passed in the launching intent. onCreate inflates the layout and calls initViews,
 * which wires the title bar and submit button and reads that id. onClick checks both fields and
 * posts them with the id as a UTF-8 JSON body. On a reply with status 1, the callback records the
 * login in OApi and PrefUtils and moves on to MainActivity.
 */
package com.quaveria.higo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quaveria.higo.R;
import com.quaveria.higo.net.OApi;
import com.quaveria.higo.utils.PrefUtils;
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

public class Login2Activity extends Activity implements View.OnClickListener {

    /**
     * Holds this activity so the anonymous click listener and HTTP callback can show toasts, start
     * intents and finish it.
     */
    private Activity context;
    private LinearLayout base_left_iv;
    private TextView base_right_tv;
    private TextView base_title_tv;
    private EditText et_phone;
    private EditText et_password;
    private Button btn;
    /**
     * Set only from the "uid" extra; if the caller supplied none it stays null, and JSONObject.put
     * with a null value leaves the "uid" key out of the request body.
     */
    private String uid;
    private TextView nickname;
    private ImageView img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_login2);
	context = this;
	initViews();

    }

    private void initViews() {
	base_left_iv = (LinearLayout) findViewById(R.id.base_left_iv);
	base_title_tv = (TextView) findViewById(R.id.base_title_tv);
	base_right_tv = (TextView) findViewById(R.id.base_right_tv);
	base_title_tv.setText("完善信息");
	base_right_tv.setText("注册");
	base_left_iv.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		// Going back reopens LoginActivity explicitly and finishes this screen, so it is not left
		// underneath.
		startActivity(new Intent(context, LoginActivity.class));
		context.finish();

	    }
	});

	et_phone = (EditText) findViewById(R.id.login2_phone);
	et_password = (EditText) findViewById(R.id.login2_pwd);
	btn = (Button) findViewById(R.id.login2_btn);
	btn.setOnClickListener(this);

	Intent intent = getIntent();
	// LoginActivity puts this extra when its QQ flow gets status 2 from the server.
	uid = intent.getStringExtra("uid");
    }

    @Override
    public void onClick(View v) {
	// Both fields are read on every click, before the view id is checked; phone is final because
	// the success callback stores it.
	final String phone = et_phone.getText().toString().trim();
	String password = et_password.getText().toString().trim();
	switch (v.getId()) {
	case R.id.login2_btn:
	    // Checked after trim, so a field holding only spaces counts as empty and no request is
	    // sent.
	    if (TextUtils.isEmpty(phone)) {
		Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
		return;
	    }
	    if (TextUtils.isEmpty(password)) {
		Toast.makeText(context, "请输入支付密码", Toast.LENGTH_SHORT).show();
		return;
	    }
	    // Request body keys are phone, pay (the payment password) and uid.
	    JSONObject json = new JSONObject();
	    try {
		json.put("phone", phone);
		json.put("pay", password);
		json.put("uid", uid);
	    } catch (JSONException e1) {
		e1.printStackTrace();
	    }
	    RequestParams params = new RequestParams();
	    try {
		// The JSON text is sent as the raw request entity rather than as form parameters.
		params.setBodyEntity(new StringEntity(json.toString(), "utf-8"));
	    } catch (UnsupportedEncodingException e1) {
		e1.printStackTrace();
	    }

	    HttpUtils utils = new HttpUtils();
	    utils.send(HttpRequest.HttpMethod.POST,
		    "https://www.shop.example/index.php/admin/Public/wxinfo", params,
		    new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> response) {

			    String result = response.result;
			    try {
				JSONObject js = new JSONObject(result);
				// Status 0 shows the server's "data" text as the error; statuses other than 0 and
				// 1 do nothing; a missing status makes getInt throw, which the catch below
				// swallows.
				if (js.getInt("status") == 0) {
				    Toast.makeText(context, js.getString("data"),
					    Toast.LENGTH_SHORT).show();
				}
				if (js.getInt("status") == 1) {
				    // Writes the same isLogin, userId and userPhone keys that LoginActivity
				    // writes, so later screens see one login state whichever path was used.
				    OApi.uid = uid;
				    PrefUtils.setBoolean(context, "isLogin",
					    true);
				    PrefUtils.setString(context, "userId", uid);
				    PrefUtils.setString(context, "userPhone",
					    phone);

				    startActivity(new Intent(context,
					    MainActivity.class));
				    // Finishing here keeps Back in MainActivity from returning to this form.
				    context.finish();
				}
			    } catch (JSONException e) {
				e.printStackTrace();
			    }

			}

			@Override
			public void onFailure(HttpException error, String msg) {

			}
		    });

	    break;

	default:
	    break;
	}
    }

}
