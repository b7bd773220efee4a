/*
 * Stand-in for the vertical banner library's VerticalBannerView: shows one item of its adapter at
 * a time and, once started, scrolls up to the next item every few seconds, round and round.
 */
package com.taobao.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Keeps two item views and, every GAP ms while running, fills the hidden one with the next item,
 * slides both up by the view's height and then swaps their roles; with one item or none the
 * flipping stops.
 */
public class VerticalBannerView extends FrameLayout {
    private static final int GAP = 4000;
    private static final int ANIM = 1000;
    private BaseBannerAdapter adapter;
    private View first;
    private View second;
    private int position;
    private boolean running;

    private final Runnable flip = new Runnable() {
        @Override
        public void run() {
            if (!running || adapter == null || adapter.getCount() < 2) {
                running = false;
                return;
            }
            final int next = (position + 1) % adapter.getCount();
            adapter.setItem(second, adapter.getItem(next));
            second.setTranslationY(getHeight());
            second.setVisibility(VISIBLE);
            first.animate().translationY(-getHeight()).setDuration(ANIM).start();
            second.animate().translationY(0).setDuration(ANIM).withEndAction(new Runnable() {
                @Override
                public void run() {
                    View shown = second;
                    second = first;
                    first = shown;
                    second.setVisibility(INVISIBLE);
                    position = next;
                }
            }).start();
            postDelayed(this, GAP);
        }
    };

    public VerticalBannerView(Context context) {
        this(context, null);
    }

    public VerticalBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(BaseBannerAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        first = adapter.getView(this);
        second = adapter.getView(this);
        addView(first);
        addView(second);
        onChanged();
    }

    /** The adapter's data changed: show its first item again. */
    public void onChanged() {
        removeCallbacks(flip);
        running = false;
        position = 0;
        first.setTranslationY(0);
        second.setVisibility(INVISIBLE);
        if (adapter.getCount() > 0) {
            adapter.setItem(first, adapter.getItem(0));
        }
    }

    public void start() {
        if (!running && adapter != null && adapter.getCount() > 1) {
            running = true;
            postDelayed(flip, GAP);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(flip);
        running = false;
    }
}
