package com.zalvivio.shahrekhabar;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
