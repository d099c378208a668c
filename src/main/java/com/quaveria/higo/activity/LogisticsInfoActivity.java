/*
 * Shows courier tracking for one shipment. init wires the back button and an empty trace list, and
 * reads the courier name, tracking code and image URI from the launching intent. Every onStart
 * then posts name and code as a JSON body. The success callback parses the reply into KuaiDiBean
 * and, only for status "1" with data, hands the trace entries to the adapter and fills the header
 * through setDatas. Failures and unparsable replies are only logged or ignored, so the screen
 * keeps whatever it last showed.
 */
package com.quaveria.higo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quaveria.higo.R;
import com.quaveria.higo.adapter.LogisticsInfoAdapter;
import com.quaveria.higo.base.BaseActivity;
import com.quaveria.higo.bean.KuaiDiBean;
import com.quaveria.higo.utils.EmptyUtil;
import com.quaveria.higo.utils.JLog;
import com.quaveria.higo.utils.V;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class LogisticsInfoActivity extends BaseActivity {

	private static final String ClassName = LogisticsInfoActivity.class
			.getName();

	private ListView logistics_info_lv;

	private LinearLayout base_left_iv;
	private TextView base_title_tv, base_right_tv;

	private String name, code;
	private LogisticsInfoAdapter adapter;
	/**
	 * Last parsed reply, reassigned on each successful response and null when Gson yields no
	 * object.
	 */
	private KuaiDiBean bean;

	private ImageView logistics_goods_iv;
	private TextView logistics_states_tv;
	private TextView logistics_name_tv;
	private TextView logistics_order_id;
	/**
	 * Image address from the intent extra "uri"; it is loaded only once a status "1" reply with
	 * data arrives.
	 */
	private String uri;

	@Override
	public int layoutResID() {
		return R.layout.activity_logistics_info;
	}

	@Override
	public void findView() {
		findTitleIds();
		logistics_goods_iv = (ImageView) V.f(this,
				R.id.logistics_goods_iv);
		logistics_states_tv = (TextView) V.f(this,
				R.id.logistics_states_tv);
		logistics_name_tv = (TextView) V.f(this, R.id.logistics_name_tv);
		logistics_order_id = (TextView) V.f(this,
				R.id.logistics_order_id);
		logistics_info_lv = (ListView) V.f(this,
				R.id.logistics_info_lv);
	}

	private void findTitleIds() {
		base_left_iv = (LinearLayout) V.f(this, R.id.base_left_iv);
		base_title_tv = (TextView) V.f(this, R.id.base_title_tv);
		base_right_tv = (TextView) V.f(this, R.id.base_right_tv);
		base_title_tv.setText("查看物流");
		base_right_tv.setVisibility(View.GONE);
	}

	@Override
	public void init() {
		base_left_iv.setOnClickListener(this);
		adapter = new LogisticsInfoAdapter(this);
		logistics_info_lv.setAdapter(adapter);
		getIntentData();

	}

	/**
	 * Extras kd_key and kd_code become the request's name and code fields; a missing extra leaves
	 * that field null.
	 */
	private void getIntentData() {
		name = getIntent().getStringExtra("kd_key");
		code = getIntent().getStringExtra("kd_code");
		uri = getIntent().getStringExtra("uri");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_left_iv:
			finish();
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every return to the foreground, so the list and header are re-queried each time
		// rather than once per creation.
		httpQueryKD(name, code);
	}

	private void httpQueryKD(String name, String code) {
		HttpUtils utils = new HttpUtils();

		RequestParams param = new RequestParams();
		try {
			// putOpt skips a null value, so a missing extra drops that key from the body, e.g. no
			// kd_code sends only the name key.
			JSONObject info = new JSONObject();
			info.putOpt("name", name);
			info.putOpt("code", code);
			param.setBodyEntity(new StringEntity(info.toString(), "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		utils.send(HttpRequest.HttpMethod.POST,
				"https://www.shop.example/index.php/admin/Appport/kdj", param,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						// A network or HTTP failure only logs the message; the list and header
						// keep their previous content.
						JLog.i(ClassName, error.getMessage());
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						JLog.i(ClassName, response.result);
						Gson gson = new Gson();
						// An empty or non-JSON body leaves the screen as it was.
						try {
							bean = gson.fromJson(response.result, KuaiDiBean.class);
						} catch (JsonSyntaxException e) {
							return;
						}
						if (bean == null) {
							return;
						}
						KuaiDiBean.DataEntity dataEntity = bean.getData();
						// Name, state and image are set only when status is "1" with data; any other
						// answer leaves the header fields as they were.
						if ("1".equals(bean.getStatus()) && dataEntity != null) {
							List<KuaiDiBean.DataEntity.TracesEntity> entity = bean
									.getData().getTraces();
							// An empty or missing trace list keeps the adapter's previous rows,
							// but the header is still refreshed below.
							if (!EmptyUtil.isEmpty(entity)) {
								adapter.setList(entity);
							}
							setDatas(dataEntity);
						}
					}
				});
	}

	/**
	 * Fills the header from one DataEntity: state maps "2", "3" and "4" to fixed labels, the
	 * shipper and tracking codes are copied as text, and an empty value blanks its field.
	 */
	private void setDatas(KuaiDiBean.DataEntity dataEntity) {
		String state = dataEntity.getState();
		String shipperCode = dataEntity.getShipperCode();
		String logisticCode = dataEntity.getLogisticCode();

		if (!EmptyUtil.isEmpty(state)) {
			// A non-empty state other than 2, 3 or 4, e.g. "1", matches no branch and leaves the
			// previous label in place.
			if (state.equals("2")) {
				logistics_states_tv.setText("在途中");
			} else if (state.equals("3")) {
				logistics_states_tv.setText("签收");
			} else if (state.equals("4")) {
				logistics_states_tv.setText("问题件");
			}
		} else {
			logistics_states_tv.setText("");
		}

		if (!EmptyUtil.isEmpty(shipperCode)) {
			logistics_name_tv.setText(shipperCode);
		} else {
			logistics_name_tv.setText("");
		}

		if (!EmptyUtil.isEmpty(logisticCode)) {
			logistics_order_id.setText(logisticCode);
		} else {
			logistics_order_id.setText("");
		}

		// A new BitmapUtils is created on each call and loads uri into the goods image.
		BitmapUtils utils = new BitmapUtils(this);
		utils.display(logistics_goods_iv, uri);
	}
}
