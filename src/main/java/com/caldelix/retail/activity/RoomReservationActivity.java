/*
 * Lets a user pick stay dates and book hotel rooms in two modes. Exact mode shows a floor plan
 * image with tappable rooms plus a list of recommended rooms; room-type mode shows a paged list of
 * room types. Startup runs initViewHandle, initView, a hotel info request and then
 * hotelInfoResult, which calls initDates to build the list and listeners and to select the
 * room-type tab. Requests go through the shared http binding and come back to an @InHttp method,
 * where result switches on the response key. The dates live as tags on the two date TextViews, and
 * exactMode, pageNo and roomItems are shared by the list, the dialogs and the booking handoff.
 */
package com.caldelix.retail.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.MemoryCategory;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.JsonObject;
import com.caldelix.retail.R;
import com.caldelix.retail.adapter.FloorExpandableAdapter;
import com.caldelix.retail.adapter.ImagePagerAdapter;
import com.caldelix.retail.adapter.RoomExpandAdapter;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.handler.Handler_Json;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.sweetdialog.SweetAlertDialog;
import com.caldelix.retail.util.CommonUtils;
import com.caldelix.retail.util.DateUtil;
import com.caldelix.retail.util.GalleryHelper;
import com.caldelix.retail.util.ToastUtil;
import com.caldelix.retail.util.annotation.InHttp;
import com.caldelix.retail.view.IMGGallery;
import com.caldelix.retail.view.ImageSource;
import com.caldelix.retail.view.NestedExpandableListView;
import com.caldelix.retail.view.SubsamplingScaleImageView;
import com.caldelix.retail.view.pinnedHeaderExpandableListView.PinnedHeaderExpandableListView;
import com.caldelix.retail.view.refreshlayout.SimpleBottomView;
import com.caldelix.retail.view.refreshlayout.SimpleLoadView;
import com.caldelix.retail.view.refreshlayout.SimpleRefreshLayout;
import com.caldelix.retail.view.refreshlayout.SimpleRefreshView;
import com.caldelix.retail.view.verticalCalendar.CalendarUtil;
import com.vondear.rxtool.RxDataTool;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:房态预订
 */

public class RoomReservationActivity extends CommonActivity implements View.OnClickListener {
    /**
     * Header inflated from its own layout and added above the room list. The floor plan view, tab
     * bar, floor selector and date row are all looked up inside this header, not in the activity
     * layout.
     */
    private View headView = null;

    private NestedExpandableListView roomList; //主页面滑动房间列表
    private SimpleRefreshLayout refreshLayout;
    private SubsamplingScaleImageView drawView;
    private RelativeLayout selectRoomLayout;
    private PinnedHeaderExpandableListView buildingList;
    private View footerView;

    private TextView buildingNameText, startTimeText, endTimeText;
    private LinearLayout timeLayout;
    private SegmentTabLayout tabLayout;

    private RoomExpandAdapter roomAdapter;
    private FloorExpandableAdapter floorAdapter;

    /**
     * Built when a booking starts in room-type mode. For seller channels other than 1 it is kept
     * across the inventory request and is only completed and started when the key 1109 response
     * says the product can be booked.
     */
    private Intent transactionIntent;
    //分时房态
    private List<HashMap<String, Object>> floorList; //楼层列表
    /**
     * Backing list for roomAdapter. Refresh and tab changes clear it in place, room-type pages
     * append to it, and a key 303 response replaces it with the list from the response.
     */
    private ArrayList<HashMap<String, Object>> roomItems; //楼层和所有房间数据集
    /**
     * Holds the last room-type page received; its entries are appended to roomItems.
     */
    private ArrayList<HashMap<String, Object>> roomTypeList; //房型列表类

    /**
     * Measured toolbar height, subtracted from the screen height when setupList sizes the room
     * list.
     */
    private int headerHeight;

    /**
     * Building and floor name joined with "-" when a floor is picked; it is prefixed to the room
     * code in the header when a room on the plan is tapped.
     */
    private String buildingFloorName = ""; //楼栋楼层
    /**
     * buildingCode and floorCode stay null until a floor is picked in the floor dialog, and
     * requestRoomRecommend leaves them out of the request while they are empty.
     */
    private String startDate, endDate, roomCode, buildingCode, floorCode;//时间，房间编号，楼栋编码，楼层编码,
    private String hotelName, hotelType, hotelPic, hotelCode;
    private String startDateShow, endDateShow;
    private String roomTypeCode;
    private String productName;
    private int subDays; //两个日期间相差天数
    /**
     * Selects behaviour across the class: which default dates apply, which request loads the list,
     * which booking screen opens and which layout the detail dialog shows. onTabChanged and
     * initListeners set it.
     */
    private boolean exactMode = true;//精准住模式 or 传统住房模式
    /**
     * Set on entering exact mode so that the next key 303 response shows its notice once; that
     * response clears it whether or not a notice was shown.
     */
    private boolean noticePending;
    /**
     * False until a floor plan bitmap has been drawn. While it is false, taps on the plan view ask
     * for the floor list instead of selecting a room. A date change sets it back to false.
     */
    private boolean pictureLoaded = false;

    private int fromType;
    /**
     * One-based page index for the room-type list. Refresh, a date change and a tab change reset
     * it to 1; onLoadMore increments it before requesting.
     */
    private int pageNo = 1;

    /**
     * Request code for the calendar screen; onActivityResult acts only on results that carry this
     * same value.
     */
    private int requestCode = 0;

    /**
     * Shared by the floor picker and the room detail dialog. Each show method returns early while
     * this dialog is showing, so only one of them is open at a time.
     */
    public AlertDialog dialog;
    LinearLayout indicatorContainer;
    IMGGallery hotelGallery;
    ImageView progressImage; // 设置默认进度
    /**
     * Index of the picture selected in the room gallery, kept within 0 to count minus one by the
     * modulo in setupRoomPictures.
     */
    int currentPicIndex;

    /**
     * Tab order matters: position 0 is exact mode and position 1 is room-type mode, matching
     * onTabChanged and the kind value sent to the calendar.
     */
    private String[] tabTitles = {"精准预订", "房型预订"};

    /**
     * Reads the hotel code and entry type from the starting intent and wires the header views,
     * then requests hotel info. The rest of setup waits for hotelInfoResult, because initDates
     * needs hotelType.
     */
    public void initView() {
        hotelCode = getIntent().getStringExtra("hotelCode");
        // fromType defaults to 1. A value of 2 adds an entrance field to the list and detail
        // requests, and the value is passed to each adapter as its display mode.
        fromType = getIntent().getIntExtra("fromType", 1);
        roomList = (NestedExpandableListView) findViewById(R.id.list);
        refreshLayout = (SimpleRefreshLayout) findViewById(R.id.simple_refresh);
        headView = View.inflate(this, R.layout.room_reservation_head, null);
        footerView = View.inflate(this, R.layout.view_footer, null);
        drawView = headView.findViewById(R.id.drawView);//楼层盘景图
        selectRoomLayout = headView.findViewById(R.id.rl_selectRoom);//楼层选择
        tabLayout = headView.findViewById(R.id.rr_tabs);
        buildingNameText = headView.findViewById(R.id.tv_building_name);//楼栋楼层名称，房间号
        timeLayout = headView.findViewById(R.id.ll_room_reservation_time);//时间选择
        startTimeText = headView.findViewById(R.id.tv_room_reservation_start_time);
        endTimeText = headView.findViewById(R.id.tv_room_reservation_end_time);

        // Kept last because the callback runs initDates, which uses every view looked up above.
        requestHotelInfo(hotelCode);
    }

