/*
 * Supplies the room-type booking layout id, and its setup steps and data load have empty bodies,
 * so it adds no behavior beyond the layout.
 */
package com.caldelix.retail.fragment;

import com.caldelix.retail.R;
import com.caldelix.retail.base.BaseFragment;

/**
 * 房间类型及预订
 */

public class RoomTypeBookingFragment extends BaseFragment {
    @Override
    protected void loadData() {

    }

    @Override
    protected void initViews() {

        tryLazyLoad();

        initListeners();
    }

    private void tryLazyLoad() {

    }

    private void initListeners() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_room_type_booking;
    }
}
