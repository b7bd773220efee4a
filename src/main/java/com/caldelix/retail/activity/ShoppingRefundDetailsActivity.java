/*
 * Shows one return or refund request for an order and lets the user act on it. initView reads the
 * order and request ids from the launching Intent, titles the screen by delivery way and calls
 * loadBackDetails, whose response arrives in backDetailsResult; that handler fills the text views,
 * stores orderState and picks which layouts and which submit-button label are shown. The submit
 * listener branches on that same stored orderState, so its action follows the state from the
 * latest details response. Each cancel action sends its own request, and on success its result
 * handler calls loadBackDetails again so the screen is redrawn from fresh server state.
 */
package com.caldelix.retail.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.caldelix.retail.R;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.handler.Handler_Json;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.sweetdialog.SweetAlertDialog;
import com.caldelix.retail.util.annotation.InHttp;

import java.util.HashMap;

/**
 * 退款/退货详情
 */
public class ShoppingRefundDetailsActivity extends CommonActivity {
    private TextView orderCode;//订单号
    private TextView createTime;//创建时间
    private TextView drawbackReason;//退货原因
    private TextView remark;//备注
    private Button submitButton;//提交按钮
    private LinearLayout backStateLayout;//退款状态布局
    private LinearLayout backTimeLayout;//退款时间布局
    private TextView backStateText;//退货状态
    private TextView backPriceText;//退款金额
    private TextView invoiceCodeText;
    private TextView backPriceStateText;//退款状态
    private TextView backTimeText;
    private LinearLayout backMoneyLayout;
    private LinearLayout appealStateLayout;//申诉状态布局
    /**
     * Sent with backId in both the details request and the refund-cancel request, and also passed
     * on to the shipping screen.
     */
    private String orderId;//此订单id
    private Context context;
    private String deliverWay;//快递方式
    /**
     * Keeps its default of 0 until a details response is parsed, so a tap on the submit button
     * before then matches no case and does nothing. Values 6 to 12 are return states and 13 to 17
     * are refund states, as listed above the switch in backDetailsResult.
     */
    private int orderState;//订单状态
    /**
     * Id of the return or refund request; it goes into the details and cancel requests and is
     * handed to the appeal and shipping screens.
     */
    private String backId;//订单退货申请id
    /**
     * Only the text "1" counts; it hides the return-state row and relabels the state-6 button as a
     * refund cancel.
     */
    private String isFruit;//是否是水果
    /**
     * Needed by the return-cancel request and the shipping screen, but not sent with the details
     * request.
     */
    private String orderProductId;
    private TextView refundStateLabel;

    @Override
    public int getLayoutId() {
        return R.layout.activity_shopping_refunddetails;
    }


    @Override
    public void initViewHandle() {
        initView();
    }

