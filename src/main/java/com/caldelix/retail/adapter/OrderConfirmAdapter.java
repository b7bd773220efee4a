/*
 * Adapter over string maps that inflates order_confirm_expandlist_item for every row through
 * AppBaseAdapter's create and bind hooks; binding sets nothing, so rows show the layout as
 * inflated.
 */
package com.caldelix.retail.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.caldelix.retail.R;

import java.util.Map;

public class OrderConfirmAdapter extends AppBaseAdapter<Map<String, String>, AppBaseAdapter.BaseViewHolder> {


    @Override
    protected BaseViewHolder createViewHolder(int viewType, ViewGroup parent) {
        return new BaseViewHolder(View.inflate(getContext(), R.layout.order_confirm_expandlist_item, null));
    }

    @Override
    protected void bindViewHolder(BaseViewHolder holder, int position, Map<String, String> hashMap) {

    }

    protected OrderConfirmAdapter() {
        super(null);
    }
}
