/*
 * Shows the booking page for one resort product: it reads hotel, product, title and source from
 * the launching Intent, fetches the booking list on an IO thread and fills a picture carousel, a
 * building and room-type picker and a detail web view from the result. Selection state lives in
 * buildingList, selectedBuildingIndex, selectedBuildingId and selectedRoomTypeCode.
 * showBuildingList sets these first, the building popup and room-type grid then change them, and
 * both booking buttons read them when they open VBookingProductActivity. Team booking first sends
 * an order check whose answer is handled in detectionOrderResult, which picks between a link
 * dialog and a confirm dialog. onDestroy disposes the request subscription and stops the carousel.
 */
package com.caldelix.retail.activity;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldelix.retail.R;
import com.caldelix.retail.adapter.VBookingChoiceAdapter;
import com.caldelix.retail.adapter.VBookingListAdapter;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.domain.back.BackVBookingBuilding;
import com.caldelix.retail.domain.back.BackVBookingList;
import com.caldelix.retail.domain.back.BackVBookingListPic;
import com.caldelix.retail.domain.back.BackVBookingListRoomType;
import com.caldelix.retail.handler.Handler_Json;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.http.requestHelper.VBookingRequestHelper;
import com.caldelix.retail.sweetdialog.SweetAlertDialog;
import com.caldelix.retail.util.ComSharedPreferences;
import com.caldelix.retail.util.CommonUtils;
import com.caldelix.retail.util.GlideLoadUtils;
import com.caldelix.retail.util.ToastUtil;
import com.caldelix.retail.util.annotation.InHttp;
import com.caldelix.retail.view.MyGridView;
import com.caldelix.retail.view.customViewPager.ViewPagerIndicator;
import com.caldelix.retail.webview.WVJBWebView;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.reactivestreams.Subscription;

/**
 * @Description：度假预订床类列表
 */
public class VBookingListActivity extends CommonActivity implements View.OnClickListener {

    private ViewPagerIndicator imagePagerIndicator;
    private TextView buildingNoDataText;
    private TextView buildingNameText;
    private TextView buildingChoiceText;
    private ImageView buildingChoiceIcon;
    private MyGridView roomTypeGrid;
    private WVJBWebView detailWebView;
    private TextView individualBookingText;
    private TextView teamBookingText;
    private RelativeLayout bookingListLayout;
    private RelativeLayout buildingNameLayout;

    /**
     * Stays null until showBuildingList receives a non-empty list, so the emptiness checks in
     * onClick also cover a failed or empty load.
     */
    private List<BackVBookingBuilding> buildingList;
    private String hotelCode, productCode, productTitle, fromSource;
    private String selectedBuildingId;
    private String selectedRoomTypeCode;
    /**
     * Set true only when at least one building has rooms and there is more than one building; the
     * building name row opens the popup only while this is true.
     */
    private boolean canChooseBuilding;
    /**
     * Index into buildingList of the building whose room types are shown; it is chosen in
     * showBuildingList and changed only by a popup tap on a building that has rooms.
     */
    private int selectedBuildingIndex;
    private PopupWindow buildingPopup;
    private VBookingListAdapter roomTypeAdapter;
    /**
     * Kept so onDestroy can cancel the booking list request.
     */
    private Disposable bookingListDisposable;

    @Override
    public int getLayoutId() {
        return R.layout.activity_v_booking_list;
    }

    private void initView() {
        individualBookingText = (TextView) findViewById(R.id.tv_individual_reservations);
        teamBookingText = (TextView) findViewById(R.id.tv_team_booking);
        bookingListLayout = (RelativeLayout) findViewById(R.id.rl_v_booking_list);
        imagePagerIndicator = (ViewPagerIndicator) findViewById(R.id.vp_v_booking_list);
        buildingNoDataText = (TextView) findViewById(R.id.tv_v_booking_list_building_no_data);
        buildingNameLayout = (RelativeLayout) findViewById(R.id.rl_v_booking_list_building_name);
        buildingNameText = (TextView) findViewById(R.id.tv_v_booking_list_building_name);
        buildingChoiceText = (TextView) findViewById(R.id.tv_v_booking_list_building_choice);
        buildingChoiceIcon = (ImageView) findViewById(R.id.iv_v_booking_list_building_choice);
        roomTypeGrid = (MyGridView) findViewById(R.id.gv_v_booking_list_room_type);
        detailWebView = (WVJBWebView) findViewById(R.id.wb_v_booking_list_web);

        buildingNameLayout.setOnClickListener(this);
        individualBookingText.setOnClickListener(this);
        teamBookingText.setOnClickListener(this);
    }

