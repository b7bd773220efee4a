/*
 * Hosts a card-purchase screen in a WebView and talks to its pages through a JavaScript bridge.
 * initView wires the toolbar, registers a broadcast receiver that reloads the page, and calls
 * initWebView, which loads a start URL chosen by the launching intent's "tag" extra and registers
 * one handler that dispatches on a numeric code in each page message. Messages can set the toolbar
 * title and right-hand menu, set a return URL that back presses honour, open payment, dialer or
 * detail screens, or ask for a date or the login ticket through a reply callback. Titles and menus
 * are remembered per page URL in payBeans and menuBeans, so going back in WebView history can
 * restore them. The two @InHttp methods pick which page to load from a network response, and
 * onDestroy clears the maps and unregisters the receiver.
 */
package com.caldelix.retail.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.caldelix.retail.R;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.common.Constant;
import com.caldelix.retail.entity.PayParamInfoBean;
import com.caldelix.retail.handler.Handler_Json;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.setting.ManageReceivingAddressActivity;
import com.caldelix.retail.setting.TransationDetailActivity;
import com.caldelix.retail.sweetdialog.DayPickerDialog;
import com.caldelix.retail.util.ComSharedPreferences;
import com.caldelix.retail.util.DateUtil;
import com.caldelix.retail.util.ToastUtil;
import com.caldelix.retail.util.annotation.InHttp;
import com.caldelix.retail.webview.WVJBWebView;
import com.caldelix.retail.webview.WVJBWebViewClient;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Extends CommonActivity, from which mActionBarToolbar, btn_right, img_right, getActionBarToolbar
 * and setTranslucentStatus are inherited.
 */
public class WebVCardBuyActivity extends CommonActivity {

    /**
     * 用于WebView交互的WebView
     */
    private WVJBWebView webView;
    /**
     * Set to this in initView and used for toasts, dialogs and intents, so the response handlers
     * and pickers rely on initView having run first.
     */
    private Context context;
    /**
     * Replaced on each showDatePicker call; it holds the current date that sets the picker's start
     * values and its upper bound.
     */
    private Calendar calendar;
    /**
     * Last date confirmed in the day picker, built as year-MM-dd with zero-padded month and day,
     * e.g. 2017-03-05.
     */
    private String selectedDate;
    /**
     * 标题
     */
    TextView titleView;
    /**
     * Maps the page URL current when a 1007 message arrived to that message's bean, so
     * goBackInHistory can restore that page's right-hand menu; cleared and set to null in
     * onDestroy.
     */
    private HashMap menuBeans;
    /**
     * Maps the page URL current when a 1004 message arrived to that message's bean, so
     * goBackInHistory can restore that page's title; cleared and set to null in onDestroy.
     */
    private HashMap payBeans;
    /**
     * Created and registered in initView behind a null check, so running initView again does not
     * register a second receiver; unregistered in onDestroy.
     */
    private WebMessageReceiver webMessageReceiver;
    /**
     * Code string of the latest bridge message; it is parsed to an int to pick the action, so
     * non-numeric text throws and ends in the handler's catch block.
     */
    private String code;
    /**
     * Filled by splitting the menu's comma-separated urls when the details icon is tapped;
     * positions 0 to 2 feed the three entries of the details dialog.
     */
    private String[] urls;
    /**
     * Set to true by bridge code 1012 and not reset in this class; it picks the right button's
     * background colour in updateRightMenu.
     */
    private boolean titleHighlight = false;
    /**
     * Set by bridge code 1013. "0" means step back in WebView history, another non-empty value is
     * loaded once and then cleared, and null or empty closes the activity; the toolbar arrow and
     * the back key both follow this rule.
     */
    private String returnUrl;
    /**
     * String form of the consCardOrders field from the 732 response; "true" selects ONECARDHOME.
     */
    private String cardList;
    /**
     * Sent back unchanged to the page when it sends code 1011.
     */
    private String pendingValue;
    /**
     * Set to true when a received page title contains "error" in any letter case; not reset in
     * this class.
     */
    boolean hasError;


