/*
 * Shows the shop's product list in a pull-to-load list, with two header tabs that open a popup
 * list: one filters by category and one sorts by price. findView binds the views and init reads
 * the screen size, creates the cart badge and wires the popup. onStart loads the first page of
 * five products and the category list. The current category id (all) and sort (news) are shared
 * fields, so later load-more requests keep the active filter. Every request is a POST of a JSON
 * body, and the results are parsed into GetAllGoodsBean_z before they go to the adapter.
 */
package com.quaveria.higo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveria.higo.R;
import com.quaveria.higo.activity.ProductDeTimeActivity;
import com.quaveria.higo.activity.SearchActivity;
import com.quaveria.higo.adapter.FragAllGoodsAdapter;
import com.quaveria.higo.base.BaseFragment;
import com.quaveria.higo.bean.GetAllGoodsBean_z;
import com.quaveria.higo.bean.ListEntity;
import com.quaveria.higo.utils.EmptyUtil;
import com.quaveria.higo.utils.RotateUtil;
import com.quaveria.higo.utils.V;
import com.quaveria.higo.view.BadgeView;
import com.quaveria.higo.view.MyListView;
import com.quaveria.higo.view.SelectListView;
import com.quaveria.higo.view.TitleView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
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

/**
 * @类说明 所有商品
 */
