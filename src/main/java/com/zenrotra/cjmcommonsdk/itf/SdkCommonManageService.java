/*
 * Mirrors the Activity callbacks one for one, so that an implementer can be driven from the host
 * activity's own methods; it also has a switch for debug logging.
 */
package com.zenrotra.cjmcommonsdk.itf;

import android.app.Activity;
import android.content.Intent;

/**
 * The activity lifecycle that the SDK and each channel manager follow.
 */
public interface SdkCommonManageService {
    void onCreate(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onRestart(Activity activity);

    void onStart(Activity activity);

    void onStop(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * Takes the arrays that the system passes to the activity;
     * PermissionUtils.onRequestPermissionsResult reads these same arrays index by index.
     */
    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void setDebugLog(boolean setDebug);
}
