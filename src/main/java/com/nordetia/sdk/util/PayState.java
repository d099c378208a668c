/*
 * Holds the payment in progress in static fields shared across the SDK, and reset clears the
 * callback and the activity and sets paying back to false.
 */
package com.nordetia.sdk.util;

import android.app.Activity;

import com.nordetia.sdk.activity.HandlerCallback;

public class PayState {
    public static boolean paying = false;
    public static HandlerCallback callback;
    public static Activity activity;

    public static void reset() {
        callback = null;
        activity = null;
        paying = false;
    }

}
