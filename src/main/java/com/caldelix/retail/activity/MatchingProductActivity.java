/*
 * Shows a hotel's room types for a chosen stay as an expandable list, where each group is a room
 * type and its single child is a nested list of that room's bookable products. loadRooms posts a
 * paged query built from the hotel code, the two dates and pageNo, and getRoomArrayResult appends
 * each page of room types to groupList, which both adapters read directly. Pull-down refresh or a
 * new date range clears groupList and starts again from page 1. Picking dates opens
 * CalendarActivity, and its result replaces the date fields before the reload. Tapping a product's
 * book button, when the room is not sold out and the login check passes, opens a check-in screen
 * for plain products or a web page for combo products.
 */
package com.caldelix.retail.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.caldelix.retail.common.Constant;
import com.caldelix.retail.handler.Handler_Json;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.util.DateUtil;
import com.caldelix.retail.util.annotation.InHttp;
import com.caldelix.retail.view.MyListView;
import com.caldelix.retail.view.refreshlayout.SimpleBottomView;
import com.caldelix.retail.view.refreshlayout.SimpleLoadView;
import com.caldelix.retail.view.refreshlayout.SimpleRefreshLayout;
import com.caldelix.retail.view.refreshlayout.SimpleRefreshView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 匹配产品页面
 */
public class MatchingProductActivity extends CommonActivity implements View.OnClickListener {
    private SimpleRefreshLayout refreshLayout;
    /**
     * Request code for the calendar screen; onActivityResult accepts only a result that carries
     * this same value.
     */
    private int requestCode = 0;
    //可扩展列表
    private ExpandableListView expandableListView;
    /**
     * Clickable row holding both dates; a tap on it is routed through onClick to open the
     * calendar.
     */
    private LinearLayout dateLayout;
    private TextView startDateView, endDateView;
    //实际上的商品数据
    private List<HashMap<String, Object>> productList;
    //最近一页的房型数据
    private List<HashMap<String, Object>> roomTypeList;
    //房型主列表(规定：组元素是房型，不是item)
    private List<HashMap<String, Object>> groupList;
    /**
     * Holds the adapter most recently built in getChildView; a fresh one is created on every child
     * bind.
     */
    private HotelMatchAdapter matchAdapter;
    /**
     * Set to this activity at the start of initView, before initRefresh builds the refresh views
     * that need it.
     */
    private Context context;
    /**
     * Created on the first page of results, then only notified for later pages, so setAdapter runs
     * once.
     */
    private HotelAdapter hotelAdapter;
    /**
     * startDate and endDate are the yyyy-MM-dd strings sent to the server and passed on when
     * booking; the Show variants are the display text placed in the date views.
     */
    private String startDate, endDate, hotelCode, startDateShow, endDateShow;
    //入住天数
    private int days;
    /**
     * Page requested next; onLoadMore increments it before loading, and the result handler steps
     * it back when that page comes back empty.
     */
    private int pageNo = 1;

