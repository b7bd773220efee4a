/*
 * Shows a paged, filterable hotel list inside AllSearchActivity and rebuilds it whenever the
 * keyword, destination, dates, sort rule or hotel-type filter changes. Every such change goes
 * through tryLazyLoad, which clears the accumulated list and, after a 500 ms debounce, sends one
 * request built from the dates, keyword, page number and the values of searchParamsMap. That map
 * keeps one filter per paramType: "2" for destination, "3" for hotel type and "4" for sort rule.
 * getSearchListResult appends each returned page to allHotelList, which backs the list adapter,
 * and falls back to recommended hotels when a new search finds nothing. GetOrderResult fills the
 * option lists that the sort and type popups show.
 */
package com.caldelix.retail.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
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
import android.widget.Button;
import android.widget.GridView;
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
import com.caldelix.retail.activity.AllSearchActivity;
import com.caldelix.retail.activity.HotelDestinationActivity;
import com.caldelix.retail.activity.MapNavigationActivity;
import com.caldelix.retail.activity.MonoHotelActivity;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.BaseFragment;
import com.caldelix.retail.domain.entity.HotelDestination;
import com.caldelix.retail.entity.SearchContent;
import com.caldelix.retail.entity.SearchHotelAll;
import com.caldelix.retail.entity.SearchHotelResult;
import com.caldelix.retail.entity.SearchParam;
import com.caldelix.retail.handler.Handler_Json;
import com.caldelix.retail.handler.Handler_System;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.util.LogUtils;
import com.caldelix.retail.util.ToastUtil;
import com.caldelix.retail.util.annotation.InHttp;
import com.caldelix.retail.view.commonPopupWindow.CommonPopupWindow;
import com.caldelix.retail.view.verticalCalendar.CalendarData;
import com.caldelix.retail.view.verticalCalendar.CalendarUtil;
import com.caldelix.retail.view.verticalCalendar.HotelCalendarView;
import com.vondear.rxtool.RxDeviceTool;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * @描述 酒店列表查询界面 即搜索后显示的所有酒店
 */
public class MVMHotelSearchFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {

    /**
     * Tag used by the LogUtils.log calls in this fragment.
     */
    private static String logTag = "MVMHotelSearchFragment";
    /**
     * Destination last passed to setDestination; initViews shows its name when it was set before
     * the views existed.
     */
    private HotelDestination destination;
    private TextView hotelDateText;
    private TextView longDateText;
    private LinearLayout parentLayout;

    /**
     * Replaced on each showCalendarPopup call and set to null by the close button or after a range
     * is picked.
     */
    private CommonPopupWindow calendarPopup; //日历窗口

    /**
     * Options for the hotel-type popup, taken from the paramType "3" entry of the options
     * response; empty until that response arrives.
     */
    private List<HashMap<String, Object>> classifyList;
    /**
     * Options for the sort popup, taken from the paramType "4" entry; each map supplies paramName
     * for display and paramCode for the request.
     */
    private List<HashMap<String, Object>> sortList;
    /**
     * Rebuilt from searchParamsMap by buildSearchParams before every list request. Because
     * initViews creates it, setKeyword and setDestination also use it as a sign that the views
     * exist before they reload.
     */
    private List<SearchHotelResult> searchParamResults; //搜索参数
    /**
     * Type options currently ticked in the classify popup; they reach searchParamsMap only when
     * submit is pressed.
     */
    private List<SearchParam> selectedParams; //选中的搜索参数
    /**
     * Because entries are keyed by paramType, a new choice of the same kind replaces the old one;
     * picking a second sort rule, for example, overwrites the "4" entry.
     */
    private HashMap<String, SearchHotelResult> searchParamsMap; //酒店搜索参数map集合，paramType为key，过滤paramType的值
    private ImageView destinationIcon;
    private TextView destinationText;
    /**
     * Made visible only while recommended hotels are listed in place of search results.
     */
    private LinearLayout noSearchLayout;

    private RelativeLayout destinationLayout;
    private RelativeLayout themeLayout;
    private RelativeLayout sortLayout;
    private RelativeLayout typeLayout;
    private ImageView sortArrow, typeArrow;
    private TextView sortText, typeText;

    /*下拉刷新*/
    private SwipeToLoadLayout swipeLayout;
    /**
     * List inside swipeLayout whose rows come from allHotelList.
     */
    private ListView hotelListView;
    private SearchListResultAdapter searchResultAdapter;

    /**
     * Becomes true once the user picks a range in the calendar. Until then the calendar opens with
     * its own defaults, even though checkInDate and checkOutDate already hold today and tomorrow.
     */
    private boolean hasDateSelected;
    /**
     * Check-in date string from CalendarUtil.format or CalendarData.toString; it is sent as the
     * request's start date and passed to the hotel detail screen.
     */
    private String checkInDate;
    private String checkOutDate;

    /**
     * One-based page number sent with each request. tryLazyLoad resets it to 1, onLoadMore raises
     * it, and a failed request for a later page lowers it again.
     */
    private int pageNo = 1; //当前第几页
    private int pageCount = 10; //每页展示条数
    /**
     * Rows of the latest response only; they are appended to allHotelList.
     */
    private List<HashMap<String, Object>> pageHotelList; //当前页酒店列表数据
    /**
     * Every row loaded since the last reset, in page order. The adapter, row clicks and map
     * navigation all index into it. tryLazyLoad clears it and notifies the adapter before the
     * first page of a new search arrives.
     */
    private List<HashMap<String, Object>> allHotelList; //所有分页的酒店列表数据

