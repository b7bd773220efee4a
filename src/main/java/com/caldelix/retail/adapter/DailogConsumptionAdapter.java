/*
 * Renders one row per date of rate data: the date from "rateDate" and a value line built from
 * points, money and v amounts, times quantity. Mode 0 shows rate values, chosen by rateMode,
 * displayType and valueMode; any other mode shows breakfast text. All settings are fixed in the
 * constructor.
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

public class DailogConsumptionAdapter extends AppBaseAdapter<Map<String, String>, AppBaseAdapter.BaseViewHolder> {
    int mode = 0;
    private int displayType = 0;//显示模式
    private int quantity = 1;
    private int rateMode;
    private int valueMode;
    Context context;

    public DailogConsumptionAdapter(Context context, int mode,int displayType, int quantity, int rateMode, int valueMode) {
        super(context);
        this.context=context;
        this.quantity = quantity;
        this.mode = mode;
        this.displayType=displayType;
        this.rateMode=rateMode;
        this.valueMode=valueMode;
    }

    @Override
    protected BaseViewHolder createViewHolder(int viewType, ViewGroup parent) {
        return new BaseViewHolder(View.inflate(getContext(), R.layout.dialog_consumption_list_item, null));
    }

    @Override
    protected void bindViewHolder(BaseViewHolder holder, int position, Map<String, String> data) {
        TextView date_tv = (TextView) holder.findView(R.id.d_tv_date);
        TextView value_tv = (TextView) holder.findView(R.id.d_tv_value);
        date_tv.setText(data.get("rateDate"));

        // Values stay strings; an absent key prints as the text "null".
        String rateDateIdx= data.get("rateDateIdx");  //积分数
        String rateDateMoney= data.get("rateDateMoney");  //每天金额
        String rateDateVMoney=data.get("rateDateVMoney");  //每天v值

        if (mode == 0) {
            // With rateMode 1, neither valueMode nor displayType 3 is consulted. A displayType
            // that no branch matches leaves the value text as it was.
            if(rateMode ==1){
                if(displayType==0){
                    value_tv.setText(rateDateIdx + "点" + " x" + quantity);
                }

                if(displayType==1){
                    value_tv.setText(rateDateMoney + "元" + " x" + quantity);
                }

                if(displayType==2){
                    value_tv.setText(rateDateIdx + "点" + " /" + rateDateMoney + "元"  +  " x" + quantity);
                }
            }else{
                if(displayType==0){
                    value_tv.setText(rateDateIdx + "点" + " x" + quantity);
                }

                if(displayType==1){
                    if(valueMode==0){
                        value_tv.setText(rateDateMoney + "元" + " x" + quantity);
                    }else{
                        value_tv.setText(rateDateVMoney + context.getString(R.string.v_unit) +  " /" + rateDateMoney + "元"  +  " x" + quantity);
                    }
                }

                // Example: displayType 2, valueMode 1, v "5", points "100", money "200" and
                // quantity 2 give "5", then v_unit, then " /100点 /200元 x2".
                if(displayType==2){
                    if(valueMode==0){
                        value_tv.setText( rateDateIdx + "点" + " /" + rateDateMoney + "元"  +  " x" + quantity);
                    }else{
                        value_tv.setText( rateDateVMoney + context.getString(R.string.v_unit) + " /" + rateDateIdx + "点" + " /" + rateDateMoney + "元"  +  " x" + quantity);
                    }
                }

                if(displayType==3){
                    value_tv.setText(rateDateVMoney + context.getString(R.string.v_unit) + " x" + quantity);
                }
            }
        } else {
            // Falls back to "breakfastDesc" only when "breakfast" is absent or null; the quantity
            // is appended without a space.
            String breakfast = data.get("breakfast");
            if (breakfast != null) {
                value_tv.setText(data.get("breakfast") + "x" + quantity);
            } else {
                value_tv.setText(data.get("breakfastDesc") + "x" + quantity);
            }
        }
    }
}
