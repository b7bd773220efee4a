/*
 * Exercises the order forms of scenic ticket, food and car products under Robolectric against a
 * stub backend, started once and reset with a login before each test. Most tests fill
 * TicketOrderConfirmationActivity, whose extras choose the product and the form it shows. form()
 * opens the ticket form that the ticket page's book button leads to. A submitted order is read
 * back in one of two ways: from the backend through Screens.post on the order detail route, or
 * from OrderTicketDetailsActivity opened with the ordersSn the payment Intent carries. increase
 * and count drive the form's amount stepper by child position.
 */
package com.caldelix.retail.holiday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.caldelix.retail.R;
import com.caldelix.retail.Screens;
import com.caldelix.retail.activity.OrderCalendarActivity;
import com.caldelix.retail.activity.OrderTicketDetailsActivity;
import com.caldelix.retail.activity.PaymentActivity;
import com.caldelix.retail.activity.TicketDetailsActivity;
import com.caldelix.retail.activity.TicketOrderConfirmationActivity;
import com.caldelix.retail.activity.WebViewCommonHtmlStringActivity;
import com.caldelix.retail.backend.Backend;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Scenic tickets: the ticket's page, the order form with its count stepper, and the ticket order. */
@RunWith(RobolectricTestRunner.class)
public class TicketTest {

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
    public void ticketPageShowsTheTicketAndBookOpensTheOrderForm() throws Exception {
        TicketDetailsActivity page = Screens.open(TicketDetailsActivity.class, "id", "6003", "sellerId", "5101");
        assertTrue(Screens.texts(page).contains("蜈支洲岛门票"));
        ListView tickets = page.findViewById(R.id.tiket_list);
        // Taps the adult order button in the first ticket row. The Intent must carry the
        // productId, productType and type that form() opens the order form with.
        tickets.getChildAt(0).findViewById(R.id.adult_order).performClick();
        Intent next = Screens.nextScreen(page);
        assertEquals(TicketOrderConfirmationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("6003", next.getStringExtra("productId"));
        assertEquals("3", next.getStringExtra("productType"));
        assertEquals("2", next.getStringExtra("type"));
    }

    @Test
    public void ticketOrderIsPlacedAndOpensPayment() throws Exception {
        TicketOrderConfirmationActivity form = form();
        // The tomorrow cell is expected to give the order the date 2030-01-02, which etUserTime
        // checks below.
        Screens.tap(form, R.id.ll_tomorrow);
        // One step up from the minimum of 1 makes 2 tickets, so the sum is 2 × 144 = 288.
        increase(form);
        assertEquals("¥288.0", Screens.text(form, R.id.tv_sum_money));
        Screens.type(form, R.id.et_receivername, "郑可欣");
        Screens.type(form, R.id.et_phone, "13598765432");
        Screens.tap(form, R.id.tv_submit);

        Intent pay = Screens.nextScreen(form);
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        // The order is read back from the backend by its ordersSn, so the count, date and goods id
        // checked are what was stored, not what the form shows.
        JsonObject order = Screens.post("/api/api/v1/et/orders/detail", "{\"orderSn\":\"" + pay.getStringExtra("ordersSn") + "\"}")
                .getAsJsonObject("data");
        assertEquals("2", order.get("number").getAsString());
        assertEquals("2030-01-02", order.get("etUserTime").getAsString());
        assertEquals("60031", order.get("productGoodsId").getAsString());
        OrderTicketDetailsActivity detail = Screens.open(OrderTicketDetailsActivity.class, "orderCode", pay.getStringExtra("ordersSn"), "orderType", "3");
        // The details screen must show the typed contact and the sum with two decimals, ¥288.00,
        // where the form showed ¥288.0.
        assertTrue(Screens.texts(detail).toString(), Screens.texts(detail).containsAll(Arrays.asList("郑可欣", "13598765432", "¥288.00")));
    }

    @Test
    public void aFoodOrderShowsTheFoodItsPriceAndItsTerms() throws Exception {
        // productType 1 with type 1 opens the form for the food product 6004 instead of a ticket.
        TicketOrderConfirmationActivity form = Screens.open(TicketOrderConfirmationActivity.class, "productId", "6004", "sellerId", "5001",
                "productType", "1", "detailType", "1", "type", "1");
        assertEquals("海鲜自助晚餐", Screens.text(form, R.id.tv_productName));
        assertEquals("¥168.00", Screens.text(form, R.id.tv_food_price));
        // Submits with nothing typed, and the food order is expected to go through. Its ordersSn
        // is then taken from the payment Intent.
        Screens.tap(form, R.id.tv_submit);
        OrderTicketDetailsActivity detail = Screens.open(OrderTicketDetailsActivity.class, "orderCode",
                Screens.nextScreen(form).getStringExtra("ordersSn"), "orderType", "1");
        // The food terms are checked on the order's details screen, not on the form.
        assertTrue(Screens.texts(detail).toString(), Screens.texts(detail).containsAll(Arrays.asList("购买后30天内有效", "每张券限1人使用", "未使用可随时退")));
    }

    @Test
    public void aPromotedCharterOffersItsOwnDaysAndKeepsTheContact() throws Exception {
        // detailType 7 with saleInfo 1 opens car product 6005 in its promoted form, whose today
        // cell shows its own price of ¥600.00.
        TicketOrderConfirmationActivity form = Screens.open(TicketOrderConfirmationActivity.class, "productId", "6005", "sellerId", "5001",
                "productType", "2", "detailType", "7", "saleInfo", "1");
        assertEquals("¥600.00", Screens.text(form, R.id.tv_today_iscan));
        Screens.tap(form, R.id.ll_today);
        Screens.type(form, R.id.et_receivername, "郑可欣");
        Screens.type(form, R.id.et_phone, "13598765432");
        Screens.type(form, R.id.et_car, "三亚凤凰机场");
        Screens.tap(form, R.id.tv_submit);
        OrderTicketDetailsActivity detail = Screens.open(OrderTicketDetailsActivity.class, "orderCode",
                Screens.nextScreen(form).getStringExtra("ordersSn"), "orderType", "2");
        // Besides the typed contact and boarding address, the details must show the car and driver
        // data from the backend. No field may render as the text "null".
        assertTrue(Screens.texts(detail).toString(), Screens.texts(detail).containsAll(Arrays.asList("郑可欣", "13598765432",
                "三亚凤凰机场", "商务车", "王师傅", "0898-0000002", "别克", "琼B00000")) && !Screens.texts(detail).contains("null"));
    }

    @Test
    public void theTicketsNoticeAndPriceCalendarAreThoseOfTheTicket() throws Exception {
        WebViewCommonHtmlStringActivity notice = Screens.open(WebViewCommonHtmlStringActivity.class, "productId", "6003", "sellerId", "5101");
        // Reads, through the Robolectric WebView shadow, the HTML the notice screen passed to
        // loadDataWithBaseURL, since the page itself is not rendered.
        String page = shadowOf((WebView) notice.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("请携带身份证") && page.contains("蜈支洲岛景区门票"));
        // The price calendar is opened for product 6005, and its promoted price of 600 must appear
        // among its texts.
        OrderCalendarActivity calendar = Screens.open(OrderCalendarActivity.class, "productId", "6005", "source", "3", "type", "1");
        assertTrue(Screens.texts(calendar).toString(), Screens.texts(calendar).toString().contains("600"));
    }

    @Test
    public void countStepperStaysBetweenTheTicketsMinimumAndMaximum() throws Exception {
        TicketOrderConfirmationActivity form = form();
        assertEquals("每单最少预订1张，最多预订5张", Screens.text(form, R.id.tv_sum_content));
        Screens.tap(form, R.id.ll_today);
        // Six taps up from 1 would reach 7. The count must stop at the maximum of 5, giving 5 ×
        // 144 = 720.
        for (int i = 0; i < 6; i++) {
            increase(form);
        }
        assertEquals("5", count(form));
        assertEquals("¥720.0", Screens.text(form, R.id.tv_sum_money));
        // Child 0 of the stepper is its minus control. Six taps down from 5 must stop at 1, giving
        // ¥144.0.
        for (int i = 0; i < 6; i++) {
            ((ViewGroup) form.findViewById(R.id.amount_view)).getChildAt(0).performClick();
        }
        assertEquals("1", count(form));
        assertEquals("¥144.0", Screens.text(form, R.id.tv_sum_money));
    }

    @Test
    public void orderFormRefusesMissingDateNameAndPhone() throws Exception {
        TicketOrderConfirmationActivity form = form();
        Screens.type(form, R.id.et_receivername, "王红");
        Screens.tap(form, R.id.tv_submit);
        assertNull(Screens.nextScreen(form));   // no date chosen: nothing is sent
        Screens.tap(form, R.id.ll_today);
        // With a date now chosen, an empty name is refused before the phone is looked at.
        Screens.type(form, R.id.et_receivername, "");
        Screens.tap(form, R.id.tv_submit);
        assertEquals("请填写联系人姓名!", Screens.toast());
        Screens.type(form, R.id.et_receivername, "王红");
        // An eleven-digit number is still refused, so the phone check looks at more than length.
        Screens.type(form, R.id.et_phone, "12000000000");
        Screens.tap(form, R.id.tv_submit);
        assertEquals("手机号不正确!", Screens.toast());
        // An empty phone gets its own message, separate from the one for a wrong number.
        Screens.type(form, R.id.et_phone, "");
        Screens.tap(form, R.id.tv_submit);
        assertEquals("请填写联系人手机号!", Screens.toast());
        // After all the refusals, still no order has been sent.
        assertNull(Screens.nextScreen(form));
    }

    @Test
    public void unpaidTicketOrderShowsItsStateAndGoesToPayment() throws Exception {
        TicketOrderConfirmationActivity form = form();
        Screens.tap(form, R.id.ll_today);
        // No phone is typed here. The submit is expected to go through with whatever the phone
        // field already holds.
        Screens.type(form, R.id.et_receivername, "王红");
        Screens.tap(form, R.id.tv_submit);
        String sn = Screens.nextScreen(form).getStringExtra("ordersSn");

        OrderTicketDetailsActivity detail = Screens.open(OrderTicketDetailsActivity.class, "orderCode", sn, "orderType", "3");
        // A newly placed order is unpaid, carries the today cell's date of 2030-01-01, and shows
        // its pay button.
        assertTrue(Screens.texts(detail).contains("未付款"));
        assertTrue(Screens.texts(detail).contains("2030-01-01"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.bt_gopay).getVisibility());
        Screens.tap(detail, R.id.bt_gopay);
        Intent pay = Screens.nextScreen(detail);
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        // Payment is opened for the same order number the submit returned.
        assertEquals(sn, pay.getStringExtra("ordersSn"));
    }

    @Test
    public void carOrderRefusedForTheBoardingAddressKeepsOneContact() throws Exception {
        // productType 2 with detailType 1 opens the car form without the promotion. With date and
        // name set, the boarding address is the field refused.
        TicketOrderConfirmationActivity form = Screens.open(TicketOrderConfirmationActivity.class, "productId", "6005", "sellerId", "5001",
                "productType", "2", "detailType", "1");
        Screens.tap(form, R.id.ll_today);
        Screens.type(form, R.id.et_receivername, "王红");
        Screens.tap(form, R.id.tv_submit);
        assertEquals("请填写上车地点!", Screens.toast());
        Screens.type(form, R.id.et_car, "三亚湾路1号");
        Screens.tap(form, R.id.tv_submit);
        String sn = Screens.nextScreen(form).getStringExtra("ordersSn");
        JsonObject order = Screens.post("/api/api/v1/et/orders/detail", "{\"orderSn\":\"" + sn + "\"}").getAsJsonObject("data");
        // The refused submit and the accepted one together must leave exactly one contact entry in
        // the stored order, not one per attempt.
        assertEquals(1, order.getAsJsonArray("receverInfoList").size());
    }

    /**
     * Opens ticket 6003 with the extras the ticket page's book button sends, plus detailType 1.
     */
    private static TicketOrderConfirmationActivity form() throws InterruptedException {
        return Screens.open(TicketOrderConfirmationActivity.class, "productId", "6003", "sellerId", "5101",
                "productType", "3", "detailType", "1", "type", "2");
    }

    /**
     * Taps the stepper's third child, its plus control.
     */
    private static void increase(TicketOrderConfirmationActivity form) {
        ((ViewGroup) form.findViewById(R.id.amount_view)).getChildAt(2).performClick();
    }

    private static String count(TicketOrderConfirmationActivity form) {
        // Reads the stepper's middle child, the count shown between minus and plus.
        return ((android.widget.TextView) ((ViewGroup) form.findViewById(R.id.amount_view)).getChildAt(1)).getText().toString();
    }
}
