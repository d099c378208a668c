package com.quaveria.higo.utils;

public class StringUtils {

    /**
     * True for null and for "".
     */
    public static boolean isEmpty(String input) {
        // A string of spaces is not empty.
        return input == null || input.length() == 0;
    }
}
