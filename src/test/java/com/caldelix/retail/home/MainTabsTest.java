/*
 * Starts the main activity, optionally with a CustomTabBarPosition extra, taps its bottom tabs,
 * and checks three things together: which radio button is checked, which page is visible in the
 * content container, and which login request was started. shown fails if more than one page is
 * visible, so every check also guards against stacked tab pages. The backend is started once per
 * class and reset after each test; the logged-in state comes from Screens.logIn.
 */
package com.caldelix.retail.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.caldelix.retail.R;
import com.caldelix.retail.Screens;
import com.caldelix.retail.activity.VacationPlatformMainActivity;
import com.caldelix.retail.activity.WebViewCommonActivity;
import com.caldelix.retail.backend.Backend;
import com.caldelix.retail.common.AppConstant;
import com.caldelix.retail.common.Constant;
import com.caldelix.retail.fragment.HomeFragment;
import com.caldelix.retail.fragment.PersonalCenterFragmenet;
import com.caldelix.retail.fragment.ShopcartFragment;
import com.caldelix.retail.fragment.WebViewCommonFragment;
import com.caldelix.retail.login.LoginAndRegisterFragmentActivity;
import com.caldelix.retail.util.ComSharedPreferences;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The main screen's bottom tabs, the login they ask for, the headline and the promotion. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @After
    public void resetBackend() throws Exception {
        Backend.reset();
    }

    private static VacationPlatformMainActivity open(Intent intent) throws InterruptedException {
        // A null intent is passed for a plain start with no requested tab; 1.5 seconds lets the
        // first loads finish.
        VacationPlatformMainActivity main = Robolectric.buildActivity(VacationPlatformMainActivity.class, intent).setup().get();
        Screens.settle(1500);
        return main;
    }

    /**
     * Only fragments placed in R.id.content and not hidden count as the tab's page; null means
     * none is visible.
     */
    private static Fragment shown(VacationPlatformMainActivity main) {
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.content && !f.isHidden()) {
                assertEquals("one tab's page shows", null, shown);
                shown = f;
            }
        }
        return shown;
    }

    private static void tap(VacationPlatformMainActivity main, int tab) throws InterruptedException {
        main.findViewById(tab).performClick();
        // Each tab switch gets 800 ms to settle before anything is checked.
        Screens.settle(800);
    }

    @Test
    public void tabsNeedingLoginSendAGuestToLoginAndKeepHome() throws Exception {
        VacationPlatformMainActivity main = open(null);
        RadioGroup tabs = main.findViewById(R.id.rg_bottom);
        // Each of these tabs needs a login, so a guest who taps one is sent to the login screen.
        for (int tab : new int[]{R.id.tab_member, R.id.tab_shop, R.id.tab_vip}) {
            tap(main, tab);
            Intent login = Screens.nextScreen(main);
            // Skips started intents that lack the ParamsBundle until the one carrying the
            // requested tab.
            while (login != null && login.getBundleExtra("ParamsBundle") == null) {
                login = Screens.nextScreen(main); // the logged-out member request's own login start
            }
            assertEquals(LoginAndRegisterFragmentActivity.class.getName(), login.getComponent().getClassName());
            // selectMenuBarIndex holds the tab's view id, not a position, so it is compared with
            // the id directly.
            assertEquals(tab, login.getBundleExtra("ParamsBundle").getInt("selectMenuBarIndex"));
            // The guest stays on the home tab with the home page visible.
            assertEquals(R.id.tab_home, tabs.getCheckedRadioButtonId());
            assertTrue(shown(main) instanceof HomeFragment);
        }
    }

    @Test
    public void aGuestStartedOnTheMemberTabIsSentToLoginAndKeepsHome() throws Exception {
        // Asking for the member tab at start as a guest behaves like tapping it: home stays
        // checked, and login is started with the member tab's id.
        VacationPlatformMainActivity main = open(new Intent().putExtra("CustomTabBarPosition", R.id.tab_member));
        assertTrue(((RadioButton) main.findViewById(R.id.tab_home)).isChecked());
        assertFalse(((RadioButton) main.findViewById(R.id.tab_member)).isChecked());
        assertTrue(shown(main) instanceof HomeFragment);
        Intent login = Screens.nextScreen(main);
        while (login != null && login.getBundleExtra("ParamsBundle") == null) {
            login = Screens.nextScreen(main);
        }
        assertEquals(R.id.tab_member, login.getBundleExtra("ParamsBundle").getInt("selectMenuBarIndex"));
    }

    @Test
    public void afterLoginTheAskedTabOpensWithTheMemberCentre() throws Exception {
        // The controller is kept so that the same activity instance can be paused, stopped and
        // handed a new intent, as happens when login returns.
        ActivityController<VacationPlatformMainActivity> controller = Robolectric.buildActivity(VacationPlatformMainActivity.class).setup();
        VacationPlatformMainActivity main = controller.get();
        Screens.settle(800);
        tap(main, R.id.tab_member);
        Intent login = Screens.nextScreen(main);
        controller.pause().stop();
        // Login happens while main is stopped.
        Screens.logIn();
        // the login screen returns to the running main screen with the tab it was asked for
        controller.newIntent(new Intent().putExtra("CustomTabBarPosition",
                login.getBundleExtra("ParamsBundle").getInt("selectMenuBarIndex"))).restart().resume();
        Screens.settle(1500);
        assertEquals(R.id.tab_member, ((RadioGroup) main.findViewById(R.id.rg_bottom)).getCheckedRadioButtonId());
        // The member centre page shows the signed-in member's name.
        assertTrue(shown(main) instanceof PersonalCenterFragmenet);
        assertTrue(Screens.texts(main).contains("小红"));
    }

    @Test
    public void clubAndCartTabsShowTheirPagesAndHomeComesBack() throws Exception {
        Screens.logIn();
        VacationPlatformMainActivity main = open(null);
        tap(main, R.id.tab_vip);
        Fragment club = shown(main);
        assertTrue(club instanceof WebViewCommonFragment);
        // Tapping the club tab gives the club url without the "?flag=0" that the home icon and the
        // promotion add.
        assertEquals(Constant.CLUBHOME, club.getArguments().getString("url"));
        tap(main, R.id.tab_shop);
        assertTrue(shown(main) instanceof ShopcartFragment);
        tap(main, R.id.tab_home);
        assertTrue(shown(main) instanceof HomeFragment);
        // Returning home stores the home tab's id under CustomTabBarPosition in the "User"
        // preferences.
        assertEquals(R.id.tab_home, (int) (Integer) ComSharedPreferences.getPreference("User", "CustomTabBarPosition", ComSharedPreferences.INT));
    }

    @Test
    public void aLoginLostWhileOnTheMemberTabFallsBackToHome() throws Exception {
        Screens.logIn();
        ActivityController<VacationPlatformMainActivity> controller = Robolectric.buildActivity(VacationPlatformMainActivity.class).setup();
        VacationPlatformMainActivity main = controller.get();
        Screens.settle(800);
        tap(main, R.id.tab_member);
        assertTrue(shown(main) instanceof PersonalCenterFragmenet);
        controller.pause();
        // Removing memberId while paused signs the user out, so resuming sends the member tab back
        // to home.
        ComSharedPreferences.removePreference("User", "memberId");
        controller.resume();
        Screens.settle(500);
        assertEquals(R.id.tab_home, ((RadioGroup) main.findViewById(R.id.rg_bottom)).getCheckedRadioButtonId());
        assertTrue(shown(main) instanceof HomeFragment);
    }

    @Test
    public void headlineOpensTheNews() throws Exception {
        VacationPlatformMainActivity main = open(null);
        // The headline tab starts a web page for the news instead of switching pages.
        main.findViewById(R.id.tab_mvm).performClick();
        Intent next = Screens.nextScreen(main);
        assertEquals(WebViewCommonActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://h5.example//api/h5/v1/news/12.html", next.getStringExtra("url"));
    }

    @Test
    public void promotionShowsItsImageAndInvitationOnce() throws Exception {
        Screens.logIn();
        // hasShowVPop is static and survives from earlier tests in the same process, so it is
        // cleared to let the promotion appear.
        AppConstant.hasShowVPop = false;
        // The activity reply turns on both the promotion and the V recommendation, with type "2",
        // an empty url and an image.
        Backend.putRoute("/api/api/v1/index/activity", "{\"kind\":\"new\",\"data\":{\"openPromotion\":\"1\","
                + "\"openVRecommend\":\"1\",\"type\":\"2\",\"url\":\"\",\"image\":\"http://static.example/s/img/p.png\"}}");
        VacationPlatformMainActivity main = open(null);

        // The invitation is the latest popup window the application has shown.
        PopupWindow invitation = shadowOf(main.getApplication()).getLatestPopupWindow();
        assertTrue(invitation.isShowing());
        // Joining opens the web view with tag "25" and dismisses the invitation.
        invitation.getContentView().findViewById(R.id.tv_pop_v_publicity_join).performClick();
        Intent next = Screens.nextScreen(main);
        assertEquals(WebViewCommonActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("25", next.getStringExtra("tag"));
        assertFalse(invitation.isShowing());

        // the floating image of type 2 opens the club tab
        View image = null;
        // The floating image is added straight to the activity's window manager rather than to its
        // layout, so it is found among that manager's views; the last ImageView there is used.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(main.windowManager)).getViews()) {
            if (v instanceof ImageView) {
                image = v;
            }
        }
        assertNotNull(image);
        long t = System.currentTimeMillis();
        // A press and a release at the same point, 10 ms apart, are dispatched as raw touch events
        // to act as a tap on the image.
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 5, 5, 0));
        Screens.settle(500);
        // The type "2" image sends the user to the club tab with "?flag=0" and hides itself.
        assertEquals(R.id.tab_vip, ((RadioGroup) main.findViewById(R.id.rg_bottom)).getCheckedRadioButtonId());
        assertEquals(Constant.CLUBHOME + "?flag=0", shown(main).getArguments().getString("url"));
        assertEquals(View.GONE, image.getVisibility());
    }
}
