/*
 * Shows a paged list of goods with a category dropdown, a sort dropdown, add-to-cart and a
 * fly-to-cart image animation. Every list request posts a JSON body whose "order" value is a
 * comma-separated string: a sort clause, 5, a category id (empty when no category is chosen), a
 * starting offset, and 5. Dropdown picks reset the paging fields, pull-up paging reads them to
 * build the next offset, and the response handlers write the shared entities list that the adapter
 * and item clicks both read. findView must run before init, and both before onStart, because later
 * steps use the views and screen size they store.
 */
package com.quaveria.higo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveria.higo.R;
import com.quaveria.higo.activity.MainActivity;
import com.quaveria.higo.activity.ProductDeTimeActivity;
import com.quaveria.higo.activity.SearchActivity;
import com.quaveria.higo.adapter.FragAllGoodsAdapter;
import com.quaveria.higo.adapter.FragAllGoodsAdapter.OnCartClick;
import com.quaveria.higo.base.BaseFragment;
import com.quaveria.higo.bean.GetAllGoodsBean_z;
import com.quaveria.higo.bean.ListEntity;
import com.quaveria.higo.utils.EmptyUtil;
import com.quaveria.higo.utils.RotateUtil;
import com.quaveria.higo.utils.V;
import com.quaveria.higo.utils.Values;
import com.quaveria.higo.view.BadgeView;
import com.quaveria.higo.view.MyListView.OnLoadMoreListener;
import com.quaveria.higo.view.MyListView.OnRefreshListener;
import com.quaveria.higo.view.SelectListView;
import com.quaveria.higo.view.SelectListView.OnSelectListener;
import com.quaveria.higo.view.TitleView;
import com.quaveria.higo.view.XListView;
import com.quaveria.higo.view.XListView.IXListViewListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class FragAllGoods_z extends BaseFragment implements OnClickListener,
		OnRefreshListener, OnLoadMoreListener,IXListViewListener {

	private LinearLayout goods_all, goods_new;

	private ImageView goods_img_all, goods_img_new, search;
	private TextView goods_tv_all, goods_tv_new;
	private XListView mListview;
	/**
	 * Which dropdown was opened last: 1 for categories, 2 for sort. The select listener reads it
	 * to decide how to treat the picked row.
	 */
	private int tabStatus = -1;
	/**
	 * Static so the static onAnimImage can reach it; findView assigns it, so the animation needs a
	 * created view first.
	 */
	private static ImageView piao;
	private LinearLayout layout;
	/**
	 * Screen size, stored in init and read by onAnimImage to aim the flying image.
	 */
	private static int height;
	private static int width;
	private String[] mSortList = { "最新", "价值(高到低)", "价值(低到高)" };
	/**
	 * Category labels for the first dropdown, with "全部分类" at index 0; the category request in
	 * getClassification() builds it.
	 */
	private String[] mAllGoods;

	private SelectListView mSelectListview;
	private List<ListEntity> entities;
	private FragAllGoodsAdapter mAdapter;
	private GetAllGoodsBean_z bean;
	private String all = "";
	private String news = "";
	/**
	 * Offset of the next page for id-descending paging; the first page starts at 0, so the next
	 * starts at 5.
	 */
	private int load = 5;
	/**
	 * Category id put into order strings; "0" stands for no category, and defaultLoad then sends
	 * an empty id field.
	 */
	private String class_id = "0";
	/**
	 * Offset of the next page for price-sorted paging; only a successful classificationLoad
	 * advances it.
	 */
	private int class_load = 5;
	private List<String> keys;
	/**
	 * Maps category title to category id so a dropdown text can be turned into class_id.
	 */
	private Map<String, String> map;
	/**
	 * Picks the pager: 0 runs defaultLoad, 1 runs classificationLoad.
	 */
	private int load_type = 0;
	private BadgeView badgeView;
	/**
	 * Price direction for paging: 0 means "goods_price desc", 1 means ascending "goods_price".
	 */
	private int idDesc = 0;
	private String high = "";
	private String low = "";
	private String items="";

	/**
	 * The host passes the cart badge here; the no-argument constructor leaves it null for init to
	 * fill in.
	 */
	public FragAllGoods_z(BadgeView badgeView) {
		this.badgeView = badgeView;
	}

	/**
	 * 系统重建页面时使用；角标在 init 中取 MainActivity 的
	 */
	public FragAllGoods_z() {
	}

	private TitleView fragshop_title;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.frag_all_goods_z, container, false);
		return mView;
	}

	@Override
	public void findView() {
		// The title is set up first because its right image slot is the search view fetched a few
		// lines below.
		initTitleView();
		goods_all = (LinearLayout) V.f(mView, R.id.goods_all);
		goods_new = (LinearLayout) V.f(mView, R.id.goods_new);
		goods_img_all = (ImageView) V.f(mView,
				R.id.goods_img_all);
		goods_img_new = (ImageView) V.f(mView,
				R.id.goods_img_new);
		goods_tv_all = (TextView) V.f(mView, R.id.goods_tv_all);
		goods_tv_new = (TextView) V.f(mView, R.id.goods_tv_new);
		// Taken from the activity, not from mView, because the cart layout belongs to the host
		// screen.
		layout = (LinearLayout) V.f(getActivity(),
				R.id.main_cart_lay);
		mSelectListview = (SelectListView) V.f(mView,
				R.id.secretary_selectlistview);
		goods_all.setOnClickListener(this);
		goods_new.setOnClickListener(this);
		mListview = (XListView) V.f(mView, R.id.secretary_lv);
		piao = (ImageView) V.f(mView, R.id.goods_piao);
		mListview.setPullLoadEnable(true);
		mListview.setPullRefreshEnable(true);
		mListview.setVerticalFadingEdgeEnabled(true);
		// Pull-down and pull-up gestures call onRefresh and onLoadMore on this fragment.
		mListview.setXListViewListener(this);
		search = (ImageView) V.f(mView, R.id.view_right_img);
		search.setVisibility(View.GONE);
	}

	private void initTitleView() {
		fragshop_title = (TitleView) V.f(mView,
				R.id.fragshops_title_z);
		fragshop_title.setTitleText("所有商品",mContext.getResources().getColor(R.color.home_text));
		fragshop_title.setTitleBack(mContext.getResources().getColor(R.color.white));
		fragshop_title.setRightImage(R.drawable.title_search_orange);
		fragshop_title.setOnRightClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(mContext,SearchActivity.class));
			}
		});
	}

	@Override
	public void init() {
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();
		// Covers a fragment rebuilt by the system through the no-argument constructor.
		if (badgeView == null) {
			badgeView = MainActivity.badgeView;
		}
		mSelectListview.setOnSelectListener(new OnSelectListener() {

			@Override
			public void onClick(String text, int position) {
				// Any pick restarts id paging at the second page offset, because the request made
				// here fetches the first 5.
				load = 5;
				switch (tabStatus) {
				case 1:
					goods_tv_all.setText(text + "▼");
					goods_tv_new.setText("最新▼");
					// A category change drops the current rows so the new request replaces them
					// rather than adding to them.
					if (entities != null) {
						entities.clear();
					}
					switch (position) {
					case 0:
						// Row 0 is "全部分类". Here class_id is set to "0" directly, and the "1000"
						// entry in map is not used.
						getClassification("id desc,5");
						load_type = 0;
						class_load = 5;
						class_id = "0";
						break;
					default:
						load_type = 0;
						// Example: with map {"Y"→"3"}, picking "Y" sets class_id "3" and requests
						// "id desc,5,3".
						class_id = map.get(text);
						class_load = 5;
						getClassification("id desc,5,"+class_id);
						break;
					}
					break;
				case 2:
					goods_tv_new.setText(text + "▼");
					switch (position) {
					case 0:
						if (entities != null) {
							entities.clear();
						}
						getClassification("id desc,5,"+class_id);
						class_load = 5;
						load_type = 0;
						break;
					case 1:
						// Price sorts request offset 0 and set load_type 1, so the next pull-up
						// goes to classificationLoad with class_load 5.
						getSort("goods_price desc,5,"+class_id+",0,5");
						class_load = 5;
						load_type =  1;
						idDesc = 0;
						break;
					case 2:
						getSort("goods_price,5,"+class_id+",0,5");
						
						class_load = 5;
						load_type = 1;
						idDesc = 1;
						break;
					default:
						break;
					}
					break;
				default:
					break;
				}
			}
		});
		mAdapter = new FragAllGoodsAdapter(mContext);
		mListview.setAdapter(mAdapter);
	}

	/**
	 * Posts a price-sorted order and replaces the adapter's rows with the returned list. If data
	 * has no "list" array, getJSONArray throws, the empty catch skips parsing, and the old rows
	 * stay.
	 */
	protected void getSort(String order) {
		JSONObject json = new JSONObject();
		try {
			json.put("path", "Home/Goods/index");
			json.put("order",order);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(json.toString(), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpUtils utils = new HttpUtils();
		utils.send(HttpMethod.POST,
				"https://www.mall.example/index.php/admin/Public/appGoods", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						showToast(msg);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						String result = responseInfo.result;

						Gson gson = new Gson();
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(result);
							jsonObject = jsonObject.getJSONObject("data");

							try {
								// throws when the response carries no list
								jsonObject.getJSONArray("list");
								// Parsed only after the raw check proves data.list exists.
								bean = gson.fromJson(result,
										GetAllGoodsBean_z.class);
								if (bean.getStatus().equals("1")) {
									entities = bean.getData().getList();
									if (!EmptyUtil.isEmpty(entities)) {
										mAdapter.setList(entities);
									}
								}
							} catch (Exception e) {
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		
	}

	/**
	 * Posts an id-ordered request for one category. On success it shows the returned list. When
	 * data.list is missing it resets the adapter with the current entities, which the tab 1 path
	 * has just cleared, and shows a no-data toast.
	 */
	protected void getClassification(String order) {
		JSONObject json = new JSONObject();
		try {
			json.put("path", "Home/Goods/index");
			json.put("order",order);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(json.toString(), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpUtils utils = new HttpUtils();
		utils.send(HttpMethod.POST,
				"https://www.mall.example/index.php/admin/Public/appGoods", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						showToast(msg);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						String result = responseInfo.result;

						Gson gson = new Gson();
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(result);
							jsonObject = jsonObject.getJSONObject("data");

							try {
								// throws when the response carries no list
								jsonObject.getJSONArray("list");
								bean = gson.fromJson(result,
										GetAllGoodsBean_z.class);
								if (bean.getStatus().equals("1")) {
									entities = bean.getData().getList();
									if (!EmptyUtil.isEmpty(entities)) {
										mAdapter.setList(entities);
									}
								}
							} catch (Exception e) {
								// Runs for any exception in the inner block, including a non-"1"
								// status only if getStatus returns null.
								mAdapter.setList(entities);
								showToast("此分类没有数据！");
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public void onStart() {
		super.onStart();
		// On return to the fragment the rows already loaded are reused, and only the first visit
		// fetches them.
		if (entities == null) {
			httpQueryAllGoods();
		} else {
			mAdapter.setList(entities);
		}

		// Both listeners are set again on each start, and each call replaces the one before.
		mAdapter.setOnCartClickListener(new OnCartClick() {

			@Override
			public void onCartClick(String id, String expect, Serializable extra) {

				// The cart code is "<id>,1", so each tap adds one unit.
				String goods = id + "," + 1;
				httpAddToCart(goods);
				// The badge counts distinct goods: a goods_id already in Values.idList still posts
				// to the cart but leaves the badge alone. The first new item shows the badge;
				// later ones add 1.
				if(!Values.idList.contains(((ListEntity) extra).getGoods_id())){
					Values.idList.add(((ListEntity) extra).getGoods_id());
					if(badgeView.isShown()){
						badgeView.increment(1);
					}else{
						badgeView.show();
					}
						
				}
			}
		});

		mListview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// Subtracts one from the clicked position to index entities.
				ListEntity entity = entities.get(position - 1);
				Intent i = new Intent(mContext, ProductDeTimeActivity.class);
				i.putExtra("listEntity", entity);
				startActivity(i);
			}
		});
		// The category menu is fetched on every start, so mAllGoods and map are rebuilt each time.
		getClassification();
	}

	/**
	 * Loads the category dictionary from the data object of the appRedis response. Each key holds
	 * an object with title and id.
	 */
	private void getClassification() {
		JSONObject json = new JSONObject();
		try {
			json.put("function", "setAndGet");
			json.put("name", "gps");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(json.toString(), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpUtils utils = new HttpUtils();
		utils.send(HttpMethod.POST,
				"https://www.mall.example/index.php/admin/Public/appRedis", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						showToast(msg);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						String result = responseInfo.result;
						try {
							JSONObject jsonObject = new JSONObject(result);
							jsonObject = jsonObject.getJSONObject("data");
							Iterator it = jsonObject.keys();
							keys = new ArrayList<String>();
							while (it.hasNext()) {
								String key = it.next().toString();
								keys.add(key);
							}
							// Keys are sorted so the menu order is stable. Example: keys b and a
							// with titles X and Y give keys [a, b] and mAllGoods ["全部分类", "Y",
							// "X"].
							Collections.sort(keys);
							map = new HashMap<String, String>();
							// Entry for the all-categories label; mAllGoods[0] is set to match.
							map.put("全部分类", "1000");
							mAllGoods = new String[keys.size()+1];
							JSONObject json;
							mAllGoods[0] = "全部分类";
							for (int i = 0; i < keys.size(); i++) {
								json = jsonObject.getJSONObject(keys.get(i));
								// Index shifted by one because slot 0 holds the all-categories
								// label.
								mAllGoods[i+1] = json.getString("title");
								
								map.put(json.getString("title"),json.getString("id"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goods_all:
			// Set before the dropdown opens so the select callback knows which menu produced the
			// pick.
			tabStatus = 1;
			RotateUtil.getInitRotate().setRotate(goods_img_all,
					R.drawable.secretary_sex);
			mSelectListview.showView(mAllGoods);
			break;
		case R.id.goods_new:
			tabStatus = 2;
			RotateUtil.getInitRotate().setRotate(goods_img_new,
					R.drawable.secretary_sex);
			mSelectListview.showView(mSortList);
			break;
		default:
			break;
		}
	}

	/**
	 * First page of all goods at offset 0. A malformed body leaves bean null, and the status check
	 * then skips the update.
	 */
	private void httpQueryAllGoods() {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		try {
			JSONObject object = new JSONObject();
			object.put("path", "Home/Goods/index");
			object.put("order", "id desc,5,,0,5");
			params.setBodyEntity(new StringEntity(object.toString(), "UTF-8"));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		http.send(HttpMethod.POST,
				"https://www.mall.example/index.php/admin/Public/appGoods", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						showToast("失败" + msg);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						Gson gson = new Gson();

						try {
							// The bean is shared with the other handlers; the last response to
							// arrive overwrites it.
							bean = gson.fromJson(result, GetAllGoodsBean_z.class);
						} catch (JsonSyntaxException e) {
							bean = null;
						}
						if (bean != null && "1".equals(bean.getStatus())) {
							entities = bean.getData().getList();
							if (!EmptyUtil.isEmpty(entities)) {
								mAdapter.setList(entities);
							}
						}
					}
				});
	}

	/**
	 * Takes "goodsId,count" and posts it as the code of an addCarList call.
	 */
	private void httpAddToCart(String goodsIdAndCount) {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		try {
			JSONObject object = new JSONObject();
			object.put("app", "1");
			object.put("model", "BuyRecord");
			object.put("function", "addCarList");
			object.put("code", goodsIdAndCount);
			params.setBodyEntity(new StringEntity(object.toString(), "UTF-8"));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		http.send(HttpMethod.POST,
				"https://www.mall.example/index.php/admin/Public/appPort", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						showToast(msg);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						try {
							JSONObject object = new JSONObject(responseInfo.result);
							String status = object.getString("status");
							// getString throws JSONException when data is absent, so the success
							// toast also needs a data key.
							object.getString("data");
							if (status.equals("1")) {
								showToast("已添加到购物车");

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Shows the goods image under the uploads path, then shrinks it from full size to 0.1 while
	 * moving it by (width*3/4, height) pixels over 2 seconds. It hides the image at the end.
	 * Static so adapter code can trigger it without holding the fragment.
	 */
	public static void onAnimImage(String uri) {
		piao.setVisibility(View.VISIBLE);
		ImageLoader.getInstance().displayImage("https://www.mall.example/Public/Uploads/" + uri, piao);
		AnimationSet set = new AnimationSet(true);
		// The four-float constructor takes absolute pixel deltas, so the target comes from the
		// screen size saved in init.
		TranslateAnimation translateAnimation = new TranslateAnimation(0.1f,
				width * 3 / 4, 0.1f, height);
		ScaleAnimation scaleAnimation = new ScaleAnimation(
				1.0f, .1f, 1.0f, .1f);

		set.addAnimation(scaleAnimation);
		set.addAnimation(translateAnimation);
		set.setDuration(2000);
		piao.startAnimation(set);
		set.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				piao.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onRefresh() {
		// Only ends the pull-down gesture; no data is requested.
		showToast("已经刷新啦！");
		mListview.stopRefresh();
	}


	@Override
	public void onLoadMore() {
		// The request body is built synchronously inside this call, so it uses the current load.
		// The increment afterwards prepares the next page, e.g. 5 is sent and load becomes 10.
		httpLoadMoreGoods();
		// Runs for both pager types and whether or not the request succeeds.
		load += 5;
		// Ends the loading footer at once, without waiting for the reply.
		mListview.stopLoadMore();
	}
	
	private void httpLoadMoreGoods() {
		
		switch (load_type) {
		case 0:
			defaultLoad();
			break;
		case 1:
			classificationLoad();
			break;
		default:
			break;
		}
	}

	/**
	 * Fetches the next page of price-sorted goods in class_id and adds it to entities. Example:
	 * with idDesc 0, class_id "3" and class_load 5, it sends "goods_price desc,5,3,5,5".
	 */
	private void classificationLoad() {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		try {
			JSONObject object = new JSONObject();
			object.put("path", "Home/Goods/index");
			if(idDesc == 0){
				object.put("order", "goods_price desc,"+ 5 +","+class_id +"," + class_load +",5");
			}else{
				object.put("order", "goods_price,"+ 5 +","+class_id +"," + class_load +",5");
			}
			
			params.setBodyEntity(new StringEntity(object.toString(), "UTF-8"));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		http.send(HttpMethod.POST,
				"https://www.mall.example/index.php/admin/Public/appGoods", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						showToast("失败" + msg);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						try {
							JSONObject object = new JSONObject(responseInfo.result);
							int status = object.getInt("status");
							// Status 0 means no more rows; class_load stays put, so the next
							// pull-up asks for the same offset.
							if(status == 0){
								showToast("已经没有更多数据了");
							}else{
								// Advances only after a non-zero status, so a failed page is asked
								// for again.
								class_load += 5;
								Gson gson = new Gson();
								bean = gson.fromJson(result, GetAllGoodsBean_z.class);
								List<ListEntity> en = bean.getData().getList();
								if (!EmptyUtil.isEmpty(en)) {
									// A null list, possible after a cleared or failed load, is
									// created here so pages can be appended.
									if (entities == null) {
										entities = new ArrayList<ListEntity>();
									}
									entities.addAll(en);
									mAdapter.setList(entities);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	

	/**
	 * Fetches the next id-descending page, sending an empty category field when class_id is "0".
	 * Example: load 10 with no category sends "id desc,5,,10,5".
	 */
	private void defaultLoad() {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		try {
			JSONObject object = new JSONObject();
			object.put("path", "Home/Goods/index");
			if("0".equals(class_id)){
				object.put("order", "id desc,5,,"+load+",5");
			}else{
				object.put("order", "id desc,5,"+class_id+","+load+",5");
			}
			params.setBodyEntity(new StringEntity(object.toString(), "UTF-8"));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		http.send(HttpMethod.POST,
				"https://www.mall.example/index.php/admin/Public/appGoods", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						showToast("失败" + msg);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						try {
							JSONObject object = new JSONObject(responseInfo.result);
							int status = object.getInt("status");
							// Unlike classificationLoad, this handler never changes an offset;
							// onLoadMore has already moved load.
							if(status == 0){
								showToast("已经没有更多数据了");
							}else{
								Gson gson = new Gson();
								bean = gson.fromJson(result, GetAllGoodsBean_z.class);
								List<ListEntity> en = bean.getData().getList();
								if (!EmptyUtil.isEmpty(en)) {
									if (entities == null) {
										entities = new ArrayList<ListEntity>();
									}
									entities.addAll(en);
									mAdapter.setList(entities);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

}