    @Override
    public void initViewHandle() {
        WindowManager wm = this.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        initView();
    }

    /**
     * Handles the hotel info response by copying name, type and picture URL into fields, then
     * continuing setup with initDates. A non-empty errCode makes the method return before
     * initDates, so the list, tabs and listeners are not set up. A non-zero status skips the copy
     * but still runs initDates, with the hotel fields left unset.
     */
    @InHttp(309)
    public void hotelInfoResult(ResponseEntity response) {
        if (response.getStatus() == 0) {
            Map<String, Object> mapJson = (Map<String, Object>) Handler_Json.jsonToMap(response.getContent());
            if (mapJson.get("errCode") != null && !TextUtils.isEmpty(mapJson.get("errCode") + "")) {
                return;
            } else {
                //成功请求酒店信息
                try {
                    // Appending "" turns a missing key into the text "null" instead of a null
                    // reference.
                    hotelName = mapJson.get("hotelName") + "";
                    hotelType = mapJson.get("hotelType") + "";
                    hotelPic = mapJson.get("hotelPic") + "";
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        initDates();
    }

    /**
     * Applies the dates chosen on the calendar screen. Both the display text and the yyyy-MM-dd
     * value are stored on the date TextViews, and every request reads its dates from those tags.
     * Exact mode then clears the plan and reloads the hotel picture, so a floor must be picked
     * again; room-type mode restarts paging at page 1.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (this.requestCode == requestCode && resultCode == RESULT_OK) {
            // An empty start date means nothing was chosen, so the current dates and lists are
            // kept.
            if (TextUtils.isEmpty(data.getStringExtra("startDate"))) return;
            startDateShow = data.getStringExtra("showTimeStart");
            startDate = data.getStringExtra("startDate");
            endDateShow = data.getStringExtra("showTimeEnd");
            endDate = data.getStringExtra("endDate");

            subDays = data.getIntExtra("days", 0);
            startTimeText.setText(startDateShow);
            startTimeText.setTag(startDate);
            endTimeText.setText(endDateShow);
            endTimeText.setTag(endDate);

            if (exactMode) {
                //画板重置
                drawView.recycle();
                drawView.setMapList(null);
                loadHotelImage(hotelPic + ""); //重置图片
                buildingNameText.setText("");
                // Plan taps will open the floor list again until a new floor image has loaded.
                pictureLoaded = false;
                //列表刷新
                pageNo = 1;
                roomItems.clear();
                requestRoomRecommend(); //传收订刷新
            } else {
                //列表刷新
                pageNo = 1;
                roomItems.clear();
                if (null != roomTypeList) {
                    roomTypeList.clear();
                }
                refreshLayout.showNoMore(false);
                requestRoomList();
            }
        }
    }

    /**
     * Sets up click handling and the starting mode. A hotel of type "1" hides the tabs and goes
     * straight to room-type mode. Otherwise the tabs stay visible with the room-type tab selected,
     * and the plan view gets its room tap listener. It relies on roomItems and roomAdapter from
     * setupList, so it must run after it.
     */
    private void initListeners() {
        selectRoomLayout.setOnClickListener(this);
        timeLayout.setOnClickListener(this);
        if ("1".equals(hotelType)) { //不显示tab，直接房型预订
            tabLayout.setVisibility(View.GONE);
            onTabChanged(1);
        } else { //判断tab 传统住房或者传收订
            exactMode = false;
            drawView.recycle();
            drawView.setMapList(null);
            loadHotelImage(hotelPic + ""); //重置图片
            // Loads the first room-type page; setCurrentTab afterwards moves the tab bar to match
            // that state.
            onTabChanged(1);
            tabLayout.setCurrentTab(1);
            tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {
                    onTabChanged(position);
                }

                @Override
                public void onTabReselect(int position) {

                }
            });

            drawView.setListener(new SubsamplingScaleImageView.SubsamplingScaleImageViewListener() {
                @Override
                public void onImageClick(HashMap room) {
                    // Before a floor image is shown, the plan view holds only the hotel picture,
                    // so any tap starts floor selection.
                    if (!pictureLoaded) { //初次加载探测楼栋信息
                        requestFloorList();
                    } else {
                        // 只有状态为 0 或 2 的房间可以查看详情
                        if (null == room || TextUtils.isEmpty(room.get("roomCode") + "") || !("0".equals(room.get("state")) || "2".equals(room.get("state")))) {
                            return;
                        }
                        // Header text becomes building-floor-room. For example, the stored name
                        // "A-3F" and room "305" give "A-3F-305".
                        buildingNameText.setText(buildingFloorName + "-" + room.get("roomCode"));
                        roomCode = room.get("roomCode") + "";

                        //详情接口
                        requestRoomDetail();
                    }
                }
            });

            drawView.setOnClickListener(this);

        }
    }

    /**
     * Sets the first stay dates and then builds the list and listeners. The dates come from the
     * checkInDate and checkOutDate extras when both are present, and otherwise from today and
     * tomorrow.
     */
    private void initDates() {
        tabLayout.setTabData(tabTitles);

        String checkInDate = getIntent().getStringExtra("checkInDate");
        String checkOutDate = getIntent().getStringExtra("checkOutDate");

        java.util.Calendar startCal = java.util.Calendar.getInstance();
        java.util.Calendar endCal = java.util.Calendar.getInstance();
        // 默认今天入住，次日离店
        endCal.add(java.util.Calendar.DAY_OF_YEAR, 1);
        // Both extras must be present; if only one is given, the today and tomorrow values already
        // on the calendars are used.
        if (null != checkInDate && null != checkOutDate) {
            startDate = checkInDate;
            endDate = checkOutDate;
            startCal.setTime(CalendarUtil.parseDate("yyyy-MM-dd"
                    , startDate));
            endCal.setTime(CalendarUtil.parseDate("yyyy-MM-dd"
                    , endDate));
        } else {
            startDate = DateUtil.formatDate(startCal.getTime()
                    , "yyyy-MM-dd");
            endDate = DateUtil.formatDate(endCal.getTime()
                    , "yyyy-MM-dd");
        }
        // MONTH is zero-based, so one is added; month index 2 is shown as 3月.
        startDateShow = startCal.get(Calendar.YEAR) + "年" + (startCal.get(Calendar.MONTH) + 1) + "月" + startCal.get(Calendar.DAY_OF_MONTH) + "日";
        endDateShow = endCal.get(Calendar.YEAR) + "年" + (endCal.get(Calendar.MONTH) + 1) + "月" + endCal.get(Calendar.DAY_OF_MONTH) + "日";
        startTimeText.setText(startDateShow);
        startTimeText.setTag(startDate);
        endTimeText.setText(endDateShow);
        endTimeText.setTag(endDate);
        // subDays travels to the booking screens as the length of the stay.
        subDays = DateUtil.daysBetween(startCal.getTime()
                , endCal.getTime());

        // Order matters: setupList creates roomItems and roomAdapter, which onTabChanged, called
        // from initListeners, then clears and replaces.
        setupList();
        initListeners();
    }

    /**
     * Routes clicks inside list rows by view id. The group header requests room-type detail, the
     * two book controls start a booking, and the image requests base info for a room in exact mode
     * or type info in room-type mode.
     */
    RoomExpandAdapter.OnItemClickLitener itemClickListener = new RoomExpandAdapter.OnItemClickLitener() {

        @Override
        public void onItemClick(View view, int position, HashMap map) {
            switch (view.getId()) { //控件点击事件
                case R.id.ll_item_hotel_match_child: //组头详情
                    roomTypeCode = (String) map.get("roomTypeCode");
                    productName = (String) map.get("productName");
                    requestRoomTypeDetail(map.get("productCode") + "", roomTypeCode, productName);
                    break;
                case R.id.book_btn: //按钮预订
                case R.id.tv_book:
                    String mims = map.get("minRoomCount") + "";
                    // Exact mode passes the chosen room map and the dates straight to the exact
                    // check-in screen without any further request.
                    if (exactMode) { //精准住模式
                        Intent intent = new Intent();
                        intent.putExtra("startDateShow", startTimeText.getText());
                        intent.putExtra("endDateShow", endTimeText.getText());
                        intent.putExtra("startDateTime", startTimeText.getTag() + "");
                        intent.putExtra("endDateTime", endTimeText.getTag() + "");
                        intent.putExtra("hotelName", hotelName);
                        intent.putExtra("hotelCode", hotelCode);
                        intent.putExtra("subDays", subDays);
                        //传房间信息
                        Bundle mBundle = new Bundle();
                        mBundle.putSerializable("map", map);
                        intent.putExtras(mBundle);
                        intent.setClass(RoomReservationActivity.this, AccurateChackInActivity.class);
                        startActivity(intent);
                    } else {//传统住房模式
                        transactionIntent = new Intent();
                        transactionIntent.putExtra("startDateShow", startTimeText.getText());
                        transactionIntent.putExtra("endDateShow", endTimeText.getText());
                        transactionIntent.putExtra("startDateTime", startTimeText.getTag() + "");
                        transactionIntent.putExtra("endDateTime", endTimeText.getTag() + "");
                        transactionIntent.putExtra("hotelName", hotelName);
                        transactionIntent.putExtra("hotelCode", hotelCode);
                        transactionIntent.putExtra("subDays", subDays);
                        transactionIntent.putExtra("fromType", fromType);
                        //传房间信息
                        try {
                            // Reads minRoomCount from roomItems at the clicked position rather
                            // than from map. If parsing fails, the extra is left unset and the
                            // booking goes on.
                            Integer minRoomCount = Integer.valueOf(roomItems.get(position).get("minRoomCount") + "");
                            transactionIntent.putExtra("minRoomCount", minRoomCount);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Bundle mBundle = new Bundle();
                        mBundle.putSerializable("map", map);
                        transactionIntent.putExtras(mBundle);
                        // The value is cast to Integer and compared with 1. Channel 1 opens the
                        // room-type check-in screen directly; any other channel first sends the
                        // inventory request, and booking continues in result under key 1109.
                        if (((Integer) map.get("sellerChannelCode")) == 1) {
                            transactionIntent.setClass(RoomReservationActivity.this, TransactionChackInActivity.class);
                            startActivity(transactionIntent);
                        } else { //判断是否是泰坦钛客
                            // roomTypeCode and productName are kept in fields because the 1109
                            // response puts them on the intent as "typeCode" and "productName".
                            roomTypeCode = (String) map.get("roomTypeCode");
                            productName = (String) map.get("productName");
                            requestCheckTitanBooking(map); //如果是泰坦钛客请求预订查询接口
                        }
                    }
                    break;
                case R.id.cv_image: //房型图片详情
                    if (exactMode) {
                        requestRoomBaseInfo(map.get("roomCode") + "");
                    } else {
                        requestRoomTypeInfo(map.get("roomTypeCode") + "");
                    }
                    break;
            }
        }
    };

    /**
     * Handles taps on the date row, the plan view and the floor selector registered in
     * initListeners.
     */
    @Override
    public void onClick(View v) { //activity 的点击事件处理
        switch (v.getId()) {
            case R.id.ll_room_reservation_time: //时间选择
                openCalendar();
                break;
            // Plan view taps only matter before a floor image exists; after that, rooms are picked
            // through the image listener.
            case R.id.drawView:
                if (!pictureLoaded) {
                    requestFloorList();
                }
                break;
            case R.id.rl_selectRoom: //选择楼层
                requestFloorList();
                break;
            default:
                break;

        }
    }

    /**
     * 开启设置日历页面
     */
    private void openCalendar() {
        // Keeps at most one room group open by collapsing every other group when one expands.
        roomList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                for (int i = 0; i < roomAdapter.getGroupCount(); i++) {
                    if (groupPosition != i) {
                        roomList.collapseGroup(i);
                    }
                }
            }
        });
        // Passes the current dates as the starting range, together with the mode, so the calendar
        // can tell exact from room-type booking.
        Intent intent = new Intent(this, CalendarActivity.class);
        intent.putExtra("hotelCode", hotelCode);
        intent.putExtra("startDate", startDate);
        intent.putExtra("endDate", endDate);
        intent.putExtra("isExact", exactMode);
        if (tabLayout.getVisibility() == View.VISIBLE) {
            // Tab index plus one gives the kind code, so tab 0 sends "1" and tab 1 sends "2". With
            // the tabs hidden the hotel is always in room-type mode, so "2" is sent.
            intent.putExtra("kind", (tabLayout.getCurrentTab() + 1) + "");// 1 精准，2 传统模式
        } else {
            intent.putExtra("kind", "2");// 1 精准，2 传统模式
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * 初始化滑动列表
     */
    private void setupList() {
        // Creates the list data, sizes the room list and hooks pull-to-refresh. Refresh restarts
        // at page 1 and load-more asks for the next page; both go through requestRoomList, so they
        // page the room-type list.
        roomItems = new ArrayList<HashMap<String, Object>>();
        WindowManager wm = this.getWindowManager();
        int height = wm.getDefaultDisplay().getHeight();
        // Measured height of the toolbar; it is 0 if the toolbar has not been laid out yet.
        headerHeight = ((Toolbar) findViewById(R.id.toolbar_actionbar)).getMeasuredHeight();

        refreshLayout = findViewById(R.id.simple_refresh);
        refreshLayout.setScrollEnable(true);
        refreshLayout.setPullUpEnable(true);
        refreshLayout.setPullDownEnable(true);

        refreshLayout.setHeaderView(new SimpleRefreshView(this));
        refreshLayout.setFooterView(new SimpleLoadView(this));
        refreshLayout.setBottomView(new SimpleBottomView(this));

        refreshLayout.setOnSimpleRefreshListener(new SimpleRefreshLayout.OnSimpleRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                roomItems.clear();
                if (null != roomTypeList) {
                    roomTypeList.clear();
                }
                requestRoomList();
                refreshLayout.showNoMore(false);
            }

            @Override
            public void onLoadMore() {
                pageNo++;
                requestRoomList();
            }
        });
        //添加头部
        roomList.addHeaderView(headView);
        // List height is the screen height minus toolbar and status bar. For example, 1920 minus
        // 168 minus 72 gives 1680 pixels.
        FrameLayout.LayoutParams roomList_param = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, height - headerHeight - getStatusBarHeight());
        roomList.setLayoutParams(roomList_param);

        TextView mEmptyView = new TextView(RoomReservationActivity.this);
        mEmptyView.setText("空数据");
        roomList.setEmptyView(mEmptyView);

        // The adapter is given roomItems itself, so clearing or adding to that list changes the
        // data the adapter holds.
        roomAdapter = new RoomExpandAdapter(RoomReservationActivity.this, roomItems, hotelType, itemClickListener, startDate);
        roomAdapter.setDisplayMode(fromType);
        roomList.setAdapter(roomAdapter);
        roomList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                for (int i = 0; i < roomAdapter.getGroupCount(); i++) {
                    if (groupPosition != i) {
                        roomList.collapseGroup(i);
                    }
                }
            }
        });
    }

    /**
     * 获取系统状态栏高度
     *
     * @return 状态栏高度，取不到时为 0
     */
    public int getStatusBarHeight() {
        // Looks up the platform status_bar_height dimen by name. getIdentifier returns 0 when the
        // resource does not exist, which leaves the result at 0.
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {//根据资源ID获取响应的尺寸值
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * @param response 接口返回实体
     * @return void
     * @Method 方法名 result
     * @Desc 功能描述：接口返回信息
     */
    @InHttp({301, 303, 1049, 305, 306, 308, 307, 314, 1109})
    public void result(ResponseEntity response) {
        // Closes the progress dialog and stops both refresh animations before anything else, so
        // every response, including a failed one, ends the spinner. A non-empty errCode shows
        // errMessage as a toast and stops; otherwise the response key picks the branch.
        dismissProDialog();
        if (null != refreshLayout) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        if (response.getStatus() == 0) {
            HashMap<String, Object> mapJson = (HashMap<String, Object>) Handler_Json.jsonToMap(response.getContent());
            if (mapJson.get("errCode") != null && !TextUtils.isEmpty(mapJson.get("errCode") + "")) {
                ToastUtil.showToast(RoomReservationActivity.this, mapJson.get("errMessage").toString());
            } else {
                switch (response.getKey()) {
                    case 303:
                        try {
                            // The room list from the response replaces roomItems instead of being
                            // appended; a missing list becomes an empty one.
                            roomItems = (ArrayList<HashMap<String, Object>>) mapJson.get("list"); //房间列表
                            if (null == roomItems) {
                                roomItems = new ArrayList<HashMap<String, Object>>();
                            }
                            String notice = (String) mapJson.get("notice");

                            // Shows the notice only for the first response after entering exact
                            // mode, and only when the notice has text.
                            if (noticePending && !RxDataTool.isEmpty(notice)) {
                                showNormalDialog("公告提示", notice,
                                        "我知道了", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dismissNormalDialog();
                                            }
                                        }, false);
                            }
                            noticePending = false;
                        } catch (Exception e) {
                            e.printStackTrace();
                            noticePending = false;
                            roomItems = new ArrayList<HashMap<String, Object>>();
                        }
                        roomAdapter.updateData(roomItems);
                        break;
                    case 301: //获得楼栋楼层房间和图
                        //楼层图片信息返回
                        ArrayList<HashMap<String, String>> list = (ArrayList<HashMap<String, String>>) Handler_Json.jsonToMap(
                                Handler_Json.getValue("roomInfos", response.getContent()) + "");
                        // Room infos and the plan picture URL are read from the raw content. An
                        // empty URL leaves the current plan untouched.
                        String picUrl = Handler_Json.getValue("fPic", response.getContent()) + ""; //图片地址

                        if (!picUrl.isEmpty()) {
                            loadFloorPlan(picUrl, list);
                        }
                        break;
                    case 305: //探测楼栋
                        // Opens the floor dialog only when at least one building came back.
                        floorList = (List<HashMap<String, Object>>) mapJson.get("list");
                        if (null != floorList && !floorList.isEmpty()) {
                            showFloorDialog();
                        }
                        break;
                    case 306: //成功获得房间信息
                        // A single-room response replaces the whole list with one entry built from
                        // the response map.
                        roomItems.clear();
                        roomItems.add(mapJson);
                        roomAdapter.updateData(roomItems);
                        break;
                    // Keys 307, 308 and 314 all open the same detail dialog, which picks its
                    // layout from exactMode rather than from the key.
                    case 307:
                        showRoomDetailDialog(mapJson);
                        break;
                    case 308:
                        showRoomDetailDialog(mapJson);
                        break;
                    case 314:
                        showRoomDetailDialog(mapJson);
                        break;
                    case 1049: //房型列表返回
                    {
                        if (TextUtils.isEmpty(mapJson.get("roomTypeList") + "")) { //判断是否为空
                            return;
                        }
                        try {
                            // The string "true" in roomTypeList marks that there are no more
                            // pages: the stored page is cleared and a toast is shown, so no rows
                            // are added. An empty value has already returned above without
                            // updating the adapter.
                            if (!"true".equals(mapJson.get("roomTypeList") + "")) { //如果是最后一页标记为true
                                roomTypeList = (ArrayList<HashMap<String, Object>>) mapJson.get("roomTypeList");
                            } else {
                                roomTypeList.clear();
                                ToastUtil.showToast(RoomReservationActivity.this, "已经最后一页了！");
                            }


                            if (null != roomTypeList) {
                                roomItems.addAll(roomTypeList);
                            }

                            roomAdapter.updateData(roomItems);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any failure while reading the page turns on the no-more-data footer.
                            refreshLayout.showNoMore(true);
                        }
                        break;
                    }
                    case 1109: //泰坦钛客
                        //查询库存价格接口返回
                        HashMap<String, Object> bussinessResponse = (HashMap<String, Object>) mapJson.get("bussinessResponse");
                        // A trimmed canBook of "1" means the product can be booked. The price
                        // items and market price are then added to the pending intent together
                        // with the type code and product name stored when booking started.
                        if (null != bussinessResponse && "1".equals(((String) bussinessResponse.get("canBook")).trim())) { //可预订
                            Bundle mBundle = new Bundle();
                            mBundle.putSerializable("priceItems", (ArrayList<Object>) bussinessResponse.get("priceItems"));
                            mBundle.putSerializable("marketPrice", (String) bussinessResponse.get("marketPrice"));
                            transactionIntent.putExtras(mBundle);
                            transactionIntent.putExtra("typeCode", roomTypeCode);
                            transactionIntent.putExtra("productName", productName);
                            transactionIntent.setClass(RoomReservationActivity.this, TransactionChackInTmcActivity.class);
                            startActivity(transactionIntent);
                        } else { //库存不可用
                            showConfirm("此房型产品不可预订！", new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                }
                            }, "关闭");
                        }
                        break;
                }
            }
        }
    }

    /**
     * 获取酒店信息
     *
     * @param hotelCode
     */
    private void requestHotelInfo(String hotelCode) {
        // Its response arrives at hotelInfoResult, which continues the startup sequence.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("hotelCode", hotelCode);
        jsonObject.addProperty("kind", "1");
        MyApplication.instance.http.bind(RoomReservationActivity.this).getHotelInfo(jsonObject.toString());
    }

    /**
     * 获取传收订房间基本信息
     */
    private void requestRoomBaseInfo(String roomCode) {
        // Base info for one room; the detail dialog shows it when the response arrives in result.
        showProDialo();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("hotelCode", hotelCode);
        jsonObject.addProperty("roomCode", roomCode);
        jsonObject.addProperty("kind", "1");
        MyApplication.instance.http.bind(RoomReservationActivity.this).getRoomBaseInfo(jsonObject.toString());
    }

    /**
     * 获取传统住房房型基本信息
     */
    private void requestRoomTypeInfo(String roomTypeCode) {
        showProDialo();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("hotelCode", hotelCode);
        jsonObject.addProperty("typeCode", roomTypeCode);
        jsonObject.addProperty("kind", "1");
        MyApplication.instance.http.bind(RoomReservationActivity.this).getRoomTypeInfo(jsonObject.toString());
    }

    /**
     * @return void
     * @Method 方法名 requestRoomList
     * @Desc 功能描述：房型列表分页请求
     */
    private void requestRoomList() {
        // Requests the current page of room types, ten per page. The dates come from the date text
        // tags, so dates set by the calendar or by setDefaultDates are both used. entrance is only
        // sent when fromType is 2.
        showProDialo();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("hotelCode", hotelCode);
        jsonObject.addProperty("endDate", endTimeText.getTag() + "");
        jsonObject.addProperty("startDate", startTimeText.getTag() + "");
        jsonObject.addProperty("pageNo", pageNo);
        jsonObject.addProperty("pageCount", "10");
        if (fromType == 2) {
            jsonObject.addProperty("entrance", fromType);
        }
        MyApplication.instance.http.bind(RoomReservationActivity.this).getRoomArray(jsonObject.toString());
    }

    /**
     * @return void
     * @Method 方法名 requestRoomRecommend
     * @Desc 功能描述：房间所在楼楼栋编码，楼层编码，启始时间，结束时间，返回楼栋列表
     */
    private void requestRoomRecommend() {
        // Building and floor codes are optional: before a floor is picked both are empty and are
        // left out of the request.
        showProDialo();
        JsonObject jsonObject = new JsonObject();
        if (!TextUtils.isEmpty(buildingCode)) {
            jsonObject.addProperty("buildingCode", buildingCode);
        }
        jsonObject.addProperty("hotelCode", hotelCode);
        jsonObject.addProperty("endDate", endTimeText.getTag() + "");
        jsonObject.addProperty("startDate", startTimeText.getTag() + "");
        if (!TextUtils.isEmpty(floorCode)) {
            jsonObject.addProperty("floorCode", floorCode);
        }
        MyApplication.instance.http.bind(RoomReservationActivity.this).getRoomreCommend(jsonObject.toString());
    }

    /**
     * @param buildingCode 楼栋编码
     * @param floorCode    楼层编码
     * @return void
     * @Method 方法名 requestFloorPlan
     * @Desc 功能描述：根据楼栋编码，楼层编码，启始时间，结束时间获取楼层图
     */
    private void requestFloorPlan(String buildingCode, String floorCode) {
        // The floor picker calls this together with requestRoomRecommend; the reply with the plan
        // image and room infos is handled in result.
        showProDialo();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("buildingCode", buildingCode);
        jsonObject.addProperty("hotelCode", hotelCode);
        jsonObject.addProperty("endDate", endTimeText.getTag() + "");
        jsonObject.addProperty("startDate", startTimeText.getTag() + "");
        jsonObject.addProperty("floorCode", floorCode);
        MyApplication.instance.http.bind(RoomReservationActivity.this).getFloorPlan(jsonObject.toString());
    }

    /**
     * 加载酒店图片
     */
    private void loadHotelImage(String picUrl) {
        // Loads the hotel picture into the plan view without room regions, skipping the memory
        // cache and keeping only the source data on disk.
        SimpleTarget target = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                drawView.setImage(ImageSource.bitmap(resource));
            }
        };
        RequestOptions options = new RequestOptions()
                .skipMemoryCache(true)
                .placeholder(R.drawable.default_load_image)
                .error(R.drawable.default_load_image)
                .diskCacheStrategy(DiskCacheStrategy.DATA);
        Glide.with(RoomReservationActivity.this).asBitmap()
                .load(picUrl)
                .apply(options)
                .into(target);
    }

    /**
     * 加载楼层图片
     */
    private void loadFloorPlan(String picUrl, final ArrayList<HashMap<String, String>> roomMapList) {
        // Room regions and the bitmap are set together, and pictureLoaded changes only once the
        // bitmap is ready, so taps stay in floor-selection mode until the plan is shown.
        SimpleTarget target = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                drawView.setMapList(roomMapList);
                drawView.setImage(ImageSource.bitmap(resource));
                pictureLoaded = true;
            }
        };
        // Raises Glide's memory category for the whole app; it is not lowered again here.
        Glide.get(RoomReservationActivity.this).setMemoryCategory(MemoryCategory.HIGH);
        RequestOptions options = new RequestOptions()
                .skipMemoryCache(true)
                .placeholder(R.drawable.default_load_image) //当图片正在被下载时显示的一张图片
                .error(R.drawable.default_load_image)  //下载图片失败时显示的一张图片
                .diskCacheStrategy(DiskCacheStrategy.DATA);
        Glide.with(RoomReservationActivity.this).asBitmap()
                .load(picUrl)
                .apply(options)
                .into(target);
    }

    /**
     * @return void
     * @Method 方法名 requestFloorList
     * @Desc 功能描述：获取完整楼栋楼层信息
     */
    private void requestFloorList() {
        // Asks for every building and floor for the current dates; a reply with buildings opens
        // the floor picker.
        showProDialo();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("hotelCode", hotelCode);
        jsonObject.addProperty("endDate", endTimeText.getTag() + "");
        jsonObject.addProperty("startDate", startTimeText.getTag() + "");
        MyApplication.instance.http.bind(RoomReservationActivity.this).getFloorArray(jsonObject.toString());
    }


    /**
     * @return void
     * @Method 方法名 requestRoomDetail
     * @Desc 功能描述：通过房间编号，酒店编号，启始时间和结束时间获取房间信息（房型，价格）
     */
    private void requestRoomDetail() {
        // Sends kind "0", while the hotel info and base info requests send "1". The room code
        // comes from the field set by the plan tap.
        showProDialo();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("hotelCode", hotelCode);
        jsonObject.addProperty("roomCode", roomCode);
        jsonObject.addProperty("kind", "0");
        jsonObject.addProperty("endDate", endTimeText.getTag() + "");
        jsonObject.addProperty("startDate", startTimeText.getTag() + "");
        MyApplication.instance.http.bind(RoomReservationActivity.this).getRoomDetail(jsonObject.toString());
    }

    /**
     * @param itemMap 点击item  所携带的数据
     */
    private void showRoomDetailDialog(HashMap itemMap) {
        // Builds a detail popup from a response map. Exact mode fills the per-room fields.
        // Room-type mode fills the type name, description, up to four facility texts and one row
        // per offer. Pictures go to the gallery when there are any; otherwise the default progress
        // image is shown.
        if (dialog != null && dialog.isShowing()) {
            //如果已经存在则返回
            return;
        }
        dialog = CommonUtils.createDialogFromLayout(this, R.layout.dialog_room_detail);
        dialog.show();

        ImageView cancel = dialog.findViewById(R.id.img_close);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        hotelGallery = dialog.findViewById(R.id.dialog_gallery_hotel);
        indicatorContainer = dialog.findViewById(R.id.dialog_indicator_container);
        progressImage = dialog.findViewById(R.id.iv_default_progress);
        if (exactMode) {
            dialog.findViewById(R.id.ll_exact).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.ll_traditional).setVisibility(View.GONE);

            TextView hotelNameText = dialog.findViewById(R.id.tv_hotel_name);//酒店名称
            TextView roomNameText = dialog.findViewById(R.id.tv_room_name);//房间名称
            TextView roomTypeText = dialog.findViewById(R.id.tv_room_type);//房间类型
            TextView roomLandscapeText = dialog.findViewById(R.id.tv_room_landscape);//房间景观
            TextView bedTypeText = dialog.findViewById(R.id.tv_bed_type);//床的类型
            TextView peopleText = dialog.findViewById(R.id.tv_number_people);//房间人数
            TextView breakfastText = dialog.findViewById(R.id.tv_breakfast); //早餐
            TextView wifiText = dialog.findViewById(R.id.tv_wifi);//wifi信息

            // For example, building "A", floor "3F" and room "305" show as "A-3F-305"; a missing
            // key prints as "null".
            roomNameText.setText(itemMap.get("buildingName") + "-" + itemMap.get("floorName") + "-" + itemMap.get("roomName"));
            roomTypeText.setText(Html.fromHtml(getString(R.string.roomTypeName, itemMap.get("roomTypeName"))));
            roomLandscapeText.setText(Html.fromHtml(getString(R.string.viewName, itemMap.get("viewName"))));
            bedTypeText.setText(Html.fromHtml(getString(R.string.bedType, itemMap.get("bedType"))));
            peopleText.setText(Html.fromHtml(getString(R.string.inPersons, itemMap.get("inPersons"))));
            breakfastText.setText(Html.fromHtml(getString(R.string.breakfastDesc, itemMap.get("breakfastDesc"))));
            wifiText.setText(Html.fromHtml(getString(R.string.network, itemMap.get("network"))));
        } else { //传统住房
            dialog.findViewById(R.id.ll_exact).setVisibility(View.GONE);
            dialog.findViewById(R.id.ll_traditional).setVisibility(View.VISIBLE);
            TextView peopleText = dialog.findViewById(R.id.t_number_people); //可存入人数
            TextView areaText = dialog.findViewById(R.id.tv_building_area);//房间面积
            TextView bedTypeText = dialog.findViewById(R.id.t_bed_type); //床的类型
            TextView landscapeText = dialog.findViewById(R.id.t_room_landscape);//景观

            TextView wifi = dialog.findViewById(R.id.tv_wifi_ic);
            TextView bathroom = dialog.findViewById(R.id.tv_room_bathroom);
            TextView bband = dialog.findViewById(R.id.tv_broadband);
            TextView facilities = dialog.findViewById(R.id.tv_facilities);

            TextView typeName = dialog.findViewById(R.id.tv_traditional_room_name);//名称
            TextView typeDescribe = dialog.findViewById(R.id.tv_traditional_room_describe);
            LinearLayout discountsLl = dialog.findViewById(R.id.ll_traditional_discounts);//优惠列表

            // Falls back to productName when roomTypeName is empty or missing.
            if (TextUtils.isEmpty((String) itemMap.get("roomTypeName"))) {
                typeName.setText(String.format("%s", itemMap.get("productName")));//名称
            } else {
                typeName.setText(String.format("%s", itemMap.get("roomTypeName")));//名称
            }

            String roomIntro = (String) itemMap.get("roomIntro");//描述
            if (TextUtils.isEmpty(roomIntro)) {
                typeDescribe.setVisibility(View.GONE);
            } else {
                typeDescribe.setVisibility(View.VISIBLE);
                typeDescribe.setText(String.format("描述： %s", roomIntro));
            }
            if (!RxDataTool.isEmpty(itemMap.get("roomItem"))){
                // Splits the facility text on single spaces into up to four labels in a fixed
                // order: wifi, bathroom, broadband, facilities. For "a b c" only the first three
                // are set and facilities keeps its layout text; parts after the fourth are
                // ignored.
                String[] roomItemParts = itemMap.get("roomItem").toString().split(" ");//设置
                if (roomItemParts.length >= 1) {
                    wifi.setText(roomItemParts[0]);
                }
                if (roomItemParts.length >= 2) {
                    bathroom.setText(roomItemParts[1]);
                }
                if (roomItemParts.length >= 3) {
                    bband.setText(roomItemParts[2]);
                }
                if (roomItemParts.length >= 4) {
                    facilities.setText(roomItemParts[3]);
                }
            }

            peopleText.setText(Html.fromHtml(getString(R.string.inPersons, itemMap.get("inPersons"))));
            bedTypeText.setText(Html.fromHtml(getString(R.string.bedType, itemMap.get("bedType"))));
            landscapeText.setText(Html.fromHtml(getString(R.string.viewName, itemMap.get("viewName"))));
            areaText.setText(Html.fromHtml(getString(R.string.area, itemMap.get("area"))));

            List preferList = new ArrayList();
            // Only an actual List is used; any other value leaves the list empty, and the offers
            // section keeps its layout visibility.
            if (itemMap.get("preferList") instanceof List) {
                preferList = (List) itemMap.get("preferList");
            }
            if (!RxDataTool.isEmpty(preferList)) {
                discountsLl.setVisibility(View.VISIBLE);
                for (int i = 0; i < preferList.size(); i++) {
                    HashMap preferItem = (HashMap) preferList.get(i);
                    String promotion = (String) preferItem.get("promotion");//类型
                    String preferContent = (String) preferItem.get("preferContent");//内容
                    View view = View.inflate(RoomReservationActivity.this, R.layout.item_room_detail_perfer, null);
                    ImageView iv_type = view.findViewById(R.id.iv_item_room_detail_perfer);
                    TextView tv_content = view.findViewById(R.id.tv_item_room_detail_perfer_content);
                    // A promotion code other than "1", "2" or "3" keeps the image from the row
                    // layout.
                    if ("1".equals(promotion)) {//连住优惠
                        iv_type.setImageResource(R.drawable.icon_hotel_continuous_check_in);
                    } else if ("2".equals(promotion)) {//提前订房立减
                        iv_type.setImageResource(R.drawable.icon_hotel_ahead_booking);
                    } else if ("3".equals(promotion)) {//满赠
                        iv_type.setImageResource(R.drawable.icon_hotel_ticket);
                    }
                    tv_content.setText(String.format("%s", preferContent));
                    discountsLl.addView(view);

                }
            }
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialog.dismiss();
            }
        });

        //房间图片列表信息返回
        List picList;
        // A non-list value makes the cast throw; the catch then uses an empty list, which leads to
        // the default progress image.
        try {
            picList = (List) itemMap.get("picList");
        } catch (Exception e) {
            picList = new ArrayList();
        }

        if (picList != null && picList.size() > 0) {
            setupRoomPictures(picList);
        } else {
            progressImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置轮播图
     */
    public void setupRoomPictures(List list) {
        // Fills the gallery and updates a "current/total" indicator whenever the selection
        // changes.
        ImagePagerAdapter adapter = new ImagePagerAdapter(this, (ArrayList) list,
                indicatorContainer, GalleryHelper.GalleryType.TEXT);
        hotelGallery.setAdapter(adapter);
        hotelGallery.setFocusable(true);
        final int count = list.size();

        hotelGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // The gallery can report positions past the list size, so the page wraps by
                // modulo. For example, count 4 and position 9 give page 1, shown as "2/4".
                int currentPage = position % count;
                // The first child of the indicator container is used as the text indicator;
                // nothing is updated when the container has no child.
                TextView indicatorText = (TextView) indicatorContainer.getChildAt(0);
                if (null != indicatorText) {
                    indicatorText.setTextSize(15);
                    indicatorText.setTextColor(0xffffffff);
                    indicatorText.setText((currentPage + 1) + "/" + count);
                }
                currentPicIndex = currentPage;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * 点击楼栋名称后显示楼栋列表
     */
    private void showFloorDialog() {
        // Shows buildings as groups with floors as children. A valid floor tap stores the building
        // and floor codes, updates the header and requests both the floor plan and the recommended
        // rooms.
        if (dialog != null && dialog.isShowing()) {
            //如果已经存在则返回
            return;
        }
        dialog = new AlertDialog.Builder(this, R.style.loading_dialog).create();
        dialog.show();

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        Display d = getWindowManager().getDefaultDisplay();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;// 宽度
        // Height is a share of the screen height from getDialogHeightRatio, scaled to the first
        // building's floor count.
        lp.height = (int) (d.getHeight() * getDialogHeightRatio());
        dialog.getWindow().setAttributes(lp);

        dialog.setContentView(R.layout.dialog_building_floor);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);//是否可以按返回键取消 false--点击屏幕或物理按键返回键，窗口不消失 true--点击物理返回键dialog消失
        buildingList = dialog.findViewById(R.id.el_building);
        ImageView imClose = dialog.findViewById(R.id.im_close);
        imClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The adapter reads floorList groups, each with a floorInfo list of floors as its
        // children.
        floorAdapter = new FloorExpandableAdapter(this, floorList);
        buildingList.setAdapter(floorAdapter);

        //试图表头添加背景圆角
        buildingList.setOnHeaderUpdateListener(new PinnedHeaderExpandableListView.OnHeaderUpdateListener() {
            @Override
            public View getPinnedHeader() {
                View headerView = getLayoutInflater()
                        .inflate(R.layout.dialog_el_parent_corner_bg, null);
                headerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                headerView.setBackground(ContextCompat.getDrawable(
                        getApplicationContext(), R.drawable.dialog_shape_top)); //添加圆角边框
                return headerView;
            }

            @Override
            public void updatePinnedHeader(View headerView, int position) {
                // The pinned header shows the building name of the group at that position, with an
                // up or down arrow depending on whether the group is expanded.
                HashMap groupData = (HashMap) floorAdapter.getGroup(position);
                TextView textView = headerView.findViewById(R.id.tv_group_name);
                textView.setText(groupData.get("buildingName") + "");
                ImageView arrow = headerView.findViewById(R.id.head_im_arrow);
                if (buildingList.isGroupExpanded(position)) {
                    //展开
                    arrow.setImageResource(R.mipmap.ic_arrow_up_white);
                } else {
                    //用户已被折叠
                    arrow.setImageResource(R.mipmap.ic_arrow_down);
                }
                headerView.setBackground(ContextCompat.getDrawable(
                        getApplicationContext(), R.drawable.dialog_shape_top)); //添加圆角边框

            }
        });
        // result calls this only with a non-empty floorList, so group 0 exists.
        buildingList.expandGroup(0);//默认展开第一个group
        buildingList.setGroupIndicator(null); //去掉默认带的箭头
        //同时只展开一个group
        buildingList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Keeps one building open at a time by collapsing every other group.
                for (int i = 0; i < floorAdapter.getGroupCount(); i++) {
                    if (groupPosition != i) {
                        buildingList.collapseGroup(i);
                    }
                }
            }
        });
        buildingList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                try {
                    List floorInfo = (List) floorList.get(groupPosition).get("floorInfo");
                    // A floor is accepted only when its roomCount is non-empty and not "0" and its
                    // status is not "1". Any other tap consumes the click and leaves the dialog
                    // open.
                    if (!TextUtils.isEmpty((CharSequence) ((HashMap) floorInfo.get(childPosition)).get("roomCount")) &&
                            !"0".equals(((HashMap) floorInfo.get(childPosition)).get("roomCount")) &&
                            !"1".equals(((HashMap) floorInfo.get(childPosition)).get("status"))) {
                        buildingCode = (String) floorList.get(groupPosition).get("buildingCode");
                        floorCode = (String) ((HashMap) floorInfo.get(childPosition)).get("floorCode");
                        buildingFloorName = floorList.get(groupPosition).get("buildingName") +
                                "-" + (String) ((HashMap) floorInfo.get(childPosition)).get("floorName");
                        buildingNameText.setText(buildingFloorName);
                        buildingNameText.setTag(floorList.get(groupPosition).get("buildingCode"));
                    } else {
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // On malformed floor data the dialog closes and pictureLoaded is set, so plan
                    // taps stop requesting the floor list again.
                    pictureLoaded = true; //防止错误数据重复探测
                    dialog.dismiss();
                    return true;
                }
                // Plan and list are requested together, and result handles each reply separately.
                requestFloorPlan(buildingCode, floorCode); //取图片
                requestRoomRecommend(); //取列表
                dialog.dismiss();
                return true;
            }
        });
    }

    /**
     * Switches mode by building a fresh adapter over the shared roomItems and reloading. Position
     * 0 is exact mode: the room selector is shown, pull gestures are off, recommended rooms are
     * requested and the notice is armed. Any other position is room-type mode, with gestures on
     * and paging from page 1.
     */
    private void onTabChanged(int position) {
        if (position == 0) { //精准预订
            selectRoomLayout.setVisibility(View.VISIBLE);
            roomItems.clear();
            roomAdapter = new RoomExpandAdapter(RoomReservationActivity.this, roomItems, hotelType, itemClickListener, startDate);
            roomAdapter.setViewType(RoomExpandAdapter.RESERVATION_TYP);
            roomAdapter.setDisplayMode(fromType);
            roomList.setAdapter(roomAdapter);
            exactMode = true;
            // Dates are reset on every tab switch, so a range chosen on the calendar does not
            // carry over to the other mode.
            setDefaultDates(exactMode);
            roomList.removeFooterView(footerView);
            requestRoomRecommend();
            // Arms the one-time notice for the next key 303 response.
            noticePending = true;

            refreshLayout.setScrollEnable(false);
            refreshLayout.setPullUpEnable(false);
            refreshLayout.setPullDownEnable(false);
            // One second after gestures are turned off, stops any refresh or load animation, so an
            // indicator still running from room-type mode does not stay on screen.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            }, 1000);
        } else {
            refreshLayout.setScrollEnable(true);
            refreshLayout.setPullUpEnable(true);
            refreshLayout.setPullDownEnable(true);
            selectRoomLayout.setVisibility(View.GONE);
            exactMode = false;
            setDefaultDates(exactMode);
            roomItems.clear();
            pageNo = 1;
            roomAdapter = new RoomExpandAdapter(RoomReservationActivity.this, roomItems, hotelType, itemClickListener, startDate);
            roomAdapter.setViewType(RoomExpandAdapter.TRADITIONAL_TYP);
            roomAdapter.setDisplayMode(fromType);
            roomList.setAdapter(roomAdapter);
            requestRoomList();
        }
    }

    /**
     * 初始化日期，
     *
     * @param isExact
     */
    private void setDefaultDates(boolean isExact) {
        // Set start and end dates
        java.util.Calendar startCal = java.util.Calendar.getInstance();
        // Exact mode starts three days after today and ends four days after today; room-type mode
        // starts today and ends tomorrow. Both give a one-night range; on the 10th, exact mode
        // gives the 13th to the 14th.
        if (isExact) {
            startCal.add(java.util.Calendar.DAY_OF_YEAR, 3);
        }
        java.util.Calendar endCal = java.util.Calendar.getInstance();
        if (isExact) {
            endCal.add(java.util.Calendar.DAY_OF_YEAR, 4);
        } else {
            endCal.add(java.util.Calendar.DAY_OF_YEAR, 1);
        }
        // The new values go into the fields and onto the date text tags, which all later requests
        // read.
        startDate = DateUtil.formatDate(startCal.getTime()
                , "yyyy-MM-dd");
        endDate = DateUtil.formatDate(endCal.getTime()
                , "yyyy-MM-dd");
        startDateShow = startCal.get(Calendar.YEAR) + "年" + (startCal.get(Calendar.MONTH) + 1) + "月" + startCal.get(Calendar.DAY_OF_MONTH) + "日";
        endDateShow = endCal.get(Calendar.YEAR) + "年" + (endCal.get(Calendar.MONTH) + 1) + "月" + endCal.get(Calendar.DAY_OF_MONTH) + "日";
        startTimeText.setText(startDateShow);
        startTimeText.setTag(startDate);
        endTimeText.setText(endDateShow);
        endTimeText.setTag(endDate);
        subDays = DateUtil.daysBetween(startCal.getTime()
                , endCal.getTime());
    }

    /**
     * Product code, type code and name come from the tapped group and the dates from the date
     * tags; entrance is sent only when fromType is 2.
     */
    private void requestRoomTypeDetail(String roomMultipleCode, String typeCode, String productName) { //房型详情
        showProDialo();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("hotelCode", hotelCode);
        jsonObject.addProperty("productCode", roomMultipleCode);
        jsonObject.addProperty("typeCode", typeCode);
        jsonObject.addProperty("productName", productName);
        jsonObject.addProperty("endDate", endTimeText.getTag() + "");
        jsonObject.addProperty("startDate", startTimeText.getTag() + "");

        if (fromType == 2) {
            jsonObject.addProperty("entrance", fromType);
        }
        MyApplication.instance.http.bind(RoomReservationActivity.this).getRoomTypeDetail(jsonObject.toString());
    }

    /**
     * 获取泰坦钛客库存
     *
     * @param item
     */
    private void requestCheckTitanBooking(HashMap item) {
        // Sends the seller id, room type, rate plan and supply code from the row map, with the
        // current dates and a fixed room count of 1; hotelId is read by casting otaSellerId to
        // Long. The reply is handled in result under key 1109.
        showProDialo();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("hotelId", ((Long) item.get("otaSellerId")).longValue());
        jsonObject.addProperty("roomId", (String) item.get("roomTypeId"));
        jsonObject.addProperty("ratePlanId", (String) item.get("ratePlanId"));
        jsonObject.addProperty("supplyCode", (String) item.get("supplyCode"));
        jsonObject.addProperty("checkInDate", startTimeText.getTag() + "");
        jsonObject.addProperty("checkOutDate", endTimeText.getTag() + "");
        jsonObject.addProperty("roomNum", 1);
        MyApplication.instance.http.bind(RoomReservationActivity.this).getCheckTitanBooking(jsonObject.toString());
    }

    /**
     * Sizes the floor dialog from the first building's floor list. Up to ten floors scale the
     * ratio; a null list or more than ten floors keep 0.8.
     */
    private float getDialogHeightRatio() {
        float heightRatio = 0.8f;
        List floorInfo = (List) floorList.get(0).get("floorInfo"); //取第一个楼栋的楼层列表
        if (null == floorInfo || floorInfo.size() > 10) {

        } else {
            // For example, 5 floors give (0.06 + 0.5) × 0.8 = 0.448 and 10 floors give (0.06 +
            // 1.0) × 0.8 = 0.848 of the screen height.
            heightRatio = (0.06f + 0.1f * floorInfo.size()) * 0.8f;
        }
        return heightRatio;
    }

    @Override
    protected void onDestroy() {
        // Frees the plan view's drawing cache and releases the gallery if a detail dialog created
        // one.
        super.onDestroy();
        if (drawView != null) {
            drawView.destroyDrawingCache();
        }
        if (hotelGallery != null) {
            hotelGallery.release();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_room_reservation;
    }

}
