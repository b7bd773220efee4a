/*
 * Hosts four tabs over a ViewPager, and each page is a VipReserverOrderFragment that gets its
 * status filter through its arguments. initViewHandle binds the views, builds the fragments and
 * tab entities, then wires up the adapter and the listeners. Tapping a tab moves the pager, and
 * swiping the pager moves the tab highlight, which keeps the two in step. The back key and the
 * toolbar navigation both just finish the activity.
 */
package com.caldelix.retail.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.caldelix.retail.R;
import com.caldelix.retail.adapter.CommonFragemntPagerAdapter;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.entity.TabEntity;
import com.caldelix.retail.fragment.VipReserverOrderFragment;
import com.caldelix.retail.view.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class VipReserveOrderManagerActivity extends CommonActivity {

    private CommonTabLayout tabLayout;
    private CustomViewPager viewPager;
    /**
     * Raw list holding one TabEntity per tab title, passed to setTabData.
     */
    private ArrayList tabEntities;
    private List<Fragment> fragments;
    /**
     * Updated only in onTabSelect, so a page reached by swiping leaves this value at the last
     * tapped tab; getSelectedTab returns it.
     */
    private int selectedTab;
    private CommonFragemntPagerAdapter pagerAdapter;

    /**
     * The order matches the fragment indices: position i receives status value i, so these titles
     * pair with the Order_Status_Value constants 0 to 3.
     */
    private String[] tabTitles = {"全部", "预约中", "预约成功", "预约失败"};

    public static final String Order_Status_Key = "OrderStatus";
    public static final int Order_Status_Value_ALL = 0;
    public static final int Order_Status_Value_Reserving = 1;
    public static final int Order_Status_Value_Reserved_Success = 2;
    public static final int Order_Status_Value_Reserved_Failed = 3;

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip_reserve_order_manager;
    }

    private void finishActivity() {
        finish();
    }

    @Override
    public void initViewHandle() {
        bindViews();
        initData();
        initView();
    }

    @Override
    public void onBackPressed() {
        finishActivity();
    }

    private void bindViews() {
        tabLayout = (CommonTabLayout) findViewById(R.id.tab_title);
        viewPager = (CustomViewPager) findViewById(R.id.viewpager_container);
    }

    private void initData() {
        fragments = new ArrayList<>();

        // The loop count is fixed at 4 rather than taken from tabTitles.length. Fragment i gets
        // Order_Status_Key set to i, so the second tab's fragment gets 1, which is
        // Order_Status_Value_Reserving.
        for (int i = 0; i < 4; i++) {
            Fragment fragment = new VipReserverOrderFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(Order_Status_Key, i);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }

        tabEntities = new ArrayList<>();
        for (int i = 0; i < tabTitles.length; i++) {
            tabEntities.add(new TabEntity(tabTitles[i], 0, 0));
        }
    }

    private void initView() {
        setActionBarTitle("预约订单");
        mActionBarToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        // The adapter is created only once and is reused if initView runs again.
        if (pagerAdapter == null) {
            pagerAdapter = new CommonFragemntPagerAdapter(getSupportFragmentManager(), tabTitles, fragments);
        }
        viewPager.setAdapter(pagerAdapter);
        // This runs before setTabData, so the pager starts on whatever tab the layout reports at
        // that moment.
        viewPager.setCurrentItem(tabLayout.getCurrentTab());
        tabLayout.setTabData(tabEntities);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                selectedTab = position;
                viewPager.setCurrentItem(selectedTab);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // This keeps the tab highlight in step with pages changed by swiping.
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public int getSelectedTab() {
        return selectedTab;
    }
}
