/*
 * Renders card records for a payment choice, masking each card number and formatting expiry,
 * range, invoice and status labels. Whether a row can be picked depends first on comparing its
 * available balance with the threshold given at construction, then on its usable flag, which can
 * override that result. The position saved under the User preference key holtemp marks the row
 * whose icon is left as it is. A tap stores the position, passes the row map, position and
 * threshold to ListClick and then redraws, so setListClick must be called first.
 */
package com.caldelix.retail.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.caldelix.retail.R;
import com.caldelix.retail.util.ComSharedPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ChargemoneyAdapter extends BaseAdapter {

    private List<HashMap<String, Object>> data;
    private LayoutInflater inflater;
    private int selectedPosition = -1;
    private Context context;
    ListClick listClick;
    private String date;
    /**
     * Kept as text and parsed with Double.valueOf for every row; a value that does not parse sends
     * the balance check into its catch.
     */
    private String threshold;
    /**
     * Collects the card code of each rendered row and is not cleared anywhere in the class, so it
     * grows with every bind, repeats included.
     */
    List cardCodes = new ArrayList();

    public interface ListClick {
        void onItemClick(HashMap item, int position, String threshold);

    }

    private String holCardCode;

    public ChargemoneyAdapter(List<HashMap<String, Object>> list, ListView listView, String threshold) {
        context = listView.getContext();
        this.data = list;
        this.threshold = threshold;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        if (data == null)
            return 0;
        else
            return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        View result = null;
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            result = inflater.inflate(R.layout.dialog_charge_money, null);
            holder.channelIcon = (ImageView) result.findViewById(R.id.channel_char);
            holder.cardTypeView = (TextView) result.findViewById(R.id.cardTypeName);
            holder.statusView = (TextView) result.findViewById(R.id.cardStatus);
            holder.cardCodeView = (TextView) result.findViewById(R.id.cardCode);
            holder.rangeView = (TextView) result.findViewById(R.id.rangeOfUse);
            holder.invoiceView = (TextView) result.findViewById(R.id.cardInvoice);
            holder.availableView = (TextView) result.findViewById(R.id.availableIdx);
            holder.validTimeView = (TextView) result.findViewById(R.id.validTime);
            holder.backgroundLayout = (LinearLayout)result.findViewById(R.id.background_holiday);

            result.setTag(holder);
        } else {
            result = view;
            holder = (ViewHolder) result.getTag();
        }
        final HashMap item = (HashMap) getItem(position);

        holder.cardTypeView.setText("" + item.get("cardTypeName"));

        StringBuilder stringBuilder = new StringBuilder();

        // Stars cover every character except the last four, with a space and an extra star before
        // each group of four, so a 16-character code shows three groups of five stars and then the
        // last four characters. Needs a non-null code at least four characters long.
        for (int i = 0; i < item.get("cardCode").toString().length() - 4; i++) {
            if (i % 4 == 0) {
                stringBuilder.append(" *");
            }
            stringBuilder.append("*");
        }

        holder.cardCodeView.setText(stringBuilder + " " + item.get("cardCode").toString().substring(item.get("cardCode").toString().length() - 4, item.get("cardCode").toString().length()));
        holder.availableView.setText(item.get("availableIdx") + "点");

        // 已保存的卡号不在列表中时将其移除
        holCardCode = (String) ComSharedPreferences.getPreference("User", "holcardCode", ComSharedPreferences.STRING);
        // This row's code is appended on every bind, including rebinds of the same row.
        cardCodes.add(item.get("cardCode"));
        for (int i = 0; i < this.data.size(); i++) {
            if (i == data.size())
                if (!cardCodes.contains(holCardCode)) {
                    ComSharedPreferences.removePreference("User", "holcardCode");

                }

        }

        //格式化日期
        this.date = "";
        // validTime is epoch milliseconds; a value that does not parse leaves the expiry text
        // empty.
        if (item.get("validTime") != null) {
            try {
                Long timestamp = Long.parseLong(item.get("validTime").toString().trim());
                Date date = new Date(timestamp);
                this.date = new SimpleDateFormat("yyyy-MM-dd").format(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        holder.validTimeView.setText(this.date);


        if ("0".equals(item.get("rangeOfUse"))) {
            holder.rangeView.setText("红树林系列酒店");

        }
        if ("1".equals(item.get("rangeOfUse"))) {
            holder.rangeView.setText("平台通用");

        }
        if ("0".equals(item.get("cardInvoice"))) {
            holder.invoiceView.setText("未开发票");
        }
        if ("1".equals(item.get("cardInvoice"))) {
            holder.invoiceView.setText("已开发票");
        }
        if ("0".equals(item.get("cardStatus"))) {

            holder.statusView.setText("正常");
        }
        if ("1".equals(item.get("cardStatus"))) {
            holder.statusView.setText("已冻结");
        }
        if ("2".equals(item.get("cardStatus"))) {
            holder.statusView.setText("已过期");
        }
        // Read again for every row; the cast needs ComSharedPreferences to return an Integer for
        // the INT type.
        int holtemp = (int) ComSharedPreferences.getPreference("User", "holtemp", ComSharedPreferences.INT);

        try {
            // With threshold "10", a balance of 5 greys the row, disables it and turns the balance
            // red. A balance of 12 on a row other than holtemp gets the unselected icon and is
            // enabled; on the holtemp row it is enabled but its icon is left unchanged. A missing
            // or empty balance skips all three branches.
            if (item.get("availableIdx") != null && !"".equals(item.get("availableIdx"))) {
                if (Double.valueOf("" + item.get("availableIdx")) < Double.valueOf(threshold)) {
                    holder.backgroundLayout.setBackgroundResource(R.drawable.btn_corner_pay);
                    holder.channelIcon.setImageResource(R.mipmap.default_un);
                    holder.availableView.setTextColor(context.getResources().getColor(R.color.order_text_red));
                    result.setEnabled(false);
                } else if (holtemp != position && Double.valueOf("" + item.get("availableIdx")) >= Double.valueOf(threshold)) {
                    holder.channelIcon.setImageResource(R.mipmap.default_false);
                    result.setEnabled(true);
                    holder.availableView.setTextColor(context.getResources().getColor(R.color.white));
                    holder.backgroundLayout.setBackgroundResource(R.drawable.charge_money);
                    Log.e("listview", "else执行");
                } else if (holtemp == position && Double.valueOf("" + item.get("availableIdx")) >= Double.valueOf(threshold)) {
                    result.setEnabled(true);
                    holder.availableView.setTextColor(context.getResources().getColor(R.color.white));
                    holder.backgroundLayout.setBackgroundResource(R.drawable.charge_money);

                }
            }
        } catch (Exception e) {
            // A balance or threshold that is not a number lands here, and the row keeps the
            // enabled state and colours of its recycled view.
            e.printStackTrace();
        }


        // The usable flag is checked after the balance and overrides it: "0" re-enables the row
        // with the unselected icon even when the balance was below the threshold, and "1" disables
        // it. The flag must be present, since toString is called on it.
        if ((item.get("usable").toString()).equals("0")) {
            result.setEnabled(true);
            holder.channelIcon.setImageResource(R.mipmap.default_false);
            holder.availableView.setTextColor(context.getResources().getColor(R.color.white));
            holder.backgroundLayout.setBackgroundResource(R.drawable.charge_money);

        }
        if ((item.get("usable").toString()).equals("1")) {
            holder.backgroundLayout.setBackgroundResource(R.drawable.btn_corner_pay);
            holder.channelIcon.setImageResource(R.mipmap.default_un);
            result.setEnabled(false);
        }

        // Disabled rows do not deliver clicks, so only enabled cards reach the callback along with
        // the threshold.
        result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                listClick.onItemClick(item, selectedPosition, threshold);
                notifyDataSetChanged();
            }
        });

        return result;
    }

    public void setListClick(ListClick listClick) {
        this.listClick = listClick;
    }

    /**
     * Replaces the list reference instead of copying, so later changes to the caller's list show
     * up here at the next redraw.
     */
    public void setData(List<HashMap<String, Object>> data) {
        this.data = data;
        this.notifyDataSetChanged();
        Log.i("ChargemoneyAdapter22", data.toString() + "ss");
    }

    public final class ViewHolder {

        public ImageView channelIcon;
        public TextView cardTypeView;
        public TextView statusView;
        public TextView cardCodeView;
        public TextView rangeView;
        public TextView invoiceView;
        public TextView availableView;
        public TextView validTimeView;
        public LinearLayout backgroundLayout;

    }
}
