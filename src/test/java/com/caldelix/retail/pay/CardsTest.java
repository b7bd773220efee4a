/*
 * Exercises the card and points screens of the payment area against the local backend, with a
 * logged-in member in each test. The charge screen loads the member's holiday cards from a route
 * that holidayCards can replace. Its pay button then checks the points and the chosen card before
 * handing over to the password screen. The transaction screens open one another: the list filters
 * by month and by kind through popups, and each row opens a detail screen. The detail screen polls
 * refund status until it is destroyed. The card web screens load a page and turn bridge messages
 * from it into native screens.
 */
package com.caldelix.retail.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import com.caldelix.retail.R;
import com.caldelix.retail.Screens;
import com.caldelix.retail.activity.MyScoresActivity;
import com.caldelix.retail.activity.PaymentActivity;
import com.caldelix.retail.activity.PaymenterfaceActivity;
import com.caldelix.retail.activity.WebBuyHolidayActivity;
import com.caldelix.retail.activity.WebHolidayToPayActivity;
import com.caldelix.retail.activity.WebOneCardChaActivity;
import com.caldelix.retail.activity.WebVCardBuyActivity;
import com.caldelix.retail.activity.WebVCardToPayActivity;
import com.caldelix.retail.activity.WebViewCommonActivity;
import com.caldelix.retail.activity.WebViewHolidayActivity;
import com.caldelix.retail.activity.WebViewOneCardActivity;
import com.caldelix.retail.activity.ZhishuchargeActivity;
import com.caldelix.retail.backend.Backend;
import com.caldelix.retail.common.Constant;
import com.caldelix.retail.entity.PayParamInfoBean;
import com.caldelix.retail.setting.ConsumptionDetailedListActivity;
import com.caldelix.retail.setting.SettingPayPasswordActivity;
import com.caldelix.retail.setting.TransationDetailActivity;
import com.caldelix.retail.sweetdialog.SweetAlertDialog;
import com.caldelix.retail.util.ComSharedPreferences;
import com.caldelix.retail.webview.WVJBWebView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The index account charge, points, a card's transactions and the card web pages. */
@RunWith(RobolectricTestRunner.class)
public class CardsTest {
    /**
     * This is the route the charge screen reads the member's holiday cards from. holidayCards
     * replaces its answer for a single test.
     */
    private static final String HOLIDAY_CARDS = "/memcenter/holidaycard/manage/card_array2";

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Before
    public void loggedIn() throws Exception {
        // The backend is reset before each test rather than after. The next test therefore always
        // starts from the backend's stored data, whatever the previous test replaced.
        Backend.reset();
        Screens.logIn();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static ZhishuchargeActivity charge() throws Exception {
        // orderIdx is the number of points the charge asks for, and it shows as the 100 checked
        // below. payOrderNo is passed along with the request.
        ZhishuchargeActivity screen = Robolectric.buildActivity(ZhishuchargeActivity.class,
                new Intent().putExtra("orderIdx", "100").putExtra("payOrderNo", "P1")).setup().get();
        Screens.settle(1500);
        return screen;
    }

    private static void holidayCards(String cards) {
        // The given JSON array becomes the holidayCardList inside the normal answer envelope. An
        // empty array leaves the member with no holiday cards.
        Backend.putRoute(HOLIDAY_CARDS, "{\"kind\":\"old\",\"auth\":true,\"data\":{\"holidayCardList\":" + cards + "}}");
    }

    @Test
    public void chargingTheIndexAccountFromAHolidayCardAsksThePasswordAndIsRefused() throws Exception {
        holidayCards("[{\"cardCode\":\"8800000000002002\",\"cardTypeName\":\"度假卡\",\"availableIdx\":\"10\",\"usable\":\"0\","
                + "\"rangeOfUse\":\"1\",\"cardStatus\":\"0\",\"cardInvoice\":\"0\"}]");
        ZhishuchargeActivity screen = charge();
        assertEquals("100点", text(screen, R.id.charge_dian));
        // The available balance is shown with one decimal place, so it reads as 150.0 rather than
        // 150.
        assertEquals("150.0点", text(screen, R.id.vacancies_no));
        ListView cards = screen.findViewById(R.id.lv_charge);
        View row = cards.getAdapter().getView(0, null, cards);
        assertEquals("平台通用", ((TextView) row.findViewById(R.id.rangeOfUse)).getText().toString());
        // Tapping the row selects the card. Without a selected card, the pay button only shows a
        // toast, as the next test checks.
        row.performClick();
        ((EditText) screen.findViewById(R.id.et_costam_money)).setText("50");
        screen.findViewById(R.id.tv_pay).performClick();

        Intent next = Screens.nextScreen(screen);
        assertEquals(PaymenterfaceActivity.class.getName(), next.getComponent().getClassName());
        // The typed amount and the selected card's number are handed to the password screen as
        // extras.
        assertEquals("50", next.getStringExtra("rechargeIdx"));
        assertEquals("8800000000002002", next.getStringExtra("cardNo"));
        PaymenterfaceActivity pay = Robolectric.buildActivity(PaymenterfaceActivity.class, next).setup().get();
        ((EditText) pay.findViewById(R.id.MyEditText)).setText("123456");
        Screens.settle(1500);
        assertEquals("充值未完成", Screens.toast());
        assertNull(Screens.nextScreen(pay));
    }

    @Test
    public void chargeNeedsPointsAndACardAndOnlyACardOfThePlatform() throws Exception {
        ZhishuchargeActivity screen = charge();
        // The pay button checks the points before the card. With both missing, the first toast is
        // about the points.
        screen.findViewById(R.id.tv_pay).performClick();
        assertEquals("请填入点数", Screens.toast());
        ((EditText) screen.findViewById(R.id.et_costam_money)).setText("50");
        screen.findViewById(R.id.tv_pay).performClick();
        assertEquals("请选择度假卡", Screens.toast());
        ListView cards = screen.findViewById(R.id.lv_charge);
        View hotelsOnly = cards.getAdapter().getView(0, null, cards);
        assertEquals("红树林系列酒店", ((TextView) hotelsOnly.findViewById(R.id.rangeOfUse)).getText().toString());
        // With the backend's own card data, the first card is limited to the hotel series. Its row
        // is shown but disabled, so no card can be chosen and nothing is launched.
        assertTrue(!hotelsOnly.isEnabled());
        assertNull(Screens.nextScreen(screen));
    }

    @Test
    public void chargeWithoutHolidayCardsAsksToBindOne() throws Exception {
        holidayCards("[]");
        ZhishuchargeActivity screen = charge();
        SweetAlertDialog ask = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        // An empty card list brings up a prompt at once. Confirming it opens the common web screen
        // with tag 9.
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.sweet_confirm_button).performClick();
        Intent next = Screens.nextScreen(screen);
        assertEquals(WebViewCommonActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9", next.getStringExtra("tag"));
    }

    @Test
    public void topUpOpensTheWalletPageOrFirstAsksForAPayPassword() throws Exception {
        ZhishuchargeActivity screen = charge();
        screen.findViewById(R.id.charge_money).performClick();
        Intent next = Screens.nextScreen(screen);
        assertEquals(WebViewCommonActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9", next.getStringExtra("tag"));

        // A newly registered member has no pay password, so top-up asks for one before anything
        // else.
        Screens.register("13900000002");
        ZhishuchargeActivity newcomer = charge();
        newcomer.findViewById(R.id.charge_money).performClick();
        // The prompt is found as whichever showing dialog has a btn_ok, rather than through the
        // latest dialog. The dialog is picked this way because its class is not known here.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.btn_ok) != null) {
                d.findViewById(R.id.btn_ok).performClick();
            }
        }
        assertEquals(SettingPayPasswordActivity.class.getName(), Screens.nextScreen(newcomer).getComponent().getClassName());
    }

