/*
 * Shows a paged list of stores fetched from the server, filtered by keyword, an optional
 * destination and a two-level category picked in a popup. Setup, every filter change and
 * pull-to-refresh all go through tryLazyLoad, which goes back to page 1, clears searchResultList
 * and calls loadSearchData; load-more only advances pageNo before calling loadSearchData. Replies
 * arrive in the @InHttp handlers: 1011 passes the category tree to showTypePopup, and 1012 appends
 * a page of stores to searchResultList, which SearchListResultAdapter reads directly. The popup's
 * selected positions and the two category codes live in fields, so they survive reopening and go
 * out with the next search.
 */
package com.caldelix.retail.fragment;

import android.content.Intent;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.caldelix.retail.R;
import com.caldelix.retail.activity.HotelDestinationActivity;
import com.caldelix.retail.activity.WebViewCommonActivity;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.BaseFragment;
import com.caldelix.retail.common.Constant;
import com.caldelix.retail.domain.entity.HotelDestination;
import com.caldelix.retail.entity.HotelAround;
import com.caldelix.retail.entity.SearchHotel;
import com.caldelix.retail.handler.Handler_Json;
import com.caldelix.retail.handler.Handler_System;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.util.annotation.InHttp;
import com.caldelix.retail.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registers itself as both the refresh and the load-more listener of the SwipeToLoadLayout, so
 * both gestures end in loadSearchData.
 */
