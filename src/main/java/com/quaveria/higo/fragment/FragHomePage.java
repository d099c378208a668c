/*
 * Builds the home screen fragment. It loads four blocks of content over POST requests: a carousel,
 * a horizontal strip of recommended goods, up to three share entries and a grid of newly announced
 * goods. findView binds the views and registers click listeners, and init must follow it because
 * it uses those fields. init sets up the title, the lists and the adapters, then sends the
 * carousel, recommend and share requests, and onViewCreated sends the news request. Each success
 * callback fills shared fields (list, views, imageViews, listr, soe1 to soe3) that the adapters
 * and onClick read later. onClick sends taps to activities or to the host activity through
 * SetClickListener.
 */
package com.quaveria.higo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quaveria.higo.R;
import com.quaveria.higo.activity.LimitShopActivity;
import com.quaveria.higo.activity.LoginActivity;
import com.quaveria.higo.activity.ProductDeTimeActivity;
import com.quaveria.higo.activity.PurchaseRecordActivity;
import com.quaveria.higo.activity.SearchActivity;
import com.quaveria.higo.activity.SharActivity;
import com.quaveria.higo.activity.SharDetailActivity;
import com.quaveria.higo.adapter.NewsAdapter;
import com.quaveria.higo.base.BaseFragment;
import com.quaveria.higo.bean.DaoJSBean;
import com.quaveria.higo.bean.ListEntity2;
import com.quaveria.higo.bean.NewsAnnoBean;
import com.quaveria.higo.bean.SharBean;
import com.quaveria.higo.bean.ShowOrderEntity;
import com.quaveria.higo.utils.EmptyUtil;
import com.quaveria.higo.utils.Mlog;
import com.quaveria.higo.utils.PrefUtils;
import com.quaveria.higo.utils.TransferTool;
import com.quaveria.higo.utils.V;
import com.quaveria.higo.view.AutoScrollViewPager;
import com.quaveria.higo.view.CustomProgressDialog;
import com.quaveria.higo.view.TitleView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页的fragment
 */
public class FragHomePage extends BaseFragment implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener, AdapterView.OnItemClickListener {
	/**
	 * Carousel pager; auto-scrolling starts in findView, but an adapter is attached only when the
	 * carousel response arrives in mainImage.
	 */
	private AutoScrollViewPager main_vPager;// viewPager
	private ViewGroup group;// 指示点的组
	/**
	 * One indicator dot per carousel page, built in the mainImage callback just before the pager
	 * adapter is set, so page-change events only fire once it exists.
	 */
	private ImageView[] imageViews;
	private ImageView item_view;
	/**
	 * Image path strings from the carousel response, appended in order; imageAdapter takes its
	 * page count and image URLs from here.
	 */
	private List<String> list;// 轮播数据
	/**
	 * Pre-inflated item_image pages, one for each entry in list at the same index.
	 */
	private List<View> views;// 数据
	private CustomProgressDialog dialog;
	private TitleView fragmain_title;
	private RecyclerView recommend_recycler;
	/**
	 * Recommended goods, replaced as a whole by the recommend callback and read by MyAdapters by
	 * position.
	 */
	private List<ListEntity2> listr;// 数据

	private ImageView fraghome_new;// new
	private ImageView fraghome_list;// list
	private ImageView fraghome_share;// share

	/**
	 * Holds the carousel page most recently inflated in the mainImage loop.
	 */
	private View item;
	private LayoutInflater inflater;
	/**
	 * A new instance is created every time the recommend request succeeds.
	 */
	private MyAdapters adapter;

	private List<DaoJSBean.DataEntity.ListEntity> entities;
	private ImageButton fragmain_new_imgbt;
	private ImageButton freghome_recommend_imabt;
	private ImageButton fragmain_shar_imgbt;
	private ImageView shar1_img;
	private ImageView shar2_img;
	private ImageView shar3_img;

	private TextView shar1_tx;
	private TextView shar2_tx;
	private TextView shar3_tx;

	/**
	 * Share entries at positions 0, 1 and 2 of the share response; they stay null until a response
	 * with that many entries arrives, and are passed as the "sharEntity" extra when the matching
	 * image is tapped.
	 */
	private ShowOrderEntity soe1;
	private ShowOrderEntity soe2;
	private ShowOrderEntity soe3;

