/*
 * Shows one pie order, loaded by the "id" extra, and offers the actions the server allows for it.
 * Requests go through MyApplication's http helper. Responses come back to methods tagged with
 * @InHttp keys. customerResult fills every label from the 1077 response, saves the action URLs and
 * visibility flags in fields, and picks buttons by orderStatus. onClick reads those fields back.
 * The pay flow runs payMoney, then the 1078 callback, which opens PaymentActivity with a
 * PayParamInfoBean. Success on keys 1009 and 1014 reloads the order, and key 1080 opens a blocking
 * dialog that leads back to the order list.
 */
package com.caldelix.retail.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.caldelix.retail.R;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.entity.PayParamInfoBean;
import com.caldelix.retail.handler.Handler_Json;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.util.annotation.InHttp;

import java.util.HashMap;

public class PieOrderDetailsActivity extends CommonActivity implements View.OnClickListener {
    private TextView tvOrderStutus, tvOrdeNumber,
            tvName, tvNameInvite, tvPhoneNumber,
            tvNumber, tvNight,
            tvAllNight, tvImagePrice,
            tvAllMoney, tvUseableTime, tvPayTime, tvUpTime;
    /**
     * Order id from the launching intent; loadOrder and refundOrder both send it, so both depend
     * on initView having read it.
     */
    private String id;
    private TextView tvReturnTime;
    private TextView tvOrderNumber, tvRemark;//原单号、备注
    private TextView tvOverTime;

    private Button btGopay, btCancelOrder, btConfirmReceipt, btBackDetals, btConsignment, bt_withdrawal;

