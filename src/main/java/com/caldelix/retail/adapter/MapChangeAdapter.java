/*
 * Lists map versions, one row each showing the version text, backed by a list that is never null
 * because a null argument leaves the empty default in place.
 */
package com.caldelix.retail.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldelix.retail.R;
import com.caldelix.retail.db.model.MapVersion;
import com.caldelix.retail.util.ViewHolderUtil;

import java.util.ArrayList;
import java.util.List;

public class MapChangeAdapter extends BaseAdapter {
    /**
     * Starts empty so getCount returns 0 when no list, or a null list, is given.
     */
    private List<MapVersion> mapVersions = new ArrayList<>();
    private Context context;

    public MapChangeAdapter() {
    }

    public MapChangeAdapter(Context context, List<MapVersion> mapVersions) {
        this.context = context;
        if (mapVersions != null) {
            this.mapVersions = mapVersions;
        }
    }

    @Override
    public int getCount() {
        return mapVersions.size();
    }

    @Override
    public Object getItem(int position) {
        return mapVersions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Recycled rows are reused as they are; only new ones are inflated from
            // item_map_change.
            view = View.inflate(context, R.layout.item_map_change, null);
        }
        // ViewHolderUtil.get finds the text view inside the row for each bind.
        TextView textView = (TextView) ViewHolderUtil.get(view, R.id.tv_1);
        MapVersion mapVersion = mapVersions.get(position);
        textView.setText(mapVersion.getVersion());
        return view;
    }
}
