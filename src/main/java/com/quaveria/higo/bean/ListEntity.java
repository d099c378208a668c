/*
 * Represents a single standalone goods item that implements Serializable with serialVersionUID
 * fixed at 1L, so its stream identity stays the same when fields are added or removed. Such
 * compatible changes still deserialize, with new fields left at their defaults. It differs from
 * the nested item types in four ways: cover_img is one String, face_img is a separate list, it has
 * a record string, and goods_price is a boxed Double. All accessors store or return the given
 * value unchanged.
 */
package com.quaveria.higo.bean;

import java.io.Serializable;
import java.util.List;

public class ListEntity implements Serializable{


	/**
	 * A retyped field, such as goods_price changing from Double to String, is not a compatible
	 * change even with this fixed value, so old serialized items would not read back.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String goods_name;
	private String goods_expect;
	private String cover_img;
	private String goods_info;
	/**
	 * goods_price is a boxed Double, so it is null until set; unboxing it then, as in double p =
	 * item.getGoods_price(), throws NullPointerException, while a set value such as 9.9 returns
	 * 9.9.
	 */
	private Double goods_price;
	private String type_id;
	private String parent_id;
	private String limit_buy_num;
	private String auto_release;
	private String is_down_line;
	private String record;
	/**
	 * The record accessors sit among the field declarations; their position has no effect, and
	 * record is not tied to any other field.
	 */
	public String getRecord() {
		return record;
	}
	public void setRecord(String record) {
		this.record = record;
	}
	private String  goods_status;
	private String  goods_id;
	private String  expect;
	private String  open_time;
	/**
	 * surplus is a primitive int, so it reads 0 when never set.
	 */
	private int  surplus;
	/**
	 * face_img is the only list field here; because cover_img above is a single String, moving
	 * data from the List-based cover_img of the other item classes means choosing an element or
	 * joining them.
	 */
	private List<String> face_img;
	
	public void setId(String id) {
		this.id = id;
	}
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
	public void setGoods_expect(String goods_expect) {
		this.goods_expect = goods_expect;
	}
	public void setCover_img(String cover_img) {
		this.cover_img = cover_img;
	}
	public void setGoods_info(String goods_info) {
		this.goods_info = goods_info;
	}
	public void setGoods_price(Double goods_price) {
		this.goods_price = goods_price;
	}
	public void setType_id(String type_id) {
		this.type_id = type_id;
	}
	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}
	public void setLimit_buy_num(String limit_buy_num) {
		this.limit_buy_num = limit_buy_num;
	}
	public void setAuto_release(String auto_release) {
		this.auto_release = auto_release;
	}
	public void setIs_down_line(String is_down_line) {
		this.is_down_line = is_down_line;
	}
	public void setGoods_status(String goods_status) {
		this.goods_status = goods_status;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	public void setExpect(String expect) {
		this.expect = expect;
	}
	public void setOpen_time(String open_time) {
		this.open_time = open_time;
	}
	public void setSurplus(int surplus) {
		this.surplus = surplus;
	}
	public String getId() {
		return id;
	}
	public String getGoods_name() {
		return goods_name;
	}
	public String getGoods_expect() {
		return goods_expect;
	}
	public String getCover_img() {
		return cover_img;
	}
	public String getGoods_info() {
		return goods_info;
	}
	public Double getGoods_price() {
		return goods_price;
	}
	public String getType_id() {
		return type_id;
	}
	public String getParent_id() {
		return parent_id;
	}
	public String getLimit_buy_num() {
		return limit_buy_num;
	}
	public String getAuto_release() {
		return auto_release;
	}
	public String getIs_down_line() {
		return is_down_line;
	}
	public String getGoods_status() {
		return goods_status;
	}
	public String getGoods_id() {
		return goods_id;
	}
	public String getExpect() {
		return expect;
	}
	public String getOpen_time() {
		return open_time;
	}
	public int getSurplus() {
		return surplus;
	}
	public void setFace_img(List<String> face_img) {
		this.face_img = face_img;
	}
	public List<String> getFace_img() {
		return face_img;
	}
  
}
