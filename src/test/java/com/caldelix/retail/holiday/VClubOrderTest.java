/*
 * Drives the V-club booking screens through the Screens helpers against a local Backend, then
 * checks both what each screen shows and what the backend recorded. The backend is started once
 * for the class and reset before every test, so each test begins from the same seeded data, which
 * holds one team order. Tests that expect a refusal therefore assert that the team order list
 * still has exactly one entry. teamOrders reads that list back, and bookingList builds the room
 * entries handed to the team booking screen as its "productShowInfo" extra.
 */
package com.caldelix.retail.holiday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.caldelix.retail.R;
import com.caldelix.retail.Screens;
import com.caldelix.retail.activity.CommitOrderActivity;
import com.caldelix.retail.activity.OrderTicketDetailsActivity;
import com.caldelix.retail.activity.OrderActivity;
import com.caldelix.retail.activity.OrderVDetailsActivity;
import com.caldelix.retail.activity.TeamOrderActivity;
import com.caldelix.retail.activity.TeamOrderDetailsActivity;
import com.caldelix.retail.activity.VExperienceBooking;
import com.caldelix.retail.activity.VExperienceOrderSucceedActivity;
import com.caldelix.retail.activity.VipReserveOrderDetailActivity;
import com.caldelix.retail.activity.VipReserveOrderManagerActivity;
import com.caldelix.retail.activity.VlistOrderCommitActivity;
import com.caldelix.retail.backend.Backend;
import com.caldelix.retail.entity.HotelDateEntity;
import com.caldelix.retail.entity.HotelDateInfo;
import com.caldelix.retail.entity.ReceiptBean;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/** The V-club bookings, team orders and the V-card experience reservations. */
@RunWith(RobolectricTestRunner.class)
public class VClubOrderTest {

