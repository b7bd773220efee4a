/*
 * Base for list adapters over a generic item list, supplying the count, item and id lookups while
 * subclasses supply getView.
 */
package com.caldelix.retail.adapter;

import android.util.Log;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ShopBaseAdapter<T> extends BaseAdapter {

    private List<T> items;

    public ShopBaseAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        // Positions past the end return null, so position 3 of a 3-item list gives null, and each
        // successful lookup logs the list size.
        if(items.size() > position){
            Log.e("TAG", "list.size()===" + items.size());
            return items.get(position);
        }
        return null;

    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
