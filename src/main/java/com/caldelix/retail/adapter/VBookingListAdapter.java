/*
 * Lists BackVBookingListRoomType entries, showing each one's name, room-night figure and guest
 * figure. The row at selectedPosition is highlighted by swapping background and text colours. The
 * booking type fixed at construction decides whether the price and type columns appear.
 */
package com.caldelix.retail.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldelix.retail.R;
import com.caldelix.retail.domain.back.BackVBookingListRoomType;
import com.caldelix.retail.util.DensityUtil;
import com.caldelix.retail.util.ViewHolderUtil;

import java.util.List;

public class VBookingListAdapter extends BaseAdapter {
    private Context context;
    private List<BackVBookingListRoomType> roomTypes;
    private String bookingType;
    /**
     * -1 leaves every row unhighlighted until setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    public VBookingListAdapter(Context context, List<BackVBookingListRoomType> roomTypes, String bookingType){
        this.context = context;
        this.roomTypes = roomTypes;
        this.bookingType = bookingType;
    }

    /**
     * Replaces the list reference without redrawing; the caller must call notifyDataSetChanged.
     */
    public void setRoomTypes(List<BackVBookingListRoomType> roomTypes) {
        this.roomTypes = roomTypes;
    }

    @Override
    public int getCount() {
        return roomTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return roomTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if(view == null){
            view = View.inflate(context, R.layout.item_v_booking_list, null);
        }

        LinearLayout layout = ViewHolderUtil.get(view, R.id.ll_item_v_booking_list);
        TextView name = ViewHolderUtil.get(view, R.id.tv_item_v_booking_list_name);
        TextView price = ViewHolderUtil.get(view, R.id.tv_item_v_booking_list_price);
        TextView type = ViewHolderUtil.get(view, R.id.tv_item_v_booking_list_type);

        // For booking type "6" the price and type views are hidden, and the row gets a 60dp
        // minimum height converted to pixels by DensityUtil. Since bookingType is fixed for the
        // adapter, every row gets the same treatment.
        if("6".equals(bookingType)){
            price.setVisibility(View.GONE);
            type.setVisibility(View.GONE);
            layout.setMinimumHeight(DensityUtil.dip2px(context, 60.0F));
        }

        // The selected row and the others use the same colours the other way round: an
        // order_group_bg background with a white name, versus a hotel_interval_line background
        // with an order_group_bg name.
        if(selectedPosition == position) {
            layout.setBackgroundColor(context.getResources().getColor(R.color.order_group_bg));
            name.setTextColor(context.getResources().getColor(R.color.white));
            price.setTextColor(context.getResources().getColor(R.color.hotel_interval_line));
            type.setTextColor(context.getResources().getColor(R.color.hotel_interval_line));
        }else{
            layout.setBackgroundColor(context.getResources().getColor(R.color.hotel_interval_line));
            name.setTextColor(context.getResources().getColor(R.color.order_group_bg));
            price.setTextColor(context.getResources().getColor(R.color.white));
            type.setTextColor(context.getResources().getColor(R.color.white));
        }

        BackVBookingListRoomType roomType = roomTypes.get(position);
        name.setText(""+roomType.getRoomTypeName());
        // The price view shows getRoomNight and the type view shows getGuests.
        price.setText(""+roomType.getRoomNight());
        type.setText(""+roomType.getGuests());

        return view;

    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
