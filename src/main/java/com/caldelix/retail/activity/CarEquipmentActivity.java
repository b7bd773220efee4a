/*
 * Shows the comma-separated "equipment" intent extra as a grid, turning each piece into a one-key
 * map for CarEquipmentAdapter; the close icon finishes the activity.
 */
package com.caldelix.retail.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.caldelix.retail.R;
import com.caldelix.retail.adapter.CarEquipmentAdapter;
import com.caldelix.retail.base.CommonActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 配置列表页
 */
public class CarEquipmentActivity extends CommonActivity {

    private ArrayList<Map> equipmentList;
    private String equipmentString;

    ImageView closeButton;

    private CarEquipmentAdapter adapter;

    private GridView gridView;

    public void initView() {
        closeButton = (ImageView) findViewById(R.id.iv_close);
        gridView = (GridView) findViewById(R.id.grideview_class);

        setActionBarTitle("配置");

        if (getIntent() != null) {
            equipmentString = getIntent().getStringExtra("equipment");
        }

        // Each comma-separated piece becomes one item, so text with no comma gives a single item;
        // String.split drops trailing empty pieces but keeps empty ones between commas.
        String equipmentStr[] = equipmentString.split(",");
        if (null == equipmentList) {
            equipmentList = new ArrayList<>();
        }
        // Clearing before filling makes a repeated initView rebuild the list instead of appending
        // to it.
        equipmentList.clear();
        for (String aEquipmentStr : equipmentStr) {
            HashMap item = new HashMap();
            item.put("equipment", aEquipmentStr);
            equipmentList.add(item);
        }

        // The adapter receives the list filled above, and the grid shows it.
        adapter = new CarEquipmentAdapter(equipmentList, CarEquipmentActivity.this);
        gridView.setAdapter(adapter);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initViewHandle() {
        initView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_equipment;
    }
}
