/*
 * Search screen for goods: it shows a row of hot words fetched from the server, searches goods by
 * a typed keyword and lists the results, and lets a result be added to the cart or opened in
 * detail. onStart rebuilds the hot-word row and installs the cart listener on the adapter created
 * in init. onSearch hides the hot words and calls httpQueryAllGoods, whose response fills data and
 * the adapter. onItemClick then reads from bean, the last parsed response. Each request is a JSON
 * body posted through xUtils HttpUtils, and its results are handled in the callbacks.
 */
package com.quaveria.higo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveria.higo.R;
import com.quaveria.higo.adapter.SearchAdapter;
import com.quaveria.higo.base.BaseActivity;
import com.quaveria.higo.bean.GetAllGoodsBean_z;
import com.quaveria.higo.bean.ListEntity;
import com.quaveria.higo.utils.EmptyUtil;
import com.quaveria.higo.utils.Values;
import com.quaveria.higo.view.XListView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener {
    private EditText search_word;
    private ImageButton back_imgbt;
    private XListView xlv;
    private List<ListEntity> data;
    private SearchAdapter adapter;
    private LinearLayout search_keyword;
    private TextView tv_top_word;
    /**
     * Hot-word titles in sorted key order, filled by getClassification.
     */
    private String[] mAllGoods;
    private Activity context;
    private Map<String, String> map;
    /**
     * Sorted keys of the hot-word object; index i here matches index i of mAllGoods.
     */
    private List<String> keys;
    /**
     * Last parsed search response; onItemClick indexes into its list.
     */
    private GetAllGoodsBean_z bean;
    @Override
    public int layoutResID() {
        return R.layout.activity_search;
    }

    @Override
    public void findView() {
        back_imgbt = (ImageButton) findViewById(R.id.search_back_imgbt);

        search_keyword = (LinearLayout) findViewById(R.id.search_keyword);

        context = this;
        xlv = (XListView) findViewById(R.id.search_xlv);
        // Pull-to-refresh and load-more are both switched off, so onRefresh and onLoadMore only
        // run if they are enabled again.
        xlv.setPullLoadEnable(false);
        xlv.setPullRefreshEnable(false);
        xlv.setVerticalFadingEdgeEnabled(false);
        xlv.setXListViewListener(this);
        xlv.setOnItemClickListener(this);

        tv_top_word = (TextView) findViewById(R.id.search_hot_word);

        search_word = (EditText) findViewById(R.id.search_search_word);

        back_imgbt.setOnClickListener(this);
    }

    @Override
    public void init() {

        // The results list stays hidden until onSearch runs.
        xlv.setVisibility(View.GONE);
        // The adapter starts with no data; httpQueryAllGoods supplies it later through
        // changeDatas.
        adapter = new SearchAdapter(context, null);
        xlv.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_back_imgbt:
                finish();
                break;
        }
    }

    /**
     * Posts an addCarList request whose code is the goods id and count joined by a comma. On
     * status "1" it only shows a toast.
     */
    private void httpAddToCars(String goodsIdAndExcept) {

        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        try {
            JSONObject object = new JSONObject();
            object.put("app", 1 + "");
            object.put("model", "BuyRecord");
            object.put("function", "addCarList");
            object.put("code", goodsIdAndExcept);
            // If building the body throws, the exception is printed and the request below is still
            // sent with whatever params holds.
            params.setBodyEntity(new StringEntity(object.toString(), "UTF-8"));

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        http.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/index.php/admin/Public/appPort", params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException exception, String msg) {
                showToast(msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                try {
                    JSONObject object = new JSONObject(result.result);
                    String status = object.getString("status"); // 返回状态
                    String data = object.getString("data");
                    // Any other status is dropped without a message.
                    if (status.equals("1")) {
                        showToast("已添加到购物车");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the screen becomes visible, so old hot-word views are removed
        // before getClassification adds a fresh set.
        search_keyword.removeAllViews();
        getClassification();
        adapter.setOnCartClickListener(new SearchAdapter.OnCartClick2() {

            @Override
            public void onCartClick(String id, String expect, Serializable extra) {
                // Every cart tap asks for a count of one: id "42" becomes "42,1".
                String goods = id + "," + 1;

                httpAddToCars(goods);
                // The badge on the main screen only changes the first time a goods id enters
                // Values.idList, so repeat taps still post to the cart but do not raise the count.
                if (!Values.idList.contains(((ListEntity) extra).getGoods_id())) {
                    Values.idList.add(((ListEntity) extra).getGoods_id());

                    // A hidden badge is shown rather than incremented.
                    if (MainActivity.badgeView.isShown()){
                        MainActivity.badgeView.increment(1);
                    } else {
                        MainActivity.badgeView.show();
                    }
                }

            }

        });
    }

    @SuppressLint("NewApi")
    private void getClassification() {
        JSONObject json = new JSONObject();
        try {
            json.put("function", "setAndGet");
            json.put("name", "gps");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        RequestParams params = new RequestParams();
        try {
            params.setBodyEntity(new StringEntity(json.toString(), "utf-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        HttpUtils utils = new HttpUtils();

        // Hot words come from a separate endpoint, appRedis, requested under the name "gps".
        utils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/index.php/admin/Public/appRedis", params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException exception, String msg) {
                showToast(msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                try {
                    JSONObject object = new JSONObject(result);
                    JSONObject hotWords = object.getJSONObject("data");
                    // data is read as an object whose values each hold a title.
                    Iterator it = hotWords.keys();
                    keys = new ArrayList<String>();
                    while (it.hasNext()) {
                        String key = it.next().toString();
                        keys.add(key);
                    }
                    // Keys sort as strings, so "10" comes before "2". That order decides both
                    // mAllGoods and the order of the views.
                    Collections.sort(keys);
                    mAllGoods = new String[keys.size()];

                    for (int i = 0; i < keys.size(); i++) {
                        JSONObject js = hotWords.getJSONObject(keys.get(i));
                        mAllGoods[i] = js.getString("title");
                        TextView tv = new TextView(context);
                        tv.setText(js.getString("title"));
                        tv.setGravity(Gravity.CENTER);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        lp.setMargins(2, 10, 2, 10);
                        tv.setLayoutParams(lp);
                        tv.setPadding(5, 5, 5, 5);
                        tv.setTextSize(14);
                        // Tapping any hot word opens MainActivity with tag 1; the word itself is
                        // not passed along.
                        tv.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context,MainActivity.class);
                                intent.putExtra("tag", 1);
                                startActivity(intent);
                            }
                        });
                        search_keyword.addView(tv);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    public void onSearch(View view) {
        String key_word = search_word.getText().toString();

        // Empty input shows an error on the field and sends nothing.
        if (TextUtils.isEmpty(key_word)) {
            search_word.setError("请输入关键词");
        } else {
            // Earlier results are cleared first so the list shows no stale rows while the new
            // query runs.
            if (data != null) {
                data.clear();
                adapter.changeDatas(null);
                adapter.notifyDataSetChanged();
            }
            xlv.removeAllViewsInLayout();
            xlv.setVisibility(View.VISIBLE);
            // The hot-word heading and row stay hidden for the rest of this screen's life, because
            // nothing here shows them again.
            tv_top_word.setVisibility(View.GONE);
            search_keyword.setVisibility(View.GONE);
            httpQueryAllGoods(key_word);
        }
    }

    private void httpQueryAllGoods(String key_word) {

        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        try {
            JSONObject object = new JSONObject();
            object.put("app", 1 + "");
            object.put("model", "goods");
            object.put("function", "search");
            object.put("code", key_word);
            params.setBodyEntity(new StringEntity(object.toString(), "UTF-8"));

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        http.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/index.php/admin/Public/appPort", params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException exception, String msg) {
                showToast("失败"+msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                String json = result.result;
                try {
                    JSONObject object = new JSONObject(json);
                    // A status other than 1 means no match and shows a toast. A status of 1 is
                    // checked again through the Gson bean before data is replaced.
                    int status = object.getInt("status"); // 返回状态
                    if (status == 1) {
                        Gson gson = new Gson();
                        bean = gson.fromJson(json, GetAllGoodsBean_z.class);

                        if (bean.getStatus().equals("1")) {
                            data = bean.getData().getList();
                            // An empty result list leaves the adapter as onSearch cleared it.
                            if(!EmptyUtil.isEmpty(data)){
                                adapter.changeDatas(data);
                            }

                        }
                    } else {
                        showToast("没有搜索到相关商品");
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
        onLoad();
    }

    @Override
    public void onLoadMore() {
        showToast("没有更多数据啦！");
        onLoad();
    }

    /**
     * Ends the refresh and load-more states on the list after the toast.
     */
    private void onLoad() {
        xlv.stopRefresh();
        xlv.stopLoadMore();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is shifted down by one before indexing, so the row at position 1 opens list
        // item 0. The entity goes to ProductDeTimeActivity under the key "listEntity".
        ListEntity entity = bean.getData().getList().get(position-1);
        Intent i = new Intent(context, ProductDeTimeActivity.class);
        i.putExtra("listEntity",entity);
        startActivity(i);
    }

}
