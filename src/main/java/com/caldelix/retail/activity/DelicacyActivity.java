/*
 * Product detail page. initView reads id, saleInfo, sellerId and detailType from the intent and
 * requests the detail: the promo request, which also sends saleInfo, when detailType is "7", and
 * the plain request otherwise. A reply keyed 1043 or 1062 is parsed into a DelicaryDetailBean,
 * which fills the image gallery, the price and score texts, the purchase-notice popup and the
 * first user comment. A WebView loads the HTML description from the product URL. Both buy buttons,
 * on the page and in the popup, check login and then open TicketOrderConfirmationActivity with the
 * same extras plus the flash value from the reply.
 */
package com.caldelix.retail.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.caldelix.retail.R;
import com.caldelix.retail.adapter.ImagePagerAdapter;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.common.Constant;
import com.caldelix.retail.entity.DelicaryDetailBean;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.util.GalleryHelper;
import com.caldelix.retail.util.GlideLoadUtils;
import com.caldelix.retail.util.annotation.InHttp;
import com.caldelix.retail.view.CircleImageView;
import com.caldelix.retail.view.IMGGallery;
import com.caldelix.retail.webview.WVJBWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DelicacyActivity extends CommonActivity implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.activity_delicacy;
    }

    @Override
    public void initViewHandle() {
        initView();
    }
    /**
     * Set only in result, from the parsed reply.
     */
    private DelicaryDetailBean bean;
    private WVJBWebView webView;

    TextView nameText;
    TextView  priceText;
    TextView  saleNumText;
    TextView  scoreText;
    TextView  locationText;
    TextView  scoreStripText;
    CircleImageView userAvatar;
    TextView  userNameText;
    TextView  scoreTimeText;
    TextView  scoreContentText;
    TextView allScoreText;
    TextView validityTimeText;
    TextView useTimeText;
    TextView useRegulationsText;
    TextView refundRegulationsText;
    TextView payText;
    TextView  delicacyText;
    ImageView masterImage;
    TextView  payOnlineText;
    RelativeLayout mustKnowLayout;
    Button payNowButton;

    private ImagePagerAdapter pagerAdapter = null;
    IMGGallery gallery;
    /**
     * Each entry maps "imageUrl" to one image path; the list is rebuilt on each reply in
     * setImages.
     */
    private ArrayList<Map> imgurls;

    private LinearLayout indicatorContainer;
    private String productId;//产品id
    private String saleInfo;
    private String sellerId;//供应商id
    private PopupWindow popupWindow;
    private View popUpView;
    /**
     * Defaults to "1" and is overridden only when the intent carries a detailType; "7" selects the
     * promo request.
     */
    private String detailType = "1";
    /**
     * Taken from the reply, so it stays null if a buy button is pressed before the detail arrives.
     */
    private String flash;
    public void initView() {
         payText = (TextView) findViewById(R.id.pay_tv);
         mustKnowLayout = (RelativeLayout) findViewById(R.id.must_know);
         payNowButton = (Button) findViewById(R.id.pay_now);
        webView = (WVJBWebView) findViewById(R.id.wb_content);

        LinearLayout ll_content = (LinearLayout) findViewById(R.id.ll_content);
         nameText = (TextView) findViewById(R.id.tv_name);
         priceText = (TextView) findViewById(R.id.tv_price);
         saleNumText = (TextView) findViewById(R.id.sale_num);
         scoreText = (TextView) findViewById(R.id.tv_score);
         locationText = (TextView) findViewById(R.id.tv_location);
         scoreStripText = (TextView) findViewById(R.id.score_strip);
         userAvatar = (CircleImageView) findViewById(R.id.account_image);
         userNameText = (TextView) findViewById(R.id.userName);
         scoreTimeText= (TextView) findViewById(R.id.score_time);
         scoreContentText= (TextView) findViewById(R.id.score_content);
         allScoreText= (TextView) findViewById(R.id.all_score_content);
         delicacyText= (TextView) findViewById(R.id.delicacy);
         masterImage= (ImageView) findViewById(R.id.spxqy_icon);
         payOnlineText= (TextView) findViewById(R.id.pay_online);
        indicatorContainer = (LinearLayout) findViewById(R.id.indicator_container);
        gallery = (IMGGallery) findViewById(R.id.gallery_delicary);
        mustKnowLayout.setOnClickListener(this);
        payNowButton.setOnClickListener(this);
        allScoreText.setOnClickListener(this);
        setActionBarTitle("商品详情");
        delicacyText.setVisibility(View.GONE);

        if (getIntent() != null) {
            productId = getIntent().getStringExtra("id");
            saleInfo=getIntent().getStringExtra("saleInfo");
            sellerId=getIntent().getStringExtra("sellerId");
            if(getIntent().getStringExtra("detailType")!=null)
                detailType = getIntent().getStringExtra("detailType");
        }
        // The comparison ignores case, and every value other than "7" uses loadDetail.
        if(!detailType.equalsIgnoreCase("7")){
            loadDetail();
        }else{
            loadDetailPromo();
        }
        // The popup's text views, which result fills later, are bound here.
        setupPopup();
        setupWebView();

    }
    private void setupWebView() {
        // The "{productId}" placeholder in the template is replaced; with productId "88", the URL
        // carries 88 in its place.
        String url=Constant.PRODUCT_DETAIL.replace("{productId}", ""+productId);
        webView.loadUrl(url);

        webView.setBackgroundColor(getResources().getColor(R.color.black_bg));
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.setNestedScrollingEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setSavePassword(false);
        // Cache and history are cleared, and LOAD_NO_CACHE is set below, so the page content is
        // fetched fresh rather than from the WebView cache.
        webView.clearCache(true);
        webView.clearHistory();

        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the WebView's default long-press
                // handling does not run.
                return true;
            }
        });
        WebSettings settings = webView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);

        webView.setWebChromeClient(new WebChromeClient());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//安卓4.4之后才有此功能
            //适用于Android 4.4及以上系统
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            //适用于Android 4.4以下系统
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
    }
    private void setupPopup() {
        if (popUpView == null)
            popUpView = LayoutInflater.from(this).inflate(R.layout.pop_buy_info,null);;
        ImageView closeImage = (ImageView) popUpView.findViewById(R.id.img_close);
        validityTimeText = (TextView) popUpView.findViewById(R.id.validityTime);
        useTimeText = (TextView) popUpView.findViewById(R.id.useTime);
        useRegulationsText = (TextView) popUpView.findViewById(R.id.useRegulations);
        refundRegulationsText = (TextView) popUpView.findViewById(R.id.refundRegulations);
        // payOnlineText now points to the popup's pay_online view, and result writes the price
        // there.
        payOnlineText = (TextView) popUpView.findViewById(R.id.pay_online);
        TextView dayText = (TextView) popUpView.findViewById(R.id.day_tv);
        // This local button is the popup's own buy button and is separate from the payNowButton
        // field on the page.
        Button payNowButton = (Button) popUpView.findViewById(R.id.pay_now);
        payNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order screen opens only when checkLoginOrRedirect returns true; the popup is
                // dismissed in either case.
                if (MyApplication.instance.checkLoginOrRedirect(true, -1)) {
                    startActivity(new Intent(DelicacyActivity.this, TicketOrderConfirmationActivity.class)
                            .putExtra("productId", productId)
                            .putExtra("detailType", detailType)
                            .putExtra("saleInfo", saleInfo)
                            .putExtra("productType", "1")
                            .putExtra("sellerId", sellerId)
                            .putExtra("flash", flash));
                }
                if (popupWindow.isShowing())
                    popupWindow.dismiss();
            }
        });
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        dayText.setVisibility(View.GONE);
    }

    private void  showPopup(){ //显示popup
        // A new focusable PopupWindow is built on each must_know click, wrapping the shared
        // popUpView; onDestroy dismisses the most recent one.
        popupWindow = new PopupWindow(popUpView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(popUpView);
        ColorDrawable dw = new ColorDrawable(0x0b000000);
        //设置窗口背景颜色
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        // The popup is anchored to the window's decor view and slides in at the bottom using the
        // AnimBottom style.
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // 设置外部可点击
        popupWindow.setOutsideTouchable(true);
    }

    @InHttp({1043, 1062})
    public void result(ResponseEntity r) {
        dismissProDialog();
        // Status 1 or empty content shows the server's text in a toast and leaves every view
        // unfilled.
        if (r.getStatus() == 1 || TextUtils.isEmpty(r.getContent())) {
            Toast.makeText(this, r.getText(), Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            switch (r.getKey()) {
                case 1043:
                case 1062:
                    Gson gson = new Gson();
                    bean = gson.fromJson(r.getContent(), new TypeToken<DelicaryDetailBean>() {
                    }.getType());
                    // Stored for the buy buttons, which pass it on to the order screen.
                    flash=bean.getFlash();
                    List<String> imagePaths = new ArrayList<String>();
                    imagePaths = bean.getImagePaths();
                    setImages(imagePaths);
                    GlideLoadUtils.load(this, bean.getMasterImg(), masterImage);
                    nameText.setText(bean.getName1());
                    // The same price, prefixed with ¥, is written to the page price, the popup
                    // price and the bottom pay text.
                    priceText.setText("¥" + bean.getMalMobilePrice());
                    saleNumText.setText("销量" + bean.getActualSales() + "件");
                    scoreText.setText("评分：" + bean.getGrade() + "分");
                    locationText.setText(bean.getSellerAddress());
                    validityTimeText.setText(bean.getValidityTime());
                    useTimeText.setText(bean.getUseTime());
                    useRegulationsText.setText(bean.getUseRegulations());
                    refundRegulationsText.setText(bean.getRefundRegulations());
                    scoreStripText.setText("商品评价（" + bean.getCommentsNumber() + "）");
                    payOnlineText.setText("¥" + bean.getMalMobilePrice());
                    payText.setText("¥" + bean.getMalMobilePrice());
                    // Only the first comment is shown, and getCommentList must return a non-null
                    // list.
                    if (bean.getCommentList().size() != 0) {
                        userAvatar.setVisibility(View.VISIBLE);
                        // The avatar is loaded only for a non-empty logo URL; otherwise the view
                        // keeps its layout image.
                        if (bean.getCommentList().get(0).getLogoUrl() != null && !"".equals(bean.getCommentList().get(0).getLogoUrl())) {
                            GlideLoadUtils.getInstance().loadImage(this, bean.getCommentList().get(0).getLogoUrl(), userAvatar, R.mipmap.wd_icon_b);
                        }
                        userNameText.setVisibility(View.VISIBLE);
                        scoreTimeText.setVisibility(View.VISIBLE);
                        scoreContentText.setVisibility(View.VISIBLE);
                        String userName = bean.getCommentList().get(0).getUserName();
                        char[] nameChars = userName.toCharArray();

                        if (nameChars.length > 0) {
                            // The name is masked as first char + "**" + last char: "Alice" becomes
                            // "A**e", a single "A" becomes "A**A", and an empty name shows only
                            // "**".
                            userNameText.setText(userName.charAt(0) + "**" + userName.charAt(nameChars.length - 1));
                        } else {
                            userNameText.setText("**");
                        }

                        scoreTimeText.setText(bean.getCommentList().get(0).getCreateTime());
                        scoreContentText.setText(bean.getCommentList().get(0).getContent());
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setImages( List<String> list){
        if (imgurls == null) {
            imgurls = new ArrayList<>();
        }
        // Clearing first makes a second reply replace the images rather than add to them.
        imgurls.clear();
        for (String path : list) {
            Map map = new HashMap();
            map.put("imageUrl", path);
            imgurls.add(map);
        }
        setupGallery();
    }
    /**
     * 加载商品详情
     */
    private void loadDetail() {
        showProDialo("加载中...");
        JsonObject object = new JsonObject();
        object.addProperty("memberId", memberId);
        object.addProperty("productId", productId);
        object.addProperty("sellerId",sellerId);
        // Both type and productType are sent as "1" for this page.
        object.addProperty("type", "1");
        object.addProperty("productType", "1");
        MyApplication.instance.http.getApi(this).getdelicaryDetail(object.toString());
    }
    /**
     * 加载商品详情PROM
     */
    private void loadDetailPromo() {
        showProDialo("加载中...");
        JsonObject object = new JsonObject();
        object.addProperty("memberId", memberId);
        // This request differs from loadDetail only by the saleInfo field and the endpoint it
        // calls.
        object.addProperty("saleInfo", saleInfo);
        object.addProperty("productId", productId);
        object.addProperty("sellerId",sellerId);
        object.addProperty("type", "1");
        object.addProperty("productType", "1");
        MyApplication.instance.http.getApi(this).getdelicaryDetailPROM(object.toString());
    }
    private void setupGallery() {
            // The adapter is rebuilt on each reply from the current imgurls and indicator
            // container.
            pagerAdapter = new ImagePagerAdapter(Glide.with(this), this, imgurls, indicatorContainer, GalleryHelper.GalleryType.TEXT);
            gallery.setAdapter(pagerAdapter);
            gallery.setFocusable(true);
            // The gallery advances automatically every 5000 ms.
            gallery.startAutoScroll(5000L);

            gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {
                    // The modulo maps adapter positions back into the image list: position 7 with
                    // 3 images gives 1, shown as "2/3".
                    position = position % imgurls.size();

                    if (imgurls.size() > 0) {
                        // The first child of the indicator container is used as the "n/total"
                        // counter label.
                        TextView textview = (TextView) indicatorContainer.getChildAt(0);
                        if (textview != null) {
                            textview.setTextSize(14);
                            textview.setTextColor(Color.WHITE);
                            textview.setText((position + 1) + "/" + imgurls.size());
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                }
            });

    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.must_know:
                showPopup();
                break;
            case R.id.pay_now:
                if (MyApplication.instance.checkLoginOrRedirect(true, -1)) {
                    // Sends the same extras as the popup's buy button, so both paths open the same
                    // order screen.
                    startActivity(new Intent(DelicacyActivity.this, TicketOrderConfirmationActivity.class)
                            .putExtra("productId", productId)
                            .putExtra("productType", "1")
                            .putExtra("detailType", detailType)
                            .putExtra("saleInfo",saleInfo)
                            .putExtra("sellerId", sellerId)
                            .putExtra("flash",flash));

                }
                break;
            case R.id.all_score_content:
                // Opens the full comment list in the common web view, with the product id placed
                // into the URL template.
                startActivity(new Intent(DelicacyActivity.this, WebViewCommonActivity.class).putExtra("url", Constant.COMMENT_LIST.replace("{productId}", ""+productId)));
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the popup before the activity is gone stops its window from outliving the
        // activity.
        if (null != popupWindow) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }
}
