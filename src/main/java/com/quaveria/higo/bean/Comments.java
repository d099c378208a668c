package com.quaveria.higo.bean;

import java.io.Serializable;

/**
 * One comment on a share. img is the commenter's picture as an absolute URL, add_time a unix time
 * in seconds.
 */
public class Comments implements Serializable {

    private String img;
    private String send_user_name;
    /**
     * Seconds as text: parse it and multiply by 1000L before building a Date.
     */
    private String add_time;
    private String contents;

    public void setImg(String img) {
        this.img = img;
    }

    public void setSend_user_name(String send_user_name) {
        this.send_user_name = send_user_name;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getImg() {
        return img;
    }

    public String getSend_user_name() {
        return send_user_name;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getContents() {
        return contents;
    }
}
