package com.nordetia.sdk.mxcrashreportlib.utils;

import com.nordetia.sdk.mxcrashreportlib.MxCrashReportConstants;

import java.io.IOException;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Map;

public final class FunctionalUtils {

    private FunctionalUtils() {
    }

    /**
     * Closes the reader, ignoring null and close failures.
     */
    public static void safeCloseReader(Reader reader) {
        if (reader == null) {
            return;
        }
        try {
            reader.close();
        } catch (IOException e) {
            // ignored
        }
    }

    /**
     * A copy of the array; for null an empty array of the same type. The caller passes only the
     * array: the compiler fills the varargs parameter with an empty array of the element type.
     */
    @SafeVarargs
    public static <T> T[] copy(T[] array, T... empty) {
        if (array == null) {
            return empty;
        }
        // Only the array is new; its elements are shared with the original.
        return Arrays.copyOf(array, array.length);
    }

    /**
     * True for null, "" and the annotation's "no value" sentinel.
     */
    public static boolean isNull(String value) {
        return value == null || value.length() == 0 || MxCrashReportConstants.NULL_STRING.equals(value);
    }

    /**
     * URL-encoded form body (key=value&...); a null value is sent empty.
     */
    public static String getParamsAsFormString(Map<String, String> parameters) {
        final StringBuilder result = new StringBuilder();
        try {
            // Pairs follow the map's iteration order. Example: {"a":"x y","b":null} gives
            // "a=x+y&b=".
            for (Map.Entry<String, String> entry : parameters.entrySet()) {
                if (result.length() != 0) {
                    result.append('&');
                }
                result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                result.append('=');
                final String value = entry.getValue();
                if (value != null) {
                    result.append(URLEncoder.encode(value, "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 support is required on every Java platform, so this is not expected.
            throw new IllegalStateException(e);
        }
        return result.toString();
    }
}
