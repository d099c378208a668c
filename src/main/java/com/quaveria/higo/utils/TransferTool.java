package com.quaveria.higo.utils;

/**
 * Price strings such as "100.00": the part before the separator is the whole number of
 * person-times.
 */
public class TransferTool {

    /**
     * The part of s before the first separator, or all of s when it has none.
     */
    public static String getString(String s, String separator) {
        // The separator is matched as plain text, not a pattern, so "." needs no escaping.
        int index = s.indexOf(separator);
        return index >= 0 ? s.substring(0, index) : s;
    }

    /**
     * Strtoint("100.00", ".") is 100.
     */
    public static int Strtoint(String s, String separator) {
        // Throws NumberFormatException when the part before the separator is not a whole number,
        // e.g. "" for ".50".
        return Integer.parseInt(getString(s, separator));
    }

    public static String toString(int i) {
        return String.valueOf(i);
    }
}
