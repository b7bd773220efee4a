/*
 * Shows each BackHouseCarCountry's province name as one text row, reusing the recycled row view
 * when one is given. The list must be non-null, since its size is read directly.
 */
package com.caldelix.retail.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldelix.retail.R;
import com.caldelix.retail.domain.back.BackHouseCarCountry;
import com.caldelix.retail.util.ViewHolderUtil;

import java.util.List;

/**
 * 选择省市
 * 
 */
public class CityChoiceAdapter extends BaseAdapter {

	private Context context;
	// 省份
	private List<BackHouseCarCountry> provinces;

	public CityChoiceAdapter(Context context, List<BackHouseCarCountry> provinces) {
		super();
		this.context = context;
		this.provinces = provinces;
	}

	@Override
	public int getCount() {
		return provinces.size();
	}

	@Override
	public Object getItem(int position) {
		return provinces.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// A new row is inflated only when no recycled view is passed; the text view is found
			// through ViewHolderUtil on every bind.
			view = View.inflate(context, R.layout.item_city_choice, null);
		}
		TextView tvDesc = (TextView) ViewHolderUtil.get(view,
				R.id.tv_item_city_choice_name);
		tvDesc.setText(provinces.get(position).getProvinceName());
		return view;
	}

}
