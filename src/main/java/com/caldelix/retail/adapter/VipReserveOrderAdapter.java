/*
 * Binds maps of reservation order fields to list rows through CommonListAdapter's bindView, which
 * receives the row view and a holder object. Views are looked up once per holder and cached in its
 * fields, then filled with hotel name, a status label, the stay dates and the nights and room
 * count. The row's button opens VipReserveOrderDetailActivity with the order id.
 */
package com.caldelix.retail.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.caldelix.retail.R;
import com.caldelix.retail.activity.VipReserveOrderDetailActivity;
import com.caldelix.retail.util.annotation.NotProguard;

import java.util.HashMap;
import java.util.List;

public class VipReserveOrderAdapter extends CommonListAdapter{

	/**
	 * id is handed on to CommonListAdapter together with the context and the row maps.
	 */
	public VipReserveOrderAdapter(Context context, int id,
			List<HashMap<String, String>> list) {
		super(context, id, list);
	}

	@Override
	public void bindView(int position, View view, Object object, ViewGroup parent) {
		ViewHolder holder = (ViewHolder) object;
		final HashMap<String, String> item = (HashMap<String, String>) getItem(position);
		
		// Each lookup runs only while the holder field is still null, so a reused holder skips
		// findViewById.
		if (holder.tv_hotelName == null) {
            holder.tv_hotelName = (TextView) view.findViewById(R.id.tv_hotelName);
		}
		holder.tv_hotelName.setText(item.get("hotelName"));
		if (holder.tv_hotelReserveOrderStatus == null) {
            holder.tv_hotelReserveOrderStatus = (TextView) view.findViewById(R.id.tv_hotelReserveOrderStatus);
		}
		// Status "1" to "4" each pick their own label; any other value, including a missing key,
		// shows the same label as "2".
		if("1".equals(item.get("status"))){
			holder.tv_hotelReserveOrderStatus.setText("预约中");
		}else if("2".equals(item.get("status"))){
			holder.tv_hotelReserveOrderStatus.setText("预约成功");
		}else if("3".equals(item.get("status"))){
			holder.tv_hotelReserveOrderStatus.setText("预约失败");
		}else if("4".equals(item.get("status"))){
			holder.tv_hotelReserveOrderStatus.setText("预约已取消");
		}else{
			holder.tv_hotelReserveOrderStatus.setText("预约成功");
		}
		if (holder.tv_hotelReserveTime == null) {
            holder.tv_hotelReserveTime = (TextView) view.findViewById(R.id.tv_hotelReserveTime);
		}
		// Absent keys turn into the text "null" through concatenation.
		holder.tv_hotelReserveTime.setText("入离:"+item.get("startDate")+"至"+item.get("endDate"));
		
			if (holder.tv_hotelReserveRoomNum == null) {
	            holder.tv_hotelReserveRoomNum = (TextView) view.findViewById(R.id.tv_hotelReserveRoomNum);
			}
		// With orderNight "3" and roomCount "2" this reads "(共3晚)2间".
		holder.tv_hotelReserveRoomNum.setText("(共"+item.get("orderNight")+"晚)"+item.get("roomCount")+"间");
		if (holder.bt_hotelReserveOrderInfo == null) {
            holder.bt_hotelReserveOrderInfo = (Button) view.findViewById(R.id.bt_hotelReserveOrderInfo);
		}
		// A fresh listener on each bind captures this row's map, so a reused button opens the
		// order now shown.
		holder.bt_hotelReserveOrderInfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(context, VipReserveOrderDetailActivity.class);
	            intent.putExtra("orderId",item.get("orderId"));
				context.startActivity(intent);
			}
		});
	}
	/**
	 * Public fields cache this row's views across binds.
	 */
	@NotProguard
	public class ViewHolder{
		public TextView tv_hotelName;
		public TextView tv_hotelReserveOrderStatus;
		public TextView tv_hotelReserveTime;
		public TextView tv_hotelReserveRoomNum;
		public Button bt_hotelReserveOrderInfo;
	}

}
