/*
 * Shows search results as a list of groups, each group row carrying a nested list of entries under
 * its "list" key. initViews seeds searchList with six groups and binds a SearchAdapter.
 * GetOrderResult parses a JSON response, appends its "orderList" maps to the same searchList, and
 * then refreshes or replaces the adapter. SearchAdapter shows two entries per group until that
 * group's lookMore view is tapped, then shows all entries of that one group through a
 * SearchItemApter on the nested MyListView. Rows of both adapters cache their views in holder
 * objects kept in the view tag.
 */
package com.caldelix.retail.fragment;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caldelix.retail.R;
import com.caldelix.retail.adapter.ShopBaseAdapter;
import com.caldelix.retail.base.BaseFragment;
import com.caldelix.retail.handler.Handler_Json;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.util.annotation.InHttp;
import com.caldelix.retail.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 综合搜索
 */
public class AllSearchFragment extends BaseFragment implements View.OnClickListener {

    private ListView listView;
    /**
     * Entries parsed from the latest response; they are only handed on to searchList.
     */
    private List<HashMap<String,Object>> orderList;
    /**
     * Backing list shared with the adapters; every response appends to it, so results from earlier
     * calls stay in the list.
     */
    private List<HashMap<String,Object>> searchList;

    /**
     * A status other than 1 with non-empty content is parsed as JSON, while status 1 or empty
     * content only shows the response text as a toast; the dialog is dismissed first in both
     * cases. Nothing is shown when the "orderList" value stringifies to "true". The first parsed
     * response finds adapter null, because initViews installs an adapter it does not store, so it
     * builds a new SearchAdapter over the same searchList; later responses only notify.
     */
    @InHttp(1004)
    public void GetOrderResult(ResponseEntity responseEntity){
        dismissDialogs();
        Log.d("post","网络请求的数据："+responseEntity.getContent()+"");
        if(responseEntity.getStatus()!=1&&!TextUtils.isEmpty(responseEntity.getContent())){
            HashMap<String,Object> rsp=(HashMap<String, Object>) Handler_Json.jsonToMap(responseEntity.getContent());
            if (!"true".equals(rsp.get("orderList") + "")) {
                orderList = (List<HashMap<String, Object>>) rsp.get("orderList");
                if (orderList != null) {
                    searchList.addAll(orderList);
                }
                // Nothing is rebound when the combined list is empty.
                if(searchList!=null&&searchList.size()>0){
                    if(adapter==null){
                        adapter=new SearchAdapter(searchList);
                        listView.setAdapter(adapter);
                    }else{
                        adapter.notifyDataSetChanged();
                    }
                }
            }

        }else{
            Toast.makeText(getActivity(),responseEntity.getText(),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Adapter created by GetOrderResult; it stays null until the first parsed response arrives.
     */
    private SearchAdapter adapter;

    /**
     * Binds the list view and fills searchList with six groups, each holding a "list" of three
     * empty maps; collapsed, each group therefore shows two entries before any response arrives.
     */
    @Override
    protected void initViews() {
        listView= (ListView) rootView.findViewById(R.id.listview);
        orderList=new ArrayList<>();
        searchList=new ArrayList<>();
        for(int i=0;i<6;i++){
            HashMap<String,Object> rsp=new HashMap<>();
            List<HashMap<String,Object>> searchSubList=new ArrayList<>();
            searchSubList.add(new HashMap<String, Object>());
            searchSubList.add(new HashMap<String, Object>());
            searchSubList.add(new HashMap<String, Object>());
            rsp.put("list",searchSubList);
            searchList.add(rsp);
        }
        listView.setAdapter(new SearchAdapter(searchList));
    }

    @Override
    protected void loadData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_allsearch;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Binds one group per row and gives its nested MyListView a new SearchItemApter on every bind.
     */
    class SearchAdapter extends ShopBaseAdapter<HashMap<String,Object>>{

        /**
         * Index of the one group showing all its entries; the start value -1 means none, and
         * tapping another group's lookMore moves the expansion rather than adding a second one.
         */
        private int expandedPosition = -1;
        public SearchAdapter(List<HashMap<String, Object>> data) {
            super(data);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final SearchHolder holder;
            if (convertView == null) {
                holder = new SearchHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_search_parent, null);
                holder.shopName = (TextView) convertView.findViewById(R.id.tv_shopping_name);
                holder.shopListView = (MyListView) convertView.findViewById(R.id.shoplistview);
                holder.lookMore = (RelativeLayout) convertView.findViewById(R.id.ll_lookmore);
                convertView.setTag(holder);
            } else {
                holder = (SearchHolder) convertView.getTag();
            }

            HashMap<String,Object> searchItemMap = getItem(position);
            // Groups whose "list" value stringifies to "true" get no nested entries bound.
            // Otherwise a collapsed group shows at most its first two entries: a group of three
            // shows entries 0 and 1, and a group of one shows just that entry. The expanded group
            // shows all three and hides lookMore.
            if (!"true".equals(searchItemMap.get("list") + "")) {
                final List<HashMap<String,Object>> searchItemMapList = (List<HashMap<String, Object>>) searchItemMap.get("list");
                List<HashMap<String,Object>> searchSubList = new ArrayList<>();
                if (expandedPosition == position) {
                    searchSubList.addAll(searchItemMapList);
                    holder.lookMore.setVisibility(View.GONE);
                } else {
                    holder.lookMore.setVisibility(View.VISIBLE);
                    if (searchItemMapList.size() > 1) {
                        searchSubList.add(searchItemMapList.get(0));
                        searchSubList.add(searchItemMapList.get(1));
                    } else {
                        searchSubList.addAll(searchItemMapList);
                    }
                }
                // With no entries, the inner list gets an empty adapter, so no rows from this row's
                // previous use remain.
                if (searchSubList.size() > 0) {
                    holder.shopListView.setAdapter(new SearchItemApter(searchSubList));
                } else {
                    holder.shopListView.setAdapter(new SearchItemApter(searchSubList));
                }

            }

            // The listener is replaced on each bind because the row may have been recycled from
            // another position; the final position captured here is the one the row now shows.
            // notifyDataSetChanged rebinds every row, so the previously expanded group collapses.
            holder.lookMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    expandedPosition = position;
                    notifyDataSetChanged();
                }
            });

            return convertView;
        }
    }

    class SearchHolder {
        private TextView shopName;
        private MyListView shopListView;
        private RelativeLayout lookMore;
    }

    /**
     * Adapter for the entries inside one group; getView inflates item_new_search_all once per
     * recycled row and keeps its six views in a SearchItemHolder stored in the view tag.
     */
    class SearchItemApter extends ShopBaseAdapter<HashMap<String,Object>>{

        public SearchItemApter(List<HashMap<String, Object>> data) {
            super(data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SearchItemHolder holder;
            if (convertView == null) {
                holder = new SearchItemHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_search_all, null);
                holder.icon = (ImageView) convertView.findViewById(R.id.iv_photo);
                holder.content = (TextView) convertView.findViewById(R.id.tv_content);
                holder.name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.score = (TextView) convertView.findViewById(R.id.tv_fen);
                holder.sum = (TextView) convertView.findViewById(R.id.tv_sum);
                holder.price = (TextView) convertView.findViewById(R.id.tv_price);
                convertView.setTag(holder);
            } else {
                holder = (SearchItemHolder) convertView.getTag();
            }
            return convertView;
        }
    }

    class SearchItemHolder {
        private ImageView icon;
        private TextView content;
        private TextView name;
        private TextView score;
        private TextView sum;
        private TextView price;
    }

}
