/*
 * Lists cards, each labelled with the part of its "cardCode" from index 12 on, and ticks the row
 * at selectedPosition. That starts at 0, so the first row is ticked before any tap. Tapping a row
 * moves the tick there and passes the row's map and position to the ListClick, which must be set
 * before the first tap.
 */
package com.caldelix.retail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.caldelix.retail.R;
import com.caldelix.retail.util.ComSharedPreferences;

import java.util.HashMap;
import java.util.List;

public class OneCardmegAdapter extends BaseAdapter {
    private List<HashMap<String, Object>> cardList;
    private Context context;
    /**
     * Set together with selectedPosition on every tap, so the two always hold the same value after
     * a click.
     */
    private int clickedPosition = -1;
    private int selectedPosition = 0;// 选中的position；
    ListClick listClickListener;

    public OneCardmegAdapter(List<HashMap<String, Object>> data, ListView listview) {
        this.context = listview.getContext();
        LayoutInflater.from(context);
        this.cardList = data;
    }

    @Override
    public int getCount() {
        return cardList == null ? 0 : cardList.size();
    }

    @Override
    public Object getItem(int position) {
        return cardList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        String onecard = (String) ComSharedPreferences.getPreference("User", "cardCode", ComSharedPreferences.STRING);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_onecardmeg, null);
            holder = new ViewHolder();
            holder.cardTextView = (TextView) convertView.findViewById(R.id.custom_onecard);
            holder.goIcon = (ImageView) convertView.findViewById(R.id.onecard_go);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reads the map through getItem; the click listener captures it for this bind.
        final HashMap<String, Object> item = (HashMap<String, Object>) getItem(position);
        if (selectedPosition == position) {
            holder.goIcon.setImageResource(R.mipmap.default_true);
        } else {
            holder.goIcon.setImageResource(R.mipmap.default_un);
        }
        holder.cardTextView
                .setText("一卡通消费卡(" + ((String) item.get("cardCode")).toString().substring(12) + ")");
        // The whole row is clickable, and the listener is replaced on each bind so it always
        // refers to this row's position and map.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickedPosition = position;
                selectedPosition = position;
                // The callback runs before the redraw, so it sees the new selection while the old
                // tick is still on screen.
                listClickListener.onItemClick(item, clickedPosition);
                notifyDataSetChanged();

            }
        });
        return convertView;
    }

    public void setListClickListener(ListClick listClickListener) {
        this.listClickListener = listClickListener;
    }

    public interface ListClick {
        void onItemClick(HashMap hashMap, int position);
    }

    class ViewHolder {
        private TextView cardTextView;
        private ImageView goIcon;
    }

}
