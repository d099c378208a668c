/*
 * Lists the user's delivery addresses and lets the user add one, delete one or mark one as
 * default. Each time the screen starts, onStart fetches the list for the stored userId and passes
 * it to the adapter. The adapter reports default and delete actions through two callbacks, which
 * post JSON commands to the same endpoint. The three requests differ only in the function field
 * and the contents of info. After a default change the list is fetched again; after a delete the
 * screen finishes and relaunches itself, so onStart reloads it.
 */
package com.quaveria.higo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quaveria.higo.R;
import com.quaveria.higo.adapter.ReceiptAddressAdapter;
import com.quaveria.higo.base.BaseActivity;
import com.quaveria.higo.bean.GetAddressInfoBean;
import com.quaveria.higo.utils.EmptyUtil;
import com.quaveria.higo.utils.JLog;
import com.quaveria.higo.utils.PrefUtils;
import com.quaveria.higo.utils.V;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceiptAddressActivity extends BaseActivity {
	private Button adress_add_new_btn;
	/**
	 * Log tag for the list request; its text is LoginActivity's class name.
	 */
	private static final String ClassName = LoginActivity.class.getName();
	private ListView safe_list_view;
	private ReceiptAddressAdapter adapter;
	private LinearLayout base_left_iv;
	private TextView base_title_tv, base_right_tv;
	/**
	 * Last address list received; replaced only when a non-empty list arrives.
	 */
	List<GetAddressInfoBean.DataEntity> entity; 

	@Override
	public int layoutResID() {
		return R.layout.activity_account_safe;
	}

	@Override
	public void findView() {
		findTitleIds();
		adress_add_new_btn = (Button) V.f(this, R.id.adress_add_new_btn);

	}

	private void findTitleIds() {
		base_left_iv = (LinearLayout) V.f(this,
				R.id.base_left_iv);
		base_title_tv = (TextView) V.f(this, R.id.base_title_tv);
		base_right_tv = (TextView) V.f(this, R.id.base_right_tv);
		base_title_tv.setText("收货地址");
		base_right_tv.setVisibility(View.GONE);
	}

	@Override
	public void init() {
		base_left_iv.setOnClickListener(this);
		adress_add_new_btn.setOnClickListener(this);
		// The list view is looked up here rather than in findView, and it must exist before
		// setAdapter is called below.
		safe_list_view = (ListView) V.f(this,
				R.id.safe_list_view);
		// Both adapter callbacks skip an empty address id, so no request is sent without one.
		adapter = new ReceiptAddressAdapter(this, new ReceiptAddressAdapter.OnDefaultAddressChange() {
			@Override
			public void onDefaultAddressChange(String adsId) {
				if (!EmptyUtil.isEmpty(adsId)) {
					httpSetDefault(PrefUtils.getString(ReceiptAddressActivity.this,"userId",""), adsId);
				}

			}
		},new ReceiptAddressAdapter.OnAddressDeleteListener() {
			
			@Override
			public void onAddressDelete(String adsId) {
				if (!EmptyUtil.isEmpty(adsId)) {
					httpDeleteAddress(adsId);
				}
			}
		});
		safe_list_view.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.adress_add_new_btn://添加新地址
			// The add screen opens on top of this one. Returning from it triggers onStart again,
			// so the new address is fetched.
			startActivity(new Intent(this,AddReceiptAddressActivity.class));
			break;
		case R.id.base_left_iv://返回
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		String uid = PrefUtils.getString(this, "userId", "");
		httpGetAddressInfo(uid);
	}
	/**
	 * 查看所有收货地址
	 * @param uid
	 */
	private void httpGetAddressInfo(String uid) {
		HttpUtils utils = new HttpUtils();
		// 封装参数
		RequestParams param = new RequestParams();
		try {
			JSONObject jsonObject = new JSONObject();
			JSONObject info = new JSONObject();
			// Body shape is {model, function, info:{uid}}.
			info.putOpt("uid", uid);
			jsonObject.putOpt("model", "MemberAddress");
			jsonObject.putOpt("function", "SiteApp");
			jsonObject.putOpt("info", info);
			param.setBodyEntity(new StringEntity(jsonObject.toString(), "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		utils.send(HttpRequest.HttpMethod.POST, "https://www.mall.example/index.php/admin/Appport/appMemberInfo", param,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String msg) {
						JLog.e(ClassName, arg0.getMessage());
					}// 请求服务器失败的回调

					@Override
					public void onSuccess(final ResponseInfo<String> arg0) {
						JLog.i(ClassName, arg0.result);
						 
						final Gson gson = new Gson();
						String result = arg0.result;
						try {
							JSONObject js = new JSONObject(result);
							int status = js.getInt("status");
							// Status is checked twice, first as an int from the raw JSON and then
							// as a String through the Gson bean. Both must read 1 before the list
							// is used.
							if (status == 1) {
								final GetAddressInfoBean addressInfo = gson.fromJson(arg0.result,
										GetAddressInfoBean.class);
								if (addressInfo.getStatus().equals("1")) {
									entity = addressInfo.getData();
									// A null or empty list leaves the adapter's current rows as
									// they are.
									if (!EmptyUtil.isEmpty(entity)) {
										adapter.setList(entity);
									}
								}
							} 
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}// 成功的回调
				});
	}
	/**
	 * 设置默认地址
	 * @param uid
	 * @param id
	 */
	private void httpSetDefault(String uid, String id) {
		HttpUtils utils = new HttpUtils();
		// 封装参数
		RequestParams param = new RequestParams();
		try {
			JSONObject jsonObject = new JSONObject();
			JSONObject info = new JSONObject();
			info.putOpt("uid", uid);
			// Setting a default sends both the user id and the address id.
			info.putOpt("id", id);
			jsonObject.putOpt("model", "MemberAddress");
			jsonObject.putOpt("function", "insertAddApp");
			jsonObject.putOpt("info", info);
			param.setBodyEntity(new StringEntity(jsonObject.toString(), "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		utils.send(HttpRequest.HttpMethod.POST, "https://www.mall.example/index.php/admin/Appport/appMemberInfo", param,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String msg) {
						JLog.e("oshop", arg0.getMessage().toString());
					}// 请求服务器失败的回调

					@Override
					public void onSuccess(final ResponseInfo<String> arg0) {
						// Refetches the whole list so the adapter shows the new default. The reply
						// body itself is not read.
						httpGetAddressInfo(PrefUtils
								.getString(ReceiptAddressActivity.this,
										"userId", ""));
					}

				});
	}
	/**
	 * 删除地址
	 * @param id 
	 */
	private void httpDeleteAddress(String id) {
		HttpUtils utils = new HttpUtils();
		// 封装参数
		RequestParams param = new RequestParams();
		try {
			JSONObject jsonObject = new JSONObject();
			JSONObject info = new JSONObject();
			// Deletion sends only the address id, with no user id.
			info.putOpt("id", id);
			jsonObject.putOpt("model", "MemberAddress");
			jsonObject.putOpt("function", "delAdderssApp");
			jsonObject.putOpt("info", info);
			param.setBodyEntity(new StringEntity(jsonObject.toString(), "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		utils.send(HttpRequest.HttpMethod.POST, "https://www.mall.example/index.php/admin/Appport/appMemberInfo", param,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String msg) {
						JLog.e("oshop", arg0.getMessage().toString());
					}// 请求服务器失败的回调

					@Override
					public void onSuccess(final ResponseInfo<String> arg0) {
						// Finishing and starting this activity again builds a fresh adapter and
						// reloads the list in onStart, so the deleted row disappears.
						finish();
						startActivity(new Intent(ReceiptAddressActivity.this,ReceiptAddressActivity.class));
					}

				});
	}
}
