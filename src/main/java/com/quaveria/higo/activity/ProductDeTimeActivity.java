/*
 * Shows the detail page for one goods item, adds it to the cart, and opens related screens.
 * setDatas fills the views from the first source available: the "listEntity" extra, then the
 * "listEntity2" extra, and otherwise a POST that fetches the goods by the "goods_id" extra. Each
 * of these paths ends by calling userlist, which posts the goods id and period and binds the
 * returned participants to the RecyclerView through ProtailAdapter. The fields goodsId, goodsExpe,
 * goodsInfo and detail are filled along the way and read later by onClick. onClick builds a
 * ListEntity from the same source, stores it in CartProvider, and updates the shared Values.idList
 * and MainActivity.badgeView.
 */
package com.quaveria.higo.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaveria.higo.R;
import com.quaveria.higo.adapter.ProtailAdapter;
import com.quaveria.higo.base.BaseActivity;
import com.quaveria.higo.bean.ListEntity;
import com.quaveria.higo.bean.ListEntity2;
import com.quaveria.higo.bean.UserListBean;
import com.quaveria.higo.cainiaowo.CartProvider;
import com.quaveria.higo.utils.TransferTool;
import com.quaveria.higo.utils.V;
import com.quaveria.higo.utils.Values;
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
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

//商品详情
public class ProductDeTimeActivity extends BaseActivity {

    private TextView title_center_text;
    private TextView title_right_text;
    private ImageView imageButton;
    private RecyclerView recyclerView;


    private TextView name_tx;
    private TextView left_tx;
    private TextView total_tx;
    private TextView count_tx;
    private TextView price_tx;
    private ProgressBar progressBar;
    private ImageView imagedet_imgbt;
    /**
     * Set to this activity in init; the network callbacks use it to build adapters and resolve
     * string resources after the request returns.
     */
    private Context context;
    /**
     * Replaced with a new ProtailAdapter on each successful participant-list response; it is never
     * created before that.
     */
    private ProtailAdapter adapter;
    private ImageView icon_cart;
    private Button button1;
    private ListEntity list;
    /**
     * Created in init. Every add-to-cart branch in onClick stores its ListEntity through it.
     */
    private CartProvider cartProvider;
    private ImageView itemshop_image_img;
    /**
     * Item from the "listEntity" extra. When it is non-null it wins over entity2 and over the
     * network fetch, both in setDatas and in onClick.
     */
    private ListEntity entity;
    /**
     * Item from the "listEntity2" extra. It is used only when entity is null. Its price is text
     * and its cover image is a list, so onClick copies it field by field into a ListEntity.
     */
    private ListEntity2 entity2;
    private ImageView detail_shar;
    /**
     * The goods_info value from whichever source filled the page. It is passed to
     * ImagDetailActivity under the key "info" and stays null until a source supplies it.
     */
    private String goodsInfo;
    /**
     * The goods id from the entity, from entity2, or from the "goods_id" extra. It goes to
     * userlist, to the cart in the fetch path, and to SeleCounActivity.
     */
    private String goodsId;
    /**
     * The period ("expect") of the goods. userlist joins it to goodsId to form the record query.
     */
    private String goodsExpe;
    /**
     * Assigned only when the fallback fetch in setDatas succeeds. It stays null when either extra
     * was present or the fetch failed, which is why onClick's last branches check it before
     * building a cart entry.
     */
    private JSONObject detail;
    private RelativeLayout imagedet_lay;
    private RelativeLayout imagedet_lay_order;
    @Override
    public int layoutResID()
    {
        // The layout inflated for this screen, whose ids findView looks up.
        return R.layout.activity_product_detime;
    }


