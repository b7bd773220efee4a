/*
 * Supplies an AdapterView with a fixed 20 tag cells, each inflated from item_hoteltag, with its
 * TextView cached in a ViewHolder stored as the view's tag so recycled rows skip the lookup. Every
 * cell gets the same label text, and the background marks which cell is selected.
 */
package com.caldelix.retail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldelix.retail.R;

import java.util.HashMap;

public class HotelTpTagAdapter extends BaseAdapter {
    private Context context;
    /**
     * Never assigned inside this class, so it keeps its default of 0 and the first cell is the one
     * drawn with the selected background.
     */
    private int selectedPosition;


    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;
        context = parent.getContext();
        // A null view means nothing can be recycled, so the layout is inflated and its holder
        // attached; otherwise the holder is read back from the tag.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hoteltag, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.label = (TextView) view.findViewById(R.id.tv_name);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.label.setText("你好");

        final HashMap<String, Object> item = getItem(position);
        if (item != null)
            viewHolder.label.setText("你好");
        // Both branches set a background, because a recycled view keeps whatever background it had
        // in its previous position.
        if (position == selectedPosition) {
            viewHolder.label.setBackground(context.getResources().getDrawable(R.drawable.edittext_true));
        }else
            viewHolder.label.setBackground(context.getResources().getDrawable(R.drawable.edittext_hoteltag));

        return view;
    }

    @Override
    public int getCount() {
        // The count is fixed at 20 and does not depend on any data.
        return 20;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public HashMap<String, Object> getItem(int position) {
        return null;
    }

    class ViewHolder {
        private TextView label;
    }
}
