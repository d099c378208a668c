package com.quaveria.higo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The issues of one goods: {status, data:[{goods_id, expect}]}.
 */
public class ExceptBean implements Serializable {

    private String status;
    /**
     * One entry per issue of the goods.
     */
    private List<DataEntity> data;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public String getStatus() {
        return status;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity implements Serializable {
        /**
         * Kept as a String, so compare ids with equals.
         */
        private String goods_id;
        /**
         * The issue number.
         */
        private String expect;

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public void setExpect(String expect) {
            this.expect = expect;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public String getExpect() {
            return expect;
        }
    }
}
