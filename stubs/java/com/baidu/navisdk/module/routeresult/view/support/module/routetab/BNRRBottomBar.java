/* Stand-in for the Baidu navigation SDK's route result bottom bar: a row of buttons with a click listener. */
package com.baidu.navisdk.module.routeresult.view.support.module.routetab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BNRRBottomBar extends LinearLayout {

    public interface BtnClickListener {
    }

    private BtnClickListener btnClickListener;

    public BNRRBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBtnClickListener(BtnClickListener listener) {
        btnClickListener = listener;
    }
}
