/*
 * Shows the details of one shop order. It reads order identifiers from the launching intent and
 * requests the order details. The response then fills the receiver, product, money, payment and
 * timeline views, and the order state and delivery way decide which sections and action buttons
 * appear. Action buttons either open other screens with extras taken from the last response, or
 * send cancel and confirm-receipt requests whose results reload the details. customerResult stores
 * orderId, orderState, deliverWay and isFruit in fields that the per-product adapter and the click
 * handlers read later, so those actions depend on a details response having arrived first.
 */
package com.caldelix.retail.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.caldelix.retail.R;
import com.caldelix.retail.adapter.EleCodeAdapter;
import com.caldelix.retail.adapter.ShopBaseAdapter;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.handler.Handler_Json;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.sweetdialog.SweetAlertDialog;
import com.caldelix.retail.util.ComSharedPreferences;
import com.caldelix.retail.util.CommonUtils;
import com.caldelix.retail.util.annotation.InHttp;
import com.caldelix.retail.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商城-订单详情
 */
public class ShoppingOrderDetailsActivity extends CommonActivity implements View.OnClickListener{
    /**
     * Values from the details response reach these views through string concatenation, so a key
     * missing from the response shows the literal text null instead of leaving the view empty.
     */
    private TextView orderStateText,invoiceNameText,invoiceCodeText,logisticsStateText,logisticsNameText,logisticsNumberText,
    expressPersonText,expressPhoneText,addressText,customMessageText,orderCodeText,createTimeText,payTimeText,
    cancelTimeText,deliverTimeText,finishTimeText,shopNameText,customNameText,phoneText,deliverWayText,productMoneyText,
    preferentialMoneyText,orderMoneyText,payMoneyText,deliverMoneyText,nowMoneyText,payWayText,invoiceStatusText;
    /**
     * customerResult sets the visibility of each of these buttons per order state. All of them
     * share this activity's onClick, which dispatches on the view id.
     */
    private Button cancelOrderButton,goPayButton,checkLogisticsButton,confirmReceiptButton,evaluateButton,salesBackButton,orderCodeButton;
    /**
     * These sections are switched per order state: the logistics summary, the pickup-person block
     * and one timeline row each for creation, payment, cancel, deliver and finish times.
     */
    private LinearLayout logisticsLayout,personLayout,orderCodeLayout,createTimeLayout,payTimeLayout,cancelTimeLayout,
    deliverTimeLayout,finishTimeLayout;
    /**
     * addressLayout and deliverMoneyLayout are shown only for mail delivery. invoiceLayout starts
     * hidden and is shown unless the response's isShowInvoice is exactly "0".
     */
    private RelativeLayout addressLayout,invoiceLayout,deliverMoneyLayout;
    private LinearLayout payAwayLayout;
    private MyListView shopListView;
    private Context context;
    /**
     * orderProductList holds the rows of the response's orderProducts value. eleCodeList points at
     * the eleList of the last product that had one. allEleCodeList joins the codes of every
     * product and feeds the one-order-one-code popup.
     */
    private List<HashMap<String, Object>> orderProductList,eleCodeList,allEleCodeList;

