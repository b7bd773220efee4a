/*
 * A ListView adapter that passes each list element to a subclass's convert callback and reuses row
 * holders through CommonViewHolderList. When the list is null or empty, it shows a single
 * placeholder row inflated from default_no_data_item.
 */
package com.caldelix.retail.view.commonListView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.caldelix.retail.R;

import java.util.List;

public abstract class CommonAdapterList<T> extends BaseAdapter {

    protected Context context;
    protected List<T> items;
    protected int layoutId;

    public CommonAdapterList(Context context, List<T> items, int layoutId) {
        LayoutInflater.from(context);
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
    }


    private CommonViewHolderList obtainViewHolder(int position, View convertView, ViewGroup parent) {
        return CommonViewHolderList.obtain(context, layoutId, convertView, parent);
    }

    @Override
    public int getCount() {
        // A null or empty list reports one row so the placeholder can be shown. getView checks the
        // same condition first, so getItem is never reached in that case.
        return items == null || items.isEmpty() ? 1 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (items == null || items.isEmpty()) {
            return View.inflate(context, R.layout.default_no_data_item, null);
        }
        CommonViewHolderList holder = obtainViewHolder(position, convertView, parent);
        // Subclasses fill the row here. A recycled row still shows its previous values until
        // convert overwrites them.
        convert(holder, getItem(position), position);
        return holder.getRootView();
    }

    public abstract void convert(CommonViewHolderList holder, T item, int position);
}
