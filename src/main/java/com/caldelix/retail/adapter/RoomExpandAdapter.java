/*
 * Binds a list of room maps to an expandable list. Each room is one group row, and its single
 * child row holds a nested list of that room's products. Group rows use one of two layouts, chosen
 * by viewType: a reservation card with the room number and average prices, or a traditional card
 * with area, promotions, a stock warning and price lines shaped by displayMode and pricingFlag.
 * getChildView builds a HotelMatchAdapter for each group from the room's roomProductList, and that
 * inner adapter reads its parent room through dataList and parentPosition. Taps on cards and
 * products go to the OnItemClickLitener, while 360 images, combo products and "see all" open
 * activities directly.
 */
package com.caldelix.retail.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.caldelix.retail.R;
import com.caldelix.retail.activity.MatchingMoreProductActivity;
import com.caldelix.retail.activity.Picture360Activity;
import com.caldelix.retail.activity.WebViewCommonActivity;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.common.Constant;
import com.caldelix.retail.util.CommonUtils;
import com.caldelix.retail.util.SpanUtil;
import com.caldelix.retail.view.MyListView;
import com.vondear.rxtool.RxDataTool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomExpandAdapter extends BaseExpandableListAdapter {
    /**
     * Each map is one room. Group rows, child rows and every HotelMatchAdapter share this list,
     * and the nested adapters find their parent room here by parentPosition.
     */
    private List<HashMap<String, Object>> dataList;
    /**
     * getChild sets this from the group's roomProductList and reads it right away; the
     * view-building methods do not use it.
     */
    private List<? extends Map<String, ?>> roomProducts;
    private Context context;
    private OnItemClickLitener itemClickListener;
    private int displayMode;//2：只显示v币价格
    private String pricingFlag;//为"0"时不显示指数和v币价格
    /**
     * Passed to MatchingMoreProductActivity and placed into combo product URLs as startTime.
     */
    private String startDate;
    /**
     * 0 (RESERVATION_TYP) selects the reservation card; any other value, not only TRADITIONAL_TYP,
     * selects the traditional card.
     */
    int viewType = 0;
    public static int TRADITIONAL_TYP = 1;
    public static int RESERVATION_TYP = 0;

    /**
     * Delegates with viewType 0, so rows start as reservation cards.
     */
    public RoomExpandAdapter(Context context, List<HashMap<String, Object>> list, String pricingFlag, OnItemClickLitener onItemClickLitener, String startDate) {
        this(context, list, 0, pricingFlag, onItemClickLitener, startDate);
    }

    public RoomExpandAdapter(Context context, List<HashMap<String, Object>> list, int viewType, String pricingFlag, OnItemClickLitener onItemClickLitener, String startDate) {
        this.context = context;
        dataList = list;
        this.pricingFlag = pricingFlag;
        this.itemClickListener = onItemClickLitener;
        this.viewType = viewType;
        this.startDate = startDate;
    }

    /**
     * Only stores the value; rows change on the next bind, because no notify is issued here. Value
     * 2 hides the index and cash prices in traditional rows.
     */
    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    /**
     * Also raises needsRefresh, which the next getGroupView clears; like setDisplayMode, it does
     * not notify the list.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
        needsRefresh = true;
    }

    /**
     * Replaces the reference, not the contents, then redraws; child adapters are rebuilt on the
     * next getChildView.
     */
    public void updateData(List<HashMap<String, Object>> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public int getGroupCount() {
        // With no rooms, one group is still reported so that getGroupView can show the empty
        // layout in its place.
        return dataList == null || dataList.size() == 0 ? 1 : dataList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every room has exactly one child row, which holds the nested list of products instead of
        // one child per product.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return dataList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the product at childPosition from the group's roomProductList. Any exception,
        // such as a bad cast or an index past the end, is printed and null is returned.
        try {
            if (dataList != null && dataList.get(groupPosition) != null && dataList.get(groupPosition).get("roomProductList") != null) {
                roomProducts = (List<? extends Map<String, ?>>) dataList.get(groupPosition).get("roomProductList");
            }

            return roomProducts.get(childPosition);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are only positions, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Pairs with getGroupCount returning 1: the single placeholder group gets the empty
        // layout, inflated without a parent.
        if (dataList == null || dataList.size() == 0) {
            return LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_layout, null);
        }
        View view = null;
        AccurateViewHolder viewHolder = null;
        TraditionalViewHolder holder = null;

        // A fresh view is inflated on every call and convertView is ignored, so a recycled row of
        // the other layout is never bound with the wrong holder type.
        if (viewType == RESERVATION_TYP) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recommond_list_item, parent, false);
            viewHolder = new AccurateViewHolder(view);
            view.setTag(viewHolder);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tradition_recommond_list_group, parent, false);
            holder = new TraditionalViewHolder(view);
            view.setTag(holder);
        }
        // Cleared once a row has been built after setViewType raised it.
        needsRefresh = false;

        // Final so the click listeners below can capture it; they pass this group map and
        // groupPosition to itemClickListener.
        final HashMap map = dataList.get(groupPosition);
        if (viewType == RESERVATION_TYP) {
            /* 房号*/
            String buildingName = (String) map.get("buildingName");
            String floorName = (String) map.get("floorName");
            String roomCode = (String) map.get("roomCode");
            // The parts are joined with hyphens, e.g. building "A", floor "3" and room "301" give
            // "A-3-301"; a missing part shows as "null".
            viewHolder.roomNumber.setText(buildingName + "-" + floorName + "-" + roomCode);
            /* 房型*/
            if (!TextUtils.isEmpty("" + (String) map.get("roomTypeName"))) {
                viewHolder.roomStyle.setText("" + (String) map.get("roomTypeName"));
            }
            /* 视野*/
            String viewName = "" + (String) map.get("viewName");
            if (!TextUtils.isEmpty("" + (String) map.get("bedType"))) {
                viewHolder.bedType.setText("" + (String) map.get("bedType"));
            }
            /* 可住人数*/
            if (!TextUtils.isEmpty("" + (String) map.get("inPersons"))) {
                viewHolder.clientNumber.setText((String) map.get("inPersons") + "人");
            }
            /* 房间图片*/
            if (!TextUtils.isEmpty((CharSequence) map.get("roomPlanUrl"))) {
                loadRoomImage((String) map.get("roomPlanUrl"), viewHolder.roomImage);
            }
            /* 指数价*/
            viewHolder.indexPayStyle.setText(Html.fromHtml(context.getString(R.string.aveIdx, map.get("aveIdx"))));
            /* 现金价*/
            viewHolder.cashPayStyle.setText(Html.fromHtml(context.getString(R.string.avePrice, map.get("avePrice"))));
            /* 点击360图片*/
            final String picUrl360 = "" + (String) map.get("picUrl_360");
            viewHolder.fullView360Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty((String) map.get("picUrl_360"))) {
                        Intent showWebView = new Intent();
                        showWebView.putExtra("360PicUrl", picUrl360);
                        showWebView.setClass(context, Picture360Activity.class);
                        context.startActivity(showWebView);
                    } else {
                        Toast.makeText(context, "此房型暂无360全景图，敬请期待。", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            /*预定按钮*/
            viewHolder.bookButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(v, groupPosition, map);
                }
            });
            // The map is also stored as the tag on the button and the card, so a handler can
            // recover the room from the view.
            viewHolder.bookButton.setTag(map);
            /*点击卡片*/
            viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(v, groupPosition, map);
                }
            });
            viewHolder.cardView.setTag(map);
        } else {

            int minRoomCount = 0;
            int roomCountAlarm = 0;
            // Missing or empty counts stay 0; a non-numeric string makes Integer.valueOf throw out
            // of getGroupView.
            if (!TextUtils.isEmpty((CharSequence) map.get("minRoomCount"))) {
                minRoomCount = Integer.valueOf((String) map.get("minRoomCount"));
            }
            if (!TextUtils.isEmpty((CharSequence) map.get("roomCountAlarm"))) {
                roomCountAlarm = Integer.valueOf((String) map.get("roomCountAlarm"));
            }
            String roomName = (String) map.get("roomTypeName");
            // Low stock is flagged only when pricingFlag is "0". With minRoomCount 2 and
            // roomCountAlarm 3, the name gets "  仅剩2间" in red; with both missing, 0 <= 0 also
            // holds and "仅剩0间" is shown.
            if ("0".equals(pricingFlag) && minRoomCount <= roomCountAlarm) {
                String leftRoom = String.format("  仅剩%d间", minRoomCount);
                holder.roomTypeName.setText(SpanUtil.buildColoredSpan(roomName, leftRoom, 0, Color.RED));
            } else {
                holder.roomTypeName.setText(roomName);
            }
            holder.roomArea.setText(String.format("%s平米", map.get("roomArea")));
            holder.bedType.setText(String.format("%s", map.get("bedType")));
            holder.inPersons.setText(String.format("%s人", map.get("inPersons")));


            String promotion = (String) map.get("promotion");
            // Promotion codes must match exactly after splitting on commas, with no spaces. For
            // example, "1,3" shows continuousCheckIn and ticket and hides aheadBooking. gift is always hidden.
            List<String> mPromotions = new ArrayList<>();
            if (!RxDataTool.isEmpty((Object) promotion)) {
                mPromotions = Arrays.asList(promotion.split(","));
            }
            holder.continuousCheckIn.setVisibility(mPromotions.contains("1") ? View.VISIBLE : View.GONE);
            holder.aheadBooking.setVisibility(mPromotions.contains("2") ? View.VISIBLE : View.GONE);
            holder.ticket.setVisibility(mPromotions.contains("3") ? View.VISIBLE : View.GONE);
            holder.gift.setVisibility(View.GONE);

            // Mode 2 shows only the v price line, hidden when minVPrice is empty; pricingFlag is
            // not checked on this path.
            if (displayMode == 2) {
                //v币
                holder.indexPayStyle.setVisibility(View.GONE);
                holder.cashPayStyle.setVisibility(View.GONE);
                if (TextUtils.isEmpty((CharSequence) map.get("minVPrice"))) {
                    holder.vPayStyle.setVisibility(View.GONE);
                } else {
                    holder.vPayStyle.setVisibility(View.VISIBLE);
                    holder.vPayStyle.setText(Html.fromHtml(context.getString(R.string.v_room_index, map.get("minVPrice"))));
                }
            } else {
                // Outside mode 2, the v price hides when pricingFlag is "0", when minVPrice is
                // empty, or when it reads "0.00"; e.g. "12.00" with pricingFlag "1" is shown.
                if ("0".equals(pricingFlag) || TextUtils.isEmpty((CharSequence) map.get("minVPrice")) || ((String) map.get("minVPrice")).equalsIgnoreCase("0.00")) {
                    holder.vPayStyle.setVisibility(View.GONE);
                } else {
                    holder.vPayStyle.setVisibility(View.VISIBLE);
                    holder.vPayStyle.setText(Html.fromHtml(context.getString(R.string.v_room_index, map.get("minVPrice"))));
                }

                // The index line follows the same pricingFlag rule, but the cash line below
                // depends only on minPrice being non-empty.
                if ("0".equals(pricingFlag) || TextUtils.isEmpty((CharSequence) map.get("minIdx"))) {
                    holder.indexPayStyle.setVisibility(View.GONE);
                } else {
                    holder.indexPayStyle.setVisibility(View.VISIBLE);
                    holder.indexPayStyle.setText(Html.fromHtml(context.getString(R.string.m_room_index, map.get("minIdx"))));
                }
                if (TextUtils.isEmpty((CharSequence) map.get("minPrice"))) {
                    holder.cashPayStyle.setVisibility(View.GONE);
                } else {
                    holder.cashPayStyle.setVisibility(View.VISIBLE);
                    holder.cashPayStyle.setText(Html.fromHtml(context.getString(R.string.m_room_price, map.get("minPrice"))));
                }
            }


            holder.picture360.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the reservation card, this card reads the URL from the map at click
                    // time rather than at bind time.
                    if (!TextUtils.isEmpty((String) map.get("picUrl_360"))) {
                        Intent showWebView = new Intent();
                        showWebView.putExtra("360PicUrl", (String) map.get("picUrl_360"));
                        showWebView.setClass(context, Picture360Activity.class);
                        context.startActivity(showWebView);
                    } else {
                        Toast.makeText(context, "此房型暂无360全景图，敬请期待。", Toast.LENGTH_SHORT).show();
                    }
                }
            });


            // Traditional rows use logoUrl and reservation rows use roomPlanUrl; with no URL, the
            // ImageView keeps whatever the freshly inflated layout gives it.
            if (!TextUtils.isEmpty((CharSequence) map.get("logoUrl"))) {
                loadRoomImage((String) map.get("logoUrl"), holder.roomImage);
            }


            // The arrow follows isExpanded, which the list passes on every bind; the bitmap is
            // decoded from resources each time.
            if (isExpanded) {
                holder.expandIcon.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.room_list_pick_up_icon));
            } else {
                holder.expandIcon.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.room_list_expand_icon));
            }


            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(v, groupPosition, map);
                }
            });
            holder.cardView.setTag(map);

        }

        return view;
    }

    /**
     * A non-static inner class: it uses the outer context, dataList, itemClickListener and
     * startDate, and finds its room as dataList.get(parentPosition), so setParentPosition has to
     * be called before the list draws rows.
     */
    class HotelMatchAdapter extends ShopBaseAdapter<HashMap<String, Object>> {

        private int parentPosition;
        /**
         * 1 is the default channel and 2 marks OTA. Once getView sets it to 2, getView never sets
         * it back, and a booking tap may overwrite it with the parsed sellerChannelCode.
         */
        private int bookSource = 1;
        private long otaSellerId = 0;
        /**
         * Set from the parent room's minRoomCount being "0"; it greys every book button unless the
         * OTA rule overrides it.
         */
        private boolean bookedFlag = false;


        public HotelMatchAdapter(List<HashMap<String, Object>> list) {
            super(list);
        }

        public void setBooked(boolean booked) {
            bookedFlag = booked;
        }

        List<HashMap<String, Object>> products = new ArrayList<>();

        public void setParentPosition(int parentPosition) {
            this.parentPosition = parentPosition;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final HotelHolder holder;
            // Holder reuse: views are looked up once per inflated row and taken from the tag
            // afterwards.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_hotel_match_child_item, parent, false);
                holder = new HotelHolder();
                holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item_hotel_match_child);
                holder.productName = (TextView) convertView.findViewById(R.id.tv_content);
                holder.bookButton = (TextView) convertView.findViewById(R.id.tv_book);
                holder.cashPayStyle = (TextView) convertView.findViewById(R.id.cash_pay_style);
                holder.indexPayStyle = (TextView) convertView.findViewById(R.id.index_pay_style);
                holder.vPayStyle = (TextView) convertView.findViewById(R.id.v_pay_style);

                holder.promotionLayout = (LinearLayout) convertView.findViewById(R.id.ll_item_hotel_match_child_promotion);
                holder.continuousCheckIn = (ImageView) convertView.findViewById(R.id.iv_item_hotel_detail_continuous_check_in);
                holder.aheadBooking = (ImageView) convertView.findViewById(R.id.iv_item_hotel_detail_ahead_booking);
                holder.ticket = (ImageView) convertView.findViewById(R.id.iv_item_hotel_detail_ticket);
                holder.gift = (ImageView) convertView.findViewById(R.id.iv_item_hotel_detail_gift);
                convertView.setTag(holder);
            } else {
                holder = (HotelHolder) convertView.getTag();
            }

            //bookSource   默认1   2:ota

            String sellerChannelCode = (String) dataList.get(parentPosition).get("sellerChannelCode");
            // Channel "2" on the parent room switches the whole nested list to OTA handling.
            if ("2".equals(sellerChannelCode)) {
                bookSource = 2;
            }

            final HashMap map = (HashMap) getItem(position);

            // The default button state comes from bookedFlag; for OTA it is then replaced per
            // product by bookType, e.g. bookType "1" shows "预订" even when the room is sold out.
            if (bookedFlag) {
                holder.bookButton.setText("订完");
                holder.bookButton.setTextColor(Color.parseColor("#727272"));
            } else {
                holder.bookButton.setText("预订");
                holder.bookButton.setTextColor(Color.parseColor("#F39800"));
            }
            //ota
            if (bookSource == 2) {
                //bookType  1：预订开放   其它：订完
                if ("1".equals(map.get("bookType"))) {
                    //可以预订
                    holder.bookButton.setText("预订");
                    holder.bookButton.setTextColor(Color.parseColor("#F39800"));
                } else {
                    //不可预订
                    holder.bookButton.setText("订完");
                    holder.bookButton.setTextColor(Color.parseColor("#727272"));
                }
            }

            if (map != null && dataList.size() > 0) {

                holder.productName.setText("" + map.get("productName"));

                //支付方式
                String supportPayType = "" + map.get("supportPayType");
                // hotelType "0" on the parent room forces cash only, whatever supportPayType says.
                if ("0".equals("" + dataList.get(parentPosition).get("hotelType"))) {
                    holder.indexPayStyle.setVisibility(View.GONE);
                    holder.vPayStyle.setVisibility(View.GONE);
                    holder.cashPayStyle.setVisibility(View.VISIBLE);

                } else {
                    // Any supportPayType value other than 0–3 leaves the three lines as the
                    // recycled row last had them.
                    if ("0".equals(supportPayType)) {
                        //只支持现金+积分
                        holder.indexPayStyle.setVisibility(View.VISIBLE);
                        holder.cashPayStyle.setVisibility(View.GONE);
                        holder.vPayStyle.setVisibility(View.GONE);
                    } else if ("1".equals(supportPayType)) {
                        //支持现金+v币
                        holder.indexPayStyle.setVisibility(View.GONE);
                        holder.cashPayStyle.setVisibility(View.VISIBLE);
                        holder.vPayStyle.setVisibility(View.VISIBLE);
                    } else if ("2".equals(supportPayType)) {
                        //支持 现金 积分  v币
                        holder.indexPayStyle.setVisibility(View.VISIBLE);
                        holder.cashPayStyle.setVisibility(View.VISIBLE);
                        holder.vPayStyle.setVisibility(View.VISIBLE);
                    } else if ("3".equals(supportPayType)) {
                        //支持v币
                        holder.indexPayStyle.setVisibility(View.GONE);
                        holder.cashPayStyle.setVisibility(View.GONE);
                        holder.vPayStyle.setVisibility(View.VISIBLE);
                    }
                }


                //现金
                holder.cashPayStyle.setText(Html.fromHtml(context.getString(R.string.m_room_price, map.get("avePrice"))));
                //iD值
                holder.indexPayStyle.setText(Html.fromHtml(context.getString(R.string.m_room_index, map.get("aveIdx"))));
                //V币
                holder.vPayStyle.setText(Html.fromHtml(context.getString(R.string.v_room_index, map.get("aveVPrice"))));

                String promotion = (String) map.get("promotion");
                List<String> mPromotions = new ArrayList<>();
                if (!RxDataTool.isEmpty((Object) promotion)) {
                    mPromotions = Arrays.asList(promotion.split(","));
                }
                // Unlike group rows, an empty code list hides the whole promotion strip; a value
                // like "4" keeps the strip visible with all four icons gone.
                if (RxDataTool.isEmpty(mPromotions)) {
                    holder.promotionLayout.setVisibility(View.GONE);
                } else {
                    holder.promotionLayout.setVisibility(View.VISIBLE);
                    holder.continuousCheckIn.setVisibility(mPromotions.contains("1") ? View.VISIBLE : View.GONE);
                    holder.aheadBooking.setVisibility(mPromotions.contains("2") ? View.VISIBLE : View.GONE);
                    holder.ticket.setVisibility(mPromotions.contains("3") ? View.VISIBLE : View.GONE);
                    holder.gift.setVisibility(View.GONE);
                }


            }

            // Row taps report only non-combo products, after copying the parent's roomTypeCode
            // into the product map. The map is changed in place, so the added key stays in the
            // room's list.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if ("0".equals("" + map.get("comboFlag"))) {
                        //非套餐产品
                        map.put("roomTypeCode", "" + dataList.get(parentPosition).get("roomTypeCode"));
                        itemClickListener.onItemClick(v, parentPosition, map);
                    }
                }
            });


            holder.bookButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A booking tap does nothing when the whole room is sold out, or for an OTA
                    // product whose bookType is "0"; as on the button, an OTA product's bookType
                    // decides instead of the room's flag.
                    boolean bookedUnServer = bookSource == 2 && "0".equals(map.get("bookType"));
                    if ((bookedFlag && bookSource != 2) || bookedUnServer) {
                        return;
                    }
                    // Booking continues only when MyApplication.instance.checkLoginOrRedirect(true, -1)
                    // returns true.
                    if (MyApplication.instance.checkLoginOrRedirect(true, -1)) {

                        // Non-combo products go to itemClickListener with channel data added;
                        // combo products open WebViewCommonActivity on a shopping-menu URL
                        // instead.
                        if ("0".equals("" + map.get("comboFlag"))) {
                            //非套餐产品
                            if (CommonUtils.isDigitsOnly((String) dataList.get(parentPosition).get("sellerChannelCode"))) {
                                bookSource = Integer.parseInt((String) outerAdapter().dataList.get(parentPosition).get("sellerChannelCode"));
                                if (bookSource == 2) {
                                    otaSellerId = Long.parseLong((String) outerAdapter().dataList.get(parentPosition).get("otaSellerId"));
                                }
                            }
                            // sellerChannelCode and otaSellerId are stored as Integer and Long,
                            // while the parent fields below are stored as strings, with null
                            // becoming "null".
                            map.put("sellerChannelCode", bookSource);
                            map.put("otaSellerId", otaSellerId);
                            map.put("roomTypeId", "" + dataList.get(parentPosition).get("roomTypeId"));
                            //是否需要押金
                            map.put("pledgeFlag", "" + dataList.get(parentPosition).get("pledgeFlag"));
                            map.put("roomTypeCode", "" + dataList.get(parentPosition).get("roomTypeCode"));

                            itemClickListener.onItemClick(v, parentPosition, map);
                        } else {
                            Intent intent = new Intent(context, WebViewCommonActivity.class);
                            intent.putExtra("tag", "");
                            // The URL is the menu constant followed by groupId and startTime, e.g.
                            // productCode "P7" and startDate "S" give the suffix
                            // "?groupId=P7&startTime=S".
                            intent.putExtra("url", Constant.SHOPPINGMENU + "?groupId=" + map.get("productCode") + "&startTime=" + startDate);
                            Log.e("TAG", "url===" + Constant.SHOPPINGMENU + "?groupId=" + map.get("productCode") + "&startTime=" + startDate);
                            context.startActivity(intent);
                        }
                    }
                }
            });

            return convertView;
        }

        /**
         * Returns the enclosing adapter, so outerAdapter().dataList is the same list as dataList.
         */
        final RoomExpandAdapter outerAdapter() {
            return RoomExpandAdapter.this;
        }
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildHolder viewHolder;
        final HotelMatchAdapter adapter;
        // Child rows are reused through the holder, but a new HotelMatchAdapter is built on every
        // bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hotel_match_child, null);
            viewHolder = new ChildHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildHolder) convertView.getTag();
        }

        if (dataList != null && dataList.size() > 0) {
            final HashMap map = dataList.get(groupPosition);

            List<HashMap<String, Object>> groupData = new ArrayList<>();

            if (map != null) {
                // roomProductList is used only if it is not null and its string form is neither
                // "true" nor empty; otherwise groupData stays an empty list and the nested list
                // gets no adapter.
                if (!"true".equals("" + map.get("roomProductList")) && !"".equals("" + map.get("roomProductList"))) {
                    if (map.get("roomProductList") != null) {
                        groupData = (List<HashMap<String, Object>>) map.get("roomProductList");
                    }
                }

                if (groupData != null && groupData.size() > 0) {

                    // 套餐产品超过两个时截断列表并显示"查看全部"
                    int comboCount = 0;
                    // Stops at the third combo product and keeps everything before it. For
                    // example, comboFlags 1,0,1,0,1,0 reach a count of 3 at index 4, so the first
                    // four items are kept; subList is a view over the room's own list.
                    for (int i = 0; i < groupData.size(); i++) {
                        if ("1".equals("" + groupData.get(i).get("comboFlag"))) {
                            comboCount++;
                        }
                        if (comboCount > 2) {
                            groupData = groupData.subList(0, i);
                            break;
                        }
                    }

                    // "See all" is shown only when the list was truncated.
                    if (comboCount > 2) {
                        viewHolder.seeAllView.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.seeAllView.setVisibility(View.GONE);
                    }

                    adapter = new HotelMatchAdapter(groupData);
                    adapter.setParentPosition(groupPosition);
                    // Set from the parent room, so a sold-out room greys the book button of every
                    // non-OTA product.
                    adapter.setBooked("0".equals("" + dataList.get(groupPosition).get("minRoomCount")));
                    viewHolder.listView.setAdapter(adapter);
                } else {
                    viewHolder.listView.setAdapter(null);
                }

                // Keeps the nested list from taking focus inside the expandable row.
                viewHolder.listView.setFocusable(false);


                //点击更多
                viewHolder.seeAllView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, MatchingMoreProductActivity.class);
                        intent.putExtra("roomId", "" + map.get("roomTypeCode"));
                        intent.putExtra("startDate", startDate);
                        context.startActivity(intent);

                    }
                });
            }
        }

        // With no rooms, the inflated row is returned unbound.
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the expandable list report child clicks.
        return true;
    }

    /**
     * Caches one product row's views for reuse in HotelMatchAdapter.getView.
     */
    class HotelHolder {
        private LinearLayout itemLayout;
        private TextView productName;
        private TextView bookButton;
        private TextView cashPayStyle;
        private TextView indexPayStyle;
        private TextView vPayStyle;

        LinearLayout promotionLayout;
        ImageView continuousCheckIn;
        ImageView aheadBooking;
        ImageView ticket;
        ImageView gift;
    }

    /**
     * Holds the nested list and the "see all" link of a child row.
     */
    public class ChildHolder {
        MyListView listView;
        TextView seeAllView;

        ChildHolder(View convertView) {
            listView = (MyListView) convertView.findViewById(R.id.listview);
            seeAllView = (TextView) convertView.findViewById(R.id.tv_seeall);
        }
    }


    /**
     * Views of the traditional group card, looked up once per inflation in getGroupView.
     */
    public class TraditionalViewHolder {
        /* 列表左侧房间图片*/
        ImageView roomImage;
        /* 房型*/
        TextView roomTypeName;
        /* 面积*/
        TextView roomArea;
        /* 床铺类型*/
        TextView bedType;
        /* 可住人数*/
        TextView inPersons;
        /* 酒店指数*/
        TextView indexPayStyle;
        /* 现金价*/
        TextView cashPayStyle;
        /* v币价格*/
        TextView vPayStyle;
        /* 展开图标*/
        ImageView expandIcon;
        /* 360全景*/
        ImageView picture360;
        /*整个条目*/
        CardView cardView;

        ImageView continuousCheckIn;
        ImageView aheadBooking;
        ImageView ticket;
        ImageView gift;

        TraditionalViewHolder(View convertView) {
            roomTypeName = (TextView) convertView.findViewById(R.id.roomTypeName);
            roomArea = (TextView) convertView.findViewById(R.id.roomArea);
            roomImage = (ImageView) convertView.findViewById(R.id.room_image);
            bedType = (TextView) convertView.findViewById(R.id.bedType);
            inPersons = (TextView) convertView.findViewById(R.id.inPersons);
            indexPayStyle = (TextView) convertView.findViewById(R.id.index_pay_style);
            cashPayStyle = (TextView) convertView.findViewById(R.id.cash_pay_style);
            vPayStyle = (TextView) convertView.findViewById(R.id.v_pay_style);
            expandIcon = (ImageView) convertView.findViewById(R.id.list_expand_icon);
            picture360 = (ImageView) convertView.findViewById(R.id.picUrl_360);
            cardView = (CardView) convertView.findViewById(R.id.cv_image);
            continuousCheckIn = convertView.findViewById(R.id.iv_item_hotel_detail_continuous_check_in);
            aheadBooking = convertView.findViewById(R.id.iv_item_hotel_detail_ahead_booking);
            ticket = convertView.findViewById(R.id.iv_item_hotel_detail_ticket);
            gift = convertView.findViewById(R.id.iv_item_hotel_detail_gift);
        }
    }


    /**
     * Views of the reservation group card, looked up once per inflation in getGroupView.
     */
    public class AccurateViewHolder {
        /* 列表左侧房间图片*/
        public ImageView roomImage;
        /*360全景*/
        public ImageView fullView360Button;
        /* 房号*/
        public TextView roomNumber;
        /* 房型*/
        public TextView roomStyle;
        /* 床铺类型*/
        public TextView bedType;
        /* 可住人数*/
        public TextView clientNumber;
        /* 酒店指数*/
        public TextView indexPayStyle;
        /* 现金价*/
        public TextView cashPayStyle;
        /* 预定按钮*/
        public TextView bookButton;
        /* cardView*/
        CardView cardView;

        AccurateViewHolder(View convertView) {
            roomImage = (ImageView) convertView.findViewById(R.id.room_image);
            fullView360Button = (ImageView) convertView.findViewById(R.id.full_view_360_btn);
            roomNumber = (TextView) convertView.findViewById(R.id.room_number);
            roomStyle = (TextView) convertView.findViewById(R.id.room_style);
            bedType = (TextView) convertView.findViewById(R.id.bed_type);
            clientNumber = (TextView) convertView.findViewById(R.id.client_number);
            indexPayStyle = (TextView) convertView.findViewById(R.id.index_pay_style);
            cashPayStyle = (TextView) convertView.findViewById(R.id.cash_pay_style);
            bookButton = (TextView) convertView.findViewById(R.id.book_btn);
            cardView = (CardView) convertView.findViewById(R.id.cv_image);
            TextView textView = (TextView) convertView.findViewById(R.id.tv_v_index);

            roomImage = (ImageView) convertView.findViewById(R.id.room_image);
        }
    }


    /**
     * 通过Glide加载图片
     *
     * @param url
     * @param imageView
     */
    private void loadRoomImage(String url, ImageView imageView) {
        // The same drawable serves as placeholder and error image. Disk cache ALL keeps both
        // the source and the transformed image.
        RequestOptions options = new RequestOptions()
                .centerCrop()

                .skipMemoryCache(true)
                .placeholder(R.drawable.default_load_image)
                .error(R.drawable.default_load_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // thumbnail(0.1f) first shows a tenth-size version while the full image loads;
        // skipMemoryCache means each bind is served from the disk cache or the network.
        Glide.with(context)
                .load(url)
                .thumbnail(0.1f)
                .apply(options)
                .into(imageView);
    }

    /**
     * 房型列表 条目点击监听
     */
    public interface OnItemClickLitener {
        /**
         * position is the group index; map is the room's group map for group rows, or the product
         * map with the added room fields for nested rows.
         */
        void onItemClick(View view, int position, HashMap map);
    }


    /**
     * Public flag, raised by setViewType and cleared when getGroupView builds a row.
     */
    public boolean needsRefresh = false;
}
