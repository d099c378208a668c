/*
 * Flat holder for one goods record. In one class it combines the goods fields with the winning,
 * share, kd_ and buyer fields. Unlike most beans in this package it does not implement
 * Serializable and has no wrapper, so it is used directly as the record. Fields are declared in
 * two blocks, and some of them come after the accessors that use them; Java allows this because
 * methods can reach any field of the class no matter where it is declared. Each accessor only
 * stores or returns its field.
 */
package com.quaveria.higo.bean;

import java.util.List;

public class GetGoodsBean {


    /**
     * Declared on its own, ahead of the other fields, with its accessors right after it.
     */
    private String winning;

    public String getWinning() {
        return winning;
    }

    public void setWinning(String winning) {
        this.winning = winning;
    }

    /**
     * First field block. kd_logistics_status and winning_status belong with these accessors but
     * are declared in the second block further down.
     */
    private String winning_uid;
    private String expect;
    private String lottery_time;
    private String shares;
    private String goods_id;
    private String kd_status;
    private String kd_code;
    private String kd_key;
    private String kd_time;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getWinning_uid() {
        return winning_uid;
    }

    public void setWinning_uid(String winning_uid) {
        this.winning_uid = winning_uid;
    }

    public String getExpect() {
        return expect;
    }

    public void setExpect(String expect) {
        this.expect = expect;
    }

    public String getLottery_time() {
        return lottery_time;
    }

    public void setLottery_time(String lottery_time) {
        this.lottery_time = lottery_time;
    }

    public String getShares() {
        return shares;
    }

    public void setShares(String shares) {
        this.shares = shares;
    }

    public String getKd_status() {
        return kd_status;
    }

    public void setKd_status(String kd_status) {
        this.kd_status = kd_status;
    }

    public String getKd_code() {
        return kd_code;
    }

    public void setKd_code(String kd_code) {
        this.kd_code = kd_code;
    }

    public String getKd_key() {
        return kd_key;
    }

    public void setKd_key(String kd_key) {
        this.kd_key = kd_key;
    }

    public String getKd_time() {
        return kd_time;
    }

    public void setKd_time(String kd_time) {
        this.kd_time = kd_time;
    }

    /**
     * Reads a field that is declared below this method; the order of declarations in the class
     * body does not affect this access.
     */
    public String getKd_logistics_status() {
        return kd_logistics_status;
    }

    public void setKd_logistics_status(String kd_logistics_status) {
        this.kd_logistics_status = kd_logistics_status;
    }

    public String getWinning_status() {
        return winning_status;
    }

    public void setWinning_status(String winning_status) {
        this.winning_status = winning_status;
    }

    /**
     * Second field block. The accessors for its first two fields are above; the rest have their
     * setters and getters below.
     */
    private String kd_logistics_status;
    private String winning_status;
    private String id;
    private String goods_name;
    private String goods_expect;
    private String goods_info;
    private String goods_price;
    private String auto_release;
    private String share_title;
    private String share_info;
    private String share_time;
    private String essence;
    private String recommend_sort;
    /**
     * Kept as a string like the other counts, so callers must parse it before comparing or adding.
     */
    private String buy_num;
    private String user_name;
    /**
     * Null until setCover_img runs. getCover_img returns this same list object.
     */
    private List<String> cover_img;

    public void setId(String id) {
        this.id = id;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setGoods_expect(String goods_expect) {
        this.goods_expect = goods_expect;
    }

    public void setGoods_info(String goods_info) {
        this.goods_info = goods_info;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public void setAuto_release(String auto_release) {
        this.auto_release = auto_release;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public void setShare_info(String share_info) {
        this.share_info = share_info;
    }

    public void setShare_time(String share_time) {
        this.share_time = share_time;
    }

    public void setEssence(String essence) {
        this.essence = essence;
    }

    public void setRecommend_sort(String recommend_sort) {
        this.recommend_sort = recommend_sort;
    }

    public void setBuy_num(String buy_num) {
        this.buy_num = buy_num;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setCover_img(List<String> cover_img) {
        this.cover_img = cover_img;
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

    public String getGoods_info() {
        return goods_info;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getAuto_release() {
        return auto_release;
    }

    public String getShare_title() {
        return share_title;
    }

    public String getShare_info() {
        return share_info;
    }

    public String getShare_time() {
        return share_time;
    }

    public String getEssence() {
        return essence;
    }

    public String getRecommend_sort() {
        return recommend_sort;
    }

    public String getBuy_num() {
        return buy_num;
    }

    public String getUser_name() {
        return user_name;
    }

    public List<String> getCover_img() {
        return cover_img;
    }
}
