/*
 * Shows the member's shopping cart as a list grouped by seller. The user can select, count, edit,
 * delete and follow items, and the selection is split into mail and self-pickup orders for
 * checkout. Adapter callbacks and button clicks land in this fragment, and each selection or count
 * change runs refreshPrices, which rebuilds the totals, comma-joined id strings and per-seller
 * order lists from cartList. Requests go out through MyApplication's http binding, and every reply
 * returns to result, which switches on its key. The specification popup is built once and reused;
 * onSpecificationClick stores the edited row in fields that the popup's confirm button later
 * reads.
 */
package com.caldelix.retail.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.caldelix.retail.activity.ConfirmOrderActivity;
import com.caldelix.retail.activity.ShopProductDetailActivity;
import com.caldelix.retail.activity.ShoppingClearingActivity;
import com.caldelix.retail.adapter.ShopcartAdapter;
import com.caldelix.retail.adapter.SpecificationArrayAdapter;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.BaseFragment;
import com.caldelix.retail.entity.CarGoodsInfoEntity;
import com.caldelix.retail.entity.CommoditySpecification;
import com.caldelix.retail.entity.NewProductDetail;
import com.caldelix.retail.entity.OrderConfirmEntity;
import com.caldelix.retail.entity.ProductDistributionType;
import com.caldelix.retail.entity.Specification;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.sweetdialog.SweetAlertDialog;
import com.caldelix.retail.util.ComSharedPreferences;
import com.caldelix.retail.util.CommonUtils;
import com.caldelix.retail.util.LogUtils;
import com.caldelix.retail.util.annotation.InHttp;
import com.caldelix.retail.view.AmountView;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as every listener the cart adapter takes, registered in setupListeners, and as the click
 * listener for its own buttons, registered in initViews. Row positions passed in by the adapter
 * index directly into cartList.
 */
