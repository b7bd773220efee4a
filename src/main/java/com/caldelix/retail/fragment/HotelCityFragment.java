/*
 * Lets the user pick a hotel destination city from one scrolling list and hands the choice back to
 * the hosting activity. initViews locates the views and starts loadCityList. On an io thread,
 * loadCityList fetches the hot recommendation for the "type" argument and builds a flat PinyinItem
 * list: a recent-cities grid (type "1" only), a hot-cities grid, then all cities sorted by first
 * letter. On the main thread setupList binds that list, its letter headers and the side letter
 * bar. Tapping any city runs selectDestination, which for type "1" records the city in the
 * CityHistoryDao history; returnDestination then sets result code 1 and finishes the activity.
 */
package com.caldelix.retail.fragment;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.caldelix.retail.R;
import com.caldelix.retail.base.BaseFragment;
import com.caldelix.retail.db.dao.CityHistoryDao;
import com.caldelix.retail.db.model.CityHistory;
import com.caldelix.retail.decoration.CommonDecoration;
import com.caldelix.retail.decoration.PinYinDecoration;
import com.caldelix.retail.domain.back.BackChinaCity;
import com.caldelix.retail.domain.back.BackHotRecommend;
import com.caldelix.retail.domain.back.BackHotRecommendLevel;
import com.caldelix.retail.domain.entity.HotCityItem;
import com.caldelix.retail.domain.entity.HotelDestination;
import com.caldelix.retail.domain.entity.PinyinItem;
import com.caldelix.retail.http.requestHelper.RequestHelperHomePager;
import com.caldelix.retail.util.LayoutParamsUtil;
import com.caldelix.retail.util.PinYinUtil;
import com.caldelix.retail.util.ToastUtil;
import com.caldelix.retail.view.PinYinSideBar;
import com.caldelix.retail.view.commonRecyclerView.AdapterMultipleRecycler;
import com.caldelix.retail.view.commonRecyclerView.AdapterRecycler;
import com.caldelix.retail.view.commonRecyclerView.MultipleTypeSupport;
import com.caldelix.retail.view.commonRecyclerView.ViewHolderRecycler;
import com.vondear.rxtool.RxDataTool;
import com.vondear.rxtool.RxImageTool;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.reactivestreams.Subscription;

