/*
 * Shows the comment list for the item whose id arrives as intent extra "key", and lets a logged-in
 * user post a new comment. onStart fetches the list from the appMember endpoint with model
 * "Comments" and function "getcommentsApp", parses its "data" field with Gson into Comments, and
 * hands the result to CommentsAdapter. Sending posts the text to the comment endpoint. On a reply
 * it clears the input and calls refreshComments, which repeats the fetch, scrolls the list and
 * toggles the soft keyboard.
 */
package com.quaveria.higo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.quaveria.higo.R;
import com.quaveria.higo.adapter.CommentsAdapter;
import com.quaveria.higo.base.BaseActivity;
import com.quaveria.higo.bean.Comments;
import com.quaveria.higo.utils.PrefUtils;
import com.quaveria.higo.utils.V;
import com.quaveria.higo.view.TitleView;
import com.quaveria.higo.view.XListView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @category 评论界面
 */
public class CommentsActivity extends BaseActivity implements XListView.IXListViewListener {

	private CommentsAdapter adapter;
	private XListView xlv;
	private EditText et_comments;
	private Button send;
	private List<Comments> datas;
	private TitleView shardet_titleview;
	/**
	 * Assigned in findView and used for preference reads and intents, so onClick relies on it
	 * being set.
	 */
	private Activity context;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comments_send:
			// Users without the isLogin flag are sent to LoginActivity with a slide-up animation,
			// and nothing is posted.
			if (!PrefUtils.getBoolean(context, "isLogin", false)) {
				Intent intent = new Intent(context, LoginActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
			} else {
				// The text is not trimmed here, so a comment of only spaces passes this check.
				if (TextUtils.isEmpty(et_comments.getText().toString())) {
					showToast("请输入评论内容");
				} else {
					sendComments();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * @category 评论
	 */
	private void sendComments() {
		// The body is {"info":{uid, username, info, id}}, where id is the same "key" extra used to
		// load the list.
		JSONObject json = new JSONObject();
		JSONObject info = new JSONObject();
		try {
			info.put("uid", PrefUtils.getString(context, "userId", ""));
			info.put("username", PrefUtils.getString(context, "userName", ""));
			info.put("info", et_comments.getText().toString());
			info.put("id", getIntent().getStringExtra("key"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			json.put("info", info);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(json.toString(), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/index.php/admin/appport/comment", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String message) {
						showToast(message);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						try {
							JSONObject jso = new JSONObject(result);
							// Any reply that parses and has a "data" string is treated as success.
							// A missing field throws JSONException, which is only printed, so the
							// typed text stays in place.
							showToast(jso.getString("data"));
							et_comments.setText("");
							refreshComments();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public int layoutResID() {
		return R.layout.activity_comments;
	}

	@Override
	public void findView() {
		context = this;
		shardet_titleview = (TitleView) V.f(this, R.id.shardet_titleview);
		shardet_titleview.setTitleText("评论", context.getResources().getColor(R.color.home_text));// 需要获得资源文件中的颜色
		shardet_titleview.setTitleBack(context.getResources().getColor(R.color.white));
		shardet_titleview.setLeftImage(R.drawable.back_red);
		shardet_titleview.setOnLeftClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		xlv = (XListView) findViewById(R.id.comments_xlv);
		// Starts with no data; the list fills only when the onStart request returns.
		adapter = new CommentsAdapter(context, null);
		// Pull-to-refresh is enabled but load-more is off, so only onRefresh is normally
		// triggered.
		xlv.setPullLoadEnable(false);
		xlv.setPullRefreshEnable(true);
		xlv.setAdapter(adapter);
		xlv.setXListViewListener(this);
		et_comments = (EditText) findViewById(R.id.comments_content);
		send = (Button) findViewById(R.id.comments_send);
		send.setOnClickListener(this);
		et_comments.setOnClickListener(this);
	}

	@Override
	public void init() {

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so coming back from LoginActivity reloads the comments.
		JSONObject json = new JSONObject();
		JSONObject info = new JSONObject();
		try {
			info.put("key", getIntent().getStringExtra("key"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			json.put("model", "Comments");
			json.put("function", "getcommentsApp");
			json.put("info", info);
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
		utils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/index.php/admin/Appport/appMember", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String message) {
						showToast(message);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						try {
							String data = new JSONObject(result).getString("data");
							// The parsed list replaces datas and is pushed to the adapter. A parse
							// failure is only printed, and the list is left as it was.
							if (data != null) {
								Gson gson = new GsonBuilder().create();
								datas = gson.fromJson(data, new TypeToken<List<Comments>>() {
								}.getType());
								adapter.changeDatas(datas);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Sends the same request as onStart, plus scroll and keyboard handling, and is called after a
	 * successful send.
	 */
	protected void refreshComments() {
		// Empties the previous list; the reply then assigns a new list to datas.
		if (datas != null) {
			datas.clear();
		}
		JSONObject json = new JSONObject();
		JSONObject info = new JSONObject();
		try {
			info.put("key", getIntent().getStringExtra("key"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			json.put("model", "Comments");
			json.put("function", "getcommentsApp");
			json.put("info", info);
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
		utils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/index.php/admin/Appport/appMember", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String message) {
						showToast(message);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						try {
							String data = new JSONObject(result).getString("data");
							if (data != null) {
								Gson gson = new GsonBuilder().create();
								datas = gson.fromJson(data, new TypeToken<List<Comments>>() {
								}.getType());
								adapter.changeDatas(datas);
								xlv.setSelection(xlv.getBottom());
								InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
								// toggleSoftInput flips the keyboard state rather than hiding it
								// outright, and HIDE_NOT_ALWAYS limits which shows it may close.
								manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public void onRefresh() {
		showToast("已经刷新啦！");
		xlv.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		// Only shows a toast and stops the footer; load-more is switched off in findView.
		showToast("没有更多评论啦！");
		xlv.stopLoadMore();
	}

}
