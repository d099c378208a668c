/*
 * Screen that lists the periods of one goods item in a grid. init reads the goods id from the
 * intent and sets up the title bar and adapter. onStart then posts that id to getGoodsDatail and
 * hands any non-empty result list to the adapter, so the list is fetched again each time the
 * screen becomes visible.
 */
package com.quaveria.higo.activity;

import android.content.Context;
import android.view.View;
import android.widget.GridView;

import com.quaveria.higo.R;
import com.quaveria.higo.adapter.GoodsExceptAdapter;
import com.quaveria.higo.base.BaseActivity;
import com.quaveria.higo.bean.ExceptBean;
import com.quaveria.higo.utils.EmptyUtil;
import com.quaveria.higo.utils.V;
import com.quaveria.higo.view.TitleView;
import com.google.gson.Gson;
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

public class SeleCounActivity extends BaseActivity {

    private TitleView titleView;
    private GridView gridView;
    private GoodsExceptAdapter adapter;
    private Context context;
    /**
     * Set from the "goods_id" intent extra in init and sent in every request made from onStart.
     */
    private String goodsId;

    @Override
    public int layoutResID() {
        return R.layout.activity_select_count;
    }

    @Override
    public void findView() {
        titleView = (TitleView) V.f(SeleCounActivity.this,R.id.selecoun_title);
        gridView = (GridView) V.f(SeleCounActivity.this,R.id.freghome_new_recyclerview);
    }

    @Override
    public void init() {
        context = this;
        titleView.setTitleText("选择期数",context.getResources().getColor(R.color.home_text));
        titleView.setLeftImage(R.drawable.back_red);
        titleView.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        goodsId = getIntent().getStringExtra("goods_id");
        // The raw goods id is shown as a toast when the screen opens.
        showToast(goodsId);
        adapter = new GoodsExceptAdapter(SeleCounActivity.this);
        gridView.setAdapter(adapter);

    }
    @Override
    public void onClick(View v) {

    }
    @Override
    protected void onStart() {
        super.onStart();
        // Relies on goodsId and adapter having been set by init already.
        httpQueryGoodsExcept(goodsId);
    }
    private void httpQueryGoodsExcept(String goodsId) {
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        JSONObject object = new JSONObject();

        try {
            // The body holds only goods_id, unlike the appPort requests on other screens, which
            // carry app, model and function fields.
            object.put("goods_id", goodsId);
            params.setBodyEntity(new StringEntity(object.toString(), "UTF-8"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        utils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/index.php/admin/appport/getGoodsDatail", params,
                new RequestCallBack<String>() {

                    // Failures are dropped, and the grid keeps whatever it showed before.
                    @Override
                    public void onFailure(HttpException exception, String msg) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        Gson gson = new Gson();
                        ExceptBean bean = gson.fromJson(info.result, ExceptBean.class);
                        // Only status "1" with a non-empty data list replaces the grid contents;
                        // in every other case the old list stays.
                        if (bean.getStatus().equals("1")) {
                            List<ExceptBean.DataEntity> list = bean.getData();
                            if(!EmptyUtil.isEmpty(list)){
                                adapter.setList(list);
                            }
                        }
                    }

                });
    }
}
