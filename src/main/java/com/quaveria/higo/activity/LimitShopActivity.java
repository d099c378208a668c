package com.quaveria.higo.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.quaveria.higo.R;
import com.quaveria.higo.adapter.LimShopAdapter2;
import com.quaveria.higo.base.BaseActivity;
import com.quaveria.higo.bean.LimShopBean;
import com.quaveria.higo.utils.EmptyUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 限购专区: the goods whose issues have a purchase limit; add to cart and buy now are the adapter's.
 */
public class LimitShopActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private LinearLayout back;
    private LimShopAdapter2 adapter;

    @Override
    public int layoutResID() {
        return R.layout.activity_limit_shop;
    }

    @Override
    public void findView() {
        recyclerView = (RecyclerView) findViewById(R.id.limshop_recyclerview);
        back = (LinearLayout) findViewById(R.id.back_btn);
    }

    @Override
    public void init() {
        back.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LimShopAdapter2(this);
        adapter.setHeaderView(LayoutInflater.from(this).inflate(R.layout.act_limit_goods_header, recyclerView, false));
        recyclerView.setAdapter(adapter);
        // The list shows only the header until the reply arrives.
        httpQueryLimitGoods();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
        }
    }

    // 限购商品列表
    private void httpQueryLimitGoods() {
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        try {
            // The body is one JSON object naming the model and the function. "app" and "code" are
            // sent exactly as given.
            JSONObject object = new JSONObject();
            object.put("model", "GoodsStatus");
            object.put("function", "getLimitGoods");
            object.put("app", "1");
            object.put("code", "10");
            params.setBodyEntity(new StringEntity(object.toString(), "UTF-8"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        utils.send(HttpRequest.HttpMethod.POST, "https://www.mall.example/index.php/admin/Public/appPort", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String msg) {
                // On a network failure the list keeps what it showed before.
                showToast("网络请求失败");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                try {
                    JSONObject object = new JSONObject(result);
                    // Android's getString also turns a numeric status into a string, so both 1 and
                    // "1" pass.
                    if ("1".equals(object.getString("status"))) {
                        // The reply is parsed twice: once for the status, then whole into
                        // LimShopBean.
                        LimShopBean bean = new Gson().fromJson(result, LimShopBean.class);
                        if (!EmptyUtil.isEmpty(bean.getData())) {
                            adapter.setDatas(bean.getData());
                            return;
                        }
                    }
                    // Shown both for a status other than 1 and for an empty or missing data list.
                    showToast("暂无限购商品");
                } catch (JSONException e) {
                    // A reply that cannot be parsed, or has no status, is only logged and no toast
                    // appears.
                    e.printStackTrace();
                }
            }
        });
    }
}
