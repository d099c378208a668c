package com.quaveria.higo.interf;

/**
 * Declares a single no-argument callback, onTabReselect, that implementers must provide.
 */
public interface OnTabReselectListener {
    void onTabReselect();
}
