/*
 * Hotel logo row holder that looks up a name text view, an image under web_content and the comment
 * and logo layouts, all as constructor locals, so callers reach them only through itemView.
 */
package com.caldelix.retail.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldelix.retail.R;

/**
 * 酒店logo模块
 */
public class PackageItemViewHolderLogo extends RecyclerView.ViewHolder {

    public PackageItemViewHolderLogo(View itemView) {
        super(itemView);

        TextView nameView = itemView.findViewById(R.id.tv_hotel_name);
        ImageView contentView = itemView.findViewById(R.id.web_content);
        LinearLayout commentLayout = itemView.findViewById(R.id.ll_comment);
        LinearLayout logoLayout = itemView.findViewById(R.id.ll_logo);
    }
}