    @Test
    public void myScoresShowTheBalanceTheRulesAndTheIncome() throws Exception {
        MyScoresActivity screen = Robolectric.buildActivity(MyScoresActivity.class).setup().get();
        Screens.settle(1500);
        assertEquals("320", text(screen, R.id.tv_my_scores));
        assertEquals("每消费1元积1分", text(screen, R.id.tv_get_scores));
        ((TabLayout) screen.findViewById(R.id.tab_scores)).getTabAt(1).select();
        Screens.settle(1500);
        RecyclerView list = screen.findViewById(R.id.recycler_scores);
        assertEquals(View.VISIBLE, list.getVisibility());
        // The list is measured and laid out by hand at 480 by 800, because its children only exist
        // once a layout pass has run.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(1, list.getChildCount());
        assertEquals("酒店消费", ((TextView) list.getChildAt(0).findViewById(R.id.tv_optDes)).getText().toString());
        assertEquals("+ 320", ((TextView) list.getChildAt(0).findViewById(R.id.tv_value)).getText().toString());

        // A newly registered member has a zero balance and an empty income list.
        Screens.register("13900000003");
        MyScoresActivity fresh = Robolectric.buildActivity(MyScoresActivity.class).setup().get();
        Screens.settle(1500);
        assertEquals("0", text(fresh, R.id.tv_my_scores));
        ((TabLayout) fresh.findViewById(R.id.tab_scores)).getTabAt(1).select();
        Screens.settle(1500);
        assertEquals(0, ((RecyclerView) fresh.findViewById(R.id.recycler_scores)).getAdapter().getItemCount());
    }

