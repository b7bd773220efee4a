/*
 * Hosts a bridged WebView for holiday cards, where the page drives native behaviour through one
 * registered JavaScript handler. setupWebView picks the entry URL from the "tag" extra, configures
 * the WebView and registers the handler. The handler parses each message into a PayParamInfoBean
 * and switches on its numeric code to open payment, the dialer, date pickers, the transaction
 * detail screen, the toolbar title, the right-hand menu or the return URL, or to answer with the
 * ticket. Title and menu beans are stored per page URL so that goBackInHistory can restore the
 * toolbar for the page it returns to. The back key and the toolbar arrow share one rule driven by
 * returnUrl. Two @InHttp response handlers choose a URL from a response flag, and a broadcast
 * receiver reloads the page on request.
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
import android.view.ViewGroup;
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
 * Uses the inherited mActionBarToolbar, btn_right, img_right and setTranslucentStatus; the base
 * class inflates getLayoutId and then calls initViewHandle to build the views.
 */
public class WebBuyHolidayActivity  extends CommonActivity {
    private WVJBWebView webView;
    private Context context;
    /**
     * Set to true once a received page title, lowercased, contains "error"; the code shown never
     * sets it back to false.
     */
    boolean isErrorPage;
    TextView titleView;
    /**
     * Maps the page URL, as webView.getUrl() returned it when action 1004 arrived, to that page's
     * title bean. A later 1004 from the same URL replaces the earlier bean.
     */
    private HashMap payParamMap;
    private String actionCode;
    /**
     * Handed back unchanged to the page when it sends action 1011.
     */
    private String savedData;
    /**
     * The menu-type-3 urls string, split on commas when the detail icon is tapped;
     * showDetailsDialog reads indexes 0, 1 and 2.
     */
    private String[] detailUrls;
    private String selectedDate;
    private Calendar calendar;
    /**
     * Maps a page URL to the bean from its action 1007, so the right-hand menu can be rebuilt when
     * the user navigates back to that URL.
     */
    private HashMap bagParamMap;
    private WebMessageReceiver messageReceiver;
    /**
     * Set by action 1013. The value "0" means step back through WebView history. Any other
     * non-empty value is loaded once and then cleared. Null or empty means leave the screen.
     */
    private String returnUrl;
    /**
     * Turned on by action 1012 and never turned off; it decides which background colour
     * setupRightMenu gives btn_right.
     */
    private boolean isTitleBgOpaque=false;
    /**
     * Holds the consCardOrders value from response 732 as a string; only the exact text "true"
     * selects ONECARDHOME.
     */
    private String cardOrders;//判断是否有文旅卡

