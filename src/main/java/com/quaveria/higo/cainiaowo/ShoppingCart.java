package com.quaveria.higo.cainiaowo;

import java.io.Serializable;
import java.util.List;

/**
 * One line of the local cart: the goods issue it was made from, how many person-times are wanted
 * (count) and whether the line is ticked. goods_price is the whole number of person-times of the
 * issue and surplus the number already sold.
 */
public class ShoppingCart implements Serializable {

    private String id;
    private String goods_id;
    private String goods_name;
    private String expect;
    private String cover_img;
    private List<String> face_img;
    /**
     * Whole person-times, for example 100 for a price of 100.00. goods_price minus surplus is what
     * can still be bought, for example 100 - 40 = 60.
     */
    private int goods_price;
    private int surplus;
    /**
     * CartProvider.put sets this to 1 for a new line and adds 1 for each further put of the same
     * id.
     */
    private int count;
    /**
     * A new line starts ticked. The flag is stored with the line in the cart JSON.
     */
    private boolean isChecked = true;

    public void setId(String id) {
        this.id = id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setExpect(String expect) {
        this.expect = expect;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public void setFace_img(List<String> face_img) {
        this.face_img = face_img;
    }

    public void setGoods_price(int goods_price) {
        this.goods_price = goods_price;
    }

    public void setSurplus(int surplus) {
        this.surplus = surplus;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public String getId() {
        return id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getExpect() {
        return expect;
    }

    public String getCover_img() {
        return cover_img;
    }

    public List<String> getFace_img() {
        return face_img;
    }

    public int getGoods_price() {
        return goods_price;
    }

    public int getSurplus() {
        return surplus;
    }

    public int getCount() {
        return count;
    }

    public boolean isChecked() {
        return isChecked;
    }
}
