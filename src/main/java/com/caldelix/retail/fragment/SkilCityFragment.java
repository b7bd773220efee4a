/*
 * Shows one fixed remote page in a WVJBWebView under a toolbar with a fixed title and no
 * navigation icon. initViews binds the views and calls loadPage once, and loadData does nothing.
 */
package com.caldelix.retail.fragment;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.caldelix.retail.R;
import com.caldelix.retail.base.BaseFragment;
import com.caldelix.retail.webview.WVJBWebView;

public class SkilCityFragment extends BaseFragment {
    private WVJBWebView webView;
    private Toolbar toolbar;
    @Override
    protected void loadData() {

    }

    @Override
    protected void initViews() {
        AppBarLayout mAppBarLayout =  rootView.findViewById(R.id.app_bar);
        webView = rootView.findViewById(R.id.webView);
        toolbar =  rootView.findViewById(R.id.toolbar_actionbar);
        TextView toolbarTitle =  toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText("空中酒店");
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbar.setNavigationIcon(null);
        loadPage();
    }
    /**
     * The page is requested first and the settings are applied after it. The cache and history are
     * then cleared and caching is turned off, so later loads in this view come from the network.
     * JavaScript and DOM storage are on, while form and password saving are off.
     */
    private void loadPage() {
        webView.loadUrl("http://s.hotel-portal.example/html/htmlv1/kzjd/kzjd01.html");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setSavePassword(false);
        webView.clearCache(true);
        webView.clearHistory();
        WebSettings settings = webView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);

        // Progress is passed on to the default handling, and page titles are ignored.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {

            }

        });
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_skilcity;
    }
}