public class ShopcartFragment extends BaseFragment implements ShopcartAdapter.CheckInterface,
        ShopcartAdapter.ModifyCountInterface, ShopcartAdapter.GroupEdtorListener, ShopcartAdapter.AllEditListener,
        ShopcartAdapter.CondelListener, View.OnClickListener {
    /**
     * Set to null in onDestroy, so no adapter callback or refresh should touch it after that.
     */
    private ShopcartAdapter cartAdapter;
    /**
     * Last parsed cart reply. A pull-to-refresh drops it, and onItemClick reads its group list
     * rather than cartList.
     */
    private CarGoodsInfoEntity carGoodsInfo;
    /**
     * Seller groups shown by the list. The 1104 branch of result replaces this list with the
     * parsed one and hands the same list to the adapter through setGroups.
     */
    private List<CarGoodsInfoEntity.CartListVOsBean> cartList;
    /**
     * Header text that toggles between edit and done mode; see the subtitle case in onClick.
     */
    private TextView subtitleText;
    private View footerView;

    private TextView clearInvalidText;
    private ExpandableListView listView;
    private TextView totalCountText;
    private TextView totalPriceText;
    private CheckBox allCheckBox;
    private TextView deleteText;
    private TextView focusText;
    private View lineView;
    private TextView goToPayText;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout bottomLayout;
    private LinearLayout emptyLayout;
    /**
     * These three totals and the three counts below are zeroed and rebuilt together by each
     * refreshPrices call. Mail and self-pickup add up to the overall figure only when every chosen
     * item has post type 1 or 2.
     */
    private double totalPrice = 0.00;// 购买的商品总价
    private double mailPrice = 0.00;// 邮寄商品总价
    private double sincePrice = 0.00;// 自提商品总价

    private int selectedCount = 0;// 购买的商品总数量
    private int mailCount = 0;// 邮寄商品数量
    private int sinceCount = 0;// 自提商品数量
    /**
     * Comma-joined with the newest id first. A single long-press delete also overwrites it with
     * one id, and the next refreshPrices rebuilds it.
     */
    private String selectedCartIds;//要购买的商品的cartids
    private String mailCartIds;//邮寄商品的cartids
    private String sinceCartIds;//自提商品的cartids
    private String productIds;//要购买的商品的productids
    /**
     * One OrderConfirmEntity per seller that has chosen mail items. It goes to
     * ConfirmOrderActivity as a Serializable extra, so its entries must stay serializable.
     */
    private List<OrderConfirmEntity> mailOrders;
    private List<OrderConfirmEntity> sinceOrders;
    /**
     * Only 0 or 1; onClick flips it with a modulo after each subtitle click.
     */
    private int subtitleMode = 0;// 默认非编辑
    /**
     * Copied into each item's allEdit flag by updateEditState.
     */
    private boolean editMode;
    /**
     * Comma-joined cart ids whose valid flag is "0", collected by clearInvalidGoods.
     */
    private String invalidCartIds;
    private TextView tvTitle;
    /**
     * Sent as the productGoodsId extra from the pay dialog's confirm button.
     */
    private int productGoodsId;
    /**
     * Seller-product pairs in the form seller-product, comma-joined with the newest first, built
     * by refreshPrices and sent by focusGoods.
     */
    private String focusIds;//关注
    private String sellerIds;
    /**
     * Comma-separated spec ids of the row being edited. They preset the spec adapter in the 1102
     * branch and rebuild the spec name when the popup is confirmed.
     */
    private String specIds;
    /**
     * Product detail from the last 1110 reply. changeProduct sends its id, so the popup's confirm
     * button depends on one such reply having arrived.
     */
    private Specification specification;
    /**
     * Specification groups from the last 1102 reply. The confirm button indexes it in step with
     * the ids in specIds.
     */
    private List<CommoditySpecification> specifications;//商品规格参数
    private SpecificationArrayAdapter specAdapter;
    private String masterImageUrl;
    private TextView tv_product_count;
    private TextView tv_money_tatal;
    private TextView tv_pop_specification;
    private ImageView img_master;
    private ImageView img_close;
    private TextView tv_product_name;
    private TextView tv_ok;
    private RadioGroup rg_distributionType;
    private RadioButton rb_send;
    private RadioButton rb_since;
    private PopupWindow specPopup;
    private String specName;
    /**
     * One attribute name matched while the confirm button rebuilds specName from specIds.
     */
    private String selectedSpecName;
    private String selectedSpecId;
    private String specId;
    private int stockCount;
    /**
     * Price from the last 1110 reply. The confirm button writes it into the edited row's product
     * goods.
     */
    private double specPrice;
    private View specView;
    /**
     * Together with childPosition, the row whose spec popup is open. Callback parameters of the
     * same name shadow these fields, so only onSpecificationClick assigns them.
     */
    private int groupPosition;
    private int childPosition;
    /**
     * The edited row's post type (1 mail, 2 self-pickup). The 1106 branch uses it to keep
     * self-pickup checked when both options are offered.
     */
    private int cartPostType;
    private ProductDistributionType productDistribution;
    private ImageView backspace;
    /**
     * Last value computed by getDistributionType. It stays unchanged when neither radio button is
     * checked, and starts at 1.
     */
    private int distributionType=1;
    private RelativeLayout include;
    private int productId;
    private String sellerId;
    private RecyclerView rl_specification;
    private AmountView amount_view;
    /**
     * Cart id of the row whose popup is open, passed to changeProduct on confirm.
     */
    private int cartId;

    /**
     * Bound to the looper of the thread that constructs the fragment. onDeleteItem posts an empty
     * message so updateCartCount runs on a later pass of that loop, after the current callback has
     * returned.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            updateCartCount();
        }
    };


    @Override
    public int getLayoutId() {
        // Cart screen layout. Every view looked up in initViews comes from it.
        return R.layout.activity_main_shop;
    }

    @Override
    public void initViews() {
        tvTitle = rootView.findViewById(R.id.title);
        backspace = rootView.findViewById(R.id.iv_back);
        subtitleText = rootView.findViewById(R.id.subtitle);
        listView = rootView.findViewById(R.id.exListView);
        totalCountText = rootView.findViewById(R.id.tv_total_count);
        totalPriceText = rootView.findViewById(R.id.tv_total_price);
        focusText = rootView.findViewById(R.id.tv_focus);
        lineView = rootView.findViewById(R.id.line);
        allCheckBox = rootView.findViewById(R.id.all_chekbox);
        deleteText = rootView.findViewById(R.id.tv_delete);
        goToPayText = rootView.findViewById(R.id.tv_go_to_pay);
        refreshLayout = rootView.findViewById(R.id.sl_container);
        bottomLayout = rootView.findViewById(R.id.cart_botoom);
        emptyLayout = rootView.findViewById(R.id.layout_cart_empty);
        setupListeners();
        // The first cart load is sent from here, because loadData does nothing.
        requestCartList();
        sinceOrders = new ArrayList<>();
        mailOrders = new ArrayList<>();
        cartList = new ArrayList<>();
        // The back arrow is shown only when the host is ShoppingClearingActivity; in other hosts
        // it is hidden.
        if (getActivity() instanceof ShoppingClearingActivity) {
            backspace.setVisibility(View.VISIBLE);
        } else {
            backspace.setVisibility(View.GONE);
        }
        // Every one of these clicks is handled by the switch in onClick.
        backspace.setOnClickListener(this);
        allCheckBox.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        goToPayText.setOnClickListener(this);
        subtitleText.setOnClickListener(this);
        rb_send.setOnClickListener(this);
        rb_since.setOnClickListener(this);
        focusText.setOnClickListener(this);
    }

    /**
     * 规格参数设置
     */
    private void initSpecView() {
        // The popup view is inflated once and kept, so later calls only rebind the same child
        // views. specAdapter must already exist because it is attached below.
        if (specView == null) {
            specView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_commodity_specification, null);
        }
        rl_specification = specView.findViewById(R.id.rl_specification);
        RelativeLayout headerLayout =  specView.findViewById(R.id.heard);
        img_close = specView.findViewById(R.id.img_close);//关闭
        tv_money_tatal =  specView.findViewById(R.id.tv_money_tatal);//选择规格之后价格
        tv_product_count =  specView.findViewById(R.id.tv_product_count);//库存数量
        rg_distributionType =  specView.findViewById(R.id.rg_distributionType);//配送选项群组
        rb_send =  specView.findViewById(R.id.rb_send);//配送
        rb_since =  specView.findViewById(R.id.rb_since);//自提
        amount_view =  specView.findViewById(R.id.amount_view);//商品数量加减
        tv_ok =  specView.findViewById(R.id.tv_ok);//确定
        img_master =  specView.findViewById(R.id.img_master);//商品缩略图
        include =  specView.findViewById(R.id.include);
        tv_product_name =  specView.findViewById(R.id.tv_product_name);//商品名称
        // Mail is the starting choice. onSpecificationClick and the 1106 reply may switch it to
        // self-pickup later.
        rg_distributionType.check(R.id.rb_send);//默认配送
        // The included layout is hidden in the cart's version of the popup.
        include.setVisibility(View.GONE);
        tv_pop_specification =  specView.findViewById(R.id.tv_pop_specification);
        // Closing goes through dismissSpecPopup, which also restores the window dimming.
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissSpecPopup();
            }
        });
        LinearLayout ll_bottom = (LinearLayout) specView.findViewById(R.id.ll_bottom);
        LinearLayout ll_bottom_specification = (LinearLayout) specView.findViewById(R.id.ll_bottom_specification);
        // Binds the adapter that setupListeners created just before this method was called.
        rl_specification.setAdapter(specAdapter);
        //创建默认的线性LayoutManager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        rl_specification.setLayoutManager(mLayoutManager);
        // Runs when the user picks a spec value. It requests details for the new id combination,
        // whose 1110 reply updates price and stock, then stores the ids and names and relabels the
        // choice with the current delivery word.
        specAdapter.setOnSpeciItemClickListener(new SpecificationArrayAdapter.OnSpeciItemClick() {
            @Override
            public void onSpecificationChanged(String secIds, String secNames, int position) {
                Log.i("sadapter1", "secids" + secIds + "secNames" + secNames);
                // Cleared on every pick, so a value from an earlier pick never survives.
                selectedSpecId = null;
                if (secIds != null) {
                    // With null ids no detail request is made, but the label below is still
                    // updated.
                    loadProductDetail(secIds);
                }
                specId = secIds;
                specName = secNames;
                // For example, names "Red" with mail checked give "已选：Red 邮寄", while null names
                // give the delivery word alone.
                if (getDistributionType() == 1) {
                    if (specName != null) {
                        tv_pop_specification.setText("已选：" + specName + " 邮寄");
                    } else {
                        tv_pop_specification.setText("已选： 邮寄");
                    }
                } else {
                    if (specName != null) {
                        tv_pop_specification.setText("已选：" + specName + " 自提");
                    } else {
                        tv_pop_specification.setText("已选： 自提");
                    }
                }
                Log.i("sadapter", "secids" + specId + "secNames" + specName);
            }
        });
        // Keeps the label's delivery word in step with the radio group. Unlike the spec callback,
        // this one also treats an empty name as no name.
        rg_distributionType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_send:
                        if (specName != null && !"".equals(specName)) {
                            tv_pop_specification.setText("已选：" + specName + " 邮寄");
                        } else {
                            tv_pop_specification.setText("已选： 邮寄");
                        }
                        break;
                    case R.id.rb_since:
                        if (specName != null && !"".equals(specName)) {
                            tv_pop_specification.setText("已选：" + specName + " 自提");
                        } else {
                            tv_pop_specification.setText("已选： 自提");
                        }
                        break;
                }
            }
        });
        rg_distributionType.check(R.id.rb_send);
        // The spec list sits inside the popup, so nested scrolling is turned off and a fixed size
        // is assumed.
        rl_specification.setHasFixedSize(true);
        rl_specification.setNestedScrollingEnabled(false);
    }


    /**
     * 适配器,展示购物车数据
     */
    private void setupListeners() {
        // Created first because initSpecView binds it to the spec RecyclerView.
        specAdapter = new SpecificationArrayAdapter(getActivity());
        initSpecView();
        // The adapter starts with the cartList value current at this moment; real data arrives
        // through setGroups in the 1104 branch.
        cartAdapter = new ShopcartAdapter(getActivity(), cartList);
        cartAdapter.setCheckInterface(this);// 设置监听器
        cartAdapter.setModifyCountListener(this);
        cartAdapter.setGroupEditListener(this);
        cartAdapter.setCondelListener(this);
        cartAdapter.setAllEditListener(this);
        // The footer is added before setAdapter, which older platform versions require for list
        // footers.
        addFooter();
        listView.setAdapter(cartAdapter);
        // A pull-to-refresh discards the cached reply and the current groups, then reloads. The
        // 1104 branch, or the failure path in result, stops the spinner.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (carGoodsInfo != null) {
                    carGoodsInfo = null;
                }
                if (cartList != null) {
                    cartList.clear();
                }
                requestCartList();
            }
        });
        // Returning true consumes group clicks, so groups cannot collapse; the 1104 branch expands
        // each group.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {// 拦截组点击，保持展开
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                return true;
            }
        });
        // Child clicks are consumed after logging, so the list does nothing more with them.
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                Log.i("groupPosition", "groupPosition-----" + groupPosition + "----childPosition---" + childPosition);

                return true;
            }
        });

        // The flat position is converted to a packed position so that only child rows, and not
        // group headers or the footer, open the delete dialog. Both paths return false, so the
        // long press is reported as not consumed.
        listView.setOnItemLongClickListener(new android.widget.AdapterView.OnItemLongClickListener() {
                                                @Override
                                                public boolean onItemLongClick(AdapterView<?> parent,
                                                                               final View view, final int position, final long id) {
                                                    //长按删除商品
                                                    final long packedPosition = listView.getExpandableListPosition(position);
                                                    if (ExpandableListView.getPackedPositionType(packedPosition) != ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
                                                        return false;
                                                    }
                                                    showConfirmDialog("确认删除该商品？", new SweetAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(SweetAlertDialog dialog) {
                                                            Log.i("vvvvv00000", "groupPosition-----");
                                                            // The packed position captured at press time picks
                                                            // the row. If the list reloads while the dialog is
                                                            // open, it may point at a different item.
                                                            selectedCartIds=""+cartList.get(ExpandableListView.getPackedPositionGroup(packedPosition)).getCartList().get(ExpandableListView.getPackedPositionChild(packedPosition)).getCartId();
                                                            deleteCartItems(selectedCartIds);
                                                            // alertDialog is the dialog showConfirmDialog last
                                                            // created.
                                                            alertDialog.dismiss();
                                                        }
                                                    });

                                                    return false;
                                                }
                                            }
        );
    }


    /**
     * Cart data is requested from initViews instead.
     */
    @Override
    protected void loadData() {
        // do nothing
    }


    /**
     * One handler serves every key listed in the annotation. The loading dialog is dismissed
     * first, since loadProductDetail shows one before its request.
     */
    @InHttp({1104, 1105, 1021, 1022, 1102, 1110, 1023, 1106})
    public void result(ResponseEntity re) {
        dismissDialogs();
        // A status of 1 or empty content counts as failure: the server text is shown, the refresh
        // spinner stops and no other state changes.
        if (re.getStatus() == 1 || TextUtils.isEmpty(re.getContent())) {
            refreshLayout.setRefreshing(false);
            Toast.makeText(getActivity(), re.getText(), Toast.LENGTH_SHORT).show();
            return;
        }
        Log.i("ShopcarActivity", re.getContent());
        try {
            // Any exception in a branch is printed and swallowed, so the screen keeps whatever
            // that branch had already changed.
            switch (re.getKey()) {
                // Cart list reply. The parsed groups replace cartList and go to the adapter, and
                // each group is expanded. The bottom bar and counts are refreshed, and the
                // selection totals are zeroed directly rather than through refreshPrices.
                case 1104:
                    cartList.clear();
                    carGoodsInfo = new Gson().fromJson(re.getContent(), new TypeToken<CarGoodsInfoEntity>() {
                    }.getType());
                    cartList = carGoodsInfo.getCartListVOs();
                    cartAdapter.setGroups(cartList);
                    for (int i = 0; i < cartAdapter.getGroupCount(); i++) {
                        listView.expandGroup(i);
                    }
                    bottomLayout.setVisibility(View.VISIBLE);
                    // Runs after setGroups so the title count and empty state reflect the new
                    // list.
                    updateCartCount();
                    refreshLayout.setEnabled(true);
                    // Unchecked because the reloaded groups are shown with an empty selection.
                    allCheckBox.setChecked(false);
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    //价钱等置空
                    selectedCount = 0;
                    totalPrice = 0.00;// 购买的商品总价
                    totalPriceText.setText("¥" + totalPrice);
                    goToPayText.setText("去结算(" + selectedCount + ")");
                    mailCount = 0;// 邮寄商品数量
                    mailPrice = 0.00;// 邮寄商品总价
                    sinceCount = 0;// 自提商品数量
                    sincePrice = 0.00;// 自提商品总价

                    mailCartIds = null;//邮寄商品的cartids
                    sinceCartIds = null;//自提商品的cartids
                    selectedCartIds = null;//要购买的商品的cartids

                    productIds = null;//要购买的商品的productids
                    break;
                // A successful delete reloads the cart, so positions and counts match the server
                // again.
                case 1021:
                    Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
                    requestCartList();
                    break;
                // A count change is only acknowledged; the local count was already updated.
                case 1022:
                    Toast.makeText(getActivity(), "修改成功", Toast.LENGTH_SHORT).show();
                    break;
                case 1023:
                    Toast.makeText(getActivity(), "关注成功", Toast.LENGTH_SHORT).show();
                    break;
                // Spec list reply for the edited product. The adapter is preset with the row's own
                // specIds, the label always shows the mail word here, and details are then
                // requested for whatever ids the adapter reports as selected.
                case 1102://商品规格表详情ids
                    if (specifications != null) {
                        specifications.clear();
                    }
                    specifications = new Gson().fromJson(re.getContent(), new TypeToken<List<CommoditySpecification>>() {
                    }.getType());
                    specAdapter.setDataWithPreset(specifications, specIds);
                    specAdapter.setSelectedIds(specIds);
                    tv_pop_specification.setText("已选：" + specAdapter.getSelectedNames() + " 邮寄");
                    Log.i("productspecifications", "productspecifications" + specifications.toString() + "specId----" + specIds);
                    if (specAdapter != null) {
                        specId = specAdapter.getSelectedIds();
                        loadProductDetail(specId);
                    }
                    break;
                case 1110:
                    //商品详情
                    specification = new Gson().fromJson(re.getContent(), new TypeToken<Specification>() {
                    }.getType());
                    Log.i("Shopcar", "specification" + specification.toString());
                    // The price shown here is kept in specPrice for the confirm button, and the
                    // stock also limits the amount view.
                    tv_money_tatal.setText("¥" + specification.getMallMobilePrice());
                    specPrice = specification.getMallMobilePrice();
                    tv_product_count.setText(getString(R.string.product_specification, "" + specification.getProductStock()));
                    // stockCount caps onAddCount for a row without its product until the next 1110 reply.
                    stockCount = specification.getProductStock();
                    amount_view.setGoods_storage(specification.getProductStock());
                    break;
                case 1106:
                    //商品配送类型
                    productDistribution = new Gson().fromJson(re.getContent(), new TypeToken<ProductDistributionType>() {
                    }.getType());
                    // A value of 1 offers that delivery choice. Mail is preferred when both are
                    // offered, unless the item is already self-pickup; self-pickup is checked when
                    // mail is hidden, and otherwise the current check stays.
                    if (1 == productDistribution.getPsPostType()) {
                        rb_send.setVisibility(View.VISIBLE);
                    } else {
                        rb_send.setVisibility(View.GONE);
                    }

                    if (1 == productDistribution.getPsEleTranType()) {
                        rb_since.setVisibility(View.VISIBLE);
                    } else {
                        rb_since.setVisibility(View.GONE);
                    }
                    // Example: both options offered and the row's post type is 2. Neither check
                    // runs, so the self-pickup state set in onSpecificationClick stays.
                    if (rb_send.getVisibility() == View.VISIBLE && !(cartPostType == 2 && rb_since.getVisibility() == View.VISIBLE)) {
                        rg_distributionType.check(R.id.rb_send);
                    }
                    if (rb_since.getVisibility() == View.VISIBLE&&rb_send.getVisibility() ==View.GONE) {
                        rg_distributionType.check(R.id.rb_since);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the footer holding the clear-invalid link. updateCartCount shows or hides that link.
     */
    private void addFooter() {
        footerView = getLayoutInflater().inflate(R.layout.activity_shopcar_footer, null);
        clearInvalidText = footerView.findViewById(R.id.clearvalid);
        listView.addFooterView(footerView);
        clearInvalidText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                clearInvalidGoods();// 清除失效数据
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Needs a selection. It sends the focusIds string that the last refreshPrices built.
            case R.id.tv_focus:
                if (selectedCount == 0) {
                    Toast.makeText(getActivity(), "请选择要关注的商品", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    focusGoods(focusIds);
                }
                break;
            // With only self-pickup items chosen, the self-pickup orders go straight to
            // confirmation, and with only mail items, the mail orders go. Example: mailCount 2 and
            // sinceCount 1 opens the dialog that makes the user pick one mode.
            case R.id.tv_go_to_pay:
                if (selectedCount == 0) {
                    Toast.makeText(getActivity(), "请选择要支付的商品", Toast.LENGTH_LONG).show();
                } else {
                    Log.i("mailcartIds", mailCount + ",," + "sinceCount" + sinceCount);
                    if (mailCount == 0) {
                        Intent infoIntent = new Intent(getActivity(), ConfirmOrderActivity.class);
                        infoIntent.putExtra("type", "1");
                        infoIntent.putExtra("productInfos", (Serializable) sinceOrders);
                        infoIntent.putExtra("cartIds", sinceCartIds);
                        startActivity(infoIntent);
                    } else if (sinceCount == 0) {
                        Intent infoIntent = new Intent(getActivity(), ConfirmOrderActivity.class);
                        infoIntent.putExtra("type", "1");
                        infoIntent.putExtra("productInfos", (Serializable) mailOrders);
                        infoIntent.putExtra("cartIds", mailCartIds);
                        startActivity(infoIntent);
                    } else {
                        showPayDialog(sinceCount, mailCount, sincePrice, mailPrice);
                    }
                }
                break;
            // Deletes every chosen row in one request using the comma-joined selectedCartIds; the
            // 1021 reply reloads the list.
            case R.id.tv_delete://批量删除商品
                if (selectedCount == 0) {
                    Toast.makeText(getActivity(), "请选择要移除的商品", Toast.LENGTH_LONG).show();
                } else {
                    deleteCartItems(selectedCartIds);
                }
                break;
            // Mode 0 enters edit mode: pull-to-refresh is disabled and the pay controls are
            // swapped for delete and follow. Mode 1 reverses this. updateEditState then pushes the
            // flag to the rows, and the mode flips 0 to 1 or 1 to 0.
            case R.id.subtitle://切换状态
                if (subtitleMode == 0) {
                    refreshLayout.setEnabled(false);
                    goToPayText.setVisibility(View.GONE);
                    totalCountText.setVisibility(View.GONE);
                    totalPriceText.setVisibility(View.GONE);
                    deleteText.setVisibility(View.VISIBLE);
                    focusText.setVisibility(View.VISIBLE);
                    lineView.setVisibility(View.VISIBLE);
                    subtitleText.setText("完成");
                    editMode=true;
                } else if (subtitleMode == 1) {
                    refreshLayout.setEnabled(true);
                    totalCountText.setVisibility(View.VISIBLE);
                    totalPriceText.setVisibility(View.VISIBLE);
                    goToPayText.setVisibility(View.VISIBLE);
                    deleteText.setVisibility(View.GONE);
                    focusText.setVisibility(View.GONE);
                    lineView.setVisibility(View.GONE);
                    subtitleText.setText("编辑");
                    editMode=false;
                }

                updateEditState();
                Log.i("subtitle.isClickable()", subtitleText.isClickable() + ",," + "et_flag" + editMode);
                subtitleMode = (subtitleMode + 1) % 2;
                break;
            // The box has already toggled when this runs, so toggleAllChoose reads its new state.
            case R.id.all_chekbox://全选按钮
                toggleAllChoose();
                break;
            case R.id.iv_back://后退按钮
                getActivity().onBackPressed();
                break;
        }
    }

    /**
     * Copies editMode into every child of groups that have a child list and a non-zero seller id.
     * This is the same filter used by toggleAllChoose and refreshPrices. The adapter is then
     * notified.
     */
    private void updateEditState() {
        for (int i = 0; i < cartList.size(); i++) {
            if (cartList.get(i).getCartList() != null && cartList.get(i).getSellerId() != 0) {
                for (int j = 0; j < cartList.get(i).getCartList().size(); j++) {
                    cartList.get(i).getCartList().get(j).setAllEdit(editMode);
                }
            }
        }
        cartAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSpecificationClick(int groupPosition, int childPosition) {
        // Reset so that, unless the user picks a spec, the confirm button rebuilds the name from
        // specIds.
        specName = null;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        cartList.get(groupPosition).getCartList().get(childPosition).setAllEdit(editMode);
        cartId = cartList.get(groupPosition).getCartList().get(childPosition).getCartId();
        cartList.get(groupPosition).getCartList().get(childPosition).getSpecInfo();
        specIds = cartList.get(groupPosition).getCartList().get(childPosition).getSpecId();
        cartPostType = cartList.get(groupPosition).getCartList().get(childPosition).getPostType();
        productId = cartList.get(groupPosition).getCartList().get(childPosition).getProductId();
        sellerId = cartList.get(groupPosition).getCartList().get(childPosition).getSellerId() + "";
        masterImageUrl = cartList.get(groupPosition).getCartList().get(childPosition).getProduct().getMasterImg();
        if (cartPostType == 1) {
            rb_send.setChecked(true);
            rb_since.setChecked(false);
        } else if (cartPostType == 2) {
            rb_send.setChecked(false);
            rb_since.setChecked(true);
        }
        // Its 1102 reply presets the spec adapter with this row's specIds.
        requestProductGoods(productId, sellerId);
        tv_product_name.setText(cartList.get(groupPosition).getCartList().get(childPosition).getProduct().getProductName());
        loadDistributionType(productId);
        showSpecPopup();
    }

    @Override
    public void onChildLongClick(int groupPosition, int childPosition) {
        Log.i("vvvvv444", "groupPosition-----" + groupPosition + "---childPosition" + childPosition);
        showConfirmDialog("确认删除该商品？", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog dialog) {
                selectedCartIds=""+cartList.get(groupPosition).getCartList().get(childPosition).getCartId();
                deleteCartItems(selectedCartIds);
                alertDialog.dismiss();
            }
        });
    }

    @Override
    public void onEditToggle(int groupPosition, int childPosition) {
        try {
            cartList.get(groupPosition).getCartList().get(childPosition).setEdtor(true);
            cartList.get(groupPosition).getCartList().get(childPosition).getProduct().getProductStock();
            specIds = cartList.get(groupPosition).getCartList().get(childPosition).getSpecId();
            productId = cartList.get(groupPosition).getCartList().get(childPosition).getProductId();
            sellerId = cartList.get(groupPosition).getCartList().get(childPosition).getSellerId() + "";
            requestProductGoods(productId, sellerId);
            cartAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onItemClick(int groupPosition, int childPosition) {
        Intent intent = new Intent(getActivity(), ShopProductDetailActivity.class);
        intent.putExtra("id", carGoodsInfo.getCartListVOs().get(groupPosition).getCartList().get(childPosition).getProductId() + "");
        intent.putExtra("sellerId", carGoodsInfo.getCartListVOs().get(groupPosition).getSellerId() + "");
        Log.e("nClickListener---", carGoodsInfo.getCartListVOs().get(groupPosition).getSellerId() + "");
        startActivity(intent);
    }

    @Override
    public void onAddCount(int groupPosition, int childPosition, View showCountView, boolean isChecked, CarGoodsInfoEntity.CartListVOsBean.CartListBean cartListBean) {
        int quantity = cartListBean.getCount();
        // The row's own product stock caps it; stockCount, the stock the last 1110 reply loaded,
        // only stands in for a row without its product. With a stock of 5 and a count of 5, the
        // dialog shows and the count stays at 5.
        int stock = cartListBean.getProduct() != null ? cartListBean.getProduct().getProductStock() : stockCount;
        if (quantity >= stock) {
            showConfirmDialog("没有更多库存啦", new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismissWithAnimation();
                    sweetAlertDialog.dismiss();
                }
            });
            return;
        }
        // Only the local bean and its label change. The totals follow from refreshPrices.
        quantity++;
        cartListBean.setCount(quantity);
        ((TextView) showCountView).setText("" + quantity);
        cartAdapter.notifyDataSetChanged();
        refreshPrices();
    }

    /**
     * Any showing dialog is dismissed first, so at most one confirm dialog is open. The new one is
     * kept in alertDialog so that listeners can dismiss it.
     */
    public void showConfirmDialog(String title,  SweetAlertDialog.OnSweetClickListener listener) {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog = new SweetAlertDialog(getContext());
        alertDialog.setTitleText(title).setConfirmText("确定").setConfirmClickListener(listener).show();
    }

    @Override
    public void onReduceCount(int groupPosition, int childPosition, View showCountView, boolean isChecked) {
        CarGoodsInfoEntity.CartListVOsBean.CartListBean cartListBean = (CarGoodsInfoEntity.CartListVOsBean.CartListBean) cartAdapter.getChild(groupPosition, childPosition);
        int quantity = cartListBean.getCount();
        if (quantity == 1) {
            return;
        }
        quantity--;
        cartListBean.setCount(quantity);
        ((TextView) showCountView).setText("" + quantity);
        cartAdapter.notifyDataSetChanged();
        refreshPrices();
    }

    @Override
    public void onGroupChecked(int groupPosition, boolean isChecked) {
        if (cartList.get(groupPosition).getCartList() != null) {
            for (int i = 0; i < cartList.get(groupPosition).getCartList().size(); i++) {
                cartList.get(groupPosition).getCartList().get(i).setChoosed(isChecked);
            }
        }
        if (isAllChosen()) {
            allCheckBox.setChecked(true);
        } else {
            allCheckBox.setChecked(false);
        }
        cartAdapter.notifyDataSetChanged();
        refreshPrices();
    }

    @Override
    public void onChildChecked(int groupPosition, int childPosition, boolean isChecked) {
        CarGoodsInfoEntity.CartListVOsBean groups = cartList.get(groupPosition);// 获取一级组元素
        boolean allChildSameState = true;// 判断改组下面的所有子元素是否是同一种状态
        for (int i = 0; i < cartList.get(groupPosition).getCartList().size(); i++) {
            boolean choosed = cartList.get(groupPosition).getCartList().get(i).isChoosed();
            // 如果其中一个子元素状态和其他的不同
            if (choosed != isChecked) {
                allChildSameState = false;
                break;
            }
        }

        if (allChildSameState) {
            cartList.get(groupPosition).setChoosed(isChecked);// 如果子元素状态相同，那么对应的组元素也设置成这一种的同一状态
        } else {
            groups.setChoosed(false);// 否则，一律置为未选中状态
        }
        if (isAllChosen()) {
            allCheckBox.setChecked(true);
        } else {
            allCheckBox.setChecked(false);
        }
        cartAdapter.notifyDataSetChanged();
        refreshPrices();
    }

    @Override
    public void onDeleteItem(int groupPosition, int childPosition) {
        CarGoodsInfoEntity.CartListVOsBean.CartListBean cartListBean
                = (CarGoodsInfoEntity.CartListVOsBean.CartListBean) cartAdapter.getChild(groupPosition, childPosition);
        int quantity = cartListBean.getCount();
        changeGoodsNum(cartListBean.getCartId()+"",quantity+"");
        cartAdapter.notifyDataSetChanged();
        handler.sendEmptyMessage(0);
        refreshPrices();
        updateEditState();
    }

    /**
     * Both values are sent as strings under the cartId and number keys.
     */
    private void changeGoodsNum(String cartId,String count) {
        JsonObject json = new JsonObject();
        json.addProperty("cartId",cartId);
        json.addProperty("number",count);
        MyApplication.instance.http.bind(this).changeGoodsNum(json.toString());

    }
    /**
     * 支付订单对话框
     */
    private void showPayDialog(final int sinceCount, int mailCount,
                               double sincePrice, double mailPrice) {
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        View payView = LayoutInflater.from(getActivity()).inflate(
                R.layout.dialog_shopcart, null);
        dialog.setView(payView, 0, 0, 0, 0);
        final CheckBox mailcheckbox = payView
                .findViewById(R.id.mail_checkbox);
        final CheckBox sincecheckbox = payView
                .findViewById(R.id.since_checkbox);
        final TextView mailaccount = payView.findViewById(R.id.mailaccount);
        final TextView sinceaccount = payView
                .findViewById(R.id.sinceaccount);
        final TextView yes = payView.findViewById(R.id.tv_dia_yes);
        final TextView no = payView.findViewById(R.id.tv_dia_no);
        mailaccount.setText("共" + mailCount + "件，合计：¥" + mailPrice);
        sinceaccount.setText("共" + sinceCount + "件，合计：¥" + sincePrice);
        Display d = getActivity().getWindowManager().getDefaultDisplay();
        // 设置显示大小
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // The dialog width is 70 percent of the display width. For example, a 1080-pixel display
        // gives 756.
        p.width = (int) (d.getWidth() * 0.7);
        dialog.getWindow().setAttributes(p);
        // The two boxes are exclusive: checking one unchecks the other, but both may be unchecked.
        mailcheckbox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            sincecheckbox.setChecked(false);
                        }
                    }
                });

        sincecheckbox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            mailcheckbox.setChecked(false);
                        }
                    }
                });

        yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // If neither box is checked, the intent carries no productInfos or cartIds extras,
                // and only the id and type extras are added.
                Intent infoIntent = new Intent(getActivity(), ConfirmOrderActivity.class);
                if (mailcheckbox.isChecked()) {
                    infoIntent
                            .putExtra("productInfos", (Serializable) mailOrders);
                    infoIntent.putExtra("cartIds", mailCartIds);
                } else if (sincecheckbox.isChecked()) {
                    infoIntent.putExtra("productInfos",
                            (Serializable) sinceOrders);
                    infoIntent.putExtra("cartIds", sinceCartIds);
                }
                infoIntent.putExtra("productGoodsId", productGoodsId);
                infoIntent.putExtra("type", "1");
                startActivity(infoIntent);
                dialog.cancel();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();

            }
        });
        dialog.show();
    }

    /**
     * 全选和反选
     */

    private void toggleAllChoose() {
        boolean isChecked = allCheckBox.isChecked();
        for (int i = 0; i < cartList.size(); i++) {
            cartList.get(i).setChoosed(isChecked);
            if (cartList.get(i).getCartList() != null && cartList.get(i).getSellerId() != 0) {
                for (int j = 0; j < cartList.get(i).getCartList().size(); j++) {
                    cartList.get(i).getCartList().get(j).setChoosed(isChecked);
                }
            }

        }
        cartAdapter.notifyDataSetChanged();
        refreshPrices();
    }

    /**
     * @return 判断商品是否全部勾选
     */
    private boolean isAllChosen() {
        for (CarGoodsInfoEntity.CartListVOsBean group : cartList) {
            boolean chosen = group.isChoosed();
            if (!chosen) {
                return false;
            }
        }
        return true;
    }

    /**
     * 统计总价
     */
    private void refreshPrices() {
        selectedCount = 0;
        totalPrice = 0.00;// 购买的商品总价
        mailCount = 0;// 邮寄商品数量
        mailPrice = 0.00;// 邮寄商品总价
        sinceCount = 0;// 自提商品数量
        sincePrice = 0.00;// 自提商品总价

        selectedCartIds = null;//要购买的商品的cartids
        mailCartIds = null;//邮寄商品的cartids
        sinceCartIds = null;//自提商品的cartids

        productIds = null;//要购买的商品的productids
        mailOrders.clear();//邮寄
        sinceOrders.clear();//自提

        // Each group gets a mail entry (mode "1") and a self-pickup entry (mode "2") titled with
        // the seller name. Only entries that receive products are kept.
        for (int i = 0; i < cartList.size(); i++) {
            OrderConfirmEntity mailGroup = new OrderConfirmEntity();
            mailGroup.setDistributionMode("1");
            OrderConfirmEntity sinceGroup = new OrderConfirmEntity();
            sinceGroup.setDistributionMode("2");
            mailGroup.setTitle(cartList.get(i).getSellerName());
            sinceGroup.setTitle(cartList.get(i).getSellerName());
            List<NewProductDetail> productInfoEntities = new ArrayList<>();
            List<NewProductDetail> sinceProducts = new ArrayList<>();
            if (cartList.get(i).getCartList() != null && cartList.get(i).getSellerId() != 0) {
                for (int j = 0; j < cartList.get(i).getCartList().size(); j++) {
                    CarGoodsInfoEntity.CartListVOsBean.CartListBean child = cartList.get(i).getCartList().get(j);
                    if (child.isChoosed()) {// 判断选中才计算价格
                        // Ids are prepended. Choosing carts 11, 12 and 13 in that order gives
                        // "13,12,11".
                        if(selectedCartIds==null){
                            selectedCartIds=
                                    cartList.get(i).getCartList().get(j).getCartId()+"";
                        }else{
                            selectedCartIds=
                                    cartList.get(i).getCartList().get(j).getCartId()+","+selectedCartIds;
                        }
                        // productIds and sellerIds end up holding only the last chosen item, while
                        // focusIds accumulates pairs. Example: seller 7 with products 5 then 9
                        // gives "7-9,7-5".
                        if(productIds==null){
                            productIds=
                                    cartList.get(i).getCartList().get(j).getProductId()+"";
                            sellerIds=
                                    cartList.get(i).getCartList().get(j).getSellerId()+"";
                            focusIds=sellerIds+"-"+productIds;
                        }else{
                            productIds=
                                    cartList.get(i).getCartList().get(j).getProductId()+"";
                            sellerIds=
                                    cartList.get(i).getCartList().get(j).getSellerId()+"";
                            focusIds=sellerIds+"-"+productIds+","+focusIds;
                        }
                        selectedCount += 1;
                        // Line price is the unit price times the count. For example, 12.5 times 2
                        // adds 25.0, and an item with a post type other than 1 or 2 counts here
                        // but in neither split.
                        totalPrice += (child.getProductGoods().getMallMobilePrice() * child.getCount());
                        if (1 == cartList.get(i).getCartList().get(j).getPostType()) {

                            if(mailCartIds==null){
                                mailCartIds=
                                        cartList.get(i).getCartList().get(j).getCartId()+"";
                            }else{
                                mailCartIds=
                                        cartList.get(i).getCartList().get(j).getCartId()+","+mailCartIds;
                            }

                            mailCount += 1;

                            mailPrice+= (cartList.get(i).getCartList().get(j).getProductGoods().getMallMobilePrice() * cartList.get(i).getCartList().get(j).getCount());
                            NewProductDetail projectInfo = new NewProductDetail();
                            projectInfo.setName1(cartList.get(i).getCartList().get(j).getProduct().getProductName());
                            projectInfo.setProductSpecInfo(cartList.get(i).getCartList().get(j).getSpecInfo());
                            projectInfo.setMasterImg(cartList.get(i).getCartList().get(j).getProduct().getMasterImg());
                            projectInfo.setMalMobilePrice("" + cartList.get(i).getCartList().get(j).getProductGoods().getMallMobilePrice());
                            projectInfo.setBuyCount(cartList.get(i).getCartList().get(j).getCount());
                            projectInfo.setPostType(1);
                            productInfoEntities.add(projectInfo);
                            mailGroup.setProductDetails(productInfoEntities);
                        }
                        if (2 == cartList.get(i).getCartList().get(j).getPostType()) {

                            if(sinceCartIds==null){
                                sinceCartIds=
                                        cartList.get(i).getCartList().get(j).getCartId()+"";
                            }else{
                                sinceCartIds=
                                        cartList.get(i).getCartList().get(j).getCartId()+","+sinceCartIds;
                            }
                            sinceCount += 1;

                            sincePrice+= (cartList.get(i).getCartList().get(j).getProductGoods().getMallMobilePrice() * cartList.get(i).getCartList().get(j).getCount());
                            NewProductDetail projectInfo = new NewProductDetail();
                            projectInfo.setName1(cartList.get(i).getCartList().get(j).getProduct().getProductName());
                            projectInfo.setProductSpecInfo(cartList.get(i).getCartList().get(j).getSpecInfo());
                            projectInfo.setMasterImg(cartList.get(i).getCartList().get(j).getProduct().getMasterImg());
                            projectInfo.setMalMobilePrice("" + cartList.get(i).getCartList().get(j).getProductGoods().getMallMobilePrice());
                            projectInfo.setBuyCount(cartList.get(i).getCartList().get(j).getCount());
                            projectInfo.setPostType(2);
                            sinceProducts.add(projectInfo);
                            sinceGroup.setProductDetails(sinceProducts);
                        }
                    }
                }
            }
            // One entry per seller and delivery mode is added, only when that seller has selected
            // items of that mode.
            if (!productInfoEntities.isEmpty()) {
                mailOrders.add(mailGroup);// 邮寄
            }
            if (!sinceProducts.isEmpty()) {
                sinceOrders.add(sinceGroup);// 自提
            }
        }
        // The total shows two decimals. For example, 25 prints as "25.00" and 0.5 as "0.50".
        DecimalFormat decimalFormat = new DecimalFormat("######0.00");
        totalPriceText.setText("¥" + decimalFormat.format(totalPrice));
        goToPayText.setText("去结算(" + selectedCount + ")");
        // With nothing chosen, the title and empty state are rechecked as well.
        if (selectedCount == 0) {
            updateCartCount();
        }
        updateEditState();
    }

    /**
     * 刷新购物车数量,并判断显示状态
     */
    private void updateCartCount() {
        int count = 0, allcount = 0;
        clearInvalidText.setVisibility(View.GONE);
        for (int i = 0; i < cartList.size(); i++) {
            if (cartList.get(i).getCartList() != null) {
                if(cartList.get(i).getSellerName()!=null&&cartList.get(i).getSellerName().contains("失效商品")){
                    clearInvalidText.setVisibility(View.VISIBLE);
                }
                List<CarGoodsInfoEntity.CartListVOsBean.CartListBean> children = cartList.get(i).getCartList();
                if (cartList.get(i).getSellerName() != null && !cartList.get(i).getSellerName().contains("失效商品")) {
                    for (CarGoodsInfoEntity.CartListVOsBean.CartListBean cartListBean : children) {
                        count++;
                    }
                }
                for (CarGoodsInfoEntity.CartListVOsBean.CartListBean cartListBean : children) {
                    allcount++;
                }
            }
        }


        // With no valid items but some invalid ones, the bottom bar and subtitle are hidden while
        // the empty layout stays hidden.
        if (count != 0) {
            tvTitle.setText("购物车(" + count + ")");
            subtitleText.setVisibility(View.VISIBLE);
        } else {
            showEmptyCart();
        }
        if (allcount != 0) {
            emptyLayout.setVisibility(View.GONE);// 显示或隐藏空购物车提示
        } else {
            clearInvalidText.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Hides the controls that make no sense without valid items; the empty layout is handled by
     * the caller.
     */
    private void showEmptyCart() {
        tvTitle.setText("购物车(0)");
        subtitleText.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
    }

    /**
     * 清除失效商品
     */
    protected void clearInvalidGoods() {
        invalidCartIds = null;
        List<CarGoodsInfoEntity.CartListVOsBean> groups = cartList;
        for (int i = 0; i < groups.size(); i++) {
            if (cartList.get(i).getCartList() != null) {
                List<CarGoodsInfoEntity.CartListVOsBean.CartListBean> children = cartList.get(i).getCartList();
                for (int j = 0; j < children.size(); j++) {
                    if ("0".equals(children.get(j).getValid())) {
                        if(invalidCartIds==null){
                            invalidCartIds=
                                    cartList.get(i).getCartList().get(j).getCartId()+"";
                        }else{
                            invalidCartIds=
                                    cartList.get(i).getCartList().get(j).getCartId()+","+invalidCartIds;
                        }
                    }
                }
            }
        }
        if(invalidCartIds!=null&&!"".equals(invalidCartIds)){
            deleteCartItems(invalidCartIds);
        }else{
            Toast.makeText(getActivity(), "没有失效的产品", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 请求购物车列表
     */
    public void requestCartList() {
        HashMap<String,Object> json = new HashMap<>();
        memberId= (String) ComSharedPreferences.getPreference("User","memberId",ComSharedPreferences.STRING);
        json.put("member_id", memberId);
        MyApplication.instance.http.bind(this).getCarGoods(json);

    }

    /**
     * 删除购物车内商品
     * （请求参数格式：json）
     */
    private void deleteCartItems(String cartId) {
        JsonObject json = new JsonObject();
        json.addProperty("cartIds",cartId);
        MyApplication.instance.http.bind(this).deleteProductGoods(json.toString());

    }

    /**
     * 更换商品
     * （请求参数格式：json）
     */
    private void changeProduct(int oldCartId) {
        JsonObject json = new JsonObject();
        json.addProperty("cartId",oldCartId+"");
        json.addProperty("productGoodsId",specification.getId()+"");
        json.addProperty("postType",getDistributionType());
        Log.i("vvvvv","cartId-----"+oldCartId+"----productGoodsId---"+specification.getId()+"-----postType-----"+getDistributionType());

        MyApplication.instance.http.bind(this).changeProductGoods(json.toString());

    }

    /**
     * 获得商品详情
     */
    private void loadProductDetail(String specId) {
        showLoading("加载中...");
        JsonObject json = new JsonObject();
        json.addProperty("productId", productId);
        json.addProperty("specId", specId);
        json.addProperty("sellerId", sellerId);
        Log.i("getProductGoodsDetail", "productId----" + productId + "specId----" + specId);
        MyApplication.instance.http.bind(this).getProductGoodsDetail(json.toString());
    }

    /**
     * 根据productId和sellerId获取商品规格类型ids
     */
    private void requestProductGoods(int productId, String sellerId) {
        JsonObject json = new JsonObject();
        json.addProperty("productId", productId);
        json.addProperty("sellerId", sellerId);
        MyApplication.instance.http.bind(this).getProductGoods(json.toString());
    }

    /**
     * 获取配送类型
     */
    private void loadDistributionType(int productId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("product_id", productId);
        MyApplication.instance.http.bind(this).getDistributionType(map);
    }

    /**
     * 关注商品
     *
     */
    private void focusGoods(String  selIdAndProId) {
        JsonObject json = new JsonObject();
        json.addProperty("selIdAndProId", selIdAndProId);
        json.addProperty("memberId", memberId);
        MyApplication.instance.http.bind(this).getGoodsFocus(json.toString());

    }

    /**
     * 设置弹框显示
     */
    private void showSpecPopup() {
        specPopup = new PopupWindow(specView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        specPopup.setContentView(specView);
        ColorDrawable dw = new ColorDrawable(0x0b000000);
        specPopup.setBackgroundDrawable(dw);
        specPopup.setAnimationStyle(R.style.AnimBottom);
        specPopup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        specPopup.setOutsideTouchable(true);
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.7f;
        getActivity().getWindow().setAttributes(lp);
        CommonUtils.loadImage(specView.getContext(), masterImageUrl, img_master);
        if (specPopup.isShowing()) {
            LogUtils.d("ShopcartFragment", "c:" + specAdapter.getSelectedIds());
            specId = specAdapter.getSelectedIds();
            loadProductDetail(specId);
        }
        // On confirm, changeProduct is sent first. If the user picked no spec, the name is rebuilt
        // from specIds, and the result is written into the edited row locally before the popup
        // closes.
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeProduct(cartId);
                if (specName == null) {
                    if (specifications != null && specifications.size() != 0) {
                        // Group i is searched for every id, with i running up to the number of
                        // ids, so specifications needs at least that many groups. Example: ids
                        // "3,8", group 0 holding attribute 3 "Red" and group 1 holding 8 "L" give
                        // "RedL".
                        String[] sIds = specIds.split(",");
                        for (int i = 0; i < sIds.length; i++) {
                            for (String specificationId : sIds) {
                                for (int j = 0; j < specifications.get(i).getAttrList().size(); j++) {
                                    if (specificationId.equals("" + specifications.get(i).getAttrList().get(j).getId())) {
                                        selectedSpecName = specifications.get(i).getAttrList().get(j).getName();
                                        Log.i("gggg", "secName" + selectedSpecName);
                                        if (specName == null) {
                                            specName = selectedSpecName;
                                        } else {
                                            specName = specName + selectedSpecName;
                                        }
                                        Log.i("gggg", "cartId" + cartId + "secNames" + specName);
                                    }
                                }
                            }
                        }

                    }
                }
                // The row keeps an empty spec text when no name was found.
                if (specName != null) {
                    cartList.get(groupPosition).getCartList().get(childPosition).setSpecInfo(specName);
                } else {
                    cartList.get(groupPosition).getCartList().get(childPosition).setSpecInfo("");
                }
                cartList.get(groupPosition).getCartList().get(childPosition).getProductGoods().setMallMobilePrice(specPrice);
                cartList.get(groupPosition).getCartList().get(childPosition).setPostType(getDistributionType());
                cartAdapter.notifyDataSetChanged();
                dismissSpecPopup();
                // Cleared so the next opening starts without a name.
                specName=null;
            }
        });
    }

    /**
     * Acts only on a showing popup. It drops the reference and restores full window alpha, which
     * undoes the dimming from showSpecPopup.
     */
    private void dismissSpecPopup() {
        if (specPopup != null && specPopup.isShowing()) {
            specPopup.dismiss();
            specPopup = null;
            WindowManager.LayoutParams lp = (getActivity()).getWindow().getAttributes();
            lp.alpha = 1f;
            getActivity().getWindow().setAttributes(lp);
        }
    }

    /**
     * @return 选中的配送类型：1 邮寄，2 自提
     */
    private int getDistributionType() {
        if (rg_distributionType.getCheckedRadioButtonId() == R.id.rb_send) {
            distributionType =1;
        }
        if (rg_distributionType.getCheckedRadioButtonId() == R.id.rb_since) {
            distributionType =2;
        }
        return distributionType;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        this.cartAdapter=null;
        dismissSpecPopup();
        if (cartList != null) {
            cartList.clear();
        }
        if (sinceOrders != null) {
            sinceOrders.clear();
        }
        if (mailOrders != null) {
            mailOrders.clear();
        }
        totalPrice = 0.00;// 购买的商品总价
        mailPrice = 0.00;// 邮寄商品总价
        sincePrice = 0.00;// 自提商品总价

        selectedCount = 0;// 购买的商品总数量
        mailCount = 0;// 邮寄商品数量
        sinceCount = 0;// 自提商品数量
    }
}
