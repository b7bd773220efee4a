/*
 * Shows stores on a map with clustered markers, lets the user filter them by province and search
 * text, and starts turn-by-turn navigation to a chosen store. Setup runs through initViewHandle,
 * which wires the views and then the cluster manager, location client and navigation engine; the
 * first data load waits for the map-loaded callback. Each network load runs blocking Retrofit
 * calls on an IO thread, writes countryList or detailList, then returns to the main thread to
 * rebuild the markers via refreshMarkers. Marker icons read selectedDetail, so every change of
 * selection is followed by a marker rebuild. Tapping a marker opens a bottom popup whose buttons
 * open a store screen or plan a route.
 */
package com.caldelix.retail.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.IBaiduNaviManager;
import com.google.gson.Gson;
import com.caldelix.retail.R;
import com.caldelix.retail.adapter.CityChoiceAdapter;
import com.caldelix.retail.baidu.mapapi.clusterutil.clustering.Cluster;
import com.caldelix.retail.baidu.mapapi.clusterutil.clustering.ClusterItem;
import com.caldelix.retail.baidu.mapapi.clusterutil.clustering.ClusterManager;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.domain.back.BackBase;
import com.caldelix.retail.domain.back.BackBaseList;
import com.caldelix.retail.domain.back.BackHouseCarCountry;
import com.caldelix.retail.domain.back.BackHouseCarDetail;
import com.caldelix.retail.domain.back.BackHouseCarDetailLevel;
import com.caldelix.retail.domain.send.SendHouseCarProvince;
import com.caldelix.retail.http.CodeException;
import com.caldelix.retail.http.RetrofitAssistant;
import com.caldelix.retail.util.RetrofitUtil;
import com.caldelix.retail.util.ToastUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.reactivestreams.Subscription;

import retrofit2.Call;

public class HouseCarMapActivity extends CommonActivity implements View.OnClickListener{

    /**
     * Bundle key under which the route's start node is passed to BaiduGuideActivity when
     * navigation begins.
     */
    public static final String ROUTE_PLAN_NODE = "guide";

    //region 控件
    private RelativeLayout parentLayout;
    private LinearLayout searchLayout;
    private TextView cityView;
    private EditText searchEdit;
    private ImageView searchButton;
    private ImageView locationButton;
    private MapView mapView;
    //endregion

    private BNRoutePlanNode routeNode = null;

    private BaiduMap baiduMap;
    /**
     * Latest position from the location listener, in bd09ll coordinates; stays null until the
     * first fix, and the location button and startNavigation both check for that.
     */
    private LatLng currentLatLng;
    private LocationClient locationClient;

    /*管理标记的集群*/
    private ClusterManager<MyItem> clusterManager;

    /**
     * Province list, cached after the first fetch so later taps on the city view reuse it; null
     * means it has not been loaded yet.
     */
    private List<BackHouseCarCountry> countryList;
    /**
     * Stores currently shown on the map; replaced in full by every load and read by refreshMarkers
     * to rebuild all cluster items.
     */
    private List<BackHouseCarDetail> detailList;

    /**
     * Province picked in the city popup; null means the whole country, which sends no province id
     * and resets the map view.
     */
    private BackHouseCarCountry selectedCountry;
    /**
     * Store whose popup is open; MyItem compares its code with each item's code to draw that
     * marker with the blue icon.
     */
    private BackHouseCarDetail selectedDetail;

    private PopupWindow cityPopup;
    private PopupWindow detailPopup;

