/*
 * Lists order entries with goods name, price and cover image. Each row has a button that opens
 * ModifyOrderActivity filled with that order's details. getView binds the views from mList, loads
 * the cover through a BitmapUtils made for that bind, and sets a new click listener on every bind,
 * so a recycled row drops the earlier order's handler. The listener reads most extras from mList
 * when clicked, not when bound.
 */
package com.quaveria.higo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaveria.higo.R;
import com.quaveria.higo.activity.ModifyOrderActivity;
import com.quaveria.higo.base.BaseAdapter;
import com.quaveria.higo.bean.ShowOrderManageBean;
import com.quaveria.higo.utils.DateTimeTools;
import com.quaveria.higo.utils.ViewHolder;
import com.lidroid.xutils.BitmapUtils;

import org.json.JSONArray;

public class OrderManagerAdp extends BaseAdapter<ShowOrderManageBean.DataEntity.ListEntity> {
    private ImageView order_goods_iv;
    private TextView order_goods_tv;
    private TextView order_goods_price;
    private TextView order_notify;

    public OrderManagerAdp(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_order_manager_adp, null);
        }
        order_goods_iv = ViewHolder.get(convertView, R.id.order_goods_iv);
        order_goods_tv = ViewHolder.get(convertView, R.id.order_goods_tv);
        order_goods_price = ViewHolder.get(convertView, R.id.order_goods_price);
        order_notify = ViewHolder.get(convertView, R.id.order_notify);
        final String goods_name = mList.get(position).getGoods_name();
        final String goods_price = mList.get(position).getGoods_price();
        // Read eagerly; a row with no cover image shows none.
        final String uri = mList.get(position).getCover_img().isEmpty() ? "" : mList.get(position).getCover_img().get(0);
        // id is captured at bind time and sent as goods_id. The "id" extra calls the same getId
        // again, but at click time.
        final String id = mList.get(position).getId();
        order_goods_tv.setText(goods_name);
        order_goods_price.setText(goods_price);
        // A new BitmapUtils is built for each bound row. The cover path goes in as read, so a row
        // without a cover passes an empty string.
        BitmapUtils utils = new BitmapUtils(mContext);
        utils.display(order_goods_iv, uri);
        order_notify.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ModifyOrderActivity.class);
                intent.putExtra("goods_id", id);
                // These extras are read when the button is clicked. If mList changed after
                // binding, they describe whatever entry now sits at position, and a position past
                // the end throws.
                intent.putExtra("id", mList.get(position).getId());// 需要使用id
                intent.putExtra("expect", mList.get(position).getExpect());// 期号
                intent.putExtra("img", uri);// 图片
                intent.putExtra("goods_name", mList.get(position).getGoods_name());// 商品名字
                intent.putExtra("goods_price", mList.get(position).getGoods_price());// 商品价格
                intent.putExtra("share_time", DateTimeTools.formatSeconds(mList.get(position).getShare_time()));
                intent.putExtra("share_title", mList.get(position).getShare_title());// 标题
                intent.putExtra("share_info", mList.get(position).getShare_info());// 内容
                // Face images are packed into a JSON array string; for example, a.jpg and b.jpg
                // become ["a.jpg","b.jpg"]. With none, the face_img extra is left out, so the
                // receiver reads null for it. getFace_img must not return null here.
                int faceImgCount = mList.get(position).getFace_img().size();
                if (faceImgCount != 0) {
                    JSONArray jarray = new JSONArray();
                    for (int i = 0; i < faceImgCount; i++) {
                        jarray.put(mList.get(position).getFace_img().get(i));
                    }
                    intent.putExtra("face_img", jarray.toString());// 图片
                }
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

}
