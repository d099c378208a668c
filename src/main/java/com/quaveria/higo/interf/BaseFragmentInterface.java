/*
 * Declares the view setup and data-loading callbacks that implementing screens provide.
 */
package com.quaveria.higo.interf;

import android.view.View;

/**
 * 界面操作接口
 */
public interface BaseFragmentInterface {

    public void initView(View view);

    public void initData();
}
