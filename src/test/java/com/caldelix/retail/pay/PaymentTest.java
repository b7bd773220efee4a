/*
 * Robolectric tests that drive PaymentActivity through each payment channel, then follow its
 * Intents into the password, failure and success screens. Orders are either created at the backend
 * with Screens.post, as the shop and booking screens would create them, or described entirely by
 * wallet(), which replaces the wallet route's answer. goodsPayment opens the screen from an orders
 * number, and beanPayment opens it from a PayParamInfoBean, as a web page or the fail screen does.
 * typePassword then enters a pay password and waits for the answer. Each test starts from a reset
 * backend with a fresh login.
 */
package com.caldelix.retail.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
import com.caldelix.retail.activity.PaySuccessActivity;
import com.caldelix.retail.activity.PaymentActivity;
import com.caldelix.retail.activity.PaymenterfaceActivity;
import com.caldelix.retail.activity.ShangFailActivity;
import com.caldelix.retail.activity.WebBuyHolidayActivity;
import com.caldelix.retail.activity.ZhishuchargeActivity;
import com.caldelix.retail.backend.Backend;
import com.caldelix.retail.entity.PayParamInfoBean;
import com.caldelix.retail.setting.ForgetPayPasswordActivity;
import com.caldelix.retail.setting.SettingPayPasswordActivity;
import com.caldelix.retail.sweetdialog.SweetAlertDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Paying an order: Alipay and WeChat, the cards and points through the pay password, remittance,
 * giving up. Nothing here is ever paid: the Alipay SDK answers 5000, WeChat is not installed and
 * the backend refuses card payments.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    /**
     * The route wallet() replaces; the tests that call wallet() read their channels, balances,
     * amounts and deadline from its answer.
     */
    private static final String WALLET = "/paycenter/payment/common/wallet";

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Before
    public void loggedIn() throws Exception {
        Backend.reset();
        Screens.logIn();
    }

    /** A goods order made at the backend as the shop's commit screen makes it; answers its pay number. */
    private static String goodsOrder() throws Exception {
        // Only the pay number under data.ordersSn is returned, which is what goodsPayment and the
        // detail lookup need.
        return Screens.post("/api/api/v1/orders/commit_order", "{\"productId\":\"6001\",\"productGoodsId\":\"60011\",\"number\":\"1\"}")
                .getAsJsonObject("data").get("ordersSn").getAsString();
    }

    /** A room order made at the backend as the booking screen makes it; answers it (orderCode, payOrderNo). */
    private static JsonObject hotelOrder() throws Exception {
        // The whole answer is returned because tests read both orderCode and payOrderNo from its
        // top level.
        return Screens.post("/hotelbooking/reserve/tradition/creatOrder", "{\"hotelCode\":\"5001\",\"productCode\":\"RT01P\",\"roomCount\":\"1\",\"budgetMoney\":\"598.00\"}");
    }

    /** An order of the room sold for points alone (RT11P) made at the backend as the booking screen makes it; answers it. */
    private static JsonObject pointsOrder() throws Exception {
        // budgetIdx "6" is the point price, which the payment screen later shows as the amount
        // "6".
        return Screens.post("/hotelbooking/reserve/tradition/creatOrder", "{\"hotelCode\":\"5002\",\"productCode\":\"RT11P\",\"roomCount\":\"1\",\"budgetIdx\":\"6\",\"supportPayType\":\"0\"}");
    }

    /** Makes the wallet answer for every order: the usual fields with those of json over them. */
    private static void wallet(String json) {
        // The default wallet answer: only the pay type and points-account flags are on, the card
        // flags are off, and the order is 88.00 with a deadline half an hour after the system
        // time.
        JsonObject data = JsonParser.parseString("{\"suportPayType\":\"1\",\"supportAccountIdx\":\"0\",\"supportHolidayCard\":\"0\","
                + "\"supportConsumeCard\":\"0\",\"supportQCard\":\"0\",\"supportVCard\":\"0\",\"orderIdx\":\"0\",\"orderNight\":\"1\","
                + "\"orderMoney\":\"88.00\",\"effectiveTime\":\"2030-01-01 12:30:00\",\"sysTime\":\"2030-01-01 12:00:00\",\"hotelType\":\"1\"}")
                .getAsJsonObject();
        // JsonObject.add replaces a key that is already present, so each field in json overrides
        // its default and new fields such as accountIdx or holidayCardList are added whole. For
        // example, wallet with only effectiveTime keeps every other default.
        JsonParser.parseString(json).getAsJsonObject().entrySet().forEach(e -> data.add(e.getKey(), e.getValue()));
        // Wraps the data in the same kind/auth/data envelope the other routes are given.
        JsonObject route = new JsonObject();
        route.addProperty("kind", "old");
        route.addProperty("auth", true);
        route.add("data", data);
        Backend.putRoute(WALLET, route.toString());
    }

    private static PaymentActivity goodsPayment(String ordersSn) throws Exception {
        // goodstype "1" makes the screen treat ordersSn as a goods order, titled "商品订单".
        Intent intent = new Intent().putExtra("ordersSn", ordersSn).putExtra("goodstype", "1");
        PaymentActivity screen = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        Screens.settle(1500);
        return screen;
    }

    /** A payment opened from a web page or the fail screen, with the order in a PayParamInfoBean. */
    private static PaymentActivity beanPayment(String sourceType, String orderCode, String payOrderCode) throws Exception {
        // payCash is fixed at 88.00, yet the hotel order screen later shows 598.00, so the amount
        // shown comes from the backend rather than from the bean.
        PayParamInfoBean.DataBean data = new PayParamInfoBean.DataBean();
        data.setSourceType(sourceType);
        data.setOrderCode(orderCode);
        data.setPayOrderCode(payOrderCode);
        data.setPayCash("88.00");
        PayParamInfoBean bean = new PayParamInfoBean();
        bean.setData(data);
        PaymentActivity screen = Robolectric.buildActivity(PaymentActivity.class,
                new Intent().putExtra("PayParamInfoBean", bean)).setup().get();
        Screens.settle(1500);
        return screen;
    }

    /** The dialog on screen that holds the view id. */
    private static Dialog dialogWith(int id) {
        // Only dialogs still showing are searched, and the first that contains the id wins. When
        // none does, the null makes a caller's chained findViewById fail with a
        // NullPointerException.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) {
                return d;
            }
        }
        return null;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Asserts the intent exists and targets the expected class before building it, so a wrong or
     * missing navigation fails with a clear message.
     */
    private static <T extends Activity> T open(Intent next, Class<T> type) {
        assertNotNull(next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Types the pay password on the pay password screen that the payment opened, and waits for the answer. */
    private static PaymenterfaceActivity typePassword(Intent next) throws Exception {
        return typePassword(next, "123456");
    }

    /**
     * No confirm button is pressed, because setting the text is what makes the screen submit, and
     * the settle waits for the check and the payment answer.
     */
    private static PaymenterfaceActivity typePassword(Intent next, String password) throws Exception {
        PaymenterfaceActivity pay = open(next, PaymenterfaceActivity.class);
        ((EditText) pay.findViewById(R.id.MyEditText)).setText(password);
        Screens.settle(1500);
        return pay;
    }

    @Test
    public void alipayLeavesTheGoodsOrderUnpaidAndOffersToPayAgain() throws Exception {
        String ordersSn = goodsOrder();
        PaymentActivity payment = goodsPayment(ordersSn);
        assertEquals("商品订单", text(payment, R.id.order_type));
        assertEquals("39.90", text(payment, R.id.tv_zhishupay));
        // channel_4 is selected before paying, and the failure screen opens at once, with no
        // settle.
        payment.findViewById(R.id.channel_4).performClick();
        payment.findViewById(R.id.tv_pay).performClick();

        ShangFailActivity failed = open(Screens.nextScreen(payment), ShangFailActivity.class);
        assertTrue(payment.isFinishing());
        // The backend detail still reports paymentStatus "0", so the failed channel_4 payment left
        // the order unpaid.
        assertEquals("0", Screens.post("/api/api/v1/orders/" + ordersSn + "/detail", "{}")
                .getAsJsonObject("data").get("paymentStatus").getAsString());

        failed.findViewById(R.id.btn_repay).performClick();
        Intent again = Screens.nextScreen(failed);
        assertEquals(PaymentActivity.class.getName(), again.getComponent().getClassName());
        // The repay intent carries a PayParamInfoBean whose payOrderCode is the goods order's
        // ordersSn, so paying again targets the same order.
        assertEquals(ordersSn, ((PayParamInfoBean) again.getSerializableExtra("PayParamInfoBean")).getData().getPayOrderCode());
    }

    @Test
    public void weChatPayWithoutWeChatInstalledSaysSoAndStays() throws Exception {
        PaymentActivity payment = goodsPayment(goodsOrder());
        // channel_5 only produces a toast, and the payment screen neither moves on nor finishes.
        payment.findViewById(R.id.channel_5).performClick();
        payment.findViewById(R.id.tv_pay).performClick();
        Screens.settle(1500);
        assertEquals("您没有安装微信，请安装微信后再进行支付或选择其他支付方式", Screens.toast());
        assertNull(Screens.nextScreen(payment));
        assertFalse(payment.isFinishing());
    }

    @Test
    public void oneCardPaymentTakesThePayPasswordAndTheRefusalShowsPayFailed() throws Exception {
        String ordersSn = goodsOrder();
        PaymentActivity payment = goodsPayment(ordersSn);
        // The one-card channel is preselected, so tv_pay is clicked without choosing a channel and
        // the intent carries the member's card number.
        assertEquals("红树林一卡通", text(payment, R.id.custom_onecard));
        payment.findViewById(R.id.tv_pay).performClick();
        Intent next = Screens.nextScreen(payment);
        assertEquals("8600000000001001", next.getStringExtra("onecardcode"));
        PaymenterfaceActivity pay = typePassword(next);
        // The backend refuses the card payment, so the password screen finishes and opens the
        // failure screen, whose repay button reopens this order.
        assertEquals("支付未完成", Screens.toast());
        ShangFailActivity failed = open(Screens.nextScreen(pay), ShangFailActivity.class);
        assertTrue(pay.isFinishing());
        failed.findViewById(R.id.btn_repay).performClick();
        assertEquals(ordersSn, text(open(Screens.nextScreen(failed), PaymentActivity.class), R.id.order_code));
    }

    @Test
    public void aWrongPayPasswordIsRefusedAndThePaymentNotTried() throws Exception {
        // The intent is built by hand with payId 3, and a wrong password is typed, so the refusal
        // comes from the password check: nothing else opens and the screen stays.
        PaymenterfaceActivity pay = typePassword(new Intent(RuntimeEnvironment.getApplication(), PaymenterfaceActivity.class)
                .putExtra("payId", 3).putExtra("onecardcode", "8600000000001001").putExtra("payOrderNo", "S9001"), "654321");
        assertEquals("支付密码错误，请重新输入", Screens.toast());
        assertNull(Screens.nextScreen(pay));
        assertFalse(pay.isFinishing());
    }

    @Test
    public void payingAgainAfterAlipayFailsOnABookingShowsNoOtherOrder() throws Exception {
        JsonObject order = hotelOrder();
        // sourceType "1" with the hotel order's codes opens the screen as a room booking payment.
        PaymentActivity payment = beanPayment("1", order.get("orderCode").getAsString(), order.get("payOrderNo").getAsString());
        payment.findViewById(R.id.channel_4).performClick();
        payment.findViewById(R.id.tv_pay).performClick();
        ShangFailActivity failed = open(Screens.nextScreen(payment), ShangFailActivity.class);
        failed.findViewById(R.id.btn_repay).performClick();
        PaymentActivity again = open(Screens.nextScreen(failed), PaymentActivity.class);
        Screens.settle(1500);
        // Paying again shows the booking's own pay order and its 598.00 amount, with channel_1
        // disabled.
        assertEquals(order.get("payOrderNo").getAsString(), text(again, R.id.order_code));
        assertEquals("598.00", text(again, R.id.tv_zhishupay));
        assertFalse(again.findViewById(R.id.channel_1).isEnabled());
    }

    @Test
    public void anUnknownOrderShowsNoAmount() throws Exception {
        // "S0" matches no order, and the message argument prints every text on the screen if
        // "0.01" shows up anywhere.
        PaymentActivity payment = goodsPayment("S0");
        assertFalse(Screens.texts(payment).toString(), Screens.texts(payment).contains("0.01"));
    }

    @Test
    public void pointsPaymentWithEnoughPointsIsRefusedByTheServer() throws Exception {
        JsonObject order = pointsOrder();
        PaymentActivity payment = beanPayment("1", order.get("orderCode").getAsString(), order.get("payOrderNo").getAsString());
        // The balance is shown with one decimal and a "点" suffix, the amount is the six-point
        // price, and channel_3 is disabled.
        assertEquals("150.0点", text(payment, R.id.zhishu_yue));
        assertEquals("6", text(payment, R.id.tv_zhishupay));
        assertFalse(payment.findViewById(R.id.channel_3).isEnabled());
        payment.findViewById(R.id.tv_pay).performClick();
        Intent next = Screens.nextScreen(payment);
        // With no channel chosen, tv_pay pays by points: payId 1, with the point price passed as
        // orderIdx.
        assertEquals(1, next.getIntExtra("payId", 0));
        assertEquals("6", next.getStringExtra("orderIdx"));
        PaymenterfaceActivity pay = typePassword(next);
        assertEquals("支付未完成", Screens.toast());
        open(Screens.nextScreen(pay), ShangFailActivity.class);
    }

    @Test
    public void tooFewPointsCannotPay() throws Exception {
        // The account holds rechargeIdx 120 and revparIdx 30 against an order of 200 points. With
        // these values the screen shows vacancies_no and disables channel_1, so pay has no channel
        // and only toasts.
        wallet("{\"suportPayType\":\"0\",\"supportAccountIdx\":\"1\",\"orderIdx\":\"200\",\"accountIdx\":{\"rechargeIdx\":\"120\",\"revparIdx\":\"30\"}}");
        PaymentActivity payment = goodsPayment("S1");
        assertEquals(View.VISIBLE, payment.findViewById(R.id.vacancies_no).getVisibility());
        assertFalse(payment.findViewById(R.id.channel_1).isEnabled());
        payment.findViewById(R.id.tv_pay).performClick();
        assertEquals("请选择支付类型", Screens.toast());
        assertNull(Screens.nextScreen(payment));
        payment.findViewById(R.id.charge_money).performClick();
        Intent charge = Screens.nextScreen(payment);
        assertEquals(ZhishuchargeActivity.class.getName(), charge.getComponent().getClassName());
        // The top-up screen receives the order's 200 points as orderIdx.
        assertEquals("200", charge.getStringExtra("orderIdx"));
    }

    @Test
    public void tooFewPointsButAHolidayCardWithEnoughPaysByTheCard() throws Exception {
        // Points are short (rechargeIdx 3 and revparIdx 2 against orderIdx 8), but the one holiday
        // card has availableIdx 10. Pay therefore goes by the card, with payId 2 and its card
        // number.
        wallet("{\"suportPayType\":\"0\",\"supportAccountIdx\":\"1\",\"orderIdx\":\"8\",\"accountIdx\":{\"rechargeIdx\":\"3\",\"revparIdx\":\"2\"},"
                + "\"supportHolidayCard\":\"1\",\"holidayCardList\":[{\"cardCode\":\"8800000000001001\",\"cardTypeName\":\"度假卡\",\"availableIdx\":\"10\",\"usable\":\"0\"}]}");
        PaymentActivity payment = goodsPayment("S1");
        assertFalse(payment.findViewById(R.id.channel_1).isEnabled());
        payment.findViewById(R.id.tv_pay).performClick();
        Intent next = Screens.nextScreen(payment);
        assertEquals(2, next.getIntExtra("payId", 0));
        assertEquals("8800000000001001", next.getStringExtra("cardNo"));
    }

    @Test
    public void whenThePayTimeRunsOutTheOrderIsClosed() throws Exception {
        // The deadline is 30 seconds after sysTime, so the countdown starts at m:ss under 0:30 and
        // matches the pattern on the next line.
        wallet("{\"effectiveTime\":\"2030-01-01 12:00:30\"}");
        PaymentActivity payment = goodsPayment("S1");
        assertTrue(text(payment, R.id.tash_time).matches("0:[0-3]\\d"));
        // Advancing the main looper by 31 seconds passes the deadline, which shows the
        // order-closed dialog, and its confirm button opens the order list.
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        SweetAlertDialog closed = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("付款延时，订单关闭", ((TextView) closed.findViewById(R.id.sweet_content_text)).getText().toString());
        closed.findViewById(R.id.sweet_confirm_button).performClick();
        assertEquals(OrderActivity.class.getName(), Screens.nextScreen(payment).getComponent().getClassName());
        assertTrue(payment.isFinishing());
    }

    @Test
    public void holidayCardChosenForAPointsOrderTakesThePayPasswordAndAWrongOneIsSaid() throws Exception {
        JsonObject order = pointsOrder();
        PaymentActivity payment = beanPayment("1", order.get("orderCode").getAsString(), order.get("payOrderNo").getAsString());
        // The holiday-card row opens a dialog listing the cards in lv_charge. Clicking the first
        // adapter row selects that card, and the label then shows its last four digits.
        payment.findViewById(R.id.dujiacard_hei).performClick();
        ListView cards = dialogWith(R.id.lv_charge).findViewById(R.id.lv_charge);
        cards.getAdapter().getView(0, null, cards).performClick();
        assertEquals("度假卡支付(1001)", text(payment, R.id.dujia_char));
        payment.findViewById(R.id.tv_pay).performClick();
        Intent next = Screens.nextScreen(payment);
        assertEquals(2, next.getIntExtra("payId", 0));
        assertEquals("8800000000001001", next.getStringExtra("cardNo"));
        // The holiday card goes through the same password screen, and a wrong password is refused
        // there with no next screen.
        PaymenterfaceActivity pay = typePassword(next, "654321");
        assertEquals("支付密码错误，请重新输入", Screens.toast());
        assertNull(Screens.nextScreen(pay));
        assertFalse(pay.isFinishing());
    }

    @Test
    public void vClubCardPaysInPrivilegesThroughThePasswordAndIsRefused() throws Exception {
        // A V-card booking of six room nights, made through its own create_order route. With
        // sourceType "8" the screen shows the amount 6 in "特权" units and pays with the member's
        // V-card number.
        JsonObject order = Screens.post("/hotelbooking/vcord/booking/create_order", "{\"hotelCode\":\"5001\",\"productCode\":\"VP01\","
                + "\"roomTypeCode\":\"RT01\",\"roomCount\":\"1\",\"startDate\":\"2030-01-01\",\"endDate\":\"2030-01-03\",\"totalRoomNight\":\"6\"}");
        PaymentActivity payment = beanPayment("8", order.get("orderCode").getAsString(), order.get("payOrderNo").getAsString());
        assertEquals("6", text(payment, R.id.tv_zhishupay));
        assertEquals("特权", text(payment, R.id.name_type));
        payment.findViewById(R.id.tv_pay).performClick();
        Intent next = Screens.nextScreen(payment);
        assertEquals("8900000000001001", next.getStringExtra("cardNo"));
        PaymenterfaceActivity pay = typePassword(next);
        assertEquals("支付未完成", Screens.toast());
        open(Screens.nextScreen(pay), ShangFailActivity.class);
    }

    @Test
    public void remittanceOfACardOrderIsSubmittedAndLeadsToTheCardPages() throws Exception {
        // sourceType "2" is a card purchase order. HC1 and PHC1 are not created at the backend
        // first.
        PaymentActivity payment = beanPayment("2", "HC1", "PHC1");
        assertEquals("购卡订单", text(payment, R.id.order_type));
        payment.findViewById(R.id.channel_6).performClick();
        // Choosing channel_6 (remittance) changes the pay button to a submit button. After
        // submitting, a dialog's btn_ok opens the card page with tag "5" and finishes the payment
        // screen.
        assertEquals("提交订单", text(payment, R.id.tv_pay));
        payment.findViewById(R.id.tv_pay).performClick();
        Screens.settle(1500);
        dialogWith(R.id.btn_ok).findViewById(R.id.btn_ok).performClick();
        Intent next = Screens.nextScreen(payment);
        assertEquals(WebBuyHolidayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5", next.getStringExtra("tag"));
        assertTrue(payment.isFinishing());
    }

    @Test
    public void givingUpAHotelPaymentAsksFirstThenShowsTheOrders() throws Exception {
        JsonObject order = hotelOrder();
        PaymentActivity payment = beanPayment("1", order.get("orderCode").getAsString(), order.get("payOrderNo").getAsString());
        assertEquals("订房订单", text(payment, R.id.order_type));
        // A room booking shows the countdown row, and the back press asks for confirmation before
        // leaving, so the screen is not finishing until the dialog is confirmed.
        assertEquals(View.VISIBLE, payment.findViewById(R.id.time_lin).getVisibility());
        payment.onBackPressed();
        SweetAlertDialog confirm = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertFalse(payment.isFinishing());
        confirm.findViewById(R.id.sweet_confirm_button).performClick();
        assertEquals(OrderActivity.class.getName(), Screens.nextScreen(payment).getComponent().getClassName());
        assertTrue(payment.isFinishing());
    }

    @Test
    public void memberWithoutPayPasswordIsAskedToSetOne() throws Exception {
        // A newly registered member has no pay password. Opening payment with to_payment "1" and
        // an orderCode shows a dialog whose btn_ok leads to the set-password screen.
        Screens.register("13900000001");
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class,
                new Intent().putExtra("to_payment", "1").putExtra("orderCode", hotelOrder().get("orderCode").getAsString())).setup().get();
        Screens.settle(1500);
        dialogWith(R.id.btn_ok).findViewById(R.id.btn_ok).performClick();
        assertEquals(SettingPayPasswordActivity.class.getName(), Screens.nextScreen(payment).getComponent().getClassName());
    }

    @Test
    public void payPasswordScreenOffersTheForgottenPasswordScreen() throws Exception {
        // Only payId is passed; the screen opens without any order extras.
        PaymenterfaceActivity pay = Robolectric.buildActivity(PaymenterfaceActivity.class,
                new Intent().putExtra("payId", 3)).setup().get();
        // TextView_complete is the forgot-password link and opens ForgetPayPasswordActivity.
        pay.findViewById(R.id.TextView_complete).performClick();
        assertEquals(ForgetPayPasswordActivity.class.getName(), Screens.nextScreen(pay).getComponent().getClassName());
    }

    @Test
    public void aPaidCardPaymentShowsSuccessThenTheOrderList() throws Exception {
        // The one exception: the card payment stand-in is made to answer paid, by this test alone.
        Backend.putRoute("/paycenter/payment/conscard/pay", "{\"kind\":\"old\",\"auth\":true,\"data\":{\"payStatus\":\"1\",\"errMessage\":\"\"}}");
        // payId 3 with sourceType "1" leads to the order success screen. In CodesTest, sourceType
        // "99" leads to the scan-pay success screen instead.
        PaymenterfaceActivity pay = typePassword(new Intent(RuntimeEnvironment.getApplication(), PaymenterfaceActivity.class)
                .putExtra("payId", 3).putExtra("onecardcode", "8600000000001001").putExtra("payOrderNo", "S1").putExtra("sourceType", "1"));
        PaySuccessActivity success = open(Screens.nextScreen(pay), PaySuccessActivity.class);
        assertEquals("3s后自动跳转到订单列表页", Screens.toast());
        // The success screen waits three seconds, as its toast says, then opens the order list and
        // finishes; idling the looper for 3 seconds runs that delay.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(OrderActivity.class.getName(), Screens.nextScreen(success).getComponent().getClassName());
        assertTrue(success.isFinishing());
    }
}
