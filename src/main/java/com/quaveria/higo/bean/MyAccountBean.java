/*
 * Holds an account response: a message and status pair and a DataEntity that groups one
 * XiaofeiEntity summary, a list of ListEntity entries and a show string. The summary and entries
 * mix String fields with Object fields whose runtime type this class does not fix, so callers must
 * test with instanceof before casting. Values go in and out unchanged through setters and getters,
 * with nothing derived.
 */
package com.quaveria.higo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Account response wrapper. The outer class, its DataEntity and nested types implement
 * Serializable.
 */
public class MyAccountBean implements Serializable {

    private String message;
    private String status;
    /**
     * Null until setData is called; getData().getXiaofei() and getData().getList() each need their
     * own null check.
     */
    private DataEntity data;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity implements Serializable {

        private XiaofeiEntity xiaofei;
        private List<ListEntity> list;
        /**
         * show is stored as a string, not a boolean, so any flag test on it is a string comparison
         * done by the caller.
         */
        private String show;


        public void setShow(String show) {
            this.show = show;
        }

        public String getShow() {
            return show;
        }


        public void setXiaofei(XiaofeiEntity xiaofei) {
            this.xiaofei = xiaofei;
        }

        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        public XiaofeiEntity getXiaofei() {
            return xiaofei;
        }

        public List<ListEntity> getList() {
            return list;
        }
        /**
         * recharge and xiaofei are strings while reduce and revenue are Object, so the four cannot
         * be summed directly; for example, a revenue holding a Double needs a cast, and one
         * holding a String needs parsing.
         */
        public static class XiaofeiEntity implements Serializable {

            private String recharge;
            /**
             * Because Object does not guarantee Serializable, Java serialization of this summary
             * throws NotSerializableException if reduce or revenue holds a non-serializable value.
             */
            private Object reduce;
            private Object revenue;
            private String xiaofei;
            public void setRecharge(String recharge) {
                this.recharge = recharge;
            }

            public void setRevenue(Object revenue) {
                this.revenue = revenue;
            }

            public void setReduce(Object reduce) {
                this.reduce = reduce;
            }

            public void setXiaofei(String xiaofei) {
                this.xiaofei = xiaofei;
            }

            public String getRecharge() {
                return recharge;
            }

            public Object getRevenue() {
                return revenue;
            }

            public Object getReduce() {
                return reduce;
            }

            public String getXiaofei() {
                return xiaofei;
            }
        }

        /**
         * This nested ListEntity is a different type from com.quaveria.higo.bean.ListEntity and
         * from the ListEntity classes nested in the other beans; inside DataEntity the short name
         * resolves to this one.
         */
        public static class ListEntity implements Serializable {

            private String id;
            private String type;
            /**
             * content, put_id and pay_order are Object, so their runtime type is whatever was set;
             * callers cast after an instanceof check, and serialization needs those values to be
             * serializable.
             */
            private Object content;
            private String time;
            private String uid;
            private Object put_id;
            /**
             * affect_money is text, and turning it into a number is left to the caller; for
             * example, Double.parseDouble("-3.00") gives -3.0.
             */
            private String affect_money;
            private String status;
            private Object pay_order;

            public void setId(String id) {
                this.id = id;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setContent(Object content) {
                this.content = content;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public void setPut_id(Object put_id) {
                this.put_id = put_id;
            }

            public void setAffect_money(String affect_money) {
                this.affect_money = affect_money;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setPay_order(Object pay_order) {
                this.pay_order = pay_order;
            }

            public String getId() {
                return id;
            }

            public String getType() {
                return type;
            }

            public Object getContent() {
                return content;
            }

            public String getTime() {
                return time;
            }

            public String getUid() {
                return uid;
            }

            public Object getPut_id() {
                return put_id;
            }

            public String getAffect_money() {
                return affect_money;
            }

            public String getStatus() {
                return status;
            }

            public Object getPay_order() {
                return pay_order;
            }
        }
    }
}
