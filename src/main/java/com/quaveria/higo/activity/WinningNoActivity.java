/*
 * Shows a list of integers passed in the "datas" intent extra as a four-column vertical staggered
 * grid, with a back button that closes the screen.
 */
package com.quaveria.higo.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.quaveria.higo.R;
import com.quaveria.higo.adapter.WinningNoAdapter;
import com.quaveria.higo.base.BaseActivity;

import java.util.ArrayList;

public class WinningNoActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private LinearLayout back;
    private WinningNoAdapter adapter;
    private ArrayList<Integer> datas;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
        }
    }

    @Override
    public int layoutResID() {
        return R.layout.activity_winning_no;
    }

    @Override
    public void findView() {
        recyclerView = (RecyclerView) findViewById(R.id.winning_no_recycler);
        back = (LinearLayout) findViewById(R.id.back_btn);
    }

    @Override
    public void init() {
        // The list comes only from the starting intent; if the extra is absent, datas is null and
        // is handed to the adapter as it is.
        datas = getIntent().getIntegerArrayListExtra("datas");
        back.setOnClickListener(this);
        adapter = new WinningNoAdapter(this, datas);
        // Four spans, so each row holds four numbers in order.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
    }
}