public class FragAllGoods_z_bak extends BaseFragment implements View.OnClickListener, MyListView.OnRefreshListener, MyListView.OnLoadMoreListener
{
	/**
	 * Popup entries for the price tab; index 0 maps to descending and index 1 to ascending in the
	 * select listener.
	 */
	private String[]	mSortList	= new String[]
										{ "价值(高到低)", "价值(低到高)" };	//商品价格排序
	private TextView	goods_tv_all, goods_tv_new;	//综合分类 价格排序 文本框
	private MyListView	mListview;			//展示商品列表
	private SelectListView	mSelectListview;	//Tab弹出的界面
	private LinearLayout	goods_all, layout, goods_new;	//综合分类 价格排序按钮
	private ImageView	goods_img_all, goods_img_new, search;	//综合分类 价格排序 搜索图标
	/**
	 * Set to 1 by the category tab and 2 by the price tab before the popup opens, so the shared
	 * select listener knows which tab was chosen; -1 means no tab has been opened yet.
	 */
	private int			tabStatus		= -1;	//Tab标签点击对应的状态
	private TitleView	fragshop_title;
	/**
	 * The list currently shown by the adapter. The network callbacks replace it, load-more appends
	 * to it, and item clicks index into it.
	 */
	private List<ListEntity>	entities;
	private FragAllGoodsAdapter	mAdapter;
	private GetAllGoodsBean_z	bean;
	private BadgeView	badgeView;
	/**
	 * Static so onAnimImage can run without a fragment instance, which means findView must have
	 * run first or the static method meets a null view.
	 */
	private static ImageView piao;
	/**
	 * Screen size in pixels, filled in init and used as the end point of the flying-image
	 * animation.
	 */
	private static int width,height;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mView = inflater.inflate(R.layout.frag_all_goods_z, container, false);
		return mView;
	}
	
	@Override
	public void findView()
	{
		initTitleView();
		goods_all = (LinearLayout) V.f(mView, R.id.goods_all);
		goods_new = (LinearLayout) V.f(mView, R.id.goods_new);
		goods_img_all = (ImageView) V.f(mView, R.id.goods_img_all);
		goods_img_new = (ImageView) V.f(mView, R.id.goods_img_new);
		goods_tv_all = (TextView) V.f(mView, R.id.goods_tv_all);
		goods_tv_new = (TextView) V.f(mView, R.id.goods_tv_new);
		
		// Looked up in the host activity, not this fragment's view, because the cart badge is
		// attached to the activity's cart tab.
		layout = (LinearLayout) V.f(getActivity(), R.id.main_cart_lay);
		
		mSelectListview = (SelectListView) V.f(mView, R.id.secretary_selectlistview);

		//监听
		goods_all.setOnClickListener(this);
		goods_new.setOnClickListener(this);

		mListview = (MyListView) V.f(mView, R.id.secretary_lv);
		piao = (ImageView) V.f(mView, R.id.goods_piao);
		
		//设置监听下拉刷新，和上提加载
		mListview.setOnRefreshListener(this);
		mListview.setOnLoadListener(this);
		//设置自动加载更多，有下一页
		mListview.setCanLoadMore(true);
		
		search = (ImageView) V.f(mView, R.id.view_right_img);
		// The search icon inside the layout is hidden; search is reached through the title bar's
		// right image instead.
		search.setVisibility(View.GONE);
		
	}
	
	/**
	 * 设置TitleBar
	 */
	private void initTitleView()
	{
		fragshop_title = (TitleView) V.f(mView, R.id.fragshops_title_z);
		fragshop_title.setTitleText("所有商品", mContext.getResources().getColor(R.color.home_text));
		fragshop_title.setTitleBack(mContext.getResources().getColor(R.color.white));
		fragshop_title.setRightImage(R.drawable.title_search_orange);
		fragshop_title.setOnRightClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startActivity(new Intent(mContext, SearchActivity.class));// 跳转去搜索界面
				
			}
		});
	}
	
	@Override
	public void init()
	{
		//获取手机屏幕宽度
		Display display=getActivity().getWindowManager().getDefaultDisplay();  
		// Display.getWidth/getHeight give the raw pixel size, e.g. 1080 by 1920 on a full-HD
		// phone.
		width=display.getWidth();
		height=display.getHeight();
		
		// The badge starts at count 1 but stays hidden until the first add-to-cart click shows it.
		badgeView=new BadgeView(mContext,layout);
		badgeView.setBadgeMargin(30, 0);
		badgeView.setBadgeCount(1);
		
		mSelectListview.setOnSelectListener(new SelectListView.OnSelectListener()
			{
			@Override
			public void onClick(String name, int position)
			{
				// tabStatus tells which popup produced the selection, because both tabs share this
				// one listener.
				switch (tabStatus)
				{
					case 1:
						goods_tv_all.setText(name + "◢");
						if (entities != null)
						{
							entities.clear();
						}
						// Position 0 is the "全部分类" entry, which clears the category filter; any
						// other title is turned into its server id through map, which the category
						// request fills.
						all = position == 0 ? "" : map.get(name);
						news = "";
						switch (position)
						{
							case 0:
								// "id desc,100" asks for up to 100 products, newest first; a
								// chosen category adds its id as a third field, e.g. "id
								// desc,100,12".
								getClassification("id desc,100");// 请求数据
								break;
							default:
								getClassification("id desc,100," + map.get(name));
								break;
						}
						break;
					case 2:
						goods_tv_new.setText(name + "◢");
						all = "";
						// Saving the sort in news lets load-more repeat it, and clearing all makes
						// a price sort drop any category filter.
						news = position == 0 ? "goods_price desc" : "goods_price";
						switch (position)
						{
						case 0:
							getSort("goods_price desc");
							break;
						case 1:
							getSort("goods_price"); // 从小到大排序
							break;
						}
						break;
						
				}
			}
		});
		mAdapter = new FragAllGoodsAdapter(mContext);
		mListview.setAdapter(mAdapter);
	}

	/**
	 * 商品排序
	 * @param order 
	 */
	protected void getSort(String order)
	{
		// Sends the given sort order and replaces the list with the result. Status must be "1" and
		// data.list must exist and be non-empty. If list is missing or parsing fails, the inner
		// catch leaves the list as it was.
		JSONObject json = new JSONObject();
		try
			{
			json.put("path", "Home/Goods/index");
			json.put("order", order);
			}
		catch (JSONException e)
			{
			e.printStackTrace();
			}
		RequestParams params = new RequestParams();
		try
		{
			params.setBodyEntity(new StringEntity(json.toString(),"utf-8"));
			} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
			}
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/index.php/admin/Public/appGoods",params,new RequestCallBack<String>()
		{
			@Override
			public void onFailure(HttpException error, String msg)
			{
				showToast(msg);
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				String result = responseInfo.result;
				Gson gson = new Gson();
				JSONObject jsonObject;
				try
				{
					jsonObject = new JSONObject(result).getJSONObject("data");
					try
					{
						// getJSONArray throws when data has no "list" array, so this call only
						// checks that it exists before Gson parses.
						jsonObject.getJSONArray("list");
						bean = gson.fromJson(result, GetAllGoodsBean_z.class);
						if (bean.getStatus().equals("1"))
						{
							entities = bean.getData().getList();
							if (!EmptyUtil.isEmpty(entities))
							{
								mAdapter.setList(entities);
							}
						}
					}catch (Exception e)
					{
					}
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 商品分类
	 * @param order 
	 */
	protected void getClassification(String order)
	{
		// Same request and parse as getSort, but here a missing list or a parse failure shows a
		// "no data in this category" toast.
		JSONObject json = new JSONObject();
		try
			{
			json.put("path", "Home/Goods/index");	//接口字段对应，分类商品
			json.put("order", order);				//上面路径字段中关键是使用了order排序字段
			}
		catch (JSONException e)
			{
			e.printStackTrace();
			}
		RequestParams params = new RequestParams();
		try
		{
			params.setBodyEntity(new StringEntity(json.toString(),"utf-8"));
			} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
			}
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/index.php/admin/Public/appGoods",params,new RequestCallBack<String>()
		{
			@Override
			public void onFailure(HttpException error, String msg)
			{
				showToast(msg);
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				String result = responseInfo.result;
				Gson gson = new Gson();
				JSONObject jsonObject;
				try
				{
					jsonObject = new JSONObject(result).getJSONObject("data");
					try
					{
						jsonObject.getJSONArray("list");
						bean = gson.fromJson(result, GetAllGoodsBean_z.class);
						if (bean.getStatus().equals("1"))
						{
							entities = bean.getData().getList();
							if (!EmptyUtil.isEmpty(entities))
							{
								mAdapter.setList(entities);
							}
						}
					}catch (Exception e)
					{
						showToast("此分类没有数据！");
					}
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Runs on each start, so returning to the fragment reloads the first page and the category
	 * list, and the listeners are set again.
	 */
	@Override
	public void onStart()
	{
		super.onStart();
		httpQueryAllGoods();
		
		mAdapter.setOnCartClickListener(new FragAllGoodsAdapter.OnCartClick()
		{
			@Override
			public void onCartClick(String id,String expect,Serializable extra)
			{
				// The cart request sends a quantity of 1 each time; the badge is shown on the
				// first add and incremented after that.
				showToast("已加入到购物车\n商品id:" + id + "\n商品期数:" + expect);
				String goods = id + "," + 1;	//商品id + 数量
				httpAddToCart(goods);
				
				if(badgeView.isShown())
				{
					badgeView.increment(1);
				}else
				{
					badgeView.show();
				}
				
			}
		});	
		
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent,View view,int position,long id)
			{
				// Position is shifted by one, so list row 1 opens entities[0]; this relies on the
				// list having one row before the data.
				ListEntity entity	 = entities.get(position-1);
				Intent intent	 = new Intent(mContext,ProductDeTimeActivity.class);
				intent.putExtra("listEntity", entity);
				startActivity(intent);
					
			}
		});
		getClassification();
	}
	
	/**
	 * Category title to server id, plus "全部分类" mapped to "1000"; filled only when the category
	 * response arrives.
	 */
	private Map<String, String>	map;
	private List<String>		keys;
	/**
	 * Entries for the category popup; it stays null until the category response has been parsed.
	 */
	private String[]			mAllGoods;
	/**
	 * Current category id and sort expression; an empty value means no filter and the default
	 * newest-first order.
	 */
	private String	all	= "",news="";
	private int		load	= 5;
	private String		high="",low="",items="";
	/**
	 * Fetches the category set from another endpoint. Its data object is keyed by entry, and each
	 * entry has a title and an id.
	 */
	private void getClassification()
	{
		JSONObject json = new JSONObject();
		try
			{
			json.put("function", "setAndGet");
			json.put("name", "gps");
			}
		catch (JSONException e)
			{
			e.printStackTrace();
			}
		RequestParams params = new RequestParams();
		try
		{
			params.setBodyEntity(new StringEntity(json.toString(),"utf-8"));
			} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
			}
		HttpUtils utils = new HttpUtils();
		
		utils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/index.php/admin/Public/appRedis",
		params,new RequestCallBack<String>()
		{
			@Override
			public void onFailure(HttpException error, String msg)
			{
				showToast(msg);
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				String result = responseInfo.result;
				try
				{
					JSONObject data = new JSONObject(result).getJSONObject("data");
					Iterator it = data.keys();
					keys	 = new ArrayList<String>();
					while (it.hasNext()) // 遍历JSONObject
						{
						String key = it.next().toString();
						keys.add(key);
						}
					// Keys are sorted as strings, so "10" comes before "2"; the popup order
					// follows this sort, not the server order.
					Collections.sort(keys);
					
					map = new HashMap<String,String>();
					map.put("全部分类","1000");
					// One extra slot holds "全部分类" at index 0, so for n categories the popup has
					// n+1 rows. Duplicate titles keep two rows but only the last id in map.
					mAllGoods = new String[keys.size()+1];
					mAllGoods[0] = "全部分类";
					for(int i=0;i<keys.size();i++)
					{
						JSONObject js = data.getJSONObject(keys.get(i));
						mAllGoods[i+1] = js.getString("title");
						map.put(js.getString("title"), js.getString("id"));
					}
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		});
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// Each tab records its status and rotates its arrow icon before the popup is filled with
		// that tab's entries.
		case R.id.goods_all:
			tabStatus = 1;
			RotateUtil.getInitRotate().setRotate(goods_img_all, R.drawable.secretary_sex);
			mSelectListview.showView(mAllGoods);
			break;
		case R.id.goods_new:
			tabStatus = 2;
			RotateUtil.getInitRotate().setRotate(goods_img_new, R.drawable.secretary_sex);
			mSelectListview.showView(mSortList);
			break;
		}
	}
	
	
	/**
	 * 查询全部的商品
	 */
	private void httpQueryAllGoods()
	{
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		try
		{
			JSONObject object = new JSONObject();
			object.put("path", "Home/Goods/index");
			// Fields are sort, count, category, start offset and page size: newest first, no
			// category, starting at 0, five items.
			object.put("order", "id desc,5,,0,5");	//排序显示对应的数量值（最新，起始位置，一页商品个数）
			params.setBodyEntity(new StringEntity(object.toString(),"UTF-8"));	//设置属性用StringEntity包装JSONObject
		} catch(JSONException e)
		{
			e.printStackTrace();			} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		http.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/index.php/admin/Public/appGoods",params,new RequestCallBack<String>()
		{
			@Override
			public void onFailure(HttpException error, String msg)
			{
				showToast("失败" + msg);
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				String result = responseInfo.result;
				Gson gson = new Gson();
				try
				{
					bean = gson.fromJson(result, GetAllGoodsBean_z.class);
				} catch (JsonSyntaxException e)
				{
					bean = null;
				}
				// A syntax error leaves bean null, so this check skips the update; a successful
				// first load also clears the saved filter and sort.
				if (bean != null && "1".equals(bean.getStatus()))
				{
					all = "";
					news = "";
					entities = bean.getData().getList();
					if (!EmptyUtil.isEmpty(entities))
					{
						mAdapter.setList(entities);
					}
				}
			}
		});
	}
	
	/**
	 * 添加到购物车
	 * @param goodsIdAndCount  商品id和数量，以逗号分隔
	 */
	private void httpAddToCart(String goodsIdAndCount)
	{
		HttpUtils	 http = new HttpUtils();
		RequestParams params = new RequestParams();
		try
		{
			JSONObject object = new JSONObject();
			object.put("app", "1");
			object.put("model", "BuyRecord");
			object.put("function", "addCarList");
			// The code field is "goodsId,quantity", e.g. "57,1".
			object.put("code",goodsIdAndCount);
			params.setBodyEntity(new StringEntity(object.toString(),"UTF-8"));	//设置属性用StringEntity包装JSONObject
		} catch(JSONException e)
		{
			e.printStackTrace();
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		http.send(HttpRequest.HttpMethod.POST,"https://www.shop.example/index.php/admin/Public/appPort",params,new RequestCallBack<String>()
		{
			@Override
			public void onFailure(HttpException error, String msg)
			{
				showToast(msg);
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				try
				{
					JSONObject object = new JSONObject(responseInfo.result);
					String status	 = object.getString("status");
					String data	 = object.getString("data");
					if (status.equals("1"))
					{
						// The server's data text is shown as the message only when status is "1";
						// other statuses are silent.
						showToast(data+"");
					}
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * 小球动画
	 */
	public static void onAnimImage(String uri)
	{
		// Shows the image at the top-level upload path, then over 2000 ms shrinks it to a tenth of
		// its size while moving it by three quarters of the screen width and the full height (810
		// by 1920 px on a 1080x1920 screen).
		piao.setVisibility(View.VISIBLE);
		
		ImageLoader.getInstance().displayImage("https://www.shop.example/Public/Uploads/"+uri, piao);//  设置显示的图片
		
		AnimationSet set	 = new AnimationSet(true);
		Animation translate	 = new TranslateAnimation(0.1f, 3*width/4,0.1f,height);//小球出来的位置
		Animation scale		 = new ScaleAnimation(1.0f, 0.1f,1.0f, 0.1f);
		
		set.addAnimation(scale);
		set.addAnimation(translate);
		set.setDuration(2000);
		piao.startAnimation(set);
		set.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{
				//动画启动时调用.
			}
			@Override
			public void onAnimationRepeat(Animation animation)
			{
				//动画反复执行时调用.
			}
			@Override
			public void onAnimationEnd(Animation animation)
			{
				//停止
				piao.setVisibility(View.GONE);
			}
		});
	}
		
	/**
	 * Pull-to-refresh only closes the indicator and does not reload any data.
	 */
	@Override
	public void onRefresh()
	{
		mListview.onRefreshComplete();
	}
	
	/**
	 * 上拉加载更多商品
	 */
	private void httpLoadMoreGoods()
	{
		// Asks for the next page of five from the current sort and category, starting at the
		// number of rows the adapter already holds.
		HttpUtils	 http	 = new HttpUtils();
		RequestParams params = new RequestParams();
		try
		{
			JSONObject object = new JSONObject();
			object.put("path", "Home/Goods/index");
			// Example: news "goods_price", all "12" and 10 rows shown give
			// "goods_price,5,12,10,5"; with no sort the first field is "id desc".
			object.put("order", ("".equals(news) ? "id desc" : news)+",5,"+all+","+mAdapter.getCount()+",5");	//当前的排序和分类，起始位置为已显示的商品数，一页商品个数
			params.setBodyEntity(new StringEntity(object.toString(),"UTF-8"));	//设置属性用StringEntity包装JSONObject
		} catch(JSONException e)
		{
			e.printStackTrace();
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		http.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/index.php/admin/Public/appGoods",params,new RequestCallBack<String>()
		{
			@Override
			public void onFailure(HttpException error, String msg)
			{
				showToast("失败" + msg);
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				String result = responseInfo.result;
				try
				{
					int status = new JSONObject(result).getInt("status");
					// Status 0 means the server has no more rows; any other status is parsed and
					// the rows are appended to the current list.
					if(status==0)
					{
						showToast("已经没有更多数据了");
					}else
					{
						Gson gson	 = new Gson();
						bean	 = gson.fromJson(result, GetAllGoodsBean_z.class);
					
						List<ListEntity> en = bean.getData().getList();
						if (!EmptyUtil.isEmpty(en))
						{
							if (entities == null)
							{
								entities = new ArrayList<ListEntity>();
							}
							entities.addAll(en);
							mAdapter.setList(entities);
						}
					}
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
				
			}
		});
	}
	/**
	 * The loading footer is closed right after the request is sent, before its response arrives.
	 */
	@Override
	public void onLoadMore()
	{
		httpLoadMoreGoods();
		load +=5;
		mListview.onLoadMoreComplete();
	}
}
