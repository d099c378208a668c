package com.quaveria.higo.bean;

import java.io.Serializable;

/**
 * One purchase record of the draw calculation. time is "<unix seconds>.<millis>".
 */
public class Count implements Serializable {

    /**
     * Split at the dot; for example "1500000000.123" gives 123 ms.
     */
    private String time;
    private String user_name;

    public void setTime(String time) {
        this.time = time;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getTime() {
        return time;
    }

    public String getUser_name() {
        return user_name;
    }
}
