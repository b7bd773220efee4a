package com.caldelix.retail.view.commonRecyclerView;

/**
 * RecyclerView实现多布局接口类
 */
public interface MultipleTypeSupport<T> {
    /**
     * 根据viewType返回布局id
     */
    int getLayoutId(int itemType);

    /**
     * 根据位置和数据返回item的viewType
     */
    int getItemViewType(int position, T item);
}
