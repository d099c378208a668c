/*
 * Shows a list of integers, one per RecyclerView row, as text in item_prodetail_number. changeData
 * swaps in a new list and redraws every row.
 */
package com.quaveria.higo.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaveria.higo.R;

import java.util.ArrayList;

public class WinningNoAdapter extends RecyclerView.Adapter<WinningNoAdapter.MyViewHolder>{
    private Activity act;
    private LayoutInflater inflater;
    private ArrayList<Integer> datas;

    public WinningNoAdapter( Activity act,ArrayList<Integer> datas) {
        this.act = act;
        this.datas=datas;
        inflater=LayoutInflater.from(act);
    }
    public void changeData( ArrayList<Integer> datas) {
        // The new list replaces the old reference without copying, and notifyDataSetChanged then
        // rebinds every visible row from it.
        this.datas=datas;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        // The list must not be null.
        return datas.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Concatenating with an empty string turns the Integer into text; passing the int itself
        // to setText would make it be read as a string resource id.
        holder.mTextView.setText(""+datas.get(position));
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(inflater.inflate(R.layout.item_prodetail_number,parent,false));
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        TextView mTextView;
        public MyViewHolder(View itemView) {
            super(itemView);
            mTextView= (TextView) itemView.findViewById(R.id.item_number_tx);
        }
    }
}