public class HotelCityFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private PinYinSideBar sideBar;

    /**
     * Flat list shown by the RecyclerView: type 1 items hold a HotCityItem grid and type 0 items a
     * single BackChinaCity. It is null until the first load completes.
     */
    private List<PinyinItem> pinyinItems;
    /**
     * Value of the "type" argument; "1" enables the recent-cities section and history saving, and
     * uses a 4-column grid instead of 3.
     */
    private String type;
    /**
     * Name and type of the hot recommendation, written on the io thread during the load and copied
     * into every HotelDestination built by the click handlers.
     */
    private String title;
    private String destinationType;
    /**
     * Handle of the running load, disposed in onDestroy.
     */
    private Disposable cityListDisposable;

    /**
     * Reads "type" from the arguments, which must be set before this runs, and starts a load only
     * when no list has been loaded yet.
     */
    private void initData() {
        type = getArguments().getString("type");
        if (pinyinItems == null) {
            loadCityList();
        }
    }

    /**
     * Requires pinyinItems to be non-null, since the adapter, the header decoration and the side
     * bar index all read it. Each row's view type is its PinyinItem type, so 0 uses item_pinyin
     * and any other value uses item_hot_city.
     */
    private void setupList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(new AdapterMultipleRecycler<PinyinItem>(pinyinItems, new MultipleTypeSupport<PinyinItem>() {
            @Override
            public int getItemViewType(int position, PinyinItem pinyinItem) {
                return pinyinItem.getType();
            }

            @Override
            public int getLayoutId(int itemType) {
                if (itemType == 0) {
                    return R.layout.item_pinyin;
                } else {
                    return R.layout.item_hot_city;
                }
            }
        }) {

            @Override
            public void convert(ViewHolderRecycler holder, final PinyinItem pinyinItem, int position) {
                // A type 0 row is one city; its object must be a BackChinaCity, whose id and
                // region name become the returned destination.
                if (pinyinItem.getType() == 0) {
                    holder.setText3(R.id.tv_item_pinyin, pinyinItem.getName());
                    holder.setOnClickListener3(R.id.tv_item_pinyin, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HotelDestination destination = new HotelDestination();
                            destination.setTitle(title);
                            destination.setType(destinationType);

                            BackChinaCity chinaCity = (BackChinaCity) pinyinItem.getObject();
                            destination.setId(chinaCity.getId());
                            destination.setName(chinaCity.getRegionName());

                            selectDestination(destination);

                        }
                    });

                } else {
                    // Any other type is a section grid: its object must be a HotCityItem whose
                    // list fills a nested grid.
                    final HotCityItem hotCityItem = (HotCityItem) pinyinItem.getObject();
                    holder.setText3(R.id.tv_hot_city_title, hotCityItem.getTitle());
                    int lineSpan;
                    if ("1".equals(type)) {
                        lineSpan = 4;
                    } else {
                        lineSpan = 3;
                    }
                    int space = RxImageTool.dp2px(28);
                    int topSpace = RxImageTool.dp2px(5);
                    RecyclerView childRecyclerView = (RecyclerView) holder.findView(R.id.recycler_item_hot_city);
                    //网格布局管理器
                    GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), lineSpan, RecyclerView.VERTICAL, false) {
                        // Vertical scrolling is turned off, so the grid lays out inside the outer
                        // list and the outer RecyclerView does the scrolling.
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    };
                    childRecyclerView.setLayoutManager(layoutManager);
                    // 创建adapter
                    List<BackHotRecommendLevel> itemData = hotCityItem.getList();
                    // Each grid cell returns a destination built from the level's refId and name;
                    // the builder is given a maximum count of 12 and the 28dp horizontal spacing.
                    AdapterRecycler<BackHotRecommendLevel> recyclerAdapter = new AdapterRecycler<BackHotRecommendLevel>(R.layout.item_city, itemData, new AdapterRecycler.Builder().setMaxCount(12).setHorizontalSpace(space)) {
                        @Override
                        public void convert(ViewHolderRecycler holder, final BackHotRecommendLevel item, int position) {
                            holder.setText3(R.id.tv_item_city, item.getName());

                            holder.setOnClickListener3(R.id.tv_item_city, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    HotelDestination destination = new HotelDestination();
                                    destination.setTitle(title);
                                    destination.setType(destinationType);
                                    destination.setId(item.getRefId());
                                    destination.setName(item.getName());

                                    selectDestination(destination);
                                }
                            });
                        }
                    };
                    LayoutParamsUtil.setGridLayoutParams(childRecyclerView, space, topSpace, recyclerAdapter.getItemCount(), lineSpan);
                    childRecyclerView.setAdapter(recyclerAdapter);

                    // Rows are recycled, so this grid may already carry a decoration from an
                    // earlier bind; adding one on every bind would stack the offsets.
                    if (childRecyclerView.getItemDecorationCount() < 1) {
                        childRecyclerView.addItemDecoration(new CommonDecoration(topSpace, lineSpan, 0));
                    }

                }
            }
        });
        recyclerView.addItemDecoration(new PinYinDecoration(pinyinItems));
        // Builds the side bar index: each distinct non-null letter is listed once, in
        // first-appearance order, and mapped to its first row. With rows [recent grid, 热 grid, A,
        // A, B] the bar shows 热, A, B and maps them to 1, 2, 4; the recent grid sets no letter and
        // so gets no entry.
        final List<String> sideLists = new ArrayList<>();
        final Map<String, Integer> sideMaps = new HashMap<>();
        for (int i = 0; i < pinyinItems.size(); i++) {
            String temp = pinyinItems.get(i).getLetter();
            if (temp != null && !sideLists.contains(temp)) {
                sideLists.add(temp);
                sideMaps.put(temp, i);
            }
        }

        sideBar.setDataList(sideLists);
        sideBar.setOnTouchLetterListener(new PinYinSideBar.OnTouchLetterListener() {
            @Override
            public void onTouchStart(String key) {
            }

            @Override
            public void onTouchEnd(String key) {
            }

            @Override
            public void onLetterChanged(String key) {

                // Jumps to the first row carrying the touched letter; the key is looked up in
                // sideMaps, so only letters from sideLists are expected here.
                int position = sideMaps.get(key);
                if (position >= 0) {
                    recyclerView.scrollToPosition(position);

                }
            }
        });
        sideBar.requestLayout();
    }

    /**
     * Flowable.fromArray(1) emits one value so that the map function runs once on an io thread,
     * where the request and the database read happen; the built list is delivered on the main
     * thread. Any exception thrown while building goes to the error consumer and is shown as a
     * toast with its message.
     */
    private void loadCityList() {
        cityListDisposable = Flowable.fromArray(1).map(new Function<Integer, List<PinyinItem>>() {
            @Override
            public List<PinyinItem> apply(Integer integer) throws Exception {
                BackHotRecommend backHotRecommend = RequestHelperHomePager.getInstance().getHotRecommend(type);
                List<BackHotRecommendLevel> recommendList = backHotRecommend.getChildren();
                // title and destinationType are set here, before the subscriber's setupList lets
                // any click handler read them.
                title = backHotRecommend.getName();
                destinationType = backHotRecommend.getType();

                List<PinyinItem> itemList = new ArrayList<>();
                // For type "1" the first section is the recent cities from history, kept in the
                // order findAll returns and given no letter, so it has no side bar entry. The
                // section is skipped when the history is empty.
                if ("1".equals(type)) {
                    CityHistoryDao cityHistoryDao = new CityHistoryDao();
                    List<CityHistory> cityHistories = cityHistoryDao.findAll();
                    if (!RxDataTool.isEmpty(cityHistories)) {
                        PinyinItem pinyinItem = new PinyinItem();
                        pinyinItem.setType(1);
                        HotCityItem cityItem = new HotCityItem();
                        cityItem.setTitle("常用城市");

                        List<BackHotRecommendLevel> recommendLevels = new ArrayList<>();
                        cityItem.setList(recommendLevels);
                        for (CityHistory cityHistory : cityHistories) {
                            BackHotRecommendLevel backHotRecommendLevel = new BackHotRecommendLevel();
                            backHotRecommendLevel.setRefId(cityHistory.getCityId());
                            backHotRecommendLevel.setName(cityHistory.getCityName());
                            recommendLevels.add(backHotRecommendLevel);
                        }
                        pinyinItem.setObject(cityItem);
                        itemList.add(pinyinItem);
                    }
                }
                // The hot section is indexed under the letter "热" and is skipped when the
                // recommendation has no children.
                if (!RxDataTool.isEmpty(recommendList)) {
                    PinyinItem pinyinItem = new PinyinItem();
                    pinyinItem.setType(1);
                    pinyinItem.setLetter("热");
                    pinyinItem.setName(backHotRecommend.getName());
                    HotCityItem cityItem = new HotCityItem();
                    cityItem.setTitle(backHotRecommend.getName());
                    cityItem.setList(recommendList);
                    pinyinItem.setObject(cityItem);
                    itemList.add(pinyinItem);
                }
                // Alphabetical city rows come last, after both grids.
                itemList.addAll(buildPinyinItems(backHotRecommend.getChinaCityList()));
                return itemList;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Subscription>() {
                    @Override
                    public void accept(Subscription subscription) throws Exception {

                    }
                })
                .subscribe(new Consumer<List<PinyinItem>>() {
                           @Override
                           public void accept(List<PinyinItem> pinyinItemList) throws Exception {
                               // Copies the result into a new list before building the views, so
                               // pinyinItems is non-null from here on.
                               pinyinItems = new ArrayList<>();
                               pinyinItems.addAll(pinyinItemList);
                               setupList();
                           }
                       }, new Consumer<Throwable>() {
                           @Override
                           public void accept(Throwable throwable) throws Exception {
                               ToastUtil.showToast(getActivity(), throwable.getMessage());
                           }

                       }

                );
    }

    @Override
    public void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_fragment_hotel_city);
        sideBar = (PinYinSideBar) rootView.findViewById(R.id.pinyin_side_bar_fragment_hotel_city);
        initData();
    }


    /**
     * For type "1", an entry with the same id and name only gets a new update time. A new city is
     * added, but when 4 or more entries exist, the last one from findAll is removed first, so a
     * full history of 4 stays at 4. Other types skip the history, and in every case the
     * destination is then returned.
     */
    private void selectDestination(HotelDestination destination) {

        if ("1".equals(type)) {

            CityHistoryDao cityHistoryDao = new CityHistoryDao();
            CityHistory temp = cityHistoryDao.findByCityIdAndName(destination.getId(), destination.getName());
            if (temp != null) {
                temp.setUpdateTime(System.currentTimeMillis());
                cityHistoryDao.update(temp);

            } else {
                CityHistory cityHistory = new CityHistory();
                cityHistory.setUpdateTime(System.currentTimeMillis());
                cityHistory.setCityType(destination.getType());
                cityHistory.setCityTitle(destination.getTitle());
                cityHistory.setCityId(destination.getId());
                cityHistory.setCityName(destination.getName());
                List<CityHistory> cityHistories = cityHistoryDao.findAll();
                if (cityHistories != null && cityHistories.size() >= 4) {
                    cityHistoryDao.remove(cityHistories.get(cityHistories.size() - 1));
                }
                cityHistoryDao.add(cityHistory);
            }

        }
        returnDestination(destination);
    }

    /**
     * Sends the destination back in the extra "destination" with result code 1 and closes the
     * activity, so the fragment must still be attached when a city is tapped.
     */
    private void returnDestination(HotelDestination destination) {
        Intent data = new Intent();
        data.putExtra("destination", destination);
        getActivity().setResult(1, data);
        getActivity().finish();
    }

    /**
     * Turns cities into type 0 rows lettered by the first letter of their region name, and returns
     * an empty list for null input. The sort puts "#" last and orders other letters by
     * String.compareTo. Because Collections.sort is stable, cities sharing a letter keep their
     * input order; letters B, #, A come out as A, B, #.
     */
    private List<PinyinItem> buildPinyinItems(List<BackChinaCity> list) {
        List<PinyinItem> entityList = new ArrayList<>();
        if (list != null) {
            for (BackChinaCity entity : list) {
                PinyinItem pinyinItem = new PinyinItem();
                entityList.add(pinyinItem);
                pinyinItem.setObject(entity);
                pinyinItem.setName(entity.getRegionName());
                pinyinItem.setLetter(PinYinUtil.getFirstLetter(entity.getRegionName()));
                pinyinItem.setType(0);
            }
        }
        Collections.sort(entityList, new Comparator<PinyinItem>() {
            @Override
            public int compare(PinyinItem pinyinItem1, PinyinItem pinyinItem2) {
                if (pinyinItem1.getLetter().equals("#")) {
                    // "#" sorts last; two "#" entries are equal
                    return pinyinItem2.getLetter().equals("#") ? 0 : 1;

                } else if (pinyinItem2.getLetter().equals("#")) {
                    return -1;
                } else {
                    return pinyinItem1.getLetter().compareTo(pinyinItem2.getLetter());
                }
            }
        });
        return entityList;
    }

    @Override
    protected void loadData() {

    }

    /**
     * Disposing stops a load still in flight from calling setupList or showing a toast after the
     * fragment is gone.
     */
    @Override
    public void onDestroy() {
        if (cityListDisposable != null) {
            cityListDisposable.dispose();
            cityListDisposable = null;
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_hotel_city;
    }

}
