/*
 * Displays a seven-page image guide with a row of dots under it, inside a toolbar titled "加盟".
 * initViews sets up the toolbar, builds one full-size ImageView per image id for the ViewPager,
 * then creates one dot per page. The fragment listens to its own page changes, and onPageSelected
 * switches the dot images so that only the current page's dot uses the selected drawable. The
 * pointImages array and guideImageIds are shared between setup and the listener, so they must stay
 * the same length.
 */
package com.caldelix.retail.fragment;

import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldelix.retail.R;
import com.caldelix.retail.adapter.ViewPagerAdapter;
import com.caldelix.retail.base.BaseFragment;
import com.caldelix.retail.util.status.Eyes;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：引导页面
 */

public class LeagueFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    private Toolbar toolbar;
    AppBarLayout appBarLayout;

    private ViewPager viewPager;
    private List<View> pageViews;
    //存放小圆点
    private ViewGroup pointContainer;
    // 底部小点的图片
    private ImageView[] pointImages;
    private ImageView pointImage;
    //小圆点的布局参数
    private LinearLayout.LayoutParams pointParams;
    //图片资源id
    private int[] guideImageIds;

    private void initToolbar() {
        Eyes.setStatusBarColor(getActivity(), ContextCompat.getColor(getActivity(), R.color.title_bg));
        toolbar = rootView.findViewById(R.id.toolbar_actionbar);
        appBarLayout = rootView.findViewById(R.id.app_bar);
        appBarLayout.setBackgroundResource(R.color.title_bg);
        toolbar.setBackgroundResource(R.color.title_bg);
        TextView toolbar_title = toolbar.findViewById(R.id.toolbar_title); // 标题
        toolbar_title.setText("加盟");
        toolbar_title.setVisibility(View.VISIBLE);
        // Passing null leaves the toolbar without a navigation button.
        toolbar.setNavigationIcon(null);
    }

    /**
     * 底部小圆点设置
     */
    private void initPoints() {
        pointContainer = rootView.findViewById(R.id.guide_ll_point);
        // Sized from pageViews, so initViewPager must run first; this gives one dot per page,
        // seven with the current ids.
        pointImages = new ImageView[pageViews.size()];
        //循环取得小点图片
        for (int i = 0; i < pageViews.size(); i++) {
            pointImage = new ImageView(getActivity());
            // LinearLayout.LayoutParams takes pixel sizes, so each dot is 15×15 px on any screen
            // density; every dot after the first gets a 20 px left margin to space the row.
            pointParams = new LinearLayout.LayoutParams(15, 15);

            //第一个小点为选中状态
            if (i == 0) {
                pointImage.setBackgroundResource(R.mipmap.subscript_one);
            } else {
                pointParams.leftMargin = 20;
                pointImage.setBackgroundResource(R.mipmap.subscript_two);
            }
            pointImage.setLayoutParams(pointParams);
            pointImage.setPadding(30,0,30,0);
            pointImages[i] = pointImage;
            pointContainer.addView(pointImages[i]);
        }
    }

    /**
     * 待滑动的图片设置
     */
    private void initViewPager() {
        viewPager = (ViewPager) rootView.findViewById(R.id.guide_vp);
        guideImageIds = new int[]{R.mipmap.guide_page_one, R.mipmap.guide_page_two,
                R.mipmap.guide_page_three, R.mipmap.guide_page_frou, R.mipmap.guide_page_five,
                R.mipmap.guide_page_six, R.mipmap.guide_page_seven};

        pageViews = new ArrayList<View>();
        ImageView imageView;
        //包裹滑动图片的LayoutParams，图片将填充屏幕
        LinearLayout.LayoutParams mParam = new LinearLayout.LayoutParams(
                ViewPager.LayoutParams.MATCH_PARENT,
                ViewPager.LayoutParams.MATCH_PARENT);

        for (int i = 0; i < guideImageIds.length; i++) {
            imageView = new ImageView(getActivity());
            imageView.setLayoutParams(mParam);
            imageView.setBackgroundResource(guideImageIds[i]);
            pageViews.add(imageView);
        }

        // All page views are built up front and held in pageViews, so every image stays referenced
        // for as long as the list exists.
        viewPager.setAdapter(new ViewPagerAdapter(pageViews));
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    protected void initViews() {
        initToolbar();
        // Order matters: initPoints reads pageViews.size(), and pageViews is null until
        // initViewPager has built the list.
        initViewPager();
        initPoints();
    }

    @Override
    protected void loadData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide_page;
    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        //遍历小点，与position匹配的小点显示为选中状态
        for (int i = 0; i < guideImageIds.length; i++) {
            // Marks the selected dot on every pass and resets each other dot; e.g. position 2 of 7
            // ends with index 2 using subscript_one and indexes 0, 1, 3, 4, 5, 6 using
            // subscript_two. The loop bound is guideImageIds.length, which matches pointImages
            // only because both are derived from the same seven pages.
            pointImages[position].setBackgroundResource(R.mipmap.subscript_one);
            if (position != i) {
                pointImages[i].setBackgroundResource(R.mipmap.subscript_two);
            }
        }
    }
}
