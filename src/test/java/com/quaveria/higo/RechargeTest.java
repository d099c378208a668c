package com.quaveria.higo;

import static com.quaveria.higo.CartTest.login;
import static com.quaveria.higo.CartTest.shot;
import static com.quaveria.higo.CartTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.EditText;
import android.widget.RadioButton;

import com.quaveria.higo.activity.MyAccountActivity;
import com.quaveria.higo.activity.RecargeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import standin.StandIns;

/** J10: my account to the recharge screen; a picked or typed amount goes to Public/jubaoCz and the SDK, unpaid. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    @Test
    public void pickedOrTypedAmountIsHandedToTheSdkAndLeftUnpaid() throws Exception {
        StandIns servers = Screens.servers();
        String uid = login(servers.shop);
        // A known balance, to show further down that an unpaid recharge leaves it unchanged.
        servers.shop.sql("UPDATE member SET account_amount = 30 WHERE uid = ?", Integer.valueOf(uid));
        MyAccountActivity account = Screens.launch(MyAccountActivity.class);
        Screens.until(() -> text(account, R.id.my_account_counts).equals("￥30.00"));
        account.findViewById(R.id.acc_header_chongZhi).performClick();
        Activity recharge = Screens.next(account);
        assertEquals(RecargeActivity.class, recharge.getClass());
        assertEquals("充值", text(recharge, R.id.base_title_tv));

        ((RadioButton) recharge.findViewById(R.id.btn_1)).setChecked(true);
        assertEquals("100", text(recharge, R.id.recarge_amount));
        // Typing into the field must clear the picked radio amount, as 276 checks.
        recharge.findViewById(R.id.recarge_input).performClick();
        ((EditText) recharge.findViewById(R.id.recarge_input)).setText("88");
        assertFalse(((RadioButton) recharge.findViewById(R.id.btn_1)).isChecked());
        assertEquals("88", text(recharge, R.id.recarge_amount));
        shot(recharge, "j10-4-recharge");
        recharge.findViewById(R.id.recarge_btn).performClick();
        PayTest.cashierAlipay(recharge);
        // The SDK never reports payment, so the screen stays open.
        assertFalse(recharge.isFinishing());

        Map<String, Object> order = servers.shop.sql("SELECT * FROM pay_order WHERE uid = ?", Integer.valueOf(uid)).get(0);
        assertEquals("recharge", order.get("kind"));
        assertEquals("88.00", order.get("amount").toString());
        // "0" is the unpaid status. The order exists before any payment.
        assertEquals("0", order.get("status"));
        Map<String, String> sent = servers.gateway.order((String) order.get("payid"));
        assertEquals("充值", sent.get("goodsname"));
        assertEquals("88.00", sent.get("amount"));
        assertEquals("false", sent.get("paid"));
        // The balance stays 30.00 because nothing was paid. The account screen below must show the
        // same.
        assertEquals("30.00", servers.shop.sql("SELECT account_amount FROM member WHERE uid = ?", Integer.valueOf(uid))
                .get(0).get("account_amount").toString());
        MyAccountActivity again = Screens.launch(MyAccountActivity.class);
        Screens.until(() -> text(again, R.id.my_account_counts).equals("￥30.00"));
        shot(again, "j10-5-account");
    }
}
