/*
 * Shows the signed-in user's account: a balance, two totals beneath it and a list of records, all
 * fetched from the server each time the screen starts. onStart reads the stored user id and sends
 * two independent POST requests. Each request wraps a model name, a function name and an info
 * object in one JSON body, and each success callback parses the reply with Gson and writes into
 * views found in findView. The list reply also fills the adapter created in init, so findView and
 * init must both have run before onStart's replies arrive.
 */
package com.quaveria.higo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quaveria.higo.R;
import com.quaveria.higo.adapter.AccountAdapter;
import com.quaveria.higo.base.BaseActivity;
import com.quaveria.higo.bean.FragAccountBean;
import com.quaveria.higo.bean.MyAccountBean;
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
import org.json.JSONObject;

/**
 * 账户
 */
public class MyAccountActivity extends BaseActivity {

	/**
	 * Tag passed to JLog so that failure logs from both requests name this class.
	 */
	private static final String ClassName = MyAccountActivity.class.getName();
	private Button acc_header_chongZhi;
	private ListView account_list_view;
	private LinearLayout base_left_iv;
	private AccountAdapter adapter;
	private TextView my_account_counts;
	private TextView my_account_chongzhi;
	private TextView my_account_buy;
	private List<MyAccountBean.DataEntity.ListEntity> eList;
	private TextView base_title_tv;
	private TextView base_right_tv;
	String account_amount;
	@Override
	public int layoutResID() {
		return R.layout.activity_my_account;
	}

	@Override
	public void findView() {
		findTitleIds();
		account_list_view = (ListView) findViewById(R.id.account_list_view);
		acc_header_chongZhi = (Button) findViewById(R.id.acc_header_chongZhi);
		my_account_counts = (TextView) V.f(this, R.id.my_account_counts);
		my_account_chongzhi = (TextView) V.f(this, R.id.my_account_chongzhi);
		my_account_buy = (TextView) V.f(this, R.id.my_account_buy);
	}

