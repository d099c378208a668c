package com.quaveria.higo;

import static com.quaveria.higo.Screens.next;
import static com.quaveria.higo.Screens.shot;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.quaveria.higo.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * The start (README): the stand-in servers, then StartActivity as the launcher starts it; the 2 s splash,
 * the first-run guide, the main screen. Each screen reached is written to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Screens.servers();
        Activity screen = Screens.launch(StartActivity.class);
        shot(screen, "1-start");
        // The splash moves on after 2 s of main-looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        screen = next(screen);
        shot(screen, "2-guide");
        ViewPager pager = (ViewPager) screen.findViewById(R.id.guide_mViewPager);
        // Only the last guide page carries a click listener; clicking it opens Main.
        pager.setCurrentItem(2);
        Screens.idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                pager.getChildAt(i).performClick();
            }
        }
        screen = next(screen);
        // Gives Main's network answers a second to arrive before the screenshot.
        Thread.sleep(1000);
        Screens.idle();
        shot(screen, "3-main");
    }
}
