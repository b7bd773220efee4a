/*
 * Shows tab titles from a list of maps in a RecyclerView, each row's text taken from its "title"
 * entry. The row at selectedPosition is drawn in R.color.bg and all others in white. Each click
 * listener is made once when a view is created, and it reports the row's current position by
 * reading the position tag that every bind writes.
 */
package com.caldelix.retail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldelix.retail.R;

import java.util.HashMap;
import java.util.List;

public class MatchingTabAdapter extends RecyclerView.Adapter {
    private List<HashMap<String, Object>> items;
    /**
     * Starts at 0, so the first row is drawn in the highlight colour.
     */
    private int selectedPosition;
    Context context;
    private OnItemClickListener itemClickListener;

    public MatchingTabAdapter(Context context, List<HashMap<String, Object>> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The tag is rewritten on every bind, so a recycled view's shared click listener always
        // reports the row it shows now.
        holder.itemView.setTag(position);
        HashMap<String, Object> objectHashMap = items.get(position);
        // A null map leaves the title from the view's last bind in place, and a missing "title"
        // key shows as the text "null".
        if (objectHashMap != null) {
            ((BodyViewHolder) holder).titleView.setText("" + objectHashMap.get("title"));
        }
        if (position == selectedPosition) {
            ((BodyViewHolder) holder).titleView.setTextColor(context.getResources().getColor(R.color.bg));

        } else {
            ((BodyViewHolder) holder).titleView.setTextColor(context.getResources().getColor(R.color.white));

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {
        // The view is inflated without a parent, so the root's layout parameters from the XML are
        // not applied.
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_match_classify, null);
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    // Unboxes the Integer position stored by onBindViewHolder; no callback is made
                    // until a listener is set.
                    itemClickListener.onItemClick(view, (int) view.getTag());
                }

            }
        });
        return new BodyViewHolder(mView);
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one view type, so every holder can be cast to BodyViewHolder.
        return 1;
    }

    public class BodyViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        public BodyViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.rb_name);

        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public static interface OnItemClickListener {
        public void onItemClick(View view, int id);
    }

    public static interface GridItemClick {

    }
}