    /**
     * memberId comes from preferences, and orderCode and ordersSn come from the intent. The rest
     * are written by customerResult and read by the adapter and click handlers, so they stay null
     * until the first successful details response.
     */
    private String memberId, orderCode, orderState, deliverWay, logisticsName, logisticsNumber, logisticsId,
    sellerName, isFruit,ordersSn,orderId,payMoney;

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_shopping_order_details;
    }

    @Override
    public void initViewHandle()
    {
        initView();
    }

    /**
     * Binds the views, registers this activity as the click listener, creates the lists and starts
     * the first details request. The lists must exist before any response arrives, because
     * customerResult clears allEleCodeList without a null check.
     */
    public void initView()
    {
        orderStateText = (TextView)findViewById(R.id.tv_order_states);
        logisticsLayout = (LinearLayout)findViewById(R.id.ll_logistics);
        addressLayout = (RelativeLayout)findViewById(R.id.rl_address);
        shopNameText = (TextView)findViewById(R.id.tv_shopping_hotel);
        shopListView = (MyListView)findViewById(R.id.listview_shop);
        invoiceNameText = (TextView)findViewById(R.id.tv_invoice_name);
        invoiceCodeText = (TextView)findViewById(R.id.tv_invoice_code);
        logisticsStateText = (TextView)findViewById(R.id.tv_logistics_state);
        logisticsNameText = (TextView)findViewById(R.id.tv_logistics_name);
        logisticsNumberText = (TextView)findViewById(R.id.tv_logistics_number);
        expressPersonText = (TextView)findViewById(R.id.tv_express_person);
        expressPhoneText = (TextView)findViewById(R.id.tv_express_phone);
        addressText = (TextView)findViewById(R.id.tv_address);
        customMessageText = (TextView)findViewById(R.id.tv_custom_message);
        invoiceLayout = (RelativeLayout)findViewById(R.id.ll_invoice);
        // The invoice section is hidden from the start and only customerResult can reveal it.
        invoiceLayout.setVisibility(View.GONE);
        personLayout = (LinearLayout)findViewById(R.id.ll_persion);
        orderCodeLayout = (LinearLayout)findViewById(R.id.ll_ordercode);
        orderCodeText = (TextView)findViewById(R.id.tv_order_code);
        createTimeLayout = (LinearLayout)findViewById(R.id.ll_createtime);
        createTimeText = (TextView)findViewById(R.id.tv_create_time);
        payTimeLayout = (LinearLayout)findViewById(R.id.ll_pay_time);
        payTimeText = (TextView)findViewById(R.id.tv_paytime);
        cancelTimeLayout = (LinearLayout)findViewById(R.id.ll_cancle_time);
        cancelTimeText = (TextView)findViewById(R.id.tv_cancle_time);
        deliverTimeLayout = (LinearLayout)findViewById(R.id.ll_deliver_time);
        deliverTimeText = (TextView)findViewById(R.id.tv_deliver_time);
        finishTimeLayout = (LinearLayout)findViewById(R.id.ll_finish_time);
        finishTimeText = (TextView)findViewById(R.id.tv_finish_time);
        cancelOrderButton = (Button)findViewById(R.id.bt_cancel_order);
        goPayButton = (Button)findViewById(R.id.bt_gopay);
        checkLogisticsButton = (Button)findViewById(R.id.bt_check_logistics);
        confirmReceiptButton = (Button)findViewById(R.id.bt_confirm_receipt);
        evaluateButton = (Button)findViewById(R.id.bt_evaluate);
        salesBackButton = (Button)findViewById(R.id.bt_salesback);
        payAwayLayout = (LinearLayout)findViewById(R.id.ll_payaway);
        customNameText = (TextView)findViewById(R.id.tv_custom_name);
        phoneText = (TextView)findViewById(R.id.tv_phone);
        deliverWayText = (TextView)findViewById(R.id.tv_deliverWay);
        productMoneyText = (TextView)findViewById(R.id.tv_productMoney);
        preferentialMoneyText = (TextView)findViewById(R.id.tv_preferentialMoney);
        orderMoneyText = (TextView)findViewById(R.id.tv_orderMoney);
        payMoneyText = (TextView)findViewById(R.id.tv_payMoney);
        payWayText = (TextView)findViewById(R.id.tv_payway);
        deliverMoneyLayout = (RelativeLayout) findViewById(R.id.rl_deliverMoney);
        deliverMoneyText = (TextView)findViewById(R.id.tv_deliverMoney);
        nowMoneyText = (TextView)findViewById(R.id.tv_nowmoney);
        invoiceStatusText = (TextView)findViewById(R.id.tv_invoiceStatus);
        orderCodeButton = (Button)findViewById(R.id.bt_ordercode);
        setActionBarTitle("订单详情");
        // memberId is read once here, so a preference written while this screen is open is not
        // picked up until it is recreated.
        memberId = (String)ComSharedPreferences.getPreference("User", "memberId", ComSharedPreferences.STRING);
        // context is kept for the adapter, the click handlers and the code popup, which all build
        // intents or inflate views from it.
        context = this;
        logisticsLayout.setOnClickListener(this);
        cancelOrderButton.setOnClickListener(this);
        goPayButton.setOnClickListener(this);
        checkLogisticsButton.setOnClickListener(this);
        confirmReceiptButton.setOnClickListener(this);
        evaluateButton.setOnClickListener(this);
        salesBackButton.setOnClickListener(this);
        orderCodeButton.setOnClickListener(this);
        orderProductList = new ArrayList<HashMap<String, Object>>();
        eleCodeList = new ArrayList<HashMap<String, Object>>();
        // These lists start empty so that the clear() in customerResult and the popup from the
        // code button work before any codes are loaded.
        allEleCodeList = new ArrayList<HashMap<String,Object>>();

        Intent intent = getIntent();
        if(intent != null)
        {
            // Both extras are read, and the check below tests only ordersSn. The details, cancel,
            // confirm, logistics and evaluate requests all send orderCode.
            orderCode = intent.getStringExtra("orderCode");
            ordersSn = intent.getStringExtra("ordersSn");
            if(ordersSn != null)
            {
                // The request is asynchronous. The screen keeps its layout defaults until
                // customerResult handles the answer.
                loadOrderDetails();
            }else
            {
                // When ordersSn is absent, no request is sent and every action that needs response
                // fields keeps working on nulls.
                Toast.makeText(context, "订单号为空!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Binds one order product per row. It reads the outer orderState, deliverWay, isFruit and
     * orderId fields, which customerResult assigns before it constructs this adapter.
     */
    class ShopAdapter extends ShopBaseAdapter<HashMap<String, Object>>
    {

        public ShopAdapter(List<HashMap<String, Object>> mLists) {
            super(mLists);
        }
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // View holder pattern: a new row inflates item_order_shop and caches its child views
            // in the tag. A recycled row takes its holder back from the tag instead of looking the
            // views up again.
            ShopHolder holder = null;
            if(view == null)
            {
                holder = new ShopHolder();
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_shop, null);
                holder.productImage = (ImageView)view.findViewById(R.id.iv_hotel_details);
                holder.productNameText = (TextView)view.findViewById(R.id.tv_shopping_describe);
                holder.productPriceText = (TextView)view.findViewById(R.id.tv_shopping_price);
                holder.productSpecText = (TextView)view.findViewById(R.id.tv_goods_detals);
                holder.productCountText = (TextView)view.findViewById(R.id.tv_good_sum);
                holder.buyNoticeButton = (Button)view.findViewById(R.id.bt_product_buy_notice);
                // The buy-notice button is made visible on every row, whatever the order state.
                holder.buyNoticeButton.setVisibility(View.VISIBLE);
                holder.salesBackButton = (Button)view.findViewById(R.id.bt_salesback);
                holder.salesBackDetailsButton = (Button)view.findViewById(R.id.bt_salesback_details);
                holder.refundRuleLayout = (LinearLayout)view.findViewById(R.id.ll_refund_rule_container);
                holder.refundRuleText = (TextView)view.findViewById(R.id.tv_refund_rule);
                view.setTag(holder);
            }
            else
            {
                holder = (ShopHolder)view.getTag();
            }
            // Both listeners are replaced on every bind. A recycled row therefore opens screens
            // for the product it now shows, not for the one it was first created with.
            final  HashMap<String, Object> product = getItem(position);
            holder.salesBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The refund screen gets the row's orderProductId together with the
                    // order-level orderId, deliverWay and isFruit.
                    Intent intent = new Intent(context, ShoppingDrawbackActivity.class);
                    intent.putExtra("orderProductId", ""+product.get("orderProductId")+"");
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("deliverWay", deliverWay);
                    intent.putExtra("isFruit", isFruit);
                    startActivity(intent);
                }
            });

            holder.buyNoticeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShoppingBuyNoticeActivity.class);
                    // The buy-notice screen is keyed by the row's orderProductId under paramId,
                    // with flag "1".
                    intent.putExtra("paramId", ""+product.get("orderProductId")+"");
                    intent.putExtra("flag", "1");
                    startActivity(intent);
                }
            });
            // The null check guards only the display work. The listeners above capture product
            // before the check, so they still reference it.
            if(product != null)
            {
                // A missing isProductBack becomes the text "null". That fails the "0" test below,
                // so the row's apply button is hidden.
                String isBack = ""+product.get("isProductBack")+"";
                /**
                 * deliverWay 1：邮寄   2：自取
                 * 已完成状态、邮寄且isProductBack为0时，显示退货规则和申请按钮
                 * isProductBack 是否已退货：1:已退货  0:未退货
                 * postRefundRule:邮寄退货规则
                 */
                if("4".equals(orderState) && "1".equals(deliverWay) && "0".equals(isBack))
                {
                    /**退货邮寄规则*/
                    holder.refundRuleLayout.setVisibility(View.VISIBLE);
                    // Worked case: orderState "4", deliverWay "1" and isBack "0" show the rule
                    // text and the apply button. Any other state, a pickup order, or an already
                    // returned product hides the button.
                    String postRefundRule = ""+product.get("postRefundRule");
                    holder.refundRuleText.setText(postRefundRule);
                    holder.salesBackButton.setVisibility(View.VISIBLE);
                    // customerResult sets isFruit by concatenation, so it is non-null by the time
                    // rows bind. "0" picks the return-goods label and any other value picks the
                    // refund label.
                    String applyStr = isFruit.equals("0")?"申请退货":"申请退款";
                    holder.salesBackButton.setText(applyStr);
                }else
                {
                    holder.salesBackButton.setVisibility(View.GONE);
                }
                String productName = ""+product.get("productName")+"";
                String productMoney = ""+product.get("productMoney")+"";//商品价格
                String productSpecInfo = ""+product.get("productSpecInfo")+"";
                String productNumber = ""+product.get("productNumber")+"";

                holder.productNameText.setText(productName);
                // Prices are shown exactly as received, with a ¥ prefix and no number formatting.
                holder.productPriceText.setText("¥"+productMoney);
                holder.productSpecText.setText(productSpecInfo);
                holder.productCountText.setText("x"+productNumber+"");
                String imageUrl = ""+product.get("productImageUrl");
                // The image key is concatenated like the others, so a missing URL reaches
                // loadImage as the text "null".
                CommonUtils.loadImage(context, imageUrl, holder.productImage);
            }
            return view;
        }
    }

    /**
     * Caches one row's child views so that recycled rows skip the findViewById calls.
     */
    class ShopHolder
    {
        private ImageView productImage;
        private TextView productNameText,productPriceText,productSpecText,productCountText;
        private Button salesBackButton,salesBackDetailsButton,buyNoticeButton;
        private LinearLayout refundRuleLayout;//退货规则布局
        private TextView refundRuleText;//订单退货规则

    }

    @Override
    public void onClick(View v)
    {
        // Dispatches clicks from every view registered in initView. Most cases read fields filled
        // by the last details response.
        switch (v.getId())
        {
            case R.id.ll_logistics://物流
                // This uses the logistics fields cached by customerResult in states 3 and 4.
                // orderId is passed under the key orderCode.
                Intent intent = new Intent(context, LogisticsActivity.class);
                intent.putExtra("orderCode", orderId);
                intent.putExtra("logisticsNumber", logisticsNumber);
                intent.putExtra("logisticsName", logisticsName);
                intent.putExtra("logisticsId", logisticsId);
                startActivity(intent);
                break;
            case R.id.bt_cancel_order://取消订单

                // The cancel request is sent only after the user confirms. The confirm listener
                // sends it and then closes the dialog, and cancelOrderResult handles the answer.
                showConfirmDialog("您是否要取消订单?", "",new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            cancelOrder(orderCode, memberId);
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    }, "取消","确定取消");
                break;
            case R.id.bt_gopay://去支付
                // payMoney and sellerName come from the last details response, while ordersSn is
                // the intent's value. goodstype is fixed at "2".
                intent = new Intent(context, PaymentActivity.class);
                intent.putExtra("ordersSn", ordersSn);
                intent.putExtra("getTotalAmount", payMoney);
                intent.putExtra("name1", sellerName);
                intent.putExtra("goodstype", "2");
                startActivity(intent);
                break;
            case R.id.bt_check_logistics://查看物流
                //加载对应的快递公司
                loadLogistics();
                break;
            case R.id.bt_confirm_receipt://确认收货
                showConfirmDialog("您是否要确认收货?", "",new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        confirmReceipt(orderCode, memberId);
                        sweetAlertDialog.dismissWithAnimation();
                    }
                }, "取消","确认收货");
                break;
            case R.id.bt_evaluate://评价
                intent = new Intent(context, AssessActivity.class);
                // The same orderCode goes out under both keys to the evaluation screen.
                intent.putExtra("ordersSn", orderCode);
                intent.putExtra("orderCode", orderCode);
                startActivity(intent);
                break;
            case R.id.bt_salesback://售后
                // Order-level after-sales passes no orderProductId, unlike the per-row apply
                // button in ShopAdapter.
                intent = new Intent(context, ShoppingDrawbackActivity.class);
                intent.putExtra("orderId", orderId);
                intent.putExtra("deliverWay", deliverWay);
                startActivity(intent);
                break;
            case R.id.bt_ordercode://一单一码
                // Passes the codes gathered from all products. With no codes the popup still
                // opens, with an empty list.
                showEleCodeDialog(allEleCodeList);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a two-button confirmation. The cancel button only closes it; the caller's
     * confirmClick decides what happens and, as the callers here show, closes the dialog itself.
     */
    public void showConfirmDialog(String mainTitle,String subTitle,SweetAlertDialog.OnSweetClickListener confirmClick,String cancel,String confirm)
    {
        // Calls the base dismissDialog. If the inherited pDialog is still showing, it is dismissed
        // before the field is replaced, so an open dialog is not orphaned.
        dismissDialog();
        if(pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
        pDialog = new SweetAlertDialog(this);
        pDialog.setTitleText(mainTitle)
                .setContentText(subTitle)
                .setCancelText(cancel)//取消
                .setConfirmText(confirm)//确定
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                })
                .setConfirmClickListener(confirmClick)
                .show();
    }

    /**加载订单详情*/
    public void loadOrderDetails()
    {
        // customerResult dismisses this progress dialog as its first step, on both success and
        // failure.
        showProDialo("正在获取信息...");
        HashMap<String, Object> map = new HashMap<String, Object>();
        // The server key order_sn carries orderCode, the value also used by the cancel and confirm
        // requests.
        map.put("order_sn", orderCode);//订单编号
        // The answer is handled by customerResult, tagged with code 1005.
        MyApplication.instance.http.bind(this).getShoppingOrderDetails(map);//加载商城订单详情
    }

    /**
     * Handles the details answer. It treats status 1 or empty content as failure, and otherwise
     * rebuilds every section of the screen from the parsed map.
     */
    @InHttp(1005)
    public void customerResult(ResponseEntity responseEntity)
    {
        dismissProDialog();
        Log.e("TAG","entity===="+responseEntity);
        // Failure shows the response text as a toast and leaves all views as they were. A status
        // other than 1 with non-empty content counts as success.
        if(responseEntity.getStatus() == 1 || TextUtils.isEmpty(responseEntity.getContent()))
        {//请求失败
            Toast.makeText(this, responseEntity.getText(), Toast.LENGTH_SHORT).show();
        }else
        {
            // If parsing yields no map, nothing below runs and the previous screen contents
            // remain.
            HashMap<String, Object> entity = (HashMap<String, Object>)Handler_Json.jsonToMap(responseEntity.getContent());
            if(entity != null)
            {
                /**
                 * orderState 订单状态：1未付款 2待发货 3已发货 4已完成 5已取消 6待接单 7配送中
                 */
                orderId = ""+entity.get("orderId")+"";
                // orderState is kept as text. The state switch below parses it, and ShopAdapter
                // compares it to "4".
                orderState = entity.get("orderState")+"";
                deliverWay = ""+entity.get("deliverWay");//配送方式：1邮寄 2自提
                isFruit = ""+entity.get("isFruit");//是否是水果
                String isShowInvoice = ""+entity.get("isShowInvoice");//是否显示发票

                // Only an exact "0" hides the invoice section. A missing key becomes "null", so
                // the section is shown.
                if("0".equals(isShowInvoice))
                    invoiceLayout.setVisibility(View.GONE);
                else//显示
                {
                    invoiceLayout.setVisibility(View.VISIBLE);
                    invoiceStatusText.setText(""+ (String) entity.get("invoiceTypeName"));//发票状态
                    // Only isNeedInvoice "1" attaches the click that opens the invoice detail
                    // screen for this orderId.
                    String needInvoice = (String) entity.get("isNeedInvoice");
                    //需要时点击进入发票界面
                    if("1".equals(needInvoice)){
                        invoiceLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context,ReceiptDetailActivity.class);
                                intent.putExtra("orderId",orderId);
                                intent.putExtra("orderType","3");//3为商城订单
                                intent.putExtra("entranceType","2");//入口类型: 2:商城
                                startActivity(intent);
                            }
                        });
                    }
                }
                // The invoice title and taxpayer number are read for every order, but only the
                // mail branch below writes them to the views.
                String invoiceName = entity.get("invoiceTitle")+"";//发票抬头
                String invoiceCode = entity.get("taxpayerNumber")+"";//纳税人识别号
                // "1" (mail) shows the address block and the freight fee. "2" (pickup) shows the
                // receiver block and hides the fee. Any other value changes neither block.
                if("1".equals(deliverWay))
                {
                    addressLayout.setVisibility(View.VISIBLE);
                    personLayout.setVisibility(View.GONE);
                    String expressPerson = entity.get("receiverName")+"";
                    String expressPhone = entity.get("receiverPhone")+"";
                    String address = entity.get("receiverAddress")+"";

                    expressPersonText.setText(expressPerson);
                    expressPhoneText.setText(expressPhone);
                    addressText.setText(address);
                    invoiceNameText.setText(invoiceName);
                    invoiceCodeText.setText(invoiceCode);
                    deliverWayText.setText("邮寄");
                    deliverMoneyLayout.setVisibility(View.VISIBLE);//运费显示
                    String deliverMoney = entity.get("deliverMoney")+"";//运费
                    deliverMoneyText.setText("¥"+deliverMoney);
                }
                else if("2".equals(deliverWay))
                {
                    addressLayout.setVisibility(View.GONE);
                    personLayout.setVisibility(View.VISIBLE);
                    String customName = entity.get("receiverName")+"";
                    String phone = entity.get("receiverPhone")+"";

                    customNameText.setText(customName);
                    phoneText.setText(phone);
                    deliverWayText.setText("自提");
                    deliverMoneyLayout.setVisibility(View.GONE);//运费不显示
                }
                String shopName = entity.get("sellerName")+"";
                // sellerName is kept for the payment screen opened by the go-pay button.
                sellerName = shopName;
                shopNameText.setText(shopName);
                String customMessage = entity.get("memberWords")+"";
                customMessageText.setText(customMessage);

                // Cleared before rebuilding, so a reload after cancel or confirm does not list the
                // same codes twice.
                allEleCodeList.clear();
                String product = entity.get("orderProducts")+"";
                // The orderProducts value is skipped when its text form is "true". Otherwise it is
                // cast to a list of maps.
                if(!"true".equals(product))
                {
                    orderProductList = (List<HashMap<String, Object>>) entity.get("orderProducts");
                    if(orderProductList != null && orderProductList.size() > 0)
                    {
                        for(int i = 0;i < orderProductList.size();i++){
                            // A product's eleList is taken unless its text is "true", empty or
                            // "null", and taken lists are appended in product order. For example,
                            // products with 2 and 3 codes give five entries, the first product's
                            // codes first.
                            String eleListText = ""+orderProductList.get(i).get("eleList")+"";
                            if(!"true".equals(eleListText) && !"".equals(eleListText) && !"null".equals(eleListText) && eleListText != null) {
                                eleCodeList = (List<HashMap<String, Object>>) orderProductList.get(i).get("eleList");
                                allEleCodeList.addAll(eleCodeList);
                            }
                        }
                        if(allEleCodeList != null && allEleCodeList.size() > 0){
                            for(int j = 0;j < allEleCodeList.size();j++){
                                String isUsed = allEleCodeList.get(j).get("isUsed") + "";
                                if("0".equals(isUsed)){
                                }else{
                                }
                            }
                        }
                        // A new adapter is created on each response that has products. With no
                        // products, the list view keeps whatever adapter it had before.
                        ShopAdapter adapter = new ShopAdapter(orderProductList);
                        shopListView.setAdapter(adapter);
                    }
                }
                // The amounts are shown as received with a ¥ prefix. No sums are computed here.
                String productMoney = entity.get("productMoney")+"";
                productMoneyText.setText("¥"+productMoney);
                String preferentialMoney = entity.get("preferentialMoney")+"";
                preferentialMoneyText.setText("¥"+preferentialMoney);
                String orderMoney = entity.get("orderMoney")+"";
                orderMoneyText.setText("¥"+orderMoney);
                // payMoney is kept for the go-pay button, which passes it to the payment screen as
                // getTotalAmount.
                payMoney = entity.get("payMoney")+"";
                payMoneyText.setText("¥"+payMoney);
                nowMoneyText.setText("¥"+entity.get("cashMoney"));

                //支付方式 0线上支付 1支付宝 2微信 3一卡通 4V客会支付
                String paymentType =  entity.get("paymentType") + "";
                // A paymentType code outside those listed leaves payWayText unchanged.
                if ("1".equals(paymentType))
                    payWayText.setText("支付宝");
                else if ("2".equals(paymentType))
                    payWayText.setText("微信");
                else if ("3".equals(paymentType))
                    payWayText.setText("一卡通");
                else if ("0".equals(paymentType))
                    payWayText.setText("线上支付");
                else if ("4".equals(paymentType))
                    payWayText.setText("V客会支付");
                // commentStatus 0:未评价 ,isApplyRefund申请退款状态 0:未申请
                String commentStatus =  entity.get("commentStatus") + "";
                // commentStatus and isApplyRefund are used only in the completed state below.
                String isApplyRefund = entity.get("isApplyRefund")+"";

                String payTime = entity.get("payTime") + "";
                payTimeText.setText(payTime);

                // This local ordersSn shadows the field. The number shown comes from the response,
                // while the payment screen still gets the intent's value.
                String ordersSn = "" + entity.get("ordersSn") + "";// 订单编号
                orderCodeText.setText(ordersSn);

                // Each case sets the state label, the timeline rows and most action buttons, so a
                // reload after a state change redraws them. States outside 1 to 7 match no case
                // and leave the views as they were. logisticsLayout is touched only in states 3, 4
                // and 7.
                if(orderState != null)
                {
                    switch (Integer.parseInt(orderState))
                    {
                        case 1://未付款 -
                            /**
                             要显示：订单编号、订单创建时间、取消按钮、去支付按钮
                             */
                            orderStateText.setText("未付款");

                            // Unpaid: only the number and creation time show, and the order can be
                            // cancelled or paid. The payment block is hidden because nothing has
                            // been paid.
                            orderCodeLayout.setVisibility(View.VISIBLE);
                            createTimeLayout.setVisibility(View.VISIBLE);
                            String createTime = entity.get("createTime")+"";
                            createTimeText.setText(createTime);
                            payTimeLayout.setVisibility(View.GONE);
                            cancelTimeLayout.setVisibility(View.GONE);
                            deliverTimeLayout.setVisibility(View.GONE);
                            finishTimeLayout.setVisibility(View.GONE);

                            /**取消按钮   去支付按钮 */
                            cancelOrderButton.setVisibility(View.VISIBLE);
                            goPayButton.setVisibility(View.VISIBLE);
                            checkLogisticsButton.setVisibility(View.GONE);
                            confirmReceiptButton.setVisibility(View.GONE);
                            evaluateButton.setVisibility(View.GONE);
                            salesBackButton.setVisibility(View.GONE);
                            orderCodeButton.setVisibility(View.GONE);
                            payAwayLayout.setVisibility(View.GONE);//未付款的时候  付款的状态不显示
                            break;
                        case 2://待发货 -
                            /**
                             * 订单编号、订单创建时间、订单支付时间、取消按钮
                             */
                            orderStateText.setText("待发货");

                            // Awaiting shipment: payment is done, so the payment time and block
                            // show. Cancelling is still allowed, but paying again is not.
                            orderCodeLayout.setVisibility(View.VISIBLE);
                            createTimeLayout.setVisibility(View.VISIBLE);
                            payTimeLayout.setVisibility(View.VISIBLE);
                            createTime = entity.get("createTime")+"";
                            createTimeText.setText(createTime);
                            cancelTimeLayout.setVisibility(View.GONE);
                            deliverTimeLayout.setVisibility(View.GONE);
                            finishTimeLayout.setVisibility(View.GONE);

                            /**取消按钮*/
                            cancelOrderButton.setVisibility(View.VISIBLE);
                            goPayButton.setVisibility(View.GONE);//去支付不显示
                            checkLogisticsButton.setVisibility(View.GONE);
                            confirmReceiptButton.setVisibility(View.GONE);
                            evaluateButton.setVisibility(View.GONE);
                            salesBackButton.setVisibility(View.GONE);
                            orderCodeButton.setVisibility(View.GONE);
                            payAwayLayout.setVisibility(View.VISIBLE);
                            break;
                        case 3://已发货 -
                            orderStateText.setText("已发货");
                            // A pickup order hides the logistics summary. A mail order fills it
                            // and caches name, number and id for a later tap on the summary.
                            if("2".equals(deliverWay))
                                logisticsLayout.setVisibility(View.GONE);
                            else if("1".equals(deliverWay))
                            {
                                logisticsLayout.setVisibility(View.VISIBLE);
                                logisticsName = ""+entity.get("logisticsName");
                                logisticsNumber = ""+entity.get("logisticsNumber");
                                logisticsId = ""+entity.get("logisticsId");
                                logisticsStateText.setText(""+entity.get("logisticsStatus"));
                                logisticsNameText.setText(logisticsName);
                                logisticsNumberText.setText(logisticsNumber);
                            }
                            /**
                             * 订单编号--支付时间    --发货时间
                             * 查看物流、确认收货按钮
                             */
                            orderCodeLayout.setVisibility(View.VISIBLE);//订单号显示出来
                            createTimeLayout.setVisibility(View.VISIBLE);//创建时间
                            payTimeLayout.setVisibility(View.VISIBLE);//支付时间
                            cancelTimeLayout.setVisibility(View.GONE);//取消时间
                            deliverTimeLayout.setVisibility(View.VISIBLE);//发货时间
                            createTime = entity.get("createTime")+"";
                            createTimeText.setText(createTime);
                            String deliverTime = entity.get("deliverTime")+"";
                            deliverTimeText.setText(deliverTime);
                            finishTimeLayout.setVisibility(View.GONE);
                            cancelOrderButton.setVisibility(View.GONE);
                            goPayButton.setVisibility(View.GONE);
                            checkLogisticsButton.setVisibility(View.VISIBLE);
                            confirmReceiptButton.setVisibility(View.VISIBLE);
                            evaluateButton.setVisibility(View.GONE);
                            salesBackButton.setVisibility(View.GONE);
                            orderCodeButton.setVisibility(View.GONE);
                            payAwayLayout.setVisibility(View.VISIBLE);
                            break;
                        case 4://已完成 -
                            // Completed. Order-level after-sales appears only for pickup orders;
                            // mail orders get per-product apply buttons from ShopAdapter instead.
                            orderStateText.setText("已完成");
                            payAwayLayout.setVisibility(View.VISIBLE);
                            if("2".equals(deliverWay))
                                logisticsLayout.setVisibility(View.GONE);
                            else if("1".equals(deliverWay))
                            {
                                logisticsLayout.setVisibility(View.VISIBLE);
                                logisticsName = ""+entity.get("logisticsName");
                                logisticsNumber = ""+entity.get("logisticsNumber");
                                logisticsId = ""+entity.get("logisticsId");
                                logisticsStateText.setText(""+entity.get("logisticsStatus"));
                                logisticsNameText.setText(logisticsName);
                                logisticsNumberText.setText(logisticsNumber);
                            }
                            orderCodeLayout.setVisibility(View.VISIBLE);//订单号显示出来
                            createTimeLayout.setVisibility(View.VISIBLE);//创建时间
                            payTimeLayout.setVisibility(View.VISIBLE);
                            cancelTimeLayout.setVisibility(View.GONE);
                            finishTimeLayout.setVisibility(View.VISIBLE);
                            createTime = entity.get("createTime")+"";
                            createTimeText.setText(createTime);
                            String finishTime = entity.get("finishTime")+"";
                            finishTimeText.setText(finishTime);
                            cancelOrderButton.setVisibility(View.GONE);
                            goPayButton.setVisibility(View.GONE);
                            checkLogisticsButton.setVisibility(View.GONE);
                            confirmReceiptButton.setVisibility(View.GONE);
                            // Worked case: deliverWay "2" with isApplyRefund "0" shows the button.
                            // An applied refund ("1") or a mail order hides it.
                            if("2".equals(deliverWay) && "0".equals(isApplyRefund)){/**已完成，且为自提*/
                                salesBackButton.setVisibility(View.VISIBLE);//已完成可以申请退货款
                            }else
                                salesBackButton.setVisibility(View.GONE);

                            // Both delivery ways show the evaluate button only while commentStatus
                            // is "0". Pickup also shows the code button and hides the deliver
                            // time; mail shows the deliver time.
                            if("1".equals(deliverWay))
                            {/**如果为邮寄的情况*/
                                if("0".equals(commentStatus)){
                                    evaluateButton.setVisibility(View.VISIBLE);
                                }else
                                    evaluateButton.setVisibility(View.GONE);//已经评价，评价隐藏

                                orderCodeButton.setVisibility(View.GONE);
                                deliverTimeLayout.setVisibility(View.VISIBLE);
                                deliverTimeText.setText(""+entity.get("deliverTime"));//发货时间
                            }else if("2".equals(deliverWay))
                            {/**如果为自提的情况*/
                                orderCodeButton.setVisibility(View.VISIBLE);
                                if("0".equals(commentStatus)){
                                    evaluateButton.setVisibility(View.VISIBLE);
                                }else
                                    evaluateButton.setVisibility(View.GONE);//已经评价，评价隐藏
                                deliverTimeLayout.setVisibility(View.GONE);
                            }
                            break;
                        case 5:/**已取消*/
                            /** paymentStatus 支付状态，0表示未支付;1表示已支付,1的话出支付布局 */

                            if("1".equals(deliverWay))//配送方式:1.物流 2自提  物流的时候判断是否付款了
                            {
                                // Only mail orders check paymentStatus. "0" hides the payment rows
                                // and "1" shows them, and any other value leaves them as they
                                // were.
                                String paymentStatus = ""+entity.get("paymentStatus")+"";
                                if("0".equals(paymentStatus)){
                                    payAwayLayout.setVisibility(View.GONE);//付款隐藏
                                    payTimeLayout.setVisibility(View.GONE);//支付时间隐藏
                                }
                                else if("1".equals(paymentStatus)){
                                    payAwayLayout.setVisibility(View.VISIBLE);//付款显示
                                    payTimeLayout.setVisibility(View.VISIBLE);//支付时间显示
                                }
                            }else if("2".equals(deliverWay))
                            {
                                // Pickup cancellations always hide the payment block and payment
                                // time.
                                payAwayLayout.setVisibility(View.GONE);//付款隐藏
                                payTimeLayout.setVisibility(View.GONE);//支付时间隐藏
                            }

                            /**
                             * 已取消
                             * 订单编号
                             *订单创建时间--取消时间
                             */
                            orderStateText.setText("已取消");
                            orderCodeLayout.setVisibility(View.VISIBLE);//订单号显示出来
                            createTimeLayout.setVisibility(View.VISIBLE);//创建时间
                            Log.e("TAG", "paytime===" + entity.get("payTime"));
                            cancelTimeLayout.setVisibility(View.VISIBLE);//取消时间
                            deliverTimeLayout.setVisibility(View.GONE);
                            finishTimeLayout.setVisibility(View.GONE);
                            createTime = entity.get("createTime")+"";
                            createTimeText.setText(createTime);
                            // The cancel time is read from the response key offTime.
                            String cancelTime = entity.get("offTime")+"";
                            cancelTimeText.setText(cancelTime);
                            cancelOrderButton.setVisibility(View.GONE);
                            goPayButton.setVisibility(View.GONE);
                            checkLogisticsButton.setVisibility(View.GONE);
                            confirmReceiptButton.setVisibility(View.GONE);
                            evaluateButton.setVisibility(View.GONE);
                            salesBackButton.setVisibility(View.GONE);
                            orderCodeButton.setVisibility(View.GONE);
                            break;
                        case 6://待接单
                            orderStateText.setText("待接单");

                            // Awaiting acceptance mirrors awaiting shipment: paid details show and
                            // cancelling is still offered.
                            orderCodeLayout.setVisibility(View.VISIBLE);
                            createTimeLayout.setVisibility(View.VISIBLE);
                            createTime = entity.get("createTime")+"";
                            createTimeText.setText(createTime);
                            payTimeLayout.setVisibility(View.VISIBLE);
                            cancelTimeLayout.setVisibility(View.GONE);
                            deliverTimeLayout.setVisibility(View.GONE);
                            finishTimeLayout.setVisibility(View.GONE);
                            cancelOrderButton.setVisibility(View.VISIBLE);
                            goPayButton.setVisibility(View.GONE);
                            checkLogisticsButton.setVisibility(View.GONE);
                            confirmReceiptButton.setVisibility(View.GONE);
                            evaluateButton.setVisibility(View.GONE);
                            salesBackButton.setVisibility(View.GONE);
                            orderCodeButton.setVisibility(View.GONE);
                            payAwayLayout.setVisibility(View.VISIBLE);
                            break;
                        case 7:
                            /**
                             * 配送中
                             订单编号 订单创建时间 订单支付时间 配送时间
                             确认收货按钮
                             */
                            orderStateText.setText("配送中");
                            // Out for delivery hides the logistics summary and the check-logistics
                            // button, so confirming receipt is the only action.
                            logisticsLayout.setVisibility(View.GONE);
                            orderCodeLayout.setVisibility(View.VISIBLE);//订单号显示出来
                            createTimeLayout.setVisibility(View.VISIBLE);//创建时间
                            payTimeLayout.setVisibility(View.VISIBLE);//支付时间
                            cancelTimeLayout.setVisibility(View.GONE);//取消时间
                            deliverTimeLayout.setVisibility(View.VISIBLE);//发货时间
                            createTime = entity.get("createTime")+"";
                            createTimeText.setText(createTime);
                            deliverTime = entity.get("deliverTime")+"";
                            deliverTimeText.setText(deliverTime);
                            finishTimeLayout.setVisibility(View.GONE);
                            cancelOrderButton.setVisibility(View.GONE);
                            goPayButton.setVisibility(View.GONE);
                            checkLogisticsButton.setVisibility(View.GONE);
                            confirmReceiptButton.setVisibility(View.VISIBLE);
                            evaluateButton.setVisibility(View.GONE);
                            salesBackButton.setVisibility(View.GONE);
                            orderCodeButton.setVisibility(View.GONE);
                            payAwayLayout.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            }
        }
    }

    /**取消订单*/
    public void cancelOrder(String orderCode,String memberId)
    {
        // Sends ordersSn and memberId as a JSON string. The orderCode argument is what goes under
        // ordersSn, and cancelOrderResult (code 1009) handles the answer.
        showProDialo("正在取消订单...");
        JsonObject object = new JsonObject();
        object.addProperty("ordersSn", orderCode);
        object.addProperty("memberId", memberId);
        MyApplication.instance.http.bind(this).orderCancel(object.toString());
    }

    @InHttp(1009)
    public void cancelOrderResult(ResponseEntity responseEntity)
    {
        Log.d("post", "网络请求的数据："+""+responseEntity.getContent());
        dismissProDialog();
        // Same failure rule as customerResult. On success the response content itself is shown as
        // the toast.
        if(responseEntity.getStatus() == 1 || TextUtils.isEmpty(responseEntity.getContent()))
        {//请求失败
            Toast.makeText(ShoppingOrderDetailsActivity.this, responseEntity.getText(), Toast.LENGTH_SHORT).show();
        }else
        {
            Toast.makeText(ShoppingOrderDetailsActivity.this, responseEntity.getContent(), Toast.LENGTH_SHORT).show();
            // Reloading runs customerResult again, so the state switch redraws the buttons for the
            // cancelled order.
            loadOrderDetails();//刷新订单详情
        }
    }

    /**加载物流信息*/
    public void loadLogistics()
    {
        // No progress dialog is shown for this request. The key is orders_sn, unlike the order_sn
        // of the details request.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("orders_sn", orderCode);
        MyApplication.instance.http.bind(this).getShoppingOrderlogistics(map);
    }

    @InHttp(1008)
    public void getLogisticsResult(ResponseEntity responseEntity)
    {
        // Failure is judged by the same status-or-empty rule, and the result is only a toast.
        if(responseEntity.getStatus() == 1 || TextUtils.isEmpty(responseEntity.getContent()))
        {//请求失败
            Toast.makeText(this, responseEntity.getText(), Toast.LENGTH_SHORT).show();
        }else
        {
            HashMap<String, Object> entity = (HashMap<String, Object>)Handler_Json.jsonToMap(responseEntity.getContent());
            responseEntity.getKey();
            // The logistics screen is opened only when the answer parses to a map.
            if(entity != null)
            {
                startLogisticsActivity(entity);
            }
        }
    }

    /**跳转到物流信息*/
    void startLogisticsActivity(HashMap<String, Object> map)
    {
        // The logistics fields come from the fresh answer, and orderId goes under the key
        // orderCode, as in the summary click.
        Intent intent = new Intent(ShoppingOrderDetailsActivity.this, LogisticsActivity.class);
        intent.putExtra("orderCode", orderId);
        intent.putExtra("logisticsId", ""+map.get("logisticsId")+"");
        intent.putExtra("logisticsNumber", ""+map.get("logisticsNumber")+"");
        intent.putExtra("logisticsName", ""+map.get("logisticsName")+"");
        startActivity(intent);
    }

    /**确认收货*/
    public void confirmReceipt(String ordersSn,String memberId)
    {
        // The ordersSn argument receives orderCode from the click handler. takeGoodsResult (code
        // 1014) handles the answer.
        showProDialo("正在确认收货...");
        JsonObject object = new JsonObject();
        object.addProperty("ordersSn", ordersSn);
        object.addProperty("memberId", memberId);
        MyApplication.instance.http.bind(this).takeGoods(object.toString());
    }

    @InHttp(1014)
    public void takeGoodsResult(ResponseEntity responseEntity)
    {
        Log.d("post", "网络请求的数据："+""+responseEntity.getContent());
        dismissProDialog();
        if(responseEntity.getStatus() == 1 || TextUtils.isEmpty(responseEntity.getContent()))
        {//请求失败
            Toast.makeText(ShoppingOrderDetailsActivity.this, responseEntity.getText(), Toast.LENGTH_SHORT).show();
        }else
        {
            Toast.makeText(ShoppingOrderDetailsActivity.this, responseEntity.getContent(), Toast.LENGTH_SHORT).show();
            // Reloading moves the screen to the completed state, where the evaluate and
            // after-sales buttons may appear.
            loadOrderDetails();//刷新订单详情
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 显示电子码信息
     *
     * @param eleList 电子码列表
     */
    public void showEleCodeDialog(List<HashMap<String, Object>> eleList) {
        // A new popup view is inflated on every call, so each tap shows the current list.
        View popView = LayoutInflater.from(context).inflate(
                R.layout.dialog_electroniccode, null);
        ListView codeListView = (ListView) popView
                .findViewById(R.id.code_listview);
        ImageView imgCancel = (ImageView) popView.findViewById(R.id.iv_cancel);
        final PopupWindow popupWindow = new PopupWindow(popView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(popView);
        imgCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The close icon is the only dismiss path set up here.
                popupWindow.dismiss();
            }
        });
        // The adapter is attached only for a non-empty list; otherwise the list view stays empty.
        if (eleList != null && eleList.size() > 0) {
            EleCodeAdapter eleCodeAdapter = new EleCodeAdapter(eleList);
            codeListView.setAdapter(eleCodeAdapter);
        }

        // The popup is placed at the top of the window with zero offsets.
        popupWindow.showAtLocation(popView, Gravity.TOP, 0, 0);
    }
}
