package com.renvarix.intodead.lenovo.error;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.dreamgame.bowbattlezombie3d";
    public static final String BUILD_TYPE = "debug";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 999;
    public static final String VERSION_NAME = "999";

    public static final boolean DEBUG = Boolean.parseBoolean("true");
}
