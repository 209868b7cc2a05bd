/*
 * Init calls made once at application level, each given a Context; initUmeng also receives the
 * channel id and name.
 */
package com.zenrotra.cjmcommonsdk.itf;

import android.content.Context;

/**
 * Application-level init of the channel libraries.
 */
public interface SdkApplicationService {
    void initCsj(Context context);

    void initUmeng(Context context, int channelId, String channelName);

    void initUparpu(Context context);
}
