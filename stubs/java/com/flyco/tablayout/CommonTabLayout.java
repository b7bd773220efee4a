/* Stand-in for FlycoTabLayout's CommonTabLayout: tabs made from tab entities (title and icons). */
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;

public class CommonTabLayout extends TabStrip {

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs, false, true);
    }

    /**
     * An empty list just clears the tabs here; FlycoTabLayout throws IllegalStateException on null
     * or empty.
     */
    public void setTabData(ArrayList<CustomTabEntity> entities) {
        int n = entities.size();
        CharSequence[] titles = new CharSequence[n];
        int[] selected = new int[n];
        int[] unselected = new int[n];
        for (int i = 0; i < n; i++) {
            titles[i] = entities.get(i).getTabTitle();
            selected[i] = entities.get(i).getTabSelectedIcon();
            unselected[i] = entities.get(i).getTabUnselectedIcon();
        }
        setTabs(titles, selected, unselected);
    }
}
