/*
 * Fills a grid with ContentBean cells, capped at two rows of the configured column count. The
 * viewType fixed at construction picks one of three cell layouts, and the logo image is loaded
 * only for layouts that have one. Glide loads each logo with centre crop and the default image as
 * placeholder and error image. When a GridClickListener has been set, tapping a cell reports that
 * item's paramCode and paramName.
 */
package com.caldelix.retail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.caldelix.retail.R;
import com.caldelix.retail.entity.ExchangePlatformEntity;

import java.util.List;

public class MainGridAdapter extends BaseAdapter {
    private List<ExchangePlatformEntity.ParamContentBean.ContentBean> items;
    private LayoutInflater inflater;
    private Context context;

    /**
     * Only 0, 1 and 2 inflate a layout; with any other value the view stays null when getView tags
     * it.
     */
    int viewType;

    /**
     * Package-visible with no setter in this class; while it is null, cells get no click handler.
     */
    GridClickListener clickListener;

    /**
     * Together with the two-row cap it sets the most cells the grid can show.
     */
    int columns;

    public MainGridAdapter(Context context, List<ExchangePlatformEntity.ParamContentBean.ContentBean> items,
                           int viewType, int columns) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
        this.viewType = viewType;
        this.columns = columns;
    }

    @Override
    public int getCount() {
        // For example, 4 columns and 10 items give 8 cells, 5 items give 5, and a null list gives
        // 0.
        if (items != null && items.size() >= columns * 2) {
            return columns * 2;
        } else {
            return items == null ? 0 : items.size();
        }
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
    public View getView(final int position, View view,  ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
             // The layout is chosen only when a view is first created; recycling is consistent
             // because viewType never changes after construction.
             if (viewType == 0) {
                view = inflater.inflate(R.layout.fragment_main_new_theme, null);
                viewHolder.logoView = (ImageView) view.findViewById(R.id.im_logo);
                viewHolder.titleView = (TextView) view.findViewById(R.id.tv_title);
            }
            // This layout has no logo, so logoView stays null and the image load below is skipped.
            if (viewType == 1) {
                view = inflater.inflate(R.layout.fragment_main_new_destination, null);
                viewHolder.titleView = (TextView) view.findViewById(R.id.tv_title);
                view.setBackgroundResource(R.color.hotel_type_bg);
            }
            if (viewType == 2) {
                view = inflater.inflate(R.layout.fragment_main_new_type, null);
                viewHolder.logoView = (ImageView) view.findViewById(R.id.im_logo);
                viewHolder.titleView = (TextView) view.findViewById(R.id.tv_title);
            }

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.titleView.setText(items.get(position).getParamName());
        if (null != viewHolder.logoView) {

            // Skips the memory cache but caches every size on disk, so images are read back from
            // disk instead of the network.
            RequestOptions options = new RequestOptions().centerCrop().skipMemoryCache(true)
                    .placeholder(R.drawable.default_load_image)
                    .error(R.drawable.default_load_image)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(context).load(items.get(position).getImageUrl()).apply(options).into(viewHolder.logoView);
        }
        final ExchangePlatformEntity.ParamContentBean.ContentBean item = items.get(position);
        // A listener is attached only when both the item and clickListener exist; otherwise the
        // view keeps any handler it already had.
        if (item != null && clickListener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the item by the captured position at click time, so it reflects the
                    // list as it is then.
                    clickListener.onGridClick(items.get(position).getParamCode(), items.get(position).getParamName());
                }
            });
        }
        return view;
    }

    public final class ViewHolder {
        public ImageView logoView;
        public TextView titleView;

    }

    /**
     * The implementer receives the tapped cell's code and display name.
     */
    public interface GridClickListener {
        public void onGridClick(String paramCode, String paramName);

    }
}
