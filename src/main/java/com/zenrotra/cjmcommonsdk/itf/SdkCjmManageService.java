/*
 * Adds two things to the shared lifecycle: show and dismiss calls for a floating GIF ad, and its
 * width and height as ints for a given screen rate.
 */
package com.zenrotra.cjmcommonsdk.itf;

import android.app.Activity;

/**
 * The maker's floating GIF ads.
 */
public interface SdkCjmManageService extends SdkCommonManageService {
    void cjmShowGifAd(int exposureTime, int offsetX, int offsetY, float rotateX, float rotateY, String adName, String gifName, String eventName, OnCjmResultCallback callback);

    void cjmDismissAd();

    int cjmGetFloatWidth(Activity activity, float screenRate);

    int cjmGetFloatHeight(Activity activity, float screenRate);
}