public class ShopStoreFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    private ListView swipeTargetListView;
    private SwipeToLoadLayout swipeToLoadLayout;
    private SearchListResultAdapter searchListResultAdapter;
    private ImageView ivHotelScreen;
    private TextView tvHotelScreen;
    private TextView tvHotelDestination ;
    private ImageView ivHotelDestination ;
    private RelativeLayout rlHotelDestination ;
    private RelativeLayout rlHotelScreen ;
    private PopupWindow popupWindow;
    private TypeParentAdapter typeParentAdapter;
    private LinearLayout noSearchLayout;
    /**
     * Indexes of the last parent and child categories picked; showTypePopup reapplies them when it
     * rebuilds the popup.
     */
    private int selectedParentPosition = 0;
    private int selectedChildPosition = 0;
    /**
     * Child list now shown in the popup's right column. It is null when the chosen parent has no
     * usable secondCategoryList, and the child click handler reads from it.
     */
    private List<HashMap<String, Object>> childCategories;
    /**
     * Both codes stay null until a category is picked. They go into the single HotelAround of each
     * search, and picking the first parent row sets secondAroundCode back to null.
     */
    private String firstAroundCode;
    private String secondAroundCode;
    private HotelDestination hotelDestination;
    /**
     * Holds only the most recent page from the server; searchResultList holds every page loaded
     * since the last reset.
     */
    private List<HashMap<String, Object>> aroundList;
    private List<HashMap<String,Object>> searchResultList;
    /**
     * One-based page number. It is reset by tryLazyLoad, raised by onLoadMore and lowered again
     * when a page request fails.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Set by filterByKeyWords and sent as given with every search.
     */
    private String keyWords = "";

    /**
     * Receives the category list requested by loadHotelTypes.
     */
    @InHttp(1011)
    public void GetOrderResult(ResponseEntity re) {
        Log.d("post", "网络请求的数据："+re.getContent());
        // A status of 1 or empty content counts as failure: the server text is shown in a toast
        // and no popup opens.
        if(re.getStatus() == 1|| TextUtils.isEmpty(re.getContent())){
            Toast.makeText(getActivity(),re.getText(),Toast.LENGTH_SHORT).show();
            return;
        }
        // A parse result whose string form is "true" is ignored, and so is a null parse. Anything
        // else is treated as the list of parent categories and shown in a new popup.
        if(!("true".equals(""+Handler_Json.jsonToMap(re.getContent())))){
            if(Handler_Json.jsonToMap(re.getContent()) == null){
                return;
            }
            List<HashMap<String, Object>> data = (List<HashMap<String, Object>>) Handler_Json.jsonToMap(re.getContent());
            Log.e("DATA","data========"+data);
            showTypePopup(data);
        }
    }

    /**
     * Receives one page of search results requested by loadSearchData.
     */
    @InHttp(1012)
    public void getSearchListResult(ResponseEntity re) {
        // Closes the loading dialog that loadSearchData opened, whatever the outcome.
        dismissDialogs();
        Log.d("post", "网络请求的数据："+re.getContent());
        if(re.getStatus() == 1|| TextUtils.isEmpty(re.getContent())){
            Toast.makeText(getActivity(),re.getText(),Toast.LENGTH_SHORT).show();

            // A failed load-more page is rolled back, so the next load-more asks for it again. For
            // example, if page 3 fails, pageNo goes back to 2 and the next onLoadMore requests 3
            // again.
            if(pageNo!=1){
                pageNo = pageNo-1;
            }
            return;
        }
        Log.e("TAG","data====="+Handler_Json.jsonToMap(re.getContent()));
        HashMap<String,Object> maps = (HashMap<String, Object>) Handler_Json.jsonToMap(re.getContent());
        // A listAround that is present and is not the literal "true" is a page of rows, and it is
        // appended rather than replacing the list. With pageSize 10, the list holds up to 20 rows
        // after page 2.
        if(!("true".equals(""+maps.get("listAround")))&&(maps.get("listAround")!=null)){
            noSearchLayout.setVisibility(View.GONE);
            aroundList = (List<HashMap<String, Object>>) maps.get("listAround");
            searchResultList.addAll(aroundList);
            // The adapter is created and attached on the first data; after that it is only
            // notified.
            if(searchResultList!=null&&searchResultList.size()>0){
                if(searchListResultAdapter == null){
                    searchListResultAdapter = new SearchListResultAdapter();
                    swipeTargetListView.setAdapter(searchListResultAdapter);
                }else {
                    searchListResultAdapter.notifyDataSetChanged();
                }
            }
        }else {
            if(searchResultList!=null&&searchResultList.size()>0){
                Toast.makeText(getActivity(),"已经是最后一页了!",Toast.LENGTH_SHORT).show();
            }else {
                noSearchLayout.setVisibility(View.VISIBLE);
            }
            // The adapter is still attached or notified here, so a list that tryLazyLoad just
            // cleared redraws as empty.
            if(searchListResultAdapter == null){
                searchListResultAdapter = new SearchListResultAdapter();
                swipeTargetListView.setAdapter(searchListResultAdapter);
            }else {
                searchListResultAdapter.notifyDataSetChanged();
            }
        }

    }
    /**
     * Builds a SearchHotel request from the current paging and filter fields and posts it as JSON
     * through the http helper bound to this fragment. getSearchListResult closes the loading
     * dialog opened here.
     */
    public void loadSearchData() {
        showLoading(true,"正在加载...");
        SearchHotel searchHotel = new SearchHotel();
        searchHotel.setPageNo(pageNo);
        searchHotel.setPageSize(pageSize);
        searchHotel.setKeyWords(keyWords);
        // The destination is sent by name, and only once one has been chosen.
        if(hotelDestination!=null){
            searchHotel.setDestination(hotelDestination.getName());
        }
        // The list always holds exactly one HotelAround, carrying both codes even when they are
        // null.
        List<HotelAround> hotelAroundList = new ArrayList<>();
        HotelAround hotelAround = new HotelAround();
        hotelAround.setFirAroundCode(firstAroundCode);
        hotelAround.setSecAroundCode(secondAroundCode);
        hotelAroundList.add(hotelAround);
        searchHotel.setListHotelAround(hotelAroundList);
        Gson gson = new Gson();
        String json = gson.toJson(searchHotel);
        MyApplication.instance.http.bind(this).getHotelSearch(json);
    }

    /**
     * 获取酒店商店分类信息
     */
    public void loadHotelTypes() {
        // The filter button calls this each time the popup is opened, so the category tree is
        // fetched again on every open.
        MyApplication.instance.http.bind(this).getHotelTypeList();
    }

    /**
     * Puts the filter header back to its closed look and dismisses the popup if it is still
     * showing. The null checks let it run before initViews has bound the views.
     */
    public void resetFilterView() {
        if(tvHotelScreen!=null){
            tvHotelScreen.setTextColor(getResources().getColor(R.color.order_group_bg));
        }
        if(popupWindow!=null){
            if(popupWindow.isShowing()){
                popupWindow.dismiss();
            }
        }
        if(ivHotelScreen!=null){
            ivHotelScreen.setImageDrawable(getResources().getDrawable(R.mipmap.up_arrow));
        }
    }
    /**
     * 恢复窗口透明度
     */
    public void restoreWindowAlpha() {
        // Undoes the 0.7 dimming applied by showTypePopup. It is called from the popup's dismiss
        // listener and does nothing once the fragment is detached.
        if (getActivity() != null) {
            WindowManager.LayoutParams lp = getActivity().getWindow()
                    .getAttributes();
            lp.alpha = 1.0f;
            getActivity().getWindow().setAttributes(lp);
        }
    }
    /**
     * Left empty; the first search starts from initViews through tryLazyLoad.
     */
    @Override
    protected void loadData() {

    }

    @Override
    protected void initViews() {
        // The lists are created first because tryLazyLoad returns early while searchResultList is
        // null, and the adapter reads that list.
        aroundList = new ArrayList<>();
        searchResultList = new ArrayList<>();
        childCategories = new ArrayList<>();
        swipeTargetListView = rootView.findViewById(R.id.swipe_target);
        noSearchLayout = rootView.findViewById(R.id.ll_nosearch);
        ivHotelDestination = rootView.findViewById(R.id.iv_hotel_destination);
        tvHotelDestination = rootView.findViewById(R.id.tv_hotel_destination);
        swipeToLoadLayout = rootView.findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        //ListView的滑动事件
        swipeTargetListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //滑到底部后自动加载，判断listview已经停止滚动

                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {

                    //判断是否滚动到底部
                    boolean touchToBottom = !ViewCompat.canScrollVertically(view, 1);
                    if(touchToBottom){
                        swipeToLoadLayout.setLoadingMore(true);
                  }

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        swipeTargetListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), WebViewCommonActivity.class);
                // The clicked row's aroundId replaces the {aroundId} placeholder in
                // Constant.PRODUCT_MATING, and the resulting address opens in
                // WebViewCommonActivity.
                String urlKey =Constant.PRODUCT_MATING.replace("{aroundId}",""+searchListResultAdapter.getItem(position).get("aroundId"));
                intent.putExtra("url", urlKey);
                startActivity(intent);
            }
        });
        rlHotelDestination = rootView.findViewById(R.id.rl_hotel_destination);
        rlHotelScreen = rootView.findViewById(R.id.rl_hotel_screen);
        tvHotelScreen = rootView.findViewById(R.id.tv_hotel_screen);
        ivHotelScreen = rootView.findViewById(R.id.iv_hotel_screen);
        rlHotelDestination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started from the host activity with request code 3, so the result goes to the
                // activity's onActivityResult and not to this fragment.
                getActivity().startActivityForResult(new Intent(getActivity(), HotelDestinationActivity.class), 3);
            }
        });
        rlHotelScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works as a toggle: a showing popup is closed; otherwise the categories are
                // fetched and the popup is built when they arrive.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                   loadHotelTypes();
                }
            }
        });
        // Runs the first search as soon as the views and lists exist.
        tryLazyLoad();
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_hotel_store;
    }

    /**
     * Restarts the search from page 1. It clears the stored rows and redraws the list empty before
     * sending the request, so rows from an earlier filter never mix with the new results. It sends
     * nothing while searchResultList is still null, before initViews.
     */
    public void tryLazyLoad() {
        if(searchResultList ==null){
            return;
        }
        pageNo = 1;
        searchResultList.clear();
        if(searchListResultAdapter!=null){
            searchListResultAdapter.notifyDataSetChanged();
        }
        loadSearchData();
    }

    public void dismissPopup() {
        if(popupWindow!=null){
            if(popupWindow.isShowing()){
                popupWindow.dismiss();
            }
        }
    }

    @Override
    public void onLoadMore() {
        // Asks for the next page; getSearchListResult undoes the increment if the request fails.
        // The load-more indicator is cleared as soon as the request is sent, not when the reply
        // arrives.
        pageNo++;
        loadSearchData();
        swipeToLoadLayout.setLoadingMore(false);
    }

    /**
     * 显示分类Popup
     * @param data
     */
    public void showTypePopup(final List<HashMap<String, Object>> data){
        // Each open builds a new PopupWindow, so any earlier one is dismissed before the field is
        // replaced.
        if(popupWindow!=null){
            if(popupWindow.isShowing()){
                popupWindow.dismiss();
            }
        }
        View popupContent = LayoutInflater.from(getActivity()).inflate(R.layout.windown_goodstype,null);
        // Full width and 360dp tall; the true flag makes the popup focusable.
        popupWindow = new PopupWindow(popupContent, ViewGroup.LayoutParams.MATCH_PARENT,
                Handler_System.dip2px(360f), true);
        popupWindow.setContentView(popupContent);
        // 背景变暗
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // Dims the activity window to 70%; the dismiss listener set below restores it, whichever
        // way the popup closes.
        lp.alpha = 0.7f;
        getActivity().getWindow().setAttributes(lp);
        ListView lvParent = popupContent.findViewById(R.id.lv_parent);
        final ListView lvChild = popupContent.findViewById(R.id.lv_child);
        if(data!=null&&data.size()>0){
            typeParentAdapter = new TypeParentAdapter(data);
            typeParentAdapter.setSelectedPosition(selectedParentPosition);
            lvParent.setAdapter(typeParentAdapter);
        }
        // On open, the child column follows the remembered selectedParentPosition. The index check
        // covers a category list that is now shorter than at the last open. A secondCategoryList
        // that is null, empty text or the literal "true" leaves no children.
        if(data!=null&&selectedParentPosition<data.size()&&!("true".equals(""+data.get(selectedParentPosition).get("secondCategoryList")))&&(!"".equals(""+data.get(selectedParentPosition).get("secondCategoryList")))&&(data.get(selectedParentPosition).get("secondCategoryList")!=null)){
            childCategories = (List<HashMap<String, Object>>) data.get(selectedParentPosition).get("secondCategoryList");

        }else{
            childCategories = null;
        }
        TypeChildAdapter childAdapter = new TypeChildAdapter(childCategories);

        // Reapplies the last child choice as the highlighted row.
        childAdapter.setSelectedPosition(selectedChildPosition);
        lvChild.setAdapter(childAdapter);
        lvParent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                firstAroundCode = ""+data.get(position).get("firAroundCode");
                selectedParentPosition = position;
                Log.e("TAG","parentId===="+firstAroundCode);
                // The first parent row acts as a filter by itself: it clears the child code,
                // closes the popup and searches at once with only firstAroundCode, then shows that
                // parent's name on the header.
                if(position==0){
                    secondAroundCode = null;
                    popupWindow.dismiss();
                    resetFilterView();
                    tryLazyLoad();
                    tvHotelScreen.setText(""+data.get(position).get("firAroundName"));
                    return;
                }
                // Any other parent only moves the highlight and swaps in its child list; the
                // search waits for a child click.
                typeParentAdapter.setSelectedPosition(position);
                typeParentAdapter.notifyDataSetChanged();
                if(!("true".equals(""+data.get(position).get("secondCategoryList")))&&(!"".equals(""+data.get(position).get("secondCategoryList")))&&(data.get(position).get("secondCategoryList")!=null)){
                    childCategories = (List<HashMap<String, Object>>) data.get(position).get("secondCategoryList");
                }else{
                    childCategories = null;
                }
                // No selection is passed to this new adapter, so it highlights row 0 by default.
                TypeChildAdapter childAdapter = new TypeChildAdapter(childCategories);
                lvChild.setAdapter(childAdapter);
            }
        });
        lvChild.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A child click sets the second code and reruns the search from page 1 with both
                // codes, then shows the child's name on the header.
                secondAroundCode = ""+childCategories.get(position).get("secAroundCode");
                Log.e("TAG","childId===="+secondAroundCode);
                selectedChildPosition = position;
                popupWindow.dismiss();
                resetFilterView();
                tryLazyLoad();
                tvHotelScreen.setText(""+childCategories.get(position).get("secAroundName"));
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                restoreWindowAlpha();
            }
        });
        // Placed at the top of the window, 148dp down.
        popupWindow.showAtLocation(popupContent,
                Gravity.TOP, 0, Handler_System.dip2px(148f));
    }

    /**
     * Stores the keyword in any case, but starts a search only after initViews has created the
     * lists.
     */
    public void filterByKeyWords(String content) {
        keyWords = content;
        if(aroundList!=null){
            tryLazyLoad();
        }

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reruns the search from page 1, and the spinner stops as soon as the
        // request is sent.
        tryLazyLoad();
        swipeToLoadLayout.setRefreshing(false);
    }

    /**
     * A null destination clears the filter and reruns the search, and the header keeps its last
     * text. A non-null one writes to the header views, so initViews must have run first.
     */
    public void setHotelDestination(HotelDestination hotelDestination) {
        this.hotelDestination = hotelDestination;
        if(hotelDestination!=null){
            tvHotelDestination.setText(hotelDestination.getName());
            tvHotelDestination.setTextColor(getResources().getColor(R.color.order_group_bg));
            ivHotelDestination.setImageDrawable(getResources().getDrawable(R.mipmap.up_arrow));
        }
        Log.e("TAG","hotelDestination===="+this.hotelDestination);
        tryLazyLoad();
    }
    /**
     * Left column of parent categories. The selected row gets a drawable background, and the check
     * icon is always hidden because only child rows use it.
     */
    class TypeParentAdapter extends BaseAdapter {
        private List<HashMap<String, Object>> items;
        private int selectedPosition = 0;

        public TypeParentAdapter(List<HashMap<String, Object>> items) {
            this.items = items;
        }
        public void setSelectedPosition(int position) {
            this.selectedPosition = position;
        }
        @Override
        public int getCount() {
            // A null list reports zero rows, so an adapter built with null shows an empty column.
            return (items==null)?0:items.size();
        }

        @Override
        public HashMap<String, Object> getItem(int position) {
            return (items.size()>0)?items.get(position):null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            viewHolder holder = null;
            View row = convertView;
            if (row == null) {
                holder = new viewHolder();
                LayoutInflater layoutInflater = LayoutInflater.from(parent
                        .getContext());
                row = layoutInflater.inflate(
                        R.layout.item_good_type, null);
                holder.typeName = (TextView) row
                        .findViewById(R.id.tv_type);
                holder.selectIcon = (ImageView) row
                        .findViewById(R.id.iv_select);
                row.setTag(holder);
            } else {
                holder = (viewHolder) row.getTag();
            }
            // Recycled rows arrive with another row's state, so the icon, colour and background
            // are set again on every call.
            holder.selectIcon.setVisibility(View.GONE);
            HashMap<String, Object> item = getItem(position);
            if(position==selectedPosition){
                holder.typeName.setTextColor(getResources().getColor(R.color.gg_product_item));
                row.setBackground(getResources().getDrawable(R.drawable.type));
            }else{
                holder.typeName.setTextColor(getResources().getColor(R.color.white));
                row.setBackgroundColor(getResources().getColor(R.color.black));
            }
            if(item!=null){
                holder.typeName.setText(""+item.get("firAroundName"));
            }
            return row;
        }
    }
    /**
     * Right column of child categories. It reuses rows the same way as the parent adapter, but
     * marks the selected row with the check icon instead of a background.
     */
    class TypeChildAdapter extends BaseAdapter {
        private List<HashMap<String, Object>> items;
        private int selectedPosition = 0;

        public TypeChildAdapter(List<HashMap<String, Object>> items) {
            this.items = items;
        }

        public void setSelectedPosition(int position) {
            this.selectedPosition = position;
        }
        @Override
        public int getCount() {
            return (items==null)?0:items.size();
        }
        @Override
        public HashMap<String, Object> getItem(int position) {
            return (items.size()>0)?items.get(position):null;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            viewHolder holder = null;
            View row = convertView;
            if (row == null) {
                holder = new viewHolder();
                LayoutInflater layoutInflater = LayoutInflater.from(parent
                        .getContext());
                row = layoutInflater.inflate(
                        R.layout.item_good_type, null);
                holder.typeName = (TextView) row
                        .findViewById(R.id.tv_type);
                holder.selectIcon = (ImageView) row
                        .findViewById(R.id.iv_select);
                row.setTag(holder);
            } else {
                holder = (viewHolder) row.getTag();
            }
            HashMap<String, Object> item = getItem(position);
            if(position==selectedPosition){
                holder.typeName.setTextColor(getResources().getColor(R.color.gg_product_item));
                holder.selectIcon.setVisibility(View.VISIBLE);
            }else{
                holder.typeName.setTextColor(getResources().getColor(R.color.white));
                holder.selectIcon.setVisibility(View.GONE);
            }
            if(item!=null){
                holder.typeName.setText(""+item.get("secAroundName"));
            }
            return row;
        }
    }
    /**
     * Shared by both category adapters, since both inflate item_good_type.
     */
    class viewHolder {
        private TextView typeName;
        private ImageView selectIcon;
    }
    /**
     * 搜索列表页ListViewdapter
     */
    class SearchListResultAdapter extends BaseAdapter {
        /**
         * Reads the fragment's searchResultList directly instead of keeping its own copy, so rows
         * appended in getSearchListResult appear after notifyDataSetChanged.
         */
        @Override
        public int getCount() {
            return (searchResultList == null)?0:searchResultList.size();
        }
    
        @Override
        public HashMap<String, Object> getItem(int position) {
            return searchResultList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GoodHolder holder = null;
            View row = convertView;
            if (row == null) {
                holder = new GoodHolder();
                LayoutInflater layoutInflater = LayoutInflater
                        .from(getActivity());
                row = layoutInflater.inflate(R.layout.item_shop_store, null);
                holder.image = (ImageView) row.findViewById(R.id.account_image);
                holder.storeName = (TextView) row.findViewById(R.id.store_Name);
                holder.address = (TextView) row.findViewById(R.id.userName);
                holder.productGrid = (MyGridView) row.findViewById(R.id.grideview_class);
                holder.shareCount =  row.findViewById(R.id.account_tv);
                row.setTag(holder);
            } else {
                holder = (GoodHolder) row.getTag();
            }
            // Disk caching uses DiskCacheStrategy.ALL, and the default image shows while loading
            // and on error.
            RequestOptions options =new RequestOptions().centerCrop().placeholder(R.drawable.default_load_image).error(R.drawable.default_load_image)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(getActivity())
                    .load(""+getItem(position).get("aroundImage")).apply(options).into(holder.image);
             holder.storeName.setText(""+getItem(position).get("aroundName"));
             holder.address.setText("地址："+getItem(position).get("aroundAddress"));
            // The share count line shows only when the value is present and not empty text.
            if((getItem(position).get("shareCount")!=null)&&!("".equals(""+getItem(position).get("shareCount")))){
                holder.shareCount.setVisibility(View.VISIBLE);
                holder.shareCount.setText("共享资源"+getItem(position).get("shareCount")+"件");
            }else {
                holder.shareCount.setVisibility(View.GONE);
            }

            // A productsList that is missing, empty text or the literal "true" gets an empty grid
            // adapter, so a recycled row does not keep the previous store's products.
            if("true".equals(getItem(position).get("productsList")+"")||(getItem(position).get("productsList")==null)||("".equals(getItem(position).get("productsList")+""))){
                List<HashMap<String,Object>> productsList = new ArrayList<>();
                GridviewAdapter gridviewAdapter = new GridviewAdapter(productsList);
                holder.productGrid.setAdapter(gridviewAdapter);
            }else{
                List<HashMap<String,Object>> productsList = (List<HashMap<String, Object>>) getItem(position).get("productsList");
                if(productsList!=null){
                    GridviewAdapter gridviewAdapter = new GridviewAdapter(productsList);
                    holder.productGrid.setAdapter(gridviewAdapter);
                }
            }
            return row;
        }
    }
    /**
     * Product grid inside each store row; a new instance is made every time a store row is bound.
     */
    class GridviewAdapter extends BaseAdapter {
        private List<HashMap<String, Object>> items;
        public GridviewAdapter(List<HashMap<String, Object>> items) {
            this.items = items;
        }
        @Override
        public int getCount() {
            return (items==null)?0:items.size();
        }
        @Override
        public HashMap<String, Object> getItem(int position) {
            return items.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GridviewHolder holder = null;
            View row = convertView;
            if (row == null) {
                holder = new GridviewHolder();
                LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
                // 装载自定义视图
                row = layoutInflater.inflate(R.layout.item_hotel_gdv, null);
                holder.photo = (ImageView) row.findViewById(R.id.iv_photo);
                holder.price = (TextView) row.findViewById(R.id.tv_price);
                holder.name = (TextView) row.findViewById(R.id.userName);
                row.setTag(holder);
            } else {
                // 取出Tag视图保存对象
                holder = (GridviewHolder) row.getTag();
            }
            RequestOptions options =new RequestOptions().centerCrop().placeholder(R.drawable.default_load_image).error(R.drawable.default_load_image)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(getActivity())
                    .load(""+getItem(position).get("masterImg")).apply(options).into(holder.photo);
             // The price is shown after the yen sign exactly as the server sent it.
             holder.price.setText("¥"+getItem(position).get("malMobilePrice"));
             holder.name.setText(""+getItem(position).get("name1"));
            return row;
        }
    }
    class GridviewHolder {
        private ImageView photo;
        private TextView price;
        private TextView name;
    }
    /**
     * Caches the view lookups of one store row so that recycled rows skip findViewById.
     */
    class GoodHolder {
        private ImageView image;
        private TextView storeName;
        private TextView address;
        private MyGridView productGrid;
        private TextView shareCount;
    }
}
