package com.quaveria.higo.cainiaowo;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter over one row layout: every row is inflated from layoutResId and filled by
 * convert(). datas is the very list given to the constructor.
 */
public abstract class BaseRecyclerAdapter<T, H extends BaseRViewHolder> extends RecyclerView.Adapter<BaseRViewHolder> {

    protected List<T> datas;

    private final LayoutInflater inflater;

    private final int layoutResId;

    private OnItemClickListener onItemClickListener;

    public BaseRecyclerAdapter(Context context, int layoutResId, List<T> datas) {
        this.inflater = LayoutInflater.from(context);
        this.layoutResId = layoutResId;
        this.datas = datas;
    }

    @Override
    public BaseRViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(layoutResId, parent, false);
        return new BaseRViewHolder(view);
    }

    /**
     * onCreateViewHolder always builds a plain BaseRViewHolder. H must therefore be
     * BaseRViewHolder itself, as in SimpleAdapter, or the subclass's convert gets a
     * ClassCastException.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseRViewHolder holder, final int position) {
        if (onItemClickListener != null) {
            // The listener is read at bind time, so one set later reaches a row only when it is
            // bound again. The position reported is the one the row was bound at.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(v, position);
                }
            });
        }
        convert((H) holder, getItem(position));
    }

    @Override
    public int getItemCount() {
        // Zero rows when the constructor was given null.
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    /**
     * Shows the given items. The caller may pass the adapter's own list back after changing it.
     */
    public void refData(List<T> list) {
        // When list is datas itself, clearing first would empty both, so only the refresh is done.
        if (list != datas) {
            datas.clear();
            datas.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * A tap on a row reports the row's view and position to the listener.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    protected abstract void convert(H viewHolder, T item);

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
