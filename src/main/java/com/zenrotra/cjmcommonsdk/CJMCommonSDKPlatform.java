/*
 * Gives the game one shared SdkManageImpl facade, created on the first getInstance call and
 * returned on every later call.
 */
package com.zenrotra.cjmcommonsdk;

import com.zenrotra.cjmcommonsdk.impl.SdkManageImpl;

/**
 * The SDK entry the game calls: the SdkManageImpl facade, shared as one instance.
 */
public class CJMCommonSDKPlatform extends SdkManageImpl {
    private static CJMCommonSDKPlatform instance;

    /**
     * Synchronized so that two threads calling it first at the same time cannot build two
     * instances.
     */
    public static synchronized CJMCommonSDKPlatform getInstance() {
        if (instance == null) {
            instance = new CJMCommonSDKPlatform();
        }
        return instance;
    }
}
