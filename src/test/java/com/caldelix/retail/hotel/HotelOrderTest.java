/*
 * Drives the hotel order screens under Robolectric against the local test backend, with each test
 * starting from a fresh, logged-in app. Each test builds a screen, lets its backend calls finish
 * with Screens.settle, acts on the views, and then checks two things: what the screen shows or
 * launches (through Screens.nextScreen) and the order record the backend now holds (through
 * Hotel.order). Orders H7001 and H7002 are part of the backend's data. unpaidOrder creates an
 * extra order for tests that need one, and Backend.putRoute replaces single routes for the tests
 * that need odd answers.
 */
package com.caldelix.retail.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caldelix.retail.R;
import com.caldelix.retail.Screens;
import com.caldelix.retail.activity.OrderActivity;
import com.caldelix.retail.activity.OrderCommentActivity;
import com.caldelix.retail.activity.OrderDetailsActivity;
import com.caldelix.retail.activity.OrderUnsubscribeActivity;
import com.caldelix.retail.activity.PaymentActivity;
import com.caldelix.retail.activity.RoomReservationActivity;
import com.caldelix.retail.backend.Backend;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The member's hotel orders: the list, an order's details, paying, cancelling, commenting and refunding. */
@RunWith(RobolectricTestRunner.class)
public class HotelOrderTest {

    /**
     * The backend starts once for the whole class. The per-test hooks then only refresh the app
     * and reset the backend's state.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Before
    public void loggedIn() throws Exception {
        // The login follows freshApp so that it applies to the newly prepared app and not to
        // whatever an earlier test left behind.
        Hotel.freshApp();
        Screens.logIn();
    }

    /**
     * This runs after every test because the tests here change backend state: they cancel orders,
     * create orders, post comments and replace routes.
     */
    @After
    public void resetBackend() throws Exception {
        Backend.reset();
    }

    /** A new unpaid order of the member at the backend; answers its code. */
    private static String unpaidOrder() throws Exception {
        // The order is booked through a raw backend call rather than the booking screens. It uses
        // hotel 5001, one room, one night and a budget of 598.00, which matches the amounts the
        // list and details screens are checked for.
        String order = Screens.call("/hotelbooking/reserve/tradition/creatOrder", "{\"hotelCode\":\"5001\","
                + "\"productCode\":\"RT01P\",\"startDate\":\"2030-01-01\",\"endDate\":\"2030-01-02\","
                + "\"roomCount\":\"1\",\"telephone\":\"13800000000\",\"budgetMoney\":\"598.00\",\"guestInfoList\":[\"王红\"]}").toString();
        // The pattern keeps only the value of orderCode. If the response has no orderCode,
        // replaceAll finds no match and returns the whole response text, so the failure shows up
        // later as a lookup of an unknown order.
        return order.replaceAll(".*\"orderCode\":\"([^\"]+)\".*", "$1");
    }

