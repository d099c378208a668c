/*
 * Drives a fixed three-row security settings list for login password, payment password and phone
 * binding. The row count comes from itemsName, not from mList. getView looks up the row's views
 * with findView, sets the label, then sets visibility for that position. Binding the phone row
 * sends a POST to the member-info endpoint each time. When the reply arrives, a masked number is
 * written into that row's text view. The view fields are shared and are looked up again on every
 * call.
 */
package com.quaveria.higo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.quaveria.higo.R;
import com.quaveria.higo.base.BaseAdapter;
import com.quaveria.higo.utils.PrefUtils;
import com.quaveria.higo.utils.Values;
import com.quaveria.higo.utils.ViewHolder;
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

public class AccountSafeAdapter extends BaseAdapter<Object> {
	/**
	 * The order of these labels must match the switch cases in getView: index 0 is the login
	 * password, 1 the payment password and 2 the phone.
	 */
	private String[] itemsName = { "登录密码", "支付密码", "手机号绑定",};

	private ToggleButton safe_switch_tb;//支付密码状态值
	private TextView item_safe_name;//item的名字
	private TextView item_safe_text;//item的右边文本内容
	private ImageView safe_right_lv;//item的右边箭头
	private View itemView;
	private int isOpen = 0;//支付密码状态
	private String phone;//手机号码
	public AccountSafeAdapter(Context context) {
		super(context);
	}

	/**
	 * Always 3 rows, so no data list needs to be set on this adapter.
	 */
	@Override
	public int getCount() {
		return itemsName.length;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_account_safe, null);
		}
		findView(convertView);

		item_safe_name.setText(itemsName[position]);
		switch (position) {
		case 0://0是登陆密码
			safe_switch_tb.setVisibility(View.GONE);
			itemView.setVisibility(View.GONE);
			item_safe_text.setVisibility(View.VISIBLE);
			safe_right_lv.setVisibility(View.VISIBLE);
			item_safe_text.setText("修改");
			break;
		case 1://1是支付密码
			itemView.setVisibility(View.VISIBLE);
			item_safe_text.setVisibility(View.GONE);
			break;

		case 2://2是手机号
			// The text view is passed in so the asynchronous callback writes into this row's view,
			// since the shared field may point at another row by the time the reply comes.
			httpGetUserPhone(item_safe_text);
			break;
		}
		return convertView;
	}
	
	private void findView(View convertView){
		item_safe_name = ViewHolder.get(convertView, R.id.item_safe_name);
		item_safe_text = ViewHolder.get(convertView, R.id.item_safe_text);
		safe_switch_tb = ViewHolder.get(convertView, R.id.safe_switch_tb);
		safe_right_lv = ViewHolder.get(convertView, R.id.safe_right_lv);
		itemView = ViewHolder.get(convertView,R.id.item_safe_view);
	}
	
	
	/** 获取用户手机号码 */
	private void httpGetUserPhone(final TextView item_safe_text) {
		// The body is {"model":"MemberInfo","function":"index","info":{"uid":...}}, where uid is
		// read from prefs and is "" if no userId has been saved.
		JSONObject info = new JSONObject();
		try {
			info.put("uid", PrefUtils.getString(mContext, "userId", ""));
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
			params.setBodyEntity(new StringEntity(json.toString(), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpUtils utils = new HttpUtils();
		// Uses the cookie store held in Values.cookieStore, so the request goes out with whatever
		// cookies it holds.
		utils.configCookieStore(Values.cookieStore);
		utils.send(HttpRequest.HttpMethod.POST,
				"https://www.shop-server.example/index.php/admin/Appport/appMember",
				params,  new RequestCallBack<String>() {

					// On failure the phone row keeps whatever text it already had.
					@Override
					public void onFailure(HttpException exception, String message) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						try {
							JSONObject jo = new JSONObject(result);
							// Only a reply with status 1 updates the row; other statuses, and
							// bodies that fail to parse, are ignored after the stack trace is
							// printed.
							if (jo.getInt("status") == 1) {
								JSONObject data = jo.getJSONObject("data");
								phone = data.getString("phone");
								// Numbers of 7 or more characters keep the first 3 and everything
								// from index 7 on, with "****" between: "13812345678" becomes
								// "138****5678". Shorter numbers are shown as they are.
								item_safe_text.setText(phone.length() < 7 ? phone : phone.substring(0, 3)+"****"+phone.substring(7));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

}
