/*
 * Fills one column's ListView with the items of a single ExtendLevel, setting each row's text,
 * dot, tick and background. The style of a row depends on four things: whether the item has a
 * sub-level, whether the level is the first column (depth 1), whether the row is the level's
 * selectedIndex, and the item's own selected flag. The item list is the level's own list, so
 * selection changes made by ExtendFragment or ExtendControl appear once notifyDataSetChanged runs,
 * which ExtendFragment.refreshAdapters calls.
 */
package com.caldelix.retail.view.extendlistview;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldelix.retail.R;
import com.caldelix.retail.util.ViewHolderUtil;

import java.util.List;

public class ExtendAdapter extends BaseAdapter {

	private ExtendLevel level;
	private List<ExtendItem> items;
	private Context context;

	public ExtendAdapter(Context context, ExtendLevel level) {
		super();
		this.context = context;
		this.level = level;
		// The adapter keeps the list returned by getItems rather than a copy, and getCount treats
		// a null list as empty.
		this.items = level.getItems();

	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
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
	public View getView(int position, View convertView, ViewGroup root) {
		// A row is inflated only when there is no recycled one. Each branch below sets the text,
		// text colour, dot and tick again, so values left over from a recycled row are replaced.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.extend_item, null);
		}
		TextView text = ViewHolderUtil.get(convertView, R.id.tv_extend_item);
		ImageView dot_image = ViewHolderUtil.get(convertView, R.id.iv_extend_item_dot);
		ImageView tick_image = ViewHolderUtil.get(convertView, R.id.iv_extend_item_tick);
		RelativeLayout item_layout = ViewHolderUtil.get(convertView, R.id.rl_extend_item);

		int depth = level.getDepth();
		int selectedIndex = level.getSelectedIndex();
		ExtendItem item = items.get(position);
		boolean isSelected = item.isSelected();
		text.setText(item.getText());

		// 没有子节点
		if (item.getSubLevel() == null) {
			// Leaf rows show the tick from the item's own selected flag, so in multiple-choice
			// mode several leaves can be ticked at once.
			dot_image.setVisibility(View.INVISIBLE);
			if (depth == 1) {
				item_layout.setBackground(context.getResources().getDrawable(R.drawable.hotel_item_selector));
			}
			if (isSelected) {
				text.setTextColor(context.getResources().getColor(R.color.hotel_search_text_choice));
				tick_image.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.hotel_search_choice));
				tick_image.setVisibility(View.VISIBLE);
			} else {
				text.setTextColor(context.getResources().getColor(R.color.white));
				tick_image.setVisibility(View.INVISIBLE);
			}
		} else { // 有子节点
			// 第一层的样式
			if (depth == 1) {
				tick_image.setVisibility(View.INVISIBLE);
				// In the first column the dot and the alternate background mark only the
				// selectedIndex row, whose sub-level column is open. The text colour follows
				// isSelected. For example, with selectedIndex 2, only row 2 gets
				// hotel_item_selector_2 and the dot.
				if (selectedIndex == position) {
					dot_image.setVisibility(View.VISIBLE);

					// set background
					Drawable drawable = context.getResources().getDrawable(R.drawable.hotel_item_selector_2);
					item_layout.setBackground(drawable);

				} else {
					dot_image.setVisibility(View.INVISIBLE);
					Drawable drawable = context.getResources().getDrawable(R.drawable.hotel_item_selector);
					item_layout.setBackground(drawable);
				}

				if (isSelected) {
					text.setTextColor(context.getResources().getColor(R.color.hotel_search_text_choice));
				} else {
					text.setTextColor(context.getResources().getColor(R.color.white));
				}

			}
			// 其余层的样式
			else {
				dot_image.setVisibility(View.INVISIBLE);
				if (isSelected) {
					text.setTextColor(context.getResources().getColor(R.color.hotel_search_text_choice));
				} else {
					text.setTextColor(context.getResources().getColor(R.color.white));
				}

				// In deeper columns an arrow in the tick slot marks the selectedIndex row, which
				// is the branch whose next column is open.
				if (selectedIndex == position) {
					tick_image.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.hotel_search_arrow_right));
					tick_image.setVisibility(View.VISIBLE);

				} else {
					tick_image.setVisibility(View.INVISIBLE);
				}
			}
		}

		return convertView;
	}

}
