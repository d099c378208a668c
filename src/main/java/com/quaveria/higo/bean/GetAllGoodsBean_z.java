package com.quaveria.higo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A goods list answer: {status, data:{list:[ListEntity]}}. The items are the top-level ListEntity.
 */
public class GetAllGoodsBean_z implements Serializable {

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
         * The top-level ListEntity in this package, the same type CartProvider builds its lines
         * from.
         */
        private List<ListEntity> list;

        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        public List<ListEntity> getList() {
            return list;
        }
    }
}