    @Override
    public void initViewHandle() {
        initView();
        // Must run after initView, because loadBookingData may hide teamBookingText and later
        // fills the found views.
        loadBookingData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_v_booking_list_building_name:  // 楼栋
                // Tapping does nothing when no data arrived or there is only one building.
                if (!CommonUtils.isListEmpty(buildingList) && canChooseBuilding) {
                    showBuildingPopup();
                }
                break;
            case R.id.tv_individual_reservations:   // 个人预定
                // Uses the field, not the response, so an empty list or a failed request gives a
                // toast instead of opening the product page.
                if (CommonUtils.isListEmpty(buildingList)) {
                    ToastUtil.showToast(this, "当前页面无数据");
                    return;
                }
                Intent toProduct = new Intent(this, VBookingProductActivity.class);
                toProduct.putExtra("hotelCode", hotelCode);
                toProduct.putExtra("productCode", productCode);
                toProduct.putExtra("productTitle", productTitle);
                // roomTypeCode is null unless a room type was tapped after the last building
                // change, because showRoomTypes clears it.
                toProduct.putExtra("buildingId", selectedBuildingId);
                toProduct.putExtra("roomTypeCode", selectedRoomTypeCode);
                // false marks the individual path; the team path in detectionOrderResult sends
                // true with the same other extras.
                toProduct.putExtra("normal", false);
                toProduct.putExtra("from", fromSource);
                startActivity(toProduct);
                break;
            case R.id.tv_team_booking:  // 团队预定
                startDetectionOrder();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null if the activity dies before loadBookingData ran; disposing stops the consumers from
        // touching views of a destroyed activity.
        if (bookingListDisposable != null) {
            bookingListDisposable.dispose();
        }
        imagePagerIndicator.stopAutoSwitch();
    }

