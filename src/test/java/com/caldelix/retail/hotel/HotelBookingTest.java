/*
 * Books rooms of hotel 5001 through the room list, the booking forms and their helper screens. A
 * backend is started once per class and reset after each test, and the app's static state is
 * cleared before each test through Hotel.freshApp. bookRoomType opens the room list, expands one
 * room type, taps its first 预订 and returns the Intent of the screen that opens; openForm builds
 * the ordinary form from it, and submit fills phone, guest and agreement and returns the toast. A
 * screen launched by another is built from the launching Intent, its result handed back with
 * receiveResult. Orders are read from the backend by the order code the payment Intent carries.
 */
package com.caldelix.retail.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.caldelix.retail.R;
import com.caldelix.retail.Screens;
import com.caldelix.retail.activity.AccurateChackInActivity;
import com.caldelix.retail.activity.CheckinPeopleActivity;
import com.caldelix.retail.activity.CheckinPeopleEditActivity;
import com.caldelix.retail.activity.HotelInformationActivity;
import com.caldelix.retail.activity.MoreDemandActivity;
import com.caldelix.retail.activity.PaymentActivity;
import com.caldelix.retail.activity.RoomReservationActivity;
import com.caldelix.retail.activity.TransactionChackInActivity;
import com.caldelix.retail.activity.TransactionChackInTmcActivity;
import com.caldelix.retail.backend.Backend;
import com.caldelix.retail.handler.Handler_Json;
import com.caldelix.retail.login.LoginAndRegisterFragmentActivity;
import com.caldelix.retail.sweetdialog.SweetAlertDialog;
import com.google.gson.JsonArray;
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

