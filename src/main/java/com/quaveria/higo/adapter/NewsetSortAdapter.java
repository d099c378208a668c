/*
 * Shows a fixed list of seven categories, each a text label with its icon drawn to the left of the
 * text. Labels and icons come from two parallel arrays indexed by position, and getCount follows
 * the label array.
 */
package com.quaveria.higo.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaveria.higo.R;
import com.quaveria.higo.base.BaseAdapter;
import com.quaveria.higo.utils.ViewHolder;

public class NewsetSortAdapter extends BaseAdapter<Object> {

    private TextView newset_sort_tv;

    /**
     * itemsName and draws must stay the same length, since getView indexes both with one position.
     */
    private String[] itemsName = {"全部分类", "手机数码", "电脑办公", "家用电器", "化妆个护", "钟表首饰", "其他商品"};

    private int[] draws = {R.drawable.newest_sort_0, R.drawable.newest_sort_1, R.drawable.newest_sort_2, R.drawable.newest_sort_3, R.drawable.newest_sort_4, R.drawable.newest_sort_5, R.drawable.newest_sort_6};

    public NewsetSortAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        return itemsName.length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_newset_sort, null);
        }

        // setCompoundDrawables uses the drawable's bounds as they stand, so they are first set to
        // its minimum size. Without setBounds, the icon has empty bounds and does not appear.
        Drawable drawable = mContext.getResources().getDrawable(draws[position]);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        newset_sort_tv = ViewHolder.get(convertView, R.id.newset_sort_tv);
        newset_sort_tv.setText(itemsName[position]);
        newset_sort_tv.setCompoundDrawables(drawable, null, null, null);

        return convertView;
    }

}
