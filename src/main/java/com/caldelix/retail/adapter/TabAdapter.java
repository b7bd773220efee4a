/*
 * Shows a row of tabs, one per map in tabs, labelled by its name entry, and styles the tab at
 * selectedPosition as selected. Each row's position is stored in its view tag at bind time. The
 * click listener created with the view reads it back from there to report taps.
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

public class TabAdapter extends RecyclerView.Adapter {
    private List<HashMap<String,Object>> tabs;
    /**
     * Index of the tab drawn as selected, starting at the first tab. The setter does not refresh,
     * so the caller must notify the adapter for the new style to show.
     */
    private int selectedPosition = 0;
    Context context;

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }




    public interface GridItemClick {

    }

    /**
     * 自定义item点击接口
     */
    public interface OnItemClickListener{
        //回调函数
        void onItemClick(View view , int position);
    }

    private OnItemClickListener itemClickListener = null;

    public TabAdapter(Context context, List<HashMap<String,Object>>tabs){
        this.tabs=tabs;
        this.context=context;
    }


    /**
     * 获得条目类型
     * @param position
     * @return   条目类型
     */
   @Override
    public int getItemViewType(int position){
        //条目正常显示，显示条目类型1
        return 1;
    }
    @Override
    public int getItemCount() {
        if(tabs==null){
            return 0;
        }
        return tabs.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The tag is set on every bind because the listener attached in onCreateViewHolder learns
        // the recycled view's current position only from here.
        holder.itemView.setTag(position);
        final HashMap<String,Object> tab=tabs.get(position);
        // A missing name entry shows as the text null.
        if(tab!=null) {
            ((BodyViewHolder) holder).nameText.setText(tab.get("name") + "");
        }
        //当该TAB选中时
        if(position==selectedPosition){
            ((BodyViewHolder) holder).nameText.setTextColor(context.getResources().getColor(R.color.good_stroke));
            ((BodyViewHolder) holder).nameText.setBackground(context.getResources().getDrawable(R.drawable.good_tab_true));

        }else{
            ((BodyViewHolder) holder).nameText.setTextColor(context.getResources().getColor(R.color.grey_color1));
            ((BodyViewHolder) holder).nameText.setBackground(context.getResources().getDrawable(R.drawable.classify_false));
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
            View view=layoutInflater.inflate(R.layout.item_goodtab,null);
            // One listener per created view; casting getTag to int relies on onBindViewHolder
            // having run before any tap.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemClickListener!=null){
                        /**
                         * 注意这里使用getTag方法获取数据
                         */
                        itemClickListener.onItemClick(v,(int)v.getTag());

                    }

                }
            });
            holder =new BodyViewHolder(view);
        return holder;
    }

    /**
     * 自定义ViewHolder，加载item布局UI组件
     */
    public class BodyViewHolder extends RecyclerView.ViewHolder{
        private TextView nameText;

        public BodyViewHolder(View view) {
            super(view);
            nameText=view.findViewById(R.id.rb_name);
        }
    }

    public void setData(List<HashMap<String,Object>> tabs){
        // Replaces the list without refreshing; the caller must notify the adapter.
        this.tabs=tabs;
    }


    /**
     * 设置item选项点击监听器
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        this.itemClickListener= listener;

    }
}
