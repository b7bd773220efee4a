/*
 * A RecyclerView holder that inflates an item layout inside its parent, optionally adds spacing
 * from an AdapterRecycler.Builder, and caches child views by id. The setters return the holder so
 * calls can be chained.
 */
package com.caldelix.retail.view.commonRecyclerView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ViewHolderRecycler extends RecyclerView.ViewHolder {

    private SparseArray<View> views;
    private View itemView;

    private ViewHolderRecycler(View itemView) {
        super(itemView);
        this.itemView = itemView;
        views = new SparseArray<>();
    }

    public static ViewHolderRecycler create(Context context, ViewGroup parent, int layoutId, AdapterRecycler.Builder builder) {
        // Inflating against the parent without attaching gives the root the layout params the
        // RecyclerView generates; the RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        if (builder != null) {
            // Each spacing is applied only when it is positive; 0 or less leaves the inflated view
            // unchanged.
            if (builder.getVerticalSpace() > 0)
                RecyclerUtil.applyVerticalSpace(view, builder.getVerticalSpace());
            if (builder.getHorizontalSpace() > 0)
                RecyclerUtil.applyHorizontalSpace(view, builder.getHorizontalSpace());
        }
        return new ViewHolderRecycler(view);
    }

    public <T extends View> T findView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            // Null results are stored but read back as absent, so a missing id is searched again
            // on each call.
            views.put(id, view);
        }
        return (T) view;
    }


    public ViewHolderRecycler setText3(int id, CharSequence str) {
        TextView textView = findView(id);
        textView.setText(str);
        return this;
    }

    public ViewHolderRecycler setOnClickListener3(int id, View.OnClickListener listener) {
        View view = findView(id);
        view.setOnClickListener(listener);
        return this;
    }
}
