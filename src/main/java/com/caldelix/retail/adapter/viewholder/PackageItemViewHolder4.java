/*
 * Package content row holder that keeps the WVJBWebView found under web_content and hands it out
 * through getWebContent; the hotel name view is looked up but not kept.
 */
package com.caldelix.retail.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.caldelix.retail.R;
import com.caldelix.retail.webview.WVJBWebView;

/**
 * 套餐内容模块
 */
public class PackageItemViewHolder4 extends RecyclerView.ViewHolder{

    /**
     * Package-private, so code in the same package can read it directly as well as through the
     * getter.
     */
    WVJBWebView webContent;

    public PackageItemViewHolder4(View itemView) {
        super(itemView);
        TextView nameView = itemView.findViewById(R.id.tv_hotel_name);
        webContent = itemView.findViewById(R.id.web_content);
    }

    public WVJBWebView getWebContent() {
        return webContent;
    }
}
