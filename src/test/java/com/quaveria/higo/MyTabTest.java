package com.quaveria.higo;

import static com.quaveria.higo.Screens.launch;
import static com.quaveria.higo.Screens.next;
import static com.quaveria.higo.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quaveria.higo.activity.GetedGoodsActivity;
import com.quaveria.higo.activity.LoginActivity;
import com.quaveria.higo.activity.LogisticsInfoActivity;
import com.quaveria.higo.activity.MainActivity;
import com.quaveria.higo.activity.MyAccountActivity;
import com.quaveria.higo.activity.MySettingsActivity;
import com.quaveria.higo.activity.MyYunBActivity;
import com.quaveria.higo.activity.OrderManagerActivity;
import com.quaveria.higo.activity.PersonalDataActivity;
import com.quaveria.higo.activity.ProductDeTimeActivity;
import com.quaveria.higo.activity.ProductDetailActivity;
import com.quaveria.higo.activity.PurchaseRecordActivity;
import com.quaveria.higo.activity.SharDetailActivity;
import com.quaveria.higo.activity.ToShowOrderActivity;
import com.quaveria.higo.bean.ShowOrderEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import standin.ShopServer;

/** J15-J18: the my tab, my account and coins, the purchase records, the won goods and their parcel. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {

    private static int seq;
    private ShopServer shop;
    /**
     * Times in member, issue, money_log and share are in seconds, while record.time is in
     * milliseconds.
     */
    private final long now = System.currentTimeMillis() / 1000;

    @Before
    public void servers() throws Exception {
        shop = Screens.servers().shop;
    }

    // ---------------------------------------------------------------- J15 / J16

    @Test
    public void myTabShowsTheAccountAndOpensItsEntries() throws Exception {
        Activity main = myTab(null);
        main.findViewById(R.id.nologin_login_btn).performClick();
        assertEquals(LoginActivity.class.getName(), started(main));
        // Logged out, menu entry 1 opens the login screen, like the login button.
        entry(main, 1);
        assertEquals(LoginActivity.class.getName(), started(main));

        String uid = member("林J15", "88.50", 66);
        main = myTab(uid);
        final TextView counts = (TextView) main.findViewById(R.id.tv_counts);
        // Waits for the account load before reading the fields it fills.
        until(() -> "￥88.50".equals(counts.getText().toString()));
        assertEquals("林J15", text(main, R.id.tv_tel));
        assertEquals("66", text(main, R.id.tv_yun_bi));
        assertEquals("66", pref("yunbi"));
        assertEquals("88.50", pref("yue"));

        // Menu positions 1 to 3 open these screens; position 4 opens the account screen.
        Class<?>[] entries = {PurchaseRecordActivity.class, GetedGoodsActivity.class, OrderManagerActivity.class};
        for (int i = 0; i < entries.length; i++) {
            entry(main, i + 1);
            assertEquals(entries[i].getName(), started(main));
        }
        main.findViewById(R.id.title_right_img).performClick();
        assertEquals(MySettingsActivity.class.getName(), started(main));
        main.findViewById(R.id.iv_accountpic).performClick();
        assertEquals(PersonalDataActivity.class.getName(), started(main));
    }

    @Test
    public void myAccountShowsBalanceTotalsAndLogAndTheCoins() throws Exception {
        String uid = member("周J16", "250.00", 40);
        // A 300 recharge and a 50 spend give the ￥300.00 and ￥50.00 totals. The spend is newer, so
        // it is row 0.
        shop.sql("INSERT INTO money_log (uid, type, content, time, affect_money) VALUES (?, '充值', '', ?, 300), (?, '消费', '', ?, 50)",
                uid, now - 100, uid, now);
        Activity main = myTab(uid);
        final TextView coins = (TextView) main.findViewById(R.id.tv_yun_bi);
        until(() -> "40".equals(coins.getText().toString()));

        entry(main, 4);
        final Activity account = next(main);
        until(() -> ((ListView) account.findViewById(R.id.account_list_view)).getAdapter().getCount() == 2);
        assertEquals("￥250.00", text(account, R.id.my_account_counts));
        assertEquals("￥300.00", text(account, R.id.my_account_chongzhi));
        assertEquals("￥50.00", text(account, R.id.my_account_buy));
        View row = row((ListView) account.findViewById(R.id.account_list_view), 0);
        assertEquals("消费", text(row, R.id.item_account_type));
        assertEquals("￥50.00", text(row, R.id.item_account_amount));
        assertEquals(time(now), text(row, R.id.item_account_time));

        main.findViewById(R.id.header_yun_bi).performClick();
        Activity yunb = next(main);
        assertTrue(yunb instanceof MyYunBActivity);
        assertEquals("40", text(yunb, R.id.yunb_b));
    }

    // ---------------------------------------------------------------- J17

    @Test
    public void purchaseRecordsListPageAndOpenTheIssues() throws Exception {
        String uid = member("吴J17", "0", 0);
        String other = member("郑J17", "0", 0);
        int shown = goods("J17手表", 10);
        // Record times are in milliseconds and rise with the expect, so lists ordered newest first
        // show the running camera (t + 10), then expects 5 down to 2. Expect 1 falls onto the
        // second page of five.
        long t = System.currentTimeMillis() - 100000;
        for (int e = 1; e <= 5; e++) {
            int iss = issue(shown, e, 10, '0', other, null);
            // The member holds 10000002 and up, never the winning 10000001, which the other member
            // holds and wins with.
            record(uid, iss, shown, e, t + e, "1000000" + (e + 1));
            record(other, iss, shown, e, t + e, "10000001");
        }
        int running = goods("J17相机", 20);
        int iss = issue(running, 1, 3, '1', null, null);
        record(uid, iss, running, 1, t + 10, "10000001,10000002,10000003");

        PurchaseRecordActivity a = (PurchaseRecordActivity) launchAs(uid, PurchaseRecordActivity.class);
        final ListView all = list(a, 0);
        until(() -> rows(all) == 5);
        View first = row(all, 0);
        assertEquals("(第1期)J17相机", text(first, R.id.record_goods_tv));
        assertEquals("20.00", text(first, R.id.record_price_tv));
        assertEquals("3", text(first, R.id.record_part_in_tv));
        first.findViewById(R.id.record_all_code_tv).performClick();
        android.view.ViewGroup codes = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_codes_lay);
        assertEquals(3, codes.getChildCount());
        assertEquals("10000003", ((TextView) codes.getChildAt(2)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancle_tv).performClick();

        all.findViewById(R.id.xlistview_footer_content).performClick();
        until(() -> rows(all) == 6);
        assertEquals("(第1期)J17手表", text(row(all, 5), R.id.record_goods_tv));
        all.findViewById(R.id.xlistview_footer_content).performClick();
        // A footer click past the last page answers only with this toast.
        until(() -> "已经没有更多记录了".equals(ShadowToast.getTextOfLatestToast()));

        click(all, 0);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(ProductDeTimeActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(String.valueOf(running), open.getStringExtra("goods_id"));
        click(all, 1);
        // The second start is awaited, not read at once.
        until(() -> shadowOf(a).peekNextStartedActivity() != null);
        open = shadowOf(a).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), open.getComponent().getClassName());
        // Row 1 is the watch's expect 5 at price 10.
        assertEquals("5", open.getStringExtra("expect"));
        assertEquals("10.00", open.getStringExtra("price"));

        final ListView ing = list(a, 1);
        until(() -> rows(ing) == 1);
        // The pager only keeps pages next to the current one, so page 2's fragment exists only
        // after moving to it.
        pager(a).setCurrentItem(2);
        Screens.idle();
        final ListView end = list(a, 2);
        until(() -> rows(end) == 5);
        // The ended list is newest first as well, so expect 5 leads.
        assertEquals("(第5期)J17手表", text(row(end, 0), R.id.record_goods_tv));
    }

    // ---------------------------------------------------------------- J18

    @Test
    public void wonGoodsShowTheirStateParcelAndShare() throws Exception {
        String uid = member("王J18", "0", 0);
        int shipped = goods("J18耳机", 5), waiting = goods("J18音箱", 8);
        String kd = "SFJ18" + uid;
        // The shipped prize is bought earlier, so the waiting prize is row 0 and the shipped prize
        // is row 1.
        record(uid, issue(shipped, 1, 5, '0', uid, kd), shipped, 1, System.currentTimeMillis() - 2000, "10000001,10000002");
        record(uid, issue(waiting, 1, 8, '0', uid, null), waiting, 1, System.currentTimeMillis() - 1000, "10000001");
        // Overrides the issue's open_time so the shown draw time can be told apart from now.
        shop.sql("UPDATE issue SET open_time = ? WHERE goods_id = ?", now - 60, shipped);
        // kd_key 'SF' matches what issue() stores for a parcel code. State '2' is expected to read
        // "在途中".
        shop.sql("INSERT INTO parcel (kd_code, kd_key, state) VALUES (?, 'SF', '2')", kd);
        shop.sql("INSERT INTO parcel_trace (kd_code, accept_time, accept_station) VALUES (?, '2024-06-02 09:00:00', '深圳已揽收'),"
                + " (?, '2024-06-03 10:00:00', '到达上海')", kd, kd);
        // A share exists only for the shipped prize, so its button reads "查看晒单" and the other
        // reads "我要晒单".
        shop.sql("INSERT INTO share (uid, goods_id, expect, share_title, share_info, share_time) VALUES (?, ?, 1, '好耳机', '音质好', ?)",
                uid, shipped, now);

        Activity a = launchAs(uid, GetedGoodsActivity.class);
        final ListView all = list(a, 0);
        until(() -> rows(all) == 2);
        View sent = row(all, 1);
        assertEquals("(第1期)J18耳机", text(sent, R.id.get_goods_tv));
        assertEquals("5.00", text(sent, R.id.get_price_tv));
        assertEquals(time(now - 60), text(sent, R.id.get_konw_times));
        assertEquals(kd, text(sent, R.id.get_orderId_tv));
        assertEquals("查看晒单", text(sent, R.id.get_show_orderInfo));
        assertEquals("我要晒单", text(row(all, 0), R.id.get_show_orderInfo));

        sent.findViewById(R.id.get_show_orderInfo).performClick();
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(SharDetailActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("好耳机", ((ShowOrderEntity) share.getSerializableExtra("sharEntity")).getShare_title());
        row(all, 0).findViewById(R.id.get_show_orderInfo).performClick();
        Intent toShow = shadowOf(a).getNextStartedActivity();
        assertEquals(ToShowOrderActivity.class.getName(), toShow.getComponent().getClassName());
        assertEquals("J18音箱", toShow.getStringExtra("goods_name"));

        final ListView notSent = list(a, 1);
        until(() -> rows(notSent) == 1);
        assertEquals("(第1期)J18音箱", text(row(notSent, 0), R.id.get_goods_tv));
        pager(a).setCurrentItem(2);
        Screens.idle();
        final ListView onTheWay = list(a, 2);
        until(() -> rows(onTheWay) == 1);
        assertEquals(kd, text(row(onTheWay, 0), R.id.get_orderId_tv));

        row(all, 1).findViewById(R.id.get_logistics_info).performClick();
        final Activity parcel = next(a);
        assertTrue(parcel instanceof LogisticsInfoActivity);
        until(() -> "在途中".equals(text(parcel, R.id.logistics_states_tv)));
        assertEquals("SF", text(parcel, R.id.logistics_name_tv));
        assertEquals(kd, text(parcel, R.id.logistics_order_id));
        View trace = row((ListView) parcel.findViewById(R.id.logistics_info_lv), 1);
        assertEquals("到达上海", text(trace, R.id.logistics_where));
        assertEquals("2024-06-03 10:00:00", text(trace, R.id.logistics_times_dot));
    }

    @Test
    public void withoutAStoredUserIdNoOtherMembersRecordsAreListed() throws Exception {
        // isLogin stays true while userId is removed, so the screen loads without a user id.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit().putBoolean("isLogin", true).remove("userId").commit();
        Activity a = launch(PurchaseRecordActivity.class);
        settle();
        assertEquals(0, rows(list(a, 0))); // member 1 has records
    }

    @Test
    public void purchaseRecordsLoadMoreAfterAnEmptyFirstPageAndAfterComingBack() throws Exception {
        String uid = member("冯J17", "0", 0);
        RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit().putBoolean("isLogin", true).putString("userId", uid)
                .commit();
        // The controller is kept to drive the pause, stop, restart and resume below.
        ActivityController<PurchaseRecordActivity> c = Robolectric.buildActivity(PurchaseRecordActivity.class).setup();
        PurchaseRecordActivity a = c.get();
        settle();
        final ListView all = list(a, 0), ing = list(a, 1);
        assertEquals(0, rows(all));

        // bought meanwhile: six issues in progress and one drawn
        int g = goods("J17耳环", 10);
        long t = System.currentTimeMillis();
        for (int e = 1; e <= 6; e++) {
            record(uid, issue(g, e, 1, '1', null, null), g, e, t + e, "10000001");
        }
        int drawn = goods("J17戒指", 2);
        record(uid, issue(drawn, 1, 2, '0', null, null), drawn, 1, t, "10000001,10000002");
        all.findViewById(R.id.xlistview_footer_content).performClick();
        // Pages hold five rows: all shows 5 of 7 and in-progress shows 5 of 6, while the one drawn
        // issue goes to the ended list.
        until(() -> rows(all) == 5);
        ing.findViewById(R.id.xlistview_footer_content).performClick();
        until(() -> rows(ing) == 5);
        pager(a).setCurrentItem(2);
        Screens.idle();
        final ListView end = list(a, 2);
        // Lets the ended page's own first load finish before its footer is clicked.
        settle();
        end.findViewById(R.id.xlistview_footer_content).performClick();
        until(() -> rows(end) == 1);
        all.findViewById(R.id.xlistview_footer_content).performClick();
        until(() -> rows(all) == 7);
        ing.findViewById(R.id.xlistview_footer_content).performClick();
        until(() -> rows(ing) == 6);

        // away and back: each list starts again from its first page, and loads on from there
        c.pause().stop().restart().resume();
        until(() -> rows(all) == 5 && rows(ing) == 5);
        all.findViewById(R.id.xlistview_footer_content).performClick();
        until(() -> rows(all) == 7);
        ing.findViewById(R.id.xlistview_footer_content).performClick();
        until(() -> rows(ing) == 6);
        // The drawn issue has time t, older than every in-progress one (t + e), so it is last of
        // the seven.
        assertEquals("(第1期)J17戒指", text(row(all, 6), R.id.record_goods_tv));
    }

    @Test
    public void wonGoodsReceivedAreNotListedAsCompleted() throws Exception {
        String uid = member("钱J18", "0", 0);
        int g = goods("J18手环", 6);
        int iss = issue(g, 1, 6, '0', uid, "YTJ18" + uid);
        record(uid, iss, g, 1, System.currentTimeMillis(), "10000001");
        // kd_status '2' marks the prize received; it is expected on page 3 and not on page 4.
        shop.sql("UPDATE issue SET kd_status = '2' WHERE id = ?", iss);
        Activity a = launchAs(uid, GetedGoodsActivity.class);
        pager(a).setCurrentItem(3);
        Screens.idle();
        final ListView received = list(a, 3);
        until(() -> rows(received) == 1);
        assertEquals("(第1期)J18手环", text(row(received, 0), R.id.get_goods_tv));
        pager(a).setCurrentItem(4);
        Screens.idle();
        settle();
        assertEquals(0, rows(list(a, 4)));
    }

    // ---------------------------------------------------------------- rules and failure answers

    @Test
    public void emptyHistoriesUnknownUsersAndUnshippedPrizesLeaveTheScreensBlank() throws Exception {
        String uid = member("陈J12", "0", 0);
        Activity records = launchAs(uid, PurchaseRecordActivity.class);
        final ListView all = list(records, 0);
        all.findViewById(R.id.xlistview_footer_content).performClick();
        until(() -> "已经没有更多记录了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rows(all));

        Activity prizes = launchAs(uid, GetedGoodsActivity.class);
        settle();
        assertEquals(0, rows(list(prizes, 0)));

        int g = goods("J12台灯", 3);
        // With no parcel code, kd_code is empty, so the order id and the trace list stay blank.
        record(uid, issue(g, 1, 3, '0', uid, null), g, 1, System.currentTimeMillis(), "10000001,10000002,10000003");
        prizes = launchAs(uid, GetedGoodsActivity.class);
        final ListView won = list(prizes, 0);
        until(() -> rows(won) == 1);
        assertEquals("", text(row(won, 0), R.id.get_orderId_tv));
        row(won, 0).findViewById(R.id.get_logistics_info).performClick();
        Activity parcel = next(prizes);
        settle();
        assertEquals("", text(parcel, R.id.logistics_order_id));
        assertEquals(0, ((ListView) parcel.findViewById(R.id.logistics_info_lv)).getAdapter().getCount());

        // This uid has no member row; balances read ￥0.00.
        Activity account = launchAs("999999", MyAccountActivity.class);
        settle();
        assertEquals("￥0.00", text(account, R.id.my_account_counts));
        Activity main = myTab("999999");
        settle();
        assertEquals("￥0.00", text(main, R.id.tv_counts));
        // myTab cleared the preferences, so null means no coin count was stored for the unknown
        // user.
        assertEquals(null, pref("yunbi"));
    }

    @Test
    public void recordsOpenedAfterPayingGoBackToMain() {
        // Type 1 marks records opened after paying, where back opens the main screen. Without it,
        // back only finishes.
        Intent paid = new Intent(RuntimeEnvironment.getApplication(), PurchaseRecordActivity.class).putExtra("type", 1);
        Activity a = launch(paid);
        a.findViewById(R.id.base_left_iv).performClick();
        assertEquals(MainActivity.class.getName(), started(a));
        assertTrue(a.isFinishing());
        a = launch(PurchaseRecordActivity.class);
        a.findViewById(R.id.base_left_iv).performClick();
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        assertTrue(a.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    private static void settle() throws InterruptedException {
        // This waits for an outcome that is an absence (no rows, no stored value), which until
        // cannot poll for. It gives background loads about 75 × 20 ms = 1.5 s plus main-looper
        // idling.
        for (int i = 0; i < 75; i++) {
            Screens.idle();
            Thread.sleep(20);
        }
    }

    private String member(String name, String money, int coins) {
        // The phone is the lookup key for the new uid, so it must be unique. The counter is static
        // because JUnit makes a new instance per test, e.g. 13612120001, 13612120002.
        String phone = String.format("1361212%04d", ++seq);
        shop.sql("INSERT INTO member (phone, dear_name, reg_time, account_amount, yunbi) VALUES (?, ?, ?, ?, ?)", phone, name, now,
                new java.math.BigDecimal(money), coins);
        return String.valueOf(shop.sql("SELECT uid FROM member WHERE phone = ?", phone).get(0).get("uid"));
    }

    private int goods(String name, int price) {
        shop.sql("INSERT INTO goods (goods_name, goods_info, goods_price, type_id, cover_img, face_img) VALUES (?, '<p>j12</p>', ?, 1,"
                + " 'goods/1a.png|goods/1b.png', 'goods/1a.png')", name, price);
        // The goods id is found by name, so names carry the test tag to stay distinct.
        return ((Number) shop.sql("SELECT goods_id FROM goods WHERE goods_name = ?", name).get(0).get("goods_id")).intValue();
    }

    /** An issue; a drawn one (status '0') is won by winner with code 10000001 + ... and open_time now. */
    private int issue(int goods, int expect, int has, char status, String winner, String kdCode) {
        // A drawn issue ('0') gets open_time now and winning code 10000001. A parcel code sets
        // kd_status "1" and kd_key "SF", otherwise "0" and empty strings.
        shop.sql("INSERT INTO issue (goods_id, expect, has_num, goods_status, add_time, open_time, winning, winning_uid, kd_status, kd_code,"
                + " kd_key) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", goods, expect, has, String.valueOf(status), now,
                status == '0' ? now : null, status == '0' ? 10000001 : null, winner, kdCode == null ? "0" : "1",
                kdCode == null ? "" : kdCode, kdCode == null ? "" : "SF");
        // The issue is found by goods and expect, so each test must not insert the same pair
        // twice.
        return ((Number) shop.sql("SELECT id FROM issue WHERE goods_id = ? AND expect = ?", goods, expect).get(0).get("id")).intValue();
    }

    private void record(String uid, int issue, int goods, int expect, long ms, String codes) {
        shop.sql("INSERT INTO record (uid, issue_id, goods_id, expect, buy_money, time, codes) VALUES (?, ?, ?, ?, ?, ?, ?)", uid, issue,
                goods, expect, codes.split(",").length, ms, codes);
    }

    private Activity myTab(String uid) {
        Context c = RuntimeEnvironment.getApplication();
        // clear() drops values left by earlier launches, so pref() sees only what this launch
        // stores. A null uid also logs out, and putString with null removes userId.
        c.getSharedPreferences("config", 0).edit().clear().putBoolean("isLogin", uid != null).putString("userId", uid).commit();
        Activity main = launch(MainActivity.class);
        main.findViewById(R.id.main_my_lay).performClick();
        Screens.idle();
        return main;
    }

    private Activity launchAs(String uid, Class<? extends Activity> cls) {
        RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit().putBoolean("isLogin", true).putString("userId", uid)
                .commit();
        return launch(cls);
    }

    private static String pref(String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).getString(key, null);
    }

    private static void entry(Activity main, int position) {
        ListView menu = (ListView) main.findViewById(R.id.purchase_list_view);
        menu.performItemClick(null, position, position);
    }

    private static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    private static ViewPager pager(Activity a) {
        return (ViewPager) a.findViewById(R.id.pager);
    }

    /** The list of the pager's page (FragmentPagerAdapter tags its pages by the pager id and position). */
    private static ListView list(Activity a, int page) {
        Fragment f = ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + page);
        return (ListView) f.getView().findViewById(R.id.order_list_view);
    }

    private static ListAdapter rowsOf(ListView lv) {
        ListAdapter ad = lv.getAdapter();
        // The lists carry a header and the load-more footer, so the wrapped adapter is unwrapped
        // to count and build only data rows.
        return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
    }

    private static int rows(ListView lv) {
        return rowsOf(lv).getCount();
    }

    private static View row(ListView lv, int i) {
        return rowsOf(lv).getView(i, null, lv);
    }

    private static void click(ListView lv, int i) {
        // performItemClick positions include header views, while row() indexes the wrapped
        // adapter, so the index is shifted by the header count.
        int p = i + lv.getHeaderViewsCount();
        lv.performItemClick(row(lv, i), p, p);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String time(long secs) {
        // Converts seconds to milliseconds and formats in the default time zone, in the pattern
        // the rows show.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(secs * 1000));
    }
}
