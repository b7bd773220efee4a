/*
 * Shows the hotel introduction page in a WVJBWebView, passing the hotel code both in the URL and
 * to page script when the script asks. onCreate reads "hotelCode" from the arguments and initViews
 * uses it, so onCreate must have run first for the code to be set. A loading dialog covers each
 * page load.
 */
package com.caldelix.retail.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.caldelix.retail.R;
import com.caldelix.retail.base.BaseFragment;
import com.caldelix.retail.common.Constant;
import com.caldelix.retail.webview.WVJBWebView;

/**
 * 酒店介绍
 */

public class HotelIntroduceFragment extends BaseFragment {
    private WVJBWebView webView;
    private String hotelCode;
    @Override
    protected void initViews() {
        webView= (WVJBWebView) rootView.findViewById(R.id.webView);
        // The query parameter is named hotelId but carries hotelCode; a null code would be
        // appended as the text "null".
        webView.loadUrl(Constant.HOTEL_INTRODUCE +"?hotelId="+hotelCode);
        // The introduction page needs JavaScript and DOM storage enabled.
        WebSettings webSettings=webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissDialogs();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shown when each load starts and dismissed on finish or on error, so a failed
                // load does not leave the dialog up.
                showLoading("正在加载...");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                dismissDialogs();
            }
        });

        // Ignores the request data and always replies with the hotel code.
        webView.registerHandler("Js2NativeProxInterface", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                callback.callback(hotelCode);
            }
        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.web_view_hotel_introduce;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments bundle to be present; a missing "hotelCode" key gives null.
        hotelCode=getArguments().getString("hotelCode");

    }
}
