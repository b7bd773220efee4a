/*
 * Drives the main screen's member tab under Robolectric, against a backend started once for the
 * class and reset after each test. openMemberCentre builds the main activity, clicks the member
 * tab and stores the activity in main, which click and every test then read, so it must run first.
 * Each test logs in or registers through Screens first. The tests then check the texts the tab
 * shows, the screen and tag extra each grid entry or header view launches, the card dialog a new
 * member sees before the wallet, and the toast shown when the member-info route refuses.
 */
package com.caldelix.retail.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;

import com.caldelix.retail.R;
import com.caldelix.retail.Screens;
import com.caldelix.retail.activity.InvoiceManageActivity;
import com.caldelix.retail.activity.MyAttentionActivity;
import com.caldelix.retail.activity.MyScoresActivity;
import com.caldelix.retail.activity.OrderActivity;
import com.caldelix.retail.activity.OrderPackageListActivity;
import com.caldelix.retail.activity.PieOrderActivity;
import com.caldelix.retail.activity.ShoppingOrderActivity;
import com.caldelix.retail.activity.VacationPlatformMainActivity;
import com.caldelix.retail.activity.WebViewCommonActivity;
import com.caldelix.retail.backend.Backend;
import com.caldelix.retail.login.PesonalInfoActivity;
import com.caldelix.retail.login.SettingActivity;
import com.caldelix.retail.setting.CommonInormationActivity;
import com.caldelix.retail.setting.ManageReceivingAddressActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The member centre tab: the account it shows and each entry it opens. */
@RunWith(RobolectricTestRunner.class)
public class MemberCentreTest {
    /**
     * Set only by openMemberCentre, so it is null until a test calls it and click would throw
     * before then.
     */
    private VacationPlatformMainActivity main;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Started once before any test, because logging in and every request of the member screen
        // go to it.
        Backend.start();
    }

    @After
    public void resetBackend() throws Exception {
        // JUnit runs this after every test, failed ones too, so the backend is reset before the
        // next test starts.
        Backend.reset();
    }

    private void openMemberCentre() throws InterruptedException {
        // setup takes the activity through create, start and resume, so its views exist before the
        // tab is clicked.
        main = Robolectric.buildActivity(VacationPlatformMainActivity.class).setup().get();
        Screens.settle(800);
        // The member centre is reached by clicking its tab, as a user would, not by starting a
        // screen directly.
        main.findViewById(R.id.tab_member).performClick();
        Screens.later(400);
    }

    /**
     * Clicks the view with this id on main and returns the Intent that Screens.nextScreen reports
     * for main; main must already be set by openMemberCentre.
     */
    private Intent click(int id) throws InterruptedException {
        main.findViewById(id).performClick();
        return Screens.nextScreen(main);
    }

    @Test
    public void memberCentreShowsTheAccountOfTheMember() throws Exception {
        Screens.logIn();
        // Collects product 6001 for the member before the tab opens, which is why the concern
        // count below reads 1.
        Screens.post("/api/api/v1/member_collection_product/collection", "{\"productId\":\"6001\"}");
        openMemberCentre();
        List<String> texts = Screens.texts(main);
        // Each expected text must be a whole entry of the list, not a substring; on failure the
        // message names the missing text and every text shown.
        for (String shown : new String[]{"小红", "引荐人数：0人", "已开通", "V客会会员：已认证"}) {
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }
        assertEquals("1", ((android.widget.TextView) main.findViewById(R.id.tv_concern_num)).getText().toString());
        assertEquals("0", ((android.widget.TextView) main.findViewById(R.id.tv_commercial_num)).getText().toString());
        assertEquals("1", ((android.widget.TextView) main.findViewById(R.id.tv_card)).getText().toString());
    }

    @Test
    public void eachEntryOpensItsScreen() throws Exception {
        Screens.logIn();
        openMemberCentre();
        // Each row holds a grid position, the activity class it must launch and the String tag
        // extra it must carry, or null when none; position 2 is checked separately below because
        // it launches nothing.
        Object[][] grid = {{0, ShoppingOrderActivity.class, null}, {1, OrderActivity.class, null},
                {3, WebViewCommonActivity.class, "4"}, {4, CommonInormationActivity.class, null},
                {5, ManageReceivingAddressActivity.class, null}, {6, InvoiceManageActivity.class, null},
                {7, WebViewCommonActivity.class, "15"}, {8, WebViewCommonActivity.class, "28"},
                {9, OrderPackageListActivity.class, null}, {10, PieOrderActivity.class, null},
                {11, MyScoresActivity.class, null}};
        GridView entries = main.findViewById(R.id.gv_item);
        // Twelve entries at positions 0 to 11: the eleven in grid plus position 2.
        assertEquals(12, entries.getAdapter().getCount());
        for (Object[] entry : grid) {
            // A null view and id 0 are passed; only the position picks the entry in these checks.
            entries.performItemClick(null, (Integer) entry[0], 0);
            Intent next = Screens.nextScreen(main);
            assertEquals(((Class<?>) entry[1]).getName(), next.getComponent().getClassName());
            // With a null row this expects getStringExtra to return null, so no String tag may be
            // set for those screens.
            assertEquals(entry[2], next.getStringExtra("tag"));
        }
        // Position 2 shows the feature-not-yet-open toast instead of launching a screen.
        entries.performItemClick(null, 2, 0);
        assertEquals("当前功能暂未开放", Screens.toast());

        assertEquals(PesonalInfoActivity.class.getName(), click(R.id.account_islogin).getComponent().getClassName());
        assertEquals(SettingActivity.class.getName(), click(R.id.account_personal_turn).getComponent().getClassName());
        Intent concern = click(R.id.ll_concern);
        assertEquals(MyAttentionActivity.class.getName(), concern.getComponent().getClassName());
        // Concern and commercial tenants take an int tag, 1 and 2, while card bag and wallet take
        // String tags "2" and "3"; reading a tag with the wrong type gives back the default.
        assertEquals(1, concern.getIntExtra("tag", 0));
        assertEquals(2, click(R.id.ll_commercial_tenant).getIntExtra("tag", 0));
        assertEquals("2", click(R.id.ll_card_bag).getStringExtra("tag"));
        assertEquals("3", click(R.id.ll_my_wallet).getStringExtra("tag"));
    }

    @Test
    public void aNewMemberOpensTheWalletAfterReadingAboutTheCard() throws Exception {
        // Registers a fresh number instead of logging in, so the member has no card yet: the
        // centre shows 未开通 and the wallet goes through the card dialog.
        Screens.register("13900001111");
        openMemberCentre();
        assertTrue(Screens.texts(main).contains("未开通"));
        main.findViewById(R.id.ll_my_wallet).performClick();
        // Tapping the wallet opens a dialog, not a screen, and its decor view holds the card
        // explanation title.
        android.app.Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(card.getWindow().getDecorView()).contains("消费卡说明"));
        // Confirming the dialog opens the card; after the wait the wallet screen is launched with
        // tag "3" and the status reads 已开通.
        card.findViewById(R.id.sweet_confirm_button).performClick();
        Screens.settle(1500);
        Intent wallet = Screens.nextScreen(main);
        assertEquals(WebViewCommonActivity.class.getName(), wallet.getComponent().getClassName());
        assertEquals("3", wallet.getStringExtra("tag"));
        assertTrue(Screens.texts(main).contains("已开通"));
    }

    @Test
    public void aRefusedAccountShowsTheServersMessage() throws Exception {
        Screens.logIn();
        // Replaces the member-info route with one that refuses with this message, so the centre's
        // request for the account fails.
        Backend.putRoute("/uum/mem/account/member_info.json",
                "{\"kind\":\"old\",\"op\":\"find\",\"collection\":\"none\",\"refuse\":\"会员信息暂不可用\"}");
        openMemberCentre();
        assertTrue(ShadowToast.showedToast("会员信息暂不可用"));
        // The member's name from the normal data must not show once the account is refused.
        assertTrue(!Screens.texts(main).contains("小红"));
    }
}
