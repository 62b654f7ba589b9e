/*
 * Stand-in for Tencent X5's com.tencent.smtt.export.external.interfaces.WebResourceRequest, written for
 * this app from its callers (ActivityWebView, ActivityGoodsWebView, ActivityServiceInfo override
 * WebViewClient.shouldOverrideUrlLoading(WebView, WebResourceRequest) and pass it on to super).
 * Not the library's own code. The stand-in WebView hands the system request on through this interface.
 */
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

/**
 * Only getUrl here; X5's request also gives the method and headers.
 */
public interface WebResourceRequest {

    /** The address being loaded. */
    Uri getUrl();
}
