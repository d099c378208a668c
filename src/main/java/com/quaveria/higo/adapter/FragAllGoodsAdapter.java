/*
 * Binds goods entries to rows with the cover image, price, a title that includes the period
 * number, total, joined and remaining counts, a progress bar, and a cart button. The total comes
 * from TransferTool applied to the price text with "."; remaining is that total minus getSurplus,
 * and progress is getSurplus as a percentage of it. A cart click stores the entry in CartProvider,
 * then reports it to the OnCartClick listener. setOnCartClickListener must be called before any
 * click, because click is used without a null check.
 */
package com.quaveria.higo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quaveria.higo.R;
import com.quaveria.higo.base.BaseAdapter;
import com.quaveria.higo.bean.ListEntity;
import com.quaveria.higo.cainiaowo.CartProvider;
import com.quaveria.higo.utils.TransferTool;
import com.quaveria.higo.utils.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;

/**
 * 商品列表适配器
 */
public class FragAllGoodsAdapter extends BaseAdapter<ListEntity> {

	private ImageView itemshop_image_img;//商品图片
	private TextView itemshops_name_tx;//商品名称
	private TextView itemshops_price_tx;//商品价格
	private TextView itemshops_total_tx;//总需人次
	private TextView itemshops_count_tx;//已参与人次 
	private TextView itemshops_left_tx;//剩余人次
	private ProgressBar test_progressbar;//进度条
	private ImageView  itemshop_shop_imgbt ;//加入购物车按钮
	private Context context;
	private CartProvider cartProvider;
	/**
	 * The view fields hold the row bound last; findViews overwrites them on every getView call.
	 */
	private ListEntity entity;

	/**
	 * Keeps the image view bound for each position below 100.
	 */
	private ImageView[] ivs = new ImageView[100];
	private OnCartClick click;


	public FragAllGoodsAdapter(Context context) {
		super(context);
		this.context= context;
		cartProvider = new CartProvider(context);
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_shops, null);
		}
		findViews( convertView);
		//获取图片
		String uri = mList.get(position).getFace_img().isEmpty() ? "" : mList.get(position).getFace_img().get(0);
		ImageLoader.getInstance().displayImage("https://www.shop-server.example/Public/Uploads/"+uri, itemshop_image_img);
		//价格
		 Double goods_price=mList.get(position).getGoods_price();
		// The Double is turned into text as is, so a price of 100.0 shows as "100.0".
		itemshops_price_tx.setText(goods_price+"");
		//名称
		String goods_name = mList.get(position).getGoods_name();
		itemshops_name_tx.setText("(第"+mList.get(position).getExpect()+context.getResources().getString(R.string.expect)+")"+goods_name);
		//总需人次
		String totals = TransferTool.getString(goods_price+"", ".");
		itemshops_total_tx.setText(totals);
		//已参与人次	
		int count_tx = mList.get(position).getSurplus();
		itemshops_count_tx.setText(count_tx+"");
		//剩余人次
		int left_tx = TransferTool.Strtoint(goods_price+"", ".")-count_tx;
		itemshops_left_tx.setText(left_tx+"");	
		//进度条
		Double d = count_tx/(TransferTool.Strtoint(goods_price+"", ".")/100.0);

		// A share between 0 and 1 percent is raised to 1, so that any participation is visible.
		// For example, a surplus of 1 out of 200 gives 0.5, which is shown as 1.
		if(d<1&&d>0){
			test_progressbar.setProgress(1);
		}else{
			// Other values are cut to their integer part, so 25.9 shows as 25.
			test_progressbar.setProgress(d.intValue());
		}
		// The bound keeps positions of 100 and above from going past the end of the array; those
		// positions are not recorded.
		if (position < ivs.length) {
			ivs[position] = itemshop_image_img;
		}
		
		// The listener is set again on each bind, so a recycled row's button acts on its current
		// position rather than an old one.
		itemshop_shop_imgbt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The entry goes into the cart before the listener is told, so the listener sees a
				// cart that already holds it.
				cartProvider.put(mList.get(position));
				click.onCartClick(mList.get(position).getId(), mList.get(position).getExpect(), mList.get(position));
			}
		});
		return convertView;
	}
	/**
	 * 给组件赋值
	 * @param  convertView 
	 */
	private void findViews( View convertView) {
		//找组件
		itemshop_image_img = ViewHolder.get(convertView,
				R.id.itemshop_image_img);
		 itemshops_name_tx = ViewHolder.get(convertView,
				 R.id.itemshops_name_tx);
		 itemshops_price_tx = ViewHolder.get(convertView,
				 R.id.itemshops_price_tx);
		 itemshops_count_tx = ViewHolder.get(convertView,
				 R.id.itemshops_count_tx);
		 itemshops_total_tx = ViewHolder.get(convertView,
				 R.id.itemshops_total_tx);
		 itemshops_left_tx = ViewHolder.get(convertView,
				 R.id.itemshops_left_tx);
		 test_progressbar = ViewHolder.get(convertView,
				 R.id.test_progressbar);	
		 itemshop_shop_imgbt = ViewHolder.get(convertView,
				 R.id.itemshop_shop_imgbt);
	}

		/**
		 * Must be called before a cart button is clicked.
		 */
		public void setOnCartClickListener(OnCartClick click){
			this.click = click;
		}
		
		/**
		 * Receives the goods id, the period and the whole entry as a Serializable after each cart
		 * click.
		 */
		public interface OnCartClick{
			public void onCartClick(String goods_id,String expect,Serializable entity);
		}
}
