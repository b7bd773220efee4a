/*
 * Holds a remaining time in seconds, set by setTime and shown as minutes and seconds. start posts
 * a tick runnable one second later; each tick decrements, redraws and reposts itself until the
 * count reaches zero.
 */
package com.caldelix.retail.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Countdown shown as mm:ss that ticks once a second after start. At 00:00 it stops and tells the
 * listener.
 */
public class DownTime extends TextView {

    private long seconds;
    private OnTimeCompleteListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The count never goes below zero: starting at 0 shows 00:00 after one second and
            // calls the listener straight away.
            if (seconds > 0) seconds--;
            show();
            if (seconds > 0) {
                handler.postDelayed(this, 1000);
            } else if (listener != null) {
                listener.onTimeComplete();
            }
        }
    };

    public interface OnTimeCompleteListener {
        void onTimeComplete();
    }

    public DownTime(Context context) {
        super(context);
    }

    public DownTime(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTimeCompleteListener(OnTimeCompleteListener listener) {
        this.listener = listener;
    }

    public void setTime(long minutes, long secs) {
        // For example, 1 minute and 5 seconds gives 65, shown as 01:05.
        seconds = minutes * 60 + secs;
        show();
    }

    public void start() {
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, 1000);
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }

    private void show() {
        // %02d sets a minimum width, so 100 minutes shows as 100:00.
        setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
    }
}