    /**
     * Handles the response tagged 732. Status 1 means the request failed, so a toast is shown and
     * nothing loads. Otherwise the body is parsed to a map, and when the mymhotel-status header is
     * "OK" the consCardOrders value picks the page: "true" loads ONECARDHOME, any other text loads
     * ONECARDHOMEONE.
     */
    @InHttp(732)
    public void GetOrderResult(ResponseEntity entity) {
        Log.d("post", "网络请求的数据：" + entity.getContent());
        if (entity.getStatus() == 1) {
            ToastUtil.showToast(context, "网络请求失败，请检查网络");
            return;
        }
        Log.e("DATA", "entity====" + entity);

        HashMap data = (HashMap) Handler_Json.jsonToMap(entity.getContent());
        Log.e("DATA", "data========" + data.toString());


        Map headers = entity.getHeaders();
        if ("OK".equals(headers.get("mymhotel-status"))) {
            cardList = data.get("consCardOrders").toString();
            Log.e("DATA", "cardList========" + cardList);
            if ("true".equals(cardList)) {
                webView.loadUrl(Constant.ONECARDHOME);
            } else {
                webView.loadUrl(Constant.ONECARDHOMEONE);
            }

        } else {
            // A non-OK status with no mymhotel-message header ends silently; otherwise that header
            // text is shown as a toast.
            if (headers.get("mymhotel-message") == null) return;
            String msg = headers.get("mymhotel-message").toString();
            ToastUtil.showToast(context, msg);
        }
    }


    /**
     * Handles the response tagged 998 in the same way as GetOrderResult: on an "OK" status header,
     * an isVcard of "0" loads NOCARD and any other value loads VCARD.
     */
    @InHttp(998)
    public void GetVCardResult(ResponseEntity entity) {
        Log.d("post", "网络请求的数据：" + entity.getContent());
        if (entity.getStatus() == 1) {
            ToastUtil.showToast(context, "网络请求失败，请检查网络");
            return;
        }
        Log.e("web", "entity====" + entity);

        HashMap data = (HashMap) Handler_Json.jsonToMap(entity.getContent());
        Log.e("DATA", "data========" + data.toString());

        Map headers = entity.getHeaders();
        if ("OK".equals(headers.get("mymhotel-status"))) {
            String isVcard = data.get("isVcard").toString();
            if ("0".equals(isVcard)) {
                webView.loadUrl(Constant.NOCARD);
            } else {
                webView.loadUrl(Constant.VCARD);
            }


        } else {
            if (headers.get("mymhotel-message") == null) return;
            String msg = headers.get("mymhotel-message").toString();
            ToastUtil.showToast(context, msg);
        }
    }

    /**
     * 初始化
     */
    public void initView() {
        // The WebView is looked up here and again below with the same id, so both lookups give the
        // same view.
        webView = (WVJBWebView) findViewById(R.id.webView);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.pb_progress);

        if (webMessageReceiver == null) {
            webMessageReceiver = new WebMessageReceiver();
            // Broadcasts must carry this action, and onReceive also requires the "web" extra to
            // equal "web" before reloading.
            IntentFilter intentFilter = new IntentFilter("com.android.mgwaiter.WebMessageReceiver");
            registerReceiver(webMessageReceiver, intentFilter);
        }

        // Stores "taskIdholiday" as taskId in the "Location" preferences each time the view is set
        // up.
        ComSharedPreferences.putPreference("Location", "taskId", "taskIdholiday");

        titleView = (TextView) mActionBarToolbar.findViewById(R.id.toolbar_title);
        // The title stays blank until a page sends code 1004 with a titleName.
        titleView.setText("");
        webView = (WVJBWebView) findViewById(R.id.webView);

