/*
 * Robolectric tests that drive the cart screen of ShoppingClearingActivity and check both what it
 * shows and what the backend then holds. setUp starts the shop with Shop.start() and posts two
 * goods into member 1001's cart, so every test opens the screen with two rows, 6001 and 6002, both
 * from seller 5101. Each test opens the screen through Screens, taps or long-presses its views,
 * and asserts on visible text, toasts or the next started Intent. It then reads the stored cart
 * back through cart() to confirm that counts and deletions reached the data, not only the views.
 */
package com.caldelix.retail.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.DataSetObserver;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.caldelix.retail.R;
import com.caldelix.retail.Screens;
import com.caldelix.retail.activity.ConfirmOrderActivity;
import com.caldelix.retail.activity.PaymentActivity;
import com.caldelix.retail.activity.ShoppingClearingActivity;
import com.caldelix.retail.backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cart (ShopcartFragment in ShoppingClearingActivity): list, count, delete, checkout. */
@RunWith(RobolectricTestRunner.class)
public class ShopCartTest {

    @Before
    public void setUp() throws Exception {
        // Shop.start() runs before the cart posts, because the posts use member 1001 and seller
        // 5101, which the assertions below expect to exist.
        Shop.start();
        // Two goods in the cart, put there the way the product page's popup does it.
        for (String product : new String[]{"6001", "6002"}) {
            // Each goods id is the product id with a "1" appended, so the cart holds 60011 and
            // 60021, one of each, with postType 1.
            Screens.post("/api/api/v1/cart/create", "{\"memberId\":\"1001\",\"productId\":\"" + product
                    + "\",\"productGoodsId\":\"" + product + "1\",\"number\":\"1\",\"postType\":\"1\",\"sellerId\":\"5101\"}");
        }
    }

    /**
     * Returns the member's stored cart as text, so tests can check counts and removed goods with
     * plain substring matches on its JSON.
     */
    private static String cart() throws Exception {
        return Screens.data("/api/api/v1/cart/1001/list", "{}").toString();
    }

    @Test
    public void cartListsTheGoodsOfEachStore() throws Exception {
        // The title shows 2 because setUp put two goods in the cart; both rows sit under the one
        // store name.
        ShoppingClearingActivity screen = Screens.open(ShoppingClearingActivity.class);
        Shop.shows(screen, "购物车(2)");
        Shop.shows(Shop.rows((ExpandableListView) screen.findViewById(R.id.exListView)), "红树林特产店", "海南芒果", "椰子礼盒",
                "¥39.9", "¥59.0", "500g  配送方式: 邮寄");
        ExpandableListView list = screen.findViewById(R.id.exListView);
        // A one-element array, so the anonymous observer can increment a counter that the test
        // reads afterwards.
        final int[] changes = {0};
        list.getExpandableListAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        // Forces a fresh measure at a fixed 480 by 800 so the list rebuilds its row views. Any
        // adapter code that calls notifyDataSetChanged while building rows would bump the counter
        // here.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800); // laid out again, as on a scroll or a rotation
        assertEquals("drawing the rows changed the data", 0, changes[0]);
    }

    @Test
    public void changedCountIsSavedWhenTheRowIsDone() throws Exception {
        ShoppingClearingActivity screen = Screens.open(ShoppingClearingActivity.class);
        // No plus button exists before editing starts, so the count can only change once bt_edit
        // puts the row into edit mode.
        assertTrue(Shop.views(screen, R.id.bt_add).isEmpty());
        Screens.tap(Shop.views(screen, R.id.bt_edit).get(0));
        Screens.tap(Shop.views(screen, R.id.bt_add).get(0));
        assertEquals("2", ((TextView) Shop.views(screen, R.id.et_num).get(0)).getText().toString());
        // Tapping the row's done button ends editing. The assertion then requires the count of 2
        // to have reached the stored cart, not only the text field.
        Screens.tap(Shop.views(screen, R.id.tv_goods_delete).get(0));
        assertTrue(cart(), cart().contains("\"count\":\"2\""));
    }

    @Test
    public void plusCountsAgainstTheRowsOwnStockWithoutASpecReply() throws Exception {
        // The spec detail finds nothing, so no spec stock ever loads; the row itself has 100.
        Backend.putRoute("/api/api/v1/product/product_goods/detail",
                "{\"kind\":\"new\",\"op\":\"find\",\"collection\":\"goods\",\"match\":{\"productId\":\"specId\"}}");
        // With the route changed above, the plus button still raises 1 to 2. The limit therefore
        // comes from the row's own stock rather than from a spec reply.
        ShoppingClearingActivity screen = Screens.open(ShoppingClearingActivity.class);
        Screens.tap(Shop.views(screen, R.id.bt_edit).get(0));
        Screens.tap(Shop.views(screen, R.id.bt_add).get(0));
        assertEquals("2", ((TextView) Shop.views(screen, R.id.et_num).get(0)).getText().toString());
    }

