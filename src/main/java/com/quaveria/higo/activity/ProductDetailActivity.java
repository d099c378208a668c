/*
 * Shows the drawn result of one product round. Images and the text passed to the detail screen
 * come from intent extras in init. onStart reads goods_id, expect and price, then sends two POST
 * requests: one fills the winner, times, winning number and the row of codes, and the other fills
 * the participant list adapter. The fields set by the first response (code, time, length),
 * together with goods_id, expect and price, are what onClick later passes to CountActivity,
 * WinningNoActivity and SeleCounActivity. onStop empties the code row so that the next onStart,
 * which requests again, rebuilds it from scratch.
 */
package com.quaveria.higo.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaveria.higo.R;
import com.quaveria.higo.adapter.ProtailAdapter;
import com.quaveria.higo.base.BaseActivity;
import com.quaveria.higo.bean.UserListBean;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情
 */
public class ProductDetailActivity extends BaseActivity {
    /**
     * Shows the round label "第N期" once the detail response arrives, and when tapped opens
     * SeleCounActivity for the same goods_id.
     */
    private TextView title_right_text;
    private TextView diqu, begin_time, end_time, win_no, renshu;
    private ImageView iv_image, iv_photo;
    private ImageView detail_shar;
    private TextView username, title_center_text;
    private RecyclerView recyclerView;
    /**
     * Number of entries in user_code from the latest detail response; it sizes the code list and
     * is also the figure shown in renshu.
     */
    private int length;
    private Button jisuan;
    private Context context;
    /**
     * Each user_code entry parsed as an int plus 10000000; stays null until a detail response has
     * been parsed.
     */
    private List<Integer> code;
    private LinearLayout ll_no, ll_more;
    private RelativeLayout tuwenxiangqing;
    /**
     * time is the lottery time formatted by sdf and handed to CountActivity; goods_id and expect
     * are re-read from the intent in every onStart.
     */
    private String time, goods_img, head_img, goodsInfo, expect, goods_id;
    /**
     * The pattern has no zone, so timestamps are shown in the device's default time zone.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private RecyclerView userRecyclerView;
    /**
     * Participant rows from the last successful userlist response; the same list is handed to the
     * adapter.
     */
    private List<UserListBean.DataEntity.ListEntity> entity;
    private ProtailAdapter adapter;
    /**
     * Decimal string from the intent; only the part before the first dot is sent to CountActivity.
     */
    private String price;


    @Override
    public int layoutResID() {
        return R.layout.activity_product_detail;
    }


    @Override
    public void findView() {
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_right_text = (TextView) findViewById(R.id.title_right_text);
        recyclerView = (RecyclerView) findViewById(R.id.prodetail_number_recycler);
        userRecyclerView = (RecyclerView) findViewById(R.id.prodetail_user_recycler);
        iv_image = (ImageView) findViewById(R.id.winning_goods_pic);
        iv_photo = (ImageView) findViewById(R.id.winning_goods_photo);
        username = (TextView) findViewById(R.id.winning_goods_username);
        diqu = (TextView) findViewById(R.id.winning_goods_diqu);
        begin_time = (TextView) findViewById(R.id.winning_goods_begin_time);
        end_time = (TextView) findViewById(R.id.winning_goods_end_time);
        win_no = (TextView) findViewById(R.id.winning_goods_win_no);
        renshu = (TextView) findViewById(R.id.winning_goods_renshu);
        ll_no = (LinearLayout) findViewById(R.id.winning_goods_ll_no);
        //多次查看
        ll_more = (LinearLayout) findViewById(R.id.winning_goods_ll_no_more);
        //图文
        tuwenxiangqing = (RelativeLayout) findViewById(R.id.tuwenxiangqing);
        jisuan = (Button) findViewById(R.id.winning_goods_jisuan);

        // this works as a click listener only through BaseActivity, since this class declares no
        // interface itself; all these clicks share the switch in onClick.
        jisuan.setOnClickListener(this);
        ll_more.setOnClickListener(this);
        tuwenxiangqing.setOnClickListener(this);
    }

