/*
 * Runs a room-booking screen for one product. It fetches buildings and their room types, lets the
 * user pick a room type and a date range on a calendar, keeps a room count within the rooms left,
 * and prices the stay. The calls go through VBookingRequestHelper on an IO thread, with results
 * handled on the main thread. The intent flag "normal" picks the path: without it, the booking
 * button opens VFillCheckPeopleActivity for one stay of at most two rooms; with it, each stay of
 * at least five rooms is stored locally through HotelDao and HotelDateDao as a list for the
 * product. That list appears in a bottom popup where counts can be edited, saved or deleted, and
 * from ten rooms on an amount check runs, then a room check, then order submission. Selection
 * state lives in fields that the callbacks and the inner adapters read and write directly.
 */
package com.caldelix.retail.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.j256.ormlite.dao.CloseableIterator;
import com.caldelix.retail.R;
import com.caldelix.retail.adapter.ShopBaseAdapter;
import com.caldelix.retail.adapter.VBookingChoiceAdapter;
import com.caldelix.retail.application.ActivityManagerApplication;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.db.dao.HotelDao;
import com.caldelix.retail.db.dao.HotelDateDao;
import com.caldelix.retail.db.model.Hotel;
import com.caldelix.retail.db.model.HotelDate;
import com.caldelix.retail.domain.back.BackVBookingBuilding;
import com.caldelix.retail.domain.back.BackVBookingDetail;
import com.caldelix.retail.domain.back.BackVBookingListRoomType;
import com.caldelix.retail.domain.back.BackVBookingProductDetail;
import com.caldelix.retail.entity.CheckRooms;
import com.caldelix.retail.entity.DetectionRooms;
import com.caldelix.retail.entity.HotelDateEntity;
import com.caldelix.retail.entity.HotelDateInfo;
import com.caldelix.retail.entity.ProductShowInfo;
import com.caldelix.retail.entity.RoomsDate;
import com.caldelix.retail.handler.Handler_Json;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.http.requestHelper.VBookingRequestHelper;
import com.caldelix.retail.sweetdialog.SweetAlertDialog;
import com.caldelix.retail.util.ComSharedPreferences;
import com.caldelix.retail.util.CommonUtils;
import com.caldelix.retail.util.ToastUtil;
import com.caldelix.retail.util.annotation.InHttp;
import com.caldelix.retail.view.AmountView;
import com.caldelix.retail.view.MyListView;
import com.caldelix.retail.view.androidtagview.TagContainerLayout;
import com.caldelix.retail.view.androidtagview.TagView;
import com.caldelix.retail.view.calendarview.CalendarCard;
import com.caldelix.retail.view.calendarview.CalendarView;
import com.caldelix.retail.view.calendarview.util.DateUtil;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.reactivestreams.Subscription;

public class VBookingProductActivity extends CommonActivity implements View.OnClickListener {
    /**
     * Collects the subscriptions of all three network loads. Clearing it in onDestroy disposes any
     * pending request, so no result callback runs against the views of a finished screen.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private Button nextButton;
    /**
     * Bound each time the order list popup is built, then rewritten by the adapter's amount
     * listener so the popup's room count and total follow every edit.
     */
    TextView totalPriceView, roomSumView;
    private TextView bookingButton;
    private ImageView minusView, plusView;
    private FrameLayout rootLayout;
    private RelativeLayout buildingNameLayout;
    private TextView buildingNameView, roomsView, totalPriceText, seeListView, cloneView, listContentView;
    private TagContainerLayout tagContainer;
    private CalendarView calendarView;
    private Context context;
    private String hotelCode, productCode, productTitle, buildingId, roomTypeCode, startDate, endDate, account, from;
    private HotelAdapter hotelAdapter;

