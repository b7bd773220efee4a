/*
 * Shows paged information for one hotel or merchant, identified by the "hotelCode" intent extra.
 * The "type" extra chooses the layout: "2" gives four hotel tabs, "5" gives two merchant tabs, and
 * any other value leaves the pager without an adapter. Each page fragment is created lazily on
 * first request, receives hotelCode as an argument and is cached in a field, so the pager gets the
 * same instance again. initViewHandle has to look up the views before setupTabs attaches the
 * adapter and the tab strip.
 */
package com.caldelix.retail.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.caldelix.retail.R;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.fragment.HotelCustomizationFragment;
import com.caldelix.retail.fragment.RoomDiscountFragment;
import com.caldelix.retail.fragment.WebViewCommonFragment;
import com.caldelix.retail.util.DensityUtil;

public class HotelInformationActivity extends CommonActivity {

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;

    private String type;
    private String hotelCode;

    /**
     * The title counts (4 and 2) must match the getCount values set in setupTabs, because the tab
     * strip pairs titles with pages by index.
     */
    private String[] hotelTabTitles = {"一价包", "酒店资讯", "客房特惠","商品特惠"};
    private String[] merchantTabTitles = {"商户资讯", "商品特惠"};

    // 商品特惠 web
    private Fragment webFragment;
    // 酒店资讯 web
    private Fragment newsFragment;
    // 客房特惠
    private Fragment promoFragment;
    // 一价包
    private Fragment customizationFragment;

    /**
     * Serves pages 0 to 3 of the hotel pager in tab-title order. Pages 1 and 3 are both
     * WebViewCommonFragment, told apart only by their "tag" argument. Any other position returns
     * null.
     */
    private Fragment getHotelFragment(int position) {
        switch (position) {
            case 0:
                if (customizationFragment == null) {
                    customizationFragment = new HotelCustomizationFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("hotelCode", hotelCode);
                    customizationFragment.setArguments(bundle);
                }
                return customizationFragment;
            case 1:
                if (newsFragment == null) {
                    newsFragment = new WebViewCommonFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("tag", "22");
                    bundle.putString("hotelCode", hotelCode);
                    newsFragment.setArguments(bundle);
                }
                return newsFragment;
            case 2:
                if (promoFragment == null) {
                    promoFragment = new RoomDiscountFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("hotelCode", hotelCode);
                    promoFragment.setArguments(bundle);
                }
                return promoFragment;
            case 3:
                if (webFragment == null) {
                    webFragment = new WebViewCommonFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("tag", "23");
                    bundle.putString("hotelCode", hotelCode);
                    webFragment.setArguments(bundle);
                }
                return webFragment;
        }
        return null;
    }

    /**
     * Reuses the newsFragment and promoFragment fields, this time with a WebViewCommonFragment
     * under tag "23" as page 1. setupTabs attaches only one adapter per type, so a given activity
     * fills those fields from just one of the two factories.
     */
    private Fragment getMerchantFragment(int position) {
        switch (position) {
            case 0:
                if (newsFragment == null) {
                    newsFragment = new WebViewCommonFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("tag", "22");
                    bundle.putString("hotelCode", hotelCode);
                    newsFragment.setArguments(bundle);
                }
                return newsFragment;
            case 1:
                if (promoFragment == null) {
                    promoFragment = new WebViewCommonFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("tag", "23");
                    bundle.putString("hotelCode", hotelCode);
                    promoFragment.setArguments(bundle);
                }
                return promoFragment;
        }
        return null;
    }

    private void setupTabs() {
        hotelCode = getIntent().getStringExtra("hotelCode");
        type = getIntent().getStringExtra("type");
        if ("2".equals(type)) {
            setActionBarTitle("酒店资讯");
            viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return getHotelFragment(position);
                }

                @Override
                public int getCount() {
                    return 4;
                }
            });
            // A limit of 3 with four pages keeps every page alive once it is loaded, so switching
            // tabs does not rebuild the web views.
            viewPager.setOffscreenPageLimit(3);
            viewPager.setCurrentItem(0);
            // The screen width is converted from px to dp and split evenly among the tabs. For
            // example, 1080 px at density 3 gives 360 dp, so each of the four tabs is 90 dp wide.
            int screenWidth = DensityUtil.px2dp(this, DensityUtil.getScreenWidth(this));
            tabLayout.setTabWidth(screenWidth / 4);
            tabLayout.setViewPager(viewPager, hotelTabTitles);
        }
        if ("5".equals(type)) {
            setActionBarTitle("商户资讯");
            viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return getMerchantFragment(position);
                }

                @Override
                public int getCount() {
                    return 2;
                }
            });
            // With two pages a limit of 1 already keeps both alive; each merchant tab gets half
            // the screen width.
            viewPager.setOffscreenPageLimit(1);
            viewPager.setCurrentItem(0);
            int screenWidth = DensityUtil.px2dp(this, DensityUtil.getScreenWidth(this));
            tabLayout.setTabWidth(screenWidth / 2);
            tabLayout.setViewPager(viewPager, merchantTabTitles);
        }
    }

    @Override
    public void initViewHandle() {
        // The views must exist before setupTabs uses the pager and the tab strip.
        initView();
        setupTabs();
    }

    public void initView() {
        tabLayout = (SlidingTabLayout) findViewById(R.id.stl_hotel_information);
        viewPager = (ViewPager) findViewById(R.id.vp_hotel_information);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_hotel_information;
    }
}
