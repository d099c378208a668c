/*
 * Keeps one shared list of weak references to activities so they can be finished together, and
 * starts a countdown tied to an activity. Callers get the single instance through getInstance,
 * register each screen with push, and later call finishAll.
 */
package com.nordetia.sdk.util;

import android.app.Activity;

import com.nordetia.sdk.activity.TimeCount;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ActivityStack {
    private static ActivityStack instance = null;

    /**
     * Weak references let a closed activity be garbage collected; finishAll clears each reference
     * but leaves its entry in the list.
     */
    private ArrayList<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    /**
     * 加入到栈中
     *
     * @param activity
     */
    public void push(Activity activity) {
        activities.add(new WeakReference<Activity>(activity));
    }

    /**
     * 结束所有页面
     */
    public void finishAll() {
        for (WeakReference<Activity> ref : activities) {
            Activity activity = ref.get();
            // Skips entries whose activity has already been collected.
            if (activity == null) {
                continue;
            }
            if (!activity.isFinishing()) {
                activity.finish();
            }
            // A cleared reference returns null, so a second finishAll skips this activity.
            ref.clear();
        }
    }

    /**
     * 倒计时
     *
     * @param activity
     */
    public void startCountdown(Activity activity) {

        // A new timer is created on each call, so repeated calls run separate countdowns.
        TimeCount timeCount = new TimeCount(1800000, 1000, activity);
        timeCount.start();

    }

}
