/*
 * Stand-in for the WeChat SDK's WXAPIFactory. There is no WeChat app here: the IWXAPI it creates
 * records every request sent (sendReq only records), so tests can read them through sentRequests().
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.List;

public final class WXAPIFactory {

	private static final List<BaseReq> SENT = new ArrayList<BaseReq>();

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				synchronized (SENT) {
					SENT.add(req);
				}
				return true;
			}
		};
	}

	/** For tests: the requests sent through any IWXAPI, oldest first. */
	public static List<BaseReq> sentRequests() {
		synchronized (SENT) {
			return new ArrayList<BaseReq>(SENT);
		}
	}
}
