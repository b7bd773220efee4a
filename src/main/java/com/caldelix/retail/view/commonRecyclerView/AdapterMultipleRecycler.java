/*
 * A RecyclerView adapter with a layout per item. MultipleTypeSupport maps each position and item
 * to a view type, and maps each type to the layout inflated for its holders.
 */
package com.caldelix.retail.view.commonRecyclerView;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import java.util.List;

/**
 * 支持多布局item的RecyclerView适配器
 */
public abstract class AdapterMultipleRecycler<T> extends AdapterRecycler<T> {

    private MultipleTypeSupport<T> typeSupport;

    public AdapterMultipleRecycler(List<T> data, MultipleTypeSupport<T> typeSupport) {
        // The -1 layout is never inflated because onCreateViewHolder is overridden. No Builder is
        // passed, so there is no spacing and no item cap.
        super(-1, data);
        this.typeSupport = typeSupport;
    }

    @Override
    public int getItemViewType(int position) {
        return typeSupport.getItemViewType(position, data.get(position));
    }

    @NonNull
    @Override
    public ViewHolderRecycler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutId = typeSupport.getLayoutId(viewType);
        return ViewHolderRecycler.create(parent.getContext(), parent, layoutId, null);
    }
}
