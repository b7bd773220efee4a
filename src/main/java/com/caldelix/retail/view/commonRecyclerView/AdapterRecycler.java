/*
 * A RecyclerView adapter that inflates one layout for every item and passes each position's
 * element to a subclass's convert. An optional Builder can cap the item count and add item
 * spacing, which ViewHolderRecycler applies when it inflates a row.
 */
package com.caldelix.retail.view.commonRecyclerView;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView通用适配器
 */
public abstract class AdapterRecycler<T> extends RecyclerView.Adapter<ViewHolderRecycler> {

    private int layoutId;
    private Builder builder;
    protected List<T> data;

    public AdapterRecycler(int layoutId, List<T> data) {
        this(layoutId, data, null);
    }


    public AdapterRecycler(int layoutId, List<T> data, Builder builder) {
        this.layoutId = layoutId;
        this.data = data;
        this.builder = builder;
    }

    @NonNull
    @Override
    public ViewHolderRecycler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Spacing from the builder is applied once per created holder, not on each bind.
        return ViewHolderRecycler.create(parent.getContext(), parent, layoutId, builder);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderRecycler holderRecycler, int position) {
        // Positions stay below getItemCount, so with a cap only the first maxCount elements are
        // ever bound.
        convert(holderRecycler, data.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list shows no items instead of failing.
        if (data == null) return 0;
        int itemCount = data.size();
        if (builder != null) {
            int maxCount = builder.getMaxCount();
            // Only a positive maxCount caps the count. For example, maxCount 3 with 10 items gives
            // 3, maxCount 20 with 5 items gives 5, and 0 shows all items.
            if (maxCount > 0) {
                itemCount = maxCount < data.size() ? maxCount : data.size();
            }
        }
        return itemCount;
    }

    public static class Builder {
        private int horizontalSpace;
        private int verticalSpace;
        //最多显示的条目数
        private int maxCount;

        public int getHorizontalSpace() {
            return horizontalSpace;
        }

        public int getVerticalSpace() {
            return verticalSpace;
        }

        public int getMaxCount() {
            return maxCount;
        }

        public Builder setHorizontalSpace(int horizontalSpace) {
            this.horizontalSpace = horizontalSpace;
            return this;
        }

        public Builder setVerticalSpace(int verticalSpace) {
            this.verticalSpace = verticalSpace;
            return this;
        }

        public Builder setMaxCount(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }
    }

    public abstract void convert(ViewHolderRecycler holder, T item, int position);
}
