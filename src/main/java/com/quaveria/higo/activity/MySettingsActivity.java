/*
 * Settings screen with a list of entries, a back control in the title bar and a logout button.
 * onItemClick maps list positions 0 to 3 to the personal data, receipt address and account safety
 * screens and to the phone dialer. onClick handles logout and back. Logout clears the stored login
 * flag, closes this screen and opens MainActivity with a slide animation.
 */
package com.quaveria.higo.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quaveria.higo.R;
import com.quaveria.higo.adapter.SettingsAdapter;
import com.quaveria.higo.base.BaseActivity;
import com.quaveria.higo.fragment.FragMyPurchase;
import com.quaveria.higo.utils.PrefUtils;

/**
 * 我的设置——>设置
 */
public class MySettingsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ListView setting_list_view;
	private Button setting_exit_btn;
	private SettingsAdapter adapter;
	private TextView base_title_tv;
	private LinearLayout base_left_iv;
	private TextView base_right_tv;

	@Override
	public int layoutResID() {
		return R.layout.activity_settings;
	}

	@Override
	public void findView() {
		findTitleIds();
		setting_list_view = (ListView) findViewById(R.id.setting_list_view);
		setting_exit_btn = (Button) findViewById(R.id.setting_exit_btn);

	}

	@Override
	public void init() {
		// base_left_iv gets its listener in findTitleIds, so only the exit button is wired here.
		setting_exit_btn.setOnClickListener(this);
		adapter = new SettingsAdapter(this);
		setting_list_view.setAdapter(adapter);
		setting_list_view.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_exit_btn:
			// Writing false under "isLogin" is the logout step; the activity is then finished
			// before MainActivity is started.
			PrefUtils.setBoolean(this, "isLogin", false);
			finish();
			FragMyPurchase f = new FragMyPurchase();
			f.refresh();
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			// overridePendingTransition must follow startActivity directly so the slide-in and
			// slide-out animations apply to this switch.
			overridePendingTransition(R.anim.slide_in_from_bottom,R.anim.slide_out_to_top);
			break;
		case R.id.base_left_iv:
			finish();
			break;
		}

	}
	private void findTitleIds() {
		base_left_iv = (LinearLayout) findViewById(R.id.base_left_iv);
		base_title_tv = (TextView) findViewById(R.id.base_title_tv);
		base_right_tv = (TextView) findViewById(R.id.base_right_tv);

		base_title_tv.setText("我的夺宝-设置");
		base_right_tv.setVisibility(View.GONE);
		base_left_iv.setOnClickListener(this);
	}
	/**
	 * 监听点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions are list indices starting at 0; any position not listed below does nothing.
		switch (position) {
		case 0:
			Intent personalDataIntent = new Intent(this,PersonalDataActivity.class);
			startActivity(personalDataIntent);
			break;
		case 1:
			Intent addressIntent = new Intent(this,ReceiptAddressActivity.class);
			startActivity(addressIntent);
			break;
		case 2:
			Intent accountSafeIntent = new Intent(this,AccountSafeActivity.class);
			startActivity(accountSafeIntent);
			break;
		case 3:
			// ACTION_DIAL only opens the dialer with the number from R.string.tel_num filled in;
			// the user still places the call.
			Intent dialIntent = new Intent(Intent.ACTION_DIAL);
			Uri telUri = Uri.parse("tel:"+getString(R.string.tel_num));
			dialIntent.setData(telUri);
			startActivity(dialIntent);
			break;
		}
	}
	

}
