/*
 * Stand-in for Tencent X5's com.tencent.smtt.sdk.WebViewClient, written for this app from its callers
 * (ActivityWebView, ActivityGoodsWebView and ActivityServiceInfo override both shouldOverrideUrlLoading
 * forms; the WebResourceRequest form only calls super). Not the library's own code. The stand-in WebView
 * calls these from the system WebViewClient it installs on its inner android.webkit.WebView.
 *
 * The parameters carry no nullability annotations on purpose: the app overrides them with nullable types.
 */
package com.tencent.smtt.sdk;

import android.net.Uri;

import com.tencent.smtt.export.external.interfaces.WebResourceRequest;

/**
 * Unlike X5's class, this stub has no page-load or error callbacks.
 */
public class WebViewClient {

    /** Return true when the app handles the address itself; false lets the WebView load it. */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    /** As the system WebViewClient does, this hands the request's address on to the String form. */
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri url = request == null ? null : request.getUrl();
        return url != null && shouldOverrideUrlLoading(view, url.toString());
    }
}
