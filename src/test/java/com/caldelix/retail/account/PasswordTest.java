/*
 * Drives the password screens under Robolectric against a Backend that is started once per class
 * and reset before each test. The flows are finding a lost password with an SMS code and resetting
 * it, changing it while logged in, and setting it with a code sent to the member's own phone. Each
 * test builds a fresh activity, types into fields by resource id, clicks and settles. It then
 * checks the toast, whether the screen finishes, the Intent it starts and, through canLogIn,
 * whether the backend's password really changed. The refusal tests end by checking that PASSWORD
 * still logs in, so a refused form must leave the account alone.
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

import android.content.Intent;
import android.view.View;

import com.caldelix.retail.R;
import com.caldelix.retail.Screens;
import com.caldelix.retail.backend.Backend;
import com.caldelix.retail.login.FindPasswordActivity;
import com.caldelix.retail.login.FindPasswordResetActivity;
import com.caldelix.retail.login.LoginAndRegisterFragmentActivity;
import com.caldelix.retail.login.SetPasswordActivity;
import com.caldelix.retail.login.UpdatePasswordActiviy;
import com.caldelix.retail.util.ComSharedPreferences;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Finding a lost password with a code, changing the password, setting one; the Validator's rules on those screens. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    /**
     * Starting the backend once serves every test in the class; resetBackend restores its data
     * between tests.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Before
    public void resetBackend() throws Exception {
        // Needed because findPasswordWithCodeThenResetIt leaves the password at abc789, while
        // later tests expect PASSWORD to log in.
        Backend.reset();
    }

    @Test
    public void findPasswordWithCodeThenResetIt() throws Exception {
        // setup() takes the activity through create, start and resume, so its views exist before
        // anything is typed into them.
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        type(find, R.id.find_account, PHONE);
        click(find, R.id.find_validation);
        // Asking for a code turns the button into a countdown; settling first lets the request
        // finish so the label reads 60 seconds.
        Screens.settle(1500);
        assertEquals("60 秒", text(find, R.id.find_validation));
        // Account.wrongCode gives a code other than the one Backend issued for PHONE, so it is
        // refused and no next screen is started.
        type(find, R.id.find_security_code, Account.wrongCode(PHONE));
        click(find, R.id.find_next_button);
        Screens.settle(1000);
        assertEquals("验证码不正确请重新输入", toast());
        assertEquals(null, Screens.nextScreen(find));
        // Backend.captcha reads back the code the backend issued for PHONE, as the member would
        // read it from the SMS.
        type(find, R.id.find_security_code, Backend.captcha(PHONE));
        click(find, R.id.find_next_button);
        Screens.settle(1000);
        Intent next = Screens.nextScreen(find);
        assertEquals(FindPasswordResetActivity.class.getName(), next.getComponent().getClassName());
        // The reset screen receives the account and the accepted code as extras instead of asking
        // for them again.
        assertEquals(PHONE, next.getStringExtra("account"));
        assertEquals(Backend.captcha(PHONE), next.getStringExtra("code"));
        // The find screen finishes once it hands over, so going back does not return to it.
        assertTrue(find.isFinishing());

        // Built from the captured Intent, so the reset screen sees exactly the extras the find
        // screen sent.
        FindPasswordResetActivity reset = Robolectric.buildActivity(FindPasswordResetActivity.class, next).setup().get();
        type(reset, R.id.find_reset_password, "abc789");
        type(reset, R.id.find_reset_password_cm, "abc789");
        click(reset, R.id.find_reset_button);
        Screens.settle(1000);
        assertTrue(reset.isFinishing());
        assertTrue(canLogIn(PHONE, "abc789"));
        // Checking the old password as well shows it was replaced, not that a second one was
        // added.
        assertFalse(canLogIn(PHONE, PASSWORD));
    }

    @Test
    public void findPasswordRefusesUnknownPhoneMissingOrShortCodeAndBadOrUnconfirmedNewPassword() throws Exception {
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        // A number with no member on the backend; asking for a code is refused with a
        // register-first toast.
        type(find, R.id.find_account, "13700000000");
        click(find, R.id.find_validation);
        Screens.settle(1000);
        assertEquals("该手机号未注册,请先注册", toast());
        // A two-digit code gets the wrong-code toast with no settle before the assertion, so this
        // check runs as soon as the button is clicked.
        type(find, R.id.find_security_code, "12");
        click(find, R.id.find_next_button);
        assertEquals("验证码不正确请重新输入", toast());

        // A fresh screen on which no code was ever requested, so even a four-digit code is refused
        // with a get-the-code toast and the screen stays open.
        FindPasswordActivity fresh = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        type(fresh, R.id.find_security_code, "1234");
        click(fresh, R.id.find_next_button);
        Screens.settle(1000);
        assertEquals("请获取验证码", toast());
        assertFalse(fresh.isFinishing());

        // The Intent is built by hand with made-up code and uuid extras, so the reset screen's own
        // rules can be checked without going through the find flow.
        Intent intent = new Intent().putExtra("account", PHONE).putExtra("code", "1234").putExtra("uuid", "u");
        FindPasswordResetActivity reset = Robolectric.buildActivity(FindPasswordResetActivity.class, intent).setup().get();
        // abc78 has five characters, one short of the six-to-eighteen range the toast names.
        type(reset, R.id.find_reset_password, "abc78");
        click(reset, R.id.find_reset_button);
        assertEquals("请输入长度6-18位由字母数字组成的密码", toast());
        // abc-789 has a legal length, but the hyphen is neither a letter nor a digit, so the same
        // toast appears.
        type(reset, R.id.find_reset_password, "abc-789");
        click(reset, R.id.find_reset_button);
        assertEquals("请输入长度6-18位由字母数字组成的密码", toast());
        // A valid password whose confirmation differs in its last digit, so only the match rule is
        // left to fail.
        type(reset, R.id.find_reset_password, "abc789");
        type(reset, R.id.find_reset_password_cm, "abc788");
        click(reset, R.id.find_reset_button);
        assertEquals("两次输入的密码不一致", toast());
        Screens.settle(500);
        assertFalse(reset.isFinishing());
        // None of the refused submissions reached the account.
        assertTrue(canLogIn(PHONE, PASSWORD));
    }

    @Test
    public void changePasswordSendsUserToLogInAgain() throws Exception {
        Screens.logIn();
        // The stored login password is set first, so the empty pref check below shows that a
        // change wipes it.
        ComSharedPreferences.putPreference("User", "password", PASSWORD);
        UpdatePasswordActiviy screen = Robolectric.buildActivity(UpdatePasswordActiviy.class).setup().get();
        type(screen, R.id.password_old, PASSWORD);
        type(screen, R.id.password_new, "abc123");
        type(screen, R.id.password_new_confirm, "abc123");
        click(screen, R.id.password_submit_btn);
        Screens.settle(1000);
        // After a change the app sends the member to log in again instead of keeping them signed
        // in.
        assertEquals(LoginAndRegisterFragmentActivity.class.getName(), Screens.nextScreen(screen).getComponent().getClassName());
        assertEquals("", pref("password"));
        assertTrue(screen.isFinishing());
        assertTrue(canLogIn(PHONE, "abc123"));
    }

    @Test
    public void changePasswordRefusesEmptyOldBadNewUnconfirmedNewAndWrongOld() throws Exception {
        Screens.logIn();
        UpdatePasswordActiviy screen = Robolectric.buildActivity(UpdatePasswordActiviy.class).setup().get();
        // Only a new password is typed; with the old field empty, the first error concerns the old
        // password, so that field is checked first.
        type(screen, R.id.password_new, "abc_12");
        click(screen, R.id.password_submit_btn);
        assertEquals("请输入6-18位的原密码", toast());
        // 654321 fills the old field with a well-formed value, so the next refusal is about the
        // new password abc_12, whose underscore is not a letter or digit.
        type(screen, R.id.password_old, "654321");
        click(screen, R.id.password_submit_btn);
        assertEquals("请输入长度6-18位由字母或数字组成的密码", toast());
        type(screen, R.id.password_new, "abc123");
        // Both new fields are well formed but differ, so the match rule fails next.
        type(screen, R.id.password_new_confirm, "abc124");
        click(screen, R.id.password_submit_btn);
        assertEquals("两次输入的密码不一致", toast());
        // Once every local rule passes, the request reaches the backend, which refuses the old
        // password; settling lets that reply arrive as a toast.
        type(screen, R.id.password_new_confirm, "abc123");
        click(screen, R.id.password_submit_btn);
        Screens.settle(1000);
        assertEquals("原密码错误，请重新输入", toast());
        assertFalse(screen.isFinishing());
        assertTrue(canLogIn(PHONE, PASSWORD));
    }

    /** Fills in the screen after a code was sent to the member's phone, with that code when code is null. */
    private static SetPasswordActivity setPassword(String code, String password, String confirm) throws Exception {
        // Each call builds its own screen, so a refusal left by one call cannot carry into the
        // next.
        SetPasswordActivity screen = Robolectric.buildActivity(SetPasswordActivity.class).setup().get();
        // Requesting the code first puts an issued code on the backend for PHONE, which the
        // null-code case reads back.
        click(screen, R.id.bt_get_verification);
        Screens.settle(1000);
        // null selects the issued code; any other string, the empty one included, is typed as
        // given.
        type(screen, R.id.et_verification_code, code == null ? Backend.captcha(PHONE) : code);
        type(screen, R.id.et_set_password, password);
        type(screen, R.id.et_confirm_login_password, confirm);
        click(screen, R.id.find_next_button);
        Screens.settle(1000);
        return screen;
    }

    @Test
    public void setPasswordWithCodeSentToOwnPhone() throws Exception {
        Screens.logIn();
        SetPasswordActivity screen = Robolectric.buildActivity(SetPasswordActivity.class).setup().get();
        click(screen, R.id.bt_get_verification);
        Screens.settle(1000);
        // The confirmation names the logged-in member's own phone, and its label changes from
        // hidden to visible.
        assertEquals("已向手机" + PHONE + "发送验证码", text(screen, R.id.tv_phone_text));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_phone_text).getVisibility());
        type(screen, R.id.et_verification_code, Backend.captcha(PHONE));
        type(screen, R.id.et_set_password, "newpw1");
        type(screen, R.id.et_confirm_login_password, "newpw1");
        click(screen, R.id.find_next_button);
        Screens.settle(1000);
        assertEquals("设置密码成功", toast());
        assertTrue(screen.isFinishing());
        assertTrue(canLogIn(PHONE, "newpw1"));
    }

    @Test
    public void setPasswordRefusesEmptyFieldShortAndUnequalPasswords() throws Exception {
        Screens.logIn();
        // An empty code field is caught by the empty-field rule before any password rule.
        SetPasswordActivity empty = setPassword("", "newpw1", "newpw1");
        assertEquals("输入项不能为空", toast());
        assertFalse(empty.isFinishing());
        // new1 has four characters, below the six-character minimum.
        SetPasswordActivity shortOne = setPassword("123456", "new1", "new1");
        assertEquals("请输入长度6-18位由字母数字组成的密码", toast());
        assertFalse(shortOne.isFinishing());
        assertTrue(canLogIn(PHONE, PASSWORD));
        // The real code is used here, so only the differing confirmation newpw2 is left to be
        // refused.
        setPassword(null, "newpw1", "newpw2");
        assertEquals("两次密码输入不一致，请重新输入", toast());
        assertTrue(canLogIn(PHONE, PASSWORD));
    }
}
