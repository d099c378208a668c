/*
 * Shows the locally stored shopping cart and switches between a checkout layout and a delete
 * layout from the title bar's right button. onStart reloads every cart from CartProvider and
 * builds a new CartAdapter. The adapter is handed the select-all box, total text, checkout row,
 * count text, empty image and badge. The button's tag holds ACTION_EDIT or ACTION_COMPLETE, and
 * onClick toggles on it. The badge comes from the constructor or, after a no-argument
 * construction, from MainActivity's static badge.
 */
package com.quaveria.higo.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quaveria.higo.R;
import com.quaveria.higo.activity.MainActivity;
import com.quaveria.higo.base.BaseFragment;
import com.quaveria.higo.cainiaowo.CTitleBar;
import com.quaveria.higo.cainiaowo.CartAdapter;
import com.quaveria.higo.cainiaowo.CartProvider;
import com.quaveria.higo.cainiaowo.DividerItemDecoration;
import com.quaveria.higo.cainiaowo.ShoppingCart;
import com.quaveria.higo.net.OApi;
import com.quaveria.higo.utils.EmptyUtil;
import com.quaveria.higo.utils.V;
import com.quaveria.higo.view.BadgeView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FragShoppingBar2 extends BaseFragment implements View.OnClickListener {
	private CTitleBar titleView;
	private RecyclerView recyclerView;
	private CartAdapter mAdapter;
	public static final int ACTION_EDIT = 1;// 头部栏编辑时的状态
	public static final int ACTION_COMPLETE = 2;// 头部栏编辑完成时的状态
	private LinearLayout total_price_lay;
	private LinearLayout complete_lay;
	private LinearLayout delete_lay;
	private TextView goods_counts;
	private CheckBox mCheckBox;
	private CartProvider cartProvider;
	private List<ShoppingCart> carts;
	private TextView text_total;
	private ImageView cfragshop_null;
	/**
	 * May be null until init replaces a null with MainActivity.badgeView.
	 */
	private BadgeView badgeView;

	public FragShoppingBar2(BadgeView badgeView) {
		this.badgeView = badgeView;
	}

	/**
	 * 系统重建页面时使用；角标在 init 中取 MainActivity 的
	 */
	public FragShoppingBar2() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.frag_shopping_bar2, container, false);
		return mView;
	}

	/**
	 * Runs before onStart, so on first creation carts and mAdapter are still unset. On a later
	 * recreation they hold the previous showData load. When OApi.isPaySuccess is 1, the same
	 * delCart the delete button uses is run.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (!EmptyUtil.isEmpty(carts)) {
			mAdapter.refData(carts);
		}
		if(OApi.isPaySuccess==1 && mAdapter != null){
			mAdapter.delCart();
		}
	}

	@Override
	public void findView() {
		titleView = (CTitleBar) V.f(mView, R.id.cfragshop_titleView);
		recyclerView = (RecyclerView) V.f(mView, R.id.cfragshop_RecyclerView);
		total_price_lay = (LinearLayout) V.f(mView, R.id.total_price_lay);
		complete_lay = (LinearLayout) V.f(mView, R.id.complete_lay);
		delete_lay = (LinearLayout) V.f(mView, R.id.delete_lay);
		mCheckBox = (CheckBox) V.f(mView, R.id.checkbox_all);
		text_total = (TextView) V.f(mView, R.id.text_total);
		goods_counts = (TextView) V.f(mView, R.id.goods_counts);
		cfragshop_null = (ImageView) V.f(mView, R.id.cfragshop_null);
	}

	@Override
	public void init() {
		cartProvider = new CartProvider(mContext);
		if (badgeView == null) {
			badgeView = MainActivity.badgeView;
		}
		changeTitleBar();
		delete_lay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 角标随删除的选中商品减少，同垃圾桶删除
				for (int i = 0; i < mAdapter.getItemCount(); i++) {
					// Stops at zero, so the badge never goes below it. Example: a badge of 2 with
					// three checked items goes 2, 1, 0 and then the third item is skipped.
					if (mAdapter.getItem(i).isChecked() && badgeView.getBadgeCount() != 0) {
						badgeView.decrement(1);
					}
				}
				mAdapter.delCart();
			}
		});
		
	}

	/**
	 * Every start rebuilds the adapter from stored carts, so cart changes made elsewhere show up
	 * on return.
	 */
	@Override
	public void onStart() {
		super.onStart();
		// 获取数据库数据
		showData();
	}

	/**
	 * 请求购物车会话接口，返回结果只做解析
	 */
	private void getCarts() {
		HttpUtils utils = new HttpUtils();
		utils.send(HttpMethod.GET,"https://api.example/index.php/admin/Public/sess", new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				String result = response.result;
				try {
					new JSONObject(result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	

	/**
	 * Needs showData to have run, because mAdapter is created there. The same holds for refresh.
	 */
	public void delAllCart() {
		mAdapter.delAllCart();
	}

	/**
	 * 更新数据
	 */
	public void refresh() {
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 显示数据
	 */
	private void showData() {
		// Replaces any previous adapter with one built from the full stored cart.
		carts = cartProvider.getAll();
		mAdapter = new CartAdapter(mContext, carts, mCheckBox, text_total,
				complete_lay, goods_counts, cfragshop_null, badgeView);
		recyclerView.setAdapter(mAdapter);
		recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
		recyclerView.addItemDecoration(new DividerItemDecoration(mContext,
				DividerItemDecoration.VERTICAL_LIST));
	}

	// 改变头部栏标题
	private void changeTitleBar() {
		// The bar starts in checkout mode, labelled edit and tagged ACTION_EDIT, with this
		// fragment handling taps.
		titleView.getRightButton().setVisibility(View.VISIBLE);
		titleView.setRightButtonText("编辑");
		titleView.getRightButton().setOnClickListener(this);
		titleView.getRightButton().setTag(ACTION_EDIT);
	}

	// 点击了编辑
	private void showDelControl() {
		// The total becomes INVISIBLE, keeping its space, while the checkout row is GONE. All
		// items are unchecked, and the ACTION_COMPLETE tag makes the next tap call hideDelControl.
		titleView.getRightButton().setText("完成");
		total_price_lay.setVisibility(View.INVISIBLE);
		complete_lay.setVisibility(View.GONE);
		delete_lay.setVisibility(View.VISIBLE);
		titleView.getRightButton().setTag(ACTION_COMPLETE);
		mAdapter.checkAll_None(false);
		mCheckBox.setChecked(false);
		mAdapter.setTotalPriceView(text_total);
	}

	// 点击了完成
	private void hideDelControl() {
		// Rechecks every item, so leaving delete mode selects the whole cart for checkout.
		total_price_lay.setVisibility(View.VISIBLE);
		complete_lay.setVisibility(View.VISIBLE);
		delete_lay.setVisibility(View.GONE);
		titleView.setRightButtonText("编辑");
		titleView.getRightButton().setTag(ACTION_EDIT);
		mAdapter.checkAll_None(true);
		mAdapter.showTotalPrice();
		mCheckBox.setChecked(true);
	}

	@Override
	public void onClick(View v) {
		// The tag is set by changeTitleBar, showDelControl or hideDelControl, and the right button
		// is the only view given this listener.
		int action = (Integer) v.getTag();
		if (ACTION_EDIT == action) {
			showDelControl();
		} else if (ACTION_COMPLETE == action) {
			hideDelControl();
		}
	}

}
