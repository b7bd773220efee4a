/*
 * Shows a paged hotel list, filled either by a keyword search or by a set of filter conditions,
 * and lets the user edit those conditions in a drop-down panel. Every load runs a blocking
 * Retrofit call inside an RxJava map on the io scheduler. It then updates hotelList, the adapter
 * and the SmartRefreshLayout footer state on the main thread. The field pageMode decides which
 * endpoint requestPage calls: 1 posts searchKeyword and 2 posts the tags held by the
 * ExtendControl. The ExtendControl is built on the io thread during the first load, or on a filter
 * tap if that load did not create it, and its tags feed both the in-panel TagFlowLayout and the
 * strip of selected tags above the list. All subscriptions share one CompositeDisposable, which is
 * cleared in onDestroy.
 */
package com.caldelix.retail.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.caldelix.retail.R;
import com.caldelix.retail.activity.MapNavigationActivity;
import com.caldelix.retail.activity.MonoHotelActivity;
import com.caldelix.retail.base.BaseFragment;
import com.caldelix.retail.domain.back.BackHotelSearchPage;
import com.caldelix.retail.domain.back.HotelSearchBean;
import com.caldelix.retail.domain.send.SendExtendData;
import com.caldelix.retail.domain.send.SendHotelIndustry;
import com.caldelix.retail.domain.send.SendHotelSearchContent;
import com.caldelix.retail.http.RetrofitAssistant;
import com.caldelix.retail.util.CommonUtils;
import com.caldelix.retail.util.RetrofitUtil;
import com.caldelix.retail.util.SpanUtil;
import com.caldelix.retail.util.ToastUtil;
import com.caldelix.retail.util.translate.TranslateExtendData;
import com.caldelix.retail.view.TagLayout.FlowLayout;
import com.caldelix.retail.view.TagLayout.TagAdapter;
import com.caldelix.retail.view.TagLayout.TagFlowLayout;
import com.caldelix.retail.view.commonListView.CommonAdapterList;
import com.caldelix.retail.view.commonListView.CommonViewHolderList;
import com.caldelix.retail.view.extendlistview.ExtendControl;
import com.caldelix.retail.view.extendlistview.ExtendData;
import com.caldelix.retail.view.extendlistview.ExtendItem;
import com.caldelix.retail.view.extendlistview.ExtendLevel;
import com.caldelix.retail.view.extendlistview.ExtendTag;
import com.caldelix.retail.view.extendlistview.ExtendViewClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.reactivestreams.Subscription;

/**
 * Keeps the filter state in an ExtendControl and the shown rows in hotelList; onClick dispatches
 * every top-bar and panel tap by view id.
 */
