/*
 * Gallery that loops a list of ad images endlessly and moves one item per fling. With two or more
 * images the adapter reports Integer.MAX_VALUE items and maps each position to an image by modulo.
 * Selection maps the position back to the image index, swaps the indicator backgrounds and
 * supplies the index reported on click. A Timer sends message 1 to scrollHandler every
 * autoScrollInterval ms. onTouch stops that timer on every action except up or cancel, and starts
 * a new one on up or cancel.
 */
package com.caldelix.retail.view;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MyAdGallery extends Gallery implements AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener, View.OnTouchListener {

    //用户自动滚动的Timer
    private Timer autoScrollTimer;

    /**
     * Delay and period of auto-scroll, in ms; 0 or less disables it.
     */
    private int autoScrollInterval;

    private MyOnItemClickListener itemClickListener;

    private LinearLayout indicatorLayout;

    /**
     * Image index whose indicator is currently marked as selected.
     */
    private int previousIndex;

    private int currentIndex;

    private int selectedIndicatorRes;

    private int unselectedIndicatorRes;

    List<ImageView> imageViews;

    class AdAdapter extends BaseAdapter {

        MyAdGallery gallery;

        @Override
        public int getCount() {
            // With 0 or 1 image the real count is used, so a single image does not loop; with
            // more, the count is effectively endless.
            if (gallery.imageViews.size() < 2) {
                return gallery.imageViews.size();
            }
            return Integer.MAX_VALUE;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Positions wrap onto the image list, e.g. position 7 with 3 images shows image 1; the
            // same ImageView is returned for every position it covers.
            return gallery.imageViews.get(position % gallery.imageViews.size());
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler scrollHandler;

    protected MyAdGallery() {
        super(null);
    }

    public void stopAutoScroll() {
        if (autoScrollTimer != null) {
            autoScrollTimer.cancel();
            autoScrollTimer = null;
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        int keyCode;

        // A fling reduces to one key step: a finger moving right shows the previous item, anything
        // else shows the next.
        if (isFlingRight(e1, e2)) {
            keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
        } else {
            keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
        }

        onKeyDown(keyCode, null);
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (itemClickListener != null) {
            // Reports the image index from the last selection, not the raw adapter position.
            itemClickListener.onItemClick(currentIndex);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // imageViews must not be empty, because the position is taken modulo its size.
        currentIndex = position % imageViews.size();

        if (indicatorLayout != null && imageViews.size() > 1) {
            // Indicator child i stands for image i, so the layout needs one child per image.
            indicatorLayout.getChildAt(previousIndex).setBackgroundResource(unselectedIndicatorRes);
            indicatorLayout.getChildAt(currentIndex).setBackgroundResource(selectedIndicatorRes);
            previousIndex = currentIndex;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returns false so the touch still reaches the gallery's own handling.
        if (MotionEvent.ACTION_UP == motionEvent.getAction() || MotionEvent.ACTION_CANCEL == motionEvent.getAction()) {
            startAutoScroll();
        } else {
            stopAutoScroll();
        }
        return false;
    }

    public interface MyOnItemClickListener {
        void onItemClick(int postion);
    }

    public void setMyOnItemClickListener(MyOnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private boolean isFlingRight(MotionEvent e1, MotionEvent e2) {
        // A move of more than 50 px to the right counts as right, e.g. 100 to 160; 100 to 140 does
        // not.
        return e2.getX() > e1.getX() + 50;
    }

    public void startAutoScroll() {
        // The null check keeps at most one timer; stopAutoScroll nulls it so a new Timer can be
        // made, since a cancelled Timer cannot be reused.
        if (autoScrollTimer == null && imageViews.size() > 1 && autoScrollInterval > 0) {
            autoScrollTimer = new Timer();
            autoScrollTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the timer thread, so it only sends a message and leaves the view
                    // work to the handler's thread.
                    scrollHandler.sendMessage(scrollHandler.obtainMessage(1));
                }
            }, autoScrollInterval, autoScrollInterval);
        }
    }
}
