/*
 * Extends a Gallery with a timer and single-step flinging. A main-thread handler reposts a
 * runnable every scrollInterval ms, and each run sends a right-key press to advance one item.
 * startAutoScroll, stopAutoScroll and release manage that runnable and the autoScroll flag.
 * onTouchEvent removes the runnable on touch down and restarts it on lift while the flag is set.
 */
package com.caldelix.retail.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Gallery;

import com.caldelix.retail.util.GalleryHelper;

/**
 * Image gallery that moves one picture per fling and, once started, one picture per interval. A
 * touch pauses the timer until the finger lifts. The screens draw the indicator themselves in
 * their item-selected listeners.
 */
public class IMGGallery extends Gallery {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long scrollInterval;
    private boolean autoScroll;
    private onFlingListener flingListener;
    private GalleryHelper.GalleryType galleryType;
    private ViewGroup indicatorContainer;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // A right-key press moves the selection one item forward.
            onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
            handler.postDelayed(this, scrollInterval);
        }
    };

    public interface onFlingListener {
        void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
    }

    public IMGGallery(Context context) {
        super(context);
    }

    public IMGGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The new interval takes effect at the next repost or restart; the step already pending keeps
     * its old delay.
     */
    public void setScrollInterval(long scrollInterval) {
        this.scrollInterval = scrollInterval;
    }

    public void startAutoScroll(long interval) {
        scrollInterval = interval;
        autoScroll = true;
        handler.removeCallbacks(next);
        // With an interval of zero or less the flag is set but no step is scheduled, and a later
        // touch lift schedules none either.
        if (interval > 0) handler.postDelayed(next, interval);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(next);
    }

    /**
     * Stops the timer and drops the pictures.
     */
    public void release() {
        stopAutoScroll();
        // Clears every callback and message on this handler, not only the step runnable.
        handler.removeCallbacksAndMessages(null);
        setAdapter(null);
    }

    public void setGalleryType(GalleryHelper.GalleryType galleryType) {
        this.galleryType = galleryType;
    }

    public void setIndicator_container(ViewGroup indicatorContainer) {
        this.indicatorContainer = indicatorContainer;
    }

    public void setOnFlingListener(onFlingListener flingListener) {
        this.flingListener = flingListener;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (flingListener != null) flingListener.onFling(e1, e2, velocityX, velocityY);
        // One picture per fling, in the direction of the swipe.
        onKeyDown(velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
        // Returning true without calling super drops Gallery's own fling momentum. A positive
        // velocityX, a swipe to the right, selects the previous picture.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            handler.removeCallbacks(next);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && autoScroll) {
            startAutoScroll(scrollInterval);
        }
        return super.onTouchEvent(event);
    }
}
