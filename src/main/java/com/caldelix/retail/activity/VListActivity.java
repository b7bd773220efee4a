/*
 * Hosts a hotel list in a ViewPager with one page, a VMangroveHotelFragment that receives the
 * "from" source from the launching Intent as its argument. The tab strip is hidden and the toolbar
 * title is set to a fixed text.
 */
package com.caldelix.retail.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.caldelix.retail.R;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.fragment.VMangroveHotelFragment;

/**
 * @Description：度假酒店列表
 */
public class VListActivity extends CommonActivity {

    private TextView titleText;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;

    private final String[] tabNames = new String[]{"红树林酒店", "平台合作酒店"};
    /**
     * Caches the single page fragment so repeated getItem calls return the same instance and its
     * arguments are set only once.
     */
    private Fragment currentFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_v_hotel_search;
    }

    private void setupViewPager() {
        titleText.setText("红树林预订");

        getIntent().getIntExtra("type", 0);
        // Final so the anonymous adapters can pass it to getPageFragment.
        final String fromSource = getIntent().getStringExtra("from");

        if ("4".equals(fromSource)) {   // 来源为4时只有一页
            viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return getPageFragment(position, fromSource);
                }

                @Override
                public int getCount() {
                    return 1;
                }
            });
            tabLayout.setVisibility(View.GONE);
        } else {
            viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return getPageFragment(position, fromSource);
                }

                @Override
                public int getCount() {
                    return 1;
                }
            });
            tabLayout.setVisibility(View.GONE);
        }
    }

    private void initView() {
        titleText = (TextView) findViewById(R.id.toolbar_title);
        tabLayout = (SlidingTabLayout) findViewById(R.id.stl_v_hotel_search);
        viewPager = (ViewPager) findViewById(R.id.vp_v_hotel_search);
    }

    @Override
    public void initViewHandle() {
        initView();
        setupViewPager();
    }

    /**
     * Position 0 creates the fragment once with the "from" argument and reuses it after that; any
     * other position returns null, which the one-page adapters never ask for.
     */
    private Fragment getPageFragment(int position, String fromSource) {
        Fragment fragment;
        switch (position) {
            case 0:
                if (currentFragment == null) {
                    currentFragment = new VMangroveHotelFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("from", fromSource);
                    currentFragment.setArguments(bundle);
                }
                fragment = currentFragment;
                break;
            default:
                fragment = null;
        }
        return fragment;
    }
}
