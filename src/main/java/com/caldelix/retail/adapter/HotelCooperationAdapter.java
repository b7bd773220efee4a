/*
 * Lists hotels from HotelSearchBean records with picture, name, address and score, and shows a
 * single "no data" row when the list is null or empty. getCount reports 1 in that case and getView
 * returns the placeholder layout for it. Otherwise each row reuses a tagged convertView and finds
 * its child views through ViewHolderUtil.
 */
package com.caldelix.retail.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldelix.retail.R;
import com.caldelix.retail.domain.back.HotelSearchBean;
import com.caldelix.retail.util.CommonUtils;
import com.caldelix.retail.util.GlideLoadUtils;
import com.caldelix.retail.util.ViewHolderUtil;

import java.util.List;

public class HotelCooperationAdapter extends BaseAdapter {
    private List<HotelSearchBean> hotels;
    private Context context;

    @Override
    public int getCount() {
        // Reports 1 rather than 0 for an empty list so the placeholder row appears.
        return CommonUtils.isListEmpty(hotels) ? 1 : hotels.size();
    }

    @Override
    public Object getItem(int position) {
        return hotels.get(position);    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (CommonUtils.isListEmpty(hotels)) {
            return View.inflate(context, R.layout.default_no_data_item, null);
        } else {
            // Only a view that carries a tag is reused; an untagged one is replaced by a freshly
            // inflated hotel row.
            if (convertView == null || convertView.getTag() == null) {
                convertView = View.inflate(context, R.layout.item_cooperation_hotel, null);
            }
            ImageView iv = ViewHolderUtil.get(convertView, R.id.iv_item_search_hotel);
            TextView tName = ViewHolderUtil.get(convertView, R.id.tv_item_search_hotel_name);
            TextView tAddress = ViewHolderUtil.get(convertView, R.id.tv_item_search_hotel_address);
            TextView tScore = ViewHolderUtil.get(convertView, R.id.tv_item_search_hotel_score);
            HotelSearchBean hotel = hotels.get(position);

            // getInstance is called before the static loadImage and its result is discarded.
            GlideLoadUtils.getInstance();
            GlideLoadUtils.loadImage(context, hotel.getImage(), iv);

            // Appending "" shows a missing name or address as the text "null".
            tName.setText(hotel.getName() + "");
            tAddress.setText(hotel.getAddress() + "");

            String score = hotel.getScore();
            // A blank score shows 暂无评分 in grey; otherwise the score gets a 分 suffix in orange, so
            // "4.6" shows as "4.6分", with the colour set on both branches because rows are
            // recycled.
            if (CommonUtils.isBlankString(score)) {
                tScore.setTextColor(Color.parseColor("#a4a4a4"));
                tScore.setText("暂无评分");
            } else {
                tScore.setTextColor(Color.parseColor("#F39800"));
                tScore.setText(score + "分");
            }
        }
        return convertView;
    }

    public HotelCooperationAdapter(Context context, List<HotelSearchBean> hotels) {
        this.context = context;
        this.hotels = hotels;
    }
}
