/*
 * Binds a list of ParamContentBean sections to a RecyclerView, one row per section, with the
 * section title above a four-column MyGridView. Each row's grid gets its own ThemeGridAdapter
 * built from that section's content. Tapping a grid cell goes through the adapter's
 * GridClickListener to startSearch, which opens GoodsSearchAcitivity with the section title and
 * the tapped cell's code and name as intent extras. The Context passed to the constructor is
 * shared by the grid adapters and by the activity launch.
 */
package com.caldelix.retail.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldelix.retail.R;
import com.caldelix.retail.activity.GoodsSearchAcitivity;
import com.caldelix.retail.entity.ExchangePlatformEntity;
import com.caldelix.retail.view.MyGridView;

import java.util.List;

public class HotelTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Must be non-null by the time the RecyclerView asks for a count, since getItemCount calls
     * size() on it directly.
     */
    private List<ExchangePlatformEntity.ParamContentBean> items = null;
    Context context;

    /**
     * Holds the title and grid views looked up once per inflated row, so bindItem can reuse them
     * on every rebind.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder{
        private TextView titleView;

        public MyGridView getGridView() {
            return gridView;
        }

        private MyGridView gridView;
        LinearLayout searchLayout;

        public TextView getTitleView() {
            return titleView;
        }
        public ItemViewHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.title);
            this.gridView = itemView.findViewById(R.id.gridview);
            LinearLayout rl_rootview=itemView.findViewById(R.id.rl_rootview);
            LinearLayout ll_title=itemView.findViewById(R.id.ll_title);
            // Looked up here only so that bindItem can hide it on every row.
            searchLayout=itemView.findViewById(R.id.ll_destination_serch);


        }
    }

    public HotelTypeAdapter(RecyclerView r,Context context,List<ExchangePlatformEntity.ParamContentBean> items) {
        this.items = items;
        this.context=context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,  int position) {
            // The cast holds because onCreateViewHolder returns an ItemViewHolder for every view
            // type.
            bindItem((ItemViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_hotel_type_item, parent, false);
        return new ItemViewHolder(view);

    }

    private void bindItem(ItemViewHolder holder, final int position) {
        try {
               // The search bar is hidden for every row, whatever the section.
               holder.searchLayout.setVisibility(View.GONE);
                holder.getTitleView().setText(items.get(position).getTitle());
                holder.getGridView().setNumColumns(4);
                // A fresh grid adapter is created on each bind, so recycled rows show the current
                // section's content rather than the previous one's.
                ThemeGridAdapter adapter = new ThemeGridAdapter(context, items.get(position).getContent(), 1);
                holder.getGridView().setAdapter(adapter);
                // The listener captures the position given at bind time and reads that section's
                // title when the click happens.
                adapter.setGridClickListener(new ThemeGridAdapter.GridClickListener() {
                    @Override
                    public void onItemClick(String paramCode, String paramName) {
                        // Every cell tap passes the same paramType "3"; only the title, code and
                        // name vary from section to section.
                        startSearch("3",items.get(position).getTitle(),paramCode,paramName);
                    }
                });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Packs the four values into intent extras under fixed keys, which the search activity reads
     * back by those same names.
     */
    private void startSearch(String paramType, String title, String paramCode,String paramName ){
        Intent intent = new Intent();
        intent.setClass(context,GoodsSearchAcitivity.class);
        intent.putExtra("paramType",paramType);
        intent.putExtra("paramCode",paramCode);
        intent.putExtra("title",title);
        intent.putExtra("paramName",paramName);
        context.startActivity(intent);
    }

}