    @Override
    public void findView()
    {

        // Each view lookup below stores into a field that init and setDatas dereference, so
        // findView has to have run before init.
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_right_text = (TextView) findViewById(R.id.title_right_text);
        imageButton = (ImageView) findViewById(R.id.itemshop_shop_imgbt);
        recyclerView = (RecyclerView) findViewById(R.id.prodetime_user_recycler);

        detail_shar = (ImageView) V.f(this,R.id.detail_shar);
        name_tx = (TextView) V.f(this,R.id.prodet_name_tx);
        left_tx = (TextView) V.f(this,R.id.prodet_left_tx);
        total_tx = (TextView) V.f(this,R.id.prodet_total_tx);
        count_tx = (TextView) V.f(this,R.id.prodet_count_tx);
        price_tx = (TextView) V.f(this,R.id.prodet_price_tx);
        progressBar = (ProgressBar) V.f(this,R.id.test_progressbar);
        imagedet_imgbt = (ImageView) V.f(this,R.id.imagedet_imgbt);
        icon_cart = (ImageView) V.f(this,R.id.icon_cart);
        button1 = (Button) V.f(this,R.id.button1);
        itemshop_image_img = (ImageView) V.f(this,R.id.itemshop_image_img);
        imagedet_lay = (RelativeLayout) V.f(this,R.id.imagedet_lay);
        imagedet_lay_order = (RelativeLayout) V.f(this,R.id.imagedet_lay_order);


    }
    @Override
    public void init() {
        // context must be assigned before setDatas runs, because setDatas and the request
        // callbacks read resources through it.
        context=this;
        cartProvider=new CartProvider(context);
        list = (ListEntity) getIntent().getSerializableExtra("list");
        // The right title shows a period placeholder until setDatas or the fetch callback replaces
        // it with "第<expect>期".
        title_center_text.setText("商品详情");
        title_right_text.setText("第--期");
        title_right_text.setOnClickListener(this);
        //详情页面的热门商品  ---正在火热）
        entity = (ListEntity) getIntent().getSerializableExtra("listEntity");
        //剩余商品 （即将揭晓）
        entity2 = (ListEntity2) getIntent().getSerializableExtra("listEntity2");
        // Fills the views synchronously when an extra is present. Otherwise it only starts the
        // network fetch, and the views are filled later in the callback.
        setDatas(entity,entity2);
        //侧滑列表
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);
        // 图文详情
        imagedet_imgbt.setOnClickListener(this);
        detail_shar.setOnClickListener(this);
        icon_cart.setOnClickListener(this);
        button1.setOnClickListener(this);
        imagedet_lay.setOnClickListener(this);
        imagedet_lay_order.setOnClickListener(this);
    }

    /**
     * Chooses the data source by null checks in a fixed order: entity, then entity2, then a
     * request keyed by the "goods_id" extra. Every path sets the shared goods fields, writes the
     * same set of views, and finally calls userlist with the id and period.
     */
    private void setDatas(ListEntity entity,ListEntity2 entity2) {
        if(entity!=null) {
            goodsExpe = entity.getExpect();
            goodsId = entity.getId();
            goodsInfo=entity.getGoods_info();
            //商品图片
            String uri = entity.getCover_img();
            // The cover string is treated as '|'-separated names, and only the first segment is
            // appended to the upload base path. A cover without any '|' leaves the image view
            // untouched.
            if (uri.contains("|")) {
                ImageLoader.getInstance().displayImage("https://www.shop.example/Public/Uploads/" + uri.split("\\|")[0], itemshop_image_img);

            }
            //商品价格
            Double goods_price = entity.getGoods_price();
            // The price is a Double here, so its text form carries a decimal part (for example
            // 200.0). The TransferTool calls below are given that text with "." as the separator.
            price_tx.setText(goods_price+"");
            //商品名称
            String goods_name = entity.getGoods_name();
            name_tx.setText("(第" + entity.getExpect()+ context.getResources().getString(R.string.expect)+")" + goods_name);
            // The total and the remaining count both come from the price text passed through
            // TransferTool with "." as the separator.
            String totals = TransferTool.getString(goods_price+"", ".");
            total_tx.setText(totals);
            //已参与人数
            int count = entity.getSurplus();
            count_tx.setText(count + "");
            // Remaining equals the value Strtoint returns for the price text minus the surplus
            // count. For example, 200 minus 30 gives 170.
            int left = TransferTool.Strtoint(goods_price+"", ".")-count;
            left_tx.setText(left+"");
            //百分比
            Double progress = count / (TransferTool.Strtoint(goods_price+"", ".") / 100.0);

            // progress is count divided by one hundredth of that value, i.e. a percentage. With
            // 200 and a count of 1 it is 1/2.0 = 0.5, which would truncate to 0, so any value
            // between 0 and 1 is forced to 1 to keep small participation visible. A count of 50
            // gives 25.0, and the bar is set to 25.
            if (progress < 1.0 && progress > 0.0)
            {
                progressBar.setProgress(1);
            } else {
                progressBar.setProgress(progress.intValue());
            }
            String except = entity.getExpect();
            title_right_text.setText("第" + except + "期");

            // The participant list needs the id and period set just above, so it can only be
            // requested after they are known.
            userlist(goodsId,goodsExpe);

        }else if (entity2!=null){
            // This branch runs only when entity is null. It follows the same steps, but the price
            // arrives as a String and is passed to TransferTool without conversion.
            goodsExpe=entity2.getExpect();
            goodsId=entity2.getId();
            goodsInfo=entity2.getGoods_info();
            //商品图片
            List<String> cover_img = entity2.getCover_img();
            // The first element of the cover list is used as-is, with no '|' split.
            String uri = cover_img.get(0);
            ImageLoader.getInstance().displayImage("https://www.shop.example/Public/Uploads/"+uri,itemshop_image_img);
            //商品价格
            String goods_price = entity2.getGoods_price();
            price_tx.setText(goods_price);
            //商品名称
            String goods_name = entity2.getGoods_name();
            name_tx.setText("(第"+entity2.getExpect()+context.getResources().getString(R.string.expect)+")"+goods_name);
            String totals = TransferTool.getString(goods_price,".");
            total_tx.setText(totals);
            //已参与人数
            int count = entity2.getSurplus();
            count_tx.setText(count+"");
            // Same remaining and percentage arithmetic as the entity branch, worked directly from
            // the price string.
            int left = TransferTool.Strtoint(goods_price,".")-count;
            left_tx.setText(left+"");
            //百分比
            Double progress = count/(TransferTool.Strtoint(goods_price,".")/100.0);

            if(progress<1.0&&progress>0.0) {
                progressBar.setProgress(1);
            }else {
                progressBar.setProgress(progress.intValue());
            }
            String except = entity2.getExpect();
            title_right_text.setText("第"+except+"期");
            userlist(goodsId,goodsExpe);

        }else{


            // This path runs only when neither extra was supplied. goodsId comes from the
            // "goods_id" extra, and the views stay at their layout defaults until the POST below
            // returns.
            goodsId =getIntent().getStringExtra("goods_id");
            JSONObject json = new JSONObject();


            // The request body is {"path": ..., "info": {"goods_id": ...}}, sent as a UTF-8 string
            // entity.
            JSONObject info = new JSONObject();
            try {
                info.put("goods_id",goodsId);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                json.put("path", "/M/Goods/goodsData");
                json.put("info",info);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            RequestParams params = new RequestParams();
            try {
                params.setBodyEntity(new StringEntity(json.toString(),"utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            HttpUtils utils = new HttpUtils();


            // The request is asynchronous and the failure callback is empty, so on failure detail
            // remains null and the page keeps its placeholders.
            utils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/index.php/admin/appport/winningGoods",params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException error, String msg) {

                }
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // The JSON parsing below runs only when status is the integer 1. A missing key
                    // throws JSONException, which is printed, and the remaining views are not
                    // updated.
                    String result = responseInfo.result;
                    try {
                        JSONObject jo = new JSONObject(result);
                        if(jo.getInt("status") == 1){
                            //成功返回一个data
                            JSONObject data = jo.getJSONObject("data");
                            //在data之中有具体的商品信息
                            detail = data.getJSONObject("datail");
                            // The goods object is read from the key "datail" inside "data".
                            // goodsExpe and goodsInfo are taken from it for later clicks.
                            goodsExpe=detail.getString("expect");
                            goodsInfo=detail.getString("goods_info");
                            // Unlike the entity branch, the whole cover_img string is appended to
                            // the upload path without splitting on '|'.
                            String uri = detail.getString("cover_img");
                            ImageLoader.getInstance().displayImage("https://www.shop.example/Public/Uploads/"+uri,itemshop_image_img);
                            //商品价格
                            Double goods_price = detail.getDouble("goods_price");
                            price_tx.setText(goods_price+"");
                            //商品名称
                            String goods_name = detail.getString("goods_name");
                            name_tx.setText("(第"+detail.getString("expect")+context.getResources().getString(R.string.expect)+")"+goods_name);
                            //商品总进度
                            String totals = TransferTool.getString(goods_price+"",".");
                            total_tx.setText(totals);
                            //已参与人数
                            int count = detail.getInt("has_num");
                            // has_num supplies the participant count here, taking the place of the
                            // surplus field the extras use.
                            count_tx.setText(count+"");
                            //剩余人数
                            int left = TransferTool.Strtoint(goods_price+"",".")-count;
                            left_tx.setText(left+"");
                            //百分比
                            Double progress = count/(TransferTool.Strtoint(goods_price+"",".")/100.0);
                            if(progress<1.0&&progress>0) {
                                progressBar.setProgress(1);
                            }else {
                                progressBar.setProgress(progress.intValue());
                            }
                            String except = detail.getString("expect");
                            title_right_text.setText("第"+except+"期");
                            // Called only after a successful fetch, so in this path the
                            // participant list always waits for the goods request to complete.
                            userlist(goodsId,goodsExpe);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            });
        }
    }
    // 参与该商品的用户列表  商品编号，商品期数
    private void userlist(String goodsId, String goodsExpe) {
        // Posts {"model":"GoodsRecord","function":"getRecord","app":"1","code":"<id>,<period>"}
        // and, on status "1", maps the whole response with Gson into UserListBean and shows its
        // list in a new ProtailAdapter.
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        JSONObject object = new JSONObject();
        try {
            object.put("model","GoodsRecord");
            object.put("function","getRecord");
            object.put("app","1");
            // The record query key is the goods id and the period joined by a comma. For example,
            // id 12 and period 3 give "12,3".
            object.put("code",goodsId+","+goodsExpe);
            params.setBodyEntity(new StringEntity(object.toString(),"UTF-8"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();

        }
        // Failures are ignored, so a failed request leaves the RecyclerView without an adapter.
        utils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/index.php/admin/Public/appPort", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {

            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;

                // A null result body is skipped. Non-JSON text throws JSONException, which is
                // printed.
                if (result!=null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // The status is compared as a string. org.json returns a numeric 1 as "1"
                        // from getString, so this accepts both the number 1 and the text "1".
                        if(jsonObject.getString("status").equals("1")) {
                            Gson gson = new GsonBuilder().create();
                            UserListBean bean = gson.fromJson(result,UserListBean.class);
                            adapter =new ProtailAdapter(context,bean.getData().getList());
                            recyclerView.setAdapter(adapter);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    @Override
    public void onClick(View v) {

        // Only the cases below react to clicks; clicks on any other registered view fall through
        // the switch with no effect.
        switch (v.getId())
        {
            // Adds the item to the cart and then opens MainActivity with tag 3. The cart entry
            // comes from the same source order that setDatas uses.
            case R.id.button1 :
                if(entity!=null) {


                    showToast("已添加到购物车，立即支付吧！");
                    // The cart entry is stored on every click, but the badge changes only the
                    // first time a goods id enters Values.idList. It is incremented if already
                    // visible and shown otherwise, so the badge tracks distinct goods rather than
                    // clicks.
                    cartProvider.put(entity);
                    if (!Values.idList.contains(entity.getGoods_id())) {
                        Values.idList.add(entity.getGoods_id());
                        if (MainActivity.badgeView.isShown()) {
                            MainActivity.badgeView.increment(1);
                        } else {
                            MainActivity.badgeView.show();
                        }
                    }

                }else if(entity2!=null){
                    showToast("已添加到购物车，立即支付吧！");
                    // entity2 is converted into a ListEntity so the cart always stores one type.
                    // The cover list becomes face_img and the price text is parsed into a Double.
                    ListEntity cartEntity = new ListEntity();
                    cartEntity.setAuto_release(entity2.getAuto_release());
                    cartEntity.setExpect(entity2.getExpect());
                    cartEntity.setFace_img(entity2.getCover_img());
                    cartEntity.setGoods_expect(entity2.getGoods_expect());
                    cartEntity.setGoods_id(entity2.getGoods_id());
                    cartEntity.setGoods_info(entity2.getGoods_info());
                    cartEntity.setGoods_name(entity2.getGoods_name());
                    // Double.parseDouble throws NumberFormatException if the price text is not
                    // numeric.
                    cartEntity.setGoods_price(Double.parseDouble(entity2.getGoods_price()));
                    cartEntity.setGoods_status(entity2.getGoods_status());
                    cartEntity.setId(entity2.getId());
                    cartEntity.setIs_down_line(entity2.getIs_down_line());
                    cartEntity.setLimit_buy_num(entity2.getLimit_buy_num());
                    cartEntity.setOpen_time(entity2.getOpen_time());
                    cartEntity.setParent_id(entity2.getParent_id());
                    cartEntity.setSurplus(entity2.getSurplus());
                    cartEntity.setType_id(entity2.getType_id());


                    cartProvider.put(cartEntity);
                    if(!Values.idList.contains(entity2.getGoods_id())){
                        Values.idList.add(entity2.getGoods_id());
                        if(MainActivity.badgeView.isShown()){
                            MainActivity.badgeView.increment(1);
                        }else {
                            MainActivity.badgeView.show();
                        }
                    }

                }else {

                    // Because break leaves the whole switch, a missing detail also skips the
                    // navigation to MainActivity below.
                    if(detail==null) break;// 详情还没取到或取失败时，无从加入购物车
                    showToast("已添加到购物车，立即支付吧！");
                    ListEntity cartEntity = new ListEntity();
                    try {
                        cartEntity.setAuto_release(detail.getString("auto_release"));
                        cartEntity.setExpect(detail.getString("expect"));
                        List<String> img = new ArrayList<String>();
                        // Here the cover string is split on '|' into the face_img list, unlike the
                        // detail display, which uses the unsplit string.
                        String[]  imgs =detail.getString("cover_img").split("\\|");
                        for(int j = 0; j<imgs.length;j++){
                            img.add(imgs[j]);
                        }
                        cartEntity.setFace_img(img);
                        cartEntity.setGoods_expect(detail.getString("goods_expect"));
                        // In this path both the goods id and the id come from the "goods_id"
                        // extra, and that same value is the key tested against Values.idList.
                        cartEntity.setGoods_id(goodsId);

                        cartEntity.setGoods_info(detail.getString("goods_info"));
                        cartEntity.setGoods_name(detail.getString("goods_name"));
                        cartEntity.setGoods_price(Double.parseDouble(detail.getString("goods_price")));
                        cartEntity.setGoods_status( detail.getString("status"));
                        cartEntity.setId(goodsId);
                        cartEntity.setLimit_buy_num( detail.getString("limit_buy_num"));

                        cartEntity.setSurplus(detail.getInt("has_num"));
                        cartEntity.setType_id( detail.getString("type_id"));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    cartProvider.put(cartEntity);
                    if(!Values.idList.contains(goodsId)){
                        Values.idList.add(goodsId);
                        if(MainActivity.badgeView.isShown()){
                            MainActivity.badgeView.increment(1);
                        }else {
                            MainActivity.badgeView.show();
                        }
                    }
                }
                // Reached after any of the three branches stores an entry. Tag 3 is the value
                // MainActivity receives, and its meaning is defined there.
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("tag", 3);
                startActivity(intent);
                break;

            // Same three-way cart logic as button1, with a shorter toast and no navigation
            // afterwards.
            case R.id.icon_cart :

                if(entity!=null) {
                    showToast("已添加到购物车");
                    cartProvider.put(entity);
                    if(!Values.idList.contains(entity.getGoods_id())){
                        Values.idList.add(entity.getGoods_id());
                        if(MainActivity.badgeView.isShown()){
                            MainActivity.badgeView.increment(1);
                        }else {
                            MainActivity.badgeView.show();
                        }
                    }
                }else if(entity2!=null){
                    showToast("已添加到购物车");
                    ListEntity cartEntity = new ListEntity();
                    cartEntity.setAuto_release(entity2.getAuto_release());
                    cartEntity.setExpect(entity2.getExpect());
                    cartEntity.setFace_img(entity2.getCover_img());
                    cartEntity.setGoods_expect(entity2.getGoods_expect());
                    cartEntity.setGoods_id(entity2.getGoods_id());
                    cartEntity.setGoods_info(entity2.getGoods_info());
                    cartEntity.setGoods_name(entity2.getGoods_name());
                    cartEntity.setGoods_price(Double.parseDouble(entity2.getGoods_price()));
                    cartEntity.setGoods_status(entity2.getGoods_status());
                    cartEntity.setId(entity2.getId());
                    cartEntity.setIs_down_line(entity2.getIs_down_line());
                    cartEntity.setLimit_buy_num(entity2.getLimit_buy_num());
                    cartEntity.setOpen_time(entity2.getOpen_time());
                    cartEntity.setParent_id(entity2.getParent_id());
                    cartEntity.setSurplus(entity2.getSurplus());
                    cartEntity.setType_id(entity2.getType_id());




                    cartProvider.put(cartEntity);
                    if(!Values.idList.contains(entity2.getGoods_id())){
                        Values.idList.add(entity2.getGoods_id());
                        if(MainActivity.badgeView.isShown()){
                            MainActivity.badgeView.increment(1);
                        }else {
                            MainActivity.badgeView.show();
                        }
                    }

                }else{
                    // With no fetched detail, nothing is added and no toast is shown.
                    if(detail==null) break;// 详情还没取到或取失败时，无从加入购物车
                    showToast("已添加到购物车");
                    ListEntity cartEntity = new ListEntity();
                    try {
                        cartEntity.setAuto_release(detail.getString("auto_release"));
                        cartEntity.setExpect(detail.getString("expect"));
                        List<String> img = new ArrayList<String>();
                        String[]  imgs =detail.getString("cover_img").split("\\|");
                        for(int j = 0; j<imgs.length;j++){
                            img.add(imgs[j]);
                        }
                        cartEntity.setFace_img(img);
                        cartEntity.setGoods_expect(detail.getString("goods_expect"));
                        cartEntity.setGoods_id(goodsId);

                        cartEntity.setGoods_info(detail.getString("goods_info"));
                        cartEntity.setGoods_name(detail.getString("goods_name"));
                        cartEntity.setGoods_price(Double.parseDouble(detail.getString("goods_price")));
                        cartEntity.setGoods_status( detail.getString("status"));
                        cartEntity.setId(goodsId);
                        cartEntity.setLimit_buy_num( detail.getString("limit_buy_num"));

                        cartEntity.setSurplus(detail.getInt("has_num"));
                        cartEntity.setType_id( detail.getString("type_id"));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    cartProvider.put(cartEntity);
                    if(!Values.idList.contains(goodsId)){
                        Values.idList.add(goodsId);
                        if(MainActivity.badgeView.isShown()){
                            MainActivity.badgeView.increment(1);
                        }else {
                            MainActivity.badgeView.show();
                        }
                    }
                }


                // The user stays on this screen after adding to the cart.
                break;

            case R.id.title_right_text:

                // Opens SeleCounActivity for the same goods id. In the fetch path that id is set
                // before the request returns, so it is available even while the page is still
                // loading.
                Intent periodsIntent = new Intent(context, SeleCounActivity.class);
                periodsIntent.putExtra("goods_id",goodsId);
                startActivity(periodsIntent);
                break;
            case  R.id.imagedet_lay:
                // goodsInfo is passed as it stands, so it is null if the page has not been filled
                // yet.
                Intent detailIntent= new Intent(context, ImagDetailActivity.class);
                detailIntent.putExtra("info",goodsInfo);
                startActivity(detailIntent);
                break;
            case  R.id.imagedet_lay_order:
                // Opens SharActivity without passing any goods data.
                startActivity(new Intent(context,SharActivity.class));
                break;
        }

    }
}
