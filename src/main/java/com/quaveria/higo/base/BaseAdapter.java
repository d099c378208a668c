package com.quaveria.higo.base;

import android.content.Context;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for the list adapters. mList is created once and never replaced: setList copies the given
 * items into it, so anyone holding mList keeps seeing the adapter's data.
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {

    protected Context mContext;

    protected LayoutInflater mInflater;

    protected List<T> mList = new ArrayList<T>();

    public BaseAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the shown items with the given ones and redraws the list.
     */
    public void setList(List<T> list) {
        // When mList itself is passed, clearing is skipped: it would empty the source before the
        // copy.
        if (list != mList) {
            mList.clear();
            // Null clears the list.
            if (list != null) {
                mList.addAll(list);
            }
        }
        // Notifies even when the list passed is mList itself, so changes made to it directly are
        // redrawn.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across setList.
        return position;
    }
}