    @Override
    public void init() {
        // context is null until this line runs, and MyAdapters and every request callback use it
        // to build views.
        context = this;
        title_center_text.setText("商品详情");
        title_right_text.setOnClickListener(this);
        // MyAdapters always reports eight items and binds nothing, so with four columns the grid
        // shows two rows of the plain item layout.
        recyclerView.setAdapter(new MyAdapters());
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        //List RecyclerView
        userRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter starts with null data and is filled later when userlist calls changeData.
        adapter = new ProtailAdapter(context, null);
        userRecyclerView.setAdapter(adapter);
        goods_img = getIntent().getStringExtra("goods_img");
        head_img = getIntent().getStringExtra("head_img");
        goodsInfo = getIntent().getStringExtra("goodsInfo");
        // The extras are file names relative to the uploads folder; the loader fetches them
        // asynchronously into the two image views.
        ImageLoader.getInstance().displayImage("https://www.mall.example/Public/Uploads/" + goods_img, iv_image);
        ImageLoader.getInstance().displayImage("https://www.mall.example/Public/Uploads/" + head_img, iv_photo);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes here and the event still goes on to the superclass, whose result is
        // returned.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            finish();
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tuwenxiangqing:
                Intent detailIntent = new Intent(context, ImagDetailActivity.class);
                // goodsInfo comes unchanged from this screen's own intent extras.
                detailIntent.putExtra("info", goodsInfo);
                startActivity(detailIntent);
                break;

            case R.id.winning_goods_jisuan:
                Intent intentCount = new Intent();
                intentCount.setClass(context, CountActivity.class);
                intentCount.putExtra("goods_id", goods_id);
                intentCount.putExtra("expect", expect);
                // The dot is escaped because split takes a regex. For example, price "99.00"
                // splits to "99", so length 99 is sent; a price without a dot is parsed whole.
                intentCount.putExtra("length", Integer.parseInt(price.split("\\.")[0]));
                intentCount.putExtra("time", time);
                startActivity(intentCount);
                break;

            case R.id.winning_goods_ll_no_more:
                Intent intent = new Intent(context, WinningNoActivity.class);
                // code is built as an ArrayList in the detail response, which is what makes this
                // cast hold. The list is assigned only after that response has arrived; until then
                // there is nothing to show.
                if (code == null) break;
                intent.putIntegerArrayListExtra("datas", (ArrayList<Integer>) code);
                startActivity(intent);
                break;
            case R.id.title_right_text:
                startActivity(new Intent(context, SeleCounActivity.class).putExtra("goods_id", goods_id));
                break;
            case R.id.detail_shar:
                startActivity(new Intent(context, SharActivity.class));
                break;
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Reading the extras here rather than in init means both requests below are sent again
        // each time the activity comes back to the foreground.
        goods_id = getIntent().getStringExtra("goods_id");
        expect = getIntent().getStringExtra("expect");
        price = getIntent().getStringExtra("price");
        // 在这里面数据拿过来之后 就可以从新封装请求参数
        JSONObject json = new JSONObject();
        JSONObject info = new JSONObject();
        try {
            info.put("goods_id", goods_id);
            info.put("expect", expect);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            json.put("path", "/M/Goods/winningDatail");    //路径
            json.put("info", info);   //参数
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
        utils.send(HttpRequest.HttpMethod.POST, "https://www.mall.example/index.php/admin/appport/winningGoods", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String message) {
                // On failure only the library's message is shown, and every view keeps its earlier
                // text.
                showToast(message);
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                try {
                    // A missing key throws JSONException, which is only printed; code and length
                    // may already be replaced by then, but the views set later keep their old
                    // text.
                    JSONObject json = new JSONObject(result);
                    JSONObject data = json.getJSONObject("data");
                    JSONObject jiben = data.getJSONObject("expect");
                    JSONObject buy_time = data.getJSONObject("buy_time");
                    JSONArray user_code = data.getJSONArray("user_code");
                    length = user_code.length();
                    // A fresh list is built for every response, so the ll_more click always sees
                    // the latest codes.
                    code = new ArrayList<>();
                    for (int i = 0; i < length; i++) {
                        String uc = (String) user_code.get(i);
                        // Entries arrive as strings and get a fixed offset, so "25" becomes
                        // 10000025.
                        code.add(Integer.parseInt(uc) + 10000000);
                    }
                    // The number row holds at most four codes. With no codes it stays empty; for one
                    // to three codes it shows all of them; for any larger count it shows only the
                    // first four, and the full list is opened through ll_more.
                    switch (length) {
                        case 0:
                            break;
                        case 1:
                            TextView tv = new TextView(context);
                            // A weight of 1 gives each code an equal share of ll_no's width.
                            tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                            tv.setGravity(Gravity.CENTER);
                            tv.setText(code.get(0) + "");
                            ll_no.addView(tv);
                            break;
                        case 2:
                            for (int i = 0; i < 2; i++) {
                                TextView tv1 = new TextView(context);
                                tv1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                                tv1.setGravity(Gravity.CENTER);
                                tv1.setText(code.get(i) + "");
                                ll_no.addView(tv1);
                            }
                            break;
                        case 3:
                            for (int i = 0; i < 3; i++) {
                                TextView tv2 = new TextView(context);
                                tv2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                                tv2.setGravity(Gravity.CENTER);
                                tv2.setText(code.get(i) + "");
                                ll_no.addView(tv2);
                            }
                            break;
                        default:
                            // Reached for four or more codes; with ten codes, for example, code[0]
                            // to code[3] are shown here.
                            for (int i = 0; i < 4; i++) {
                                TextView tv3 = new TextView(context);
                                tv3.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                                tv3.setGravity(Gravity.CENTER);
                                tv3.setText(code.get(i) + "");
                                ll_no.addView(tv3);
                            }
                            break;
                    }//switch 结束
                    // The "expect" object's own expect field is the round number shown in the
                    // title.
                    title_right_text.setText("第" + jiben.getString("expect") + "期");
                    username.setText(Html.fromHtml("恭喜<font color='#ff0000'>" + jiben.getString("user_name") + "</font>获得该期商品"));
                    diqu.setText("北京市朝阳区");
                    // lottery_time is in seconds; multiplying by 1000 gives the milliseconds Date
                    // expects. The same instant fills end_time below.
                    time = sdf.format(new Date(jiben.getLong("lottery_time") * 1000));
                    // buy_time.time may carry a fractional part. Only the integer seconds before
                    // the dot are used, so "1500000000.123" is read as 1500000000. Without codes it is
                    // empty and the begin time is left blank.
                    if (buy_time.getString("time").length() > 0)
                        begin_time.setText(sdf.format(new Date(Long.parseLong(buy_time.getString("time").split("\\.")[0]) * 1000)));
                    end_time.setText(sdf.format(new Date(jiben.getLong("lottery_time") * 1000)));
                    // The int addition runs before the string concatenation, so a winning value of
                    // 7 shows as "10000007", matching the offset used for the codes.
                    win_no.setText(jiben.getInt("winning") + 10000000 + "");
                    renshu.setText(length + "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Sent right after the detail request without waiting for it; the two responses fill
        // separate views, so they may arrive in either order.
        userlist(goods_id, expect);
    }

    /**
     * Posts a model/function/app/code body in which code joins the goods id and round as
     * "goodsId,expect", for example "12,3". Only a response whose status reads "1" reaches the
     * adapter; anything else, including failures, leaves the list as it was.
     */
    private void userlist(String goodsId, String goodsExpe) {
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        JSONObject object = new JSONObject();
        try {
            object.put("model", "GoodsRecord");
            object.put("function", "getRecord");
            object.put("app", "1");//app
            object.put("code", goodsId + "," + goodsExpe);// code
            params.setBodyEntity(new StringEntity(object.toString(), "UTF-8"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        utils.send(HttpRequest.HttpMethod.POST, "https://www.mall.example/index.php/admin/Public/appPort", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String message) {
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                //Gson解析
                UserListBean userListBean;
                // A null body ends the callback before any parsing.
                if (result == null)
                    return;
                try {
                    JSONObject json = new JSONObject(result);
                    // getString also converts a numeric status to text, so both 1 and "1" pass the
                    // check below.
                    String status = json.getString("status");
                    if (status.equals("1")) {
                        Gson gson = new GsonBuilder().create();
                        // The same response text is parsed a second time, now into UserListBean,
                        // to reach data.list.
                        userListBean = gson.fromJson(result, UserListBean.class);
                        entity = userListBean.getData().getList();
                        adapter.changeData(entity);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Takes a View parameter, the form a layout's android:onClick handler needs. It posts
     * {"goods_id": ...} as UTF-8 JSON to the goods-detail endpoint.
     */
    public void onResult(View view) {
        JSONObject json = new JSONObject();
        try {
            json.put("goods_id", goods_id);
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
        utils.send(HttpRequest.HttpMethod.POST,
                "https://www.mall.example/index.php/admin/appport/getGoodsDatail", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException exception, String message) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        try {
                            JSONObject json = new JSONObject(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 当退出时清除他的数据
        ll_no.removeAllViews();
    }

    /*******************************************顶部RecyclerView 增加Adapter *************************************************************/
    class MyAdapters extends RecyclerView.Adapter<MyAdapters.MyViewHolder> {
        @Override
        public int getItemCount() {
            // The count is fixed and does not depend on any data.
            return 8;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot must be false because RecyclerView adds the item view to the parent
            // itself.
            return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_prodetail_number, parent, false));
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            public MyViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
