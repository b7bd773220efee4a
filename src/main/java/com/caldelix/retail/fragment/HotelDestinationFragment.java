/*
 * Builds a hotel destination picker from the ExchangePlatformEntity passed in the "bean" argument.
 * The first paramContent entry supplies image items, shown eight per page in a ViewPager with dot
 * indicators. The pager sits in a header view added to the destination list. Another entry, chosen
 * by contentIndex, supplies names that are grouped by the initial of their pinyin into an A–Z list
 * with a tappable letter index. initViews wires the views and listeners, then loadArguments runs
 * showParamContent, which calls buildPages and then buildSortedList, which ends in buildIndex, all
 * in the same call. Grid and list taps pass the param type, a section title, a code and a name to
 * onDestinationSelected.
 */
package com.caldelix.retail.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.github.stuxuhai.jpinyin.PinyinException;
import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;
import com.caldelix.retail.R;
import com.caldelix.retail.adapter.BasePagerAdapter;
import com.caldelix.retail.adapter.ShopBaseAdapter;
import com.caldelix.retail.base.BaseFragment;
import com.caldelix.retail.entity.ExchangePlatformEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 目的地以及位置geng更多分装在该碎片
 */

public class HotelDestinationFragment extends BaseFragment {
    /**
     * Holds one dot view per grid page; pointViews lists the same dots so that updateIndicator can
     * restyle them.
     */
    private LinearLayout pointsLayout;
    private ListView destinationListView;
    private ListView indexListView;
    private TextView destinationView;
    private TextView titleView;
    /**
     * Pages of eight-cell grids built by buildPages, living inside the list header.
     */
    private ViewPager viewPager;
    private DestinationAdapter destinationAdapter;
    private GridviewAdapter gridAdapter;
    private ExchangePlatformEntity entity;
    /**
     * Copied from the entity and passed unchanged with every selection.
     */
    private String paramType;
    /**
     * Static, so it is shared by every instance: 1 reads paramContent entry 1 and 2 reads entry 2.
     * Any other value leaves paramList as the empty list created in initViews, so no letter rows
     * are built.
     */
    private static int contentIndex = 1;
    /**
     * Items for the letter-grouped list, taken from the paramContent entry chosen by contentIndex.
     */
    private List<ExchangePlatformEntity.ParamContentBean.ContentBean> paramList;
    private List<View> pageViews;
    private List<View> pointViews;
    /**
     * Header items that have a non-empty image URL, in their original order; a grid cell maps back
     * into this list as page * 8 + cell position.
     */
    private List<ExchangePlatformEntity.ParamContentBean.ContentBean> imageBeans;
    /**
     * One map per item whose pinyin starts with a–z, with "sortKey" (an upper-case letter) and
     * "ContentBean" entries, in paramList order.
     */
    private List<HashMap<String, Object>> sortedItems;
    /**
     * sortedItems reordered from A to Z; it backs both the destination list and the letter lookup
     * in indexOfSortKey.
     */
    private List<HashMap<String, Object>> groupedItems;
    private List<ExchangePlatformEntity.ParamContentBean.ContentBean> headerContents;
    /**
     * One key per grouped row; distinctKeys holds the same keys without repeats, in A–Z order, and
     * backs the letter index.
     */
    private List<String> sortKeyList;
    private List<String> distinctKeys;

