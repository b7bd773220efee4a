/*
 * Builds a one-page club screen. initViews first sets the toolbar title and removes its navigation
 * icon. It then fills a ViewPager with one lazily created VCardFirstFragment and binds the
 * SlidingTabLayout to it using the one-entry tabTitles array. loadData is empty, so nothing is
 * fetched here.
 */
package com.caldelix.retail.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.caldelix.retail.R;
import com.caldelix.retail.base.BaseFragment;
import com.caldelix.retail.util.DensityUtil;

/**
 * v客会
 */

public class VGuestWillFragment extends BaseFragment {

    private SlidingTabLayout tabLayout;
    private ViewPager       viewPager;
    // v客会页面标题
    private String[] tabTitles  = new String[]{"V客会"};
    private Toolbar  toolbar;
    private Fragment firstFragment;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_vguest_will;
    }

    @Override
    protected void loadData() {
    }

    /**
     * 初始化ViewPager与标签栏
     */
    private void initViewPager() {

        tabLayout = (SlidingTabLayout) rootView.findViewById(R.id.st_mvm_club);
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_mvm_club);
        // The adapter returns the same cached firstFragment for every position, which works only
        // because getCount reports a single page.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                if (firstFragment == null) {
                    firstFragment = new VCardFirstFragment();
                }
                return firstFragment;
            }

            @Override
            public int getCount() {
                return 1;
            }
        });

        // 设置TabLayout的宽度
        int screenWidth = DensityUtil.getScreenWidth(getActivity());
        // The full screen width goes through px2dp and is then divided by the tab count (1), so
        // the single tab spans the whole screen.
        int tabWidth = DensityUtil.px2dp(getActivity(), screenWidth);
        tabLayout.setTabWidth(tabWidth / 1);
        // This call needs the adapter set above, and tabTitles holds one title for the one page
        // the adapter reports.
        tabLayout.setViewPager(viewPager, tabTitles);
    }

    /**
     * Toolbar 初始化
     */
    private void initToolbar() {
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar_actionbar);
        /* 设置标题 */
        TextView txt_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        txt_title.setText("MVM俱乐部");
        txt_title.setVisibility(View.VISIBLE);
        toolbar.setNavigationIcon(null);
    }
    @Override
    protected void initViews() {
        initToolbar();
        initViewPager();
    }
}