import java.io.FileReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** Choosing a room and booking it: the room lists, the booking forms, guests and extra demands. */
@RunWith(RobolectricTestRunner.class)
public class HotelBookingTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // Started once for the class; the room lists, forms and order calls below all reach it.
        Backend.start();
    }

    @Before
    public void freshApp() throws Exception {
        // Clears the database helper and MapVo left over from the previous test's application
        // before any screen of this test is built.
        Hotel.freshApp();
    }

    @After
    public void resetBackend() throws Exception {
        Backend.reset();
    }

    /** Opens the room list of hotel 5001 and taps Book on the product of its first room type. */
    private static Intent bookFirstRoomType() throws Exception {
        return bookRoomType(0);
    }

    /** Opens the room list of hotel 5001 and taps Book on the product of its room type at group. */
    private static Intent bookRoomType(int group) throws Exception {
        // Starts the room list for hotel 5001 straight from the hotelCode extra; every booking
        // test begins with this hotel's room types.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomReservationActivity.class)
                .putExtra("hotelCode", "5001");
        RoomReservationActivity rooms = Robolectric.buildActivity(RoomReservationActivity.class, intent).setup().get();
        Screens.settle(2000);
        // The first room type's name proves the list arrived; on failure the message prints every
        // text shown.
        assertTrue(Screens.texts(rooms).toString(), Screens.texts(rooms).contains("海景大床房"));
        ExpandableListView list = rooms.findViewById(R.id.list);
        // Product rows exist only once the group is expanded, and setSelectedChild brings its
        // first child into view so withText finds its visible Book text.
        list.expandGroup(group);
        list.setSelectedChild(group, 0, true);
        Screens.settle(300);
        List<TextView> book = Hotel.withText(list, "预订");
        assertTrue(Screens.texts(rooms).toString(), !book.isEmpty());
        // Taps the first visible 预订, the Book button of the expanded group's first product.
        book.get(0).performClick();
        // Returns whichever screen the tap launched: the ordinary form, the agency form, or the
        // login screen when no one is logged in.
        return Screens.nextScreen(rooms);
    }

    @Test
    public void aRoomTypeWithoutA360PictureSaysSo() throws Exception {
        RoomReservationActivity rooms = Robolectric.buildActivity(RoomReservationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RoomReservationActivity.class).putExtra("hotelCode", "5001")).setup().get();
        Screens.settle(2000);
        ExpandableListView list = rooms.findViewById(R.id.list);
        // findViewById returns the first picUrl_360 in the list; tapping it for a room type
        // without a panorama shows a toast and launches nothing.
        list.findViewById(R.id.picUrl_360).performClick();
        assertEquals("此房型暂无360全景图，敬请期待。", Screens.toast());
        assertNull(Screens.nextScreen(rooms));
    }

    /** Opens the booking form for the first room type, as the room list opens it. */
    private static TransactionChackInActivity openForm() throws Exception {
        // Built from the Intent the room list sent, so the form receives exactly the extras the
        // list put in.
        TransactionChackInActivity booking = Robolectric.buildActivity(TransactionChackInActivity.class,
                bookFirstRoomType()).setup().get();
        Screens.settle(1500);
        return booking;
    }

    /**
     * Fills phone and guest name, ticks the agreement and submits, then returns the toast, which
     * the validation test compares with each error.
     */
    private static String submit(TransactionChackInActivity booking, String phone, String guest) throws Exception {
        ((EditText) booking.findViewById(R.id.et_checkin_phone)).setText(phone);
        ((EditText) booking.findViewById(R.id.et_checkin_name)).setText(guest);
        ((CheckBox) booking.findViewById(R.id.checkBox)).setChecked(true);
        booking.findViewById(R.id.btn_submit).performClick();
        Screens.settle(300);
        return Screens.toast();
    }

    /** The order that the booking sent, as the backend holds it, once the payment screen opens. */
    private static String paymentOrder(Activity booking) throws Exception {
        Intent pay = Screens.nextScreen(booking);
        // Asserts the booking led to payment before reading the order code, so a failed submit
        // reports the wrong screen instead of a missing order.
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        return Hotel.order(pay.getStringExtra("orderCode"));
    }

    @Test
    public void submittingTheFormCreatesTheOrderAndOpensPayment() throws Exception {
        Screens.logIn();
        TransactionChackInActivity booking = openForm();
        // Without date extras the form shows a single night.
        assertTrue(Screens.texts(booking).toString(), Screens.texts(booking).contains("1晚"));
        // The phone field comes prefilled with the logged-in member's number.
        assertEquals("13800000000", ((EditText) booking.findViewById(R.id.et_checkin_phone)).getText().toString());
        submit(booking, "13800000000", "王红");
        String order = paymentOrder(booking);
        // The backend's order holds the first room type's product code and a guest list with just
        // the typed name.
        assertTrue(order, order.contains("\"productCode\":\"RT01P\"") && order.contains("[\"王红\"]"));
    }

    @Test
    public void theFormTotalsTheNightsAndRoomsAndTheOrderKeepsTheNightsAndTheHotel() throws Exception {
        Screens.logIn();
        // The dates are added to the Intent the list sent before the form is built, so the form
        // reads them when it is created.
        Intent form = bookFirstRoomType().putExtra("startDateTime", "2030-01-01").putExtra("endDateTime", "2030-01-04")
                .putExtra("subDays", 3);
        TransactionChackInActivity booking = Robolectric.buildActivity(TransactionChackInActivity.class, form).setup().get();
        Screens.settle(1500);
        // Three nights at 598.00 make 1794.00 for one room, and the order keeps that total with
        // its nights and hotel name.
        assertTrue(Screens.texts(booking).toString(), Screens.texts(booking).toString().contains("1794.00元"));
        submit(booking, "13800000000", "王红");
        String order = paymentOrder(booking);
        assertTrue(order, order.contains("\"orderNight\":\"3\"") && order.contains("\"hotelName\":\"三亚湾红树林度假酒店\"")
                && order.contains("\"totalMoney\":\"1794.00\""));
        ((ViewGroup) booking.findViewById(R.id.room_number_tags)).getChildAt(1).performClick();
        Screens.settle(1000);
        assertTrue(Screens.texts(booking).toString(), Screens.texts(booking).toString().contains("3588.00元"));
    }

    @Test
    public void theFormRefusesAMissingOrWrongPhoneOrGuestAndWaitsForTheAgreement() throws Exception {
        Screens.logIn();
        TransactionChackInActivity booking = openForm();
        ((CheckBox) booking.findViewById(R.id.checkBox)).setChecked(false);
        // With the agreement unticked the submit button is disabled; submit ticks it again each
        // time, so every check below reaches the form's own checks.
        assertFalse(booking.findViewById(R.id.btn_submit).isEnabled());
        // Empty phone, short phone, empty guest, then a guest name with a digit: each gives its
        // own toast, and none opens payment.
        assertEquals("手机号未填写", submit(booking, "", "王红"));
        assertEquals("手机号不正确", submit(booking, "1380000", "王红"));
        assertEquals("入住人未填写", submit(booking, "13800000000", ""));
        assertEquals("请填写正确的入住人信息", submit(booking, "13800000000", "王红2"));
        assertNull(Screens.nextScreen(booking));
    }

    @Test
    public void aGuestChosenFromTheSavedOnesIsTheOneBooked() throws Exception {
        Screens.logIn();
        TransactionChackInActivity booking = openForm();
        booking.findViewById(R.id.iv_checkin_name).performClick();
        // The chooser is built from the Intent the form sent, and that same Intent is handed back
        // with the result below.
        Intent choose = Screens.nextScreen(booking);
        assertEquals(CheckinPeopleActivity.class.getName(), choose.getComponent().getClassName());
        CheckinPeopleActivity people = Robolectric.buildActivity(CheckinPeopleActivity.class, choose).setup().get();
        Screens.settle(1000);
        ListView list = people.findViewById(R.id.lv_peoples);
        assertTrue(Screens.texts(people).toString(), Screens.texts(people).containsAll(Arrays.asList("王红", "李明")));
        // Picks the second saved guest, 李明, at position 1.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Screens.settle(100);
        // The right title button confirms the choice and finishes the chooser.
        people.findViewById(R.id.btn_right).performClick();
        assertTrue(people.isFinishing());
        // The result Intent handed back is empty, yet the form shows 李明, so the choice reaches the
        // form without travelling in the result extras.
        shadowOf(booking).receiveResult(choose, Activity.RESULT_OK, new Intent());
        assertEquals("李明", ((EditText) booking.findViewById(R.id.et_checkin_name)).getText().toString());
    }

    @Test
    public void aNewGuestIsSavedAndAnEditedOneRenamedOrDeleted() throws Exception {
        Screens.logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckinPeopleActivity.class);
        CheckinPeopleActivity people = Robolectric.buildActivity(CheckinPeopleActivity.class, intent).setup().get();
        Screens.settle(1000);
        ((EditText) people.findViewById(R.id.ed_customer_name)).setText("张");
        people.findViewById(R.id.btn_add).performClick();
        // A one-character name is refused with a toast, and nothing is saved.
        assertEquals("请输入正确的入住人信息", Screens.toast());
        ((EditText) people.findViewById(R.id.ed_customer_name)).setText("张伟");
        people.findViewById(R.id.btn_add).performClick();
        Screens.settle(1000);
        assertTrue(Screens.texts(people).toString(), Screens.texts(people).contains("张伟"));
        // The new guest is also in the backend's saved-guest list, read directly from the route.
        assertTrue(Screens.call("/memcenter/mem/setting/often/customer_array", "{}").toString().contains("张伟"));

        ListView list = people.findViewById(R.id.lv_peoples);
        // The first row's select image opens the editor for that guest, whose old name is read to
        // check it was replaced.
        list.getChildAt(0).findViewById(R.id.im_select).performClick();
        Intent edit = Screens.nextScreen(people);
        CheckinPeopleEditActivity editor = Robolectric.buildActivity(CheckinPeopleEditActivity.class, edit).setup().get();
        String name = ((EditText) editor.findViewById(R.id.ed_customer_name)).getText().toString();
        ((EditText) editor.findViewById(R.id.ed_customer_name)).setText("王小红");
        editor.findViewById(R.id.btn_submit).performClick();
        Screens.settle(1000);
        assertTrue(editor.isFinishing());
        String saved = Screens.call("/memcenter/mem/setting/often/customer_array", "{}").toString();
        // The old name is matched with its quotes, so it cannot be found inside a longer name such
        // as 王小红.
        assertTrue(saved, saved.contains("王小红") && !saved.contains("\"" + name + "\""));

        // A second editor built from the same Intent deletes the guest through its first menu item
        // and the confirm dialog.
        CheckinPeopleEditActivity remover = Robolectric.buildActivity(CheckinPeopleEditActivity.class, edit).setup().get();
        shadowOf(remover).clickMenuItem(0);
        ((SweetAlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.sweet_confirm_button).performClick();
        Screens.settle(1000);
        assertEquals("删除成功", Screens.toast());
        assertFalse(Screens.call("/memcenter/mem/setting/often/customer_array", "{}").toString().contains("王小红"));
    }

    @Test
    public void extraDemandsChosenGoWithTheOrder() throws Exception {
        Screens.logIn();
        TransactionChackInActivity booking = openForm();
        // The more-demands row opens the demand screen, which is built from that Intent and whose
        // result is handed back by hand.
        booking.findViewById(R.id.ll_more).performClick();
        Intent open = Screens.nextScreen(booking);
        MoreDemandActivity demands = Robolectric.buildActivity(MoreDemandActivity.class, open).setup().get();
        ((Switch) demands.findViewById(R.id.sw_more_need)).setChecked(false);
        // With the switch off the demand choices load, 高楼层 and 低楼层 among them.
        Screens.settle(1000);
        assertTrue(Screens.texts(demands).toString(), Screens.texts(demands).containsAll(Arrays.asList("高楼层", "低楼层")));
        ((Switch) Hotel.find(demands, "无烟房")).setChecked(true);
        // The first menu item confirms, so the screen finishes with the chosen demands in its
        // result.
        shadowOf(demands).clickMenuItem(0);
        assertTrue(demands.isFinishing());
        shadowOf(booking).receiveResult(open, Activity.RESULT_OK, shadowOf(demands).getResultIntent());
        // 高楼层 was already chosen and 无烟房 was switched on; each is followed by a semicolon.
        assertEquals("高楼层;无烟房;", ((TextView) booking.findViewById(R.id.et_more_demands)).getText().toString());
        submit(booking, "13800000000", "王红");
        Intent pay = Screens.nextScreen(booking);
        String order = Hotel.order(pay.getStringExtra("orderCode"));
        // The same string reaches the order as its remark.
        assertTrue(order, order.contains("\"remark\":\"高楼层;无烟房;\""));
    }

    @Test
    public void anExtraDemandNoteStopsAtTheFiftyCharactersItsCounterShows() throws Exception {
        // Built with no extras and no login, since only the note field's limit is checked.
        MoreDemandActivity demands = Robolectric.buildActivity(MoreDemandActivity.class).setup().get();
        ((Switch) demands.findViewById(R.id.sw_more_need)).setChecked(false);
        Screens.settle(1000);
        EditText note = demands.findViewById(R.id.et_other_need);
        // Four characters repeated 14 times is 56; the field keeps 50 and shows its limit counter.
        note.setText("靠近电梯".repeat(14));
        assertEquals(50, note.length());
        assertEquals(View.VISIBLE, demands.findViewById(R.id.tv_max_char).getVisibility());
    }

    @Test
    public void aRoomTypeSoldThroughTheAgencyIsCheckedThenBookedInItsOwnForm() throws Exception {
        Screens.logIn();
        // Group 1 is a room type sold through the agency, so Book opens the TMC form with the
        // market price 458.00.
        Intent form = bookRoomType(1);
        assertEquals(TransactionChackInTmcActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("458.00", form.getStringExtra("marketPrice"));
        // The dates are added before the form is built, because the form reads them when it is
        // created.
        form.putExtra("startDateTime", "2030-01-01").putExtra("endDateTime", "2030-01-03").putExtra("subDays", 2);
        TransactionChackInTmcActivity booking = Robolectric.buildActivity(TransactionChackInTmcActivity.class, form).setup().get();
        Screens.settle(1500);
        ((ViewGroup) booking.findViewById(R.id.room_number_tags)).getChildAt(1).performClick();
        Screens.settle(1000);
        // Two nights in two rooms at 458.00 each make 458.00 × 2 × 2 = 1832.00.
        assertTrue(Screens.texts(booking).toString(), Screens.texts(booking).contains("1832.00元"));
        ((EditText) booking.findViewById(R.id.et_checkin_phone)).setText("13800000000");
        // With two rooms the guest names go in children 0 and 2 of peaple_layout; child 1 is
        // skipped.
        ViewGroup guests = booking.findViewById(R.id.peaple_layout);
        ((EditText) guests.getChildAt(0)).setText("王红");
        ((EditText) guests.getChildAt(2)).setText("李明");
        ((CheckBox) booking.findViewById(R.id.checkBox)).setChecked(true);
        booking.findViewById(R.id.btn_submit).performClick();
        // The order keeps the total, the rate plan, the nights, the hotel and both guests in the
        // order typed.
        String order = paymentOrder(booking);
        assertTrue(order, order.contains("\"orderMoney\":\"1832.00\"") && order.contains("\"ratePlanId\":\"RP1\"")
                && order.contains("\"orderNight\":\"2\"") && order.contains("\"hotelName\":\"三亚湾红树林度假酒店\"")
                && order.contains("\"guestInfoList\":[\"王红\",\"李明\"]"));
    }

    @Test
    public void anAgencyRoomTypeWithNoRoomsCountedIsBookedWhileItsProductIsOpen() throws Exception {
        Screens.logIn();
        // Reads the backend's room-type data from the stubs file, resolved against the working
        // directory, so the test must run from the project root.
        JsonArray roomTypes = JsonParser.parseReader(new FileReader("stubs/backend/data.json")).getAsJsonObject()
                .getAsJsonObject("collections").getAsJsonArray("roomTypes");
        roomTypes.get(1).getAsJsonObject().addProperty("minRoomCount", "0");   // its product's bookType stays "1"
        // Serves the changed list on the room-type route, so room type 1 counts no rooms while its
        // product stays open, and Book still opens the agency form.
        Backend.putRoute("/hotelbooking/reserve/tradition/roomtype_array_new",
                "{\"kind\":\"old\",\"data\":{\"notice\":\"\",\"roomTypeList\":" + roomTypes + "}}");
        assertEquals(TransactionChackInTmcActivity.class.getName(), bookRoomType(1).getComponent().getClassName());
    }

    @Test
    public void anExactRoomIsLockedForTheGuestAndPaymentOpens() throws Exception {
        Screens.logIn();
        // Asks the backend directly for the exact rooms recommended in 5001 and passes the first
        // one, a HashMap, as the map extra.
        HashMap answer = (HashMap) Handler_Json.jsonToMap(
                Screens.call("/hotelbooking/reserve/accurate/room_recommend", "{\"hotelCode\":\"5001\"}").toString());
        HashMap room = (HashMap) ((List) answer.get("list")).get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccurateChackInActivity.class)
                .putExtra("hotelCode", "5001").putExtra("hotelName", "三亚湾红树林度假酒店")
                .putExtra("startDateTime", "2030-01-01").putExtra("endDateTime", "2030-01-02")
                .putExtra("startDateShow", "2030年1月1日").putExtra("endDateShow", "2030年1月2日")
                .putExtra("subDays", 1).putExtra("map", room);
        AccurateChackInActivity booking = Robolectric.buildActivity(AccurateChackInActivity.class, intent).setup().get();
        Screens.settle(1000);
        // The room's building, floor and number show, along with one night.
        assertTrue(Screens.texts(booking).toString(), Screens.texts(booking).containsAll(Arrays.asList("1号楼-8-0808", "1晚")));
        ((CheckBox) booking.findViewById(R.id.checkBox)).setChecked(true);
        booking.findViewById(R.id.btn_submit).performClick();
        // With the agreement ticked but no guest, submit is refused with this toast.
        assertEquals("入住人未填写", Screens.toast());
        ((EditText) booking.findViewById(R.id.et_checkin_name)).setText("王红");
        booking.findViewById(R.id.btn_submit).performClick();
        Screens.settle(1000);
        // The second submit opens a confirm dialog; confirming it locks the room 0808 for 王红 and
        // opens payment.
        ShadowDialog.getLatestDialog().findViewById(R.id.sweet_confirm_button).performClick();
        String order = paymentOrder(booking);
        assertTrue(order, order.contains("\"roomCode\":\"0808\"") && order.contains("\"guestName\":\"王红\""));
    }

    @Test
    public void bookingARoomAsksToLogInFirst() throws Exception {
        // No logIn call here, so the Book tap leads to the login screen instead of a form.
        Intent next = bookFirstRoomType();
        assertEquals(LoginAndRegisterFragmentActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aBookingTheServerRefusesSaysSoAndStaysOnTheForm() throws Exception {
        Screens.logIn();
        TransactionChackInActivity booking = openForm();
        // Replaced after the form opened, so only the order request is refused, with a code and a
        // message joined by a bar.
        Backend.putRoute("/hotelbooking/reserve/tradition/creatOrder",
                "{\"kind\":\"old\",\"auth\":true,\"op\":\"remove\",\"collection\":\"none\",\"refuse\":\"EBD001|该房型已满房\"}");
        submit(booking, "13800000000", "王红");
        Screens.settle(1000);
        // The refusal shows in a dialog titled 预订失败, and no payment screen starts.
        assertFalse(Hotel.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "预订失败").isEmpty());
        assertNull(Screens.nextScreen(booking));
    }

    @Test
    public void aDiscountedRoomFromTheHotelsOffersIsBookedAtItsOfferPrice() throws Exception {
        Screens.logIn();
        // Opens the information screen of 5001 with type "2"; its 客房特惠 tab lists the discounted
        // room types.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelInformationActivity.class)
                .putExtra("hotelCode", "5001").putExtra("type", "2");
        HotelInformationActivity info = Robolectric.buildActivity(HotelInformationActivity.class, intent).setup().get();
        Hotel.find(info, "客房特惠").performClick();
        Screens.settle(1500);
        assertTrue(Screens.texts(info).toString(), Screens.texts(info).containsAll(Arrays.asList("海景大床房", "498.00")));
        ExpandableListView list = info.findViewById(R.id.elv_room_discount);
        list.expandGroup(0);
        list.setSelectedChild(0, 0, true);
        Screens.settle(300);
        // The offers list spells Book as 预定, unlike the room list's 预订.
        Hotel.find(info, "预定").performClick();
        Intent form = Screens.nextScreen(info);
        assertEquals(TransactionChackInActivity.class.getName(), form.getComponent().getClassName());
        // The form receives the offer price 498.00 as totalPrice.
        assertEquals("498.00", form.getStringExtra("totalPrice"));
        form.putExtra("startDateTime", "2030-01-01").putExtra("endDateTime", "2030-01-03").putExtra("subDays", 2);

        TransactionChackInActivity booking = Robolectric.buildActivity(TransactionChackInActivity.class, form).setup().get();
        Screens.settle(1500);
        // Two nights at 498.00 make 996.00.
        assertTrue(Screens.texts(booking).toString(), Screens.texts(booking).toString().contains("996.00元"));
        submit(booking, "13800000000", "王红");
        Intent pay = Screens.nextScreen(booking);
        String order = Hotel.order(pay.getStringExtra("orderCode"));
        // The order is marked as an offer, with its detail id and the discounted total.
        assertTrue(order, order.contains("\"isOnSaleOrder\":\"1\"") && order.contains("\"preferDetailId\":\"1\"")
                && order.contains("\"totalMoney\":\"996.00\""));

        // Copies the Intent with hotel 5002, whose offers show its own room type and not 5001's.
        HotelInformationActivity other = Robolectric.buildActivity(HotelInformationActivity.class,
                new Intent(intent).putExtra("hotelCode", "5002")).setup().get();
        Hotel.find(other, "客房特惠").performClick();
        Screens.settle(1500);
        assertTrue(Screens.texts(other).toString(), Screens.texts(other).contains("商务大床房") && !Screens.texts(other).contains("海景大床房"));
    }
}
