/*
 * Singleton Handler on the main looper that runs SDK callbacks there, whatever thread produced the
 * result.
 */
package com.zenrotra.cjmcommonsdk.utils;

import android.os.Handler;
import android.os.Looper;

import com.zenrotra.cjmcommonsdk.itf.OnCjmResultCallback;

/**
 * Delivers SDK results on the main thread.
 */
public class CommonHandler extends Handler {
    private static CommonHandler instance;

    private CommonHandler() {
        // Bound to the main looper rather than the creating thread's looper, so getInstance works
        // when first called from any thread.
        super(Looper.getMainLooper());
    }

    public static synchronized CommonHandler getInstance() {
        if (instance == null) {
            instance = new CommonHandler();
        }
        return instance;
    }

    /**
     * Posts the result to the callback on the main thread; a null callback gets nothing.
     */
    public void callbackResult(final OnCjmResultCallback callback, final OnCjmResultCallback.CJMCallbackEnum code, final String message) {
        if (callback == null) {
            return;
        }
        // Posted even when called from the main thread, so the callback always runs later and
        // never inside this call.
        post(new Runnable() {
            @Override
            public void run() {
                callback.onCallback(code, message);
            }
        });
    }
}
