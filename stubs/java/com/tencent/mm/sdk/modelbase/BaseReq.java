/*
 * Stand-in for the WeChat SDK's BaseReq: the base of every request an app sends to WeChat
 * through IWXAPI.sendReq.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
