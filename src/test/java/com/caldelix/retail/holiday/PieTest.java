/*
 * Drives the pie room-night screens under Robolectric against a stub backend that is started once
 * per class and reset, with a fresh login, before each test. Each test opens a screen through the
 * Screens helpers and acts on it by tapping, typing or dispatching touches. It then checks the
 * texts shown and the Intent the screen starts next. The order, details and refund screens all
 * hand over to payment. assertPays holds the checks they share and returns the payment Intent, so
 * a test can go on to open payment itself.
 */
package com.caldelix.retail.holiday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ListView;

import com.caldelix.retail.R;
import com.caldelix.retail.Screens;
import com.caldelix.retail.activity.PaymentActivity;
import com.caldelix.retail.activity.PieActivity;
import com.caldelix.retail.activity.PieOrderActivity;
import com.caldelix.retail.activity.PieOrderDetailsActivity;
import com.caldelix.retail.activity.PieTuiDetailsActivity;
import com.caldelix.retail.activity.VBookingListActivity;
import com.caldelix.retail.activity.VFillCheckPeopleActivity;
import com.caldelix.retail.backend.Backend;
import com.caldelix.retail.entity.PayParamInfoBean;
import com.caldelix.retail.entity.ProductShowInfo;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Pie room nights: the nights left and their booking, and the pie orders. */
@RunWith(RobolectricTestRunner.class)
public class PieTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    /**
     * Runs before every test: the reset comes first and the login after it, so each test starts
     * logged in on a reset backend.
     */
    @Before
    public void logIn() throws Exception {
        Backend.reset();
        Screens.logIn();
    }

    @Test
    public void pieNightsAreShownAndBookedWithoutTeamBooking() throws Exception {
        PieActivity pie = Screens.open(PieActivity.class);
        assertTrue(Screens.texts(pie).contains("剩余房晚：4"));
        pie.findViewById(R.id.tv_item_v_mangrove_booking).performClick();
        Intent next = Screens.nextScreen(pie);
        assertEquals(VBookingListActivity.class.getName(), next.getComponent().getClassName());
        // On the pie path the booking list gets "from" set to "6", where the V-card path in
        // VBookingTest sends "4". With "6", the team booking entry is expected to be hidden.
        assertEquals("6", next.getStringExtra("from"));

        // Under Robolectric the started Intent is only recorded, so the list is built from it by
        // hand. settle then leaves time for its loading before the visibility check.
        VBookingListActivity list = Robolectric.buildActivity(VBookingListActivity.class, next).setup().get();
        Screens.settle(1500);
        assertEquals(View.GONE, list.findViewById(R.id.tv_team_booking).getVisibility());
    }

    @Test
    public void pieRoomBookingPaysInPieNights() throws Exception {
        ProductShowInfo p = new ProductShowInfo();
        p.setHotelCode("5001");
        p.setProductCode("PP01");
        p.setStartDate("2030-01-01");
        p.setEndDate("2030-01-02");
        p.setRoomTypeCode("RT01");
        p.setTotalNight("1");
        p.setBookingRoomNumber(2);
        VFillCheckPeopleActivity fill = Screens.open(VFillCheckPeopleActivity.class, "from", "6", "productShowInfo", p);
        ViewGroup names = fill.findViewById(R.id.ll_v_check_people_names);
        ((TextView) names.getChildAt(0).findViewById(R.id.et_v_check_people_name)).setText("王红");
        Screens.tap(fill, R.id.iv_v_check_people_agree);
        Screens.tap(fill, R.id.tv_v_check_people_pay);
        Intent next = Screens.nextScreen(fill);
        // A pie booking reaches payment with a plain sourceType extra of "14". Pie orders instead
        // put "13" inside their PayParamInfoBean.
        assertEquals("14", next.getStringExtra("sourceType"));

        PaymentActivity pay = Screens.open(next, PaymentActivity.class);
        Screens.settle(1500);
        assertTrue(Screens.texts(pay).contains("馅饼订房订单"));
        // For this two-room, one-night booking the amount due is expected to be 2. The pie figure
        // is the same 4 nights left that the pie screen showed.
        assertEquals("2", Screens.text(pay, R.id.tv_zhishupay));
        assertEquals("4", Screens.text(pay, R.id.tv_pie));
    }

    @Test
    public void pieOrderIsListedAndPaid() throws Exception {
        PieOrderActivity orders = Screens.open(PieOrderActivity.class);
        Screens.tap(orders, R.id.order_waitpay);
        assertTrue(Screens.texts(orders).contains("红树林房晚套餐"));
        assertTrue(Screens.texts(orders).contains("待支付"));
        orders.findViewById(R.id.bt_gopay).performClick();
        // The returned Intent is opened as the payment screen. The amount it shows must be the
        // order's 1998.00, the same sum the refund screen states.
        PaymentActivity payment = Screens.open(assertPays(orders, "PI8101"), PaymentActivity.class);
        assertEquals("1998.00", Screens.text(payment, R.id.tv_zhishupay));
    }

    @Test
    public void aPullDownDraggedBackAboveWhereItStartedIsNoPullUp() throws Exception {
        PieOrderActivity orders = Screens.open(PieOrderActivity.class);
        View layout = orders.findViewById(R.id.simple_refresh);
        long t = SystemClock.uptimeMillis();
        // In order, the finger goes down at 100, pulls down to 200 and then 400, and comes back to
        // 0, which is 100 above where it started.
        float[] ys = {100, 200, 400, 0};
        for (int i = 0; i < ys.length; i++) {
            // The first event is the down and every later one a move, all with one timestamp and
            // an x of 50.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 50, ys[i], 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 0, 0));
        // After the finger lifts at 0, the order row must still be listed.
        assertTrue(Screens.texts(orders).contains("红树林房晚套餐"));
    }

    @Test
    public void pieOrderIsCancelledFromTheList() throws Exception {
        PieOrderActivity orders = Screens.open(PieOrderActivity.class);
        Screens.tap(orders, R.id.bt_cancel_order);
        // Cancelling asks for confirmation, and the toast and the row's new state follow only the
        // confirmed answer.
        Screens.confirm();
        assertTrue(Screens.toast(), Screens.toast().contains("订单已取消"));
        assertTrue(Screens.texts(orders).toString(), Screens.texts(orders).contains("已取消"));
    }

    @Test
    public void pieOrderOpensItsDetailsWhichPay() throws Exception {
        PieOrderActivity orders = Screens.open(PieOrderActivity.class);
        ListView list = orders.findViewById(R.id.order_listview);
        // Clicks the first row through the ListView's item-click path, so the list's own item
        // listener opens the details.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent open = Screens.nextScreen(orders);
        assertEquals(PieOrderDetailsActivity.class.getName(), open.getComponent().getClassName());

        PieOrderDetailsActivity detail = Robolectric.buildActivity(PieOrderDetailsActivity.class, open).setup().get();
        Screens.settle(1500);
        assertTrue(Screens.texts(detail).contains("订单号：PI8101"));
        assertTrue(Screens.texts(detail).contains("总房晚数：4"));
        Screens.tap(detail, R.id.bt_gopay);
        assertPays(detail, "PI8101");
    }

    @Test
    public void refundDetailsShowTheRefundAndPay() throws Exception {
        // The refund screen is opened by the bare id 8101, yet its pay button must hand over the
        // order code PI8101.
        PieTuiDetailsActivity refund = Screens.open(PieTuiDetailsActivity.class, "id", "8101");
        assertTrue(Screens.texts(refund).contains("申退金额：1998.00"));
        Screens.tap(refund, R.id.bt_gopay);
        assertPays(refund, "PI8101");
    }

    /**
     * Checks that the next screen started from the given activity is payment. Its PayParamInfoBean
     * must carry the given pay order code and sourceType "13", values shared by the order, details
     * and refund payments. The Intent is returned so a caller can open payment from it.
     */
    private static Intent assertPays(android.app.Activity from, String payOrderNo) throws InterruptedException {
        Intent pay = Screens.nextScreen(from);
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        PayParamInfoBean bean = (PayParamInfoBean) pay.getSerializableExtra("PayParamInfoBean");
        assertEquals(payOrderNo, bean.getData().getPayOrderCode());
        assertEquals("13", bean.getData().getSourceType());
        return pay;
    }
}
