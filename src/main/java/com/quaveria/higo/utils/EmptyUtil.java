package com.quaveria.higo.utils;

import java.util.Collection;

public class EmptyUtil {

    /**
     * True for null, an empty string and an empty collection.
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        // Any other object, an empty array or map included, counts as not empty.
        return false;
    }
}