    @Test
    public void selectedGoodsAreDeleted() throws Exception {
        ShoppingClearingActivity screen = Screens.open(ShoppingClearingActivity.class);
        // The subtitle switches the cart into edit mode, and its text turning to 完成 confirms the
        // switch before anything is selected.
        Screens.tap(screen, R.id.subtitle);
        assertEquals("完成", Screens.text(screen, R.id.subtitle));
        // Keeps the first good's intro text, so the check below can prove that this good, and not
        // the other one, left the stored cart.
        String chosen = ((TextView) Shop.views(screen, R.id.tv_intro).get(0)).getText().toString();
        Screens.tap(Shop.views(screen, R.id.check_box).get(0));
        Screens.tap(screen, R.id.tv_delete);
        assertTrue(Shop.toasted("删除成功"));
        Shop.shows(screen, "购物车(1)");
        // Two goods minus the one deleted leaves a stored count of 1, matching the 购物车(1) title.
        assertTrue(cart(), !cart().contains(chosen) && cart().contains("\"count\":\"1\""));
    }

    @Test
    public void theLongPressedGoodIsTheOneDeleted() throws Exception {
        ShoppingClearingActivity screen = Screens.open(ShoppingClearingActivity.class);
        ExpandableListView list = screen.findViewById(R.id.exListView);
        // The second good's intro text is taken first, so the check after the delete can name the
        // good that was removed.
        String second = ((TextView) Shop.views(screen, R.id.tv_intro).get(1)).getText().toString();
        // Calls the long-press listener directly at list position 2. With the store header at 0
        // and the first good at 1, position 2 is the second good, the same one whose text was kept
        // above.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(2), 2, list.getItemIdAtPosition(2));
        Screens.confirm();
        Shop.shows(screen, "购物车(1)");
        assertTrue(cart(), !cart().contains(second) && cart().contains("\"count\":\"1\""));
    }

    @Test
    public void nothingSelectedIsRefusedAndCountStaysAtLeastOne() throws Exception {
        ShoppingClearingActivity screen = Screens.open(ShoppingClearingActivity.class);
        // With nothing checked, pay is refused with a toast instead of opening the confirmation.
        Screens.tap(screen, R.id.tv_go_to_pay);
        assertTrue(Shop.toasted("请选择要支付的商品"));
        Screens.tap(Shop.views(screen, R.id.bt_edit).get(0));
        // Reducing at a count of 1 leaves the field at 1, so the count never drops below one.
        Screens.tap(Shop.views(screen, R.id.bt_reduce).get(0));
        assertEquals("1", ((TextView) Shop.views(screen, R.id.et_num).get(0)).getText().toString());
        // Delete and follow act only in the edit mode that the subtitle turns on. Each is refused
        // while no good is checked.
        Screens.tap(screen, R.id.subtitle);
        Screens.tap(screen, R.id.tv_delete);
        assertTrue(Shop.toasted("请选择要移除的商品"));
        Screens.tap(screen, R.id.tv_focus);
        assertTrue(Shop.toasted("请选择要关注的商品"));
        // None of the refused taps started a screen.
        assertTrue(Screens.nextScreen(screen) == null);
    }

    @Test
    public void checkoutOfAllGoodsConfirmsTheCartOrderAndOpensPayment() throws Exception {
        ShoppingClearingActivity screen = Screens.open(ShoppingClearingActivity.class);
        // Checking all selects both goods: the pay button counts 2, and the total is 39.9 + 59.0 =
        // 98.90, shown with two decimals.
        Screens.tap(screen, R.id.all_chekbox);
        assertEquals("去结算(2)", Screens.text(screen, R.id.tv_go_to_pay));
        assertEquals("¥98.90", Screens.text(screen, R.id.tv_total_price));
        Screens.tap(screen, R.id.tv_go_to_pay);
        Intent next = Screens.nextScreen(screen);
        assertEquals(ConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
        // Type "1" marks an order placed from the cart. The cart ids arrive comma-joined, and the
        // assertion expects them in the order 10002 then 10001.
        assertEquals("1", next.getStringExtra("type"));
        assertEquals("10002,10001", next.getStringExtra("cartIds"));

        ConfirmOrderActivity confirm = Screens.open(next, ConfirmOrderActivity.class);
        Shop.shows(confirm, "收件人：王红");
        Shop.shows(Shop.rows((ExpandableListView) confirm.findViewById(R.id.elv_order_list)), "红树林特产店", "海南芒果", "椰子礼盒",
                "×1", "共计商品2件  小计：", "¥98.90");
        assertEquals("¥98.90", Screens.text(confirm, R.id.tv_total));
        Screens.tap(confirm, R.id.tv_immediate_payment);
        Intent pay = Screens.nextScreen(confirm);
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        // The order made from the cart gets S10003. Reopening the cart after submitting shows it
        // empty, so placing the order cleared both goods.
        assertEquals("S10003", pay.getStringExtra("ordersSn"));
        Shop.shows(Screens.open(ShoppingClearingActivity.class), "购物车(0)");
    }
}
