/*
 * Stand-in for the WeChat SDK's SendAuth: the sign-in (authorisation) request.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendAuth {

	private SendAuth() {
	}

	public static class Req extends BaseReq {
		/** Requested scope, e.g. "snsapi_userinfo". */
		public String scope;
		/** Caller's state, returned with the answer. */
		public String state;
	}
}
