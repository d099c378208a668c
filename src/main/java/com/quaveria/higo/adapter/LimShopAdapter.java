/*
 * Shows limited-purchase goods in a RecyclerView. Each row shows the price string, a total, a sold
 * count, a remaining count, a progress percentage and the first cover image, all worked out from
 * the item's price and surplus. Rows are inflated from item_limshop. The cart button sends the
 * image's drawable and on-screen position to a listener registered with SetViewHolderListener, and
 * does nothing until one is registered.
 */
package com.quaveria.higo.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quaveria.higo.R;
import com.quaveria.higo.bean.LimShopBean;
import com.quaveria.higo.utils.TransferTool;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * Holds the caller's list by reference, so changes the caller makes to it show up after the next
 * notify or rebind.
 */
public class LimShopAdapter extends RecyclerView.Adapter<LimShopAdapter.MyViewHolder> {
    private List<LimShopBean.DataEntity> list;
    private LayoutInflater inflater;
    private Context context;

    public LimShopAdapter(Context context, List<LimShopBean.DataEntity> list) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size directly, and an empty list shows no rows.
        return list.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {

        return new MyViewHolder(inflater.inflate(R.layout.item_limshop, parent, false));

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The integer price doubles as the total number of units, and the surplus is the number
        // left. With price 200 and surplus 50, the total shows 200, sold shows 150 and left shows
        // 50.
        int price = TransferTool.Strtoint(list.get(position).getGoods_price(), ".");
        int count = list.get(position).getSurplus();
        // Sold share as a percentage: (200 - 50) / (200 / 100.0) = 150 / 2.0 = 75.0, so the bar
        // shows 75. A price of 0 makes the divisor 0.0, which gives NaN or infinity instead of
        // throwing.
        Double pro = new Double((price - count) / (price / 100.0));
        holder.price_tx.setText(list.get(position).getGoods_price());
        holder.total_tx.setText(TransferTool.toString(price));
        holder.count_tx.setText(TransferTool.toString(price - count));
        holder.left_tx.setText(TransferTool.toString(count));
        //设置百分比
        holder.count_Pro.setProgress(pro.intValue());
        // A new BitmapUtils is created on every bind rather than shared across rows.
        BitmapUtils utils = new BitmapUtils(context);
        // Uses the first cover image name after the upload prefix. With no cover images the bare
        // prefix is requested.
        utils.display(holder.image_img, "https://www.mall.example/Public/Uploads/" + (list.get(position).getCover_img().isEmpty() ? "" : list.get(position).getCover_img().get(0)));
        holder.cart_imgbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image's window coordinates are written into the two-element array, x first
                // and then y, before being passed on with the drawable currently shown.
                if (holderListener != null) {
                    int starlocation[] = new int[2];
                    holder.image_img.getLocationInWindow(starlocation);
                    Drawable drawable = holder.image_img.getDrawable();
                    holderListener.SetOnClick(drawable, starlocation);
                }
            }
        });
    }

    /**
     * Looks up the row's views once, when the holder is created, so binding only has to set their
     * values.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView image_img;
        private TextView price_tx;
        private ProgressBar count_Pro;
        private TextView count_tx;
        private TextView left_tx;
        private TextView total_tx;
        private ImageButton shop_imgbt;
        private ImageButton cart_imgbt;

        public MyViewHolder(View itemView) {
            super(itemView);
            //初始化View
            image_img = (ImageView) itemView.findViewById(R.id.itemhome_image_img);
            price_tx = (TextView) itemView.findViewById(R.id.itemhome_price_tx);
            count_Pro = (ProgressBar) itemView.findViewById(R.id.itemhome_count_Pro);
            count_tx = (TextView) itemView.findViewById(R.id.itemhome_count_tx);
            left_tx = (TextView) itemView.findViewById(R.id.itemhome_left_tx);
            total_tx = (TextView) itemView.findViewById(R.id.itemhome_total_tx);
            shop_imgbt = (ImageButton) itemView.findViewById(R.id.itemhome_shop_imgbt);
            cart_imgbt = (ImageButton) itemView.findViewById(R.id.itemhome_cart_imgbt);
        }
    }

    /**
     * Callback that receives the row image's drawable and its window position when the cart button
     * is tapped.
     */
    public interface SetHolderListener {
        void SetOnClick(Drawable drawable, int[] startLocation);
    }

    private SetHolderListener holderListener;

    public void SetViewHolderListener(SetHolderListener holderListener) {
        this.holderListener = holderListener;
    }

}
