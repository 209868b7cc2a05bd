/*
 * Stand-in for Uparpu's application init (an outside ad service, not rebuilt here): logs the app
 * it is given.
 */
package com.zenrotra.channel;

import android.content.Context;
import android.util.Log;

import com.zenrotra.cjmcommonsdk.itf.SdkApplicationService;

public class UparpuApplication implements SdkApplicationService {
    @Override
    public void initCsj(Context context) {
    }

    @Override
    public void initUmeng(Context context, int channelId, String channelName) {
    }

    @Override
    public void initUparpu(Context context) {
        Log.i(UparpuManager.TAG, "init " + context.getPackageName());
    }
}
