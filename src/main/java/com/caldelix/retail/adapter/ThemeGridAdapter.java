/*
 * Binds a list of ContentBean entries into grid cells, each showing the item's param name and,
 * where the layout has one, its image. layoutType picks one of four cell layouts. A click on a
 * cell reports the item's param code and name to the GridClickListener registered through
 * setGridClickListener.
 */
package com.caldelix.retail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldelix.retail.R;
import com.caldelix.retail.entity.ExchangePlatformEntity;
import com.caldelix.retail.util.CommonUtils;

import java.util.List;

/**
 * 主题汇适配器
 */
public class ThemeGridAdapter extends BaseAdapter {
    private Context context;

    private List<ExchangePlatformEntity.ParamContentBean.ContentBean> items;
    private LayoutInflater inflater;
    /**
     * getView checks for the values 0 to 3 when it picks the cell layout; the constructor stores
     * this once.
     */
    int layoutType;//0:主题汇，1：目的地首页，2：目的地分类列表

    public ThemeGridAdapter(Context context, List<ExchangePlatformEntity.ParamContentBean.ContentBean> items,
                            int layoutType) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
        this.layoutType = layoutType;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Only a fresh cell is inflated and its views looked up; a recycled convertView carries
        // its ViewHolder in the tag. No branch matches a layoutType outside 0 to 3, so the value
        // must be one of these four.
        if (convertView == null) {
            holder = new ViewHolder();
            if (layoutType == 0) {
                convertView = inflater.inflate(R.layout.fragment_main_new_theme, null);
            }
            if (layoutType == 1) {
                convertView = inflater.inflate(R.layout.fragment_main_new_destination, null);
            }
            if (layoutType == 2) {
                convertView = inflater.inflate(R.layout.fragment_type_item, null);
            }
            if (layoutType == 3) {
                convertView = inflater.inflate(R.layout.fragment_main_new_destination_new, null);
            }

            holder.logoImage = (ImageView) convertView.findViewById(R.id.im_logo);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.titleText.setText(items.get(position).getParamName());
        // The chosen layout may have no im_logo view, in which case findViewById gave null and
        // only the title is set.
        if (holder.logoImage != null) {
            CommonUtils.loadImage(context, items.get(position).getImageUrl(), holder.logoImage);
        }

        // The listener is attached only if one was registered before this cell is bound, and it
        // reads items at click time through the captured position.
        if (items.get(position) != null && gridClickListener != null) {
            convertView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    gridClickListener.onItemClick(items.get(position).getParamCode(), items.get(position).getParamName());
                }
            });
        }

        return convertView;
    }

    public void setGridClickListener(GridClickListener gridClickListener) {
        this.gridClickListener = gridClickListener;
    }

    GridClickListener gridClickListener;

    public interface GridClickListener {
        public void onItemClick(String paramCode, String paramName);
    }


    public final class ViewHolder {
        public ImageView logoImage;
        public TextView titleText;
    }

}
