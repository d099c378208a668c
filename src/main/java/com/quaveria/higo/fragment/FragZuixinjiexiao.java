/*
 * Shows a pull-to-refresh list of winning goods loaded from the shared POST endpoint. onStart runs
 * the first fetch only while datas is still null; otherwise it rebinds the cached list. The first
 * fetch replaces datas. Pull-to-refresh clears the list, resets the offset and fetches again.
 * Load-more sends the current offset in the "code" field, appends what comes back to the same
 * datas list, and moves the offset on. A tap on a row opens ProductDetailActivity with fields of
 * the matching datas entry.
 */
package com.quaveria.higo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.quaveria.higo.R;
import com.quaveria.higo.activity.ProductDetailActivity;
import com.quaveria.higo.adapter.ZuixinjiexiaoAdapter;
import com.quaveria.higo.base.BaseFragment;
import com.quaveria.higo.bean.WinningGoodsBean;
import com.quaveria.higo.net.OApi;
import com.quaveria.higo.utils.EmptyUtil;
import com.quaveria.higo.view.XListView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own list listener for refresh, load-more and item taps, so every callback shares the
 * fields below.
 */
public class FragZuixinjiexiao extends BaseFragment implements XListView.IXListViewListener,AdapterView.OnItemClickListener{

    private XListView xlv;
    private TextView title_center_text;
    private Activity act;
    
    /**
     * Null means no response has arrived yet. The initial fetch replaces it, loadMore appends to
     * it, and onItemClick indexes into it.
     */
    private List<WinningGoodsBean.DataEntity.ListEntity> datas;

