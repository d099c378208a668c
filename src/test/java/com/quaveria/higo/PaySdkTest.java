package com.quaveria.higo;

import static com.quaveria.higo.Screens.launch;
import static com.quaveria.higo.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.heepay.plugin.api.HeepayPlugin;
import com.nordetia.sdk.activity.NetProgressDialog;
import com.nordetia.sdk.activity.PayActivity;
import com.nordetia.sdk.activity.PayFailureActivity;
import com.nordetia.sdk.activity.WapPayActivity;
import com.nordetia.sdk.api.PaySdk;
import com.nordetia.sdk.bean.PayParam;
import com.nordetia.sdk.handler.AlipayResultHandler;
import com.nordetia.sdk.response.RawJsonResponse;
import com.nordetia.sdk.util.PayState;
import com.nordetia.sdk.util.ResourceUtils;
import com.nordetia.sdk.view.BaseActivity;
import com.quaveria.higo.activity.RecargeActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import standin.PayGateway;
import standin.StandIns;

/** J26: the payment SDK's cashier and each of its channels, from PaySdk.startPay to the app's result callback. */
@RunWith(RobolectricTestRunner.class)
public class PaySdkTest {

	private StandIns servers;
	/**
	 * Written by the payment callback and polled by until(); null means no result yet, so a test
	 * that starts a second payment clears it first.
	 */
	private final AtomicReference<String> result = new AtomicReference<>();

	@Before
	public void setUp() throws Exception {
		servers = Screens.servers();
		// the cashier takes one tap per 3 s; each test starts as a user who has not tapped yet
		java.lang.reflect.Field last = BaseActivity.class.getDeclaredField("lastClickTime");
		// lastClickTime is static, so a tap from an earlier test in the same JVM would otherwise
		// get this test's first tap refused as too frequent.
		last.setAccessible(true);
		last.set(null, 0L);
	}

	@After
	public void channels() {
		// cashier(...) changes the channels the gateway offers; restoring SDK_CHANNELS keeps the
		// next test from inheriting a reduced list.
		servers.gateway.setChannels(PayGateway.SDK_CHANNELS);
	}

	@Test
	public void rechargeGoesThroughTheCashierToQuickPayWhichEndsUnpaid() throws Exception {
		RecargeActivity recharge = recharge();
		PayActivity cashier = (PayActivity) Screens.launch(startedBy(recharge));
		until(() -> view(cashier, "fanwei_quick").getVisibility() == View.VISIBLE);
		assertEquals("支付金额：￥50.00", text(cashier, "fanwei_amount"));
		assertEquals("充值", text(cashier, "fw_goods_name"));
		assertEquals("商户YOUR_PAY_PARTNER_ID", text(cashier, "fw_merchants"));
		for (String row : new String[] { "fanwei_ali", "fanwei_wxpay", "fanwei_game_card", "fanwei_recharge_tag" }) {
			assertEquals(View.VISIBLE, view(cashier, row).getVisibility());
		}
		String payid = cashier.getPayParam().getPayid();
		Map<String, String> order = servers.gateway.order(payid);
		assertEquals("50.00", order.get("amount"));
		assertEquals("YOUR_PAY_PARTNER_ID", order.get("partnerid"));

		view(cashier, "fanwei_quick").performClick();
		WapPayActivity wap = (WapPayActivity) Screens.launch(startedBy(cashier));
		// The channel travels in the pay page URL and is recorded on the gateway order as
		// paymethodchannel.
		assertEquals(PayGateway.PAY_PAGE_HOST + "/api/pay.htm?payid=" + payid + "&channel=okpay", loadedUrl(wap));
		assertEquals("okpay", servers.gateway.order(payid).get("paymethodchannel"));
		// the gateway answers the order query unpaid
		PayFailureActivity failure = (PayFailureActivity) returned(wap, "okpay");
		assertEquals("订单未支付", text(failure, "fanwei_err_text"));
		assertEquals("快捷支付", text(failure, "fanwei_title_text"));

		// binding the card again submits the order anew and opens its pay page
		view(failure, "fanwei_Rebind_bank_card").performClick();
		WapPayActivity again = (WapPayActivity) Screens.launch(startedBy(failure));
		assertTrue(loadedUrl(again).contains("pay.htm?payid=" + payid));
		// Leaving the second pay page cancels: the cashier and failure page finish, the recharge
		// screen stays, and the order stays unpaid.
		again.onBackPressed();
		Screens.idle();
		assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
		assertTrue(cashier.isFinishing() && failure.isFinishing());
		assertFalse(recharge.isFinishing());
		assertEquals("false", servers.gateway.order(payid).get("paid"));
		// the gateway's answers (pay url, order) stay out of the device log
		assertTrue(ShadowLog.getLogsForTag("result").stream().noneMatch(l -> l.msg.contains(payid)));
	}

