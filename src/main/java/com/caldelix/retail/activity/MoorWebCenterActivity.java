/*
 * Loads the page named by the launching intent's OpenUrl extra into a WebView and shows TitleName
 * in the toolbar. initView, run through initViewHandle, sets up a chrome client and a page client.
 * The chrome client opens a system content picker for page file inputs. The page client keeps
 * every navigation inside the view behind a progress dialog. The picked item comes back in
 * onActivityResult under request code 10000, is turned into a file Uri and handed to the pending
 * callback, which is then cleared.
 */
package com.caldelix.retail.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.caldelix.retail.R;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.util.FileUtils;

import java.io.File;

public class MoorWebCenterActivity extends CommonActivity {
    private WebView webView;

    String openUrl;
    String titleName;
    /**
     * Pending answer for the page's file input; at most one is held, and it is set back to null
     * once a value, or null for a cancel, has been delivered.
     */
    private ValueCallback filePathCallback;
    private TextView titleView;

    @SuppressLint("SetJavaScriptEnabled")
    public void initView() {

        titleView = (TextView) mActionBarToolbar.findViewById(R.id.toolbar_title);
        webView = (WebView) this.findViewById(R.id.webView);
        WebSettings s = webView.getSettings();
        s.setJavaScriptEnabled(true);
        s.setAllowFileAccess(true);
        Intent intent = this.getIntent();
        openUrl = intent.getStringExtra("OpenUrl");
        titleName = intent.getStringExtra("TitleName");
        if (!TextUtils.isEmpty(titleName)) {
            titleView.setText(titleName);
        }
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            @SuppressLint("NewApi")
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams fileChooserParams) {
                //上一个任务需要取消
                if (filePathCallback != null) {
                    // An earlier unanswered request is answered with null before being replaced,
                    // so the page is not left waiting on a callback that would otherwise be
                    // dropped.
                    filePathCallback.onReceiveValue(null);
                }

                filePathCallback = callback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0 &&
                        !"".equals(fileChooserParams.getAcceptTypes()[0])) {
                    intent.setType(fileChooserParams.getAcceptTypes()[0]);
                } else {
                    intent.setType("*/*");
                }
                // Returning true tells WebView the chooser is handled here; the answer arrives in
                // onActivityResult under the same 10000 code.
                MoorWebCenterActivity.this.startActivityForResult(Intent.createChooser(intent, "File Chooser"), 10000);
                return true;
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            // Created and shown as soon as this client is built, before the first load; each page
            // start shows it again and each page finish cancels it.
            Dialog progressDialog = ProgressDialog.show(MoorWebCenterActivity.this, null, "正在加载，请稍后...");

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressDialog.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressDialog.show();

                progressDialog.setCancelable(true);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link loads in this same view instead of going to another app, and openUrl
                // tracks the latest address.
                openUrl = url;
                view.loadUrl(url);
                return true;
            }
        });

        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.loadUrl(openUrl);
    }

    @Override
    public void initViewHandle() {
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 10000) {
            if (filePathCallback == null) {
                return;
            }

            // A cancelled picker, a non-OK result or a missing data Uri all end as a null answer.
            Uri result = intent != null && resultCode == RESULT_OK ? intent.getData() : null;
            if (result == null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
                return;
            }

            // The content Uri is resolved to a filesystem path; when none is found the request is
            // answered with null.
            String path = FileUtils.getPath(MoorWebCenterActivity.this, result);
            if (TextUtils.isEmpty(path)) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
                return;
            }

            Uri uri = Uri.fromFile(new File(path));
            // Lollipop and later take a Uri array, here of one element; older versions get the
            // single Uri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Uri[] uris = new Uri[]{uri};
                filePathCallback.onReceiveValue(uris);
            } else {
                filePathCallback.onReceiveValue(uri);
            }
            filePathCallback = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history while there is any; on the first page it finishes
        // the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_moor_webview;
    }
}
