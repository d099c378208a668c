/*
 * Loads a payment web page in an embedded WebView and watches where the page navigates. When a
 * followed link has the same URL path as any success URL from the saved payment-method configs, it
 * starts a PayQueryTask with the order data, the pay parameters and a new Timer. Intent extras
 * supply the page address (either "payurl" directly or from the ResponseData params), the query
 * object and the PayParam. A progress bar follows page loading, and Back steps through the WebView
 * history before leaving the activity.
 */
package com.nordetia.sdk.activity;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.nordetia.sdk.bean.PayMethodConfig;
import com.nordetia.sdk.bean.PayParam;
import com.nordetia.sdk.response.AppConfigResponse;
import com.nordetia.sdk.util.JsonUtil;
import com.nordetia.sdk.util.PayQueryTask;
import com.nordetia.sdk.util.ResourceUtils;
import com.nordetia.sdk.util.ResponseData;
import com.nordetia.sdk.view.BaseActivity;
import com.nordetia.sdk.view.WebViewEx;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Timer;

/**
 * h5支付
 */
public class WapPayActivity extends BaseActivity {

    /**
     * Set only in initUI; onDestroy and onBackPressed use it without a null check, so they rely on
     * initUI having run first.
     */
    private WebViewEx webView;
    /**
     * Turned into JSON each time a success URL is reached.
     */
    private Serializable queryOrder;// 查询对象
    private ResponseData responseData;//zer
    /**
     * Driven by WebViewChromeClient; the max of 100 matches the 0 to 100 range that
     * onProgressChanged reports.
     */
    private ProgressBar wapProgress;// 进度条

    @Override
    protected void initUI() {
        setContentView(ResourceUtils.getLayout(this, "fan_yb_web_wiew"));
        // Both extras are read before getPayurl runs, because getPayurl falls back to
        // responseData.
        responseData = (ResponseData) getIntent().getSerializableExtra("zer");
        queryOrder = getIntent().getSerializableExtra("queryOrder");
        // Computed once and captured by the client below, so configs saved after this point are
        // not seen by this page.
        final Set<String> successurls = getSuccessurl();
        String payurl = getPayurl();
        webView = (WebViewEx) findViewById(ResourceUtils.getId(this, "fanwei_yee_wap"));
        wapProgress = (ProgressBar) findViewById(ResourceUtils.getId(this, "web_progress"));
        wapProgress.setMax(100);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Every matching navigation starts a new query, and the default result is still
                // returned, so the WebView goes on loading the success page itself.
                if (isEqual(successurls, url)) {
                    // The PayParam is read again from the intent extra "key" on each match.
                    PayQueryTask.start(WapPayActivity.this, JsonUtil.toJsonString(queryOrder), (PayParam) getIntent().getSerializableExtra("key"), new Timer());
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            // Only the path takes part in the comparison; host, port, query and fragment are
            // ignored, so two addresses with the path /pay/ok but different hosts or query strings
            // count as equal.
            private boolean isEqual(Set<String> successurls, String newurl) {
                boolean equal = false;
                try {
                    // With no configured success URLs nothing is parsed and the result is false.
                    if (successurls == null || successurls.size() == 0) {
                        return equal;
                    }
                    Iterator<String> iterator = successurls.iterator();
                    while (iterator.hasNext()) {
                        String next = iterator.next();
                        URL url = new URL(next);

                        // If this URL or any config entry is malformed, the exception ends the
                        // whole scan and false is returned, even when a later entry would have
                        // matched.
                        URL urlnew = new URL(newurl);
                        if (url.getPath() != null && url.getPath().equals(urlnew.getPath())) {
                            return true;
                        }
                    }
                } catch (MalformedURLException e) {
                }
                return equal;
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);// 可用JS
        // Form input typed on the payment page is not stored by the WebView.
        webView.getSettings().setSaveFormData(false);
        webView.setVerticalScrollBarEnabled(false); // 取消右侧竖直滚动条
        // 支持放大缩小
        webView.getSettings().setSupportZoom(true);
        // 配置适合当前WebView的显示窗口的尺寸
        webView.getSettings().setUseWideViewPort(true);
        // Pages cannot read local files through file URLs.
        webView.getSettings().setAllowFileAccess(false);
        // 启用DOM存储
        webView.getSettings().setDomStorageEnabled(true);
        // 启用数据库存储
        webView.getSettings().setDatabaseEnabled(true);
        // 设置web自适应屏幕大小
        webView.getSettings().setLoadWithOverviewMode(true);
        // Every load goes to the network instead of the cache, so the payment page is never served
        // stale.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new WebViewChromeClient());
        webView.loadUrl(payurl);
    }


    private String getPayurl() {
        String payUrl = getIntent().getStringExtra("payurl");
        // The intent extra takes priority; the ResponseData params are used only when the extra is
        // absent and responseData exists.
        if (payUrl == null && responseData != null) {
            // If the params lack the key, String.valueOf turns the null into the text "null",
            // which is then what gets loaded.
            payUrl = String.valueOf(responseData.getParams().get("payurl"));
        }
        return payUrl;
    }

    /**
     * 获取成功回调界面
     */
    private Set<String> getSuccessurl() {
        Set<String> successurls = new HashSet<String>();
        // "payinfos" is written by PaySdk.init after a successful init response.
        SharedPreferences mSharedPre = getSharedPreferences("fanwei_pay", MODE_PRIVATE);
        String config = mSharedPre.getString("payinfos", "");
        List<PayMethodConfig> configs = AppConfigResponse.parseConfigs(config);
        for (PayMethodConfig payMethodConfig : configs) {
            // Entries with an empty or null success URL are skipped, and the HashSet collapses
            // duplicates.
            if (!TextUtils.isEmpty(payMethodConfig.getSuccessurl()))
                successurls.add(payMethodConfig.getSuccessurl());
        }
        return successurls;
    }

    @Override
    protected void portraitLayout() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so the WebView history is cleared as the activity goes away.
        webView.clearHistory();
    }


    private class WebViewChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            wapProgress.setProgress(newProgress);
            // Once hidden at 100 the bar is never shown again, so later page loads show no
            // progress.
            if (newProgress == 100) {
                wapProgress.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first moves back through the pages inside the WebView and closes the activity only
        // when there is no history left.
        if (webView.canGoBack())
            webView.goBack();
        else
            super.onBackPressed();
    }

}
