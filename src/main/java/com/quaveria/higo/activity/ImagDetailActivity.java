/*
 * Shows an HTML string passed in the "info" extra inside a WebView, under a title bar whose back
 * arrow finishes the activity. The WebView settings fit the page to the screen width and allow
 * pinch zoom. The content is rendered directly from the string, not fetched from a URL.
 */
package com.quaveria.higo.activity;

import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.quaveria.higo.R;
import com.quaveria.higo.base.BaseActivity;
import com.quaveria.higo.utils.V;
import com.quaveria.higo.view.TitleView;

public class ImagDetailActivity extends BaseActivity {

	private TitleView imagdet_title;

	private WebView imagdet_webView;
	private ImageButton imagedet_imgbt;


	private Context context;

	private String detail;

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
		detail = getIntent().getStringExtra("info");
		imagdet_title.setTitleText("图文详情", context.getResources().getColor(
				R.color.home_text));
		imagdet_title.setLeftImage(R.drawable.back_red);
		imagdet_title.setOnLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		WebSettings webSettings = imagdet_webView.getSettings();
		// 支持javascript
		webSettings.setJavaScriptEnabled(true);
		// 设置可以支持缩放
		webSettings.setSupportZoom(true);
		// 自适应屏幕
		webSettings.setUseWideViewPort(true);
		// SINGLE_COLUMN reflows the content into one column, while the wide viewport and overview
		// mode fit the page width to the screen.
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setBuiltInZoomControls(true);
		// Built-in zoom gives pinch zoom, and the on-screen zoom buttons are turned off.
		webSettings.setDisplayZoomControls(false);

		// With a null base URL the HTML has no page address of its own, so relative paths inside
		// it have nothing to resolve against.
		imagdet_webView.loadDataWithBaseURL(null, detail, "text/html",
				"utf-8", null);
	}

	@Override
	public void onClick(View v) {

	}

}
