/*
 * Fragment that inflates fragment_all_hotel_search and implements View.OnClickListener; its view
 * setup, data loading and click dispatch all do nothing.
 */
package com.caldelix.retail.fragment;

import android.view.View;

import com.caldelix.retail.R;
import com.caldelix.retail.base.BaseFragment;

/**
 * 酒店搜索
 */
public class AllHotelSearchFragment extends BaseFragment implements View.OnClickListener {
    @Override
    protected void initViews() {


    }

    @Override
    protected void loadData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_all_hotel_search;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }
}
