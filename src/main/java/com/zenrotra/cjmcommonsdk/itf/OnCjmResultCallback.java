/*
 * Declares the event codes and the single callback through which the SDK reports each event,
 * together with a free-text message.
 */
package com.zenrotra.cjmcommonsdk.itf;

/**
 * Receives the SDK's results: a code and a message.
 */
public interface OnCjmResultCallback {
    /**
     * One constant per event; the video constants form a single set, with no separate set for each
     * kind of video.
     */
    enum CJMCallbackEnum {
        CJM_COMMONSDK_INIT,
        CJM_UPARPU_VIDEO_LOAD_SUCCESS,
        CJM_UPARPU_VIDEO_LOAD_FAIL,
        CJM_UPARPU_VIDEO_PLAY_FAIL,
        CJM_UPARPU_VIDEO_CLOSE,
        CJM_UPARPU_VIDEO_REWARD,
        CJM_UPARPU_BANNER_SUCCESS,
        CJM_UPARPU_BANNER_FAIL,
        CJM_UPARPU_BANNER_CLOSE,
        CJM_UPARPU_BANNER_REFRESH_FAIL
    }

    void onCallback(CJMCallbackEnum cjmCallbackResultCode, String message);
}
