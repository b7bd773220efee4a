/*
 * Shows a store screen with a banner, a category list, three delivery tabs, a search box and a
 * paged product list. Startup chains requests: the first store's id becomes sellerId, categories
 * are then fetched, and their arrival builds the category list and starts the first product load,
 * while banner images are fetched after a short delay. Every product request needs a non-empty
 * classList and sellerId, and it combines the selected category, the search text and the selected
 * tab's postType. Pages hold 10 items: loadFruits replaces the list with page 1, and the load-more
 * footer appends later pages. Requests run on the io scheduler, deliver on the main thread and are
 * held in one CompositeDisposable that is cleared on destroy.
 */
package com.caldelix.retail.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.caldelix.retail.R;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.domain.back.BackFruitClass;
import com.caldelix.retail.domain.back.BackFruitFruit;
import com.caldelix.retail.domain.back.BackFruitStore;
import com.caldelix.retail.domain.back.BackHeadImage;
import com.caldelix.retail.http.requestHelper.FruitRequestHelper;
import com.caldelix.retail.http.requestHelper.RequestHelperHomePager;
import com.caldelix.retail.util.CustomBottomTabUtils;
import com.caldelix.retail.util.GlideLoadUtil;
import com.caldelix.retail.util.KeyboardUtil;
import com.caldelix.retail.util.SkipUtil;
import com.caldelix.retail.util.SpanUtil;
import com.caldelix.retail.util.ToastUtil;
import com.caldelix.retail.view.banner.Banner;
import com.caldelix.retail.view.banner.listener.OnBannerListener;
import com.caldelix.retail.view.banner.loader.ImageLoader;
import com.caldelix.retail.view.commonRecyclerView.AdapterRecycler;
import com.caldelix.retail.view.commonRecyclerView.ViewHolderRecycler;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.vondear.rxtool.RxDataTool;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.reactivestreams.Subscription;

public class FruitBarActivity extends CommonActivity implements View.OnClickListener {
    private Toolbar toolbar;//toolbar
    private AppBarLayout appBarLayout;//标题栏
    private RecyclerView classRecycler; //分类列表
    private RecyclerView fruitRecycler; //水果列表
    private TextView noDataText;//无数据
    private TabLayout tabLayout; //tabLayout
    private Banner banner;//广告栏
    private RadioGroup bottomRadioGroup;//底部tab
    private ImageView mvmImage;//mvm
    private SmartRefreshLayout refreshLayout;//刷新控件
    private EditText searchEdit;//搜索
    private TextView searchButton;
    /**
     * Stays null until loadStores gets at least one store; both loadFruits and the load-more
     * listener refuse to request while it is empty.
     */
    private String sellerId;//店铺id
    /**
     * Created in initData before any request; the category adapter is built over this same list,
     * so it is refilled in place rather than replaced.
     */
    private List<BackFruitClass> classList;//分类列表
    private List<BackHeadImage> headImageList;//广告
    /**
     * Shared by the product adapter and the paging math: its size divided by 10 picks the next
     * page, which assumes it holds whole pages followed by at most one short page.
     */
    private List<BackFruitFruit> fruitList;//商品列表
    /**
     * Null until the first non-empty product page arrives and refreshFruitList builds it.
     */
    private AdapterRecycler<BackFruitFruit> fruitAdapter;//适配器
    /**
     * Holds every request started here so onDestroy can cancel them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Index into classList, changed only by a category click; it starts at 0, so the first
     * category is highlighted and loaded when the list first appears.
     */
    private int selectedClassIndex = 0;//选中的分类下标
    private int selectedTabIndex = 0;//选中的tab下标
    private String[] tabTitles = new String[]{"全部", "全国邮寄", "自提"};//tab标题
    /**
     * selectedTabIndex indexes both tabTitles and postTypes, so the two arrays are parallel and
     * must keep the same length; e.g. the second tab, index 1, sends postType 1.
     */
    private Integer[] postTypes = new Integer[]{0, 1, 2}; //各tab对应的postType

