/*
 * Runs the account top-up screen. The user picks one of four preset amounts or types an amount,
 * chooses between two toggle payment options, and submits. The value shown in recarge_amount is
 * the amount that gets sent: presets write it and clear the typed field, and typing overwrites it.
 * On submit, jubaoPay posts the stored user id and that amount as JSON. When the reply has status
 * 1, its payid, money and playerid go to PaySdk.startPay, whose callback shows a toast and closes
 * the screen on code 0. init registers listeners on the fields that findView assigns, so findView
 * must run first.
 */
package com.quaveria.higo.activity;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.quaveria.higo.R;
import com.quaveria.higo.base.BaseActivity;
import com.quaveria.higo.utils.PrefUtils;
import com.quaveria.higo.utils.V;
import com.quaveria.higo.utils.Values;
import com.nordetia.sdk.activity.HandlerCallback;
import com.nordetia.sdk.api.PaySdk;
import com.nordetia.sdk.bean.PayParam;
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

public class RecargeActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener, TextWatcher, CompoundButton.OnCheckedChangeListener {

	private LinearLayout base_left_iv;
	private TextView base_title_tv, base_right_tv;
	/**
	 * Holds this activity so the anonymous HTTP and payment callbacks can show toasts through it
	 * and finish it.
	 */
	private Activity context;
	private RadioGroup recarge_amount_options;
	private RadioButton btn_0, btn_1, btn_2, btn_3;
	private EditText recarge_input;
	private ToggleButton recarge_huic, recarge_zhb;
	private TextView recarge_amount;
	private Button recarge_btn;
	/**
	 * Set to 0 when recarge_huic is switched on and to 1 when recarge_zhb is switched on. It
	 * starts at 0 and keeps its last value when a toggle is switched off.
	 */
	private int payWay = 0;

	@Override
	public int layoutResID() {
		return R.layout.activity_recarge;
	}

	@Override
	public void findView() {
		findTitleIds();
		context = this;
		recarge_amount_options = (RadioGroup) V.f(this,
				R.id.recarge_amount_options);
		btn_0 = (RadioButton) V.f(this, R.id.btn_0);
		btn_1 = (RadioButton) V.f(this, R.id.btn_1);
		btn_2 = (RadioButton) V.f(this, R.id.btn_2);
		btn_3 = (RadioButton) V.f(this, R.id.btn_3);
		recarge_input = (EditText) V.f(this,
				R.id.recarge_input);
		recarge_huic = (ToggleButton) V.f(this,
				R.id.recarge_huic);
		recarge_zhb = (ToggleButton) V.f(this,
				R.id.recarge_zhb);
		recarge_amount = (TextView) V.f(this,
				R.id.recarge_amount);
		recarge_btn = (Button) V.f(this, R.id.recarge_btn);

	}

	private void findTitleIds() {
		base_left_iv = (LinearLayout) V.f(this,
				R.id.base_left_iv);
		base_title_tv = (TextView) V.f(this, R.id.base_title_tv);
		base_right_tv = (TextView) V.f(this, R.id.base_right_tv);
		base_title_tv.setText("充值");
		base_right_tv.setVisibility(View.GONE);
	}

