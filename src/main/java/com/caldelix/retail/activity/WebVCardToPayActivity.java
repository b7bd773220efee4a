/*
 * Hosts a JavaScript-bridged web view for card payment pages and lets those pages drive native
 * behaviour. configureWebView picks the first page from the launching intent, sets up the web view
 * and registers a bridge handler. That handler decodes each page message into a PayParamInfoBean
 * and dispatches on its numeric code to open payment or transaction screens, dial, pick dates, set
 * the toolbar title and right-hand menu, or hand values back. Titles and menus set by pages are
 * remembered per URL so goBackInWebView can restore them when stepping back. The back key and
 * toolbar arrow share one rule driven by returnUrl, and a broadcast receiver registered in
 * initView and removed in onDestroy reloads the page on request.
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
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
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

public class WebVCardToPayActivity extends CommonActivity {
    private WVJBWebView webView;
    /**
     * Set by bridge code 1013. "0" makes back presses step through web history, any other
     * non-empty value is loaded once on the next back press and then cleared, and null or empty
     * lets back close the activity.
     */
    private String returnUrl;
    TextView titleView;
    /**
     * Code string of the last bridge message, parsed as an int for dispatch; a non-numeric code
     * throws and is answered like the default case.
     */
    private String responseCode;
    private Calendar selectedCalendar;
    /**
     * Last date confirmed in the day picker, as yyyy-MM-dd with zero-padded month and day.
     */
    private String selectedDate;
    private Context context;
    /**
     * Set once a received page title contains "error" in any letter case; nothing in this class
     * resets it.
     */
    boolean hasPageError;
    /**
     * Turned on by bridge code 1012. applyRightMenu reads it when choosing the button background,
     * so it only affects menus applied after that message.
     */
    private boolean useDarkTitleBar = false;
    /**
     * Title messages (code 1004) keyed by the URL that was current when they arrived, read back by
     * goBackInWebView.
     */
    private HashMap titleBeansByUrl;
    /**
     * Menu messages (code 1007) keyed by the URL that was current when they arrived, read back by
     * goBackInWebView.
     */
    private HashMap menuBeansByUrl;
    /**
     * Returned to the page as the reply to bridge code 1011.
     */
    private String callbackValue;
    /**
     * Last consCardOrders value from the order response; "true" selects ONECARDHOME.
     */
    private String consCardOrders;
    /**
     * Registered at most once in initView and unregistered in onDestroy.
     */
    private WebMessageReceiver messageReceiver;
    /**
     * Comma-split urls of a type 3 menu, filled when its icon is tapped; indexes 0, 1 and 2 back
     * the three entries of the card dialog.
     */
    private String[] cardUrls;
    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    public void initViewHandle() {
        initView();
    }
    /**
     * Handles an order response. Status 1 only shows a network error toast. Otherwise the JSON
     * body becomes a map, and when the mymhotel-status header is OK, consCardOrders picks the
     * page: "true" loads ONECARDHOME and anything else ONECARDHOMEONE. A non-OK status shows the
     * mymhotel-message header as a toast, or nothing if that header is absent.
     */
    @InHttp(732)
    public void GetOrderResult(ResponseEntity entity) {
        Log.d("post", "网络请求的数据：" + entity.getContent());
        if (entity.getStatus() == 1) {
            ToastUtil.showToast(context, "网络请求失败，请检查网络");
            return;
        }
        Log.e("DATA", "entity====" + entity);

        HashMap data= (HashMap) Handler_Json.jsonToMap(entity.getContent());
        Log.e("DATA", "data========" +data.toString() );
        Map headers = entity.getHeaders();
        if ("OK".equals(headers.get("mymhotel-status"))) {
            // With an OK status the body must carry consCardOrders, since toString is called on
            // the looked-up value.
            consCardOrders = data.get("consCardOrders").toString();
            Log.e("DATA", "cardList========" + consCardOrders);
            if ("true".equals(consCardOrders)){
                webView.loadUrl(Constant.ONECARDHOME);
            }else {
                webView.loadUrl(Constant.ONECARDHOMEONE);
            }
        }else{
            if (headers.get("mymhotel-message")==null){
                return;
            }
            String messge=headers.get("mymhotel-message").toString();
            ToastUtil.showToast(context,messge);
        }

    }

    /**
     * Handles the card-status response the same way as GetOrderResult. With an OK header, isVcard
     * "0" loads NOCARD and any other value loads VCARD; the body must carry isVcard for that
     * toString to succeed.
     */
    @InHttp(998)
    public void GetVCardResult(ResponseEntity entity) {
        Log.d("post", "网络请求的数据：" + entity.getContent());
        if (entity.getStatus() == 1) {
            ToastUtil.showToast(context, "网络请求失败，请检查网络");
            return;
        }
        Log.e("web", "entity====" + entity);

        HashMap data= (HashMap) Handler_Json.jsonToMap(entity.getContent());
        Log.e("DATA", "data========" +data.toString() );
        Map headers = entity.getHeaders();
        if ("OK".equals(headers.get("mymhotel-status"))) {
            String isVcard=data.get("isVcard").toString();
            if ("0".equals(isVcard)){
                webView.loadUrl(Constant.NOCARD);
            }else {
                webView.loadUrl(Constant.VCARD);
            }
        }else{
            if (headers.get("mymhotel-message")==null){
                return;
            }
            String messge=headers.get("mymhotel-message").toString();
            ToastUtil.showToast(context,messge);
        }

    }

    /**
     * Binds views, registers the reload receiver, and wires the toolbar arrow to the same back
     * rule as onKeyDown. It creates the per-URL maps before configureWebView runs, because bridge
     * messages write into those maps.
     */
    public void initView() {

        webView = (WVJBWebView) findViewById(R.id.webView);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.pb_progress);
        // The null check keeps a repeated call from registering a second receiver.
        if (messageReceiver == null) {
            messageReceiver = new WebMessageReceiver();
            IntentFilter filter = new IntentFilter(
                    "com.android.mgwaiter.WebMessageReceiver");
            registerReceiver(messageReceiver, filter);
        }
        // Stores "taskIdholiday" under taskId in the Location preferences each time the screen is
        // set up.
        ComSharedPreferences.putPreference("Location", "taskId", "taskIdholiday");
        titleView = (TextView) mActionBarToolbar.findViewById(R.id.toolbar_title);
        titleView.setText("");
        webView = (WVJBWebView) findViewById(R.id.webView);
        // context must be set before configureWebView, because the bridge handler and pickers
        // build intents and dialogs from it.
        context=this;
        progressBar= (ProgressBar) findViewById(R.id.pb_progress);
        getActionBarToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same three-way rule as the back key: "0" walks web history, another non-empty
                // URL is loaded once and forgotten, and null or empty closes the screen.
                if ("0".equals(returnUrl)){
                    goBackInWebView();
                }else {
                    if (returnUrl!=null&&!"".equals(returnUrl)) {
                        webView.loadUrl(returnUrl);
                        returnUrl=null;
                    }else{
                        finish();
                    }
                }
            }
        });
        menuBeansByUrl = new HashMap();
        titleBeansByUrl = new HashMap();
        configureWebView();
    }
    /**
     * Releases the per-URL maps and unregisters the receiver that initView registered, so each
     * registration is matched by one unregister.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        titleBeansByUrl.clear();
        titleBeansByUrl = null;
        menuBeansByUrl.clear();
        menuBeansByUrl = null;
        if (messageReceiver != null) {
            unregisterReceiver(messageReceiver);
            messageReceiver = null;
        }
    }
    /**
     * Non-back keys pass straight to the superclass. For back, the "0" case and the one-shot URL
     * case consume the event; when neither applies, finish() is called and the event still goes on
     * to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if ("0".equals(returnUrl)){
            goBackInWebView();
            return true;
        }else {
            if (returnUrl!=null&&!"".equals(returnUrl)) {
                webView.loadUrl(returnUrl);
                returnUrl=null;
                return true;
            }else{
                finish();
            }
        }
        return super.onKeyDown(keyCode,event);
    }



    /**
     * Steps back one page and restores the toolbar for the page being returned to. The previous
     * history item's URL is read before goBack and then used to look up any stored title and menu.
     * With no menu stored for that URL the right button is hidden, so a menu from the page being
     * left does not linger. An empty history leaves everything as is; if no item comes back for
     * the previous index, the activity finishes.
     */
    private void goBackInWebView() {
        WebBackForwardList mWebBackForwardList = webView.copyBackForwardList();
        if (mWebBackForwardList == null || mWebBackForwardList.getSize() == 0) {
            return;
        }
        // On the first page the current index is 0, so this asks for index -1.
        WebHistoryItem webHistoryItem = mWebBackForwardList.getItemAtIndex(mWebBackForwardList.getCurrentIndex() - 1);
        if (webHistoryItem != null) {
            String url = webHistoryItem.getUrl();
            webView.goBack();
            PayParamInfoBean payParamInfoBean = (PayParamInfoBean) titleBeansByUrl.get(url);
            if (payParamInfoBean != null) {
                applyTitleName(payParamInfoBean);
            }
            PayParamInfoBean menuParamInfoBean = (PayParamInfoBean) menuBeansByUrl.get(url);
            Log.e("webView", "webView.getTitle()" + url + " ==title==" + webHistoryItem.getTitle()+"");
            if (menuParamInfoBean != null) {
                Log.e("webView", "webView.getTitle()" + url + " ==title==" + menuParamInfoBean.toString()+"");
                applyRightMenu(menuParamInfoBean);
            } else {
                btn_right.setVisibility(View.GONE);
            }
        }else{
            finish();
        }
    }

    /**
     * Only tag 12 loads a first page: VCARDTOPAY with orderCode appended as a query parameter,
     * e.g. orderCode A1 gives VCARDTOPAY?orderCode=A1. tag must be a numeric string because it
     * goes through Integer.parseInt.
     */
    private void configureWebView() {

        Intent receiveIntent=getIntent();
        if (receiveIntent!=null){
            String  tag=receiveIntent.getStringExtra("tag");
            String orderCode=receiveIntent.getStringExtra("orderCode");
            Log.e("TAG","tag===="+tag);

            if (Integer.parseInt(tag)==12){
                webView.loadUrl(Constant.VCARDTOPAY+"?orderCode="+orderCode);

            }
        }


        // JavaScript must stay enabled for the bridge handler below to receive page messages;
        // caching is turned off and DOM storage on for every load.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.clearCache(true);
        webView.clearHistory();
        WebSettings settings = webView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
            // Lower-casing the title lets "Error", "ERROR" and "error" all set hasPageError.
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (!TextUtils.isEmpty(title)) {
                    title = title.toLowerCase();
                    if (title.contains("error")) {
                        hasPageError = true;
                    }
                }
            }
        });

        // Handles requests from the page's JavaScript bridge, dispatched by their code
        webView.registerHandler("Js2NativeProxInterface", new WVJBWebView.WVJBHandler() {
            // Each message is decoded with Gson into PayParamInfoBean, and its code chooses the
            // action. Only codes 1005, 1011, the default branch and the matched date formats of
            // 1003 answer the callback; the other codes act without replying. Any exception,
            // including a non-numeric code, is answered like the default case.
            @Override
            public void request(Object data, final WVJBWebView.WVJBResponseCallback callback) {
                // The ticket is read up front because several branches and the catch block may
                // return it. Each returns it only when isTrustedPage accepts the current page URL,
                // and null otherwise.
                String ticket = (String) ComSharedPreferences.getPreference("User", "ticket", ComSharedPreferences.STRING);
                Log.i("data.toString()",data.toString());
                try {
                    Gson gson=new Gson();
                    final PayParamInfoBean payParamInfoBean=gson.fromJson(data.toString(), PayParamInfoBean.class);
                    Log.i("payParamInfoBean==",payParamInfoBean.toString());
                    Log.i("data.toString()",data.toString());
                    Log.e("web", data.toString() + "");


                    responseCode=payParamInfoBean.getCode();
                    switch(Integer.parseInt(responseCode)){
                        case 1001:
                        {
                            Log.e("web", data.toString() + "");
                            openPaymentPage(payParamInfoBean);
                        }
                        break;
                        case 1002: {
                            Log.e("web", data.toString() + "");
                            dialPhone(payParamInfoBean);
                        }
                        break;
                        case 1003:
                            Log.e("web", "data=======" + data.toString() + "");
                            // Formats are compared literally in lower case: "yyyymmdd" opens a
                            // full date picker, "yyyymm" a year-month picker and "yyyy" a
                            // year-only picker. Any other value opens nothing and the page gets no
                            // reply.
                            String dateFormat = payParamInfoBean.getData().getDateFormat();
                            if ("yyyymmdd".equals(dateFormat)){
                                showDayPicker(callback);
                            }else if ("yyyymm".equals(dateFormat)){
                                showYearMonthPicker(callback,2);
                            }else if ("yyyy".equals(dateFormat)){
                                showYearMonthPicker(callback,1);
                            }

                            break;
                        case 1004:
                        {

                            // Keyed by the current URL so goBackInWebView can restore this title
                            // when the user returns to this page.
                            titleBeansByUrl.put(webView.getUrl(), payParamInfoBean);
                            applyTitleName(payParamInfoBean);
                        }
                        break;
                        case 1005:
                            callback.callback(isTrustedPage(webView.getUrl()) ? ticket : null);
                        break;
                        case 1006:
                            Log.e("web", "1006data=======" + data.toString() + "");
                            String cardCode =payParamInfoBean.getData().getCardCode();
                            // Opens the transaction detail screen for the card code sent by the
                            // page.
                            Intent intent=new Intent(context, TransationDetailActivity.class);
                            intent.putExtra("cardCode",cardCode);
                            startActivity(intent);
                            break;
                        case 1007:
                            Log.e("web", "1007mybag======" + payParamInfoBean + "====web URl===" + webView.getUrl());
                            // Stored by current URL for later restoration, then applied right away
                            // to the current page.
                            menuBeansByUrl.put(webView.getUrl(), payParamInfoBean);
                            applyRightMenu(payParamInfoBean);
                            break;
                        // Codes 1008 to 1010 are only logged.
                        case 1008:
                            Log.e("web", "1008data=======" + data.toString() + "");
                            break;
                        case 1009:
                            Log.e("web", "1009data=======" + data.toString() + "");
                            break;
                        case 1010:
                            Log.e("web", "1010data=======" + data.toString() + "");
                        break;
                        case 1011:
                            Log.e("web", "1011data=======" + data.toString() + "");
                            callback.callback(callbackValue);
                            break;
                        case 1012:
                            Log.e("web", "1013data=======" + data.toString() + "");
                            // This message must arrive before a 1007 menu message for that menu's
                            // button to get the dark background, because applyRightMenu reads the
                            // flag when it runs.
                            useDarkTitleBar = true;
                            getActionBarToolbar();
                            if (getActionBarToolbar()!=null){
                                getActionBarToolbar().setBackgroundColor(getResources().getColor(R.color.v_title_bg));
                            }
                            setTranslucentStatus(R.color.v_title_bg);
                        break;
                        case 1013:
                            // Sets the back behaviour described on returnUrl; a later 1013
                            // replaces it.
                            returnUrl=payParamInfoBean.getData().getReturnUrl();
                            break;
                        default:
                            callback.callback(isTrustedPage(webView.getUrl()) ? ticket : null);
                        break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    callback.callback(isTrustedPage(webView.getUrl()) ? ticket : null);

                    return;
                }
            }
        });



    }

    /**
     * Opens a day picker limited to the range from 2016-01-01 to today and, on confirm, answers
     * the page with the chosen date as yyyy-MM-dd.
     */
    public void showDayPicker( final WVJBWebView.WVJBResponseCallback callback) {
        selectedCalendar = Calendar.getInstance();
        DatePickerDialog dialog = new DayPickerDialog(context, DatePickerDialog.THEME_HOLO_LIGHT,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        selectedCalendar.set(Calendar.YEAR, year);
                        selectedCalendar.set(Calendar.MONTH, month);
                        DateUtil.formatCalendar(selectedCalendar,
                                "yyyy-MM-dd");
                    }
                }, selectedCalendar.get(Calendar.YEAR),
                selectedCalendar.get(Calendar.MONTH)+1,
                selectedCalendar.get(Calendar.DAY_OF_MONTH));
        final DatePicker datePicker = dialog.getDatePicker();

        // Today is built without padding, e.g. month index 2 and day 7 give "-3-7".
        // SimpleDateFormat still parses these numbers, and the result becomes the picker's
        // maximum.
        String nowTime = selectedCalendar.get(Calendar.YEAR)+"-"+(selectedCalendar.get(Calendar.MONTH) + 1)+"-"+ (selectedCalendar.get(Calendar.DAY_OF_MONTH));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            datePicker.setMinDate(sdf.parse("2016-01-01").getTime());
            datePicker.setMaxDate(sdf.parse(nowTime).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Reads the picker itself rather than the listener's calendar. getMonth is zero-based,
        // hence the +1, and single digits get a leading zero, so month index 2 and day 7 become
        // "-03" and "-07".
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
              public void onClick(final DialogInterface dialog, final int which) {



                  dialog.dismiss();
                  String month = "";
                  if ((datePicker.getMonth()+1)>=10){
                      month ="-"+(datePicker.getMonth()+1);

                  }else{
                      month ="-0"+(datePicker.getMonth()+1);
                  }
                  String day = "";
                  if (datePicker.getDayOfMonth()>=10){
                      day ="-"+datePicker.getDayOfMonth();
                  }else{
                      day ="-"+"0"+datePicker.getDayOfMonth();
                  }


                 selectedDate = datePicker.getYear()+month+day;
                  Log.e("web", "nowTime=======" + selectedDate+"");
                  callback.callback(selectedDate);

              }
         });
        dialog.show();

    }
    /**
     * Shows a centred popup with a year wheel from 2016 to the current year, starting at the
     * current year, and a month wheel from 1 to 12, starting at the current month. whichPager 1
     * hides the month and replies with the year alone. whichPager 2 replies year-MM with a
     * zero-padded month, e.g. month 3 gives "-03" after the year. Any other whichPager leaves the
     * confirm view without a listener, so nothing is sent.
     */
    private void showYearMonthPicker( final WVJBWebView.WVJBResponseCallback callback,final int whichPager) {

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_picker, null);
        // The final true makes the popup focusable, so it takes touches and the back key while
        // shown.
        final PopupWindow popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(view);
        final NumberPicker yearPicker = (NumberPicker) view.findViewById(R.id.year_picker);
        yearPicker.setMinValue(2016);
        yearPicker.setMaxValue(Calendar.getInstance().get(Calendar.YEAR));
        yearPicker.setValue(Calendar.getInstance().get(Calendar.YEAR));
        final NumberPicker monthPicker = (NumberPicker) view.findViewById(R.id.month_picker);
        TextView name_month= (TextView) view.findViewById(R.id.name_month);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (newVal == 1) {
                    int year = yearPicker.getValue();
                }
            }
        });
        monthPicker.setValue(Calendar.getInstance().get(Calendar.MONTH)+1);
        // Blocking descendant focus stops the wheels' text fields from taking focus, so values
        // change only by scrolling.
        yearPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        monthPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        TextView confirmView = (TextView) view.findViewById(R.id.tv_confirm);
        if (whichPager==1){
            monthPicker.setVisibility(View.GONE);
            name_month.setVisibility(View.GONE);
            confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int year = yearPicker.getValue();
                    int month = monthPicker.getValue();

                    String monthStr = "";
                    if (month < 10) {
                        monthStr = "0" + month;
                    } else {
                        monthStr = month + "";
                    }
                    popupWindow.dismiss();
                    callback.callback(year + "");

                }
            });
        }else if (whichPager==2){
            monthPicker.setVisibility(View.VISIBLE);
            name_month.setVisibility(View.VISIBLE);
            confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int year = yearPicker.getValue();
                    int month = monthPicker.getValue();

                    String monthStr = "";
                    if (month < 10) {
                        monthStr = "0" + month;
                    } else {
                        monthStr = month + "";
                    }
                    popupWindow.dismiss();
                    callback.callback(year + "-" + monthStr);

                }
            });
        }

        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    class MyWebViewClient extends WVJBWebViewClient {
        protected MyWebViewClient() {
            super(null);
        }
    }

    /**
     * Looks the title view up again and shows the page-supplied titleName. It runs both for live
     * 1004 messages and when goBackInWebView restores a stored title.
     */
    public void applyTitleName(PayParamInfoBean payParamInfoBean) {
        String titleName = payParamInfoBean.getData().getTitleName();
        titleView = (TextView) mActionBarToolbar.findViewById(R.id.toolbar_title);
        titleView.setText(titleName);
    }

    /**
     * Sets up the toolbar's right-hand controls from a menu message. isShowMenu "0" hides the text
     * button and any other value shows it. menuType then picks the content: 0 is blank with no
     * action, 1 and 4 load WEBURL plus urls, 2 opens address management, and 3 swaps to an icon
     * that opens the card dialog. Text-button backgrounds follow useDarkTitleBar.
     */
    public void applyRightMenu(PayParamInfoBean payParamInfoBean) {

        final String isShowMenu = payParamInfoBean.getData().getIsShowMenu();
        if ("0".equals(isShowMenu)) {
            btn_right.setVisibility(View.GONE);
        } else {
            btn_right.setVisibility(View.VISIBLE);
        }
        final String menuType = payParamInfoBean.getData().getMenuType();
        final String urls=payParamInfoBean.getData().getUrls();

        // menuType must be numeric. When called from the bridge handler, a parse failure lands in
        // its catch, which replies with the ticket-or-null value.
        int menuTypes = Integer.parseInt(menuType);
        switch (menuTypes) {
            case 0:
                img_right.setVisibility(View.GONE);
                btn_right.setText("");
                btn_right.setOnClickListener(null);
                if (useDarkTitleBar) {
                    btn_right.setBackgroundColor(getResources().getColor(R.color.v_title_bg));
                } else {
                    btn_right.setBackgroundColor(getResources().getColor(R.color.title_bg_80));
                }
                break;
            case 1:
                img_right.setVisibility(View.GONE);
                btn_right.setText("购买");
                if (useDarkTitleBar) {
                    btn_right.setBackgroundColor(getResources().getColor(R.color.v_title_bg));
                } else {
                    btn_right.setBackgroundColor(getResources().getColor(R.color.title_bg_80));
                }
                btn_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        webView.loadUrl(Constant.WEBURL+urls);
                    }
                });
                break;
            case 2:
                img_right.setVisibility(View.GONE);
                btn_right.setText("管理");
                if (useDarkTitleBar) {
                    btn_right.setBackgroundColor(getResources().getColor(R.color.v_title_bg));
                } else {
                    btn_right.setBackgroundColor(getResources().getColor(R.color.title_bg_80));
                }
                btn_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(context,ManageReceivingAddressActivity.class));
                    }
                });
                break;
            case 3:
                img_right.setVisibility(View.VISIBLE);
                // Type 3 hides the text button even if isShowMenu asked to show it.
                btn_right.setVisibility(View.GONE);
                img_right.setBackgroundResource(R.mipmap.details);
                img_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The split runs on each tap, so the dialog uses the urls captured with
                        // the menu that set this listener.
                        cardUrls = urls.split(",");

                        showHolidayCardDialog();

                    }
                });
                break;
            case 4:
                img_right.setVisibility(View.GONE);
                btn_right.setText("明细");
                if (useDarkTitleBar) {
                    btn_right.setBackgroundColor(getResources().getColor(R.color.v_title_bg));
                } else {
                    btn_right.setBackgroundColor(getResources().getColor(R.color.title_bg_80));
                }
                btn_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        webView.loadUrl(Constant.WEBURL+urls);
                    }
                });
                break;
            // Unknown menu types keep the previous controls, apart from the visibility set above.
            default:
            {
            }
            break;
        }
    }

    /**
     * Shows three entries that load WEBURL plus cardUrls at index 0, 1 and 2. Each entry checks
     * the array length first, so with urls "a,b" the third entry only closes the dialog.
     */
    public void showHolidayCardDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_holidaycard,null);
        dialog.setView(view, 0, 0, 0, 0);
        final TextView cardDetails = (TextView)view.findViewById(R.id.card_details);
        final TextView peopleCardDetails = (TextView) view.findViewById(R.id.people_card_details);
        final TextView dealDetails = (TextView)view.findViewById(R.id.deal_details);

        cardDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                dialog.cancel();
                if (cardUrls!=null&&cardUrls.length>0){
                    webView.loadUrl(Constant.WEBURL+cardUrls[0]);
                    Log.e("web", "Constant.WEBURL+arr[0]====="+Constant.WEBURL+cardUrls[0] );
                }
            }
        });
        peopleCardDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                if (cardUrls!=null&&cardUrls.length>1){
                    webView.loadUrl(Constant.WEBURL+cardUrls[1]);
                }
            }
        });
        dealDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                if (cardUrls!=null&&cardUrls.length>2){
                    webView.loadUrl(Constant.WEBURL+cardUrls[2]);
                }
            }
        });
        // Touch listeners swap each entry's background on press and release. They return false so
        // the click listeners above still fire.
        dealDetails.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        dealDetails.setBackgroundResource(R.drawable.holiday_drawable_true);
                        break;
                    case MotionEvent.ACTION_UP:
                        dealDetails.setBackgroundResource(R.drawable.holiday_drwaable_false);
                }
                return false;
            }
        });
        cardDetails.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        cardDetails.setBackgroundResource(R.drawable.holiday_drawable_true);
                        break;
                    case MotionEvent.ACTION_UP:
                        cardDetails.setBackgroundResource(R.drawable.holiday_drwaable_false);
                }
                return false;
            }
        });
        peopleCardDetails.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        peopleCardDetails.setBackgroundResource(R.drawable.holiday_drawable_true);
                        break;
                    case MotionEvent.ACTION_UP:
                        peopleCardDetails.setBackgroundResource(R.drawable.holiday_drwaable_false);
                }
                return false;
            }
        });
        dialog.show();
    }
    /**
     * The whole bean goes to PaymentActivity as a Serializable extra under the key
     * PayParamInfoBean.
     */
    public void openPaymentPage(PayParamInfoBean payParamInfoBean) {
        Intent intent = new Intent(context, PaymentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("PayParamInfoBean", payParamInfoBean);
        intent.putExtras(bundle);
        startActivity(intent);
        Log.e("web", "走哦。。。。。。");
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in; the user still places the call.
     */
    public void dialPhone( PayParamInfoBean payParamInfoBean) {
        String phoneNo = payParamInfoBean.getData().getPhoneNo();
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phoneNo));
        startActivity(intent);
    }


    /**
     * Reloads the current page when a broadcast carries the extra "web" with the value "web";
     * other broadcasts on the action are ignored.
     */
    public class WebMessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "web".equals(intent.getStringExtra("web"))) {
                webView.reload();
                Log.e("TAG", "zoule........");
            }

        }
    }

}
