/*
 * Drives invoice screens under Robolectric against a local test backend that is reset before each
 * test and seeded with one title for member 1001. The static open(), row() and tap() helpers build
 * a screen and settle it, bind a list row and simulate a row tap; GuestTest reuses them. Tests
 * move through the invoice home, title list, title editors, electronic invoice and voucher lists
 * and the batch page, following each next-screen intent and then checking the backend through
 * titles(). Some tests first change backend data with call() or replace a route with
 * Backend.putRoute to set up a case before opening a screen.
 */
package com.caldelix.retail.setting;

import static com.caldelix.retail.Screens.call;
import static com.caldelix.retail.Screens.click;
import static com.caldelix.retail.Screens.data;
import static com.caldelix.retail.Screens.text;
import static com.caldelix.retail.Screens.toast;
import static com.caldelix.retail.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.caldelix.retail.R;
import com.caldelix.retail.Screens;
import com.caldelix.retail.activity.InvoiceBatchActivity;
import com.caldelix.retail.activity.InvoiceManageActivity;
import com.caldelix.retail.activity.InvoiceTitleActivity;
import com.caldelix.retail.activity.InvoiceVoucherActivity;
import com.caldelix.retail.activity.WebViewCommonActivity;
import com.caldelix.retail.backend.Backend;
import com.caldelix.retail.entity.InvoiceListBean;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Invoice titles (list, add, edit, delete, pick), electronic invoices and the batch page. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // Started once per class; data is reset before every test.
        Backend.start();
    }

    @Before
    public void logIn() throws Exception {
        Backend.reset();
        Screens.logIn();
    }

    static JsonArray titles() throws Exception {
        // Reads the member's titles as an array in the backend's order, so index 0 is the seeded
        // title and later ones are newly added.
        return data("/memcenter/mem/invoice/getInvoiceList", "{\"memberId\":\"1001\"}").getAsJsonArray();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
        // Generic over the activity class so any screen can be built and its intent passed
        // through; a null intent opens the screen with no extras.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Settles so any load the screen starts on creation has finished before the caller
        // inspects it.
        Screens.settle(1200);
        return activity;
    }

    /** The list's row at position (headers counted), as its adapter binds it. */
    static View row(Activity screen, int listId, int position) {
        ListView listView = screen.findViewById(listId);
        // Headers take adapter positions too, so the first data row of a list with one header is
        // position 1.
        return listView.getAdapter().getView(position, null, listView);
    }

    static void tap(Activity screen, int listId, int position) {
        ListView listView = screen.findViewById(listId);
        // The position is passed as both position and id, which is what the screens' item
        // listeners receive for a real tap.
        listView.performItemClick(row(screen, listId, position), position, position);
    }

    @Test
    public void invoiceHomeOpensItsPages() throws Exception {
        InvoiceManageActivity home = open(InvoiceManageActivity.class, null);
        assertTrue(Screens.texts(home).contains("发票抬头"));
        // Each home entry is a plain layout; the checks below fix which screen each opens and the
        // extra it carries, such as fromtype "1" or batchType 2.
        click(home, R.id.rl_invoice_home_5);
        Intent next = Screens.nextScreen(home);
        assertEquals(InvoiceTitleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("fromtype"));
        click(home, R.id.rl_invoice_home_6);
        assertEquals(InvoiceVoucherActivity.class.getName(), Screens.nextScreen(home).getComponent().getClassName());
        click(home, R.id.rl_invoice_home_2);
        next = Screens.nextScreen(home);
        assertEquals(InvoiceBatchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("batchType", 0));
    }

    @Test
    public void editTitleFromTitleList() throws Exception {
        InvoiceTitleActivity list = open(InvoiceTitleActivity.class, new Intent().putExtra("fromtype", "1"));
        // Position 1 is the seeded title, after the header at position 0.
        View first = row(list, R.id.lv_invoice_title, 1);
        assertEquals("北京某某科技有限公司", ((TextView) first.findViewById(R.id.tv_invoice_name)).getText().toString());
        tap(list, R.id.lv_invoice_title, 1);
        Intent next = Screens.nextScreen(list);
        assertEquals(CompileInvoiceActivity.class.getName(), next.getComponent().getClassName());

        CompileInvoiceActivity editor = open(CompileInvoiceActivity.class, next);
        assertEquals("91110000000000000X", text(editor, R.id.et_duty_paragraph));
        // The bank fields stay hidden until the type box is checked, and checking it shows them.
        assertEquals(View.GONE, editor.findViewById(R.id.ll_invoice_monad).getVisibility());
        click(editor, R.id.cb_invoice_type);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_invoice_monad).getVisibility());
        type(editor, R.id.et_deposit_bank, "中国银行");
        editor.btn_right.performClick();
        Screens.settle(1200);
        assertEquals("保存成功", toast());
        assertTrue(editor.isFinishing());
        // The save updated the seeded title in place: same name, new bank, and invoiceType "1"
        // from the checked box.
        JsonObject title = titles().get(0).getAsJsonObject();
        assertEquals("中国银行", title.get("bankName").getAsString());
        assertEquals("北京某某科技有限公司", title.get("invoiceTitle").getAsString());
        assertEquals("1", title.get("invoiceType").getAsString());
    }

    @Test
    public void deleteTitle() throws Exception {
        InvoiceTitleActivity list = open(InvoiceTitleActivity.class, new Intent().putExtra("fromtype", "1"));
        tap(list, R.id.lv_invoice_title, 1);
        CompileInvoiceActivity editor = open(CompileInvoiceActivity.class, Screens.nextScreen(list));
        click(editor, R.id.bt_invoice_delete);
        Screens.settle(1200);
        assertEquals("删除成功", toast());
        assertTrue(editor.isFinishing());
        // The seeded title was the only one, so deleting it leaves the list empty.
        assertEquals(0, titles().size());
    }

    @Test
    public void addPersonalTitle() throws Exception {
        InvoiceListActivity list = open(InvoiceListActivity.class, null);
        // Row 0 of this list is the add entry and is clicked directly, not tapped as a list item.
        row(list, R.id.lv_invoice_list, 0).performClick();
        Intent next = Screens.nextScreen(list);
        assertEquals(AddInvoiceActivity.class.getName(), next.getComponent().getClassName());

        AddInvoiceActivity editor = open(AddInvoiceActivity.class, next);
        // The personal option is stored as invoiceTitleType "2"; no tax number is needed for it to
        // save.
        click(editor, R.id.rb_personage);
        type(editor, R.id.et_name, "王红");
        editor.btn_right.performClick();
        Screens.settle(1200);
        assertEquals("保存成功", toast());
        assertTrue(editor.isFinishing());
        // The new title is appended after the seeded one, hence index 1.
        JsonObject added = titles().get(1).getAsJsonObject();
        assertEquals("王红", added.get("invoiceTitle").getAsString());
        assertEquals("2", added.get("invoiceTitleType").getAsString());
        assertEquals("1001", added.get("memberId").getAsString());
    }

    @Test
    public void companyTitleSuggestsSavedTitles() throws Exception {
        AddInvoiceActivity editor = open(AddInvoiceActivity.class, null);
        ListView suggestions = editor.findViewById(R.id.lv_detail_vague);
        // A prefix that matches a saved title shows the suggestion list once the lookup has
        // settled.
        type(editor, R.id.et_name, "北京");
        Screens.settle(1200);
        assertEquals(View.VISIBLE, suggestions.getVisibility());
        suggestions.performItemClick(suggestions.getAdapter().getView(0, null, suggestions), 0, 0);
        // Choosing a suggestion copies both its name and its tax number into the form and hides
        // the list.
        assertEquals("北京某某科技有限公司", text(editor, R.id.et_name));
        assertEquals("91110000000000000X", text(editor, R.id.et_duty_paragraph));
        assertEquals(View.GONE, suggestions.getVisibility());

        // A prefix with no saved match keeps the suggestion list hidden.
        type(editor, R.id.et_name, "上海");
        Screens.settle(1200);
        assertEquals(View.GONE, suggestions.getVisibility());
    }

    @Test
    public void pickTitleForAnOrderSkipsInvalidOnes() throws Exception {
        call("/memcenter/mem/invoice/createInvoiceInfo", "{\"memberId\":\"1001\",\"invoiceTitle\":\"停用公司\",\"invoiceTitleType\":\"1\",\"invoiceType\":\"2\"}");
        // The second call marks a title as not valid by its code, giving the picking list one row
        // that must refuse a tap.
        call("/memcenter/mem/invoice/updateInvoiceInfo", "{\"invoiceCode\":\"10001\",\"valid\":\"0\"}");
        // The int extra "tag" 1 opens the list in picking mode.
        InvoiceListActivity list = open(InvoiceListActivity.class, new Intent().putExtra("tag", 1));
        tap(list, R.id.lv_invoice_list, 2);
        // Tapping the invalid row at position 2 leaves the screen open with no result.
        assertFalse(list.isFinishing());

        tap(list, R.id.lv_invoice_list, 1);
        assertTrue(list.isFinishing());
        // The valid pick comes back as a serialized InvoiceListBean under "dataBean", carrying the
        // title and its id.
        InvoiceListBean picked = (InvoiceListBean) shadowOf(list).getResultIntent().getSerializableExtra("dataBean");
        assertEquals("北京某某科技有限公司", picked.getInvoiceTitle());
        assertEquals("9301", picked.getId());
    }

    @Test
    public void electronicInvoicesOpenTheirPdf() throws Exception {
        InvoiceListActivity list = open(InvoiceListActivity.class, new Intent().putExtra("fromtype", "1"));
        // With fromtype "1" the list shows the tabs, and switching to the electronic tab loads
        // issued invoices instead of titles.
        assertEquals(View.VISIBLE, list.findViewById(R.id.rg_invoice).getVisibility());
        click(list, R.id.rb_electronic_invoice);
        Screens.settle(1200);
        View first = row(list, R.id.lv_invoice_list, 1);
        assertEquals("北京某某科技有限公司", ((TextView) first.findViewById(R.id.tv_invoice_title)).getText().toString());
        assertEquals("增值税普通票(电子)", ((TextView) first.findViewById(R.id.tv_invoice_name)).getText().toString());
        // Tapping an issued invoice opens the web view on that invoice's PDF address.
        tap(list, R.id.lv_invoice_list, 1);
        Intent next = Screens.nextScreen(list);
        assertEquals(WebViewCommonActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://static.example/s/inv/9401.pdf", next.getStringExtra("url"));

        // Requests an invoice for an order first, so the voucher list has rows to tap.
        call("/hotelbooking/reserve/invoice/makeUpInvoice", "{\"memberId\":\"1001\",\"orderCode\":\"H7001\"}");
        InvoiceVoucherActivity vouchers = open(InvoiceVoucherActivity.class, null);
        tap(vouchers, R.id.lv_invoice_voucher, 0);
        assertEquals("http://static.example/s/inv/9401.pdf", Screens.nextScreen(vouchers).getStringExtra("url"));
        // A row with no invoice behind it shows a toast and starts no screen.
        tap(vouchers, R.id.lv_invoice_voucher, 1);
        assertEquals("暂无发票数据", toast());
        assertNull(shadowOf(vouchers).getNextStartedActivity());
    }

    @Test
    public void batchPageSelectsAllAndNone() throws Exception {
        InvoiceBatchActivity batch = open(InvoiceBatchActivity.class, new Intent().putExtra("batchType", 1));
        // The batchType extra chooses the page title.
        assertEquals("批量开具-订房订单", text(batch, R.id.toolbar_title));
        click(batch, R.id.tv_all_check);
        // The first tap selects all ten seeded orders; the second tap clears the selection, so the
        // count drops to zero.
        assertEquals("共10笔订单", text(batch, R.id.tv_choice_count));
        click(batch, R.id.tv_all_check);
        assertEquals("共0笔订单", text(batch, R.id.tv_choice_count));
    }

    @Test
    public void serverRefusalIsShown() throws Exception {
        String refuse = "{\"kind\":\"new\",\"op\":\"find\",\"collection\":\"none\",\"refuse\":\"系统繁忙，请稍后再试\"}";
        // Replaces the title-list route so the backend answers with this refusal text, which the
        // screen shows as a toast.
        Backend.putRoute("/memcenter/mem/invoice/getInvoiceList", refuse);
        open(InvoiceTitleActivity.class, null);
        assertEquals("系统繁忙，请稍后再试", toast());

        // The same refusal on the create route makes the save show the text and keeps the editor
        // open.
        Backend.putRoute("/memcenter/mem/invoice/createInvoiceInfo", refuse);
        AddInvoiceActivity editor = open(AddInvoiceActivity.class, null);
        click(editor, R.id.rb_personage);
        type(editor, R.id.et_name, "王红");
        editor.btn_right.performClick();
        Screens.settle(1200);
        assertEquals("系统繁忙，请稍后再试", toast());
        assertFalse(editor.isFinishing());
    }
}
