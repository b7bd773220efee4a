/*
 * Shows a ticket product's details. It reads product and seller ids from the launching intent and
 * sends a detail request through the app-wide http client. When the reply reaches the
 * @InHttp-annotated result method, it fills the header texts, an auto-scrolling image gallery, the
 * list of ticket goods and the first comment. Tapping a goods row's order action fills the popup
 * header and opens a bottom popup, which then requests booking info; that reply fills the popup's
 * notice texts and wires its pay button. The row's start action and the pay button both open order
 * confirmation with the shared ids plus the chosen goods type and the flash value kept from the
 * detail reply.
 */
package com.caldelix.retail.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.caldelix.retail.adapter.TicketAdapter;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.common.Constant;
import com.caldelix.retail.entity.TicketDetailBean;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.util.GalleryHelper;
import com.caldelix.retail.util.GlideLoadUtils;
import com.caldelix.retail.util.annotation.InHttp;
import com.caldelix.retail.view.CircleImageView;
import com.caldelix.retail.view.IMGGallery;
import com.caldelix.retail.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the adapter's start and order listener and as the click listener for the four views
 * wired in initView.
 */
public class TicketDetailsActivity extends CommonActivity implements TicketAdapter.StartNewActivty, TicketAdapter.OrderNewDetail, View.OnClickListener {

    private ImagePagerAdapter imagePagerAdapter = null;
    /**
     * The first group is bound from the activity layout in initView; operateTimesText,
     * bookBeforeInfoText through feeNotIncludeText, and payNowText belong to the popup layout and
     * are bound in initPopupView.
     */
    private TextView nameText, locationText, freePolicyText, scoreText, commentCountText,
            otherSpotWarningText, scoreStripText, scoreTimeText, scoreContentText,
            operateTimeText, operateTimesText, userNameText,
            bookBeforeInfoText, feeDescriptionText, enterAddressText,
            enterWayText, ticketTimeText, ticketAddressText,
            importNoticeText, refundInfoText, payNowText, feeNotIncludeText;

    private RelativeLayout scenicLayout;
    private RelativeLayout scoreLayout;
    private TextView allScoreContentText;
    private IMGGallery galleryView;
    private LinearLayout indicatorContainer;

    private MyListView ticketListView;
    private TicketAdapter ticketAdapter;
    /**
     * Overwritten by every reply, including the booking reply, so after a booking reply it holds
     * booking fields rather than the detail fields.
     */
    private TicketDetailBean ticketDetail;
    /**
     * Positions passed to onStartClick and onOrderClick index into this list, which the detail
     * reply replaces.
     */
    private List<TicketDetailBean.ProductGoodsListBean> productGoodsList;
    /**
     * detailType stays "1" unless the intent supplies one; "7" switches loadTicketDetail to the
     * promotion request. ticketType and productName are set by the row callbacks, and flash comes
     * from the detail reply.
     */
    private String productId, sellerId, ticketType, productName, saleInfo, flash, detailType = "1";

    /**
     * Created anew on each showPopup and set to null after navigating away or on destroy, while
     * popupView is inflated once and reused.
     */
    private PopupWindow popupWindow;

    private View popupView;
    private TextView ticketTypeText, payOnlineText, dayText;
    private ImageView closeImage;

    /**
     * One map per image under the key "imageUrl"; it feeds ImagePagerAdapter and the "n/total"
     * counter.
     */
    private ArrayList<Map> imageMaps;


    @Override
    public int getLayoutId() {
        return R.layout.activity_ticket_details;
    }

    @Override
    public void initViewHandle() {
        initView();
    }

