/*
 * Shows the signed-in member's followed goods or followed stores in one list with pull-to-refresh
 * and load-more paging, and lets each row be unfollowed. initView reads the member id and the
 * starting tab from the intent and requests page 1. The paged replies arrive in getAllGoodsResult
 * or getAttentionStoresResult, which append to the shared dataList and create or refresh the
 * adapter for the current tab. reload is the common reset path used by tab switches, pull-down and
 * successful unfollows: it clears the list, returns to page 1 and drops the other tab's adapter
 * before requesting again.
 */
package com.caldelix.retail.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.caldelix.retail.R;
import com.caldelix.retail.adapter.ShopBaseAdapter;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.handler.Handler_Json;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.util.ComSharedPreferences;
import com.caldelix.retail.util.annotation.InHttp;
import com.caldelix.retail.view.ListSlideView;
import com.caldelix.retail.view.refreshlayout.SimpleBottomView;
import com.caldelix.retail.view.refreshlayout.SimpleLoadView;
import com.caldelix.retail.view.refreshlayout.SimpleRefreshLayout;
import com.caldelix.retail.view.refreshlayout.SimpleRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 * 我的关注（商品、店铺）
 * */
public class MyAttentionActivity extends CommonActivity {
    private RadioGroup radioGroup;
    private RadioButton goodRadio;
    private RadioButton storeRadio;
    private ListSlideView listView;
    private Context context;
    private SimpleRefreshLayout refreshLayout;
    /**
     * Result handlers compare this against their own tab and ignore replies for the other one, so
     * a late page from the tab just left is never mixed into the list.
     */
    private int tabType;//1商品 2商铺
    /**
     * One-based page sent with each list request; load-more raises it before asking and a failed
     * reply lowers it again.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private String memberId;

    /**
     * Holds only the most recent page taken from a reply, before it is appended to dataList.
     */
    private List<HashMap<String, Object>> pageList;
    /**
     * Accumulates every page loaded so far for the current tab and backs whichever adapter is
     * attached; reload empties it in place, so the adapter keeps the same list object.
     */
    private List<HashMap<String, Object>> dataList;
    /**
     * Created lazily on the first non-empty goods page and set to null by reload when the stores
     * tab is chosen, so the next goods page builds a fresh adapter and attaches it to listView.
     */
    private GoodsAdapter goodsAdapter;
    private StoresAdapter storesAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_myattention;
    }

    @Override
    public void initViewHandle() {
        initView();
    }

    @InHttp(1017)
    public void cancleAttentionResult(ResponseEntity entity) {
        dismissProDialog();
        Log.d("post", "网络请求的数据：hot" + entity);
        if (entity.getStatus() == 1 || TextUtils.isEmpty(entity.getContent())) {
            Toast.makeText(this, entity.getText(), Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this, "" + Handler_Json.jsonToMap(entity.getContent()), Toast.LENGTH_SHORT).show();
        reload();
    }

    @InHttp(1054)
    public void cancleAttentionGoodResult(ResponseEntity entity) {
        dismissProDialog();
        Log.d("post", "网络请求的数据：hot" + entity);
        if (entity.getStatus() == 1 || TextUtils.isEmpty(entity.getContent())) {
            Toast.makeText(this, entity.getText(), Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this, "" + Handler_Json.jsonToMap(entity.getContent()), Toast.LENGTH_SHORT).show();
        reload();
    }

    @InHttp(1019)
    public void getAllGoodsResult(ResponseEntity entity) {
        if (tabType != 1)
            return;
        // Apart from a reply for the other tab, the refresh and load-more indicators are finished
        // before any early return, so they also stop when the request fails.
        dismissProDialog();
        Log.d("post", "网络请求的数据：hotall==" + entity);
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        if (entity.getStatus() == 1 || TextUtils.isEmpty(entity.getContent())) {
            Toast.makeText(this, entity.getText(), Toast.LENGTH_SHORT).show();
            // Undo the increment made by onLoadMore so the same page is requested again next time;
            // e.g. a failed request for page 3 leaves pageNo at 2. Page 1 is never lowered below
            // 1.
            if (pageNo != 1)
                pageNo--;
            return;
        }
        HashMap<String, Object> map = (HashMap<String, Object>) Handler_Json.jsonToMap(entity.getContent());
        if (map == null)
            return;
        // The server marks an empty page by sending the value true in productList instead of a
        // list; string-concatenating it lets this check work whether it arrived as a boolean or a
        // string.
        if ("true".equals("" + map.get("productList"))) {
            // An empty page after earlier data means the end of the list; an empty page with no
            // data means nothing is followed, and notifying the adapter clears rows left from
            // before the reload.
            if (dataList != null && dataList.size() > 0) {
                Toast.makeText(context, "已经是最后一页了..", Toast.LENGTH_SHORT).show();
            } else {
                if (goodsAdapter != null)
                    goodsAdapter.notifyDataSetChanged();
                Toast.makeText(context, "暂无收藏..", Toast.LENGTH_SHORT).show();
            }
            // Pull-up stays disabled until reload turns it back on, so no further pages are
            // requested after the end.
            refreshLayout.setScrollEnable(false);
            refreshLayout.setPullUpEnable(false);
            return;
        }
        pageList = (List<HashMap<String, Object>>) map.get("productList");
        dataList.addAll(pageList);

        if (dataList != null && dataList.size() > 0) {
            if (goodsAdapter == null) {
                // The adapter wraps dataList itself, so later pages only need
                // notifyDataSetChanged.
                goodsAdapter = new GoodsAdapter(dataList);

                listView.setAdapter(goodsAdapter);
            } else {
                goodsAdapter.notifyDataSetChanged();
            }
        }
    }

    @InHttp(1020)
    public void getAttentionStoresResult(ResponseEntity entity) {
        if (tabType != 2)
            return;
        dismissProDialog();
        Log.d("post", "网络请求的数据：hotall==" + entity);
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        if (entity.getStatus() == 1 || TextUtils.isEmpty(entity.getContent())) {
            Toast.makeText(this, entity.getText(), Toast.LENGTH_SHORT).show();
            // Same page rollback as for goods: a failed load-more is retried at the same page
            // number.
            if (pageNo != 1)
                pageNo--;
            return;
        }
        HashMap<String, Object> map = (HashMap<String, Object>) Handler_Json.jsonToMap(entity.getContent());
        if (map == null)
            return;
        // A true value in sellerList signals an empty page, handled the same way as for goods.
        if ("true".equals("" + map.get("sellerList"))) {
            if (dataList != null && dataList.size() > 0) {
                Toast.makeText(context, "已经是最后一页了..", Toast.LENGTH_SHORT).show();
            } else {
                if (storesAdapter != null)
                    storesAdapter.notifyDataSetChanged();
                Toast.makeText(context, "暂无收藏..", Toast.LENGTH_SHORT).show();
            }
            refreshLayout.setScrollEnable(false);
            refreshLayout.setPullUpEnable(false);
            return;
        }
        pageList = (List<HashMap<String, Object>>) map.get("sellerList");
        dataList.addAll(pageList);

        if (dataList != null && dataList.size() > 0) {
            if (storesAdapter == null) {
                storesAdapter = new StoresAdapter(dataList);

                listView.setAdapter(storesAdapter);
            } else {
                storesAdapter.notifyDataSetChanged();
            }
        }
    }

    public void initView() {
        context = this;
        setActionBarTitle("我的关注");
        radioGroup = (RadioGroup) findViewById(R.id.rg_group);
        goodRadio = (RadioButton) findViewById(R.id.rb_good);
        storeRadio = (RadioButton) findViewById(R.id.rb_store);
        listView = (ListSlideView) findViewById(R.id.listSlideView);
        refreshLayout = (SimpleRefreshLayout) findViewById(R.id.simple_refresh);
        // Member id saved under the User preferences; every list and unfollow request sends it.
        memberId = (String) ComSharedPreferences.getPreference("User", "memberId", ComSharedPreferences.STRING);

        pageList = new ArrayList<>();
        dataList = new ArrayList<>();

        // The refresh layout must be configured before the first load, because the result handlers
        // finish its refresh and load-more states.
        initRefresh();
        Intent intent = getIntent();
        if (intent != null) {
            // Tag 2 opens the stores tab; 1, a missing extra or any other value opens goods.
            int tag = intent.getIntExtra("tag", 0);
            if (1 == tag) {
                goodRadio.setChecked(true);
                tabType = 1;
                loadGoods();
            } else if (2 == tag) {
                storeRadio.setChecked(true);
                // tabType is set right after the request is sent; the stores result handler drops
                // replies unless tabType is 2, so it must hold 2 by the time the reply is
                // delivered.
                loadStores();
                tabType = 2;
            } else {
                tabType = 1;
                loadGoods();
                goodRadio.setChecked(true);
            }
        } else {
            tabType = 1;
            loadGoods();
            goodRadio.setChecked(true);
        }

        // The listener is registered after the initial setChecked calls above, so choosing the
        // starting tab does not fire reload and send a second request for page 1.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_good:
                        tabType = 1;
                        reload();
                        break;
                    case R.id.rb_store:
                        tabType = 2;
                        reload();
                        break;
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any exception thrown while reading the row, parsing a sellerId or starting the
                // activity is caught and printed, so a malformed row does not crash the list.
                try {
                    Intent intent = null;
                    if (tabType == 1) {
                        // productType picks the detail screen: 0 opens the shop product detail, 1
                        // the delicacy screen, 2 the chartered bus screen and 3 the ticket
                        // details; only type 0 checks productId before opening.
                        if (("" + dataList.get(position).get("productType")).equals("0")) {
                            intent = new Intent(context, ShopProductDetailActivity.class);
                            if ((dataList.get(position).get("productId") != null && !"".equals("" + dataList.get(position).get("productId")))) {
                                intent.putExtra("id", "" + dataList.get(position).get("productId"));
                                intent.putExtra("sellerId", "" + dataList.get(position).get("sellerId"));
                            } else {
                                Toast.makeText(context, "productId为空!", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } else if (("" + dataList.get(position).get("productType")).equals("1")) {
                            intent = new Intent(context, DelicacyActivity.class);
                            intent.putExtra("id", "" + dataList.get(position).get("productId"));
                            intent.putExtra("sellerId", "" + dataList.get(position).get("sellerId"));
                        } else if (("" + dataList.get(position).get("productType")).equals("2")) {
                            intent = new Intent(context, CharteredBusActivity.class);
                            intent.putExtra("id", "" + dataList.get(position).get("productId"));
                            intent.putExtra("sellerId", "" + dataList.get(position).get("sellerId"));
                        } else if (("" + dataList.get(position).get("productType")).equals("3")) {
                            intent = new Intent(context, TicketDetailsActivity.class);
                            intent.putExtra("id", "" + dataList.get(position).get("productId"));
                            intent.putExtra("sellerId", "" + dataList.get(position).get("sellerId"));
                        }
                    } else if (tabType == 2) {
                        // Stores with sellerType 1 open NoHotelStoreActivity with sellerId as an
                        // int extra, e.g. "42" becomes 42; every other type opens
                        // MonoHotelActivity with sellerId as a string extra. Both refuse to open
                        // when sellerId is null or empty.
                        if ("1".equals("" + dataList.get(position).get("sellerType"))) {//非酒店
                            intent = new Intent(context, NoHotelStoreActivity.class);
                            if ((dataList.get(position).get("sellerId") != null && !"".equals("" + dataList.get(position).get("sellerId")))) {
                                intent.putExtra("sellerId", Integer.parseInt(("" + dataList.get(position).get("sellerId"))));
                            } else {
                                Toast.makeText(context, "sellerId为空!", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } else {
                            intent = new Intent(context, MonoHotelActivity.class);
                            if ((dataList.get(position).get("sellerId") != null && !"".equals("" + dataList.get(position).get("sellerId")))) {
                                intent.putExtra("sellerId", "" + dataList.get(position).get("sellerId"));
                            } else {
                                Toast.makeText(context, "sellerId为空!", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the unfollow request for one store with a progress dialog showing; the dialog is
     * dismissed and the list reloaded when the reply reaches a result handler.
     */
    public void cancelStoreAttention(String sellerId) {
        showProDialo();
        JsonObject jo = new JsonObject();
        jo.addProperty("sellerId", sellerId);
        jo.addProperty("memberId", memberId);

        MyApplication.instance.http.with(this)
                .cancleAttention(jo.toString());
    }

    /**
     * Sends the unfollow request for one product; the JSON body carries productId and memberId.
     */
    public void cancelGoodAttention(String productId) {
        showProDialo();
        JsonObject jo = new JsonObject();
        jo.addProperty("productId", productId);
        jo.addProperty("memberId", memberId);

        MyApplication.instance.http.with(this)
                .cancleAttentionGood(jo.toString());
    }

    /**
     * Requests the goods page numbered by pageNo with pageSize rows; callers set pageNo first,
     * either reload resetting it to 1 or onLoadMore raising it.
     */
    public void loadGoods() {
        showProDialo();
        JsonObject jo = new JsonObject();
        jo.addProperty("memberId", memberId);
        jo.addProperty("pageNo", pageNo);
        jo.addProperty("pageSize", pageSize);

        MyApplication.instance.http.with(this)
                .getAttentionGoods(jo.toString());
    }

    /**
     * Requests the stores page numbered by pageNo, built the same way as loadGoods.
     */
    public void loadStores() {
        showProDialo();
        JsonObject jo = new JsonObject();
        jo.addProperty("memberId", memberId);
        jo.addProperty("pageNo", pageNo);
        jo.addProperty("pageSize", pageSize);

        MyApplication.instance.http.with(this)
                .getAttentionStores(jo.toString());
    }

    /**
     * Binds followed-store rows from dataList, each with logo, name, follower count, store type
     * label and a slide-out unfollow button.
     */
    class StoresAdapter extends ShopBaseAdapter<HashMap<String, Object>> {

        public StoresAdapter(List<HashMap<String, Object>> list) {
            super(list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            StoreHolder holder = null;
            // Standard holder reuse: views are looked up once when a row is inflated, then
            // recovered from the tag when ListView recycles the row.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_attention_store, parent, false);
                holder = new StoreHolder();
                holder.photo = convertView.findViewById(R.id.iv_store_photo);
                holder.name = convertView.findViewById(R.id.tv_store_name);
                holder.attentionCount = convertView.findViewById(R.id.tv_store_attentionsum);
                holder.attentionLayout = convertView.findViewById(R.id.tv_attention);
                holder.typeText = convertView.findViewById(R.id.tv_store_type);
                convertView.setTag(holder);
            } else {
                holder = (StoreHolder) convertView.getTag();
            }

            final HashMap<String, Object> item = getItem(position);
            if (item != null) {
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.mipmap.gzsp_aa)
                        .error(R.mipmap.gzsp_aa)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(context).load("" + item.get("sellerLogo")).apply(options).into(holder.photo);
                holder.name.setText("" + item.get("sellerName"));
                holder.attentionCount.setText(item.get("collectionNumber") + "人关注");
                String sellerType = "" + item.get("sellerType");
                // sellerType 1 to 5 maps to a fixed label; other values do not set the label.
                if ("1".equals(sellerType)) {//非酒店
                    holder.typeText.setText("店铺");
                } else if ("2".equals(sellerType)) {
                    holder.typeText.setText("酒店");
                } else if ("3".equals(sellerType)) {
                    holder.typeText.setText("酒店供应商");
                } else if ("4".equals(sellerType)) {
                    holder.typeText.setText("空中酒店");
                } else if ("5".equals(sellerType)) {
                    holder.typeText.setText("旅游商户");
                }
            }
            // The listener is set on every bind, not only on inflation, because a recycled row
            // must unfollow the item it now shows rather than the one it was created for.
            holder.attentionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The slide menu is closed before the request so the row is not left open
                    // while the list reloads.
                    listView.closeMenu();
                    cancelStoreAttention("" + item.get("sellerId"));
                }
            });
            return convertView;
        }
    }

    /**
     * Binds followed-product rows with thumbnail, name, grade, mobile price and a slide-out
     * unfollow button, following the same holder and rebind pattern as StoresAdapter.
     */
    class GoodsAdapter extends ShopBaseAdapter<HashMap<String, Object>> {

        public GoodsAdapter(List<HashMap<String, Object>> list) {
            super(list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_shop, parent, false);
                holder = new Holder();
                holder.photo = convertView.findViewById(R.id.iv_goods_photo);
                holder.name = convertView.findViewById(R.id.tv_good_name);
                holder.gradeText = convertView.findViewById(R.id.tv_number);
                holder.price = convertView.findViewById(R.id.tv_store_price);
                holder.attentionLayout = convertView.findViewById(R.id.tv_attention);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            final HashMap<String, Object> item = getItem(position);
            if (item != null) {
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.default_load_image)
                        .error(R.drawable.default_load_image)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(context).load("" + item.get("productLeadLittle")).apply(options).into(holder.photo);
                holder.name.setText("" + item.get("productName"));
                holder.gradeText.setText(item.get("grade") + "分");
                holder.price.setText("¥" + item.get("mallMobilePrice"));
            }
            // Rebound on every call for the same reason as in StoresAdapter: the captured item
            // must match the row's current position.
            holder.attentionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listView.closeMenu();
                    cancelGoodAttention("" + item.get("productId"));
                }
            });
            return convertView;
        }
    }

    /**
     * Enables pull-down, pull-up and scrolling and installs the header, footer and bottom views
     * used by the refresh layout.
     */
    public void initRefresh() {
        refreshLayout.setScrollEnable(true);
        refreshLayout.setPullUpEnable(true);
        refreshLayout.setPullDownEnable(true);
        refreshLayout.setHeaderView(new SimpleRefreshView(this));
        refreshLayout.setFooterView(new SimpleLoadView(this));
        refreshLayout.setBottomView(new SimpleBottomView(this));
        refreshLayout.setOnSimpleRefreshListener(new SimpleRefreshLayout.OnSimpleRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-down restarts from page 1 for the current tab and hides the bottom view
                // that may have been shown.
                reload();
                refreshLayout.showBottom(false);
            }

            @Override
            public void onLoadMore() {
                // The page number rises before the request; if the reply fails, the result handler
                // lowers it back.
                pageNo++;
                if (tabType == 1) {
                    loadGoods();
                } else if (tabType == 2) {
                    loadStores();
                }
            }
        });
    }

    /**
     * Shared reset for tab switches, pull-down and successful unfollows. It clears dataList in
     * place, returns to page 1 and re-enables scrolling and pull-up, which an empty page may have
     * disabled.
     */
    private void reload() {
        if (dataList != null && dataList.size() > 0)
            dataList.clear();
        pageNo = 1;
        refreshLayout.setScrollEnable(true);
        refreshLayout.setPullUpEnable(true);
        if (tabType == 1) {
            // Notifying first makes the old stores adapter show the now-empty list; nulling it
            // stops reuse. A goods adapter is kept and simply refreshed when the next page
            // arrives.
            if (storesAdapter != null) {
                storesAdapter.notifyDataSetChanged();
                storesAdapter = null;
            }
            loadGoods();
        } else if (tabType == 2) {
            // Same hand-over in the other direction: the goods adapter is emptied and dropped, so
            // the stores result builds a new StoresAdapter over dataList and attaches it to
            // listView.
            if (goodsAdapter != null) {
                goodsAdapter.notifyDataSetChanged();
                goodsAdapter = null;
            }
            loadStores();
        }
    }

    /**
     * Cached child views of one goods row, stored in the row's tag by GoodsAdapter.
     */
    class Holder {
        private ImageView photo;
        private TextView name;
        private TextView gradeText;
        private TextView price;
        private LinearLayout attentionLayout;
    }

    /**
     * Cached child views of one store row, stored in the row's tag by StoresAdapter.
     */
    class StoreHolder {
        private ImageView photo;
        private TextView name;
        private TextView attentionCount;
        private LinearLayout attentionLayout;
        private TextView typeText;
    }
}
