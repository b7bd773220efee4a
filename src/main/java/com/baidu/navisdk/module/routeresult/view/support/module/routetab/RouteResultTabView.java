/*
 * A container that passes calls on to a bottom bar and a multi-tab bar; each call is dropped when
 * its target bar is null.
 */
package com.baidu.navisdk.module.routeresult.view.support.module.routetab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class RouteResultTabView extends LinearLayout{

    private BNRRBottomBar bottomBar;
    private BNRRMultiTabsBar multiTabsBar;

    public RouteResultTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RouteResultTabView(Context context, AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setBarBtnClickListener(BNRRBottomBar.BtnClickListener clickListener){
        if(bottomBar != null){
            bottomBar.setBtnClickListener(clickListener);
        }
    }

    public void setCurrentIndex(int index) {
        // The index is passed on only while the multi-tab bar is visible, so a hidden bar keeps
        // its old selection.
        if(multiTabsBar != null && multiTabsBar.getVisibility() == View.VISIBLE){
            multiTabsBar.setCurrentIndex(index);
        }

    }

    public void setTabClickListener(BNRRMultiTabsBar.OnTabClickListener tabClickListener) {
        if(multiTabsBar != null){
            multiTabsBar.setTabClickListener(tabClickListener);
        }
    }
}
