/* Stand-in for SmartRefreshLayout's classic header: a line of text telling the refresh state. Member names follow the app's calls. */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows state text only, without the arrow and spinner of the library's classic header.
 */
public class ClassicsHeader extends TextView implements RefreshHeader {
    private boolean showTime = true;
    private Date lastTime;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        onState(SmartRefreshLayout.STATE_NONE);
    }

    /** Background colour, from a colour resource. */
    public ClassicsHeader setPrimaryColorId(int colorId) {
        setBackgroundColor(ContextCompat.getColor(getContext(), colorId));
        return this;
    }

    /** Text colour, from a colour resource. */
    public ClassicsHeader setAccentColorId(int colorId) {
        setTextColor(ContextCompat.getColor(getContext(), colorId));
        return this;
    }

    /** Whether the time of the last refresh is shown. */
    public ClassicsHeader setEnableLastTime(boolean show) {
        showTime = show;
        onState(SmartRefreshLayout.STATE_NONE);
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onState(int state) {
        String text = state == SmartRefreshLayout.STATE_RELEASE ? "释放立即刷新"
                : state == SmartRefreshLayout.STATE_LOADING ? "正在刷新..." : "下拉可以刷新";
        // The time is taken as refreshing starts here; the library's header takes it when a
        // refresh finishes successfully.
        if (state == SmartRefreshLayout.STATE_LOADING) {
            lastTime = new Date();
        }
        if (showTime && lastTime != null) {
            text += "\n上次更新 " + new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(lastTime);
        }
        setText(text);
    }
}
