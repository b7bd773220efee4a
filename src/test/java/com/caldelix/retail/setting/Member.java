package com.caldelix.retail.setting;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.caldelix.retail.R;
import com.caldelix.retail.Screens;
import com.caldelix.retail.util.ComSharedPreferences;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Helpers for the settings area's tests: the member of data.json, and the backend as the app calls it. */
final class Member {
    static final String ID = "1001";
    private static final OkHttpClient client = new OkHttpClient();

    private Member() {
    }

    /** Logs the member in through the backend and keeps what the reply gives, as LoginFragment does. */
    static void logIn() throws IOException {
        JsonObject member = call("/uum/mem/sso/login.json", "{\"account\":\"13800000000\",\"password\":\"123456\"}")
                .getAsJsonObject();
        ComSharedPreferences.putPreference("User", "account", "13800000000");
        ComSharedPreferences.putPreference("User", "callPhone", "13800000000");
        ComSharedPreferences.putPreference("User", "ticket", member.get("ticket").getAsString());
        ComSharedPreferences.putPreference("User", "memberId", member.get("memberId").getAsString());
    }

    /** Calls an api.shop.example path (POST with body, GET when body is null) with the login ticket; answers the reply. */
    static JsonElement call(String path, String body) throws IOException {
        Request.Builder request = new Request.Builder().url("http://api.shop.example" + path);
        if (body != null) {
            request.post(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), body));
        }
        String ticket = ComSharedPreferences.getPreference("User", "ticket", 0);
        if (ticket != null && !ticket.isEmpty()) {
            request.header("mymhotel-ticket", ticket);
        }
        try (Response response = client.newCall(request.build()).execute()) {
            return JsonParser.parseString(response.body().string());
        }
    }

    /** The "data" of a code/msg/data reply. */
    static JsonElement data(String path, String body) throws IOException {
        return call(path, body).getAsJsonObject().get("data");
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The text of the dialog on screen. */
    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null
                : ((TextView) dialog.findViewById(R.id.sweet_content_text)).getText().toString();
    }

    /** Taps the confirm button of the dialog on screen and lets the request answer. */
    static void confirm() throws InterruptedException {
        View button = ShadowDialog.getLatestDialog().findViewById(R.id.sweet_confirm_button);
        button.performClick();
        Screens.settle(1200);
    }
}
