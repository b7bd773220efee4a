/*
 * Shows the detail screen for one shop product. It reads the product id, seller id and options
 * from the launching Intent, sends several HTTP requests (detail, specifications, delivery modes,
 * purchase notice), and fills the page and an image carousel as annotated result callbacks receive
 * each response by numeric key. A bottom popup is inflated once and reused; in it the user picks a
 * specification, quantity and delivery mode, and each specification change requests the matching
 * goods record, which supplies price and stock and is kept in specification. Add-to-cart and
 * buy-now both need that record and a passing login check. Buy-now sends a one-item
 * OrderConfirmEntity list to ConfirmOrderActivity. When detailType is "7" the promotion endpoints
 * are used and add-to-cart is greyed out.
 */
package com.caldelix.retail.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.caldelix.retail.R;
import com.caldelix.retail.adapter.ImagePagerAdapter;
import com.caldelix.retail.adapter.SpecificationArrayAdapter;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.common.Constant;
import com.caldelix.retail.entity.CommoditySpecification;
import com.caldelix.retail.entity.NewProductDetail;
import com.caldelix.retail.entity.OrderConfirmEntity;
import com.caldelix.retail.entity.ProductDistributionType;
import com.caldelix.retail.entity.Specification;
import com.caldelix.retail.fragment.ShopGoodsFragment;
import com.caldelix.retail.handler.Handler_Json;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.util.ComSharedPreferences;
import com.caldelix.retail.util.CommonUtils;
import com.caldelix.retail.util.GalleryHelper;
import com.caldelix.retail.util.GlideLoadUtils;
import com.caldelix.retail.util.ToastUtil;
import com.caldelix.retail.util.annotation.InHttp;
import com.caldelix.retail.view.AmountView;
import com.caldelix.retail.view.CircleImageView;
import com.caldelix.retail.view.IMGGallery;
import com.caldelix.retail.webview.WVJBWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements View.OnClickListener for the popup's own buttons (OK, buy-now, add-to-cart), while
 * the page's views use the separate clickListener field. Both paths share the popup fields and
 * clickedViewId.
 */
public class ShopProductDetailActivity extends CommonActivity implements View.OnClickListener {
    /**
     * Stock used when the Intent carries no defaultProductStock extra. Because it is positive, the
     * sold-out check in click() only blocks add-to-cart when the caller passes a real stock of
     * zero or less.
     */
    private static float defaultStock = 1.000001E08F;
    private TextView isPostText;
    private TextView postUnsubscribeRule;
    private TextView postExcludeArea;
    private TextView postNotice;
    private LinearLayout electronicContainer;
    private TextView electronicValidTime;
    private TextView electronicValidRule;
    private TextView electronicUnsubscribeRule;
    private TextView electronicTranTypeRule;
    private TextView noContentText;
    private LinearLayout hotelPostContainer;
    private TextView hotelPostFee;
    private TextView hotelPostRule;
    private TextView commentTitleText;
    /**
     * Assigned only by the 1101/1115 branch of result(). It stays null until that response
     * arrives, and until then click() ignores taps that would open the popup.
     */
    private NewProductDetail productDetail;
    private List<NewProductDetail> productDetailList;
    private List<CommoditySpecification> commoditySpecs;
    /**
     * Carousel data, rebuilt by showImages with one map per image path under the key imageUrl.
     */
    private ArrayList<Map> imageMaps;
    private String productId;
    /**
     * Goods record for the currently selected specification, filled by the 1110/1116 responses.
     * addToCart and goToConfirmOrder return without doing anything while it is null.
     */
    private Specification specification;
    /**
     * Delivery options from the 1106 response. While it is null, the radio listener in
     * initPopupView only changes the label and shows no rule text.
     */
    private ProductDistributionType distributionType;
    /**
     * A new window is created on each showSpecPopup call around the same popupView. onDestroy
     * dismisses it and clears this field.
     */
    private PopupWindow popupWindow;
    private IMGGallery gallery;
    private RecyclerView specificationRecycler;
    private LinearLayout indicatorContainer;
    private ImageView masterImage;
    private TextView prepaidText;
    private SpecificationArrayAdapter specificationAdapter;
    private TextView addShopText;
    private View popupView;
    private TextView titleText;
    private TextView totalMoneyText;
    private TextView priceText;
    private TextView productCountText;
    private TextView specificationText;
    AmountView amountView;
    private LinearLayout selectSpecLayout;
    private View linesView;
    private RadioGroup distributionGroup;
    private TextView salesCountText;
    private RadioButton sendRadio;
    private ImageView shopIcon;
    private RadioButton selfPickupRadio;
    private ImageView chartIcon;
    private RadioButton hotelPostRadio;
    private WVJBWebView contentWebView;
    private TextView postRuleDisplay;
    private TextView shopAddressText;
    /**
     * Id of the page view that last opened the popup. showSpecPopup uses it to pick the bottom
     * bar, and the popup's OK button uses it to choose between buying now and adding to the cart.
     */
    private int clickedViewId;
    private TextView companyText;
    /**
     * Last delivery code computed by getPostType(). It starts at 0 and keeps its old value
     * whenever none of the three known radios is checked.
     */
    private int postType;
    private TextView stockText;
    private String selectedSpecId;
    private ImageView collectionIcon;
    /**
     * Starts as an empty string so the selection labels show no name, instead of the text "null",
     * before any specification is chosen.
     */
    private String selectedSpecName = "";
    private LinearLayout productParametersLayout;
    private LinearLayout bottomLayout;
    private LinearLayout commentLayout;
    private LinearLayout bottomSpecLayout;
    private CircleImageView logoImage;
    private TextView okButton;
    private TextView guestNameText;
    private TextView popSpecText;
    private TextView commentText;
    private String sellerId;
    private TextView createDateText;
    private String collectionFlag;
    private TextView buyNoticeText;

    private String userName;
    private LinearLayout buyNoticeContent;

    private String detailType;
    private LinearLayout buyNoticeContainer;

    private String saleInfo;
    private TextView postModeText;
    /**
     * -1 means the caller passed no delivery mode. initData and initPopupView treat 1 as post and
     * any other value as self-pickup; the 1106 handler acts only on 1 and 2.
     */
    private int defaultPostType = -1;
    private TextView invoiceRuleText;
    private float productStock = defaultStock;
    private LinearLayout postContainer;

