/*
 * Shows the details of one team room-booking order, identified by the groupId extra, and lets the
 * user cancel it, book again, read refund rules, view a fee breakdown and open invoice screens.
 * initView binds every view and, when groupId is non-empty, sends the order-details request.
 * customerResult, an InHttp-annotated handler, fills the page from an order reply and uses the
 * status code to choose which buttons and time rows are visible. Cancelling goes through a confirm
 * dialog to cancelOrder, and an OK reply in cancelOrderResult reloads the order. The fee breakdown
 * is fetched by loadListDetails and shown by showProductDetailsDialog through three levels of
 * nested adapters. customInvoice, makeUpInvoiceFlag, orderStatus and orderList are fields written
 * by the reply handler or an adapter and read later by click handling and adapters.
 */
package com.caldelix.retail.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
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
import android.widget.ListView;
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
import com.caldelix.retail.view.MyListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click listener for both buttons, the fee-detail link, the refund-rule
 * link, the invoice row and the supplementary-invoice button, and onClick dispatches on the view
 * id.
 */
public class TeamOrderDetailsActivity extends CommonActivity implements View.OnClickListener  {
    private String logTag = "DETAILS";
    /**
     * Order group key read from the launching Intent. Every request in this class sends it as the
     * only JSON property. It is package-visible and read directly by CancelOrderClickListener.
     */
    String groupId;
    /**
     * customInvoice and makeUpInvoiceFlag hold the string forms of reply fields, so a missing
     * field becomes the text "null". customInvoice stays null until the first successful load, and
     * that keeps the invoice-row tap inert.
     */
    private String hotelCode,orderId,makeUpInvoiceFlag,customInvoice;
    /**
     * Status code from the last order reply; it selects a branch of the switch in customerResult.
     * When a reply has no status it keeps its previous value, which is 0 before any reply.
     */
    private int orderStatus;
    private TextView customerNameView,orderNumberView,orderStateView,productTitleView,refundMoneyView,refundTimeView,cancelTimeView,phoneView,remarkView,startTimeView,payTimeView,completeTimeView,payWayView,payMoneyView,invoiceView;
    private Button customInvoiceButton,bookAgainButton,cancelOrderButton;//再次预订button
    private TextView moneyDetailsView,refundRuleView;//收费明细textview
    private RelativeLayout customInvoiceLayout;
    /**
     * Rows that customerResult shows or hides per status. The text views inside them are filled on
     * every load regardless of status.
     */
    private LinearLayout payTimeLayout,payWayLayout,refundTimeLayout,cancelTimeLayout,completeTimeLayout,refundMoneyLayout;
    private MyListView listView;
    private Context context;
    /**
     * Replaced by the reply's product list when one is present. The fee-breakdown dialog uses its
     * own local list instead.
     */
    private List<HashMap<String, Object>> productList;
    /**
     * Holds only the stays of the most recently bound product row.
     */
    private List<HashMap<String, Object>> orderList;
    private DecimalFormat df = new DecimalFormat("######0.00");
    private ImageView rightImage;

