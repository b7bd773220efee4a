/* Stand-in for the Baidu navigation SDK's resource helper: its drawables are the app's own here. */
package com.baidu.navisdk.ui.util;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

public class ResourceUtils {
    public static Drawable getDrawable(int id) {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return ContextCompat.getDrawable(app, id);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
