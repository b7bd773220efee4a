/*
 * Shows a hotel on a Baidu map and lets the user centre on their own position, start turn-by-turn
 * navigation to the hotel, or open its panorama. initViewHandle first wires the buttons and map in
 * initView. Then initHotelMarker reads the hotel's coordinates, name and address from the Intent,
 * adds a custom marker and creates the LocationClient. When external storage is mounted, it also
 * starts the navigation engine. Location fixes update currentLocation and the map's my-location
 * layer, while onResume and onPause start and stop that client. Navigation needs both a fix and an
 * initialised engine; planRoute then asks the SDK for a route and opens BaiduGuideActivity with
 * the start node once routing completes.
 */
package com.caldelix.retail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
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
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.IBaiduNaviManager;
import com.caldelix.retail.R;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:地图导航
 */
public class MapNavigationActivity extends CommonActivity implements View.OnClickListener {

    private ImageView locationButton;

    private ImageView navigationButton;

    private ImageView panoramaButton;

    private ImageView introduceButton;

    private MapView mapView;

    private BaiduMap baiduMap;

    /**
     * Null until the first fix arrives; the location and navigation buttons both check for that
     * and show a toast instead.
     */
    private LatLng currentLocation;

    /**
     * Built from latitude and longitude extras that default to 0, so a missing extra places the
     * marker at 0,0.
     */
    private LatLng hotelLocation;

    private String hotelName;

    private String hotelAddress;

    private LocationClient locationClient;

    /**
     * Bundle key under which the start node is handed to BaiduGuideActivity.
     */
    public static final String ROUTE_PLAN_NODE = "guide";

    /**
     * Set to the start node in startNavi and read later by the routing handler when it builds the
     * guide Intent.
     */
    private BNRoutePlanNode routeNode = null;

    private boolean naviInited;

    /**
     * External storage root chosen by prepareNaviDir and passed to the navigation SDK; it stays
     * null when storage is not mounted.
     */
    private String sdkPath = null;

