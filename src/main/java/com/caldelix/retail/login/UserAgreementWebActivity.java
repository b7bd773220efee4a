/*
 * Shows the registration agreement page in a WebView with JavaScript enabled; pressing back just
 * closes the screen.
 */
package com.caldelix.retail.login;

import android.webkit.WebView;

import com.caldelix.retail.R;
import com.caldelix.retail.base.CommonActivity;

public class UserAgreementWebActivity extends CommonActivity {
    WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.wv_user_agreement;
    }

    private void bindViews() {
        webView = (WebView) findViewById(R.id.web_view);
    }

    @Override
    public void initViewHandle() {
        bindViews();
        loadAgreement();
    }

    public void loadAgreement() {
        getIntent();
        // JavaScript is enabled before the page loads so that the page's scripts run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("http://s.retail.example/s/app_h5/html/htmlv1/contract/pingtaizhucexieyi.html");
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
