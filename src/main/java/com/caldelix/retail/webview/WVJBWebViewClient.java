package com.caldelix.retail.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient of a WVJBWebView: when a page has loaded it puts the page side of the bridge
 * (window.WebViewJavascriptBridge) into it. With a null view it serves the view it is set on.
 */
public class WVJBWebViewClient extends WebViewClient {

    private final WVJBWebView webView;

    public WVJBWebViewClient(WVJBWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        WebView target = webView != null ? webView : view;
        if (target instanceof WVJBWebView) {
            ((WVJBWebView) target).injectBridge();
        }
    }
}