    private ZuixinjiexiaoAdapter adapter;
    private WinningGoodsBean bean;
    /**
     * Offset sent by loadMore. It starts at 5 and grows by 5 after each non-empty append, so
     * successive load-mores send "5,5,5", then "5,10,5".
     */
    private int page = 5;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the caller attaches the returned view.
        mView = inflater.inflate(R.layout.frag_zuixinjiexiao, null, false);
        return mView;
    }

    @Override
    public void findView() {
        // Stored because the adapter and the toasts in the callbacks need a context.
        act = getActivity();
        title_center_text = (TextView) mView.findViewById(R.id.title_center_text);
        title_center_text.setText("最新揭晓");
        xlv = (XListView) mView.findViewById(R.id.zuixinjiexiao_xlv);
        // The adapter starts without data; rows appear only after changeDatas is called from a
        // response or from onStart.
        adapter = new ZuixinjiexiaoAdapter(act, null);
        xlv.setAdapter(adapter);
        xlv.setPullLoadEnable(true);
        xlv.setPullRefreshEnable(true);
        xlv.setXListViewListener(this);
        xlv.setOnItemClickListener(this);

    }

    @Override
    public void init() {
        
    }

    @Override
    public void onStart() {
        super.onStart();
        // The success callback sets datas to a new list before parsing, so after any successful
        // response this stays non-null even if parsing failed, and later starts only rebind.
        if (datas == null){
            httpQueryNewAnnounced();
        }else {
            adapter.changeDatas(datas);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void httpQueryNewAnnounced(){

            HttpUtils utils = new HttpUtils();
            RequestParams param = new RequestParams();
            try {
                JSONObject object = new JSONObject();
                object.putOpt("model", "GoodsWinning");
                object.putOpt("function", "getWinningAll");
                object.putOpt("code", "5");
                object.putOpt("app", 1);
                // If building the body throws, the trace is printed and the request below is still
                // sent.
                param.setBodyEntity(new StringEntity(object.toString(),"UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            utils.send(HttpRequest.HttpMethod.POST,
                    OApi.Public_appPort,
                    param,
                    new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException exception, String msg) {
                            // Only a message is shown; datas and the adapter are left as they
                            // were.
                            showToast(msg);
                        }
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String jsonResult = responseInfo.result;
                            Gson gson = new Gson();
                            // Reset before parsing, so malformed JSON or a status other than "1"
                            // leaves an empty list.
                            datas = new ArrayList<>();
                            try {
                                bean =gson.fromJson(jsonResult, WinningGoodsBean.class);
                            } catch (JsonSyntaxException e) {
                                bean = null;
                            }
                            // A response counts only when its status is the string "1". datas then
                            // becomes the bean's own list object, which loadMore later appends to.
                            if (bean != null && "1".equals(bean.getStatus())){
                                datas = bean.getData().getList();
                                // An empty result is not pushed to the adapter.
                                if (!EmptyUtil.isEmpty(datas)){
                                    adapter.changeDatas(datas);
                                }
                            }
                        }
                    });
            
        
    }

    @Override
    public void onRefresh() {
        if (datas != null) {
            // Cleared in place, because the adapter may still hold this list until the new
            // response arrives.
            datas.clear();
        }
        // Reset so the next load-more asks for the chunk after the first one again.
        page = 5;
        httpQueryNewAnnounced();
        // The header is hidden as soon as the request is sent; the response is handled later in
        // the callback.
        xlv.stopRefresh();
        Toast.makeText(act, "已经刷新", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLoadMore() {
        loadMore();
        // The footer is hidden right after sending; the callback also calls stopLoadMore when the
        // status is 0.
        xlv.stopLoadMore();
    }

    private void loadMore() {

        HttpUtils utils = new HttpUtils();
        RequestParams param = new RequestParams();
        try {
            JSONObject object = new JSONObject();
            object.putOpt("model", "GoodsWinning");
            object.putOpt("function", "getWinningAll");
            // "5,<offset>,5": next page of five items starting at the current offset
            object.putOpt("code", "5"+","+page+","+5);
            object.putOpt("app", 1);
            param.setBodyEntity(new StringEntity(object.toString(),"UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        utils.send(HttpRequest.HttpMethod.POST,
                OApi.Public_appPort,
                param,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException exception, String msg) {
                        showToast(msg);
                    }
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String jsonResult = responseInfo.result;
                        try {
                            JSONObject jo = new JSONObject(jsonResult);
                            // getInt throws JSONException if "status" is missing or not numeric;
                            // the catch below only prints it.
                            int status = jo.getInt("status");
                            if (status == 0){
                                Toast.makeText(act, "没有更多数据了", Toast.LENGTH_SHORT).show();
                                xlv.stopLoadMore();
                            }else {
                                Gson gson = new Gson();
                                bean =gson.fromJson(responseInfo.result, WinningGoodsBean.class);
                                if (bean.getStatus().equals("1")){
                                    // Created here in case load-more succeeds before the first
                                    // fetch has filled the list.
                                    if (datas == null) {
                                        datas = new ArrayList<>();
                                    }
                                    datas.addAll(bean.getData().getList());
                                    if (!EmptyUtil.isEmpty(datas)){
                                        adapter.changeDatas(datas);
                                        // The offset advances only when the list is non-empty
                                        // after the append, so an empty response repeats the same
                                        // offset next time.
                                        page += 5;
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });


    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        switch (adapterView.getId()){
            // Only taps on this list are handled; other views fall through.
            case R.id.zuixinjiexiao_xlv:
                // position 0 is the list header
                Intent intent = new Intent(mContext, ProductDetailActivity.class);
                // position-1 maps the tapped row to its datas index. Tapping the first item gives
                // position 1, which reads datas.get(0).
                intent.putExtra("goods_id", datas.get(position-1).getGoods_id()) ;
                intent.putExtra("expect", datas.get(position-1).getExpect());
                // Passes only the first cover image.
                intent.putExtra("goods_img", datas.get(position-1).getCover_img().get(0));
                intent.putExtra("head_img", datas.get(position - 1).getUid_portrait());
                intent.putExtra("price", datas.get(position-1).getGoods_price());
                intent.putExtra("goodsInfo", datas.get(position-1).getGoods_info());
                startActivity(intent);
                break;
        }
    }


}