        context = this;
        ProgressBar progressWheel = (ProgressBar) findViewById(R.id.pb_progress);
        // The toolbar arrow follows the same returnUrl rule as the back key in onKeyDown.
        getActionBarToolbar().setNavigationOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick(View v) {
                if ("0".equals(returnUrl)) {
                    goBackInHistory();
                } else if (returnUrl != null && !"".equals(returnUrl)) {
                    webView.loadUrl(returnUrl);
                    returnUrl = null;
                } else {
                    finish();
                }
            }
        });

        // Both maps are created before initWebView so the bridge handler can store entries in them
        // from the first message.
        menuBeans = new HashMap();
        payBeans = new HashMap();
        initWebView();
    }


    @Override
    public void initViewHandle() {
        initView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void onDestroy() {
        // After super.onDestroy the maps are cleared and set to null, and the receiver is
        // unregistered once, guarded by the null check.
        super.onDestroy();
        payBeans.clear();
        payBeans = null;
        menuBeans.clear();
        menuBeans = null;
        if (webMessageReceiver != null) {
            unregisterReceiver(webMessageReceiver);
            webMessageReceiver = null;
        }
        Log.e("TAG", "destroy走了........");
    }

    class MyWebViewClient extends WVJBWebViewClient {

        /**
         * Passes null to the WVJBWebViewClient constructor.
         */
        protected MyWebViewClient() {
            super(null);
        }

    }

    /**
     * Reloads the current page when a matching broadcast arrives; a receiver registered with
     * registerReceiver runs onReceive on the main thread, so touching the WebView here is on the
     * UI thread.
     */
    public class WebMessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if ("web".equals(intent.getStringExtra("web"))) {
                    webView.reload();
                    Log.e("TAG", "zoule........");

                }
            }
        }
    }

    /**
     * Keys other than back go straight to the superclass. For back, a returnUrl of "0" steps back
     * in history and a non-empty one is loaded once and cleared, both returning true to consume
     * the key; otherwise the activity finishes and the key also goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if ("0".equals(returnUrl)) {
            goBackInHistory();
            return true;
        } else if (returnUrl != null && !"".equals(returnUrl)) {
            webView.loadUrl(returnUrl);
            returnUrl = null;
            return true;
        } else {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Looks at the entry before the current one in a copy of the history, navigates back, then
     * uses that entry's URL as the key into payBeans for the title and menuBeans for the right
     * menu. Example: after pages A then B, going back reads A's URL and restores the title and
     * menu stored while A was showing; with no stored menu the right button is hidden.
     */
    private void goBackInHistory() {
        WebBackForwardList webBackForwardList = webView
                .copyBackForwardList();
        // An empty history list does nothing, and a missing previous item closes the activity.
        if (webBackForwardList != null && webBackForwardList.getSize() != 0) {
            WebHistoryItem webHistoryItem = webBackForwardList
                    .getItemAtIndex(webBackForwardList.getCurrentIndex() - 1);
            if (webHistoryItem != null) {
                String url = webHistoryItem.getUrl();
                webView.goBack();
                PayParamInfoBean payParamInfoBean = (PayParamInfoBean) payBeans
                        .get(url);
                if (payParamInfoBean != null) {
                    updateTitle(payParamInfoBean);
                }

                PayParamInfoBean menuParamInfoBean = (PayParamInfoBean) menuBeans
                        .get(url);
                Log.e("webView", "webView.getTitle()" + url + " ==title=="
                        + webHistoryItem.getTitle());
                if (menuParamInfoBean != null) {
                    Log.e("webView", "webView.getTitle()" + url + " ==title=="
                            + menuParamInfoBean.toString());
                    updateRightMenu(menuParamInfoBean);
                } else {
                    btn_right.setVisibility(View.GONE);
                }
            } else {
                finish();
            }
        }
    }

    private void initWebView() {
        // The "tag" extra must be numeric text; a value of 11 loads VCARDBUY and other numbers
        // load nothing here, leaving the page to the later network responses.
        Intent intent = getIntent();
        if (intent != null) {
            String tag = intent.getStringExtra("tag");
            Log.e("TAG", "tag====" + tag);

            if (Integer.parseInt(tag) == 11) {

                webView.loadUrl(Constant.VCARDBUY);

            }
        }
        // JavaScript must be on for the bridge. The cache is cleared, the cache mode is set to
        // LOAD_NO_CACHE so each load fetches from the network, and DOM storage is enabled for the
        // pages' local storage.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.clearCache(true);
        webView.clearHistory();
        WebSettings webSettings = webView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            // Empty titles are ignored; any title containing "error" after lowercasing sets
            // hasError.
            @Override
            public void onReceivedTitle(WebView webview, String title) {
                if (TextUtils.isEmpty(title)) {
                    return;
                }
                if (title.toLowerCase().contains("error")) {
                    hasError = true;
                }
            }

        });

        // Every page message is parsed by Gson into a PayParamInfoBean, and its code picks the
        // action below. Any exception while parsing or handling, such as a non-numeric code, is
        // caught, and the page then gets the same reply as the default case.
        webView.registerHandler("Js2NativeProxInterface", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {

                // The ticket is read from the "User" preferences for every message and is logged
                // only as a placeholder so its value never reaches the log.
                String ticket = (String) ComSharedPreferences
                        .getPreference("User", "ticket", ComSharedPreferences.STRING);
                Log.e("ticket", "ticket=======" + (ticket != null ? "<hidden>" : null));
                Log.i("data.toString()", data.toString());
                try {
                    PayParamInfoBean payParamInfoBean = new Gson().fromJson(data.toString(),
                            PayParamInfoBean.class);
                    Log.i("payParamInfoBean==", payParamInfoBean.toString());
                    Log.i("data.toString()", data.toString());


                    Log.e("web", data.toString());
                    code = payParamInfoBean.getCode();

                    switch (Integer.parseInt(code)) {
                        // Code 1012 switches to the highlighted style: the toolbar background and
                        // the status bar take the v_title_bg colour, and later right-menu buttons
                        // use that colour too.
                        case 1012:

                            Log.e("web", "1013data=======" + data.toString());
                            titleHighlight = true;
                            WebVCardBuyActivity.this.getActionBarToolbar();
                            if (WebVCardBuyActivity.this.getActionBarToolbar() != null)
                                WebVCardBuyActivity.this.getActionBarToolbar().setBackgroundColor(WebVCardBuyActivity.this.getResources().getColor(R.color.v_title_bg));
                            WebVCardBuyActivity.this.setTranslucentStatus(R.color.v_title_bg);
                            break;
                        // Code 1013 sets returnUrl from the message data, which changes what the
                        // next back press or toolbar tap does.
                        case 1013:

                            returnUrl = payParamInfoBean.getData().getReturnUrl();
                            break;
                        // Code 1011 replies with pendingValue.
                        case 1011:

                            Log.e("web", "1011data=======" + data.toString());
                            callback.callback(pendingValue);
                            break;
                        // Codes 1010, 1009 and 1008 are logged and get no reply.
                        case 1010:

                            Log.e("web", "1010data=======" + data.toString());
                            break;
                        case 1009:

                            Log.e("web", "1009data=======" + data.toString());
                            break;
                        case 1008:

                            Log.e("web", "1008data=======" + data.toString());
                            break;
                        // Code 1007 stores the menu under the current page URL before showing it,
                        // so goBackInHistory can show it again for this page.
                        case 1007:

                            Log.e("web", "1007mybag======" + payParamInfoBean + "====web URl===" + webView.getUrl());

                            menuBeans.put(webView.getUrl(), payParamInfoBean);
                            updateRightMenu(payParamInfoBean);
                            break;
                        // Code 1006 opens the transaction detail screen with the message's
                        // cardCode as the "cardCode" extra.
                        case 1006:

                            Log.e("web", "1006data=======" + data.toString());
                            String cardCode = payParamInfoBean.getData().getCardCode();
                            Intent detailIntent = new Intent(WebVCardBuyActivity.this.context, TransationDetailActivity.class);
                            detailIntent.putExtra("cardCode", cardCode);
                            startActivity(detailIntent);
                            break;
                        // Code 1005 replies with the ticket when isTrustedPage accepts the current
                        // page URL, and with null otherwise.
                        case 1005:
                            Log.e("web", "ticket=======" + (ticket != null ? "<hidden>" : null));
                            callback.callback(isTrustedPage(webView.getUrl()) ? ticket : null);
                            break;
                        // Code 1004 stores the title under the current page URL and shows it.
                        case 1004:
                            payBeans.put(webView.getUrl(), payParamInfoBean);
                            updateTitle(payParamInfoBean);
                            break;
                        // Code 1003 chooses a picker by dateFormat: "yyyymmdd" opens the day
                        // picker, "yyyymm" the year-and-month picker, and "yyyy" the year-only
                        // picker. Any other format opens nothing and sends no reply.
                        case 1003:

                            Log.e("web", "data=======" + data.toString());
                            String dateFormat = payParamInfoBean.getData().getDateFormat();
                            if ("yyyymmdd".equals(dateFormat)) {
                                showDatePicker(callback);
                            } else if ("yyyymm".equals(dateFormat)) {
                                showYearMonthPicker(callback, 2);
                            } else if ("yyyy".equals(dateFormat)) {
                                showYearMonthPicker(callback, 1);
                            }
                            break;
                        // Code 1002 opens the dialer and code 1001 opens the payment screen;
                        // neither sends a reply.
                        case 1002:

                            Log.e("web", data.toString());
                            callPhone(payParamInfoBean);
                            break;
                        case 1001:

                            Log.e("web", data.toString());
                            openPayment(payParamInfoBean);
                            break;
                        // Unknown codes get the same reply as 1005: the ticket when isTrustedPage
                        // accepts the current URL, else null.
                        default:
                            callback.callback(isTrustedPage(webView.getUrl()) ? ticket : null);
                            break;

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.callback(isTrustedPage(webView.getUrl()) ? ticket : null);
                }
            }
        });
    }

    /**
     * 显示右边菜单
     *
     * @param payParamInfoBean
     */
    public void updateRightMenu(PayParamInfoBean payParamInfoBean) {

        // An isShowMenu of "0" hides the button and any other value shows it, though menu type 3
        // then hides it again in favour of the icon.
        if ("0".equals(payParamInfoBean.getData().getIsShowMenu())) {
            btn_right.setVisibility(View.GONE);
        } else {
            btn_right.setVisibility(View.VISIBLE);
        }
        String menuType = payParamInfoBean.getData().getMenuType();
        final String menuUrls = payParamInfoBean.getData().getUrls();

        // menuType must be numeric text. Type 0 blanks the button and removes its listener, 1
        // labels it for buying and loads WEBURL plus urls, 2 opens address management, 3 shows the
        // details icon, and 4 labels it for details and loads WEBURL plus urls; other numbers
        // leave the button as it was.
        switch (Integer.parseInt(menuType)) {
            case 0:
                img_right.setVisibility(View.GONE);
                btn_right.setText("");
                btn_right.setOnClickListener(null);
                // The background follows titleHighlight: v_title_bg after a 1012 message,
                // title_bg_80 otherwise.
                if (titleHighlight) {
                    btn_right.setBackgroundColor(getResources().getColor(R.color.v_title_bg));
                } else {
                    btn_right.setBackgroundColor(getResources().getColor(R.color.title_bg_80));
                }
                break;
            case 1:
                img_right.setVisibility(View.GONE);
                btn_right.setText("购买");
                if (titleHighlight) {
                    btn_right.setBackgroundColor(getResources().getColor(R.color.v_title_bg));
                } else {
                    btn_right.setBackgroundColor(getResources().getColor(R.color.title_bg_80));
                }
                btn_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        webView.loadUrl(Constant.WEBURL + menuUrls);
                    }
                });
                break;

            case 2:
                img_right.setVisibility(View.GONE);
                btn_right.setText("管理");
                if (titleHighlight) {
                    btn_right.setBackgroundColor(getResources().getColor(R.color.v_title_bg));
                } else {
                    btn_right.setBackgroundColor(getResources().getColor(R.color.title_bg_80));
                }
                btn_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(context, ManageReceivingAddressActivity.class));
                    }
                });
                break;
            case 3:

                img_right.setVisibility(View.VISIBLE);
                btn_right.setVisibility(View.GONE);
                img_right.setBackgroundResource(R.mipmap.details);
                img_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The urls string is split only when the icon is tapped, e.g. "a,b,c"
                        // gives urls[0]="a", urls[1]="b" and urls[2]="c" for the three dialog
                        // entries.
                        urls = menuUrls.split(",");
                        showDetailsDialog();
                    }
                });


                break;
            case 4:
                img_right.setVisibility(View.GONE);
                btn_right.setText("明细");
                if (titleHighlight) {
                    btn_right.setBackgroundColor(getResources().getColor(R.color.v_title_bg));
                } else {
                    btn_right.setBackgroundColor(getResources().getColor(R.color.title_bg_80));
                }
                btn_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        webView.loadUrl(Constant.WEBURL + menuUrls);
                    }
                });
                break;

        }

    }

    /**
     * Each of the three dialog entries closes the dialog and loads WEBURL plus urls at its
     * position 0, 1 or 2. Each checks the array length first, so with "a,b" the third entry only
     * closes the dialog.
     */
    public void showDetailsDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_holidaycard, null);
        dialog.setView(view, 0, 0, 0, 0);
        final TextView cardDetails, dealDetails, peopleCardDetails;

        cardDetails = (TextView) view.findViewById(R.id.card_details);
        peopleCardDetails = (TextView) view.findViewById(R.id.people_card_details);
        dealDetails = (TextView) view.findViewById(R.id.deal_details);

        cardDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                if (urls != null && urls.length > 0) {
                    webView.loadUrl(Constant.WEBURL + urls[0]);
                    Log.e("web", "Constant.WEBURL+arr[0]=====" + Constant.WEBURL + urls[0]);
                }
            }
        });

        peopleCardDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                if (urls != null && urls.length > 1) {
                    webView.loadUrl(Constant.WEBURL + urls[1]);
                }
            }
        });
        dealDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                if (urls != null && urls.length > 2) {
                    webView.loadUrl(Constant.WEBURL + urls[2]);
                }
            }
        });

        // The touch listeners swap each entry's background on press and release and return false,
        // so the click listeners above still receive the tap.
        dealDetails.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        dealDetails.setBackgroundResource(R.drawable.holiday_drawable_true);

                        break;
                    case MotionEvent.ACTION_UP:

                        dealDetails.setBackgroundResource(R.drawable.holiday_drwaable_false);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        cardDetails.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        cardDetails.setBackgroundResource(R.drawable.holiday_drawable_true);
                        break;
                    case MotionEvent.ACTION_UP:
                        cardDetails.setBackgroundResource(R.drawable.holiday_drwaable_false);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        peopleCardDetails.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        peopleCardDetails.setBackgroundResource(R.drawable.holiday_drawable_true);
                        break;
                    case MotionEvent.ACTION_UP:
                        peopleCardDetails.setBackgroundResource(R.drawable.holiday_drwaable_false);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        dialog.show();
    }

    /**
     * 更新Title
     *
     * @param payParamInfoBean
     */
    public void updateTitle(PayParamInfoBean payParamInfoBean) {

        // The title view is looked up again from the toolbar before titleName is set.
        String titleName = payParamInfoBean.getData().getTitleName();
        titleView = (TextView) mActionBarToolbar.findViewById(R.id.toolbar_title);
        titleView.setText(titleName);

    }

    /**
     * 支付
     *
     * @param payParamInfoBean
     */
    public void openPayment(PayParamInfoBean payParamInfoBean) {
        // The whole bean goes to PaymentActivity as a Serializable extra under the key
        // "PayParamInfoBean".
        Intent intent = new Intent(context, PaymentActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("PayParamInfoBean", payParamInfoBean);
        intent.putExtras(mBundle);
        startActivity(intent);
        Log.e("web", "走哦。。。。。。");
    }

    /**
     * 拨打电话
     *
     * @param payParamInfoBean
     */
    public void callPhone(PayParamInfoBean payParamInfoBean) {

        String phoneNo = payParamInfoBean.getData().getPhoneNo();
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call
        // itself.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                + phoneNo));
        startActivity(intent);
    }

    /**
     * Shows a day picker limited to dates from 2016-01-01 up to today. The reply to the page is
     * built in the positive-button handler from the picker's own fields.
     */
    public void showDatePicker(final WVJBWebView.WVJBResponseCallback callback) {
        calendar = Calendar.getInstance();
        DatePickerDialog dialog = new DayPickerDialog(context, DayPickerDialog.THEME_HOLO_LIGHT,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month,
                                          int dayOfMonth) {
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month);
                        DateUtil.formatCalendar(calendar, "yyyy-MM-dd");

                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        final DatePicker datePicker = dialog.getDatePicker();

        // This text is not zero-padded, e.g. "2017-3-5", and the yyyy-MM-dd parser below still
        // reads it because the fields are separated by dashes.
        String nowTime = calendar.get(Calendar.YEAR) + "-"
                + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // The minimum is fixed at 2016-01-01 and the maximum is today at midnight; a parse
            // failure only logs and leaves the picker without limits.
            datePicker.setMinDate(simpleDateFormat.parse("2016-01-01").getTime());
            datePicker.setMaxDate(simpleDateFormat.parse(nowTime).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The positive button is replaced so that confirming sends the date to the page through
        // the bridge callback.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                String monthPart, dayPart;
                // DatePicker months start at 0, so 1 is added before padding: month index 2 and
                // day 5 in 2017 give "-03", "-05" and "2017-03-05".
                monthPart = (datePicker.getMonth() + 1) >= 10 ? ("-" + (datePicker.getMonth() + 1)) : ("-0" + (datePicker.getMonth() + 1));
                dayPart = datePicker.getDayOfMonth() >= 10 ? ("-" + datePicker.getDayOfMonth()) : ("-0" + datePicker.getDayOfMonth());
                selectedDate = datePicker.getYear() + monthPart + dayPart;
                Log.e("web","nowTime======="+selectedDate);
                callback.callback(selectedDate);
            }
        });

        dialog.show();
    }

    /**
     * 年份选择器
     */
    private void showYearMonthPicker(final WVJBWebView.WVJBResponseCallback callback, int type) {

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_picker, null);
        // The final true makes the popup focusable, so it receives the taps on its pickers and
        // confirm button.
        final PopupWindow popup = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);


        popup.setContentView(view);

        final NumberPicker yearPicker = (NumberPicker) view.findViewById(R.id.year_picker);
        NumberPicker monthPicker;
        // 最小年份为2016
        yearPicker.setMinValue(2016);
        // 最大年份为当前年
        yearPicker.setMaxValue(Calendar.getInstance().get(Calendar.YEAR));
        // 设定初始年为当前年
        yearPicker.setValue(Calendar.getInstance().get(Calendar.YEAR));
        monthPicker = (NumberPicker) view.findViewById(R.id.month_picker);
        final TextView nameMonth = (TextView) view.findViewById(R.id.name_month);

        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (newVal == 1) {
                    yearPicker.getValue();
                }
            }
        });
        // 设置初始月为当前月
        monthPicker.setValue(Calendar.getInstance().get(Calendar.MONTH) + 1);
        // Blocking descendant focus keeps the pickers' text fields from taking focus, so tapping a
        // number does not open the keyboard.
        yearPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        monthPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        // 确认时间
        TextView confirmView = (TextView) view.findViewById(R.id.tv_confirm);

        // Only types 1 and 2 give the confirm text a listener.
        switch (type) {
            case 1:
                monthPicker.setVisibility(View.GONE);
                nameMonth.setVisibility(View.GONE);
                confirmView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int year = yearPicker.getValue();
                        // 当前月
                        int month = monthPicker.getValue();
                        String monthText;
                        if (month < 10) {
                            monthText = "0" + month;
                        } else {
                            monthText = "" + month;
                        }
                        popup.dismiss();
                        // In year-only mode the reply holds just the year number as text.
                        callback.callback(year+"");
                    }
                });


                break;
            case 2:
                monthPicker.setVisibility(View.VISIBLE);
                nameMonth.setVisibility(View.VISIBLE);
                confirmView.setOnClickListener(new View.OnClickListener() {

                    String monthText;
                    @Override
                    public void onClick(View v) {
                        int year = yearPicker.getValue();
                        // 当前月
                        int month = monthPicker.getValue();

                        // Months below 10 get a leading zero, e.g. 3 becomes "03", so the reply is
                        // always year, dash, two digits.
                        if (month < 10) {
                            monthText = "0" + month;
                        } else {
                            monthText = "" + month;
                        }
                        popup.dismiss();
                        callback.callback(year+"-"+monthText);
                    }
                });

                break;
        }

        // The popup is shown centred over the window that holds the inflated view.
        popup.showAtLocation(view, Gravity.CENTER, 0, 0);
    }


}
