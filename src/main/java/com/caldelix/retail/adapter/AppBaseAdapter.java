/*
 * Base list adapter that holds the items and leaves view creation and binding to subclasses.
 * getView asks createViewHolder for a holder only when no view is recycled, stores the holder as
 * the view's tag, and later recovers it from that tag. Every call then passes the position and
 * item to bindViewHolder. BaseViewHolder caches each view found by id in a SparseArray so that
 * later lookups skip findViewById.
 */
package com.caldelix.retail.adapter;

import android.content.Context;
import android.support.annotation.IdRes;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class AppBaseAdapter<E, V extends AppBaseAdapter.BaseViewHolder> extends BaseAdapter {

    private List<E> items = new ArrayList<>();

    private Context context;

    public AppBaseAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        // replaceItems can store null, so a null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public E getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        V viewHolder;
        if (convertView == null) {
            viewHolder = createViewHolder(position, parent);
            // A null holder or holder view is rejected at once, because both the tag and the
            // returned view depend on it.
            if (viewHolder == null || viewHolder.getItemView() == null) {
                throw new NullPointerException("createViewHolder不能返回null或view为null的实例");
            }
            viewHolder.getItemView().setTag(viewHolder);
        } else {
            // The cast relies on each recycled view carrying the holder that was set as its tag
            // above.
            viewHolder = (V) convertView.getTag();
        }
        viewHolder.setPosition(position);
        bindViewHolder(viewHolder, position, getItem(position));
        return viewHolder.getItemView();
    }

    public void setItems(List<E> items) {
        // Always replaces the list, with clear set.
        replaceItems(items, true);
    }

    /**
     * The caller's list is kept, not copied. With clear set, the list held before is dropped, not
     * emptied.
     */
    public void replaceItems(List<E> items, boolean clear) {
        if (clear) {
            this.items = new ArrayList<>();
        }
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * 创建ViewHolder
     */
    protected abstract V createViewHolder(int position, ViewGroup parent);


    protected abstract void bindViewHolder(V holder, int position, E item);


    public static class BaseViewHolder {
        private SparseArray<View> views = new SparseArray<>();

        private View itemView;

        public BaseViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public View getItemView() {
            return itemView;
        }

        void setPosition(int pos) {
        }

        @SuppressWarnings("unchecked")
        public <R> R findView(@IdRes int id) {
            View view = views.get(id);
            // The first lookup of an id searches the item view and caches the result. A cached
            // null makes get return null again, so that id is searched anew next time.
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return (R) view;
        }
    }

}
