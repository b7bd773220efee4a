/*
 * Shows a scenic-spot notice screen. On setup it reads seller and product ids from the launching
 * intent, requests the ticket notice, and configures the web view. When a response arrives at the
 * method annotated with key 1114, its JSON content is parsed into a notice entity. The entity's
 * fields are then substituted into an HTML template read from assets, and the filled page is
 * loaded into the web view. The web view, the ids and the parsed notice are fields shared by these
 * steps.
 */
package com.caldelix.retail.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.caldelix.retail.R;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.entity.TicketNoticeEntity;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.util.LogUtils;
import com.caldelix.retail.util.annotation.InHttp;
import com.caldelix.retail.webview.WVJBWebView;
import com.caldelix.retail.webview.WVJBWebViewClient;

import java.io.IOException;
import java.io.InputStream;

/**
 * 景区须知页面：请求门票须知数据，填充本地HTML模板后显示
 */
public class WebViewCommonHtmlStringActivity extends CommonActivity  {

    private WVJBWebView webView;
    /**
     * Asset page that replaces any loaded page whose title contains "404".
     */
    public static final String NET_ERROR_PAGE = "file:///android_asset/webview/html/netError.html";
    TextView titleView;
    /**
     * Both ids start empty and are overwritten by intent extras in initView; a missing extra gives
     * null, which the emptiness check in requestTicketNotice treats like an empty id.
     */
    String sellerId = "";
    String productId = "";
    /**
     * Set only in result, from the most recent successful 1114 response.
     */
    TicketNoticeEntity ticketNotice;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }

    /**
     * Sizes the buffer from available(), reads the asset in one call and decodes it as UTF-8. On
     * IOException it prints the trace and returns a fixed error message, which then becomes the
     * text that fillTemplate works on.
     */
    private static String loadAssetText(Context context, String filePath) {
        InputStream is;
        try {
            is = context.getAssets().open(filePath);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            return new String(buffer, "utf-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "读取错误，请检查文件名";
    }

    /**
     * Runs from initViewHandle; the ids must be read from the intent before requestTicketNotice
     * uses them.
     */
    public void initView() {
        webView = (WVJBWebView) findViewById(R.id.webView);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.pb_progress);
        Intent it = getIntent();
        sellerId   = it.getStringExtra("sellerId");
        productId  = it.getStringExtra("productId");
        titleView   = (TextView) mActionBarToolbar.findViewById(R.id.toolbar_title);
        titleView.setText("景区须知");
        webView = (WVJBWebView) findViewById(R.id.webView);
        progressBar = (ProgressBar) findViewById(R.id.pb_progress);
        // Tapping the toolbar navigation icon closes the screen.
        getActionBarToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        requestTicketNotice();
        setupWebView();
    }
    private void requestTicketNotice() {
        // The request is sent only when both ids are non-empty; otherwise nothing is requested and
        // this class never loads the template.
        if(!TextUtils.isEmpty(sellerId) && !TextUtils.isEmpty(productId)){
            JsonObject jsonObject = new JsonObject();
            // memberId is inherited from CommonActivity.
            jsonObject.addProperty("memberId", memberId);
            jsonObject.addProperty("sellerId", sellerId);
            jsonObject.addProperty("productId", productId);
            // The response is handled by result, whose InHttp key is 1114.
            MyApplication.instance.http.with(this).getTicketNotice(jsonObject.toString());
        }
    }
    @Override
    public void initViewHandle() {
        initView();
    }

    private void setupWebView() {
        //支持js
        webView.getSettings().setJavaScriptEnabled(true);
        // Clearing the cache here, together with LOAD_NO_CACHE below, makes each visit render
        // without cached content.
        webView.clearCache(true);
        webView.clearHistory();

        webView.setVerticalScrollBarEnabled(false);//垂直滚动条不可视
        WebSettings settings = webView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        settings.setDomStorageEnabled(true);
        // Returning true consumes the long press, so the web view's default long-press handling
        // does not run.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Some error pages only show up through their title, so a title containing "404"
                // stops loading and shows the asset error page instead.
                if (title.contains("404")) {
                    view.stopLoading();
                    view.loadUrl(NET_ERROR_PAGE);
                }
            }
        });
        webView.setWebViewClient(new WVJBWebViewClient(webView) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });

    }

    @InHttp(value = 1114)
    public void result(ResponseEntity entity) {
        // A status of 1 or empty content is treated as failure: the server's text is shown in a
        // toast and nothing is rendered.
        if (entity.getStatus() == 1 || TextUtils.isEmpty(entity.getContent())) {
            Toast.makeText(WebViewCommonHtmlStringActivity.this, entity.getText() , Toast.LENGTH_SHORT).show();
            return;
        }
        switch (entity.getKey()) {
            case 1114:
                // Parses the content through a TypeToken for TicketNoticeEntity.
                ticketNotice = new Gson().fromJson(entity.getContent(), new TypeToken<TicketNoticeEntity>() {}.getType());
                String strTemplate = loadAssetText(this, "webview/html/Scenic_Spot_Model.html");
                strTemplate = fillTemplate(strTemplate, ticketNotice);
                LogUtils.log("WebViewCommonHtmlStringActivity","=======" + strTemplate);
                // Using the asset root as the base URL lets relative links in the template resolve
                // to files under assets.
                webView.loadDataWithBaseURL("file:///android_asset/", strTemplate, "text/html", "utf-8", null);//第一个参数是为了加载assets目录里面的文件
                break;
        }
    }

    /**
     * String.replace swaps every literal occurrence of each placeholder for the matching entity
     * field. For example, "<p>#Jdjt_Shopping_Ticket_EtInvoice#</p>" with an invoice value of "Yes"
     * becomes "<p>Yes</p>".
     */
    private static String fillTemplate(String strTemplate, TicketNoticeEntity ticketNotice) {
        //#Jdjt_Shopping_Ticket_EtBookTime#
        strTemplate = strTemplate.replace("#Jdjt_Shopping_Ticket_EtBookTime#",ticketNotice.getEtBookTime());
        //#Jdjt_Shopping_Ticket_EtFreePolicy#
        strTemplate = strTemplate.replace("#Jdjt_Shopping_Ticket_EtFreePolicy#",ticketNotice.getEtFreePolicy());
       //#Jdjt_Shopping_Ticket_EtDiscountPeople#
        strTemplate = strTemplate.replace("#Jdjt_Shopping_Ticket_EtDiscountPeople#",ticketNotice.getEtDiscountPeople());
        //#Jdjt_Shopping_Ticket_EtInvoice#
        strTemplate = strTemplate.replace("#Jdjt_Shopping_Ticket_EtInvoice#",ticketNotice.getEtInvoice());
        //#Jdjt_Shopping_Ticket_EtReminder#
        strTemplate = strTemplate.replace("#Jdjt_Shopping_Ticket_EtReminder#",ticketNotice.getEtReminder());
        //#Jdjt_Shopping_Ticket_Description#
        strTemplate = strTemplate.replace("#Jdjt_Shopping_Ticket_Description#",ticketNotice.getDescription());
        return strTemplate;
    }
}