    /**
     * Supplies the content layout that CommonActivity inflates for this screen.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_macthing_product;
    }

    /**
     * Handles a room-type page: the refresh and load-more spinners are stopped first, so they end
     * on success and on error alike.
     */
    @InHttp(1049)
    public void getRoomArrayResult(ResponseEntity res) {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        Log.d("post", "网络请求的数据：" + res.getContent());
        dismissProDialog();
        // Content is parsed only when status is not 1 and the content is non-empty; otherwise the
        // response's text is shown as a toast.
        if (res.getStatus() != 1 && !TextUtils.isEmpty(res.getContent())) {
            HashMap hm = (HashMap) Handler_Json.jsonToMap(res.getContent());
            // A roomTypeList entry whose string form is "true" is taken to mean no room types were
            // returned for this page.
            if ("true".equals("" + hm.get("roomTypeList"))) {
                //无房型列表
                refreshLayout.setScrollEnable(false);
                refreshLayout.setPullUpEnable(false);
                if (groupList != null && groupList.size() > 0) {
                    // Undoes the increment from onLoadMore, so pageNo again names the last page
                    // that actually held data.
                    pageNo--;
                    Toast.makeText(context, "已经是最后一页了!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "暂无数据!", Toast.LENGTH_SHORT).show();
                }
            } else {
                // The page's maps are appended, not substituted, so groupList accumulates every
                // page loaded since the last reload.
                roomTypeList = (List<HashMap<String, Object>>) hm.get("roomTypeList");
                groupList.addAll(roomTypeList);
                Log.e("allGoods", "allGoods====" + groupList);
                if (hotelAdapter == null) {
                    hotelAdapter = new HotelAdapter();
                    expandableListView.setAdapter(hotelAdapter);
                } else {
                    hotelAdapter.notifyDataSetChanged();
                }
            }
        } else {
            Toast.makeText(this, res.getText(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called by the base class to set up the screen; all setup is in initView.
     */
    @Override
    public void initViewHandle() {
        initView();

    }

    /**
     * Order matters here: context must be set before initRefresh, and the three lists must exist
     * before loadRooms or any adapter reads groupList.
     */
    public void initView() {
        context = this;
        setActionBarTitle("客房预订");
        refreshLayout = (SimpleRefreshLayout) findViewById(R.id.simple_refresh);
        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
        dateLayout = (LinearLayout) findViewById(R.id.ll_date);
        startDateView = (TextView) findViewById(R.id.tv_start_date);
        endDateView = (TextView) findViewById(R.id.tv_end_date);

        // The default indicator is removed because getGroupView draws its own up or down arrow.
        expandableListView.setGroupIndicator(null);
        productList = new ArrayList<>();
        roomTypeList = new ArrayList<>();
        groupList = new ArrayList<>();
        initRefresh();

        dateLayout.setOnClickListener(this);

        // Expects startDate and endDate in yyyy-MM-dd form; when parsing fails the stack trace is
        // printed and the display strings and days keep their earlier values (null and 0 at first
        // launch).
        if (getIntent() != null) {
            startDate = getIntent().getStringExtra("startDate");
            endDate = getIntent().getStringExtra("endDate");
            hotelCode = getIntent().getStringExtra("hotelCode");
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            try {
                startDateShow = DateUtil.formatDate(format.parse(startDate), "yyyy年MM月dd日");
                endDateShow = DateUtil.formatDate(format.parse(endDate), "yyyy年MM月dd日");
            } catch (ParseException e) {
                e.printStackTrace();
            }
            startDateView.setText(startDateShow);
            endDateView.setText(endDateShow);
            try {
                // days is the value DateUtil.daysBetween gives for the two dates; it is passed on
                // as subDays when booking.
                days = DateUtil.daysBetween(new SimpleDateFormat("yyyy-MM-dd").parse(startDate), new SimpleDateFormat("yyyy-MM-dd").parse(endDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        loadRooms();
        // Tracks which group is open so getGroupView can choose the arrow icon; returning false
        // lets the list still expand or collapse the group itself.
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (!parent.isGroupExpanded(groupPosition)) {
                    hotelAdapter.setExpandedGroup(groupPosition);
                    hotelAdapter.notifyDataSetChanged();
                } else {
                    hotelAdapter.setExpandedGroup(-1);
                    hotelAdapter.notifyDataSetChanged();
                }
                return false;
            }
        });
        // Collapsing every other group whenever one expands keeps at most one room type open at a
        // time.
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                for (int i = 0; i < groupList.size(); i++) {
                    if (i != groupPosition) {
                        expandableListView.collapseGroup(i);
                    }
                }
            }
        });
    }


    /**
     * Accepts only an OK result for this screen's request code; data is then read for both display
     * strings, both server dates and the day count, with days falling back to 0 when absent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (this.requestCode == requestCode && resultCode == RESULT_OK) {
            startDateShow = data.getStringExtra("showTimeStart");
            endDateShow = data.getStringExtra("showTimeEnd");
            startDateView.setText(startDateShow);
            endDateView.setText(endDateShow);
            days = data.getIntExtra("days", 0);
            startDate = data.getStringExtra("startDate");
            endDate = data.getStringExtra("endDate");
            // The list is rebuilt from page 1 because earlier pages were fetched for the old
            // dates.
            reloadList();
        }
    }

    /**
     * Only the date row is handled; the calendar receives the hotel code, kind "2" and the current
     * dates, and returns through onActivityResult.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_date:
                Intent intent = new Intent(this, CalendarActivity.class);
                intent.putExtra("hotelCode", hotelCode);
                intent.putExtra("kind", "2");
                intent.putExtra("startDate", startDate);
                intent.putExtra("endDate", endDate);

                startActivityForResult(intent, requestCode);
                break;
        }
    }

    /**
     * 刷新数据
     */
    private void reloadList() {
        // Clears the accumulated pages and notifies the adapter at once, so the old room types
        // vanish before the new request returns.
        if (groupList != null && groupList.size() > 0) {
            groupList.clear();
        }
        if (hotelAdapter != null) {
            hotelAdapter.notifyDataSetChanged();
        }
        pageNo = 1;
        // Turns back on the scrolling and pull-up that the empty-page branch of getRoomArrayResult
        // switches off.
        refreshLayout.setScrollEnable(true);
        refreshLayout.setPullUpEnable(true);
        loadRooms();
    }

    /**
     * 请求房型列表
     */
    private void loadRooms() {
        // Sends one page request of up to 10 room types; pageCount is sent as the string "10"
        // while pageNo is sent as a number.
        showProDialo();
        JsonObject obj = new JsonObject();
        obj.addProperty("hotelCode", hotelCode);
        obj.addProperty("endDate", endDate);
        obj.addProperty("startDate", startDate);
        obj.addProperty("pageNo", pageNo);
        obj.addProperty("pageCount", "10");
        MyApplication.instance.http.with(this).getRoomArray(obj.toString());
    }


    /**
     * 初始化刷新控件
     */
    public void initRefresh() {
        // Enables pull-down refresh and pull-up paging and installs the header, footer and bottom
        // views built with context.
        refreshLayout.setScrollEnable(true);
        refreshLayout.setPullUpEnable(true);
        refreshLayout.setPullDownEnable(true);
        refreshLayout.setHeaderView(new SimpleRefreshView(context));
        refreshLayout.setFooterView(new SimpleLoadView(context));
        refreshLayout.setBottomView(new SimpleBottomView(context));
        refreshLayout.setOnSimpleRefreshListener(new SimpleRefreshLayout.OnSimpleRefreshListener() {
            @Override
            public void onRefresh() {
                // Hides the no-more marker before reloading, since a fresh load starts again from
                // page 1.
                refreshLayout.showNoMore(false);
                reloadList();
            }

            @Override
            public void onLoadMore() {
                // Moves to the next page before the request; an empty reply later steps pageNo
                // back by one.
                pageNo++;
                loadRooms();
            }
        });
    }


    /**
     * Adapter over groupList: each room-type map is a group, and that same map is also its only
     * child, from which the product list is read.
     */
    class HotelAdapter extends BaseExpandableListAdapter {

        /**
         * Position of the group whose arrow shows as up, or -1 when none; set by the group-click
         * listener.
         */
        private int expandedGroup = -1;

        public void setExpandedGroup(int expandedGroup) {
            this.expandedGroup = expandedGroup;
        }

        @Override
        public int getGroupCount() {
            return groupList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Every room type has exactly one child row, which holds its whole nested product
            // list.
            return 1;
        }

        @Override
        public HashMap<String, Object> getGroup(int groupPosition) {
            // Returns null for a position past the end of groupList, for example after a reload
            // has cleared it, and callers check for null before binding.
            if (groupList.size() > groupPosition) {
                return groupList.get(groupPosition);
            }
            return null;
        }

        @Override
        public HashMap<String, Object> getChild(int groupPosition, int childPosition) {
            // The child is the group's own map, because the products live under its
            // roomProductList key.
            if (groupList.size() > groupPosition) {
                return groupList.get(groupPosition);
            }
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions, so they change whenever the list order or contents change.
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
         * Binds one room-type header by reusing the cached views from the row's ExParentHolder
         * when the row is recycled.
         */
        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            ExParentHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hotel_match, null);
                holder = new ExParentHolder();
                holder.hotelImage = (ImageView) convertView.findViewById(R.id.iv_hotel_match);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.areaView = (TextView) convertView.findViewById(R.id.tv_rice);
                holder.bedView = (TextView) convertView.findViewById(R.id.tv_bed);
                holder.personNumView = (TextView) convertView.findViewById(R.id.tv_person_num);
                holder.downArrow = (ImageView) convertView.findViewById(R.id.iv_down);
                holder.minPriceView = (TextView) convertView.findViewById(R.id.tv_price);
                holder.minAmountView = (TextView) convertView.findViewById(R.id.tv_amout);
                holder.sceneryImage = (ImageView) convertView.findViewById(R.id.iv_matching_scenery);
                holder.roomLeftView = (TextView) convertView.findViewById(R.id.tv_room);
                holder.vPriceView = (TextView) convertView.findViewById(R.id.tv_v);
                holder.priceLayout = (LinearLayout) convertView.findViewById(R.id.ll_price);
                holder.amountLayout = (LinearLayout) convertView.findViewById(R.id.ll_amount);
                holder.vPriceLayout = (LinearLayout) convertView.findViewById(R.id.ll_v);
                convertView.setTag(holder);
            } else {
                holder = (ExParentHolder) convertView.getTag();
            }
            // The arrow shows up only for the group recorded in expandedGroup, so its state
            // follows the click listener rather than isExpanded.
            if (expandedGroup == groupPosition) {
                holder.downArrow.setImageDrawable(getResources().getDrawable(R.mipmap.iv_up));
            } else {
                holder.downArrow.setImageDrawable(getResources().getDrawable(R.mipmap.down));
            }
            // The map is declared final so the 360-view click listener below can read it later.
            final HashMap groupItem = getGroup(groupPosition);
            if (groupItem != null) {
                RequestOptions requestOptions = new RequestOptions().centerCrop().placeholder(R.drawable.default_load_image).error(R.drawable.default_load_image).diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(context).load(groupItem.get("logoUrl") + "").apply(requestOptions).into(holder.hotelImage);
                holder.nameView.setText(groupItem.get("roomTypeName") + "");
                holder.areaView.setText(groupItem.get("roomArea") + "平米");
                holder.bedView.setText(groupItem.get("bedType") + "");
                holder.personNumView.setText(groupItem.get("inPersons") + "人");
                holder.minPriceView.setText(groupItem.get("minPrice") + "");
                String hotelType = groupItem.get("hotelType") + "";
                holder.minAmountView.setText(groupItem.get("minIdx") + "");
                holder.vPriceView.setText(groupItem.get("minVPrice") + "");
                int roomCount = 0, roomCountAlarm = 0;
                // For hotelType "0" only the price block shows; for any other type each of the
                // three price blocks is decided on its own below.
                if ("0".equals(hotelType)) {
                    holder.amountLayout.setVisibility(View.GONE);
                    holder.vPriceLayout.setVisibility(View.GONE);
                    holder.priceLayout.setVisibility(View.VISIBLE);
                } else {
                    // A block shows only when its value is neither empty nor "0.00"; for example,
                    // minPrice "128.00", minIdx "0.00" and minVPrice "" leave only the price block
                    // visible.
                    if (!"".equals(groupItem.get("minPrice") + "") && groupItem.get("minPrice") + "" != null && !"0.00".equals(groupItem.get("minPrice") + "")) {
                        holder.priceLayout.setVisibility(View.VISIBLE);
                    } else {
                        holder.priceLayout.setVisibility(View.GONE);
                    }
                    if (!"".equals(groupItem.get("minIdx") + "") && groupItem.get("minIdx") + "" != null && !"0.00".equals(groupItem.get("minIdx") + "")) {
                        holder.amountLayout.setVisibility(View.VISIBLE);
                    } else {
                        holder.amountLayout.setVisibility(View.GONE);
                    }
                    if (!"".equals(groupItem.get("minVPrice") + "") && groupItem.get("minVPrice") + "" != null && !"0.00".equals(groupItem.get("minVPrice") + "")) {
                        holder.vPriceLayout.setVisibility(View.VISIBLE);
                    } else {
                        holder.vPriceLayout.setVisibility(View.GONE);
                    }
                }

                //允许预定的房间数量
                if (groupItem.get("minRoomCount") != null && !TextUtils.isEmpty(groupItem.get("minRoomCount") + "")) {
                    // Parsed with Integer.valueOf, so a value that is not a whole number throws
                    // NumberFormatException; an absent or empty value leaves roomCount at 0.
                    roomCount = Integer.valueOf(groupItem.get("minRoomCount") + "");
                }
                //房间预警
                if (groupItem.get("roomCountAlarm") != null && !TextUtils.isEmpty(groupItem.get("roomCountAlarm") + "")) {
                    // Parsed the same way as minRoomCount, defaulting to 0 when absent or empty.
                    roomCountAlarm = Integer.valueOf(groupItem.get("roomCountAlarm") + "");
                }

                if ("0".equals(hotelType)) {
                    // Applies only to hotelType "0": with minRoomCount 2 and roomCountAlarm 3 the
                    // red label reads 仅剩2间, and with both at 0 it reads 仅剩0间 because 0 <= 0.
                    if (roomCount <= roomCountAlarm) {
                        holder.roomLeftView.setVisibility(View.VISIBLE);
                        holder.roomLeftView.setText("仅剩" + groupItem.get("minRoomCount") + "间");
                        holder.roomLeftView.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        holder.roomLeftView.setVisibility(View.GONE);
                    }
                } else {
                    holder.roomLeftView.setVisibility(View.GONE);
                }
            }
            // A listener is attached on every bind so a recycled row always opens the room type it
            // currently shows.
            holder.sceneryImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The 360 URL is opened in WebViewCommonActivity with an empty tag; an empty
                    // or null value shows a toast instead.
                    if ("".equals(groupItem.get("picUrl_360") + "") || groupItem.get("picUrl_360") == null) {
                        Toast.makeText(context, "暂无360全景!", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(context, WebViewCommonActivity.class);
                        intent.putExtra("tag", "");
                        intent.putExtra("url", groupItem.get("picUrl_360") + "");
                        startActivity(intent);
                    }
                }
            });
            return convertView;
        }

