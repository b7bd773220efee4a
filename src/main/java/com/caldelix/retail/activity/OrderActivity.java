/*
 * Shows a paged, status-filtered list of room-booking orders and lets the user pay for, cancel,
 * rebook or review each one. Choosing a status tab, onStart, refrush and pull-to-refresh all go
 * through resetAndLoad, which sets pageNo back to 1 and sends the list request; onLoadMore moves
 * pageNo forward instead. GetOrderResult appends each returned page to orderAllItemList, which
 * OrderAdapter renders. On page 1, or when a later page fails, it first clears the list or steps
 * pageNo back. Row buttons call payOrder and cancelOrder2. goPayResult packs the pay fields stored
 * by the last pay click into a PayParamInfoBean for PaymentActivity, and cancelOrderResult reloads
 * the list on success.
 */
package com.caldelix.retail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.JsonObject;
import com.caldelix.retail.R;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.entity.PayParamInfoBean;
import com.caldelix.retail.handler.Handler_Json;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.sweetdialog.SweetAlertDialog;
import com.caldelix.retail.util.ComSharedPreferences;
import com.caldelix.retail.util.ToastUtil;
import com.caldelix.retail.util.annotation.InHttp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订房订单列表
 *
 */
public class OrderActivity extends CommonActivity implements OnRefreshListener, OnLoadMoreListener {
    /**
     * Status filter tabs. The listener set in initView turns the checked button into orderStatus
     * and reloads from page 1.
     */
    private RadioGroup orderTypeGroup;
    private RadioButton allRadioButton;
    private ListView orderListView;
    private SwipeToLoadLayout swipeToLoadLayout;
    /**
     * 1-based page index sent with each list request. onLoadMore raises it, and a failed later
     * page lowers it again, so the failed page is asked for again on the next load-more.
     */
    private int pageNo = 1;
    /**
     * Page size sent as pageCount with every list request.
     */
    private int pageCount = 10;
    /**
     * Status filter sent to the server. It is an empty string for the all tab, otherwise "1" to
     * "5" as set by the radio listener.
     */
    private String orderStatus = "";
    /**
     * Holds only the most recent page from GetOrderResult. The item click listener checks it is
     * non-empty before opening a detail screen.
     */
    private List<HashMap<String, Object>> orderItemList;// 初始化数据最多10
    /**
     * Rows gathered across all loaded pages. OrderAdapter reads only this list, so clearing it
     * empties the screen once the adapter is notified.
     */
    private List<HashMap<String, Object>> orderAllItemList;
    private OrderAdapter orderAdapter;
    /**
     * Set to this at the start of initView. Toasts, dialogs, intents and the adapter's listeners
     * use it, so they depend on initView having run.
     */
    private Context context;
    /**
     * Written by a row's pay button just before payOrder is called. goPayResult reads these fields
     * back when the reply arrives, so they always describe the last row whose pay button was
     * pressed.
     */
    private String orderCode;
    private String sourceType, payType, payIdx, payCash;
    /**
     * Order type passed to the payment screen. The pay click sets it from orderType: 1 or 2 give
     * "0", 3 gives "4", 4 gives "5", 5 gives "6".
     */
    private String orderTypeName2 = "0";
    /**
     * Set to false when the server reports there is no further page. onLoadMore sends nothing
     * while it is false, and resetAndLoad sets it back to true.
     */
    private boolean hasMore = true;
    //是否存在更多

