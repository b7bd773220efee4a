/*
 * Drives a RecyclerView for a package-detail screen whose items list mixes kinds of entries.
 * getItemViewType classifies each entry by runtime type and position, and onCreateViewHolder
 * inflates the layout and holder class for that type. onBindViewHolder dispatches again through
 * getItemViewType to a bind method that casts both the entry and the holder. Product entries fill
 * text fields, and a list at position 1 becomes up to three room-type tiles plus a trailing tile.
 * Other lists show a WebView that loads the product's detail page and answers a registered
 * JavaScript handler.
 */
package com.caldelix.retail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldelix.retail.R;
import com.caldelix.retail.adapter.viewholder.PackageItemViewHolder;
import com.caldelix.retail.adapter.viewholder.PackageItemViewHolder1;
import com.caldelix.retail.adapter.viewholder.PackageItemViewHolder2;
import com.caldelix.retail.adapter.viewholder.PackageItemViewHolder3;
import com.caldelix.retail.adapter.viewholder.PackageItemViewHolder4;
import com.caldelix.retail.common.Constant;
import com.caldelix.retail.entity.Product;
import com.caldelix.retail.util.ComSharedPreferences;
import com.caldelix.retail.util.DensityUtil;
import com.caldelix.retail.webview.WVJBWebView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class ComplexRecyclerViewAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context           context;
    /**
     * When non-null, it is set on the whole room-type container in bindRoomTypesHolder.
     */
    View.OnClickListener itemClickListener;
    private List<Object> items;
    /**
     * Read during binding: productCode becomes the query value of the detail page URL, and
     * priceType chooses the unit text in the product row.
     */
    String productCode;
    private String priceType;

    public ComplexRecyclerViewAdapter(Context context, List<Object> items) {
        this.context = context;
        this.items = items;
    }

    private void bindProductHolder(PackageItemViewHolder1 holder, int position) {
        // The try also covers the cast on the next line, so an entry that is not a ProductInfo is
        // only logged and the row keeps its old text.
        try {

        Product.ProductInfo productInfo = (
                Product.ProductInfo) items.get(position);
        if (productInfo == null) {
            return;
        }


            holder.getAddressView().setText(productInfo.getHotelAddress());
            holder.getNameView().setText(productInfo.getProductTitle());
            // Shows the night range followed by a unit. priceType "5" selects one suffix, and any
            // other value, including null, selects the other. A product with nights 1 and 3 shows
            // "1~3" plus the suffix.
            holder.getIndexView().setText(productInfo.getMinRoomNight() + "~" + productInfo.getMaxRoomNight() + ("5".equals(
                    priceType) ? "点" : "房餐晚"));

        } catch (Exception e) {
        e.printStackTrace();
    }
    }

    @Override
    public int getItemCount() {

        // items must be non-null; its size is the row count, with no header or footer added.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The order of checks matters. ProductInfo is tested first, then a List exactly at
        // position 1 becomes the room-type row, and any other List becomes the web row. Anything
        // else gets -1 and the default layout. For example, [ProductInfo, List, List] yields types
        // 0, 1, 3.
        if (items.get(position) instanceof Product.ProductInfo) {
            return 0;
        } else if (items.get(position) instanceof List && position == 1) {
            return 1;
        } else if (items.get(position) instanceof List) {
            return 3;
        } else {
            return -1;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder,
                                 final int position) {

        // Each case casts the holder to the class onCreateViewHolder built for the same type
        // value, so the two switches must stay aligned.
        if (holder == null) {
            return;
        }

        switch (getItemViewType(position)) {
            case 0:
                bindProductHolder((PackageItemViewHolder1) holder, position);
                break;
            case 1:
                bindRoomTypesHolder((PackageItemViewHolder2) holder, position);
                break;
            case 2:
                bindEmptyHolder((PackageItemViewHolder3) holder);
                break;
            case 3:
                bindWebHolder((PackageItemViewHolder4) holder);
                break;

            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        RecyclerView.ViewHolder holder = null;
        View view = null;
        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.aprice_package_item1,
                        parent, false);
                holder = new PackageItemViewHolder1(view);
                break;
            case 1:
                view = inflater.inflate(R.layout.aprice_package_item2,
                        parent, false);
                holder = new PackageItemViewHolder2(view);
                break;
            case 2:
                view = inflater.inflate(
                        R.layout.aprice_package_item3, parent, false);
                holder = new PackageItemViewHolder3(view);
                break;
            case 3:
                view = inflater.inflate(
                        R.layout.aprice_package_item4, parent, false);
                holder = new PackageItemViewHolder4(view);
                break;
            case -1:
                view = inflater.inflate(
                        R.layout.aprice_package_defult, parent, false);
                holder = new PackageItemViewHolder(view);
                break;

            default:
                break;
        }
        return holder;
    }

    /**
     * 绑定房型数据
     *            （查看更多，动态加载3个房型）
     */
    private void bindRoomTypesHolder(PackageItemViewHolder2 roomTypesHolder,
                                     int position) {
        LayoutInflater inflater = LayoutInflater.from(context);
        List<Product.RoomTypesBean> roomTypes = (List<Product.RoomTypesBean>) items.get(
                position);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // One LayoutParams object is shared by every tile. Margins are 10 raw pixels, and the size
        // is 71 by 45 dp converted with DensityUtil.
        layoutParams.setMargins(10, 10, 10, 10);
        layoutParams.width = DensityUtil.dip2px(context, 71.0F);
        layoutParams.height = DensityUtil.dip2px(context, 45.0F);

        // At most three tiles are shown. Five room types give three tiles plus the more tile, four
        // children in all, while an empty list leaves only the more tile.
        int count = roomTypes.size() > 3 ? 3 : roomTypes.size();

        // Clearing first keeps a recycled holder from piling up the tiles of earlier binds.
        roomTypesHolder.getSelectPackageItemLayout().removeAllViews();

        for (int i = 0; i < count; i++) {
            Product.RoomTypesBean roomType = roomTypes.get(i);

            View roomTypeView = inflater.inflate(R.layout.aprice_package_item2_idx, null);
            roomTypeView.setLayoutParams(layoutParams);

            TextView packageView = (TextView) roomTypeView.findViewById(R.id.tv_package);
            TextView indexView = (TextView) roomTypeView.findViewById(R.id.tv_idx);
            indexView.setText(roomType.getRoomNight());

            packageView.setText(roomType.getRoomTypeName());

            roomTypesHolder.getSelectPackageItemLayout().addView(roomTypeView);
        }


        View moreView = inflater.inflate(R.layout.aprice_package_item2_more, null);
        moreView.setLayoutParams(layoutParams);

        roomTypesHolder.getSelectPackageItemLayout().addView(moreView);

        // The listener goes on the container rather than on each tile, so the container is the
        // view passed to onClick.
        if (itemClickListener != null) {
            roomTypesHolder.getSelectPackageItemLayout().setOnClickListener(itemClickListener);
        }
    }

    /**
     * 绑定web数据
     *            （套餐详情-详情数据）
     */
        private void bindWebHolder(PackageItemViewHolder4 imgViewHolder) {

        //套餐详情图文详情
        imgViewHolder.getWebContent().loadUrl(Constant.V_PRODUCTINFO_URL + "?productCode=" + encodeQueryValue(productCode));
        // 启用JS
        imgViewHolder.getWebContent().getSettings().setJavaScriptEnabled(true);
        //清理缓存
        imgViewHolder.getWebContent().clearCache(true);
        // clearCache(true) drops disk files as well as the memory cache, and clearHistory empties
        // back/forward history, so each bind starts the WebView without earlier pages.
        imgViewHolder.getWebContent().clearHistory();
        //启用H5的本地缓存
        imgViewHolder.getWebContent().getSettings().setDomStorageEnabled(true);
        // 允许JS自动打开窗口
        imgViewHolder.getWebContent().getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //设置可以支持缩放
        imgViewHolder.getWebContent().getSettings().setSupportZoom(true);
        //设置网页布局类型
        imgViewHolder.getWebContent().getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        //设置不嵌套滚动
        imgViewHolder.getWebContent().setNestedScrollingEnabled(false);
        // 扩展浏览器功能，注册一个Handler给JS调用
        imgViewHolder.getWebContent().registerHandler("Js2NativeProxInterface", new WVJBWebView.WVJBHandler() {
            // Every request from page JavaScript under this handler name is answered with the
            // "ticket" string stored in the "User" preferences. The request data is only logged.
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
                //获取票据
                String ticket = (String) ComSharedPreferences.getPreference("User", "ticket", ComSharedPreferences.STRING);
                Log.i("data.toString()", data.toString());
                // 获取js参数
                Log.i("data.toString()", data.toString());

                Log.e("web", data.toString());
                // 获取当前js数据,发送本地票据给web js
                jsCallback.callback(ticket);
            }
        });

    }

    /**
     * Leaves the inflated layout as it is; nothing from items is read.
     */
    private void bindEmptyHolder(PackageItemViewHolder3 emptyHolder) {

    }

    /**
     * String.valueOf turns null into "null", so a missing productCode is sent as that text. UTF-8
     * is a charset every Java platform must support, so the empty-string fallback is not expected
     * to run.
     */
    private static String encodeQueryValue(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
