/*
 * Shows the four settings rows: profile, delivery address, account security and the customer
 * service hotline. getCount uses the fixed labels, not the inherited list. Only the hotline row,
 * at position 3, shows the item_view view and the phone number, and a tap on the number opens the
 * dialer with it.
 */
package com.quaveria.higo.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaveria.higo.R;
import com.quaveria.higo.base.BaseAdapter;
import com.quaveria.higo.utils.ViewHolder;

public class SettingsAdapter extends BaseAdapter<Object> {

    private TextView setting_item_tv;
    private TextView setting_tel_num;
    private ImageView setting_right_lv;
    private String[] itemsName = {"个人资料" ,"收货地址" ,"账户安全" ,"客服热线"};
    private View itemView;

    public SettingsAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        return itemsName.length;
    }

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_settings, null);
        }

        setting_tel_num = ViewHolder.get(convertView, R.id.setting_tel_num);
        setting_right_lv = ViewHolder.get(convertView,R.id.setting_right_lv);
        setting_item_tv = ViewHolder.get(convertView,R.id.setting_item_tv);
        itemView= ViewHolder.get(convertView,R.id.item_view);
        setting_item_tv.setText(itemsName[position]);
        // Position 3 is the hotline, the last label in itemsName; if the labels are reordered this
        // index must follow.
        if (position==3) {
            itemView.setVisibility(View.VISIBLE);
        } else {
            itemView.setVisibility(View.GONE);
        }
        if (position==3) {
            setting_tel_num.setVisibility(View.VISIBLE);
            setting_right_lv.setVisibility(View.GONE);
            // The number is read from the text the layout already holds, when the row is bound,
            // not from the adapter's data.
            final String tel=setting_tel_num.getText().toString().trim();
            setting_tel_num.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL only fills in the dialer and leaves placing the call to the
                    // user, so no call permission is needed.
                    Intent intent=new Intent(Intent.ACTION_DIAL);
                    Uri data=Uri.parse("tel:"+tel);
                    intent.setData(data);
                    mContext.startActivity(intent);
                }
            });
        } else {
            // Other rows hide the number and show the arrow instead, which also resets a recycled
            // hotline row.
            setting_tel_num.setVisibility(View.GONE);
            setting_right_lv.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
