/*
 * Builds the home screen: a header that fades in as the page scrolls, a head banner, a navigation
 * grid, a two-line news ticker, tabbed hot recommendations, an activity banner, vacation and hotel
 * lists, and a web popup shown shortly after start. initViews binds views first, then
 * initListeners wires clicks and starts six loaders. Each loader fetches on the io scheduler and
 * hands its list to a matching show method on the main thread. All subscriptions share one
 * CompositeDisposable and all delayed work shares one Handler, and both are cleared in onDestroy.
 * Pull-to-refresh reruns the same six loaders, so every show method rebuilds its section instead
 * of appending to it.
 */
package com.caldelix.retail.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.caldelix.retail.R;
import com.caldelix.retail.activity.AllSearchActivity;
import com.caldelix.retail.activity.AllSeekActivity;
import com.caldelix.retail.activity.FruitBarActivity;
import com.caldelix.retail.activity.HotelDestinationActivity;
import com.caldelix.retail.activity.GoodsSearchAcitivity;
import com.caldelix.retail.activity.HouseCarMapActivity;
import com.caldelix.retail.activity.ScanActivity;
import com.caldelix.retail.activity.VacationPlatformMainActivity;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.BaseFragment;
import com.caldelix.retail.decoration.CommonDecoration;
import com.caldelix.retail.domain.back.BackHeadImage;
import com.caldelix.retail.domain.back.BackHotRecommend;
import com.caldelix.retail.domain.back.BackHotRecommendLevel;
import com.caldelix.retail.domain.back.BackMVMNew;
import com.caldelix.retail.domain.back.BackNavigation;
import com.caldelix.retail.domain.back.BackNavigationLevel;
import com.caldelix.retail.domain.back.BackVacation;
import com.caldelix.retail.domain.back.BackVacationLevel;
import com.caldelix.retail.domain.entity.HotelDestination;
import com.caldelix.retail.domain.entity.HotelType;
import com.caldelix.retail.domain.entity.MVMNewCollection;
import com.caldelix.retail.http.requestHelper.RequestHelperHomePager;
import com.caldelix.retail.util.GlideLoadUtil;
import com.caldelix.retail.util.LayoutParamsUtil;
import com.caldelix.retail.util.SkipUtil;
import com.caldelix.retail.util.StatusBarUtil;
import com.caldelix.retail.util.ToastUtil;
import com.caldelix.retail.view.banner.Banner;
import com.caldelix.retail.view.banner.listener.OnBannerListener;
import com.caldelix.retail.view.banner.loader.ImageLoader;
import com.caldelix.retail.view.commonRecyclerView.AdapterRecycler;
import com.caldelix.retail.view.commonRecyclerView.ViewHolderRecycler;
import com.taobao.library.BaseBannerAdapter;
import com.taobao.library.VerticalBannerView;
import com.vondear.rxtool.RxDataTool;
import com.vondear.rxtool.RxDeviceTool;
import com.vondear.rxtool.RxImageTool;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.reactivestreams.Subscription;

/**
 * 首页
 *
 */

