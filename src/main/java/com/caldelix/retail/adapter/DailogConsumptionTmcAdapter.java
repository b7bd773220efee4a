/*
 * Renders one row per sale date. Mode 0 shows the day's "salePrice" in 元 times quantity, for
 * example "300元 x2" for price "300" and quantity 2; any other mode shows breakfastNumName times
 * breakfastNum.
 */
package com.caldelix.retail.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldelix.retail.R;

import java.util.Map;

/**
 * 跟房费相关的适配器
 */
public class DailogConsumptionTmcAdapter extends AppBaseAdapter<Map<String, String>, AppBaseAdapter.BaseViewHolder> {
    int mode = 0;
    private int quantity = 1;
    /**
     * Only mode and quantity are kept; the other arguments do not affect rendering.
     */
    public DailogConsumptionTmcAdapter(Context context, int mode, int displayType,int quantity, int valueMode) {
        super(context);
        this.quantity = quantity;
        this.mode = mode;
    }

    @Override
    protected BaseViewHolder createViewHolder(int viewType, ViewGroup parent) {
        return new BaseViewHolder(View.inflate(getContext(), R.layout.dialog_consumption_list_item, null));
    }

    @Override
    protected void bindViewHolder(BaseViewHolder holder, int position, Map<String, String> data) {
        TextView date_tv = (TextView) holder.findView(R.id.d_tv_date);
        TextView value_tv = (TextView) holder.findView(R.id.d_tv_value);
        String saleDate= data.get("saleDate");
        date_tv.setText(saleDate);
        String salePrice = data.get("salePrice");

        if (mode == 0) {
            value_tv.setText(salePrice + "元" + " x" + quantity);
        }else{
            // The adapter's quantity is not used here; the count comes from the row's
            // "breakfastNum".
            value_tv.setText(data.get("breakfastNumName") + "x" + data.get("breakfastNum"));
        }
    }
}
