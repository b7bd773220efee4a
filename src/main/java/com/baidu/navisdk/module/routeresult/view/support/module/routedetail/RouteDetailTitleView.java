/*
 * Header row of the route-detail list. The layout is inflated in the constructors, the title text
 * view is found in cellInited, and a fixed title is set on every bind. cellInited must run before
 * postBindView, because titleText is null until then.
 */
package com.baidu.navisdk.module.routeresult.view.support.module.routedetail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.baidu.navisdk.ui.widget.recyclerview.structure.BaseCell;
import com.baidu.navisdk.ui.widget.recyclerview.structure.view.IRecyclerViewLifeCycle;

public class RouteDetailTitleView extends RelativeLayout implements IRecyclerViewLifeCycle {
    public TextView titleText;
    public RouteDetailTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public RouteDetailTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    private void inflateLayout() {
        inflate(getContext(), R.layout.nsdk_layout_route_result_detail_item_head, this);
    }

    @Override
    public void cellInited(BaseCell cell) {
        titleText = (TextView) findViewById(R.id.tv);
    }

    @Override
    public void postBindView(BaseCell cell) {
        // The title is the same for every bind; the cell's data is not read.
        titleText.setText("路线详情");
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }
}
