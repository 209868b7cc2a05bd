/*
 * Acts as one facade over several optional channel SDK managers: the constructor looks each one up
 * by class name, and every forwarding method skips its call when that delegate is null, returning
 * 0 or false where a value is expected. init starts the cjm and uparpu managers at once, then asks
 * for storage and phone-state permissions and starts the umeng and reyun managers when the
 * permission result arrives. The host activity's lifecycle, permission and activity-result
 * callbacks are passed on here so the delegates and PermissionUtils receive them. The multi-video
 * methods share the static adType, which a server request sets to choose between full-screen and
 * native video.
 */
package com.zenrotra.cjmcommonsdk.impl;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.zenrotra.cjmcommonsdk.itf.OnCjmResultCallback;
import com.zenrotra.cjmcommonsdk.itf.OnHttpResponseListener;
import com.zenrotra.cjmcommonsdk.itf.OnPermissionResultCallback;
import com.zenrotra.cjmcommonsdk.itf.SdkCjmManageService;
import com.zenrotra.cjmcommonsdk.itf.SdkCommonManageService;
import com.zenrotra.cjmcommonsdk.itf.SdkCsjManageService;
import com.zenrotra.cjmcommonsdk.itf.SdkReyunManageService;
import com.zenrotra.cjmcommonsdk.itf.SdkUmengManageService;
import com.zenrotra.cjmcommonsdk.itf.SdkUparpuManageService;
import com.zenrotra.cjmcommonsdk.request.AdTypeRequest;
import com.zenrotra.cjmcommonsdk.utils.CommonHandler;
import com.zenrotra.cjmcommonsdk.utils.CommonUtils;
import com.zenrotra.cjmcommonsdk.utils.MyLog;
import com.zenrotra.cjmcommonsdk.utils.PermissionUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements all six manage interfaces so callers reach every channel through one object; all
 * state is in static fields, so every instance shares the same delegates and adType.
 */
public class SdkManageImpl implements SdkCommonManageService, SdkCjmManageService, SdkCsjManageService, SdkUmengManageService, SdkUparpuManageService, SdkReyunManageService {
    /**
     * Created by init and kept so onActivityResult and onRequestPermissionsResult can pass results
     * to it; null until init's runnable has run.
     */
    private static PermissionUtils permissionUtils;
    private static SdkCjmManageService cjmManage;
    private static SdkCsjManageService csjManage;
    private static SdkUmengManageService umengManage;
    private static SdkUparpuManageService uparpuManage;
    private static SdkReyunManageService reyunManage;
    /**
     * Selects the multi-video ad: "1" means full-screen and "2" means native, while any other
     * value makes the ready check return false and show do nothing. Written by
     * uparpuLoadMultiVideo's callbacks and read by the ready and show methods.
     */
    private static String adType = "1";

    /**
     * Each construction replaces the shared static delegates, so the most recently built instance
     * decides which managers all instances use.
     */
    public SdkManageImpl() {
        cjmManage = (SdkCjmManageService) CommonUtils.getObject("com.zenrotra.channel.CJMManager");
        umengManage = (SdkUmengManageService) CommonUtils.getObject("com.zenrotra.channel.UMManager");
        uparpuManage = (SdkUparpuManageService) CommonUtils.getObject("com.zenrotra.channel.UparpuManager");
        reyunManage = (SdkReyunManageService) CommonUtils.getObject("com.zenrotra.channel.ReyunManager");
    }

    //穿山甲
    @Override
    @Deprecated
    public void ttShowRewardVideo(Activity activity, String codeId, String userId, String rewardName, int rewardAmount, int orientation, final OnCjmResultCallback callback) {
        // Forwards only when a csj manager is present; otherwise the call is ignored and the
        // callback is never invoked.
        if (csjManage != null) {
            csjManage.ttShowRewardVideo(activity, codeId, userId, rewardName, rewardAmount, orientation, callback);
        }
    }

    @Override
    @Deprecated
    public void ttShowFullScreenVideo(Activity activity, String codeId, int orientation, OnCjmResultCallback callback) {
        if (csjManage != null) {
            csjManage.ttShowFullScreenVideo(activity, codeId, orientation, callback);
        }
    }

