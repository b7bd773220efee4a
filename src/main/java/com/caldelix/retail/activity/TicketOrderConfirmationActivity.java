/*
 * Drives the order-confirmation screen for food, car and ticket products. On creation it reads
 * product identifiers from the launching intent and sends one of four data requests: booking or
 * confirmation, each standard or promotional. The response handlers reshape the layout for the
 * product kind and fill up to three quick-pick days from a price calendar. Taps on a day, the
 * more-dates calendar screen, the time picker and the invoice screen all write shared fields
 * (dateIndex, totalPrice, productGoodsId, selectedDate2, receiptList) that the submit path later
 * reads. Submission checks the contact, phone and identity entries, builds a CommitOrderEntity,
 * serializes it with Gson and sends it, and the commit response opens the payment screen.
 */
package com.caldelix.retail.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.caldelix.retail.R;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.decoration.CommonDecoration;
import com.caldelix.retail.entity.CommitOrderEntity;
import com.caldelix.retail.entity.ReceiptBean;
import com.caldelix.retail.handler.Handler_Json;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.util.ComSharedPreferences;
import com.caldelix.retail.util.ToastUtil;
import com.caldelix.retail.util.annotation.InHttp;
import com.caldelix.retail.view.AmountView;
import com.caldelix.retail.view.commonRecyclerView.AdapterRecycler;
import com.caldelix.retail.view.commonRecyclerView.ViewHolderRecycler;
import com.vondear.rxtool.RxDataTool;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 订单确认
 */
public class TicketOrderConfirmationActivity extends CommonActivity implements View.OnClickListener {
    /**
     * The three quick-pick day cells show the first three price-calendar entries in order. Each
     * cell's focusable flag doubles as its "bookable" flag: the response handlers clear it for
     * unbookable days, and onClick ignores taps on any cell that is not focusable.
     */
    private LinearLayout todayLayout,                 //今天
            tomorrowLayout,         //明天
            afterTomorrowLayout,    //后天
            moreDayLayout,          //更多...
            ticketLayout,           //门票布局
            foodLayout,             //其他布局
            dateLayout,             //日期布局
            timeLayout,             //时间布局
            addressLayout;          //上车地址
    /**
     * Each quick-pick day has a date label and a price label. The price label shows "¥" plus the
     * price, or "不可订" when the day cannot be booked.
     */
    private TextView todayDateText,
            todayPriceText,
            tomorrowDateText,
            tomorrowPriceText,
            afterTomorrowDateText,
            afterTomorrowPriceText,
            tv_more_day,
            fourMoneyText,
            sumMoneyText,
            nameMoneyText,
            timeText,           //时间
            submitText,
            //门票
            bookingInfoText,
            playDateText,       //游玩时间
            messageContentText, //联系信息
            sumContentText,
            //其他
            productNameText,
            foodPriceText,
            nameText,           //名称
            seatNumText,        //席别
            carTypeText;        //车型
    private EditText receiverNameInput,  //联系人姓名
            phoneInput,         //联系人电话
            carNumberInput;     //上车地点
    private RecyclerView ticketRecycler; //证件列表
    private AmountView amountView;       //控件(加减号和门票数量)
    private RelativeLayout invoiceLayout,     //发票布局
            identityLayout,       //证件布局
            sumLayout;            //总金额布局
    /**
     * Assigned to this activity in initView before any request is sent, and used for intents,
     * toasts and inflating the time dialog.
     */
    private Context context;
    private TextView invoiceTitleText;   //发票页面title
    /**
     * productId, sellerId, productType, detailType, ticketType, flashSale and saleInfo come from
     * intent extras in initView. productType "3" selects the booking requests, and detailType "7"
     * selects the promotional variants throughout.
     */
    private String productId,            //产品id
            sellerId,
            ticketType,         //门票类型
            productType,        //产品type
            supportsInvoice,    //是否支持发票
            selectedDate,       //提交的日期
            selectedDate2,      //从日历返回的日期
            detailType,         //产品分类
            flashSale,          //秒杀标记
            saleInfo,           //促销信息
            boardingAddress,    //上车地点
            productGoodsId;     //商品ID
    /**
     * Starts as an empty list and is replaced only when the response carries a usable day list. If
     * it stays empty, none of the size branches run and no day label is filled.
     */
    private List<HashMap<String, Object>> priceCalendarList;  //日历数据
    private CommitOrderEntity commitOrderEntity;     //提交订单
    private List<CommitOrderEntity.ReceverInfoListBean> receiverInfoList; //联系人信息
    /**
     * dateIndex tells submit which label holds the chosen date: 1 for today, 2 for tomorrow, 3 for
     * the day after, 4 for a date returned by the calendar screen. The hour and minute bounds
     * default to the full day, 0:00 to 23:59, until openTime and closeTime override them.
     */
    private int dateIndex,              //日历点击position
            startHour = 0,              //开始时间
            endHour = 23,               //结束时间
            startMinute = 0,            //开始分钟
            endMinute = 59,             //结束分钟
            pickedHour,                 //最终getValue的值
            pickedMinute;               //最终getValue的值
    /**
     * Price of a single unit. The displayed sum is always totalPrice times ticketCount, computed
     * by multiplyPrice.
     */
    private double totalPrice;          //单价

    /**
     * Always holds one entry, which submit reads at index 0. That entry is the default no-invoice
     * receipt at first and is replaced by the invoice screen's result.
     */
    private List<ReceiptBean> receiptList;    //发票
    private ReceiptBean defaultReceipt;
    /**
     * Request code for the more-dates calendar screen. The invoice screen uses 111 instead.
     */
    public static final int ACTIVITYFORRESULT = 1;
    private String noInvoiceText = "不需要发票";

    /**
     * Gates submit. It is set when a day is chosen, or at once for food products, which show no
     * date row.
     */
    private boolean dateSelected = false;
    /**
     * Mirrors the AmountView value. It starts at 1, so a per-ticket identity list built before any
     * change gets one row.
     */
    private int ticketCount = 1;
    private List<IdentityCard> identityCards;           //证件
    private AdapterRecycler<IdentityCard> identityAdapter;
    /**
     * needIdentity 1 shows the identity rows and makes checkIdentityCards validate them. Both
     * values are parsed from the booking response.
     */
    private int needIdentity, idCardType;                //idCardType 0：每张票一个证件 1：只填一个

