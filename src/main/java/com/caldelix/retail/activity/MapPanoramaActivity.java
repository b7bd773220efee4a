/*
 * Shows a street-level panorama at the hotel coordinates from the launching Intent, with a button
 * that moves the panorama to the device's latest location fix. initViewHandle finds the views,
 * then loadHotelPanorama reads the name and coordinates, sets the title and attaches a listener.
 * It then loads the panorama and creates the location client. The client is started in onResume
 * and stopped in onPause, and its fixes only update currentLocation. The PanoramaView receives the
 * same pause and resume calls and is destroyed with the activity.
 */
package com.caldelix.retail.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.baidu.lbsapi.BMapManager;
import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.baidu.lbsapi.panoramaview.PanoramaViewListener;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.caldelix.retail.R;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.util.ToastUtil;

public class MapPanoramaActivity extends CommonActivity implements View.OnClickListener {

    private ImageView locationButton;

    private PanoramaView panoramaView;

    private LatLng hotelLocation;

    private LatLng currentLocation;

    private LocationClient locationClient;

    private String hotelName;

    /**
     * Same options as the map screen, but fixes here are only stored, never drawn; the client
     * starts in onResume.
     */
    private void initLocation(){
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // Replaced on every fix and read only when the location button is tapped.
                currentLocation = new LatLng(bdLocation.getLatitude(),bdLocation.getLongitude());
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
    private void loadHotelPanorama(){
        Intent intent = getIntent();
        hotelName = intent.getStringExtra("hotelName");
        setTitle(hotelName);
        // Missing coordinate extras default to 0.
        double latitude = intent.getDoubleExtra("latitude",0);
        double longitude = intent.getDoubleExtra("longitude",0);
        hotelLocation = new LatLng(latitude,longitude);
        // The image level and listener are set before setPanorama so they apply to the first load.
        initPanoramaListener();
        // setPanorama takes longitude first, then latitude.
        panoramaView.setPanorama(hotelLocation.longitude,hotelLocation.latitude);
        initLocation();
    }

    private void initPanoramaListener(){
        panoramaView.setPanoramaImageLevel(PanoramaView.ImageDefinition.ImageDefinitionHigh);
        // Every callback is empty, so load events, errors and marker clicks have no effect.
        panoramaView.setPanoramaViewListener(new PanoramaViewListener() {
            @Override
            public void onDescriptionLoadEnd(String json) {

            }

            @Override
            public void onLoadPanoramaBegin() {

            }

            @Override
            public void onLoadPanoramaEnd(String json) {

            }

            @Override
            public void onLoadPanoramaError(String error) {

            }

            @Override
            public void onMessage(String msgName, int msgType) {

            }

            @Override
            public void onCustomMarkerClick(String key) {

            }

            @Override
            public void onMoveStart() {

            }

            @Override
            public void onMoveEnd() {

            }
        });
    }

    public void initView() {
        locationButton = (ImageView) findViewById(R.id.iv_activity_map_panorama_location);
        panoramaView = (PanoramaView) findViewById(R.id.pv_activity_panorama);
        // 定位
        locationButton.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_map_panorama;
    }

    @Override
    public void initViewHandle() {
        initView();
        loadHotelPanorama();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_activity_map_panorama_location:
                // The jump happens only when panoramaView exists and
                // BMapManager.isIllegalPanoSDKUser returns true; otherwise the tap does nothing.
                if (panoramaView == null || !BMapManager.isIllegalPanoSDKUser()){
                    break;
                }
                if (currentLocation == null){
                    ToastUtil.showToast(getApplicationContext(),"当前未获取到定位信息");
                    break;
                }
                // Reloads the panorama at the latest fix, again passing longitude first.
                panoramaView.setPanorama(currentLocation.longitude,currentLocation.latitude);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the panorama view after the superclass teardown.
        panoramaView.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        panoramaView.onPause();
        // Location updates stop while paused; onResume starts them again.
        locationClient.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        panoramaView.onResume();
        locationClient.start();
    }
}
