package com.quaveria.higo;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
