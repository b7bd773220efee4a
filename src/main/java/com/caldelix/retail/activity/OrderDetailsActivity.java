/*
 * Shows one hotel order's details and offers the actions its state allows: pay, cancel, refund,
 * book again, review and invoice. onStart sends the orderCode taken from the launching Intent as a
 * details request. customerResult fills the views from the detailDto map and caches values such as
 * payIdx, payCash, payTypeCodes, sourceType and hotelCode, which later clicks and goPayResult
 * reuse. The refund button calls requestRefundBudget, and refundBudgetResult opens a confirm
 * dialog whose confirm button calls refundOrder with the response's refundAmount. Each @InHttp
 * handler branches on the mymhotel-status header and, when it is not OK, shows part of
 * mymhotel-message.
 */
package com.caldelix.retail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.caldelix.retail.R;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.entity.PayParamInfoBean;
import com.caldelix.retail.handler.Handler_Json;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.sweetdialog.SweetAlertDialog;
import com.caldelix.retail.util.ToastUtil;
import com.caldelix.retail.util.annotation.InHttp;
import com.caldelix.retail.view.DownTime;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own View.OnClickListener, so one onClick handles every action button and the
 * invoice row by switching on the view id. Most fields are either views bound once in initView or
 * text values copied from the last details response.
 */
public class OrderDetailsActivity extends CommonActivity implements View.OnClickListener {

    private String logTag = "DETAILS";//日志
    private TextView orderTimeText;
    private TextView orderStateText;
    private TextView orderNumberText;
    private TextView hotelNameText;
    private TextView policyNameText;
    private TextView policyText;
    private TextView morningFoodNameText;
    private TextView morningFoodText;
    private TextView roomCountText;
    private ListView guestListView;
    private TextView invoiceTypeText;
    private TextView telephoneText;
    private TextView remarkText;
    private RelativeLayout doneLayout;
    private TextView doneTimeNameText;
    private TextView doneTimeText;
    private TextView payMoneyText;
    private TextView sendBackMoneyText;
    private TextView deductMoneyText;
    private TextView saySectionName;
    private TextView saySectionText;
    private TextView payTypeText;
    private Button bookAgainButton;
    private Button cancelOrderButton;
    private Button goPayButton;
    private Button refundButton;//退款按钮
    private RelativeLayout sayLayout;//待支付倒计时隐藏/出现
    private ImageView invoiceArrowIcon;
    private RelativeLayout payAwayLayout;
    private RelativeLayout invoiceLayout;//发票类型，点击跳转发票详情
    /**
     * Countdown shown only in the pending-payment state. customerResult sets and starts it for
     * status 1, and onStop stops it. The completion listener set in initView loads the details
     * again, which redraws the order in whatever state the server now reports.
     */
    private DownTime payCountDown;
    private RelativeLayout sendBackLayout;
    private RelativeLayout deductLayout;
    private TextView startTimeText;
    /**
     * Set to this in initView and used as the Context for every Intent and for the confirm dialog,
     * so it stays null until initView has run.
     */
    private Context activityContext;
    private LinearLayout confirmNumberLayout;
    private TextView confirmNumberText;
    private TextView numberNameText;

    /**
     * payIdx and payCash hold the text of detailDto's idx and totalMoney. goPayResult passes them
     * unchanged to the payment screen, so they stay null until a details response with detailDto
     * has been handled.
     */
    private String payIdx;
    private String payCash;
    private String productName;
    /**
     * Raw suportPayType text from the details response. It chooses both the payTypeCodes list and
     * which amounts and units the price rows show for unpaid orders.
     */
    private String supportPayType;//支付类型
    /**
     * payType of the details response. For paid orders it chooses which consumed value and unit
     * the price and discount rows show.
     */
    private String payTypeCode;

    /**
     * Derived from orderType in customerResult: "1" gives "1" and "2" gives "0". Any other
     * orderType leaves the previous value, which is null before the first response.
     */
    private String sourceType;
    /**
     * Comma-separated pay type list for the payment screen, derived from supportPayType: "0" gives
     * "0,1", "1" gives "2,3" and "2" gives "0,1,2,3". Other values, including "3", leave the
     * previous value unchanged.
     */
    private String payTypeCodes;

    /**
     * Last parsed order state. A response without a status keeps the previous value. Before any
     * response it is 0, which the state switch sends to default, so no state views are changed.
     */
    private int status;

    private Button reviewButton;
    private Button invoiceButton;

    /**
     * Read from the launching Intent's orderCode extra in initView. Every request method sends it;
     * when it is null or empty, onStart sends no details request.
     */
    private String orderCode;
    /**
     * Set from the details response. Book-again passes it to the reservation screen, and both
     * invoice screens receive it under the key "hotelId".
     */
    private String hotelCode;
    /**
     * Text of detailDto's orderType. It must be an integer string when customerResult switches on
     * it, and it also picks the book-again target in onClick.
     */
    private String orderType;
    private String hotelId;
    private String orderId;
    /**
     * "0" means invoice details exist. Only then does clicking the invoice row open the receipt
     * screen, and the arrow icon is shown.
     */
    private String customInvoice;
    private RelativeLayout continuousDeductLayout;//连住优惠金额
    private TextView continuousDeductText;
    private TextView continuousDeductNameText;
    private View dividerLine;
    private RelativeLayout realMoneyLayout;
    private TextView realMoneyText;
    private String hotelName;
    private String invoiceRemark;
    private TextView roomNumberNameText;
    private TextView  roomNumberText;

    /**
     * Whole nights between the stay dates, recomputed on each details response that has parseable
     * dates.
     */
    private long stayNights;
    /**
     * Fixed value sent as the order type name in the payment parameters.
     */
    private String orderTypeNameDefault = "0";

    /**
     * Text of makeUpInvoiceFlag. "1" is one of the conditions for offering the make-up invoice
     * button.
     */
    private String makeUpInvoiceFlag;

    DecimalFormat df = new DecimalFormat("######0.00");


    @Override
    public int getLayoutId() {
        return R.layout.activity_orderdetails;
    }

    /**
     * Shows a progress dialog and sends {"orderCode": ...} as a JSON string through the
     * application's http helper. onStart calls it on every start, and the countdown calls it when
     * it completes. The handlers in this class each begin with dismissProDialog.
     */
    public void loadOrderDetails(String orderCode) {
        showProDialo("正在获取信息...");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("orderCode", orderCode);
        MyApplication.instance.http.with(this).getOrderDetails(jsonObject.toString());
    }

