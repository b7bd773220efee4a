/*
 * Shows a web page for an order awaiting payment and lets that page call native features through a
 * JavaScript bridge. initView registers a broadcast receiver that reloads the page, wires the
 * toolbar back arrow and then calls setupWebView. setupWebView loads the pay page and registers
 * one handler that reads the numeric code in each JSON message and runs the matching action.
 * Titles and right-menu settings sent by the page are cached by page URL, so navigateBack can
 * restore them. returnUrl, which the page sets, decides what both back paths do. Two HTTP result
 * methods choose a follow-up page from response headers and body fields.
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
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 假日通 待付款
 */
public class WebHolidayToPayActivity extends CommonActivity {
    /**
     * Holds the last bridge action code as text; it is parsed to an int in the handler's switch.
     */
    private String actionCode;
    private String pendingResult;
    private String cardOrders;
    /**
     * Set by bridge code 1013. The value "0" makes back step through WebView history, any other
     * non-empty value is loaded once and then cleared, and null or empty makes back finish the
     * activity.
     */
    private String returnUrl;
    /**
     * Assigned to this activity in initView; anything using it before initView runs sees null.
     */
    private Context context;
    //自定义Toolbar标题
    TextView titleView;
    /**
     * Recreated on every showDatePicker call and shared with that call's date listener.
     */
    private Calendar calendar;
    private WVJBWebView webView;
    /**
     * Holds the last date confirmed in the day picker, formatted with zero-padded month and day.
     */
    private String selectedDate;
    /**
     * Filled when the detail image is clicked: the menu's urls string split on commas, read by
     * index in showHolidayCardDialog.
     */
    private String[] splitUrls;
    //标记网页标题是否包含error
    boolean hasErrorTitle;
    //标记标题是否高亮状态
    private boolean isTitleHighlighted = false;
    /**
     * Created and registered once in initView and unregistered in onDestroy; the null check stops
     * a second registration.
     */
    private WebMessageReceiver messageReceiver;

    /**
     * Both maps are keyed by webView.getUrl() at the moment a 1004 or 1007 message arrives, and
     * navigateBack looks them up with history item URLs. A page's settings come back only when
     * those strings match exactly.
     */
    private HashMap titleParams;//标题
    private HashMap menuParams;//按钮

    /**
     * 订单结果返回
     */
    @InHttp(732)
    public void GetOrderResult(final ResponseEntity entity) {
        // Status 1 is treated as a network failure and ends here with a toast; any other status
        // goes on to read the headers and the JSON body.
        Log.d("post", "网络请求的数据：" + entity.getContent());
        if (entity.getStatus() == 1) {
            ToastUtil.showToast(context, "网络请求失败，请检查网络");
            return;
        } else {
            Log.e("DATA", "entity====" + entity);
            String data = entity.getContent();
            HashMap<String, Object> dataMap = (HashMap<String, Object>) Handler_Json.jsonToMap(data);
            Log.e("DATA", "data========" + dataMap.toString());
            // The status header decides success; only the value "OK" moves on to pick a page.
            Map<String, String> headers = (Map) entity.getHeaders();
            if ("OK".equals(headers.get("mymhotel-status"))) {
                // The consCardOrders field must be present in the body; the text "true" loads one
                // card page, and any other value loads the alternate page.
                cardOrders = dataMap.get("consCardOrders").toString();
                Log.e("DATA", "cardList========" + cardOrders);
                if ("true".equals(cardOrders)) {
                    webView.loadUrl(Constant.ONECARDHOME);
                } else {
                    webView.loadUrl(Constant.ONECARDHOMEONE);
                }
            } else {
                Object msg = headers.get("mymhotel-message");
                // A failed status without a message header ends silently with no toast.
                if (msg == null) {
                    return;
                }
                String message = headers.get("mymhotel-message").toString();
                ToastUtil.showToast(context, message);
            }
        }

    }

