/*
 * Lets the user pick a hotel destination and returns it to the calling screen as a
 * HotelDestination result. There are three ways to pick: tap a row in the keyword search list,
 * press Enter when the typed text exactly matches the single search result, or use the tabbed
 * HotelCityFragment panes. setupPage wires the listeners, shows the first tab and fills in the
 * located city. Each text change cancels the previous search, runs a new one off the main thread,
 * and refills the shared searchResults list that the adapter displays. The Baidu LocationClient
 * stores the found city in the static AppConstant.currentCity, so later openings can skip
 * locating.
 */
package com.caldelix.retail.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.caldelix.retail.R;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.common.AppConstant;
import com.caldelix.retail.decoration.CommonDecoration;
import com.caldelix.retail.domain.back.BackCitySearch;
import com.caldelix.retail.domain.entity.HotelDestination;
import com.caldelix.retail.fragment.HotelCityFragment;
import com.caldelix.retail.http.requestHelper.RequestHelperSearch;
import com.caldelix.retail.util.StatusBarUtil;
import com.caldelix.retail.util.ToastUtil;
import com.caldelix.retail.view.ClearNewEditText;
import com.caldelix.retail.view.commonRecyclerView.AdapterRecycler;
import com.caldelix.retail.view.commonRecyclerView.ViewHolderRecycler;
import com.vondear.rxtool.RxDataTool;
import com.vondear.rxtool.RxImageTool;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.reactivestreams.Subscription;

