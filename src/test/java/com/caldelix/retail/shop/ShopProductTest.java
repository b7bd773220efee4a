/*
 * Robolectric tests of the product page and the screens around it: the spec popup, cart and
 * buy-now, the attribute table, the buy notice, category lists, collections and followed stores, a
 * store's goods list, the fruit bar and goods search. setUp logs the member in and loads the shop
 * data through Shop.start(). Most tests open product 6001 (mango) or 6002 (coconut) from seller
 * 5101, act through Screens taps and typing, and check shown text, toasts, the next Intent's
 * extras, or the stored cart. Fragments are reached through the activity's support fragment
 * manager when their list lives inside one.
 */
package com.caldelix.retail.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.caldelix.retail.R;
import com.caldelix.retail.Screens;
import com.caldelix.retail.activity.AttrsActivity;
import com.caldelix.retail.activity.ConfirmOrderActivity;
import com.caldelix.retail.activity.FruitBarActivity;
import com.caldelix.retail.activity.GoodsSearchAcitivity;
import com.caldelix.retail.activity.MyAttentionActivity;
import com.caldelix.retail.activity.NoHotelStoreActivity;
import com.caldelix.retail.activity.ShopArrayActivity;
import com.caldelix.retail.activity.ShopProductDetailActivity;
import com.caldelix.retail.activity.ShoppingClearingActivity;
import com.caldelix.retail.activity.ShoppingBuyNoticeActivity;
import com.caldelix.retail.entity.OrderConfirmEntity;
import com.caldelix.retail.fragment.NoHotelStoreAllFragment;
import com.caldelix.retail.fragment.ShopGoodsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Products and stores: the product page and its popup, parameters, notice, categories, collections. */
@RunWith(RobolectricTestRunner.class)
public class ShopProductTest {

    @Before
    public void setUp() throws Exception {
        Shop.start();
    }

    private static ShopProductDetailActivity mango() throws InterruptedException {
        // Opens product 6001 with its seller id, as the store and order screens open it.
        return Screens.open(ShopProductDetailActivity.class, "id", "6001", "sellerId", "5101");
    }

    @Test
    public void productPageShowsProductSellerCommentAndBuyNotice() throws Exception {
        Shop.shows(mango(), "海南芒果", "¥39.90", "红树林特产店", "商品评价(1)", "很新鲜", "48小时内发货");
    }

    @Test
    public void addToCartFromThePopupPutsTheChosenGoodsInTheCart() throws Exception {
        // Opened as the category list and the fruit bar open it, by its id alone.
        ShopProductDetailActivity detail = Screens.open(ShopProductDetailActivity.class, "id", "6001");
        Screens.tap(detail, R.id.tv_add_shop);
        View popup = Shop.popup();
        // The popup total starts at one unit of 39.9.
        assertEquals("¥39.9", ((TextView) popup.findViewById(R.id.tv_money_tatal)).getText().toString());
        Screens.tap(popup.findViewById(R.id.tv_add_shop));
        assertTrue(Shop.toasted("添加购物车成功"));
        String cart = Screens.data("/api/api/v1/cart/1001/list", "{}").toString();
        // The cart now holds goods 60011, product 6001's goods, with a count of 1.
        assertTrue(cart, cart.contains("\"productGoodsId\":\"60011\"") && cart.contains("\"count\":\"1\""));
        ShoppingClearingActivity cartScreen = Screens.open(ShoppingClearingActivity.class);
        Shop.shows(cartScreen, "购物车(1)");
        Shop.shows(Shop.rows((ExpandableListView) cartScreen.findViewById(R.id.exListView)), "红树林特产店", "海南芒果");
    }

