/*
 * Lists HotelDetail entries as rows of picture, name and description, falling back to one "no
 * data" row when the list is null or empty. getCount reports 1 in that case and getView returns
 * the placeholder layout. Otherwise a tagged convertView is reused and its children are found
 * through ViewHolderUtil.
 */
package com.caldelix.retail.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldelix.retail.R;
import com.caldelix.retail.domain.back.HotelDetail;
import com.caldelix.retail.util.CommonUtils;
import com.caldelix.retail.util.ViewHolderUtil;

import java.util.List;

public class HotelDetailAdapter extends BaseAdapter {
    private Context context;
    private List<HotelDetail> details;

    public HotelDetailAdapter(Context context, List<HotelDetail> details) {
        this.context = context;
        this.details = details;
    }

    /**
     * Only replaces the list reference without notifying observers, so callers follow it with
     * notifyDataSetChanged for the change to show.
     */
    public void setDetails(List<HotelDetail> details) {
        this.details = details;
    }

    @Override
    public int getCount() {
        // Reports 1 rather than 0 for an empty list so the placeholder row appears.
        return CommonUtils.isListEmpty(details) ? 1 : details.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (CommonUtils.isListEmpty(details)) {
            return View.inflate(context, R.layout.default_no_data_item, null);
        } else {
            // Only a tagged view is reused; an untagged one is replaced by a fresh
            // item_hotel_detail row.
            if (convertView == null || convertView.getTag() == null) {
                convertView = View.inflate(context, R.layout.item_hotel_detail, null);
            }
            ImageView iv = ViewHolderUtil.get(convertView, R.id.iv_hotel_detail_item);
            TextView t1 = ViewHolderUtil.get(convertView, R.id.tv_hotel_detail_item_name);
            TextView t2 = ViewHolderUtil.get(convertView, R.id.tv_hotel_detail_item_desc);
            HotelDetail detail = details.get(position);
            // Appending "" renders a missing name or description as the text "null".
            t1.setText(detail.getName() + "");
            t2.setText(detail.getDescribe() + "");

            String url = detail.getUrl();
            // The image loads only for a non-blank URL. Otherwise the ImageView is cleared so a
            // recycled row does not keep its last picture.
            if (!CommonUtils.isBlankString(url)) {
                CommonUtils.loadImage(context,url,iv);
            } else {
                iv.setImageDrawable(null);
            }

        }
        return convertView;
    }
}
