/*
 * Tests the holiday package screens under Robolectric against a Backend started once and, before
 * each test, reset and logged into. Screens open through Screens.open with key-value extras and
 * are driven by clicks on rows, popups and list items. They are checked by their texts and by the
 * Intents they start. Three local helpers walk the view tree: views lists a view and all its
 * descendants depth first, texts keeps the shown TextView strings from that walk, and row returns
 * a laid-out child of the swipe_target list. Popups are found through Robolectric's record of the
 * latest popup window.
 */
package com.caldelix.retail.holiday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.caldelix.retail.R;
import com.caldelix.retail.Screens;
import com.caldelix.retail.activity.AllSearchActivity;
import com.caldelix.retail.activity.HotelCustomizationActivity;
import com.caldelix.retail.activity.MatchingMoreProductActivity;
import com.caldelix.retail.activity.MatchingProductActivity;
import com.caldelix.retail.activity.OrderPackageListActivity;
import com.caldelix.retail.activity.PaymentActivity;
import com.caldelix.retail.activity.TransactionChackInActivity;
import com.caldelix.retail.activity.WebViewCommonActivity;
import com.caldelix.retail.backend.Backend;
import com.caldelix.retail.entity.PayParamInfoBean;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Holiday packages: the package orders, a hotel's packages and rooms, and the package search. */
@RunWith(RobolectricTestRunner.class)
public class PackageTest {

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
    public void unpaidPackageOrderGoesToPayment() throws Exception {
        OrderPackageListActivity orders = Screens.open(OrderPackageListActivity.class);
        assertTrue(Screens.texts(orders).contains("三亚5日游"));
        assertTrue(Screens.texts(orders).contains("待支付"));
        // The first row holds the unpaid order, and its go-pay button hands a payment bean to the
        // payment screen.
        row(orders, 0).findViewById(R.id.bt_order_item_gopay).performClick();
        Intent pay = Screens.nextScreen(orders);
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        // The bean travels as a Serializable extra, and its pay order code G8001 and source type
        // 11 must come from the package order.
        PayParamInfoBean bean = (PayParamInfoBean) pay.getSerializableExtra("PayParamInfoBean");
        assertEquals("G8001", bean.getData().getPayOrderCode());
        assertEquals("11", bean.getData().getSourceType());
    }

    @Test
    public void packageOrderIsCancelledThenClosed() throws Exception {
        OrderPackageListActivity orders = Screens.open(OrderPackageListActivity.class);
        row(orders, 0).findViewById(R.id.bt_order_item_cancellorder).performClick();
        // Cancelling asks for confirmation, which Screens.confirm accepts.
        Screens.confirm();
        assertTrue(Screens.texts(orders).contains("交易关闭"));
        // A closed order offers deletion and no longer offers payment.
        assertEquals(View.VISIBLE, row(orders, 0).findViewById(R.id.bt_delete_order).getVisibility());
        assertEquals(View.GONE, row(orders, 0).findViewById(R.id.bt_order_item_gopay).getVisibility());
    }

