/*
 * Shows one seller's storefront: a looping image banner with indicator dots, the store name, its
 * collection count, a follow button, three tabbed product pages and a right-side drawer for price
 * and category filtering. initView wires the views, reads sellerId from the launching intent,
 * sends the store-info, banner and category requests, then builds the tabs. The replies come back
 * through the @InHttp-tagged handlers, which fill the header, banner and category grid.
 * attentionState is set from the store-info reply and flipped by the follow handlers, and it
 * decides whether a press on the button follows or unfollows. Filter choices leave the activity
 * only through whatever OneClassify listener has been registered.
 */
package com.caldelix.retail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.JsonObject;
import com.caldelix.retail.R;
import com.caldelix.retail.adapter.ClassifyAdapter;
import com.caldelix.retail.adapter.TabFragmentAdapter;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.entity.TabEntity;
import com.caldelix.retail.fragment.NoHotelStoreAllFragment;
import com.caldelix.retail.fragment.NoHotelStoreHomeFragment;
import com.caldelix.retail.fragment.StorePanicBuyingFragment;
import com.caldelix.retail.handler.Handler_Json;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.util.ComSharedPreferences;
import com.caldelix.retail.util.annotation.InHttp;
import com.caldelix.retail.view.DecoratorViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 商铺页面
 */
public class NoHotelStoreActivity extends CommonActivity implements View.OnClickListener {
    private DecoratorViewPager bannerPager;//轮播图
    private LinearLayout pointsLayout;//小点
    private List<View> bannerViews;//轮播图集合
    /**
     * One dot per real banner image, not per page, so selectPoint indexes it with the page
     * position minus one.
     */
    private List<View> pointViews;//小点图集合
    private List<HashMap<String, Object>> bannerDatas;//轮播图数据
    /**
     * Banner entries with the last real one put in front and the first put at the end: for images
     * A, B, C it holds C, A, B, C, A, and pager page i shows entry i.
     */
    private LinkedList<HashMap<String, Object>> loopDatas;//循环轮播图数据
    private Button attentionButton;
    private TextView collectionNumberText;//收藏数量
    private TextView storeNameText;//商铺名称
    /**
     * Holds "0" (not followed) or "1" (followed) as read from the store info's collected field; it
     * is null until that reply arrives, and any other value makes the follow button show a toast
     * instead of sending a request.
     */
    private String attentionState;//是否关注
    private CommonTabLayout tabLayout;
    private ArrayList tabEntities;
    private ViewPager viewPager;
    /**
     * Order matters: initTabs builds the fragment for each index, and index 1 is the page that
     * gets the drawer-opening callback.
     */
    String[] tabTitles = {"店铺首页", "全部宝贝", "限时抢购"};
    private DrawerLayout drawerLayout;
    private Button submitButton, cancelButton;//右滑筛选布局
    private EditText minPriceEdit;
    private EditText maxPriceEdit;
    private GridView classifyGrid;
    private List<HashMap<String, Object>> classifyDatas;
    private ClassifyAdapter classifyAdapter;
    public EditText searchEdit;
    private Context context;
    /**
     * Taken from the sellerId intent extra, 0 when absent; every request and each tab fragment's
     * seller_id argument uses it.
     */
    private int sellerId;//商铺Id
    private String memberId;//用户memberId
    /**
     * Set through setOneClassifyListener; while it is null, the filter submit button only closes
     * the drawer.
     */
    private OneClassify classifyListener;
    /**
     * Stays null until a category cell is tapped and is passed to onFilter as it is.
     */
    private String selectedClassifyId;//选中的分类id
    /**
     * Last page index reported by bannerPager, checked when scrolling stops to step off the
     * wrap-around copies.
     */
    private int currentPage = 0;
    private ImageView backImage;

    @Override
    public int getLayoutId() {
        return R.layout.activity_nohotel_store;
    }

