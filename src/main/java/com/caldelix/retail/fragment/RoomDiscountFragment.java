/*
 * Shows the discounted room types of one hotel as a paged, pull-to-refresh list, with a countdown
 * and a selectable stay range. Each list load runs requestRoomDiscount on an io thread from a
 * one-element Flowable, then returns to the main thread to restart the countdown from the
 * response's active time and hand roomTypes to refreshRoomAdapter. The first load, pull-down and
 * calendar result all reset to page 1 and replace the list, while pull-up appends the next page.
 * The fields currentPage, roomTypes, startDate, endDate and dayCount are shared by the request,
 * the booking click and the calendar. Room details follow a separate path: loadRoomTypeInfo sends
 * a bound request and result, keyed 307, fills a reusable dialog.
 */
package com.caldelix.retail.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.caldelix.retail.R;
import com.caldelix.retail.activity.CalendarActivity;
import com.caldelix.retail.activity.TransactionChackInActivity;
import com.caldelix.retail.adapter.ImagePagerAdapter;
import com.caldelix.retail.adapter.RoomDiscountAdapter;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.BaseFragment;
import com.caldelix.retail.domain.back.BackBase;
import com.caldelix.retail.domain.back.BackDiscountRoom;
import com.caldelix.retail.domain.back.BackDiscountRoomProduct;
import com.caldelix.retail.domain.back.BackDiscountRoomType;
import com.caldelix.retail.domain.send.SendDiscountRoom;
import com.caldelix.retail.handler.Handler_Json;
import com.caldelix.retail.http.RetrofitAssistant;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.util.CommonUtils;
import com.caldelix.retail.util.DateUtil;
import com.caldelix.retail.util.GalleryHelper;
import com.caldelix.retail.util.RetrofitUtil;
import com.caldelix.retail.util.ToastUtil;
import com.caldelix.retail.util.annotation.InHttp;
import com.caldelix.retail.view.IMGGallery;
import com.caldelix.retail.view.NestedExpandableListView;
import com.caldelix.retail.view.refreshlayout.SimpleBottomView;
import com.caldelix.retail.view.refreshlayout.SimpleLoadView;
import com.caldelix.retail.view.refreshlayout.SimpleRefreshLayout;
import com.caldelix.retail.view.refreshlayout.SimpleRefreshView;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.reactivestreams.Subscription;

/**
 * Acts as its own click listener, and only the reservation card is routed to onClick.
 */
public class RoomDiscountFragment extends BaseFragment implements View.OnClickListener{


    /**
     * Read once from the fragment arguments in initData, then sent with every list request, room
     * detail request, booking intent and calendar intent.
     */
    private String hotelCode;

    private CardView reservationCard;

    private TextView startTimeText;
    private TextView endTimeText;

    /**
     * Request-format dates (yyyy-MM-dd at first, later whatever the calendar returns), sent with
     * each page request and passed on when booking.
     */
    private String startDate;
    private String endDate;
    /**
     * Starts as DateUtil.daysBetween of today and tomorrow, is replaced by the calendar's "days"
     * extra, and is sent as "subDays" when booking.
     */
    private int dayCount;

    private TextView countDownHourText;
    private TextView countDownMinuteText;
    private TextView countDownSecondText;

    /**
     * Replaced on each successful startCountDown, so at most one live timer drives the counter.
     */
    private ScheduledExecutorService countDownExecutor;
    /**
     * Volatile because the executor thread reads it to build each tick, while the main thread
     * resets and decrements it.
     */
    private volatile int remainingSeconds = 0;

