/*
 * Shows the package products for one room in a list and lets the user open any of them or view a
 * customization breakdown. initView, run through initViewHandle, reads roomId and startDate from
 * the intent and sends a list request; the result handler parses the JSON reply and fills the
 * ListView through HotelMatchAdapter. Tapping a row opens WebViewCommonActivity for that product,
 * while the row's button either opens the same page with a start time or requests customization
 * data. That second result is shown in a full-screen PopupWindow whose list is built by
 * ShopAdapter. roomId, startDate, activityContext and hotelMatchAdapter are shared across these
 * callbacks, so initView has to run first.
 */
package com.caldelix.retail.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.caldelix.retail.R;
import com.caldelix.retail.adapter.ShopBaseAdapter;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.common.Constant;
import com.caldelix.retail.handler.Handler_Json;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.util.annotation.InHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 套餐 查看更多
 */
public class MatchingMoreProductActivity extends CommonActivity {

    private ListView listView;
    /**
     * Created on the first non-empty result and reused after that; the row-click listener reads
     * items from it by position.
     */
    private HotelMatchAdapter hotelMatchAdapter;
    /**
     * Starts as an empty list in initView and is replaced by the list parsed from each successful
     * reply.
     */
    private List<HashMap<String, Object>> productList;
    private String roomId;
    /**
     * Set to this in initView so that listeners and inner adapters can inflate views, load images
     * and build intents.
     */
    private Context activityContext;
    /**
     * Taken from the intent and added as startTime only to the URLs that the buy button opens for
     * type "2" products.
     */
    private String startDate;

    /**
     * 网络请求
     */
    public void requestMoreProductList() {
        // The dialog opened here is closed at the start of getMoreProductListResult, on both the
        // success path and the error path.
        showProDialo("正在获取列表...");
        //生成JsonObject对象
        JsonObject jsonObject = new JsonObject();
        // If the intent had no roomId extra, roomId is null, and Gson writes the property as a
        // JSON null.
        jsonObject.addProperty("roomId", roomId);

        // The call returns nothing; the list view changes only in getMoreProductListResult.
        MyApplication.instance
                .http
                .with(this)
                .getMoreProductList(jsonObject.toString());
    }


