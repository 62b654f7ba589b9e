/*
 * Stand-in for Tencent X5's com.tencent.smtt.sdk.WebChromeClient, written for this app from its callers
 * (ActivityWebView, ActivityGoodsWebView and ActivityServiceInfo subclass it and override
 * onProgressChanged and onShowFileChooser). Not the library's own code. The stand-in WebView calls these
 * from the system WebChromeClient it installs on its inner android.webkit.WebView.
 *
 * The parameters carry no nullability annotations on purpose: the app overrides them with nullable types.
 * There is deliberately no openFileChooser here: the app declares its own openFileChooser functions
 * without "override".
 */
package com.tencent.smtt.sdk;

import android.net.Uri;

public class WebChromeClient {

    /** Load progress of the page, 0 to 100. */
    public void onProgressChanged(WebView view, int newProgress) {
    }

    /**
     * The page asks for files (an input of type file). Return true when the callback will be answered
     * (with the chosen Uris, or null when cancelled); false lets the page's request be cancelled.
     */
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        return false;
    }

    /** What the page's file input asks for. */
    public abstract static class FileChooserParams {

        /** The input's accept types (MIME types or extensions); may be empty. */
        public abstract String[] getAcceptTypes();

        /** Whether the input asks for a fresh capture (the camera) rather than a stored file. */
        public abstract boolean isCaptureEnabled();
    }
}