    @Override
    public int getLayoutId() {
        return R.layout.activity_fruit_bar;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch is handed to KeyboardUtil first; the event then continues through normal
        // dispatch, whose result is returned unchanged.
        KeyboardUtil.handleTouchEvent(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void initViewHandle() {
        // Views must be bound before initData, which configures them and starts the requests.
        initView();
        initData();
    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar_actionbar);
        appBarLayout = findViewById(R.id.app_bar);
        classRecycler = findViewById(R.id.recycler_class);
        fruitRecycler = findViewById(R.id.recycler_fruit);
        noDataText = findViewById(R.id.tv_no_data);
        tabLayout = findViewById(R.id.tab_fruit);
        banner = findViewById(R.id.banner_fruit);
        bottomRadioGroup = findViewById(R.id.rg_bottom);
        mvmImage = findViewById(R.id.tab_mvm);
        refreshLayout = findViewById(R.id.smart_refresh_fruit);
        searchEdit = findViewById(R.id.et_fruit);
        searchButton = findViewById(R.id.tv_search);
        // The search button and the keyboard's search action both reload page 1 with the current
        // search text.
        searchButton.setOnClickListener(this);
        //搜索
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtil.hideSoftInput(searchEdit);
                    loadFruits();
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_search) {
            fruitList.clear();
            loadFruits();
        }
    }

    /**
     * 清除搜索框文字
     */
    private void clearSearchText() {
        searchEdit.setText("");
    }

