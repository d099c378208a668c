package com.quaveria.higo.utils;

import android.app.Activity;
import android.view.View;

/**
 * findViewById without casts at the call site: the result takes the type it is assigned to.
 */
public final class V {

    private V() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T f(Activity activity, int id) {
        // The cast is unchecked: a wrong target type fails with ClassCastException at the
        // assignment, not here.
        return (T) activity.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T f(View view, int id) {
        return (T) view.findViewById(id);
    }
}