    @Override
    protected void initViews() {
        sortKeyList = new ArrayList<>();
        distinctKeys = new ArrayList<>();
        // Inflated without a parent and used as the list header, so the pager, its dots and both
        // titles are looked up in footView, not rootView.
        View footView = LayoutInflater.from(getActivity()).inflate(R.layout.footview_hotel, null);
        viewPager = (ViewPager) footView.findViewById(R.id.hotel_viewPager);
        pointsLayout = (LinearLayout) footView.findViewById(R.id.hotel_points_layout);

        destinationListView = (ListView) rootView.findViewById(R.id.destination_listview);
        indexListView = (ListView) rootView.findViewById(R.id.indexview);
        FrameLayout fl_mine = (FrameLayout) rootView.findViewById(R.id.fl_des);//未使用
        titleView = (TextView) footView.findViewById(R.id.tv_title);
        destinationView = (TextView) footView.findViewById(R.id.tv_destination);
        // The header takes list position 0, which shifts every grouped row by getHeaderViewsCount
        // in list positions.
        destinationListView.addHeaderView(footView);
        indexListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {//点击首字母
                // Index rows are distinctKeys in order, so the tapped position maps straight to a
                // letter.
                String sortKey = distinctKeys.get(position);
                int sortKeyIndex = indexOfSortKey(sortKey);
                if (sortKeyIndex != -1) {
                    // The header count is added because grouped row i sits at list position i +
                    // headers; for example, the first "C" at grouped row 5 with one header selects
                    // position 6.
                    destinationListView.setSelection(sortKeyIndex + destinationListView.getHeaderViewsCount());
                } else {
                    // Reached only when indexOfSortKey finds no grouped row for the letter.
                    Toast.makeText(getActivity(), "没有以此字母开头的目的地!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Remembers the visible page, because grid click handlers only know the cell
                // position within their own page.
                pageIndex = position;
                updateIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // These must exist before loadArguments, which fills them synchronously through
        // showParamContent.
        pageViews = new ArrayList<>();
        pointViews = new ArrayList<>();
        imageBeans = new ArrayList<>();
        paramList = new ArrayList<>();
        sortedItems = new ArrayList<>();
        groupedItems = new ArrayList<>();
        loadArguments();
    }

    @Override
    protected void loadData() {

    }

    /**
     * With no arguments nothing is shown, and every list stays empty.
     */
    private void loadArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            entity = (ExchangePlatformEntity) bundle.getSerializable("bean");
            Log.e("TAG", "exchangePlatformEntity====" + entity.toString());
            showParamContent();
        }
    }

    public void showParamContent() {
        if (entity != null) {
            paramType = entity.getParamType();//参数类型
            // Entry 0 is always read for the image header, and when contentIndex is 1 or 2 that
            // entry must exist as well.
            if (entity.getParamContent() != null && entity.getParamContent().size() > 0) {
                titleView.setText(entity.getParamContent().get(0).getTitle());//图片标题
                headerContents = entity.getParamContent().get(0).getContent();
                if (contentIndex == 1) {//目的地
                    paramList = entity.getParamContent().get(1).getContent();
                    destinationView.setText(entity.getParamContent().get(1).getTitle());//目的地标题
                } else if (contentIndex == 2) {
                    paramList = entity.getParamContent().get(2).getContent();
                    destinationView.setText(entity.getParamContent().get(2).getTitle());
                }
                // The letter list is built only when entry 0's content is non-null, so it depends
                // on the header data being present.
                if (headerContents != null) {
                    for (int i = 0; i < headerContents.size(); i++) {
                        ExchangePlatformEntity.ParamContentBean.ContentBean contentBean = headerContents.get(i);
                        // Null items and items with a null or empty image URL are skipped, so grid
                        // cells line up with imageBeans indexes.
                        if (contentBean != null && contentBean.getImageUrl() != null && !"".equals(contentBean.getImageUrl())) {
                            imageBeans.add(contentBean);
                        }
                    }
                    // With no image items the pager gets no adapter and no dots.
                    if (imageBeans != null && imageBeans.size() > 0) {
                        buildPages();
                    }
                    if (paramList != null)
                        buildSortedList();//目的地或是酒店位置排序及数组处理
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_hotel_destination;
    }

    /**
     * Tags each paramList item with the upper-case first letter of its tone-less pinyin; for
     * example, a pinyin string "bei,jing" gets the key "B".
     */
    public void buildSortedList() {
        for (int i = 0; i < paramList.size(); i++) {
            String firstLetter = null;
            try {
                // Syllables are joined by ","; only the first character is read below, so the
                // separator never affects the key.
                firstLetter = PinyinHelper.convertToPinyinString(paramList.get(i).getParamName(), ",", PinyinFormat.WITHOUT_TONE);
            } catch (PinyinException e) {
                e.printStackTrace();
            }
            // A failed conversion leaves null, and the item is left out of the list entirely.
            if (firstLetter == null) {
                continue;
            }
            // Only lower-case a–z are matched; any other first character falls to default, so the
            // item never reaches sortedItems.
            switch (firstLetter.charAt(0)) {
                case 'a':
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("sortKey", "A");
                    map.put("ContentBean", paramList.get(i));
                    sortedItems.add(map);
                    break;
                case 'b':
                    HashMap<String, Object> map1 = new HashMap<String, Object>();
                    map1.put("sortKey", "B");
                    map1.put("ContentBean", paramList.get(i));
                    sortedItems.add(map1);
                    break;
                case 'c':
                    HashMap<String, Object> map2 = new HashMap<String, Object>();
                    map2.put("sortKey", "C");
                    map2.put("ContentBean", paramList.get(i));
                    sortedItems.add(map2);
                    break;
                case 'd':
                    HashMap<String, Object> map3 = new HashMap<String, Object>();
                    map3.put("sortKey", "D");
                    map3.put("ContentBean", paramList.get(i));
                    sortedItems.add(map3);
                    break;
                case 'e':
                    HashMap<String, Object> map4 = new HashMap<String, Object>();
                    map4.put("sortKey", "E");
                    map4.put("ContentBean", paramList.get(i));
                    sortedItems.add(map4);
                    break;
                case 'f':
                    HashMap<String, Object> map5 = new HashMap<String, Object>();
                    map5.put("sortKey", "F");
                    map5.put("ContentBean", paramList.get(i));
                    sortedItems.add(map5);
                    break;
                case 'g':
                    HashMap<String, Object> map6 = new HashMap<String, Object>();
                    map6.put("sortKey", "G");
                    map6.put("ContentBean", paramList.get(i));
                    sortedItems.add(map6);
                    break;
                case 'h':
                    HashMap<String, Object> map7 = new HashMap<String, Object>();
                    map7.put("sortKey", "H");
                    map7.put("ContentBean", paramList.get(i));
                    sortedItems.add(map7);
                    break;
                case 'i':
                    HashMap<String, Object> map8 = new HashMap<String, Object>();
                    map8.put("sortKey", "I");
                    map8.put("ContentBean", paramList.get(i));
                    sortedItems.add(map8);
                    break;
                case 'j':
                    HashMap<String, Object> map9 = new HashMap<String, Object>();
                    map9.put("sortKey", "J");
                    map9.put("ContentBean", paramList.get(i));
                    sortedItems.add(map9);
                    break;
                case 'k':
                    HashMap<String, Object> map10 = new HashMap<String, Object>();
                    map10.put("sortKey", "K");
                    map10.put("ContentBean", paramList.get(i));
                    sortedItems.add(map10);
                    break;
                case 'l':
                    HashMap<String, Object> map11 = new HashMap<String, Object>();
                    map11.put("sortKey", "L");
                    map11.put("ContentBean", paramList.get(i));
                    sortedItems.add(map11);
                    break;
                case 'm':
                    HashMap<String, Object> map12 = new HashMap<String, Object>();
                    map12.put("sortKey", "M");
                    map12.put("ContentBean", paramList.get(i));
                    sortedItems.add(map12);
                    break;
                case 'n':
                    HashMap<String, Object> map13 = new HashMap<String, Object>();
                    map13.put("sortKey", "N");
                    map13.put("ContentBean", paramList.get(i));
                    sortedItems.add(map13);
                    break;
                case 'o':
                    HashMap<String, Object> map14 = new HashMap<String, Object>();
                    map14.put("sortKey", "O");
                    map14.put("ContentBean", paramList.get(i));
                    sortedItems.add(map14);
                    break;
                case 'p':
                    HashMap<String, Object> map15 = new HashMap<String, Object>();
                    map15.put("sortKey", "P");
                    map15.put("ContentBean", paramList.get(i));
                    sortedItems.add(map15);
                    break;
                case 'q':
                    HashMap<String, Object> map16 = new HashMap<String, Object>();
                    map16.put("sortKey", "Q");
                    map16.put("ContentBean", paramList.get(i));
                    sortedItems.add(map16);
                    break;
                case 'r':
                    HashMap<String, Object> map17 = new HashMap<String, Object>();
                    map17.put("sortKey", "R");
                    map17.put("ContentBean", paramList.get(i));
                    sortedItems.add(map17);
                    break;
                case 's':
                    HashMap<String, Object> map18 = new HashMap<String, Object>();
                    map18.put("sortKey", "S");
                    map18.put("ContentBean", paramList.get(i));
                    sortedItems.add(map18);
                    break;
                case 't':
                    HashMap<String, Object> map19 = new HashMap<String, Object>();
                    map19.put("sortKey", "T");
                    map19.put("ContentBean", paramList.get(i));
                    sortedItems.add(map19);
                    break;
                case 'u':
                    HashMap<String, Object> map20 = new HashMap<String, Object>();
                    map20.put("sortKey", "U");
                    map20.put("ContentBean", paramList.get(i));
                    sortedItems.add(map20);
                    break;
                case 'v':
                    HashMap<String, Object> map21 = new HashMap<String, Object>();
                    map21.put("sortKey", "V");
                    map21.put("ContentBean", paramList.get(i));
                    sortedItems.add(map21);
                    break;
                case 'w':
                    HashMap<String, Object> map22 = new HashMap<String, Object>();
                    map22.put("sortKey", "W");
                    map22.put("ContentBean", paramList.get(i));
                    sortedItems.add(map22);
                    break;
                case 'x':
                    HashMap<String, Object> map23 = new HashMap<String, Object>();
                    map23.put("sortKey", "X");
                    map23.put("ContentBean", paramList.get(i));
                    sortedItems.add(map23);
                    break;
                case 'y':
                    HashMap<String, Object> map24 = new HashMap<String, Object>();
                    map24.put("sortKey", "Y");
                    map24.put("ContentBean", paramList.get(i));
                    sortedItems.add(map24);
                    break;
                case 'z':
                    HashMap<String, Object> map25 = new HashMap<String, Object>();
                    map25.put("sortKey", "Z");
                    map25.put("ContentBean", paramList.get(i));
                    sortedItems.add(map25);
                    break;
                default:
                    break;
            }
        }
        // Runs once every item has been tagged, even when none matched.
        buildIndex();
    }

    /**
     * Written by the page listener and read by grid clicks; 0 matches the pager's first page.
     */
    private int pageIndex = 0;

    /**
     * Splits imageBeans into pages of eight grid cells, adding one dot per page, then attaches all
     * pages to the pager at once.
     */
    public void buildPages() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        int size = imageBeans.size();
        // Ceiling division: 17 items give 17 / 8 + 1 = 3 pages holding 8, 8 and 1; 16 items give
        // exactly 2.
        int pageCount = size % 8 == 0 ? (size / 8) : (size / 8 + 1);
        for (int i = 0; i < pageCount; i++) {
            View pageView = inflater.inflate(R.layout.gridview_hotel, null);
            GridView hotelGridView = (GridView) pageView.findViewById(R.id.hotel_grideview);
            List<ExchangePlatformEntity.ParamContentBean.ContentBean> gridViewDatas = new ArrayList<>();//一页显示8个数据
            // j walks this page's slice of imageBeans; the break at size ends the last partial
            // page, so page 2 of 17 items takes only j = 16.
            for (int j = i * 8; j < (i + 1) * 8; j++) {
                Log.e("TAG", "j========" + j);
                if (j == size) {
                    break;
                }
                gridViewDatas.add(imageBeans.get(j));
            }
            Log.e("TAG", "gridViewDatas=====" + gridViewDatas);
            // Each page keeps its own adapter; the gridAdapter field ends up holding the last
            // page's.
            gridAdapter = new GridviewAdapter(gridViewDatas);
            hotelGridView.setAdapter(gridAdapter);
            pageViews.add(pageView);
            hotelGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (imageBeans != null) {
                        // Maps a page-local cell back to imageBeans: page 1, cell 3 gives index
                        // 11. The header title is passed as the section title.
                        onDestinationSelected(paramType, titleView.getText().toString(), imageBeans.get(pageIndex * 8 + position).getParamCode(), imageBeans.get(pageIndex * 8 + position).getParamName());
                    }
                }
            });
            // Dots are 20 x 20 with 8 on each side, in pixels, as LinearLayout.LayoutParams takes
            // them.
            View pointView = new View(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
            params.leftMargin = 8;
            params.rightMargin = 8;
            pointView.setLayoutParams(params);
            pointView.setBackgroundResource(R.drawable.hotel_point);
            pointsLayout.addView(pointView);
            pointViews.add(pointView);
        }
        // The adapter is set after all pages exist; updateIndicator(0) then marks the first dot,
        // matching the page the pager opens on.
        viewPager.setAdapter(new BasePagerAdapter(pageViews));
        updateIndicator(0);
    }

    /**
     * Orders the tagged items A–Z, derives the letter index from them, and attaches both adapters.
     */
    public void buildIndex() {
/**
 * 构建索引
 */
        // 对list进行排序 按字母顺序组建list
        String ALL_LETTER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        // A stable bucket pass: each letter scans all of sortedItems, so groupedItems comes out
        // alphabetical and items sharing a letter keep their paramList order, at a cost of 26 × n
        // comparisons.
        for (int i = 0; i < ALL_LETTER.length(); i++) {
            String key = ALL_LETTER.substring(i, i + 1);
            for (int j = 0; j < sortedItems.size(); j++) {
                if (key.equals(sortedItems.get(j).get("sortKey"))) {
                    groupedItems.add(sortedItems.get(j));
                }
            }
        }
        //创建以字母分组的索引
        if (groupedItems != null) {
            for (int k = 0; k < groupedItems.size(); k++) {
                // "" + turns the Object value into a String.
                String sortKey = "" + groupedItems.get(k).get("sortKey");//获取首字母
                sortKeyList.add(sortKey);
            }
        }
        if (sortKeyList != null) {
            for (int i = 0; i < sortKeyList.size(); i++) {
                // Keeps each letter's first occurrence; since groupedItems is sorted, the result
                // is alphabetical. For example, sortedItems B, A, B becomes grouped A, B, B and
                // then distinct A, B.
                if (!distinctKeys.contains(sortKeyList.get(i))) {
                    distinctKeys.add(sortKeyList.get(i));
                }
            }
        }
        // On empty data neither list gets an adapter.
        if (distinctKeys != null && distinctKeys.size() > 0) {
            indexListView.setAdapter(new IndexAdapter(distinctKeys));//左侧指示
        }
        if (groupedItems != null && groupedItems.size() > 0) {
            destinationAdapter = new DestinationAdapter(groupedItems);
            destinationListView.setAdapter(destinationAdapter);//目的地的列表
        }
    }

    private void onDestinationSelected(String paramType, String title, String paramCode, String paramName) {
    }

    /**
     * Returns the first grouped row carrying the key, which is where that letter's block starts
     * because groupedItems is sorted, or -1 when there is none.
     */
    private int indexOfSortKey(String str) {
        int index = -1;
        int size = groupedItems.size();
        for (int i = 0; i < size; i++) {
            if (str.equals(groupedItems.get(i).get("sortKey"))) {//首字母
                index = i;
                break;

            }
        }
        return index;
    }

    /**
     * Marks only the dot at position; a position outside the dot range leaves every dot
     * unselected.
     */
    public void updateIndicator(int position) {
        int count = pointViews.size();
        for (int i = 0; i < count; i++) {
            View view = pointViews.get(i);
            if (i == position) {
                view.setBackgroundResource(R.drawable.hotel_point);
            } else {
                view.setBackgroundResource(R.drawable.hotel_point_false);
            }
        }
    }

    /**
     * Shows each distinct letter in an item_index row, reusing the recycled row when one is given.
     */
    class IndexAdapter extends ShopBaseAdapter<String> {

        public IndexAdapter(List<String> data) {
            super(data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_index, null);
            }
            TextView nameView = (TextView) convertView.findViewById(R.id.tv_index);
            nameView.setText(getItem(position));
            return convertView;
        }
    }

