/*
 * A horizontal, vertically centred tab row that tracks a selected index and checks only the
 * matching TabItem. A click on a tab view reads its Integer tag as the index, selects that tab and
 * forwards the index to the TabClickListener.
 */
package com.baidu.navisdk.module.routeresultbase.view.support.module.routetab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.navisdk.util.common.LogUtil;

public class BNRRMultiTabsBar extends LinearLayout implements View.OnClickListener {
    private TabItem[] tabItems;
    private int currentIndex;

    private TabClickListener tabClickListener;

    private TabCallback tabCallback;

    public BNRRMultiTabsBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BNRRMultiTabsBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    @Override
    public void onClick(View v) {
        // Each clicked view needs an Integer tag; a missing tag unboxes null and throws
        // NullPointerException, and any other type throws ClassCastException.
        int index = (Integer) v.getTag();
        // With no listener set, the click is ignored and the selection stays as it was.
        if (tabClickListener != null) {
            setCurrentIndex(index);
            tabClickListener.onTabClick(v, index);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setCurrentIndex(int index) {
        if (LogUtil.LOGGABLE) {
            LogUtil.e("BNRRMultiTabsBar", "setCurrentIndex index = " + index);
        }
        // Before tabItems is set, the call does nothing, not even storing currentIndex.
        if (tabItems == null) {
            if (LogUtil.LOGGABLE) {
                LogUtil.e("BNRRMultiTabsBar", "setCurrentIndex: mTabItemHolders == null ");
            }
            return;
        }
        currentIndex = index;
        // An index outside 0..length-1 is still stored but leaves every tab unchecked.
        for (int id = 0; id < tabItems.length; ++id) {
            tabItems[id].setChecked(id == index);
        }
    }

    public void setTabCallback(TabCallback callback) {
        tabCallback = callback;
    }

    public void setTabClickListener(TabClickListener listener) {
        tabClickListener = listener;
    }

    public interface TabClickListener {
        void onTabClick(View v, int index);
    }
}
