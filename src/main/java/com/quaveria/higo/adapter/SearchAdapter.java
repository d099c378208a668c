/*
 * Lists goods entries with their cover image, price, issue, opened count, remaining count and a
 * progress bar, and lets the user put an entry into the cart from its row. Data comes from the
 * constructor or from changeDatas, which swaps in a new list and refreshes the view. A tap on the
 * cart button stores the entry through CartProvider and then notifies the listener set with
 * setOnCartClickListener.
 */
package com.quaveria.higo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quaveria.higo.R;
import com.quaveria.higo.bean.ListEntity;
import com.quaveria.higo.cainiaowo.CartProvider;
import com.quaveria.higo.utils.TransferTool;
import com.quaveria.higo.utils.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.List;

public class SearchAdapter extends BaseAdapter {

	/**
	 * May be null; getCount then reports no rows.
	 */
	private List<ListEntity> data;
	private LayoutInflater inflater;
	private ImageView itemshop_image_img;
	private TextView itemshops_name_tx, itemshops_price_tx, itemshops_count_tx, itemshops_total_tx, itemshops_left_tx;
	private ProgressBar test_progressbar;
	private Activity act;
	private ListEntity entity;
	private ImageView itemshop_shop_imgbt;
	private CartProvider cartProvider;
    /**
     * Image views are stored by position; positions of 100 or more are not kept.
     */
    private ImageView[] ivs = new ImageView[100];
	/**
	 * Must be set through setOnCartClickListener before any cart tap, since the tap handler calls
	 * it without a null check.
	 */
	private OnCartClick2 click;
	
	public SearchAdapter(Activity act, List<ListEntity> data) {
		this.act = act;
		this.data = data;
		cartProvider = new CartProvider(act);
		inflater = LayoutInflater.from(act);
	}

	public interface OnCartClick2{
		void onCartClick(String goodsId, String expect, Serializable item);
	}

	/**
	 * Replaces the reference, not the contents, so the caller's list becomes the adapter's data.
	 */
	public void changeDatas(List<ListEntity> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A row is inflated once; a recycled convertView is bound again to this position.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_shops, null);
		}
			itemshop_image_img = ViewHolder.get(convertView, R.id.itemshop_image_img);
			itemshops_name_tx = ViewHolder.get(convertView, R.id.itemshops_name_tx);
			itemshops_price_tx = ViewHolder.get(convertView, R.id.itemshops_price_tx);
			itemshops_count_tx = ViewHolder.get(convertView, R.id.itemshops_count_tx);
			itemshops_total_tx = ViewHolder.get(convertView, R.id.itemshops_total_tx);
			itemshops_left_tx = ViewHolder.get(convertView, R.id.itemshops_left_tx);
			test_progressbar = ViewHolder.get(convertView, R.id.test_progressbar);
			itemshop_shop_imgbt = ViewHolder.get(convertView, R.id.itemshop_shop_imgbt);

			/** 设置itemimage */
			String uri = data.get(position).getCover_img().split("\\|")[0];
			ImageLoader.getInstance().displayImage("https://img.shop.example/Public/Uploads/" + uri, itemshop_image_img);

			/** 设置商品价格 */
			Double goods_price = data.get(position).getGoods_price();
			itemshops_price_tx.setText("" + goods_price);

			/** 设置商品名 */
			String goods_name = data.get(position).getGoods_name();
			itemshops_name_tx.setText("(第" + data.get(position).getExpect()+act.getResources().getString(R.string.expect) + ")" + goods_name);

			/** 设置商品总价 */
			String totals = TransferTool.getString("" + goods_price, ".");
			itemshops_total_tx.setText(totals);

			/** 设置商品已开 */
			int count_tx = data.get(position).getSurplus();
			itemshops_count_tx.setText(count_tx + "");

			/** 设置商品剩余 */
			int left_tx = TransferTool.Strtoint("" + goods_price, ".") - count_tx;
			itemshops_left_tx.setText(left_tx + "");

			/** 设置商品显示比例 */
			Double d = (count_tx / (TransferTool.Strtoint("" + goods_price, ".") / 100.00));
			// A share strictly between 0 and 1 is raised to 1 so a row with any sales still shows
			// a sliver; otherwise intValue truncates the value, and NaN becomes 0.
			if (d < 1 && d > 0) {
				test_progressbar.setProgress(1);
			} else {
				test_progressbar.setProgress(d.intValue());
			}

            if (position < ivs.length) {
                ivs[position] = itemshop_image_img;
            }
            itemshop_shop_imgbt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //添加到购物车
                    cartProvider.put(data.get(position));
                    click.onCartClick(data.get(position).getId(),data.get(position).getExpect(), data.get(position));
                }
            });

		return convertView;
	}

    public void setOnCartClickListener(OnCartClick2 click){
        this.click=click;
    }
}
