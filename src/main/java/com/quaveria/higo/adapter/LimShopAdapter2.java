/*
 * Binds limited-purchase goods into RecyclerView rows through BaseRecyclerAdapter. It adds goods
 * to the cart on the server and mirrors them locally. Each row shows price, total, sold and
 * remaining counts and a progress bar, plus a purchase-limit label. Three click targets each copy
 * the row's data into a ListEntity. The cart button posts an addCarList request. The buy button
 * posts the same request and then opens MainActivity with tag 3. The row body opens
 * ProductDeTimeActivity. The static Values.idList, Values.cookieStore and MainActivity.badgeView
 * are shared with the rest of the app.
 */
package com.quaveria.higo.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quaveria.higo.R;
import com.quaveria.higo.activity.MainActivity;
import com.quaveria.higo.activity.ProductDeTimeActivity;
import com.quaveria.higo.base.BaseRecyclerAdapter;
import com.quaveria.higo.bean.LimShopBean;
import com.quaveria.higo.bean.ListEntity;
import com.quaveria.higo.cainiaowo.CartProvider;
import com.quaveria.higo.utils.TransferTool;
import com.quaveria.higo.utils.Values;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Row data comes from the list that BaseRecyclerAdapter passes into onBind, not from a field of
 * this class.
 */
public class LimShopAdapter2 extends BaseRecyclerAdapter<LimShopBean.DataEntity> {
    private Context mContext;
    /**
     * Local cart store; it receives an entity only after the server reports status 1.
     */
    private CartProvider cartProvider;

