/*
 * Shows a vertical list of hotels taken from a JSON string. The string comes from the host
 * activity's "json" intent extra or, when the fragment has arguments, from the "json" argument
 * that newInstance stores. initViews parses it, takes the list under "paramContent" and binds that
 * list to the RecyclerView through HotelListAdapter. The list scrolls back to the top after setup
 * and again on each onStart.
 */
package com.caldelix.retail.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.caldelix.retail.R;
import com.caldelix.retail.adapter.HotelListAdapter;
import com.caldelix.retail.base.BaseFragment;
import com.caldelix.retail.handler.Handler_Json;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OneFragment extends BaseFragment {
    private String json;
    RecyclerView recyclerView;
    public List<HashMap<String,Object>> hotelList ;
    HotelListAdapter adapter;
    HashMap<String, Object> dataMap;
    /**
     * Puts the JSON in the arguments bundle, which the system keeps when it recreates the
     * fragment; loadHotelList prefers this value over the activity intent.
     */
    public static OneFragment newInstance(String json) {
        OneFragment fragment = new OneFragment();
        Bundle bundle = new Bundle();
        bundle.putString("json", json);
        fragment.setArguments(bundle);
        return fragment;
    }
    private void loadHotelList() {
        json = getActivity().getIntent().getStringExtra("json");
        Bundle bundle = getArguments();
        // When arguments exist they replace the intent value even if they carry no "json" key; in
        // that case json becomes null.
        if(bundle != null){
            json = bundle.getString("json");
        }
        hotelList = new ArrayList<>();
        dataMap= (HashMap<String, Object>) Handler_Json.jsonToMap(json);
        // Each element is one hotel as a field map, and the adapter receives this list as it is.
        hotelList= (List<HashMap<String, Object>>) dataMap.get("paramContent");
        // Reads from rootView, so this must run after the layout is inflated.
        recyclerView= (RecyclerView) rootView.findViewById(R.id.hotel_listView);
        setupRecyclerView();
    }



    private void setupRecyclerView() {

        RecyclerView.LayoutManager manager;
        adapter = new HotelListAdapter(getActivity(),hotelList);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());
        manager = mLinearLayoutManager;
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(true);
        adapter.setOnRecyclerViewListener(new HotelListAdapter.OnRecyclerViewListener() {
            @Override
            public void onItemClick(String name, Map entity) {



            }
        });
        recyclerView.smoothScrollToPosition(0);
    }



    @Override
    protected void loadData() {

    }
    @Override
    protected void initViews() {
        loadHotelList();

    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_resavation;
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // recyclerView is only assigned in loadHotelList, so this guard skips the scroll if
        // onStart comes before the views are set up.
        if(recyclerView!=null){
            recyclerView.smoothScrollToPosition(0);
        }
    }
}
