/*
 * Hosts a WebViewCommonFragment under the toolbar and passes requests between the web page and the
 * native screen. initView registers two broadcast receivers and puts the fragment into
 * R.id.content. handleIntent then reads the "tag" and "url" extras to choose the keyboard mode,
 * bottom tabs, title and toolbar colour, and hands both extras to the fragment. The fragment
 * reports page requests through onPayRequest, which caches title and menu beans and sets
 * returnUrl. returnUrl in turn steers both the toolbar arrow and the back key, and results from
 * picker screens are forwarded to the fragment as comma-joined callback strings.
 */
package com.caldelix.retail.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.caldelix.retail.R;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.common.Constant;
import com.caldelix.retail.domain.entity.HotelDestination;
import com.caldelix.retail.entity.InvoiceListBean;
import com.caldelix.retail.entity.PayParamInfoBean;
import com.caldelix.retail.entity.ReceiptBean;
import com.caldelix.retail.fragment.WebViewCommonFragment;
import com.caldelix.retail.setting.ManageReceivingAddressActivity;
import com.caldelix.retail.util.ComSharedPreferences;
import com.caldelix.retail.util.CustomBottomTabUtils;
import com.caldelix.retail.util.LogUtils;
import com.caldelix.retail.util.ToastUtil;
import com.caldelix.retail.webview.WVJBWebView;

import java.util.HashMap;

public class WebViewCommonActivity extends CommonActivity {
    public static final String TAG = "WebViewCommonActivity";
    /**
     * Request codes for onActivityResult; of these only RECEIPT, DESTINATION and HOLIDAY_SEARCH
     * are matched there, next to the literal codes 0, 1 and 2.
     */
    public static final int Activity_Result_REQUEST_DESTINATION = 101;
    public static final int Activity_Result_REQUEST_HOLIDAY_SEARCH = 102;
    public static final int Activity_Result_REQUEST_LIFE_MALL = 105;
    public static final int Activity_Result_REQUEST_MVM_PLAYING = 104;
    public static final int Activity_Result_REQUEST_MVM_SHOPPING = 103;
    public static final int Activity_Result_REQUEST_RECEIPT = 100;
    /**
     * Intent extra read once in getIntentHandle; when it is absent the status bar starts
     * non-transparent.
     */
    public static final String STATUS_BAR_TYPE_KEY_NAME = "StatusBarKeyName";

