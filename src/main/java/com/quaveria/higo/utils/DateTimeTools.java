package com.quaveria.higo.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeTools {

    /**
     * A unix time in seconds, e.g. "1467271800", as "yyyy-MM-dd HH:mm:ss" local time.
     */
    public static String formatSeconds(String seconds) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Seconds times 1000 give the milliseconds Date takes; a non-numeric string throws
        // NumberFormatException.
        return sdf.format(new Date(Long.parseLong(seconds) * 1000L));
    }
}