    /**
     * Only creates and configures the client; start and stop happen in onResume and onPause.
     */
    private void initLocation(){
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // Each fix replaces currentLocation and moves the map's own-position marker
                // through setMyLocationData.
                currentLocation = new LatLng(bdLocation.getLatitude(),bdLocation.getLongitude());
                MyLocationData locationData = new MyLocationData.Builder()
                        .latitude(currentLocation.latitude)
                        .longitude(currentLocation.longitude)
                        .build();
                baiduMap.setMyLocationData(locationData);
            }
        });
        LocationClientOption locationClientOption = new LocationClientOption();
        locationClientOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//高精度定位模式
        locationClientOption.setCoorType("bd09ll");//配置坐标系
        locationClientOption.setScanSpan(5000);//配置定位请求间隔时间
        locationClientOption.setOpenGps(true);//打开GPS
        locationClientOption.setIgnoreKillProcess(false);
        locationClientOption.SetIgnoreCacheException(false);
        locationClient.setLocOption(locationClientOption);
    }

    private void initNavi(){
        // Only initSuccess sets naviInited and starts text-to-speech, so a failed init leaves TTS
        // uninitialised.
        BaiduNaviManagerFactory.getBaiduNaviManager().init(this, sdkPath, "BNSDKSimpleDemo", new IBaiduNaviManager.INaviInitListener() {
            @Override
            public void onAuthResult(int status, String msg) {
                String result;
                // Status 0 is treated as a passed key check; any other value shows the SDK's
                // message.
                if (0 == status) {
                    result = "key校验成功!";
                } else {
                    result = "key校验失败, " + msg;
                }
                Toast.makeText(MapNavigationActivity.this, result, Toast.LENGTH_LONG).show();
            }

            @Override
            public void initStart() {
                Toast.makeText(getApplicationContext(), "百度导航引擎初始化开始", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void initSuccess() {
                Toast.makeText(getApplicationContext(), "百度导航引擎初始化成功", Toast.LENGTH_SHORT).show();
                naviInited = true;
                // 初始化tts
                initTts();
            }

            @Override
            public void initFailed(int status) {
                Toast.makeText(getApplicationContext(), "百度导航引擎初始化失败 " + status, Toast.LENGTH_SHORT).show();
            }
        });
    }
    private void initHotelMarker(){
        Intent intent = getIntent();
        double latitude = intent.getDoubleExtra("latitude",0);
        double longitude = intent.getDoubleExtra("longitude",0);
        hotelLocation = new LatLng(latitude,longitude);
        intent.getStringExtra("sellerId");
        hotelName = intent.getStringExtra("hotelName");
        hotelAddress = intent.getStringExtra("hotelAddress");
        // Centring waits for the map-loaded callback, so the move to the hotel at zoom level 15
        // runs on a ready map.
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
               moveMapTo(15,hotelLocation);
            }
        });
        // The marker icon is a layout inflated without a parent and turned into a bitmap, so the
        // name and address must be set before fromView captures it.
        View view = View.inflate(this, R.layout.map_hotel_mark,null);
        TextView hotelNameView = (TextView) view.findViewById(R.id.tv_map_hotel_mark_name);
        TextView hotelAddressView = (TextView) view.findViewById(R.id.tv_map_hotel_mark_address);
        hotelNameView.setText(hotelName);
        // A null address becomes an empty string; the name goes to setText as is.
        hotelAddressView.setText(hotelAddress == null ? "" : hotelAddress);
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(view);
        // Anchor 0.5, 1 puts the bottom centre of the bitmap on the hotel point, so the card sits
        // above it.
        MarkerOptions markerOptions = new MarkerOptions().position(hotelLocation).icon(bitmapDescriptor).anchor(0.5f, 1f);
        baiduMap.addOverlay(markerOptions);

        initLocation();

        // The navigation engine is initialised only when a storage directory can be prepared.
        if (prepareNaviDir()){
            initNavi();
        }
    }
    /**
     * Also sets sdkPath as a side effect; only a null path or an exception from mkdir yields
     * false, since the boolean mkdir returns is not checked.
     */
    private boolean prepareNaviDir(){
        sdkPath = getStoragePath();
        if (null == sdkPath){
            return false;
        }
        File naviDir = new File(sdkPath, "BNSDKSimpleDemo");
        if (!naviDir.exists()){
            try {
                naviDir.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    private void initTts(){
        // Called only from initSuccess; it reads the storage path afresh rather than using
        // sdkPath.
        BaiduNaviManagerFactory.getTTSManager().initTTS(getApplicationContext(), getStoragePath(), "BNSDKSimpleDemo", "YOUR_TTS_APP_ID");
    }

    public void initView() {
        locationButton = (ImageView) findViewById(R.id.iv_activity_map_navigation_location);
        navigationButton = (ImageView) findViewById(R.id.iv_map_navigation_navigation);
        panoramaButton = (ImageView) findViewById(R.id.iv_map_navigation_panorama);
        introduceButton = (ImageView) findViewById(R.id.iv_map_navigation_introduce);
        mapView = (MapView) findViewById(R.id.mv_activity_map_navigation);
        // baiduMap must be set here, before initHotelMarker adds the overlay and load callback to
        // it.
        baiduMap = mapView.getMap();
        // 定位
        locationButton.setOnClickListener(this);
        // 导航
        navigationButton.setOnClickListener(this);
        // 全景
        panoramaButton.setOnClickListener(this);
        // 介绍
        introduceButton.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_map_navigation;
    }

    @Override
    public void initViewHandle() {
        initView();
        // Order matters: initHotelMarker uses the baiduMap obtained in initView.
        initHotelMarker();
    }


    @Override
    public void onClick(View view) {
        // One listener serves all four buttons, dispatched by view id.
        switch (view.getId()){
            case R.id.iv_activity_map_navigation_location:
                if (baiduMap == null){
                    break;
                }
                if (currentLocation == null){
                    ToastUtil.showToast(getApplicationContext(),"当前未获取到定位信息");
                    break;
                }
                // Keeps the current zoom and only recentres on the latest fix.
                moveMapTo(baiduMap.getMapStatus().zoom,currentLocation);
                break;
            case R.id.iv_map_navigation_navigation:
                // hotelLocation is set in initHotelMarker, so startNavi's guards concern only the
                // current fix and the engine.
                startNavi(hotelLocation);
                break;
            case R.id.iv_map_navigation_panorama:
                // Passes the hotel's coordinates and name under the same extra keys that
                // MapPanoramaActivity reads.
                Intent intent = new Intent(this,MapPanoramaActivity.class);
                intent.putExtra("latitude",hotelLocation.latitude);
                intent.putExtra("longitude",hotelLocation.longitude);
                intent.putExtra("hotelName",hotelName);
                startActivity(intent);
                break;
            case R.id.iv_map_navigation_introduce:
                ToastUtil.showToast(getApplicationContext(),"我是介绍");
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // MapView must be told about lifecycle events directly; each callback forwards the event
        // after the superclass call.
        mapView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Location updates and the my-location layer are switched off while paused; onResume turns
        // both back on.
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

    private String getStoragePath() {
        // Only the MEDIA_MOUNTED state counts; read-only or absent storage gives null, which skips
        // navigation setup.
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }

    /**
     * 地图移动到指定位置
     * @param zoom 地图缩放级别
     * @param latLng 中心点
     */
    private void moveMapTo(float zoom,LatLng latLng){
        // A null target is ignored, so callers can pass an unset location without checking it.
        if (latLng == null){
            return;
        }
        // Only the target and zoom are set; animateMapStatus moves the map there smoothly rather
        // than jumping.
        MapStatus mapStatus = new MapStatus.Builder()
                .target(latLng)
                .zoom(zoom)
                .build();
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
        baiduMap.animateMapStatus(mapStatusUpdate);
    }

    /**
     * 从当前位置导航到终点
     * @param endLatLng  终点坐标
     */
    private void startNavi(LatLng endLatLng){
        // Without a fix there is no start point, so the user is asked to enable location.
        if (currentLocation == null){
            ToastUtil.showToast(getApplicationContext(),"请先打开定位信息再获取导航");
            return;
        }
        // When the engine is not ready, initialisation is retried and this tap ends; the user has
        // to tap again after it succeeds.
        if(!BaiduNaviManagerFactory.getBaiduNaviManager().isInited()){
            ToastUtil.showToast(getApplicationContext(),"百度导航初始化失败，不能进行导航");
            // 初始化导航
            if (prepareNaviDir()){
                initNavi();
            }
            return;
        }
        showProDialo("导航加载…");
        // BNRoutePlanNode takes longitude before latitude, the reverse of LatLng's field order.
        BNRoutePlanNode sNode = new BNRoutePlanNode(currentLocation.longitude, currentLocation.latitude, "当前位置", null, 3);
        BNRoutePlanNode eNode = new BNRoutePlanNode(endLatLng.longitude, endLatLng.latitude, hotelName, null, 3);
        // Stored so that the handler's final step can pass the start node to the guide screen.
        routeNode = sNode;
        // navType 0 is the value that makes the handler build an Intent for BaiduGuideActivity.
        planRoute(sNode,eNode,0);
    }
    private void planRoute(final BNRoutePlanNode sNode, final BNRoutePlanNode eNode, final int navType) {
        // The route list holds exactly two nodes, start then end, with no waypoints.
        List<BNRoutePlanNode> list = new ArrayList<>();
        list.add(sNode);
        list.add(eNode);
        // The handler is bound to the main looper, so the toasts, dialog dismissal and
        // startActivity in handleMessage run on the UI thread.
        BaiduNaviManagerFactory.getRoutePlanManager().routeplanToNavi(
                list, 1,
                null, new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            // 算路开始
                            case 1000:
                                Toast.makeText(getApplicationContext(), "算路开始", Toast.LENGTH_SHORT).show();
                                break;
                            // 算路成功
                            case 1002:
                                dismissProDialog();
                                Toast.makeText(getApplicationContext(), "算路成功", Toast.LENGTH_SHORT).show();
                                Bundle bundle = (Bundle) msg.obj;
                                if (bundle != null){
                                    Log.d("OnSdkDemo","info = "+bundle.getString("traffic_limit_info"));
                                }
                                break;
                            // 算路失败
                            case 1003:
                                dismissProDialog();
                                Toast.makeText(getApplicationContext(), "算路失败", Toast.LENGTH_SHORT).show();
                                // After a failure, and after launching guidance below, the handler
                                // unregisters itself so no further routing messages reach it.
                                BaiduNaviManagerFactory.getRoutePlanManager().removeRequestByHandler(this);
                                break;
                            // 算路成功，进入导航
                            case 8000:
                                dismissProDialog();
                                Toast.makeText(getApplicationContext(), "算路成功准备进入导航", Toast.LENGTH_SHORT).show();

                                Intent intent = null;
                                if (navType == 0) {
                                    intent = new Intent(MapNavigationActivity.this, BaiduGuideActivity.class);
                                }
                                Bundle bundle_nav = new Bundle();
                                // The start node travels to the guide screen as a Serializable
                                // under ROUTE_PLAN_NODE.
                                bundle_nav.putSerializable(ROUTE_PLAN_NODE, routeNode);
                                intent.putExtras(bundle_nav);
                                startActivity(intent);
                                BaiduNaviManagerFactory.getRoutePlanManager().removeRequestByHandler(this);
                                break;
                            default:
                                break;
                        }
                    }
                });

    }
}
