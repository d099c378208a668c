/*
 * Splash screen that waits two seconds and then opens MainActivity if the stored "opened" flag is
 * true, or GuideActivity otherwise, finishing itself in both cases. The flag is read once in
 * findView, just before the delayed task is posted. Taps on the splash image only show a wait
 * message.
 */
package com.quaveria.higo.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.quaveria.higo.R;
import com.quaveria.higo.base.BaseActivity;
import com.nordetia.sdk.api.PaySdk;

public class StartActivity extends BaseActivity {

	private ImageView start_img;
	private boolean opened;
	
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";
	
	@Override
	public void onClick(View v) {

	}

	@Override
	public int layoutResID() {
		// Payment SDK setup sits inside layoutResID, so it runs whenever the base class asks for
		// the layout.
		PaySdk.init(this, false);
		return R.layout.activity_start;
	}

	@Override
	public void findView() {
		
		start_img = (ImageView) findViewById(R.id.start_img);
		start_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showToast("不要着急嘛！人家还没有准备好~~~");
			}
		});
		SharedPreferences preferences = getSharedPreferences("opened", MODE_PRIVATE);
		// Defaults to false, so a first launch with no stored value leads to the guide.
		opened = preferences.getBoolean("opened", false);
		
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(opened)
				{
					startActivity(new Intent(StartActivity.this,MainActivity.class));
					finish();
				}else
				{
					startActivity(new Intent(StartActivity.this,GuideActivity.class));
					finish();
				}
				
			}
		}, 2000);
	}

	@Override
	public void init() {

	
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Returns false without calling the superclass, so the default key handling of
		// Activity.onKeyDown is skipped while the splash is showing.
		return false;
	}

}
