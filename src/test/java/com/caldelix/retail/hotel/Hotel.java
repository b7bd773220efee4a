package com.caldelix.retail.hotel;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldelix.retail.Screens;
import com.caldelix.retail.db.DatabaseHelper;
import com.caldelix.retail.util.MapVo;
import com.j256.ormlite.dao.DaoManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Helpers the hotel tests share: a fresh app, the backend's orders, and what shows. */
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

    /** The order with this code as the backend holds it. */
    static String order(String code) throws Exception {
        return Screens.call("/hotelbooking/reserve/order/order_detail.json", "{\"orderCode\":\"" + code + "\"}").toString();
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
