package com.quaveria.higo;

import static com.quaveria.higo.Screens.launch;
import static com.quaveria.higo.Screens.next;
import static com.quaveria.higo.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quaveria.higo.activity.CommentsActivity;
import com.quaveria.higo.activity.LoginActivity;
import com.quaveria.higo.activity.SharActivity;
import com.quaveria.higo.activity.SharDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.ShopServer;

/** J19: the share list, a share's detail and its comments; posting a comment. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private ShopServer shop;

    @Before
    public void servers() throws Exception {
        shop = Screens.servers().shop;
    }

    @Test
    public void aShareIsReadFromTheListAndItsCommentIsPostedAndShown() throws Exception {
        String n = Screens.serial();
        Object poster = member("137" + n, "晒主" + n);
        Object reader = member("136" + n, "读者" + n);
        shop.sql("INSERT INTO share (uid, goods_id, expect, share_title, share_info, share_time) VALUES (?, 4, 1, ?, ?, ?)",
                poster, "晒单" + n, "内容" + n, System.currentTimeMillis() / 1000);
        // The share just inserted, as long as nothing else inserts meanwhile.
        Object share = shop.sql("SELECT MAX(id) AS id FROM share").get(0).get("id");
        shop.sql("INSERT INTO comment (share_id, uid, send_user_name, contents, add_time) VALUES (?, ?, '路人', ?, 1720656000)",
                share, poster, "先来" + n);
        login(reader, "136" + n);

        final Activity list = launch(SharActivity.class);
        until(() -> texts(list).contains("晒单" + n));
        assertTrue(texts(list).contains("晒主" + n));
        row(list, "晒单" + n).performClick();
        Activity detail = next(list);
        assertTrue(detail instanceof SharDetailActivity);
        assertEquals("晒单" + n, text(detail, R.id.shaiName));
        assertEquals("晒主" + n, text(detail, R.id.userName));
        // The share detail's web view must run with JavaScript off.
        assertFalse(((WebView) detail.findViewById(R.id.webView1)).getSettings().getJavaScriptEnabled());

        byText(detail.getWindow().getDecorView(), "查看评论").performClick();
        final Activity comments = next(detail);
        assertTrue(comments instanceof CommentsActivity);
        until(() -> texts(comments).contains("先来" + n));
        ((EditText) comments.findViewById(R.id.comments_content)).setText("恭喜" + n);
        comments.findViewById(R.id.comments_send).performClick();
        until(() -> texts(comments).contains("恭喜" + n));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(comments).contains("读者" + n));
        ViewGroup rows = (ViewGroup) comments.findViewById(R.id.comments_xlv);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View photo = rows.getChildAt(i).findViewById(R.id.item_comments_photo);
            // A row may lack the photo view. Where it has one, it must show a drawable.
            assertTrue(photo == null || ((android.widget.ImageView) photo).getDrawable() != null);
        }
        Map<String, Object> c = shop.sql("SELECT * FROM comment WHERE share_id = ? AND uid = ?", share, reader).get(0);
        assertEquals("恭喜" + n, c.get("contents"));
    }

    @Test
    public void commentingNeedsALoginAndAText() throws Exception {
        Object share = shop.sql("SELECT MIN(id) AS id FROM share").get(0).get("id");
        // Clearing "config" removes isLogin, so the send must open the login screen.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit().clear().commit();
        android.content.Intent i = new android.content.Intent(RuntimeEnvironment.getApplication(), CommentsActivity.class);
        final Activity comments = launch(i.putExtra("key", String.valueOf(share)));
        Object before = shop.sql("SELECT COUNT(*) AS n FROM comment").get(0).get("n");
        ((EditText) comments.findViewById(R.id.comments_content)).setText("没登录");
        comments.findViewById(R.id.comments_send).performClick();
        assertTrue(next(comments) instanceof LoginActivity);

        login(8, "13800138000");
        ((EditText) comments.findViewById(R.id.comments_content)).setText("");
        comments.findViewById(R.id.comments_send).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        // Lets any request the empty send might have started finish before counting comments.
        Screens.idle();
        assertEquals(before, shop.sql("SELECT COUNT(*) AS n FROM comment").get(0).get("n"));
    }

    @Test
    public void aCommentSentBeforeTheCommentsHaveLoadedIsPostedAndShown() throws Exception {
        String n = Screens.serial();
        Object share = shop.sql("SELECT MIN(id) AS id FROM share").get(0).get("id");
        login(member("135" + n, "早到" + n), "135" + n);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CommentsActivity.class).putExtra("key", String.valueOf(share));
        // create() only: onStart has not loaded the comments, so the send must work on an empty
        // list.
        final Activity comments = Robolectric.buildActivity(CommentsActivity.class, i).create().get(); // not yet started: no comments loaded
        ((EditText) comments.findViewById(R.id.comments_content)).setText("抢先" + n);
        comments.findViewById(R.id.comments_send).performClick();
        // The list has header or footer views, so its adapter is a HeaderViewListAdapter wrapping
        // the rows.
        final ListAdapter rows = ((HeaderViewListAdapter) ((ListView) comments.findViewById(R.id.comments_xlv)).getAdapter()).getWrappedAdapter();
        until(() -> rows.getCount() > 0);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // COUNT comes back as a long, hence the cast. The shown rows must be all comments of the
        // share, the new one included.
        assertEquals(shop.sql("SELECT COUNT(*) AS n FROM comment WHERE share_id = ?", share).get(0).get("n"), (long) rows.getCount());
    }

    @Test
    public void dragsToTheBottomLoadFiveMoreUntilThereAreNoMore() throws Exception {
        final Activity list = launch(SharActivity.class);
        final RecyclerView rv = (RecyclerView) list.findViewById(R.id.shar_recyclerview);
        until(() -> rv.getChildCount() > 0);
        assertEquals(5, rv.getChildCount());
        List<Integer> sizes = new ArrayList<Integer>();
        // At most 60 drags, stopping at the "no more shares" toast.
        for (int i = 0; i < 60 && !"没有更多晒单".equals(ShadowToast.getTextOfLatestToast()); i++) {
            final int shown = rv.getChildCount();
            drag(rv);
            // Only a drag that reaches the last row loads more. Other drags just scroll and are
            // not recorded.
            if (((LinearLayoutManager) rv.getLayoutManager()).findLastCompletelyVisibleItemPosition() == shown - 1) {
                // && binds tighter than ||, so the toast text counts only once a toast has been
                // shown.
                until(() -> rv.getChildCount() > shown || ShadowToast.shownToastCount() > 0
                        && "没有更多晒单".equals(ShadowToast.getTextOfLatestToast()));
                sizes.add(rv.getChildCount());
            }
        }
        int total = ((Number) shop.sql("SELECT COUNT(*) AS n FROM share_view").get(0).get("n")).intValue();
        assertEquals(total, rv.getChildCount());
        assertEquals(View.GONE, list.findViewById(R.id.tv_load_more).getVisibility());
        // The first load adds five to the first five: 10, or fewer if share_view holds fewer.
        assertEquals(Math.min(10, total), (int) sizes.get(0));
    }

    // ---- helpers ----

    private Object member(String phone, String name) {
        shop.sql("INSERT INTO member (phone, dear_name, reg_time) VALUES (?, ?, 0)", phone, name);
        return shop.sql("SELECT uid FROM member WHERE phone = ?", phone).get(0).get("uid");
    }

    static void login(Object uid, String phone) {
        // The keys the app reads for the logged-in user. commit() writes at once, before the next
        // screen starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putBoolean("isLogin", true).putString("userId", String.valueOf(uid)).putString("userName", phone).commit();
    }

    /** A drag from the lower part of the view to the top, held still before the finger lifts, then idle. */
    static void drag(View v) {
        long down = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() - 5f;
        v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // Ten 16 ms steps from 5 px above the bottom up to 5 px from the top.
            v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y - i * (y - 5) / 10, 0));
        }
        // Held still 300 ms so the lift makes no fling. The 3 s idle lets the scroll settle and
        // any load start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, 5f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The texts the screen shows, typed ones left out. */
    static List<String> texts(Activity a) {
        List<String> out = new ArrayList<String>();
        collect(a.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // Typed text is left out, so the text just typed into the comment box cannot satisfy a
        // check that the comment is listed.
        if (v instanceof TextView && !(v instanceof EditText)) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    static View byText(View v, String text) {
        // Depth-first, so the first match wins.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = byText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The clickable row (item_shar_lay) holding the given title. */
    private static View row(Activity a, String title) {
        View t = byText(a.getWindow().getDecorView(), title);
        // The title must sit inside an item_shar_lay. If it is not shown, t is null, and a title
        // outside such a row climbs past the root and fails.
        while (t.getId() != R.id.item_shar_lay) {
            t = (View) t.getParent();
        }
        return t;
    }
}
