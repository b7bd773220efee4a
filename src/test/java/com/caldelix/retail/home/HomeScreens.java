package com.caldelix.retail.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldelix.retail.util.ComSharedPreferences;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Shared steps of the home area's tests: logging in as the app does, and finding what shows. */
final class HomeScreens {
    private HomeScreens() {
    }

    /** Logs in (or registers, for a new phone) at the backend and keeps the login as LoginFragment does. */
    static JsonObject login(String path, String phone) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("account", phone);
        body.addProperty("password", "123456");
        Request request = new Request.Builder().url("http://api.shop.example/uum/" + path)
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JsonObject member = JsonParser.parseString(response.body().string()).getAsJsonObject();
            ComSharedPreferences.putPreference("User", "ticket", member.get("ticket").getAsString());
            ComSharedPreferences.putPreference("User", "memberId", member.get("memberId").getAsString());
            return member;
        }
    }

    static JsonObject login() throws Exception {
        return login("mem/sso/login.json", "13800000000");
    }

    /** Lets the screen's delayed steps (posted for later) run, then waits for their requests. */
    static void later(long millis) throws InterruptedException {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
        com.caldelix.retail.Screens.settle(1500);
    }

    /** The texts shown under root, in view order. */
    static java.util.List<String> texts(View root) {
        java.util.List<String> out = new java.util.ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, java.util.List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            out.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The first shown view whose text is text, or null. */
    static TextView withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
