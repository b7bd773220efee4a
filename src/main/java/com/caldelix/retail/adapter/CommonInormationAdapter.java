/*
 * Binds a list of string maps to ListView rows that show each map's "name" value. Row views are
 * reused through a ViewHolder kept in the view tag, and setItems refills the data and tells the
 * list to redraw.
 */
package com.caldelix.retail.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldelix.retail.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @description 通用ListView数据绑定类，</br>
 */
public class CommonInormationAdapter extends BaseAdapter {
    private LayoutInflater          inflater;               // 视图容器
    public List<HashMap<String, String>> items;                  // 每一项的内容

    /**
     * The raw List is stored unchecked, so its elements must really be HashMap<String, String> or
     * getView fails when reading them.
     */
    public CommonInormationAdapter(Context context, List items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public void setItems(List<HashMap<String, String>> items) {

        // With no list yet, a new ArrayList is created. Otherwise the existing list object is
        // cleared and refilled, so a list passed to the constructor is changed in place rather
        // than replaced.
        if (this.items == null) {
            this.items = new ArrayList<HashMap<String, String>>();
            this.items.addAll(items);
            this.notifyDataSetChanged();
        } else {
            this.items.clear();
            this.items.addAll(items);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return (items == null ? 0 : items.size());
    }

    @Override
    public Object getItem(int position) {
        // Delegates to List.get, so an out-of-range position throws rather than returning null.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Log.d("TestActivity", CommonInormationAdapter.class.getName() + "ADAPTER   getView");
        ViewHolder holder = null;
        // A new row is inflated and its TextView looked up once; recycled rows get the cached
        // holder from their tag.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.common_information_item, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_common_name);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        HashMap<String, String> item = items.get(position);
        holder.nameView.setText(item.get("name"));
        return convertView;
    }

    public final class ViewHolder {
        public TextView nameView;

    }
}
