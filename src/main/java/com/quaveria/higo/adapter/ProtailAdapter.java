/*
 * RecyclerView adapter that lists users with name, region, IP, buy amount and avatar.
 * onCreateViewHolder inflates a row, and ProViewHolder looks up its views once. onBindViewHolder
 * then fills those views from the current list for each position. changeData swaps in a whole new
 * list and redraws every row.
 */
package com.quaveria.higo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaveria.higo.R;
import com.quaveria.higo.bean.UserListBean;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class ProtailAdapter extends RecyclerView.Adapter<ProtailAdapter.ProViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The constructor replaces this empty list with its argument, which may be null. getItemCount
     * counts a null list as zero rows.
     */
    private List<UserListBean.DataEntity.ListEntity> list = new ArrayList<UserListBean.DataEntity.ListEntity>();

    public ProtailAdapter(Context context, List<UserListBean.DataEntity.ListEntity> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    public void changeData(List<UserListBean.DataEntity.ListEntity> entity) {
        list = entity;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public void onBindViewHolder(ProViewHolder holder, int position) {
        String username = list.get(position).getUser_name();
        // A null or empty name is shown as empty text, so a recycled holder does not keep the
        // previous user's name.
        if (TextUtils.isEmpty(username)){
            holder.name_tx.setText("");
        }else {
            holder.name_tx.setText(username);
        }
        // Region, IP and buy amount are set as read, so each bind overwrites what the holder
        // showed before.
        holder.city_tx.setText(list.get(position).getRegion());
        holder.ip_tx.setText(list.get(position).getIp());
        holder.count_tx.setText(list.get(position).getBuy_money());
        // A BitmapUtils is created on every bind. The avatar path is the upload base plus the user
        // image name, so a null name gives a path ending in "null".
        BitmapUtils utils = new BitmapUtils(context);
        String url = "https://www.shop.example/Public/Uploads/" + list.get(position).getUser_img();
        utils.display(holder.user_img, url);
    }

    @Override
    public ProViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies RecyclerView layout params without
        // adding the view; RecyclerView attaches it itself.
        return new ProViewHolder(inflater.inflate(R.layout.item_prodetail_user, parent, false));
    }

    /**
     * Holds the six row views, found once when the row is inflated, so binding does no lookups.
     */
    class ProViewHolder extends RecyclerView.ViewHolder {
        private ImageView user_img;
        private TextView name_tx;
        private TextView city_tx;
        private TextView count_tx;
        private TextView time_tx;
        private TextView ip_tx;

        public ProViewHolder(View itemView) {
            super(itemView);
            user_img = (ImageView) itemView.findViewById(R.id.prouser_user_img);
            name_tx = (TextView) itemView.findViewById(R.id.prouser_name_tx);
            city_tx = (TextView) itemView.findViewById(R.id.prouser_city_tx);
            count_tx = (TextView) itemView.findViewById(R.id.prouser_count_tx);
            time_tx = (TextView) itemView.findViewById(R.id.prouser_time_tx);
            ip_tx = (TextView) itemView.findViewById(R.id.prouser_ip_tx);
        }
    }
}
