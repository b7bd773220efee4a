/*
 * Hosts a bridged web view that loads a page chosen by the fragment arguments and answers calls
 * made by page scripts through the one "Js2NativeProxInterface" handler. initViews wires the app
 * bar, pull-to-refresh and web view, then loadUrlFromArguments picks a URL, a PDF download or a
 * server request from the "tag" argument. Each bridge call is parsed into a PayParamInfoBean whose
 * numeric code selects an action: open an activity, show a picker or dialog, reply with stored
 * user data, or send an HTTP request. The newest bridge callback is kept in responseCallback so
 * later results can still answer the page, and server replies arrive at the @InHttp methods.
 */
package com.caldelix.retail.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.caldelix.retail.R;
import com.caldelix.retail.activity.AllSeekActivity;
import com.caldelix.retail.activity.CalendarActivity;
import com.caldelix.retail.activity.CharteredBusActivity;
import com.caldelix.retail.activity.DelicacyActivity;
import com.caldelix.retail.activity.GoodsSearchAcitivity;
import com.caldelix.retail.activity.HotelDestinationActivity;
import com.caldelix.retail.activity.MapNavigationActivity;
import com.caldelix.retail.activity.MatchingProductActivity;
import com.caldelix.retail.activity.MonoHotelActivity;
import com.caldelix.retail.activity.MoorWebCenterActivity;
import com.caldelix.retail.activity.NoHotelStoreActivity;
import com.caldelix.retail.activity.OrderCalendarActivity;
import com.caldelix.retail.activity.PaymentActivity;
import com.caldelix.retail.activity.PieActivity;
import com.caldelix.retail.activity.PieOrderActivity;
import com.caldelix.retail.activity.ReceiptDetailActivity;
import com.caldelix.retail.activity.ReceiptDetailsActivity;
import com.caldelix.retail.activity.ScanActivity;
import com.caldelix.retail.activity.ShopProductDetailActivity;
import com.caldelix.retail.activity.TicketDetailsActivity;
import com.caldelix.retail.activity.TransactionChackInActivity;
import com.caldelix.retail.activity.VExperienceBooking;
import com.caldelix.retail.activity.VListActivity;
import com.caldelix.retail.activity.VacationPlatformMainActivity;
import com.caldelix.retail.activity.VipReserveOrderManagerActivity;
import com.caldelix.retail.activity.WebViewCommonActivity;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.BaseFragment;
import com.caldelix.retail.common.Constant;
import com.caldelix.retail.entity.AddressBean;
import com.caldelix.retail.entity.InvoiceListBean;
import com.caldelix.retail.entity.PayParamInfoBean;
import com.caldelix.retail.entity.ReceiptBean;
import com.caldelix.retail.handler.Handler_Json;
import com.caldelix.retail.helper.PayPasswordHelper;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.setting.InvoiceListActivity;
import com.caldelix.retail.setting.TransationDetailActivity;
import com.caldelix.retail.sweetdialog.DayPickerDialog;
import com.caldelix.retail.sweetdialog.SweetAlertDialog;
import com.caldelix.retail.util.ComSharedPreferences;
import com.caldelix.retail.util.CommonUtils;
import com.caldelix.retail.util.DateUtil;
import com.caldelix.retail.util.DensityUtil;
import com.caldelix.retail.util.LogUtils;
import com.caldelix.retail.util.ToastUtil;
import com.caldelix.retail.util.annotation.InHttp;
import com.caldelix.retail.view.AddressCityPopWindow;
import com.caldelix.retail.webview.WVJBWebView;
import com.caldelix.retail.webview.WVJBWebViewClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Several bridge codes cast getActivity() to WebViewCommonActivity, so those codes work only in
 * that host; elsewhere the cast throws and the handler's catch sends an empty reply.
 */
public class WebViewCommonFragment extends BaseFragment {
    private WVJBWebView webView;
    private AppBarLayout appBar;
    private ProgressBar progressBar;
    /**
     * Bundled asset page loaded in place of any page whose title contains "404".
     */
    public static final String NET_ERROR_PAGE = "file:///android_asset/webview/html/netError.html";
    /**
     * Only one confirm dialog is kept; showSweetDialog dismisses a visible one before building its
     * replacement.
     */
    public SweetAlertDialog sweetDialog = null;
    /**
     * Reset to the current time on each showDatePicker call; its year and month also set the
     * picker's upper bound.
     */
    private Calendar calendar;
    private FragmentLisenter fragmentListener;
    private WebViewListenter webViewListener;
    private AddressCityPopWindow addressPicker;
    /**
     * Region list parsed from the key 410 response and handed straight to addressPicker.
     */
    private List<AddressBean> addressList;
    /**
     * Last date sent back from the day picker, as year-MM-dd with month and day padded to two
     * digits.
     */
    private String selectedDate;
    /**
     * Code string of the newest bridge call; onInvoiceSelected answers only while it equals
     * "1031", so any later call stops an invoice reply.
     */
    private String responseCode;

    /**
     * Set to 11 or 14 right before loadVCard; GetVCardResult uses it to pick its page pair, and
     * any value other than 11 selects the MYNOCARD/MYVCARD pair.
     */
    private int vCardMode = 0;
    /**
     * Request code for the room calendar opened by bridge code 1038; nothing in this class changes
     * it from 0.
     */
    private int requestCode = 0;

    /**
     * URL from the arguments; the app bar listener reads it to decide on refresh and
     * downloadInvoice uses it as the PDF source, so it must be set before either runs.
     */
    private String currentUrl;
    /**
     * Set from the key 732 response; "true" selects ONECARDHOME and any other text selects
     * ONECARDHOMEONE.
     */
    private String consCardOrders;
    /**
     * Read from the arguments only for tag 10 and sent back to the page on bridge code 1011; for
     * other tags it stays null.
     */
    private String aroundId;
    private SwipeRefreshLayout swipeLayout;
    /**
     * Handler bound to the thread that builds the fragment; used to delay the reload after a pull.
     */
    private Handler handler = new Handler();
    private Toolbar toolbar;

    private boolean needRefresh;

    /**
     * Room query fields written by bridge code 1027, sent by queryRoomTypeDetail and read again by
     * attentionResult, so they must survive from request to reply.
     */
    String entrance;
    String hotelCode;
    String productCode;
    String endDate;
    String startDate;

