/*
 * Holds the data list and a set of positions to show as checked. A TagFlowLayout registers itself
 * as the listener, and on each notifyDataChanged it rebuilds every tag, reading the set as it does
 * so.
 */
package com.caldelix.retail.view.TagLayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Supplies the tag views of a TagFlowLayout and the positions checked when they are built.
 */
public abstract class TagAdapter<T> {

    private List<T> datas;
    private final Set<Integer> checkedPositions = new HashSet<>();
    private OnDataChangedListener onDataChangedListener;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    interface OnDataChangedListener {
        void onChanged();
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        onDataChangedListener = listener;
    }

    public int getCount() {
        // A null list gives zero tags.
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /**
     * Replaces the checked positions and rebuilds the attached layout.
     */
    public void setSelectedList(int... positions) {
        // The positions replace the earlier set rather than add to it; duplicates collapse.
        checkedPositions.clear();
        for (int p : positions) checkedPositions.add(p);
        notifyDataChanged();
    }

    public void setSelectedPositions(int... positions) {
        setSelectedList(positions);
    }

    Set<Integer> getPreCheckedList() {
        // Returns the live set, not a copy; TagFlowLayout reads it on every rebuild.
        return checkedPositions;
    }

    public void notifyDataChanged() {
        // Does nothing until a layout has attached itself through setAdapter.
        if (onDataChangedListener != null) onDataChangedListener.onChanged();
    }
}