    /**
     * 获取店铺banner（1010）
     *
     * @param result
     */
    @InHttp(1010)
    public void GetOrderResult(ResponseEntity result) {
        Log.d("post", "网络请求的数据：" + result);
        // A reply counts as data only when its status is not 1 and its content is non-empty;
        // anything else shows the reply's text in a toast.
        if (result.getStatus() != 1 && !TextUtils.isEmpty(result.getContent())) {
            // Content whose parsed form prints as "true" carries no list, so it is skipped without
            // a toast.
            if (!"true".equals(Handler_Json.jsonToMap(result.getContent()) + "")) {
                bannerDatas = (List<HashMap<String, Object>>) Handler_Json.jsonToMap(result.getContent());
                Log.e("TAG", "datas====" + bannerDatas);
                if (bannerDatas != null && bannerDatas.size() > 0) {
                    for (int i = 0; i < bannerDatas.size(); i++) {
                        loopDatas.add(bannerDatas.get(i));
                    }
                    //图片循环显示，最后一个放第一个，第一个放最后
                    loopDatas.addFirst(bannerDatas.get(bannerDatas.size() - 1));
                    loopDatas.addLast(bannerDatas.get(0));
                    // Pages are built from the padded list, dots from the real list's size.
                    loadBannerViews(loopDatas, bannerDatas);
                    Log.e("TAG", "newDatas====" + loopDatas);
                }
            }
        } else {
            Toast.makeText(this, result.getText(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 关注
     *
     * @param result
     */
    @InHttp(1016)
    public void attentionResult(ResponseEntity result) {
        Log.d("post", "网络请求的数据：hot" + result);
        // On success the button takes the followed text and background, the state becomes "1", and
        // store info is reloaded so the collection count and state are read again from the server.
        if (result.getStatus() != 1 && !TextUtils.isEmpty(result.getContent())) {
            attentionButton.setText("已关注");
            attentionButton.setBackgroundDrawable(NoHotelStoreActivity.this.getResources().getDrawable(R.drawable.bt_attentionfalse));
            attentionState = "1";
            Toast.makeText(NoHotelStoreActivity.this, result.getContent(), Toast.LENGTH_SHORT).show();
            loadStoreInformation();
        } else {
            Toast.makeText(NoHotelStoreActivity.this, result.getText(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 取消关注
     *
     * @param result
     */
    @InHttp(1017)
    public void cancleAttentionResult(ResponseEntity result) {
        Log.d("post", "网络请求的数据：hot" + result);
        // Mirror of attentionResult: unfollowed look, state "0", then the store info is reloaded.
        if (result.getStatus() != 1 && !TextUtils.isEmpty(result.getContent())) {
            attentionButton.setText("关注");
            attentionButton.setBackgroundDrawable(NoHotelStoreActivity.this.getResources().getDrawable(R.drawable.bt_attention_true));
            attentionState = "0";
            Toast.makeText(NoHotelStoreActivity.this, result.getContent(), Toast.LENGTH_SHORT).show();
            loadStoreInformation();
        } else {
            Toast.makeText(NoHotelStoreActivity.this, result.getText(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 商铺商品分类
     *
     * @param result
     */
    @InHttp(1031)
    public void getClassifyListResult(ResponseEntity result) {
        Log.d("post", "分类" + result);
        if (result.getStatus() != 1 && !TextUtils.isEmpty(result.getContent())) {
            // Skips content whose parsed form prints as "true" or as an empty string; a non-empty
            // list gets a new adapter on the grid.
            if (!"true".equals(Handler_Json.jsonToMap(result.getContent()) + "") && !"".equals(Handler_Json.jsonToMap(result.getContent()) + "")) {
                classifyDatas = (List<HashMap<String, Object>>) Handler_Json.jsonToMap(result.getContent());
                if (classifyDatas != null && classifyDatas.size() > 0) {
                    classifyAdapter = new ClassifyAdapter(classifyDatas, context);
                    classifyGrid.setAdapter(classifyAdapter);
                }
            }
        } else {
            Toast.makeText(context, result.getText(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void initViewHandle() {
        initView();
    }

    public void initView() {
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar_layout);
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        bannerPager = (DecoratorViewPager) findViewById(R.id.store_viewPager);//轮播图
        pointsLayout = (LinearLayout) findViewById(R.id.hotel_points_layout);//小点布局
        attentionButton = (Button) findViewById(R.id.bt_attention);
        collectionNumberText = (TextView) findViewById(R.id.tv_collectionNumber);//收藏数量
        storeNameText = (TextView) findViewById(R.id.tv_store);//商铺名称
        tabLayout = (CommonTabLayout) findViewById(R.id.slidingTabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager_store);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);//右滑筛选布局
        submitButton = (Button) findViewById(R.id.bt_submit);//提交
        cancelButton = (Button) findViewById(R.id.bt_cancle);//取消
        minPriceEdit = (EditText) findViewById(R.id.et_mminprice);
        maxPriceEdit = (EditText) findViewById(R.id.et_maxprice);
        classifyGrid = (GridView) findViewById(R.id.grideview_class);
        searchEdit = (EditText) findViewById(R.id.et_good_search);
        backImage = (ImageView) findViewById(R.id.iv_back);
        // Set before initListeners and the requests, because the listeners and reply handlers use
        // context for toasts and intents.
        context = this;
        // memberId from the "User" preferences goes into the store-info and follow request bodies.
        memberId = (String) ComSharedPreferences.getPreference("User", "memberId", ComSharedPreferences.STRING);
        attentionButton.setOnClickListener(this);
        backImage.setOnClickListener(this);
        bannerViews = new ArrayList<>();
        pointViews = new ArrayList<>();
        bannerDatas = new ArrayList<>();
        loopDatas = new LinkedList<>();
        classifyDatas = new ArrayList<>();
        //设置tab条线条和文字的颜色
        tabLayout.setTextSelectColor(ContextCompat.getColor(this, R.color.order_group_bg));
        tabLayout.setIndicatorColor(ContextCompat.getColor(this, R.color.order_group_bg));
        // Listeners are attached before any request is sent, so the banner page listener exists
        // before a reply can set the adapter.
        initListeners();
        Intent intent = getIntent();
        if (intent != null) {
            // Falls back to 0 when the extra is missing.
            sellerId = intent.getIntExtra("sellerId", 0);
            loadStoreInformation();
            loadBanner();
            loadClassify();
        }
        // Runs after sellerId is read because each fragment receives it in its arguments Bundle
        // when created; the tabs are still built with sellerId 0 if there is no intent.
        initTabs();
    }

    /**
     * Builds the three tab fragments in tabTitles order, each given seller_id, then keeps the tab
     * strip and the pager in step: a tab tap moves the pager and a page change moves the tab
     * highlight.
     */
    private void initTabs() {
        final ArrayList<Fragment> mFragments = new ArrayList<>();
        for (int i = 0; i < tabTitles.length; i++) {
            if (i == 0) {
                NoHotelStoreHomeFragment noHotelStoreHomeFragment = new NoHotelStoreHomeFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("seller_id", sellerId);//商铺Id
                noHotelStoreHomeFragment.setArguments(bundle);
                mFragments.add(noHotelStoreHomeFragment);
            } else if (i == 1) {
                NoHotelStoreAllFragment noHotelStoreAllFragment = new NoHotelStoreAllFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("seller_id", sellerId);//商铺Id
                noHotelStoreAllFragment.setArguments(bundle);
                mFragments.add(noHotelStoreAllFragment);
                // The all-items page gets a callback that opens the filter drawer from the END
                // edge; the drawer's submit and cancel buttons close it.
                noHotelStoreAllFragment.setDrawerLayout(new NoHotelStoreAllFragment.DrawrLayout() {
                    @Override
                    public void open() {
                        drawerLayout.openDrawer(Gravity.END);
                    }
                });
            } else if (i == 2) {
                StorePanicBuyingFragment storePanicBuyingFragment = new StorePanicBuyingFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("seller_id", sellerId);//商铺Id
                storePanicBuyingFragment.setArguments(bundle);
                mFragments.add(storePanicBuyingFragment);
            }
        }
        tabEntities = new ArrayList<>();
        for (int i = 0; i < tabTitles.length; i++) {
            tabEntities.add(new TabEntity(tabTitles[i], 0, 0));
        }

        viewPager.setAdapter(new TabFragmentAdapter(mFragments, tabTitles, getSupportFragmentManager(), NoHotelStoreActivity.this));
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
        // With three pages a limit of 2 keeps all three fragments alive from any position.
        viewPager.setOffscreenPageLimit(2); // 左右各预加载两页
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 选择点
     */
    public void selectPoint(int position) {
        // Highlights the dot at position and clears the rest; a position outside 0..count-1 leaves
        // every dot cleared.
        int count = pointViews.size();
        View view;
        for (int i = 0; i < count; i++) {
            view = pointViews.get(i);
            if (i == position) {
                view.setBackgroundResource(R.drawable.hotel_point);
            } else {
                view.setBackgroundResource(R.drawable.hotel_point_false);
            }
        }
    }

    /**
     * 关注
     */
    public void attention2() {
        // Sends sellerId as a string plus memberId in a JSON body; the outcome lands in
        // attentionResult.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("sellerId", sellerId + "");
        jsonObject.addProperty("memberId", memberId);
        MyApplication.instance.http.getApi(this).attention(jsonObject.toString());
    }

    /**
     * 取消关注
     */
    public void cancelAttention() {
        // Same body as attention2; the outcome lands in cancleAttentionResult.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("sellerId", sellerId + "");
        jsonObject.addProperty("memberId", memberId);
        MyApplication.instance.http.getApi(this).cancleAttention(jsonObject.toString());
    }

    /**
     * 获取商铺分类
     */
    public void loadClassify() {
        // Sent as a form map keyed seller_id, unlike the JSON sellerId body of the store-info and
        // follow requests.
        HashMap params = new HashMap<>();
        params.put("seller_id", sellerId + "");
        MyApplication.instance.http.getApi(this).getClassify(params);
    }

    /**
     * 加载店铺banner
     */
    public void loadBanner() {
        HashMap params = new HashMap<>();
        params.put("seller_id", sellerId + "");
        MyApplication.instance.http.getApi(this).getStoreBanner(params);
    }

    public void initListeners() {

        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the search box opens AllSeekActivity with searchType "0" instead of
                // searching from typed text here.
                Intent intent = new Intent(context, AllSeekActivity.class).putExtra("searchType", "0");
                startActivity(intent);
            }
        });
        bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                // Page i shows real image i-1, so with images A, B, C page 1 lights dot 0.
                selectPoint(position - 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Once a swipe settles on a wrap-around copy, the pager jumps without animation to
                // the real page holding the same image. With three images the count is 5: settling
                // on page 4 (copy of A) jumps to page 1, and settling on page 0 (copy of C) jumps
                // to page 3.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // 当前页是最后一页的时候，切换到第二项
                    if (currentPage == bannerPager.getAdapter().getCount() - 1) {
                        bannerPager.setCurrentItem(1, false);
                    } else if (currentPage == 0) {// 当前页是第一页的时候，切换到倒数第二项
                        bannerPager.setCurrentItem(bannerPager.getAdapter().getCount() - 2, false);
                    }
                }
            }
        });
        //右滑筛选提交
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The drawer closes first; the price fields go out as raw text, so empty fields
                // give "" and no number check is made here.
                drawerLayout.closeDrawer(Gravity.END);
                if (classifyListener != null) {
                    classifyListener.onFilter(minPriceEdit.getText() + "", maxPriceEdit.getText() + "", selectedClassifyId);
                }
            }
        });
        //右滑筛选取消
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawer(Gravity.END);
            }
        });
        //右滑筛选监听屏蔽点击事件
        drawerLayout.addDrawerListener(drawerListener);
        drawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }
        });
        classifyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (classifyAdapter != null) {
                    // Marks the tapped cell in the adapter and redraws the grid so the highlight
                    // moves.
                    classifyAdapter.setSelectedPosition(position);
                    classifyAdapter.notifyDataSetChanged();
                }
                if (classifyDatas != null && classifyDatas.size() > position) {
                    //商品类别Id
                    selectedClassifyId = classifyDatas.get(position).get("id") + "";
                } else {
                    // Shown when the tapped position is beyond the loaded category list.
                    Toast.makeText(context, "越界", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // 右滑屏蔽点击事件
    private DrawerLayout.SimpleDrawerListener drawerListener = new DrawerLayout.SimpleDrawerListener() {
        @Override
        public void onDrawerOpened(View view) {
            // Making the open drawer panel clickable lets it consume taps so they do not reach the
            // content underneath.
            view.setClickable(true);
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            super.onDrawerClosed(drawerView);
        }
    };

    /**
     * 给ViewPager添加一个点
     */
    public void addPoint() {
        // 添加一个视图
        View view = new View(context);
        // LayoutParams sizes are in pixels: each dot is 20 by 20 with 8 on either side.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
        params.leftMargin = 8;
        params.rightMargin = 8;
        view.setLayoutParams(params);
        // Every new dot starts with the selected drawable; loadBannerViews calls selectPoint(0)
        // afterwards to leave only the first lit.
        view.setBackgroundResource(R.drawable.hotel_point);
        pointsLayout.addView(view);
        pointViews.add(view);
    }

    /**
     * 加载商铺基本信息
     */
    public void loadStoreInformation() {
        // Called at start and after each follow change; the outcome lands in
        // storeInformationResult.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("sellerId", sellerId + "");
        jsonObject.addProperty("memberId", memberId);
        MyApplication.instance.http.getApi(this).storeInformation(jsonObject.toString());
    }

    /**
     * Serves the prebuilt bannerViews as pages; instantiateItem returns the view itself as the
     * page key, which isViewFromObject compares by identity.
     */
    class BasePagerAdapter extends PagerAdapter {

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page's view by position from the same list instantiateItem used.
            container.removeView(bannerViews.get(position));
        }

        @Override
        public int getCount() {
            return bannerViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = bannerViews.get(position);
            // The listener is attached each time the page is instantiated; page p opens the
            // linkUrl of real entry p-1 in WebViewCommonActivity, so pages 1..n map to entries
            // 0..n-1.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, WebViewCommonActivity.class);
                    intent.putExtra("url", bannerDatas.get(position - 1).get("linkUrl") + "");
                    startActivity(intent);
                    Log.e("TAG", "url===" + bannerDatas.get(position - 1).get("linkUrl"));
                }
            });
            container.addView(view);
            return view;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the banner's automatic scrolling and unhooks the drawer listener added in
        // initListeners.
        bannerPager.stopAutoScroll();
        drawerLayout.removeDrawerListener(drawerListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_attention:
                // The stored state picks the request; the button itself changes only when the
                // reply succeeds.
                if ("0".equals(attentionState)) {
                    attention2();
                } else if ("1".equals(attentionState)) {
                    cancelAttention();
                } else {
                    Toast.makeText(context, "关注状态不对!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * 商铺基本信息(1026)
     *
     * @param result
     */
    @InHttp(1026)
    public void storeInformationResult(ResponseEntity result) {
        Log.d("post", "网络请求的数据：hot" + result);
        if (result.getStatus() != 1 && !TextUtils.isEmpty(result.getContent())) {
            // Reads collectionNumber, sellerName and collected from the parsed map; missing keys
            // print as "null".
            HashMap info = (HashMap) Handler_Json.jsonToMap(result.getContent());
            if (info != null) {
                collectionNumberText.setText(info.get("collectionNumber") + "");
                storeNameText.setText(info.get("sellerName") + "");
                // A collected value other than "0" or "1" leaves the button unchanged and makes a
                // later press show the wrong-state toast.
                attentionState = info.get("collected") + "";
                if ("0".equals(attentionState)) {
                    attentionButton.setText("关注");
                    attentionButton.setBackgroundDrawable(NoHotelStoreActivity.this.getResources().getDrawable(R.drawable.bt_attention_true));
                } else if ("1".equals(attentionState)) {
                    attentionButton.setText("已关注");
                    attentionButton.setBackgroundDrawable(NoHotelStoreActivity.this.getResources().getDrawable(R.drawable.bt_attentionfalse));
                }
            }
        } else {
            Toast.makeText(NoHotelStoreActivity.this, result.getText(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 加载banner
     *
     * @param newDatas
     * @param datas
     */
    public void loadBannerViews(List<HashMap<String, Object>> newDatas, List<HashMap<String, Object>> datas) {
        // One inflated page per padded entry, so three images give five pages.
        for (int i = 0; i < newDatas.size(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_store_viewpager, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_imagestore);
            // Center-cropped, with the same default image shown while loading and on error, and
            // every form cached on disk.
            RequestOptions options =new RequestOptions().centerCrop()
                    .placeholder(R.drawable.default_load_image).
                            error(R.drawable.default_load_image).
                            diskCacheStrategy(DiskCacheStrategy.ALL);

            Glide.with(context).load(newDatas.get(i).get("image") + "").
                    apply(options).into(imageView);
            bannerViews.add(view);
        }

        // Dots are added for real images only, so their count matches selectPoint's range.
        for (int i = 0; i < datas.size(); i++) {
            addPoint();
        }
        Log.e("TAG", "list====" + newDatas);
        bannerPager.setAdapter(new BasePagerAdapter());
        // Opens on page 1, the first real image, without animation, so the leading copy is never
        // shown first; dot 0 is lit to match.
        bannerPager.setCurrentItem(1, false);
        selectPoint(0);
        bannerPager.startAutoScroll();
    }

    public void setOneClassifyListener(OneClassify listener) {
        this.classifyListener = listener;
    }

    /**
     * Lets another component receive the drawer's filter choices: min and max price text and the
     * selected category id, which may be null.
     */
    public interface OneClassify {
        void onFilter(String minPrice, String maxPrice, String selectedClassifyId);
    }

}