    /**
     * 加载广告头图
     */
    private void loadHeadImages() {
        // Flowable.just(1) only supplies one trigger value; map performs the blocking request on
        // the io scheduler and the result is delivered on the main thread. The other loads below
        // follow the same pattern.
        disposables.add(Flowable.just(1).map(new Function<Integer, List<BackHeadImage>>() {
            @Override
            public List<BackHeadImage> apply(Integer integer) throws Exception {
                return RequestHelperHomePager.getInstance().getHeadImageList("17");
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Subscription>() {
                    @Override
                    public void accept(Subscription subscription) throws Exception {
                        showProDialo();
                    }
                })
                .subscribe(new Consumer<List<BackHeadImage>>() {
                    @Override
                    public void accept(List<BackHeadImage> backHeadImages) throws Exception {
                        dismissProDialog();
                        // Refilled in place because the banner and its click handler read
                        // headImageList by position.
                        headImageList.clear();
                        headImageList.addAll(backHeadImages);
                        setupBanner();//设置广告
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProDialog();
                        ToastUtil.show(getApplicationContext(), throwable);
                    }
                }));


    }

    /**
     * 获取水果分类
     */
    private void loadClasses() {
        disposables.add(Flowable.just(1).map(new Function<Integer, List<BackFruitClass>>() {
            @Override
            public List<BackFruitClass> apply(Integer integer) throws Exception {
                return FruitRequestHelper.getInstance().getFruitClasses();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Subscription>() {
                    @Override
                    public void accept(Subscription subscription) throws Exception {
                        showProDialo();
                    }
                })
                .subscribe(new Consumer<List<BackFruitClass>>() {
                    @Override
                    public void accept(List<BackFruitClass> backFruitClasses) throws Exception {
                        dismissProDialog();
                        classList.clear();
                        classList.addAll(backFruitClasses);
                        // The category list is built only once categories exist, and loadFruits
                        // then reads classList.get(selectedClassIndex) for the first product page.
                        setupClassList();//设置分类列表
                        loadFruits();//加载商品列表
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProDialog();
                        ToastUtil.show(getApplicationContext(), throwable);
                    }
                }));
    }

    /**
     * 获取水果店铺sellerId
     */
    private void loadStores() {
        disposables.add(Flowable.just(1).map(new Function<Integer, List<BackFruitStore>>() {
            @Override
            public List<BackFruitStore> apply(Integer integer) throws Exception {
                return FruitRequestHelper.getInstance().getFruitStores();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Subscription>() {
                    @Override
                    public void accept(Subscription subscription) throws Exception {
                        showProDialo();
                    }
                })
                .subscribe(new Consumer<List<BackFruitStore>>() {
                    @Override
                    public void accept(List<BackFruitStore> backFruitStores) throws Exception {
                        // Only the first store is used. With a null or empty result sellerId keeps
                        // its previous value and loadClasses still runs, so on first start
                        // loadFruits reports the missing sellerId.
                        if (backFruitStores != null && backFruitStores.size() > 0) {
                            sellerId = backFruitStores.get(0).getId();
                        }
                        // No dismissProDialog on this success path; the dialog is next closed by
                        // loadClasses' callbacks.
                        loadClasses();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProDialog();
                        ToastUtil.show(getApplicationContext(), throwable);
                    }
                }));
    }

    /**
     * 加载水果列表
     */
    private void loadFruits() {
        // Clearing and notifying before the checks below means old products disappear even when
        // this load is refused.
        fruitList.clear();//重置数据
        if (fruitAdapter != null) {
            fruitAdapter.notifyDataSetChanged();
        }
        // Re-arms the load-more footer, which an earlier short page may have marked as finished.
        refreshLayout.setNoMoreData(false);
        //检查分类
        if (classList.size() == 0) {
            ToastUtil.show(this, "没获取到分类信息");
            return;
        }
        //检查sellerId
        if (RxDataTool.isEmpty((Object) sellerId)) {
            ToastUtil.show(this, "没获取到sellerId");
            return;
        }
        final String classId = classList.get(selectedClassIndex).getId();//当前选中的分类id
        final String keyword = searchEdit.getText().toString();
        //加载商品
        disposables.add(Flowable.just(1)
                .map(new Function<Integer, List<BackFruitFruit>>() {
                    @Override
                    public List<BackFruitFruit> apply(Integer integer) throws Exception {
                        // Always requests page 1 with size 10; later pages come from the load-more
                        // listener.
                        return FruitRequestHelper.getInstance().getFruits(sellerId, classId, keyword, postTypes[selectedTabIndex], 1, 10);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Subscription>() {
                    @Override
                    public void accept(Subscription subscription) throws Exception {
                        showProDialo();
                    }
                })
                .subscribe(new Consumer<List<BackFruitFruit>>() {
                    @Override
                    public void accept(List<BackFruitFruit> list) throws Exception {
                        dismissProDialog();
                        if (list != null && list.size() > 0) {
                            noDataText.setVisibility(View.GONE);
                            fruitList.clear();
                            // A first page shorter than 10, e.g. 7 items, means there is nothing
                            // further, so the footer stops offering to load more.
                            if (list.size() < 10) {
                                refreshLayout.setNoMoreData(true);
                            }
                            fruitList.addAll(list);
                            // true rebuilds the layout manager and adapter around fruitList
                            // instead of only notifying.
                            refreshFruitList(true);
                        } else {
                            // An empty or null result only shows the empty text. fruitList was
                            // cleared, and the adapter notified, when this load started.
                            noDataText.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProDialog();
                        // fruitList was cleared when this load began, so on failure the empty text
                        // appears unless items are present.
                        if (fruitList.size() == 0) {
                            noDataText.setVisibility(View.VISIBLE);
                        }
                        ToastUtil.show(getApplicationContext(), throwable);
                    }
                }));

    }

    /**
     * 重置标题栏
     */
    private void resetAppBarScroll() {
        // Offset 0 is the fully expanded position of the app bar; the cast requires the app bar's
        // layout params to be CoordinatorLayout params.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        // Only an AppBarLayout.Behavior exposes the top and bottom offset, so any other behavior
        // is left untouched.
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
            int topAndBottomOffset = appBarLayoutBehavior.getTopAndBottomOffset();
            if (topAndBottomOffset != 0) {
                appBarLayoutBehavior.setTopAndBottomOffset(0);
            }
        }
    }

    /**
     * 设置广告栏
     */
    private void setupBanner() {
        //设置轮播要显示的数据
        banner.setImages(headImageList).setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                GlideLoadUtil.loadImage(context, ((BackHeadImage) path).getImageUrl(), imageView);
            }
        }).setOnBannerListener(new OnBannerListener() {
            @Override
            public void onBannerClick(int position) {
                // position indexes headImageList, the same list given to setImages.
                SkipUtil.openBackHeadImage(FruitBarActivity.this, headImageList.get(position));
            }
        }).start();
    }

    /**
     * 设置底部按钮组
     */
    private void setupBottomTabs() {
        CustomBottomTabUtils.getInstance(this).setupTabs(bottomRadioGroup, mvmImage, true);
    }

    /**
     * 设置商品分类
     */
    private void setupClassList() {
        // Runs each time categories arrive and builds a fresh adapter over classList.
        LinearLayoutManager classLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        classRecycler.setLayoutManager(classLayoutManager);
        AdapterRecycler<BackFruitClass> classAdapter = new AdapterRecycler<BackFruitClass>(R.layout.item_fruit_class, classList) {
            @Override
            public void convert(ViewHolderRecycler vh, BackFruitClass backFruitClass, final int position) {
                TextView nameText = (TextView) vh.findView(R.id.tv_class_name);
                ImageView choiceIcon = (ImageView) vh.findView(R.id.iv_choice_icon);
                nameText.setText(backFruitClass.getName());
                // Highlighting depends only on selectedClassIndex, so notifyDataSetChanged after a
                // click redraws both the old and the new row.
                if (selectedClassIndex == position) {
                    nameText.setBackgroundColor(Color.parseColor("#3E3F41"));
                    nameText.setTextColor(Color.parseColor("#F37400"));
                    choiceIcon.setVisibility(View.VISIBLE);
                } else {
                    nameText.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.transparent));
                    nameText.setTextColor(Color.parseColor("#D0D0D0"));
                    choiceIcon.setVisibility(View.GONE);
                }
                nameText.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (selectedClassIndex == position) { //当前选中的没变时，无需操作
                                    return;
                                }
                                // Order matters: the new index, the emptied search box and tab 0
                                // must all be in place before loadFruits reads them.
                                selectedClassIndex = position;//记录分类下标
                                notifyDataSetChanged();//刷新分类列表
                                clearSearchText();//清空搜索内容
                                // If another tab was selected, select() fires onTabSelected, which
                                // calls loadFruits as well; if tab 0 was already selected, only
                                // onTabReselected fires and it does nothing.
                                resetTabSelection();//重置已选中的tab
                                resetAppBarScroll();//重置标题栏
                                loadFruits();//加载商品数据
                            }
                        }
                );
            }
        };
        classRecycler.setAdapter(classAdapter);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        toolbar.setBackgroundColor(getResources().getColor(R.color.bg_content));//设置toolbar背景
        // The lists are created before any request starts, because every callback and check reads
        // them.
        classList = new ArrayList<>();//初始化
        headImageList = new ArrayList<>();
        fruitList = new ArrayList<>();
        setupBottomTabs();//设置底部按钮组
        setupRefresh();//设置刷新控件
        setupTabs();//设置tab组
        // Starts the chain store, then categories, then the first product page.
        loadStores();//获取水果店铺
        // The banner request is posted 300 ms later instead of starting alongside loadStores.
        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        loadHeadImages();//加载广告
                    }
                }, 300
        );
    }

    /**
     * 设置刷新控件
     */
    private void setupRefresh() {
        // Pull-down refresh is off; the footer's load-more is the only paging gesture.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) { //foot刷新
                //检查页面
                if ((fruitList.size()) % (10) != 0) { //页数不为整页，不做加载
                    refreshLayout.finishLoadMore(0, true, true);
                    return;
                }
                //检查分类
                if (classList.size() == 0) {
                    ToastUtil.show(FruitBarActivity.this, "没获取到分类信息");
                    refreshLayout.finishLoadMore(false);
                    return;
                }
                //检查sellerId
                if (RxDataTool.isEmpty((Object) sellerId)) {
                    ToastUtil.show(FruitBarActivity.this, "没获取到sellerId");
                    refreshLayout.finishLoadMore(false);
                    return;
                }
                final String classId = classList.get(selectedClassIndex).getId();//当前选中的分类id
                final String keyword = searchEdit.getText().toString();
                //加载商品
                disposables.add(Flowable.just(1)
                        .map(new Function<Integer, List<BackFruitFruit>>() {
                            @Override
                            public List<BackFruitFruit> apply(Integer integer) throws Exception {
                                // The page number comes from the list size: 20 items gives 20 / 10
                                // + 1 = page 3. fruitList.size() is read when the io work runs.
                                return FruitRequestHelper.getInstance().getFruits(sellerId, classId, keyword, postTypes[selectedTabIndex], fruitList.size() / 10 + 1, 10);
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Consumer<Subscription>() {
                            // Nothing is shown on subscription; unlike loadFruits, no progress
                            // dialog opens here.
                            @Override
                            public void accept(Subscription subscription) throws Exception {

                            }
                        })
                        .subscribe(new Consumer<List<BackFruitFruit>>() {
                            @Override
                            public void accept(List<BackFruitFruit> backFruitFruits) throws Exception {
                                // Arguments are delay 0, success, and noMoreData when this page
                                // has fewer than 10 items.
                                refreshLayout.finishLoadMore(0, true, backFruitFruits.size() < 10 ? true : false);
                                fruitList.addAll(backFruitFruits);
                                // false reuses the existing adapter and only notifies it of the
                                // appended rows.
                                refreshFruitList(false);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                refreshLayout.finishLoadMore(false); //加载失败
                                ToastUtil.show(getApplicationContext(), throwable);
                            }
                        }));
            }
        });
    }

    /**
     * 设置tab组
     */
    private void setupTabs() {
        // Tabs are added in tabTitles order, so a tab's position equals its index in postTypes.
        for (String title : tabTitles) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Any newly selected tab, including one selected in code by resetTabSelection,
                // reloads page 1 for its postType.
                selectedTabIndex = tab.getPosition();
                loadFruits();
            }
        });
    }

    /**
     * 重置已选中的tab
     */
    private void resetTabSelection() {
        // The index is set before select() so it is 0 even when tab 0 is already selected and no
        // selection callback fires.
        selectedTabIndex = 0;
        tabLayout.getTabAt(selectedTabIndex).select();
    }

    /**
     * 更新商品列表
     */
    private void refreshFruitList(boolean isReset) {
        // When appending with an existing adapter only a notify is needed; a reset, or the first
        // page, builds a new layout manager and adapter over fruitList.
        if (!isReset && fruitAdapter != null) {
            fruitAdapter.notifyDataSetChanged();
            return;
        }
        LinearLayoutManager fruitLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        fruitRecycler.setLayoutManager(fruitLayoutManager);
        fruitAdapter = new AdapterRecycler<BackFruitFruit>(R.layout.item_fruit_fruit, fruitList) {
            @Override
            public void convert(ViewHolderRecycler vh, final BackFruitFruit backFruitFruit, final int position) {
                //设置数据
                vh.setText3(R.id.tv_name, "" + backFruitFruit.getName());
                vh.setText3(R.id.tv_weight, "" + backFruitFruit.getNormName());
                //设置卖出数量
                vh.setText3(R.id.tv_buy_num, String.format("%s人已购", RxDataTool.stringToInt(backFruitFruit.getActualSales())));
                //设置单价
                vh.setText3(R.id.tv_price,
                        SpanUtil.buildColoredSpan(String.format("¥%s", backFruitFruit.getMalMobilePrice()), "起", 12, Color.WHITE)
                );
                //设置图像
                GlideLoadUtil.loadImage(getApplicationContext(), backFruitFruit.getMasterImg(), (ImageView) vh.findView(R.id.iv_icon));
                //设置售磬
                View allSaleLayout = vh.findView(R.id.rl_all_sale);
                // Stock of zero or below shows the sold-out overlay; the else branch hides it
                // again because recycled rows can keep the previous item's visibility.
                if (backFruitFruit.getProductStock() <= 0) {//库存为0
                    allSaleLayout.setVisibility(View.VISIBLE);
                } else {
                    allSaleLayout.setVisibility(View.GONE);
                }
                //设置item点击事件
                vh.setOnClickListener3(R.id.rl_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(FruitBarActivity.this, ShopProductDetailActivity.class);
                        // Concatenating with an empty string turns a null id into the text null
                        // rather than a missing extra.
                        intent.putExtra("id", "" + backFruitFruit.getId());
                        intent.putExtra("sellerId", "" + backFruitFruit.getSellerId());
                        // getPostType must hold a whole number; Integer.parseInt throws
                        // NumberFormatException for any other text, including null.
                        intent.putExtra("defaultPostType", Integer.parseInt(backFruitFruit.getPostType()));
                        intent.putExtra("defaultProductStock", backFruitFruit.getProductStock());
                        startActivity(intent);
                    }
                });
            }
        };
        fruitRecycler.setAdapter(fruitAdapter);
    }

    @Override
    protected void onDestroy() {
        // clear() disposes every request still running, so no callback touches this activity's
        // views after destroy.
        disposables.clear();
        super.onDestroy();
    }
}
