/*
 * Shows a paged product list for one second-level category, with horizontal category tabs and sort
 * buttons above it. At startup the intent supplies the category ids and the tab list is requested.
 * Checking the default sort button can then start the first product load. Requests go through the
 * shared http client, and replies come back to the methods tagged @InHttp 1027 (tabs) and 1100
 * (products). The fields pageNo, sortField, secondCategoryId and productItems are shared state:
 * reloadProductList resets the page and the list, load-more moves to the next page, and a failed
 * reply steps the page back.
 */
package com.caldelix.retail.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.caldelix.retail.R;
import com.caldelix.retail.adapter.ProductAdapter;
import com.caldelix.retail.adapter.TabAdapter;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.entity.ProductList;
import com.caldelix.retail.handler.Handler_Json;
import com.caldelix.retail.http.net.ResponseEntity;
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
 * 商品排列
 */
public class ShopArrayActivity extends CommonActivity {

    /**
     * Page numbers start at 1. Load-more raises this value, reloadProductList sets it back to 1,
     * and failure handlers lower it only while it is above 1.
     */
    private int pageNo = 1;//当前页
    private int pageSize = 10;//默认一页10条数据
    private String parentId = "1";//一级分类Id
    /**
     * The sort code is sent to the server unchanged: "5" for the sort button, "2" for precedence,
     * and "3" or "4" for the price toggle.
     */
    private String sortField = "5";//排序类型
    /**
     * This default is replaced by the intent extra "productClassId". It is also sent with each
     * product request and used to pick the selected tab.
     */
    private String secondCategoryId = "20";//当前的二级分类ID

    private SimpleRefreshLayout refreshLayout;

    private RecyclerView tabRecyclerView;

    private List<HashMap<String, Object>> classifyList;
    private TabAdapter tabAdapter;

    ProductAdapter productAdapter;
    /**
     * The same list is passed to ProductAdapter when the adapter is created. Later pages are
     * appended here and the adapter is only notified, not recreated.
     */
    List<ProductList.ProductListBean> productItems;
    ProductList productListData;

    private ListView productListView;

    private Context context;
    private RadioGroup storeRadioGroup;
    private RadioButton sortRadioButton, priceRadioButton;

