/*
 * Stand-in for Tencent X5's IX5WebViewExtension, written for this app from its callers (ActivityWebView,
 * ActivityGoodsWebView: wvView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", bundle), only
 * after a null check). Not the library's own code. There is no X5 kernel here, so the stand-in WebView
 * returns null for the extension and this interface only gives the callers their type.
 */
package com.tencent.smtt.export.external.extension.interfaces;

import android.os.Bundle;

public interface IX5WebViewExtension {

    Object invokeMiscMethod(String method, Bundle data);
}
