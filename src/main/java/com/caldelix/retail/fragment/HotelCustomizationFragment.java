/*
 * Shows a seller's group-buy offers as a paged list, with pull-to-refresh and load-more, and opens
 * a price-detail popup for offers that are not plain links. loadCustomizationList sends sellerId,
 * pageNo and pageSize, and getHotelCustomizationListResult merges each page into dataList, which
 * backs matchAdapter. pageNo is shared state: refresh resets it, onLoadMore raises it, and the
 * result handler lowers it again when a later page is empty or fails. A row's buy button either
 * opens WebViewCommonActivity or calls requestCustomization. That request's result goes to
 * getCustomizationListResult, which builds the popup.
 */
package com.caldelix.retail.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.caldelix.retail.R;
import com.caldelix.retail.activity.WebViewCommonActivity;
import com.caldelix.retail.adapter.ShopBaseAdapter;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.BaseFragment;
import com.caldelix.retail.common.Constant;
import com.caldelix.retail.handler.Handler_Json;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.util.annotation.InHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商家拼团列表
 */
public class HotelCustomizationFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    private SwipeToLoadLayout swipeLayout;
    private ListView listView;
    /**
     * Read from the "hotelCode" fragment argument in initViews and sent as "sellerId" with every
     * page request.
     */
    private String sellerId;
    private Context context;
    private HotelMatchAdapter matchAdapter;
    /**
     * Holds only the rows of the most recently received page. dataList accumulates every page.
     */
    private List<HashMap<String, Object>> pageProducts;
    /**
     * The same list instance is kept for the fragment's life and handed to matchAdapter, so
     * clearing or appending to it followed by notifyDataSetChanged updates the list view.
     */
    private List<HashMap<String, Object>> dataList;
    /**
     * One-based page to request next. It is moved before the reply arrives and corrected
     * afterwards, so it can briefly point past the last page that actually loaded.
     */
    private int pageNo = 1;
    private int pageSize = 10;


    @Override
    protected void loadData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_hotel_customization;
    }

    /**
     * Only resets the page. Old rows stay on screen until the page-1 reply arrives, and then the
     * result handler clears dataList before appending.
     */
    private void refresh() {
        //数据填充
        pageNo = 1;
        loadCustomizationList();
    }

    /**
     * Expects the fragment arguments to contain "hotelCode". Listeners are attached before the
     * first page is requested.
     */
    @Override
    protected void initViews() {
        sellerId = getArguments().getString("hotelCode");
        listView = (ListView) rootView.findViewById(R.id.swipe_target);
        context = getActivity();
        pageProducts = new ArrayList<>();
        dataList = new ArrayList<>();
        swipeLayout = (SwipeToLoadLayout) rootView.findViewById(R.id.swipeToLoadLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Starts load-more once scrolling stops with the last row visible and the list
                // unable to scroll further down (direction 1). For example, with 10 rows, last
                // visible position 9 equals count minus 1.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                        view.getLastVisiblePosition() == (view.getCount() - 1) && !ViewCompat.canScrollVertically(view, 1)) {
                    swipeLayout.setLoadingMore(true);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        loadCustomizationList();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, WebViewCommonActivity.class);
                intent.putExtra("tag", "");
                // The item comes from matchAdapter, which only exists once a non-empty page has
                // been shown, so rows can only be tapped after that. The URL is SHOPPINGMENU
                // followed by, for example, "?groupId=42".
                intent.putExtra("url", Constant.SHOPPINGMENU + "?groupId=" + matchAdapter.getItem(position).get("id"));
                startActivity(intent);
            }
        });
    }

    //获取门店拼团列表接口返回结果
    @InHttp(1047)
    public void getHotelCustomizationListResult(ResponseEntity responseEntity) {
        Log.d("post", "网络请求的数据：" + responseEntity.getContent());
        // A status other than 1 with non-empty content is treated as a usable reply. Anything else
        // shows the server text and takes back a load-more page increment.
        if (responseEntity.getStatus() != 1 && !TextUtils.isEmpty(responseEntity.getContent())) {
            // A page-1 reply replaces the list instead of appending to it. This is how refresh
            // discards old rows.
            if (pageNo == 1) {
                if (dataList != null && dataList.size() > 0) {
                    dataList.clear();
                    if (matchAdapter != null) {
                        matchAdapter.notifyDataSetChanged();
                    }
                }
            }
            HashMap<String, Object> data = (HashMap<String, Object>) Handler_Json.jsonToMap(responseEntity.getContent());
            Log.e("DATA", "data========" + responseEntity.getContent());
            Log.e("DATA", "data========" + data.toString());
            // A productList that stringifies to "true" marks an empty page. On a later page,
            // pageNo is stepped back. For example, page 3 empty returns pageNo to 2, so the next
            // load-more asks for page 3 again.
            if ("true".equals("" + data.get("productList"))) {
                if (pageNo > 1) {
                    Toast.makeText(context, "已经是最后一页了", Toast.LENGTH_SHORT).show();
                    pageNo--;
                } else {
                    Toast.makeText(context, "暂无数据!", Toast.LENGTH_SHORT).show();
                }
            } else {
                // The adapter is created only on the first non-empty data and then merely
                // notified, because it wraps dataList itself.
                pageProducts = (List<HashMap<String, Object>>) data.get("productList");
                dataList.addAll(pageProducts);
                if (dataList != null && dataList.size() > 0) {
                    if (matchAdapter == null) {
                        matchAdapter = new HotelMatchAdapter(dataList);
                        listView.setAdapter(matchAdapter);
                    } else {
                        matchAdapter.notifyDataSetChanged();
                    }
                }
            }
        } else {
            // Only load-more increments are undone. Page 1 never drops below 1.
            if (pageNo > 1) {
                pageNo--;
            }
            Toast.makeText(getActivity(), responseEntity.getText(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRefresh() {
        // The refresh spinner is stopped right after the request is issued, not when the reply
        // comes back.
        refresh();
        swipeLayout.setRefreshing(false);
    }

    /**
     * Sends a JSON body such as {"sellerId":…,"pageNo":2,"pageSize":10}, using the current pageNo.
     * Callers must set pageNo first.
     */
    public void loadCustomizationList() {
        JsonObject param = new JsonObject();
        param.addProperty("sellerId", sellerId);
        param.addProperty("pageNo", pageNo);
        param.addProperty("pageSize", pageSize);
        MyApplication.instance.http.bind(this).getHotelCustomizationList(param.toString());
    }

    /**
     * The product id is sent under the key "groupId" and the room id under "roomProductId". The
     * reply is handled by getCustomizationListResult.
     */
    public void requestCustomization(String productId, String type, String roomId) {
        JsonObject param = new JsonObject();
        param.addProperty("groupId", productId);
        param.addProperty("type", type);
        param.addProperty("roomProductId", roomId);
        MyApplication.instance.http.bind(this).getCustomizationList(param.toString());
    }

    /*获取自定义拼团商品的列表*/
    @InHttp(1068)
    public void getCustomizationListResult(ResponseEntity responseEntity) {
        Log.d("post", "网络请求的数据：" + responseEntity.getContent());
        if (responseEntity.getStatus() != 1 && !TextUtils.isEmpty(responseEntity.getContent())) {
            HashMap<String, Object> data = (HashMap<String, Object>) Handler_Json.jsonToMap(responseEntity.getContent());
            Log.e("DATA", "data========" + responseEntity.getContent());
            Log.e("DATA", "data========" + data.toString());
            showCustomizationPopup(data);
        } else {
            Toast.makeText(getActivity(), responseEntity.getText(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Shows discountMoney and currPrice, and fills the inner list only when productList is an
     * actual list, not "true", an empty string or null. The popup is full-screen and focusable,
     * anchored at the top, and is closed by the cancel icon.
     */
    public void showCustomizationPopup(HashMap<String, Object> productObj) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_customization, null);
        ListView listview = (ListView) view.findViewById(R.id.listview);
        TextView tvdiscountmoney = (TextView) view.findViewById(R.id.tv_discountmoney);
        TextView tvAllmoney = (TextView) view.findViewById(R.id.tv_allmoney);
        LinearLayout panelLayout = (LinearLayout) view.findViewById(R.id.ll_ll);
        if (null != productObj) {
            tvdiscountmoney.setText("-¥" + productObj.get("discountMoney"));
            tvAllmoney.setText("¥" + productObj.get("currPrice"));
            if (!"true".equals("" + productObj.get("productList")) && !"".equals("" + productObj.get("productList")) && productObj.get("productList") != null) {
                List<HashMap<String, Object>> products = (List<HashMap<String, Object>>) productObj.get("productList");
                listview.setAdapter(new ShopAdapter(products));
            }
        }
        ImageView ivCancel = (ImageView) view.findViewById(R.id.iv_cancel);


        // The panel's layout params are cast to LinearLayout.LayoutParams, so in this dialog
        // layout ll_ll must sit inside a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) panelLayout.getLayoutParams();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Panel size is the screen in dp minus fixed margins, converted back to pixels. For
        // example, at density 2 a 1080×1920 screen gives 960−216=744 dp high (1488 px) and
        // 540−30=510 dp wide (1020 px), with a 180 dp (360 px) top margin.
        params.height = dpToPx(pxToDp(getActivity(), dm.heightPixels) - 216);
        params.width = dpToPx(pxToDp(getActivity(), dm.widthPixels) - 30);
        params.setMargins(0, dpToPx(180F), 0, 0);
        panelLayout.setLayoutParams(params);

        final PopupWindow popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        popupWindow.setContentView(view);
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.showAtLocation(view, Gravity.TOP, 0, 0);
    }


    /**
     * Adding 0.5 before truncating rounds to the nearest pixel. For example, 15 dp at density 1.75
     * is 26.25, plus 0.5 gives 26.75, which truncates to 26.
     */
    private int dpToPx(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Inverse of dpToPx, also rounded to the nearest whole unit. For example, 1920 px at density 2
     * gives 960.5, which truncates to 960.
     */
    public static int pxToDp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * The page number is raised before the request and corrected by the result handler if the page
     * is empty or fails. The loading indicator is cleared at once.
     */
    @Override
    public void onLoadMore() {
        pageNo++;
        loadCustomizationList();
        swipeLayout.setLoadingMore(false);
    }


    /**
     * Rows of the popup's product list. Inflated views keep a ShopHolder in their tag, so recycled
     * rows skip the findViewById lookups.
     */
    class ShopAdapter extends ShopBaseAdapter<HashMap<String, Object>> {
        public ShopAdapter(List<HashMap<String, Object>> datas) {
            super(datas);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ShopHolder holder;
            if (convertView == null) {
                holder = new ShopHolder();
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_customization, null);
                holder.tvName = (TextView) view.findViewById(R.id.tv_name);
                holder.tvSum = (TextView) view.findViewById(R.id.tv_sum);
                holder.tvPrice = (TextView) view.findViewById(R.id.tv_price);
                holder.tvSellerName = (TextView) view.findViewById(R.id.tv_sellerName);
                view.setTag(holder);
            } else {
                holder = (ShopHolder) convertView.getTag();
            }
            if (getItem(position) != null) {
                // When type1 is "1", the name is rendered through Html.fromHtml so the appended
                // shared label shows in orange.
                if ("1".equals("" + getItem(position).get("type1"))) {
                    String names = "" + getItem(position).get("productname") + "<font color='#F39800'>(共享)</font>";
                    holder.tvName.setText(Html.fromHtml(names));
                } else {
                    holder.tvName.setText("" + getItem(position).get("productname"));
                }
                holder.tvSum.setText("" + getItem(position).get("number"));
                holder.tvPrice.setText("¥" + getItem(position).get("price"));
                holder.tvSellerName.setText("" + getItem(position).get("sellerName"));
            }
            return view;
        }
    }


    /**
     * Rows of the main offer list. Every field is re-bound on each call because convertView may
     * still show a previous item.
     */
    class HotelMatchAdapter extends ShopBaseAdapter<HashMap<String, Object>> {
        public HotelMatchAdapter(List<HashMap<String, Object>> datas) {
            super(datas);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HotelHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_more_match, null);
                holder = new HotelHolder();
                holder.btBuy = (Button) convertView.findViewById(R.id.bt_buy);
                holder.tvBuySum = (TextView) convertView.findViewById(R.id.tv_buy_sum);
                holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
                holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
                holder.ivImage = (ImageView) convertView.findViewById(R.id.iv_image);
                holder.tvAmount = (TextView) convertView.findViewById(R.id.tv_amount);
                holder.tvV = (TextView) convertView.findViewById(R.id.tv_v);
                holder.tvFracture = (TextView) convertView.findViewById(R.id.tv_fracture);
                holder.tvOriginal = (TextView) convertView.findViewById(R.id.tv_original);
                holder.llV = (LinearLayout) convertView.findViewById(R.id.ll_v);
                convertView.setTag(holder);
            } else {
                holder = (HotelHolder) convertView.getTag();
            }
            final HashMap<String, Object> item = getItem(position);
            if (item != null) {
                holder.tvContent.setText("" + item.get("name"));
                // Images are centre-cropped, fully disk-cached, and use the same placeholder while
                // loading and on error.
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.default_load_image)
                        .error(R.drawable.default_load_image)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(context)
                        .load("" + item.get("groupUrl"))
                        .apply(options)
                        .into(holder.ivImage);
                holder.tvBuySum.setText((item.get("actualSales")) + "人购买");
                holder.tvPrice.setText("¥" + item.get("malMobilePrice"));
                holder.tvAmount.setText("M " + item.get("indexPrice") + "点起");
                holder.tvV.setText("V " + item.get("vPrice") + getResources().getString(R.string.v_unit_match));
                final String type = "" + item.get("type"); //2：连接跳转
                // The V-price block is hidden only when showMVPrice is exactly "0". Any other
                // value, including a missing one ("null"), shows it.
                if ("0".equals("" + item.get("showMVPrice"))) {
                    holder.llV.setVisibility(View.GONE);
                } else {
                    holder.llV.setVisibility(View.VISIBLE);
                }
                // Type "2" offers hide the discount text and read as a plain purchase. Other types
                // show the discount and offer price details.
                if ("2".equals(type)) {
                    holder.tvFracture.setVisibility(View.GONE);
                    holder.btBuy.setText("购买");
                } else {
                    holder.tvFracture.setVisibility(View.VISIBLE);
                    holder.btBuy.setText("价格详情");
                }
                holder.tvFracture.setText("优惠¥" + item.get("discountMoney"));
                holder.tvOriginal.setText("原价¥" + item.get("origPrice"));
            }
            // The listener is replaced on every bind, so a recycled button always acts on the item
            // now in that row.
            holder.btBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type "2" opens the web page, just like tapping the row. Other types fetch
                    // the customization detail, and its reply opens the popup.
                    if ("2".equals("" + item.get("type"))) {
                        Intent intent = new Intent(context, WebViewCommonActivity.class);
                        intent.putExtra("tag", "");
                        intent.putExtra("url", Constant.SHOPPINGMENU + "?groupId=" + item.get("id"));
                        startActivity(intent);
                    } else {
                        requestCustomization("" + item.get("id"), "" + item.get("type"), "" + item.get("roomProductId"));
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Caches the four text views of a popup product row so they are looked up once per inflated
     * view.
     */
    class ShopHolder {
        private TextView tvName;
        private TextView tvSum;
        private TextView tvPrice;
        private TextView tvSellerName;

    }

    /**
     * Caches the offer row's views so that reused rows skip the lookups.
     */
    class HotelHolder {
        private TextView tvBuySum;
        private ImageView ivImage;
        private TextView tvPrice;
        private TextView tvContent;
        private Button btBuy;
        private TextView tvAmount;
        private TextView tvV;
        private TextView tvFracture;
        private TextView tvOriginal;
        private LinearLayout llV;
    }
}
