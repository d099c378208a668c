/*
 * Share-record list for the logged-in user. On each start it posts the stored user id and parses a
 * status-1 reply with Gson. The parsed list is kept in entities and given to the adapter. Tapping
 * a row copies that entry's fields into a ShowOrderEntity and opens SharDetailActivity with it.
 * entities is shared between the network callback and the click handler, and the adapter gets the
 * same list, so row positions line up with list indexes.
 */
package com.quaveria.higo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quaveria.higo.R;
import com.quaveria.higo.adapter.OrderManagerAdp;
import com.quaveria.higo.base.BaseActivity;
import com.quaveria.higo.bean.ShowOrderEntity;
import com.quaveria.higo.bean.ShowOrderManageBean;
import com.quaveria.higo.utils.JLog;
import com.quaveria.higo.utils.PrefUtils;
import com.quaveria.higo.utils.V;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 晒单列表
 */
public class OrderManagerActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private static final String ClassName = OrderManagerActivity.class.getName();
    private LinearLayout base_left_iv;
    private TextView base_title_tv;
    private TextView base_right_tv;
    private ListView order_list_view;
    private OrderManagerAdp adapter;
    /**
     * Null until the first successful load. It is replaced as a whole on each later load, together
     * with the adapter's list.
     */
    private List<ShowOrderManageBean.DataEntity.ListEntity> entities;

    @Override
    public int layoutResID() {
        return R.layout.activity_order_manager;
    }

    @Override
    public void findView() {
        findTitleIds();
        order_list_view = (ListView) V.f(OrderManagerActivity.this, R.id.order_list_view);
    }

    private void findTitleIds() {
        base_left_iv = (LinearLayout) V.f(OrderManagerActivity.this, R.id.base_left_iv);
        base_title_tv = (TextView) V.f(OrderManagerActivity.this, R.id.base_title_tv);
        base_right_tv = (TextView) V.f(OrderManagerActivity.this, R.id.base_right_tv);
        base_title_tv.setText("晒单记录");
        base_right_tv.setVisibility(View.GONE);
    }

    @Override
    public void init() {
        base_left_iv.setOnClickListener(this);
        adapter = new OrderManagerAdp(OrderManagerActivity.this);
        order_list_view.setAdapter(adapter);
        // The activity is the item-click listener; rows only exist after setList, so a click
        // implies entities has been assigned.
        order_list_view.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_left_iv:
                finish();
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        String sh_uid = PrefUtils.getString(this, "userId", "");
        // Reloads on every start, so records shared elsewhere show up when the user comes back to
        // this screen.
        httpShowOrderManager(sh_uid);
    }

    /**
     * 获取晒单数据
     */
    private void httpShowOrderManager(String sh_uid) {
        HttpUtils utils = new HttpUtils();
        RequestParams param = new RequestParams();
        try {
            JSONObject object = new JSONObject();
            JSONObject info = new JSONObject();
            // The user id goes under the key "sh.uid" inside "info". The request also carries
            // model Share, function getAllShares and a fixed code "1000".
            info.putOpt("sh.uid", sh_uid);
            object.putOpt("model", "Share");
            object.putOpt("function", "getAllShares");
            object.putOpt("code", "1000");
            object.putOpt("info", info);
            param.setBodyEntity(new StringEntity(object.toString(), "UTF-8"));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        utils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/index.php/admin/Appport/Members", param, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException exception, String message) {
                        JLog.e(ClassName, exception.getMessage());
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> response) {
                        String result = response.result;
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            Gson gson = new Gson();
                            // Status is read as a string. org.json's getString also turns a
                            // numeric 1 into "1", so either form counts as success. Any other
                            // status leaves the old list in place.
                            if (jsonObject.getString("status").equals("1")) {
                                ShowOrderManageBean bean = gson.fromJson(result, ShowOrderManageBean.class);
                                // The same list object is stored here and given to the adapter.
                                // onItemClick indexes it by the adapter's row position.
                                entities = bean.getData().getList();
                                adapter.setList(entities);
                            }

                        } catch (JSONException e) {
                            // Only JSON parse errors are caught here; failures inside Gson parsing
                            // or a missing data/list are not handled in this block.
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {   //详情
        ShowOrderEntity entity = new ShowOrderEntity();
        // Uses only the first cover image, so the entry must have at least one.
        entity.setCover_img(entities.get(position).getCover_img().get(0));
        entity.setExpect(entities.get(position).getExpect());
        entity.setGoods_expect(entities.get(position).getGoods_expect());
        entity.setGoods_id(entities.get(position).getGoods_id());
        entity.setGoods_name(entities.get(position).getGoods_name());
        entity.setGoods_price(entities.get(position).getGoods_price());
        entity.setId(entities.get(position).getId());
        entity.setShare_info(entities.get(position).getShare_info());
        entity.setShare_time(entities.get(position).getShare_time());
        entity.setShare_title(entities.get(position).getShare_title());
        // The user name comes from the "dear_name" preference, with a fixed fallback name when
        // none is stored, rather than from the entry.
        entity.setUser_name(PrefUtils.getString(OrderManagerActivity.this, "dear_name", "岳云鹏"));
        entity.setUid_portrait(entities.get(position).getCover_img().get(0));
        entity.setRecord(entities.get(position).getRecord());
        entity.setUid_portrait(entities.get(position).getUid_portrait());
        Intent in = new Intent(OrderManagerActivity.this, SharDetailActivity.class);
        // The whole entity goes as one extra under the key "sharEntity".
        in.putExtra("sharEntity", entity);
        startActivity(in);
    }
}
