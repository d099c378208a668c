package com.nordetia.sdk.bean;

import java.io.Serializable;

/**
 * 订单查询参数
 */
public class QueryOrderParam implements Serializable {

	/**
	 * Fixed serial version keeps serialized instances readable across compatible builds.
	 */
	private static final long serialVersionUID = 1L;

	// 合作方订单号
	private String payid;

	// 合作方id
	private String partnerid;

	public void setPayid(String payid) {
		this.payid = payid;
	}

	public void setPartnerid(String partnerid) {
		this.partnerid = partnerid;
	}
}