    /**
     * 初始化控件
     * 在这里初始化控件
     */
    public void initView() {


        nameText = (TextView) findViewById(R.id.name_tv);
        locationText = (TextView) findViewById(R.id.name_location);
        scenicLayout = (RelativeLayout) findViewById(R.id.rl_scenic);
        galleryView = (IMGGallery) findViewById(R.id.gallery_ticket);
        indicatorContainer = (LinearLayout) findViewById(R.id.indicator_container);

        scoreLayout = (RelativeLayout) findViewById(R.id.rl_score);
        scoreText = (TextView) findViewById(R.id.tv_score);
        commentCountText = (TextView) findViewById(R.id.tv_comment);
        freePolicyText = (TextView) findViewById(R.id.freePolicy);
        TextView priceText = (TextView) findViewById(R.id.price);
        TextView openTimeText = (TextView) findViewById(R.id.open_time);
        TextView discountText = (TextView) findViewById(R.id.preferential_policy);
        TextView ageText = (TextView) findViewById(R.id.favourable_people);
        TextView basisText = (TextView) findViewById(R.id.invoice);
        TextView intoPolicyText = (TextView) findViewById(R.id.warning);
        TextView scenicSpotText = (TextView) findViewById(R.id.scenic_spot);
        otherSpotWarningText = (TextView) findViewById(R.id.other_spot_warning);
        scoreStripText = (TextView) findViewById(R.id.score_strip);
        accountImage = (CircleImageView) findViewById(R.id.account_image);
        scoreTimeText = (TextView) findViewById(R.id.score_time);
        scoreContentText = (TextView) findViewById(R.id.score_content);
        allScoreContentText = (TextView) findViewById(R.id.all_score_content);
        operateTimeText = (TextView) findViewById(R.id.opreateTime);
        userNameText = (TextView) findViewById(R.id.userName);
        LinearLayout contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        ticketListView = (MyListView) findViewById(R.id.tiket_list);

        // Clicks are dispatched by view id in onClick.
        scenicLayout.setOnClickListener(this);
        scoreLayout.setOnClickListener(this);
        otherSpotWarningText.setOnClickListener(this);
        allScoreContentText.setOnClickListener(this);
        setActionBarTitle("门票详情");


        // Empty until a detail reply replaces it.
        productGoodsList = new ArrayList<>();

        if (null != getIntent()) {

            productId = getIntent().getStringExtra("id");
            sellerId = getIntent().getStringExtra("sellerId");
            saleInfo = getIntent().getStringExtra("saleInfo");

            // The default "1" is kept when the extra is absent.
            if (getIntent().getStringExtra("detailType") != null) {
                detailType = getIntent().getStringExtra("detailType");
            }
        }

        // memberId is not declared here, so it comes from the superclass; the reply is handled in
        // result.
        loadTicketDetail();

        // Binds the popup's text views once, so the booking branch of result and onOrderClick can
        // write into them.
        initPopupView(); //初始化pop


    }

