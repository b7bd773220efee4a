/*
 * Covers what a member does during a stay at hotel 5001: scanning a room code, binding the room,
 * and sending a service call. The helper bindRoom drives the binding screen's button and its
 * confirmation dialog, then returns the intent that the binding starts. Tests either inspect that
 * intent or use it to build the call screen. The hotel home screen chooses between scanning and
 * the call screen depending on whether a room is already bound, so the order of binding and
 * opening home matters in these tests.
 */
package com.caldelix.retail.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.caldelix.retail.R;
import com.caldelix.retail.Screens;
import com.caldelix.retail.activity.BlindRoomActivity;
import com.caldelix.retail.activity.MonoHotelActivity;
import com.caldelix.retail.activity.MyCallServiceActivity;
import com.caldelix.retail.activity.ScanActivity;
import com.caldelix.retail.backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** During the stay: binding the room to the member and calling the hotel's service. */
@RunWith(RobolectricTestRunner.class)
public class HotelStayTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // The backend starts once for the class. It is reset after every test, which removes the
        // room bindings and calls the tests create.
        Backend.start();
    }

    @Before
    public void loggedIn() throws Exception {
        Hotel.freshApp();
        Screens.logIn();
    }

    @After
    public void resetBackend() throws Exception {
        Backend.reset();
    }

    /**
     * Opens the hotel home for seller 5001 and waits for its loading to finish.
     */
    private static MonoHotelActivity hotelHome() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MonoHotelActivity.class).putExtra("sellerId", "5001");
        MonoHotelActivity home = Robolectric.buildActivity(MonoHotelActivity.class, intent).setup().get();
        Screens.settle(1500);
        return home;
    }

    /** Binds the member to a room of hotel 5001 from the binding screen; answers the call screen it opens. */
    private static Intent bindRoom() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlindRoomActivity.class).putExtra("sellerId", "5001");
        BlindRoomActivity bind = Robolectric.buildActivity(BlindRoomActivity.class, intent).setup().get();
        Screens.settle(1000);
        // The bind button first shows a confirmation dialog. Only its confirm button completes the
        // binding and starts the next screen.
        bind.findViewById(R.id.bind_button).performClick();
        Screens.settle(1000);
        ShadowDialog.getLatestDialog().findViewById(R.id.sweet_confirm_button).performClick();
        return Screens.nextScreen(bind);
    }

    @Test
    public void callingServiceWithoutABoundRoomScansTheRoomCodeToBindIt() throws Exception {
        MonoHotelActivity home = hotelHome();
        // No room is bound in this test, so asking for service starts the code scanner instead of
        // the call screen.
        home.findViewById(R.id.call_service).performClick();
        Intent scan = Screens.nextScreen(home);
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        // This feeds a successful scan result back to the home screen as if the scanner had
        // returned it. The home screen then opens the binding screen with the scanned value as the
        // sellerId.
        shadowOf(home).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "5001"));
        Intent bind = Screens.nextScreen(home);
        assertEquals(BlindRoomActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("5001", bind.getStringExtra("sellerId"));
    }

    @Test
    public void bindingTheRoomOpensTheCallServiceWhichTheHotelHomeThenOpensDirectly() throws Exception {
        Intent call = bindRoom();
        assertEquals(MyCallServiceActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("5001", call.getStringExtra("hotelCode"));
        // The customerId handed to the call screen identifies the binding. The second half of the
        // test expects the same value again.
        String customerId = call.getStringExtra("customerId");

        // The home screen is built after the binding, so its service button finds a bound room and
        // skips the scanner.
        MonoHotelActivity home = hotelHome();
        home.findViewById(R.id.call_service).performClick();
        Intent again = Screens.nextScreen(home);
        assertEquals(MyCallServiceActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(customerId, again.getStringExtra("customerId"));
    }

    @Test
    public void aCallIsSentToTheHotelAndShownAsWaiting() throws Exception {
        Intent open = bindRoom();
        MyCallServiceActivity call = Robolectric.buildActivity(MyCallServiceActivity.class, open).setup().get();
        Screens.settle(1000);
        View send = call.findViewById(R.id.btn_call_send);
        // Sending with an empty text box creates no task, so the backend's task list for this
        // customer stays an empty array.
        send.performClick();
        Screens.settle(500);
        // The backend task list is read directly through Screens.call rather than through a
        // screen. This checks what was actually stored.
        assertTrue(Screens.call("/hotelcallservice/customer/getTaskList.json",
                "{\"customerId\":\"" + open.getStringExtra("customerId") + "\"}").toString().equals("[]"));

        ((EditText) call.findViewById(R.id.et_call_send_content)).setText("请送两瓶水");
        send.performClick();
        Screens.settle(1000);
        // After a send, the screen switches to the waiting state. It shows the sent text and a
        // message that the request is waiting for an answer.
        assertEquals("请送两瓶水", ((TextView) call.findViewById(R.id.tv_call_content_message)).getText().toString());
        assertEquals("您的呼叫请求已发送，请等待应答", ((TextView) call.findViewById(R.id.tv_call_head_message)).getText().toString());
        String calls = Screens.call("/hotelcallservice/customer/getTaskList.json",
                "{\"customerId\":\"" + open.getStringExtra("customerId") + "\"}").toString();
        // The stored task carries the guest name and room number taken from the binding, not just
        // the message text.
        assertTrue(calls, calls.contains("请送两瓶水") && calls.contains("\"customerName\":\"王红\",\"customerRoomNum\":\"0808\""));

        // Reopened, the screen shows the waiting call as it was sent.
        MyCallServiceActivity again = Robolectric.buildActivity(MyCallServiceActivity.class, open).setup().get();
        Screens.settle(1000);
        // The reopened screen rebuilds the waiting call from the backend. Its text, send time and
        // area therefore come from the stored task.
        assertEquals("请送两瓶水", ((TextView) again.findViewById(R.id.tv_call_content_message)).getText().toString());
        String sent = ((TextView) again.findViewById(R.id.tv_call_content_send_time)).getText().toString();
        // The pattern only accepts a full date and time with a year in the 2000s and two-digit
        // fields, for example 2030-01-01 08:05:09.
        assertTrue(sent, sent.matches("20\\d\\d-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("呼叫区域：1号楼8层", ((TextView) again.findViewById(R.id.tv_call_content_area)).getText().toString());
    }
}
