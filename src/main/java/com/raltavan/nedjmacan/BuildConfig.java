package com.raltavan.nedjmacan;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
