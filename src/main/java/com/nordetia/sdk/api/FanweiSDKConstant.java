package com.nordetia.sdk.api;

/**
 * 常量值
 *
 */

public interface FanweiSDKConstant {

	// 成功
	public int PAY_RESULT_SUCCESS = 0;
	//失败
	public int PAY_RESULT_FAIL = 1;
	// 取消
	public int PAY_RESULT_CANCEL = 2;
	//正在支付中
	public int PAY_RESULT_PAYING=98;
	// 网络连接错误
	public int PAY_RESULT_NET_ERROR = 3;
	// 参数错误
	public int PAY_RESULT_PARAM_ERROR = 4;
	// 微信 微信未接收到状态
	public int PAY_RESULT_NOT_RECEIVE = 5;
	// 支付通道出错
	public String CHANNEL_ERROR = "支付通道错误";
	// 网络连接错误！
	public String NET_ERROR_MSG = "网络连接错误!";
}
