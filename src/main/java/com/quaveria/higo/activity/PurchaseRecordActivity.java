/*
 * Shows the purchase record screen by placing one FragRecordPager in the record_content frame
 * under a title bar whose right text is hidden. The title's back control finishes the screen, and
 * when the caller passed type 1 it first starts MainActivity.
 */
package com.quaveria.higo.activity;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveria.higo.R;
import com.quaveria.higo.base.BaseActivity;
import com.quaveria.higo.fragment.FragRecordPager;
import com.quaveria.higo.utils.V;

public class PurchaseRecordActivity extends BaseActivity {
    private TextView base_right_tv;
    private FragRecordPager fragments;
    private int type;
    private LinearLayout base_left_iv;
    private TextView base_title_tv;
    private FrameLayout record_content;

    @Override
    public int layoutResID() {
        return R.layout.activity_purchase_record;
    }


    @Override
    public void findView() {
        findTitleIds();
        record_content = (FrameLayout) V.f(this, R.id.record_content);
    }

    private void findTitleIds() {
        base_left_iv = (LinearLayout) V.f(this, R.id.base_left_iv);
        base_title_tv = (TextView) V.f(this, R.id.base_title_tv);
        base_right_tv = (TextView) V.f(this, R.id.base_right_tv);
        base_title_tv.setText("夺宝记录");
        base_right_tv.setVisibility(View.GONE);
    }


    @Override
    public void init() {
        base_left_iv.setOnClickListener(this);

        // 首先加载第一个Fragment
        fragments = new FragRecordPager();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace swaps out whatever sits in record_content, and commit schedules the change
        // instead of running it at once.
        ft.replace(R.id.record_content, fragments);
        ft.commit();
        // type defaults to 0 when the extra is absent, so only callers that pass 1 get the jump to
        // MainActivity.
        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_left_iv:
                if (type == 1)//type 为 1 时返回时跳转到MainActivity
                    startActivity(new Intent(PurchaseRecordActivity.this, MainActivity.class));
                // finish runs in both cases, so this screen is closed even after MainActivity is
                // started.
                finish();
                break;
        }
    }
}
