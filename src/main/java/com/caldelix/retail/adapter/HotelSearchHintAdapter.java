/*
 * Lists search suggestions from HotelSearchHint records, colouring in each name the characters
 * that also appear in the keyword given at construction. A null or empty list yields one "no data"
 * row: getCount reports 1 and getView returns that placeholder layout. Other rows reuse a tagged
 * convertView and find their text view through ViewHolderUtil.
 */
package com.caldelix.retail.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldelix.retail.R;
import com.caldelix.retail.domain.back.HotelSearchHint;
import com.caldelix.retail.util.CommonUtils;
import com.caldelix.retail.util.ViewHolderUtil;

import java.util.List;

public class HotelSearchHintAdapter extends BaseAdapter {
    private List<HotelSearchHint> hints;
    private Context context;
    private String keyword;
    @Override
    public int getCount() {
        return CommonUtils.isListEmpty(hints) ? 1 : hints.size();
    }

    @Override
    public Object getItem(int position) {
        return hints.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (CommonUtils.isListEmpty(hints)) {
            return View.inflate(context, R.layout.default_no_data_item, null);
        } else {
            if (convertView == null || convertView.getTag() == null) {
                convertView = View.inflate(context, R.layout.item_search_hint, null);
            }

            TextView t = ViewHolderUtil.get(convertView, R.id.tv_item_search_hint);
            // Prefixing "" turns a null name into the text "null".
            String name = "" + hints.get(position).getName();
            SpannableString spannableName = new SpannableString(name);
            // highlight every character of the name that occurs in the keyword
            for (int i = 0; i < name.length(); i++) {
                // Matching is per character, not per substring: name 海景酒店 with keyword 酒店 colours
                // positions 2 and 3, and the order of characters in the keyword does not matter.
                if (keyword.contains(String.valueOf(name.charAt(i)))){
                    // Each span covers exactly one character, from i to i + 1.
                    spannableName.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5f26")),i,i+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            t.setText(spannableName);
        }

        return convertView;
    }

    /**
     * No setter exists for the keyword here, so a new keyword needs a new adapter.
     */
    public HotelSearchHintAdapter(Context context, List<HotelSearchHint> hints,String keyword) {
        this.context = context;
        this.hints = hints;
        this.keyword = keyword;
    }

}
