/*
 * Shows search results as an expandable list in which each group is one product type and its
 * children are the matching items. Group rows show an icon and a label chosen by productType, with
 * the keyword in Chinese quotes. Child rows show the item name with the keyword quoted and
 * coloured. Both kinds of row reuse inflated views through holders stored as view tags.
 */
package com.caldelix.retail.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldelix.retail.R;
import com.caldelix.retail.entity.SeekInfoEntity;

import java.util.List;

public class AllSearchAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<SeekInfoEntity.DataBean> groups;
    /**
     * Search term that is placed inside quotes in group labels and matched inside child names;
     * getChildView calls indexOf with it, so it must not be null.
     */
    private String keyword;


    public AllSearchAdapter(Context context, List<SeekInfoEntity.DataBean> groups, String keyword) {
        this.context = context;
        this.keyword = keyword;
        this.groups = groups;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Indexes the group's search data directly, so it is only valid for positions below
        // getChildrenCount.
        return groups.get(groupPosition).getSearchData().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {

        SpannableStringBuilder builder = null;
        ChildViewHolder childViewHolder;
        // Only the first TextView is kept in the holder; recycled rows get it back through the
        // tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_seek_item, null);
            childViewHolder = new ChildViewHolder();
            childViewHolder.sourceNameView=(TextView) convertView.findViewById(R.id.tv_source_name);
            TextView sourceTextView=(TextView) convertView.findViewById(R.id.tv_name);
            TextView nameTextView=(TextView) convertView.findViewById(R.id.tv_source);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        SeekInfoEntity.DataBean.SearchDataBean child = (SeekInfoEntity.DataBean.SearchDataBean) getChild(groupPosition, childPosition);

        if (child != null) {
            // Prefixing "" turns a null name into the text "null" instead of throwing.
            String first = "" + child.getName();
            String two;
            String three;
            // If the name contains the keyword, its first occurrence is wrapped in quotes and
            // coloured. For name "海景酒店" and keyword "酒店": two is "海景", three is "", str is
            // "海景“酒店”", and the span runs from 2 to 2+2+2=6, covering the keyword and both quotes.
            if (first.indexOf(keyword) != -1) {//如果包含关键字
                two = first.substring(0, first.indexOf(keyword));
                three = first.substring(first.indexOf(keyword) + keyword.length());//截取关键字后的字符串
                String str = two + "“" + keyword + "”" + three;
                builder = new SpannableStringBuilder(str);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.backyellow));
                builder.setSpan(foregroundColorSpan, str.indexOf("“" + keyword + "”"), first.indexOf
                        (keyword) + keyword.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                // Without a match, builder stays null, so the setText below clears the row's text.
                two = null;
                three = null;
            }
            childViewHolder.sourceNameView.setText(builder);
            Log.i("ssssssssssssss", two + ",," + keyword + ",,," + three);
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with null search data counts as having no children.
        if (groups.get(groupPosition).getSearchData() == null) {
            return 0;
        } else {
            return groups.get(groupPosition).getSearchData().size();
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // A null group list yields an empty list instead of an exception.
        if (groups == null) {
            return 0;
        } else {
            return groups.size();
        }

    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_seek_group, null);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.sourceNameView = (TextView) convertView.findViewById(R.id.tv_source_name);
            groupViewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            groupViewHolder.backgroundImage = (ImageView) convertView.findViewById(R.id.bac_img);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        SeekInfoEntity.DataBean group = (SeekInfoEntity.DataBean) getGroup(groupPosition);
        if (group != null) {
            // Types 1 to 4 pick the icon and label; any other type leaves the recycled row's
            // previous icon and text in place.
            if (group.getProductType() == 1) {
                groupViewHolder.backgroundImage.setBackgroundResource(R.mipmap.zssy_icon_d);
                groupViewHolder.sourceNameView.setText("“"+keyword+"”");
                groupViewHolder.nameView.setText("相关的酒店");
            } else if (group.getProductType() == 2) {
                groupViewHolder.backgroundImage.setBackgroundResource(R.mipmap.sszdjy_icon_g);
                groupViewHolder.sourceNameView.setText("“"+keyword+"”");
                groupViewHolder.nameView.setText("相关的度假套餐");
            } else if (group.getProductType() == 3) {
                groupViewHolder.backgroundImage.setBackgroundResource(R.mipmap.sszdjy_icon_h);
                groupViewHolder.sourceNameView.setText("“"+keyword+"”");
                groupViewHolder.nameView.setText("相关的商品");
            }else if (group.getProductType() == 4) {
                groupViewHolder.backgroundImage.setBackgroundResource(R.mipmap.peitao);
                groupViewHolder.sourceNameView.setText("“"+keyword+"”");
                groupViewHolder.nameView.setText("相关的酒店配套");
            }
        }
        notifyDataSetChanged();
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they are declared unstable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /**
     * Caches the three views of a group row so recycled rows skip findViewById.
     */
    static class GroupViewHolder {

        TextView sourceNameView;
        TextView nameView;
        ImageView backgroundImage;
    }

    static class ChildViewHolder {

        TextView sourceNameView;
    }

    public interface CondelListener{
    }
}
