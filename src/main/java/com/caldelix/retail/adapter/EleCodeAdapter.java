/*
 * Fills list rows for electronic codes from maps holding "eleCode", "eleCodeStart", "eleCodeEnd"
 * and "isUsed". The code and its validity range are printed as text. isUsed picks the status icon
 * and label: 0 unused, 1 used, 2 expired, 3 refunded, 5 being booked.
 */
package com.caldelix.retail.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldelix.retail.R;

import java.util.HashMap;
import java.util.List;

/**
 * 电子码适配器
 */
public class EleCodeAdapter extends ShopBaseAdapter<HashMap<String, Object>> {
    // 未使用及已过期的电子码数量
    private int unavailableCount = 0;

    public EleCodeAdapter(List<HashMap<String, Object>> thisList) {
        super(thisList);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CodeHolder holder = null;
        // A new row has its views looked up once and stored in the tag for reuse.
        if (convertView == null) {
            holder = new CodeHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_elecode, null);
            holder.stateIcon = (ImageView) convertView.findViewById(R.id.iv_state);
            holder.numberText = (TextView) convertView.findViewById(R.id.tv_electron_number);
            holder.dateText = (TextView) convertView.findViewById(R.id.tv_use_date);
            holder.stateText = (TextView) convertView.findViewById(R.id.tv_state);
            convertView.setTag(holder);
        } else {
            holder = (CodeHolder) convertView.getTag();
        }
        holder.numberText.setText(getItem(position).get("eleCode") + "");
        // The range reads as start, 至, end; absent keys show as "null".
        holder.dateText.setText(getItem(position).get("eleCodeStart") + "至"
                + getItem(position).get("eleCodeEnd"));
        // A state outside 0, 1, 2, 3 and 5 sets neither icon nor label, so a recycled row keeps
        // the previous ones.
        String state = getItem(position).get("isUsed") + "";
        if ("0".equals(state)) {
            // Counted per bind rather than per code: scrolling a row with state 0 or 2 back into
            // view adds one again.
            unavailableCount++;
            holder.stateIcon.setImageResource(R.mipmap.nouse);
            holder.stateText.setText("未使用");
        }
        else if ("1".equals(state)) {
            holder.stateIcon.setImageResource(R.mipmap.yesuse);
            holder.stateText.setText("已使用");
        }
        else if ("2".equals(state)) {
            unavailableCount++;
            holder.stateIcon.setImageResource(R.mipmap.pastdue);
            holder.stateText.setText("已过期");
        }
        else if ("3".equals(state)) {
            holder.stateIcon.setImageResource(R.mipmap.rund);
            holder.stateText.setText("已退款");
        }
        else if ("5".equals(state)) {
            holder.stateIcon.setImageResource(R.mipmap.using);
            holder.stateText.setText("预约中");
        }
        return convertView;
    }

    class CodeHolder {
        // 状态图标
        private ImageView stateIcon;
        // 电子码
        private TextView numberText;
        // 使用期限
        private TextView dateText;
        // 状态
        private TextView stateText;
    }
}
