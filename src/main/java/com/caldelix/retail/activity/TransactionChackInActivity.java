/*
 * Runs the booking form for a hotel room product. It reads the product, dates and per-room prices
 * from the launching intent, then fetches the hotel type, the live price breakdown and the refund
 * and deduction notices. Choosing a room count rebuilds one guest-name field per room, rescales
 * the order totals and asks the server for the price again; the server's figures then replace the
 * local totals. Submitting checks the phone and names, login and balance setup, posts the order,
 * then requests payment and hands the order to the payment screen. Replies to the callback-style
 * requests arrive in the methods annotated with response keys.
 */
package com.caldelix.retail.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.caldelix.retail.R;
import com.caldelix.retail.adapter.AppBaseAdapter;
import com.caldelix.retail.adapter.DailogConsumptionAdapter;
import com.caldelix.retail.adapter.ImagePagerAdapter;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.db.model.Customer;
import com.caldelix.retail.domain.back.BackHotelInfo;
import com.caldelix.retail.domain.back.BackTraditionalBookingDetail;
import com.caldelix.retail.domain.back.BackTraditionalBookingDetailPerfer;
import com.caldelix.retail.domain.back.BackTraditionalBookingDetailPrice;
import com.caldelix.retail.domain.send.SendHotelInfo;
import com.caldelix.retail.entity.ReceiptBean;
import com.caldelix.retail.entity.ReceiptNoticeBean;
import com.caldelix.retail.handler.Handler_Json;
import com.caldelix.retail.handler.Handler_System;
import com.caldelix.retail.helper.PayPasswordHelper;
import com.caldelix.retail.http.RetrofitAssistant;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.http.requestHelper.TraditionalBookingRequestHelper;
import com.caldelix.retail.sweetdialog.SweetAlertDialog;
import com.caldelix.retail.util.ComSharedPreferences;
import com.caldelix.retail.util.CommonUtils;
import com.caldelix.retail.util.GalleryHelper;
import com.caldelix.retail.util.MapVo;
import com.caldelix.retail.util.RetrofitUtil;
import com.caldelix.retail.util.SizeLabel;
import com.caldelix.retail.util.ToastUtil;
import com.caldelix.retail.util.annotation.InHttp;
import com.caldelix.retail.view.IMGGallery;
import com.caldelix.retail.view.TagLayout.FlowLayout;
import com.caldelix.retail.view.TagLayout.TagAdapter;
import com.caldelix.retail.view.TagLayout.TagFlowLayout;
import com.caldelix.retail.view.commonPopupWindow.CommonPopupWindow;
import com.caldelix.retail.view.commonRecyclerView.AdapterRecycler;
import com.caldelix.retail.view.commonRecyclerView.ViewHolderRecycler;
import com.vondear.rxtool.RxDataTool;
import com.vondear.rxtool.RxDeviceTool;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * 类描述：  传统酒店预订 页面
 *
 */
public class TransactionChackInActivity extends CommonActivity implements OnClickListener {

    // 酒店名称
    private TextView hotelNameText;
    // 房间名
    private TextView roomNameText;
    // 入住时间
    private TextView checkInDateText;
    // 住几晚
    private TextView subDaysText;
    // 离开时间
    private TextView checkOutDateText;
    // 查看明细
    private TextView detailText;
    // 手机号
    private EditText phoneEdit;
    // 软妹币
    private TextView moneyText;
    // 预定按钮
    private TextView submitButton;
    //更多需求
    private TextView demandsText;
    //床型
    private TextView markText;

    /**
     * Holds the per-room guest inputs. Each room adds an EditText and then a divider, so room i's
     * name field is child i * 2. fillCustomerInfo, validateInput and submitOrder all read the
     * fields at that index.
     */
    private LinearLayout peopleLayout;
    // 收据text
    private TextView receiptText;
    // 消费明细适配器
    private DailogConsumptionAdapter consumptionAdapter;
    /**
     * Line under the room-count row. A tag click turns it orange when the panel opens and back to
     * the outline colour when the panel closes.
     */
    private TextView tagLine;
    /**
     * The gallery and its indicator live inside the room-detail dialog. showRoomDetailDialog
     * rebinds them each time it builds that dialog, and setupPicGallery writes into them.
     */
    LinearLayout indicatorContainer;
    IMGGallery hotelGallery;
    /**
     * Index of the picture the gallery last selected, already reduced to the range of the picture
     * list.
     */
    int currentPicIndex;
    //接受协议
    private CheckBox agreementCheckBox;
    //金额布局
    private LinearLayout moneyLayoutOne, moneyLayoutTwo;
    //实际金额
    private TextView reallyMoneyText;
    //优惠金额
    private TextView discountMoneyText;
    // 退款及扣款须知
    private TextView refundNoticeText, deductionsNoticeText;
    //选择入住人
    private ImageView checkinNameIcon;
    // 房间标签布局组
    private TagFlowLayout roomNumberTags;
    /**
     * Arrow beside the room count. It is swapped between the down and pick-up icons as the tag
     * panel closes or opens.
     */
    private ImageView arrowImage;
    /**
     * Tag labels "1" up to maxRoomCount. They are built only after the hotel type has been loaded.
     */
    List<String> roomCountOptions;
    /**
     * Upper bound on selectable rooms: minRoomCount capped at 9.
     */
    int maxRoomCount;
    /**
     * Guest names taken from the per-room fields. validateInput rebuilds the list, and submitOrder
     * rebuilds it again just before sending it with the order.
     */
    List<String> guestInfoList;
    /**
     * Adapter behind the room-count tags. The tag click handler also uses it to re-select the
     * first tag.
     */
    TagAdapter roomCountAdapter;

    /**
     * Invoice choice returned by the receipt screen. It stays null until the user picks one, and
     * in that case submitOrder marks the order as needing no custom invoice.
     */
    private ReceiptBean receipt;
    /**
     * Parsed from the key 707 reply. Its two notices fill the refund and deduction text views.
     */
    private ReceiptNoticeBean receiptNotice;

    String hotelCode;// 酒店编码
    private String productCode;// 房型编码
    private String productName;//房型名字
    private String supportPayType;//支付方式
    private String preferDetailId;//优惠标签
    private String pledgeFlag;//是否为保证金
    /**
     * These are per-room values read once in initData and not changed afterwards. Every room-count
     * change multiplies these bases, not the current order totals.
     */
    String totalBudgetIdx, totalPrice, totalVPrice;//每间房的点数、金额、V币
    private String bedType;//床型
    private String orderId, orderCode;//订单id、订单编号
    private String isOnSaleOrder;//是否是预售单
    /**
     * Order-level totals sent with the order and to the payment screen. They start as one room's
     * values, a tag click rescales them, and loadBookingDetail finally overwrites them with the
     * server's figures.
     */
    String orderIdx;//订单点数
    String orderTotalPrice;//总金额
    String orderTotalVPrice;//总V币
    /**
     * The *DateTime pair goes into every server request. The *Show pair below is only displayed in
     * the summary.
     */
    String startDateTime, endDateTime;//入住离开时间
    String startDateShow, endDateShow;//入住离开时间
    /**
     * Beyond styling, fromType 2 adds the V entrance or bookType to every request built here.
     */
    private int fromType;// 1:普通版 2：V版
    private RelativeLayout rootLayout;
    private TextView roomParticularsText;
    private LinearLayout roomCountLayout;
    /**
     * Number of nights from the intent, default 0. It is only displayed, as in "3晚".
     */
    int subDays;// 天数
    private TextView roomCountText;
    /**
     * Rooms chosen by the user, 1 until a tag is clicked. It sets how many guest fields exist, the
     * roomCount in price queries and orders, and what the guest picker receives.
     */
    int roomCount = 1;
    /**
     * Read from the intent with default 0, then capped at 2 for hotel type "0". Despite the name,
     * it bounds how many room tags are offered.
     */
    int minRoomCount = 1;
    /**
     * Gate for the consumption dialog. While it is false, showConsumptionDialog only refreshes the
     * price text.
     */
    private boolean showConsumptionDetail = false;
    /**
     * Optional map extra under "map". When present, it supplies the product fields in place of the
     * individual string extras.
     */
    HashMap extrasMap;
    /**
     * Price breakdown popup. It is replaced each time the detail link is tapped and set back to
     * null by its close button.
     */
    private CommonPopupWindow priceDetailPopup;

