/*
 * Shows a paged list of purchase records fetched for the stored user with status "end", and opens
 * a detail screen when a row is tapped. init uses order_list_view, so findView must run first.
 * onStart sends the first request with offset 0, whose reply replaces the shared entity list and
 * sets page to 5. Each load-more sends page as the offset, appends the reply to entity and moves
 * page on by 5. A tapped row starts a second request whose reply fills the extras for
 * ProductDetailActivity.
 */
package com.quaveria.higo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.quaveria.higo.R;
import com.quaveria.higo.activity.ProductDetailActivity;
import com.quaveria.higo.adapter.PurchaseRecordAdapter;
import com.quaveria.higo.base.BaseFragment;
import com.quaveria.higo.bean.GoodsRecordBean_z;
import com.quaveria.higo.bean.GoodsRecordBean_z.DataEntity.ListEntity;
import com.quaveria.higo.utils.EmptyUtil;
import com.quaveria.higo.utils.JLog;
import com.quaveria.higo.utils.PrefUtils;
import com.quaveria.higo.utils.V;
import com.quaveria.higo.view.XListView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragRecordKnown extends BaseFragment implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener {
	/**
	 * Used as the log tag for every request reply and failure.
	 */
	private static final String ClassName = FragRecordKnown.class
			.getName();
	private XListView order_list_view;
	private GoodsRecordBean_z bean;
	/**
	 * Records on screen: replaced by the first page, appended to by loadMore, and indexed by
	 * onItemClick.
	 */
	private List<ListEntity> entity;
	private PurchaseRecordAdapter adapter;
	private String uid;
	/**
	 * Offset sent as limit by the next load-more. Example: the first reply sets 5, and a
	 * successful load-more sends "5" and moves it to 10.
	 */
	private int page = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.frag_records, container, false);
		return mView;
	}

	@Override
	public void findView() {
		order_list_view = (XListView) V.f(mView, R.id.order_list_view);
		// Refresh only shows a toast, while load-more requests the next offset.
		order_list_view.setPullLoadEnable(true);
		order_list_view.setPullRefreshEnable(true);
		order_list_view.setXListViewListener(this);
		order_list_view.setOnItemClickListener(this);
	}

	@Override
	public void init() {
		// Falls back to an empty string when no userId is stored, and requests are still sent with
		// it.
		uid = PrefUtils.getString(mContext, "userId", "");
		adapter = new PurchaseRecordAdapter(mContext);
		order_list_view.setAdapter(adapter);
	}

	/**
	 * 获取兑奖记录
	 * 
	 * @param uid
	 *            用户ID
	 * @param limit
	 *            分页
	 * @param status
	 *            二级参数
	 */
	private void httpGetRecords(String uid, String limit, String status) {
		HttpUtils utils = new HttpUtils();
		RequestParams param = new RequestParams();
		try {
			// Body shape is {model, function, info:{uid, limit, status}}. info can be filled after
			// it is put, because toString reads the same object later.
			JSONObject jsonObject = new JSONObject();
			JSONObject info = new JSONObject();

			jsonObject.putOpt("model", "GoodsRecord");
			jsonObject.putOpt("function", "cloudBuyRecord");
			jsonObject.putOpt("info", info);

			info.putOpt("uid", uid);
			info.putOpt("limit", limit);
			info.putOpt("status", status);
			param.setBodyEntity(new StringEntity(jsonObject.toString(), "UTF-8"));
		} catch (Exception e1) {
			// If building the body fails, the request below is still sent without it.
			e1.printStackTrace();
		}
		utils.send(HttpMethod.POST, "https://api.example/index.php/admin/appport/appMember", param,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						JLog.i(ClassName, error.getMessage());

					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						JLog.i(ClassName, response.result);
						try {
							JSONObject jso = new JSONObject(response.result);
							String status = jso.getString("status");
							Gson gson = new Gson();
							// A missing status key throws JSONException, so the reply is dropped.
							if (status.equals("1")) {
								bean = gson.fromJson(response.result,
										GoodsRecordBean_z.class);
								entity = bean.getData().getList();
								// page becomes 5 however many records arrived.
								page = 5;
								// An empty list leaves the adapter showing what it had before.
								if (!EmptyUtil.isEmpty(entity)) {
									adapter.setList(entity);
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Every start reloads from offset 0, so returning here drops appended pages and resets page to
	 * 5.
	 */
	@Override
	public void onStart() {
		super.onStart();
		// 获取兑奖记录
		httpGetRecords(uid, "0", "end");
	}

	/**
	 * Sends no request, so the list stays as it is.
	 */
	@Override
	public void onRefresh() {
		Toast.makeText(mContext, "已经刷新了", Toast.LENGTH_SHORT).show();
		order_list_view.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		// The footer is stopped before the reply arrives, and again on a successful reply.
		loadMore(uid, page + "", "end");
		order_list_view.stopLoadMore();
		
	}

	/**
	 * Sends the same request as httpGetRecords but appends to entity instead of replacing it. A
	 * status other than "1" shows the no-more-records toast.
	 */
	private void loadMore(String uid, String limit, String status) {
		HttpUtils utils = new HttpUtils();
		RequestParams param = new RequestParams();
		try {
			JSONObject jsonObject = new JSONObject();
			JSONObject info = new JSONObject();

			jsonObject.putOpt("model", "GoodsRecord");
			jsonObject.putOpt("function", "cloudBuyRecord");
			jsonObject.putOpt("info", info);

			info.putOpt("uid", uid);
			info.putOpt("limit", limit);
			info.putOpt("status", status);
			param.setBodyEntity(new StringEntity(jsonObject.toString(), "UTF-8"));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		utils.send(HttpMethod.POST, "https://api.example/index.php/admin/appport/appMember", param,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						JLog.i(ClassName, error.getMessage());

					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						JLog.i(ClassName, response.result);
						try {
							JSONObject jso = new JSONObject(response.result);
							String status = jso.getString("status");
							Gson gson = new Gson();
							if (status.equals("1")) {
								bean = gson.fromJson(response.result,
										GoodsRecordBean_z.class);
								// Covers a load-more reply that arrives before any first page has
								// set entity.
								if (entity == null) {
									entity = new ArrayList<ListEntity>();
								}
								entity.addAll(bean.getData().getList());
								if (!EmptyUtil.isEmpty(entity)) {
									adapter.setList(entity);
									// page only advances on a status "1" reply that leaves entity
									// non-empty. A failure keeps it, so the next pull resends the
									// same offset.
									page = page+5;
									order_list_view.stopLoadMore();
								}
							}else {
								showToast("已经没有更多记录了");
								
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row 1 maps to entity 0. The record's goods_id and expect drive the detail request.
		goDetails(entity.get(position-1).getGoods_id(), entity.get(position-1).getExpect());
	}
	/**
	 * Posts goods_id and expect under a path field. On status 1, data.goods_info supplies the
	 * first cover image, user image, goods text and price for ProductDetailActivity. Any other
	 * status or a failure leaves the user on this list.
	 */
	private void goDetails(final String goods_id, final String expect) {
		JSONObject json = new JSONObject();
		JSONObject info = new JSONObject();
		try {
			info.put("goods_id", goods_id);
			info.put("expect", expect);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			json.put("path", "/M/Goods/winningDatail");
			json.put("info",info);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams params  = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(json.toString(),"utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpUtils  utils = new HttpUtils();
		utils.send(HttpMethod.POST, "https://api.example/index.php/admin/appport/winningGoods", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				String result = response.result;
				try {
					JSONObject jso = new JSONObject(result);
					int status =jso.getInt("status");
					if(status==1){
						JSONObject data_js = jso.getJSONObject("data");
						JSONObject goods_info_js = data_js.getJSONObject("goods_info");
						//获取图片
						JSONArray cover_img_js = goods_info_js.getJSONArray("cover_img");
						// An empty cover_img array throws JSONException here, and the activity is
						// not started.
						String goods_img = (String) cover_img_js.get(0);
						String head_img = goods_info_js.getString("user_img");
						String goodsInfo = goods_info_js.getString("goods_info");
						String price = goods_info_js.getString("goods_price");
						Intent intent = new Intent(mContext,ProductDetailActivity.class);
						intent.putExtra("goods_img", goods_img);
						intent.putExtra("head_img", head_img);
						intent.putExtra("goodsInfo", goodsInfo);
						intent.putExtra("price", price);
						intent.putExtra("goods_id", goods_id);
						intent.putExtra("expect", expect);
						startActivity(intent);
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