public class HomeFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout headLayout;
    private ImageView scanImage;
    private TextView searchText;
    private ImageView vMemberImage;
    private NestedScrollView scrollView;
    private Banner headBanner;
    private LinearLayout navigationLayout;
    private VerticalBannerView verticalBanner;
    private ImageView houseCarImage;
    private ImageView fruitBarImage;
    private LinearLayout hotRecommendLayout;
    private SlidingTabLayout tabLayout;
    private ViewPager hotRecommendPager;
    private TextView hotRecommendMore;
    private LinearLayout hotActivityLayout;
    private Banner hotActivityBanner;
    private LinearLayout vacationLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The full-width header container, whose alpha the scroll listener drives from 0 (transparent
     * at the top of the page) to 1 once the banner has scrolled under it.
     */
    private RelativeLayout headAllLayout;
    /**
     * banner 的高度
     */
    private int bannerHeight = 180;
    /**
     * Stays null until the first news result arrives; later results go through setData on this
     * same instance, so the vertical banner keeps one adapter across refreshes.
     */
    private BaseBannerAdapter<MVMNewCollection> verticalBannerAdapter;
    /**
     * Collects every loader subscription; clearing it in onDestroy disposes them, so no result
     * reaches a show method after the fragment is gone. Each refresh adds six more entries.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Built during field initialization with the no-argument constructor, so it posts to the
     * looper of the thread constructing the fragment; it runs the delayed popup and the
     * refresh-spinner stop, and both are removed in onDestroy.
     */
    Handler handler = new Handler() {
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initViews() {
        // findViews must run before initListeners: it may raise bannerHeight to 210, and
        // initListeners reads bannerHeight to compute the header fade distance.
        findViews();
        initListeners();
        // The popup waits 600 ms after setup; if the fragment is destroyed first,
        // removeCallbacksAndMessages in onDestroy drops the pending runnable.
        handler.postDelayed(() -> showWebPopup(),600);
    }

    private void findViews() {
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout_home);
        headAllLayout = rootView.findViewById(R.id.rl_home_head_all);
        // The header container is 40dp tall plus the status bar height, so it reaches from the top
        // of the screen down past the status bar.
        LayoutParamsUtil.setHeight(headAllLayout,RxImageTool.dp2px(40)+StatusBarUtil.getStatusBarHeight(getActivity()));
        headLayout = rootView.findViewById(R.id.ll_home_head);
        // The inner head row is pushed down by the status bar height, which leaves the 40dp row
        // visible just below the status bar inside the taller container.
        LayoutParamsUtil.setMargins(headLayout, 0, StatusBarUtil.getStatusBarHeight(getActivity()), 0, 0);
        scanImage = rootView.findViewById(R.id.iv_home_head_scan);
        searchText = rootView.findViewById(R.id.tv_home_head_search);
        vMemberImage = rootView.findViewById(R.id.iv_home_head_v_member);
        fruitBarImage = rootView.findViewById(R.id.iv_fruit_bar_goto_image);
        scrollView = rootView.findViewById(R.id.nest_scroll_home);
        headBanner = rootView.findViewById(R.id.banner_home_head);
        // Screens at least 2000 px tall get a 210dp banner instead of 180dp; the value sets the
        // banner height here and the scroll range in initListeners.
        if(getResources().getDisplayMetrics().heightPixels >= 2000){
            bannerHeight = 210;
        }
        LayoutParamsUtil.setHeightDp(headBanner, bannerHeight);
        navigationLayout = rootView.findViewById(R.id.ll_home_navigation);
        verticalBanner = rootView.findViewById(R.id.vertical_banner_home);
        houseCarImage = rootView.findViewById(R.id.iv_home_house_car);
        hotRecommendLayout = rootView.findViewById(R.id.ll_home_hot_recommend);
        tabLayout = rootView.findViewById(R.id.sliding_tab_home_hot_recommend);
        hotRecommendPager = rootView.findViewById(R.id.vp_home_hot_recommend);
        hotRecommendMore = rootView.findViewById(R.id.tv_home_hot_recommend_more);
        hotActivityLayout = rootView.findViewById(R.id.ll_home_hot_activity);
        hotActivityBanner = rootView.findViewById(R.id.banner_home_hot_activity);
        vacationLayout = rootView.findViewById(R.id.ll_home_vacation);
    }

    private void initListeners() {
        headAllLayout.setOnClickListener(this);
        houseCarImage.setOnClickListener(this);
        scanImage.setOnClickListener(this);
        searchText.setOnClickListener(this);
        vMemberImage.setOnClickListener(this);
        //根据下方整体高度来设置动画距离，设置透明度
        int scrollRange = RxImageTool.dp2px(bannerHeight-40)-StatusBarUtil.getStatusBarHeight(getActivity());
        // The fade range, scrollRange, is the banner height minus the header height (40dp plus the
        // status bar), that is, how far the page scrolls before the banner's bottom meets the
        // header's bottom. Example at 3 px per dp, a 72 px status bar and a 180dp banner:
        // dp2px(140) = 420, minus 72 gives 348 px.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Float division keeps the fraction. With a 348 px range, scrollY 174 gives 0.5
                // and scrollY 0 gives a fully transparent header; anything past 348 is clamped to
                // 1 below, and negative values are clamped to 0.
                float alpha = scrollY/ (float)scrollRange;
                if(alpha>1){
                    alpha = 1f;
                }
                if(alpha<0){
                    alpha = 0f;
                }
                headAllLayout.setAlpha(alpha);
            }
        });
        //---------------------------------------------------------加载数据（banner,navigation,v，热门推荐，热门活动）
        //头图
        loadHeadImages();
        //导航
        loadNavigation();
        //新闻
        loadNews();
        //热门推荐
        loadHotRecommend();
        //热门活动
        loadActivityBanner();
        //热门套餐与酒店
        loadVacations();
        //刷新布局
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // A refresh reloads the fruit bar image and reruns the same six loaders as the first
            // load. They run concurrently and may finish in any order, and each fills only its own
            // section.
            @Override
            public void onRefresh() {
                // Same fixed image that is loaded once during setup.
                GlideLoadUtil.loadBannerImage(getActivity(),"http://static.example/s/jhpt/img/APP_img/hslgb_banner.png",fruitBarImage);
                //头图
                loadHeadImages();
                //导航
                loadNavigation();
                //新闻
                loadNews();
                //热门推荐
                loadHotRecommend();
                //热门活动
                loadActivityBanner();
                //热门套餐与酒店
                loadVacations();
                // The spinner stops after a fixed 2 seconds, whether or not the six requests have
                // finished or failed.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 2000);
            }
        });
        //RX休闲吧特色图片加载
        GlideLoadUtil.loadBannerImage(getActivity(),"http://static.example/s/jhpt/img/APP_img/hslgb_banner.png",fruitBarImage);
        // fruitBarImage's id is the first case in onClick, which opens FruitBarActivity.
        fruitBarImage.setOnClickListener(this);
    }

    /**
     * 展示网页弹框
     */
    private void showWebPopup(){
        // Inflated with a null parent, so the popup's MATCH_PARENT size decides how much it
        // covers.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.webveiew_popwindow, null, false);
        PopupWindow popup = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The popup is focusable but ignores outside touches: the back key can dismiss it and taps
        // outside cannot, and the close button is the other way out.
        popup.setFocusable(true);
        popup.setOutsideTouchable(false);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Any dismissal restores full window brightness after the dimming to 0.4 that
                // happens when the popup is shown.
                setWindowAlpha(1.0f);
            }
        });
        WebView webView = view.findViewById(R.id.wv_url);
        // The cache is disabled and cleared before loading, so the popup page is fetched fresh
        // each time the fragment sets up.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.clearCache(true);
        webView.clearHistory();
        Button button = view.findViewById(R.id.btn_close);
        webView.loadUrl("http://static.example/s/app_h5/app_index_box/html/app_box.html");
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only tel: links are intercepted. The text after the last "/" becomes the dial
                // data; when there is no "/", lastIndexOf returns -1 and the whole URL, such as
                // "tel:123", is kept. Other links return false and load inside the WebView.
                if(url.startsWith("tel:")){
                    String tel = url.substring(url.lastIndexOf("/")+1);
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse(tel);
                    intent.setData(data);
                    // ACTION_DIAL opens the dialer with the number filled in; it places no call
                    // and needs no call permission.
                    startActivity(intent);
                    return true;
                }
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The popup appears only after the page reports a title. A title containing
                // "error" dismisses it instead, so a failed page is not shown. Any other title
                // dims the window and shows the popup centred on the refresh layout, shifted 80 px
                // down.
                if(title.contains("error")){
                    popup.dismiss();
                }else{
                    setWindowAlpha(0.4f);
                    popup.showAtLocation(swipeRefreshLayout, Gravity.CENTER,0,80);
                }
            }
        });
        button.setOnClickListener(v->popup.dismiss());
    }
    /**
     * 设置页面的亮度
     */
    private void setWindowAlpha(float alpha){
        // Changes the alpha of the whole activity window, not just this fragment; the fragment
        // must be attached, because getActivity() is dereferenced.
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = alpha;
        getActivity().getWindow().setAttributes(params);
    }

    /**
     * 头图
     */
    private void loadHeadImages() {
        // Flowable.just(1) only triggers the chain. The blocking request runs inside map on the io
        // scheduler, and the list is delivered on the main thread, where showHeadBanner touches
        // views. A thrown exception skips the success consumer and goes to the error consumer
        // instead.
        disposables.add(Flowable.just(1)
                .map(new Function<Integer, List<BackHeadImage>>() {
                    @Override
                    public List<BackHeadImage> apply(Integer integer) throws Exception {
                        return RequestHelperHomePager.getInstance().getHeaderImages("4");
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Subscription>() {
                    @Override
                    public void accept(Subscription subscription) throws Exception {

                    }
                })
                .subscribe(new Consumer<List<BackHeadImage>>() {
                    @Override
                    public void accept(List<BackHeadImage> images) throws Exception {
                        showHeadBanner(images);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // The toast joins the exception message with a section label, so a null
                        // message shows as "null" followed by the label.
                        ToastUtil.showToast(getActivity(), e.getMessage() + "头图");
                    }
                }));
    }

    /**
     * 加载站内活动
     */
    private void loadActivityBanner() {
        disposables.add(Flowable.just(1)
                .map(new Function<Integer, List<BackHeadImage>>() {
                    @Override
                    public List<BackHeadImage> apply(Integer integer) throws Exception {
                        // Same request and thread pattern as loadHeadImages; showActivityBanner
                        // hides the section for an empty result instead of keeping stale banners.
                        return RequestHelperHomePager.getInstance().getHotActivity("4");
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Subscription>() {
                    @Override
                    public void accept(Subscription subscription) throws Exception {

                    }
                })
                .subscribe(new Consumer<List<BackHeadImage>>() {
                    @Override
                    public void accept(List<BackHeadImage> images) throws Exception {
                        showActivityBanner(images);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        ToastUtil.showToast(getActivity(), e.getMessage() + "热门活动");
                    }
                }));
    }

    /**
     * 加载热门推荐
     */
    private void loadHotRecommend() {
        disposables.add(Flowable.just(1)
                .map(new Function<Integer, List<BackHotRecommend>>() {
                    @Override
                    public List<BackHotRecommend> apply(Integer integer) throws Exception {
                        // The result goes to showHotRecommend, which hides the section for an
                        // empty list and otherwise rebuilds the tabs, pages and pager height.
                        return RequestHelperHomePager.getInstance().getHotRecommendList();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Subscription>() {
                    @Override
                    public void accept(Subscription subscription) throws Exception {

                    }
                })
                .subscribe(new Consumer<List<BackHotRecommend>>() {
                    @Override
                    public void accept(List<BackHotRecommend> list) throws Exception {
                        showHotRecommend(list);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        ToastUtil.showToast(getActivity(), e.getMessage() + "热门推荐");
                    }
                }));
    }

    /**
     * 加载新闻
     */
    private void loadNews() {
        disposables.add(Flowable.just(1)
                .map(new Function<Integer, List<BackMVMNew>>() {
                    @Override
                    public List<BackMVMNew> apply(Integer integer) throws Exception {
                        // The result goes to showNews, which pairs the headlines two per ticker
                        // item.
                        return RequestHelperHomePager.getInstance().getMvmNewsList("12");
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Subscription>() {
                    @Override
                    public void accept(Subscription subscription) throws Exception {

                    }
                })
                .subscribe(new Consumer<List<BackMVMNew>>() {
                    @Override
                    public void accept(List<BackMVMNew> news) throws Exception {
                        showNews(news);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        ToastUtil.showToast(getActivity(), e.getMessage() + "Nova新闻");
                    }
                }));
    }

    /**
     * 获取导航条目
     */
    private void loadNavigation() {
        disposables.add(Flowable.just(1)
                .map(new Function<Integer, List<BackNavigation>>() {
                    @Override
                    public List<BackNavigation> apply(Integer integer) throws Exception {
                        // Sorting happens here on the io thread, so the main thread receives lists
                        // already in display order.
                        List<BackNavigation> navigationList = RequestHelperHomePager.getInstance().getNavigation("0");
                        if(navigationList!=null) {
                            Collections.sort(navigationList, new Comparator<BackNavigation>() {
                                @Override
                                public int compare(BackNavigation o1, BackNavigation o2) {
                                    // Entries are ordered by seq parsed to int, ascending: seq
                                    // values "3", "1", "2" come out as 1, 2, 3. Collections.sort
                                    // is stable, so entries with equal seq keep the server order.
                                    return RxDataTool.stringToInt(o1.getSeq()) - RxDataTool.stringToInt(o2.getSeq());
                                }
                            });
                            // Each navigation's own params are sorted by seq the same way; a
                            // navigation whose params are null is left as it is.
                            for(int i = 0;i<navigationList.size();i++){
                                List<BackNavigationLevel> navigationParams = navigationList.get(i).getNavigationParams();
                                if(navigationParams!=null) {
                                    Collections.sort(navigationParams, new Comparator<BackNavigationLevel>() {
                                        @Override
                                        public int compare(BackNavigationLevel o1, BackNavigationLevel o2) {
                                            return RxDataTool.stringToInt(o1.getSeq())-RxDataTool.stringToInt(o2.getSeq());
                                        }
                                    });
                                }
                            }
                        }
                        // A null result skips all sorting and is passed on unchanged.
                        return navigationList;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Subscription>() {
                    @Override
                    public void accept(Subscription subscription) throws Exception {

                    }
                })
                .subscribe(new Consumer<List<BackNavigation>>() {
                    @Override
                    public void accept(List<BackNavigation> navigations) throws Exception {
                        showNavigation(navigations);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        ToastUtil.showToast(getActivity(), e.getMessage() + "导航");
                    }
                }));
    }

    /**
     * 显示热门套餐与热门酒店
     */
    private void loadVacations() {
        disposables.add(Flowable.just(1)
                .map(new Function<Integer, List<BackVacation>>() {
                    @Override
                    public List<BackVacation> apply(Integer integer) throws Exception {
                        // The result goes to showVacations, which builds one block per vacation
                        // group.
                        return RequestHelperHomePager.getInstance().getVacations();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Subscription>() {
                    @Override
                    public void accept(Subscription subscription) throws Exception {

                    }
                })
                .subscribe(new Consumer<List<BackVacation>>() {
                    @Override
                    public void accept(List<BackVacation> vacations) throws Exception {
                        showVacations(vacations);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        ToastUtil.showToast(getActivity(), e.getMessage() + "度假套餐");
                    }
                }));
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear disposes every pending loader, so results that arrive after destroy are never
        // delivered to the views.
        disposables.clear();
        // Passing null removes every pending runnable and message, which covers both the popup
        // post and the refresh-spinner stop.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 comes from the hot recommendation "more" link (HotelDestinationActivity).
        // Result code 1 with a destination extra forwards that destination to AllSearchActivity as
        // a hotel search ("searchType" "0"); a null destination does nothing.
        if (requestCode == 1 && resultCode == 1) {
            HotelDestination destination = (HotelDestination) data.getSerializableExtra("destination");
            if (destination != null) {
                //跳转到全部（搜所）页面
                Intent intent = new Intent(getActivity(), AllSearchActivity.class);
                //指明是酒店 全部的搜索页
                intent.putExtra("searchType", "0");
                //传递酒店
                intent.putExtra("destination", destination);
                startActivity(intent);
            }
        } else if (requestCode == 2 && resultCode == 1) {
            //搜索
            String searchName = data.getStringExtra("searchName");
            // Request 2 comes from the header search text (AllSeekActivity). The returned keyword
            // is forwarded under the key "seekName", not "searchName", together with the returned
            // search type.
            String searchType = data.getStringExtra("searchType");
            //跳转到全部（搜所）页面
            Intent intent = new Intent(getActivity(), AllSearchActivity.class);
            //指明是酒店 全部的搜索页
            intent.putExtra("searchType", searchType);
            //传递搜索关键字
            intent.putExtra("seekName", searchName);
            // For either request, data must be non-null when the codes match, because its extras
            // are read directly.
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View view) {
        // Every branch except the fruit bar records an analytics event before navigating; an id
        // with no case, such as the header container, falls through and does nothing.
        switch (view.getId()) {
            case R.id.iv_fruit_bar_goto_image://RX休闲吧
                startActivity(new Intent(getActivity(), FruitBarActivity.class));
                break;
            case R.id.iv_home_head_scan://扫一扫
                MyApplication.instance.trackEvent("v2_home_scan_click");
                startActivity(new Intent(getActivity(), ScanActivity.class));
                break;
            case R.id.tv_home_head_search://点击标题搜索
                MyApplication.instance.trackEvent("v2_home_search_click");
                //跳转到全部（搜所）页面
                Intent intent = new Intent(getActivity(), AllSeekActivity.class);
                //指明是酒店 全部的搜索页
                intent.putExtra("searchType", "0");
                // Started for a result with request code 2, so onActivityResult can forward the
                // chosen keyword.
                startActivityForResult(intent, 2);
                break;
            case R.id.iv_home_head_v_member://会员点击，跳转至会员页面
                // The host activity is cast to VacationPlatformMainActivity and told to switch to
                // its member tab; hosting this fragment in any other activity would throw
                // ClassCastException here.
                MyApplication.instance.trackEvent("v2_home_vclub_click");
                ((VacationPlatformMainActivity) getActivity()).selectTab(R.id.tab_vip);
                break;
            case R.id.iv_home_house_car://房车list
                MyApplication.instance.trackEvent("v2_home_rv_click");
                startActivity(new Intent(getActivity(), HouseCarMapActivity.class));
                break;
        }
    }

    /**
     * 显示头图banner
     */
    private void showHeadBanner(List<BackHeadImage> images) {
        // A null list leaves the current banner untouched; any non-null list, even an empty one,
        // replaces the images.
        if (images == null) {
            return;
        }
        MyImageLoader imageLoader = new MyImageLoader();
        // The banner receives the BackHeadImage objects themselves, so MyImageLoader gets each
        // item as its path, and the click position indexes this same list.
        headBanner.setImages(images).setImageLoader(imageLoader).setOnBannerListener(new OnBannerListener() {
            @Override
            public void onBannerClick(int position) {
                HashMap<String, String> hashMap = new HashMap<>();
                // The event carries the clicked item's title under "type", and SkipUtil then opens
                // the target described by that item.
                hashMap.put("type", images.get(position).getTitle());
                MyApplication.instance.trackEvent("v2_home_banner_click", hashMap);
                SkipUtil.openBackHeadImage(getActivity(), images.get(position));
            }
        }).start();
    }

    /**
     * 显示活动banner
     */
    private void showActivityBanner(List<BackHeadImage> images) {
        // An empty result hides the whole section and releases the banner; a later non-empty
        // refresh makes it visible again and restarts it with the new images.
        if (RxDataTool.isEmpty(images)) {
            hotActivityLayout.setVisibility(View.GONE);
            //释放banner资源
            hotActivityBanner.releaseBanner();
        } else {
            hotActivityLayout.setVisibility(View.VISIBLE);
            MyImageLoader2 imageLoader = new MyImageLoader2();
            hotActivityBanner.setImages(images).setOnBannerListener(new OnBannerListener() {
                @Override
                public void onBannerClick(int position) {
                    BackHeadImage backHeadImage = images.get(position);
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("type",backHeadImage.getTitle());
                    MyApplication.instance.trackEvent("v2_home_activity_click",hashMap);
                    SkipUtil.openBackHeadImage(getActivity(), backHeadImage);
                }
            }).setImageLoader(imageLoader).start();
        }
    }

    /**
     * 显示热门推荐
     */
    private void showHotRecommend(List<BackHotRecommend> recommends) {
        // An empty list hides the section. Otherwise the pager height, tab widths, pages and
        // listeners are all rebuilt from this list.
        if (RxDataTool.isEmpty(recommends)) {
            hotRecommendLayout.setVisibility(View.GONE);
        } else {
            hotRecommendLayout.setVisibility(View.VISIBLE);
            //计算大小
            //1.头两张图的宽度
            int drawBgWidth = RxImageTool.dp2px(73);
            // First-row cells are 73dp tall and later rows 38dp; convert below picks the same two
            // heights by position, so the pager height computed here has to match them.
            int drawBgHeight = RxImageTool.dp2px(38);
            //2.背景图的设置
            //2.2计算最大个数
            int dataCount = 0;
            int temp;
            // dataCount ends as the largest child count across all tabs, so the pager is tall
            // enough for the fullest tab.
            for (int i = 0; i < recommends.size(); i++) {
                List<BackHotRecommendLevel> children = recommends.get(i).getChildren();
                if (children != null) {
                    temp = children.size();
                    if (temp > dataCount) {
                        dataCount = temp;
                    }
                }
            }
            // Capped at 9 to match the adapter's setMaxCount(9).
            if (dataCount > 9) {
                dataCount = 9;
            }
            // Adding 3 and then integer-dividing (dataCount - 1) by 3 gives the row count of a
            // 3-column grid. For example, 4 children give 7 and (7-1)/3 = 2 rows; 9 give 12 and
            // 11/3 = 3 rows; 0 give 3 and 2/3 = 0 rows.
            dataCount += 3;
            //2.3计算行数
            int rows = (dataCount - 1) / 3;
            // There is one tall first row if any rows exist, and every row after it is short. With
            // 3 rows, bgRows is 1 and bottomRows is 2; with 0 rows, bottomRows is -1 and is
            // clamped to 0.
            int bgRows = rows > 0 ? 1 : 0;
            int bottomRows = (rows - 1);
            // The pager height is tall rows × 73dp + short rows × 38dp + 8dp per short row,
            // matching the 8dp item decoration. Nine children give 73 + 76 + 16 = 165dp; no
            // children give 0.
            bottomRows = bottomRows <= 0 ? 0 : bottomRows;
            //2.4计算背景图片的高度
            LayoutParamsUtil.setHeight(hotRecommendPager, bgRows * drawBgWidth + bottomRows * drawBgHeight + bottomRows * RxImageTool.dp2px(8));
            //----------------------------------------------------------------------------
            int size = recommends.size();
            //1.设置Sliding
            //设置每个tab的宽度
            int width = RxDeviceTool.getScreenWidth(getActivity()) - tabLayout.getPaddingStart() - tabLayout.getPaddingEnd();
            // Each tab gets an equal share of the padded screen width, converted to dp; recommends
            // is non-empty here, so size is never 0. For example, 360dp of usable width and 3 tabs
            // give 120dp per tab.
            tabLayout.setTabWidth(RxImageTool.px2dp(width) / size);
            String[] tabTitles = new String[size];
            for (int j = 0; j < size; j++) {
                tabTitles[j] = recommends.get(j).getName();
            }
            //2.设置ViewPager
            hotRecommendPager.setOffscreenPageLimit(size - 1);
            // An offscreen limit of size - 1, set just above, keeps every page alive, so switching
            // tabs does not rebuild the grids. The adapter captures recommends and size from this
            // call, and a refresh installs a fresh adapter.
            hotRecommendPager.setAdapter(new PagerAdapter() {
                @Override
                public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                    container.removeView((View) object);
                }

                @Override
                public int getCount() {
                    return size;
                }

                @NonNull
                @Override
                public Object instantiateItem(@NonNull ViewGroup container, int position) {
                    // Each page inflates its own 3-column grid for one tab's children; vertical
                    // scrolling is off, so the grid relies on the pager height set above.
                    View view = View.inflate(getActivity(), R.layout.home_hot_recommend, null);
                    RecyclerView recycler = view.findViewById(R.id.recycler_fragment_hot_recommend);
                    BackHotRecommend backHotRecommend = recommends.get(position);
                    //设置
                    GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    };
                    recycler.setLayoutManager(layoutManager);
                    // A null tab entry gives the adapter null data; setMaxCount(9) limits the
                    // display to nine children, the same cap used for the pager height.
                    AdapterRecycler adapter = new AdapterRecycler<BackHotRecommendLevel>(R.layout.item_home_hot_recommend,
                            backHotRecommend == null ? null : backHotRecommend.getChildren(),
                            new AdapterRecycler.Builder().setMaxCount(9)) {
                        @Override
                        public void convert(ViewHolderRecycler holder, BackHotRecommendLevel backHotRecommendLevel, int position) {
                            RelativeLayout layout = (RelativeLayout) holder.findView(R.id.rl_item_home_hot_recommend);
                            // Positions 0–2 form the tall image row: their name background is made
                            // transparent over the loaded image. Later positions show only the
                            // name, on the short cells.
                            LayoutParamsUtil.setHeight(layout, position < 3 ? drawBgWidth : drawBgHeight);
                            BackHotRecommendLevel data = this.data.get(position);
                            holder.setText3(R.id.tv_item_home_hot_recommend_name, data.getName());
                            if (position < 3) {
                                TextView text = (TextView) holder.findView(R.id.tv_item_home_hot_recommend_name);
                                text.setBackgroundColor(Color.TRANSPARENT);
                                ImageView imageView = (ImageView) holder.findView(R.id.iv_item_home_hot_recommend_bg);
                                GlideLoadUtil.loadImage(getContext(), data.getImage(), imageView);
                            }
                            //设置监听
                            holder.setOnClickListener3(R.id.tv_item_home_hot_recommend_name, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The destination combines the tab's type and name with the
                                    // clicked child's refId and name. It opens AllSearchActivity
                                    // as a hotel search ("searchType" "0"), the same shape
                                    // onActivityResult forwards for request 1.
                                    HotelDestination hotelDestination = new HotelDestination();
                                    hotelDestination.setType(backHotRecommend.getType());
                                    hotelDestination.setTitle(backHotRecommend.getName());
                                    hotelDestination.setId(backHotRecommendLevel.getRefId());
                                    hotelDestination.setName(backHotRecommendLevel.getName());
                                    //跳转到全部（搜所）页面
                                    Intent intent = new Intent(getActivity(), AllSearchActivity.class);
                                    //指明是酒店 全部的搜索页
                                    intent.putExtra("searchType", "0");
                                    intent.putExtra("destination", hotelDestination);
                                    startActivity(intent);
                                }
                            });
                        }
                    };
                    recycler.setAdapter(adapter);
                    // The 8dp spacing across 3 columns is the same 8dp added per short row in the
                    // pager height.
                    recycler.addItemDecoration(new CommonDecoration(RxImageTool.dp2px(8), 3, 0));
                    // instantiateItem adds the view to the container itself and returns it;
                    // isViewFromObject then matches pages by identity, and destroyItem removes
                    // that same view.
                    container.addView(view);
                    return view;
                }

                @Override
                public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                    return view == object;
                }
            });
            // When tabs already exist from an earlier call, as on a refresh, the selection is
            // reset to the first tab before the new titles are bound.
            if (tabLayout.getTabCount() > 0) {
                tabLayout.setCurrentTab(0);
            }
            // Binds tab titles to the pager. The titles come from each recommendation's name in
            // list order, so tab index equals page index.
            tabLayout.setViewPager(hotRecommendPager, tabTitles);
            tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {
                    // Only tab positions 0–2 record events; any further tabs are selected without
                    // tracking.
                    if(position==0){
                        MyApplication.instance.trackEvent("v2_home_destination_click");
                    }else if(position==1){
                        MyApplication.instance.trackEvent("v2_home_hotvacation_click");
                    }else if (position ==2){
                        MyApplication.instance.trackEvent("v2_home_lovetogo_click");
                    }
                }

                @Override
                public void onTabReselect(int position) {

                }
            });
            hotRecommendMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyApplication.instance.trackEvent("v2_home_recommend_more_click");
                    //跳转到热门目的地页面
                    Intent intent = new Intent(getActivity(), HotelDestinationActivity.class);
                    intent.putExtra("destination_type", 1);
                    // Request code 1 ties the destination picker's result back to
                    // onActivityResult.
                    startActivityForResult(intent, 1);
                }
            });
        }
    }

    /**
     * 显示新闻
     */
    private void showNews(List<BackMVMNew> news) {
        // Headlines are grouped two per ticker item. Five news items give i = 0, 1, 2 and the
        // groups [0,1], [2,3], [4], so with an odd count the last group holds one.
        List<MVMNewCollection> collections = new ArrayList<>();
        for (int i = 0; i * 2 < news.size(); i++) {
            MVMNewCollection collection = new MVMNewCollection();
            collections.add(collection);
            List<BackMVMNew> tempList = new ArrayList<>();
            collection.setList(tempList);
            for (int j = 0; j < 2; j++) {
                int index = i * 2 + j;
                if (index < news.size()) {
                    tempList.add(news.get(index));
                }
            }
        }
        //更新到适配器
        if (verticalBannerAdapter == null) {
            // setItem fills the two text rows from one group and sets the second row only when the
            // group holds two items.
            verticalBannerAdapter = new BaseBannerAdapter<MVMNewCollection>(collections) {
                @Override
                public void setItem(View view, MVMNewCollection data) {
                    TextView textView1 = view.findViewById(R.id.tv_item_home_vertical_banner_1);
                    TextView textView2 = view.findViewById(R.id.tv_item_home_vertical_banner_2);
                    List<BackMVMNew> list = data.getList();
                    if (list.size() > 0) {
                        textView1.setText(list.get(0).getTitle());
                        textView1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                MyApplication.instance.trackEvent("v2_home_recommend_click");
                                // Both rows open the same news page; the listener does not depend
                                // on which headline was tapped.
                                SkipUtil.openNews(getActivity());
                            }
                        });
                    }
                    if (list.size() > 1) {
                        textView2.setText(list.get(1).getTitle());
                        textView2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                MyApplication.instance.trackEvent("v2_home_recommend_click");
                                SkipUtil.openNews(getActivity());
                            }
                        });
                    }
                }

                @Override
                public View getView(VerticalBannerView parent) {
                    return View.inflate(parent.getContext(), R.layout.item_home_vertical_banner, null);
                }


            };
            // On the first result the adapter is installed and the ticker starts.
            verticalBanner.setAdapter(verticalBannerAdapter);
            verticalBanner.start();
        } else {
            // Later results swap the data into the existing adapter, notify the view and start the
            // ticker again.
            verticalBannerAdapter.setData(collections);
            verticalBanner.onChanged();
            verticalBanner.start();
        }
    }

    /**
     * 显示导航
     */
    private void showNavigation(List<BackNavigation> navigations) {
        if (RxDataTool.isEmpty(navigations)) {
            // Views are removed in both branches, so a refresh replaces the navigation blocks
            // instead of duplicating them.
            navigationLayout.removeAllViews();
            navigationLayout.setVisibility(View.GONE);
        } else {
            navigationLayout.removeAllViews();
            navigationLayout.setVisibility(View.VISIBLE);
            for (BackNavigation data :
                    navigations) {
                // One inflated block per navigation, in the seq order set in loadNavigation.
                View view = createNavigationView(data);
                navigationLayout.addView(view);
            }
        }
    }

    /**
     * 显示热门套餐与酒店
     */
    private void showVacations(List<BackVacation> vacations) {
        if (RxDataTool.isEmpty(vacations)) {
            // Same replace-on-refresh pattern as showNavigation: one block per vacation group, in
            // server order.
            vacationLayout.removeAllViews();
            vacationLayout.setVisibility(View.GONE);
        } else {
            vacationLayout.removeAllViews();
            vacationLayout.setVisibility(View.VISIBLE);
            for (BackVacation data :
                    vacations) {
                View view = createVacationView(data);
                vacationLayout.addView(view);
            }
        }
    }

    /**
     * 创建头图的loader
     */
    private class MyImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // The banner passes each BackHeadImage itself as path, so this cast holds as long as
            // setImages receives that type; the item's image URL is loaded into the banner's view.
            BackHeadImage data = (BackHeadImage) path;
            GlideLoadUtil.loadImage(getActivity(), data.getImageUrl(), imageView);
        }
    }

    /**
     * 创建活动banner的loader
     */
    private class MyImageLoader2 extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            BackHeadImage data = (BackHeadImage) path;
            // Same loading as MyImageLoader, used for the activity banner.
            GlideLoadUtil.loadImage(getActivity(), data.getImageUrl(), imageView);
        }
    }

    /**
     * 设置导航Items
     */
    private View createNavigationView(BackNavigation data) {
        // 40dp serves both as the grid-height unit and as the adapter's horizontal space; 1dp is
        // the divider between cells.
        int drawWeight = RxImageTool.dp2px(40);
        int spaceSize = RxImageTool.dp2px(1);
        View view = View.inflate(getActivity(), R.layout.home_navigation, null);
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.rl_home_navigation);
        // Parsed once and captured by both the title click and the item clicks, so this one value
        // decides all routing in the block.
        int navigationType = RxDataTool.stringToInt(data.getNavigationTypeId());
        // setGridHeight receives 3 for type 1, 2 for type 2 and 1 for every other type.
        LayoutParamsUtil.setGridHeight(layout, drawWeight, spaceSize,
                navigationType == 1 ? 3 : (navigationType == 2 ? 2 : 1));
        int backgroundType = RxDataTool.stringToInt(data.getBackgroundType());
        String typeContent = data.getTypeContent();
        // Type 1 loads typeContent as a background image; type 2 parses it as a colour string such
        // as "#2A2A2A"; other types keep the layout's default background. An empty colour string
        // is skipped.
        if (backgroundType == 1) { //图片背景
            ImageView img = (ImageView) view.findViewById(R.id.iv_home_navigation_bg);
            GlideLoadUtil.loadImage(getActivity(), typeContent, img);

        } else if (backgroundType == 2) {//颜色  #
            if (!RxDataTool.isEmpty((Object) typeContent)) {
                layout.setBackgroundColor(Color.parseColor(typeContent));
            }
        }
        //设置title
        TextView textView = (TextView) view.findViewById(R.id.tv_home_navigation_name);
        // Appending "" turns a null name into the text "null" instead of passing null to setText.
        textView.setText(data.getNavigationTypeName() + "");
        //显示点击事件
        View.OnClickListener titleClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Types 1–3, 5 and 6 navigate, type 4 only records an event, and any other value
                // does nothing.
                switch (navigationType) {
                    case 1:
                        MyApplication.instance.trackEvent("v2_home_hotel_click");
                        //酒店 跳转到二级分类
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), GoodsSearchAcitivity.class);
                        startActivity(intent);
                        break;
                    case 2:
                        MyApplication.instance.trackEvent("v2_home_vacation_click");
                        //度假 跳转到度假首页
                        SkipUtil.openVacationPackage(getActivity());
                        break;
                    case 3:
                        MyApplication.instance.trackEvent("v2_home_supermarket_click");
                        //商城 跳转到商城主页
                        SkipUtil.openMvmHome(getActivity());
                        break;
                    case 4:
                        MyApplication.instance.trackEvent("v2_home_line_click");
                        //生活缴费
                        break;
                    case 5:
                        //超值玩
                        SkipUtil.openCatPlay(getActivity());
                        break;
                    case 6:
                        //全部分类
                        SkipUtil.openProductCates(getActivity());
                        break;
                }
            }
        };
        textView.setOnClickListener(titleClickListener);
        //添加导航Item的条目
        RecyclerView recycler = (RecyclerView) view.findViewById(R.id.recycler_home_navigation);
        //设置
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        // Two columns with vertical scrolling off, so each block lays out all of its params inside
        // the page scroll.
        recycler.setLayoutManager(layoutManager);
        // setHorizontalSpace receives the same 40dp used as the grid-height unit.
        AdapterRecycler adapter = new AdapterRecycler<BackNavigationLevel>(R.layout.item_home_navigation,
                data.getNavigationParams(),
                new AdapterRecycler.Builder().setHorizontalSpace(drawWeight)) {
            @Override
            public void convert(ViewHolderRecycler holder, BackNavigationLevel backNavigationLevel, int position) {
                holder.setText3(R.id.tv_name, backNavigationLevel.getParamTitle() + "");

                holder.setOnClickListener3(R.id.tv_name, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A hotel item opens the goods search with paramType "3" and the item's
                        // code and name; the HotelType object only carries those two values into
                        // the extras.
                        if (navigationType == 1) {//酒店 单个的点击
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("type",backNavigationLevel.getParamName());
                            MyApplication.instance.trackEvent("v2_home_hotel_click",hashMap);
                            HotelType hotelType = new HotelType();
                            hotelType.setId(backNavigationLevel.getParamCode());
                            hotelType.setName(backNavigationLevel.getParamName());
                            Intent intent2 = new Intent(getActivity(), GoodsSearchAcitivity.class);
                            intent2.putExtra("paramType", "3");
                            intent2.putExtra("paramCode", hotelType.getId());
                            intent2.putExtra("paramName", hotelType.getName());
                            startActivity(intent2);

                        } else if (navigationType == 2) {//度假
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("type",backNavigationLevel.getParamName());
                            MyApplication.instance.trackEvent("v2_home_vacation_click",hashMap);
                            String isAroundType = "0";
                            String categoryId = backNavigationLevel.getParamCode();
                            String travelTime = "0";
                            String categorySeq = "1";
                            // Joins four fields with "-": code "15" gives "0-15-0-1". The package
                            // "more" link in createVacationView uses the same format with category
                            // 0.
                            String result = isAroundType + "-" + categoryId + "-" + travelTime + "-" + categorySeq;
                            SkipUtil.openGroupList(getActivity(), result, "");
                        } else {//商城
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("type",backNavigationLevel.getParamName());
                            MyApplication.instance.trackEvent("v2_home_supermarket_click",hashMap);
                            /**
                             * 判断是否需要显示标题
                             */
                            boolean needShowTitle = "1".equals(backNavigationLevel.getIsTitle());
                            // needShowTitle is true only when isTitle is "1"; openWebView receives
                            // its negation, along with paramName.
                            SkipUtil.openWebView(getActivity(), backNavigationLevel.getParamName(),
                                    !needShowTitle);
                        }
                    }
                });
            }
        };
        recycler.setAdapter(adapter);
        // 1dp dividers in a dark grey across the two columns.
        recycler.addItemDecoration(new CommonDecoration(spaceSize, 2, Color.parseColor("#2A2A2A")));
        return view;
    }

    /**
     * 设置度假，酒店条目
     */
    private View createVacationView(BackVacation data) {
        View view = View.inflate(getActivity(), R.layout.home_vacation, null);
        TextView title = null;
        // type selects the more link, the item layout and the list settings below: 0 for vacation
        // packages, 1 for hotels.
        int type = RxDataTool.stringToInt(data.getType());
        TextView textView = (TextView) view.findViewById(R.id.tv_home_vacation_title);
        textView.setText(data.getTitle() + "");
        // Packages reveal the second more link and hotels the first; for any other type, title
        // stays null and no more listener is set.
        if (type == 0) {//度假套餐
            title = view.findViewById(R.id.tv_home_vacation_more_2);
            title.setVisibility(View.VISIBLE);
        } else if (type == 1) {//热门酒店
            title = view.findViewById(R.id.tv_home_vacation_more_1);
            title.setVisibility(View.VISIBLE);
        }
        if (title != null) {
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type == 0) {
                        MyApplication.instance.trackEvent("v2_home_vacation_more_click");
                        // The package "more" link opens the group list with "0-0-0-1", the
                        // four-part format built in createNavigationView.
                        SkipUtil.openGroupList(getActivity(), "0-0-0-1","");
                    } else if (type == 1) {
                        MyApplication.instance.trackEvent("v2_home_hotel_more_click");
                        Intent intent = new Intent(getActivity(), GoodsSearchAcitivity.class);
                        // The hotel "more" link opens the goods search with a fixed keyword and
                        // to_hotel_type 3.
                        intent.putExtra("seekName", "三亚");
                        intent.putExtra("to_hotel_type", 3);
                        startActivity(intent);
                    }
                }
            });
        }
        //添加详情数据
        int spaceSize = 0;
        int dividerColor = 0;
        RecyclerView recyclerView = view.findViewById(R.id.recycler_home_vacation);
        final int[] drawWeight = {0};
        final int[] maxCount = {0};
        int id = 0;
        // Packages use 170dp horizontal space, 10dp spacing with colour 0 (transparent) dividers
        // and the set-meal layout. Hotels use 1dp spacing in a dark colour and the hotel layout,
        // with horizontal space left at 0. Both types allow any number of items.
        if (type == 0) {//度假套餐
            drawWeight[0] = RxImageTool.dp2px(170);
            spaceSize = RxImageTool.dp2px(10);
            id = R.layout.item_home_vacation_set_meal;
            maxCount[0] = Integer.MAX_VALUE;
            dividerColor = 0;
        } else if (type == 1) {//热门酒店
            spaceSize = RxImageTool.dp2px(1);
            dividerColor = Color.parseColor("#3E3F41");
            id = R.layout.item_hotel;
            maxCount[0] = Integer.MAX_VALUE;
        }

        // A vertical list with scrolling off, so every item is laid out inside the outer scroll
        // view.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(manager);
        AdapterRecycler adapter = new AdapterRecycler<BackVacationLevel>(id,
                data.getDataList(),
                new AdapterRecycler.Builder().setHorizontalSpace(drawWeight[0]).setMaxCount(maxCount[0])) {
            @Override
            public void convert(ViewHolderRecycler holder, BackVacationLevel backVacationLevel, int position) {
                // convert branches on the same type as the layout choice, so each branch fills the
                // view ids of the layout picked above.
                if (type == 0) {
                    holder.setText3(R.id.tv_item_home_vacation_set_meal_name, backVacationLevel.getName() + "");
                    holder.setText3(R.id.tv_item_home_vacation_set_meal_price, "¥" + backVacationLevel.getPrice());
                    // Price and saving strings are built by concatenation, so a null value shows
                    // as "null".
                    holder.setText3(R.id.tv_item_home_vacation_set_meal_save, "已节省¥" + backVacationLevel.getDiscountMoney());
                    ImageView image = (ImageView) holder.findView(R.id.iv_item_home_vacation_set_meal_bg);
                    GlideLoadUtil.loadImage(getActivity(), backVacationLevel.getImageUrl(), image);
                    holder.setOnClickListener3(R.id.rl_item_home_holiday_set_meal, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("type",backVacationLevel.getName()+"");
                            MyApplication.instance.trackEvent("v2_home_recommend_vacation_click",hashMap);
                            SkipUtil.openShoppingMenu(getActivity(), backVacationLevel.getGroupId());
                        }
                    });
                } else if (type == 1) {//热门酒店
                    ImageView imageView = (ImageView) holder.findView(R.id.iv_item_hotel_icon);
                    GlideLoadUtil.loadImage(getActivity(), backVacationLevel.getImageUrl(), imageView);
                    holder.setText3(R.id.tv_item_hotel_name, backVacationLevel.getName() + "");
                    holder.setText3(R.id.tv_item_hotel_address, backVacationLevel.getHotelAddress() + "");
                    holder.setText3(R.id.tv_item_hotel_grade, backVacationLevel.getGrade() + "分");
                    // The comment count is parsed to an int before it is shown.
                    holder.setText3(R.id.tv_item_hotel_people, RxDataTool.stringToInt(backVacationLevel.getCommentNum()) + "人已评价");
                    holder.setText3(R.id.tv_item_hotel_price, "¥" + backVacationLevel.getPrice() + "起");
                    holder.setOnClickListener3(R.id.rl_item_hotel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("type",backVacationLevel.getName()+"");
                            MyApplication.instance.trackEvent("v2_home_recommend_hotel_click",hashMap);
                            // Hotel taps open the hotel by seller id, while package taps above
                            // open by group id.
                            SkipUtil.openMonoHotel(getActivity(), backVacationLevel.getSellerId());
                        }
                    });
                }
            }
        };
        recyclerView.setAdapter(adapter);
        // A span count of 1 matches the single-column list.
        recyclerView.addItemDecoration(new CommonDecoration(spaceSize, 1, dividerColor));
        return view;
    }
}
