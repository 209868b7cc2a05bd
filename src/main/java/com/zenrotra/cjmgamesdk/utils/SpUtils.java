/*
 * Stores a login count in the app's private preferences file, cjm_game_sdk.
 */
package com.zenrotra.cjmgamesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {
    private static final String NAME = "cjm_game_sdk";
    private static final String LOGIN_COUNT = "loginCount";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static int getLoginCount(Context context) {
        // Returns 0 when nothing has been stored yet.
        return preferences(context).getInt(LOGIN_COUNT, 0);
    }

    public static void setLoginCount(Context context, int count) {
        // apply writes to disk in the background, but a following getLoginCount already sees the
        // new value.
        preferences(context).edit().putInt(LOGIN_COUNT, count).apply();
    }
}
