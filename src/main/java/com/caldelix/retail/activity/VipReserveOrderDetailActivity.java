/*
 * Shows one reservation order, fetched by the order id from the launching Intent, and lets the
 * user cancel it while it is pending. initViewHandle first binds the views and hides the optional
 * containers. It then reads the id and posts a detail request. Responses arrive in result and are
 * routed by key: 1107 carries the detail, which fillOrderDetail writes into the views and uses to
 * reveal the containers that fit the status, and 1108 carries the cancel outcome. The order number
 * stored from the detail is what the later cancel request sends.
 */
package com.caldelix.retail.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.caldelix.retail.R;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.handler.Handler_Json;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.sweetdialog.SweetAlertDialog;
import com.caldelix.retail.util.ToastUtil;
import com.caldelix.retail.util.annotation.InHttp;

import java.util.HashMap;

public class VipReserveOrderDetailActivity extends CommonActivity {

    private TextView statusView;
    private TextView orderNoView;
    private TextView hotelNameView;
    private TextView startEndTimeView;
    private TextView nightView;
    private TextView bedTypeView;
    private TextView roomCountView;
    private TextView customNameView;
    private TextView phoneView;
    private TextView remarksView;
    private TextView verificationCodeView;
    private TextView failureRemarkView;
    private LinearLayout failureRemarkContainer;
    private TextView reserveTimeView;
    private TextView statusTimeView;
    private TextView statusTimeNameView;
    private LinearLayout statusTimeContainer;
    private LinearLayout cancelContainer;
    private RelativeLayout cancelOrderContainer;
    private Button cancelButton;

