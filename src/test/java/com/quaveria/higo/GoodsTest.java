package com.quaveria.higo;

import static com.quaveria.higo.Screens.next;
import static com.quaveria.higo.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quaveria.higo.activity.ImagDetailActivity;
import com.quaveria.higo.activity.LimitShopActivity;
import com.quaveria.higo.activity.MainActivity;
import com.quaveria.higo.activity.ProductDeTimeActivity;
import com.quaveria.higo.activity.SearchActivity;
import com.quaveria.higo.activity.SeleCounActivity;
import com.quaveria.higo.activity.SharActivity;
import com.quaveria.higo.cainiaowo.CartProvider;
import com.quaveria.higo.cainiaowo.ShoppingCart;
import com.quaveria.higo.view.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import standin.ShopServer;

/** J3 all goods, J4 search, J5 the goods page, J25 the limited shop; on goods each test puts in the shop itself. */
@RunWith(RobolectricTestRunner.class)
public class GoodsTest {

    private ShopServer shop;
    /**
     * Kept so toMain() can hand intents to the running MainActivity.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void servers() throws Exception {
        shop = Screens.servers().shop;
    }

    /** A goods of its own with its first issue in progress, sold person-times sold; gives the issue id. */
    private int goods(String name, int price, int type, int limit, int sold) {
        // limit_buy_num is the per-buyer limit the limited shop shows; ordinary goods use 0.
        shop.sql("INSERT INTO goods (goods_name, goods_info, goods_price, type_id, limit_buy_num, cover_img, face_img)"
                + " VALUES (?, ?, ?, ?, ?, 'goods/1a.png|goods/1b.png', 'goods/1a.png')", name, "<p>" + name + " 详情</p>", price, type, limit);
        // MAX(goods_id) is this insert only while nothing else inserts goods meanwhile.
        Object gid = shop.sql("SELECT MAX(goods_id) AS g FROM goods").get(0).get("g");
        // add_time is now, in seconds, so this issue is newer than those already in the shop.
        shop.sql("INSERT INTO issue (goods_id, expect, has_num, add_time) VALUES (?, 1, ?, ?)", gid, sold, System.currentTimeMillis() / 1000);
        return ((Number) shop.sql("SELECT MAX(id) AS i FROM issue").get(0).get("i")).intValue();
    }

    /** A buyer of its own who bought n person-times of the issue. */
    private void buy(int issue, String name, String region, int n) {
        // A new member per buyer, with the fields the goods page shows.
        shop.sql("INSERT INTO member (dear_name, region, uid_portrait, reg_time) VALUES (?, ?, 'head/1.png', 0)", name, region);
        Object uid = shop.sql("SELECT MAX(uid) AS u FROM member").get(0).get("u");
        Map<String, Object> iss = shop.sql("SELECT * FROM issue WHERE id = ?", issue).get(0);
        // buy_money is the person-times bought, n.
        shop.sql("INSERT INTO record (uid, issue_id, goods_id, expect, buy_money, time, ip, region, codes) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
                uid, issue, iss.get("goods_id"), iss.get("expect"), n, System.currentTimeMillis(), "10.0.0.9", region, "10000001");
        // Keeps has_num equal to what the records sold, e.g. 4 + 2 = 6.
        shop.sql("UPDATE issue SET has_num = has_num + ? WHERE id = ?", n, issue);
    }

