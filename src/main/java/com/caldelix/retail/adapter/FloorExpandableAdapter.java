/*
 * Feeds an expandable list of buildings and their floors. Each group is a map with "buildingName"
 * and a "floorInfo" list of floor maps carrying "floorCode", "roomCount" and "status". Group rows
 * show the name, an arrow that reflects expansion, and a rounded top background on the first
 * group. Child rows show the floor code with "F", the room count and, for status "1", a state
 * label and a different text colour. getChildrenCount treats a missing or unreadable floorInfo as
 * no floors, and the child methods rely on being asked only for floors it counted.
 */
package com.caldelix.retail.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldelix.retail.R;
import com.caldelix.retail.handler.Handler_String;

import java.util.List;
import java.util.Map;

/**
 * 楼层选择器数据适配器
 */

public class FloorExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * This holds the floor list of the group whose count was asked for last. getChild and
     * getChildView read the floor list of the group they are given.
     */
    private List<? extends Map<String, ?>> childList;
    private List<? extends Map<String, ?>> groups;

    /**
     * Holder of the group row bound last; getGroupView reassigns it on every call, so it carries
     * nothing between calls.
     */
    ViewHolder groupHolder = null;
    Context context;

    /**
     * The list is held, not copied; a null list makes getGroupCount return 0.
     */
    public FloorExpandableAdapter(Context context, List<? extends Map<String, ?>> figureTypes) {
        this.context = context;
        this.groups = figureTypes;
    }

    /**
     * Reads the floor list of groupPosition.
     */
    public Object getChild(int groupPosition, int childPosition) {
        return floorsOf(groupPosition).get(childPosition);
    }

    /**
     * Returns null when the group has no floorInfo, and a value that is not a List fails this cast
     * with ClassCastException.
     */
    private List<? extends Map<String, ?>> floorsOf(int groupPosition) {
        return (List<? extends Map<String, ?>>) groups.get(groupPosition).get("floorInfo");
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The local list shadows the childList field, so drawing a child leaves the field
        // untouched.
        List<? extends Map<String, ?>> childList = floorsOf(groupPosition);
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.dialog_el_children, null);
            holder.hotelCountView = (TextView) convertView.findViewById(R.id.text_hotel_count);
            holder.floorCodeView = (TextView) convertView.findViewById(R.id.tv_floor_code);
            holder.roomStateView = (TextView) convertView.findViewById(R.id.room_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //    改变字体颜色
        String roomState = childList.get(childPosition).get("status") + "";
        // Status "1" shows the state label and colours the code with line_color_out. Anything else
        // hides the label and uses head_remind_bg, so a recycled row is reset either way.
        if ("1".equals(roomState)) {
            holder.roomStateView.setVisibility(View.VISIBLE);
            holder.floorCodeView.setTextColor(ContextCompat.getColor(context, R.color.line_color_out));
        } else {
            holder.roomStateView.setVisibility(View.GONE);
            holder.floorCodeView.setTextColor(ContextCompat.getColor(context, R.color.head_remind_bg));
        }
        // An absent key becomes the text "null" by concatenation; the value goes to
        // Handler_String.isEmpty, and an empty result shows 0.
        String roomCount = childList.get(childPosition).get("roomCount") + "";
        if (Handler_String.isEmpty(roomCount)) {
            roomCount = "0";
        }
        holder.hotelCountView.setText(roomCount);

        // Example: floorCode 12 shows as "12F".
        holder.floorCodeView.setText(childList.get(childPosition).get("floorCode") + "F");

        return convertView;
    }

    public int getChildrenCount(int groupPosition) {
        int result = 0;
        // childList is cleared before anything can throw and is assigned only after a successful
        // cast. Any exception from the group lookup or the cast therefore leaves it null, and the
        // catch returns 0.
        try {
            // Without floorInfo, the group has no floors and 0 is returned.
            childList = null;
            if (groups.get(groupPosition).get("floorInfo") != null) {
                childList = (List<? extends Map<String, ?>>) groups.get(groupPosition).get("floorInfo");
            }
            result = childList == null ? 0 : childList.size();
        } catch (Exception e) {
            // 数据为null时，防止数据返回错误
            result = childList == null ? 0 : childList.size();

        }

        return result;
    }

    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    public int getGroupCount() {
        // A null group list counts as no groups.
        return groups == null ? 0 : groups.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        if (convertView == null) {
            groupHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.dialog_el_parent, null);
            groupHolder.groupNameView = (TextView) convertView.findViewById(R.id.tv_group_name);
            groupHolder.arrowIcon = (ImageView) convertView.findViewById(R.id.im_arrow);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (ViewHolder) convertView.getTag();
        }

        String groupName = groups.get(groupPosition).get("buildingName") + "";
        groupHolder.groupNameView.setText(groupName);

        //  修改楼群的背景色
        if (groupPosition == 0) {
            // Only the first group gets the dialog_shape_top drawable, and every other group gets
            // the title_bg colour, so a recycled row that was first is reset.
            convertView.setBackground(ContextCompat.getDrawable(context.getApplicationContext(), R.drawable.dialog_shape_top));
        } else {
            convertView.setBackground(ContextCompat.getDrawable(context.getApplicationContext(), R.color.title_bg));
        }

        // The arrow is set as the view background on every bind: up when expanded, down when
        // collapsed.
        if (isExpanded) {
            groupHolder.arrowIcon.setBackgroundResource(R.mipmap.ic_arrow_up_white);
        } else {
            groupHolder.arrowIcon.setBackgroundResource(R.mipmap.ic_arrow_down);
        }
        return convertView;
    }

    /**
     * Group and child ids are plain positions, and child ids repeat across groups, so ids are
     * declared unstable.
     */
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * One holder type serves both kinds of row: group rows fill arrowIcon and groupNameView, child
     * rows the other three fields.
     */
    public class ViewHolder {

        ImageView arrowIcon;  //楼群三角
        TextView groupNameView; //楼群名字
        TextView hotelCountView; //房间数
        TextView floorCodeView; //楼层号

        TextView roomStateView; //房间状态
    }

}
