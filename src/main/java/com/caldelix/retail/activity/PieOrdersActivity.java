/*
 * Shows the signed-in member's "pie" orders, lets them filter by status, and lets them pay,
 * cancel, or open related web pages for an order. initView wires the views and listeners and makes
 * the first reloadOrders call. Each reload clears the accumulated list and calls requestOrderList,
 * which sends the current statusFilter and memberId through the application's http client. Replies
 * come back through the @InHttp-annotated handlers, which parse JSON, show toasts, and reload
 * after state-changing results. OrderAdapter draws each order as an expandable group with its
 * sub-orders as children, chooses action buttons from the order status, and routes button taps
 * back to requestPay and requestCancelOrder.
 */
package com.caldelix.retail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.caldelix.retail.R;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.common.Constant;
import com.caldelix.retail.entity.PayParamInfoBean;
import com.caldelix.retail.entity.PieOrderEntity;
import com.caldelix.retail.handler.Handler_Json;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.sweetdialog.SweetAlertDialog;
import com.caldelix.retail.util.ComSharedPreferences;
import com.caldelix.retail.util.annotation.InHttp;
import com.caldelix.retail.view.refreshlayout.SimpleBottomView;
import com.caldelix.retail.view.refreshlayout.SimpleLoadView;
import com.caldelix.retail.view.refreshlayout.SimpleRefreshLayout;
import com.caldelix.retail.view.refreshlayout.SimpleRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 派订单
 **/

public class PieOrdersActivity extends CommonActivity {

    private RadioGroup orderGroup;
    private RadioButton allOrderRadio;
    private ListView orderListView;
    private SimpleRefreshLayout refreshLayout;
    private Context activityContext;
    /**
     * fetchedOrders holds only the most recent parsed response and is replaced on every result,
     * while orderList accumulates across results and is emptied by reloadOrders.
     */
    private List<PieOrderEntity> fetchedOrders, orderList;
    private OrderAdapter orderAdapter;
    /**
     * Status sent with every list request: -1 for all, 1 for waiting payment, 2 for waiting
     * comment, -2 for refunds. The adapter also reads it to decide refund-row buttons.
     */
    private int statusFilter = -1;
    private LinearLayout noOrderLayout, orderLayout;
    /**
     * Read from the launching intent, so it may be null. A non-empty value hides the status filter
     * and makes the right icon close this screen.
     */
    private String keyword = "";
    /**
     * Read from the launching intent's "pie" extra and may become null. goBackToMain checks it to
     * choose which main-screen tab to return to.
     */
    private String pieExtra = "";
    private String selectedOrderCode;//用于记录选择的订单
    /**
     * memberId comes from the "User" preferences and is sent with each list request. orderCode is
     * overwritten by the adapter each time a group row is bound.
     */
    private String memberId, orderCode;
    /**
     * Also written by the adapter during row binding, so after a redraw they hold the values of
     * whichever order was bound last.
     */
    private String buyAgainUrl, refundUrl;

    @Override
    public int getLayoutId() {
        return R.layout.activity_shopping_pie;
    }

    @Override
    public void initViewHandle() {
        initView();
    }

