/*
 * Stand-in for the maker's floating GIF ads (an outside ad service, not rebuilt here): it shows no
 * ad, it logs what it would show and its dismissal under TAG. The float size is the activity's
 * display size times the rate.
 */
package com.zenrotra.channel;

import android.app.Activity;
import android.util.Log;

import com.zenrotra.cjmcommonsdk.itf.OnCjmResultCallback;
import com.zenrotra.cjmcommonsdk.itf.SdkCjmManageService;

public class CJMManager extends ChannelLifecycle implements SdkCjmManageService {
    public static final String TAG = "CJMAd";

    @Override
    public void cjmShowGifAd(int exposureTime, int offsetX, int offsetY, float rotateX, float rotateY, String adName, String gifName, String eventName, OnCjmResultCallback callback) {
        Log.i(TAG, "show " + adName + " gif " + gifName + " event " + eventName + " at " + offsetX + "," + offsetY
                + " for " + exposureTime);
    }

    @Override
    public void cjmDismissAd() {
        Log.i(TAG, "dismiss");
    }

    @Override
    public int cjmGetFloatWidth(Activity activity, float screenRate) {
        return (int) (activity.getResources().getDisplayMetrics().widthPixels * screenRate);
    }

    @Override
    public int cjmGetFloatHeight(Activity activity, float screenRate) {
        return (int) (activity.getResources().getDisplayMetrics().heightPixels * screenRate);
    }
}