    @Test
    public void productFilterWithNoOrdersEmptiesTheList() throws Exception {
        OrderPackageListActivity orders = Screens.open(OrderPackageListActivity.class);
        // The right-hand filter opens a popup; choosing the product status, which has no orders,
        // empties the list and raises a toast.
        Screens.tap(orders, R.id.ll_right);
        Screens.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_product));
        assertEquals("此状态没有订单!", Screens.toast());
        assertFalse(Screens.texts(orders).contains("三亚5日游"));
    }

    @Test
    public void hotelPackagesShowTheirPriceDetails() throws Exception {
        HotelCustomizationActivity packages = Screens.open(HotelCustomizationActivity.class, "hotelCode", "5001");
        assertTrue(Screens.texts(packages).contains("三亚5日游"));
        row(packages, 0).findViewById(R.id.bt_buy).performClick();
        Screens.settle(1000);
        // The popup sits outside the activity, so its texts are gathered from its content view
        // with the local texts helper.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The discount is shown with a minus sign and no decimals, and the total with two
        // decimals.
        assertEquals("-¥600", Screens.text(popup, R.id.tv_discountmoney));
        assertEquals("¥3999.00", Screens.text(popup, R.id.tv_allmoney));
        assertTrue(texts(popup).contains("海南芒果"));
    }

    @Test
    public void hotelRoomIsBookedFromItsProducts() throws Exception {
        // The stay dates come as startDate and endDate extras.
        MatchingProductActivity rooms = Screens.open(MatchingProductActivity.class, "hotelCode", "5001",
                "startDate", "2030-01-01", "endDate", "2030-01-02");
        assertTrue(Screens.texts(rooms).contains("园景双床房"));
        android.widget.ExpandableListView types = rooms.findViewById(R.id.expandableListView);
        // Clicking the first group of the expandable list selects that room type before booking.
        types.performItemClick(types.getChildAt(0), 0, types.getItemIdAtPosition(0));
        Screens.settle(500);
        rooms.findViewById(R.id.tv_book).performClick();
        Intent next = Screens.nextScreen(rooms);
        assertEquals(TransactionChackInActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5001", next.getStringExtra("hotelCode"));
        // startDate is passed on to the check-in screen under the name startDateTime.
        assertEquals("2030-01-01", next.getStringExtra("startDateTime"));
    }

    @Test
    public void roomsOtherPackagesOpenThePackagePage() throws Exception {
        MatchingMoreProductActivity more = Screens.open(MatchingMoreProductActivity.class, "roomId", "RT01", "startDate", "2030-01-01");
        assertTrue(Screens.texts(more).contains("三亚5日游"));
        ListView list = more.findViewById(R.id.listview);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent next = Screens.nextScreen(more);
        assertEquals(WebViewCommonActivity.class.getName(), next.getComponent().getClassName());
        // Each package opens in the web view by its groupId, 9001 for the first row.
        assertTrue(next.getStringExtra("url").endsWith("?groupId=9001"));
    }

    @Test
    public void packageSearchListsPackagesFiltersByThemeAndOpensOne() throws Exception {
        AllSearchActivity search = Screens.open(AllSearchActivity.class);
        // Tapping the package tab loads the package grid, which the settle waits for.
        Screens.tap(search, R.id.search_vacation_package);
        Screens.settle(1500);
        assertTrue(Screens.texts(search).contains("三亚5日游"));
        AbsListView grid = null;
        // Only a GridView with id swipe_target is taken, since row shows that id also used on a
        // ListView; grid stays null if none is found, and the next line then fails.
        for (View v : views(search.findViewById(R.id.search_vacation_package).getRootView())) {
            if (v instanceof android.widget.GridView && v.getId() == R.id.swipe_target) {
                grid = (AbsListView) v;
            }
        }
        // A theme filter reloads the list once, so no package is listed twice.
        int count = grid.getAdapter().getCount();
        for (View v : views(search.findViewById(R.id.search_vacation_package).getRootView())) {
            // Only shown theme-filter views are tapped, so hidden copies elsewhere in the tree are
            // skipped.
            if (v.getId() == R.id.rl_hotel_screen && v.isShown()) {
                Screens.tap(v);
            }
        }
        Screens.settle(1000);
        // Submitting the popup applies the filter, and the grid count must then equal the one
        // taken before.
        Screens.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.bt_submit));
        Screens.settle(1500);
        assertEquals(count, grid.getAdapter().getCount());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent next = Screens.nextScreen(search);
        assertEquals(WebViewCommonActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("url").endsWith("?groupId=9001"));
    }

    private static View row(android.app.Activity activity, int i) {
        // getChildAt counts only rows currently laid out, so i is a position among those rows, and
        // any i past them gives null.
        return ((ListView) activity.findViewById(R.id.swipe_target)).getChildAt(i);
    }

    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        for (View v : views(root)) {
            // Only shown TextViews are kept, so hidden labels never satisfy a contains check.
            if (v instanceof android.widget.TextView && v.isShown()) {
                out.add(((android.widget.TextView) v).getText().toString());
            }
        }
        return out;
    }

    private static List<View> views(View root) {
        List<View> out = new ArrayList<>();
        // The root comes first, then each child's subtree in order, which gives a depth-first walk
        // of the whole tree.
        out.add(root);
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                out.addAll(views(((android.view.ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }
}