    /**
     * Binds the grouped rows, showing a letter heading above the first row of each letter.
     */
    class DestinationAdapter extends ShopBaseAdapter<HashMap<String, Object>> {
        /**
         * sb collects each sort key the first time a row with it is bound, and names gets that
         * row's name; their order follows binding and scrolling, not list order.
         */
        private StringBuffer sb = new StringBuffer();
        private List<String> names = new ArrayList<>();

        public DestinationAdapter(List<HashMap<String, Object>> groupedItems) {
            super(groupedItems);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The holder is kept in the row's tag, so a recycled row skips the findViewById
            // lookups.
            HotelHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_destination, null);
                holder = new HotelHolder();
                holder.sortKeyView = (TextView) convertView.findViewById(R.id.item_sortKey);
                holder.nameView = (TextView) convertView.findViewById(R.id.item_hotel_name);
                convertView.setTag(holder);
            } else {
                holder = (HotelHolder) convertView.getTag();
            }
            // Reattached on every bind so that a recycled row reports its current position; only
            // the name text is clickable, and it passes the destination section title.
            holder.nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "position====" + position);
                    ExchangePlatformEntity.ParamContentBean.ContentBean bean = (ExchangePlatformEntity.ParamContentBean.ContentBean) getItem(position).get("ContentBean");
                    if (bean != null) {
                        Log.e("TAG", "bean.getParamName()===" + bean.getParamName());
                        onDestinationSelected(paramType, destinationView.getText().toString(), bean.getParamCode(), bean.getParamName());
                    }
                }
            });
            //如果该首字母出现的是第一次
            String sortKey = "" + getItem(position).get("sortKey");//获取首字母
            // Every grouped row carries a ContentBean, since buildSortedList puts one into each
            // map.
            String name = ((ExchangePlatformEntity.ParamContentBean.ContentBean) getItem(position).get("ContentBean")).getParamName();
            if (sb.indexOf(sortKey) == -1) {//返回-1表示sb中还没有这个首字母
                sb.append(sortKey);
                names.add(name);
            }
            // The first row of each letter's block shows the letter; all others hide it.
            if (position == 0 || !sortKey.equals("" + getItem(position - 1).get("sortKey"))) {//拿目的地或是酒店位置排序包含首字母的
                holder.sortKeyView.setVisibility(View.VISIBLE);
                holder.sortKeyView.setText(sortKey);
            } else {
                holder.sortKeyView.setVisibility(View.GONE);
            }
            holder.nameView.setText(name);
            return convertView;
        }
    }


    /**
     * Row views cached through setTag, so each inflated row is searched only once.
     */
    class HotelHolder {
        public TextView sortKeyView;//首字母
        public TextView nameView; //目的地名称
    }

    /**
     * Shows one page's slice of image items, with each cell holding an image and a name.
     */
    public class GridviewAdapter extends ShopBaseAdapter<ExchangePlatformEntity.ParamContentBean.ContentBean> {

        public GridviewAdapter(List<ExchangePlatformEntity.ParamContentBean.ContentBean> gridViewDatas) {
            super(gridViewDatas);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_hotel_gridview, null);
            }
            ImageView iconView = (ImageView) convertView.findViewById(R.id.iv_hot);
            TextView nameView = (TextView) convertView.findViewById(R.id.tv_name);
            if (getItem(position) != null) {
                // Centre-crops the image, shows the default image while loading and on failure,
                // and caches both the source and the resized image on disk.
                RequestOptions mOption = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.default_load_image)
                        .error(R.drawable.default_load_image)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                // Binding to the activity ties the load to that activity's lifecycle.
                Glide.with(getActivity())
                        .load(getItem(position).getImageUrl())
                        .apply(mOption)
                        .into(iconView);
                nameView.setText(getItem(position).getParamName());
            }
            return convertView;
        }

    }
}
