/*
 * Walks the V-card hotel booking flow under Robolectric against a stub backend, started once and
 * reset with a login before each test. The tests follow the screens in order: the guest fragment
 * opens the hotel list, then a product's booking list, then VBookingProductActivity for dates and
 * rooms in personal or team mode, then the guests form and payment. Each test checks the Intent
 * one screen starts and builds or opens the next screen from it. Calendar days are chosen by
 * touch: tap finds the right month card through card and works out the cell position. day and iso
 * give dates relative to today and their text form, and roomsLeft replaces the backend's
 * room-count route.
 */
package com.caldelix.retail.holiday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.caldelix.retail.R;
import com.caldelix.retail.Screens;
import com.caldelix.retail.activity.PaymentActivity;
import com.caldelix.retail.activity.PaymenterfaceActivity;
import com.caldelix.retail.activity.VBookingListActivity;
import com.caldelix.retail.activity.VBookingProductActivity;
import com.caldelix.retail.activity.VFillCheckPeopleActivity;
import com.caldelix.retail.activity.VListActivity;
import com.caldelix.retail.activity.VlistOrderCommitActivity;
import com.caldelix.retail.backend.Backend;
import com.caldelix.retail.entity.ProductShowInfo;
import com.caldelix.retail.fragment.VGuestWillFragment;
import com.caldelix.retail.util.ComSharedPreferences;
import com.caldelix.retail.view.calendarview.CalendarCard;
import com.caldelix.retail.webview.WVJBWebView;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** V-card holiday booking: the hotel list, the product's buildings and room types, dates and rooms, the guests and the order. */
@RunWith(RobolectricTestRunner.class)
public class VBookingTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Before
    public void logIn() throws Exception {
        Backend.reset();
        Screens.logIn();
    }

    @Test
    public void vCardMemberOpensHotelListAndBooksAProduct() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment at once, so its views exist when settle and the tap run.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new VGuestWillFragment()).commitNow();
        Screens.settle(1500);
        Screens.tap(host, R.id.tv_v_hsl);
        Intent list = Screens.nextScreen(host);
        assertEquals(VListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("4", list.getStringExtra("from"));

        // The started Intent is only recorded, so the hotel list is built from it by hand.
        VListActivity hotels = Robolectric.buildActivity(VListActivity.class, list).setup().get();
        Screens.settle(1500);
        assertTrue(Screens.texts(hotels).contains("海景房3晚"));
        ListView products = hotels.findViewById(R.id.lv_v_mangrove_hotel);
        // Books the first product row, whose hotel and product codes must travel on to the booking
        // list.
        products.getChildAt(0).findViewById(R.id.tv_item_v_mangrove_booking).performClick();
        Intent booking = Screens.nextScreen(hotels);
        assertEquals(VBookingListActivity.class.getName(), booking.getComponent().getClassName());
        assertEquals("5001", booking.getStringExtra("hotelCode"));
        assertEquals("VP01", booking.getStringExtra("productCode"));
    }

    @Test
    public void personalBookingOpensTheProductWithTheChosenBuilding() throws Exception {
        VBookingListActivity list = Screens.open(VBookingListActivity.class, "hotelCode", "5001", "productCode", "VP01",
                "productTitle", "海景房3晚", "from", "4");
        // The list shows the first building, and its id B1 is what a personal booking passes on.
        assertEquals("1号楼", Screens.text(list, R.id.tv_v_booking_list_building_name));
        Screens.tap(list, R.id.tv_individual_reservations);
        Intent next = Screens.nextScreen(list);
        assertEquals(VBookingProductActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("B1", next.getStringExtra("buildingId"));
        // The default given is the opposite of the expected value, so a missing extra fails as a
        // wrong one would. Personal booking sends normal false; team booking sends true.
        assertFalse(next.getBooleanExtra("normal", true));
    }

    @Test
    public void productDetailPageGetsTheTicketOnlyOnTheAppsOwnHost() throws Exception {
        VBookingListActivity list = Screens.open(VBookingListActivity.class, "hotelCode", "5001", "productCode", "VP01",
                "productTitle", "海景房3晚", "from", "4");
        WVJBWebView page = list.findViewById(R.id.wb_v_booking_list_web);
        // The shadow hands back the object the page registered under WVJBInterface, so the test
        // can call it the way page script would.
        WVJBWebView.JsInterface bridge = (WVJBWebView.JsInterface) shadowOf(page).getJavascriptInterface("WVJBInterface");
        String call = "{\"handlerName\":\"Js2NativeProxInterface\",\"data\":{},\"callbackId\":\"cb_1\"}";
        bridge.send(call);
        Screens.settle(300);
        // While the booking page is loaded, the callback's answer carries the ticket stored in the
        // User preferences.
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains("\"responseData\":\"" + ComSharedPreferences.getPreference("User", "ticket", 0) + "\""));
        page.loadUrl("http://pages.example/offer.html"); // a page the detail page links to
        bridge.send(call);
        Screens.settle(300);
        // Once the WebView shows another host, the same call must be answered with null data.
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains("\"responseData\":null"));
    }

    @Test
    public void teamBookingIsCheckedThenOpensTheTeamProduct() throws Exception {
        VBookingListActivity list = Screens.open(VBookingListActivity.class, "hotelCode", "5001", "productCode", "VP01",
                "productTitle", "海景房3晚", "from", "4");
        // Team booking asks for confirmation before it moves on.
        Screens.tap(list, R.id.tv_team_booking);
        Screens.confirm();
        Intent next = Screens.nextScreen(list);
        assertEquals(VBookingProductActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("normal", false));
    }

    @Test
    public void chosenDatesAndRoomsGoOnToTheGuestsScreen() throws Exception {
        // Dates are taken from today, so the current months' calendar cards are the ones tapped.
        // The stay lasts two nights.
        Calendar in = day(1), out = day(3);
        VBookingProductActivity product = Screens.open(VBookingProductActivity.class, "hotelCode", "5001", "productCode", "VP01",
                "productTitle", "海景房3晚", "from", "4", "normal", false);
        Screens.tap(product, R.id.tv_v_booking_product_booking);
        assertEquals("请选择入离日期", Screens.toast());

        tap(product, in);
        tap(product, out);
        assertEquals("1", Screens.text(product, R.id.tv_v_booking_product_rooms));
        Screens.tap(product, R.id.iv_v_booking_product_plus);
        Screens.tap(product, R.id.iv_v_booking_product_plus);
        // The second plus is refused because one order holds at most two rooms, and the count
        // stays 2.
        assertEquals("单笔订单最多只能预订2间房", Screens.toast());
        assertEquals("2", Screens.text(product, R.id.tv_v_booking_product_rooms));
        // Two rooms over the two nights total 12V.
        assertEquals("12V", Screens.text(product, R.id.tv_v_booking_product_total_price));

        Screens.tap(product, R.id.tv_v_booking_product_booking);
        Intent next = Screens.nextScreen(product);
        assertEquals(VFillCheckPeopleActivity.class.getName(), next.getComponent().getClassName());
        ProductShowInfo info = (ProductShowInfo) next.getSerializableExtra("productShowInfo");
        // The dates reach the guests screen in the yyyy-MM-dd form that iso produces.
        assertEquals(iso(in), info.getStartDate());
        assertEquals(iso(out), info.getEndDate());
        assertEquals(2, info.getBookingRoomNumber());
        assertEquals("RT01", info.getRoomTypeCode());
    }

    @Test
    public void teamModeBookingListOfTenRoomsGoesOnToTheOrder() throws Exception {
        Calendar first = day(1), second = day(2), third = day(3);
        roomsLeft(8, first, second);
        VBookingProductActivity product = Screens.open(VBookingProductActivity.class, "hotelCode", "5001", "productCode", "VP01",
                "productTitle", "海景房3晚", "from", "4", "normal", true);
        tap(product, first);
        tap(product, second);
        // Team mode starts at five rooms, and minus below five is refused.
        assertEquals("5", Screens.text(product, R.id.tv_v_booking_product_rooms));
        Screens.tap(product, R.id.iv_v_booking_product_minus);
        assertEquals("至少需要预订五间客房", Screens.toast());
        Screens.tap(product, R.id.tv_v_booking_product_booking);
        assertEquals("成功加入清单！", Screens.text(product, R.id.tv_list_content));
        Screens.tap(product, R.id.tv_v_booking_product_booking);
        // Adding the same pair of days a second time is refused.
        assertEquals("请勿重复加入", Screens.text(product, R.id.tv_list_content));
        // The stay shifted by one day, second to third, counts as a new entry.
        tap(product, second);
        tap(product, third);
        Screens.tap(product, R.id.tv_v_booking_product_booking);
        assertEquals("成功加入清单！", Screens.text(product, R.id.tv_list_content));

        Screens.tap(product, R.id.ll_bill);
        // The list opens as a popup window, so its view comes from the latest popup recorded by
        // the application shadow rather than from the activity.
        View list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Two entries of five rooms each make 10.
        assertEquals("客房数量：10间", Screens.text(list, R.id.tv_room_sum));
        list.findViewById(R.id.bt_next).performClick();
        Intent next = Screens.nextScreen(product);
        assertEquals(VlistOrderCommitActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(10, next.getIntExtra("roomcount", 0));
    }

    @Test
    public void guestsAndAgreementPlaceTheOrderAndOpenPayment() throws Exception {
        VFillCheckPeopleActivity fill = Screens.open(VFillCheckPeopleActivity.class, "from", "4", "productShowInfo", showInfo());
        // The phone field starts filled, and that number is what the stored order gets as
        // telephone.
        assertEquals("13800000000", Screens.text(fill, R.id.et_v_check_people_phone));
        ViewGroup names = fill.findViewById(R.id.ll_v_check_people_names);
        ((android.widget.TextView) names.getChildAt(0).findViewById(R.id.et_v_check_people_name)).setText("王红");
        Screens.tap(fill, R.id.iv_v_check_people_agree);
        Screens.tap(fill, R.id.tv_v_check_people_pay);

        Intent pay = Screens.nextScreen(fill);
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        // A V-card booking reaches payment with sourceType "8" and its order code, which the
        // stored order is then read back by.
        assertEquals("8", pay.getStringExtra("sourceType"));
        JsonObject order = Screens.post("/hotelbooking/reserve/order/order_detail.json",
                "{\"orderCode\":\"" + pay.getStringExtra("orderCode") + "\"}").getAsJsonObject("detailDto");
        assertEquals("13800000000", order.get("telephone").getAsString());
        assertEquals("[\"王红\"]", order.get("guestInfoList").toString());
        assertEquals("1", order.get("roomCount").getAsString());

        PaymentActivity payment = Screens.open(pay, PaymentActivity.class);
        Screens.settle(1500);
        // The payment screen shows 3 due, the privilege label, and the V-card method ending in
        // 1001.
        assertEquals("3", Screens.text(payment, R.id.tv_zhishupay));
        assertEquals("特权", Screens.text(payment, R.id.name_type));
        assertEquals("V客会支付(1001)", Screens.text(payment, R.id.vhouse_char));
        Screens.tap(payment, R.id.tv_pay);
        // Paying opens the password screen with the card number whose last four digits, 1001,
        // match the label.
        Intent password = Screens.nextScreen(payment);
        assertEquals(PaymenterfaceActivity.class.getName(), password.getComponent().getClassName());
        assertEquals("8900000000001001", password.getStringExtra("cardNo"));
    }

    @Test
    public void guestsFormRefusesWhatIsMissingOrWrong() throws Exception {
        VFillCheckPeopleActivity fill = Screens.open(VFillCheckPeopleActivity.class, "from", "4", "productShowInfo", showInfo());
        // The form checks in a fixed order: the agreement, then whether a name is present, then
        // the name's form, then the phone.
        Screens.tap(fill, R.id.tv_v_check_people_pay);
        assertNull(Screens.nextScreen(fill));   // not agreed: nothing happens
        Screens.tap(fill, R.id.iv_v_check_people_agree);
        Screens.tap(fill, R.id.tv_v_check_people_pay);
        assertEquals("入住人未填写", Screens.toast());
        ViewGroup names = fill.findViewById(R.id.ll_v_check_people_names);
        ((android.widget.TextView) names.getChildAt(0).findViewById(R.id.et_v_check_people_name)).setText("王2");
        Screens.tap(fill, R.id.tv_v_check_people_pay);
        // A name containing a digit is refused as incorrect.
        assertEquals("请填写正确的入住人信息", Screens.toast());
        Screens.type(fill, R.id.et_v_check_people_phone, "1380000");
        Screens.tap(fill, R.id.tv_v_check_people_pay);
        // A seven-digit phone is refused as wrong, while an empty one gets its own message.
        assertEquals("手机号不正确", Screens.toast());
        Screens.type(fill, R.id.et_v_check_people_phone, "");
        Screens.tap(fill, R.id.tv_v_check_people_pay);
        assertEquals("手机号未填写", Screens.toast());

        Screens.tap(fill, R.id.iv_v_check_people_minus);
        assertEquals("至少需预订一间房", Screens.toast());
        Screens.tap(fill, R.id.iv_v_check_people_plus);
        assertEquals("2", Screens.text(fill, R.id.tv_v_check_people_rooms));
        Screens.tap(fill, R.id.iv_v_check_people_plus);
        // The cap hit is two rooms per order, even though showInfo gives a maximum of 5.
        assertEquals("单笔订单最多只能预订2间房", Screens.toast());
        assertNull(Screens.nextScreen(fill));
    }

    /**
     * One night, 2030-01-01 to 2030-01-02, and one room of type RT01 for product VP01, with a
     * maximum of 5 rooms.
     */
    private static ProductShowInfo showInfo() {
        ProductShowInfo p = new ProductShowInfo();
        p.setHotelCode("5001");
        p.setProductCode("VP01");
        p.setProductTitle("海景房3晚");
        p.setStartDate("2030-01-01");
        p.setEndDate("2030-01-02");
        p.setRoomTypeCode("RT01");
        p.setRoomTypeName("海景大床房");
        p.setTotalNight("1");
        p.setBookingRoomNumber(1);
        p.setMaxBookingRoomNumber(5);
        return p;
    }

    private static Calendar day(int fromToday) {
        Calendar c = Calendar.getInstance();
        // add carries over into the next month or year, so day(3) near a month's end falls in the
        // next month's card.
        c.add(Calendar.DAY_OF_MONTH, fromToday);
        return c;
    }

    private static String iso(Calendar c) {
        // Uses the default time zone, the same one day uses, so the text matches the cell tapped.
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** The server answers this many rooms left on the nights of the days. */
    private static void roomsLeft(int rooms, Calendar... days) {
        StringBuilder list = new StringBuilder();
        for (Calendar day : days) {
            // Puts a comma before every entry but the first. For example, roomsLeft(8, first,
            // second) gives two entries with leftCnt 8, one per date, each for one room night with
            // status 1.
            list.append(list.length() == 0 ? "" : ",").append("{\"leftCnt\":\"").append(rooms).append("\",\"rateDate\":\"")
                    .append(iso(day)).append("\",\"roomNight\":\"1\",\"status\":\"1\"}");
        }
        Backend.putRoute("/hotelbooking/vcord/booking/product_details", "{\"kind\":\"old\",\"data\":{\"list\":[" + list + "]}}");
    }

    /** Taps the day's cell in the month card that shows it. */
    private static void tap(Activity activity, Calendar day) throws InterruptedException {
        CalendarCard card = card(activity.getWindow().getDecorView(), day);
        // The weekday of the month's first day, from 0 for Sunday to 6 for Saturday. The grid is
        // taken to start on Sunday.
        int first = new java.util.GregorianCalendar(day.get(Calendar.YEAR), day.get(Calendar.MONTH), 1).get(Calendar.DAY_OF_WEEK) - 1;
        // Cells are taken as square, width / 7 on each side, counted from the card's top left.
        int cell = card.getWidth() / 7;
        int pos = first + day.get(Calendar.DAY_OF_MONTH) - 1;
        // Example: a month starting on Wednesday gives first 3, and day 10 gives pos 12, which is
        // column 5, row 1. With a card 700 wide, cells of 100 put the tap at x 550, y 150.
        float x = (pos % 7 + 0.5f) * cell, y = (pos / 7 + 0.5f) * cell;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time make a single tap for the card's touch
        // handling.
        card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        Screens.settle(1000);
    }

    private static CalendarCard card(View view, Calendar day) {
        // Calendar months count from 0 and the card's shown month from 1, hence the + 1.
        if (view instanceof CalendarCard && ((CalendarCard) view).getShowMonth() == day.get(Calendar.MONTH) + 1
                && ((CalendarCard) view).getShowYear() == day.get(Calendar.YEAR)) {
            return (CalendarCard) view;
        }
        // Searches the children depth first and returns the first match, or null when no card in
        // the tree shows that month.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CalendarCard found = card(((ViewGroup) view).getChildAt(i), day);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
