/*
 * Adds analytics reports to the lifecycle: level start, finish, fail and jump, and skin unlocks,
 * each by name, plus custom events with or without a map of string attributes.
 */
package com.zenrotra.cjmcommonsdk.itf;

import android.app.Activity;

import java.util.HashMap;

/**
 * Umeng analytics: level, skin and custom events.
 */
public interface SdkUmengManageService extends SdkCommonManageService {
    void umStartLevel(Activity activity, String levelName);

    void umFinishLevel(Activity activity, String levelName);

    void umFailLevel(Activity activity, String levelName);

    void umJumpLevel(Activity activity, String levelName);

    void umSkinUnlock(Activity activity, String skinName);

    void umOnEvent(Activity context, String event);

    void umOnEvent(Activity context, String event, HashMap<String, String> eventMap);
}