    /**
     * Binds every view before reading the Intent, because loadBackDetails and its handler write to
     * these fields. The details request starts only inside the Intent check, so without an Intent
     * the fields keep their inflated values.
     */
    public void initView(){
        context=this;
        appealStateLayout= (LinearLayout) findViewById(R.id.ll_appeal_state);
        TextView appealState= (TextView) findViewById(R.id.tv_appleal_state);
        orderCode= (TextView) findViewById(R.id.tv_order_code);
        createTime= (TextView) findViewById(R.id.tv_create_time);
        drawbackReason= (TextView) findViewById(R.id.et_drawback_reason);
        remark= (TextView) findViewById(R.id.tv_idea);
        refundStateLabel= (TextView) findViewById(R.id.tv_refund_state);

        submitButton= (Button) findViewById(R.id.bt_submit);
        backStateText= (TextView) findViewById(R.id.tv_back_state);
        backStateLayout = (LinearLayout) findViewById(R.id.ll_back_state);
        backTimeLayout= (LinearLayout) findViewById(R.id.ll_backtime);
        backPriceText= (TextView) findViewById(R.id.tv_backprice);
        invoiceCodeText= (TextView) findViewById(R.id.tv_invoice_code);
        backPriceStateText= (TextView) findViewById(R.id.tv_backprice_state);
        backTimeText= (TextView) findViewById(R.id.tv_backtime);
        backMoneyLayout= (LinearLayout) findViewById(R.id.ll_backmoney);
        Intent intent=this.getIntent();
        if(intent!=null){
             orderId=intent.getStringExtra("orderId");
             deliverWay=intent.getStringExtra("deliverWay");
            backId=intent.getStringExtra("backId");
            isFruit=intent.getStringExtra("isFruit");
            orderProductId = intent.getStringExtra("orderProductId");

            // A deliverWay of "1" titles the screen as a return and "2" as a refund; any other
            // value, including a missing extra, only shows a toast, and the details still load.
            if("1".equals(deliverWay)){
                setActionBarTitle("退货详情");
            }else if("2".equals(deliverWay)){
                setActionBarTitle("退款详情");
            }else {
                Toast.makeText(context,"配送方式错误!",Toast.LENGTH_SHORT).show();
            }
            // No branch of the state switch touches backStateLayout, so this hiding lasts for the
            // life of the screen.
            if(isFruit!=null&&isFruit.equals("1")){
                backStateLayout.setVisibility(View.GONE);
            }
            loadBackDetails();
        }

        submitButton.setOnClickListener(new View.OnClickListener() {//提交按钮点击事件
            @Override
            public void onClick(View v) {
                // Branches on the orderState stored by the last details response: 6 and 14 ask for
                // confirmation before cancelling, 7, 11 and 15 open the appeal screen, 8 opens the
                // shipping screen, and any other state does nothing.
                switch (orderState){
                    case 6:
                        // Case 6 cancels a return even when isFruit has relabelled the button as a
                        // refund cancel, because the choice rests only on orderState.
                        showConfirmDialog("确定取消退货申请?", "取消申请后该商品将不可再发起退货申请", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                cancelReturnGoods(backId,orderProductId);
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        }, "我再想想", "确定取消");
                        break;
                    // States 7, 11 and 15 open the same appeal screen with backId as the only
                    // extra.
                    case 7:
                        Intent intent5=new Intent(context,ShoppingAppealActivity.class);
                        intent5.putExtra("backId", backId);
                        startActivity(intent5);
                        break;
                    case 8:
                        // Reached only when the details response set deliverGoods to "1", since
                        // state 8 otherwise hides the button.
                        Intent intent7=new Intent(context,ShoppingConsignmentActivity.class);
                        intent7.putExtra("orderId", orderId);
                        intent7.putExtra("backId", backId);
                        intent7.putExtra("orderProductId", orderProductId);
                        startActivity(intent7);
                        break;
                    case 11:
                        Intent intent6=new Intent(context,ShoppingAppealActivity.class);
                        intent6.putExtra("backId", backId);
                        startActivity(intent6);
                        break;
                    case 14:
                        // Case 14 calls cancelBackMoney, which sends orderId and backId instead of
                        // the backId and orderProductId pair used for cancelling a return.
                        showConfirmDialog("确定取消退款申请?", "取消申请后该商品将不可再发起退款申请", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                cancelBackMoney();
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        }, "我再想想", "确定取消");
                        break;
                    case 15:
                        Intent intent4=new Intent(context,ShoppingAppealActivity.class);
                        intent4.putExtra("backId", backId);
                        startActivity(intent4);
                        break;
                }
            }
        });
    }


    /**
     * 自定义确认对话框
     *
     * @param title         标题
     * @param content       内容
     * @param confirm       确定按钮事件
     * @param cancelText    取消按钮文字
     * @param confirmText   确定按钮文字
     */
    public void showConfirmDialog(String title, String content, SweetAlertDialog.OnSweetClickListener confirm, String cancelText, String confirmText) {
        // Closes the dialog the base class tracks, then any pDialog still showing, so an earlier
        // dialog is not left on screen under the new one before pDialog is replaced.
        dismissDialog();
        if (pDialog != null) {
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }
        // The cancel button only dismisses the dialog. The caller's confirm listener must dismiss
        // it itself, as both listeners in initView do after starting their request.
        pDialog = new SweetAlertDialog(this);
        pDialog.setTitleText(title)
                .setContentText(content)
                .setCancelText(cancelText)
                .setConfirmText(confirmText)
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                })
                .setConfirmClickListener(confirm)
                .show();
    }

    /**
     * Called once from initView and again after each successful cancel. Every call reruns the
     * whole view setup in backDetailsResult, which also closes the progress dialog shown here.
     */
    public void loadBackDetails(){
        showProDialo("获取信息...");
        JsonObject jsonObject=new JsonObject();
        jsonObject.addProperty("orderId",orderId);
        jsonObject.addProperty("backId",backId);
        MyApplication.instance.http.create(this).backDetails(jsonObject.toString());

    }

    /**
     * A status of 1 or empty content counts as failure and only toasts the server text; any other
     * response is parsed as a JSON map that drives every view on the screen.
     */
    @InHttp(1036)
    public void backDetailsResult(ResponseEntity responseEntity){
        Log.d("post","网络请求的数据：" + responseEntity);
        dismissProDialog();
        if(responseEntity.getStatus() == 1 || TextUtils.isEmpty(responseEntity.getContent())){
            Toast.makeText(this, responseEntity.getText(), Toast.LENGTH_SHORT).show();
        }else{
            try {
                // Each value is turned into text by appending an empty string. Any exception here
                // or below, such as a non-numeric orderState, is caught at the end and only
                // printed, so views already set keep their new values and the rest stay as they
                // were.
                HashMap<String, Object> dataMap = (HashMap<String, Object>) Handler_Json.jsonToMap(responseEntity.getContent());
                orderCode.setText(dataMap.get("orderSn")+"");
                createTime.setText(dataMap.get("applyTime")+"");
                drawbackReason.setText(dataMap.get("question")+"");
                // An empty remark shows "无" instead of a blank line.
                if(!"".equals(dataMap.get("remark")+"")&&(dataMap.get("remark")+"")!=null){
                    remark.setText(dataMap.get("remark")+"");
                }else {
                    remark.setText("无");
                }
                // The amount is shown as received with a "¥" prefix; for example, a backMoney of
                // "12.50" shows as ¥12.50.
                backPriceText.setText("¥"+dataMap.get("backMoney")+"");
                invoiceCodeText.setText(dataMap.get("backIntegral")+"");
                backTimeText.setText(dataMap.get("backTime")+"");
                String appeal = dataMap.get("appeal")+"";
                // orderState is overwritten only when the field is non-empty, so an empty value
                // keeps the state from the previous load and the switch below reuses it.
                if(dataMap.get("orderState")+""!=null&&!"".equals(dataMap.get("orderState")+"")){
                    orderState=Integer.parseInt(dataMap.get("orderState")+"");
                }
                String deliverGoods  = dataMap.get("deliverGoods")+"";

                // An appeal value of "2" shows the appeal row and hides the money row. The switch
                // below runs afterwards and its setVisibility calls override this choice, so only
                // a state that leaves backMoneyLayout alone, which here is 11, keeps it.
                if("2".equals(appeal)){
                    appealStateLayout.setVisibility(View.VISIBLE);
                    backMoneyLayout.setVisibility(View.GONE);
                }else {
                    appealStateLayout.setVisibility(View.GONE);
                    backMoneyLayout.setVisibility(View.VISIBLE);
                }
                //退货状态：
                //6: 未处理
                //7: 不予处理
                //8: 审核通过待收货
                //9: 已经收货待退款
                //10: 已经收货已退款
                //11: 拒绝退货
                //12: 退货失败
                //退款状态
                //14: 未处理
                //15: 不予处理
                //16: 审核通过待退款
                //17: 退款成功
                //13: 退款失败
                switch (orderState){
                    // Each branch sets the state text, the visibility of the money and time rows,
                    // the submit button's visibility and label, and whether the label reads as a
                    // return or a refund state.
                    case 6:
                        backStateText.setText("未处理");
                        backMoneyLayout.setVisibility(View.GONE);
                        backTimeLayout.setVisibility(View.GONE);
                        submitButton.setText("取消退货");
                        if(isFruit!=null&&isFruit.equals("1")){
                            submitButton.setText("取消退款");
                        }
                        submitButton.setVisibility(View.VISIBLE);
                        refundStateLabel.setText("退货状态:");
                        break;
                    case 7:
                        backStateText.setText("不予处理");
                        backMoneyLayout.setVisibility(View.GONE);
                        backTimeLayout.setVisibility(View.GONE);
                        // An appeal value of "2", the same value that shows the appeal row, hides
                        // the 申诉 button; states 11 and 15 repeat this check.
                        if("2".equals(appeal)){
                            submitButton.setVisibility(View.GONE);
                        }else {
                            submitButton.setVisibility(View.VISIBLE);
                        }
                        submitButton.setText("申诉");
                        refundStateLabel.setText("退货状态:");
                        break;
                    case 8:
                        backStateText.setText("审核通过待收货");
                        backMoneyLayout.setVisibility(View.GONE);
                        backTimeLayout.setVisibility(View.GONE);
                        submitButton.setText("我要发货");
                        // The shipping button appears only when deliverGoods is "1"; the state
                        // text reads 审核通过待收货 either way.
                        if("1".equals(deliverGoods)){
                            submitButton.setVisibility(View.VISIBLE);
                        }else {
                            submitButton.setVisibility(View.GONE);
                        }
                        refundStateLabel.setText("退货状态:");
                        break;
                    case 9:
                        backStateText.setText("已经收货待退款");
                        // State 9 shows the money row but not the time row, while 10 shows both;
                        // 17 shows the time row without the money row.
                        backMoneyLayout.setVisibility(View.VISIBLE);
                        backPriceStateText.setText("未退款");
                        backTimeLayout.setVisibility(View.GONE);
                        submitButton.setVisibility(View.GONE);
                        refundStateLabel.setText("退货状态:");
                        break;
                    case 10:
                        backStateText.setText("已经收货已退款");
                        backMoneyLayout.setVisibility(View.VISIBLE);
                        backPriceStateText.setText("退款成功");
                        backTimeLayout.setVisibility(View.VISIBLE);
                        submitButton.setVisibility(View.GONE);
                        refundStateLabel.setText("退货状态:");
                        break;
                    // State 11 sets the refund-status text but leaves backMoneyLayout as the
                    // appeal check above set it.
                    case 11:
                        backStateText.setText("拒绝退货");
                        backPriceStateText.setText("未退款");
                        backTimeLayout.setVisibility(View.GONE);
                        if("2".equals(appeal)){
                            submitButton.setVisibility(View.GONE);
                        }else {
                            submitButton.setVisibility(View.VISIBLE);
                        }
                        submitButton.setText("申诉");
                        refundStateLabel.setText("退货状态:");
                        break;
                    case 12:
                        backStateText.setText("退货失败");
                        backMoneyLayout.setVisibility(View.VISIBLE);
                        backPriceStateText.setText("未退款");
                        backTimeLayout.setVisibility(View.GONE);
                        submitButton.setVisibility(View.GONE);
                        refundStateLabel.setText("退货状态:");
                        break;
                    case 14:
                        backStateText.setText("未处理");
                        backMoneyLayout.setVisibility(View.GONE);
                        backTimeLayout.setVisibility(View.GONE);
                        submitButton.setText("取消退款");
                        submitButton.setVisibility(View.VISIBLE);
                        refundStateLabel.setText("退款状态:");
                        break;
                    case 15:
                        backStateText.setText("不予处理");
                        backMoneyLayout.setVisibility(View.GONE);
                        backTimeLayout.setVisibility(View.GONE);
                        if("2".equals(appeal)){
                            submitButton.setVisibility(View.GONE);
                        }else {
                            submitButton.setVisibility(View.VISIBLE);
                        }
                        submitButton.setText("申诉");
                        refundStateLabel.setText("退款状态:");
                        break;
                    case 16:
                        backStateText.setText("审核通过待退款");
                        backMoneyLayout.setVisibility(View.GONE);//不显示退款详情
                        backTimeLayout.setVisibility(View.GONE);
                        submitButton.setVisibility(View.GONE);
                        refundStateLabel.setText("退款状态:");
                        break;
                    case 17:
                        backStateText.setText("退款成功");
                        backMoneyLayout.setVisibility(View.GONE);
                        backTimeLayout.setVisibility(View.VISIBLE);
                        submitButton.setVisibility(View.GONE);
                        refundStateLabel.setText("退款状态:");
                        break;
                    case 13:
                        backStateText.setText("退款失败");
                        backMoneyLayout.setVisibility(View.GONE);
                        backTimeLayout.setVisibility(View.GONE);
                        submitButton.setVisibility(View.GONE);
                        refundStateLabel.setText("退款状态:");
                        break;
                    // Reached for 0, the default kept when no orderState has been parsed yet, and
                    // for any unlisted value; the views keep whatever the code above set.
                    default:
                        Toast.makeText(context,"状态不对！",Toast.LENGTH_SHORT).show();
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //取消退货
    @InHttp(1067)
    public void cancelGoodsResult(ResponseEntity responseEntity){
        Log.d("post","网络请求的数据：" + responseEntity.getContent());
        dismissProDialog();
        if(responseEntity.getStatus() == 1 || TextUtils.isEmpty(responseEntity.getContent())){
            Toast.makeText(this, responseEntity.getText(), Toast.LENGTH_SHORT).show();
        }else{
            // On success the server's content itself becomes the toast, and the details then
            // reload so the state text and button follow the server's new state.
            Toast.makeText(this, responseEntity.getContent(), Toast.LENGTH_SHORT).show();
            //这里重新加载数据
            loadBackDetails();
        }
    }
    /**
     * Takes the ids as parameters instead of reading the fields; initView passes in the fields
     * backId and orderProductId.
     */
    public void cancelReturnGoods(String backId,String orderProductId){
        showProDialo("正在取消退货...");
        JsonObject param = new JsonObject();
        param.addProperty("backId",backId);
        param.addProperty("orderProductId",orderProductId);
        MyApplication.instance.http.create(this).cancelGoods(param.toString());
    }

    /**
     * A status of 1 or empty content toasts the error text; any other response reloads the details
     * without a message of its own.
     */
    @InHttp(1038)
    public void cancleBackResult(ResponseEntity responseEntity){
        Log.d("post","网络请求的数据：" + responseEntity);
        dismissProDialog();
        if(responseEntity.getStatus() == 1 || TextUtils.isEmpty(responseEntity.getContent())){
            Toast.makeText(this, responseEntity.getText(), Toast.LENGTH_SHORT).show();
        }else{
            //这里重新加载数据
            loadBackDetails();
        }
    }
    /**
     * Follows the same rule as cancleBackResult: an error toast, or a silent reload of the
     * details.
     */
    @InHttp(1039)
    public void cancleBackMoneyResult(ResponseEntity responseEntity){
        Log.d("post","网络请求的数据：" + responseEntity);
        dismissProDialog();
        if(responseEntity.getStatus() == 1 || TextUtils.isEmpty(responseEntity.getContent())){
            Toast.makeText(this, responseEntity.getText(), Toast.LENGTH_SHORT).show();
        }else{
            //这里重新加载数据
            loadBackDetails();
        }
    }

    /**
     * Reuses the "获取信息..." progress text and the orderId and backId pair from loadBackDetails, and
     * differs only in the request method it calls.
     */
    public void cancelBackMoney(){
        showProDialo("获取信息...");
        JsonObject jsonObject=new JsonObject();
        jsonObject.addProperty("orderId",orderId);
        jsonObject.addProperty("backId",backId);
        MyApplication.instance.http.create(this).cancleBackMoney(jsonObject.toString());
    }
}
