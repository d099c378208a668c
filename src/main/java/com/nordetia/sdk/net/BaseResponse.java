/*
 * Holds the return code and message shared by the responses; code is boxed, so it is null until
 * parseJson or setCode assigns it.
 */
package com.nordetia.sdk.net;

public abstract class BaseResponse extends ResponseBase {

	/**
	 * 返回码
	 */
	protected Integer code;

	/**
	 * 返回信息，成功或失败原因
	 */
	protected String message;

	public Integer getCode() {
		return code;
	}

	public void setCode(Integer code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
