/*
 * Shows the images through a pager whose adapter repeats them LOOPS times and starts in the
 * middle, so paging either way rarely reaches an end. Each page maps back to an image by its
 * position modulo the image count. A main-thread Handler runs autoPlay, which advances one page
 * and posts itself again. Touches, attach and detach stop or restart that post. start rebuilds the
 * pages and dots and releaseBanner drops them, so callers set the images and loader first and then
 * call start.
 */
package com.caldelix.retail.view.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.caldelix.retail.view.banner.listener.OnBannerListener;
import com.caldelix.retail.view.banner.loader.ImageLoader;
import com.caldelix.retail.view.banner.view.BannerViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Endless image carousel with one dot per image. With two or more images it turns the page every
 * DELAY ms, pausing while touched.
 */
public class Banner extends FrameLayout {

    private static final int DELAY = 3000;
    private static final int LOOPS = 10000;

    private final BannerViewPager viewPager;
    private final LinearLayout indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The adapter and autoPlay read this field live, so setImages alone changes nothing shown
     * until start.
     */
    private List<?> images = new ArrayList<>();
    private ImageLoader imageLoader;
    private OnBannerListener listener;

    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            // With one image or none, the runnable stops posting itself, which ends the loop.
            if (images.size() > 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                handler.postDelayed(this, DELAY);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new BannerViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = dp(8);
        addView(indicator, params);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(toRealPosition(position));
            }
        });
    }

    public Banner setImages(List<?> images) {
        this.images = images == null ? new ArrayList<>() : images;
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Builds the pages and dots from the images set so far, shows the first image and starts
     * turning pages.
     */
    public Banner start() {
        // Removing any pending post first keeps repeated start calls from running two loops.
        handler.removeCallbacks(autoPlay);
        indicator.removeAllViews();
        // A single image gets no dots.
        for (int i = 0; images.size() > 1 && i < images.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = lp.rightMargin = dp(3);
            indicator.addView(dot, lp);
        }
        viewPager.setScrollable(images.size() > 1);
        viewPager.setAdapter(new BannerAdapter());
        // Example with 3 images: 30000 pages, starting at 15000. Since 15000 % 3 is 0, the first
        // image shows, which matches dot 0 being selected next. Because LOOPS is even, count times
        // LOOPS / 2 is always a multiple of the count.
        int first = images.size() > 1 ? images.size() * LOOPS / 2 : 0;
        viewPager.setCurrentItem(first, false);
        selectDot(0);
        if (images.size() > 1) handler.postDelayed(autoPlay, DELAY);
        return this;
    }

    /**
     * Stops turning pages and lets go of the pages and images.
     */
    public void releaseBanner() {
        // Clears every callback and message on this handler, not only autoPlay.
        handler.removeCallbacksAndMessages(null);
        images = new ArrayList<>();
        indicator.removeAllViews();
        viewPager.setAdapter(null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Paging pauses while a finger is down.
            handler.removeCallbacks(autoPlay);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && images.size() > 1) {
            // Removing before posting keeps exactly one autoPlay pending.
            handler.removeCallbacks(autoPlay);
            handler.postDelayed(autoPlay, DELAY);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes only once start has set an adapter.
        if (viewPager.getAdapter() != null && images.size() > 1) {
            handler.removeCallbacks(autoPlay);
            handler.postDelayed(autoPlay, DELAY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(autoPlay);
        super.onDetachedFromWindow();
    }

    private int toRealPosition(int position) {
        // The empty check avoids a division by zero.
        return images.isEmpty() ? 0 : position % images.size();
    }

    private void selectDot(int index) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == index ? Color.WHITE : Color.parseColor("#80000000"));
            indicator.getChildAt(i).setBackground(dot);
        }
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: 6 dp at density 2.75 is 16.5, plus 0.5 gives 17 after the
        // cast.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // One image gives a single page and no looping.
            return images.size() > 1 ? images.size() * LOOPS : images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Worked out once, so the click reports the image index rather than the pager
            // position.
            final int realPosition = toRealPosition(position);
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), images.get(realPosition), imageView);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onBannerClick(realPosition);
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
