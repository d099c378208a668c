/*
 * Base screen for the payment SDK. onCreate pushes the activity onto the shared ActivityStack,
 * then loads the PayParam from the launching intent and the allowed payment configs from private
 * preferences before the subclass lays out its view. It also turns each returned payment outcome
 * into a PayResult posted through PayNavigator: a back press, a WeChat code in an intent, or an
 * activity result with code 99 or 4128.
 */
package com.nordetia.sdk.view;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import com.nordetia.sdk.activity.PayResult;
import com.nordetia.sdk.alipay.Result;
import com.nordetia.sdk.api.FanweiSDKConstant;
import com.nordetia.sdk.bean.PayMethodConfig;
import com.nordetia.sdk.bean.PayParam;
import com.nordetia.sdk.response.AppConfigResponse;
import com.nordetia.sdk.util.ActivityStack;
import com.nordetia.sdk.util.PayNavigator;
import com.nordetia.sdk.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends Activity {

    /**
     * Filled by initUI from the intent extra "key", which is null when that extra is absent;
     * PayChannelFactory reads it and writes the channel tag into it through getPayParam().
     */
    protected PayParam payParam;
    protected List<PayMethodConfig> configs;
    protected ArrayList<String> yeeDianKaList;
    protected ArrayList<String> yeeChongZhiKaList;


    /**
     * 最近一次点击的时间
     */
    protected static long lastClickTime;

    public ArrayList<String> getYeeDianKaList() {
        return yeeDianKaList;
    }

    public void setYeeDianKaList(ArrayList<String> yeeDianKaList) {
        this.yeeDianKaList = yeeDianKaList;
    }

    public ArrayList<String> getYeeChongZhiKaList() {
        return yeeChongZhiKaList;
    }

    public void setYeeChongZhiKaList(ArrayList<String> yeeChongZhiKaList) {
        this.yeeChongZhiKaList = yeeChongZhiKaList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before initUI and portraitLayout, because Android accepts window features only
        // before content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        initActivityManager();
        initWindowFlag();
        initUI();
        portraitLayout();
    }

    protected void initActivityManager() {
        ActivityStack.getInstance().push(this);
    }

    protected void initWindowFlag() {
    }

    /**
     * 初始化布局和数据
     */
    protected void initUI() {
        payParam = (PayParam) getIntent().getSerializableExtra("key");


        //从sharedpreferences中读取允许的支付方式信息
        String payinfos = getSharedPreference().getString("payinfos", "");
        configs = AppConfigResponse.parseConfigs(payinfos);
    }

    public PayParam getPayParam() {
        return payParam;
    }

    /**
     * 判断是否fast click，防止过快触发事件
     */
    public static boolean isFastDoubleClick() {
        // A click within 3000 ms of the last accepted click is rejected, and the reference time
        // does not move. Example: a click accepted at 1000, then a call at 2500 gives 1500 ms and
        // returns true with the reference still 1000. A call at 4200 then gives 3200 ms, returns
        // false and moves the reference to 4200. A difference of zero or less also returns false
        // and resets the reference.
        long time = System.currentTimeMillis();
        long timeD;
        boolean isDoubleClick = false;
        if (lastClickTime == 0) {
            lastClickTime = time;
        } else {
            timeD = time - lastClickTime;
            if (0 < timeD && timeD < 3000) {
                isDoubleClick = true;
            } else {
                lastClickTime = time;
            }
        }
        return isDoubleClick;
    }

    @Override
    public void onBackPressed() {
        // 判断是否阻断返回键
        if (getOverride()) {
            // callback to user
            PayResult prl = new PayResult();
            prl.setCode(FanweiSDKConstant.PAY_RESULT_CANCEL);
            prl.setMessage(getString(ResourceUtils.getString(this, "fanwei_pay_cancel")));
            PayNavigator.postResultToUi(this, prl);
        }
        super.onBackPressed();
    }

    /**
     * 是否要重写 onBackPressed 方法，目前默认都是 true。也可以单独指定 false
     */
    protected boolean getOverride() {
        return true;
    }


    /**
     * 横竖屏切换
     */
    protected abstract void portraitLayout();
    /**
     * Private preferences file from which initUI reads the "payinfos" entry.
     */
    public SharedPreferences getSharedPreference(){
        return getSharedPreferences("fanwei_pay", MODE_PRIVATE);
    }



    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Handles a WeChat result sent to the running activity. The string code maps "0" to
        // success, "-2" or any text that does not parse to cancel, and any other number, such as
        // "-1", to failure.
        if (intent.getStringExtra("WX_PAY_CODE") != null) {
            PayResult result = new PayResult();
            // 该值以字符串形式传入，无法解析时按取消处理
            int code;
            try {
                code = Integer.parseInt(intent.getStringExtra("WX_PAY_CODE"));
            } catch (NumberFormatException ex) {
                code = -2;
            }
            if (code == 0) {
                result.setCode(FanweiSDKConstant.PAY_RESULT_SUCCESS);
                result.setMessage("支付成功");
            } else if (code == -2) {
                result.setCode(FanweiSDKConstant.PAY_RESULT_CANCEL);
                result.setMessage("支付取消");
            } else {
                result.setCode(FanweiSDKConstant.PAY_RESULT_FAIL);
                result.setMessage("支付失败");
            }
            PayNavigator.postResultToUi(this, result);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 99) {
            PayResult result = new PayResult();
            // Result code 99 carries an int "code" extra with the same mapping as the WeChat code;
            // a missing extra defaults to -2 and so reports cancel.
            int code = data.getIntExtra("code", -2);
            if (code == 0) {
                result.setCode(FanweiSDKConstant.PAY_RESULT_SUCCESS);
                result.setMessage("支付成功");
            } else if (code == -2) {
                result.setCode(FanweiSDKConstant.PAY_RESULT_CANCEL);
                result.setMessage("支付取消");
            } else {
                result.setCode(FanweiSDKConstant.PAY_RESULT_FAIL);
                result.setMessage("支付失败");
            }
            PayNavigator.postResultToUi(this, result);
        } else if (resultCode == 4128) {
            PayResult result = new PayResult();

            // Result code 4128 reports through string extras. The codes "01", "00" and "-1" post
            // success, cancel or failure and return early, which skips the super call at the end.
            String respCode = data.getExtras().getString("respCode");
            String respMessage = data.getExtras().getString("respMessage");

            if ("01".equals(respCode)) {
                result.setCode(FanweiSDKConstant.PAY_RESULT_SUCCESS);
                result.setMessage("支付成功");
                PayNavigator.postResultToUi(this, result);
                return;
            } else if ("00".equals(respCode)) {
                result.setCode(FanweiSDKConstant.PAY_RESULT_CANCEL);
                result.setMessage("支付取消");
                PayNavigator.postResultToUi(this, result);
                return;

            } else if ("-1".equals(respCode)) {
                result.setCode(FanweiSDKConstant.PAY_RESULT_FAIL);
                result.setMessage("支付失败");
                PayNavigator.postResultToUi(this, result);
                return;

            } else if (!TextUtils.isEmpty(respMessage)) {
                Result alipayResult = new Result(respMessage);
                alipayResult.parseResult();
                PayResult prl = new PayResult();
                if (alipayResult.getResultStatus() != null) {
                    if (alipayResult.getResultStatus().contains("9000")) {
                        prl.setCode(FanweiSDKConstant.PAY_RESULT_SUCCESS);
                    } else if (alipayResult.getResultStatus().contains("4001")) {
                        prl.setCode(FanweiSDKConstant.PAY_RESULT_PARAM_ERROR);
                    } else if (alipayResult.getResultStatus().contains("4006")) {
                        prl.setCode(FanweiSDKConstant.PAY_RESULT_FAIL);
                    } else if (alipayResult.getResultStatus().contains("6001")) {
                        prl.setCode(FanweiSDKConstant.PAY_RESULT_CANCEL);
                    } else if (alipayResult.getResultStatus().contains("6002")) {
                        prl.setCode(FanweiSDKConstant.PAY_RESULT_NET_ERROR);
                    } else prl.setCode(FanweiSDKConstant.PAY_RESULT_FAIL);

                    prl.setMessage(alipayResult.getMemo());
                }
                PayNavigator.postResultToUi(this, prl);
            }
        }
        // Reached on every path except the three early returns above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Applies the onNewIntent mapping to the intent that launched the activity; nothing in this
     * class calls it, so a subclass has to invoke it to report a WeChat result that arrives at
     * launch.
     */
    protected void regWXPayListener() {
        if (getIntent().getStringExtra("WX_PAY_CODE") != null) {
            PayResult result = new PayResult();
            // 该值以字符串形式传入，无法解析时按取消处理
            int code;
            try {
                code = Integer.parseInt(getIntent().getStringExtra("WX_PAY_CODE"));
            } catch (NumberFormatException ex) {
                code = -2;
            }
            if (code == 0) {
                result.setCode(FanweiSDKConstant.PAY_RESULT_SUCCESS);
                result.setMessage("支付成功");
            } else if (code == -2) {
                result.setCode(FanweiSDKConstant.PAY_RESULT_CANCEL);
                result.setMessage("支付取消");
            } else {
                result.setCode(FanweiSDKConstant.PAY_RESULT_FAIL);
                result.setMessage("支付失败");
            }
            PayNavigator.postResultToUi(this, result);
        }
    }

}
