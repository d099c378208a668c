/*
 * Presents an account-security menu as a list backed by AccountSafeAdapter and opens a different
 * settings screen depending on the tapped row's position. The title bar is wired in findView, and
 * the back listener and list listener in init. The adapter is only attached in onStart, so the
 * list fills once the activity becomes visible.
 */
package com.quaveria.higo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quaveria.higo.R;
import com.quaveria.higo.adapter.AccountSafeAdapter;
import com.quaveria.higo.base.BaseActivity;
import com.quaveria.higo.utils.V;

/**
 * 账户安全
 *
 */
public class AccountSafeActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private LinearLayout base_left_iv;
	private TextView base_title_tv;
	private TextView base_right_tv;
	private Button adress_add_new_btn;

	private ListView safe_list_view;
	private AccountSafeAdapter adapter;

	@Override
	public int layoutResID() {
		return R.layout.activity_account_safe;
	}

	@Override
	public void findView() {
		findTitleIds();
	}

	private void findTitleIds() {

		base_left_iv = (LinearLayout) V.f(this, R.id.base_left_iv);
		base_title_tv = (TextView) V.f(this, R.id.base_title_tv);
		base_right_tv = (TextView) V.f(this, R.id.base_right_tv);
		adress_add_new_btn = (Button) V.f(this, R.id.adress_add_new_btn);

		adress_add_new_btn.setVisibility(View.GONE);
		base_title_tv.setText("账户安全");
		base_right_tv.setVisibility(View.GONE);

	}

	@Override
	public void init() {
		base_left_iv.setOnClickListener(this);
		// The list view is looked up here rather than in findView, so init must run before onStart
		// uses safe_list_view.
		safe_list_view = (ListView) V.f(this, R.id.safe_list_view);
		adapter = new AccountSafeAdapter(this);
		safe_list_view.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_left_iv:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so returning from a settings screen rebinds the same adapter
		// instance created in init.
		safe_list_view.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions map to fixed rows: 0, 1, 2 and 4 each start their own activity, and any other
		// position, including 3, falls through to default and does nothing.
		switch (position) {
		//登录密码
		case 0:
			startActivity(new Intent(this, NotifyPwdActivity.class));
			break;
			
		//支付密码
		case 1:
			startActivity(new Intent(this, ModifyPayPwd01Activity.class));
			break;
			
		//手机绑定
		case 2:
			startActivity(new Intent(this, NotifyTelnumberActivity.class));
			break;
		//邮箱绑定
		case 4:
			startActivity(new Intent(this, NotifyEmailActivity.class));
			break;

		default:
			break;
		}
	}

}