    @Override
    @Deprecated
    public void ttCancelLoadVideo(Activity activity) {
        if (csjManage != null) {
            csjManage.ttCancelLoadVideo(activity);
        }
    }


    //友盟
    @Override
    public void umStartLevel(Activity activity, String levelName) {
        // Each umeng method passes its arguments through unchanged; with no umeng manager nothing
        // is recorded.
        if (umengManage != null) {
            umengManage.umStartLevel(activity, levelName);
        }
    }

    @Override
    public void umFinishLevel(Activity activity, String levelName) {
        if (umengManage != null) {
            umengManage.umFinishLevel(activity, levelName);
        }
    }

    @Override
    public void umFailLevel(Activity activity, String levelName) {
        if (umengManage != null) {
            umengManage.umFailLevel(activity, levelName);
        }
    }

    @Override
    public void umJumpLevel(Activity activity, String levelName) {
        if (umengManage != null) {
            umengManage.umJumpLevel(activity, levelName);
        }
    }

    @Override
    public void umSkinUnlock(Activity activity, String skinName) {
        if (umengManage != null) {
            umengManage.umSkinUnlock(activity, skinName);
        }
    }

    @Override
    public void umOnEvent(Activity context, String event) {
        if (umengManage != null) {
            umengManage.umOnEvent(context, event);
        }
    }

    @Override
    public void umOnEvent(Activity context, String event, HashMap<String, String> eventMap) {
        if (umengManage != null) {
            umengManage.umOnEvent(context, event, eventMap);
        }
    }


    //cjm
    @Override
    public void cjmShowGifAd(int exposureTime, int offsetX, int offsetY, float rotateX, float rotateY, String adName, String gifName, String eventName, OnCjmResultCallback callback) {
        // Passes position, rotation and names through unchanged; without a cjm manager the
        // callback is never invoked.
        if (cjmManage != null) {
            cjmManage.cjmShowGifAd(exposureTime, offsetX, offsetY, rotateX, rotateY, adName, gifName, eventName, callback);
        }
    }

    @Override
    public void cjmDismissAd() {
        if (cjmManage != null) {
            cjmManage.cjmDismissAd();
        }
    }

    /**
     * Returns 0 when there is no cjm manager, so a view sized from this gets zero width;
     * cjmGetFloatHeight below behaves the same way.
     */
    @Override
    public int cjmGetFloatWidth(Activity activity, float screenRate) {
        if (cjmManage != null) {
            return cjmManage.cjmGetFloatWidth(activity, screenRate);
        }
        return 0;
    }

    @Override
    public int cjmGetFloatHeight(Activity activity, float screenRate) {
        if (cjmManage != null) {
            return cjmManage.cjmGetFloatHeight(activity, screenRate);
        }
        return 0;
    }


    //uparpu
    @Override
    public void uparpuCreateRewardVideo(Activity activity, String adName, final OnCjmResultCallback callback) {
        // Each uparpu method forwards unchanged with the same ad name; the ready checks report
        // false when no uparpu manager exists.
        if (uparpuManage != null) {
            uparpuManage.uparpuCreateRewardVideo(activity, adName, callback);
        }
    }

    @Override
    public boolean uparpuIsRewardReady(Activity activity, String adName) {
        if (uparpuManage != null) {
            return uparpuManage.uparpuIsRewardReady(activity, adName);
        }
        return false;
    }

    @Override
    public void uparpuLoadRewardVideo(Activity activity, String adName) {
        if (uparpuManage != null) {
            uparpuManage.uparpuLoadRewardVideo(activity, adName);
        }
    }

    @Override
    public void uparpuShowRewardVideo(Activity activity, String adName) {
        if (uparpuManage != null) {
            uparpuManage.uparpuShowRewardVideo(activity, adName);
        }
    }

    @Override
    public void uparpuCreateFullScreenVideo(Activity activity, String adName, final OnCjmResultCallback callback) {
        if (uparpuManage != null) {
            uparpuManage.uparpuCreateFullScreenVideo(activity, adName, callback);
        }
    }

    @Override
    public void uparpuLoadFullScreenVideo(Activity activity, String adName) {
        if (uparpuManage != null) {
            uparpuManage.uparpuLoadFullScreenVideo(activity, adName);
        }
    }

