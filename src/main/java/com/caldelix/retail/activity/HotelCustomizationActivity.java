/*
 * Shows a hotel's package list one page at a time in a list that supports pull-to-refresh and
 * load-more, and can open a popup with the breakdown of one package. initView reads hotelCode from
 * the launching intent and requests page one. The method tagged @InHttp(1047) takes list responses
 * and appends each page to matchList, which is also the backing list of HotelMatchAdapter. pageNo
 * is shared state: refresh sets it to 1, load-more increments it, and the result handler rolls it
 * back when a page is empty or fails. Row buttons either open a web page or call
 * requestCustomization, and the method tagged @InHttp(1068) passes its parsed data to
 * showCustomizationDialog.
 */
package com.caldelix.retail.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewCompat;
import android.text.Html;
import android.text.TextUtils;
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
import com.caldelix.retail.adapter.ShopBaseAdapter;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.handler.Handler_Json;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.util.annotation.InHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HotelCustomizationActivity extends CommonActivity implements OnRefreshListener, OnLoadMoreListener {
    private ListView listView;
    /**
     * Holds every row loaded so far across pages, and is the same list the adapter displays, so it
     * is changed in place and never replaced.
     */
    private List<HashMap<String, Object>> matchList;
    private HotelMatchAdapter matchAdapter;
    /**
     * Holds only the most recently received page, which is then copied into matchList.
     */
    private List<HashMap<String,Object>> productList;
    private Context context;
    private String hotelCode;
    /**
     * One-based page index sent to the server; it is only valid together with the rollback logic
     * in getHotelCustomizationListResult.
     */
    private int pageNo=1;
    private int pageSize=10;
    private SwipeToLoadLayout swipeToLoadLayout;
    /**
     * Resets to the first page so the result handler clears old rows before adding the new ones.
     */
    private void refresh() {
                pageNo=1;
                requestHotelCustomizationList();
    }

    /**
     * Builds the paging request from the current hotelCode, pageNo and pageSize, so callers must
     * set pageNo before calling it.
     */
    public void requestHotelCustomizationList(){
        JsonObject jsonObject=new JsonObject();
        jsonObject.addProperty("sellerId", hotelCode);
        jsonObject.addProperty("pageNo", pageNo);
        jsonObject.addProperty("pageSize", pageSize);
        MyApplication.instance.http.create(this).getHotelCustomizationList(jsonObject.toString());
    }


    @InHttp(1068)
    public void getCustomizationListResult(ResponseEntity responseEntity) {
        Log.d("post", "网络请求的数据：" + responseEntity.getContent());
        // Any status other than 1 with non-empty content is treated as data; otherwise the
        // server's text is shown as a toast.
        if (responseEntity.getStatus() != 1 && !TextUtils.isEmpty(responseEntity.getContent())) {

            HashMap<String,Object> packageDetail = (HashMap<String, Object>) Handler_Json.jsonToMap(responseEntity.getContent());

            Log.e("DATA", "data========" + responseEntity.getContent());

            Log.e("DATA", "data========" + packageDetail.toString());
            showCustomizationDialog(packageDetail);
        } else {
            Toast.makeText(this,responseEntity.getText(),Toast.LENGTH_SHORT).show();
        }
    }

    @InHttp(1047)
    public void getHotelCustomizationListResult(ResponseEntity responseEntity) {
        Log.d("post", "网络请求的数据：" + responseEntity.getContent());
        if (responseEntity.getStatus() != 1 && !TextUtils.isEmpty(responseEntity.getContent())) {
            // On page one the old rows are cleared first, so a refresh replaces the list instead
            // of appending a duplicate copy. This happens before the empty check, so a refresh
            // that returns no data leaves an empty list.
            if(pageNo==1&&matchList!=null&&matchList.size()>0){
                matchList.clear();
                if(matchAdapter!=null) matchAdapter.notifyDataSetChanged();
            }
            HashMap<String,Object> packageDetail = (HashMap<String, Object>) Handler_Json.jsonToMap(responseEntity.getContent());

            Log.e("DATA", "data========" + responseEntity.getContent());

            Log.e("DATA", "data========" + packageDetail.toString());
            // "true" in place of a list means there is nothing (more) to show
            if ("true".equals(packageDetail.get("productList") + "")) {
                // Undoes the increment from onLoadMore, so the next load-more asks for the same
                // page again. For example, if page 3 comes back empty, pageNo returns to 2 and the
                // next swipe requests 3 again.
                if (pageNo > 1) {
                    Toast.makeText(context, "已经是最后一页了", Toast.LENGTH_SHORT).show();
                    pageNo--;
                } else {
                    Toast.makeText(context, "暂无数据!", Toast.LENGTH_SHORT).show();
                }
            } else {
                productList = (List<HashMap<String, Object>>) packageDetail.get("productList");

                // Pages are appended in arrival order; there is no check for duplicate items.
                matchList.addAll(productList);
                if (matchList != null && matchList.size() > 0) {
                    // The adapter is created once, on the first non-empty page, because it keeps a
                    // reference to matchList; later pages only need a change notification.
                    if(matchAdapter==null) {
                        matchAdapter = new HotelMatchAdapter(matchList);
                        listView.setAdapter(matchAdapter);
                    }else
                        matchAdapter.notifyDataSetChanged();
            }
            }
        } else {
            // A failed page request also rolls back the page counter, but a failed first page
            // keeps pageNo at 1.
            if (pageNo > 1) {
                pageNo--;
            }
            Toast.makeText(this,responseEntity.getText(),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_hotel_customization;
    }

    public void initView() {
        context=this;
        setActionBarTitle("度假套餐");
        productList=new ArrayList<HashMap<String, Object>>();
        matchList=new ArrayList<HashMap<String, Object>>();
        listView= (ListView) findViewById(R.id.swipe_target);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        listView.setOnScrollListener(
                new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        // Starts load-more from code when scrolling stops with the last row
                        // visible and the list cannot move further down, so reaching the end
                        // without an overscroll gesture still loads the next page.
                        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                                && view.getLastVisiblePosition() ==
                                view.getCount() - 1) {
                            if (!ViewCompat.canScrollVertically(view, 1)) {
                                swipeToLoadLayout.setLoadingMore(true);
                            }
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int
                            visibleItemCount,
                                         int totalItemCount) {

                    }
                }
        );
        // hotelCode must be set before the first request, because it is sent as sellerId.
        if(getIntent()!=null){
            hotelCode=getIntent().getStringExtra("hotelCode");
        }
        requestHotelCustomizationList();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, WebViewCommonActivity.class);
                intent.putExtra("tag", "");
                // The click reads from matchAdapter, which only exists once a non-empty page has
                // been shown, so clicks are only possible on rows it created.
                intent.putExtra("url", com.caldelix.retail.common.Constant.SHOPPINGMENU + "?groupId=" + matchAdapter.getItem(position).get("id"));
                startActivity(intent);
            }
        });
    }

    @Override
    public void initViewHandle() {
        initView();
    }

    @Override
    public void onRefresh() {
        refresh();
        // The refresh indicator is cleared as soon as the request call returns, not when the
        // results arrive.
        swipeToLoadLayout.setRefreshing(false);
    }

    @Override
    public void onLoadMore() {
        // Advances the page first; getHotelCustomizationListResult lowers it again if the page
        // turns out empty or fails.
        pageNo++;
        requestHotelCustomizationList();
        swipeToLoadLayout.setLoadingMore(false);
    }

    /**
     * Fills the popup with the discount, the total and a product list taken from the parsed
     * response, then sizes the content panel relative to the screen and shows it full screen.
     */
    public void showCustomizationDialog(HashMap<String,Object> data){
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_customization, null);
        ListView listView= (ListView) view.findViewById(R.id.listview);
        TextView discountmoney= (TextView) view.findViewById(R.id.tv_discountmoney);
        TextView allmoney= (TextView) view.findViewById(R.id.tv_allmoney);
        LinearLayout linearLayout= (LinearLayout) view.findViewById(R.id.ll_ll);
        if(data!=null){
            discountmoney.setText("-"+"\u00A5"+data.get("discountMoney"));
            allmoney.setText("\u00A5"+data.get("currPrice"));
            List<HashMap<String, Object>> packagelist=null;
            // Skips the product list when the server sent "true", an empty string or null instead
            // of a list. A null value concatenates to "null", so only the final null check rules
            // it out.
            if(!"true".equals(data.get("productList")+"")&&!"".equals(data.get("productList")+"")&&data.get("productList")!=null) {
                packagelist = (List<HashMap<String, Object>>) data.get("productList");
                listView.setAdapter(new ShopAdapter(packagelist));
            }
        }
        ImageView imageView= (ImageView) view.findViewById(R.id.iv_cancel);
          LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        // Converts the screen size to dp so that fixed dp offsets can be subtracted. For example,
        // a 1920 px tall screen at density 3 is 640 dp, so the panel gets dpToPx(424) = 1272 px of
        // height. A 1080 px wide screen gives 360 − 30 = 330 dp, which is 990 px, and the top
        // margin of 180 dp is 540 px.
        int screenHeightDp=pxToDp(HotelCustomizationActivity.this,getResources().getDisplayMetrics().heightPixels);


        p.height = dpToPx(screenHeightDp-216);
        p.width=dpToPx(pxToDp(com.caldelix.retail.activity.HotelCustomizationActivity.this,getResources().getDisplayMetrics().widthPixels)-30);
        p.setMargins(0, dpToPx(180), 0, 0);
        linearLayout.setLayoutParams(p);

        // The last argument makes the popup focusable; the only dismiss wired here is the cancel
        // image's click listener.
        final PopupWindow dialog=new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true);
        dialog.setContentView(view);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.showAtLocation(view, Gravity.TOP, 0, 0);
    }
    /**
     * Asks for the details of one package. The id, type and room product are passed as strings, so
     * missing values arrive as the text "null".
     */
    public void requestCustomization(String id,String type,String roomProductId){
        JsonObject jsonObject=new JsonObject();
        jsonObject.addProperty("groupId",id);
        jsonObject.addProperty("type",type);
        jsonObject.addProperty("roomProductId",roomProductId);
        MyApplication.instance.http.create(this).getCustomizationList(jsonObject.toString());
    }
    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 10 dp at density
     * 2.625 gives 26.25 + 0.5 = 26.75, which becomes 26.
     */
    private int dpToPx(float dp) {
        final float scale = this.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Reverse conversion with the same rounding. For example, 1080 px at density 3 gives 360.5,
     * which becomes 360 dp.
     */
    public static int pxToDp( Context context,float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }


    /**
     * Lists the products inside one package in the popup and reuses recycled row views through
     * ShopHolder.
     */
    class ShopAdapter extends ShopBaseAdapter<HashMap<String,Object>> {

        public ShopAdapter(List<HashMap<String, Object>> data) {
            super(data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ShopHolder holder = null;
            if (convertView == null) {
                holder = new ShopHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_customization, null);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                holder.sumText = (TextView) convertView.findViewById(R.id.tv_sum);
                holder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
                holder.sellerText= (TextView) convertView.findViewById(R.id.tv_sellerName);
                convertView.setTag(holder);
            } else {
                holder = (ShopHolder) convertView.getTag();
            }

            if(getItem(position)!=null){
                // Items whose type1 is "1" get an orange HTML suffix appended to the name, so the
                // name must go through Html.fromHtml. Other names are set as plain text.
                if("1".equals(getItem(position).get("type1")+"")){
                    String str=getItem(position).get("productname")+"<font color='#F39800'>(共享)</font>";
                    holder.nameText.setText(Html.fromHtml(str));
                }else
                holder.nameText.setText(getItem(position).get("productname")+"");
                holder.sumText.setText(getItem(position).get("number")+"");
                holder.priceText.setText("\u00A5"+getItem(position).get("price"));
                holder.sellerText.setText(getItem(position).get("sellerName")+"");
            }
            return convertView;
        }
    }
    /**
     * Caches the row's text views so a recycled row skips findViewById.
     */
    class ShopHolder{
        private TextView nameText;
        private TextView sumText;
        private TextView priceText;
        private TextView sellerText;
    }
    /**
     * Renders one package per row, binding the image, prices, sales count and a button whose
     * action depends on the package type.
     */
    class HotelMatchAdapter extends ShopBaseAdapter<HashMap<String, Object>> {

        public HotelMatchAdapter(List<HashMap<String, Object>> data) {
            super(data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HotelHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_more_match, null);
                holder = new HotelHolder();
                holder.buyButton = (Button) convertView.findViewById(R.id.bt_buy);
                holder.buySumText = (TextView) convertView.findViewById(R.id.tv_buy_sum);
                holder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_content);
                holder.imageView = (ImageView) convertView.findViewById(R.id.iv_image);
                holder.amountText = (TextView) convertView.findViewById(R.id.tv_amount);
                holder.vText=(TextView)convertView.findViewById(R.id.tv_v);
                holder.fractureText=(TextView)convertView.findViewById(R.id.tv_fracture);
                holder.originalText=(TextView)convertView.findViewById(R.id.tv_original);
                holder.vLayout= (LinearLayout) convertView.findViewById(R.id.ll_v);
                convertView.setTag(holder);
            } else {
                holder = (HotelHolder) convertView.getTag();
            }
            // The item is captured as final so the click listener below acts on the row's current
            // data even after the view is recycled for another position.
            final HashMap<String, Object> item = getItem(position);
            if (item != null) {
                holder.nameText.setText(item.get("name") + "");
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.default_load_image)
                        .error(R.drawable.default_load_image)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);

                // The image URL is concatenated with an empty string, so a missing value loads the
                // text "null", and the placeholder and error drawable cover it.
                Glide.with(context).load(item.get("groupUrl") + "").apply(options).
                        into(holder.imageView);
                holder.buySumText.setText(item.get("actualSales") + "人购买");
                holder.priceText.setText("\u00A5" + item.get("malMobilePrice"));
                holder.amountText.setText("M " + item.get("indexPrice") + "点起");
                holder.vText.setText("V " + item.get("vPrice")+getResources().getString(R.string.v_unit_match));
                final String type = item.get("type")+"";
                // The V price block is hidden only when showMVPrice is "0"; any other value,
                // including a missing one, shows it.
                if("0".equals(item.get("showMVPrice")+"")){
                    holder.vLayout.setVisibility(View.GONE);
                }else {
                    holder.vLayout.setVisibility(View.VISIBLE);
                }
                // Types 2 and 3 hide the discount text and label the button for buying. Every
                // other type shows the discount and labels it as a price-details button.
                if("2".equals(type)||"3".equals(type)){
                    holder.fractureText.setVisibility(View.GONE);
                    holder.buyButton.setText("购买");
                }else {
                    holder.fractureText.setVisibility(View.VISIBLE);
                    holder.buyButton.setText("价格详情");
                }
                holder.fractureText.setText("优惠\u00A5"+item.get("discountMoney"));
                holder.originalText.setText("原价\u00A5"+item.get("origPrice"));
            }

            // The listener is replaced on each bind because recycled rows would otherwise keep the
            // previous item. It mirrors the type test above: types 2 and 3 open the shopping web
            // page, and others request the customization detail shown in the popup.
            holder.buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if("2".equals(item.get("type")+"")||"3".equals(item.get("type")+"")){
                        Intent intent = new Intent(context, WebViewCommonActivity.class);
                        intent.putExtra("tag", "");
                        intent.putExtra("url", com.caldelix.retail.common.Constant.SHOPPINGMENU + "?groupId=" + item.get("id"));
                        startActivity(intent);
                    }else {
                        requestCustomization(item.get("id") + "", item.get("type") + "", item.get("roomProductId")+"");
                    }
                }
            });
            return convertView;
        }
    }
    /**
     * Caches the row's child views, which are looked up once when a row is inflated and read back
     * from the view tag on reuse.
     */
    class HotelHolder {
        private ImageView imageView;
        private TextView nameText;
        private TextView amountText;
        private TextView buySumText;
        private TextView priceText;
        private TextView vText;
        private TextView fractureText;
        private TextView originalText;
        private Button buyButton;
        private LinearLayout vLayout;
    }
}
