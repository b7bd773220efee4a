/*
 * Shows one page of a shared ContentBean list in a grid, where page and pageSize select the slice
 * starting at page * pageSize. getCount sizes the slice, and getView maps each local position to
 * its index in the full list before reading the item and loading its image.
 */
package com.caldelix.retail.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldelix.retail.R;
import com.caldelix.retail.entity.ExchangePlatformEntity;
import com.caldelix.retail.util.CommonUtils;
import com.caldelix.retail.util.LogUtils;

import java.util.List;

public class ThemeGridViewAdpter extends BaseAdapter {

    private List<ExchangePlatformEntity.ParamContentBean.ContentBean> items;
    private int page;
    private int pageSize;
    private Context context;

    public ThemeGridViewAdpter(Context context, List<ExchangePlatformEntity.ParamContentBean.ContentBean> items,
                               int page, int pageSize) {
        this.context = context;
        this.items = items;
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    public int getCount() {
        // A last, partial page gets what remains after the earlier pages; otherwise the page is
        // full. With 10 items and pageSize 8, page 0 gives 8 and page 1 gives 10 - 8 = 2.
        if (items.size() <= (page + 1) * pageSize)
            return items.size() - page * pageSize;
        else
            return pageSize;
    }

    @Override
    public Object getItem(int position) {
        // position here is an index into the full list, not a local cell position; getView passes
        // the offset index.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the absolute index, so cells on different pages get distinct ids.
        return position + page * pageSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.fragment_main_new_theme, null);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
            holder.logoImage = (ImageView) convertView.findViewById(R.id.im_logo);
            holder.rootLayout = (RelativeLayout)convertView.findViewById(R.id.rl_rootview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        int realPosition = position + page * pageSize;

        ExchangePlatformEntity.ParamContentBean.ContentBean contentBean = (ExchangePlatformEntity.ParamContentBean.ContentBean) getItem(realPosition);
        // Appending "" turns a null name into the text "null" instead of passing null to setText.
        holder.titleText.setText(contentBean.getParamName()+"");

        LogUtils.log("ThemeGridViewAdpter", "pos :" + realPosition + "     content: " + contentBean.getParamName()+" ====="+contentBean.getImageUrl());
        CommonUtils.loadImage(context, contentBean.getImageUrl(), holder.logoImage);
        return convertView;
    }

    static class ViewHolder {
        private TextView titleText;
        ImageView logoImage;
        private RelativeLayout rootLayout;
    }

}
