/*
 * Builds the personal page: a list whose header depends on the stored isLogin flag, row and header
 * taps that open other screens, and two server queries that fill the header. findView picks and
 * wires the logged-in or logged-out header. init sets the title, the adapter and the listeners.
 * onActivityCreated starts the person and account requests when the user is logged in. Their
 * replies land in setDatas and setAccountData, which write into header views and preferences.
 * account_amount is kept in a field so a later row tap can pass it on.
 */
package com.quaveria.higo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaveria.higo.R;
import com.quaveria.higo.activity.GetedGoodsActivity;
import com.quaveria.higo.activity.LoginActivity;
import com.quaveria.higo.activity.MyAccountActivity;
import com.quaveria.higo.activity.MySettingsActivity;
import com.quaveria.higo.activity.MyYunBActivity;
import com.quaveria.higo.activity.OrderManagerActivity;
import com.quaveria.higo.activity.PersonalDataActivity;
import com.quaveria.higo.activity.PurchaseRecordActivity;
import com.quaveria.higo.adapter.MyPurchaseAdapter;
import com.quaveria.higo.base.BaseFragment;
import com.quaveria.higo.bean.FragAccountBean;
import com.quaveria.higo.bean.PersonInfoBean;
import com.quaveria.higo.utils.EmptyUtil;
import com.quaveria.higo.utils.JLog;
import com.quaveria.higo.utils.PrefUtils;
import com.quaveria.higo.view.RoundImageView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class FragMyPurchase extends BaseFragment implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	private static final String ClassName = FragMyPurchase.class.getName();
	private RelativeLayout title_right_sort;
	private ImageView title_right_img;
	private TextView title_center_text;
	private ListView purchase_list_view;
	private MyPurchaseAdapter adapter;
	/**
	 * These header fields, like tv_name, tv_tel, tv_degree and iv_accountpic, are assigned only in
	 * findView's logged-in branch and stay null otherwise.
	 */
	private LinearLayout header_yu_e, header_yun_bi;
	private TextView tv_empirical1, tv_yun_bi;
	private TextView tv_counts;

	/**
	 * Filled by setAccountData from the account reply and forwarded to MyAccountActivity by a tap
	 * on position 4; null until that reply succeeds.
	 */
	String account_amount;
	private TextView tv_name, tv_tel, tv_degree;
	private RoundImageView iv_accountpic;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.frag_my_purchase, container, false);

		return mView;
	}

	@Override
	public void findView() {
		title_right_sort = (RelativeLayout) mView
				.findViewById(R.id.title_right_sort);
		title_right_img = (ImageView) mView.findViewById(R.id.title_right_img);
		title_center_text = (TextView) mView.findViewById(R.id.title_center_text);
		purchase_list_view = (ListView) mView
				.findViewById(R.id.purchase_list_view);
		/**
		 * 添加头布局
		 */

		// 已登录时显示右上的设置按钮
		if (PrefUtils.getBoolean(mContext, "isLogin", false)) {
			title_right_img.setVisibility(View.VISIBLE);

			// The flag is read once, so the header chosen here stays for the life of this view
			// even if the login state changes.
			RelativeLayout headerViewLayout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(
					R.layout.frag_my_item_header, null);
			purchase_list_view.addHeaderView(headerViewLayout);
			// 初始化头布局的view层的控件
			iv_accountpic = (RoundImageView) mView
					.findViewById(R.id.iv_accountpic);

			tv_name = (TextView) mView.findViewById(R.id.tv_name);
			tv_tel = (TextView) mView.findViewById(R.id.tv_tel);
			tv_degree = (TextView) mView.findViewById(R.id.tv_degree);
			tv_empirical1 = (TextView) mView.findViewById(R.id.tv_empirical1);
			header_yu_e = (LinearLayout) mView.findViewById(R.id.header_yu_e);
			header_yun_bi = (LinearLayout) mView.findViewById(R.id.header_yun_bi);
			tv_counts = (TextView) mView.findViewById(R.id.tv_counts);
			tv_yun_bi = (TextView) mView.findViewById(R.id.tv_yun_bi);
			
			// All four go to this fragment's onClick, which dispatches by view id.
			iv_accountpic.setOnClickListener(this);
			tv_empirical1.setOnClickListener(this);
			header_yu_e.setOnClickListener(this);
			header_yun_bi.setOnClickListener(this);
		} else {
			title_right_img.setVisibility(View.GONE);

			RelativeLayout headerViewLayout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(
					R.layout.frag_my_item_header_nologin, null);
			purchase_list_view.addHeaderView(headerViewLayout);

			// The logged-out header wires only its login button, with its own listener rather than
			// onClick.
			Button btn = (Button) mView.findViewById(R.id.nologin_login_btn);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, LoginActivity.class);
					mContext.startActivity(intent);
					((Activity) mContext).overridePendingTransition(
							R.anim.slide_in_from_bottom,
							R.anim.slide_out_to_top);
				}
			});

		}
	}

	@Override
	public void init() {
		// Uses title_right_sort, title_right_img and purchase_list_view, so findView must have run
		// before init.
		title_right_sort.setVisibility(View.GONE);
		title_center_text.setText("我的夺宝");

		adapter = new MyPurchaseAdapter(mContext);
		purchase_list_view.setAdapter(adapter);
		purchase_list_view.setOnItemClickListener(this);

		// The settings icon gets its listener even when findView hid it for a logged-out user.
		title_right_img.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// ListView positions include the header as position 0, so 1 to 4 are the first four
		// adapter rows; any other position does nothing.
		switch (position) {
		case 1:
			// Each case repeats the same guard: without the isLogin flag it opens LoginActivity
			// with the slide-up animation and returns before reaching the target screen.
			if (!PrefUtils.getBoolean(mContext, "isLogin", false)) {
				Intent intent = new Intent(mContext, LoginActivity.class);
				startActivity(intent);
				((Activity) mContext).overridePendingTransition(
						R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
				return;
			}
			startActivity(new Intent(mContext, PurchaseRecordActivity.class));
			break;
		case 2:
			if (!PrefUtils.getBoolean(mContext, "isLogin", false)) {
				Intent intent = new Intent(mContext, LoginActivity.class);
				startActivity(intent);
				((Activity) mContext).overridePendingTransition(
						R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
				return;
			}
			startActivity(new Intent(mContext, GetedGoodsActivity.class));
			break;
		case 3:
			if (!PrefUtils.getBoolean(mContext, "isLogin", false)) {
				Intent intent = new Intent(mContext, LoginActivity.class);
				startActivity(intent);
				((Activity) mContext).overridePendingTransition(
						R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
				return;
			}

			startActivity(new Intent(mContext, OrderManagerActivity.class));
			break;
		case 4:
			if (!PrefUtils.getBoolean(mContext, "isLogin", false)) {
				Intent intent = new Intent(mContext, LoginActivity.class);
				startActivity(intent);
				((Activity) mContext).overridePendingTransition(
						R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
				return;
			}

			// The extra carries null if the account reply has not arrived yet or did not succeed.
			Intent i = new Intent(mContext, MyAccountActivity.class);
			i.putExtra("account_amount", account_amount);
			startActivity(i);
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// The header ids below only arrive from the logged-in header, since findView registers
		// them only there.
		switch (v.getId()) {
		case R.id.title_right_img:
			// 点击进入设置
			startActivity(new Intent(mContext, MySettingsActivity.class));
			break;

		case R.id.tv_empirical1:// 查看等级
			showToast("查看等级");
			break;

		case R.id.header_yu_e:// 可用余额
			showToast("可用余额");
			break;
			
		case R.id.header_yun_bi:
			startActivity(new Intent(mContext, MyYunBActivity.class));
			break;

		case R.id.iv_accountpic: // 点头像进入我的详细信息界面
			
			startActivity(new Intent(mContext, PersonalDataActivity.class));
			break;

		default:
			break;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		String uid = PrefUtils.getString(mContext, "userId", "");
		PrefUtils.getBoolean(mContext, "isLogin", false);
		// Both queries start only for a logged-in user and run independently; either reply may
		// come first, and each fills different header views.
		if (PrefUtils.getBoolean(mContext, "isLogin", false)) {
			httpQueryPersonInfo(uid);
			httpQueryAccountInfo(uid);
		}

	}

	/**
	 * 查询账户信息
	 * @param uid
	 */
	private void httpQueryAccountInfo(String uid) {
		HttpUtils utils = new HttpUtils();
		RequestParams param = new RequestParams();
		try {
			JSONObject jsonObject = new JSONObject();
			JSONObject info = new JSONObject();
			jsonObject.putOpt("model", "Members");
			jsonObject.putOpt("function", "showInfoApp");
			jsonObject.putOpt("info", info);
			// Only uid is sent; an unset id goes out as an empty string.
			info.putOpt("uid", uid);
			param.setBodyEntity(new StringEntity(jsonObject.toString(), "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		utils.send(
				HttpRequest.HttpMethod.POST,
				"https://www.app-server.example/index.php/admin/Appport/appMember",
				param, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String msg) {
						// param is captured by the anonymous callback, so it has to stay
						// effectively final.
						JLog.i(ClassName, exception.getMessage() + "\n"
								+ "上传数据：" + param.toString());
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						JLog.i(ClassName, responseInfo.result);
						Gson gson = new Gson();
						FragAccountBean bean;
						try {
							bean = gson.fromJson(responseInfo.result,
									FragAccountBean.class);
						} catch (JsonSyntaxException e) {
							bean = null;
						}

						// Malformed JSON, a status other than "1", or null data each skip the
						// update, leaving the header text as inflated.
						if (bean != null && "1".equals(bean.getStatus())) {
							FragAccountBean.DataEntity data = bean.getData();
							if (data != null) {
								setAccountData(data);
							}
						}

					}
				});
	}

	
	/**
	 * 设置相关数据
	 * @param data
	 */
	private void setAccountData(FragAccountBean.DataEntity data) {
		String user_name = data.getUser_name();
		// Written to the field, not a local, so onItemClick can forward it later.
		account_amount = data.getAccount_amount();
		String yunbi = data.getYunbi();
		
		// The name is written to the dear_name preference unconditionally, even when empty.
		PrefUtils.setString(mContext, "dear_name", user_name);

		if (!EmptyUtil.isEmpty(user_name)) {
			tv_tel.setText(user_name+"");
		}else{
			tv_tel.setText("");
		}
		
		// An amount such as "12.50" shows "￥12.50" and updates the yue preference; an empty amount
		// shows "￥0.00" and leaves yue as it was.
		if (!EmptyUtil.isEmpty(account_amount)) {
			tv_counts.setText("￥" + account_amount);
			PrefUtils.setString(mContext, "yue", account_amount);
		}else{
			tv_counts.setText("￥0.00");
		}

		// Likewise, a missing coin count shows "0" without touching the stored yunbi value.
		if (!EmptyUtil.isEmpty(yunbi)) {
			tv_yun_bi.setText(yunbi+"");
			PrefUtils.setString(mContext, "yunbi", yunbi);
		}else{
			tv_yun_bi.setText("0");
		}
		
	}

	/**
	 * 获取个人信息数据
	 */
	private void httpQueryPersonInfo(String uid) {
		HttpUtils utils = new HttpUtils();
		RequestParams param = new RequestParams();
		try {
			JSONObject jsonObject = new JSONObject();
			JSONObject info = new JSONObject();
			// Same request shape as the account query, but with the MemberInfo model and index
			// function; its reply drives the portrait image.
			jsonObject.putOpt("model", "MemberInfo");
			jsonObject.putOpt("function", "index");
			jsonObject.putOpt("info", info);
			info.putOpt("uid", uid);

			param.setBodyEntity(new StringEntity(jsonObject.toString(), "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		utils.send(
				HttpRequest.HttpMethod.POST,
				"https://www.app-server.example/index.php/admin/Appport/appMember",
				param, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String msg) {
						JLog.i(ClassName, exception.getMessage());
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						Gson gson = new Gson();
						PersonInfoBean bean;
						try {
							bean = gson.fromJson(result,
									PersonInfoBean.class);
						} catch (JsonSyntaxException e) {
							bean = null;
						}

						if (bean != null && "1".equals(bean.getStatus())) {
							PersonInfoBean.DataEntity data = bean.getData();
							if (data != null) {
								setDatas(data);
							}
						}
					}
				});
	}

	/**
	 * 显示头像
	 * 
	 * @param data
	 */
	private void setDatas(PersonInfoBean.DataEntity data) {
		String uid_portrait = data.getUid_portrait();
		String nametxt = data.getDear_name();
		if (!EmptyUtil.isEmpty(uid_portrait)) {
			ImageLoader
					.getInstance()
					.displayImage(
							"https://www.app-server.example/Public/Uploads/"
									+ uid_portrait, iv_accountpic);
		} else {
			ImageLoader.getInstance().displayImage(
					"drawable://" + R.drawable.account_pic_default, iv_accountpic);
		}
	}
	
	
	/**
	 * 通知所在的Activity执行onShopsClick
	 */
	public void refresh() {
		// Any host that does not implement FragHomePage.SetClickListener gets no call; a detached
		// fragment's null activity also fails this instanceof check.
		if (getActivity() instanceof FragHomePage.SetClickListener) {
			((FragHomePage.SetClickListener) getActivity()).onShopsClick();
		}
	}
}
