/*
 * Lists per-date consumption for a booking, each row reading roughly the consumed amount in the
 * booking's unit times the room count. In both the constructor and setDetails, ensureDetails
 * replaces a list that CommonUtils.isListEmpty reports as empty with a new ArrayList.
 */
package com.caldelix.retail.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldelix.retail.R;
import com.caldelix.retail.domain.back.VBookingDetail;
import com.caldelix.retail.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class VConsumeDetailAdapter extends BaseAdapter {
    private Context context;
    private int roomCount;
    private List<VBookingDetail> details;
    private String unitCode;

    public VConsumeDetailAdapter(Context context, int roomCount, List<VBookingDetail> details, String unitCode){
        this.context = context;
        this.roomCount = roomCount;
        this.details = details;
        this.unitCode = unitCode;
        ensureDetails();
    }

    /**
     * The new count shows only in rows bound after this call.
     */
    public void setRoomCount(int roomCount) {
        this.roomCount = roomCount;
    }

    @Override
    public int getCount() {
        return details.size();
    }

    @Override
    public Object getItem(int position) {
        return details.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if(view == null){
            view = View.inflate(context, R.layout.item_v_checkin_detail, null);
        }

        TextView date = (TextView) view.findViewById(R.id.tv_item_date);
        TextView consume = (TextView) view.findViewById(R.id.tv_item_consume);

        VBookingDetail detail = details.get(position);
        date.setText(""+detail.getDate());
        // With consume 3, unitCode "4" and roomCount 2, the text is 约3, then the v_unit string,
        // then *2间.
        consume.setText("约"+detail.getConsume()+getUnitName(unitCode)+"*"+roomCount+"间");

        return view;
    }

    public void setDetails(List<VBookingDetail> details){
        // The new list shows after notifyDataSetChanged is called.
        this.details = details;
        ensureDetails();
    }

    private void ensureDetails(){
        if(CommonUtils.isListEmpty(details)){
            details = new ArrayList<VBookingDetail>();
        }
    }

    /**
     * unitCode must be non-null, since a switch on a null String throws NullPointerException.
     * Codes other than 4, 5 and 6 give an empty unit.
     */
    private String getUnitName(String unitCode){
        switch (unitCode){
            case "4":
                return context.getString(R.string.v_unit);

            case "5":
                return context.getString(R.string.amount);

            case "6":
                return context.getString(R.string.pie_unit);

            default:
                return "";
        }
    }

}
