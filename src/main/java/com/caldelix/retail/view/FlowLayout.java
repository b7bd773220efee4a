/*
 * Adds spacing setters and an optional adapter to the inherited layout. setAdapter moves the
 * data-set observer to the new adapter. setAdapter and both observer callbacks rebuild the
 * children through fillFromAdapter.
 */
package com.caldelix.retail.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.ListAdapter;

/**
 * Wrapping flow of children with fixed gaps between them and between lines. With an adapter, the
 * children are the adapter's views, rebuilt whenever its data changes.
 */
public class FlowLayout extends com.caldelix.retail.view.TagLayout.FlowLayout {

    private ListAdapter adapter;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillFromAdapter();
        }

        @Override
        public void onInvalidated() {
            fillFromAdapter();
        }
    };

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHorizontalSpacing(int spacing) {
        // horizontalSpacing and verticalSpacing are inherited fields; requestLayout makes the new
        // gap take effect.
        horizontalSpacing = spacing;
        requestLayout();
    }

    public void setVerticalSpacing(int spacing) {
        verticalSpacing = spacing;
        requestLayout();
    }

    public void setAdapter(ListAdapter adapter) {
        // The old adapter is unregistered so that its later changes no longer rebuild this layout.
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        fillFromAdapter();
    }

    private void fillFromAdapter() {
        // Every rebuild drops all children and asks for each view with no view to reuse. A null
        // adapter leaves the layout empty.
        removeAllViews();
        if (adapter == null) return;
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, this));
        }
    }
}
