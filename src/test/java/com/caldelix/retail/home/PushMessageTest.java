/*
 * Feeds notification messages to the handler that the push agent holds for the application, and
 * checks the broadcasts recorded on the application's shadow. message builds a payload whose only
 * varying part is extra.messType. Type 11 yields one broadcast with the action, an int msgType and
 * the body's title and text; type 99 yields none and type 12 a second. The recorded list keeps
 * growing across calls, so the counts are cumulative: 1, then 2 after the other two messages.
 */
package com.caldelix.retail.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.caldelix.retail.application.MyApplication;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A push whose messType is a known kind reaches the open screens as a local broadcast. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    /**
     * Builds the raw JSON a push carries; body's title and text are what the broadcast must copy,
     * and messType is inserted unescaped, so callers pass plain digits.
     */
    private static UMessage message(String messType) throws Exception {
        return new UMessage(new JSONObject("{\"msg_id\":\"m1\",\"display_type\":\"notification\","
                + "\"body\":{\"title\":\"订单通知\",\"text\":\"您的酒店订单已确认\",\"ticker\":\"t\",\"after_open\":\"go_app\"},"
                + "\"extra\":{\"messType\":\"" + messType + "\"}}"));
    }

    @Test
    public void knownKindsAreBroadcastOthersAreNot() throws Exception {
        Application app = MyApplication.getApplication();
        // Fetches the handler the application installed on the push agent, so the app's own
        // handling runs rather than a new handler.
        UmengMessageHandler handler = (UmengMessageHandler) PushAgent.getInstance(app).getMessageHandler();
        handler.dealWithNotificationMessage(app, message("11"));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(1, sent.size());
        Intent local = sent.get(0);
        assertEquals("com.caldelix.LOCALBROADCAST", local.getAction());
        // The String messType "11" arrives as an int extra; reading with default 0 tells a missing
        // extra apart from 11.
        assertEquals(11, local.getIntExtra("msgType", 0));
        assertEquals("订单通知", local.getStringExtra("name"));
        assertEquals("您的酒店订单已确认", local.getStringExtra("text"));

        handler.dealWithNotificationMessage(app, message("99"));
        handler.dealWithNotificationMessage(app, message("12"));
        sent = shadowOf(app).getBroadcastIntents();
        // Two in total: type 99 added nothing and type 12 added the second, at index 1.
        assertEquals(2, sent.size());
        assertEquals(12, sent.get(1).getIntExtra("msgType", 0));
    }
}
