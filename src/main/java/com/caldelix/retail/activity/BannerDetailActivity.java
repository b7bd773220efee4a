/*
 * Shows a web page, taken from the "linUrl" extra, in a WVJBWebView. initWebView starts the load,
 * turns on JavaScript and DOM storage, turns off the cache and saved form data and passwords, and
 * clears the cache and history. It registers one JS bridge handler named "Js2NativeProxInterface".
 * It then installs a WebViewClient that sets the action bar title to the page title when a load
 * finishes. The bridge handler reads a PayParamInfoBean from the page's data and uses its title as
 * the action bar title. Back steps through web history before leaving the activity.
 */
package com.caldelix.retail.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.caldelix.retail.R;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.entity.PayParamInfoBean;
import com.caldelix.retail.util.ComSharedPreferences;
import com.caldelix.retail.webview.WVJBWebView;
import com.caldelix.retail.webview.WVJBWebViewClient;

public class BannerDetailActivity  extends CommonActivity {
    private WVJBWebView webView;
    private ProgressBar progressBar;
    String url;
    private void initWebView() {
        webView.loadUrl(url);
        WebSettings settings1 = webView.getSettings();
        settings1.setDefaultTextEncodingName("utf-8");
        webView.setNestedScrollingEnabled(false);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSaveFormData(false);
        settings.setSavePassword(false);

        // clearCache(true) also removes disk files, and with LOAD_NO_CACHE below each load goes to
        // the network.
        webView.clearCache(true);
        webView.clearHistory();
        webView.setWebViewClient(new WVJBWebViewClient(webView) {
            @Override
            public void onPageFinished(WebView view,  String url) {
                super.onPageFinished(view,  url);
            }
            @Override
            public void onPageStarted(WebView view,  String url, Bitmap favicon) {
                super.onPageStarted(view,  url, favicon);
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        //不使用缓存
        WebSettings settings2=webView.getSettings();
        settings2.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings2.setDomStorageEnabled(true);
        //注册handler，如果用到与js交互，
        // 与js写协议JS2Native的约定(这里约定了所有js与原生之间的交互都由注册的这一个handler处理)
        webView.registerHandler("Js2NativeProxInterface", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {

                // The ticket is read from the "User" preferences on each call, but it is used only
                // in the catch path below.
                String  ticket = (String) ComSharedPreferences.getPreference("User", "ticket", ComSharedPreferences.STRING);


                try {
                    // Malformed JSON makes Gson throw, which sends control to the catch block.
                    PayParamInfoBean payParamInfoBean = new Gson().fromJson(data.toString(), PayParamInfoBean.class);
                    Log.i("payParamInfoBean==", payParamInfoBean.toString());
                    Log.i("data.toString()", data.toString());
                    Log.e("web", data.toString());

                    payParamInfoBean.getCode();

                    Intent intent = new Intent();

                    // The title comes from getData().getTitleName(); a missing data object throws
                    // and lands in the catch block.
                    if (payParamInfoBean!=null)
                        setActionBarTitle(payParamInfoBean.getData().getTitleName());
                } catch (Exception e) {
                    e.printStackTrace();
                    // The callback is answered only when an exception occurs. The reply is the
                    // stored ticket when isTrustedPage returns true for the view's current URL,
                    // and an empty string otherwise.
                    callback.callback(isTrustedPage(webView.getUrl()) ? ticket : "");
                }

            }
        });

        webView.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageFinished(WebView view, String url) {
                // Sets the action bar title to the loaded page's title each time a page finishes
                // loading.
                setActionBarTitle(view.getTitle());
            }
        });

    }

    @Override
    public void initViewHandle() {
        initView();
    }
    public void initView(){
        webView=(WVJBWebView)findViewById(R.id.webView);
        progressBar=(ProgressBar)findViewById(R.id.pb_progress);
        url=getIntent().getStringExtra("linUrl");
        Log.e("urlurlurl","urlurl---"+url);
        // Hidden here, and nothing else in this class shows it again.
        progressBar.setVisibility(View.GONE);
        initWebView();
    }


    @Override
    public void onBackPressed() {
        // Back first walks the WebView's history; the activity closes only when there is no
        // earlier page.
        if (webView.canGoBack())
            webView.goBack();
        else
            super.onBackPressed();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }
}
