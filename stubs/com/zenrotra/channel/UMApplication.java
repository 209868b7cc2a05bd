/*
 * Stand-in for Umeng's application init (an outside service, not rebuilt here): logs the channel
 * it is given under UMManager.TAG.
 */
package com.zenrotra.channel;

import android.content.Context;
import android.util.Log;

import com.zenrotra.cjmcommonsdk.itf.SdkApplicationService;

public class UMApplication implements SdkApplicationService {
    @Override
    public void initCsj(Context context) {
    }

    @Override
    public void initUmeng(Context context, int channelId, String channelName) {
        Log.i(UMManager.TAG, "init " + context.getPackageName() + " channel " + channelId + " " + channelName);
    }

    @Override
    public void initUparpu(Context context) {
    }
}
