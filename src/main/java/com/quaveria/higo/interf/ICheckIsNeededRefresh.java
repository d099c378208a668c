package com.quaveria.higo.interf;

/**
 * Declares a single no-argument callback, checkRefresh, that implementers must provide.
 */
public interface ICheckIsNeededRefresh {
    void checkRefresh();
}
