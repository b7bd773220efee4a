package com.caldelix.retail.holiday;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.caldelix.retail.util.ComSharedPreferences;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Helpers for the holiday screens' tests: the member of data.json, and the backend as the app calls it. */
final class Trip {
    private static final OkHttpClient client = new OkHttpClient();

    private Trip() {
    }

    /** Logs the member in through the backend and keeps what the reply gives, as LoginFragment does. */
    static void logIn() throws IOException {
        JsonObject member = post("/uum/mem/sso/login.json", "{\"account\":\"13800000000\",\"password\":\"123456\"}");
        ComSharedPreferences.putPreference("User", "account", "13800000000");
        ComSharedPreferences.putPreference("User", "callPhone", "13800000000");
        ComSharedPreferences.putPreference("User", "ticket", member.get("ticket").getAsString());
        ComSharedPreferences.putPreference("User", "memberId", member.get("memberId").getAsString());
        ComSharedPreferences.putPreference("User", "openBalance", member.get("openBalance").getAsString());
    }

    /** Posts body to an api.shop.example path with the logged-in ticket; answers the reply's body. */
    static JsonObject post(String path, String body) throws IOException {
        Request.Builder request = new Request.Builder().url("http://api.shop.example" + path)
                .post(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), body));
        String ticket = ComSharedPreferences.getPreference("User", "ticket", 0);
        if (ticket != null) {
            request.header("mymhotel-ticket", ticket);
        }
        try (Response response = client.newCall(request.build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** Starts the screen with the extras given as name, value pairs, and lets its first requests answer. */
    static <T extends Activity> T open(Class<T> screen, Object... extras) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            Object v = extras[i + 1];
            if (v instanceof Integer) {
                intent.putExtra((String) extras[i], (Integer) v);
            } else if (v instanceof Boolean) {
                intent.putExtra((String) extras[i], (Boolean) v);
            } else if (v instanceof java.io.Serializable && !(v instanceof String)) {
                intent.putExtra((String) extras[i], (java.io.Serializable) v);
            } else {
                intent.putExtra((String) extras[i], (String) v);
            }
        }
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        com.caldelix.retail.Screens.settle(1500);
        return activity;
    }

    static void click(Activity activity, int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        com.caldelix.retail.Screens.settle(1000);
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(android.view.View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks the confirm button of the dialog on screen. */
    static void confirm() throws InterruptedException {
        ((com.caldelix.retail.sweetdialog.SweetAlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getmConfirmButton().performClick();
        com.caldelix.retail.Screens.settle(1000);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