    //选择时间弹框
    private void showTimePickerDialog() {
        // The popup is created focusable, so it takes touches until confirm or cancel dismisses
        // it.
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_time, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(contentView);

        final NumberPicker hourPicker = (NumberPicker) contentView.findViewById(R.id.picker_hour);
        final NumberPicker minitePicker = (NumberPicker) contentView.findViewById(R.id.picker_minite);

        List<String> h = new ArrayList<>();
        // Copies the hour resource array into a growable list so that it can be trimmed below to
        // the service hours.
        for (int j = 0; j < getResources().getStringArray(R.array.hour).length; j++) {
            h.add(getResources().getStringArray(R.array.hour)[j]);
        }
        //根据服务器返回的开始、结束时间截取小时列表
        final List<String> hours;
        // The trimmed list must hold one label per picker value from startHour to endHour. With
        // bounds 0 and 23, subList(0,23) gives 23 labels and the appended one makes 24. With
        // bounds 8 and 20, subList(7,20) gives 13 labels, which equals 20-8+1.
        if (startHour == 0) {
            hours = h.subList(startHour, endHour);
            hours.add("00");
        } else {
            hours = h.subList(startHour - 1, endHour);
        }

        // NumberPicker takes its labels as an array, so the trimmed list is copied into one.
        final String[] hour = new String[hours.size()];
        for (int j = 0; j < hours.size(); j++) {
            hour[j] = hours.get(j);
        }
        // Label i is shown for picker value startHour+i.
        hourPicker.setDisplayedValues(hour);
        hourPicker.setMinValue(startHour);
        hourPicker.setMaxValue(endHour);
        // Preselects the previously confirmed hour value, so reopening the dialog shows the last
        // choice.
        if (isNotEmpty(pickedHour + "")) {
            hourPicker.setValue(pickedHour);
        } else {
            if (startHour == 0) {
                hourPicker.setValue(hours.size() - 1);
            } else {
                hourPicker.setValue(0);
            }
        }

        // The minute labels are trimmed the same way as the hours.
        List<String> minuteList = new ArrayList<>();
        for (int j = 0; j < getResources().getStringArray(R.array.minite).length; j++) {
            minuteList.add(getResources().getStringArray(R.array.minite)[j]);
        }
        final List<String> minutes;
        // With startMinute 30 and endMinute 59, subList(29,59) yields 30 labels, one for each
        // value from 30 to 59. With startMinute 0, subList(0,59) plus the appended label gives 60.
        if (startMinute == 0) {
            minutes = minuteList.subList(startMinute, endMinute);
            minutes.add("00");
        } else {
            minutes = minuteList.subList(startMinute - 1, endMinute);
        }

        final String[] minutite = new String[minutes.size()];
        for (int j = 0; j < minutes.size(); j++) {
            minutite[j] = minutes.get(j);
        }
        // Only the opening hour has a limited minute range. Moving to any other hour switches back
        // to all 60 minute labels and resets the minute to 0.
        hourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                // The comparison uses the raw picker value, which runs from startHour to endHour,
                // so it matches the opening hour exactly.
                if (numberPicker.getValue() == startHour) {
                    minitePicker.setMinValue(startMinute);
                    minitePicker.setMaxValue(endMinute);
                    minitePicker.setValue(startMinute);
                    minitePicker.setDisplayedValues(minutite);
                } else {
                    minitePicker.setDisplayedValues(getResources().getStringArray(R.array.minite));
                    minitePicker.setMinValue(0);
                    minitePicker.setMaxValue(59);
                    minitePicker.setValue(0);
                }
            }
        });

        // The minute picker starts on the opening hour's restricted range, because the hour
        // picker's range begins at startHour.
        minitePicker.setDisplayedValues(minutite);
        minitePicker.setMinValue(startMinute);
        minitePicker.setMaxValue(endMinute);
        if (isNotEmpty(pickedMinute + "")) {
            minitePicker.setValue(pickedMinute);
        } else {
            if (startMinute == 0) {
                minitePicker.setValue(minutes.size() - 1);
            } else {
                minitePicker.setValue(0);
            }
        }
        // A no-op listener. The minute value is only read when confirm is pressed.
        minitePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
            }
        });

        // Blocking descendant focus stops the inner text field from opening a keyboard, so values
        // change only by scrolling.
        hourPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        minitePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        TextView confirm = (TextView) contentView.findViewById(R.id.tv_confirm);
        TextView cancel = (TextView) contentView.findViewById(R.id.tv_cancle);
        // Cancel leaves pickedHour, pickedMinute and the time label as they were.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw picker values are stored so that the next dialog can preselect them. For
                // example, with a minute minimum of 30, a value of 45 maps to label index 15.
                pickedHour = hourPicker.getValue();
                pickedMinute = minitePicker.getValue();
                Log.e("HOUR", "hour===" + pickedHour + "minite====" + pickedMinute + "minites===" + minutes + "hours====" + hours);
                // The minute label is taken from the minute picker's current displayed values,
                // offset by its minimum. The hour is shown as the raw picker
                // number.
                timeText.setText(pickedHour + ":" + minitePicker.getDisplayedValues()[pickedMinute - minitePicker.getMinValue()]);
                popupWindow.dismiss();
            }
        });

        //设置分割线颜色
        hideSelectionDivider(hourPicker);
        // Recolors the selection divider on both pickers before the popup is shown.
        hideSelectionDivider(minitePicker);

        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_time));
        // Anchored at the bottom of the window, lifted 10 pixels.
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 10);
    }

    @InHttp({1040, 1064})
    public void getOrderConfirmResult(ResponseEntity entity) {
        // A status of 1 or empty content counts as failure: the response's own text is shown in a
        // toast and nothing else changes.
        Log.d("post", "网络请求的数据：" + entity.getContent());
        dismissProDialog();
        if (entity.getStatus() == 1 || TextUtils.isEmpty(entity.getContent())) {
            Toast.makeText(this, entity.getText(), Toast.LENGTH_SHORT).show();
            return;
        }
        // Values are read by key and joined with "" to make text, so a missing key becomes the
        // text "null".
        HashMap<String, Object> hashMap = (HashMap<String, Object>) Handler_Json.jsonToMap(entity.getContent());
        // The product kind here comes from the response, not from the productType intent extra.
        String productType_s = "" + hashMap.get("productType");
        //发票
        supportsInvoice = (String) hashMap.get("isSupOpenInvoice");    //是否支持发票　１：支持　0：不支持
        // Any value other than "0" or "1" leaves the invoice row as it was.
        if ("0".equals(supportsInvoice)) {
            invoiceLayout.setVisibility(View.GONE);
        } else if ("1".equals(supportsInvoice)) {
            invoiceLayout.setVisibility(View.VISIBLE);
        }

        productGoodsId = "" + hashMap.get("productGoodsId");
        //餐饮API接口
        if ("1".equals(productType_s)) {
            ticketLayout.setVisibility(View.GONE);
            foodLayout.setVisibility(View.VISIBLE);
            dateLayout.setVisibility(View.GONE);
            sumLayout.setVisibility(View.VISIBLE);
            sumContentText.setVisibility(View.GONE);
            timeLayout.setVisibility(View.GONE);
            addressLayout.setVisibility(View.GONE);
            messageContentText.setText("联系人信息");
            sumMoneyText.setVisibility(View.VISIBLE);
            nameMoneyText.setText("合计：");
            submitText.setBackgroundColor(getResources().getColor(R.color.order_group_bg));
            dateSelected = true;

            productNameText.setText(hashMap.get("productName") + "");
            sumMoneyText.setText("¥" + hashMap.get("productMoney"));
            foodPriceText.setText("¥" + hashMap.get("productMoney"));

            //detailType为7时数量固定为1
            if (detailType.equalsIgnoreCase("7")) {
                amountView.setGoods_storage(1);
                amountView.setBtnEnabled(false);
            } else {
                amountView.setBtnEnabled(true);
            }

            // Sets the unit price for the amount listener's totals. parseDouble throws on
            // non-numeric text, including "null".
            if (isNotEmpty(hashMap.get("productMoney") + "")) {
                totalPrice = Double.parseDouble(hashMap.get("productMoney") + "");
            }
        } else if ("2".equals(productType_s)) {
            // Car product: a date row labelled as a usage date, a time row and a boarding-address
            // row are shown, and the total row is hidden.
            ticketLayout.setVisibility(View.VISIBLE);
            bookingInfoText.setVisibility(View.GONE);
            foodLayout.setVisibility(View.GONE);
            dateLayout.setVisibility(View.VISIBLE);
            playDateText.setText("用车日期");
            sumLayout.setVisibility(View.GONE);
            timeLayout.setVisibility(View.VISIBLE);
            addressLayout.setVisibility(View.VISIBLE);
            messageContentText.setText("联系人信息");
            nameText.setText(hashMap.get("productName") + "");
            seatNumText.setText(hashMap.get("seatNum") + "");
            carTypeText.setText(hashMap.get("carType") + "");

            String openTime = hashMap.get("openTime") + "";
            String closeTime = hashMap.get("closeTime") + "";

            // Service start time. For example, "08:30" sets startHour to 8 and startMinute to 30,
            // which bound the time picker.
            if (isNotEmpty(openTime) && openTime.indexOf(":") != -1) {
                String[] opTime = openTime.split("\\:");
                if (opTime.length > 1) {
                    String hour = opTime[0];
                    String minute = opTime[1];
                    if (isNotEmpty(hour)) {
                        startHour = Integer.parseInt(hour);
                    }
                    if (isNotEmpty(minute)) {
                        startMinute = Integer.parseInt(minute);
                    }
                }
            }

            // Service end time. For example, "20:15" sets endHour to 20 and endMinute to 15.
            // Values without a colon keep the defaults of 23 and 59.
            if (isNotEmpty(closeTime) && closeTime.indexOf(":") != -1) {
                String[] opTime = closeTime.split("\\:");
                if (opTime.length > 1) {
                    String hour = opTime[0];
                    String minute = opTime[1];
                    if (isNotEmpty(minute)) {
                        endMinute = Integer.parseInt(minute);
                    }
                    if (isNotEmpty(hour)) {
                        endHour = Integer.parseInt(hour);
                    }
                }
            }

            // Until a time is confirmed in the picker, the label shows the raw openTime text, and
            // submit sends that text.
            timeText.setText(openTime);

            //可选日期列表
            if (hashMap.get("dayList") != null && !"".equals(hashMap.get("dayList") + "") && !"true".equals(hashMap.get("dayList") + "")) {
                priceCalendarList = (List<HashMap<String, Object>>) hashMap.get("dayList");
            }

            // Fills as many quick-pick cells as there are days, up to three. Three or more days
            // fill every cell and later entries are reached only through the calendar screen. Two
            // days hide the third cell, and one day hides the second and third.
            if (priceCalendarList.size() > 2) {
                afterTomorrowLayout.setVisibility(View.VISIBLE);
                tomorrowLayout.setVisibility(View.VISIBLE);
                todayDateText.setText(priceCalendarList.get(0).get("day") + "");
                tomorrowDateText.setText(priceCalendarList.get(1).get("day") + "");
                afterTomorrowDateText.setText(priceCalendarList.get(2).get("day") + "");

                // A day with isCan "0" is greyed out and made non-focusable; onClick ignores taps
                // on it.
                String day0_isCan = priceCalendarList.get(0).get("isCan") + "";
                String day1_isCan = priceCalendarList.get(1).get("isCan") + "";
                String day2_isCan = priceCalendarList.get(2).get("isCan") + "";
                //是否可预定(0 - 不可预定 1 - 可预定)
                if ("0".equals(day0_isCan)) {
                    todayLayout.setFocusable(false);
                    todayPriceText.setText("不可订");
                    todayPriceText.setTextColor(getResources().getColor(R.color.rzr_line));
                    todayDateText.setTextColor(getResources().getColor(R.color.rzr_line));
                } else {
                    // Bookable days show the malMobilePrice value. onClick reads that same key
                    // when the day is chosen.
                    todayPriceText.setText("¥" + priceCalendarList.get(0).get("malMobilePrice"));
                    todayPriceText.setTextColor(getResources().getColor(R.color.order_group_bg));
                    todayDateText.setTextColor(getResources().getColor(R.color.white));
                    todayLayout.setFocusable(true);
                }

                if ("0".equals(day1_isCan)) {
                    tomorrowLayout.setFocusable(false);
                    tomorrowPriceText.setText("不可订");
                    tomorrowPriceText.setTextColor(getResources().getColor(R.color.rzr_line));
                    tomorrowDateText.setTextColor(getResources().getColor(R.color.rzr_line));
                } else {
                    tomorrowPriceText.setText("¥" + priceCalendarList.get(1).get("malMobilePrice"));
                    tomorrowLayout.setFocusable(true);
                    tomorrowPriceText.setTextColor(getResources().getColor(R.color.order_group_bg));
                    tomorrowDateText.setTextColor(getResources().getColor(R.color.white));
                }

                if ("0".equals(day2_isCan)) {
                    afterTomorrowLayout.setFocusable(false);
                    afterTomorrowPriceText.setText("不可订");
                    afterTomorrowPriceText.setTextColor(getResources().getColor(R.color.rzr_line));
                    afterTomorrowDateText.setTextColor(getResources().getColor(R.color.rzr_line));
                } else {
                    afterTomorrowPriceText.setText("¥" + priceCalendarList.get(2).get("malMobilePrice"));
                    afterTomorrowLayout.setFocusable(true);
                    afterTomorrowPriceText.setTextColor(getResources().getColor(R.color.order_group_bg));
                    afterTomorrowDateText.setTextColor(getResources().getColor(R.color.white));
                }
            } else if (priceCalendarList.size() == 2) {
                afterTomorrowLayout.setVisibility(View.INVISIBLE);
                todayDateText.setText(priceCalendarList.get(0).get("day") + "");
                tomorrowDateText.setText(priceCalendarList.get(1).get("day") + "");
                String day0_isCan = priceCalendarList.get(0).get("isCan") + "";
                String day1_isCan = priceCalendarList.get(1).get("isCan") + "";

                //是否可预定(0 - 不可预定 1 - 可预定)
                if ("0".equals(day0_isCan)) {
                    todayLayout.setFocusable(false);
                    todayPriceText.setText("不可订");
                    todayPriceText.setTextColor(getResources().getColor(R.color.rzr_line));
                    todayDateText.setTextColor(getResources().getColor(R.color.rzr_line));
                } else {
                    todayPriceText.setText("¥" + priceCalendarList.get(0).get("malMobilePrice"));
                    todayPriceText.setTextColor(getResources().getColor(R.color.order_group_bg));
                    todayDateText.setTextColor(getResources().getColor(R.color.white));
                    todayLayout.setFocusable(true);
                }

                if ("0".equals(day1_isCan)) {
                    tomorrowLayout.setFocusable(false);
                    tomorrowPriceText.setText("不可订");
                    tomorrowPriceText.setTextColor(getResources().getColor(R.color.rzr_line));
                    tomorrowDateText.setTextColor(getResources().getColor(R.color.rzr_line));
                } else {
                    tomorrowPriceText.setText("¥" + priceCalendarList.get(1).get("malMobilePrice"));
                    tomorrowLayout.setFocusable(true);
                    tomorrowPriceText.setTextColor(getResources().getColor(R.color.order_group_bg));
                    tomorrowDateText.setTextColor(getResources().getColor(R.color.white));
                }
            } else if (priceCalendarList.size() == 1) {
                afterTomorrowLayout.setVisibility(View.INVISIBLE);
                tomorrowLayout.setVisibility(View.INVISIBLE);
                todayDateText.setText(priceCalendarList.get(0).get("day") + "");
                String day0_isCan = priceCalendarList.get(0).get("isCan") + "";

                //是否可预定(0 - 不可预定 1 - 可预定)
                if ("0".equals(day0_isCan)) {
                    todayLayout.setFocusable(false);
                    todayPriceText.setText("不可订");
                    todayPriceText.setTextColor(getResources().getColor(R.color.rzr_line));
                    todayDateText.setTextColor(getResources().getColor(R.color.rzr_line));
                } else {
                    todayPriceText.setText("¥" + priceCalendarList.get(0).get("malMobilePrice"));
                    todayPriceText.setTextColor(getResources().getColor(R.color.order_group_bg));
                    todayDateText.setTextColor(getResources().getColor(R.color.white));
                    todayLayout.setFocusable(true);
                }
            }
        }
    }

    //预定型门票
    @InHttp({1045, 1065})
    public void getOrderBookResult(ResponseEntity entity) {
        // Handles booking data for ticket products. Failure is handled as in
        // getOrderConfirmResult. On success it sets up the ticket layout, booking limits, ticket
        // label, price days and identity rows.
        Log.d("post", "网络请求的数据：" + entity.getContent());
        dismissProDialog();
        if (entity.getStatus() == 1 || TextUtils.isEmpty(entity.getContent())) {
            Toast.makeText(this, entity.getText(), Toast.LENGTH_SHORT).show();
            return;
        }

        HashMap<String, Object> hashMap = (HashMap<String, Object>) Handler_Json.jsonToMap(entity.getContent());
        // Ticket layout: a date row labelled as a visit date, the booking limits and the total are
        // shown, and the car-type, time and address rows are hidden.
        ticketLayout.setVisibility(View.VISIBLE);
        carTypeText.setVisibility(View.GONE);
        bookingInfoText.setVisibility(View.VISIBLE);
        foodLayout.setVisibility(View.GONE);
        dateLayout.setVisibility(View.VISIBLE);
        playDateText.setText("游玩日期");
        sumLayout.setVisibility(View.VISIBLE);
        sumContentText.setVisibility(View.VISIBLE);
        timeLayout.setVisibility(View.GONE);
        messageContentText.setText("联系人信息");
        addressLayout.setVisibility(View.GONE);
        nameText.setText(hashMap.get("name") + "");

        // Minimum and maximum tickets per order. Missing keys become the text "null".
        String ticket_max = hashMap.get("etMaxBookNumber") + "";
        String ticket_min = hashMap.get("etMinBookNumber") + "";

        sumContentText.setText("每单最少预订" + hashMap.get("etMinBookNumber") + "张，最多预订" + hashMap.get("etMaxBookNumber") + "张");

        //发票
        supportsInvoice = (String) hashMap.get("isSupOpenInvoice");    //是否支持发票　１：支持　0：不支持
        if ("0".equals(supportsInvoice)) {
            invoiceLayout.setVisibility(View.GONE);
            invoiceTitleText.setText("不开具发票");
        } else if ("1".equals(supportsInvoice)) {
            invoiceLayout.setVisibility(View.VISIBLE);
        }

        //设置最大是否能改变
        if (isNotEmpty(ticket_max) && isNotEmpty(ticket_min + "")) {
            amountView.setGoods_storage(detailType.equalsIgnoreCase("7") ? 1 : Integer.parseInt(ticket_max)); //最大
            if (detailType.equalsIgnoreCase("7")) {
                amountView.setBtnEnabled(false);
            } else {
                amountView.setBtnEnabled(true);
            }
            amountView.setText(hashMap.get("etMinBookNumber") + "");        //最小
            // parseInt throws if the minimum is not an integer.
            amountView.setMinNumber(Integer.parseInt(hashMap.get("etMinBookNumber") + ""));
        }

        //ticketType 1:学生票 2：成人票 3：儿童票 4：亲子票 5：通用票
        if (isNotEmpty(ticketType)) {
            // Codes outside 1 to 5 leave the label unchanged. parseInt throws on non-numeric text.
            switch (Integer.parseInt(ticketType)) {
                case 1:
                    seatNumText.setText("学生票");
                    break;
                case 2:
                    seatNumText.setText("成人票");
                    break;
                case 3:
                    seatNumText.setText("儿童票");
                    break;
                case 4:
                    seatNumText.setText("亲子票");
                    break;
                case 5:
                    seatNumText.setText("通用票");
                    break;
            }
        }

        // Same acceptance rule as dayList, but under this response's own key.
        if (hashMap.get("priceCalendarList") != null && !"".equals(hashMap.get("priceCalendarList") + "") && !"true".equals(hashMap.get("priceCalendarList") + "")) {
            priceCalendarList = (List<HashMap<String, Object>>) hashMap.get("priceCalendarList");
        }

        // Unlike the confirmation response, every day here is made bookable with no isCan check.
        // The labels read the "date" and "price" keys.
        if (priceCalendarList.size() > 2) {
            afterTomorrowLayout.setVisibility(View.VISIBLE);
            tomorrowLayout.setVisibility(View.VISIBLE);
            todayDateText.setText(priceCalendarList.get(0).get("date") + "");
            tomorrowDateText.setText(priceCalendarList.get(1).get("date") + "");
            afterTomorrowDateText.setText(priceCalendarList.get(2).get("date") + "");

            todayPriceText.setText("¥" + priceCalendarList.get(0).get("price"));
            todayPriceText.setTextColor(getResources().getColor(R.color.order_group_bg));
            todayDateText.setTextColor(getResources().getColor(R.color.white));
            todayLayout.setFocusable(true);

            tomorrowPriceText.setText("¥" + priceCalendarList.get(1).get("price"));
            tomorrowLayout.setFocusable(true);
            tomorrowPriceText.setTextColor(getResources().getColor(R.color.order_group_bg));
            tomorrowDateText.setTextColor(getResources().getColor(R.color.white));

            afterTomorrowPriceText.setText("¥" + priceCalendarList.get(2).get("price"));
            afterTomorrowLayout.setFocusable(true);
            afterTomorrowPriceText.setTextColor(getResources().getColor(R.color.order_group_bg));
            afterTomorrowDateText.setTextColor(getResources().getColor(R.color.white));
        } else if (priceCalendarList.size() == 2) {
            afterTomorrowLayout.setVisibility(View.INVISIBLE);
            todayDateText.setText(priceCalendarList.get(0).get("date") + "");
            tomorrowDateText.setText(priceCalendarList.get(1).get("date") + "");

            todayPriceText.setText("¥" + priceCalendarList.get(0).get("price"));
            todayPriceText.setTextColor(getResources().getColor(R.color.order_group_bg));
            todayDateText.setTextColor(getResources().getColor(R.color.white));
            todayLayout.setFocusable(true);

            tomorrowPriceText.setText("¥" + priceCalendarList.get(1).get("price"));
            tomorrowLayout.setFocusable(true);
            tomorrowPriceText.setTextColor(getResources().getColor(R.color.order_group_bg));
            tomorrowDateText.setTextColor(getResources().getColor(R.color.white));
        } else if (priceCalendarList.size() == 1) {
            afterTomorrowLayout.setVisibility(View.INVISIBLE);
            tomorrowLayout.setVisibility(View.INVISIBLE);
            afterTomorrowLayout.setVisibility(View.INVISIBLE);
            todayDateText.setText(priceCalendarList.get(0).get("date") + "");

            todayPriceText.setText("¥" + priceCalendarList.get(0).get("price"));
            todayPriceText.setTextColor(getResources().getColor(R.color.order_group_bg));
            todayDateText.setTextColor(getResources().getColor(R.color.white));
            todayLayout.setFocusable(true);
        }

        //是否需要证件
        needIdentity = RxDataTool.stringToInt((String) hashMap.get("isNeedIdentity"));
        idCardType = RxDataTool.stringToInt((String) hashMap.get("idCardType"));
        if (needIdentity == 1) {
            identityLayout.setVisibility(View.VISIBLE);
            // idCardType 0 builds one identity row per ticket from the current ticketCount. 1
            // builds a single row. Any other value builds none, so identityCards stays null and
            // checkIdentityCards fails.
            if (idCardType == 0) {
                updateIdentityCards(ticketCount);
            } else if (idCardType == 1) {
                updateIdentityCards(1);
            }
        }
    }


    //提交订单结果
    @InHttp({1041, 1067})
    public void getCommitOrderResult(ResponseEntity entity) {
        // On success the returned paySn value is sent to PaymentActivity as "ordersSn" with
        // goodstype "1". This screen is not finished, so back navigation returns to it.
        Log.d("post", "网络请求的数据：" + entity.getContent());
        dismissProDialog();
        if (entity.getStatus() == 1 || TextUtils.isEmpty(entity.getContent())) {
            Toast.makeText(this, entity.getText(), Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, Object> hashMap = (HashMap<String, Object>) Handler_Json.jsonToMap(entity.getContent());
        String orderSn = hashMap.get("paySn") + "";

        Intent intent = new Intent(context, PaymentActivity.class);
        intent.putExtra("goodstype", "1");
        intent.putExtra("ordersSn", orderSn);
        startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ticket_order_confirmation;
    }

    @Override
    public void initViewHandle() {
        initView();
    }

    public void initView() {
        // Binds every view first, then the shared lists and intent extras, and only then sends a
        // load request, because the response handlers and request builders read all of them.
        amountView = (AmountView) findViewById(R.id.amount_view);
        tv_more_day = (TextView) findViewById(R.id.tv_moredate);
        phoneInput = (EditText) findViewById(R.id.et_phone);
        // Prefills the contact phone from the "User" preferences store.
        String callPhone = (String) ComSharedPreferences.getPreference("User", "callPhone", ComSharedPreferences.STRING);
        phoneInput.setText(callPhone);
        todayLayout = (LinearLayout) findViewById(R.id.ll_today);
        tomorrowLayout = (LinearLayout) findViewById(R.id.ll_tomorrow);
        afterTomorrowLayout = (LinearLayout) findViewById(R.id.ll_after_tomorrow);
        moreDayLayout = (LinearLayout) findViewById(R.id.ll_more_day);
        fourMoneyText = (TextView) findViewById(R.id.tv_four_money);
        sumMoneyText = (TextView) findViewById(R.id.tv_sum_money);
        nameMoneyText = (TextView) findViewById(R.id.tv_name_money);
        submitText = (TextView) findViewById(R.id.tv_submit);
        timeText = (TextView) findViewById(R.id.tv_time);
        ticketLayout = (LinearLayout) findViewById(R.id.ll_ticket);
        foodLayout = (LinearLayout) findViewById(R.id.rl_food);
        dateLayout = (LinearLayout) findViewById(R.id.ll_date);
        sumLayout = (RelativeLayout) findViewById(R.id.rl_sum);
        sumContentText = (TextView) findViewById(R.id.tv_sum_content);
        timeLayout = (LinearLayout) findViewById(R.id.ll_time);
        addressLayout = (LinearLayout) findViewById(R.id.ll_address);
        messageContentText = (TextView) findViewById(R.id.tv_message_content);
        bookingInfoText = (TextView) findViewById(R.id.tv_Booking_information);
        playDateText = (TextView) findViewById(R.id.tv_play_date);
        productNameText = (TextView) findViewById(R.id.tv_productName);
        foodPriceText = (TextView) findViewById(R.id.tv_food_price);
        nameText = (TextView) findViewById(R.id.tv_name);
        seatNumText = (TextView) findViewById(R.id.tv_seatnum);
        carTypeText = (TextView) findViewById(R.id.tv_cartype);
        todayDateText = (TextView) findViewById(R.id.tv_today);
        todayPriceText = (TextView) findViewById(R.id.tv_today_iscan);
        tomorrowDateText = (TextView) findViewById(R.id.tv_tomorrow);
        tomorrowPriceText = (TextView) findViewById(R.id.tv_tomorrow_iscan);
        afterTomorrowDateText = (TextView) findViewById(R.id.tv_after_tomorrow);
        afterTomorrowPriceText = (TextView) findViewById(R.id.tv_after_tomorrow_iscan);
        carNumberInput = (EditText) findViewById(R.id.et_car);
        receiverNameInput = (EditText) findViewById(R.id.et_receivername);
        invoiceLayout = (RelativeLayout) findViewById(R.id.ll_invoice);
        invoiceTitleText = (TextView) findViewById(R.id.tv_ticket_invoice);
        identityLayout = (RelativeLayout) findViewById(R.id.rl_identity_recycler);
        ticketRecycler = (RecyclerView) findViewById(R.id.recycler_ticket);
        context = this;
        setActionBarTitle("订单确认");
        todayLayout.setOnClickListener(this);
        tomorrowLayout.setOnClickListener(this);
        afterTomorrowLayout.setOnClickListener(this);
        moreDayLayout.setOnClickListener(this);
        submitText.setOnClickListener(this);
        timeText.setOnClickListener(this);
        invoiceLayout.setOnClickListener(this);
        // receiptList must exist before initDefaultReceipt adds the default entry to it.
        priceCalendarList = new ArrayList<>();
        receiverInfoList = new ArrayList<>();
        receiptList = new ArrayList<>();
        initDefaultReceipt();
        commitOrderEntity = new CommitOrderEntity();

        if (this.getIntent() != null) {
            productId = this.getIntent().getStringExtra("productId");
            sellerId = this.getIntent().getStringExtra("sellerId");
            productType = this.getIntent().getStringExtra("productType");
            // detailType must be present in the intent, because equalsIgnoreCase is called on it
            // below.
            detailType = this.getIntent().getStringExtra("detailType");
            ticketType = this.getIntent().getStringExtra("type");
            flashSale = this.getIntent().getStringExtra("flash");
            saleInfo = this.getIntent().getStringExtra("saleInfo");
        }

        // Every quantity change recomputes the total. For example, a unit price of 12.5 with
        // amount 3 shows ¥37.5. Identity rows are resized only in per-ticket mode, where
        // needIdentity is 1 and idCardType is 0.
        amountView.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
            @Override
            public void onAmountChange(View view, int amount) {
                ticketCount = amount;
                sumMoneyText.setText("¥" + multiplyPrice(totalPrice, amount));
                if (needIdentity == 1 && idCardType == 0) {
                    updateIdentityCards(ticketCount);
                }
            }
        });

        // productType "3" requests booking data and any other value requests confirmation data.
        // detailType "7" switches either request to its promotional variant, which also sends
        // saleInfo.
        if ("3".equals(productType)) {
            if (!detailType.equalsIgnoreCase("7")) {
                loadOrderBook();
            } else {
                loadOrderBookPromotion();
            }
        } else {
            if (!detailType.equalsIgnoreCase("7")) {
                loadOrderConfirm();
            } else {
                loadOrderConfirmPromotion();
            }
        }

        // Food products mark the name as optional, which matches checkNameValid accepting any name
        // for productType "1".
        if ("1".equals(productType)) {
            receiverNameInput.setHint("选填");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results change nothing.
        if (resultCode == RESULT_OK) {
            // Result from the more-dates calendar screen. Without data the result is ignored.
            if (requestCode == ACTIVITYFORRESULT) {
                //查看更多日期后
                if (data != null) {
                    selectedDate2 = data.getStringExtra("date");
                    // When the returned date equals a quick-pick label, clicking that cell reuses
                    // onClick, which takes the price and goods id from priceCalendarList. If the
                    // cell is unbookable, that click does nothing.
                    if (selectedDate2.equals(todayDateText.getText())) {
                        todayLayout.performClick();
                        return;
                    }

                    if (selectedDate2.equals(tomorrowDateText.getText())) {
                        tomorrowLayout.performClick();
                        return;
                    }

                    if (selectedDate2.equals(afterTomorrowDateText.getText())) {
                        afterTomorrowLayout.performClick();
                        return;
                    }

                    // For any other date, the price comes from the "money" extra. Ticket products
                    // also take the goods id from the result.
                    String priceSl = data.getStringExtra("money");
                    if ("3".equals(productType)) {
                        productGoodsId = data.getStringExtra("productGoodsId");
                    }

                    // Highlights the more-dates cell, clears the other three, shows the total and
                    // enables the submit button's colour.
                    fourMoneyText.setVisibility(View.VISIBLE);
                    fourMoneyText.setText("¥" + priceSl);
                    tv_more_day.setText(selectedDate2);
                    moreDayLayout.setBackground(getResources().getDrawable(R.drawable.order_date_true));
                    sumMoneyText.setVisibility(View.VISIBLE);
                    nameMoneyText.setText("合计：");
                    moreDayLayout.setBackground(getResources().getDrawable(R.drawable.order_date_true));
                    tomorrowLayout.setBackground(getResources().getDrawable(R.drawable.order_date));
                    afterTomorrowLayout.setBackground(getResources().getDrawable(R.drawable.order_date));
                    todayLayout.setBackground(getResources().getDrawable(R.drawable.order_date));
                    submitText.setBackgroundColor(getResources().getColor(R.color.order_group_bg));
                    dateSelected = true;

                    // dateIndex 4 makes submit read the date from the more-dates label.
                    dateIndex = 4;
                    tv_more_day.setText(selectedDate2);
                    // If no price came back, the previous unit price is kept.
                    if (!"".equals(priceSl) && priceSl != null) {
                        totalPrice = Double.parseDouble(priceSl);
                    }
                    sumMoneyText.setText("¥" + multiplyPrice(totalPrice, ticketCount));
                }
            } else if (requestCode == 111) {
                //发票

                ReceiptBean receipt = (ReceiptBean) data.getSerializableExtra("receipt");
                // The invoice screen's result replaces the single receipt, so submit always reads
                // the latest one.
                if (receipt != null) {
                    receiptList.clear();
                }
                // Selected type "0" means no invoice, so the fixed no-invoice text is shown
                // instead of a title.
                invoiceTitleText.setText("0".equals(receipt.getSelectedInvoiceType()) ? noInvoiceText : receipt.getInvoiceTitle());
                receiptList.add(receipt);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_today:
                // An unfocusable cell is an unbookable day, so the tap changes nothing.
                if (!todayLayout.isFocusable()) {
                    break;
                }
                // Highlights only the chosen cell and marks a date as selected, which lets submit
                // proceed.
                todayLayout.setBackground(getResources().getDrawable(R.drawable.order_date_true));
                tomorrowLayout.setBackground(getResources().getDrawable(R.drawable.order_date));
                afterTomorrowLayout.setBackground(getResources().getDrawable(R.drawable.order_date));
                moreDayLayout.setBackground(getResources().getDrawable(R.drawable.order_date));
                sumMoneyText.setVisibility(View.VISIBLE);
                nameMoneyText.setText("合计：");
                submitText.setBackgroundColor(getResources().getColor(R.color.order_group_bg));
                dateSelected = true;
                dateIndex = 1;
                // The size guard avoids reading a day that the list does not hold. Ticket products
                // take "price" and the per-day goods id, and other products take "malMobilePrice".
                // The total is then recomputed for the current ticket count.
                if (priceCalendarList.size() > 0) {
                    if ("3".equals(productType)) {
                        totalPrice = Double.parseDouble("" + priceCalendarList.get(0).get("price"));
                        productGoodsId = "" + priceCalendarList.get(0).get("productGoodsId");
                    } else {
                        totalPrice = Double.parseDouble("" + priceCalendarList.get(0).get("malMobilePrice"));
                    }
                    sumMoneyText.setText("¥" + multiplyPrice(totalPrice, ticketCount));
                }
                break;
            // Same steps as today, for the second calendar entry, with dateIndex 2.
            case R.id.ll_tomorrow:
                if (!tomorrowLayout.isFocusable()) {
                    break;
                }
                tomorrowLayout.setBackground(getResources().getDrawable(R.drawable.order_date_true));
                todayLayout.setBackground(getResources().getDrawable(R.drawable.order_date));
                afterTomorrowLayout.setBackground(getResources().getDrawable(R.drawable.order_date));
                moreDayLayout.setBackground(getResources().getDrawable(R.drawable.order_date));
                sumMoneyText.setVisibility(View.VISIBLE);
                nameMoneyText.setText("合计：");
                submitText.setBackgroundColor(getResources().getColor(R.color.order_group_bg));
                dateSelected = true;
                dateIndex = 2;
                if (priceCalendarList.size() > 1) {
                    if ("3".equals(productType)) {
                        totalPrice = Double.parseDouble("" + priceCalendarList.get(1).get("price"));
                        productGoodsId = "" + priceCalendarList.get(1).get("productGoodsId");
                    } else {
                        totalPrice = Double.parseDouble("" + priceCalendarList.get(1).get("malMobilePrice"));
                    }
                    sumMoneyText.setText("¥" + multiplyPrice(totalPrice, ticketCount));
                }
                break;
            // Same steps as today, for the third calendar entry, with dateIndex 3.
            case R.id.ll_after_tomorrow:
                if (!afterTomorrowLayout.isFocusable()) {
                    break;
                }
                afterTomorrowLayout.setBackground(getResources().getDrawable(R.drawable.order_date_true));
                tomorrowLayout.setBackground(getResources().getDrawable(R.drawable.order_date));
                todayLayout.setBackground(getResources().getDrawable(R.drawable.order_date));
                moreDayLayout.setBackground(getResources().getDrawable(R.drawable.order_date));
                sumMoneyText.setVisibility(View.VISIBLE);
                nameMoneyText.setText("合计：");
                submitText.setBackgroundColor(getResources().getColor(R.color.order_group_bg));
                dateSelected = true;
                dateIndex = 3;
                if (priceCalendarList.size() > 2) {
                    if ("3".equals(productType)) {
                        totalPrice = Double.parseDouble("" + priceCalendarList.get(2).get("price"));
                        productGoodsId = "" + priceCalendarList.get(2).get("productGoodsId");
                    } else {
                        totalPrice = Double.parseDouble("" + priceCalendarList.get(2).get("malMobilePrice"));
                    }
                    sumMoneyText.setText("¥" + multiplyPrice(totalPrice, ticketCount));
                }
                break;
            case R.id.ll_more_day:
                //更多日期
                Intent intent = new Intent(context, OrderCalendarActivity.class);
                // Opens the calendar screen with the product and sale details. The result comes
                // back through onActivityResult with ACTIVITYFORRESULT.
                intent.putExtra("productId", productId);
                intent.putExtra("detailType", detailType);
                intent.putExtra("saleInfo", saleInfo);
                // The last date chosen there is passed back so the calendar can show it again.
                if (selectedDate2 != null && !"".equals(selectedDate2)) {
                    intent.putExtra("date", selectedDate2);
                }
                // Ticket products send source "2" with their ticket type, and other products send
                // source "3" with type "0".
                if ("3".equals(productType)) {
                    intent.putExtra("source", "2");
                    intent.putExtra("type", ticketType);
                } else {
                    intent.putExtra("source", "3");
                    intent.putExtra("type", "0");
                }
                startActivityForResult(intent, ACTIVITYFORRESULT);
                break;
            // Submit does nothing until a date is selected. Checks run in order: contact name,
            // phone, identity numbers, then the boarding address for car products. The first
            // failure shows a toast and stops.
            case R.id.tv_submit:
                //提交
                if (dateSelected) {
                    //上车地点
                    boardingAddress = carNumberInput.getText() + "";

                    //根据选中的日期位置取日期
                    switch (dateIndex) {
                        // For food products dateSelected is true while dateIndex stays 0, so no
                        // case matches and selectedDate keeps its previous value.
                        case 1:
                            selectedDate = todayDateText.getText() + "";
                            break;
                        case 2:
                            selectedDate = tomorrowDateText.getText() + "";
                            break;
                        case 3:
                            selectedDate = afterTomorrowDateText.getText() + "";
                            break;
                        case 4:
                            selectedDate = tv_more_day.getText() + "";
                            break;
                    }
                    //联系人信息
                    String name = receiverNameInput.getText() + "";
                    String phone = phoneInput.getText() + "";

                    // The name is checked first, then the phone, so only one message is shown per
                    // tap.
                    if (checkNameValid(name)) {
                        if (isNotEmpty(phone)) {
                            // Accepts exactly 11 digits beginning with 13, 14, 15, 17 or 18. For
                            // example, 13812345678 passes and 16812345678 fails.
                            if ((!phone.matches("^((17[0-9])|(13[0-9])|(14[0-9])|(15([0-9]))|(18[0-9]))\\d{8}$"))) {
                                Toast.makeText(context, "手机号不正确!", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } else {
                            Toast.makeText(context, "请填写联系人手机号!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else {
                        Toast.makeText(context, "请填写联系人姓名!", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Only after the identity entries pass is a single receiver built with the
                    // seller id, name and phone.
                    if (checkIdentityCards()) {
                        CommitOrderEntity.ReceverInfoListBean data = new CommitOrderEntity.ReceverInfoListBean();
                        data.setSellerId(sellerId);
                        data.setReceiverName(name);
                        data.setReceiverPhone(phone);

                        //发票
                        if ("1".equals(supportsInvoice)) {
                            // When invoices are supported, every field of the current receipt is
                            // copied into the receiver's invoice block. This is either the default
                            // no-invoice receipt or the one returned by the invoice screen.
                            CommitOrderEntity.ReceverInfoListBean.OrdersInvoicesInfoBean ordersInvoicesInfoBean = new CommitOrderEntity.ReceverInfoListBean.OrdersInvoicesInfoBean();
                            ordersInvoicesInfoBean.setAddress(receiptList.get(0).getAddress());
                            ordersInvoicesInfoBean.setInvoiceTitle(receiptList.get(0).getInvoiceTitle());
                            ordersInvoicesInfoBean.setAddressID(receiptList.get(0).getAddressId());
                            ordersInvoicesInfoBean.setBankAccount(receiptList.get(0).getBankAccount());
                            ordersInvoicesInfoBean.setBankName(receiptList.get(0).getBankName());
                            ordersInvoicesInfoBean.setInvoiceDetail(receiptList.get(0).getInvoiceDetail());
                            ordersInvoicesInfoBean.setInvoiceId(receiptList.get(0).getInvoiceId());
                            ordersInvoicesInfoBean.setInvoiceNumber(receiptList.get(0).getInvoiceNumber());
                            ordersInvoicesInfoBean.setInvoiceTitleType(receiptList.get(0).getInvoiceTitleType());
                            ordersInvoicesInfoBean.setInvoiceType(receiptList.get(0).getInvoiceType());
                            ordersInvoicesInfoBean.setLabel_flag(receiptList.get(0).getLabel_flag());
                            ordersInvoicesInfoBean.setPhone(receiptList.get(0).getPhone());
                            ordersInvoicesInfoBean.setSelectedInvoiceType(receiptList.get(0).getSelectedInvoiceType());
                            ordersInvoicesInfoBean.setSendAddress(receiptList.get(0).getSendAddress());
                            ordersInvoicesInfoBean.setSendPhone(receiptList.get(0).getSendPhone());
                            ordersInvoicesInfoBean.setSendName(receiptList.get(0).getSendName());
                            ordersInvoicesInfoBean.setEmailText(receiptList.get(0).getEmailText());
                            ordersInvoicesInfoBean.setInvoiceFrom(receiptList.get(0).getInvoiceFrom());
                            ordersInvoicesInfoBean.setInvoiceTitle(receiptList.get(0).getInvoiceTitle());
                            data.setOrdersInvoicesInfo(ordersInvoicesInfoBean);
                        }

                        // Clearing before adding means repeated submits always send exactly one
                        // receiver.
                        receiverInfoList.clear();
                        receiverInfoList.add(data);
                    } else {
                        ToastUtil.showToast(context, "请正确填写所有身份证信息");
                        return;
                    }

                    // Car products must have a boarding address. An empty one shows a toast, and
                    // nothing is sent.
                    if ("2".equals(productType)) {
                        if (isNotEmpty(boardingAddress)) {
                            submitOrder();
                        } else {
                            Toast.makeText(context, "请填写上车地点!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        submitOrder();
                    }
                }
                break;
            // Opens the time picker, which writes the chosen time into the time label that submit
            // sends for car products.
            case R.id.tv_time:
                //时间选择
                showTimePickerDialog();
                break;
            case R.id.ll_invoice:
                // Opens the invoice screen with the seller id as "hotelId". Its result arrives in
                // onActivityResult under request code 111.
                Intent intent1 = new Intent();
                intent1.setClass(this, ReceiptDetailsActivity.class);
                intent1.putExtra("entranceType", "4");
                intent1.putExtra("hotelId", sellerId);
                intent1.putExtra("invoiceFrom", "3");
                startActivityForResult(intent1, 111);
                break;
            default:
                break;
        }
    }

    /**
     * Passes at once when no identity is needed. Otherwise each row must hold a non-empty number
     * of at most 18 characters. For example, an 18-character entry passes, a 19-character entry
     * fails, and an untouched row, whose value is still null, fails.
     */
    private boolean checkIdentityCards() {
        if (needIdentity == 0) {
            return true;
        }
        // Identity is required but no rows were built.
        if (identityCards == null) {
            return false;
        }

        for(IdentityCard identityCard : identityCards) {
            String idCard = identityCard.getIdCard();
            if (TextUtils.isEmpty(idCard) || idCard.length() > 18) {
                return false;
            }
        }

        return true;
    }

    /**
     * Builds the receipt used when the user never opens the invoice screen. Its titles carry the
     * no-invoice text, and its selected type "0" is the same marker that onActivityResult checks.
     */
    private void initDefaultReceipt() {
        defaultReceipt = new ReceiptBean();

        defaultReceipt.setAddress("");
        defaultReceipt.setBankAccount("");
        defaultReceipt.setBankName("");
        defaultReceipt.setEmail("");
        defaultReceipt.setEmailText("");
        defaultReceipt.setInvoiceDetail("商品明细");
        defaultReceipt.setInvoiceNumber("");
        defaultReceipt.setInvoiceTitle(noInvoiceText);
        defaultReceipt.setInvoiceTitleType("0");
        defaultReceipt.setSelectedInvoiceType("0");
        defaultReceipt.setInvoiceType("0");
        defaultReceipt.setSendAddress("");
        defaultReceipt.setPhone("");
        defaultReceipt.setSendPhone("");
        defaultReceipt.setSendPhone("");
        defaultReceipt.setSendName("");
        defaultReceipt.setAddressId("");
        defaultReceipt.setLabel_flag("0");
        defaultReceipt.setHotelId("");
        defaultReceipt.setPos(0);

        receiptList.add(defaultReceipt);
    }

    //提交订单
    public void submitOrder() {
        // Fills the shared CommitOrderEntity from the screen state and sends it. The progress
        // dialog is closed in getCommitOrderResult.
        showProDialo("正在提交数据...");
        commitOrderEntity.setSource("3");
        commitOrderEntity.setMemberId(memberId);
        // flashSale "0" sends order type "0". Any other value, including a missing extra, sends
        // "2".
        if ("0".equals(flashSale)) {
            commitOrderEntity.setOrderType("0");
        } else {
            commitOrderEntity.setOrderType("2");
        }

        commitOrderEntity.setProductId(productId);
        commitOrderEntity.setSellerId(sellerId);
        commitOrderEntity.setNumber("" + ticketCount);
        commitOrderEntity.setBoardingAddress(boardingAddress);

        // Car products send the date and the time label joined by a space. Other products send the
        // date alone.
        if ("2".equals(productType)) {
            commitOrderEntity.setEtUserTime(selectedDate + " " + timeText.getText());
        } else {
            commitOrderEntity.setEtUserTime(selectedDate);
        }
        commitOrderEntity.setProductGoodsId(productGoodsId);
        // The invoice status and distribution type are always sent with these fixed values.
        commitOrderEntity.setInvoiceStatus("0");
        commitOrderEntity.setDistributionType("2");
        commitOrderEntity.setReceverInfoList(receiverInfoList);

        // Joins the identity numbers with commas in row order. For example, rows a, b and c give
        // "a,b,c". Each step rebuilds the text from the previous result.
        if (needIdentity == 1 && identityCards != null) {
            String ids = "";
            for (int i = 0; i < identityCards.size(); i++) {

                String id = identityCards.get(i).getIdCard();
                if (i != 0) {
                    id = ids + "," + id;
                }
                ids = id;
            }
            commitOrderEntity.setIdCards(ids);
        }

        // The promotional variant also carries saleInfo, which must be set on the entity before
        // Gson serializes it.
        if (!detailType.equalsIgnoreCase("7")) {
            String param = new Gson().toJson(commitOrderEntity);                 //普通请求
            MyApplication.instance.http.bind(this).getCommitOrder(param);
        } else {
            commitOrderEntity.setSaleInfo(saleInfo);                      //促销请求
            String param = new Gson().toJson(commitOrderEntity);
            MyApplication.instance.http.bind(this).getCommitOrderPromotion(param);
        }

    }

    //获取产品数据
    public void loadOrderBook() {
        // Requests booking data for a ticket product by product id and ticket type. The response
        // is handled by getOrderBookResult.
        showProDialo("正在获取数据...");
        JsonObject param = new JsonObject();
        param.addProperty("productId", productId);
        param.addProperty("type", ticketType);
        MyApplication.instance.http.bind(this).getOrderBook(param.toString());
    }

    //获取产品数据
    public void loadOrderBookPromotion() {
        // Same as loadOrderBook, with saleInfo added for promotional products.
        showProDialo("正在获取数据...");
        JsonObject param = new JsonObject();
        param.addProperty("productId", productId);
        param.addProperty("type", ticketType);
        param.addProperty("saleInfo", saleInfo);
        MyApplication.instance.http.bind(this).getOrderBookProm(param.toString());
    }

    //获取日历数据
    public void loadOrderConfirm() {
        // Requests confirmation data for food and car products, with a fixed source of "3" and
        // order type "0". The response is handled by getOrderConfirmResult.
        showProDialo("正在获取数据...");
        JsonObject param = new JsonObject();
        param.addProperty("memberId", memberId);       //用户ID
        param.addProperty("source", "3");
        param.addProperty("orderType", "0");
        param.addProperty("productId", productId);
        param.addProperty("sellerId", sellerId);
        MyApplication.instance.http.bind(this).getOrderConfirm(param.toString());
    }

    //促销
    public void loadOrderConfirmPromotion() {
        // Same as loadOrderConfirm, with saleInfo added for promotional products.
        showProDialo("正在获取数据...");
        JsonObject param = new JsonObject();
        param.addProperty("memberId", memberId);       //用户ID
        param.addProperty("source", "3");
        param.addProperty("orderType", "0");
        param.addProperty("productId", productId);
        param.addProperty("sellerId", sellerId);
        param.addProperty("saleInfo", saleInfo);
        MyApplication.instance.http.bind(this).getOrderConfirmProm(param.toString());
    }

    //设置选择框分割线颜色
    private void hideSelectionDivider(NumberPicker numberPicker) {
        // Uses reflection to replace NumberPicker's private selection-divider drawable with a
        // plain colour. If no field of that name exists, the loop finds nothing and the picker
        // keeps its own divider.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    pf.set(numberPicker, new ColorDrawable(getResources().getColor(R.color.android_price)));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                // Stops after the one matching field. Any failure is only printed.
                break;
            }
        }
    }

    //空判断
    public boolean isNotEmpty(String value) {
        // Only null and the empty string count as empty. Text built from a null value, which reads
        // "null", counts as not empty.
        return value != null && !"".equals(value);
    }

    /**
     * Food products accept any name, including none. Other products need a non-empty name.
     */
    public boolean checkNameValid(String name) {
        if ("1".equals(productType)) {
            return true;
        }
        return isNotEmpty(name);
    }

    private void updateIdentityCards(int size) {
        // Zero or negative sizes leave the rows unchanged.
        if (size <= 0) {
            return;
        }
        if (identityCards == null) {
            identityCards = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                identityCards.add(new IdentityCard());
            }
        } else {
            // Grows or shrinks the list while keeping the numbers already entered in the surviving
            // rows. For example, going from 5 rows to 3 removes the last 2, and going from 3 to 5
            // appends 2 empty rows.
            int current = identityCards.size();
            if (size > current) {
                for (int i = 0; i < size - current; i++) {
                    identityCards.add(new IdentityCard());
                }
            } else {
                while ((size - identityCards.size()) < 0) {
                    identityCards.remove(identityCards.size() - 1);
                }
            }
        }

        // The adapter, layout manager and divider are set up once. Later calls only refresh the
        // shared list.
        if (identityAdapter == null) {
            // The identity list never scrolls on its own.
            LinearLayoutManager manager = new LinearLayoutManager(TicketOrderConfirmationActivity.this, LinearLayoutManager.VERTICAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            ticketRecycler.setLayoutManager(manager);
            identityAdapter = new AdapterRecycler<IdentityCard>(R.layout.item_ticket_edit, identityCards) {
                @Override
                public void convert(ViewHolderRecycler holder, final IdentityCard identityCard, int position) {
                    // Rows are recycled, so the watcher left by an earlier binding is removed
                    // first. Otherwise setText would fire that watcher and it would write into
                    // another row's IdentityCard.
                    final EditText editText = (EditText) holder.findView(R.id.et_identity_card);
                    if (editText.getTag(R.id.et_identity_card) instanceof TextWatcher) {
                        editText.removeTextChangedListener((TextWatcher) editText.getTag(R.id.et_identity_card));
                    }
                    String value = identityCard.getIdCard();
                    // Shows the stored number, or blank for a new row.
                    editText.setText(RxDataTool.isEmpty((Object) value) ? "" : value);

                    TextWatcher watcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Stores the trimmed text on each edit, so submit reads current values
                            // without looking at the views. Entries longer than 18 characters turn
                            // red and show a toast, and they are still stored.
                            String value = s.toString().trim();
                            identityCard.setIdCard(value);
                            if (value.length() > 18) {
                                editText.setTextColor(Color.RED);
                                ToastUtil.showToast(TicketOrderConfirmationActivity.this.getApplicationContext(), "身份证格式错误");
                            } else {
                                editText.setTextColor(Color.WHITE);
                            }
                        }
                    };
                    editText.addTextChangedListener(watcher);
                    // The watcher is kept in the view's tag so that the next binding can find it
                    // and remove it.
                    editText.setTag(R.id.et_identity_card, watcher);
                }
            };
            ticketRecycler.setAdapter(identityAdapter);
            // Adds a 1-pixel divider between rows. This runs only on first creation, so the
            // dividers never stack.
            ticketRecycler.addItemDecoration(new CommonDecoration(1, 1, getResources().getColor(R.color.name_log)));
        } else {
            // Rows added or removed above are shown by a full refresh.
            identityAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Multiplies through BigDecimal built from each double's shortest decimal text, so the total
     * avoids binary rounding noise. For example, 0.1 times 3 gives 0.3 instead of
     * 0.30000000000000004.
     */
    public double multiplyPrice(double d1, double d2) {
        BigDecimal b1 = BigDecimal.valueOf(d1);
        BigDecimal b2 = BigDecimal.valueOf(d2);
        return b1.multiply(b2).doubleValue();
    }

    /**
     * Holds one identity number per row. The value starts as null until the row's watcher stores
     * text.
     */
    private class IdentityCard {
        private String idCard;

        public String getIdCard() {
            return idCard;
        }

        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }
    }
}
