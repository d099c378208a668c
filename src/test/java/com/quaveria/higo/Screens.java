package com.quaveria.higo;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import standin.StandIns;

/** Test helpers: the stand-in servers, following the screens the app starts, waiting for HTTP callbacks. */
public final class Screens {

    public static StandIns servers() throws Exception {
        return StandIns.start();
    }

    /** Launches the activity the given one started last, as the host would. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started by " + from.getClass().getSimpleName(), intent);
        return launch(intent);
    }

    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) {
        try {
            // getComponent() is null for an implicit intent, so only explicit intents can be
            // followed.
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity a = Robolectric.buildActivity(cls, intent).setup().get();
            // Runs work the activity posted while starting, so views are filled before the test
            // reads them.
            idle();
            return a;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static <T extends Activity> T launch(Class<T> cls) {
        T a = Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup().get();
        idle();
        return a;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (HTTP answers arrive on it), at most 10 s. */
    public static void until(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            // Checked before the deadline, so a condition that holds on the last pass still
            // passes.
            if (Boolean.TRUE.equals(done.call())) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Gives the HTTP threads time to post their answers to the main looper.
            Thread.sleep(20);
        }
    }

    private static int serial;

    /** Eight digits no earlier call in this JVM gave (the shop's database lives as long); after a 3-digit prefix, a new phone. */
    public static synchronized String serial() {
        // serial 42 gives "00000042"; with "135" that makes the 11-digit "13500000042". Past
        // 99999999 it grows to nine digits.
        return String.format("%08d", ++serial);
    }

    /** Writes a PNG of the activity's window to target/screens/NAME.png. */
    public static void shot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // At least 1x1, because createBitmap throws on a zero size and an activity that has not
        // been laid out measures 0.
        Bitmap bmp = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        File out = new File("target/screens/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
    }
}
