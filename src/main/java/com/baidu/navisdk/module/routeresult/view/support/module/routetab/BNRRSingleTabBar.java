/*
 * A tab bar with two rows, plus helpers that return the layout params for each row. A helper
 * returns the row's own params when they are RelativeLayout params; otherwise it returns new
 * full-width, wrap-height params. Clicks anywhere on the bar go to a single listener.
 */
package com.baidu.navisdk.module.routeresult.view.support.module.routetab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class BNRRSingleTabBar extends RelativeLayout {
    private static final String TAG = BNRRSingleTabBar.class
            .getSimpleName();
    private LinearLayout firstRow;

    private LinearLayout secRow;

    public BNRRSingleTabBar(Context context) {
        super(context);
    }

    public BNRRSingleTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BNRRSingleTabBar(Context context, AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private LayoutParams getFirstRowLayoutParams() {

        // The new params are not attached to the row, so a caller must set them to have any
        // effect. The row field must be non-null here.
        if (firstRow.getLayoutParams() == null
                || !(firstRow.getLayoutParams() instanceof LayoutParams)) {

            return new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
        }
        LayoutParams lp = (LayoutParams) firstRow
                .getLayoutParams();
        return lp;
    }

    private LayoutParams getSecRowLayoutParams() {
        // Same rule as the first row: the row's own RelativeLayout params, or detached
        // MATCH_PARENT x WRAP_CONTENT params.
        if (secRow.getLayoutParams() == null
                || !(secRow.getLayoutParams() instanceof LayoutParams)) {
            return new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
        }
        LayoutParams lp = (LayoutParams) secRow.getLayoutParams();
        return lp;
    }

    public void setTabClickListener(OnClickListener tabClickListener) {
        // The listener is set on the bar itself rather than on either row.
        this.setOnClickListener(tabClickListener);
    }
}
