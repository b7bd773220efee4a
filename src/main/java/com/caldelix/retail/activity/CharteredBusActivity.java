/*
 * Shows the detail page for a chartered vehicle product. initView binds the views, reads the
 * product id, seller id, sale info and detail type from the launching Intent, then requestDetail
 * posts a JSON query through the shared HTTP client. The reply arrives later in result, which
 * parses it into a DelicaryDetailBean kept in delicaryDetail, feeds its image paths into the
 * auto-scrolling gallery and fills the text views. The click handlers read delicaryDetail and the
 * Intent values to open the owner, comment list, equipment and order confirmation screens, so the
 * owner and equipment screens open only after a detail has loaded.
 */
package com.caldelix.retail.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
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
import com.caldelix.retail.util.annotation.InHttp;
import com.caldelix.retail.view.IMGGallery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description :包车详情activity
 */

public class CharteredBusActivity extends CommonActivity implements View.OnClickListener {

    /**
     * 车主信息
     */
    TextView carOwnerText;
    /**
     * 车主信息
     */
    TextView ownerInfoView;
    /**
     * 车辆头部大图
     */
    IMGGallery busGallery;
    /**
     * 车主所在地
     */
    TextView ownerLocationText;
    /**
     * 包车的价格属性
     */
    TextView priceOneDayText;
    /**
     * 评分
     */
    TextView scoreText;
    /**
     * Filled in bindDetail with the total number of comments from the reply.
     */
    TextView allScoreText;
    /**
     * 评分布局入口
     */
    RelativeLayout goToScoreLayout;
    /**
     * 详情布局入口
     */
    RelativeLayout goToDetailLayout;

    /**
     * In bindDetail each of these car attribute views is set to GONE when its matching field in
     * the reply is null, and otherwise gets a labelled text.
     */
    TextView brandText;
    TextView carLicenseText;
    TextView carAgeText;
    TextView carMileageText;
    TextView carColorText;
    TextView carStructureText;
    TextView carCapacityText;
    TextView carSeatNumText;
    TextView carTypeText;
    TextView carUseTimeText;
    TextView carUseFareText;
    TextView refundInstructionsText;

    /**
     * Shows the price followed by "/"; the three tag views show up to the first three
     * comma-separated equipment items.
     */
    TextView payOnlineText;
    TextView tag1Text;
    TextView tag2Text;
    TextView tag3Text;
    Button payNowButton;

    private LinearLayout indicatorContainer;
    /**
     * 头部图列表数据
     */
    private ArrayList<Map> imageMaps;
    /**
     * Gallery 适配器
     */
    private ImagePagerAdapter imagePagerAdapter = null;
    /**
     * Null until the first successful reply, so onClick checks it before opening the owner and
     * equipment screens.
     */
    private DelicaryDetailBean delicaryDetail;
    private String productId;
    /**
     * Defaults to "1" and is replaced only when the Intent carries a non-null detailType; "7"
     * switches requestDetail to the promotional request and the value is forwarded to the order
     * screen.
     */
    private String detailType = "1";
    private String sellerId;
    private String saleInfo;
    /**
     * Set from the reply in bindDetail and forwarded by pay now, so it is still null if the button
     * is tapped before the detail loads.
     */
    private String flash;
    /**
     * Comma-separated equipment list from the reply, split into the tag views.
     */
    private String equipment;

    /**
     * 向服务器请求详情
     */
    private void requestDetail() {
        // The dialog stays up until result dismisses it.
        showProDialo("加载中...");
        JsonObject json = new JsonObject();
        json.addProperty("memberId", memberId);
        json.addProperty("productId", productId);
        json.addProperty("sellerId", sellerId);
        // type and productType are fixed values; the same productType "2" is passed on to the
        // order confirmation screen.
        json.addProperty("type", "1");
        json.addProperty("productType", "2");

        // 产品营销
        if (!detailType.equalsIgnoreCase("7")) {
            // The reply is delivered asynchronously to the InHttp-annotated result method, so
            // delicaryDetail is not yet set when this call returns.
            MyApplication.instance.http.create(this).getdelicaryDetail(json.toString());
        } else {
            // saleInfo is sent only with the promotional variant of the request.
            json.addProperty("saleInfo", saleInfo);
            MyApplication.instance.http.create(this).getdelicaryDetailPROM(json.toString());
        }
    }

