/*
 * Exercises the album path of ScanActivity, since this test environment offers no camera. picture
 * draws a QR code into a JPEG file. scanPicture opens the scanner with a type extra, taps the
 * album button, answers the image picker with that file and lets the scanner decode it. Type 1
 * hands the decoded text back as the result, type 0 reads it as a product code, and failures show
 * as toasts.
 */
package com.caldelix.retail.setting;

import static com.caldelix.retail.Screens.click;
import static com.caldelix.retail.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.caldelix.retail.R;
import com.caldelix.retail.Screens;
import com.caldelix.retail.activity.ScanActivity;
import com.caldelix.retail.activity.ShopProductDetailActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** The code scanner: no camera here, so a picked picture of a code is decoded. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest {

    /** A JPEG picture of a QR code holding text (a blank picture when text is null). */
    private static Uri picture(String text) throws Exception {
        // Native graphics mode gives the Bitmap real pixels and a real JPEG encoder, which the
        // decoder needs. The picture starts as 300 by 300 plain white, and that blank picture is
        // what a null text yields.
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        if (text != null) {
            // The writer returns a 300 by 300 matrix, so each matrix cell maps onto one bitmap
            // pixel, and every set cell becomes black.
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            for (int y = 0; y < 300; y++) {
                for (int x = 0; x < 300; x++) {
                    if (matrix.get(x, y)) {
                        bitmap.setPixel(x, y, Color.BLACK);
                    }
                }
            }
        }
        // The file goes into the app's cache directory at JPEG quality 100. Its file Uri is what
        // the picker's answer carries.
        File file = File.createTempFile("code", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Opens the scanner, taps the album button and picks the picture. */
    private static ScanActivity scanPicture(int type, Uri picture) throws Exception {
        ScanActivity scanner = Robolectric.buildActivity(ScanActivity.class, new Intent().putExtra("type", type)).setup().get();
        click(scanner, R.id.bt_photo);
        // The album button must start a GET_CONTENT request for image/jpeg. The test answers that
        // request directly with RESULT_OK and the picture as its data.
        ShadowActivity.IntentForResult picker = shadowOf(scanner).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("image/jpeg", picker.intent.getType());
        shadowOf(scanner).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picture));
        Screens.settle(100);
        return scanner;
    }

    @Test
    public void pickedPictureOfCodeGivesItsText() throws Exception {
        // Type 1 returns the decoded text unchanged in the extra result and finishes with
        // RESULT_OK.
        ScanActivity scanner = scanPicture(1, picture("HX-2030-0001"));
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals("HX-2030-0001", shadowOf(scanner).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void productCodeOpensTheProduct() throws Exception {
        // Type 0 reads the comma-separated text: 60011,5101,0 gives id 60011 and sellerId 5101 for
        // ShopProductDetailActivity. The third field is not checked.
        ScanActivity scanner = scanPicture(0, picture("60011,5101,0"));
        Intent next = Screens.nextScreen(scanner);
        assertEquals(ShopProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("60011", next.getStringExtra("id"));
        assertEquals("5101", next.getStringExtra("sellerId"));
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void scannerSaysWhatItCannotDo() throws Exception {
        // Built without any type extra, the scanner shows the no-camera notice as on-screen text.
        ScanActivity scanner = Robolectric.buildActivity(ScanActivity.class).setup().get();
        assertTrue(Screens.texts(scanner).contains("没有可用的摄像头，请从相册选择二维码图片"));

        // A blank picture gives the 未识别到二维码 toast.
        scanner = scanPicture(0, picture(null));
        assertEquals("未识别到二维码", toast());

        // Text that is not in the product form, such as hello, gives the 此商品不存在！ toast and still
        // finishes the scanner.
        scanner = scanPicture(0, picture("hello"));
        assertEquals("此商品不存在！", toast());
        assertTrue(scanner.isFinishing());
    }
}
