package com.quaveria.higo;

import static com.quaveria.higo.Screens.launch;
import static com.quaveria.higo.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.quaveria.higo.activity.GuideActivity;
import com.quaveria.higo.activity.MainActivity;
import com.quaveria.higo.activity.StartActivity;
import com.quaveria.higo.bean.ListEntity;
import com.quaveria.higo.cainiaowo.CartProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** J1: the start (payment SDK initialised), the first-run guide, the main screen's tabs and cart badge, back twice to exit. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void servers() throws Exception {
        Screens.servers();
    }

    private Activity afterSplash() {
        Activity start = launch(StartActivity.class);
        // The splash opens the next screen only after 2 s of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return next(start);
    }

    @Test
    public void firstRunShowsTheGuideThenMainAndLaterRunsGoStraightToMain() throws Exception {
        Activity guide = afterSplash();
        assertTrue(guide instanceof GuideActivity);
        ViewPager pages = (ViewPager) guide.findViewById(R.id.guide_mViewPager);
        assertEquals(3, pages.getAdapter().getCount());
        pages.setCurrentItem(2);
        Screens.idle();
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).hasOnClickListeners()) {
                pages.getChildAt(i).performClick();
            }
        }
        assertTrue(next(guide) instanceof MainActivity);
        SharedPreferences pay = guide.getSharedPreferences("fanwei_pay", Activity.MODE_PRIVATE);
        // The payment SDK writes its preferences asynchronously, so the test waits for
        // "initialized" before reading payinfos.
        Screens.until(() -> pay.getBoolean("initialized", false));
        assertTrue(pay.getString("payinfos", "").contains("paymethodchannel"));

        // The guide has now been passed, so a second start goes straight to Main.
        assertTrue(afterSplash() instanceof MainActivity);
    }

    @Test
    public void tabsSwitchByTapAndBySwipeAndBackTwiceExits() {
        // Marks the guide as seen, so the splash leads to Main instead.
        guideSeen();
        ListEntity goods = new ListEntity();
        goods.setId("1001");
        goods.setGoods_price(100.0);
        // One item in the cart must show as "1" on the badge.
        new CartProvider(RuntimeEnvironment.getApplication()).put(goods);
        Activity main = afterSplash();
        assertEquals("1", MainActivity.badgeView.getText().toString());
        ViewPager pager = (ViewPager) main.findViewById(R.id.main_vPager);
        int[] tabs = {R.id.main_allgoods_lay, R.id.main_newest_lay, R.id.main_cart_lay, R.id.main_my_lay, R.id.main_main_lay};
        // Tab order and page order differ: the main tab is page 0 and is tapped last.
        int[] pages = {1, 2, 3, 4, 0};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            Screens.idle();
            assertEquals(pages[i], pager.getCurrentItem());
        }
        int red = main.getResources().getColor(R.color.red_title);
        pager.setCurrentItem(2);
        Screens.idle();
        // Swiping to page 2 must colour the newest tab red and take red off the main tab.
        assertEquals(red, ((TextView) main.findViewById(R.id.mian_newest_tx)).getCurrentTextColor());
        assertFalse(red == ((TextView) main.findViewById(R.id.mian_main_tx)).getCurrentTextColor());

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first back only shows a toast; the second one finishes Main.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("再按一次退出"));
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    private void guideSeen() {
        Activity app = launch(StartActivity.class);
        // commit() writes synchronously, so the flag is stored before the next launch reads it.
        app.getSharedPreferences("opened", Activity.MODE_PRIVATE).edit().putBoolean("opened", true).commit();
    }
}
