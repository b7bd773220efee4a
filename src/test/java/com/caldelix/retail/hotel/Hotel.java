package com.caldelix.retail.hotel;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldelix.retail.Screens;
import com.caldelix.retail.db.DatabaseHelper;
import com.caldelix.retail.util.ComSharedPreferences;
import com.caldelix.retail.util.MapVo;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.j256.ormlite.dao.DaoManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Helpers the hotel tests share: a fresh app, the login it keeps, the backend's orders, and what shows. */
final class Hotel {
    private Hotel() {
    }

    /**
     * Forgets what the app keeps in static fields from an earlier test's application: the local
     * database helper (bound to that application) and the shared selections in MapVo.
     */
    static void freshApp() throws Exception {
        Field helper = DatabaseHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
        DaoManager.clearCache();
        MapVo.map = null;
    }

    /** Logs the member in at the backend and keeps the reply in the preferences as LoginFragment does. */
    static void login() throws Exception {
        String body = "{\"account\":\"13800000000\",\"password\":\"123456\"}";
        Request request = new Request.Builder().url("http://api.shop.example/uum/mem/sso/login.json")
                .post(RequestBody.create(MediaType.get("application/json"), body)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JsonObject member = JsonParser.parseString(response.body().string()).getAsJsonObject();
            ComSharedPreferences.putPreference("User", "account", "13800000000");
            ComSharedPreferences.putPreference("User", "callPhone", member.get("callPhone").getAsString());
            ComSharedPreferences.putPreference("User", "ticket", member.get("ticket").getAsString());
            ComSharedPreferences.putPreference("User", "memberId", member.get("memberId").getAsString());
            ComSharedPreferences.putPreference("User", "openBalance", member.get("openBalance").getAsString());
        }
    }

    /** What the backend answers to a JSON post at path of api.shop.example, with the kept login. */
    static String post(String path, String json) throws Exception {
        String ticket = ComSharedPreferences.getPreference("User", "ticket", 0);
        Request.Builder request = new Request.Builder().url("http://api.shop.example" + path)
                .post(RequestBody.create(MediaType.get("application/json"), json));
        if (ticket != null) {
            request.header("mymhotel-ticket", ticket);
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return response.body().string();
        }
    }

    /** The order with this code as the backend holds it. */
    static String order(String code) throws Exception {
        return post("/hotelbooking/reserve/order/order_detail.json", "{\"orderCode\":\"" + code + "\"}");
    }

    /** The visible views under root whose text is exactly text. */
    static List<TextView> withText(View root, String text) {
        List<TextView> out = new ArrayList<>();
        collect(root, text, out);
        return out;
    }

    /** The first visible view of the activity that shows exactly text. */
    static TextView find(Activity activity, String text) {
        List<TextView> found = withText(activity.getWindow().getDecorView(), text);
        if (found.isEmpty()) {
            throw new AssertionError("no \"" + text + "\" in " + Screens.texts(activity));
        }
        return found.get(0);
    }

    private static void collect(View view, String text, List<TextView> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            out.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text, out);
            }
        }
    }
}
