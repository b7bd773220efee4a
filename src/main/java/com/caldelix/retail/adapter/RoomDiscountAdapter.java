/*
 * Backs an ExpandableListView in which each group is a discounted room type and each child is one
 * bookable product of that type, both read by position from the roomTypes list. Group rows show
 * the room picture, facts and lowest price, plus a panorama button that either opens
 * Picture360Activity or shows a toast. Child rows show the discount price, a struck-through market
 * price and a book button. Clicks on the room picture and on a reservable book button go to the
 * DiscountAdapterListener with their positions, so the host decides what happens next.
 */
package com.caldelix.retail.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.caldelix.retail.R;
import com.caldelix.retail.activity.Picture360Activity;
import com.caldelix.retail.domain.back.BackDiscountRoomProduct;
import com.caldelix.retail.domain.back.BackDiscountRoomType;
import com.caldelix.retail.util.ToastUtil;
import com.caldelix.retail.util.ViewHolderUtil;

import java.util.List;


public class RoomDiscountAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Group source: every element needs a non-null product list, because child counts and child
     * lookups call it without a check.
     */
    private List<BackDiscountRoomType> roomTypes;
    /**
     * May be null; each click handler checks it before calling it.
     */
    private DiscountAdapterListener listener;

    public RoomDiscountAdapter(Context context, List<BackDiscountRoomType> roomTypes, DiscountAdapterListener listener) {
        this.context = context;
        this.roomTypes = roomTypes;
        this.listener = listener;
    }

    @Override
    public int getGroupCount() {
        return roomTypes.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return roomTypes.get(groupPosition).getRoomProductList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return roomTypes.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return roomTypes.get(groupPosition).getRoomProductList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the raw positions, so they shift whenever the list changes, and hasStableIds
        // reports false to match.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Recycled rows arrive as convertView with their old content, so every view below is reset
        // on each call.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.group_item_room_discount, null);
        }
        final ImageView groupImage = (ImageView) ViewHolderUtil.get(convertView, R.id.iv_group_item_room_discount);
        ImageView arrowView = (ImageView) ViewHolderUtil.get(convertView, R.id.iv_group_item_room_arrow);
        TextView nameView = (TextView) ViewHolderUtil.get(convertView, R.id.tv_group_item_room_name);
        TextView areaView = (TextView) ViewHolderUtil.get(convertView, R.id.tv_group_item_room_area);
        TextView bedView = (TextView) ViewHolderUtil.get(convertView, R.id.tv_group_item_room_bed);
        TextView peopleView = (TextView) ViewHolderUtil.get(convertView, R.id.tv_group_item_room_people);
        TextView priceView = (TextView) ViewHolderUtil.get(convertView, R.id.tv_group_item_room_price);
        ImageView panoramaView = (ImageView) ViewHolderUtil.get(convertView, R.id.iv_group_item_room_panorama);
        // The arrow icon follows the expanded state and is decoded from resources again on each
        // bind.
        if (isExpanded) {
            arrowView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.room_list_pick_up_icon));
        } else {
            arrowView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.room_list_expand_icon));
        }

        final BackDiscountRoomType roomType = (BackDiscountRoomType) getGroup(groupPosition);
        // The same default image is shown while loading and on failure, so the picture slot is
        // never left blank.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.default_load_image)
                .error(R.drawable.default_load_image);
        Glide.with(context).load(roomType.getImageUrl()).apply(requestOptions).into(groupImage);
        nameView.setText(roomType.getRoomTypeName());
        // Area and guest count get unit suffixes: an area of 30 shows as 30平米 (square metres), and
        // 2 guests show as 2人.
        areaView.setText(roomType.getRoomArea() + "平米");
        bedView.setText(roomType.getBedTypeName());
        peopleView.setText(roomType.getInPersons() + "人");
        priceView.setText(roomType.getMinPrice());

        // Listeners are rebuilt on every bind so they capture this row's roomType and position,
        // not those of the row the recycled view showed before.
        panoramaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or null panorama URL shows a toast saying this room type has no 360
                // view yet, instead of opening the viewer.
                if (!TextUtils.isEmpty(roomType.getImage360lUrl())) {
                    Intent intent = new Intent();
                    // The URL is passed to the viewer under the extra key 360PicUrl.
                    intent.putExtra("360PicUrl", roomType.getImage360lUrl());
                    intent.setClass(context, Picture360Activity.class);
                    context.startActivity(intent);
                } else {
                    ToastUtil.show(context, "此房型暂无360全景图，敬请期待。");
                }
            }
        });

        groupImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGroupImageClick(groupImage, groupPosition);
                }
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.child_item_room_discount, null);
        }
        TextView nameView = (TextView) ViewHolderUtil.get(convertView, R.id.tv_child_item_room_discount_name);
        TextView priceView = (TextView) ViewHolderUtil.get(convertView, R.id.tv_child_item_room_discount_price);
        TextView marketPriceView = (TextView) ViewHolderUtil.get(convertView, R.id.tv_child_item_room_discount_marker_price);
        final TextView bookView = (TextView) ViewHolderUtil.get(convertView, R.id.tv_child_item_room_discount_book);

        // Groups follow the same rebinding rule: all texts, the colour and the click listener are
        // set on every call.
        final BackDiscountRoomProduct product = (BackDiscountRoomProduct) getChild(groupPosition, childPosition);
        nameView.setText(product.getProductName());
        priceView.setText(product.getDiscountPrice());
        // The surrounding spaces fall inside the strike line, so 399 shows as " 399元 " crossed out
        // from edge to edge.
        marketPriceView.setText(" " + product.getMarketPrice() + "元 ");
        marketPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // Reservable products get the 预定 (book) label in a highlight colour; sold-out ones get a
        // grey 订完 (sold out) label.
        if (product.isReserve()) {
            bookView.setText("预定");
            bookView.setTextColor(Color.parseColor("#F39800"));
        } else {
            bookView.setText("订完");
            bookView.setTextColor(Color.parseColor("#727272"));
        }

        bookView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isReserve is checked again at click time, so a sold-out row's button is visible
                // but does nothing.
                if (product.isReserve() && listener != null) {
                    listener.onChildBookClick(bookView, groupPosition, childPosition);
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Only swaps the list reference; the rows change once notifyDataSetChanged is called on this
     * adapter.
     */
    public void setRoomTypes(List<BackDiscountRoomType> roomTypes) {
        this.roomTypes = roomTypes;
    }

    /**
     * Callback interface for the host; its positions match getGroup and getChild, so the host can
     * fetch the clicked item.
     */
    public interface DiscountAdapterListener{
        void onGroupImageClick(ImageView imageView, int groupPosition);
        void onChildBookClick(TextView bookTextView, int groupPosition, int childPosition);
    }
}