    /**
     * Starting the backend once is enough because the per-test reset restores its data and routes.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Before
    public void logIn() throws Exception {
        // The reset comes before the login, so every test starts signed in on the seeded data.
        Backend.reset();
        Screens.logIn();
    }

    @Test
    public void teamBookingListOfTenRoomsBecomesATeamOrder() throws Exception {
        // Two entries of five rooms each, with roomcount set to their sum of ten; the refusal test
        // shows that a single entry of five is not accepted.
        VlistOrderCommitActivity commit = Screens.open(VlistOrderCommitActivity.class, "productShowInfo", bookingList(5, 5),
                "mProductTitle", "海景房3晚", "mHotelCode", "5001", "mProductCode", "VP01", "roomcount", 10);
        // The contact phone is already filled in from the signed-in account, so only the guest
        // name has to be typed.
        assertEquals("13800000000", Screens.text(commit, R.id.et_v_check_people_phone));
        Screens.type(commit, R.id.et_v_check_people_name, "李明");
        // The agreement box is ticked before pay in every booking on this screen.
        Screens.tap(commit, R.id.iv_v_check_people_agree);
        Screens.tap(commit, R.id.tv_v_check_people_pay);
        assertEquals("提交成功!", Screens.toast());
        assertEquals(CommitOrderActivity.class.getName(), Screens.nextScreen(commit).getComponent().getClassName());

        JsonArray orders = teamOrders();
        // A new order is appended, so the last entry is the one just submitted and the seeded
        // order stays first.
        JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals("李明", order.get("customerName").getAsString());
        assertEquals("13800000000", order.get("phone").getAsString());
        // There is one room-type entry per bookingList entry, here two.
        assertEquals(2, order.getAsJsonArray("vclubRoomTypeList").size());
        ListView rows = Screens.open(TeamOrderActivity.class).findViewById(R.id.swipe_target);
        // The row is inflated straight from the adapter; position 1 is the second row, the one
        // holding the new order.
        View row = rows.getAdapter().getView(1, null, rows);
        // The 30 matches the two entries' sumNight of 15 each (3 times 5 rooms). On failure the
        // message lists every text in the row.
        assertTrue(Screens.texts(row).toString(), Screens.texts(row).contains("30V"));
    }

    @Test
    public void theInvoiceChosenForATeamBookingGoesWithIt() throws Exception {
        VlistOrderCommitActivity commit = Screens.open(VlistOrderCommitActivity.class, "productShowInfo", bookingList(5, 5),
                "mHotelCode", "5001", "mProductCode", "VP01", "roomcount", 10);
        Screens.type(commit, R.id.et_v_check_people_name, "李明");
        Screens.tap(commit, R.id.ll_v_check_people_invoice);
        ReceiptBean receipt = new ReceiptBean();
        receipt.setInvoiceType("3");
        receipt.setInvoiceTitle("北京某某科技有限公司");
        // Answers the screen started by the invoice tap with a result carrying a ReceiptBean;
        // getNextStartedActivity supplies the request intent that the result is matched to.
        shadowOf(commit).receiveResult(shadowOf(commit).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("receipt", receipt));
        Screens.tap(commit, R.id.iv_v_check_people_agree);
        Screens.tap(commit, R.id.tv_v_check_people_pay);
        JsonArray orders = teamOrders();
        JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
        // The chosen receipt turns on needInvoice, and its title travels inside the invoiceReq
        // object.
        assertTrue(order.get("needInvoice").getAsBoolean());
        assertEquals("北京某某科技有限公司", order.getAsJsonObject("invoiceReq").get("invoiceTitle").getAsString());
    }

    @Test
    public void aTeamBookingOverTheVCardBalanceIsStoppedWithTheReason() throws Exception {
        // Twenty rooms at a price of 60.0; the refusal dialog quotes that same 60.0 as the
        // privilege amount needed.
        VlistOrderCommitActivity commit = Screens.open(VlistOrderCommitActivity.class, "productShowInfo", bookingList(10, 10),
                "mHotelCode", "5001", "mProductCode", "VP01", "roomcount", 20, "price", 60.0);
        Screens.type(commit, R.id.et_v_check_people_name, "李明");
        Screens.tap(commit, R.id.iv_v_check_people_agree);
        Screens.tap(commit, R.id.tv_v_check_people_pay);
        Dialog notice = ShadowDialog.getLatestDialog();
        // The message is found under sweet_content_text in the dialog window's view tree and says
        // the V-club privilege balance is too low for the 60.0 the booking needs.
        assertEquals("V客会特权余额不足，本次预订需60.0特权", Screens.text(notice.getWindow().getDecorView(), R.id.sweet_content_text));
        // No next screen and an unchanged order count show that the booking never reached the
        // backend.
        assertNull(Screens.nextScreen(commit));
        assertEquals(1, teamOrders().size());
    }

    @Test
    public void teamBookingListRefusesFewRoomsAndWrongContacts() throws Exception {
        // A single entry of five rooms is refused without opening any screen or creating an order.
        VlistOrderCommitActivity few = Screens.open(VlistOrderCommitActivity.class, "productShowInfo", bookingList(5),
                "mHotelCode", "5001", "mProductCode", "VP01", "roomcount", 5);
        Screens.type(few, R.id.et_v_check_people_name, "李明");
        Screens.tap(few, R.id.iv_v_check_people_agree);
        Screens.tap(few, R.id.tv_v_check_people_pay);
        assertNull(Screens.nextScreen(few));
        assertEquals(1, teamOrders().size());

        VlistOrderCommitActivity commit = Screens.open(VlistOrderCommitActivity.class, "productShowInfo", bookingList(5, 5),
                "mHotelCode", "5001", "mProductCode", "VP01", "roomcount", 10);
        // With the name left empty, the first check rejects the missing guest.
        Screens.tap(commit, R.id.iv_v_check_people_agree);
        Screens.tap(commit, R.id.tv_v_check_people_pay);
        assertEquals("入住人未填写", Screens.toast());
        // A name containing a digit is rejected as incorrect guest details. The agreement tick
        // from before still holds, so pay is tapped directly.
        Screens.type(commit, R.id.et_v_check_people_name, "李明2");
        Screens.tap(commit, R.id.tv_v_check_people_pay);
        assertEquals("请填写正确的入住人信息", Screens.toast());
        // Twelve digits replace the prefilled phone and are rejected as a wrong phone number, so
        // the checks run name presence, then name form, then phone.
        Screens.type(commit, R.id.et_v_check_people_phone, "138000000001");
        Screens.tap(commit, R.id.tv_v_check_people_pay);
        assertEquals("手机号不正确", Screens.toast());
        // None of the rejected attempts added an order.
        assertEquals(1, teamOrders().size());
    }

    @Test
    public void teamOrderIsListedAndCancelled() throws Exception {
        TeamOrderActivity list = Screens.open(TeamOrderActivity.class);
        // The awaiting-confirmation filter lists the seeded order as being confirmed by the hotel.
        Screens.tap(list, R.id.order_waityes);
        assertTrue(Screens.texts(list).contains("酒店确认中"));
        Screens.tap(list, R.id.order_all);
        ListView rows = list.findViewById(R.id.swipe_target);
        // Cancels the first row of the full list; Screens.confirm accepts the confirmation dialog
        // that follows.
        rows.getChildAt(0).findViewById(R.id.bt_order_item_cancellorder).performClick();
        Screens.confirm();
        assertTrue(Screens.texts(list).contains("订单已取消"));
        Screens.tap(list, R.id.order_waityes);
        // Once cancelled, the seeded order drops out of the awaiting-confirmation filter, and the
        // backend stores status "3" for it.
        assertFalse(Screens.texts(list).toString(), Screens.texts(list).contains("三亚湾红树林度假酒店"));
        assertEquals("3", teamOrders().get(0).getAsJsonObject().get("status").getAsString());
    }

    @Test
    public void teamOrderDetailShowsTheOrderAndCancelsIt() throws Exception {
        // Group 8201 is the seeded order, and its number is shown with a T prefix.
        TeamOrderDetailsActivity detail = Screens.open(TeamOrderDetailsActivity.class, "groupId", "8201");
        assertTrue(Screens.texts(detail).contains("T8201"));
        // No field may render as the text "null", which catches values missing from the backend's
        // reply.
        assertFalse(Screens.texts(detail).toString(), Screens.texts(detail).toString().contains("null"));
        assertTrue(Screens.texts(detail).contains("酒店确认中"));
        Screens.tap(detail, R.id.bt_details_cancellorder);
        Screens.confirm();
        assertTrue(Screens.texts(detail).contains("订单已取消"));
        // A cancelled order offers no cancel button.
        assertEquals(View.GONE, detail.findViewById(R.id.bt_details_cancellorder).getVisibility());
    }

    @Test
    public void aVClubBookingIsListedAsAVOrderAndOpensItsDetails() throws Exception {
        // Creates the booking directly through the backend endpoint rather than the screens,
        // sending only hotel, product and room-type codes.
        Screens.call("/hotelbooking/vcord/booking/create_order", "{\"hotelCode\":\"5001\",\"productCode\":\"VP01\","
                + "\"roomTypeCode\":\"RT01\",\"roomCount\":\"1\",\"startDate\":\"2030-01-01\",\"endDate\":\"2030-01-03\","
                + "\"telephone\":\"13800000000\",\"guestInfoList\":[\"王红\"]}");
        OrderActivity orders = Screens.open(OrderActivity.class);
        Screens.tap(orders, R.id.order_waitpay);
        assertTrue(Screens.texts(orders).toString(), Screens.texts(orders).contains("蓝湾V客会产品"));
        ListView rows = orders.findViewById(R.id.swipe_target);
        // Clicking position 0 must start the V-order detail screen rather than another detail
        // screen.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Intent open = Screens.nextScreen(orders);
        assertEquals(OrderVDetailsActivity.class.getName(), open.getComponent().getClassName());
        OrderVDetailsActivity detail = Screens.open(open, OrderVDetailsActivity.class);
        // The detail shows the product title and the hotel name, neither of which was in the
        // create request.
        assertTrue(Screens.texts(detail).toString(), Screens.texts(detail).containsAll(Arrays.asList("海景房3晚", "三亚湾红树林度假酒店")));
    }

    @Test
    public void reservationIsListedOpenedAndCancelled() throws Exception {
        // The reservation manager opens on the seeded reservation in the reserving state.
        VipReserveOrderManagerActivity manager = Screens.open(VipReserveOrderManagerActivity.class);
        assertTrue(Screens.texts(manager).contains("预约中"));
        ListView rows = manager.findViewById(R.id.swipe_target);
        rows.getChildAt(0).findViewById(R.id.bt_hotelReserveOrderInfo).performClick();
        Intent open = Screens.nextScreen(manager);
        assertEquals(VipReserveOrderDetailActivity.class.getName(), open.getComponent().getClassName());

        // The screen is built from the started intent itself so it receives the same extras;
        // settle gives its load time to complete.
        VipReserveOrderDetailActivity detail = Robolectric.buildActivity(VipReserveOrderDetailActivity.class, open).setup().get();
        Screens.settle(1500);
        assertEquals("预约中", Screens.text(detail, R.id.tv_order_status));
        assertEquals("VE8301", Screens.text(detail, R.id.tv_order_no));
        Screens.tap(detail, R.id.bt_cancel_order);
        Screens.confirm();
        // Confirming the cancel closes the detail screen, and the backend then reports status "4"
        // for reservation 8301.
        assertTrue(detail.isFinishing());
        JsonObject order = Screens.post("/api/api/v1/vcard/experience_ticket/order_detail", "{\"orderId\":\"8301\"}").getAsJsonObject("data");
        assertEquals("4", order.get("status").getAsString());
    }

    @Test
    public void experienceTicketIsBookedAndListed() throws Exception {
        // Replaces the ticket order detail reply with an order whose V-card flags are set, so the
        // ticket screen opened with orderCode S9101 loads this order. The next reset restores the
        // normal route.
        Backend.putRoute("/api/api/v1/et/orders/detail", "{\"kind\":\"new\",\"data\":{\"orderState\":\"5\","
                + "\"orderSn\":\"S9101\",\"productName\":\"红树林体验券\",\"isvCoupon\":\"1\",\"isShowVcard\":\"1\"}}");
        OrderTicketDetailsActivity ticket = Screens.open(OrderTicketDetailsActivity.class, "orderCode", "S9101", "orderType", "3");
        Screens.tap(ticket, R.id.bt_vip_reserve);
        // The reserve button opens the experience booking screen for this ticket.
        VExperienceBooking booking = Screens.open(Screens.nextScreen(ticket), VExperienceBooking.class);
        assertTrue(Screens.texts(booking).contains("北京国贸红树林酒店"));
        // Tapping two verification codes selects both; the backend later stores them joined by a
        // comma.
        Screens.tap(Screens.withText(booking.getWindow().getDecorView(), "VC0001"));
        Screens.tap(Screens.withText(booking.getWindow().getDecorView(), "VC0002"));
        Screens.tap(booking, R.id.tv_v_experience_start_date);
        // Each date field opens a list dialog; item 0 is picked as the start and item 1 as the
        // end, which the manager later shows as a two-night stay.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Screens.tap(booking, R.id.tv_v_experience_end_date);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Screens.type(booking, R.id.et_v_experience_name, "李明");
        Screens.type(booking, R.id.et_v_experience_phone, "13900000000");
        Screens.tap(booking, R.id.bt_v_experience_commit);
        // A successful commit leads to the success screen.
        assertEquals(VExperienceOrderSucceedActivity.class.getName(), Screens.nextScreen(booking).getComponent().getClassName());

        VipReserveOrderManagerActivity manager = Screens.open(VipReserveOrderManagerActivity.class);
        assertTrue(Screens.texts(manager).contains("入离:2030-01-02至2030-01-04"));
        // The new reservation's row shows two nights and two rooms.
        assertTrue(Screens.texts(manager).contains("(共2晚)2间"));
        // 10001 is the id the backend gave the new reservation.
        JsonObject order = Screens.post("/api/api/v1/vcard/experience_ticket/order_detail", "{\"orderId\":\"10001\"}").getAsJsonObject("data");
        assertEquals("VC0001,VC0002", order.get("verificationCode").getAsString());
        // A fresh booking screen no longer offers a code that has already been used.
        assertFalse(Screens.texts(Screens.open(VExperienceBooking.class)).contains("VC0001"));
    }

    @Test
    public void reservationDoneScreenLeadsToTheReservations() throws Exception {
        VExperienceOrderSucceedActivity done = Screens.open(VExperienceOrderSucceedActivity.class);
        // The link on the success screen leads back to the reservation list.
        Screens.tap(done, R.id.tv_v_experience_order_succeed_to_list);
        assertEquals(VipReserveOrderManagerActivity.class.getName(), Screens.nextScreen(done).getComponent().getClassName());
    }

    /**
     * Posts member 1001 and order status "0" to the team order list endpoint and returns its
     * groupOrderList. Callers read the last element as the newest order and compare sizes to
     * detect added orders.
     */
    private static JsonArray teamOrders() throws Exception {
        return Screens.post("/hotelbooking/vcord/team_booking/order_list", "{\"memberId\":\"1001\",\"orderStatus\":\"0\"}")
                .getAsJsonObject("data").getAsJsonArray("groupOrderList");
    }