    @Test
    public void buyNowOpensOrderConfirmationWithGoodsAndAmount() throws Exception {
        ShopProductDetailActivity detail = mango();
        Screens.tap(detail, R.id.tv_prepaid);
        View popup = Shop.popup();
        ViewGroup amount = popup.findViewById(R.id.amount_view);
        // Tapping child 2 of the amount view raises the quantity from 1 to 2, and the confirmation
        // receives a total count of "2".
        Screens.tap(amount.getChildAt(2));
        Screens.tap(popup.findViewById(R.id.tv_prepaid));
        Intent next = Screens.nextScreen(detail);
        assertEquals(ConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
        // Type "0" marks buy-now, against "1" for a cart checkout. The goods id travels as an int
        // extra, and the store's goods as a serialized list.
        assertEquals("0", next.getStringExtra("type"));
        assertEquals(60011, next.getIntExtra("productGoodsId", 0));
        OrderConfirmEntity shop = ((List<OrderConfirmEntity>) next.getSerializableExtra("productInfos")).get(0);
        assertEquals("2", shop.getTotalCount());
        assertEquals("1", shop.getDistributionMode());
    }

    @Test
    public void cartIsRefusedWhenLoggedOutOrSoldOut() throws Exception {
        // While logged out, adding to the cart starts the login screen, and no success toast
        // shows.
        Shop.logOut();
        ShopProductDetailActivity detail = mango();
        Screens.tap(detail, R.id.tv_add_shop);
        Screens.tap(Shop.popup().findViewById(R.id.tv_add_shop));
        assertEquals("LoginAndRegisterFragmentActivity", Shop.next(detail));
        assertFalse(Shop.toasted("添加购物车成功"));

        // Logs back in, then opens the page with a stock of 0 passed in, so the sold-out refusal
        // comes from that extra.
        Shop.start();
        detail = Screens.open(ShopProductDetailActivity.class, "id", "6001", "sellerId", "5101", "defaultProductStock", 0f);
        Screens.tap(detail, R.id.tv_add_shop);
        assertTrue(Shop.toasted("此商品已售罄,不支持添加购物车!"));
        // The refusal writes nothing: the cart list stays empty.
        assertTrue(Screens.data("/api/api/v1/cart/1001/list", "{}").toString().contains("\"cartListVOs\":[]"));
    }

    @Test
    public void parametersOpenTheAttributeTable() throws Exception {
        ShopProductDetailActivity detail = mango();
        Screens.tap(detail, R.id.ll_product_parameters);
        Intent next = Screens.nextScreen(detail);
        assertEquals(AttrsActivity.class.getName(), next.getComponent().getClassName());
        Shop.shows(Screens.open(next, AttrsActivity.class), "产地", "海南", "保质期", "7天");
        // The coconut's own attributes replace the mango's, so the table follows the product that
        // opened it.
        ShopProductDetailActivity coconut = Screens.open(ShopProductDetailActivity.class, "id", "6002", "sellerId", "5101");
        Screens.tap(coconut, R.id.ll_product_parameters);
        Shop.shows(Screens.open(Screens.nextScreen(coconut), AttrsActivity.class), "海南文昌", "30天");
    }

    @Test
    public void buyNoticeScreenShowsTheNoticeSections() throws Exception {
        // paramId and flag select which notice is loaded. The screen shows all four sections:
        // delivery, invoice, return and validity.
        Shop.shows(Screens.open(ShoppingBuyNoticeActivity.class, "paramId", "90031", "flag", "1"),
                "快递配送", "可开电子发票", "签收后7天内可退", "购买后30天内有效");
    }

    @Test
    public void categoryListShowsItsGoodsAndOpensTheProduct() throws Exception {
        // Class 11 under top class 1 lists both fruits under the ——水果—— header and leaves out the
        // ticket.
        ShopArrayActivity list = Screens.open(ShopArrayActivity.class, "productClassId", "11", "productOneClassId", "1");
        List<String> texts = Screens.texts(list);
        assertTrue(texts.toString(), texts.contains("——水果——"));
        assertTrue(texts.contains("海南芒果") && texts.contains("椰子礼盒"));
        assertFalse(texts.contains("蜈支洲岛门票"));
        // Row 1 opens product 6002, passing only its id.
        Shop.tapRow((ListView) list.findViewById(R.id.listview), 1);
        Intent next = Screens.nextScreen(list);
        assertEquals(ShopProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("6002", next.getStringExtra("id"));
    }

    @Test
    public void collectedProductIsListedInMyAttentionUntilCancelled() throws Exception {
        ShopProductDetailActivity detail = mango();
        Screens.tap(detail, R.id.tv_collection);
        // Tag 1 opens the collected products. Cancelling from the row removes it from the same
        // screen.
        MyAttentionActivity mine = Screens.open(MyAttentionActivity.class, "tag", 1);
        Shop.shows(mine, "海南芒果", "¥39.90", "4.8分");
        Screens.tap(((ListView) mine.findViewById(R.id.listSlideView)).getChildAt(0).findViewById(R.id.tv_attention));
        assertTrue(Shop.toasted("已取消收藏"));
        assertFalse(Screens.texts(mine).contains("海南芒果"));
    }

    @Test
    public void followedStoreIsListedInMyAttentionStores() throws Exception {
        // The store page shows its follower count and all its goods before the follow.
        NoHotelStoreActivity store = Screens.open(NoHotelStoreActivity.class, "sellerId", 5101);
        Shop.shows(store, "红树林特产店", "关注", "12", "海南芒果", "蜈支洲岛门票");
        Screens.tap(store, R.id.bt_attention);
        // Tag 2 lists followed stores.
        Shop.shows(Screens.open(MyAttentionActivity.class, "tag", 2), "红树林特产店", "12人关注", "店铺");
    }

    @Test
    public void storesAllGoodsSortByPriceAndKeepToThePriceRange() throws Exception {
        NoHotelStoreActivity store = Screens.open(NoHotelStoreActivity.class, "sellerId", 5101);
        View all = null;
        for (Fragment f : store.getSupportFragmentManager().getFragments()) {
            // Keeps the view of the last NoHotelStoreAllFragment found. If none is attached, all
            // stays null and the lookups below fail.
            all = f instanceof NoHotelStoreAllFragment ? f.getView() : all;
        }
        ListView goods = all.findViewById(R.id.listview_goods);
        Screens.tap(all.findViewById(R.id.rb_price));
        // After the second tap on the price sort, 蜈支洲岛门票 leads the list.
        Screens.tap(all.findViewById(R.id.rb_price));
        assertEquals("蜈支洲岛门票", Shop.rows(goods).get(0));
        Screens.type(store, R.id.et_mminprice, "10");
        Screens.type(store, R.id.et_maxprice, "60");
        // A range of 10 to 60 keeps 39.9 and 59.0 and drops the ¥144.00 row.
        Screens.tap(store, R.id.bt_submit);
        List<String> rows = Shop.rows(goods);
        Shop.shows(rows, "海南芒果", "椰子礼盒");
        assertFalse(rows.toString(), rows.contains("¥144.00"));
    }

    @Test
    public void fruitBarListsAndSearchesFruitsAndOpensOneWithItsDelivery() throws Exception {
        FruitBarActivity bar = Screens.open(FruitBarActivity.class);
        RecyclerView fruits = bar.findViewById(R.id.recycler_fruit);
        Shop.shows(Screens.texts(bar), "水果", "海南芒果", "椰子礼盒", "8人已购");
        Screens.type(bar, R.id.et_fruit, "椰子");
        Screens.tap(bar, R.id.tv_search);
        // Searching 椰子 leaves a single item.
        assertEquals(1, fruits.getChildCount());
        Screens.tap(fruits.getChildAt(0).findViewById(R.id.rl_item));
        Intent next = Screens.nextScreen(bar);
        assertEquals(ShopProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("6002", next.getStringExtra("id"));
        // The fruit bar passes the good's post type and stock of 100 along with its id, so the
        // product page does not need its seller id.
        assertEquals(1, next.getIntExtra("defaultPostType", -1));
        assertEquals(100f, next.getFloatExtra("defaultProductStock", 0f), 0f);
    }

    @Test
    public void goodsSearchListsMatchingGoodsAndOpensOne() throws Exception {
        GoodsSearchAcitivity search = Screens.open(GoodsSearchAcitivity.class);
        // Selects the 商品 tab by its text, so the search fills the goods fragment.
        Screens.tap(Screens.withText(search.getWindow().getDecorView(), "商品"));
        Screens.type(search, R.id.edit_search, "椰子");
        Screens.tap(search, R.id.search_submit1);
        ListView goods = null;
        for (Fragment f : search.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShopGoodsFragment) {
                // Takes the goods fragment's list, which is filled only after the search submit
                // above.
                goods = f.getView().findViewById(R.id.swipe_target);
            }
        }
        List<String> rows = Shop.rows(goods);
        Shop.shows(rows, "椰子礼盒");
        // Only the coconut matches 椰子. Row 0 opens product 6002.
        assertFalse(rows.contains("海南芒果"));
        Shop.tapRow(goods, 0);
        Intent next = Screens.nextScreen(search);
        assertEquals(ShopProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("6002", next.getStringExtra("id"));
    }
}
