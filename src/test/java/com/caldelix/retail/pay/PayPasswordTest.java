/*
 * Robolectric tests for the screens that set, change and reset the pay password. Each test runs
 * against a backend that is reset, with a fresh login, before it starts. The tests fill EditTexts
 * and click buttons, then check the toasts and whether the screen finished. They confirm through
 * Member.payPasswordIs which password the backend now accepts: the tests that expect a refusal
 * assert that 123456 still works, and the tests that succeed assert the new one. Verification
 * codes are read from Backend.captcha after a settle, so the send request has reached the backend
 * first.
 */
package com.caldelix.retail.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.caldelix.retail.R;
import com.caldelix.retail.Screens;
import com.caldelix.retail.backend.Backend;
import com.caldelix.retail.setting.ChangePayPasswordActivity;
import com.caldelix.retail.setting.ForgetPayPasswordActivity;
import com.caldelix.retail.setting.SettingPayPasswordActivity;
import com.caldelix.retail.util.ComSharedPreferences;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The pay password: set it, change it, reset a forgotten one. */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Before
    public void loggedIn() throws Exception {
        // Resetting before each test restores 123456 as the member's pay password, which the
        // refusal tests rely on.
        Backend.reset();
        Screens.logIn();
    }

    /**
     * Both helpers look views up by id, so an id missing from the layout fails the test with a
     * NullPointerException.
     */
    private static void fill(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    @Test
    public void setPayPasswordSendsACodeAndStoresTheNewPassword() throws Exception {
        // The preference is set to "0" first, so reading "1" afterwards shows the screen wrote it
        // on success.
        ComSharedPreferences.putPreference("User", "openBalance", "0");
        SettingPayPasswordActivity a = Robolectric.buildActivity(SettingPayPasswordActivity.class).setup().get();
        // The phone text changes as soon as the button is clicked, but the code only exists at the
        // backend after the settle that follows.
        click(a, R.id.bt_get_verification);
        assertEquals("已向手机13800000000发送验证码", ((TextView) a.findViewById(R.id.tv_phone_text)).getText().toString());
        Screens.settle(1000);
        fill(a, R.id.et_verification_code, Backend.captcha(Screens.PHONE));
        fill(a, R.id.et_new_password, "246810");
        fill(a, R.id.et_confirm_password, "246810");
        click(a, R.id.find_next_button);
        Screens.settle(1500);
        assertTrue(a.isFinishing());
        // The preference holds the string "1", and the 0 passed in is only the default for a
        // missing key.
        assertEquals("1", ComSharedPreferences.getPreference("User", "openBalance", 0));
        assertTrue(Member.payPasswordIs("246810"));
    }

    @Test
    public void setPayPasswordRefusesEmptyOrShortFields() throws Exception {
        SettingPayPasswordActivity a = Robolectric.buildActivity(SettingPayPasswordActivity.class).setup().get();
        click(a, R.id.find_next_button);
        assertEquals("验证码不能为空", Screens.toast());
        fill(a, R.id.et_verification_code, "123456");
        click(a, R.id.find_next_button);
        assertEquals("新支付密码不能为空", Screens.toast());
        fill(a, R.id.et_new_password, "2468");
        click(a, R.id.find_next_button);
        assertEquals("确认密码不能为空", Screens.toast());
        fill(a, R.id.et_confirm_password, "2468");
        click(a, R.id.find_next_button);
        assertEquals("请输入6位支付密码", Screens.toast());
        // Lets any queued work run before checking that the screen stayed open and the backend
        // password did not change.
        Screens.settle(500);
        assertFalse(a.isFinishing());
        assertTrue(Member.payPasswordIs("123456"));
    }

    @Test
    public void changePayPasswordChecksTheOldOneThenStoresTheNewOne() throws Exception {
        ChangePayPasswordActivity a = Robolectric.buildActivity(ChangePayPasswordActivity.class).setup().get();
        // The old password is right, and the two new ones match, so the old-password check and the
        // update both go to the backend, hence the two-second settle.
        fill(a, R.id.et_old_password, "123456");
        fill(a, R.id.et_payment_code, "654321");
        fill(a, R.id.et_affirm_payment_code, "654321");
        click(a, R.id.find_next_button);
        Screens.settle(2000);
        assertEquals("修改成功", Screens.toast());
        assertTrue(a.isFinishing());
        assertTrue(Member.payPasswordIs("654321"));
    }

    @Test
    public void changePayPasswordRefusesAWrongOldOneAndUnequalNewOnes() throws Exception {
        ChangePayPasswordActivity a = Robolectric.buildActivity(ChangePayPasswordActivity.class).setup().get();
        // A five-digit old password is refused on the screen itself, before the new passwords are
        // compared.
        fill(a, R.id.et_old_password, "12345");
        click(a, R.id.find_next_button);
        assertEquals("请输入6位原支付密码", Screens.toast());
        fill(a, R.id.et_old_password, "111111");
        fill(a, R.id.et_payment_code, "654321");
        fill(a, R.id.et_affirm_payment_code, "654320");
        click(a, R.id.find_next_button);
        assertEquals("两次支付密码输入不一致", Screens.toast());
        // Only now do all local checks pass, so the wrong old password 111111 is refused by the
        // backend and the stored password stays 123456.
        fill(a, R.id.et_affirm_payment_code, "654321");
        click(a, R.id.find_next_button);
        Screens.settle(1500);
        assertEquals("支付密码错误，请重新输入", Screens.toast());
        assertFalse(a.isFinishing());
        assertTrue(Member.payPasswordIs("123456"));
    }

    @Test
    public void forgottenPayPasswordIsResetWithTheCodeSentToThePhone() throws Exception {
        ForgetPayPasswordActivity a = Robolectric.buildActivity(ForgetPayPasswordActivity.class).setup().get();
        click(a, R.id.bt_get_verification);
        assertEquals("已向手机13800000000发送验证码", ((TextView) a.findViewById(R.id.tv_phone_text)).getText().toString());
        // A five-character code gets the same toast as an empty one, and no request is made.
        fill(a, R.id.et_verification_code, "12345");
        click(a, R.id.find_next_button);
        assertEquals("验证码不能为空", Screens.toast());
        Screens.settle(1000);
        fill(a, R.id.et_verification_code, Backend.captcha(Screens.PHONE));
        fill(a, R.id.et_new_password, "135790");
        fill(a, R.id.et_confirm_password, "135791");
        click(a, R.id.find_next_button);
        Screens.settle(1000);
        // After the mismatch toast the backend still holds 123456, so nothing was sent.
        assertEquals("两次密码输入不一致", Screens.toast());
        assertTrue(Member.payPasswordIs("123456"));
        // Filling only the confirmation again makes both new passwords equal, so the reset goes
        // through with the real code already in place.
        fill(a, R.id.et_confirm_password, "135790");
        click(a, R.id.find_next_button);
        Screens.settle(2000);
        assertEquals("重置成功", Screens.toast());
        assertTrue(a.isFinishing());
        assertTrue(Member.payPasswordIs("135790"));
    }
}