	@Override
	public void init() {
		base_left_iv.setOnClickListener(this);
		recarge_btn.setOnClickListener(this);
		recarge_amount_options.setOnCheckedChangeListener(this);
		recarge_input.addTextChangedListener(this);
		recarge_input.setOnClickListener(this);
		recarge_huic.setOnCheckedChangeListener(this);
		recarge_zhb.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the custom amount field clears the checked look of all four preset buttons, so
		// the typed amount is the only visible choice.
		case R.id.recarge_input:
			btn_0.setChecked(false);
			btn_1.setChecked(false);
			btn_2.setChecked(false);
			btn_3.setChecked(false);
			break;
		case R.id.recarge_btn://充值
			// Sends whatever recarge_amount currently shows, which both the preset buttons and
			// typing write. It is not read from the input field directly.
			String amount_str = recarge_amount.getText().toString().trim();
			jubaoPay(amount_str);
			break;
		case R.id.base_left_iv://返回
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 聚宝支付
	 *
	 * @param amount
	 */
	private void jubaoPay(String amount) {
		JSONObject json = new JSONObject();
		try {
			// uid comes from saved preferences and falls back to "" when none is stored. money is
			// sent as the text shown, not parsed as a number.
			json.put("uid", PrefUtils.getString(context, "userId", ""));
			json.put("money", amount);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams();
		try {
			// The JSON is sent as the raw UTF-8 request body rather than as form parameters.
			params.setBodyEntity(new StringEntity(json.toString(), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpUtils utils = new HttpUtils();
		// Reuses the shared cookie store from Values, so cookies set by earlier requests in the
		// app go out with this one.
		utils.configCookieStore(Values.cookieStore);

		utils.send(HttpRequest.HttpMethod.POST, "https://www.mall.example/index.php/admin/Public/jubaoCz", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> ra) {

						String result = ra.result;
						try {
							JSONObject js = new JSONObject(result);
							int status = js.getInt("status");
							// Only status 1 starts payment, and any other status shows a
							// contact-support toast. A reply that is not JSON or lacks a key
							// throws JSONException, which is only printed.
							if (status == 1) {
								JSONObject data = js.getJSONObject("data");
								String payid = data.getString("payid");
								// The payment SDK receives the money value echoed by the server,
								// not the locally entered amount.
								String amount = data.getString("money");
								String playerid = data.getString("playerid");
								PayParam payParam = new PayParam();
								payParam.setAmount(amount);// 支付金额
								payParam.setGoodsname("充值");// 商品名称
								payParam.setPlayerid(playerid);// 用户标识
								payParam.setPayid(payid);// 合作方订单
								PaySdk.startPay(context, payParam,
										new HandlerCallback() {
											@Override
											public void processResult(
													int responseCode,
													String str) {
												// 处理支付结果
												Toast.makeText(context, str,
														Toast.LENGTH_SHORT).show();
												// Response code 0 closes the top-up screen. Any
												// other code leaves it open after the toast has
												// shown the SDK's message.
												switch (responseCode) {
												case 0:// 支付成功
													context.finish();
													break;
												default:
													break;
												}
											}
										});
							} else {
								Toast.makeText(context, "支付遇到问题，请联系客服人员！",
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});

	}

	/**
	 * Maps the four preset buttons to 50, 100, 200 and 500. Each branch clears the typed field,
	 * which fires onTextChanged with empty text. Its length check ignores that, so the preset
	 * value stays shown.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		if (checkedId == btn_0.getId()) {
			recarge_amount.setText("50");
			recarge_input.setText("");
		} else if (checkedId == btn_1.getId()) {
			recarge_amount.setText("100");
			recarge_input.setText("");
		} else if (checkedId == btn_2.getId()) {
			recarge_amount.setText("200");
			recarge_input.setText("");
		} else if (checkedId == btn_3.getId()) {
			recarge_amount.setText("500");
			recarge_input.setText("");
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// Only non-empty text overwrites the displayed amount, so deleting every digit leaves the
		// last value showing. Typing "3" then "0" shows 3, then 30. The trimmed field text is used
		// rather than s.
		if (s.length() > 0) {
			recarge_amount.setText("");
			String amounts = recarge_input.getText().toString().trim();
			recarge_amount.setText(amounts);
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		switch (buttonView.getId()) {
		case R.id.recarge_huic:
			if (isChecked) {
				payWay = 0;
			}
			if (payWay == 0) {
				recarge_zhb.setChecked(false);
			} 
			break;

		case R.id.recarge_zhb:
			if (isChecked) {
				payWay = 1;
			}
			if (payWay == 1) {
				recarge_huic.setChecked(false);
			}  
			break;
		default:
			break;
		}
	}

	}