    private void loadBookingData() {
        hotelCode = getIntent().getStringExtra("hotelCode");
        productCode = getIntent().getStringExtra("productCode");
        productTitle = getIntent().getStringExtra("productTitle");
        fromSource = getIntent().getStringExtra("from");
        // Source "6" never offers team booking; showBuildingList uses the same check for its
        // no-data hint.
        if ("6".equals(fromSource)) {   // 来源为6时隐藏团队预订
            teamBookingText.setVisibility(View.GONE);
        }
        setActionBarTitle(productTitle);

        // just(1) is only a trigger, so the blocking request inside map runs on the io scheduler
        // while the results arrive on the main thread.
        bookingListDisposable = Flowable.just(1)
                .map(new Function<Integer, BackVBookingList>() {
                    @Override
                    public BackVBookingList apply(Integer integer) throws Exception {
                        return VBookingRequestHelper.getInstance().getBookingList(hotelCode, productCode
                                , 1, 1, 1, 1, 1);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Subscription>() {
                    @Override
                    public void accept(Subscription subscription) throws Exception {
                        // Runs when the chain is subscribed, before the request is scheduled, so
                        // the progress dialog covers the whole load; both consumers below dismiss
                        // it.
                        showProDialo();
                    }
                })
                .subscribe(new Consumer<BackVBookingList>() {
                    @Override
                    public void accept(BackVBookingList backList) throws Exception {
                        dismissProDialog();
                        // 处理轮播图
                        List<BackVBookingListPic> pictureList = backList.getPicList();
                        loadPictures(pictureList);

                        // 处理楼栋及房型列表
                        List<BackVBookingBuilding> buildingList = backList.getBuildingList();
                        showBuildingList(buildingList);

                        // 处理详情页
                        String detailUrl = backList.getProductInfo().getDetailUrl();
                        // The web view is loaded last, after the carousel and the picker.
                        loadDetailUrl(detailUrl);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any exception from the request or from the UI steps above ends here and
                        // is shown as a toast.
                        dismissProDialog();
                        ToastUtil.showError(getApplicationContext(), throwable);
                    }
                });
    }

    private void showBuildingPopup() {
        View view = View.inflate(this, R.layout.pop_v_booking_building_choice, null);
        ListView buildingListView = (ListView) view.findViewById(R.id.lv_pop_v_building_choice);
        ImageView closeIcon = (ImageView) view.findViewById(R.id.iv_pop_v_building_choice_close);

        // The final true makes the popup focusable, so it receives key events such as back.
        buildingPopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is cleared after dismiss so a later dismiss path does not act on a
                // stale window.
                if (buildingPopup != null && buildingPopup.isShowing()) {
                    buildingPopup.dismiss();
                    buildingPopup = null;
                }
            }
        });
        // The adapter starts with the current building highlighted.
        final VBookingChoiceAdapter buildingAdapter = new VBookingChoiceAdapter(this
                , selectedBuildingIndex, buildingList);
        buildingListView.setAdapter(buildingAdapter);
        buildingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the building already selected only closes the popup, so the room grid
                // and any chosen room type stay as they are.
                if (position == selectedBuildingIndex) {
                    if (buildingPopup != null && buildingPopup.isShowing()) {
                        buildingPopup.dismiss();
                        buildingPopup = null;
                    }
                    return;
                }
                BackVBookingBuilding building = buildingList.get(position);
                // A building without rooms cannot be chosen; the tap is ignored and the popup
                // stays open.
                if (CommonUtils.isListEmpty(building.getRoomList())) {
                    return;
                }
                // The index is updated before showRoomTypes runs, because showRoomTypes and the
                // grid listener read the building through selectedBuildingIndex.
                selectedBuildingIndex = position;
                buildingAdapter.setSelectedPosition(selectedBuildingIndex);
                buildingAdapter.notifyDataSetChanged();

