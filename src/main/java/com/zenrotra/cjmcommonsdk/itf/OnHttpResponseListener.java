/*
 * Generic two-way answer to a request: typed data on success, or a text reason on failure.
 */
package com.zenrotra.cjmcommonsdk.itf;

public interface OnHttpResponseListener<T> {
    void onSuccess(T data);

    void onFail(String msg);
}
