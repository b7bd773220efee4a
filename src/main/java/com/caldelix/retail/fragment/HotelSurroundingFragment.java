/*
 * Shows a paged list of places for one hotel, with a panel of selectable filter tags that narrows
 * a server search. onCreate reads the hotel type and code from the arguments, and every request
 * uses them. initViews fetches the filter categories to build the shared ExtendControl, then loads
 * page 1. The first load, the confirm button, pull-to-refresh, load-more and removing a tag all
 * run a blocking Retrofit call on an io thread through fetchHotelDetail, which reads the currently
 * selected tags; the main thread then replaces or appends hotelDetails and redraws the adapter.
 * currentPage and isLastPage track paging, and every subscription goes into one
 * CompositeDisposable that onDestroy clears.
 */
package com.caldelix.retail.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.caldelix.retail.R;
import com.caldelix.retail.activity.WebViewCommonActivity;
import com.caldelix.retail.adapter.HotelDetailAdapter;
import com.caldelix.retail.base.BaseFragment;
import com.caldelix.retail.domain.back.BackHotelDetail;
import com.caldelix.retail.domain.back.BackHotelSurroundingType;
import com.caldelix.retail.domain.back.HotelDetail;
import com.caldelix.retail.domain.send.SendHotelSurroundingSearch;
import com.caldelix.retail.domain.send.SendHotelSurroundingType;
import com.caldelix.retail.http.RetrofitAssistant;
import com.caldelix.retail.util.CommonUtils;
import com.caldelix.retail.util.RetrofitUtil;
import com.caldelix.retail.util.ToastUtil;
import com.caldelix.retail.util.translate.TranslateSurroundingExtendData;
import com.caldelix.retail.view.TagLayout.FlowLayout;
import com.caldelix.retail.view.TagLayout.TagAdapter;
import com.caldelix.retail.view.TagLayout.TagFlowLayout;
import com.caldelix.retail.view.extendlistview.ExtendControl;
import com.caldelix.retail.view.extendlistview.ExtendData;
import com.caldelix.retail.view.extendlistview.ExtendTag;
import com.caldelix.retail.view.extendlistview.ExtendViewClickListener;
import com.caldelix.retail.view.refreshlayout.SimpleBottomView;
import com.caldelix.retail.view.refreshlayout.SimpleLoadView;
import com.caldelix.retail.view.refreshlayout.SimpleRefreshLayout;
import com.caldelix.retail.view.refreshlayout.SimpleRefreshView;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;
import org.reactivestreams.Subscription;
import retrofit2.Response;

/**
 * 周边页面
 */