    private int category(String title) {
        // One above the highest id, so the category is new.
        int id = ((Number) shop.sql("SELECT MAX(id) + 1 AS n FROM category").get(0).get("n")).intValue();
        shop.sql("INSERT INTO category (id, title, sort) VALUES (?, ?, 90)", id, title);
        return id;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static View row(ListView list, int position) {
        // A new row view each call, with no view to recycle.
        return list.getAdapter().getView(position, null, list);
    }

    private static boolean toast(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    private static int indexOf(ListView list, String item) {
        for (int i = 0; i < list.getCount(); i++) {
            if (item.equals(list.getItemAtPosition(i))) {
                return i;
            }
        }
        // Fails at once rather than clicking a wrong position.
        throw new AssertionError(item + " not listed");
    }

    private int cartCount(Activity a, int issue) {
        for (ShoppingCart c : new CartProvider(a).getAll()) {
            // The phone's cart keys entries by id as a string; a missing entry counts as 0.
            if (String.valueOf(issue).equals(c.getId())) {
                return c.getCount();
            }
        }
        return 0;
    }

    private int serverCart(int issue) {
        List<Map<String, Object>> r = shop.sql("SELECT SUM(num) AS n FROM cart WHERE issue_id = ?", issue);
        // SUM over no rows is NULL, read as 0.
        return r.get(0).get("n") == null ? 0 : ((Number) r.get(0).get("n")).intValue();
    }

    private MainActivity main() {
        // setup() creates, starts and resumes the screen; the controller is kept for toMain().
        main = Robolectric.buildActivity(MainActivity.class).setup();
        Screens.idle();
        return main.get();
    }

    /** MainActivity is singleTask: an intent started for it reaches the running one's onNewIntent; gives its page. */
    private int toMain(Activity from) {
        // A started intent is only recorded, so it is delivered below by hand.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
        try {
            // Delivering to the running instance holds only while MainActivity is singleTask.
            assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, from.getPackageManager().getActivityInfo(i.getComponent(), 0).launchMode);
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
        main.newIntent(i);
        Screens.idle();
        // The page the intent selected on the main ViewPager.
        return ((ViewPager) main.get().findViewById(R.id.main_vPager)).getCurrentItem();
    }

    private XListView allGoods(MainActivity main) throws Exception {
        main.findViewById(R.id.main_allgoods_lay).performClick();
        XListView list = (XListView) main.findViewById(R.id.secretary_lv);
        // The list always has the pull header and the footer, so more than 2 means at least one
        // goods row.
        until(() -> list.getCount() > 2);
        return list;
    }

    @Test
    public void allGoodsListsAddsToTheCartAndOpensTheGoodsPage() throws Exception {
        int issue = goods("全景相机 J3", 40, 1, 0, 15);
        MainActivity main = main();
        int badge = MainActivity.badgeView.getBadgeCount();
        XListView list = allGoods(main);
        // Position 0 is the pull header.
        View row = row(list, 1);
        assertEquals("(第1期)全景相机 J3", text(row, R.id.itemshops_name_tx));
        // The price shows one decimal, the total none.
        assertEquals("40.0", text(row, R.id.itemshops_price_tx));
        assertEquals("40", text(row, R.id.itemshops_total_tx));
        assertEquals("15", text(row, R.id.itemshops_count_tx));
        // 40 - 15 = 25 left.
        assertEquals("25", text(row, R.id.itemshops_left_tx));
        // 15 * 100 / 40 = 37.5, shown as 37.
        assertEquals(37, ((ProgressBar) row.findViewById(R.id.test_progressbar)).getProgress());

        row.findViewById(R.id.itemshop_shop_imgbt).performClick();
        until(() -> toast("已添加到购物车"));
        // One add raises the badge, the phone's cart and the shop's cart by one each.
        assertEquals(badge + 1, MainActivity.badgeView.getBadgeCount());
        assertEquals(1, cartCount(main, issue));
        assertEquals(1, serverCart(issue));

        list.performItemClick(row, 1, 1);
        Activity page = next(main);
        assertTrue(page instanceof ProductDeTimeActivity);
        assertEquals("(第1期)全景相机 J3", text(page.getWindow().getDecorView(), R.id.prodet_name_tx));
    }

    @Test
    public void allGoodsFiltersByCategorySortsByPriceLoadsMoreAndRefreshes() throws Exception {
        int cls = category("分类J3");
        category("空分类J3");
        // Inserted in this order; the newest is listed first, so J3商品5 leads.
        int[] prices = { 10, 60, 30, 50, 20, 40 };
        for (int i = 0; i < prices.length; i++) {
            goods("J3商品" + i, prices[i], cls, 0, 1);
        }
        MainActivity main = main();
        XListView list = allGoods(main);
        View drop = main.findViewById(R.id.secretary_selectlistview);
        ListView items = (ListView) drop.findViewById(R.id.select_lv);
        // Clicks only while the drop is hidden, until it shows.
        until(() -> {
            if (drop.getVisibility() != View.VISIBLE) {
                main.findViewById(R.id.goods_all).performClick();
            }
            return drop.getVisibility() == View.VISIBLE;
        });
        assertEquals("全部分类", items.getItemAtPosition(0));
        int at = indexOf(items, "分类J3");
        items.performItemClick(null, at, at);
        // 7 = header, 5 goods, footer: a page holds 5 of the 6.
        until(() -> list.getCount() == 7 && text(row(list, 1), R.id.itemshops_name_tx).endsWith("J3商品5"));
        assertEquals("分类J3▼", ((TextView) main.findViewById(R.id.goods_tv_all)).getText().toString());

        main.findViewById(R.id.goods_new).performClick();
        // Item 1 of the sort list orders by price, high to low.
        items.performItemClick(null, 1, 1);
        until(() -> text(row(list, 1), R.id.itemshops_price_tx).equals("60.0"));
        String[] desc = { "60.0", "50.0", "40.0", "30.0", "20.0" };
        for (int i = 0; i < desc.length; i++) {
            assertEquals(desc[i], text(row(list, i + 1), R.id.itemshops_price_tx));
        }
        // The last item is the footer; a click loads the next page.
        View footer = row(list, list.getCount() - 1);
        footer.performClick();
        // The sixth goods, priced 10, makes 8 items.
        until(() -> list.getCount() == 8);
        assertEquals("10.0", text(row(list, 6), R.id.itemshops_price_tx));
        footer.performClick();
        // A further page finds nothing; the count stays 8.
        until(() -> toast("已经没有更多数据了"));
        assertEquals(8, list.getCount());

        main.findViewById(R.id.goods_all).performClick();
        items.performItemClick(null, indexOf(items, "空分类J3"), 0);
        until(() -> toast("此分类没有数据！"));
        assertEquals("空分类J3▼", ((TextView) main.findViewById(R.id.goods_tv_all)).getText().toString());
        assertEquals(2, list.getCount()); // the pull header and the footer: no goods of the category before are left

        // A pull from y 100 to 800 within 100 ms drags the header far enough to refresh.
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 800, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 800, 0));
        assertTrue(toast("已经刷新啦！"));
    }

