/*
 * Covers the keyword screen AllSeekActivity and the results screen AllSearchActivity against a
 * shared backend. Before each test the local search history of user ids "0" and "1" is deleted
 * through HotelSeekDao, and after each the backend is reset. seek builds a keyword screen for one
 * search type; history reads the history tags only while their row is visible, so a hidden row
 * counts as empty. Tests check that keywords go back to the caller and into history, that history
 * holds twenty per type, that typed text shows matches, that hot tags and results open the right
 * screens, and that refusals show as toasts.
 */
package com.caldelix.retail.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ExpandableListView;

import com.caldelix.retail.R;
import com.caldelix.retail.Screens;
import com.caldelix.retail.activity.AllSearchActivity;
import com.caldelix.retail.activity.AllSeekActivity;
import com.caldelix.retail.activity.MonoHotelActivity;
import com.caldelix.retail.backend.Backend;
import com.caldelix.retail.db.dao.HotelSeekDao;
import com.caldelix.retail.db.model.AllHotelSeek;
import com.caldelix.retail.domain.entity.HotelDestination;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The search screens: keywords with their history and hot tags, and the hotel results. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // Started once for the class; every screen built below sends its requests to it.
        Backend.start();
    }

    @Before
    public void noHistory() {
        // History lives in the local database across tests, so it is emptied for both user ids
        // before each one; every expected history below assumes it starts empty.
        new HotelSeekDao().removeByUserId("0");
        new HotelSeekDao().removeByUserId("1");
    }

    @After
    public void resetBackend() throws Exception {
        Backend.reset();
    }

    /**
     * Passes searchType as a String extra, and each type keeps its own history, as the last check
     * of the first test shows.
     */
    private static AllSeekActivity seek(String searchType) throws InterruptedException {
        AllSeekActivity seek = Robolectric.buildActivity(AllSeekActivity.class,
                new Intent().putExtra("searchType", searchType)).setup().get();
        Screens.settle(1000);
        return seek;
    }

    private static List<String> history(AllSeekActivity seek) {
        View history = seek.findViewById(R.id.history_rl);
        // A hidden history row means no history, so it yields an empty list instead of the texts
        // of hidden tags.
        return history.getVisibility() == View.VISIBLE
                ? Screens.texts(seek.findViewById(R.id.tag_hotel_search_history)) : Collections.emptyList();
    }

    @Test
    public void submittedKeywordGoesBackToTheCallerAndIntoTheHistoryOnce() throws Exception {
        // Type "0" with no history yet, so the row is hidden and the list is empty.
        AllSeekActivity seek = seek("0");
        assertEquals(Collections.emptyList(), history(seek));
        ((SearchView) seek.findViewById(R.id.searchView)).setQuery("三亚", true);
        // setQuery with submit true submits the word: the screen finishes with result code 1 and
        // the keyword and type as extras.
        assertTrue(seek.isFinishing());
        assertEquals(1, shadowOf(seek).getResultCode());
        assertEquals("三亚", shadowOf(seek).getResultIntent().getStringExtra("searchName"));
        assertEquals("0", shadowOf(seek).getResultIntent().getStringExtra("searchType"));

        // the search icon with nothing typed searches the brand name
        AllSeekActivity again = seek("0");
        // A new screen of the same type reads the keyword back from the database as the only
        // history entry.
        assertEquals(Arrays.asList("三亚"), history(again));
        // With the query left empty the result carries 红树林, which is also stored in history.
        again.findViewById(R.id.iv_hotel_head_search).performClick();
        assertEquals("红树林", shadowOf(again).getResultIntent().getStringExtra("searchName"));
        // Newest first: 红树林 is listed before the earlier 三亚.
        assertEquals(Arrays.asList("红树林", "三亚"), history(seek("0")));
        assertEquals(Collections.emptyList(), history(seek("1"))); // each kind keeps its own
    }

    @Test
    public void historyTagSearchesAgainAndClearingEmptiesIt() throws Exception {
        HotelSeekDao dao = new HotelSeekDao();
        // Twenty saved words for user "0" and type "0", 词1 added first and 词20 last.
        for (int i = 1; i <= 20; i++) {
            AllHotelSeek kept = new AllHotelSeek();
            kept.setSeekName("词" + i);
            kept.setUserId("0");
            kept.setSearchType("0");
            dao.add(kept);
        }
        AllSeekActivity seek = seek("0");
        assertEquals(20, history(seek).size());
        // Tapping a history tag returns its text as the search, just as typing it would.
        Screens.withText(seek.findViewById(R.id.tag_hotel_search_history), "词20").performClick();
        assertEquals("词20", shadowOf(seek).getResultIntent().getStringExtra("searchName"));
        List<String> kept = history(seek("0"));
        assertEquals(20, kept.size()); // at most twenty: the oldest went
        // 词20 is recorded again and listed first, and 词1, the first added, is the one dropped to
        // keep twenty.
        assertEquals("词20", kept.get(0));
        assertTrue(!kept.contains("词1"));

        AllSeekActivity clean = seek("0");
        // Clearing asks first; only the dialog's confirm button empties the history, both on
        // screen and in the database, as the fresh screen checked last shows.
        clean.findViewById(R.id.iv_hotel_seek_clean).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sweet_confirm_button).performClick();
        Screens.settle(300);
        assertEquals(Collections.emptyList(), history(clean));
        assertEquals("已清空搜索历史", Screens.toast());
        assertEquals(Collections.emptyList(), history(seek("0")));
    }

    @Test
    public void typedKeywordShowsMatchesAndItsSearchOpensTheResults() throws Exception {
        AllSeekActivity seek = seek("0");
        ((SearchView) seek.findViewById(R.id.searchView)).setQuery("芒果", false);
        // Submit false only types the word, so the screen stays open and the matches appear after
        // the wait.
        Screens.settle(1000);
        ExpandableListView matches = seek.findViewById(R.id.search_listView);
        assertEquals(View.VISIBLE, matches.getVisibility());
        List<String> shown = Screens.texts(matches);
        // The match list holds a group heading and the product 海南“芒果”, and leaves out products
        // that do not match, such as 椰子礼盒.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("相关的商品", "海南“芒果”")));
        assertTrue(!shown.contains("椰子礼盒"));

        // The footer opens the results for the typed word; the results are asked for with
        // searchType "1" while this screen is type "0", and the word also goes into history.
        seek.findViewById(R.id.footer).performClick();
        Intent results = Screens.nextScreen(seek);
        assertEquals(AllSearchActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("芒果", results.getStringExtra("seekName"));
        assertEquals("1", results.getStringExtra("searchType"));
        assertEquals(Arrays.asList("芒果"), history(seek("0")));
    }

    @Test
    public void hotTagOpensTheSearchOfItsCity() throws Exception {
        AllSeekActivity seek = seek("0");
        // Finds the visible 三亚 text among the hot tags; the click goes to its parent, the tag view
        // itself.
        View tag = Screens.withText(seek.findViewById(R.id.hotlistview), "三亚");
        assertNotNull(tag);
        ((View) tag.getParent()).performClick();
        Intent results = Screens.nextScreen(seek);
        assertEquals(AllSearchActivity.class.getName(), results.getComponent().getClassName());
        // The city arrives as a Serializable HotelDestination with id 460200 and name 三亚, not as a
        // keyword.
        HotelDestination city = (HotelDestination) results.getSerializableExtra("destination");
        assertEquals("460200", city.getId());
        assertEquals("三亚", city.getName());
    }

    @Test
    public void hotelResultsShowTheHotelsOfTheKeywordAndOpenOne() throws Exception {
        AllSearchActivity results = Robolectric.buildActivity(AllSearchActivity.class, new Intent()
                .putExtra("searchType", "1").putExtra("seekName", "三亚")).setup().get();
        // Results load after the screen is built, so the texts are read only after this wait.
        Screens.later(600);
        List<String> shown = Screens.texts(results);
        assertTrue(shown.toString(), shown.contains("三亚湾红树林度假酒店"));
        // A hotel of another city whose name also holds 红树林 must not show, so the results follow
        // the city keyword.
        assertTrue(!shown.contains("北京国贸红树林酒店"));
        View row = Screens.withText(results.findViewById(R.id.swipe_target), "三亚湾红树林度假酒店");
        android.widget.ListView list = results.findViewById(R.id.swipe_target);
        View item = row;
        // Climbs from the matched text view to the row that is a direct child of the list, because
        // performItemClick needs that row's position.
        while (item.getParent() != list) {
            item = (View) item.getParent();
        }
        // indexOfChild gives the row's place among the list's current children, which matches the
        // adapter position while the list is scrolled to the top.
        list.performItemClick(item, list.indexOfChild(item), 0);
        Intent hotel = Screens.nextScreen(results);
        assertEquals(MonoHotelActivity.class.getName(), hotel.getComponent().getClassName());
        // The hotel screen receives the seller id 5001 of the tapped hotel.
        assertEquals("5001", hotel.getStringExtra("sellerId"));
    }

    @Test
    @Config(qualifiers = "h640dp")   // a phone's height: the six tabs and the filter bar leave the list no room in 470dp
    public void shopResultsShowTheStoresOfTheKeyword() throws Exception {
        AllSearchActivity results = Robolectric.buildActivity(AllSearchActivity.class, new Intent()
                .putExtra("searchType", "0").putExtra("seekName", "咖啡")).setup().get();
        Screens.later(600);
        ((android.widget.RadioButton) results.findViewById(R.id.order_shops)).setChecked(true);
        // Checking the shops tab reloads the results as stores for 咖啡, so only the coffee shop may
        // show.
        Screens.later(600);
        List<String> shown = Screens.texts(results);
        assertTrue(shown.toString(), shown.contains("椰林咖啡馆") && !shown.contains("海鲜餐厅"));
    }

    @Test
    public void hotelSearchTheServerFailsShowsItsMessage() throws Exception {
        // The hotel search route is replaced with a refusal carrying this message, for this test
        // only, since resetBackend runs after it.
        Backend.putRoute("/hotelbooking/reserve/search/hotelChannelSearch",
                "{\"kind\":\"new\",\"op\":\"find\",\"collection\":\"none\",\"refuse\":\"酒店查询失败\"}");
        AllSearchActivity results = Robolectric.buildActivity(AllSearchActivity.class, new Intent()
                .putExtra("searchType", "1").putExtra("seekName", "三亚")).setup().get();
        Screens.later(600);
        // The refusal's message is shown as a toast and no hotel row appears.
        assertEquals("酒店查询失败", Screens.toast());
        assertTrue(!Screens.texts(results).contains("三亚湾红树林度假酒店"));
    }

    @Test
    public void allTabShowsItsList() throws Exception {
        AllSearchActivity results = Robolectric.buildActivity(AllSearchActivity.class, new Intent()
                .putExtra("searchType", "0")).setup().get();
        Screens.later(600);
        // With no seekName given, the all tab still shows its own list and hides the swipe list of
        // results.
        Screens.tap(results, R.id.search_all);
        assertTrue(results.findViewById(R.id.listview).isShown());
        assertTrue(!results.findViewById(R.id.swipe_target).isShown());
    }
}