    public LimShopAdapter2(Context context) {
        super(context);
        this.mContext = context;
        cartProvider = new CartProvider(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int itemType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_limshop, parent, false);
        // Replaces the shared image loader each time a holder is created. onBind relies on at
        // least one onCreate having run before it.
        utils = new BitmapUtils(parent.getContext());
        return new LimShopHolder(v);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, final int realPosition, final List<LimShopBean.DataEntity> data) {
        // Holder types other than LimShopHolder are left untouched.
        if (!(holder instanceof LimShopHolder)) {
            return;
        }
        // The integer price is the total unit count and the surplus is what remains, so sold =
        // price - surplus.
        int price = TransferTool.Strtoint(data.get(realPosition).getGoods_price(), ".");
        int count = data.get(realPosition).getSurplus();
        // The progress value is the sold share as a percentage. When it falls strictly between 0
        // and 1, the bar is forced to 1 so early sales still show. For example, price 1000 with
        // surplus 995 gives 5 / 10.0 = 0.5, which would truncate to 0, so the bar shows 1.
        Double pro = new Double((price - count) / (price / 100.0));
        ((LimShopHolder) holder).price_tx.setText(data.get(realPosition).getGoods_price());
        ((LimShopHolder) holder).total_tx.setText(TransferTool.toString(price));
        ((LimShopHolder) holder).count_tx.setText(TransferTool.toString(price - count));
        ((LimShopHolder) holder).left_tx.setText(TransferTool.toString(count));
        //设置百分比
        if (pro < 1 && pro > 0) {
            ((LimShopHolder) holder).count_Pro.setProgress(1);
        } else {
            ((LimShopHolder) holder).count_Pro.setProgress(pro.intValue());
        }
        ((LimShopHolder) holder).item_limshop_xg.setText("限购" + "\n" + data.get(realPosition).getLimit_buy_num() + "人次");
        // First cover image name, or an empty string when the list is empty; the cart entity
        // reuses it.
        final String img = data.get(realPosition).getCover_img().isEmpty() ? "" : data.get(realPosition).getCover_img().get(0);
        utils.display(((LimShopHolder) holder).image_img, "https://www.mall.example/Public/Uploads/" + img);
        ((LimShopHolder) holder).cart_imgbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener reads data at realPosition when it is tapped, not when it is bound,
                // so it sees whatever the list holds at that index by then.
                ListEntity entity = new ListEntity();
                String auto_release = data.get(realPosition).getAuto_release();
                entity.setAuto_release(auto_release);
                entity.setCover_img(img);
                String expect = data.get(realPosition).getExpect();
                entity.setExpect(expect);
                List<String> face_img = data.get(realPosition).getCover_img();
                entity.setFace_img(face_img);
                entity.setGoods_expect(data.get(realPosition).getGoods_expect());
                entity.setGoods_id(data.get(realPosition).getGoods_id());
                entity.setGoods_info(data.get(realPosition).getGoods_info());
                entity.setGoods_name(data.get(realPosition).getGoods_name());
                // Double.parseDouble throws NumberFormatException if the price string is not
                // numeric, and the click then fails before any request is sent.
                entity.setGoods_price(Double.parseDouble(data.get(realPosition).getGoods_price()));
                entity.setGoods_status(data.get(realPosition).getGoods_status());
                entity.setId(data.get(realPosition).getId());
                entity.setIs_down_line(data.get(realPosition).getIs_down_line());
                entity.setLimit_buy_num(data.get(realPosition).getLimit_buy_num());
                entity.setOpen_time(data.get(realPosition).getOpen_time());
                entity.setParent_id(data.get(realPosition).getParent_id());
                // The entity's surplus field is filled from the item's buy_num value.
                entity.setSurplus(data.get(realPosition).getBuy_num());
                entity.setType_id(data.get(realPosition).getType_id());
                // Sends the request asynchronously; the code below runs right away, before any
                // response arrives.
                addShoppingCart(data.get(realPosition).getGoods_id(), data.get(realPosition).getExpect(), entity);
                // The id is recorded and the badge is counted here at tap time. When onSuccess
                // later runs the same check, the id is already present, so the badge is not
                // counted twice for one goods id. A failed or rejected request still leaves the id
                // counted.
                if (!Values.idList.contains(entity.getGoods_id())) {
                    Values.idList.add(entity.getGoods_id());
                    if (MainActivity.badgeView.isShown()) {
                        MainActivity.badgeView.increment(1);
                    } else {
                        MainActivity.badgeView.show();
                    }
                }

            }
        });

        ((LimShopHolder) holder).shop_imgbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the same entity as the cart button; the only difference is that a
                // successful add also navigates to the cart.
                ListEntity entity = new ListEntity();
                String auto_release = data.get(realPosition).getAuto_release();
                entity.setAuto_release(auto_release);
                entity.setCover_img(img);
                String expect = data.get(realPosition).getExpect();
                entity.setExpect(expect);
                List<String> face_img = data.get(realPosition).getCover_img();
                entity.setFace_img(face_img);
                entity.setGoods_expect(data.get(realPosition).getGoods_expect());
                entity.setGoods_id(data.get(realPosition).getGoods_id());
                entity.setGoods_info(data.get(realPosition).getGoods_info());
                entity.setGoods_name(data.get(realPosition).getGoods_name());
                entity.setGoods_price(Double.parseDouble(data.get(realPosition).getGoods_price()));
                entity.setGoods_status(data.get(realPosition).getGoods_status());
                entity.setId(data.get(realPosition).getId());
                entity.setIs_down_line(data.get(realPosition).getIs_down_line());
                entity.setLimit_buy_num(data.get(realPosition).getLimit_buy_num());
                entity.setOpen_time(data.get(realPosition).getOpen_time());
                entity.setParent_id(data.get(realPosition).getParent_id());
                entity.setSurplus(data.get(realPosition).getBuy_num());
                entity.setType_id(data.get(realPosition).getType_id());
                addShoppingCartAndGoToShopping(data.get(realPosition).getGoods_id(), data.get(realPosition).getExpect(), entity);
            }
        });

        ((LimShopHolder) holder).ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row body sends no request. It only passes the entity to the detail
                // screen.
                ListEntity entity = new ListEntity();
                String auto_release = data.get(realPosition).getAuto_release();
                entity.setAuto_release(auto_release);
                entity.setCover_img(img);
                String expect = data.get(realPosition).getExpect();
                entity.setExpect(expect);
                List<String> face_img = data.get(realPosition).getCover_img();
                entity.setFace_img(face_img);
                entity.setGoods_expect(data.get(realPosition).getGoods_expect());
                entity.setGoods_id(data.get(realPosition).getGoods_id());
                entity.setGoods_info(data.get(realPosition).getGoods_info());
                entity.setGoods_name(data.get(realPosition).getGoods_name());
                entity.setGoods_price(Double.parseDouble(data.get(realPosition).getGoods_price()));
                entity.setGoods_status(data.get(realPosition).getGoods_status());
                entity.setId(data.get(realPosition).getId());
                entity.setIs_down_line(data.get(realPosition).getIs_down_line());
                entity.setLimit_buy_num(data.get(realPosition).getLimit_buy_num());
                entity.setOpen_time(data.get(realPosition).getOpen_time());
                entity.setParent_id(data.get(realPosition).getParent_id());
                entity.setSurplus(data.get(realPosition).getBuy_num());
                entity.setType_id(data.get(realPosition).getType_id());
                // The entity is passed under the extra key "listEntity", which the detail activity
                // needs to read it back.
                Intent intent = new Intent(mContext, ProductDeTimeActivity.class);
                intent.putExtra("listEntity", entity);
                mContext.startActivity(intent);
            }
        });

    }

    /**
     * Holder for item_limshop; besides the shared price and count views, it finds the clickable
     * row layout and the purchase-limit label.
     */
    class LimShopHolder extends BaseRecyclerAdapter.Holder {
        private ImageView image_img;
        private TextView price_tx;
        private ProgressBar count_Pro;
        private TextView count_tx;
        private TextView left_tx;
        private TextView total_tx;
        private ImageButton shop_imgbt;
        private ImageButton cart_imgbt;
        private LinearLayout ll;
        private TextView item_limshop_xg;

        public LimShopHolder(View itemView) {
            super(itemView);
            //初始化View
            image_img = (ImageView) itemView.findViewById(R.id.itemhome_image_img);
            price_tx = (TextView) itemView.findViewById(R.id.itemhome_price_tx);
            count_Pro = (ProgressBar) itemView.findViewById(R.id.itemhome_count_Pro);
            count_tx = (TextView) itemView.findViewById(R.id.itemhome_count_tx);
            left_tx = (TextView) itemView.findViewById(R.id.itemhome_left_tx);
            total_tx = (TextView) itemView.findViewById(R.id.itemhome_total_tx);
            shop_imgbt = (ImageButton) itemView.findViewById(R.id.itemhome_shop_imgbt);
            cart_imgbt = (ImageButton) itemView.findViewById(R.id.itemhome_cart_imgbt);

            //跳转到商品详情的LinearLayout
            ll = (LinearLayout) itemView.findViewById(R.id.itemhome_recom_lay);

            //限购人次
            item_limshop_xg = (TextView) itemView.findViewById(R.id.item_limshop_xg);
        }
    }


    //加入到购物车
    protected void addShoppingCart(String goods_id, String expect, final ListEntity entity) {
        // Request body for the server's app port. It names the BuyRecord model and the addCarList
        // function, and code is the goods id and period joined by a comma. For example, goods id
        // "12" and expect "3" give "12,3".
        JSONObject json = new JSONObject();
        try {
            json.put("app", "1");
            json.put("model", "BuyRecord");
            json.put("function", "addCarList");
            json.put("code", goods_id + "," + expect);
        } catch (JSONException e) {
            // If a put fails, the error is only printed and whatever was already added is still
            // sent.
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        try {
            // The JSON is sent as the raw POST body encoded in UTF-8. If encoding is refused, the
            // request goes out without a body.
            StringEntity se = new StringEntity(json.toString(), "UTF-8");
            params.setBodyEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        HttpUtils utils = new HttpUtils();
        // The first request saves its HttpClient's cookie store in the static Values.cookieStore.
        // Later requests attach that same store, so session cookies are shared between calls.
        if (Values.cookieStore == null) {
            DefaultHttpClient httpClient = (DefaultHttpClient) utils.getHttpClient();
            Values.cookieStore = httpClient.getCookieStore();
        } else {
            utils.configCookieStore(Values.cookieStore);
        }

        utils.send(HttpRequest.HttpMethod.POST, "https://www.mall.example/index.php/admin/Public/appPort", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String message) {
                // Transport failures only show the library's message; the local cart and badge are
                // not touched here.
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                try {
                    JSONObject jso = new JSONObject(result);
                    // getInt throws JSONException if status is missing, which the catch below
                    // handles by printing it.
                    int status = jso.getInt("status");
                    // Only status 1 adds the entity to the local cart and counts the id on the
                    // badge. The id check keeps a goods id from being counted twice.
                    if (status == 1) {
                        Toast.makeText(mContext, "已添加到购物车！", Toast.LENGTH_SHORT).show();
                        cartProvider.put(entity);
                        if (!Values.idList.contains(entity.getGoods_id())) {
                            Values.idList.add(entity.getGoods_id());
                            if (MainActivity.badgeView.isShown()) {
                                MainActivity.badgeView.increment(1);
                            } else {
                                MainActivity.badgeView.show();
                            }
                        }
                    } else if (status == 0) {
                        // Status 0 shows the server's data string as the reason; any other status
                        // value gets no reaction.
                        Toast.makeText(mContext, jso.getString("data"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same request and response handling as addShoppingCart, but with no tap-time badge update in
     * the caller, so the badge is only counted on success.
     */
    protected void addShoppingCartAndGoToShopping(String goods_id, String expect, final ListEntity entity) {
        JSONObject json = new JSONObject();
        try {
            json.put("app", "1");
            json.put("model", "BuyRecord");
            json.put("function", "addCarList");
            json.put("code", goods_id + "," + expect);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        try {
            StringEntity se = new StringEntity(json.toString(), "UTF-8");
            params.setBodyEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        HttpUtils utils = new HttpUtils();
        if (Values.cookieStore == null) {
            DefaultHttpClient httpClient = (DefaultHttpClient) utils.getHttpClient();
            Values.cookieStore = httpClient.getCookieStore();
        } else {
            utils.configCookieStore(Values.cookieStore);
        }

        utils.send(HttpRequest.HttpMethod.POST, "https://www.mall.example/index.php/admin/Public/appPort", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String message) {
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                try {
                    JSONObject jso = new JSONObject(result);
                    int status = jso.getInt("status");
                    if (status == 1) {
                        Toast.makeText(mContext, "已添加到购物车！", Toast.LENGTH_SHORT).show();
                        cartProvider.put(entity);
                        // After a successful add, it opens MainActivity with extra "tag" set to 3.
                        // The badge update below still runs after startActivity returns.
                        Intent intent = new Intent(mContext, MainActivity.class);
                        intent.putExtra("tag", 3);
                        mContext.startActivity(intent);
                        if (!Values.idList.contains(entity.getGoods_id())) {
                            Values.idList.add(entity.getGoods_id());
                            if (MainActivity.badgeView.isShown()) {
                                MainActivity.badgeView.increment(1);
                            } else {
                                MainActivity.badgeView.show();
                            }
                        }
                    } else if (status == 0) {
                        Toast.makeText(mContext, jso.getString("data"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Callback that passes an image drawable and its start position.
     */
    public interface SetHolderListener {
        void SetOnClick(Drawable drawable, int[] startLocation);
    }

    private SetHolderListener holderListener;
    /**
     * Image loader shared by all rows; onCreate sets it.
     */
    BitmapUtils utils;

    public void SetViewHolderListener(SetHolderListener holderListener) {
        this.holderListener = holderListener;
    }

    private OnCartClick click;

    public void setOnCartClickListener(OnCartClick click) {
        this.click = click;
    }

    /**
     * Callback carrying a goods id, its period and the entity as a Serializable.
     */
    public interface OnCartClick {
        public void onCartClick(String goodsId, String expect, Serializable entity);
    }
}