    /**
     * Attached to the web view only on the club home page; each fling decides again whether
     * pull-to-refresh is allowed.
     */
    final GestureDetector gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            LogUtils.i("WebViewCommonFragment", "onFling has been called!");
            final int SWIPE_MIN_DISTANCE = 120;
            final int SWIPE_THRESHOLD_VELOCITY = 200;
            try {
                // A downward fling of more than 300 px turns refresh on and any other vertical
                // movement turns it off; e.g. e1.y 100 and e2.y 450 give 350, so refresh is on
                // unless the horizontal test below turns it off again.
                if (e2.getY() - e1.getY() > 300) {
                    LogUtils.i("WebViewCommonFragment", "up to down");
                    swipeLayout.setEnabled(true);
                } else {
                    swipeLayout.setEnabled(false);
                }
                // A sideways fling of over 120 px at over 200 px/s in either direction turns
                // refresh off, overriding the vertical result, so a fast horizontal swipe never
                // leaves a pull armed.
                if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
                        && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    LogUtils.i("WebViewCommonFragment", "Right to Left");
                    swipeLayout.setEnabled(false);
                } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
                        && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    LogUtils.i("WebViewCommonFragment", "Left to Right");
                    swipeLayout.setEnabled(false);
                }
            } catch (Exception e) {
            }
            // The default onFling returns false, so the fling is not reported as consumed.
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    });


    /**
     * Left empty; all loading starts from initViews through loadUrlFromArguments.
     */
    @Override
    protected void loadData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_webview;
    }

    /**
     * Called with the page URL, parsed bean and numeric code for each bridge call whose code
     * parses, before the fragment's own switch handles it.
     */
    public interface FragmentLisenter {
        void onPayRequest(String url, PayParamInfoBean payParamInfoBean, int code);
    }

    /**
     * Downloads the PDF on a worker thread, then on the UI thread either loads the bundled pdfjs
     * viewer with the file path or toasts that the invoice file could not be opened. The null
     * activity check stops the UI step once the fragment is detached; below API 19 a successful
     * download shows nothing.
     */
    private void openPdf() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String pdfPath = downloadInvoice();
                LogUtils.d("WebViewCommonFragment", "pdf download is " + pdfPath);
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (pdfPath == null) {
                            ToastUtil.show(activity, "发票文件打开失败,请稍后重试！");
                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                webView.loadUrl("file:///android_asset/pdfjs/web/viewer.html?file=" + pdfPath);
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Gives the host the web view after setupWebView and before the first URL is loaded.
     */
    public interface WebViewListenter {
        void onWebViewCreated(WVJBWebView webView);
    }

    /**
     * Order matters: swipeLayout must exist before loadUrlFromArguments because configureClubPage
     * enables or disables it, and setupWebView must run before any load so the clients and bridge
     * handler are already attached.
     */
    @Override
    protected void initViews() {
        appBar = (AppBarLayout) rootView.findViewById(R.id.app_bar);
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Refresh is allowed only on the club home page and only while the app bar is
                // fully expanded (offset 0); any negative offset, i.e. a partly or fully collapsed
                // bar, turns it off.
                if (currentUrl.contains(Constant.CLUBHOME)) {
                    if (verticalOffset >= 0) {
                        swipeLayout.setEnabled(true);
                    } else {
                        swipeLayout.setEnabled(false);
                    }
                } else {
                    swipeLayout.setEnabled(false);
                }
            }
        });
        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload is delayed 800 ms; afterwards the spinner stops and refresh stays off
                // until the app bar listener or a fling turns it back on.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webView.reload();
                        swipeLayout.setRefreshing(false);
                        swipeLayout.setEnabled(false);
                    }
                }, 800);
            }
        });
        webView = (WVJBWebView) rootView.findViewById(R.id.webView);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pb_progress);
        setupWebView();
        if (webViewListener != null) {
            webViewListener.onWebViewCreated(webView);
        }
        loadUrlFromArguments();
    }

    /**
     * Sends an empty JSON object "{}" as the card list request parameter; no page is loaded until
     * a server reply arrives.
     */
    public void loadCardList() {
        String param = "";
        JsonElement jsonElement = new JsonObject();
        param = jsonElement.toString();
        MyApplication.instance.http.bind(this).getCardList(param);
    }

    /**
     * Sends "{}" as the request parameter; callers set vCardMode first, and GetVCardResult reads
     * it to choose the page.
     */
    public void loadVCard() {
        String param = "";
        JsonElement jsonElement = new JsonObject();
        param = jsonElement.toString();
        MyApplication.instance.http.bind(this).getvCard(param);
    }

    /**
     * Needs arguments with a "url" entry when no tag is given, or the null checks fail with an
     * exception. Without a tag, a URL ending in ".pdf" in any letter case is downloaded and shown
     * in the viewer, others load directly. A tag must be an integer string or parseInt throws;
     * tags with no case (for example 6 or 24) fall back to the given URL.
     */
    public void loadUrlFromArguments() {
        Bundle bundle = getArguments();

        String tag = bundle.getString("tag");
        String url = bundle.getString("url");
        // Stored before any loading so the app bar listener and downloadInvoice can read it.
        currentUrl = url;
        // Runs for every tag, so the club layout applies whenever the url argument contains the
        // club home address.
        configureClubPage(url);
        if (tag == null || "".equals(tag)) {
            if (url.toLowerCase().endsWith(".pdf")) {
                openPdf();
            } else {
                webView.loadUrl(url);
            }
        } else {
            switch (Integer.parseInt(tag)) {
                case 1:
                    webView.loadUrl(Constant.BUYCARD);
                    break;
                case 2:
                    webView.loadUrl(Constant.CARDPACKAGE);
                    break;
                case 3:
                    loadCardList();
                    break;
                case 4:
                    webView.loadUrl(Constant.ORDERCARD);
                    break;
                case 5:
                    webView.loadUrl(Constant.BUYHOLCARD);
                    break;
                case 7:
                    webView.loadUrl(Constant.PAYEDLIST);
                    break;
                case 8:
                    webView.loadUrl(Constant.BKCONSCARD);
                    break;
                case 9:
                    webView.loadUrl(Constant.BINDHOLIDAY);
                    break;
                case 10:
                    // Kept so a later bridge call with code 1011 can return it to the page.
                    aroundId = bundle.getString("aroundId");
                    webView.loadUrl(Constant.HOTEL_SURROUNDING);
                    break;
                case 11:
                    // Mode 11 makes GetVCardResult choose between NOCARD and VCARD; mode 14 below
                    // makes it choose between MYNOCARD and MYVCARD.
                    vCardMode = 11;
                    loadVCard();
                    break;
                case 12:
                    webView.loadUrl(Constant.VCARDMEM);
                    break;
                case 13:
                    webView.loadUrl(Constant.VORCERLIST);
                    break;
                case 14:
                    vCardMode = 14;
                    loadVCard();
                    break;
                case 15:
                    // The account is blanked when memberId is blank, so the chat opens with an
                    // empty client id. Above API 19 chat opens in the in-app web screen, otherwise
                    // in an external viewer; either way the host activity then finishes.
                    String account = (String) ComSharedPreferences.getPreference("User", "account", ComSharedPreferences.STRING);
                    if (CommonUtils.isBlankString(memberId)) {
                        account = "";
                    }
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                        String moorUrl = "https://webchat.7moor.com/wapchat.html?accessId=YOUR_SERVICE_ACCESS_ID&fromUrl=DemoApp&clientId=" + account;
                        openMoorWebCenter(moorUrl, "在线客服");
                    } else {
                        Uri uri = Uri.parse("https://webchat.7moor.com/wapchat.html?accessId=YOUR_SERVICE_ACCESS_ID&fromUrl=DemoApp&clientId=" + account);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        getActivity().startActivity(intent);
                    }
                    getActivity().finish();
                    break;
                case 16:
                    webView.loadUrl("http://s.demo-one.example/html/htmlv1/kzjd/kzjd01.html");
                    break;
                case 17:
                    webView.loadUrl(url);
                    break;
                case 18:
                    webView.loadUrl(Constant.SHOPPINGHOME);
                    break;
                case 19:
                    webView.loadUrl(url);
                    break;
                case 20:
                    webView.loadUrl(Constant.PARENT_CHILD_BUY);
                    break;
                case 21:
                    webView.loadUrl(Constant.PARENT_CHILD_MY);
                    break;
                case 22:
                    // The hotel id is appended as a query parameter; a missing "hotelCode"
                    // argument turns into the text "null" in the URL.
                    String hotalId = getArguments().getString("hotelCode");
                    webView.loadUrl(Constant.HOTEL_ANNOUNCE + "?hotelId=" + hotalId);
                    break;
                case 23:
                    String vipHotalId = getArguments().getString("hotelCode");
                    webView.loadUrl(Constant.COMMODITY_DISCOUNT + "?sellerId=" + vipHotalId);
                    break;
                case 25:
                    webView.loadUrl(Constant.V_CARD_INTRODUCE);
                    break;
                case 26:
                    webView.loadUrl("http://s.demo-two.example/s/app_h5/html/htmlv1/contract/vkhResourcesDownload.html");
                    break;
                case 27:
                    webView.loadUrl(Constant.V_CARD_V);
                    break;
                case 28:
                    // Opens chat and also finishes the host activity, since hasParent is false.
                    showVipOnlineChat(false);
                    break;
                default:
                    webView.loadUrl(url);
                    break;
            }
        }
    }


    /**
     * Replies through responseCallback, which at this point is the callback of the 1045 call that
     * invoked it. Returns without any reply when the login check fails; otherwise replies "1" and
     * shows the pay-password tip when balance payment is not open, or "0" when it is.
     */
    private void checkPayPassword() {
        boolean loginStatus = MyApplication.instance.checkLoginOrRedirect(true, -1);
        if (!loginStatus) {
            return;
        }
        PayPasswordHelper helper = PayPasswordHelper.getInstance();
        if (!helper.isOpenBalance()) {
            if (responseCallback != null) {
                responseCallback.callback("1");
            }
            helper.showPayPasswordTip(getActivity());
        } else {
            if (responseCallback != null) {
                responseCallback.callback("0");
            }
        }
    }

    /**
     * Runs off the UI thread from openPdf. Streams currentUrl into one fixed invoice.pdf under
     * MyDownLoad on external storage and returns its path; any exception is caught and returns
     * null, which openPdf turns into a toast.
     */
    private String downloadInvoice() {
        try {
            URL url = new URL(currentUrl);
            //创建连接
            URLConnection conn = url.openConnection();
            InputStream is = conn.getInputStream();
            try {
                int fileSize = conn.getContentLength();
                //创建输出流
                String dir = Environment.getExternalStorageDirectory() + "/MyDownLoad/";
                File f = new File(dir);
                // mkdir creates only this last directory level.
                if (!f.exists()) {
                    f.mkdir();
                }
                String filePath = dir + "invoice.pdf";
                File file = new File(filePath);
                // Only one invoice file is kept; each download replaces the previous one at the
                // same path.
                if (file.exists()) {
                    file.delete();
                }
                // Copies in 1 KB chunks; read returns -1 at end of stream and may fill less than
                // the buffer, so only len bytes are written each pass.
                byte[] bis = new byte[1024];
                OutputStream os = new FileOutputStream(filePath);
                try {
                    int len;
                    while ((len = is.read(bis)) != -1) {
                        os.write(bis, 0, len);
                    }
                } finally {
                    // The inner finally closes the output and the outer one the input even when
                    // copying fails, before the outer catch turns the failure into null.
                    os.close();
                }
                return filePath;
            } finally {
                is.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sends the five room fields saved by bridge code 1027 as one JSON object; a null field is
     * written as JSON null by addProperty. attentionResult later reads the same fields to build
     * the check-in screen.
     */
    private void queryRoomTypeDetail() {
        JsonObject paramInfo = new JsonObject();
        paramInfo.addProperty("hotelCode", hotelCode);
        paramInfo.addProperty("productCode", productCode);
        paramInfo.addProperty("endDate", endDate);
        paramInfo.addProperty("startDate", startDate);
        paramInfo.addProperty("entrance", entrance);
        MyApplication.instance.http.bind(this).getRoomTypeDetail(paramInfo.toString());
    }

    /**
     * Sets up settings, loading UI, error handling and the bridge handler. Caching is off and the
     * cache and history are cleared, so each load fetches the page again.
     */
    private void setupWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(true);           //设置可以访问文件
        webSettings.setSupportZoom(true);               //支持缩放
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Mixed-content mode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setSavePassword(false);
        webView.clearCache(true);
        webView.clearHistory();
        webView.setBackgroundColor(getResources().getColor(R.color.gray));
        webView.setVerticalScrollBarEnabled(false);//垂直不显示
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true); //开启 DOM storage API 功能
        // Returning true consumes every long press, so the web view never opens its own long-press
        // handling such as text selection.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //禁用长按事件
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides at 100 and otherwise shows with the current percentage.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Matching is by substring, so any title containing "404" stops the load and swaps
                // in the bundled error page, e.g. "Error 404 - Not Found".
                if (title.contains("404")) {//遇到页面找不到的情况
                    view.stopLoading();
                    view.loadUrl(NET_ERROR_PAGE);
                    return;
                }
            }
        });
        // Each override calls super first so the bridge client's own page handling still runs; the
        // fragment adds only the loading dialog around it.
        webView.setWebViewClient(new WVJBWebViewClient(webView) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissDialogs();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each page start shows a loading dialog, closed again by page finish or by an
                // error.
                showLoading("正在加载...");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                dismissDialogs();
            }
        });

        // H5 调用原生的统一入口，按 code 分发
        webView.registerHandler("Js2NativeProxInterface", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(final Object data, final WVJBWebView.WVJBResponseCallback callback) {
                // Read on every call because code 1005 returns it; the log shows only whether it
                // is empty.
                final String ticket = (String) ComSharedPreferences.getPreference("User", "ticket", ComSharedPreferences.STRING);
                Log.e("ticket", "ticket=======" + (TextUtils.isEmpty(ticket) ? "" : "***"));
                Log.i("data.toString()", data.toString());
                // Saved before parsing, so it always belongs to the newest call; later replies
                // through responseCallback (invoice, receipt, 1045, sendCallback) answer this
                // call, and a newer call replaces it.
                responseCallback = callback;

                try {
                    // A parse failure, a non-numeric code, null data for a code that reads it, or
                    // an exception from an action all fall through to the catch below, which
                    // replies with an empty string.
                    PayParamInfoBean payParamInfoBean = new Gson().fromJson(data.toString(), PayParamInfoBean.class);
                    Log.i("payParamInfoBean==", payParamInfoBean.toString());
                    Log.i("data.toString()", data.toString());
                    Log.e("web", data.toString());
                    // Stored so onInvoiceSelected can check that the pending call is 1031.
                    responseCode = payParamInfoBean.getCode();
                    if (fragmentListener != null) {
                        // The host listener sees the call before the switch runs, and the switch
                        // still handles it afterwards.
                        fragmentListener.onPayRequest(webView.getUrl(), payParamInfoBean, Integer.parseInt(responseCode));
                    }
                    // Only some codes reply right away through callback; others reply later
                    // through responseCallback or not at all, and codes with no case reply with an
                    // empty string.
                    switch (Integer.parseInt(responseCode)) {
                        case 1001:
                            Log.e("web", data.toString());
                            startPayment(payParamInfoBean);
                            break;
                        case 1002://打电话
                            Log.e("web", data.toString());
                            callPhone(payParamInfoBean);
                            break;
                        case 1003:
                            Log.e("web", "data=======" + data.toString());
                            // The format picks the picker, compared case-sensitively: "yyyymmdd" a
                            // day picker replying year-MM-dd, "yyyymm" year and month replying
                            // year-MM, "yyyy" year only; any other format shows nothing and sends
                            // no reply.
                            String dateFormat = payParamInfoBean.getData().getDateFormat();
                            if ("yyyymmdd".equals(dateFormat)) {
                                showDatePicker(callback);
                            } else if ("yyyymm".equals(dateFormat)) {
                                showPicker(callback, 2);
                            } else if ("yyyy".equals(dateFormat)) {
                                showPicker(callback, 1);
                            }
                            break;
                        case 1012:
                            Log.e("web", "1013data=======" + data.toString());
                            // Only sets needRefresh; no reply is sent.
                            needRefresh = true;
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
                            // Replies with aroundId, which is null unless the fragment was opened
                            // with tag 10.
                            callback.callback(aroundId);
                            break;
                        case 900:
                            // Hands the URL to whatever app handles ACTION_VIEW for it; a null URL
                            // fails in Uri.parse and ends in the empty reply.
                            String url = payParamInfoBean.getData().getUrl();
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            getActivity().startActivity(intent);
                            break;
                        case 1005:
                            Log.e("web", "ticket=======" + (TextUtils.isEmpty(ticket) ? "" : "***"));
                            // Replies with the stored login ticket string.
                            callback.callback(ticket);
                            break;
                        case 1006:
                            String cardCode = payParamInfoBean.getData().getCardCode();
                            // The params list is sent to the detail screen as a Gson JSON string
                            // and left out when null.
                            ArrayList params = payParamInfoBean.getData().getParams();

                            Intent intents = new Intent(getActivity(), TransationDetailActivity.class);
                            intents.putExtra("cardCode", cardCode);
                            if (params != null) {
                                intents.putExtra("params", new Gson().toJson(params));
                            }
                            getActivity().startActivity(intents);
                            break;
                        case 1054:
                            // Replies with a JSON object holding the stored phone under the
                            // "userPhone" key.
                            HashMap userInfo = new HashMap();
                            userInfo.put("userPhone", (String) ComSharedPreferences.getPreference("User", "callPhone", ComSharedPreferences.STRING));
                            String post = new Gson().toJson(userInfo);
                            Log.e("webView", "userInfo=====" + post);
                            callback.callback(post);
                            break;
                        case 1014:
                        case 1015:
                            String activityUrl = payParamInfoBean.getData().getUrl();
                            Intent intents_ = new Intent(getActivity(), WebViewCommonActivity.class);
                            intents_.putExtra("url", activityUrl);
                            getActivity().startActivity(intents_);
                            break;
                        case 1019:
                            Intent intent_ = new Intent(getActivity(), AllSeekActivity.class).putExtra("searchType", "3");
                            getActivity().startActivity(intent_);
                            break;
                        case 1020:
                            Intent hotelIntent = new Intent(getActivity(), MonoHotelActivity.class);
                            hotelIntent.putExtra("sellerId", payParamInfoBean.getData().getHotelCode());
                            getActivity().startActivity(hotelIntent);
                            break;
                        case 1021:
                            String sellerId = payParamInfoBean.getData().getSellerId();
                            // An empty or missing sellerId only toasts; otherwise it must parse as
                            // an int, or the catch sends an empty reply.
                            if (sellerId == null || "".equals(sellerId)) {
                                Toast.makeText(getActivity(), "sellerId为空!", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent1 = new Intent(getActivity(), NoHotelStoreActivity.class);
                                intent1.putExtra("sellerId", Integer.parseInt(sellerId));
                                getActivity().startActivity(intent1);
                            }
                            break;
                        case 1023:
                            // The product id is checked the same way; the other three extras pass
                            // through as they are, even when null.
                            if (payParamInfoBean.getData().getProductId() == null || "".equals(payParamInfoBean.getData().getProductId())) {
                                Toast.makeText(getActivity(), "productId为空", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent1 = new Intent(getActivity(), ShopProductDetailActivity.class);
                                intent1.putExtra("id", payParamInfoBean.getData().getProductId());
                                intent1.putExtra("sellerId", payParamInfoBean.getData().getSellerId());
                                intent1.putExtra("detailType", payParamInfoBean.getData().getDetailType());
                                intent1.putExtra("saleInfo", payParamInfoBean.getData().getSaleInfo());
                                getActivity().startActivity(intent1);
                            }
                            break;
                        case 1024:
                            String urlstring = payParamInfoBean.getData().getUrl();
                            if (urlstring == null || "".equals(urlstring)) {
                                Toast.makeText(getActivity(), "url为空", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent1 = new Intent(getActivity(), WebViewCommonActivity.class);
                                intent1.putExtra("url", urlstring);
                                getActivity().startActivity(intent1);
                            }
                            break;
                        case 1025:
                            showAddressPicker(callback);
                            break;
                        case 1026:
                            Intent scanIntent = new Intent(getActivity(), ScanActivity.class);
                            getActivity().startActivity(scanIntent);
                            break;
                        case 1027:
                            // Null data sends no request and no reply; otherwise the fields are
                            // saved for queryRoomTypeDetail and later for attentionResult.
                            PayParamInfoBean.DataBean roomData = payParamInfoBean.getData();
                            if (roomData != null) {
                                entrance = roomData.getEntrance();
                                hotelCode = roomData.getHotelCode();
                                productCode = roomData.getProductCode();
                                endDate = roomData.getEndDate();
                                startDate = roomData.getStartDate();
                                queryRoomTypeDetail();
                            }
                            break;
                        case 1028:
                            // Codes 1028, 1030 and 1029 pass the same four extras to three
                            // different detail screens; null data throws here and ends in the
                            // empty reply.
                            Intent scenicspotIntent = new Intent(getActivity(), TicketDetailsActivity.class);
                            PayParamInfoBean.DataBean ticketData = payParamInfoBean.getData();
                            scenicspotIntent.putExtra("id", ticketData.getProductId());
                            scenicspotIntent.putExtra("sellerId", ticketData.getSellerId());
                            scenicspotIntent.putExtra("detailType", ticketData.getDetailType());
                            scenicspotIntent.putExtra("saleInfo", ticketData.getSaleInfo());
                            getActivity().startActivity(scenicspotIntent);
                            break;
                        case 1030://包车
                            Intent busIntent = new Intent(getActivity(), CharteredBusActivity.class);
                            PayParamInfoBean.DataBean busData = payParamInfoBean.getData();
                            busIntent.putExtra("id", busData.getProductId());
                            busIntent.putExtra("sellerId", busData.getSellerId());
                            busIntent.putExtra("detailType", busData.getDetailType());
                            busIntent.putExtra("saleInfo", busData.getSaleInfo());
                            getActivity().startActivity(busIntent);
                            break;
                        case 1029://美食
                            Intent foodIntent = new Intent(getActivity(), DelicacyActivity.class);
                            PayParamInfoBean.DataBean foodData = payParamInfoBean.getData();
                            foodIntent.putExtra("id", foodData.getProductId());
                            foodIntent.putExtra("sellerId", foodData.getSellerId());
                            foodIntent.putExtra("detailType", foodData.getDetailType());
                            foodIntent.putExtra("saleInfo", foodData.getSaleInfo());
                            getActivity().startActivity(foodIntent);
                            break;
                        case 1000:
                            String pageUrl = payParamInfoBean.getData().getUrl();
                            Intent pageIntent = new Intent(getActivity(), WebViewCommonActivity.class);
                            pageIntent.putExtra("url", pageUrl);
                            String statusBarType = payParamInfoBean.getData().getStatusBarType();
                            // Only the exact value "1" sets the StatusBarKeyName flag; null or any
                            // other value leaves it unset.
                            if (statusBarType != null && statusBarType.equals("1")) {
                                pageIntent.putExtra("StatusBarKeyName", true);
                            }
                            getActivity().startActivity(pageIntent);
                            break;
                        case 1031:
                            Intent invoiceIntent = new Intent(getActivity(), InvoiceListActivity.class);
                            invoiceIntent.putExtra("tag", 1);
                            // Started from the activity with request code 1, so the result reaches
                            // the activity rather than this fragment; onInvoiceSelected is what
                            // answers the page.
                            getActivity().startActivityForResult(invoiceIntent, 1);
                            break;
                        case 1032:
                            Intent matchingIntent = new Intent(getActivity(), MatchingProductActivity.class);
                            matchingIntent.putExtra("hotelCode", payParamInfoBean.getData().getHotelCode());
                            matchingIntent.putExtra("startDate", payParamInfoBean.getData().getStartDate());
                            matchingIntent.putExtra("endDate", payParamInfoBean.getData().getEndDate());
                            getActivity().startActivity(matchingIntent);
                            break;
                        case 1033:
                            Intent mapIntent = new Intent(getActivity(), MapNavigationActivity.class);
                            // Each coordinate is parsed only when non-empty, so a missing one
                            // leaves its extra unset, while non-numeric text throws into the
                            // catch.
                            if (payParamInfoBean.getData().getLatCoordinate() != null
                                    && !"".equals(payParamInfoBean.getData().getLatCoordinate())) {
                                mapIntent.putExtra("latitude", Double.parseDouble(payParamInfoBean.getData().getLatCoordinate()));
                            }
                            if (payParamInfoBean.getData().getLongCoordinate() != null
                                    && !"".equals(payParamInfoBean.getData().getLongCoordinate())) {
                                mapIntent.putExtra("longitude", Double.parseDouble(payParamInfoBean.getData().getLongCoordinate()));
                            }
                            mapIntent.putExtra("hotelName", payParamInfoBean.getData().getHotelName());
                            mapIntent.putExtra("hotelAddress", payParamInfoBean.getData().getHotelAddress());
                            mapIntent.putExtra("sellerId", payParamInfoBean.getData().getHotelCode());
                            WebViewCommonFragment.this.startActivity(mapIntent);
                            break;
                        case 1034:
                            // Replies with memberId read straight from preferences, not from the
                            // memberId field.
                            callback.callback(ComSharedPreferences.getPreference("User", "memberId", ComSharedPreferences.STRING));
                            break;
                        case 1035:
                            // Shows the content as the dialog title with an empty body; confirm
                            // only closes the dialog and nothing is replied.
                            showSweetDialog(payParamInfoBean.getData().getContent(), "", new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                }
                            }, "取消", "确定");
                            break;
                        case 1036:
                            Intent calendarIntent = new Intent(getActivity(), OrderCalendarActivity.class);
                            calendarIntent.putExtra("productId", payParamInfoBean.getData().getGroupId());
                            calendarIntent.putExtra("source", payParamInfoBean.getData().getSource());
                            calendarIntent.putExtra("type", payParamInfoBean.getData().getType());
                            // Request code 2, so the result is delivered to the activity.
                            getActivity().startActivityForResult(calendarIntent, 2);
                            break;
                        case 1037:
                            String monoHotelCode = payParamInfoBean.getData().getHotelCode();
                            // "".equals(null) is false, so a null code passes the first test and
                            // fails the null test, reaching the toast like an empty one.
                            if (!"".equals(monoHotelCode) && monoHotelCode != null) {
                                Intent monoIntent = new Intent(getActivity(), MonoHotelActivity.class);
                                monoIntent.putExtra("sellerId", monoHotelCode);
                                getActivity().startActivity(monoIntent);
                            } else {
                                Toast.makeText(getActivity(), "sellerId为空!", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case 1038:
                            Intent roomCalendarIntent = new Intent(getActivity(), CalendarActivity.class);
                            roomCalendarIntent.putExtra("hotelCode", payParamInfoBean.getData().getHotelCode());
                            roomCalendarIntent.putExtra("startDate", payParamInfoBean.getData().getStartDate());
                            roomCalendarIntent.putExtra("start", payParamInfoBean.getData().getStartDate());
                            roomCalendarIntent.putExtra("endDate", payParamInfoBean.getData().getEndDate());
                            roomCalendarIntent.putExtra("kind", "2");
                            // Uses requestCode, which is 0, and the result goes to the activity.
                            getActivity().startActivityForResult(roomCalendarIntent, requestCode);
                            break;
                        case 1039:
                            // Replies "0" when logged in; otherwise replies "1" and closes the
                            // host activity.
                            if (MyApplication.instance.checkLoginOrRedirect(true, -1)) {
                                callback.callback("0");
                            } else {
                                callback.callback("1");
                                getActivity().finish();
                            }
                            break;
                        case 1040:
                            // receiptmold and entranceType both carry the entrance type; the cast
                            // below requires a WebViewCommonActivity host and request code 100
                            // returns to it.
                            Intent receiptIntent = new Intent(getActivity(), ReceiptDetailsActivity.class);
                            receiptIntent.putExtra("hotelId", payParamInfoBean.getData().getHotelCode());
                            receiptIntent.putExtra("receiptmold", payParamInfoBean.getData().getEntranceType());
                            receiptIntent.putExtra("entranceType", payParamInfoBean.getData().getEntranceType());
                            receiptIntent.putExtra("orderType", payParamInfoBean.getData().getOrderType());
                            receiptIntent.putExtra("invoiceFrom", payParamInfoBean.getData().getInvoiceFrom());
                            receiptIntent.putExtra("isFlag", payParamInfoBean.getData().getFillOpenInvoice());
                            receiptIntent.putExtra("orderCode", payParamInfoBean.getData().getOrderCode());
                            receiptIntent.putExtra("orderId", payParamInfoBean.getData().getOrderId());
                            ((WebViewCommonActivity) getActivity()).startActivityForResult(receiptIntent, 100);
                            break;
                        case 1041:
                            Log.i("orderCode", "orderCode：" + payParamInfoBean.getData().getOrderCode());
                            Intent receiptDetailIntent = new Intent(getActivity(), ReceiptDetailActivity.class);
                            // Unlike 1040, receiptmold is fixed at "1" and orderType at "2".
                            receiptDetailIntent.putExtra("receiptmold", "1");
                            receiptDetailIntent.putExtra("orderType", "2");
                            receiptDetailIntent.putExtra("orderId", payParamInfoBean.getData().getOrderId());
                            receiptDetailIntent.putExtra("entranceType", payParamInfoBean.getData().getEntranceType());
                            receiptDetailIntent.putExtra("orderCode", payParamInfoBean.getData().getOrderCode());
                            receiptDetailIntent.putExtra("hotelId", payParamInfoBean.getData().getHotelCode());
                            Log.i("orderCode", "orderCode：" + payParamInfoBean.getData().getOrderCode());
                            WebViewCommonFragment.this.startActivity(receiptDetailIntent);
                            break;
                        case 1042:
                            Intent vListIntent = new Intent(getActivity(), VListActivity.class);
                            vListIntent.putExtra("from", "4");
                            vListIntent.putExtra("type", 0);
                            WebViewCommonFragment.this.startActivity(vListIntent);
                            break;
                        case 1043:
                            Intent searchIntent = new Intent(getActivity(), GoodsSearchAcitivity.class);
                            searchIntent.putExtra("to_hotel_type", 4);
                            searchIntent.putExtra("paramName", "不为null");
                            WebViewCommonFragment.this.startActivity(searchIntent);
                            break;
                        case 1044:
                            WebViewCommonFragment.this.startActivity(new Intent(getActivity(), PieOrderActivity.class));
                            break;
                        case 1045:
                            checkPayPassword();
                            break;
                        case 1046:
                            // Falls back to "" when data or infoUrl is missing, so the pie screen
                            // always gets a non-null string.
                            String infoUrl = payParamInfoBean.getData() != null && payParamInfoBean.getData().getInfoUrl() != null
                                    ? payParamInfoBean.getData().getInfoUrl() : "";
                            Intent pieIntent = new Intent(getActivity(), PieActivity.class);
                            pieIntent.putExtra("infoUrl", infoUrl);
                            WebViewCommonFragment.this.startActivity(pieIntent);
                            break;
                        case 1047:
                            // Passes the event id and params from the page to the app's tracking
                            // call; no reply is sent.
                            MyApplication.instance.trackEvent(payParamInfoBean.getData().getEventId(),
                                    payParamInfoBean.getData().getEventParams());
                            break;
                        case 1048:
                            // Opens chat without finishing the host, unlike tag 28.
                            showVipOnlineChat(true);
                            break;
                        case 1049:
                            // Request codes 101 here and 102 below go through the host cast, so
                            // both need a WebViewCommonActivity host.
                            Intent destinationIntent = new Intent(getActivity(), HotelDestinationActivity.class);
                            ((WebViewCommonActivity) getActivity()).startActivityForResult(destinationIntent, 101);
                            break;
                        case 1050:
                            String searchType = payParamInfoBean.getData().getSearchType();
                            Intent seekIntent = new Intent(getActivity(), AllSeekActivity.class);
                            seekIntent.putExtra("searchType", searchType);
                            seekIntent.putExtra("searchwhere", "hotellist");
                            ((WebViewCommonActivity) getActivity()).startActivityForResult(seekIntent, 102);
                            break;
                        case 1051:
                            // Clears statusBarStyle and refreshes the bar only while it is
                            // transparent; otherwise nothing changes, and no reply is sent either
                            // way.
                            WebViewCommonActivity webActivity = (WebViewCommonActivity) getActivity();
                            if (webActivity.isStatusBarTransparent()) {
                                webActivity.statusBarStyle = "";
                                webActivity.updateStatusBar();
                            }
                            break;
                        case 1052:
                            WebViewCommonFragment.this.startActivity(new Intent(getActivity(), VExperienceBooking.class));
                            break;
                        case 1053:
                            WebViewCommonFragment.this.startActivity(new Intent(getActivity(), VipReserveOrderManagerActivity.class));
                            break;
                        default:
                            // Codes with no case are answered with an empty string.
                            callback.callback("");
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure in parsing or in an action is also answered with an empty
                    // string.
                    callback.callback("");
                }
            }
        });
    }

    /**
     * Lets the host answer the newest bridge call with a JSON string; does nothing before the
     * first call arrives.
     */
    public void sendCallback(String json) {
        if (responseCallback != null) {
            responseCallback.callback(json);
        }
    }

    /**
     * Passes the whole parsed bean to the payment screen as a Serializable extra; no reply is sent
     * to the page.
     */
    public void startPayment(PayParamInfoBean payParamInfoBean) {
        Intent intent = new Intent(getActivity(), PaymentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("PayParamInfoBean", payParamInfoBean);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
        Log.e("web", "走哦。。。。。。");
    }

    /**
     * Callback of the newest bridge call, replaced on every call; a delayed reply goes to
     * whichever call is newest when it is sent.
     */
    private WVJBWebView.WVJBResponseCallback responseCallback;

    /**
     * ACTION_DIAL opens the dialer with the number filled in; a null number gives the text
     * "tel:null".
     */
    public void callPhone(PayParamInfoBean payParamInfoBean) {
        String phoneNo = payParamInfoBean.getData().getPhoneNo();
        Intent phone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNo));
        getActivity().startActivity(phone);
    }

    //时间选择
    public void showDatePicker(final WVJBWebView.WVJBResponseCallback callback) {
        // Shows a day picker limited from the 2016-01-01 minimum up to today; only the positive
        // button below replies, with the chosen date.
        calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DayPickerDialog(getActivity(),
                3, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                DateUtil.formatCalendar(calendar, "yyyy-MM-dd");
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        final DatePicker datePicker = datePickerDialog.getDatePicker();
        // The upper bound is built without padding, e.g. month 3 day 5 gives "-3-5", which the
        // yyyy-MM-dd parser still accepts because parsing does not enforce field width.
        String maxDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            datePicker.setMinDate(simpleDateFormat.parse("2016-01-01").getTime());
            datePicker.setMaxDate(simpleDateFormat.parse(maxDate).getTime());

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The picker's month is 0-based, hence +1, and month and day are padded to two digits:
        // month 3, day 7 gives "-03-07".
        datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                int year = datePicker.getYear();
                String dayPart;
                String monthPart;
                int month = datePicker.getMonth() + 1;
                if (month >= 10) {
                    monthPart = "-" + month;
                } else {
                    monthPart = "-0" + month;
                }
                if (datePicker.getDayOfMonth() < 10) {
                    dayPart = "-0" + datePicker.getDayOfMonth();
                } else {
                    dayPart = "-" + datePicker.getDayOfMonth();
                }
                selectedDate = "" + year + monthPart + dayPart;
                Log.e("web", "nowTime=======" + selectedDate);
                callback.callback(selectedDate);
            }
        });
        datePickerDialog.show();
    }

    /**
     * The popup is built once and reused, but the confirm listener is replaced on every call so it
     * answers the current callback. Each of the three entries is comma-separated text whose second
     * field is sent, joined by commas; split with limit -1 keeps empty fields, so "x,Name" gives
     * "Name". Regions are fetched again on each call, and result fills the popup.
     */
    private void showAddressPicker(final WVJBWebView.WVJBResponseCallback callback) {
        if (addressPicker == null) {
            addressPicker = new AddressCityPopWindow(getActivity());
        }
        addressPicker.setOnAddressConfirmListener(new AddressCityPopWindow.onAddressConfirmLinstener() {
            @Override
            public void onConfirm(String[] addresses) {
                LogUtils.d("WebViewCommonFragment", "===selected Address==" + addresses[0] + "," + addresses[1] + "," + addresses[2]);
                callback.callback(addresses[0].split(",", -1)[1] + "," + addresses[1].split(",", -1)[1] + "," + addresses[2].split(",", -1)[1]);
            }
        });
        loadRegions();
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    /**
     * For the club home URL, shows the app bar with a fixed title and no navigation icon, enables
     * refresh and routes touches through the gesture detector; inside VacationPlatformMainActivity
     * the layout also gets a top padding of 20 dp. Empty or other URLs turn refresh off.
     */
    private void configureClubPage(String url) {
        if (TextUtils.isEmpty(url)) {
            swipeLayout.setEnabled(false);
            return;
        }
        LogUtils.v("WebViewCommonFragment", "url is " + url);
        if (url.contains(Constant.CLUBHOME)) {
            rootView.findViewById(R.id.app_bar).setVisibility(View.VISIBLE);
            toolbar = (Toolbar) rootView.findViewById(R.id.toolbar_actionbar);
            TextView textView = (TextView) toolbar.findViewById(R.id.toolbar_title);
            textView.setText("示例会所");
            textView.setVisibility(View.VISIBLE);
            toolbar.setNavigationIcon(null);
            swipeLayout.setEnabled(true);
            webView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Every listener method in use returns false, so this returns false and the
                    // web view still handles each touch itself.
                    return gestureDetector.onTouchEvent(event);
                }
            });
            if (getActivity() instanceof VacationPlatformMainActivity) {
                 RelativeLayout relativeLayout = (RelativeLayout)rootView.findViewById(R.id.webViewLayout);
                 relativeLayout.setPadding(0,DensityUtil.dip2px(getActivity(), 20f),0,0);
            }
        } else {
            swipeLayout.setEnabled(false);
        }
    }

    /**
     * Criterion 1 shows only years and replies "year"; 2 shows years and months and replies
     * "year-MM" with the month padded. Years run from 2016 to the current year; months cap at the
     * current month for the current year and at 12 for earlier years, e.g. with the current month
     * 4 the range is 1 to 4 until an earlier year is picked. Any other criterion gets no confirm
     * handler.
     */
    private void showPicker(final WVJBWebView.WVJBResponseCallback callback, final int criterion) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_picker, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(view);
        final NumberPicker yearPicker = (NumberPicker) view.findViewById(R.id.year_picker);
        yearPicker.setMinValue(2016);
        yearPicker.setMaxValue(Calendar.getInstance().get(Calendar.YEAR));
        yearPicker.setValue(Calendar.getInstance().get(Calendar.YEAR));
        final NumberPicker monthPicker = (NumberPicker) view.findViewById(R.id.month_picker);
        yearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                if (newVal != Calendar.getInstance().get(Calendar.YEAR)) {
                    monthPicker.setMaxValue(12);
                } else {
                    monthPicker.setMaxValue(Calendar.getInstance().get(Calendar.MONTH) + 1);
                }
            }
        });

        final TextView nameMonthTxt = (TextView) view.findViewById(R.id.name_month);
        monthPicker.setMinValue(1);
        // The starting cap is the current month because the year picker starts at the current
        // year.
        monthPicker.setMaxValue(Calendar.getInstance().get(Calendar.MONTH) + 1);
        monthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                if (newVal == 1) {
                    yearPicker.getValue();
                }
            }
        });
        monthPicker.setValue(Calendar.getInstance().get(Calendar.MONTH) + 1);

        // Blocking descendant focus stops the pickers' text fields from taking keyboard input, so
        // values change only by scrolling.
        yearPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        monthPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);


        TextView confirmTxt = (TextView) view.findViewById(R.id.tv_confirm);
        switch (criterion) {
            case 1:
                monthPicker.setVisibility(View.GONE);
                nameMonthTxt.setVisibility(View.GONE);
                confirmTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The month is read here too, but the year-only reply uses just the year.
                        int yearInt = yearPicker.getValue();
                        int monInt = monthPicker.getValue();
                        String mon = "";
                        if (monInt < 10) {
                            mon = "0" + monInt;
                        } else {
                            mon = "" + monInt;
                        }
                        popupWindow.dismiss();
                        String date = yearInt + "";
                        callback.callback(date);
                    }
                });
                break;
            case 2:
                monthPicker.setVisibility(View.VISIBLE);
                nameMonthTxt.setVisibility(View.VISIBLE);
                confirmTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int yearInt = yearPicker.getValue();
                        int monInt = monthPicker.getValue();
                        String mon = "";
                        if (monInt < 10) {
                            mon = "0" + monInt;
                        } else {
                            mon = "" + monInt;
                        }
                        popupWindow.dismiss();
                        // Example: month 7 becomes "07", so the reply is the year followed by
                        // "-07".
                        String date = yearInt + "-" + mon;
                        callback.callback(date);
                    }
                });
                break;
        }
        // Shown along the bottom edge, 10 px above it.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 10);
    }

    public void setFragmentListener(FragmentLisenter fragmentListener) {
        this.fragmentListener = fragmentListener;
    }

    public void setWebViewListener(WebViewListenter webViewListener) {
        this.webViewListener = webViewListener;
    }

    /**
     * Replies with the bean only while the newest bridge code is "1031"; if another call arrived
     * in between, the invoice is not sent.
     */
    public void onInvoiceSelected(InvoiceListBean bean) {
        if ("1031".equals(responseCode)) {
            if (responseCallback != null) {
                responseCallback.callback(bean);
            }
        }
    }

    /**
     * Closes the progress dialog opened by loadRegions, then treats status 1 or empty content as
     * failure and toasts the server text. Otherwise the content is parsed as an AddressBean list
     * and given to addressPicker, which showAddressPicker has already created.
     */
    @InHttp(410)
    public void result(ResponseEntity r) {
        if (getActivity() instanceof WebViewCommonActivity) {
            ((WebViewCommonActivity) getActivity()).dismissProDialog();
        }
        if (r.getStatus() == 1 || TextUtils.isEmpty(r.getContent())) {
            Toast.makeText(getActivity(), r.getText(), Toast.LENGTH_SHORT).show();
            return;
        }
        if (r.getKey() == 410) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<AddressBean>>() {
            }.getType();
            addressList = gson.fromJson(r.getContent(), type);
            addressPicker.setAddressData(addressList);
        }
    }

    /**
     * Builds the check-in screen from the room response plus the fields saved by bridge code 1027.
     * entrance is parsed to an int only when non-empty; subDays is DateUtil.daysBetween of the two
     * year-MM-dd dates and is left out if either fails to parse.
     */
    @InHttp(314)
    public void attentionResult(ResponseEntity r) {
        Log.d("post", "网络请求的数据：" + "hot" + r);
        if (r.getStatus() == 1 || TextUtils.isEmpty(r.getContent())) {
            Toast.makeText(getActivity(), r.getText(), Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap infoMap = (HashMap) Handler_Json.jsonToMap(r.getContent());
        Intent chectInIntent = new Intent(getActivity(), TransactionChackInActivity.class);
        if (entrance != null && !"".equals(entrance)) {
            chectInIntent.putExtra("fromType", Integer.parseInt(entrance));
        }
        chectInIntent.putExtra("startDateTime", startDate);
        chectInIntent.putExtra("endDateTime", endDate);
        chectInIntent.putExtra("hotelCode", hotelCode);
        chectInIntent.putExtra("startDateShow", startDate);
        chectInIntent.putExtra("endDateShow", endDate);
        try {
            SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd");
            Date begin = dfs.parse(startDate);
            Date end = dfs.parse(endDate);

            int between = DateUtil.daysBetween(begin, end);
            chectInIntent.putExtra("subDays", between);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            // The value is made a string first, so a missing key gives "null", which
            // Integer.valueOf rejects, and minRoomCount is left out.
            chectInIntent.putExtra("minRoomCount", Integer.valueOf(infoMap.get("minRoomCount") + ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("map", infoMap);
        chectInIntent.putExtras(bundle);
        getActivity().startActivity(chectInIntent);
    }

    /**
     * Cancel only closes the dialog; confirm runs the given listener, which must close the dialog
     * itself.
     */
    public void showSweetDialog(String title, String text, SweetAlertDialog.OnSweetClickListener clickListener,
                                String negativeTxt, String positiveTxt) {
        if (sweetDialog != null && sweetDialog.isShowing()) {
            sweetDialog.dismiss();
        }
        sweetDialog = new SweetAlertDialog(getActivity());
        sweetDialog.setTitleText(title)
                .setContentText(text)
                .setCancelText(negativeTxt)
                .setConfirmText(positiveTxt)
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                    }
                })
                .setConfirmClickListener(clickListener)
                .show();
    }

    /**
     * Status 1 only toasts a network error. When the mymhotel-status header is "OK", an isVcard of
     * "0" loads the no-card page and anything else the card page, using NOCARD/VCARD for vCardMode
     * 11 and MYNOCARD/MYVCARD otherwise; when it is not "OK", the mymhotel-message header is
     * toasted if present.
     */
    @InHttp(998)
    public void GetVCardResult(ResponseEntity responseEntity) {
        Log.d("post", "网络请求的数据：" + responseEntity.getContent());
        if (responseEntity.getStatus() == 1) {
            ToastUtil.show(getActivity(), "网络请求失败，请检查网络");
            return;
        }
        Log.e("web", "entity====" + responseEntity);
        HashMap data = (HashMap) Handler_Json.jsonToMap(responseEntity.getContent());
        Log.e("DATA", "data========" + data.toString());
        Map mHeaders = responseEntity.getHeaders();
        String mymhotel_status = "OK";
        // Calling equals on the constant keeps an absent header from causing a null pointer.
        if (mymhotel_status.equals(mHeaders.get("mymhotel-status"))) {
            String isVCard = data.get("isVcard").toString();
            if (vCardMode == 11) {
                if ("0".equals(isVCard)) {
                    webView.loadUrl(Constant.NOCARD);
                } else {
                    webView.loadUrl(Constant.VCARD);
                }
            } else {
                if ("0".equals(isVCard)) {
                    webView.loadUrl(Constant.MYNOCARD);
                } else {
                    webView.loadUrl(Constant.MYVCARD);
                }
            }
        } else {
            if (mHeaders.get("mymhotel-message") == null) {
                return;
            }
            String message = mHeaders.get("mymhotel-message").toString();

            ToastUtil.show(getActivity(), message);
        }

    }

    /**
     * The web view is destroyed together with the fragment, after the superclass's own teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
    }

    /**
     * Uses the same status and header checks as GetVCardResult; a consCardOrders of "true" loads
     * ONECARDHOME and anything else ONECARDHOMEONE.
     */
    @InHttp(732)
    public void GetOrderResult(ResponseEntity responseEntity) {
        Log.d("post", "网络请求的数据：" + responseEntity.getContent());
        if (responseEntity.getStatus() == 1) {
            ToastUtil.show(getActivity(), "网络请求失败，请检查网络");
            return;
        }
        Log.e("DATA", "entity====" + responseEntity);
        HashMap data = (HashMap) Handler_Json.jsonToMap(responseEntity.getContent());
        Log.e("DATA", "data========" + data.toString());
        Map mHeaders = responseEntity.getHeaders();
        String mymhotel_status = "OK";
        if (mymhotel_status.equals(mHeaders.get("mymhotel-status"))) {
            consCardOrders = data.get("consCardOrders").toString();
            Log.e("DATA", "cardList========" + consCardOrders);
            if ("true".equals(consCardOrders)) {
                webView.loadUrl(Constant.ONECARDHOME);
            } else {
                webView.loadUrl(Constant.ONECARDHOMEONE);
            }
        } else {
            if (mHeaders.get("mymhotel-message") == null) {
                return;
            }
            String message = mHeaders.get("mymhotel-message").toString();
            ToastUtil.show(getActivity(), message);
        }
    }

    /**
     * Shows the host's progress dialog, which result closes, and sends an empty parameter map.
     */
    private void loadRegions() {
        if (getActivity() instanceof WebViewCommonActivity) {
            ((WebViewCommonActivity) getActivity()).showProDialo();
        }
        HashMap params = new HashMap();
        MyApplication.instance.http.bind(this).regions(params);
    }

    /**
     * Replies to the newest bridge call with the receipt object; unlike sendCallback there is no
     * null check, so a bridge call must have arrived first.
     */
    public void sendReceipt(ReceiptBean receiptBean) {
        responseCallback.callback(receiptBean);
    }

    /**
     * memberId is loaded from preferences only if it is still null. A blank memberId sends an
     * empty client id with no suffix; otherwise the account gets "(Vip)" when the stored isVCard
     * is "1" and "(Member)" for any other value, e.g. "abc" becomes "abc(Vip)". Above API 19 chat
     * opens in-app, otherwise in an external viewer, and hasParent false also finishes the host.
     */
    private void showVipOnlineChat(boolean hasParent) {
        String account = (String) ComSharedPreferences.getPreference("User", "account", ComSharedPreferences.STRING);
        if (memberId == null) {
            memberId = (String) ComSharedPreferences.getPreference("User", "memberId", ComSharedPreferences.STRING);
        }
        String suffix = "";
        if (CommonUtils.isBlankString(memberId)) {
            account = "";
        } else {
            String isVCard = (String) ComSharedPreferences.getPreference("User", "isVCard", ComSharedPreferences.STRING);
            if (!CommonUtils.isBlankString(isVCard) && isVCard.equals("1")) {
                suffix = "(Vip)";
            } else {
                suffix = "(Member)";
            }
        }
        String vipOnLineUrl = "https://webchat.7moor.com/wapchat.html?accessId=YOUR_VIP_ACCESS_ID&fromUrl=V客会&urlTitle=V客会&clientId=" + account + suffix;
        LogUtils.d("WebViewCommonFragment", "vipOnLineUrl is " + vipOnLineUrl);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            openMoorWebCenter(vipOnLineUrl, "小V在线");
        } else {
            Uri uri = Uri.parse(vipOnLineUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            getActivity().startActivity(intent);
        }
        if (!hasParent) {
            getActivity().finish();
        }
    }

    /**
     * Opens the in-app web screen, passing the URL and title as the OpenUrl and TitleName extras.
     */
    private void openMoorWebCenter(String url, String name) {
        Intent intent = new Intent();
        intent.putExtra("OpenUrl", url);
        intent.putExtra("TitleName", name);
        intent.setClass(getActivity(), MoorWebCenterActivity.class);
        startActivity(intent);
    }
}
