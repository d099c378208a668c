package com.nordetia.sdk.activity;

import java.io.Serializable;

/**
 * 支付结果
 */
public class PayResult implements Serializable {

	/**
	 * Fixed serial version, so results serialized earlier stay readable after compatible changes
	 * to this class.
	 */
	private static final long serialVersionUID = 1L;

	// 结果码，见 FanweiSDKConstant.PAY_RESULT_*
	private int code;

	private String message;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
