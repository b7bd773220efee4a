/*
 * Shows one order's details and drives what the user can do next with it: pay, cancel, request a
 * refund, view per-night prices, open invoice screens or write a comment. Each request method
 * shows a progress dialog, builds a JSON body holding orderCode and sends it through
 * MyApplication.instance.http.create(this). Handlers marked with InHttp later get a
 * ResponseEntity, dismiss the progress dialog and check the status header for "OK". The
 * order-details handler fills most of the shared fields (orderType, orderStatus, payment values,
 * nightCount, roomCount, orderId, hotelCode), and paying, the refund budget and the price dialog
 * then read them, so those steps depend on that response having arrived first. When a handler
 * reaches a non-OK status, it shows the second pipe-separated part of the message header in an
 * error dialog, or returns quietly if that header is absent.
 */
package com.caldelix.retail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
 * The activity is its own click listener: initView registers it on the buttons and rows, and
 * onClick routes each view id to a request, a dialog or a new screen.
 */
public class OrderVDetailsActivity extends CommonActivity implements View.OnClickListener {
    private String logTag = "DETAILS";

    @Override
    public int getLayoutId() {
        return R.layout.activity_ordervdetails;
    }

    /**
     * All view fields are bound in initView, so initView has to run before any response handler
     * writes to them.
     */
    private TextView orderStateView, orderNumberView, roomSumView, orderTimeView, customInvoiceView, telephoneView, remarkView, createDateView, moneyDetailsView, hotelNameView, productNameView, payMoneyView, orderAmountView, productTitleView, refundRuleView;
    /**
     * Read from the "orderCode" intent extra; every request body this screen sends carries it as
     * its only key, and requestRefund adds refundAmount.
     */
    private String orderCode;
    /**
     * Set to this in initView; the dialogs, the price-details inflater and the intents in onClick
     * and goPayResult are built from it.
     */
    private Context mContext;
    private Button bookingAgainButton, cancelOrderButton, goPayButton, sendBackButton, reviewButton, customInvoiceButton;
    /**
     * Given a minute and second pair and started only for unpaid orders (status 1); onStop stops
     * it.
     */
    private DownTime payTimeView;
    private LinearLayout payLayout, goodDetailsLayout;

