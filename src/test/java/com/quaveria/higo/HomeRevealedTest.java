package com.quaveria.higo;

import static com.quaveria.higo.Screens.launch;
import static com.quaveria.higo.Screens.next;
import static com.quaveria.higo.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.webkit.WebView;

import com.quaveria.higo.activity.CountActivity;
import com.quaveria.higo.activity.ImagDetailActivity;
import com.quaveria.higo.activity.LimitShopActivity;
import com.quaveria.higo.activity.LoginActivity;
import com.quaveria.higo.activity.MainActivity;
import com.quaveria.higo.activity.ProductDeTimeActivity;
import com.quaveria.higo.activity.ProductDetailActivity;
import com.quaveria.higo.activity.PurchaseRecordActivity;
import com.quaveria.higo.activity.SearchActivity;
import com.quaveria.higo.activity.SharActivity;
import com.quaveria.higo.activity.SharDetailActivity;
import com.quaveria.higo.activity.WinningNoActivity;
import com.quaveria.higo.bean.ListEntity2;
import com.quaveria.higo.bean.NewsAnnoBean;
import com.quaveria.higo.bean.ShowOrderEntity;
import com.quaveria.higo.bean.WinningGoodsBean;
import com.quaveria.higo.view.CountdownView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import standin.ShopServer;

/** J2 home tab, J6 newest revealed tab, J7 a revealed issue with its calculation, codes and picture detail. */
@RunWith(RobolectricTestRunner.class)
public class HomeRevealedTest {

    private ShopServer shop;
    /**
     * A per-instance suffix keeps the names of the goods, members and shares this class adds apart
     * from rows other tests put into the same server, so they can be found by name.
     */
    private final String tag = "J8-" + System.nanoTime() % 1000000;

    @Before
    public void servers() throws Exception {
        shop = Screens.servers().shop;
    }

    private Object one(String sql, Object... args) {
        // Returns the first value of the first row, so it suits one-column queries; an empty
        // result throws.
        return shop.sql(sql, args).get(0).values().iterator().next();
    }

    private int user(String name) {
        String phone = "137" + Screens.serial();
        // Phones come from a serial, so each member is found by its own phone. The balance of 100
        // is what buy() pays from.
        shop.sql("INSERT INTO member (phone, dear_name, region, account_amount, reg_time) VALUES (?, ?, '上海市', 100, 0)", phone, name);
        return ((Number) one("SELECT uid FROM member WHERE phone = ?", phone)).intValue();
    }

    private int goods(String name, int price, int sort) {
        shop.sql("INSERT INTO goods (goods_name, goods_info, goods_price, type_id, cover_img, face_img, recommend_sort, auto_release)"
                + " VALUES (?, ?, ?, 1, 'goods/3a.png|goods/3b.png', 'goods/3a.png', ?, '0')", name, "<p>" + name + "</p>", price, sort);
        // The goods just inserted is taken to be the highest id.
        int g = ((Number) one("SELECT MAX(goods_id) FROM goods")).intValue();
        // Each goods starts with issue 1, which the lists show as (第1期).
        shop.sql("INSERT INTO issue (goods_id, expect, add_time) VALUES (?, 1, 0)", g);
        return ((Number) one("SELECT id FROM issue WHERE goods_id = ?", g)).intValue();
    }

