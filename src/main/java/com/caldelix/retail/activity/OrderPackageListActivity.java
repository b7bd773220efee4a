/*
 * Shows a member's package orders as a paged list with pull-to-refresh and load-more, and lets the
 * user pay, cancel, delete, review or rebook an order. A radio group sets orderState and a filter
 * popup sets groupType. Each of these changes, each onStart and each pull-to-refresh resets pageNo
 * to 1 and sends either the package-list request or, when orderState is "4", the refund-list
 * request; load-more raises pageNo instead. The handlers tagged with @InHttp read each
 * ResponseEntity and append the page's orderList to allOrderList, which is the one list
 * OrderAdapter reads, clearing it first when pageNo is 1. Cancel and delete ask for confirmation
 * first, and a successful result reloads page 1.
 */
package com.caldelix.retail.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.caldelix.retail.common.Constant;
import com.caldelix.retail.entity.PayParamInfoBean;
import com.caldelix.retail.handler.Handler_Json;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.sweetdialog.SweetAlertDialog;
import com.caldelix.retail.util.annotation.InHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as both the refresh and the load-more listener for the SwipeToLoadLayout, so pull and
 * load gestures come back to onRefresh and onLoadMore below.
 */
public class OrderPackageListActivity extends CommonActivity implements OnRefreshListener, OnLoadMoreListener {
    private RadioGroup orderGroup;
    private RadioButton orderAllRadio;
    private Context context;
    private ListView listView;
    private OrderAdapter adapter;
    /**
     * Holds only the most recent page returned by the server; it is copied into allOrderList and
     * not read by the adapter.
     */
    private List<HashMap<String, Object>> orderItemList;
    /**
     * Holds every row loaded so far across pages. OrderAdapter reads only this list, so it must be
     * cleared when a new state or filter starts at page 1.
     */
    private List<HashMap<String, Object>> allOrderList;
    /**
     * Page to request next, starting at 1. Load-more raises it before sending, and a failed list
     * response lowers it again unless it is already 1.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Selected tab as a string, "0" to "4". "4" switches the request to the refund list, relabels
     * the date row and turns off the row click into the order page.
     */
    private String orderState = "0";
    private PopupWindow popupWindow;
    private SwipeToLoadLayout swipeLayout;
    /**
     * Filter picked in the popup, "0" to "3". It is sent as etGroupType with both list requests
     * and decides which popup entry is drawn pressed.
     */
    private String groupType = "0";

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_package_list;
    }

    @Override
    public void initViewHandle() {
        initViews();
    }

    @Override
    public void onBackPressed() {
        backToMain();
    }

    /**
     * Reloads page 1 every time the screen becomes visible again, so an order paid, reviewed or
     * changed on another screen shows its new state on return.
     */
    @Override
    protected void onStart() {
        super.onStart();
        refreshList();
    }

    /**
     * Hook from the base activity; it restarts the list at page 1 like a pull-to-refresh.
     */
    @Override
    public void refrush() {
        refreshList();
    }

    /**
     * Single entry point for starting over: it resets pageNo to 1 and picks the endpoint by
     * orderState. Because pageNo is 1, the result handler clears allOrderList before it appends.
     */
    private void refreshList() {
        pageNo = 1;
        if ("4".equals(orderState)) {
            requestRefundList();
        } else {
            requestPackageList();
        }
    }

    /**
     * Sends one page of package orders for the current orderState and groupType. memberId comes
     * from the base activity. The rows are handled later in GetOrderResult, not returned here.
     */
    public void requestPackageList() {
        showProDialo();
        JsonObject jobj = new JsonObject();
        jobj.addProperty("orderState", orderState);
        jobj.addProperty("memberId", memberId);
        jobj.addProperty("pageNo", pageNo);
        jobj.addProperty("pageSize", pageSize);
        jobj.addProperty("etGroupType", groupType);
        MyApplication.instance.http.with(OrderPackageListActivity.this)
                .orderGetPackageList(jobj.toString());
    }

    /**
     * Same paging body as requestPackageList but without orderState, since the refund endpoint
     * only ever lists refunds; its result goes to getOrderRefundListResult.
     */
    public void requestRefundList() {
        showProDialo("正在获取列表...");
        JsonObject jobj = new JsonObject();
        jobj.addProperty("memberId", memberId);
        jobj.addProperty("pageNo", pageNo);
        jobj.addProperty("pageSize", pageSize);
        jobj.addProperty("etGroupType", groupType);
        MyApplication.instance.http.with(OrderPackageListActivity.this)
                .getOrderRefundList(jobj.toString());
    }

    /**
     * Opens the main screen with the member tab selected and finishes this activity, so back and
     * toolbar navigation both leave through the same path.
     */
    private void backToMain() {
        Intent intent = new Intent(this, VacationPlatformMainActivity.class);
        intent.putExtra("CustomTabBarPosition", R.id.tab_member);
        startActivity(intent);
        finish();
    }


    /**
     * Binds views and wires every listener. The first load is not started here; onStart starts it.
     */
    public void initViews() {
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        orderGroup = (RadioGroup) findViewById(R.id.order_group);
        orderAllRadio = (RadioButton) findViewById(R.id.order_all);
        RadioButton waitPayRadio = (RadioButton) findViewById(R.id.order_waitpay);
        RadioButton refundRadio = (RadioButton) findViewById(R.id.order_refund);
        RadioButton waitYesRadio = (RadioButton) findViewById(R.id.order_waityes);
        RadioButton confirmRadio = (RadioButton) findViewById(R.id.order_confirm);
        listView = (ListView) findViewById(R.id.swipe_target);
        setActionBarTitle("套餐产品订单");
        mActionBarToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backToMain();
            }
        });
        ll_right.setVisibility(View.VISIBLE);
        iv_down.setVisibility(View.VISIBLE);
        ll_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    iv_down.setImageDrawable(getResources().getDrawable(R.mipmap.shop_down));
                } else {
                    showFilterPopup();
                }
            }
        });
        // context is set here, and showFilterPopup, dpToPx and the adapter's intents use it, so
        // they only work after initViews has run.
        context = this;
        orderItemList = new ArrayList<HashMap<String, Object>>();
        allOrderList = new ArrayList<HashMap<String, Object>>();
        // Checked before the change listener is attached further down, so this initial check sends
        // no request and onStart does the first load instead.
        orderAllRadio.setChecked(true);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Starts load-more only when scrolling has stopped, the last row is visible and
                // the list cannot move further down. Putting the swipe layout into its
                // loading-more state is what brings control to onLoadMore.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (absListView.getLastVisiblePosition() == absListView
                            .getCount() - 1) {
                        if (!ViewCompat.canScrollVertically(absListView, 1)) {//判断是否滚到底部
                            swipeLayout.setLoadingMore(true);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        //刷新
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        //对item点击监听事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Opens the order's web page only for normal orders. Refund rows (state "4") and
                // an empty list (getItem returns null) do nothing.
                if (adapter != null && adapter.getItem(position) != null && !"4".equals(orderState)) {
                    Intent it = new Intent(context, WebViewCommonActivity.class);
                    it.putExtra("tag", "");
                    it.putExtra("url", Constant.GROUPORDER + "?groupOrderId=" + adapter.getItem(position).get("groupOrderId"));
                    Log.e("TAG", "url===" + Constant.GROUPORDER + "?groupOrderId=" + adapter.getItem(position).get("groupOrderId"));
                    startActivity(it);
                }
            }
        });
        // Each tab maps to a fixed orderState: all "0", awaiting payment "1", awaiting
        // confirmation "2", confirmed "3", refund "4". The request is sent first, and then
        // resetList empties the rows of the previous state.
        orderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.order_all:
                        orderState = "0";
                        refreshList();
                        // Clears the rows right away so orders of the previous state do not stay
                        // on screen while the new page is awaited.
                        resetList();
                        break;
                    case R.id.order_waitpay:
                        orderState = "1";
                        refreshList();
                        resetList();
                        break;
                    case R.id.order_waityes:
                        orderState = "2";
                        refreshList();
                        resetList();
                        break;
                    case R.id.order_confirm:
                        orderState = "3";
                        refreshList();
                        resetList();
                        break;
                    case R.id.order_refund:
                        orderState = "4";
                        refreshList();
                        resetList();
                        break;
                }
            }
        });
    }

    /**
     * Empties allOrderList, redraws the adapter as empty and shows the progress dialog. Both null
     * checks cover calls made before initViews or before the first adapter exists.
     */
    public void resetList() {
        if (allOrderList != null)
            allOrderList.clear();
        if (adapter != null)
            adapter.notifyDataSetChanged();
        showProDialo("正在获取列表...");
    }

    /**
     * Adapter over allOrderList. It is created lazily by the result handlers, which also notify it
     * after each page is appended.
     */
    class OrderAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return allOrderList == null ? 0 : allOrderList.size();
        }

        @Override
        public HashMap<String, Object> getItem(int position) {
            // Returns null only when the list is empty, which the item-click handler and getView
            // check before using a row.
            if (allOrderList.size() > 0)
                return allOrderList.get(position);
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // View-holder reuse: the child views are looked up once when a row is inflated and
            // stored in the tag. Every field set below has to be set on every bind, or a recycled
            // row keeps the previous order's values.
            viewHolder holder = null;
            if (view == null) {
                holder = new viewHolder();
                view = LayoutInflater.from(viewGroup.getContext()).inflate(
                        R.layout.item_order_package, null);
                holder.hotelName = (TextView) view.findViewById(R
                        .id.order_hotelname);
                holder.payState = (TextView) view.findViewById(R
                        .id.order_item_paystate);

                holder.hotelAddress = (TextView) view.findViewById(R
                        .id.order_hotel_address);
                holder.hotelValue = (TextView) view.findViewById(R
                        .id.order_hotel_value);
                holder.travelTime = (TextView) view.findViewById(R
                        .id.order_item_time);
                holder.payPoints = (TextView) view.findViewById(R
                        .id.order_pay_points);

                holder.bookAgainButton = (Button) view
                        .findViewById(R.id.bt_order_item_Bookingagain);
                holder.cancelButton = (Button) view
                        .findViewById(R.id.bt_order_item_cancellorder);
                holder.payButton = (Button) view
                        .findViewById(R.id.bt_order_item_gopay);
                holder.reviewButton = (Button) view
                        .findViewById(R.id.bt_order_item_review);
                holder.deleteButton = (Button) view
                        .findViewById(R.id.bt_delete_order);
                holder.image = (ImageView) view
                        .findViewById(R.id.iv_image);
                holder.travelDateLabel = (TextView) view.findViewById(R
                        .id.order_Inthefrom);
                holder.timeLayout = (LinearLayout) view.findViewById(R.id.ll_time);
                view.setTag(holder);
            } else {
                holder = (viewHolder) view.getTag();
            }
            // The date row's label depends on the selected tab rather than the row: "refund time"
            // under state "4", "travel date" otherwise.
            if (orderState.equalsIgnoreCase("4")) {
                holder.travelDateLabel.setText("退款时间：");
            } else {
                holder.travelDateLabel.setText("游玩日期：");
            }
            final HashMap<String, Object> orderItem = getItem(position);
            if (orderItem != null) {
                // String concatenation turns a missing key into "null", which is why the parse
                // guard further down also rejects the literal "null".
                final String payStateItem = "" + orderItem.get("groupOrderState");

                holder.payPoints.setText("¥" + orderItem.get("money_order"));
                holder.hotelAddress.setText("" + orderItem.get("name"));
                holder.hotelValue.setText(orderItem.get("extra_number") + "份");
                // Shows an empty string rather than "null" when travel_time is absent.
                holder.travelTime.setText(orderItem.get("travel_time") == null ? "" : "" + orderItem.get("travel_time"));
                // Hides the whole time row when travel_time is missing or blank. The null test is
                // needed because "" + null is "null", which the first test does not catch.
                if ("".equals("" + orderItem.get("travel_time")) || orderItem.get("travel_time") == null) {
                    holder.timeLayout.setVisibility(View.GONE);
                } else {
                    holder.timeLayout.setVisibility(View.VISIBLE);
                }

                // 0：一价全包单房、1：一价全包组合、2：一价全包套餐
                String etGroupType = "" + orderItem.get("et_group_type");
                // Maps et_group_type 0, 1 and 2 to the three product-kind titles. Any other value
                // leaves hotelName as the recycled row last set it.
                if ("0".equals(etGroupType)) {//0：一价全包单房
                    holder.hotelName.setText("一价全包单房");
                } else if ("1".equals(etGroupType)) {//1：一价全包组合
                    holder.hotelName.setText("一价全包组合");
                } else if ("2".equals(etGroupType)) {//2：一价全包套餐
                    holder.hotelName.setText("一价全包套餐");
                }
                /**
                 * 订单状态
                 * 1--待支付
                 * 2--待确认
                 * 3--待出行
                 * 4--待完成
                 * 5--已成交
                 * 6--退款中
                 * 7--交易关闭
                 * 8--拒单中
                 * 11--退款中
                 * 12--退款成功
                 */
                if (!"".equals(payStateItem) && payStateItem != null && !"null".equals(payStateItem)) {
                    // Sets the status text and the action buttons for each state. 1 shows cancel
                    // and pay; 2, 3 and 4 show book-again; 5 shows book-again and review; 7 shows
                    // only delete; 6, 8, 11 and 12 show no buttons. A number not listed here
                    // leaves the recycled row's buttons as they were.
                    switch (Integer.parseInt(payStateItem)) {
                        case 1:
                            holder.payState.setText("待支付");
                            holder.bookAgainButton.setVisibility(View.GONE);
                            holder.cancelButton.setVisibility(View.VISIBLE);
                            holder.payButton.setVisibility(View.VISIBLE);
                            holder.reviewButton.setVisibility(View.GONE);
                            holder.deleteButton.setVisibility(View.GONE);
                            break;
                        case 2:
                            holder.payState.setText("待确认");
                            holder.bookAgainButton.setVisibility(View.VISIBLE);
                            holder.cancelButton.setVisibility(View.GONE);
                            holder.payButton.setVisibility(View.GONE);
                            holder.reviewButton.setVisibility(View.GONE);
                            holder.deleteButton.setVisibility(View.GONE);
                            break;
                        case 3:
                            holder.payState.setText("待出行");
                            holder.bookAgainButton.setVisibility(View.VISIBLE);
                            holder.cancelButton.setVisibility(View.GONE);
                            holder.payButton.setVisibility(View.GONE);
                            holder.reviewButton.setVisibility(View.GONE);
                            holder.deleteButton.setVisibility(View.GONE);
                            break;
                        case 4:
                            holder.payState.setText("待完成");
                            holder.bookAgainButton.setVisibility(View.VISIBLE);
                            holder.cancelButton.setVisibility(View.GONE);
                            holder.payButton.setVisibility(View.GONE);
                            holder.reviewButton.setVisibility(View.GONE);
                            holder.deleteButton.setVisibility(View.GONE);
                            break;
                        case 5:// 已成交
                            holder.payState.setText("已成交");
                            holder.bookAgainButton.setVisibility(View.VISIBLE);
                            holder.cancelButton.setVisibility(View.GONE);
                            holder.payButton.setVisibility(View.GONE);
                            holder.reviewButton.setVisibility(View.VISIBLE);
                            holder.deleteButton.setVisibility(View.GONE);
                            break;
                        case 6:// 退款中
                            holder.payState.setText("退款中");
                            holder.bookAgainButton.setVisibility(View.GONE);
                            holder.cancelButton.setVisibility(View.GONE);
                            holder.payButton.setVisibility(View.GONE);
                            holder.reviewButton.setVisibility(View.GONE);
                            holder.deleteButton.setVisibility(View.GONE);
                            break;
                        case 7:// 交易关闭
                            holder.payState.setText("交易关闭");
                            holder.bookAgainButton.setVisibility(View.GONE);
                            holder.cancelButton.setVisibility(View.GONE);
                            holder.payButton.setVisibility(View.GONE);
                            holder.reviewButton.setVisibility(View.GONE);
                            holder.deleteButton.setVisibility(View.VISIBLE);
                            break;
                        case 8:// 拒单
                            holder.payState.setText("拒单中");
                            holder.bookAgainButton.setVisibility(View.GONE);
                            holder.cancelButton.setVisibility(View.GONE);
                            holder.payButton.setVisibility(View.GONE);
                            holder.reviewButton.setVisibility(View.GONE);
                            holder.deleteButton.setVisibility(View.GONE);
                            break;


                        case 11:// 退款中
                            holder.payState.setText("退款中");
                            holder.bookAgainButton.setVisibility(View.GONE);
                            holder.cancelButton.setVisibility(View.GONE);
                            holder.payButton.setVisibility(View.GONE);
                            holder.reviewButton.setVisibility(View.GONE);
                            holder.deleteButton.setVisibility(View.GONE);
                            break;
                        case 12:// 退款成功
                            holder.payState.setText("退款成功");
                            holder.bookAgainButton.setVisibility(View.GONE);
                            holder.cancelButton.setVisibility(View.GONE);
                            holder.payButton.setVisibility(View.GONE);
                            holder.reviewButton.setVisibility(View.GONE);
                            holder.deleteButton.setVisibility(View.GONE);
                            break;
                    }
                }
                /**
                 * 评价
                 */
                holder.reviewButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Listeners are replaced on every bind and capture this bind's orderItem,
                        // so a reused row always acts on the order it currently shows.
                        Intent intent = new Intent(context, AssessActivity.class);
                        intent.putExtra("ordersSn", orderItem.get("order_sn") + "");
                        startActivity(intent);
                    }
                });
                /**
                 * 取消订单
                 */
                holder.cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showConfirmDialog("您是否要取消订单?", "", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // Runs only after the user confirms; cancelOrderResult then
                                // reloads the list.
                                cancelOrder(orderItem.get("groupOrderId") + "", memberId);
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        }, "取消", "确定取消");
                    }
                });
                /**
                 * 再次预订
                 */
                holder.bookAgainButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent it = new Intent(context, WebViewCommonActivity.class);
                        it.putExtra("tag", "");
                        // Rebooking opens the shopping page for the same product group by
                        // et_group_id, not the order id.
                        it.putExtra("url", Constant.SHOPPINGMENU + "?groupId=" + orderItem.get("et_group_id"));
                        startActivity(it);
                    }
                });
                /**
                 * 付款
                 */
                holder.payButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds the payment request from the order's pay_sn and passes it to
                        // PaymentActivity as a Serializable under "PayParamInfoBean".
                        Intent intent = new Intent(context, PaymentActivity.class);
                        PayParamInfoBean payParamInfoBean = new PayParamInfoBean();
                        PayParamInfoBean.DataBean dataBean = new PayParamInfoBean.DataBean();
                        dataBean.setPayOrderCode(orderItem.get("pay_sn") + "");
                        // Source type follows the product kind: et_group_type "2" is sent as "12",
                        // and every other kind as "11".
                        if ("2".equals(orderItem.get("et_group_type") + "")) {
                            dataBean.setSourceType("12");
                        } else {
                            dataBean.setSourceType("11");
                        }
                        payParamInfoBean.setData(dataBean);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("PayParamInfoBean", payParamInfoBean);
                        intent.putExtras(bundle);
                        Log.e("TAG", "payParamInfoBean=====" + payParamInfoBean);
                        startActivity(intent);
                    }
                });
                /**
                 * 删除
                 */
                holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showConfirmDialog("您是否要删除订单?", "", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // Runs only after confirmation; deleteOrderPackageResult shows the
                                // server message and reloads.
                                deleteOrder(orderItem.get("groupOrderId") + "", memberId);
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        }, "取消", "确定删除");
                    }
                });
            }
            return view;
        }
    }

    /**
     * Caches a row's child views so getView does not call findViewById on every bind. image is
     * looked up but never written in getView.
     */
    class viewHolder {
        private TextView hotelName;
        private TextView travelDateLabel;
        private TextView payState;
        private TextView hotelAddress;
        private TextView hotelValue;
        private TextView travelTime;
        private TextView payPoints;

        private Button bookAgainButton;
        private Button cancelButton;
        private Button payButton;
        private Button reviewButton;
        private Button deleteButton;
        private ImageView image;
        private LinearLayout timeLayout;

    }

    /**
     * 删除订单请求
     *
     * @param groupOrderId
     */
    public void deleteOrder(String groupOrderId, String memberId) {
        // Sends the delete request for one group order. The outcome is handled in
        // deleteOrderPackageResult, not here.
        showProDialo("正在删除订单...");
        JsonObject jobj = new JsonObject();
        jobj.addProperty("etGroupOrderId", groupOrderId);
        jobj.addProperty("memberId", memberId);
        MyApplication.instance.http.with(OrderPackageListActivity.this)
                .deleteOrderPackage(jobj.toString());
    }

    /**
     * 删除订单请求之后，服务器的返回结果
     *
     * @param responseEntity
     */
    @InHttp(1058)
    public void deleteOrderPackageResult(ResponseEntity responseEntity) {
        Log.d("post", "网络请求的数据：" + responseEntity.getContent());
        dismissProDialog();
        // Status 1 or an empty body takes the error branch, which shows the server's text and
        // leaves the list as it is.
        if (responseEntity.getStatus() == 1
                || TextUtils.isEmpty(responseEntity.getContent())) {
            Toast.makeText(this, responseEntity.getText(), Toast.LENGTH_SHORT)
                    .show();
        } else {
            // On success the server's content is shown and page 1 is fetched again, so the deleted
            // order disappears.
            Toast.makeText(this, responseEntity.getContent(), Toast.LENGTH_SHORT).show();
            refreshList();
        }
    }

    /**
     * 取消订单
     *
     * @param groupOrderId
     * @param memberId
     */
    public void cancelOrder(String groupOrderId, String memberId) {
        // Sends the cancel request; cancelOrderResult reloads the list when it succeeds.
        showProDialo("正在取消订单...");
        JsonObject jobj = new JsonObject();
        jobj.addProperty("etGroupOrderId", groupOrderId);
        jobj.addProperty("memberId", memberId);
        MyApplication.instance.http.with(OrderPackageListActivity.this)
                .cancelOrderPackage(jobj.toString());
    }

    /**
     * 取消订单
     *
     * @param responseEntity
     */
    @InHttp(1051)
    public void cancelOrderResult(ResponseEntity responseEntity) {
        Log.d("post", "网络请求的数据：" + responseEntity.getContent());
        dismissProDialog();
        if (responseEntity.getStatus() == 1
                || TextUtils.isEmpty(responseEntity.getContent())) {
            Toast.makeText(this, responseEntity.getText(), Toast.LENGTH_SHORT)
                    .show();
        } else {
            // Unlike delete, a successful cancel shows no message and only reloads page 1, where
            // the order appears in its new state.
            refreshList();
        }
    }

    /**
     * 套餐订单列表
     *
     * @param responseEntity
     */
    @InHttp(1050)
    public void GetOrderResult(ResponseEntity responseEntity) {
        // Handles one page of package orders. Every path closes the progress dialog first.
        Log.d("post", "网络请求的数据：" + responseEntity.getContent());
        dismissProDialog();
        if (responseEntity.getStatus() == 1
                || TextUtils.isEmpty(responseEntity.getContent())) {
            Toast.makeText(this, responseEntity.getText(), Toast.LENGTH_SHORT)
                    .show();
            // Rolls back the increment made by onLoadMore so the same page is asked for again next
            // time. For example, if loading page 3 fails, pageNo goes back to 2 and the next
            // load-more requests 3 again.
            if (pageNo != 1)
                pageNo--;
        } else {
            //为了满足下拉刷新功能，或者切换订单状态功能
            if (pageNo == 1) {
                // Page 1 means a refresh, a new tab or a new filter, so the rows already held are
                // dropped before the new page is appended. Later pages are appended to what is
                // there.
                if (allOrderList != null && allOrderList.size() > 0)
                    allOrderList.clear();
            }
            // The body is turned into nested maps. Its "data" object is expected to be present,
            // with its page of rows under "orderList".
            HashMap<String, Object> map = (HashMap<String, Object>) Handler_Json.jsonToMap(responseEntity.getContent());
            HashMap<String, Object> dataMap = (HashMap<String, Object>) map.get("data");
            Log.e("DATA", "data========" + map);
            // An orderList that is missing or equals "true" is treated as no more rows. Any other
            // value is cast to a list of row maps and appended.
            if (!"true".equals(dataMap.get("orderList") + "") && dataMap.get("orderList") != null) {
                orderItemList = (List<HashMap<String, Object>>) dataMap.get("orderList");
                Log.e("DATA", "orderItemList========" + dataMap.get("orderList"));
                allOrderList.addAll(orderItemList);
                Log.e("DATA", "orderAllItemList========" + allOrderList.size());
                if (allOrderList != null && allOrderList.size() > 0) {
                    // The adapter is created and attached on the first non-empty page. After that,
                    // notifying it redraws the grown list.
                    if (adapter == null) {
                        adapter = new OrderAdapter();
                        listView.setAdapter(adapter);
                    } else
                        adapter.notifyDataSetChanged();
                }
            } else {
                // With no new rows, the message says "last page" if rows are already shown and "no
                // orders in this state" otherwise. pageNo is not lowered here, so the next
                // load-more asks for the page after the empty one.
                if (allOrderList != null && allOrderList.size() > 0) {
                    Toast.makeText(context, "已经是最后一页了!",
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "此状态没有订单!",
                            Toast.LENGTH_SHORT).show();
                }
                // The adapter is attached even for an empty result, so the cleared list is redrawn
                // as empty.
                if (adapter == null) {
                    adapter = new OrderAdapter();
                    listView.setAdapter(adapter);
                } else
                    adapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * 退款列表
     *
     * @param responseEntity
     */
    @InHttp(1076)
    public void getOrderRefundListResult(ResponseEntity responseEntity) {
        // Refund-list counterpart of GetOrderResult. It pages, clears and appends in exactly the
        // same way, because both write into allOrderList.
        Log.d("post", "网络请求的数据：" + responseEntity.getContent());
        dismissProDialog();
        if (responseEntity.getStatus() == 1
                || TextUtils.isEmpty(responseEntity.getContent())) {
            Toast.makeText(this, responseEntity.getText(), Toast.LENGTH_SHORT)
                    .show();
            // Same rollback as the package list: a failed load-more restores the previous page
            // number.
            if (pageNo != 1)
                pageNo--;
        } else {
            //为了满足下拉刷新功能，或者切换订单状态功能
            if (pageNo == 1) {
                if (allOrderList != null && allOrderList.size() > 0)
                    allOrderList.clear();
            }
            HashMap<String, Object> map = (HashMap<String, Object>) Handler_Json.jsonToMap(responseEntity.getContent());
            HashMap<String, Object> dataMap = (HashMap<String, Object>) map.get("data");
            Log.e("DATA", "data========" + map);
            // Refund rows also arrive under "orderList", with the same end-of-data rule as the
            // package list.
            if (!"true".equals(dataMap.get("orderList") + "") && dataMap.get("orderList") != null) {
                orderItemList = (List<HashMap<String, Object>>) dataMap.get("orderList");
                Log.e("DATA", "orderItemList========" + dataMap.get("orderList"));
                allOrderList.addAll(orderItemList);
                Log.e("DATA", "orderAllItemList========" + allOrderList.size());
                if (allOrderList != null && allOrderList.size() > 0) {
                    if (adapter == null) {
                        adapter = new OrderAdapter();
                        listView.setAdapter(adapter);
                    } else
                        adapter.notifyDataSetChanged();
                }
            } else {
                if (allOrderList != null && allOrderList.size() > 0) {
                    Toast.makeText(context, "已经是最后一页了!",
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "此状态没有订单!",
                            Toast.LENGTH_SHORT).show();
                }
                if (adapter == null) {
                    adapter = new OrderAdapter();
                    listView.setAdapter(adapter);
                } else
                    adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 弹出订单类型筛选框
     */
    public void showFilterPopup() {
        // Builds a new popup each time it opens and flips the arrow icon to its open state. The
        // click handler in initViews closes an open popup and resets the icon instead.
        iv_down.setImageDrawable(getResources().getDrawable(R.mipmap.tzspxq_ckgd_icon_b));
        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        View menuView = mLayoutInflater.inflate(R.layout.dialog_package, null);
        // Created with focusable false, so taps outside do not close it; it closes only through
        // the arrow toggle or a filter entry.
        popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setContentView(menuView);
        final TextView tabAll = (TextView) menuView.findViewById(R.id.tv_all);
        final TextView tabHotel = (TextView) menuView.findViewById(R.id.tv_hotel);
        final TextView tabProduct = (TextView) menuView.findViewById(R.id.tv_product);
        final TextView tabOneAll = (TextView) menuView.findViewById(R.id.tv_one_all);
        // Marks the entry for the current groupType as pressed so the active filter is visible
        // when the popup opens.
        if ("0".equals(groupType)) {
            tabAll.setPressed(true);
        } else if ("1".equals(groupType)) {
            tabHotel.setPressed(true);
        } else if ("2".equals(groupType)) {
            tabProduct.setPressed(true);
        } else if ("3".equals(groupType)) {
            tabOneAll.setPressed(true);
        }
        tabAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each entry closes the popup, stores its groupType, reloads page 1 and restores
                // the arrow icon. Unlike the tab switch, the rows are not cleared up front; the
                // page-1 result replaces them.
                popupWindow.dismiss();
                groupType = "0";
                refreshList();
                iv_down.setImageDrawable(getResources().getDrawable(R.mipmap.shop_down));
            }
        });
        tabHotel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                groupType = "1";
                refreshList();
                iv_down.setImageDrawable(getResources().getDrawable(R.mipmap.shop_down));
            }
        });
        tabProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                groupType = "2";
                refreshList();
                iv_down.setImageDrawable(getResources().getDrawable(R.mipmap.shop_down));
            }
        });
        tabOneAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                groupType = "3";
                refreshList();
                iv_down.setImageDrawable(getResources().getDrawable(R.mipmap.shop_down));
            }
        });
        // Anchored to the window's top-right, 50 px in from the right edge and 80 dp down,
        // converted to pixels for the screen density.
        popupWindow.showAtLocation(menuView, Gravity.RIGHT | Gravity.TOP, 50, dpToPx(80));
    }

    /**
     * Converts dp to pixels with the screen density and rounds to the nearest pixel by adding 0.5
     * before truncating. For example, 80 dp at density 2.0 gives 160.5, which becomes 160; at
     * density 1.5 it gives 120.5, which becomes 120.
     */
    private int dpToPx(float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        refreshList();
        // The spinner stops as soon as the request is sent, and the progress dialog shown by the
        // request covers the wait.
        swipeLayout.setRefreshing(false);
    }

    /**
     * 加载
     */
    @Override
    public void onLoadMore() {
        // Moves to the next page before sending. The result handlers lower it again if the request
        // fails.
        pageNo++;
        if ("4".equals(orderState)) {
            requestRefundList();
        } else {
            requestPackageList();
        }
        // Ends the swipe layout's loading state right away so the next scroll-to-bottom can start
        // another load.
        swipeLayout.setLoadingMore(false);//重置状态
    }

    /**
     * 弹出确认框
     *
     * @param title
     * @param content
     * @param listener
     * @param cancel
     * @param confirm
     */
    public void showConfirmDialog(String title, String content, SweetAlertDialog.OnSweetClickListener listener,
                                  String cancel, String confirm) {
        // Closes any dialog the base class is showing and any earlier confirm dialog before
        // building a new one, so only one is on screen.
        dismissDialog();
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        // The cancel button only closes the dialog; the action itself runs in the caller's
        // listener, which is also responsible for dismissing the dialog.
        pDialog = new SweetAlertDialog(OrderPackageListActivity.this);
        pDialog.setTitleText(title)
                .setContentText(content)
                .setCancelText(cancel)
                .setConfirmText(confirm)
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                    }
                })
                .setConfirmClickListener(listener).show();
    }
}