    /**
     * Base-class hook; all setup is done in initView.
     */
    @Override
    public void initViewHandle() {
        initView();
    }
    /**
     * Must run before any reply handler, because the handlers write into the views found here. The
     * lists start empty, so they are never null before a reply arrives.
     */
    public void initView() {
        setActionBarTitle("订单详情");
        // Kept for building Intents, toasts and the dialog inflater from inside listeners and
        // inner classes.
        context = this;
        productList = new ArrayList<HashMap<String, Object>>();
        orderList = new ArrayList<HashMap<String, Object>>();
        //客户
        customerNameView = (TextView) findViewById(R.id.tv_name);
        //商品
        listView = (MyListView) findViewById(R.id.listview);
        //支付时间
        payTimeView = (TextView) findViewById(R.id.tv_paytime);
        //支付方式
        payWayView = (TextView) findViewById(R.id.tv_payway);
        //取消时间
        cancelTimeView = (TextView) findViewById(R.id.tv_cancle_time);
        //完成时间
        completeTimeView = (TextView) findViewById(R.id.tv_complete_time);
        //退款时间
        refundTimeView = (TextView) findViewById(R.id.tv_refund_time);
        //退款金额
        refundMoneyView = (TextView) findViewById(R.id.tv_refund_money);

        // Containers for the status-dependent rows. customerResult toggles these containers, not
        // the text views inside them.
        payTimeLayout = (LinearLayout) findViewById(R.id.ll_paytime);
        payWayLayout = (LinearLayout) findViewById(R.id.ll_payway);
        cancelTimeLayout = (LinearLayout) findViewById(R.id.ll_cancle_time);
        completeTimeLayout = (LinearLayout) findViewById(R.id.ll_complete_time);
        refundTimeLayout = (LinearLayout) findViewById(R.id.ll_refund_time);
        refundMoneyLayout = (LinearLayout) findViewById(R.id.ll_refund_money);

        customInvoiceButton = (Button) findViewById(R.id.bt_customInvoice);
        //right
        rightImage = (ImageView) findViewById(R.id.iv_right);

        orderStateView = (TextView) findViewById(R.id.order_state);
        orderNumberView = (TextView) findViewById(R.id.order_number);
        invoiceView = (TextView) findViewById(R.id.order_customInvoice);
        // The invoice row itself is clickable. rightImage is hidden once the supplementary-invoice
        // button is shown in its place.
        customInvoiceLayout = (RelativeLayout) findViewById(R.id.ll_customInvoice);
        //电话
        phoneView = (TextView) findViewById(R.id.telephone);
        remarkView = (TextView) findViewById(R.id.remark);
        startTimeView = (TextView) findViewById(R.id.start_time_tv);
        bookAgainButton = (Button) findViewById(R.id.bt_details_Bookingagain);
        cancelOrderButton = (Button) findViewById(R.id.bt_details_cancellorder);
        moneyDetailsView = (TextView) findViewById(R.id.money_details);
        payMoneyView = (TextView) findViewById(R.id.tv_pay_money);
        productTitleView = (TextView) findViewById(R.id.tv_producttitle);
        refundRuleView = (TextView) findViewById(R.id.tv_refund_rule);
        // Listeners are attached before loading, so the controls respond even if the request
        // fails. The invoice actions still depend on fields that only a successful reply sets.
        bookAgainButton.setOnClickListener(this);
        cancelOrderButton.setOnClickListener(this);
        refundRuleView.setOnClickListener(this);
        moneyDetailsView.setOnClickListener(this);
        customInvoiceLayout.setOnClickListener(this);
        customInvoiceButton.setOnClickListener(this);

        // A missing or empty groupId leaves the page unloaded, with every view at its layout
        // default.
        Intent intent = getIntent();
        if (null != intent) {
            groupId = intent.getStringExtra("groupId");
            Log.e("TAG","groupId====="+groupId);
            if(groupId!=null && !"".equals(groupId)){
                loadOrderItems(groupId);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id. Ids not listed fall through to default and do nothing.
        switch (v.getId()) {
            case R.id.bt_details_Bookingagain:
                //立刻预定,跳到首页
                Intent homeIntent = new Intent(context, VacationPlatformMainActivity.class);
                // Passes the tab resource id under the CustomTabBarPosition extra.
                homeIntent.putExtra("CustomTabBarPosition", R.id.tab_vip);
                startActivity(homeIntent);
                break;
            case R.id.bt_details_cancellorder:
                //取消订单
                showConfirmDialog("确定要取消团队订房订单吗?", "", new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        cancelOrder(groupId);
                        sweetAlertDialog.dismissWithAnimation();
                    }
                }, "保留订单", "取消订单");
                break;
            case R.id.money_details:
                //收费明细
                loadListDetails();
                break;
            // Only an order whose reply gave customInvoice "0" opens the receipt screen. For any
            // other value, including before the first load when the field is null, the tap is
            // ignored.
            case R.id.ll_customInvoice:
                if("0".equals(customInvoice)){
                    //发票类型
                    Intent i = new Intent(context, ReceiptDetailActivity.class);
                    i.putExtra("receiptmold", "1");
                    i.putExtra("orderId", orderId);
                    i.putExtra("orderType", "1");
                    i.putExtra("entranceType", "0");
                    startActivity(i);
                }
                break;
            case R.id.bt_customInvoice:
                //补开发票
                Intent intent = new Intent(context, ReceiptDetailActivity.class);
                intent.putExtra("invoiceFrom", "1");
                intent.putExtra("hotelcode", hotelCode);
                intent.putExtra("orderid ", orderId);
                intent.putExtra("isFlag", "1");//补开表示
                intent.putExtra("entranceType","0");
                startActivity(intent);
                break;
            case R.id.tv_refund_rule:
                //查看退订规则
                showRefundRuleDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 显示退订规则
     */
    private void showRefundRuleDialog(){
        // A new dialog is built on each tap. It is not cancelable, so back presses and outside
        // taps are ignored and only the close image dismisses it.
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.AlertDialogBackground).create();
        View detailsView = getLayoutInflater().inflate(R.layout.dialog_return_detail,null);
        WebView webView = (WebView)detailsView.findViewById(R.id.dialog_webview);
        // A plain WebViewClient keeps page navigation inside this WebView instead of handing links
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        // Loads a fixed remote page, so the rules text does not come from the order reply.
        webView.loadUrl("http://contract.example/s/app_h5/html/htmlv1/contract/vkhtdgz2.html");

        ImageView image = (ImageView)detailsView.findViewById(R.id.img_close);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setView(detailsView);

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // WRAP_CONTENT lets the dialog take the size of its content rather than fill the screen.
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        // 设置window属性，使dialog可以弹出软键盘
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);
        dialog.show();
    }
    /**
     * Only delegates to the base class; nothing is cancelled or released when the activity stops.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    /***********************************Http*****************************************/
    /**
     * 取消订单
     */
    public void cancelOrder(String groupId) {
        // Shows a progress dialog, then sends {"groupId": id} through teamOrderCancel.
        // cancelOrderResult dismisses a progress dialog as its first step.
        showProDialo("正在取消订单...");
        JsonObject json = new JsonObject();
        json.addProperty("groupId", groupId);
        MyApplication.instance.http.with(this).teamOrderCancel(json.toString());
    }

