/*
 * Holds the views of one ListView row. It inflates the layout once and stores itself as the root
 * view's tag, so a recycled convertView gives back the same holder. Child lookups are cached by
 * id, so repeated binds avoid calling findViewById.
 */
package com.caldelix.retail.view.commonListView;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldelix.retail.util.CommonUtils;

public class CommonViewHolderList {

    private SparseArray<View> views = new SparseArray<>();
    private Context context;
    private View rootView;

    private CommonViewHolderList(Context context, int layoutId, ViewGroup parent) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // obtain reads this tag back when the ListView passes this root in as convertView.
        rootView.setTag(this);
    }

    public static CommonViewHolderList obtain(Context context, int layoutId, View convertView, ViewGroup parent) {
        if (convertView == null) {
            return new CommonViewHolderList(context, layoutId, parent);
        } else {
            return (CommonViewHolderList) convertView.getTag();
        }
    }

    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = rootView.findViewById(viewId);
            // A missing id stores null, which SparseArray.get reads as absent, so that id is
            // searched again on the next call.
            views.put(viewId, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails with a ClassCastException
        // at the caller's assignment.
        return (T) view;
    }

    public View getRootView() {
        return rootView;
    }

    public void setText2(int viewId, CharSequence text) {
        TextView textView = findView(viewId);
        textView.setText(text);
    }

    public void loadImage(int viewId, String path) {
        ImageView imageView = findView(viewId);
        CommonUtils.loadImage(context, path, imageView);
    }

    public void setOnClickListener2(int viewId, View.OnClickListener listener) {
        findView(viewId).setOnClickListener(listener);
    }
}
