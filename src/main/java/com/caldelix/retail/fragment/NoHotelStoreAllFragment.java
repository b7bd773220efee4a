/*
 * Lists every product of one seller page by page, with sort buttons, a price and category filter,
 * and pull-to-refresh. Every sort change, filter result or pull-down goes through resetAndReload,
 * which empties goodsList, sets pageNo back to 1 and calls loadAllGoods. loadAllGoods stores its
 * JSON in lastRequest, and getAllGoodsResult uses that to drop stale replies and append good
 * pages. Pull-up only increments pageNo before loading, so pageNo stays in step with the list only
 * because the reply handler steps it back on failure or an empty page.
 */
package com.caldelix.retail.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.caldelix.retail.R;
import com.caldelix.retail.activity.CharteredBusActivity;
import com.caldelix.retail.activity.DelicacyActivity;
import com.caldelix.retail.activity.NoHotelStoreActivity;
import com.caldelix.retail.activity.ShopProductDetailActivity;
import com.caldelix.retail.activity.TicketDetailsActivity;
import com.caldelix.retail.adapter.ShopBaseAdapter;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.BaseFragment;
import com.caldelix.retail.handler.Handler_Json;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.util.annotation.InHttp;
import com.caldelix.retail.view.MyListView;
import com.caldelix.retail.view.refreshlayout.SimpleBottomView;
import com.caldelix.retail.view.refreshlayout.SimpleLoadView;
import com.caldelix.retail.view.refreshlayout.SimpleRefreshLayout;
import com.caldelix.retail.view.refreshlayout.SimpleRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//无酒店门店所有商品页面
public class NoHotelStoreAllFragment extends BaseFragment {
    private RadioGroup storeRadioGroup;//联动
    private RadioButton sortButton;//销量
    private RadioButton priceButton;//价格
    private TextView selectView;//筛选
    private MyListView goodsListView;
    /**
     * Emptied and appended to in place. Item clicks index into it by the tapped position.
     */
    private List<HashMap<String, Object>> goodsList;//全部商品
    private List<HashMap<String, Object>> pageList;//分页
    private GoodsAdapter goodsAdapter;
    private SimpleRefreshLayout refreshLayout;
    /**
     * This 1-based page index is incremented by pull-up and reset to 1 by resetAndReload. It steps
     * back after a failed or empty page, but only while it is above 1.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Sent as "sortField". The radio buttons set "5" or "2", and the price button toggles it
     * between "3" and "4". It stays "1" until the first change.
     */
    private String sortField = "1";//排序字段
    /**
     * These stay null until the activity's filter callback or a sort change assigns them. A sort
     * change resets all three to empty strings.
     */
    private String categoryId;
    private String lowPrice;//最低价格
    private String highPrice;//最高价格
    /**
     * Read from the "seller_id" argument in onCreate. It is sent in each request and passed as the
     * "sellerId" extra when a product is opened.
     */
    private int sellerId;
    /**
     * Stays null until setDrawerLayout is called, and until then taps on the filter text do
     * nothing.
     */
    private DrawrLayout drawerLayout;//侧滑筛选
    private String lastRequest;//最近一次发出的请求参数