    /**
     * Runs for request id 732. Status 1 shows a network-failure toast. Otherwise the JSON body is
     * parsed into a map, and the status header is checked. On "OK", the body must contain
     * consCardOrders, because toString is called on that value.
     */
    @InHttp(732)
    public void GetOrderResult(ResponseEntity entity) {
        Log.d("post", "网络请求的数据：" + entity.getContent());
        if (entity.getStatus() == 1) {
            ToastUtil.showToast(context,"网络请求失败，请检查网络");
        } else {
            Log.e("DATA", "entity===="+entity);
            HashMap data = (HashMap) Handler_Json.jsonToMap(entity
                    .getContent());
            Log.e("DATA", "data========" + data.toString());
            Map map = entity.getHeaders();
            // On a non-OK status, the message header is shown as a toast. If there is no message
            // header, the method returns silently.
            if ("OK".equals(map.get("mymhotel-status"))) {
                //没有数据：1空，跳商品列表，2有，跳我的卡包

                cardOrders  = data.get("consCardOrders").toString();
                Log.e("DATA", "cardList========" + cardOrders);
                if ("true".equals(cardOrders)){
                    webView.loadUrl(Constant.ONECARDHOME);
                }else {
                    webView.loadUrl(Constant.ONECARDHOMEONE);
                }
            } else {
                if (map.get("mymhotel-message")==null){
                    return;
                }
                String message  = map.get("mymhotel-message").toString();
                ToastUtil.showToast(context,message);
            }
        }

    }
    /**
     * Runs for request id 998 with the same status, header and message handling as GetOrderResult.
     * An isVcard value of "0" loads NOCARD, and any other value loads VCARD. The body must contain
     * isVcard.
     */
    @InHttp(998)
    public void GetVCardResult(ResponseEntity entity) {
        Log.d("post", "网络请求的数据：" + entity.getContent());
        if (entity.getStatus() == 1) {
            ToastUtil.showToast(context,"网络请求失败，请检查网络");
        } else {
            Log.e("web", "entity===="+entity);
            HashMap data = (HashMap) Handler_Json.jsonToMap(entity
                    .getContent());
            Log.e("DATA", "data========" + data.toString());
            Map map = entity.getHeaders();
            if ("OK".equals(map.get("mymhotel-status"))) {

                String isVcard = data.get("isVcard").toString();
                //没有数据：1空，跳商品列表，2有，跳我的卡包

                if ("0".equals(isVcard)) {
                    webView.loadUrl(Constant.NOCARD);
                } else {
                    webView.loadUrl(Constant.VCARD);
                }

            } else {
                if (map.get("mymhotel-message")==null){
                    return;
                }
                String message  = map.get("mymhotel-message").toString();
                ToastUtil.showToast(context,message);
            }
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }

    /**
     * Builds the screen. It registers the reload receiver, stores a task marker preference, blanks
     * the toolbar title and installs the navigation-arrow rule. Both URL maps are created before
     * setupWebView so that bridge calls from the first page can write into them.
     */
    public void initView() {
        //初始化WebView
        webView = (WVJBWebView) findViewById(R.id.webView);
        ProgressBar pb_progress = (ProgressBar) findViewById(R.id.pb_progress);
        //注册一个广播接收器
        if (messageReceiver == null) {
            messageReceiver = new WebMessageReceiver();
            IntentFilter intentFilter = new IntentFilter("com.android.mgwaiter.WebMessageReceiver");
            this.registerReceiver(messageReceiver, intentFilter);
        }
        // Records the holiday task marker under the "Location" preference file, key "taskId".
        ComSharedPreferences.putPreference("Location", "taskId", "taskIdholiday");
        titleView = (TextView) (mActionBarToolbar.findViewById(R.id.toolbar_title));
        titleView.setText("");
        webView = (WVJBWebView) findViewById(R.id.webView);
        context = this;
        ProgressBar pb_progressBar = (ProgressBar) findViewById(R.id.pb_progress);
        // Applies the same returnUrl rule as the back key: "0" goes back through history, a URL is
        // loaded once and cleared so the next tap finishes, and null or empty finishes.
        getActionBarToolbar().setNavigationOnClickListener(new View.OnClickListener() {//添加点击事件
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
        bagParamMap = new HashMap<>();
        payParamMap = new HashMap<>();
        setupWebView();
    }

    /**
     * The base-class hook that creates the views; it delegates to initView.
     */
    @Override
    public void initViewHandle() {
        initView();

    }

    /**
     * Clears and drops both URL maps, then unregisters the receiver and sets its field to null so
     * it cannot be unregistered a second time.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        payParamMap.clear();
        payParamMap = null;

        bagParamMap.clear();
        bagParamMap = null;

        if (messageReceiver != null) {
            unregisterReceiver(messageReceiver);
            messageReceiver = null;
        }

    }

    /**
     * Keys other than back go straight to the default handling. For back, "0" and a stored URL
     * consume the event by returning true. Example: the page sent 1013 with returnUrl "list.html".
     * The first back loads list.html and nulls the field, and the second back calls finish() and
     * still passes the event to super.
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
     * web回退
     */
    private void goBackInHistory() {

        WebBackForwardList history = webView.copyBackForwardList();
        if (history != null && history.getSize() != 0) {
            // The URL is read before goBack so it matches the keys that were stored when that page
            // called 1004 or 1007.
            WebHistoryItem webHistoryItem = history.getItemAtIndex(history.getCurrentIndex() - 1);
            if (webHistoryItem != null) {
                //获取后退的url
                String url = webHistoryItem.getUrl();
                webView.goBack();
                // The title changes only if the earlier page sent 1004. Otherwise the title of the
                // page being left stays on the toolbar.
                PayParamInfoBean payParamInfoBean = (PayParamInfoBean) payParamMap.get(url);
                if (payParamInfoBean != null) {
                    setToolbarTitle(payParamInfoBean);
                }


                PayParamInfoBean bagParamInfoBean = (PayParamInfoBean) bagParamMap.get(url);
                Log.e("webView", "webView.getTitle()" + url + " ==title==" + webHistoryItem.getTitle());
                if (bagParamInfoBean != null) {
                    Log.e("webView", "webView.getTitle()" + url + " ==title==" + bagParamInfoBean.toString());
                    //重新设置右侧菜单
                    setupRightMenu(bagParamInfoBean);
                } else {
                    // A page that never sent 1007 gets no right-hand button.
                    btn_right.setVisibility(View.GONE);
                }
            } else {
                finish();
            }

        }
    }

    /**
     * Precondition: the intent must carry a numeric "tag" extra, because Integer.parseInt throws
     * on a missing or non-numeric value. Only tag 5 loads BUYHOLCARD. Afterwards JavaScript and
     * DOM storage are enabled, caching is switched off, and the bridge handler is registered.
     */
    private void setupWebView() {
        Intent intent = getIntent();
        if (intent!=null){
            String tag = intent.getStringExtra("tag");
            Log.e("TAG","tag===="+tag);
            if (Integer.parseInt(tag)==5) {
                webView.loadUrl(Constant.BUYHOLCARD);
            }
        }
        webView.getSettings().setJavaScriptEnabled(true);
        // Clearing cache and history, together with LOAD_NO_CACHE, makes every load fetch fresh
        // content and starts back navigation with this session's pages.
        webView.clearCache(true);
        webView.clearHistory();

            WebSettings webSettings = webView.getSettings();
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                //newProgress 1-100 之间的变化
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Only flags error pages; the toolbar title is set through action 1004, not from
                // the document title.
                if (!TextUtils.isEmpty(title)) {

                    title = title.toLowerCase();

                    if (title.contains("error")) {
                        isErrorPage = true;
                    }
                }

            }
        });


        // Every page message arrives here as JSON. Gson turns it into a PayParamInfoBean, and its
        // code picks the action. Any exception, such as bad JSON, a null or non-numeric code, or
        // missing data, lands in the catch block. That block answers with the ticket or null.
        webView.registerHandler("Js2NativeProxInterface", new WVJBWebView.WVJBHandler() {

            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {

                // The ticket is read from the "User" preferences on every message, so a fresh
                // login is seen without restarting the screen.
                String ticket = (String) ComSharedPreferences.getPreference("User","ticket",ComSharedPreferences.STRING);
                Log.e("ticket","ticket======="+ticket);
                Log.i("data.toString()", data.toString());
                try {
                    Gson gson = new Gson();
                    PayParamInfoBean payParamInfoBean = gson.fromJson(data.toString(), PayParamInfoBean.class);
                    Log.i("payParamInfoBean==", payParamInfoBean.toString());
                    Log.i("data.toString()", data.toString());
                    Log.e("web", data.toString());
                    actionCode = payParamInfoBean.getCode();
                    switch (Integer.parseInt(actionCode)) {
                        case 1001://立即支付功能,打开支付Activity
                            Log.e("web", data.toString());
                            openPayment(payParamInfoBean);

                            break;
                        case 1002://点击拨打电话
                            Log.e("web", data.toString());
                            callPhone(payParamInfoBean);
                            break;
                        case 1003://日期控件

                            Log.e("web", "data=======" + data.toString());
                            // The format must match exactly, in lowercase: "yyyymmdd" opens the
                            // day picker, "yyyymm" opens the year-month picker (type 2), and
                            // "yyyy" opens the year-only picker (type 1). Any other format sends
                            // no reply.
                            String dateFormat = payParamInfoBean.getData().getDateFormat();
                            if ("yyyymmdd".equals(dateFormat)) {
                                showDatePicker(callback);

                            } else if ("yyyymm".equals(dateFormat)) {
                                showYearMonthPicker(callback, 2);


                            } else if ("yyyy".equals(dateFormat)) {
                                showYearMonthPicker(callback, 1);
                            }
                            break;
                        case 1004://setTitle


                            // Stored under the URL current at call time, which is the key
                            // goBackInHistory looks up later.
                            payParamMap.put(webView.getUrl(), payParamInfoBean);

                            //这里我直接往支付的map集合里面添加吧
                            setToolbarTitle(payParamInfoBean);
                            break;
                        case 1005://传ticket给H5
                            Log.e("web", "ticket=======" + ticket);
                            // The page receives the stored ticket only when isTrustedPage accepts
                            // the current URL; otherwise it receives null.
                            callback.callback(isTrustedPage(webView.getUrl()) ? ticket : null);
                            break;
                        case 1006://结算交易详情
                            Log.e("web", "1006data=======" + data.toString());
                            // The card code from the message is the only data passed to
                            // TransationDetailActivity.
                            String cardCode = payParamInfoBean.getData().getCardCode();
                            Intent intent = new Intent(context, TransationDetailActivity.class);
                            intent.putExtra("cardCode", cardCode);
                            startActivity(intent);

                            break;
                        case 1007://记录当前页面并设置右侧菜单
                            Log.e("web", "1007mybag======" + payParamInfoBean + "====web URl===" + webView.getUrl());
                            // Stored for back navigation, then applied to the current toolbar
                            // right away.
                            bagParamMap.put(webView.getUrl(), payParamInfoBean);
                            setupRightMenu(payParamInfoBean);
                            break;
                        // Codes 1008 to 1010 only log the message and send no reply.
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

                            // Replies with savedData exactly as it is, including null.
                            callback.callback(savedData);
                            break;
                        case 1012://标题栏改为不透明背景


                            Log.e("web", "1013data=======" + data.toString());
                            // The flag affects only later setupRightMenu calls, so a button that
                            // is already shown keeps its colour until the next 1007 or back
                            // navigation. The toolbar and status bar are recoloured immediately.
                            isTitleBgOpaque = true;
                            getActionBarToolbar();
                            if (getActionBarToolbar() != null) {
                                getActionBarToolbar().setBackgroundColor(getResources().getColor(R.color.v_title_bg));
                            }
                            setTranslucentStatus(R.color.v_title_bg);

                            break;
                        case 1013:
                            // Stores the page's return target for the back key and the toolbar
                            // arrow; a later 1013 overwrites it.
                            returnUrl = payParamInfoBean.getData().getReturnUrl();
                            break;
                        default:

                            // Unknown codes get the same ticket-or-null reply as 1005.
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
     * An isShowMenu value of "0" hides btn_right, and any other value shows it. menuType must
     * parse as an int. Types 0, 1, 2 and 4 hide img_right and configure btn_right. Type 3 hides
     * btn_right regardless of isShowMenu and shows the detail icon instead. Unknown types leave
     * the button text and listener from the previous page in place.
     */
    public void setupRightMenu(PayParamInfoBean payParamInfoBean) {
        if ("0".equals(payParamInfoBean.getData().getIsShowMenu())) {
            btn_right.setVisibility(View.GONE);
        } else {
            btn_right.setVisibility(View.VISIBLE);
        }
        String menuType = payParamInfoBean.getData().getMenuType();
        final String urls = payParamInfoBean.getData().getUrls();
        int rightType = Integer.parseInt(menuType);
        switch (rightType) {
            case 0://右侧不显示
                img_right.setVisibility(View.GONE);
                btn_right.setText("");
                // Removing the listener keeps the previous page's action from firing when the
                // button is tapped on a page without a menu.
                btn_right.setOnClickListener(null);
                if (isTitleBgOpaque){
                    btn_right.setBackgroundColor(getResources().getColor(R.color.v_title_bg));
                }else {
                    btn_right.setBackgroundColor(getResources().getColor(R.color.title_bg_80));
                }
                break;
            case 1://右侧显示购买

                img_right.setVisibility(View.GONE);
                btn_right.setText("购买");

                if (isTitleBgOpaque){
                    btn_right.setBackgroundColor(getResources().getColor(R.color.v_title_bg));
                }else {
                    btn_right.setBackgroundColor(getResources().getColor(R.color.title_bg_80));
                }

                btn_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // urls is a path appended to Constant.WEBURL, for example "buy.html" loads
                        // WEBURL followed by "buy.html".
                        webView.loadUrl(Constant.WEBURL + urls);
                    }
                });
                break;
            case 2://右侧显示管理
                img_right.setVisibility(View.GONE);
                btn_right.setText("管理");
                if (isTitleBgOpaque){
                    btn_right.setBackgroundColor(getResources().getColor(R.color.v_title_bg));
                }else {
                    btn_right.setBackgroundColor(getResources().getColor(R.color.title_bg_80));
                }
                btn_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(context, ManageReceivingAddressActivity.class));
                    }
                });
                break;
            case 3://右侧显示详情
                img_right.setVisibility(View.VISIBLE);
                btn_right.setVisibility(View.GONE);
                img_right.setBackgroundResource(R.mipmap.details);
                img_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The split happens at tap time, so the latest menu-type-3 bean decides
                        // the targets. For example, "a,b,c" becomes three entries for the three
                        // dialog rows.
                        detailUrls = urls.split(",");
                        showDetailsDialog();
                    }
                });
                break;
            case 4://右侧显示明细
                img_right.setVisibility(View.GONE);
                btn_right.setText("明细");
                if (isTitleBgOpaque){
                    btn_right.setBackgroundColor(getResources().getColor(R.color.v_title_bg));
                }else {
                    btn_right.setBackgroundColor(getResources().getColor(R.color.title_bg_80));
                }
                btn_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        webView.loadUrl(Constant.WEBURL + urls);
                    }
                });
                break;
            default:

                break;

        }

    }
    /**
     * Opens a three-row dialog; the rows load detailUrls[0], [1] and [2] under Constant.WEBURL.
     * Each row checks the array length first, so with only "a,b" the third row just closes the
     * dialog.
     */
    public void showDetailsDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_holidaycard, null);


        // Zero spacing lets the inflated layout fill the dialog edge to edge.
        dialog.setView(view, 0, 0, 0, 0);
        final TextView cardDetails = (TextView) view.findViewById(R.id.card_details);
        final TextView peopleCardDetails = (TextView) view.findViewById(R.id.people_card_details);
        final TextView dealDetails = (TextView) view.findViewById(R.id.deal_details);
        cardDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                if (detailUrls != null && detailUrls.length > 0) {
                    webView.loadUrl(Constant.WEBURL + detailUrls[0]);
                    Log.e("web", "Constant.WEBURL+arr[0]=====" + Constant.WEBURL + detailUrls[0]);
                }
            }
        });
        peopleCardDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                if (detailUrls != null && detailUrls.length > 1) {
                    webView.loadUrl(Constant.WEBURL + detailUrls[1]);
                }
            }
        });
        dealDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                if (detailUrls != null && detailUrls.length > 2) {
                    webView.loadUrl(Constant.WEBURL + detailUrls[2]);
                }
            }
        });
        // Each touch listener swaps the row to the pressed drawable on ACTION_DOWN and back on
        // ACTION_UP. Returning false leaves the event unconsumed, so the click listener still
        // runs.
        dealDetails.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        dealDetails.setBackgroundResource(R.drawable.holiday_drawable_true);

                        break;
                    }
                    case MotionEvent.ACTION_UP: {

                        dealDetails.setBackgroundResource(R.drawable.holiday_drwaable_false);
                        break;
                    }
                }

                return false;
            }
        });
        cardDetails.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        cardDetails.setBackgroundResource(R.drawable.holiday_drawable_true);

                        break;
                    }
                    case MotionEvent.ACTION_UP: {

                        cardDetails.setBackgroundResource(R.drawable.holiday_drwaable_false);
                        break;
                    }
                }

                return false;
            }
        });
        peopleCardDetails.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        peopleCardDetails.setBackgroundResource(R.drawable.holiday_drawable_true);

                        break;
                    }
                    case MotionEvent.ACTION_UP: {

                        peopleCardDetails.setBackgroundResource(R.drawable.holiday_drwaable_false);
                        break;
                    }
                }

                return false;
            }
        });
        dialog.show();
    }


    /**
     * Looks up the title view again each time, so the method works even if it is called before
     * initView has stored titleView.
     */
    public void setToolbarTitle(PayParamInfoBean payParamInfo) {
        String titleName = payParamInfo.getData().getTitleName();
        titleView = (TextView) (mActionBarToolbar.findViewById(R.id.toolbar_title));
        titleView.setText(titleName);
    }

    /**
     * 打开支付
     */
    public void openPayment(PayParamInfoBean payParamInfo) {//立即支付功能

        Intent intent1 = new Intent(context, PaymentActivity.class);
        Bundle bundle1 = new Bundle();
        bundle1.putSerializable("PayParamInfoBean", payParamInfo);
        intent1.putExtras(bundle1);
        startActivity(intent1);

        Log.e("web", "走哦。。。。。。");

    }

    /**
     * 拨打电话
     * 点击拨打电话
     */
    public void callPhone(PayParamInfoBean payParamInfo) {
        final String telePhoneStr = payParamInfo.getData().getPhoneNo();
        Intent phone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telePhoneStr));

        startActivity(phone);
    }

    /**
     * Lets the user pick a day between 2016-01-01 and today. The page receives the value only from
     * the positive button, as year-MM-dd with zero-padded month and day. Dismissing the dialog any
     * other way sends no reply.
     */
    public void showDatePicker(final WVJBWebView.WVJBResponseCallback callback) {

        calendar = Calendar.getInstance();
        DatePickerDialog dialog = new DayPickerDialog(context, DatePickerDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {

                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                DateUtil.formatCalendar(calendar
                        , "yyyy-MM-dd");

            }
        }, calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH)) + 1, calendar.get(Calendar.DAY_OF_MONTH));

        final DatePicker picker = dialog.getDatePicker();
        // Today's date without zero padding; SimpleDateFormat parsing accepts one-digit month and
        // day fields for "MM" and "dd".
        String nowTime = calendar.get(Calendar.YEAR) + "-" + ((calendar.get(Calendar.MONTH)) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");


        try {
            picker.setMinDate(sdf.parse("2016-01-01").getTime());
            picker.setMaxDate(sdf.parse(nowTime).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The result is read from the picker itself. getMonth is 0-based, so index 2 becomes
        // "-03", and day 5 becomes "-05".
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                        String month = "";
                        String day = "";
                        if ((picker.getMonth() + 1) >= 10) {
                            month = "-" + (picker.getMonth() + 1);
                        } else {
                            month = "-0" + (picker.getMonth() + 1);
                        }
                        if (picker.getDayOfMonth() >= 10) {
                            day = "-" + picker.getDayOfMonth();
                        } else {
                            day = "-0" + picker.getDayOfMonth();
                        }
                        selectedDate = picker.getYear() + month + day;
                        Log.e("web", "nowTime=======" + selectedDate);
                        callback.callback(selectedDate);

                    }
                });
        dialog.show();

    }

    /**
     * Shows a popup with year and month wheels. The year runs from 2016 to the current year, and
     * the month defaults to the current month. Type 1 hides the month wheel and replies with the
     * year alone. Type 2 replies with year-MM. Other types attach no confirm action.
     */
    private void showYearMonthPicker(final WVJBWebView.WVJBResponseCallback callback, int type) {

        View menuView = LayoutInflater.from(this).inflate(R.layout.dialog_picker, null);
        final PopupWindow popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(menuView);

        final NumberPicker yearPicker = (NumberPicker) menuView.findViewById(R.id.year_picker);
        yearPicker.setMinValue(2016);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        yearPicker.setMaxValue(year);
        yearPicker.setValue(Calendar.getInstance().get(Calendar.YEAR));

        final NumberPicker monthPicker = (NumberPicker) menuView.findViewById(R.id.month_picker);
        final TextView nameMonth = (TextView) menuView.findViewById(R.id.name_month);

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
        monthPicker.setValue(Calendar.getInstance().get(Calendar.MONTH) + 1);
        // Blocking descendant focus keeps the wheels' text fields from taking focus and opening
        // the keyboard.
        yearPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        monthPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        TextView tvConfirm = (TextView) menuView.findViewById(R.id.tv_confirm);
        switch (type) {
            case 1:
                //年
                monthPicker.setVisibility(View.GONE);
                nameMonth.setVisibility(View.GONE);
                tvConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        int yearValue = yearPicker.getValue();
                        int monthValue = monthPicker.getValue();
                        String monthStr;
                        if (monthValue < 10) {
                            monthStr = "0" + monthValue;
                        } else {
                            monthStr = monthValue + "";
                        }

                        popupWindow.dismiss();
                        callback.callback("" + yearValue);
                    }
                });
                break;
            case 2:
                //年月
                monthPicker.setVisibility(View.VISIBLE);
                nameMonth.setVisibility(View.VISIBLE);
                tvConfirm.setOnClickListener(new View.OnClickListener() {
                    // Holds the zero-padded month from the last confirm. For example, month 3
                    // gives "03", and the reply is the year followed by "-03".
                    String monthValue;

                    @Override
                    public void onClick(View v) {
                        int yearValue = yearPicker.getValue();

                        int monthValue = monthPicker.getValue();
                        if (monthValue < 10) {
                            this.monthValue = "0" + monthValue;
                        } else {
                            this.monthValue = monthValue + "";
                        }

                        popupWindow.dismiss();
                        callback.callback(yearValue + "-" + this.monthValue);
                    }
                });
                break;
        }

        // Shows the popup centred on the screen; closing it without confirming sends the page no
        // reply.
        popupWindow.showAtLocation(menuView, Gravity.CENTER, 0, 0);
    }
    /**
     * Reloads the current page only when the broadcast carries a "web" extra equal to "web"; other
     * intents are ignored.
     */
    public class WebMessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent==null){
                return;
            }
           if ("web".equals(intent.getStringExtra("web"))){
               webView.reload();
              Log.e("TAG","zoule........");
           }
        }
    }
    class MyWebViewClient extends WVJBWebViewClient {

        protected MyWebViewClient() {
            super(null);
        }

    }
}
