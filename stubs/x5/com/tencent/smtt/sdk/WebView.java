/*
 * Stand-in for Tencent X5's com.tencent.smtt.sdk.WebView, written for this app from its callers
 * (ActivityWebView, ActivityGoodsWebView, ActivityServiceInfo, ActivitySetting, MemberXieyiDialog,
 * SellfavorsRuleDialog; the layouts hold it as wvView). Not the library's own code.
 *
 * There is no X5 kernel: this is a FrameLayout filled by a system android.webkit.WebView, and every call
 * is handed on to it. The app's X5-typed clients are adapted: system clients installed on the inner view
 * forward to them, passing this WebView as the view argument. getX5WebViewExtension() returns null (the
 * app checks for null before using it). Under Robolectric the inner view is the shadowed system WebView,
 * which records loadUrl/loadData and the JavaScript interfaces; getInnerWebView() gives tests that view.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;

public class WebView extends FrameLayout {

    private final android.webkit.WebView inner;
    private final WebSettings settings;
    private WebChromeClient webChromeClient;
    private WebViewClient webViewClient;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inner = new android.webkit.WebView(context);
        addView(inner, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        settings = new WebSettings(inner.getSettings());
    }

    /** The system WebView doing the work (not part of X5; for tests). */
    public android.webkit.WebView getInnerWebView() {
        return inner;
    }

    public WebSettings getSettings() {
        return settings;
    }

    /** Always null: there is no X5 kernel, so none of its extensions. */
    public IX5WebViewExtension getX5WebViewExtension() {
        return null;
    }

    public void setWebChromeClient(WebChromeClient client) {
        webChromeClient = client;
        inner.setWebChromeClient(client == null ? null : new ChromeClientAdapter(client));
    }

    public WebChromeClient getWebChromeClient() {
        return webChromeClient;
    }

    public void setWebViewClient(WebViewClient client) {
        webViewClient = client;
        inner.setWebViewClient(client == null ? new android.webkit.WebViewClient() : new ViewClientAdapter(client));
    }

    public WebViewClient getWebViewClient() {
        return webViewClient;
    }

    /** The object's methods marked with @android.webkit.JavascriptInterface become window[name] in pages. */
    public void addJavascriptInterface(Object object, String name) {
        inner.addJavascriptInterface(object, name);
    }

    public void loadUrl(String url) {
        inner.loadUrl(url);
    }

    public void loadData(String data, String mimeType, String encoding) {
        inner.loadData(data, mimeType, encoding);
    }

    public boolean canGoBack() {
        return inner.canGoBack();
    }

    public void goBack() {
        inner.goBack();
    }

    public void reload() {
        inner.reload();
    }

    /** Hands the system view's callbacks on to the app's X5 WebChromeClient. */
    private final class ChromeClientAdapter extends android.webkit.WebChromeClient {
        private final WebChromeClient client;

        ChromeClientAdapter(WebChromeClient client) {
            this.client = client;
        }

        /**
         * Only progress and file-chooser callbacks are handed on here. X5's WebChromeClient also
         * receives title, alert and other page callbacks, and none of those reach the app in this
         * stub.
         */
        @Override
        public void onProgressChanged(android.webkit.WebView view, int newProgress) {
            client.onProgressChanged(WebView.this, newProgress);
        }

        @Override
        public boolean onShowFileChooser(android.webkit.WebView view,
                                         final android.webkit.ValueCallback<Uri[]> filePathCallback,
                                         final FileChooserParams fileChooserParams) {
            ValueCallback<Uri[]> callback = filePathCallback == null ? null : new ValueCallback<Uri[]>() {
                @Override
                public void onReceiveValue(Uri[] value) {
                    filePathCallback.onReceiveValue(value);
                }
            };
            WebChromeClient.FileChooserParams params = fileChooserParams == null ? null
                    : new WebChromeClient.FileChooserParams() {
                        @Override
                        public String[] getAcceptTypes() {
                            return fileChooserParams.getAcceptTypes();
                        }

                        @Override
                        public boolean isCaptureEnabled() {
                            return fileChooserParams.isCaptureEnabled();
                        }
                    };
            return client.onShowFileChooser(WebView.this, callback, params);
        }
    }

    /** Hands the system view's callbacks on to the app's X5 WebViewClient. */
    private final class ViewClientAdapter extends android.webkit.WebViewClient {
        private final WebViewClient client;

        ViewClientAdapter(WebViewClient client) {
            this.client = client;
        }

        /**
         * Only the two shouldOverrideUrlLoading forms are handed on here. X5's WebViewClient also
         * receives page-start, page-finish and error callbacks, and none of those reach the app in
         * this stub.
         */
        @Override
        @SuppressWarnings("deprecation")
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
            return client.shouldOverrideUrlLoading(WebView.this, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view,
                                                final android.webkit.WebResourceRequest request) {
            return client.shouldOverrideUrlLoading(WebView.this, request == null ? null : new WebResourceRequest() {
                @Override
                public Uri getUrl() {
                    return request.getUrl();
                }
            });
        }
    }
}