    /**
     * Reassigned from the toolbar in updateTitle, so it always points at the toolbar's title view
     * after a title update.
     */
    TextView titleView;
    /**
     * Seeded from the intent extra, returned by isStatusBarTransparent and only ever cleared
     * afterwards, by updateStatusBar.
     */
    private boolean transparentStatusBar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_web;
    }

    @Override
    public void getIntentHandle() {
        transparentStatusBar = getIntent().getBooleanExtra(STATUS_BAR_TYPE_KEY_NAME, false);
    }

    @Override
    public void initViewHandle() {
        initView();
    }

    @Override
    public boolean isStatusBarTransparent() {
        return transparentStatusBar;
    }

    /** The status bar style the page asks for; an empty one is the normal bar. */
    public String statusBarStyle;

    /** Applies statusBarStyle: an empty style gives the normal status bar back. */
    public void updateStatusBar() {
        // A null style counts as empty, while a non-empty style leaves the flag untouched; the
        // flag is cleared before setStatusBar so isStatusBarTransparent already answers false
        // while it runs.
        if (statusBarStyle == null || statusBarStyle.isEmpty()) {
            transparentStatusBar = false;
            setStatusBar();
        }
    }

    /**
     * Set to this in initView; used by the card dialog and by the intent that opens the address
     * manager.
     */
    private Context context;
    /**
     * Stays null until the fragment reports its view through the listener set in initView, which
     * is why most handlers check it before loading a URL.
     */
    private WVJBWebView webView;

    /**
     * webView中的消息接收器
     */
    private WebMessageReceiver webMessageReceiver;

    private UIReceiver uiReceiver;

    /**
     * Filled by splitting the comma-separated urls when the details icon of menu type 3 or 6 is
     * tapped; the dialog buttons read indexes 0, 1 and 2.
     */
    private String[] splitUrls; // 卡详情 持卡人详情  交易明细
    /**
     * Taken from the "hotelSurroundingWeb" extra for tag 10 and passed on to the fragment as
     * "aroundId".
     */
    private String hotelAroundId;

    /**
     * Keys are the type strings from onPayRequest; goBackWebHistory looks them up by history URL.
     * The map is cleared and set to null in onDestroy.
     */
    private HashMap menuBeans; // 每个栏目切换时右键的内容

    private HashMap titleBeans;// 每个栏目切换时title的内容
    public View customTabView;
    public RadioGroup bottomTabGroup;
    public ImageView mvmTabIcon;
    /**
     * Set by page message 1013. "0" means step back through web history, null or empty means close
     * the screen, and any other value is loaded once and then cleared.
     */
    public String returnUrl;
    private WebViewCommonFragment webViewFragment;

    /**
     * 注册WebMessageReceiver接收消息的广播
     */
    private void registerWebMessageReceiver() {
        // The null check keeps a second call from registering a second receiver, and the field
        // lets unregisterWebMessageReceiver unregister exactly the one that was registered.
        if (webMessageReceiver == null) {
            webMessageReceiver = new WebMessageReceiver();
            IntentFilter filter = new IntentFilter("com.android.mgwaiter.WebMessageReceiver");
            registerReceiver(webMessageReceiver, filter);
        }
    }

    /**
     * 注销WebMessageReceiver接收消息的广播
     */
    private void unregisterWebMessageReceiver() {
        if (webMessageReceiver != null) {
            unregisterReceiver(webMessageReceiver);
            webMessageReceiver = null;
        }
    }

    public class WebMessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The constant is on the left, so a missing "web" extra just fails the match; only an
            // extra equal to "web" reloads the page.
            if (intent != null && "web".equals(intent.getStringExtra("web"))) {
                if (webView != null) {
                    webView.reload();
                }
                Log.e("TAG", "zoule........");
            }
        }
    }

    /**
     * 注册UIReceiver接收消息的广播
     */
    private void registerUIReceiver() {
        // Same guard as the web message receiver: at most one UIReceiver is registered at a time.
        if (uiReceiver == null) {
            Log.e("TAG", "registerUIReceiver2-----");
            uiReceiver = new UIReceiver();
            IntentFilter filter = new IntentFilter();
            // Broadcasts with this action reach UIReceiver, which can close the screen.
            filter.addAction("com.caldelix.FINBROADCAST");
            registerReceiver(uiReceiver, filter);
        }
    }

    /**
     * 注销UIReceiver接收消息的广播
     */
    private void unRegisterUIReceiver() {
        if (uiReceiver != null) {
            unregisterReceiver(uiReceiver);
            uiReceiver = null;
        }
    }


    public void initView() {
        registerWebMessageReceiver(); // 动态注册广播
        registerUIReceiver();

        customTabView = findViewById(R.id.custom_tab);
        bottomTabGroup = (RadioGroup) findViewById(R.id.rg_bottom);
        mvmTabIcon = (ImageView) findViewById(R.id.tab_mvm);


        ComSharedPreferences.putPreference("Location", "taskId", "taskIdholiday");
        // The title starts blank and is filled either by a tag case in handleIntent or later by a
        // page title message.
        titleView = (TextView) mActionBarToolbar.findViewById(R.id.toolbar_title);
        titleView.setText("");

        context = this;


        // Makes the same three-way choice as handleBackPressed. For example, with returnUrl "/x"
        // the first tap loads "/x" and clears it, so the next tap finishes unless the page sends
        // 1013 again.
        getActionBarToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                if ("0".equals(returnUrl)) {
                    goBackWebHistory();
                } else if (returnUrl == null || "".equals(returnUrl)) {
                    finish();
                } else {
                    webView.loadUrl(returnUrl);
                    returnUrl = null;
                }
            }
        });

        // Created before the fragment listener is attached, so that title and menu messages always
        // have a map to go into.
        menuBeans = new HashMap();
        titleBeans = new HashMap();

        webViewFragment = new WebViewCommonFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content, webViewFragment);
        transaction.commit();
        // This callback is the only place where webView gets assigned.
        webViewFragment.setWebViewListener(new WebViewCommonFragment.WebViewListenter() {
            @Override
            public void onWebViewCreated(WVJBWebView mWebView) {
                webView = mWebView;
            }
        });

        // Must run after the fragment exists, because it sets arguments and the page-message
        // listener on webViewFragment.
        handleIntent();
    }

    private void handleIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            String tag = intent.getStringExtra("tag");
            String url = intent.getStringExtra("url");
            Bundle bundle = new Bundle();
            Log.e("TAG", "tag====" + tag);
            // setSoftInputMode replaces the whole mode. Tag "18", which also shows the bottom
            // tabs, resizes the window for the keyboard; every other tag, including none, keeps
            // the keyboard hidden on entry.
            if ("18".equals(tag)){
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }else {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);//键盘隐藏
            }
            // With no tag the bottom tabs are hidden, no tag case runs, and a null tag is still
            // put into the fragment arguments.
            if (tag == null || "".equals(tag)) {
                customTabView.setVisibility(View.GONE);
            } else {
                // Tag "18" shows the bottom tab bar and wires it up through CustomBottomTabUtils;
                // the switch below has no case 18, so the title stays blank.
                if (Integer.parseInt(tag) == 18){
                    customTabView.setVisibility(View.VISIBLE);
                    CustomBottomTabUtils.getInstance(this).setupTabs(bottomTabGroup, mvmTabIcon);
                }else {
                    customTabView.setVisibility(View.GONE);
                }
                // Cases 11 to 14 give the same toolbar colour and translucent status bar,
                // differing only in call order. Case 10 forwards the surrounding id, cases 15 to
                // 31 set fixed titles, and any other number changes nothing.
                switch (Integer.parseInt(tag)) {
                    case 10:
                        hotelAroundId = intent.getStringExtra("hotelSurroundingWeb");
                        bundle.putString("aroundId", hotelAroundId);
                        break;
                    case 11:
                        setTranslucentStatus(R.color.v_title_bg);
                        if (getActionBarToolbar() != null) {
                            getActionBarToolbar().setBackgroundColor(getResources().getColor(R.color.v_title_bg));
                        }
                        break;
                    case 12:
                        if (getActionBarToolbar() != null) {
                            getActionBarToolbar().setBackgroundColor(getResources().getColor(R.color.v_title_bg));
                        }
                        setTranslucentStatus(R.color.v_title_bg);
                        break;
                    case 13:
                        if (getActionBarToolbar() != null) {
                            getActionBarToolbar().setBackgroundColor(getResources().getColor(R.color.v_title_bg));
                        }
                        setTranslucentStatus(R.color.v_title_bg);
                        break;
                    case 14:
                        if (getActionBarToolbar() != null) {
                            getActionBarToolbar().setBackgroundColor(getResources().getColor(R.color.v_title_bg));
                        }
                        setTranslucentStatus(R.color.v_title_bg);
                        break;
                    case 15:
                        titleView.setText("客服");
                        break;
                    case 16:
                        titleView.setText("空中酒店");
                        break;
                    case 17:
                        titleView.setText("空中酒店");
                        break;
                    case 28:
                        titleView.setText("小V在线");
                        break;
                    case 29:
                        titleView.setText("隐私政策");
                        break;
                    case 30:
                        titleView.setText("关于MVM喵喂喵云平台");
                        break;
                    case 31:
                        titleView.setText("积分说明");
                        break;


                }
            }

            // Tag and url are forwarded unchanged, so the fragment sees exactly what the caller
            // put in the intent.
            bundle.putString("tag", tag);
            bundle.putString("url", url);
            webViewFragment.setArguments(bundle);
        }
        // Attached even when the intent is null, so page messages are always handled.
        webViewFragment.setFragmentListener(new WebViewCommonFragment.FragmentLisenter() {
            @Override
            public void onPayRequest(String type, PayParamInfoBean stateMessage, int what) {
                // 1004 carries a title, 1007 a right-hand menu, 1012 asks for the coloured
                // toolbar, and 1013 sets returnUrl. Other codes are ignored.
                switch (what) {
                    case 1004:
                        // goBackWebHistory later looks the cache up by history URL, so an entry is
                        // found there only when type equals that page's URL.
                        titleBeans.put(type, stateMessage);
                        updateTitle(stateMessage);
                        break;
                    case 1007:
                        menuBeans.put(type, stateMessage);
                        updateRightMenu(stateMessage);
                        break;
                    case 1012:
                        if (getActionBarToolbar() != null) {
                            getActionBarToolbar().setBackgroundColor(getResources().getColor(R.color.v_title_bg));
                        }
                        setTranslucentStatus(R.color.v_title_bg);
                        break;
                    case 1013:
                        // Replaces any earlier returnUrl; the next back press or toolbar tap acts
                        // on this value.
                        returnUrl = stateMessage.getData().getReturnUrl();
                        break;
                }
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @android.support.annotation.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("day", "requestCode===" + requestCode
                + "resultCode====" + resultCode + "data====" + data);
        // Request 1 returns the chosen invoice as a serialized "dataBean" extra.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                InvoiceListBean invoiceListBean = (InvoiceListBean) data.getSerializableExtra("dataBean");
                Log.e("invoiceListBean", "invoiceListBean====" + invoiceListBean);
                webViewFragment.onInvoiceSelected(invoiceListBean);
            }
        } else if (requestCode == 0) {
            if (resultCode == RESULT_OK && data!= null) {
                // Start "A" and end "B" are sent as "A,B"; a missing extra is joined as the text
                // "null".
                webViewFragment.sendCallback(data.getStringExtra("startDate") + "," + data.getStringExtra("endDate"));
            }
        } else if (2 == requestCode) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // Sent as "date,week", built the same way as the date range above.
                    webViewFragment.sendCallback(data.getStringExtra("date") + "," + data.getStringExtra("week"));
                    Log.e("day", data.getStringExtra("date") + "," + data.getStringExtra("week"));
                }
            }
        } else if(Activity_Result_REQUEST_RECEIPT==requestCode){
            if(resultCode==RESULT_OK && data!=null){
                ReceiptBean receiptBean = (ReceiptBean) data.getSerializableExtra("receipt");
               // Logs the receipt as JSON, or "{}" when no receipt came back; the possibly null
               // bean is passed on either way.
               LogUtils.debug(TAG,"receiptBeanToJson :"+(receiptBean!=null? new Gson().toJson(receiptBean) :"{}"));
                webViewFragment.sendReceipt(receiptBean);
            }

        }else if(Activity_Result_REQUEST_DESTINATION==requestCode){

                // This branch expects resultCode 1, not RESULT_OK. A destination with id 7 and
                // name "X" is sent as "7,X".
                if(data!=null&&resultCode == 1){
                    HotelDestination destination = (HotelDestination) data.getSerializableExtra("destination");
                    String messge = destination.getId()+","+destination.getName();//返回两个参数id和name,用","隔开
                    LogUtils.debug(TAG,"===REQUEST_DESTINATION: "+messge);
                    webViewFragment.sendCallback(messge);
                }

        }else if(Activity_Result_REQUEST_HOLIDAY_SEARCH==requestCode){
            // Also keyed on resultCode 1; the search text read from the "searchName" extra is
            // toasted and then sent as the callback.
            if(resultCode==1){
               String searchName = (String) data.getSerializableExtra("searchName");
                LogUtils.info(TAG,"===searchName==="+searchName);
                ToastUtil.showToast(this,searchName);
                webViewFragment.sendCallback(searchName);
            }

        }


    }

    @Override
    protected void onDestroy() {
        // Both receivers are unregistered here, and both caches are emptied and set to null.
        super.onDestroy();
        unregisterWebMessageReceiver();
        unRegisterUIReceiver();
        titleBeans.clear();
        titleBeans = null;
        menuBeans.clear();
        menuBeans = null;
        Log.e("TAG", "onDestroy走了...");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.e("TAG", "returnUrl====" + returnUrl);
        // Runs on every key press, not just back, so any hardware key closes the soft keyboard.
        hideSoftInput();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            /*在点击返回页面时候调用这个方法*/
            return handleBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void hideSoftInput() {
        // peekDecorView does not create the decor view, so nothing is hidden before the window
        // exists.
        View v = getWindow().peekDecorView();
        if (null != v) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Steps the WebView back one page and restores the title and right menu cached for that page's
     * URL. If the list is empty or webView is null, nothing happens.
     */
    private void goBackWebHistory() {
        if (webView != null) {
            WebBackForwardList historyList = webView.copyBackForwardList();
            if (historyList != null && historyList.getSize() != 0) {
                // The previous entry is read before goBack. For example, at current index 2 it is
                // item 1, and its URL is the key for both caches.
                WebHistoryItem webHistory = historyList.getItemAtIndex(historyList.getCurrentIndex() - 1);
                if (webHistory != null) {
                    String url = webHistory.getUrl();
                    webView.goBack();
                    PayParamInfoBean titleBean = (PayParamInfoBean) titleBeans.get(url);
                    // With no cached title the current title text stays as it is.
                    if (titleBean != null) {
                        updateTitle(titleBean);
                    }
                    PayParamInfoBean menuBean = (PayParamInfoBean) menuBeans.get(url);
                    Log.e("webView", "webView.getTitle()" + url + " ==title==" + webHistory.getTitle());
                    if (menuBean != null) {
                        Log.e("webView", "webView.getTitle()" + url + " ==title==" + menuBean.toString());
                        updateRightMenu(menuBean);
                    } else {
                        // With no cached menu the right-hand button is hidden rather than left
                        // showing the last page's menu.
                        btn_right.setVisibility(View.GONE);
                    }
                } else {
                    // A null previous entry, as when the current page is the first, closes the
                    // screen instead.
                    finish();
                }
            }
        }
    }

    /**
     * Shows or hides the right-hand button from isShowMenu, where only "0" hides it. It then
     * parses menuType and sets the label and click action for types 0 to 6; any other number
     * leaves the earlier label and listener in place.
     */
    public void updateRightMenu(PayParamInfoBean menuBean) {
        if ("0".equals(menuBean.getData().getIsShowMenu())) {
            btn_right.setVisibility(View.GONE);
        } else {
            btn_right.setVisibility(View.VISIBLE);
        }
        String menuType = menuBean.getData().getMenuType();
        final String urls = menuBean.getData().getUrls();
        // Types 1, 4 and 5 differ only in their label; each loads Constant.WEBURL followed by
        // urls.
        switch (Integer.parseInt(menuType)) {
            case 0:
                img_right.setVisibility(View.GONE);
                btn_right.setText("");
                btn_right.setOnClickListener(null);
                break;
            case 1:
                img_right.setVisibility(View.GONE);
                btn_right.setText("购买");
                btn_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (webView != null) {
                            webView.loadUrl(Constant.WEBURL + urls);
                        }
                    }
                });
                break;
            case 2:
                img_right.setVisibility(View.GONE);
                btn_right.setText("管理");
                btn_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(context, ManageReceivingAddressActivity.class));
                    }
                });
                break;
            case 3:
                // Types 3 and 6 always hide the text button and show the details icon, whatever
                // isShowMenu says.
                img_right.setVisibility(View.VISIBLE);
                btn_right.setVisibility(View.GONE);
                img_right.setBackgroundResource(R.mipmap.details);
                img_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Split at tap time, so the dialog uses the urls of the menu that was last
                        // applied. For example, "a,b,c" gives a for card details, b for holder
                        // details and c for transactions.
                        splitUrls = urls.split(",");
                        showCardDialog(3);
                    }
                });
                break;
            case 4:
                img_right.setVisibility(View.GONE);
                btn_right.setText("明细");
                btn_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (webView != null) {
                            webView.loadUrl(Constant.WEBURL + urls);
                        }
                    }
                });
                break;
            case 5:
                img_right.setVisibility(View.GONE);
                btn_right.setText("绑卡");
                btn_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (webView != null) {
                            webView.loadUrl(Constant.WEBURL + urls);
                        }
                    }
                });
                break;
            case 6:
                img_right.setVisibility(View.VISIBLE);
                btn_right.setVisibility(View.GONE);
                img_right.setBackgroundResource(R.mipmap.details);
                img_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        splitUrls = urls.split(",");
                        showCardDialog(6);
                    }
                });
                break;
        }
    }

    /**
     * Builds the card options dialog. Tag 3 shows three options, tag 6 relabels the first two and
     * hides the third, and any other tag keeps the layout's own texts. Each option closes the
     * dialog and loads Constant.WEBURL plus the matching part of splitUrls.
     */
    public void showCardDialog(int tag) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_holidaycard, null);
        dialog.setView(view, 0, 0, 0, 0);// 设置边距为0
        final TextView cardDetails = (TextView) view.findViewById(R.id.card_details);
        final TextView peopleCardDetails = (TextView) view.findViewById(R.id.people_card_details);
        final TextView dealDetails = (TextView) view.findViewById(R.id.deal_details);
        if (tag == 3) {
            cardDetails.setText("卡详情");
            peopleCardDetails.setText("持卡人详情");
            dealDetails.setText("交易明细");
            dealDetails.setVisibility(View.VISIBLE);
        } else if (tag == 6) {
            cardDetails.setText("明细");
            peopleCardDetails.setText("卡转让");
            dealDetails.setVisibility(View.GONE);
        }
        cardDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                // The length guards mean that with urls "a,b" the first two options load pages
                // while the third only closes the dialog.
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
        // Returning false leaves the event unconsumed, so the click listener still fires after the
        // pressed background is shown on down and reset on up.
        dealDetails.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        dealDetails.setBackgroundResource(R.drawable.holiday_drawable_true);
                        break;
                    }
                    //抬起时更换背景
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
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        cardDetails.setBackgroundResource(R.drawable.holiday_drawable_true);
                        break;
                    }
                    //抬起时更换背景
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
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        peopleCardDetails.setBackgroundResource(R.drawable.holiday_drawable_true);
                        break;
                    }
                    //抬起时更换背景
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
     * 按下返回键之后处理
     *
     * @return 始终返回true
     */
    public boolean handleBackPressed() {
        // For example, with returnUrl "0" the press goes back one web page, with null or "" it
        // finishes the screen, and with "/pay" it loads "/pay" once.
        if ("0".equals(returnUrl)) {
            goBackWebHistory();
        } else if (returnUrl == null || "".equals(returnUrl)) {
            finish();
        } else {
            if (webView != null) {
                webView.loadUrl(returnUrl);
            }
            // Cleared even when webView is null, so a stored return URL is used at most once.
            returnUrl = null;
        }

        return true;
    }

    /**
     * 更新标题栏
     */
    public void updateTitle(PayParamInfoBean titleBean) {
        String titleName = titleBean.getData().getTitleName();
        // Looks the title view up again each time instead of relying on the field set in initView.
        titleView = (TextView) mActionBarToolbar.findViewById(R.id.toolbar_title);
        titleView.setText(titleName);
    }

    /*
     * 监听广播，msgType为100时关闭页面
     */
    public class UIReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            // A broadcast without extras is treated as msgType 0, and getInt also gives 0 for a
            // missing key, so only an explicit 100 closes the screen.
            int msgType = bundle != null ? bundle.getInt("msgType") : 0;
            switch (msgType) {
                case 100:
                    finish();
                    break;
                default:
                    break;
            }

        }
    }

    public interface ActivityListenter {
    }
}
