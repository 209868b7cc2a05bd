/*
 * Stand-in for Reyun analytics (an outside service, not rebuilt here): logs its start and its
 * destroy under TAG.
 */
package com.zenrotra.channel;

import android.app.Activity;
import android.util.Log;

import com.zenrotra.cjmcommonsdk.itf.SdkReyunManageService;

public class ReyunManager extends ChannelLifecycle implements SdkReyunManageService {
    public static final String TAG = "Reyun";

    @Override
    public void onCreate(Activity activity) {
        Log.i(TAG, "start");
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.i(TAG, "destroy");
    }
}
