/*
 * Opens the main activity on its home tab against the local Backend, waits for its loads, and
 * checks the texts shown and the screen each entry starts. openHome stores the activity in main,
 * and click reads the next started intent from it, so openHome has to run first in each test. The
 * backend is started once per class and reset after each test, which also drops any route a test
 * replaced.
 */
package com.caldelix.retail.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.caldelix.retail.R;
import com.caldelix.retail.Screens;
import com.caldelix.retail.activity.AllSearchActivity;
import com.caldelix.retail.activity.AllSeekActivity;
import com.caldelix.retail.activity.FruitBarActivity;
import com.caldelix.retail.activity.GoodsSearchAcitivity;
import com.caldelix.retail.activity.HotelDestinationActivity;
import com.caldelix.retail.activity.HouseCarMapActivity;
import com.caldelix.retail.activity.MonoHotelActivity;
import com.caldelix.retail.activity.ScanActivity;
import com.caldelix.retail.activity.ShopProductDetailActivity;
import com.caldelix.retail.activity.VacationPlatformMainActivity;
import com.caldelix.retail.activity.WebViewCommonActivity;
import com.caldelix.retail.backend.Backend;
import com.caldelix.retail.common.Constant;
import com.caldelix.retail.domain.entity.HotelDestination;
import com.caldelix.retail.fragment.WebViewCommonFragment;
import com.caldelix.retail.login.LoginAndRegisterFragmentActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/** The home tab: what it shows from the backend and each entry it opens. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    /**
     * Set by openHome and read by click; it holds only the current test's activity.
     */
    private VacationPlatformMainActivity main;

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @After
    public void resetBackend() throws Exception {
        Backend.reset();
    }

    private void openHome() throws InterruptedException {
        main = Robolectric.buildActivity(VacationPlatformMainActivity.class).setup().get();
        // Two seconds lets the home page's backend requests and delayed work finish before
        // anything is read.
        Screens.settle(2000);
    }

    /** Clicks the view and answers the screen it opens. */
    private Intent click(View view) throws InterruptedException {
        // A lookup that found no view fails here as an assertion, not as a NullPointerException in
        // performClick.
        assertNotNull(view);
        view.performClick();
        // nextScreen takes the next started intent, so consecutive clicks each see their own
        // screen; a click that starts nothing fails the null check below.
        Intent next = Screens.nextScreen(main);
        assertNotNull(next);
        return next;
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void homeShowsBannerNavigationNewsHotCitiesAndRecommendations() throws Exception {
        openHome();
        List<String> texts = Screens.texts(main);
        // Banner, navigation, news, hot city, recommendation and rating texts all come from the
        // seeded backend; the failure message lists everything shown.
        for (String shown : new String[]{"酒店", "红树林海棠湾新店开业", "热门城市", "三亚", "度假推荐", "三亚5日游",
                "三亚市海棠湾路1号", "4.8分", "12人已评价", "¥3999.00起"}) {
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }
        ViewPager headPages = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner_home_head)).getChildAt(0);
        assertEquals(2 * 10000, headPages.getAdapter().getCount()); // the two banners, turning endlessly
        // The hot activity block is shown when its data loads.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_home_hot_activity).getVisibility());
    }

    @Test
    public void leavingTheAppRightAfterItOpensDoesNotCrashOnTheDelayedPopup() throws Exception {
        // Destroys the activity straight after setup, then runs one second of the main looper so
        // pending delayed callbacks fire against the destroyed screen. The test passes when
        // nothing throws.
        Robolectric.buildActivity(VacationPlatformMainActivity.class).setup().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void hotCityOpensTheHotelSearchOfThatCity() throws Exception {
        openHome();
        // The city is found by its text inside the hot recommendation pager, not by its position.
        Intent next = click(Screens.withText(main.findViewById(R.id.vp_home_hot_recommend), "三亚"));
        assertEquals(AllSearchActivity.class.getName(), screen(next));
        assertEquals("0", next.getStringExtra("searchType"));
        HotelDestination city = (HotelDestination) next.getSerializableExtra("destination");
        assertEquals("460200", city.getId());
        assertEquals("三亚", city.getName());
        // The destination carries the city id, its name and the title of the section it was picked
        // from.
        assertEquals("热门城市", city.getTitle());
    }

    @Test
    public void moreDestinationsPicksACityThatIsSearchedAndRemembered() throws Exception {
        openHome();
        Intent pick = click(main.findViewById(R.id.tv_home_hot_recommend_more));
        assertEquals(HotelDestinationActivity.class.getName(), screen(pick));
        // The picker is built from the very intent that main started.
        HotelDestinationActivity picker = Robolectric.buildActivity(HotelDestinationActivity.class, pick).setup().get();
        Screens.settle(1500);
        assertTrue(Screens.texts(picker).contains("北京"));
        Screens.withText(picker.findViewById(R.id.rl_hotel_destination_content), "三亚").performClick();
        // Picking a city finishes the picker with result code 1 and the chosen destination.
        assertEquals(1, shadowOf(picker).getResultCode());
        Intent picked = shadowOf(picker).getResultIntent();
        assertEquals("460200", ((HotelDestination) picked.getSerializableExtra("destination")).getId());

        // Delivering that result to main for the same request makes it start the hotel search for
        // the chosen city.
        shadowOf(main).receiveResult(pick, 1, picked);
        Intent search = Screens.nextScreen(main);
        assertEquals(AllSearchActivity.class.getName(), screen(search));
        assertEquals("三亚", ((HotelDestination) search.getSerializableExtra("destination")).getName());

        // A second picker now shows a frequently used cities section, so the pick was remembered.
        // The backend is not reset in between, because it resets only after the test.
        HotelDestinationActivity again = Robolectric.buildActivity(HotelDestinationActivity.class, pick).setup().get();
        Screens.settle(1500);
        assertTrue(Screens.texts(again).contains("常用城市"));
    }

    @Test
    public void searchBarAsksForAKeywordAndSearchesIt() throws Exception {
        openHome();
        Intent seek = click(main.findViewById(R.id.tv_home_head_search));
        assertEquals(AllSeekActivity.class.getName(), screen(seek));
        // The search bar starts the keyword screen with searchType "0".
        assertEquals("0", seek.getStringExtra("searchType"));
        // The keyword screen's reply carries searchName, which main forwards as seekName, and the
        // forwarded searchType is the reply's "1" rather than the "0" main sent.
        shadowOf(main).receiveResult(seek, 1, new Intent().putExtra("searchName", "红树林").putExtra("searchType", "1"));
        Intent search = Screens.nextScreen(main);
        assertEquals(AllSearchActivity.class.getName(), screen(search));
        assertEquals("红树林", search.getStringExtra("seekName"));
        assertEquals("1", search.getStringExtra("searchType"));
    }

    @Test
    public void hotelNavigationOpensTheHotelListAndItsKinds() throws Exception {
        openHome();
        assertEquals(GoodsSearchAcitivity.class.getName(), screen(click(main.findViewById(R.id.tv_home_navigation_name))));
        // The first navigation item's label sends the kind parameters: type "3", code "hotel" and
        // its name.
        Intent kind = click(main.findViewById(R.id.ll_home_navigation).findViewById(R.id.tv_name));
        assertEquals(GoodsSearchAcitivity.class.getName(), screen(kind));
        assertEquals("3", kind.getStringExtra("paramType"));
        assertEquals("hotel", kind.getStringExtra("paramCode"));
        assertEquals("酒店", kind.getStringExtra("paramName"));
    }

    @Test
    public void recommendedHotelAndItsMoreOpenTheirScreens() throws Exception {
        openHome();
        // The first recommended hotel passes its seller id; the more link passes the destination
        // name as seekName.
        Intent hotel = click(main.findViewById(R.id.rl_item_hotel));
        assertEquals(MonoHotelActivity.class.getName(), screen(hotel));
        assertEquals("5001", hotel.getStringExtra("sellerId"));
        Intent more = click(main.findViewById(R.id.tv_home_vacation_more_1));
        assertEquals(GoodsSearchAcitivity.class.getName(), screen(more));
        assertEquals("三亚", more.getStringExtra("seekName"));
    }

    @Test
    public void headEntriesNewsAndBannerOpenTheirScreens() throws Exception {
        openHome();
        assertEquals(ScanActivity.class.getName(), screen(click(main.findViewById(R.id.iv_home_head_scan))));
        assertEquals(HouseCarMapActivity.class.getName(), screen(click(main.findViewById(R.id.iv_home_house_car))));
        assertEquals(FruitBarActivity.class.getName(), screen(click(main.findViewById(R.id.iv_fruit_bar_goto_image))));
        Intent news = click(Screens.withText(main.findViewById(R.id.vertical_banner_home), "红树林海棠湾新店开业"));
        assertEquals(WebViewCommonActivity.class.getName(), screen(news));
        // News links are built from Constant.WEBURL plus the news page path.
        assertEquals(Constant.WEBURL + "/api/h5/v1/news/12.html", news.getStringExtra("url"));

        // the banner's first image is the product 6001 of the seller 5101
        ViewPager pages = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner_home_head)).getChildAt(0);
        // The pager keeps several pages laid out side by side, and the one whose left edge equals
        // the scroll position is the one on screen. If none matches, current stays null and click
        // fails its null check.
        View current = null;
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).getLeft() == pages.getScrollX()) {
                current = pages.getChildAt(i);
            }
        }
        Intent product = click(current);
        assertEquals(ShopProductDetailActivity.class.getName(), screen(product));
        assertEquals("6001", product.getStringExtra("id"));
        assertEquals("5101", product.getStringExtra("sellerId"));
    }

    @Test
    public void vClubIconOpensTheClubTabOrAsksForLogin() throws Exception {
        openHome();
        // For a guest, the V-member icon only starts login and leaves the home tab checked.
        Intent login = click(main.findViewById(R.id.iv_home_head_v_member));
        assertEquals(LoginAndRegisterFragmentActivity.class.getName(), screen(login));
        assertTrue(((RadioButton) main.findViewById(R.id.tab_home)).isChecked());
        assertFalse(((RadioButton) main.findViewById(R.id.tab_vip)).isChecked());

        Screens.logIn();
        main.findViewById(R.id.iv_home_head_v_member).performClick();
        // After login the same icon switches tabs instead of starting a screen; half a second lets
        // the switch settle.
        Screens.settle(500);
        assertEquals(R.id.tab_vip, ((RadioGroup) main.findViewById(R.id.rg_bottom)).getCheckedRadioButtonId());
        // The club page is whichever WebViewCommonFragment the activity holds. When opened from
        // this icon its url gets "?flag=0", unlike the plain url the tab itself gives.
        WebViewCommonFragment club = (WebViewCommonFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof WebViewCommonFragment).findFirst().get();
        assertEquals(Constant.CLUBHOME + "?flag=0", club.getArguments().getString("url"));
    }

    @Test
    public void sectionsTheServerFailsAreHiddenUntilAPullReloadsThem() throws Exception {
        // A reply that fails on the backend side; routing three home endpoints to it makes those
        // sections fail.
        String refuse = "{\"kind\":\"new\",\"op\":\"find\",\"collection\":\"none\"}";
        Backend.putRoute("/api/api/v2/recommend/hotrecommend", refuse);
        Backend.putRoute("/api/api/v1/index/recommends", refuse);
        // The {type_id} placeholder covers every navigation type.
        Backend.putRoute("/api/api/v1/index/navigation/{type_id}", refuse);
        openHome();
        List<String> texts = Screens.texts(main);
        assertFalse(texts.contains("热门城市"));
        assertFalse(texts.contains("三亚5日游"));
        assertFalse(texts.contains("酒店"));
        for (String section : new String[]{"热门推荐", "度假套餐", "导航"}) { // each failed section is named
            // The error toast is the mapper message with the section's name appended, one toast
            // per failed section.
            assertTrue(section, ShadowToast.showedToast("The mapper function returned a null value." + section));
        }

        // Restores the normal routes so the reload can succeed.
        Backend.reset();
        SwipeRefreshLayout pull = main.findViewById(R.id.swipe_refresh_layout_home);
        // SwipeRefreshLayout keeps its refresh listener in a private field, so it is read by
        // reflection and called directly, running the same refresh a pull gesture triggers.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        Screens.settle(2000);
        texts = Screens.texts(main);
        // After the reload, all three sections are back.
        assertTrue(texts.contains("热门城市"));
        assertTrue(texts.contains("三亚5日游"));
        assertTrue(texts.contains("酒店"));
    }
}
