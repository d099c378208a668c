/*
 * Holds one response as three parts: a message string, a status string and a nested DataEntity
 * with the person's profile fields. Every profile value is a String or a List of String, so
 * numbers, flags and dates arrive and leave as text, and any parsing happens in the caller.
 * Getters and setters only store and return references; nothing is validated, defaulted or copied,
 * so a field stays null until its setter runs. The outer class and DataEntity both implement
 * Serializable and declare no serialVersionUID, so Java derives one from each class's shape, and
 * changing the fields changes it.
 */
package com.quaveria.higo.bean;

import java.io.Serializable;
import java.util.List;

public class PersonInfoBean implements Serializable {

    private String message;
    private String status;
    /**
     * Null until setData is called, so a caller reading getData().getUid() must check it first or
     * get a NullPointerException.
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

    /**
     * Serializable like the outer class, so a PersonInfoBean with its data set can be serialized.
     */
    public static class DataEntity implements Serializable {

        /**
         * Profile fields are named in snake_case and their accessors keep the underscore, as in
         * getEmail_status and getQq_number, so a rename must touch the field and both accessors
         * together.
         */
        private String uid;
        private String email;
        /**
         * email_status and phone_status are plain strings; this class attaches no meaning to their
         * values.
         */
        private String email_status;
        private String phone;
        private String phone_status;
        private String dear_name;
        private String spare_phone;
        private String sex;
        private String qq_number;
        private String signature;
        private String uid_portrait;
        private String true_name;
        /**
         * Each of the three list fields is the very List the setter received, and the getter hands
         * back that same list, so changes made through it are seen by every holder of this
         * DataEntity.
         */
        private List<String> birthday;
        private List<String> user_place;
        private List<String> home_place;

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setEmail_status(String email_status) {
            this.email_status = email_status;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setPhone_status(String phone_status) {
            this.phone_status = phone_status;
        }

        public void setDear_name(String dear_name) {
            this.dear_name = dear_name;
        }

        public void setSpare_phone(String spare_phone) {
            this.spare_phone = spare_phone;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setQq_number(String qq_number) {
            this.qq_number = qq_number;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public void setUid_portrait(String uid_portrait) {
            this.uid_portrait = uid_portrait;
        }

        public void setTrue_name(String true_name) {
            this.true_name = true_name;
        }

        public void setBirthday(List<String> birthday) {
            this.birthday = birthday;
        }

        public void setUser_place(List<String> user_place) {
            this.user_place = user_place;
        }

        public void setHome_place(List<String> home_place) {
            this.home_place = home_place;
        }

        public String getUid() {
            return uid;
        }

        public String getEmail() {
            return email;
        }

        public String getEmail_status() {
            return email_status;
        }

        public String getPhone() {
            return phone;
        }

        public String getPhone_status() {
            return phone_status;
        }

        public String getDear_name() {
            return dear_name;
        }

        public String getSpare_phone() {
            return spare_phone;
        }

        public String getSex() {
            return sex;
        }

        public String getQq_number() {
            return qq_number;
        }

        public String getSignature() {
            return signature;
        }

        public String getUid_portrait() {
            return uid_portrait;
        }

        public String getTrue_name() {
            return true_name;
        }

        public List<String> getBirthday() {
            return birthday;
        }

        public List<String> getUser_place() {
            return user_place;
        }

        public List<String> getHome_place() {
            return home_place;
        }
    }
}
