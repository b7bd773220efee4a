/*
 * Renders a list of string tags, each as a fixed-size text chip inflated from
 * layout_room_tags_item.
 */
package com.caldelix.retail.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldelix.retail.R;


public class RoomTagsAdapter extends AppBaseAdapter<String, AppBaseAdapter.BaseViewHolder> {
    @Override
    protected BaseViewHolder createViewHolder(int position, ViewGroup parent) {
        return new BaseViewHolder(View.inflate(getContext(), R.layout.layout_room_tags_item, null));
    }

    @Override
    protected void bindViewHolder(BaseViewHolder holder, int position, String tag) {
        TextView textView = (TextView) holder.findView(R.id.tags_name);
        // Margins (29 left and right, 32 top), height 92 and width 200 are in pixels, not dp,
        // while setTextSize(16) is in sp.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(29, 32, 29, 0);
        textView.setLayoutParams(layoutParams);
        textView.setHeight(92);
        textView.setWidth(200);
        textView.setText(tag);
        textView.setTextSize(16);
    }

    /**
     * Protected, so only subclasses or classes in this package can create it.
     */
    protected RoomTagsAdapter() {
        super(null);
    }
}
