/*
 * Robolectric tests that drive the hotel-finding screens: keyword and filter search, the hotel
 * home and intro, the JavaScript bridge, navigation, date picking and destination choice. The
 * backend is started once for the class, Hotel.freshApp runs before each test and Backend.reset
 * after it. Each test builds an activity from an intent and calls Screens.settle or Screens.later
 * before asserting. It then checks views, the intent the screen tried to start (read through
 * Screens.nextScreen) or the result intent it set. The helpers hotels, tapDay and destinations are
 * shared by several tests, and tapDay relies on the calendar layout geometry written into it.
 */
package com.caldelix.retail.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.caldelix.retail.R;
import com.caldelix.retail.Screens;
import com.caldelix.retail.activity.AllSearchActivity;
import com.caldelix.retail.activity.CalendarActivity;
import com.caldelix.retail.activity.GoodsSearchAcitivity;
import com.caldelix.retail.activity.HotelDestinationActivity;
import com.caldelix.retail.activity.HotelInformationActivity;
import com.caldelix.retail.activity.HotelIntroActivity;
import com.caldelix.retail.activity.MapNavigationActivity;
import com.caldelix.retail.activity.MonoHotelActivity;
import com.caldelix.retail.activity.RoomReservationActivity;
import com.caldelix.retail.backend.Backend;
import com.caldelix.retail.domain.back.HotelSearchBean;
import com.caldelix.retail.domain.entity.HotelDestination;
import com.caldelix.retail.view.calendarview.DayPickerView;
import com.caldelix.retail.view.extendlistview.ExtendItem;
import com.caldelix.retail.util.ComSharedPreferences;
import com.caldelix.retail.webview.WVJBWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** Finding a hotel: search, destination, the hotel's home and intro, and its dates. */
@RunWith(RobolectricTestRunner.class)
public class HotelFindTest {

