/*
 * Lists map-backed rows with a chosen or not-chosen icon and keeps one selected position. Tapping
 * a row's layout stores that position and redraws the list so the icon moves. Rows are recycled
 * through a ViewHolder tag, and getItem returns the position itself rather than the map.
 */
package com.caldelix.retail.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldelix.retail.R;

import java.util.HashMap;
import java.util.List;

public class ChangeConsumAdapter extends BaseAdapter {

    private List<HashMap<String, Object>> data;
    /**
     * Defaults to 0, so the first row shows as chosen before any tap.
     */
    private int selectedPosition;

    private TextView backgroundView;


    public ChangeConsumAdapter(List<HashMap<String, Object>> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // With a null root, the layout_ attributes on the item layout's root element are not
            // applied.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_onecard, null);
            holder = new ViewHolder();
            holder.descView = convertView.findViewById(R.id.causeDesc);
            holder.iconView = convertView.findViewById(R.id.iv_cause_one);
            holder.itemLayout = convertView.findViewById(R.id.ll_item);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (backgroundView != null) {
            backgroundView.setClickable(true);
            backgroundView.setBackgroundResource(R.drawable.playtour_random_re_bottom_shape);
        }

        // Set on every bind, so a recycled row never keeps the icon of its earlier row; the Log.e
        // calls record which branch ran.
        if (selectedPosition == position) {
            holder.iconView.setBackgroundResource(R.mipmap.default_true);
            Log.e("listview", "if执行");
        } else {
            holder.iconView.setBackgroundResource(R.mipmap.default_false);
            Log.e("listview", "else执行");

        }

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // notifyDataSetChanged rebinds every visible row, which is how the old selection's
                // icon goes back to the false image.
                selectedPosition = position;
                ChangeConsumAdapter.this.notifyDataSetChanged();
            }
        });
        return convertView;
    }

    class ViewHolder {

        private TextView descView;
        private LinearLayout itemLayout;
        private TextView iconView;

    }

    public interface GridClick {

    }
}
