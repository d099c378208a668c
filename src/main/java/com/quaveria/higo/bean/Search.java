/*
 * Declares sixteen private String fields for one goods record, with no declared constructor, no
 * accessors and no Serializable marker, so only reflection or code inside this class can reach
 * them.
 */
package com.quaveria.higo.bean;

public class Search {
    private String auto_release;
    private String expect;
    private String is_down_line;
    private String parent_id;
    private String goods_info;
    private String type_id;
    private String id;
    private String goods_status;
    private String open_time;
    private String goods_name;
    private String cover_img;
    private String goods_price;
    private String surplus;
    private String goods_id;
    private String goods_expect;
    private String limit_buy_num;
}
