/*
 * Rebuilds all its tag views whenever the tags, colours or listener change. It creates one TagView
 * per string, with that tag's position and the current listener fixed when it is built. Colours
 * are matched to tags by index.
 */
package com.caldelix.retail.view.androidtagview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.caldelix.retail.view.FlowLayout;

import java.util.List;

/**
 * Wrapping row of text tags. Tags without their own colours get a grey border and dark text on
 * white.
 */
public class TagContainerLayout extends FlowLayout {

    /**
     * The order follows TagView's {background, border, text}.
     */
    private static final int[] DEFAULT_COLORS = {Color.WHITE, Color.parseColor("#D2D2D3"), Color.parseColor("#333333")};

    private List<String> tags;
    private List<int[]> colors;
    private TagView.OnTagClickListener listener;

    public TagContainerLayout(Context context) {
        this(context, null);
    }

    public TagContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // An 8 dp gap between tags and between rows, rounded down to whole pixels.
        int space = (int) (8 * getResources().getDisplayMetrics().density);
        setHorizontalSpacing(space);
        setVerticalSpacing(space);
    }

    public void setTags(List<String> tags) {
        setTags(tags, null);
    }

    public void setTags(List<String> tags, List<int[]> colors) {
        this.tags = tags;
        this.colors = colors;
        buildTags();
    }

    /**
     * Tags already shown report to the new listener too.
     */
    public void setOnTagClickListener(TagView.OnTagClickListener listener) {
        this.listener = listener;
        // A rebuild is needed because each TagView keeps the listener it was built with.
        buildTags();
    }

    private void buildTags() {
        removeAllViews();
        if (tags == null) return;
        for (int i = 0; i < tags.size(); i++) {
            // Tags past the end of the colour list, or every tag when the list is null, get the
            // defaults.
            int[] tagColors = colors != null && i < colors.size() ? colors.get(i) : DEFAULT_COLORS;
            addView(new TagView(getContext(), tags.get(i), tagColors, i, listener));
        }
    }
}