    /**
     * On an OK mymhotel-status header, opens OrderActivity and finishes this screen, so the
     * details of the cancelled order are not left on the back stack. This handler reads only the
     * headers, never the body.
     */
    @InHttp(21)
    public void cancelOrderResult(ResponseEntity responseEntity) {
        Log.d(logTag, "网络请求的数据：" + responseEntity.getContent());
        dismissProDialog();
        Map headers_ = responseEntity.getHeaders();
        if ("OK".equals(headers_.get("mymhotel-status"))) {
            Intent intent = new Intent(this, OrderActivity.class);
            startActivity(intent);
            finish();
        } else {
            if (headers_.get("mymhotel-message") == null) {
                return;
            }
            // Index 1 of the split is shown, so the header must contain at least one '|'. For
            // example, "E|Order closed" shows "Order closed". When the header is missing, the
            // method returns without any feedback.
            showErrorDialog("" + headers_.get("mymhotel-message").toString().split("\\|")[1], new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    dismissDialog();
                }
            });
        }

    }

    //订单详情请求结果
    @SuppressWarnings("unchecked")
    @InHttp(19)
    public void customerResult(ResponseEntity r) {
        Log.d(logTag, "网络请求的数据：" + r.getContent());
        dismissProDialog();
        // A getStatus() of 1 and an empty body are both reported as a network failure by a toast,
        // and every view keeps its current content.
        if (r.getStatus() == 1) {
            ToastUtil.showToast(OrderDetailsActivity.this, "网络请求失败，请检查网络");
            return;
        }
        if (r.getContent() == null || r.getContent().length() == 0) {
            ToastUtil.showToast(OrderDetailsActivity.this, "网络请求失败，请检查网络");
            return;
        }
        // The body is parsed into a map whose detailDto entry holds the order fields. When
        // detailDto is missing, the OK branch updates nothing and shows no message.
        HashMap<String, Object> d = (HashMap<String, Object>) Handler_Json.jsonToMap(r.getContent());
        Map headers_ = r.getHeaders();
        if ("OK".equals(headers_.get("mymhotel-status"))) {
            Map d_ = (Map) d.get("detailDto");
            if (d_ != null) {
                Log.e("DATA", "data=======" + d);

                // Values are read as "" + get(...), so a missing key becomes the text "null", not
                // null. That is why several checks below test both the text and get(...) != null.
                orderNumberText.setText("" + d_.get("orderCode"));//订单号
                orderType = "" + d_.get("orderType");//订单类型
                orderId = "" + d_.get("orderId");//获取订单ID
                String payStatus = "" + d_.get("payStatus");//支付状态
                hotelId = "" + d_.get("hotelId");
                makeUpInvoiceFlag = "" + d_.get("makeUpInvoiceFlag");//补开发票标记

                //得到订单状态标记
                if (!"".equals("" + d_.get("status")) && d_.get("status") != null) {
                    status = Integer.parseInt("" + d_.get("status"));
                }
                Log.e("DATA", "status====" + status);
                payStatus= "" + d_.get("payStatus");//支付状态
                payTypeCode = "" + d_.get("payType");
                String payType = "" + d_.get("payTypeDesc");//支付方式
                payTypeText.setText(payType);
                String refundType = "" + d_.get("refundType");//退订标记
                if ("1".equals(orderType)) {
                    sourceType = "1";
                } else if ("2".equals(orderType)) {
                    sourceType = "0";
                }
                supportPayType = "" + d_.get("suportPayType");//支付类型
                if ("0".equals(supportPayType)) {
                    payTypeCodes = "0,1";
                } else if ("1".equals(supportPayType)) {
                    payTypeCodes = "2,3";
                } else if ("2".equals(supportPayType)) {
                    payTypeCodes = "0,1,2,3";
                }
                payIdx = "" + d_.get("idx");
                payCash = "" + d_.get("totalMoney");
                hotelCode = "" + d_.get("hotelCode");
                String hotelType = "" + d_.get("hotelType");//酒店类型
                // orderType must be an integer string here, or parseInt throws. Type 1 shows the
                // product and bed type and hides breakfast. Type 2 shows the room location and
                // breakfast. Any other number matches no case, so those rows keep their earlier
                // text.
                switch (Integer.parseInt(orderType)) {
                    case 1://预定订单
                        roomNumberNameText.setText("房型产品");
                        policyNameText.setText("床型");
                        morningFoodNameText.setVisibility(View.GONE);
                        morningFoodText.setVisibility(View.GONE);
                        productName = "" + d_.get("productName");
                        roomNumberText.setText(productName);//产品名称
                        policyText.setText("" + d_.get("bedType"));//床型

                        // For hotelType "0", an unpaid order shows the amount that matches
                        // supportPayType: "1" or "2" shows totalMoney with the price unit, "3"
                        // shows orderNight with v_unit, and "0" shows idx with the amount unit. A
                        // paid order always shows consumeAmount with the price unit.
                        if ("0".equals(hotelType)) {
                            if ("0".equals(payStatus)) {
                                if ("1".equals(supportPayType) || "2".equals(supportPayType)) {
                                    payMoneyText.setText(d_.get("totalMoney") + getResources().getString(R.string.price));
                                } else if ("3".equals(supportPayType)) {
                                    payMoneyText.setText(d_.get("orderNight") + getResources().getString(R.string.v_unit));
                                } else if ("0".equals(supportPayType)) {
                                    payMoneyText.setText(d_.get("idx") + getResources().getString(R.string.amount));
                                }
                            } else {
                                //已付款
                                payMoneyText.setText(d_.get("consumeAmount") + getResources().getString(R.string.price));
                            }
                        } else {
                            // For other hotel types, unpaid orders may join several amounts with
                            // '/'. For example, supportPayType "2" with idx 2, totalMoney 300 and
                            // orderNight 1 gives 2, 300 and 1, each followed by its unit string.
                            // Paid orders follow payTypeCode: "0" money, "1" idx, "3" nights, and
                            // "5" nights plus money. Other codes leave the text unchanged.
                            if ("0".equals(payStatus)) {

                                if ("0".equals(supportPayType)) {
                                    payMoneyText.setText(d_.get("idx") + getResources().getString(R.string.amount));
                                } else if ("1".equals(supportPayType)) {
                                    payMoneyText.setText(d_.get("totalMoney") + getResources().getString(R.string.price) + "/" + d_.get("orderNight") + getResources().getString(R.string.v_unit));
                                } else if ("2".equals(supportPayType)) {
                                    payMoneyText.setText(d_.get("idx") + getResources().getString(R.string.amount) + "/" + d_.get("totalMoney") + getResources().getString(R.string.price) + "/" + d_.get("orderNight") + getResources().getString(R.string.v_unit));
                                } else if ("3".equals(supportPayType)) {
                                    payMoneyText.setText(d_.get("orderNight") + getResources().getString(R.string.v_unit));
                                }
                            } else {//已付款
                                if ("0".equals(payTypeCode)) {
                                    payMoneyText.setText(d_.get("consumeAmount") + getResources().getString(R.string.price));

                                } else if ("1".equals(payTypeCode)) {
                                    payMoneyText.setText(d_.get("consumeIdx") + getResources().getString(R.string.amount));

                                } else if ("3".equals(payTypeCode)) {
                                    payMoneyText.setText(d_.get("consumeNight") + getResources().getString(R.string.v_unit));
                                } else if ("5".equals(payTypeCode)) {
                                    payMoneyText.setText(d_.get("consumeNight") + getResources().getString(R.string.v_unit) + "+" + d_.get("consumeAmount") + getResources().getString(R.string.price));
                                }
                            }

                        }
                        //预订下单参加的优惠
                        String preferTotalMoney = (String) d_.get("preferTotalMoney");//优惠总金额
                        // These four discount values are cast straight to String. The response
                        // must hold them as strings or leave them out, because a number in any of
                        // them throws ClassCastException.
                        String preferTotalVMoney = (String) d_.get("preferTotalVMoney");//优惠总夜卷

                        String orderPreferMoney = (String) d_.get("orderPreferMoney");//实际优惠后金额
                        String orderPreferVMoney = (String) d_.get("orderPreferVMoney");//实际优惠后夜卷数量

                        List<Map<String, Object>> preferList = new ArrayList<>();
                        // preferList is only cast when present and its text is not "true", and then
                        // the value must be a list of maps. A missing or "true" value keeps the empty
                        // list, so no discount rows are filled.
                        if (null != d_.get("preferList") && !"true".equals("" + d_.get("preferList"))) {
                            preferList = (List<Map<String, Object>>) d_.get("preferList"); //享受优惠政策列表

                        }

                        // The discount rows appear when either total is non-empty. Nothing in this
                        // method sets the divider, the real-money row or the continuous-stay row
                        // back to GONE, so when there is no discount their visibility comes from
                        // the layout or an earlier response.
                        if (!(TextUtils.isEmpty(preferTotalMoney)) || !(TextUtils.isEmpty(preferTotalVMoney))) {//优惠总金额和优惠总夜卷不为空

                            dividerLine.setVisibility(View.VISIBLE);
                            realMoneyLayout.setVisibility(View.VISIBLE);

                            // Only entries with preferType "1" fill the continuous-stay row. If
                            // several match, the last entry's name is the one left. The amount
                            // shown always comes from the order-level totals, not from the entry.
                            for (Map<String, Object> preferList_ : preferList) {
                                //连住优惠，已付款和未付款显示不同
                                if ("0".equals(payStatus)) {
                                    if ("1".equals(preferList_.get("preferType"))) {//连住优惠
                                        continuousDeductLayout.setVisibility(View.VISIBLE);
                                        continuousDeductNameText.setText((String)preferList_.get("preferTypeName"));//连住优惠名称
                                        if ("0".equals(hotelType)) {
                                            if ("1".equals(supportPayType) || "2".equals(supportPayType)) {
                                                continuousDeductText.setText("-" + preferTotalMoney + getResources().getString(R.string.price));
                                            } else if ("3".equals(supportPayType)) {
                                                continuousDeductText.setText("-" + preferTotalVMoney + getResources().getString(R.string.v_unit));
                                            }
                                        } else {
                                            if ("1".equals(supportPayType) || "2".equals(supportPayType)) {
                                                continuousDeductText.setText("-" + preferTotalMoney + getResources().getString(R.string.price) + "/" + preferTotalVMoney + getResources().getString(R.string.v_unit));
                                            } else if ("3".equals(supportPayType)) {
                                                continuousDeductText.setText("-" + preferTotalVMoney + getResources().getString(R.string.v_unit));
                                            }
                                        }

                                    }


                                } else {

                                    // Paid orders pick the discount unit from payTypeCode instead:
                                    // "0" shows money and "3" shows nights. Other codes leave the
                                    // amount text as it was, although the row is still made
                                    // visible.
                                    if ("1".equals(preferList_.get("preferType"))) {//连住优惠

                                        continuousDeductLayout.setVisibility(View.VISIBLE);
                                        continuousDeductNameText.setText((String)preferList_.get("preferTypeName"));//连住优惠名称
                                        if ("0".equals(payTypeCode)) {
                                            continuousDeductText.setText("-" + preferTotalMoney + getResources().getString(R.string.price));

                                        } else if ("3".equals(payTypeCode)) {
                                            continuousDeductText.setText("-" + preferTotalVMoney + getResources().getString(R.string.v_unit));
                                        }
                                    }


                                }


                            }

                            // Unpaid orders put the discounted total in realMoneyText, following
                            // the same unit rules as above. Paid orders replace the payMoneyText
                            // set earlier with the pre-discount totalMoney or orderNight, and put
                            // the consumed value in realMoneyText. A payTypeCode other than "0" or
                            // "3" changes neither.
                            if ("0".equals(payStatus)) {//未付款

                                if ("0".equals(hotelType)) {
                                    if ("1".equals(supportPayType) || "2".equals(supportPayType)) {

                                        realMoneyText.setText(orderPreferMoney + getResources().getString(R.string.price));
                                    } else if ("3".equals(supportPayType)) {

                                        realMoneyText.setText(orderPreferVMoney + getResources().getString(R.string.v_unit));
                                    }
                                } else {
                                    if ("1".equals(supportPayType) || "2".equals(supportPayType)) {
                                        realMoneyText.setText(orderPreferMoney + getResources().getString(R.string.price) + "/" + orderPreferVMoney + getResources().getString(R.string.v_unit));
                                    } else if ("3".equals(supportPayType)) {
                                        realMoneyText.setText(orderPreferVMoney + getResources().getString(R.string.v_unit));

                                    }
                                }

                            } else {//已付款

                                if ("0".equals(payTypeCode)) {
                                    payMoneyText.setText(d_.get("totalMoney") + getResources().getString(R.string.price));
                                    realMoneyText.setText(d_.get("consumeAmount") + getResources().getString(R.string.price));
                                } else if ("3".equals(payTypeCode)) {
                                    payMoneyText.setText(d_.get("orderNight") + getResources().getString(R.string.v_unit));
                                    realMoneyText.setText(d_.get("consumeNight") + getResources().getString(R.string.v_unit));
                                }

                            }

                        }


                        break;
                    // The room text joins building, floor and room code with '-' and the floor
                    // suffix, for example "A-3层-305". The paid amount is set only for hotelType
                    // "0", so for other hotel types payMoneyText keeps its earlier text.
                    case 2://精准预订
                        roomNumberNameText.setText("房间号");
                        policyNameText.setText("政策");
                        morningFoodNameText.setVisibility(View.VISIBLE);
                        morningFoodText.setVisibility(View.VISIBLE);
                        roomNumberText.setText(d_.get("bulidingName") + "-" + d_.get("floorName") + "层-" + d_.get("roomCode"));//房号
                        policyText.setText("精准预订-平台退订规则");//政策
                        // Both an empty value and a missing key show "无". A missing key fails the
                        // null test, because its text "null" is not empty.
                        if (!("".equals("" + d_.get("breakfastDesc"))) && d_.get("breakfastDesc") != null) {
                            morningFoodText.setText("" + d_.get("breakfastDesc"));//早餐
                        } else {
                            morningFoodText.setText("无");//早餐
                        }
                        if ("0".equals(hotelType)) {
                            if ("0".equals(payStatus)) {
                                payMoneyText.setText(d_.get("idx") + getResources().getString(R.string.amount));
                            } else {
                                payMoneyText.setText(d_.get("consumeIdx") + getResources().getString(R.string.amount));
                            }
                        }

                        break;
                }

                hotelName = "" + d_.get("hotelName");
                hotelNameText.setText(hotelName);//酒店名
                roomCountText.setText(d_.get("roomCount") + "间");//房间数

                //计算出在该酒店有几晚
                DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date d1 = null;
                try {
                    d1 = sdf.parse("" + d_.get("endDate"));
                    Date d2 = sdf.parse("" + d_.get("startDate"));
                    stayNights = (d1.getTime() - d2.getTime()) / (1000 * 3600 * 24);
                    orderTimeText.setText(d_.get("startDate") + "到店" + d_.get("endDate") + "离店(" + "共" + stayNights + "晚" + ")");
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // The value is cast unless its text is "true". A missing key casts null, and the
                // size check below then skips the list. A non-empty list gets a fresh nameAdapter,
                // and setListviewHight is called on the list view afterwards.
                if (!"true".equals("" + d_.get("guestInfoList"))) {
                    guestNames = (List<String>) d_.get("guestInfoList");//"入住人"
                }
                Log.e("TAG", "nameList====" + guestNames);
                if (guestNames != null && guestNames.size() > 0) {
                    guestListView.setAdapter(new nameAdapter());
                    setListviewHight(guestListView);
                }


                customInvoice = "" + d_.get("customInvoice");
                invoiceRemark = "" + d_.get("invoiceRemark");
                // With customInvoice "0", invoiceType picks the label: "1" special VAT, "2" paper
                // general and "3" electronic general. Any other type leaves the label text
                // unchanged. The arrow shows that the row opens invoice details, and the make-up
                // button is hidden.
                if ("0".equals(customInvoice)) {

                    String invoiceType = "" + d_.get("invoiceType");
                    if ("1".equals(invoiceType)) {
                        invoiceTypeText.setText("增值税专用票");//开票信息
                    } else if ("2".equals(invoiceType)) {
                        invoiceTypeText.setText("增值税普通票(纸质)");//开票信息
                    } else if ("3".equals(invoiceType)) {
                        invoiceTypeText.setText("增值税普通票(电子)");//开票信息
                    }
                    invoiceArrowIcon.setVisibility(View.VISIBLE);//箭头显示
                    invoiceButton.setVisibility(View.GONE);
                } else {

                    // The make-up invoice button is offered only when all of these hold:
                    // customInvoice is "1", payStatus is "1", invoiceRemark is exactly "无需发票",
                    // makeUpInvoiceFlag is "1", and status is 2, 3 or 8. Every other non-"0" path
                    // shows the remark as text and hides the arrow.
                    if ("1".equals(customInvoice) && "1".equals(payStatus) && "无需发票".equals(invoiceRemark) && "1".equals(makeUpInvoiceFlag)) {

                        if (status == 2 || status == 3 || status == 8) {//这些状态下显示补开发票
                            invoiceArrowIcon.setVisibility(View.GONE);
                            invoiceButton.setVisibility(View.VISIBLE);
                            invoiceTypeText.setText(invoiceRemark);

                        } else {
                            invoiceRemark = "" + d_.get("invoiceRemark");
                            invoiceTypeText.setText(invoiceRemark);
                            invoiceArrowIcon.setVisibility(View.GONE);
                        }


                    } else {
                        invoiceRemark = "" + d_.get("invoiceRemark");
                        invoiceTypeText.setText(invoiceRemark);
                        invoiceArrowIcon.setVisibility(View.GONE);
                    }


                }

                telephoneText.setText("" + d_.get("telephone"));//联系电话
                if (!("".equals("" + d_.get("remark"))) && d_.get("remark") != null) {
                    remarkText.setText("" + d_.get("remark"));//备注
                } else {
                    remarkText.setText("无");//备注
                }

                startTimeText.setText("" + d_.get("createDate"));


                // The confirm number text is set before the check, so a missing key writes "null"
                // into a layout that then stays hidden. The layout appears only for a real
                // non-empty value, labelled 预订号 when noFlag is "0" and 验证码 otherwise.
                String confirmNo = "" + d_.get("confirmNo");//确认码
                String noFlag = "" + d_.get("noFlag");  //  noFlag 0是预订号，其他是验证码
                confirmNumberText.setText(confirmNo);
                if (!("".equals(confirmNo)) && d_.get("confirmNo") != null) {
                    confirmNumberLayout.setVisibility(View.VISIBLE);
                    if ("0".equals(noFlag)) {
                        numberNameText.setText("预订号");
                    } else {
                        numberNameText.setText("验证码");
                    }

                } else {
                    confirmNumberLayout.setVisibility(View.GONE);
                }


                // Each case sets the visibility of largely the same group of views, so a reload
                // that changes state does not keep rows from the previous one. The default case,
                // which includes 0 before any status is parsed, changes nothing.
                switch (status) {
                    case 1://待支付
                        orderStateText.setText("待支付");
                        sayLayout.setVisibility(View.VISIBLE);
                        String failTime = "" + d_.get("failureTime");
                        Log.e("TAG", "failureTime====" + failTime);
                        // failureTime is read by fixed position: the digit pairs at indices 0-1,
                        // 3-4 and 6-7, skipping the characters between them. A value such as
                        // "00:14:30" passes 14 and 30 to setTime. The text needs at least eight
                        // characters with digits at those places, or substring or parseLong
                        // throws.
                        Long payTime_A = Long.parseLong(failTime.substring(0, 1));
                        Long payTime_B = Long.parseLong(failTime.substring(1, 2));
                        Long payTime_C = Long.parseLong(failTime.substring(3, 4));
                        Long payTime_D = Long.parseLong(failTime.substring(4, 5));
                        Long payTime_E = Long.parseLong(failTime.substring(6, 7));
                        Long payTime_F = Long.parseLong(failTime.substring(7, 8));
                        payCountDown.setTime(payTime_C * 10 + payTime_D, payTime_E * 10 + payTime_F);
                        payCountDown.start();
                        payAwayLayout.setVisibility(View.GONE);
                        cancelOrderButton.setVisibility(View.VISIBLE);
                        goPayButton.setVisibility(View.VISIBLE);

                        reviewButton.setVisibility(View.GONE);
                        doneLayout.setVisibility(View.GONE);
                        sendBackLayout.setVisibility(View.GONE);
                        deductLayout.setVisibility(View.GONE);
                        saySectionName.setVisibility(View.GONE);
                        saySectionText.setVisibility(View.GONE);

                        refundButton.setVisibility(View.GONE);
                        // While payment is pending, only type 1 orders show book-again and type 2
                        // hides it. Any other type leaves the button as it was.
                        switch (Integer.parseInt(orderType)) {
                            case 1://预定订单
                                bookAgainButton.setVisibility(View.VISIBLE);
                                break;
                            case 2://精准预订
                                bookAgainButton.setVisibility(View.GONE);
                                break;
                        }
                        break;
                    case 2://酒店确认中
                        orderStateText.setText("酒店确认中");
                        sayLayout.setVisibility(View.GONE);
                        payAwayLayout.setVisibility(View.VISIBLE);
                        cancelOrderButton.setVisibility(View.GONE);
                        goPayButton.setVisibility(View.GONE);

                        bookAgainButton.setVisibility(View.VISIBLE);
                        reviewButton.setVisibility(View.GONE);
                        doneLayout.setVisibility(View.GONE);
                        sendBackLayout.setVisibility(View.GONE);
                        deductLayout.setVisibility(View.GONE);
                        saySectionName.setVisibility(View.GONE);
                        saySectionText.setVisibility(View.GONE);


                        // refundType "0" shows the refund button and "1" hides it. Any other value
                        // leaves the button as an earlier response set it.
                        if ("0".equals(refundType)) {//订单是否可退订
                            refundButton.setVisibility(View.VISIBLE);//可退订
                        } else if ("1".equals(refundType)) {
                            refundButton.setVisibility(View.GONE);//不可退订
                        }

                        break;
                    case 3://酒店已接单
                        orderStateText.setText("酒店已接单");
                        sayLayout.setVisibility(View.GONE);
                        payAwayLayout.setVisibility(View.VISIBLE);
                        cancelOrderButton.setVisibility(View.GONE);
                        goPayButton.setVisibility(View.GONE);

                        bookAgainButton.setVisibility(View.VISIBLE);
                        reviewButton.setVisibility(View.GONE);
                        doneLayout.setVisibility(View.GONE);
                        sendBackLayout.setVisibility(View.GONE);
                        deductLayout.setVisibility(View.GONE);
                        saySectionName.setVisibility(View.GONE);
                        saySectionText.setVisibility(View.GONE);


                        if ("0".equals(refundType)) {//订单是否可退订
                            refundButton.setVisibility(View.VISIBLE);//可退订
                        } else if ("1".equals(refundType)) {
                            refundButton.setVisibility(View.GONE);//不可退订
                        }

                        break;
                    case 4://订单冻结中
                        orderStateText.setText("订单冻结中");
                        sayLayout.setVisibility(View.GONE);
                        payAwayLayout.setVisibility(View.VISIBLE);
                        cancelOrderButton.setVisibility(View.GONE);
                        goPayButton.setVisibility(View.GONE);

                        bookAgainButton.setVisibility(View.VISIBLE);
                        reviewButton.setVisibility(View.GONE);
                        doneLayout.setVisibility(View.GONE);
                        sendBackLayout.setVisibility(View.GONE);
                        deductLayout.setVisibility(View.GONE);
                        saySectionName.setVisibility(View.GONE);
                        saySectionText.setVisibility(View.GONE);
                        refundButton.setVisibility(View.GONE);
                        break;
                    case 5://退款中
                        orderStateText.setText("退款中");
                        sayLayout.setVisibility(View.GONE);
                        payAwayLayout.setVisibility(View.VISIBLE);
                        cancelOrderButton.setVisibility(View.GONE);
                        goPayButton.setVisibility(View.GONE);

                        bookAgainButton.setVisibility(View.VISIBLE);
                        reviewButton.setVisibility(View.GONE);
                        doneLayout.setVisibility(View.VISIBLE);
                        doneTimeNameText.setText("退订时间");
                        doneTimeText.setText("" + d_.get("refundTime"));//退订时间

                        sendBackLayout.setVisibility(View.VISIBLE);
                        deductLayout.setVisibility(View.VISIBLE);
                        //按付款方式显示单位
                        if (!("".equals("" + d_.get("payType"))) && d_.get("payType") != null) {
                            switch (Integer.parseInt("" + d_.get("payType"))) {
                                case 0:
                                    sendBackMoneyText.setText(d_.get("refundPrice") + getResources().getString(R.string.price));
                                    deductMoneyText.setText(d_.get("deductPrice") + getResources().getString(R.string.price));
                                    break;

                                case 1:
                                    sendBackMoneyText.setText(d_.get("refundPrice") + getResources().getString(R.string.amount));
                                    deductMoneyText.setText(d_.get("deductPrice") + getResources().getString(R.string.amount));
                                    break;

                                case 3:
                                    sendBackMoneyText.setText(d_.get("refundPrice") + getResources().getString(R.string.v_unit));
                                    deductMoneyText.setText(d_.get("deductPrice") + getResources().getString(R.string.v_unit));
                                    break;
                                case 5:
                                    sendBackMoneyText.setText(d_.get("refundPrice") + getResources().getString(R.string.v_unit));
                                    deductMoneyText.setText(d_.get("deductPrice") + getResources().getString(R.string.v_unit));
                                    break;
                            }
                        }


                        saySectionName.setVisibility(View.VISIBLE);
                        saySectionText.setVisibility(View.VISIBLE);
                        // refundRmark is the key the details response uses for the refund note.
                        saySectionText.setText("" + d_.get("refundRmark"));//退款说明
                        refundButton.setVisibility(View.GONE);
                        break;
                    case 6://客房退订
                        orderStateText.setText("客房退订");
                        sayLayout.setVisibility(View.GONE);
                        payAwayLayout.setVisibility(View.VISIBLE);
                        cancelOrderButton.setVisibility(View.GONE);
                        goPayButton.setVisibility(View.GONE);

                        bookAgainButton.setVisibility(View.VISIBLE);
                        reviewButton.setVisibility(View.GONE);
                        doneLayout.setVisibility(View.VISIBLE);
                        doneTimeNameText.setText("退订时间");
                        doneTimeText.setText("" + d_.get("refundTime"));//退订时间

                        sendBackLayout.setVisibility(View.VISIBLE);
                        deductLayout.setVisibility(View.VISIBLE);
                        //按付款方式显示单位
                        if (!("".equals("" + d_.get("payType"))) && d_.get("payType") != null) {
                            switch (Integer.parseInt("" + d_.get("payType"))) {
                                case 0:
                                    sendBackMoneyText.setText(d_.get("refundPrice") + getResources().getString(R.string.price));
                                    deductMoneyText.setText(d_.get("deductPrice") + getResources().getString(R.string.price));
                                    break;

                                case 1:
                                    sendBackMoneyText.setText(d_.get("refundPrice") + getResources().getString(R.string.amount));
                                    deductMoneyText.setText(d_.get("deductPrice") + getResources().getString(R.string.amount));
                                    break;


                                case 3:
                                    sendBackMoneyText.setText(d_.get("refundPrice") + getResources().getString(R.string.v_unit));
                                    deductMoneyText.setText(d_.get("deductPrice") + getResources().getString(R.string.v_unit));
                                    break;
                                case 5:
                                    sendBackMoneyText.setText(d_.get("refundPrice") + getResources().getString(R.string.v_unit));
                                    deductMoneyText.setText(d_.get("deductPrice") + getResources().getString(R.string.v_unit));
                                    break;
                            }

                        }


                        saySectionName.setVisibility(View.VISIBLE);
                        saySectionText.setVisibility(View.VISIBLE);
                        saySectionText.setText("" + d_.get("refundRmark"));//退款说明
                        refundButton.setVisibility(View.GONE);
                        break;
                    case 7://已取消
                        orderStateText.setText("订单已取消");
                        sayLayout.setVisibility(View.GONE);
                        payAwayLayout.setVisibility(View.GONE);
                        cancelOrderButton.setVisibility(View.GONE);
                        goPayButton.setVisibility(View.GONE);

                        bookAgainButton.setVisibility(View.VISIBLE);
                        reviewButton.setVisibility(View.GONE);
                        doneLayout.setVisibility(View.GONE);
                        sendBackLayout.setVisibility(View.GONE);
                        deductLayout.setVisibility(View.GONE);
                        saySectionName.setVisibility(View.GONE);
                        saySectionText.setVisibility(View.GONE);
                        refundButton.setVisibility(View.GONE);
                        break;

                    case 8://已成交

                        orderStateText.setText("已成交");
                        sayLayout.setVisibility(View.GONE);
                        payAwayLayout.setVisibility(View.VISIBLE);
                        cancelOrderButton.setVisibility(View.GONE);
                        goPayButton.setVisibility(View.GONE);

                        bookAgainButton.setVisibility(View.VISIBLE);
                        reviewButton.setVisibility(View.VISIBLE);
                        // The review button is first made visible. evaluateFlag "0" then hides it
                        // and "1" keeps it, and any other value leaves it visible.
                        String evaluateFlag = "" + d_.get("evaluateFlag");//评价标记
                        //评价标记，0隐藏评价按钮，1显示评价按钮
                        if ("0".equals(evaluateFlag)) {
                            reviewButton.setVisibility(View.GONE);
                        } else if ("1".equals(evaluateFlag)) {
                            reviewButton.setVisibility(View.VISIBLE);
                        }


                        doneLayout.setVisibility(View.GONE);
                        // Only the text "0" counts as not frozen. A missing freeze key reads as
                        // "null" and takes the frozen branch, which shows the refund and deduction
                        // rows.
                        if ("0".equals("" + d_.get("freeze"))) {//非冻结状态
                            sendBackLayout.setVisibility(View.GONE);
                            deductLayout.setVisibility(View.GONE);
                            saySectionName.setVisibility(View.GONE);
                            saySectionText.setVisibility(View.GONE);
                            refundButton.setVisibility(View.GONE);

                        } else {//冻结
                            refundButton.setVisibility(View.GONE);
                            sendBackLayout.setVisibility(View.VISIBLE);
                            deductLayout.setVisibility(View.VISIBLE);
                            //按付款方式显示单位
                            if (!("".equals("" + d_.get("payType"))) && d_.get("payType") != null) {
                                // Same payType-to-unit mapping as the refund states above.
                                switch (Integer.parseInt("" + d_.get("payType"))) {
                                    case 0:
                                        sendBackMoneyText.setText(d_.get("refundPrice") + getResources().getString(R.string.price));
                                        deductMoneyText.setText(d_.get("deductPrice") + getResources().getString(R.string.price));
                                        break;

                                    case 1:
                                        sendBackMoneyText.setText(d_.get("refundPrice") + getResources().getString(R.string.amount));
                                        deductMoneyText.setText(d_.get("deductPrice") + getResources().getString(R.string.amount));
                                        break;

                                    case 3:
                                        sendBackMoneyText.setText(d_.get("refundPrice") + getResources().getString(R.string.v_unit));
                                        deductMoneyText.setText(d_.get("deductPrice") + getResources().getString(R.string.v_unit));
                                        break;
                                    case 5:
                                        sendBackMoneyText.setText(d_.get("refundPrice") + getResources().getString(R.string.v_unit));
                                        deductMoneyText.setText(d_.get("deductPrice") + getResources().getString(R.string.v_unit));
                                        break;
                                }
                            }


                            saySectionName.setVisibility(View.VISIBLE);
                            saySectionText.setVisibility(View.VISIBLE);
                            saySectionText.setText("" + d_.get("refundRmark"));//退款说明
                        }
                        break;

                    case 9://客房已满退订
                        orderStateText.setText("客房已满退订");
                        sayLayout.setVisibility(View.GONE);
                        payAwayLayout.setVisibility(View.VISIBLE);
                        cancelOrderButton.setVisibility(View.GONE);
                        goPayButton.setVisibility(View.GONE);

                        bookAgainButton.setVisibility(View.VISIBLE);
                        reviewButton.setVisibility(View.GONE);
                        doneLayout.setVisibility(View.VISIBLE);
                        doneTimeNameText.setText("退订时间");
                        doneTimeText.setText("" + d_.get("refundTime"));//退订时间

                        sendBackLayout.setVisibility(View.VISIBLE);
                        // Here refundPrice is shown without any unit suffix, and the deduction row
                        // is hidden rather than filled.
                        sendBackMoneyText.setText("" + d_.get("refundPrice"));//退款金额

                        deductLayout.setVisibility(View.GONE);


                        saySectionName.setVisibility(View.GONE);
                        saySectionText.setVisibility(View.GONE);
                        refundButton.setVisibility(View.GONE);
                        break;
                    case 10://付款延时关闭
                        orderStateText.setText("付款延时关闭");
                        sayLayout.setVisibility(View.GONE);
                        payAwayLayout.setVisibility(View.GONE);
                        cancelOrderButton.setVisibility(View.GONE);
                        goPayButton.setVisibility(View.GONE);

                        bookAgainButton.setVisibility(View.VISIBLE);
                        reviewButton.setVisibility(View.GONE);
                        doneLayout.setVisibility(View.GONE);
                        sendBackLayout.setVisibility(View.GONE);
                        deductLayout.setVisibility(View.GONE);

                        saySectionName.setVisibility(View.GONE);
                        saySectionText.setVisibility(View.GONE);
                        refundButton.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }

        } else {
            if (headers_.get("mymhotel-message") == null) {
                return;
            }
            // Same error handling as the other handlers: the second '|'-separated part of the
            // message header is shown, and a missing header returns silently.
            showErrorDialog("" + headers_.get("mymhotel-message").toString().split("\\|")[1], new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    dismissDialog();
                }
            });
        }
    }

    /**
     * Sends orderCode with the refundAmount text exactly as the budget response returned it. Its
     * only caller is the confirm button of the type-2 dialog.
     */
    public void refundOrder(String refundAmount) {
        showProDialo("正在退订...");
        JsonObject requestData = new JsonObject();
        requestData.addProperty("orderCode", orderCode);
        requestData.addProperty("refundAmount", refundAmount);
        MyApplication.instance.http.with(this).refund(requestData.toString());
    }

    //发送取消订单请求
    public void cancelOrder3() {
        // Its only caller is the confirm button of the type-1 dialog, so the user has already
        // confirmed when this request is sent.
        showProDialo("正在取消订单...");
        JsonObject requestData = new JsonObject();
        requestData.addProperty("orderCode", orderCode);
        MyApplication.instance.http.with(this).cancelOrder(requestData.toString());
    }

    //发送去付款请求
    public void goPay2() {
        // Runs straight from the pay button with no dialog. goPayResult needs sourceType,
        // payTypeCodes, payIdx and payCash from an earlier details response to build the payment
        // parameters.
        showProDialo("正在请求支付...");
        JsonObject requestData = new JsonObject();
        requestData.addProperty("orderCode", orderCode);
        MyApplication.instance.http.with(this).goPay(requestData.toString());
    }


    //发送退订预算请求
    public void requestRefundBudget() {
        // First step of the refund flow, started by the refund button. This request has no
        // confirmation; the confirm dialog and the refund request come later, from
        // refundBudgetResult.
        showProDialo("正在预算...");
        JsonObject requestData = new JsonObject();
        requestData.addProperty("orderCode", orderCode);
        MyApplication.instance.http.with(this).refundBudget(requestData.toString());
    }


    //去付款接口返回数据
    @SuppressWarnings("unchecked")
    @InHttp(20)
    public void goPayResult(ResponseEntity r) {
        // Same failure checks as customerResult. On OK it opens the payment screen only when the
        // body carries a payOrderNo.
        Log.d(logTag, "网络请求的数据：" + r.getContent());
        dismissProDialog();
        if (r.getStatus() == 1) {//请求失败
            ToastUtil.showToast(OrderDetailsActivity.this, "网络请求失败，请检查网络");
            return;
        }
        if (r.getContent() == null || r.getContent().length() == 0) {
            ToastUtil.showToast(OrderDetailsActivity.this, "网络请求失败，请检查网络");
            return;
        }
        HashMap<String, Object> d = (HashMap<String, Object>) Handler_Json.jsonToMap(r.getContent());
        Map headers_ = r.getHeaders();
        if ("OK".equals(headers_.get("mymhotel-status"))) {
            String payOrderCode = "" + d.get("payOrderNo");
            // A missing payOrderNo reads as the text "null", so it is caught by the null test, not
            // the empty test. Either case ends here without any message.
            if (d.get("payOrderNo") == null || "".equals(payOrderCode)) {
                return;
            }
            // The payment parameters combine the new payOrderNo with values cached by
            // customerResult (sourceType, payTypeCodes, payIdx, payCash) and the fixed
            // orderTypeName "0". Until a details response arrives, the cached values are null.
            Intent intent = new Intent(activityContext, PaymentActivity.class);

            PayParamInfoBean infoBean = new PayParamInfoBean();

            PayParamInfoBean.DataBean data_ = new PayParamInfoBean.DataBean();
            data_.setOrderCode(orderCode);
            data_.setPayOrderCode(payOrderCode);

            data_.setOrderTypeName(orderTypeNameDefault);
            data_.setSourceType(sourceType);

            data_.setPayType(payTypeCodes);
            data_.setPayIdx(payIdx);
            data_.setPayCash(payCash);
            infoBean.setData(data_);


            // The bean goes into the Bundle under the key "PayParamInfoBean" through
            // putSerializable, which accepts only a Serializable. The payment screen has to read
            // the bean with the same key.
            Bundle bundle = new Bundle();
            bundle.putSerializable("PayParamInfoBean", infoBean);//序列化,要注意转化(Serializable)
            intent.putExtras(bundle);
            startActivity(intent);

        } else {
            if (headers_.get("mymhotel-message") == null) {
                return;
            }
            showErrorDialog("" + headers_.get("mymhotel-message").toString().split("\\|")[1], new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    dismissDialog();
                }
            });
        }


    }


    /**
     * Binds every view field, reads the orderCode extra, sets guestNames to an empty list and
     * wires the click listeners. The response handlers write straight into these fields, so this
     * must run before any of them.
     */
    public void initView() {

        setActionBarTitle("订单详情");

        // Stored once so that anonymous listeners and dialogs can build Intents without qualifying
        // this.
        activityContext = this;

        //补开发票按钮
        invoiceButton = (Button) findViewById(R.id.bt_customInvoice);
        invoiceArrowIcon = (ImageView) findViewById(R.id.iv_right);

        //订单时间
        orderTimeText = (TextView) findViewById(R.id.order_time);
        //订单状态
        orderStateText = (TextView) findViewById(R.id.order_state);
        //订单号
        orderNumberText = (TextView) findViewById(R.id.order_number);
        //酒店名
        hotelNameText = (TextView) findViewById(R.id.order_stails_hotelname);
        //房间号名字
        roomNumberNameText = (TextView) findViewById(R.id.order_room_number_name);
        //房间号
        roomNumberText = (TextView) findViewById(R.id.order_room_number);
        //政策名字
        policyNameText = (TextView) findViewById(R.id.order_policy_name);
        //政策
        policyText = (TextView) findViewById(R.id.order_policy);
        //早餐名字
        morningFoodNameText = (TextView) findViewById(R.id.order_morningfood_name);
        //早餐
        morningFoodText = (TextView) findViewById(R.id.order_morningfood);
        //房间数量
        roomCountText = (TextView) findViewById(R.id.order_room_sum);
        //住户姓名名单
        guestListView = (ListView) findViewById(R.id.order_list_name);
        //开票类型
        invoiceTypeText = (TextView) findViewById(R.id.order_customInvoice);
        //联系电话
        telephoneText = (TextView) findViewById(R.id.telephone);
        // 备注
        remarkText = (TextView) findViewById(R.id.remark);
        //订单创建时间
        startTimeText = (TextView) findViewById(R.id.start_time_tv);
        //订单/退款时间
        doneLayout = (RelativeLayout) findViewById(R.id.rel_done);
        doneTimeNameText = (TextView) findViewById(R.id.order_done_time_name);
        doneTimeText = (TextView) findViewById(R.id.order_done_time);
        //实付款
        RelativeLayout payLayout = (RelativeLayout) findViewById(R.id.rel_pay);
        payMoneyText = (TextView) findViewById(R.id.order_paymoney);
        //退款金额
        sendBackLayout = (RelativeLayout) findViewById(R.id.rel_sendback_money);
        sendBackMoneyText = (TextView) findViewById(R.id.tv_sendback_money);
        //扣款金额
        deductLayout = (RelativeLayout) findViewById(R.id.rel_deductmoney);
        deductMoneyText = (TextView) findViewById(R.id.tv_deductmoney);
        //扣款理由
        saySectionName = (TextView) findViewById(R.id.order_say_name);
        saySectionText = (TextView) findViewById(R.id.tv_order_say);
        //支付方式
        payTypeText = (TextView) findViewById(R.id.pay_type);
        //再次预订/取消订单/去付款/退订/评价
        bookAgainButton = (Button) findViewById(R.id.bt_details_Bookingagain);
        cancelOrderButton = (Button) findViewById(R.id.bt_details_cancellorder);
        goPayButton = (Button) findViewById(R.id.bt_details_gopay);
        refundButton = (Button) findViewById(R.id.bt_details_sendback);
        reviewButton = (Button) findViewById(R.id.bt_details_review);
        //待支付倒计时隐藏/出现
        sayLayout = (RelativeLayout) findViewById(R.id.say);
        //其他订单状态隐藏/出现
        payAwayLayout = (RelativeLayout) findViewById(R.id.rl_payaway);
        //是否开票
        invoiceLayout = (RelativeLayout) findViewById(R.id.rl_order_customInvoice);
        //确认码
        confirmNumberLayout = (LinearLayout) findViewById(R.id.ll_confirm_number);
        confirmNumberText = (TextView) findViewById(R.id.tv_confirm_number);
        //这个名字是 预订号/验证码
        numberNameText = (TextView) findViewById(R.id.tv_number_name);
        //倒计时
        payCountDown = (DownTime) findViewById(R.id.pay_time);
        // When the countdown completes, the details are requested again with the current
        // orderCode. The new status then decides what the screen shows.
        payCountDown.setOnTimeCompleteListener(new DownTime.OnTimeCompleteListener() {
            @Override
            public void onTimeComplete() {
                loadOrderDetails(orderCode);
            }
        });

        //连住优惠金额
        continuousDeductLayout = (RelativeLayout) findViewById(R.id.rel_continuous_deductmoney);
        continuousDeductText = (TextView) findViewById(R.id.tv_continuous_deductmoney);
        continuousDeductNameText = (TextView) findViewById(R.id.tv_continuous_deductmoney_name);

        dividerLine = findViewById(R.id.v_line);
        realMoneyLayout = (RelativeLayout) findViewById(R.id.rel_real_money);
        realMoneyText = (TextView) findViewById(R.id.tv_real_money);

        //优惠前总金额
        RelativeLayout beforeDeductLayout = (RelativeLayout) findViewById(R.id.rel_before_deductmoney);
        TextView beforeDeductText = (TextView) findViewById(R.id.tv_before_deductmoney);
        TextView beforeDeductNameText = (TextView) findViewById(R.id.tv_before_deductmoney_name);
        //优惠券抵扣
        RelativeLayout couponDeductLayout = (RelativeLayout) findViewById(R.id.rel_coupon_deductmoney);
        TextView couponDeductText = (TextView) findViewById(R.id.tv_coupon_deductmoney);
        TextView couponDeductNameText = (TextView) findViewById(R.id.tv_coupon_deductmoney_name);

        // Without an orderCode extra, orderCode stays null, and onStart then never requests
        // details.
        Intent intent = getIntent();
        if (intent != null) {
            orderCode = intent.getStringExtra("orderCode");
        }
        // guestNames starts as an empty list so it is never null before the first response.
        guestNames = new ArrayList<>();
        // The book-again, cancel, pay, refund and review buttons, the invoice row and the make-up
        // invoice button all route to this class's onClick.
        bookAgainButton.setOnClickListener(this);
        cancelOrderButton.setOnClickListener(this);
        goPayButton.setOnClickListener(this);
        refundButton.setOnClickListener(this);
        reviewButton.setOnClickListener(this);
        invoiceLayout.setOnClickListener(this);
        invoiceButton.setOnClickListener(this);
    }

    /**
     * Overrides the base-class hook by running all view setup through initView.
     */
    @Override
    public void initViewHandle() {
        initView();
    }

    /**
     * Dispatches by view id. Cancel opens a confirm dialog first, and refund first asks for a
     * budget that leads to its own dialog. Pay, review, book-again and both invoice actions act at
     * once.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_details_Bookingagain:    //再次预订
                // An orderType of "3" opens the main screen with the tab_vip id as the
                // CustomTabBarPosition extra. Every other type opens the reservation screen with
                // hotelCode, which is null if no details have loaded.
                if ("3".equals(orderType)) {
                    Intent intent = new Intent(activityContext, VacationPlatformMainActivity.class);
                    intent.putExtra("CustomTabBarPosition", R.id.tab_vip);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(activityContext, RoomReservationActivity.class);
                    intent.putExtra("hotelCode", hotelCode);
                    startActivity(intent);
                }

                break;
            case R.id.bt_details_cancellorder://取消订单
                // The empty message and refundAmount go unused in type 1, which hides the message
                // view and never calls refundOrder.
                showOrderActionDialog("", 1, "");
                break;
            case R.id.bt_details_review://评价
                // hotelName and productName come from the last details response. productName is
                // set only for type 1 orders, so for other types it may be null.
                Intent intent = new Intent(activityContext, OrderCommentActivity.class);
                intent.putExtra("orderCode", orderCode);
                intent.putExtra("hotelName", hotelName);
                intent.putExtra("productName", productName);
                startActivity(intent);
                break;
            case R.id.rl_order_customInvoice://开票类型
                // Acts only when customInvoice is "0"; otherwise the click does nothing.
                // hotelCode, not hotelId, is sent under the key "hotelId".
                if ("0".equals(customInvoice)) {

                    Intent invoiceIntent = new Intent(activityContext, ReceiptDetailActivity.class);
                    invoiceIntent.putExtra("receiptmold", "1");
                    invoiceIntent.putExtra("orderId", orderId);
                    invoiceIntent.putExtra("orderType", "1");
                    invoiceIntent.putExtra("orderCode", orderCode);
                    invoiceIntent.putExtra("hotelId", hotelCode);
                    invoiceIntent.putExtra("entranceType", "0");
                    startActivity(invoiceIntent);
                }


                break;
            case R.id.bt_customInvoice://补开发票
                // The make-up invoice action opens ReceiptDetailsActivity, a different class from
                // the ReceiptDetailActivity behind the invoice row. It sends extra flags
                // invoiceFrom and isFlag set to "1", again with hotelCode under "hotelId".
                Intent invoiceIntent = new Intent(activityContext, ReceiptDetailsActivity.class);
                invoiceIntent.putExtra("invoiceFrom", "1");
                invoiceIntent.putExtra("hotelId", hotelCode);
                invoiceIntent.putExtra("orderCode", orderCode);
                invoiceIntent.putExtra("orderId", orderId);
                invoiceIntent.putExtra("isFlag", "1");
                Log.i("11111", "" + orderCode + "22222" + orderId + "33333" + hotelId);
                invoiceIntent.putExtra("entranceType", "0");
                invoiceIntent.putExtra("receiptmold", "1");


                startActivity(invoiceIntent);

                break;

            case R.id.bt_details_gopay://去付款
                goPay2();
                break;
            case R.id.bt_details_sendback://退订&&退款预算
                requestRefundBudget();
                break;

            default:
                break;
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The details are requested on every start, not just the first, so the screen shows the
        // server's current state whenever the activity becomes visible again.
        if (orderCode != null && !"".equals(orderCode)) {
            loadOrderDetails(orderCode);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The countdown stops while the activity is not visible. It starts again only if the next
        // details response still reports status 1.
        payCountDown.stop();
    }


    //获取退款预算接口返回数据
    @SuppressWarnings("unchecked")
    @InHttp(43)
    public void refundBudgetResult(ResponseEntity r) {
        // Turns the refund budget into a confirm dialog. Every dialog it opens passes the
        // response's refundAmount, which refundOrder sends if the user confirms.
        Log.d(logTag, "网络请求的数据：" + r.getContent());
        dismissProDialog();
        if (r.getStatus() == 1) {
            ToastUtil.showToast(OrderDetailsActivity.this, "网络请求失败，请检查网络");
            return;
        }
        if (r.getContent() == null || r.getContent().length() == 0) {
            ToastUtil.showToast(OrderDetailsActivity.this, "网络请求失败，请检查网络");
            return;
        }
        HashMap<String, Object> d = (HashMap<String, Object>) Handler_Json.jsonToMap(r.getContent());
        Map headers_ = r.getHeaders();
        Log.e("TAG", "data======" + d);
        if ("OK".equals(headers_.get("mymhotel-status"))) {
            String refundRemark = "" + d.get("refundRemark");
            String payType = "" + d.get("payType");
            Log.e("TAG", "refundRule===" + d.get("refundRule"));
            Map refundRule = null;
            // refundRule is cast to Map unless its text is empty. A missing key casts null and
            // takes the no-rule branch below.
            if (!"".equals("" + d.get("refundRule")) && "" + d.get("refundRule") != null) {
                refundRule = (Map) d.get("refundRule");//退款折扣
            }
            String payAmount = "" + d.get("payAmount");
            String refundAmount = "" + d.get("refundAmount");
            if (refundRule != null) {
                // discount counts as no discount when its text is empty or exactly "0.0". Values
                // such as "0" or "0.00" take the discounted path, where both payAmount and
                // discount must parse as doubles.
                String discount = "" + refundRule.get("discount");
                if (discount == null || "".equals(discount) || "0.0".equals(discount)) {
                    if ("1".equals(payType)) {
                        showOrderActionDialog(getResources().getString(R.string.pay_content) + payAmount + getResources().getString(R.string.price) + "," + getResources().getString(R.string.refund_content), 2, refundAmount);
                    } else if ("0".equals(payType)) {
                        showOrderActionDialog(getResources().getString(R.string.pay_content) + payAmount + getResources().getString(R.string.amount) + "," + getResources().getString(R.string.refund_content), 2, refundAmount);

                    } else if ("3".equals(payType)) {
                        showOrderActionDialog(getResources().getString(R.string.pay_content) + payAmount + getResources().getString(R.string.v_unit) + "," + getResources().getString(R.string.refund_content), 2, refundAmount);
                    } else if ("5".equals(payType)) {
                        showOrderActionDialog(getResources().getString(R.string.pay_content) + payAmount + getResources().getString(R.string.v_unit) + "," + getResources().getString(R.string.refund_content), 2, refundAmount);
                    }
                    return;
                }
                DecimalFormat format = new DecimalFormat("######0");
                // The refund value is computed as payAmount minus payAmount times discount. For
                // example, payAmount "200" with discount "0.2" gives 200 - 40 = 160.
                double money = Double.parseDouble(payAmount) - (Double.parseDouble(payAmount) * Double.parseDouble(discount));
                // In this method, payType "1" pairs with the price unit, "0" with the amount unit,
                // and "3" and "5" with v_unit. Any other value opens no dialog. The discounted
                // path appends refundRemark after R.string.refund instead of
                // R.string.refund_content.
                if ("1".equals(payType)) {
                    showOrderActionDialog(getResources().getString(R.string.pay_content) + payAmount + getResources().getString(R.string.price) + "," + getResources().getString(R.string.refund) + refundRemark, 2, refundAmount);
                } else if ("0".equals(payType)) {
                    showOrderActionDialog(getResources().getString(R.string.pay_content) + payAmount + getResources().getString(R.string.amount) + "," + getResources().getString(R.string.refund) + refundRemark, 2, refundAmount);
                } else if ("3".equals(payType)) {
                    showOrderActionDialog(getResources().getString(R.string.pay_content) + payAmount + getResources().getString(R.string.v_unit) + "," + getResources().getString(R.string.refund) + refundRemark, 2, refundAmount);
                } else if ("5".equals(payType)) {
                    showOrderActionDialog(getResources().getString(R.string.pay_content) + payAmount + getResources().getString(R.string.v_unit) + "," + getResources().getString(R.string.refund) + refundRemark, 2, refundAmount);
                }
            } else {
                // Without a refund rule, the message matches the zero-discount case: the paid
                // amount with its unit, then R.string.refund_content.
                if ("1".equals(payType)) {
                    showOrderActionDialog(getResources().getString(R.string.pay_content) + payAmount + getResources().getString(R.string.price) + "," + getResources().getString(R.string.refund_content), 2, refundAmount);
                } else if ("0".equals(payType)) {
                    showOrderActionDialog(getResources().getString(R.string.pay_content) + payAmount + getResources().getString(R.string.amount) + "," + getResources().getString(R.string.refund_content), 2, refundAmount);
                } else if ("3".equals(payType)) {
                    showOrderActionDialog(getResources().getString(R.string.pay_content) + payAmount + getResources().getString(R.string.v_unit) + "," + getResources().getString(R.string.refund_content), 2, refundAmount);
                } else if ("5".equals(payType)) {
                    showOrderActionDialog(getResources().getString(R.string.pay_content) + payAmount + getResources().getString(R.string.v_unit) + "," + getResources().getString(R.string.refund_content), 2, refundAmount);
                }
            }

        } else {
            if (headers_.get("mymhotel-message") == null) {
                return;
            }
            showErrorDialog("" + headers_.get("mymhotel-message").toString().split("\\|")[1], new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    dismissDialog();
                }
            });
        }

    }


    //退款返回
    @InHttp(987)
    public void refundResult(ResponseEntity r) {
        // On OK it opens OrderUnsubscribeActivity with the orderCode and finishes this screen.
        // Other statuses show the header message.
        Log.d(logTag, "网络请求的数据：" + r.getContent());
        dismissProDialog();
        Map headers_ = r.getHeaders();
        if ("OK".equals(headers_.get("mymhotel-status"))) {
            Intent intent = new Intent(activityContext, OrderUnsubscribeActivity.class);
            intent.putExtra("orderCode", orderCode);
            startActivity(intent);


            finish();
        } else {
            if (headers_.get("mymhotel-message") == null) {
                return;
            }
            showErrorDialog("" + headers_.get("mymhotel-message").toString().split("\\|")[1], new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    dismissDialog();
                }
            });
        }
    }

    /**
     * Builds the confirm dialog from dialog_alert. Type 1 is cancel: the message is hidden, the
     * title height is forced, and confirm calls cancelOrder3. Type 2 is refund: the message is
     * shown, and confirm calls refundOrder with refundAmount. Any other type leaves the confirm
     * button with no listener. Both confirm paths close the dialog before sending the request.
     */
    private void showOrderActionDialog(String message, int type, final String refundAmount) {
        final AlertDialog dialog = new AlertDialog.Builder(activityContext).create();
        View view = LayoutInflater.from(activityContext).inflate(R.layout.dialog_alert, null);
        // Zero spacing on all four sides lets the inflated layout fill the dialog's content area.
        dialog.setView(view, 0, 0, 0, 0);


        TextView messageText = (TextView) view.findViewById(R.id.tv_dia_message);
        messageText.setText(message);
        final TextView titleText = (TextView) view.findViewById(R.id.dialog_order_title);
        TextView sure = (TextView) view.findViewById(R.id.tv_dia_yes);
        TextView cancel = (TextView) view.findViewById(R.id.tv_dia_no);

        // The window exists once create() has run, so the background can be set before show().
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bkg);

        switch (type) {
            case 1:
                messageText.setVisibility(View.GONE);
                titleText.setText("确定要取消订单吗？");
                // The cast requires the title's parent in dialog_alert to be a LinearLayout.
                // LayoutParams height is in pixels, so 214 does not scale with screen density.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleText.getLayoutParams();
                params.height = 214;
                titleText.setLayoutParams(params);
                sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        cancelOrder3();
                    }
                });
                break;
            case 2:
                messageText.setVisibility(View.VISIBLE);
                titleText.setText("确定退订该订单吗？");
                sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        //退款
                        refundOrder(refundAmount);
                    }
                });
                break;
        }
        // The cancel button only closes the dialog and sends no request, for both dialog types.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();

    }

    /**
     * Set from guestInfoList in customerResult. nameAdapter reads this field on every call rather
     * than keeping its own copy, so it always lists whatever the field currently holds.
     */
    private List<String> guestNames;

    /**
     * Lists the guest names from guestNames, one row per name.
     */
    class nameAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return guestNames.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            NameHolder holder;
            // Rows are recycled. A new row inflates order_name_item and stores a NameHolder in its
            // tag, while a reused row takes the holder back from its tag, so findViewById runs
            // once per row view.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_name_item, null);
                holder = new NameHolder();
                holder.nameText = (TextView) convertView.findViewById(R.id.order_name);
                convertView.setTag(holder);
            } else {
                holder = (NameHolder) convertView.getTag();
            }
            holder.nameText.setText(getItem(position));
            return convertView;
        }

        @Override
        public String getItem(int position) {
            return guestNames.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, since the guest names carry no ids of their own.
            return position;
        }

    }

    /**
     * Holds a row's name TextView. It is kept in the row's tag so recycled rows skip the view
     * lookup.
     */
    class NameHolder {
        private TextView nameText;
    }
}
