/*
 * Shows a list of maps as rows of text, one row per map, taking each row's "equipment" value; a
 * null list yields zero rows and no text is set.
 */
package com.caldelix.retail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldelix.retail.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 车配置
 *
 */
public class CarEquipmentAdapter extends BaseAdapter {


    private ArrayList<Map> data;

    public CarEquipmentAdapter(ArrayList<Map> data, Context context) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflating against the parent without attaching keeps the parent's layout parameters.
            // The holder stored as the tag lets recycled rows skip findViewById.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_equipment, parent, false);
            holder = new ViewHolder();
            holder.nameView = convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (data != null) {
            // Concatenating with an empty string turns any value into text, so a missing key
            // displays as the literal text null.
            holder.nameView.setText(data.get(position).get("equipment") + "");
        }
        return convertView;
    }

    class ViewHolder {
        private TextView nameView;
    }
}