    @Override
    public boolean uparpuIsFullScreenReady(Activity activity, String adName) {
        if (uparpuManage != null) {
            return uparpuManage.uparpuIsFullScreenReady(activity, adName);
        }
        return false;
    }

    @Override
    public void uparpuShowFullScreenVideo(Activity activity, String adName) {
        if (uparpuManage != null) {
            uparpuManage.uparpuShowFullScreenVideo(activity, adName);
        }
    }

    @Override
    public void uparpuCreateBanner(Activity activity, String adName, final OnCjmResultCallback callback) {
        if (uparpuManage != null) {
            uparpuManage.uparpuCreateBanner(activity, adName, callback);
        }
    }

    @Override
    public void uparpuLoadBanner(Activity activity, String adName) {
        if (uparpuManage != null) {
            uparpuManage.uparpuLoadBanner(activity, adName);
        }
    }

    @Override
    public boolean uparpuIsBannerReady(Activity activity, String adName) {
        if (uparpuManage != null) {
            return uparpuManage.uparpuIsBannerReady(activity, adName);
        }
        return false;
    }

    @Override
    public void uparpuShowBanner(Activity activity, String adName) {
        if (uparpuManage != null) {
            uparpuManage.uparpuShowBanner(activity, adName);
        }
    }

    @Override
    public void uparpuCloseBanner(Activity activity, String adName) {
        if (uparpuManage != null) {
            uparpuManage.uparpuCloseBanner(activity, adName);
        }
    }

    @Override
    public void uparpuCreateNativeVideo(Activity activity, String adName, OnCjmResultCallback callback) {
        if (uparpuManage != null) {
            uparpuManage.uparpuCreateNativeVideo(activity, adName, callback);
        }
    }

    @Override
    public void uparpuLoadNativeVideo(Activity activity, String adName) {
        if (uparpuManage != null) {
            uparpuManage.uparpuLoadNativeVideo(activity, adName);
        }
    }

    @Override
    public boolean uparpuIsNativeReady(Activity activity, String adName) {
        if (uparpuManage != null) {
            return uparpuManage.uparpuIsNativeReady(activity, adName);
        }
        return false;
    }

    @Override
    public void uparpuShowNativeVideo(Activity activity, String adName) {
        if (uparpuManage != null) {
            uparpuManage.uparpuShowNativeVideo(activity, adName);
        }
    }

    /**
     * Creates both the full-screen and the native video with the same callback, so that callback
     * receives events from both ads. Both are created because which one gets loaded is only
     * decided when uparpuLoadMultiVideo's request answers.
     */
    public void uparpuCreateMultiVideo(final Activity activity, final String fullScreenVideoName, final String nativeVideoName, final OnCjmResultCallback callback) {
        uparpuCreateFullScreenVideo(activity, fullScreenVideoName, callback);
        uparpuCreateNativeVideo(activity, nativeVideoName, callback);
    }

