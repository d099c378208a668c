/*
 * Initializes the SDK and starts payments. init checks the network, sets up crash reporting, reads
 * APP_ID and PARTNER_ID from the app metadata, and sends the package name, device identifiers and
 * plugin version through RequestLauncher.requestInit. On a success code, the response callback
 * stores the returned configs and ids in the "fanwei_pay" preferences, sets "initialized" to true,
 * may download a plugin, and calls the InitCallback. startPay reads that flag: before init has
 * succeeded it runs init with a PayStarter as the callback, so payment begins once init completes;
 * afterwards it starts the PayStarter directly.
 */
package com.nordetia.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.nordetia.sdk.activity.HandlerCallback;
import com.nordetia.sdk.bean.PayParam;
import com.nordetia.sdk.net.SimpleCallback;
import com.nordetia.sdk.api2.RequestLauncher;
import com.nordetia.sdk.response.AppConfigResponse;
import com.nordetia.sdk.util.ConfigUtils;
import com.nordetia.sdk.util.DeviceIdGenerator;
import com.nordetia.sdk.util.JsonUtil;
import com.nordetia.sdk.util.PackageUtils;
import com.nordetia.sdk.util.PayState;
import com.nordetia.sdk.util.ResourceUtils;
import com.nordetia.sdk.util.ResultCodes;
import com.nordetia.sdk.hotfix.DownloaderUtils;
import com.nordetia.sdk.hotfix.FileUtils;
import com.nordetia.sdk.mxcrashreportlib.MxCrashReport;
import com.nordetia.sdk.support.PayStarter;
import com.nordetia.sdk.support.InitCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class PaySdk {
    public static final boolean LANDSCAPE = true;
    public static final boolean PORTRAIT = false;
    /**
     * Sent as "channelid" in the init request and saved under the same key on success.
     */
    private static final String NO_CHANNEL = "no_channel";

    public PaySdk() {
    }

    public static void startPay(Activity activity, PayParam param) {
        startPay(activity, param, true);
    }

    public static void startPay(Activity activity, PayParam param, HandlerCallback callBack) {
        // Kept in a static field, so a later call replaces it; the overload without a callback
        // leaves any earlier one in place.
        PayState.callback = callBack;
        startPay(activity, param, false);
    }

    private static void startPay(Activity activity, PayParam param, boolean horizontal) {
        // Set before the network check, so it is updated even when nothing starts.
        PayState.activity = activity;
        SharedPreferences mShared = activity.getSharedPreferences("fanwei_pay", Context.MODE_PRIVATE);
        if (!ConfigUtils.checkNetwork(activity)) {
            return;
        }

        // Stays false until an init response succeeds, so each startPay call before that sends a
        // fresh init request.
        if (!mShared.getBoolean("initialized", false)) {
            init(activity, mShared.getBoolean("horizontal", false), new PayStarter(activity, param));
        } else if (param != null) {
            new PayStarter(activity, param).start();
        }
    }

    /**
     * Returns true once the request is sent, not when init succeeds. It returns false only for no
     * network or a missing APP_ID or PARTNER_ID, and still returns true after a caught exception.
     */
    public static boolean init(final Activity activity, boolean horizontal, final InitCallback callback) {
        // Must come first, because the crash-report setup on the next lines reads the application
        // back from ResourceUtils.
        ResourceUtils.setApplication(activity.getApplication());
        try {
            if (!ConfigUtils.checkNetwork(activity)) {
                return false;
            }
            // 初始化bug收集
            MxCrashReport.initCrashReport(ResourceUtils.getApplication(), new DummyConfiguration());
            final SharedPreferences preferences = activity.getSharedPreferences("fanwei_pay", Context.MODE_PRIVATE);
            // Edits on this editor are saved only by the commit in the success callback, so
            // "horizontal" and "initialized" stay unchanged on disk if init fails.
            final SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("horizontal", horizontal);
            editor.putBoolean("initialized", false);
            Map<String, Object> initData = new HashMap<String, Object>();
            TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            // A NameNotFoundException from this call is caught by the outer catch, which still
            // returns true.
            ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            final String appId = ConfigUtils.getMetaData("APP_ID");
            final String partnerid = ConfigUtils.getMetaData("PARTNER_ID");
            if (appInfo != null) {
                String packagename = appInfo.packageName;
                initData.put("packagename", packagename);
            }
            // Checked after the package name is gathered; a missing id shows a toast and no
            // request is sent.
            if (appId == null) {
                ConfigUtils.showToast(activity, "APP_ID不正确");
                return false;
            }
            if (partnerid == null) {
                ConfigUtils.showToast(activity, "PARTNER_ID不正确");
                return false;
            }
            String IMEI = null;
            try {
                // This can throw without the phone-state permission; the exception is swallowed
                // and the value stays null, as it does for IMSI below.
                IMEI = tm.getDeviceId();
            } catch (Exception e) {
            }
            String IMSI = null;
            try {
                IMSI = tm.getSubscriberId();
            } catch (Exception e) {
            }
            initData.put("partnerid", partnerid);
            initData.put("channelid", NO_CHANNEL);
            initData.put("appid", appId);
            initData.put("pluginversion", PackageUtils.getVersionName(activity, "com.nordetia.android.hunter"));
            // With no usable device id, a previously saved "imei" is reused, and a new one is
            // generated only if none is saved. Once committed, the same value is sent on later
            // inits.
            if (IMEI == null || IMEI.trim().length() == 0) {
                String FANWEI_IMEI = preferences.getString("imei", "");
                if (FANWEI_IMEI == null || FANWEI_IMEI.trim().length() == 0) {
                    FANWEI_IMEI = DeviceIdGenerator.generate();
                }
                initData.put("imei", FANWEI_IMEI);
                editor.putString("imei", FANWEI_IMEI);
            } else {
                initData.put("imei", IMEI);
                editor.putString("imei", IMEI);
            }
            initData.put("imsi", IMSI);

            // Copied into a final local so the anonymous callback can store it.
            final String IMSISTR = IMSI;
            RequestLauncher.requestInit(activity, new SimpleCallback<AppConfigResponse>() {
                @Override
                public void onCompletedUIBiz(AppConfigResponse response) {
                    // Only this branch commits the editor; any other response leaves the
                    // preferences unchanged.
                    if (response != null && ResultCodes.Code.SUCCESS.equals(response.getCode())) {
                        try {
                            String configJson = response.getConfigs();
                            String firmname = response.getFirmName();
                            editor.putString("payinfos", configJson);
                            editor.putString("partnerid", partnerid);
                            editor.putString("firmname", firmname);
                            editor.putString("appid", appId);
                            editor.putString("channelid", NO_CHANNEL);
                            editor.putBoolean("initialized", true);
                            editor.putString("imsi", IMSISTR);
                            editor.putBoolean("openshare", response.isOpenShare());//分享开关
                            editor.putString("serverpluginversion", response.getLatestVersion());
                            editor.putString("serverpluginurl", response.getPluginUrl());
                            // The download runs asynchronously; when it finishes, the file is
                            // copied to a fixed name under the download path.
                            if (response.getPluginUrl() != null) {
                                // 下载最新插件
                                new DownloaderUtils(new DownloaderUtils.Callback() {
                                    @Override
                                    public void onFinish(String storagePath) {
                                        FileUtils.copyFile(new File(storagePath), new File(PackageUtils.buildDownloadPath("/apk/", "fw_wxpay_v51.apk")));
                                    }
                                }).startDownloader(response.getPluginUrl());
                            }
                            // onInit runs before the commit in finally, so preferences read during
                            // onInit do not yet hold the values from this response.
                            if (callback != null) {
                                callback.onInit();
                            }
                        } catch (Throwable e) {
                        } finally {
                            // Runs even after a caught Throwable, so the values put before the
                            // failure are still saved.
                            editor.commit();
                        }
                    } else {
                        // Nothing is committed here, so "initialized" keeps its earlier stored
                        // value.
                        Toast.makeText(activity, "初始化数据出错！", Toast.LENGTH_SHORT).show();
                    }
                }
            }, JsonUtil.toJson(initData));

        } catch (Throwable e1) {
            // Errors are only printed, and the method still returns true below.
            e1.printStackTrace();
        }

        return true;
    }

    public static boolean init(Activity activity, boolean horizontal) {
        // Initializes with no follow-up action after a successful response.
        return init(activity, horizontal, null);
    }

}
