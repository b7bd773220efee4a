/*
 * Robolectric tests of ordering and the member's shop orders, run against the fixture orders S9001
 * to S9003 and the return request 9201 that setUp provides through Shop.start(). Helpers post to
 * the order and return detail routes and return the reply as text, so tests can confirm that a tap
 * changed stored state, such as orderState or a logistics number. buyNow() walks the product page
 * and its popup to reach a ConfirmOrderActivity, and the ordering tests start from that screen.
 * Other tests open a screen with its extras through Screens, act on it, and check toasts, the next
 * Intent and the stored data.
 */
package com.caldelix.retail.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.caldelix.retail.R;
import com.caldelix.retail.Screens;
import com.caldelix.retail.activity.CommitOrderActivity;
import com.caldelix.retail.activity.ConfirmOrderActivity;
import com.caldelix.retail.activity.LogisticsActivity;
import com.caldelix.retail.activity.PaymentActivity;
import com.caldelix.retail.activity.ShopProductDetailActivity;
import com.caldelix.retail.activity.ShoppingAppealActivity;
import com.caldelix.retail.activity.ShoppingConsignmentActivity;
import com.caldelix.retail.activity.ShoppingDrawbackActivity;
import com.caldelix.retail.activity.ShoppingOrderActivity;
import com.caldelix.retail.activity.ShoppingOrderDetailsActivity;
import com.caldelix.retail.activity.ShoppingRefundDetailsActivity;
import com.caldelix.retail.activity.ShoppingSearchActivity;
import com.caldelix.retail.db.dao.OrderHistoryDao;
import com.caldelix.retail.db.model.OrderHistory;
import com.caldelix.retail.setting.ManageReceivingAddressActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/**
 * Ordering and shop orders: confirmation up to the payment screen, the order list, details, cancel,
 * receipt, logistics, search, and the return, appeal and consignment screens. data.json holds the
 * member's orders S9001 (unpaid), S9002 (shipped), S9003 (done) and the return request 9201 on S9003.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopOrderTest {

    @Before
    public void setUp() throws Exception {
        Shop.start();
    }

    private static String order(String sn) throws Exception {
        // Reads one order's stored detail by serial number and returns it as text for substring
        // checks on orderState and orderType.
        return Screens.post("/api/api/v1/orders/" + sn + "/detail", "{}").toString();
    }

    private static String refund() throws Exception {
        // Reads back the fixture return request 9201, so the appeal, consignment and cancel tests
        // can see what they saved.
        return Screens.post("/api/api/v1/member/product_back/detail", "{\"backId\":\"9201\"}").toString();
    }

    private static ShoppingOrderDetailsActivity details(String sn) throws Exception {
        // The same serial number goes in under both orderCode and ordersSn, so the details screen
        // receives it under either key.
        return Screens.open(ShoppingOrderDetailsActivity.class, "orderCode", sn, "ordersSn", sn);
    }

    /** The confirmation that the mango's page opens with buy now; the page is closed so its gallery stops. */
    private static ConfirmOrderActivity buyNow() throws Exception {
        // setup() takes the product page through create, start and resume. It is built through a
        // controller so the page can be torn down below before the confirmation opens.
        ActivityController<ShopProductDetailActivity> page = Robolectric.buildActivity(ShopProductDetailActivity.class,
                Screens.intent(ShopProductDetailActivity.class, "id", "6001", "sellerId", "5101")).setup();
        // Gives the page time to load product 6001 before its buy-now button is tapped.
        Screens.settle(1500);
        Screens.tap(page.get(), R.id.tv_prepaid);
        // The first tap opens the spec popup, and this tap on the popup's own buy-now button
        // starts the confirmation.
        Screens.tap(Shop.popup().findViewById(R.id.tv_prepaid));
        Intent next = Screens.nextScreen(page.get());
        page.pause().stop().destroy();
        return Screens.open(next, ConfirmOrderActivity.class);
    }

    @Test
    public void buyNowConfirmationShowsAddressAndTotalAndSubmitOpensPayment() throws Exception {
        ConfirmOrderActivity confirm = buyNow();
        Shop.shows(confirm, "收件人：王红", "13800000000", "收货地址：北京市北京市朝阳区建国路1号");
        Shop.shows(Shop.rows((ListView) confirm.findViewById(R.id.elv_order_list)), "红树林特产店", "海南芒果", "×1");
        assertEquals("¥39.90", Screens.text(confirm, R.id.tv_total));

        Screens.tap(confirm, R.id.tv_immediate_payment);
        Intent pay = Screens.nextScreen(confirm);
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        // The first order that the tests create gets S10001, and the amount is passed as text with
        // two decimals.
        assertEquals("S10001", pay.getStringExtra("ordersSn"));
        assertEquals("39.90", pay.getStringExtra("getTotalAmount"));
        String order = order("S10001");
        // A freshly submitted buy-now order is stored with orderState 1 and orderType 0.
        assertTrue(order, order.contains("\"orderState\":\"1\"") && order.contains("\"orderType\":\"0\""));
    }

    @Test
    public void orderKeepsTheAddressPickedForIt() throws Exception {
        // Adds a second address for member 1001. With state 0, it is in the list but is not the
        // one shown by default.
        Screens.post("/api/api/v1/member_address/add", "{\"memberId\":\"1001\",\"receiverName\":\"李明\",\"mobile\":\"13900000000\","
                + "\"addAll\":\"海南省三亚市海棠区\",\"addressInfo\":\"海棠湾路8号\",\"state\":\"0\"}");
        ConfirmOrderActivity confirm = buyNow();
        Screens.tap(confirm, R.id.ll_shipping_address);
        ShadowActivity.IntentForResult pick = shadowOf(confirm).getNextStartedActivityForResult();
        ManageReceivingAddressActivity picker = Screens.open(pick.intent, ManageReceivingAddressActivity.class);
        ListView addresses = picker.findViewById(R.id.lv_manage_address);
        // Picks list position 1, the address added above. The checks that follow expect its
        // receiver, 李明, so this row is that address.
        addresses.performItemClick(addresses.getAdapter().getView(1, null, addresses), 1, 1);
        // Delivers the picker's result code and Intent to the confirmation by hand, since the two
        // activities were built separately and no result would reach it otherwise.
        shadowOf(confirm).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Screens.settle(1200);
        Shop.shows(confirm, "收件人：李明");
        Screens.tap(confirm, R.id.tv_immediate_payment);
        // The order's details must show the picked address, with the province part and the street
        // part joined, not the default one.
        Shop.shows(details(Screens.nextScreen(confirm).getStringExtra("ordersSn")), "李明", "13900000000", "海南省三亚市海棠区海棠湾路8号");
    }

    @Test
    public void orderWithoutAnAddressIsRefused() throws Exception {
        // Switches to a newly registered member, who has no saved address when buyNow() reaches
        // the confirmation.
        Screens.register("13900000001");
        ConfirmOrderActivity confirm = buyNow();
        Screens.tap(confirm, R.id.tv_immediate_payment);
        assertTrue(Shop.toasted("请选择收货地址"));
        assertNull(Screens.nextScreen(confirm));
    }

    @Test
    public void orderListShowsTheOrdersAndItsTabsFilterThem() throws Exception {
        ShoppingOrderActivity list = Screens.open(ShoppingOrderActivity.class);
        ListView rows = list.findViewById(R.id.swipe_target);
        Shop.shows(Shop.rows(rows), "未付款", "已发货", "已完成", "红树林特产店", "¥39.90", "共计1件商品", "海南芒果");
        // The wait-for-payment tab narrows the list to S9001. Shipped and done orders leave, so
        // the tab filters rather than reorders.
        Screens.tap(list, R.id.order_waitpay);
        List<String> texts = Shop.rows(rows);
        assertTrue(texts.contains("未付款"));
        assertFalse(texts.toString(), texts.contains("已发货") || texts.contains("已完成"));
        // Row 0 of the filtered list is S9001, and the details screen receives it as orderCode.
        Shop.tapRow(rows, 0);
        Intent next = Screens.nextScreen(list);
        assertEquals(ShoppingOrderDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("S9001", next.getStringExtra("orderCode"));
    }

    @Test
    public void unpaidOrderIsCancelledFromTheList() throws Exception {
        ShoppingOrderActivity list = Screens.open(ShoppingOrderActivity.class);
        Screens.tap(Shop.views(list, R.id.bt_cancel_order).get(0));
        Screens.confirm();
        // Cancelling from the list stores orderState 5, and the same list reshows the row as 已取消.
        assertTrue(order("S9001").contains("\"orderState\":\"5\""));
        List<String> texts = Shop.rows((ListView) list.findViewById(R.id.swipe_target));
        assertTrue(texts.toString(), texts.contains("已取消") && !texts.contains("未付款"));
    }

    @Test
    public void orderDetailsShowTheOrderAndCancelIt() throws Exception {
        ShoppingOrderDetailsActivity details = details("S9001");
        Shop.shows(details, "未付款", "S9001", "海南芒果", "x1");
        Screens.tap(details, R.id.bt_cancel_order);
        Screens.confirm();
        Shop.shows(details, "已取消");
        assertTrue(order("S9001").contains("\"orderState\":\"5\""));
    }

    @Test
    public void shippedOrderIsReceived() throws Exception {
        ShoppingOrderDetailsActivity details = details("S9002");
        Shop.shows(details, "已发货");
        Screens.tap(details, R.id.bt_confirm_receipt);
        Screens.confirm();
        Shop.shows(details, "已完成");
        // Confirming receipt of the shipped S9002 stores orderState 4 and turns its status to 已完成.
        assertTrue(order("S9002").contains("\"orderState\":\"4\""));
    }

    @Test
    public void logisticsOfAShippedOrderShowTheTrace() throws Exception {
        ShoppingOrderDetailsActivity details = details("S9002");
        Screens.tap(details, R.id.bt_check_logistics);
        Intent next = Screens.nextScreen(details);
        assertEquals(LogisticsActivity.class.getName(), next.getComponent().getClassName());
        // The logistics screen shows the fixture waybill, its carrier, and the trace lines from
        // the latest to the first.
        Shop.shows(Screens.open(next, LogisticsActivity.class), "SF0000000001", "顺丰速运", "快件已到达三亚转运中心", "快件已揽收");
    }

    @Test
    public void unknownOrderShowsTheServersRefusal() throws Exception {
        // S0000 matches no order, so the server's not-found message shows as a toast.
        details("S0000");
        assertTrue(Shop.toasted("未找到相关信息"));
    }

    @Test
    public void ordersAreSearchedByKeywordAndTheKeywordKept() throws Exception {
        ShoppingSearchActivity search = Screens.open(ShoppingSearchActivity.class);
        Screens.tap(search, R.id.btn_right);
        // An empty keyword is refused with a toast, and no screen starts.
        assertTrue(Shop.toasted("输入内容为空!"));
        assertNull(Screens.nextScreen(search));
        Screens.type(search, R.id.et_shop_search, "芒果");
        Screens.tap(search, R.id.btn_right);
        Intent next = Screens.nextScreen(search);
        assertEquals("芒果", next.getStringExtra("keyword"));
        ShoppingOrderActivity found = Screens.open(next, ShoppingOrderActivity.class);
        Shop.shows(Shop.rows((ListView) found.findViewById(R.id.swipe_target)), "未付款", "已发货", "已完成");
        // Reopening the search screen shows 芒果 again, so a submitted keyword is stored in the
        // history.
        Shop.shows(Screens.open(ShoppingSearchActivity.class), "芒果");
    }

    @Test
    public void clearingTheSearchHistoryKeepsOtherAccounts() throws Exception {
        // Stores a history row for another account, so clearing can be shown to remove only the
        // logged-in member's rows.
        OrderHistory other = new OrderHistory();
        other.setUserId("13900000000");
        other.setContent("椰子");
        new OrderHistoryDao().replace(other);
        ShoppingSearchActivity search = Screens.open(ShoppingSearchActivity.class);
        Screens.type(search, R.id.et_shop_search, "芒果");
        Screens.tap(search, R.id.btn_right);
        Screens.tap(search, R.id.iv_delete);
        assertTrue(Shop.toasted("删除历史记录成功!"));
        assertFalse(Screens.texts(Screens.open(ShoppingSearchActivity.class)).contains("芒果"));
        // After clearing, the other account still has exactly its one entry, while 芒果 is gone for
        // the current member.
        assertEquals(1, new OrderHistoryDao().findRecentByUserId("13900000000").size());
    }

    @Test
    public void returnOfADoneOrderNeedsAReasonAndIsThenListed() throws Exception {
        ShoppingOrderDetailsActivity details = details("S9003");
        // A done order offers 申请退货, and its form shows the good and its 39.90 price.
        View apply = Shop.views(details, R.id.bt_salesback).get(0);
        assertEquals("申请退货", ((android.widget.TextView) apply).getText().toString());
        Screens.tap(apply);
        ShoppingDrawbackActivity form = Screens.open(Screens.nextScreen(details), ShoppingDrawbackActivity.class);
        Shop.shows(form, "退货退款", "海南芒果", "¥39.90");
        // Submitting without a reason is refused, and the form stays open.
        Screens.tap(form, R.id.bt_submit);
        assertTrue(Shop.toasted("申请退款原因必须填写"));
        assertNull(Screens.nextScreen(form));
        Screens.type(form, R.id.et_drawback_reason, "包装破损");
        Screens.tap(form, R.id.bt_submit);
        Intent next = Screens.nextScreen(form);
        assertEquals(ShoppingOrderActivity.class.getName(), next.getComponent().getClassName());
        // After a successful submit, the order list opens with tag "1", the return list.
        assertEquals("1", next.getStringExtra("tag"));
        ShoppingOrderActivity refunds = Screens.open(next, ShoppingOrderActivity.class);
        List<String> texts = Shop.rows((ListView) refunds.findViewById(R.id.swipe_target));
        // Two unhandled rows: the fixture request 9201 and the one just submitted.
        assertEquals(texts.toString(), 2, texts.stream().filter("未处理"::equals).count());
    }

    @Test
    public void refundOnlyNeedsNoReasonAndIsCancelledAsARefund() throws Exception {
        // deliverWay "2" opens the form as refund only (仅退款), which submits without a reason.
        ShoppingDrawbackActivity form = Screens.open(ShoppingDrawbackActivity.class, "orderId", "9003", "deliverWay", "2");
        Shop.shows(form, "仅退款", "共计1件商品");
        Screens.tap(form, R.id.bt_submit);
        assertEquals("ShoppingOrderActivity", Shop.next(form));
        // The new refund request gets back id 10001, and its details offer 取消退款.
        ShoppingRefundDetailsActivity details = Screens.open(ShoppingRefundDetailsActivity.class,
                "orderId", "9003", "backId", "10001", "deliverWay", "2", "isFruit", "0");
        Shop.shows(details, "未处理", "退款状态:");
        assertEquals("取消退款", Screens.text(details, R.id.bt_submit));
        Screens.tap(details, R.id.bt_submit);
        Screens.confirm();
        // Once cancelled, a detail lookup for 10001 returns code 404, so the request was deleted.
        assertTrue(Screens.post("/api/api/v1/member/refund/detail", "{\"backId\":\"10001\"}").toString().contains("\"code\":404"));
    }

    @Test
    public void returnRequestIsCancelledFromItsDetails() throws Exception {
        ShoppingRefundDetailsActivity details = Screens.open(ShoppingRefundDetailsActivity.class,
                "orderId", "9003", "backId", "9201", "deliverWay", "1", "isFruit", "0", "orderProductId", "90031");
        Shop.shows(details, "未处理", "S9003", "芒果坏了");
        assertEquals("取消退货", Screens.text(details, R.id.bt_submit));
        Screens.tap(details, R.id.bt_submit);
        Screens.confirm();
        assertTrue(refund().contains("\"code\":404"));
    }

    @Test
    public void appealNeedsMoreThanTenCharactersAndIsSaved() throws Exception {
        ShoppingAppealActivity appeal = Screens.open(ShoppingAppealActivity.class, "backId", "9201");
        Shop.shows(appeal, "B9201");
        // 商家不处理 has 5 characters, under the limit, so it is refused.
        Screens.type(appeal, R.id.et_drawback_reason, "商家不处理");
        Screens.tap(appeal, R.id.bt_submit);
        assertTrue(Shop.toasted("投诉原因不得少于10个字符!"));
        // This reason has 13 characters, enough to pass, and the saved request then carries appeal
        // "1".
        Screens.type(appeal, R.id.et_drawback_reason, "商家拒绝退货但芒果已经坏了");
        Screens.tap(appeal, R.id.bt_submit);
        assertTrue(Shop.toasted("申诉已提交"));
        assertEquals("ShoppingOrderActivity", Shop.next(appeal));
        assertTrue(refund().contains("\"appeal\":\"1\""));
    }

    @Test
    public void consignmentNeedsCompanyAndNumberAndIsSaved() throws Exception {
        ShoppingConsignmentActivity ship = Screens.open(ShoppingConsignmentActivity.class,
                "orderId", "9003", "backId", "9201", "orderProductId", "90031");
        Shop.shows(ship, "B9201");
        // The checks run in order: company first, then number presence, then number length.
        Screens.tap(ship, R.id.bt_submit);
        assertTrue(Shop.toasted("请录入物流公司!"));
        Screens.type(ship, R.id.et_logistics_company, "顺丰速运");
        Screens.tap(ship, R.id.bt_submit);
        assertTrue(Shop.toasted("快递单号不能为空!"));
        // 19 characters, over the 16 allowed.
        Screens.type(ship, R.id.et_number, "SF12345678901234567");
        Screens.tap(ship, R.id.bt_submit);
        assertTrue(Shop.toasted("最多可输入16个字符！"));
        // 12 characters, within the limit, and the number is saved on request 9201.
        Screens.type(ship, R.id.et_number, "SF1234567890");
        Screens.tap(ship, R.id.bt_submit);
        assertEquals("ShoppingOrderActivity", Shop.next(ship));
        assertTrue(refund().contains("\"logisticsNumber\":\"SF1234567890\""));
    }

    @Test
    public void orderCommittedScreenOpensHomeOrTheOrders() throws Exception {
        CommitOrderActivity done = Screens.open(CommitOrderActivity.class);
        // The two buttons lead home and to the order list, as shown by the simple class names of
        // the screens they start.
        Screens.tap(done, R.id.tv_mvm);
        assertEquals("VacationPlatformMainActivity", Shop.next(done));
        Screens.tap(done, R.id.tv_order);
        assertEquals("TeamOrderActivity", Shop.next(done));
    }
}