    /**
     * Opens one of the order screens for the given order code. setup runs the activity through
     * create, start and resume, and the settle gives its backend request time to answer before the
     * caller reads the views.
     */
    private static <T extends Activity> T open(Class<T> screen, String orderCode) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("orderCode", orderCode);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        Screens.settle(1500);
        return activity;
    }

    @Test
    public void theOrderListShowsTheMembersOrdersByStatusAndOpensOne() throws Exception {
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        Screens.settle(1500);
        // The first call to texts only builds the failure message. The second call is the one that
        // is checked.
        assertTrue(Screens.texts(orders).toString(), Screens.texts(orders).containsAll(
                Arrays.asList("三亚湾红树林度假酒店", "酒店已接单")));
        ListView list = orders.findViewById(R.id.swipe_target);
        // With no tab chosen, the list holds both of the member's stored orders. A click on row 0
        // opens H7002, so that order comes first.
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent next = Screens.nextScreen(orders);
        assertEquals(OrderDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("H7002", next.getStringExtra("orderCode"));

        // The unpaid tab has no orders until unpaidOrder adds one. Choosing it shows the
        // empty-status toast and clears the rows that were shown before.
        orders.findViewById(R.id.order_waitpay).performClick();
        Screens.settle(1000);
        assertEquals("此状态没有订单!", Screens.toast());
        assertTrue(Screens.texts(orders).toString(), !Screens.texts(orders).contains("三亚湾红树林度假酒店"));
        // Each remaining tab is expected to hold exactly one of the stored orders, identified here
        // by its status label.
        assertEquals(Arrays.asList("酒店已接单"), states(orders, R.id.order_alreadyyes));
        assertEquals(Arrays.asList("已成交"), states(orders, R.id.order_alreadycomfig));
    }

    /** The states of the rows that the list shows once the tab is chosen. */
    private static List<String> states(OrderActivity orders, int tab) throws Exception {
        // Only rows that currently exist as child views of the list are read. A tab with no orders
        // therefore answers an empty list rather than failing.
        Screens.tap(orders, tab);
        ListView list = orders.findViewById(R.id.swipe_target);
        List<String> states = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            states.add(Screens.text(list.getChildAt(i), R.id.order_item_paystate));
        }
        return states;
    }

    @Test
    public void anUnpaidOrderIsCancelledFromTheList() throws Exception {
        String code = unpaidOrder();
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        // The newly created order only shows up under the unpaid tab. The tab is chosen before the
        // settle, so the tab's own load is the one that gets waited for.
        orders.findViewById(R.id.order_waitpay).performClick();
        Screens.settle(1500);
        ListView list = orders.findViewById(R.id.swipe_target);
        assertTrue(Screens.texts(list).toString(), Screens.texts(list).containsAll(Arrays.asList("待支付", "三亚湾红树林度假酒店")));
        // The cancel button sits on the row itself. It opens a confirmation dialog, and only the
        // dialog's yes button sends the cancellation.
        list.getChildAt(0).findViewById(R.id.bt_order_item_cancellorder).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_dia_yes).performClick();
        Screens.settle(1500);
        // The backend record is checked directly: after the cancellation, the order carries status
        // 7.
        assertTrue(Hotel.order(code).contains("\"status\":\"7\""));
        assertTrue(Screens.texts(list).toString(), !Screens.texts(list).contains("待支付"));
        // A cancelled order is not listed under the refund tab either, so that tab answers no
        // rows.
        assertEquals(Arrays.asList(), states(orders, R.id.order_refund));
    }

    @Test
    public void anUnpaidOrdersDetailsOfferPaymentAndCancel() throws Exception {
        String code = unpaidOrder();
        OrderDetailsActivity details = open(OrderDetailsActivity.class, code);
        assertTrue(Screens.texts(details).toString(), Screens.texts(details).contains(code));
        // Paying from the details screen only launches the payment screen. The order stays unpaid,
        // which is why it can still be cancelled below.
        details.findViewById(R.id.bt_details_gopay).performClick();
        Intent pay = Screens.nextScreen(details);
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());

        details.findViewById(R.id.bt_details_cancellorder).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dia_yes).performClick();
        Screens.settle(1000);
        // A confirmed cancel leaves the details screen for the order list. The check then confirms
        // that the backend recorded status 7.
        assertEquals(OrderActivity.class.getName(), Screens.nextScreen(details).getComponent().getClassName());
        assertTrue(Hotel.order(code).contains("\"status\":\"7\""));
    }

    @Test
    public void aDoneOrderIsBookedAgainOrCommentedFromItsDetails() throws Exception {
        OrderDetailsActivity details = open(OrderDetailsActivity.class, "H7001");
        details.findViewById(R.id.bt_details_Bookingagain).performClick();
        Intent again = Screens.nextScreen(details);
        assertEquals(RoomReservationActivity.class.getName(), again.getComponent().getClassName());
        // Booking again carries the order's hotel code, so the reservation screen opens for the
        // same hotel.
        assertEquals("5001", again.getStringExtra("hotelCode"));

        details.findViewById(R.id.bt_details_review).performClick();
        Intent next = Screens.nextScreen(details);
        assertEquals(OrderCommentActivity.class.getName(), next.getComponent().getClassName());
        OrderCommentActivity comment = Robolectric.buildActivity(OrderCommentActivity.class, next).setup().get();
        View publish = comment.findViewById(R.id.btn_right);
        // Publishing with an empty text box only shows a toast. No comment is sent and the screen
        // stays open.
        publish.performClick();
        assertEquals("请输入评价内容！", Screens.toast());
        ((EditText) comment.findViewById(R.id.order_comment_et)).setText("海景很美");
        publish.performClick();
        Screens.settle(1000);
        assertEquals("点评成功!", Screens.toast());
        assertEquals(OrderActivity.class.getName(), Screens.nextScreen(comment).getComponent().getClassName());
        String order = Hotel.order("H7001");
        // A successful comment is stored on the order at the backend with the typed text and
        // evaluateFlag 0.
        assertTrue(order, order.contains("\"commentRemark\":\"海景很美\"") && order.contains("\"evaluateFlag\":\"0\""));
    }

    @Test
    public void anAcceptedOrderIsRefundedAfterItsBudgetIsShown() throws Exception {
        OrderDetailsActivity details = open(OrderDetailsActivity.class, "H7002");
        assertTrue(Screens.texts(details).toString(), Screens.texts(details).contains("酒店已接单"));
        // The refund button first fetches the refund budget and shows it in a dialog: the 598.00
        // paid and the rule of a full refund before check-in. The refund is requested only when
        // yes is tapped in that dialog.
        details.findViewById(R.id.bt_details_sendback).performClick();
        Screens.settle(1000);
        Dialog budget = ShadowDialog.getLatestDialog();
        String message = ((TextView) budget.findViewById(R.id.tv_dia_message)).getText().toString();
        assertTrue(message, message.contains("598.00") && message.contains("入住前可全额退款"));
        budget.findViewById(R.id.tv_dia_yes).performClick();
        Screens.settle(1000);
        Intent next = Screens.nextScreen(details);
        assertEquals(OrderUnsubscribeActivity.class.getName(), next.getComponent().getClassName());
        String order = Hotel.order("H7002");
        // After the refund request, the order at the backend has status 5 and a refundPrice equal
        // to the full 598.00 budget.
        assertTrue(order, order.contains("\"status\":\"5\"") && order.contains("\"refundPrice\":\"598.00\""));
        OrderUnsubscribeActivity refund = Robolectric.buildActivity(OrderUnsubscribeActivity.class, next).setup().get();
        Screens.settle(1500);
        assertTrue(Screens.texts(refund).toString(), Screens.texts(refund).containsAll(
                Arrays.asList("H7002", "598.00")));
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        // A new list screen now files the order under the refund tab with the refunding label.
        assertEquals(Arrays.asList("退款中"), states(orders, R.id.order_refund));
    }

    @Test
    public void detailsWithDiscountTotalsButNoDiscountListStillShow() throws Exception {
        // This takes H7001's real detail record, drops its preferList and sets preferTotalMoney to
        // 50. The details screen is then served a discount total with no discount items behind it.
        JsonObject order = JsonParser.parseString(Hotel.order("H7001")).getAsJsonObject().getAsJsonObject("detailDto");
        order.remove("preferList");
        order.addProperty("preferTotalMoney", "50");
        // The replaced route wraps the edited record in the same data and detailDto envelope as
        // the normal answer, so only the missing list differs.
        Backend.putRoute("/hotelbooking/reserve/order/order_detail.json", "{\"kind\":\"old\",\"data\":{\"detailDto\":" + order + "}}");
        OrderDetailsActivity details = open(OrderDetailsActivity.class, "H7001");
        // The screen is expected to render normally, which is shown by the hotel name appearing,
        // rather than failing on the missing list.
        assertTrue(Screens.texts(details).toString(), Screens.texts(details).contains("三亚湾红树林度假酒店"));
    }

    @Test
    public void theListShowsTheServersRefusal() throws Exception {
        // The order list route is made to refuse with a code and a message joined by a bar.
        Backend.putRoute("/hotelbooking/reserve/order/order_array.json",
                "{\"kind\":\"old\",\"auth\":true,\"op\":\"remove\",\"collection\":\"none\",\"refuse\":\"EBA500|服务繁忙，请稍后再试\"}");
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        Screens.settle(1500);
        // The screen is expected to show only the message part of the refusal in a dialog and no
        // order rows.
        assertFalse(Hotel.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "服务繁忙，请稍后再试").isEmpty());
        assertTrue(Screens.texts(orders).toString(), !Screens.texts(orders).contains("三亚湾红树林度假酒店"));
    }
}
