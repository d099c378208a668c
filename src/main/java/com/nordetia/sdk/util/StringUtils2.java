/*
 * Turns a null string into an empty one and returns any other string unchanged.
 */
package com.nordetia.sdk.util;

public class StringUtils2 {
    public static String nullToEmpty(String data) {
        if (data == null)
            return "";
        return data;
    }
}
