/*
 * Fragment that shows the fragment_accurate_booking layout; setting up its views runs tryLazyLoad
 * and then setupListeners, and loadData does nothing.
 */
package com.caldelix.retail.fragment;

import com.caldelix.retail.R;
import com.caldelix.retail.base.BaseFragment;

/**
 * 精准预定
 */
public class AccurateBookingFragment extends BaseFragment {
    @Override
    protected void initViews() {
        tryLazyLoad();

        setupListeners();
    }

    private void tryLazyLoad() {
    }

    private void setupListeners() {
    }

    @Override
    protected void loadData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_accurate_booking;
    }
}
