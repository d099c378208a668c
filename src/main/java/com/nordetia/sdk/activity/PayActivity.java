/*
 * Cashier screen that starts a payment for the order passed in the intent. onCreate installs a new
 * ActivityCallback, loads the saved channel configs from shared preferences and asks the server
 * for a recommendation. Given a recommendation and at least one config, the value 2 or 3 launches
 * the Alipay or WeChat channel at once from the first config, and any other value builds the
 * picker. The picker shows only buttons whose channel names appear in the configs. Failures become
 * a PayResult posted through PayNavigator, and a button click goes through PayChannelFactory.
 */
package com.nordetia.sdk.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nordetia.sdk.api.FanweiSDKConstant;
import com.nordetia.sdk.api2.RequestLauncher;
import com.nordetia.sdk.bean.PayMethodConfig;
import com.nordetia.sdk.bean.PayParam;
import com.nordetia.sdk.net.SimpleCallback;
import com.nordetia.sdk.response.AppConfigResponse;
import com.nordetia.sdk.response.ShareConfigResponse;
import com.nordetia.sdk.support.ActivityCallback;
import com.nordetia.sdk.support.payment.PayChannel;
import com.nordetia.sdk.support.payment.PayChannelFactory;
import com.nordetia.sdk.util.ActivityStack;
import com.nordetia.sdk.util.JsonUtil;
import com.nordetia.sdk.util.PayNavigator;
import com.nordetia.sdk.util.PayState;
import com.nordetia.sdk.util.ResourceUtils;
import com.nordetia.sdk.util.ResultCodes;
import com.nordetia.sdk.view.BaseActivity;
import com.nordetia.sdk.view.BaseCustomDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout aliPay;
	// 支付图层集合
	private Map<String, View> payLayoutMaps = new HashMap<String, View>();
	private TextView amount;
	private TextView goodsName;
	private TextView firmname;
	private RelativeLayout wxPay;
	private RelativeLayout quick;
	private RelativeLayout closeLayout;
	private BaseCustomDialog dialog;
	private RelativeLayout game;
	private RelativeLayout recharge;
	// 服务器配置集合
	protected List<PayMethodConfig> configs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActivityStack.getInstance().startCountdown(this);

		// 设置返回结果处理的类
		ActivityCallback callback = new ActivityCallback(this, PayState.callback);
		// The previous PayState.callback is handed to the new one before the static is replaced.
		PayState.callback = callback;

		// 获取下单后的支付参数
		payParam = (PayParam) getIntent().getSerializableExtra("key");

		// 获取服务器下发的配置集合
		String payinfos = getSharedPreference().getString("payinfos", "");
		// With nothing saved, the empty string is what gets parsed.
		configs = AppConfigResponse.parseConfigs(payinfos);

		// 执行支付流程
		doPay();
	}

	private void doPay() {
		RequestLauncher.requestShareConfig(this,
				new SimpleCallback<ShareConfigResponse>() {

					@Override
					public void onCompletedUIBiz(ShareConfigResponse response) {
						if (response != null) {
							// Only SUCCESS leads on to choosing a channel; any other code is
							// reported with the server's message.
							if (response.getCode().equals(ResultCodes.Code.SUCCESS)) {
								Integer recommend = response.getRecommend();
								// 按照设置支付参数，进行支付
								boolean result = payByRecommend(recommend);
								// False means the recommended channel could not be started, which
								// is posted as a failed payment with a channel-error message.
								if (!result) {
									PayResult prl = new PayResult();
									prl.setCode(FanweiSDKConstant.PAY_RESULT_FAIL);
									prl.setMessage("支付通道错误");

									PayNavigator.postResultToUi(
											PayActivity.this, prl);
								}
							} else {
								PayResult prl = new PayResult();
								prl.setCode(FanweiSDKConstant.PAY_RESULT_FAIL);
								prl.setMessage(response.getMessage());

								PayNavigator.postResultToUi(PayActivity.this,
										prl);
							}
						} else {
							// A null response is posted with the network-error result code.
							PayResult prl = new PayResult();
							prl.setCode(FanweiSDKConstant.PAY_RESULT_NET_ERROR);
							prl.setMessage("网络连接错误!");

							PayNavigator.postResultToUi(PayActivity.this, prl);
						}
					}
				}, "https://sdk.checkout.example/api/createOrder.htm", JsonUtil.toJson(payParam));
	}

	/**
	 * 根据服务器的参数，选择对应支付流程
	 * @param recommend
	 * @return
	 */
	private boolean payByRecommend(Integer recommend) {
		// 转向第三方支付流程
		boolean result = false;
		
		// With no recommendation or an empty config list, nothing is shown and false is returned,
		// so doPay posts a channel error.
		if (recommend != null && configs.size() != 0) {
			result = true;
			// Only the first config decides a recommended payment; configs [wxpaysdkhfb,
			// alipaysdk] with recommend 3 pay through wxpaysdkhfb.
			PayMethodConfig payMethodConfig = configs.get(0);
			if (recommend.equals(2)) { // 支付宝
				// The order takes the first config's channel name, whatever it is, before the
				// factory is asked for the Alipay channel.
				payParam.setPaymethodchannel(payMethodConfig.getPaymethodchannel());
				PayChannel channel = PayChannelFactory.create(
						ResourceUtils.getId(this, "fanwei_ali"),  this, configs);
				if (channel != null) {
					channel.pay(payParam);
				} else { // 没有支付宝通道的配置，无法按推荐支付
					result = false;
				}
			} else if (recommend.equals(3)) { // 微信
				// Only these two names are accepted; a first config of "wxpaysdkhfb_easy" falls to
				// the else branch and returns false.
				if ("wxpaysdkt7".equals(payMethodConfig.getPaymethodchannel())) {
					payParam.setPaymethodchannel("wxpaysdkt7");
					PayChannel channel = PayChannelFactory.create(
							ResourceUtils.getId(this, "fanwei_wxpay"),  this,
							configs);
					channel.pay(payParam);
				} else if ("wxpaysdkhfb".equals(payMethodConfig.getPaymethodchannel())) {
					payParam.setPaymethodchannel("wxpaysdkhfb");
					PayChannel channel = PayChannelFactory.create(
							ResourceUtils.getId(this, "fanwei_wxpay"),  this,
							configs);
					channel.pay(payParam);
				} else { // 首个配置不是微信通道，无法按推荐支付
					result = false;
				}
			} else { // 默认，未设置服务器参数
				// Any other recommendation shows the cashier instead, and result stays true, so no
				// error is posted.
				initPayUI();  
				initView();
			}
		}
		
		return result;
	}
	
	/**
	 * @Title: initView
	 * @Description: 初始化视图
	 */
	private void initView() {

		quick = (RelativeLayout) findViewById(ResourceUtils.getId(this,
				"fanwei_quick"));
		amount = (TextView) findViewById(ResourceUtils.getId(this,
				"fanwei_amount"));
		firmname = (TextView) findViewById(ResourceUtils.getId(this,
				"fw_merchants"));
		goodsName = (TextView) findViewById(ResourceUtils.getId(this,
				"fw_goods_name"));

		aliPay = (RelativeLayout) findViewById(ResourceUtils.getId(this,
				"fanwei_ali"));
		wxPay = (RelativeLayout) findViewById(ResourceUtils.getId(
				this, "fanwei_wxpay"));

		recharge = (RelativeLayout) findViewById(ResourceUtils.getId(this,
				"fanwei_recharge_tag"));
		game = (RelativeLayout) findViewById(ResourceUtils.getId(this,
				"fanwei_game_card"));

		// The label is the resource prefix followed by the raw amount, e.g. prefix plus "6.00".
		amount.setText(getString(
				ResourceUtils.getString(this, "fanwei_amount_num"))
				+ payParam.getAmount());
		goodsName.setText(payParam.getGoodsname());
		firmname.setText(getSharedPreference().getString("firmname", ""));

		closeLayout = (RelativeLayout) findViewById(ResourceUtils.getId(this,
				"fanwei_close_cashier_layout"));
		// A click on close is caught by its id in onClick.
		closeLayout.setOnClickListener(this);

		initViewMap();
	}
	
	/**
	 * 支付按钮图层集合初始化
	 */
	private void initViewMap() {
		// 封装所有支付图层
		payLayoutMaps.put("alipaysdkhfb", aliPay);
		// Several channel names share one button, so configs holding both alipaysdk and
		// alipaysdkhfb still show a single Alipay button.
		payLayoutMaps.put("alipaysdkhfb_easy", aliPay);
		payLayoutMaps.put("alipaysdk", aliPay);
		
		payLayoutMaps.put("wxpaysdkt7", wxPay);
		payLayoutMaps.put("wxpaysdkhfb", wxPay);
		payLayoutMaps.put("wxpaysdkhfb_easy", wxPay);
		
		payLayoutMaps.put("okpay", quick);
		payLayoutMaps.put("gamecard", game);
		payLayoutMaps.put("recharge", recharge);

		// 根据服务器配置，选择显示的图层
		if (configs != null) {
			// Channel names with no entry in the map are skipped; buttons not named by any config
			// keep their layout visibility and get no listener.
			for (int i = 0; i < configs.size(); i++) {
				PayMethodConfig config = configs.get(i);
				String paymethod = config.getPaymethodchannel();
				// 选择图层
				View layout = payLayoutMaps.get(paymethod);
				if (layout != null) {
					layout.setVisibility(View.VISIBLE);
					layout.setOnClickListener(this);
				}
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// 防止多点
		if (isFastDoubleClick()) {
			// Clicks that come too fast only show this warning and start nothing.
			Toast.makeText(PayActivity.this, "亲，您点击太过频繁了，请慢点点！",
					Toast.LENGTH_SHORT).show();
		} else {
			// Close is checked first, so its id never reaches PayChannelFactory.
			if (v.getId() == ResourceUtils.getId(this,
					"fanwei_close_cashier_layout")) {
				onBackPressed();
				return;
			}
			// 选择支付渠道
			PayChannel channel = PayChannelFactory.create(v.getId(), this, configs);
			channel.pay(payParam);
		}
	}

	@Override
	protected void portraitLayout() {
		// initView runs here and also from payByRecommend, so both paths fill the same views.
		setContentView(ResourceUtils.getLayout(this, "fan_pay_layout"));
		initView();
	}

	private void initPayUI() {
		// PayState.paying becomes true here and goes back to false in onBackPressed.
		super.initUI();
		// 设置静态变量：表示正在支付
		PayState.paying = true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		if (dialog != null) {
			// Any open dialog is closed when the activity leaves the foreground.
			dialog.dismiss();
		}
		super.onPause();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		// 设置静态变量：表示支付退出
		PayState.paying = false;
		super.onBackPressed();
		// finish is called directly after the base handling of back.
		this.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
