/*
 * Wraps a package selection row and keeps only the ll_select_package_item layout for callers; the
 * select_package and ll_package layouts are looked up into locals and not kept.
 */
package com.caldelix.retail.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.caldelix.retail.R;

/**
 * 选择套餐模块
 */
public class PackageItemViewHolder2 extends RecyclerView.ViewHolder {

    private LinearLayout selectPackageItemLayout;

    public PackageItemViewHolder2(View itemView) {
        super(itemView);
        LinearLayout selectPackageLayout = itemView.findViewById(R.id.select_package);
        LinearLayout packageLayout = itemView.findViewById(R.id.ll_package);
        selectPackageItemLayout = itemView.findViewById(R.id.ll_select_package_item);
    }

    /**
     * Returns the layout found in the constructor, null if the row lacks that id.
     */
    public LinearLayout getSelectPackageItemLayout() {
        return selectPackageItemLayout;
    }
}
