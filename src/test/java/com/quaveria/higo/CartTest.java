package com.quaveria.higo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quaveria.higo.activity.LoginActivity;
import com.quaveria.higo.activity.MainActivity;
import com.quaveria.higo.activity.PayActivity;
import com.quaveria.higo.bean.ListEntity;
import com.quaveria.higo.cainiaowo.CartProvider;
import com.quaveria.higo.net.OApi;
import com.quaveria.higo.utils.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.ShopServer;

/** J8: the cart tab — filled from the goods tab; +/-, a typed count, select, delete, the total, checkout. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    /**
     * When true, shot() settles the looper and saves a screenshot; a static boolean starts false,
     * so runs take none unless it is set.
     */
    static boolean look;
    ShopServer shop;

    @Before
    public void servers() throws Exception {
        // Rows each test inserts carry System.nanoTime() in their names, so lookups by name find
        // only that test's goods.
        shop = Screens.servers().shop;
    }

    // ---------------------------------------------------------------- helpers shared by the J8-J10 tests

    /** A new goods of price person-times with an open first issue, sold of them sold; returns the issue id. */
    static int newIssue(ShopServer shop, String name, int price, int sold) {
        // goods_price is the number of person-times the issue needs; issue expect 1 makes the rows
        // read "(第1期)" before the name.
        shop.sql("INSERT INTO goods (goods_name, goods_info, goods_price, type_id, cover_img, face_img)"
                + " VALUES (?, '<p>x</p>', ?, 1, 'goods/1a.png|goods/1b.png', 'goods/1a.png')", name, price);
        // The name finds this goods; MAX picks the newest should a name repeat.
        Object gid = shop.sql("SELECT MAX(goods_id) AS g FROM goods WHERE goods_name = ?", name).get(0).get("g");
        // has_num is the person-times already sold; what is left is goods_price minus has_num,
        // e.g. 10 with 3 sold leaves 7.
        shop.sql("INSERT INTO issue (goods_id, expect, has_num, add_time) VALUES (?, 1, ?, 1717200000)", gid, sold);
        // The goods is new and gets only this issue, so the first row is it.
        return ((Number) shop.sql("SELECT id FROM issue WHERE goods_id = ?", gid).get(0).get("id")).intValue();
    }

    /** A new member (pay password 123456) logged in as LoginActivity does; returns the uid. */
    static String login(ShopServer shop) {
        // The uid is looked up by phone below, so the phone must be new on each call.
        String phone = "170" + Screens.serial();
        // The pay password is stored as SHA-256 hex; dear_name takes the phone from its eighth
        // character on.
        shop.sql("INSERT INTO member (phone, user_pass, pay_pass, dear_name, reg_time) VALUES (?, '', ?, ?, 1715299200)",
                phone, sha256("123456"), "买家" + phone.substring(7));
        String uid = String.valueOf(shop.sql("SELECT uid FROM member WHERE phone = ?", phone).get(0).get("uid"));
        Context c = RuntimeEnvironment.getApplication();
        // Both the static uid and the saved preferences are set; screens launched after this call
        // act for this member.
        OApi.uid = uid;
        PrefUtils.setBoolean(c, "isLogin", true);
        PrefUtils.setString(c, "userId", uid);
        PrefUtils.setString(c, "userName", phone);
        PrefUtils.setString(c, "userPhone", phone);
        return uid;
    }

    /**
     * Lowercase hex of the SHA-256 digest of the UTF-8 bytes: 32 bytes give 64 characters.
     */
    static String sha256(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("SHA-256").digest(s.getBytes("UTF-8"))) {
                // %02x prints a negative byte as its unsigned value, e.g. -1 as "ff", so every
                // byte takes exactly two digits.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // SHA-256 and UTF-8 exist on every Java platform; the checked exceptions become an
            // error so callers need not declare them.
            throw new AssertionError(e);
        }
    }

    static void settle() {
        // Runs the main-looper tasks due within one second, so UI work posted by a click shows
        // before assertions read it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static void shot(Activity a, String name) throws Exception {
        if (look) {
            // Settles first so the screenshot shows the screen after pending work.
            settle();
            Screens.shot(a, name);
        }
    }

    /** Taps the cart button of this goods' row on the goods tab. */
    static void addFromGoodsTab(MainActivity main, String name) throws Exception {
        // The tab switch is settled before the goods list is read.
        main.findViewById(R.id.main_allgoods_lay).performClick();
        settle();
        ListView list = (ListView) main.findViewById(R.id.secretary_lv);
        // The list loads from the shop after the tab shows, so the goods may not be listed yet.
        Screens.until(() -> position(list, name) >= 0);
        // Counted before the tap: a second add in one test shows the same text, so checking the
        // text alone would pass on the earlier toast.
        int toasts = ShadowToast.shownToastCount();
        // A fresh row view from the adapter, with no view to recycle, carries the click to that
        // goods' cart button.
        list.getAdapter().getView(position(list, name), null, list).findViewById(R.id.itemshop_shop_imgbt).performClick();
        Screens.until(() -> ShadowToast.shownToastCount() > toasts && "已添加到购物车".equals(ShadowToast.getTextOfLatestToast()));
    }

    static int position(ListView list, String name) {
        ListAdapter a = list.getAdapter();
        // A list without an adapter counts as not listed; entries that are not ListEntity are
        // skipped.
        for (int i = 0; a != null && i < a.getCount(); i++) {
            Object o = a.getItem(i);
            if (o instanceof ListEntity && name.equals(((ListEntity) o).getGoods_name())) {
                return i;
            }
        }
        // -1 means not listed; callers wait for a position.
        return -1;
    }

    /** The cart tab, shown. */
    static RecyclerView cartTab(MainActivity main) {
        // Settling lets the tab switch and its binding finish before the RecyclerView is read.
        main.findViewById(R.id.main_cart_lay).performClick();
        settle();
        return (RecyclerView) main.findViewById(R.id.cfragshop_RecyclerView);
    }

    /** The cart row of this goods. */
    static View row(RecyclerView rv, String name) {
        // Only rows laid out as children are searched, so the wanted row must be on screen.
        for (int i = 0; i < rv.getChildCount(); i++) {
            // endsWith because the shown name has the issue in front, e.g. "(第1期)" + name.
            if (text(rv.getChildAt(i), R.id.txt_goods_name).endsWith(name)) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no cart row " + name);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Types a count into the row's number dialog and confirms; returns the dialog. */
    static Dialog typeCount(View row, String count) {
        // A click on the count field opens the number dialog, which is then the latest dialog.
        row.findViewById(R.id.etxt_num).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.dialog_car_num_et)).setText(count);
        // A refused count keeps the dialog showing with an error on the field; an accepted one
        // closes it, so callers check isShowing().
        d.findViewById(R.id.dialog_exit_yes).performClick();
        return d;
    }

    // ---------------------------------------------------------------- tests

    @Test
    public void cartCountsSelectDeleteTotalAndCheckout() throws Exception {
        String a = "购物车甲 " + System.nanoTime(), b = "购物车乙 " + System.nanoTime();
        // a needs 10 person-times with 3 sold, so 7 are left; b needs 5 with none sold.
        int issueA = newIssue(shop, a, 10, 3);
        int issueB = newIssue(shop, b, 5, 0);
        shop.sql("UPDATE goods SET face_img = '' WHERE goods_name = ?", b); // b has no face picture
        String uid = login(shop);
        MainActivity main = Screens.launch(MainActivity.class);
        addFromGoodsTab(main, a);
        addFromGoodsTab(main, b);
        RecyclerView rv = cartTab(main);
        // One row for each goods added.
        assertEquals(2, rv.getChildCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ctoolbar_rightButton).getVisibility());
        assertEquals("编辑", text(main, R.id.ctoolbar_rightButton));
        View rowA = row(rv, a);
        assertEquals("(第1期)" + a, text(rowA, R.id.txt_goods_name));
        // 10 minus 3 sold.
        assertEquals("7", text(rowA, R.id.shengyurenci));
        // txt_price shows the count in the cart, 1 after an add.
        assertEquals("1", text(rowA, R.id.txt_price));
        // The total is the sum of the rows' counts at one yuan each: 1 + 1 = 2.0.
        assertEquals("￥2.0", text(main, R.id.text_total));

        rowA.findViewById(R.id.btn_add).performClick();
        // The + waits on the shop before the count changes; the − below is checked at once.
        Screens.until(() -> text(row(rv, a), R.id.txt_price).equals("2"));
        // 2 + 1 = 3.0.
        assertEquals("￥3.0", text(main, R.id.text_total));
        row(rv, a).findViewById(R.id.btn_sub).performClick();
        assertEquals("1", text(row(rv, a), R.id.txt_price));
        // 6 is within the 7 left, so the dialog accepts it.
        typeCount(row(rv, a), "6");
        assertEquals("6", text(row(rv, a), R.id.txt_price));
        // 6 + 1 = 7.0.
        assertEquals("￥7.0", text(main, R.id.text_total));
        shot(main, "j10-1-cart");

        // untick b and tick it again, then delete a with the trash and its confirm dialog: only a goes
        row(rv, b).performClick();
        // A row click unticks it, and one unticked row unticks select-all.
        assertFalse(((CheckBox) row(rv, b).findViewById(R.id.checkbox)).isChecked());
        assertFalse(((CheckBox) main.findViewById(R.id.checkbox_all)).isChecked());
        row(rv, b).performClick();
        // With every row ticked again, select-all comes back on.
        assertTrue(((CheckBox) main.findViewById(R.id.checkbox_all)).isChecked());
        row(rv, a).findViewById(R.id.shop_trash).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定删除？", ((TextView) confirm.findViewById(R.id.dialog_exit_title)).getText().toString());
        confirm.findViewById(R.id.dialog_exit_yes).performClick();
        assertEquals(1, rv.getChildCount());
        // row() throws when b is missing, so this checks the remaining row is b.
        row(rv, b);
        // Only b's count of 1 is left.
        assertEquals("￥1.0", text(main, R.id.text_total));

        // Logged in, checkout stores the lines as pending for this uid and opens PayActivity.
        main.findViewById(R.id.complete_lay).performClick();
        Screens.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent pay = shadowOf(main).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // The pending lines hold only b, by issue id and count.
        assertEquals("[{\"issue_id\":" + issueB + ",\"num\":1}]",
                shop.sql("SELECT lines FROM pending WHERE uid = ?", Integer.valueOf(uid)).get(0).get("lines"));
    }

    @Test
    public void countsAboveWhatIsLeftAreRefusedByTheDialogThePlusAndTheServer() throws Exception {
        String name = "限量 " + System.nanoTime();
        // 5 needed with 3 sold leaves 2, the most any count may be.
        int issue = newIssue(shop, name, 5, 3);
        MainActivity main = Screens.launch(MainActivity.class);
        addFromGoodsTab(main, name);
        RecyclerView rv = cartTab(main);
        // Empty, zero, above the 2 left, and an eight-digit number are each refused with an error
        // on the field.
        String[][] refused = { { "", "请输入购买份数！" }, { "0", "购买份数不能为0！" }, { "3", "最多可以购买2份！" },
                { "12345678", "最多可以购买2份！" } };
        for (String[] r : refused) {
            Dialog d = typeCount(row(rv, name), r[0]);
            assertTrue(d.isShowing());
            assertEquals(r[1], ((EditText) d.findViewById(R.id.dialog_car_num_et)).getError().toString());
            // A refusal keeps the dialog open, so it is dismissed here; the count stays 1.
            d.dismiss();
            assertEquals("1", text(row(rv, name), R.id.txt_price));
        }
        // 2, exactly what is left, is accepted and closes the dialog.
        assertFalse(typeCount(row(rv, name), "2").isShowing());
        assertEquals("2", text(row(rv, name), R.id.txt_price));

        // At 2, the + is refused with a toast naming the limit; count and total stay.
        row(rv, name).findViewById(R.id.btn_add).performClick();
        Screens.until(() -> "最多只能购买2份".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", text(row(rv, name), R.id.txt_price));
        assertEquals("￥2.0", text(main, R.id.text_total));

        // The shop is now full, 5 of 5, while the row still counts 2 left, so the next + passes
        // the row's check and the shop refuses it.
        shop.sql("UPDATE issue SET has_num = 5 WHERE id = ?", issue);
        // The − needs no shop answer; it brings the count to 1 so the + is under the row's limit.
        row(rv, name).findViewById(R.id.btn_sub).performClick();
        row(rv, name).findViewById(R.id.btn_add).performClick();
        Screens.until(() -> "本期只剩0人次".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal both the count field and the count stay at 1.
        assertEquals("1", text(row(rv, name), R.id.etxt_num));
        assertEquals("1", text(row(rv, name), R.id.txt_price));
    }

    @Test
    public void checkoutLoggedOutOpensLoginAndTheServerRefusesWhatIsNoLongerLeft() throws Exception {
        String name = "结算 " + System.nanoTime();
        int issue = newIssue(shop, name, 5, 0);
        MainActivity main = Screens.launch(MainActivity.class);
        addFromGoodsTab(main, name);
        cartTab(main);
        // Not logged in yet: checkout opens LoginActivity instead of paying.
        main.findViewById(R.id.complete_lay).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Logged in only after the add, so the cart made while logged out is what gets checked
        // out.
        String uid = login(shop);
        // Sells the issue out between add and checkout.
        shop.sql("UPDATE issue SET has_num = 5 WHERE id = ?", issue);
        // The new screen's cart tab still has the earlier row; the checkout below relies on it.
        MainActivity again = Screens.launch(MainActivity.class);
        cartTab(again);
        again.findViewById(R.id.complete_lay).performClick();
        // The shop refuses by the row's shown name followed by what is left, here 0.
        Screens.until(() -> ("(第1期)" + name + "只剩0人次").equals(ShadowToast.getTextOfLatestToast()));
        // Refused: no PayActivity starts and no pending row is stored.
        assertEquals(null, shadowOf(again).getNextStartedActivity());
        assertTrue(shop.sql("SELECT * FROM pending WHERE uid = ?", Integer.valueOf(uid)).isEmpty());
    }

    @Test
    public void editModeDeletesTheTickedRowAndTheBadgeFollows() throws Exception {
        String name = "编辑删 " + System.nanoTime(), kept = "编辑留 " + System.nanoTime();
        newIssue(shop, name, 5, 0);
        newIssue(shop, kept, 5, 0);
        MainActivity main = Screens.launch(MainActivity.class);
        addFromGoodsTab(main, name);
        addFromGoodsTab(main, kept);
        // Read after both adds; the delete must lower it by one.
        int badge = MainActivity.badgeView.getBadgeCount();
        RecyclerView rv = cartTab(main);
        // The right button enters edit mode, where a row click ticks it for delete_lay.
        main.findViewById(R.id.ctoolbar_rightButton).performClick();
        row(rv, name).performClick();
        main.findViewById(R.id.delete_lay).performClick();
        // One of the two entries is left in the phone's cart.
        assertEquals(1, new CartProvider(main).getAll().size());
        assertEquals(badge - 1, MainActivity.badgeView.getBadgeCount());
    }

    @Test
    public void theGoodsAndCartTabsComeBackWhenTheSystemRecreatesTheMainScreen() throws Exception {
        String name = "重建 " + System.nanoTime(), other = "重建乙 " + System.nanoTime();
        newIssue(shop, name, 5, 0);
        newIssue(shop, other, 5, 0);
        // A controller lets recreate() replace the activity as the system would.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        addFromGoodsTab(c.get(), name);
        cartTab(c.get());
        // Recreated while the cart tab shows; both tabs must work on the new activity.
        c.recreate();
        // c.get() now gives the new instance; the old one is not used after this.
        MainActivity main = c.get();
        // badgeView is static; after recreation it must still follow adds and deletes.
        int badge = MainActivity.badgeView.getBadgeCount();
        addFromGoodsTab(main, other);
        assertEquals(badge + 1, MainActivity.badgeView.getBadgeCount());
        RecyclerView rv = cartTab(main);
        // The row added before recreation is still listed and can be deleted.
        row(rv, name).findViewById(R.id.shop_trash).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_exit_yes).performClick();
        assertEquals(badge, MainActivity.badgeView.getBadgeCount());
        assertEquals(1, new CartProvider(main).getAll().size());
    }
}
