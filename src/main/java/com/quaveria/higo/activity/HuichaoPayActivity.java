/*
 * Opens the payment page URL passed in the "url" extra inside a WebView with JavaScript enabled,
 * under a title bar whose back arrow finishes the activity. It reuses the image-detail layout.
 * Every link and redirect loads inside the same WebView.
 */
package com.quaveria.higo.activity;

import android.app.Activity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.quaveria.higo.R;
import com.quaveria.higo.base.BaseActivity;
import com.quaveria.higo.utils.V;
import com.quaveria.higo.view.TitleView;

public class HuichaoPayActivity extends BaseActivity {

	private TitleView imagdet_title;

	private WebView imagdet_webView;
	private ImageButton imagedet_imgbt;


	private Activity context;

	private String url;

	@Override
	public void onClick(View v) {

	}

	@Override
	public int layoutResID() {
		return R.layout.activity_imag_detail;
	}

	@Override
	public void findView() {
		imagdet_title = (TitleView) V.f(this, R.id.imagdet_title);
		imagdet_webView = (WebView) V.f(this, R.id.imagdet_webView);
	}

	@Override
	public void init() {
		context = this;
		url = getIntent().getStringExtra("url");
		imagdet_title.setTitleText("汇潮支付", context.getResources().getColor(
				R.color.home_text));
		imagdet_title.setLeftImage(R.drawable.back_red);
		imagdet_title.setOnLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		WebSettings web = imagdet_webView.getSettings();
		web.setJavaScriptEnabled(true);
		// Lets page scripts open windows without a user gesture.
		web.setJavaScriptCanOpenWindowsAutomatically(true);
		web.setSupportZoom(true); 

		// Loading the URL here and returning true keeps every navigation inside this WebView
		// instead of handing it to another app.
		imagdet_webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		// Loading starts only after the settings and the client are in place, so the first page
		// already uses them.
		imagdet_webView.loadUrl(url);
	}

}