    @InHttp(18)
    public void GetOrderResult(ResponseEntity t) {
        // Handles the order-list reply. A status of 1 is treated as a network failure: a toast is
        // shown and a page after the first is undone, so pageNo 3 falls back to 2 and the next
        // load-more asks for page 3 again.
        Log.d("post", "网络请求的数据：" + t.getContent());
        dismissProDialog();
        //请求失败
        if (t.getStatus() == 1) {
            ToastUtil.showToast(context, "网络请求失败，请检查网络");
            //如果是第2页数据没有请求到
            if (pageNo != 1) {
                pageNo--;
            }
            return;
        }
        //第一页数据
        if (pageNo == 1) {
            // Page 1 replaces the list rather than extending it. Clearing it here, when the reply
            // arrives, keeps the old rows visible during a pull-to-refresh.
            if (orderAllItemList != null && orderAllItemList.size() > 0) {
                orderAllItemList.clear();
            }
        }
        HashMap<String, Object> json_data = (HashMap<String, Object>) Handler_Json.jsonToMap(t.getContent());
        Log.e("DATA", "data========" + t.getContent());
        Log.e("DATA", "data========" + json_data);
        Map header = t.getHeaders();
        // Success is judged by the status response header, not by the body.
        if ("OK".equals(header.get("mymhotel-status"))) {
            // A data value that prints as "true" instead of a list means the page is past the end.
            // hasMore goes false, and the toast says either "last page" or "no orders for this
            // status", depending on whether any rows are already loaded.
            if ("true".equals("" + json_data.get("data"))) {
                hasMore = false;
                if (orderAllItemList != null && orderAllItemList.size() > 0) {
                    Toast.makeText(context, "已经是最后一页了!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "此状态没有订单!", Toast.LENGTH_SHORT).show();
                }
                // The adapter is created on the first reply that reaches this point and is only
                // notified afterwards. The same pattern is repeated below for normal pages.
                if (orderAdapter == null) {
                    orderAdapter = new OrderAdapter();
                    orderListView.setAdapter(orderAdapter);
                } else {
                    orderAdapter.notifyDataSetChanged();
                }
                return;
            }
            orderItemList = (List<HashMap<String, Object>>) json_data.get("data");
            Log.e("DATA", "orderItemList========" + orderItemList);
            // Appends the new page to the earlier ones. With a page size of 10, two loaded pages
            // give up to 20 rows.
            orderAllItemList.addAll(orderItemList);
            Log.e("DATA", "orderAllItemList========" + orderAllItemList.size());
            if (orderAllItemList != null && orderAllItemList.size() > 0) {
                if (orderAdapter == null) {
                    orderAdapter = new OrderAdapter();
                    orderListView.setAdapter(orderAdapter);
                } else {
                    orderAdapter.notifyDataSetChanged();
                }
            }
        } else {
            //如果是第2页数据没有请求到
            if (pageNo != 1) {
                pageNo--;
            }
            // The notify matters after showLoadingAndClear has emptied the list, so the cleared
            // state is actually drawn.
            if (orderAdapter != null) {
                orderAdapter.notifyDataSetChanged();
            }
            if (header.get("mymhotel-message") != null) {
                // The message header is split on "|" and the second piece is shown. For example,
                // "E1|Order not found" displays "Order not found".
                String message = "" + header.get("mymhotel-message").toString().split("\\|")[1];
                showErrorDialog(message, new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        dismissDialog();
                    }
                });
            }
        }
    }

    /**
     * 支付
     **/
    @InHttp(20)
    public void goPayResult(ResponseEntity t) {
        // Handles the reply to payOrder. A status of 1 and an empty body both show the network
        // toast. Otherwise a success header leads to PaymentActivity, and a failure header leads
        // to an error dialog.
        Log.d("TAG", "网络请求的数据：" + t.getContent());
        dismissProDialog();
        if (t.getStatus() == 1) {
            ToastUtil.showToast(context, "网络请求失败，请检查网络");
            return;
        }
        if (t.getContent() != null && t.getContent().length() != 0) {
            HashMap<String, Object> json_data = (HashMap<String, Object>) Handler_Json.jsonToMap(t.getContent());
            Map header = t.getHeaders();
            if ("OK".equals(header.get("mymhotel-status"))) {
                // payOrderNo is the pay-order number the server created for this order. It is
                // passed on as payOrderCode.
                String back = "" + json_data.get("payOrderNo");
                //判断后台是否返回了可支付的信息
                if (back != null && !"".equals(back)) {
                    // The payment screen receives a marker extra plus a serializable
                    // PayParamInfoBean under the key "PayParamInfoBean".
                    Intent intent = new Intent(context, PaymentActivity.class);
                    intent.putExtra("to_payment", "from_payment");
                    PayParamInfoBean payParamInfoBean = new PayParamInfoBean();
                    PayParamInfoBean.DataBean dataBean = new PayParamInfoBean.DataBean();
                    // Apart from the server's pay number, every field comes from the activity
                    // fields written by the pay button of the clicked row.
                    dataBean.setOrderCode(orderCode);
                    dataBean.setPayOrderCode(back);
                    dataBean.setOrderTypeName(orderTypeName2);
                    dataBean.setSourceType(sourceType);
                    dataBean.setPayType(payType);
                    dataBean.setPayIdx(payIdx);
                    dataBean.setPayCash(payCash);
                    payParamInfoBean.setData(dataBean);

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("PayParamInfoBean", payParamInfoBean);
                    intent.putExtras(bundle);

                    Log.d("TAG", "payParamInfoBean data：" + json_data);
                    Log.d("TAG", "payParamInfoBean：" + payParamInfoBean.toString());
                    startActivity(intent);
                }
            } else {
                if (header.get("mymhotel-message") != null) {
                    // The same "|" split as in GetOrderResult: only the text after the first "|"
                    // is shown.
                    String message = "" + header.get("mymhotel-message").toString().split("\\|")[1];
                    showErrorDialog(message, new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            dismissDialog();
                        }
                    });
                }
            }
        } else {
            ToastUtil.showToast(context, "网络请求失败，请检查网络");
        }
    }

    /**
     * 取消订单
     **/
    @InHttp(21)
    public void cancelOrderResult(ResponseEntity t) {
        // Handles the reply to cancelOrder2. Unlike the other handlers, it skips the status-1 and
        // body checks and judges success only by the header.
        Log.d("TAG", "网络请求的数据：" + t.getContent());
        dismissProDialog();
        Map header = t.getHeaders();
        Log.d("TAG", "网络请求的数据：" + header.toString());
        if ("OK".equals(header.get("mymhotel-status"))) {
            // On success the list reloads from page 1, so the cancelled order shows its new
            // status. The rows stay until the page-1 reply replaces them.
            resetAndLoad();
        } else {
            if (header.get("mymhotel-message") != null) {
                String message = "" + header.get("mymhotel-message").toString().split("\\|")[1];
                showErrorDialog(message, new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        dismissDialog();
                    }
                });
            }
        }
    }

    /**
     * 取消订单
     **/
    public void cancelOrder2(String orderCode) {
        // The progress dialog opened here is closed by cancelOrderResult. The request body is a
        // JSON object holding only orderCode.
        showProDialo("正在取消订单...");
        JsonObject json = new JsonObject();
        json.addProperty("orderCode", orderCode);
        MyApplication.instance.http.bind(this).cancelOrder(json.toString());
    }

    /**
     * 立即支付
     *
     * @param orderCode
     */
    public void payOrder(String orderCode) {
        // orderCode and the other pay fields must already be set, because goPayResult builds the
        // payment parameters from them. The progress dialog is closed in goPayResult.
        showProDialo("正在请求支付...");
        JsonObject json = new JsonObject();
        json.addProperty("orderCode", orderCode);
        MyApplication.instance.http.bind(this).goPay(json.toString());
    }

    /**
     * 展示加载动画和清空数据
     */
    public void showLoadingAndClear() {
        // Empties the rows and redraws at once, so orders from the previous filter disappear while
        // the new one loads. The progress dialog is closed by GetOrderResult.
        if (orderAllItemList != null) {
            orderAllItemList.clear();
        }
        if (orderAdapter != null) {
            orderAdapter.notifyDataSetChanged();
        }
        showProDialo("正在获取列表...");
    }

    /**
     * 请求列表
     */
    public void requestOrderList() {
        // Sends the current filter and page, for example
        // {"orderStatus":"2","pageNo":1,"pageCount":10}. Callers set pageNo first, through
        // resetAndLoad or onLoadMore. This method opens no progress dialog itself.
        JsonObject json = new JsonObject();
        json.addProperty("orderStatus", orderStatus);
        json.addProperty("pageNo", pageNo);
        json.addProperty("pageCount", pageCount);

        MyApplication.instance.http.bind(this).orderGetAllList(json.toString());
    }

    /**
     * 初始化view
     */
    public void initView() {
        // context is assigned first because every listener and dialog created afterwards uses it.
        context = this;
        // The toolbar's right button is shown here and opens TeamOrderActivity.
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("团队订单");
        btn_right.setTextColor(getResources().getColor(R.color.order_group_bg));
        btn_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, TeamOrderActivity.class));
            }
        });
        orderTypeGroup = (RadioGroup) findViewById(R.id.order_group);
        allRadioButton = (RadioButton) findViewById(R.id.order_all);
        RadioButton waitPayButton = (RadioButton) findViewById(R.id.order_waitpay);
        RadioButton waitYesButton = (RadioButton) findViewById(R.id.order_waityes);
        RadioButton alreadyYesButton = (RadioButton) findViewById(R.id.order_alreadyyes);
        RadioButton alreadyConfirmButton = (RadioButton) findViewById(R.id.order_alreadycomfig);
        RadioButton refundButton = (RadioButton) findViewById(R.id.order_refund);

        orderListView = (ListView) findViewById(R.id.swipe_target);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);

        // Removes four keys from the "User" preferences each time this screen's views are built.
        ComSharedPreferences.removePreference("User", "initType");
        ComSharedPreferences.removePreference("User", "initholiday");
        ComSharedPreferences.removePreference("User", "initonecard");
        ComSharedPreferences.removePreference("User", "initpayId");

        setActionBarTitle("订房订单");
        // The toolbar navigation icon and the system back key both lead to returnToMainTab rather
        // than just closing this screen.
        mActionBarToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnToMainTab();
            }
        });

        // Both lists exist before any request goes out. GetOrderResult calls addAll on
        // orderAllItemList without a null check.
        orderItemList = new ArrayList<>();
        orderAllItemList = new ArrayList<>();
        // The checked-change listener is attached further down, so checking the all tab here sends
        // no request. The first load comes from onStart.
        allRadioButton.setChecked(true);

        orderListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                //翻到最后 触发加载更多
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && absListView.getLastVisiblePosition() == (absListView.getCount() - 1) && !ViewCompat.canScrollVertically(absListView, 1)) {
                    // Puts the layout into its loading-more state. onLoadMore ends that state.
                    swipeToLoadLayout.setLoadingMore(true);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // getItem returns null only when the list is empty. In that case orderType becomes
                // "" and the plain detail screen is chosen.
                if (orderItemList != null && orderItemList.size() > 0 && orderAdapter != null) {
                    String orderType;
                    if (orderAdapter.getItem(position) != null) {
                        orderType = "" + orderAdapter.getItem(position).get("orderType");
                    } else {
                        orderType = "";
                    }
                    //判断跳转订单类型

                    Intent intent;
                    // Order types 3, 4 and 5 open OrderVDetailsActivity, and every other type
                    // opens OrderDetailsActivity. Only the order code is passed.
                    if ("3".equals(orderType) || "4".equals(orderType) || "5".equals(orderType)) {
                        intent = new Intent(OrderActivity.this, OrderVDetailsActivity.class);
                    } else {
                        intent = new Intent(OrderActivity.this, OrderDetailsActivity.class);
                    }

                    intent.putExtra("orderCode", "" + orderAdapter.getItem(position).get("orderCode"));
                    startActivity(intent);
                }
            }
        });
        orderTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
                // Each case sets orderStatus, reloads from page 1 and clears the visible rows. The
                // mapping is alreadyyes→"3", waityes→"2", alreadycomfig→"4", waitpay→"1", all→"",
                // refund→"5". Ids not listed do nothing.
                switch (checkedId) {
                    case R.id.order_alreadyyes:
                        orderStatus = "3";
                        resetAndLoad();
                        showLoadingAndClear();
                        break;
                    case R.id.order_waityes:
                        orderStatus = "2";
                        resetAndLoad();
                        showLoadingAndClear();
                        break;
                    case R.id.order_alreadycomfig:
                        orderStatus = "4";
                        resetAndLoad();
                        showLoadingAndClear();
                        break;
                    case R.id.order_waitpay:
                        orderStatus = "1";
                        resetAndLoad();
                        showLoadingAndClear();
                        break;
                    case R.id.order_all:
                        orderStatus = "";
                        resetAndLoad();
                        showLoadingAndClear();
                        break;
                    case R.id.order_refund:
                        orderStatus = "5";
                        resetAndLoad();
                        showLoadingAndClear();
                        break;
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        // Layout whose ids initView looks up.
        return R.layout.activity_order;
    }

    @Override
    public void initViewHandle() {
        // All view setup happens in initView.
        initView();
    }

    @Override
    public void onBackPressed() {
        // The back key opens the main screen on the member tab and finishes this activity.
        returnToMainTab();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads page 1 every time the activity becomes visible. This is the first load, and it
        // also refreshes the list after returning from the detail, payment or comment screens.
        resetAndLoad();
    }

    @Override
    public void refrush() {
        // The same reset and reload as onStart.
        resetAndLoad();
    }


    private void returnToMainTab() {
        // The tab to show is passed as the tab_member view id under "CustomTabBarPosition".
        // finish() removes this screen from the back stack.
        Intent intent = new Intent(this, VacationPlatformMainActivity.class);
        intent.putExtra("CustomTabBarPosition", R.id.tab_member);
        startActivity(intent);
        finish();
    }

    private void resetAndLoad() {
        // Resetting hasMore lets load-more work again after an earlier filter or refresh reached
        // its last page.
        pageNo = 1;
        hasMore = true;
        requestOrderList();
    }

    @Override
    public void onLoadMore() {
        // While hasMore is false, pageNo stays the same and no request is sent. The spinner is
        // stopped straight away either way, without waiting for the reply.
        if (hasMore) {
            pageNo++;
            requestOrderList();
        }
        swipeToLoadLayout.setLoadingMore(false);    //加载更多结束
    }

    @Override
    public void onRefresh() {
        resetAndLoad();
        // The refresh spinner stops as soon as the request is sent. The progress of the reload is
        // not tied to it.
        swipeToLoadLayout.setRefreshing(false); //刷新结束
    }

    //自定义适配器
    class OrderAdapter extends BaseAdapter {

        /**
         * Reads only the gathered list, so the row count follows every page appended and every
         * clear made before a notify.
         */
        @Override
        public int getCount() {
            return orderAllItemList == null ? 0 : orderAllItemList.size();
        }

        @Override
        public HashMap<String, Object> getItem(int position) {
            // Returns null only for an empty list. Otherwise the position must lie inside the
            // list.
            if (orderAllItemList.size() > 0) {
                return orderAllItemList.get(position);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            // A row's id is its position, because the rows carry no numeric key.
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            viewHolder viewHolder;

            // Standard view-holder reuse: a new row is inflated once and its child views are
            // cached in the tag, and recycled rows reuse the cached holder.
            if (view == null) {
                viewHolder = new viewHolder();
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.order_item, null);

                viewHolder.hotelName = (TextView) view.findViewById(R.id.order_hotelname);// 酒店名
                viewHolder.payStateText = (TextView) view.findViewById(R.id.order_item_paystate);// 订单状态
                viewHolder.hotelAddress = (TextView) view.findViewById(R.id.order_hotel_address);// 房间名称
                viewHolder.hotelType = (TextView) view.findViewById(R.id.order_hotel_type);// 产品名称
                viewHolder.hotelValue = (TextView) view.findViewById(R.id.order_hotel_value);// 早餐信息
                viewHolder.hotelTypeValue = (TextView) view.findViewById(R.id.order_hotel_type_value);// 产品类型
                viewHolder.itemTime = (TextView) view.findViewById(R.id.order_item_time);//入离时间
                viewHolder.itemSumTime = (TextView) view.findViewById(R.id.order_item_sumtime);// 共~晚~间
                viewHolder.payPoints = (TextView) view.findViewById(R.id.order_pay_points); // 支付金额
                viewHolder.bookAgainButton = (Button) view.findViewById(R.id.bt_order_item_Bookingagain);// 再预订
                viewHolder.cancelButton = (Button) view.findViewById(R.id.bt_order_item_cancellorder);// 取消
                viewHolder.payButton = (Button) view.findViewById(R.id.bt_order_item_gopay);// 去支付
                viewHolder.reviewButton = (Button) view.findViewById(R.id.bt_order_item_review);// 点评
                viewHolder.payMessageText = (TextView) view.findViewById(R.id.pay_message);// 支付提示文字
                view.setTag(viewHolder);
            } else {
                viewHolder = (viewHolder) view.getTag();
            }
            // All binding is skipped when getItem returns null.
            final HashMap<String, Object> item = getItem(position);
            if (item != null) {
                // orderType and status must hold integer text, because Integer.parseInt throws on
                // anything else, including a missing key printed as "null".
                final int orderType = Integer.parseInt("" + item.get("orderType"));
                int status = Integer.parseInt("" + item.get("status"));
                String payStatus = "" + item.get("payStatus");
                String payTypeText = "" + item.get("payType");
                String refundType = "" + item.get("refundType");
                String suportPayType = "" + item.get("suportPayType");
                String hotelCode = "" + item.get("hotelCode");

                //这几个酒店按订单类型展示金额
                if ("2".equals(hotelCode) || "4".equals(hotelCode) || "8".equals(hotelCode) || "38".equals(hotelCode)) {
                    if ("0".equals(payStatus)) {
                        if (orderType == 3) {
                            viewHolder.payPoints.setText(item.get("orderPreferVMoney") + getResources().getString(R.string.v_unit));
                        } else if (orderType == 5) {
                            viewHolder.payPoints.setText(item.get("idx") + getResources().getString(R.string.bing));
                        } else if (orderType == 2) {
                            viewHolder.payPoints.setText(item.get("idx") + getResources().getString(R.string.amount));
                        } else {
                            viewHolder.payPoints.setText(item.get("orderPreferMoney") + getResources().getString(R.string.price));
                        }
                    } else {
                        // For a paid orderType 3, payType "3" shows only consumeIdx, and payType
                        // "5" shows consumeIdx and consumeAmount joined with "+".
                        if (orderType == 3) {
                            if ("3".equals(payTypeText)) {
                                viewHolder.payPoints.setText(item.get("consumeIdx") + getResources().getString(R.string.v_unit));
                            } else if ("5".equals(payTypeText)) {
                                viewHolder.payPoints.setText(item.get("consumeIdx") + getResources().getString(R.string.v_unit) + "+" + item.get("consumeAmount") + getResources().getString(R.string.price));
                            }
                        } else if (orderType == 5) {
                            viewHolder.payPoints.setText(item.get("consumeIdx") + getResources().getString(R.string.bing));
                        } else if (orderType == 2) {
                            viewHolder.payPoints.setText(item.get("consumeIdx") + getResources().getString(R.string.amount));
                        } else {
                            viewHolder.payPoints.setText(item.get("consumeAmount") + getResources().getString(R.string.price));
                        }
                    }
                } else {    //其他酒店按支付方式展示金额
                    // For all other hotels, an unpaid amount follows suportPayType, and several
                    // amounts are joined with "/". For example, "1" shows
                    // orderPreferMoney/orderPreferVMoney, and "2" shows
                    // idx/orderPreferMoney/orderPreferVMoney.
                    if ("0".equals(payStatus)) {//未支付
                        if ("0".equals(suportPayType)) {
                            viewHolder.payPoints.setText(item.get("idx") + getResources().getString(R.string.amount));
                        } else if ("1".equals(suportPayType)) {
                            viewHolder.payPoints.setText(item.get("orderPreferMoney") + getResources().getString(R.string.price) + "/" + item.get("orderPreferVMoney") + getResources().getString(R.string.v_unit));
                        } else if ("2".equals(suportPayType)) {
                            viewHolder.payPoints.setText(item.get("idx") + getResources().getString(R.string.amount) + "/" + item.get("orderPreferMoney") + getResources().getString(R.string.price) + "/" + item.get("orderPreferVMoney") + getResources().getString(R.string.v_unit));
                        } else if ("3".equals(suportPayType)) {
                            viewHolder.payPoints.setText(item.get("orderPreferVMoney") + getResources().getString(R.string.v_unit));
                        } else if ("5".equals(suportPayType)) {
                            viewHolder.payPoints.setText(item.get("idx") + getResources().getString(R.string.amount));
                        } else if ("6".equals(suportPayType)) {
                            viewHolder.payPoints.setText(item.get("idx") + getResources().getString(R.string.bing));
                        }
                    } else {
                        // A paid amount follows payType: "0" shows consumeAmount, "1" and "4" show
                        // consumeIdx with the amount unit, "3" shows the v unit, "5" shows both,
                        // and "6" shows the bing unit.
                        if ("0".equals(payTypeText)) {
                            viewHolder.payPoints.setText(item.get("consumeAmount") + getResources().getString(R.string.price));
                        } else if ("1".equals(payTypeText)) {
                            viewHolder.payPoints.setText(item.get("consumeIdx") + getResources().getString(R.string.amount));
                        } else if ("3".equals(payTypeText)) {
                            viewHolder.payPoints.setText(item.get("consumeIdx") + getResources().getString(R.string.v_unit));
                        } else if ("5".equals(payTypeText)) {
                            viewHolder.payPoints.setText(item.get("consumeIdx") + getResources().getString(R.string.v_unit) + "+" + item.get("consumeAmount") + getResources().getString(R.string.price));
                        } else if ("4".equals(payTypeText)) {
                            viewHolder.payPoints.setText(item.get("consumeIdx") + getResources().getString(R.string.amount));
                        } else if ("6".equals(payTypeText)) {
                            viewHolder.payPoints.setText(item.get("consumeIdx") + getResources().getString(R.string.bing));
                        }
                    }
                }
                viewHolder.hotelName.setText("" + item.get("hotelName"));
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                long between_days = 0;
                String startTime = "" + item.get("startDate");
                String endTime = "" + item.get("endDate");
                try {
                    // Counts nights as whole days between the two yyyy-MM-dd dates. For example,
                    // an end date three days after the start date gives 3, shown as "(共3晚)" plus
                    // roomCount. If either date fails to parse, the count stays 0.
                    between_days = (sdf.parse("" + item.get("endDate")).getTime() - sdf.parse("" + item.get("startDate")).getTime()) / (1000 * 60 * 60 * 24);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                viewHolder.itemTime.setText(startTime + "—" + endTime);
                viewHolder.itemSumTime.setText("(共" + between_days + "晚)" + item.get("roomCount") + "间");

                // orderType 1 hides the address and breakfast lines and shows productName with a
                // plain-booking label. Types 2 to 5 set the address line in their own way below.
                if (orderType != 1) {
                    if (orderType == 2) {
                        //地址
                        viewHolder.hotelAddress.setVisibility(View.VISIBLE);
                        // Displays building, floor and room as "building-floor层-room".
                        viewHolder.hotelAddress.setText(item.get("bulidingName") + "-" + item.get("floorName") + "层-" + item.get("roomCode"));
                        //产品名称
                        viewHolder.hotelType.setText("精准预订" + "-平台退订规则");
                        //早餐
                        viewHolder.hotelValue.setText("" + item.get("breakfastDesc"));
                        // The breakfast line is hidden when breakfastDesc prints as an empty
                        // string.
                        if ("".equals("" + item.get("breakfastDesc")) || "" + item.get("breakfastDesc") == null) {
                            viewHolder.hotelValue.setVisibility(View.GONE);
                        } else {
                            viewHolder.hotelValue.setVisibility(View.VISIBLE);
                        }
                        viewHolder.hotelTypeValue.setVisibility(View.GONE);
                    } else if (orderType == 3) {//v卡
                        // Types 3, 4 and 5 share one layout: productTitle goes in the address
                        // line, and a fixed type label appears. Only the refund-rule suffix and
                        // the label text differ.
                        viewHolder.hotelValue.setVisibility(View.GONE);
                        viewHolder.hotelAddress.setVisibility(View.VISIBLE);
                        viewHolder.hotelAddress.setText("" + item.get("productTitle"));
                        viewHolder.hotelType.setText(item.get("productName") + "-平台退订规则");
                        viewHolder.hotelTypeValue.setVisibility(View.VISIBLE);
                        viewHolder.hotelTypeValue.setText("蓝湾V客会产品");

                    } else if (orderType == 4) {
                        viewHolder.hotelValue.setVisibility(View.GONE);
                        viewHolder.hotelAddress.setVisibility(View.VISIBLE);
                        viewHolder.hotelAddress.setText("" + item.get("productTitle"));
                        viewHolder.hotelType.setText(item.get("productName") + "-平台退订规则");
                        viewHolder.hotelTypeValue.setVisibility(View.VISIBLE);
                        viewHolder.hotelTypeValue.setText("蓝湾亲子卡产品");
                    } else if (orderType == 5) {
                        viewHolder.hotelValue.setVisibility(View.GONE);
                        viewHolder.hotelAddress.setVisibility(View.VISIBLE);
                        viewHolder.hotelAddress.setText("" + item.get("productTitle"));
                        viewHolder.hotelType.setText(item.get("roomTypeName") + "-不可退订");
                        viewHolder.hotelTypeValue.setVisibility(View.VISIBLE);
                        viewHolder.hotelTypeValue.setText("馅饼预订");
                    }
                } else {
                    viewHolder.hotelAddress.setVisibility(View.GONE);
                    viewHolder.hotelValue.setVisibility(View.GONE);
                    viewHolder.hotelTypeValue.setVisibility(View.VISIBLE);

                    viewHolder.hotelType.setText("" + item.get("productName"));
                    viewHolder.hotelTypeValue.setText("普通预订");
                }
                //订单的状态
                switch (status) {
                    case 1://待支付
                        viewHolder.payStateText.setText("待支付");
                        viewHolder.payMessageText.setVisibility(View.VISIBLE);
                        viewHolder.payMessageText.setText("请在" + item.get("lockTime") + "分钟内完成支付");
                        viewHolder.cancelButton.setVisibility(View.VISIBLE);
                        viewHolder.payButton.setVisibility(View.VISIBLE);
                        viewHolder.reviewButton.setVisibility(View.GONE);
                        switch (orderType) {
                            case 1:
                                viewHolder.bookAgainButton.setVisibility(View.VISIBLE);
                                break;
                            case 2:
                                viewHolder.bookAgainButton.setVisibility(View.GONE);
                                break;
                            case 3:
                                viewHolder.bookAgainButton.setVisibility(View.VISIBLE);
                                break;
                            case 4:
                                viewHolder.bookAgainButton.setVisibility(View.VISIBLE);
                                break;
                            case 5:
                                viewHolder.bookAgainButton.setVisibility(View.VISIBLE);
                                break;
                        }
                        break;
                    case 2:
                        viewHolder.payStateText.setText("酒店确认中");
                        viewHolder.payMessageText.setVisibility(View.GONE);
                        viewHolder.bookAgainButton.setVisibility(View.VISIBLE);
                        viewHolder.cancelButton.setVisibility(View.GONE);
                        viewHolder.payButton.setVisibility(View.GONE);
                        viewHolder.reviewButton.setVisibility(View.GONE);
                        break;
                    case 3:
                        viewHolder.payStateText.setText("酒店已接单");
                        viewHolder.payMessageText.setVisibility(View.GONE);
                        viewHolder.bookAgainButton.setVisibility(View.VISIBLE);
                        viewHolder.cancelButton.setVisibility(View.GONE);
                        viewHolder.payButton.setVisibility(View.GONE);
                        viewHolder.reviewButton.setVisibility(View.GONE);
                        break;
                    case 4:
                        viewHolder.payStateText.setText("订单冻结中");
                        viewHolder.payMessageText.setVisibility(View.GONE);
                        viewHolder.bookAgainButton.setVisibility(View.VISIBLE);
                        viewHolder.cancelButton.setVisibility(View.GONE);
                        viewHolder.payButton.setVisibility(View.GONE);
                        viewHolder.reviewButton.setVisibility(View.GONE);
                        break;
                    case 5:
                        viewHolder.payStateText.setText("退款中");
                        viewHolder.payMessageText.setVisibility(View.GONE);
                        viewHolder.bookAgainButton.setVisibility(View.VISIBLE);
                        viewHolder.cancelButton.setVisibility(View.GONE);
                        viewHolder.payButton.setVisibility(View.GONE);
                        viewHolder.reviewButton.setVisibility(View.GONE);
                        break;
                    case 6:
                        viewHolder.payStateText.setText("客房退订");
                        viewHolder.payMessageText.setVisibility(View.GONE);
                        viewHolder.bookAgainButton.setVisibility(View.VISIBLE);
                        viewHolder.cancelButton.setVisibility(View.GONE);
                        viewHolder.payButton.setVisibility(View.GONE);
                        viewHolder.reviewButton.setVisibility(View.GONE);
                        break;
                    case 7:
                        viewHolder.payStateText.setText("订单已取消");
                        viewHolder.payMessageText.setVisibility(View.GONE);
                        viewHolder.bookAgainButton.setVisibility(View.VISIBLE);
                        viewHolder.cancelButton.setVisibility(View.GONE);
                        viewHolder.payButton.setVisibility(View.GONE);
                        viewHolder.reviewButton.setVisibility(View.GONE);
                        break;
                    case 8:
                        start_num = 0;
                        viewHolder.payStateText.setText("已成交");
                        viewHolder.payMessageText.setVisibility(View.GONE);
                        viewHolder.bookAgainButton.setVisibility(View.VISIBLE);
                        viewHolder.cancelButton.setVisibility(View.GONE);
                        viewHolder.payButton.setVisibility(View.GONE);
                        // Only status 8 can show the review button: evaluateFlag "1" shows it, and
                        // "0" hides it.
                        String evaluateFlag = "" + item.get("evaluateFlag");
                        if ("0".equals(evaluateFlag)) {
                            viewHolder.reviewButton.setVisibility(View.GONE);
                        } else if ("1".equals(evaluateFlag)) {
                            viewHolder.reviewButton.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 9:
                        viewHolder.payStateText.setText("客房已满退订");
                        viewHolder.payMessageText.setVisibility(View.GONE);
                        viewHolder.bookAgainButton.setVisibility(View.VISIBLE);
                        viewHolder.cancelButton.setVisibility(View.GONE);
                        viewHolder.payButton.setVisibility(View.GONE);
                        viewHolder.reviewButton.setVisibility(View.GONE);
                        break;
                    case 10:
                        viewHolder.payStateText.setText("付款延时关闭");
                        viewHolder.payMessageText.setVisibility(View.GONE);
                        viewHolder.bookAgainButton.setVisibility(View.VISIBLE);
                        viewHolder.cancelButton.setVisibility(View.GONE);
                        viewHolder.payButton.setVisibility(View.GONE);
                        viewHolder.reviewButton.setVisibility(View.GONE);
                        break;
                }

                // Listeners are attached again on every bind, so each one captures the item of the
                // row currently shown rather than the row the view was first built for.
                viewHolder.reviewButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(OrderActivity.this, OrderCommentActivity.class);
                        intent.putExtra("orderCode", "" + item.get("orderCode"));
                        intent.putExtra("hotelName", "" + item.get("hotelName"));
                        intent.putExtra("productName", "" + item.get("productName"));
                        startActivity(intent);
                    }
                });

                viewHolder.cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the type-1 confirmation dialog. The order is cancelled only if the
                        // user presses yes there.
                        showOrderConfirmDialog("", 1, "" + item.get("orderCode"));

                    }
                });

                viewHolder.bookAgainButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // orderType 3 or 5 rebooks through the main screen's vip tab. Every other
                        // type opens RoomReservationActivity for the same hotelCode.
                        if ("3".equals("" + item.get("orderType")) || "5".equals("" + item.get("orderType"))) {
                            Intent intent = new Intent(context, VacationPlatformMainActivity.class);
                            intent.putExtra("CustomTabBarPosition", R.id.tab_vip);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, RoomReservationActivity.class);
                            intent.putExtra("hotelCode", "" + item.get("hotelCode"));
                            startActivity(intent);
                        }
                    }
                });

                viewHolder.payButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // These values are kept in activity fields because the pay reply comes
                        // back later through goPayResult, which needs them to build the payment
                        // parameters.
                        orderCode = "" + item.get("orderCode");
                        //按订单类型确定来源和订单类型
                        if (orderType == 1) {
                            sourceType = "1";
                            orderTypeName2 = "0";
                        } else if (orderType == 2) {
                            sourceType = "0";
                            orderTypeName2 = "0";
                        } else if (orderType == 3) {
                            sourceType = "8";
                            orderTypeName2 = "4";
                        } else if (orderType == 4) {
                            sourceType = "10";
                            orderTypeName2 = "5";
                        } else if (orderType == 5) {
                            sourceType = "14";
                            orderTypeName2 = "6";
                        }

                        // Maps suportPayType to a list of pay types: "0"→"0,1", "1"→"2,3",
                        // "2"→"0,1,2,3", "3"→"6", "5"→"9". Any other value leaves payType as set
                        // by the previous pay click.
                        String pay = "" + item.get("suportPayType");
                        if ("0".equals(pay)) {
                            payType = "0,1";
                        } else if ("1".equals(pay)) {
                            payType = "2,3";
                        } else if ("2".equals(pay)) {
                            payType = "0,1,2,3";
                        } else if ("3".equals(pay)) {
                            payType = "6";
                        } else if ("5".equals(pay)) {
                            payType = "9";
                        }
                        // The payable idx and totalMoney are passed on as text, printing as "null"
                        // when the key is missing.
                        payIdx = "" + item.get("idx");
                        payCash = "" + item.get("totalMoney");
                        payOrder(orderCode);
                    }
                });
            }

            return view;
        }
    }

    /**
     * Caches one row's child views, stored as the row's tag, so getView avoids repeated
     * findViewById calls.
     */
    class viewHolder {
        private TextView hotelName;
        private TextView payStateText;
        private TextView hotelAddress;
        private TextView hotelType;
        private TextView hotelValue;
        private TextView hotelTypeValue;
        private TextView itemTime;
        private TextView itemSumTime;
        private TextView payPoints;
        private Button bookAgainButton;
        private Button cancelButton;
        private Button payButton;
        private Button reviewButton;
        private TextView payMessageText;
    }

    /**
     * 弹出dialog 提示
     *
     * @param message
     * 提示内容
     * @param type
     * 取消还是退订
     * @param oCode
     * 订单号
     */
    private void showOrderConfirmDialog(String message, final int type, final String oCode) {
        // Builds a custom confirmation dialog. Type 1 (cancel) hides the message line and cancels
        // the order on yes. Type 2 shows the message, and its yes button only closes the dialog.
        // Any other type attaches only the no button.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_alert, null);
        dialog.setView(view, 0, 0, 0, 0);
        TextView tv_dia_message = (TextView) view.findViewById(R.id.tv_dia_message);
        tv_dia_message.setText(message);
        TextView dialog_order_title = (TextView) view.findViewById(R.id.dialog_order_title);
        TextView tv_dia_yes = (TextView) view.findViewById(R.id.tv_dia_yes);
        TextView tv_dia_no = (TextView) view.findViewById(R.id.tv_dia_no);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bkg);
        switch (type) {
            case 1:// 取消订单
                tv_dia_message.setVisibility(View.GONE);
                dialog_order_title.setText("确定要取消订单吗？");
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dialog_order_title.getLayoutParams();
                // Fixes the title height at 214 pixels so the title fills the space left by the
                // hidden message line.
                layoutParams.height = 214;
                dialog_order_title.setLayoutParams(layoutParams);
                tv_dia_yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The cancel request is sent before the dialog closes. Its result comes
                        // back through cancelOrderResult.
                        cancelOrder2(oCode);
                        dialog.cancel();
                    }
                });
                break;
            case 2:// 退订
                tv_dia_message.setVisibility(View.VISIBLE);
                dialog_order_title.setText("确定退订该订单吗？");
                tv_dia_yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                    }
                });
                break;
        }
        // The no button only closes the dialog, whatever the type.
        tv_dia_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

}