	@Test
	public void cardPayPaidAtTheGatewayEndsPaidAndClosesTheRecharge() throws Exception {
		RecargeActivity recharge = recharge();
		PayActivity cashier = (PayActivity) Screens.launch(startedBy(recharge));
		until(() -> view(cashier, "fanwei_game_card").getVisibility() == View.VISIBLE);
		view(cashier, "fanwei_game_card").performClick();
		WapPayActivity wap = (WapPayActivity) Screens.launch(startedBy(cashier));
		String payid = cashier.getPayParam().getPayid();
		assertTrue(loadedUrl(wap).contains("pay.htm?payid=" + payid + "&channel=gamecard"));
		// The order is marked paid before the return page is followed, because the return starts
		// the order query that decides the outcome.
		servers.gateway.markPaid(payid);
		WebView web = (WebView) view(wap, "fanwei_yee_wap");
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, PayGateway.PAY_PAGE_HOST + "/api/return.htm?channel=gamecard");
		until(recharge::isFinishing);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cardPayLeftUnpaidEndsInTheFailurePageAndTheNextOrderQueryStillRuns() throws Exception {
		RecargeActivity recharge = recharge();
		PayActivity cashier = (PayActivity) Screens.launch(startedBy(recharge));
		until(() -> view(cashier, "fanwei_game_card").getVisibility() == View.VISIBLE);
		view(cashier, "fanwei_game_card").performClick();
		PayFailureActivity failure = (PayFailureActivity) returned((WapPayActivity) Screens.launch(startedBy(cashier)), "gamecard");
		assertEquals("订单未支付", text(failure, "fanwei_err_text"));
		// binding a card pays the order by quick pay: its order query runs too
		view(failure, "fanwei_Rebind_bank_card").performClick();
		PayFailureActivity again = (PayFailureActivity) returned((WapPayActivity) Screens.launch(startedBy(failure)), "okpay");
		assertEquals("订单未支付", text(again, "fanwei_err_text"));
		again.onBackPressed();
		Screens.idle();
		assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
		assertFalse(recharge.isFinishing());
		assertEquals("false", servers.gateway.order(cashier.getPayParam().getPayid()).get("paid"));
	}

	@Test
	public void alipayAnswersCancelled() throws Exception {
		PayActivity cashier = cashier("alipaysdk", "okpay").get();
		view(cashier, "fanwei_ali").performClick();
		until(() -> result.get() != null);
		assertEquals("2:用户中途取消", result.get());
		String payid = cashier.getPayParam().getPayid();
		assertEquals("alipaysdk", servers.gateway.order(payid).get("paymethodchannel"));
		// The order info carries the payid as body and the amount set in cashier(), 12.50, as
		// total_fee.
		assertTrue(PayTask.lastOrderInfo().contains("body=\"" + payid + "\"&total_fee=\"12.50\""));
		assertTrue(cashier.isFinishing());
	}

