package com.quaveria.higo;

import static com.quaveria.higo.Screens.launch;
import static com.quaveria.higo.Screens.next;
import static com.quaveria.higo.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.quaveria.higo.activity.ForgetPwdActivity;
import com.quaveria.higo.activity.FrogetPwdActivity;
import com.quaveria.higo.activity.Login2Activity;
import com.quaveria.higo.activity.LoginActivity;
import com.quaveria.higo.activity.MainActivity;
import com.quaveria.higo.activity.RegisterActivity;
import com.quaveria.higo.activity.XieyiActivity;
import com.quaveria.higo.net.OApi;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import standin.ShopServer;

/** J11 login, J12 QQ/WeChat sign-in, J13 register, J14 forgotten password, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private ShopServer shop;

    @Before
    public void servers() throws Exception {
        shop = Screens.servers().shop;
        // Clearing toasts means a toast left over from an earlier test cannot satisfy a wait in
        // toast() or a getTextOfLatestToast() check here.
        ShadowToast.reset();
    }

    @After
    public void qqUser() {
        System.clearProperty("standin.qq.openid");
        System.clearProperty("standin.qq.name");
    }

    @Test
    public void loginWithPhoneAndPasswordOpensMainAsThatMember() throws Exception {
        // Each test uses a phone no member has, so members made by other tests or earlier runs
        // never match its queries.
        String phone = fresh();
        String uid = member(phone, "login1234");
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.login_phone, phone);
        type(login, R.id.login_pwd, "login1234");
        Activity main = click(login, R.id.login_btn);

        assertTrue(main instanceof MainActivity);
        // After opening Main, the login screen must also finish so that back does not return to
        // it.
        assertTrue(login.isFinishing());
        SharedPreferences p = prefs(login);
        assertTrue(p.getBoolean("isLogin", false));
        assertEquals(uid, p.getString("userId", ""));
        assertEquals(phone, p.getString("userName", ""));
        assertEquals(phone, p.getString("userPhone", ""));
        // No preference value may equal the typed password, so the password is never kept in plain
        // text.
        assertFalse(p.getAll().containsValue("login1234"));
        assertEquals(uid, OApi.uid);
        assertTrue(row("SELECT last_login_time FROM member WHERE uid = ?", uid).get("last_login_time") != null);
    }

    @Test
    public void loginRefusesAWrongPasswordAndEmptyFieldsAndGoesBackWhenOpenedFromAScreen() throws Exception {
        String phone = fresh();
        member(phone, "right1234");
        LoginActivity login = launch(LoginActivity.class);
        // With both fields empty, only the phone error is expected, so the phone is checked before
        // the password.
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("手机号不能为空", ((EditText) login.findViewById(R.id.login_phone)).getError().toString());
        type(login, R.id.login_phone, phone);
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("密码不能为空", ((EditText) login.findViewById(R.id.login_pwd)).getError().toString());

        type(login, R.id.login_pwd, "wrong1234");
        login.findViewById(R.id.login_btn).performClick();
        toast("用户名或密码错误！");
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(prefs(login).getBoolean("isLogin", false));

        // With isFrom 1, a successful login only finishes this screen and opens nothing, as the
        // null check below shows.
        LoginActivity fromCart = (LoginActivity) launch(
                new Intent(login, LoginActivity.class).putExtra("isFrom", 1));
        type(fromCart, R.id.login_phone, phone);
        type(fromCart, R.id.login_pwd, "right1234");
        fromCart.findViewById(R.id.login_btn).performClick();
        // The login answer comes back asynchronously, so the test waits for the screen to finish
        // instead of checking at once.
        until(fromCart::isFinishing);
        assertNull(shadowOf(fromCart).getNextStartedActivity());
        assertTrue(prefs(fromCart).getBoolean("isLogin", false));
    }

    @Test
    public void qqSignInBindsAPhoneOnceThenLogsStraightInAndWeChatSendsItsRequest() throws Exception {
        // nanoTime makes the openid new on every run, so the unionid lookup below can only find
        // the member this sign-in creates.
        String openid = "QQTEST" + System.nanoTime(), phone = fresh();
        System.setProperty("standin.qq.openid", openid);
        System.setProperty("standin.qq.name", "小Q");
        LoginActivity login = launch(LoginActivity.class);
        // The first QQ sign-in with an unknown openid creates a member (unionid = openid,
        // dear_name = the QQ name) and opens the phone-binding screen.
        Activity bind = click(login, R.id.qq_login);
        assertTrue(bind instanceof Login2Activity);
        String uid = row("SELECT uid FROM member WHERE unionid = ?", openid).get("uid").toString();
        assertEquals("小Q", row("SELECT dear_name FROM member WHERE uid = ?", uid).get("dear_name"));

        type(bind, R.id.login2_phone, phone);
        // The password typed here becomes the pay password; pay_pass stores its SHA-256 hex, as
        // checked below.
        type(bind, R.id.login2_pwd, "246810");
        assertTrue(click(bind, R.id.login2_btn) instanceof MainActivity);
        assertEquals(uid, prefs(bind).getString("userId", ""));
        assertEquals(phone, prefs(bind).getString("userPhone", ""));
        Map<String, Object> m = row("SELECT phone, pay_pass FROM member WHERE uid = ?", uid);
        assertEquals(phone, m.get("phone"));
        assertEquals(sha256("246810"), m.get("pay_pass"));

        // A second QQ sign-in with the same openid skips binding and goes straight to Main as the
        // same member.
        login = launch(LoginActivity.class);
        assertTrue(click(login, R.id.qq_login) instanceof MainActivity);
        assertEquals(uid, OApi.uid);
        // After a QQ sign-in, userName holds the QQ name, not the phone.
        assertEquals("小Q", prefs(login).getString("userName", ""));

        login.findViewById(R.id.wx_login).performClick();
        List<BaseReq> sent = WXAPIFactory.sentRequests();
        // The last request sent must be a SendAuth.Req; the cast fails if anything else was sent
        // last.
        assertEquals("snsapi_userinfo", ((SendAuth.Req) sent.get(sent.size() - 1)).scope);
    }

    @Test
    public void bindingRefusesAPhoneOfAnotherMemberAndEmptyFields() throws Exception {
        String taken = fresh();
        member(taken, "other1234");
        System.setProperty("standin.qq.openid", "QQTEST" + System.nanoTime());
        Activity bind = click(launch(LoginActivity.class), R.id.qq_login);
        bind.findViewById(R.id.login2_btn).performClick();
        // Empty fields are refused before any request is made, so the toast is already there and
        // no wait is needed.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.login2_phone, taken);
        bind.findViewById(R.id.login2_btn).performClick();
        assertEquals("请输入支付密码", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.login2_pwd, "135790");
        bind.findViewById(R.id.login2_btn).performClick();
        toast("该手机号已被绑定");
        // A phone that already belongs to another member is refused; nothing opens and no login is
        // recorded.
        assertNull(shadowOf(bind).getNextStartedActivity());
        assertFalse(prefs(bind).getBoolean("isLogin", false));
    }

    @Test
    public void registerWithTheSmsCodeThenTheFilledInLoginWorks() throws Exception {
        String phone = fresh();
        Activity reg = click(launch(LoginActivity.class), R.id.login_register);
        assertTrue(reg instanceof RegisterActivity);
        Activity xieyi = click(reg, R.id.reg_service);
        assertTrue(xieyi instanceof XieyiActivity);
        WebView web = (WebView) xieyi.findViewById(R.id.imagdet_webView);
        // The agreement text comes from the server, so the test waits until the WebView has been
        // given data.
        until(() -> shadowOf(web).getLastLoadData() != null);
        // The WebView shows the content of the article row named 'atri', unchanged.
        assertEquals(row("SELECT content FROM article WHERE name = 'atri'").get("content"),
                shadowOf(web).getLastLoadData().data);
        assertFalse(web.getSettings().getJavaScriptEnabled());
        assertFalse(web.getSettings().getAllowFileAccess());

        type(reg, R.id.reg_phone, phone);
        reg.findViewById(R.id.reg_get_code).performClick();
        toast("验证码已发送");
        TextView getCode = (TextView) reg.findViewById(R.id.reg_get_code);
        // The resend button counts down from 60 s. Ten seconds of looper time later it must read
        // 50.
        assertEquals("60秒后重新获取", getCode.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("50秒后重新获取", getCode.getText().toString());
        type(reg, R.id.reg_code, shop.smsCode(phone));
        type(reg, R.id.reg_pwd, "reg_12345");
        // Ticks the agreement; without it, registering is refused, as the next test shows.
        reg.findViewById(R.id.reg_select).performClick();
        Activity login = click(reg, R.id.reg_register);
        assertEquals("注册成功，请登录", ShadowToast.getTextOfLatestToast());
        String uid = row("SELECT uid FROM member WHERE phone = ?", phone).get("uid").toString();

        // After registering, the login screen opens with the new phone and password already filled
        // in.
        assertEquals(phone, ((EditText) login.findViewById(R.id.login_phone)).getText().toString());
        assertEquals("reg_12345", ((EditText) login.findViewById(R.id.login_pwd)).getText().toString());
        assertTrue(click(login, R.id.login_btn) instanceof MainActivity);
        assertEquals(uid, prefs(login).getString("userId", ""));
    }

    @Test
    public void registerRefusesAWrongCodeAnOldCodeATakenPhoneAndNoAgreement() throws Exception {
        String phone = fresh(), taken = fresh();
        member(taken, "taken1234");
        RegisterActivity reg = launch(RegisterActivity.class);
        type(reg, R.id.reg_phone, taken);
        reg.findViewById(R.id.reg_get_code).performClick();
        toast("该手机号已注册");
        // A taken phone gets no code, so the button keeps its first text and no countdown starts.
        assertEquals("获取验证码", ((TextView) reg.findViewById(R.id.reg_get_code)).getText().toString());

        type(reg, R.id.reg_phone, phone);
        reg.findViewById(R.id.reg_get_code).performClick();
        toast("验证码已发送");
        String first = shop.smsCode(phone);
        // 61 s covers the whole 60 s countdown; after that the button shows its first text again
        // and can send a second code.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", ((TextView) reg.findViewById(R.id.reg_get_code)).getText().toString());
        reg.findViewById(R.id.reg_get_code).performClick();
        toast("验证码已发送");
        String second = shop.smsCode(phone);
        type(reg, R.id.reg_pwd, "reg_12345");
        type(reg, R.id.reg_code, second);
        reg.findViewById(R.id.reg_register).performClick();
        // Without the agreement ticked, registering is refused before the code is looked at, so
        // the toast shows at once.
        assertEquals("请同意协议", ShadowToast.getTextOfLatestToast());

        reg.findViewById(R.id.reg_select).performClick();
        // Both the first code, replaced by the second send, and a wrong code are refused; only the
        // latest code counts.
        for (String code : new String[] {first, wrong(second)}) {
            type(reg, R.id.reg_code, code);
            reg.findViewById(R.id.reg_register).performClick();
            settle();
            toast("验证码不正确");
            assertNull(shadowOf(reg).getNextStartedActivity());
        }
        // No member row may exist after the refused attempts.
        assertTrue(shop.sql("SELECT uid FROM member WHERE phone = ?", phone).isEmpty());
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCodeAndTheNewOneLogsIn() throws Exception {
        String phone = fresh();
        member(phone, "old_12345");
        Activity forgot = click(launch(LoginActivity.class), R.id.login_forget_pwd);
        // FrogetPwdActivity checks the phone and code; ForgetPwdActivity, opened next, takes the
        // new password.
        assertTrue(forgot instanceof FrogetPwdActivity);
        type(forgot, R.id.forget_phone, phone);
        forgot.findViewById(R.id.forget_get_code).performClick();
        toast("验证码发送成功！");
        assertEquals("60秒后重新获取", ((TextView) forgot.findViewById(R.id.forget_get_code)).getText().toString());
        type(forgot, R.id.forget_code, shop.smsCode(phone));
        Activity reset = click(forgot, R.id.forget_submit);
        assertTrue(reset instanceof ForgetPwdActivity);
        type(reset, R.id.forget_pwd, "new_12345");
        type(reset, R.id.forget_repwd, "new_12345");
        Activity login = click(reset, R.id.forget_modify);
        assertEquals("修改成功，请登录", ShadowToast.getTextOfLatestToast());
        // The new password is stored as its SHA-256 hex, the same form member() writes.
        assertEquals(sha256("new_12345"), row("SELECT user_pass FROM member WHERE phone = ?", phone).get("user_pass"));

        type(login, R.id.login_phone, phone);
        type(login, R.id.login_pwd, "new_12345");
        assertTrue(click(login, R.id.login_btn) instanceof MainActivity);
    }

    @Test
    public void passwordResetRefusesAnUnknownPhoneAWrongCodeUnequalPasswordsAndAnUncheckedPhone() throws Exception {
        String phone = fresh(), unknown = fresh();
        member(phone, "old_12345");
        FrogetPwdActivity forgot = launch(FrogetPwdActivity.class);
        type(forgot, R.id.forget_phone, unknown);
        forgot.findViewById(R.id.forget_get_code).performClick();
        toast("该手机号未注册");
        assertEquals("获取验证码", ((TextView) forgot.findViewById(R.id.forget_get_code)).getText().toString());
        // No code is ever sent to an unknown phone, so smsCode gives null.
        assertNull(shop.smsCode(unknown));

        type(forgot, R.id.forget_phone, phone);
        forgot.findViewById(R.id.forget_get_code).performClick();
        toast("验证码发送成功！");
        type(forgot, R.id.forget_code, wrong(shop.smsCode(phone)));
        forgot.findViewById(R.id.forget_submit).performClick();
        toast("验证码不正确！");
        assertNull(shadowOf(forgot).getNextStartedActivity());

        // This opens the reset screen directly with a phone extra, skipping the code step; the
        // reset must still be refused below.
        ForgetPwdActivity reset = (ForgetPwdActivity) launch(
                new Intent(forgot, ForgetPwdActivity.class).putExtra("phone", phone));
        type(reset, R.id.forget_pwd, "new_12345");
        type(reset, R.id.forget_repwd, "new_54321");
        reset.findViewById(R.id.forget_modify).performClick();
        // Unequal passwords are refused on the device before any request, so the toast is there at
        // once.
        assertEquals("两次输入的密码不一致！", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.forget_repwd, "new_12345");
        reset.findViewById(R.id.forget_modify).performClick();
        toast("请先验证手机验证码");
        // The refused reset must leave the old password hash in place.
        assertEquals(sha256("old_12345"), row("SELECT user_pass FROM member WHERE phone = ?", phone).get("user_pass"));
    }

    // ------------------------------------------------------------ helpers

    /** A phone number no member has. */
    private static String fresh() {
        // member() takes substring(7) of this number for the nickname, so it must be at least 7
        // characters long.
        return "166" + Screens.serial();
    }

    private String member(String phone, String password) {
        // user_pass holds the SHA-256 hex of the password, which login accepts. reg_time is in
        // Unix seconds.
        shop.sql("INSERT INTO member (phone, user_pass, dear_name, reg_time) VALUES (?, ?, ?, ?)",
                phone, sha256(password), "测试" + phone.substring(7), System.currentTimeMillis() / 1000);
        // The uid is read back by phone, which relies on the test phones being unique.
        return row("SELECT uid FROM member WHERE phone = ?", phone).get("uid").toString();
    }

    private static String wrong(String code) {
        // Adds one modulo 1,000,000 and pads to six digits: "123456" gives "123457", "999999"
        // gives "000000". A non-numeric code throws NumberFormatException.
        return String.format("%06d", (Integer.parseInt(code) + 1) % 1000000);
    }

    private Map<String, Object> row(String sql, Object... args) {
        // Only the first row is used; the queries here match one row.
        return shop.sql(sql, args).get(0);
    }

    private static String sha256(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
                // Two lowercase hex digits per byte, so a SHA-256 digest gives 64 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // Every Java platform must provide SHA-256, so this only wraps the checked exception.
            throw new IllegalStateException(e);
        }
    }

    private static SharedPreferences prefs(Activity a) {
        // "config" is the preferences file read by every check on login state.
        return a.getSharedPreferences("config", Activity.MODE_PRIVATE);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps the view and launches the screen it opens (once its HTTP answer, if any, has come). */
    private static Activity click(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        // A click may wait for an HTTP answer, so the test waits until some activity has been
        // started before launching it.
        until(() -> shadowOf(a).peekNextStartedActivity() != null);
        return next(a);
    }

    private static void toast(String text) throws Exception {
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        // Resetting after a match keeps the next toast() from being satisfied by this same toast.
        ShadowToast.reset();
    }

    /** Lets an answer that shows nothing arrive. */
    private static void settle() throws Exception {
        // Runs the main looper for 1 s in 20 ms steps, so answers from other threads can post and
        // be handled.
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            Screens.idle();
            Thread.sleep(20);
        }
    }
}
