/*
 * Renders card records held as maps, masking the card number, formatting the expiry date and
 * turning status, invoice and range codes into Chinese labels. Each bind first enables the row,
 * then disables it if the card is unusable, has a zero balance, is not in normal status or is
 * limited to the hotel range. Only rows that stay enabled get the selected or unselected style. A
 * tap stores the position, passes the row's map and position to ListClick and redraws the list, so
 * setListClick must be called before any row is tapped.
 */
package com.caldelix.retail.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ChargeAdapter extends BaseAdapter {

    private List<HashMap<String, Object>> data;
    private LayoutInflater inflater;
    /**
     * -1 means no card is chosen yet, so every enabled row starts with the unselected style.
     */
    private int selectedPosition = -1;
    private Context context;
    ListClick listClick;
    private String date;

    public interface ListClick {
        void onItemClick(HashMap item, int position);
    }

    public ChargeAdapter(List<HashMap<String, Object>> list, ListView listView) {
        context = listView.getContext();
        this.data = list;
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
            result = inflater.inflate(R.layout.dialog_charge_adapter, null);
            holder.channelIcon = result.findViewById(R.id.channel_char);
            holder.cardTypeView = (TextView) result.findViewById(R.id.cardTypeName);
            holder.statusView = (TextView) result.findViewById(R.id.cardStatus);
            // The status text's original colours are captured once per inflated row, so a recycled
            // row that was turned red can be restored.
            holder.statusColors = holder.statusView.getTextColors();
            holder.cardCodeView = (TextView) result.findViewById(R.id.cardCode);
            holder.rangeView = (TextView) result.findViewById(R.id.rangeOfUse);
            holder.invoiceView = (TextView) result.findViewById(R.id.cardInvoice);
            holder.availableView = (TextView) result.findViewById(R.id.availableIdx);
            holder.validTimeView = (TextView) result.findViewById(R.id.validTime);
            holder.backgroundLayout = (LinearLayout) result.findViewById(R.id.background_holiday);

            result.setTag(holder);
        } else {
            result = view;
            holder = (ViewHolder) result.getTag();
        }
        final HashMap item = (HashMap) getItem(position);
        holder.cardTypeView.setText("" + item.get("cardTypeName"));
        StringBuilder stringBuilder = new StringBuilder();

        // Builds the mask for every character except the last four, putting a space and an extra
        // star before each group of four. A 16-character code gives " ***** ***** *****", then a
        // space and the last four characters. The code must be non-null and at least four
        // characters long for the substring below.
        for (int i = 0; i < item.get("cardCode").toString().length() - 4; i++) {
            if (i % 4 == 0) {
                stringBuilder.append(" *");
            }
            stringBuilder.append("*");
        }
        holder.cardCodeView.setText(stringBuilder + " " + item.get("cardCode").toString().substring(item.get("cardCode").toString().length() - 4, item.get("cardCode").toString().length()));
        holder.availableView.setText("" + item.get("availableIdx"));

        //格式化日期
        this.date = "";
        // validTime is read as epoch milliseconds; a value that does not parse leaves the date
        // text empty instead of failing the row.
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

        // Range "1" gets a white label here; range "0" is handled last because it also overrides
        // the row's enabled state.
        if ("1".equals(item.get("rangeOfUse"))) {
            holder.rangeView.setText("平台通用");
            holder.rangeView.setTextColor(context.getResources().getColor(R.color.white));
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
        if ("0".equals(item.get("cardInvoice"))) {
            holder.invoiceView.setText("未开发票");
        }
        if ("1".equals(item.get("cardInvoice"))) {
            holder.invoiceView.setText("已开发票");
        }
        // Each bind resets the row to enabled first, because a recycled row may have been disabled
        // for a previous card.
        result.setEnabled(true);
        // A usable flag other than "0", including a missing one, or a balance of exactly "0" greys
        // the row out.
        if (!"0".equals(item.get("usable")) || "0".equals("" + item.get("availableIdx"))) {
            holder.backgroundLayout.setBackgroundResource(R.drawable.btn_corner_pay);
            holder.channelIcon.setImageResource(R.mipmap.default_un);
            result.setEnabled(false);
        }

        // Any status other than "0" (frozen, expired or missing) also disables the row and paints
        // the status red; a normal status restores the captured colours.
        if (!"0".equals(item.get("cardStatus"))) {
            holder.backgroundLayout.setBackgroundResource(R.drawable.btn_corner_pay);
            holder.channelIcon.setImageResource(R.mipmap.default_un);
            holder.statusView.setTextColor(context.getResources().getColor(R.color.order_text_red));
            result.setEnabled(false);
        } else {
            holder.statusView.setTextColor(holder.statusColors);
        }

        // Selection styling applies only to rows still enabled after the checks above, so a
        // disabled row keeps its greyed look even when its position was chosen.
        if (result.isEnabled() && selectedPosition == position) {
            result.setEnabled(true);
            holder.backgroundLayout.setBackgroundResource(R.color.pay_text);
            holder.channelIcon.setImageResource(R.mipmap.default_true);
        } else if (result.isEnabled()) {
            result.setEnabled(true);
            holder.backgroundLayout.setBackgroundResource(R.color.unselect_text);
            holder.channelIcon.setImageResource(R.mipmap.default_false);
            Log.e("listview", "else执行");
        }

        // Runs after the selection branch, so a hotel-range card always ends up greyed out and
        // disabled, whatever its earlier state.
        if ("0".equals(item.get("rangeOfUse"))) {
            holder.rangeView.setText("红树林系列酒店");
            holder.backgroundLayout.setBackgroundResource(R.drawable.btn_corner_pay);
            holder.channelIcon.setImageResource(R.mipmap.default_un);
            holder.rangeView.setTextColor(context.getResources().getColor(R.color.order_text_red));
            result.setEnabled(false);
        }

        // A disabled view does not deliver clicks, so only enabled rows reach the callback.
        result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                listClick.onItemClick(item, selectedPosition);
                notifyDataSetChanged();
            }
        });

        return result;
    }

    public void setListClick(ListClick listClick) {
        this.listClick = listClick;
    }

    /**
     * Copies into the list held since construction instead of swapping it. That list must be
     * mutable and must not be the same object as the argument, or clear would empty it before the
     * copy.
     */
    public void setData(List<HashMap<String, Object>> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public final class ViewHolder {

        public ImageView channelIcon;
        public TextView cardTypeView;
        public TextView statusView;
        public ColorStateList statusColors;
        public TextView cardCodeView;
        public TextView rangeView;
        public TextView invoiceView;
        public TextView availableView;
        public TextView validTimeView;
        public LinearLayout backgroundLayout;

    }
}