    private ImagePagerAdapter imagePagerAdapter = null;
    /**
     * Quantity from the AmountView, starting at 1. Only the amount listener changes it, and that
     * listener is never registered when detailType is "7", so promotion orders always carry 1.
     */
    private int buyCount = 1;

    /**
     * Routes taps on the seven main-page views bound in initViews to click(). The popup's buttons
     * use onClick instead, even where they share the same view ids.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            click(v);
        }
    };
    /**
     * Bound in initPopupView; bindProductDetail writes the product name into it for the popup
     * header.
     */
    TextView popupProductName;

    /**
     * Navigation taps (shop, parameters, favourite, promotion page) act at once and return.
     * Buy-now, add-to-cart and the specification row open the popup, but only once productDetail
     * has loaded; the tapped id is saved first so showSpecPopup and the OK button know which
     * action started it.
     */
    private void click(View v) {
        if (v.getId() == R.id.tv_shop) {
            openShop();
            return;
        } else if (v.getId() == R.id.ll_product_parameters) {
            openParameters();
            return;
        } else if (v.getId() == R.id.tv_collection) {
            // A collectionFlag of "1" means the item is already a favourite, so the tap cancels
            // it. Any other value, including null, sends the favourite request instead.
            if ("1".equals(collectionFlag)) {
                cancelCollection();
            } else {
                requestFocus();
            }
            return;
        } else if (v.getId() == R.id.tv_chart) {
            openPromotionPage();
            return;
        }

        if (productDetail == null)
            return;

        clickedViewId = v.getId();
        productDetail.getIsNorm();
        // Only add-to-cart is stopped by zero or negative stock; buy-now and the specification row
        // still open the popup. With the default sentinel stock this check never fires.
        if (v.getId() == R.id.tv_add_shop && productStock <= 0) {
            ToastUtil.showToast(this, "此商品已售罄,不支持添加购物车!");
            return;
        }
        showSpecPopup();
    }

    /**
     * Maps the checked radio to the delivery code used for the cart request, the order and the
     * labels: post gives 1, self-pickup 2, in-hotel delivery 3. If none of these is checked, the
     * previous postType is returned, which is 0 on a fresh screen.
     */
    private int getPostType() {
        if (distributionGroup.getCheckedRadioButtonId() == R.id.rb_send) {
            postType = 1;
        }
        if (distributionGroup.getCheckedRadioButtonId() == R.id.rb_since) {
            postType = 2;
        }
        if (distributionGroup.getCheckedRadioButtonId() == R.id.rb_hotel_post) {
            postType = 3;
        }
        return postType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_product_detail;
    }

    /**
     * initViews must run before initData, because initData writes to addShopText and
     * specificationText and initBuyNoticeView adds its block into buyNoticeContent.
     */
    @Override
    public void initViewHandle() {
        initViews();
        initData();
    }

    /**
     * Reads the launch extras and sends the detail request to the endpoint chosen by detailType.
     * It then builds the popup and notice views, which the result callbacks write into, and sends
     * the specification, delivery-mode and notice requests before loading the web description.
     */
    private void initData() {
        Bundle bundle = new Bundle();
        ShopGoodsFragment fragment = new ShopGoodsFragment();
        setActionBarTitle("商品详情");
        productId = getIntent().getStringExtra("id");
        sellerId = getIntent().getStringExtra("sellerId");
        detailType = getIntent().getStringExtra("detailType");
        saleInfo = getIntent().getStringExtra("saleInfo");
        int position = getIntent().getIntExtra("position", 0);
        defaultPostType = getIntent().getIntExtra("defaultPostType", -1);
        // Falls back to defaultStock when no stock extra is present, so the add-to-cart sold-out
        // guard only applies to a real value from the caller.
        productStock = getIntent().getFloatExtra("defaultProductStock", defaultStock);
        Log.e("productId", "id---" + productId + "---sellerId---" + sellerId + "---detailType---" + detailType + "-----defaultProductStock " + productStock);
        specificationAdapter = new SpecificationArrayAdapter(this);
        // detailType "7" takes the getProductDetail path, which also sends saleInfo, and disables
        // the page's add-to-cart button. Every other value, including null, uses
        // getNewProductDetail.
        if (!TextUtils.isEmpty(detailType) && "7".equals(detailType)) {
            requestProductDetail(productId);
            addShopText.setClickable(false);
            addShopText.setTextColor(ContextCompat.getColor(ShopProductDetailActivity.this, R.color.text_gray_value));
        } else {
            requestNewProductDetail(productId);
        }
        // Pre-fills the summary row with the caller's delivery mode: 1 shows post and any other
        // value except -1 shows self-pickup. Specification names are added when the popup is later
        // dismissed.
        if (defaultPostType != -1) {
            String postWay = defaultPostType == 1 ? "邮寄" : "自提";
            specificationText.setText("已选:" + postWay);
        }

        initPopupView();
        initBuyNoticeView();
        requestProductGoods(productId);
        requestDistributionType(productId);
        requestProductNotice(productId);
        initWebView();

    }

