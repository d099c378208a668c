package com.quaveria.higo;

import static com.quaveria.higo.Screens.idle;
import static com.quaveria.higo.Screens.next;
import static com.quaveria.higo.Screens.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.quaveria.higo.activity.AboutUsActivity;
import com.quaveria.higo.activity.AccountSafeActivity;
import com.quaveria.higo.activity.AddReceiptAddressActivity;
import com.quaveria.higo.activity.LoginActivity;
import com.quaveria.higo.activity.MainActivity;
import com.quaveria.higo.activity.ModifyPayPwd02Activity;
import com.quaveria.higo.activity.MySettingsActivity;
import com.quaveria.higo.activity.NotifyEmailActivity;
import com.quaveria.higo.activity.PersonalDataActivity;
import com.quaveria.higo.activity.PersonalDataAutographActivity;
import com.quaveria.higo.activity.PersonalDataNicknameActivity;
import com.quaveria.higo.activity.ReceiptAddressActivity;
import com.quaveria.higo.activity.ScreenActivity;
import com.quaveria.higo.utils.UploadPictureUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import standin.ShopServer;

/** J21 personal data, J22 addresses, J23 account safety, J24 settings and info. */
@RunWith(RobolectricTestRunner.class)
public class MySettingsJobsTest {

    private ShopServer shop;

    @Before
    public void servers() throws Exception {
        shop = Screens.servers().shop;
    }

    @Test
    public void j21PersonalDataIsStoredAndShownAgain() throws Exception {
        String uid = member("旧昵称");
        ActivityController<PersonalDataActivity> c = open(PersonalDataActivity.class);
        PersonalDataActivity a = c.get();
        until(() -> "旧昵称".equals(text(a, R.id.data_nick_name)));

        a.findViewById(R.id.data_nick_name).performClick();
        Activity nick = next(a);
        // An empty nickname is refused and the screen stays open.
        tap(nick.findViewById(R.id.person_input_btn), "昵称不能为空");
        assertFalse(nick.isFinishing());
        type(nick, R.id.person_input_nickname, "新昵称j21");
        nick.findViewById(R.id.person_input_btn).performClick();
        until(nick::isFinishing);
        a.findViewById(R.id.data_qian_ming).performClick();
        Activity sign = next(a);
        type(sign, R.id.person_input_qian_ming, "每天进步一点");
        sign.findViewById(R.id.person_input_complete).performClick();
        until(sign::isFinishing);

        a.findViewById(R.id.data_person_sex).performClick();
        popup().findViewById(R.id.btn_pick_women).performClick();
        // The women button stores sex 2, shown later as 女.
        until(() -> "2".equals(stored(uid).get("sex")));
        a.findViewById(R.id.data_person_birth).performClick();
        View date = popup();
        ((NumberPicker) date.findViewById(R.id.picker_year)).setValue(1990);
        ((NumberPicker) date.findViewById(R.id.picker_month)).setValue(5);
        ((NumberPicker) date.findViewById(R.id.picker_day)).setValue(17);
        date.findViewById(R.id.btn_confirm).performClick();
        // The date is zero-padded on screen right after confirming but stored without padding;
        // after the reload the screen shows the stored form.
        assertEquals("1990-05-17", text(a, R.id.data_person_birth));
        until(() -> "1990-5-17".equals(stored(uid).get("birthday")));
        // District index 2 gives 朝阳区, 4 gives 丰台区 and 1 gives 西城区.
        pickArea(a, R.id.data_now_home, 2);
        until(() -> "北京市 北京市 朝阳区".equals(stored(uid).get("user_place")));
        pickArea(a, R.id.data_hometown, 4);
        until(() -> "北京市 北京市 丰台区".equals(stored(uid).get("home_place")));

        // avatar: from the gallery, cropped, uploaded, saved
        a.findViewById(R.id.data_image_lay).performClick();
        // The avatar popup reuses the sex popup's button ids; btn_pick_women here is the gallery
        // choice.
        popup().findViewById(R.id.btn_pick_women).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picked = png(new File(a.getCacheDir(), "picked.png"), 0x3366cc);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(a).getNextStartedActivity();
        assertEquals(Uri.fromFile(picked), crop.getData());
        // The crop result carries no data, and the upload sends the file at portraitFile. That
        // file is written before the result arrives and compared byte for byte afterwards.
        png(UploadPictureUtil.portraitFile, 0xcc3366);
        // Cleared so that a toast from an earlier step cannot end the wait.
        ShadowToast.reset();
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent());
        until(() -> ShadowToast.showedToast("上传成功！"));
        String img = (String) stored(uid).get("uid_portrait");
        assertArrayEquals(Files.readAllBytes(UploadPictureUtil.portraitFile.toPath()),
                http("https://www.shopserver.example/Public/Uploads/" + img, null));