	@Override
	public void init() {
		// base_left_iv is only looked up in findTitleIds, which findView calls, so this line needs
		// findView to have run first.
		base_left_iv.setOnClickListener(this);
		acc_header_chongZhi.setOnClickListener(this);
		adapter = new AccountAdapter(this);
		account_list_view.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The top-up button opens RecargeActivity; when the user comes back, onStart runs again
		// and reloads the balance and records.
		case R.id.acc_header_chongZhi:
			Intent intent = new Intent(MyAccountActivity.this,RecargeActivity.class);
			startActivity(intent);
			break;
		case R.id.base_left_iv:
			finish();
			break;
		}

	}

	private void findTitleIds() {
		base_left_iv = (LinearLayout) findViewById(R.id.base_left_iv);
		base_title_tv = (TextView) findViewById(R.id.base_title_tv);
		base_right_tv = (TextView) findViewById(R.id.base_right_tv);

		base_title_tv.setText("我的账户");
		base_right_tv.setVisibility(View.GONE);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// With no stored id, the empty string default is still sent as the uid in both requests.
		String uid = PrefUtils.getString(this, "userId", "");
		
		httpYue(uid);
		// The limit travels as the string "15" inside the info object, not as a number.
		httpQueryMyAccountInfo(uid, "15");

	}

	/**
	 * 我的账户-余额
	 * @param uid
	 */
	private void httpYue(String uid) {
		HttpUtils utils = new HttpUtils();
		final RequestParams param = new RequestParams();
		try {
			
			JSONObject jsonObject = new JSONObject();
			JSONObject info = new JSONObject();
			jsonObject.putOpt("model", "Members");
			jsonObject.putOpt("function", "showInfoApp");
			// info is attached before its uid is set; org.json keeps the object reference, so the
			// uid still appears when toString runs.
			jsonObject.putOpt("info", info);
			info.putOpt("uid", uid);
			param.setBodyEntity(new StringEntity(jsonObject.toString(),
					"UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		utils.send(HttpRequest.HttpMethod.POST, "https://www.lottery-mall.example/index.php/admin/Appport/appMember", param,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String message) {
						String msg = exception.getMessage();
						// Failures are only logged, with the request params appended; the balance
						// view keeps its previous text.
						JLog.i(ClassName,
								msg + "\n" + "上传数据：" + param.toString());
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {

						Gson gson = new Gson();
						String json = response.result;
						FragAccountBean data = gson.fromJson(json,
								FragAccountBean.class);
						// status is compared as the string "1"; any other value leaves the views
						// unchanged.
						if (data.getStatus().equals("1")) {
							FragAccountBean.DataEntity dataEntity = data.getData();
							if (dataEntity != null) {
								String accountAmount = dataEntity.getAccount_amount();
								// An amount EmptyUtil reports as empty shows "￥0.00"; otherwise
								// the server string is shown unformatted, so "12.5" becomes
								// "￥12.5".
								if(!EmptyUtil.isEmpty(accountAmount)){
									my_account_counts.setText("￥" + accountAmount);
								}else{
									my_account_counts.setText("￥0.00");
								}
								
							}

						}
					}

				});

	}
	/**
	 * 我的账户-财务清单
	 * @param uid
	 * @param limit
	 */
	private void httpQueryMyAccountInfo(String uid, String limit) {

		HttpUtils utils = new HttpUtils();
		final RequestParams param = new RequestParams();
		try {
			
			JSONObject jsonObject = new JSONObject();
			JSONObject info = new JSONObject();
			jsonObject.putOpt("model", "MoneyTypeLog");
			jsonObject.putOpt("function", "memberAccount");
			jsonObject.putOpt("info", info);
			info.putOpt("uid", uid);
			info.putOpt("limit", limit);
			param.setBodyEntity(new StringEntity(jsonObject.toString(),
					"UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		utils.send(HttpRequest.HttpMethod.POST, "https://www.lottery-mall.example/index.php/admin/Appport/appMember", param,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String message) {
						String msg = exception.getMessage();
						JLog.i(ClassName,
								msg + "\n" + "上传数据：" + param.toString());
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {

						JLog.i(ClassName, response.result);
						Gson gson = new Gson();
						String json = response.result;
						MyAccountBean rb = gson.fromJson(json,
								MyAccountBean.class);
						if (rb.getStatus().equals("1")) {
							MyAccountBean.DataEntity dataEntity = rb.getData();
							// The totals are optional: without a xiaofei object, the two summary
							// views keep their earlier text, but the list below is still
							// refreshed.
							MyAccountBean.DataEntity.XiaofeiEntity xiaofeiEntity = dataEntity.getXiaofei();
							if (xiaofeiEntity != null) {
								setXiaoFeiData(xiaofeiEntity);
								
							}
							
							eList = rb.getData().getList();
							// The adapter receives the new list, and notifyDataSetChanged makes
							// the ListView redraw with it.
							adapter.setList(eList);
							adapter.notifyDataSetChanged();

						}
					}

				});

	}
	/**
	 * 账户扣费 我的账户-余额下面的数据
	 * @param xiaofeiEntity
	 */
	private void setXiaoFeiData(MyAccountBean.DataEntity.XiaofeiEntity xiaofeiEntity) {
		// Each total falls back to "￥0.00" when empty, the same rule the balance uses, so all
		// three figures read alike.
		String recharge = xiaofeiEntity.getRecharge();
		String xiaofei = xiaofeiEntity.getXiaofei();
		if(!EmptyUtil.isEmpty(recharge)){
			my_account_chongzhi.setText("￥" + recharge);
		}else{
			my_account_chongzhi.setText("￥0.00");
		}
		if(!EmptyUtil.isEmpty(xiaofei)){
			my_account_buy.setText("￥" + xiaofei);
		}else{
			my_account_buy.setText("￥0.00");
		}
		
	}
	

}
