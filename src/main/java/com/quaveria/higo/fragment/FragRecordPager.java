package com.quaveria.higo.fragment;

import android.support.v4.app.Fragment;

import com.quaveria.higo.R;

/**
 * The purchase records in three tabs: all, running issues, revealed issues.
 */
public class FragRecordPager extends TabPagerFragment {

    @Override
    protected int getTitlesResId() {
        return R.array.records;
    }

    @Override
    protected Fragment newPage(int position) {
        // Positions follow the order of R.array.records. Position 0 and any unlisted value give
        // FragRecordAll.
        switch (position) {
            case 1:
                return new FragRecordRunning();
            case 2:
                return new FragRecordKnown();
            default:
                return new FragRecordAll();
        }
    }
}