    private SimpleRefreshLayout refreshLayout;
    private NestedExpandableListView roomListView;
    private RoomDiscountAdapter roomAdapter;
    private List<BackDiscountRoomType> roomTypes;
    /**
     * Last page merged into roomTypes; set to 1 at the start of every first-page load and raised
     * only when a load-more returns rows.
     */
    private int currentPage;
    /**
     * Holds the list-load subscriptions so onDestroy can drop their pending callbacks.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Pull-down reloads page 1 and replaces the list; pull-up requests the next page and appends
     * it.
     */
    private SimpleRefreshLayout.OnSimpleRefreshListener refreshListener = new SimpleRefreshLayout.OnSimpleRefreshListener() {

        @Override
        public void onRefresh() {
            // The single value 1 only starts the chain and is ignored; map performs the blocking
            // request on the io scheduler.
            disposables.add(Flowable.fromArray(1).map(new Function<Integer, BackDiscountRoom>() {
                @Override
                public BackDiscountRoom apply(Integer integer) throws Exception {
                    // Reset inside map, so it is already 1 when the request for page 1 is built.
                    currentPage = 1;
                    BackBase<BackDiscountRoom> base = requestRoomDiscount(currentPage);
                    if (!RetrofitAssistant.SUCCEED_CODE.equals(base.getCode())) {
                        // A non-success code becomes an error so the toast below shows the server
                        // message; appending "" makes a null message read "null".
                        throw new RuntimeException(base.getMsg() + "");
                    }
                    return base.getData();
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Subscription>() {
                @Override
                public void accept(Subscription subscription) throws Exception {
                    showLoading();
                    // A fresh first page re-enables pull-up after an earlier load marked the end.
                    refreshLayout.setNoMoreData(false);
                }
            }).subscribe(new Consumer<BackDiscountRoom>() {
                @Override
                public void accept(BackDiscountRoom backDiscountRoom) throws Exception {
                    // Called on both success and error so the header never stays in its refreshing
                    // state.
                    refreshLayout.finishRefresh();
                    dismissDialogs();
                    String activeTime = backDiscountRoom.getActiveTime();
                    startCountDown(activeTime);
                    // Replaces the whole list; later load-more calls append to this same list
                    // object.
                    roomTypes = backDiscountRoom.getRoomList();
                    refreshRoomAdapter();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    refreshLayout.finishRefresh();
                    dismissDialogs();
                    ToastUtil.showToast(getActivity(), throwable.getMessage());
                }
            }));
        }

        @Override
        public void onLoadMore() {
            disposables.add(Flowable.fromArray(1).map(new Function<Integer, BackDiscountRoom>() {
                @Override
                public BackDiscountRoom apply(Integer integer) throws Exception {
                    // Asks for currentPage + 1 without changing currentPage, so a failed load
                    // leaves the page number as it was.
                    BackBase<BackDiscountRoom> base = requestRoomDiscount(currentPage + 1);
                    if (!RetrofitAssistant.SUCCEED_CODE.equals(base.getCode())) {
                        throw new RuntimeException(base.getMsg() + "");
                    }
                    return base.getData();
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Subscription>() {
                @Override
                public void accept(Subscription subscription) throws Exception {
                    // Unlike the first-page loads, this keeps the no-more-data flag as it is.
                    showLoading();
                }
            }).subscribe(new Consumer<BackDiscountRoom>() {
                @Override
                public void accept(BackDiscountRoom backDiscountRoom) throws Exception {
                    refreshLayout.finishLoadMore();
                    dismissDialogs();
                    String activeTime = backDiscountRoom.getActiveTime();
                    // Each page response carries an active time, and it restarts the countdown
                    // here too.
                    startCountDown(activeTime);
                    // This local hides the field, which is why the field is reached through
                    // RoomDiscountFragment.this below.
                    List<BackDiscountRoomType> roomTypes = backDiscountRoom.getRoomList();
                    if (!CommonUtils.isListEmpty(roomTypes)) {
                        // Example with currentPage 2: page 3 comes back with 10 rows, so
                        // currentPage becomes 3 and pull-up stays on; with 4 rows it also becomes
                        // 3 but no-more-data is set; with none it stays 2 and no-more-data is set.
                        ++currentPage;
                        // The field can be null here when the first load failed or returned no
                        // list.
                        if (RoomDiscountFragment.this.roomTypes == null) {
                            RoomDiscountFragment.this.roomTypes = new ArrayList<>();
                        }
                        RoomDiscountFragment.this.roomTypes.addAll(roomTypes);
                        //如果一次加载不足10条数据，认为是最后一页
                        if (roomTypes.size() < 10) {
                            refreshLayout.setNoMoreData(true);
                        }
                    } else {
                        refreshLayout.setNoMoreData(true);
                    }
                    refreshRoomAdapter();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    refreshLayout.finishLoadMore();
                    dismissDialogs();
                    ToastUtil.showToast(getActivity(), throwable.getMessage());
                }
            }));
        }
    };

    /**
     * Left empty; the first load is sent from initData.
     */
    @Override
    protected void loadData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_room_discount;
    }


    @Override
    protected void initViews() {
        // Binds the views first, because initData writes into startTimeText, endTimeText and
        // refreshLayout straight away.
        findViews();
        initData();
    }

    /**
     * Looks up all views on rootView; every later method assumes these fields are set.
     */
    private void findViews() {
        reservationCard = (CardView) rootView.findViewById(R.id.cv_room_reservation);
        startTimeText = (TextView) rootView.findViewById(R.id.tv_room_discount_start_time);
        endTimeText = (TextView) rootView.findViewById(R.id.tv_room_discount_end_time);
        countDownHourText = (TextView) rootView.findViewById(R.id.tv_room_discount_count_down_1);
        countDownMinuteText = (TextView) rootView.findViewById(R.id.tv_room_discount_count_down_2);
        countDownSecondText = (TextView) rootView.findViewById(R.id.tv_room_discount_count_down_3);
        refreshLayout = (SimpleRefreshLayout) rootView.findViewById(R.id.simple_refresh_room_discount);
        roomListView = (NestedExpandableListView) rootView.findViewById(R.id.elv_room_discount);
    }

    private void initData() {
        // Requires an arguments bundle; without one getArguments() returns null and this line
        // throws.
        hotelCode = getArguments().getString("hotelCode");
        Calendar begin = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        // Calendar.add rolls over month and year ends, so the default range is always today to the
        // next calendar day.
        end.add(Calendar.DAY_OF_YEAR, 1);
        dayCount = DateUtil.daysBetween(begin.getTime(), end.getTime());
        // Two forms of each date are kept: year, month and day text for display, and yyyy-MM-dd
        // for requests.
        String beginText = formatDisplayDate(begin);
        String endText = formatDisplayDate(end);
        startTimeText.setText(beginText);
        endTimeText.setText(endText);
        startDate = formatDate(begin);
        endDate = formatDate(end);
        refreshLayout.setScrollEnable(true);
        refreshLayout.setPullUpEnable(true);
        refreshLayout.setPullDownEnable(true);
        refreshLayout.setHeaderView(new SimpleRefreshView(getActivity()));
        refreshLayout.setFooterView(new SimpleLoadView(getActivity()));
        refreshLayout.setBottomView(new SimpleBottomView(getActivity()));
        // The listener is attached before the first load so pull gestures work once the view is
        // up.
        refreshLayout.setOnSimpleRefreshListener(refreshListener);
        reservationCard.setOnClickListener(this);
        // Same first-page load as onRefresh, but without finishRefresh, because no pull gesture
        // started it.
        disposables.add(Flowable.fromArray(1).map(new Function<Integer, BackDiscountRoom>() {
            @Override
            public BackDiscountRoom apply(Integer integer) throws Exception {
                currentPage = 1;
                BackBase<BackDiscountRoom> base = requestRoomDiscount(currentPage);
                if (!RetrofitAssistant.SUCCEED_CODE.equals(base.getCode())) {
                    throw new RuntimeException(base.getMsg() + "");
                }
                return base.getData();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Subscription>() {
            @Override
            public void accept(Subscription subscription) throws Exception {
                showLoading();
                refreshLayout.setNoMoreData(false);
            }
        }).subscribe(new Consumer<BackDiscountRoom>() {
            @Override
            public void accept(BackDiscountRoom backDiscountRoom) throws Exception {
                dismissDialogs();
                String activeTime = backDiscountRoom.getActiveTime();
                startCountDown(activeTime);
                roomTypes = backDiscountRoom.getRoomList();
                refreshRoomAdapter();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissDialogs();
                ToastUtil.showToast(getActivity(), throwable.getMessage());
            }
        }));
    }

    /**
     * Builds the adapter and its click listener on the first call; later calls only pass the
     * current list and notify.
     */
    private void refreshRoomAdapter() {
        if (roomAdapter == null) {
            RoomDiscountAdapter.DiscountAdapterListener listener = new RoomDiscountAdapter.DiscountAdapterListener() {
                @Override
                public void onGroupImageClick(ImageView imageView, int groupPosition) {
                    // Asks for the details of the tapped room type; the reply comes back through
                    // result with key 307.
                    BackDiscountRoomType roomType = roomTypes.get(groupPosition);
                    String roomTypeId = roomType.getRoomTypeId();
                    loadRoomTypeInfo(roomTypeId);
                }

                @Override
                public void onChildBookClick(TextView textView, int groupPosition, int childPosition) {
                    // Ignores taps that arrive before any list has loaded.
                    if (roomTypes == null) {
                        return;
                    }
                    BackDiscountRoomType roomType = roomTypes.get(groupPosition);
                    List<BackDiscountRoomProduct> products = roomType.getRoomProductList();
                    BackDiscountRoomProduct product = products.get(childPosition);
                    // The display texts come from the two TextViews, so they reflect the latest
                    // calendar choice, while startDate and endDate carry the request format.
                    CharSequence startDateShow = startTimeText.getText();
                    CharSequence endDateShow = endTimeText.getText();
                    String startDateTime = startDate;
                    String endDateTime = endDate;
                    Intent intent = new Intent();
                    intent.putExtra("startDateShow", startDateShow);
                    intent.putExtra("endDateShow", endDateShow);
                    intent.putExtra("startDateTime", startDateTime);
                    intent.putExtra("endDateTime", endDateTime);
                    intent.putExtra("hotelCode", hotelCode);
                    intent.putExtra("subDays", dayCount);
                    intent.putExtra("productId", product.getProductId());
                    intent.putExtra("productName", product.getProductName());
                    // These fixed flags are put as String extras, not ints, alongside the
                    // product's price and ids.
                    intent.putExtra("supportPayType", "1");
                    intent.putExtra("totalIdx", "0");
                    intent.putExtra("totalPrice", product.getDiscountPrice());
                    intent.putExtra("bedType", roomType.getBedTypeName());
                    intent.putExtra("preferDetailId", product.getPreferDetailId());
                    intent.putExtra("isOnSaleOrder", "1");
                    intent.putExtra("pledgeFlag", "0");
                    intent.setClass(getActivity(), TransactionChackInActivity.class);
                    startActivity(intent);
                }
            };
            roomAdapter = new RoomDiscountAdapter(getActivity(), roomTypes, listener);
            roomListView.setAdapter(roomAdapter);
        } else {
            roomAdapter.setRoomTypes(roomTypes);
            roomAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 解析有效时间，获取秒数，开始倒计时
     *
     * @param activeTime 有效时间
     */
    private void startCountDown(String activeTime) {
        // An empty active time returns at once and leaves any running countdown untouched.
        if (TextUtils.isEmpty(activeTime)) {
            return;
        }
        // Parts are read from the right: last is seconds, next minutes, next hours, and any
        // earlier parts are ignored; "5:30" gives 30 + 5 * 60 = 330 seconds.
        remainingSeconds = 0;
        try {
            //"22:21:12"
            String[] items = activeTime.split(":");
            //[22,21,12]
            for (int index = items.length - 1; index >= 0; index--) {
                String item = items[index];
                if (index == items.length - 1) {//秒
                    remainingSeconds += Integer.parseInt(item);
                } else if (index == items.length - 2) {//分
                    remainingSeconds += 60 * Integer.parseInt(item);
                } else if (index == items.length - 3) {//时
                    remainingSeconds += 60 * 60 * Integer.parseInt(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A part that is not a number ends here, before the old executor is replaced.
            return;
        }
        // Shutting the old timer stops its future ticks, so two timers never count down the same
        // field.
        if (countDownExecutor != null && !countDownExecutor.isShutdown()) {
            countDownExecutor.shutdown();
        }
        countDownExecutor = Executors.newSingleThreadScheduledExecutor();
        // Kept in a final local so each tick can tell whether a newer countdown has replaced this
        // one.
        final ScheduledExecutorService executor = countDownExecutor;
        // Zero initial delay shows the full time at once, then the display changes once per
        // second.
        countDownExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // With no subscribeOn, map runs on the executor thread and formats the current
                // field value.
                Flowable.fromArray(remainingSeconds).map(new Function<Integer, List<String>>() {
                    @Override
                    public List<String> apply(Integer seconds) throws Exception {
                        List<String> result = new ArrayList<>();
                        //时
                        int hour = remainingSeconds / 3600;
                        result.add(hour >= 10 ? ("" + hour) : (hour > 0 ? ("0" + hour) : "00"));
                        //分
                        int min = (remainingSeconds % 3600) / 60;
                        result.add(min >= 10 ? ("" + min) : (min > 0 ? ("0" + min) : "00"));
                        //秒
                        int sec = remainingSeconds % 60;
                        result.add(sec >= 10 ? ("" + sec) : (sec > 0 ? ("0" + sec) : "00"));

                        return result;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<String>>() {
                    @Override
                    public void accept(List<String> time) throws Exception {
                        // A tick already queued on the main thread from a shut-down timer is
                        // dropped here, so it cannot overwrite the new countdown or decrement its
                        // counter.
                        if (executor != countDownExecutor) {
                            return;
                        }
                        countDownHourText.setText(time.get(0));
                        countDownMinuteText.setText(time.get(1));
                        countDownSecondText.setText(time.get(2));
                        // Decrementing after the display means the first tick shows the full time;
                        // at 0 the display reads 00:00:00 and the timer stops.
                        if (remainingSeconds > 0) {
                            --remainingSeconds;
                        } else {
                            countDownExecutor.shutdown();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Same stale-timer check as the success path, and the countdown still
                        // advances one second.
                        if (executor != countDownExecutor) {
                            return;
                        }
                        ToastUtil.showToast(getActivity(), throwable.getMessage());
                        if (remainingSeconds > 0) {
                            --remainingSeconds;
                        } else {
                            countDownExecutor.shutdown();
                        }
                    }
                });
            }
        }, 0, 1, TimeUnit.SECONDS);
    }

    /**
     * 获取客房特惠
     *
     * @param currentPage 当前页码
     * @throws IOException ex
     */
    private BackBase<BackDiscountRoom> requestRoomDiscount(int currentPage) throws IOException {
        // Blocking call that must stay off the main thread; each caller runs it inside map on the
        // io scheduler.
        SendDiscountRoom cmd = new SendDiscountRoom();
        cmd.setHotelCode(hotelCode);
        cmd.setCurrentPage(currentPage);
        // Page size 10; the load-more end check relies on this value.
        cmd.setPageCount(10);
        cmd.setStartDate(startDate);
        cmd.setEndDate(endDate);
        String json = new Gson().toJson(cmd);

        // Uses synchronous execute(); an IOException from it propagates to the calling chain's
        // error consumer as a toast.
        BackBase<BackDiscountRoom> base = (BackBase) RetrofitAssistant.createInterceptedService()
                .getDiscountRooms(RetrofitUtil.createJsonBody(json)).execute().body();
        // Retrofit gives a null body for non-success HTTP responses, so this turns that case into
        // an error as well.
        if (base == null) {
            throw new RuntimeException("客房特惠返回body为null");
        }
        return base;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cv_room_reservation) {
            // Opens the calendar with the current range; request code 1 is matched in
            // onActivityResult.
            Intent intent = new Intent(getActivity(), CalendarActivity.class);
            intent.putExtra("hotelCode", hotelCode);
            intent.putExtra("startDate", startDate);
            intent.putExtra("endDate", endDate);
            intent.putExtra("kind", "2");
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK applies a new range; a cancelled calendar leaves the dates and list as
        // they were.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                startTimeText.setText(data.getStringExtra("showTimeStart"));
                endTimeText.setText(data.getStringExtra("showTimeEnd"));
                startDate = data.getStringExtra("startDate");
                endDate = data.getStringExtra("endDate");
                // Falls back to 1 day when the calendar sends no "days" extra.
                dayCount = data.getIntExtra("days", 1);
                // A new range means new prices, so page 1 is reloaded and replaces the list, just
                // like pull-down.
                disposables.add(Flowable.fromArray(1).map(new Function<Integer, BackDiscountRoom>() {
                    @Override
                    public BackDiscountRoom apply(Integer integer) throws Exception {
                        currentPage = 1;
                        BackBase<BackDiscountRoom> base = requestRoomDiscount(currentPage);
                        if (!RetrofitAssistant.SUCCEED_CODE.equals(base.getCode())) {
                            throw new RuntimeException(base.getMsg() + "");
                        }
                        return base.getData();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Subscription>() {
                    @Override
                    public void accept(Subscription subscription) throws Exception {
                        showLoading();
                        refreshLayout.setNoMoreData(false);
                    }
                }).subscribe(new Consumer<BackDiscountRoom>() {
                    @Override
                    public void accept(BackDiscountRoom backDiscountRoom) throws Exception {
                        dismissDialogs();
                        String activeTime = backDiscountRoom.getActiveTime();
                        startCountDown(activeTime);
                        roomTypes = backDiscountRoom.getRoomList();
                        refreshRoomAdapter();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissDialogs();
                        ToastUtil.showToast(getActivity(), throwable.getMessage());
                    }
                }));
            }
        }
    }

    private String formatDate(Calendar calendar) {
        // Request format, for example month 3 written as 03.
        return DateUtil.formatDate(calendar.getTime(), "yyyy-MM-dd");
    }

    private String formatDisplayDate(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Display format: month is 1-based and not zero-padded, so month 3 is written as 3.
        return year + "年" + month + "月" + day + "日";
    }

    /**
     * Handles responses tagged 307, the same key checked below for the room detail reply.
     */
    @InHttp(307)
    public void result(ResponseEntity event) {
        // Closes the loading dialog that loadRoomTypeInfo opened and ends any refresh or load-more
        // still in progress.
        dismissDialogs();
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
        HashMap map;
        // Only status 0 is parsed; other statuses are ignored apart from the cleanup above.
        if (event.getStatus() == 0) {
            map = (HashMap) Handler_Json.jsonToMap(event.getContent());
            // A non-empty errCode ends handling silently, with no dialog or toast.
            if (map.get("errCode") != null && !TextUtils.isEmpty(map.get("errCode") + "")) {
                return;
            }

            if (event.getKey() == 307) {//房型详情
                showRoomDetailDialog(map);
            }

        }
    }

    /**
     * Created once and reused; the gallery and indicator fields are looked up again each time it
     * is shown.
     */
    private Dialog roomDetailDialog;
    private IMGGallery hotelGallery;
    private LinearLayout indicatorContainer;
    /**
     * Updated by the gallery selection listener to the wrapped image index.
     */
    int currentGalleryIndex;

    private void showRoomDetailDialog(HashMap map) {
        // A second detail reply while the dialog is open is ignored rather than rebuilding it.
        if (roomDetailDialog != null && roomDetailDialog.isShowing()) {
            return;
        }
        if (roomDetailDialog == null) {
            roomDetailDialog = CommonUtils.createDialogFromLayout(getActivity(), R.layout.dialog_room_detail, true);
        }
        roomDetailDialog.show();
        roomDetailDialog.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roomDetailDialog.dismiss();
            }
        });
        hotelGallery = (IMGGallery) roomDetailDialog.findViewById(R.id.dialog_gallery_hotel);
        indicatorContainer = (LinearLayout) roomDetailDialog.findViewById(R.id.dialog_indicator_container);

        TextView hotelNameText = (TextView) roomDetailDialog.findViewById(R.id.tv_hotel_name);
        roomDetailDialog.findViewById(R.id.ll_exact).setVisibility(View.GONE);
        roomDetailDialog.findViewById(R.id.ll_traditional).setVisibility(View.VISIBLE);
        TextView inPersonsText = (TextView) roomDetailDialog.findViewById(R.id.t_number_people);
        TextView areaText = (TextView) roomDetailDialog.findViewById(R.id.tv_building_area);
        hotelNameText.setVisibility(View.GONE);
        TextView bedTypeText = (TextView) roomDetailDialog.findViewById(R.id.t_bed_type);
        TextView viewNameText = (TextView) roomDetailDialog.findViewById(R.id.t_room_landscape);

        TextView wifiText = (TextView) roomDetailDialog.findViewById(R.id.tv_wifi_ic);
        TextView bathRoomText = (TextView) roomDetailDialog.findViewById(R.id.tv_room_bathroom);
        TextView broadbandText = (TextView) roomDetailDialog.findViewById(R.id.tv_broadband);
        TextView facilitiesText = (TextView) roomDetailDialog.findViewById(R.id.tv_facilities);
        // roomItem is split on single spaces and filled in order into wifi, bathroom, broadband
        // and facilities; "A B C" sets the first three, and tokens after the fourth are ignored.
        if (map.get("roomItem") != null) {
            String roomItem = map.get("roomItem") + "";
            String[] items = roomItem.split(" ");
            if (items.length >= 1) {
                wifiText.setText(items[0]);
            }
            if (items.length >= 2) {
                bathRoomText.setText(items[1]);
            }
            if (items.length >= 3) {
                broadbandText.setText(items[2]);
            }
            if (items.length >= 4) {
                facilitiesText.setText(items[3]);
            }
        }
        // Each value is passed through a string resource and Html.fromHtml, so the resources may
        // hold markup around it.
        inPersonsText.setText(Html.fromHtml(getString(R.string.inPersons, map.get("inPersons"))));
        bedTypeText.setText(Html.fromHtml(getString(R.string.bedType, map.get("bedType"))));
        viewNameText.setText(Html.fromHtml(getString(R.string.viewName, map.get("viewName"))));

        areaText.setText(Html.fromHtml(getString(R.string.area, map.get("area"))));
        // Set again on every show; closing releases the gallery and clears Glide's memory cache.
        roomDetailDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                hotelGallery.release();
                Glide.get(getActivity().getApplicationContext()).clearMemory();
            }
        });
        // Resumes this fragment's Glide requests before the gallery starts loading images.
        Glide.with(this).onStart();
        List<String> imageUrls;
        try {
            // A missing picList, or one that is not a List, falls back to an empty list.
            imageUrls = (List<String>) map.get("picList");
            if (imageUrls == null) {
                imageUrls = new ArrayList<>();
            }
        } catch (Exception e) {
            imageUrls = new ArrayList<>();
        }
        setGalleryImages(imageUrls);
    }

    private void loadRoomTypeInfo(String roomTypeId) {
        // The loading dialog shown here is closed in result when the reply arrives.
        showLoading();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("hotelCode", hotelCode);
        jsonObject.addProperty("typeCode", roomTypeId);
        // Detail requests use kind "1", while the calendar intent uses "2".
        jsonObject.addProperty("kind", "1");
        MyApplication.instance.http.bind(this).getRoomTypeInfo(jsonObject.toString());
    }

    public void setGalleryImages(List<String> imageUrls) {
        ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(Glide.with(getActivity()), getActivity(), (ArrayList<String>) imageUrls, indicatorContainer,
                GalleryHelper.GalleryType.TEXT);
        hotelGallery.setAdapter(pagerAdapter);
        hotelGallery.setFocusable(true);
        // Captured for the selection listener, which wraps positions by this count.
        final int itemCount = imageUrls.size();
        hotelGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                // Wraps gallery positions onto the image list: with 4 images, position 9 gives
                // index 1 and the label "2/4".
                int currentIndex = position % itemCount;
                // The first child of the indicator container is used as the text counter label.
                TextView textView = (TextView) indicatorContainer.getChildAt(0);
                if (textView != null) {
                    textView.setTextSize(15);
                    textView.setTextColor(Color.WHITE);
                    textView.setText(currentIndex + 1 + "/" + itemCount);
                }

                currentGalleryIndex = currentIndex;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending list-load callbacks so they do not touch views after destruction.
        disposables.clear();
        // Also stops the countdown timer so no more ticks are scheduled.
        if (countDownExecutor != null && !countDownExecutor.isShutdown()) {
            countDownExecutor.shutdown();
        }
    }
}
