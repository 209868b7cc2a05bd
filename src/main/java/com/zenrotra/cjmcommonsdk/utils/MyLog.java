/*
 * Gated info logger with one shared instance, tagged "hsg".
 */
package com.zenrotra.cjmcommonsdk.utils;

import android.util.Log;

/**
 * The SDK's own log. It writes only while logFlag is on, which setDebugLog sets.
 */
public class MyLog {
    /**
     * Public and static, so one switch turns all logging through this class on or off at once.
     */
    public static boolean logFlag = false;
    private static final MyLog HSG = new MyLog("hsg");
    private final String tag;

    private MyLog(String tag) {
        this.tag = tag;
    }

    public static MyLog hsgLog() {
        return HSG;
    }

    public void i(String message) {
        if (logFlag) {
            Log.i(tag, message);
        }
    }
}
