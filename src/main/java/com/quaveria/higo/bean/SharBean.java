package com.quaveria.higo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A share list answer: {status, data:{list:[ShowOrderEntity]}}.
 */
public class SharBean implements Serializable {

    private String status;
    private DataEntity data;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public String getStatus() {
        return status;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity implements Serializable {
        /**
         * The top-level ShowOrderEntity from this package.
         */
        private List<ShowOrderEntity> list;

        public void setList(List<ShowOrderEntity> list) {
            this.list = list;
        }

        public List<ShowOrderEntity> getList() {
            return list;
        }
    }
}