    /**
     * Each popup is created anew whenever it is shown; an existing instance that has been
     * dismissed is simply replaced.
     */
    private PopupWindow sortPopup, classifyPopup;
    /**
     * Created with no Looper argument, so it posts to the Looper of the thread that constructs the
     * fragment. It carries the debounced reload and the delayed calendar close.
     */
    private Handler uiHandler = new Handler() {

    };
    /**
     * Posted by tryLazyLoad. Because it is one shared instance, removeCallbacks can cancel a
     * pending load before a new one is posted.
     */
    private final Runnable lazyLoadRunnable = new Runnable() {
        @Override
        public void run() {
            pageNo = 1;
            requestHotelList();
        }
    };
    /**
     * Sort row shown with a tick. The value survives between popups because each new SortAdapter
     * receives it.
     */
    private int sortIndex = 0;
    private String sortCode;
    /**
     * Kind of filter that the next addSearchParam call stores; callers set it ("2", "3" or "4")
     * just before each call.
     */
    private String paramType;
    /**
     * Title stored together with that filter inside its SearchContent.
     */
    private String paramTitle;
    /**
     * Search text sent as the request's search key; stays null until setKeyword is called.
     */
    private String keyword;

    /**
     * Ticked grid positions stored as strings, e.g. "0" and "3". Because they are strings,
     * remove(position + "") removes by value, not by index.
     */
    private List<String> selectedClassifyPositions;
    private ClassifyAdapter classifyAdapter;
    /**
     * Names of the ticked types in tick order; on submit the last one becomes the type label.
     */
    private List<String> selectedNames;
    /**
     * Code and name of the grid cell tapped last; the click handler uses them as scratch values.
     */
    private String paramCode;
    private String paramName;

    /**
     * Parses the options response, which must be a JSON array of maps, each with paramType and
     * paramContent. Entries with paramType "3" replace classifyList and entries with "4" replace
     * sortList; other types are ignored. A null paramContent keeps the previous list. A status of
     * 1 or empty content takes the failure branch, which shows the response text and leaves both
     * lists unchanged.
     */
    @InHttp(1097)
    public void GetOrderResult(ResponseEntity responseEntity) {
        Log.d("post", "网络请求的数据：" + responseEntity.getContent());
        if (responseEntity.getStatus() != 1 && !TextUtils.isEmpty(responseEntity.getContent())) {
            // The JSON is parsed again for each check. A null result, or one whose string form is
            // "true", skips the update without any message.
            if (!"true".equals(Handler_Json.jsonToMap(responseEntity.getContent()) + "")
                    && Handler_Json.jsonToMap(responseEntity.getContent()) != null) {
                List<HashMap<String, Object>> data = (List<HashMap<String, Object>>) Handler_Json.jsonToMap(responseEntity.getContent());
                Log.e("DATA", "data========" + data);
                for (int i = 0; i < data.size(); i++) {
                    if ("3".equals(data.get(i).get("paramType") + "")) { //分类菜单
                        if (!"true".equals(data.get(i).get("paramContent") + "") && data.get(i).get("paramContent") != null) {
                            classifyList = (List<HashMap<String, Object>>) data.get(i).get("paramContent");
                        }
                    } else if ("4".equals(data.get(i).get("paramType") + "")) { //排序规则
                        if (!"true".equals(data.get(i).get("paramContent") + "") && data.get(i).get("paramContent") != null) {
                            sortList = (List<HashMap<String, Object>>) data.get(i).get("paramContent");
                        }
                    }
                }
            }
        } else {
            Toast.makeText(getActivity(), responseEntity.getText(), Toast.LENGTH_SHORT).show();
            return;
        }
    }

