/*
 * Backs a list of BackTemplateLevel items, each row showing the item's cause description beside a
 * choice icon, and keeps one selected row. Tapping a row's layout stores that row's position and
 * redraws the list, so only that row shows the chosen icon. Callers read the result through
 * getSelectedPosition.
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

/**
 * 呼叫模板
 * 
 */
public class CallTemplateAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Starts at 0, so the first template shows as chosen before any tap; the value is never
	 * checked against the list size.
	 */
	private int selectedPosition = 0;

	private List<BackTemplateLevel> templates;

	public CallTemplateAdapter(Context context, List<BackTemplateLevel> list) {
		super();
		this.context = context;
		this.templates = list;
	}

	@Override
	public int getCount() {
		return templates.size();
	}

	@Override
	public Object getItem(int position) {
		return templates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = View.inflate(context, R.layout.item_call_template, null);
		}
		RelativeLayout rl = (RelativeLayout) ViewHolderUtil.get(view,
				R.id.rl_item_call_template);
		TextView tvDesc = (TextView) ViewHolderUtil.get(view,
				R.id.tv_item_call_template_desc);
		ImageView ivImage = (ImageView) ViewHolderUtil.get(view,
				R.id.iv_item_call_template);
		tvDesc.setText(templates.get(position).getCauseDesc());
		// The icon is set on every bind, so a recycled row never keeps the icon of the row it
		// showed before.
		if (selectedPosition == position) { // 选中
			ivImage.setImageBitmap(BitmapFactory.decodeResource(
					context.getResources(), R.drawable.icon_tip_choice_yes));
		} else { // 不选
			ivImage.setImageBitmap(BitmapFactory.decodeResource(
					context.getResources(), R.drawable.icon_tip_choice_no));
		}
		rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Redrawing every row is what turns the previously chosen icon back to the
				// not-chosen image; only the position is stored, not the item.
				selectedPosition = position;
				CallTemplateAdapter.this.notifyDataSetChanged();
			}
		});
		return view;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

}
