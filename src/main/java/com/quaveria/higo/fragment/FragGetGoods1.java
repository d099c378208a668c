/*
 * Shows the current user's lucky records filtered by status "0": onStart posts a
 * GoodsWinning/luckyRecordApp request with the stored userId, and a good, non-empty reply fills
 * the GetGoodsAdapter set up in init. Because the call sits in onStart, each return to this screen
 * fetches the records again.
 */
package com.quaveria.higo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quaveria.higo.R;
import com.quaveria.higo.adapter.GetGoodsAdapter;
import com.quaveria.higo.base.BaseFragment;
import com.quaveria.higo.bean.GetgoodsAllBean;
import com.quaveria.higo.utils.EmptyUtil;
import com.quaveria.higo.utils.JLog;
import com.quaveria.higo.utils.PrefUtils;
import com.quaveria.higo.utils.V;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class FragGetGoods1 extends BaseFragment{
    /**
     * Tag used when logging the raw reply and any failure.
     */
    private static final String ClassName = FragGetGoods1.class.getName();
    private ListView order_list_view;
    private GetGoodsAdapter adapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.frag_records, container, false);
        return mView;
    }

    @Override
    public void findView() {
        order_list_view = (ListView) V.f(mView, R.id.order_list_view);
    }

    @Override
    public void init() {
        // Rows appear only after a reply reaches setList; until then the list is empty.
        adapter = new GetGoodsAdapter(mContext);
        order_list_view.setAdapter(adapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // With no stored userId the uid is sent as an empty string; this fragment asks for limit
        // "1500" and status "0", all as strings.
        String uid = PrefUtils.getString(mContext,"userId","");
        httpGetGoods(uid,"1500","0");
    }

    private void httpGetGoods(String uid, String limit,String status) {
        HttpUtils utils = new HttpUtils();
        RequestParams param = new RequestParams();
        try {
            JSONObject jsonObject = new JSONObject();
            // Produces
            // {"model":"GoodsWinning","function":"luckyRecordApp","info":{"uid":…,"limit":…,"status":…}};
            // filling info after adding it is fine because the stored object is serialised only
            // when toString runs.
            JSONObject info = new JSONObject();
            jsonObject.putOpt("model","GoodsWinning");
            jsonObject.putOpt("function","luckyRecordApp");
            jsonObject.putOpt("info",info);
            info.putOpt("uid",uid);
            info.putOpt("limit",limit);
            info.putOpt("status",status);
            StringEntity bodyEntity = new StringEntity(jsonObject.toString(),"UTF-8");
            param.setBodyEntity(bodyEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        utils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/index.php/admin/Appport/appMember", param, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                // Only logged; the rows from any earlier reply stay on screen.
                JLog.i(ClassName,error.getMessage());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JLog.i(ClassName,responseInfo.result);
                Gson gson = new Gson();
                GetgoodsAllBean bean;
                try {
                    bean = gson.fromJson(responseInfo.result, GetgoodsAllBean.class);
                } catch (JsonSyntaxException e) {
                    bean = null;
                }
                // A parse error becomes a null bean; rows are replaced only for status "1" with a
                // non-empty list, so an empty list keeps the previous rows.
                if (bean != null && "1".equals(bean.getStatus())){
                    List<GetgoodsAllBean.DataEntity.ListEntity> entity = bean.getData().getList();
                    if (!EmptyUtil.isEmpty(entity)){
                        adapter.setList(entity);
                    }
                }
            }
        });
    }
}
