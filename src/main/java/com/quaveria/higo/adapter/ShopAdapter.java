/*
 * Shows seven placeholder rows in a RecyclerView, each inflated from item_shop. Binding sets
 * nothing, so every row appears exactly as the layout defines it.
 */
package com.quaveria.higo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaveria.higo.R;

public class ShopAdapter extends RecyclerView.Adapter<ShopAdapter.MyViewHolder> {

    private LayoutInflater inflater;
    private Context context;

    public ShopAdapter(Context context) {
       this.context=context;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // Fixed count: the list always has seven rows and is not backed by any data.
        return 7;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(inflater.inflate(R.layout.item_shop, parent, false));
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
