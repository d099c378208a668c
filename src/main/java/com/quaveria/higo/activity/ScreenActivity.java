/*
 * Splash screen that waits five seconds and then opens either the login screen or the main screen,
 * depending on a flag read from shared preferences. init asks isFirstEnter, posts one delayed
 * message to mHandler, and the handler starts the chosen activity and finishes this one.
 */
package com.quaveria.higo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.quaveria.higo.R;
import com.quaveria.higo.base.BaseActivity;

public class ScreenActivity extends BaseActivity {
    private static final String SHAREDPREFERENCES_NAME = "my_pref";
    private static final String KEY_GUIDE_ACTIVITY = "guide_activity";
    /**
     * Message codes for mHandler, matched against msg.what; they are not delays.
     */
    private static final int SWITCH_MAINACTIVITY = 1000;
    private static final int SWITCH_GUIDACTIVITY = 1001;

    @Override
    public int layoutResID() {
        return R.layout.activity_screen;
    }

    @Override
    public void findView() {

    }

    @Override
    public void init() {

        boolean mFirst = isFirstEnter(ScreenActivity.this, this.getClass().getName());
        // Either branch posts its message after 5000 ms, so the splash stays up for five seconds
        // before switching.
        if (mFirst) {
            mHandler.sendEmptyMessageDelayed(SWITCH_GUIDACTIVITY, 5000);
        } else {
            mHandler.sendEmptyMessageDelayed(SWITCH_MAINACTIVITY, 5000);
        }
    }

    @Override
    public void onClick(View v) {

    }
    @SuppressWarnings("deprecation")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case SWITCH_GUIDACTIVITY: {
                    Intent mIntent = new Intent();
                    mIntent.setClass(ScreenActivity.this, LoginActivity.class);
                    ScreenActivity.this.startActivity(mIntent);
                    // Finishing removes the splash from the back stack, so pressing back on the
                    // next screen does not return here.
                    ScreenActivity.this.finish();
                }
                break;
                case SWITCH_MAINACTIVITY: {

                    Intent mIntent = new Intent();
                    mIntent.setClass(ScreenActivity.this, MainActivity.class);
                    ScreenActivity.this.startActivity(mIntent);
                    ScreenActivity.this.finish();
                }
                break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };
    private boolean isFirstEnter(Context context, String className) {
        // A missing context or class name counts as a returning visit.
        if (context == null || className == null || "".equalsIgnoreCase(className))
            return false;
        String mResultStr = context.getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_WORLD_READABLE).getString(KEY_GUIDE_ACTIVITY, "");
        // The flag is stored as text, and only "false" in any case means not first. A missing key
        // reads as "", which yields true and routes to LoginActivity.
        if (mResultStr.equalsIgnoreCase("false"))
            return false;
        else
            return true;
    }

}
