package com.caldelix.retail.shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.caldelix.retail.Screens;
import com.caldelix.retail.backend.Backend;
import com.caldelix.retail.util.ComSharedPreferences;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Helpers for the shop's tests: a fresh data set with the member logged in, and the screens. */
final class Shop {
    private Shop() {
    }

    /** A fresh data set, and the member logged in through the backend as LoginFragment keeps it. */
    static void start() throws IOException {
        Backend.start();
        Backend.reset();
        Screens.logIn();
    }

    static void logOut() {
        ComSharedPreferences.removePreference("User", "ticket");
        ComSharedPreferences.removePreference("User", "memberId");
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
            out.addAll(Screens.texts(row));
        }
        return out;
    }

    /** The content of the popup window shown last. */
    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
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
