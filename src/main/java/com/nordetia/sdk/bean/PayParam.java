package com.nordetia.sdk.bean;

import java.io.Serializable;

/**
 * 支付参数，按字段名以json提交给支付网关
 */
public class PayParam implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	// 支付金额
	private String amount;

	// 商品名称
	private String goodsname;

	// 用户标识
	private String playerid;

	// 合作方订单号
	private String payid;

	// 合作方id（PayStarter 填入）
	private String partnerid;

	// 应用id（PayStarter 填入）
	private String appid;

	// 支付方式
	private String paymethodchannel;

	/**
	 * Field names are the JSON keys sent to the gateway, so renaming a field changes the request
	 * even where it has no getter.
	 */
	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getGoodsname() {
		return goodsname;
	}

	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}

	public void setPlayerid(String playerid) {
		this.playerid = playerid;
	}

	public String getPayid() {
		return payid;
	}

	public void setPayid(String payid) {
		this.payid = payid;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public void setPartnerid(String partnerid) {
		this.partnerid = partnerid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public void setPaymethodchannel(String paymethodchannel) {
		this.paymethodchannel = paymethodchannel;
	}

	/**
	 * A shallow copy is enough here because every field is an immutable String.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
