/*
 * Feeds a ListView with category rows built from a list of maps. Each row shows the map's "name"
 * value. getView inflates or recycles a row and reads the entry through getItem. It then picks one
 * of two backgrounds by comparing the position with the index set through setSelectedPosition.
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

import java.util.HashMap;
import java.util.List;

public class ClassifyAdapter extends BaseAdapter {
    private     List<HashMap<String, Object>> items;
    /**
     * -1 matches no position, so no row is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition = -1;
    private     Context                       context;

    public ClassifyAdapter(List<HashMap<String, Object>> items, Context context) {
        this.context = context;
        this.items = items;

    }

    /**
     * Only stores the index; rows repaint with the new highlight when the list binds them again,
     * for example after notifyDataSetChanged.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public int getCount() {
        return (items == null ? 0 : items.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_classify, parent,
                    false);
            vh = new ViewHolder();
            vh.nameView = (TextView) convertView.findViewById(R.id.tv_name);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        HashMap<String, Object> item = getItem(position);
        if (item != null) {

            // String concatenation turns a missing or null "name" into the text "null".
            vh.nameView.setText("" + item.get("name"));
        }
        // Both branches set a background because a recycled row still carries the drawable from
        // the position it showed before.
        if (position == selectedPosition) {
            vh.nameView.setBackground(context.getResources().getDrawable(R.drawable.edittext_true));
        } else {
            vh.nameView.setBackground(context.getResources().getDrawable(R.drawable.edittext_bgd));
        }

        return convertView;
    }

    @Override
    public HashMap<String, Object> getItem(int position) {
        // Positions at or beyond the size return null instead of throwing, and getView checks for
        // that null.
        if (items.size() > position) {
            Log.e("TAG", "list.size()===" + items.size());
            return items.get(position);
        }
        return null;

    }

    class ViewHolder {
        private TextView nameView;
    }
}
