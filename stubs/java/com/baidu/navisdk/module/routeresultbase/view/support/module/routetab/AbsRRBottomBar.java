/* Stand-in for the Baidu navigation SDK's route result bottom bar base: a row of buttons with a click listener. */
package com.baidu.navisdk.module.routeresultbase.view.support.module.routetab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class AbsRRBottomBar extends LinearLayout {

    public interface BottomBarClickListener {
    }

    private BottomBarClickListener btnClickListener;

    public AbsRRBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBtnClickListener(BottomBarClickListener listener) {
        btnClickListener = listener;
    }
}
