/*
 * Hosts the app's five bottom tabs in a paging container. init builds the cart badge from the
 * stored cart and creates one fragment per tab in a fixed order. BgChange is where a tab is
 * highlighted and the pager is moved to it, so tab index 0 to 4 must match the order of listfreg.
 * Taps on the tab bar, swipes reported by the page listener, shortcuts from the home fragment and
 * tab numbers in new intents all go through BgChange. The badge is a static field passed to the
 * all-goods and cart fragments, and the back key goes to a double-press exit helper.
 */
package com.quaveria.higo.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveria.higo.R;
import com.quaveria.higo.base.BaseActivity;
import com.quaveria.higo.cainiaowo.CartProvider;
import com.quaveria.higo.cainiaowo.ShoppingCart;
import com.quaveria.higo.fragment.FragAllGoods_z;
import com.quaveria.higo.fragment.FragHomePage;
import com.quaveria.higo.fragment.FragMyPurchase;
import com.quaveria.higo.fragment.FragShoppingBar2;
import com.quaveria.higo.fragment.FragZuixinjiexiao;
import com.quaveria.higo.utils.DoubleClickExitHelper;
import com.quaveria.higo.utils.V;
import com.quaveria.higo.view.BadgeView;
import com.quaveria.higo.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener,
		FragHomePage.SetClickListener {

	private MyViewPager main_vPager;
	/**
	 * Set in init and used by BgChange to read colours, so BgChange must not run before init.
	 */
	private Context mContext;

	private LinearLayout main_main_lay;
	private LinearLayout main_allgoods_lay;
	private LinearLayout main_newest_lay;
	private LinearLayout main_cart_lay;
	private LinearLayout main_my_lay;
	/**
	 * Same view as main_cart_lay, kept as a separate field because it is the anchor the badge is
	 * attached to.
	 */
	private LinearLayout layout;
	/**
	 * Pages in tab order: 0 home, 1 all goods, 2 FragZuixinjiexiao, 3 cart, 4 FragMyPurchase;
	 * MyPagerAdapter serves these same instances.
	 */
	private ArrayList<Fragment> listfreg;

	private FragHomePage fragHomePage;
	private FragAllGoods_z fragAllShops;
	private FragZuixinjiexiao fragNewsAnnounced;
	private FragShoppingBar2 fragShoppingBar;
	private FragMyPurchase fragMyPurchase;

	private ImageView mian_main_img;
	private ImageView mian_my_img;
	private ImageView mian_cart_img;
	private ImageView mian_allgoods_img;
	private ImageView mian_newest_img;

	private TextView mian_main_tx;
	private TextView mian_my_tx;
	private TextView mian_newest_tx;
	private TextView mian_allgoods_tx;
	private TextView mian_cart_tx;

	/**
	 * Overwritten by each new intent's "tag" extra, which picks the tab to show.
	 */
	private int tag = 10;

	private DoubleClickExitHelper mDoubleClickExit;

	private ProgressDialog pd;

	// Badge 按钮
	public static BadgeView badgeView;

	private List<ShoppingCart> carts;
	private CartProvider cartProvider;

	@Override
	public void findView() {
		main_vPager = (MyViewPager) findViewById(R.id.main_vPager);
		layout = (LinearLayout) V.f(MainActivity.this, R.id.main_cart_lay);
		mian_main_img = (ImageView) findViewById(R.id.mian_main_img);
		mian_my_img = (ImageView) findViewById(R.id.mian_my_img);
		mian_cart_img = (ImageView) findViewById(R.id.mian_cart_img);
		mian_allgoods_img = (ImageView) findViewById(R.id.mian_allgoods_img);
		mian_newest_img = (ImageView) findViewById(R.id.mian_newest_img);

		mian_main_tx = (TextView) findViewById(R.id.mian_main_tx);
		mian_my_tx = (TextView) findViewById(R.id.mian_my_tx);
		mian_newest_tx = (TextView) findViewById(R.id.mian_newest_tx);
		mian_allgoods_tx = (TextView) findViewById(R.id.mian_allgoods_tx);
		mian_cart_tx = (TextView) findViewById(R.id.mian_cart_tx);
		main_main_lay = (LinearLayout) findViewById(R.id.main_main_lay);
		main_allgoods_lay = (LinearLayout) findViewById(R.id.main_allgoods_lay);
		main_newest_lay = (LinearLayout) findViewById(R.id.main_newest_lay);
		main_cart_lay = (LinearLayout) findViewById(R.id.main_cart_lay);
		main_my_lay = (LinearLayout) findViewById(R.id.main_my_lay);

		main_main_lay.setOnClickListener(this);
		main_allgoods_lay.setOnClickListener(this);
		main_newest_lay.setOnClickListener(this);
		main_cart_lay.setOnClickListener(this);
		main_my_lay.setOnClickListener(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A missing extra reads as 11, and an unknown value such as 7 falls into default, so both
		// land on the home tab.
		tag = intent.getIntExtra("tag", 11);
		switch (tag) {
		case 0:
			BgChange(0);
			break;
		case 1:
			BgChange(1);
			break;
		case 2:
			BgChange(2);
			break;
		case 3:
			BgChange(3);
			break;
		case 4:
			BgChange(4);
			break;
		default:
			BgChange(0);
			break;

		}
	}

	@Override
	public void init() {

		mContext = this;
		cartProvider = new CartProvider(this);
		// The cart is read only here, so the starting badge count is the number of stored cart
		// entries at creation time; a null list shows 0.
		carts = cartProvider.getAll();

		// The badge is attached to the cart tab's layout and given a 30, 0 margin before it is
		// shown.
		badgeView = new BadgeView(mContext, layout);
		badgeView.setBadgeMargin(30, 0);
		if (carts != null) {
			badgeView.setBadgeCount(carts.size());
		} else {
			badgeView.setBadgeCount(0);
		}

		badgeView.show();
		mDoubleClickExit = new DoubleClickExitHelper(this);

		// 切换页面
		fragHomePage = new FragHomePage();

		// The all-goods and cart fragments receive the same badge instance that the tab bar shows.
		fragAllShops = new FragAllGoods_z(badgeView);
		fragNewsAnnounced = new FragZuixinjiexiao();
		fragShoppingBar = new FragShoppingBar2(badgeView);
		fragMyPurchase = new FragMyPurchase();

		listfreg = new ArrayList<Fragment>();
		listfreg.add(fragHomePage);
		listfreg.add(fragAllShops);
		listfreg.add(fragNewsAnnounced);
		listfreg.add(fragShoppingBar);
		listfreg.add(fragMyPurchase);

		// The adapter serves the prebuilt list, and the listener routes every page selection back
		// into BgChange.
		main_vPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
		main_vPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key is always given to the helper, and its return value decides whether the
			// key is consumed; other keys fall through to the default handling.
			return mDoubleClickExit.onKeyDown(keyCode, event, this);
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_main_lay:
			BgChange(0);
			break;
		case R.id.main_allgoods_lay:
			BgChange(1);
			break;
		case R.id.main_newest_lay:
			BgChange(2);
			break;
		case R.id.main_cart_lay:
			BgChange(3);
			break;
		case R.id.main_my_lay:
			BgChange(4);
			break;
		}
	}

	/**
	 * Highlights tab i with its selected icon and the red_title colour, resets the other four tabs
	 * to their plain icon and main_fregment colour, then shows page i. Each branch sets all five
	 * tabs, so the bar is correct whatever was selected before. An i outside 0 to 4 changes
	 * nothing. E.g. BgChange(3) shows cart_selectt in red and pages to the cart fragment.
	 */
	private void BgChange(int i) {

		if (i == 0) {
			mian_main_img.setImageResource(R.drawable.home_selected);
			mian_main_tx
					.setTextColor(mContext.getResources().getColor(
							R.color.red_title));
			mian_allgoods_img.setImageResource(R.drawable.allgoods);
			mian_allgoods_tx.setTextColor(mContext.getResources().getColor(
					R.color.main_fregment));
			mian_newest_img.setImageResource(R.drawable.newest);
			mian_newest_tx.setTextColor(mContext.getResources().getColor(
					R.color.main_fregment));
			mian_cart_img.setImageResource(R.drawable.cart);
			mian_cart_tx.setTextColor(mContext.getResources().getColor(
					R.color.main_fregment));
			mian_my_img.setImageResource(R.drawable.me);
			mian_my_tx.setTextColor(mContext.getResources().getColor(
					R.color.main_fregment));
			// When reached from onPageSelected, this requests the page that is already current.
			main_vPager.setCurrentItem(0);

		} else if (i == 1) {
			mian_main_img.setImageResource(R.drawable.home);
			mian_main_tx.setTextColor(mContext.getResources().getColor(
					R.color.main_fregment));
			mian_allgoods_img.setImageResource(R.drawable.allgoods_select);
			mian_allgoods_tx.setTextColor(mContext.getResources().getColor(
					R.color.red_title));
			mian_newest_img.setImageResource(R.drawable.newest);
			mian_newest_tx.setTextColor(mContext.getResources().getColor(
					R.color.main_fregment));
			mian_cart_img.setImageResource(R.drawable.cart);
			mian_cart_tx.setTextColor(mContext.getResources().getColor(
					R.color.main_fregment));
			mian_my_img.setImageResource(R.drawable.me);
			mian_my_tx.setTextColor(mContext.getResources().getColor(
					R.color.main_fregment));
			main_vPager.setCurrentItem(1);

		} else if (i == 2) {
			mian_main_img.setImageResource(R.drawable.home);
			mian_main_tx.setTextColor(mContext.getResources().getColor(
					R.color.main_fregment));
			mian_allgoods_img.setImageResource(R.drawable.allgoods);
			mian_allgoods_tx.setTextColor(mContext.getResources().getColor(
					R.color.main_fregment));
			mian_newest_img.setImageResource(R.drawable.newest_select);
			mian_newest_tx.setTextColor(mContext.getResources().getColor(
					R.color.red_title));
			mian_cart_img.setImageResource(R.drawable.cart);
			mian_cart_tx.setTextColor(mContext.getResources().getColor(
					R.color.main_fregment));
			mian_my_img.setImageResource(R.drawable.me);
			mian_my_tx.setTextColor(mContext.getResources().getColor(
					R.color.main_fregment));
			main_vPager.setCurrentItem(2);

		} else if (i == 3) {
			mian_main_img.setImageResource(R.drawable.home);
			mian_main_tx.setTextColor(mContext.getResources().getColor(
					R.color.main_fregment));
			mian_allgoods_img.setImageResource(R.drawable.allgoods);
			mian_allgoods_tx.setTextColor(mContext.getResources().getColor(
					R.color.main_fregment));
			mian_newest_img.setImageResource(R.drawable.newest);
			mian_newest_tx.setTextColor(mContext.getResources().getColor(
					R.color.main_fregment));
			mian_cart_img.setImageResource(R.drawable.cart_selectt);
			mian_cart_tx.setTextColor(mContext.getResources().getColor(
					R.color.red_title));
			mian_my_img.setImageResource(R.drawable.me);
			mian_my_tx.setTextColor(mContext.getResources().getColor(
					R.color.main_fregment));
			main_vPager.setCurrentItem(3);

		} else if (i == 4) {
			mian_main_img.setImageResource(R.drawable.home);
			mian_main_tx.setTextColor(mContext.getResources().getColor(
					R.color.main_fregment));
			mian_allgoods_img.setImageResource(R.drawable.allgoods);
			mian_allgoods_tx.setTextColor(mContext.getResources().getColor(
					R.color.main_fregment));
			mian_newest_img.setImageResource(R.drawable.newest);
			mian_newest_tx.setTextColor(mContext.getResources().getColor(
					R.color.main_fregment));
			mian_cart_img.setImageResource(R.drawable.cart);
			mian_cart_tx.setTextColor(mContext.getResources().getColor(
					R.color.main_fregment));
			mian_my_img.setImageResource(R.drawable.me_select);
			mian_my_tx.setTextColor(mContext.getResources().getColor(
					R.color.red_title));
			main_vPager.setCurrentItem(4);

		}
	}

	/**
	 * Returns the prebuilt fragments from listfreg by position instead of creating new ones, so
	 * the count is five and position n matches tab n.
	 */
	class MyPagerAdapter extends FragmentPagerAdapter {
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return listfreg.size();
		}

		@Override
		public Fragment getItem(int position) {
			return listfreg.get(position);
		}
	}

	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Swipes reach BgChange here, which keeps the tab bar in step with the visible page.
			BgChange(position);
		}
	}

	/**
	 * Sets one tab's icon and text colour from a drawable and a colour resource, the same two
	 * steps that each BgChange branch writes out for every tab.
	 */
	private void setDiffentBg(ImageView imgview, int imgRid, TextView textView,
			int tColor) {

		imgview.setImageResource(imgRid);

		textView.setTextColor(mContext.getResources().getColor(tColor));

	}

	@Override
	public int layoutResID() {
		return R.layout.activity_main;
	}

	/**
	 * The home fragment's shortcut to tab 2, FragZuixinjiexiao, going through BgChange so the bar
	 * and the page change together.
	 */
	@Override
	public void onNewClick() {
		BgChange(2);
	}

	@Override
	public void onNIClick() {
	}

	/**
	 * Shortcut to tab 4, FragMyPurchase.
	 */
	@Override
	public void onUser() {
		BgChange(4);
	}

	/**
	 * Shortcut to tab 1, the all-goods page.
	 */
	@Override
	public void onShopsClick() {
		BgChange(1);

	}
}
