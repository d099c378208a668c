/*
 * Binds a list of shared posts to RecyclerView rows, each showing a title, user name, formatted
 * share time, user portrait and up to three post images. onCreateViewHolder inflates item_shar and
 * MyViewHolder looks up the row's views once. onBindViewHolder fills them from the list entry at
 * that position and sets a row tap that opens SharDetailActivity with that entry attached. The
 * list is kept by reference, so the caller must notify the adapter after changing it.
 */
package com.quaveria.higo.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveria.higo.R;
import com.quaveria.higo.activity.SharDetailActivity;
import com.quaveria.higo.bean.ShowOrderEntity;
import com.quaveria.higo.utils.DateTimeTools;
import com.quaveria.higo.utils.EmptyUtil;
import com.quaveria.higo.view.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SharAdapter extends RecyclerView.Adapter<SharAdapter.MyViewHolder> {
    private LayoutInflater inflater;
    private  SetOnClickListeners clickListeners;
    /**
     * Held by reference, not copied; getItemCount and every bind read it directly, so it must not
     * be null.
     */
    private List<ShowOrderEntity> list;
    private Context context;
    public SharAdapter(Context context, List<ShowOrderEntity> list) {
        this.list=list;
        this.context=context;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.name_tx.setText(list.get(position).getShare_title());
        holder.user_tx.setText(list.get(position).getUser_name());
        // The share time goes through DateTimeTools.formatSeconds before display, so the raw value
        // is not shown.
        holder.time_tx.setText(DateTimeTools.formatSeconds(list.get(position).getShare_time()));
        String uid_head=list.get(position).getUid_portrait();
        // The stored portrait value is a file name appended to a fixed upload prefix to build the
        // full image address.
        ImageLoader.getInstance().displayImage("https://www.uploads.example/Public/Uploads/"+uid_head,holder.imageView);
        List<String> uri=list.get(position).getFace_img();
        // Only lists with exactly one, two or three entries change the image views; each branch
        // loads that many images in order into shar_img1 onward.
        if (!EmptyUtil.isEmpty(uri)){
            if (uri.size()==1){
                ImageLoader.getInstance().displayImage(uri.get(0),holder.shar_img1);
                // INVISIBLE rather than GONE keeps the unused slots' space, so the first image
                // stays in place and the row height does not change.
                holder.shar_img2.setVisibility(View.INVISIBLE);
                holder.shar_img3.setVisibility(View.INVISIBLE);
            }
            else if(uri.size()==2){
                ImageLoader.getInstance().displayImage(uri.get(0),holder.shar_img1);
                ImageLoader.getInstance().displayImage(uri.get(1),holder.shar_img2);
                holder.shar_img2.setVisibility(View.VISIBLE);
                holder.shar_img3.setVisibility(View.INVISIBLE);
            }
            else if(uri.size()==3){
                ImageLoader.getInstance().displayImage(uri.get(0),holder.shar_img1);
                ImageLoader.getInstance().displayImage(uri.get(1),holder.shar_img2);
                ImageLoader.getInstance().displayImage(uri.get(2),holder.shar_img3);
                holder.shar_img2.setVisibility(View.VISIBLE);
                holder.shar_img3.setVisibility(View.VISIBLE);
            }
        }

        // The listener is set again on every bind, so a recycled row always opens the entry it
        // currently shows; position is captured as final for the anonymous class.
        holder.item_shar_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, SharDetailActivity.class);
                ShowOrderEntity soe=list.get(position);
                // The whole entity is passed as an extra under the key sharEntity, which the
                // detail screen must read back under the same key.
                intent.putExtra("sharEntity",soe);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public SharAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(inflater.inflate(R.layout.item_shar, parent, false));
    }

    /**
     * Looks up each child view once when a row is inflated, so binds do not repeat findViewById.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout item_shar_lay;
        TextView user_tx;
        TextView name_tx;
        TextView time_tx;
        ImageView shar_img1;
        ImageView shar_img2;
        ImageView shar_img3;
        RoundImageView imageView;
        public MyViewHolder(View itemView) {
            super(itemView);
            item_shar_lay = (LinearLayout) itemView.findViewById(R.id.item_shar_lay);
            // The round image view is the one that shows the user portrait in onBindViewHolder.
            imageView=(RoundImageView)itemView.findViewById(R.id.itemshar_user_lay);
            user_tx=(TextView)itemView.findViewById(R.id.shar_user_tx);
            name_tx=(TextView)itemView.findViewById(R.id.shar_name_tx);
            time_tx=(TextView)itemView.findViewById(R.id.shar_time_tx);
            shar_img1=(ImageView)itemView.findViewById(R.id.shar_img1);
            shar_img2=(ImageView)itemView.findViewById(R.id.shar_img2);
            shar_img3=(ImageView)itemView.findViewById(R.id.shar_img3);
        }
    }
    public void HolderClickListener(SetOnClickListeners clickListeners){
        this.clickListeners=clickListeners;
    }
    public  interface SetOnClickListeners{
        void OnClick();
    }
}
