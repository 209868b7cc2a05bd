/*
 * Extends the lifecycle with four ad kinds. Each kind is a group of create, load, readiness-check
 * and show calls keyed by the same adName. Only the create calls take an OnCjmResultCallback; the
 * later calls for that adName take none.
 */
package com.zenrotra.cjmcommonsdk.itf;

import android.app.Activity;

/**
 * The Uparpu ad network: rewarded, full-screen and native videos, and banners, each by ad name.
 */
public interface SdkUparpuManageService extends SdkCommonManageService {
    void uparpuCreateRewardVideo(Activity activity, String adName, OnCjmResultCallback callback);

    boolean uparpuIsRewardReady(Activity activity, String adName);

    void uparpuLoadRewardVideo(Activity activity, String adName);

    void uparpuShowRewardVideo(Activity activity, String adName);

    void uparpuCreateFullScreenVideo(Activity activity, String adName, OnCjmResultCallback callback);

    void uparpuLoadFullScreenVideo(Activity activity, String adName);

    boolean uparpuIsFullScreenReady(Activity activity, String adName);

    void uparpuShowFullScreenVideo(Activity activity, String adName);

    void uparpuCreateBanner(Activity activity, String adName, OnCjmResultCallback callback);

    void uparpuLoadBanner(Activity activity, String adName);

    boolean uparpuIsBannerReady(Activity activity, String adName);

    void uparpuShowBanner(Activity activity, String adName);

    /**
     * The only close call in the interface; the video kinds have no matching one.
     */
    void uparpuCloseBanner(Activity activity, String adName);

    /**
     * The native-video group has the same create, load, check and show shape as the rewarded
     * group.
     */
    void uparpuCreateNativeVideo(Activity activity, String adName, OnCjmResultCallback callback);

    void uparpuLoadNativeVideo(Activity activity, String adName);

    boolean uparpuIsNativeReady(Activity activity, String adName);

    void uparpuShowNativeVideo(Activity activity, String adName);
}
