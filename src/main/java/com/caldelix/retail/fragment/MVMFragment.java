/*
 * Builds the home screen: a banner gallery filtered by a radio group, up to two news lines, a
 * hot-search hint, shortcut buttons, and a tabbed pager whose pages come from server platform
 * data. initViews binds views and listeners, then starts the requests. Banner, news, hot-search,
 * balance and platform responses come back through the two @InHttp callbacks, which store the
 * parsed lists in fields and redraw the matching section. The pager needs two steps in order:
 * loadRecommend fetches recommendations off the main thread and only then calls loadIndustry, so
 * recommendList is set before pager fragments are built from a later platform response.
 * Pull-to-refresh is enabled only while the app bar is fully expanded and the gallery has not just
 * been swiped, and a pull reruns the recommendation-to-pager chain.
 */
package com.caldelix.retail.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.caldelix.retail.R;
import com.caldelix.retail.activity.AllSeekActivity;
import com.caldelix.retail.activity.CharteredBusActivity;
import com.caldelix.retail.activity.DelicacyActivity;
import com.caldelix.retail.activity.HouseCarMapActivity;
import com.caldelix.retail.activity.MonoHotelActivity;
import com.caldelix.retail.activity.ScanActivity;
import com.caldelix.retail.activity.ShopProductDetailActivity;
import com.caldelix.retail.activity.TicketDetailsActivity;
import com.caldelix.retail.activity.VacationPlatformMainActivity;
import com.caldelix.retail.activity.WebViewCommonActivity;
import com.caldelix.retail.adapter.ImagePagerAdapter;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.BaseFragment;
import com.caldelix.retail.common.Constant;
import com.caldelix.retail.domain.back.BackHomePagerRecommend;
import com.caldelix.retail.entity.BannerInfo;
import com.caldelix.retail.entity.ExchangePlatformEntity;
import com.caldelix.retail.entity.HotSearchEntity;
import com.caldelix.retail.entity.MvmNewsInfo;
import com.caldelix.retail.entity.TabEntity;
import com.caldelix.retail.handler.Handler_Json;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.util.ComSharedPreferences;
import com.caldelix.retail.util.GalleryHelper;
import com.caldelix.retail.util.LogUtils;
import com.caldelix.retail.util.ToastUtil;
import com.caldelix.retail.util.annotation.InHttp;
import com.caldelix.retail.view.CustomViewPager;
import com.caldelix.retail.view.IMGGallery;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.reactivestreams.Subscription;

/**
 * Acts as its own click listener for the generated news lines, while the other views get anonymous
 * listeners. Response callbacks write the shared fields and listeners read them, so a listener
 * sees the latest list at event time.
 */