    @Test
    public void allGoodsFiltersByCategoryWhenTheShopHadNothingOnSaleAtFirst() throws Exception {
        int cls = category("上新J3");
        // Saved so the finally block puts exactly these goods back on sale.
        List<Map<String, Object>> onSale = shop.sql("SELECT goods_id FROM goods WHERE is_down_line = '0'");
        // Takes every goods off sale, so the goods tab's first load finds none.
        shop.sql("UPDATE goods SET is_down_line = '1' WHERE is_down_line = '0'");
        MainActivity main;
        try {
            main = main();
            main.findViewById(R.id.main_allgoods_lay).performClick();
            // About 1.5 s of real time, with the looper idled between, for the empty load to
            // finish.
            for (int i = 0; i < 75; i++) {
                Screens.idle();
                Thread.sleep(20);
            }
        } finally {
            // Restored even when launching fails, so later tests see the shop's goods again.
            for (Map<String, Object> g : onSale) {
                shop.sql("UPDATE goods SET is_down_line = '0' WHERE goods_id = ?", g.get("goods_id"));
            }
        }
        XListView list = (XListView) main.findViewById(R.id.secretary_lv);
        // Only header and footer.
        assertEquals(2, list.getCount());
        // Put on sale after the empty load; picking its category must load it.
        goods("上新J3商品", 10, cls, 0, 1);
        View drop = main.findViewById(R.id.secretary_selectlistview);
        ListView items = (ListView) drop.findViewById(R.id.select_lv);
        main.findViewById(R.id.goods_all).performClick();
        // The drop opens on the first click though no goods were listed.
        assertEquals(View.VISIBLE, drop.getVisibility());
        int at = indexOf(items, "上新J3");
        items.performItemClick(null, at, at);
        // 3 = header, the new goods, footer.
        until(() -> list.getCount() == 3);
        assertEquals("(第1期)上新J3商品", text(row(list, 1), R.id.itemshops_name_tx));
    }

