package com.obriza.zombiekiller;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