    private List<BackVBookingBuilding> buildings;
    private List<HotelDateInfo> hotelDateInfoList;
    private List<Hotel> hotels;
    /**
     * Keyed by the rate date string of each per-day detail. It is rebuilt in showProductDetails
     * and read by calculateMaxRooms to find the rooms left on each night; a night with no entry
     * counts as zero rooms.
     */
    private Map<String, BackVBookingProductDetail> priceMap;
    private PopupWindow buildingPopup, orderPopup;
    private BackVBookingBuilding selectedBuilding;
    /**
     * Latest priced result from refreshPrice. It is set to null at the start of each refresh, so
     * in normal mode the booking button refuses to add an entry until the current dates and count
     * have been priced again.
     */
    private BackVBookingDetail bookingDetail;
    /**
     * buildingIndex and roomTypeIndex point into buildings and that building's room list.
     * roomCount is the count on screen; maxBookingRoomNumber is the smallest rooms-left value over
     * the chosen nights, as computed by calculateMaxRooms.
     */
    private int buildingIndex, roomTypeIndex, roomCount, maxBookingRoomNumber;
    /**
     * Read from the intent in loadBuildings. True selects the local booking list with a five-room
     * floor; false selects direct booking with a two-room cap.
     */
    private boolean normal = false;
    private HotelDao hotelDao;
    private LinearLayout billLayout, listLayout;
    /**
     * totalPrice and selectedRoomCount are the popup's running totals. loadHotelDateInfos resets
     * both to zero, showOrderListPopup sums the stored entries into them, and amount edits adjust
     * them. originalRoomCount keeps the count from when the popup opened, so closing or continuing
     * can tell whether counts changed.
     */
    double totalPrice = 0.00;
    int selectedRoomCount = 0, originalRoomCount = 0;
    private ImageView redRingView;
    /**
     * Set while handling the room check response whenever a result needs the user's attention. It
     * decides between redrawing the list and moving on to order submission.
     */
    private boolean modified = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_v_booking_product;
    }

    /**
     * Views must be bound before loadBuildings runs, because loadBuildings sets the bill bar
     * visibility and the booking button text straight away.
     */
    @Override
    public void initViewHandle() {
        initView();
        loadBuildings();
    }

    private void initView() {
        // The account saved in preferences is read once here; each entry that addToOrderList
        // stores is tagged with it. All clickable views share this activity as their listener and
        // are told apart in onClick by id.
        context = this;
        hotelAdapter = new HotelAdapter();
        account = (String) ComSharedPreferences.getPreference("User", "account", ComSharedPreferences.STRING);
        hotelDao = new HotelDao();
        // 底部清单控件
        billLayout = (LinearLayout) findViewById(R.id.ll_bill);
        listLayout = (LinearLayout) findViewById(R.id.ll_list);
        seeListView = (TextView) findViewById(R.id.tv_seelist);
        rootLayout = (FrameLayout) findViewById(R.id.rl_v_booking_product);
        cloneView = (TextView) findViewById(R.id.tv_clone);
        listContentView = (TextView) findViewById(R.id.tv_list_content);
        redRingView = (ImageView) findViewById(R.id.iv_red_ring);
        buildingNameLayout = (RelativeLayout) findViewById(R.id.rl_v_booking_product_building_name);
        buildingNameView = (TextView) findViewById(R.id.tv_v_booking_product_building_name);
        tagContainer = (TagContainerLayout) findViewById(R.id.tag_v_booking_product);
        calendarView = (CalendarView) findViewById(R.id.calendar_v_booking_product);
        minusView = (ImageView) findViewById(R.id.iv_v_booking_product_minus);
        plusView = (ImageView) findViewById(R.id.iv_v_booking_product_plus);
        roomsView = (TextView) findViewById(R.id.tv_v_booking_product_rooms);
        totalPriceText = (TextView) findViewById(R.id.tv_v_booking_product_total_price);
        bookingButton = (TextView) findViewById(R.id.tv_v_booking_product_booking);
        buildingNameLayout.setOnClickListener(this);
        bookingButton.setOnClickListener(this);
        minusView.setOnClickListener(this);
        plusView.setOnClickListener(this);
        cloneView.setOnClickListener(this);
        seeListView.setOnClickListener(this);
        billLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Ignored until the building list has arrived from loadBuildings.
            case R.id.rl_v_booking_product_building_name:
                if (null == buildings) {
                    return;
                }
                showBuildingChoice();
                break;
            case R.id.tv_v_booking_product_booking:
                // Checks run in order: buildings loaded, both dates chosen, at least five rooms in
                // normal mode, then at least one room. For example, a normal-mode count of 0, set
                // when fewer than five rooms are left, stops at the five-room message before the
                // one-room check.
                if (CommonUtils.isListEmpty(buildings)) {
                    return;
                }
                if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)) {
                    ToastUtil.showToast(this, "请选择入离日期");
                    return;
                }
                if (normal && 5 > roomCount) {
                    ToastUtil.showToast(this, "至少需要预订五间客房");
                    return;
                }
                if (0 == roomCount) {
                    ToastUtil.showToast(this, "至少需要预订一间客房");
                    return;
                }
                // selectedBuilding is the same object as buildings.get(buildingIndex), because
                // selectBuilding sets both together, so roomTypeIndex indexes its room list.
                BackVBookingListRoomType backVBookingListRoomType = selectedBuilding.getRoomList().get(roomTypeIndex);
                if (normal) {
                    if (null == bookingDetail) {
                        ToastUtil.showToast(this, "未获取到价格，请重新选择日期");
                        return;
                    }
                    addToOrderList(backVBookingListRoomType);
                } else {
                    // The direct path packs the choice into a ProductShowInfo. The night count is
                    // the day difference between the two date strings as computed by
                    // DateUtil.daysBetweenStrings, stored as text, and from is passed on
                    // unchanged.
                    ProductShowInfo productShowInfo = new ProductShowInfo();
                    productShowInfo.setBookingRoomNumber(roomCount);
                    productShowInfo.setMaxBookingRoomNumber(maxBookingRoomNumber);
                    productShowInfo.setHotelCode(hotelCode);
                    productShowInfo.setProductCode(productCode);
                    productShowInfo.setProductTitle(productTitle);
                    productShowInfo.setStartDate(startDate);
                    productShowInfo.setEndDate(endDate);
                    productShowInfo.setRoomTypeName(backVBookingListRoomType.getRoomTypeName());
                    productShowInfo.setRoomTypeCode(backVBookingListRoomType.getRoomTypeCode());
                    productShowInfo.setTotalNight(DateUtil.daysBetweenStrings(productShowInfo.getStartDate(), productShowInfo.getEndDate()) + "");
                    Intent intent = new Intent();
                    intent.putExtra("productShowInfo", productShowInfo);
                    intent.putExtra("from", from);
                    intent.setClass(this, VFillCheckPeopleActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.iv_v_booking_product_minus:
                if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)) {
                    ToastUtil.showToast(this, "请选择入离日期");
                } else {
                    // In normal mode a count of five or less cannot be lowered, so 6 becomes 5 but
                    // 5 stays. Otherwise the floor is one. Each accepted change reprices through
                    // refreshPrice.
                    if (normal && 5 >= roomCount) {
                        ToastUtil.showToast(this, "至少需要预订五间客房");
                        return;
                    }
                    if (roomCount <= 1) {
                        ToastUtil.showToast(this, "最少需预订一间房");
                        return;
                    }
                    roomCount--;
                    roomsView.setText(roomCount + "");
                    refreshPrice();
                }
                break;
            case R.id.iv_v_booking_product_plus:
                if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)) {
                    ToastUtil.showToast(this, "请选择入离日期");
                } else {
                    // The direct path stops at the smaller of the rooms left and two: with 5 left
                    // the count stops at 2, with 1 left it stops at 1. The normal path is limited
                    // only by the rooms left.
                    if (!normal) {
                        if (roomCount >= maxBookingRoomNumber) {
                            ToastUtil.showToast(this, "超出当前选择日期最大剩余房间数量");
                            return;
                        }
                        if (roomCount >= 2) {
                            ToastUtil.showToast(this, "单笔订单最多只能预订2间房");
                            return;
                        }
                    } else {
                        if (roomCount >= maxBookingRoomNumber) {
                            ToastUtil.showToast(this, "剩余房量不足");
                            return;
                        }
                    }
                    roomCount++;
                    roomsView.setText(roomCount + "");
                    refreshPrice();
                }
                break;
            case R.id.tv_clone:
                // Hides the message bar that addToOrderList shows after an add or a duplicate.
                listLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_seelist:
                // The list link and the bill bar both open the popup with entries freshly read
                // from the database. Reading them first also resets the running totals before the
                // popup sums them.
                showOrderListPopup(loadHotelDateInfos());
                listLayout.setVisibility(View.GONE);
                break;
            case R.id.ll_bill:
                showOrderListPopup(loadHotelDateInfos());
                listLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Besides disposing pending requests, this clears the calendar selection held in
        // DateUtil's shared state and closes the order popup, so neither is left behind once the
        // screen ends.
        super.onDestroy();
        disposables.clear();
        DateUtil.clearSelection();
        if (orderPopup != null) {
            orderPopup.dismiss();
        }
    }

    /**
     * 每次预订列表都更新一次
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the screen becomes visible, so the red ring shows whether any entries are
        // stored for this product. Loading also resets totalPrice and selectedRoomCount to zero.
        hotelDateInfoList = loadHotelDateInfos();
        Log.e("TAG", "hotelDateInfoList====" + hotelDateInfoList.size());
        if (hotelDateInfoList != null && hotelDateInfoList.size() > 0) {
            redRingView.setVisibility(View.VISIBLE);
        } else {
            redRingView.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches per-day details for the current room type across its whole min-to-max date window,
     * with a progress dialog shown on subscribe. Both success and failure end in
     * showProductDetails; on failure it gets null, so the calendar is still reset, with an empty
     * price map.
     */
    private void loadProductDetails() {
        BackVBookingBuilding building = buildings.get(buildingIndex);
        List<BackVBookingListRoomType> roomList = building.getRoomList();
        final BackVBookingListRoomType roomType = roomList.get(roomTypeIndex);
        disposables.add(Flowable.just(1).map(new Function<Integer, List<BackVBookingProductDetail>>() {
            @Override
            public List<BackVBookingProductDetail> apply(Integer integer) throws Exception {
                return VBookingRequestHelper.getInstance().getBookingProductDetails(hotelCode, productCode, roomType.getRoomTypeCode(), roomType.getMinDate(), roomType.getMaxDate());
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Subscription>() {
                    @Override
                    public void accept(Subscription subscription) throws Exception {
                        showProDialo();
                    }
                })
                .subscribe(new Consumer<List<BackVBookingProductDetail>>() {
                    @Override
                    public void accept(List<BackVBookingProductDetail> details) throws Exception {
                        dismissProDialog();
                        showProductDetails(details);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProDialog();
                        ToastUtil.showError(getApplicationContext(), throwable);
                        showProductDetails(null);
                    }
                }));
    }

    /**
     * Prices roomCount rooms between startDate and endDate on the server and shows the total
     * consume with the unit suffix. A zero count skips the request and shows zero. A failed
     * request leaves bookingDetail null, which blocks adding in normal mode.
     */
    private void refreshPrice() {
        bookingDetail = null;
        if (0 == roomCount) {
            totalPriceText.setText("0.00" + getUnitSuffix());
        } else {
            BackVBookingBuilding building = buildings.get(buildingIndex);
            List<BackVBookingListRoomType> roomList = building.getRoomList();
            final BackVBookingListRoomType roomType = roomList.get(roomTypeIndex);
            disposables.add(Flowable.just(1).map(new Function<Integer, BackVBookingDetail>() {
                @Override
                public BackVBookingDetail apply(Integer integer) throws Exception {
                    return VBookingRequestHelper.getInstance().getBookingDetail(hotelCode, productCode, roomType.getRoomTypeCode(), startDate, endDate, roomCount);
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<Subscription>() {
                        @Override
                        public void accept(Subscription subscription) throws Exception {
                            showProDialo();
                        }
                    })
                    .subscribe(new Consumer<BackVBookingDetail>() {
                        @Override
                        public void accept(BackVBookingDetail detail) throws Exception {
                            bookingDetail = detail;
                            dismissProDialog();
                            totalPriceText.setText(detail.getTotalConsume() + getUnitSuffix());
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            dismissProDialog();
                            ToastUtil.showError(getApplicationContext(), throwable);
                        }
                    }));
        }
    }

    /**
     * from comes from the intent and picks one of three string resources as the unit after prices;
     * any other value gives no suffix.
     */
    private String getUnitSuffix() {
        switch (from) {
            case "4":
                return getString(R.string.v_unit);
            case "5":
                return getString(R.string.amount);
            case "6":
                return getString(R.string.pie_unit);
            default:
                return "";
        }
    }

    private void loadBuildings() {
        // All extras are read before the request, since the request and the selection that follows
        // use hotelCode, productCode, buildingId and roomTypeCode. Normal mode starts the count at
        // five and shows the bill bar; direct mode starts at zero and hides it.
        hotelCode = getIntent().getStringExtra("hotelCode");
        productCode = getIntent().getStringExtra("productCode");
        productTitle = getIntent().getStringExtra("productTitle");
        buildingId = getIntent().getStringExtra("buildingId");
        roomTypeCode = getIntent().getStringExtra("roomTypeCode");
        normal = getIntent().getBooleanExtra("normal", false);
        from = getIntent().getStringExtra("from");
        if (normal) {
            billLayout.setVisibility(View.VISIBLE);
            bookingButton.setText("加入预订清单");
            roomCount = 5;
        } else {
            billLayout.setVisibility(View.GONE);
            roomCount = 0;
            bookingButton.setText("立即预订");
        }
        disposables.add(Flowable.just(1).map(new Function<Integer, List<BackVBookingBuilding>>() {
            @Override
            public List<BackVBookingBuilding> apply(Integer integer) throws Exception {
                return VBookingRequestHelper.getInstance().getBookingBuildings(hotelCode, productCode);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Subscription>() {
                    @Override
                    public void accept(Subscription subscription) throws Exception {
                        showProDialo();
                    }
                })
                .subscribe(new Consumer<List<BackVBookingBuilding>>() {
                    @Override
                    public void accept(List<BackVBookingBuilding> vBookingBuildings) throws Exception {
                        dismissProDialog();
                        buildings = vBookingBuildings;
                        // Buildings with no room types are skipped. The first building whose id
                        // equals buildingId wins and ends the scan, with its room type taken from
                        // roomTypeCode when that matches. Otherwise the last building whose
                        // checked flag is "0" is used, else the first usable one. Example:
                        // room-list sizes [0, 3, 2], flags [-, "1", "0"], no buildingId gives
                        // index 2.
                        int selectIndex = -1, building_index = -1, roomtype_index = -1, defaultChoseIndex = -1;
                        if (buildings != null) {
                            for (int i = 0; i < vBookingBuildings.size(); i++) {
                                BackVBookingBuilding building = vBookingBuildings.get(i);
                                List<BackVBookingListRoomType> roomList = building.getRoomList();
                                if (CommonUtils.isListEmpty(roomList)) {
                                    continue;
                                }
                                if (null != buildingId && buildingId.equals(building.getBuildId())) {
                                    selectIndex = i;
                                    roomtype_index = -1;
                                    if (roomTypeCode != null) {
                                        for (int j = 0; j < roomList.size(); j++) {
                                            BackVBookingListRoomType roomType = roomList.get(j);
                                            if (roomTypeCode.equals(roomType.getRoomTypeCode())) {
                                                roomtype_index = j;
                                                break;
                                            }
                                        }
                                    }
                                    break;
                                } else {
                                    if ("0".equals(building.getChecked())) {
                                        defaultChoseIndex = i;
                                    }
                                    if (building_index == -1) {
                                        building_index = i;
                                    }
                                    continue;
                                }
                            }
                        }
                        if (selectIndex != -1) {
                            buildingIndex = selectIndex;
                        } else if (defaultChoseIndex != -1) {
                            buildingIndex = defaultChoseIndex;
                        } else if (building_index != -1) {
                            buildingIndex = building_index;
                        } else {
                            buildingIndex = -1;
                        }
                        // A missing or unmatched room type code falls back to the building's first
                        // room type.
                        roomTypeIndex = -1 == roomtype_index ? 0 : roomtype_index;
                        // Returns before selectBuilding when no building has any room type, so -1
                        // is never used as an index.
                        if (-1 == buildingIndex) {
                            showNormalDialog("酒店无可订房型，请更换其他酒店", "确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dismissNormalDialog();
                                    ActivityManagerApplication.finishActivities(2);
                                }
                            }, false);
                            return;
                        }
                        selectBuilding(buildingIndex, roomTypeIndex);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProDialog();
                        ToastUtil.showError(getApplicationContext(), throwable);
                    }
                }));
    }

    private void showBuildingChoice() {
        // A new popup and adapter are built on every open, with the adapter given buildingIndex to
        // mark the current choice. Tapping the current building just closes the popup. Tapping one
        // with no room types does nothing and leaves the popup open. Any other tap closes it and
        // selects that building with its first room type.
        View buildingChoiceView = View.inflate(this, R.layout.pop_v_booking_building_choice, null);
        ListView listView = buildingChoiceView.findViewById(R.id.lv_pop_v_building_choice);
        ImageView closeView = buildingChoiceView.findViewById(R.id.iv_pop_v_building_choice_close);
        buildingPopup = new PopupWindow(buildingChoiceView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != buildingPopup) {
                    if (buildingPopup.isShowing()) {
                        buildingPopup.dismiss();
                        buildingPopup = null;
                    }
                }
            }
        });
        final VBookingChoiceAdapter adapter = new VBookingChoiceAdapter(this, buildingIndex, buildings);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
                if (index == buildingIndex) {
                    if (null != buildingPopup) {
                        if (buildingPopup.isShowing()) {
                            buildingPopup.dismiss();
                            buildingPopup = null;
                        }
                    }
                } else {
                    BackVBookingBuilding building = buildings.get(index);
                    List<BackVBookingListRoomType> roomList = building.getRoomList();
                    if (CommonUtils.isListEmpty(roomList)) {
                        return;
                    }
                    adapter.setSelectedPosition(index);
                    adapter.notifyDataSetChanged();
                    if (null != buildingPopup) {
                        if (buildingPopup.isShowing()) {
                            buildingPopup.dismiss();
                            buildingPopup = null;
                        }
                    }
                    selectBuilding(index, 0);
                }
            }
        });
        buildingPopup.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
    }

    /**
     * Shows one tag per room type name of the current building. The tag at roomTypeIndex gets the
     * highlight colour and the rest get the neutral colour. Tapping the highlighted tag is
     * ignored; any other tag reselects through selectRoomType, which redraws these tags.
     */
    private void refreshRoomTypeTags() {
        if (null == buildings) {
            return;
        }
        List<BackVBookingListRoomType> roomList = buildings.get(buildingIndex).getRoomList();
        if (CommonUtils.isListEmpty(roomList)) {
            return;
        }
        List<String> roomTypes = new ArrayList<>();
        for (BackVBookingListRoomType roomType : roomList) {
            roomTypes.add(roomType.getRoomTypeName());
        }
        List<int[]> colors = new ArrayList<>();
        for (int i = 0; i < roomTypes.size(); i++) {
            if (roomTypeIndex == i) {
                colors.add(new int[]{0, Color.parseColor("#F5A623"),
                        Color.parseColor("#F5A623")});
            } else {
                colors.add(new int[]{0, Color.parseColor("#D2D2D3"),
                        Color.parseColor("#D2D2D3")});
            }
        }
        tagContainer.setTags(roomTypes, colors);
        tagContainer.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                if (position == roomTypeIndex) {
                    return;
                }
                selectRoomType(position);
            }

            @Override
            public void onTagLongClick(int position, String text) {

            }

            @Override
            public void onTagCrossClick(int position) {

            }
        });
    }

    private void selectRoomType(int index) {
        if (null == buildings) {
            return;
        }
        // Redraws the tags and reloads the details. When the details arrive, showProductDetails
        // clears the chosen dates, so a new range must be picked after every room type change.
        roomTypeIndex = index;
        refreshRoomTypeTags();
        loadProductDetails();
    }

    /**
     * 预定下单,加入预订清单
     */
    public void addToOrderList(BackVBookingListRoomType backVBookingListRoomType) {
        // Entries are keyed by productCode. Adding is refused only when 10 or more entries are
        // already stored.
        List<Hotel> list = hotelDao.findByProductId(productCode);
        if (list.size() >= 10) {
            Toast.makeText(context, "最多支持10种不同的预订", Toast.LENGTH_LONG).show();
            return;
        }
        // A stay counts as a duplicate when its start date, end date and room type code all match
        // a stored entry; the room count is not compared. A duplicate shows the message bar and
        // writes nothing.
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Hotel storedHotel = list.get(i);
                if (startDate.equals(storedHotel.getStartDate()) && endDate.equals(storedHotel.getEndDate()) && backVBookingListRoomType.getRoomTypeCode().equals(storedHotel.getRoomTypeCode())) {
                    listContentView.setText("请勿重复加入");
                    listLayout.setVisibility(View.VISIBLE);
                    return;
                }
            }
        }
        // The room count and total stored here come from bookingDetail, the server's priced
        // result, not from roomsView. maxBookingRoomNumber is stored too, and later becomes the
        // cap that the popup's amount listener enforces.
        Hotel hotel = new Hotel();
        hotel.setBuildId(selectedBuilding.getBuildId());
        hotel.setBuildName(selectedBuilding.getBuildName());
        hotel.setRoomTypeName(backVBookingListRoomType.getRoomTypeName());
        hotel.setRoomTypeCode(backVBookingListRoomType.getRoomTypeCode());
        hotel.setStartDate(startDate);
        hotel.setEndDate(endDate);
        hotel.setUserId(account);
        hotel.setRoomNumber(bookingDetail.getRoomCount());
        hotel.setSumNight(bookingDetail.getTotalConsume());
        hotel.setProductId(productCode);
        hotel.setMCurrentMaxCount(maxBookingRoomNumber);
        Log.e("TAG", "mProductCode====" + productCode);
        hotelDao.add(hotel);
        /**
         * 添加每日详情
         */
        HotelDateDao hotelDateDao = new HotelDateDao();
        HotelDate hotelDate;
        // One HotelDate row per day in the priced detail list, each linked to the hotel row just
        // added. loadHotelDateInfos reads these back through hotel.getDates(). Each day's number
        // is the whole booking's room count.
        for (int i = 0; i < bookingDetail.getDetailList().size(); i++) {
            hotelDate = new HotelDate();
            hotelDate.setConsume(bookingDetail.getDetailList().get(i).getConsume());
            hotelDate.setDate(bookingDetail.getDetailList().get(i).getDate());
            hotelDate.setNumber(bookingDetail.getRoomCount());
            hotelDate.setRoomTypeCode(selectedBuilding.getRoomList().get(roomTypeIndex).getRoomTypeCode());
            hotelDate.setHotel(hotel);
            hotelDateDao.add(hotelDate);
        }
        listContentView.setText("成功加入清单！");
        listLayout.setVisibility(View.VISIBLE);
        redRingView.setVisibility(View.VISIBLE);
    }

    /**
     * 展示酒店账单列表dialog
     *
     * @param list
     */
    private void showOrderListPopup(final List<HotelDateInfo> list) {
        // Any open popup is dismissed first, so reopening after a delete replaces the old list
        // rather than stacking a second popup.
        if (orderPopup != null){
            orderPopup.dismiss();
        }
        hotelDateInfoList = list;
        View popupView = View.inflate(this, R.layout.dialog_hotel_order_list, null);
        ImageView cancleView = (ImageView) popupView.findViewById(R.id.iv_cancle);
        totalPriceView = (TextView) popupView.findViewById(R.id.tv_allprice);
        roomSumView = (TextView) popupView.findViewById(R.id.tv_room_sum);
        // The sums start from zero because each caller builds this list with loadHotelDateInfos,
        // which resets both totals. Example: entries of 5 rooms at 1000 and 6 rooms at 1500 give
        // 11 rooms and 2500.
        for (int i = 0; i < list.size(); i++) {
            totalPrice += list.get(i).getSumNight();
            selectedRoomCount += list.get(i).getRoomNumber();
        }
        totalPriceView.setText("总金额：" + totalPrice + getString(R.string.v_unit));
        roomSumView.setText("客房数量：" + selectedRoomCount + "间");
        originalRoomCount = selectedRoomCount;
        /**
         * 关闭订单列表
         */
        cancleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the room count is compared. If it changed, a confirm dialog asks before
                // closing: its right button saves every hotel row and closes, and its left button,
                // wired in showConfirmDialog, closes without saving. Edits that bring the count
                // back to the original total are treated as unchanged.
                if (selectedRoomCount != originalRoomCount) {
                    showConfirmDialog("保存修改提醒：", "是否保存已修改数据。", new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                            if (orderPopup != null) {
                                orderPopup.dismiss();
                            }
                            for (int i = 0; i < hotels.size(); i++) {
                                hotelDao.update(hotels.get(i));
                            }
                        }
                    }, "不保存", "保存", true);
                } else {
                    if (orderPopup != null) {
                        orderPopup.dismiss();
                    }
                }
            }
        });
        nextButton = (Button) popupView.findViewById(R.id.bt_next);
        /**
         * 点击下单
         */
        if (selectedRoomCount >= 10) {
            if (nextButton != null) {
                nextButton.setBackgroundResource(R.drawable.goods_btn_shape);
            }
        } else {
            if (nextButton != null) {
                nextButton.setBackgroundResource(R.drawable.goods_btn_shape_false);
            }
        }
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Below ten rooms a tap starts no check but still saves changed counts to the
                // database.
                if (selectedRoomCount >= 10) {
                    checkAmount(totalPrice + "");
                }
                if (selectedRoomCount != originalRoomCount) {
                    for (int i = 0; i < hotels.size(); i++) {
                        hotelDao.update(hotels.get(i));
                    }
                }
            }


        });
        final ExpandableListView expandableListView = (ExpandableListView) popupView.findViewById(R.id.expandableListView);
        // 取消默认图标
        expandableListView.setGroupIndicator(null);
        // The height is the screen height in dp minus 216 dp, converted back to pixels. Example:
        // at density 2 a 1600 px screen is 800 dp, leaving 584 dp, which is 1168 px. The popup is
        // created non-focusable.
        orderPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(pxToDp(this, getResources().getDisplayMetrics().heightPixels) - 216), false);
        // The adapter is attached only when there are entries. hotelAdapter is replaced, so later
        // notifyDataSetChanged calls reach the adapter inside this popup.
        if (hotelDateInfoList != null && hotelDateInfoList.size() > 0) {
            hotelAdapter = new HotelAdapter();
            expandableListView.setAdapter(hotelAdapter);
        }
        /**
         * 支持点击折叠item
         */
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Records which group is open so getGroupView can pick the arrow icon. Returning
                // false lets the list still expand or collapse the group itself.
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
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // 只保留当前展开的元素，其余全部折叠
                for (int i = 0; i < expandableListView.getCount(); i++) {
                    if (i != groupPosition) {
                        expandableListView.collapseGroup(i);
                    }
                }
            }
        });
        orderPopup.showAtLocation(rootLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    public void checkAmount(String price) {
        // The amount is totalPrice as text, sent under the key "amount" through the application's
        // HTTP helper. The progress dialog stays until a response handler dismisses it.
        showProDialo("检测中...");
        HashMap<String, Object> map = new HashMap<>();
        map.put("amount", price);
        MyApplication.instance.http.with(this).checkooms(map);
    }

    /**
     * 酒店列表展示适配器
     */
    class HotelAdapter extends BaseExpandableListAdapter {
        /**
         * Index of the open group, or -1 when none is open; it only chooses the arrow icon.
         */
        private int expandedGroup = -1;

        public void setExpandedGroup(int expandedGroup) {
            this.expandedGroup = expandedGroup;
        }

        @Override
        public int getGroupCount() {
            // Groups are the entries in hotelDateInfoList, and position i there matches position i
            // in hotels, because loadHotelDateInfos builds both in one loop. The amount listener
            // relies on this to change the row that gets saved.
            return hotelDateInfoList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Each entry has exactly one child row, which holds an inner list of all its days.
            return 1;
        }

        @Override
        public HotelDateInfo getGroup(int groupPosition) {
            if (hotelDateInfoList.size() > groupPosition) {
                return hotelDateInfoList.get(groupPosition);
            }
            return null;
        }

        @Override
        public HotelDateEntity getChild(int groupPosition, int childPosition) {
            if (hotelDateInfoList.size() > groupPosition) {
                // Returns the day at childPosition, which is the first day because there is only
                // one child; getChildView ignores this and shows the whole date list.
                return hotelDateInfoList.get(groupPosition).getDates().get(childPosition);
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
         * 组视图
         */
        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // A new row is inflated on each call, and its listeners capture this groupPosition.
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.hotel_list_group_view, null);
            final ExParentHolder exParentHolder = new ExParentHolder();
            exParentHolder.arrowView = (ImageView) inflate.findViewById(R.id.iv_down);
            exParentHolder.titleView = (TextView) inflate.findViewById(R.id.tv_hotel_type_name);
            exParentHolder.groupDateView = (TextView) inflate.findViewById(R.id.tv_date);
            exParentHolder.deleteView = (ImageView) inflate.findViewById(R.id.tv_delete);
            exParentHolder.amountView = (AmountView) inflate.findViewById(R.id.amount_view);
            exParentHolder.remarkView = (TextView) inflate.findViewById(R.id.tv_content);
            if (expandedGroup == groupPosition) {
                exParentHolder.arrowView.setImageDrawable(getResources().getDrawable(R.mipmap.list_up));
            } else {
                exParentHolder.arrowView.setImageDrawable(getResources().getDrawable(R.mipmap.list_down));
            }
            // An entry marked not effective shows its remark and recolours the date. Otherwise,
            // when the remaining rooms are known and fewer than booked, the remaining message is
            // shown. Concatenating with "" turns a null value into "null", which is skipped.
            // Example: remaining 3 with 5 booked shows the message.
            if ("false".equals(getGroup(groupPosition).getEffective())) {
                exParentHolder.remarkView.setVisibility(View.VISIBLE);
                exParentHolder.remarkView.setText(getGroup(groupPosition).getRemark());
                exParentHolder.groupDateView.setTextColor(getColor(R.color.norooms));
            } else if (getGroup(groupPosition).getRemainingRooms() + "" == null || "".equals(getGroup(groupPosition).getRemainingRooms() + "") || "null".equals(getGroup(groupPosition).getRemainingRooms() + "")) {

            } else {
                if (Integer.parseInt(getGroup(groupPosition).getRemainingRooms() + "") < getGroup(groupPosition).getRoomNumber()) {
                    exParentHolder.remarkView.setVisibility(View.VISIBLE);
                    exParentHolder.remarkView.setText(getGroup(groupPosition).getRemainingMessage());
                }
            }
            exParentHolder.titleView.setText(getGroup(groupPosition).getBuildName() + " " + getGroup(groupPosition).getRoomTypeName());
            exParentHolder.groupDateView.setText(getGroup(groupPosition).getStartDate() + "至" + getGroup(groupPosition).getEndDate());
            // The floor of five matches the normal-mode minimum; the decrease button is enabled
            // only when more than five rooms are booked.
            exParentHolder.amountView.setMinNumber(5);
            exParentHolder.amountView.setText(getGroup(groupPosition).getRoomNumber());
            /**
             * 大于5间才能被减
             */
            if (getGroup(groupPosition).getRoomNumber() > 5) {
                exParentHolder.amountView.getBtnDecrease().setEnabled(true);
            }
            exParentHolder.amountView.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
                @Override
                public void onAmountChange(View view, int amount) {

                    // Above the cap stored when the entry was added, the display is reset to
                    // amount - 1 and nothing else changes.
                    if (amount > getGroup(groupPosition).getMaxCount()) {
                        Toast.makeText(context, "剩余房量不足", Toast.LENGTH_LONG).show();
                        exParentHolder.amountView.setText(amount - 1);
                        return;
                    }

                    // The room count moves by the difference, while the price moves by one
                    // per-room share, sumNight / roomNumber. Example: 1000 for 5 rooms going to 6
                    // gives +1 room, +200 on the total and 1200 on the entry. The hotel row's text
                    // total gets the same change so that saving keeps it.
                    if (amount > getGroup(groupPosition).getRoomNumber()) {
                        selectedRoomCount = selectedRoomCount + (amount - getGroup(groupPosition).getRoomNumber());
                        Log.e("TAG", "PRICE====" + getGroup(groupPosition).getSumNight() + "number======" + Double.parseDouble(getGroup(groupPosition).getRoomNumber() + "") + "chajian====" + getGroup(groupPosition).getSumNight() / Double.parseDouble(getGroup(groupPosition).getRoomNumber() + ""));
                        totalPrice = totalPrice + getGroup(groupPosition).getSumNight() / Double.parseDouble(getGroup(groupPosition).getRoomNumber() + "");
                        getGroup(groupPosition).setSumNight(getGroup(groupPosition).getSumNight() + (getGroup(groupPosition).getSumNight() / Double.parseDouble(getGroup(groupPosition).getRoomNumber() + "")));
                        hotels.get(groupPosition).setSumNight((Double.parseDouble(hotels.get(groupPosition).getSumNight()) + (Double.parseDouble(hotels.get(groupPosition).getSumNight() + "") / Double.parseDouble(hotels.get(groupPosition).getRoomNumber() + ""))) + "");

                    } else if (amount < getGroup(groupPosition).getRoomNumber()) {
                        selectedRoomCount = selectedRoomCount - (getGroup(groupPosition).getRoomNumber() - amount);
                        totalPrice = totalPrice - getGroup(groupPosition).getSumNight() / Double.parseDouble(getGroup(groupPosition).getRoomNumber() + "");
                        getGroup(groupPosition).setSumNight(getGroup(groupPosition).getSumNight() - (getGroup(groupPosition).getSumNight() / Double.parseDouble(getGroup(groupPosition).getRoomNumber() + "")));
                        hotels.get(groupPosition).setSumNight((Double.parseDouble(hotels.get(groupPosition).getSumNight()) - (Double.parseDouble(hotels.get(groupPosition).getSumNight() + "") / Double.parseDouble(hotels.get(groupPosition).getRoomNumber() + ""))) + "");
                    }
                    roomSumView.setText("客房数量：" + selectedRoomCount + "间");
                    totalPriceView.setText("总金额：" + totalPrice + getString(R.string.v_unit));
                    Log.e("TAG", "price=====" + totalPriceView.getText());
                    // The new count is stored only after the price step, because the per-room
                    // share must be computed from the old count.
                    getGroup(groupPosition).setRoomNumber(amount);
                    hotels.get(groupPosition).setRoomNumber(amount + "");
                    if (selectedRoomCount >= 10) {
                        if (nextButton != null) {
                            nextButton.setBackgroundResource(R.drawable.goods_btn_shape);
                        }
                    } else {
                        if (nextButton != null) {
                            nextButton.setBackgroundResource(R.drawable.goods_btn_shape_false);
                        }
                    }
                }
            });
            exParentHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletes the row from the database at once, then reopens the popup with a
                    // reload. The reload resets the totals and rebuilds hotels from the database,
                    // so unsaved count edits on other entries are dropped.
                    hotelDao.removeById(getGroup(groupPosition).getId());
                    showOrderListPopup(loadHotelDateInfos());
                    if (hotelDateInfoList != null && hotelDateInfoList.size() > 0) {
                        redRingView.setVisibility(View.VISIBLE);
                    } else {
                        redRingView.setVisibility(View.GONE);
                    }
                }
            });
            return inflate;
        }

        /**
         * 子视图
         */
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ExHolder exHolder;
            View inflate;
            // The child row is reused through its holder, but a new HotelMatchAdapter is set each
            // time, built from the group's full date list.
            if (convertView == null) {
                inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.hotel_list_child, null);
                exHolder = new ExHolder();
                /**
                 * ListView子布局
                 */
                exHolder.childListView = (MyListView) inflate.findViewById(R.id.mylistView);
                inflate.setTag(exHolder);
            } else {
                inflate = convertView;
                exHolder = (ExHolder) inflate.getTag();
            }

            HotelMatchAdapter adapter = new HotelMatchAdapter(getGroup(groupPosition).getDates());
            /**
             * listview加载适配器
             */
            exHolder.childListView.setAdapter(adapter);
            return inflate;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    class HotelHolder {
        private TextView dateView, priceView, sumView;
    }

    class HotelMatchAdapter extends ShopBaseAdapter<HotelDateEntity> {
        public HotelMatchAdapter(List<HotelDateEntity> list) {
            super(list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View inflate;
            HotelHolder hotelHolder;
            if (convertView == null) {
                // One row per stored day: the date, that day's consume with the unit, and "x"
                // followed by the day's room number.
                inflate = LayoutInflater.from(context).inflate(R.layout.item_hotel_list_child, null);
                hotelHolder = new HotelHolder();
                hotelHolder.dateView = (TextView) inflate.findViewById(R.id.tv_date);
                hotelHolder.priceView = (TextView) inflate.findViewById(R.id.tv_price);
                hotelHolder.sumView = (TextView) inflate.findViewById(R.id.tv_sum);
                inflate.setTag(hotelHolder);
            } else {
                inflate = convertView;
                hotelHolder = (HotelHolder) inflate.getTag();
            }
            HotelDateEntity hotelDateEntity = getItem(position);
            if (hotelDateEntity != null) {
                hotelHolder.dateView.setText(hotelDateEntity.getDate());
                hotelHolder.priceView.setText(hotelDateEntity.getConsume() + getString(R.string.v_unit));
                hotelHolder.sumView.setText("x" + hotelDateEntity.getNumber());
            }
            return inflate;
        }
    }

    // 父布局
    class ExParentHolder {
        private TextView titleView, groupDateView,remarkView;
        private AmountView amountView;
        private ImageView deleteView, arrowView;
    }

    // 子布局
    class ExHolder {
        private MyListView childListView;
    }

    public void showConfirmDialog(String title, String content, SweetAlertDialog.OnSweetClickListener mListener, String leftBtnTxt,
                                  String rightBtnTXt, boolean isShowCancel) {
        // Closes any dialog from dismissDialog and any showing pDialog, then replaces pDialog. The
        // left text labels the cancel button, which also dismisses the order popup; the right text
        // labels the confirm button, which runs the caller's listener.
        dismissDialog();
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        pDialog = new SweetAlertDialog(this);
        pDialog.setTitleText(title)
                .setContentText(content)
                .setCancelText(leftBtnTxt)
                .setConfirmText(rightBtnTXt)
                .showCancelButton(isShowCancel)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        if (orderPopup != null) {
                            orderPopup.dismiss();
                        }
                    }
                })
                .setConfirmClickListener(mListener).show();

    }

    private int dpToPx(float dp) {
        // Rounds by adding 0.5 before truncating: 7 dp at density 1.5 is 10.5 + 0.5 = 11 px.
        float scale = this.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    //px转换成dp
    public static int pxToDp(Context context, float pxValue) {
        // Same rounding the other way: 1601 px at density 2 is 800.5 + 0.5 = 801 dp.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    private void selectBuilding(int index, int roomTypeIndex) {
        if (null == buildings) {
            return;
        }
        // The index and selectedBuilding are set before the room type is selected, because
        // loadProductDetails and the tags read buildingIndex. The parameter roomTypeIndex shadows
        // the field, which selectRoomType then sets.
        buildingIndex = index;
        selectedBuilding = buildings.get(buildingIndex);
        buildingNameView.setText(selectedBuilding.getBuildName());
        selectRoomType(roomTypeIndex);
    }

    @InHttp(1090)
    public void cancelOrderResult(ResponseEntity responseEntity) {
        // On an "OK" status header, the content's data list holds one result per room type. Each
        // result updates the first entry matching its buildId, roomTypeId and productId. A
        // not-effective result always flags a change, even with no match; an effective one flags
        // only when booked rooms exceed remainingRooms, such as 6 booked with 4 left. Any flag
        // redraws the list; otherwise the list and totals go to VlistOrderCommitActivity and the
        // popup closes.
        Log.d("TAG", "网络请求的数据：" + responseEntity.getContent());
        dismissProDialog();
        Map map = responseEntity.getHeaders();
        Log.d("TAG", "网络请求的数据：" + map.toString());
        if ("OK".equals(map.get("mymhotel-status"))) {
            HashMap maps = (HashMap) Handler_Json.jsonToMap(responseEntity.getContent());
            if (!"".equals(maps.get("data") + "") && maps.get("data") + "" != null) {
                List rooms = (List) maps.get("data");
                // Reset before the scan, so only this response's results decide the outcome.
                modified = false;
                for (int i = 0; i < rooms.size(); i++) {
                    HashMap room = (HashMap) rooms.get(i);
                    if ("false".equals(room.get("effective") + "")) {
                        for (int j = 0; j < hotelDateInfoList.size(); j++) {
                            HotelDateInfo info = hotelDateInfoList.get(j);
                            if (info.getBuildId().equals(room.get("buildId") + "")
                                    && info.getRoomTypeCode().equals(room.get("roomTypeId") + "")
                                    && info.getmProductCode().equals(room.get("productId") + "")) {
                                info.setRemainingRooms(room.get("remainingRooms") + "");
                                info.setRemainingMessage(room.get("remainingMessage") + "");
                                info.setRemark(room.get("remark") + "");
                                info.setEffective(room.get("effective") + "");
                                break;
                            }
                        }
                        modified = true;
                    } else {
                        for (int j = 0; j < hotelDateInfoList.size(); j++) {
                            HotelDateInfo info = hotelDateInfoList.get(j);
                            if (info.getBuildId().equals(room.get("buildId") + "")
                                    && info.getRoomTypeCode().equals(room.get("roomTypeId") + "")
                                    && info.getmProductCode().equals(room.get("productId") + "")) {
                                // 预订数量超过剩余房量时记录提示
                                if (info.getRoomNumber() > Integer.parseInt(room.get("remainingRooms") + "")) {
                                    info.setRemainingRooms(room.get("remainingRooms") + "");
                                    info.setRemainingMessage(room.get("remainingMessage") + "");
                                    info.setRemark(room.get("remark") + "");
                                    info.setEffective(room.get("effective") + "");
                                    modified = true;
                                }
                                break;
                            }
                        }
                    }
                }
                // Flagged entries stay in hotelDateInfoList, so getGroupView shows their remark or
                // remaining message after the redraw.
                if (modified) {
                    hotelAdapter.notifyDataSetChanged();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("productShowInfo", (Serializable) hotelDateInfoList);
                    intent.putExtra("mProductTitle", productTitle);
                    intent.putExtra("mHotelCode", hotelCode);
                    intent.putExtra("mProductCode", productCode);
                    intent.putExtra("price", totalPrice);
                    intent.putExtra("roomcount", selectedRoomCount);
                    intent.setClass(this, VlistOrderCommitActivity.class);
                    startActivity(intent);
                    if (orderPopup != null) {
                        orderPopup.dismiss();
                    }
                }
            }
        } else {
            // With no message header nothing is shown. Otherwise the text after the first "|" is
            // displayed: "a|b|c" shows "b".
            if (map.get("mymhotel-message") == null) {
                return;
            }
            String msg = map.get("mymhotel-message").toString();
            showErrorDialog(msg.split("\\|")[1], new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    dismissDialog();
                }
            });
        }
    }

    @InHttp(1089)
    public void detectionOrderResult(ResponseEntity responseEntity) {
        // On an "OK" header with state "OK" in the body, the room check starts. Any other state
        // shows the body's msg in a one-button dialog that also closes the order popup.
        Log.d("TAG", "网络请求的数据：" + responseEntity);
        dismissProDialog();
        Map map = responseEntity.getHeaders();
        if ("OK".equals(map.get("mymhotel-status"))) {
            String data = responseEntity.getContent();
            HashMap maps = (HashMap) Handler_Json.jsonToMap(data);
            if ("OK".equals(maps.get("state") + "")) {
                /**
                 * 检测成功接口
                 */
                detectRooms();
            } else {
                showConfirmDialog("余额不足提醒：", maps.get("msg") + "", new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        if (orderPopup != null) {
                            orderPopup.dismiss();
                        }
                    }
                }, null, "确定", false);
            }
        } else {
            if (map.get("mymhotel-message") == null) {
                return;
            }
            String msg = map.get("mymhotel-message").toString();
            showErrorDialog(msg.split("\\|")[1], new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    dismissDialog();
                }
            });
        }
    }

    public void detectRooms() {
        // Builds one CheckRooms per stored entry, with its building, room type and product ids and
        // a check-in date for each stored day; counts and prices are not included. Gson serialises
        // the whole set into the request body.
        List<CheckRooms> checkRooms = new ArrayList<>();
        showProDialo("检测中...");
        for (int i = 0; i < hotelDateInfoList.size(); i++) {
            CheckRooms checkRoom = new CheckRooms();
            checkRoom.setBuildId(hotelDateInfoList.get(i).getBuildId());
            checkRoom.setRoomTypeId(hotelDateInfoList.get(i).getRoomTypeCode());
            checkRoom.setProductId(hotelDateInfoList.get(i).getmProductCode());
            List<RoomsDate> roomsDates = new ArrayList<>();
            for (int v = 0; v < hotelDateInfoList.get(i).getDates().size(); v++) {
                RoomsDate roomsDate = new RoomsDate();
                roomsDate.setCheckInDate(hotelDateInfoList.get(i).getDates().get(v).getDate());
                roomsDates.add(roomsDate);
            }
            checkRoom.setRoomDayPriceList(roomsDates);
            checkRooms.add(checkRoom);
        }
        DetectionRooms detectionRoom = new DetectionRooms();
        detectionRoom.setRoomTypes(checkRooms);
        Gson gson = new Gson();
        String json = gson.toJson(detectionRoom);
        MyApplication.instance.http.with(VBookingProductActivity.this).detectionRooms(json);

    }

    /**
     * 加载当前产品的预订清单
     */
    public List<HotelDateInfo> loadHotelDateInfos() {
        // Both totals are reset here, which is why every popup opening and onStart begin from
        // zero. The hotels field is replaced with the fresh rows, and the adapter and save paths
        // use it. The local list shadows the field, so callers decide whether to store it.
        totalPrice = 0.00;
        selectedRoomCount = 0;
        List<HotelDateInfo> hotelDateInfoList = new ArrayList<>();
        // 实时产品相对应的清单
        hotels = hotelDao.findByProductId(productCode);
        if (hotels != null) {
            for (int i = 0; i < hotels.size(); i++) {
                HotelDate hotelDate;
                HotelDateInfo hotelInfo;
                Hotel hotel = hotels.get(i);
                hotelInfo = new HotelDateInfo();
                hotelInfo.setBuildId(hotel.getBuildId());
                hotelInfo.setId(hotel.getId());
                hotelInfo.setBuildName(hotel.getBuildName());
                hotelInfo.setStartDate(hotel.getStartDate());
                hotelInfo.setEndDate(hotel.getEndDate());
                hotelInfo.setRoomTypeCode(hotel.getRoomTypeCode());
                hotelInfo.setRoomTypeName(hotel.getRoomTypeName());
                // Room number and total are stored as text in the row and parsed here; a
                // non-numeric value throws NumberFormatException.
                hotelInfo.setRoomNumber(Integer.parseInt(hotel.getRoomNumber()));
                hotelInfo.setSumNight(Double.parseDouble(hotel.getSumNight()));
                hotelInfo.setmProductCode(hotel.getProductId());
                hotelInfo.setMaxCount(hotel.getMCurrentMaxCount());
                List<HotelDateEntity> dates = new ArrayList<>();
                // The day rows are read through a closeable iterator that is closed in finally,
                // even if copying a day fails.
                CloseableIterator<HotelDate> iterator = hotel.getDates().closeableIterator();
                try {
                    while (iterator.hasNext()) {
                        hotelDate = iterator.next();
                        HotelDateEntity hotelDateEntity = new HotelDateEntity();
                        hotelDateEntity.setConsume(hotelDate.getConsume());
                        hotelDateEntity.setDate(hotelDate.getDate());
                        hotelDateEntity.setNumber(hotelDate.getNumber());
                        hotelDateEntity.setRoomTypeCode(hotelDate.getRoomTypeCode());
                        dates.add(hotelDateEntity);
                    }
                } finally {
                    try {
                        iterator.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                hotelInfo.setDates(dates);
                hotelDateInfoList.add(hotelInfo);
            }

        }
        Log.e("TAG", "hotelDateInfoList=====" + hotelDateInfoList);

        return hotelDateInfoList;
    }

    private void showProductDetails(List<BackVBookingProductDetail> productDetails) {
        // The room type is read before anything is reset. Clearing the dates and the maximum makes
        // the count buttons and booking button ask for a new range. CalendarCard.isDoubleChoose
        // and the DateUtil bounds are shared static state that the calendar reads.
        BackVBookingListRoomType roomType = buildings.get(buildingIndex).getRoomList().get(roomTypeIndex);
        startDate = null;
        endDate = null;
        maxBookingRoomNumber = 0;
        roomsView.setText(roomCount + "");
        totalPriceText.setText("0.00 " + getUnitSuffix());
        priceMap = new HashMap<>();
        if (!CommonUtils.isListEmpty(productDetails)) {
            for (BackVBookingProductDetail detail : productDetails) {
                priceMap.put(detail.getRateDate(), detail);
            }
        }
        CalendarCard.isDoubleChoose = 1;
        DateUtil.maxDate = roomType.getMaxDate();
        DateUtil.minDate = roomType.getMinDate();
        calendarView.setMinDate(roomType.getMinDate());
        calendarView.setDateRange(roomType.getMaxDate(), priceMap);
        calendarView.setListener(new CalendarView.OnDateCellClickListener() {
            @Override
            public void onDateRangeSelected(String start, String end) {
                startDate = start;
                endDate = end;
                maxBookingRoomNumber = calculateMaxRooms(startDate, endDate);
                // Direct mode: no rooms left sets 0, a count of 0 with rooms left becomes 1, and a
                // count above the limit drops to it. Example: count 2 with 1 left becomes 1. The
                // new count is then repriced.
                if (!normal) {
                    if (0 == maxBookingRoomNumber) {
                        roomCount = 0;
                    } else {
                        if (roomCount <= maxBookingRoomNumber) {
                            roomCount = 0 == roomCount ? 1 : roomCount;
                        } else {
                            roomCount = maxBookingRoomNumber;
                        }
                    }
                } else {
                    // In normal mode, fewer than five rooms left sets the count to 0. Otherwise a
                    // count below five becomes five, a count up to the limit stays as it is, and a
                    // larger one drops to the limit.
                    if (maxBookingRoomNumber < 5) {
                        roomCount = 0;
                    } else {
                        if (roomCount <= maxBookingRoomNumber) {
                            roomCount = 5 > roomCount ? 5 : roomCount;
                        } else {
                            roomCount = maxBookingRoomNumber;
                        }
                    }
                }
                roomsView.setText(roomCount + "");
                refreshPrice();
            }
        });
    }

    /**
     * Parses both dates as yyyy-MM-dd; if parsing fails, dates stays null and the result is 0. The
     * result is the smallest leftCnt over the dates from DateUtil.datesBetween, with a missing
     * date counting as 0. Example: 8, 3 and 6 give 3. A negative value becomes 0, and a
     * non-numeric leftCnt throws.
     */
    private int calculateMaxRooms(String startDate, String endDate) {
        List<Date> dates = null;
        try {
            dates = DateUtil.datesBetween(new SimpleDateFormat("yyyy-MM-dd").parse(startDate), new SimpleDateFormat("yyyy-MM-dd").parse(endDate));
        } catch (Exception e) {
        }
        int maxRooms = 0;
        if (!CommonUtils.isListEmpty(dates)) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            for (int i = 0; i < dates.size(); i++) {
                String date = format.format(dates.get(i));
                BackVBookingProductDetail detail = priceMap.get(date);
                int rooms = 0;
                if (null != detail) {
                    rooms = Integer.valueOf(detail.getLeftCnt());
                }
                if (0 == i || maxRooms > rooms) {
                    maxRooms = rooms;
                }
            }
        }
        maxRooms = maxRooms < 0 ? 0 : maxRooms;
        return maxRooms;
    }
}