    /** Entries of the team booking list, one per room count given. */
    private static ArrayList<HotelDateInfo> bookingList(int... rooms) {
        // The entries differ only in room count: same building, room type, product and stay dates,
        // sumNight three times the rooms, and one night that consumes "3" with the room count as
        // its number. For example, bookingList(5, 5) gives two entries of five rooms with sumNight
        // 15 each, and no arguments give an empty list.
        ArrayList<HotelDateInfo> list = new ArrayList<>();
        for (int i = 0; i < rooms.length; i++) {
            HotelDateInfo info = new HotelDateInfo();
            info.setBuildId("B1");
            info.setBuildName("1号楼");
            info.setRoomTypeCode("RT01");
            info.setRoomTypeName("海景大床房");
            info.setmProductCode("VP01");
            info.setStartDate("2030-01-01");
            info.setEndDate("2030-01-02");
            info.setRoomNumber(rooms[i]);
            info.setSumNight(3 * rooms[i]);
            HotelDateEntity night = new HotelDateEntity();
            night.setDate("2030-01-01");
            night.setConsume("3");
            night.setNumber(String.valueOf(rooms[i]));
            // The single night is copied into an ArrayList, which, unlike
            // Collections.singletonList, can be modified.
            info.setDates(new ArrayList<>(Collections.singletonList(night)));
            list.add(info);
        }
        return list;
    }
}
