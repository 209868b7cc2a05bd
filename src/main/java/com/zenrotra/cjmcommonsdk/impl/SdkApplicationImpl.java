/*
 * Forwards application-level initialization to channel implementations that are looked up by class
 * name when the object is built. Each init method calls its delegate only when that delegate is
 * non-null, and otherwise does nothing.
 */
package com.zenrotra.cjmcommonsdk.impl;

import android.content.Context;

import com.zenrotra.cjmcommonsdk.itf.SdkApplicationService;
import com.zenrotra.cjmcommonsdk.utils.CommonUtils;

public class SdkApplicationImpl implements SdkApplicationService {
    private SdkApplicationService csj = null;
    /**
     * Looked up once per instance; a null result turns initUmeng into a no-op.
     */
    private SdkApplicationService umeng = (SdkApplicationService) CommonUtils.getObject("com.zenrotra.channel.UMApplication");
    private SdkApplicationService uparpu = (SdkApplicationService) CommonUtils.getObject("com.zenrotra.channel.UparpuApplication");

    @Override
    public void initCsj(Context context) {
        if (csj != null) {
            csj.initCsj(context);
        }
    }

    @Override
    public void initUmeng(Context context, int channelId, String channelName) {
        if (umeng != null) {
            umeng.initUmeng(context, channelId, channelName);
        }
    }

    @Override
    public void initUparpu(Context context) {
        if (uparpu != null) {
            uparpu.initUparpu(context);
        }
    }
}
