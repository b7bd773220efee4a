/*
 * A bar of three tabs, each described by a TabHolder that has five text views and a container. A
 * click reads the tab index from the clicked view's tag, marks that tab as selected, and then
 * notifies the listener. Selection is shown by calling setSelected on all five text views of every
 * holder, so exactly one tab looks selected when the index is 0 to 2. setCurrentIndex needs all
 * three holders, and all their text views, to be set.
 */
package com.baidu.navisdk.module.routeresult.view.support.module.routetab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.navisdk.util.common.LogUtil;

public class BNRRMultiTabsBar extends RelativeLayout implements View.OnClickListener {

    private class TabHolder {
        TextView secondText;
        TextView thirdText;
        TextView firstText;
        TextView fifthText;
        TextView fourthText;
        LinearLayout tabContainer;
    }
    /**
     * The size is fixed at three, matching the loop bound in setCurrentIndex.
     */
    private TabHolder[] tabHolders = new TabHolder[3];
    private OnTabClickListener tabClickListener;

    private int currentIndex;


    public interface OnTabClickListener{
        public void onTabClick(View v, int tag);
    }

    public BNRRMultiTabsBar(Context context) {
        super(context);
    }

    public BNRRMultiTabsBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BNRRMultiTabsBar(Context context, AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View v) {
        // The tag must be an Integer, because the cast unboxes it; a null or non-Integer tag
        // throws. Selection changes only when a listener is set.
        int tag = (int) v.getTag();
        if(tabClickListener != null){
            setCurrentIndex(tag);
            tabClickListener.onTabClick(v, tag);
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

        // For example, index 1 selects holder 1 and clears holders 0 and 2. An index outside 0 to
        // 2 leaves every tab unselected.
        currentIndex = index;
        for(int i = 0 ; i < 3; i++){
            TextView secondText = tabHolders[i].secondText;
            TextView thirdText = tabHolders[i].thirdText;
            TextView firstText = tabHolders[i].firstText;
            TextView fifthText = tabHolders[i].fifthText;
            TextView fourthText = tabHolders[i].fourthText;
            LinearLayout tabContainer = tabHolders[i].tabContainer;
            boolean isSelect = false;
            if(i == index){
                isSelect = true;
            }
            firstText.setSelected(isSelect);
            fourthText.setSelected(isSelect);
            fifthText.setSelected(isSelect);
            secondText.setSelected(isSelect);
            thirdText.setSelected(isSelect);
        }
    }

    public void setTabClickListener(OnTabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }
}
