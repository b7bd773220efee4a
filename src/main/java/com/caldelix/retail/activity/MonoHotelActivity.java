/*
 * Shows a hotel or merchant home screen. It reads the seller code and stay dates from the
 * launching intent and requests hotel details. When result() parses the 309 reply, it fills in the
 * title, the score and the bookmark state, then builds the picture carousel and the embedded web
 * page. The web page calls back through a JS bridge handler, whose numeric codes either open other
 * screens or return a stored ticket. Picture-type tabs swap the carousel's list out of a map keyed
 * by type name. Call-service and navigation make a separate background request for hotel type and
 * coordinates, then hand off to an external app, run room-binding checks or open a map screen.
 */
package com.caldelix.retail.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.caldelix.retail.R;
import com.caldelix.retail.adapter.ImageBannerAdapter;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.common.Constant;
import com.caldelix.retail.common.HotelPicTypeEnum;
import com.caldelix.retail.domain.back.BackBindingRoom;
import com.caldelix.retail.domain.back.BackHotelInfo;
import com.caldelix.retail.domain.send.SendHotelInfo;
import com.caldelix.retail.entity.HotelInfo;
import com.caldelix.retail.entity.PayParamInfoBean;
import com.caldelix.retail.handler.Handler_Json;
import com.caldelix.retail.http.CodeException;
import com.caldelix.retail.http.RetrofitAssistant;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.http.requestHelper.CallRequestHelper;
import com.caldelix.retail.sweetdialog.SweetAlertDialog;
import com.caldelix.retail.util.ComSharedPreferences;
import com.caldelix.retail.util.CustomBottomTabUtils;
import com.caldelix.retail.util.GalleryHelper;
import com.caldelix.retail.util.LogUtils;
import com.caldelix.retail.util.RetrofitUtil;
import com.caldelix.retail.util.ToastUtil;
import com.caldelix.retail.util.UDIDUtils;
import com.caldelix.retail.util.annotation.InHttp;
import com.caldelix.retail.view.IMGGallery;
import com.caldelix.retail.webview.WVJBWebView;
import com.caldelix.retail.webview.WVJBWebViewClient;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.reactivestreams.Subscription;

/**
 * 酒店首页
 *
 */
public class MonoHotelActivity extends CommonActivity implements View.OnClickListener{

    /**
     * Tag for the debug log of each URL the web view starts loading.
     */
    private static String logTag = "MonoHotelActivity";


    //头部分
    private IMGGallery gallery;
    /**
     * Made visible instead of a carousel when the hotel has no picture groups at all.
     */
    private ImageView defaultProgressImage;
    /**
     * initGallery's selection listener writes the "position/total" counter into this container's
     * first child TextView.
     */
    private LinearLayout indicatorContainer;

    /**
     * Opens the evaluation web page with the hotel code as hotelId; initWebView hides it for
     * sellers whose type is not "2".
     */
    private LinearLayout evaluationLayout;
    /**
     * Its label is switched by seller type in initWebView, and its click listener is attached in
     * initData, not initView.
     */
    private TextView hotelInfoButton;
    /**
     * Set in initData and used as the context for the hotel-intro intent in onClick.
     */
    private Context context;
    private TextView scoreText;

    //自定义底部tab
    public RadioGroup bottomTabGroup;
    public ImageView centerTabImage;

    //轮播图片，收藏checkbox,分类

    /**
     * 酒店外观，内容
     */
    private CheckBox bookmarkCheckBox;
    /**
     * The label of whichever of the first three is tapped becomes picType and the key into picMap.
     * roomRadio is hidden for sellers whose type is not "2".
     */
    private RadioButton exteriorRadio, interiorRadio, roomRadio;
    private RadioButton panoramaRadio;
    private RadioButton videoRadio;
    private TextView picTypeText;
    /**
     * 呼叫服务,导航
     */
    private TextView callServiceText, navigationText;

    /**
     * initData checks the exterior button in this group so the visible tab matches picType's
     * starting value.
     */
    private RadioGroup tabRadioGroup;


