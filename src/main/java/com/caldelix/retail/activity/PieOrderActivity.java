/*
 * Lists the member's orders from the server, filtered by a status chosen on a radio group, and
 * lets the user pay, cancel, buy again or open refund information for each order. initView binds
 * the views and listeners and ends with refreshOrders, which empties orderList and calls
 * loadOrderList. The list reply is handled by GetOrderResult, which appends to orderList and then
 * creates or notifies OrderAdapter. Each order row nests a ShopAdapter over its sub-orders. Pay
 * and cancel replies arrive in piepayMoneyResult and cancelOrderResult, and a successful cancel or
 * takeGoods reply reloads the list.
 */
package com.caldelix.retail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.caldelix.retail.sweetdialog.SweetAlertDialog;
import com.caldelix.retail.util.ComSharedPreferences;
import com.caldelix.retail.util.LogUtils;
import com.caldelix.retail.util.annotation.InHttp;
import com.caldelix.retail.view.MyListView;
import com.caldelix.retail.view.refreshlayout.SimpleRefreshLayout;
import com.caldelix.retail.view.refreshlayout.SimpleRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Its fields are state shared between the network reply handlers, the two adapters and the click
 * listeners, so every one of them must be bound in initView before a reply or a click arrives.
 */
public class PieOrderActivity extends CommonActivity {

    private String remark;
    private ListView listView;
    /**
     * Backing list shared with OrderAdapter. refreshOrders clears it and GetOrderResult appends
     * each reply to it, so rows accumulate only between refreshes.
     */
    private List<PieOrderEntity> orderList;
    private OrderAdapter orderAdapter;
    private SimpleRefreshLayout refreshLayout;
    /**
     * Set to this activity in initView. Listeners and adapters build their intents and inflate
     * views from it, so it is null until initView has run.
     */
    Context context;
    private RadioGroup radioGroup;
    private RadioButton allRadio;
    /**
     * Sent as the status parameter by loadOrderList. The radio listener sets it to -1 for
     * order_all, 1 for order_waitpay, 2 for order_wait_comment and -2 for order_refund.
     */
    private int statusFilter = -1;
    /**
     * Read from the User preferences in initView and sent with both the list and the cancel
     * requests.
     */
    private String memberId;
    /**
     * Overwritten by OrderAdapter.getView with the values of whichever row was bound last, so
     * after a scroll it does not refer to any row the user picked.
     */
    private int orderVersion;
    private String orderCode;
    /**
     * Set when a cancel button is pressed. The confirm action reads the order code again from its
     * row instead of reading this field.
     */
    String pendingCancelOrderCode;
    private int itemStatus = -1;
    /**
     * Holds only the latest list reply, not the accumulated orderList. The click handlers and the
     * visibility checks in OrderAdapter index into it by row position.
     */
    private List<PieOrderEntity> fetchedOrders;
    /**
     * Holds the sub-orders of the row that OrderAdapter.getView bound most recently.
     */
    List<PieOrderEntity.MetaOrdersBean> subOrders;
    /**
     * Starts as empty but can become null in initView. An empty or missing keyword shows the
     * status radio group; any other value hides it.
     */
    private String keyword = "";

    //查询所有订单或是查询订单列表(待支付、待评价、申退情况)
    @InHttp(1075)
    public void GetOrderResult(ResponseEntity responseBean) {
        // Both refresh indicators are stopped first, so the pull-down spinner ends whether the
        // reply succeeds or fails.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        Log.d("post", "网络请求的数据：" + responseBean.getContent());
        dismissProDialog();
        // A status of 1 or an empty content counts as failure. It only shows the server text and
        // leaves orderList and the adapter as they were.
        if (responseBean.getStatus() == 1 || TextUtils.isEmpty(responseBean.getContent())) {
            Toast.makeText(this, responseBean.getText(), Toast.LENGTH_SHORT).show();
        } else {
            String content = responseBean.getContent();
            // Gson parses the content as a JSON array of PieOrderEntity. The result replaces
            // fetchedOrders but is appended to orderList, because refreshOrders is what empties
            // orderList before each request.
            fetchedOrders = new Gson().fromJson(content,
                    new TypeToken<List<PieOrderEntity>>() {
                    }.getType());
            orderList.addAll(fetchedOrders);
            // The adapter is created on the first non-empty reply and only notified after that. An
            // empty reply leaves the list blank, since refreshOrders already notified the adapter
            // of the cleared list.
            if (orderList != null && orderList.size() > 0) {
                if (orderAdapter == null) {
                    orderAdapter = new OrderAdapter(orderList);
                    listView.setAdapter(orderAdapter);
                } else {
                    orderAdapter.notifyDataSetChanged();
                }
            }
        }

    }

