/*
 * Shows a fixed sequence of full-screen guide images in a ViewPager, with a row of indicator dots
 * under it. onCreate builds the pages first and then one dot per page, because initPoints sizes
 * its array from pageViews. On each page change the dot for the selected page gets the
 * subscript_one image and the rest get subscript_two. The start button is shown only on the last
 * page.
 */
package com.caldelix.retail.setting;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.caldelix.retail.R;
import com.caldelix.retail.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;

    private ImageButton startButton;

    private ViewGroup pointContainer;

    private int[] guideImages;
    private List<View> pageViews;
    private ImageView pointView;
    private LinearLayout.LayoutParams pointParams;
    private ImageView[] pointViews;

    /**
     * Creates one 15x15 pixel dot per page; the first starts with the selected image and no left
     * margin, and the others get a 20 pixel left margin and the unselected image.
     */
    private void initPoints() {
        pointContainer = (ViewGroup) findViewById(R.id.guide_ll_point);
        pointViews = new ImageView[pageViews.size()];
        for (int i = 0, len = pageViews.size(); i < len; i++) {
            pointView = new ImageView(this);
            pointParams = new LinearLayout.LayoutParams(15, 15);
            if (i == 0) {
                pointView.setBackgroundResource(R.mipmap.subscript_one);
            } else {
                pointParams.leftMargin = 20;
                pointView.setBackgroundResource(R.mipmap.subscript_two);
            }
            pointView.setLayoutParams(pointParams);
            pointView.setPadding(30, 0, 30, 0);
            pointViews[i] = pointView;

            pointContainer.addView(pointViews[i]);
        }
    }

    /**
     * Wraps each guide image in a full-size ImageView page, in array order, and registers this
     * activity as the page change listener.
     */
    private void initPages() {
        viewPager = (ViewPager) findViewById(R.id.guide_vp);
        guideImages = new int[]{R.mipmap.guide_page_one, R.mipmap.guide_page_two, R.mipmap.guide_page_three, R.mipmap.guide_page_frou, R.mipmap.guide_page_five,R.mipmap.guide_page_six, R.mipmap.guide_page_seven};
        pageViews = new ArrayList<View>();
        LinearLayout.LayoutParams pageViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        for (int i = 0, len = guideImages.length; i < len; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(pageViewParams);
            imageView.setBackgroundResource(guideImages[i]);
            pageViews.add(imageView);
        }
        viewPager.setAdapter(new ViewPagerAdapter(pageViews));
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, since window features are requested before content is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_guide_page);

        startButton = (ImageButton) findViewById(R.id.guide_ib_start);
        initPages();
        initPoints();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Loops over every page index, giving the selected dot the subscript_one image and every
        // other dot the subscript_two image.
        for (int j = 0, len = guideImages.length; j < len; j++) {
            pointViews[position].setBackgroundResource(R.mipmap.subscript_one);
            if (position != j) {
                pointViews[j].setBackgroundResource(R.mipmap.subscript_two);
            }
        }

        // Only the last index, guideImages.length - 1, shows the start button; leaving that page
        // hides it again.
        if (position == guideImages.length - 1) {
            startButton.setVisibility(View.VISIBLE);
        } else {
            startButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
