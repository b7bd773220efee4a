/*
 * Shows a paged product search list that can be sorted and filtered, and routes item taps to
 * detail screens, shop screens and follow actions. Every product search goes through loadGoods or
 * searchByKeyword into searchProducts. searchProducts posts a JSON body built from the shared
 * fields keyword, sortType, pageNo, the price range and the category. The reply arrives in result,
 * which appends to goodsList or replaces it. goodsList is the same list the adapter shows, so each
 * clear is paired with notifyDataSetChanged. initViews must run before any search, because it
 * creates the lists, the listeners and the adapter.
 */
package com.caldelix.retail.fragment;

import android.content.Intent;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.caldelix.retail.R;
import com.caldelix.retail.activity.CharteredBusActivity;
import com.caldelix.retail.activity.DelicacyActivity;
import com.caldelix.retail.activity.GoodsSearchAcitivity;
import com.caldelix.retail.activity.MonoHotelActivity;
import com.caldelix.retail.activity.NoHotelStoreActivity;
import com.caldelix.retail.activity.ShopProductDetailActivity;
import com.caldelix.retail.activity.TicketDetailsActivity;
import com.caldelix.retail.adapter.GridViewAdapter;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.BaseFragment;
import com.caldelix.retail.entity.ShopGoodsEntity;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.util.ComSharedPreferences;
import com.caldelix.retail.util.annotation.InHttp;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the adapter's join-shop and follow callback and as the swipe layout's refresh and
 * load-more listener, all wired in initListeners.
 */
public class ShopGoodsFragment extends BaseFragment implements GridViewAdapter.JoinShop, GridViewAdapter.CollectLove, OnRefreshListener, OnLoadMoreListener {
    //商品列表相关
    private ListView listView;
    /**
     * Created in initListeners, so it is null until initViews has run; onResume checks for that.
     */
    private GridViewAdapter adapter;
    /**
     * Holds the last page parsed from a reply before it is added to goodsList.
     */
    private List<ShopGoodsEntity> responseList;
    /**
     * Passed by reference to the adapter, so changes here appear after notifyDataSetChanged, and
     * indexes match list rows.
     */
    public List<ShopGoodsEntity> goodsList;
    //swipe相关
    private SwipeToLoadLayout swipeToLoadLayout;
    //标题相关
    private RelativeLayout comprehensiveLayout, salesPreferredLayout, screenLayout, priceLayout;
    private TextView themeTextView, typeTextView, fromLowTextView;
    /**
     * Read from preferences in initViews and sent as memberId with every product search.
     */
    public  String memberId2;
    /**
     * Stays null until setDrawerLayout is called; until then the screen tab does nothing.
     */
    private DrawrLayout drawerLayout;


    private int selectedPosition;//选中的哪个item
    /**
     * Page sent as pageNo, starting at 1; sort taps, filters and refresh reset it to 1, and
     * load-more increments it.
     */
    private int pageNo = 1;


    private int loadMoreState = 0;//0:未加载更多,1:加载更多
    /**
     * Follow state left in preferences under User/collected; an empty string means there is
     * nothing to apply.
     */
    private String collectedFlag = "";
    public String keyword;
    /**
     * Stored by searchProducts; only 0 allows the no-results toast.
     */
    public int keyType;
    private String sortType = "0";//0:综合排序 1/2:价格排序 3:销量优先
    /**
     * An empty string means this bound is left out of the request, and the same holds for
     * maxPrice.
     */
    private String minPrice = "";
    private int filterState = 0;//2:筛选后首次返回结果时清空列表
    private String maxPrice = "";
    /**
     * Sent as metaFirstCateId with every search, even when empty.
     */
    private String firstCateId = "";