    private RelativeLayout sayLayout,customInvoiceLayout,confirmNoContainer;
    /**
     * Starts as an empty list in initView and is replaced by the response's guestInfoList;
     * NameAdapter reads this field each time it binds a row.
     */
    private List<String> guestNames;
    private ListView nameListView;
    /**
     * Always gives two decimals and at least one integer digit, e.g. 20 becomes "20.00" and 0.5
     * becomes "0.50"; refundBudgetResult uses it for the fee and refund figures.
     */
    private DecimalFormat moneyFormat = new DecimalFormat("######0.00");
    /**
     * orderTypeName, sourceType, supportPayTypes, payIdx and payCash are derived from the details
     * response and copied into the payment bean in goPayResult; orderTypeName starts at "0" and
     * the other four stay null until that response sets them.
     */
    private String orderTypeName = "0";
    private String sourceType;
    private String supportPayTypes;
    private String payIdx;
    private String payCash;
    /**
     * The order's payType, used to pick the unit shown for the consumed amount once the order is
     * no longer unpaid.
     */
    private String orderPayType;
    private String roomCount;
    /**
     * Whole days between startDate and endDate, computed in customerResult; it stays 0 if the
     * dates fail to parse, and refundBudgetResult divides payAmount by it.
     */
    private long nightCount;
    /**
     * Set by showDetailsDialog from the consume detail and read by DetailsAdapter at bind time.
     */
    private List<HashMap<String, Object>> roomPriceList;
    /**
     * customInvoice "0" is the only value for which a click on the invoice row opens
     * ReceiptDetailActivity; orderId is sent to both receipt screens.
     */
    private String customInvoice,orderType,orderId;
    private ImageView rightArrowView;
    /**
     * Compared with "1" when deciding whether the make-up invoice button may appear.
     */
    private String makeUpInvoiceFlag;
    private String hotelCode;
    /**
     * Stays 0 until a non-empty status arrives; the status switch in customerResult has cases 1 to
     * 10 only, so 0 changes no label or button.
     */
    private int orderStatus;
    private String hotelId;
    private TextView confirmNoView;
    /**
     * Opens a modal dialog whose WebView loads a fixed refund-rule page; a plain WebViewClient
     * keeps link navigation inside the WebView instead of handing it to another app.
     */
    private void showRefundRuleDialog() {
        final AlertDialog refundRuleDialog = new AlertDialog.Builder(this, R.style.AlertDialogBackground).create();
        //设置Dialog样式
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.dialog_return_detail, null);
        WebView mWebView = (WebView) layout.findViewById(R.id.dialog_webview);
        ImageView close = (ImageView) layout.findViewById(R.id.img_close);

        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl("http://h5.example/s/app_h5/html/htmlv1/contract/vkhtdgz.html");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refundRuleDialog.dismiss();
            }
        });
        // The inflated layout becomes the dialog's whole view, so the close image inside it is the
        // only control the user sees.
        refundRuleDialog.setView(layout);
        // The window attributes are changed after create(), once the dialog window exists; both
        // sizes wrap the layout's content.
        WindowManager.LayoutParams lp = refundRuleDialog.getWindow().getAttributes();
        Display display = getWindowManager().getDefaultDisplay();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        refundRuleDialog.getWindow().setAttributes(lp);
        // AlertDialog may set FLAG_ALT_FOCUSABLE_IM when it finds no text input in its content;
        // clearing it lets the soft keyboard work with fields in the custom layout.
        refundRuleDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        refundRuleDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Not cancelable, so back and outside taps leave it open; only the close image dismisses
        // it.
        refundRuleDialog.setCancelable(false);
        refundRuleDialog.show();
    }

    /**
     * Handles a cancel response: on OK it opens the order list and finishes, so back does not
     * return to the cancelled order's detail.
     */
    @InHttp(21)
    public void cancelOrderResult(ResponseEntity response) {
        Log.d(logTag, "网络请求的数据：" + response.getContent());
        dismissProDialog();
        Map headers = response.getHeaders();
        // The header value is compared to the string "OK"; a missing status header counts as
        // failure.
        if ("OK".equals(headers.get("mymhotel-status"))) {
            //跳转到全部订单列表页面

            Intent intent = new Intent(this, OrderActivity.class);

            startActivity(intent);
            finish();
        } else {
            // With no message header the failure is silent; the progress dialog has already been
            // dismissed.
            if (headers.get("mymhotel-message") == null) {
                return;
            }
            String message = headers.get("mymhotel-message").toString();
            // The message is taken as pipe-separated text and its second part is shown, e.g.
            // "E01|Order not found" shows "Order not found"; the text must contain a pipe for
            // index 1 to exist.
            String msg = "" + message.split("\\|")[1];

            // The dialog's button calls the activity's dismissDialog rather than closing the
            // SweetAlertDialog passed in.
            showErrorDialog(msg, new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog mDialog) {
                    OrderVDetailsActivity.this.dismissDialog();
                }
            });
        }

    }

    /**
     * Fills the screen from the order-details response. A status of 1 or an empty body shows a
     * network toast; otherwise the JSON is turned into a map, and only with an OK status and a
     * non-null detailDto object are views and fields updated.
     */
    @InHttp(19)
    public void customerResult(ResponseEntity response) {
        Log.d(logTag, "网络请求的数据：" + response.getContent());
        dismissProDialog();
        if (response.getStatus() == 1) {
            ToastUtil.show(this, "网络请求失败，请检查网络");
        } else if (response.getContent() == null || response.getContent().length() == 0) {
            ToastUtil.show(this, "网络请求失败，请检查网络");
        } else {
            //正常后，再解析数据
           HashMap<String,Object> data = (HashMap<String, Object>) Handler_Json.jsonToMap(response.getContent());
            Map headers = response.getHeaders();
            if ("OK".equals(headers.get("mymhotel-status"))) {
                Map<String,Object>detailMessage =(Map<String,Object>) data.get("detailDto");
                if (detailMessage!= null) {
                    Log.e("DATA", "data=======" + data);
                    // Joining with "" turns a missing key into the text "null" instead of
                    // throwing; the fields below that are read with toString() need their keys
                    // present.
                    roomCount = detailMessage.get("roomCount") + "";
                    orderId = detailMessage.get("orderId") + "";
                    hotelCode = detailMessage.get("hotelCode") + "";
                    hotelId = detailMessage.get("hotelId")+ "";
                    makeUpInvoiceFlag= detailMessage.get("makeUpInvoiceFlag")+ "";
                    // An empty confirmNo hides its whole row; otherwise the number is shown.
                    if (  TextUtils.isEmpty(detailMessage.get("confirmNo").toString())){
                        confirmNoContainer.setVisibility(View.GONE);
                    } else{
                        confirmNoView.setText(detailMessage.get("confirmNo").toString());
                    }
                    hotelNameView.setText(detailMessage.get("hotelName").toString());
                    orderNumberView.setText(detailMessage.get("orderCode").toString());
                    // Kept for later: it chooses the product name field here, the refund-rule
                    // click in onClick and the units in the price-details dialog.
                    orderType = detailMessage.get("orderType").toString();
                    // Status is parsed only when present and non-empty, so orderStatus keeps its
                    // previous value otherwise; Integer.parseInt needs plain digits, e.g. "3"
                    // gives 3.
                    if ( (detailMessage.get("status")!=null)&&(!"".equals(""+detailMessage.get("status")))){
                        orderStatus = Integer.parseInt(detailMessage.get("status").toString());
                    }
                    Log.e("DATA","status===="+orderStatus);
                    String payStatus=detailMessage.get("payStatus").toString();
                    orderPayType=detailMessage.get("payType").toString();
                    String refundType=detailMessage.get("refundType").toString();
                    // For orderType "5" the room type name and the label "不可退订" are shown; for any
                    // other type the product name and "退订规则" are shown.
                    if ("5".equals(orderType)){
                        productNameView.setText(detailMessage.get("roomTypeName").toString());
                        refundRuleView.setText("不可退订");
                        rightArrowView.setVisibility(View.GONE);
                    }else{
                        productNameView.setText(detailMessage.get("productName").toString());
                        refundRuleView.setText("退订规则");
                    }
                    // Each order type maps to a pair sent to the payment screen, e.g. "3" gives
                    // sourceType "8" and orderTypeName "4"; a type not listed leaves both fields
                    // at their current values.
                    if ("1".equals(orderType)){
                        sourceType = "1";
                        orderTypeName="0";
                    }else if ("2".equals(orderType)){
                        sourceType = "0";
                        orderTypeName="0";
                    }else if ("3".equals(orderType)){
                        sourceType = "8";
                        orderTypeName="4";
                    }else if ("4".equals(orderType)){
                        sourceType="10";
                        orderTypeName="5";
                    }else if ("5".equals(orderType)){
                        sourceType="14";
                        orderTypeName="6";
                    }
                    // Maps the supported-pay code to a comma list of pay types for the payment
                    // screen, e.g. "2" gives "0,1,2,3"; a code not listed, such as "4", leaves
                    // supportPayTypes unchanged.
                    String suportPayType=detailMessage.get("suportPayType").toString();
                    if ("0".equals(suportPayType)){
                        supportPayTypes="0,1";
                    }else if ("1".equals(suportPayType)){
                        supportPayTypes="2,3";
                    }else if ("2".equals(suportPayType)){
                        supportPayTypes="0,1,2,3";
                    }else if ("3".equals(suportPayType)){
                        supportPayTypes="6";
                    }else if ("5".equals(suportPayType)){
                        supportPayTypes="9";
                    }
                    // Both are kept as the response's strings and passed to the payment bean as
                    // they are.
                    payIdx = detailMessage.get("idx").toString();
                    payCash = detailMessage.get("totalMoney").toString();
                    productTitleView.setText(detailMessage.get("productTitle").toString());

                    // While payStatus is "0" the amount is idx with a unit chosen by
                    // suportPayType; otherwise it is consumeIdx with a unit chosen by
                    // orderPayType. With no matching branch the view keeps its earlier text.
                    if ("0".equals(payStatus)){
                        if ("3".equals(suportPayType)){
                            orderAmountView.setText(payIdx + getResources().getString(R.string.v_unit));
                        }else if ("5".equals(suportPayType)){
                            orderAmountView.setText(payIdx + getResources().getString(R.string.amount));
                        }else if ("6".equals(suportPayType)){
                            orderAmountView.setText(payIdx +getResources().getString(R.string.bing));
                        }
                    }else {
                        if ("5".equals(orderPayType)){
                            // Pay type "5" shows two parts, e.g. consumeIdx 300 and consumeAmount
                            // 50 give "300" plus v_unit, then "+50" plus the price string.
                            orderAmountView.setText((detailMessage.get("consumeIdx"))+getResources().getString(R.string.v_unit)+"+" +detailMessage.get("consumeAmount")+getResources().getString(R.string.price));
                        }else if ("3".equals(orderPayType)){
                            orderAmountView.setText((detailMessage.get("consumeIdx"))+getResources().getString(R.string.v_unit));
                        }else if ("4".equals(orderPayType)){
                            orderAmountView.setText((detailMessage.get("consumeIdx"))+getResources().getString(R.string.amount));
                        }else if ("6".equals(orderPayType)){
                            orderAmountView.setText((detailMessage.get("consumeIdx"))+getResources().getString(R.string.bing));
                        }
                    }

                    // Both dates must match yyyy-MM-dd; a ParseException is only printed, leaving
                    // the date text, the room text and nightCount as they were.
                    DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        Date d1 = sdf.parse(detailMessage.get("endDate").toString());
                        Date d2 = sdf.parse(detailMessage.get("startDate").toString());
                        // The millisecond difference is divided by one day and truncated, e.g.
                        // 172,800,000 / 86,400,000 gives 2, and with roomCount 1 the room text
                        // reads "(共2晚)1间".
                        nightCount = (d1.getTime() - d2.getTime()) / (1000 * 60 * 60 * 24);
                        orderTimeView.setText(detailMessage.get("startDate").toString() + "-" + detailMessage.get("endDate").toString());
                        roomSumView.setText("(共" + nightCount + "晚)" + detailMessage.get("roomCount").toString()+"间");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // A guestInfoList whose string form is "true" is not used as a list; any other
                    // value is cast to a list of names and replaces guestNames.
                    if(!"true".equals(detailMessage.get("guestInfoList").toString()))
                    {
                        guestNames =(List<String>)detailMessage.get("guestInfoList");
                    }
                    // The adapter and the height fix are applied only when at least one name
                    // exists; with none the list keeps its layout height.
                    if (guestNames != null && guestNames.size() > 0) {
                        nameListView.setAdapter(new NameAdapter());
                        adjustListHeight();
                    }
                    // Both values are read with "" appended, so a missing key becomes "null" and
                    // matches none of the branches below.
                    customInvoice = detailMessage.get("customInvoice")+"";
                    String invoiceRemark=detailMessage.get("invoiceRemark")+"";
                    // customInvoice "0" labels the invoice by invoiceType 1, 2 or 3 and shows the
                    // arrow that goes with the clickable invoice row.
                    if ("0".equals(customInvoice)){
                        String invoiceType = detailMessage.get("invoiceType") + "";
                        if ("1".equals(invoiceType)) {
                            customInvoiceView.setText("增值税专用票");
                        } else if ("2".equals(invoiceType)) {
                            customInvoiceView.setText("增值税普通票(纸质)");
                        } else if ("3".equals(invoiceType)) {
                            customInvoiceView.setText("增值税普通票(电子)");
                        }
                        rightArrowView.setVisibility(View.VISIBLE);
                    }else if ( "1".equals(customInvoice)&&"1".equals(payStatus)&& "无需发票".equals(invoiceRemark)&& "1".equals(makeUpInvoiceFlag)){
                        if (orderStatus==2 || orderStatus==3 || orderStatus==8){
                            rightArrowView.setVisibility(View.GONE);
                            customInvoiceButton.setVisibility(View.VISIBLE);
                            customInvoiceView.setText(invoiceRemark);
                        }else {
                            customInvoiceView.setText(invoiceRemark);
                            rightArrowView.setVisibility(View.GONE);
                        }
                    }else {
                        customInvoiceView.setText(invoiceRemark);
                        rightArrowView.setVisibility(View.GONE);
                    }
                    telephoneView.setText(detailMessage.get("telephone").toString());
                    // An empty remark is shown as "无".
                    if ("".equals(detailMessage.get("remark").toString()) || detailMessage.get("remark").toString() == null) {
                        remarkView.setText("无");
                    } else {
                        remarkView.setText(detailMessage.get("remark").toString());
                    }
                    createDateView.setText(detailMessage.get("createDate").toString());
                    //修改按钮能显示的内容
                    //订单状态:1：未支付；2：酒店确认中；3：酒店已接单；4：订单冻结中;5:退款中;6:客房退订;7:已取消;8:已成交；9:客房已满退订;10:付款延时关闭

                    switch (orderStatus) {
                        // Each case sets the state label and the action area; status 1 is the only
                        // one that shows the pay area and the cancel and pay buttons and starts
                        // the timer.
                        case 1://未支付
                            orderStateView.setText("待支付");
                            sayLayout.setVisibility(View.VISIBLE);
                            payLayout.setVisibility(View.VISIBLE);
                            // Only suportPayType "3" or "5" sets the amount to pay; other codes
                            // leave the view's earlier text.
                            if ("3".equals(suportPayType)){
                                payMoneyView.setText(detailMessage.get("idx")+getResources().getString(R.string.v_unit));
                            }else if ("5".equals(suportPayType)){
                                payMoneyView.setText(detailMessage.get("idx")+getResources().getString(R.string.amount));
                            }
                            // failureTime must be at least eight characters with digits at
                            // positions 0, 1, 3, 4, 6 and 7, as in "HH:MM:SS"; otherwise parsing
                            // throws.
                            String failureTime = detailMessage.get("failureTime").toString();
                            Log.e("TAG","failureTime===="+failureTime);
                            Long h1 = Long.parseLong(failureTime.substring(0, 1));//小时的高位
                            Long h2 = Long.parseLong(failureTime.substring(1, 2));//小时的低位
                            Long m1 = Long.parseLong(failureTime.substring(3, 4));// 分钟的高位
                            Long m2 = Long.parseLong(failureTime.substring(4, 5));// 分钟的低位
                            Long s1 = Long.parseLong(failureTime.substring(6, 7));// 秒的高位
                            Long s2 = Long.parseLong(failureTime.substring(7, 8));// 秒的低位
                            // Two digits make one number, e.g. "00:14:35" gives 14 minutes and 35
                            // seconds, and that pair goes to setTime.
                            Long ff = m1 * 10 + m2;
                            Long fff = s1 * 10 + s2;
                            payTimeView.setTime(ff, fff);
                            payTimeView.start();
                            cancelOrderButton.setVisibility(View.VISIBLE);
                            goPayButton.setVisibility(View.VISIBLE);
                            reviewButton.setVisibility(View.GONE);
                            sendBackButton.setVisibility(View.GONE);
                            bookingAgainButton.setVisibility(View.VISIBLE);
                            break;
                        case 2://酒店确认中
                            orderStateView.setText("酒店确认中");
                            sayLayout.setVisibility(View.GONE);
                            payLayout.setVisibility(View.GONE);
                            cancelOrderButton.setVisibility(View.GONE);
                            goPayButton.setVisibility(View.GONE);
                            bookingAgainButton.setVisibility(View.VISIBLE);
                            reviewButton.setVisibility(View.GONE);
                            // Refund is offered only when refundType is "0"; "1" hides it, and any
                            // other value leaves the button as it was.
                            if ("0".equals(refundType)){
                                sendBackButton.setVisibility(View.VISIBLE);
                            }else if ("1".equals(refundType)){
                                sendBackButton.setVisibility(View.GONE);
                            }
                            break;
                        case 3://酒店接单
                            orderStateView.setText("酒店已接单");
                            sayLayout.setVisibility(View.GONE);
                            payLayout.setVisibility(View.GONE);
                            cancelOrderButton.setVisibility(View.GONE);
                            goPayButton.setVisibility(View.GONE);
                            bookingAgainButton.setVisibility(View.VISIBLE);
                            reviewButton.setVisibility(View.GONE);
                            if ("0".equals(refundType)){
                                sendBackButton.setVisibility(View.VISIBLE);
                            }else if ("1".equals(refundType)){
                                sendBackButton.setVisibility(View.GONE);
                            }
                            break;
                        case 4://订单冻结中
                            orderStateView.setText("订单冻结中");
                            sayLayout.setVisibility(View.GONE);
                            payLayout.setVisibility(View.GONE);
                            cancelOrderButton.setVisibility(View.GONE);
                            goPayButton.setVisibility(View.GONE);
                            bookingAgainButton.setVisibility(View.VISIBLE);
                            reviewButton.setVisibility(View.GONE);
                            sendBackButton.setVisibility(View.GONE);
                            break;
                        // Unlike the other cases, this one leaves bookingAgainButton at whatever
                        // visibility it already had.
                        case 5://退款中
                            orderStateView.setText("退款中");
                            sayLayout.setVisibility(View.GONE);
                            payLayout.setVisibility(View.GONE);
                            cancelOrderButton.setVisibility(View.GONE);
                            goPayButton.setVisibility(View.GONE);
                            reviewButton.setVisibility(View.GONE);
                            sendBackButton.setVisibility(View.GONE);
                            break;
                        case 6://客房退订
                            orderStateView.setText("客房退订");
                            sayLayout.setVisibility(View.GONE);
                            payLayout.setVisibility(View.GONE);
                            cancelOrderButton.setVisibility(View.GONE);
                            goPayButton.setVisibility(View.GONE);
                            bookingAgainButton.setVisibility(View.VISIBLE);
                            reviewButton.setVisibility(View.GONE);
                            sendBackButton.setVisibility(View.GONE);
                            break;
                        case 7://已取消
                            orderStateView.setText("订单已取消");
                            sayLayout.setVisibility(View.GONE);
                            payLayout.setVisibility(View.GONE);
                            cancelOrderButton.setVisibility(View.GONE);
                            goPayButton.setVisibility(View.GONE);
                            bookingAgainButton.setVisibility(View.VISIBLE);
                            reviewButton.setVisibility(View.GONE);
                            sendBackButton.setVisibility(View.GONE);
                            break;
                        case 8://已成交
                            orderStateView.setText("已成交");
                            sayLayout.setVisibility(View.GONE);
                            payLayout.setVisibility(View.GONE);
                            cancelOrderButton.setVisibility(View.GONE);
                            goPayButton.setVisibility(View.GONE);
                            bookingAgainButton.setVisibility(View.VISIBLE);
                            // Status 8 is the only case that shows the review button.
                            reviewButton.setVisibility(View.VISIBLE);
                            sendBackButton.setVisibility(View.GONE);
                            break;
                        case 9://客房已满退订
                            orderStateView.setText("客房已满退订");
                            sayLayout.setVisibility(View.GONE);
                            payLayout.setVisibility(View.GONE);
                            cancelOrderButton.setVisibility(View.GONE);
                            goPayButton.setVisibility(View.GONE);
                            bookingAgainButton.setVisibility(View.VISIBLE);
                            reviewButton.setVisibility(View.GONE);
                            sendBackButton.setVisibility(View.GONE);
                            break;
                        case 10://付款延时关闭
                            orderStateView.setText("付款延时关闭");
                            sayLayout.setVisibility(View.GONE);
                            payLayout.setVisibility(View.GONE);
                            cancelOrderButton.setVisibility(View.GONE);
                            goPayButton.setVisibility(View.GONE);
                            bookingAgainButton.setVisibility(View.VISIBLE);
                            reviewButton.setVisibility(View.GONE);
                            sendBackButton.setVisibility(View.GONE);
                            break;
                    }

                }

            } else {
                // Same message handling as the other handlers: silent without a message header,
                // otherwise the second pipe-separated part is shown.
                if (headers.get("mymhotel-message") == null) {
                    return;
                }
                String message = headers.get("mymhotel-message").toString();
                String msg = "" + message.split("\\|")[1];
                showErrorDialog(msg, new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog mDialog) {
                        OrderVDetailsActivity.this.dismissDialog();
                    }
                });
            }
        }
    }

    /**
     * Handles the price-details response: with an OK status it parses the body, takes
     * vOrderConsumeDetail and opens the details dialog; a missing map or detail object opens
     * nothing.
     */
    @InHttp(999)
    public void detailsResult(ResponseEntity response) {
        Log.d(logTag, "网络请求的数据：" + response.getContent());
        dismissProDialog();
        Map headers = response.getHeaders();
        if ("OK".equals(headers.get("mymhotel-status"))) {
            HashMap<String, Object> detailsMessage = (HashMap<String, Object>) Handler_Json.jsonToMap(response.getContent());
            if (detailsMessage != null) {
                HashMap<String, Object> consumeDetail = (HashMap<String, Object>) detailsMessage.get("vOrderConsumeDetail");
                if (consumeDetail != null) {
                    showDetailsDialog(consumeDetail);
                }
            }
        } else {
            if (headers.get("mymhotel-message") == null) {
                return;
            }
            String message = headers.get("mymhotel-message").toString();
            String msg = "" + message.split("\\|")[1];

            showErrorDialog(msg, new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog mDialog) {
                    OrderVDetailsActivity.this.dismissDialog();
                }
            });
        }
    }

    /**
     * Builds a full-screen dialog listing per-night prices from consumeDetail and its total; it
     * uses mContext, so initView must already have run.
     */
    private void showDetailsDialog(Map<String, Object> consumeDetail) {
        LayoutInflater inflater = LayoutInflater.from(this.mContext);
        View layout = inflater.inflate(R.layout.dialog_v_details, null);

        // The dialog is shown before setContentView so the layout replaces the alert content that
        // is set up when the dialog first shows; the findViewById calls below then find the
        // layout's views.
        AlertDialog detailsDialog = new AlertDialog.Builder(this).create();
        detailsDialog.show();
        detailsDialog.setContentView(layout);
        // Both sizes match the parent, so the dialog covers the screen with the black2 background.
        WindowManager.LayoutParams lp = detailsDialog.getWindow().getAttributes();
        Display display = getWindowManager().getDefaultDisplay();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        detailsDialog.getWindow().setAttributes(lp);
        detailsDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        detailsDialog.getWindow().setBackgroundDrawableResource(R.color.black2);
        // Not cancelable, so only the close image closes this dialog.
        detailsDialog.setCancelable(false);
        ListView details_listview = (ListView) detailsDialog.findViewById(R.id.details_listview);
        ImageView img_close = (ImageView) detailsDialog.findViewById(R.id.img_close);
        TextView tv_allmoney = (TextView) detailsDialog.findViewById(R.id.tv_allmoney);
        // Order type "5" shows the total with the bing unit; all other types use v_unit.
        if ("5".equals(orderType)){
            tv_allmoney.setText("总计：" + consumeDetail.get("consumePoint")+getResources().getString(R.string.bing));
        }else {
            tv_allmoney.setText("总计：" + consumeDetail.get("consumePoint")+getResources().getString(R.string.v_unit));
        }
        // A roomPriceDetialList whose string form is "true" is skipped; otherwise the list is kept
        // in roomPriceList, and the adapter is set only when it has at least one entry.
        if (!"true".equals(consumeDetail.get("roomPriceDetialList").toString())) {
            roomPriceList = (List<HashMap<String, Object>>) consumeDetail.get("roomPriceDetialList");
            if (roomPriceList != null && roomPriceList.size() > 0) {
                details_listview.setAdapter(new DetailsAdapter());
            }
        }
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() closes the dialog; with no cancel listener set here, that is all it
                // does.
                detailsDialog.cancel();
            }
        });


    }


    /**
     * One row per roomPriceList entry; getCount and getItem read the field on each call, so they
     * follow whatever list showDetailsDialog stored last.
     */
    class DetailsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return roomPriceList.size();
        }

        @Override
        public HashMap<String, Object> getItem(int position) {
            return roomPriceList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final DetailsHolder holder;
            // A recycled row keeps its DetailsHolder in the tag, so findViewById runs only when a
            // row is first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_v_details, null);
                holder = new DetailsHolder();

                holder.dateView = (TextView) convertView.findViewById(R.id.date);
                holder.moneyView = (TextView) convertView.findViewById(R.id.money);

                convertView.setTag(holder);
            } else {
                holder = (DetailsHolder) convertView.getTag();
            }
            // Each row shows ratePoint per room count, e.g. ratePoint 200 and roomCount "2" give
            // "¥200" plus v_unit and "/2间"; order type "5" drops the "¥" and uses the bing unit.
            if ("5".equals(orderType)){
                holder.moneyView.setText(getItem(position).get("ratePoint").toString()+getResources().getString(R.string.bing) + "/" + roomCount + "间");
            }else {
                holder.moneyView.setText("¥" + getItem(position).get("ratePoint").toString()+getResources().getString(R.string.v_unit) + "/" + roomCount + "间");
            }

            // rateDate is shown as the server sent it.
            holder.dateView.setText(getItem(position).get("rateDate").toString());


            return convertView;
        }
    }

    /**
     * Caches a price row's two text views so a reused row skips the lookups.
     */
    class DetailsHolder {
        private TextView dateView,moneyView;
    }

    /**
     * One row per guest name, read from guestNames at bind time.
     */
    class NameAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return guestNames.size();
        }

        @Override
        public String getItem(int position) {
            return guestNames.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final NameHolder holder;
            // Same reuse pattern as DetailsAdapter: inflate and tag a holder once, then reuse it.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.orderv_name_item, null);
                holder = new NameHolder();

                holder.orderNameView = (TextView) convertView.findViewById(R.id.order_name);

                convertView.setTag(holder);
            } else {
                holder = (NameHolder) convertView.getTag();
            }

            holder.orderNameView.setText(getItem(position));


            return convertView;
        }
    }

    /**
     * Caches the single name view of a guest row.
     */
    class NameHolder {
        private TextView orderNameView;
    }

    /**
     * Sends the cancel request for orderCode; it is called only from the yes button of the cancel
     * confirmation dialog.
     */
    public void cancelOrder4() {
        showProDialo("正在取消订单...");
        JsonObject params = new JsonObject();
        params.addProperty("orderCode", orderCode);
        MyApplication.instance.http.create(this).cancelOrder(params.toString());
    }

    /**
     * 加载详情
     */
    public void loadDetails() {
        // Requested when the price-details row is tapped; the response opens the price-details
        // dialog.
        showProDialo("正在获取...");
        JsonObject params = new JsonObject();
        params.addProperty("orderCode", orderCode);
        MyApplication.instance.http.create(this).details(params.toString());
    }

    /**
     * 请求支付
     */
    public void requestPay() {
        // Asks for a pay order for this order; on success the payment screen gets the values the
        // details response stored.
        showProDialo("正在请求支付...");
        JsonObject params = new JsonObject();
        params.addProperty("orderCode", orderCode);

        MyApplication.instance.http.create(this).goPay(params.toString());
    }

    /**
     * Handles the pay response: after the network and empty-body checks, an OK status with a
     * payOrderNo opens the payment screen.
     */
    @InHttp(20)
    public void goPayResult(ResponseEntity response) {
        Log.d(logTag, "网络请求的数据：" + response.getContent());
        dismissProDialog();

        if (response.getStatus() == 1) {
            ToastUtil.show(this, "网络请求失败，请检查网络");
        } else if (response.getContent() == null || response.getContent().length() == 0) {
            ToastUtil.show(this, "网络请求失败，请检查网络");
        } else {
            //正常后，再解析数据
            HashMap<String, Object> datas = (HashMap<String, Object>) Handler_Json.jsonToMap(response.getContent());
            Map headers = response.getHeaders();
            if ("OK".equals(headers.get("mymhotel-status"))) {

                //获取到该订单的支付id
                String payOrderNo = datas.get("payOrderNo").toString();
                // The payment screen opens only for a non-empty payOrderNo; otherwise nothing is
                // shown and the user stays here.
                if (payOrderNo != null && !"".equals(payOrderNo)) {

                    Intent intent = new Intent(mContext, PaymentActivity.class);

                    PayParamInfoBean paramInfoBean = new PayParamInfoBean();

                    // The bean carries both codes plus the five fields derived in customerResult,
                    // so paying before the details load sends nulls for most of them.
                    PayParamInfoBean.DataBean dataBean = new PayParamInfoBean.DataBean();
                    dataBean.setOrderCode(orderCode);
                    dataBean.setPayOrderCode(payOrderNo);

                    dataBean.setOrderTypeName(orderTypeName);
                    dataBean.setSourceType(sourceType);
                    dataBean.setPayType(supportPayTypes);
                    dataBean.setPayIdx(payIdx);
                    dataBean.setPayCash(payCash);

                    paramInfoBean.setData(dataBean);

                    Bundle mBundle = new Bundle();
                    // Sent as a Serializable extra under the "PayParamInfoBean" key, with the data
                    // bean nested inside.
                    mBundle.putSerializable("PayParamInfoBean", paramInfoBean);
                    intent.putExtras(mBundle);
                    Log.e("TAG","PayParamInfoBean===="+paramInfoBean.toString());
                    startActivity(intent);
                }


            } else {
                if (headers.get("mymhotel-message") == null) {
                    return;
                }
                String message = headers.get("mymhotel-message").toString();
                String msg = "" + message.split("\\|")[1];
                showErrorDialog(msg, new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog mDialog) {
                        OrderVDetailsActivity.this.dismissDialog();
                    }
                });

            }
        }

    }

    /**
     * 退订预算
     */
    public void requestRefundBudget() {
        // Asks for the refund amount and rule; the response opens the refund confirmation dialog.
        showProDialo("正在预算...");
        JsonObject params = new JsonObject();
        params.addProperty("orderCode", orderCode);
        MyApplication.instance.http.create(this).refundBudget(params.toString());
    }

    //动态设置listview高度
    public void adjustListHeight() {
        // Without an adapter there is nothing to measure, so the list keeps its height.
        ListAdapter listAdapter = nameListView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // getView is called with no convertView for each position, so every row is inflated again
        // just to be measured.
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, nameListView);
            // measure(0, 0) passes unspecified specs of size 0, so each row reports its natural
            // height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = nameListView.getLayoutParams();
        // Row heights plus dividers between rows, e.g. 3 rows of 40 px with a 2 px divider give
        // 120 + 2 × 2 = 124 px.
        params.height = totalHeight + (nameListView.getDividerHeight() * (listAdapter.getCount() - 1));
        ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
        // The cast above needs the list's parent to give it margin-capable layout params; the
        // margins are raw pixels, not dp.
        nameListView.setLayoutParams(params);

    }

    /**
     * Binds every view, sets this as the click listener and starts loading the order; mContext and
     * guestNames are set before any request goes out.
     */
    public void initView() {
        setActionBarTitle("订单详情");
        mContext = this;
        guestNames = new ArrayList<>();
        customInvoiceButton = (Button) findViewById(R.id.bt_customInvoice);
        rightArrowView = (ImageView) findViewById(R.id.iv_right);
        orderStateView = (TextView) findViewById(R.id.order_state);
        orderNumberView = (TextView) findViewById(R.id.order_number);
        confirmNoContainer = (RelativeLayout) findViewById(R.id.confirm_no_container);
        confirmNoView = (TextView) findViewById(R.id.confirm_no);
        roomSumView = (TextView) findViewById(R.id.order_room_sum);
        orderTimeView = (TextView) findViewById(R.id.order_time);
        nameListView = (ListView) findViewById(R.id.order_list_name);
        customInvoiceView = (TextView) findViewById(R.id.order_customInvoice);
        customInvoiceLayout = (RelativeLayout) findViewById(R.id.ll_customInvoice);
        telephoneView = (TextView) findViewById(R.id.telephone);
        remarkView = (TextView) findViewById(R.id.remark);
        createDateView = (TextView) findViewById(R.id.start_time_tv);
        bookingAgainButton = (Button) findViewById(R.id.bt_details_Bookingagain);
        cancelOrderButton = (Button) findViewById(R.id.bt_details_cancellorder);
        goPayButton = (Button) findViewById(R.id.bt_details_gopay);
        sendBackButton = (Button) findViewById(R.id.bt_details_sendback);
        reviewButton = (Button) findViewById(R.id.bt_details_review);
        sayLayout = (RelativeLayout) findViewById(R.id.say);
        moneyDetailsView = (TextView) findViewById(R.id.money_details);
        payTimeView = (DownTime) findViewById(R.id.pay_time);
        payLayout = (LinearLayout) findViewById(R.id.ll_pay);
        goodDetailsLayout = (LinearLayout) findViewById(R.id.good_details);
        hotelNameView = (TextView) findViewById(R.id.hotelName);
        productNameView = (TextView) findViewById(R.id.productName);
        payMoneyView = (TextView) findViewById(R.id.pay_money);
        orderAmountView = (TextView) findViewById(R.id.tv_pay_money);
        productTitleView = (TextView) findViewById(R.id.tv_producttitle);
        refundRuleView = (TextView)findViewById(R.id.tv_refund_rule);
        bookingAgainButton.setOnClickListener(this);
        cancelOrderButton.setOnClickListener(this);
        goPayButton.setOnClickListener(this);
        sendBackButton.setOnClickListener(this);
        reviewButton.setOnClickListener(this);
        refundRuleView.setOnClickListener(this);
        moneyDetailsView.setOnClickListener(this);
        goodDetailsLayout.setOnClickListener(this);
        customInvoiceLayout.setOnClickListener(this);
        customInvoiceButton.setOnClickListener(this);
        Intent intent = getIntent();
        if (intent != null) {
            orderCode = intent.getStringExtra("orderCode");
            Log.e("TAG","orderCode====="+orderCode);
            // The details request is sent only for a non-empty orderCode; with none the screen
            // keeps its layout defaults.
            if(orderCode!=null&&!"".equals(orderCode)){
                loadOrderDetails(orderCode);
            }

        }
    }

    /**
     * Hook for CommonActivity; all setup lives in initView.
     */
    @Override
    public void initViewHandle() {
        initView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Taps on the goods-details area are ignored.
            case R.id.good_details: {
                break;
            }case R.id.ll_customInvoice:
                //商品已开发票
                if ("0".equals(customInvoice)) {
                        // Opens the issued invoice, and only when customInvoice is "0"; the
                        // hotelId extra carries hotelCode.
                        Intent intent=new Intent(mContext, ReceiptDetailActivity.class);
                        intent.putExtra("receiptmold","1");
                        intent.putExtra("orderId",orderId);
                        intent.putExtra("orderType","1");
                        intent.putExtra("orderCode",orderCode);
                        intent.putExtra("entranceType","0");
                        intent.putExtra("hotelId",hotelCode);
                        startActivity(intent);

                }
                break;
            case R.id.bt_customInvoice: {
                // Opens the make-up invoice screen; its hotelId extra also carries hotelCode,
                // while the logged hotelId is not sent.
                Intent intent = new Intent(mContext, ReceiptDetailsActivity.class);
                intent.putExtra("invoiceFrom", "1");
                intent.putExtra("hotelId", hotelCode);
                intent.putExtra("orderCode",orderCode);
                intent.putExtra("orderId", orderId);
                intent.putExtra("isFlag", "1");
                intent.putExtra("entranceType", "0");
                intent.putExtra("receiptmold", "1");
                Log.i("11111",orderCode+"22222"+orderId+"33333"+hotelId);
                startActivity(intent);
                break;
            }
            case R.id.bt_details_Bookingagain: {//再来一单

                // Goes back to the main screen with the tab_vip tab chosen by its resource id.
                Intent intent = new Intent(mContext, VacationPlatformMainActivity.class);
                intent.putExtra("CustomTabBarPosition", R.id.tab_vip);
                startActivity(intent);

                break;
            }

            case R.id.bt_details_cancellorder: {//取消订单

                // Type 1 shows a fixed question and ignores both text arguments.
                showConfirmDialog("", 1, "");

                break;
            }

            case R.id.bt_details_gopay: {//支付
                requestPay();

                break;
            }

            case R.id.bt_details_sendback: {//退订

                // The refund is not sent here; the budget response first asks the user to confirm
                // the amount.
                requestRefundBudget();

                break;
            }

            case R.id.bt_details_review: {//评论订单
                Intent intent=new Intent(this, OrderCommentActivity.class);
                intent.putExtra("orderCode",orderCode);
                startActivity(intent);
                break;
            }

            case R.id.tv_refund_rule:{//退订规则
                // Order type "5" is marked non-refundable, so the rule page is not shown for it.
                if ("5".equals(orderType)){

                }else {
                    showRefundRuleDialog();
                }
                break;
            }

            case R.id.money_details: {//房价明细
                loadDetails();
                break;
            }

            default:
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the timer started for unpaid orders when the screen is no longer visible.
        payTimeView.stop();      //结束掉定时操作
    }

    /**
     * Handles the refund-budget response: after the network and empty-body checks, an OK status
     * builds a confirmation message and opens the refund dialog with the server's refundAmount.
     */
    @InHttp(43)
    public void refundBudgetResult(ResponseEntity response) {
        Log.d(logTag, "网络请求的数据：" + response.getContent());
        dismissProDialog();

        if (response.getStatus() == 1) {
            ToastUtil.show(this, "网络请求失败，请检查网络");
        }
        else if (response.getContent() == null || response.getContent().length() == 0) {
            ToastUtil.show(this, "网络请求失败，请检查网络");
        } else {
            //正常后，再解析数据
            HashMap<String, Object> datas = (HashMap<String, Object>) Handler_Json.jsonToMap(response.getContent());
            Map headers = response.getHeaders();
            Log.e("TAG","data======"+datas);
            if ("OK".equals(headers.get("mymhotel-status"))) {
                String message="";
                // refundRemark is read but never shown; refundRemark and payType must be present,
                // because toString() on a missing key throws.
                String refundRemark = datas.get("refundRemark").toString();//退款的提示信息
                String payType=datas.get("payType").toString();
                Map<String,Object> refundRule =null;
                Log.e("TAG","refundRule==="+datas.get("refundRule"));
                // refundRule is cast to a map only when its string form is not empty; otherwise
                // the fixed refund_vcontent text is shown.
                if( !"".equals(datas.get("refundRule").toString()) && datas.get("refundRule").toString() != null)
                {
                    refundRule =(Map<String,Object>)datas.get("refundRule");
                }
                String payAmount= datas.get("payAmount").toString();
                String refundAmount=datas.get("refundAmount").toString();
                if (refundRule!=null) {
                    // An empty discount also falls back to the fixed refund_vcontent text.
                    String discount = refundRule.get("discount").toString();
                    Log.e("TAG", "discount=====" + discount);
                    if (discount != null && !"".equals(discount)) {
                        DecimalFormat decimalFormat = new DecimalFormat("######0");
                        // The fee is one night's share of payAmount times discount, e.g. payAmount
                        // 300, nightCount 3 and discount 0.2 give a 100 × 0.2 = 20 fee and 280
                        // refunded.
                        double v2 = Double.parseDouble(payAmount) - ((Double.parseDouble(payAmount) / nightCount) * (Double.parseDouble(discount)));
                        // With the same numbers the text shows "20%" as the fee, "20.00" deducted
                        // and "280.00" returned, in v_unit for payType "3" or amount for "4"; any
                        // other payType leaves the message empty.
                        if ("3".equals(payType)){
                            message = getResources().getString(R.string.refund_message)  +decimalFormat.format(Double.parseDouble(discount) * 100) + "%作为手续费,即扣除"+moneyFormat.format(((Double.parseDouble(payAmount) / nightCount) * (Double.parseDouble(discount)))) + getResources().getString(R.string.v_unit) + "" + ")退还" + moneyFormat.format(v2) + getResources().getString(R.string.v_unit);
                        }else if ("4".equals(payType)){
                            message = getResources().getString(R.string.refund_message)  +decimalFormat.format(Double.parseDouble(discount) * 100) + "%作为手续费,即扣除"+moneyFormat.format(((Double.parseDouble(payAmount) / nightCount) * (Double.parseDouble(discount)))) + getResources().getString(R.string.amount) + "" + ")退还" + moneyFormat.format(v2) + getResources().getString(R.string.amount);
                        }
                        // refundAmount comes from the server, not from v2, and is what
                        // requestRefund sends if the user confirms.
                        showConfirmDialog(message, 2,refundAmount);
                    } else {
                        showConfirmDialog(getResources().getString(R.string.refund_vcontent), 2,refundAmount);
                    }
                }else {
                    showConfirmDialog(getResources().getString(R.string.refund_vcontent), 2,refundAmount);
                }
            } else {
                if (headers.get("mymhotel-message") == null) {
                    return;
                }
                String message = headers.get("mymhotel-message").toString();
                String msg = "" + message.split("\\|")[1];
                showErrorDialog(msg, new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog mDialog) {
                        OrderVDetailsActivity.this.dismissDialog();
                    }
                });
            }
        }

    }

    /**
     * Handles the refund response: an OK status shows a toast, opens the order list and finishes
     * this screen.
     */
    @InHttp(987)
    public void refundResult(ResponseEntity response) {
        Log.d(logTag, "网络请求的数据：" + response.getContent());
        dismissProDialog();

        Map headers = response.getHeaders();

        if ("OK".equals(headers.get("mymhotel-status"))) {
            Toast.makeText(mContext, "退订成功!", Toast.LENGTH_SHORT).show();

            Intent intent = new Intent(mContext, OrderActivity.class);

            startActivity(intent);
            finish();
        } else {
            if (headers.get("mymhotel-message") == null) {
                return;
            }
            String message = headers.get("mymhotel-message").toString();
            String msg = "" + message.split("\\|")[1];

            showErrorDialog(msg, new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog mDialog) {
                    OrderVDetailsActivity.this.dismissDialog();
                }
            });
        }
    }

    /**
     * type picks the dialog: 1 confirms a cancel and ignores message, and 2 confirms a refund and
     * shows message. Any other value leaves the yes button with no listener.
     */
    private void showConfirmDialog(String message, int type,String refundAmount) {

        // Built from mContext, so initView must have run; the custom layout fills the dialog with
        // no spacing around it.
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        //设置Dialog样式
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View layout = inflater.inflate(R.layout.dialog_alert, null);
        dialog.setView(layout, 0, 0, 0, 0);
        TextView tv_dia_message = (TextView) layout.findViewById(R.id.tv_dia_message);
        TextView v_message = (TextView) layout.findViewById(R.id.v_message);
        // tv_dia_message is always hidden; type 2 shows its text in v_message instead.
        tv_dia_message.setVisibility(View.GONE);
        v_message.setText(message);

        TextView dialog_order_title = (TextView) layout.findViewById(R.id.dialog_order_title);
        TextView tv_dia_yes = (TextView) layout.findViewById(R.id.tv_dia_yes);
        TextView tv_dia_no = (TextView) layout.findViewById(R.id.tv_dia_no);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bkg);
        switch (type) {
            case 1://取消确认弹框
                v_message.setVisibility(View.GONE);
                dialog_order_title.setText("确定要取消订单吗？");
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dialog_order_title.getLayoutParams();
                // The title is fixed at 214 px high because the message line is hidden for a
                // cancel.
                params.height = 214;
                dialog_order_title.setLayoutParams(params);
                tv_dia_yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        //调用取消订单
                        cancelOrder4();

                    }
                });
                break;
            case 2://退订确定弹框
                v_message.setVisibility(View.VISIBLE);
                dialog_order_title.setText("确认退订？");
                tv_dia_yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        //调用退订
                       requestRefund(refundAmount);
                    }
                });
                break;
            default:
                break;
        }

        // The no button only closes the dialog, whatever the type.
        tv_dia_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();

    }
    /**
     * Sends the details request for the given code; customerResult fills the screen when the
     * response arrives.
     */
    public void loadOrderDetails(String orderCode){
        showProDialo("正在获取信息...");
        JsonObject params = new JsonObject();
        params.addProperty("orderCode", orderCode);
        MyApplication.instance.http.create(this).getOrderDetails(params.toString());
    }

     /**
      * Sends orderCode and the confirmed refundAmount as strings in one JSON body.
      */
     public void requestRefund(String refundAmount) {
        showProDialo("正在退订...");
        JsonObject params = new JsonObject();
        params.addProperty("orderCode", orderCode);
        params.addProperty("refundAmount", refundAmount);
        MyApplication.instance.http.create(this).refund(params.toString());
    }

}
