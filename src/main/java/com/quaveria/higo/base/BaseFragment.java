package com.quaveria.higo.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

/**
 * Base for the fragment pages, the twin of BaseActivity: subclasses inflate mView in
 * onCreateView, then findView() looks up controls and init() sets up the data, each time a view
 * has been created.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Set in onAttach to the host activity; showToast and subclasses use it as their Context.
     */
    protected Context mContext;

    protected View mView;

    /**
     * Set when the fragment is attached, so it can already be used inside onCreateView.
     */
    protected LayoutInflater mInflater;

    private Toast mToast;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
        mInflater = LayoutInflater.from(activity);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // findView runs before init, so init can rely on the controls already looked up. Both run
        // again each time the view is recreated, for example when the fragment returns from the
        // back stack.
        findView();
        init();
    }

    /**
     * 初始化页面控件方法
     */
    public abstract void findView();

    /**
     * 初始化页面数据
     */
    public abstract void init();

    /**
     * One Toast is reused, so a new message replaces the one on screen.
     */
    public void showToast(String msg) {
        if (mToast == null) {
            // Created on first use with empty text; the real message is set just below.
            mToast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);
        }
        mToast.setText(msg);
        mToast.show();
    }
}
