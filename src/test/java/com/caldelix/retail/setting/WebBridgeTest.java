/*
 * Checks the native side of the pages' bridge without running any script. pageCalls reaches the
 * WVJBInterface object that the WVJBWebView registered and sends it a message naming a handler,
 * its data and the fixed callback id cb_7. answer parses the last JavaScript the view evaluated to
 * read what went back. Most calls go to Js2NativeProxInterface with a Code that picks the action.
 * A call that starts another screen is answered only after that screen's result is fed back. Each
 * test runs against a reset backend with the member logged in.
 */
package com.caldelix.retail.setting;

import static com.caldelix.retail.Screens.click;
import static com.caldelix.retail.Screens.text;
import static com.caldelix.retail.setting.InvoiceTest.open;
import static com.caldelix.retail.setting.InvoiceTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import com.caldelix.retail.R;
import com.caldelix.retail.Screens;
import com.caldelix.retail.activity.BannerDetailActivity;
import com.caldelix.retail.activity.ReceiptDetailsActivity;
import com.caldelix.retail.activity.VExperienceBooking;
import com.caldelix.retail.activity.WebBuyHolidayActivity;
import com.caldelix.retail.activity.WebHolidayToPayActivity;
import com.caldelix.retail.activity.WebOneCardChaActivity;
import com.caldelix.retail.activity.WebVCardBuyActivity;
import com.caldelix.retail.activity.WebVCardToPayActivity;
import com.caldelix.retail.activity.WebViewCommonActivity;
import com.caldelix.retail.activity.WebViewCommonHtmlStringActivity;
import com.caldelix.retail.activity.WebViewHolidayActivity;
import com.caldelix.retail.backend.Backend;
import com.caldelix.retail.util.ComSharedPreferences;
import com.caldelix.retail.webview.WVJBWebView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/**
 * The web pages' bridge: a page calls the screen's handler through the JavaScript interface the
 * view added (as the page script would; no script runs here) and gets its answer back.
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {
    private static final String PAGE = "http://api.example/h5/card.html";

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Before
    public void logIn() throws Exception {
        Backend.reset();
        Screens.logIn();
    }

    /**
     * Every screen tested here, the banner and notice screens included, holds its WVJBWebView
     * under R.id.webView.
     */
    private static WVJBWebView webView(Activity screen) {
        return screen.findViewById(R.id.webView);
    }

    /** The page calls the handler with data, as window.WebViewJavascriptBridge.callHandler does. */
    private static void pageCalls(Activity screen, String handler, String data) throws Exception {
        WVJBWebView.JsInterface bridge = (WVJBWebView.JsInterface) shadowOf(webView(screen)).getJavascriptInterface("WVJBInterface");
        // The data is spliced in as raw JSON text, so callers must pass a valid JSON value. The
        // callbackId cb_7 is what the screen's reply carries back as responseId.
        bridge.send("{\"handlerName\":\"" + handler + "\",\"data\":" + data + ",\"callbackId\":\"cb_7\"}");
        Screens.settle(300);
    }

    /** The answer the screen last sent to the page's callback, or null. */
    private static JSONObject answer(Activity screen) throws Exception {
        // Only the last evaluated script counts, so a later evaluation replaces an earlier answer,
        // and a script that is not a bridge reply gives null.
        String js = shadowOf(webView(screen)).getLastEvaluatedJavascript();
        String prefix = "WebViewJavascriptBridge._handleMessageFromJava(";
        // The JSON lies between the prefix and the script's last two characters. For example, the
        // prefix followed by {"a":1} and ); yields {"a":1}.
        return js == null || !js.startsWith(prefix) ? null : new JSONObject(js.substring(prefix.length(), js.length() - 2));
    }

    private static WebViewCommonActivity page() throws Exception {
        return open(WebViewCommonActivity.class, new Intent().putExtra("url", PAGE));
    }

    @Test
    public void pageGetsBridgeAndLoginTicket() throws Exception {
        WebViewCommonActivity screen = page();
        ShadowWebView view = shadowOf(webView(screen));
        assertEquals(PAGE, view.getLastLoadedUrl());
        // Calls the client's onPageFinished by hand. The view must then have evaluated the script
        // that defines window.WebViewJavascriptBridge.
        view.getWebViewClient().onPageFinished(webView(screen), PAGE); // the engine says the page has loaded
        assertTrue(view.getLastEvaluatedJavascript().contains("window.WebViewJavascriptBridge="));

        // Code 1005 answers with the login ticket stored under User/ticket, and code 1034 below
        // answers with the member id that Member.ID holds.
        pageCalls(screen, "Js2NativeProxInterface", "{\"Code\":\"1005\"}");
        JSONObject answer = answer(screen);
        assertEquals("cb_7", answer.getString("responseId"));
        assertEquals(ComSharedPreferences.getPreference("User", "ticket", 0), answer.getString("responseData"));

        pageCalls(screen, "Js2NativeProxInterface", "{\"Code\":\"1034\"}");
        assertEquals(Member.ID, answer(screen).getString("responseData"));
    }

    @Test
    public void pageSetsTitleMenuAndBackTarget() throws Exception {
        WebViewCommonActivity screen = page();
        // Code 1004 sets the toolbar title from Data.titleName.
        pageCalls(screen, "Js2NativeProxInterface", "{\"Code\":\"1004\",\"Data\":{\"titleName\":\"我的卡包\"}}");
        assertEquals("我的卡包", text(screen, R.id.toolbar_title));

        // Code 1007 with menuType 2 and isShowMenu 1 shows the right button as 管理, and tapping it
        // opens ManageReceivingAddressActivity.
        pageCalls(screen, "Js2NativeProxInterface", "{\"Code\":\"1007\",\"Data\":{\"menuType\":\"2\",\"isShowMenu\":\"1\"}}");
        assertEquals("管理", screen.btn_right.getText().toString());
        screen.btn_right.performClick();
        assertEquals(ManageReceivingAddressActivity.class.getName(), Screens.nextScreen(screen).getComponent().getClassName());

        // Code 1013 stores a ReturnUrl. The first back press loads that URL and keeps the screen
        // open, and a second back press then finishes the screen.
        pageCalls(screen, "Js2NativeProxInterface", "{\"Code\":\"1013\",\"Data\":{\"ReturnUrl\":\"http://api.example/h5/home.html\"}}");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("http://api.example/h5/home.html", shadowOf(webView(screen)).getLastLoadedUrl());
        assertTrue(!screen.isFinishing());
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void pagePicksInvoiceTitle() throws Exception {
        WebViewCommonActivity screen = page();
        // Code 1031 starts InvoiceListActivity for a result. Once the row at position 1 is tapped
        // and its result fed back, the page receives the title object with invoiceTitle and
        // invoiceNumber.
        pageCalls(screen, "Js2NativeProxInterface", "{\"Code\":\"1031\"}");
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(InvoiceListActivity.class.getName(), request.intent.getComponent().getClassName());
        InvoiceListActivity list = open(InvoiceListActivity.class, request.intent);
        tap(list, R.id.lv_invoice_list, 1);
        shadowOf(screen).receiveResult(request.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());

        JSONObject title = answer(screen).getJSONObject("responseData");
        assertEquals("北京某某科技有限公司", title.getString("invoiceTitle"));
        assertEquals("91110000000000000X", title.getString("invoiceNumber"));
    }

    @Test
    public void pageAsksForInvoiceForm() throws Exception {
        WebViewCommonActivity screen = page();
        // Code 1040 starts ReceiptDetailsActivity with request code 100. Choosing no invoice there
        // answers the page with invoiceType 0 and hotelId 5001, the hotelCode that was sent.
        pageCalls(screen, "Js2NativeProxInterface", "{\"Code\":\"1040\",\"Data\":{\"hotelCode\":\"5001\",\"entranceType\":\"1\"}}");
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ReceiptDetailsActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(100, request.requestCode);
        ReceiptDetailsActivity form = open(ReceiptDetailsActivity.class, request.intent);
        click(form, R.id.rl_no_need_receipt);
        form.btn_right.performClick();
        shadowOf(screen).receiveResult(request.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());

        JSONObject receipt = answer(screen).getJSONObject("responseData");
        assertEquals("0", receipt.getString("invoiceType"));
        assertEquals("5001", receipt.getString("hotelId"));
    }

    @Test
    public void pageOpensTheExperienceBooking() throws Exception {
        WebViewCommonActivity screen = page();
        // Code 1052 starts the experience booking screen.
        pageCalls(screen, "Js2NativeProxInterface", "{\"Code\":\"1052\"}");
        assertEquals(VExperienceBooking.class.getName(), Screens.nextScreen(screen).getComponent().getClassName());
    }

    @Test
    public void pagesGetTheDateTheirPickerSets() throws Exception {
        // Each screen with the tag its callers give it.
        Object[][] screens = {{WebVCardBuyActivity.class, "11"}, {WebVCardToPayActivity.class, "12"}, {WebViewHolidayActivity.class, "6"},
                {WebBuyHolidayActivity.class, "5"}, {WebHolidayToPayActivity.class, "5"}, {WebOneCardChaActivity.class, "7"}};
        for (Object[] type : screens) {
            // Each screen is opened with only its tag extra. Code 1003 must put up a date dialog,
            // and pressing its positive button must send back a date shaped as four, two and two
            // digits joined by hyphens.
            Activity screen = open(((Class<?>) type[0]).asSubclass(Activity.class), new Intent().putExtra("tag", (String) type[1]));
            pageCalls(screen, "Js2NativeProxInterface", "{\"Code\":\"1003\",\"Data\":{\"dateFormat\":\"yyyymmdd\"}}");
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Screens.settle(200);
            // The class name serves as the assertion message, so a failure names the screen that
            // broke.
            assertTrue(type[0].toString(), answer(screen).getString("responseData").matches("\\d{4}-\\d{2}-\\d{2}"));
        }
    }

    @Test
    public void callsThePageCannotMakeGetNoAnswer() throws Exception {
        WebViewCommonActivity screen = page();
        // An unknown handler name gets no bridge reply.
        pageCalls(screen, "NoSuchHandler", "{\"Code\":\"1005\"}");
        assertNull(answer(screen));
        WVJBWebView.JsInterface bridge = (WVJBWebView.JsInterface) shadowOf(webView(screen)).getJavascriptInterface("WVJBInterface");
        // Text that is not JSON is sent straight through the interface. It must also get no reply
        // and must leave the screen open.
        bridge.send("not json");
        Screens.settle(200);
        assertNull(answer(screen));
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void bannerPageSetsItsTitle() throws Exception {
        // The banner screen loads its linUrl extra and handles code 1004 the same way the common
        // page does.
        BannerDetailActivity screen = open(BannerDetailActivity.class, new Intent().putExtra("linUrl", "http://api.example/h5/banner.html"));
        assertEquals("http://api.example/h5/banner.html", shadowOf(webView(screen)).getLastLoadedUrl());
        pageCalls(screen, "Js2NativeProxInterface", "{\"Code\":\"1004\",\"Data\":{\"titleName\":\"夏日特惠\"}}");
        assertEquals("夏日特惠", text(screen, R.id.toolbar_title));
    }

    @Test
    public void scenicNoticeFillsItsPage() throws Exception {
        // Given the sellerId and productId extras, the notice screen loads an HTML string, so its
        // text is read from loadDataWithBaseURL. The three notice lines must be present and no
        // #Jdjt_ text may remain.
        WebViewCommonHtmlStringActivity screen = open(WebViewCommonHtmlStringActivity.class,
                new Intent().putExtra("sellerId", "5101").putExtra("productId", "6003"));
        assertEquals("景区须知", text(screen, R.id.toolbar_title));
        String html = shadowOf(webView(screen)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("提前1天"));
        assertTrue(html.contains("1.2米以下免票"));
        assertTrue(html.contains("请携带身份证"));
        assertTrue(!html.contains("#Jdjt_"));
    }
}