public class HotelDestinationActivity extends CommonActivity
        implements View.OnClickListener {

    /**
     * Intent extra key read in setupPage. A value equal to TYPE_HOTEL shows the tab strip; a
     * missing extra defaults to 0 and hides it.
     */
    public static final String DESTINATION_TYPE = "destination_type";

    public static final int TYPE_HOTEL = 1;
    private ImageView backButton;
    private ClearNewEditText searchEdit;
    private LinearLayout tabLayout;
    private TextView currentCityText;
    private TextView locationText;
    private RecyclerView searchRecycler;

    private RelativeLayout cityLayout;
    private RelativeLayout holidayLayout;
    private RelativeLayout scenicLayout;

    private int destinationType;
    /**
     * Index of the highlighted tab. -1 means none yet, so the first selectTab call only applies
     * the selected style and has nothing to reset.
     */
    private int selectedTab = -1;

    /**
     * Created once in setupPage and never replaced; searches clear and refill it in place, because
     * the adapter keeps this same list instance.
     */
    private List<BackCitySearch> searchResults;
    private AdapterRecycler<BackCitySearch> searchAdapter;

    private HotelCityFragment cityFragment;
    private HotelCityFragment holidayFragment;
    private HotelCityFragment scenicFragment;

    private LocationClient locationClient;

    private Disposable searchDisposable;

    /**
     * The adapter, layout manager and divider decoration are created only on the first call. Later
     * calls just refresh the list, so the decoration is added exactly once.
     */
    private void showSearchResults() {
        if (searchRecycler.getVisibility() == View.GONE) {
            searchRecycler.setVisibility(View.VISIBLE);
        }
        if (searchAdapter == null) {
            searchAdapter = new AdapterRecycler<BackCitySearch>(R.layout.item_search_relative, searchResults) {
                @Override
                public void convert(ViewHolderRecycler holder, final BackCitySearch item, int position) {
                    holder.setText3(R.id.tv_name, item.getRegionName());
                    // Tapping a result name builds a HotelDestination from the row's id and region
                    // name and finishes with it.
                    holder.setOnClickListener3(R.id.tv_name, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HotelDestination hotelDestination = new HotelDestination();
                            hotelDestination.setId(item.getId());
                            hotelDestination.setName(item.getRegionName());
                            finishWithDestination(hotelDestination);
                        }
                    });
                }
            };
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            searchRecycler.setLayoutManager(layoutManager);
            searchRecycler.setAdapter(searchAdapter);
            searchRecycler.addItemDecoration(new
                    CommonDecoration(RxImageTool.dp2px(1.0F), 1, Color.parseColor("#393A3C")));
        } else {
            searchAdapter.notifyDataSetChanged();
        }
    }

    private void initView() {
        backButton = findViewById(R.id.iv_hotel_destination_back);
        searchEdit = findViewById(R.id.et_hotel_destination);
        tabLayout = findViewById(R.id.ll_hotel_destination_tab);
        currentCityText = findViewById(R.id.tv_hotel_destination_current_city);
        locationText = findViewById(R.id.tv_hotel_destination_location);
        searchRecycler = findViewById(R.id.recycler_destination_search);
        cityLayout = findViewById(R.id.rl_hotel_destination_city);
        holidayLayout = findViewById(R.id.rl_hotel_destination_holiday);
        scenicLayout = findViewById(R.id.rl_hotel_destination_scenic);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // isTouchOutside returns false for a null or non-EditText focus, so v is never null
            // when its window token is read below.
            if (isTouchOutside(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }

        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }

        return onTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_hotel_destination_back:
                onBackPressed();
                break;
            case R.id.rl_hotel_destination_city:
                // Each tab click first restyles the tab header, then swaps the visible fragment,
                // using the same index 0, 1 or 2 for both.
                selectTab(0);
                showFragment(0);
                break;
            case R.id.rl_hotel_destination_holiday:
                selectTab(1);
                showFragment(1);
                break;
            case R.id.rl_hotel_destination_scenic:
                selectTab(2);
                showFragment(2);
                break;
            case R.id.tv_hotel_destination_location:
                // Refreshes the located city. requestLocation itself ignores the click while a
                // request is still running.
                requestLocation();
                ToastUtil.showToast(this, "正在刷新定位城市");
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.bg_title));
        setContentView(R.layout.activity_hotel_destination);

        initView();

        // After recreation the fragment manager already holds the panes under tags "1", "2" and
        // "3". Restoring the fields here stops showFragment from adding duplicate fragments.
        if (savedInstanceState != null) {
            cityFragment = (HotelCityFragment) getSupportFragmentManager().findFragmentByTag("1");
            holidayFragment = (HotelCityFragment) getSupportFragmentManager().findFragmentByTag("2");
            scenicFragment = (HotelCityFragment) getSupportFragmentManager().findFragmentByTag("3");
        }

        // initView must run first, because setupPage uses every view it finds.
        setupPage();
    }

    /**
     * Disposing the previous subscription drops results for an older keyword. For example, typing
     * "ab" quickly after "a" discards the "a" response even if it arrives later.
     */
    private void searchCities(final String keyword) {
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        // A single-item Flowable only serves to run the blocking searchCities call on the IO
        // scheduler and deliver its list on the main thread.
        searchDisposable = Flowable
                .fromArray(new Integer[]{1})
                .map(new Function<Integer, List<BackCitySearch>>() {
                    @Override
                    public List<BackCitySearch> apply(Integer integer) throws Exception {
                        return RequestHelperSearch.getInstance().searchCities(keyword);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Subscription>() {
                    @Override
                    public void accept(Subscription subscription) throws Exception {

                    }
                })
                .subscribe(new Consumer<List<BackCitySearch>>() {
                    @Override
                    public void accept(List<BackCitySearch> result) throws Exception {
                        // Refilling in place keeps the adapter's list reference valid, so
                        // showSearchResults only needs notifyDataSetChanged.
                        searchResults.clear();
                        searchResults.addAll(result);
                        showSearchResults();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are only shown as a toast; the previous results stay in the list.
                        ToastUtil.showToast(getApplicationContext(), throwable.getMessage());
                    }
                });
    }

    /**
     * Every case follows the same pattern. The pane is created on first use, with a "type"
     * argument equal to its fragment tag, and added in its own committed transaction. Then ft
     * hides the other two panes and shows this one. An index outside 0 to 2 leaves ft uncommitted.
     */
    private void showFragment(int selectedTab) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        switch (selectedTab) {
            case 0:
                if (cityFragment == null) {
                    cityFragment = new HotelCityFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "1");
                    cityFragment.setArguments(bundle);
                    getSupportFragmentManager()
                            .beginTransaction()
                            .add(R.id.rl_hotel_destination_content, cityFragment, "1")
                            .commit();
                }
                if (holidayFragment != null) {
                    ft.hide(holidayFragment);
                }
                if (scenicFragment != null) {
                    ft.hide(scenicFragment);
                }
                ft.show(cityFragment).commit();
                break;
            case 1:
                if (holidayFragment == null) {
                    holidayFragment = new HotelCityFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "2");
                    holidayFragment.setArguments(bundle);
                    getSupportFragmentManager()
                            .beginTransaction()
                            .add(R.id.rl_hotel_destination_content, holidayFragment, "2")
                            .commit();
                }
                if (cityFragment != null) {
                    ft.hide(cityFragment);
                }
                if (scenicFragment != null) {
                    ft.hide(scenicFragment);
                }
                ft.show(holidayFragment).commit();
                break;
            case 2:
                if (scenicFragment == null) {
                    scenicFragment = new HotelCityFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "3");
                    scenicFragment.setArguments(bundle);
                    getSupportFragmentManager()
                            .beginTransaction()
                            .add(R.id.rl_hotel_destination_content, scenicFragment, "3")
                            .commit();
                }
                if (cityFragment != null) {
                    ft.hide(cityFragment);
                }
                if (holidayFragment != null) {
                    ft.hide(holidayFragment);
                }
                ft.show(scenicFragment).commit();
                break;
        }
    }

    private void setupPage() {
        // With no DESTINATION_TYPE extra the value is 0, which is not TYPE_HOTEL, so the tab strip
        // is hidden.
        destinationType = getIntent().getIntExtra(DESTINATION_TYPE, 0);
        if (destinationType == TYPE_HOTEL) {
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.GONE);
        }

        backButton.setOnClickListener(this);

        cityLayout.setOnClickListener(this);
        holidayLayout.setOnClickListener(this);
        scenicLayout.setOnClickListener(this);

        locationText.setOnClickListener(this);

        // Must be created before the text watcher below can trigger a search.
        searchResults = new ArrayList<>();

        // Because selectedTab starts at -1, this only highlights tab 0; showFragment then adds and
        // shows the city pane.
        selectTab(0);
        showFragment(0);

        // The city is located only when no city is cached yet; otherwise the cached value is shown
        // directly.
        if (RxDataTool.isEmpty((Object) AppConstant.currentCity)) {
            requestLocation();
        } else {
            currentCityText.setText("当前定位城市 " + AppConstant.currentCity);
        }

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString();
                // Any non-empty text starts a new search. Clearing the field cancels a pending
                // search and hides the result list, but leaves searchResults as it was.
                if (!RxDataTool.isEmpty((Object) keyword)) {
                    searchCities(keyword);
                } else {
                    if (searchDisposable != null) {
                        searchDisposable.dispose();
                    }
                    searchRecycler.setVisibility(View.GONE);
                }
            }
        });

        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter is handled only on key down. Empty text returns false so the key passes
                // through; any non-empty text consumes it and returns true.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) &&
                        event.getAction() == KeyEvent.ACTION_DOWN) {
                    String key = searchEdit.getText().toString();
                    if (RxDataTool.isEmpty((Object) key)) {
                        return false;
                    }
                    // Enter picks a destination only when there is exactly one result and its
                    // region name equals the typed text character for character. Zero results,
                    // several results or a partial match all show the no-match toast.
                    if (searchResults != null && searchResults.size() == 1) {
                        BackCitySearch searchResult = searchResults.get(0);
                        if (key.equals(searchResult.getRegionName())) {
                            HotelDestination hotelDestination = new HotelDestination();
                            hotelDestination.setId(searchResult.getId());
                            hotelDestination.setName(searchResult.getRegionName());
                            finishWithDestination(hotelDestination);
                        } else {
                            ToastUtil.showToast(getApplicationContext(), "无法匹配到搜索城市");
                        }
                    } else {
                        ToastUtil.showToast(getApplicationContext(), "无法匹配到搜索城市");
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean donotDealUI() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // Cancels a running search and stops location updates, so no callback touches the views
        // after the activity is destroyed.
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        if (locationClient != null) {
            locationClient.stop();
        }
        super.onDestroy();
    }

    private void requestLocation() {
        // A client that is still started means a request is in progress, so the user is told to
        // wait and no second client is created.
        if (locationClient != null && locationClient.isStarted()) {
            ToastUtil.showToast(this, "正在请求定位城市中");
            return;
        }
        // A new client is built on every accepted request, using the application context so it
        // does not hold this activity.
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                String city = location.getCity();
                // A fix with no city name is ignored and the client keeps running, so the next
                // scan can still deliver a city.
                if (RxDataTool.isEmpty((Object) city)) {
                    return;
                }
                // A trailing 市 is dropped, so a city name ending in 市 is stored and shown one
                // character shorter.
                if (city.endsWith("市")) {
                    city = city.substring(0, city.length() - 1);
                }
                AppConstant.currentCity = city;
                currentCityText.setText("当前定位城市 " + city);
                // Stopping after the first usable city turns the repeating 5000 ms scan into a
                // one-shot lookup.
                locationClient.stop();
            }
        });
        LocationClientOption locationOption = new LocationClientOption();
        locationOption.setLocationMode(LocationClientOption.LocationMode.
                Hight_Accuracy);// 设置定位模式
        locationOption.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
        locationOption.setScanSpan(5000);// 设置发起定位请求的间隔时间为5000ms
        locationOption.setOpenGps(true);// 设置是否使用gps
        locationOption.setIsNeedAddress(true);
        locationOption.setIgnoreKillProcess(false);//设置是否退出APP时停止百度定位
        locationOption.SetIgnoreCacheException(false);//设置是否打印Cache异常信息
        locationClient.setLocOption(locationOption);// 设置定位参数
        locationClient.start();
    }

    private void finishWithDestination(HotelDestination destination) {
        Intent intent = new Intent();
        intent.putExtra("destination", destination);
        // The caller receives result code 1 and reads the chosen place from the "destination"
        // extra.
        setResult(1, intent);
        finish();
    }

    /**
     * Positions outside 0 to 2 return null, which leaves the tab text without a left icon.
     */
    private Drawable getTabIcon(int position, boolean selected) {
        switch (position) {
            case 0:
                return getResources()
                        .getDrawable(selected ? R.drawable.icon_city_orange :
                                R.drawable.icon_city_white);
            case 1:
                return getResources()
                        .getDrawable(selected ? R.drawable.icon_holiday_orange :
                                R.drawable.icon_holiday_white);
            case 2:
                return getResources()
                        .getDrawable(selected ? R.drawable.icon_scenic_orange :
                                R.drawable.icon_scenic_white);
        }
        return null;
    }

    /**
     * Bounds come from the view's window position plus its size, and the checks are strict. For
     * example, an EditText at left 100, top 200, width 300 and height 50 spans x 100 to 400 and y
     * 200 to 250. A touch at x 100 counts as outside, while a touch at (150, 220) counts as
     * inside.
     */
    public boolean isTouchOutside(View view, MotionEvent event) {
        if (view != null && (view instanceof EditText)) {
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            int left = location[0], top = location[1], bottom = top + view.getHeight(), right = left
                    + view.getWidth();
            //将点击事件的坐标位置传入进行判断：是否在Edittext中
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }

    /**
     * Each child of tabLayout is taken to be one tab, in index order, with its TextView as child 0
     * and the indicator view as child 1. The old tab is set back to white text, a hidden indicator
     * and the plain icon before the new tab gets the highlight color, the indicator and the
     * colored icon. Selecting the current tab again does nothing.
     */
    private void selectTab(int position) {
        if (selectedTab == position) {
            return;
        }
        if (selectedTab >= 0) {
            RelativeLayout rl = (RelativeLayout) tabLayout.getChildAt(selectedTab);
            if (rl != null) {
                TextView textView = (TextView) rl.getChildAt(0);
                View indicator = rl.getChildAt(1);
                textView.setTextColor(Color.WHITE);
                indicator.setVisibility(View.GONE);
                textView.setCompoundDrawablesWithIntrinsicBounds(getTabIcon(selectedTab, false), null, null, null);
            }
        }
        selectedTab = position;
        if (selectedTab >= 0) {
            RelativeLayout rl = (RelativeLayout) tabLayout.getChildAt(selectedTab);
            if (rl != null) {
                TextView textView = (TextView) rl.getChildAt(0);
                View indicator = rl.getChildAt(1);
                textView.setTextColor(getResources().getColor(R.color.bg_light));
                indicator.setVisibility(View.VISIBLE);
                textView.setCompoundDrawablesWithIntrinsicBounds(getTabIcon(selectedTab, true), null, null, null);
            }
        }
    }
}
