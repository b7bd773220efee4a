/*
 * Robolectric tests for two flows. One is the one-card pay code a till scans, and the other is
 * paying a seller by scanning its code, both run against a local Backend. The class starts the
 * backend once, and before each test it resets the backend and logs in again. Each test builds an
 * activity and calls Screens.settle so that its backend requests complete. It then takes the
 * Intent the screen started from Screens.nextScreen and builds the next activity from it. Along
 * the way it checks view text, decoded code images, toasts and dialogs. Backend.putRoute replaces
 * one endpoint's answer before the screen that calls it is built.
 */
package com.caldelix.retail.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldelix.retail.R;
import com.caldelix.retail.Screens;
import com.caldelix.retail.activity.ConsumeCardActivity;
import com.caldelix.retail.activity.DimensionCodeActivity;
import com.caldelix.retail.activity.OneCodeActivity;
import com.caldelix.retail.activity.PaySuccessToScanCodeActivity;
import com.caldelix.retail.activity.PaymentActivity;
import com.caldelix.retail.activity.PaymenterfaceActivity;
import com.caldelix.retail.activity.ScanCodeActivity;
import com.caldelix.retail.backend.Backend;
import com.caldelix.retail.sweetdialog.SweetAlertDialog;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The one-card pay code the till scans, and scanning a seller's code to pay. */
@RunWith(RobolectricTestRunner.class)
public class CodesTest {
    /**
     * The token the pay-code screens must show both as text and inside the QR and bar code images,
     * so the decoded images are compared with the same string.
     */
    private static final String TOKEN = "28860000000000100101";

    /**
     * A static method runs once for the class, so every test shares the one started backend.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Before
    public void loggedIn() throws Exception {
        // The reset comes before the login, so the login is made against the fresh backend state
        // and each test starts from the same member and data.
        Backend.reset();
        Screens.logIn();
    }

    /** What zxing reads in the image an ImageView shows. */
    static String decode(Activity a, int id) throws Exception {
        // The casts assume the view is an ImageView holding a BitmapDrawable, so any other
        // drawable fails the test with a ClassCastException.
        Bitmap b = ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
        // One ARGB int per pixel, row after row, with a stride equal to the width, which is the
        // layout RGBLuminanceSource reads.
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // MultiFormatReader tries every format it knows, so the same helper reads both the QR code
        // and the bar code, and it throws when it finds none, which fails the calling test.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels)))).getText();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static DimensionCodeActivity payCode() throws Exception {
        // setup() takes the activity through create, start and resume, and the two-second settle
        // lets its card and token requests answer before any view is read.
        DimensionCodeActivity screen = Robolectric.buildActivity(DimensionCodeActivity.class).setup().get();
        Screens.settle(2000);
        return screen;
    }

    /** The till has read the code and asks for nothing yet. */
    private static void tillWaits() {
        // With progress "1" and no error, the scan-info answer holds the pay-code screen where it
        // is, and the first test asserts this by finding no next screen. Without this route, as in
        // the second test, the default answer makes the screen open the password screen.
        Backend.putRoute("/paycenter/payment/conscard/sacn_pay_info",
                "{\"kind\":\"old\",\"auth\":true,\"data\":{\"progress\":\"1\",\"passPayDiv\":\"0\",\"errMessage\":\"\"}}");
    }

    private static PaymenterfaceActivity typePassword(Intent next) throws Exception {
        // Fails early with a readable message if the screen opened something other than the
        // password screen.
        assertEquals(PaymenterfaceActivity.class.getName(), next.getComponent().getClassName());
        PaymenterfaceActivity pay = Robolectric.buildActivity(PaymenterfaceActivity.class, next).setup().get();
        ((EditText) pay.findViewById(R.id.MyEditText)).setText("123456");
        // No button is pressed, because entering the six digits is what makes the screen submit,
        // and the settle waits for the password check and the payment answer.
        Screens.settle(1500);
        return pay;
    }

