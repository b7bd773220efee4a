/*
 * Review row holder that looks up the guest name, evaluation, comment and creation date text views
 * into constructor locals, so none are reachable after construction except through itemView.
 */
package com.caldelix.retail.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.caldelix.retail.R;

/**
 * 点评模块
 */
public class PackageItemViewHolder3 extends RecyclerView.ViewHolder{

    public PackageItemViewHolder3(View itemView) {
        super(itemView);
        TextView nameView = itemView.findViewById(R.id.guest_name);
        TextView evaluationView = itemView.findViewById(R.id.tv_commodity_evaluation);
        TextView commentView = itemView.findViewById(R.id.tv_comment);
        TextView createDateView = itemView.findViewById(R.id.tv_create_date);
    }
}