    /**
     * 初始化gallery 适配器
     */
    private void setupGallery() {
        // Runs on every reply, building a fresh adapter over the imageMaps list and the indicator
        // container.
        imagePagerAdapter = new ImagePagerAdapter<>(Glide.with(this), this, imageMaps, indicatorContainer, GalleryHelper.GalleryType.TEXT);
        busGallery.setAdapter(imagePagerAdapter);
        busGallery.setFocusable(true);
        // Slides advance every 5000 ms.
        busGallery.startAutoScroll(5000L);           // auto slide show

        busGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The gallery position can exceed the image count, so modulo maps it back; with 4
                // images, position 9 gives 1, shown as "2/4" after the increment.
                int realCount = position % imageMaps.size();
                if (imageMaps.size() > 0) {
                    // 指示器显示 当前页/总页数
                    TextView indicatorText = (TextView) indicatorContainer.getChildAt(0);
                    if (indicatorText != null) {
                        indicatorText.setTextSize(14.0F);
                        indicatorText.setTextColor(Color.WHITE);
                        realCount++;
                        indicatorText.setText(realCount + "/" + imageMaps.size());
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        busGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chartered_bus;
    }

    /**
     * Views are found and listeners attached before requestDetail runs, so result always has views
     * to fill.
     */
    public void initView() {
        carOwnerText = (TextView) findViewById(R.id.car_owner);
        ownerInfoView = (TextView) findViewById(R.id.owner_info);
        busGallery = (IMGGallery) findViewById(R.id.gallery_bus);
        ownerLocationText = (TextView) findViewById(R.id.owner_location);
        priceOneDayText = (TextView) findViewById(R.id.price_oneday);
        scoreText = (TextView) findViewById(R.id.score);

        goToScoreLayout = (RelativeLayout) findViewById(R.id.goto_score);
        goToDetailLayout = (RelativeLayout) findViewById(R.id.goto_detail);
        brandText = (TextView) findViewById(R.id.brand);
        carLicenseText = (TextView) findViewById(R.id.car_license);
        carAgeText = (TextView) findViewById(R.id.car_age);
        carMileageText = (TextView) findViewById(R.id.car_mileage);
        carColorText = (TextView) findViewById(R.id.car_clour);
        carStructureText = (TextView) findViewById(R.id.car_structure);
        carCapacityText = (TextView) findViewById(R.id.car_capacity);
        carSeatNumText = (TextView) findViewById(R.id.car_seat_num);
        carTypeText = (TextView) findViewById(R.id.car_type);
        TextView carUseNoticeText = (TextView) findViewById(R.id.car_use_notice);
        carUseFareText = (TextView) findViewById(R.id.car_use_fare);
        refundInstructionsText = (TextView) findViewById(R.id.refundInstructions);
        TextView carInvoiceText = (TextView) findViewById(R.id.car_invoice);
        payOnlineText = (TextView) findViewById(R.id.pay_online);
        payNowButton = (Button) findViewById(R.id.pay_now);

        indicatorContainer = (LinearLayout) findViewById(R.id.indicator_container);

        allScoreText = (TextView) findViewById(R.id.all_score);
        carUseTimeText = (TextView) findViewById(R.id.car_use_time);
        tag1Text = (TextView) findViewById(R.id.tv1);
        tag2Text = (TextView) findViewById(R.id.tv2);
        tag3Text = (TextView) findViewById(R.id.tv3);

        ownerInfoView.setOnClickListener(this);
        goToScoreLayout.setOnClickListener(this);
        goToDetailLayout.setOnClickListener(this);
        payNowButton.setOnClickListener(this);
        setActionBarTitle("包车详情");

        // The Intent values must be read before requestDetail, which sends productId, sellerId and
        // saleInfo.
        if (getIntent() != null) {
            productId = getIntent().getStringExtra("id");
            sellerId = getIntent().getStringExtra("sellerId");
            saleInfo = getIntent().getStringExtra("saleInfo");

            if (getIntent().getStringExtra("detailType") != null) {
                detailType = getIntent().getStringExtra("detailType");
            }
        }

        requestDetail();
    }

    @Override
    public void initViewHandle() {
        initView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.owner_info: // 车主信息点击
                // Owner data comes from the loaded detail, so before a reply arrives the tap does
                // nothing.
                if (delicaryDetail == null) {
                    break;
                }
                // Appending an empty string turns each provider value into a String, so a null
                // field arrives as the text "null".
                startActivity(new Intent(CharteredBusActivity.this, CarOwnerActivity.class)
                        .putExtra("providerName", delicaryDetail.getProvider().getProviderName() + "")
                        .putExtra("sex", delicaryDetail.getProvider().getSex() + "")
                        .putExtra("nationality", delicaryDetail.getProvider().getNationality() + "")
                        .putExtra("telephone", delicaryDetail.getProvider().getTelephone() + "")
                        .putExtra("weChat", delicaryDetail.getProvider().getWeChat() + ""));

                break;
            case R.id.goto_score: // 评分点击

                // The comment list URL only needs productId substituted for the {productId}
                // placeholder, so it works even before the detail has loaded.
                startActivity(new Intent(CharteredBusActivity.this, WebViewCommonActivity.class)
                        .putExtra("url", Constant.COMMENT_LIST.replace("{productId}", productId + "")));


                break;
            case R.id.goto_detail:
                // The equipment screen opens only when a detail is loaded and its equipment string
                // is non-empty; otherwise the tap is ignored.
                if (delicaryDetail == null || "".equals(delicaryDetail.getEquipment()) || delicaryDetail.getEquipment() == null) {

                } else {
                    startActivity(new Intent(CharteredBusActivity.this, CarEquipmentActivity.class)
                            .putExtra("equipment", delicaryDetail.getEquipment() + ""));
                }
                break;
            case R.id.pay_now: // 立即购买
                // Passes on the Intent values plus flash from the reply, keeping the same
                // detailType and saleInfo that selected the request.
                startActivity(new Intent(CharteredBusActivity.this, TicketOrderConfirmationActivity.class)
                        .putExtra("productId", productId)
                        .putExtra("productType", "2")
                        .putExtra("detailType", detailType)
                        .putExtra("saleInfo", saleInfo)
                        .putExtra("sellerId", sellerId)
                        .putExtra("flash", flash));
                break;
        }
    }

    /**
     * Handles both response keys identically, parsing the content as one detail.
     */
    @InHttp({1043, 1062})
    public void result(ResponseEntity r) {
        dismissProDialog();
        // A status other than 1 with non-empty content is treated as a detail; any other reply
        // shows the response text in a toast.
        if (r.getStatus() != 1 && !TextUtils.isEmpty(r.getContent())) {
            try {
                switch (r.getKey()) {
                    case 1043:
                    case 1062:
                        Gson gson = new Gson();
                        delicaryDetail = gson.fromJson(r.getContent(),
                                new TypeToken<DelicaryDetailBean>() {
                                }.getType());

                        // Images are loaded before the text is bound; an exception from either
                        // step is caught below.
                        loadImages(delicaryDetail.getImagePaths());
                        bindDetail(delicaryDetail);

                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, r.getText(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reuses and clears the list so a repeated reply replaces the images instead of appending, and
     * wraps each path in a one-entry map under the key imageUrl.
     */
    private void loadImages(List<String> imagePaths) {
        if (imageMaps == null) {
            imageMaps = new ArrayList<>();
        }
        imageMaps.clear();

        for (String path : imagePaths) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("imageUrl", path);
            imageMaps.add(map);
        }

        setupGallery();
    }

    /**
     * Copies the reply fields into the views and stores flash and equipment for later clicks.
     */
    private void bindDetail(DelicaryDetailBean d) {
        flash = d.getFlash();

        carOwnerText.setText(d.getOwnerName());
        ownerLocationText.setText(d.getEtCityName());
        priceOneDayText.setText("¥" + d.getMalMobilePrice() + "/天");
        scoreText.setText("评分：" + d.getGrade() + "分");
        allScoreText.setText("共有" + d.getCommentsNumber() + "条评价");
        Log.i("equipment", d.getEquipment() + "");
        equipment = d.getEquipment();
        // A null equipment string yields an empty array, so no tag is shown; "A,B,C,D" fills three
        // tags with A, B and C, while "A" fills only the first.
        String[] equipmentItems = equipment == null ? new String[0] : equipment.split(",");
        if (equipmentItems != null && equipmentItems.length >= 3) {
            tag1Text.setVisibility(View.VISIBLE);
            tag2Text.setVisibility(View.VISIBLE);
            tag3Text.setVisibility(View.VISIBLE);
            tag1Text.setText("" + equipmentItems[0]);
            tag2Text.setText(equipmentItems[1] + "");
            tag3Text.setText(equipmentItems[2] + "");
        }
        if (equipmentItems != null && equipmentItems.length == 2) {
            tag1Text.setVisibility(View.VISIBLE);
            tag2Text.setVisibility(View.VISIBLE);
            tag1Text.setText(equipmentItems[0]+"");
            tag2Text.setText(equipmentItems[1]+"");
        }
        if (equipmentItems != null && equipmentItems.length == 1) {
            tag1Text.setVisibility(View.VISIBLE);
           tag1Text.setText(equipmentItems[0]+"");
        }

        // The same pattern repeats for every attribute: a labelled value when present, GONE when
        // null.
        if (d.getCarBand() != null) {
            brandText.setText("品牌：" + d.getCarBand());
        } else {
            brandText.setVisibility(View.GONE);
        }
        if (d.getPleteNumber() != null) {
            carLicenseText.setText("车牌号：" + d.getPleteNumber());
        } else {
            carLicenseText.setVisibility(View.GONE);
        }
        if (d.getCoty() != null) {
            carAgeText.setText("年龄：" + d.getCoty());
        } else {
            carAgeText.setVisibility(View.GONE);
        }
        if (d.getTravelMileage() != null) {
            carMileageText.setText("里程：" + d.getTravelMileage());
        } else {
            carMileageText.setVisibility(View.GONE);
        }
        if (d.getCarColor() != null) {
            carColorText.setText("车身颜色：" + d.getCarColor());
        } else {
            carColorText.setVisibility(View.GONE);
        }
        if (d.getStructure() !=null){
            carStructureText.setText("结构：" + d.getStructure());
        }else{
            carStructureText.setVisibility(View.GONE);
        }

        if (d.getSuitcaseNum() != null) {
            carCapacityText.setText("后备箱容量：" + d.getSuitcaseNum());
        } else {
            carCapacityText.setVisibility(View.GONE);
        }
        if (d.getSeatNum() != null) {
            carSeatNumText.setText("座位数：" + d.getSeatNum());
        } else {
            carSeatNumText.setVisibility(View.GONE);
        }
        if (d.getCarType() != null) {
            carTypeText.setText("车种类：" + d.getCarType());
        } else {
            carTypeText.setVisibility(View.GONE);
        }
        if (d.getEtUseTime() != null) {
            carUseTimeText.setText("每日可用时间：" + d.getEtUseTime());
        } else {
            carUseTimeText.setVisibility(View.GONE);
        }

        if (d.getCostDescription() != null) {
            carUseFareText.setText("费用说明：" + d.getCostDescription());
        } else {
            carUseFareText.setVisibility(View.GONE);
        }
        if (d.getRefundInstructions() != null) {
            refundInstructionsText.setText("退款说明：" + d.getRefundInstructions());
        } else {
            refundInstructionsText.setVisibility(View.GONE);
        }

        // Uses the same mobile price as the per-day label above.
        payOnlineText.setText("¥" + d.getMalMobilePrice() + "/");

    }

}
