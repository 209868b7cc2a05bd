/*
 * Stand-in for Umeng analytics (an outside service, not rebuilt here): each event is logged with
 * the name and value it was given, under TAG, instead of being sent.
 */
package com.zenrotra.channel;

import android.app.Activity;
import android.util.Log;

import com.zenrotra.cjmcommonsdk.itf.SdkUmengManageService;

import java.util.HashMap;

public class UMManager extends ChannelLifecycle implements SdkUmengManageService {
    public static final String TAG = "Umeng";

    @Override
    public void onCreate(Activity activity) {
        Log.i(TAG, "start");
    }

    @Override
    public void onResume(Activity activity) {
        Log.i(TAG, "resume");
    }

    @Override
    public void onPause(Activity activity) {
        Log.i(TAG, "pause");
    }

    @Override
    public void umStartLevel(Activity activity, String levelName) {
        Log.i(TAG, "startLevel " + levelName);
    }

    @Override
    public void umFinishLevel(Activity activity, String levelName) {
        Log.i(TAG, "finishLevel " + levelName);
    }

    @Override
    public void umFailLevel(Activity activity, String levelName) {
        Log.i(TAG, "failLevel " + levelName);
    }

    @Override
    public void umJumpLevel(Activity activity, String levelName) {
        Log.i(TAG, "jumpLevel " + levelName);
    }

    @Override
    public void umSkinUnlock(Activity activity, String skinName) {
        Log.i(TAG, "skinUnlock " + skinName);
    }

    @Override
    public void umOnEvent(Activity context, String event) {
        Log.i(TAG, "event " + event);
    }

    @Override
    public void umOnEvent(Activity context, String event, HashMap<String, String> eventMap) {
        Log.i(TAG, "event " + event + " " + eventMap);
    }
}