    @InHttp(1046)
    public void getMoreProductListResult(ResponseEntity entity) {
        Log.d("post", "网络请求的数据：" + entity.getContent());
        dismissProDialog();
        //请求成功
        if (entity.getStatus() != 1
                && !TextUtils.isEmpty(entity.getContent())) {
            HashMap<String, Object> data = (HashMap<String, Object>) Handler_Json.jsonToMap(entity.getContent());
            Log.e("DATA", "data========" + entity.getContent());
            Log.e("DATA", "data========" + data.toString());
            // A productList value of "true" or an empty string is handled as "no data", with a
            // toast and no change to the list.
            if ("true".equals("" + data.get("productList")) || "".equals("" + data.get("productList"))) {
                Toast.makeText(activityContext, "最无数据!", Toast.LENGTH_SHORT).show();
            } else {
                // A missing key gives null here, and the null and size check below then leaves the
                // list view untouched.
                productList = (List<HashMap<String, Object>>) data.get("productList");
                if (productList != null && productList.size() > 0) {
                    // The first non-empty result builds the adapter and attaches it; later results
                    // only ask the existing adapter to redraw.
                    if (hotelMatchAdapter == null) {
                        hotelMatchAdapter = new HotelMatchAdapter(productList);
                        listView.setAdapter(hotelMatchAdapter);
                    } else {
                        hotelMatchAdapter.notifyDataSetChanged();
                    }

                }
            }

        } else {
            Toast.makeText(this, entity.getText(), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public void initViewHandle() {
        // All setup is in initView, so this hook only forwards to it.
        initView();
    }

    public void initView() {
        activityContext = this;
        setActionBarTitle("查看更多套餐");
        listView = (ListView) findViewById(R.id.listview);
        // An empty list is set before the request, so productList is never null before the first
        // reply.
        productList = new ArrayList<>();
        // Both extras are optional; if either is absent, the field stays null.
        if (getIntent() != null) {
            roomId = getIntent().getStringExtra("roomId");
            startDate = getIntent().getStringExtra("startDate");
        }
        // The request is sent before the click listener is set; both happen on this thread, so the
        // reply cannot arrive in between.
        requestMoreProductList();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Builds the URL from the row's id alone, for example id 42 gives SHOPPINGMENU +
                // "?groupId=42"; unlike the buy button, it never adds startTime.
                Intent intent = new Intent(activityContext, WebViewCommonActivity.class);
                intent.putExtra("tag", "");
                intent.putExtra("url", Constant.SHOPPINGMENU + "?" + "groupId="
                        + hotelMatchAdapter.getItem(position).get("id"));
                startActivity(intent);

            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_matching_more_product;
    }


    /**
     * Binds each product map to an item_more row, with prices, sales count, image and a button
     * whose label and action depend on the product type.
     */
    class HotelMatchAdapter extends ShopBaseAdapter<HashMap<String, Object>> {

        public HotelMatchAdapter(List<HashMap<String, Object>> list) {
            super(list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HotelHolder holder;
            // Inflates and caches the child views only for a new row; recycled rows reuse the
            // HotelHolder stored in the view's tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(activityContext)
                        .inflate(R.layout.item_more, null);
                holder = new HotelHolder();
                holder.buyButton = (Button) convertView.findViewById(R.id.bt_buy); //购买
                holder.buySumText = (TextView) convertView.findViewById(R.id.tv_buy_sum); //购买数量
                holder.priceText = (TextView) convertView.findViewById(R.id.tv_price);//现在的价格
                holder.contentText = (TextView) convertView.findViewById(R.id.tv_content);//描述
                holder.imageView = (ImageView) convertView.findViewById(R.id.iv_image);
                holder.amountText = (TextView) convertView.findViewById(R.id.tv_amount);
                holder.vText = (TextView) convertView.findViewById(R.id.tv_v);
                holder.fractureText = (TextView) convertView.findViewById(R.id.tv_fracture);
                holder.originalPriceText = (TextView) convertView.findViewById(R.id.tv_original);
                holder.vLayout = (LinearLayout) convertView.findViewById(R.id.ll_v);
                convertView.setTag(holder);
            } else {
                holder = (HotelHolder) convertView.getTag();
            }

            // Final so that the button listener created below can capture the item for this
            // position.
            final HashMap<String, Object> item = getItem(position);

            if (item != null) {
                // Every value is joined onto a string, so a missing key is shown as the text
                // "null" instead of throwing.
                holder.contentText.setText("" + item.get("name"));

                RequestOptions myOptions = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.default_load_image)
                        .error(R.drawable.default_load_image)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                // Glide shows default_load_image while the image loads and also when it fails, and
                // it caches both the source and the resized image on disk.
                Glide.with(activityContext)
                        .load("" + item.get("groupUrl"))
                        .apply(myOptions)
                        .into(holder.imageView);

                holder.buySumText.setText("" + item.get("actualSales") + "人购买");
                holder.priceText.setText("¥" + item.get("malMobilePrice"));
                holder.amountText.setText("M "+item.get("indexPrice")+"点起");
                holder.vText.setText("V "+item.get("vPrice")+getResources().getString(R.string.v_unit_match));
                // Only the exact value "0" hides the V price block; any other value, including a
                // missing one, shows it.
                if ("0".equals("" + item.get("showMVPrice"))) {
                    holder.vLayout.setVisibility(View.GONE);
                } else {
                    holder.vLayout.setVisibility(View.VISIBLE);
                }
                // Type "2" products hide the discount text and show a buy label; every other type
                // shows the discount and a price-detail label.
                if ("2".equals("" + item.get("type"))) {
                    holder.fractureText.setVisibility(View.GONE);
                    holder.buyButton.setText("购买");
                } else {
                    holder.fractureText.setVisibility(View.VISIBLE);
                    holder.buyButton.setText("价格详情");
                }
                holder.fractureText.setText("优惠¥" + item.get("discountMoney"));
                holder.originalPriceText.setText("原价¥" + item.get("origPrice"));

            }
            // A new listener is set on every bind, so a recycled row always acts on the item that
            // is now at its position.
            holder.buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For type "2" the page opens with a start time, for example id 7 gives
                    // "?groupId=7&startTime=" followed by startDate.
                    if ("2".equals("" + item.get("type"))) {
                        Intent intent = new Intent(activityContext, WebViewCommonActivity.class);
                        intent.putExtra("tag", "");
                        intent.putExtra("url", Constant.SHOPPINGMENU + "?" + "groupId="
                                + item.get("id") + "&" + "startTime=" + startDate);
                        Log.e("TAG","url==="+Constant.SHOPPINGMENU + "?" + "groupId="
                                + item.get("id") + "&" + "startTime=" + startDate);
                        startActivity(intent);
                    } else {
                        // Every other type asks the server for customization data, passing id,
                        // type and roomProductId as strings, where a missing value becomes "null".
                        requestCustomizationList(item.get("id") + "", item.get("type") + "",
                                item.get("roomProductId") + "");
                    }


                }
            });

            return convertView;
        }
    }

    //网络请求
    public void requestCustomizationList(String groupId, String type, String roomProductId) {

        //生成JsonObject对象
        JsonObject jsonObject = new JsonObject();
        // These three values identify the package and its room product in the customization
        // request body.
        jsonObject.addProperty("groupId", groupId);
        jsonObject.addProperty("type", type);
        jsonObject.addProperty("roomProductId", roomProductId);

        MyApplication.instance
                .http
                .with(this)
                .getCustomizationList(jsonObject.toString());
    }


    /**
     * Result handler for the customization request; no progress dialog is shown for this request,
     * so none is dismissed here.
     */
    @InHttp(1068)
    public void getCustomizationListResult(ResponseEntity entity) { //定制服务
        Log.d("post", "网络请求的数据：" + entity.getContent());
        if (entity.getStatus() != 1
                && !TextUtils.isEmpty(entity.getContent())) {
            HashMap<String, Object> data = (HashMap<String, Object>) Handler_Json.jsonToMap(entity.getContent());
            Log.e("DATA", "data========" + entity.getContent());
            Log.e("DATA", "data========" + data.toString());

            // The popup opens only on a usable reply; error replies show a toast instead.
            showCustomizationPopup(data);

        } else {
            Toast.makeText(this, entity.getText(), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * 定制服务
     */
    public void showCustomizationPopup(HashMap<String, Object> customization) {
        View view = LayoutInflater.from(activityContext).inflate(
                R.layout.dialog_customization, null);
        ListView customListView = (ListView) view.findViewById(R.id.listview);
        TextView discountText = (TextView) view.findViewById(R.id.tv_discountmoney);
        TextView allMoneyText = (TextView) view.findViewById(R.id.tv_allmoney);
        LinearLayout llLayout = (LinearLayout) view.findViewById(R.id.ll_ll);
        if (customization != null) {
            discountText.setText("-¥" + customization.get("discountMoney"));
            allMoneyText.setText("¥" + customization.get("currPrice"));
            // The inner list is filled only when productList is present and is neither "true" nor
            // empty; otherwise the popup still shows the discount and total.
            if (!"true".equals("" + customization.get("productList")) && !"".equals("" + customization.get("productList")) && customization.get("productList") != null) {
                List<HashMap<String, Object>> productList = (List<HashMap<String, Object>>) customization.get("productList");
                ShopAdapter shopAdapter = new ShopAdapter(productList);
                customListView.setAdapter(shopAdapter);
            }
        }

        ImageView cancelView = (ImageView) view.findViewById(R.id.iv_cancel);
        LinearLayout.LayoutParams wlParams = (LinearLayout.LayoutParams) llLayout.getLayoutParams();
        // Fits the panel to the screen in dp. On a 1080×1920 screen at density 3, the height is
        // 640−216=424dp, about 1272px, and the width is 360−30=330dp, 990px.
        wlParams.height = dipToPx(pxToDp(this,getResources().getDisplayMetrics().heightPixels)-216);
        wlParams.width = dipToPx(pxToDp(this,getResources().getDisplayMetrics().widthPixels)-30);
        // The 180dp top margin pushes the panel down inside the full-screen popup.
        wlParams.setMargins(0, dipToPx(180), 0, 0);
        llLayout.setLayoutParams(wlParams);
        // The true flag makes the popup focusable, so it takes input while shown; the cancel icon
        // is the only dismiss action set here.
        final PopupWindow popupWindow = new PopupWindow(view,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                true);
        popupWindow.setContentView(view);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Placed at the top with no offset; because it is MATCH_PARENT in both directions, it
        // covers the whole window.
        popupWindow.showAtLocation(view, Gravity.TOP, 0, 0);
    }

    /**
     * Binds each customization product to an item_customization row with its name, quantity, price
     * and seller.
     */
    class ShopAdapter extends ShopBaseAdapter<HashMap<String, Object>> {

        public ShopAdapter(List<HashMap<String, Object>> list) {
            super(list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ShopHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_customization, null);
                holder = new ShopHolder();
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                holder.sumText = (TextView) convertView.findViewById(R.id.tv_sum);
                holder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
                holder.sellerNameText = (TextView) convertView.findViewById(R.id.tv_sellerName);
                convertView.setTag(holder);
            } else {
                holder = (ShopHolder) convertView.getTag();
            }

            if (getItem(position) != null) {

                // When type1 is "1", a colored HTML suffix is appended to the name and rendered
                // through Html.fromHtml; other names are shown as plain text.
                if ("1".equals("" + getItem(position).get("type1"))) {
                    String str = getItem(position).get("productname") + "<font color='#F39800'>(共享)</font>";

                    holder.nameText.setText(Html.fromHtml(str));
                } else {
                    holder.nameText.setText("" + getItem(position).get("productname"));
                }
                // Joining with "" turns a numeric or missing quantity into text before it is set.
                holder.sumText.setText(getItem(position).get("number") + "");
                holder.priceText.setText("¥" + getItem(position).get("price"));
                holder.sellerNameText.setText("" + getItem(position).get("sellerName"));
            }


            return convertView;
        }
    }

    /**
     * Caches the four text views of an item_customization row so that recycled rows skip
     * findViewById.
     */
    class ShopHolder { //定制
        private TextView nameText;
        private TextView sumText;
        private TextView priceText;
        private TextView sellerNameText;
    }

    /**
     * Rounds to the nearest pixel, for example 180dp at density 2.0 gives 360.5, which truncates
     * to 360px.
     */
    private int dipToPx(float dip) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }

    /**
     * Caches the views of an item_more row, including the V price block that is toggled by
     * showMVPrice.
     */
    class HotelHolder {
        private ImageView imageView;
        private TextView contentText;
        private TextView priceText;
        private TextView buySumText;
        private Button buyButton;
        private TextView amountText;
        private TextView vText;
        private TextView fractureText;
        private TextView originalPriceText;
        private LinearLayout vLayout;
    }

    /**
     * 用于将px转换成dp
     */
    public static int pxToDp(Context context, float pxValue) {

        // Rounds to the nearest dp, for example 1920px at density 3.0 gives 640.5, which truncates
        // to 640.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);

    }
}
