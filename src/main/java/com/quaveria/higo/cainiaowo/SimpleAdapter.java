package com.quaveria.higo.cainiaowo;

import android.content.Context;

import java.util.List;

/**
 * BaseRecyclerAdapter whose rows use the plain BaseRViewHolder.
 */
public abstract class SimpleAdapter<T> extends BaseRecyclerAdapter<T, BaseRViewHolder> {

    /**
     * H is BaseRViewHolder, so the cast before convert always holds.
     */
    public SimpleAdapter(Context context, int layoutResId, List<T> datas) {
        super(context, layoutResId, datas);
    }
}