    /**
     * Inflates the specification popup once and keeps its views in fields, so each showSpecPopup
     * call reuses the same view tree inside a new PopupWindow. It also wires the toolbar's back
     * arrow to goBack.
     */
    private void initPopupView() {
        mActionBarToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });

        // 一个自定义的布局，作为显示的内容
        popupView = LayoutInflater.from(this).inflate(R.layout.activity_commodity_specification, null);
        specificationRecycler = popupView.findViewById(R.id.rl_specification);
        totalMoneyText = popupView.findViewById(R.id.tv_money_tatal);
        productCountText = popupView.findViewById(R.id.tv_product_count);
        distributionGroup = popupView.findViewById(R.id.rg_distributionType);

        sendRadio = popupView.findViewById(R.id.rb_send);
        selfPickupRadio = popupView.findViewById(R.id.rb_since);
        hotelPostRadio = popupView.findViewById(R.id.rb_hotel_post);
        postRuleDisplay = popupView.findViewById(R.id.tv_post_rule_dis);
        amountView = popupView.findViewById(R.id.amount_view);
        okButton = popupView.findViewById(R.id.tv_ok);
        masterImage = popupView.findViewById(R.id.img_master);
        // These popup buttons share the ids tv_add_shop and tv_prepaid with the page buttons, but
        // they are wired to onClick(this) rather than clickListener. Inside the popup they
        // therefore perform the action directly instead of reopening the popup.
        TextView addShop = popupView.findViewById(R.id.tv_add_shop);
        TextView prepaid = popupView.findViewById(R.id.tv_prepaid);
        popupProductName = popupView.findViewById(R.id.tv_product_name);
        popSpecText = popupView.findViewById(R.id.tv_pop_specification);
        bottomLayout = popupView.findViewById(R.id.ll_bottom);
        bottomSpecLayout = popupView.findViewById(R.id.ll_bottom_specification);
        specificationRecycler.setAdapter(specificationAdapter);//商品的规格
        // For detailType "7" the quantity buttons are disabled and no amount listener is set, so
        // buyCount stays at 1.
        if (!TextUtils.isEmpty(detailType) && "7".equals(detailType)) {
            amountView.setBtnEnabled(false);
        } else {
            amountView.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
                @Override
                public void onAmountChange(View view, int amount) {
                    buyCount = amount;

                }
            });
        }
        okButton.setOnClickListener(this);
        prepaid.setOnClickListener(this);
        addShop.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        specificationRecycler.setLayoutManager(linearLayoutManager);
        // Each specification pick requests the goods record for the chosen ids, using the
        // promotion endpoint for detailType "7", so that the popup's price and stock follow the
        // selection. It then rewrites the popup label with the chosen names and the current
        // delivery mode.
        specificationAdapter.setOnSpeciItemClickListener(new SpecificationArrayAdapter.OnSpeciItemClick() {

            @Override
            public void onSpecificationChanged(String selectedIds, String selectedNames, int position) {
                if (!TextUtils.isEmpty(detailType) && "7".equals(detailType)) {
                    requestPromotionGoods(selectedIds);
                } else {
                    requestProductGoodsDetail(selectedIds);
                }
                selectedSpecId = selectedIds;
                selectedSpecName = selectedNames;
                // 选择规格的切换
                if (getPostType() == 1) {
                    popSpecText.setText("已选：" + selectedSpecName + " 邮寄");
                } else if (getPostType() == 3) {
                    popSpecText.setText("已选：" + selectedSpecName + " 酒店内配送");
                } else {
                    popSpecText.setText("已选：" + selectedSpecName + " 自提");
                }
                Log.i("sadapter", "secids" + selectedSpecId + "secNames" + selectedSpecName);
            }

        });
        // Switching the delivery mode rewrites the popup label and shows that mode's rule text.
        // Post shows the post rule, self-pickup shows the electronic transfer rule, and in-hotel
        // delivery shows the hotel rule.
        distributionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_send:
                        popSpecText.setText("已选：" + selectedSpecName + " 邮寄");
                        if (distributionType != null) {
                            showPostRule(distributionType.getPsPostTypeRule());

                        }
                        break;
                    case R.id.rb_since:
                        popSpecText.setText("已选：" + selectedSpecName + " 自提");
                        if (distributionType != null) {
                            showPostRule(distributionType.getPsEleTranTypeRule());

                        }
                        break;
                    case R.id.rb_hotel_post:
                        popSpecText.setText("已选：" + selectedSpecName + " 酒店内配送");
                        if (distributionType != null) {
                            showPostRule(distributionType.getPsHotelTranTypeRule());

                        }
                        break;
                }
            }
        });
        // Post is checked first, which fires the listener above because it is already registered.
        // A caller-given defaultPostType then overrides it: 1 keeps post and any other value
        // checks self-pickup.
        distributionGroup.check(R.id.rb_send);
        if (defaultPostType != -1) {
            distributionGroup.check(defaultPostType == 1 ? R.id.rb_send : R.id.rb_since);
        }
        specificationRecycler.setHasFixedSize(true);
        specificationRecycler.setNestedScrollingEnabled(false);
    }

    /**
     * Loads the product's HTML description into the embedded WebView from the PRODUCT_DETAIL URL
     * template, with JavaScript and DOM storage on and no cache used.
     */
    private void initWebView() {
        // Appending "" turns a null productId into the text "null", so String.replace gets a
        // non-null replacement and does not throw.
        String url = Constant.PRODUCT_DETAIL.replace("{productId}", productId + "");
        contentWebView.loadUrl(url);
        contentWebView.setBackgroundColor(getResources().getColor(R.color.black_bg));
        contentWebView.getSettings().setDefaultTextEncodingName("utf-8");
        contentWebView.setNestedScrollingEnabled(false);
        contentWebView.getSettings().setJavaScriptEnabled(true);

        // Form data and passwords are not saved, and cache and history are cleared before each
        // load, so every visit fetches the page again.
        contentWebView.getSettings().setSaveFormData(false);
        contentWebView.getSettings().setSavePassword(false);
        contentWebView.clearCache(true);
        contentWebView.clearHistory();

        // Returning true consumes every long press, so the WebView opens no selection or context
        // menu.
        contentWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        WebSettings webSettings = contentWebView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); //设置 缓存模式
        // 开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        contentWebView.setWebChromeClient(new WebChromeClient());
        // TEXT_AUTOSIZING exists only from API 19 (KitKat); older devices use NORMAL layout
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            contentWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            contentWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
    }

    /**
     * Wraps the shared popupView in a new full-screen, focusable PopupWindow with a dimmed
     * background and picks the bottom bar from clickedViewId. After showing it, it requests the
     * goods record for the current selection so price and stock are current.
     */
    private void showSpecPopup() {

        // 设置布局的参数
        popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        popupWindow.setContentView(popupView);
        // 设置背景颜色变暗
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);
        ImageView closeImg = popupView.findViewById(R.id.img_close);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Buy-now and add-to-cart show bottomLayout, and the specification row shows
        // bottomSpecLayout instead. Any other id leaves both layouts as they were last set.
        switch (clickedViewId) {
            case R.id.tv_add_shop:
            case R.id.tv_prepaid:
                bottomLayout.setVisibility(View.VISIBLE);
                bottomSpecLayout.setVisibility(View.GONE);
                break;
            case R.id.select_specification:
                bottomLayout.setVisibility(View.GONE);
                bottomSpecLayout.setVisibility(View.VISIBLE);
                break;

        }

        popupWindow.setAnimationStyle(R.style.AnimBottom);
        // Shown at the bottom of the window's decor view with the AnimBottom style. The listeners
        // are attached after showing, which still works because they only act on later taps and
        // the dismissal.
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        popupWindow.setOutsideTouchable(true);
        // On every dismissal, whether from the close icon, an action or back, the adapter's
        // current selection is copied into the fields. The page's summary row then shows the
        // chosen names plus the delivery mode.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                selectedSpecId = specificationAdapter.getSelectedIds();
                selectedSpecName = specificationAdapter.getSelectedNames();
                if (getPostType() == 1) {
                    specificationText.setText("已选：" + selectedSpecName + " 邮寄");
                } else if (getPostType() == 3) {
                    specificationText.setText("已选：" + selectedSpecName + " 酒店内配送");
                } else {
                    specificationText.setText("已选：" + selectedSpecName + " 自提");
                }
            }
        });
        // After showAtLocation this condition holds, so the goods record is requested again. When
        // getIsNorm() is 2 the adapter's selected ids are sent; otherwise an empty id is passed,
        // which the request builders leave out of the body anyway.
        if (popupWindow.isShowing()) {
            if (productDetail.getIsNorm() == 2) {
                selectedSpecId = specificationAdapter.getSelectedIds();
                if ("7".equals(detailType)) {
                    requestPromotionGoods(selectedSpecId);
                } else {
                    requestProductGoodsDetail(selectedSpecId);
                }

            } else if ("7".equals(detailType)) {
                requestPromotionGoods("");
            } else {
                requestProductGoodsDetail("");
            }
        }
    }

    /**
     * Handles the popup's buttons. Add-to-cart leaves the popup open while the request runs, and
     * the 1107 success response closes it; buy-now closes it first. The OK button repeats the
     * action that opened the popup: buy-now if clickedViewId is tv_prepaid, otherwise add-to-cart.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_shop:
                // The page button's clickability doubles as the cart-enabled flag; it is false for
                // detailType "7" and for flash sales. The login check must also return true before
                // addToCart runs.
                if (addShopText.isClickable() && MyApplication.instance.checkLoginOrRedirect(true, -1))
                    addToCart();
                break;
            case R.id.tv_prepaid:
                if (popupWindow != null)
                    popupWindow.dismiss();
                if (MyApplication.instance.checkLoginOrRedirect(true, -1))
                    goToConfirmOrder();
                break;
            case R.id.tv_ok:
                if (clickedViewId == R.id.tv_prepaid) {
                    if (popupWindow != null)
                        popupWindow.dismiss();
                    if (MyApplication.instance.checkLoginOrRedirect(true, -1))
                        goToConfirmOrder();
                    return;
                }
                if (popupWindow != null)
                    popupWindow.dismiss();
                if (addShopText.isClickable() && MyApplication.instance.checkLoginOrRedirect(true, -1))
                    addToCart();
                break;
        }
    }

    /**
     * Stops the carousel's auto-scroll and dismisses the popup when the activity is destroyed. The
     * field is then nulled, so later null checks in onClick see no window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (gallery != null) {
            gallery.stopAutoScroll();
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Builds a one-shop, one-product order and opens ConfirmOrderActivity. It needs specification
     * for the goods id and price, and returns without feedback while that is still null.
     */
    @NonNull
    private void goToConfirmOrder() {
        if (specification == null)
            return;

        Intent intent = new Intent();
        intent.setClass(ShopProductDetailActivity.this, ConfirmOrderActivity.class);
        // type starts as "0" and is overwritten with "2" below when getFlash() is "1". In that
        // case the page's add-to-cart button is also disabled.
        intent.putExtra("type", "0");
        intent.putExtra("detailType", detailType);
        intent.putExtra("saleInfo", saleInfo);
        if (productDetail.getFlash().equals("1")) {
            addShopText.setClickable(false);
            addShopText.setTextColor(ContextCompat.getColor(ShopProductDetailActivity.this, R.color.text_gray_value));
            intent.putExtra("type", "2");
        }

        intent.putExtra("productGoodsId", specification.getId());
        // The selected specification names and buyCount are written into the shared productDetail
        // itself, which is then wrapped in a new single-item list.
        productDetail.setProductSpecInfo(selectedSpecName);
        productDetail.setBuyCount(buyCount);
        productDetailList = new ArrayList<>();
        productDetailList.add(productDetail);
        OrderConfirmEntity productInfo = new OrderConfirmEntity();
        productInfo.setTitle(productDetail.getSellerName());
        // Sends the delivery mode as text ("1" post, "2" self-pickup, "3" in-hotel) and the unit
        // price as text. For example, buying 3 at a mobile price of 20 sends price "20" and total
        // count "3"; the price is not multiplied here.
        productInfo.setDistributionMode(getPostType() + "");
        productInfo.setPrice(getPriceText());
        productInfo.setShopid(productDetail.getSellerId());
        productInfo.setProductDetails(productDetailList);
        productInfo.setTotalCount(buyCount + "");
        productInfo.setShopid(productDetailList.get(0).getSellerId());

        ArrayList<OrderConfirmEntity> productInfos = new ArrayList();
        productInfos.add(productInfo);
        // The ArrayList travels through putExtra's Serializable overload, so its
        // OrderConfirmEntity elements must serialize when the Intent is delivered.
        intent.putExtra("productInfos", productInfos);

        startActivity(intent);

    }

    /**
     * Opens AttrsActivity with the loaded product's id. Before the detail response arrives it only
     * shows a toast.
     */
    private void openParameters() {
        if (productDetail != null) {
            Intent intent = new Intent(this, AttrsActivity.class);
            intent.putExtra("product_id", productDetail.getId());
            startActivity(intent);
        } else {
            Toast.makeText(this, "productInfo为空!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills the TOMVMPAGES URL template with memberId, sellerId and the account name stored under
     * User/account, then opens it in BannerDetailActivity under the extra "linUrl".
     */
    private void openPromotionPage() {
        Intent intent = new Intent(this, BannerDetailActivity.class);
        String account = (String) ComSharedPreferences.getPreference("User", "account", ComSharedPreferences.STRING);
        String url = Constant.TOMVMPAGES.replace("{memberId}", memberId).replace("{hotelCode}", "" + sellerId).replace("{userName}", "" + account);
        intent.putExtra("linUrl", url);
        startActivity(intent);
    }

    /**
     * 打开商户
     */
    private void openShop() {
        if (productDetail != null) {
            Intent intent;
            // Seller type "1" opens NoHotelStoreActivity and any other type opens
            // MonoHotelActivity. Only the latter turns the seller id into text before passing it.
            if (productDetail.getSellerType().equals("1")) {
                intent = new Intent(this, NoHotelStoreActivity.class);
                intent.putExtra("sellerId", productDetail.getSellerId());
            } else {
                intent = new Intent(this, MonoHotelActivity.class);
                intent.putExtra("sellerId", productDetail.getSellerId() + "");
            }
            startActivity(intent);
        } else {
            Toast.makeText(this, "productInfo为空!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles the listed response keys behind one guard and chooses a parser by key. Any exception
     * raised while parsing or binding is caught and only printed, so later steps in that branch
     * are skipped.
     */
    @InHttp({1107, 1101, 1115, 1102, 1110, 1116, 1106})
    public void result(ResponseEntity responseEntity) {
        dismissProDialog();
        // Status 1 counts as failure, and an empty body is rejected as well. In both cases the
        // server's text is shown as a toast and nothing is parsed; the progress dialog is
        // dismissed first for every key.
        if (responseEntity.getStatus() == 1 || TextUtils.isEmpty(responseEntity.getContent())) {
            Toast.makeText(this, responseEntity.getText(), Toast.LENGTH_SHORT).show();
            return;
        }
        Log.i("ShopProductDetail", responseEntity.getContent());
        try {
            switch (responseEntity.getKey()) {
                case 1107://添加到购物车
                    ToastUtil.showToast(ShopProductDetailActivity.this, "添加购物车成功");
                    if (popupWindow != null)
                        popupWindow.dismiss();
                    break;
                case 1101:
                case 1115:
                    // Both detail keys share the NewProductDetail shape. A parsed detail fills the
                    // carousel, the page text and the popup header.
                    productDetail = new Gson().fromJson(responseEntity.getContent(), new TypeToken<NewProductDetail>() {
                    }.getType());
                    if (productDetail != null) {
                        showImages(productDetail.getImagePaths());
                        bindProductDetail(productDetail);
                        // Products whose getIsNorm() is not 2 hide the separator line. The same
                        // value 2 decides in the request builders whether a specId is sent.
                        if (productDetail.getIsNorm() != 2) {
                            linesView.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 1102://商品的规格
                    commoditySpecs = new Gson().fromJson(responseEntity.getContent(), new TypeToken<List<CommoditySpecification>>() {
                    }.getType());
                    // The adapter builds the popup's specification rows from this list. Its
                    // selection later drives onSpecificationChanged and the dismissal handler.
                    specificationAdapter.setData(commoditySpecs);
                    break;
                case 1106://商品配送类别
                    distributionType = new Gson().fromJson(responseEntity.getContent(), new TypeToken<ProductDistributionType>() {
                    }.getType());

                    // Each mode with flag 1 gets its radio shown and rewrites the popup label. The
                    // checks run post, pickup, hotel, so the last enabled mode's text remains;
                    // with post and pickup enabled, for example, the label ends with the pickup
                    // text.
                    if (1 == distributionType.getPsPostType()) {
                        sendRadio.setVisibility(View.VISIBLE);
                        popSpecText.setText("已选：" + specificationAdapter.getSelectedNames() + " 邮寄");
                    } else {
                        sendRadio.setVisibility(View.GONE);
                    }
                    if (1 == distributionType.getPsEleTranType()) {
                        selfPickupRadio.setVisibility(View.VISIBLE);
                        popSpecText.setText("已选：" + specificationAdapter.getSelectedNames() + " 自提");
                    } else {
                        selfPickupRadio.setVisibility(View.GONE);
                    }
                    if (1 == distributionType.getPsHotelTranType()) {
                        hotelPostRadio.setVisibility(View.VISIBLE);
                        popSpecText.setText("已选：" + specificationAdapter.getSelectedNames() + " 酒店内配送");
                    } else {
                        hotelPostRadio.setVisibility(View.GONE);
                    }
                    // The default radio follows the priority post, then pickup, then hotel, and
                    // each lower mode is checked only when every higher one is hidden. For
                    // example, with only pickup and hotel enabled, pickup is checked and its rule
                    // shown.
                    if (sendRadio.getVisibility() == View.VISIBLE) {
                        distributionGroup.check(R.id.rb_send);
                        showPostRule(distributionType.getPsPostTypeRule());
                    }
                    if (selfPickupRadio.getVisibility() == View.VISIBLE && sendRadio.getVisibility() == View.GONE) {
                        distributionGroup.check(R.id.rb_since);
                        showPostRule(distributionType.getPsEleTranTypeRule());
                    }
                    if (hotelPostRadio.getVisibility() == View.VISIBLE && sendRadio.getVisibility() == View.GONE && selfPickupRadio.getVisibility() == View.GONE) {
                        distributionGroup.check(R.id.rb_hotel_post);
                        showPostRule(distributionType.getPsHotelTranTypeRule());
                    }
                    // A caller-given defaultPostType overrides that priority: 1 checks post and 2
                    // checks pickup, each with its rule. Any other value leaves the priority
                    // choice in place.
                    if (defaultPostType != -1) {
                        if (defaultPostType == 1) {
                            distributionGroup.check(R.id.rb_send);
                            showPostRule(distributionType.getPsPostTypeRule());
                        } else if (defaultPostType == 2) {
                            distributionGroup.check(R.id.rb_since);
                            showPostRule(distributionType.getPsEleTranTypeRule());
                        }
                    }
                    break;
                case 1110:
                case 1116:
                    //根据商品信息和规格 获取商品信息
                    specification = new Gson().fromJson(responseEntity.getContent(), new TypeToken<Specification>() {
                    }.getType());
                    // Flash sales use the product's flash price and flash stock instead of the
                    // specification's and keep add-to-cart disabled. Otherwise the popup total and
                    // the quantity limit come from the specification record.
                    if (productDetail.getFlash().equals("1")) {
                        priceText.setText("¥" + productDetail.getFlashSalePrice());
                        totalMoneyText.setText("¥" + productDetail.getFlashSalePrice());
                        productCountText.setText(getString(R.string.product_specification, "" + productDetail.getFlashSaleStock()));
                        // The flash stock must be numeric text. If it is not, Integer.valueOf
                        // throws, and the catch below skips the remaining lines of this branch.
                        amountView.setGoods_storage(Integer.valueOf(productDetail.getFlashSaleStock()));
                        addShopText.setClickable(false);
                        addShopText.setTextColor(ContextCompat.getColor(ShopProductDetailActivity.this, R.color.text_gray_value));
                    } else {
                        totalMoneyText.setText("¥" + specification.getMallMobilePrice());
                        productCountText.setText(getString(R.string.product_specification, "" + specification.getProductStock()));
                        amountView.setGoods_storage(specification.getProductStock());
                        totalMoneyText.setText("¥" + specification.getMallMobilePrice());
                    }
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the goods record for one specification. specId is added only when
     * productDetail.getIsNorm() is 2, so other products are looked up by productId and sellerId
     * alone; productDetail must already be loaded.
     */
    private void requestProductGoodsDetail(String selectedSpecId) {
        showProDialo("加载中...");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("productId", productId);
        jsonObject.addProperty("sellerId", sellerId);
        if (productDetail.getIsNorm() == 2) {
            jsonObject.addProperty("specId", selectedSpecId);
        }
        MyApplication.instance.http.getApi(this).getProductGoodsDetail(jsonObject.toString());
    }

    /**
     * Sends the favourite request. The item key joins the seller and product ids with a dash, so
     * seller 12 and product 345 give "12-345".
     */
    private void requestFocus() {
        showProDialo("加载中...");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("memberId", memberId);
        jsonObject.addProperty("selIdAndProId", sellerId + "-" + productId);
        MyApplication.instance.http.getApi(this).getGoodsFocus(jsonObject.toString());
    }

    /**
     * Updates the favourite state: key 1023 sets collectionFlag to "1" and key 1029 sets it to
     * "0". Each stores the flag under User/collected, refreshes the icon and shows the response
     * content as a toast.
     */
    @InHttp({1023, 1029})
    public void resultOK(ResponseEntity responseEntity) {
        dismissProDialog();
        if (responseEntity.getStatus() == 1 || TextUtils.isEmpty(responseEntity.getContent())) {
            Toast.makeText(this, responseEntity.getText(), Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            switch (responseEntity.getKey()) {
                case 1023:
                    collectionFlag = "1";
                    ComSharedPreferences.putPreference("User", "collected", collectionFlag);
                    break;
                case 1029:
                    collectionFlag = "0";
                    ComSharedPreferences.putPreference("User", "collected", collectionFlag);
                    break;
            }
            updateCollectionIcon();
            ToastUtil.showToast(ShopProductDetailActivity.this, responseEntity.getContent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*加入购物车*/
    private void addToCart() {
        if (specification == null)
            return;
        showProDialo("加载中...");
        // If memberId is empty, the stored User/memberId preference is used, and the field keeps
        // that value for later requests.
        if (TextUtils.isEmpty(memberId)) {
            memberId = (String) ComSharedPreferences.getPreference("User", "memberId", ComSharedPreferences.STRING);
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("memberId", memberId);
        jsonObject.addProperty("productId", productId + "");
        jsonObject.addProperty("productGoodsId", specification.getId() + "");
        jsonObject.addProperty("number", buyCount + "");
        jsonObject.addProperty("postType", getPostType() + "");
        jsonObject.addProperty("sellerId", sellerId);
        MyApplication.instance.http.getApi(this).addPorductToShopCart(jsonObject.toString());

    }

    /**
     * Removes the favourite by memberId and productId. The flag and icon change only when the
     * success response arrives.
     */
    private void cancelCollection() {
        showProDialo("加载中...");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("memberId", memberId);
        jsonObject.addProperty("productId", productId + "");
        MyApplication.instance.http.getApi(this).cancleCollection(jsonObject.toString());
    }

    /**
     * Shows the rule text, or hides the rule view entirely when the text is null or empty so no
     * blank row is left.
     */
    private void showPostRule(String ruleContent) {
        if (!TextUtils.isEmpty(ruleContent)) {
            postRuleDisplay.setVisibility(View.VISIBLE);
            postRuleDisplay.setText(ruleContent);
        } else {
            postRuleDisplay.setVisibility(View.GONE);
        }
    }

    /**
     * 后退事件
     */
    private void goBack() {
        ShopProductDetailActivity.this.finish();
    }

    /**
     * Replaces the default back handling with a direct finish, the same action as the toolbar
     * arrow.
     */
    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * Binds the main-page views and attaches clickListener to the seven tappable ones. It must run
     * before any code touches these fields.
     */
    private void initViews() {

        gallery = (IMGGallery) findViewById(R.id.gallery_hotel);
        indicatorContainer = (LinearLayout) findViewById(R.id.indicator_container);
        TextView hotelNameText = (TextView) findViewById(R.id.tv_hotel_name);
        prepaidText = (TextView) findViewById(R.id.tv_prepaid);
        addShopText = (TextView) findViewById(R.id.tv_add_shop);
        titleText = (TextView) findViewById(R.id.tv_produc_name);
        TextView hotelAddressText = (TextView) findViewById(R.id.tv_hotel_address);
        priceText = (TextView) findViewById(R.id.tv_idx);
        specificationText = (TextView) findViewById(R.id.tv_specification);
        selectSpecLayout = (LinearLayout) findViewById(R.id.select_specification);
        linesView = findViewById(R.id.tv_lines);
        salesCountText = (TextView) findViewById(R.id.tv_sub_count);
        shopIcon = (ImageView) findViewById(R.id.tv_shop);
        chartIcon = (ImageView) findViewById(R.id.tv_chart);
        contentWebView = (WVJBWebView) findViewById(R.id.wb_content);
        shopAddressText = (TextView) findViewById(R.id.shop_address);
        companyText = (TextView) findViewById(R.id.company);
        TextView productParametersText = (TextView) findViewById(R.id.tv_product_parameters);
        stockText = (TextView) findViewById(R.id.tv_stock);
        collectionIcon = (ImageView) findViewById(R.id.tv_collection);
        productParametersLayout = (LinearLayout) findViewById(R.id.ll_product_parameters);
        commentLayout = (LinearLayout) findViewById(R.id.ll_comment);
        logoImage = (CircleImageView) findViewById(R.id.img_logo);
        guestNameText = (TextView) findViewById(R.id.guest_name);
        commentText = (TextView) findViewById(R.id.tv_comment);
        createDateText = (TextView) findViewById(R.id.tv_create_date);
        buyNoticeText = (TextView) findViewById(R.id.tv_buy_notice);
        buyNoticeContent = (LinearLayout) findViewById(R.id.ll_buy_notice_content);
        commentTitleText = (TextView) findViewById(R.id.tv_comment_title);
        productParametersLayout.setOnClickListener(clickListener);
        prepaidText.setOnClickListener(clickListener);
        addShopText.setOnClickListener(clickListener);
        collectionIcon.setOnClickListener(clickListener);
        chartIcon.setOnClickListener(clickListener);
        shopIcon.setOnClickListener(clickListener);
        selectSpecLayout.setOnClickListener(clickListener);


    }

    /**
     * Requires specification to be non-null; goToConfirmOrder checks that before calling this.
     */
    private String getPriceText() {
        return specification.getMallMobilePrice() + "";
    }

    /*配送类型*/
    private void requestDistributionType(String productId) {
        showProDialo("加载中...");
        HashMap<String, Object> params = new HashMap<>();
        params.put("product_id", productId);
        MyApplication.instance.http.getApi(this).getDistributionType(params);
    }

    /*商品详情*/
    private void requestProductDetail(String productId) {
        showProDialo("加载中...");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("productId", productId);
        jsonObject.addProperty("memberId", memberId);
        jsonObject.addProperty("sellerId", sellerId);
        jsonObject.addProperty("saleInfo", saleInfo);
        MyApplication.instance.http.getApi(this).getProductDetail(jsonObject.toString());
    }

    /**
     * Inflates the purchase-notice block once and adds it under buyNoticeContent. resultBuyNotice
     * later fills or hides each of its four sections.
     */
    void initBuyNoticeView() {
        //购买须知
        View buyNoticeView = View.inflate(this, R.layout.activity_shopping_buy_notice, null);
        buyNoticeContainer = (LinearLayout) buyNoticeView.findViewById(R.id.ll_shopping_buy_notice_container);
        postModeText = (TextView) buyNoticeView.findViewById(R.id.tv_post_mode);
        invoiceRuleText = (TextView) buyNoticeView.findViewById(R.id.tv_invoice_rule);

        postContainer = (LinearLayout) buyNoticeView.findViewById(R.id.ll_shopping_post_container);
        isPostText = (TextView) buyNoticeView.findViewById(R.id.tv_is_post);//是否邮购
        postUnsubscribeRule = (TextView) buyNoticeView.findViewById(R.id.tv_unsubscribe_rule);
        postExcludeArea = (TextView) buyNoticeView.findViewById(R.id.tv_post_exclude_area);
        postNotice = (TextView) buyNoticeView.findViewById(R.id.tv_post_notice);

        electronicContainer = (LinearLayout) buyNoticeView.findViewById(R.id.ll_shopping_electronic_container);
        electronicValidTime = (TextView) buyNoticeView.findViewById(R.id.tv_electronic_valid_time);
        electronicValidRule = (TextView) buyNoticeView.findViewById(R.id.tv_electronic_valid_rule);
        electronicUnsubscribeRule = (TextView) buyNoticeView.findViewById(R.id.tv_electronic_unsubscribe_rule);
        electronicTranTypeRule = (TextView) buyNoticeView.findViewById(R.id.tv_electronic_TranType_rule);

        noContentText = (TextView) buyNoticeView.findViewById(R.id.tv_no_context);

        hotelPostContainer = (LinearLayout) buyNoticeView.findViewById(R.id.ll_post_in_hotel_container);
        hotelPostFee = (TextView) buyNoticeView.findViewById(R.id.tv_post_money);
        hotelPostRule = (TextView) buyNoticeView.findViewById(R.id.tv_post_rule);

        buyNoticeContent.addView(buyNoticeView);
    }

    /**
     * Fills the four notice sections (general, post, electronic, in-hotel) and hides any section
     * whose map is missing or empty. noContentText is hidden as soon as one section has data, so
     * it stays visible only when all four are empty. Every value is cast to String before it is
     * shown.
     */
    @InHttp({1111})
    public void resultBuyNotice(ResponseEntity responseEntity) {
        dismissProDialog();
        if (responseEntity.getStatus() == 1 || TextUtils.isEmpty(responseEntity.getContent())) {
            Toast.makeText(this, responseEntity.getText(), Toast.LENGTH_SHORT).show();
            return;
        }
        switch (responseEntity.getKey()) {
            case 1111:
                // The top-level map's entries notice, post, ele and hotelPost each feed one
                // section.
                HashMap notice = (HashMap) Handler_Json.jsonToMap(responseEntity.getContent());
                Map buyNotice = (Map) notice.get("notice");

                if (buyNotice != null && buyNotice.size() > 0) {
                    postModeText.setText((String) buyNotice.get("sendWay"));
                    invoiceRuleText.setText((String) buyNotice.get("invoiceRule"));

                    noContentText.setVisibility(View.GONE);
                } else {
                    buyNoticeContainer.setVisibility(View.GONE);
                }

                Map postMap = (Map) notice.get("post");

                if (postMap != null && postMap.size() > 0) {
                    isPostText.setText((String) postMap.get("isPost"));
                    postUnsubscribeRule.setText((String) postMap.get("postRefundRule"));
                    postExcludeArea.setText((String) postMap.get("postTypeRule"));
                    postNotice.setText((String) postMap.get("postNotice"));

                    noContentText.setVisibility(View.GONE);
                } else {
                    postContainer.setVisibility(View.GONE);
                }

                Map electronicMap = (Map) notice.get("ele");
                if (electronicMap != null && electronicMap.size() > 0) {
                    electronicValidTime.setText((String) electronicMap.get("validTime"));
                    electronicValidRule.setText((String) electronicMap.get("validTimeDes"));
                    electronicUnsubscribeRule.setText((String) electronicMap.get("eleRefundRule"));
                    electronicTranTypeRule.setText((String) electronicMap.get("eleTranTypeRule"));

                    noContentText.setVisibility(View.GONE);
                } else {
                    electronicContainer.setVisibility(View.GONE);
                }

                Map hotelPostMap = (Map) notice.get("hotelPost");
                if (hotelPostMap != null && hotelPostMap.size() > 0) {
                    hotelPostFee.setText((String) hotelPostMap.get("hotelTranTypeFree"));
                    hotelPostRule.setText((String) hotelPostMap.get("hotelTranTypeRule"));

                    noContentText.setVisibility(View.GONE);
                } else {
                    hotelPostContainer.setVisibility(View.GONE);
                }

                break;
        }

    }

    /**
     * Rebuilds imageMaps in place, one map per path under the key imageUrl, and then recreates the
     * carousel through initGallery.
     */
    private void showImages(List<String> imagepaths) {
        if (imageMaps == null)
            imageMaps = new ArrayList<>();
        imageMaps.clear();
        for (String item : imagepaths) {
            Map<String, String> map = new HashMap<>();
            map.put("imageUrl", item);
            imageMaps.add(map);
        }
        initGallery();

    }

    /**
     * Only "1" shows the filled icon; null and every other value show the plain one.
     */
    private void updateCollectionIcon() {
        if ("1".equals(collectionFlag)) {
            collectionIcon.setBackgroundResource(R.mipmap.spxqy_icon_true);
        } else {
            collectionIcon.setBackgroundResource(R.mipmap.spxqy_icon_a);
        }
    }

    /*新版商品详情*/
    private void requestNewProductDetail(String productId) {
        showProDialo("加载中...");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("productId", productId);
        jsonObject.addProperty("memberId", memberId);
        jsonObject.addProperty("sellerId", sellerId);
        MyApplication.instance.http.getApi(this).getNewProductDetail(jsonObject.toString());
    }

    /**
     * Promotion counterpart of requestProductGoodsDetail: it follows the same specId rule, adds
     * saleInfo, and also needs productDetail to be loaded.
     */
    private void requestPromotionGoods(String selectedSpecId) {
        showProDialo("加载中...");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("productId", productId);
        jsonObject.addProperty("sellerId", sellerId);
        jsonObject.addProperty("saleInfo", saleInfo);
        if (productDetail.getIsNorm() == 2) {
            jsonObject.addProperty("specId", selectedSpecId);
        }
        MyApplication.instance.http.getApi(this).getPromotionProfuctGoods(jsonObject.toString());
    }

    /**
     * 图片轮播
     */
    public void initGallery() {
        //ImagePagerAdapter来源于adapter
        imagePagerAdapter = new ImagePagerAdapter(Glide.with(this), this, imageMaps);
        gallery.startAutoScroll(5000L);
        gallery.setFocusable(true);
        gallery.setAdapter(imagePagerAdapter);
        gallery.setGalleryType(GalleryHelper.GalleryType.TEXT);
        gallery.setIndicator_container(indicatorContainer);
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // The position is reduced modulo the image count, so position 7 with 3 images
                // gives index 1, shown as "2/3". The indicator's first child must be a TextView
                // for the counter to appear.
                int realPos = position % imageMaps.size();
                if (imageMaps.size() >= 1) {
                    TextView numTextView = (TextView) indicatorContainer.getChildAt(0);
                    if (numTextView != null) {
                        numTextView.setTextSize(14);
                        numTextView.setTextColor(Color.WHITE);
                        numTextView.setText((realPos + 1) + "/" + imageMaps.size());
                    }
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    /**
     * Fills the page and popup header from a parsed detail. Flash sales show the flash price and
     * disable add-to-cart, other products show the mobile price, and the stock line is filled from
     * getGrade().
     */
    private void bindProductDetail(NewProductDetail productDetail) {
        titleText.setText(productDetail.getName1());
        if (productDetail.getFlash().equals("1")) {
            priceText.setText("¥" + productDetail.getFlashSalePrice());
            totalMoneyText.setText("¥" + productDetail.getFlashSalePrice());
            addShopText.setClickable(false);
            addShopText.setTextColor(ContextCompat.getColor(ShopProductDetailActivity.this, R.color.text_gray_value));
        } else {
            priceText.setText("¥" + productDetail.getMalMobilePrice());
            totalMoneyText.setText("¥" + productDetail.getMalMobilePrice());
        }

        salesCountText.setText(getString(R.string.product_specification_payment, "" + productDetail.getActualSales()));
        shopAddressText.setText(productDetail.getSellerAddress());
        companyText.setText(productDetail.getSellerName());
        stockText.setText(getString(R.string.product_stock, "" + productDetail.getGrade()));
        popupProductName.setText(productDetail.getName1());
        // Copies the server's favourite flag so that the next tap on the favourite icon knows
        // whether to add or cancel.
        collectionFlag = productDetail.getCollected();
        updateCollectionIcon();
        // The first image path is loaded into the popup's thumbnail, so the path list must not be
        // empty.
        CommonUtils.loadImage(popupView.getContext(), productDetail.getImagePaths().get(0), masterImage);
        // When a comment list exists, the title shows its size in parentheses, so 4 comments give
        // "(4)". Only the first comment is previewed, and tapping the title opens the
        // PRODUCT_COMMENT page in WebViewCommonActivity.
        if (productDetail.getCommentList() != null) {
            commentTitleText.setText("商品评价" + "(" + productDetail.getCommentList().size() + ")");

            if (productDetail.getCommentList().size() > 0) {
                commentLayout.setVisibility(View.VISIBLE);
                GlideLoadUtils.getInstance();
                GlideLoadUtils.glideLoad(this, productDetail.getCommentList().get(0).getLogoUrl(), logoImage);
                userName = productDetail.getCommentList().get(0).getUserName();
                // 短名字只显示首尾字符
                if (userName.length() < 3) {
                    // Names shorter than three characters become first, two asterisks, last: "ab"
                    // shows "a**b", and the one-character name "a" shows "a**a". Longer names are
                    // shown in full.
                    char firstChar = userName.charAt(0);
                    char lastChar = userName.charAt(userName.length() - 1);
                    guestNameText.setText(firstChar + "**" + lastChar);
                } else {
                    guestNameText.setText(userName);
                }
                createDateText.setText(productDetail.getCommentList().get(0).getCreateTime());
                commentText.setText(productDetail.getCommentList().get(0).getContent());
            }

            commentTitleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ShopProductDetailActivity.this, WebViewCommonActivity.class);
                    String url = Constant.PRODUCT_COMMENT.replace("{productId}", productId + "");
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            });

            buyNoticeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

        }
    }

    /**
     * Requests the product's purchase notice, sending the product id as paramId together with flag
     * "0".
     */
    private void requestProductNotice(String productId) {
        showProDialo("加载中...");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("paramId", productId);
        jsonObject.addProperty("flag", "0");
        MyApplication.instance.http.getApi(this).getProductNoticeDetail(jsonObject.toString());
    }

    /**
     * Requests the product's goods list by product id and seller id, sent as a JSON string.
     */
    private void requestProductGoods(String productId) {
        showProDialo("加载中...");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("productId", productId);
        jsonObject.addProperty("sellerId", sellerId);
        MyApplication.instance.http.getApi(this).getProductGoods(jsonObject.toString());
    }
}
