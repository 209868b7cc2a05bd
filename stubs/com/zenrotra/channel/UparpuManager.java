/*
 * Stand-in for the Uparpu ad network (an outside ad service, not rebuilt here). It fetches and
 * shows no ad: a load caches one at once for any named slot, a show uses it up, and each answer
 * goes to the slot's create callback on the main thread, as the network's callbacks would.
 */
package com.zenrotra.channel;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.zenrotra.cjmcommonsdk.itf.OnCjmResultCallback;
import com.zenrotra.cjmcommonsdk.itf.OnCjmResultCallback.CJMCallbackEnum;
import com.zenrotra.cjmcommonsdk.itf.SdkUparpuManageService;

import java.util.HashMap;
import java.util.Map;

public class UparpuManager extends ChannelLifecycle implements SdkUparpuManageService {
    public static final String TAG = "Uparpu";

    private static class Slot {
        OnCjmResultCallback callback;
        boolean cached;
        boolean shown;
    }

    private final Map<String, Slot> rewards = new HashMap<>();
    private final Map<String, Slot> fullScreens = new HashMap<>();
    private final Map<String, Slot> natives = new HashMap<>();
    private final Map<String, Slot> banners = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private static Slot slot(Map<String, Slot> slots, String adName) {
        Slot slot = slots.get(adName);
        if (slot == null) {
            slot = new Slot();
            slots.put(adName, slot);
        }
        return slot;
    }

    private static boolean isCached(Map<String, Slot> slots, String adName) {
        Slot slot = slots.get(adName);
        return slot != null && slot.cached;
    }

    private void answer(final Slot slot, final CJMCallbackEnum code, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, code + " " + message);
                if (slot.callback != null) {
                    slot.callback.onCallback(code, message);
                }
            }
        });
    }

    private void load(Map<String, Slot> slots, String adName, CJMCallbackEnum success, CJMCallbackEnum fail) {
        Slot slot = slot(slots, adName);
        if (TextUtils.isEmpty(adName)) {
            answer(slot, fail, "no ad name");
            return;
        }
        slot.cached = true;
        answer(slot, success, "ad " + adName + " loaded");
    }

    /**
     * Plays the cached video: a rewarded one rewards and then closes, the others close.
     */
    private void showVideo(Map<String, Slot> slots, String adName, boolean rewarded) {
        Slot slot = slot(slots, adName);
        if (!slot.cached) {
            answer(slot, CJMCallbackEnum.CJM_UPARPU_VIDEO_PLAY_FAIL, "no ad " + adName + " cached");
            return;
        }
        slot.cached = false;
        if (rewarded) {
            answer(slot, CJMCallbackEnum.CJM_UPARPU_VIDEO_REWARD, "ad " + adName + " rewarded");
        }
        answer(slot, CJMCallbackEnum.CJM_UPARPU_VIDEO_CLOSE, "ad " + adName + " closed");
    }

    @Override
    public void uparpuCreateRewardVideo(Activity activity, String adName, OnCjmResultCallback callback) {
        slot(rewards, adName).callback = callback;
    }

    @Override
    public boolean uparpuIsRewardReady(Activity activity, String adName) {
        return isCached(rewards, adName);
    }

    @Override
    public void uparpuLoadRewardVideo(Activity activity, String adName) {
        load(rewards, adName, CJMCallbackEnum.CJM_UPARPU_VIDEO_LOAD_SUCCESS, CJMCallbackEnum.CJM_UPARPU_VIDEO_LOAD_FAIL);
    }

    @Override
    public void uparpuShowRewardVideo(Activity activity, String adName) {
        showVideo(rewards, adName, true);
    }

    @Override
    public void uparpuCreateFullScreenVideo(Activity activity, String adName, OnCjmResultCallback callback) {
        slot(fullScreens, adName).callback = callback;
    }

    @Override
    public void uparpuLoadFullScreenVideo(Activity activity, String adName) {
        load(fullScreens, adName, CJMCallbackEnum.CJM_UPARPU_VIDEO_LOAD_SUCCESS, CJMCallbackEnum.CJM_UPARPU_VIDEO_LOAD_FAIL);
    }

    @Override
    public boolean uparpuIsFullScreenReady(Activity activity, String adName) {
        return isCached(fullScreens, adName);
    }

    @Override
    public void uparpuShowFullScreenVideo(Activity activity, String adName) {
        showVideo(fullScreens, adName, false);
    }

    @Override
    public void uparpuCreateNativeVideo(Activity activity, String adName, OnCjmResultCallback callback) {
        slot(natives, adName).callback = callback;
    }

    @Override
    public void uparpuLoadNativeVideo(Activity activity, String adName) {
        load(natives, adName, CJMCallbackEnum.CJM_UPARPU_VIDEO_LOAD_SUCCESS, CJMCallbackEnum.CJM_UPARPU_VIDEO_LOAD_FAIL);
    }

    @Override
    public boolean uparpuIsNativeReady(Activity activity, String adName) {
        return isCached(natives, adName);
    }

    @Override
    public void uparpuShowNativeVideo(Activity activity, String adName) {
        showVideo(natives, adName, false);
    }

    @Override
    public void uparpuCreateBanner(Activity activity, String adName, OnCjmResultCallback callback) {
        slot(banners, adName).callback = callback;
    }

    @Override
    public void uparpuLoadBanner(Activity activity, String adName) {
        load(banners, adName, CJMCallbackEnum.CJM_UPARPU_BANNER_SUCCESS, CJMCallbackEnum.CJM_UPARPU_BANNER_FAIL);
    }

    @Override
    public boolean uparpuIsBannerReady(Activity activity, String adName) {
        return isCached(banners, adName);
    }

    @Override
    public void uparpuShowBanner(Activity activity, String adName) {
        Slot slot = slot(banners, adName);
        if (slot.cached) {
            slot.shown = true;
            Log.i(TAG, "banner " + adName + " shown");
        }
    }

    @Override
    public void uparpuCloseBanner(Activity activity, String adName) {
        Slot slot = slot(banners, adName);
        if (slot.shown) {
            slot.shown = false;
            slot.cached = false;
            answer(slot, CJMCallbackEnum.CJM_UPARPU_BANNER_CLOSE, "banner " + adName + " closed");
        }
    }
}
