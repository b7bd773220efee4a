/*
 * A RelativeLayout holding two row fields, firstRow and secRow, with helpers that return each
 * row's current RelativeLayout params or new MATCH_PARENT by WRAP_CONTENT ones. Its tab click
 * listener is set on the bar itself.
 */
package com.baidu.navisdk.module.routeresultbase.view.support.module.routetab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class BNRRSingleTabBar extends RelativeLayout {

    private static final String TAG = BNRRSingleTabBar.class.getSimpleName();

    private LinearLayout firstRow;
    private LinearLayout secRow;

    public BNRRSingleTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BNRRSingleTabBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * firstRow must be assigned before this is called, or it throws NullPointerException.
     */
    private LayoutParams getFirstRowLayoutParams() {
        LayoutParams param;
        // Params of another layout class are not reused; new params are only returned and are not
        // set on the row.
        if ((firstRow.getLayoutParams() != null) && (firstRow.getLayoutParams() instanceof LayoutParams)) {
            param = (LayoutParams) firstRow.getLayoutParams();
        } else {
            param = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return param;
    }

    /**
     * Same rule as for the first row: secRow must be assigned first, and other param types are
     * replaced by new MATCH_PARENT by WRAP_CONTENT params.
     */
    private LayoutParams getSecRowLayoutParams() {
        LayoutParams param;
        if ((secRow.getLayoutParams() != null) && (secRow.getLayoutParams() instanceof LayoutParams)) {
            param = (LayoutParams) secRow.getLayoutParams();
        } else {
            param = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return param;
    }

    /**
     * The listener fires for clicks on the whole bar, not on a single row.
     */
    public void setTabClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }
}
