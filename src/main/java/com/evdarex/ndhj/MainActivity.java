/*
 * Hosts an Egret native game page and bridges it to an ad and analytics SDK. onCreate builds the
 * engine, registers an echo interface, loads the game page and initializes the SDK. onResume then
 * registers the level-event and ad interfaces through registerJsLinister. Each JS call arrives as
 * a JSON string that Gson turns into a MessageObj, and the handler calls the matching SDK method
 * for that adUnitId. SDK ad events travel back as fresh MessageObj instances that callbackJs
 * serializes to RewardedVideoCallBack, InterstitialCallBack or BannerCallBack. Lifecycle,
 * activity-result and permission callbacks go to the SDK, and pause and resume also go to the
 * engine.
 */
package com.evdarex.ndhj;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zenrotra.cjmcommonsdk.CJMCommonSDKPlatform;
import com.zenrotra.cjmcommonsdk.itf.OnCjmResultCallback;
import com.zenrotra.cjmcommonsdk.utils.MyLog;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;

public class MainActivity extends Activity {

    /**
     * Only the sendToNative echo logs under this tag; every other handler logs under literal tags.
     */
    private final String TAG = MainActivity.class.getSimpleName();


    /**
     * Shared JSON shape for both directions: it is parsed from every JS call and built fresh for
     * every SDK event sent back to JS.
     */
    class MessageObj{
        // 原生事件
        String name;
        // 回调事件类型
        String type;
        // 是否完成
        boolean isEnded = false;
        // 广告id
        String adUnitId;
        // 回调信息
        String message;
        /**
         * Sent to the analytics calls as a decimal string, so level 3 becomes "3"; a JSON message
         * without it yields 0, which is sent as "0".
         */
        int level;
        /**
         * Never assigned on the native side, so every object built for a callback carries 0 here.
         */
        int location;
    }
    /**
     * One instance serves both parsing incoming messages and serializing outgoing ones.
     */
    Gson gson = new Gson();
    /**
     * Serializes msg and invokes the JS function called name with it; a rewarded reward event, for
     * example, reaches RewardedVideoCallBack as JSON with type "onClose", isEnded true, the
     * adUnitId and the SDK data.
     */
    void callbackJs(String name, MessageObj msg ) {
        String json = gson.toJson(msg);
        nativeAndroid.callExternalInterface(name, json);
    }
    /**
     * Called from onResume, so these bridge names are registered only after the activity first
     * resumes, not in onCreate.
     */
    public void registerJsLinister() {
        // Dispatches on messageObj.name to the SDK's level analytics; names outside the five cases
        // are ignored, and a message with no name makes the string switch throw a
        // NullPointerException.
        nativeAndroid.setExternalInterface("sendEvent", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.println(Log.INFO,"xxxxx",message);
                // Malformed JSON makes Gson throw here, before any SDK call.
                MessageObj messageObj  = gson.fromJson(message, MessageObj.class);
                switch (messageObj.name){
                    case "start":
                        CJMCommonSDKPlatform.getInstance().umStartLevel(MainActivity.this,""+messageObj.level);
                        break;
                    case "finish":
                        CJMCommonSDKPlatform.getInstance().umFinishLevel(MainActivity.this,""+messageObj.level);
                        break;
                    case "fial":
                        CJMCommonSDKPlatform.getInstance().umFailLevel(MainActivity.this,""+messageObj.level);
                        break;
                    case "jump":
                        CJMCommonSDKPlatform.getInstance().umJumpLevel(MainActivity.this,""+messageObj.level);
                        break;
                    case "skin":
                        CJMCommonSDKPlatform.getInstance().umSkinUnlock(MainActivity.this,""+messageObj.level);
                        break;
                }

            }
        });

        // Sets up one rewarded ad unit: returns early if no adUnitId was sent or an ad is already
        // ready, otherwise registers the event callback and then starts a load.
        nativeAndroid.setExternalInterface("RewardedVideoAdCreate", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String json) {

                MessageObj messageObj  = gson.fromJson(json, MessageObj.class);
                if (messageObj.adUnitId == null){
                    return;
                }
                Log.println(Log.INFO,"xxxxx", "RewardedVideoAdCreate" + messageObj.adUnitId);

                // A ready ad means this unit was already created and loaded, so neither the
                // callback nor the load is repeated.
                if (CJMCommonSDKPlatform.getInstance().uparpuIsRewardReady(MainActivity.this,messageObj.adUnitId)) {
                    return;
                }

                CJMCommonSDKPlatform.getInstance().uparpuCreateRewardVideo(MainActivity.this,messageObj.adUnitId, new OnCjmResultCallback() {
                    @Override
                    public void onCallback(CJMCallbackEnum cjmCallbackResultCode, String data) {
                        // A new object per event keeps adUnitId, type and message from leaking
                        // between callbacks; messageObj is the one captured from the create call.
                        MessageObj obj = new MessageObj();

                        Log.println(Log.INFO,"xxxxx", "uparpuCreateRewardVideo"+ data);
                        switch (cjmCallbackResultCode) {
                            // Reports a successful load to JS as "onLoad" with the SDK data.
                            case CJM_UPARPU_VIDEO_LOAD_SUCCESS://Splash: 广告成功拉去成功（isAdReady代表已缓存好，广告可展示），Intersitital/RewardVideo: 广告成功拉去并缓存成功
                                obj.adUnitId = messageObj.adUnitId;
                                obj.type = "onLoad";
                                obj.message = data;
                                callbackJs("RewardedVideoCallBack",obj);
                                break;
                            // A failed load is only logged; JS gets no callback and no reload is
                            // started here.
                            case CJM_UPARPU_VIDEO_LOAD_FAIL://广告拉取失败
                                Log.println(Log.INFO,"xxxxx ", "CJM_UPARPU_VIDEO_LOAD_FAIL");
                                break;
                            // Play failure is not reported to JS; a new ad is loaded so a later
                            // show can succeed.
                            case CJM_UPARPU_VIDEO_PLAY_FAIL://广告播放失败
                                Log.println(Log.INFO,"xxxxx ", "CJM_UPARPU_VIDEO_PLAY_FAIL");
                                CJMCommonSDKPlatform.getInstance().uparpuLoadRewardVideo(MainActivity.this,messageObj.adUnitId);
                                break;
                            // Closing without a reward event sends nothing to JS and only reloads
                            // the unit.
                            case CJM_UPARPU_VIDEO_CLOSE://广告被用户关闭了
                                CJMCommonSDKPlatform.getInstance().uparpuLoadRewardVideo(MainActivity.this,messageObj.adUnitId);
                                break;
                            // The reward is the only rewarded event that JS sees besides onLoad:
                            // it arrives as type "onClose" with isEnded true, then the unit
                            // reloads for the next show.
                            case CJM_UPARPU_VIDEO_REWARD://用户获得奖励
                                Log.println(Log.INFO,"xxxxx", "CJM_UPARPU_VIDEO_REWARD");
                                obj.adUnitId = messageObj.adUnitId;
                                obj.type = "onClose";
                                obj.message = data;
                                obj.isEnded = true;
                                callbackJs("RewardedVideoCallBack",obj);
                                CJMCommonSDKPlatform.getInstance().uparpuLoadRewardVideo(MainActivity.this,messageObj.adUnitId);
                                break;
                        }
                    }

                });
                Log.println(Log.INFO,"xxxxx", json);
                //预加载/拉取一条广告并缓存
                 CJMCommonSDKPlatform.getInstance().uparpuLoadRewardVideo(MainActivity.this,messageObj.adUnitId);
            }
        });
        // Shows the ad only when it is ready; otherwise it only starts a load, and JS learns of it
        // solely through the later onLoad callback.
        nativeAndroid.setExternalInterface("RewardedVideoAdShow", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.println(Log.INFO,"xxxxx", message);
                MessageObj messageObj  = gson.fromJson(message, MessageObj.class);
                // 判断片广告是否准备好
                if (CJMCommonSDKPlatform.getInstance().uparpuIsRewardReady(MainActivity.this,messageObj.adUnitId)) {
                    Log.println(Log.INFO,"xxxxx ", "RewardedVideoAdShow");
                    CJMCommonSDKPlatform.getInstance().uparpuShowRewardVideo(MainActivity.this, messageObj.adUnitId);
                } else {
                    Log.println(Log.INFO,"xxxxx ", "RewardedVideoAdShow load");
                    CJMCommonSDKPlatform.getInstance().uparpuLoadRewardVideo(MainActivity.this,messageObj.adUnitId);
                }
            }
        });
        // Explicit load request from JS with no readiness check, unlike BannerAdLoad.
        nativeAndroid.setExternalInterface("RewardedVideoAdload", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.println(Log.INFO,"xxxxx", message);
                Log.println(Log.INFO,"xxxxx1 RewardedVideoAdload", message);
                MessageObj messageObj  = gson.fromJson(message, MessageObj.class);
                CJMCommonSDKPlatform.getInstance().uparpuLoadRewardVideo(MainActivity.this,messageObj.adUnitId);
            }
        });
        nativeAndroid.setExternalInterface("RewardedVideoAdDestroy", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.println(Log.INFO,"xxxxx", message);
                MessageObj messageObj  = gson.fromJson(message, MessageObj.class);

            }
        });


        // Interstitial setup mirrors the rewarded one, but does not reject a missing adUnitId, and
        // reports load and play failures to JS as "onError".
        nativeAndroid.setExternalInterface("InterstitialAdCreate", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String json) {

                Log.println(Log.INFO,"xxxxx", json);
                MessageObj messageObj  = gson.fromJson(json, MessageObj.class);
                // An already-ready ad skips creating a second callback for the unit.
                if (CJMCommonSDKPlatform.getInstance().uparpuIsFullScreenReady(MainActivity.this,messageObj.adUnitId)) {
                    return;
                }
                CJMCommonSDKPlatform.getInstance().uparpuCreateFullScreenVideo(MainActivity.this,messageObj.adUnitId, new OnCjmResultCallback() {
                    @Override
                    public void onCallback(CJMCallbackEnum cjmCallbackResultCode, String message) {
                        MessageObj obj = new MessageObj();

                        switch (cjmCallbackResultCode) {
                            case CJM_UPARPU_VIDEO_LOAD_SUCCESS://Splash: 广告成功拉去成功（isAdReady代表已缓存好，广告可展示），Intersitital/RewardVideo: 广告成功拉去并缓存成功
                                obj.adUnitId = messageObj.adUnitId;
                                obj.type = "onLoad";
                                obj.message = message;
                                callbackJs("InterstitialCallBack",obj);
                                break;
                            case CJM_UPARPU_VIDEO_LOAD_FAIL://广告拉取失败
                                obj.adUnitId = messageObj.adUnitId;
                                obj.type = "onError";
                                obj.message = message;
                                callbackJs("InterstitialCallBack",obj);
                                break;
                            // After reporting the play failure, the unit reloads so it can be
                            // shown later.
                            case CJM_UPARPU_VIDEO_PLAY_FAIL://广告播放失败
                                obj.adUnitId = messageObj.adUnitId;
                                obj.type = "onError";
                                obj.message = message;
                                callbackJs("InterstitialCallBack",obj);
                                CJMCommonSDKPlatform.getInstance().uparpuLoadFullScreenVideo(MainActivity.this, messageObj.adUnitId);
                                break;
                            // JS is told of the close first, then a replacement ad is loaded.
                            case CJM_UPARPU_VIDEO_CLOSE://广告被用户关闭了
                                obj.adUnitId = messageObj.adUnitId;
                                obj.type = "onClose";
                                obj.message = message;
                                callbackJs("InterstitialCallBack",obj);
                                //预加载/拉取一条广告并缓存
                                CJMCommonSDKPlatform.getInstance().uparpuLoadFullScreenVideo(MainActivity.this, messageObj.adUnitId);
                                break;

                        }
                    }

                });
                //预加载/拉取一条广告并缓存
                 CJMCommonSDKPlatform.getInstance().uparpuLoadFullScreenVideo(MainActivity.this, messageObj.adUnitId);

            }
        });
        // Shows a ready interstitial; otherwise logs and starts a load, so JS sees no immediate
        // result either way.
        nativeAndroid.setExternalInterface("InterstitialAdShow", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String json) {

                Log.println(Log.INFO,"xxxxx",json);
                MessageObj messageObj  = gson.fromJson(json, MessageObj.class);
                // 判断片广告是否准备好

                if (CJMCommonSDKPlatform.getInstance().uparpuIsFullScreenReady(MainActivity.this,messageObj.adUnitId)) {
                    CJMCommonSDKPlatform.getInstance().uparpuShowFullScreenVideo(MainActivity.this,messageObj.adUnitId);
                } else {
                    MyLog.hsgLog().i("全屏视频还未缓存成功");
                    CJMCommonSDKPlatform.getInstance().uparpuLoadFullScreenVideo(MainActivity.this,messageObj.adUnitId);
                }
            }
        });

        // Loads unconditionally, even if an ad is already cached.
        nativeAndroid.setExternalInterface("InterstitialAdLoad", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.println(Log.INFO,"xxxxx", message);
                Log.println(Log.INFO,"xxxxx1 InterstitialAdLoad", message);
                MessageObj messageObj  = gson.fromJson(message, MessageObj.class);
                CJMCommonSDKPlatform.getInstance().uparpuLoadFullScreenVideo(MainActivity.this,messageObj.adUnitId);

            }
        });
        nativeAndroid.setExternalInterface("InterstitialAdDestroy", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.println(Log.INFO,"xxxxx", message);
                MessageObj messageObj  = gson.fromJson(message, MessageObj.class);

            }
        });

        // Banner setup: skips when a banner is already ready, otherwise registers the event
        // callback and starts the first load.
        nativeAndroid.setExternalInterface("BannerAdCreate", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String json) {

                Log.println(Log.INFO,"xxxxx", json);
                MessageObj messageObj  = gson.fromJson(json, MessageObj.class);
                if (CJMCommonSDKPlatform.getInstance().uparpuIsBannerReady(MainActivity.this,messageObj.adUnitId)) {
                    return;
                }

                CJMCommonSDKPlatform.getInstance().uparpuCreateBanner(MainActivity.this,messageObj.adUnitId, new OnCjmResultCallback() {
                    @Override
                    public void onCallback(CJMCallbackEnum cjmCallbackResultCode, String info) {
                        MessageObj obj = new MessageObj();

                        switch (cjmCallbackResultCode) {
                            // Initial load failure and refresh failure both reach JS as "onError"
                            // with the SDK info.
                            case CJM_UPARPU_BANNER_FAIL://bann 预加载失败
                                obj.adUnitId = messageObj.adUnitId;
                                obj.type = "onError";
                                obj.message = info;
                                callbackJs("BannerCallBack",obj);
                                break;
                            // The reload starts before JS is told of the close, so a replacement
                            // banner is already requested when "onClose" arrives.
                            case CJM_UPARPU_BANNER_CLOSE://banner 关闭/隐藏
                                CJMCommonSDKPlatform.getInstance().uparpuLoadBanner(MainActivity.this,messageObj.adUnitId);
                                obj.adUnitId = messageObj.adUnitId;
                                obj.type = "onClose";
                                obj.message = info;
                                callbackJs("BannerCallBack",obj);
                                break;
                            case CJM_UPARPU_BANNER_SUCCESS://banner 预加载成功
                                obj.adUnitId = messageObj.adUnitId;
                                obj.type = "onLoad";
                                obj.message = info;
                                callbackJs("BannerCallBack",obj);
                                break;
                            case CJM_UPARPU_BANNER_REFRESH_FAIL://banner 刷新失败
                                obj.adUnitId = messageObj.adUnitId;
                                obj.type = "onError";
                                obj.message = info;
                                callbackJs("BannerCallBack",obj);
                                break;
                        }
                    }

                });
                 CJMCommonSDKPlatform.getInstance().uparpuLoadBanner(MainActivity.this,messageObj.adUnitId);

            }
        });
        // Shows only a ready banner; when not ready the request is dropped and no load is started.
        nativeAndroid.setExternalInterface("BannerAdShow", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String json) {

                Log.println(Log.INFO,"xxxxx1",json);
                MessageObj messageObj  = gson.fromJson(json, MessageObj.class);
                // 判断片广告是否准备好

                if (CJMCommonSDKPlatform.getInstance().uparpuIsBannerReady(MainActivity.this,messageObj.adUnitId)) {
                    CJMCommonSDKPlatform.getInstance().uparpuShowBanner(MainActivity.this,messageObj.adUnitId);
                }
            }
        });

        // Skips loading when a banner is already ready, so repeated calls do not replace a cached
        // banner.
        nativeAndroid.setExternalInterface("BannerAdLoad", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.println(Log.INFO,"xxxxx1 BannerAdLoad", message);
                MessageObj messageObj  = gson.fromJson(message, MessageObj.class);
                if (CJMCommonSDKPlatform.getInstance().uparpuIsBannerReady(MainActivity.this,messageObj.adUnitId)) {
                    return;
                }
                CJMCommonSDKPlatform.getInstance().uparpuLoadBanner(MainActivity.this,messageObj.adUnitId);
            }
        });
        // Hides the banner through the SDK close call; nothing is sent back to JS here.
        nativeAndroid.setExternalInterface("BannerAdHide", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.println(Log.INFO,"xxxxx1", message);
                MessageObj messageObj  = gson.fromJson(message, MessageObj.class);
                CJMCommonSDKPlatform.getInstance().uparpuCloseBanner(MainActivity.this,messageObj.adUnitId);
            }
        });
        nativeAndroid.setExternalInterface("BannerAdDestroy", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.println(Log.INFO,"xxxxx1", message);
                MessageObj messageObj  = gson.fromJson(message, MessageObj.class);
            }
        });
        
    }

    /**
     * Created in onCreate and used by every bridge handler and lifecycle method.
     */
    private EgretNativeAndroid nativeAndroid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag means an existing task was brought forward by this launch, so this duplicate
        // instance finishes at once instead of starting a second engine.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        nativeAndroid = new EgretNativeAndroid(this);

        // On an unsupported device the activity stays open with only a toast: no content view, no
        // bridge setup and no SDK init.
        if (!nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.",
                    Toast.LENGTH_LONG).show();
            return;
        }

        /**
         * 设置调试标志，当游戏发布时，需设为false以隐藏调试界面。
         */
        nativeAndroid.config.showFPS = false;
        nativeAndroid.config.fpsLogTime = 30;
        nativeAndroid.config.disableNativeRender = false;
        nativeAndroid.config.clearCache = false;
        nativeAndroid.config.loadingTimeout = 0;
        // Registered before initialize loads the game page.
        setExternalInterfaces();

        // On failure the method returns before setContentView and SDK init, leaving the activity
        // blank.
        if (!nativeAndroid.initialize("https://tool.egret-labs.org/Weiduan/game/index.html")) {
            Toast.makeText(this, "Initialize native failed.", Toast.LENGTH_LONG).show();
            return;
        }
        setContentView(nativeAndroid.getRootFrameLayout());
        // The SDK is initialized only after the game view is in place.
        CJMCommonSDKPlatform.getInstance().init(this);

    }

    /**
     * Echo channel: whatever JS sends on sendToNative comes back on sendToJS with a prefix, so
     * "hi" returns as "Native get message: hi".
     */
    private void setExternalInterfaces() {
        nativeAndroid.setExternalInterface("sendToNative", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                String result = "Native get message: " + message;
                Log.d(TAG, result);
                nativeAndroid.callExternalInterface("sendToJS", result);
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The engine is told to exit, yet the event still goes on to the default key handling
        // below.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            nativeAndroid.exitGame();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        nativeAndroid.resume();
        CJMCommonSDKPlatform.getInstance().onResume(this);
        // The interfaces are registered again on every resume, after engine and SDK have resumed.
        registerJsLinister();
    }

    @Override
    protected void onPause() {
        super.onPause();
        nativeAndroid.pause();
        CJMCommonSDKPlatform.getInstance().onPause(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the SDK is notified; the engine gets no destroy call here.
        CJMCommonSDKPlatform.getInstance().onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the SDK receives results of activities it started.
        CJMCommonSDKPlatform.getInstance().onActivityResult(this,requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwarded so the SDK can act on the permissions it requested.
        CJMCommonSDKPlatform.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
    
    /**
     * getRealMetrics needs API 17, hence the target annotation; it measures the full display,
     * including areas used by system bars.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public int getWindowWidth() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(metric);
        return metric.widthPixels;
    }

    /**
     * Same measurement as getWindowWidth, returning the display height in pixels.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public int getWindowHeigh() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(metric);
        return metric.heightPixels;
    }

}
