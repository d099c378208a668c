package com.quaveria.higo.utils;

import android.widget.ImageView;

/**
 * Turns the arrow of a drop-down tab: each tap flips the tapped arrow (pointing down / up); when
 * another tab is tapped, the arrow of the previous one is turned back first.
 */
public class RotateUtil {

    private static RotateUtil instance;

    private ImageView lastView;

    private RotateUtil() {
    }

    public static RotateUtil getInitRotate() {
        if (instance == null) {
            instance = new RotateUtil();
        }
        return instance;
    }

    public void setRotate(ImageView imageView, int resId) {
        // The previous arrow is turned back only when a different view is tapped; tapping the same
        // one just flips it.
        if (lastView != null && lastView != imageView) {
            lastView.setRotation(0f);
        }
        imageView.setImageResource(resId);
        // Any rotation other than 0 counts as turned, so the next tap sets it to 0.
        imageView.setRotation(imageView.getRotation() == 0f ? 180f : 0f);
        lastView = imageView;
    }
}
