/*
 * Extends the lifecycle with reward-video and full-screen-video calls keyed by a code id, both
 * reporting through the callback, and with a cancel call; all three are deprecated.
 */
package com.zenrotra.cjmcommonsdk.itf;

import android.app.Activity;

/**
 * The Csj video channel.
 */
public interface SdkCsjManageService extends SdkCommonManageService {
    @Deprecated
    void ttShowRewardVideo(Activity activity, String codeId, String userId, String rewardName, int rewardAmount, int orientation, OnCjmResultCallback callback);

    @Deprecated
    void ttShowFullScreenVideo(Activity activity, String codeId, int orientation, OnCjmResultCallback callback);

    @Deprecated
    void ttCancelLoadVideo(Activity activity);
}
