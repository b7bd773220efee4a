/*
 * Minimal RecyclerView holder that only wraps the given row view without looking up any child
 * views.
 */
package com.caldelix.retail.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class PackageItemViewHolder extends RecyclerView.ViewHolder {

    public PackageItemViewHolder(View itemView) {
        super(itemView);
    }
}
