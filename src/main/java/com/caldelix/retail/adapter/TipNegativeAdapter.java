/*
 * Shows a single-choice list of BackTemplateLevel entries. Each row displays its cause description
 * with a yes or no choice icon, depending on whether the row matches selectedPosition.
 */
package com.caldelix.retail.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldelix.retail.R;
import com.caldelix.retail.domain.back.BackTemplateLevel;
import com.caldelix.retail.util.ViewHolderUtil;

import java.util.List;

public class TipNegativeAdapter extends BaseAdapter {
    private Context context;
    private List<BackTemplateLevel> items;
    /**
     * -1 matches no row, so every row would show the unselected icon; the constructor value
     * replaces this default.
     */
    private int selectedPosition = -1;

    public TipNegativeAdapter(Context context, List<BackTemplateLevel> items, int selectedPosition){
        this.context = context;
        this.items = items;
        this.selectedPosition = selectedPosition;
    }

    /**
     * Only stores the index; the icons change after notifyDataSetChanged is called.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_tip_negative, null);
        }

        // ViewHolderUtil.get looks up each child by id on the row view, whether it was just
        // inflated or recycled.
        RelativeLayout layout = ViewHolderUtil.get(convertView, R.id.rl_item_tip);
        ImageView img = ViewHolderUtil.get(convertView, R.id.iv_item_tip_choice);
        TextView text = ViewHolderUtil.get(convertView, R.id.tv_item_tip_name);

        // Both branches set the icon, so a recycled row never keeps a previous row's selection.
        // The bitmap is decoded from resources on each bind.
        if(selectedPosition == position){
            img.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_tip_choice_yes));
        }else{
            img.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_tip_choice_no));
        }
        text.setText(items.get(position).getCauseDesc());

        return convertView;
    }
}
