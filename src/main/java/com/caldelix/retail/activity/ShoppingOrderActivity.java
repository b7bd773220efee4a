/*
 * Shows the member's shop orders as a paged list with status tabs, a keyword search mode and a
 * refund tab. refreshOrders resets pageNo to 1 and sends one of three list requests; onLoadMore
 * raises pageNo and sends the same kind. The InHttp-marked handlers clear the shared orders list
 * on page 1, append each returned page and update OrderAdapter. Each order row shows buttons
 * chosen by its numeric orderState, and row actions (cancel, confirm receipt, cancel refund) send
 * requests whose success handlers call refreshOrders. Identifiers picked by a click wait in fields
 * until a dialog or the logistics reply uses them.
 */
package com.caldelix.retail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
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
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.caldelix.retail.R;
import com.caldelix.retail.adapter.ShopBaseAdapter;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.common.Constant;
import com.caldelix.retail.handler.Handler_Json;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.sweetdialog.SweetAlertDialog;
import com.caldelix.retail.util.ComSharedPreferences;
import com.caldelix.retail.util.annotation.InHttp;
import com.caldelix.retail.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 购物的我的订单
 */

public class ShoppingOrderActivity extends CommonActivity implements OnRefreshListener, OnLoadMoreListener {

    /**
     * One-based page index sent with every list request: refreshOrders sets it to 1, onLoadMore
     * adds one, and a failed reply for any page above 1 takes one back off.
     */
    private int pageNo = 1;
    /**
     * Rows asked for per page, sent unchanged with all three list requests.
     */
    private int pageSize = 10;

    /**
     * The activity itself, assigned in initView and used for intents, toasts and Glide loads from
     * inner classes and listeners.
     */
    private Context context;
    /**
     * Read from the User preferences in initView and sent as memberId with the list, search,
     * cancel and receipt requests.
     */
    private String memberId;
    private SwipeToLoadLayout swipeLayout;
    /**
     * Holds only the most recent page taken from a reply's orderList, just before it is appended
     * to orders.
     */
    private List<HashMap<String, Object>> pageOrders;
    /**
     * Backing list for the whole screen; OrderAdapter is built on this same list, so the handlers
     * clear or extend it in place and then call notifyDataSetChanged rather than replacing it.
     */
    private List<HashMap<String, Object>> orders;
    /**
     * Tab filter code: 0 for all, 1 to 4 for the order-state tabs, 5 for the refund tab. Codes 0
     * to 4 go out as orderState in loadOrderList; 5 makes refreshOrders and onLoadMore call
     * loadRefundList instead.
     */
    private String orderState = "0";
    private ListView listView;
    private RadioGroup orderGroup;
    private RadioButton allOrderButton;
    private RadioButton refundButton;
    /**
     * noOrderLayout and orderLayout are toggled as a pair by the handlers: when one is visible the
     * other is gone.
     */
    private LinearLayout noOrderLayout;
    private LinearLayout orderLayout;
    /**
     * Created by the first list reply that reaches the adapter step and reused afterwards;
     * resetOrders skips the redraw while it is still null.
     */
    private OrderAdapter orderAdapter;
    /**
     * Scratch field overwritten with each row's orderProducts during OrderAdapter.getView and read
     * only right after it is set.
     */
    private List<HashMap<String, Object>> productList;
    /**
     * Order id saved by the logistics button and later sent by showLogistics as the orderCode
     * extra.
     */
    private String selectedOrderId;
    /**
     * Order serial saved when a cancel, confirm-receipt or logistics button is clicked and read
     * later by the dialog's confirm listener, so the row clicked last is the one acted on.
     */
    private String selectedOrderSn;

    /**
     * Search keyword from the launching intent; any non-empty value puts the screen in search
     * mode, hiding the tabs and sending searchOrders. getStringExtra can leave it null, so every
     * test checks both null and empty.
     */
    private String keyword = "";
    /**
     * Intent flag; "1" makes onStart open the refund tab. The tab listener sets it to "1" for the
     * refund tab and to empty for every other tab.
     */
    private String tag;
    /**
     * Horizontal container of the tab row, scrolled by scrollToTab.
     */
    private HorizontalScrollView tabScrollView;

    @Override
    public void initViewHandle() {
        initView();

    }

    /**
     * Runs each time the activity becomes visible, so coming back from a detail, payment or refund
     * screen reloads page 1 of the current list.
     */
    @Override
    protected void onStart() {
        super.onStart();

        // With tag "1", checking the refund button (when it was not already checked) fires the
        // group's listener, which sets orderState to 5, requests the refund list and clears the
        // rows; scrollToTab(5) then brings that tab into view.
        if (null != tag && !"".equals(tag)) {
            if ("1".equals(tag)) {
                refundButton.setChecked(true);
                scrollToTab(5);
            }
        }

        // Always reloads page 1 after any tab switch above, using the current keyword, orderState
        // and memberId.
        refreshOrders();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Log.e("TAG", "走了onDestroy");
    }

    /**
     * Reloads page 1 of the current list through the same path as pull-to-refresh.
     */
    @Override
    public void refrush() {
        refreshOrders();
    }

    /**
     * 初始化界面
     */
    public void initView() {
        // Binds the status tabs; only allOrderButton and refundButton are kept as fields because
        // the initial selection and onStart need them.
        orderGroup = (RadioGroup) findViewById(R.id.order_group);
        allOrderButton = (RadioButton) findViewById(R.id.order_all);
        final RadioButton payButton = (RadioButton) findViewById(R.id.order_waitpay);
        RadioButton deliverButton = (RadioButton) findViewById(R.id.order_wait_delivergoods);
        RadioButton receiveButton = (RadioButton) findViewById(R.id.order_takedeliverygoods);
        RadioButton commentButton = (RadioButton) findViewById(R.id.order_wait_comment);
        refundButton = (RadioButton) findViewById(R.id.order_refund);

        listView = (ListView) findViewById(R.id.swipe_target);
        noOrderLayout = (LinearLayout) findViewById(R.id.ll_noorder);
        orderLayout = (LinearLayout) findViewById(R.id.ll_order);
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);

        tabScrollView = (HorizontalScrollView) findViewById(R.id.scrollview);

