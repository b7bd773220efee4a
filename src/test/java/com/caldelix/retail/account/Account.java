package com.caldelix.retail.account;

import android.app.Activity;
import android.widget.TextView;

import com.caldelix.retail.util.ComSharedPreferences;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Helpers for the account screens' tests: the member of data.json, and the backend as the app calls it. */
final class Account {
    static final String PHONE = "13800000000";
    static final String PASSWORD = "123456";
    private static final OkHttpClient client = new OkHttpClient();

    private Account() {
    }

    /** Logs the member in through the backend and keeps what the reply gives, as LoginFragment does. */
    static void logIn() throws IOException {
        JsonObject member = post("/uum/mem/sso/login.json", "{\"account\":\"" + PHONE + "\",\"password\":\"" + PASSWORD + "\"}", null);
        ComSharedPreferences.putPreference("User", "account", PHONE);
        ComSharedPreferences.putPreference("User", "callPhone", PHONE);
        ComSharedPreferences.putPreference("User", "ticket", member.get("ticket").getAsString());
        ComSharedPreferences.putPreference("User", "memberId", member.get("memberId").getAsString());
    }

    /** Whether the backend now takes this phone and password. */
    static boolean canLogIn(String phone, String password) throws IOException {
        return post("/uum/mem/sso/login.json", "{\"account\":\"" + phone + "\",\"password\":\"" + password + "\"}", null).has("ticket");
    }

    /** Posts body to an api.shop.example path with the app's ticket header (when given); answers the reply's body. */
    static JsonObject post(String path, String body, String ticket) throws IOException {
        Request.Builder request = new Request.Builder().url("http://api.shop.example" + path)
                .post(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), body));
        if (ticket != null) {
            request.header("mymhotel-ticket", ticket);
        }
        try (Response response = client.newCall(request.build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    static String pref(String key) {
        return ComSharedPreferences.getPreference("User", key, 0);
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
}