    @Test
    public void searchShowsChipsFindsGoodsAddsToTheCartAndOpensTheGoodsPage() throws Exception {
        // The keyword is in both names: black, 30 with 6 sold; blue, 50 with none.
        int issue = goods("潜水表J4 黑", 30, 2, 0, 6);
        goods("潜水表J4 蓝", 50, 2, 0, 0);
        MainActivity home = main();
        int badge = MainActivity.badgeView.getBadgeCount();
        home.findViewById(R.id.fragmain_title).findViewById(R.id.view_right_img).performClick();
        Activity search = next(home);
        assertTrue(search instanceof SearchActivity);
        ViewGroup chips = (ViewGroup) search.findViewById(R.id.search_keyword);
        until(() -> chips.getChildCount() > 0);
        assertEquals("手机数码", ((TextView) chips.getChildAt(0)).getText().toString());
        chips.getChildAt(0).performClick();
        // A chip click goes back to page 1 of the main screen.
        assertEquals(1, toMain(search));

        ((EditText) search.findViewById(R.id.search_search_word)).setText("潜水表J4");
        search.findViewById(R.id.search_search_bt).performClick();
        ListView list = (ListView) search.findViewById(R.id.search_xlv);
        // 4 = header, two goods, footer.
        until(() -> list.getCount() == 4);
        View row = list.getAdapter().getView(2, row(list, 1), list); // the row of the other goods, recycled
        // Every field must be rebound on the recycled row, or the other goods' values would show.
        assertEquals("(第1期)潜水表J4 黑", text(row, R.id.itemshops_name_tx));
        assertEquals("30.0", text(row, R.id.itemshops_price_tx));
        assertEquals("6", text(row, R.id.itemshops_count_tx));
        // 30 - 6 = 24.
        assertEquals("24", text(row, R.id.itemshops_left_tx));
        row.findViewById(R.id.itemshop_shop_imgbt).performClick();
        until(() -> toast("已添加到购物车"));
        assertEquals(badge + 1, MainActivity.badgeView.getBadgeCount());
        assertEquals(1, cartCount(search, issue));
        assertEquals(1, serverCart(issue));

        list.performItemClick(row, 2, 2);
        Activity page = next(search);
        assertTrue(page instanceof ProductDeTimeActivity);
        assertEquals("第1期", ((TextView) page.findViewById(R.id.title_right_text)).getText().toString());
        assertEquals("24", ((TextView) page.findViewById(R.id.prodet_left_tx)).getText().toString());
    }

    @Test
    public void searchWithoutAKeywordAsksForOneAndAnUnknownOneFindsNothing() throws Exception {
        main();
        SearchActivity search = Screens.launch(SearchActivity.class);
        EditText word = (EditText) search.findViewById(R.id.search_search_word);
        search.findViewById(R.id.search_search_bt).performClick();
        assertEquals("请输入关键词", word.getError().toString());
        word.setText("没有这种商品J4");
        search.findViewById(R.id.search_search_bt).performClick();
        until(() -> toast("没有搜索到相关商品"));
        assertEquals(2, ((ListView) search.findViewById(R.id.search_xlv)).getCount());
    }

