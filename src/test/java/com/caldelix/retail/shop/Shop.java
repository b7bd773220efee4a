package com.caldelix.retail.shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.caldelix.retail.R;
import com.caldelix.retail.Screens;
import com.caldelix.retail.backend.Backend;
import com.caldelix.retail.util.ComSharedPreferences;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Helpers for the shop's tests: the member of data.json, the backend as the app calls it, and the screens. */
final class Shop {
    private static final OkHttpClient client = new OkHttpClient();

    private Shop() {
    }

    /** A fresh data set, and the member logged in through the backend as LoginFragment keeps it. */
    static void start() throws IOException {
        Backend.start();
        Backend.reset();
        JsonObject member = post("/uum/mem/sso/login.json", "{\"account\":\"13800000000\",\"password\":\"123456\"}");
        ComSharedPreferences.putPreference("User", "account", "13800000000");
        ComSharedPreferences.putPreference("User", "ticket", member.get("ticket").getAsString());
        ComSharedPreferences.putPreference("User", "memberId", member.get("memberId").getAsString());
    }

    static void logOut() {
        ComSharedPreferences.removePreference("User", "ticket");
        ComSharedPreferences.removePreference("User", "memberId");
    }

    /** Posts a JSON body to an api.shop.example path; answers the reply's body. */
    static JsonObject post(String path, String body) throws IOException {
        Request request = new Request.Builder().url("http://api.shop.example" + path)
                .post(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), body)).build();
        try (Response response = client.newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** The shop data that the backend holds at path for the member (code/msg/data reply's data). */
    static String held(String path, String body) throws IOException {
        return post(path, body).get("data").toString();
    }

    /** Starts the screen with the extras given as name, value pairs, and lets its first requests answer. */
    static <T extends Activity> T open(Class<T> screen, Object... extras) throws InterruptedException {
        return open(intent(screen, extras), screen);
    }

    static <T extends Activity> T open(Intent intent, Class<T> screen) throws InterruptedException {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        Screens.settle(1500);
        return activity;
    }

    static Intent intent(Class<?> screen, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            Object v = extras[i + 1];
            if (v instanceof Integer) {
                intent.putExtra((String) extras[i], (Integer) v);
            } else if (v instanceof Float) {
                intent.putExtra((String) extras[i], (Float) v);
            } else if (v instanceof String) {
                intent.putExtra((String) extras[i], (String) v);
            } else {
                intent.putExtra((String) extras[i], (Serializable) v);
            }
        }
        return intent;
    }

    /** Taps the view and lets what it sends answer. */
    static void tap(View view) throws InterruptedException {
        view.performClick();
        Screens.settle(1200);
    }

    static void tap(Activity activity, int id) throws InterruptedException {
        tap(activity.findViewById(id));
    }

    /** Taps the row of a list or grid. */
    static void tapRow(AdapterView<?> list, int position) throws InterruptedException {
        list.performItemClick(list.getChildAt(position), position, position);
        Screens.settle(1200);
    }

    /** The shown views with this id under root, in view order. */
    static List<View> views(View root, int id) {
        List<View> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    static List<View> views(Activity activity, int id) {
        return views(activity.getWindow().getDecorView(), id);
    }

    private static void collect(View view, int id, List<View> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() == id) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }

    /** Fails unless the texts hold each wanted text. */
    static void shows(List<String> texts, String... wanted) {
        for (String w : wanted) {
            org.junit.Assert.assertTrue(w + " not in " + texts, texts.contains(w));
        }
    }

    static void shows(Activity activity, String... wanted) {
        shows(Screens.texts(activity), wanted);
    }

    /** The texts of every row of the list, as they show when it scrolls. */
    static List<String> rows(AdapterView<?> list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, (ViewGroup) list);
            row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
            row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
            collectTexts(row, out);
        }
        return out;
    }

    private static void collectTexts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            out.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Lays the view out tall enough to hold all of its rows (a recycler view lays out only what fits). */
    static View layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 8000);
        return view;
    }

    /** The shown text view with exactly this text. */
    static View withText(Activity activity, String text) {
        return withText(activity.getWindow().getDecorView(), text);
    }

    private static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The content of the popup window shown last. */
    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Taps the confirm button of the confirmation dialog shown last. */
    static void confirm() throws InterruptedException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(R.id.sweet_confirm_button));
    }

    static boolean toasted(String text) {
        return ShadowToast.showedToast(text);
    }

    /** The class name of the next screen that the activity (or the app) starts. */
    static String next(Activity activity) throws InterruptedException {
        Intent next = Screens.nextScreen(activity);
        return next == null ? null : next.getComponent().getShortClassName().replaceFirst(".*\\.", "");
    }
}
