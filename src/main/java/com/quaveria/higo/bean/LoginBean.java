package com.quaveria.higo.bean;

import java.io.Serializable;

/**
 * The login answer: {status, data:{id}}, id being the user's id.
 */
public class LoginBean implements Serializable {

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
         * Kept as a String; compare ids with equals, not ==.
         */
        private String id;

        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
