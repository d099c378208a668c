package com.nordetia.sdk.mxcrashreportlib.utils;

/**
 * Lazily creates one instance on the first get(); thread-safe.
 */
public abstract class SingletonHolder<T> {

    private volatile T instance;

    protected abstract T create();

    public final T get() {
        // Reading the volatile field once into a local keeps the fast path to a single read. The
        // second check under the lock stops two threads from both calling create().
        T result = instance;
        if (result == null) {
            synchronized (this) {
                result = instance;
                if (result == null) {
                    result = create();
                    instance = result;
                }
            }
        }
        return result;
    }
}