    /**
     * Handles one list page. If hotels are present, the page is appended and the adapter is
     * created on first use or refreshed. With no hotels and rows already loaded, the user is told
     * this is the last page. With no hotels and an empty list, recommendHotelList is shown
     * instead, with noSearchLayout visible. On failure pageNo steps back, so a failed page 3
     * leaves it at 2 and the next load-more asks for page 3 again.
     */
    @InHttp(1010)
    public void getSearchListResult(ResponseEntity responseEntity) {
        dismissDialogs();
        Log.d("post", "网络请求的数据：" + responseEntity.getContent());
        if (responseEntity.getStatus() != 1 && !TextUtils.isEmpty(responseEntity.getContent())) {
            // The content is read as a JSON object holding listHotel and, for empty searches,
            // recommendHotelList.
            HashMap<String, Object> map = (HashMap<String, Object>) Handler_Json.jsonToMap(responseEntity.getContent());
            if (!"true".equals(map.get("listHotel") + "") && map.get("listHotel") != null) {
                LogUtils.log(logTag, "===map.get(\"listHotel\") == not null==");
                //1、列表有数据
                noSearchLayout.setVisibility(View.GONE);
                pageHotelList = (List<HashMap<String, Object>>) map.get("listHotel");
                LogUtils.log(logTag, "orderResultList size is " + pageHotelList.size());
                // Appended rather than assigned, so rows from earlier pages stay; only tryLazyLoad
                // empties the list, when a new search starts.
                allHotelList.addAll(pageHotelList);
                LogUtils.log(logTag, "orderResultAllList size is " + allHotelList.size());
                if (allHotelList != null && allHotelList.size() > 0) {
                    //首次查询添加adapter
                    if (searchResultAdapter == null) {
                        LogUtils.log(logTag, "searchListResultAdapter is null");
                        searchResultAdapter = new SearchListResultAdapter();
                        hotelListView.setAdapter(searchResultAdapter);
                    } else {
                        LogUtils.log(logTag, "searchListResultAdapter notifyDataSetChanged");
                        searchResultAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                LogUtils.log(logTag, "===map.get(\"listHotel\") == null==");
                if (allHotelList != null && allHotelList.size() > 0) {
                    Toast.makeText(getActivity(), "已经是最后一页了!", Toast.LENGTH_SHORT).show();
                } else {
                    //2、列表无数据，查询推荐列表
                    if (!"true".equals(map.get("recommendHotelList") + "") && map.get("recommendHotelList") != null) {
                        noSearchLayout.setVisibility(View.VISIBLE);
                        pageHotelList = (List<HashMap<String, Object>>) map.get("recommendHotelList");
                        allHotelList.addAll(pageHotelList);
                        if (allHotelList != null && allHotelList.size() > 0) {
                            // A fresh adapter is set here; the block below then finds it non-null
                            // and calls notifyDataSetChanged on it.
                            searchResultAdapter = new SearchListResultAdapter();
                            hotelListView.setAdapter(searchResultAdapter);
                        }
                    }

                }
                // Runs for every empty-page case, so the list is redrawn even when nothing was
                // added, for example to show the cleared list after a reset that returned no
                // hotels.
                if (searchResultAdapter == null) {
                    searchResultAdapter = new SearchListResultAdapter();
                    hotelListView.setAdapter(searchResultAdapter);
                } else {
                    searchResultAdapter.notifyDataSetChanged();
                }
            }
            return;
        } else {
            Toast.makeText(getActivity(), responseEntity.getText(), Toast.LENGTH_SHORT).show();
            if (pageNo != 1) {
                pageNo--;
            }
            return;
        }
    }

    /**
     * 获取已选择的搜索参数
     */
    private void buildSearchParams() {
        // Converts searchParamsMap into the list the request carries, one SearchHotelResult per
        // paramType. For example, after a destination and a sort pick it holds two entries, stored
        // under keys "2" and "4". The list follows HashMap iteration order, not the order in which
        // filters were chosen. It is cleared and refilled rather than replaced, so the same list
        // object stays in use.
        if (searchParamResults == null) {
            searchParamResults = new ArrayList<>();
        } else {
            searchParamResults.clear();
        }
        for (String key : searchParamsMap.keySet()) {
            searchParamResults.add(searchParamsMap.get(key));
        }
        LogUtils.log(logTag, "===searchHotelParamsMap===" + searchParamsMap.size() + ",===paramTypeList===" + searchParamResults.size());
    }

    /**
     * 展示日历弹窗
     */
    private void showCalendarPopup() {
        /*日历弹窗选中的时候回去获取选中的日期，根据两个日期去查询酒店列表接口，重新让checkInDate 和 checkOutDate重新生成*/
        int height = RxDeviceTool.getScreenHeight(getActivity());
        // The popup is four fifths of the screen height, e.g. 1536 px on a 1920 px screen. It is
        // shown centered over parentLayout with a half-transparent background.
        calendarPopup = new CommonPopupWindow.Builder(getActivity())
                .setContentViewId(R.layout.pop_calendar)
                .setSize(LinearLayout.LayoutParams.MATCH_PARENT, height * 4 / 5)
                .setBackgroundAlpha(0.5f)
                .setOutsideTouchable(true)
                .setAnimationStyle(R.style.PopBottom)
                .setViewInterface(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void bindView(View view, int layoutResId) {
                        ImageView closeImg = view.findViewById(R.id.iv_pop_calendar_close);
                        closeImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Clearing the field after dismissal makes the next tap build a
                                // new popup.
                                if (calendarPopup != null && calendarPopup.isShowing()) {
                                    calendarPopup.dismiss();
                                    calendarPopup = null;
                                }
                            }
                        });
                        HotelCalendarView hotelCalendarView = (HotelCalendarView) view.findViewById(R.id.hotel_calendar_view_pop);
                        // Reopens on the last picked range; before any pick the calendar uses its
                        // own defaults.
                        if (hasDateSelected && checkInDate != null && checkOutDate != null) {
                            hotelCalendarView.apply(new HotelCalendarView.Builder().setStartDate(checkInDate).setEndDate(checkOutDate));
                        } else {
                            hotelCalendarView.setDefaults();
                        }
                        hotelCalendarView.setSelectedListener(new HotelCalendarView.SelectedListener() {
                            @Override
                            public void onRangeSelected(final CalendarData startDate, final CalendarData endDate) {
                                /*日历选择展示完成之后，把酒店按日期查询提前，在酒店列表上展示数据*/
                                uiHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Runs 500 ms after the pick. The dates are stored and
                                        // shown, the list reloads through tryLazyLoad (which waits
                                        // another 500 ms), and only then does the popup close.
                                        hasDateSelected = true;
                                        checkInDate = startDate.toString();
                                        checkOutDate = endDate.toString();
                                        showDates(checkInDate, checkOutDate);
                                        tryLazyLoad(); //查询列表

                                        if (calendarPopup != null && calendarPopup.isShowing()) {
                                            calendarPopup.dismiss();
                                            calendarPopup = null;
                                        }
                                    }
                                }, 500);
                            }
                        });
                    }
                })
                .build();
        calendarPopup.showAtLocation(parentLayout, Gravity.CENTER, 0, 0);
    }

    @Override
    protected void loadData() {

    }

    /**
     * 重置页码并重新加载列表
     */
    public void tryLazyLoad() {
        // allHotelList is created in initViews, so calls that arrive earlier do nothing; initViews
        // starts its own load at its end.
        if (allHotelList == null) {
            return;
        }
        // Clearing and notifying here makes the old results disappear at once, not when the new
        // first page arrives; the response then appends to an empty list.
        pageNo = 1;
        allHotelList.clear();
        if (searchResultAdapter != null) {
            searchResultAdapter.notifyDataSetChanged();
        }
        // The request is sent 500 ms later. A later call replaces a request still waiting.
        uiHandler.removeCallbacks(lazyLoadRunnable);
        uiHandler.postDelayed(lazyLoadRunnable, 500);
    }

    /**
     * 隐藏排序与分类弹窗
     */
    public void dismissPopups() {
        if (sortPopup != null && sortPopup.isShowing()) {
            sortPopup.dismiss();
        }
        if (classifyPopup != null && classifyPopup.isShowing()) {
            classifyPopup.dismiss();
        }
    }

    /**
     * 请求查询列表
     */
    public void requestHotelList() {
        // Builds the request from the current fields: dates, keyword, pageNo, pageCount, and the
        // filters in searchParamsMap, which buildSearchParams copies into searchParamResults
        // before they are attached. The object is sent as JSON produced by Gson.
        showLoading(true, "正在加载...");
        SearchHotelAll hotelAll = new SearchHotelAll();
        hotelAll.setEndDate(checkOutDate);
        hotelAll.setPageCount(pageCount);
        hotelAll.setPageNo(pageNo);
        hotelAll.setSerchKey(keyword);
        hotelAll.setStartDate(checkInDate);
        buildSearchParams();
        hotelAll.setParamTypeList(searchParamResults);
        MyApplication.instance.http.with(this).getHotelList(new Gson().toJson(hotelAll));
    }

    /**
     * 重置类型
     */
    public void resetTypeView() {
        // Restores the type label colour and arrow, and closes the type popup if it is open. The
        // null checks let this run before the views exist.
        if (typeText != null) {
            typeText.setTextColor(getResources().getColor(R.color.order_group_bg));
        }
        if (classifyPopup != null && classifyPopup.isShowing()) {
            classifyPopup.dismiss();
        }
        if (typeArrow != null) {
            typeArrow.setImageDrawable(getResources().getDrawable(R.mipmap.up_arrow));
        }
    }

    /**
     * 重置排序
     */
    public void resetSortView() {
        // Counterpart of resetTypeView for the sort control. Its dismiss call is also how a sort
        // pick closes the sort popup.
        if (sortText != null) {
            sortText.setTextColor(getResources().getColor(R.color.order_group_bg));
        }
        if (sortPopup != null && sortPopup.isShowing()) {
            sortPopup.dismiss();
        }
        if (sortArrow != null) {
            sortArrow.setImageDrawable(getResources().getDrawable(R.mipmap.up_arrow));
        }
    }

    /**
     * 请求酒店分类查询接口
     */
    public void requestHotelType() {
        MyApplication.instance.http.with(this).hotelType();
    }

    /**
     * Creates the lists, binds views and listeners, sets the default dates to today and tomorrow,
     * and then starts both the options request and the first list load. The load must come after
     * allHotelList is created, because tryLazyLoad does nothing while it is null.
     */
    @Override
    protected void initViews() {
        pageHotelList = new ArrayList<>();
        searchParamResults = new ArrayList<>();

        selectedNames = new ArrayList<>();
        selectedClassifyPositions = new ArrayList<>();

        classifyList = new ArrayList<>();
        sortList = new ArrayList<>();
        // Existing objects are kept. setDestination can run before the views exist and store its
        // filter in searchParamsMap, and a new map here would lose that filter.
        if (selectedParams == null) {
            selectedParams = new ArrayList<>();
        }
        if (searchParamsMap == null) {
            searchParamsMap = new HashMap<>();
        }
        allHotelList = new ArrayList<>();

        destinationIcon = rootView.findViewById(R.id.iv_hotel_destination);
        hotelListView = (ListView) rootView.findViewById(R.id.swipe_target);
        hotelDateText = (TextView) rootView.findViewById(R.id.tv_hotel_date);
        longDateText = (TextView) rootView.findViewById(R.id.tv_long_date);
        parentLayout = (LinearLayout) rootView.findViewById(R.id.rl_parent);
        noSearchLayout = (LinearLayout) rootView.findViewById(R.id.ll_nosearch);
        typeText = rootView.findViewById(R.id.tv_hotel_type);
        typeArrow = rootView.findViewById(R.id.iv_hotel_type);

        destinationText = rootView.findViewById(R.id.tv_hotel_destination);
        // Shows a destination that arrived before initViews ran, because setDestination skips the
        // label while destinationText is null.
        if (destination != null) {
            if (destinationText != null) {
                destinationText.setText(destination.getName());
            }
            destinationText.setTextColor(getResources().getColor(R.color.order_group_bg));
            destinationIcon.setImageDrawable(getResources().getDrawable(R.mipmap.up_arrow));
        }

        themeLayout = rootView.findViewById(R.id.rl_hotel_theme);

        /*   实现下拉刷新   */
        swipeLayout = (SwipeToLoadLayout) rootView.findViewById(R.id.swipeToLoadLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        hotelListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Asks for more only when scrolling stops with the last row visible and the list
                // cannot scroll further down. For example, with 25 rows, row 24 must be the last
                // visible one.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view
                        .getLastVisiblePosition() == view.getCount() - 1) {
                    if (!ViewCompat.canScrollVertically(view, 1)
                            ) {//view不能上下滑动时，判断view是否滚动到底部
                        swipeLayout.setLoadingMore(true);//设置为正在加载
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        hotelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), MonoHotelActivity.class);
                // The row position indexes allHotelList directly, so the adapter and this click
                // handler see the same rows; the hotelCode is passed as sellerId together with the
                // current dates.
                intent.putExtra("sellerId", allHotelList.get(position).get("hotelCode") + "");
                intent.putExtra("checkInDate", checkInDate);
                intent.putExtra("checkOutDate", checkOutDate);
                startActivity(intent);
            }
        });

        destinationLayout = (RelativeLayout) rootView.findViewById(R.id.rl_hotel_destination);
        sortLayout = (RelativeLayout) rootView.findViewById(R.id.rl_sort_order);
        typeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_hotel_type);

        sortArrow = (ImageView) rootView.findViewById(R.id.iv_hotel_order);
        ImageView hotelScreenImg = (ImageView) rootView.findViewById(R.id.iv_hotel_screen);
        sortText = (TextView) rootView.findViewById(R.id.tv_hotel_order);
        TextView screenText = (TextView) rootView.findViewById(R.id.tv_hotel_screen);

        destinationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*   选择出行目的地   */
                Intent intent = new Intent(getActivity(), HotelDestinationActivity.class);
                intent.putExtra("destination_type", 1);
                // Started on the activity rather than the fragment, so the result for request code
                // 2 goes to the activity's onActivityResult.
                getActivity().startActivityForResult(intent, 2);
            }
        });
        themeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*   选择入住日期   */
                showCalendarPopup();
            }
        });
        // Tapping toggles the sort popup: an open one is dismissed, otherwise a new one is built
        // from sortList.
        sortLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*   排序规则   */
                if (sortPopup != null && sortPopup.isShowing()) {
                    sortPopup.dismiss();
                } else {
                    showSortPopup();
                }
            }
        });
        // Tapping toggles the type popup: an open one is dismissed, otherwise a new one is built
        // from classifyList, with the ticks restored from selectedClassifyPositions.
        typeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*   筛选弹窗，装的酒店类型等   */
                if (classifyPopup != null && classifyPopup.isShowing()) {
                    classifyPopup.dismiss();
                } else {
                    showClassifyPopup(classifyList);
                }
            }
        });

        ((AllSearchActivity) getActivity()).setOnClosePopwindow(new AllSearchActivity.ClosePopwindow() {

        });

        // The default stay is one night from today; Calendar.add carries over, so a start on the
        // 31st gives an end on the 1st of the next month.
        Calendar calendar = Calendar.getInstance();
        checkInDate = CalendarUtil.format(calendar); //当前日期
        calendar.add(Calendar.DATE, 1);
        checkOutDate = CalendarUtil.format(calendar); //明天日期
        showDates(checkInDate, checkOutDate);

        // Both requests start only after the lists and views above exist; tryLazyLoad delays the
        // list load by 500 ms.
        requestHotelType(); //获取酒店分类列表
        tryLazyLoad(); //请求列表查询
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {
        // Moves to the next page before the request; the list response handler appends the result
        // or steps pageNo back on failure. The loading indicator is reset right away, not when the
        // page arrives.
        pageNo++;
        requestHotelList();
        swipeLayout.setLoadingMore(false);
    }

    /**
     * 设置选择的搜索条件
     *
     * @param params
     */
    private void addSearchParam(List<SearchParam> params) {
        // Wraps params in one SearchContent titled paramTitle, inside a SearchHotelResult of type
        // paramType, and stores it under that type, replacing any earlier filter of the same kind.
        // Callers must set paramType and paramTitle first. For example, a sort pick stores type
        // "4" with the single code and name of the chosen rule.
        SearchHotelResult searchParam = new SearchHotelResult();
        searchParam.setParamType(paramType);

        SearchContent searchContent = new SearchContent();
        searchContent.setTitle(paramTitle);
        searchContent.setContent(params);

        List<SearchContent> searchContents = new ArrayList<>();
        searchContents.add(searchContent);
        searchParam.setParamContent(searchContents);
        searchParamsMap.put(paramType, searchParam);
    }

    /**
     * 显示出行时间入住与离店时间
     *
     * @param checkInDate
     * @param checkOutDate
     */
    private void showDates(String checkInDate, String checkOutDate) {
        // The first label shows the check-in month and day, e.g. month 3 and day 5 give "3月5日".
        // The second shows the number that CalendarUtil.daysBetween returns for the pair.
        CalendarData start = CalendarUtil.parse(checkInDate);
        CalendarData end = CalendarUtil.parse(checkOutDate);
        hotelDateText.setText(start.getMonth() + "月" + start.getDay() + "日");

        int intervalDay = CalendarUtil.daysBetween(start, end);
        longDateText.setText(intervalDay + "");
    }

    /**
     * A pull-down restarts from page 1. The refresh spinner stops at once, while the request
     * itself follows 500 ms later.
     */
    @Override
    public void onRefresh() { //下拉刷新
        tryLazyLoad();
        swipeLayout.setRefreshing(false);
    }


    /**
     * Rows of the hotel list, read straight from allHotelList, so notifyDataSetChanged is enough
     * after appends or clears.
     */
    class SearchListResultAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return allHotelList == null ? 0 : allHotelList.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public HashMap<String, Object> getItem(int position) {
            return allHotelList.get(position);
        }

        /**
         * Recycles row views through GoodHolder, so every text, colour and icon is set on each
         * call; for the same reason the discount icons are hidden before any are shown.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final GoodHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_hotel_search, null);
                holder = new GoodHolder();
                holder.photo = (ImageView) convertView.findViewById(R.id.iv_photo);
                holder.locationIcon = (ImageView) convertView.findViewById(R.id.iv_location);
                holder.contentText = (TextView) convertView.findViewById(R.id.tv_content);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                holder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
                holder.sumText = (TextView) convertView.findViewById(R.id.tv_sum);
                holder.scoreText = (TextView) convertView.findViewById(R.id.tv_fen);
                holder.callText = (TextView) convertView.findViewById(R.id.tv_call);
                holder.mapText = (TextView) convertView.findViewById(R.id.tv_map);
                holder.wifiText = (TextView) convertView.findViewById(R.id.tv_wifi);

                holder.orderDiscountIcon = (ImageView) convertView.findViewById(R.id.tv_order_room_dicount);
                holder.advanceDiscountIcon = (ImageView) convertView.findViewById(R.id.tv_advance_room_dicount);
                holder.couponIcon = (ImageView) convertView.findViewById(R.id.tv_coupon);
                convertView.setTag(holder);
            } else {
                holder = (GoodHolder) convertView.getTag();
            }
            // Flags are compared through their string form, so numbers and strings both work. "0"
            // greys the item, and any other value, including a missing one, shows it as active.
            if ("0".equals(getItem(position).get("isGhost") + "")) {
                Drawable drawable = getResources().getDrawable(R.mipmap.callno);
                // setCompoundDrawables draws nothing without bounds, so they are set to the
                // drawable's minimum size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.callText.setTextColor(getResources().getColor(R.color.hotel_search_text1_unlight));
                holder.callText.setCompoundDrawables(drawable, null, null, null);
            } else {
                Drawable drawable = getResources().getDrawable(R.mipmap.call);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.callText.setTextColor(getResources().getColor(R.color.order_group_bg));
                holder.callText.setCompoundDrawables(drawable, null, null, null);
            }

            if ("0".equals(getItem(position).get("is3DMap") + "")) {
                Drawable drawable = getResources().getDrawable(R.mipmap.map);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.mapText.setTextColor(getResources().getColor(R.color.hotel_search_text1_unlight));
                holder.mapText.setCompoundDrawables(drawable, null, null, null);
            } else {
                Drawable drawable = getResources().getDrawable(R.mipmap.mapy);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.mapText.setTextColor(getResources().getColor(R.color.order_group_bg));
                holder.mapText.setCompoundDrawables(drawable, null, null, null);
            }

            if ("0".equals(getItem(position).get("isFreeWifi") + "")) {
                holder.wifiText.setTextColor(getResources().getColor(R.color.hotel_search_text1_unlight));
            } else {
                holder.wifiText.setTextColor(getResources().getColor(R.color.order_group_bg));
            }

            // promotion is a string of codes, each digit switching on one icon: "1" order
            // discount, "2" advance discount, "3" coupon. For example, "13" shows the first and
            // third icons.
            String discountStr = (String) getItem(position).get("promotion");
            holder.orderDiscountIcon.setVisibility(View.GONE);
            holder.advanceDiscountIcon.setVisibility(View.GONE);
            holder.couponIcon.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(discountStr)) {
                if (discountStr.contains("1")) {
                    holder.orderDiscountIcon.setVisibility(View.VISIBLE);
                }
                if (discountStr.contains("2")) { //预付优惠
                    holder.advanceDiscountIcon.setVisibility(View.VISIBLE);
                }
                if (discountStr.contains("3")) {
                    holder.couponIcon.setVisibility(View.VISIBLE);
                }
            }

            // Glide crops to fill, shows default_load_image while loading or on error, and caches
            // both source and transformed images on disk.
            RequestOptions options =
                    new RequestOptions()
                            .centerCrop()
                            .placeholder(R.drawable.default_load_image)
                            .error(R.drawable.default_load_image)
                            .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(getActivity())
                    .load(getItem(position).get("hotelHeadImage") + "").apply
                    (options).into(holder.photo);
            holder.contentText.setText(getItem(position).get("hotelName") + "");
            holder.nameText.setText(getItem(position).get("hotelAddress") + "");
            holder.priceText.setText("¥" + getItem(position).get("roomTypePriceMin"));
            holder.sumText.setText(getItem(position).get("scoreCount") + "条评价");
            holder.scoreText.setText(getItem(position).get("hotelScore") + "");

            // A new listener on each bind captures this row's position, so a recycled view
            // navigates to the hotel it now shows.
            holder.locationIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Coordinates must be present, non-blank and not both zero. For example, "0"
                    // and "0" parse to 0.0 and give the same message as missing values.
                    if (getItem(position).get("latitude") == null || getItem(position).get("longitude") == null
                            || TextUtils.getTrimmedLength(getItem(position).get("latitude") + "") <= 0
                            || TextUtils.getTrimmedLength(getItem(position).get("longitude") + "") <= 0) {
                        ToastUtil.show(getActivity(), "获取酒店经纬度失败，无法导航");
                        return;
                    }
                    double latitude = Double.valueOf(getItem(position).get("latitude") + "");
                    double longitude = Double.valueOf(getItem(position).get("longitude") + "");
                    LogUtils.log(logTag, "==latitude== " + latitude + "===longitude==" + longitude);
                    if (latitude == 0.00 && longitude == 0.00) {
                        ToastUtil.show(getActivity(), "获取酒店经纬度失败，无法导航");
                        return;
                    }
                    Intent intent = new Intent(getActivity(), MapNavigationActivity.class);
                    intent.putExtra("latitude", latitude);
                    intent.putExtra("longitude", longitude);
                    intent.putExtra("hotelName", getItem(position).get("hotelName") + "");
                    intent.putExtra("hotelAddress", getItem(position).get("hotelAddress") + "");
                    intent.putExtra("sellerId", getItem(position).get("hotelCode") + "");
                    startActivity(intent);

                }
            });
            return convertView;
        }
    }

    /**
     * Holds one row's views so that getView skips findViewById for recycled rows.
     */
    class GoodHolder {
        private ImageView photo, advanceDiscountIcon, couponIcon, orderDiscountIcon;
        private TextView contentText, nameText, priceText, sumText, scoreText;
        private TextView callText, mapText, wifiText;
        private ImageView locationIcon;
    }

    /*-------------- 分类展示弹窗 ----------------*/
    public void showClassifyPopup(List<HashMap<String, Object>> classifyList) {
        /*   展示分类酒店列表，酒店分类接口进行    */
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_screen_search, null);
        // Builds a new focusable popup each time, sets the activity window alpha to 0.7 until
        // dismissal, and shows it 148 dp from the top. Taps change only the pending selection
        // (selectedClassifyPositions, selectedNames, selectedParams). Submit stores that selection
        // as the paramType "3" filter and reloads, while cancel clears it.
        classifyPopup = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams
                .WRAP_CONTENT, true);
        classifyPopup.setContentView(view);
        /*   弹出顶部弹窗的时候，主页背景变暗,恢复背景值1   */
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = 0.7f;
        getActivity().getWindow().setAttributes(params);
        GridView gridView = (GridView) view.findViewById(R.id.grideview_class);
        LinearLayout titleLayout = (LinearLayout) view.findViewById(R.id.ll_title);
        Button submitBtn = (Button) view.findViewById(R.id.bt_submit);
        Button cancelBtn = (Button) view.findViewById(R.id.bt_cancle);

        titleLayout.setVisibility(View.GONE);

        // The grid gets an adapter only when options exist; with an empty classifyList the grid
        // stays empty.
        if (classifyList != null && classifyList.size() > 0) {
            classifyAdapter = new ClassifyAdapter(classifyList);
            gridView.setAdapter(classifyAdapter);
            // The adapter holds a reference to selectedClassifyPositions, not a copy, so later
            // edits to the list show on the next redraw.
            classifyAdapter.setSelectedPositions(selectedClassifyPositions);
        }
        classifyPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                restoreWindowAlpha();
            }
        });
        classifyPopup.showAtLocation(view, Gravity.TOP, 0, Handler_System.dpToPx(148));

        /*   设置点击事件   */
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (classifyAdapter != null) {
                    // Deselecting: getView only applies the highlight and never clears it, so a
                    // fresh adapter is set to redraw every cell without it.
                    if (selectedClassifyPositions.contains(position + "")) {
                        selectedClassifyPositions.remove(position + "");
                        classifyAdapter = new ClassifyAdapter(classifyList);
                        gridView.setAdapter(classifyAdapter);
                        classifyAdapter.setSelectedPositions(selectedClassifyPositions);

                        paramCode = classifyAdapter.getItem(position).get("paramCode") + "";
                        paramName = classifyAdapter.getItem(position).get("paramName") + "";
                        if (selectedNames != null) {
                            selectedNames.remove(paramName);
                        }
                        // Drops the stored option whose code matches the tapped cell.
                        for (int i = 0; i < selectedParams.size(); i++) {
                            if (selectedParams.get(i).getParamCode().equals(paramCode)) {
                                selectedParams.remove(selectedParams.get(i));
                            }
                        }

                    } else {
                        // Selecting: the position is ticked, and the cell's code and name join the
                        // pending selection.
                        selectedClassifyPositions.add(position + "");
                        classifyAdapter.setSelectedPositions(selectedClassifyPositions);
                        classifyAdapter.notifyDataSetChanged();

                        paramCode = classifyAdapter.getItem(position).get("paramCode") + "";
                        paramName = classifyAdapter.getItem(position).get("paramName") + "";
                        if (selectedNames != null) {
                            selectedNames.add(paramName);
                        }
                        SearchParam searchParam = new SearchParam();
                        searchParam.setParamCode(paramCode);
                        searchParam.setParamName(paramName);
                        selectedParams.add(searchParam);
                    }
                }
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() { //提交事件--动态改变列表内容
            @Override
            public void onClick(View v) {
                // Marks the pending selection as the hotel-type filter before addSearchParam reads
                // these fields.
                paramType = "3";
                paramTitle = "酒店类型";

                //当前选中的显示出来
                if (selectedNames != null && selectedNames.size() > 0) {
                    // The label shows the last ticked name; with none ticked it keeps its previous
                    // text.
                    typeText.setText(selectedNames.get(selectedNames.size() - 1));
                }
                resetTypeView();
                // A copy is stored, so later taps in the grid change only selectedParams and not
                // the filter sent with requests.
                addSearchParam(new ArrayList<SearchParam>(selectedParams));
                tryLazyLoad();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The highlighted positions and the chosen categories are cleared here, and the
                // popup stays open.
                selectedParams.clear();
                // Only the pending selection is cleared; the last submitted type filter stays in
                // searchParamsMap until submit is pressed again.
                if (selectedNames != null) {
                    selectedNames.clear();
                }
                if (selectedClassifyPositions != null) {
                    selectedClassifyPositions.clear();
                    if (classifyAdapter != null) {
                        classifyAdapter.setSelectedPositions(selectedClassifyPositions);
                        classifyAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Grid cells for the type options. selectedPositions holds string positions, which getView
     * parses to decide which cells to highlight.
     */
    public class ClassifyAdapter extends BaseAdapter {
        private List<HashMap<String, Object>> classifyData;
        private List<String> selectedPositions;

        public ClassifyAdapter(List<HashMap<String, Object>> list) {
            classifyData = list;
        }

        public void setSelectedPositions(List<String> selectedPositions) {
            this.selectedPositions = selectedPositions;
        }

        @Override
        public int getCount() {
            return classifyData == null ? 0 : classifyData.size();
        }

        @Override
        public HashMap<String, Object> getItem(int position) {
            // Out-of-range positions return null, which getView checks before reading paramName.
            if (classifyData.size() > position) {
                Log.e("TAG", "list.size()===" + classifyData.size());
                return classifyData.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_theme, parent, false);
                holder = new ViewHolder();
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            HashMap<String, Object> map = getItem(position);
            if (map != null) {
                holder.nameText.setText(map.get("paramName") + "");
            }

            // Each stored position is parsed with Integer.parseInt; e.g. "3" highlights the cell
            // at index 3.
            if (selectedPositions != null) {
                for (int i = 0; i < selectedPositions.size(); i++) {
                    if (position == Integer.parseInt(selectedPositions.get(i))) {
                        holder.nameText.setBackground(getActivity().getResources().getDrawable(R.drawable.theme_true));
                        holder.nameText.setTextColor(getResources().getColor(R.color.order_group_bg));
                    }
                }
            }
            return convertView;
        }

        class ViewHolder {
            private TextView nameText;
        }

    }

    /**
     * Stores the search text and reloads only after initViews has run, since searchParamResults is
     * created there; an earlier keyword is picked up by the first load.
     */
    public void setKeyword(String value) {
        this.keyword = value;
        Log.e("TAG", "keyword===" + keyword);
        if (searchParamResults != null) {
            tryLazyLoad();
        }
    }

    /*-------------- 弹窗展示内部类 ----------------*/
    class SortAdapter extends BaseAdapter {
        /**
         * Index of the row that shows the tick. Rows read sortList directly, so the adapter shows
         * whatever the options response put there.
         */
        private int selectedIndex = 0;

        public void setSelectedIndex(int index) {
            this.selectedIndex = index;
        }

        public int getCount() {
            return sortList == null ? 0 : sortList.size();
        }

        public long getItemId(int position) {
            return position;
        }

        public HashMap<String, Object> getItem(int position) {
            return sortList.get(position);
        }

        public View getView(final int position, View view, ViewGroup viewGroup) {
            final SortHolder holder;
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_sort, null);
                holder = new SortHolder();
                holder.icon = (ImageView) view.findViewById(R.id.iv_select1);
                holder.nameText = (TextView) view.findViewById(R.id.tv_all);
                view.setTag(holder);
            } else {
                holder = (SortHolder) view.getTag();
            }
            holder.nameText.setText(getItem(position).get("paramName") + "");

            // Both branches set visibility because row views are recycled.
            if (position == selectedIndex) {
                holder.icon.setVisibility(View.VISIBLE);
            } else {
                holder.icon.setVisibility(View.GONE);
            }
            return view;
        }
    }

    class SortHolder {
        private ImageView icon;
        private TextView nameText;
    }

    /*----------------------------- 排序规则弹窗-------------------------*/

    public void showSortPopup() {
        // Builds a new focusable popup each time, sets the window alpha to 0.7 until dismissal,
        // and shows it at the top right, offset 50 px and 146 dp. A row tap stores the choice as
        // the paramType "4" filter, reloads, and closes the popup through resetSortView.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_hotel_sort, null);
        sortPopup = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        sortPopup.setContentView(view);
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.7f;
        getActivity().getWindow().setAttributes(lp);
        ListView listview = (ListView) view.findViewById(R.id.listview);
        // sortList is created in initViews and only ever replaced with non-null lists, so the
        // adapter is set even when it has no rows.
        if (sortList != null) {
            SortAdapter sortAdapter = new SortAdapter();
            sortAdapter.setSelectedIndex(sortIndex);
            listview.setAdapter(sortAdapter);
        }

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                /*   项点击之后刷新列表，重新调用接口展示   */
                sortIndex = position;
                // The tapped row's paramName becomes the label, and its paramCode becomes the
                // filter value.
                sortText.setText(sortList.get(position).get("paramName") + "");
                sortCode = sortList.get(position).get("paramCode") + "";
                paramType = "4";
                paramTitle = "排序规则";
                List<SearchParam> searchParams = buildParamList(sortList.get(position).get("paramCode") + "", sortList.get(position).get("paramName") + "");
                addSearchParam(searchParams);
                tryLazyLoad();
                resetSortView();
            }
        });
        sortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                restoreWindowAlpha();
            }
        });
        sortPopup.showAtLocation(view, Gravity.TOP | Gravity.RIGHT, 50, Handler_System.dpToPx(146));
    }

    /**
     * Undoes the 0.7 alpha set when a popup opens. getActivity() returns null once the fragment is
     * detached, and then nothing is done.
     */
    public void restoreWindowAlpha() {
        if (getActivity() != null) {
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.alpha = 1f;
            getActivity().getWindow().setAttributes(lp);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_all_hotel_search;
    }

    /**
     * 设置选择的目的地
     *
     * @param destination
     */
    public void setDestination(HotelDestination destination) {
        // Stores the destination as the paramType "2" filter and reloads if initViews has already
        // run. A null destination still stores a "2" entry, with null content and the previous
        // paramTitle. The map is created here when missing because this can run before initViews,
        // which then keeps it.
        this.destination = destination;
        List<SearchParam> searchParams = null;
        if (this.destination != null) {
            // The label and icon change only when the views exist; otherwise initViews shows the
            // name later.
            if (destinationText != null) {
                destinationText.setText(this.destination.getName());
                destinationText.setTextColor(getResources().getColor(R.color.order_group_bg));
                destinationIcon.setImageDrawable(getResources().getDrawable(R.mipmap.up_arrow));
            }

            paramTitle = this.destination.getTitle();
            searchParams = buildParamList(this.destination.getId(), this.destination.getName());

        }
        paramType = "2";
        if (searchParamsMap == null) {
            searchParamsMap = new HashMap<>();
        }
        addSearchParam(searchParams);
        if (searchParamResults != null) {
            tryLazyLoad();
        }
    }

    /**
     * 构建搜索条件参数列表
     */
    private List<SearchParam> buildParamList(String code, String name) {
        // Wraps one code and name in the single-element list that a filter entry expects.
        List<SearchParam> searchParams = new ArrayList<>();
        SearchParam searchParam = new SearchParam();
        searchParam.setParamCode(code);
        searchParam.setParamName(name);

        searchParams.add(searchParam);
        return searchParams;
    }


}