    /**
     * Parses the content directly without checking response.getStatus. On state OK it reloads the
     * whole order, so the new status drives the layout. Otherwise it shows the reply's msg.
     */
    @InHttp(1084)
    public void cancelOrderResult(ResponseEntity response) {
        Log.d("post", "网络请求的数据：" + response.getContent());
        dismissProDialog();
        HashMap<String, Object> result = (HashMap<String, Object>) Handler_Json.jsonToMap(response
                .getContent());
        // Concatenating with "" turns a missing state into the text "null", so only an exact "OK"
        // counts as success. A missing msg likewise shows as "null".
        String state = "" + result.get("state");
        if ("OK".equals(state)) {
            //取消成功，刷新页面
            loadOrderItems(groupId);
        } else {
            String msg = "" + result.get("msg");
            showErrorDialog(msg, new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    dismissDialog();
                }
            });
        }
    }

    /**
     * 获取客户信息回调
     *
     * @param response
     */
    @InHttp(1085)
    public void customerResult(ResponseEntity response) {
        // Dismisses the progress dialog first, so the dialog closes on both the failure path and
        // the success path.
        Log.d(logTag, "网络请求的数据：" + response.getContent());
        dismissProDialog();
        // Status 1 is handled as a network failure. The toast appears, nothing is parsed, and the
        // page keeps its previous contents.
        if (response.getStatus() == 1) {
            ToastUtil.showToast(context, "网络请求失败，请检查网络");
            return;
        }
        HashMap<String, Object> result = (HashMap<String, Object>) Handler_Json.jsonToMap(response
                .getContent());
        String state = "" + result.get("state");
        // Only an exact "OK" fills the page. Any other state shows msg in an error dialog.
        if ("OK".equals(state)) {
            // data is read as a nested map. A reply with state OK but no data changes nothing on
            // the page.
            Map<String, Object> dataMap = (Map<String, Object>) result.get("data");
            if (null != dataMap) {
                //用户名
                customerNameView.setText("" + dataMap.get("customerName"));
                // Stored for the invoice decision below. A missing flag becomes "null" and so
                // never equals "1".
                makeUpInvoiceFlag = "" + dataMap.get("makeUpInvoiceFlag");
                // status is parsed only when present and non-empty. For example, status "5"
                // selects the refund branch of the switch below, and a missing status keeps the
                // last value.
                if(dataMap.get("status")!=null && !"".equals(""+dataMap.get("status"))){
                    orderStatus = Integer.parseInt("" + dataMap.get("status"));
                }
                // A productList that is null, or whose string form is empty or "true", is treated
                // as absent, and the list keeps whatever adapter it had. Otherwise a new
                // OrderItemAdapter replaces it.
                if(dataMap.get("productList")!= null && !"".equals(""+dataMap.get("productList")) && !"true".equals(""+dataMap.get("productList"))){
                    // The reply's list replaces the field, so the field and the new adapter share
                    // the same list.
                    productList = (List<HashMap<String, Object>>) dataMap.get("productList");
                    OrderItemAdapter adapter = new OrderItemAdapter(productList);
                    listView.setAdapter(adapter);
                }
                //产品名称
                productTitleView.setText(""+dataMap.get("productName"));
                //金额
                payMoneyView.setText("订单金额: " + dataMap.get("totalMoney") + getResources().getString(R.string.v_unit));
                //订单号
                orderNumberView.setText(""+dataMap.get("groupOrderNo"));
                //电话
                phoneView.setText(""+dataMap.get("phone"));

                //预定时间
                startTimeView.setText("" + dataMap.get("reservationTime"));
                //支付时间
                payTimeView.setText("" + dataMap.get("payTime"));
                //取消时间
                cancelTimeView.setText("" + dataMap.get("cancelTime"));
                //完成时间
                completeTimeView.setText("" + dataMap.get("transaEndTime"));
                //退订时间
                refundTimeView.setText(""+dataMap.get("refundTime"));
                // 退款金额
                refundMoneyView.setText(dataMap.get("refundAmount") + getResources().getString(R.string.v_unit));

                // 备注
                remarkView.setText("" + dataMap.get("specialNeed"));

                // payType codes "0" to "6" each map to a fixed label. Any other code, including a
                // missing one (the text "null"), leaves payWayView with the text it already had.
                String payType = ""+dataMap.get("payType");
                if("0".equals(payType)){
                    payWayView.setText("第三方支付");
                }else if("1".equals(payType)){
                    payWayView.setText("间夜权益支付");
                }else if("2".equals(payType)){
                    payWayView.setText("现金支付（一卡通）");
                }else if("3".equals(payType)){
                    payWayView.setText("V客会卡");
                }else if("4".equals(payType)){
                    payWayView.setText("亲子卡");
                }else if("5".equals(payType)){
                    payWayView.setText("混合支付");
                }else if("6".equals(payType)){
                    payWayView.setText("馅饼支付");
                }

                //发票
                customInvoice = "" + dataMap.get("customInvoice");
                // invoiceRemark drives both the no-invoice test and the fallback text.
                String invoiceRemarek = ""+dataMap.get("invoiceRemark");
                // There are three outcomes. "0" shows the invoice-type label for types 1 to 3, and
                // other types leave the text unchanged. "1" with the exact no-invoice remark and
                // makeUpInvoiceFlag "1" swaps rightImage for the supplementary-invoice button.
                // Anything else shows the remark itself.
                if("0".equals(customInvoice)){
                    String invoiceType = ""+dataMap.get("invoiceType");
                    if("1".equals(invoiceType)){
                        invoiceView.setText("增值税专用票");
                    }else if("2".equals(invoiceType)){
                        invoiceView.setText("增值税普通票(纸质)");
                    }else if("3".equals(invoiceType)){
                        invoiceView.setText("增值税普通票(电子)");
                    }
                }else if("1".equals(customInvoice) && "无需发票".equals(invoiceRemarek) && "1".equals(makeUpInvoiceFlag)){
                    // No branch in this class shows rightImage again or hides the button, so a
                    // later reload keeps this state.
                    rightImage.setVisibility(View.GONE);
                    customInvoiceButton.setVisibility(View.VISIBLE);
                }else{
                    // A missing remark is shown as the text "null".
                    invoiceView.setText(invoiceRemarek);
                }
                //订单状态
                switch (orderStatus){
                    // Every case sets all six optional rows and both buttons, so a status change
                    // on reload fully resets their visibility. A status outside 0 to 6 leaves the
                    // previous layout and state text in place.
                    case 0:
                        //酒店确认中
                        orderStateView.setText("酒店确认中");
                        // Only while the order awaits hotel confirmation can it be cancelled.
                        // Every other listed status hides cancel and offers book-again.
                        cancelOrderButton.setVisibility(View.VISIBLE);
                        bookAgainButton.setVisibility(View.GONE);
                        payTimeLayout.setVisibility(View.GONE);
                        payWayLayout.setVisibility(View.GONE);
                        cancelTimeLayout.setVisibility(View.GONE);
                        completeTimeLayout.setVisibility(View.GONE);
                        refundTimeLayout.setVisibility(View.GONE);
                        refundMoneyLayout.setVisibility(View.GONE);
                        break;
                    case 1:
                        //酒店已确认
                        orderStateView.setText("酒店已确认");
                        cancelOrderButton.setVisibility(View.GONE);
                        bookAgainButton.setVisibility(View.VISIBLE);
                        // Status 1 is the only status that shows the payment time and payment
                        // method rows.
                        payTimeLayout.setVisibility(View.VISIBLE);
                        payWayLayout.setVisibility(View.VISIBLE);
                        cancelTimeLayout.setVisibility(View.GONE);
                        completeTimeLayout.setVisibility(View.GONE);
                        refundTimeLayout.setVisibility(View.GONE);
                        refundMoneyLayout.setVisibility(View.GONE);
                        break;
                    case 2:
                        //客房已满退款
                        orderStateView.setText("客房已满退款");
                        cancelOrderButton.setVisibility(View.GONE);
                        bookAgainButton.setVisibility(View.VISIBLE);
                        // Status 2 and status 6 both hide every time row and show only the
                        // book-again button.
                        payTimeLayout.setVisibility(View.GONE);
                        payWayLayout.setVisibility(View.GONE);
                        cancelTimeLayout.setVisibility(View.GONE);
                        completeTimeLayout.setVisibility(View.GONE);
                        refundTimeLayout.setVisibility(View.GONE);
                        refundMoneyLayout.setVisibility(View.GONE);
                        break;
                    case 3:
                        //订单已取消
                        orderStateView.setText("订单已取消");
                        cancelOrderButton.setVisibility(View.GONE);
                        bookAgainButton.setVisibility(View.VISIBLE);
                        payTimeLayout.setVisibility(View.GONE);
                        payWayLayout.setVisibility(View.GONE);
                        // Status 3 shows only the cancel-time row.
                        cancelTimeLayout.setVisibility(View.VISIBLE);
                        completeTimeLayout.setVisibility(View.GONE);
                        refundTimeLayout.setVisibility(View.GONE);
                        refundMoneyLayout.setVisibility(View.GONE);
                        break;
                    case 4:
                        //已成交
                        orderStateView.setText("已成交");
                        cancelOrderButton.setVisibility(View.GONE);
                        bookAgainButton.setVisibility(View.VISIBLE);
                        payTimeLayout.setVisibility(View.GONE);
                        payWayLayout.setVisibility(View.GONE);
                        cancelTimeLayout.setVisibility(View.GONE);
                        // Status 4 shows only the completion-time row.
                        completeTimeLayout.setVisibility(View.VISIBLE);
                        refundTimeLayout.setVisibility(View.GONE);
                        refundMoneyLayout.setVisibility(View.GONE);
                        break;
                    case 5:
                        //退订
                        orderStateView.setText("客房退订");
                        cancelOrderButton.setVisibility(View.GONE);
                        bookAgainButton.setVisibility(View.VISIBLE);
                        payTimeLayout.setVisibility(View.GONE);
                        payWayLayout.setVisibility(View.GONE);
                        cancelTimeLayout.setVisibility(View.GONE);
                        completeTimeLayout.setVisibility(View.GONE);
                        // Status 5 is the only status that shows both the refund-time row and the
                        // refund-amount row.
                        refundTimeLayout.setVisibility(View.VISIBLE);
                        refundMoneyLayout.setVisibility(View.VISIBLE);
                        break;
                    case 6:
                        //酒店已拒单
                        orderStateView.setText("酒店已拒单");
                        cancelOrderButton.setVisibility(View.GONE);
                        bookAgainButton.setVisibility(View.VISIBLE);
                        payTimeLayout.setVisibility(View.GONE);
                        payWayLayout.setVisibility(View.GONE);
                        cancelTimeLayout.setVisibility(View.GONE);
                        completeTimeLayout.setVisibility(View.GONE);
                        refundTimeLayout.setVisibility(View.GONE);
                        refundMoneyLayout.setVisibility(View.GONE);
                        break;
                }
            }
        } else {
            // For a non-OK reply, msg is shown in an error dialog whose button calls
            // dismissDialog.
            String msg = "" + result.get("msg");
            showErrorDialog(msg, new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    dismissDialog();
                }
            });
        }
    }

    /**
     * Used for the first load from initView and again after a successful cancel. It shows a
     * progress dialog and then sends {"groupId": id} through OrderItemDetails.
     */
    public void loadOrderItems(String groupId) {
        showProDialo("正在获取信息...");
        JsonObject json = new JsonObject();
        json.addProperty("groupId", groupId);
        MyApplication.instance.http.with(this).OrderItemDetails(json.toString());
    }

    /**
     * 展示收费明细Dialog
     * @param map
     */
    private void showProductDetailsDialog(Map<String, Object> map) {

        // The view is inflated with a null parent, so the attributes on its root layout are
        // dropped and the window size set below controls the dialog.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_product_details, null);

        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // show comes before setContentView because AlertDialog installs its own layout on first
        // show and would replace content set earlier. After this call, findViewById on the dialog
        // finds the inflated views.
        dialog.show();
        dialog.setContentView(view);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // MATCH_PARENT makes the breakdown fill the window over the black2 background.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
        // 设置window属性，使dialog可以弹出软键盘
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setBackgroundDrawableResource(R.color.black2);
        // Not cancelable, so back presses and outside taps are ignored and only the close image
        // ends the dialog.
        dialog.setCancelable(false);
        /**
         * 初始化界面
         */
        ListView detailslistView = (ListView)dialog.findViewById(R.id.details_listview);
        ImageView closeImage = (ImageView)dialog.findViewById(R.id.img_close);
        //费用合计
        TextView priceView = (TextView)dialog.findViewById(R.id.tv_all_price);
        // The total is shown as sent. For example, totalMoney 560 gives the label, then 560, then
        // the unit string.
        priceView.setText("费用合计："+map.get("totalMoney") + getString(R.string.v_unit));
        // A productList whose string form is "true", or a null or empty list, leaves the list
        // without an adapter, so only the total is shown.
        if (!"true".equals(""+map.get("productList")) ){
            // This local productList shadows the field, so the main page's list is untouched.
            List<HashMap<String, Object>> productList = (List<HashMap<String, Object>>) map.get("productList");
            if(null!=productList && productList.size()>0){
                DetailsAdapter adapter = new DetailsAdapter(productList);
                detailslistView.setAdapter(adapter);
            }
        }

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
    }
    /**
     * On OK with a data map, opens a new breakdown dialog built from that map. Otherwise it shows
     * msg in an error dialog.
     */
    @InHttp(1092)
    public void detailsResult(ResponseEntity response) {
        Log.d(logTag, "网络请求的数据：" + response.getContent());
        dismissProDialog();
        HashMap<String, Object> result = (HashMap<String, Object>) Handler_Json.jsonToMap(response
                .getContent());
        String state = "" + result.get("state");
        if ("OK".equals(state)) {
            HashMap<String, Object> dataMap = (HashMap<String, Object>) result.get("data");
            if (null != dataMap) {
                showProductDetailsDialog(dataMap);
            }
        } else {
            String msg = "" + result.get("msg");
            showErrorDialog(msg, new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    dismissDialog();
                }
            });
        }
    }

    /***********************************Http*****************************************/
    public void loadListDetails(){
        showProDialo("正在获取...");
        JsonObject json = new JsonObject();
        json.addProperty("groupId", groupId);
        MyApplication.instance.http.with(this).listDetails(json.toString());
    }

    /**
     * 显示alertdialog提示
     * @param showMessage 显示信息
     * @param displayMessage 内容信息
     * @param dialogClickListener 确定监听
     * @param leftBtn 左边按钮显示
     * @param rightBtn 　右边按钮显示
     */
    public void showConfirmDialog(String showMessage,String displayMessage,
                                  SweetAlertDialog.OnSweetClickListener dialogClickListener,
                                  String leftBtn, String rightBtn) {
        // Clears any dialog closed by dismissDialog and any pDialog still showing, so only one
        // SweetAlertDialog is on screen. pDialog is then replaced by the new confirm dialog.
        dismissDialog();
        if (null != pDialog && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        pDialog = new SweetAlertDialog(TeamOrderDetailsActivity.this);
        pDialog.setTitleText(showMessage).setContentText(displayMessage)
                .setCancelText(leftBtn)
                .setConfirmText(rightBtn)
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                    }
                })
                .setConfirmClickListener(dialogClickListener).show();
    }

    /***********************************Adapter*****************************************/
    class OrderItemAdapter extends BaseAdapter {
        private List<HashMap<String, Object>> items;
        public OrderItemAdapter(List<HashMap<String, Object>> items){
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return items==null?0:items.size();
        }

        @Override
        public HashMap<String, Object> getItem(int position) {
            // Returns null for an empty list instead of throwing, and getView checks for that null
            // before setting the room type.
            return items.size()>0?items.get(position):null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            itemHolder holder = null;
            // View-holder reuse: the holder is created with the row and stored as the view tag, so
            // recycled rows skip the findViewById calls.
            if(convertView==null){
                holder = new itemHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_orderitem,null);
                holder.roomTypeView = (TextView)convertView.findViewById(R.id.tv_roomTypeName);
                holder.listView = (MyListView) convertView.findViewById(R.id.mylistView);
                convertView.setTag(holder);
            }else{
                holder = (itemHolder)convertView.getTag();
            }
            HashMap<String, Object> itemMap = getItem(position);
            if(null!=itemMap){
                holder.roomTypeView.setText(""+itemMap.get("roomTypeName"));
            }
            // An orderList whose string form is "true" or empty is skipped, and the nested list
            // keeps whatever adapter it had.
            if (!"true".equals(""+itemMap.get("orderList")) && !"".equals(""+itemMap.get("orderList"))){
                // OrderChildAdapter keeps the orderList value current at its construction, while
                // this assignment replaces the activity field each time a product row is bound.
                orderList = (List<HashMap<String, Object>>) itemMap.get("orderList");
                OrderChildAdapter adapter = new OrderChildAdapter();
                holder.listView.setAdapter(adapter);
            }
            return convertView;
        }
    }

    /**
     * Caches the two views of an item_orderitem row.
     */
    class itemHolder{
        private TextView roomTypeView;
        private MyListView listView;
    }
    /**
     * Uses the orderList captured from the enclosing activity at construction.
     */
    class OrderChildAdapter extends BaseAdapter{
        private List<HashMap<String, Object>> orderList = TeamOrderDetailsActivity.this.orderList;
        @Override
        public int getCount() {
            // A null captured list counts as empty.
            return orderList==null?0:orderList.size();
        }

        @Override
        public HashMap<String, Object> getItem(int position) {
            return orderList.size()>0?orderList.get(position):null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Uses the same view-holder reuse as OrderItemAdapter, but with the item_orderchild
            // layout.
            childHolder holder = null;
            if(convertView==null){
                holder = new childHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_orderchild,null);
                holder.dateView = (TextView)convertView.findViewById(R.id.tv_date);
                holder.dayView = (TextView)convertView.findViewById(R.id.tv_day);
                convertView.setTag(holder);
            }else{
                holder = (childHolder)convertView.getTag();
            }
            HashMap<String, Object> itemMap = getItem(position);
            if(null!=itemMap){
                holder.dateView.setText(itemMap.get("startDate")+"至"+itemMap.get("endDate"));
                // For example, orderNight 2 and roomCount 3 give "（共2晚）3间".
                holder.dayView.setText("（共"+itemMap.get("orderNight")+"晚）"+itemMap.get("roomCount")+"间");
            }
            return convertView;
        }
    }

    class childHolder{
        private TextView dateView,dayView;
    }

    /**
     * Top level of the fee breakdown: one row per room type, reusing the item_orderitem layout,
     * with a nested parentAdapter for that type's orderList.
     */
    class DetailsAdapter extends BaseAdapter {
        private List<HashMap<String, Object>> items;
        public DetailsAdapter(List<HashMap<String, Object>> items){
            this.items = items;
        }

        @Override
        public int getCount() {
            return items==null?0:items.size();
        }

        @Override
        public HashMap<String, Object> getItem(int position) {
            return items.size()>0?items.get(position):null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            detailsHolder holder = null;
            if(convertView==null){
                holder = new detailsHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_orderitem,null);
                holder.roomTypeView = (TextView)convertView.findViewById(R.id.tv_roomTypeName);
                holder.listView = (MyListView) convertView.findViewById(R.id.mylistView);
                convertView.setTag(holder);
            }else{
                holder = (detailsHolder)convertView.getTag();
            }
            HashMap<String, Object> itemMap = getItem(position);
            //房型
            if(null!=itemMap){
                holder.roomTypeView.setText(""+itemMap.get("roomTypeName"));
                // Applies the same "true"/empty guard as OrderItemAdapter, but the nested list
                // goes to the adapter directly rather than through an activity field.
                if (!"true".equals(""+itemMap.get("orderList")) && !"".equals(""+itemMap.get("orderList"))){
                    List<HashMap<String, Object>> list = (List<HashMap<String, Object>>) itemMap.get("orderList");
                    parentAdapter adapter = new parentAdapter(list);
                    holder.listView.setAdapter(adapter);
                }
            }

            return convertView;
        }
    }

    class detailsHolder{
        private TextView roomTypeView;
        private MyListView listView;
    }

    /**
     * Middle level of the breakdown: one row per stay range, showing the range, the room count and
     * a nested list of daily prices.
     */
    class parentAdapter extends BaseAdapter{
        private List<HashMap<String, Object>> items;
        public parentAdapter(List<HashMap<String, Object>> items){
            this.items = items;
        }

        @Override
        public int getCount() {
            return items==null?0:items.size();
        }

        @Override
        public HashMap<String, Object> getItem(int position) {
            return items.size()>0?items.get(position):null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            parentHolder holder = null;
            if(convertView==null){
                holder = new parentHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_parent_details,null);
                holder.dateView = (TextView)convertView.findViewById(R.id.tv_date);
                holder.priceView = (TextView)convertView.findViewById(R.id.tv_price);
                holder.listView = (MyListView)convertView.findViewById(R.id.mylistView);
                convertView.setTag(holder);
            }else{
                holder = (parentHolder)convertView.getTag();
            }
            HashMap<String, Object> itemMap = getItem(position);
            if(null!=itemMap){
                holder.dateView.setText(itemMap.get("startDate")+"至"+itemMap.get("endDate"));
                holder.priceView.setText(itemMap.get("roomCount")+"间");
                // dateList must be non-null, non-empty and not "true" before a nested adapter is
                // set. roomCount is handed down because each daily row prints it.
                if(itemMap.get("dateList") != null && !"".equals(""+itemMap.get("dateList")) && !"true".equals(""+itemMap.get("dateList"))){
                    List<HashMap<String, Object>> list = (List<HashMap<String, Object>>) itemMap.get("dateList");
                    DetailsChildAdapter adapter = new DetailsChildAdapter(list);
                    // setRoomCount must be called after construction and before the rows are
                    // drawn, otherwise the daily rows print "null" as the room count.
                    adapter.setRoomCount(""+itemMap.get("roomCount"));
                    holder.listView.setAdapter(adapter);
                }
            }

            return convertView;
        }
    }

    class parentHolder{
        private TextView dateView,priceView;
        private MyListView listView;
    }
    /**
     * Bottom level of the breakdown: one row per day, taking its room count from parentAdapter
     * instead of from its own items.
     */
    class DetailsChildAdapter extends BaseAdapter{
        private List<HashMap<String, Object>> items;
        private String roomCount;
        public DetailsChildAdapter(List<HashMap<String, Object>> items){
            this.items = items;
        }

        public void setRoomCount(String roomCount) {
            this.roomCount = roomCount;
        }

        @Override
        public int getCount() {
            return items==null?0:items.size();
        }

        @Override
        public HashMap<String, Object> getItem(int position) {
            return items.size()>0?items.get(position):null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            detailsChildHolder holder = null;
            if(convertView==null){
                holder = new detailsChildHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_orderchild,null);
                holder.dateView = (TextView)convertView.findViewById(R.id.tv_date);
                holder.dayView = (TextView)convertView.findViewById(R.id.tv_day);
                convertView.setTag(holder);
            }else{
                holder = (detailsChildHolder)convertView.getTag();
            }
            HashMap<String, Object> itemMap = getItem(position);
            if(null!=itemMap){
                holder.dateView.setText(""+itemMap.get("everyday"));
                // For example, dailyPrice 199 and roomCount "2" give "199", then the unit string,
                // then "/2间".
                holder.dayView.setText(itemMap.get("dailyPrice")+getString(R.string.v_unit)+"/"+roomCount + "间");
            }
            return convertView;
        }
    }
    class detailsChildHolder{
        private TextView dateView,dayView;
    }

    /**
     * Supplies the layout whose views initView looks up, so every id used there must exist in this
     * layout.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_orderteamdetails;
    }

    /**
     * Static, so it holds the activity and the dialog explicitly. On click it closes the dialog
     * first and then starts cancellation with the activity's current groupId.
     */
    static class CancelOrderClickListener implements View.OnClickListener {
        TeamOrderDetailsActivity activity;
        AlertDialog dialog;
        CancelOrderClickListener(TeamOrderDetailsActivity activity, AlertDialog dialog) {
            this.activity = activity;
            this.dialog = dialog;
        }
        @Override
        public void onClick(View v) {
            dialog.cancel();
            activity.cancelOrder(activity.groupId);
        }
    }

    /**
     * Closes its dialog with cancel, which also triggers any cancel listener set on that dialog.
     */
    static class CloseDialogClickListener implements View.OnClickListener {
        AlertDialog dialog;
        CloseDialogClickListener(AlertDialog dialog) {
            this.dialog = dialog;
        }
        @Override
        public void onClick(View v) {
            dialog.cancel();

        }
    }

    /**
     * Behaves the same as CloseDialogClickListener: it only cancels the given dialog.
     */
    static class CancelDialogClickListener implements View.OnClickListener {
        AlertDialog dialog;
        CancelDialogClickListener(AlertDialog dialog) {
            this.dialog = dialog;
        }
        @Override
        public void onClick(View v) {
            dialog.cancel();
        }
    }
}
