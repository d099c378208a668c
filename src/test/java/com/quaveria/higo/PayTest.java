package com.quaveria.higo;

import static com.quaveria.higo.CartTest.addFromGoodsTab;
import static com.quaveria.higo.CartTest.cartTab;
import static com.quaveria.higo.CartTest.login;
import static com.quaveria.higo.CartTest.newIssue;
import static com.quaveria.higo.CartTest.row;
import static com.quaveria.higo.CartTest.shot;
import static com.quaveria.higo.CartTest.text;
import static com.quaveria.higo.CartTest.typeCount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.quaveria.higo.activity.HuichaoPayActivity;
import com.quaveria.higo.activity.MainActivity;
import com.quaveria.higo.activity.PayActivity;
import com.quaveria.higo.activity.PurchaseRecordActivity;
import com.quaveria.higo.cainiaowo.CartProvider;
import com.quaveria.higo.utils.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import standin.ShopServer;
import standin.StandIns;

/** J9: paying the checked-out cart — balance or coins after the pay password, the web payment, Jubao. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    StandIns servers;
    ShopServer shop;

    @Before
    public void servers() throws Exception {
        servers = Screens.servers();
        shop = servers.shop;
    }

    /** The goods in the cart with this count, the My tab (it reads the balance and coins), checkout: the pay screen. */
    static PayActivity toPay(String name, int count) throws Exception {
        MainActivity main = Screens.launch(MainActivity.class);
        addFromGoodsTab(main, name);
        RecyclerView rv = cartTab(main);
        // The cart row starts from a single add, so only larger counts are typed in.
        if (count > 1) {
            typeCount(row(rv, name), String.valueOf(count));
        }
        // The My tab loads balance and coins into prefs; the pay screen shows them, so the wait on
        // "yunbi" must come before checkout.
        main.findViewById(R.id.main_my_lay).performClick();
        Screens.until(() -> PrefUtils.getString(main, "yunbi", null) != null);
        // Back to the cart tab, where complete_lay is the checkout button.
        cartTab(main);
        main.findViewById(R.id.complete_lay).performClick();
        Screens.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        PayActivity pay = (PayActivity) Screens.next(main);
        // Row 0 is not a goods line (the tests read the goods at 1), so more than one row means
        // the order's goods are listed.
        Screens.until(() -> ((ListView) pay.findViewById(R.id.xlv_pay)).getAdapter().getCount() > 1);
        return pay;
    }

    /** Pay button, then the pay password into the dialog it shows. */
    static void payWithPassword(PayActivity pay, String password) {
        pay.findViewById(R.id.pay_btn_pay).performClick();
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("请输入支付密码", shadowOf(d).getTitle().toString());
        editText(d.getWindow().getDecorView()).setText(password);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static boolean shows(View v, String text) {
        // A matching TextView counts only when shown on screen; a hidden match is false.
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().contains(text)) {
            return v.isShown();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    static EditText editText(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        // Depth-first; the first EditText found wins, null when the tree has none.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = editText(((ViewGroup) v).getChildAt(i));
            if (e != null) {
                return e;
            }
        }
        return null;
    }

    /** The SDK's cashier the app handed over to: Alipay, whose stand-in cancels; the app toasts that result. */
    static void cashierAlipay(Activity from) throws Exception {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Activity cashier = Screens.next(from);
        assertEquals(com.nordetia.sdk.activity.PayActivity.class, cashier.getClass());
        View ali = cashier.findViewById(cashier.getResources().getIdentifier("fanwei_ali", "id", cashier.getPackageName()));
        waitFor(() -> ali.getVisibility() == View.VISIBLE);
        shot(cashier, "j10-cashier");
        ali.performClick();
        if ("亲，您点击太过频繁了，请慢点点！".equals(ShadowToast.getTextOfLatestToast())) {
            // the cashier takes one tap in 3 s (real time), and an earlier test tapped it: wait, as a user would
            Thread.sleep(3000);
            ali.performClick();
        }
        waitFor(() -> "用户中途取消".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(cashier.isFinishing());
    }

    /** Like Screens.until, for the SDK (its first start in a JVM takes a while). */
    static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // 40 s of real time, longer than Screens.until; the condition is checked between idles of
        // the main looper.
        long end = System.currentTimeMillis() + 40000;
        while (!done.call()) {
            assertTrue("timed out waiting; last toast: " + ShadowToast.getTextOfLatestToast(), System.currentTimeMillis() < end);
            Screens.idle();
            // Sleeping in real time lets the SDK's background threads advance between idles.
            Thread.sleep(20);
        }
    }

    List<Map<String, Object>> records(String uid) {
        // The uid is kept as a String after login; the record query takes it as an Integer.
        return shop.sql("SELECT buy_money, codes, pay_type FROM record WHERE uid = ?", Integer.valueOf(uid));
    }

    @Test
    public void balancePaysTheCartRecordsCodesAndDrawsTheSoldOutIssue() throws Exception {
        String name = "余额支付 " + System.nanoTime();
        int issue = newIssue(shop, name, 5, 2);
        String uid = login(shop);
        shop.sql("UPDATE member SET account_amount = 20 WHERE uid = ?", Integer.valueOf(uid));
        PayActivity pay = toPay(name, 3);
        // Three places at ￥1 each, matching the goods line's "3人次/￥3".
        assertEquals("总需支付金额：￥3", text(pay, R.id.pay_money));
        assertEquals("（您的余额：￥20.00）", text(pay, R.id.pay_yue));
        assertEquals("云币不足", text(pay, R.id.pay_yunbi1));
        ListView lines = (ListView) pay.findViewById(R.id.xlv_pay);
        View line = lines.getAdapter().getView(1, null, lines);
        assertEquals(name, text(line, R.id.item_pay_lv_title));
        assertEquals("3人次/￥3", text(line, R.id.item_pay_lv_nam));
        shot(pay, "j10-2-pay");

        pay.findViewById(R.id.pay_ll_yue).performClick();
        payWithPassword(pay, "123456");
        Screens.until(() -> shadowOf(pay).peekNextStartedActivity() != null);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(pay).getNextStartedActivity();
        assertEquals(PurchaseRecordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("type", 0));
        Activity bought = Screens.launch(next);
        Screens.until(() -> shows(bought.getWindow().getDecorView(), "(第1期)" + name));
        // A paid cart is emptied.
        assertTrue(new CartProvider(pay).getAll().isEmpty());

        // The balance of 20 minus the ￥3 paid leaves 17.00.
        assertEquals("17.00", shop.sql("SELECT account_amount FROM member WHERE uid = ?", Integer.valueOf(uid))
                .get(0).get("account_amount").toString());
        List<Map<String, Object>> r = records(uid);
        assertEquals(1, r.size());
        assertEquals(3, r.get(0).get("buy_money"));
        // Three codes, one per place bought, consecutive.
        assertEquals("10000003,10000004,10000005", r.get(0).get("codes"));
        Map<String, Object> drawn = shop.sql("SELECT goods_status, winning FROM issue WHERE id = ?", issue).get(0);
        // These three places sell the issue out, so it is drawn during the payment: status "0"
        // with a winner set.
        assertEquals("0", drawn.get("goods_status"));
        assertNotNull(drawn.get("winning"));
    }

    @Test
    public void wrongPayPasswordAndTooLittleBalanceAreRefusedThenCoinsPay() throws Exception {
        String name = "云币支付 " + System.nanoTime();
        newIssue(shop, name, 10, 0);
        String uid = login(shop);
        shop.sql("UPDATE member SET yunbi = 5 WHERE uid = ?", Integer.valueOf(uid));
        PayActivity pay = toPay(name, 2);
        assertEquals("（您的云币：5）", text(pay, R.id.pay_yunbi));
        assertEquals("余额不足", text(pay, R.id.pay_yue1));
        // Five coins cover the 2 due, so the coins row shows no warning.
        assertEquals("", text(pay, R.id.pay_yunbi1));
        // Paying before choosing a method is refused with a toast.
        pay.findViewById(R.id.pay_btn_pay).performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        // The balance cannot cover ￥2, so choosing it is refused.
        pay.findViewById(R.id.pay_ll_yue).performClick();
        assertEquals("您的余额不足！", ShadowToast.getTextOfLatestToast());

        pay.findViewById(R.id.pay_ll_fufen).performClick();
        payWithPassword(pay, "654321");
        Screens.until(() -> "支付密码不正确".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password records nothing; the same dialog is then used again with the right one.
        assertTrue(records(uid).isEmpty());

        payWithPassword(pay, "123456");
        Screens.until(() -> shadowOf(pay).peekNextStartedActivity() != null);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // 5 coins minus 2 places at one coin each leaves 3.
        assertEquals(3, shop.sql("SELECT yunbi FROM member WHERE uid = ?", Integer.valueOf(uid)).get(0).get("yunbi"));
        assertEquals("yunbi", records(uid).get(0).get("pay_type"));
        assertEquals("10000001,10000002", records(uid).get(0).get("codes"));
    }

    @Test
    public void webPaymentShowsItsPageAndJubaoShowsTheUnpaidResultLeavingTheCart() throws Exception {
        String name = "外部支付 " + System.nanoTime();
        newIssue(shop, name, 10, 0);
        String uid = login(shop);
        PayActivity pay = toPay(name, 2);

        // This type opens the web page, whose URL ends with the new order's payid.
        pay.findViewById(R.id.pay_type_hc).performClick();
        pay.findViewById(R.id.pay_btn_pay).performClick();
        Screens.until(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Activity page = Screens.next(pay);
        assertEquals(HuichaoPayActivity.class, page.getClass());
        shot(page, "j10-3-webpay");
        String url = page.getIntent().getStringExtra("url");
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.imagdet_webView)).getLastLoadedUrl());
        Map<String, Object> order = shop.sql("SELECT * FROM pay_order WHERE uid = ?", Integer.valueOf(uid)).get(0);
        assertTrue(url.endsWith("payid=" + order.get("payid")));
        // Two places make a 2.00 order.
        assertEquals("2.00", order.get("amount").toString());

        // This type hands the payment to the SDK's cashier, checked in cashierAlipay.
        pay.findViewById(R.id.pay_type_wx).performClick();
        pay.findViewById(R.id.pay_btn_pay).performClick();
        cashierAlipay(pay);
        // Two orders now exist for this uid; the highest payid is taken as the latest, the one
        // sent to the gateway.
        String payid = (String) shop.sql("SELECT payid FROM pay_order WHERE uid = ? ORDER BY payid DESC", Integer.valueOf(uid))
                .get(0).get("payid");
        Map<String, String> sent = servers.gateway.order(payid);
        assertEquals("2.00", sent.get("amount"));
        assertEquals("false", sent.get("paid"));
        // After the cancel no order has left status '0', no purchase is recorded, the cart still
        // holds 2 and the pay screen stays open.
        assertEquals(0, shop.sql("SELECT * FROM pay_order WHERE uid = ? AND status <> '0'", Integer.valueOf(uid)).size());
        assertTrue(records(uid).isEmpty());
        assertEquals(2, new CartProvider(pay).getAll().get(0).getCount());
        assertTrue(shadowOf(pay).peekNextStartedActivity() == null);
        assertTrue(!pay.isFinishing());
    }
}
