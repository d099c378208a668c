package com.quaveria.higo.utils;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * The open screens, in the order they were created, so that all of them can be closed at once.
 */
public class AtyManager {

    private static AtyManager instance;

    private final Stack<Activity> activityStack = new Stack<Activity>();

    private AtyManager() {
    }

    public static AtyManager getAtyManager() {
        if (instance == null) {
            instance = new AtyManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            // The activity leaves the stack even when it is already finishing; finish() is only
            // asked of one that is not.
            activityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public void finishAllActivity() {
        for (Activity activity : activityStack) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared after the loop, since removing inside the for-each would throw
        // ConcurrentModificationException.
        activityStack.clear();
    }

    /**
     * Leaves the app: every screen is closed and the process ends.
     */
    public void appExit(Context context) {
        finishAllActivity();
        // finish() only schedules the close; the process is killed without waiting for it.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
