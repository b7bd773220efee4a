/*
 * Hosts a bridged WebView that shows card pages and answers calls from page scripts with native
 * actions. The launch intent picks the first page. Calls to the "Js2NativeProxInterface" handler
 * carry a numeric code that selects an action: open payment, dial a number, pick a date, set the
 * title or the right menu, send the login ticket, open transaction detail, or set a return URL.
 * Titles and menus are stored per page URL so that stepping back through history can restore the
 * toolbar. The toolbar arrow and the back key share one rule based on returnUrl. Two broadcast
 * receivers, one that reloads the page and one that closes the screen, are registered in initView
 * and released in onDestroy.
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

public class WebOneCardChaActivity extends CommonActivity {
    /**
     * Maps a page URL to the bean that code 1007 sent while that URL was showing;
     * restoreHistoryState reads it to rebuild the right menu after goBack.
     */
    private HashMap menuBeans;
    /**
     * Maps a page URL to the bean that code 1004 sent, so restoreHistoryState can put that page's
     * title back.
     */
    private HashMap titleBeans;
    /**
     * Set to true by code 1012 and never reset here; it decides which background colour
     * setupRightMenu gives the right button afterwards.
     */
    private boolean isHighlighted = false;
    /**
     * Filled by splitting the comma list in the menu's urls value when the type-3 image is tapped;
     * the dialog reads only indexes 0 to 2, each behind a length check.
     */
    private String[] urls;
    /**
     * Last "yyyy-MM-dd" string built by the date picker's confirm button and sent back to the
     * page.
     */
    private String selectedDate;
    /**
     * Raw action code from the last bridge call; it is parsed with Integer.parseInt, so a value
     * that is not a number ends in the catch block.
     */
    private String code;
    private WVJBWebView webView;
    private String cardOrders;
    /**
     * Raw "tag" extra; setupWebView loads a card page only when it parses to 7.
     */
    private String tag;
    /**
     * Handed unchanged to the page's callback for code 1011.
     */
    private String pendingValue;
    private Context context;
    private Calendar calendar;
    private WebMessageReceiver webMessageReceiver;
    public UIReceiver uiReceiver;
    /**
     * Set once a received page title contains "error" in any letter case; nothing in this class
     * clears it.
     */
    boolean hasLoadError;
    TextView titleView;
    /**
     * Back-navigation target from code 1013: "0" means step back in WebView history, any other
     * non-empty value is loaded once and then cleared, and null or empty closes the activity.
     */
    private String returnUrl;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }

    /**
     * The null check keeps the receiver from being registered twice. unRegisterUIReceiver clears
     * the field, so a later call can register again.
     */
    private void registerUIReceiver() {
        if (uiReceiver == null) {
            Log.e("TAG", "registerUIReceiver2-----");
            uiReceiver = new UIReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.caldelix.FINBROADCAST");
            registerReceiver(uiReceiver, intentFilter);
        }
    }

    private void unRegisterUIReceiver() {
        // Clearing the field after unregistering makes a second call do nothing, since
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered.
        if (uiReceiver != null) {
            unregisterReceiver(uiReceiver);
            uiReceiver = null;
        }
    }

    /**
     * 自定义广播接收器
     */
    public class UIReceiver extends BroadcastReceiver {

        /**
         * msgType defaults to 0 when the extra is missing, so only a broadcast that carries 100
         * explicitly closes the screen.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            int msgType = intent.getIntExtra("msgType", 0);
            if (100 == msgType) {
                finish();
            }
        }
    }

    //    根据网络请求结束，判断是否办卡
    @InHttp(732)
    public void GetOrderResult(ResponseEntity entity) {
        // Handles the order query response. Status 1 counts as a network failure. When the status
        // header is "OK", the consCardOrders field chooses between the two card home pages.
        // Otherwise the server's message header is shown as a toast if present.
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
            // toString makes the check below work whether the JSON parser returned a Boolean or
            // the string "true"; any other value, such as "false", loads ONECARDHOMEONE.
            cardOrders = data.get("consCardOrders").toString();
            Log.e("DATA", "cardList========" + cardOrders);
            if ("true".equals(cardOrders)) {
                webView.loadUrl(Constant.ONECARDHOME);
            } else {
                webView.loadUrl(Constant.ONECARDHOMEONE);
            }
        } else {
            if (headers.get("mymhotel-message") != null) {
                String msg = headers.get("mymhotel-message").toString();
                ToastUtil.showToast(context, msg);
            }
        }
    }

    //    根据网络请求结束，判断是否有虚拟卡
    @InHttp(998)
    public void GetVCardResult(ResponseEntity entity) {
        // Same flow as GetOrderResult, except that isVcard equal to "0" loads NOCARD and any other
        // value loads VCARD.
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
            if (headers.get("mymhotel-message") != null) {
                String msg = headers.get("mymhotel-message").toString();
                ToastUtil.showToast(context, msg);
            }
        }
    }

    @Override
    public void initViewHandle() {
        // The base activity calls this hook, and all setup happens in initView.
        initView();
    }

    public void initView() {

        webView = (WVJBWebView) findViewById(R.id.webView);
        final ProgressBar bar = (ProgressBar) findViewById(R.id.pb_progress);

        // Registered only once. A broadcast on this action whose "web" extra equals "web" reloads
        // the current page.
        if (webMessageReceiver == null) {
            webMessageReceiver = new WebMessageReceiver();
            IntentFilter intentFilter = new IntentFilter("com.android.mgwaiter.WebMessageReceiver");
            registerReceiver(webMessageReceiver, intentFilter);
        }

        registerUIReceiver();
        ComSharedPreferences.putPreference("Location", "taskId", "taskIdholiday");
        // 获得标题，按钮控件
        titleView = (TextView) mActionBarToolbar.findViewById(R.id.toolbar_title);
        // The title stays blank until a page sends code 1004.
        titleView.setText("");
        webView = (WVJBWebView) findViewById(R.id.webView);
        // context must be set before setupWebView, because the bridge handler, the dialogs and the
        // toasts all use it.
        context = this;

        final ProgressBar barBar = (ProgressBar) findViewById(R.id.pb_progress);
        getActionBarToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same rule as onKeyDown. With "0", the previous history entry is shown. With a
                // URL, that URL is loaded and returnUrl becomes null, so the next tap closes the
                // screen unless a page sends code 1013 again.
                if ("0".equals(returnUrl)) {
                    restoreHistoryState();
                } else {
                    if (returnUrl != null && !"".equals(returnUrl)) {
                        webView.loadUrl(returnUrl);
                        returnUrl = null;
                    } else {
                        finish();
                    }
                }
            }
        });

        // Both maps are created before setupWebView registers the bridge handler that writes into
        // them.
        menuBeans = new HashMap();
        titleBeans = new HashMap();
        setupWebView();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The maps are set to null here, so nothing may call restoreHistoryState or the handler's
        // 1004 and 1007 paths after destruction.
        titleBeans.clear();
        titleBeans = null;
        menuBeans.clear();
        menuBeans = null;
        if (webMessageReceiver != null) {
            unregisterReceiver(webMessageReceiver);
            webMessageReceiver = null;
        }
        unRegisterUIReceiver();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys other than back go to the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if ("0".equals(returnUrl)) {
            restoreHistoryState();
            return true;
        } else {
            // Returning true consumes the key, so the activity stays open after loading the return
            // URL.
            if (returnUrl != null && !"".equals(returnUrl)) {
                webView.loadUrl(returnUrl);
                returnUrl = null;
                return true;
            } else {
                // finish is called and the key still goes on to super, which for back would also
                // finish.
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void restoreHistoryState() {
        // Works from a copy of the back/forward list. The entry just before the current one gives
        // the URL used to look up the stored title and menu. With no such entry, getItemAtIndex
        // returns null and the screen closes.
        final WebBackForwardList forwardList = webView.copyBackForwardList();
        if (forwardList == null || forwardList.getSize() == 0) {
            return;
        }
        int index = forwardList.getCurrentIndex();
        WebHistoryItem historyItem = forwardList.getItemAtIndex(index - 1);

        if (historyItem != null) {
            // The URL is read before goBack so the lookups use the page being returned to,
            // matching the keys written under webView.getUrl() by codes 1004 and 1007.
            String url = historyItem.getUrl();
            webView.goBack();
            PayParamInfoBean payParamInfoBeanTitle = (PayParamInfoBean) titleBeans.get(url);
            if (payParamInfoBeanTitle != null) {
                updateTitle(payParamInfoBeanTitle);
            }
            PayParamInfoBean payParamInfoBean = (PayParamInfoBean) menuBeans.get(url);
            Log.e("webView", "webView.getTitle()" + url + " ==title==" + historyItem.getTitle());
            // A page that never sent code 1007 gets no right button.
            if (payParamInfoBean != null) {
                Log.e("webView", "webView.getTitle()" + url + " ==title==" + payParamInfoBean.toString());
                setupRightMenu(payParamInfoBean);
            } else {
                btn_right.setVisibility(View.GONE);

            }
        } else {
            finish();
        }
    }

    class MyWebViewClient extends WVJBWebViewClient {

        protected MyWebViewClient() {
            super(null);
        }
    }

    // 给webView提供支持
    private void setupWebView() {
        // Only tag 7 picks a starting page. cdType "0" to "3" each choose a base URL, and cardcode
        // is appended as the cdNo query parameter. Other cdType values load nothing. The tag extra
        // must be a numeric string, because Integer.parseInt throws on null or on text.
        Intent intent = getIntent();
        if (intent != null) {
            tag = intent.getStringExtra("tag");
            String cardcode = intent.getStringExtra("cardcode");
            String cdType = intent.getStringExtra("cdType");
            Log.e("TAG", "tag====" + tag + "---cdType--" + cdType);
            if (Integer.parseInt(tag) == 7) {
                if (cdType != null && "0".equals(cdType)) {
                    webView.loadUrl(Constant.CARDCHAKAGE0 + "?cdNo=" + cardcode);
                }
                if (cdType != null && "1".equals(cdType)) {
                    webView.loadUrl(Constant.CARDCHAKAGE1 + "?cdNo=" + cardcode);
                }
                if (cdType != null && "2".equals(cdType)) {
                    webView.loadUrl(Constant.CARDCHAKAGE2 + "?cdNo=" + cardcode);
                }
                if (cdType != null && "3".equals(cdType)) {
                    webView.loadUrl(Constant.CARDCHAKAGEOWNER + "?cdNo=" + cardcode);
                }
            }
        }
        webView.getSettings().setJavaScriptEnabled(true); // 如果要支持Javascript则加上这一语句
        // Clearing cache and history, together with LOAD_NO_CACHE below, makes pages come from the
        // network each time. DOM storage is enabled for page scripts that use localStorage.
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

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Pages have no error callback here, so an error is inferred from the title text;
                // for example, a title "404 Error" sets the flag.
                if (!TextUtils.isEmpty(title) && title.toLowerCase().contains("error")) {
                    hasLoadError = true;
                }
            }
        });

        // Each bridge message is turned into a PayParamInfoBean with Gson from data.toString(),
        // and its code picks the action. Malformed JSON, a missing data object or a code that is
        // not a number throws, and the catch block then answers like code 1005.
        webView.registerHandler("Js2NativeProxInterface", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                // The ticket is read from preferences on every call, so a re-login is seen without
                // reloading the page.
                String ticket = (String) ComSharedPreferences.getPreference("User", "ticket", ComSharedPreferences.STRING);
                Log.e("ticket", "ticket=======" + ticket);
                Log.i("data.toString()", data.toString());

                try {
                    Gson gson = new Gson();
                    PayParamInfoBean payParamInfoBean = gson.fromJson(data.toString(), PayParamInfoBean.class);
                    Log.i("payParamInfoBean==", payParamInfoBean.toString());
                    Log.i("data.toString()", data.toString());
                    Log.e("web", data.toString());
                    code = payParamInfoBean.getCode();
                    int actionCode = Integer.parseInt(code);
                    switch (actionCode) {
                        case 1001:
                            Log.e("web", data.toString());
                            openPayment(payParamInfoBean);
                            break;
                        case 1002:
                            Log.e("web", data.toString());
                            callPhone(payParamInfoBean);
                            break;
                        case 1003:
                            Log.e("web", "data=======" + data.toString());
                            String dateFormat = payParamInfoBean.getData().getDateFormat();
                            // The format names must match exactly in lower case. "yyyymmdd" opens
                            // the day picker, "yyyymm" the year-month popup, and "yyyy" the
                            // year-only popup. Any other value never calls back.
                            if ("yyyymmdd".equals(dateFormat)) {
                                showDatePicker(callback);
                            } else if ("yyyymm".equals(dateFormat)) {
                                showYearMonthPicker(callback, 2);
                            } else if ("yyyy".equals(dateFormat)) {
                                showYearMonthPicker(callback, 1);
                            }
                            break;
                        case 1004:
                            // Stored under the URL showing at this moment, so a later back step to
                            // this URL can restore the title.
                            titleBeans.put(webView.getUrl(), payParamInfoBean);

                            updateTitle(payParamInfoBean);

                            break;
                        case 1005:
                            Log.e("web", "ticket=======" + ticket);
                            // The ticket goes back only when isTrustedPage accepts the current
                            // URL; otherwise the page receives null.
                            callback.callback(isTrustedPage(webView.getUrl()) ? ticket : null);
                            break;
                        case 1006:
                            Log.e("web", "1006data=======" + data.toString());
                            String cardCode = payParamInfoBean.getData().getCardCode();
                            Intent intent = new Intent(context, TransationDetailActivity.class);
                            intent.putExtra("cardCode", cardCode);
                            startActivity(intent);
                            break;
                        case 1007:
                            Log.e("web", "1007mybag======" + payParamInfoBean + "====web URl==="
                                    + webView.getUrl());
                            // Stored per URL so that restoreHistoryState can rebuild this page's
                            // right menu after goBack.
                            menuBeans.put(webView.getUrl(), payParamInfoBean);
                            setupRightMenu(payParamInfoBean);
                            break;
                        case 1008:
                            Log.e("web", "1008data=======" + data.toString());
                            break;
                        case 1009:
                            Log.e("web", "1009data=======" + data.toString());
                            break;
                        case 1010:
                            Log.e("web", "1010data=======" + data.toString());
                            break;
                        case 1011:
                            Log.e("web", "1011data=======" + data.toString());
                            callback.callback(pendingValue);
                            break;
                        case 1012:
                            Log.e("web", "1013data=======" + data.toString());
                            // The flag is set before the colours change, so any later
                            // setupRightMenu call also uses the highlight colour. The toolbar and
                            // the status bar both change to v_title_bg.
                            isHighlighted = true;
                            getActionBarToolbar();
                            if (getActionBarToolbar() != null) {
                                getActionBarToolbar().setBackgroundColor(getResources().getColor(R.color.v_title_bg));
                            }

                            setTranslucentStatus(R.color.v_title_bg);
                            break;
                        case 1013:
                            // Sets the target that the back key and the toolbar arrow use next;
                            // see returnUrl.
                            returnUrl = payParamInfoBean.getData().getReturnUrl();
                            break;
                        default:
                            // Codes not listed get the same ticket-or-null answer as 1005.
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

    public void setupRightMenu(PayParamInfoBean payParamInfoBean) {
        // isShowMenu "0" hides the text button, and any other value shows it. menuType then sets
        // the label and action: 0 gives a blank button with no click action, 1 and 4 load WEBURL
        // plus urls, 2 opens the address screen, and 3 swaps to the image button that opens the
        // three-entry dialog. Other types keep only the visibility set here.
        if ("0".equals(payParamInfoBean.getData().getIsShowMenu())) {
            btn_right.setVisibility(View.GONE);

        } else {
            btn_right.setVisibility(View.VISIBLE);
        }
        String menuType = payParamInfoBean.getData().getMenuType();
        final String urlsParam = payParamInfoBean.getData().getUrls();
        // menuType must be numeric. From the bridge, a bad value ends in the catch block. From
        // restoreHistoryState it comes from a bean already parsed once.
        int type = Integer.parseInt(menuType);
        switch (type) {
            case 0:
                img_right.setVisibility(View.GONE);
                btn_right.setText("");
                // Clearing the listener stops a tap from running the action of a menu set earlier
                // on another page.
                btn_right.setOnClickListener(null);
                // Highlighted pages give the button the same colour as the toolbar set by code
                // 1012; otherwise title_bg_80 is used.
                if (isHighlighted) {
                    btn_right.setBackgroundColor(getResources().getColor(R.color.v_title_bg));
                } else {
                    btn_right.setBackgroundColor(getResources().getColor(R.color.title_bg_80));

                }

                break;
            case 1://购买
                img_right.setVisibility(View.GONE);
                btn_right.setText("购买");
                if (isHighlighted) {
                    btn_right.setBackgroundColor(getResources().getColor(R.color.v_title_bg));
                } else {
                    btn_right.setBackgroundColor(getResources().getColor(R.color.title_bg_80));

                }
                btn_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // urlsParam is final and captured by this listener, so the tap loads the
                        // path from the bean at the time the menu was set, even if another bean
                        // arrives later.
                        webView.loadUrl(Constant.WEBURL + urlsParam);
                    }
                });
                break;
            case 2://管理
                img_right.setVisibility(View.GONE);
                btn_right.setText("管理");
                if (isHighlighted) {
                    btn_right.setBackgroundColor(getResources().getColor(R.color.v_title_bg));
                } else {
                    btn_right.setBackgroundColor(getResources().getColor(R.color.title_bg_80));

                }
                btn_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(context, ManageReceivingAddressActivity.class));
                    }
                });
                break;
            case 3://查看按钮 弹出层
                img_right.setVisibility(View.VISIBLE);
                // Type 3 hides the text button even when isShowMenu asked to show it; only the
                // image button is used.
                btn_right.setVisibility(View.GONE);
                img_right.setBackgroundResource(R.mipmap.details);
                img_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        //弹出层
                        urls = urlsParam.split(",");
                        showHolidayCardDialog();
                    }
                });
                break;
            case 4://明细
                img_right.setVisibility(View.GONE);
                btn_right.setText("明细");
                if (isHighlighted) {
                    btn_right.setBackgroundColor(getResources().getColor(R.color.v_title_bg));
                } else {
                    btn_right.setBackgroundColor(getResources().getColor(R.color.title_bg_80));

                }
                btn_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        webView.loadUrl(Constant.WEBURL + urlsParam);
                    }
                });
                break;
            default:
        }
    }

    public void showHolidayCardDialog() {
        // The inset-free view fills the dialog. Each row closes the dialog first and then loads
        // WEBURL plus its matching urls entry, if that entry exists.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_holidaycard, null);
        dialog.setView(view, 0, 0, 0, 0);
        final TextView cardDetails = (TextView) view.findViewById(R.id.card_details);
        final TextView peopleCardDetails = (TextView) view.findViewById(R.id.people_card_details);
        final TextView dealDetails = (TextView) view.findViewById(R.id.deal_details);
        cardDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                if (urls != null && urls.length > 0) {
                    webView.loadUrl(Constant.WEBURL + urls[0]);
                    Log.e("web", "Constant.WEBURL+arr[0]=====" + Constant.WEBURL + urls[0]);
                }
            }
        });
        peopleCardDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                if (urls != null && urls.length > 1)
                    webView.loadUrl(Constant.WEBURL + urls[1]);

            }
        });
        dealDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                if (urls != null && urls.length > 2)
                    webView.loadUrl(Constant.WEBURL + urls[2]);

            }
        });
        // These touch listeners only swap the row background between the pressed drawable on
        // ACTION_DOWN and the normal one on ACTION_UP.
        dealDetails.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //  点击
                        dealDetails.setBackgroundResource(R.drawable.holiday_drawable_true);
                        break;
                    case MotionEvent.ACTION_UP:
                        //回复原来样式
                        dealDetails.setBackgroundResource(R.drawable.holiday_drwaable_false);
                        break;
                    default:
                }

                // Returning false lets the event go on to the click listener, so the row still
                // opens its page.
                return false;
            }
        });
        cardDetails.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //  点击
                        cardDetails.setBackgroundResource(R.drawable.holiday_drawable_true);
                        break;
                    case MotionEvent.ACTION_UP:
                        //回复原来样式
                        cardDetails.setBackgroundResource(R.drawable.holiday_drwaable_false);
                        break;
                    default:
                }

                return false;
            }
        });
        peopleCardDetails.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //  点击
                        peopleCardDetails.setBackgroundResource(R.drawable.holiday_drawable_true);
                        break;
                    case MotionEvent.ACTION_UP:
                        //回复原来样式
                        peopleCardDetails.setBackgroundResource(R.drawable.holiday_drwaable_false);
                        break;
                    default:
                }

                return false;
            }
        });
        dialog.show();


    }

    public void updateTitle(PayParamInfoBean payParamInfoBean) {
        String titleName = payParamInfoBean.getData().getTitleName();
        // The title view is looked up again on each call rather than relying on the field set in
        // initView.
        titleView = (TextView) mActionBarToolbar.findViewById(R.id.toolbar_title);
        titleView.setText(titleName);
    }


    public void openPayment(PayParamInfoBean payParamInfoBean) {
        Intent intent = new Intent(context, PaymentActivity.class);
        Bundle bundle = new Bundle();
        // The whole bean goes to PaymentActivity as a Serializable extra under the key
        // "PayParamInfoBean".
        bundle.putSerializable("PayParamInfoBean", payParamInfoBean);
        intent.putExtras(bundle);
        startActivity(intent);
        Log.e("web", "走哦。。。。。。");

    }

    public void callPhone(PayParamInfoBean payParamInfoBean) {
        String phoneNo = payParamInfoBean.getData().getPhoneNo();
        // ACTION_DIAL opens the dialer with the number filled in; the user still has to place the
        // call.
        Intent phoneIntent = new Intent(
                "android.intent.action.DIAL", Uri.parse("tel:"
                + phoneNo));
        startActivity(phoneIntent);
    }

    public class WebMessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only an intent whose "web" extra equals "web" reloads the page; other broadcasts on
            // the same action are ignored.
            if (intent != null) {
                if ("web".equals(intent.getStringExtra("web"))) {
                    webView.reload();
                    Log.e("TAG", "zoule........");
                }
            }
        }
    }

    public void showDatePicker(final WVJBWebView.WVJBResponseCallback callback) {
        // Allows dates from the first day of 2016 up to today. The picker's values are read only
        // when the positive button is pressed, and the page gets the date as yyyy-MM-dd.
        calendar = Calendar.getInstance();
        DayPickerDialog dateDialog = new DayPickerDialog(context,
                DatePickerDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {

                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);

                DateUtil.formatCalendar(calendar, "yyyy-MM-dd");
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));

        final DatePicker datePicker = dateDialog.getDatePicker();
        // The unpadded max string, for example month 3 and day 5 written as "-3-5", still parses
        // with the "yyyy-MM-dd" pattern, because SimpleDateFormat accepts fewer digits for numeric
        // fields when parsing.
        String maxDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) +
                "-" + calendar.get(Calendar.DAY_OF_MONTH);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        try {
            long minTime = simpleDateFormat.parse("2016-01-01").getTime();

            datePicker.setMinDate(minTime);

            long maxTime = simpleDateFormat.parse(maxDate).getTime();
            datePicker.setMaxDate(maxTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        dateDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // DatePicker months start at 0, so 1 is added. Values below 10 get a leading zero:
                // month index 2 becomes "-03" and day 7 becomes "-07", which gives year plus
                // "-03-07".
                dialog.dismiss();
                String monthDay;
                String day;
                if (datePicker.getMonth() + 1 >= 10) {
                    monthDay = "-" + (datePicker.getMonth() + 1);
                } else {
                    monthDay = "-0" + (datePicker.getMonth() + 1);
                }
                if (datePicker.getDayOfMonth() >= 10) {
                    day = "-" + datePicker.getDayOfMonth();
                } else {
                    day = "-0" + datePicker.getDayOfMonth();
                }
                selectedDate = datePicker.getYear() +
                        monthDay + day;

                Log.e("web", "nowTime=======" + selectedDate);
                callback.callback(selectedDate);
            }
        });
        dateDialog.show();
    }

    private void showYearMonthPicker(final WVJBWebView.WVJBResponseCallback callback, int type) {
        // A focusable popup with a year picker from 2016 to the current year and a month picker
        // from 1 to 12, both starting at the current date. Type 1 returns only the year. Type 2
        // returns "year-MM", where for example month 4 is sent as "-04". Other types leave the
        // confirm button without a listener.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_picker, null);
        final PopupWindow popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                true);
        popupWindow.setContentView(view);

        final NumberPicker yearPicker = (NumberPicker) view.findViewById(R.id.year_picker);
        yearPicker.setMinValue(2016);
        yearPicker.setMaxValue(Calendar.getInstance().get(Calendar.YEAR));
        yearPicker.setValue(Calendar.getInstance().get(Calendar.YEAR));
        final NumberPicker monthPicker = (NumberPicker) view.findViewById(R.id.month_picker);
        final TextView tvMonth = (TextView) view.findViewById(R.id.name_month);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                if (newVal == 1) {
                    int value = yearPicker.getValue();
                }
            }
        });
        // Calendar.MONTH starts at 0, and the picker shows months 1 to 12, so 1 is added.
        monthPicker.setValue(Calendar.getInstance().get(Calendar.MONTH) + 1);
        // Blocking descendant focus keeps the pickers' text fields from taking focus, so no soft
        // keyboard opens and values change only by scrolling.
        yearPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        monthPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        TextView tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        switch (type) {
            case 1:
                // In year-only mode the month picker and its label are hidden, and the callback
                // sends only the year, such as "2020" as a string.
                monthPicker.setVisibility(View.GONE);
                tvMonth.setVisibility(View.GONE);
                tvConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int year = yearPicker.getValue();
                        int month = monthPicker.getValue();
                        String monthText = "";
                        if (month < 10) {
                            monthText = "0" + month;
                        } else {
                            monthText = month + "";
                        }
                        popupWindow.dismiss();
                        callback.callback(year + "");
                    }
                });
                break;
            case 2://YYYYMM

                monthPicker.setVisibility(View.VISIBLE);
                tvMonth.setVisibility(View.VISIBLE);
                tvConfirm.setOnClickListener(new View.OnClickListener() {

                    // monthText is a field of this listener, so each tap overwrites it before
                    // building the reply.
                    String monthText = "";

                    @Override
                    public void onClick(View v) {
                        int year = yearPicker.getValue();
                        int month = monthPicker.getValue();
                        if (month < 10) {
                            monthText = "0" + month;
                        } else {
                            monthText = month + "";
                        }
                        popupWindow.dismiss();
                        callback.callback(year + "-" + monthText);
                    }
                });
                break;
            default:
        }

        // The popup is shown centred in the window. It was created focusable, so a touch outside
        // the popup dismisses it without sending a callback.
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }
}
