/* Stand-in for the Baidu navigation SDK's resource loader: its layouts are the app's own here. */
package com.baidu.navisdk.util.jar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class JarUtils {
    public static View inflate(Context context, int layoutId, ViewGroup root) {
        return LayoutInflater.from(context).inflate(layoutId, root);
    }
}