	@Test
	public void heepayAnswersCancelled() throws Exception {
		PayActivity cashier = cashier("alipaysdkhfb", "okpay").get();
		assertEquals(View.GONE, view(cashier, "fanwei_wxpay").getVisibility());
		view(cashier, "fanwei_ali").performClick();
		until(() -> result.get() != null);
		assertEquals("2:支付取消", result.get());
		String billNo = servers.gateway.order(cashier.getPayParam().getPayid()).get("billNo");
		// The plugin is handed the gateway's billNo, not the app's payid.
		assertTrue(HeepayPlugin.lastParams().matches("\\w+,1000001," + billNo + ",22"));
	}

	@Test
	public void wechatInstallsThePluginThenHandsItTheOrderAndTakesItsAnswer() throws Exception {
		ActivityController<PayActivity> controller = cashier("wxpaysdkt7");
		PayActivity cashier = controller.get();
		view(cashier, "fanwei_wxpay").performClick();
		// the install prompt comes with the gateway's answer; until then the latest dialog is the SDK's progress dialog
		until(() -> ShadowDialog.getLatestDialog() != null && !(ShadowDialog.getLatestDialog() instanceof NetProgressDialog));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent install = startedBy(cashier);
		assertEquals("application/vnd.android.package-archive", install.getType());
		// the plugin package waits in the app's own files, where no other app can replace it
		assertTrue(install.getData().getPath().startsWith(cashier.getFilesDir().getPath()));
		// the package installer reports the plugin added
		cashier.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.nordetia.android.hunter")));
		// Idling lets the cashier handle the package-added broadcast before its next started
		// activity is read.
		Screens.idle();
		Intent toPlugin = startedBy(cashier);
		assertEquals("com.nordetia.android.hunter.wxapi.WXPayActivity", toPlugin.getComponent().getClassName());
		assertEquals(PayActivity.class.getName(), toPlugin.getStringExtra("className"));
		JSONObject order = new JSONObject(toPlugin.getStringExtra("result"));
		assertEquals(cashier.getPayParam().getPayid(), new JSONObject(order.getString("submitdata")).getString("payid"));
		assertNull(result.get());
		// the plugin answers the cashier with the WeChat result code
		controller.newIntent(new Intent().putExtra("WX_PAY_CODE", "-2"));
		Screens.idle();
		assertEquals("2:支付取消", result.get());
	}

	@Test
	public void aWechatAnswerThatIsNoNumberEndsCancelled() throws Exception {
		ActivityController<PayActivity> controller = cashier("wxpaysdkt7");
		// An empty code is no number and must still end as a cancel rather than throw.
		controller.newIntent(new Intent().putExtra("WX_PAY_CODE", ""));
		Screens.idle();
		assertEquals("2:支付取消", result.get());
	}

	@Test
	public void aGatewayAnswerWithoutCodeOrMessageIsAnError() throws Exception {
		for (String body : new String[] { "{\"message\":\"ok\"}", "{\"code\":0}" }) {
			RawJsonResponse answer = new RawJsonResponse();
			answer.parseJson(new JSONObject(body));
			// Lacking either field makes the response an error: both bodies give code 100.
			assertEquals(Integer.valueOf(100), answer.getCode());
		}
	}

	@Test
	public void gatewayRefusalsEndInAFailResult() throws Exception {
		// With no channels offered the cashier never shows a row; cashier() returns once the fail
		// result arrives.
		cashier(new String[0]);
		until(() -> result.get() != null);
		assertEquals("1:支付通道错误", result.get());

		// Cleared so until() waits for the second payment's own result.
		result.set(null);
		// Only a payid is set, so the missing amount is refused before any channel is offered.
		PayParam noAmount = new PayParam();
		noAmount.setPayid("J26-" + System.nanoTime());
		Screens.launch(startedBy(start(noAmount)));
		until(() -> result.get() != null);
		assertEquals("1:订单号或金额为空", result.get());
	}