    @Test
    public void aCardsTransactionsListAndOneOpensItsDetailWithTheRefundCode() throws Exception {
        TransationDetailActivity screen = Robolectric.buildActivity(TransationDetailActivity.class,
                new Intent().putExtra("cardCode", "8600000000001001")).setup().get();
        Screens.settle(1500);
        ListView list = screen.findViewById(R.id.lv_detail_list);
        // With no month chosen, the card's transaction list starts empty.
        assertEquals(0, list.getAdapter().getCount());
        screen.findViewById(R.id.iv_date_img).performClick();
        View month = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((NumberPicker) month.findViewById(R.id.year_picker)).setValue(2024);
        ((NumberPicker) month.findViewById(R.id.month_picker)).setValue(1);
        month.findViewById(R.id.tv_confirm).performClick();
        Screens.settle(1500);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("海鲜餐厅", ((TextView) row.findViewById(R.id.tv_trade_name)).getText().toString());
        assertEquals("-88.00", ((TextView) row.findViewById(R.id.tv_amount_money)).getText().toString());
        list.performItemClick(row, 0, 0);
        Intent next = Screens.nextScreen(screen);
        assertEquals(ConsumptionDetailedListActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<ConsumptionDetailedListActivity> opened = Robolectric.buildActivity(ConsumptionDetailedListActivity.class, next).setup();
        ConsumptionDetailedListActivity detail = opened.get();
        Screens.settle(1500);
        assertEquals("支付成功", text(detail, R.id.tv_current_state));
        assertEquals("¥88.00", text(detail, R.id.tv_sum_consumption));
        // The card number is shown masked: the first four and last four digits are kept and the
        // middle eight are replaced by stars.
        assertEquals("8600********1001", text(detail, R.id.tv_payment_card_number));
        assertEquals("C0001", text(detail, R.id.payorderNo));
        // The pay order number is also drawn as a QR code and a bar code, and both decode back to
        // the same text.
        assertEquals("C0001", CodesTest.decode(detail, R.id.im_qr));
        assertEquals("C0001", CodesTest.decode(detail, R.id.iv_bar_code));
        opened.pause().stop().destroy();   // its refund poll would otherwise go on into the next tests

        // Filtering to scan-code consumption swaps the single row for the other record of that
        // month.
        filter(screen, R.id.rb_sweep_code_consumption);
        assertEquals(1, list.getAdapter().getCount());
        row = list.getAdapter().getView(0, null, list);
        assertEquals("红树林特产店", ((TextView) row.findViewById(R.id.tv_trade_name)).getText().toString());
        assertEquals("-39.90", ((TextView) row.findViewById(R.id.tv_amount_money)).getText().toString());
        list.performItemClick(row, 0, 0);
        opened = Robolectric.buildActivity(ConsumptionDetailedListActivity.class, Screens.nextScreen(screen)).setup();
        Screens.settle(1500);
        assertEquals("C0002", CodesTest.decode(opened.get(), R.id.im_qr));
        opened.pause().stop().destroy();
        // That month has no refund records, so the refund filter leaves the list empty.
        filter(screen, R.id.rb_sweep_code_refund);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void aRechargeDetailComingBackIntoViewPollsNoRefund() throws Exception {
        // Any refund poll would find this refund done and open its result.
        Backend.putRoute("/paycenter/payment/conscard/sacn_refund_info",
                "{\"kind\":\"old\",\"data\":{\"progress\":\"2\",\"refundResult\":{\"cardNo\":\"8600000000001001\"}}}");
        // The detail is opened directly as a recharge. It shows the recharge-success state.
        ActivityController<ConsumptionDetailedListActivity> opened = Robolectric.buildActivity(ConsumptionDetailedListActivity.class,
                new Intent().putExtra("recordType", "充值").putExtra("cardCode", "8600000000001001").putExtra("trAmt", "100.00")).setup();
        assertEquals("充值成功", text(opened.get(), R.id.tv_current_state));
        // This takes the screen out of view and back again, which is the path that could restart a
        // refund poll.
        opened.pause().stop().restart().start().resume();
        // The long settle gives any repeating poll time to run and find the finished refund.
        Screens.settle(11000);
        // A recharge detail is expected to start no poll, so nothing is launched.
        assertNull(Screens.nextScreen(opened.get()));
        opened.pause().stop().destroy();
    }

    /**
     * The right-hand button opens the filter popup. Checking one of its radio buttons reloads the
     * list, and the settle lets the reload finish before the caller reads the list.
     */
    private static void filter(Activity screen, int button) throws Exception {
        screen.findViewById(R.id.btn_right).performClick();
        ((RadioButton) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(button)).setChecked(true);
        Screens.settle(1500);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void cardWebPagesLoadTheirPageAndTheirPageOpensPaymentAndCardTransactions() throws Exception {
        // Each card web screen as its callers open it, and the page it loads.
        Object[][] pages = {
                {WebOneCardChaActivity.class, new Intent().putExtra("tag", "7").putExtra("cardcode", "8600000000001001").putExtra("cdType", "0"),
                        Constant.CARDCHAKAGE0 + "?cdNo=8600000000001001"},
                {WebViewOneCardActivity.class, new Intent().putExtra("tag", "7"), Constant.ORDERCARD},
                {WebVCardBuyActivity.class, new Intent().putExtra("tag", "11"), Constant.VCARDBUY},
                {WebVCardToPayActivity.class, new Intent().putExtra("tag", "12").putExtra("orderCode", "VC1"), Constant.VCARDTOPAY + "?orderCode=VC1"},
                {WebHolidayToPayActivity.class, new Intent().putExtra("tag", "5").putExtra("orderCode", "HC1"), Constant.TOPAY + "?orderCode=HC1"},
                {WebBuyHolidayActivity.class, new Intent().putExtra("tag", "5"), Constant.BUYHOLCARD},
                {WebViewHolidayActivity.class, new Intent().putExtra("tag", "6"), Constant.ORDERLIST},
        };
        for (Object[] page : pages) {
            Activity screen = Robolectric.buildActivity((Class<Activity>) page[0], (Intent) page[1]).setup().get();
            WVJBWebView web = screen.findViewById(R.id.webView);
            // The screen's class name is used as the failure message, so a mismatch names the
            // screen that failed.
            assertEquals(page[0].toString(), page[2], shadowOf(web).getLastLoadedUrl());
            // The bridge object the page talks to is registered on the web view under
            // WVJBInterface. Calling send on it stands in for a message from the page.
            WVJBWebView.JsInterface bridge = (WVJBWebView.JsInterface) shadowOf(web).getJavascriptInterface("WVJBInterface");

            // Code 1001 carries a pay order. It should open the payment screen with the pay order
            // code inside a PayParamInfoBean.
            bridge.send("{\"handlerName\":\"Js2NativeProxInterface\",\"data\":{\"Code\":\"1001\",\"Data\":{\"sourceType\":\"2\","
                    + "\"orderCode\":\"HC1\",\"payOrderCode\":\"PHC1\",\"payCash\":\"1000.00\"}}}");
            Intent pay = Screens.nextScreen(screen);
            assertEquals(page[0].toString(), PaymentActivity.class.getName(), pay.getComponent().getClassName());
            assertEquals("PHC1", ((PayParamInfoBean) pay.getSerializableExtra("PayParamInfoBean")).getData().getPayOrderCode());

            // Code 1006 should open the transaction list for the card code in the message.
            bridge.send("{\"handlerName\":\"Js2NativeProxInterface\",\"data\":{\"Code\":\"1006\",\"Data\":{\"cardCode\":\"8600000000001001\"}}}");
            Intent detail = Screens.nextScreen(screen);
            assertEquals(page[0].toString(), TransationDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals("8600000000001001", detail.getStringExtra("cardCode"));

            // Code 1005 carries a callbackId. The screen answers by evaluating JavaScript that
            // contains the logged-in member's stored ticket.
            bridge.send("{\"handlerName\":\"Js2NativeProxInterface\",\"data\":{\"Code\":\"1005\"},\"callbackId\":\"cb_1\"}");
            assertTrue(page[0].toString(), shadowOf(web).getLastEvaluatedJavascript()
                    .contains((String) ComSharedPreferences.getPreference("User", "ticket", 0)));
        }
    }
}
