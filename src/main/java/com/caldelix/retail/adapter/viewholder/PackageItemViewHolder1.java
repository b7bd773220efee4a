/*
 * Holds the product name, index and hotel address text views of a title row, found once in the
 * constructor and handed out through getters so a binder can fill them.
 */
package com.caldelix.retail.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.caldelix.retail.R;

/**
 * 标题模块
 */
public class PackageItemViewHolder1 extends RecyclerView.ViewHolder {

    /** 商品名称控件 */
    private TextView nameView;
    /** 索引标号控件 */
    private TextView indexView;
    /** 酒店地址控件 */
    private TextView addressView;

    /**
     * Any id absent from the layout leaves its field null.
     */
    public PackageItemViewHolder1(View itemView) {
        super(itemView);
        nameView = itemView.findViewById(R.id.tv_produc_name);
        indexView = itemView.findViewById(R.id.tv_idx);
        addressView = itemView.findViewById(R.id.tv_hotel_address);
    }

    public TextView getAddressView() {
        return addressView;
    }

    public TextView getIndexView() {
        return indexView;
    }

    public TextView getNameView() {
        return nameView;
    }
}
