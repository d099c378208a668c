/*
 * Shows the registration agreement in a WebView under a title bar whose left image closes the
 * screen. init sets up the title and the WebView settings. Each time the activity starts, onStart
 * fetches a JSON document and renders its content field as HTML. A network failure shows the error
 * message as a toast.
 */
package com.quaveria.higo.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.quaveria.higo.R;
import com.quaveria.higo.base.BaseActivity;
import com.quaveria.higo.utils.V;
import com.quaveria.higo.view.TitleView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class XieyiActivity extends BaseActivity {

	private TitleView imagdet_title;
	private WebView imagdet_webView;
	private Context context;
	private ImageButton imagedet_imgbt;
	private String detail;
	@Override
	public int layoutResID() {
		return R.layout.activity_imag_detail;
	}

	@Override
	public void findView() {
		imagdet_title = V.f(this,R.id.imagdet_title);
		imagdet_webView = V.f(this,R.id.imagdet_webView);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void init() {
		context = this;
		// The title colour is read from resources through the context saved just above.
		imagdet_title.setTitleText("注册协议", context.getResources().getColor(R.color.home_text));
		imagdet_title.setLeftImage(R.drawable.back_red);
		imagdet_title.setOnLeftClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		@SuppressWarnings("deprecation")
		WebSettings webSettings = imagdet_webView.getSettings();

		webSettings.setJavaScriptEnabled(false);

		// 设置允许JS弹窗

		webSettings.setJavaScriptEnabled(false);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAllowFileAccess(false);
		webSettings.setSupportZoom(true);

		webSettings.setBuiltInZoomControls(true);

		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// With this mode the WebView uses a cached copy whenever one exists, even a stale one, and
		// goes to the network only when none is cached.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings.setDomStorageEnabled(true);

		webSettings.setDatabaseEnabled(true);
		imagdet_webView.setWebChromeClient(new WebChromeClient());
	}

	@Override
	public void onClick(View v) {
	}
	/**
	 * The request is sent from onStart rather than init, so it runs again each time the screen
	 * comes back to the foreground and reloads the page.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		HttpUtils  utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.GET,"https://www.shop.example/admin/appport/atri",new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				showToast(arg1);
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String result = arg0.result;
				try {
					JSONObject jso = new JSONObject(result);
					// The content string is loaded as HTML with a UTF-8 mime charset; if the reply
					// is not JSON or has no content field, the exception is only printed and the
					// WebView keeps its previous page.
					imagdet_webView.loadData(jso.getString("content"),  
				            "text/html;charset=UTF-8", null);  
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
	}
}
