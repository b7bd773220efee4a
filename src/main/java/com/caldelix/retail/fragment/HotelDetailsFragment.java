/*
 * Fragment that only supplies the hotel details layout; its view setup and data loading hooks are
 * empty.
 */
package com.caldelix.retail.fragment;

import com.caldelix.retail.R;
import com.caldelix.retail.base.BaseFragment;

public class HotelDetailsFragment extends BaseFragment {
    @Override
    protected void initViews() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_hotel_details;
    }
}
