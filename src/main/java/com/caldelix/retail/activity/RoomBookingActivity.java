/*
 * Hosts two booking tabs on a segmented tab bar, room-type booking first and precise booking
 * second; the tab layout swaps their fragments into the container view. initViewHandle looks up
 * the tab bar before setupTabs hands it the titles and fragments, since setupTabs needs it
 * non-null.
 */
package com.caldelix.retail.activity;

import android.support.v4.app.Fragment;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.caldelix.retail.R;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.fragment.AccurateBookingFragment;
import com.caldelix.retail.fragment.RoomTypeBookingFragment;

import java.util.ArrayList;

public class RoomBookingActivity extends CommonActivity {

    private SegmentTabLayout tabLayout;

    /**
     * Title order must match the fragment order built by getFragments.
     */
    private static String[] tabTitles = new String[]{"房型预订","精准预订"};

    private AccurateBookingFragment accurateFragment;

    private RoomTypeBookingFragment roomTypeFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_room_booking;
    }

    /**
     * Creates each fragment lazily and reuses it afterwards: index 0 maps to the room-type
     * fragment and any other index to the precise one.
     */
    private Fragment getFragment(int index){
        Fragment fragment = null;
        if (index == 0) {
            if (roomTypeFragment == null) {
                roomTypeFragment = new RoomTypeBookingFragment();
            }
            fragment = roomTypeFragment;
        } else {
            if (accurateFragment == null) {
                accurateFragment = new AccurateBookingFragment();
            }
            fragment = accurateFragment;
        }
        return fragment;
    }

    private ArrayList<Fragment> getFragments(){
        ArrayList<Fragment> fragments = new ArrayList<>();
        // Two iterations match the two titles; list order decides which fragment each tab shows.
        for (int i = 0; i < 2; i++) {
            Fragment fragment = getFragment(i);
            fragments.add(fragment);
        }
        return fragments;
    }

    private void setupTabs(){
        tabLayout.setTabData(tabTitles,RoomBookingActivity.this,R.id.rl_room_booking_contain,getFragments());
        tabLayout.setOnTabSelectListener(new OnTabSelectListener(){

            @Override
            public void onTabSelect(int position) {

            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    interface DateChangeCheckListener{
    }

    private void initView(){
        tabLayout = findViewById(R.id.st_room_booking);
    }

    @Override
    public void initViewHandle() {
        super.initViewHandle();
        initView();
        setupTabs();
    }
}
