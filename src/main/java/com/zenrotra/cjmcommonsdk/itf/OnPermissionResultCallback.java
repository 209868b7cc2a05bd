/*
 * Callback that PermissionUtils calls with the outcome for each permission, once for each answer
 * it gets.
 */
package com.zenrotra.cjmcommonsdk.itf;

import java.util.Map;

public interface OnPermissionResultCallback {
    /**
     * @param permissionResult each requested permission and whether it is granted
     */
    void onPermissionReault(Map<String, Boolean> permissionResult);
}
