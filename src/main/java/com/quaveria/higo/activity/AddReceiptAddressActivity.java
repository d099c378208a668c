/*
 * Collects a receiver name, phone, area and street details, then posts them as JSON to the shop
 * server to create a new delivery address or update an existing one. init reads the intent extras
 * "id", "name", "phone" and "isEdit", and the isEdit flag decides which httpAddresses overload the
 * submit button calls. The area comes from an AreaPickPopWin popup, and a tappable row toggles
 * isDefault between 1 and 0 while changing its icon and text color. beforeCommit checks the input
 * before any request, and a reply with status "1" closes the screen.
 */
package com.quaveria.higo.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaveria.higo.R;
import com.quaveria.higo.base.BaseActivity;
import com.quaveria.higo.utils.EmptyUtil;
import com.quaveria.higo.utils.JLog;
import com.quaveria.higo.utils.PrefUtils;
import com.quaveria.higo.utils.V;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tw.wheel.popwin.AreaPickPopWin;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加新的收获地址
 * 
 * 
 */
public class AddReceiptAddressActivity extends BaseActivity {
	/**
	 * Used as the log tag for request results and failures.
	 */
	private static final String ClassName = AddReceiptAddressActivity.class.getName();

	private LinearLayout base_left_iv;
	private TextView base_title_tv;
	private TextView base_right_tv;
	private EditText add_receipt_receiver;
	private EditText add_receipt_contract;
	private TextView add_receipt_area;
	private EditText add_receipt_details;
	private RelativeLayout add_receipt_selected_lay;
	private TextView add_receipt_selected;
	private Button add_receipt_btm;

	// 是否为默认地址 0->no,1->yes
	private int isDefault = 1;
	/**
	 * Set from the intent in getInentDatas; true sends the update request with editId, false sends
	 * the create request.
	 */
	private boolean isEdit = false;
	/**
	 * Holds the intent extra "id"; it is only sent to the server when isEdit is true, and is null
	 * when the caller passes no id.
	 */
	private String editId;

	@Override
	public int layoutResID() {
		return R.layout.activity_add_receipt_address;
	}

	@Override
	public void findView() {
		findTitleIds();
		add_receipt_receiver = (EditText) V.f(this, R.id.add_receipt_receiver);
		add_receipt_contract = (EditText) V.f(this, R.id.add_receipt_contract);
		add_receipt_area = (TextView) V.f(this, R.id.add_receipt_area);
		add_receipt_details = (EditText) V.f(this, R.id.add_receipt_details);
		add_receipt_selected_lay = (RelativeLayout) V.f(this, R.id.add_receipt_selected_lay);
		add_receipt_selected = (TextView) V.f(this, R.id.add_receipt_selected);
		add_receipt_btm = (Button) V.f(this, R.id.add_receipt_btm);
	}

	private void findTitleIds() {
		base_left_iv = (LinearLayout) V.f(this, R.id.base_left_iv);
		base_title_tv = (TextView) V.f(this, R.id.base_title_tv);
		base_right_tv = (TextView) V.f(this, R.id.base_right_tv);
		base_title_tv.setText("收货地址");
		base_right_tv.setVisibility(View.GONE);
	}

	@Override
	public void init() {
		base_left_iv.setOnClickListener(this);
		add_receipt_selected_lay.setOnClickListener(this);
		add_receipt_btm.setOnClickListener(this);
		add_receipt_area.setOnClickListener(this);
		// Must run after findView, since it writes into the EditText fields found there.
		getInentDatas();
	}

	private void getInentDatas() {
		editId = getIntent().getStringExtra("id");
		String name = getIntent().getStringExtra("name");
		String phone = getIntent().getStringExtra("phone");
		// Prefills only when both name and phone are non-empty, so if either is missing neither
		// field is filled. The area and details fields are never prefilled, so an edit still
		// requires entering them again.
		if (!EmptyUtil.isEmpty(name) && !EmptyUtil.isEmpty(phone)) {
			add_receipt_receiver.setText(name);
			add_receipt_contract.setText(phone);
		}
		isEdit = getIntent().getBooleanExtra("isEdit", false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_left_iv:
			finish();
			break;

		case R.id.add_receipt_area:
			selectArea();
			break;

		case R.id.add_receipt_selected_lay:
			// Flips the default flag: 0 becomes 1 with the s_dui2 icon, and 1 becomes 0 with
			// s_dui1. The parsed hex color then overrides the text color set inside
			// setDifferenceImg.
			if (isDefault == 0) {
				setDifferenceImg(add_receipt_selected, R.color.light_red, R.drawable.s_dui2);
				int color = Color.parseColor("#c31d29");
				add_receipt_selected.setTextColor(color);
				isDefault = 1;
			} else if (isDefault == 1) {
				setDifferenceImg(add_receipt_selected, R.color.light_gray, R.drawable.s_dui1);
				int color = Color.parseColor("#a2a2a2");
				add_receipt_selected.setTextColor(color);
				isDefault = 0;
			}
			break;

		case R.id.add_receipt_btm:
			// beforeCommit returns true when a field is invalid, so the request is sent only when
			// it returns false.
			if (!beforeCommit()) {
				String uid = PrefUtils.getString(this, "userId", "");
				// The area and details are joined with one space; for example, area "A B C" and
				// details "No. 5" give "A B C No. 5".
				String address = getText(add_receipt_area) + " " + getText(add_receipt_details);
				String phone = getText(add_receipt_contract);
				String consignee = getText(add_receipt_receiver);
				// Sent as the string "1" or "0".
				String defautl_address = isDefault + "";
				if (isEdit) {
					httpAddresses(uid, address, phone, consignee, defautl_address, editId);
				} else {
					httpAddresses(uid, address, phone, consignee, defautl_address);
				}
			}
			break;

		default:
			break;
		}
	}