    public void uparpuLoadMultiVideo(final Activity activity, final String fullScreenVideoName, final String nativeVideoName) {
        // The request and its callbacks start on the UI thread; the choice is made only when the
        // response arrives, so adType keeps its previous value until then.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AdTypeRequest(activity).requestMethod(null, new OnHttpResponseListener<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // The raw response is stored before it is checked, so a value other than
                        // "1" or "2" loads nothing and later makes uparpuIsReadyMultiVideo return
                        // false. Example: a response of "2" stores "2" and loads nativeVideoName.
                        adType = data;
                        if (data.equals("1")) {
                            uparpuLoadFullScreenVideo(activity, fullScreenVideoName);
                        } else if (data.equals("2")) {
                            uparpuLoadNativeVideo(activity, nativeVideoName);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        // A failed request falls back to the full-screen video, and adType is
                        // reset so the ready and show calls look at the same ad that was loaded.
                        adType = "1";
                        uparpuLoadFullScreenVideo(activity, fullScreenVideoName);
                    }
                });
            }
        });
    }

    /**
     * Until a load request has answered, adType keeps its last value, which is initially "1".
     */
    public boolean uparpuIsReadyMultiVideo(Activity activity, String fullScreenVideoName, String nativeVideoName) {
        // Example: after a response of "2", this checks nativeVideoName and ignores
        // fullScreenVideoName.
        if (adType.equals("1")) {
            return uparpuIsFullScreenReady(activity, fullScreenVideoName);
        } else if (adType.equals("2")) {
            return uparpuIsNativeReady(activity, nativeVideoName);
        }
        return false;
    }

    public void uparpuShowMultiVideo(Activity activity, String fullScreenVideoName, String nativeVideoName) {
        // Shows whichever ad adType selects without checking readiness itself;
        // uparpuIsReadyMultiVideo answers for the same choice.
        if (adType.equals("1")) {
            uparpuShowFullScreenVideo(activity, fullScreenVideoName);
        } else if (adType.equals("2")) {
            uparpuShowNativeVideo(activity, nativeVideoName);
        }
    }


    //common
    @Override
    public void onCreate(Activity activity) {
    }

    /**
     * These lifecycle hooks do nothing; the delegates' onCreate calls happen inside init instead,
     * split by whether they wait for permissions.
     */
    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }


    /**
     * Same as the two-argument init with no result callback.
     */
    public void init(final Activity activity) {
        init(activity, null);
    }

    public void init(final Activity activity, final OnCjmResultCallback callback) {
        // All the work is posted to the UI thread, so when init is called from another thread it
        // happens after init returns.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //不需要申请权限的初始化
                noNeedPermissionInit(activity);
                //申请权限的初始化
                permissionUtils = new PermissionUtils(activity);
                // Request code 1000 identifies this request. The callback ignores which
                // permissions were granted, so umeng and reyun start and the init result is
                // reported whether or not the user allows them.
                permissionUtils.getPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, 1000, new OnPermissionResultCallback() {
                    @Override
                    public void onPermissionReault(Map<String, Boolean> permissionResult) {
                        needPermissionInit(activity);
                        // The only place the init result is reported, and only after the
                        // permission result has arrived.
                        CommonHandler.getInstance().callbackResult(callback, OnCjmResultCallback.CJMCallbackEnum.CJM_COMMONSDK_INIT, "初始化成功");
                    }
                });
            }
        });
    }

    /**
     * Sends the flag to every present delegate and also stores it in MyLog.logFlag, which is
     * shared by the whole SDK.
     */
    @Override
    public void setDebugLog(boolean setDebug) {
        if (cjmManage != null) {
            cjmManage.setDebugLog(setDebug);
        }
        if (umengManage != null) {
            umengManage.setDebugLog(setDebug);
        }
        if (uparpuManage != null) {
            uparpuManage.setDebugLog(setDebug);
        }
        if (reyunManage != null) {
            reyunManage.setDebugLog(setDebug);
        }
        MyLog.logFlag = setDebug;
    }

    /**
     * Each lifecycle hook forwards only to the managers that take part in it: resume goes to umeng
     * and uparpu, pause only to umeng, and destroy to cjm and reyun.
     */
    @Override
    public void onResume(Activity activity) {
        if (umengManage != null) {
            umengManage.onResume(activity);
        }
        if (uparpuManage != null) {
            uparpuManage.onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (umengManage != null) {
            umengManage.onPause(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if (cjmManage != null) {
            cjmManage.onDestroy(activity);
        }
        if (reyunManage != null) {
            reyunManage.onDestroy(activity);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // permissionUtils receives the result first; before init has run it is null and only the
        // cjm manager gets it.
        if (permissionUtils != null) {
            permissionUtils.onActivityResult(requestCode, resultCode, data);
        }
        if (cjmManage != null) {
            cjmManage.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // The host activity's onRequestPermissionsResult must reach this method for
        // PermissionUtils to receive the grant results of the request made in init.
        if (permissionUtils != null) {
            permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if (cjmManage != null) {
            cjmManage.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    /**
     * Starts the managers that do not wait for permissions, cjm and uparpu, as soon as init's
     * runnable runs.
     */
    private void noNeedPermissionInit(Activity activity) {
        if (cjmManage != null) {
            cjmManage.onCreate(activity);
        }
        if (uparpuManage != null) {
            uparpuManage.onCreate(activity);
        }
    }

    /**
     * Starts the umeng and reyun managers; called only from init's permission callback, so they
     * always start after cjm and uparpu.
     */
    private void needPermissionInit(Activity activity) {
        if (umengManage != null) {
            umengManage.onCreate(activity);
        }
        if (reyunManage != null) {
            reyunManage.onCreate(activity);
        }
    }
}
