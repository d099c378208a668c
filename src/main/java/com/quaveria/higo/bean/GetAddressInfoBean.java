package com.quaveria.higo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's delivery addresses: {status, data:[{id, consignee, phone, address, default_address}]}.
 * default_address is "1" for the default address and "0" or "" otherwise.
 */
public class GetAddressInfoBean implements Serializable {

    private String status;
    /**
     * One entry per saved address.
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
        private String id;
        private String consignee;
        private String phone;
        private String address;
        /**
         * Test with "1".equals(...). "0" and "" both mean not default, and the field stays null
         * when never set.
         */
        private String default_address;

        public void setId(String id) {
            this.id = id;
        }

        public void setConsignee(String consignee) {
            this.consignee = consignee;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setDefault_address(String default_address) {
            this.default_address = default_address;
        }

        public String getId() {
            return id;
        }

        public String getConsignee() {
            return consignee;
        }

        public String getPhone() {
            return phone;
        }

        public String getAddress() {
            return address;
        }

        public String getDefault_address() {
            return default_address;
        }
    }
}
