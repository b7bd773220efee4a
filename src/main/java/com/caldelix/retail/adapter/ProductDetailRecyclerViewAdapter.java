/*
 * Shows a product detail page as a RecyclerView over a mixed list of objects. getItemViewType
 * picks a row kind from each item's runtime type and position. onCreateViewHolder inflates the
 * matching layout and holder, and onBindViewHolder casts the holder back by the same type number
 * before filling it. A ProductInfo item fills in name, address and room-night range. The List at
 * position 1 becomes up to three date chips plus a "more" chip, and any other List gets the logo
 * holder.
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
import com.caldelix.retail.adapter.viewholder.PackageItemViewHolderLogo;
import com.caldelix.retail.entity.Product;
import com.caldelix.retail.util.ComSharedPreferences;
import com.caldelix.retail.util.DensityUtil;
import com.caldelix.retail.view.calendarview.util.DateUtil;
import com.caldelix.retail.webview.WVJBWebView;

import java.util.List;

public class ProductDetailRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * When set, this listener is attached to the whole room-type chip row rather than to single
	 * chips.
	 */
	View.OnClickListener clickListener;
    private List<Object> items;
    String productCode;
    public ProductDetailRecyclerViewAdapter(Context context, List<Object> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // Expects a non-null item list.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The order of checks matters. ProductInfo comes first, then a List at position 1 (type
        // 1), then any other List (type 3), and anything else stays -1. Example: [info, roomTypes,
        // images] gives types 0, 1 and 3.
        int itemViewType = -1;
        if(items.get(position) instanceof Product.ProductInfo){
            itemViewType=0;
        }else if(items.get(position) instanceof List && position==1){
            itemViewType=1;
        }else if(items.get(position) instanceof List ){
            itemViewType=3;
        }
        return itemViewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) return;
        int itemViewType = getItemViewType(position);
        // Type -1 has no case here, so default rows are inflated but never filled.
        switch (itemViewType) {
            case 0:
                bindInfoHolder((PackageItemViewHolder1) holder, position);
                break;
            case 1:
                bindRoomTypesHolder((PackageItemViewHolder2) holder, position);
                break;
            case 2:
                bindHolder3((PackageItemViewHolder3) holder);
                break;
            case 3:
                bindLogoHolder((PackageItemViewHolderLogo) holder);
                break;
            case 4:
                bindWebHolder((PackageItemViewHolder4) holder);
                break;
        }
    }

 /**
  * Loads the product page for productCode and enables JavaScript and DOM storage. It also clears
  * the cache and history, then registers the Js2NativeProxInterface bridge handler.
  */
 private void bindWebHolder(PackageItemViewHolder4 holder) {
    holder.getWebContent().loadUrl("https://mws.example/hotelbooking/html5/productInfo.html?productCode="+productCode);
    holder.getWebContent().getSettings().setJavaScriptEnabled(true);
    holder.getWebContent().clearCache(true);
    holder.getWebContent().clearHistory();
    holder.getWebContent().getSettings().setDomStorageEnabled(true);
    holder.getWebContent().getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    holder.getWebContent().getSettings().setSupportZoom(true);
    holder.getWebContent().getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    // Disabling nested scrolling keeps the web view from taking scroll gestures away from the
    // enclosing RecyclerView.
    holder.getWebContent().setNestedScrollingEnabled(false);
    holder.getWebContent().registerHandler("Js2NativeProxInterface", new WVJBWebView.WVJBHandler() {
        @Override
        public void request(Object data, WVJBWebView.WVJBResponseCallback js2JavaCallback) {
            String ticket = (String) ComSharedPreferences.getPreference("User", "ticket", ComSharedPreferences.STRING);
            Log.i("data.toString()", data.toString());
            Log.i("data.toString()", data.toString());
            Log.e("web", data.toString());
            // Each call from the page is answered with the string stored under the User
            // preferences' ticket key; the incoming data is only logged.
            js2JavaCallback.callback(ticket);
        }
    });

    }

    private void bindBaseHolder(RecyclerView.ViewHolder holder) {
    }

    private void bindRoomTypesHolder(PackageItemViewHolder2 holder, int position) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        List<Product.RoomTypesBean> data = (List<Product.RoomTypesBean>) items.get(position);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(10, 10, 10, 10);
        layoutParams.weight = DensityUtil.dip2px(context, 71.0F);
        // The height is 45dp converted to pixels, and this one params object is shared by every
        // chip, including the "more" chip.
        layoutParams.height = DensityUtil.dip2px(context, 45.0F);

        View childView;
        Product.RoomTypesBean roomType;
        // at most three room types, followed by a "more" entry
        int maxIdx = data.size()<=3?data.size():3;
        // Clearing first stops chips from piling up when a recycled holder is bound again.
        holder.getSelectPackageItemLayout().removeAllViews();
        for (int i = 0;i< maxIdx;i++) {
            roomType = data.get(i);
            childView = layoutInflater.inflate(R.layout.aprice_package_item2_idx, null);
            childView.setLayoutParams(layoutParams);
            ((TextView) childView.findViewById(R.id.tv_package)).setText(DateUtil.monthDayText(roomType.getRateDate()) + " " + DateUtil.weekNameOf(roomType.getRateDate()));
            ((TextView) childView.findViewById(R.id.tv_idx)).setText(roomType.getRoomNight());
            holder.getSelectPackageItemLayout().addView(childView);
        }
        // The "more" chip is always added last, whatever the number of room types.
        childView = layoutInflater.inflate(R.layout.aprice_package_item2_more, null);
        childView.setLayoutParams(layoutParams);

        holder.getSelectPackageItemLayout().addView(childView);
        if(clickListener!=null){
        holder.getSelectPackageItemLayout().setOnClickListener(clickListener);
    }
    }



        private void bindLogoHolder(PackageItemViewHolderLogo holder) {
    }

    private void bindHolder3(PackageItemViewHolder3 holder) {
    }

    private void bindInfoHolder(PackageItemViewHolder1 holder, int position) {
        // Any exception while filling, such as a ClassCastException, is printed, and the row keeps
        // whatever text it had.
        try {
            Product.ProductInfo productInfo = (Product.ProductInfo) items.get(position);
            if (productInfo == null) return;
            holder.getAddressView().setText(productInfo.getHotelAddress());
            holder.getNameView().setText(productInfo.getProductTitle());
            // Example: a minimum of 1 and a maximum of 7 show "1~7".
            holder.getIndexView().setText(productInfo.getMinRoomNight()+"~"+productInfo.getMaxRoomNight());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An unknown view type leaves the holder null.
        RecyclerView.ViewHolder holder = null;
        View contentView;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case -1:
                // Inflating with the parent but attachToRoot false applies the parent's layout
                // params without adding the view twice.
                contentView = inflater.inflate(R.layout.aprice_package_defult, parent, false);
                holder = new PackageItemViewHolder(contentView);
                break;
            case 0:
                contentView = inflater.inflate(R.layout.aprice_package_item1, parent, false);
                holder = new PackageItemViewHolder1(contentView);
                break;
            case 1:
                contentView = inflater.inflate(R.layout.aprice_package_item2, parent, false);
                holder = new PackageItemViewHolder2(contentView);
                break;
            case 2:
                contentView = inflater.inflate(R.layout.aprice_package_item3, parent, false);
                holder = new PackageItemViewHolder3(contentView);
                break;
            case 3:
                contentView = inflater.inflate(R.layout.aprice_package_item_logo, parent, false);
                holder = new PackageItemViewHolderLogo(contentView);
                break;
            case 4:
                contentView = inflater.inflate(R.layout.aprice_package_item4, parent, false);
                holder = new PackageItemViewHolder4(contentView);
                break;
        }
        return holder;
    }

    Context context;

}