    /**
     * Runs once from initViewHandle. Listener registration order matters here, because the radio
     * group listener is attached only after the default check is set.
     */
    public void initView() {
        orderGroup = (RadioGroup) findViewById(R.id.order_group);
        allOrderRadio = (RadioButton) findViewById(R.id.order_all);
        RadioButton waitPayRadio = (RadioButton) findViewById(R.id.order_waitpay);
        RadioButton waitCommentRadio = (RadioButton) findViewById(R.id.order_wait_comment);
        RadioButton refundRadio = (RadioButton) findViewById(R.id.order_refund);
        orderListView = (ListView) findViewById(R.id.order_listview);
        noOrderLayout = (LinearLayout) findViewById(R.id.ll_noorder);
        orderLayout = (LinearLayout) findViewById(R.id.ll_order);
        refreshLayout = (SimpleRefreshLayout) findViewById(R.id.simple_refresh);

        activityContext = this;

        setActionBarTitle("我的订单");
        mActionBarToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBackToMain();
            }
        });
        // Either extra may be missing, which turns the "" defaults into null. Every later use of
        // keyword and pieExtra therefore checks for null as well as empty.
        if (getIntent() != null) {
            pieExtra = getIntent().getStringExtra("pie");
            keyword = getIntent().getStringExtra("keyword");
            getIntent().getStringExtra("tag");
        }
        // Clears the "shopgoodstype" preference each time this screen is built.
        ComSharedPreferences.removePreference("User", "shopgoodstype");
        memberId = (String) ComSharedPreferences.getPreference("User", "memberId", ComSharedPreferences.STRING);
        img_right.setVisibility(View.VISIBLE);
        img_right.setBackgroundResource(R.mipmap.good_search);
        iv_search.setVisibility(View.VISIBLE);
        iv_search.setBackgroundResource(R.mipmap.details);
        // Opening this screen with a search keyword makes the right icon close the screen and
        // return to the caller. Otherwise it opens the search screen.
        img_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keyword != null && !"".equals(keyword)) {
                    finish();
                } else {
                    startActivity(new Intent(activityContext, ShoppingSearchActivity.class));
                }
            }
        });
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRightMenu();
            }
        });
        activityContext = this;
        orderList = new ArrayList<>();
        // 刷新
        refreshLayout.setScrollEnable(true);
        refreshLayout.setPullUpEnable(true);
        refreshLayout.setPullDownEnable(true);
        refreshLayout.setHeaderView(new SimpleRefreshView(this));
        refreshLayout.setFooterView(new SimpleLoadView(this));
        refreshLayout.setBottomView(new SimpleBottomView(this));
        // Pull-down and pull-up both call reloadOrders, which clears the list and sends the same
        // status and memberId without any page value. So "load more" refetches the filtered list
        // rather than appending a next page. showNoMore(false) hides the end-of-list footer after
        // each reload.
        refreshLayout.setOnSimpleRefreshListener(new SimpleRefreshLayout.OnSimpleRefreshListener() {
            @Override
            public void onRefresh() {
                reloadOrders();
                refreshLayout.showNoMore(false);
            }

            @Override
            public void onLoadMore() {
                reloadOrders();
                refreshLayout.showNoMore(false);
            }
        });
        // Looks up the tapped row in fetchedOrders, meaning the last response, and opens the
        // detail screen with that order's id under the "id" extra. Nothing happens before the
        // first successful response.
        orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (fetchedOrders != null) {
                    String orderId = fetchedOrders.get(position).getId();

                    Intent intent = new Intent(activityContext, PieOrderDetailsActivity.class);
                    intent.putExtra("id", orderId);
                    startActivity(intent);
                }
            }
        });
        // A keyword search hides the filter, so statusFilter stays at -1 and every status is
        // requested.
        if (keyword != null && !"".equals(keyword)) {
            orderGroup.setVisibility(View.GONE);
        } else {
            orderGroup.setVisibility(View.VISIBLE);
            // Checking "all" here happens before the change listener is attached below, so it does
            // not fire a request. The first load comes from the explicit reloadOrders call at the
            // end of this method.
            allOrderRadio.setChecked(true);
        }
        orderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
                // Each radio button sets statusFilter and reloads immediately. For example,
                // tapping the refund tab sets -2 and requests refunded orders, and the adapter
                // then applies its refund-only button rules. Unknown ids change nothing.
                switch (checkedId) {
                    case R.id.order_all:
                        statusFilter = -1;
                        reloadOrders();
                        break;
                    case R.id.order_waitpay:
                        statusFilter = 1;
                        reloadOrders();
                        break;
                    case R.id.order_wait_comment:
                        statusFilter = 2;
                        reloadOrders();
                        break;
                    case R.id.order_refund:
                        statusFilter = -2;
                        reloadOrders();
                        break;
                    default:
                        break;
                }
            }
        });
        // The initial load for whichever filter is active, -1 unless the user has already changed
        // it.
        reloadOrders();

    }

    @InHttp(1075)
    public void GetOrderResult(ResponseEntity r) {
        // Both refresh indicators are stopped first so the layout never stays spinning, whether
        // the reply is data or an error.
        if (refreshLayout != null) {
            refreshLayout.onRefreshComplete();
            refreshLayout.onLoadMoreComplete();
        }
        Log.d("post", "网络请求的数据：" + r.getContent());
        dismissProDialog();
        // Data is taken only when the status is not 1 and the content is non-empty. Any other
        // reply shows the server's text as a toast and leaves both lists as they were.
        if (r.getStatus() != 1 && !TextUtils.isEmpty(r.getContent())) {
            fetchedOrders = (new Gson()).fromJson(r.getContent(), new TypeToken<List<PieOrderEntity>>() {
            }.getType());
            // New orders are appended to orderList. After a reloadOrders clear, this means the
            // list holds exactly this response.
            orderList.addAll(fetchedOrders);
        } else {
            Toast.makeText(this, r.getText(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 重新加载订单列表
     */
    private void reloadOrders() {
        // Empties the accumulated list before requesting, so a reply never mixes results from two
        // filters. The adapter is notified only if one exists.
        if (orderList != null && orderList.size() > 0) {
            orderList.clear();
        }
        if (orderAdapter != null) {
            orderAdapter.notifyDataSetChanged();
        }
        // Re-enables scrolling and pull-up, which getOrderDeawbackListResult turns off on its
        // last-page signal. Without this, a later reload could never load more.
        refreshLayout.setScrollEnable(true);
        refreshLayout.setPullUpEnable(true);
        requestOrderList();
    }

    /**
     * 派订单付款的返回
     */
    @InHttp(1078)
    public void piepayMoneyResult(ResponseEntity r) {
        // On a data reply, reads payOrderNo from the JSON map and opens PaymentActivity with a
        // PayParamInfoBean carrying source type "13" and that code. On any other reply, shows the
        // server text.
        Log.d("post", "网络请求的数据：" + r);
        dismissProDialog();
        if (r.getStatus() != 1 && !TextUtils.isEmpty(r.getContent())) {
            HashMap<String, Object> map = (HashMap<String, Object>) Handler_Json.jsonToMap(r.getContent());
            // A missing payOrderNo leaves orderCode empty, so the payment screen is not opened.
            Object payOrderNo = map.get("payOrderNo");
            // This local orderCode shadows the field of the same name. The field is not changed by
            // this handler.
            String orderCode = payOrderNo == null ? "" : "" + payOrderNo;
            if (!"".equals(orderCode) && orderCode != null) {
                Intent intent = new Intent(activityContext, PaymentActivity.class);
                PayParamInfoBean payParamInfoBean = new PayParamInfoBean();
                PayParamInfoBean.DataBean data = new PayParamInfoBean.DataBean();
                data.setSourceType("13");
                data.setPayOrderCode(orderCode);
                payParamInfoBean.setData(data);
                // PaymentActivity receives the bean as a Serializable extra under the key
                // "PayParamInfoBean".
                Bundle bundle = new Bundle();
                bundle.putSerializable("PayParamInfoBean", payParamInfoBean);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        } else {
            Toast.makeText(this, r.getText(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Used by both the toolbar's navigation icon and the back key, so leaving this screen always
     * goes through a fresh main-screen start followed by finish().
     */
    private void goBackToMain() {
        Intent intent = new Intent(this, VacationPlatformMainActivity.class);
        // The cast assumes the preference helper returns an Integer for the INT type.
        int position = (Integer) ComSharedPreferences.getPreference("User", "CustomTabBarPosition", ComSharedPreferences.INT);
        // An intent with a "pie" extra goes back to the member tab. Otherwise the saved tab
        // position is restored, defaulting to 0.
        if (!"".equals(pieExtra) && pieExtra != null) {
            intent.putExtra("CustomTabBarPosition", R.id.tab_member);
        } else {
            intent.putExtra("CustomTabBarPosition", position);
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        goBackToMain();
    }

    @Override
    public void refrush() {
        reloadOrders();
    }

    /**
     * 请求派订单列表
     */
    public void requestOrderList() {
        // Shows a progress dialog that the matching result handler dismisses. The request carries
        // only the status filter and member id, and nothing is returned here.
        showProDialo("正在获取列表...");
        HashMap<String, Object> map = new HashMap<>();
        map.put("status", statusFilter);
        map.put("memberId", memberId);
        MyApplication.instance.http.with(PieOrdersActivity.this).pieOrderList(map);
    }

    /**
     * 派订单右侧菜单弹窗
     */
    public void showRightMenu() {
        View popupView = LayoutInflater.from(activityContext).inflate(R.layout.dialog_good_right, null);
        // The popup is created focusable and wraps its content. Both rows dismiss it and finish
        // this activity after starting the next screen.
        final PopupWindow popup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setContentView(popupView);
        RelativeLayout buyShopLayout = (RelativeLayout) popupView.findViewById(R.id.rl_buyshop);
        RelativeLayout homeLayout = (RelativeLayout) popupView.findViewById(R.id.rl_home);
        buyShopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activityContext, VacationPlatformMainActivity.class);
                // Returns to the main screen with the shop tab selected, using the same
                // CustomTabBarPosition extra as goBackToMain.
                intent.putExtra("CustomTabBarPosition", R.id.tab_shop);
                startActivity(intent);
                popup.dismiss();
                finish();
            }
        });
        homeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the mall home page in the shared web view screen with an empty "tag"
                // extra.
                Intent intent = new Intent(activityContext, WebViewCommonActivity.class);
                intent.putExtra("tag", "");
                intent.putExtra("url", Constant.SHOPPINGHOMEMALL);
                startActivity(intent);
                popup.dismiss();
                finish();
            }
        });
        // Placed at the top-right of the window, offset 50 and 100 pixels.
        popup.showAtLocation(popupView, Gravity.TOP | Gravity.RIGHT, 50, 100);
    }

    /**
     * 点击取消订单
     *
     * @param code
     */
    public void requestCancelOrder(String code) {
        // Sends a JSON body {"orderNo": code} as a string. The row's cancel button calls this only
        // after the user confirms the dialog.
        showProDialo("正在取消订单...");
        JsonObject map = new JsonObject();
        map.addProperty("orderNo", code);
        MyApplication.instance.http.with(PieOrdersActivity.this).pieCancelOrder(map.toString());
    }

    @InHttp(1079)
    public void cancelOrderResult(ResponseEntity r) {
        Log.d("post", "网络请求的数据：" + r.getContent());
        dismissProDialog();
        // After a successful cancel, shows the server text if there is any and reloads, so the
        // cancelled order shows its new status and buttons.
        if (r.getStatus() != 1 && !TextUtils.isEmpty(r.getContent())) {
            if (!TextUtils.isEmpty(r.getText())) {
                Toast.makeText(this, r.getText(), Toast.LENGTH_SHORT).show();
            }
            reloadOrders();
        } else {
            Toast.makeText(this, r.getText(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 主动去付款
     *
     * @param code
     */
    public void requestPay(String code) {
        // Same JSON body as the cancel request. The server's payOrderNo reply is handled by
        // piepayMoneyResult, which opens the payment screen.
        showProDialo("去付款...");
        JsonObject map = new JsonObject();
        map.addProperty("orderNo", code);
        MyApplication.instance.http.with(PieOrdersActivity.this).piepayMoney(map.toString());
    }


    /**
     * Each order is a group, and its metaOrders are its children. Groups and children are
     * addressed by list position only.
     */
    class OrderAdapter extends BaseExpandableListAdapter {
        List<PieOrderEntity> orders;
        PieOrdersActivity activity;

        @Override
        public int getGroupCount() {
            // A null list counts as empty, so the view can be bound before any data exists.
            if (orders == null) return 0;
            return orders.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Orders without sub-orders report zero children instead of failing.
            if (orders.get(groupPosition).getMetaOrders() == null) return 0;
            return orders.get(groupPosition).getMetaOrders().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return orders.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return orders.get(groupPosition).getMetaOrders().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions, which is why hasStableIds returns false: an id does not
            // follow its order after the list changes.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
            // View-holder reuse: a new row inflates item_pie_order and caches its views in the
            // tag, and a recycled row reads them back. Because rows are reused, every button's
            // visibility must be set again on each bind.
            GroupViewHolder holder;
            if (view == null) {
                view = View.inflate(activity.activityContext, R.layout.item_pie_order, null);
                holder = new GroupViewHolder();
                holder.hotelText = (TextView) view.findViewById(R.id.tv_shopping_hotel);
                holder.statusText = (TextView) view.findViewById(R.id.tv_shopping_states);//订单状态
                holder.moneyText = (TextView) view.findViewById(R.id.tv_allmoney);//金额
                holder.payButton = (Button) view.findViewById(R.id.bt_gopay);//去付款
                holder.cancelButton = (Button) view.findViewById(R.id.bt_cancel_order);//取消订单
                holder.receiptButton = (Button) view.findViewById(R.id.bt_confirm_receipt);//确认收货
                holder.consignButton = (Button) view.findViewById(R.id.bt_consignment);//继续托运
                holder.backButton = (Button) view.findViewById(R.id.bt_back_detals);//退票详情
                holder.reviseButton = (Button) view.findViewById(R.id.bt_detals_revise);//修改详情
                view.setTag(holder);

            } else {
                holder = (GroupViewHolder) view.getTag();
            }

            // Binding also copies this order's code and URLs into shared fields on the activity,
            // so those fields always reflect the last row drawn, not the tapped one.
            final PieOrderEntity order = orders.get(groupPosition);

            //记录订单
            activity.orderCode = "" + order.getOrderCode();
            holder.hotelText.setText("订单号：" + activity.orderCode);
            holder.statusText.setText(order.getStatusName());
            holder.moneyText.setText(order.getGrossPriceStr());

            //获取再次购买和退票的URL
            activity.buyAgainUrl = order.getBuyAgainUrl();
            activity.refundUrl = order.getRefundUrl();

            //去支付
            holder.payButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listeners use the captured order, not activity.orderCode, so each button
                    // acts on its own row even after other rows have been bound.
                    String orderNo = order.getOrderCode() + "";
                    activity.requestPay(orderNo);
                    Log.d("post", "positionposition：orderNo" + orderNo);
                }
            });
            //取消订单
            holder.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the order, then asks for confirmation. Only the confirm button sends
                    // the cancel request, and it also dismisses the dialog itself because
                    // showConfirmDialog does not.
                    activity.selectedOrderCode = order.getOrderCode() + "";
                    activity.showConfirmDialog("您是否要取消订单?", "", new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            activity.requestCancelOrder(order.getOrderCode() + "");
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    }, "取消", "确定取消");
                }
            });
            //再次购买
            holder.receiptButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the order's buy-again URL in the web view screen. The page is taken
                    // from the order at tap time, not from the shared activity fields.
                    Intent intent = new Intent(activity.activityContext, WebViewCommonActivity.class);
                    intent.putExtra("url", order.getBuyAgainUrl());
                    activity.startActivity(intent);
                }
            });
            //退票详情
            holder.backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity.activityContext, WebViewCommonActivity.class);
                    intent.putExtra("url", order.getRefundUrl());
                    activity.startActivity(intent);
                }
            });
            //修改详情
            holder.reviseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity.activityContext, WebViewCommonActivity.class);
                    // Opens the same refund URL as the refund-details button.
                    intent.putExtra("url", order.getRefundUrl());
                    activity.startActivity(intent);
                }
            });
            // Each listed status sets all six buttons explicitly. For example, 0 and 1 show pay
            // and cancel, 7 shows the buy-again and refund buttons, and 3 shows none. A status not
            // listed, such as 4, sets nothing, so a recycled row keeps its previous buttons. The
            // consignment button is hidden in every listed case.
            int orderStatus = order.getOrderStatus();
            String statusName = order.getStatusName();
            switch (orderStatus) {
                case 0:
                    holder.statusText.setText(statusName);
                    holder.payButton.setVisibility(View.VISIBLE);
                    holder.cancelButton.setVisibility(View.VISIBLE);
                    holder.receiptButton.setVisibility(View.GONE);
                    holder.consignButton.setVisibility(View.GONE);
                    holder.backButton.setVisibility(View.GONE);
                    holder.reviseButton.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.statusText.setText(statusName);
                    holder.payButton.setVisibility(View.VISIBLE);
                    holder.cancelButton.setVisibility(View.VISIBLE);
                    holder.receiptButton.setVisibility(View.GONE);
                    holder.consignButton.setVisibility(View.GONE);
                    holder.backButton.setVisibility(View.GONE);
                    holder.reviseButton.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.statusText.setText(statusName);
                    holder.payButton.setVisibility(View.GONE);
                    holder.cancelButton.setVisibility(View.GONE);
                    holder.receiptButton.setVisibility(View.VISIBLE);
                    holder.consignButton.setVisibility(View.GONE);
                    holder.backButton.setVisibility(View.GONE);
                    holder.reviseButton.setVisibility(View.GONE);
                    break;
                case 3:
                    holder.statusText.setText(statusName);
                    holder.payButton.setVisibility(View.GONE);
                    holder.cancelButton.setVisibility(View.GONE);
                    holder.receiptButton.setVisibility(View.GONE);
                    holder.consignButton.setVisibility(View.GONE);
                    holder.backButton.setVisibility(View.GONE);
                    holder.reviseButton.setVisibility(View.GONE);
                    break;
                case 5:
                    holder.statusText.setText(statusName);
                    holder.payButton.setVisibility(View.GONE);
                    holder.cancelButton.setVisibility(View.GONE);
                    holder.receiptButton.setVisibility(View.GONE);
                    holder.consignButton.setVisibility(View.GONE);
                    holder.backButton.setVisibility(View.VISIBLE);
                    holder.reviseButton.setVisibility(View.GONE);
                    break;
                case 6:
                    holder.statusText.setText(statusName);
                    holder.payButton.setVisibility(View.GONE);
                    holder.cancelButton.setVisibility(View.GONE);
                    holder.receiptButton.setVisibility(View.GONE);
                    holder.consignButton.setVisibility(View.GONE);
                    holder.backButton.setVisibility(View.GONE);
                    holder.reviseButton.setVisibility(View.VISIBLE);
                    break;
                case 7:
                    holder.statusText.setText(statusName);
                    holder.payButton.setVisibility(View.GONE);
                    holder.cancelButton.setVisibility(View.GONE);
                    holder.receiptButton.setVisibility(View.VISIBLE);
                    holder.consignButton.setVisibility(View.GONE);
                    holder.backButton.setVisibility(View.VISIBLE);
                    holder.reviseButton.setVisibility(View.GONE);
                    break;
            }
            // On the refund filter, the order's own flags replace the switch's choice for the
            // buy-again and refund buttons. This block runs after the switch so that its result
            // wins.
            if (activity.statusFilter == -2) {
                if (order.isIsVisibleBuyAgain()) {
                    holder.receiptButton.setVisibility(View.VISIBLE);
                } else {
                    holder.receiptButton.setVisibility(View.GONE);
                }
                if (order.isIsVisibleRefund()) {
                    holder.backButton.setVisibility(View.VISIBLE);
                } else {
                    holder.backButton.setVisibility(View.GONE);
                }
            }
            return view;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
            // Child rows inflate item_order_pie and cache only the two price views, which are the
            // only ones updated on each bind.
            ChildViewHolder holder;
            if (view == null) {
                view = View.inflate(activity.activityContext, R.layout.item_order_pie, null);
                holder = new ChildViewHolder();

                TextView remarksText = (TextView) view.findViewById(R.id.tv_remarks);//备注
                TextView travelerText = (TextView) view.findViewById(R.id.pieName);//出行人
                TextView goodsDetalsText = (TextView) view.findViewById(R.id.tv_goods_detals);//商品详情
                holder.priceText = (TextView) view.findViewById(R.id.tv_shopping_price);//商品单价
                holder.sumText = (TextView) view.findViewById(R.id.tv_good_sum);
                view.setTag(holder);
            } else {
                holder = (ChildViewHolder) view.getTag();
            }
            PieOrderEntity.MetaOrdersBean aChild = (PieOrderEntity.MetaOrdersBean) getChild(groupPosition, childPosition);
            // String concatenation turns a null price into the text "null" rather than throwing.
            holder.priceText.setText("" + aChild.getOptPriceStr());
            holder.sumText.setText("" + aChild.getOptGrossPriceStr());
            return view;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Sub-order rows do not react to taps.
            return false;
        }
    }

    @InHttp(1067)
    public void cancelGoodsResult(ResponseEntity r) {
        Log.d("post", "网络请求的数据：" + r.getContent());
        dismissProDialog();
        if (r.getStatus() != 1 && !TextUtils.isEmpty(r.getContent())) {
            Toast.makeText(this, r.getContent(), Toast.LENGTH_SHORT).show();
            reloadOrders();
        } else {
            Toast.makeText(this, r.getText(), Toast.LENGTH_SHORT).show();
        }
    }

    @InHttp(1057)
    public void getOrderDeawbackListResult(ResponseEntity r) {
        // Stops both refresh indicators first. Only the last-page flag is used here, and no orders
        // are added to the list.
        if (refreshLayout != null) {
            refreshLayout.onRefreshComplete();
            refreshLayout.onLoadMoreComplete();
        }
        Log.d("post", "网络请求的数据：" + r.getContent());
        dismissProDialog();
        if (r.getStatus() != 1 && !TextUtils.isEmpty(r.getContent())) {
            HashMap<String, Object> map = (HashMap<String, Object>) Handler_Json.jsonToMap(r.getContent());
            Log.e("DATA", "data========" + r.getContent());
            Log.e("DATA", "data========" + map.toString());
            // The flag is compared as a string, so only a value that prints as "true" counts. A
            // missing key becomes "null" and is ignored.
            if ("true".equals("" + map.get("orderList"))) {
                refreshLayout.setScrollEnable(false);
                refreshLayout.setPullUpEnable(false);
                // Scrolling and pull-up stay disabled until the next reloadOrders. With orders
                // already shown the toast reports the last page, otherwise the order area is shown
                // and a "no orders in this status" toast appears.
                if (orderList != null && orderList.size() > 0) {
                    Toast.makeText(activityContext, "己经是最后一页了!", Toast.LENGTH_SHORT).show();
                } else {
                    noOrderLayout.setVisibility(View.GONE);
                    orderLayout.setVisibility(View.VISIBLE);
                    Toast.makeText(activityContext, "此状态没有订单!", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(this, r.getText(), Toast.LENGTH_SHORT).show();
        }
    }

    @InHttp(1014)
    public void takeGoodsResult(ResponseEntity r) {
        Log.d("post", "网络请求的数据：" + r.getContent());
        dismissProDialog();
        if (r.getStatus() != 1 && !TextUtils.isEmpty(r.getContent())) {
            Toast.makeText(this, r.getContent(), Toast.LENGTH_SHORT).show();
            reloadOrders();
        } else {
            Toast.makeText(this, r.getText(), Toast.LENGTH_SHORT).show();
        }
    }

    @InHttp(1008)
    public void getLogisticsResult(ResponseEntity r) {
        // Opens the logistics popup only when the content parses to a non-null map. This handler
        // never dismisses the progress dialog.
        if (r.getStatus() != 1 && !TextUtils.isEmpty(r.getContent())) {
            HashMap<String, Object> map = (HashMap<String, Object>) Handler_Json.jsonToMap(r.getContent());
            r.getKey();
            if (map != null) {
                showLogisticsDialog(map);
            }
        } else {
            Toast.makeText(this, r.getText(), Toast.LENGTH_SHORT).show();
        }
    }

    //确认弹窗
    public void showConfirmDialog(String title, String text, SweetAlertDialog.OnSweetClickListener clickListener, String cancel, String confirm) {
        // Closes any dialog from the base class and any existing pDialog first, so only one
        // confirmation shows at a time. The cancel button only dismisses, and the caller's
        // listener decides what confirm does.
        dismissDialog();
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        pDialog = new SweetAlertDialog(PieOrdersActivity.this);
        pDialog.setTitleText(title)
                .setContentText(text)
                .setCancelText(cancel)
                .setConfirmText(confirm)
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                })
                .setConfirmClickListener(clickListener)
                .show();
    }

    //物流的属性弹窗
    public void showLogisticsDialog(HashMap<String, Object> map) {
        View popupView = LayoutInflater.from(activityContext).inflate(R.layout.dialog_logistics, null);
        final PopupWindow popup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setContentView(popupView);
        TextView logisticsText = (TextView) popupView.findViewById(R.id.tv_logistics_states);
        TextView companyText = (TextView) popupView.findViewById(R.id.tv_company);
        TextView numberText = (TextView) popupView.findViewById(R.id.tv_number);
        ImageView cancelImg = (ImageView) popupView.findViewById(R.id.iv_cancel);
        cancelImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        // Codes 1 to 4 map to shipped, picked up, in transit and out for delivery. Any other
        // value, including a missing key, leaves the layout's default text.
        String logisticsState = "" + map.get("logisticsState");
        if ("1".equals(logisticsState)) {
            logisticsText.setText("已发货");
        } else if ("2".equals(logisticsState)) {
            logisticsText.setText("已揽件");
        } else if ("3".equals(logisticsState)) {
            logisticsText.setText("运输中");
        } else if ("4".equals(logisticsState)) {
            logisticsText.setText("派送中");
        }
        // Missing name or number keys are shown as the text "null", because concatenation turns
        // null into that string.
        String logisticsName = "" + map.get("logisticsName");
        companyText.setText(logisticsName);
        String logisticsNumber = "" + map.get("logisticsNumber");
        numberText.setText(logisticsNumber);
        // Centred in the window. The close icon is the only dismiss action wired here.
        popup.showAtLocation(popupView, Gravity.CENTER, 0, 0);
    }

    /**
     * Views of one order row, cached in its tag so recycled rows skip findViewById. The
     * consignment button is looked up but has no click listener.
     */
    static class GroupViewHolder {
        TextView hotelText, statusText, moneyText;
        Button payButton, cancelButton, receiptButton, consignButton, backButton, reviseButton;
    }

    /**
     * Only the unit-price and total-price views are cached, because those are the only child views
     * updated when a row is reused.
     */
    static class ChildViewHolder {
        TextView priceText, sumText;
    }
}
