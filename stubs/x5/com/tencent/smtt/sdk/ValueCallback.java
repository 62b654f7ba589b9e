/*
 * Stand-in for Tencent X5's com.tencent.smtt.sdk.ValueCallback, written for this app from its callers
 * (the file-chooser code of ActivityWebView, ActivityGoodsWebView and ActivityServiceInfo calls
 * onReceiveValue(uri), onReceiveValue(arrayOf(uri)) and onReceiveValue(null)). Not the library's own code.
 */
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {

    void onReceiveValue(T value);
}
