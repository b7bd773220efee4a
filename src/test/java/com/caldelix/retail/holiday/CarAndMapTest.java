/*
 * Tests car charter, food buying and the two map screens under Robolectric, with a Backend started
 * once and, before each test, reset and logged into. Product screens open through Screens.open
 * with extras given as key-value pairs. Each screen reached by a tap is built from the captured
 * Intent, so the order form runs with the extras the product page sent, and the resulting order is
 * read back from the backend. The map tests read markers from the Baidu map SDK's BaiduMap, tap
 * one through the tap helper and check the popup, toasts and next screen; navigation setup fails
 * here, so navigation is checked only for its refusal toasts.
 */
package com.caldelix.retail.holiday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.caldelix.retail.R;
import com.caldelix.retail.Screens;
import com.caldelix.retail.activity.CarEquipmentActivity;
import com.caldelix.retail.activity.CarOwnerActivity;
import com.caldelix.retail.activity.CharteredBusActivity;
import com.caldelix.retail.activity.DelicacyActivity;
import com.caldelix.retail.activity.HouseCarMapActivity;
import com.caldelix.retail.activity.MapNavigationActivity;
import com.caldelix.retail.activity.MapPanoramaActivity;
import com.caldelix.retail.activity.NoHotelStoreActivity;
import com.caldelix.retail.activity.PaymentActivity;
import com.caldelix.retail.activity.TicketOrderConfirmationActivity;
import com.caldelix.retail.backend.Backend;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Car hire and food, the caravan camp map and the hotel map; the navigation SDK's licence check refuses here. */
@RunWith(RobolectricTestRunner.class)
public class CarAndMapTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Before
    public void logIn() throws Exception {
        Backend.reset();
        Screens.logIn();
    }

    @After
    public void noLocation() {
        // Cleared after each test so the location set by the caravan test never reaches the hotel
        // map test, which expects no location.
        System.clearProperty("baidu.location");
    }

    @Test
    public void charterShowsItsOwnerAndEquipment() throws Exception {
        // Extras come as alternating keys and values: product id 6001 sold by seller 5101.
        CharteredBusActivity car = Screens.open(CharteredBusActivity.class, "id", "6001", "sellerId", "5101");
        Screens.tap(car, R.id.owner_info);
        Intent owner = Screens.nextScreen(car);
        assertEquals(CarOwnerActivity.class.getName(), owner.getComponent().getClassName());
        CarOwnerActivity ownerScreen = Robolectric.buildActivity(CarOwnerActivity.class, owner).setup().get();
        // The owner screen shows its fields as labelled lines, so the name line is searched for
        // among all its texts.
        assertTrue(Screens.texts(ownerScreen).contains("姓名：三亚用车"));

        Screens.tap(car, R.id.goto_detail);
        Intent equipment = Screens.nextScreen(car);
        assertEquals(CarEquipmentActivity.class.getName(), equipment.getComponent().getClassName());
        CarEquipmentActivity equipmentScreen = Robolectric.buildActivity(CarEquipmentActivity.class, equipment).setup().get();
        assertTrue(Screens.texts(equipmentScreen).contains("空调"));
    }

    @Test
    public void charterOrderNeedsABoardingAddress() throws Exception {
        CharteredBusActivity car = Screens.open(CharteredBusActivity.class, "id", "6001", "sellerId", "5101");
        Screens.tap(car, R.id.pay_now);
        Intent next = Screens.nextScreen(car);
        assertEquals(TicketOrderConfirmationActivity.class.getName(), next.getComponent().getClassName());
        // A charter reaches the shared order form with productType 2; food uses 1, as
        // foodIsBoughtWithoutAContactName checks.
        assertEquals("2", next.getStringExtra("productType"));

        TicketOrderConfirmationActivity form = Robolectric.buildActivity(TicketOrderConfirmationActivity.class, next).setup().get();
        Screens.settle(1500);
        // Picks today as the date, so only the contact fields are left to fill.
        Screens.tap(form, R.id.ll_today);
        Screens.type(form, R.id.et_receivername, "王红");
        Screens.tap(form, R.id.tv_submit);
        // With a receiver name but no boarding address, the form refuses to submit.
        assertEquals("请填写上车地点!", Screens.toast());
        Screens.type(form, R.id.et_car, "三亚凤凰机场");
        Screens.tap(form, R.id.tv_submit);
        Intent pay = Screens.nextScreen(form);
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        // The payment screen carries the new order's number as ordersSn; fetching the order by it
        // from the backend shows the address was saved.
        JsonObject order = Screens.post("/api/api/v1/et/orders/detail", "{\"orderSn\":\"" + pay.getStringExtra("ordersSn") + "\"}")
                .getAsJsonObject("data");
        assertEquals("三亚凤凰机场", order.get("boardingAddress").getAsString());
    }

    @Test
    public void foodIsBoughtWithoutAContactName() throws Exception {
        DelicacyActivity food = Screens.open(DelicacyActivity.class, "id", "6001", "sellerId", "5101");
        Screens.tap(food, R.id.pay_now);
        Intent next = Screens.nextScreen(food);
        assertEquals("1", next.getStringExtra("productType"));
        TicketOrderConfirmationActivity form = Robolectric.buildActivity(TicketOrderConfirmationActivity.class, next).setup().get();
        Screens.settle(1500);
        Screens.tap(form, R.id.ll_today);
        // No receiver name or address is typed, and the form still goes on to payment.
        Screens.tap(form, R.id.tv_submit);
        assertEquals(PaymentActivity.class.getName(), Screens.nextScreen(form).getComponent().getClassName());
    }

    @Test
    public void caravanCampMarkerOpensItsStoreAndNavigationIsRefused() throws Exception {
        // Set as latitude then longitude before the screen opens; noLocation removes it
        // afterwards.
        System.setProperty("baidu.location", "18.25,109.50");
        HouseCarMapActivity map = Screens.open(HouseCarMapActivity.class);
        BaiduMap baiduMap = ((MapView) map.findViewById(R.id.mv_activity_house_car)).getMap();
        // Bounds spanning latitudes -80 to 80 and longitudes -179 to 179 take in every marker, so
        // the count covers the whole map.
        List<Marker> markers = baiduMap.getMarkersInBounds(new LatLngBounds.Builder()
                .include(new LatLng(-80, -179)).include(new LatLng(80, 179)).build());
        assertEquals(1, markers.size());
        // The marker is hit through the map view's touch handling, using the tap helper below.
        tap(map, baiduMap, markers.get(0));
        View popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView();
        assertEquals("海棠湾房车营地", Screens.text(popup, R.id.tv_pop_city_detail_name));
        // Navigation setup fails, so the tap is refused: first with one toast, then with a second
        // once the engine is tried again.
        popup.findViewById(R.id.tv_pop_city_detail_navigation).performClick();
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast("百度导航初始化失败，不能进行导航"));
        assertTrue(Screens.toast().startsWith("百度导航引擎初始化失败"));   // the engine is set up again, and refused again
        popup.findViewById(R.id.tv_pop_city_detail_introduce).performClick();
        Intent store = Screens.nextScreen(map);
        assertEquals(NoHotelStoreActivity.class.getName(), store.getComponent().getClassName());
        // The seller id arrives as an int extra, 5101, the same seller given in the product extras
        // above.
        assertEquals(5101, store.getIntExtra("sellerId", 0));
    }

    @Test
    public void campSearchShowsOnlyTheCampsItNames() throws Exception {
        HouseCarMapActivity map = Screens.open(HouseCarMapActivity.class);
        BaiduMap baiduMap = ((MapView) map.findViewById(R.id.mv_activity_house_car)).getMap();
        LatLngBounds world = new LatLngBounds.Builder().include(new LatLng(-80, -179)).include(new LatLng(80, 179)).build();
        ((EditText) map.findViewById(R.id.et_activity_house_car_search)).setText("露营公园");
        // 露营公园 names no camp, so the search leaves no marker on the map.
        Screens.tap(map, R.id.iv_activity_house_car_search);
        assertEquals(0, baiduMap.getMarkersInBounds(world).size());
        ((EditText) map.findViewById(R.id.et_activity_house_car_search)).setText("海棠湾");
        // 海棠湾 begins the only camp's name, so exactly its marker comes back.
        Screens.tap(map, R.id.iv_activity_house_car_search);
        assertEquals(1, baiduMap.getMarkersInBounds(world).size());
    }

    @Test
    public void hotelMapOpensThePanoramaAndRefusesNavigation() throws Exception {
        // The hotel's position and name come as extras, and no location property is set.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MapNavigationActivity.class)
                .putExtra("latitude", 18.30).putExtra("longitude", 109.70).putExtra("hotelName", "三亚湾红树林度假酒店");
        MapNavigationActivity map = Robolectric.buildActivity(MapNavigationActivity.class, intent).setup().get();
        Screens.settle(1000);
        Screens.tap(map, R.id.iv_map_navigation_navigation);
        // Without a location, the navigation tap is refused with a toast asking to turn location
        // on.
        assertEquals("请先打开定位信息再获取导航", Screens.toast());
        Screens.tap(map, R.id.iv_map_navigation_panorama);
        Intent panorama = Screens.nextScreen(map);
        assertEquals(MapPanoramaActivity.class.getName(), panorama.getComponent().getClassName());
        // The latitude is passed on unchanged; the 1e-9 tolerance only absorbs double rounding.
        assertEquals(18.30, panorama.getDoubleExtra("latitude", 0), 1e-9);
        MapPanoramaActivity view = Robolectric.buildActivity(MapPanoramaActivity.class, panorama).setup().get();
        Screens.settle(1000);
        // The panorama screen takes the hotel name it received as its title.
        assertEquals("三亚湾红树林度假酒店", view.getTitle().toString());
    }

    private static void tap(android.app.Activity activity, BaiduMap map, Marker marker) throws InterruptedException {
        View view = activity.findViewById(R.id.mv_activity_house_car);
        // Projects the marker's map position to screen pixels for the current view.
        Point p = map.getProjection().toScreenLocation(marker.getPosition());
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time make a tap rather than a drag; the touch
        // lands two pixels above the projected point.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p.x, p.y - 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, p.x, p.y - 2, 0));
        // Settling lets the marker click show its popup before the caller reads it.
        Screens.settle(1000);
    }
}
