// Stand-in for Tencent MTA's settings (MTA is not served by Maven Central).
package com.tencent.stat;

public class StatConfig {
    static boolean sDebug;
    static String sChannel;

    public static void setDebugEnable(boolean debug) {
        sDebug = debug;
    }

    public static void setInstallChannel(String channel) {
        sChannel = channel;
    }
}
