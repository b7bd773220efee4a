/*
 * Runs the launcher and home screen in Robolectric against the test backend and checks where they
 * lead. launchAndGrant is the shared first step: it builds WelcomeActivity, answers its permission
 * request as all granted and spins the main looper so the update check can answer. answerVersion,
 * called before it, replaces the versions reply. Tests follow started intents with
 * Screens.nextScreen, which polls for about five seconds, so a test asserting no next screen takes
 * that long.
 */
package com.caldelix.retail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.caldelix.retail.activity.VacationPlatformMainActivity;
import com.caldelix.retail.backend.Backend;
import com.caldelix.retail.login.LoginAndRegisterFragmentActivity;
import com.caldelix.retail.sweetdialog.SweetAlertDialog;
import com.caldelix.retail.util.ComSharedPreferences;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The start: launcher, permissions, the update check, the home screen, and the expired login. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The versions path; answerVersion puts a reply on it before a launch.
     */
    private static final String VERSIONS = "/uum/common/versions";

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    /**
     * Runs after each test, so a reply put by answerVersion stays in force for every launch within
     * the same test, as the update test's two launches rely on.
     */
    @After
    public void resetBackend() throws Exception {
        Backend.reset();
    }

    /** Opens the launcher, grants its permissions and returns it once the update check answered. */
    private static WelcomeActivity launchAndGrant() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals("Version 2.2.9", ((TextView) welcome.findViewById(R.id.versionNumber)).getText().toString());
        assertEquals(919, shadowOf(welcome).getLastRequestedPermission().requestCode);
        // The zero-filled array equals PERMISSION_GRANTED for each permission, so the launcher
        // proceeds as if all were granted.
        welcome.onRequestPermissionsResult(919, WelcomeActivity.requiredPermissions,
                new int[WelcomeActivity.requiredPermissions.length]);
        // Gives the update check's request 1.5 s to answer, so a test sees its dialog or toast on
        // return.
        Screens.settle(1500);
        return welcome;
    }

    private static void answerVersion(String newVersion, String lowVersion) {
        Backend.putRoute(VERSIONS, "{\"kind\":\"old\",\"data\":{\"newVersion\":\"" + newVersion
                + "\",\"lowVersion\":\"" + lowVersion + "\",\"updateURL\":\"http://download.example/s/app.apk\","
                + "\"description\":\"新版本\"}}");
    }

    @Test
    public void launcherGoesOnToHomeFilledFromTheServer() throws Exception {
        WelcomeActivity welcome = launchAndGrant();
        Intent next = Screens.nextScreen(welcome);
        assertEquals(VacationPlatformMainActivity.class.getName(), next.getComponent().getClassName());
        VacationPlatformMainActivity home = Robolectric.buildActivity(VacationPlatformMainActivity.class, next).setup().get();
        // Home's own requests get 2 s before its texts are read; on failure the assertion message
        // lists every text found.
        Screens.settle(2000);
        assertTrue(Screens.texts(home).toString(), Screens.texts(home).contains("三亚5日游"));
    }

    @Test
    public void newerVersionAsksToUpdateAndOnlyAForcedOneStopsTheApp() throws Exception {
        answerVersion("50", "0");
        WelcomeActivity welcome = launchAndGrant();
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // With lowVersion 0 the dialog holds the launcher: nextScreen polls 200 times with 25 ms
        // sleeps, about 5 s, and finds nothing until cancel.
        assertNull(Screens.nextScreen(welcome));
        dialog.findViewById(R.id.sweet_cancel_button).performClick();
        assertEquals(VacationPlatformMainActivity.class.getName(), Screens.nextScreen(welcome).getComponent().getClassName());

        // Second launch in the same test: lowVersion is now 50, and cancel must finish the
        // launcher instead of going home.
        answerVersion("50", "50");
        WelcomeActivity forced = launchAndGrant();
        ((SweetAlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.sweet_cancel_button).performClick();
        assertTrue(forced.isFinishing());
        assertNull(Screens.nextScreen(forced));
    }

    @Test
    public void withoutNetworkItSaysSoAndGoesOn() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the launcher see no connection; the test expects a toast and
        // still the home screen.
        shadowOf(manager).setActiveNetworkInfo(null);
        WelcomeActivity welcome = launchAndGrant();
        assertEquals("当前没有可用网络", Screens.toast());
        assertEquals(VacationPlatformMainActivity.class.getName(), Screens.nextScreen(welcome).getComponent().getClassName());
    }

    @Test
    public void expiredLoginOpensTheLoginScreen() throws Exception {
        ComSharedPreferences.putPreference("User", "memberId", "1001");
        ComSharedPreferences.putPreference("User", "ticket", "expired-ticket");
        Robolectric.buildActivity(VacationPlatformMainActivity.class).setup();
        Intent login = null;
        // Polls up to 100 times with 50 ms of looper time each, about 5 s, reading from the
        // application rather than from the home activity.
        for (int i = 0; i < 100 && login == null; i++) {
            Screens.settle(50);
            login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(login);
        assertEquals(LoginAndRegisterFragmentActivity.class.getName(), login.getComponent().getClassName());
    }
}
