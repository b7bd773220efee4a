/*
 * Lists BackVBookingBuilding entries for choosing one building. Each row shows the building's
 * name, dimmed when it has no rooms, and a checked or unchecked mark depending on whether it is
 * the row at selectedPosition.
 */
package com.caldelix.retail.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldelix.retail.R;
import com.caldelix.retail.domain.back.BackVBookingBuilding;
import com.caldelix.retail.util.CommonUtils;
import com.caldelix.retail.util.ViewHolderUtil;

import java.util.List;

public class VBookingChoiceAdapter extends BaseAdapter {
    private Context context;
    private List<BackVBookingBuilding> buildings;
    private int selectedPosition;

    public VBookingChoiceAdapter(Context context, int selectedPosition, List<BackVBookingBuilding> buildings){
        this.context = context;
        this.selectedPosition = selectedPosition;
        this.buildings = buildings;
    }

    /**
     * Stores the index only; the marks change after notifyDataSetChanged.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return buildings.size();
    }

    @Override
    public Object getItem(int position) {
        return buildings.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if(view == null){
            view = View.inflate(context, R.layout.item_v_building_choice, null);
        }

        TextView textView = ViewHolderUtil.get(view, R.id.tv_item_v_building_choice_name);
        ImageView imageView = ViewHolderUtil.get(view, R.id.iv_item_v_building_choice);

        BackVBookingBuilding building = buildings.get(position);
        // Prefixing "" shows a null name as the text "null" rather than passing null.
        textView.setText(""+building.getBuildName());
        // A building whose room list CommonUtils.isListEmpty reports as empty gets a grey name,
        // and the others get white. Both branches set a colour, so recycled rows are reset.
        if(CommonUtils.isListEmpty(building.getRoomList())){
            textView.setTextColor(0xFF888888);
        }else{
            textView.setTextColor(0xFFFFFFFF);
        }
        // Exactly one row is marked when selectedPosition is within range; an out-of-range value
        // marks none.
        if(position == selectedPosition){
            imageView.setImageResource(R.drawable.v_building_check_yes);
        }else{
            imageView.setImageResource(R.drawable.v_building_check_no);
        }

        return view;
    }
}