    /**
     * Formats rescaled totals with two decimals; for example, 199.5 for 2 rooms becomes "399.00".
     */
    DecimalFormat priceFormat = new DecimalFormat("0.00");

    /**
     * Layout resource that holds every view bound in initView, including the rl_parent root that
     * the price popup is anchored to.
     */
    @Override
    public int getLayoutId() {
        return R.layout.check_in_person;

    }

    /**
     * Binds the form's views to fields and routes clicks on eight of them to onClick.
     * initViewHandle calls it before initData because initData writes into these views.
     */
    public void initView() {
        rootLayout = findViewById(R.id.rl_parent);
        hotelNameText = findViewById(R.id.tv_person_hotel_name);
        roomNameText = findViewById(R.id.tv_person_room_name);
        checkInDateText = findViewById(R.id.tv_check_in_date);
        roomParticularsText = findViewById(R.id.room_particulars);
        checkOutDateText = findViewById(R.id.tv_check_out_date);
        subDaysText = findViewById(R.id.tv_time_subdays);
        detailText = findViewById(R.id.tv_detail);
        phoneEdit = findViewById(R.id.et_checkin_phone);
        EditText nameEdit = findViewById(R.id.et_checkin_name);
        moneyText = findViewById(R.id.tv_money);
        submitButton = findViewById(R.id.btn_submit);
        demandsText = findViewById(R.id.et_more_demands);
        markText = findViewById(R.id.tv_mark);
        roomCountText = findViewById(R.id.tv_room_count);
        roomCountLayout = findViewById(R.id.ll_roomcount_layout);
        LinearLayout nameLayout = findViewById(R.id.ll_checkin_name);
        peopleLayout = findViewById(R.id.peaple_layout);
        roomNumberTags = findViewById(R.id.room_number_tags);
        arrowImage = findViewById(R.id.im_arrow);
        tagLine = findViewById(R.id.tag_line);
        receiptText = findViewById(R.id.tv_receipt);
        findViewById(R.id.tv_line);
        agreementCheckBox = findViewById(R.id.checkBox);
        ImageView open = findViewById(R.id.iv_v_check_people_invoice);
        refundNoticeText = findViewById(R.id.tv_refund_notice);
        deductionsNoticeText = findViewById(R.id.tv_deductions_notice);
        checkinNameIcon = findViewById(R.id.iv_checkin_name);
        //金额布局
        moneyLayoutOne = findViewById(R.id.ll_money_1);
        moneyLayoutTwo = findViewById(R.id.ll_money_2);
        reallyMoneyText = findViewById(R.id.tv_really_money);
        discountMoneyText = findViewById(R.id.tv_discount_money);

        LinearLayout more = findViewById(R.id.ll_more);
        LinearLayout peopleInvoice = findViewById(R.id.ll_v_check_people_invoice);
        ImageView phoneIcon = findViewById(R.id.iv_checkin_phone);
        more.setOnClickListener(this);
        phoneIcon.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        roomParticularsText.setOnClickListener(this);
        detailText.setOnClickListener(this);
        roomCountLayout.setOnClickListener(this);
        peopleInvoice.setOnClickListener(this);
        checkinNameIcon.setOnClickListener(this);
    }

    @Override
    public void initViewHandle() {
        initView();
        initData();
    }

