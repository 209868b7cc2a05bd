/*
 * Tracks one permission request at a time for an activity. getPermission stores the permissions,
 * request code and callback, then either answers synchronously or asks the system. The activity
 * must forward its onRequestPermissionsResult and onActivityResult here so that the stored code
 * can match and the callback can fire. A later getPermission call replaces the stored request.
 */
package com.zenrotra.cjmcommonsdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.zenrotra.cjmcommonsdk.itf.OnPermissionResultCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks for runtime permissions and answers with a map of each permission to whether it is granted.
 */
public class PermissionUtils {
    private final Activity activity;
    /**
     * Set by getPermission and read by check; null until getPermission is first called.
     */
    private String[] permissions;
    private int requestCode;
    private OnPermissionResultCallback callback;

    public PermissionUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * Answers at once when every permission is granted; otherwise asks for them, and the answer
     * comes through onRequestPermissionsResult (or onActivityResult) for this request code.
     */
    public void getPermission(String[] permissions, int requestCode, OnPermissionResultCallback callback) {
        this.permissions = permissions;
        this.requestCode = requestCode;
        this.callback = callback;
        Map<String, Boolean> result = check();
        // An empty array gives an empty map with no false value in it, so the callback fires at
        // once with that empty map.
        if (!result.containsValue(false)) {
            callback.onPermissionReault(result);
            return;
        }
        // Activity.requestPermissions and checkSelfPermission exist only from API 23.
        activity.requestPermissions(permissions, requestCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (callback == null || requestCode != this.requestCode) {
            return;
        }
        Map<String, Boolean> result = new HashMap<>();
        // Bounded by both lengths, because an interrupted request can come back with empty arrays,
        // which then yield an empty map.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            // Example: grants {GRANTED, DENIED} for two permissions map the first to true and the
            // second to false.
            result.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
        }
        callback.onPermissionReault(result);
    }

    /**
     * The player may come back from the settings screen: the permissions are checked again.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callback == null || requestCode != this.requestCode) {
            return;
        }
        callback.onPermissionReault(check());
    }

    private Map<String, Boolean> check() {
        Map<String, Boolean> result = new HashMap<>();
        for (String permission : permissions) {
            result.put(permission, activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
        }
        return result;
    }
}
