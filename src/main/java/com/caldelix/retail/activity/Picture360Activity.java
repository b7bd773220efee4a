/*
 * Loads the panorama page named by the 360PicUrl intent extra into a WebView with JavaScript and
 * DOM storage enabled. A progress bar tracks loading. The WebViewClient cancels loading on
 * certificate errors and otherwise keeps default behaviour, and the WebChromeClient drives the
 * progress bar.
 */
package com.caldelix.retail.activity;

import android.net.http.SslError;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.caldelix.retail.R;
import com.caldelix.retail.base.CommonActivity;

/**
 * 全景
 * Activity
 */

public class Picture360Activity extends CommonActivity {

    private WebView webView;
    private ProgressBar progressBar;

    protected void initView() {
        setActionBarTitle("全景展示");
        webView = (WebView) findViewById(R.id.full_view_360_web);
        progressBar = (ProgressBar) findViewById(R.id.webview_load_progressbar);
        String data360Url = getIntent().getStringExtra("360PicUrl");
        Log.d("Picture360Activity", "加载的url=" + data360Url);
        webView.getSettings().setDomStorageEnabled(true);
        WebSettings webSettings = webView.getSettings();
        // 使得webview支持JavaScrip
        webSettings.setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // onPageFinished and shouldOverrideUrlLoading only call super, so links inside the
        // panorama page are handled the WebView's default way.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书无效时不继续加载
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Below 100 the bar is shown with the current percentage, so progress 40 shows it
                // at 40; at 100 it is hidden.
                if (newProgress == 100) {
                    //网页加载完成
                    progressBar.setVisibility(View.GONE);
                } else {
                    //网页正在加载
                    progressBar.setVisibility(View.VISIBLE);
                    //显示进度条
                    progressBar.setProgress(newProgress);
                }
            }
        });

        // Loading starts only after both clients are set, so the first page's SSL errors and
        // progress already go through them.
        webView.loadUrl(data360Url);
    }

    @Override
    public void initViewHandle() {
        initView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_picture360;
    }

}