    /**
     * Holds every request subscription so onDestroy can drop them and no late callback touches the
     * finished screen.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public int getLayoutId() {
        return R.layout.activity_house_car;
    }

    public void initView() {
        parentLayout = findViewById(R.id.rl_activity_house_car_parent);
        searchLayout = findViewById(R.id.ll_activity_house_car_search);
        cityView = findViewById(R.id.tv_activity_house_car_city);
        searchEdit = findViewById(R.id.et_activity_house_car_search);
        searchButton = findViewById(R.id.iv_activity_house_car_search);
        locationButton = findViewById(R.id.iv_activity_house_car_location);
        mapView = findViewById(R.id.mv_activity_house_car);
        baiduMap = mapView.getMap();

        cityView.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        locationButton.setOnClickListener(this);

        // The first data load is deferred until the map has finished loading, so the markers and
        // the zoom changes in refreshMarkers act on a ready map.
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {

            /**
             * 地图加载完成回调
             */
            @Override
            public void onMapLoaded() {
                loadInitialData();
            }
        });
    }

    @Override
    public void initViewHandle() {
        // initView must run first, because initClusterManager needs the baiduMap obtained there.
        initView();
        initClusterManager();
    }

    @Override
    public void onClick(View v) {
        InputMethodManager inputMethodManager;
        switch(v.getId()){
            case R.id.tv_activity_house_car_city:
                // Countries are fetched only on the first tap; later taps show the cached list.
                if (countryList == null){
                    // The map step runs fetchCountries on the IO thread and returns true or
                    // throws, so any failure, such as a null body or a non-success code, goes to
                    // the error consumer, which closes the dialog and shows the error.
                    disposables.add(Flowable.just(1).map(new Function<Integer, Boolean>() {
                        @Override
                        public Boolean apply(Integer integer) throws Exception {
                            countryList = fetchCountries();
                            return true;
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe(new Consumer<Subscription>() {
                                @Override
                                public void accept(Subscription subscription) throws Exception {
                                    showProDialo();
                                }
                            }).subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            dismissProDialog();
                            if (aBoolean){
                                showCityChoicePopup(countryList);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            dismissProDialog();
                            ToastUtil.showError(getApplicationContext(), throwable);
                        }
                    }));
                } else {
                    showCityChoicePopup(countryList);
                }
                break;
            case R.id.iv_activity_house_car_search:

                // Hides the keyboard, then searches within the selected province, or nationwide
                // when none is selected, using the typed text.
                inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                loadDetailsByProvince(selectedCountry == null ? null : selectedCountry.getProvinceId(), searchEdit.getText().toString());
                break;
            case R.id.iv_activity_house_car_location:
                if (baiduMap == null) return;
                if (currentLatLng == null) {
                    ToastUtil.showToast(getApplicationContext(), "当前未获取到定位信息");
                    return;
                }

                // Keeps the current zoom and only animates the map center to the user's position.
                animateMapTo(baiduMap.getMapStatus().zoom, currentLatLng);

                break;
            default:
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing pending requests here keeps their main-thread callbacks from running against a
        // destroyed map.
        disposables.clear();
        mapView.onDestroy();
    }

    @Override
    protected void onPause() {
        // Location updates and the my-location layer are stopped while the screen is hidden and
        // restarted in onResume.
        super.onPause();
        mapView.onPause();
        locationClient.stop();
        baiduMap.setMyLocationEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        locationClient.start();
        baiduMap.setMyLocationEnabled(true);
    }

    private void initLocation(){
        // 定位初始化
        locationClient = new LocationClient(getApplicationContext());

        // 通过LocationClientOption设置LocationClient相关参数
        LocationClientOption option = new LocationClientOption();
        // 设置定位模式为高精度
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

        // 设置定位结果类型为百度经纬度坐标
        option.setCoorType("bd09ll");

        // 设置发起定位请求的间隔，单位ms
        option.setScanSpan(5000);

        // 设置使用gps
        option.setOpenGps(true);

        option.setIgnoreKillProcess(false);

        option.SetIgnoreCacheException(false);

        locationClient.setLocOption(option);

        locationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // Each fix overwrites currentLatLng and moves the my-location dot, so navigation
                // always starts from the latest position.
                currentLatLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                MyLocationData data = new MyLocationData.Builder()
                        .latitude(currentLatLng.latitude)
                        .longitude(currentLatLng.longitude)
                        .build();
                baiduMap.setMyLocationData(data);
            }
        });
    }

    private void initNavi(){
        BaiduNaviManagerFactory.getBaiduNaviManager().init(this,
                Environment.getExternalStorageDirectory().getAbsolutePath(),
                getCacheDir().getAbsolutePath(), new IBaiduNaviManager.INaviInitListener() {

                    @Override
                    public void onAuthResult(int status, String msg) {
                        String result;
                        // A status of 0 is the only case reported as a successful key check; any
                        // other status is shown together with the SDK's message.
                        if (0 == status) {
                            result = "key校验成功!";
                        } else {
                            result = "key校验失败, " + msg;
                        }
                        Toast.makeText(HouseCarMapActivity.this, result, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void initStart() {
                        Toast.makeText(getApplicationContext(), "百度导航引擎初始化开始", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void initSuccess() {
                        Toast.makeText(getApplicationContext(), "百度导航引擎初始化成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void initFailed(int errcode) {
                        Toast.makeText(getApplicationContext(), "百度导航引擎初始化失败 " + errcode, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void initClusterManager(){
        // The manager is registered both for map status changes and for marker clicks, so zoom or
        // pan changes and taps on markers all reach the clustering logic.
        clusterManager = new ClusterManager<>(this, baiduMap);
        baiduMap.setOnMapStatusChangeListener(clusterManager);
        baiduMap.setOnMarkerClickListener(clusterManager);

        clusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<MyItem>() {
            /**
             * 集群点击后缩放到包含点的合适范围
             * @param cluster 被点击的集群
             */
            @Override
            public boolean onClusterClick(Cluster<MyItem> cluster) {
                // Builds the bounding box of every store in the tapped cluster and animates the
                // map to fit it, which splits the cluster into smaller groups or single markers.
                Collection<MyItem> items = cluster.getItems();
                List<LatLng> positions = new ArrayList<>();
                for (MyItem item : items){
                    BackHouseCarDetail detail = item.getDetail();
                    positions.add(new LatLng(Double.valueOf(detail.getLatitude()), Double.valueOf(detail.getLongitude())));
                }
                zoomToBounds(positions);
                return false;
            }
        });
        clusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<MyItem>() {

            /**
             * 点击标记的回调
             * @param item 被点击的标记
             */
            @Override
            public boolean onClusterItemClick(MyItem item) {
                // Selecting the store before rebuilding the markers makes its marker redraw with
                // the blue icon; false is passed so the map keeps its position.
                selectedDetail = item.getDetail();
                refreshMarkers(false);
                showDetailPopup(item.getDetail());
                return false;
            }
        });

        // Location and navigation are set up here, after the cluster manager, so they run once
        // during initViewHandle.
        initLocation();
        initNavi();
    }

    private void loadInitialData(){
        // Loads the province list and all stores (no province, no search text) in one background
        // step; if either call throws, no markers are drawn and the error is shown.
        disposables.add(Flowable.just(1).map(new Function<Integer, Boolean>() {
            @Override
            public Boolean apply(Integer integer) throws Exception {
                countryList = fetchCountries();
                detailList = requestDetails(null, null).getTrailers();
                return true;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Subscription>() {
                    @Override
                    public void accept(Subscription subscription) throws Exception {
                        showProDialo();
                    }
                }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                dismissProDialog();
                if (aBoolean){
                    refreshMarkers(true);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissProDialog();
                ToastUtil.showError(getApplicationContext(), throwable);
            }
        }));
    }

    private List<BackHouseCarCountry> fetchCountries() throws IOException, CodeException {
        Call<BackBaseList<BackHouseCarCountry>> call = RetrofitAssistant.createInterceptedService().getHouseCarCountries();
        // execute() blocks, so this method may only be called off the main thread, as the
        // IO-scheduled map steps here do.
        BackBaseList<BackHouseCarCountry> backBaseList = call.execute().body();

        // A missing body and a non-success code are both turned into CodeException, so callers
        // only have to handle one failure path.
        if (backBaseList == null){
            throw new CodeException("返回body为null");
        }

        if (!RetrofitAssistant.SUCCEED_CODE.equals(backBaseList.getCode())){
            throw new CodeException(backBaseList.getMsg());
        }

        return backBaseList.getData();
    }

    private BackHouseCarDetailLevel requestDetails(String provinceId, String searchContent) throws IOException, CodeException {
        SendHouseCarProvince province = new SendHouseCarProvince();
        province.setProvinceId(provinceId);
        // Search text is set only when it is non-empty; a null province id stays null, and Gson by
        // default leaves null fields out of the JSON, which is how a nationwide request is sent.
        if (!TextUtils.isEmpty(searchContent)) {
            province.setSearchContent(searchContent);
        }
        String s = new Gson().toJson(province);
        Call<BackBase<BackHouseCarDetailLevel>> call = RetrofitAssistant.createInterceptedService().getHouseCarDetails(RetrofitUtil.createJsonBody(s));
        BackBase<BackHouseCarDetailLevel> backBase = call.execute().body();

        if (backBase == null){
            throw new CodeException("返回body为null");
        }

        if (!RetrofitAssistant.SUCCEED_CODE.equals(backBase.getCode())){
            throw new CodeException(backBase.getMsg());
        }

        return backBase.getData();
    }

    /**
     * Rebuilds all cluster items from detailList; when willChangeBounds is true it also reframes
     * the map: a fixed center at zoom 6 with no province selected, or the bounds of that
     * province's stores otherwise.
     */
    public void refreshMarkers(boolean willChangeBounds){

        clusterManager.clearItems(); //清除所有标注
        List<MyItem> items = new ArrayList<>();

        for(BackHouseCarDetail detail : detailList){
            MyItem item = new MyItem(detail);
            items.add(item);
        }
        clusterManager.addItems(items);

        if (willChangeBounds) {
            if (selectedCountry == null) {  //重置缩放范围为全国
                setMapCenter(6f, new LatLng(30.5810841269, 114.316200103));
            } else {  //缩放范围为当前标记范围
                List<LatLng> positions = new ArrayList<>();
                for (BackHouseCarDetail detail : detailList){
                    // Only stores whose province id matches the selection set the bounds; if none
                    // match, the code falls through to the zoom refresh below.
                    if (selectedCountry.getProvinceId().equals(detail.getProvinceId())){
                        positions.add(new LatLng(Double.valueOf(detail.getLatitude()), Double.valueOf(detail.getLongitude())));
                    }
                }
                if (positions.size() != 0) {
                    // The animated zoom changes the map status, which makes the cluster manager
                    // recluster on its own.
                    zoomToBounds(positions);
                    return;
                }
            }
        }

        //关键，重新设置地图缩放等级，刷新地图标记
        MapStatus status = baiduMap.getMapStatus();
        float zoomLevel = status.zoom;
        LatLng centerLatLng = status.target;
        setMapCenter(zoomLevel - 2f, centerLatLng);
        setMapCenter(zoomLevel, centerLatLng);
    }

    private void showCityChoicePopup(final List<BackHouseCarCountry> countries){
        // Does nothing until a country list exists; a new popup is built on each call, anchored
        // below the search bar.
        if (countries == null) return;
        View contentView = View.inflate(this, R.layout.pop_city_choice, null);
        GridView gridView = contentView.findViewById(R.id.gv_pop_city_choice);
        TextView textView = contentView.findViewById(R.id.tv_pop_city_choice);

        CityChoiceAdapter adapter = new CityChoiceAdapter(this, countries);

        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cityPopup.dismiss();
                // Picking a province clears the search text and reloads only that province's
                // stores; the load then zooms the map to them.
                cityView.setText(countries.get(position).getProvinceName());
                selectedCountry = countries.get(position);
                searchEdit.setText("");
                loadDetailsByProvince(selectedCountry.getProvinceId(), searchEdit.getText().toString());
            }
        });
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header entry returns to the nationwide view: no province, no search text,
                // and a map reset through refreshMarkers.
                cityPopup.dismiss();
                cityView.setText("全国");
                selectedCountry = null;
                searchEdit.setText("");
                loadDetailsByProvince(null, null);
            }
        });

        cityPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        cityPopup.showAsDropDown(searchLayout);
    }

    private void showDetailPopup(final BackHouseCarDetail detail){
        if (detail == null) return;
        View contentView;
        // The popup and its layout are created once and then reused; the views are filled again
        // and the listeners reset on every call so they capture the store just tapped.
        if (detailPopup == null) {
            contentView = View.inflate(this, R.layout.pop_city_detail, null);
            detailPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            detailPopup.setAnimationStyle(R.style.pop_bottom_in_out);
        } else {
            contentView = detailPopup.getContentView();
        }
        ImageView logoView = contentView.findViewById(R.id.iv_pop_city_detail);
        TextView nameView = contentView.findViewById(R.id.tv_pop_city_detail_name);
        TextView addressView = contentView.findViewById(R.id.tv_pop_city_detail_address);
        TextView introduceView = contentView.findViewById(R.id.tv_pop_city_detail_introduce);
        TextView navigationView = contentView.findViewById(R.id.tv_pop_city_detail_navigation);

        nameView.setText(detail.getName());
        addressView.setText(detail.getAddress());

        // Closing the popup clears the selection and rebuilds the markers, so the blue highlight
        // goes away.
        detailPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                selectedDetail = null;
                refreshMarkers(false);
            }
        });

        introduceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String type = detail.getType();
                // Type "1" sends the code as an int, so it must parse as a number; types "2" and
                // "5" send it as a string; any other type only shows a toast. Both screen changes
                // close this activity.
                if ("1".equals(type)){
                    Intent intent = new Intent(HouseCarMapActivity.this, NoHotelStoreActivity.class);
                    intent.putExtra("sellerId", Integer.parseInt(detail.getCode()));
                    startActivity(intent);
                    finish();
                } else if ("2".equals(type) || "5".equals(type)){
                    Intent intent = new Intent(HouseCarMapActivity.this, MonoHotelActivity.class);
                    intent.putExtra("sellerId", detail.getCode());
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtil.showToast(getApplicationContext(), "当前类型为" + type);
                }
            }
        });
        navigationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNavigation(detail);
            }
        });

        detailPopup.showAtLocation(parentLayout, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Animates to the smallest bounds that contain every given point; callers pass only non-empty
     * lists.
     */
    private void zoomToBounds(List<LatLng> latLngs) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng latLng : latLngs) {
            builder.include(latLng);
        }
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLngBounds(builder.build());
        baiduMap.animateMapStatus(update);
    }

    /**
     * Jumps without animation; refreshMarkers relies on this for its quick zoom-out and zoom-back.
     */
    private void setMapCenter(float zoomLevel, LatLng centerLatLng){
        if (centerLatLng == null) return;

        MapStatus status = new MapStatus.Builder()
                .target(centerLatLng)
                .zoom(zoomLevel)
                .build();
        MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(status);
        baiduMap.setMapStatus(update);
    }

    private void animateMapTo(float zoomLevel, LatLng centerLatLng){
        if (centerLatLng == null) return;
        MapStatus status = new MapStatus.Builder()
                .target(centerLatLng)
                .zoom(zoomLevel)
                .build();
        MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(status);
        baiduMap.animateMapStatus(update);
    }

    /**
     * Replaces detailList with the stores for the given province and search text, then rebuilds
     * the markers and reframes the map; on failure the old list and markers stay.
     */
    private void loadDetailsByProvince(final String provinceId, final String searchContent){
        disposables.add(Flowable.just(1).map(new Function<Integer, Boolean>() {
            @Override
            public Boolean apply(Integer integer) throws Exception {
                detailList = requestDetails(provinceId, searchContent).getTrailers();
                return true;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Subscription>() {
                    @Override
                    public void accept(Subscription subscription) throws Exception {
                        showProDialo();
                    }
                })
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        dismissProDialog();
                        if (aBoolean){
                            refreshMarkers(true);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProDialog();
                        ToastUtil.showError(getApplicationContext(), throwable);
                    }
                }));
    }

    private void startNavigation(BackHouseCarDetail detail){
        // Without a fix there is no start point, so the location client is restarted and the user
        // must tap again.
        if (currentLatLng == null){
            ToastUtil.showToast(getApplicationContext(), "未获取到当前定位信息，请先检测当前网络是否通畅，或定位服务是否打开");
            locationClient.restart();
            return;
        }

        // If the engine did not initialise, initialisation is started again and this tap is
        // dropped.
        if (!BaiduNaviManagerFactory.getBaiduNaviManager().isInited()){
            ToastUtil.showToast(getApplicationContext(), "百度导航初始化失败，不能进行导航");
            initNavi();
            return;
        }

        showProDialo("导航加载…");
        // BNRoutePlanNode takes longitude before latitude, which is why both nodes pass the
        // coordinates in that order.
        BNRoutePlanNode sNode = new BNRoutePlanNode(currentLatLng.longitude, currentLatLng.latitude, "当前位置", null, 3);
        BNRoutePlanNode eNode = new BNRoutePlanNode(Double.valueOf(detail.getLongitude()), Double.valueOf(detail.getLatitude()), detail.getName(), null, 3);
        routeNode = sNode;
        planRoute(sNode, eNode,0);
    }

    private void planRoute(BNRoutePlanNode sNode, BNRoutePlanNode eNode, final int easySetting) {

        List<BNRoutePlanNode> nodes = new ArrayList<>();
        nodes.add(sNode);
        nodes.add(eNode);

        // Route results arrive as messages on the main thread; the branches show toasts for route
        // calculation starting, succeeding, failing, and being ready to enter navigation.
        BaiduNaviManagerFactory.getRoutePlanManager().routeplanToNavi(nodes, 1, null, new Handler(Looper.getMainLooper()){
            /*
             * 算路回调
             */
            @Override
            public void handleMessage(Message msg) {

                Intent intent = null;

                switch (msg.what){

                    case 1000:
                        Toast.makeText(getApplicationContext(), "算路开始", Toast.LENGTH_SHORT).show();

                        break;

                    case 1002:
                        Toast.makeText(getApplicationContext(), "算路成功", Toast.LENGTH_SHORT).show();

                        if (msg.obj != null){
                            Bundle bundle = (Bundle) msg.obj;
                            if (bundle != null)
                                Log.d("OnSdkDemo", "info = " + bundle.getString("traffic_limit_info"));
                        }

                        break;

                    case 1003:
                        Toast.makeText(getApplicationContext(), "算路失败", Toast.LENGTH_SHORT).show();

                        // After a failure, and after handing off to navigation, the handler is
                        // unregistered so it gets no further messages for this request.
                        BaiduNaviManagerFactory.getRoutePlanManager().removeRequestByHandler(this);
                        break;

                    case 8000:
                        Toast.makeText(getApplicationContext(), "算路成功准备进入导航", Toast.LENGTH_SHORT).show();

                        if (easySetting == 0) {
                            // Only easySetting 0 creates the guide intent, and startNavigation
                            // always passes 0.
                            intent = new Intent(HouseCarMapActivity.this, BaiduGuideActivity.class);
                        }
                        Bundle bundle = new Bundle();
                        // The guide activity receives the start node under ROUTE_PLAN_NODE.
                        bundle.putSerializable(ROUTE_PLAN_NODE, routeNode);
                        intent.putExtras(bundle);
                        startActivity(intent);

                        BaiduNaviManagerFactory.getRoutePlanManager().removeRequestByHandler(this);
                        break;

                }
            }

        });
    }

    /**
     * Cluster item for one store; its position is parsed from the store's latitude and longitude
     * strings, and its icon depends on the activity's selectedDetail.
     */
    public class MyItem implements ClusterItem {

        private BackHouseCarDetail detail;
        private LatLng position;

        public MyItem(BackHouseCarDetail detail){
            this.detail = detail;
            // Double.valueOf throws NumberFormatException for coordinates that are not numbers,
            // which would stop refreshMarkers while it builds the items.
            position = new LatLng(Double.valueOf(detail.getLatitude()), Double.valueOf(detail.getLongitude()));
        }

        @Override
        public LatLng getPosition() {
            return position;
        }

        @Override
        public BitmapDescriptor getBitmapDescriptor() {
            // The icon is rendered from a fresh view each time, so it picks up the current
            // selection: the name is shown in red when isPresent is true, and the background is
            // blue when the code matches selectedDetail.
            View view = View.inflate(HouseCarMapActivity.this, R.layout.map_text_mark, null);
            ImageView markView = view.findViewById(R.id.iv_map_text_mark_bg);
            TextView textView = view.findViewById(R.id.tv_map_text_mark_name);
            textView.setText(detail.getName());
            if (detail.isPresent()){
                textView.setTextColor(getResources().getColor(R.color.red));
            }
            if (selectedDetail != null && selectedDetail.getCode().equals(detail.getCode())){
                markView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_map_mark_blue));
            }
            return BitmapDescriptorFactory.fromView(view);
        }

        public BackHouseCarDetail getDetail() {
            return detail;
        }
    }

}
