/*
 * Renders sections of hotel tags: each map supplies an optional "title" and a "content" list of
 * tag maps, shown in a FlowLayout through a HotelTagsAdapter. The constructor stores the display
 * width, which bindTags uses to space five tags per row. On each bind parseTags runs before
 * bindTags, and both overwrite shared fields. A tag tap travels from HotelTagsAdapter's listener
 * to this adapter's OnRecyclerViewListener, arriving with the section title and the tag's map.
 */
package com.caldelix.retail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldelix.retail.R;
import com.caldelix.retail.handler.Handler_String;
import com.caldelix.retail.util.DensityUtil;
import com.caldelix.retail.view.FlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotelListAdapter extends RecyclerView.Adapter {
    Context context;
    private List<HashMap<String, Object>> items;
    int screenWidth;
    /**
     * Replaced on each bind, so it holds only the last bound section's tag adapter.
     */
    HotelTagsAdapter tagsAdapter = null;
    /**
     * Shared scratch list, reset on every parseTags call.
     */
    List<Map<String, String>> tagList;

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        HotelListViewHolder holdView = (HotelListViewHolder) viewHolder;
        final HashMap<String, Object> map = items.get(position);
        // Visibility is set on both branches because a recycled holder may come from a section
        // with the other state.
        if (Handler_String.isEmpty(map.get("title") + "")) {
            holdView.titleLayout.setVisibility(View.GONE);
        } else {
            holdView.titleLayout.setVisibility(View.VISIBLE);
            holdView.titleView.setText(map.get("title") + "");
        }
        // The same title string, "null" for a missing one, is what tag taps from this section
        // report.
        bindTags(parseTags(map), holdView, map.get("title") + "");
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_hotel_item, parent, false);
        // Forces full width and content height whatever the inflated root declares.
        v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        HotelListViewHolder holdView = new HotelListViewHolder(v);
        return holdView;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class HotelListViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public LinearLayout titleLayout;
        public FlowLayout tagsLayout;

        public HotelListViewHolder(View v) {
            super(v);
            titleView = (TextView) v.findViewById(R.id.title);
            titleLayout = (LinearLayout) v.findViewById(R.id.ll_title);
            tagsLayout = (FlowLayout) v.findViewById(R.id.gl_tags);
            v.findViewById(R.id.rl_rootview);
        }
    }

    public HotelListAdapter(Context context, List<HashMap<String, Object>> items) {
        this.context = context;
        this.items = items;
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();display.getMetrics(dm);
        int screenHeight = dm.heightPixels;screenWidth = dm.widthPixels;

    }

    public interface OnRecyclerViewListener {
        void onItemClick(String title, Map m);
    }

    private OnRecyclerViewListener listener;

    public void setOnRecyclerViewListener(OnRecyclerViewListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the "content" value as the tag list, or an empty list when that value reads as empty
     * to Handler_String or is not a List, in which case the cast throws ClassCastException and the
     * catch supplies the empty list. The cast checks only that the value is a List, not the types
     * of its elements.
     */
    private List<Map<String, String>> parseTags(Map hashMap) {
        tagList = new ArrayList<>();
        try {
            String tagStr = hashMap.get("content") + "";
            if (!Handler_String.isEmpty(tagStr)) {
                tagList = (List<Map<String, String>>) hashMap.get("content");
            }
        } catch (Exception e) {
            tagList = new ArrayList<>();
        }
        return tagList;
    }

    private void bindTags(List<Map<String, String>> list, HotelListViewHolder holder, final String title) {
        FlowLayout gridView = holder.tagsLayout;
        tagsAdapter = new HotelTagsAdapter(context);
        // five tags per row: the space left beside them is split into six gaps
        gridView.setHorizontalSpacing((screenWidth - 5 * DensityUtil.dip2px(context, 50) - 2 * DensityUtil.sp2px(context, 16)) / 6);
        // Vertical spacing reuses the horizontal value so the gaps match in both directions.
        gridView.setVerticalSpacing((screenWidth - 5 * DensityUtil.dip2px(context, 50) - 2 * DensityUtil.sp2px(context, 16)) / 6);
        tagsAdapter.setItems(list);
        gridView.setAdapter(tagsAdapter);
        // A new listener per bind captures this section's title, so each section reports its own.
        tagsAdapter.setListener(new HotelTagsAdapter.OnRecyclerViewListener() {
            @Override
            public void onItemClick(Map m) {
                // The outer listener is checked at tap time, so it may be set after binding.
                if (listener != null) {
                    listener.onItemClick(title, m);
                }
            }
        });
    }

}
