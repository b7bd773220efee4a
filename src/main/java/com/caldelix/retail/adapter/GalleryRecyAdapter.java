/*
 * Builds a vertical list of titled picture sections: each entry's "picType" picks a caption and
 * its "picList" feeds a nested three-column GalleryItemRecyAdapter. Binding a section creates a
 * fresh inner adapter and grid layout manager for that row's RecyclerView. A tap on any inner cell
 * is forwarded, when an outer listener was set before binding, as the section's own position and
 * its parsed picType, so callers learn which section was tapped rather than which picture.
 */
package com.caldelix.retail.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldelix.retail.R;

import java.util.HashMap;
import java.util.List;

public class GalleryRecyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Overwritten on every bind, so it refers only to the inner adapter of the most recently bound
     * section.
     */
    GalleryItemRecyAdapter itemAdapter=null;
    private List<HashMap<String,Object>>items;
    private Context context;
    private LayoutInflater inflater;
    public interface OnItemClickLitener
    {
        void onItemClick(View view, int position, int type);
    }

    private OnItemClickLitener listener;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final HashMap<String,Object> item = items.get(position);
        if (item != null) {
            TViewHolder tholdView=(TViewHolder)viewHolder;
            // "picType" must parse as an integer. A missing value becomes "null" and throws
            // NumberFormatException while binding. Only 1, 2, 3 and 5 set a title; any other value
            // clears the title.
            int itype=Integer.valueOf(item.get("picType")+"");
            switch (itype) {
                case 1:
                    tholdView.title.setText("外景");
                break;
                case 2:
                    tholdView.title.setText("内景");
                break;
                case 3:
                    tholdView.title.setText("房间");
                break;
                case 5:
                    tholdView.title.setText("业态");
                break;
                default:
                    tholdView.title.setText("");
                    break;
            }
            // "picList" is cast to a raw List; GalleryItemRecyAdapter then reads its elements as
            // HashMap entries holding "picUrl".
            itemAdapter=new GalleryItemRecyAdapter((List)item.get("picList"),context);
            // Each bind replaces the recycled RecyclerView's layout manager and adapter, so
            // nothing from the section it showed before carries over.
            tholdView.gridView.setLayoutManager(new GridLayoutManager(context,3));
            tholdView.gridView.setAdapter(itemAdapter);
            tholdView.gridView.setVisibility(View.VISIBLE);
            if(listener!=null) {
                itemAdapter.setOnItemClickListener(new GalleryItemRecyAdapter.OnItemClickLitener() {
                    @Override
                    public void onItemClick(View view, int position1, int type) {
                        // picType is parsed again here, at tap time, from the same map bound
                        // above.
                        listener.onItemClick(view, position, Integer.valueOf(item.get("picType") + ""));

                    }
                });
            }
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.activity_gallery_grid_title, parent,
                false);
        TViewHolder holdView=new TViewHolder(view);
        return holdView;
    }
    /**
     * The context is kept for building inner adapters and layout managers during binding.
     */
    public GalleryRecyAdapter(List<HashMap<String,Object>> items, Context context) {
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }
    public void setOnItemClickListener(OnItemClickLitener onItemClickLitener) {
        this.listener = onItemClickLitener;
    }

    class GViewHolder extends RecyclerView.ViewHolder{
        protected GViewHolder() {
            super(null);
        }
    }
    /**
     * Holds the caption text and the nested grid found in activity_gallery_grid_title.
     */
    class TViewHolder extends RecyclerView.ViewHolder{
        TextView title=null;
        RecyclerView gridView=null;
        public TViewHolder(View v) {
            super(v);
            LinearLayout layoutTitle=(LinearLayout)v.findViewById(R.id.linear_g);
            title=(TextView)v.findViewById(R.id.tv_title);
            gridView=(RecyclerView)v.findViewById(R.id.rv_grid);

        }
    }
}
