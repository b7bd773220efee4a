/*
 * Drives the login screen, its register tab and the quick code login in Robolectric against the
 * test backend, typing into fields, clicking and then spinning the main looper so the screens'
 * requests answer. Each test checks what a user sees (toasts, button texts, the next screen) and
 * what the app kept in the "User" preferences. Some tests also ask the backend directly, through
 * Account.canLogIn, whether a password now works. Codes are read with Backend.captcha after the
 * code button was tapped.
 */
package com.caldelix.retail.account;

import static com.caldelix.retail.Screens.PHONE;
import static com.caldelix.retail.Screens.click;
import static com.caldelix.retail.Screens.pref;
import static com.caldelix.retail.Screens.text;
import static com.caldelix.retail.Screens.toast;
import static com.caldelix.retail.Screens.type;
import static com.caldelix.retail.account.Account.PASSWORD;
import static com.caldelix.retail.account.Account.canLogIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
import android.widget.EditText;

import com.caldelix.retail.R;
import com.caldelix.retail.Screens;
import com.caldelix.retail.activity.VacationPlatformMainActivity;
import com.caldelix.retail.backend.Backend;
import com.caldelix.retail.login.FindPasswordActivity;
import com.caldelix.retail.login.LoginAndRegisterFragmentActivity;
import com.caldelix.retail.login.PesonalInfoActivity;
import com.caldelix.retail.login.RapidEnrollmentActivity;
import com.caldelix.retail.login.SetPasswordActivity;
import com.caldelix.retail.login.UserAgreementWebActivity;
import com.caldelix.retail.util.ComSharedPreferences;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Logging in, registering a phone and the quick login with a code. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    /**
     * Runs before each test, so every test meets the backend as Backend.reset leaves it.
     */
    @Before
    public void resetBackend() throws Exception {
        Backend.reset();
    }

    /**
     * Tests pass null when the screen needs no extras.
     */
    private static LoginAndRegisterFragmentActivity loginScreen(Intent intent) {
        return Robolectric.buildActivity(LoginAndRegisterFragmentActivity.class, intent).setup().get();
    }

    /**
     * Fills both fields before the click, then gives the login request 1.5 s to answer before the
     * caller checks toasts, preferences or finishing.
     */
    private static void logInOn(LoginAndRegisterFragmentActivity screen, String account, String password) throws Exception {
        type(screen, R.id.login_account, account);
        type(screen, R.id.login_password, password);
        click(screen, R.id.login_button);
        Screens.settle(1500);
    }

    @Test
    public void logInKeepsTicketAndClosesScreen() throws Exception {
        LoginAndRegisterFragmentActivity screen = loginScreen(null);
        logInOn(screen, PHONE, PASSWORD);
        // These are the values of data.json's member as the backend returns them; openBalance 1
        // differs from the 0 that a new registration gets.
        assertEquals("1001", pref("memberId"));
        assertFalse(pref("ticket").isEmpty());
        assertEquals("1", pref("openBalance"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void refusedLoginShowsWhy() throws Exception {
        LoginAndRegisterFragmentActivity screen = loginScreen(null);
        // Three refusals in turn: a 3-character password fails the screen's length rule, 654321 is
        // a wrong password, and 13700000000 is a phone the backend does not know.
        logInOn(screen, PHONE, "123");
        assertEquals("请输入长度6-18位由字母数字组成的密码", toast());
        logInOn(screen, PHONE, "654321");
        assertEquals("账号或密码错误，请重新输入", toast());
        logInOn(screen, "13700000000", PASSWORD);
        assertEquals("该账号不存在，请先注册", toast());
        // No refusal may keep a ticket or close the screen.
        assertEquals("", pref("ticket"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void keptAccountIsFilledInShownOnAskAndLinksOpenRecoveryAndQuickLogin() throws Exception {
        // The kept account and password must show in the fields when the screen opens.
        ComSharedPreferences.putPreference("User", "account", PHONE);
        ComSharedPreferences.putPreference("User", "password", PASSWORD);
        LoginAndRegisterFragmentActivity screen = loginScreen(null);
        assertEquals(PHONE, text(screen, R.id.login_account));
        assertEquals(PASSWORD, text(screen, R.id.login_password));
        CheckBox visible = screen.findViewById(R.id.password_visible);
        // Checking the box shows the password plainly; unchecking it returns to the masking
        // transformation.
        visible.setChecked(true);
        assertTrue(((EditText) screen.findViewById(R.id.login_password)).getTransformationMethod() instanceof HideReturnsTransformationMethod);
        visible.setChecked(false);
        assertTrue(((EditText) screen.findViewById(R.id.login_password)).getTransformationMethod() instanceof PasswordTransformationMethod);
        click(screen, R.id.login_findpwd_button);
        assertEquals(FindPasswordActivity.class.getName(), Screens.nextScreen(screen).getComponent().getClassName());
        // nextScreen took the recovery intent off the queue, so this call sees only the quick
        // login's.
        click(screen, R.id.tv_quick_log);
        assertEquals(RapidEnrollmentActivity.class.getName(), Screens.nextScreen(screen).getComponent().getClassName());
    }

    @Test
    public void expiredTicketOpensLoginWhichReturnsToTheChosenTab() throws Exception {
        ComSharedPreferences.putPreference("User", "memberId", "1001");
        ComSharedPreferences.putPreference("User", "ticket", "expired");
        // With an expired ticket the personal info screen starts the login screen; the intent is
        // read from the application.
        Robolectric.buildActivity(PesonalInfoActivity.class).setup();
        Screens.settle(1500);
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginAndRegisterFragmentActivity.class.getName(), login.getComponent().getClassName());

        Bundle tab = new Bundle();
        tab.putInt("selectMenuBarIndex", 3);
        // The login intent is copied and given a ParamsBundle with selectMenuBarIndex 3; after
        // login the screen must open home with CustomTabBarPosition 3, and the default -1 makes a
        // missing extra fail.
        LoginAndRegisterFragmentActivity screen = loginScreen(new Intent(login).putExtra("ParamsBundle", tab));
        logInOn(screen, PHONE, PASSWORD);
        Intent home = Screens.nextScreen(screen);
        assertEquals(VacationPlatformMainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(3, home.getIntExtra("CustomTabBarPosition", -1));
    }

    @Test
    public void registerPhoneWithCodeLogsTheNewMemberIn() throws Exception {
        LoginAndRegisterFragmentActivity screen = loginScreen(null);
        click(screen, R.id.tv_register_tab);
        // Gives the tab switch a moment before the register fields are used.
        Screens.settle(100);
        type(screen, R.id.register_account, "13700000000");
        type(screen, R.id.register_password, "abc123");
        click(screen, R.id.register_valitation);
        Screens.settle(1000);
        // The code button turns into a 60-second countdown once the code request has answered.
        assertEquals("60 秒", text(screen, R.id.register_valitation));
        type(screen, R.id.register_security_code, Backend.captcha("13700000000"));
        // The register button stays disabled until the agreement box is checked.
        assertFalse(screen.findViewById(R.id.register_button).isEnabled());
        ((CheckBox) screen.findViewById(R.id.read_agreement)).setChecked(true);
        click(screen, R.id.register_button);
        Screens.settle(2000);
        assertEquals(VacationPlatformMainActivity.class.getName(), Screens.nextScreen(screen).getComponent().getClassName());
        assertFalse(pref("ticket").isEmpty());
        assertEquals("13700000000", pref("account"));
        // A new member gets openBalance 0, and the last check asks the backend directly whether
        // abc123 now logs this phone in.
        assertEquals("0", pref("openBalance"));
        assertTrue(canLogIn("13700000000", "abc123"));
    }

    @Test
    public void registerRefusesMissingPhoneShortPasswordAndKnownPhone() throws Exception {
        LoginAndRegisterFragmentActivity screen = loginScreen(null);
        click(screen, R.id.tv_register_tab);
        Screens.settle(100);
        // With no phone typed, the code button refuses at once, so the toast is read without
        // settling.
        click(screen, R.id.register_valitation);
        assertEquals("请输入11位手机号码", toast());
        ((CheckBox) screen.findViewById(R.id.read_agreement)).setChecked(true);
        type(screen, R.id.register_account, PHONE);
        type(screen, R.id.register_password, "abc");
        click(screen, R.id.register_button);
        assertEquals("请输入长度6-18位由字母数字组成的密码", toast());
        type(screen, R.id.register_password, "abc123");
        Thread.sleep(1100); // the code button ignores a second tap within a moment
        click(screen, R.id.register_valitation);
        Screens.settle(1000);
        // Account.wrongCode keeps five digits and adds one to the last modulo 10, so a sent 482917
        // becomes 482918 and a final 9 becomes 0.
        type(screen, R.id.register_security_code, Account.wrongCode(PHONE));
        click(screen, R.id.register_button);
        Screens.settle(1500);
        assertEquals("验证码错误，请重新获取验证码", toast());
        // The right code now passes, and the phone's existing membership is what refuses it;
        // canLogIn then shows the old password still works.
        type(screen, R.id.register_security_code, Backend.captcha(PHONE));
        click(screen, R.id.register_button);
        Screens.settle(1500);
        assertEquals("该手机号已经注册，请直接登录", toast());
        assertTrue(canLogIn(PHONE, PASSWORD));
        click(screen, R.id.register_agree_text);
        assertEquals(UserAgreementWebActivity.class.getName(), Screens.nextScreen(screen).getComponent().getClassName());
    }

    @Test
    public void quickLoginWithCodeKeepsTicketAndCloses() throws Exception {
        RapidEnrollmentActivity screen = Robolectric.buildActivity(RapidEnrollmentActivity.class).setup().get();
        type(screen, R.id.et_phone_number, PHONE);
        click(screen, R.id.bt_get_verification);
        Screens.settle(500);
        assertEquals("60 秒", text(screen, R.id.bt_get_verification));
        type(screen, R.id.et_verification_code, Backend.captcha(PHONE));
        click(screen, R.id.bt_logging);
        Screens.settle(2000);
        // A quick login keeps the same preferences as a password login of this member.
        assertEquals("1001", pref("memberId"));
        assertFalse(pref("ticket").isEmpty());
        assertEquals("1", pref("openBalance"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void quickLoginOfANewPhoneMakesAMemberWhoIsAskedToSetAPassword() throws Exception {
        RapidEnrollmentActivity screen = Robolectric.buildActivity(RapidEnrollmentActivity.class).setup().get();
        type(screen, R.id.et_phone_number, "13700000000");
        click(screen, R.id.bt_get_verification);
        Screens.settle(500);
        type(screen, R.id.et_verification_code, Backend.captcha("13700000000"));
        click(screen, R.id.bt_logging);
        // Logging in with a code makes a member for an unknown phone and closes the screen.
        Screens.settle(2000);
        assertTrue(screen.isFinishing());
        PesonalInfoActivity info = Robolectric.buildActivity(PesonalInfoActivity.class).setup().get();
        Screens.settle(1500);
        // That member has no password yet, so personal info labels the row for setting one, and
        // tapping the row opens SetPasswordActivity.
        assertEquals("设置登录密码", text(info, R.id.tv_change_password));
        click(info, R.id.ll_account_password_layout);
        assertEquals(SetPasswordActivity.class.getName(), Screens.nextScreen(info).getComponent().getClassName());
    }

    @Test
    public void quickLoginRefusesMissingPhoneAndBadCode() throws Exception {
        RapidEnrollmentActivity screen = Robolectric.buildActivity(RapidEnrollmentActivity.class).setup().get();
        click(screen, R.id.bt_get_verification);
        assertEquals("请输入11位手机号码", toast());
        type(screen, R.id.et_phone_number, PHONE);
        // A 3-digit code is refused by the screen itself, before any request, so again no settle
        // is needed.
        type(screen, R.id.et_verification_code, "123");
        click(screen, R.id.bt_logging);
        assertEquals("验证码不正确请重新输入", toast());
        click(screen, R.id.bt_get_verification);
        Screens.settle(500);
        type(screen, R.id.et_verification_code, Account.wrongCode(PHONE));
        click(screen, R.id.bt_logging);
        // A wrong six-digit code goes to the backend, whose refusal arrives only after settling.
        Screens.settle(1500);
        assertEquals("验证码错误，请重新获取验证码", toast());
        assertEquals("", pref("ticket"));
        assertFalse(screen.isFinishing());
        // Taking the screen's network away makes the next login tap refuse at once with a toast.
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(screen, R.id.bt_logging);
        assertEquals("手机未联网", toast());
    }
}