public class HotelSearchFragment extends BaseFragment
        implements View.OnClickListener {

    /* -------------------- View -------------------- */

    /* 通过相关Layout判断哪个按钮被点击（哪个类型的条件需要显示） */
    // 页面顶部相关Layout
    private RelativeLayout themeLayout;
    private RelativeLayout destinationLayout;
    private RelativeLayout typeLayout;
    private RelativeLayout orderLayout;
    /**
     * Filter panel container; toggleFilter switches it between VISIBLE and GONE, and
     * selectedFilterLayout records which button opened it.
     */
    private RelativeLayout choiceLayout;
    // 相关面板Layout
    private TagFlowLayout tagFlowLayout;
    private TextView resetText;
    private TextView affirmText;
    // 用于实时显示已选择筛选条件的视图
    private HorizontalScrollView tagScrollView;
    /**
     * Holds one TextView per selected tag; refreshSelectedTags empties and refills it on every
     * call so it never keeps a removed tag.
     */
    private LinearLayout tagContainer;
    // 列表界面的刷新视图
    private SmartRefreshLayout refreshLayout;
    // 列表界面的ListView视图
    private ListView hotelListView;


    /**
     * Stays null until the first load finishes, either way; updateAdapter(true) replaces it and
     * updateAdapter(false) only notifies it.
     */
    private CommonAdapterList hotelAdapter;
    /**
     * Load-more derives its page number from this list's size (size / 10 + 1), so the row count is
     * the only paging state kept.
     */
    private List<HotelSearchBean> hotelList;

    // 扩展控制器
    private ExtendControl extendControl;
    // 当前展示的筛选条件（不为空时，表示正在显示某一筛选条件的面板）
    private RelativeLayout selectedFilterLayout;

    /* -------------------- 非View -------------------- */
    // 数据显示模式（1：搜索数据，2：普通数据）
    private int pageMode;
    // 搜索关键字
    private String searchKeyword;
    /**
     * Every request subscription is added here so onDestroy can cancel any that is still in
     * flight.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /* -------------------- Logic -------------------- */

    /**
     * 初始化数据
     */
    private void initData() {
        // Created before any request, so the size-based page number in the first load evaluates to
        // 0 / 10 + 1 = 1.
        hotelList = new ArrayList<>();

        // The four filter buttons, the reset and confirm texts and the panel all route to onClick;
        // registering a listener makes the panel clickable, so taps on its background are
        // consumed, and onClick has no case for its id.
        themeLayout.setOnClickListener(this);
        destinationLayout.setOnClickListener(this);
        typeLayout.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
        resetText.setOnClickListener(this);
        affirmText.setOnClickListener(this);
        choiceLayout.setOnClickListener(this);

        /* 页面参数获取（用于标识需要显示的选中内容） */
        final String paramType = getArguments().getString("paramType");
        // A non-blank title means paramCode is looked up one level below the root item whose text
        // equals it; a blank title searches the root level directly.
        final String title = getArguments().getString("title");
        final String paramCode = getArguments().getString("paramCode");
        final String paramName = getArguments().getString("paramName");
        // 加载方式
        final int type = getArguments().getInt("to_hotel_type", 4);
        // 搜索关键字
        String seekName = getArguments().getString("seekName");

        // Must run after findViews because it attaches listeners to refreshLayout.
        initRefreshListeners();

        /* 根据参数判断本次应该采取哪种模式的数据展示（模式2多数情况下如果未出现错误那么是传递分类数据） */
        if (type == 3 && !TextUtils.isEmpty(seekName)) {
            // Keyword mode is chosen only when to_hotel_type is 3 and seekName is non-empty; every
            // other combination, including the default type 4, takes the filter branch below.
            searchKeyword = seekName;
            // Flowable.just(1) only triggers the chain; the emitted value is ignored and the real
            // work happens inside map on the io thread.
            disposables.add(Flowable.just(1)
                    .map(new Function<Integer, BackHotelSearchPage>() {
                        @Override
                        public BackHotelSearchPage apply(Integer number) throws Exception {
                            // Written on the io thread before the request; later refresh and
                            // load-more calls read it back and keep using keyword mode.
                            pageMode = 1;
                            // Filter data is loaded even in keyword mode so the panel can open
                            // without another wait; this is a separate blocking request before the
                            // page request.
                            initExtendControl();
                            // hotelList is still empty here, so this asks for page 1.
                            return requestPage(pageMode, hotelList.size() / 10 + 1);
                        }
                    }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<Subscription>() {
                        @Override
                        public void accept(Subscription subscription) throws Exception {
                            // Shows the loading dialog as the chain is subscribed; both the
                            // success and the error consumer end with dismissDialogs to close it.
                            showLoading();
                        }
                    }).subscribe(new Consumer<BackHotelSearchPage>() {
                @Override
                public void accept(BackHotelSearchPage backHotelSearchPage) throws Exception {
                    // Clears every filter tag so the strip rebuilt on the next line is hidden for
                    // a keyword result.
                    extendControl.removeTags(extendControl.getTags());
                    refreshSelectedTags();
                    //处理数据
                    hotelList.addAll(backHotelSearchPage.getList());
                    // 更新界面
                    updateAdapter(true);
                    // 判断是否已最后一页
                    if (hotelList.size() == Integer.valueOf(backHotelSearchPage.getTotalCount())) {
                        // Example: totalCount "7" with 7 rows loaded disables load-more, while
                        // "25" with 10 rows keeps it on. Integer.valueOf throws on a non-numeric
                        // count, and RxJava then cancels and routes that exception to the error
                        // consumer.
                        refreshLayout.setNoMoreData(true);
                    } else {
                        refreshLayout.setNoMoreData(false);
                    }
                    dismissDialogs();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // extendControl is still null here when initExtendControl itself threw, so tag
                    // handling is skipped.
                    if (extendControl != null) {
                        extendControl.removeTags(extendControl.getTags());
                        refreshSelectedTags();
                    }
                    updateAdapter(true);
                    // Load-more stays enabled after a failed first load, so pulling up issues the
                    // page request again.
                    refreshLayout.setNoMoreData(false);
                    ToastUtil.showError(getActivity(), throwable);
                    dismissDialogs();
                }
            }));
        } else {
            // Filter mode uses the same chain shape, but the page arguments are turned into panel
            // selections before the first page is requested.
            disposables.add(Flowable.just(1)
                    .map(new Function<Integer, BackHotelSearchPage>() {
                        @Override
                        public BackHotelSearchPage apply(Integer number) throws Exception {
                            pageMode = 2;
                            initExtendControl();
                            // Runs after initExtendControl because it looks its data up in the
                            // control, and before requestPage, which reads the control's tags.
                            markSelectedItems(paramType, title, paramCode, paramName);
                            return requestPage(pageMode, hotelList.size() / 10 + 1);
                        }
                    }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<Subscription>() {
                        @Override
                        public void accept(Subscription subscription) throws Exception {
                            showLoading();
                        }
                    }).subscribe(new Consumer<BackHotelSearchPage>() {
                @Override
                public void accept(BackHotelSearchPage backHotelSearchPage) throws Exception {
                    // Unlike keyword mode, existing tags are kept and shown in the strip.
                    refreshSelectedTags();
                    //处理数据
                    hotelList.addAll(backHotelSearchPage.getList());
                    // 更新界面
                    updateAdapter(true);
                    // 判断是否已最后一页
                    if (hotelList.size() == Integer.valueOf(backHotelSearchPage.getTotalCount())) {
                        refreshLayout.setNoMoreData(true);
                    } else {
                        refreshLayout.setNoMoreData(false);
                    }
                    dismissDialogs();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // No null check on extendControl here because refreshSelectedTags handles a
                    // null control itself.
                    refreshSelectedTags();
                    updateAdapter(true);
                    refreshLayout.setNoMoreData(false);
                    ToastUtil.showError(getActivity(), throwable);
                    dismissDialogs();
                }
            }));
        }
    }

    /**
     * 初始化筛选控制器
     */
    private void initExtendControl() throws IOException {
        // Built once; later calls return at once. If loadExtendData throws, the field stays null
        // and the next call tries again.
        if (extendControl == null) {
            // Blocking network call; initExtendControl is only invoked inside map functions that
            // run on the io scheduler.
            List<ExtendData> extendDataList = loadExtendData();
            extendControl = new ExtendControl(getActivity(), R.id.rl_extend_contain, extendDataList);
            // Rebuilds the in-panel tag list after each selection change, and reports the current
            // tag count and a cap of 10 to the control.
            extendControl.setClickListener(new ExtendViewClickListener() {
                @Override
                public void onChanged() {
                    refreshTagFlow();
                }
                @Override
                public int getSelectedCount() {
                    // Reads the control's live tag list at call time, so the count reflects every
                    // add and remove made so far.
                    return extendControl.getTags().size();
                }

                @Override
                public int getMaxCount() {
                    return 10; // 最多选择10个条件
                }
            });
        }
    }

    /**
     * 初始化刷新监听器
     */
    private void initRefreshListeners() {
        // 整体条目下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                // Pull-to-refresh reloads page 1 in the current mode and replaces the list, so
                // rows from later pages are dropped.
                disposables.add(Flowable.just(1)
                        .map(new Function<Integer, BackHotelSearchPage>() {
                            @Override
                            public BackHotelSearchPage apply(Integer number) throws Exception {
                                // pageMode is read from the field at request time on the io
                                // thread.
                                return requestPage(pageMode, 1);
                            }
                        }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Consumer<Subscription>() {
                            // No loading dialog for refresh; the refresh header shows progress,
                            // and both consumers call finishRefresh to end it.
                            @Override
                            public void accept(Subscription subscription) throws Exception {
                            }
                        }).subscribe(new Consumer<BackHotelSearchPage>() {
                    @Override
                    public void accept(BackHotelSearchPage backHotelSearchPage) throws Exception {
                        // Clear then addAll swaps in the fresh page, which also resets the
                        // size-based page counter.
                        hotelList.clear();
                        hotelList.addAll(backHotelSearchPage.getList());
                        // 更新界面
                        updateAdapter(true);
                        // Ends the refresh header's animation; the failure path passes false to
                        // mark the refresh as unsuccessful.
                        refreshLayout.finishRefresh();
                        //重置没有更多数据
                        if (hotelList.size() == Integer.valueOf(backHotelSearchPage.getTotalCount())) {
                            refreshLayout.setNoMoreData(true);
                        } else {
                            refreshLayout.setNoMoreData(false);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        refreshLayout.finishRefresh(false);
                        ToastUtil.showError(getActivity(), throwable);
                    }
                }));
            }
        });
        // 更多条目上拉加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                // Unlike the other loads, the mode is captured on the main thread when the gesture
                // happens and passed into map as its argument.
                disposables.add(Flowable.just(pageMode)
                        .map(new Function<Integer, BackHotelSearchPage>() {
                            @Override
                            public BackHotelSearchPage apply(Integer mode) throws Exception {
                                // Example: with 20 rows loaded, 20 / 10 + 1 asks for page 3; with
                                // 0 rows it asks for page 1.
                                return requestPage(mode, hotelList.size() / 10 + 1);
                            }
                        }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Consumer<Subscription>() {
                            @Override
                            public void accept(Subscription subscription) throws Exception {
                            }
                        }).subscribe(new Consumer<BackHotelSearchPage>() {
                    @Override
                    public void accept(BackHotelSearchPage backHotelSearchPage) throws Exception {
                        int count = Integer.valueOf(backHotelSearchPage.getTotalCount());//注意，要转换类型，否则一直不相等
                        // If the list already holds the full total, the fetched page is discarded
                        // and the footer switches to no-more-data.
                        if (hotelList.size() == count) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            // Appends without clearing; updateAdapter(false) only notifies the
                            // adapter, so the list keeps its scroll position.
                            hotelList.addAll(backHotelSearchPage.getList());
                            // 更新界面
                            updateAdapter(false);
                            //重置没有更多数据
                            if (hotelList.size() == Integer.valueOf(backHotelSearchPage.getTotalCount())) {
                                // Example: total "23", 20 rows before and 3 appended gives 23, so
                                // the footer stops offering more.
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                // finishLoadMore closes the footer, and setNoMoreData(false) keeps
                                // later pulls allowed.
                                refreshLayout.finishLoadMore();
                                refreshLayout.setNoMoreData(false);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The false argument marks the load as failed; rows already loaded stay in
                        // place.
                        refreshLayout.finishLoadMore(false);
                        ToastUtil.showError(getActivity(), throwable);
                    }
                }));
            }
        });
    }

    /**
     * 加载筛选条件
     */
    private List<ExtendData> loadExtendData() throws IOException {
        /* 请求参数 */
        SendHotelIndustry sendHotelIndustry = new SendHotelIndustry();
        // A SendHotelIndustry with no fields set is serialised by Gson into the JSON request body.
        RequestBody body = RetrofitUtil.createJsonBody(new Gson().toJson(sendHotelIndustry));
        // Blocking execute(); TranslateExtendData converts the response body into the data list
        // that backs the filter panel.
        return TranslateExtendData.toExtendDataList(
                RetrofitAssistant.createInterceptedService().queryHotelIndustry(body).execute().body());
    }


    /**
     * 顶部已选择条件筛选视图刷新
     */
    private void refreshSelectedTags() {

        // With no control yet or no tags, the strip is emptied and its scroll view set to GONE so
        // it takes no space.
        if (extendControl == null || CommonUtils.isListEmpty(extendControl.getTags())) {
            tagContainer.removeAllViews();
            tagScrollView.setVisibility(View.GONE);
            return;
        }

        tagScrollView.setVisibility(View.VISIBLE);
        // Rebuilt from scratch each call, so the strip mirrors getTags() at this moment.
        tagContainer.removeAllViews();

        for (final ExtendTag tag : extendControl.getTags()) {
            TextView tagText = new TextView(getActivity());
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Margins and padding are raw pixel values, not density-scaled units.
            lp.setMargins(30, 0, 0, 0);
            tagText.setLayoutParams(lp);
            tagText.setText(tag.getLabel());
            tagText.setPadding(20, 10, 20, 10);
            tagText.setTextColor(Color.parseColor("#FFFFFF"));
            tagText.setBackgroundResource(R.drawable.hotel_tag_shape);
            tagContainer.addView(tagText);
            // Each tag view removes its own tag and reloads the list; the strip is not rebuilt
            // here, so only the tapped view disappears.
            tagText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Removing a filter tag always switches to filter mode, even after a keyword
                    // search.
                    pageMode = 2;
                    /* 删除被点击的标签 */
                    extendControl.removeTag(tag);
                    tagContainer.removeView(v);
                    /* 刷新界面 */
                    disposables.add(Flowable.just(pageMode)
                            .map(new Function<Integer, BackHotelSearchPage>() {
                                @Override
                                public BackHotelSearchPage apply(Integer pageMode) throws Exception {
                                    // The list is replaced on the main thread afterwards, so this
                                    // always requests page 1.
                                    return requestPage(pageMode, 1);
                                }
                            }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe(new Consumer<Subscription>() {
                                @Override
                                public void accept(Subscription subscription) throws Exception {
                                    showLoading();
                                }
                            }).subscribe(new Consumer<BackHotelSearchPage>() {
                        @Override
                        public void accept(BackHotelSearchPage backHotelSearchPage) throws Exception {
                            // The result replaces the list, since it is page 1 for the reduced set
                            // of filters.
                            hotelList.clear();
                            hotelList.addAll(backHotelSearchPage.getList());
                            // 更新界面
                            updateAdapter(true);
                            // 判断是否已最后一页
                            if (hotelList.size() == Integer.valueOf(backHotelSearchPage.getTotalCount())) {
                                refreshLayout.setNoMoreData(true);
                            } else {
                                refreshLayout.setNoMoreData(false);
                            }
                            dismissDialogs();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On failure the list is emptied instead of still showing rows for the
                            // old filters.
                            hotelList.clear();
                            updateAdapter(true);
                            refreshLayout.setNoMoreData(false);
                            ToastUtil.showError(getActivity(), throwable);
                            dismissDialogs();
                        }
                    }));
                }
            });
        }
    }

    /**
     * 刷新 TagFlow
     */
    private void refreshTagFlow() {

        // The tag flow is drawn from the control's tags; before the control exists there is
        // nothing to show.
        if (extendControl == null) {
            return;
        }

        // Captured list that each cancel click below indexes by its row position.
        final List<ExtendTag> tags = extendControl.getTags();
        // A fresh TagAdapter is built on every call over the control's current tags.
        TagAdapter<ExtendTag> tagAdapter =
                new TagAdapter<ExtendTag>(extendControl.getTags()) {
                    @Override
                    public View getView(FlowLayout parent, final int position, ExtendTag t) {
                        // Each tag row is inflated from hotel_search_tag and holds the label and a
                        // cancel icon.
                        View item = View.inflate(getActivity(), R.layout.hotel_search_tag, null);
                        TextView textView = item.findViewById(R.id.tv_hotel_search_tag);
                        ImageView cancel = item.findViewById(R.id.iv_hotel_search_tag);
                        textView.setText(t.getLabel());
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Removes the tag at this row's position and rebuilds the whole
                                // adapter, so the remaining rows get new positions.
                                ExtendTag tag = tags.get(position);
                                extendControl.removeTag(tag);
                                refreshTagFlow();
                            }
                        });
                        return item;
                    }
                };
        // Replacing the adapter redraws the whole flow layout; this is how every tag change here
        // becomes visible.
        tagFlowLayout.setAdapter(tagAdapter);
    }

    /**
     * 处理点击事件
     */
    @Override
    public void onClick(View v) {
        // The four filter buttons pass keys 1 to 4 to toggleFilter, which forwards the key as a
        // string to ExtendControl.showFragment.
        switch (v.getId()) {
            case R.id.rl_hotel_theme:
                toggleFilter((RelativeLayout) v, 1);
                break;
            case R.id.rl_hotel_destination:
                toggleFilter((RelativeLayout) v, 2);
                break;
            case R.id.rl_hotel_type:
                toggleFilter((RelativeLayout) v, 3);
                break;
            case R.id.rl_hotel_order:
                toggleFilter((RelativeLayout) v, 4);
                break;
            case R.id.tv_hotel_choice_reset:
                // Clears the panel's tags only; the hotel list is not reloaded until confirm is
                // tapped.
                extendControl.removeTags(extendControl.getTags());
                refreshTagFlow();
                break;
            case R.id.tv_hotel_choice_affirm:
                // Passing the current selection makes toggleFilter take its collapse branch,
                // hiding the panel and rebuilding the tag strip before the reload.
                toggleFilter(selectedFilterLayout, -1);

                disposables.add(Flowable.just(1)
                        .map(new Function<Integer, BackHotelSearchPage>() {
                            @Override
                            public BackHotelSearchPage apply(Integer pageMode) throws Exception {
                                // Confirming always switches to filter mode and requests page 1
                                // with the panel's tags, replacing the list.
                                HotelSearchFragment.this.pageMode = 2;
                                return requestPage(HotelSearchFragment.this.pageMode, 1);
                            }
                        }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Consumer<Subscription>() {
                            @Override
                            public void accept(Subscription subscription) throws Exception {
                                showLoading();
                            }
                        }).subscribe(new Consumer<BackHotelSearchPage>() {
                    @Override
                    public void accept(BackHotelSearchPage backHotelSearchPage) throws Exception {
                        hotelList.clear();
                        hotelList.addAll(backHotelSearchPage.getList());
                        // 更新界面
                        updateAdapter(true);
                        // 判断是否已最后一页
                        if (hotelList.size() == Integer.valueOf(backHotelSearchPage.getTotalCount())) {
                            refreshLayout.setNoMoreData(true);
                        } else {
                            refreshLayout.setNoMoreData(false);
                        }
                        dismissDialogs();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hotelList.clear();
                        updateAdapter(true);
                        refreshLayout.setNoMoreData(false);
                        ToastUtil.showError(getActivity(), throwable);
                        dismissDialogs();
                    }
                }));
                break;
        }
    }

    /**
     * 显示下拉列表（此处内部方法仅针对首次点击某筛选条件）
     */
    private void showFilterPanel(final RelativeLayout layout, final int type) {
        // Builds the control off the main thread, then calls toggleFilter again on the main
        // thread, where the control is no longer null.
        disposables.add(Flowable.just(1)
                .map(new Function<Integer, Integer>() {
                    @Override
                    public Integer apply(Integer number) throws Exception {
                        /* 完成筛选布局和控制器 */
                        initExtendControl();
                        // The value passes through unchanged; only the side effect of building the
                        // control matters.
                        return number;
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Subscription>() {
                    @Override
                    public void accept(Subscription subscription) throws Exception {
                        showLoading();
                    }
                }).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer number) throws Exception {
                dismissDialogs();
                // Reached only after a successful build; if building failed, the error consumer
                // runs instead and no panel opens.
                toggleFilter(layout, type);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtil.showError(getActivity(), throwable);
                dismissDialogs();
            }
        }));
    }

    /**
     * 切换面板（选中或取消选中某条件的面板）
     */
    private void toggleFilter(RelativeLayout layout, int type) {
           /* 筛选布局和控制器空值处理 */
        if (extendControl == null) {
            // First tap before the control exists: this call ends here and toggleFilter runs again
            // once the control has been built.
            showFilterPanel(layout, type);
            return;
        }

        /* 同步当前选中条件按钮 */
        if (selectedFilterLayout != null) {
            // The previous button is reset to white text and a down arrow before either branch
            // runs; the casts require a title TextView at child 0 and an arrow ImageView at child
            // 1.
            TextView oldTitle = (TextView) selectedFilterLayout.getChildAt(0);
            ImageView oldArrow = (ImageView) selectedFilterLayout.getChildAt(1);
            oldTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            oldArrow.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.hotel_search_arrow_down));
        }
        // Tapping the open button again, or passing the current selection as search and confirm
        // do, closes the panel. Example: with the theme panel open, a second theme tap lands here
        // and hides choiceLayout.
        if (layout == selectedFilterLayout) {
               /* 点击的按钮与当前选中按钮为同一按钮，即取消选中 */
            // 更新选中记录
            selectedFilterLayout = null;
            // 收起筛选面板
            choiceLayout.setVisibility(View.GONE);
            // 更新被选中标签栏
            refreshSelectedTags();
        } else {
               /* 新选中了一个条件 */
            // 同步按钮显示
            TextView newTitle = (TextView) layout.getChildAt(0);
            ImageView newArrow = (ImageView) layout.getChildAt(1);
            newTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.hotel_title_choice));
            newArrow.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.hotel_search_arrow_up));
            // 更新选中记录
            selectedFilterLayout = layout;
            // When switching from one button to another, the panel is already visible and only its
            // content changes.
            if (choiceLayout.getVisibility() == View.GONE) {
                // 展开筛选面板
                choiceLayout.setVisibility(View.VISIBLE);
            }
            // Only button taps reach this branch, so type is 1 to 4 here; the -1 from search and
            // confirm always equals the current selection and takes the branch above.
            extendControl.showFragment(type + "");
            // 刷新 TagFlow
            refreshTagFlow();
        }
    }

    @Override
    protected void initViews() {
        // findViews must run first because initData registers listeners on the views it looks up.
        findViews();
        initData();
    }

    @Override
    protected void loadData() {

    }

    /**
     * 网络请求
     */
    private BackHotelSearchPage requestPage(int pageMode, int page) throws IOException {
        // Mode 1 posts the keyword and mode 2 posts the control's tags; both ask for 10 rows of
        // the given 1-based page.
        if (pageMode == 1) {
            SendHotelSearchContent searchContent = new SendHotelSearchContent();
            // Page and count are sent as strings.
            searchContent.setPage(page + "");
            searchContent.setCount("10");
            searchContent.setContent(searchKeyword);

            /* 请求参数 */
            String json = new Gson().toJson(searchContent);
            RequestBody body = RetrofitUtil.createJsonBody(json);

            // Blocking Retrofit call; body() is the parsed response object.
            return RetrofitAssistant.createInterceptedService().searchHotelByContent(body).execute().body();
        } else
            if (pageMode == 2) {
            SendExtendData sendExtendData = new SendExtendData();
            // Reads extendControl, so mode 2 expects the control to exist when the request runs.
            sendExtendData.setList(TranslateExtendData.toSendHeaders(extendControl.getTags()));
            sendExtendData.setCount("10");
            sendExtendData.setPage(page + "");

            /* 请求参数 */
            String postData = new Gson().toJson(sendExtendData);
            RequestBody body = RetrofitUtil.createJsonBody(postData);

            return RetrofitAssistant.createInterceptedService().searchHotelByFilter(body).execute().body();
        }
        // Any other mode, such as 0 before a load has set one, returns null; RxJava 2 rejects a
        // null from map, and the subscriber's error consumer runs.
        return null;
    }

    /**
     * 根据页面参数标记选中的筛选项
     */
    private void markSelectedItems(String paramType, String title, String code, String name) {
        // Without paramType there is nothing to mark.
        if (paramType == null) {
            return;
        }
        // paramType selects one data group in the control; an unknown key leaves every item
        // unselected.
        ExtendData extendData = extendControl.findData(paramType);
        if (extendData == null) {
            return;
        }

        List<ExtendItem> rootItems = extendData.getRootLevel().getItems();
        // A blank title matches code against root-item values; otherwise title picks a root item
        // by its text, and code is matched among that item's sub-level values.
        if (CommonUtils.isBlankString(title)) {
               /* 从根级别寻找，可能直接找到数据 */
            if (CommonUtils.isListEmpty(rootItems)) {
                return;
            }
            for (int i = 0; i < rootItems.size(); i++) {
                ExtendItem item = rootItems.get(i);
                // Only the first matching item is marked.
                if (code.equals(item.getValue())) {
                    item.setSelected(true);
                    break;
                }
            }
        } else {
               /* 从主类型寻找，找到后从它的子级别中寻找数据 */
            if (CommonUtils.isListEmpty(rootItems)) {
                return;
            }
            ExtendLevel childLevel = null;
            for (int i = 0; i < rootItems.size(); i++) {
                ExtendItem item = rootItems.get(i);
                if (title.equals(item.getText())) {
                    item.setSelected(true);
                    // The root item stays marked even if no child below matches code.
                    childLevel = item.getSubLevel();
                    break;
                }
            }
            // Null when no root item matched title or the match has no sub-level.
            if (childLevel == null) {
                return;
            }

            // 在子级别中查找
            List<ExtendItem> items = childLevel.getItems();
            for (int i = 0; i < items.size(); i++) {
                ExtendItem item = items.get(i);
                if (code.equals(item.getValue())) {
                    item.setSelected(true);
                    break;
                }
            }
        }
    }

    /**
     * 进行搜索动作
     */
    public void search(String content) {
        // A null keyword is ignored; an empty string still runs a search.
        if (content == null) {
            return;
        }

        // Set before the request so requestPage reads the new keyword on the io thread.
        searchKeyword = content;
        // 收起筛选面板
        toggleFilter(selectedFilterLayout, -1);

        // Keyword searches always fetch page 1 and replace the list rather than appending to it.
        disposables.add(Flowable.just(1)
                .map(new Function<Integer, BackHotelSearchPage>() {
                    @Override
                    public BackHotelSearchPage apply(Integer number) throws Exception {
                        HotelSearchFragment.this.pageMode = 1;
                        // The list is replaced on the main thread afterwards, so this always yields page 1.
                        return requestPage(HotelSearchFragment.this.pageMode, 1);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Subscription>() {
                    @Override
                    public void accept(Subscription subscription) throws Exception {
                        showLoading();
                    }
                }).subscribe(new Consumer<BackHotelSearchPage>() {
            @Override
            public void accept(BackHotelSearchPage backHotelSearchPage) throws Exception {
                // A keyword search discards every filter tag, so the strip below is rebuilt empty
                // and hidden.
                if (extendControl != null) {
                    extendControl.removeTags(extendControl.getTags());
                }
                refreshSelectedTags();
                //处理数据
                hotelList.clear();
                hotelList.addAll(backHotelSearchPage.getList());
                // 判断是否已最后一页
                if (hotelList.size() == Integer.valueOf(backHotelSearchPage.getTotalCount())) {
                    refreshLayout.setNoMoreData(true);
                } else {
                    refreshLayout.setNoMoreData(false);
                }
                // 更新界面
                updateAdapter(true);
                dismissDialogs();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (extendControl != null) {
                    extendControl.removeTags(extendControl.getTags());
                    refreshSelectedTags();
                }
                // A failed search empties the list instead of keeping the previous results.
                hotelList.clear();
                updateAdapter(true);
                ToastUtil.showError(getActivity(), throwable);
                dismissDialogs();
            }
        }));
    }

    /**
     * 更新适配器
     */
    private void updateAdapter(boolean notify) {
        // When notify is true, or no adapter exists yet, a new adapter is created and attached,
        // which puts the ListView back at its first row. When notify is false, only the existing
        // adapter is notified, as load-more needs.
        if (hotelAdapter == null || notify) {
            // convert binds one HotelSearchBean into a row built from item_search_hotel.
            hotelAdapter = new CommonAdapterList<HotelSearchBean>(getActivity(), hotelList, R.layout.item_search_hotel) {
                @Override
                public void convert(CommonViewHolderList holder, final HotelSearchBean bean, int position) {
                    // 显示酒店图标
                    holder.loadImage(R.id.iv_item_search_hotel_icon, bean.getImage());
                    // 酒店名称
                    holder.setText2(R.id.tv_item_search_hotel_name, bean.getName());
                    // 酒店星级和地址
                    String quantityText = bean.getQuality();
                    // The address gets a " | " prefix and is joined with the quality text by
                    // SpanUtil into one styled line.
                    String addressText = " | " + bean.getAddress();
                    holder.setText2(R.id.tv_item_search_hotel_quality,
                            SpanUtil.buildColoredSpan(quantityText, addressText,
                                    0, Color.parseColor("#A8A8A8")));
                    // 评分
                    String score = bean.getScore();
                    // A blank score shows placeholder text instead of the number with its unit.
                    if (CommonUtils.isBlankString(score)) {
                        holder.setText2(R.id.tv_item_search_hotel_score, "暂无评分");
                    } else {
                        holder.setText2(R.id.tv_item_search_hotel_score,
                                SpanUtil.buildColoredSpan(score, "分", 0,
                                        ContextCompat.getColor(getActivity(), R.color.white)));
                    }
                    // 评分条数
                    String count = bean.getScoreCount();
                    // A blank count is shown as zero reviews.
                    if (CommonUtils.isBlankString(count)) {
                        holder.setText2(R.id.tv_item_search_hotel_comment_count, "0条点评");
                    } else {
                        holder.setText2(R.id.tv_item_search_hotel_comment_count, count + "条点评");
                    }
                    {// 价格与点数相关

                        // Each price view is shown only when its value is non-blank, with a prefix
                        // and a suffix added; a blank value sets the view to GONE.
                        String moneyPrice = bean.getRoomTypePriceMin();
                        String pointPrice = bean.getRoomTypeZhiShuMin();
                        String vPrice = bean.getvPrice();
                        String type = bean.getHotelType();

                        TextView moneyText = holder.findView(R.id.tv_item_search_hotel_price_money);
                        TextView pointText = holder.findView(R.id.tv_item_search_hotel_price_point);
                        TextView vText = holder.findView(R.id.tv_item_search_hotel_v_point);

                        // 人民币价格
                        if (CommonUtils.isBlankString(moneyPrice)) {
                            moneyText.setVisibility(View.GONE);
                        } else {
                            moneyText.setVisibility(View.VISIBLE);
                            moneyText.setText("¥" + moneyPrice + "起");
                        }

                        // M 点
                        if ("0".equals(type) || CommonUtils.isBlankString(pointPrice)) {
                            // Both point prices are hidden when the hotel type is "0", whatever
                            // their values.
                            pointText.setVisibility(View.GONE);
                        } else {
                            pointText.setVisibility(View.VISIBLE);
                            pointText.setText("M" + pointPrice + "点起");
                        }

                        // v 点
                        if ("0".equals(type) || CommonUtils.isBlankString(vPrice)) {
                            vText.setVisibility(View.GONE);
                        } else {
                            vText.setVisibility(View.VISIBLE);
                            vText.setText("V" + vPrice + getActivity().getString(R.string.v_unit) + "起");
                        }
                    }
                    {// 设施

                        TextView call1 = holder.findView(R.id.tv_item_search_hotel_call_light);
                        TextView call2 = holder.findView(R.id.tv_item_search_hotel_call_unlight);
                        TextView d3map1 = holder.findView(R.id.tv_item_search_hotel_3d_map_light);
                        TextView d3map2 = holder.findView(R.id.tv_item_search_hotel_3d_map_unlight);
                        TextView wifi1 = holder.findView(R.id.tv_item_search_hotel_wifi_light);
                        TextView wifi2 = holder.findView(R.id.tv_item_search_hotel_wifi_unlight);

                        // A facility counts as present only for "1"; any other value, including
                        // null, counts as absent because "1".equals is null-safe.
                        boolean isGhost = "1".equals(bean.getIsGhost());
                        boolean is3DMap = "1".equals(bean.getIs3DMap());
                        boolean isFreeWifi = "1".equals(bean.getIsFreeWifi());

                        // Each facility has a lit and an unlit view, and exactly one of each pair
                        // is visible.
                        call1.setVisibility(isGhost ? View.VISIBLE : View.GONE);
                        call2.setVisibility(isGhost ? View.GONE : View.VISIBLE);
                        d3map1.setVisibility(is3DMap ? View.VISIBLE : View.GONE);
                        d3map2.setVisibility(is3DMap ? View.GONE : View.VISIBLE);
                        wifi1.setVisibility(isFreeWifi ? View.VISIBLE : View.GONE);
                        wifi2.setVisibility(isFreeWifi ? View.GONE : View.VISIBLE);
                    }


                    /* 地图导航 */
                    holder.setOnClickListener2(R.id.iv_item_search_hotel_map, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both start at 0, which the catch block below uses as its failure
                            // signal.
                            double latitude = 0, longitude = 0;
                            // Example: latitude "31.2" parses but longitude "abc" throws, leaving
                            // longitude at 0, so the toast is shown and no activity starts.
                            try {
                                latitude = Double.valueOf(bean.getLatitude());
                                longitude = Double.valueOf(bean.getLongitude());
                            } catch (Exception e) {
                                // A failed latitude or longitude stops navigation.
                                // A null coordinate also throws here and is handled the same way.
                                if (latitude == 0 || longitude == 0) {
                                    ToastUtil.showToast(getActivity(), "获取酒店经纬度失败，无法导航");
                                    return;
                                }
                            }
                            // The coordinates reach MapNavigationActivity as doubles, along with
                            // the name, the address and the hotel code as sellerId.
                            Intent intent = new Intent(getActivity(), MapNavigationActivity.class);
                            intent.putExtra("latitude", latitude);
                            intent.putExtra("longitude", longitude);
                            intent.putExtra("hotelName", bean.getName());
                            intent.putExtra("hotelAddress", bean.getAddress());
                            intent.putExtra("sellerId", bean.getCode());
                            getActivity().startActivity(intent);
                        }
                    });

                }
            };
            // Attached after every rebuild so the ListView shows the new adapter.
            hotelListView.setAdapter(hotelAdapter);

            // Set again on every rebuild; it reads hotelList at click time rather than the
            // adapter.
            hotelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Returns early when a click arrives after a failed load has emptied the list.
                    if (CommonUtils.isListEmpty(hotelList)) {
                        return;
                    }
                    HotelSearchBean bean = hotelList.get(position);
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), MonoHotelActivity.class);
                    // 个体酒店 sellerId
                    intent.putExtra("sellerId", bean.getCode());
                    startActivity(intent);
                }
            });

        } else {
            // Keeps the existing adapter and tells it the data changed.
            hotelAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_hotel_search;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear disposes every pending request, so no consumer touches views after destruction;
        // the container itself stays usable.
        disposables.clear();
    }

    /**
     * Looks every view up in rootView; these fields are null until this runs.
     */
    private void findViews() {
        themeLayout = rootView.findViewById(R.id.rl_hotel_theme);
        destinationLayout = rootView.findViewById(R.id.rl_hotel_destination);
        typeLayout = rootView.findViewById(R.id.rl_hotel_type);
        orderLayout = rootView.findViewById(R.id.rl_hotel_order);
        choiceLayout = rootView.findViewById(R.id.ll_hotel_choice);
        RelativeLayout extendContainLayout = rootView.findViewById(R.id.rl_extend_contain);
        tagFlowLayout = rootView.findViewById(R.id.tfl_hotel_tags);
        resetText = rootView.findViewById(R.id.tv_hotel_choice_reset);
        affirmText = rootView.findViewById(R.id.tv_hotel_choice_affirm);
        tagScrollView = rootView.findViewById(R.id.hsv_hotel_tags);
        tagContainer = rootView.findViewById(R.id.ll_scroll_tags);
        refreshLayout = rootView.findViewById(R.id.smart_refresh_hotel_search);
        hotelListView = rootView.findViewById(R.id.lv_hotel_search);
    }

}