    /**
     * Read from the Intent extra "orderId" in initView; if it is null, loadOrderDetail shows a
     * toast and sends no request.
     */
    private String orderId;
    /**
     * Set only in fillOrderDetail, so it stays null until a detail with a non-empty status has
     * been shown; cancelOrder sends this value.
     */
    private String orderNo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip_reserve_order_detail;
    }

    @Override
    public void initViewHandle() {
        // Binding must come before initView, because the detail response ends in fillOrderDetail,
        // which writes into these view fields.
        bindViews();
        initView();
    }

    private void bindViews() {
        statusView = (TextView) findViewById(R.id.tv_order_status);
        orderNoView = (TextView) findViewById(R.id.tv_order_no);
        hotelNameView = (TextView) findViewById(R.id.tv_hotel_name);
        startEndTimeView = (TextView) findViewById(R.id.tv_order_start_end_time);
        nightView = (TextView) findViewById(R.id.tv_order_night);
        bedTypeView = (TextView) findViewById(R.id.tv_bed_type_name);
        roomCountView = (TextView) findViewById(R.id.tv_room_count);
        customNameView = (TextView) findViewById(R.id.tv_custom_name);
        phoneView = (TextView) findViewById(R.id.tv_phone);
        remarksView = (TextView) findViewById(R.id.tv_remarks);
        verificationCodeView = (TextView) findViewById(R.id.tv_verification_code);
        failureRemarkView = (TextView) findViewById(R.id.tv_failure_remark);
        failureRemarkContainer = (LinearLayout) findViewById(R.id.ll_failure_remark_container);
        // The hidden containers are revealed only by the branch of fillOrderDetail that matches
        // the order status, so a status outside "1" to "4" leaves all of them hidden.
        failureRemarkContainer.setVisibility(View.GONE);
        reserveTimeView = (TextView) findViewById(R.id.tv_reserve_time);
        statusTimeView = (TextView) findViewById(R.id.tv_order_status_time);
        statusTimeNameView = (TextView) findViewById(R.id.tv_order_status_time_name);
        statusTimeContainer = (LinearLayout) findViewById(R.id.ll_status_time_container);
        statusTimeContainer.setVisibility(View.GONE);
        cancelContainer = (LinearLayout) findViewById(R.id.ll_order_cancel_container);
        cancelContainer.setVisibility(View.GONE);
        cancelOrderContainer = (RelativeLayout) findViewById(R.id.rt_cancel_order_container);
        cancelOrderContainer.setVisibility(View.GONE);
        cancelButton = (Button) findViewById(R.id.bt_cancel_order);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel request is sent only from the dialog's confirm callback, after the
                // dialog has been dismissed.
                showConfirm("确定要取消本次预约吗?", true, new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        cancelOrder(orderNo);
                    }
                });
            }
        });
    }

    private void initView() {
        orderId = getIntent().getStringExtra("orderId");
        loadOrderDetail(orderId);
        setActionBarTitle("预约订单");
    }

    private void loadOrderDetail(String orderId) {
        // Without an id no request is sent and no progress dialog is opened.
        if (orderId == null) {
            ToastUtil.show(this, "订单编号错误！");
            return;
        }
        // The progress dialog opened here is closed at the top of result, whichever key arrives.
        showProDialo();
        JsonObject param = new JsonObject();
        param.addProperty("orderId", orderId);
        MyApplication.instance.http.create(this).getVipExperienceTicketOrderDetail(param.toString());
    }

    private void cancelOrder(String orderNo) {
        JsonObject param = new JsonObject();
        // memberId is not declared in this class; it is inherited through CommonActivity.
        param.addProperty("memberId", memberId);
        param.addProperty("orderNo", orderNo);
        MyApplication.instance.http.create(this).getVipExperienceTicketOrderCancel(param.toString());
    }

    /**
     * The annotation limits this method to keys 1107 and 1108, and the key picks the branch that
     * parses the body.
     */
    @InHttp({1107, 1108})
    public void result(ResponseEntity responseEntity) {
        dismissProDialog();
        if (1107 == responseEntity.getKey()) {
            // A status of 1 or an empty body shows the response text as a toast and leaves the
            // views as they were bound.
            if (responseEntity.getStatus() == 1 || TextUtils.isEmpty(responseEntity.getContent())) {
                ToastUtil.show(VipReserveOrderDetailActivity.this, responseEntity.getText());
                return;
            }
            // The body is parsed into a map, and both the raw and the parsed forms are logged
            // before the views are filled.
            HashMap detail = (HashMap) Handler_Json.jsonToMap(responseEntity.getContent());
            Log.e("DATA", "data========" + responseEntity.getContent());
            Log.e("DATA", "data========" + detail);
            fillOrderDetail(detail);
        } else if (1108 == responseEntity.getKey()) {
            HashMap hashMap = (HashMap) Handler_Json.jsonToMap(responseEntity.getContent());
            Log.e("DATA", "data========" + responseEntity.getContent());
            // The screen closes only when the body's "success" field equals the string "0". Any
            // other value, including a missing field, keeps it open and shows a failure toast.
            if ("0".equals(hashMap.get("success"))) {
                finish();
            } else {
                ToastUtil.show(this, "取消预约失败！");
            }
        }
    }

    private void fillOrderDetail(HashMap detail) {
        // An empty or missing status returns before any view is written, so orderNo stays unset
        // and the cancel button stays hidden.
        String orderStatus = (String) detail.get("status");
        if (TextUtils.isEmpty(orderStatus)) {
            return;
        }

        // Stored before the status branches so that cancelOrder has a value whenever the cancel
        // button becomes visible.
        orderNo = (String) detail.get("orderNo");
        orderNoView.setText(orderNo);
        hotelNameView.setText((String) detail.get("hotelName"));
        // Because of string concatenation, a missing date shows as the text "null" instead of
        // throwing.
        startEndTimeView.setText((String) detail.get("startDate") + "至" + (String) detail.get("endDate"));
        // orderNight is concatenated without a cast, so its value is appended whatever type the
        // parser produced.
        nightView.setText(detail.get("orderNight") + "晚");
        bedTypeView.setText((String) detail.get("bedTypeName"));
        roomCountView.setText((String) detail.get("roomCount"));
        customNameView.setText((String) detail.get("customerName"));
        phoneView.setText((String) detail.get("phone"));
        remarksView.setText((String) detail.get("remark"));
        verificationCodeView.setText((String) detail.get("verificationCode"));
        reserveTimeView.setText((String) detail.get("reservationTime"));

        // Only status "1" reveals the cancel-order button. Status "3" reveals the failure remark,
        // the status time and the cancel container. Statuses "2" and "4" reveal only the status
        // time, each with its own label and timestamp field.
        if ("1".equals(orderStatus)) {
            statusView.setText("预约中");
            cancelOrderContainer.setVisibility(View.VISIBLE);
        } else if ("2".equals(orderStatus)) {
            statusView.setText("预约成功");
            statusTimeNameView.setText("预约成功时间：");
            statusTimeView.setText((String) detail.get("successTime"));
            statusTimeContainer.setVisibility(View.VISIBLE);
        } else if ("3".equals(orderStatus)) {
            statusView.setText("预约失败");
            failureRemarkView.setText((String) detail.get("failureRemark"));
            failureRemarkContainer.setVisibility(View.VISIBLE);
            statusTimeNameView.setText("预约失败时间：");
            statusTimeView.setText((String) detail.get("failureTime"));
            statusTimeContainer.setVisibility(View.VISIBLE);
            cancelContainer.setVisibility(View.VISIBLE);
        } else if ("4".equals(orderStatus)) {
            statusView.setText("预约已取消");
            statusTimeNameView.setText("预约取消时间：");
            statusTimeView.setText((String) detail.get("cancelTime"));
            statusTimeContainer.setVisibility(View.VISIBLE);
        }
    }
}
