/*
 * Runs a three-page guide of splash images in a MyViewPager. Each page view is inflated once in
 * init and handed to the adapter, which adds and removes those same instances as pages come and
 * go. Tapping the last page stores true under "opened" in the private "opened" preferences, starts
 * MainActivity and finishes the guide.
 */
package com.quaveria.higo.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quaveria.higo.R;
import com.quaveria.higo.base.BaseActivity;
import com.quaveria.higo.utils.V;
import com.quaveria.higo.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {
	private Context context;
	private ImageView imageView;
	private List<View> views;
	private LayoutInflater inflater;
	private View item;
	private ImageView item_view;
	private ImageView[] imageViews;

	private MyViewPager guide_mViewPager;
	@Override
	public int layoutResID() {
		return R.layout.activity_guide;
	}

	@Override
	public void findView() {
		guide_mViewPager = (MyViewPager) V.f(this, R.id.guide_mViewPager);
	}

	@Override
	public void init() {
		context=this;
		inflater = LayoutInflater.from(context);
		views = new ArrayList<View>();
		int[] pics = {R.drawable.splash001, R.drawable.splash002, R.drawable.splash003};
		for (int pic : pics) {
			// Each image gets its own inflated item view; after the loop, item holds the last
			// page.
			item = inflater.inflate(R.layout.item_image, null);
			((ImageView) item.findViewById(R.id.item_view)).setImageResource(pic);
			views.add(item);
		}
		// 最后一页点击进入主页
		item.setOnClickListener(this);
		guide_mViewPager.setAdapter(new imageAdapter(views));
		guide_mViewPager.setOnPageChangeListener(new ImageListener());
	}
	

	/**
	 * 滑动监听类
	 *
	 */
	class ImageListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int arg0) {
			
		}
		
	}
	
	@Override
	public void onClick(View v) {
		// commit writes the flag synchronously, before MainActivity starts.
		getSharedPreferences("opened", MODE_PRIVATE).edit().putBoolean("opened", true).commit();
		startActivity(new Intent(context, MainActivity.class));
		finish();
	}
	/**
	 * viewpager 的适配器
	 *
	 */
	class imageAdapter extends PagerAdapter{
		
		private List<View> lists;

		public imageAdapter(List<View> lists) {
			super();
			this.lists = lists;
		}

		@Override
		public int getCount() {
			return lists.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// The adapter uses the page views themselves as keys, so an identity comparison is
			// enough.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removing the view on destroy lets the same instance be added again later when
			// instantiateItem is called for that position.
			container.removeView((View) object);
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = lists.get(position);
			item_view = (ImageView) view.findViewById(R.id.item_view);
			container.addView(view);
			return 	view;
		}
		
	}
}
