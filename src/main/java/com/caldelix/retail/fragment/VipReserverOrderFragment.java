/*
 * Shows one page-by-page list of VIP reservation orders, filtered by an order status taken from
 * the fragment arguments. requestOrders sends the member id, status, page number and page size as
 * JSON through the application's http binding, and result reads the reply's count and order list.
 * Refresh and onResume set pageNo back to 1, while load-more moves it forward. result replaces the
 * list for page 1, appends to it for later pages, and steps pageNo back when a later page brings
 * no orders or fails.
 */
package com.caldelix.retail.fragment;

import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.AbsListView;
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.JsonObject;
import com.caldelix.retail.R;
import com.caldelix.retail.activity.VipReserveOrderManagerActivity;
import com.caldelix.retail.adapter.VipReserveOrderAdapter;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.BaseFragment;
import com.caldelix.retail.handler.Handler_Json;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.util.ToastUtil;
import com.caldelix.retail.util.annotation.InHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 贵宾预约订单列表
 */
public class VipReserverOrderFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {

    /**
     * Orders asked for per request; it is static, so every instance uses the same value.
     */
    static int pageSize = 20;
    /**
     * Holds the orders loaded so far. The adapter shows this list. Page 1 replaces it and later
     * pages are appended to it.
     */
    ArrayList orderList = new ArrayList();
    VipReserveOrderAdapter adapter;
    /**
     * totalCount is updated only by a response whose count is positive; onLoadMore compares it
     * with the loaded size.
     */
    int pageNo = 1, totalCount;
    private ListView listView;
    private SwipeToLoadLayout swipeToLoadLayout;
    /**
     * Sent with every request, and compared in onResume with the tab selected in the activity;
     * getInt gives 0 if the argument is missing.
     */
    private int orderStatus;
    /**
     * Stays false until the first onResume, so that first resume sends no request of its own.
     */
    boolean hasResumed=false;

    /**
     * memberId is an inherited field. showLoading here is matched by dismissDialogs at the start
     * of result.
     */
    private void requestOrders() {
        showLoading();
        JsonObject json = new JsonObject();
        json.addProperty("memberId", memberId);
        json.addProperty("orderStatus", orderStatus);
        json.addProperty("pageNo", pageNo);
        json.addProperty("pageSize", pageSize);
        MyApplication.instance.http.bind(this).getVipExperienceTicketOrderList(json.toString());
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // The page number advances only while fewer orders are loaded than the server's count. For
        // example, with a count of 45 and pages of 20, it goes 1, 2, 3. After that it stays at 3,
        // and no further page is requested.
        if (orderList.size() < totalCount) {
            pageNo++;
            requestOrders();
        }
        // The indicator is cleared at once, before any reply arrives, whether or not a page was
        // requested.
        swipeToLoadLayout.setLoadingMore(false);
    }

    @Override
    protected void loadData() {
        requestOrders();
    }

    @Override
    protected void initViews() {
        orderStatus = getArguments().getInt("OrderStatus");
        swipeToLoadLayout = (SwipeToLoadLayout) rootView.findViewById(R.id.swipeToLoadLayout);
        listView = (ListView) rootView.findViewById(R.id.swipe_target);
        // With no adapter, the next page-1 result builds a new one and attaches it to the ListView
        // just found.
        if (adapter != null) {
            adapter = null;
        }
        // 滑到底部且无法继续向下滚动时触发加载更多
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                    if (!ViewCompat.canScrollVertically(view, 1)) {
                        // Turning load-more on makes the layout call onLoadMore through the
                        // listener registered below.
                        swipeToLoadLayout.setLoadingMore(true);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_vip_reserve_order;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast needs the host to be a VipReserveOrderManagerActivity.
        if (orderStatus == 0 || orderStatus == 1) {
            if (hasResumed && ((VipReserveOrderManagerActivity) getActivity()).getSelectedTab() == orderStatus) {
                pageNo = 1;
                requestOrders();
            }
            hasResumed=true;
        }
    }

    @InHttp(1106)
    public void result(ResponseEntity entity) {
        dismissDialogs();
        // Content is parsed only when the status is not 1 and the content is non-empty; any other
        // reply shows the entity's text.
        if (entity.getStatus() != 1 && !TextUtils.isEmpty(entity.getContent())) {
            HashMap data = (HashMap) Handler_Json.jsonToMap(entity.getContent());
            Log.e("DATA", "data========" + entity.getContent());
            Log.e("DATA", "data========" + data);
            // count arrives as a string. If it is empty or not above zero, the no-orders branch
            // runs; a non-numeric string makes Integer.valueOf throw.
            if (!TextUtils.isEmpty((String) data.get("count")) && Integer.valueOf((String) data.get("count")) > 0) {
                totalCount = Integer.valueOf((String) data.get("count"));
                if (data.get("experienceTicketOrderList") != null && data.get("experienceTicketOrderList") instanceof List) {
                    if (pageNo == 1) {
                        // Page 1 swaps in the parsed list object itself, so later appends grow
                        // that object.
                        orderList = (ArrayList) data.get("experienceTicketOrderList");
                        if (adapter == null) {
                            adapter = new VipReserveOrderAdapter(getActivity(), R.layout.item_vip_reserve_order, orderList);
                            listView.setAdapter(adapter);
                        } else {
                            adapter.setItems(orderList);
                        }
                    } else {
                        orderList.addAll((ArrayList) data.get("experienceTicketOrderList"));
                        adapter.setItems(orderList);
                    }
                    // With a count of 45 and pages of 20, the third page brings the size to 45,
                    // and the last-page toast shows.
                    if (orderList.size() == totalCount && pageNo > 1) {
                        ToastUtil.show(getActivity(), "已经是最后一页了!");
                    }
                }
            } else {
                if (pageNo != 1) {
                    // Stepping back means the next load-more asks for the same page again rather
                    // than skipping it.
                    pageNo--;
                }
                if (orderList.size() > 0) {
                    orderList.clear();
                    adapter.setItems(orderList);
                }
                ToastUtil.show(getActivity(), "此状态没有订单!");
            }

        } else {
            ToastUtil.show(getActivity(), entity.getText());
            if (pageNo != 1) {
                // A failed page is rolled back the same way, so it is requested again.
                pageNo--;
            }
        }
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        requestOrders();
        // The refresh indicator is cleared right after sending; the list changes later, in result.
        swipeToLoadLayout.setRefreshing(false);
    }
}