	/**
	 * Fixed images set from drawables in init; the first opens LimitShopActivity and the other
	 * four call onShopsClick on the host.
	 */
	private ImageView xian1_img;
	private ImageView xian2_img;
	private ImageView xian3_img;
	private ImageView xian4_img;
	private ImageView xian5_img;

	// gridView上的适配器
	private NewsAdapter mAdapter;
	/**
	 * Grid filled by news() through mAdapter; a tap on any cell calls onNewClick on the host,
	 * whatever its position.
	 */
	private GridView news_lay;

	// 回调接口
	public interface SetClickListener {
		/**
		 * Callbacks the host activity may implement; every call site first checks getActivity()
		 * instanceof SetClickListener, so a host that does not implement it makes those taps do
		 * nothing.
		 */
		public void onNewClick();

		public void onShopsClick();

		public void onUser();

		public void onNIClick();

	}

	/**
	 * Inflates into the inherited mView without attaching it, since the fragment framework adds
	 * the returned view to the container itself.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.frag_home_page, container, false);
		return mView;
	}

	/**
	 * Looks up every view from mView, starts the 4000 ms auto-scroll before any pages exist, and
	 * registers this fragment as the click listener for the 14 views that onClick switches on.
	 */
	@Override
	public void findView() {
		fragmain_title = (TitleView) mView.findViewById(R.id.fragmain_title);
		// 轮播部分
		main_vPager = (AutoScrollViewPager) mView
				.findViewById(R.id.main_vPagers);
		// 自动播放的时间间隔
		main_vPager.setInterval(4000);
		// 开始自动滚动
		main_vPager.startAutoScroll();
		main_vPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Highlights only the selected dot; for example, with three pages and position 1,
				// dot 1 gets dot1 and dots 0 and 2 get dot0.
				for (int i = 0; i < imageViews.length; i++) {
					if (position == i) {
						imageViews[position]
								.setBackgroundResource(R.drawable.dot1);
					}
					if (position != i) {
						imageViews[i].setBackgroundResource(R.drawable.dot0);
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// 热门推荐
		recommend_recycler = (RecyclerView) mView
				.findViewById(R.id.freghome_recommend_recycler);
		// BUTTON的布局部分
		fraghome_new = (ImageView) mView.findViewById(R.id.fraghome_new_imgbt);
		fraghome_list = (ImageView) mView
				.findViewById(R.id.fraghome_list_imgbt);
		fraghome_share = (ImageView) mView
				.findViewById(R.id.fraghome_share_imgbt);
		fragmain_new_imgbt = (ImageButton) mView
				.findViewById(R.id.fragmain_new_imgbt);
		freghome_recommend_imabt = (ImageButton) mView
				.findViewById(R.id.freghome_recommend_imabt);
		fragmain_shar_imgbt = (ImageButton) mView
				.findViewById(R.id.fragmain_shar_imgbt);
		// shar图片部分
		shar1_img = (ImageView) V.f(mView, R.id.fraghome_shar1_img);
		shar2_img = (ImageView) V.f(mView, R.id.fraghome_shar2_img);
		shar3_img = (ImageView) V.f(mView, R.id.fraghome_shar3_img);
		// shar文字部分
		shar1_tx = (TextView) V.f(mView, R.id.fraghome_shar1_tx);
		shar2_tx = (TextView) V.f(mView, R.id.fraghome_shar2_tx);
		shar3_tx = (TextView) V.f(mView, R.id.fraghome_shar3_tx);
		// xian图片部分
		xian1_img = (ImageView) V.f(mView, R.id.fraghome_xian1_img);
		xian2_img = (ImageView) V.f(mView, R.id.fraghome_xian2_img);
		xian3_img = (ImageView) V.f(mView, R.id.fraghome_xian3_img);
		xian4_img = (ImageView) V.f(mView, R.id.fraghome_xian4_img);
		xian5_img = (ImageView) V.f(mView, R.id.fraghome_xian5_img);
		news_lay = (GridView) V.f(mView, R.id.news_lay);

		// button触发事件
		fraghome_new.setOnClickListener(this);
		fraghome_list.setOnClickListener(this);
		fraghome_share.setOnClickListener(this);
		fragmain_new_imgbt.setOnClickListener(this);
		freghome_recommend_imabt.setOnClickListener(this);
		fragmain_shar_imgbt.setOnClickListener(this);
		// shar监听事件
		shar1_img.setOnClickListener(this);
		shar2_img.setOnClickListener(this);
		shar3_img.setOnClickListener(this);
		// xian图片监听事件
		xian1_img.setOnClickListener(this);
		xian2_img.setOnClickListener(this);
		xian3_img.setOnClickListener(this);
		xian4_img.setOnClickListener(this);
		xian5_img.setOnClickListener(this);
		group = (ViewGroup) V.f(mView, R.id.viewGroup);
		group.setPadding(0, 0, 5, -5);

		// Loading dialog; the news() callback dismisses it once the response is handled.
		dialog = new CustomProgressDialog(mContext, "正在加载中...", R.anim.frame);

	}

	/**
	 * Styles the title and wires its search icon, creates the lists and adapters, then sends three
	 * requests whose callbacks fill them later.
	 */
	@Override
	public void init() {
		fragmain_title.setFocusable(true);
		fragmain_title.setFocusableInTouchMode(true);
		fragmain_title.requestFocus();
		fragmain_title.setTitleText("嗨购夺宝", mContext.getResources().getColor(
				R.color.white));
		fragmain_title.setTitleBack(mContext.getResources().getColor(
				R.color.red_title));
		fragmain_title.setRightImage(R.drawable.title_search);
		fragmain_title.setOnRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, SearchActivity.class);
				// With CLEAR_TOP, a SearchActivity already in the task is brought forward and the
				// activities above it are closed, instead of stacking a second copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});

		// inflater, list and views must exist before mainImage() is called, because its callback
		// appends to both lists and inflates pages with this inflater.
		inflater = LayoutInflater.from(mContext);
		list = new ArrayList<String>();
		views = new ArrayList<View>();
		mainImage();
		// listr starts empty so MyAdapters has a non-null list even when the recommend response
		// has no data.
		listr = new ArrayList<ListEntity2>();
		entities = new ArrayList<DaoJSBean.DataEntity.ListEntity>();
		mAdapter = new NewsAdapter(mContext);
		news_lay.setAdapter(mAdapter);
		news_lay.setOnItemClickListener(this);

		xian1_img.setImageResource(R.drawable.xian1);
		xian2_img.setImageResource(R.drawable.xian2);
		xian3_img.setImageResource(R.drawable.xian3);
		xian4_img.setImageResource(R.drawable.xian4);
		xian5_img.setImageResource(R.drawable.xian5);

		// A staggered grid with one span and horizontal orientation gives a single row that
		// scrolls sideways.
		recommend_recycler.setLayoutManager(new StaggeredGridLayoutManager(1,
				StaggeredGridLayoutManager.HORIZONTAL));
		recommend();
		shar();
	}

	/**
	 * Sends the news request once the view hierarchy has been created.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		news();
	}

	// 最新揭晓
	private void news() {
		// Posts a JSON body with model, app, function and code fields; on status "1" it parses the
		// whole response as NewsAnnoBean and passes a non-empty list to mAdapter. A network
		// failure is ignored.
		HttpUtils utils = new HttpUtils();
		RequestParams param = new RequestParams();
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.putOpt("model", "GoodsStatus");
			jsonObject.putOpt("app", "1");
			jsonObject.putOpt("function", "getGoodsStatus");
			jsonObject.putOpt("code", "0,4");
			// The body is sent as a UTF-8 string entity; if building it throws, the exception is
			// only printed and send still runs.
			param.setBodyEntity(new StringEntity(jsonObject.toString(), "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		utils.send(HttpRequest.HttpMethod.POST,
				"https://www.mall.example/index.php/admin/Public/appPort", param,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						try {
							JSONObject object = new JSONObject(responseInfo.result);
							// getString throws JSONException when "status" is missing, and the
							// catch below handles it.
							String status = object.getString("status");
							if (status.equals("1")) {
								Gson gson = new Gson();
								NewsAnnoBean bean = gson.fromJson(responseInfo.result,
										NewsAnnoBean.class);
								if (!EmptyUtil.isEmpty(bean.getData().getList())) {
									List<NewsAnnoBean.DataEntity.ListEntity> entity = bean
											.getData().getList();
									// 给适配器中添加数据
									mAdapter.setList(entity);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Runs after the try/catch, so the dialog is dismissed on every successful
						// HTTP response, even when the status is not "1" or the JSON is malformed;
						// onFailure does not dismiss it.
						dialog.dismiss();
					}
				});
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
	}

	/**
	 * 获取分享
	 */
	private void shar() {
		// Posts a Share request and fills up to three share slots (image, title and entity) from
		// the response; a network failure shows a toast.
		HttpUtils utils = new HttpUtils();
		RequestParams param = new RequestParams();
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.putOpt("model", "Share");
			jsonObject.putOpt("app", "1");
			jsonObject.putOpt("function", "getAllShares");
			jsonObject.putOpt("code", "3,,recommend_sort DESC");
			param.setBodyEntity(new StringEntity(jsonObject.toString(), "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		utils.send(HttpRequest.HttpMethod.POST,
				"https://www.mall.example/index.php/admin/Public/appPort", param,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						showToast("网络请求失败");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						Mlog.d("rerult=", result);
						if (null != result) {
							try {
								JSONObject object = new JSONObject(result);
								String status = object.getString("status");
								// getString throws rather than returning null when "data" is
								// absent, so a missing field ends up in the JSONException catch.
								if ((status.equals("1"))
										&& (object.getString("data") != null)) {

									JSONObject jso = object.getJSONObject("data");
									String s = jso.getString("list");
									// Skips parsing when the list value reads as an empty string;
									// otherwise Gson maps the whole response to SharBean, and the
									// raw JSONArray is read only to count the entries.
									if (!TextUtils.isEmpty(s)) {
										Gson gson = new GsonBuilder().create();
										SharBean shares = gson.fromJson(responseInfo.result,
												new TypeToken<SharBean>() {
												}.getType());
										JSONArray ja = jso.getJSONArray("list");

										// Only counts of 1, 2 or 3 are handled; for example, 2
										// entries set soe1 and soe2 and fill the first two slots,
										// while slot 3 keeps whatever it showed before. A count of
										// 0 or more than 3 changes nothing.
										if (ja.length() == 1) {
											soe1 = shares.getData().getList().get(0);
											// face_img holds a JSON array encoded as a string;
											// element 0 of it is used as the image URL.
											JSONArray arra1 = new JSONArray(shares
													.getData().getList().get(0)
													.getFace_img());
											BitmapUtils tUtils = new BitmapUtils(mContext);
											tUtils.display(shar1_img,
													arra1.getString(0));
											shar1_tx.setText(shares.getData()
													.getList().get(0)
													.getShare_title());
										} else if (ja.length() == 2) {
											soe1 = shares.getData().getList().get(0);
											soe2 = shares.getData().getList().get(1);
											JSONArray arra1 = new JSONArray(shares
													.getData().getList().get(0)
													.getFace_img());
											JSONArray arra2 = new JSONArray(shares
													.getData().getList().get(1)
													.getFace_img());

											BitmapUtils tUtils = new BitmapUtils(mContext);
											tUtils.display(shar1_img,
													arra1.getString(0));
											BitmapUtils tUtil = new BitmapUtils(mContext);
											tUtil.display(shar2_img,
													arra2.getString(0));
											shar1_tx.setText(shares.getData()
													.getList().get(0)
													.getShare_title());
											shar2_tx.setText(shares.getData()
													.getList().get(1)
													.getShare_title());

										} else if (ja.length() == 3) {
											soe1 = shares.getData().getList().get(0);
											soe2 = shares.getData().getList().get(1);
											soe3 = shares.getData().getList().get(2);
											JSONArray arra1 = new JSONArray(shares
													.getData().getList().get(0)
													.getFace_img());
											JSONArray arra2 = new JSONArray(shares
													.getData().getList().get(1)
													.getFace_img());
											JSONArray arra3 = new JSONArray(shares
													.getData().getList().get(2)
													.getFace_img());

											BitmapUtils tUtils = new BitmapUtils(mContext);
											tUtils.display(shar1_img,
													arra1.getString(0));
											BitmapUtils tUtil = new BitmapUtils(mContext);
											tUtil.display(shar2_img,
													arra2.getString(0));
											BitmapUtils tUtil1 = new BitmapUtils(
													mContext);
											tUtil1.display(shar3_img,
													arra3.getString(0));
											shar1_tx.setText(shares.getData()
													.getList().get(0)
													.getShare_title());
											shar2_tx.setText(shares.getData()
													.getList().get(1)
													.getShare_title());
											shar3_tx.setText(shares.getData()
													.getList().get(2)
													.getShare_title());
										}
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

				});
	}

	// 热门推荐
	private void recommend() {
		// Posts a GoodsStatus request for the recommended strip; on status "1" it replaces listr
		// with the parsed list and attaches a new MyAdapters so the recycler rebinds from scratch.
		HttpUtils utils = new HttpUtils();
		RequestParams param = new RequestParams();
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.putOpt("model", "GoodsStatus");
			jsonObject.putOpt("app", "1");
			jsonObject.putOpt("function", "getGoodsStatus");
			jsonObject.putOpt("code", "1,10");
			param.setBodyEntity(new StringEntity(jsonObject.toString(), "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		utils.send(HttpRequest.HttpMethod.POST,
				"https://www.mall.example/index.php/admin/Public/appPort", param,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						showToast("网络请求失败");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						Mlog.d("rerult=", result);
						if (null != result) {
							try {
								JSONObject object = new JSONObject(result);
								String status = object.getString("status");
								if (status.equals("1")) {
									// data.getString("list") is parsed with a TypeToken so Gson
									// builds a List<ListEntity2> rather than raw maps.
									if (object.getString("data") != null) {
										JSONObject data = new JSONObject(
												object.getString("data"));
										Gson gson = new GsonBuilder().create();
										listr = gson.fromJson(
												data.getString("list"),
												new TypeToken<List<ListEntity2>>() {
												}.getType());
									}
									// This runs even when the data branch is skipped, so the strip
									// is still bound to whatever listr holds.
									adapter = new MyAdapters();
									adapter.notifyDataSetChanged();
									recommend_recycler.setAdapter(adapter);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});

	}

	// 获取轮播数据
	private void mainImage() {
		// Posts to the "common" endpoint; on status "1", data is a JSON array of image paths. Each
		// path is appended to list, one page is inflated per entry, a matching dot is built, and
		// the pager adapter is attached.
		HttpUtils utils = new HttpUtils();

		RequestParams param = new RequestParams();

		try {
			JSONObject jsonObject = new JSONObject();

			jsonObject.put("common", "get_carousel");
			jsonObject.putOpt("code", "21");
			param.setBodyEntity(new StringEntity(jsonObject.toString(), "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		utils.send(HttpRequest.HttpMethod.POST,
				"https://www.mall.example/index.php/admin/Public/common", param,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Mlog.d("result=网络失败");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						Mlog.d("result=" + result);

						try {
							JSONObject object = new JSONObject(result);

							String status = object.getString("status");

							if (status.equals("1")) {
								JSONArray array = new JSONArray(
										object.getString("data"));
								for (int i = 0; i < array.length(); i++) {
									list.add(array.getString(i));
								}
								// Pages are inflated per entry of list, so page i shows the image
								// at list index i.
								for (int i = 0; i < list.size(); i++) {
									item = inflater.inflate(
											R.layout.item_image, null);
									views.add(item);
								}
								// 指示点
								imageViews = new ImageView[views.size()];
								for (int i = 0; i < views.size(); i++) {
									ImageView img = new ImageView(mContext);
									// Dot sizes and margins are raw pixels here: 10x10, with
									// margins of 4 on the sides and 10 above and below.
									LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10,
											10);
									params.setMargins(4, 10, 4, 10);
									img.setLayoutParams(params);
									imageViews[i] = img;
									// The first dot starts highlighted to match page 0, which the
									// pager shows before any page-change event.
									if (i == 0) {
										imageViews[i]
												.setBackgroundResource(R.drawable.dot1);
									} else {
										imageViews[i]
												.setBackgroundResource(R.drawable.dot0);
									}
									group.addView(imageViews[i]);
								}
								// 轮播绑定数据
								main_vPager.setAdapter(new imageAdapter(views));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

	/**
	 * Pager adapter over pre-inflated pages: instantiateItem loads the image into the page and
	 * adds it to the container, and destroyItem only removes it from the container, so the same
	 * view is reused when the page comes back.
	 */
	class imageAdapter extends PagerAdapter {
		private List<View> lists;

		public imageAdapter(List<View> lists) {
			this.lists = lists;
		}

		@Override
		public int getCount() {
			// The count comes from the outer list of paths, which was filled with one entry for
			// each view in lists.
			return list.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = lists.get(position);
			// item_view is overwritten on each call and ends up pointing at the page instantiated
			// last.
			item_view = (ImageView) view.findViewById(R.id.item_view);
			// The URL is a fixed uploads prefix joined to the path string stored at the same
			// index.
			ImageLoader.getInstance().displayImage(
					"https://www.mall.example/Public/Uploads/"
							+ list.get(position).toString(), item_view);
			container.addView(lists.get(position));
			return lists.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so identity comparison is
			// enough.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(lists.get(position));
		}
	}

	@Override
	public void onClick(View v) {
		// All 14 views registered in findView are handled here; the three "new" style buttons and
		// xian2 to xian5 defer to the host, and the rest start activities directly.
		switch (v.getId()) {
		case R.id.fraghome_new_imgbt:
			if (getActivity() instanceof SetClickListener) {
				((SetClickListener) getActivity()).onShopsClick();
			}
			break;
		case R.id.fraghome_share_imgbt:
			startActivity(new Intent(mContext, SharActivity.class));
			break;
		case R.id.fraghome_list_imgbt:
			// Login state is read from the "isLogin" preference, which defaults to false; when not
			// logged in, LoginActivity opens with a slide-from-bottom animation.
			if (PrefUtils.getBoolean(mContext, "isLogin", false)) {
				startActivity(new Intent(mContext, PurchaseRecordActivity.class));
			} else {
				Intent intent = new Intent(mContext, LoginActivity.class);
				startActivity(intent);
				// Called right after startActivity so the custom animation applies to that
				// transition.
				getActivity().overridePendingTransition(R.anim.slide_in_from_bottom,
						R.anim.slide_out_to_top);
			}
			break;
		case R.id.fragmain_new_imgbt:
			if (getActivity() instanceof SetClickListener) {
				((SetClickListener) getActivity()).onNewClick();
			}
			break;
		case R.id.freghome_recommend_imabt:
			if (getActivity() instanceof SetClickListener) {
				((SetClickListener) getActivity()).onShopsClick();
			}
			break;
		case R.id.fraghome_xian1_img:
			startActivity(new Intent(mContext, LimitShopActivity.class));
			break;
		case R.id.fraghome_xian2_img:
			if (getActivity() instanceof SetClickListener) {
				((SetClickListener) getActivity()).onShopsClick();
			}
			break;
		case R.id.fraghome_xian3_img:
			if (getActivity() instanceof SetClickListener) {
				((SetClickListener) getActivity()).onShopsClick();
			}
			break;
		case R.id.fraghome_xian4_img:
			if (getActivity() instanceof SetClickListener) {
				((SetClickListener) getActivity()).onShopsClick();
			}
			break;
		case R.id.fraghome_xian5_img:
			if (getActivity() instanceof SetClickListener) {
				((SetClickListener) getActivity()).onShopsClick();
			}
			break;
		case R.id.fragmain_shar_imgbt:
			startActivity(new Intent(mContext, SharActivity.class));
			break;
		case R.id.fraghome_shar1_img:
			// Passes the entity filled by shar() for this slot, which is still null if the
			// response had fewer entries.
			Intent i1 = new Intent(mContext, SharDetailActivity.class);
			i1.putExtra("sharEntity", soe1);
			startActivity(i1);
			break;
		case R.id.fraghome_shar2_img:
			Intent i2 = new Intent(mContext, SharDetailActivity.class);
			i2.putExtra("sharEntity", soe2);
			startActivity(i2);
			break;
		case R.id.fraghome_shar3_img:
			Intent i3 = new Intent(mContext, SharDetailActivity.class);
			i3.putExtra("sharEntity", soe3);
			startActivity(i3);
			break;
		}
	}

	/**
	 * Reads the outer listr on every call, so it always shows the list that field held when it was
	 * bound.
	 */
	class MyAdapters extends RecyclerView.Adapter<MyAdapters.MyViewHolder> {

		@Override
		public int getItemCount() {
			return listr.size();
		}

		@Override
		public void onBindViewHolder(MyViewHolder holder, final int position) {
			// left is the price converted by TransferTool.Strtoint minus the surplus, and total is
			// the price as returned by TransferTool.getString; both take "." as a second argument.
			int left = TransferTool.Strtoint(listr.get(position).getGoods_price(),
					".")
					- listr.get(position).getSurplus();
			String total = TransferTool.getString(listr.get(position)
					.getGoods_price(), ".");
			holder.textView.setText(listr.get(position).getGoods_price());
			holder.count.setText(listr.get(position).getSurplus() + "");
			holder.total.setText(total);
			holder.left.setText(TransferTool.toString(left));
			holder.itemhome_title_name.setText("(第" + listr.get(position).getExpect()
					+ mContext.getResources().getString(R.string.expect) + ")"
					+ listr.get(position).getGoods_name());
			// Bar percentage is surplus divided by price, times 100; for example, surplus 3 of
			// price "500" gives 0.6, which is raised to 1 so a small nonzero share still shows,
			// while 250 of 500 gives 50. Larger values are truncated by intValue, so 99.8 shows as
			// 99.
			Double d = (listr.get(position).getSurplus() / Double
					.parseDouble(listr.get(position).getGoods_price())) * 100;
			if (d < 1 && d > 0) {
				holder.bar.setProgress(1);
			} else {
				holder.bar.setProgress(d.intValue());
			}
			BitmapUtils tUtils = new BitmapUtils(mContext);
			tUtils.display(holder.image, listr.get(position).getImg_n());
			// position is final and captured at bind time; the tapped entry goes to
			// ProductDeTimeActivity as the "listEntity2" extra.
			holder.layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(mContext, ProductDeTimeActivity.class);
					i.putExtra("listEntity2", listr.get(position));
					startActivity(i);
				}
			});

		}

		@Override
		public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Inflates with the parent for layout params but does not attach, since RecyclerView
			// adds item views itself.
			return new MyViewHolder(LayoutInflater.from(mContext)
					.inflate(R.layout.item_home_recom, parent, false));
		}

		/**
		 * Caches the row's views once per holder so binding does not repeat findViewById.
		 */
		class MyViewHolder extends RecyclerView.ViewHolder {
			LinearLayout layout;// 布局
			TextView textView;// 价格
			TextView itemhome_title_name;// 标题
			ImageView image;// 图片
			ProgressBar bar;// 百分比
			TextView count;// 百分比下面的数字
			TextView total;// 总需人次
			TextView left;// 剩余人次

			public MyViewHolder(View itemView) {
				super(itemView);
				layout = (LinearLayout) itemView
						.findViewById(R.id.itemhome_recom_lay);
				textView = (TextView) itemView.findViewById(R.id.itemhome_price_tx);
				itemhome_title_name = (TextView) itemView
						.findViewById(R.id.itemhome_title_name);
				image = (ImageView) itemView.findViewById(R.id.itemhome_image_img);
				bar = (ProgressBar) itemView.findViewById(R.id.itemhome_count_Pro);
				count = (TextView) itemView.findViewById(R.id.itemhome_count_tx);
				total = (TextView) itemView.findViewById(R.id.itemhome_total_tx);
				left = (TextView) itemView.findViewById(R.id.itemhome_left_tx);
			}

		}
	}

	/**
	 * Every grid cell behaves the same: the tap is forwarded to the host's onNewClick, ignoring
	 * position and id.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (getActivity() instanceof SetClickListener) {
			((SetClickListener) getActivity()).onNewClick();
		}
	}

}
