/*
 * ListView adapter for goods rows, each showing price, name, counts derived from the price string,
 * a progress bar and the first cover image. getView reuses a tagged row or inflates a new one,
 * then fills it from the bean entry at that position. Two optional callbacks are registered
 * through separate setters: tapping the image button reports the product image's drawable and
 * window position, and tapping the row fires a no-argument callback. Both callbacks are read at
 * click time, so they may be set after rows exist; while unset, taps do nothing.
 */
package com.quaveria.higo.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quaveria.higo.R;
import com.quaveria.higo.bean.ShopsBean;
import com.quaveria.higo.utils.TransferTool;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class ShopsAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<ShopsBean.DataEntity.ListEntity> bean;

    public ShopsAdapter(final Context context, List<ShopsBean.DataEntity.ListEntity> bean) {
        this.context = context;
        this.bean = bean;

        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The bean list must not be null; its size is the row count.
        return bean.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object or id is exposed, so callers work from row positions only.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder Holder;
        // Price and surplus are read once here and reused for the remaining count and the progress
        // value below.
        final String price = bean.get(position).getGoods_price();
        final int count = bean.get(position).getSurplus();

        // A row is reused only if it carries a ViewHolder tag; otherwise a fresh layout is
        // inflated and its views are looked up and stored in the tag.
        if (convertView == null || convertView.getTag() == null) {
            convertView = layoutInflater.inflate(R.layout.item_shops, null);
            Holder = new ViewHolder();
            Holder.shop_imgbt = (ImageView) convertView.findViewById(R.id.itemshop_shop_imgbt);
            Holder.imgview = (ImageView) convertView.findViewById(R.id.itemshop_image_img);
            Holder.itemshop_lay = (LinearLayout) convertView.findViewById(R.id.itemshop_lay);
            Holder.price_tx = (TextView) convertView.findViewById(R.id.itemshops_price_tx);
            Holder.name_tx = (TextView) convertView.findViewById(R.id.itemshops_name_tx);
            Holder.total_tx = (TextView) convertView.findViewById(R.id.itemshops_total_tx);
            Holder.left_tx = (TextView) convertView.findViewById(R.id.itemshops_left_tx);
            Holder.count_tx = (TextView) convertView.findViewById(R.id.itemshops_count_tx);
            Holder.test_progressbar = (ProgressBar) convertView.findViewById(R.id.test_progressbar);

            convertView.setTag(Holder);

        } else {
            Holder = (ViewHolder) convertView.getTag();
        }
        // The final copy lets the anonymous click listener capture the holder.
        final ViewHolder holder = Holder;
        Holder.shop_imgbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHolderClickListener != null) {
                    // getLocationInWindow fills the array with the x and y of the image's top-left
                    // corner in window coordinates, which the callback receives along with the
                    // image's current drawable.
                    int[] start_location = new int[2];
                    holder.imgview.getLocationInWindow(start_location);
                    Drawable drawable = holder.imgview.getDrawable();
                    mHolderClickListener.onHolderClick(drawable, start_location);
                }
            }
        });

        Holder.itemshop_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holderListener != null) {
                    holderListener.onSetHolderClick();
                }
            }
        });


        Holder.price_tx.setText(bean.get(position).getGoods_price());
        Holder.name_tx.setText(bean.get(position).getGoods_name());
        Holder.total_tx.setText(TransferTool.getString(bean.get(position).getGoods_price(), "."));
        Holder.count_tx.setText(TransferTool.toString(count));

        // The remaining count is the integer TransferTool.Strtoint gets from the price minus the
        // surplus; for example, if it yields 100 and the surplus is 30, the row shows 70.
        Holder.left_tx.setText(TransferTool.toString(TransferTool.Strtoint(price, ".") - count));
        // percentage: count measured against one hundredth of the price
        Double d = count / (TransferTool.Strtoint(price, ".") / 100.0);
        // Worked example: 200 and a surplus of 50 give 50 / 2.0 = 25.0, so progress is 25. A zero
        // from Strtoint makes the divisor 0.0, which gives Infinity (intValue becomes
        // Integer.MAX_VALUE) or, with a zero surplus, NaN (intValue becomes 0). ProgressBar clamps
        // the value into its range.
        Holder.test_progressbar.setProgress(d.intValue());
        BitmapUtils tUtil = new BitmapUtils(context);
        // Only the first face image is used; an empty list shows none.
        tUtil.display(holder.imgview,"https://www.uploads.example/Public/Uploads/"+(bean.get(position).getFace_img().isEmpty() ? "" : bean.get(position).getFace_img().get(0)));
        return convertView;
    }

    class ViewHolder {
        ImageView shop_imgbt;
        ImageView imgview;
        LinearLayout itemshop_lay;
        TextView price_tx;
        TextView name_tx;
        TextView total_tx;
        TextView left_tx;
        TextView count_tx;
        ProgressBar test_progressbar;
    }

    /**
     * Fired by the image button with the product image's drawable and its window position as [x,
     * y].
     */
    public interface HolderClickListener {
        void onHolderClick(Drawable drawable, int[] start_location);
    }

    private HolderClickListener mHolderClickListener;

    public void SetOnSetHolderClickListener(HolderClickListener holderClickListener) {
        this.mHolderClickListener = holderClickListener;
    }

    /**
     * Fired by a tap anywhere on the row layout; it carries no row data.
     */
    public interface HolderListener {
        void onSetHolderClick();
    }

    private HolderListener holderListener;

    public void SetOnHolderClickListener(HolderListener holderListener) {
        this.holderListener = holderListener;
    }


}
