package com.quaveria.higo.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter with an optional header view at position 0. Subclasses create and bind only
 * the data rows; onBind gets the row's position in the data list (the header not counted).
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;

    protected Context mContext;

    /**
     * setDatas copies into this list, so later changes to the caller's list are not shown until
     * setDatas is called again.
     */
    private final List<T> mDatas = new ArrayList<T>();

    private View mHeaderView;

    public BaseRecyclerAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * A null view removes the header. getItemViewType, getRealPosition and getItemCount all depend
     * on it.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyDataSetChanged();
    }

    /**
     * Replaces the data rows with the given items.
     */
    public void setDatas(List<T> datas) {
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView != null && position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header row always gets a Holder around the single header view. All other rows come
        // from the subclass with viewType TYPE_NORMAL.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new Holder(mHeaderView);
        }
        return onCreate(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        onBind(holder, getRealPosition(position), mDatas);
    }

    private int getRealPosition(int position) {
        // With a header, adapter position 3 is data row 2.
        return mHeaderView == null ? position : position - 1;
    }

    @Override
    public int getItemCount() {
        // One extra item for the header row.
        return mHeaderView == null ? mDatas.size() : mDatas.size() + 1;
    }

    public abstract RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType);

    /**
     * data is the adapter's whole row list; read the row with data.get(realPosition).
     */
    public abstract void onBind(RecyclerView.ViewHolder holder, int realPosition, List<T> data);

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }
}
