/*
 * Drives the order invoice screens against the test backend with a logged-in member.
 * ReceiptDetailActivity shows what the backend holds for an order. ReceiptDetailsActivity is the
 * form that takes an invoice kind, a title and, depending on the kind, an email or a postal
 * address. The form gets its title and address from screens it starts for a result, and pick runs
 * those screens by hand and hands their answers back. An electronic invoice made for an order is
 * checked in the backend's invoice list, and a form opened without an order is checked through its
 * result intent.
 */
package com.caldelix.retail.setting;

import static com.caldelix.retail.Screens.click;
import static com.caldelix.retail.Screens.confirm;
import static com.caldelix.retail.Screens.data;
import static com.caldelix.retail.Screens.text;
import static com.caldelix.retail.Screens.toast;
import static com.caldelix.retail.Screens.type;
import static com.caldelix.retail.setting.InvoiceTest.open;
import static com.caldelix.retail.setting.InvoiceTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.caldelix.retail.R;
import com.caldelix.retail.Screens;
import com.caldelix.retail.activity.ReceiptDetailActivity;
import com.caldelix.retail.activity.ReceiptDetailsActivity;
import com.caldelix.retail.backend.Backend;
import com.caldelix.retail.entity.ReceiptBean;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** An order's invoice: its details, and the invoice form (pick a title and an address, make up an invoice). */
@RunWith(RobolectricTestRunner.class)
public class ReceiptTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // The backend starts once for the class, while reset and login run before every test, so
        // each test begins from the same data and session.
        Backend.start();
    }

    @Before
    public void logIn() throws Exception {
        Backend.reset();
        Screens.logIn();
    }

    /** Runs the screen the form opened for a result, taps its first row and hands the answer back. */
    private static void pick(ReceiptDetailsActivity form, int row, int listId) throws Exception {
        // Takes the form's next start-for-result request and loads the picker's class by name from
        // its component. This lets one helper serve both the invoice title list and the address
        // list.
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        Activity picker = open((Class<Activity>) Class.forName(request.intent.getComponent().getClassName()), request.intent);
        // The row argument is the adapter position tapped. The picker must be finishing after the
        // tap, because its result code and intent are then read from its shadow as final.
        tap(picker, listId, row);
        assertTrue(picker.isFinishing());
        // Delivers the picker's result to the form's onActivityResult under the original request,
        // as the system would once the picker closes.
        shadowOf(form).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void invoiceDetailsShowWhatWasIssued() throws Exception {
        ReceiptDetailActivity details = open(ReceiptDetailActivity.class,
                new Intent().putExtra("orderId", "7001").putExtra("orderType", "1"));
        // Every value here comes from the backend's data for order 7001. The email row is visible
        // along with the email, and the reopen button is gone, unlike on the order that
        // reopenIssuedInvoice sets up.
        assertEquals("北京某某科技有限公司", text(details, R.id.company_name));
        assertEquals("增值税普通票(电子)", text(details, R.id.added_value));
        assertEquals("91110000000000000X", text(details, R.id.tv_receipt));
        assertEquals("wang@example.com", text(details, R.id.tv_email));
        assertEquals(View.VISIBLE, details.findViewById(R.id.email_address).getVisibility());
        assertEquals("￥598.00", text(details, R.id.tv_money));
        assertEquals("已开票", text(details, R.id.invoice_state));
        assertEquals(View.GONE, details.findViewById(R.id.reopen_invoice).getVisibility());
    }

    @Test
    public void makeUpElectronicInvoiceForOrder() throws Exception {
        // isFlag 1 together with an orderId opens the make-up case, titled 补开发票.
        // reopenIssuedInvoice passes isFlag 2 and gets 重开发票 instead.
        ReceiptDetailsActivity form = open(ReceiptDetailsActivity.class, new Intent().putExtra("isFlag", "1")
                .putExtra("orderCode", "H7002").putExtra("orderId", "7002").putExtra("hotelId", "5001")
                .putExtra("entranceType", "1").putExtra("receiptmold", "1"));
        assertEquals("补开发票", text(form, R.id.toolbar_title));
        // The electronic kind needs a title and an email. The title is taken from position 1 of
        // the title list.
        click(form, R.id.rl_electron_receipt);
        click(form, R.id.choose_invoice);
        pick(form, 1, R.id.lv_invoice_title);
        assertEquals("北京某某科技有限公司", text(form, R.id.tv_company));
        type(form, R.id.et_email, "wang@example.com");
        // btn_right submits the form. On this order-bound path the test settles before it checks
        // that the form finished.
        form.btn_right.performClick();
        Screens.settle(1200);
        assertTrue(form.isFinishing());

        // Reads the member's invoice list back with the member id 1001 that Member.ID holds. The
        // newest invoice is taken as the array's last entry.
        JsonArray invoices = data("//memcenter/mem/invoice/getElectronicInvoiceList", "{\"memberId\":\"1001\"}").getAsJsonArray();
        JsonObject made = invoices.get(invoices.size() - 1).getAsJsonObject();
        assertEquals("H7002", made.get("orderSn").getAsString());
        // The electronic kind is stored as invoiceType 3, while the paper kind in the next test
        // gives 2.
        assertEquals("3", made.get("invoiceType").getAsString());
        assertEquals("北京某某科技有限公司", made.get("invoiceTitle").getAsString());
        assertEquals("wang@example.com", made.get("email").getAsString());
        ReceiptDetailActivity details = open(ReceiptDetailActivity.class,
                new Intent().putExtra("orderId", "7002").putExtra("orderType", "1"));
        // The details screen for the same order still reports 未开票 after the make-up request.
        assertEquals("未开票", text(details, R.id.invoice_state));
    }

    @Test
    public void paperInvoiceForNewOrderCarriesPickedAddress() throws Exception {
        // No orderId, orderCode or isFlag is passed, so the form's answer is read from its result
        // intent under the key receipt.
        ReceiptDetailsActivity form = open(ReceiptDetailsActivity.class,
                new Intent().putExtra("hotelId", "5001").putExtra("entranceType", "1").putExtra("receiptmold", "1"));
        click(form, R.id.common_receipt);
        click(form, R.id.choose_invoice);
        pick(form, 1, R.id.lv_invoice_title);
        click(form, R.id.rl_address);
        // Row 0 of the address list supplies the address text, the name 王红 and the address id 3001
        // that the ReceiptBean must carry.
        pick(form, 0, R.id.lv_manage_address);
        assertEquals("北京市北京市朝阳区建国路1号", text(form, R.id.tv_address));
        form.btn_right.performClick();

        assertTrue(form.isFinishing());
        ReceiptBean receipt = (ReceiptBean) shadowOf(form).getResultIntent().getSerializableExtra("receipt");
        assertEquals("2", receipt.getInvoiceType());
        assertEquals("北京某某科技有限公司", receipt.getInvoiceTitle());
        assertEquals("北京市北京市朝阳区建国路1号", receipt.getSendAddress());
        assertEquals("王红", receipt.getSendName());
        assertEquals("3001", receipt.getAddressId());
    }

    @Test
    public void invoiceFormRefusesMissingDetails() throws Exception {
        ReceiptDetailsActivity form = open(ReceiptDetailsActivity.class,
                new Intent().putExtra("hotelId", "5001").putExtra("entranceType", "1"));
        // Walks the form's checks in order by submitting after each step. The failures come in
        // this order: no title, then no email, then the malformed wang@example, then no address
        // for the paper kind. Each failure shows its own toast and leaves the form open.
        click(form, R.id.rl_electron_receipt);
        form.btn_right.performClick();
        assertEquals("请选择发票抬头", toast());

        click(form, R.id.choose_invoice);
        pick(form, 1, R.id.lv_invoice_title);
        form.btn_right.performClick();
        assertEquals("邮箱不能为空", toast());
        type(form, R.id.et_email, "wang@example");
        form.btn_right.performClick();
        assertEquals("邮箱格式不正确", toast());

        // Switching to paper and picking a title again leaves the address as the only missing
        // detail, so the address toast is the one that shows.
        click(form, R.id.common_receipt);
        click(form, R.id.choose_invoice);
        pick(form, 1, R.id.lv_invoice_title);
        form.btn_right.performClick();
        assertEquals("收件人地址不能为空", toast());
        assertFalse(form.isFinishing());

        // Choosing no invoice needs nothing more, so the submit finishes the form at once.
        click(form, R.id.rl_no_need_receipt);
        form.btn_right.performClick();
        assertTrue(form.isFinishing());
    }

    @Test
    public void reopenIssuedInvoice() throws Exception {
        // Replaces the receipt_detail route for this test only. The new answer is an issued paper
        // invoice with drawInvoiceAgainFlag 1 that has already been sent. The order extras below
        // are the ones the form later receives through the next intent.
        Backend.putRoute("/hotelbooking/reserve/order/receipt_detail", "{\"kind\":\"new\",\"data\":{\"invoiceTitle\":\"王红\","
                + "\"invoiceType\":\"2\",\"invoiceStatus\":\"2\",\"drawInvoiceAgainFlag\":\"1\",\"totalMoney\":\"598.00\","
                + "\"sendStatus\":\"1\",\"logisticsCompany\":\"顺丰速运\",\"waybillNumber\":\"SF1000\"}}");
        ReceiptDetailActivity details = open(ReceiptDetailActivity.class, new Intent().putExtra("orderId", "7001")
                .putExtra("orderType", "1").putExtra("orderCode", "H7001").putExtra("hotelId", "5001")
                .putExtra("entranceType", "1").putExtra("receiptmold", "1"));
        assertEquals("已开票", text(details, R.id.invoice_state));
        // receipt_state joins logisticsCompany and waybillNumber with two spaces, so 顺丰速运 and
        // SF1000 give 顺丰速运  SF1000.
        assertEquals("顺丰速运  SF1000", text(details, R.id.receipt_state));
        click(details, R.id.reopen_invoice);
        // The reopen tap asks for confirmation first. Only after confirm() does the next screen's
        // intent carry isFlag 2.
        confirm();
        Intent next = Screens.nextScreen(details);
        assertEquals("2", next.getStringExtra("isFlag"));

        ReceiptDetailsActivity form = open(ReceiptDetailsActivity.class, next);
        assertEquals("重开发票", text(form, R.id.toolbar_title));
        click(form, R.id.rl_electron_receipt);
        click(form, R.id.choose_invoice);
        pick(form, 1, R.id.lv_invoice_title);
        type(form, R.id.et_email, "wang@example.com");
        form.btn_right.performClick();
        Screens.settle(1200);
        assertTrue(form.isFinishing());
        JsonArray invoices = data("//memcenter/mem/invoice/getElectronicInvoiceList", "{\"memberId\":\"1001\"}").getAsJsonArray();
        // After the submit the list holds two entries, and the second is this reopen for H7001.
        assertEquals(2, invoices.size());
        assertEquals("H7001", invoices.get(1).getAsJsonObject().get("orderSn").getAsString());
    }
}
