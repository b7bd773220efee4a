/*
 * Fills a grid of theme entries from ContentBean records, each cell showing a name and a logo
 * loaded through GlideLoadUtils. A tap on a cell hands the entry's param code and name to the
 * GridClickListener held in clickListener, when one is assigned. Cells are recycled through a
 * ViewHolder stored as the view's tag, so child views are looked up only once per inflated cell.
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
import com.caldelix.retail.util.GlideLoadUtils;

import java.util.List;

public class HotelGridAdapter extends BaseAdapter {

    GridClickListener clickListener;
    private List<ExchangePlatformEntity.ParamContentBean.ContentBean> contents;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Selects the cell layout; mode 0 inflates fragment_main_new_theme and fills the holder's
     * title and logo.
     */
    int mode;

    @Override
    public int getCount() {
        return contents == null ? 0 : contents.size();
    }

    @Override
    public Object getItem(int position) {
        return contents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            if (mode == 0) {
                convertView = inflater.inflate(R.layout.fragment_main_new_theme, null);
                holder.logo = (ImageView) convertView.findViewById(R.id.im_logo);
                holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title.setText(contents.get(position).getParamName());

        // The null check lets a holder without a logo view skip image loading.
        if (holder.logo != null) {
            // 主题图片
            GlideLoadUtils.getInstance();
            GlideLoadUtils.loadImage(context, contents.get(position).getImageUrl(), holder.logo, R.drawable.default_load_image);

        }
        if (contents.get(position) != null) {
            if (clickListener != null) {
                // The tap handler is set again on every bind so a recycled cell reports the entry
                // now at its position.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The entry is read at tap time, so the code and name reflect the list's
                        // contents then rather than at bind.
                        clickListener.onGridClick(contents.get(position).getParamCode(), contents.get(position).getParamName());
                    }
                });
            }

        }

        return convertView;
    }

    public HotelGridAdapter(List<ExchangePlatformEntity.ParamContentBean.ContentBean> contents, Context context) {
        this.contents = contents;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public final class ViewHolder {
        public TextView title;
        public ImageView logo;
    }

    public interface GridClickListener {
        void onGridClick(String paramcode, String paramname);
    }

}
