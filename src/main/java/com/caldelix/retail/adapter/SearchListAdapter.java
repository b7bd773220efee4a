/*
 * Lists store search results, one row per Stores item, showing the name, an optional business-type
 * label and a combined detail line.
 */
package com.caldelix.retail.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldelix.retail.R;
import com.caldelix.retail.entity.Stores;


public class SearchListAdapter extends AppBaseAdapter<Stores, AppBaseAdapter.BaseViewHolder> {

    /**
     * Holds only the most recently created holder, because each createViewHolder call overwrites
     * it.
     */
    BaseViewHolder viewHolder;

    @Override
    protected BaseViewHolder createViewHolder(int position, ViewGroup parent) {
        viewHolder = new BaseViewHolder(View.inflate(getContext(), R.layout.activity_map_search_list_item,null));
        return viewHolder;
    }

    @Override
    protected void bindViewHolder(BaseViewHolder holder, int position, Stores store) {
        TextView mTvTitle = (TextView) holder.findView(R.id.tv_title);
        TextView mTvContent = (TextView) holder.findView(R.id.tv_content);
        TextView mTvName = (TextView) holder.findView(R.id.businesstype);
        mTvTitle.setText(store.getName());
        // The label is hidden when the business type is null or empty and shown otherwise; both
        // branches set visibility because recycled rows keep their previous state.
        if (TextUtils.isEmpty(store.getBusinesstype())){
            mTvName.setVisibility(View.GONE);
        }else{
            mTvName.setVisibility(View.VISIBLE);
        }
        mTvName.setText(store.getBusinesstype());
        // Built by plain concatenation: type A, address B and group name C give A•B-C.
        mTvContent.setText(store.getTypename()+"•"+store.getAddress()+"-"+store.getGname());
    }

    protected SearchListAdapter() {
        super(null);
    }
}