    /**
     * Reply to cancelOrder. On success it shows the content text and reloads the list through
     * refreshOrders, so the rows show the server's current state.
     */
    @InHttp(1009)
    public void cancelOrderResult(ResponseEntity responseBean) {
        Log.d("post", "网络请求的数据：" + responseBean.getContent());
        dismissProDialog();
        if (responseBean.getStatus() == 1 || TextUtils.isEmpty(responseBean.getContent())) {
            Toast.makeText(this, responseBean.getText(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(PieOrderActivity.this, "" + responseBean.getContent(), Toast.LENGTH_SHORT).show();
            refreshOrders();
        }
    }

    /**
     * Handled the same way as the cancel reply. A failure shows the server text; a success shows
     * the content and reloads the list.
     */
    @InHttp(1014)
    public void takeGoodsResult(ResponseEntity responseBean) {
        Log.d("post", "网络请求的数据：" + responseBean.getContent());
        dismissProDialog();
        if (responseBean.getStatus() == 1 || TextUtils.isEmpty(responseBean.getContent())) {
            Toast.makeText(this, responseBean.getText(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(PieOrderActivity.this, "" + responseBean.getContent(), Toast.LENGTH_SHORT).show();
            refreshOrders();
        }
    }

    /**
     * Reply to payOrder. On success it reads payOrderNo from the JSON content and opens
     * PaymentActivity for that order number.
     */
    @InHttp(1078)
    public void piepayMoneyResult(ResponseEntity responseBean) {
        Log.d("post", "网络请求的数据：" + responseBean);
        dismissProDialog();
        if (responseBean.getStatus() == 1 || TextUtils.isEmpty(responseBean.getContent())) {
            Toast.makeText(this, responseBean.getText(), Toast.LENGTH_SHORT).show();
        } else {
            // Concatenating with an empty string turns a missing key into the text "null", so both
            // "" and "null" are checked. If either matches, nothing opens, and the progress dialog
            // is already closed.
            String orderNo = "" + ((HashMap) Handler_Json.jsonToMap(responseBean.getContent())).get("payOrderNo");
            if (!"".equals(orderNo) && !"null".equals(orderNo)) {
                Intent intent = new Intent(context, PaymentActivity.class);
                PayParamInfoBean payInfo = new PayParamInfoBean();
                PayParamInfoBean.DataBean dataBean = new PayParamInfoBean.DataBean();
                // The payment bean carries sourceType 13 and the pay order number, and it is put
                // into the intent as a Serializable under the key PayParamInfoBean.
                dataBean.setSourceType("13");
                dataBean.setPayOrderCode(orderNo);
                payInfo.setData(dataBean);
                Bundle bundle = new Bundle();
                bundle.putSerializable("PayParamInfoBean", payInfo);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    /**
     * Override from CommonActivity that hands all setup to initView.
     */
    @Override
    public void initViewHandle() {
        initView();
    }

    /**
     * Binds the views, reads the intent and the preferences, installs the refresh, item and radio
     * listeners, then starts the first load. The order matters because refreshOrders needs
     * refreshLayout and orderList to be assigned already.
     */
    public void initView() {
        radioGroup = (RadioGroup) this.findViewById(R.id.order_group);
        allRadio = (RadioButton) this.findViewById(R.id.order_all);
        RadioButton waitPayRadio = (RadioButton) this.findViewById(R.id.order_waitpay);
        RadioButton waitCommentRadio = (RadioButton) this.findViewById(R.id.order_wait_comment);
        RadioButton refundRadio = (RadioButton) this.findViewById(R.id.order_refund);
        listView = (ListView) this.findViewById(R.id.order_listview);
        LinearLayout noOrderLayout = (LinearLayout) this.findViewById(R.id.ll_noorder);
        LinearLayout orderLayout = (LinearLayout) this.findViewById(R.id.ll_order);
        refreshLayout = (SimpleRefreshLayout) this.findViewById(R.id.simple_refresh);
        context = PieOrderActivity.this;


        setActionBarTitle("我的订单");
        // The toolbar arrow goes to the member tab of the main screen instead of simply finishing,
        // the same path that onBackPressed takes.
        mActionBarToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToMainTab();
            }
        });
        if (getIntent() != null) {
            getIntent().getStringExtra("pie");
            // getStringExtra returns null when the extra is absent, so keyword may be null here.
            // The visibility check below treats null the same as empty.
            keyword = getIntent().getStringExtra("keyword");
            getIntent().getStringExtra("tag");
        }


        // Removes the shopgoodstype entry from the User preferences every time this screen is set
        // up.
        ComSharedPreferences.removePreference("User", "shopgoodstype");
        //获取用户id
        memberId = (String) ComSharedPreferences.getPreference("User", "memberId", ComSharedPreferences.STRING);
        context = PieOrderActivity.this;
        // Must exist before refreshOrders or GetOrderResult runs, because GetOrderResult calls
        // addAll on it.
        orderList = new ArrayList<PieOrderEntity>();


        // Only pull-down refresh is enabled and load-more is off. Each refresh fetches the whole
        // filtered list with a single request that has no paging parameter.
        refreshLayout.setScrollEnable(true);
        refreshLayout.setPullUpEnable(false);
        refreshLayout.setPullDownEnable(true);

        refreshLayout.setHeaderView(new SimpleRefreshView(this));

        // onRefresh reloads through refreshOrders. The spinner is stopped for good in
        // GetOrderResult through finishRefresh when the reply arrives.
        refreshLayout.setOnSimpleRefreshListener(new SimpleRefreshLayout.OnSimpleRefreshListener() {
            @Override
            public void onRefresh() {
                refreshOrders();
                refreshLayout.setRefreshState(false);
            }

            @Override
            public void onLoadMore() {
                refreshLayout.setRefreshState(false);
            }
        });


        //	点击item，到详情页面
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's order is looked up by position in fetchedOrders. Statuses 5, 6 and 7
                // open PieTuiDetailsActivity, any other status opens PieOrderDetailsActivity, and
                // the order id goes in the extra named id.
                if (fetchedOrders != null) {
                    String orderId = fetchedOrders.get(position).getId();
                    int orderStatus = fetchedOrders.get(position).getOrderStatus();
                    Intent detailsIntent;
                    if (!(orderStatus == 5 || orderStatus == 6 || orderStatus == 7)) {
                        detailsIntent = new Intent(PieOrderActivity.this.context, PieOrderDetailsActivity.class);
                    } else {
                        detailsIntent = new Intent(PieOrderActivity.this.context, PieTuiDetailsActivity.class);
                    }

                    detailsIntent.putExtra("id", orderId);
                    startActivity(detailsIntent);
                }
            }
        });

        // With no keyword the group is shown and order_all is checked. The change listener is
        // attached only after this, so checking the button starts no load; the first load comes
        // from the explicit refreshOrders at the end.
        if (keyword == null || "".equals(keyword)){
            radioGroup.setVisibility(View.VISIBLE);
            allRadio.setChecked(true);

        } else {
            radioGroup.setVisibility(View.GONE);
        }


        // Each checked button sets statusFilter and then reloads, so switching the filter throws
        // away the rows currently shown.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.order_all:
                        statusFilter = -1;
                        refreshOrders();
                        break;
                    case R.id.order_waitpay:
                        statusFilter = 1;
                        refreshOrders();
                        break;
                    case R.id.order_wait_comment:
                        statusFilter = 2;
                        refreshOrders();
                        break;
                    case R.id.order_refund:
                        statusFilter = -2;
                        refreshOrders();
                        break;
                    default:
                        break;
                }
            }
        });
        // First load, started only after every listener is attached.
        refreshOrders();
    }

    /**
     * Nested list adapter for one order's sub-orders. The parent order's status and remark decide
     * which extra lines each sub-order row shows.
     */
    class ShopAdapter extends ShopBaseAdapter<PieOrderEntity.MetaOrdersBean> {
        private final int itemStatus;
        private final String remark;

        /**
         * The status and remark are kept in this adapter. getView reads them from here, and it
         * reads rows from this adapter's own list.
         */
        public ShopAdapter(List<PieOrderEntity.MetaOrdersBean> list, int itemStatus, String remark) {
            super(list);
            this.itemStatus = itemStatus;
            this.remark = remark;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ChildViewHolder viewHolder = null;

            // Inflates item_order_pie only when no recycled view is passed in, and caches its text
            // views in a ChildViewHolder tag so later binds can reuse them.
            if (convertView == null) {
                convertView = View.inflate(PieOrderActivity.this.context, R.layout.item_order_pie, null);
                viewHolder = new ChildViewHolder();
                viewHolder.remarkText = (TextView) convertView.findViewById(R.id.tv_remarks);
                viewHolder.pieNameText = (TextView) convertView.findViewById(R.id.pieName);
                viewHolder.detailsText = (TextView) convertView.findViewById(R.id.tv_goods_detals);
                viewHolder.priceText = (TextView) convertView.findViewById(R.id.tv_shopping_price);
                viewHolder.quantityText = (TextView) convertView.findViewById(R.id.tv_good_sum);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ChildViewHolder) convertView.getTag();
            }
            // Concatenating with an empty string makes a null field show as the text null instead
            // of failing.
            viewHolder.pieNameText.setText("" + getItem(position).getPieName() + "");
            viewHolder.priceText.setText(getItem(position).getOptPriceStr() + "");
            viewHolder.quantityText.setText("x" + getItem(position).getOptQuantity() + "");
            // With parent status 6 the remark line is shown with its label. Any other status hides
            // it, which also resets a recycled row that had shown it.
            if (itemStatus == 6) {
                viewHolder.remarkText.setVisibility(View.VISIBLE);
                viewHolder.remarkText.setText("备注：" + remark + "");
            } else {
                viewHolder.remarkText.setVisibility(View.GONE);
            }

            // Statuses 5, 6 and 7 hide the nights line. Every other status shows the sub-order's
            // total nights and remaining nights.
            if (itemStatus == 5 || itemStatus == 6 || itemStatus == 7) {
                viewHolder.detailsText.setVisibility(View.GONE);
            } else {
                viewHolder.detailsText.setVisibility(View.VISIBLE);
                viewHolder.detailsText.setText("总房晚：" +
                        getItem(position).getNight() + "" +
                        "剩余房晚：" + getItem(position).getNightAmount() + "");
            }
            return convertView;

        }
    }

    /**
     * Adapter for the top-level order rows, backed by orderList. Each row wires its own action
     * buttons and embeds a new ShopAdapter over that order's sub-orders.
     */
    class OrderAdapter extends ShopBaseAdapter<PieOrderEntity> {


        public OrderAdapter(List<PieOrderEntity> list) {
            super(list);
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            final viewHolder holder;
            // A recycled row reuses its cached holder. The listeners below are set again on every
            // bind, so they capture this row's position and not the position of the row the view
            // showed before.
            if (convertView == null) {
                holder = new viewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pie_order, null);
                holder.remarkText = (TextView) convertView.findViewById(R.id.tv_remarks);
                holder.hotelText = (TextView) convertView.findViewById(R.id.tv_shopping_hotel);
                holder.statusText = (TextView) convertView.findViewById(R.id.tv_shopping_states);
                holder.payButton = (Button) convertView.findViewById(R.id.bt_gopay);
                holder.cancelButton = (Button) convertView.findViewById(R.id.bt_cancel_order);
                holder.receiptButton = (Button) convertView.findViewById(R.id.bt_confirm_receipt);
                holder.totalText = (TextView) convertView.findViewById(R.id.tv_allmoney);
                holder.consignButton = (Button) convertView.findViewById(R.id.bt_consignment);
                holder.backButton = (Button) convertView.findViewById(R.id.bt_back_detals);
                holder.itemListView = (MyListView) convertView.findViewById(R.id.shoplistview);
                convertView.setTag(holder);
            } else {
                holder = (viewHolder) convertView.getTag();
            }
            // Tapping a sub-order opens the same details screen as tapping the whole row, chosen
            // from the status in fetchedOrders at this row's position.
            holder.itemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int childPosition, long id) {
                    if (fetchedOrders != null) {
                        String orderId = fetchedOrders.get(position).getId();
                        int orderStatus = fetchedOrders.get(position).getOrderStatus();
                        Intent detailsIntent;
                        if (!(orderStatus == 5 || orderStatus == 6 || orderStatus == 7)) {
                            detailsIntent = new Intent(PieOrderActivity.this.context, PieOrderDetailsActivity.class);
                        } else {
                            detailsIntent = new Intent(PieOrderActivity.this.context, PieTuiDetailsActivity.class);
                        }
                        detailsIntent.putExtra("id", orderId);
                        startActivity(detailsIntent);
                    }

                }
            });

            // Pay sends this row's order code to payOrder, and the reply comes back in
            // piepayMoneyResult.
            holder.payButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String orderNo = "" + getItem(position).getOrderCode();
                    payOrder(orderNo);
                    Log.d("post", "positionposition：" + position + "orderNo" + orderNo);
                }
            });

            holder.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The code is stored before asking. Only the dialog's confirm button calls
                    // cancelOrder; its cancel button just closes the dialog.
                    pendingCancelOrderCode = "" + getItem(position).getOrderCode();
                    showConfirmDialog("您是否要取消订单?", "", new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            String orderNo = "" + getItem(position).getOrderCode();
                            cancelOrder(orderNo);
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    }, "取消", "确定取消");
                }
            });
            // The receipt button opens the row's buy-again URL in the web view. It finds the row
            // from the position kept in the button's tag, which is read back when the click
            // arrives.
            holder.receiptButton.setTag(position);
            holder.receiptButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent buyAgainIntent = new Intent(PieOrderActivity.this.context, WebViewCommonActivity.class);
                    String buyAgainUrl = getItem((Integer) v.getTag()).getBuyAgainUrl();
                    buyAgainIntent.putExtra("url", buyAgainUrl);
                    startActivity(buyAgainIntent);
                }
            });

            // The back button opens the row's refund URL in the web view, and it also finds the
            // row from the position stored in its tag.
            holder.backButton.setTag(position);

            holder.backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PieOrderEntity tuikuanItem = getItem((int) v.getTag());
                    Intent refundIntent = new Intent(PieOrderActivity.this.context, WebViewCommonActivity.class);
                    String tuiUrl = tuikuanItem.getRefundUrl();
                    LogUtils.debug("PieOrderAcitity", "refundUrl is :" + tuiUrl);
                    refundIntent.putExtra("url", tuiUrl);
                    startActivity(refundIntent);

                }
            });


            orderCode = "" + getItem(position).getOrderCode();
            orderVersion = getItem(position).getVersion();
            // The header shows the order code, and the total is the gross price string exactly as
            // the entity supplies it.
            holder.hotelText.setText("订单号：" + orderCode + "");
            holder.totalText.setText(getItem(position).getGrossPriceStr());

            int orderStatus = getItem(position).getOrderStatus();
            String statusName = getItem(position).getStatusName();

            // Every case sets the visibility of each button because recycled views keep the
            // previous row's state. Statuses 0 and 1 show pay and cancel, status 3 shows no
            // button, and any unlisted status falls to default and keeps whatever the recycled
            // view had.
            switch (orderStatus) {
                case 0:
                    holder.statusText.setText(statusName);
                    holder.payButton.setVisibility(View.VISIBLE);
                    holder.cancelButton.setVisibility(View.VISIBLE);
                    holder.receiptButton.setVisibility(View.GONE);
                    holder.consignButton.setVisibility(View.GONE);
                    holder.backButton.setVisibility(View.GONE);
                    break;

                case 1:
                    holder.statusText.setText(statusName);
                    holder.payButton.setVisibility(View.VISIBLE);
                    holder.cancelButton.setVisibility(View.VISIBLE);
                    holder.receiptButton.setVisibility(View.GONE);
                    holder.consignButton.setVisibility(View.GONE);
                    holder.backButton.setVisibility(View.GONE);
                    break;
                // Status 2 shows the consign button only when isVisibleUse is true. The receipt
                // button, set to visible just above, stays visible only when isIsVisibleBuyAgain
                // is true. Both flags are read from fetchedOrders.
                case 2:
                    holder.statusText.setText(statusName);
                    holder.payButton.setVisibility(View.GONE);
                    holder.cancelButton.setVisibility(View.GONE);
                    holder.receiptButton.setVisibility(View.VISIBLE);
                    holder.backButton.setVisibility(View.GONE);
                    if (fetchedOrders.get(position).isVisibleUse()) {
                        holder.consignButton.setVisibility(View.VISIBLE);
                    } else {
                        holder.consignButton.setVisibility(View.GONE);
                    }
                    if (fetchedOrders.get(position).isIsVisibleBuyAgain()) {
                        holder.receiptButton.setVisibility(View.VISIBLE);
                    } else {
                        holder.receiptButton.setVisibility(View.GONE);
                    }
                    break;
                case 3:
                    holder.statusText.setText(statusName);
                    holder.payButton.setVisibility(View.GONE);
                    holder.cancelButton.setVisibility(View.GONE);
                    holder.receiptButton.setVisibility(View.GONE);
                    holder.consignButton.setVisibility(View.GONE);
                    holder.backButton.setVisibility(View.GONE);
                    break;
                // Statuses 5, 6 and 7 reuse the back button with a different label each and show
                // it only when isIsVisibleRefund is true for the order at this position.
                case 5:
                    holder.statusText.setText(statusName);
                    holder.payButton.setVisibility(View.GONE);
                    holder.cancelButton.setVisibility(View.GONE);
                    holder.receiptButton.setVisibility(View.GONE);
                    holder.consignButton.setVisibility(View.GONE);
                    holder.backButton.setText("查看申退信息");
                    if (fetchedOrders.get(position).isIsVisibleRefund()){
                        holder.backButton.setVisibility(View.VISIBLE);
                    } else {
                        holder.backButton.setVisibility(View.GONE);
                    }
                    break;
                case 6:
                    holder.statusText.setText(statusName);
                    holder.payButton.setVisibility(View.GONE);
                    holder.cancelButton.setVisibility(View.GONE);
                    holder.receiptButton.setVisibility(View.GONE);
                    holder.consignButton.setVisibility(View.GONE);
                    holder.backButton.setText("申退信息修改");
                    if (fetchedOrders.get(position).isIsVisibleRefund()){
                        holder.backButton.setVisibility(View.VISIBLE);
                    } else {
                        holder.backButton.setVisibility(View.GONE);
                    }
                    break;
                // Status 7 also shows the buy-again button, controlled by the same flag as in
                // status 2.
                case 7:
                    holder.statusText.setText(statusName);
                    holder.payButton.setVisibility(View.GONE);
                    holder.cancelButton.setVisibility(View.GONE);
                    holder.receiptButton.setVisibility(View.VISIBLE);
                    holder.consignButton.setVisibility(View.GONE);
                    holder.backButton.setText("查看申退信息");
                    if (fetchedOrders.get(position).isIsVisibleRefund()){
                        holder.backButton.setVisibility(View.VISIBLE);
                    } else {
                        holder.backButton.setVisibility(View.GONE);
                    }
                    if (fetchedOrders.get(position).isIsVisibleBuyAgain()) {
                        holder.receiptButton.setVisibility(View.VISIBLE);
                    } else {
                        holder.receiptButton.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
            // The sub-orders come from orderList at this position, while the visibility flags
            // above were read from fetchedOrders at the same position.
            subOrders = orderList.get(position).getMetaOrders();

            // A new ShopAdapter is built on every bind with this row's status and remark, so the
            // nested list always matches the order just drawn.
            if (orderList != null && orderList.size() > 0) {
                holder.itemListView.setAdapter(PieOrderActivity.this.new ShopAdapter(subOrders, orderStatus
                        , orderList.get(position).getRemark()));
            }
            return convertView;
        }
    }

    /**
     * Caches the views of a sub-order row so that ShopAdapter.getView skips repeated findViewById
     * calls on recycled rows.
     */
    static class ChildViewHolder {
        TextView detailsText;
        TextView priceText;
        TextView quantityText;
        TextView remarkText;
        TextView pieNameText;

    }

    /**
     * Caches the views of an order row. OrderAdapter.getView stores it as the tag of the convert
     * view.
     */
    class viewHolder {
        private TextView statusText;
        private MyListView itemListView;
        private TextView totalText;
        private Button payButton;

        private Button backButton;
        private Button consignButton;
        private Button cancelButton;
        private Button receiptButton;
        private TextView remarkText;
        private TextView hotelText;


    }

    /**
     * Empties orderList and notifies the adapter so the list is blank while loading, applies the
     * scroll and pull-up settings again, then requests the list. refreshLayout must already be
     * bound, so this only works after initView.
     */
    private void refreshOrders() {
        if (orderList != null && orderList.size() > 0) {
            orderList.clear();
        }
        if (orderAdapter != null) {
            orderAdapter.notifyDataSetChanged();
        }
        refreshLayout.setScrollEnable(true);
        refreshLayout.setPullUpEnable(false);
        loadOrderList();
    }

    /**
     * Opens the main screen with the member tab selected through the CustomTabBarPosition extra,
     * then finishes this activity.
     */
    private void goToMainTab() {
        Intent intent = new Intent(PieOrderActivity.this, VacationPlatformMainActivity.class);
        intent.putExtra("CustomTabBarPosition", R.id.tab_member);
        startActivity(intent);
        finish();

    }

    /**
     * Back takes the same path as the toolbar arrow instead of the default finish.
     */
    @Override
    public void onBackPressed() {
        goToMainTab();
    }

    /**
     * Layout inflated for this screen. It must contain every id that initView looks up, or the
     * calls made on those views fail.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_shopping_pie;
    }

    /**
     * Shows a progress dialog and posts the order number as a JSON string under orderNo.
     * piepayMoneyResult closes the dialog and opens payment on success.
     */
    public void payOrder(String orderNo) {
        showProDialo("去付款...");
        JsonObject object = new JsonObject();
        object.addProperty("orderNo", orderNo);
        MyApplication.instance.http.getApi(this).piepayMoney(object.toString());
    }

    /**
     * Every call shows a progress dialog that GetOrderResult closes. The request map carries the
     * current statusFilter and the memberId from preferences.
     */
    public void loadOrderList() {
        showProDialo("正在获取列表...");
        HashMap<String, Object> param = new HashMap<String, Object>();

        param.put("status", statusFilter);
        param.put("memberId", memberId);
        MyApplication.instance.http.getApi(this).pieOrderList(param);
    }

    /**
     * Closes any open dialog first so that pDialog holds only one SweetAlertDialog. Cancel always
     * just dismisses it; confirm runs the caller's listener, which must dismiss the dialog itself,
     * as the cancel-order listener does.
     */
    public void showConfirmDialog(String titleStr, String message, SweetAlertDialog.OnSweetClickListener listener, String cancelBtnStr, String confirmBtnStr) {
        dismissDialog();
        if (pDialog != null) {
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }
        pDialog = new SweetAlertDialog(this)
                .setTitleText(titleStr)
                .setContentText(message)
                .setCancelText(cancelBtnStr)
                .setConfirmText(confirmBtnStr)
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }

                })
                .setConfirmClickListener(listener);

        pDialog.show();
    }


    /**
     * Posts ordersSn and memberId as a JSON string. cancelOrderResult handles the reply and
     * reloads the list on success.
     */
    public void cancelOrder(String ordersSn) {
        showProDialo("正在取消订单...");
        JsonObject object = new JsonObject();
        object.addProperty("ordersSn", ordersSn);
        object.addProperty("memberId", memberId);
        MyApplication.instance.http.getApi(this).orderCancel(object.toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