public class HotelSurroundingFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Read from the "hotelDetailType" argument. 1 selects the config layout and its container, 2
     * selects the surrounding container, and the value is sent as the type string in every
     * request.
     */
    private int hotelType;
    /**
     * Hotel code from the arguments, sent as the code in both the filter-type request and each
     * search request.
     */
    private String hotelCode;
    /**
     * Collects every request subscription so onDestroy can dispose them together, and no callback
     * then touches views after the fragment is destroyed.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void loadData() {

    }

    @Override
    public int getLayoutId() {
        // hotelType is only assigned in onCreate, so the layout choice depends on that having run
        // first; type 1 uses the config layout and every other value uses the surrounding layout.
        if (hotelType == 1) {
            return R.layout.fragment_hotel_config;
        }else {
            return R.layout.fragment_hotel_surrounding;
        }
    }

    private TextView screenButton;
    private LinearLayout tagsContainer;
    private LinearLayout choicePanel;
    private TagFlowLayout tagFlowLayout;
    private TextView resetButton;
    private TextView affirmButton;
    /**
     * Mirrors choicePanel's visibility. toggleChoicePanel flips both together, so they must not be
     * changed separately.
     */
    private boolean isChoicePanelShown;
    /**
     * Built once by applyTypeToExtendControl and then shared. It owns the selected tags that
     * fetchHotelDetail turns into search filters, and while it is null searches carry no filter
     * list.
     */
    private ExtendControl extendControl;
    private ListView detailListView;

    @Override
    protected void initViews() {
        screenButton = (TextView) rootView.findViewById(R.id.tv_hotel_surrounding_screen);
        tagsContainer = (LinearLayout) rootView.findViewById(R.id.ll_scroll_tags);
        choicePanel = (LinearLayout) rootView.findViewById(R.id.ll_hotel_choice);
        tagFlowLayout = (TagFlowLayout) rootView.findViewById(R.id.tfl_hotel_tags);
        resetButton = (TextView) rootView.findViewById(R.id.tv_hotel_choice_reset);
        affirmButton = (TextView) rootView.findViewById(R.id.tv_hotel_choice_affirm);
        detailListView = (ListView) rootView.findViewById(R.id.lv_hotel_detail);
        refreshLayout = (SimpleRefreshLayout) rootView.findViewById(R.id.srl_refreshlayout);


        // Both pull directions are enabled: pulling down calls refreshListener.onRefresh and
        // pulling up calls onLoadMore.
        refreshLayout.setScrollEnable(true);
        refreshLayout.setPullUpEnable(true);
        refreshLayout.setPullDownEnable(true);
        refreshLayout.setNestedScrollingEnabled(true);
        refreshLayout.setHeaderView(new SimpleRefreshView(getActivity()));
        refreshLayout.setFooterView(new SimpleLoadView(getActivity()));
        refreshLayout.setBottomView(new SimpleBottomView(getActivity()));
        refreshLayout.setOnSimpleRefreshListener(refreshListener);
        //刷新框架功能

        screenButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        affirmButton.setOnClickListener(this);
        choicePanel.setOnClickListener(this);

        // Builds the filter control before the detail search, so the search already reads the
        // control's (initially empty) tag list, then shows page 1.
        disposables.add(Flowable.fromArray(hotelType)
                .map(new Function<Integer, BackHotelDetail>() {
                    @Override
                    public BackHotelDetail apply(Integer i) throws Exception {
                        // Runs on the io thread because both fetch methods block on execute(); the
                        // control builder is synchronized because the screen button path can build
                        // it from another io thread at the same time.
                        BackHotelSurroundingType type = fetchSurroundingType(i);
                        applyTypeToExtendControl(type);
                        return fetchHotelDetail(i, currentPage, DEFAULT_PAGE_COUNT);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Subscription>() {
                    @Override
                    public void accept(Subscription subscription) throws Exception {
                        // doOnSubscribe runs on the subscribing thread when the chain is
                        // subscribed, before the scheduled io map, so currentPage is already 1
                        // when the map reads it.
                        showLoading();
                        currentPage = 1;
                        isLastPage = false;
                    }
                })
                .subscribe(new Consumer<BackHotelDetail>() {
                    @Override
                    public void accept(@NonNull BackHotelDetail backHotelDetail) throws Exception {
                        //适配详情数据
                        List<HotelDetail> details = backHotelDetail.getList();
                        hotelDetails = details;

                        // Marks the last page once the received count reaches the server total;
                        // for example, 2 items with totalCount "2" sets it. A non-numeric total
                        // throws here, and RxJava sends that to the error consumer below.
                        if (hotelDetails.size() >= Integer.parseInt(backHotelDetail.getTotalCount())) {
                            isLastPage = true;
                        }

                        refreshDetailList();

                        dismissDialogs();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Still redraws the list, so the adapter exists and shows whatever
                        // hotelDetails holds, then closes the loading dialog and shows the error
                        // message.
                        refreshDetailList();

                        dismissDialogs();
                        ToastUtil.showToast(getActivity(), throwable.getMessage());
                    }
                }));
    }

    /**
     * Blocking request for this hotel's filter categories. It asks for page "1" with up to 1000
     * entries so all categories come in one response, must run off the main thread, and returns
     * the Retrofit body as received.
     */
    private BackHotelSurroundingType fetchSurroundingType(int type) throws IOException {
        SendHotelSurroundingType surroundingType = new SendHotelSurroundingType();
        surroundingType.setType("" + type);
        surroundingType.setCode(hotelCode);
        surroundingType.setPage(DEFAULT_CURRENT_PAGE);
        surroundingType.setPageCount("1000");

        Gson gson = new Gson();
        String json = gson.toJson(surroundingType);
        final RequestBody jsonBody = RetrofitUtil.createJsonBody(json);

        Response<BackHotelSurroundingType> detailResponse = RetrofitAssistant.createInterceptedService().getHotelSurroundingType(jsonBody).execute();
        return detailResponse.body();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_hotel_surrounding_screen: {
                // Covers the case where the control isn't built yet, for example while the first
                // load's request is still running or after it failed. It fetches the categories,
                // builds the control and then opens the panel. Once the control exists, a tap only
                // toggles the panel.
                if (extendControl == null) {
                    //首次点击时才获取数据
                    //获取条件数据
                    //关联条件数据本地
                    disposables.add(Flowable.fromArray(hotelType)
                            .map(new Function<Integer, BackHotelSurroundingType>() {
                                @Override
                                public BackHotelSurroundingType apply(Integer i) throws Exception {
                                    return fetchSurroundingType(i);
                                }
                            })
                            .map(new Function<BackHotelSurroundingType, Boolean>() {
                                @Override
                                public Boolean apply(BackHotelSurroundingType backHotelSurroundingType) throws Exception {
                                    // If the first load already built the control, this returns at
                                    // once, so the control is never built twice.
                                    applyTypeToExtendControl(backHotelSurroundingType);
                                    return true;
                                }
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe(new Consumer<Subscription>() {
                                @Override
                                public void accept(Subscription subscription) throws Exception {
                                    showLoading();
                                }
                            })
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) throws Exception {
                                    dismissDialogs();
                                    //显示条件选择框。
                                    toggleChoicePanel();
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    dismissDialogs();
                                    ToastUtil.showToast(getActivity(), throwable.getMessage());
                                }
                            }));
                } else {
                    //显示条件选择框。
                    toggleChoicePanel();
                }
                break;
            }
            // Removes every selected tag from the control and redraws the panel's flow layout. No
            // search runs here, and the row of selected tags stays unchanged until confirm is
            // tapped.
            case R.id.tv_hotel_choice_reset: {
                //清除条件选择框中的所有Tag
                extendControl.removeTags(extendControl.getTags());
                refreshTags();
                break;
            }
            // The panel is visible when this button is tapped, so toggleChoicePanel hides it here. The
            // search then runs from page 1 using the tags currently selected.
            case R.id.tv_hotel_choice_affirm: {
                //准备过滤请求。根据tag生成过滤Json
                //隐藏条件选择框
                toggleChoicePanel();
                //显示条件选择Tag在滚动粒中
                refreshSelectedTags();
                // Same page-1 search as the first load, but now fetchHotelDetail reads the tags
                // confirmed in the panel. The panel is hidden and the selected-tag row is rebuilt
                // on the main thread first.
                disposables.add(Flowable.fromArray(hotelType)
                        .map(new Function<Integer, BackHotelDetail>() {
                            @Override
                            public BackHotelDetail apply(Integer i) throws Exception {
                                return fetchHotelDetail(i, currentPage, DEFAULT_PAGE_COUNT);
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Consumer<Subscription>() {
                            @Override
                            public void accept(Subscription subscription) throws Exception {
                                showLoading();
                                currentPage = 1;
                                isLastPage = false;
                            }
                        })
                        .subscribe(new Consumer<BackHotelDetail>() {
                            @Override
                            public void accept(@NonNull BackHotelDetail backHotelDetail) throws Exception {
                                //适配详情数据
                                List<HotelDetail> details = backHotelDetail.getList();
                                hotelDetails = details;

                                if (hotelDetails.size() >= Integer.parseInt(backHotelDetail.getTotalCount())) {
                                    isLastPage = true;
                                }

                                refreshDetailList();

                                dismissDialogs();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                refreshDetailList();

                                dismissDialogs();
                                ToastUtil.showToast(getActivity(), throwable.getMessage());
                            }
                        }));

                break;
            }
        }
    }

    /**
     * Before showing the panel, asks the control to display its section for the current type. Does
     * nothing until the control exists, which keeps isChoicePanelShown unchanged in that case.
     */
    private void toggleChoicePanel() {
        if (extendControl == null) {
            return;
        }

        if (isChoicePanelShown) {
            choicePanel.setVisibility(View.GONE);
            isChoicePanelShown = false;
        } else {
            extendControl.showFragment("" + hotelType);
            choicePanel.setVisibility(View.VISIBLE);
            isChoicePanelShown = true;
        }
    }

    /**
     * Items requested per page in every detail search. With 2 per page, a total of 5 needs pages
     * 1, 2 and 3.
     */
    private static final int DEFAULT_PAGE_COUNT = 2;
    /**
     * Page number sent with the filter-type request, which asks for all categories in that single
     * page.
     */
    private static final String DEFAULT_CURRENT_PAGE = "1";
    private SimpleRefreshLayout.OnSimpleRefreshListener refreshListener = new SimpleRefreshLayout.OnSimpleRefreshListener() {
        @Override
        public void onRefresh() {
            //下拉刷新，从第一页重新请求
            disposables.add(Flowable.fromArray(hotelType)
                    .map(new Function<Integer, BackHotelDetail>() {
                        @Override
                        public BackHotelDetail apply(Integer i) throws Exception {
                            // Always asks for page 1, and the result replaces the whole list.
                            return fetchHotelDetail(i, 1, DEFAULT_PAGE_COUNT);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<Subscription>() {
                        @Override
                        public void accept(Subscription subscription) throws Exception {
                            showLoading();
                            currentPage = 1;
                            isLastPage = false;
                        }
                    })
                    .subscribe(new Consumer<BackHotelDetail>() {
                        @Override
                        public void accept(@NonNull BackHotelDetail backHotelDetail) throws Exception {
                            List<HotelDetail> details = backHotelDetail.getList();
                            hotelDetails = details;

                            if (hotelDetails.size() >= Integer.parseInt(backHotelDetail.getTotalCount())) {
                                isLastPage = true;
                            }

                            // Ends the header's refreshing state on both success and error, before
                            // the list is redrawn.
                            refreshLayout.onRefreshComplete();
                            refreshDetailList();

                            dismissDialogs();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            refreshLayout.onRefreshComplete();
                            refreshDetailList();

                            dismissDialogs();
                            ToastUtil.showToast(getActivity(), throwable.getMessage());
                        }
                    }));
        }

        @Override
        public void onLoadMore() {
            //上拉加载下一页并追加到列表
            disposables.add(Flowable.fromArray(hotelType)
                    .map(new Function<Integer, BackHotelDetail>() {
                        @Override
                        public BackHotelDetail apply(Integer i) throws Exception {
                            // Asks for the page after currentPage, or for page 1 when no list
                            // exists yet. For example, after a first load currentPage is 1, so
                            // this requests page 2 with 2 items.
                            return fetchHotelDetail(i, hotelDetails == null ? 1 : currentPage + 1, DEFAULT_PAGE_COUNT);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<Subscription>() {
                        @Override
                        public void accept(Subscription subscription) throws Exception {
                            showLoading();
                        }
                    })
                    .subscribe(new Consumer<BackHotelDetail>() {
                        @Override
                        public void accept(@NonNull BackHotelDetail backHotelDetail) throws Exception {
                            List<HotelDetail> details = backHotelDetail.getList();
                            // An empty page changes neither the list nor currentPage, so the next
                            // pull asks for the same page again.
                            if (!CommonUtils.isListEmpty(details)) {
                                // Appends to the list from an earlier full load, or starts a new
                                // list (as page 1) when no earlier load produced one.
                                if (hotelDetails == null) {
                                    hotelDetails = new ArrayList<HotelDetail>();
                                    // Starting from 0 lets the increment below record this result
                                    // as page 1.
                                    currentPage = 0;
                                }
                                currentPage++;
                                hotelDetails.addAll(details);
                            }
                            // For example, with totalCount "5" and 2 per page, the size is 4 after
                            // pages 1 and 2, so this is not the last page. Page 3 brings it to 5
                            // and sets isLastPage.
                            if (hotelDetails != null && hotelDetails.size() >= Integer.parseInt(backHotelDetail.getTotalCount())) {
                                isLastPage = true;
                            }

                            // Ends the footer's loading state on both success and error.
                            refreshLayout.onLoadMoreComplete();
                            refreshDetailList();

                            dismissDialogs();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            refreshLayout.onLoadMoreComplete();
                            refreshDetailList();

                            dismissDialogs();
                            ToastUtil.showToast(getActivity(), throwable.getMessage());
                        }
                    }));
        }
    };
    /**
     * Created on the first refreshDetailList call and updated in place after that.
     */
    private HotelDetailAdapter detailAdapter;
    /**
     * Set when the loaded item count reaches the server's totalCount, and reset to false by each
     * page-1 load.
     */
    private boolean isLastPage;
    /**
     * Highest page merged into hotelDetails. Page-1 loads set it to 1, and each non-empty
     * load-more adds one.
     */
    private int currentPage;
    /**
     * Each page-1 load replaces this list and load-more appends to it. It can be null before the
     * first result arrives, and item clicks index into it by list position.
     */
    private List<HotelDetail> hotelDetails;
    private SimpleRefreshLayout refreshLayout;

    /**
     * The first call creates the adapter around hotelDetails and wires item clicks. Later calls
     * hand the current list to the adapter, because page-1 loads assign a new list object rather
     * than changing the old one.
     */
    private void refreshDetailList() {
        if (detailAdapter == null) {
            detailAdapter = new HotelDetailAdapter(getActivity(), hotelDetails);
            detailListView.setAdapter(detailAdapter);
            detailListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (CommonUtils.isListEmpty(hotelDetails)) {
                        return;
                    }
                    // Uses the list position directly as the index, so this relies on the adapter
                    // showing hotelDetails in the same order.
                    HotelDetail detail = hotelDetails.get(position);
                    long detailId = detail.getId();
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), WebViewCommonActivity.class);
                    // Opens the shared web view with tag "10" and passes the item id as a string
                    // extra.
                    intent.putExtra("tag", "10");
                    intent.putExtra("hotelSurroundingWeb", "" + detailId);
                    startActivity(intent);
                }
            });
        } else {
            detailAdapter.setDetails(hotelDetails);
            detailAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds the horizontal row of selected tags from the control. With no control or no tags,
     * it only empties the row.
     */
    private void refreshSelectedTags() {
        if (extendControl == null || CommonUtils.isListEmpty(extendControl.getTags())) {
            tagsContainer.removeAllViews();
            return;
        }

        tagsContainer.removeAllViews();
        for (final ExtendTag tag : extendControl.getTags()) {
            final TextView checkedText = new TextView(getActivity());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins and padding are raw pixel values, so their size on screen changes with
            // display density.
            params.setMargins(30, 0, 0, 0);
            checkedText.setLayoutParams(params);
            checkedText.setText(tag.getLabel());
            checkedText.setPadding(20, 10, 20, 10);
            checkedText.setTextColor(Color.parseColor("#575757"));
            checkedText.setBackgroundResource(R.drawable.hotel_tag_shape);
            tagsContainer.addView(checkedText);
            checkedText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removing the view updates the row at once; the tag itself leaves the control
                    // inside doOnSubscribe below.
                    tagsContainer.removeView(view);

                    //直接请求，不需要隐藏界面的步骤。
                    disposables.add(Flowable.fromArray(hotelType)
                            .map(new Function<Integer, BackHotelDetail>() {
                                @Override
                                public BackHotelDetail apply(Integer i) throws Exception {
                                    return fetchHotelDetail(i, currentPage, DEFAULT_PAGE_COUNT);
                                }
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe(new Consumer<Subscription>() {
                                @Override
                                public void accept(Subscription subscription) throws Exception {
                                    showLoading();
                                    currentPage = 1;
                                    // Removing the tag here, before the io map runs, makes
                                    // fetchHotelDetail search without it, and refreshTags keeps
                                    // the panel's flow layout in step.
                                    extendControl.removeTag(tag);
                                    refreshTags();
                                    isLastPage = false;
                                }
                            })
                            .subscribe(new Consumer<BackHotelDetail>() {
                                @Override
                                public void accept(@NonNull BackHotelDetail backHotelDetail) throws Exception {
                                    //适配详情数据
                                    List<HotelDetail> details = backHotelDetail.getList();
                                    hotelDetails = details;

                                    if (hotelDetails.size() >= Integer.parseInt(backHotelDetail.getTotalCount())) {
                                        isLastPage = true;
                                    }

                                    refreshDetailList();

                                    dismissDialogs();
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(@NonNull Throwable throwable) throws Exception {
                                    refreshDetailList();

                                    dismissDialogs();
                                    ToastUtil.showToast(getActivity(), throwable.getMessage());
                                }
                            }));
                }
            });
        }
    }

    /**
     * Rebuilds the panel's flow layout with a new adapter over the control's current tags; it is
     * called after each change to the selection.
     */
    private void refreshTags() {
        if (extendControl == null) {
            return;
        }
        // Captured for the click listener, whose positions refer to the tags the adapter was built
        // from.
        final List<ExtendTag> tags = extendControl.getTags();

        TagAdapter adapter = new TagAdapter<ExtendTag>(extendControl.getTags()) {
            @Override
            public View getView(FlowLayout parent, int position, ExtendTag tag) {
                TextView tv = new TextView(getActivity());
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(30, 20, 0, 0);
                tv.setLayoutParams(params);
                tv.setText(tag.getLabel());
                tv.setPadding(20, 10, 20, 10);
                tv.setTextColor(Color.parseColor("#575757"));
                tv.setBackgroundResource(R.drawable.hotel_tag_shape);
                return tv;
            }
        };
        tagFlowLayout.setAdapter(adapter);
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                ExtendTag extendTag = tags.get(position);
                extendControl.removeTag(extendTag);
                // Redrawing installs a new adapter and listener, so the captured list is replaced
                // by the current tags as well.
                refreshTags();
                return false;
            }
        });
    }

    /**
     * Builds the control once from the category response, converting it to ExtendData for the
     * current type; any later call returns at once. It is synchronized because initViews and the
     * screen button can both call it from io threads.
     */
    private synchronized void applyTypeToExtendControl(BackHotelSurroundingType backHotelSurroundingType) throws IOException {
        if (extendControl != null) {
            return;
        }
        List<ExtendData> data = TranslateSurroundingExtendData.toSurroundingData(backHotelSurroundingType, hotelType);
        // Type 1 uses the container id from the config layout and type 2 the one from the
        // surrounding layout, matching what getLayoutId inflated.
        if (hotelType == 1) {
            //添加条件选择区域控制块
            extendControl = new ExtendControl(getActivity(), R.id.rl_extend_contain_config, data);
        } else if (hotelType == 2) {
            //添加条件选择区域控制块
            extendControl = new ExtendControl(getActivity(), R.id.rl_extend_contain_surrounding, data);
        }
        //设置选择条目监听器
        extendControl.setClickListener(new ExtendViewClickListener() {
            @Override
            public void onChanged() {
                //在控制层发生改变时调用该方法
                //一般是准备所选条件滚动粒的Tag显示方式。
                refreshTags();
            }

            @Override
            public int getSelectedCount() {
                //获取所有已经选择的个数
                return extendControl.getTags().size();
            }

            // Reports a limit of 10 selections, alongside getSelectedCount above, which counts the
            // control's current tags.
            @Override
            public int getMaxCount() {
                return 10;
            }
        });
    }

    /**
     * Blocking search for one page, with every number sent as a string. The filter list comes from
     * the control's current tags, or is null when no control exists, which gives an unfiltered
     * search. Must run off the main thread, and returns the Retrofit body.
     */
    private BackHotelDetail fetchHotelDetail(int type, int page, int detailPerPage) throws IOException {
        SendHotelSurroundingSearch search = new SendHotelSurroundingSearch();
        search.setType("" + type);
        search.setCurrentPage("" + page);
        search.setPageCount("" + detailPerPage);
        if (extendControl == null) {
            search.setList(null);
        } else {
            //解析控制区Tag进行详细数据请求。
            List<ExtendTag> tags = extendControl.getTags();
            search.setList(TranslateSurroundingExtendData.toSearchItems(tags));
        }
        search.setCode(hotelCode);

        Gson gson = new Gson();
        String json = gson.toJson(search);
        final RequestBody jsonBody = RetrofitUtil.createJsonBody(json);

        Response<BackHotelDetail> detailResponse = RetrofitAssistant.createInterceptedService().searchHotelSurrounding(jsonBody).execute();
        return detailResponse.body();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getInt is called directly on the arguments, so they must be set; if the key is missing,
        // hotelType falls back to 0.
        Bundle args = getArguments();
        hotelType = args.getInt("hotelDetailType");
        hotelCode = args.getString("hotelCode");
    }

    @Override
    public void onDestroy() {
        // clear disposes every pending request but leaves the container usable.
        disposables.clear();
        super.onDestroy();
    }
}