        context = this;
        setActionBarTitle("我的订单");
        // The toolbar back arrow goes to the main screen instead of only finishing, matching
        // onBackPressed.
        mActionBarToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToMain();
            }
        });

        // Both extras are optional; getStringExtra returns null when one is absent, which the
        // later checks treat like an empty string.
        if (getIntent() != null) {
            keyword = getIntent().getStringExtra("keyword");
            tag = getIntent().getStringExtra("tag");

        }

        // Clears the stored shopgoodstype value from the User preferences each time the views are
        // set up.
        ComSharedPreferences.removePreference("User", "shopgoodstype");

        //会员卡号
        memberId = (String) ComSharedPreferences.getPreference("User", "memberId", ComSharedPreferences.STRING);
        Log.e("TAG", "memberId====" + memberId);

        // img_right is shown with the search icon and iv_search with the details icon; their click
        // handlers follow.
        img_right.setVisibility(View.VISIBLE);
        img_right.setBackgroundResource(R.mipmap.good_search);

        iv_search.setVisibility(View.VISIBLE);
        iv_search.setBackgroundResource(R.mipmap.details);

        // With a keyword present this finishes the activity; without one it opens
        // ShoppingSearchActivity.
        img_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != keyword && !"".equals(keyword)) {
                    finish();
                } else {
                    startActivity(new Intent(context, ShoppingSearchActivity.class));
                }
            }
        });

        // Opens the shortcut popup with its cart and mall-home entries.
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenu();
            }
        });

        context = this;

        // The lists exist before the first request, so the handlers' clear and addAll calls always
        // have a target.
        pageOrders = new ArrayList<>();
        orders = new ArrayList<>();
        productList = new ArrayList<>();

        // Starts a load-more when scrolling stops on the last row and the list cannot move any
        // further down.
        listView.setOnScrollListener(new ListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 当不滚动时
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // 判断是否滚动到底部
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        // Guards against a last row that is only partly visible, which
                        // getLastVisiblePosition alone would still match.
                        if (!ViewCompat.canScrollVertically(view, 1)) {
                            swipeLayout.setLoadingMore(true);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

            }
        });

        // Registers this activity's onRefresh and onLoadMore with the swipe layout.
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);

        // Opens a detail screen chosen by orderType: "0" opens the shop order details, "1" to "3"
        // the ticket details, and any other type does nothing on a row tap.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // "" + value turns a missing key into the text "null", which matches no branch.
                String type = "" + orderAdapter.getItem(position).get("orderType");
                if ("0".equals(type)) {
                    Intent intent = new Intent(context, ShoppingOrderDetailsActivity.class);
                    // orderCode carries the row's ordersSn and ordersSn carries its paySn; the
                    // detail screen receives them under these keys.
                    intent.putExtra("orderCode", "" + orderAdapter.getItem(position).get("ordersSn"));
                    intent.putExtra("ordersSn", "" + orderAdapter.getItem(position).get("paySn"));
                    startActivity(intent);
                } else if ("1".equals(type) || "2".equals(type) || "3".equals(type)) {
                    Intent intent = new Intent(context, OrderTicketDetailsActivity.class);
                    intent.putExtra("orderCode", "" + orderAdapter.getItem(position).get("ordersSn"));
                    intent.putExtra("orderType", type);
                    startActivity(intent);
                }

            }
        });

        // Search mode hides the tabs, since searchOrders sends no orderState.
        if (null != keyword && !"".equals(keyword)) {
            orderGroup.setVisibility(View.GONE);
        } else {
            orderGroup.setVisibility(View.VISIBLE);
            // Checked before the listener below is attached, so it sends no request; onStart does
            // the first load.
            allOrderButton.setChecked(true);

        }

        orderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Every tab sets orderState and tag, calls refreshOrders for page 1, then
                // resetOrders, which empties the rows and shows the progress dialog until a result
                // handler calls dismissProDialog.
                switch (checkedId) {
                    case R.id.order_all:

                        orderState = "0";
                        refreshOrders();
                        tag = "";
                        resetOrders();
                        break;
                    case R.id.order_waitpay:

                        orderState = "1";
                        refreshOrders();
                        tag = "";
                        resetOrders();
                        break;
                    case R.id.order_wait_delivergoods:

                        orderState = "2";
                        refreshOrders();
                        tag = "";
                        resetOrders();
                        break;
                    case R.id.order_takedeliverygoods:

                        orderState = "3";
                        refreshOrders();
                        tag = "";
                        resetOrders();
                        break;
                    case R.id.order_wait_comment:

                        orderState = "4";
                        refreshOrders();
                        tag = "";
                        resetOrders();
                        break;
                    // The refund tab also sets tag to "1", so the next onStart checks it and
                    // scrolls it into view again.
                    case R.id.order_refund:
                        orderState = "5";
                        tag = "1";

                        refreshOrders();
                        resetOrders();
                        break;
                }
            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_shopping_order;
    }

    /**
     * 刷新界面数据
     */
    private void refreshOrders() {
        // Always restarts at page 1, which tells the result handlers to replace the rows rather
        // than extend them.
        pageNo = 1;
        // Routing: a keyword wins over the tab, the refund tab has its own request, and every
        // other tab sends loadOrderList with orderState.
        if (null != keyword && !"".equals(keyword)) {
            searchOrders();
        } else if ("5".equals(orderState)) {
            loadRefundList();
        } else {
            Log.e("TAG", "走了clear");
            loadOrderList();
        }
    }

    /**
     * Opens VacationPlatformMainActivity on its member tab and finishes this activity.
     */
    private void backToMain() {
        Intent intent = new Intent(this, VacationPlatformMainActivity.class);
        // The extra carries a view id, R.id.tab_member, as the tab position value.
        intent.putExtra("CustomTabBarPosition", R.id.tab_member);
        startActivity(intent);
        this.finish();
    }

    /**
     * 重置订单数据
     */
    public void resetOrders() {
        // Empties the shared list in place and redraws, so rows from the previous tab disappear
        // while the new request runs.
        if (orders != null) {
            orders.clear();
        }
        if (orderAdapter != null) {
            orderAdapter.notifyDataSetChanged();
        }
        // Shows the loading dialog; each list result handler closes it as its first step.
        showProDialo("正在获取列表...");
    }

    /**
     * 获取退款列表
     */
    public void loadRefundList() {
        // Unlike loadOrderList this sends no orderState; the refund list is selected only by
        // member and page.
        JsonObject param = new JsonObject();
        param.addProperty("memberId", memberId);
        param.addProperty("pageNo", pageNo);
        param.addProperty("pageSize", pageSize);
        MyApplication.instance.http.with(this).getOrderDeawbackList(param.toString());
    }

    /**
     * 获取正常订单列表
     */
    public void loadOrderList() {
        // Sends the current tab code, member and page; used for tabs 0 to 4.
        JsonObject param = new JsonObject();
        param.addProperty("orderState", orderState);
        param.addProperty("memberId", memberId);
        param.addProperty("pageNo", pageNo);
        param.addProperty("pageSize", pageSize);
        MyApplication.instance.http.with(this).orderShoppingList(param.toString());
    }

    /**
     * 订单搜索
     */
    public void searchOrders() {
        // Sends the keyword in place of orderState, so the tab selection has no effect in this
        // mode.
        JsonObject params = new JsonObject();
        params.addProperty("keyword", keyword);
        params.addProperty("memberId", memberId);
        params.addProperty("pageNo", pageNo);
        params.addProperty("pageSize", pageSize);
        MyApplication.instance.http.with(this).getSearchOrderList(params.toString());

        Log.e("TAG", "zoule////");
    }


    public void showPopupMenu() {

        // Inflated without a parent, so the popup takes its size from the WRAP_CONTENT values
        // below.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_good_right, null);

        // Focusable popup sized to its content; this one instance is captured by both click
        // handlers so each can dismiss it.
        final PopupWindow popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(view);

        RelativeLayout shopCar = (RelativeLayout) view.findViewById(R.id.rl_buyshop);//购物车
        RelativeLayout home = (RelativeLayout) view.findViewById(R.id.rl_home);

        // Cart entry: opens the main screen on its shop tab, closes the popup and finishes this
        // activity.
        shopCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VacationPlatformMainActivity.class);
                intent.putExtra("CustomTabBarPosition", R.id.tab_shop);
                startActivity(intent);

                popupWindow.dismiss();

                finish();
            }
        });

        // Mall-home entry: opens a web page at Constant.SHOPPINGHOMEMALL with an empty tag, then
        // closes the popup and finishes.
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebViewCommonActivity.class);
                intent.putExtra("tag", "");
                intent.putExtra("url", Constant.SHOPPINGHOMEMALL);
                startActivity(intent);

                popupWindow.dismiss();

                finish();
            }
        });


        // Placed at the top-right of the window, 50 pixels in from the right edge and 100 down
        // from the top.
        popupWindow.showAtLocation(view, Gravity.RIGHT | Gravity.TOP, 50, 100);

    }

    @Override
    public void onBackPressed() {
        // Back returns to the main screen's member tab rather than to whatever activity came
        // before.
        backToMain();
    }

    /**
     * Handles a list reply: status 1 or empty content counts as failure; otherwise the content is
     * parsed, an orderList whose text is "true" means no rows, and a real list is appended to
     * orders.
     */
    @InHttp(1004)
    public void GetOrderResult(ResponseEntity responseEntity) {
        // Dismissed first, so the loading dialog closes on every outcome, failures included.
        dismissProDialog();
        Log.d("post", "网络请求的数据：" + responseEntity.getContent());
        // Failure test shared by every handler here: status 1 or empty content shows the entity's
        // text as a toast.
        if (responseEntity.getStatus() == 1 || TextUtils.isEmpty(responseEntity.getContent())) {
            Toast.makeText(this, responseEntity.getText(), Toast.LENGTH_SHORT).show();
            // Takes back the increment made by onLoadMore so the failed page is asked for again
            // next time; for example loading page 3 fails and pageNo returns to 2. Page 1 is never
            // lowered.
            if (pageNo != 1) {
                pageNo--;
            }
        } else {

            // Page 1 replaces the rows, so a refresh or tab switch never keeps older orders.
            if (pageNo == 1) {
                if (orders != null) {
                    orders.clear();
                }

            }
            // Parses the content into a map whose orderList entry is either a list of order maps
            // or a value whose text is "true".
            HashMap<String, Object> data = (HashMap<String, Object>) Handler_Json.jsonToMap(responseEntity.getContent());

            // Compares the text form, so a Boolean true and the string "true" both mean no rows
            // came back for this page.
            if ("true".equals("" + data.get("orderList"))) {
                // Rows already loaded means this was a later page past the end; pageNo is left as
                // it is.
                if (null != orders && orders.size() > 0) {
                    Toast.makeText(context, "己经是最后一页了!", Toast.LENGTH_SHORT).show();
                } else {
                    // An empty All tab shows the no-order layout; an empty filtered tab keeps the
                    // list layout and shows a toast instead.
                    if ("0".equals(orderState)) {
                        noOrderLayout.setVisibility(View.VISIBLE);
                        orderLayout.setVisibility(View.GONE);
                    } else {
                        noOrderLayout.setVisibility(View.GONE);
                        orderLayout.setVisibility(View.VISIBLE);
                        Toast.makeText(context, "此状态没有订单!", Toast.LENGTH_SHORT).show();
                    }

                }
                // Built or notified here as well, so an empty tab still redraws and the old rows
                // leave the screen.
                if (orderAdapter == null) {
                    orderAdapter = new OrderAdapter(orders);
                    listView.setAdapter(orderAdapter);
                } else {
                    orderAdapter.notifyDataSetChanged();
                }
            } else {

                // Unchecked cast: orderList must be a list of maps, because OrderAdapter reads
                // every row as one.
                pageOrders = (List<HashMap<String, Object>>) data.get("orderList");
                orders.addAll(pageOrders);

                // Only a non-empty result switches to the list layout; an empty list leaves both
                // layouts as they were.
                if (null != orders && orders.size() > 0) {
                    noOrderLayout.setVisibility(View.GONE);
                    orderLayout.setVisibility(View.VISIBLE);
                    if (orderAdapter == null) {
                        orderAdapter = new OrderAdapter(orders);
                        listView.setAdapter(orderAdapter);
                    } else {
                        orderAdapter.notifyDataSetChanged();
                    }
                }
            }

        }

    }

    /**
     * Search reply handler with the same failure and paging rules as the list handler above.
     */
    @InHttp(1034)
    public void getSearchOrderListResult(ResponseEntity responseEntity) {
        dismissProDialog();
        Log.d("post", "网络请求的数据：" + responseEntity.getContent());
        if (responseEntity.getStatus() == 1 || TextUtils.isEmpty(responseEntity.getContent())) {
            Toast.makeText(this, responseEntity.getText(), Toast.LENGTH_SHORT).show();
            if (pageNo != 1) {
                pageNo = pageNo - 1;
            }
        } else {
            // Page 1 replaces the rows here too, as in the list handler.
            if (pageNo == 1) {
                if (null != orders) {
                    orders.clear();
                }
            }
            HashMap<String, Object> data = (HashMap<String, Object>) Handler_Json.jsonToMap(responseEntity.getContent());

            Log.e("DATA", "data========" + responseEntity.getContent());
            Log.e("DATA", "data========" + data.toString());


            // With no rows at all the no-order layout is shown; unlike the list handler, no
            // adapter is created or notified in this branch.
            if ("true".equals("" + data.get("orderList"))) {
                if (null != orders && orders.size() > 0) {
                    Toast.makeText(context, "己经是最后一页了!", Toast.LENGTH_SHORT).show();
                } else {
                    noOrderLayout.setVisibility(View.VISIBLE);
                    orderLayout.setVisibility(View.GONE);
                }
            } else {
                pageOrders = (List<HashMap<String, Object>>) data.get("orderList");
                orders.addAll(pageOrders);
                if (null != orders && orders.size() > 0) {
                    noOrderLayout.setVisibility(View.GONE);
                    orderLayout.setVisibility(View.VISIBLE);
                    if (orderAdapter == null) {
                        orderAdapter = new OrderAdapter(orders);
                        listView.setAdapter(orderAdapter);
                    } else {
                        orderAdapter.notifyDataSetChanged();
                    }
                }
            }

        }
    }

    /**
     * On success shows the returned content as a toast and reloads page 1; on failure shows the
     * error text and keeps the current rows.
     */
    @InHttp(1067)
    public void cancelGoodsResult(ResponseEntity responseEntity) {
        Log.d("post", "网络请求的数据：" + responseEntity.getContent());
        dismissProDialog();
        if (responseEntity.getStatus() == 1 || TextUtils.isEmpty(responseEntity.getContent())) {
            Toast.makeText(this, responseEntity.getText(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, responseEntity.getContent(), Toast.LENGTH_SHORT).show();
            refreshOrders();
        }
    }

    /**
     * Refund list reply handler with the same paging rules; an empty refund tab always keeps the
     * list layout, shows a toast, and still creates or notifies the adapter.
     */
    @InHttp(1057)
    public void getOrderDeawbackListResult(ResponseEntity responseEntity) {
        dismissProDialog();
        Log.d("post", "网络请求的数据：" + responseEntity.getContent());
        if (responseEntity.getStatus() == 1 || TextUtils.isEmpty(responseEntity.getContent())) {
            Toast.makeText(this, responseEntity.getText(), Toast.LENGTH_SHORT).show();
            if (pageNo != 1) {
                pageNo--;
            }
        } else {

            if (pageNo == 1) {
                if (orders != null) {
                    orders.clear();
                }

            }
            HashMap<String, Object> data = (HashMap<String, Object>) Handler_Json.jsonToMap(responseEntity.getContent());

            Log.e("DATA", "data========" + responseEntity.getContent());
            Log.e("DATA", "data========" + data.toString());

            if ("true".equals("" + data.get("orderList"))) {
                if (null != orders && orders.size() > 0) {
                    Toast.makeText(context, "己经是最后一页了!", Toast.LENGTH_SHORT).show();
                } else {
                    noOrderLayout.setVisibility(View.GONE);
                    orderLayout.setVisibility(View.VISIBLE);
                    Toast.makeText(context, "此状态没有订单!", Toast.LENGTH_SHORT).show();
                }
                if (orderAdapter == null) {
                    orderAdapter = new OrderAdapter(orders);
                    listView.setAdapter(orderAdapter);
                } else {
                    orderAdapter.notifyDataSetChanged();
                }
            } else {
                pageOrders = (List<HashMap<String, Object>>) data.get("orderList");
                orders.addAll(pageOrders);
                if (null != orders && orders.size() > 0) {
                    noOrderLayout.setVisibility(View.GONE);
                    orderLayout.setVisibility(View.VISIBLE);
                    if (orderAdapter == null) {
                        orderAdapter = new OrderAdapter(orders);
                        listView.setAdapter(orderAdapter);
                    } else {
                        orderAdapter.notifyDataSetChanged();
                    }
                }
            }

        }
    }

    /**
     * Same pattern: the content text is the success message, then the list reloads from page 1.
     */
    @InHttp(1009)
    public void cancelOrderResult(ResponseEntity responseEntity) {
        Log.d("post", "网络请求的数据：" + responseEntity.getContent());
        dismissProDialog();
        if (responseEntity.getStatus() == 1 || TextUtils.isEmpty(responseEntity.getContent())) {
            Toast.makeText(this, responseEntity.getText(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, responseEntity.getContent(), Toast.LENGTH_SHORT).show();
            refreshOrders();
        }
    }

    /**
     * Same pattern as the cancel handlers: success shows the content and reloads page 1.
     */
    @InHttp(1014)
    public void takeGoodsResult(ResponseEntity responseEntity) {
        Log.d("post", "网络请求的数据：" + responseEntity.getContent());
        dismissProDialog();
        if (responseEntity.getStatus() == 1 || TextUtils.isEmpty(responseEntity.getContent())) {
            Toast.makeText(this, responseEntity.getText(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, responseEntity.getContent(), Toast.LENGTH_SHORT).show();
            refreshOrders();
        }
    }


    /**
     * Success reloads page 1 with no message; failure shows the error text.
     */
    @InHttp(1039)
    public void cancleBackMoneyResult(ResponseEntity responseEntity) {
        Log.d("post", "网络请求的数据：" + responseEntity);
        dismissProDialog();
        if (responseEntity.getStatus() == 1 || TextUtils.isEmpty(responseEntity.getContent())) {
            Toast.makeText(this, responseEntity.getText(), Toast.LENGTH_SHORT).show();
        } else {
            refreshOrders();
        }
    }

    /**
     * Opens the logistics screen from the parsed reply; no progress dialog is dismissed here
     * because requestLogistics shows none.
     */
    @InHttp(1008)
    public void getLogisticsResult(ResponseEntity responseEntity) {
        if (responseEntity.getStatus() == 1 || TextUtils.isEmpty(responseEntity.getContent())) {
            Toast.makeText(this, responseEntity.getText(), Toast.LENGTH_SHORT).show();
        } else {
            HashMap<String, Object> data = (HashMap<String, Object>) Handler_Json.jsonToMap(responseEntity.getContent());
            responseEntity.getContent();
            // A null parse result is skipped without any message.
            if (data != null) {
                showLogistics(data);
            }
        }
    }

    /**
     * Pull-to-refresh: reloads page 1 and stops the spinner after 1.5 seconds whether or not a
     * reply has come.
     */
    @Override
    public void onRefresh() {
        refreshOrders();
        // The timer only hides the spinner; the rows still arrive through the result handler.
        swipeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (swipeLayout.isRefreshing()) {
                    swipeLayout.setRefreshing(false);
                }
            }
        }, 1500);
    }

    /**
     * Asks for the next page with the same routing as refreshOrders.
     */
    @Override
    public void onLoadMore() {
        // Raised before sending, for example from 1 to 2, so the handler appends instead of
        // replacing; a failed reply lowers it again.
        pageNo++;
        if (null != keyword && !"".equals(keyword)) {
            searchOrders();
        } else if ("5".equals(orderState)) {
            loadRefundList();
        } else {
            loadOrderList();
        }
        // Cleared at once, so the indicator does not wait for the reply.
        swipeLayout.setLoadingMore(false);
    }

    /**
     * Adapter for the product rows nested inside one order row; each item is a product map.
     */
    class ShopAdapter extends ShopBaseAdapter<HashMap<String, Object>> {
        public ShopAdapter(List<HashMap<String, Object>> data) {
            super(data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ShopHolder hotelHolder;

            // View recycling: new rows get a holder stored as the tag, recycled rows reuse it.
            if (null == convertView) {
                hotelHolder = new ShopHolder();

                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_shop, null);

                hotelHolder.image = (ImageView) convertView.findViewById(R.id.iv_hotel_details);
                hotelHolder.describe = (TextView) convertView.findViewById(R.id.tv_shopping_describe);
                hotelHolder.price = (TextView) convertView.findViewById(R.id.tv_shopping_price);
                hotelHolder.detail = (TextView) convertView.findViewById(R.id.tv_goods_detals);
                hotelHolder.sum = (TextView) convertView.findViewById(R.id.tv_good_sum);
                hotelHolder.drawbackState = (TextView) convertView.findViewById(R.id.tv_drawback_state);

                convertView.setTag(hotelHolder);

            } else {
                hotelHolder = (ShopHolder) convertView.getTag();
            }

            HashMap<String, Object> itemdata = getItem(position);
            if (null != itemdata) {
                hotelHolder.describe.setText("" + itemdata.get("productName"));
                // Missing keys show as the text "null", for example "¥null" for a product without
                // productMoney.
                hotelHolder.price.setText("¥" + itemdata.get("productMoney"));
                hotelHolder.detail.setText("" + itemdata.get("productSpecInfo"));
                hotelHolder.sum.setText("x" + getItem(position).get("productNumber"));

                // Centre-cropped image with the default picture while loading and on error, cached
                // on disk in both source and transformed form.
                RequestOptions opts = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.default_load_image).error(R.drawable.default_load_image)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);

                // Loads the product image URL into the row; a missing key becomes the text "null".
                Glide.with(context).load("" + getItem(position).get("productImageUrl"))
                        .apply(opts)
                        .into(hotelHolder.image);
            }

            return convertView;
        }

    }

    /**
     * Adapter for order rows over the shared orders list; each getView reattaches every click
     * listener so it captures the current position.
     */
    class OrderAdapter extends ShopBaseAdapter<HashMap<String, Object>> {

        public OrderAdapter(List<HashMap<String, Object>> data) {
            super(data);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            viewHolder hotelHolder;

            if (null == convertView) {
                hotelHolder = new viewHolder();

                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shopping_order, null);

                hotelHolder.hotelName = (TextView) convertView.findViewById(R.id.tv_shopping_hotel);
                hotelHolder.stateText = (TextView) convertView.findViewById(R.id.tv_shopping_states);
                hotelHolder.payButton = (Button) convertView.findViewById(R.id.bt_gopay);
                hotelHolder.cancelButton = (Button) convertView.findViewById(R.id.bt_cancel_order);
                hotelHolder.logisticsButton = (Button) convertView.findViewById(R.id.bt_check_logistics);
                hotelHolder.evaluateButton = (Button) convertView.findViewById(R.id.bt_evaluate);
                hotelHolder.confirmButton = (Button) convertView.findViewById(R.id.bt_confirm_receipt);
                hotelHolder.totalMoney = (TextView) convertView.findViewById(R.id.tv_allmoney);
                hotelHolder.productCount = (TextView) convertView.findViewById(R.id.tv_shopping_sum);
                hotelHolder.productListView = (MyListView) convertView.findViewById(R.id.shoplistview);
                hotelHolder.cancelRefundButton = (Button) convertView.findViewById(R.id.bt_cancle_back);
                hotelHolder.appealButton = (Button) convertView.findViewById(R.id.bt_appeal);
                hotelHolder.consignmentButton = (Button) convertView.findViewById(R.id.bt_consignment);
                hotelHolder.refundDetailButton = (Button) convertView.findViewById(R.id.bt_back_detals);
                hotelHolder.totalLayout = (RelativeLayout) convertView.findViewById(R.id.rl_all_money);
                hotelHolder.lineView = (TextView) convertView.findViewById(R.id.tv_line);
                convertView.setTag(hotelHolder);

            } else {
                hotelHolder = (viewHolder) convertView.getTag();
            }


            // Tapping a nested product opens details for the whole order at position, not for the
            // tapped product; types "0" to "3" route like a row tap and any other type opens
            // refund details.
            hotelHolder.productListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int listPosition, long id) {
                    // position is the outer order row captured by the final parameter; the routing
                    // ignores listPosition.
                    String type = "" + getItem(position).get("orderType");
                    if ("0".equals(type)) {
                        Intent intent = new Intent(context, ShoppingOrderDetailsActivity.class);
                        intent.putExtra("orderCode", "" + getItem(position).get("ordersSn"));
                        intent.putExtra("ordersSn", "" + getItem(position).get("paySn"));
                        startActivity(intent);
                    } else if ("1".equals(type) || "2".equals(type) || "3".equals(type)) {
                        Intent intent = new Intent(context, OrderTicketDetailsActivity.class);
                        intent.putExtra("orderCode", "" + getItem(position).get("ordersSn"));
                        intent.putExtra("orderType", type);
                        startActivity(intent);

                    } else {
                        Intent intent = new Intent(context, ShoppingRefundDetailsActivity.class);
                        intent.putExtra("orderId", "" + getItem(position).get("orderId"));
                        intent.putExtra("backId", "" + getItem(position).get("backId"));
                        // For fruit orders deliverWay is forced to "2": isFruit "1" with
                        // deliverWay "1" sends "2", while isFruit "0" sends the row's own
                        // deliverWay.
                        intent.putExtra("deliverWay", ("" + getItem(position).get("isFruit")).equals("1") ? "2" : "" + getItem(position).get("deliverWay"));
                        intent.putExtra("isFruit", "" + getItem(position).get("isFruit"));
                        intent.putExtra("orderProductId", "" + getItem(position).get("orderProductId"));
                        startActivity(intent);
                    }

                }
            });

            // Sends the order's paySn to PaymentActivity with goodstype "2".
            hotelHolder.payButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PaymentActivity.class);
                    intent.putExtra("ordersSn", "" + getItem(position).get("paySn"));
                    intent.putExtra("goodstype", "2");
                    startActivity(intent);

                }
            });

            hotelHolder.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored in a field so the dialog's confirm listener, which runs later, can
                    // read it.
                    selectedOrderSn = "" + getItem(position).get("ordersSn");
                    showConfirmDialog("您是否要取消订单?", "", new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // Sends the cancel request with the current memberId and closes the
                            // dialog; the reply handler reloads the list on success.
                            cancelOrder(selectedOrderSn, memberId);
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    }, "取消", "确定取消");
                }
            });

            // Saves both ids: the serial is sent now, and the id is used by showLogistics once the
            // reply arrives.
            hotelHolder.logisticsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedOrderSn = "" + getItem(position).get("ordersSn");
                    selectedOrderId = "" + getItem(position).get("orderId");
                    requestLogistics(selectedOrderSn);
                }
            });

            // The review screen gets the order serial under two keys; rows whose orderType is not
            // "0" also pass their type, product name and image URL.
            hotelHolder.evaluateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AssessActivity.class);
                    String type = "" + getItem(position).get("orderType");
                    if (!"0".equals(type)) {
                        intent.putExtra("orderType", type);
                        intent.putExtra("productName", "" + getItem(position).get("productName"));
                        intent.putExtra("productUrl", "" + getItem(position).get("productImageUrl"));
                    }

                    intent.putExtra("ordersSn", "" + getItem(position).get("ordersSn"));
                    intent.putExtra("orderCode", "" + getItem(position).get("ordersSn"));
                    startActivity(intent);
                }
            });

            // Confirm receipt goes through a dialog and uses the serial kept in selectedOrderSn.
            hotelHolder.confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedOrderSn = "" + getItem(position).get("ordersSn");
                    showConfirmDialog("您是否要确认收货?", "", new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            confirmReceipt(selectedOrderSn, memberId);
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    }, "取消", "确认收货");
                }
            });

            // deliverWay "1" marks a goods return: the dialog uses return wording and confirming
            // calls cancelReturnGoods with backId and orderProductId; any other value cancels a
            // refund with orderId and backId.
            hotelHolder.cancelRefundButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String title = "确定取消退款申请?";
                    String content = "取消申请后该商品将不可再发起退款申请";
                    if ("1".equals("" + getItem(position).get("deliverWay"))) {
                        title = "确定取消退货申请?";
                        content = "取消申请后该商品将不可再发起退货申请";
                    }

                    showConfirmDialog(title, content, new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // Reads the row again when confirmed, so the branch matches the
                            // wording shown as long as the row has not changed meanwhile.
                            if ("1".equals("" + getItem(position).get("deliverWay"))) {
                                cancelReturnGoods("" + getItem(position).get("backId"),
                                        "" + getItem(position).get("orderProductId"));
                            } else {
                                cancelRefund("" + getItem(position).get("orderId"),
                                        "" + getItem(position).get("backId"));
                            }


                            sweetAlertDialog.dismissWithAnimation();
                        }
                    }, "我再想想", "确定取消");

                }
            });

            // Same refund detail extras as a nested product tap, including the fruit rule for
            // deliverWay.
            hotelHolder.refundDetailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShoppingRefundDetailsActivity.class);
                    intent.putExtra("orderId", "" + getItem(position).get("orderId"));
                    intent.putExtra("backId", "" + getItem(position).get("backId"));
                    intent.putExtra("deliverWay", ("" + getItem(position).get("isFruit")).equals("1") ? "2" : "" + getItem(position).get("deliverWay"));
                    intent.putExtra("isFruit", "" + getItem(position).get("isFruit"));
                    intent.putExtra("orderProductId", "" + getItem(position).get("orderProductId"));
                    startActivity(intent);
                }
            });

            // Opens ShoppingConsignmentActivity with the order, refund record and product line
            // ids.
            hotelHolder.consignmentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShoppingConsignmentActivity.class);
                    intent.putExtra("orderId", "" + getItem(position).get("orderId"));
                    intent.putExtra("backId", "" + getItem(position).get("backId"));
                    intent.putExtra("orderProductId", "" + getItem(position).get("orderProductId"));
                    startActivity(intent);

                }
            });

            // Opens ShoppingAppealActivity for this refund record.
            hotelHolder.appealButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShoppingAppealActivity.class);
                    intent.putExtra("backId", "" + getItem(position).get("backId"));
                    startActivity(intent);

                }
            });

            // Binds the row's texts and buttons from the order map.
            HashMap<String, Object> itemdata = getItem(position);
            if (null != itemdata) {

                String deliverGoods = "" + itemdata.get("deliverGoods");
                String deliverWay = "" + itemdata.get("deliverWay");
                String isFruit = "" + itemdata.get("isFruit");
                // Labels the refund detail button by deliverWay: "1" reads as return details,
                // anything else as refund details.
                if ("1".equals(deliverWay)) {
                    hotelHolder.refundDetailButton.setText("退货详情");
                } else {
                    hotelHolder.refundDetailButton.setText("退款详情");
                }
                // Fruit orders always read as refund, overriding the label chosen just above.
                if ("1".equals(isFruit)) {
                    hotelHolder.refundDetailButton.setText("退款详情");
                    hotelHolder.cancelRefundButton.setText("取消退款");
                }

                String commentStatus = "" + itemdata.get("commentStatus");
                String appeal = "" + itemdata.get("appeal");
                // Reset on every bind because cases 6 to 17 hide them and rows are recycled
                // between positions.
                hotelHolder.totalLayout.setVisibility(View.VISIBLE);
                hotelHolder.lineView.setVisibility(View.VISIBLE);
                // Skipped when orderState is null or the empty string; any other text goes to
                // Integer.parseInt, which throws NumberFormatException for text that is not a
                // whole number.
                if (itemdata.get("orderState") != null && !"".equals(itemdata.get("orderState"))) {
                    // Codes 6–17 carry the refund labels and also hide the total block and
                    // divider, which are shown before the switch. The other codes set only the
                    // state text and buttons.
                    switch (Integer.parseInt("" + itemdata.get("orderState"))) {
                        // Unpaid: only pay and cancel. Each case sets all nine action buttons, so
                        // no visibility carries over from a recycled row.
                        case 1:
                            hotelHolder.stateText.setText("未付款");
                                 /*状态为”未付款“时*/
                            hotelHolder.payButton.setVisibility(View.VISIBLE);
                            hotelHolder.cancelButton.setVisibility(View.VISIBLE);
                            hotelHolder.logisticsButton.setVisibility(View.GONE);
                            hotelHolder.confirmButton.setVisibility(View.GONE);
                            hotelHolder.evaluateButton.setVisibility(View.GONE);
                            hotelHolder.cancelRefundButton.setVisibility(View.GONE);
                            hotelHolder.appealButton.setVisibility(View.GONE);
                            hotelHolder.consignmentButton.setVisibility(View.GONE);
                            hotelHolder.refundDetailButton.setVisibility(View.GONE);
                            break;
                        // Awaiting shipment: only cancel.
                        case 2:
                            hotelHolder.stateText.setText("待发货");
                                /*状态为”待发货“时*/
                            hotelHolder.payButton.setVisibility(View.GONE);
                            hotelHolder.cancelButton.setVisibility(View.VISIBLE);
                            hotelHolder.logisticsButton.setVisibility(View.GONE);
                            hotelHolder.confirmButton.setVisibility(View.GONE);
                            hotelHolder.evaluateButton.setVisibility(View.GONE);
                            hotelHolder.cancelRefundButton.setVisibility(View.GONE);
                            hotelHolder.appealButton.setVisibility(View.GONE);
                            hotelHolder.consignmentButton.setVisibility(View.GONE);
                            hotelHolder.refundDetailButton.setVisibility(View.GONE);
                            break;
                        // Shipped: logistics and confirm receipt.
                        case 3:
                            hotelHolder.stateText.setText("已发货");

                                /*状态为”已发货“时*/
                            hotelHolder.payButton.setVisibility(View.GONE);
                            hotelHolder.cancelButton.setVisibility(View.GONE);
                            hotelHolder.logisticsButton.setVisibility(View.VISIBLE);
                            hotelHolder.confirmButton.setVisibility(View.VISIBLE);
                            hotelHolder.evaluateButton.setVisibility(View.GONE);
                            hotelHolder.cancelRefundButton.setVisibility(View.GONE);
                            hotelHolder.appealButton.setVisibility(View.GONE);
                            hotelHolder.consignmentButton.setVisibility(View.GONE);
                            hotelHolder.refundDetailButton.setVisibility(View.GONE);
                            break;
                        // Awaiting acceptance: only cancel, as in case 2.
                        case 18:
                            hotelHolder.stateText.setText("待接单");

                                /*状态为”待接单“时*/
                            hotelHolder.payButton.setVisibility(View.GONE);
                            hotelHolder.cancelButton.setVisibility(View.VISIBLE);
                            hotelHolder.logisticsButton.setVisibility(View.GONE);
                            hotelHolder.confirmButton.setVisibility(View.GONE);
                            hotelHolder.evaluateButton.setVisibility(View.GONE);
                            hotelHolder.cancelRefundButton.setVisibility(View.GONE);
                            hotelHolder.appealButton.setVisibility(View.GONE);
                            hotelHolder.consignmentButton.setVisibility(View.GONE);
                            hotelHolder.refundDetailButton.setVisibility(View.GONE);
                            break;
                        // In delivery: confirm receipt only, without the logistics button.
                        case 19:
                            hotelHolder.stateText.setText("配送中");

                                /*状态为”配送中“时*/
                            hotelHolder.payButton.setVisibility(View.GONE);
                            hotelHolder.cancelButton.setVisibility(View.GONE);
                            hotelHolder.logisticsButton.setVisibility(View.GONE);
                            hotelHolder.confirmButton.setVisibility(View.VISIBLE);
                            hotelHolder.evaluateButton.setVisibility(View.GONE);
                            hotelHolder.cancelRefundButton.setVisibility(View.GONE);
                            hotelHolder.appealButton.setVisibility(View.GONE);
                            hotelHolder.consignmentButton.setVisibility(View.GONE);
                            hotelHolder.refundDetailButton.setVisibility(View.GONE);
                            break;
                        case 4:
                            hotelHolder.stateText.setText("已完成");
                                /*状态为”已完成“时*/
                            hotelHolder.payButton.setVisibility(View.GONE);
                            hotelHolder.cancelButton.setVisibility(View.GONE);
                            hotelHolder.logisticsButton.setVisibility(View.GONE);
                            hotelHolder.confirmButton.setVisibility(View.GONE);

                            // Only commentStatus "0" shows the review button; any other text,
                            // including "null" for a missing key, hides it.
                            if ("0".equals(commentStatus)) {
                                hotelHolder.evaluateButton.setVisibility(View.VISIBLE);
                            } else {
                                hotelHolder.evaluateButton.setVisibility(View.GONE);
                            }
                            hotelHolder.cancelRefundButton.setVisibility(View.GONE);
                            hotelHolder.appealButton.setVisibility(View.GONE);
                            hotelHolder.consignmentButton.setVisibility(View.GONE);
                            hotelHolder.refundDetailButton.setVisibility(View.GONE);
                            break;
                        // Cancelled: no actions.
                        case 5:
                            hotelHolder.stateText.setText("已取消");
                                 /*状态为“已取消”时*/
                            hotelHolder.payButton.setVisibility(View.GONE);
                            hotelHolder.cancelButton.setVisibility(View.GONE);
                            hotelHolder.logisticsButton.setVisibility(View.GONE);
                            hotelHolder.confirmButton.setVisibility(View.GONE);
                            hotelHolder.evaluateButton.setVisibility(View.GONE);
                            hotelHolder.cancelRefundButton.setVisibility(View.GONE);
                            hotelHolder.appealButton.setVisibility(View.GONE);
                            hotelHolder.consignmentButton.setVisibility(View.GONE);
                            hotelHolder.refundDetailButton.setVisibility(View.GONE);
                            break;
                        // Refund pending: cancel-refund and refund details.
                        case 6:
                            hotelHolder.stateText.setText("未处理");

                                 /*状态为“退款状态：未处理”时*/
                            hotelHolder.payButton.setVisibility(View.GONE);
                            hotelHolder.cancelButton.setVisibility(View.GONE);
                            hotelHolder.logisticsButton.setVisibility(View.GONE);
                            hotelHolder.confirmButton.setVisibility(View.GONE);
                            hotelHolder.evaluateButton.setVisibility(View.GONE);
                            hotelHolder.cancelRefundButton.setVisibility(View.VISIBLE);
                            hotelHolder.appealButton.setVisibility(View.GONE);
                            hotelHolder.consignmentButton.setVisibility(View.GONE);
                            hotelHolder.refundDetailButton.setVisibility(View.VISIBLE);

                            hotelHolder.totalLayout.setVisibility(View.GONE);
                            hotelHolder.lineView.setVisibility(View.GONE);
                            break;
                        case 7:
                            hotelHolder.stateText.setText("不予处理");
                                 /*状态为“退款状态：不予处理”时*/
                            hotelHolder.payButton.setVisibility(View.GONE);
                            hotelHolder.cancelButton.setVisibility(View.GONE);
                            hotelHolder.logisticsButton.setVisibility(View.GONE);
                            hotelHolder.confirmButton.setVisibility(View.GONE);
                            hotelHolder.evaluateButton.setVisibility(View.GONE);
                            hotelHolder.cancelRefundButton.setVisibility(View.GONE);

                            // appeal "2" hides the appeal button; any other value, a missing one
                            // included, shows it.
                            if ("2".equals(appeal)) {
                                hotelHolder.appealButton.setVisibility(View.GONE);
                            } else {
                                hotelHolder.appealButton.setVisibility(View.VISIBLE);
                            }

                            hotelHolder.consignmentButton.setVisibility(View.GONE);
                            hotelHolder.refundDetailButton.setVisibility(View.VISIBLE);
                            hotelHolder.totalLayout.setVisibility(View.GONE);
                            hotelHolder.lineView.setVisibility(View.GONE);
                            break;
                        case 8:
                            // Approved: the label depends on isFruit.
                            hotelHolder.stateText.setText("1".equals(isFruit) ? "审核通过待收款" : "审核通过待收货");
                                /*状态为"退款状态：审核通过待收货“时*/
                            hotelHolder.payButton.setVisibility(View.GONE);
                            hotelHolder.cancelButton.setVisibility(View.GONE);
                            hotelHolder.logisticsButton.setVisibility(View.GONE);
                            hotelHolder.confirmButton.setVisibility(View.GONE);
                            hotelHolder.evaluateButton.setVisibility(View.GONE);
                            hotelHolder.cancelRefundButton.setVisibility(View.GONE);
                            hotelHolder.appealButton.setVisibility(View.GONE);
                            // Consignment is offered only when deliverGoods is "1".
                            if ("1".equals(deliverGoods)) {
                                hotelHolder.consignmentButton.setVisibility(View.VISIBLE);
                            } else {
                                hotelHolder.consignmentButton.setVisibility(View.GONE);
                            }
                            hotelHolder.refundDetailButton.setVisibility(View.VISIBLE);
                            hotelHolder.totalLayout.setVisibility(View.GONE);
                            hotelHolder.lineView.setVisibility(View.GONE);
                            break;
                        case 9:
                            // Awaiting refund: details only, with a label chosen by isFruit.
                            hotelHolder.stateText.setText("1".equals(isFruit) ? "审核通过待退款" : "已经收货待退款");
                                 /*状态为”退款状态：已经收货待退款“时*/
                            hotelHolder.payButton.setVisibility(View.GONE);
                            hotelHolder.cancelButton.setVisibility(View.GONE);
                            hotelHolder.logisticsButton.setVisibility(View.GONE);
                            hotelHolder.confirmButton.setVisibility(View.GONE);
                            hotelHolder.evaluateButton.setVisibility(View.GONE);
                            hotelHolder.cancelRefundButton.setVisibility(View.GONE);
                            hotelHolder.appealButton.setVisibility(View.GONE);
                            hotelHolder.consignmentButton.setVisibility(View.GONE);
                            hotelHolder.refundDetailButton.setVisibility(View.VISIBLE);
                            hotelHolder.totalLayout.setVisibility(View.GONE);
                            hotelHolder.lineView.setVisibility(View.GONE);
                            break;
                        case 10:
                            // Refunded: details only.
                            hotelHolder.stateText.setText("1".equals(isFruit) ? "已退款" : "已经收货已退款");
                                /*状态为”退款状态：已经收货已退款“时*/
                            hotelHolder.payButton.setVisibility(View.GONE);
                            hotelHolder.cancelButton.setVisibility(View.GONE);
                            hotelHolder.logisticsButton.setVisibility(View.GONE);
                            hotelHolder.confirmButton.setVisibility(View.GONE);
                            hotelHolder.evaluateButton.setVisibility(View.GONE);
                            hotelHolder.cancelRefundButton.setVisibility(View.GONE);
                            hotelHolder.appealButton.setVisibility(View.GONE);
                            hotelHolder.consignmentButton.setVisibility(View.GONE);
                            hotelHolder.refundDetailButton.setVisibility(View.VISIBLE);
                            hotelHolder.totalLayout.setVisibility(View.GONE);
                            hotelHolder.lineView.setVisibility(View.GONE);
                            break;
                        case 11:
                            // Rejected: details, plus appeal unless appeal is "2".
                            hotelHolder.stateText.setText("1".equals(isFruit) ? "拒绝退款" : "拒绝退货");

                                /*状态为“退款状态：拒绝退货”时*/
                            hotelHolder.payButton.setVisibility(View.GONE);
                            hotelHolder.cancelButton.setVisibility(View.GONE);
                            hotelHolder.logisticsButton.setVisibility(View.GONE);
                            hotelHolder.confirmButton.setVisibility(View.GONE);
                            hotelHolder.evaluateButton.setVisibility(View.GONE);
                            hotelHolder.cancelRefundButton.setVisibility(View.GONE);

                            if ("2".equals(appeal)) {
                                hotelHolder.appealButton.setVisibility(View.GONE);
                            } else {
                                hotelHolder.appealButton.setVisibility(View.VISIBLE);
                            }

                            hotelHolder.consignmentButton.setVisibility(View.GONE);
                            hotelHolder.refundDetailButton.setVisibility(View.VISIBLE);
                            hotelHolder.totalLayout.setVisibility(View.GONE);
                            hotelHolder.lineView.setVisibility(View.GONE);
                            break;
                        case 12:
                            // Failed return or refund: details only.
                            hotelHolder.stateText.setText("1".equals(isFruit) ? "退款失败" : "退货失败");
                                 /*状态为”退款状态：退货失败“时*/
                            hotelHolder.payButton.setVisibility(View.GONE);
                            hotelHolder.cancelButton.setVisibility(View.GONE);
                            hotelHolder.logisticsButton.setVisibility(View.GONE);
                            hotelHolder.confirmButton.setVisibility(View.GONE);
                            hotelHolder.evaluateButton.setVisibility(View.GONE);
                            hotelHolder.cancelRefundButton.setVisibility(View.GONE);
                            hotelHolder.appealButton.setVisibility(View.GONE);
                            hotelHolder.consignmentButton.setVisibility(View.GONE);
                            hotelHolder.refundDetailButton.setVisibility(View.VISIBLE);
                            hotelHolder.totalLayout.setVisibility(View.GONE);
                            hotelHolder.lineView.setVisibility(View.GONE);
                            break;
                        case 13:
                            // Refund failed: details only, with a fixed label.
                            hotelHolder.stateText.setText("退款失败");
                                 /*状态为”退款状态：退款失败“时*/
                            hotelHolder.payButton.setVisibility(View.GONE);
                            hotelHolder.cancelButton.setVisibility(View.GONE);
                            hotelHolder.logisticsButton.setVisibility(View.GONE);
                            hotelHolder.confirmButton.setVisibility(View.GONE);
                            hotelHolder.evaluateButton.setVisibility(View.GONE);
                            hotelHolder.cancelRefundButton.setVisibility(View.GONE);
                            hotelHolder.appealButton.setVisibility(View.GONE);
                            hotelHolder.consignmentButton.setVisibility(View.GONE);
                            hotelHolder.refundDetailButton.setVisibility(View.VISIBLE);
                            hotelHolder.totalLayout.setVisibility(View.GONE);
                            hotelHolder.lineView.setVisibility(View.GONE);
                            break;
                        // Mirrors case 6 but also resets both button labels to refund wording,
                        // overriding the deliverWay label set above.
                        case 14:
                            hotelHolder.stateText.setText("未处理");
                                 /*状态为”退款状态：未处理“时*/
                            hotelHolder.payButton.setVisibility(View.GONE);
                            hotelHolder.cancelButton.setVisibility(View.GONE);
                            hotelHolder.logisticsButton.setVisibility(View.GONE);
                            hotelHolder.confirmButton.setVisibility(View.GONE);
                            hotelHolder.evaluateButton.setVisibility(View.GONE);
                            hotelHolder.cancelRefundButton.setText("取消退款");
                            hotelHolder.cancelRefundButton.setVisibility(View.VISIBLE);
                            hotelHolder.appealButton.setVisibility(View.GONE);
                            hotelHolder.consignmentButton.setVisibility(View.GONE);
                            hotelHolder.refundDetailButton.setText("退款详情");
                            hotelHolder.refundDetailButton.setVisibility(View.VISIBLE);
                            hotelHolder.totalLayout.setVisibility(View.GONE);
                            hotelHolder.lineView.setVisibility(View.GONE);
                            break;
                        // Mirrors case 7 and forces the refund detail label.
                        case 15:
                            hotelHolder.stateText.setText("不予处理");
                                /*状态为”退款状态：不予处理“时*/
                            hotelHolder.payButton.setVisibility(View.GONE);
                            hotelHolder.cancelButton.setVisibility(View.GONE);
                            hotelHolder.logisticsButton.setVisibility(View.GONE);
                            hotelHolder.confirmButton.setVisibility(View.GONE);
                            hotelHolder.evaluateButton.setVisibility(View.GONE);
                            hotelHolder.cancelRefundButton.setVisibility(View.GONE);

                            if ("2".equals(appeal)) {
                                hotelHolder.appealButton.setVisibility(View.GONE);
                            } else {
                                hotelHolder.appealButton.setVisibility(View.VISIBLE);
                            }
                            hotelHolder.consignmentButton.setVisibility(View.GONE);
                            hotelHolder.refundDetailButton.setText("退款详情");
                            hotelHolder.refundDetailButton.setVisibility(View.VISIBLE);
                            hotelHolder.totalLayout.setVisibility(View.GONE);
                            hotelHolder.lineView.setVisibility(View.GONE);
                            break;

                        case 16:
                            // Awaiting refund: details only, with the refund detail label.
                            hotelHolder.stateText.setText("审核通过待退款");
                            /*状态为”退款状态：审核通过待退款“时*/
                            hotelHolder.payButton.setVisibility(View.GONE);
                            hotelHolder.cancelButton.setVisibility(View.GONE);
                            hotelHolder.logisticsButton.setVisibility(View.GONE);
                            hotelHolder.confirmButton.setVisibility(View.GONE);
                            hotelHolder.evaluateButton.setVisibility(View.GONE);
                            hotelHolder.cancelRefundButton.setVisibility(View.GONE);
                            hotelHolder.appealButton.setVisibility(View.GONE);
                            hotelHolder.consignmentButton.setVisibility(View.GONE);
                            hotelHolder.refundDetailButton.setText("退款详情");
                            hotelHolder.refundDetailButton.setVisibility(View.VISIBLE);
                            hotelHolder.totalLayout.setVisibility(View.GONE);
                            hotelHolder.lineView.setVisibility(View.GONE);
                            break;

                        case 17:
                            // Refund succeeded: details only.
                            hotelHolder.stateText.setText("退款成功");
                                 /*状态为”退款状态：退款成功“时*/
                            hotelHolder.payButton.setVisibility(View.GONE);
                            hotelHolder.cancelButton.setVisibility(View.GONE);
                            hotelHolder.logisticsButton.setVisibility(View.GONE);
                            hotelHolder.confirmButton.setVisibility(View.GONE);
                            hotelHolder.evaluateButton.setVisibility(View.GONE);
                            hotelHolder.cancelRefundButton.setVisibility(View.GONE);
                            hotelHolder.appealButton.setVisibility(View.GONE);
                            hotelHolder.consignmentButton.setVisibility(View.GONE);
                            hotelHolder.refundDetailButton.setText("退款详情");
                            hotelHolder.refundDetailButton.setVisibility(View.VISIBLE);
                            hotelHolder.totalLayout.setVisibility(View.GONE);
                            hotelHolder.lineView.setVisibility(View.GONE);
                            break;
                    }
                }
                Log.e("TAG", "adapter走了11111");

                // Header and total come from the order map; missing values print as "null".
                hotelHolder.hotelName.setText("" + itemdata.get("sellerName"));
                hotelHolder.totalMoney.setText("¥" + itemdata.get("orderMoney"));
                // For example orderProductNumber 3 shows 共计3件商品.
                hotelHolder.productCount.setText("共计" + itemdata.get("orderProductNumber") + "件商品");

                // A new ShopAdapter is built on each bind. Rows whose orderProducts is null or
                // empty get an empty adapter.
                productList = (List<HashMap<String, Object>>) itemdata.get("orderProducts");
                if (null != productList && productList.size() > 0) {
                    hotelHolder.productListView.setAdapter(new ShopAdapter(productList));
                } else {
                    hotelHolder.productListView.setAdapter(new ShopAdapter(new ArrayList<HashMap<String, Object>>()));
                }

            }
            return convertView;
        }
    }

    /**
     * View holder cached on each product row by ShopAdapter.
     */
    class ShopHolder {
        private TextView drawbackState;
        private TextView describe;
        private TextView detail;
        private TextView price;
        private TextView sum;
        private ImageView image;

    }

    /**
     * View holder cached on each order row; its buttons are reused across positions, which is why
     * OrderAdapter resets listeners and visibility on every bind.
     */
    class viewHolder {
        private TextView hotelName;
        private TextView stateText;
        private Button payButton;//去支付
        private Button cancelButton;//取消订单
        private Button logisticsButton;//查看物流
        private Button confirmButton;//确认收货
        private Button evaluateButton;//去评价
        private Button cancelRefundButton;//取消退款申请
        private Button appealButton;//申诉
        private Button consignmentButton;//托配送
        private Button refundDetailButton;//退款详情
        private TextView totalMoney;//金额
        private TextView productCount;//总数量
        private MyListView productListView;//商品listView
        private RelativeLayout totalLayout;
        private TextView lineView;
    }

    /**
     * Unlike the other requests here, passes a map with the key orders_sn instead of a JSON string
     * and shows no progress dialog.
     */
    public void requestLogistics(String ordersSn) {
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("orders_sn", ordersSn);
        MyApplication.instance.http.with(this).getShoppingOrderlogistics(param);
    }

    /**
     * Starts LogisticsActivity with the saved order id and the carrier fields from the reply;
     * missing fields become the text "null".
     */
    void showLogistics(HashMap<String, Object> data) {
        Intent intent = new Intent(this, LogisticsActivity.class);
        intent.putExtra("orderCode", selectedOrderId);
        intent.putExtra("logisticsId", "" + data.get("logisticsId"));
        intent.putExtra("logisticsNumber", "" + data.get("logisticsNumber"));
        intent.putExtra("logisticsName", "" + data.get("logisticsName"));
        startActivity(intent);
    }

    /**
     * 确认收货
     *
     * @param orderCode 订单编号
     * @param memberId  会员卡号
     */
    public void confirmReceipt(String orderCode, String memberId) {
        // Shows the progress dialog first; the reply handler dismisses it.
        showProDialo("正在确认收货...");
        JsonObject param = new JsonObject();
        param.addProperty("ordersSn", orderCode);
        param.addProperty("memberId", memberId);
        MyApplication.instance.http.with(this).takeGoods(param.toString());
    }

    /**
     * Cancels a goods return by refund record and product line; chosen when the row's deliverWay
     * is "1".
     */
    public void cancelReturnGoods(String backId, String orderProductId) {
        showProDialo("正在取消退货...");
        JsonObject param = new JsonObject();
        param.addProperty("backId", backId);
        param.addProperty("orderProductId", orderProductId);
        MyApplication.instance.http.with(this).cancelGoods(param.toString());
    }

    /**
     * 取消订单
     *
     * @param orderCode 订单编号
     * @param memberId  会员卡号
     */
    public void cancelOrder(String orderCode, String memberId) {
        // Cancels an order by its serial for this member, behind the progress dialog.
        showProDialo("正在取消订单...");
        JsonObject param = new JsonObject();
        param.addProperty("ordersSn", orderCode);
        param.addProperty("memberId", memberId);
        MyApplication.instance.http.with(this).orderCancel(param.toString());
    }

    /**
     * 显示确认弹窗
     */
    public void showConfirmDialog(String title, String content, SweetAlertDialog.OnSweetClickListener confirmListener, String cancelStr, String confirmStr) {
        // Closes any current dialog and replaces pDialog with a new two-button dialog; the cancel
        // button only dismisses, so the caller's confirm listener must dismiss the dialog itself.
        dismissDialog();
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        pDialog = new SweetAlertDialog(this);
        pDialog.setTitleText(title).setContentText(content).setCancelText(cancelStr)
                .setConfirmText(confirmStr).showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                    }
                }).setConfirmClickListener(confirmListener).show();
    }

    /**
     * Cancels a money refund by order id and refund record; used when deliverWay is not "1".
     */
    public void cancelRefund(String orderId, String backId) {
        showProDialo("获取信息...");
        JsonObject param = new JsonObject();
        param.addProperty("orderId", orderId);
        param.addProperty("backId", backId);
        MyApplication.instance.http.with(this).cancleBackMoney(param.toString());
    }


    /**
     * 将订单tab栏横向滚动到指定tab
     *
     * @param index tab的位置
     */
    public void scrollToTab(final int index) {

        // Posted through a Handler with a 1 ms delay, so the scroll runs after the current call
        // returns rather than during it.
        new Handler().postDelayed(new Runnable() {
            public void run() {

                // Scrolls so the tab's left edge sits 100 pixels in from the view's left; a tab at
                // left 620 scrolls to 520. The child at index must be a RadioButton or the cast
                // throws ClassCastException.
                tabScrollView.scrollTo(((RadioButton) orderGroup.getChildAt(index)).getLeft() - 100, 0);
            }
        }, 1L);


    }
}
