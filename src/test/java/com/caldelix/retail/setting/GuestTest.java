/*
 * Drives the common-guest screens under Robolectric against a local test backend that starts with
 * two seeded guests for member 1001. Screens are built with the shared open() and tap() helpers
 * from InvoiceTest, and guests are added through add(), which types into the add screen and taps
 * save. After each action the test reads the backend through guests() or guest() by name to
 * confirm what was stored, and one test shows that a replaced login ticket sends the user to the
 * login screen.
 */
package com.caldelix.retail.setting;

import static com.caldelix.retail.Screens.call;
import static com.caldelix.retail.Screens.click;
import static com.caldelix.retail.Screens.confirm;
import static com.caldelix.retail.Screens.text;
import static com.caldelix.retail.Screens.toast;
import static com.caldelix.retail.Screens.type;
import static com.caldelix.retail.setting.InvoiceTest.open;
import static com.caldelix.retail.setting.InvoiceTest.tap;
import static com.caldelix.retail.setting.Member.dialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.caldelix.retail.R;
import com.caldelix.retail.Screens;
import com.caldelix.retail.backend.Backend;
import com.caldelix.retail.login.LoginAndRegisterFragmentActivity;
import com.caldelix.retail.util.ComSharedPreferences;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Common guests: the list, adding, changing and deleting one. */
@RunWith(RobolectricTestRunner.class)
public class GuestTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // Started once per class; each test resets data and logs in again.
        Backend.start();
    }

    @Before
    public void logIn() throws Exception {
        Backend.reset();
        Screens.logIn();
    }

    private static JsonArray guests() throws Exception {
        // The guest list arrives wrapped in an object under "list", so the array is unwrapped
        // here.
        return call("/memcenter/mem/setting/often/customer_array", "{}").getAsJsonObject().getAsJsonArray("list");
    }

    private static JsonObject guest(String name) throws Exception {
        // First guest whose name matches, or null; tests use the null to prove a deletion.
        for (JsonElement e : guests()) {
            if (name.equals(e.getAsJsonObject().get("name").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Adds a guest on the add screen; answers the screen. */
    private static CommonResidentsActivity add(String name, String phone) throws Exception {
        // A null intent opens the add screen empty, as it is reached from the list's right-hand
        // button.
        CommonResidentsActivity screen = open(CommonResidentsActivity.class, null);
        type(screen, R.id.et_lodger_name, name);
        type(screen, R.id.et_lodger_number, phone);
        Thread.sleep(1100); // the save button ignores a second tap within a moment
        screen.btn_right.performClick();
        // Returns the screen so callers can check whether it finished or stayed open after a
        // refused save.
        Screens.settle(1200);
        return screen;
    }

    @Test
    public void listShowsGuestsAndChangesOne() throws Exception {
        CommonInormationActivity list = open(CommonInormationActivity.class, null);
        // Both seeded guests appear somewhere among the screen's texts, whatever their row order.
        assertTrue(Screens.texts(list).containsAll(java.util.Arrays.asList("王红", "李明")));
        tap(list, R.id.lv_common_information, 1);
        Intent next = Screens.nextScreen(list);
        assertEquals(ChangePersonActivity.class.getName(), next.getComponent().getClassName());
        // Tapping row 1 passes that guest's id, which the change screen later uses to save and
        // delete.
        assertEquals("2002", next.getStringExtra("id"));
        // The list's right-hand toolbar button leads to the add screen rather than an editor.
        list.btn_right.performClick();
        assertEquals(CommonResidentsActivity.class.getName(), Screens.nextScreen(list).getComponent().getClassName());

        ChangePersonActivity screen = open(ChangePersonActivity.class, next);
        assertEquals("13900000000", text(screen, R.id.et_lodger_number));
        type(screen, R.id.et_lodger_name, "李小明");
        // Picking this radio button is stored as sex "0" in the checks below.
        click(screen, R.id.rb_lodger_girl);
        // Waits for the same reason as in add(): a second tap on save within a moment is ignored.
        Thread.sleep(1100);
        click(screen, R.id.bt_save_button);
        Screens.settle(1200);
        assertEquals("修改成功", toast());
        assertTrue(screen.isFinishing());
        JsonObject changed = guest("李小明");
        // The guest keeps its id after renaming, so the change was an update and not a new record.
        assertEquals("2002", changed.get("id").getAsString());
        assertEquals("0", changed.get("sex").getAsString());
    }

    @Test
    public void addGuest() throws Exception {
        CommonResidentsActivity screen = add("赵六", "13700000000");
        assertTrue(screen.isFinishing());
        JsonObject added = guest("赵六");
        assertEquals("13700000000", added.get("phone").getAsString());
        // No sex was picked, so the add screen stores "1" by default; memberId comes from the
        // logged-in member.
        assertEquals("1", added.get("sex").getAsString());
        assertEquals("1001", added.get("memberId").getAsString());
        CommonInormationActivity list = open(CommonInormationActivity.class, null);
        // The new guest follows the two seeded ones, so it sits at list position 2.
        tap(list, R.id.lv_common_information, 2);
        assertEquals("1", Screens.nextScreen(list).getStringExtra("sex"));
    }

    @Test
    public void addGuestRefusesBadName() throws Exception {
        // A name of only spaces is refused as empty, so trimming happens before the check.
        CommonResidentsActivity screen = add("  ", "13700000000");
        assertEquals("姓名不能为空", dialogText());
        // Thirty-one characters exceed the thirty-character limit named in the dialog.
        screen = add("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一", "13700000000");
        assertEquals("姓名不能超过30个字", dialogText());
        assertFalse(screen.isFinishing());
        // Neither refused save reached the backend, which still holds the two seeded guests.
        assertEquals(2, guests().size());
    }

    @Test
    public void deleteGuest() throws Exception {
        add("赵六", "13700000000");
        String id = guest("赵六").get("id").getAsString();
        // The change screen is built directly with the extras the list would have passed.
        ChangePersonActivity screen = open(ChangePersonActivity.class, new Intent().putExtra("id", id)
                .putExtra("name", "赵六").putExtra("sex", "1").putExtra("phone", "13700000000"));
        // On the change screen the right-hand button deletes, after a confirmation dialog.
        screen.btn_right.performClick();
        assertEquals("确定要删除该入住人信息？", dialogText());
        confirm();
        assertEquals("删除成功", toast());
        assertTrue(screen.isFinishing());
        assertEquals(null, guest("赵六"));

        // A seeded guest is deleted the same way, showing the delete path is not limited to newly
        // added guests.
        screen = open(ChangePersonActivity.class, new Intent().putExtra("id", "2002")
                .putExtra("name", "李明").putExtra("sex", "1").putExtra("phone", "13900000000"));
        screen.btn_right.performClick();
        confirm();
        assertEquals(null, guest("李明"));
    }

    @Test
    public void expiredLoginOpensLoginScreen() throws Exception {
        // Replacing the stored ticket is enough for loading the list to start the login screen.
        ComSharedPreferences.putPreference("User", "ticket", "expired");
        open(CommonInormationActivity.class, null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginAndRegisterFragmentActivity.class.getName(), next.getComponent().getClassName());
    }
}