    /**
     * Handles the reply to loadAllGoods. Both refresh indicators are stopped first, so they also
     * stop for a reply that is then dropped. On status 1 or empty content the server text is
     * toasted and pageNo steps back, so the next pull-up asks for the same page again. For
     * example, a failed page 3 leaves pageNo at 2, and the next pull-up sends 3 again.
     */
    @InHttp(1013)
    public void getAllGoodsResult(ResponseEntity entity) {
        Log.d("post", "网络请求的数据：hotall==" + entity);
        Log.e("TAG", "getAllGoodsResult====走了");
        if (refreshLayout != null) {
            refreshLayout.onRefreshComplete();
            refreshLayout.onLoadMoreComplete();
        }
        // A reply sent with other parameters than the latest request (one sent before the last
        // reset, e.g. an old load-more) belongs to the old list and is dropped.
        if (entity.getJsonParams() != null && !entity.getJsonParams().equals(lastRequest)) {
            return;
        }
        if (entity.getStatus() == 1 || TextUtils.isEmpty(entity.getContent())) {
            Toast.makeText(getActivity(), entity.getText(), Toast.LENGTH_SHORT).show();
            if (pageNo > 1) {
                pageNo--;
            }
            return;
        }
        HashMap<String, Object> data = (HashMap<String, Object>) Handler_Json.jsonToMap(entity.getContent());
        Log.e("ceshi", "data=====" + data);
        if (data == null)
            return;
        // The value is compared as text, so anything whose string form is "true" marks the end of
        // results. A real list prints as "[...]", so it never matches.
        boolean noProducts = "true".equals("" + data.get("productList"));
        if (noProducts) {
            // At the end of results, scrolling and pull-up loading are switched off until
            // resetAndReload turns them back on.
            refreshLayout.setScrollEnable(false);
            refreshLayout.setPullUpEnable(false);
            if (pageNo > 1) {
                pageNo--;
            }
            // An empty first page is reported as no data. An empty later page is reported as the
            // last page.
            if (goodsList != null && goodsList.size() > 0) {
                Toast.makeText(getActivity(), "已经是最后一页!", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), "暂无数据!", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Appending keeps earlier pages above the new one. After a reset goodsList has already
            // been emptied, so page 1 starts a fresh list.
            pageList = (List<HashMap<String, Object>>) data.get("productList");
            goodsList.addAll(pageList);
            if (goodsList != null && goodsList.size() > 0) {
                goodsAdapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_nohotelstoreall;
    }

    /**
     * The lists are built before the adapter so that the adapter and the item-click listener work
     * on the same goodsList. The host must be a NoHotelStoreActivity, or the cast below throws.
     * Checking the sales button runs the group listener only if it changes the selection; that
     * listener clears the filters and sends the first request.
     */
    @Override
    protected void initViews() {
        goodsList = new ArrayList<HashMap<String, Object>>();
        pageList = new ArrayList<HashMap<String, Object>>();
        storeRadioGroup = (RadioGroup) rootView.findViewById(R.id.rg_all_store);
        sortButton = (RadioButton) rootView.findViewById(R.id.rb_sort);
        priceButton = (RadioButton) rootView.findViewById(R.id.rb_price);
        RadioButton precedenceButton = (RadioButton) rootView.findViewById(R.id.rb_precedence);
        selectView = (TextView) rootView.findViewById(R.id.rb_select);
        goodsListView = (MyListView) rootView.findViewById(R.id.listview_goods);
        refreshLayout = (SimpleRefreshLayout) rootView.findViewById(R.id.simple_refresh);
        setupRefreshLayout();
        bindListeners();
        goodsAdapter = new GoodsAdapter(goodsList);
        goodsListView.setAdapter(goodsAdapter);
        sortButton.setChecked(true);
        ((NoHotelStoreActivity) getActivity()).setOneClassifyListener(new NoHotelStoreActivity.OneClassify() {
            // A filter keeps the current sortField and replaces only the price range and category,
            // then reloads from page 1.
            @Override
            public void onFilter(String startPrice, String upPrice, String mobileType) {
                lowPrice = startPrice;
                categoryId = mobileType;
                highPrice = upPrice;
                Log.e("TAG", "lowMobilePrice===" + lowPrice + "firstCateId===" + categoryId + "highMobilePrice====" + highPrice);
                resetAndReload();
            }
        });
    }

    /**
     * Builds the page, sort and filter into one JSON string and keeps it in lastRequest before
     * sending. Any reply to an earlier call with other parameters then fails the match in
     * getAllGoodsResult.
     */
    public void loadAllGoods() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("sellerIds", sellerId + "");
        jsonObject.addProperty("pageNo", pageNo);
        jsonObject.addProperty("pageSize", pageSize);
        jsonObject.addProperty("sortField", sortField);
        jsonObject.addProperty("firstCateId", categoryId);
        jsonObject.addProperty("lowMobilePrice", lowPrice);
        jsonObject.addProperty("highMobilePrice", highPrice);
        lastRequest = jsonObject.toString();
        MyApplication.instance.http.bind(this).getAllGoods(lastRequest);
    }


    public void bindListeners() {
        // Each reloading branch clears the price range and category first, so a sort change drops
        // any active filter.
        storeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_sort:
                        sortField = "5";
                        lowPrice = "";
                        highPrice = "";
                        categoryId = "";
                        resetAndReload();
                        break;
                    // Nothing happens here. The click listener below reloads on every tap of this
                    // button, including repeat taps while it is already checked, which a
                    // checked-change listener does not receive.
                    case R.id.rb_price:
                        break;
                    case R.id.rb_precedence:
                        sortField = "2";
                        lowPrice = "";
                        highPrice = "";
                        categoryId = "";
                        resetAndReload();
                        break;
                    default:
                        sortField = "5";
                        lowPrice = "";
                        highPrice = "";
                        categoryId = "";
                        resetAndReload();
                        break;
                }
            }
        });
        // Flips the price order on each tap and starts at "4" when coming from any other sort.
        // From "5", for example, taps give "4", then "3", then "4".
        priceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lowPrice = "";
                highPrice = "";
                categoryId = "";
                if ("3".equals(sortField)) {
                    sortField = "4";
                } else if ("4".equals(sortField)) {
                    sortField = "3";
                } else {
                    sortField = "4";
                }
                resetAndReload();
            }
        });
        selectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout != null) {
                    drawerLayout.open();
                }
            }
        });
        // Opens a detail screen chosen by the row's productType: "0", "1", "2" and "3" each map to
        // one activity, and any other value opens nothing. The row is read from goodsList by
        // position, using "id" as the product key.
        goodsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String mobileId = "" + goodsList.get(position).get("id");
                String productType = "" + goodsList.get(position).get("productType");
                Log.e("TAG", "id====" + mobileId);
                if ("0".equals(productType)) {
                    Intent intent = new Intent(getActivity(), ShopProductDetailActivity.class);
                    intent.putExtra("id", mobileId);
                    intent.putExtra("sellerId", sellerId + "");
                    startActivity(intent);
                } else if ("1".equals(productType)) {
                    Intent intent = new Intent(getActivity(), DelicacyActivity.class);
                    intent.putExtra("id", mobileId);
                    intent.putExtra("sellerId", sellerId + "");
                    startActivity(intent);
                } else if ("2".equals(productType)) {
                    Intent intent = new Intent(getActivity(), CharteredBusActivity.class);
                    intent.putExtra("id", mobileId);
                    intent.putExtra("sellerId", sellerId + "");
                    startActivity(intent);
                } else if ("3".equals(productType)) {
                    Intent intent = new Intent(getActivity(), TicketDetailsActivity.class);
                    intent.putExtra("id", mobileId);
                    intent.putExtra("sellerId", sellerId + "");
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * The fragment must be created with arguments. A missing "seller_id" key reads as 0 from
     * Bundle.getInt.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sellerId = getArguments().getInt("seller_id");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Restarts from page 1 with the current sort and filter. The adapter is notified after
     * clearing so the old rows disappear before the new page arrives. Scrolling and pull-up are
     * re-enabled in case an empty page had switched them off.
     */
    private void resetAndReload() {
        if (goodsList != null && goodsList.size() > 0) {
            goodsList.clear();
        }
        if (goodsAdapter != null) {
            goodsAdapter.notifyDataSetChanged();
        }
        pageNo = 1;
        //获得全部商品
        refreshLayout.setScrollEnable(true);
        refreshLayout.setPullUpEnable(true);
        loadAllGoods();
    }

    public interface DrawrLayout {
        void open();
    }

    public void setDrawerLayout(DrawrLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
    }

    @Override
    protected void loadData() {

    }

    /**
     * Binds each product map to an item_store row using masterImg, name1, actualSales and
     * malMobilePrice. Values are joined into strings, so a missing key shows as "null".
     */
    class GoodsAdapter extends ShopBaseAdapter<HashMap<String, Object>> {
        public GoodsAdapter(List<HashMap<String, Object>> list) {
            super(list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            goodNewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_store, parent, false);
                holder = new goodNewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.iv_newgood_image);
                holder.name = (TextView) convertView.findViewById(R.id.tv_good_content);
                holder.sales = (TextView) convertView.findViewById(R.id.tv_pay_sum);
                holder.price = (TextView) convertView.findViewById(R.id.tv_store_price);
                convertView.setTag(holder);
            } else {
                holder = (goodNewHolder) convertView.getTag();
            }
            HashMap<String, Object> temp = getItem(position);
            if (temp != null) {
                // The same drawable serves as placeholder and error image. A recycled row
                // therefore shows it, not the previous product's picture, while loading or after a
                // failure.
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.default_load_image)
                        .error(R.drawable.default_load_image)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(getActivity())
                        .load("" + temp.get("masterImg"))
                        .apply(options)
                        .into(holder.image);
                holder.name.setText("" + temp.get("name1"));
                holder.sales.setText(temp.get("actualSales") + "人付款");
                holder.price.setText("¥" + temp.get("malMobilePrice"));
            }
            return convertView;
        }
    }

    class goodNewHolder {
        private ImageView image;
        private TextView name;
        private TextView sales;
        private TextView price;
    }

    /**
     * Pull-down restarts from page 1. Pull-up only increments pageNo and loads, leaving
     * getAllGoodsResult to step it back if that page fails or comes back empty.
     */
    public void setupRefreshLayout() {
        refreshLayout.setScrollEnable(true);
        refreshLayout.setPullUpEnable(true);
        refreshLayout.setPullDownEnable(true);
        refreshLayout.setHeaderView(new SimpleRefreshView(getActivity()));
        refreshLayout.setFooterView(new SimpleLoadView(getActivity()));
        refreshLayout.setBottomView(new SimpleBottomView(getActivity()));
        refreshLayout.setOnSimpleRefreshListener(new SimpleRefreshLayout.OnSimpleRefreshListener() {
            @Override
            public void onRefresh() {
                resetAndReload();
                // The header is dismissed at once. getAllGoodsResult also calls onRefreshComplete
                // when the reply arrives.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onLoadMore() {
                pageNo++;
                loadAllGoods();
            }
        });
    }
}