    private AlertDialog mDialog;
    /**
     * Filled from the 1077 response and opened in WebViewCommonActivity when the buy-again or
     * refund-info button is pressed.
     */
    private String buyAgainUrl, refundUrl;
    private String useVisible;
    /**
     * Each flag is the map value turned into text, so only the exact text "true" counts as
     * visible; a missing key becomes "null" and hides its button.
     */
    private String buyAgainVisible, refundVisible;
    /**
     * Text copy of the status used for the refund and apply label branches; orderCode is what
     * payMoney sends as orderNo.
     */
    private String orderStatus;
    private String orderCode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pie_order_details;
    }

    private void showDialog() {
        // 创建样式的d对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // 创建一个dialog
        builder.setCancelable(false);
        mDialog = builder.create();
        //-------- 设置里面的内容--strat.
        View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_verification, null);
        mDialog.setView(view, 0, 0, 0, 0);
        Button btnOk = (Button) view.findViewById(R.id.btn_ok);

        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // OK opens the order list and finishes this screen, so Back does not return to the
                // old details.
                startActivity(new Intent(PieOrderDetailsActivity.this, PieOrderActivity.class));
                mDialog.cancel();
                finish();
            }
        });
        mDialog.show();
    }


    /**
     * 1078
     * 马上支付下单接口
     */
    public void payMoney(String orderNo) {
        showProDialo("去付款...");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("orderNo", orderNo);
        // The request is sent with no callback here; the 1078 result arrives in piepayMoneyResult,
        // which closes the progress dialog.
        MyApplication.instance.http.with(this).piepayMoney(jsonObject.toString());
    }

    @InHttp(1009)
    public void cancelOrderResult(ResponseEntity re) {
        dismissProDialog();
        // Status 1 or an empty body is treated as failure and the server's text is shown;
        // otherwise the body is the success message and the order is reloaded to show its new
        // state.
        if (re.getStatus() == 1 || TextUtils.isEmpty(re.getContent())) {
            Toast.makeText(this, re.getText(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, re.getContent(), Toast.LENGTH_SHORT).show();
            loadOrder();
        }
    }

    /**
     * 订单详情回调，1080时弹出确认对话框
     */
    @InHttp({1077, 1080})
    public void customerResult(ResponseEntity re) {
        dismissProDialog();
        // This failure check is the same one the other callbacks use.
        if (re.getStatus() == 1 || TextUtils.isEmpty(re.getContent())) {
            Toast.makeText(this, re.getText(), Toast.LENGTH_SHORT).show();
        } else {
            String content = re.getContent();
            // The response body is parsed into a map; every label below reads its value from this
            // map by key.
            HashMap<String, Object> info = (HashMap<String, Object>) Handler_Json.jsonToMap(content);
            switch (re.getKey()) {
                case 1077:
                    if (info != null) {

                        buyAgainVisible = info.get("isVisibleBuyAgain") + "";
                        refundVisible = info.get("isVisibleRefund") + "";
                        useVisible = info.get("isVisibleUse") + "";
                        buyAgainUrl = info.get("buyAgainUrl") + "";
                        refundUrl = info.get("refundUrl") + "";
                        orderStatus = info.get("orderStatus") + ""; //订单状态
                        orderCode = info.get("orderCode") + ""; //订单号

                        tvOrderStutus.setText("订单状态：" + info.get("statusName"));
                        tvOrdeNumber.setText("订单号：" + orderCode);
                        tvName.setText("商品名称：" + info.get("pieName"));
                        tvNameInvite.setText("申请人姓名：" + info.get("createUserName"));
                        tvPhoneNumber.setText("手机号码：" + info.get("mobile"));

                        // Statuses 5, 6 and 7 show refund labels and reveal the return time,
                        // completion time and remark rows. Any other status shows the apply labels
                        // and hides those three rows.
                        if (!"".equals(orderStatus) && orderStatus != null) {
                            if ("5".equals(orderStatus) || "6".equals(orderStatus) || "7".equals(orderStatus)) {
                                tvNumber.setText("申退份数：" + info.get("quantity"));
                                tvAllMoney.setText("申退金额(元)：" + info.get("grossPriceStr"));

                                tvReturnTime.setVisibility(View.VISIBLE);
                                tvOverTime.setVisibility(View.VISIBLE);
                                tvRemark.setVisibility(View.VISIBLE);
                                tvRemark.setText("备注：" + (info.get("remark") == null ? "" : (info.get("remark") + "")));
                                tvReturnTime.setText("申退时间：" + (info.get("optTime") == null ? "" : (info.get("optTime") + "")));
                                tvOverTime.setText("申退完成时间：" + (info.get("createTime") == null ? "" : (info.get("createTime") + "")));
                            } else {
                                tvNumber.setText("申请份数：" + info.get("quantity"));
                                tvAllMoney.setText("总金额(元)：" + info.get("grossPriceStr"));
                                tvReturnTime.setVisibility(View.GONE);
                                tvOverTime.setVisibility(View.GONE);
                                tvRemark.setVisibility(View.GONE);
                            }
                        }
                        tvNight.setText("每份房晚数：" + info.get("night"));
                        tvAllNight.setText("总房晚数：" + info.get("nightAmount"));
                        tvImagePrice.setText("保证金(元)：" + info.get("priceStr"));
                        tvUseableTime.setText("房晚有效期：" + info.get("nightExpiry"));
                        tvPayTime.setText("支付时间：" + (info.get("payTime") == null ? "" : (info.get("payTime") + "")));
                        tvOrderNumber.setText("原订单号：" + (info.get("metaOrderCode") == null ? "" : (info.get("metaOrderCode") + "")));
                        // This runs after the status branch, so optType "0" can make the return
                        // time row visible again even when the status branch hid it. optType "1"
                        // shows the upgrade time instead.
                        if ("" != info.get("optType") && info.get("optType") != null) {
                            if ("0".equals(info.get("optType") + "")) {
                                tvReturnTime.setVisibility(View.VISIBLE);
                                tvReturnTime.setText("申退时间：" + info.get("optTime"));
                            } else if ("1".equals(info.get("optType"))) {
                                tvUpTime.setVisibility(View.VISIBLE);
                                tvUpTime.setText("升级时间：" + info.get("optTime"));
                            }
                        }
                        // The status is parsed again from the map. A value that is not numeric
                        // makes parseInt throw NumberFormatException, and the button settings
                        // below are never reached.
                        switch (Integer.parseInt(info.get("orderStatus") + "")) {
                            // Statuses 0 and 1 show only the pay button. Statuses 2 and 3 hide
                            // pay, cancel and refund-info. Status 4 and unknown values leave the
                            // three buttons as a previous load set them.
                            case 0:

                                btGopay.setVisibility(View.VISIBLE);
                                btCancelOrder.setVisibility(View.GONE);
                                btBackDetals.setVisibility(View.GONE);


                                break;
                            case 1:
                                btGopay.setVisibility(View.VISIBLE);
                                btCancelOrder.setVisibility(View.GONE);
                                btBackDetals.setVisibility(View.GONE);

                                break;
                            case 2:
                                btGopay.setVisibility(View.GONE);
                                btCancelOrder.setVisibility(View.GONE);
                                btBackDetals.setVisibility(View.GONE);

                                break;
                            case 3:
                                btGopay.setVisibility(View.GONE);
                                btCancelOrder.setVisibility(View.GONE);
                                btBackDetals.setVisibility(View.GONE);


                                break;
                            // Statuses 5 and 7 label the refund-info button "查看申退信息", and 6 labels
                            // it "申退信息修改". All three show it only when refundVisible is "true".
                            case 5:
                                btGopay.setVisibility(View.GONE);
                                btCancelOrder.setVisibility(View.GONE);
                                btBackDetals.setText("查看申退信息");
                                if (!"".equals(refundVisible) && refundVisible != null) {
                                    if ("true".equals(refundVisible)) {
                                        btBackDetals.setVisibility(View.VISIBLE);
                                    } else {
                                        btBackDetals.setVisibility(View.GONE);
                                    }
                                } else {
                                    btBackDetals.setVisibility(View.GONE);
                                }

                                break;
                            case 6:
                                btGopay.setVisibility(View.GONE);
                                btCancelOrder.setVisibility(View.GONE);

                                btBackDetals.setText("申退信息修改");
                                if (!"".equals(refundVisible) && refundVisible != null) {
                                    if ("true".equals(refundVisible)) {
                                        btBackDetals.setVisibility(View.VISIBLE);
                                    } else {
                                        btBackDetals.setVisibility(View.GONE);
                                    }
                                } else {
                                    btBackDetals.setVisibility(View.GONE);
                                }
                                break;
                            case 7:
                                btGopay.setVisibility(View.GONE);
                                btCancelOrder.setVisibility(View.GONE);
                                btBackDetals.setText("查看申退信息");
                                if (!"".equals(refundVisible) && refundVisible != null) {
                                    if ("true".equals(refundVisible)) {
                                        btBackDetals.setVisibility(View.VISIBLE);
                                    } else {
                                        btBackDetals.setVisibility(View.GONE);
                                    }
                                } else {
                                    btBackDetals.setVisibility(View.GONE);
                                }

                                break;

                            default:
                                break;

                        }
                        // These three buttons depend only on the server flags, not on the status:
                        // refund flag for withdrawal, buy-again flag for buy again, use flag for
                        // the usage button.
                        if (!"".equals(refundVisible)) {
                            if (refundVisible != null && "true".equals(refundVisible)) {
                                bt_withdrawal.setVisibility(View.VISIBLE);
                            } else {
                                bt_withdrawal.setVisibility(View.GONE);
                            }
                        } else {
                            bt_withdrawal.setVisibility(View.GONE);
                        }
                        if (!"".equals(buyAgainVisible)) {
                            if (buyAgainVisible != null && "true".equals(buyAgainVisible)) {
                                btConfirmReceipt.setVisibility(View.VISIBLE);
                            } else {
                                btConfirmReceipt.setVisibility(View.GONE);
                            }
                        } else {
                            btConfirmReceipt.setVisibility(View.GONE);
                        }
                        if (!"".equals(useVisible)) {
                            if (useVisible != null && "true".equals(useVisible)) {
                                btConsignment.setVisibility(View.VISIBLE);
                            } else {
                                btConsignment.setVisibility(View.GONE);
                            }
                        } else {
                            btConsignment.setVisibility(View.GONE);
                        }
                    }
                    break;

                // Key 1080 shares this callback. On success it ignores the body and shows the
                // confirmation dialog.
                case 1080:
                    showDialog();
                    break;

            }
        }
    }

    /**
     * 获取订单信息
     */
    public void loadOrder() {
        // The progress dialog shown here is closed by whichever callback handles the response.
        // loadOrder is also called after a successful 1009 or 1014 to refresh the page.
        showProDialo("正在获取信息...");
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("id", id);
        MyApplication.instance.http.with(this).getPieOrder(map);
    }

    /**
     * 申请退货
     */
    public void refundOrder() {
        // The refund request sends only the order id; no progress dialog is shown before it.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", id);
        MyApplication.instance.http.with(this).pierefundorder(jsonObject.toString());
    }

    /**
     * 初始化
     */
    public void initView() {
        tvOrderStutus = (TextView) findViewById(R.id.tv_order_states);//订单状态
        tvOrdeNumber = (TextView) findViewById(R.id.tv_state_number);//订单号
        tvName = (TextView) findViewById(R.id.goods_name);//商品名称
        tvNameInvite = (TextView) findViewById(R.id.name_invite);//申请这姓名
        tvPhoneNumber = (TextView) findViewById(R.id.phone_number);//手机号码
        tvNumber = (TextView) findViewById(R.id.number);//申请份数
        tvNight = (TextView) findViewById(R.id.tv_night);//间夜
        tvAllNight = (TextView) findViewById(R.id.tv_all_night);//总间夜数
        tvImagePrice = (TextView) findViewById(R.id.tv_pro_money);//保证金
        tvAllMoney = (TextView) findViewById(R.id.tv_all_money);//总金额
        tvUseableTime = (TextView) findViewById(R.id.tv_useable_time);//间夜有效期
        tvPayTime = (TextView) findViewById(R.id.pay_time);//支付时间
        tvUpTime = (TextView) findViewById(R.id.tv_up_time);//升级时间
        tvReturnTime = (TextView) findViewById(R.id.tv_return_time);//申退时间
        tvOrderNumber = (TextView) findViewById(R.id.tv_order_number);//原单号
        tvRemark = (TextView) findViewById(R.id.remark);//备注
        tvOverTime = (TextView) findViewById(R.id.tv_over_time);//申退完成时间

        btGopay = (Button) findViewById(R.id.bt_gopay);//继续付款
        btCancelOrder = (Button) findViewById(R.id.bt_cancel_order);//取消订单
        btConfirmReceipt = (Button) findViewById(R.id.bt_confirm_receipt);//再次购买
        btConsignment = (Button) findViewById(R.id.bt_consignment);//查看使用记录
        btBackDetals = (Button) findViewById(R.id.bt_back_detals);//查看申退详情
        bt_withdrawal = (Button) findViewById(R.id.bt_withdrawal);//申请退货


        setActionBarTitle("订单详情");
        btGopay.setOnClickListener(this);
        btCancelOrder.setOnClickListener(this);
        btConfirmReceipt.setOnClickListener(this);
        btConsignment.setOnClickListener(this);
        btBackDetals.setOnClickListener(this);
        bt_withdrawal.setOnClickListener(this);
        // 根据传入的订单id加载订单
        Intent intent = getIntent();
        // A missing "id" extra shows a toast and leaves every label empty, since no request is
        // made.
        if (null != intent) {
            id = intent.getStringExtra("id");
            if (id != null) {
                loadOrder();
            } else {
                Toast.makeText(this, "馅饼订单为空!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void initViewHandle() {
        initView();
    }

    @Override
    public void onClick(View v) {

        // Only four buttons have a case here; clicks on the other registered buttons fall through
        // to default and do nothing.
        switch (v.getId()) {
            case R.id.bt_gopay://去支付

                // Pays using the orderCode saved by the last 1077 response, so this button only
                // works after the order has loaded.
                payMoney(orderCode);
                break;
            case R.id.bt_confirm_receipt:// 再次购买

                Intent intent = new Intent(this, WebViewCommonActivity.class);
                intent.putExtra("url", buyAgainUrl);
                startActivity(intent);

                break;
            case R.id.bt_back_detals://查看申退信息
                Intent refundIntent = new Intent(this, WebViewCommonActivity.class);
                refundIntent.putExtra("url", refundUrl);
                startActivity(refundIntent);
                break;
            case R.id.bt_withdrawal:
                refundOrder();//申请退货
                break;
            default:
                break;
        }
    }


    /**
     * 1078
     * 点击付款提交订单接口请求的回调，返回payOrderNo付款单号后跳转支付页面
     */
    @InHttp(1078)
    public void piepayMoneyResult(ResponseEntity re) {
        Log.d("post", "网络请求的数据：" + re);
        dismissProDialog();
        if (re.getStatus() == 1 || TextUtils.isEmpty(re.getContent())) {
            //失败
            Toast.makeText(this, re.getText(), Toast.LENGTH_SHORT).show();
        } else {
            String content = re.getContent();
            HashMap<String, Object> info = (HashMap<String, Object>) Handler_Json.jsonToMap(content);
            // The payment order number is read as text from the parsed body and, when present,
            // passed on to the payment screen.
            String payOrderNo = info.get("payOrderNo") + "";

            if (!"".equals(payOrderNo) && payOrderNo != null) {
                Intent intent = new Intent(this, PaymentActivity.class);
                PayParamInfoBean pid = new PayParamInfoBean();
                PayParamInfoBean.DataBean data = new PayParamInfoBean.DataBean();
                //将数据放进数据dataBean
                data.setSourceType("13");//来源类型
                data.setPayOrderCode(payOrderNo);

                //设置
                pid.setData(data);
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("PayParamInfoBean", pid);
                intent.putExtras(mBundle);
                startActivity(intent);

            }
        }
    }

    /**
     * 确定收货回调
     */
    @InHttp(1014)
    public void takeGoodsResult(ResponseEntity re) {

        dismissProDialog();
        // Success toasts the returned content and reloads the order, as the 1009 callback does.
        if (re.getStatus() == 1 || TextUtils.isEmpty(re.getContent())) {
            Toast.makeText(this, re.getText(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, re.getContent(), Toast.LENGTH_SHORT).show();
            loadOrder();
        }

    }


}
