package com.quaveria.higo.cainiaowo;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row holder that remembers every child view it has looked up, so each id is searched only once
 * per row.
 */
public class BaseRViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<View>();

    private final View convertView;

    public BaseRViewHolder(View itemView) {
        super(itemView);
        this.convertView = itemView;
    }

    public View getView(int viewId) {
        View view = views.get(viewId);
        // A null result is stored too, but reads as not cached, so a missing id is searched again
        // on every call.
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    public TextView getTextView(int viewId) {
        // Throws ClassCastException when the view with this id is not a TextView.
        return (TextView) getView(viewId);
    }

    public ImageView getImageView(int viewId) {
        return (ImageView) getView(viewId);
    }
}
