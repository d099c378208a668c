/*
 * Base screen for the app's activities. onCreate registers the activity with AtyManager, sets the
 * layout from layoutResID(), then calls findView() and init() in that order, so a subclass
 * supplies those three hooks and can count on its views being found before init runs. The class
 * also reuses one Toast for short messages and tracks a single loading dialog in mProgressDialog,
 * replacing any earlier one.
 */
package com.quaveria.higo.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.quaveria.higo.R;
import com.quaveria.higo.utils.AtyManager;

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * toast提示信息类
     */
    private Toast mToast;

    private Dialog mProgressDialog;

    /**
     * Order matters here: findView must come after setContentView so its lookups see the inflated
     * layout, and init comes after findView so data can be put into views that are already found.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AtyManager.getAtyManager().addActivity(this);
        setContentView(layoutResID());
        findView();
        init();
    }

    /**
     * 获取布局文件id方法
     *
     * @return 布局文件id
     */
    public abstract int layoutResID();

    /**
     * 初始化页面控件方法
     */
    public abstract void findView();

    /**
     * 初始化页面数据
     */
    public abstract void init();


    public void showToast(String msg) {
        // The toast is created once with empty text and then reused, so each new message replaces
        // the visible text instead of queueing a second toast behind the first.
        if (mToast == null) {
            mToast = Toast.makeText(BaseActivity.this, "", Toast.LENGTH_SHORT);
        }
        mToast.setText(msg);
        mToast.show();
    }

    public void showToast(int resId) {
        this.showToast(getString(resId));
    }

    // 显示加载提示信息
    public void showLoadingView(boolean cancelable) {
        // Any dialog that is still open is dismissed before a new one is created, so an earlier
        // dialog is not left on screen once mProgressDialog points to the new one.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = new Dialog(this, R.style.theme_dialog_alert);
        mProgressDialog.setContentView(R.layout.window_layout);
        mProgressDialog.setCancelable(cancelable);
        mProgressDialog.show();
    }

    // 移除加载提示信息
    public void hideLoadingView() {
        // Expects showLoadingView to have run at least once, because mProgressDialog stays null
        // until then.
        mProgressDialog.dismiss();
    }

}
