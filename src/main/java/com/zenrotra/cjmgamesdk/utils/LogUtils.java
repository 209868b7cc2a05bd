/*
 * Shared debug logger that always writes under the tag CJMGameSDK, with no on-off switch.
 */
package com.zenrotra.cjmgamesdk.utils;

import android.util.Log;

public class LogUtils {
    private static final LogUtils INSTANCE = new LogUtils();

    public static LogUtils getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        Log.d("CJMGameSDK", message);
    }
}