    private static JSONObject post(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://www.shop.example/index.php/admin/" + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            o.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // The \A delimiter reads the whole response as one token.
            return new JSONObject(s.useDelimiter("\\A").next());
        }
    }

    /** A purchase as the checkout makes it (appBuy, then PayApp with the balance). */
    private void buy(int uid, int issue, int n) throws Exception {
        post("Public/appBuy", "{\"info\":{\"uid\":\"" + uid + "\",\"check\":[\"" + issue + "\"],\"buy_money\":{\"" + issue + "\":\"" + n + "\"}}}");
        // Only status 1 counts as a paid purchase.
        assertEquals(1, post("appport/PayApp", "{\"model\":\"GoodsRecord\",\"function\":\"PayApp\",\"info\":{\"balance\":\"on\",\"uid\":\"" + uid + "\"}}").getInt("status"));
    }

    /** A goods of 7 person-times sold out by two new users (3 + 4), so the server draws it now. */
    private Map<String, Object> revealed() throws Exception {
        // Two new members buy 3 + 4 of 7 person-times and sell the issue out. The issue has a
        // winner by the time the second payment returns, or the join below finds no row.
        int issue = goods(tag, 7, 0);
        buy(user(tag + "甲"), issue, 3);
        buy(user(tag + "乙"), issue, 4);
        // The winner's codes come from their own record on the issue as a comma-separated list.
        return shop.sql("SELECT i.*, m.dear_name, (SELECT codes FROM record r WHERE r.issue_id = i.id AND r.uid = i.winning_uid) AS codes"
                + " FROM issue i JOIN member m ON m.uid = i.winning_uid WHERE i.id = ?", issue).get(0);
    }

    private Activity main() {
        return launch(MainActivity.class);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static Intent started(Activity a, Class<?> cls) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void homeShowsCarouselNewestWithCountdownHotStripAndLatestShares() throws Exception {
        Map<String, Object> won = revealed();
        // The current time in seconds as recommend_sort puts this goods and share ahead of rows
        // with smaller sort values, and the checks read them at the first position.
        int top = (int) (System.currentTimeMillis() / 1000);
        int hot = goods(tag + "热", 300, top);
        buy(user(tag + "丙"), hot, 1);
        shop.sql("INSERT INTO share (uid, goods_id, expect, share_title, share_info, share_time, face_img, recommend_sort)"
                + " VALUES (8, ?, 1, ?, '好', 0, 'share/1.png', ?)", won.get("goods_id"), tag + "晒", top);
        Activity main = main();
        final GridView grid = (GridView) main.findViewById(R.id.news_lay);
        final RecyclerView strip = (RecyclerView) main.findViewById(R.id.freghome_recommend_recycler);
        final ViewPager carousel = (ViewPager) main.findViewById(R.id.main_vPagers);
        // The four parts load separately, so the test waits for all of them; the share title shows
        // the latest shares have arrived.
        until(() -> grid.getAdapter().getCount() > 0 && strip.getChildCount() > 0 && carousel.getAdapter() != null
                && (tag + "晒").equals(text(main, R.id.fraghome_shar1_tx)));

        assertEquals(((Number) one("SELECT COUNT(*) FROM carousel WHERE position = '21'")).intValue(), carousel.getAdapter().getCount());
        View first = grid.getAdapter().getView(0, null, grid);
        assertEquals("(第1期)" + tag, text(first, R.id.news_name_tx1));
        // The countdown keeps its time in a private field, which is read through reflection.
        java.lang.reflect.Field left = CountdownView.class.getDeclaredField("remaining");
        left.setAccessible(true);
        long ms = (Long) left.get(first.findViewById(R.id.cv_countdownViewTest3));
        // The draw opens a minute after the sellout, and the lower bound leaves 10 seconds for the
        // test to get here.
        assertTrue("counts down to a minute after the draw: " + ms, ms > 50000 && ms <= 60000);
        // a minute on, the row shows the finished text; drawn again for a time still to come, the countdown is back
        NewsAnnoBean.DataEntity.ListEntity item = (NewsAnnoBean.DataEntity.ListEntity) grid.getAdapter().getItem(0);
        String open = item.getOpen_time();
        // Moving the time 61 seconds earlier puts the opening in the past, so the row shows the
        // finished text instead of the countdown.
        item.setOpen_time(String.valueOf(Long.parseLong(open) - 61));
        View done = grid.getAdapter().getView(0, first, grid);
        assertEquals(View.GONE, done.findViewById(R.id.cv_countdownViewTest3).getVisibility());
        assertEquals(View.VISIBLE, done.findViewById(R.id.news_name_time8).getVisibility());
        item.setOpen_time(open);
        // Passing the finished row back as convertView checks that the adapter makes the countdown
        // visible again instead of keeping it GONE.
        assertEquals(View.VISIBLE, grid.getAdapter().getView(0, done, grid).findViewById(R.id.cv_countdownViewTest3).getVisibility());

        View row = strip.getChildAt(0);
        assertEquals("(第1期)" + tag + "热", text(row, R.id.itemhome_title_name));
        // One of 300 person-times is bought: 1 taken, 299 left, progress 1.
        assertEquals("1", text(row, R.id.itemhome_count_tx));
        assertEquals("300", text(row, R.id.itemhome_total_tx));
        assertEquals("299", text(row, R.id.itemhome_left_tx));
        assertEquals(1, ((ProgressBar) row.findViewById(R.id.itemhome_count_Pro)).getProgress());
        row.findViewById(R.id.itemhome_recom_lay).performClick();
        assertEquals(tag + "热", ((ListEntity2) started(main, ProductDeTimeActivity.class).getSerializableExtra("listEntity2")).getGoods_name());

        main.findViewById(R.id.fraghome_shar1_img).performClick();
        assertEquals(tag + "晒", ((ShowOrderEntity) started(main, SharDetailActivity.class).getSerializableExtra("sharEntity")).getShare_title());
    }

    @Test
    public void homeButtonsOpenSearchTabsLimitedShopSharesAndRecordsOrLogin() throws Exception {
        Activity main = main();
        ViewPager pager = (ViewPager) main.findViewById(R.id.main_vPager);
        main.findViewById(R.id.fragmain_title).findViewById(R.id.view_right_img).performClick();
        started(main, SearchActivity.class);
        int[][] tabs = { { R.id.fraghome_new_imgbt, 1 }, { R.id.fragmain_new_imgbt, 2 }, { R.id.freghome_recommend_imabt, 1 },
                { R.id.fraghome_xian3_img, 1 } };
        for (int[] t : tabs) {
            // The pager goes back to page 0 before each tap, so the page checked is the one the
            // tap selected.
            pager.setCurrentItem(0);
            main.findViewById(t[0]).performClick();
            Screens.idle();
            assertEquals(t[1], pager.getCurrentItem());
        }
        GridView grid = (GridView) main.findViewById(R.id.news_lay);
        until(() -> grid.getAdapter().getCount() > 0);
        pager.setCurrentItem(0);
        // A row of the home grid switches the pager to page 2 instead of opening a detail screen.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertEquals(2, pager.getCurrentItem());

        main.findViewById(R.id.fraghome_xian1_img).performClick();
        started(main, LimitShopActivity.class);
        main.findViewById(R.id.fraghome_share_imgbt).performClick();
        started(main, SharActivity.class);
        main.findViewById(R.id.fragmain_shar_imgbt).performClick();
        started(main, SharActivity.class);
        main.findViewById(R.id.fraghome_list_imgbt).performClick();
        // When not logged in, the records button leads to login. With isLogin and a userId stored,
        // it opens the purchase records.
        started(main, LoginActivity.class);
        main.getSharedPreferences("config", 0).edit().putBoolean("isLogin", true).putString("userId", "8").commit();
        main.findViewById(R.id.fraghome_list_imgbt).performClick();
        started(main, PurchaseRecordActivity.class);
    }

    /** The newest tab, loaded; its list (row 0 is the pull header). */
    private ListView newest(Activity main) throws Exception {
        main.findViewById(R.id.main_newest_lay).performClick();
        Screens.idle();
        ListView xlv = (ListView) main.findViewById(R.id.zuixinjiexiao_xlv);
        // Row 0 is the pull header and the last row is the footer, so more than 2 means at least
        // one issue has loaded.
        until(() -> xlv.getAdapter().getCount() > 2);
        return xlv;
    }

    @Test
    public void newestTabListsRevealedIssuesLoadsMoreUntilNoMoreAndOpensTheIssue() throws Exception {
        Map<String, Object> won = revealed();
        Activity main = main();
        ListView xlv = newest(main);
        View row = xlv.getAdapter().getView(1, null, xlv);
        assertEquals(won.get("dear_name"), text(row, R.id.newset_user_name));
        // The times shown equal the number of the winner's codes.
        assertEquals(String.valueOf(won.get("codes")).split(",").length + "", text(row, R.id.newset_how_times));
        assertEquals("7.00", text(row, R.id.newset_goods_price));

        View footer = xlv.getAdapter().getView(xlv.getAdapter().getCount() - 1, null, xlv);
        // Each footer tap waits until rows grew or a new toast came, so every answer is seen. The
        // loop ends only when the server reports there is no more data.
        while (!"没有更多数据了".equals(ShadowToast.getTextOfLatestToast())) {
            int rows = xlv.getAdapter().getCount(), toasts = ShadowToast.shownToastCount();
            footer.performClick();
            until(() -> xlv.getAdapter().getCount() > rows || ShadowToast.shownToastCount() > toasts);
        }
        // Two of the rows are the pull header and the footer. The cast to long makes assertEquals
        // box a Long, which matches the count the query returns.
        assertEquals(one("SELECT COUNT(*) FROM issue WHERE winning_uid IS NOT NULL"), (long) xlv.getAdapter().getCount() - 2);

        xlv.performItemClick(row, 1, 1);
        Intent open = started(main, ProductDetailActivity.class);
        assertEquals(won.get("goods_id").toString(), open.getStringExtra("goods_id"));
        assertEquals("<p>" + tag + "</p>", open.getStringExtra("goodsInfo"));
    }

    /** The revealed issues the newest tab lists, as goods id and issue. */
    private static List<String> issues(ListView xlv) {
        List<String> out = new ArrayList<String>();
        // Skips the header at 0 and the footer at the end.
        for (int i = 1; i < xlv.getAdapter().getCount() - 1; i++) {
            WinningGoodsBean.DataEntity.ListEntity e = (WinningGoodsBean.DataEntity.ListEntity) xlv.getAdapter().getItem(i);
            out.add(e.getGoods_id() + "/" + e.getExpect());
        }
        return out;
    }

    @Test
    public void newestTabLoadsMoreFromItsFirstPageAfterAPullToRefresh() throws Exception {
        // 15 revealed issues make sure a page still exists after the first 10 rows.
        while (((Number) one("SELECT COUNT(*) FROM issue WHERE winning_uid IS NOT NULL")).intValue() < 15) {
            revealed();
        }
        Activity main = main();
        ListView xlv = newest(main);
        // The footer view taken before the refresh is tapped again after it.
        View footer = xlv.getAdapter().getView(xlv.getAdapter().getCount() - 1, null, xlv);
        footer.performClick();
        // 12 is the header, 10 rows (two pages of 5) and the footer.
        until(() -> xlv.getAdapter().getCount() == 12);
        List<String> ten = issues(xlv);

        long t = SystemClock.uptimeMillis();
        // A drag of 700 pixels down, with one down time for all three events, triggers the
        // pull-to-refresh.
        xlv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        xlv.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 800, 0));
        xlv.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 800, 0));
        // The toast appears on release, before the reload answers.
        assertEquals("已经刷新", ShadowToast.getTextOfLatestToast());
        // After the refresh only the first page is left: header, 5 rows and footer.
        until(() -> xlv.getAdapter().getCount() == 7);
        footer.performClick();
        until(() -> xlv.getAdapter().getCount() == 12);
        // The same ten issues as before the refresh: the refresh reset the paging, so load-more
        // fetched the second page again and not the third.
        assertEquals(ten, issues(xlv));
    }

    @Test
    public void revealedIssueShowsWinnerCodesParticipantsAndTheCalculationGivesTheDrawnNumber() throws Exception {
        Map<String, Object> won = revealed();
        String winning = won.get("winning").toString();
        String[] codes = won.get("codes").toString().split(",");
        Activity main = main();
        ListView xlv = newest(main);
        xlv.performItemClick(xlv.getAdapter().getView(1, null, xlv), 1, 1);
        Activity detail = next(main);
        LinearLayout shown = (LinearLayout) detail.findViewById(R.id.winning_goods_ll_no);
        RecyclerView users = (RecyclerView) detail.findViewById(R.id.prodetail_user_recycler);
        until(() -> shown.getChildCount() > 0 && users.getChildCount() > 0);
        assertEquals(winning, text(detail, R.id.winning_goods_win_no));
        assertTrue(text(detail, R.id.winning_goods_username).contains((String) won.get("dear_name")));
        assertEquals(codes.length + "", text(detail, R.id.winning_goods_renshu));
        assertTrue("the winner holds the winning code", won.get("codes").toString().contains(winning));
        assertEquals(codes[0], ((TextView) shown.getChildAt(0)).getText().toString());
        // The two buyers, 甲 and 乙.
        assertEquals(2, users.getChildCount());

        detail.findViewById(R.id.winning_goods_jisuan).performClick();
        Activity count = next(detail);
        until(() -> text(count, R.id.count_result).length() > 0);
        ListView hundred = (ListView) count.findViewById(R.id.count_xlv);
        assertEquals(100, hundred.getAdapter().getCount());
        long sum = 0;
        // The drawn number is the sum of the 100 listed purchase times modulo the 7 person-times,
        // plus 10000001. A sum of 1234567 leaves 5 and gives 10000006. The three checks below
        // cover each step.
        for (int i = 0; i < 100; i++) {
            sum += Long.parseLong(text(hundred.getAdapter().getView(i, null, hundred), R.id.item_count_time));
        }
        assertTrue(text(count, R.id.count_total).contains("：" + sum + "（"));
        assertTrue(text(count, R.id.count_quyu).endsWith("%7=" + (sum % 7) + "（余数）"));
        assertTrue(text(count, R.id.count_result).endsWith("+10000001=" + winning));

        detail.findViewById(R.id.winning_goods_ll_no_more).performClick();
        Activity nos = next(detail);
        RecyclerView all = (RecyclerView) nos.findViewById(R.id.winning_no_recycler);
        assertEquals(codes.length, all.getChildCount());
        assertEquals(codes[codes.length - 1], text(all.getChildAt(codes.length - 1), R.id.item_number_tx));

        detail.findViewById(R.id.tuwenxiangqing).performClick();
        Activity pic = next(detail);
        assertEquals("<p>" + tag + "</p>", shadowOf((WebView) pic.findViewById(R.id.imagdet_webView)).getLastLoadDataWithBaseURL().data);
        detail.findViewById(R.id.detail_shar).performClick();
        started(detail, SharActivity.class);
        detail.findViewById(R.id.title_right_text).performClick();
        GridView issues = (GridView) next(detail).findViewById(R.id.freghome_new_recyclerview);
        // The goods has only issue 1.
        until(() -> issues.getCount() == 1);
    }

    @Test
    public void aDrawWithoutTheWinnersCodesOrAHundredEarlierPurchasesStillShowsAndNoCodesOpenNothing() throws Exception {
        int issue = goods(tag + "早", 5, 0);
        // open_time gets this time divided by 1000 and end_ms gets it whole. Drawing at the
        // earliest purchase leaves only the purchases at that same moment before it, so the
        // calculation list holds fewer than 100 rows.
        long first = ((Number) one("SELECT MIN(time) FROM record")).longValue();
        // The winner bought nothing on this issue, so the detail shows 0 codes and an empty code
        // row.
        shop.sql("UPDATE issue SET goods_status = '0', has_num = 5, open_time = ?, end_ms = ?, winning = 10000003, winning_uid = ? WHERE id = ?",
                first / 1000, first, user(tag + "丁"), issue);
        String gid = one("SELECT goods_id FROM issue WHERE id = ?", issue).toString();
        Activity undrawn = launch(new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("goods_id", gid)
                .putExtra("expect", "2").putExtra("price", "5.00"));
        undrawn.findViewById(R.id.winning_goods_ll_no_more).performClick();
        assertEquals(null, shadowOf(undrawn).getNextStartedActivity());
        Activity detail = launch(new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("goods_id", gid)
                .putExtra("expect", "1").putExtra("price", "5.00"));
        until(() -> "10000003".equals(text(detail, R.id.winning_goods_win_no)));
        assertEquals("0", text(detail, R.id.winning_goods_renshu));
        assertEquals(0, ((LinearLayout) detail.findViewById(R.id.winning_goods_ll_no)).getChildCount());

        detail.findViewById(R.id.winning_goods_jisuan).performClick();
        Activity count = next(detail);
        until(() -> text(count, R.id.count_result).length() > 0);
        ListView few = (ListView) count.findViewById(R.id.count_xlv);
        assertEquals(((Number) one("SELECT COUNT(*) FROM record WHERE time <= ?", first)).intValue(), few.getAdapter().getCount());
        long sum = 0;
        for (int i = 0; i < few.getAdapter().getCount(); i++) {
            sum += Long.parseLong(text(few.getAdapter().getView(i, null, few), R.id.item_count_time));
        }
        // The result comes from the listed times modulo the 5 person-times, not from the stored
        // winning 10000003.
        assertTrue(text(count, R.id.count_result).endsWith("+10000001=" + (10000001 + sum % 5)));
    }
}
