package com.caldelix.retail.util;

import android.util.SparseArray;
import android.view.View;

/**
 * Finds a child of a list row and keeps it in a SparseArray stored as the row's tag, so a recycled
 * row finds its children without searching again. A row that has no tag yet gets one here.
 */
public class ViewHolderUtil {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        SparseArray<View> holder = (SparseArray<View>) view.getTag();
        if (holder == null) {
            holder = new SparseArray<>();
            view.setTag(holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = view.findViewById(id);
            holder.put(id, child);
        }
        return (T) child;
    }

    public static <T extends View> T findView(View view, int id) {
        return get(view, id);
    }
}
