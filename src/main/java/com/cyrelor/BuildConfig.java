package com.cyrelor;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
