package com.quaveria.higo.fragment;

import android.support.v4.app.Fragment;

import com.quaveria.higo.R;

/**
 * The won goods in five tabs, one page fragment each.
 */
public class FragGetgoodsPagers extends TabPagerFragment {

    @Override
    protected int getTitlesResId() {
        return R.array.get_goods;
    }

    @Override
    protected Fragment newPage(int position) {
        // Positions follow the order of R.array.get_goods. Position 0 and any unlisted value give
        // FragGetGoods0.
        switch (position) {
            case 1:
                return new FragGetGoods1();
            case 2:
                return new FragGetGoods2();
            case 3:
                return new FragGetGoods3();
            case 4:
                return new FragGetGoods4();
            default:
                return new FragGetGoods0();
        }
    }
}