        // Runs the screen through pause to resume, which reloads the member from the server.
        back(c);
        until(() -> "新昵称j21".equals(text(a, R.id.data_nick_name)));
        assertEquals("女", text(a, R.id.data_person_sex));
        assertEquals("1990-5-17", text(a, R.id.data_person_birth));
        assertEquals("每天进步一点", text(a, R.id.data_qian_ming));
        assertEquals("北京市 北京市 朝阳区", text(a, R.id.data_now_home));
        assertEquals("北京市 北京市 丰台区", text(a, R.id.data_hometown));
        assertEquals("新昵称j21", stored(uid).get("dear_name"));
        assertEquals("每天进步一点", stored(uid).get("signature"));
    }

    @Test
    public void j22AddressesAreAddedEditedMadeDefaultAndDeleted() throws Exception {
        String uid = member("收货人");
        ActivityController<ReceiptAddressActivity> c = open(ReceiptAddressActivity.class);
        ReceiptAddressActivity list = c.get();
        addAddress(list, "张三", "13711112222", 2, "幸福路1号", false);
        addAddress(list, "李四", "13755556666", 3, "光明街2号", true);
        back(c);
        ListView lv = (ListView) list.findViewById(R.id.safe_list_view);
        until(() -> lv.getAdapter().getCount() == 2);
        View first = row(lv, 0);
        assertEquals("张三", text(first, R.id.adress_adp_name));
        assertEquals("13711112222", text(first, R.id.adress_adp_phone));
        assertEquals("北京市 北京市 朝阳区 幸福路1号", text(first, R.id.adress_adp_detail));
        // The first address added became the default, and 李四 was added with the default switched
        // off.
        assertEquals("1", address(uid, "张三").get("default_address"));
        assertEquals("0", address(uid, "李四").get("default_address"));

        // Making 李四 default moves it to the first row and takes the default from 张三, since a
        // member has one default.
        row(lv, 1).findViewById(R.id.defaultLay).performClick();
        until(() -> "李四".equals(text(row(lv, 0), R.id.adress_adp_name)));
        assertEquals("0", address(uid, "张三").get("default_address"));

        row(lv, 1).findViewById(R.id.adress_adp_edit_lay).performClick();
        Activity edit = next(list);
        assertEquals("张三", text(edit, R.id.add_receipt_receiver));
        assertEquals("13711112222", text(edit, R.id.add_receipt_contract));
        type(edit, R.id.add_receipt_contract, "13733334444");
        fillArea(edit, 1, "新路8号");
        edit.findViewById(R.id.add_receipt_selected_lay).performClick();
        edit.findViewById(R.id.add_receipt_btm).performClick();
        until(edit::isFinishing);
        assertTrue(ShadowToast.showedToast("修改成功"));
        Map<String, Object> zs = address(uid, "张三");
        assertEquals("13733334444", zs.get("phone"));
        assertEquals("北京市 北京市 西城区 新路8号", zs.get("address"));

        row(lv, 0).findViewById(R.id.adress_adp_delete_lay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_exit_yes).performClick();
        // Nothing starts until the server confirms the delete. Then the list finishes and starts
        // itself again, and the new instance shows the one address left.
        assertNull(shadowOf(list).peekNextStartedActivity());
        until(list::isFinishing);
        assertEquals(1, rows("SELECT id FROM address WHERE uid = ?", uid).size());
        Activity again = next(list);
        ListView lv2 = (ListView) again.findViewById(R.id.safe_list_view);
        until(() -> lv2.getAdapter().getCount() == 1);
        assertEquals("张三", text(row(lv2, 0), R.id.adress_adp_name));
    }

    @Test
    public void j22AnEmptyFieldIsRefusedBeforeAnythingIsSent() throws Exception {
        String uid = member("空字段");
        Activity add = open(ReceiptAddressActivity.class).get();
        add.findViewById(R.id.adress_add_new_btn).performClick();
        add = next(add);
        View save = add.findViewById(R.id.add_receipt_btm);
        // Fields are checked in screen order, one refusal per tap: receiver, phone, area, then
        // details.
        save.performClick();
        assertEquals("此处不能为空", ((EditText) add.findViewById(R.id.add_receipt_receiver)).getError().toString());
        type(add, R.id.add_receipt_receiver, "王五");
        save.performClick();
        assertEquals("此处不能为空", ((EditText) add.findViewById(R.id.add_receipt_contract)).getError().toString());
        type(add, R.id.add_receipt_contract, "13700000000");
        save.performClick();
        assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());
        fillArea(add, 0, "");
        save.performClick();
        assertEquals("此处不能为空", ((EditText) add.findViewById(R.id.add_receipt_details)).getError().toString());
        // Gives any request time to land before checking that no address row was written.
        Thread.sleep(300);
        idle();
        assertFalse(add.isFinishing());
        assertTrue(rows("SELECT id FROM address WHERE uid = ?", uid).isEmpty());
    }

    @Test
    public void withoutAStoredUserIdNoOtherMembersDataIsShownOrChanged() throws Exception {
        member("无编号");
        // isLogin stays true and only the stored id is gone.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit().remove("userId").commit();
        // Member 1 and its addresses are recorded first, so the end can show nothing was written
        // to them.
        Map<String, Object> first = stored("1");
        int addresses = rows("SELECT id FROM address WHERE uid = 1").size();

        Activity add = open(AddReceiptAddressActivity.class).get();
        type(add, R.id.add_receipt_receiver, "赵六");
        type(add, R.id.add_receipt_contract, "13788889999");
        fillArea(add, 0, "平安路3号");
        // The address is refused and the screen stays open.
        tap(add.findViewById(R.id.add_receipt_btm), "添加失败");
        assertFalse(add.isFinishing());

        Activity nick = open(PersonalDataNicknameActivity.class).get();
        type(nick, R.id.person_input_nickname, "别人的昵称");
        // Without an id, nickname and signature are refused with a login prompt instead of being
        // saved.
        tap(nick.findViewById(R.id.person_input_btn), "请先登录");
        assertFalse(nick.isFinishing());
        Activity sign = open(PersonalDataAutographActivity.class).get();
        type(sign, R.id.person_input_qian_ming, "别人的签名");
        tap(sign.findViewById(R.id.person_input_complete), "请先登录");
        assertFalse(sign.isFinishing());

        PersonalDataActivity data = open(PersonalDataActivity.class).get();
        data.findViewById(R.id.data_person_sex).performClick();
        tap(popup().findViewById(R.id.btn_take_man), "请先登录");
        // Without an id the data screen loads no nickname.
        assertEquals("", text(data, R.id.data_nick_name));

        assertEquals(first, stored("1"));
        assertEquals(addresses, rows("SELECT id FROM address WHERE uid = 1").size());
    }

    @Test
    public void j23PhoneLoginPasswordAndPayPasswordAreChanged() throws Exception {
        String uid = member("安全");
        String phone = (String) stored(uid).get("phone");
        Activity safe = open(AccountSafeActivity.class).get();
        ListView lv = (ListView) safe.findViewById(R.id.safe_list_view);
        assertEquals(3, lv.getAdapter().getCount());
        View phoneRow = row(lv, 2);
        View pwdRow = row(lv, 0); // drawn before the phone arrives
        // See masked(): the phone row shows the first 3 and last 4 digits.
        until(() -> masked(phone).equals(text(phoneRow, R.id.item_safe_text)));
        assertEquals("修改", text(pwdRow, R.id.item_safe_text));

        lv.performItemClick(phoneRow, 2, 2);
        Activity tel = next(safe);
        until(() -> masked(phone).equals(text(tel, R.id.notify_tel_num)));
        String newPhone = newPhone();
        enterCode(tel, phone);
        tel.findViewById(R.id.notify_btn).performClick();
        Activity modify = next(tel);
        type(modify, R.id.modify_phone_no, newPhone);
        tap(modify.findViewById(R.id.modify_phone_submit), "手机号码修改成功");
        // After a phone change the app goes back to account safety.
        assertEquals(AccountSafeActivity.class.getName(), shadowOf(modify).getNextStartedActivity().getComponent().getClassName());
        assertEquals(newPhone, stored(uid).get("phone"));

        lv.performItemClick(row(lv, 0), 0, 0);
        Activity pwd = next(safe);
        type(pwd, R.id.notify_old_pwd, "old12345");
        type(pwd, R.id.notify_new_pwd, "new67890");
        type(pwd, R.id.notify_sure_pwd, "new67890");
        pwd.findViewById(R.id.notify_pwd_btn).performClick();
        until(pwd::isFinishing);
        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
        // Passwords are stored as SHA-256 hex, see sha().
        assertEquals(sha("new67890"), stored(uid).get("user_pass"));

        lv.performItemClick(row(lv, 1), 1, 1);
        Activity pay1 = next(safe);
        until(() -> masked(newPhone).equals(text(pay1, R.id.notify_tel_num)));
        enterCode(pay1, newPhone);
        pay1.findViewById(R.id.notify_btn).performClick();
        // The pay step moves on only after the server accepts the code.
        until(() -> shadowOf(pay1).peekNextStartedActivity() != null);
        Activity pay2 = next(pay1);
        // The pay password field masks what is typed.
        assertTrue(((EditText) pay2.findViewById(R.id.modify_phone_no)).getTransformationMethod() instanceof PasswordTransformationMethod);
        type(pay2, R.id.modify_phone_no, "246810");
        tap(pay2.findViewById(R.id.modify_phone_submit), "支付密码设置成功");
        assertEquals(sha("246810"), stored(uid).get("pay_pass"));
        // The raw text is compared, so status has to be the first key.
        assertTrue(new String(http("https://www.shop.example/index.php/admin/Appport/checkPay",
                "{\"uid\":\"" + uid + "\",\"password\":\"246810\"}"), StandardCharsets.UTF_8).startsWith("{\"status\":1"));

        // Position 4 lies past the three rows the adapter holds; the click still opens the email
        // screen and needs no view.
        lv.performItemClick(null, 4, 4);
        Activity email = next(safe);
        assertTrue(email instanceof NotifyEmailActivity);
        assertEquals("修改邮箱", text(email, R.id.base_title_tv));
        email.findViewById(R.id.notify_get_code).performClick();
        idle();
        // Asking for a code disables the button.
        assertFalse(email.findViewById(R.id.notify_get_code).isEnabled());
        email.findViewById(R.id.notify_btn).performClick();
        // Confirming on the email screen only shows a toast.
        assertEquals("确定", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j23WrongPasswordsAndCodesAreRefused() throws Exception {
        String uid = member("拒绝");
        String phone = (String) stored(uid).get("phone");
        Activity safe = open(AccountSafeActivity.class).get();
        ListView lv = (ListView) safe.findViewById(R.id.safe_list_view);

        lv.performItemClick(row(lv, 0), 0, 0);
        Activity pwd = next(safe);
        View ok = pwd.findViewById(R.id.notify_pwd_btn);
        ok.performClick();
        assertEquals("请输入原登录密码", ShadowToast.getTextOfLatestToast());
        type(pwd, R.id.notify_old_pwd, "wrong999");
        type(pwd, R.id.notify_new_pwd, "new67890");
        type(pwd, R.id.notify_sure_pwd, "new67891");
        ok.performClick();
        // The two new passwords are compared before the server checks the old one.
        assertEquals("您两次输入的新密码不正确", ShadowToast.getTextOfLatestToast());
        type(pwd, R.id.notify_sure_pwd, "new67890");
        tap(ok, "原密码不正确");
        assertFalse(pwd.isFinishing());
        // The login password is still the one member() set.
        assertEquals(sha("old12345"), stored(uid).get("user_pass"));

        // a wrong code: the pay password step stays, the phone is not changed
        lv.performItemClick(row(lv, 1), 1, 1);
        Activity pay1 = next(safe);
        until(() -> masked(phone).equals(text(pay1, R.id.notify_tel_num)));
        enterCode(pay1, phone);
        // Any code except the one the server sent; 111111 is used only when the sent one is
        // 000000.
        type(pay1, R.id.notify_code_input, "000000".equals(shop.smsCode(phone)) ? "111111" : "000000");
        tap(pay1.findViewById(R.id.notify_btn), "验证码不正确！");
        assertNull(shadowOf(pay1).peekNextStartedActivity());

        lv.performItemClick(row(lv, 2), 2, 2);
        Activity tel = next(safe);
        until(() -> masked(phone).equals(text(tel, R.id.notify_tel_num)));
        // A two-digit code gets past the first screen, and the server refuses it on submit.
        type(tel, R.id.notify_code_input, "12");
        tel.findViewById(R.id.notify_btn).performClick();
        Activity modify = next(tel);
        type(modify, R.id.modify_phone_no, newPhone());
        tap(modify.findViewById(R.id.modify_phone_submit), "验证码不正确");
        assertEquals(phone, stored(uid).get("phone"));

        // the pay password is only saved after a code of the bound phone passed
        Activity pay2 = open(ModifyPayPwd02Activity.class).get();
        type(pay2, R.id.modify_phone_no, "135790");
        tap(pay2.findViewById(R.id.modify_phone_submit), "请先验证手机验证码");
        // The pay password stays the one member() set.
        assertEquals(sha("123456"), stored(uid).get("pay_pass"));

        // a member with no phone bound: the phone row stays empty
        shop.sql("UPDATE member SET phone = NULL WHERE uid = ?", Integer.valueOf(uid));
        ListView again = (ListView) open(AccountSafeActivity.class).get().findViewById(R.id.safe_list_view);
        TextView noPhone = (TextView) row(again, 2).findViewById(R.id.item_safe_text);
        // A placeholder, so an empty text can only come from the answer.
        noPhone.setText("…"); // until the answer
        until(() -> noPhone.getText().length() == 0);
    }

    @Test
    public void j24SettingsOpenTheEntriesDialTheHotlineAndLogOut() throws Exception {
        member("设置");
        Activity set = open(MySettingsActivity.class).get();
        assertEquals("我的夺宝-设置", text(set, R.id.base_title_tv));
        ListView lv = (ListView) set.findViewById(R.id.setting_list_view);
        // The first three rows open these screens in order.
        Class<?>[] opens = { PersonalDataActivity.class, ReceiptAddressActivity.class, AccountSafeActivity.class };
        for (int i = 0; i < opens.length; i++) {
            lv.performItemClick(row(lv, i), i, i);
            assertEquals(opens[i].getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
        }
        String tel = set.getString(R.string.tel_num);
        View hotline = row(lv, 3);
        assertEquals("客服热线", text(hotline, R.id.setting_item_tv));
        // The hotline row and its number both dial the number from tel_num.
        assertEquals(tel, text(hotline, R.id.setting_tel_num));
        lv.performItemClick(hotline, 3, 3);
        Intent dial = shadowOf(set).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + tel, dial.getDataString());
        hotline.findViewById(R.id.setting_tel_num).performClick();
        assertEquals("tel:" + tel, shadowOf(set).getNextStartedActivity().getDataString());

        set.findViewById(R.id.setting_exit_btn).performClick();
        // The default is true, so reading false proves the flag was written.
        assertFalse(set.getSharedPreferences("config", 0).getBoolean("isLogin", true));
        assertTrue(set.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());

        Activity about = open(AboutUsActivity.class).get();
        assertEquals("关于我们", text(about, R.id.base_title_tv));
        about.findViewById(R.id.base_left_iv).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void screenActivityGoesOnAfterFiveSecondsToLoginThenToMain() {
        // An empty guide value leads to login, and "false" leads to the main screen.
        for (String guide : new String[] { "", "false" }) {
            RuntimeEnvironment.getApplication().getSharedPreferences("my_pref", 0).edit().putString("guide_activity", guide).commit();
            Activity screen = open(ScreenActivity.class).get();
            // Nothing starts at 4.9 seconds; the next 100 ms reach the 5-second mark.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
            assertNull(shadowOf(screen).peekNextStartedActivity());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertTrue(screen.isFinishing());
            assertEquals((guide.isEmpty() ? LoginActivity.class : MainActivity.class).getName(),
                    shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }

    // ---------------------------------------------------------------- helpers

    /** A new member with its own phone (login password old12345, pay password 123456), logged in. */
    private String member(String name) {
        // Each member gets an unused phone, so it can be looked up by phone. The stored prefs make
        // the app treat it as logged in.
        String phone = newPhone();
        shop.sql("INSERT INTO member (phone, user_pass, pay_pass, dear_name, reg_time) VALUES (?, ?, ?, ?, 0)", phone,
                sha("old12345"), sha("123456"), name);
        String uid = String.valueOf(rows("SELECT uid FROM member WHERE phone = ?", phone).get(0).get("uid"));
        RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit().putBoolean("isLogin", true)
                .putString("userId", uid).putString("userName", phone).putString("userPhone", phone).commit();
        return uid;
    }

    private static String newPhone() {
        return "136" + Screens.serial();
    }

    private List<Map<String, Object>> rows(String sql, Object... args) {
        return shop.sql(sql, args);
    }

    private Map<String, Object> stored(String uid) {
        return rows("SELECT * FROM member WHERE uid = ?", Integer.valueOf(uid)).get(0);
    }

    private Map<String, Object> address(String uid, String consignee) {
        return rows("SELECT * FROM address WHERE uid = ? AND consignee = ?", Integer.valueOf(uid), consignee).get(0);
    }

    private static <T extends Activity> ActivityController<T> open(Class<T> cls) {
        // setup() runs the screen from create to resume, and idle lets the first requests answer.
        ActivityController<T> c = Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup();
        idle();
        return c;
    }

    /** The screen comes back to the front after the one it opened has finished. */
    private static void back(ActivityController<?> c) {
        // The lifecycle of a screen returning to the front, so its restart and resume work runs.
        c.pause().stop().restart().start().resume();
        idle();
    }

    private static View popup() {
        // The latest popup the app showed, so each caller takes it right after the tap that opens
        // it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static View row(ListView lv, int i) {
        // A fresh row from the adapter, not the one on screen, so it reflects the data at the
        // moment of the call.
        return lv.getAdapter().getView(i, null, lv);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /**
     * Keeps the first 3 and the last 4 digits of an 11-digit phone, so 13612345678 becomes
     * 136****5678.
     */
    private static String masked(String phone) {
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    private static void pickArea(Activity a, int field, int district) {
        a.findViewById(field).performClick();
        View p = popup();
        ((NumberPicker) p.findViewById(R.id.id_area_district)).setValue(district);
        p.findViewById(R.id.btn_area_confirm).performClick();
    }

    private static void fillArea(Activity add, int district, String details) {
        pickArea(add, R.id.add_receipt_area, district);
        type(add, R.id.add_receipt_details, details);
    }

    private static void addAddress(Activity list, String who, String phone, int district, String details, boolean notDefault)
            throws Exception {
        list.findViewById(R.id.adress_add_new_btn).performClick();
        Activity add = next(list);
        type(add, R.id.add_receipt_receiver, who);
        type(add, R.id.add_receipt_contract, phone);
        fillArea(add, district, details);
        if (notDefault) {
            add.findViewById(R.id.add_receipt_selected_lay).performClick();
        }
        add.findViewById(R.id.add_receipt_btm).performClick();
        until(add::isFinishing);
        assertTrue(ShadowToast.showedToast("添加成功"));
    }

    /** Asks for the code on a code screen and types the one the server sent. */
    private void enterCode(Activity a, String phone) throws Exception {
        tap(a.findViewById(R.id.notify_get_code), "验证码已发送");
        type(a, R.id.notify_code_input, shop.smsCode(phone));
    }

    /** Taps the view and waits for the toast the answer shows. */
    private static void tap(View v, String toast) throws Exception {
        // Cleared so only a toast shown after this tap ends the wait.
        ShadowToast.reset();
        v.performClick();
        until(() -> ShadowToast.showedToast(toast));
    }

    private static File png(File f, int rgb) throws Exception {
        BufferedImage img = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 40; y++) {
                // Adding x gives each column its own colour.
                img.setRGB(x, y, rgb + x);
            }
        }
        f.getParentFile().mkdirs();
        ImageIO.write(img, "png", f);
        return f;
    }

    /** GET (body null) or POST a JSON body. */
    private static byte[] http(String url, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            in.transferTo(buf);
            return buf.toByteArray();
        }
    }

    private static String sha(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            // Lowercase hex of SHA-256 over UTF-8, the form the member table holds.
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
