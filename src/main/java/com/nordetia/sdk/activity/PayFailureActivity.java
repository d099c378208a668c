/*
 * Failure screen that shows an error text and a retry button that resubmits the same order. initUI
 * reads the order from extra "zer" and the shown text from extra "payurl", and portraitLayout
 * inflates the layout and fills it. A retry sends the order JSON to OrderSubmitter with this
 * screen's handler. When that handler gets message 10 with a non-empty result map, it opens
 * WapPayActivity with the map's payurl and a query order built from the same partner and pay ids.
 */
package com.nordetia.sdk.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordetia.sdk.bean.PayParam;
import com.nordetia.sdk.bean.QueryOrderParam;
import com.nordetia.sdk.util.JsonUtil;
import com.nordetia.sdk.util.OrderSubmitter;
import com.nordetia.sdk.util.PayNavigator;
import com.nordetia.sdk.util.ResourceUtils;
import com.nordetia.sdk.util.ResponseData;
import com.nordetia.sdk.view.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class PayFailureActivity extends BaseActivity implements View.OnClickListener {
  private String message;
  private Class<?> activityClass;
  private PayParam orderParam;
  private Handler mHandler;

  /*
   * (non-Javadoc)
   * 
   * @see com.nordetia.sdk.view.BaseActivity#onCreate(android.os.Bundle)
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // One handler per activity is passed to every OrderSubmitter, so each retry reports back here.
    mHandler = new SubmitResultHandler(this);
  }

  /**
   * @Title: initView
   * @Description: 初始化视图
   */
  private void initView() {
    Button rebind = (Button) findViewById(ResourceUtils.getId(this,
        "fanwei_Rebind_bank_card"));
    rebind.setOnClickListener(this);
    TextView errtext = (TextView) findViewById(ResourceUtils.getId(this,
        "fanwei_err_text"));
    ImageView back = (ImageView) findViewById(ResourceUtils.getId(this,
        "fanwei_back"));
    TextView title = (TextView) findViewById(ResourceUtils.getId(this,
        "fanwei_title_text"));
    title.setText(getString(ResourceUtils.getString(this,
        "fanwei_yeepay_title")));
    back.setOnClickListener(this);
    // The shown text is whatever initUI read from the "payurl" extra.
    errtext.setText(message);
  }

  /*
   * （非 Javadoc）
   * 
   * @see android.view.View.OnClickListener#onClick(android.view.View)
   */
  @Override
  public void onClick(View v) {
    if (v.getId() == ResourceUtils.getId(this, "fanwei_Rebind_bank_card")) { // 重新绑定银行卡
      // Each tap starts a new submission built from the order read out of the intent.
      new OrderSubmitter(this, JsonUtil.toJson(orderParam), mHandler).submit();
    } else if (v.getId() == ResourceUtils.getId(this, "fanwei_back")) {
      finish();
    }
  }

  @Override
  protected void portraitLayout() {
    setContentView(ResourceUtils
        .getLayout(this, "fan_pay_failure_layout"));
    initView();
  }

  @Override
  protected void initUI() {
    orderParam = (PayParam) getIntent().getSerializableExtra("zer");
    message = getIntent().getStringExtra("payurl");
  }

  private class SubmitResultHandler extends Handler {
    private final WeakReference<PayFailureActivity> mWeakReference;

    public SubmitResultHandler(PayFailureActivity activity) {
      mWeakReference = new WeakReference<PayFailureActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
      // A message that arrives after the referenced activity has been collected is dropped.
      PayFailureActivity activity = mWeakReference.get();
      if (activity != null) {
        ResponseData responseData = new ResponseData();
        Map<String, Object> mMap = new HashMap<String, Object>();
        mMap.put("payid", orderParam.getPayid());
        mMap.put("partnerid", orderParam.getPartnerid());

        switch (msg.what) {
          // Only what == 10 is handled; every other code is ignored.
          case 10:
            @SuppressWarnings({ "unchecked" })
            Map<String, Object> submit = (Map<String, Object>) msg.getData()
                .getSerializable("getSubmitResult");

            // An empty result map opens nothing, and the user stays on this screen.
            if (submit.size() != 0) {
              activityClass = WapPayActivity.class;
              // The next screen receives no items in responseData.
              responseData.setItems(null);
              QueryOrderParam order = new QueryOrderParam();
              order.setPartnerid(orderParam.getPartnerid());
              order.setPayid(orderParam.getPayid());
              // String.valueOf turns a missing "payurl" entry into the text "null" rather than
              // failing.
              PayNavigator.startActivityWithParams(PayFailureActivity.this,
                  activityClass, responseData, String.valueOf(submit.get("payurl")),
                  orderParam, order);
            }
            break;

          default:
            break;
        }
      }
    }
  }
}
