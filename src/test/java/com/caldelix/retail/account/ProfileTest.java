/*
 * Tests the member's own screens under Robolectric against a Backend that is started once and,
 * before every test, reset and logged into through Screens.logIn. Each test builds an activity,
 * acts on it by view id and settles queued work. It then checks what the screen shows, the Intent
 * it starts and the toast it raises. Where a change must reach the server, the test reads it back
 * through Screens.post or Screens.call, as memberInfo does for the member record, instead of
 * trusting the screen. A screen reached by a tap is built from the captured Intent, so each step
 * runs with the extras the previous screen really sent.
 */
package com.caldelix.retail.account;

import static com.caldelix.retail.Screens.click;
import static com.caldelix.retail.Screens.post;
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

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.caldelix.retail.R;
import com.caldelix.retail.Screens;
import com.caldelix.retail.activity.WebViewCommonActivity;
import com.caldelix.retail.backend.Backend;
import com.caldelix.retail.login.ChangeNameActivity;
import com.caldelix.retail.login.ChangePhoneActivity;
import com.caldelix.retail.login.PesonalInfoActivity;
import com.caldelix.retail.login.SettingActivity;
import com.caldelix.retail.login.UnbundleActivity;
import com.caldelix.retail.util.ComSharedPreferences;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** The member's own details: the personal info screen, name, phone, room binding, settings and logging out. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Before
    public void logIn() throws Exception {
        // Resetting before logging in means every test starts from the seeded member with a fresh
        // ticket.
        Backend.reset();
        Screens.logIn();
    }

    private static String memberInfo(String field) throws Exception {
        // Reads one field of the member record straight from the backend, so a change is checked
        // where it is stored rather than on a label.
        return post("/uum/mem/account/member_info.json", "{}").get(field).getAsString();
    }

    private static PesonalInfoActivity personalInfo() throws Exception {
        PesonalInfoActivity screen = Robolectric.buildActivity(PesonalInfoActivity.class).setup().get();
        // Settling before returning lets the screen fill in the member's details before any label
        // is read.
        Screens.settle(1500);
        return screen;
    }

    @Test
    public void personalInfoShowsMemberAndOpensNameChange() throws Exception {
        PesonalInfoActivity screen = personalInfo();
        assertEquals("小红", text(screen, R.id.tv_personal_name));
        // The phone is shown masked, with its middle four digits replaced by asterisks.
        assertEquals("138****0000", text(screen, R.id.tv_personal_telphone));
        // The seeded member already has a pay password, so only the change row shows;
        // memberWithoutPayPasswordIsOfferedToSetOne checks the opposite case.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_change_pay_password).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_setting_pay_password).getVisibility());
        assertEquals("未绑定", text(screen, R.id.tv_unbundle));
        click(screen, R.id.ll_personal_layout);
        Intent next = Screens.nextScreen(screen);
        assertEquals(ChangeNameActivity.class.getName(), next.getComponent().getClassName());
        // The current nickname travels as the name extra so the name screen can prefill it.
        assertEquals("小红", next.getStringExtra("name"));
    }

    @Test
    public void memberWithoutPayPasswordIsOfferedToSetOne() throws Exception {
        // After another number is registered, the info screen shows that new member, with the
        // default nickname and no pay password.
        Screens.register("13700000000");
        PesonalInfoActivity screen = personalInfo();
        assertEquals("新会员", text(screen, R.id.tv_personal_name));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_setting_pay_password).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_change_pay_password).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_forget_pay_password).getVisibility());
        assertEquals("修改登录密码", text(screen, R.id.tv_change_password));
    }

    @Test
    public void changeNameKeepsNewNickname() throws Exception {
        // The nickname arrives as the name extra and already fills the edit field before anything
        // is typed.
        ChangeNameActivity screen = Robolectric.buildActivity(ChangeNameActivity.class,
                new Intent().putExtra("name", "小红")).setup().get();
        assertEquals("小红", text(screen, R.id.edit_person_name));
        type(screen, R.id.edit_person_name, "大红");
        click(screen, R.id.btn_submit);
        Screens.settle(1000);
        // On success the screen finishes, and the new nickname is then read back from the backend.
        assertTrue(screen.isFinishing());
        assertEquals("大红", memberInfo("nickname"));
    }

    @Test
    public void changePhoneRefusesAWrongCodeAndBindsWithTheRightOne() throws Exception {
        ChangePhoneActivity screen = Robolectric.buildActivity(ChangePhoneActivity.class).setup().get();
        type(screen, R.id.et_change_phone, "13700000000");
        // The code goes to the new number, and the button turns into the 60-second countdown.
        click(screen, R.id.bt_change_phone_code);
        Screens.settle(1000);
        assertEquals("60 秒", text(screen, R.id.bt_change_phone_code));
        // A one-digit code is refused with a wrong-code toast, and the screen stays open for
        // another try.
        type(screen, R.id.et_change_phone_code, "0");
        click(screen, R.id.bt_change_phone_submit);
        Screens.settle(1000);
        assertEquals("验证码错误，请重新获取验证码", toast());
        type(screen, R.id.et_change_phone_code, Backend.captcha("13700000000"));
        click(screen, R.id.bt_change_phone_submit);
        Screens.settle(1000);
        assertEquals("换绑成功", toast());
        // The stored account and callPhone prefs both take the new number, and that number then
        // logs in with the unchanged PASSWORD.
        assertEquals("13700000000", pref("account"));
        assertEquals("13700000000", pref("callPhone"));
        assertTrue(screen.isFinishing());
        assertTrue(canLogIn("13700000000", PASSWORD));
    }

    @Test
    public void logOutForgetsAndEndsTicket() throws Exception {
        // Read before logging out, because logging out clears the stored ticket, as the empty pref
        // check below shows.
        String ticket = pref("ticket");
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(screen, R.id.account_logout);
        Screens.settle(1000);
        // Calling the backend with the old ticket returns status ERR, so the session ended on the
        // server and was not only forgotten on the phone.
        assertEquals("ERR", Screens.call("/uum/mem/account/member_info.json", "{}", ticket).getAsJsonObject().get("mymhotel-status").getAsString());
        assertEquals("", pref("ticket"));
        assertEquals("", pref("memberId"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void settingsTellWhetherAnUpdateCanBeHad() throws Exception {
        // newVersion 50 counts as newer than the installed app and shows the update mark; tapping
        // update then only toasts that the download address is empty.
        ComSharedPreferences.putPreference("User", "newVersion", "50");
        SettingActivity newer = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, newer.findViewById(R.id.tv_update).getVisibility());
        assertEquals("当前版本V2.2.9", text(newer, R.id.tv_setversion));
        click(newer, R.id.ll_update);
        assertEquals("下载地址为空!", toast());
        // With 49 the app counts as current, so the mark is gone and tapping update reports the
        // latest version.
        ComSharedPreferences.putPreference("User", "newVersion", "49");
        SettingActivity same = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.GONE, same.findViewById(R.id.tv_update).getVisibility());
        click(same, R.id.ll_update);
        assertEquals("已经是最新版本了!", toast());
    }

    @Test
    public void clearCacheEmptiesCacheFolder() throws Exception {
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // A 2048-byte file is placed in the activity's cache folder so that clearing has something
        // to remove.
        File cached = new File(screen.getCacheDir(), "page.html");
        Files.write(cached.toPath(), new byte[2048]);
        click(screen, R.id.account_clear_cache_layout);
        // Clearing goes through a confirmation dialog, so the latest dialog's confirm button must
        // be pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.sweet_confirm_button).performClick();
        // Idles the main looper for two seconds of simulated time so the clearing work runs before
        // the file is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(cached.exists());
        // The label text doubles as the failure message, so a failing check shows what the label
        // said.
        assertTrue(text(screen, R.id.app_cache), text(screen, R.id.app_cache).startsWith("清除缓存数据"));
    }

    @Test
    public void settingsOpenAboutAndPrivacyPages() throws Exception {
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(screen, R.id.about_mangrove);
        Intent about = Screens.nextScreen(screen);
        assertEquals(WebViewCommonActivity.class.getName(), about.getComponent().getClassName());
        // Both entries open the shared web view screen, which is told which page to load by the
        // url extra.
        assertTrue(about.getStringExtra("url").endsWith("/aboutUs.html"));
        click(screen, R.id.about_privacy);
        assertTrue(Screens.nextScreen(screen).getStringExtra("url").endsWith("/privacy_agreement.html"));
    }

    @Test
    public void boundRoomCanBeUnbound() throws Exception {
        // Binds the member to hotel 5001 directly through the backend, so the info screen opens
        // already bound.
        post("/ghost-service/mvm/customer/binding.json", "{\"hotelCode\":\"5001\"}");
        PesonalInfoActivity info = personalInfo();
        assertEquals("已绑定", text(info, R.id.tv_unbundle));
        click(info, R.id.ll_unbundle_layout);
        Intent next = Screens.nextScreen(info);
        assertEquals(UnbundleActivity.class.getName(), next.getComponent().getClassName());

        // Built from the captured Intent, whose extras let the screen show the bound hotel and
        // room number.
        UnbundleActivity screen = Robolectric.buildActivity(UnbundleActivity.class, next).setup().get();
        assertEquals("三亚湾红树林度假酒店", text(screen, R.id.tv_hotel_name));
        assertEquals("0808", text(screen, R.id.tv_home_number));
        click(screen, R.id.bt_unbundle);
        // Unbinding asks for confirmation first; pressing confirm sends the request.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.sweet_confirm_button).performClick();
        Screens.settle(1000);
        assertEquals("解绑成功", toast());
        assertTrue(screen.isFinishing());
        // After the unbind, the backend's bindingStatus for this ticket must read 1.
        assertEquals("1", post("/ghost-service/customer/getBindingInfoByTkt.json", "{}").get("bindingStatus").getAsString());
    }

    @Test
    public void unbindingUnknownRoomIsRefused() throws Exception {
        // customerId 9999 matches no binding on the backend; the ID number extra is shown cut to
        // its last four digits.
        UnbundleActivity screen = Robolectric.buildActivity(UnbundleActivity.class,
                new Intent().putExtra("customerId", "9999").putExtra("idNo", "460000199001011234")).setup().get();
        assertEquals("1234", text(screen, R.id.tv_id_number));
        click(screen, R.id.bt_unbundle);
        ShadowDialog.getLatestDialog().findViewById(R.id.sweet_confirm_button).performClick();
        Screens.settle(1000);
        // The backend refuses, its refusal toast appears and the screen stays open.
        assertEquals("您正在使用呼叫管家，请稍后再试", toast());
        assertFalse(screen.isFinishing());
    }
}
