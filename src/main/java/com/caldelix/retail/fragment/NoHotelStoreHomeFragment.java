/*
 * Shows a seller's home page as floors, each a group header with its name and one child row
 * holding a nested list of that floor's products. initViews sets up the expandable list and
 * requests the floors for sellerId at once. GetNewGoodsResult replaces the floors field and
 * expands every group. StoreAdapter reads floors on every call, and each group's single child
 * returns the same floor map, so the child row can render that floor's productList.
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
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.caldelix.retail.R;
import com.caldelix.retail.activity.CharteredBusActivity;
import com.caldelix.retail.activity.DelicacyActivity;
import com.caldelix.retail.activity.ShopProductDetailActivity;
import com.caldelix.retail.activity.TicketDetailsActivity;
import com.caldelix.retail.adapter.ShopBaseAdapter;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.BaseFragment;
import com.caldelix.retail.handler.Handler_Json;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.util.annotation.InHttp;
import com.caldelix.retail.view.MyListView;
import com.caldelix.retail.view.NestedExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//无酒店门店首页
public class NoHotelStoreHomeFragment extends BaseFragment {
    private StoreAdapter storeAdapter;
    private NestedExpandableListView expandableListView;
    private GridviewAdapter gridAdapter;
    /**
     * Holds only the product list of the child row bound most recently. It is overwritten on each
     * bind, so it does not belong to any one floor.
     */
    private List<HashMap<String, Object>> products;//商品集合
    /**
     * GetNewGoodsResult replaces this list wholesale. The adapter reads the field on each call and
     * keeps no list of its own.
     */
    private List<HashMap<String, Object>> floors;
    private List<List<HashMap<String, Object>>> productLists;//商品集合数据列表
    private int sellerId;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_nohotlestorehome;
    }

    @Override
    protected void initViews() {
        productLists = new ArrayList<List<HashMap<String, Object>>>();
        floors = new ArrayList<HashMap<String, Object>>();
        products = new ArrayList<HashMap<String, Object>>();
        expandableListView = (NestedExpandableListView) rootView.findViewById(R.id.expandableListView);
        // With no indicator and group clicks consumed below, groups open only from code.
        // GetNewGoodsResult opens all of them.
        expandableListView.setGroupIndicator(null);
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            /**
             * 分组点击的回调方法
             */
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                //返回值为true表示点击之后父布局不会伸缩
                return true;
            }
        });
        //设置数据适配器
        storeAdapter = new StoreAdapter();
        expandableListView.setAdapter(storeAdapter);
        // The request goes out as soon as the views exist. Until the reply arrives floors is
        // empty, so the list shows nothing.
        loadNewGoods();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with arguments. A missing "seller_id" key reads as 0 from
        // Bundle.getInt.
        sellerId = getArguments().getInt("seller_id");
    }

    /**
     * Sends the seller id under the key "seller". The reply is handled by GetNewGoodsResult.
     */
    public void loadNewGoods() {
        //首页新品推荐
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("seller", sellerId + "");//商家ID
        MyApplication.instance.http.bind(this).getNewGoods(map);
    }

    @Override
    protected void loadData() {

    }

    /**
     * Maps each floor to one group with exactly one child. getGroup and getChild both return that
     * floor's map, or null past the end, and both views skip binding on null.
     */
    class StoreAdapter extends BaseExpandableListAdapter {
        @Override
        public int getGroupCount() {
            return floors.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return 1;
        }

        @Override
        public HashMap<String, Object> getGroup(int groupPosition) {
            if (floors.size() > groupPosition) {
                return floors.get(groupPosition);
            }
            return null;
        }

        @Override
        public HashMap<String, Object> getChild(int groupPosition, int childPosition) {
            if (floors.size() > groupPosition) {
                return floors.get(groupPosition);
            }
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        /**
         * The header shows the floor's "floorName" and reuses the holder of a recycled view.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            ExParentHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exparent, null);
                holder = new ExParentHolder();
                holder.title = (TextView) convertView.findViewById(R.id.tv_title);
                convertView.setTag(holder);
            } else {
                holder = (ExParentHolder) convertView.getTag();
            }
            HashMap<String, Object> object = getGroup(groupPosition);
            if (object != null) {
                holder.title.setText("" + object.get("floorName"));
            }
            return convertView;
        }

        /**
         * A new GridviewAdapter is built on each bind, so a recycled child row does not keep
         * another floor's products. A floor with no products gets a null adapter, which empties
         * the row.
         */
        @Override
        public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ExHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exlist, null);
                holder = new ExHolder();
                holder.listView = (MyListView) convertView.findViewById(R.id.listview);
                convertView.setTag(holder);
            } else {
                holder = (ExHolder) convertView.getTag();
            }
            HashMap<String, Object> temp = getChild(groupPosition, childPosition);
            if (temp != null) {
                // The value is compared as text: a string form of "true" means the floor has no
                // products, and a real list never prints as "true".
                boolean noProducts = "true".equals("" + temp.get("productList"));
                if (!noProducts) {
                    products = (List<HashMap<String, Object>>) temp.get("productList");
                    productLists.add(products);
                } else {
                    products = null;
                }
                if (products != null && products.size() > 0) {
                    gridAdapter = new GridviewAdapter(products);
                    holder.listView.setAdapter(gridAdapter);
                } else {
                    holder.listView.setAdapter(null);
                }
            }
            // The listener is replaced on each bind and reads the tapped product from the row's
            // own adapter.
            holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The product is read from the tapped row's own adapter. The key here is
                    // "productId", not the "id" used by the all-goods list.
                    HashMap<String, Object> item = (HashMap<String, Object>) parent.getItemAtPosition(position);
                    String mobileId = "" + item.get("productId");
                    String productType = "" + item.get("productType");
                    Log.e("TAG", "id====" + mobileId);
                    // The product types map to the same four activities as in the all-goods list.
                    // Any other type opens nothing.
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
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    /**
     * Binds home-page product maps, which use productImageUrl, productName, actualSales and
     * productMoney in place of the all-goods keys. A missing key shows as "null".
     */
    class GridviewAdapter extends ShopBaseAdapter<HashMap<String, Object>> {

        public GridviewAdapter(List<HashMap<String, Object>> list) {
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
                // Using the same drawable as placeholder and error image keeps a recycled row from
                // showing the previous product's picture while loading or after a failure.
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.default_load_image)
                        .error(R.drawable.default_load_image)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(getActivity())
                        .load("" + temp.get("productImageUrl"))
                        .apply(options)
                        .into(holder.image);
                holder.name.setText("" + temp.get("productName"));
                holder.sales.setText(temp.get("actualSales") + "人付款");
                holder.price.setText("¥" + temp.get("productMoney"));
            }
            return convertView;
        }
    }

    //嵌套的ListView布局
    class ExHolder {
        /**
         * The nested product list inside a child row. Its adapter and item-click listener are
         * replaced on every bind.
         */
        private MyListView listView;
    }

    class ExParentHolder {
        private TextView title;
    }

    class goodNewHolder {
        /**
         * Caches the four views of one product row so recycled rows skip findViewById.
         */
        private ImageView image;
        private TextView name;
        private TextView sales;
        private TextView price;
    }

    //为首页设置数据！=================================

    @InHttp(1011)
    public void GetNewGoodsResult(ResponseEntity entity) {
        // Handles the floors reply. Status 1 or empty content toasts the server text and leaves
        // the current floors unchanged. Otherwise the parsed content is treated as a list of floor
        // maps, unless its text form is "true", which means there are no floors.
        Log.d("post", "网络请求的数据：new" + entity);
        if (entity.getStatus() == 1 || TextUtils.isEmpty(entity.getContent())) {
            Toast.makeText(getActivity(), entity.getText(), Toast.LENGTH_SHORT).show();
            return;
        }
        Object object = Handler_Json.jsonToMap(entity.getContent());
        boolean noFloors = "true".equals("" + object);
        if (noFloors) {
            return;
        }
        // Replacing the field is enough for the adapter, because StoreAdapter reads floors on
        // every call.
        floors = (List<HashMap<String, Object>>) object;
        if (floors != null && floors.size() > 0) {
            storeAdapter.notifyDataSetChanged();
            //默认展开全部
            for (int i = 0; i < floors.size(); i++) {
                // Each group is expanded after the notify because a collapsed group hides its
                // product row, and the consumed group clicks give the user no way to open it.
                expandableListView.expandGroup(i);
            }
        }
    }
}