public class MVMFragment extends BaseFragment implements View.OnClickListener {
    public LinearLayout indicatorContainer;
    public LinearLayout searchLayout;
    public IMGGallery gallery;
    private SwipeRefreshLayout swipeRefreshLayout;
    private AppBarLayout appBarLayout;
    private CustomViewPager viewPager;
    private CommonTabLayout tabLayout;
    private ContentPagerAdapter contentPagerAdapter;
    private List<Fragment> pagerFragments;
    private ImagePagerAdapter imagePagerAdapter;
    private TextView scanButton;
    private TextView vipButton;
    private RadioGroup filterGroup;
    private TextView hotSearchText;
    private ImageView supermarketImage;
    private ImageView rightContentImage;
    private LinearLayout recommendContainer;
    /**
     * Type id sent with banner requests. The starting 1 is replaced at once, because
     * bindHeaderListeners checks the hotel button and that fires the change listener.
     */
    private int currentTypeId = 1;
    /**
     * Banner data shared by the gallery adapter and the selection and click listeners. Each banner
     * response replaces the whole list, and the listeners read the field when an event arrives.
     */
    private List<BannerInfo> bannerList;
    /**
     * Index of the indicator image currently shown as focused, so the next selection can switch it
     * back to unfocused.
     */
    private int selectedIndicator = 0;
    private ArrayList tabEntities;//TabEntity集合
    /**
     * Pager tab titles. Their count of three also caps the adapter's page count and sets how many
     * tab entities are built.
     */
    private String[] tabTitles = {"度假主题", "目的地", "酒店类型"};
    /**
     * Recommendations from fetchRecommend. Only the theme-page fragment receives them.
     */
    private List<BackHomePagerRecommend> recommendList;
    private List<ExchangePlatformEntity> exchangePlatforms;
    private List<MvmNewsInfo> newsList;
    private List<HotSearchEntity> hotSearchList;//热词
    /**
     * Posts the delayed refresh work. onDestroy removes anything still pending.
     */
    private Handler handler = new Handler();
    /**
     * Kept so setupViewPager can detach the previous listener before adding a new one. Without
     * this, each rebuild would stack another listener and log page events more than once.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Holds the recommendation load so onDestroy can cancel it.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public int getLayoutId() {
        return R.layout.activity_mvm;
    }

    @Override
    protected void initViews() {
        // Order matters: views must be bound before any listener or request touches them.
        // setupViews also checks the default filter button, which already sends the first banner
        // request.
        setupViews();
        bindTopButtons();
        // User info is fetched only when the login check passes. The rest of the screen loads
        // either way.
        if (MyApplication.instance.checkLoginOrRedirect(false, -1))
            loadUserInfo();
        // Starts the chain of recommendations, then industry data, which feeds the tab pager.
        loadRecommend();

        // Wires the gallery adapter and listeners. The banner data itself arrives later through
        // ImageListresult.
        initBannerGallery();
        loadNews();
        loadHotSearch();
    }

    private void setupViews() {
        gallery = (IMGGallery) rootView.findViewById(R.id.gallery_hotel);
        filterGroup = (RadioGroup) rootView.findViewById(R.id.one);
        indicatorContainer = (LinearLayout) rootView.findViewById(R.id.indicator_container);
        searchLayout = (LinearLayout) rootView.findViewById(R.id.ll_serch);
        tabLayout = (CommonTabLayout) rootView.findViewById(R.id.tab_title);
        viewPager = (CustomViewPager) rootView.findViewById(R.id.viewpager_container);
        scanButton = (TextView) rootView.findViewById(R.id.tv_left);
        vipButton = (TextView) rootView.findViewById(R.id.tv_right);
        supermarketImage = (ImageView) rootView.findViewById(R.id.imageView11);
        recommendContainer = (LinearLayout) rootView.findViewById(R.id.recommend_content);
        hotSearchText = (TextView) rootView.findViewById(R.id.tv_hot_search);
        rightContentImage = (ImageView) rootView.findViewById(R.id.right_content);

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);
        // A pull waits 800 ms, then asks the host activity to reload sales and reruns the
        // recommendation chain. It hides the spinner and disables refresh right away, without
        // waiting for data; the offset listener enables refresh again on the next fully expanded
        // state. The host must be a VacationPlatformMainActivity for the cast to hold.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((VacationPlatformMainActivity) getActivity()).requestSales();
                        loadRecommend();
                        swipeRefreshLayout.setRefreshing(false);
                        swipeRefreshLayout.setEnabled(false);
                    }
                }, 800);
            }
        });
        // The spinner starts at 40 dp and ends at 120 dp, both converted to pixels for this
        // screen.
        swipeRefreshLayout.setProgressViewOffset(true, dpToPx(40), dpToPx(120));
        swipeRefreshLayout.setColorSchemeResources(R.color.gray, R.color.red, R.color.blue, R.color.gray_1);
        // Stays disabled until the app bar reports that it is fully expanded.
        swipeRefreshLayout.setEnabled(false);

        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.appbar_layout);
        // Refresh is allowed only at offset 0, where the app bar is fully expanded. A gallery
        // swipe sets galleryScrolling; the next offset callback then keeps refresh off and clears
        // the flag. Example: offset -30 disables; offset 0 just after a swipe disables once; the
        // following offset 0 enables.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset < 0 || galleryScrolling) {
                    swipeRefreshLayout.setEnabled(false);
                    galleryScrolling = false;
                } else
                    swipeRefreshLayout.setEnabled(true);
            }
        });
        bindHeaderListeners();
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. Example: 5 dp at density 1.3 is
     * 6.5, plus 0.5 is 7.0, so the result is 7.
     */
    private int dpToPx(float dp) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return (int) (dp * metrics.density + 0.5f);
    }

    /**
     * Sets the header click targets. Each one logs its event before starting the next screen.
     */
    private void bindHeaderListeners() {
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.instance.trackEvent("home_search_click");
                startActivity(new Intent(getActivity(), AllSeekActivity.class).putExtra("searchType", "0"));
            }
        });
        supermarketImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.instance.trackEvent("home_supermarket_click");
                Intent intent = new Intent(getActivity(), WebViewCommonActivity.class);
                intent.putExtra("tag", "18");
                intent.putExtra("StatusBarKeyName", true);
                startActivity(intent);
            }
        });

        rightContentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.instance.trackEvent("home_rv_click");
                Intent intent = new Intent(getActivity(), HouseCarMapActivity.class);
                startActivity(intent);
            }
        });

        // Each filter button sets a numeric type id, and any change reloads the banners for it. An
        // id outside the five cases keeps the previous currentTypeId and still triggers a reload.
        filterGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.tv_lines:
                        MyApplication.instance.trackEvent("home_package_click");
                        currentTypeId = 14;
                        break;
                    case R.id.tv_destination:
                        MyApplication.instance.trackEvent("home_oneprice_click");
                        currentTypeId = 11;
                        break;
                    case R.id.tv_business:
                        MyApplication.instance.trackEvent("home_format_click");
                        currentTypeId = 10;
                        break;
                    case R.id.tv_product:
                        MyApplication.instance.trackEvent("home_goods_click");
                        currentTypeId = 8;
                        break;
                    case R.id.tv_hotel:
                        currentTypeId = 7;
                        MyApplication.instance.trackEvent("home_hotel_click");
                        break;
                }
                loadBanners(currentTypeId + "");
            }
        });
        //默认选择酒店
        filterGroup.check(R.id.tv_hotel);
    }

    /**
     * Rebuilds the news area from newsList with at most the first two titles. A null list leaves
     * the area empty, and a list of one shows one line.
     */
    private void showNews() {
        // Cleared first so that a repeat response replaces the lines instead of appending to them.
        recommendContainer.removeAllViews();
        if (newsList == null)
            return;
        //取前2条数据展示
        int count = 0;
        for (MvmNewsInfo news : newsList) {
            if (count == 2)
                break;
            recommendContainer.addView(createNewsView(news.getTitle()));
            count++;
        }
    }

    /**
     * Builds one news line: a single line with end ellipsis, a leading icon, white 10.56 sp text
     * and 8 px padding. Clicks go to this fragment's onClick.
     */
    private View createNewsView(String text) {
        TextView newsView = new TextView(this.getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        newsView.setEllipsize(TextUtils.TruncateAt.END);
        newsView.setMaxLines(1);
        newsView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.mipmap.mvmsy_djzt_icon_ai), null, null, null);
        newsView.setCompoundDrawablePadding(4);
        newsView.setText(text);
        newsView.setTextSize(Float.valueOf("10.56"));
        newsView.setPadding(8, 8, 8, 8);
        newsView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        newsView.setOnClickListener(this);
        return newsView;
    }

    @Override
    public void onClick(View v) {
        MyApplication.instance.trackEvent("home_recommend_click");
        Intent intent = new Intent(getActivity(), WebViewCommonActivity.class);
        intent.putExtra("url", "http://portal.example//api/h5/v1/news/12.html");
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        disposables.clear();
        if (gallery != null) {
            gallery.stopAutoScroll();
        }
        if (Util.isOnMainThread()) {
            Glide.with(this).pauseRequests();
        }
    }


    /**
     * Scan opens the scanner. The VIP button asks the host activity to switch to its VIP tab, so
     * the host must be a VacationPlatformMainActivity.
     */
    private void bindTopButtons() {
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.instance.trackEvent("home_scan_click");
                startActivity(new Intent(getActivity(), ScanActivity.class));
            }
        });
        vipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.instance.trackEvent("home_vclub_click");
                ((VacationPlatformMainActivity) getActivity()).selectTab(R.id.tab_vip);
            }
        });
    }

    private void loadUserInfo() {
        // The request body is an empty JSON object, "{}".
        JsonElement jsonObject = new JsonObject();
        MyApplication.instance.http.bind(this).getUserInfo(jsonObject.toString());
    }

    @Override
    protected void loadData() {
    }

    /**
     * Rebuilds the pager from exchangePlatforms after each platform response. The adapter is
     * reused, and setFragments first drops the old fragments from the child manager.
     * FragmentPagerAdapter otherwise reattaches fragments cached by position and never calls
     * getItem for the new ones.
     */
    private void setupViewPager() {
        buildPagerFragments();

        if (contentPagerAdapter == null)
            contentPagerAdapter = new ContentPagerAdapter(getChildFragmentManager(), pagerFragments);
        else
            contentPagerAdapter.setFragments(pagerFragments);

        viewPager.setAdapter(contentPagerAdapter);
        // Keeps the page that matches the tab selected before the rebuild.
        viewPager.setCurrentItem(tabLayout.getCurrentTab());
        // Tabs come from the fixed titles, while pages come from the platform list in its own
        // order; tab i selects page i.
        tabLayout.setTabData(tabEntities);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        if (pageChangeListener != null)
            viewPager.removeOnPageChangeListener(pageChangeListener);
        // Keeps the pager and tabs in step in the other direction and logs one event for each page
        // index from 0 to 2.
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
                if (position == 0)
                    MyApplication.instance.trackEvent("home_theme_click");
                else if (position == 1)
                    MyApplication.instance.trackEvent("home_destination_click");
                else if (position == 2)
                    MyApplication.instance.trackEvent("home_type_click");
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Creates the banner adapter over bannerList, empty at first, and sets up auto-scroll,
     * indicators and listeners. It must run after setupViews, since it reads gallery and
     * indicatorContainer.
     */
    public void initBannerGallery() {
        {
            if (bannerList == null)
                bannerList = new ArrayList<>();

            // The adapter and the gallery share the same indicator container. ImageListresult
            // later passes new data in through updateData.
            imagePagerAdapter = new ImagePagerAdapter(rootView.getContext(), bannerList, indicatorContainer, GalleryHelper.GalleryType.POSITION);
            gallery.setAdapter(imagePagerAdapter);
            gallery.setFocusable(true);
            gallery.startAutoScroll(5000);
            gallery.setGalleryType(GalleryHelper.GalleryType.POSITION);
            gallery.setIndicator_container(indicatorContainer);
            gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position,
                                           long id) {
                    // Positions are wrapped with modulo because they can run past the list size;
                    // with 3 banners, position 7 gives index 1.
                    int index = position % bannerList.size();
                    LogUtils.info("MVMFragment", " onItemSelected " + index);
                    // Marks a gallery swipe so the app bar listener keeps refresh off, and turns
                    // refresh off now.
                    galleryScrolling = true;
                    setRefreshEnabled(false);
                    // Indicator images are looked up by an id equal to their index, so the
                    // container must hold ImageViews with ids 0 to n-1. With a single banner
                    // nothing changes. The previous image is reset before the new one is focused,
                    // and a view that is not found is skipped.
                    if (bannerList.size() > 1) {
                        ImageView preSelImg = (ImageView) indicatorContainer
                                .findViewById(selectedIndicator);
                        LogUtils.info("MVMFragment", " preSelImg " + preSelImg);
                        if (preSelImg != null) {
                            preSelImg.setImageResource(R.mipmap.home_img_indicator_unfocus);
                        }
                        ImageView curSelImg = (ImageView) indicatorContainer
                                .findViewById(index);
                        if (curSelImg != null) {
                            curSelImg.setImageResource(R.mipmap.home_img_indicator_focus);
                        }
                        selectedIndicator = index;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // A fling counts as gallery scrolling too and suppresses refresh the same way.
            gallery.setOnFlingListener(new IMGGallery.onFlingListener() {
                @Override
                public void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    LogUtils.debug("MVMFragment", "paramMotionEvent1 is " + e1.toString());
                    galleryScrolling = true;
                    setRefreshEnabled(false);
                }
            });

            // Routes a tap by childTypeId. For "7", a refId that parses above 0 opens
            // MonoHotelActivity (" 12 " trims to 12); otherwise a linkUrl containing "http" in any
            // case opens the web view, and without one nothing opens. For "8", productType 0 to 3
            // picks the detail screen, and any other value keeps the web view. "11" or "14" opens
            // the shopping menu with refId as groupId. Any other type opens linkUrl as is.
            gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Defaults to the web view. The branches below switch the class where needed.
                    Intent intent = new Intent(getActivity(), WebViewCommonActivity.class);
                    position = position % bannerList.size();
                    // The banner title is logged as the event's type.
                    HashMap eventData = new HashMap<>();
                    eventData.put("type", bannerList.get(position).getTitle());
                    MyApplication.instance.trackEvent("home_banner_click", eventData);
                    if ("7".equals(bannerList.get(position).getChildTypeId())) {
                        if (bannerList.get(position).getRefId() != null && !bannerList.get(position).getRefId().trim().equals("") && Float.valueOf(bannerList.get(position).getRefId().trim()) > 0) {
                            //单体酒店
                            intent.setClass(getActivity(), MonoHotelActivity.class);
                            intent.putExtra("sellerId", bannerList.get(position).getRefId());
                            startActivity(intent);
                        } else {
                            if (bannerList.get(position).getLinkUrl() != null
                                    && bannerList.get(position).getLinkUrl().toLowerCase().contains("http")) {
                                intent.putExtra("url", bannerList.get(position)
                                        .getLinkUrl());
                                startActivity(intent);
                            }
                        }
                    } else if ("8".equals(bannerList.get(position).getChildTypeId())) {
                        switch (bannerList.get(position).getProductType()) {
                            case "0":
                                //商品
                                intent.setClass(getActivity(), ShopProductDetailActivity.class);
                                break;
                            case "1":
                                //美食
                                intent.setClass(getActivity(), DelicacyActivity.class);
                                break;
                            case "2":
                                //门票
                                intent.setClass(getActivity(), TicketDetailsActivity.class);
                                break;
                            case "3":
                                //包车
                                intent.setClass(getActivity(), CharteredBusActivity.class);
                                break;
                        }
                        // refId goes in under both id and productId, along with sellerId,
                        // whichever screen was picked.
                        intent.putExtra("id", bannerList.get(position).getRefId());
                        intent.putExtra("sellerId", bannerList.get(position).getSellerId());
                        intent.putExtra("productId", bannerList.get(position).getRefId());
                        startActivity(intent);
                    } else if ("11".equalsIgnoreCase(bannerList.get(position).getChildTypeId()) || "14".equalsIgnoreCase(bannerList.get(position).getChildTypeId())) {
                        intent.putExtra("url", Constant.SHOPPINGMENU + "?groupId=" + bannerList.get(position).getRefId());
                        startActivity(intent);
                    } else {
                        String url = bannerList.get(position).getLinkUrl();
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Used by the gallery listeners to turn refresh off at once, before the app bar listener next
     * runs.
     */
    public void setRefreshEnabled(boolean enable) {
        swipeRefreshLayout.setEnabled(enable);
    }

    @InHttp(2001)
    private void ImageListresult(ResponseEntity rs) {
        // Banner response for request code 2001. Status 1 shows the server text and keeps the
        // current banners. Otherwise the content replaces bannerList and the adapter data; if
        // parsing throws, the old list stays and the error is only printed.
        dismissDialogs();
        if (rs.getStatus() == 1) {
            Toast.makeText(getContext(), "" + rs.getText(), Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            bannerList = new Gson().fromJson(rs.getContent(), new TypeToken<List<BannerInfo>>() {
            }.getType());
            imagePagerAdapter.updateData(bannerList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One callback for four request codes, dispatched on getKey. Status 1 is a failure for
     * all of them.
     */
    @InHttp({317, 2002, 1030, 11})
    private void result(ResponseEntity rs) {
        dismissDialogs();
        if (rs.getStatus() == 1) {
            Toast.makeText(getContext(), "" + rs.getText(), Toast.LENGTH_SHORT).show();
            return;
        }
        // Key 11 stores the balance, 317 rebuilds the pager, 2002 redraws the news, and 1030 sets
        // the hot-search hint. Any other key does nothing.
        switch (rs.getKey()) {
            case 11:
                // Reads openBalance from the content map and stores it as text. A missing key is
                // stored as the string "null" because of the string concatenation.
                String openBalance = "" + ((HashMap) Handler_Json.jsonToMap(rs.getContent())).get("openBalance");
                ComSharedPreferences.putPreference("User",
                        "openBalance", openBalance);
                LogUtils.debug("MVMFragment", "openBalance===========" + openBalance);
                break;
            case 317:
                // Replacing exchangePlatforms and then calling setupViewPager rebuilds every page,
                // using whatever recommendList holds at that moment.
                exchangePlatforms = new Gson().fromJson(rs.getContent(), new TypeToken<List<ExchangePlatformEntity>>() {
                }.getType());
                setupViewPager();
                break;
            case 2002:
                newsList = new Gson().fromJson(rs.getContent(), new TypeToken<List<MvmNewsInfo>>() {
                }.getType());
                showNews();
                break;
            case 1030:
                hotSearchList = new Gson().fromJson(rs.getContent(), new TypeToken<List<HotSearchEntity>>() {
                }.getType());
                // Only the first keyword is shown. A null or empty list leaves the previous hint
                // in place.
                if (hotSearchList != null && !hotSearchList.isEmpty()) {
                    hotSearchText.setText("热搜：" + hotSearchList.get(0).getKeyword());
                }
                break;
        }
    }

    /**
     * Maps each platform to a page by paramType: "1" gives a theme page that also gets
     * recommendList, "2" a destination page, and "3" a hotel type page. Any other value gives no
     * page. Pages follow platform order, so types [3, 1] build a type page and then a theme page.
     * Each call makes new instances to replace the removed ones.
     */
    private void buildPagerFragments() {
        pagerFragments = new ArrayList<>();
        for (int i = 0; i < exchangePlatforms.size(); i++) {
            if ("1".equals(exchangePlatforms.get(i).getParamType())) {
                Fragment fragment = new HotelThemeFragment();
                Bundle args = new Bundle();
                args.putSerializable("bean", exchangePlatforms.get(i));
                // recommendList holds the last successful fetch, or null if none succeeded, and is
                // passed in as is.
                args.putSerializable("recommend", (Serializable) recommendList);
                fragment.setArguments(args);
                pagerFragments.add(fragment);
            }
            if ("2".equals(exchangePlatforms.get(i).getParamType())) {
                Fragment fragment = new MVMDestinationFragment();
                Bundle args = new Bundle();
                args.putSerializable("bean", exchangePlatforms.get(i));
                fragment.setArguments(args);
                pagerFragments.add(fragment);
            }
            if ("3".equals(exchangePlatforms.get(i).getParamType())) {
                Fragment fragment = new HotelTypeFragment();
                Bundle args = new Bundle();
                args.putSerializable("bean", exchangePlatforms.get(i));
                fragment.setArguments(args);
                pagerFragments.add(fragment);
            }
        }
        // Tab entities are rebuilt from the three titles on every call, however many pages were
        // made.
        tabEntities = new ArrayList<>();
        for (int i = 0; i < tabTitles.length; i++) {
            tabEntities.add(new TabEntity(tabTitles[i], 0, 0));
        }
    }

    private void loadHotSearch() {
        HashMap<String, Object> param = new HashMap<>();
        MyApplication.instance.http.bind(this).getSearchHot(param);
    }

    /**
     * Set by a gallery selection or fling and cleared by the next app bar offset callback. While
     * it is set, that callback keeps refresh off.
     */
    boolean galleryScrolling = false;

    /**
     * type_id is fixed at "4", and type_id1 carries the filter's type id, for example "7" after
     * the default check.
     */
    private void loadBanners(String typeIds) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("type_id", "4");
        param.put("type_id1", typeIds);
        MyApplication.instance.http.bind(this).getMvmBannerList(param);
    }


    /**
     * Requests industry data with fixed flag values. It is called only at the end of
     * loadRecommend, on success or failure, and shows a loading dialog that the response callbacks
     * dismiss.
     */
    private void loadIndustry() {
        showLoading();
        JsonObject object = new JsonObject();
        object.addProperty("hasTeame", "0");
        object.addProperty("hasChildTeame", "1");
        object.addProperty("hasDestination", "0");
        object.addProperty("hasHotelType", "0");
        object.addProperty("hasOrderRule", "1");
        MyApplication.instance.http.bind(this).getSerchindustry(object.toString());
    }

    /**
     * Runs fetchRecommend once on an io thread; the single array element only serves to trigger
     * it. Back on the main thread it stores the list and starts loadIndustry. On error it shows
     * the message and still calls loadIndustry, so the pager is built without new recommendations.
     * The disposable is kept so onDestroy can cancel it.
     */
    private void loadRecommend() {
        disposables.add(Flowable.fromArray(new Integer[]{1})
                .map(new Function<Integer, List<BackHomePagerRecommend>>() {
                    @Override
                    public List<BackHomePagerRecommend> apply(Integer i) throws Exception {
                        return fetchRecommend();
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
                .subscribe(new Consumer<List<BackHomePagerRecommend>>() {
                    @Override
                    public void accept(List<BackHomePagerRecommend> backHomePagerRecommends) throws Exception {
                        dismissDialogs();
                        recommendList = backHomePagerRecommends;
                        loadIndustry();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissDialogs();
                        ToastUtil.show(getActivity(), throwable.getMessage());
                        loadIndustry();
                    }
                }));
    }

    /**
     * A blocking call that must stay off the main thread; it runs inside loadRecommend's io stage.
     * Any exception thrown here reaches that chain's error consumer.
     */
    private List<BackHomePagerRecommend> fetchRecommend() {
        ResponseEntity responseEntity = MyApplication.instance.http.bind(this).getHomeReommend();
        Gson gson = new Gson();
        List<BackHomePagerRecommend> recommends =
                gson.fromJson(responseEntity.getContent(), new TypeToken<List<BackHomePagerRecommend>>() {
                }.getType());
        return recommends;
    }

    /**
     * News list request with type_id "12".
     */
    private void loadNews() {
        HashMap<String, Object> param = new HashMap<>();
        param.put("type_id", "12");
        MyApplication.instance.http.bind(this).getMvmNewsList(param);
    }

    /**
     * Pager adapter over a replaceable fragment list. It keeps the manager so that setFragments
     * can remove the old fragments itself.
     */
    class ContentPagerAdapter extends FragmentPagerAdapter {
        private FragmentManager fragmentManager;
        private List<Fragment> fragments = null;

        public ContentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
            fragmentManager = fm;
        }

        /**
         * Removes every old fragment in one transaction and executes it at once, so the following
         * setAdapter cannot find and reuse them by tag. Only then does it swap in the new list.
         * When there was no list, nothing is removed.
         */
        public void setFragments(List<Fragment> fragments) {
            if (this.fragments != null) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                for (Fragment f : this.fragments) {
                    ft.remove(f);
                }
                ft.commit();
                fragmentManager.executePendingTransactions();
            }
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            // The page count is the number of tab titles (three), capped at the list size, so
            // getItem only sees indexes that the fragment list holds.
            return Math.min(tabTitles.length, fragments.size());
        }

        @Override
        public Fragment getItem(int position) {
            // position is always below getCount, so it stays within the list.
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from the fixed array, indexed by page position.
            return tabTitles[position];
        }
    }
}