    @Test
    public void payCodeShowsTheCardTokenAsQrAndBarCode() throws Exception {
        tillWaits();
        DimensionCodeActivity screen = payCode();
        // The label ends with the last four digits of the bound card, 1001, which are also the
        // card's last four in the receipt test.
        assertEquals("一卡通消费卡(1001)", text(screen, R.id.onecardsum));
        assertEquals(TOKEN, text(screen, R.id.dimcode));
        assertEquals(TOKEN, decode(screen, R.id.iv_2_code));
        assertEquals(TOKEN, decode(screen, R.id.iv_bar_code));
        // Null because tillWaits made the till answer that nothing is needed yet.
        assertNull(Screens.nextScreen(screen));

        // Tapping the small bar code opens OneCodeActivity, which shows the same token in a larger
        // bar code.
        screen.findViewById(R.id.iv_bar_code).performClick();
        Intent next = Screens.nextScreen(screen);
        assertEquals(OneCodeActivity.class.getName(), next.getComponent().getClassName());
        OneCodeActivity large = Robolectric.buildActivity(OneCodeActivity.class, next).setup().get();
        assertEquals(TOKEN, text(large, R.id.token));
        assertEquals(TOKEN, decode(large, R.id.iv_bar_code));
    }

    @Test
    public void whenTheTillAsksThePasswordIsTakenAndTheRefusalKeepsThePayScreen() throws Exception {
        // tillWaits is not called here, so the default scan-info answer asks for the password and
        // the screen opens PaymenterfaceActivity by itself.
        DimensionCodeActivity screen = payCode();
        Intent next = Screens.nextScreen(screen);
        // payId 8 is the pay-code payment, and the extras carry the token and the amount the till
        // asked for.
        assertEquals(8, next.getIntExtra("payId", 0));
        assertEquals(TOKEN, next.getStringExtra("token"));
        assertEquals("88.00", next.getStringExtra("payMoney"));
        PaymenterfaceActivity pay = typePassword(next);
        // The first, correct password reaches the default payment answer, which is not paid. The
        // screen stays open, so the same field can be filled again with a wrong password.
        assertEquals("支付未完成", Screens.toast());
        ((EditText) pay.findViewById(R.id.MyEditText)).setText("654321");
        Screens.settle(1500);
        assertEquals("支付密码错误，请重新输入", Screens.toast());
        assertNull(Screens.nextScreen(pay));
        // After a refused password the screen neither opens another screen nor finishes, so the
        // member can retry.
        assertFalse(pay.isFinishing());
    }

    @Test
    public void aPaidTillPaymentShowsTheReceipt() throws Exception {
        // The one exception: the till payment stand-in is made to answer paid, by this test alone.
        Backend.putRoute("/paycenter/payment/conscard/pay_by_scan", "{\"kind\":\"old\",\"auth\":true,\"data\":{\"payStatus\":\"1\","
                + "\"errMessage\":\"\",\"cardNo\":\"8600000000001001\",\"hotelName\":\"三亚湾红树林度假酒店\",\"merName\":\"海鲜餐厅\","
                + "\"trOverTime\":\"2030-01-02 12:00:00\",\"trMoney\":\"88.00\"}}");
        // Chains the pay-code screen, its password intent and the password entry, so the
        // overridden pay_by_scan answer is what the password screen receives.
        PaymenterfaceActivity pay = typePassword(Screens.nextScreen(payCode()));
        Intent next = Screens.nextScreen(pay);
        assertEquals(ConsumeCardActivity.class.getName(), next.getComponent().getClassName());
        ConsumeCardActivity receipt = Robolectric.buildActivity(ConsumeCardActivity.class, next).setup().get();
        // The amount is shown as a debit with a leading minus. The card number keeps its first and
        // last four digits, so 8600000000001001 becomes "8600 **** **** 1001".
        assertEquals("-88.00", text(receipt, R.id.consume_money));
        assertEquals("8600 **** **** 1001", text(receipt, R.id.cardnumber));
        assertEquals("海鲜餐厅", text(receipt, R.id.restaurant));
    }

    @Test
    public void withoutACardThePayCodeSaysToBindOneAndCloses() throws Exception {
        // An empty consCardOrders list is the no-card case: the label asks for a card and a dialog
        // is shown.
        Backend.putRoute("/memcenter/conscard/manage/card_array", "{\"kind\":\"old\",\"auth\":true,\"data\":{\"consCardOrders\":[]}}");
        DimensionCodeActivity screen = payCode();
        assertEquals("一卡通消费卡(请绑卡)", text(screen, R.id.onecardsum));
        // Assumes the most recent dialog is the SweetAlertDialog about the missing card, and
        // confirming it finishes the pay-code screen.
        SweetAlertDialog message = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您没有绑定一卡通卡", ((TextView) message.findViewById(R.id.sweet_content_text)).getText().toString());
        message.findViewById(R.id.sweet_confirm_button).performClick();
        assertTrue(screen.isFinishing());
    }

