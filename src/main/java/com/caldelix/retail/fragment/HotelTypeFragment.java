/*
 * Shows the content list of one platform entry in a vertical RecyclerView: initViews reads the
 * ExchangePlatformEntity passed under the "bean" argument and gives its param content to a
 * HotelTypeAdapter, which is then attached to the list.
 */
package com.caldelix.retail.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.caldelix.retail.R;
import com.caldelix.retail.adapter.HotelTypeAdapter;
import com.caldelix.retail.base.BaseFragment;
import com.caldelix.retail.entity.ExchangePlatformEntity;

/**
 * 酒店菜单列表
 */
public class HotelTypeFragment extends BaseFragment {
    RecyclerView recyclerView;
    HotelTypeAdapter adapter;
    ExchangePlatformEntity platformEntity;

    @Override
    protected void initViews() {
        // The fragment must be created with arguments holding a serializable under "bean"; if the
        // arguments bundle or the entity is null, the following lines throw a
        // NullPointerException.
        platformEntity = (ExchangePlatformEntity) getArguments().getSerializable("bean");
        recyclerView = rootView.findViewById(R.id.recyclerView);
        adapter = new HotelTypeAdapter(recyclerView, getActivity(), this.platformEntity.getParamContent());
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(true);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_hotel_type_3;
    }
}