    /**
     * V卡结果返回
     */
    @InHttp(998)
    public void GetVCardResult(final ResponseEntity entity) {
        // Same flow as GetOrderResult, but the isVcard field picks the page: "0" loads the no-card
        // page and any other value loads the card page.
        Log.d("post", "网络请求的数据：" + entity.getContent());
        if (entity.getStatus() == 1) {
            ToastUtil.showToast(context, "网络请求失败，请检查网络");
            return;
        } else {
            Log.e("web", "entity====" + entity);
            String data = entity.getContent();
            HashMap<String, Object> dataMap = (HashMap<String, Object>) Handler_Json.jsonToMap(data);
            Log.e("DATA", "data========" + dataMap.toString());
            Map<String, String> headers = (Map) entity.getHeaders();
            if ("OK".equals(headers.get("mymhotel-status"))) {
                if ("0".equals(dataMap.get("isVcard").toString())) {
                    webView.loadUrl(Constant.NOCARD);
                } else {
                    webView.loadUrl(Constant.VCARD);
                }
            } else {
                Object msg = headers.get("mymhotel-message");
                if (msg == null) {
                    return;
                }
                String message = headers.get("mymhotel-message").toString();
                ToastUtil.showToast(context, message);
            }
        }
    }

    public void initView() {
        webView = (WVJBWebView) findViewById(R.id.webView);
        ProgressBar landingPb = (ProgressBar) findViewById(R.id.pb_progress);
        // The receiver listens for the broadcast action named in the filter below, and that
        // broadcast reloads the current page.
        if (messageReceiver == null) {
            messageReceiver = new WebMessageReceiver();
            //注册BroadcastReceiver
            IntentFilter filter = new IntentFilter("com.android.mgwaiter.WebMessageReceiver");
            registerReceiver(messageReceiver, filter);
        }
        //保存taskId
        ComSharedPreferences.putPreference("Location", "taskId", "taskIdholiday");
        //配置自定义的Toolbar标题
        titleView = (TextView) mActionBarToolbar.findViewById(R.id.toolbar_title);
        // Starts with an empty title; the page fills it later through bridge code 1004.
        titleView.setText("");

        webView = (WVJBWebView) findViewById(R.id.webView);
        context = this;

        landingPb = (ProgressBar) findViewById(R.id.pb_progress);
        // The toolbar arrow follows the same three-way returnUrl rule as the hardware back key in
        // onKeyDown, so the two paths behave the same.
        getActionBarToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("0".equals(returnUrl)) {
                    navigateBack();
                } else if (returnUrl != null && !"".equals(returnUrl)) {
                    webView.loadUrl(returnUrl);
                    returnUrl = null;
                } else {
                    finish();
                }
            }
        });
        // The maps are created before setupWebView registers the bridge handler, because codes
        // 1004 and 1007 write into them.
        menuParams = new HashMap();
        titleParams = new HashMap();
        setupWebView();
    }

    @Override
    public void initViewHandle() {

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the URL-keyed caches and unregisters the receiver that initView registered.
        titleParams.clear();
        titleParams = null;
        menuParams.clear();
        menuParams = null;
        if (messageReceiver != null) {
            unregisterReceiver(messageReceiver);
            messageReceiver = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //可进行返回操作
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // Same rule as the toolbar arrow: "0" walks history, a stored URL is loaded once and
        // consumed, otherwise the activity finishes.
        if ("0".equals(returnUrl)) {
            navigateBack();
            return true;
        } else if (returnUrl != null && !"".equals(returnUrl)) {
            webView.loadUrl(returnUrl);
            returnUrl = null;
            return true;
        } else {
            // After finish() the call still falls through to the superclass, so its default back
            // handling also runs.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 网页内前进返回逻辑
     */
    private void navigateBack() {
        //获得历史列表
        WebBackForwardList mWebBackForwardList = webView.copyBackForwardList();
        // An empty history list does nothing at all. With a list, the entry just before the
        // current index is the page that goBack will show.
        if (mWebBackForwardList != null && mWebBackForwardList.getSize() != 0) {
            int currentIndex = mWebBackForwardList.getCurrentIndex();
            WebHistoryItem item = mWebBackForwardList.getItemAtIndex(currentIndex - 1);
            // A null item means there is no earlier entry, so back closes the activity instead of
            // navigating.
            if (item != null) {
                String url = item.getUrl();

                // The URL is read before goBack, so the cached title and menu belong to the page
                // being returned to. For example, going back from a detail page restores the title
                // and button that the list page had sent.
                webView.goBack();
                //改变按钮
                PayParamInfoBean titleParamInfoBean = (PayParamInfoBean) titleParams.get(url);
                if (titleParamInfoBean != null) {
                    setToolbarTitle(titleParamInfoBean);
                }
                PayParamInfoBean payParamInfoBean = (PayParamInfoBean) menuParams.get(url);
                Log.e("webView", "webView.getTitle()" + url + " ==title==" + item.getTitle());
                if (payParamInfoBean != null) {
                    Log.e("webView", "webView.getTitle()" + url + " ==title==" + payParamInfoBean.toString());
                    setupRightMenu(payParamInfoBean);
                } else {
                    // A page that never sent a menu through 1007 gets the right button hidden, so
                    // a menu from the later page does not carry over.
                    btn_right.setVisibility(View.GONE);
                }
            } else {
                finish();
            }

        }


    }

    private void setupWebView() {
        Intent intent = getIntent();
        if (intent != null) {
            // The tag extra is parsed as an int, so a missing or non-numeric tag throws
            // NumberFormatException here. Only tag 5 loads the pay page, with orderCode appended
            // as a query parameter.
            String tag = intent.getStringExtra("tag");
            String orderCode = intent.getStringExtra("orderCode");
            Log.e("TAG", "tag====" + tag);
            if (Integer.parseInt(tag) == 5) {//待付款
                webView.loadUrl(Constant.TOPAY + "?orderCode=" + orderCode);
            }
        }
        webView.getSettings().setJavaScriptEnabled(true);
        // Clearing the cache and using LOAD_NO_CACHE makes every load come from the network.
        webView.clearCache(true);
        webView.clearHistory();
        WebSettings settings = webView.getSettings();
//不使用缓存，只从网络上获取
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
//开启DOM Storage
        settings.setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                //标题包含error时做标记
                if (!TextUtils.isEmpty(title) && title.toLowerCase().contains("error")) {
                    hasErrorTitle = true;
                }
            }
        });

        // Every message from the page arrives here as JSON, is parsed into PayParamInfoBean, and
        // its code picks the action. Some codes answer through callback, and others only change
        // native UI.
        webView.registerHandler("Js2NativeProxInterface", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, final WVJBWebView.WVJBResponseCallback callback) {
                // The stored user ticket is read before the switch, because codes 1005 and
                // default, and the error path, may return it.
                String ticket = (String) ComSharedPreferences.getPreference("User", "ticket", ComSharedPreferences.STRING);
                Log.e("ticket", "ticket=======" + (ticket == null ? "null" : "***"));

                Log.i("data.toString()", data.toString());
                try {
                    Gson gson = new Gson();
                    final PayParamInfoBean payParamInfoBean = gson.fromJson(data.toString(), PayParamInfoBean.class);
                    Log.i("payParamInfoBean==", payParamInfoBean.toString());
                    Log.i("data.toString()", data.toString());
                    Log.e("web", data.toString());
                    actionCode = payParamInfoBean.getCode();
                    // A non-numeric code throws NumberFormatException, which the catch below turns
                    // into the ticket reply.
                    switch (Integer.parseInt(actionCode)) {
                        case 1001:
                            Log.e("web", data.toString());
                            startPayment(payParamInfoBean);
                            break;
                        case 1002:
                            Log.e("web", data.toString());
                            //调用打电话方法
                            callPhone(payParamInfoBean);
                            break;
                        case 1003:
                            Log.e("web", "data=======" + data.toString());
                            // The page names the format: yyyymmdd opens the day picker, yyyymm
                            // opens year and month, and yyyy opens year only. Any other format
                            // leaves the callback unanswered.
                            String dateFormat = payParamInfoBean.getData().getDateFormat();
                            if ("yyyymmdd".equals(dateFormat)) {
                                showDatePicker(callback);
                            } else if ("yyyymm".equals(dateFormat)) {
                                //年月选择
                                showYearMonthPicker(callback, 2);
                            } else if ("yyyy".equals(dateFormat)) {
                                //只选择年
                                showYearMonthPicker(callback, 1);
                            }
                            break;

                        case 1004:

                            //标题对象存储到map中,以url为key
                            titleParams.put(webView.getUrl(), payParamInfoBean);
                            setToolbarTitle(payParamInfoBean);
                            break;
                        case 1005:
                            Log.e("web", "ticket=======" + (ticket == null ? "null" : "***"));
                            // The ticket is sent only when isTrustedPage accepts the current URL;
                            // otherwise the page receives null.
                            callback.callback(isTrustedPage(webView.getUrl()) ? ticket : null);
                            break;
                        case 1006:
                            Log.e("web", "1006data=======" + data.toString());
                            // Opens the transaction detail screen for the card code sent by the
                            // page; this screen stays underneath it.
                            String cardCode = payParamInfoBean.getData().getCardCode();
                            Intent intent = new Intent(context, TransationDetailActivity.class);
                            intent.putExtra("cardCode", cardCode);
                            startActivity(intent);
                            break;
                        case 1007:
                            Log.e("web", "1007mybag======" + payParamInfoBean + "====web URl===" + webView.getUrl());
                            //按钮存储到map中,以url为key
                            menuParams.put(webView.getUrl(), payParamInfoBean);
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
                            // Replies with whatever pendingResult currently holds.
                            callback.callback(pendingResult);
                            break;
                        case 1012:
                            Log.e("web", "1013data=======" + data.toString());
                            // The flag is set before recoloring, and setupRightMenu reads it
                            // later. A 1007 message sent after this one gets the highlighted
                            // button background, while one sent before keeps the normal color.
                            isTitleHighlighted = true;
                            getActionBarToolbar();
                            if (getActionBarToolbar() != null) {
                                getActionBarToolbar().setBackgroundColor(getResources().getColor(R.color.v_title_bg));
                            }
                            // The status bar gets the same color as the toolbar.
                            setTranslucentStatus(R.color.v_title_bg);
                            break;
                        case 1013:
                            // Only stores the URL; it takes effect the next time back or the
                            // toolbar arrow is pressed.
                            returnUrl = payParamInfoBean.getData().getReturnUrl();
                            break;
                        default:
                            // Unknown codes are answered like 1005: the ticket for accepted URLs,
                            // otherwise null.
                            callback.callback(isTrustedPage(webView.getUrl()) ? ticket : null);
                            break;

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception during parsing or dispatch still answers the page, so a
                    // pending JavaScript callback does not wait forever.
                    callback.callback(isTrustedPage(webView.getUrl()) ? ticket : null);
                }
            }
        });
    }


    public void setupRightMenu(PayParamInfoBean payParamInfoBean) {
        // isShowMenu "0" hides the text button and any other value shows it. Type 3 below hides it
        // again in favor of the image.
        if ("0".equals(payParamInfoBean.getData().getIsShowMenu())) {
            btn_right.setVisibility(View.GONE);
        } else {
            btn_right.setVisibility(View.VISIBLE);
        }
        String type = payParamInfoBean.getData().getMenuType();
        final String urls = payParamInfoBean.getData().getUrls();
        // menuType must be numeric or parseInt throws. Types other than 0 to 4 change only the
        // visibility set above.
        switch (Integer.parseInt(type)) {
            case 0:
                //按钮不显示文字
                img_right.setVisibility(View.GONE);
                btn_right.setText("");
                // Type 0 keeps an empty button in place and removes any click listener left from
                // an earlier menu.
                btn_right.setOnClickListener(null);
                if (isTitleHighlighted) {
                    btn_right.setBackgroundColor(getResources().getColor(R.color.v_title_bg));
                } else {
                    btn_right.setBackgroundColor(getResources().getColor(R.color.title_bg_80));
                }
                break;
            case 1:
                //按钮显示为购买
                img_right.setVisibility(View.GONE);
                btn_right.setText("购买");
                if (isTitleHighlighted) {
                    btn_right.setBackgroundColor(getResources().getColor(R.color.v_title_bg));
                } else {
                    btn_right.setBackgroundColor(getResources().getColor(R.color.title_bg_80));
                }
                btn_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //当前页面加载网络请求返回的url
                        webView.loadUrl(Constant.WEBURL + urls);
                    }
                });
                break;
            case 2:
                //按钮显示为管理
                img_right.setVisibility(View.GONE);
                btn_right.setText("管理");
                if (isTitleHighlighted) {
                    btn_right.setBackgroundColor(getResources().getColor(R.color.v_title_bg));
                } else {
                    btn_right.setBackgroundColor(getResources().getColor(R.color.title_bg_80));
                }
                btn_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //当前页面不关闭,打开领取地址页面
                        startActivity(new Intent(context, ManageReceivingAddressActivity.class));

                    }
                });

                break;
            case 3:
                //按钮显示图片
                img_right.setVisibility(View.VISIBLE);
                btn_right.setVisibility(View.GONE);
                img_right.setBackgroundResource(R.mipmap.details);
                img_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The split happens at click time, so the dialog always uses the urls of
                        // the menu that set this listener.
                        splitUrls = urls.split(",");
                        showHolidayCardDialog();
                    }
                });
                break;
            case 4:
                //按钮显示为明细
                img_right.setVisibility(View.GONE);
                btn_right.setText("明细");

                if (isTitleHighlighted) {
                    btn_right.setBackgroundColor(getResources().getColor(R.color.v_title_bg));
                } else {
                    btn_right.setBackgroundColor(getResources().getColor(R.color.title_bg_80));
                }
                btn_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        webView.loadUrl(Constant.WEBURL + urls);
                    }
                });
                break;
        }
    }

    /**
     * 显示假日卡所有
     */
    public void showHolidayCardDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_holidaycard, null);
        dialog.setView(view, 0, 0, 0, 0);
        final TextView cardDetails = (TextView) view.findViewById(R.id.card_details);
        final TextView peopleCardDetails = (TextView) view.findViewById(R.id.people_card_details);
        final TextView dealDetails = (TextView) view.findViewById(R.id.deal_details);
        cardDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                // Each entry loads one comma-separated part by position, and the length checks
                // skip a missing part. For example, urls "a,b" make the third entry only close the
                // dialog.
                if (splitUrls != null && splitUrls.length > 0) {
                    webView.loadUrl(Constant.WEBURL + splitUrls[0]);
                    Log.e("web", "Constant.WEBURL+arr[0]=====" + Constant.WEBURL + splitUrls[0]);
                }
            }
        });
        peopleCardDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                if (splitUrls != null && splitUrls.length > 1) {
                    webView.loadUrl(Constant.WEBURL + splitUrls[1]);
                }

            }
        });
        dealDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                if (splitUrls != null && splitUrls.length > 2) {
                    webView.loadUrl(Constant.WEBURL + splitUrls[2]);
                }
            }
        });
        dealDetails.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        //按下
                        dealDetails.setBackgroundResource(R.drawable.holiday_drawable_true);
                        break;
                    case MotionEvent.ACTION_UP:
                        //抬起
                        dealDetails.setBackgroundResource(R.drawable.holiday_drwaable_false);
                        break;
                }
                // Returning false lets the touch continue, so the click listener still fires after
                // the pressed background is set.
                return false;
            }
        });
        cardDetails.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        //按下
                        cardDetails.setBackgroundResource(R.drawable.holiday_drawable_true);
                        break;
                    case MotionEvent.ACTION_UP:
                        //抬起
                        cardDetails.setBackgroundResource(R.drawable.holiday_drwaable_false);
                        break;
                }
                return false;
            }
        });
        peopleCardDetails.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        //按下
                        peopleCardDetails.setBackgroundResource(R.drawable.holiday_drawable_true);
                        break;
                    case MotionEvent.ACTION_UP:
                        //抬起
                        peopleCardDetails.setBackgroundResource(R.drawable.holiday_drwaable_false);
                        break;
                }
                return false;
            }
        });
        dialog.show();
    }

    /**
     * 设置自定义标题的内容
     *
     * @param payParamInfoBean 从网页拿到的数据
     */
    public void setToolbarTitle(PayParamInfoBean payParamInfoBean) {

        String titleName = payParamInfoBean.getData().getTitleName();//标题
        // The title view is looked up again each time rather than relying on the field set in
        // initView.
        titleView = (TextView) mActionBarToolbar.findViewById(R.id.toolbar_title);

        titleView.setText(titleName);
    }

    /**
     * 跳转到付款
     *
     * @param payParamInfoBean web传过来的数据,jsBridge接受的
     */
    public void startPayment(PayParamInfoBean payParamInfoBean) {

        Intent intent = new Intent(context, PaymentActivity.class);
        Bundle bundle = new Bundle();
        // The whole bean is passed as a Serializable extra under the key "PayParamInfoBean" for
        // the payment screen to read.
        bundle.putSerializable("PayParamInfoBean", payParamInfoBean);
        intent.putExtras(bundle);
        startActivity(intent);
        Log.e("web", "走哦。。。。。。");
    }

    /**
     * 跳转到打电话
     *
     * @param payParamInfoBean 从网页拿到的数据
     */

    public void callPhone(PayParamInfoBean payParamInfoBean) {
        String phoneNo = payParamInfoBean.getData().getPhoneNo();
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
        Intent phone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNo));
        startActivity(phone);
    }

    /**
     * 显示日期选择器
     *
     * @param callback 回调
     */
    public void showDatePicker(final WVJBWebView.WVJBResponseCallback callback) {


        calendar = Calendar.getInstance();

        DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                String nowTime = DateUtil.formatCalendar(calendar, "yyyy-MM-dd");
            }
        };
        // The dialog starts on today's year, month and day taken from the fresh calendar.
        final DatePickerDialog dialog = new DayPickerDialog(context, DatePickerDialog.THEME_HOLO_LIGHT, dateListener, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));

        final DatePicker datePicker = dialog.getDatePicker();
        // Today is built without zero padding, for example month 3 and day 7 become "-3-7".
        // SimpleDateFormat still parses it, because numeric fields accept fewer digits than the
        // pattern.
        String maxdate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        try {
            Date date = sdf.parse("2016-01-01");
            //设置日期范围
            datePicker.setMinDate(date.getTime());
            datePicker.setMaxDate(sdf.parse(maxdate).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The page's callback is answered only from this confirm button, using the picker's
        // current values.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                String month;
                // DatePicker months start at zero, so one is added before padding. For example,
                // index 1 becomes "-02", and day 5 becomes "-05".
                if ((datePicker.getMonth() + 1) >= 10) {
                    month = "-" + (datePicker.getMonth() + 1);
                } else {
                    month = "-0" + (datePicker.getMonth() + 1);
                }
                String day;//获取DayPicker的天数
                if (datePicker.getDayOfMonth() >= 10) {
                    day = "-" + datePicker.getDayOfMonth();
                } else {
                    day = "-0" + datePicker.getDayOfMonth();
                }
                //当前日期
                selectedDate = datePicker.getYear() + month + day;
                Log.e("web", "nowTime=======" + selectedDate);
                callback.callback(selectedDate);
            }
        });

        dialog.show();

    }

    /*
     *显示年月日期选择器
     */
    private void showYearMonthPicker(final WVJBWebView.WVJBResponseCallback callback, int type) {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_picker, null);
        // 创建一个PopuWindow对象
        final PopupWindow popupWindow =
                new PopupWindow(dialogView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setContentView(dialogView);

        final NumberPicker yearPicker = (NumberPicker) dialogView.findViewById(R.id.year_picker);
        // Years run from a fixed first year up to the current year, and the picker starts on the
        // current year.
        yearPicker.setMinValue(2016);
        yearPicker.setMaxValue(Calendar.getInstance().get(Calendar.YEAR));
        yearPicker.setValue(Calendar.getInstance().get(Calendar.YEAR));
        final NumberPicker monthPicker = (NumberPicker) dialogView.findViewById(R.id.month_picker);
        final TextView monthName = (TextView) dialogView.findViewById(R.id.name_month);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (newVal == 1) {
                    int value = yearPicker.getValue();
                }
            }
        });
        monthPicker.setValue(Calendar.getInstance().get(Calendar.MONTH) + 1);
        //禁止获取焦点
        yearPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        monthPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        TextView confirmView = (TextView) dialogView.findViewById(R.id.tv_confirm);

        // Type 1 hides the month column and replies with the year only. Type 2 replies "year-MM",
        // so year Y with month 3 gives "Y-03". Any other type leaves confirm without a listener.
        switch (type) {
            case 1:
                monthPicker.setVisibility(View.GONE);
                monthName.setVisibility(View.GONE);
                confirmView.setOnClickListener(new View.OnClickListener() {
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
            case 2:
                monthPicker.setVisibility(View.VISIBLE);
                monthName.setVisibility(View.VISIBLE);
                confirmView.setOnClickListener(new View.OnClickListener() {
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
                        callback.callback(year + "-" + monthText);
                    }
                });
                break;
        }

        // 这里设置显示PopuWindow
        popupWindow.showAtLocation(dialogView, Gravity.CENTER, 0, 0);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }

    class MyWebViewClient extends WVJBWebViewClient {

        protected MyWebViewClient() {
            // Passes null to the superclass constructor.
            super(null);
        }
    }

    public class WebMessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // 接收发来的广播
            if (intent != null) {
                String trueMessage = intent.getStringExtra("web");
                // Only an intent whose "web" extra equals "web" reloads the page; other intents on
                // this action are ignored.
                if ("web".equals(trueMessage)) {
                    webView.reload();
                    Log.e("TAG", "zoule........");
                }
            }
        }
    }
}
