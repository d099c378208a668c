/*
 * Lists users' order-sharing posts in a vertical RecyclerView and loads more when the user reaches
 * the bottom. init starts the first request through sharList and installs a scroll listener.
 * sharList creates the adapter over the returned list, and loadMore later appends to that same
 * list and notifies the adapter. The counter number carries paging from one loadMore call to the
 * next and grows by five after each successful page.
 */
package com.quaveria.higo.activity;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quaveria.higo.R;
import com.quaveria.higo.adapter.SharAdapter;
import com.quaveria.higo.base.BaseActivity;
import com.quaveria.higo.bean.SharBean;
import com.quaveria.higo.bean.ShowOrderEntity;
import com.quaveria.higo.utils.Mlog;
import com.quaveria.higo.view.TitleView;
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

public class SharActivity extends BaseActivity {

    private TitleView shar_titleview;
    private RecyclerView shar_recyclerview;
    /**
     * List owned by the adapter; sharList sets it and loadMore appends to it in place.
     */
    private List<ShowOrderEntity> data;
    private SharAdapter adapter;
    private Context context;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Hidden once the server reports no further posts.
     */
    private TextView tv_load_more;
    /**
     * Trailing value sent by loadMore. It starts at 5 and rises by 5 after each page that returns
     * items, giving 5, 10, 15 on successive loads.
     */
    private int number=5;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public int layoutResID() {
        return R.layout.activity_shar;
    }

    @Override
    public void findView() {
        shar_titleview = (TitleView) findViewById(R.id.shar_titleview);
        shar_recyclerview = (RecyclerView) findViewById(R.id.shar_recyclerview);
        tv_load_more = (TextView) findViewById(R.id.tv_load_more);
    }

    @Override
    public void init() {
        context = this;

        shar_titleview.setTitleText("商品晒单",context.getResources().getColor(R.color.gray_text));
        shar_titleview.setTitleBack(context.getResources().getColor(R.color.white));

        shar_titleview.setLeftImage(R.drawable.back_red);
        shar_titleview.setOnLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        sharList();
        mLayoutManager = new LinearLayoutManager(context);
        shar_recyclerview.setLayoutManager(mLayoutManager);

        //添加上拉刷新
        shar_recyclerview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // Records whether the last scroll step moved down, so an idle list only loads more
            // after a downward swipe.
            boolean isSlidingToLast = false;


            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 当不滚动时
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 获取最后一个完全显示的ItemPosition
                    int lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();
                    // With 5 items, the last fully visible position 4 equals 5 - 1, so stopping
                    // there after a downward swipe calls loadMore.
                    int totalItemCount = manager.getItemCount();

                    // 判断是否滚动到底部，并且是向下滚动
                    if (lastVisibleItem == (totalItemCount - 1) && isSlidingToLast) {
                        //加载更多功能的代码
                        loadMore();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    //大于0表示，正在向下滚动
                    isSlidingToLast = true;
                } else {
                    //小于等于0 表示停止或向上滚动
                    isSlidingToLast = false;
                }
            }
        });
    }
    /**
     * Asks for the next page with number appended to the code string and, on success, appends the
     * items to data. It therefore depends on sharList having succeeded first, which creates data
     * and adapter.
     */
    protected void loadMore() {
        HttpUtils utils = new HttpUtils();
        RequestParams param = new RequestParams();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.putOpt("model", "Share");
            jsonObject.putOpt("app", "1");
            jsonObject.putOpt("function", "getAllShares");
            // The first load sends "5,,id DESC" with no trailing value. Here the current number is
            // added, e.g. "5,,id DESC,5" for the first extra page.
            jsonObject.putOpt("code","5,,id DESC,"+number);

            param.setBodyEntity(new StringEntity(jsonObject.toString(),"UTF-8"));
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Mlog.d("人气推荐url=", "https://www.shop.example/index.php/admin/Public/appPort");

        utils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/index.php/admin/Public/appPort", param, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException exception, String msg) {
                showToast("网络请求失败");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String rerult = responseInfo.result;
                Mlog.d("rerult=",rerult);
                if(rerult!=null){
                    try {
                        JSONObject json = new JSONObject(rerult);
                        String status = json.getString("status");
                        // A status other than "1" and a null list both end paging: the footer
                        // hides and a toast says there are no more posts. number only advances on
                        // success, so the same value is sent again next time.
                        if(status.equals("1") && !json.getJSONObject("data").isNull("list")){
                            Gson gson = new GsonBuilder().create();
                            SharBean bean = gson.fromJson(rerult, new TypeToken<SharBean>(){}.getType());
                            // Appending in place keeps the adapter's list reference, so
                            // notifyDataSetChanged is enough to show the new rows.
                            data.addAll(bean.getData().getList());
                            adapter.notifyDataSetChanged();
                            number=number+5;
                        }else{
                            tv_load_more.setVisibility(View.GONE);
                            showToast("没有更多晒单");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        });
    }

    /**
     * First page request. On success it builds a new SharAdapter over the returned list and
     * attaches it; a status other than "1" shows nothing.
     */
    private void sharList() {
        HttpUtils utils = new HttpUtils();
        RequestParams param = new RequestParams();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.putOpt("model", "Share");
            jsonObject.putOpt("app", "1");
            jsonObject.putOpt("function", "getAllShares");
            jsonObject.putOpt("code","5,,id DESC");

            param.setBodyEntity(new StringEntity(jsonObject.toString(),"UTF-8"));
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Mlog.d("人气推荐url=", "https://www.shop.example/index.php/admin/Public/appPort");

        utils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/index.php/admin/Public/appPort", param, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException exception, String msg) {
                showToast("网络请求失败");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String rerult = responseInfo.result;
                Mlog.d("rerult=",rerult);
                if(rerult!=null){
                    try {
                        JSONObject json = new JSONObject(rerult);
                        String status = json.getString("status");
                        if(status.equals("1")){
                            JSONObject js = json.getJSONObject("data");
                            String data_list = js.getString("list");
                            // getString turns a JSON null into the text "null", and this check
                            // uses that to recognise an empty result.
                            if("null".equals(data_list)){
                                Toast.makeText(context,"暂无晒单！",Toast.LENGTH_SHORT).show();
                            }else{
                                Gson gson = new GsonBuilder().create();
                                SharBean bean = gson.fromJson(rerult, new TypeToken<SharBean>(){}.getType());
                                data = bean.getData().getList();
                                adapter = new SharAdapter(context, data);
                                shar_recyclerview.setAdapter(adapter);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        });
    }
    /**
     * Finishes on a click whose view id is the title view; the back arrow has its own listener,
     * set in init.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shar_titleview:
                finish();
                break;

            default:
                break;
        }
    }

}