    private String memberId, productCategoryId;
    private TextView classifyTextView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_shoparray;
    }

    @Override
    public void initViewHandle() {
        initViews();
    }


    /**
     * Pull-down reloads from page 1. Pull-up raises pageNo before loading, so the request asks for
     * the next page.
     */
    private void initRefreshLayout() {
        refreshLayout.setScrollEnable(true);
        // 设置 是否允许上拉加载/下拉刷新
        refreshLayout.setPullUpEnable(true);
        refreshLayout.setPullDownEnable(true);

        refreshLayout.setHeaderView(new SimpleRefreshView(this));
        refreshLayout.setFooterView(new SimpleLoadView(this));
        refreshLayout.setBottomView(new SimpleBottomView(this));

        refreshLayout.setOnSimpleRefreshListener(new SimpleRefreshLayout.OnSimpleRefreshListener() {

            @Override
            public void onRefresh() {
                reloadProductList();
                // Clears the layout's no-more-data state after a reload.
                refreshLayout.setNoMoreData(false);
            }

            @Override
            public void onLoadMore() {
                pageNo++;
                loadProductList();
            }
        });
    }

    // 获取商品分类列表结果
    @InHttp(1027)
    public void getClassifyListResult(ResponseEntity res) {
        // Status 0 with a non-empty body counts as success. Any other reply shows the server's
        // text.
        if (res.getStatus() == 0 && !TextUtils.isEmpty(res.getContent())) {
            Log.e("TAG", "entity.getContentAsString()====" + res.getContent());
            // The reply is rejected if its parsed form prints as an empty string or "true".
            if (!"".equals("" + Handler_Json.jsonToMap(res.getContent()))
                    && !"true".equals("" + Handler_Json.jsonToMap(res.getContent()))) {
                classifyList = (List<HashMap<String, Object>>) Handler_Json.jsonToMap(res.getContent());
                // The ids are compared as strings because the JSON id may not be a String. If
                // several tabs match, the last one is selected. If none match, the selection and
                // header text stay as they were.
                for (int i = 0; i < classifyList.size(); i++) {
                    if (secondCategoryId.equals("" + classifyList.get(i).get("id"))){
                        tabAdapter.setSelectedPosition(i);
                        classifyTextView.setText("——"+classifyList.get(i).get("name")+"——");
                    }
                }
                tabAdapter.setData(classifyList);
                tabAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(context, "数据为空", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, res.getText(), Toast.LENGTH_SHORT).show();
            // A failed tab request also steps pageNo back, the same way a product failure does.
            if (pageNo > 1){
                pageNo -= 1;
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //商品列表
    @InHttp(1100)
    public void updateResult(ResponseEntity entity) {
        Log.e("TAG", "updateResult=====走了");
        // The progress dialog and both refresh indicators are stopped before parsing, so they stop
        // even when parsing throws.
        dismissProDialog();

        if (refreshLayout != null) {
            refreshLayout.onRefreshComplete();
            refreshLayout.onLoadMoreComplete();
        }
        try {
            if (entity.getStatus() == 0 && !TextUtils.isEmpty(entity.getContent())) {
                Log.e("TAG", "entity.getContentAsString()====" + entity.getContent());
                Gson gson = new Gson();
                productListData = gson.fromJson(entity.getContent(), new TypeToken<ProductList>() {
                }.getType());
                if (productListData != null) {
                    // A non-empty page is appended. An empty first page only shows a toast. An
                    // empty later page also turns pull-up off until reloadProductList turns it
                    // back on. For example, if page 3 comes back empty, pull-up is disabled and
                    // pageNo stays 3.
                    if (productListData.getProductList() != null && productListData.getProductList().size() > 0) {
                        productItems.addAll(productListData.getProductList());
                    } else {
                        if (pageNo == 1) {
                            Toast.makeText(context, "暂无商品", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "已经是最后一页了", Toast.LENGTH_SHORT).show();
                            refreshLayout.setScrollEnable(false);
                            refreshLayout.setPullUpEnable(false);
                        }
                    }
                }
                // The adapter is created on the first product reply and reused after that.
                if (productAdapter == null) {
                    productAdapter = new ProductAdapter(productItems, context, memberId);
                    productListView.setAdapter(productAdapter);

                } else {
                    productAdapter.notifyDataSetChanged();
                }

            } else {
                Toast.makeText(this, entity.getText(), Toast.LENGTH_SHORT).show();
                // Stepping back lets the next pull-up retry the same page. For example, if
                // load-more raised pageNo to 3 and the request failed, pageNo returns to 2 and the
                // next pull-up asks for 3 again.
                if (pageNo > 1) {
                    pageNo -= 1;
                }
            }
        } catch (Exception e) {
            Toast.makeText(this, "网络请求失败，请检查网络", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            if (pageNo > 1) {
                pageNo -= 1;
            }
        }
    }

    //获取分类列表
    private void loadClassifyList() {
        HashMap<String, Object> params = new HashMap();

        // parentId comes from the intent extra "productOneClassId".
        params.put("parent_id", parentId);
        MyApplication.instance.http.with(this).getClassifyList(params);
    }

    //商品列表
    private void loadProductList() {
        // Opens the progress dialog that updateResult closes. The filters and page are sent as one
        // JSON string.
        showProDialo();

        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("pageNo", pageNo);
        jsonObject.addProperty("pageSize", pageSize);
        jsonObject.addProperty("productCateId", productCategoryId);
        jsonObject.addProperty("sortField", sortField);
        jsonObject.addProperty("secondCateId", secondCategoryId);
        jsonObject.addProperty("memberId", memberId);

        MyApplication.instance.http.with(this).getProductList(jsonObject.toString());
        Log.e("TAG", "json===" + jsonObject);

    }


    private void initViews() {

        // Order matters here. The lists and the context are set before the adapters are built. The
        // refresh layout is set up before any load can run. The group listener is registered
        // before the default button is checked.
        tabRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_tab);
        productListView = (ListView) findViewById(R.id.listview);
        refreshLayout = (SimpleRefreshLayout) findViewById(R.id.simple_refresh);

        storeRadioGroup = (RadioGroup) findViewById(R.id.rg_all_store);
        sortRadioButton = (RadioButton) findViewById(R.id.rb_sort);
        priceRadioButton = (RadioButton) findViewById(R.id.rb_price);

        RadioButton precedenceRadioButton = (RadioButton) findViewById(R.id.rb_precedence);
        RadioButton selectRadioButton = (RadioButton) findViewById(R.id.rb_select);
        ImageView priceUpImage = (ImageView) findViewById(R.id.iv_price_up);
        ImageView priceDownImage = (ImageView) findViewById(R.id.tv_price_down);

        classifyTextView = (TextView) findViewById(R.id.tv_classify);

        productItems = new ArrayList<>();
        classifyList = new ArrayList<>();

        context = this;
        // The member id is read from the "User" preferences. It is sent with each product request
        // and given to ProductAdapter.
        memberId = (String) ComSharedPreferences.getPreference("User", "memberId", ComSharedPreferences.STRING);
        setActionBarTitle("商品");
        iv_search.setVisibility(View.VISIBLE);
        iv_search.setBackgroundResource(R.mipmap.good_search);

        tabAdapter = new TabAdapter(context, classifyList);
        tabAdapter.setOnItemClickListener(new TabAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Selecting a tab replaces the current category and reloads from page 1. A null
                // entry keeps the old category but still reloads.
                HashMap<String,Object> map = classifyList.get(position);
                if (map != null) {
                    secondCategoryId = map.get("id")+"";
                    classifyTextView.setText("——"+map.get("name")+"——");
                }
                tabAdapter.setSelectedPosition(position);
                tabAdapter.notifyDataSetChanged();

               reloadProductList();
            }
        });
        tabRecyclerView.setAdapter(tabAdapter);

        productListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ShopArrayActivity.this, ShopProductDetailActivity.class);
                // The row position is used directly as an index into productItems. The product id
                // is passed as the string extra "id".
                if (productItems.get(position) != null) {

                    intent.putExtra("id", productItems.get(position).getId() + "");
                    startActivity(intent);
                } else {
                    Toast.makeText(context, "id为空", Toast.LENGTH_SHORT).show();
                }

            }
        });

        priceRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps on price alternate between "4" and "3". Coming from any other sort
                // it starts at "4": for example "5" becomes "4", then "3", then "4".
                if ("3".equals(sortField)) {
                    sortField = "4";
                } else if ("4".equals(sortField)) {
                    sortField = "3";
                } else {
                    sortField = "4";
                }
                reloadProductList();
            }
        });
        /**
         * 上拉加载/下拉刷新
         */
        initRefreshLayout();

        //获取商品一级分类的ID
        Intent intent = getIntent();

        // The extras overwrite the field defaults. A missing extra leaves the field null.
        if (intent!= null){

            secondCategoryId  = intent.getStringExtra("productClassId");
            parentId = intent.getStringExtra("productOneClassId");

            // The tab layout manager and the tab request are only set up inside this branch.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            tabRecyclerView.setLayoutManager(linearLayoutManager);

            loadClassifyList();

        }

        storeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Other checked ids are ignored. The price button is handled by its own click
                // listener.
                switch (checkedId) {
                    case R.id.rb_sort:
                        sortField = "5";
                        reloadProductList();
                        break;
                    case R.id.rb_precedence:
                        sortField = "2";
                        reloadProductList();
                        break;
                    default:
                        break;
                }
            }
        });
        // Because the group listener is already registered, this check change can trigger the
        // first product load with sort "5".
        sortRadioButton.setChecked(true);
    }

    //刷新列表
    public void reloadProductList(){
        // Resets to page 1, empties the shown items, and re-enables pull-up, which may have been
        // switched off at the last page, before sending the request.
        pageNo = 1;
        if (productItems != null)productItems.clear();
        refreshLayout.setScrollEnable(true);
        refreshLayout.setPullUpEnable(true);
        loadProductList();
    }
}
