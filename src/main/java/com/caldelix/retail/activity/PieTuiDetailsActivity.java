/*
 * Shows the detail of one pie order, including its refund data, for the order id passed in the
 * launching intent. initView binds the views and click listeners, then loadOrderDetail sends the
 * request; results come back through methods marked @InHttp, each keyed by response code.
 * customerResult fills the header text, picks which buttons show from the orderStatus value and
 * the isVisibleRefund/isVisibleBuyAgain flags, and parses the same content with Gson into pieOrder
 * for the line-item list. Button taps either open WebViewCommonActivity with a URL saved from the
 * last detail response, or send pay or refund requests whose results arrive through further
 * @InHttp methods.
 */
package com.caldelix.retail.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.caldelix.retail.R;
import com.caldelix.retail.adapter.ShopBaseAdapter;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.entity.PayParamInfoBean;
import com.caldelix.retail.entity.PieOrderEntity;
import com.caldelix.retail.handler.Handler_Json;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.util.annotation.InHttp;
import com.caldelix.retail.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description 饼订单退款详情页
 */
public class PieTuiDetailsActivity extends CommonActivity implements View.OnClickListener {

        private MyListView listView;
        private TextView orderStatusView;//订单状态
        private TextView orderNumberView;//订单编号
        private TextView applicantNameView;//申请人姓名
        private TextView phoneView;//手机号码
        private TextView totalMoneyView;//总金额/申退金额
        private TextView returnTimeView;//申退时间
        private TextView remarkView;//备注
        private TextView refundOverTimeView;//申退完成时间
        private Button goPayButton;//去付款
        private Button cancelOrderButton;//取消订单
        private Button confirmReceiptButton;//再次购买

        private Button consignmentButton;//已发货
        private Button backDetailsButton;//申退信息
        private Button withdrawalButton;//申退
        /**
         * Read from the intent extra "id" and sent as "id" in both the detail request and the
         * refund request.
         */
        private String orderId;//订单ID
        /**
         * Set from the detail response and passed as the "url" extra when the buy-again button
         * opens WebViewCommonActivity; null until a detail response has arrived.
         */
        private String buyAgainUrl;
        /**
         * Set from the detail response and opened by the refund-info button; null until the first
         * detail response.
         */
        private String refundUrl;
        /**
         * Order code from the detail response, sent as "orderNo" by the pay button.
         */
        private String orderCode;
        /**
         * Only the exact string "true" makes the buy-again button visible; any other value hides
         * it.
         */
        private String isVisibleBuyAgain;
        /**
         * Only the exact string "true" shows the withdrawal button and, for statuses 5 to 7, the
         * refund-info button.
         */
        private String isVisibleRefund;
        /**
         * String form of the response's orderStatus; "5", "6" and "7" switch the header to the
         * refund layout.
         */
        private String orderStatus;
        /**
         * This is package-visible. ShopAdapter is given this list when a new adapter is set.
         */
        List<PieOrderEntity.MetaOrdersBean> metaOrders;
        /**
         * Gson-parsed form of the last detail content; its meta orders feed the list adapter.
         */
        private PieOrderEntity pieOrder;
        /**
         * Kept in a field so the dialog's own button listener can cancel it.
         */
        private AlertDialog verificationDialog;

