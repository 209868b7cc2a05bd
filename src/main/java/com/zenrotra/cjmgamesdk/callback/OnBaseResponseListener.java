/*
 * Callback for a maker-server call: an Object answer on success, or a text reason on failure.
 */
package com.zenrotra.cjmgamesdk.callback;

/**
 * The answer of a call to the maker's server. It may arrive on a background thread.
 */
public interface OnBaseResponseListener {
    void onSuccess(Object t);

    void onFail(String msg);
}