	private void setDifferenceImg(TextView tv, int color, int resId) {
		tv.setTextColor(color);
		Drawable drawable = tv.getResources().getDrawable(resId);
		// setCompoundDrawables draws nothing without bounds, so the bounds are set to the
		// drawable's minimum size before it is placed on the left.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tv.setCompoundDrawables(drawable, null, null, null);
	}

	/**
	 * 进行收货地址的选择
	 */
	private void selectArea() {
		// Only the combined areaDesc is kept; province, city and district are ignored.
		AreaPickPopWin pop = new AreaPickPopWin.Builder(this, new AreaPickPopWin.OnAreaPickedListener() {

			@Override
			public void onAreaPickCompleted(String province, String city, String district, String areaDesc) {
				add_receipt_area.setText(areaDesc);
			}
		}).textCancel("取消").textConfirm("确定").colorConfirm(Color.parseColor("#999999")).build();

		pop.showPopWin(this);
	}

	/**
	 * 获取输入框中的文字
	 * 
	 * @param et
	 * @return
	 */
	private String getText(EditText et) {
		return et.getText().toString().trim();
	}

	/**
	 * 获取TextView中的文字
	 * 
	 * @param tv
	 * @return
	 */
	private String getText(TextView tv) {
		return tv.getText().toString().trim();
	}

	/**
	 * Checks the fields in the order receiver, phone, area, details and stops at the first empty
	 * one, so at most one error is shown per tap. Text fields get an inline error and focus, while
	 * the area, a plain TextView, gets a toast instead. Values are trimmed first, so
	 * whitespace-only input counts as empty.
	 */
	private boolean beforeCommit() {
		boolean isError = false;
		if (EmptyUtil.isEmpty(getText(add_receipt_receiver))) {
			isError = true;
			add_receipt_receiver.setError("此处不能为空", getResources().getDrawable(R.color.back_color));
			add_receipt_receiver.requestFocus();
		} else if (EmptyUtil.isEmpty(getText(add_receipt_contract))) {
			isError = true;
			add_receipt_contract.setError("此处不能为空", getResources().getDrawable(R.color.back_color));
			add_receipt_contract.requestFocus();
		} else if (EmptyUtil.isEmpty(getText(add_receipt_area))) {
			isError = true;
			showToast("请选择所在地区");
		} else if (EmptyUtil.isEmpty(getText(add_receipt_details))) {
			isError = true;
			add_receipt_details.setError("此处不能为空", getResources().getDrawable(R.color.back_color));
			add_receipt_details.requestFocus();
		}
		return isError;
	}

	/**
	 * 添加新的收货地址
	 * 
	 * @param uid
	 * @param address
	 * @param phone
	 * @param consignee
	 * @param default_address
	 */
	private void httpAddresses(String uid, String address, String phone, String consignee, String default_address) {
		HttpUtils utils = new HttpUtils();
		RequestParams param = new RequestParams();

		try {
			JSONObject info = new JSONObject();
			JSONObject jsonObject = new JSONObject();
			jsonObject.putOpt("uid", uid);
			jsonObject.putOpt("address", address);
			jsonObject.putOpt("phone", phone);
			jsonObject.putOpt("consignee", consignee);
			jsonObject.putOpt("default_address", default_address);
			info.put("model", "MemberAddress");
			info.put("function", "setSiteApp");
			info.putOpt("info", jsonObject);
			// The body has the shape
			// {"model":"MemberAddress","function":"setSiteApp","info":{...}}. If building it
			// throws, the exception is only printed and send still runs below.
			param.setBodyEntity(new StringEntity(info.toString(), "UTF-8"));
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		utils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/index.php/admin/Appport/appMemberInfo",
				param, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String message) {
						// A network failure is only logged; the user sees no message and the
						// screen stays open.
						JLog.i(ClassName, exception.getMessage());
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						JLog.i(ClassName, responseInfo.result);

						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							String status = jsonObject.getString("status");
							String message = jsonObject.getString("message");
							// The server's message is toasted for every parsed reply; a status
							// other than "1" adds a second toast and keeps the form open for
							// another try.
							showToast(message);
							if (status.equals("1")) {
								finish();
							} else {
								showToast("添加失败");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 修改收货地址
	 * 
	 * @param uid
	 * @param address
	 * @param phone
	 * @param consignee
	 * @param default_address
	 * @param id
	 */
	private void httpAddresses(String uid, String address, String phone, String consignee, String default_address,
			String id) {
		HttpUtils utils = new HttpUtils();
		RequestParams param = new RequestParams();

		try {
			JSONObject info = new JSONObject();
			JSONObject jsonObject = new JSONObject();
			jsonObject.putOpt("uid", uid);
			jsonObject.putOpt("address", address);
			jsonObject.putOpt("phone", phone);
			jsonObject.putOpt("consignee", consignee);
			jsonObject.putOpt("default_address", default_address);
			// The only difference from the create body is this extra id field; model and function
			// are the same.
			jsonObject.putOpt("id", id);

			info.put("model", "MemberAddress");
			info.put("function", "setSiteApp");
			info.putOpt("info", jsonObject);
			param.setBodyEntity(new StringEntity(info.toString(), "UTF-8"));
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		utils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/index.php/admin/Appport/appMemberInfo",
				param, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String message) {
						JLog.i(ClassName, exception.getMessage());
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						JLog.i(ClassName, responseInfo.result);

						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							String status = jsonObject.getString("status");
							String message = jsonObject.getString("message");
							showToast(message);
							// On a status other than "1" only the server message is shown, with no
							// extra failure toast, and the form stays open.
							if (status.equals("1")) {
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

}
