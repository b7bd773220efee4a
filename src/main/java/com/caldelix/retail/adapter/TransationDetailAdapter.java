/*
 * Lists transaction records, each a map of string fields, showing the serial number, merchant or
 * record type, time and a signed amount. The record type decides the name shown, whether the
 * serial-number row is visible, and whether the amount is shown as money out or in.
 */
package com.caldelix.retail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldelix.retail.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TransationDetailAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    public List<HashMap<String, String>> records;

    /**
     * The raw List is stored as given and used as a list of maps keyed by field name.
     */
    public TransationDetailAdapter(Context context, List records) {
        this.inflater = LayoutInflater.from(context);
        this.records = records;
    }

    /**
     * A null argument replaces the list with an empty one; otherwise the current list is cleared
     * and refilled in place, so it must be mutable. The caller still has to call
     * notifyDataSetChanged.
     */
    public void setRecords(List<HashMap<String, String>> records) {
        if (records == null)
            this.records = new ArrayList<HashMap<String, String>>();
        else {
            this.records.clear();
            this.records.addAll(records);
        }
    }


    @Override
    public int getCount() {
        if (records == null) {
            return 0;
        }
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 获取对应的ViewHolder对象
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.transaction_detail_item, null);
            holder = new ViewHolder();
            holder.serialNumberText = (TextView) convertView
                    .findViewById(R.id.tv_serial_number);// 交易流水号
            holder.tradeNameText = (TextView) convertView
                    .findViewById(R.id.tv_trade_name);// 商户名称
            holder.dateText = (TextView) convertView
                    .findViewById(R.id.tv_transaction_date);// 交易时间
            holder.amountText = (TextView) convertView.findViewById(R.id.tv_amount_money);
            holder.serialLayout = (LinearLayout) convertView.findViewById(R.id.ll_serial_number);
            convertView.setTag(holder);
        } else {
            // 获取当前的ViewHolder对象
            holder = (ViewHolder) convertView.getTag();
        }

        final HashMap<String, String> record = records.get(position);
        holder.serialNumberText.setText(record.get("sysTrId"));

        // Records of the CZ type show their record type as the name and hide the serial-number
        // row. All others show merName and make the row visible again, which a recycled row needs.
        if (CZ.equals(record.get("recordType"))) {
            holder.tradeNameText.setText(record.get("recordType"));
            holder.serialLayout.setVisibility(View.GONE);
        } else {
            holder.tradeNameText.setText(record.get("merName"));
            holder.serialLayout.setVisibility(View.VISIBLE);
        }

        boolean isXF = XF.equals(record.get("recordType"));
        // Types XS and XF get a leading minus and every other type a plus; the char concatenates
        // with the amount string. For a trAmt of 20.00 and type XF the text is -20.00.
        if (XS.equals(record.get("recordType")) | isXF) {

            holder.amountText.setText('-' + record.get("trAmt"));
        } else {
            holder.amountText.setText('+' + record.get("trAmt"));
        }
//          交易时间：
        holder.dateText.setText(record.get("trTime"));
        System.out.println("李四" + record.get("trTime"));
        return convertView;
    }

    /**
     * These constants are compared with the recordType field of each record.
     */
    private static final String CZ = "充值";
    private static final String XF = "消费";
    private static final String XS = "线上支付";

    public final class ViewHolder {
        public TextView serialNumberText; // 交易流水号
        public TextView tradeNameText; // 商户名称
        public TextView dateText; // 交易时间
        public TextView amountText; // 交易金额
        public LinearLayout serialLayout;
    }
}