    /**
     * Copies the launch extras into fields, applies the V styling and schedules the first data
     * loads. Product fields come either entirely from the "map" extra or entirely from individual
     * string extras, never a mix.
     */
    private void initData() {
        // Pre-fills the contact phone with the value saved under "User"/"callPhone". When no
        // preference is stored the field stays empty.
        String phone = (String) ComSharedPreferences.getPreference("User", "callPhone", ComSharedPreferences.STRING);
        if (phone != null) {
            phoneEdit.setText(phone);
        }
        guestInfoList = new ArrayList<>();
        submitButton.setText("去支付");
        roomCountText.setText("1间");
        // fromType defaults to 1. Only the value 2 changes the title colour and the pay button
        // background here.
        fromType = getIntent().getIntExtra("fromType", 1);
        if (fromType == 2) {
            setTitleBg(R.color.v_title_bg);
            submitButton.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_v_pay));
        }
        startDateShow = getIntent().getStringExtra("startDateShow");
        endDateShow = getIntent().getStringExtra("endDateShow");

        startDateTime = getIntent().getStringExtra("startDateTime");
        endDateTime = getIntent().getStringExtra("endDateTime");

        hotelCode = getIntent().getStringExtra("hotelCode");
        String aveVPrice;
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            extrasMap = (HashMap) bundle.get("map");
        }
        if (extrasMap != null) {
            // Each value is joined with "", so a missing key gives the text "null" rather than
            // null. preferDetailId is not read on this path and remains null.
            productCode = extrasMap.get("productCode") + "";
            productName = extrasMap.get("productName") + "";
            supportPayType = extrasMap.get("supportPayType") + "";
            bedType = extrasMap.get("bedType") + "";
            totalBudgetIdx = extrasMap.get("totalIdx") + "";
            totalPrice = extrasMap.get("totalPrice") + "";
            pledgeFlag = extrasMap.get("pledgeFlag") + "";//是否是保证金提示
            isOnSaleOrder = extrasMap.get("isOnSaleOrder") + "";//是否是预售单
            aveVPrice = extrasMap.get("aveVPrice") + "";
            totalVPrice = extrasMap.get("totalVPrice") + "";
        } else {
            // Fallback path. Here the product code comes from the "productId" extra, and this is
            // the only place preferDetailId is read.
            productCode = getIntent().getStringExtra("productId");
            productName = getIntent().getStringExtra("productName");
            supportPayType = getIntent().getStringExtra("supportPayType");
            bedType = getIntent().getStringExtra("bedType");
            totalBudgetIdx = getIntent().getStringExtra("totalIdx");
            totalPrice = getIntent().getStringExtra("totalPrice");
            preferDetailId = getIntent().getStringExtra("preferDetailId");
            pledgeFlag = getIntent().getStringExtra("pledgeFlag");
            isOnSaleOrder = getIntent().getStringExtra("isOnSaleOrder");
            aveVPrice = getIntent().getStringExtra("aveVPrice");
            totalVPrice = getIntent().getStringExtra("totalVPrice");
        }
        // The totals start at one room's values because roomCount starts at 1. loadBookingDetail
        // replaces them once the server answers.
        orderIdx = totalBudgetIdx;
        orderTotalPrice = totalPrice;
        orderTotalVPrice = totalVPrice;

        // Both default to 0 when the extras are absent. A minRoomCount of 0 later produces no room
        // tags at all.
        subDays = getIntent().getIntExtra("subDays", 0);
        minRoomCount = getIntent().getIntExtra("minRoomCount", 0);
        // The toolbar back arrow asks the same confirmation as onBackPressed before it discards
        // the unsubmitted order.
        mActionBarToolbar.setNavigationOnClickListener(view ->
                showConfirm("订单尚未提交，确定放弃该订单？", true,
                        sweetAlertDialog -> finish()));
        // After 300 ms, on the main thread, this starts the price query and the hotel-type lookup
        // and fills the static summary. The two network calls run on io threads and may finish in
        // either order, each showing and dismissing the progress dialog.
        new android.os.Handler().postDelayed(() -> {
            loadBookingDetail(false);
            loadHotelInfo();
            showOrderSummary();
        }, 300);

        // Sizes the checkbox drawable to a 12.5 dp square. The pay button stays disabled until the
        // agreement is checked, and unchecking disables it again.
        Drawable drawableLeft = ContextCompat.getDrawable(this, R.drawable.check_agreement_bg);
        drawableLeft.setBounds(0, 0, Handler_System.dpToPx(12.5f), Handler_System.dpToPx(12.5f));
        submitButton.setEnabled(false);
        agreementCheckBox.setCompoundDrawables(drawableLeft, null, null, null);
        agreementCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> submitButton.setEnabled(isChecked));
        //初始化获取开票信息
        requestReceiptNotice(productCode);
    }

    /**
     * Emits a single dummy item so that fetchHotelInfo runs on an io thread, then handles the
     * result on the main thread. For hotel type "0" the room limit drops to at most 2 (5 becomes
     * 2, 1 stays 1). The tags are built only after this step, so they use the final limit. RxJava
     * 2's map does not accept a null result, so a missing body goes to the error branch and shows
     * a toast.
     */
    private void loadHotelInfo() {
        Flowable.fromArray(1)
                .map(integer -> fetchHotelInfo(hotelCode, "0"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showProDialo())
                .subscribe(hotelInfo -> {
                    dismissProDialog();
                    String hotelType = hotelInfo.getHotelType();
                    if ("0".equals(hotelType)) {
                        minRoomCount = minRoomCount >= 2 ? 2 : minRoomCount;
                    }
                    setupRoomCountTags();
                }, throwable -> {
                    dismissProDialog();
                    ToastUtil.showError(getApplicationContext(), throwable);
                });
    }

    /**
     * Builds the tags "1" to maxRoomCount and preselects the first. For example, minRoomCount 12
     * yields nine tags and minRoomCount 3 yields three.
     */
    private void setupRoomCountTags() {
        roomCountOptions = new ArrayList<>();
        maxRoomCount = minRoomCount > 9 ? 9 : minRoomCount;
        for (int i = 0; i < maxRoomCount; i++) {
            roomCountOptions.add("" + (i + 1));
        }

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager manager = ((WindowManager) getSystemService(WINDOW_SERVICE));
        manager.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // Sets the width so four tags fit per row: screen width minus five 16 dp gaps and 1 px,
        // divided by 4. On a 1080 px screen where 16 dp is 48 px, that gives (1080 - 240 - 1) / 4
        // = 209 px.
        final int textWidth = (screenWidth - Handler_System.dpToPx(16) * 5 - 1) / 4;
        roomCountAdapter = new TagAdapter(roomCountOptions) {
            @Override
            public View getView(FlowLayout parent, int position, Object o) {
                TextView v = (TextView) View.inflate(getApplicationContext(),
                        R.layout.layout_room_tags_item, null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(textWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The top margin of 24 and the height of 92 are raw pixels. The right gap is
                // converted from 16 dp to match the width formula above.
                params.setMargins(0, 24, Handler_System.dpToPx(16), 0);
                v.setLayoutParams(params);
                v.setHeight(92);
                v.setText(o + "");
                v.setTextSize(16);
                return v;
            }
        };
        roomCountAdapter.setSelectedPositions(new int[]{0});
        roomNumberTags.setAdapter(roomCountAdapter);
        roomNumberTags.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                //改变房间数量
                roomCount = 1;
                // The chosen count is stored as the label text and as the view tag, then read back
                // from the tag. Tapping the third tag (position 2) shows "3间" and sets roomCount
                // to 3.
                roomCountText.setText((position + 1) + "间");
                roomCountText.setTag(position + 1);

                roomCount = (int) roomCountText.getTag();
                // When one room is chosen, the first tag is marked selected again in the adapter.
                if (roomCount == 1) {
                    roomCountAdapter.setSelectedPositions(new int[]{0});
                }

                // Rebuilds the guest fields from scratch, one input and one divider per room.
                // Names typed earlier are lost, and fillCustomerInfo below only refills names of
                // selected customers.
                peopleLayout.removeAllViews();
                for (int i = 1; i <= roomCount; i++) {
                    peopleLayout.setVisibility(View.VISIBLE);
                    peopleLayout.addView(createGuestInput(i));
                    peopleLayout.addView(createDivider());
                }
                //下拉 改变颜色
                if (roomNumberTags.getVisibility() == View.VISIBLE) {
                    // Tapping a tag closes an open panel and restores the grey line and down
                    // arrow. If the panel was closed, it opens with the orange line and the
                    // pick-up arrow.
                    roomNumberTags.setVisibility(View.GONE);
                    arrowImage.setImageResource(R.mipmap.ptyd_txrzrxx_icon_h);
                    tagLine.setBackgroundColor(ContextCompat.getColor(TransactionChackInActivity.this, R.color.line_color_out));
                } else {
                    tagLine.setBackgroundColor(ContextCompat.getColor(TransactionChackInActivity.this, R.color.btn_orange));
                    roomNumberTags.setVisibility(View.VISIBLE);
                    arrowImage.setImageResource(R.mipmap.room_list_pick_up_icon);
                }
                // Rescales from the per-room bases; for example, totalPrice "299" with 3 rooms
                // gives "897.00". The V price is rescaled only when a per-room V price exists.
                // These values last only until loadBookingDetail returns.
                orderIdx = priceFormat.format((Double.valueOf(totalBudgetIdx) * roomCount));
                orderTotalPrice = priceFormat.format((Double.valueOf(totalPrice) * roomCount));
                if (!TextUtils.isEmpty(totalVPrice)) {
                    orderTotalVPrice = priceFormat.format((Double.valueOf(totalVPrice) * roomCount));
                }
                // Re-queries the price for the new room count, then writes the selected customers'
                // names into the freshly built fields.
                loadBookingDetail(false);
                fillCustomerInfo();
                return false;
            }
        });
    }

    /**
     * Clears the first roomCount name fields. If customers were picked, it then writes their names
     * into the fields in the map's iteration order. Names beyond the number of fields are skipped
     * by the null check; for example, three customers with two rooms fill only two fields. Before
     * any tag is clicked the layout has no fields, so nothing is written.
     */
    private void fillCustomerInfo() {
        Map map = (HashMap) MapVo.get("selectCustomer");
        if (map == null) {
            for (int i = 0; i < roomCount; i++) {
                if (peopleLayout.getChildAt(i * 2) != null) {
                    ((EditText) peopleLayout.getChildAt(i * 2)).setText("");
                }
            }
        } else {
            for (int i = 0; i < roomCount; i++) {
                if (peopleLayout.getChildAt(i * 2) != null) {
                    ((EditText) peopleLayout.getChildAt(i * 2)).setText("");
                }
            }
            Set set = map.entrySet();
            Iterator iterator = set.iterator();
            int i = 0;
            guestInfoList.clear();
            while (iterator.hasNext()) {
                Map.Entry mapEntry = (Map.Entry) iterator.next();
                if (peopleLayout.getChildAt(i * 2) != null) {
                    ((EditText) peopleLayout.getChildAt(i * 2)).setText(((Customer) mapEntry.getValue()).getName());
                }
                i++;
            }
        }
    }

    /**
     * Fills the summary from intent data. The product name goes into the hotel-name slot and the
     * room-name line is hidden.
     */
    private void showOrderSummary() {
        hotelNameText.setText(productName);
        roomNameText.setVisibility(View.GONE);
        roomCountLayout.setVisibility(View.VISIBLE);
        checkInDateText.setText(startDateShow);
        checkOutDateText.setText(endDateShow);
        subDaysText.setText(subDays + "晚");
        markText.setText(bedType);
    }

    /**
     * Asks the server for the room type details of this product and date range; the V version also
     * sends entrance 2. result opens the room-detail dialog for keys 314 and 307.
     */
    private void requestRoomTypeDetail() {
        showProDialo();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("hotelCode", hotelCode);
        jsonObject.addProperty("productCode", productCode);
        jsonObject.addProperty("endDate", endDateTime);
        jsonObject.addProperty("startDate", startDateTime);
        if (fromType == 2) {
            jsonObject.addProperty("entrance", fromType);
        }
        MyApplication.instance.http.with(this).getRoomTypeDetail(jsonObject.toString());
    }

    /**
     * Handles the notice reply. Status 1 shows the server's text; otherwise the content is parsed
     * with Gson and each notice is placed into its string template.
     */
    @InHttp(707)
    private void receiptNoticeResult(ResponseEntity responseEntity) {
        dismissProDialog();
        if (responseEntity.getStatus() == 1) {
            Toast.makeText(TransactionChackInActivity.this, responseEntity.getText(), Toast.LENGTH_SHORT).show();
        } else {
            if (responseEntity.getKey() == 707) {
                String data = responseEntity.getContent();
                Gson mGson = new Gson();
                receiptNotice = mGson.fromJson(data, new TypeToken<ReceiptNoticeBean>() {
                }.getType());
                refundNoticeText.setText(getString(R.string.mvm_refund_notice, receiptNotice.getRefundNotice()));
                deductionsNoticeText.setText(getString(R.string.mvm_deductions_notice, receiptNotice.getDeductionsNotice()));
            }
        }
    }

    /**
     * Shows a fixed web page in a dialog that only its close icon can dismiss. The dialog is 75%
     * of the screen width and 70% of its height, and that size is applied after show().
     */
    private void showContractDialog() {
        AlertDialog dialog = new AlertDialog.Builder(TransactionChackInActivity.this, R.style.AlertDialogBackground).create();
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_return_detail, null);
        WebView webView = dialogView.findViewById(R.id.dialog_webview);
        WebViewClient webViewClient = new WebViewClient();
        webView.setWebViewClient(webViewClient);
        webView.loadUrl("http://s.booking.example/s/app_h5/html/htmlv1/contract/kftdxz_7-1-4-7_20170627.html");
        ImageView imgClose = dialogView.findViewById(R.id.img_close);
        imgClose.setOnClickListener(v -> dialog.dismiss());
        dialog.setView(dialogView);
        // Clearing this flag lets the dialog's content interact with the input method.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);
        dialog.show();
        //设置dialog 的宽高
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        Display display = getWindowManager().getDefaultDisplay();
        lp.width = (int) (display.getWidth() * 0.75); //设置宽度
        lp.height = (int) (display.getHeight() * 0.7);
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Opens the extra-requests screen. onActivityResult shows its "more" result in demandsText,
     * and submitOrder sends that text as the remark.
     */
    private void openMoreDemand() {
        Intent intent = new Intent(TransactionChackInActivity.this, MoreDemandActivity.class);
        intent.putExtra("type", fromType);
        startActivityForResult(intent, moreDemandRequestCode);
    }

    /**
     * Opens invoice details marked as a traditional-hotel receipt for this hotel. The returned
     * ReceiptBean arrives under receiptRequestCode.
     */
    private void openReceiptDetail() {
        Intent intent = new Intent(TransactionChackInActivity.this, ReceiptDetailsActivity.class);
        intent.putExtra("receiptmold", "1");//表示传统酒店
        intent.putExtra("hotelId", hotelCode);
        intent.putExtra("entranceType", "0");
        startActivityForResult(intent, receiptRequestCode);
    }

    /**
     * Lets the user pick a contact. onActivityResult turns the picked contact into a phone number
     * through getContactPhone.
     */
    private void pickContact() {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, contactRequestCode);
    }

    /**
     * Handles callback replies by key: 314 and 307 open the room detail, 315 the consumption
     * dialog, 316 the order creation and 606 the payment request. The content is parsed into a map
     * for every key before the switch.
     */
    @InHttp({314, 316, 307, 315, 606})
    private void result(ResponseEntity responseEntity) {
        dismissProDialog();
        // The progress dialog is dismissed before the status check, so it also closes on error
        // responses, whose text is shown.
        if (responseEntity.getStatus() == 1) { //返回异常直接return
            Toast.makeText(TransactionChackInActivity.this, responseEntity.getText(), Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap map = (HashMap) Handler_Json.jsonToMap(responseEntity.getContent());
        switch (responseEntity.getKey()) {
            case 315://消费明细
                showConsumptionDialog(map);
                break;
            case 314://房型详情
                showRoomDetailDialog(map);
                break;
            case 316://创建订单返回支付接口
                // For the create-order reply, the order id and code are kept even when the header
                // status is not "OK". Only "OK" moves on to the payment request; anything else
                // shows the server's errMessage.
                Map mapHead = (HashMap<String, Object>) responseEntity.getHeaders();
                orderId = map.get("orderId") + "";
                orderCode = map.get("orderCode") + "";
                if ("OK".equals(mapHead.get("mymhotel-status"))) {
                    requestPayment(map.get("orderCode") + "");
                } else {
                    showBookFailed(map.get("errMessage") + "");
                }
                break;
            case 606://请求支付接口
                // When the payment request is accepted, the order ids, pay type and current totals
                // go to the payment screen. The "more" entry is cleared and this form finishes, so
                // it is not left behind the payment screen.
                Map mapH = (HashMap) responseEntity.getHeaders();
                if ("OK".equals(mapH.get("mymhotel-status"))) {
                    Intent i = new Intent(getApplicationContext(), PaymentActivity.class);
                    i.putExtra("orderId", orderId);
                    i.putExtra("orderCode", orderCode);

                    i.putExtra("supportPayType", supportPayType);
                    i.putExtra("totalPrice", orderTotalPrice);
                    i.putExtra("orderIdx", orderIdx);
                    i.putExtra("sourceType", "1");
                    i.putExtra("wherefrom", "TransactionChackInActivity");
                    i.putExtra("to_payment", "from_payment");
                    MapVo.remove("more");
                    startActivity(i);
                    finish();
                } else {
                    showMessage(map.get("errMessage") + "", new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.cancel();
                        }
                    });
                }
                break;
            case 307://房型详情
                showRoomDetailDialog(map);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (contactRequestCode == requestCode && Activity.RESULT_OK == resultCode) {
            phoneEdit.setText(getContactPhone(data));

        } else if (checkinRequestCode == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                fillCustomerInfo();
            }
        } else if (moreDemandRequestCode == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                // An empty "more" result shows "无" right-aligned. Any other text is left-aligned.
                if (TextUtils.isEmpty(data.getStringExtra("more"))) {
                    demandsText.setText("无");
                    demandsText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                } else {
                    demandsText.setText(data.getStringExtra("more"));
                    demandsText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                }
            }
        } else if (receiptRequestCode == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                // A null receipt leaves the text unchanged. invoiceType "0" means no invoice; "3"
                // shows the title and email; "1" and "2" show the title and postal address; any
                // other type leaves the text unchanged.
                receipt = (ReceiptBean) data.getSerializableExtra("receipt");
                if (receipt == null) return;
                if (receipt.getInvoiceType().equals("0")) {
                    receiptText.setText("不需要发票");
                } else {
                    if (receipt.getInvoiceType().equals("3")) {
                        receiptText.setText(receipt.getInvoiceTitle() + "\n" + receipt.getEmail());
                    }
                    if (receipt.getInvoiceType().equals("2")) {
                        receiptText.setText(receipt.getInvoiceTitle() + "\n" + receipt.getSendAddress());
                    }
                    if (receipt.getInvoiceType().equals("1")) {
                        receiptText.setText(receipt.getInvoiceTitle() + "\n" + receipt.getSendAddress());
                    }
                }
            }
        }
    }

    /**
     * Back never closes the form directly. It finishes only after the user confirms abandoning the
     * order.
     */
    @Override
    public void onBackPressed() {
        showConfirm("订单尚未提交，确定放弃该订单？", true, new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                //提交订单
                if (!validateInput()) return;
                // The submit checks run in order: input validation, login (redirecting when logged
                // out), then pay-balance setup. The order is posted only when all three pass.
                if (!MyApplication.instance.checkLoginOrRedirect(true, -1)) {//没登录去登录后返回
                    return;
                }
                PayPasswordHelper payPasswordHelper = PayPasswordHelper.getInstance();
                if (!payPasswordHelper.isOpenBalance()) {
                    payPasswordHelper.showPayPasswordTip(this);
                    return;
                }
                submitOrder();
                break;
            case R.id.ll_more:
                openMoreDemand();
                break;
            case R.id.iv_checkin_phone:
                // Without READ_CONTACTS, this branch only requests the permission, using the
                // contact request code, and does not open the picker.
                if (ContextCompat.checkSelfPermission(this, contactPermissions[0]) != PackageManager.PERMISSION_GRANTED) { //表示未授权时
                    ActivityCompat.requestPermissions(this, contactPermissions, contactRequestCode);
                } else {
                    pickContact();
                }
                break;
            case R.id.iv_checkin_name:
                //选择入住人
                Intent intent = new Intent(TransactionChackInActivity.this, CheckinPeopleActivity.class);
                // The guest picker receives the V flag and the room count. Its OK result triggers
                // fillCustomerInfo.
                intent.putExtra("type", fromType);
                intent.putExtra("roomCount", roomCount);
                startActivityForResult(intent, checkinRequestCode);
                break;
            case R.id.ll_v_check_people_invoice:
                //发票开具
                openReceiptDetail();
                break;

            case R.id.ll_roomcount_layout:
                // Toggles the tag panel. Closing it also resets the arrow and line colours;
                // opening it only makes the panel visible.
                if (roomNumberTags.getVisibility() == View.VISIBLE) {
                    roomNumberTags.setVisibility(View.GONE);
                    arrowImage.setImageResource(R.mipmap.ptyd_txrzrxx_icon_h);
                    tagLine.setBackgroundColor(ContextCompat.getColor(TransactionChackInActivity.this, R.color.line_color_out));
                } else {
                    roomNumberTags.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.room_particulars:
                requestRoomTypeDetail();
                break;
            case R.id.tv_detail:
                // Fetches the price again and shows the breakdown popup instead of refreshing the
                // summary.
                loadBookingDetail(true);
                break;
            case R.id.tv_room_not_known:
                showContractDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the selected customers kept in MapVo so they are not applied to the next booking
        // form.
        MapVo.remove("selectCustomer");
    }

    /**
     * Request codes used by onActivityResult to tell results apart. contactRequestCode also serves
     * as the permission request code.
     */
    int contactRequestCode = 101, checkinRequestCode = 102, moreDemandRequestCode = 103, receiptRequestCode = 104;

    static String[] contactPermissions = new String[]{Manifest.permission.READ_CONTACTS};

    /**
     * Builds the borderless, right-aligned name field for one room: 40 dp tall, full width, with
     * scaled 32 margins on both sides and white text.
     */
    private View createGuestInput(int num) {
        View view3 = View.inflate(getApplicationContext(), R.layout.check_in_person_chlid, null);
        LinearLayout.LayoutParams mEditParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mEditParam.setMargins(Handler_System.scaleToPx(32), 0, Handler_System.scaleToPx(32), 0);
        mEditParam.height = Handler_System.dpToPx(40);
        EditText nameEdit = new EditText(this);
        nameEdit.setHint("每间房填写1名入住人");
        nameEdit.setTextSize(15);
        nameEdit.setPadding(0, 0, 32, 0);
        nameEdit.setMaxEms(50);
        nameEdit.setBackground(null);
        nameEdit.setLayoutParams(mEditParam);
        nameEdit.setTextColor(ContextCompat.getColor(this, R.color.white));
        nameEdit.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        nameEdit.setHintTextColor(ContextCompat.getColor(this, R.color.store_price));
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        return nameEdit;
    }

    /**
     * One-pixel divider inset 32 px from the left, placed after each guest field so names sit at
     * even child indexes.
     */
    private View createDivider() {
        View line = new View(this);
        LinearLayout.LayoutParams lineParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        lineParam.setMargins(32, 0, 0, 0);
        line.setBackgroundResource(R.color.rzr_line);
        line.setLayoutParams(lineParam);
        return line;
    }

    /**
     * The phone must be exactly 11 digits, so a 10-digit entry fails. Each existing guest field
     * must be non-blank and contain no digit at all, because [^0-9]+ has to match the whole text:
     * "张三" passes, "张3" fails. Accepted names are collected into a new guestInfoList.
     */
    private boolean validateInput() {
        String phoneStr = phoneEdit.getText().toString();
        if (CommonUtils.isBlankString(phoneStr)) {
            ToastUtil.showToast(this, "手机号未填写");
            return false;
        } else if (!Pattern.compile("[0-9]{11}").matcher(phoneStr).matches()) {
            ToastUtil.showToast(this, "手机号不正确");
            return false;
        }
        Pattern noDigit = Pattern.compile("[^0-9]+");
        guestInfoList = new ArrayList<>();
        for (int i = 0; i < roomCount; i++) {
            if (peopleLayout.getChildAt(i * 2) != null) {
                String str = ((EditText) peopleLayout.getChildAt(i * 2)).getText().toString();
                if (CommonUtils.isBlankString(str)) {
                    ToastUtil.showToast(this, "入住人未填写");
                    return false;
                } else if (!noDigit.matcher(str).matches()) {
                    ToastUtil.showToast(this, "请填写正确的入住人信息");
                    return false;
                }
                guestInfoList.add(str);
            }
        }
        return true;
    }

    /**
     * Builds the order request from the current fields and totals and posts it as JSON. result
     * treats key 316 as the create-order reply.
     */
    private void submitOrder() {
        showProDialo("预订中...");
        HashMap map = new HashMap();
        map.put("hotelCode", hotelCode);
        map.put("productCode", productCode);
        map.put("startDate", startDateTime);
        map.put("endDate", endDateTime);

        map.put("roomCount", roomCount + "");
        map.put("telephone", phoneEdit.getText() + "");
        map.put("remark", demandsText.getText() + "");

        if (fromType == 2) {
            map.put("entrance", "2");
        }
        // Missing on-sale and pledge flags are sent as "0".
        map.put("isOnSaleOrder", TextUtils.isEmpty(isOnSaleOrder) ? "0" : isOnSaleOrder);
        map.put("preferDetailId", preferDetailId);


        // Names are read from the fields again here, so the list sent matches the screen at submit
        // time.
        guestInfoList.clear();
        for (int i = 0; i < roomCount; i++) {
            if (peopleLayout.getChildAt(i * 2) != null) {
                EditText editText = (EditText) peopleLayout.getChildAt(i * 2);
                guestInfoList.add(editText.getText() + "");
            }
        }
        map.put("guestInfoList", guestInfoList);
        // Which budget fields are sent depends on the pay type: "0" sends points, "1" money and V,
        // "2" all three, "3" points and V. Any other type sends none of them.
        if ("0".equals(supportPayType)) {
            map.put("budgetIdx", orderIdx);
        }
        if ("1".equals(supportPayType)) {
            map.put("budgetMoney", orderTotalPrice);
            map.put("budgetV", orderTotalVPrice);
        }
        if ("2".equals(supportPayType)) {
            map.put("budgetIdx", orderIdx);
            map.put("budgetMoney", orderTotalPrice);
            map.put("budgetV", orderTotalVPrice);
        }
        if ("3".equals(supportPayType)) {
            map.put("budgetIdx", orderIdx);
            map.put("budgetV", orderTotalVPrice);
        }
        map.put("supportPayType", supportPayType);
        // customInvoice is "1" when no receipt was chosen or the receipt says no invoice. Only a
        // real invoice switches it to "0" and adds the invoice details.
        String customInvoice = "1";
        if (receipt != null) {
            if (!receipt.getInvoiceType().equals("0")) {//不需要发票
                customInvoice = "0";
                map.put("address", receipt.getAddress());
                map.put("bankAccount", receipt.getBankAccount());
                map.put("bankName", receipt.getBankName());
                map.put("email", receipt.getEmail());
                map.put("invoiceDetail", receipt.getInvoiceDetail());
                map.put("invoiceFrom", "1");
                map.put("invoiceNumber", receipt.getInvoiceNumber());
                map.put("invoiceTitle", receipt.getInvoiceTitle());
                map.put("invoiceTitleType", receipt.getInvoiceTitleType());
                map.put("label_flag", receipt.getLabel_flag());
                map.put("phone", receipt.getPhone());
                map.put("sendAddress", receipt.getSendAddress());
                map.put("invoiceType", receipt.getInvoiceType());
                map.put("sendPhone", receipt.getSendPhone());
                map.put("sendName", receipt.getSendName());
            }
        } else {
            customInvoice = "1";
        }
        map.put("customInvoice", customInvoice);
        map.put("pledgeFlag", TextUtils.isEmpty(pledgeFlag) ? "0" : pledgeFlag);
        String obj = new Gson().toJson(map);
        MyApplication.instance.http.with(this).createTraditionOrder(obj);
    }

    /**
     * Asks the server to start payment for the order code. result treats key 606 as this reply.
     */
    public void requestPayment(String hotelOrderCode) {
        showProDialo();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("orderCode", hotelOrderCode);
        MyApplication.instance.http.with(this).pleasePay(jsonObject.toString());
    }

    /**
     * Refreshes moneyText from the reply first, then continues only when showConsumptionDetail is
     * true.
     */
    private void showConsumptionDialog(Map map) {
        showPrice(map);
        if (!showConsumptionDetail) return;
        final View view = getLayoutInflater().inflate(R.layout.dialog_consumption_detail, null);
        // Works as a toggle. If the shared dialog is already showing, it is closed and no new
        // dialog opens.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            return;
        }
        dialog = new android.app.AlertDialog.Builder(TransactionChackInActivity.this, R.style.CustomAlertDialogBackground).create();
        dialog.show();
        dialog.setContentView(view);
        //获取dialog布局对象设置属性
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        Display d = getWindowManager().getDefaultDisplay();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // The dialog is pinned to the bottom with a slide animation, fills the width and cannot be
        // cancelled by back or an outside touch.
        dialog.getWindow().setBackgroundDrawableResource(R.color.half_full);
        Window window = dialog.getWindow();
        //设置显示动画
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        dialog.getWindow().setAttributes(p);
        dialog.setCancelable(false);

        ImageView imageView = dialog.findViewById(R.id.img_close);
        TextView budgetTextView = dialog.findViewById(R.id.tv_budget);
        String totalMoney = map.get("budgetMoney") + "";
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        String supportPayType = (String) map.get("supportPayType");
        String hotelType = (String) map.get("hotelType");
        String budgetIdx = (String) map.get("budgetIdx");
        String budgetVMoney = (String) map.get("budgetVMoney");
        String budgetMoney = (String) map.get("budgetMoney");
        // Same pay-type rules as showPrice, written into the dialog's budget text instead of
        // moneyText.
        if ("0".equals(supportPayType)) {
            budgetTextView.setText(budgetIdx + "点");
        }
        if ("1".equals(supportPayType)) {
            if ("0".equals(hotelType)) {
                budgetTextView.setText(budgetMoney + "元");
            } else {
                budgetTextView.setText(budgetVMoney + getString(R.string.v_unit) + "/" + budgetMoney + "元");
            }
        }
        if ("2".equals(supportPayType)) {
            if ("0".equals(hotelType)) {
                budgetTextView.setText(budgetMoney + "元");
            } else {
                budgetTextView.setText(budgetVMoney + getString(R.string.v_unit) + "/" + budgetIdx + "点/" + budgetMoney + "元");
            }
        }
        if ("3".equals(supportPayType)) {
            budgetTextView.setText(budgetVMoney + getString(R.string.v_unit));
        }

        ListView listView1 = view.findViewById(R.id.listView);
        // Two adapters share the same roomPriceDetailList and differ only in their second
        // argument, 0 and 1. Both receive the pay type, room count and hotel type parsed as
        // integers.
        consumptionAdapter = new DailogConsumptionAdapter(this, 0, Integer.valueOf(map.get("supportPayType") + ""), roomCount, 2, Integer.valueOf(hotelType));
        consumptionAdapter.setItems((List<Map<String, String>>) map.get("roomPriceDetailList"));
        listView1.setAdapter(consumptionAdapter);
        ListView listView2 = view.findViewById(R.id.listView2);
        AppBaseAdapter<Map<String, String>, AppBaseAdapter.BaseViewHolder> consumptionAdapter1 = new DailogConsumptionAdapter(this, 1, Integer.valueOf(map.get("supportPayType") + ""), roomCount, 2, Integer.valueOf(hotelType));
        consumptionAdapter1.setItems((List<Map<String, String>>) map.get("roomPriceDetailList"));
        listView2.setAdapter(consumptionAdapter1);
    }

    /**
     * Shows the server's error in a one-button SweetAlertDialog of type 1. Dismissing it leaves
     * the form open, so the user can try again.
     */
    private void showBookFailed(String msg) {
        SweetAlertDialog failedDialog = new SweetAlertDialog(this, 1);
        failedDialog.setTitleText("预订失败").setContentText(msg).setConfirmText("我知道了").showCancelButton(false).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismissWithAnimation();
            }
        }).show();
        failedDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
    }

    /**
     * 类描述：获取酒店详情数据
     *
     * @param hotelCode 酒店编号
     * @param isPicture 是否返回图片信息
     * @return 酒店详情
     */
    private BackHotelInfo fetchHotelInfo(String hotelCode, String isPicture) throws IOException {
        //1.组装对象
        SendHotelInfo sendHotel = new SendHotelInfo();
        // The request asks whether pictures should be returned; loadHotelInfo passes "0". The
        // Retrofit call runs synchronously through execute(), which is why it is only called on an
        // io scheduler.
        sendHotel.setHotelCode(hotelCode);
        sendHotel.setNeedPicture(isPicture);
        //2.解析bean转json
        Gson gson = new Gson();
        String json = gson.toJson(sendHotel);
        //3.网络请求返回json数据,数据处理
        BackHotelInfo hotelInfo = RetrofitAssistant.createInterceptedService()
                .queryHotelInfo(RetrofitUtil.createJsonBody(json)).execute().body();
        // Retrofit's body() is null for an unsuccessful HTTP response.
        return hotelInfo;
    }

    /**
     * Requests the refund and deduction notices for the product. bookType is "3" for the V version
     * and "1" otherwise, and the reply arrives in receiptNoticeResult.
     */
    private void requestReceiptNotice(String productCode) {
        showProDialo("加载中...");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("productCode", productCode);
        if (fromType == 2) {
            jsonObject.addProperty("bookType", "3");//V版
        } else {
            jsonObject.addProperty("bookType", "1");
        }
        MyApplication.instance.http.with(this).getReceiptNotice(jsonObject.toString());
    }

    /**
     * Writes the amount into moneyText by pay type. "0" shows points only. "1" and "2" show money
     * alone for hotel type "0"; otherwise V money comes first, and "2" adds points. "3" shows V
     * only. For example, type "2", hotel "1", V 100, points 5 and money 598 give "100<V
     * unit>/5点/598元".
     */
    private void showPrice(Map map) {
        String supportPayType = (String) map.get("supportPayType");
        String hotelType = (String) map.get("hotelType");
        String budgetIdx = (String) map.get("budgetIdx");
        String budgetVMoney = (String) map.get("budgetVMoney");
        String budgetMoney = (String) map.get("budgetMoney");
        if ("0".equals(supportPayType)) {
            moneyText.setText(budgetIdx + "点");
        }
        if ("1".equals(supportPayType)) {
            if ("0".equals(hotelType)) {
                moneyText.setText(budgetMoney + "元");
            } else {
                moneyText.setText(budgetVMoney + getString(R.string.v_unit) + "/" + budgetMoney + "元");
            }
        }
        if ("2".equals(supportPayType)) {
            if ("0".equals(hotelType)) {
                moneyText.setText(budgetMoney + "元");
            } else {
                moneyText.setText(budgetVMoney + getString(R.string.v_unit) + "/" + budgetIdx + "点/" + budgetMoney + "元");
            }
        }
        if ("3".equals(supportPayType)) {
            moneyText.setText(budgetVMoney + getString(R.string.v_unit));
        }
    }

    /**
     * Reads the picked contact's id, then scans its phone rows and keeps the last number with
     * spaces removed. A contact with no phone rows yields an empty string.
     */
    private String getContactPhone(Intent data) {
        String num = "";
        ContentResolver cr = getContentResolver();
        Cursor cursor = managedQuery(data.getData(), null, null, null, null);
        cursor.moveToFirst();
        String name = cursor.getString(cursor.getColumnIndex("display_name"));
        String contactId = cursor.getString(cursor.getColumnIndex("_id"));
        Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id = ?", new String[]{contactId}, null);
        while (phone.moveToNext()) {
            num = phone.getString(phone.getColumnIndex("data1")).replace(" ", "");
        }
        phone.close();
        return num;
    }

    /**
     * Returns at once while the shared dialog is showing, so a second detail reply does not stack
     * dialogs. The dialog is 80% of the screen width and cannot be cancelled.
     */
    private void showRoomDetailDialog(HashMap map) {
        if (dialog != null && dialog.isShowing()) return;
        final View view = getLayoutInflater().inflate(R.layout.dialog_room_detail, null);
        android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(TransactionChackInActivity.this, R.style.AlertDialogBackground);
        dialog = alertDialog.create();
        dialog.show();
        dialog.setContentView(view);
        //获取dialog布局对象设置属性
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        Display d = getWindowManager().getDefaultDisplay();
        p.width = (int) (d.getWidth() * 0.8);
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(p);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);

        ImageView imageView = dialog.findViewById(R.id.img_close);
        imageView.setOnClickListener(v -> dialog.dismiss());
        hotelGallery = dialog.findViewById(R.id.dialog_gallery_hotel);
        indicatorContainer = dialog.findViewById(R.id.dialog_indicator_container);
        dialog.findViewById(R.id.ll_exact).setVisibility(View.GONE);
        dialog.findViewById(R.id.ll_traditional).setVisibility(View.VISIBLE);

        TextView inPersonsText = dialog.findViewById(R.id.t_number_people);
        TextView bedTypeText = dialog.findViewById(R.id.t_bed_type);
        TextView viewNameText = dialog.findViewById(R.id.t_room_landscape);

        TextView tvBuildingArea = dialog.findViewById(R.id.tv_building_area);
        TextView tvWifiIc = dialog.findViewById(R.id.tv_wifi_ic);
        TextView tvRoomBathroom = dialog.findViewById(R.id.tv_room_bathroom);
        TextView tvBroadband = dialog.findViewById(R.id.tv_broadband);
        TextView tvFaciities = dialog.findViewById(R.id.tv_facilities);
        TextView tvRoomName = dialog.findViewById(R.id.tv_traditional_room_name);
        TextView tvRoomDes = dialog.findViewById(R.id.tv_traditional_room_describe);
        LinearLayout llTraditionalDiscounts = dialog.findViewById(R.id.ll_traditional_discounts);

        // Uses the room type name when present and falls back to the product name.
        if (map.get("roomTypeName") != null) {
            tvRoomName.setText(map.get("roomTypeName") + "");
        } else {
            tvRoomName.setText(map.get("productName") + "");
        }
        if (TextUtils.isEmpty((String) map.get("roomIntro"))) {
            tvRoomDes.setVisibility(View.GONE);
        } else {
            tvRoomDes.setVisibility(View.VISIBLE);
            tvRoomDes.setText("描述： " + map.get("roomIntro"));
        }

        // roomItem is split on single spaces, and its first four parts fill Wi-Fi, bathroom,
        // broadband and facilities in that order. For example, "a b c" fills three and leaves
        // facilities as the layout has it.
        if (!RxDataTool.isEmpty(map.get("roomItem"))) {
            String[] roomItems = map.get("roomItem").toString().split(" ");

            if (roomItems.length >= 1) {
                tvWifiIc.setText(roomItems[0]);
            }

            if (roomItems.length >= 2) {
                tvRoomBathroom.setText(roomItems[1]);
            }

            if (roomItems.length >= 3) {
                tvBroadband.setText(roomItems[2]);
            }

            if (roomItems.length >= 4) {
                tvFaciities.setText(roomItems[3]);
            }
        }

        // Each value is placed into an HTML string template and rendered with Html.fromHtml.
        tvBuildingArea.setText(Html.fromHtml(getString(R.string.area, map.get("area"))));
        inPersonsText.setText(Html.fromHtml(getString(R.string.inPersons, map.get("inPersons"))));
        bedTypeText.setText(Html.fromHtml(getString(R.string.bedType, map.get("bedType"))));
        viewNameText.setText(Html.fromHtml(getString(R.string.viewName, map.get("viewName"))));

        List<HashMap> preferList = new ArrayList <>();
        // preferList is ignored when it is missing or when its text form is "true"; otherwise it
        // is read as a list of maps.
        if (null != map.get("preferList") && !"true".equals(map.get("preferList") + "")) {
            preferList =(List<HashMap>) map.get("preferList");
        }

        if (!RxDataTool.isEmpty(preferList)) {
            llTraditionalDiscounts.setVisibility(View.VISIBLE);
            for (int j = 0; j < preferList.size(); j++) {
                HashMap hashMap = preferList.get(j);
                String promotion = (String) hashMap.get("promotion");//优惠活动类型
                String preferContent = (String) hashMap.get("preferContent");//优惠活动内容
                View item = View.inflate(this, R.layout.item_room_detail_perfer, null);
                ImageView ivHotel = item.findViewById(R.id.iv_item_room_detail_perfer);
                TextView ivText = item.findViewById(R.id.tv_item_room_detail_perfer_content);
                // promotion values "1", "2" and "3" choose an icon. Any other value keeps the
                // layout's default image while still showing its content.
                if ("1".equals(promotion)) {//连住优惠
                    ivHotel.setImageResource(R.drawable.icon_hotel_continuous_check_in);
                } else if ("2".equals(promotion)) {//提前预定
                    ivHotel.setImageResource(R.drawable.icon_hotel_ahead_booking);
                } else if ("3".equals(promotion)) {
                    ivHotel.setImageResource(R.drawable.icon_hotel_ticket);
                }
                ivText.setText(String.format("%s", preferContent));
                llTraditionalDiscounts.addView(item);
            }
        }
        List<HashMap> picList = (List<HashMap>) map.get("picList");
        setupPicGallery(picList);
    }

    /**
     * With no discount (preferTotalMoney null or zero), the gross price goes in the first row.
     * Otherwise the second row shows the net price and "已优惠" with the discount; the discount's
     * points are fixed at "0".
     */
    private void showPriceSummary(BackTraditionalBookingDetail bookingDetail) {
        String supportType = bookingDetail.getSupportPayType();
        String hotelType = bookingDetail.getHotelType();
        String budgetMoney = bookingDetail.getBudgetMoney();
        String budgetVMoney = bookingDetail.getBudgetVMoney();
        String budgetIdx = bookingDetail.getBudgetIdx();
        String preferTotalMoney = bookingDetail.getPreferTotalMoney();
        if (preferTotalMoney == null || RxDataTool.stringToDouble(preferTotalMoney) == 0.0) {
            moneyLayoutOne.setVisibility(View.VISIBLE);
            moneyLayoutTwo.setVisibility(View.GONE);
            moneyText.setText(formatPrice(supportType, hotelType, budgetMoney, budgetVMoney, budgetIdx));
        } else {
            moneyLayoutOne.setVisibility(View.GONE);
            moneyLayoutTwo.setVisibility(View.VISIBLE);
            reallyMoneyText.setText(formatPrice(supportType, hotelType, bookingDetail.getBudgetNetMoney(), bookingDetail.getBudgetNetVMoney(), budgetIdx));
            discountMoneyText.setText(String.format("已优惠%s", formatPrice(supportType, hotelType, bookingDetail.getPreferTotalMoney(), bookingDetail.getPreferTotalVMoney(), "0")));
        }
    }

    /**
     * Feeds the pictures to the gallery and writes a counter into the indicator's first child. The
     * position is reduced modulo the picture count: position 7 with 3 pictures gives index 1 and
     * the text "2/3".
     */
    public void setupPicGallery(List picList) {
        ImagePagerAdapter adapter = new ImagePagerAdapter(Glide.with(this), this, (ArrayList) picList, indicatorContainer, GalleryHelper.GalleryType.TEXT);
        hotelGallery.setAdapter(adapter);
        int picSize = picList.size();
        hotelGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int index = position % picSize;
                if (picSize > 0) {
                    TextView textView = (TextView) indicatorContainer.getChildAt(0);
                    textView.setTextSize(15);
                    textView.setTextColor(Color.WHITE);
                    textView.setText((index + 1) + "/" + picSize);
                    currentPicIndex = index;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Fetches the booking price for the current room count on an io thread. The V version sends
     * entrance "2" and the normal one "1", together with the on-sale flag and preferDetailId. A
     * failure only dismisses the progress dialog and shows a toast.
     */
    private void loadBookingDetail(boolean showDetail) {
        Flowable.fromArray(1)
                .map(integer -> TraditionalBookingRequestHelper.getInstance().getTraditionalBookingDetail(hotelCode,
                        productCode,
                        startDateTime,
                        endDateTime,
                        roomCount,
                        fromType == 2 ? "2" : "1",
                        isOnSaleOrder,
                        preferDetailId))// entranceType = 2 是v版，1是普通
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showProDialo())
                .subscribe(bookingDetail -> {
                    dismissProDialog();
                    // Without a discount, the gross totals become the order totals; with one, the
                    // net totals do. Points always come from budgetIdx. These values overwrite the
                    // local figures rescaled by a tag click.
                    if (RxDataTool.isEmpty((Object) bookingDetail.getPreferTotalMoney())) {
                        orderTotalPrice = bookingDetail.getBudgetMoney();
                        orderTotalVPrice = bookingDetail.getBudgetVMoney();
                    } else {
                        orderTotalPrice = bookingDetail.getBudgetNetMoney();
                        orderTotalVPrice = bookingDetail.getBudgetNetVMoney();
                    }

                    orderIdx = bookingDetail.getBudgetIdx();
                    if (showDetail) {
                        //显示价格明细弹窗
                        showPricePopup(bookingDetail);
                    } else {
                        //刷新页面上的价格
                        showPriceSummary(bookingDetail);
                    }
                }, throwable -> {
                    dismissProDialog();
                    ToastUtil.showError(getApplicationContext(), throwable);
                });
    }

    /**
     * Builds a bottom popup two thirds of the screen tall, with a half-dimmed background and
     * outside touches enabled. It is shown anchored to the root layout.
     */
    private void showPricePopup(BackTraditionalBookingDetail bookingDetail) {
        priceDetailPopup =
                new CommonPopupWindow.Builder(this)
                        .setContentViewId(R.layout.pop_traditional_detail)
                        .setSize(ViewGroup.LayoutParams.MATCH_PARENT, RxDeviceTool.getScreenHeight(this) * 2 / 3)
                        .setAnimationStyle(R.style.pop_bottom_in_out)
                        .setBackgroundAlpha(0.5f)
                        .setOutsideTouchable(true)
                        .setViewInterface(new CommonPopupWindow.ViewInterface() {
                            @Override
                            public void bindView(View view, int layoutResId) {
                                ImageView ivClose = view.findViewById(R.id.iv_pop_traditional_detail_close);
                                LinearLayout llAllMoney = view.findViewById(R.id.ll_pop_traditional_detail_all_money);
                                LinearLayout llDiscountMoney = view.findViewById(R.id.ll_pop_traditional_detail_discount_money);
                                TextView tvAllMoney = view.findViewById(R.id.tv_pop_traditional_detail_all_money);
                                TextView tvDiscountMoney = view.findViewById(R.id.tv_pop_traditional_detail_discount_money);
                                RecyclerView recyclerAllMoney = view.findViewById(R.id.recycler_all_money);
                                RecyclerView recyclerDiscountMoney = view.findViewById(R.id.recycler_discount_money);

                                ivClose.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Closes the popup if it is showing and clears the
                                        // reference, so a later detail tap builds a new one.
                                        if (priceDetailPopup != null && priceDetailPopup.isShowing()) {
                                            priceDetailPopup.dismiss();
                                        }
                                        priceDetailPopup = null;
                                    }
                                });
                                String supportType = bookingDetail.getSupportPayType();
                                String hotelType = bookingDetail.getHotelType();
                                // Room count from the server, appended to each night's price as a
                                // multiplier.
                                String resultJoin = bookingDetail.getRoomNum();//房间数

                                String preferTotalMoney = bookingDetail.getPreferTotalMoney();
                                // With no discount, the discount section is hidden. Otherwise it
                                // shows the discount total and one row per offer, with points
                                // fixed at "0".
                                if (preferTotalMoney == null || RxDataTool.stringToDouble(preferTotalMoney) == 0.0) {
                                    llDiscountMoney.setVisibility(View.GONE);
                                } else {
                                    tvDiscountMoney.setText(
                                            formatPrice(supportType,
                                                    hotelType,
                                                    bookingDetail.getPreferTotalMoney(),
                                                    bookingDetail.getPreferTotalVMoney(), "0"));
                                    recyclerDiscountMoney.setLayoutManager(new LinearLayoutManager(getApplicationContext(),
                                            LinearLayoutManager.VERTICAL,
                                            false));
                                    recyclerDiscountMoney.setAdapter(new AdapterRecycler<BackTraditionalBookingDetailPerfer>(R.layout.item_traditional_detail_discount, bookingDetail.getPreferList()) {
                                        @Override
                                        public void convert(ViewHolderRecycler holder, BackTraditionalBookingDetailPerfer data, int position) {
                                            holder.setText3(R.id.tv_name, String.format("%s", data.getPreferTypeName()));
                                            holder.setText3(R.id.tv_price, formatPrice(supportType, hotelType, data.getPreferMoney(), data.getPreferVMoney(), "0"));
                                        }
                                    });
                                }

                                String totalMoney, totalVMoney, totalIdx;
                                totalMoney = bookingDetail.getBudgetMoney();
                                totalVMoney = bookingDetail.getBudgetVMoney();
                                totalIdx = bookingDetail.getBudgetIdx();

                                tvAllMoney.setText(formatPrice(supportType, hotelType, totalMoney, totalVMoney, totalIdx));
                                recyclerAllMoney.setLayoutManager(new LinearLayoutManager(getApplicationContext(),
                                        LinearLayoutManager.VERTICAL,
                                        false));
                                recyclerAllMoney.setAdapter(new AdapterRecycler<BackTraditionalBookingDetailPrice>(R.layout.item_traditional_detail_all, bookingDetail.getRoomPriceDetailList()) {
                                    @Override
                                    public void convert(ViewHolderRecycler holder, BackTraditionalBookingDetailPrice data, int position) {
                                        holder.setText3(R.id.tv_date, String.format("%s", data.getRateDate()));
                                        holder.setText3(R.id.tv_breakfast, String.format("%s", data.getBreakfast()));
                                        // Each night shows its date, breakfast and price followed
                                        // by " ×" and the room number; for two rooms that reads "
                                        // ×2".
                                        holder.setText3(R.id.tv_price, formatPrice(supportType, hotelType, data.getRateDateMoney(), data.getRateDateVMoney(), data.getRateDateIdx(), resultJoin));
                                    }
                                });
                            }
                        }).build();
        priceDetailPopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Same formatting without a multiplier suffix.
     */
    private Spanned formatPrice(String supportPayType, String hotelType, String money, String vMoney, String budgetIdx) {
        return formatPrice(supportPayType, hotelType, money, vMoney, budgetIdx, null);
    }

    /**
     * Builds the price markup by filling the booking_detail template with a main amount, a
     * bracketed secondary part and the multiplier. "0" shows points; "1" and "2" show money,
     * adding the V amount (and, for "2", points) in brackets unless hotel type is "0"; "3" shows V
     * only.
     */
    private Spanned formatPrice(String supportPayType, String hotelType, String money, String vMoney, String budgetIdx, String num) {
        String detail = null;
        // No multiplier when num is null; otherwise the suffix reads " ×" followed by num.
        String numText = num == null ? "" : " ×" + num;
        String unitPrice = getString(R.string.price);
        String unitVPrice = getString(R.string.v_unit);
        String unitAmount = getString(R.string.amount);
        String format = getString(R.string.booking_detail);

        String formatMoney = String.format("%s%s", money, unitPrice);
        String formatVMoney = String.format("%s%s", vMoney, unitVPrice);
        String formatAmount = String.format("%s%s", budgetIdx, unitAmount);
        if ("0".equals(supportPayType)) {
            detail = String.format(format, formatAmount, "", numText);
        } else if ("1".equals(supportPayType)) {
            if ("0".equals(hotelType)) {
                detail = String.format(format, formatMoney, "", numText);
            } else {
                // %1$2s pads the V text to at least two characters; for example, "1" plus the unit
                // already exceeds that, so it is unchanged.
                detail = String.format(format, formatMoney, String.format("(%1$2s)", formatVMoney), numText);
            }
        } else if ("2".equals(supportPayType)) {
            if ("0".equals(hotelType)) {
                detail = String.format(format, formatMoney, "", numText);
            } else {
                detail = String.format(format, formatMoney, String.format("(%1$2s/%2$s)", formatVMoney, formatAmount), numText);
            }
        } else if ("3".equals(supportPayType)) {
            detail = String.format(format, formatVMoney, "", numText);
        }
        // Renders the template's markup, using SizeLabel with size 13 as the tag handler for any
        // custom size tags.
        return Html.fromHtml(detail, null, new SizeLabel(13));
    }

}
