/* Stand-in for the Baidu navigation SDK's turn icons, by turn type. */
package com.baidu.navisdk.module.routeresultbase.framework.utils;

import com.baidu.navisdk.R;

public class TurnIconUtils {
    public static final int[] TURN_ICONS = {
            R.drawable.nsdk_turn_front, R.drawable.nsdk_turn_left, R.drawable.nsdk_turn_right, R.drawable.nsdk_turn_back
    };
}