                if (buildingPopup != null && buildingPopup.isShowing()) {
                    buildingPopup.dismiss();
                    buildingPopup = null;
                }
                buildingNameText.setText(buildingList.get(selectedBuildingIndex).getBuildName());
                showRoomTypes(buildingList.get(selectedBuildingIndex).getRoomList());
            }
        });

        buildingPopup.showAtLocation(bookingListLayout, Gravity.CENTER, 0, 0);
    }

    /**
     * 团队订房前进行订单检测
     */
    public void startDetectionOrder() {
        // The progress dialog is dismissed at the start of detectionOrderResult, whatever the
        // outcome.
        showProDialo("检测中...");
        MyApplication.instance.http.with(this)
                .detectionOrder();// 请求网络进行订单检测
    }

    /**
     * Reads the response status header first and parses the JSON body only when that header is
     * "OK".
     */
    @InHttp(1087)
    public void detectionOrderResult(ResponseEntity entity) {
        Log.d("TAG", "网络请求的数据：" + entity);
        dismissProDialog();
        Map header = entity.getHeaders();
        if ("OK".equals(header.get("mymhotel-status"))) {
            HashMap<String, Object> hashMap = (HashMap<String, Object>) Handler_Json.jsonToMap(entity.getContent());
            // Concatenating with "" turns a missing key into "null", so an absent state or data
            // falls into the else branches instead of throwing.
            if ("OK".equals("" + hashMap.get("state"))) {
                // A data value of "true" offers a link to the web page with tag "28"; any other
                // value offers to continue to the product page.
                if ("true".equals("" + hashMap.get("data"))) {
                    //是否连接让用户选择
                    showConfirmDialog("团队订房小助手提醒您：",
                            getResources().getString(R.string.bookingfalse_message),
                            new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    // 点击连接跳转url
                                    Intent intent = new Intent(VBookingListActivity.this, WebViewCommonActivity.class);
                                    // The first text argument of showConfirmDialog is the cancel
                                    // label, so here the confirm button, with the second label,
                                    // opens the link.
                                    intent.putExtra("tag", "28");
                                    startActivity(intent);
                                }
                            }, "确定", "连接小V在线");
                } else {
                    showConfirmDialog("团队订房小助手提醒您：",
                            getResources().getString(R.string.booking_message),
                            new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    // The confirm listener dismisses the dialog itself, because
                                    // showConfirmDialog only wires dismissal to the cancel button.
                                    sweetAlertDialog.dismissWithAnimation();
                                    // 点击确定跳转下一个页面
                                    Intent toProduct = new Intent(VBookingListActivity.this, VBookingProductActivity.class);
                                    toProduct.putExtra("hotelCode", hotelCode);
                                    toProduct.putExtra("productCode", productCode);
                                    toProduct.putExtra("productTitle", productTitle);
                                    toProduct.putExtra("buildingId", selectedBuildingId);
                                    toProduct.putExtra("roomTypeCode", selectedRoomTypeCode);
                                    // true marks the team path; the extras otherwise match the
                                    // individual booking path in onClick.
                                    toProduct.putExtra("normal", true);
                                    toProduct.putExtra("from", fromSource);
                                    startActivity(toProduct);
                                }
                            }, "取消", "确定");
                }
            } else {
                showErrorDialog("" + hashMap.get("msg"), new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        dismissDialog();
                    }
                });
            }
        } else {
            // Without a message header the method returns silently; the progress dialog was
            // already dismissed above.
            if (header.get("mymhotel-message") == null) {
                return;
            }
            // The text shown is the second segment of the message split on "|", for example
            // "a|b|c" gives "b".
            String msg = "" + header.get("mymhotel-message").toString().split("\\|")[1];
            showErrorDialog(msg, new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    dismissDialog();
                }
            });
        }
    }

    private void loadPictures(List<BackVBookingListPic> pictureList) {
        // With no pictures the carousel gets no views and auto-switching is not started, which
        // matters because onDestroy still calls stopAutoSwitch.
        if (CommonUtils.isListEmpty(pictureList)) {
            return;
        }
        List<View> viewList = new ArrayList<>();
        for (BackVBookingListPic pic : pictureList) {
            ImageView image = new ImageView(this);
            image.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.MATCH_PARENT));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Images load asynchronously into the views, so the pager receives the views before
            // their images arrive.
            GlideLoadUtils.loadImage(this, pic.getPicUrl(), image);
            viewList.add(image);
        }
        // Auto-switching starts only after the views are set.
        imagePagerIndicator.setViews(viewList);
        imagePagerIndicator.startAutoSwitch();
    }

    private void loadDetailUrl(String url) {
        detailWebView.loadUrl(url);
        detailWebView.getSettings().setJavaScriptEnabled(true);
        detailWebView.clearCache(true);
        detailWebView.clearHistory();
        detailWebView.getSettings().setDomStorageEnabled(true);
        detailWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        detailWebView.getSettings().setSupportZoom(true);
        detailWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        detailWebView.setNestedScrollingEnabled(false);

        // The JavaScript bridge answers each request under this handler name with the stored
        // "ticket" string from the "User" preferences when isTrustedPage returns true for the URL
        // the web view is on at that moment, and with null otherwise.
        detailWebView.registerHandler("Js2NativeProxInterface", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object o, WVJBWebView.WVJBResponseCallback wvjbResponseCallback) {
                wvjbResponseCallback.callback(isTrustedPage(detailWebView.getUrl()) ? (String) ComSharedPreferences.getPreference(
                        "User", "ticket", ComSharedPreferences.STRING) : null);
            }
        });
    }

    private void showBuildingList(List<BackVBookingBuilding> buildingList) {
        // An empty or null list leaves the building row and room grid untouched and the field
        // null.
        if (CommonUtils.isListEmpty(buildingList)) {
            return;
        }
        // 优先选中默认楼栋，否则选中第一个有房的楼栋
        boolean hasRoom = false;
        // Example: buildings [A no rooms, B rooms, C rooms with checked "0"] select index 2;
        // without the "0" flag, B at index 1; if no building has rooms and none is flagged, index
        // 0.
        int defaultIndex = -1, firstRoomIndex = -1;
        for (int i = 0; i < buildingList.size(); i++) {
            BackVBookingBuilding building = buildingList.get(i);
            if (!CommonUtils.isListEmpty(building.getRoomList())) {   // 发现有房的楼栋
                if (firstRoomIndex == -1) {
                    firstRoomIndex = i;
                }
                hasRoom = true;
            }
            // 当前楼栋为默认选中的
            if ("0".equals(building.getChecked())) {
                defaultIndex = i;
            }
        }
        // The default building is chosen even when its room list is empty.
        if (defaultIndex != -1) {
            selectedBuildingIndex = defaultIndex;
        } else if (firstRoomIndex != -1) {  // 没有默认选中的楼栋时，选中第一个有房的楼栋
            selectedBuildingIndex = firstRoomIndex;
        } else {
            selectedBuildingIndex = 0;
        }
        this.buildingList = buildingList;
        // hasRoom is true if any building has rooms, not necessarily the selected one.
        if (hasRoom) {
            // The choice icon and text become visible only here; with a single building the name
            // is shown without any way to switch.
            if (buildingList.size() > 1) {  // 有多个楼栋才需要进行楼栋选择
                canChooseBuilding = true;
                buildingChoiceIcon.setVisibility(View.VISIBLE);
                buildingChoiceText.setVisibility(View.VISIBLE);
            }
            buildingNameText.setText(this.buildingList.get(selectedBuildingIndex).getBuildName());
            showRoomTypes(this.buildingList.get(selectedBuildingIndex).getRoomList());
        } else {    // 所有楼栋都没有房
            buildingNameText.setVisibility(View.GONE);
            buildingChoiceText.setVisibility(View.GONE);
            buildingChoiceIcon.setVisibility(View.GONE);
            buildingNoDataText.setVisibility(View.VISIBLE);
            if ("6".equals(fromSource)) {   // 来源为6时没有团队预订
                buildingNoDataText.setText("请选择个人订房进行预订");
            } else {
                buildingNoDataText.setText("请选择个人订房或团队订房进行预订");
            }
        }
    }

    private void showRoomTypes(List<BackVBookingListRoomType> roomList) {
        // Resets the booking selection for the newly shown building: the building id follows
        // selectedBuildingIndex and no room type is chosen.
        selectedBuildingId = buildingList.get(selectedBuildingIndex).getBuildId();
        selectedRoomTypeCode = null;
        // The adapter and its click listener are created once, and later calls only swap the data.
        if (roomTypeAdapter == null) {
            roomTypeAdapter = new VBookingListAdapter(this, roomList, fromSource);
            roomTypeGrid.setAdapter(roomTypeAdapter);
            roomTypeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (roomTypeAdapter != null) {
                        roomTypeAdapter.setSelectedPosition(position);
                        roomTypeAdapter.notifyDataSetChanged();
                    }
                    // The room is looked up in the current building's list, so grid positions must
                    // match the list last given to the adapter.
                    BackVBookingBuilding building = buildingList.get(selectedBuildingIndex);
                    BackVBookingListRoomType roomType = building.getRoomList().get(position);
                    selectedRoomTypeCode = roomType.getRoomTypeCode();
                    selectedBuildingId = building.getBuildId();
                }
            });
        } else {
            roomTypeAdapter.setRoomTypes(roomList);
            // -1 clears the highlight, matching selectedRoomTypeCode being cleared above.
            roomTypeAdapter.setSelectedPosition(-1);
            roomTypeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 取消 确定弹框
     *
     * @param title
     * @param content
     * @param listener
     */
    public void showConfirmDialog(String title, String content, SweetAlertDialog.OnSweetClickListener listener
            , String cancelText, String sure) {
        // Any earlier dialog, including the progress dialog, is closed before a new one replaces
        // pDialog.
        dismissDialog();
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        pDialog = new SweetAlertDialog(this);
        // The cancel button only dismisses the dialog; the confirm button runs the caller's
        // listener, which must dismiss the dialog itself if it should close.
        pDialog.setTitleText(title)
                .setContentText(content)
                .setCancelText(cancelText)
                .setConfirmText(sure)
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                })
                .setConfirmClickListener(listener)
                .show();
    }
}