    @Test
    public void goodsPageByGoodsIdShowsTheIssueAndItsBuyersAddsToTheCartAndBuysNow() throws Exception {
        int issue = goods("电动牙刷 J5", 30, 3, 0, 0);
        // Two buyers, 4 and 2 person-times: 6 of 30 sold.
        buy(issue, "买家甲J5", "江苏省南京市", 4);
        buy(issue, "买家乙J5", "湖北省武汉市", 2);
        String gid = String.valueOf(shop.sql("SELECT goods_id FROM issue WHERE id = ?", issue).get(0).get("goods_id"));
        MainActivity home = main();
        int badge = MainActivity.badgeView.getBadgeCount();
        // Opened by goods id alone, not from a list.
        Activity page = Screens.launch(new Intent(home, ProductDeTimeActivity.class).putExtra("goods_id", gid));
        RecyclerView buyers = (RecyclerView) page.findViewById(R.id.prodetime_user_recycler);
        until(() -> buyers.getChildCount() == 2);
        View v = page.getWindow().getDecorView();
        assertEquals("(第1期)电动牙刷 J5", text(v, R.id.prodet_name_tx));
        assertEquals("30.0", text(v, R.id.prodet_price_tx));
        assertEquals("30", text(v, R.id.prodet_total_tx));
        assertEquals("6", text(v, R.id.prodet_count_tx));
        // 30 - 6 = 24.
        assertEquals("24", text(v, R.id.prodet_left_tx));
        // 6 * 100 / 30 = 20.
        assertEquals(20, ((ProgressBar) v.findViewById(R.id.test_progressbar)).getProgress());
        // The later buyer comes first.
        assertEquals("买家乙J5", text(buyers.getChildAt(0), R.id.prouser_name_tx));
        assertEquals("2", text(buyers.getChildAt(0), R.id.prouser_count_tx));
        assertEquals("江苏省南京市", text(buyers.getChildAt(1), R.id.prouser_city_tx));

        page.findViewById(R.id.icon_cart).performClick();
        assertTrue(toast("已添加到购物车"));
        assertEquals(badge + 1, MainActivity.badgeView.getBadgeCount());
        // Buy now adds one more, then sends the main screen to page 3.
        page.findViewById(R.id.button1).performClick();
        // The page was opened by goods id, and its cart entry is found by that id: 1 + 1 = 2.
        assertEquals(2, cartCount(page, Integer.parseInt(gid)));
        assertEquals(3, toMain(page));
    }

