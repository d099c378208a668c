/*
 * Holds one list item's display flags, a countdown value in milliseconds, and goods and buyer
 * text, all reachable through getters and setters. Boolean getters keep the is prefix while
 * setters drop it, so setLimit writes isLimit and isLimit() reads it, which is the JavaBeans
 * naming for a boolean property called limit.
 */
package com.quaveria.higo.bean;

import java.io.Serializable;

public class TestNewsetBean implements Serializable {

    /**
     * Fixed at 1, so Java serialization uses this id rather than one derived from the fields.
     */
    private static final long serialVersionUID = 1L;
    private boolean isLimit;//限购图标
    private boolean isLetKonw;//昭示图标
    private boolean isShown;//昭示图标
    /**
     * A long, so a millisecond countdown fits without overflow; for example, 90 seconds is stored
     * as 90000.
     */
    private long customClock;//自定义时间秒表时间：毫秒
    private String goodsImage;//商品图片
    private String goodsDetails;//商品描述
    /**
     * btimes and counts are text, so any timing or amount arithmetic needs parsing by the caller.
     */
    private String btimes;
    private String userName;//购买人名
    private String counts;//多少奖池元
    private String goodsPrices;//商品价格

    public boolean isLimit() {
        return isLimit;
    }

    public void setLimit(boolean isLimit) {
        this.isLimit = isLimit;
    }

    public boolean isLetKonw() {
        return isLetKonw;
    }

    public void setLetKonw(boolean isLetKonw) {
        this.isLetKonw = isLetKonw;
    }

    public boolean isShown() {
        return isShown;
    }

    public void setShown(boolean isShown) {
        this.isShown = isShown;
    }

    public String getGoodsImage() {
        return goodsImage;
    }

    public void setGoodsImage(String goodsImage) {
        this.goodsImage = goodsImage;
    }

    public String getGoodsDetails() {
        return goodsDetails;
    }

    public void setGoodsDetails(String goodsDetails) {
        this.goodsDetails = goodsDetails;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCounts() {
        return counts;
    }

    public void setCounts(String counts) {
        this.counts = counts;
    }

    public String getGoodsPrices() {
        return goodsPrices;
    }

    public void setGoodsPrices(String goodsPrices) {
        this.goodsPrices = goodsPrices;
    }

    public String getBtimes() {
        return btimes;
    }

    public void setBtimes(String btimes) {
        this.btimes = btimes;
    }

    public long getCustomClock() {
        return customClock;
    }

    public void setCustomClock(long customClock) {
        this.customClock = customClock;
    }

}