	@Test
	public void alipayResultStatusesMapToResultCodes() throws Exception {
		// Pairs of Alipay resultStatus and the result code it maps to; 4006 and 8000 both end as
		// 1.
		String[][] cases = { { "9000", "0" }, { "4001", "4" }, { "4006", "1" }, { "6001", "2" }, { "6002", "3" }, { "8000", "1" } };
		// the handler only needs a live SDK screen; the result goes to the payment's callback
		BaseActivity screen = Robolectric.buildActivity(PayFailureActivity.class, new Intent()).setup().get();
		AlipayResultHandler handler = new AlipayResultHandler(screen);
		for (String[] c : cases) {
			// Set anew for every case so each status reports into result, whatever the previous
			// case left.
			PayState.activity = screen;
			PayState.callback = (code, msg) -> result.set(code + ":" + msg);
			// The memo holds ';' and '}', so the parse must keep everything up to the "};" before
			// result, giving "m;e}mo".
			handler.handleMessage(Message.obtain(handler, 1, "resultStatus={" + c[0] + "};memo={m;e}mo};result={partner=\"1\"}"));
			Screens.idle();
			assertEquals(c[1] + ":m;e}mo", result.get());
		}
	}

	private RecargeActivity recharge() throws Exception {
		// A fresh phone per call gives each test its own member and uid.
		String phone = "158" + Screens.serial();
		// reg_time is stored in seconds.
		servers.shop.sql("INSERT INTO member (phone, dear_name, reg_time) VALUES (?, ?, ?)", phone, "j26", System.currentTimeMillis() / 1000);
		Object uid = servers.shop.sql("SELECT uid FROM member WHERE phone = ?", phone).get(0).get("uid");
		RecargeActivity recharge = launch(RecargeActivity.class);
		// commit writes synchronously, so the login is in place before the clicks below read it.
		recharge.getSharedPreferences("config", 0).edit().putBoolean("isLogin", true).putString("userId", String.valueOf(uid)).commit();
		// btn_0 picks the amount the first test expects as ￥50.00.
		recharge.findViewById(R.id.btn_0).performClick();
		recharge.findViewById(R.id.recarge_btn).performClick();
		return recharge;
	}

	/** Starts a payment of 12.50 as the app does, with the gateway offering these channels; the cashier once shown. */
	private ActivityController<PayActivity> cashier(String... channels) throws Exception {
		servers.gateway.setChannels(channels);
		PayParam param = new PayParam();
		param.setAmount("12.50");
		param.setGoodsname("J26 goods");
		param.setPlayerid("7");
		// nanoTime keeps payids distinct, so gateway orders from different tests never collide.
		param.setPayid("J26-" + System.nanoTime());
		Intent intent = startedBy(start(param));
		ActivityController<PayActivity> c = Robolectric.buildActivity(PayActivity.class, intent).setup();
		// Waits for either a result (the gateway refused) or a channel row, so callers expecting a
		// refusal still get the controller back.
		until(() -> result.get() != null || view(c.get(), "fanwei_ali").isShown() || view(c.get(), "fanwei_wxpay").isShown());
		return c;
	}

	private Activity start(PayParam param) {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		PaySdk.startPay(host, param, (code, msg) -> result.set(code + ":" + msg));
		return host;
	}

	private static Intent startedBy(Activity from) throws Exception {
		Intent[] next = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so consecutive calls yield
		// successive starts.
		until(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Follows the pay page's link to the channel's return page, which starts the order query; returns the screen its answer opens. */
	private static Activity returned(WapPayActivity wap, String channel) throws Exception {
		WebView web = (WebView) view(wap, "fanwei_yee_wap");
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, PayGateway.PAY_PAGE_HOST + "/api/return.htm?channel=" + channel);
		return Screens.launch(startedBy(wap));
	}

	private static View view(Activity a, String id) {
		// SDK views are looked up by name through ResourceUtils, as they have no R ids in this
		// app.
		return a.findViewById(ResourceUtils.getId(a, id));
	}

	private static String text(Activity a, String id) {
		return ((TextView) view(a, id)).getText().toString();
	}

	private static String loadedUrl(WapPayActivity wap) {
		return shadowOf((WebView) view(wap, "fanwei_yee_wap")).getLastLoadedUrl();
	}
}
