/*
 * Drives the receiving-address screens under Robolectric against a local test backend and checks
 * both the widgets and the stored records. Each test starts from a reset backend and a fresh
 * login, so the one seeded default address is the starting state. The list screen is built through
 * list(), its rows are bound through row(), and taps on rows or the footer lead to an editor built
 * with editor() from the captured next-screen intent. After each UI action the test reads the
 * backend through addresses() or address() to confirm what was actually saved.
 */
package com.caldelix.retail.setting;

import static com.caldelix.retail.Screens.call;
import static com.caldelix.retail.Screens.click;
import static com.caldelix.retail.Screens.confirm;
import static com.caldelix.retail.Screens.data;
import static com.caldelix.retail.Screens.text;
import static com.caldelix.retail.Screens.toast;
import static com.caldelix.retail.Screens.type;
import static com.caldelix.retail.setting.Member.dialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caldelix.retail.R;
import com.caldelix.retail.Screens;
import com.caldelix.retail.backend.Backend;
import com.caldelix.retail.view.weelview.WheelView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Receiving addresses: the list, adding with the region picker, editing, deleting, the default one, picking one. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // Started once for the whole class; each test only resets its data.
        Backend.start();
    }

    @Before
    public void logIn() throws Exception {
        // Reset comes before login so every test sees the same seeded address and the same member.
        Backend.reset();
        Screens.logIn();
    }

    private static JsonArray addresses() throws Exception {
        // Asks the backend for the logged-in member's address list and reads the answer as a JSON
        // array, in the backend's stored order.
        return data("/api/api/v1/member_address/" + Member.ID + "/list", null).getAsJsonArray();
    }

    private static JsonObject address(String id) throws Exception {
        // Linear scan by id; a missing id yields null, so a caller that chains get() on the result
        // fails with a NullPointerException rather than an assertion message.
        for (JsonElement e : addresses()) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static ManageReceivingAddressActivity list(String tag) throws Exception {
        // A null tag opens the list for managing; the tag "1" used by the picking test makes a row
        // tap return a result instead.
        Intent intent = new Intent().putExtra("tag", tag);
        ManageReceivingAddressActivity screen = Robolectric.buildActivity(ManageReceivingAddressActivity.class, intent).setup().get();
        // Settles before returning so callers read rows only after the list has loaded.
        Screens.settle(1200);
        return screen;
    }

    /** The row the list shows at position, as its adapter binds it. */
    private static View row(Activity screen, int position) {
        ListView listView = screen.findViewById(R.id.lv_manage_address);
        // A null convertView makes the adapter bind a fresh view on every call, so a caller must
        // call row() again to see state changed after a tap.
        return listView.getAdapter().getView(position, null, listView);
    }

    private static AddAdressActivity editor(Intent intent) throws Exception {
        // Built from whatever intent the list produced, so the editor opens in add or edit mode
        // exactly as the app would open it.
        AddAdressActivity screen = Robolectric.buildActivity(AddAdressActivity.class, intent).setup().get();
        Screens.settle(300);
        return screen;
    }

    @Test
    public void addAddressWithPickedRegion() throws Exception {
        ManageReceivingAddressActivity screen = list(null);
        ListView listView = screen.findViewById(R.id.lv_manage_address);
        // With the single seeded address at position 0, the footer that adds a new address sits at
        // adapter position 1.
        View footer = listView.getAdapter().getView(1, null, listView);
        footer.performClick();
        Intent next = Screens.nextScreen(screen);
        assertEquals(AddAdressActivity.class.getName(), next.getComponent().getClassName());

        AddAdressActivity editor = editor(next);
        assertEquals("添加新地址", text(editor, R.id.toolbar_title));
        type(editor, R.id.et_recipients, "李明");
        type(editor, R.id.et_contact_number, "13900000000");
        type(editor, R.id.et_detailed_address, "海棠湾路8号");
        click(editor, R.id.tv_location);
        Screens.settle(1200);
        // The region picker is a popup window rather than a view of the editor, so it is reached
        // through the application's latest popup.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(picker.isShowing());
        ((WheelView) picker.getContentView().findViewById(R.id.id_province)).setCurrentItem(1);
        // Moving the province wheel to item 1 and confirming yields the three-part region text
        // checked next and, after saving, the ids 460000, 460200 and 460202.
        picker.getContentView().findViewById(R.id.tv_confirm).performClick();
        assertEquals("海南省 三亚市 海棠区", text(editor, R.id.tv_location));

        editor.btn_right.performClick();
        Screens.settle(1200);
        assertEquals("保存成功", toast());
        assertTrue(editor.isFinishing());
        // The new record is appended after the seeded one, hence index 1; state "0" means it did
        // not become the default.
        JsonObject added = addresses().get(1).getAsJsonObject();
        assertEquals("李明", added.get("receiverName").getAsString());
        assertEquals("海棠湾路8号", added.get("addressInfo").getAsString());
        assertEquals("460000", added.get("provinceId").getAsString());
        assertEquals("460200", added.get("cityId").getAsString());
        assertEquals("460202", added.get("areaId").getAsString());
        assertEquals("0", added.get("state").getAsString());
    }

    @Test
    public void editAddressKeepsItsDefaultMark() throws Exception {
        ManageReceivingAddressActivity screen = list(null);
        // The edit control inside row 0 opens the editor prefilled with that address, including
        // its checked default box.
        row(screen, 0).findViewById(R.id.ll_compile).performClick();
        AddAdressActivity editor = editor(Screens.nextScreen(screen));
        assertEquals("编辑地址", text(editor, R.id.toolbar_title));
        assertEquals("王红", text(editor, R.id.et_recipients));
        assertTrue(((CompoundButton) editor.findViewById(R.id.cb_add_address)).isChecked());

        type(editor, R.id.et_detailed_address, "建国路2号院");
        editor.btn_right.performClick();
        Screens.settle(1200);
        assertEquals("修改成功", toast());
        // Only the detail text was retyped, so the area id must survive unchanged and state must
        // stay "1".
        JsonObject changed = address("3001");
        assertEquals("建国路2号院", changed.get("addressInfo").getAsString());
        assertEquals("110105", changed.get("areaId").getAsString());
        assertEquals("1", changed.get("state").getAsString());
    }

    @Test
    public void deleteAddressFromList() throws Exception {
        ManageReceivingAddressActivity screen = list(null);
        row(screen, 0).findViewById(R.id.ll_delete).performClick();
        assertEquals("是否确认删除地址？", dialogText());
        confirm();
        // Confirming the dialog empties the backend, and the list rebinds to just the footer,
        // hence one adapter item.
        assertEquals(0, addresses().size());
        ListView listView = screen.findViewById(R.id.lv_manage_address);
        assertEquals(1, listView.getAdapter().getCount()); // the footer alone
    }

    @Test
    public void setDefaultAddress() throws Exception {
        // Seeds a second, non-default address directly through the API so the list has two rows
        // before it opens.
        call("/api/api/v1/member_address/add", "{\"memberId\":\"1001\",\"receiverName\":\"李明\",\"mobile\":\"13900000000\","
                + "\"addAll\":\"海南省三亚市海棠区\",\"addressInfo\":\"海棠湾路8号\",\"state\":\"0\"}");
        ManageReceivingAddressActivity screen = list(null);
        View second = row(screen, 1);
        assertFalse(((CheckBox) second.findViewById(R.id.cb_address)).isChecked());
        // The record id is read from a row view because the test has no other way to match row 1
        // to a backend record.
        String id = ((TextView) second.findViewById(R.id.tv_id)).getText().toString();
        second.findViewById(R.id.cb_address).performClick();
        // The default change goes through the backend and the list reloads, so this settles longer
        // than a plain load.
        Screens.settle(1500);
        assertEquals("1", address(id).get("state").getAsString());
        assertTrue(((CheckBox) row(screen, 1).findViewById(R.id.cb_address)).isChecked());
        // Marking row 1 as default must clear row 0, leaving exactly one checked box.
        assertFalse(((CheckBox) row(screen, 0).findViewById(R.id.cb_address)).isChecked());
    }

    @Test
    public void listShowsAddressesAndPicksOneForAnOrder() throws Exception {
        // Tag "1" puts the list in picking mode, where a row tap finishes the screen with the
        // chosen address.
        ManageReceivingAddressActivity screen = list("1");
        View row = row(screen, 0);
        assertEquals("王红", ((TextView) row.findViewById(R.id.addressee_name)).getText().toString());
        assertEquals("北京市北京市朝阳区建国路1号", ((TextView) row.findViewById(R.id.tv_address)).getText().toString());
        assertTrue(((CheckBox) row.findViewById(R.id.cb_address)).isChecked());
        ListView listView = screen.findViewById(R.id.lv_manage_address);
        listView.performItemClick(row(screen, 0), 0, 0);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The result carries name, phone, full address text and id, which is everything the
        // ordering side reads from it.
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("王红", result.getStringExtra("name"));
        assertEquals("13800000000", result.getStringExtra("phone"));
        assertEquals("北京市北京市朝阳区建国路1号", result.getStringExtra("address"));
        assertEquals("3001", result.getStringExtra("id"));
    }

    @Test
    public void editorRefusesIncompleteAddress() throws Exception {
        // The extra "no" set to "0" opens an empty editor without going through the list.
        AddAdressActivity editor = editor(new Intent().putExtra("no", "0"));
        editor.btn_right.performClick();
        // Validation stops at the first failure: an empty recipient is reported before the address
        // length is checked.
        assertEquals("收货人姓名不能为空", dialogText());

        type(editor, R.id.et_recipients, "李明");
        type(editor, R.id.et_detailed_address, "海棠");
        editor.btn_right.performClick();
        // A two-character detail is below the length rule, so this dialog appears before the
        // region check.
        assertEquals("收件人地址不能少于5个字或超过50个字", dialogText());

        type(editor, R.id.et_detailed_address, "海棠湾路8号");
        editor.btn_right.performClick();
        Screens.settle(500);
        // With name and detail valid, the missing region is reported as a toast, and the backend
        // still holds only the seeded address.
        assertEquals("请选择所在地区", toast());
        assertEquals(1, addresses().size());
    }

    @Test
    public void leavingEditorAsksOnlyWhenChanged() throws Exception {
        ManageReceivingAddressActivity screen = list(null);
        row(screen, 0).findViewById(R.id.ll_compile).performClick();
        Intent edit = Screens.nextScreen(screen);
        // The same edit intent is reused to build a second editor, so both start from identical
        // data.
        AddAdressActivity editor = editor(edit);
        // Leaving without changes finishes at once, with no dialog.
        back(editor);
        assertTrue(editor.isFinishing());

        editor = editor(edit);
        type(editor, R.id.et_recipients, "王小红");
        back(editor);
        // After a change, leaving asks first and the screen stays open until the dialog is
        // confirmed.
        assertEquals("信息还未保存，确认现在返回吗？", dialogText());
        assertFalse(editor.isFinishing());
        confirm();
        assertTrue(editor.isFinishing());
        // Confirming only leaves; the edited name was never saved, so the backend keeps the
        // original.
        assertEquals("王红", address("3001").get("receiverName").getAsString());
    }

    /** Taps the toolbar's back arrow. */
    private static void back(AddAdressActivity editor) {
        // The toolbar's navigation button has no id here, so it is found by type among the
        // toolbar's children, and every ImageButton child is clicked.
        Toolbar toolbar = editor.getActionBarToolbar();
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }
}
