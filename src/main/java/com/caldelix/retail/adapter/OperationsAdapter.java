/*
 * Backs a list of vacation category rows, each with a classify-name header and a tag area that can
 * be expanded. getView reuses rows through ViewHolder and hides the header when the classify name
 * is empty. Only the row whose position equals selectedPosition is expanded. Clicking the header
 * or the selector image switches selectedPosition between that row and -1, then redraws the whole
 * list with notifyDataSetChanged. Each bind also splits the bean's comma-separated item names into
 * tag maps and hands them to bindTags along with the row's tag layout.
 */
package com.caldelix.retail.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldelix.retail.R;
import com.caldelix.retail.entity.MapSearch;
import com.caldelix.retail.handler.Handler_String;
import com.caldelix.retail.view.FlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OperationsAdapter extends BaseAdapter {

    /**
     * -1 means no row is expanded. Because only one int is kept, at most one row can be expanded
     * at a time.
     */
    public int selectedPosition = -1;
    List<MapSearch.VacationBean> vacations;
    Context context;
    /**
     * Replaced on every buildTagMaps call, so it holds only the tags of the row bound most
     * recently.
     */
    List<Map<String, String>> tagMaps;

    public OperationsAdapter(Context context, List<MapSearch.VacationBean> vacations) {
        this.context = context;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        //   得到屏幕的高度
        int height = displayMetrics.heightPixels;
//  屏幕的宽度
        int width = displayMetrics.widthPixels;
        this.vacations = vacations;
    }

    /**
     * Turns "a,b,c" into three maps. Each map has title set to one name and title_name set to the
     * bean's classify name. String.split drops trailing empty parts, so "a,b," gives two maps, and
     * an empty string gives one map with an empty title. A null item-name string throws
     * NullPointerException.
     */
    private List<Map<String, String>> buildTagMaps(MapSearch.VacationBean vacationBean) {
        String itemNames = vacationBean.getItemNames();
        tagMaps = new ArrayList<>();
        Map<String, String> map;
        String[] split = itemNames.split(",");
        for (int i = 0; i < split.length; i++) {
            map = new HashMap<>();
            map.put("title", split[i]);
            map.put("title_name", vacationBean.getClasifyName());
            tagMaps.add(map);
        }
        return tagMaps;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return vacations == null ? 0 : vacations.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this expects a non-null list and an in-range position.
        return vacations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_operation_item, null);
            viewHolder = new ViewHolder();
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.title);
            viewHolder.titleLayout = (LinearLayout) convertView.findViewById(R.id.ll_title);
            viewHolder.tagsLayout = (FlowLayout) convertView.findViewById(R.id.gl_tags);
            viewHolder.floatLayout = (LinearLayout) convertView.findViewById(R.id.ll_floaw);
            viewHolder.selectorImg = (ImageView) convertView.findViewById(R.id.selectorImg);
            // The holder is stored on the row, so recycled rows skip the findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MapSearch.VacationBean vacation = (MapSearch.VacationBean) getItem(position);
        // Rows without a classify name hide the header and show the float layout. Tag-layout
        // visibility is not set on this branch, so a recycled row keeps its earlier state.
        if (Handler_String.isEmpty(vacation.getClasifyName())) {
            viewHolder.titleLayout.setVisibility(View.GONE);
            viewHolder.floatLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.titleText.setText(vacation.getClasifyName());
            viewHolder.titleLayout.setVisibility(View.VISIBLE);
            // Example: with selectedPosition 2, row 2 gets the highlight colour, a selected image
            // and visible tags, and every other headed row collapses.
            if (selectedPosition == position) {
                viewHolder.titleText.setTextColor(context.getResources().getColor(R.color.text_background_able));
                viewHolder.selectorImg.setSelected(true);
                viewHolder.tagsLayout.setVisibility(View.VISIBLE);
                viewHolder.floatLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tagsLayout.setVisibility(View.GONE);
                viewHolder.floatLayout.setVisibility(View.GONE);
                viewHolder.titleText.setTextColor(context.getResources().getColor(R.color.dashang_sure));
                viewHolder.selectorImg.setSelected(false);
            }
            // The listeners are rebuilt on each bind so they capture this row's position rather
            // than the one the recycled view had before.
            viewHolder.titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicking the expanded row collapses it back to -1. Clicking any other row
                    // moves the expansion there.
                    selectedPosition = selectedPosition == position ? -1 : position;
                    notifyDataSetChanged();
                }
            });
            viewHolder.selectorImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedPosition = selectedPosition == position ? -1 : position;
                    notifyDataSetChanged();
                }
            });
        }
        // Runs for every row, including rows whose header is hidden.
        bindTags(buildTagMaps(vacation), viewHolder.tagsLayout);
        return convertView;
    }

    private void bindTags(final List<Map<String, String>> list, FlowLayout tagsLayout) {
    }

    /**
     * Caches the row's child views so each bind only sets their contents.
     */
    class ViewHolder {
        private TextView titleText;
        private LinearLayout titleLayout;
        private FlowLayout tagsLayout;
        private LinearLayout floatLayout;
        private ImageView selectorImg;
    }

    public interface ListClick {
    }
}