    /**
     * 商城
     */
    ImageView mallImage, fcImage;
    private TextView serviceText;
    private TextView checkOutText;
    /**
     * The list the carousel currently shows. initGallery fills it from the first picture group
     * only while it is null, and a type tab replaces it with picMap's entry, which is null when no
     * group's type name equals the tab label.
     */
    private ArrayList picList;
    /**
     * Starts at the exterior label to match the tab checked in initData; lookups only hit when
     * this equals a name returned by HotelPicTypeEnum.getTypeName.
     */
    private String picType = "外观";
    /**
     * Type name to picture list. A later group with the same type name overwrites an earlier one,
     * and the map is never cleared between replies.
     */
    private Map picMap = new HashMap();
    /**
     * Stays null until initGallery finds at least one picture group, which is why onClick checks
     * it before updating.
     */
    private ImageBannerAdapter imageBannerAdapter;

    private WVJBWebView webView;

    /**
     * Seller code from the "sellerId" extra. It is concatenated into URLs and request bodies,
     * where ""+ turns a null code into the text "null".
     */
    private String hotelCode;
    private HotelInfo hotelInfo;
    private String checkInDate;
    private String checkOutDate;
    /**
     * Holds the code string of the most recent JS bridge message.
     */
    private String resultCode;
    /**
     * Local asset page that replaces any loaded page whose title contains "404".
     */
    public static final String NET_ERROR_PAGE = "file:///android_asset/webview/html/netError.html";


