/*
 * Shows each map as a 50 dp tag labelled with its "paramName" value, spaced using the screen width
 * read once in the constructor. Clicking a tag hands that row's whole map to the listener given
 * through setListener.
 */
package com.caldelix.retail.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.caldelix.retail.R;
import com.caldelix.retail.util.DensityUtil;
import com.caldelix.retail.view.CircleTextView;

import java.util.Map;

/**
 * @Description: 二级分类列表适配器
 */

public class HotelTagsAdapter extends AppBaseAdapter<Map<String, String>, AppBaseAdapter.BaseViewHolder> {
    OnRecyclerViewListener listener;
    Context context;
    /**
     * Full display width in pixels, read from the default display when the adapter is built;
     * bindViewHolder uses it to size the gap after each tag.
     */
    int screenWidth;

    public HotelTagsAdapter(Context context) {
        super(context);
        this.context=context;
        DisplayMetrics dm= new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);

        int screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
    }

    /**
     * Can be called at any time, because each click reads the field when it happens; while it is
     * null, clicks do nothing.
     */
    public void setListener(OnRecyclerViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected BaseViewHolder createViewHolder(int viewType, ViewGroup parent) {
        // Inflated with a null parent, so the root layout params from the XML are not applied;
        // bindViewHolder sets the params itself.
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_hotel_tags_item,null));
    }

    @Override
    protected void bindViewHolder(BaseViewHolder holder,  int position, final Map<String, String> item) {
        final String tag=item.get("paramName");
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(context,50.0f), ViewGroup.LayoutParams.MATCH_PARENT);
        // The right margin splits the width left over after four tags into five equal parts: if
        // dip2px gives 150 px for 50 on a 1080 px-wide screen, the margin is (1080 - 4*150)/5 = 96
        // px.
        params.setMargins(0 , 0,  (screenWidth-DensityUtil.dip2px(context,50.0f)*4)/5, 0);//4个参数按顺序分别是左上右下
        params.gravity = Gravity.CENTER;//设置了居中
        CircleTextView service_name = (CircleTextView) holder.findView(R.id.tags_name);
        service_name.setBackgroundColor(Color.GRAY);
        service_name.setHeight(DensityUtil.dip2px(context,50.0f));
        service_name.setWidth(DensityUtil.dip2px(context,50.0f));
        service_name.setTextSize(12.f);
        service_name.setLines(2);
        service_name.setLayoutParams(params);
        service_name.setText(tag);
        // A new click listener is set on every bind, so a recycled view reports the map it was
        // bound to last.
        service_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onItemClick(item);
                }
            }
        });
    }

    /**
     * Receives the full map the row was bound with, not only its "paramName" value.
     */
    public interface OnRecyclerViewListener {
        void onItemClick(Map item);
    }
}