    /**
     * Requests the next page and flags the load as load-more, so an empty reply toasts that this
     * is the last page; the spinner is hidden at once, not when the reply arrives.
     */
    @Override
    public void onLoadMore() {
        pageNo++;
        loadMoreState = 1;
        loadGoods();
        swipeToLoadLayout.setLoadingMore(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shopgoods_search;
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onResume() {
        super.onResume();

        // Applies a follow change stored in preferences to the row last tapped, tracked by
        // selectedPosition.
        collectedFlag = (String) ComSharedPreferences.getPreference("User", "collected", ComSharedPreferences.STRING);
        if (adapter != null && goodsList.size() > 0 && !"".equals(collectedFlag)) {

            goodsList.get(selectedPosition).setIsCollection(collectedFlag);
            adapter.notifyDataSetChanged();
        }
        // Cleared whether or not it was applied, so the same value is never applied on a later
        // resume.
        ComSharedPreferences.putPreference("User", "collected", "");

    }

    /**
     * 网络请求的回调
     *
     * @param response
     */
    @InHttp({1025, 1032, 1023, 1029, 1031, 1013, 1027})
    public void result(ResponseEntity response) {
        // Handles replies for the keys listed in the annotation by switching on response.getKey();
        // the loading dialog is dismissed first so it closes on every outcome.
        dismissDialogs();
        // Status 1 or an empty body counts as failure: the reply text is shown and the list stays
        // as it was.
        if (response.getStatus() == 1 || TextUtils.isEmpty(response.getContent())) {
            Toast.makeText(getActivity(), response.getText(), Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            switch (response.getKey()) {
                // Replaces the whole list with the parsed page; the adapter is told about the
                // clear before the new items are set.
                case 1013:
                    goodsList.clear();
                    adapter.notifyDataSetChanged();
                    responseList = new Gson().fromJson(response.getContent(),
                            new TypeToken<List<ShopGoodsEntity>>() {
                            }.getType());
                    goodsList.addAll(responseList);
                    if (goodsList != null && goodsList.size() > 0) {
                        adapter.setGoods(goodsList);
                    }
                    break;
                /*
                搜索出来的商品列表
                 */
                case 1025:
                    // The filter callback sets filterState to 2; the first reply after that clears
                    // the old rows and moves it to 3, so later pages append. Example: filter, then
                    // two load-mores gives one replacing page followed by two appended pages.
                    if (filterState == 2) {
                        goodsList.clear();
                        filterState++;
                    }
                    responseList = new Gson().fromJson(response.getContent(),
                            new TypeToken<List<ShopGoodsEntity>>() {
                            }.getType());
                    if (responseList != null) {
                        goodsList.addAll(responseList);
                        adapter.setGoods(goodsList);
                        // On an empty page, "no related goods" shows when no rows exist and
                        // keyType is 0, and "already the last page" shows when rows exist and the
                        // request came from load-more.
                        if (responseList.size() == 0) {
                            if (goodsList.size() == 0 && keyType == 0) {
                                Toast.makeText(getActivity(), "无相关商品", Toast.LENGTH_SHORT).show();
                            }
                            if (goodsList.size() != 0 && loadMoreState == 1) {
                                Toast.makeText(getActivity(), "已经是最后一页", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    break;
                /*
                关注商品的回调处理
                 */
                case 1023:
                    // Reply to collectGoods; only a toast is shown.
                    Toast.makeText(getActivity(), "商品关注成功", Toast.LENGTH_SHORT).show();

                    break;
                /*
                取消商品关注的回调处理
                 */
                case 1029:
                    // Reply to cancelCollect; only a toast is shown.
                    Toast.makeText(getActivity(), "取消商品关注成功", Toast.LENGTH_SHORT).show();

                    break;
                // Handled like 1013: the list is replaced, not appended.
                case 1032:
                    goodsList.clear();
                    adapter.notifyDataSetChanged();
                    responseList = new Gson().fromJson(response.getContent(),
                            new TypeToken<List<ShopGoodsEntity>>() {
                            }.getType());
                    goodsList.addAll(responseList);
                    if (goodsList != null && goodsList.size() > 0) {
                        adapter.setGoods(goodsList);
                    }
                    break;

            }

        } catch (Exception e) {
            // Parse errors are only logged, so in the replacing cases the list stays empty after
            // its earlier clear.
            e.printStackTrace();
        }


    }


    @Override
    protected void initViews() {
        // Both lists must exist before initListeners hands goodsList to the adapter.
        goodsList = new ArrayList<>();
        responseList = new ArrayList<>();
        memberId2= (String) ComSharedPreferences.getPreference("User","memberId",ComSharedPreferences.STRING);
        swipeToLoadLayout = (SwipeToLoadLayout) rootView.findViewById(R.id.swipeToLoadLayout);
        comprehensiveLayout = (RelativeLayout) rootView.findViewById(R.id.rl_comprehensive);
        salesPreferredLayout = (RelativeLayout) rootView.findViewById(R.id.rl_sales_preferred);
        screenLayout = (RelativeLayout) rootView.findViewById(R.id.rl_screen);
        LinearLayout titleLinearLayout=(LinearLayout) rootView.findViewById(R.id.ll_hotel_title);
        priceLayout = (RelativeLayout) rootView.findViewById(R.id.rl_price);
        themeTextView = (TextView) rootView.findViewById(R.id.tv_hotel_theme);
        typeTextView = (TextView) rootView.findViewById(R.id.tv_hotel_type);
        fromLowTextView = (TextView) rootView.findViewById(R.id.from_low);
        listView = (ListView) rootView.findViewById(R.id.swipe_target);


        // Starts disabled because sort 0 is the default; each sort tab disables itself while
        // active, so tapping the active tab again does nothing.
        comprehensiveLayout.setEnabled(false);
        //价格筛选

          /*
        一级筛选条件点击的回调
         */
        ((GoodsSearchAcitivity) getActivity()).setOneClassify(new GoodsSearchAcitivity.OneClassify() {
            // Needs the host activity to be a GoodsSearchAcitivity, or the cast fails. The filter
            // stores the price range and category, sets filterState to 2 so the next reply
            // replaces the list, and restarts at page 1.
            @Override
            public void onFilter(String lowMobilePrice, String highMobilePrice, String firstCateId) {
                minPrice = lowMobilePrice;
                filterState = 2;
                ShopGoodsFragment.this.firstCateId = firstCateId;
                maxPrice = highMobilePrice;
                Log.e("TAG", "lowMobilePrice===" + minPrice + "firstCateId===" + ShopGoodsFragment.this.firstCateId + "highMobilePrice====" + maxPrice);


                pageNo = 1;
                loadGoods();


            }
        });

        //综合排序点击
        comprehensiveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comprehensiveLayout.setEnabled(false);
                salesPreferredLayout.setEnabled(true);
                themeTextView.setText("综合排序");
                fromLowTextView.setTextColor(getResources().getColor(R.color.white));
                themeTextView.setTextColor(getResources().getColor(R.color.tab_text_color));
                typeTextView.setTextColor(getResources().getColor(R.color.white));
                // Sort 0 from page 1 on an empty list, so the reply fills the list from the top.
                sortType = "0";
                pageNo = 1;
                if (goodsList != null && goodsList.size() > 0) {
                    goodsList.clear();
                    adapter.notifyDataSetChanged();
                }

                loadGoods();

            }
        });

        //销量优先点击
        salesPreferredLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comprehensiveLayout.setEnabled(true);
                salesPreferredLayout.setEnabled(false);
                // The label keeps its default text; only the colours mark the sales tab as active.
                themeTextView.setText("综合排序");
                themeTextView.setTextColor(getResources().getColor(R.color.white));
                fromLowTextView.setTextColor(getResources().getColor(R.color.white));
                typeTextView.setTextColor(getResources().getColor(R.color.tab_text_color));
                pageNo = 1;
                // Sort 3 requests ordering by sales.
                sortType = "3";


                if (goodsList != null && goodsList.size() > 0) {
                    goodsList.clear();
                    adapter.notifyDataSetChanged();
                }
                loadGoods();
            }
        });

        //筛选的点击
        screenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the drawer only if the host has supplied one through setDrawerLayout.
                if (drawerLayout != null) {
                    drawerLayout.open();
                }
            }
        });
        priceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both other tabs are re-enabled and this tab is never disabled, so repeated taps
                // keep flipping the price direction.
                comprehensiveLayout.setEnabled(true);
                salesPreferredLayout.setEnabled(true);
                fromLowTextView.setTextColor(getResources().getColor(R.color.tab_text_color));
                themeTextView.setTextColor(getResources().getColor(R.color.white));
                typeTextView.setTextColor(getResources().getColor(R.color.white));
                // Example: from sort 0 the first tap gives 1, the next gives 2, then 1 again; sort
                // 3 also becomes 1.
                if ("1".equals(sortType)) {
                    sortType = "2";
                } else if ("2".equals(sortType)) {
                    sortType = "1";
                } else {
                    sortType = "1";
                }

                if (goodsList != null && goodsList.size() > 0) {
                    goodsList.clear();
                    adapter.notifyDataSetChanged();
                }
                pageNo = 1;
                loadGoods();
            }
        });


        initListeners();

    }

    /**
     * Used by pull-to-refresh; unlike the tab handlers, it also allows for a null adapter.
     */
    private void reloadGoods() {
        if (goodsList != null && goodsList.size() > 0) {
            goodsList.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        pageNo = 1;
        loadGoods();
    }

    private void initListeners() {

        /**
         * 监听listView滚动加载更多
         */

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                /*刷新到最后一个item的时候*/
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                        view.getLastVisiblePosition() == view.getCount() - 1) {
                    // A false result from canScrollVertically(view, 1) means the last row is fully
                    // in view, not just partly shown; starting load-more then reaches onLoadMore
                    // through the listener set below.
                    if (!ViewCompat.canScrollVertically(view, 1)) {
                        swipeToLoadLayout.setLoadingMore(true);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

            }
        });
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Recorded so onResume can write a returned follow state onto this row.
                selectedPosition = position;
                Intent intent = new Intent();
                // The productType value picks the detail screen. An empty, null or unknown value
                // sets no target class, and then nothing is opened.
                if (goodsList.get(position).getProductType() != null && !"".equals((goodsList.get(position).getProductType()))) {
                    String productType = goodsList.get(position).getProductType();

                    if ("0".equals(productType)) {//标准品
                        intent.setClass(getActivity(), ShopProductDetailActivity.class);
                    } else if ("1".equals(productType)) {//饭店菜
                        intent.setClass(getActivity(), DelicacyActivity.class);
                    } else if ("2".equals(productType)) {   //专车
                        intent.setClass(getActivity(), CharteredBusActivity.class);
                    } else if ("3".equals(productType)) {   //票务门票
                        intent.setClass(getActivity(), TicketDetailsActivity.class);
                    }
                }

                // No target class means the product type is empty or unsupported, so nothing is
                // started.
                if (intent.getComponent() == null) {
                    return;
                }
                // Ids are passed as strings by appending an empty string.
                intent.putExtra("id", goodsList.get(position).getProductId() + "");
                intent.putExtra("sellerId", goodsList.get(position).getSellerId() + "");
                startActivity(intent);
            }
        });
        // Created after the list listeners and sharing goodsList; this fragment receives its
        // join-shop and follow clicks.
        adapter = new GridViewAdapter(goodsList, getActivity());
        adapter.setJoinShopListener(this);
        adapter.setCollectLoveListener(this);
        listView.setAdapter(adapter);
    }

    /**
     * Reuses the stored keyword with keyType 0, so paging, sorting and filtering keep the current
     * search term.
     */
    private void loadGoods() {
        showLoading();
        searchProducts(keyword, memberId2, 0);
        Log.e("fff", "" + keyword + "member_id");
    }

    //关注商品
    private void collectGoods(String selIdAndProId) {
        // The body carries the pair as one "sellerId-productId" string built by onLoveClick.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("selIdAndProId", selIdAndProId);
        jsonObject.addProperty("memberId", memberId);
        MyApplication.instance.http.bind(this).getGoodsFocus(jsonObject.toString());
    }

    /**
     * Also stores keyword and keyType for later paging. pageSize is sent as the string "10" and
     * pageNo as a number, and the price bounds are sent only when non-empty.
     */
    public void searchProducts(String keyword, String memberId, int keyType) {
        this.keyword = keyword;
        this.keyType = keyType;
        Log.i("vvvvvvvvvv", memberId + ",,key" + keyType);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("memberId", memberId);
        jsonObject.addProperty("keyword", this.keyword);
        jsonObject.addProperty("sort", sortType);
        jsonObject.addProperty("pageNo", pageNo);
        jsonObject.addProperty("pageSize", "10");
        jsonObject.addProperty("metaFirstCateId",firstCateId);
        if (!"".equals(minPrice)) {
            jsonObject.addProperty("minPrice", minPrice);
        }
        if (!"".equals(maxPrice)) {
            jsonObject.addProperty("maxPrice", maxPrice);
        }

        MyApplication.instance.http.bind(this).getproductsearch(jsonObject.toString());
    }

    public void searchByKeyword(String text) {
        // Clears the shown rows so the reply is added to an empty list.
        if (goodsList != null && goodsList.size() > 0) {
            goodsList.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        showLoading();
        searchProducts(text, memberId2, 0);

    }


    @Override
    public void onLoveClick(int position) {
        // An isCollection of "0" means not followed, so the item is followed; any other value,
        // null included, cancels the follow. Example: sellerId 7 and productId 42 give "7-42".
        if ("0".equals(goodsList.get(position).getIsCollection())) {
            collectGoods(goodsList.get(position).getSellerId() + "-" + goodsList.get(position).getProductId());
        } else {
            cancelCollect(goodsList.get(position).getProductId() + "", goodsList.get(position).getSellerId() + "");
        }

    }


    //取消关注
    private void cancelCollect(String productId, String sellerId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("memberId", memberId);
        jsonObject.addProperty("productId", productId + "");
        jsonObject.addProperty("sellerId", sellerId);
        MyApplication.instance.http.bind(this).cancleCollection(jsonObject.toString());
    }

    @Override
    public void onJoinShopClick(int position) {
        // sellerType 1 opens the store screen, 2 and 5 both open the hotel screen, and other
        // values open nothing; type 1 passes sellerId unconverted, while the others pass it as a
        // string.
        if (goodsList.get(position).getSellerType() != null) {
            if ("1".equals(goodsList.get(position).getSellerType())) {
                startActivity(new Intent(getActivity(), NoHotelStoreActivity.class).putExtra("sellerId", goodsList.get(position).getSellerId()));
            } else if ("2".equals(goodsList.get(position).getSellerType())) {
                startActivity(new Intent(getActivity(), MonoHotelActivity.class).putExtra("sellerId", goodsList.get(position).getSellerId() + ""));
            } else if ("5".equals(goodsList.get(position).getSellerType())) {
                startActivity(new Intent(getActivity(), MonoHotelActivity.class).putExtra("sellerId", goodsList.get(position).getSellerId() + ""));
            }
        }

    }

    @Override
    public void onRefresh() {
        // Reloads from page 1; the refresh indicator is hidden after 1500 ms whether or not the
        // reply has arrived.
        reloadGoods();
        swipeToLoadLayout.postDelayed
                (new Runnable() {
                     @Override
                     public void run() {
                         if (swipeToLoadLayout.isRefreshing()) {
                             swipeToLoadLayout.setRefreshing(false);
                         }
                     }
                 },

                        1500);

    }

    /**
     * Called by the host to connect the screen tab to its drawer.
     */
    public void setDrawerLayout(DrawrLayout drawerLayout) {

        this.drawerLayout = drawerLayout;


    }

    /**
     * Hook the host implements so the screen tab can open its filter drawer.
     */
    public interface DrawrLayout {
        void open();
    }


}