        /**
         * Binds the product list of one room type into the child row, replacing the nested adapter
         * on every bind.
         */
        @Override
        public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ExHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hotel_match_child, null);
                holder = new ExHolder();
                holder.childList = (MyListView) convertView.findViewById(R.id.listview);
                holder.seeAllView = (TextView) convertView.findViewById(R.id.tv_seeall);
                convertView.setTag(holder);
            } else {
                holder = (ExHolder) convertView.getTag();
            }
            final HashMap child = getChild(groupPosition, childPosition);
            if (child != null) {
                // A literal "true" or an empty value for roomProductList means this room type has
                // no products. The productList field is then cleared.
                if (!"true".equals("" + child.get("roomProductList")) && !"".equals("" + child.get("roomProductList")) && "" + child.get("roomProductList") != null) {
                    productList = (List<HashMap<String, Object>>) child.get("roomProductList");
                } else {
                    productList = null;
                }
                // Scans products in order and counts those whose comboFlag reads "1"; when the
                // third such product is met the list is cut just before it, for example flags
                // 1,0,1,1,0 become subList(0,3), keeping three products with two combos.
                if (productList != null && productList.size() > 0) {
                    int comboFlags = 0;
                    for (int i = 0; i < productList.size(); i++) {
                        if ("1".equals("" + productList.get(i).get("comboFlag"))) {
                            comboFlags++;
                        }
                        if (comboFlags > 2) {
                            // subList returns a view backed by the list held in the room-type map,
                            // not a separate copy.
                            productList = productList.subList(0, i);
                            break;
                        }
                    }
                    //普通不变，组合超过2个加上查看全部按钮
                    if (comboFlags > 2) {
                        holder.seeAllView.setVisibility(View.VISIBLE);
                    } else {
                        holder.seeAllView.setVisibility(View.GONE);
                    }
                    matchAdapter = new HotelMatchAdapter(productList);
                    matchAdapter.setGroupPosition(groupPosition);
                    // The room counts as sold out only when minRoomCount reads exactly "0"; the
                    // flag drives every book button in this child list.
                    matchAdapter.setSoldOut("0".equals(child.get("minRoomCount") + ""));
                    holder.childList.setAdapter(matchAdapter);
                } else {
                    holder.seeAllView.setVisibility(View.GONE);
                    // Removing the adapter clears product rows a recycled view may still show from
                    // another room type.
                    holder.childList.setAdapter(null);
                }
                // See-all opens MatchingMoreProductActivity with the room type code and only the
                // start date.
                holder.seeAllView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, MatchingMoreProductActivity.class);
                        intent.putExtra("roomId", child.get("roomTypeCode") + "");
                        intent.putExtra("startDate", startDate);
                        startActivity(intent);
                    }
                });
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Lets child rows receive touches, which the nested list and its book buttons rely on.
            return true;
        }

    }

    /**
     * Caches the child row's nested list and see-all link so getChildView avoids repeated lookups.
     */
    class ExHolder {
        private MyListView childList;
        private TextView seeAllView;
    }

    /**
     * Caches the header row's views so getGroupView can rebind a recycled row without repeated
     * lookups.
     */
    class ExParentHolder {
        private ImageView hotelImage, downArrow, sceneryImage;
        private TextView nameView, areaView, bedView, personNumView, minPriceView, minAmountView, roomLeftView, vPriceView;
        private LinearLayout priceLayout, amountLayout, vPriceLayout;
    }

    /**
     * Adapter for the products of one room type; it reads its group's map from groupList through
     * groupPosition, so setGroupPosition must be called before the list is shown.
     */
    class HotelMatchAdapter extends ShopBaseAdapter<HashMap<String, Object>> {
        /**
         * Set from the room's minRoomCount; when true every row shows the grey 订完 label and
         * ignores taps on book.
         */
        private boolean soldOut = false;
        /**
         * Index into groupList for this adapter's room type, used to read hotelType, minRoomCount
         * and pledgeFlag.
         */
        private int groupPosition;


        public HotelMatchAdapter(List<HashMap<String, Object>> dataSource) {
            super(dataSource);
        }

        /**
         * Binds one product row, setting the book label and colour from soldOut before the item's
         * fields.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            HotelHolder holder;

            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_hotel_match_child_item, null);
                holder = new HotelHolder();
                holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
                holder.priceView = (TextView) convertView.findViewById(R.id.tv_price);
                holder.amountView = (TextView) convertView.findViewById(R.id.tv_amout);
                holder.bookButton = (TextView) convertView.findViewById(R.id.tv_book);
                holder.priceLayout = (LinearLayout) convertView.findViewById(R.id.ll_price);
                holder.cardLayout = (LinearLayout) convertView.findViewById(R.id.ll_amount);
                holder.vLayout = (LinearLayout) convertView.findViewById(R.id.ll_v);
                holder.vPriceView = (TextView) convertView.findViewById(R.id.tv_v);
                convertView.setTag(holder);
            } else {
                holder = (HotelHolder) convertView.getTag();
            }
            final HashMap item = getItem(position);
            if (soldOut) {
                holder.bookButton.setText("订完");
                holder.bookButton.setTextColor(Color.parseColor("#727272"));
            } else {
                holder.bookButton.setText("预定");
                holder.bookButton.setTextColor(Color.parseColor("#F39800"));
            }
            if (item != null) {
                // hotelType comes from the parent room type and overrides supportPayType, which
                // decides the layouts only when hotelType is not "0".
                String supportPayType = item.get("supportPayType") + "", hotelTypes = groupList.get(groupPosition).get("hotelType") + "";
                if ("0".equals(hotelTypes)) {
                    holder.cardLayout.setVisibility(View.GONE);
                    holder.vLayout.setVisibility(View.GONE);
                    holder.priceLayout.setVisibility(View.VISIBLE);
                } else if (("0").equals(supportPayType)) {
                    holder.cardLayout.setVisibility(View.VISIBLE);
                    holder.priceLayout.setVisibility(View.GONE);
                    holder.vLayout.setVisibility(View.GONE);
                } else if (("1").equals(supportPayType)) {
                    holder.cardLayout.setVisibility(View.GONE);
                    holder.priceLayout.setVisibility(View.VISIBLE);
                    holder.vLayout.setVisibility(View.VISIBLE);
                } else if (("2").equals(supportPayType)) {
                    holder.cardLayout.setVisibility(View.VISIBLE);
                    holder.priceLayout.setVisibility(View.VISIBLE);
                    holder.vLayout.setVisibility(View.VISIBLE);
                } else if (("3").equals(supportPayType)) {
                    holder.cardLayout.setVisibility(View.GONE);
                    holder.priceLayout.setVisibility(View.GONE);
                    holder.vLayout.setVisibility(View.VISIBLE);
                }
                holder.contentView.setText(item.get("productName") + "");
                holder.priceView.setText(item.get("avePrice") + "");
                holder.amountView.setText(item.get("aveIdx") + "");
                holder.vPriceView.setText(item.get("aveVPrice") + "");
            }
            // The listener captures this row's item, so a recycled row books the product it
            // currently displays.
            holder.bookButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("GROUP", "potison=====" + groupPosition);
                    if (!soldOut) {
                        // Booking continues only when MyApplication's login check returns true.
                        if (MyApplication.instance.checkLoginOrRedirect(true, -1)) {
                            Intent intent;
                            // comboFlag "0" marks a plain product booked in the native check-in
                            // screen; any other value goes to the web menu.
                            if ("0".equals(String.valueOf(item.get("comboFlag")) + "")) {
                                intent = new Intent(context, TransactionChackInActivity.class);
                                intent.putExtra("startDateTime", startDate);
                                intent.putExtra("endDateTime", endDate);
                                intent.putExtra("hotelCode", hotelCode);
                                intent.putExtra("startDateShow", startDateShow);
                                intent.putExtra("endDateShow", endDateShow);
                                intent.putExtra("subDays", days);
                                // minRoomCount is parsed again with Integer.valueOf, so a
                                // non-integer value throws here at tap time.
                                intent.putExtra("minRoomCount", Integer.valueOf(groupList.get(groupPosition).get("minRoomCount") + ""));
                                intent.putExtra("pledgeFlag", groupList.get(groupPosition).get("pledgeFlag") + "");
                                // pledgeFlag is also written into the product map itself, so the
                                // serialized map sent as "map" carries it too.
                                item.put("pledgeFlag", groupList.get(groupPosition).get("pledgeFlag") + "");
                                Log.e("TAG", "pledgeFlag=====" + groupList.get(groupPosition).get("pledgeFlag") + "");
                                Bundle b = new Bundle();
                                b.putSerializable("map", item);
                                intent.putExtras(b);
                            } else {
                                intent = new Intent(context, WebViewCommonActivity.class);
                                intent.putExtra("tag", "");
                                // The web URL adds the product code as groupId and the raw
                                // yyyy-MM-dd start date as startTime to Constant.SHOPPINGMENU.
                                intent.putExtra("url", Constant.SHOPPINGMENU + "?groupId=" + item.get("productCode") + "&startTime=" + startDate);
                                Log.e("TAG", "url===" + Constant.SHOPPINGMENU + "?groupId=" + item.get("productCode") + "&startTime=" + startDate);
                            }
                            startActivity(intent);
                        }
                    }
                }
            });
            return convertView;
        }

        /**
         * Called right after construction, before the adapter is attached, so the first getView
         * already sees the flag.
         */
        public void setSoldOut(boolean soldOut) {
            this.soldOut = soldOut;
        }

        /**
         * Must be set before the list draws, because getView and the book listener index groupList
         * with this value.
         */
        public void setGroupPosition(int groupPosition) {
            this.groupPosition = groupPosition;
        }
    }

    /**
     * Caches a product row's label, price views, book button and three price layouts for reuse by
     * getView.
     */
    class HotelHolder {
        private TextView contentView, priceView, amountView, bookButton, vPriceView;
        private LinearLayout cardLayout, priceLayout, vLayout;
    }
}
