/* Stand-in for the Baidu navigation SDK's route tab: one tab view, checked when its route is the current one. */
package com.baidu.navisdk.module.routeresultbase.view.support.module.routetab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class TabItem extends LinearLayout {
    public TabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChecked(boolean checked) {
        setSelected(checked);
    }
}