    @Test
    public void goodsPageOfAGoodsIdTheShopDoesNotKnowAddsNothingToTheCart() throws Exception {
        MainActivity home = main();
        int badge = MainActivity.badgeView.getBadgeCount(), carts = new CartProvider(home).getAll().size();
        Activity page = Screens.launch(new Intent(home, ProductDeTimeActivity.class).putExtra("goods_id", "999999"));
        // Real time for the shop's answer, then the looper runs.
        Thread.sleep(500);
        Screens.idle();
        // Neither cart nor buy now may act for a goods the shop did not return.
        page.findViewById(R.id.icon_cart).performClick();
        page.findViewById(R.id.button1).performClick();
        assertEquals(badge, MainActivity.badgeView.getBadgeCount());
        assertEquals(carts, new CartProvider(page).getAll().size());
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void goodsPageFromTheListShowsBuyersPictureDetailPastIssuesAndShares() throws Exception {
        int first = goods("保温杯 J5", 10, 3, 0, 10);
        Object gid = shop.sql("SELECT goods_id FROM issue WHERE id = ?", first).get(0).get("goods_id");
        // Issue 1 is closed with an open time, so issue 2 is on sale.
        shop.sql("UPDATE issue SET goods_status = '0', open_time = 1600000000 WHERE id = ?", first);
        shop.sql("INSERT INTO issue (goods_id, expect, has_num, add_time) VALUES (?, 2, 0, 0)", gid);
        int issue = ((Number) shop.sql("SELECT MAX(id) AS i FROM issue").get(0).get("i")).intValue();
        buy(issue, "买家丙J5", "福建省厦门市", 3);
        MainActivity home = main();
        XListView list = allGoods(home);
        // The list names the goods by its current issue, the second.
        until(() -> text(row(list, 1), R.id.itemshops_name_tx).equals("(第2期)保温杯 J5"));
        list.performItemClick(row(list, 1), 1, 1);
        Activity page = next(home);
        RecyclerView buyers = (RecyclerView) page.findViewById(R.id.prodetime_user_recycler);
        // Only issue 2's buyers.
        until(() -> buyers.getChildCount() == 1);
        assertEquals("买家丙J5", text(buyers.getChildAt(0), R.id.prouser_name_tx));

        page.findViewById(R.id.imagedet_lay).performClick();
        Activity detail = next(page);
        assertTrue(detail instanceof ImagDetailActivity);
        // The detail page loads goods_info as HTML data.
        assertEquals("<p>保温杯 J5 详情</p>", shadowOf((WebView) detail.findViewById(R.id.imagdet_webView)).getLastLoadDataWithBaseURL().data);

        page.findViewById(R.id.title_right_text).performClick();
        Activity issues = next(page);
        assertTrue(issues instanceof SeleCounActivity);
        GridView cells = (GridView) issues.findViewById(R.id.freghome_new_recyclerview);
        until(() -> cells.getCount() == 2);
        // Issues are listed newest first.
        assertEquals("第2期", text(cells.getAdapter().getView(0, null, cells), R.id.item_number_tx));
        assertEquals("第1期", text(cells.getAdapter().getView(1, null, cells), R.id.item_number_tx));

        page.findViewById(R.id.imagedet_lay_order).performClick();
        Activity shares = next(page);
        assertTrue(shares instanceof SharActivity);
        RecyclerView shareList = (RecyclerView) shares.findViewById(R.id.shar_recyclerview);
        until(() -> shareList.getChildCount() > 0);
    }

    @Test
    public void limitedShopListsLimitedGoodsAddsToTheCartAndBuysNow() throws Exception {
        int issue = goods("限量球鞋 J25", 20, 4, 3, 4);
        MainActivity home = main();
        int badge = MainActivity.badgeView.getBadgeCount();
        home.findViewById(R.id.fraghome_xian1_img).performClick();
        Activity limit = next(home);
        assertTrue(limit instanceof LimitShopActivity);
        RecyclerView list = (RecyclerView) limit.findViewById(R.id.limshop_recyclerview);
        // Child 0 is not a goods row; rows start at 1.
        until(() -> list.getChildCount() > 1);
        View row = list.getChildAt(1);
        assertEquals("限购\n3人次", text(row, R.id.item_limshop_xg));
        // Two decimals here, one on the goods tab.
        assertEquals("20.00", text(row, R.id.itemhome_price_tx));
        assertEquals("20", text(row, R.id.itemhome_total_tx));
        assertEquals("4", text(row, R.id.itemhome_count_tx));
        // 20 - 4 = 16.
        assertEquals("16", text(row, R.id.itemhome_left_tx));
        // 4 * 100 / 20 = 20.
        assertEquals(20, ((ProgressBar) row.findViewById(R.id.itemhome_count_Pro)).getProgress());
        // No listed row shows a limit of 0.
        for (int i = 1; i < list.getChildCount(); i++) {
            assertTrue(!text(list.getChildAt(i), R.id.item_limshop_xg).equals("限购\n0人次"));
        }

        row.findViewById(R.id.itemhome_cart_imgbt).performClick();
        until(() -> toast("已添加到购物车！"));
        assertEquals(badge + 1, MainActivity.badgeView.getBadgeCount());
        assertEquals(1, cartCount(limit, issue));
        assertEquals(1, serverCart(issue));
        // Buy now adds another person-time to both carts and sends the main screen to page 3.
        row.findViewById(R.id.itemhome_shop_imgbt).performClick();
        until(() -> serverCart(issue) == 2 && cartCount(limit, issue) == 2);
        assertEquals(3, toMain(limit));

        row.performClick();
        Activity page = next(limit);
        assertTrue(page instanceof ProductDeTimeActivity);
        assertEquals("(第1期)限量球鞋 J25", text(page.getWindow().getDecorView(), R.id.prodet_name_tx));
    }

    @Test
    public void limitedShopRefusesAnIssueSoldOutMeanwhile() throws Exception {
        int issue = goods("限量手表 J25", 20, 4, 5, 0);
        main();
        Activity limit = Screens.launch(LimitShopActivity.class);
        RecyclerView list = (RecyclerView) limit.findViewById(R.id.limshop_recyclerview);
        until(() -> list.getChildCount() > 1);
        // Closed and full, 20 of 20, after the list was shown, so the row still offers it.
        shop.sql("UPDATE issue SET goods_status = '0', has_num = 20, open_time = 1600000000 WHERE id = ?", issue);
        list.getChildAt(1).findViewById(R.id.itemhome_cart_imgbt).performClick();
        // The shop refuses the add; neither cart changes.
        until(() -> toast("本期已满员，请参与最新一期"));
        assertEquals(0, cartCount(limit, issue));
        assertEquals(0, serverCart(issue));
    }
}
