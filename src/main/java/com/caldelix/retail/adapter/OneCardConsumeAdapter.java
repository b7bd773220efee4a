/*
 * Shows payment cards from maps with "property", "title", "cardCode" and "accountInfo" entries,
 * and reports the user's choice to a ChoiceClick. selectedPosition marks the ticked row. Tapping a
 * card whose property is not 3 selects it and reports it at once with a null account type. A
 * property-3 card instead expands on selection into up to three account rows for accType 9, 8 and
 * 1. Only tapping one of those rows reports the card, with that account type and a "title-account"
 * label. setChoiceListener must be called before any tap, and setData does not redraw on its own.
 */
package com.caldelix.retail.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldelix.retail.R;
import com.vondear.rxtool.RxDataTool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OneCardConsumeAdapter extends BaseAdapter {
    private List<HashMap<String, Object>> cardList;
    /**
     * -1 means no card is ticked and no account panel is open until the first tap.
     */
    private int selectedPosition = -1;
    private ChoiceClick choiceListener;

    public OneCardConsumeAdapter(List<HashMap<String, Object>> data) {
        this.cardList = data;

    }

    @Override
    public int getCount() {
        return cardList == null ? 0 : cardList.size();
    }

    @Override
    public Object getItem(int position) {
        return cardList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_onecardsum, null);
            holder = new ViewHolder();
            holder.choiceIcon = (ImageView) convertView.findViewById(R.id.iv_choice);
            holder.cardNameView = (TextView) convertView.findViewById(R.id.tv_card_name);
            holder.accountLayout = (LinearLayout) convertView.findViewById(R.id.ll_all_account);

            ImageView account1Choice = (ImageView) convertView.findViewById(R.id.iv_choice_level_1);
            ImageView account2Choice = (ImageView) convertView.findViewById(R.id.iv_choice_level_2);
            ImageView account3Choice = (ImageView) convertView.findViewById(R.id.iv_choice_level_3);

            holder.account1Text = (TextView) convertView.findViewById(R.id.tv_card_account_1);
            holder.account2Text = (TextView) convertView.findViewById(R.id.tv_card_account_2);
            holder.account3Text = (TextView) convertView.findViewById(R.id.tv_card_account_3);

            holder.cardItemLayout = (LinearLayout) convertView.findViewById(R.id.ll_card_item);
            holder.account1Layout = (RelativeLayout) convertView.findViewById(R.id.rl_account_item_1);
            holder.account2Layout = (RelativeLayout) convertView.findViewById(R.id.rl_account_item_2);
            holder.account3Layout = (RelativeLayout) convertView.findViewById(R.id.rl_account_item_3);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }
        final HashMap<String, Object> infoMap = cardList.get(position);
        // The property is read as text and converted to an int; 3 is the one value given account
        // rows.
        final int type = RxDataTool.stringToInt(infoMap.get("property") + "");
        String cardTypeName = infoMap.get("title") + "";
        if (selectedPosition == position) {
            holder.choiceIcon.setImageResource(R.drawable.default_true);
        } else {
            holder.choiceIcon.setImageResource(R.drawable.default_false);
        }
        holder.cardNameView.setText(cardTypeName);
        // The account panel is filled only for the selected card of type 3, and every other row
        // collapses it in the else branch.
        if (type == 3 && selectedPosition == position) {
            List<Map<String, Object>> accountInfo = (List<Map<String, Object>>) infoMap.get("accountInfo");
            //列表前面几个置为空先
            holder.account1Layout.setVisibility(View.GONE);
            holder.account2Layout.setVisibility(View.GONE);
            holder.account3Layout.setVisibility(View.GONE);

            // With no account entries the three rows stay hidden, but the panel's own visibility
            // is left as the last bind set it.
            if (accountInfo != null && accountInfo.size() > 0) {
                holder.accountLayout.setVisibility(View.VISIBLE);
                // Each entry is placed by its accType: 9 goes to the first row, 8 to the second
                // and 1 to the third, and other values are skipped. For example, [{accType:"8",
                // title:"B"}] shows only the second row, with "B". A later entry with the same
                // type overwrites the earlier text.
                for (Map<String, Object> map : accountInfo) {
                    String title = (String) map.get("title") + "";
                    // accType is cast to String, so entries must hold it as text.
                    int accType = RxDataTool.stringToInt((String) map.get("accType"));
                    if (accType == 9) {
                        holder.account1Text.setText(title);
                        holder.account1Layout.setVisibility(View.VISIBLE);
                    } else if (accType == 8) {
                        holder.account2Text.setText(title);
                        holder.account2Layout.setVisibility(View.VISIBLE);
                    } else if (accType == 1) {
                        holder.account3Text.setText(title);
                        holder.account3Layout.setVisibility(View.VISIBLE);
                    }
                }
            }

        } else {
            holder.accountLayout.setVisibility(View.GONE);
        }
        //非一卡通直接跳转  一卡通需要选择账户
        holder.cardItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping a property-3 card that is already selected does nothing, so its open
                // panel stays as it is.
                if (type == 3 && selectedPosition == position) {
                    return;
                }
                // Moving the selection and redrawing unticks the old row and collapses its panel,
                // and opens the new row's panel if it is type 3.
                selectedPosition = position;
                notifyDataSetChanged();
                // Property-3 cards send no callback here; the choice waits for an account row.
                if (type != 3) {
                    HashMap<String, Object> infoMap = cardList.get(position);
                    choiceListener.onChoice(infoMap.get("cardCode") + "", infoMap.get("title") + "", null, position);
                }
            }
        });
        //选择一卡通账户
        holder.account1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The card is read from cardList when the click happens. The account name is the
                // title of the last entry whose accType is "9", or empty if there is none. For
                // example, title "Card" with account "Cash" reports "Card-Cash" and "9"; with no
                // match it reports "Card-".
                HashMap<String, Object> infoMap = cardList.get(position);
                List<Map<String, Object>> accountInfo = (List<Map<String, Object>>) infoMap.get("accountInfo");
                String accName = "";
                if (!RxDataTool.isEmpty(accountInfo)) {
                    for (Map<String, Object> map : accountInfo) {
                        if ("9".equals((String) map.get("accType"))) {
                            accName = (String) map.get("title");
                        }
                    }
                }
                choiceListener.onChoice(infoMap.get("cardCode") + "", infoMap.get("title") + "-" + accName, "9", position);
            }
        });
        // Same lookup as the first account row, but it matches accType "8" and reports "8".
        holder.account2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, Object> infoMap = cardList.get(position);
                List<Map<String, Object>> accountInfo = (List<Map<String, Object>>) infoMap.get("accountInfo");
                String accName = "";
                if (!RxDataTool.isEmpty(accountInfo)) {
                    for (Map<String, Object> map : accountInfo) {
                        if ("8".equals((String) map.get("accType"))) {
                            accName = (String) map.get("title");
                        }
                    }
                }
                choiceListener.onChoice(infoMap.get("cardCode") + "", infoMap.get("title") + "-" + accName, "8", position);
            }
        });
        // Same lookup again, matching accType "1" and reporting "1".
        holder.account3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, Object> infoMap = cardList.get(position);
                List<Map<String, Object>> accountInfo = (List<Map<String, Object>>) infoMap.get("accountInfo");
                String accName = "";
                if (!RxDataTool.isEmpty(accountInfo)) {
                    for (Map<String, Object> map : accountInfo) {
                        if ("1".equals((String) map.get("accType"))) {
                            accName = (String) map.get("title");
                        }
                    }
                }
                choiceListener.onChoice(infoMap.get("cardCode") + "", infoMap.get("title") + "-" + accName, "1", position);
            }
        });
        return convertView;
    }

    public void setChoiceListener(ChoiceClick listener) {
        this.choiceListener = listener;
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for the rows to change.
     */
    public void setData(List<HashMap<String, Object>> data) {
        this.cardList = data;
    }

    /**
     * acctype is null for cards reported directly, and "9", "8" or "1" for an account chosen from
     * a property-3 card.
     */
    public interface ChoiceClick {
        void onChoice(String cardCode, String cardName, String acctype, int position);
    }

    class ViewHolder {
        ImageView choiceIcon;
        TextView cardNameView;
        LinearLayout accountLayout;
        TextView account1Text;
        TextView account2Text;
        TextView account3Text;
        LinearLayout cardItemLayout;
        RelativeLayout account1Layout;
        RelativeLayout account2Layout;
        RelativeLayout account3Layout;
    }

}
