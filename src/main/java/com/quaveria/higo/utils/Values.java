package com.quaveria.higo.utils;

import org.apache.http.client.CookieStore;

import java.util.ArrayList;
import java.util.List;

/**
 * State shared by all screens while the app runs.
 */
public class Values {

    /**
     * The session cookies of the cart requests, shared by the requests that replay them; null until
     * the first cart request.
     */
    public static CookieStore cookieStore;

    /**
     * The goods ids in the cart; its size is the cart badge count.
     */
    public static List<String> idList = new ArrayList<String>();

    /**
     * Static fields last only as long as the process; after it ends they start again as null,
     * empty and 0.
     */
    public static int cartCount;
}
