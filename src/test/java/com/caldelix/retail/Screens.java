package com.caldelix.retail;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldelix.retail.backend.Backend;
import com.caldelix.retail.util.ComSharedPreferences;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Test helpers that run the app's screens as a user sees them, and reach the backend as the app does. */
public final class Screens {
    /** The member of data.json. */
    public static final String PHONE = "13800000000";
    private static final OkHttpClient client = new OkHttpClient();

    private Screens() {
    }

    /** Runs the main looper until the background requests have answered, or a few seconds pass. */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the screen's delayed steps (posted for later) run, then waits for their requests. */
    public static void later(long millis) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle(1500);
    }

    /** The next screen that the activity starts (system screens such as the permission dialog left out). */
    public static Intent nextScreen(Activity activity) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            }
            if (next == null) {
                Thread.sleep(25);
            }
        }
        return null;
    }

    /** Starts the screen with the extras given as name, value pairs, and lets its first requests answer. */
    public static <T extends Activity> T open(Class<T> screen, Object... extras) throws InterruptedException {
        return open(intent(screen, extras), screen);
    }

    public static <T extends Activity> T open(Intent intent, Class<T> screen) throws InterruptedException {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle(1500);
        return activity;
    }

    public static Intent intent(Class<?> screen, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            String name = (String) extras[i];
            Object v = extras[i + 1];
            if (v instanceof Integer) {
                intent.putExtra(name, (Integer) v);
            } else if (v instanceof Boolean) {
                intent.putExtra(name, (Boolean) v);
            } else if (v instanceof Float) {
                intent.putExtra(name, (Float) v);
            } else if (v instanceof String) {
                intent.putExtra(name, (String) v);
            } else {
                intent.putExtra(name, (Serializable) v);
            }
        }
        return intent;
    }

    /** The texts that show on the screen, in view order. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts shown under root, in view order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The first shown view under root whose text is text, or null. */
    public static TextView withText(View root, String text) {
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

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Taps the view and lets what it sends answer. */
    public static void tap(View view) throws InterruptedException {
        view.performClick();
        settle(1200);
    }

    public static void tap(Activity activity, int id) throws InterruptedException {
        tap(activity.findViewById(id));
    }

    /** Taps the confirm button of the dialog on screen and lets the request answer. */
    public static void confirm() throws InterruptedException {
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.sweet_confirm_button));
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static String pref(String key) {
        return ComSharedPreferences.getPreference("User", key, 0);
    }

    /** Logs the member in through the backend and keeps what the reply gives, as LoginFragment does. */
    public static JsonObject logIn() throws IOException {
        JsonObject member = call("/uum/mem/sso/login.json", "{\"account\":\"" + PHONE + "\",\"password\":\"123456\"}", null).getAsJsonObject();
        keep(member, PHONE);
        ComSharedPreferences.putPreference("User", "callPhone", member.get("callPhone").getAsString());
        ComSharedPreferences.putPreference("User", "openBalance", member.get("openBalance").getAsString());
        return member;
    }

    /** Registers a new member with phone (password 123456) and the code sent to it, and keeps the login, as RegisterPhoneFragment does. */
    public static JsonObject register(String phone) throws IOException {
        call("/uum/common/captcha/gain_captcha.json", "{\"account\":\"" + phone + "\"}", null);
        return keep(call("/uum/mem/account/register.json", "{\"account\":\"" + phone + "\",\"password\":\"123456\",\"code\":\""
                + Backend.captcha(phone) + "\"}", null).getAsJsonObject(), phone);
    }

    private static JsonObject keep(JsonObject member, String phone) {
        ComSharedPreferences.putPreference("User", "account", phone);
        ComSharedPreferences.putPreference("User", "ticket", member.get("ticket").getAsString());
        ComSharedPreferences.putPreference("User", "memberId", member.get("memberId").getAsString());
        return member;
    }

    /** Posts json to an api.shop.example path with the kept login's ticket; answers the reply's body. */
    public static JsonObject post(String path, String json) throws IOException {
        return call(path, json).getAsJsonObject();
    }

    /** The "data" of a code/msg/data reply. */
    public static JsonElement data(String path, String json) throws IOException {
        return post(path, json).get("data");
    }

    public static JsonElement call(String path, String json) throws IOException {
        return call(path, json, pref("ticket"));
    }

    /**
     * Calls an api.shop.example path (POST with json, GET when json is null) with the ticket (none when null or
     * empty); answers the reply's body, an object with its mymhotel-status header added.
     */
    public static JsonElement call(String path, String json, String ticket) throws IOException {
        Request.Builder request = new Request.Builder().url("http://api.shop.example" + path);
        if (json != null) {
            request.post(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json));
        }
        if (ticket != null && !ticket.isEmpty()) {
            request.header("mymhotel-ticket", ticket);
        }
        try (Response response = client.newCall(request.build()).execute()) {
            JsonElement body = JsonParser.parseString(response.body().string());
            if (body.isJsonObject()) {
                body.getAsJsonObject().addProperty("mymhotel-status", String.valueOf(response.header("mymhotel-status")));
            }
            return body;
        }
    }
}