    /**
     * 点击事件
     * 在这里写处理点击事件后的处理
     *
     * @param view
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.rl_scenic:      //景区简介

                startActivity(new Intent(this, WebViewCommonHtmlStringActivity.class)
                        .putExtra("productId", productId)
                        .putExtra("sellerId", sellerId));

                break;

            case R.id.rl_score:

                // The "{productId}" placeholder in the template is replaced with the id, e.g.
                // "88"; productId + "" turns a null id into the text "null".
                startActivity(new Intent(this, WebViewCommonActivity.class).putExtra("url", Constant.COMMENT_LIST.replace("{productId}", productId + "")));

                break;
            case R.id.other_spot_warning:       //其他景区入园说明

                // Same screen as the scenic intro, but productType "3" is added.
                startActivity(new Intent(this, WebViewCommonHtmlStringActivity.class)
                        .putExtra("productType", "3")
                        .putExtra("productId", productId)
                        .putExtra("sellerId", sellerId));

                break;
            case R.id.all_score_content:

                startActivity(new Intent(this, WebViewCommonActivity.class).putExtra("url", Constant.COMMENT_LIST.replace("{productId}", productId + "")));

                break;


        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the gallery's 5-second auto-scroll once the screen goes away.
        if (galleryView != null) {

            galleryView.stopAutoScroll();

        }

        // Dismissing detaches the popup window from this activity before it is dropped.
        if (popupWindow != null) {

            popupWindow.dismiss();
            popupWindow = null;

        }
    }

    /**
     * 请求结果的处理
     * 在这里写处理请求的结果
     *
     * @param result
     */
    @InHttp({1042, 1063, 1044})
    public void result(ResponseEntity result) {

        dismissProDialog();

        // A status of 1 or empty content counts as failure: the server's text is toasted and
        // nothing is bound.
        if (result.getStatus() == 1 || TextUtils.isEmpty(result.getContent())) {

            Toast.makeText(TicketDetailsActivity.this, result.getText(), Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            switch (result.getKey()) {

                // Falls through, so keys 1042 and 1063 are parsed and bound the same way.
                case 1042:

                case 1063:

                    ticketDetail = new Gson().fromJson(result.getContent(), new TypeToken<TicketDetailBean>() {
                    }.getType());

                    if (null != ticketDetail) {

                        productGoodsList = ticketDetail.getProductGoodsList();

                        // Rebuilds the gallery from the reply's image paths before the texts are
                        // filled.
                        showImages(ticketDetail.getImagePaths());
                        flash = ticketDetail.getFlash();

                        nameText.setText(ticketDetail.getName1());
                        // City name and address info are joined with no separator.
                        locationText.setText("景区地址：" + ticketDetail.getEtCityName() + ticketDetail.getEtAddressInfo());
                        nameText.setText(ticketDetail.getName1());
                        freePolicyText.setText(ticketDetail.getFreePolicy());
                        operateTimeText.setText(ticketDetail.getOpreateTime());
                        scoreStripText.setText("商品评价（" + ticketDetail.getCommentsNumber() + "条）");
                        commentCountText.setText("共有" + ticketDetail.getCommentsNumber() + "条评论");
                        scoreText.setText("评分" + ticketDetail.getGrade() + "分");


                        // The adapter and both listeners are set up on the first detail reply
                        // only; later replies just notify the existing adapter.
                        if (ticketAdapter == null) {

                            ticketAdapter = new TicketAdapter(productGoodsList, this);
                            ticketListView.setAdapter(ticketAdapter);
                            ticketAdapter.setStartListener(this);
                            ticketAdapter.setOrderDetailListener(this);

                        } else {

                            ticketAdapter.notifyDataSetChanged();
                        }


                        //评价
                        if (ticketDetail.getCommentList().size() != 0) {
                            accountImage.setVisibility(View.VISIBLE);

                            // The avatar is loaded only for a non-null, non-empty logo URL;
                            // otherwise the image view keeps its current content.
                            if (ticketDetail.getCommentList().get(0).getLogoUrl() != null && !"".equals(ticketDetail.getCommentList().get(0).getLogoUrl())) {

                                GlideLoadUtils.getInstance().loadImage(this, ticketDetail.getCommentList().get(0).getLogoUrl(),
                                        accountImage, R.drawable.default_load_image);
                            }

                            userNameText.setVisibility(View.VISIBLE);
                            scoreTimeText.setVisibility(View.VISIBLE);
                            scoreContentText.setVisibility(View.VISIBLE);


                            // Masks the name to its first and last characters: "Alice" becomes
                            // "A**e", "A" becomes "A**A", and an empty name becomes "**".
                            String userName = ticketDetail.getCommentList().get(0).getUserName();
                            char[] chars = userName.toCharArray();
                            if (chars.length > 0) {
                                userNameText.setText(userName.charAt(0) + "**" + userName.charAt(chars.length - 1));
                            } else {
                                userNameText.setText("**");
                            }
                            scoreTimeText.setText(ticketDetail.getCommentList().get(0).getCreateTime());
                            scoreContentText.setText(ticketDetail.getCommentList().get(0).getContent());
                        }
                    }
                    break;

                // Booking reply: fills the popup's notice texts, which were bound in
                // initPopupView.
                case 1044:

                    ticketDetail = new Gson().fromJson(result.getContent(), new TypeToken<TicketDetailBean>() {
                    }.getType());

                    bookBeforeInfoText.setText(ticketDetail.getBookBeforeInfo());
                    feeDescriptionText.setText(ticketDetail.getFeedescription());

                    // The popup's entry-time line is taken from the booking reply, separate from
                    // operateTimeText on the main page.
                    operateTimesText.setText("入园时间：" + ticketDetail.getOpreateTime());
                    enterAddressText.setText("入园地点：" + ticketDetail.getEtEnterAddress());
                    enterWayText.setText("入园方式：" + ticketDetail.getEtEnterWay());
                    ticketTimeText.setText("取票时间：" + ticketDetail.getEtTicketTime());
                    ticketAddressText.setText("取票地点：" + ticketDetail.getEtTicketAddress());

                    importNoticeText.setText(ticketDetail.getImportNotice());
                    refundInfoText.setText(ticketDetail.getRefundInfo());
                    feeNotIncludeText.setText(ticketDetail.getFeeNotInclude());

                    // Re-attached on every booking reply. It reads ticketType, saleInfo and flash
                    // at click time; ticketType + "" and saleInfo + "" send the text "null" when
                    // either is unset.
                    payNowText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            startActivity(new Intent(TicketDetailsActivity.this, TicketOrderConfirmationActivity.class)
                                    .putExtra("productId", productId)
                                    .putExtra("productType", "3")
                                    .putExtra("detailType", detailType)
                                    .putExtra("type", ticketType + "")
                                    .putExtra("saleInfo", saleInfo + "")
                                    .putExtra("sellerId", sellerId)
                                    .putExtra("flash", flash));

                            ticketTypeText.setText(productName);

                            if (null != popupWindow) {
                                popupWindow.dismiss();
                                popupWindow = null;
                            }

                        }
                    });
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 加载预订信息
     */
    private void loadTicketBook() {

        showProDialo("加载中...");
        JsonObject object = new JsonObject();

        object.addProperty("memberId", memberId);
        object.addProperty("productId", productId);
        object.addProperty("sellerId", sellerId);

        MyApplication.instance.http.with(this).getTicketBook(object.toString());
    }

    private void loadTicketDetail() {

        showProDialo("加载中...");
        JsonObject object = new JsonObject();

        object.addProperty("memberId", memberId);
        object.addProperty("productId", productId);
        object.addProperty("sellerId", sellerId);

        // A case-insensitive match on "7" adds saleInfo to the body and calls the promotion
        // request instead.
        if (!detailType.equalsIgnoreCase("7")) {
            MyApplication.instance.http.with(this).getTicketDetail(object.toString());
        } else {
            //detailType 为 7 时需要多加 saleInfo 字段
            object.addProperty("saleInfo", saleInfo);
            MyApplication.instance.http.with(this).getTicketDetailProm(object.toString());
        }

    }

    private void setupGallery() {

        // Called on every detail reply, so each time a new adapter over the refilled imageMaps
        // replaces the old one.
        imagePagerAdapter = new ImagePagerAdapter(Glide.with(this), this, imageMaps);
        // Scrolls every 5000 ms until onDestroy stops it.
        galleryView.startAutoScroll(5000L);
        galleryView.setFocusable(true);
        galleryView.setAdapter(imagePagerAdapter);
        galleryView.setGalleryType(GalleryHelper.GalleryType.TEXT);
        galleryView.setIndicator_container(indicatorContainer);
        galleryView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Gallery positions can run past the image count, so the modulo maps them back:
                // with 4 images, position 9 gives 1 and the counter reads "2/4".
                int realPosition = position % imageMaps.size();

                if (imageMaps.size() > 0) {
                    // The counter text lives in the first child of the indicator container;
                    // nothing is shown if that child is absent.
                    TextView textView = (TextView) indicatorContainer.getChildAt(0);
                    if (textView != null) {
                        textView.setTextSize(14);
                        textView.setTextColor(Color.WHITE);
                        textView.setText(realPosition + 1 + "/" + imageMaps.size());
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void initPopupView() {

        // Inflated only once with no parent, so later calls rebind the same views.
        if (popupView == null) {

            popupView = LayoutInflater.from(this).inflate(R.layout.pop_adult_ticket, null);
        }

        operateTimesText = (TextView) popupView.findViewById(R.id.opreateTimes);
        closeImage = (ImageView) popupView.findViewById(R.id.img_close);
        ticketTypeText = (TextView) popupView.findViewById(R.id.ticke_type);
        payOnlineText = (TextView) popupView.findViewById(R.id.pay_online);
        bookBeforeInfoText = (TextView) popupView.findViewById(R.id.bookBeforeInfo);
        feeDescriptionText = (TextView) popupView.findViewById(R.id.feedescription);
        enterAddressText = (TextView) popupView.findViewById(R.id.etEnterAddress);
        enterWayText = (TextView) popupView.findViewById(R.id.etEnterWay);
        ticketTimeText = (TextView) popupView.findViewById(R.id.etTicketTime);
        ticketAddressText = (TextView) popupView.findViewById(R.id.etTicketAddress);
        importNoticeText = (TextView) popupView.findViewById(R.id.importNotice);
        refundInfoText = (TextView) popupView.findViewById(R.id.refundInfo);
        payNowText = (TextView) popupView.findViewById(R.id.pay_now);
        dayText = (TextView) popupView.findViewById(R.id.day_tv);
        feeNotIncludeText = (TextView) popupView.findViewById(R.id.feeNotInclude);

    }

    private void showPopup() {

        // Focusable popup. The height is then overridden to 60% of the screen: a 2000 px tall
        // screen gives 1200.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenHeight = dm.heightPixels;
        popupWindow.setHeight(Math.round((float) screenHeight * 0.6f));

        popupWindow.setContentView(popupView);
        // 背景设为半透明
        ColorDrawable dw = new ColorDrawable(0x0b000000);
        popupWindow.setBackgroundDrawable(dw);

        // Close only dismisses; popupWindow stays non-null until the next showPopup replaces it.
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.setAnimationStyle(R.style.AnimBottom);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        popupWindow.setOutsideTouchable(true);


        // Booking info is requested every time the popup opens; its reply fills the popup in
        // result.
        loadTicketBook();
    }

    @Override
    public void onStartClick(int postition) {

        // Stores the goods type as a string for the order screen. Unlike the pay button, saleInfo
        // is passed as-is here.
        ticketType = productGoodsList.get(postition).getType() + "";

        startActivity(new Intent(this, TicketOrderConfirmationActivity.class)
                .putExtra("productId", productId)
                .putExtra("productType", "3")
                .putExtra("type", ticketType)
                .putExtra("detailType", detailType)
                .putExtra("sellerId", sellerId)
                .putExtra("saleInfo", saleInfo)
                .putExtra("flash", flash));

        // Closes any open popup once order confirmation has been started.
        if (null != popupWindow) {

            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    @Override
    public void onOrderClick(int postition) {
        // Keeps the type and name for the pay button, then fills the popup header with the name,
        // the mobile price prefixed with "￥", and a "起" suffix before showing it.
        ticketType = productGoodsList.get(postition).getType() + "";
        productName = productGoodsList.get(postition).getProductGoodsName();
        ticketTypeText.setText(productName);
        payOnlineText.setText("￥" + productGoodsList.get(postition).getMobileprice());
        dayText.setText("起");
        showPopup();

    }

    /**
     * Bound in initView and shown only when a comment exists.
     */
    private ImageView accountImage;

    /**
     * 把图片地址转成轮播数据并初始化轮播图
     */
    private void showImages(List<String> imgList) {
        // Created on first use and cleared each time, so a repeated detail reply does not append
        // duplicates.
        if (imageMaps == null)
            imageMaps = new ArrayList<>();
        imageMaps.clear();
        Map<String, String> map;
        for (String s : imgList) {
            map = new HashMap<>();
            map.put("imageUrl", s);
            imageMaps.add(map);
            Log.i("sssss", "imglist.size()----" + imageMaps.size());
        }

        // The gallery is rebuilt only after every path has been wrapped.
        setupGallery();
    }
}
