/*
 * Builds a home-page list that flattens two sources into one run of rows: an optional first row
 * holding a paged grid of themes, then, for each recommendation section, a title row followed by
 * one row for each entry of its data list. countItems, resolveViewType and onBindViewHolder each
 * walk recommendList in the same order, so a change to the position mapping in one must be made in
 * all three. View types 1, 2, 4, 6 and 7 select the pager, title, hotel, group and advert holders
 * made in onCreateViewHolder. The theme pager is built on first bind and keeps its page views,
 * grid adapter and indicator dots in fields. Row clicks open detail, search or web screens through
 * the given context, and theme and advert clicks are also recorded as events.
 */
package com.caldelix.retail.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldelix.retail.R;
import com.caldelix.retail.activity.CharteredBusActivity;
import com.caldelix.retail.activity.DelicacyActivity;
import com.caldelix.retail.activity.GoodsSearchAcitivity;
import com.caldelix.retail.activity.MonoHotelActivity;
import com.caldelix.retail.activity.ShopProductDetailActivity;
import com.caldelix.retail.activity.TicketDetailsActivity;
import com.caldelix.retail.activity.WebViewCommonActivity;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.BaseFragment;
import com.caldelix.retail.common.Constant;
import com.caldelix.retail.domain.back.BackHomePagerRecommend;
import com.caldelix.retail.domain.back.BackHomePagerRecommendItem;
import com.caldelix.retail.entity.ExchangePlatformEntity;
import com.caldelix.retail.fragment.MVMFragment;
import com.caldelix.retail.handler.Handler_System;
import com.caldelix.retail.util.CommonUtils;
import com.caldelix.retail.util.GlideLoadUtils;
import com.caldelix.retail.util.SpanUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HotelThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Themes spread over the pager pages; when this is null or empty there is no pager row and
     * positions are not shifted by one.
     */
    private List<ExchangePlatformEntity.ParamContentBean.ContentBean> themeList;
    /**
     * Sections shown after the pager; a section whose data list is null still takes one title row.
     */
    private List<BackHomePagerRecommend> recommendList;

    /**
     * 界面需要显示的分页总数
     */
    private int pageCount;

    /**
     * 每一页显示的的item数量
     */
    private int pageSize = 15;

    /**
     * Set after the first initPager call; from then on, binding the pager row again leaves its
     * pages, adapter and dots as they are, so later changes to themeList are not shown by
     * rebinding.
     */
    private boolean initialized;

    /**
     * 填充ViewPager页面的数据源
     */
    private List<View> pageViews;

    /**
     * 填充ViewPager页面的适配器
     */
    private ThemeGridViewAdpter gridAdapter;

    /**
     * 屏幕小点
     */
    private ImageView[] indicatorDots;

    /**
     * Read only to reach its parent fragment, which the scroll listener casts to MVMFragment.
     */
    BaseFragment fragment;
    Context context;

    /**
     * Keeps references to both lists, so later changes to them change what the counting and
     * binding walks see.
     */
    public HotelThemeAdapter(Context context, String locationCity, List<ExchangePlatformEntity.ParamContentBean.ContentBean> themeList,
                             List<BackHomePagerRecommend> recommendList, final BaseFragment fragment){
        this.themeList = themeList;
        this.recommendList = recommendList;
        this.context=context;
        this.fragment=fragment;
    }

    @Override
    public int getItemCount() {
        return countItems();
    }

    @Override
    public int getItemViewType(int position) {
        return resolveViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Branches on the holder's class, not the view type; the title and content branches work
        // out the row's place in recommendList again on every bind.
        if (holder instanceof ItemViewHolder) {
            final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            bindPagerOnce(itemViewHolder, position);
        } else if (holder instanceof TitleViewHolder) {
            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            if (!CommonUtils.isListEmpty(themeList)) {
                // Removes the pager row so that position counts from the first section's title.
                position--;
            }
            if (!CommonUtils.isListEmpty(recommendList)) {
                // currentCount is the flattened index of section j's title, and each pass steps
                // over the title plus its items. With sections of 2 and 3 items, the titles sit at
                // 0 and 3 after the pager shift, so position 3 gets the second section's title.
                int currentCount = 0;
                for (int j = 0; j < recommendList.size(); j++) {
                    if (currentCount == position) {
                        titleViewHolder.titleView.setText(recommendList.get(j).getTitle());
                        break;
                    }
                    currentCount++;
                    List<BackHomePagerRecommendItem> dataList = recommendList.get(j).getDataList();
                    if (dataList != null) {
                        currentCount = currentCount + dataList.size();
                    }
                }
            }
        } else {
            if (!CommonUtils.isListEmpty(themeList)) {
                    position--;
                }

            List<BackHomePagerRecommendItem> dataList = null;
            if (!CommonUtils.isListEmpty(recommendList)) {
                int currentCount = 0;
                for (int j = 0; j < recommendList.size(); j++) {
                    // Bumped before the test, so currentCount is the index of the section's first
                    // item; a hit turns position into an offset inside that section. With a pager
                    // and sections of 2 and 3 items, adapter position 6 becomes 5, misses [1,3),
                    // moves on to 3, then hits [4,7) at j = 1 and leaves position 1, the second
                    // item of the second section.
                    currentCount++;

                    dataList = recommendList.get(j).getDataList();

                    if (dataList != null) {
                        if ((position >= currentCount) && (position < (currentCount + dataList.size()))) {
                            position -= currentCount;
                            break;
                        }
                        currentCount = currentCount + dataList.size();
                    }
                    // Cleared after each miss, so if no section holds the position, dataList ends
                    // up null and nothing below is bound.
                    dataList = null;
                }
            }
            // The item comes from the matched section; the holder's class, chosen from the section
            // type by resolveViewType, decides which fields are filled.
            if (!CommonUtils.isListEmpty(dataList)) {
                final BackHomePagerRecommendItem item = dataList.get(position);
                if (holder instanceof HotelViewHolder) {//房
                    HotelViewHolder hotelViewHolder = (HotelViewHolder) holder;
                    GlideLoadUtils.loadImage(context, item.getImageUrl(), hotelViewHolder.image,R.drawable.default_load_image);
                    hotelViewHolder.nameView.setText(item.getName());
                    hotelViewHolder.addressView.setText(item.getHotelAddress());
                    // The price is passed to SpanUtil with a "¥" prefix and the suffix " 起"; the
                    // score gets "分" appended.
                    hotelViewHolder.priceView.setText(SpanUtil.buildColoredSpan("¥" + item.getPrice(), " 起", 12, -1));
                    hotelViewHolder.scoreView.setText(item.getGrade() + "分");
                    // An empty comment count shows as zero reviews, so the label is never left
                    // without a number.
                    hotelViewHolder.commentView.setText(TextUtils.isEmpty(item.getCommentNum()) ? "0条点评" : item.getCommentNum() + "条点评");
                    hotelViewHolder.layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The seller id is the only extra MonoHotelActivity is opened with.
                            Intent intent = new Intent(context, MonoHotelActivity.class);
                            intent.putExtra("sellerId", item.getSellerId());
                            context.startActivity(intent);
                        }
                    });
                } else if (holder instanceof GroupViewHolder) {//团
                    GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
                    GlideLoadUtils.loadImage(context, item.getImageUrl(), groupViewHolder.image,R.drawable.default_load_image);
                    groupViewHolder.nameView.setText(item.getName());
                    groupViewHolder.priceView.setText("¥" + item.getPrice());
                    // An empty paid count shows as zero payers.
                    groupViewHolder.payView.setText(TextUtils.isEmpty(item.getHasChanged()) ? "0人已付款" : item.getHasChanged() + "人已付款");
                    groupViewHolder.layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Item type "2" or "3" opens the shopping page in a web view keyed by
                            // group id, and type "0" chooses a detail screen by product type; any
                            // other type does nothing.
                            String imgType = item.getType();
                            if ("2".equals(imgType) || "3".equals(imgType)) {
                                Intent intent2 = new Intent(context, WebViewCommonActivity.class);
                                intent2.putExtra("tag", "");
                                intent2.putExtra("url",  Constant.SHOPPINGMENU + "?groupId=" + item.getGroupId());
                                context.startActivity(intent2);
                            }
                            if ("0".equals(imgType)) {
                                String productType = item.getProductType();
                                // Product types "0" to "3" each open their own screen with the
                                // same three extras, with detailType always "1"; other product
                                // types are ignored.
                                if ("0".equals(productType)) {//实物
                                    Intent intent = new Intent(context, ShopProductDetailActivity.class);
                                    intent.putExtra("id", item.getProductId());
                                    intent.putExtra("sellerId", item.getSellerId());
                                    intent.putExtra("detailType", "1");
                                    context.startActivity(intent);
                                } else if ("1".equals(productType)) {//特产
                                    Intent intent1 = new Intent(context, DelicacyActivity.class);
                                    intent1.putExtra("id", item.getProductId());
                                    intent1.putExtra("sellerId", item.getSellerId());
                                    intent1.putExtra("detailType", "1");
                                    context.startActivity(intent1);
                                } else if ("2".equals(productType)) {//包车
                                    Intent intent2 = new Intent(context, CharteredBusActivity.class);
                                    intent2.putExtra("id", item.getProductId());
                                    intent2.putExtra("sellerId", item.getSellerId());
                                    intent2.putExtra("detailType", "1");
                                    context.startActivity(intent2);
                                } else if ("3".equals(productType)) {//门票
                                    Intent intent3 = new Intent(context, TicketDetailsActivity.class);
                                    intent3.putExtra("id", item.getProductId());
                                    intent3.putExtra("sellerId", item.getSellerId());
                                    intent3.putExtra("detailType", "1");
                                    context.startActivity(intent3);
                                }
                            }
                        }
                    });
                } else if (holder instanceof AdvertViewHolder) {//广告
                    AdvertViewHolder advertViewHolder = (AdvertViewHolder) holder;
                    GlideLoadUtils.loadImage(context, item.getImageUrl(), advertViewHolder.advertImage,R.drawable.default_load_image);
                    advertViewHolder.advertLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The click is recorded with the item name as its type before the web
                            // view opens the item URL.
                            HashMap<String, String> property = new HashMap<>();
                            property.put("type", item.getName());
                            MyApplication.instance.trackEvent("home_ms_advertisement_click", property);
                            Intent intent = new Intent(context, WebViewCommonActivity.class);
                            intent.putExtra("url", item.getUrl());
                            context.startActivity(intent);
                        }
                    });
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type not listed below returns null, so resolveViewType must only give 1, 2, 4,
        // 6 or 7.
        RecyclerView.ViewHolder holder = null;
            View view;
            if (viewType == 1) {
                // The pager row is inflated against the parent without being attached, so its XML
                // layout params are kept; the other rows are inflated with a null parent and lose
                // their root params.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_theme_pager, parent, false);
                holder = new ItemViewHolder(view);
            } else if (viewType == 2) {
                view = View.inflate(parent.getContext(), R.layout.item_index_recommend_title, null);
                holder = new TitleViewHolder(view);
            } else if (viewType == 4) {
                view = View.inflate(parent.getContext(), R.layout.item_index_recommend_content_hotel, null);
                holder = new HotelViewHolder(view);
            } else if (viewType == 6) {
                view = View.inflate(parent.getContext(), R.layout.item_index_recommend_content_group, null);
                holder = new GroupViewHolder(view);
            } else if (viewType == 7) {
                view = View.inflate(parent.getContext(), R.layout.item_index_recommend_content_advert, null);
                holder = new AdvertViewHolder(view);
            }

        return holder;
    }


    /**
     * Holds the single pager row; initPager fills its pager and the dot container under it.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        private ViewPager viewPager; // android-support-v4中的滑动组件
        private LinearLayout dotsContainer; // 小圆点的容器

        public ItemViewHolder(View itemView) {
            super(itemView);
            viewPager = (ViewPager) itemView.findViewById(R.id.viewpager);
            dotsContainer = (LinearLayout) itemView.findViewById(R.id.points);
        }
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_item_index_recommend_title);
        }
    }

    class HotelViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        ImageView image;
        TextView nameView, priceView, addressView, scoreView, commentView;

        public HotelViewHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.ll_item_index_recommend_hotel);
            image = (ImageView) itemView.findViewById(R.id.iv_item_index_recommend_hotel);
            priceView = (TextView) itemView.findViewById(R.id.tv_item_index_recommend_hotel_price);
            nameView = (TextView) itemView.findViewById(R.id.tv_item_index_recommend_hotel_name);
            addressView = (TextView) itemView.findViewById(R.id.tv_item_index_recommend_hotel_address);
            scoreView = (TextView) itemView.findViewById(R.id.tv_item_index_recommend_hotel_score);
            commentView = (TextView) itemView.findViewById(R.id.tv_item_index_recommend_hotel_comment);
        }
    }

    class GroupViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        ImageView image;
        TextView nameView, priceView, payView;

        public GroupViewHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.ll_item_index_recommend_group);
            image = (ImageView) itemView.findViewById(R.id.iv_item_index_recommend_group);
            nameView = (TextView) itemView.findViewById(R.id.tv_item_index_recommend_group_name);
            priceView = (TextView) itemView.findViewById(R.id.tv_item_index_recommend_group_price);
            payView = (TextView) itemView.findViewById(R.id.tv_item_index_recommend_group_pay);
        }
    }

    class AdvertViewHolder extends RecyclerView.ViewHolder {
        ImageView advertImage;
        RelativeLayout advertLayout;

        public AdvertViewHolder(View itemView) {
            super(itemView);
            advertImage = (ImageView) itemView.findViewById(R.id.iv_item_index_recommend_advert);
            advertLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item_index_recommend_advert);
        }
    }


    /**
     * Splits themeList into pages of pageSize cells: 31 themes give ceil(31/15) = 3 pages, the
     * last holding 1 cell. Each page is a GridView with its own ThemeGridViewAdpter, which is
     * given the full list plus the page index and size. The position argument is not read.
     */
    private void initPager(final ItemViewHolder holder, int position) {
        int size = themeList.size(); //数据总数。
        double record = size * 1.0;
        double pagerSize = pageSize * 1.0;
        pageCount = (int) Math.ceil(record / pagerSize);
        pageViews = new ArrayList<>();

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Handler_System.dip2px(6.0f), Handler_System.dip2px(6.0f));
        //给每一个分页填充数据源。
        for (int i = 0; i < pageCount; i++) {
            GridView grid = (GridView) View.inflate(context, R.layout.view_grid, null);
            final int pageIndex = i;
            // gridAdapter is a field set again on every pass, so after the loop it holds the last
            // page's adapter, and that is the object every page's click handler reads.
            gridAdapter = new ThemeGridViewAdpter(context, themeList, pageIndex, pageSize);
            grid.setAdapter(gridAdapter);
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The cell is looked up by its index in the whole list: cell 3 on page 1 is
                    // index 1*15 + 3 = 18.
                    Object item = gridAdapter.getItem(pageIndex * pageSize + position);
                    if (null != item && item instanceof ExchangePlatformEntity.ParamContentBean.ContentBean) {
                        ExchangePlatformEntity.ParamContentBean.ContentBean info = (ExchangePlatformEntity.ParamContentBean.ContentBean) item;
                        String paramType = "1";
                        // Opens the goods search with param type "1" and the theme's name and
                        // code, then records a home_theme_click event carrying the theme name.
                        openGoodsSearch(paramType, info.getParamName(), info.getParamCode());
                        //点击主题埋点
                        HashMap<String, String> property = new HashMap<>();
                        property.put("type", info.getParamName());
                        MyApplication.instance.trackEvent("home_theme_click", property);
                    }
                }
            });
            pageViews.add(grid);
        }
        //填充ViewPager的数据适配器
        MyViewPagerAdapter viewPagerAdapter = new MyViewPagerAdapter(pageViews);
        holder.viewPager.setAdapter(viewPagerAdapter);
        // Clears dots left by any earlier build so that the dot count matches pageCount.
        holder.dotsContainer.removeAllViews();
        // One dot per page; the first starts focused to match the pager's first page.
        indicatorDots = new ImageView[pageCount];
        for (int i = 0; i < indicatorDots.length; i++) {
            indicatorDots[i] = new ImageView(context);
            if (i == 0) {
                indicatorDots[i].setBackground(ContextCompat.getDrawable(context, R.drawable.circle_dot_focus));
            } else {
                indicatorDots[i].setBackground(ContextCompat.getDrawable(context, R.drawable.circle_dot_unfocus));
            }
            indicatorDots[i].setPadding(8, 8, 8, 8);
            // Every dot shares this one LayoutParams object, sized by dip2px for 6 on each side,
            // so setting the margins inside the loop gives every dot the same 8 px margin.
            params.setMargins(8, 8, 8, 8);
            indicatorDots[i].setLayoutParams(params);
            holder.dotsContainer.addView(indicatorDots[i]);
        }
        holder.viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Relies on indicatorDots having pageCount entries; each page change repaints
                // every dot so that only the selected page's dot shows as focused.
                for (int i = 0; i < pageCount; i++) {
                    if (i == position) {
                        indicatorDots[i].setBackground(ContextCompat.getDrawable(context, R.drawable.circle_dot_focus));
                    } else {
                        indicatorDots[i].setBackground(ContextCompat.getDrawable(context, R.drawable.circle_dot_unfocus));
                    }
                }
            }
        });
        // View scroll listeners exist only from API 23 (M) on, so older devices skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Any scroll of the pager turns off refresh on the fragment's parent, which must be an
            // MVMFragment or the cast throws; nothing in this class turns refresh back on.
            holder.viewPager.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {//滑动时禁止父页面的刷新
                    ((MVMFragment) fragment.getParentFragment()).setRefreshEnabled(false);
                }
            });
        }
    }

    /**
     * Counts one pager row when themeList has items, plus, for each section, one title and the
     * size of its data list; a null data list adds only the title. A pager with sections of 2 and
     * 3 items gives 1 + 3 + 4 = 8.
     */
    private int countItems() {
        int itemCount = 0;
        if (!CommonUtils.isListEmpty(themeList)) {
            itemCount++;
        }
        if (!CommonUtils.isListEmpty(recommendList)) {
            for (int i = 0; i < recommendList.size(); i++) {
                itemCount++;
                List<BackHomePagerRecommendItem> dataList = recommendList.get(i).getDataList();
                if (dataList != null) {
                    itemCount += dataList.size();
                }
            }
        }
        return itemCount;
    }

    /**
     * Runs initPager only while initialized is false, so the pages are built on the first bind
     * alone.
     */
    private void bindPagerOnce(ItemViewHolder itemViewHolder, int position) {
        if (!initialized) {
            initPager(itemViewHolder, position);
            initialized = true;
        }
    }

    /**
     * Sends the three values as string extras to GoodsSearchAcitivity through the adapter's
     * context.
     */
    private void openGoodsSearch(String paramType, String paramName, String paramCode) {
        Intent intent = new Intent();
        intent.setClass(context, GoodsSearchAcitivity.class);
        intent.putExtra("paramType", paramType);
        intent.putExtra("paramCode", paramCode);
        intent.putExtra("paramName", paramName);
        context.startActivity(intent);
    }

    /**
     * Follows the same walk as onBindViewHolder: after the pager shift, currentCount starts at -1
     * so that each pass lands on the section's title index, and that section's items take
     * (currentCount, currentCount + size]. With sections of 2 and 3 items, position 6 becomes 5,
     * misses title 0 and items 1 to 2, misses title 3, then falls in items 4 to 6 of the second
     * section.
     */
    private int resolveViewType(int position) {
        //主题分页
        if (position == 0) {
            if (!CommonUtils.isListEmpty(themeList)) {
                return 1;
            }
        }
        if (!CommonUtils.isListEmpty(themeList)) {
                position--;
        }
        //推荐位
        if (!CommonUtils.isListEmpty(recommendList)) {
            int currentCount = -1;
            String type;
            List<BackHomePagerRecommendItem> dataList;
            for (int i = 0; i < recommendList.size(); i++) {
                BackHomePagerRecommend homePagerRecommend = recommendList.get(i);
                currentCount++;
                if (position == currentCount) {
                    return 2;
                }
                type = homePagerRecommend.getType();
                dataList = homePagerRecommend.getDataList();
                if (dataList != null) {
                    if ((position > currentCount) && (position <= (currentCount + dataList.size()))) {
                        int sponsorType = -1;
                        // The section type maps to a sponsor code and then to a view type: "0",
                        // "2" and "3" give group rows (6), "1" gives hotel rows (4) and "4" gives
                        // advert rows (7). An unlisted type leaves sponsorType at -1, returns
                        // nothing here and does not add the section's items to currentCount.
                        switch (type) {
                            case "0":
                                sponsorType = 0;
                                break;
                            case "1":
                                sponsorType = 3;
                                break;
                            case "2":
                                sponsorType = 1;
                                break;
                            case "3":
                                sponsorType = 2;
                                break;
                            case "4":
                                sponsorType = 4;
                                break;
                        }
                        if (sponsorType == 0 || sponsorType == 1 || sponsorType == 2) {//普通类型
                            return 6;
                        } else if (sponsorType == 3) {//酒店
                            return 4;
                        } else if (sponsorType == 4) {//广告
                            return 7;
                        }
                    } else {
                        currentCount = currentCount + dataList.size();
                    }
                }
            }
        }
        // Reached when no section claims the position; 1 is the pager row's type.
        return 1;
    }
}
