/*
 * Implements press-back-twice-to-exit. The first back press shows a toast and opens a two-second
 * window. A second press within that window clears cart entries, finishes all activities, clears
 * the image caches and exits the app. The window closes when a main-looper runnable resets the
 * flag and cancels the toast.
 */
package com.quaveria.higo.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Toast;

import com.quaveria.higo.R;
import com.quaveria.higo.cainiaowo.CartProvider;
import com.quaveria.higo.cainiaowo.ShoppingCart;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DoubleClickExitHelper {
    private Toast mBackToast;
    private Handler mHandler;
    /**
     * True only between a first back press and the end of the timeout.
     */
    private boolean isOnKeyBacking;
    private final Activity mActivity;
    private Runnable onBackTimeRunnable = new Runnable() {
        @Override
        public void run() {
            isOnKeyBacking = false;
            if (mBackToast != null) {
                mBackToast.cancel();
            }
        }
    };

    public DoubleClickExitHelper(Activity activity) {
        mActivity = activity;
        // Bound to the main looper, so the timeout runnable cancels the toast on the UI thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Returns true for the back key on either press, so the caller consumes it; any other key
     * returns false. The act parameter is used for the cart, and mActivity for the toast and the
     * exit.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event, Activity act) {
        boolean isExit = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isOnKeyBacking) {
                // Drops the pending timeout so it cannot run after exit starts.
                mHandler.removeCallbacks(onBackTimeRunnable);
                if (mBackToast != null) {
                    mBackToast.cancel();
                }
                CartProvider cp = new CartProvider(act);
                List<ShoppingCart> carts = cp.getAll();
                // Each entry returned by getAll is deleted one at a time.
                if (carts.size()!=0){
                    for (int i =0; i<carts.size();i++){
                        cp.delete(carts.get(i));
                    }
                }
                AtyManager.getAtyManager().finishAllActivity();
                ImageLoader.getInstance().clearDiscCache();
                ImageLoader.getInstance().clearMemoryCache();
                AtyManager.getAtyManager().appExit(mActivity);
                isExit = true;
            } else {
                isOnKeyBacking = true;
                // The toast is built once and reused on later first presses.
                if (mBackToast == null) {
                    mBackToast = Toast.makeText(mActivity, "再按一次退出"
                            + mActivity.getResources().getString(R.string.app_name), Toast.LENGTH_SHORT);
                }
                mBackToast.show();
                // After 2000 ms the window closes, and the next back press counts as a first press
                // again.
                mHandler.postDelayed(onBackTimeRunnable, 2000);
                isExit = true;
            }
        }
        return isExit;
    }
}
