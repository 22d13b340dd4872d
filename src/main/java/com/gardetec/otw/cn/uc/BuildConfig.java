package com.gardetec.otw.cn.uc;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