    /**
     * Layout resource for this screen, supplied to the base class through this override.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_pie_tui_details;
    }

    @Override
    public void initViewHandle() {

        initView();
    }

    /**
     * metaOrders starts as an empty list, so it is never null before the first response. A detail
     * request is sent only when the intent carries a non-null "id" extra; otherwise a toast is
     * shown and the screen stays empty.
     */
    public void initView() {
        metaOrders = new ArrayList<>();
        listView = findViewById(R.id.shoplistview);
        orderStatusView = findViewById(R.id.tv_order_states);
        orderNumberView = findViewById(R.id.tv_state_number);
        applicantNameView = findViewById(R.id.name_invite);
        phoneView = findViewById(R.id.phone_number);
        totalMoneyView = findViewById(R.id.tv_all_money);
        returnTimeView = findViewById(R.id.tv_return_time);
        remarkView = findViewById(R.id.remark);
        refundOverTimeView = findViewById(R.id.tv_over_time);
        goPayButton = findViewById(R.id.bt_gopay);
        cancelOrderButton = findViewById(R.id.bt_cancel_order);
        confirmReceiptButton = findViewById(R.id.bt_confirm_receipt);
        consignmentButton = findViewById(R.id.bt_consignment);
        backDetailsButton = findViewById(R.id.bt_back_detals);
        withdrawalButton=findViewById(R.id.bt_withdrawal);
        setActionBarTitle("订单详情");
        goPayButton.setOnClickListener(this);
        cancelOrderButton.setOnClickListener(this);
        confirmReceiptButton.setOnClickListener(this);
        consignmentButton.setOnClickListener(this);
        backDetailsButton.setOnClickListener(this);
        withdrawalButton.setOnClickListener(this);
        // When getIntent returns null, neither the request nor the toast happens.
        Intent intent = getIntent();
        if (intent != null) {
            orderId = intent.getStringExtra("id");
            if (orderId != null) {
                loadOrderDetail();
            } else {
                Toast.makeText(this, "馅饼订单为空!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void loadOrderDetail() {
        showProDialo("正在获取信息...");
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", orderId);
        MyApplication.instance.http.with(this).getPieOrder(map);
    }

    /**
     * Handles response keys 1077 and 1080. The progress dialog is dismissed first, whatever the
     * outcome. Key 1077 fills the screen from the order content; key 1080 only opens the
     * verification dialog.
     */
    @InHttp({1077, 1080})
    public void customerResult(ResponseEntity entity) {
        dismissProDialog();
        Log.e("TAG","entity===="+entity);
        // A status other than 1 together with non-empty content counts as a result; any other
        // response only shows its text in a toast.
        if (entity.getStatus() != 1 && !TextUtils.isEmpty(entity.getContent())) {
            HashMap<String, Object> map = (HashMap<String, Object>) Handler_Json.jsonToMap(entity.getContent());
            switch (entity.getKey()) {
                case 1077:
                    if (map!=null){
                        // Concatenating with "" turns a missing key into the text "null", never a
                        // Java null, so these fields are always non-null strings after this point.
                        isVisibleBuyAgain=""+map.get("isVisibleBuyAgain");
                        isVisibleRefund=""+map.get("isVisibleRefund");
                        Log.e("TAG","isVisibleBuyAgain===="+ isVisibleBuyAgain +"----isVisibleRefund---"+isVisibleRefund);
                        buyAgainUrl=""+map.get("buyAgainUrl");
                        refundUrl=""+map.get("refundUrl");
                        orderStatus=""+map.get("orderStatus");
                        orderCode=""+map.get("orderCode");
                        orderStatusView.setText("订单状态："+map.get("statusName"));
                        orderNumberView.setText("订单号："+map.get("orderCode"));
                        applicantNameView.setText("申请人姓名："+map.get("createUserName"));
                        phoneView.setText("手机号码："+map.get("mobile"));
                        // Example: orderStatus "6" labels the amount as a refund amount and
                        // reveals the refund time, refund completion time and remark. Each one
                        // falls back to empty text when its key is null. Any other status, such as
                        // "2", labels the amount as a total and hides those three views.
                        if (!"".equals(orderStatus)&&orderStatus!=null){
                            if ("5".equals(orderStatus)||"6".equals(orderStatus)||"7".equals(orderStatus)){
                                totalMoneyView.setText("申退金额(元)："+map.get("grossPriceStr"));
                                returnTimeView.setVisibility(View.VISIBLE);
                                refundOverTimeView.setVisibility(View.VISIBLE);
                                remarkView.setVisibility(View.VISIBLE);
                                // Checking the raw map value for null keeps the word "null" out of
                                // the displayed text.
                                remarkView.setText("备注："+(map.get("remark")==null?"":map.get("remark")));
                                returnTimeView.setText("申退时间："+(map.get("optTime")==null?"":map.get("optTime")));
                                refundOverTimeView.setText("申退完成时间："+(map.get("refundOverTime")==null?"":map.get("refundOverTime")));

                            }else {
                                totalMoneyView.setText("总金额(元)："+map.get("grossPriceStr"));

                                returnTimeView.setVisibility(View.GONE);
                                refundOverTimeView.setVisibility(View.GONE);
                                remarkView.setVisibility(View.GONE);
                            }
                        }

                        // Parses orderStatus from the map a second time, this time as an int, to
                        // pick the button set. Only the values 0, 1, 2, 3, 5, 6 and 7 have cases;
                        // any other value leaves every button as it was from the layout or the
                        // previous response.
                        int statusCode=Integer.parseInt(""+map.get("orderStatus"));
                        switch (statusCode){
                            // Cases 0 and 1 are identical: the pay button is the only one shown.
                            case 0:
                                goPayButton.setVisibility(View.VISIBLE);
                                cancelOrderButton.setVisibility(View.GONE);
                                confirmReceiptButton.setVisibility(View.GONE);
                                consignmentButton.setVisibility(View.GONE);
                                backDetailsButton.setVisibility(View.GONE);
                                withdrawalButton.setVisibility(View.GONE);
                                break;
                            case 1:
                                goPayButton.setVisibility(View.VISIBLE);
                                cancelOrderButton.setVisibility(View.GONE);
                                confirmReceiptButton.setVisibility(View.GONE);
                                consignmentButton.setVisibility(View.GONE);
                                backDetailsButton.setVisibility(View.GONE);
                                withdrawalButton.setVisibility(View.GONE);
                                break;
                            // Status 2 shows buy-again and withdrawal, but the flag checks after
                            // the switch can hide either one again.
                            case 2:
                                goPayButton.setVisibility(View.GONE);
                                cancelOrderButton.setVisibility(View.GONE);
                                confirmReceiptButton.setVisibility(View.VISIBLE);
                                consignmentButton.setVisibility(View.GONE);
                                backDetailsButton.setVisibility(View.GONE);
                                withdrawalButton.setVisibility(View.VISIBLE);
                                break;
                            case 3:
                                goPayButton.setVisibility(View.GONE);
                                cancelOrderButton.setVisibility(View.GONE);
                                confirmReceiptButton.setVisibility(View.GONE);
                                consignmentButton.setVisibility(View.GONE);
                                backDetailsButton.setVisibility(View.GONE);
                                withdrawalButton.setVisibility(View.GONE);
                                break;
                            // Statuses 5 and 7 label the refund-info button with the view text,
                            // while 6 uses the edit text. In all three cases the button appears
                            // only when isVisibleRefund is "true".
                            case 5:
                                goPayButton.setVisibility(View.GONE);
                                cancelOrderButton.setVisibility(View.GONE);
                                confirmReceiptButton.setVisibility(View.GONE);
                                consignmentButton.setVisibility(View.GONE);
                                backDetailsButton.setText("查看申退信息");
                                if (!"".equals(isVisibleRefund)&&isVisibleRefund!=null){
                                    if ("true".equals(isVisibleRefund)){
                                        backDetailsButton.setVisibility(View.VISIBLE);
                                    }else {
                                        backDetailsButton.setVisibility(View.GONE);
                                    }
                                }else {
                                    backDetailsButton.setVisibility(View.GONE);
                                }
                                withdrawalButton.setVisibility(View.GONE);

                                break;
                            case 6:
                                goPayButton.setVisibility(View.GONE);
                                cancelOrderButton.setVisibility(View.GONE);
                                confirmReceiptButton.setVisibility(View.GONE);
                                consignmentButton.setVisibility(View.GONE);
                                backDetailsButton.setText("申退信息修改");
                                if (!"".equals(isVisibleRefund)&&isVisibleRefund!=null){
                                    if ("true".equals(isVisibleRefund)){
                                        backDetailsButton.setVisibility(View.VISIBLE);
                                    }else {
                                        backDetailsButton.setVisibility(View.GONE);
                                    }
                                }else {
                                    backDetailsButton.setVisibility(View.GONE);
                                }
                                withdrawalButton.setVisibility(View.GONE);
                                break;
                            // Status 7 is the only refund status whose switch case shows the
                            // buy-again button before the flag checks run.
                            case 7:
                                goPayButton.setVisibility(View.GONE);
                                cancelOrderButton.setVisibility(View.GONE);
                                confirmReceiptButton.setVisibility(View.VISIBLE);
                                consignmentButton.setVisibility(View.GONE);
                                withdrawalButton.setVisibility(View.GONE);
                                backDetailsButton.setText("查看申退信息");
                                if (!"".equals(isVisibleRefund)&&isVisibleRefund!=null){
                                    if ("true".equals(isVisibleRefund)){
                                        backDetailsButton.setVisibility(View.VISIBLE);
                                    }else {
                                        backDetailsButton.setVisibility(View.GONE);
                                    }
                                }else {
                                    backDetailsButton.setVisibility(View.GONE);
                                }
                                break;
                        }
                        //申退
                        if (!"".equals(isVisibleRefund)&&isVisibleRefund!=null){
                            if ("true".equals(isVisibleRefund)){
                                withdrawalButton.setVisibility(View.VISIBLE);
                            }else {
                                withdrawalButton.setVisibility(View.GONE);
                            }
                        }else {
                            withdrawalButton.setVisibility(View.GONE);
                        }
                        //再次购买
                        if (!"".equals(isVisibleBuyAgain)&&isVisibleBuyAgain!=null){
                            if ("true".equals(isVisibleBuyAgain)){
                                confirmReceiptButton.setVisibility(View.VISIBLE);
                            }else {
                                confirmReceiptButton.setVisibility(View.GONE);
                            }
                        }else {
                            confirmReceiptButton.setVisibility(View.GONE);
                        }

                        // The same content is parsed twice: once as a map for the text fields, and
                        // again as PieOrderEntity for the item rows.
                        Gson gson = new Gson();
                        pieOrder  = gson.fromJson(entity.getContent(), new TypeToken<PieOrderEntity>(){}.getType());
                        metaOrders = pieOrder.getMetaOrders();
                        // A new adapter is set only when rows exist, so an empty or null list
                        // leaves any earlier adapter on screen.
                        if(metaOrders!=null&&metaOrders.size()>0){
                            listView.setAdapter(new ShopAdapter(metaOrders));
                        }
                    }

                    break;
                case 1080:
                    showVerificationDialog();
                    break;
            }
        } else {
            Toast.makeText(this, entity.getText(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Pay sends the saved orderCode; refund-info and buy-again open WebViewCommonActivity with the
     * matching saved URL; withdrawal sends the refund request. Each of these relies on fields set
     * by the last detail response.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_gopay://去付款
                requestPayMoney(orderCode);
                break;
            case R.id.bt_back_detals://申退信息
                Intent intent=new Intent(this,WebViewCommonActivity.class);
                intent.putExtra("url",refundUrl);
                startActivity(intent);
                break;
            case R.id.bt_withdrawal://申退
                requestRefund();
                break;
            case R.id.bt_confirm_receipt://再次购买
                Intent buyAgainIntent=new Intent(this,WebViewCommonActivity.class);
                buyAgainIntent.putExtra("url",buyAgainUrl);
                startActivity(buyAgainIntent);
                break;
        }
    }

    /**
     * Sends a JSON body of the form {"orderNo": orderNo}. The progress dialog shown here is
     * dismissed in piepayMoneyResult.
     */
    public void requestPayMoney(String orderNo) {
        showProDialo("去付款...");
        JsonObject object = new JsonObject();
        object.addProperty("orderNo", orderNo);
        MyApplication.instance.http.with(this).piepayMoney(object.toString());
    }

    /**
     * On success, the payOrderNo from the response is wrapped in a PayParamInfoBean with source
     * type "13". It is then passed as the serializable extra "PayParamInfoBean" to
     * PaymentActivity; this screen stays open underneath.
     */
    @InHttp(1078)
    public void piepayMoneyResult(ResponseEntity entity) {
        Log.d("post", "网络请求的数据：" + entity);
        dismissProDialog();
        if (entity.getStatus() != 1 && !TextUtils.isEmpty(entity.getContent())) {
            HashMap<String, Object> map = (HashMap<String, Object>) Handler_Json.jsonToMap(entity.getContent());
            // With "" concatenation, a missing key yields "null", which passes the checks below
            // and is sent on as the pay order code.
            String payOrderCode= ""+map.get("payOrderNo");
            if (!"".equals(payOrderCode)&&payOrderCode!=null){
                Intent intent = new Intent(this, PaymentActivity.class);
                PayParamInfoBean mBean = new PayParamInfoBean();
                PayParamInfoBean.DataBean dataBean = new PayParamInfoBean.DataBean();
                dataBean.setSourceType("13");
                dataBean.setPayOrderCode(payOrderCode);
                mBean.setData(dataBean);
                Bundle bundle = new Bundle();
                bundle.putSerializable("PayParamInfoBean", mBean);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        } else {
            Toast.makeText(this, entity.getText(), Toast.LENGTH_SHORT).show();
        }
    }
    //申退
    public void requestRefund() {
        JsonObject object = new JsonObject();
        object.addProperty("id",orderId);
        MyApplication.instance.http.with(this).pierefundorder(object.toString());
    }

    /**
     * On success, shows the response content as a toast and reloads the detail, so the status text
     * and buttons reflect the change.
     */
    @InHttp(1009)
    public void cancelOrderResult(ResponseEntity entity) {
        Log.d("post", "网络请求的数据：" + entity.getContent());
        dismissProDialog();
        if (entity.getStatus() != 1 && !TextUtils.isEmpty(entity.getContent())) {
            Toast.makeText(this, entity.getContent(), Toast.LENGTH_SHORT).show();
            loadOrderDetail();
        } else {
            Toast.makeText(this, entity.getText(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same pattern as cancelOrderResult: toast the content on success, then reload the detail.
     */
    @InHttp(1014)
    public void takeGoodsResult(ResponseEntity entity) {
        Log.d("post", "网络请求的数据：" + entity.getContent());
        dismissProDialog();
        if (entity.getStatus() != 1 && !TextUtils.isEmpty(entity.getContent())) {
            Toast.makeText(this, entity.getContent(), Toast.LENGTH_SHORT).show();
            loadOrderDetail();
        } else {
            Toast.makeText(this, entity.getText(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Binds each meta order to a row showing its name, refund quantity and refund amount.
     */
    class ShopAdapter extends ShopBaseAdapter<PieOrderEntity.MetaOrdersBean> {

        /**
         * Holds the same list reference passed to the base adapter.
         */
        private final List<PieOrderEntity.MetaOrdersBean> rows;

        public ShopAdapter(List<PieOrderEntity.MetaOrdersBean> shopinfo) {
            super(shopinfo);
            rows = shopinfo;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            viewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(PieTuiDetailsActivity.this, R.layout.item_pei_tui, null);
                holder = new viewHolder();
                holder.tvName = convertView.findViewById(R.id.tv_name);
                holder.tvSum = convertView.findViewById(R.id.tv_sum);
                holder.tvMoney = convertView.findViewById(R.id.tv_money);
                convertView.setTag(holder);
            } else {
                holder = (viewHolder) convertView.getTag();
            }
            // Rows read the list this adapter was created with, not the activity's metaOrders
            // field.
            holder.tvName.setText("活动名称："+rows.get(position).getPieName());
            holder.tvSum.setText("申退份数："+rows.get(position).getOptQuantity());
            holder.tvMoney.setText("申退金额："+rows.get(position).getOptGrossPriceStr());


            return convertView;
        }
    }

    /**
     * Caches the three row text views for one recycled list item.
     */
    class viewHolder{
        private TextView tvName;
        private TextView tvSum;
        private TextView tvMoney;
    }

    /**
     * Builds a non-cancelable dialog, so back presses and outside taps do not close it. Its only
     * exit is the OK button, which opens PieOrderActivity, cancels the dialog and finishes this
     * screen. A new dialog replaces the field each time this runs.
     */
    private void showVerificationDialog() {

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setCancelable(false);
        verificationDialog = alertBuilder.create();
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_verification, null);
        // The zero padding makes the inflated layout fill the dialog with no spacing around it.
        verificationDialog.setView(dialogView, 0, 0, 0, 0);
        Button enterButton = dialogView.findViewById(R.id.btn_ok);
        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PieTuiDetailsActivity.this, PieOrderActivity.class));
                verificationDialog.cancel();
                finish();
            }
        });
        verificationDialog.show();
    }
}