    /**
     * Needs hotelInfo to be set. Seller type "2" loads HOTEL_HOME_INDEX plus the code and shows
     * check-out. Any other non-null type loads NO_HOTEL_HOME_INDEX and hides the room tab, the
     * evaluation entry and check-out. A null type loads no URL.
     */
    private void initWebView() {
        webView.setVisibility(View.VISIBLE);

        DisplayMetrics metrics = getResources().getDisplayMetrics();

        // Fills the parent in both directions only on tall, moderate-density screens. For example,
        // 2160 px high at density 2.75 qualifies, but 2560 px at 3.5 keeps the layout's own size.
        if (metrics.heightPixels >= 2000 && metrics.density <= 3.0f) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) webView.getLayoutParams();
            params.height = LinearLayout.LayoutParams.MATCH_PARENT;
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            webView.setLayoutParams(params);
        }

        // With a null seller type the view was still made visible above, but nothing is loaded
        // into it.
        if (hotelInfo.getSellerType() != null){
            if (hotelInfo.getSellerType().equals("2")) {
                webView.loadUrl(Constant.HOTEL_HOME_INDEX + hotelCode);
                hotelInfoButton.setText("酒店介绍");

                checkOutText.setVisibility(View.VISIBLE);
            } else {
                webView.loadUrl(Constant.NO_HOTEL_HOME_INDEX + hotelCode);
                // 非酒店商户不显示房型和评价

                checkOutText.setVisibility(View.GONE);
                hotelInfoButton.setText("商户简介");
                roomRadio.setVisibility(View.GONE);
                evaluationLayout.setVisibility(View.GONE);
            }
        }

        webView.setBackgroundColor(getResources().getColor(R.color.black_bg));
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.setNestedScrollingEnabled(false);

        //noinspection deprecation
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setSavePassword(false);
        // Together with LOAD_NO_CACHE below, each opening of the screen fetches the page fresh,
        // with no back history.
        webView.clearCache(true);
        webView.clearHistory();
        // Returning true consumes the long press, so the web view's default long-press handling
        // does not run.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        android.webkit.WebSettings webSettings = webView.getSettings();
        webSettings.setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        //noinspection deprecation
        webView.setWebChromeClient(new WebChromeClient());
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });


        // Ties page loading to the activity's progress dialog: it is shown on every page start and
        // dismissed on finish or error. The super calls keep the base bridge client's own
        // handling.
        webView.setWebViewClient(new WVJBWebViewClient(webView) {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissProDialog();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showLoading("正在加载...");
                LogUtils.debug(logTag, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                dismissProDialog();
            }

        });
        // TEXT_AUTOSIZING exists only from KITKAT onward; older releases fall back to NORMAL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webView.getSettings().setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.NORMAL);
        }

        // A web view holds one chrome client at a time, so this one, with the 404 title check,
        // replaces the plain client set earlier.
        webView.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, final String title) {
                super.onReceivedTitle(view, title);
                // A page titled, for example, "404 Not Found" is stopped and swapped for the local
                // error page. The title is the only 404 signal checked here.
                if (title.contains("404")){
                    view.stopLoading();
                    view.loadUrl(NET_ERROR_PAGE );
                }
            }
        });
        // The page sends JSON that is parsed into PayParamInfoBean, and its code picks what
        // happens. Only the default branch and the catch block answer the callback. Codes 1000,
        // 1005, 1014, 1016, 1017 and 1018 never reply to the page.
        webView.registerHandler("Js2NativeProxInterface", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                // The stored login ticket is read only when isTrustedPage accepts the current URL;
                // otherwise null is sent back.
                String ticket = isTrustedPage(webView.getUrl()) ? (String)ComSharedPreferences.getPreference("User", "ticket", ComSharedPreferences.STRING) : null;
                try {

                    PayParamInfoBean payParamInfoBean = new Gson().fromJson(data.toString(),PayParamInfoBean.class);
                    Log.i("payParamInfoBean==", payParamInfoBean.toString());
                    Log.i("data.toString()", data.toString());
                    Log.e("web", data.toString());
                    resultCode = payParamInfoBean.getCode();
                    Intent intent = new Intent();

                    // Integer.parseInt throws on a null or non-numeric code. The catch then
                    // replies with the ticket, so a code of "abc" ends up answered just like the
                    // default branch.
                    switch (Integer.parseInt(payParamInfoBean.getCode())){
                        // Both codes open data.url in the common web view screen. A message
                        // without data throws here and falls to the catch, which replies with the
                        // ticket.
                        case 1000:
                        case 1018:
                            //新页面打开网页
                            intent.setClass(MonoHotelActivity.this, WebViewCommonActivity.class);
                            intent.putExtra("url", payParamInfoBean.getData().getUrl());
                            startActivity(intent);
                            break;

                        // Accepted with no action and no reply.
                        case 1005:
                            break;

                        case 1014:
                            //跳转酒店信息
                            intent.setClass(MonoHotelActivity.this, HotelInformationActivity.class);
                            intent.putExtra("hotelCode", ""+hotelCode);
                            // The seller type is passed as text, so a null type arrives as "null".
                            intent.putExtra("type", ""+hotelInfo.getSellerType());
                            startActivity(intent);
                            break;

                        case 1016:
                            //跳转定制页面
                            intent.setClass(MonoHotelActivity.this, HotelCustomizationActivity.class);
                            intent.putExtra("hotelCode", ""+hotelCode);
                            startActivity(intent);
                            break;

                        case 1017:
                            //预定房间
                            intent.setClass(MonoHotelActivity.this,RoomReservationActivity.class);
                            intent.putExtra("hotelCode", ""+hotelCode);
                            // The stay dates are forwarded exactly as received in the launching
                            // intent and may be null.
                            intent.putExtra("checkInDate", checkInDate);
                            intent.putExtra("checkOutDate", checkOutDate);
                            startActivity(intent);
                            break;

                        // Any other numeric code, for example 1001, gets the ticket, or null, as
                        // its reply.
                        default:
                            callback.callback(ticket);
                            break;
                    }

                } catch (Exception e){
                    e.printStackTrace();
                    callback.callback(ticket);
                }

            }
        });
    }

    /** 导航App的包名*/
    private static final String HOMEAPP_PACKAGE = "com.caldelix.mangrove";
    /** 导航App的启动界面*/
    private static final String HOMEAPP_ACTIVITY = HOMEAPP_PACKAGE +".WelcomeActivity";

    /**启动导航App*/
    private void launchNavigationApp(){
        Intent intent = new Intent();
        // An explicit component aimed at the external app's welcome activity. openNavigationApp
        // checks that the package is installed before calling this.
        ComponentName cn = new ComponentName(HOMEAPP_PACKAGE,HOMEAPP_ACTIVITY);
        intent.setComponent(cn);
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        // NEW_TASK with RESET_TASK_IF_NEEDED starts the app in its own task, the way a launcher
        // tap would.
        intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(intent);
    }
    /**
     * Launches the external navigation app if its package is installed. Otherwise it shows a
     * dialog whose confirm button opens the download page and whose cancel button just closes it.
     */
    private void openNavigationApp(){
        if (isAppInstalled(this, HOMEAPP_PACKAGE)){
            launchNavigationApp();
        }else {
            showNormalDialog("蓝湾自营酒店支持3D地图导航以及呼叫管家服务，您可前往下载"+"\"蓝湾导航app\"", "去下载", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDownloadPage();
                    dismissNormalDialog();
                }
            }, "取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissNormalDialog();
                }
            }, true);

        }
    }

    /**
     * Keys each picture group of hotelInfo by the type name HotelPicTypeEnum gives for its picType
     * code. A key left over from an earlier reply stays unless a new group overwrites it.
     */
    private void groupPicturesByType(){
        for (int i = 0; i < hotelInfo.getPicList().size(); i++) {
            String key = HotelPicTypeEnum.getTypeName(hotelInfo.getPicList().get(i).getPicType());
            picMap.put(key, hotelInfo.getPicList().get(i).getPicList());
        }
    }
    /**
     * Shared by the panorama and video tabs; the confirm button only closes the dialog.
     */
    private void showNoData() {
        showConfirm("暂无数据", false, new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                sweetAlertDialog.dismiss();
            }
        });
    }

    /**
     * Proceeds only when checkLoginOrRedirect returns true. It fills the TOMVMPAGES placeholders
     * with the member id, the hotel code and the stored account name, and ""+ renders a missing
     * value as "null".
     */
    private void openServicePage(){
        if (MyApplication.instance.checkLoginOrRedirect(true, -1 )){
            Intent i = new Intent(MonoHotelActivity.this, WebViewCommonActivity.class);
            String memberName = (String) ComSharedPreferences.getPreference("User", "account", ComSharedPreferences.STRING);
            i.putExtra("url", Constant.TOMVMPAGES.replace("{memberId}", memberId).replace("{hotelCode}",""+hotelCode).replace("{userName}",""+memberName) );
            startActivity(i);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_mono_hotel;
    }

    /**
     * Binds views and attaches the shared click listener. The web view starts INVISIBLE and
     * initWebView shows it once hotel data has arrived.
     */
    public void initView() {
        gallery = (IMGGallery) findViewById(R.id.gallery_hotel);
        defaultProgressImage = (ImageView) findViewById(R.id.iv_default_progress);
        indicatorContainer = (LinearLayout) findViewById(R.id.indicator_container);
        evaluationLayout = (LinearLayout) findViewById(R.id.ll_pj);

        hotelInfoButton = (TextView) findViewById(R.id.btn_hotel_info);

        webView = (WVJBWebView) findViewById(R.id.wb_content);
        webView.setVisibility(View.INVISIBLE);
        scoreText = (TextView) findViewById(R.id.tv_hotel_score);

        //自定义底部tab
        bottomTabGroup = (RadioGroup) findViewById(R.id.rg_bottom);
        centerTabImage = (ImageView) findViewById(R.id.tab_mvm);

        //收藏
        bookmarkCheckBox = (CheckBox) findViewById(R.id.rb_bookmark);
        //酒店图片分类
        exteriorRadio = (RadioButton) findViewById(R.id.tv_exterior);
        interiorRadio = (RadioButton) findViewById(R.id.tv_interior);
        roomRadio = (RadioButton) findViewById(R.id.tv_room);
        panoramaRadio = (RadioButton) findViewById(R.id.tv_panorama);
        videoRadio = (RadioButton) findViewById(R.id.tv_video);
        picTypeText = (TextView) findViewById(R.id.tv_selectpictype);
        /**呼叫服务，导航*/
        callServiceText = (TextView) findViewById(R.id.call_service);
        navigationText = (TextView) findViewById(R.id.tv_mono_hotel_navigation);

        //底部
        tabRadioGroup = (RadioGroup) findViewById(R.id.one);
        mallImage = (ImageView) findViewById(R.id.img_mvm_mall);
        fcImage = (ImageView) findViewById(R.id.img_mvm_fc);

        /**
         * 商城底部布局
         */
        serviceText = (TextView) findViewById(R.id.tv_service);
        checkOutText = (TextView) findViewById(R.id.check_out);


        exteriorRadio.setOnClickListener(this);
        interiorRadio.setOnClickListener(this);
        roomRadio.setOnClickListener(this);
        panoramaRadio.setOnClickListener(this);
        videoRadio.setOnClickListener(this);

        callServiceText.setOnClickListener(this);
        navigationText.setOnClickListener(this);
        mallImage.setOnClickListener(this);
        fcImage.setOnClickListener(this);
    }


    /**
     * The order matters: initData sets listeners on and checks views that initView must already
     * have bound.
     */
    @Override
    public void initViewHandle() {
        initView();
        initData();
    }




    /**
     * Request code 1 comes from the scan screen started in checkBindingRoom. On RESULT_OK, its
     * "result" extra is passed on as the seller id for the bound-room screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Intent intent = new Intent(this, BlindRoomActivity.class);
                intent.putExtra("sellerId", data.getStringExtra("result"));
                startActivity(intent);
            }
        }
    }

    /**
     * The panorama and video tabs show the no-data dialog and return. Exterior, interior and room
     * fall through to the carousel update below. Every other handled id opens its screen and
     * returns. For example, tapping the interior tab sets picType to its label, shows that label
     * and looks up its list.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            //全景图和视频显示暂无数据
            case R.id.tv_panorama:
            case R.id.tv_video:
                showNoData();
                return;
            case R.id.tv_interior:
            case R.id.tv_exterior:
            case R.id.tv_room:
                // The button's label text is used as is, so it must match a picMap key exactly.
                picType = "" + ((RadioButton) v).getText();
                break;
            case R.id.call_service:
                // In checkHotelType, action 1 means call service and action 2 means navigation.
                checkHotelType(1);
                return;
            case R.id.btn_hotel_info:
                Intent intent = new Intent(context, HotelIntroActivity.class);
                intent.putExtra("sellerId", hotelCode);
                startActivity(intent);
                return;
            case R.id.img_mvm_mall:
                Intent mallIntent = new Intent(this, WebViewCommonActivity.class);
                // Opens the common web view with tag "18" and no url extra.
                mallIntent.putExtra("tag", "18");
                startActivity(mallIntent);
                return;

            case R.id.img_mvm_fc:
                startActivity(new Intent(this, HouseCarMapActivity.class));
                return;

            //导航
            case R.id.tv_mono_hotel_navigation:
                checkHotelType(2);
                return;
            default:
                break;
        }
        picTypeText.setText(picType);
        picList = (ArrayList) picMap.get(picType);
        // 没有图片时未创建轮播适配器
        if (imageBannerAdapter != null) {
            imageBannerAdapter.updateData(picList);
        }
    }

    /**
     * Stops the carousel auto-scroll started in initGallery.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (gallery!=null){
            gallery.stopAutoScroll();
        }


    }

    /**
     * Per its annotation, this handles replies with keys 309, 1112, 1113 and 110. Status 1 or
     * empty content shows the server's text and stops. Key 110 has no case below, so for it only
     * the dialog dismissal and that failure check run.
     */
    @InHttp({309, 1112, 1113, 110})
    public void result(ResponseEntity r) {
        dismissProDialog();
        if (r.getStatus() == 1 || TextUtils.isEmpty(r.getContent())) {
            Toast.makeText(this, r.getText(), Toast.LENGTH_SHORT).show();
            return;
        }
        Object json = Handler_Json.jsonToMap(r.getContent());
        try {
            switch (r.getKey()) {
                case 309:
                    // A fresh HotelInfo replaces the field on every successful 309 reply, and the
                    // gallery and web view are rebuilt from it.
                    hotelInfo = new Gson().fromJson(r.getContent(),
                            new TypeToken<HotelInfo>() {
                            }.getType());
                    if (hotelInfo != null) {
                        setActionBarTitle(hotelInfo.getHotelName());
                        // An empty score shows "暂无评分"; a score of "4.6" shows "4.6分 ".
                        scoreText.setText(TextUtils.isEmpty(hotelInfo.getHotelScore()) ? "暂无评分" : hotelInfo.getHotelScore() + "分 ");
                        // This must stay before initGallery. On the first reply no change listener
                        // is attached yet, so restoring the saved bookmark state sends no add or
                        // cancel request.
                        if ("1".equals(hotelInfo.getCollected())) {
                            bookmarkCheckBox.setChecked(true);
                        } else {
                            bookmarkCheckBox.setChecked(false);
                        }
                        // The gallery is set up before the web view; both read the hotelInfo just
                        // parsed.
                        initGallery();
                        initWebView();

                    }
                    break;
                case 1112:
                    ToastUtil.showToast(this, r.getContent());
                    break;
                case 1113:
                    ToastUtil.showToast(this, r.getContent());
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches hotel info again without pictures ("0") and routes by the action. Hotel type "0"
     * with code "8" or "38" opens the external navigation app whatever the action. Otherwise
     * action 1 calls service and action 2 opens the map with the parsed coordinates.
     */
    private void checkHotelType(final int action){
        // A one-item Flowable lets the blocking fetch run on the io scheduler and delivers its
        // result on the main thread.
        Flowable.fromArray(1)
                .map(new Function<Integer, BackHotelInfo>() {
                    @Override
                    public BackHotelInfo apply(Integer integer) throws Exception {
                        // body() can be null on an unsuccessful HTTP response. RxJava 2's map
                        // rejects a null result with a NullPointerException, which reaches the
                        // error consumer.
                        return fetchHotelInfo("" + hotelCode, "0");
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Subscription>() {
                    @Override
                    public void accept(Subscription subscription) throws Exception {
                        showProDialo();
                    }
                })
                .subscribe(new Consumer<BackHotelInfo>() {
                    @Override
                    public void accept(final BackHotelInfo hotelInfo) throws Exception {
                        dismissProDialog();
                        // Putting the constants first keeps a null hotel type or code from
                        // throwing.
                        if ("0".equals(hotelInfo.getHotelType()) && ("8".equals(hotelCode) || "38".equals(hotelCode))){
                            openNavigationApp();
                        }else {
                            if (action==1) {
                                callService();
                            }
                            if (action==2) {
                                double latitude = 0;
                                double longitude = 0;
                                try {
                                    // Double.valueOf throws on a null or non-numeric value; for
                                    // example, a latitude of "" gives NumberFormatException.
                                    // Either way a toast is shown and navigation stops.
                                    latitude = Double.valueOf(hotelInfo.getLatitude());
                                    longitude = Double.valueOf(hotelInfo.getLongitude());
                                } catch (Exception e) {
                                    ToastUtil.showToast(getApplicationContext(), "获取酒店经纬度失败，无法导航");
                                    return;
                                }
                                Intent intent = new Intent(MonoHotelActivity.this, MapNavigationActivity.class);
                                intent.putExtra("latitude", latitude);
                                intent.putExtra("longitude", longitude);
                                intent.putExtra("hotelName", hotelInfo.getHotelName());
                                intent.putExtra("hotelAddress", hotelInfo.getHotelAddress());
                                intent.putExtra("sellerId", "" + hotelCode);
                                startActivity(intent);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        // Also receives network IOExceptions and null-body failures from the
                        // fetch.
                        dismissProDialog();
                        ToastUtil.showError(getApplicationContext(), error);
                    }
                });
    }

    /**
     * 判断已安装的应用中是否有指定包名
     *
     * @return true 已安装 false 未安装
     */
    private boolean isAppInstalled(Context context, String pkgName) {
        // Gathers every installed package name and then checks whether the list contains pkgName.
        // A null result from the package manager counts as not installed.
        PackageManager pm = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);
        List<String> pName = new ArrayList<>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(pkgName);
    }


    /**打开导航App的下载页*/
    private void openDownloadPage(){
        // Opens the download page in whatever app handles ACTION_VIEW for it. startActivity throws
        // ActivityNotFoundException if no app can.
        Intent intent = new Intent();
        intent.setData(Uri.parse("http://download.example/s/qr/qr001/ios_android.html?s=syw&c=tv"));
        intent.setAction(Intent.ACTION_VIEW);
        startActivity(intent);
    }


    /**
     * 收藏逻辑
     */
    private void addBookmark(){
        // Sends the member id and seller code as JSON through the app's bound HTTP helper.
        // result() dismisses the dialog when a reply arrives.
        showProDialo("加载中...");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("memberId", memberId);
        jsonObject.addProperty("sellerId", hotelCode);
        MyApplication.instance.http.bind(this).addBookMark(jsonObject.toString());

    }
    /**
     * Same body as addBookmark, sent to the cancel call instead.
     */
    private void cancelBookmark(){
        showProDialo("加载中...");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("memberId", memberId);
        jsonObject.addProperty("sellerId", hotelCode);
        MyApplication.instance.http.bind(this).cancelBookmark(jsonObject.toString());
    }

    /**
     * Sends the device UDID and token to bindRoom. retOk 0 means a room is bound: the same hotel
     * opens call service directly, and another hotel first asks for confirmation, naming the bound
     * hotel. retOk 1 opens the scan screen with request code 1, handled in onActivityResult. Any
     * other value throws a CodeException in the consumer, which RxJava routes to the error
     * consumer as a toast.
     */
    private void checkBindingRoom(){

        Flowable.fromArray(1)
                .map(new Function<Integer, BackBindingRoom>() {
                    @Override
                    public BackBindingRoom apply(Integer integer) throws Exception {
                        return CallRequestHelper.getInstance().bindRoom(UDIDUtils.getInstance().getUDID(), getDeviceToken());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Subscription>() {
                    @Override
                    public void accept(Subscription subscription) throws Exception {
                        showProDialo();
                    }
                })
                .subscribe(new Consumer<BackBindingRoom>() {
                    @Override
                    public void accept(final BackBindingRoom room) throws Exception {
                        dismissProDialog();
                        if (room.getRetOk() == 0) {
                            // A null hotelCode would throw here and also end in the error
                            // consumer.
                            if (hotelCode.equals(room.getHotelCode())) {
                                Intent intent = new Intent(MonoHotelActivity.this, MyCallServiceActivity.class);
                                intent.putExtra("customerId", room.getCustomerId());
                                intent.putExtra("hotelCode", room.getHotelCode());
                                startActivity(intent);
                            } else {
                                showNormalDialog(String.format("您已绑定%s客房，是否确认发起呼叫服务？", room.getHotelName()), "呼叫管家", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dismissNormalDialog();
                                        Intent intent = new Intent(MonoHotelActivity.this, MyCallServiceActivity.class);
                                        intent.putExtra("customerId", room.getCustomerId());
                                        intent.putExtra("hotelCode", room.getHotelCode());
                                        startActivity(intent);
                                    }
                                }, "取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dismissNormalDialog();
                                    }
                                }, false);

                            }
                        } else if (room.getRetOk() == 1) {
                            Intent intent = new Intent(MonoHotelActivity.this, ScanActivity.class);
                            intent.putExtra("type", 1);
                            startActivityForResult(intent, 1);
                        } else {
                            throw new CodeException(room.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        dismissProDialog();
                        ToastUtil.showError(getApplicationContext(), error);
                    }
                });

    }

    /**
     * The toast is always shown first; the room-binding check then runs only when the login check
     * returns true.
     */
    private void callService() {
        ToastUtil.showToast(this, "暂未开通此服务");
        if (MyApplication.instance.checkLoginOrRedirect(true, -1 ))checkBindingRoom();
    }

    /**
     * Reads the seller code and stay dates, then sends the hotel request before the rest of the
     * setup. The gallery and web page are built only later, when result() handles the reply.
     */
    private void initData() {
        hotelCode = getIntent().getStringExtra("sellerId");
        checkInDate = getIntent().getStringExtra("checkInDate");
        checkOutDate = getIntent().getStringExtra("checkOutDate");
        requestHotelInfo();
        context = this;
        hotelInfoButton.setOnClickListener(this);
        bookmarkCheckBox.setVisibility(View.VISIBLE);
        evaluationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(MonoHotelActivity.this, WebViewCommonActivity.class);
                intent.putExtra("url", Constant.HOTELEVALUATE_URL + "?hotelId=" + hotelCode);
                startActivity(intent);
            }
        });

        // Checking exterior keeps the visible tab in step with picType's starting value.
        tabRadioGroup.check(R.id.tv_exterior);

        serviceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openServicePage();
            }
        });
        CustomBottomTabUtils.getInstance(this).setupTabs(bottomTabGroup, centerTabImage);


    }

    /**
     * Request body {"hotelCode": code, "kind": "1"}. result() parses HotelInfo from its 309 reply.
     */
    public void requestHotelInfo() {
        showProDialo();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("hotelCode", "" + hotelCode);
        jsonObject.addProperty("kind", "1");
        MyApplication.instance.http.bind(this).getHotelInfo(jsonObject.toString());
    }

    /**
     * Attaches the bookmark listener, then groups the pictures and builds the carousel. When there
     * are no picture groups, it shows the default image and creates no adapter, so picture-tab
     * clicks only change the label.
     */
    public void initGallery() {
        bookmarkCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking sends a cancel request and checking sends an add request, so every
                // toggle after this point makes one request.
                if (isChecked == false) {
                    cancelBookmark();                 //取消收藏
                } else {
                    addBookmark();   //执行收藏
                }
            }
        });
        groupPicturesByType();
        if (hotelInfo.getPicList().size() < 1) {
            defaultProgressImage.setVisibility(View.VISIBLE);
        } else {

            // On a later reply, a list already chosen through a tab is kept rather than reset to
            // the first group.
            if (picList == null) {
                picList = (ArrayList) hotelInfo.getPicList().get(0).getPicList();
            }
            imageBannerAdapter = new ImageBannerAdapter(this, picList, indicatorContainer, GalleryHelper.GalleryType.NOBG_TEXT);

            //图片自动轮播
            gallery.startAutoScroll(5000L);

            gallery.setFocusable(true);
            gallery.setAdapter(imageBannerAdapter);

            //gallery选中项改变监听器
            gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Wraps the position into the list. For example, position 7 with 3 pictures
                    // becomes 1 and shows "2/3".
                    position %= picList.size();
                    if(picList.size() >= 1)
                    {
                        TextView textView = (TextView) indicatorContainer.getChildAt(0);
                        if (textView != null)
                        {
                            textView.setTextSize(10);
                            textView.setTextColor(Color.WHITE);
                            textView.setText((position + 1) + "/" + picList.size());
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    Intent intent = new Intent(MonoHotelActivity.this, GalleryDetailPageActivity.class);
                    // The whole current list and its type name go to the detail screen; ArrayList
                    // travels as a Serializable extra.
                    intent.putExtra("json", picList);
                    intent.putExtra("type", picType);
                    startGalleryTransition(intent, view);
                }
            });
        }
    }


    /**
     * Serialises a SendHotelInfo with Gson and posts it synchronously with execute(). It blocks,
     * so callers must run it off the main thread, as checkHotelType does. It throws IOException on
     * network failure and returns a null body on an unsuccessful response.
     */
    private BackHotelInfo fetchHotelInfo(String code, String isNeed) throws IOException {
        SendHotelInfo sendHotelInfo = new SendHotelInfo();
        sendHotelInfo.setHotelCode(code);
        sendHotelInfo.setNeedPicture(isNeed);
        String json = new Gson().toJson(sendHotelInfo);
        return RetrofitAssistant.createInterceptedService().getHotelInfo(RetrofitUtil.createJsonBody(json)).execute().body();
    }


    /**
     * A shared-element transition from the tapped item, under the name
     * "GalleryDetailPageActivity"; the detail screen must use the same transition name for the
     * animation to link.
     */
    private void startGalleryTransition(Intent intent, View view) {
        ContextCompat.startActivity(MonoHotelActivity.this,intent,
                ActivityOptionsCompat.makeSceneTransitionAnimation(MonoHotelActivity.this, view,
                        "GalleryDetailPageActivity").toBundle());
    }
}
