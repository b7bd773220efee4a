/*
 * Builds one TagView wrapper per adapter item, adds the wrappers as children in position order,
 * and checks those whose positions the adapter marks. Because each child index equals its item
 * position, the selected set also serves as child indexes when a tap clears the previous check.
 * Each adapter notification throws away every wrapper and the current selection, then starts again
 * from the adapter's marked positions.
 */
package com.caldelix.retail.view.TagLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * Flow of tags built by a TagAdapter. At most one tag is checked at a time. A tap checks the
 * tapped tag; tapping the checked tag unchecks it, except in LEAST_ONE_MODE, which keeps it.
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    /**
     * Any other mode value, including the default 0, lets a tap uncheck the checked tag.
     */
    public static final int LEAST_ONE_MODE = 1;

    private TagAdapter tagAdapter;
    private OnTagClickListener onTagClickListener;
    private int mode;
    private final Set<Integer> selected = new HashSet<>();

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setAdapter(TagAdapter adapter) {
        tagAdapter = adapter;
        tagAdapter.setOnDataChangedListener(this);
        selected.clear();
        onChanged();
    }

    public Set<Integer> getSelectedList() {
        // Returns a copy, so callers cannot change the layout's selection through it.
        return new HashSet<>(selected);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onChanged() {
        removeAllViews();
        selected.clear();
        // Every marked position is checked, so several tags can start out checked. The next tap on
        // an unchecked tag clears them all.
        Set<Integer> preChecked = tagAdapter.getPreCheckedList();
        for (int i = 0; i < tagAdapter.getCount(); i++) {
            View tag = tagAdapter.getView(this, i, tagAdapter.getItem(i));
            final TagView tagView = new TagView(getContext());
            // The tag draws with the wrapper's state, so its state_checked selectors follow
            // setChecked.
            tag.setDuplicateParentStateEnabled(true);
            // The tag's own margins move to the wrapper, which is what this layout places.
            if (tag.getLayoutParams() instanceof MarginLayoutParams) {
                tagView.setLayoutParams(new MarginLayoutParams((MarginLayoutParams) tag.getLayoutParams()));
            } else {
                tagView.setLayoutParams(generateDefaultLayoutParams());
            }
            // The tag keeps its own width, but its height always wraps its content.
            tagView.addView(tag, new TagView.LayoutParams(tag.getLayoutParams() == null ? LayoutParams.WRAP_CONTENT
                    : tag.getLayoutParams().width, LayoutParams.WRAP_CONTENT));
            if (preChecked.contains(i)) {
                tagView.setChecked(true);
                selected.add(i);
            }
            final int position = i;
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle runs first, so the listener already sees the new checked state.
                    toggle(tagView, position);
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(tagView, position, TagFlowLayout.this);
                    }
                }
            });
            addView(tagView);
        }
    }

    private void toggle(TagView tagView, int position) {
        if (tagView.isChecked()) {
            if (mode == LEAST_ONE_MODE) return;
            tagView.setChecked(false);
            selected.remove(position);
            return;
        }
        for (Integer p : selected) {
            // The bound check skips positions beyond the current children.
            if (p < getChildCount()) ((TagView) getChildAt(p)).setChecked(false);
        }
        selected.clear();
        tagView.setChecked(true);
        selected.add(position);
    }
}