    private static ScanCodeActivity scanPay() {
        // The seller name and id extras are what the screen shows and pays, as if they came from a
        // scanned seller code.
        return Robolectric.buildActivity(ScanCodeActivity.class,
                new Intent().putExtra("sellerName", "海鲜餐厅").putExtra("sellerId", "5001")).setup().get();
    }

    @Test
    public void payingASellerByItsCodeMakesAnOrderAndOpensPayment() throws Exception {
        ScanCodeActivity scan = scanPay();
        assertTrue(text(scan, R.id.tv_sellerName).contains("海鲜餐厅"));
        ((EditText) scan.findViewById(R.id.et_identity_card)).setText("88");
        scan.findViewById(R.id.tv_submit).performClick();
        Intent next = Screens.nextScreen(scan);
        assertNotNull(next);
        assertEquals(PaymentActivity.class.getName(), next.getComponent().getClassName());
        // sourceType "99" marks a scan payment, and with it PaymentActivity titles the order
        // "扫码支付".
        assertEquals("99", next.getStringExtra("sourceType"));
        // The scan screen finishes once the payment screen has been started.
        assertTrue(scan.isFinishing());

        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, next).setup().get();
        Screens.settle(1500);
        assertEquals("扫码支付", text(payment, R.id.order_type));
        // The amount shows exactly as typed, "88", without being reformatted to two decimals.
        assertEquals("88", text(payment, R.id.tv_zhishupay));
    }

    @Test
    public void sellerPaymentAmountMustBeAnAmountAboveZero() throws Exception {
        ScanCodeActivity scan = scanPay();
        EditText amount = scan.findViewById(R.id.et_identity_card);
        // Submitting with nothing typed gives the empty-amount toast.
        scan.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入金额!", Screens.toast());
        // The field filters input as it is set: "12.345" is cut to two decimals, "12.34", and "05"
        // becomes "0". That "0" then passes the empty check but is refused as not above zero.
        amount.setText("12.345");
        assertEquals("12.34", amount.getText().toString());
        amount.setText("05");
        assertEquals("0", amount.getText().toString());
        scan.findViewById(R.id.tv_submit).performClick();
        assertEquals("金额输入错误,请重新输入!", Screens.toast());
        assertNull(Screens.nextScreen(scan));
    }

    @Test
    public void aPaidSellerPaymentShowsTheSellerAndAmount() throws Exception {
        // The one exception: the one-card payment stand-in is made to answer paid, by this test alone.
        Backend.putRoute("/paycenter/payment/conscard/pay", "{\"kind\":\"old\",\"auth\":true,\"data\":{\"payStatus\":\"1\",\"errMessage\":\"\"}}");
        // The intent is built by hand with payId 3 and sourceType "99", so a paid answer leads to
        // the scan-pay success screen rather than the order success screen.
        PaymenterfaceActivity pay = typePassword(new Intent(RuntimeEnvironment.getApplication(), PaymenterfaceActivity.class)
                .putExtra("payId", 3).putExtra("onecardcode", "8600000000001001").putExtra("payOrderNo", "P1")
                .putExtra("totalPrice", "88").putExtra("sourceType", "99").putExtra("sellerName", "海鲜餐厅"));
        Intent next = Screens.nextScreen(pay);
        assertEquals(PaySuccessToScanCodeActivity.class.getName(), next.getComponent().getClassName());
        PaySuccessToScanCodeActivity done = Robolectric.buildActivity(PaySuccessToScanCodeActivity.class, next).setup().get();
        assertEquals("海鲜餐厅", text(done, R.id.tv_sellerName));
        // contains() is used because the amount is shown with other text around the "88".
        assertTrue(text(done, R.id.tv_pay_money).contains("88"));
        done.findViewById(R.id.btn_close).performClick();
        assertTrue(done.isFinishing());
    }
}
