/*
 * Parses the reply to the initialization request: after the common fields it reads the firm name,
 * the payment-method configs, the latest version, the plugin URL and two switches. The configs
 * array is kept as JSON text, and parseConfigs turns that text into PayMethodConfig objects
 * through JsonUtil when needed. Each key is optional: an absent string key leaves its field null,
 * and an absent switch reads as false.
 */
package com.nordetia.sdk.response;

import android.util.Log;

import com.nordetia.sdk.bean.PayMethodConfig;
import com.nordetia.sdk.net.ApiResponse;
import com.nordetia.sdk.util.JsonUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 商户初始化请求的返回结果
 * 
 */
public class AppConfigResponse extends ApiResponse {

    public static final String KEY_CONFIGS = "configs";

    public static final String KEY_FIRMNAME = "firmname";
    
    public static final String KEY_LATEST_VERSION="lastestVersion";
    
    public static final String KEY_PLUGIN_URL = "pluginurl";
    
    private String firmName;

    private String configs;
    
    private String latestVersion;
    
    private String pluginUrl;
    
    private boolean openSmallWindow;
    
    private boolean openShare;          //是否开启分享

    public static List<PayMethodConfig> parseConfigs(String configs) {
        return JsonUtil.parseList(configs, PayMethodConfig.class);
    }

    @Override
    public void parseJson(JSONObject reader) {
        super.parseJson(reader);
        if (reader != null) {
            try {
                if (reader.has(KEY_FIRMNAME)) {
                    this.firmName = reader.getString(KEY_FIRMNAME);
                }
                if (reader.has(KEY_CONFIGS)) {
                    JSONArray arr = reader.getJSONArray(KEY_CONFIGS);
                    // The array is kept as its JSON text, so parseConfigs(getConfigs()) rebuilds
                    // the typed list on demand.
                    configs = arr.toString();
                }
                if (reader.has(KEY_LATEST_VERSION)) {
                	latestVersion=reader.getString(KEY_LATEST_VERSION);
                }
                if (reader.has(KEY_PLUGIN_URL)) {
                    pluginUrl = reader.getString(KEY_PLUGIN_URL);
                }
                // optBoolean returns false for a missing key. If an earlier getter throws, for
                // example when configs is not an array, the catch skips the rest, and the later
                // fields keep their previous values.
                openSmallWindow = reader . optBoolean("opensmallwindow");

                openShare = reader.optBoolean("openshare");
            } catch (Exception e) {
                Log.e("", "", e);
            }
        }
    }

    /**
     * @return the configs
     */
    public String getConfigs() {
        return configs;
    }

    /**
     * @return 商户名称
     */
    public String getFirmName() {
        return firmName;
    }

    /**
     * 返回是否开启分享
     *
     * @return
     */
    public boolean isOpenShare() {

        return openShare;
    }
    

	public String getLatestVersion() {
		return latestVersion;
	}

	public String getPluginUrl() {
		return pluginUrl;
	}

}
