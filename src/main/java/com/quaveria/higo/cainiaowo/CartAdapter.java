/*
 * Binds shopping-cart entries to RecyclerView rows and keeps the cart screen's outside views in
 * step: a select-all checkbox, the total text, the goods count, an empty-cart image and a badge.
 * Row edits go through the entry object into CartProvider for local storage and then into
 * showTotalPrice, which row edits, deletions and row taps call afterwards. Quantity increases are
 * first checked with the server through addShoppingCart, while decreases and typed quantities are
 * stored directly. Deletions use an iterator so that removals from datas and the matching
 * notifyItemRemoved calls stay aligned. The checkout row builds one JSON request from all entries
 * and, on success, opens the payment screen with that request.
 */
package com.quaveria.higo.cainiaowo;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quaveria.higo.R;
import com.quaveria.higo.activity.LoginActivity;
import com.quaveria.higo.activity.PayActivity;
import com.quaveria.higo.net.OApi;
import com.quaveria.higo.utils.EmptyUtil;
import com.quaveria.higo.utils.JLog;
import com.quaveria.higo.utils.PrefUtils;
import com.quaveria.higo.utils.Values;
import com.quaveria.higo.view.BadgeView;
import com.quaveria.higo.view.CarNumberDialog;
import com.quaveria.higo.view.ConfirmDialog;
import com.quaveria.higo.view.NumberAddSubView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class CartAdapter extends SimpleAdapter<ShoppingCart> implements BaseRecyclerAdapter.OnItemClickListener {
    private CheckBox checkBox;
    private TextView total_price;
    private CartProvider cartProvider;
    private Context context;

    private BadgeView badgeView;
    private List<String> jsonlist = new ArrayList<String>();

    /**
     * Refreshed on every bind from OApi.uid, falling back to the stored userId preference; empty
     * means no user, which sends checkout to login.
     */
    private String uid = "";

    private TextView goods_counts;

    /**
     * Shown only while the summed total is zero.
     */
    private ImageView cfragshop_null;


    /**
     * Overwritten on every bind, so it refers only to the most recently bound row's delete icon;
     * each row's own listener is attached before that happens.
     */
    private ImageView shop_trash;

    private LinearLayout complete_lay;

    /**
     * The views passed in must be non-null: showTotalPrice at the end writes to total_price,
     * goods_counts and cfragshop_null, so all three are assigned before that call.
     */
    public CartAdapter(Context context, List<ShoppingCart> datas, CheckBox checkBox, TextView total_price, LinearLayout complete_lay,
                       TextView goods_counts, ImageView cfragshop_null, BadgeView badgeView) {
        super(context, R.layout.item_shop, datas);
        setCheckBox(checkBox);
        setTotalPriceView(total_price);
        this.badgeView = badgeView;
        this.cartProvider = new CartProvider(context);
        this.complete_lay = complete_lay;
        this.context = context;

        this.goods_counts = goods_counts;
        this.cfragshop_null = cfragshop_null;
        // The adapter handles its own row taps, toggling the tapped entry's checked state.
        setOnItemClickListener(this);
        showTotalPrice();
    }

    @Override
    protected void convert(final BaseRViewHolder viewHolder, final ShoppingCart item) {

        viewHolder.getTextView(R.id.txt_goods_name).setText("(第" + item.getExpect() + context.getResources().getString(R.string.expect) + ")" + item.getGoods_name());
        shop_trash = viewHolder.getImageView(R.id.shop_trash);
        shop_trash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ConfirmDialog confirmDialog = new ConfirmDialog(context, "确定删除？", "确定", "取消");
                confirmDialog.show();
                confirmDialog.setCancelable(false);
                confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        // 只删除这一项，其余选中的商品留在购物车
                        delCartItem(item);
                        // The global cart count and the badge are adjusted after delCartItem; the
                        // badge drops by one per entry, not by the entry's count, and is left
                        // alone at zero.
                        Values.cartCount -= item.getCount();
                        if (badgeView.getBadgeCount() != 0) {
                            badgeView.decrement(1);
                        }
                        Values.idList.remove(item.getGoods_id());
                        // Called again after idList shrinks so goods_counts shows the new size;
                        // the call inside delCartItem ran before the removal.
                        showTotalPrice();
                        confirmDialog.dismiss();
                    }

                    @Override
                    public void doCancel() {
                        confirmDialog.dismiss();
                    }
                });
            }
        });

        // txt_price holds the entry's count, not a price; later steps read it back as the last
        // accepted quantity.
        viewHolder.getTextView(R.id.txt_price).setText(item.getCount() + "");
        List<String> faceImgs = item.getFace_img();
        String coverImg = item.getCover_img();
        // The first face image wins; otherwise the cover string is split on '|' and its first part
        // is used, and with neither, no image is loaded for the row.
        if (faceImgs != null && !faceImgs.isEmpty()) {
            ImageLoader.getInstance().displayImage("https://www.mall.example/Public/Uploads/" + faceImgs.get(0), viewHolder.getImageView(R.id.cart_g_image));
        } else if (coverImg != null) {
            ImageLoader.getInstance().displayImage("https://www.mall.example/Public/Uploads/" + item.getCover_img().split("\\|")[0], viewHolder.getImageView(R.id.cart_g_image));
        }
        TextView ShengYuRenCi = viewHolder.getTextView(R.id.shengyurenci);
        // shengyu is goods price minus surplus and serves as the upper bound for the quantity,
        // e.g. price 100 and surplus 40 allow at most 60.
        final int shengyu = item.getGoods_price() - item.getSurplus();
        ShengYuRenCi.setText(shengyu + "");

        CheckBox checkBox = (CheckBox) viewHolder.getView(R.id.checkbox);
        checkBox.setChecked(item.isChecked());


        final NumberAddSubView numberAddSubView = (NumberAddSubView) viewHolder.getView(R.id.num_control);
        // A zero count is shown as 1 without changing the entry; a negative count leaves the
        // control's previous value.
        if (item.getCount() == 0) {
            numberAddSubView.setValue(1);
        } else if (item.getCount() > 0) {
            numberAddSubView.setValue(item.getCount());
        }
        numberAddSubView.setMaxValue(shengyu);
        numberAddSubView.setOnButtonClickListener(new NumberAddSubView.OnButtonClickListener() {
            @Override
            public void onButtonSubClick(View view, int value, TextView mEtxtNum) {
                // Decreases skip the server: the new value is written to the row, the entry and
                // local storage, and then the totals refresh.
                viewHolder.getTextView(R.id.txt_price).setText(value + "");
                item.setCount(value);
                cartProvider.update(item);
                showTotalPrice();
            }

            @Override
            public void onButtonAddClick(View view, int value, TextView mEtxtNum) {
                // Increases are stored only after addShoppingCart gets status 1 from the server.
                addShoppingCart(item.getGoods_id(), item.getExpect(), item, value, viewHolder, mEtxtNum, shengyu);
            }
        });

        numberAddSubView.setOnTextClickListener(new NumberAddSubView.OnTextClickListener() {
            @Override
            public void onTextClick(View view, int value, final TextView mEtxtNum) {
                final CarNumberDialog carNumberDialog = new CarNumberDialog(context, "请输入要购买的份数", "确定", "取消", item.getCount() + "");
                carNumberDialog.show();
                carNumberDialog.setCancelable(false);
                carNumberDialog.setClicklistener(new CarNumberDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm(EditText etNumber) {
                        String number = etNumber.getText().toString();
                        // Checks run in order, so parseInt only sees text of at most seven
                        // characters; e.g. with shengyu 60, "0" is rejected as zero, "75" as over
                        // the limit, and "12" is accepted.
                        if (TextUtils.isEmpty(number)) {
                            etNumber.setError("请输入购买份数！");
                        } else if (number.length() > 7) {
                            etNumber.setError("最多可以购买" + shengyu + "份！");
                        } else if (Integer.parseInt(number) == 0) {
                            etNumber.setError("购买份数不能为0！");
                        } else if (Integer.parseInt(number) > shengyu) {
                            etNumber.setError("最多可以购买" + shengyu + "份！");
                        } else {
                            // On acceptance both the control's text field and txt_price get the
                            // typed number before the entry is saved.
                            mEtxtNum.setText(number);
                            viewHolder.getTextView(R.id.txt_price).setText(number);
                            item.setCount(Integer.parseInt(number));
                            cartProvider.update(item);
                            showTotalPrice();
                            carNumberDialog.dismiss();
                        }
                    }

                    @Override
                    public void doCancel() {
                        carNumberDialog.dismiss();
                    }
                });
            }
        });

        if (!EmptyUtil.isEmpty(OApi.uid)) {
            uid = OApi.uid;
        } else {
            uid = PrefUtils.getString(context, "userId", "");
        }


        // This listener is reassigned on every bind, but it reads datas at click time, so
        // whichever row set it, the whole cart is sent.
        complete_lay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                // Without the isLogin preference the user goes to login; with it set but an empty
                // uid, login is opened with an isFrom extra of 1 instead.
                boolean isLogin = PrefUtils.getBoolean(context, "isLogin", false);
                if (isLogin) {
                    int length = datas.size();
                    if (length == 0) {
                        Toast.makeText(context, "购物车为空哦，请先选购商品", Toast.LENGTH_SHORT).show();
                    } else {
                        JSONObject checkJson = null;
                        JSONObject buyMoneyJson = null;
                        try {

                            checkJson = new JSONObject();
                            buyMoneyJson = new JSONObject();

                            // 序号 -> 商品编号，商品编号 -> 购买份数
                            for (int j = 0; j < length; j++) {
                                String id = datas.get(j).getId();
                                int count = datas.get(j).getCount();
                                checkJson.put(j + "", id);
                                buyMoneyJson.put(id, count + "");

                            }
                            JSONObject requestJson = new JSONObject();
                            JSONObject infoJson = new JSONObject();
                            infoJson.put("check", checkJson);
                            infoJson.put("buy_money", buyMoneyJson);
                            infoJson.put("uid", uid);

                            // The info object is wrapped with a path field, and this same JSON is
                            // later handed to PayActivity.
                            requestJson.put("path", "/Home/Buyrecord/appBuy");
                            requestJson.put("info", infoJson);

                            if (!EmptyUtil.isEmpty(uid)) {
                                RequestParams params = new RequestParams();
                                try {
                                    params.setBodyEntity(new StringEntity(requestJson.toString(), "utf-8"));
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                HttpUtils http = new HttpUtils();
                                http.send(HttpRequest.HttpMethod.POST,
                                        "https://www.mall.example/index.php/admin/Public/appBuy", params,
                                        new RequestCallBack<String>() {


                                            @Override
                                            public void onFailure(HttpException arg0, String arg1) {
                                                Toast.makeText(context, arg1, Toast.LENGTH_SHORT).show();

                                            }

                                            @Override
                                            public void onSuccess(ResponseInfo<String> arg0) {
                                                Gson gson = new Gson();
                                                String result = arg0.result;

                                                try {
                                                    JSONObject resultJson = new JSONObject(result);
                                                    // Status 0 shows the server's data message, status 1
                                                    // opens PayActivity with the request as its info
                                                    // extra, and any other status does nothing.
                                                    if (resultJson.getInt("status") == 0) {
                                                        Toast.makeText(context, resultJson.getString("data"), Toast.LENGTH_SHORT).show();
                                                    }
                                                    if (resultJson.getInt("status") == 1) {
                                                        Intent i = new Intent(context, PayActivity.class);
                                                        i.putExtra("info", requestJson.toString());
                                                        context.startActivity(i);

                                                    }


                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }


                                            }
                                        });
                            } else {
                                Intent i = new Intent(context, LoginActivity.class);
                                i.putExtra("isFrom", 1);
                                context.startActivity(i);
                            }
                            // Logged whether or not the request was sent.
                            JLog.i("CartAdapter", requestJson.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Intent i = new Intent(context, LoginActivity.class);
                    context.startActivity(i);
                }
            }
        });


    }

    /**
     * Clicking the select-all box copies its new checked state to every entry.
     */
    public void setCheckBox(CheckBox checkBox) {
        this.checkBox = checkBox;
        this.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAll_None(CartAdapter.this.checkBox.isChecked());

            }
        });
    }

    private boolean hasItems() {
        if (datas != null && datas.size() > 0) return true;
        return false;
    }


    /**
     * Each position is notified separately so each row rebinds its checkbox; totals are not
     * refreshed here.
     */
    public void checkAll_None(boolean flag) {
        if (hasItems()) {
            int i = 0;
            for (ShoppingCart shop : datas) {
                shop.setIsChecked(flag);
                notifyItemChanged(i);
                i++;
            }

        }
    }

    public void setTotalPriceView(TextView total_price) {
        this.total_price = total_price;
    }

    /**
     * Sums entry counts, each multiplied by 1, so the result is a piece count; an empty or null
     * list gives 0.
     */
    private float getTotalPrice() {
        int sum = 0;
        if (!hasItems())
            return sum;
        for (ShoppingCart shop : datas) {
            sum += (shop.getCount()) * 1;
        }
        return sum;
    }

    /**
     * The total is printed as a float after the currency sign, e.g. counts 2 and 3 show "￥5.0";
     * the goods count comes from the global idList, not datas, and a zero total reveals the
     * empty-cart image.
     */
    public void showTotalPrice() {
        float total = getTotalPrice();
        total_price.setText("￥" + total);
        goods_counts.setText(Values.idList.size() + "");
        if (total == 0.00f) {
            cfragshop_null.setVisibility(View.VISIBLE);
        } else {
            cfragshop_null.setVisibility(View.GONE);
        }


    }

    @Override
    public void onItemClick(View view, int position) {
        // Tapping a row toggles its selection, then the select-all box and the totals are brought
        // in line.
        ShoppingCart shop = getItem(position);
        shop.setIsChecked(!shop.isChecked());
        notifyItemChanged(position);
        checkListen();
        showTotalPrice();
    }

    public void delCart() {   //    删除选中的商品
        if (hasItems()) {

            Iterator<ShoppingCart> iterator = datas.iterator();
            while (iterator.hasNext()) {
                ShoppingCart shop = iterator.next();
                if (shop.isChecked()) {
                    // The position is taken before removal so notifyItemRemoved names the row's
                    // old index; iterator.remove lets the loop shrink the list while walking it.
                    int position = datas.indexOf(shop);
                    cartProvider.delete(shop);
                    iterator.remove();
                    notifyItemRemoved(position);
                }
            }

            // A full refresh follows the per-item notices so the remaining rows rebind at their
            // new positions.
            notifyDataSetChanged();
            showTotalPrice();
        }

    }

    public void delCartItem(ShoppingCart item) {   //    删除指定的商品
        if (hasItems()) {

            Iterator<ShoppingCart> iterator = datas.iterator();
            while (iterator.hasNext()) {
                ShoppingCart shop = iterator.next();
                // Matches by reference, so only this exact entry object is removed even if another
                // entry has equal fields.
                if (shop == item) {
                    int position = datas.indexOf(item);
                    cartProvider.delete(item);
                    iterator.remove();
                    notifyItemRemoved(position);
                }
            }

            notifyDataSetChanged();
            showTotalPrice();
        }

    }

    public void delAllCart() {   //    清空购物车
        if (hasItems()) {
            Toast.makeText(context, "fasdf", Toast.LENGTH_SHORT).show();

            Iterator<ShoppingCart> iterator = datas.iterator();
            while (iterator.hasNext()) {
                ShoppingCart shop = iterator.next();
                // Every pass removes the current head of the list, so this position is 0 each
                // time.
                int position = datas.indexOf(shop);
                cartProvider.delete(shop);
                iterator.remove();
                notifyItemRemoved(position);
            }
            notifyDataSetChanged();
            showTotalPrice();
        }

    }

    /**
     * Unchecks the select-all box at the first unchecked entry and stops; the box is checked only
     * when every entry is checked, which includes an empty list, since 0 equals 0.
     */
    private void checkListen() {
        int count = 0;
        int checkNum = 0;
        if (datas != null) {
            count = datas.size();
            for (ShoppingCart shop : datas) {
                if (!shop.isChecked()) {
                    checkBox.setChecked(false);

                    break;
                } else {
                    checkNum++;
                }
            }
            if (count == checkNum) {
                checkBox.setChecked(true);

            }
        }
    }


    /**
     * Asks the server to add the goods, sent as code "goodsId,expect", before accepting a larger
     * quantity; value is the count the control proposes.
     */
    protected void addShoppingCart(String goodsId, String expect, final ShoppingCart entity, final int value, final BaseRViewHolder viewHolder, final TextView mEtxtNum, final int shengyu) {
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("app", "1");
            requestJson.put("model", "BuyRecord");
            requestJson.put("function", "addCarList");
            requestJson.put("code", goodsId + "," + expect + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }


        RequestParams params = new RequestParams();
        try {
            params.setBodyEntity(new StringEntity(requestJson.toString(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpUtils httputils = new HttpUtils();
        // 共享会话 Cookie
        if (Values.cookieStore == null) {
            DefaultHttpClient httpclient = (DefaultHttpClient) httputils.getHttpClient();
            Values.cookieStore = httpclient.getCookieStore();
        } else {
            httputils.configCookieStore(Values.cookieStore);
        }
        httputils.send(HttpRequest.HttpMethod.POST, "https://www.mall.example/index.php/admin/Public/appPort", params, new RequestCallBack<String>() {


            @Override
            public void onFailure(HttpException arg0, String result) {

                Toast.makeText(context, result, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String result = arg0.result;
                try {
                    JSONObject resultJson = new JSONObject(result);
                    int status = resultJson.getInt("status");
                    // Status 0 shows the server message and resets the control's text to
                    // txt_price, the last accepted count.
                    if (status == 0) {
                        Toast.makeText(context, resultJson.getString("data"), Toast.LENGTH_SHORT).show();
                        mEtxtNum.setText(viewHolder.getTextView(R.id.txt_price).getText().toString());
                    } else if (status == 1) {
                        // Status 1 still refuses when txt_price already holds shengyu or more,
                        // e.g. shengyu 60 with 60 shown; otherwise value becomes the entry's count
                        // and is saved.
                        if (Integer.parseInt(viewHolder.getTextView(R.id.txt_price).getText().toString()) >= shengyu) {
                            Toast.makeText(context, "最多只能购买" + shengyu + "份", Toast.LENGTH_SHORT).show();
                        } else {
                            viewHolder.getTextView(R.id.txt_price).setText(value + "");
                            entity.setCount(value);
                            cartProvider.update(entity);
                            showTotalPrice();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
