package com.nordetia.sdk.bean;

/**
 * 异常上报内容
 */
public class ExceptionResult {

	// 异常报告（json）
	private String errorinfos;

	private String appid;

	private String channel;

	private String partnerid;

	/**
	 * The report is kept as one JSON text, so it is carried as a string, not as a nested object.
	 */
	public void setErrorinfos(String errorinfos) {
		this.errorinfos = errorinfos;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setPartnerid(String partnerid) {
		this.partnerid = partnerid;
	}
}
