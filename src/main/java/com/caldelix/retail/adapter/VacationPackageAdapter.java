/*
 * Supplies a fixed count of five rows, each inflated from item_vacation_package with an empty
 * holder stored in the view's tag and taken back out when the view is recycled. getItem returns
 * null for every position, so no row data is bound.
 */
package com.caldelix.retail.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.caldelix.retail.R;

import java.util.HashMap;

/**
 * 假日套餐列表适配器.
 */
public class VacationPackageAdapter extends BaseAdapter {

    @Override
    public int getCount() {
        return 5;
    }

    @Override
    public HashMap<String, Object> getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds no view references; its presence in the tag only marks a row as already inflated.
     */
    class ViewHolder {

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating against the parent without attaching keeps the layout's root parameters.
            convertView = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.item_vacation_package, parent, false);
            holder = new ViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        getItem(position);
        return convertView;
    }

}
