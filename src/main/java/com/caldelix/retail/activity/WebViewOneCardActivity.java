/*
 * Hosts a JavaScript-bridged WebView for card pages and turns page messages into native actions.
 * Each message sent to the "Js2NativeProxInterface" handler is parsed into a PayParamInfoBean, and
 * its numeric code picks the action: open the payment screen, open the dialer, show a date picker
 * and reply with the chosen value, set the toolbar title or right button, or change how back
 * navigation behaves. Title and right-button settings are cached per page URL so that goBack can
 * restore them. Two annotated HTTP result handlers choose which card page to load, and a broadcast
 * receiver reloads the current page.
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
import java.util.HashMap;
import java.util.Map;

public class WebViewOneCardActivity extends CommonActivity {


    /**
     * Bridge-enabled WebView. initView looks it up twice, and both lookups resolve the same view
     * id.
     */
    private WVJBWebView webView;
    TextView titleView;
    private Context context;
    /**
     * String form of the "consCardOrders" response field. Only the exact text "true" selects
     * ONECARDHOME; any other value selects ONECARDHOMEONE.
     */
    private String cardOrders;

    /**
     * Code of the most recent bridge message. Each incoming message overwrites it before the
     * switch parses it.
     */
    private String code;
    private String pendingData;
    /**
     * Back-navigation mode set by bridge code 1013. "0" means walk the WebView history. Any other
     * non-empty value is loaded once and then cleared. Null or empty finishes the activity.
     */
    private String returnUrl;

    /**
     * Right-button settings from code 1007, keyed by the page URL current when the message
     * arrived. goBack reads it to restore or hide the right button.
     */
    private HashMap myBagBeans;
    /**
     * Title settings from code 1004, keyed by the page URL current when the message arrived.
     * goBack reads it to restore the toolbar title.
     */
    private HashMap payBeans;
    /**
     * Set to true by bridge code 1012 and not reset afterwards. setupRightButton uses it to choose
     * between the v_title_bg and title_bg_80 background colours.
     */
    private boolean titleTranslucent=false;
    /**
     * Recreated by each showDatePicker call. It holds the dialog's initial values and the upper
     * date bound.
     */
    private Calendar calendar;
    private String selectedDate;

    /**
     * Filled when the details icon is clicked, by splitting the urls string on commas. Index 0, 1
     * and 2 feed the three entries of the details dialog in that order.
     */
    private String[] detailUrls;
    /**
     * Set to true when a page title contains "error", in any case. No code shown here sets it back
     * to false.
     */
    boolean hasWebError;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }


    @InHttp(732)
    public void GetOrderResult(ResponseEntity entity) {
        Log.d("post", "网络请求的数据：" + entity.getContent());
        Map map;
        int status = entity.getStatus();
        if (status == 1) {
            ToastUtil.showToast(context, "网络请求失败，请检查网络");
            return;
        }
        Log.e("DATA", "entity====" + entity);
        String content = entity.getContent();
        map = (HashMap) Handler_Json.jsonToMap(content);
        Log.e("DATA", "data========" + map.toString());
        Map headers = entity.getHeaders();
        Object str_status = headers.get("mymhotel-status");
        if ("OK".equals(str_status)) {
            cardOrders = map.get("consCardOrders").toString();
            Log.e("DATA", "cardList========" + cardOrders);
            // A response with consCardOrders true loads ONECARDHOME. A value of false, or anything
            // else, loads ONECARDHOMEONE.
            if ("true".equals(cardOrders)) {
                webView.loadUrl(Constant.ONECARDHOME);
            } else {
                webView.loadUrl(Constant.ONECARDHOMEONE);
            }
        } else {
            // A failed status with no message header ends silently, with no toast.
            if (headers.get("mymhotel-message") == null) return;
            String msg = headers.get("mymhotel-message").toString();
            ToastUtil.showToast(context, msg);
        }
    }


    /**
     * Result handler bound to request id 998. It follows the same status and header checks as
     * GetOrderResult. On success an isVcard value of "0" loads NOCARD, and any other value loads
     * VCARD.
     */
    @InHttp(998)
    public void GetVCardResult(ResponseEntity entity) {
        Log.d("post", "网络请求的数据：" + entity.getContent());
        Map map;
        int status = entity.getStatus();
        if (status == 1) {
            ToastUtil.showToast(context, "网络请求失败，请检查网络");
            return;
        }
        Log.e("web", "entity====" + entity);
        String content = entity.getContent();
        map = (HashMap) Handler_Json.jsonToMap(content);
        Log.e("DATA", "data========" + map.toString());
        Map headers = entity.getHeaders();
        Object str_status = headers.get("mymhotel-status");
        if ("OK".equals(str_status)) {
            String isVcard = map.get("isVcard").toString();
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


    @Override
    public void initViewHandle() {
        // initView does all the setup, including the WebView configuration and the bridge handler
        // registration.
        initView();

    }

    /**
     * Setup runs in this order: register the reload receiver, store a preference, clear the title,
     * wire toolbar back navigation, create the two URL caches, then configure the WebView. The
     * caches are created here, before initWebView registers the handler that writes into them.
     */
    public void initView() {
        webView  = (WVJBWebView) findViewById(R.id.webView);
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.pb_progress);

        // The null guard registers the receiver only once, even if initView runs again. onDestroy
        // unregisters it and resets the field to null.
        if (messageReceiver == null) {
            messageReceiver = new WebMessageReceiver();
            IntentFilter filter = new IntentFilter("com.android.mgwaiter.WebMessageReceiver");
            registerReceiver(messageReceiver, filter);
        }


        // Writes the value "taskIdholiday" under key "taskId" in the "Location" preference store.
        ComSharedPreferences.putPreference("Location", "taskId", "taskIdholiday");
        titleView=(TextView) mActionBarToolbar.findViewById(R.id.toolbar_title);
        titleView.setText("");
        webView  = (WVJBWebView) findViewById(R.id.webView);
        context= this;
        final ProgressBar pb_progress = (ProgressBar) findViewById(R.id.pb_progress);

        // The toolbar back arrow follows the same returnUrl rule as the hardware back key. For
        // example, "0" steps back in WebView history, while a URL such as a list page is loaded
        // once and then returnUrl becomes null. With no returnUrl the activity finishes.
        getActionBarToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if("0".equals(returnUrl)){
                    goBack();

                }else if(returnUrl!=null&&!"".equals(returnUrl)){
                    webView.loadUrl(returnUrl);
                    returnUrl=null;
                }else {
                    WebViewOneCardActivity.this.finish();
                }
            }
        });

        // Both caches start empty. Every WebView URL key is added by a bridge message.
        myBagBeans =new HashMap();
        payBeans =new HashMap();
        initWebView();
    }



    @Override
    protected void onDestroy() {
        // Empties and releases both URL caches, then unregisters the broadcast receiver if
        // initView registered it.
        super.onDestroy();
        payBeans.clear();
        payBeans=null;
        myBagBeans.clear();
        myBagBeans=null;
        if (messageReceiver != null) {
            unregisterReceiver(messageReceiver);
            messageReceiver = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key gets special handling; every other key goes to the default handling
        // unchanged.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }

        // The "0" and one-shot cases consume the event. The finish case still passes the key to
        // super.onKeyDown.
        if("0".equals(returnUrl)){
            goBack();
            return true;

        }else if(returnUrl!=null&&!"".equals(returnUrl)){
            webView.loadUrl(returnUrl);
            returnUrl=null;
            return true;
        }else {
            WebViewOneCardActivity.this.finish();
        }

        return super.onKeyDown(keyCode, event);
    }
    /**
     * Steps the WebView back one entry and restores native chrome for the page being returned to.
     * It reads the history entry just before the current index and captures its URL before calling
     * webView.goBack. It then uses that URL to look up the cached title, from code 1004, and the
     * cached right button, from code 1007. If that entry is null, the activity finishes. An empty
     * history does nothing.
     */
    private void goBack() {
        WebBackForwardList mWebBackForwardList = webView.copyBackForwardList();
        if (mWebBackForwardList != null&&mWebBackForwardList.getSize()!=0) {
            //获取index-1所在历史记录，就是用户点击返回按钮返回到的位置
            WebHistoryItem item = mWebBackForwardList.getItemAtIndex(mWebBackForwardList.getCurrentIndex() - 1);
            //用历史记录中url 取对应的map中拿出参数
            if (null != item){
                String url = item.getUrl();
                // Navigation starts before the cache lookups. The lookups use the URL read from
                // the history item, not webView.getUrl, which may still report the old page at
                // this point.
                webView.goBack();
                PayParamInfoBean paramInfoBean = (PayParamInfoBean) payBeans.get(url);
                if(paramInfoBean!=null){
                    // With no cached title for that URL, the current title stays as it is.
                    updateTitle(paramInfoBean);
                }
                paramInfoBean = (PayParamInfoBean) myBagBeans.get(url);
                Log.e("webView", "webView.getTitle()"+url+" ==title=="+item.getTitle());
                if(paramInfoBean!=null) {
                    Log.e("webView", "webView.getTitle()"+url+" ==title=="+paramInfoBean.toString());
                    setupRightButton(paramInfoBean);
                }else {
                    // A page with no cached right-button settings gets the right button hidden, so
                    // a button from the previous page does not stay on screen.
                    btn_right.setVisibility(View.GONE);
                }

            }else {
                this.finish();
            }
        }

    }

    /**
     * Loads the starting page and configures the WebView. The "tag" extra is parsed as an integer,
     * and the value 7 loads ORDERCARD; other values load nothing here. Settings turn on JavaScript
     * and DOM storage and turn off caching, and the cache is cleared.
     */
    private void initWebView() {


        Intent intent = getIntent();
        if (intent!=null){
            String tag_str = intent.getStringExtra("tag");
            Log.e("TAG","tag===="+tag_str);
            int tag=Integer.parseInt(tag_str);
            if(tag==7){
                webView.loadUrl(Constant.ORDERCARD);
            }
        }


        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.clearCache(true);
        webView.clearHistory();
        WebSettings settings = webView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);


        // Only the title callback has extra behaviour. Progress updates go to the default
        // implementation, and the progress bars looked up in initView are not updated.
        webView.setWebChromeClient(new WebChromeClient(){

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);

                }
                @Override
                public void onReceivedTitle(WebView view, String title) {/**标题含 error 时标记页面出错*/
                    if (!TextUtils.isEmpty(title)) {
                        if (title.toLowerCase().contains("error")) {
                            hasWebError = true;
                        }
                    }
                }

            }
        );



        // Single entry point for page-to-native messages. Codes 1003, 1005 and 1011 reply through
        // the callback, 1003 only after the user picks a value. Unknown codes reply too. Other
        // known codes act without replying. If parsing fails or any handling step throws, the page
        // still receives the ticket as the reply.
        webView.registerHandler("Js2NativeProxInterface", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, final WVJBWebView.WVJBResponseCallback callback)  {

                // The stored user ticket is exposed only when the current page's scheme and host
                // match one of the app page constants; otherwise the reply is an empty string.
                // Example: a page on the same host as WEBURL gets the ticket, and a page on any
                // other host gets "".
                final String ticket = isAppPage(webView.getUrl())
                        ? (String) ComSharedPreferences.getPreference("User", "ticket", ComSharedPreferences.STRING) : "";
                Log.e("ticket", "ticket======="+ticket);
                Log.i("data.toString()", data.toString());

                try {
                    Gson gson = new Gson();
                    PayParamInfoBean payParamInfoBean = gson.fromJson(data.toString(), PayParamInfoBean.class);
                    Log.i("payParamInfoBean==", payParamInfoBean.toString());
                    Log.i("data.toString()", data.toString());
                    Log.e("web",data.toString());

                    code = payParamInfoBean.getCode();


                    // code is a numeric string from the page JSON. A non-numeric value throws and
                    // falls through to the catch block's ticket reply.
                    switch (Integer.parseInt(code)){
                        case 1001:
                            //                便捷支付

                            Log.e("web",data.toString());
                            openPayment(payParamInfoBean);

                            break;
                        case 1002:
                            Log.e("web",data.toString());
                            callPhone(payParamInfoBean);
                            break;
                        case 1003:
                            Log.e("web", "data======="+data.toString());

                            //获取日期格式
                            String dateFormat = payParamInfoBean.getData().getDateFormat();

                            // Maps the page's format string to a picker. "yyyymmdd" opens the full
                            // date picker and replies "yyyy-MM-dd". "yyyymm" opens year and month
                            // and replies for example "2018-04". "yyyy" opens year only and
                            // replies for example "2018". Any other format shows nothing and sends
                            // no reply.
                            if("yyyymmdd".equals(dateFormat)){
                                showDatePicker(callback);
                            }else if("yyyymm".equals(dateFormat)){
                                showYearMonthPicker(callback,2);
                            }else if("yyyy".equals(dateFormat)){
                                showYearMonthPicker(callback,1);
                            }

                            break;
                        case 1005:
                            Log.e("web","ticket======="+ticket);
                            callback.callback(ticket);

                            break;
                        case 1004:
                            // Cached by the URL of the page that sent the message, so goBack can
                            // restore this title when the user returns to that page.
                            payBeans.put(webView.getUrl(),payParamInfoBean);//使用hashMap缓存params对象

                            updateTitle(payParamInfoBean);
                            break;


                        case 1006:
                            Log.e("web", "1006data======="+data.toString());
                            String cardCode = payParamInfoBean.getData().getCardCode();
                            Intent detailIntent = new Intent(context, TransationDetailActivity.class);
                            detailIntent.putExtra("cardCode",cardCode);
                            startActivity(detailIntent);
                            break;
                        case 1007:
                            Log.e("web", "1007mybag======"+payParamInfoBean+"====web URl==="+webView.getUrl());
                            // Same keying as the title cache. goBack hides the right button for
                            // pages that have no entry here.
                            myBagBeans.put(webView.getUrl(),payParamInfoBean);//使用hashMap缓存params对象

                            setupRightButton(payParamInfoBean);

                            break;
                        case 1008:
                            Log.e("web", "1008data======="+data.toString());
                            break;
                        case 1009:
                            Log.e("web", "1009data======="+data.toString());
                            break;
                        case 1010:
                            Log.e("web", "1010data======="+data.toString());
                            break;
                        case 1011:
                            Log.e("web", "1011data======="+data.toString());
                            // Replies with whatever pendingData currently holds.
                            callback.callback(pendingData);
                            break;
                        case 1012:
                            Log.e("web", "1013data======="+data.toString());
                            getActionBarToolbar();
                            // Turns on translucent mode for the rest of this activity's life. The
                            // toolbar and status bar switch to v_title_bg, and later
                            // setupRightButton calls use the same colour.
                            titleTranslucent=true;
                            if(getActionBarToolbar()!=null){
                                getActionBarToolbar().setBackgroundColor(getResources().getColor(R.color.v_title_bg));
                            }
                            setTranslucentStatus(R.color.v_title_bg);
                            break;
                        case 1013:
                            // Replaces the back-navigation mode with whatever the page sends, so a
                            // later back press follows the new value.
                            returnUrl = payParamInfoBean.getData().getReturnUrl();
                            break;
                        default:
                            // Unknown codes reply with the ticket, the same reply code 1005 gives.
                            callback.callback(ticket);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    callback.callback(ticket);//给webView的JS函数回调

                }
            }
        });
    }



    private boolean isAppPage(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri page = Uri.parse(url);
        String[] appPages = {Constant.WEBURL, Constant.ONECARDHOME, Constant.ONECARDHOMEONE,
                Constant.NOCARD, Constant.VCARD, Constant.ORDERCARD};
        for (String appPage : appPages) {
            if (TextUtils.isEmpty(appPage)) {
                continue;
            }
            Uri base = Uri.parse(appPage);
            if (base.getScheme() != null
                    && base.getScheme().equalsIgnoreCase(page.getScheme())
                    && TextUtils.equals(base.getAuthority(), page.getAuthority())) {
                return true;
            }
        }
        return false;
    }

    /**设置右按钮显示的内容
     *
     * @param payParamInfoBean
     */
    public void setupRightButton(PayParamInfoBean payParamInfoBean){

        //判断是否显示
        String isShowMenu = payParamInfoBean.getData().getIsShowMenu();
        // Any value other than "0", including null, shows the button. menuType 3 hides it again
        // below.
        if("0".equals(isShowMenu)){
            btn_right.setVisibility(View.GONE);
        }else {
            btn_right.setVisibility(View.VISIBLE);
        }

        //右按钮的类型
        String menuType = payParamInfoBean.getData().getMenuType();
        final String urls= payParamInfoBean.getData().getUrls();
        //显示的内容
        switch (Integer.parseInt(menuType)){
            // Each menuType sets the text, click action and background for one button style. Types
            // 1 and 4 load WEBURL plus urls, type 2 opens address management, and type 3 swaps in
            // a details icon. Values outside 0 to 4 leave text and listener unchanged, and a
            // non-numeric menuType throws into the bridge's catch block.
            case 0:
                img_right.setVisibility(View.GONE);
                btn_right.setText("");
                // Clearing the listener stops a click handler from a previous page firing on this
                // empty button.
                btn_right.setOnClickListener(null);

                if(titleTranslucent){
                    btn_right.setBackgroundColor(getResources().getColor(R.color.v_title_bg));
                }else {
                    btn_right.setBackgroundColor(getResources().getColor(R.color.title_bg_80));
                }
                break;
            case 1:
                img_right.setVisibility(View.GONE);
                btn_right.setText("购买");

                if(titleTranslucent){
                    btn_right.setBackgroundColor(getResources().getColor(R.color.v_title_bg));
                }else {
                    btn_right.setBackgroundColor(getResources().getColor(R.color.title_bg_80));
                }
                btn_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // urls is captured when this method runs, so the button keeps loading that
                        // path until setupRightButton is called again.
                        webView.loadUrl(Constant.WEBURL+urls);

                    }
                });


                break;
            case 2:
                img_right.setVisibility(View.GONE);
                btn_right.setText("管理");

                if(titleTranslucent){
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
            case 3:
                // Type 3 shows only the icon. The text button is hidden even when isShowMenu asked
                // for it.
                img_right.setVisibility(View.VISIBLE);
                btn_right.setVisibility(View.GONE);
                img_right.setBackgroundResource(R.mipmap.details);
                img_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Split happens at click time. For example, "a,b,c" gives card details
                        // "a", people details "b" and deal details "c".
                        detailUrls = urls.split(",");

                        showDetailsDialog();
                    }
                });

                break;
            case 4:
                img_right.setVisibility(View.GONE);
                btn_right.setText("明细");
                if(titleTranslucent){
                    btn_right.setBackgroundColor(getResources().getColor(R.color.v_title_bg));
                }else {
                    btn_right.setBackgroundColor(getResources().getColor(R.color.title_bg_80));
                }
                btn_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        webView.loadUrl(Constant.WEBURL+urls);
                    }
                });

                break;
        }

    }


    /**
     * Builds a three-entry dialog over the latest detailUrls. Each entry closes the dialog and
     * loads WEBURL plus its matching path, index 0, 1 or 2. The length checks mean missing entries
     * only close the dialog. For example, with "a,b" the third entry loads nothing.
     */
    public void showDetailsDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final AlertDialog dialog = builder.create();
        LayoutInflater inflater = LayoutInflater.from(context);
        View detailsView = inflater.inflate(R.layout.dialog_holidaycard, null);
        dialog.setView(detailsView, 0, 0, 0, 0);
        final TextView cardDetails = (TextView) detailsView.findViewById(R.id.card_details);
        final TextView peopleCardDetails = (TextView) detailsView.findViewById(R.id.people_card_details);
        final TextView dealDetails = (TextView) detailsView.findViewById(R.id.deal_details);

        cardDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.cancel();
                if(detailUrls!=null&&detailUrls.length>0){
                    webView.loadUrl(Constant.WEBURL+detailUrls[0]);
                    Log.e("web","Constant.WEBURL+arr[0]====="+Constant.WEBURL+detailUrls[0]);
                }

            }
        });
        peopleCardDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                if(detailUrls!=null&&detailUrls.length>1){
                    webView.loadUrl(Constant.WEBURL+detailUrls[1]);
                }

            }
        });
        dealDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                if(detailUrls!=null&&detailUrls.length>2){
                    webView.loadUrl(Constant.WEBURL+detailUrls[2]);
                }

            }
        });
        // These touch listeners switch to the pressed background on down and back on up. Returning
        // false keeps the click listeners above working.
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
                }
                return false;
            }
        });
        dialog.show();
    }

    /**
     * 修改标题
     */
    public void updateTitle(PayParamInfoBean payParamInfoBean){
        // Fetches the toolbar title view again on each call and shows the page-supplied titleName.
        String titleName = payParamInfoBean.getData().getTitleName();
        titleView =(TextView) mActionBarToolbar.findViewById(R.id.toolbar_title);
        titleView.setText(titleName);
    }

    /**
     * 便捷支付
     * @param payParamInfoBean
     */
    public void openPayment(PayParamInfoBean payParamInfoBean) {
        // Passes the whole bridge bean to PaymentActivity as a Serializable extra.
        Intent paymentIntent = new Intent(context, PaymentActivity.class);
        Bundle paymentBundle = new Bundle();
        paymentBundle.putSerializable("PayParamInfoBean", payParamInfoBean);
        paymentIntent.putExtras(paymentBundle);
        startActivity(paymentIntent);
        Log.e("web", "走哦。。。。。。");

    }

    /**
     * 拨打电话
     * @param payParamInfoBean
     */
    public void callPhone(PayParamInfoBean payParamInfoBean) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call. A
        // null phoneNo becomes the text "null" in the tel: URI.
        String phoneNo = payParamInfoBean.getData().getPhoneNo();
        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNo));
        startActivity(callIntent);
    }


    /**
     * Shows a date dialog limited to the range from 2016-01-01 through today, then replies to the
     * page with the picked date. The reply is built in the positive-button handler from the
     * picker's own fields, not from onDateSet.
     */
    public void showDatePicker(final WVJBWebView.WVJBResponseCallback callback) {
        final DatePicker datePicker  ;
        calendar = Calendar.getInstance();

        DatePickerDialog datePickerDialog = new DayPickerDialog(context, DatePickerDialog.THEME_HOLO_LIGHT,
                new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, monthOfYear);

                        DateUtil.formatCalendar(calendar, "yyyy-MM-dd");
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));

        datePicker=datePickerDialog.getDatePicker();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Built without zero padding, for example "2017-3-5". The date parser still reads
        // single-digit fields because each field is separated by '-'.
        String nowTime = year+"-"+ (month + 1) +"-"+day;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            datePicker.setMinDate(sdf.parse("2016-01-01").getTime());
            datePicker.setMaxDate(sdf.parse(nowTime).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Pads month and day to two digits. For example, getMonth 2 and day 5 in year 2017 become
        // "2017-03-05". The month is shifted by one because the picker counts months from 0.
        datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                String monthPart= "";


                if(datePicker.getMonth()+1>=10){
                    monthPart="-"+(datePicker.getMonth()+1);
                }else {
                    monthPart="-0"+(datePicker.getMonth()+1);
                }
                String dayPart;
                if(datePicker.getDayOfMonth()>=10){
                    dayPart="-"+datePicker.getDayOfMonth();
                }else {
                    dayPart = "-0"+datePicker.getDayOfMonth();
                }
                selectedDate = datePicker.getYear()+monthPart+dayPart;

                Log.e("web", "nowTime======="+selectedDate);

                callback.callback(selectedDate);
            }
        });
        datePickerDialog.show();
    }

    /**
     * Shows a centred popup with a year wheel from 2016 to the current year and a month wheel from
     * 1 to 12. Both start at the current date. dateFormat 1 hides the month wheel and replies with
     * the year only. dateFormat 2 replies "year-MM". Any other value leaves confirm without a
     * listener, so no reply is sent.
     */
    private void showYearMonthPicker(final WVJBWebView.WVJBResponseCallback callback,int dateFormat) {
        //在此处进行选取时间的操作
        LayoutInflater inflater = LayoutInflater.from(this);
        final View inflate = inflater.inflate(R.layout.dialog_picker, null);
        final PopupWindow popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(inflate);
        //年控件
        final NumberPicker yearPicker =
                (NumberPicker) inflate.findViewById(R.id.year_picker);
        yearPicker.setMinValue(2016);
        yearPicker.setMaxValue(Calendar.getInstance().get(Calendar.YEAR));
        yearPicker.setValue(Calendar.getInstance().get(Calendar.YEAR));
        //月控件
        final NumberPicker monthPicker =
                (NumberPicker) inflate.findViewById(R.id.month_picker);
        final TextView monthName=(TextView)inflate.findViewById(R.id.name_month);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);

        monthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                if (newVal == 1) {
                    yearPicker.getValue();
                }
            }
        });
        monthPicker.setValue(Calendar.getInstance().get(Calendar.MONTH) + 1);
        //停止编辑
        yearPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        monthPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        TextView confirm = (TextView) inflate.findViewById(R.id.tv_confirm);

        switch (dateFormat){
            case 1:
                monthPicker.setVisibility(View.GONE);
                monthName.setVisibility(View.GONE);
                confirm.setOnClickListener(new View.OnClickListener() {
                    String text;
                    @Override
                    public void onClick(View v) {
                        int year = yearPicker.getValue();
                        int month = monthPicker.getValue();
                        if (month < 10) {
                            text = "0" + month;
                        } else {
                            text = month + "";
                        }

                        popupWindow.dismiss();
                        callback.callback(year+"");
                    }
                });

                break;
            case 2:
                monthPicker.setVisibility(View.VISIBLE);
                monthName.setVisibility(View.VISIBLE);
                confirm.setOnClickListener(new View.OnClickListener() {
                    String text;

                    @Override
                    public void onClick(View view) {
                        int year = yearPicker.getValue();
                        int month = monthPicker.getValue();
                        // Pads single-digit months. For example, year 2018 and month 4 give the
                        // reply "2018-04".
                        if (month < 10) {
                            text = "0" + month;
                        } else {
                            text = month + "";
                        }

                        popupWindow.dismiss();
                        callback.callback(year+"-"+text);
                    }
                });
                break;
            default:
                break;
        }
        // The popup was created focusable, so it takes touch and key input until confirm dismisses
        // it.
        popupWindow.showAtLocation(inflate, Gravity.CENTER, 0, 0);

    }

    class MyWebViewClient extends WVJBWebViewClient {

        protected MyWebViewClient() {
            super(null);
        }

    }

    /**
     * Inner receiver registered in initView for the action
     * "com.android.mgwaiter.WebMessageReceiver". It reloads the current page only when the "web"
     * extra equals "web", and ignores every other broadcast.
     */
    public class WebMessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent!=null){
                String tag = intent.getStringExtra("web");
                if("web".equals(tag)){
                    webView.reload();
                    Log.e("TAG","zoule........");
                }

            }

        }
    }

    /**
     * Null until initView registers the receiver. onDestroy sets it back to null after
     * unregistering, which keeps the unregister call from running twice.
     */
    private WebMessageReceiver messageReceiver;

}