    /**
     * Runs once before any test, so every test in the class talks to the same started backend.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Before
    public void freshApp() throws Exception {
        // Runs before every test, after the class-level start, so each test begins from the state
        // Hotel.freshApp sets.
        Hotel.freshApp();
    }

    @After
    public void resetBackend() throws Exception {
        // Runs after every test and pairs with freshApp, so backend changes such as the favourite
        // toggled in the home test are reset before the next test.
        Backend.reset();
    }

    /** The hotels the search page lists, by name. */
    private static List<String> hotels(GoodsSearchAcitivity search) {
        // Reads names straight from the list's adapter rather than from drawn rows, so hotels that
        // are not laid out on screen are still counted.
        ListView list = search.findViewById(R.id.lv_hotel_search);
        List<String> names = new ArrayList<>();
        // The adapter null check runs on every pass, so a list that has not loaded yet gives an
        // empty list instead of throwing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Every item is cast to HotelSearchBean; an adapter holding any other item type would
            // fail here with ClassCastException.
            names.add(((HotelSearchBean) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    @Test
    public void keywordSearchListsTheMatchingHotelAndOpensIt() throws Exception {
        // The seekName extra presets the keyword, so the first load is already filtered to one
        // hotel before any typing.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsSearchAcitivity.class)
                .putExtra("to_hotel_type", 3).putExtra("seekName", "三亚");
        GoodsSearchAcitivity search = Robolectric.buildActivity(GoodsSearchAcitivity.class, intent).setup().get();
        Screens.settle(2000);
        assertEquals(Arrays.asList("三亚湾红树林度假酒店"), hotels(search));

        ((EditText) search.findViewById(R.id.edit_search)).setText("北京");
        search.findViewById(R.id.search_submit1).performClick();
        Screens.settle(2000);
        assertEquals(Arrays.asList("北京国贸红树林酒店"), hotels(search));

        ListView list = search.findViewById(R.id.lv_hotel_search);
        // Clicks position 0 with a null view and id 0. The started intent's sellerId, 5002, shows
        // that the clicked row's hotel is passed on.
        list.performItemClick(null, 0, 0);
        Intent next = Screens.nextScreen(search);
        assertEquals(MonoHotelActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5002", next.getStringExtra("sellerId"));
    }

    @Test
    public void filtersPresetOrPickedInThePanelShowAsTagsAndReloadTheHotels() throws Exception {
        // The three param extras preset a filter that appears as the first tag and narrows the
        // first load to one hotel.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsSearchAcitivity.class)
                .putExtra("paramType", "3").putExtra("paramCode", "1").putExtra("paramName", "度假酒店");
        GoodsSearchAcitivity search = Robolectric.buildActivity(GoodsSearchAcitivity.class, intent).setup().get();
        Screens.settle(2000);
        assertEquals(Arrays.asList("三亚湾红树林度假酒店"), hotels(search));
        LinearLayout tags = search.findViewById(R.id.ll_scroll_tags);
        assertEquals("度假酒店", ((TextView) tags.getChildAt(0)).getText().toString());
        // Tapping the tag removes it; with no filter left, both hotels come back.
        tags.getChildAt(0).performClick();
        Screens.settle(1000);
        assertEquals(0, tags.getChildCount());
        assertEquals(2, hotels(search).size());

        search.findViewById(R.id.rl_hotel_order).performClick();
        Screens.settle(500);
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_hotel_choice).getVisibility());
        // Finds the sort list by climbing two parents from the option's text view, so this step
        // depends on that text sitting exactly two levels under the ListView.
        ListView options = (ListView) Hotel.find(search, "价格从低到高").getParent().getParent();
        assertEquals("评分从高到低", ((ExtendItem) options.getAdapter().getItem(1)).getText());
        // Picks position 1 and confirms. The panel hides, the chosen sort replaces the tag, and
        // the Beijing hotel moves ahead of the Sanya one.
        options.performItemClick(null, 1, 1);
        search.findViewById(R.id.tv_hotel_choice_affirm).performClick();
        Screens.settle(1000);
        assertEquals(View.GONE, search.findViewById(R.id.ll_hotel_choice).getVisibility());
        assertEquals("评分从高到低", ((TextView) tags.getChildAt(0)).getText().toString());
        assertEquals(Arrays.asList("北京国贸红树林酒店", "三亚湾红树林度假酒店"), hotels(search));
    }

    @Test
    public void theHotelHomeShowsTheHotelKeepsItAsAFavouriteAndOpensItsIntro() throws Exception {
        // A logged-in member is needed because the favourites list is then queried directly for
        // memberId 1001.
        Screens.logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MonoHotelActivity.class).putExtra("sellerId", "5001");
        MonoHotelActivity home = Robolectric.buildActivity(MonoHotelActivity.class, intent).setup().get();
        Screens.settle(1500);
        assertTrue(Screens.texts(home).toString(), Screens.texts(home).containsAll(Arrays.asList("三亚湾红树林度假酒店", "4.8分")));
        home.findViewById(R.id.tv_room).performClick();
        assertEquals("客房", ((TextView) home.findViewById(R.id.tv_selectpictype)).getText().toString());

        // The bookmark toggles: the first click adds seller 5001 to that member's list and the
        // second removes it, both checked through a direct backend call.
        home.findViewById(R.id.rb_bookmark).performClick();
        Screens.settle(1000);
        assertTrue(Screens.call("/api/api/v1/member_collection_seller/list", "{\"memberId\":\"1001\"}").toString().contains("5001"));
        home.findViewById(R.id.rb_bookmark).performClick();
        Screens.settle(1000);
        assertFalse(Screens.call("/api/api/v1/member_collection_seller/list", "{\"memberId\":\"1001\"}").toString().contains("5001"));

        home.findViewById(R.id.btn_hotel_info).performClick();
        // Robolectric only records a started intent, so the intro is built by hand from the
        // captured intent.
        Intent next = Screens.nextScreen(home);
        assertEquals(HotelIntroActivity.class.getName(), next.getComponent().getClassName());
        HotelIntroActivity intro = Robolectric.buildActivity(HotelIntroActivity.class, next).setup().get();
        Screens.settle(1500);
        assertTrue(Screens.texts(intro).toString(), Screens.texts(intro).containsAll(Arrays.asList("三亚湾红树林度假酒店", "4.8分")));
        intro.findViewById(R.id.tv_interior).performClick();
        assertEquals("内景", ((TextView) intro.findViewById(R.id.tv_selectpictype)).getText().toString());
    }

    @Test
    public void theHotelHomePageGetsTheTicketOnlyOnTheAppsOwnHost() throws Exception {
        Screens.logIn();
        MonoHotelActivity home = Robolectric.buildActivity(MonoHotelActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MonoHotelActivity.class).putExtra("sellerId", "5001")).setup().get();
        Screens.settle(1500);
        WVJBWebView page = home.findViewById(R.id.wb_content);
        // Takes the JavaScript interface registered under WVJBInterface from the shadow and calls
        // send directly, which plays the part of script running in the page.
        WVJBWebView.JsInterface bridge = (WVJBWebView.JsInterface) shadowOf(page).getJavascriptInterface("WVJBInterface");
        // A request with Code 1001 and callbackId cb_1; the reply is read from the last JavaScript
        // the view evaluated.
        String call = "{\"handlerName\":\"Js2NativeProxInterface\",\"data\":{\"Code\":\"1001\"},\"callbackId\":\"cb_1\"}";
        bridge.send(call);
        Screens.settle(300);
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains("\"responseData\":\"" + ComSharedPreferences.getPreference("User", "ticket", 0) + "\""));
        // After the view moves to a page on another host, the same request must be answered with a
        // null responseData instead of the stored ticket.
        page.loadUrl("http://pages.example/offer.html"); // a page the hotel's page links to
        bridge.send(call);
        Screens.settle(300);
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains("\"responseData\":null"));
    }

    @Test
    public void aHotelWithoutInteriorPicturesShowsItsTabsAndTheBridgeOpensItsInformation() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MonoHotelActivity.class).putExtra("sellerId", "5002");
        MonoHotelActivity home = Robolectric.buildActivity(MonoHotelActivity.class, intent).setup().get();
        Screens.settle(1500);
        // Seller 5002 has no interior pictures, yet its info button and both picture tabs still
        // work and switch the type label.
        assertEquals("酒店介绍", ((TextView) home.findViewById(R.id.btn_hotel_info)).getText().toString());
        home.findViewById(R.id.tv_interior).performClick();
        assertEquals("内景", ((TextView) home.findViewById(R.id.tv_selectpictype)).getText().toString());
        home.findViewById(R.id.tv_room).performClick();
        assertEquals("客房", ((TextView) home.findViewById(R.id.tv_selectpictype)).getText().toString());

        WVJBWebView.JsInterface bridge = (WVJBWebView.JsInterface) shadowOf((WVJBWebView) home.findViewById(R.id.wb_content))
                .getJavascriptInterface("WVJBInterface");
        // Code 1014 makes the home start HotelInformationActivity instead of answering in the
        // page.
        bridge.send("{\"handlerName\":\"Js2NativeProxInterface\",\"data\":{\"Code\":\"1014\"},\"callbackId\":\"cb_1\"}");
        Intent next = Screens.nextScreen(home);
        assertEquals(HotelInformationActivity.class.getName(), next.getComponent().getClassName());
        HotelInformationActivity info = Robolectric.buildActivity(HotelInformationActivity.class, next).setup().get();
        Hotel.find(info, "客房特惠");
    }

    @Test
    public void theHotelsOfADestinationAreListedAndAKeywordWithoutHotelsShowsNoResult() throws Exception {
        // The destination is built in the test with the same id, 110100, that the destination
        // picker returns for Beijing.
        HotelDestination city = new HotelDestination();
        city.setId("110100");
        city.setName("北京");
        AllSearchActivity results = Robolectric.buildActivity(AllSearchActivity.class, new Intent()
                .putExtra("searchType", "1").putExtra("destination", city)).setup().get();
        Screens.later(600);
        // Both checks sit in one assertion so that a failure prints all texts on the screen.
        assertTrue(Screens.texts(results).toString(), Screens.texts(results).contains("北京国贸红树林酒店")
                && !Screens.texts(results).contains("三亚湾红树林度假酒店"));

        // A keyword that matches no hotel must show the no-result view rather than an empty list.
        AllSearchActivity none = Robolectric.buildActivity(AllSearchActivity.class, new Intent()
                .putExtra("searchType", "1").putExtra("seekName", "上海")).setup().get();
        Screens.later(600);
        assertEquals(View.VISIBLE, none.findViewById(R.id.ll_nosearch).getVisibility());
    }

    @Test
    public void theHotelHomeNavigatesToTheHotel() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MonoHotelActivity.class).putExtra("sellerId", "5001");
        MonoHotelActivity home = Robolectric.buildActivity(MonoHotelActivity.class, intent).setup().get();
        Screens.settle(1500);
        home.findViewById(R.id.tv_mono_hotel_navigation).performClick();
        Intent next = Screens.nextScreen(home);
        assertEquals(MapNavigationActivity.class.getName(), next.getComponent().getClassName());
        // The latitude is compared within a tolerance of 0.001, so 18.30 passes whatever the
        // double rounding.
        assertEquals(18.30, next.getDoubleExtra("latitude", 0), 0.001);
        assertEquals("三亚市海棠湾路1号", next.getStringExtra("hotelAddress"));
    }

    /** Taps day of the month shown at position of the picker (0 is the current month), where it is drawn. */
    private static void tapDay(DayPickerView picker, int position, int day) throws Exception {
        // Scrolling and then settling lets the month be bound and laid out; otherwise
        // findViewHolderForAdapterPosition returns null and the next line throws.
        picker.scrollToPosition(position);
        Screens.settle(100);
        View month = picker.findViewHolderForAdapterPosition(position).itemView;
        Calendar first = Calendar.getInstance();
        // Setting day 1 before adding months makes the add land on the first of the target month
        // without clamping from a long month's end.
        first.set(Calendar.DAY_OF_MONTH, 1);
        first.add(Calendar.MONTH, position);
        // DAY_OF_WEEK counts Sunday as 1, so columns start on Sunday. For example, a month
        // starting on Wednesday (4) and day 10 gives cell 3 + 9 = 12, which is column 5 and row 1.
        int cell = first.get(Calendar.DAY_OF_WEEK) - 1 + day - 1;
        float density = month.getResources().getDisplayMetrics().density;
        // Aims at the middle of the column: for cell 12, x is width / 7 × 5.5.
        float x = month.getWidth() / 7f * (cell % 7 + 0.5f);
        // The first row starts after (44 + 28) × density and each row adds 52 × density; the +0.5
        // aims at the middle of the row, so cell 12 sits at 72 × density + 52 × density × 1.5.
        float y = (44 + 28) * density + 52 * density * (cell / 7 + 0.5f);
        // Both events use time 0 and the same point, so the month sees one tap and not a drag.
        month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        Screens.settle(100);
    }

    @Test
    public void newDatesPickedOnTheCalendarReloadTheRoomsForThatStay() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomReservationActivity.class).putExtra("hotelCode", "5001");
        RoomReservationActivity rooms = Robolectric.buildActivity(RoomReservationActivity.class, intent).setup().get();
        Screens.settle(1500);
        rooms.findViewById(R.id.ll_room_reservation_time).performClick();
        Intent open = Screens.nextScreen(rooms);
        assertEquals(CalendarActivity.class.getName(), open.getComponent().getClassName());
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, open).setup().get();
        Screens.settle(1000);
        DayPickerView picker = calendar.findViewById(R.id.dpv_calendar);
        // Picks the 10th and the 13th of next month: 13 − 10 gives three nights.
        tapDay(picker, 1, 10);
        tapDay(picker, 1, 13);
        assertEquals("共3晚", ((TextView) calendar.findViewById(R.id.tv_subdays)).getText().toString());
        calendar.findViewById(R.id.btn_submit).performClick();
        Intent picked = shadowOf(calendar).getResultIntent();
        assertEquals(3, picked.getIntExtra("days", 0));
        Calendar next = Calendar.getInstance();
        next.set(Calendar.DAY_OF_MONTH, 1);
        next.add(Calendar.MONTH, 1);
        // Builds next month the same way tapDay does. The yyyy-MM- format zero-pads the month, and
        // Locale.US keeps the digits ASCII.
        String month = new SimpleDateFormat("yyyy-MM-", Locale.US).format(next.getTime());
        assertEquals(month + "10", picked.getStringExtra("startDate"));
        assertEquals(month + "13", picked.getStringExtra("endDate"));

        // Feeds the calendar's result back as the answer to the original request, so the rooms
        // screen reloads for the new stay.
        shadowOf(rooms).receiveResult(open, Activity.RESULT_OK, picked);
        Screens.settle(1000);
        // Calendar.MONTH is zero-based, so 1 is added; the shown date has no zero padding, for
        // example 3月 rather than 03.
        String shown = next.get(Calendar.YEAR) + "年" + (next.get(Calendar.MONTH) + 1) + "月";
        assertTrue(Screens.texts(rooms).toString(), Screens.texts(rooms).containsAll(Arrays.asList(shown + "10日", shown + "13日", "海景大床房")));
    }

    @Test
    public void theNightsReturnedMatchTheDatesAndARangeOfOneDayIsRefused() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalendarActivity.class)
                .putExtra("hotelCode", "5001").putExtra("kind", "2");
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, intent).setup().get();
        Screens.settle(1000);
        calendar.findViewById(R.id.btn_submit).performClick(); // no day picked yet
        // Submitting with no day picked sets no result at all rather than an empty one.
        assertNull(shadowOf(calendar).getResultIntent());
        DayPickerView picker = calendar.findViewById(R.id.dpv_calendar);
        tapDay(picker, 1, 20);
        // Tapping the same day twice is refused with a toast and leaves a one-night stay from the
        // 20th to the 21st.
        tapDay(picker, 1, 20);
        assertEquals("超出选取范围", Screens.toast());
        calendar.findViewById(R.id.btn_submit).performClick();
        Intent picked = shadowOf(calendar).getResultIntent();
        assertEquals(1, picked.getIntExtra("days", 0));
        // Only the day suffixes are checked, so the assertions hold whatever month and year next
        // month is.
        assertTrue(picked.getStringExtra("startDate").endsWith("-20"));
        assertTrue(picked.getStringExtra("endDate").endsWith("-21"));

        // Reuses the same intent, keeping hotelCode and kind, and adds preset dates; 2030-01-01 to
        // 2030-01-03 must come back as two nights.
        intent.putExtra("startDate", "2030-01-01").putExtra("endDate", "2030-01-03");
        CalendarActivity unchanged = Robolectric.buildActivity(CalendarActivity.class, intent).setup().get();
        Screens.settle(1000);
        assertEquals("共2晚", ((TextView) unchanged.findViewById(R.id.tv_subdays)).getText().toString());
        unchanged.findViewById(R.id.btn_submit).performClick();
        assertEquals(2, shadowOf(unchanged).getResultIntent().getIntExtra("days", 0));
    }

    private static HotelDestinationActivity destinations() throws Exception {
        // Opens the picker in hotel mode and settles once, so the lettered and hot city lists are
        // loaded before the caller asserts.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelDestinationActivity.class)
                .putExtra(HotelDestinationActivity.DESTINATION_TYPE, HotelDestinationActivity.TYPE_HOTEL);
        HotelDestinationActivity destinations = Robolectric.buildActivity(HotelDestinationActivity.class, intent).setup().get();
        Screens.settle(1000);
        return destinations;
    }

    @Test
    public void aCityPickedFromTheLetteredListIsReturnedAndKeptAsRecent() throws Exception {
        HotelDestinationActivity destinations = destinations();
        assertTrue(Screens.texts(destinations).toString(), Screens.texts(destinations).containsAll(Arrays.asList("热门城市", "北京")));
        Hotel.find(destinations, "北京").performClick();
        assertTrue(destinations.isFinishing());
        // The result code is 1, not Activity.RESULT_OK, so callers must match that value.
        assertEquals(1, shadowOf(destinations).getResultCode());
        HotelDestination picked = (HotelDestination) shadowOf(destinations).getResultIntent().getSerializableExtra("destination");
        assertEquals("110100", picked.getId());
        assertEquals("北京", picked.getName());

        HotelDestinationActivity again = destinations();
        // A second, new picker lists Beijing under the recent heading, so the pick outlives the
        // activity that made it.
        assertTrue(Screens.texts(again).toString(), Screens.texts(again).containsAll(Arrays.asList("常用城市", "北京")));
    }

    @Test
    public void theScenicTabListsItsOwnPlaces() throws Exception {
        HotelDestinationActivity destinations = destinations();
        ((ViewGroup) destinations.findViewById(R.id.ll_hotel_destination_tab)).getChildAt(2).performClick();
        Screens.settle(1000);
        assertTrue(Screens.texts(destinations).toString(), Screens.texts(destinations).containsAll(Arrays.asList("热门景区", "蜈支洲岛")));
    }

    @Test
    public void aCitySearchedByNameIsPickedWithEnterOnlyWhenItMatches() throws Exception {
        HotelDestinationActivity destinations = destinations();
        EditText search = destinations.findViewById(R.id.et_hotel_destination);
        search.setText("上海");
        Screens.settle(1000);
        // Enter on text that matches no city shows a toast and keeps the picker open.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("无法匹配到搜索城市", Screens.toast());
        assertFalse(destinations.isFinishing());

        search.setText("三亚");
        Screens.settle(1000);
        RecyclerView results = destinations.findViewById(R.id.recycler_destination_search);
        assertEquals(1, results.getAdapter().getItemCount());
        // With exactly one match, Enter picks it directly and finishes with its id.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertTrue(destinations.isFinishing());
        HotelDestination picked = (HotelDestination) shadowOf(destinations).getResultIntent().getSerializableExtra("destination");
        assertEquals("460200", picked.getId());
    }
}
