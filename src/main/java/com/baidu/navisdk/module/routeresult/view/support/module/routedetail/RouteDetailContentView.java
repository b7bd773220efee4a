/*
 * Draws one row of the route-detail list as a start point, an end point or a turn step along the
 * way. The recycler first calls cellInited, which makes the cell the click listener and finds the
 * child views. Then, on each bind, postBindView passes a RouteDetailItem to setData. setData picks
 * the icon, texts, connector lines and divider by item type. It also switches the content
 * background between a middle shape and a bottom shape, keeping the current choice in the view tag
 * ("center" or "down") so it only replaces the drawable when the shape changes.
 */
package com.baidu.navisdk.module.routeresult.view.support.module.routedetail;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.entity.pb.Cars;
import com.baidu.navisdk.R;
import com.baidu.navisdk.ui.util.ResourceUtils;
import com.baidu.navisdk.ui.widget.recyclerview.BaseData;
import com.baidu.navisdk.ui.widget.recyclerview.structure.BaseCell;
import com.baidu.navisdk.ui.widget.recyclerview.structure.view.IRecyclerViewLifeCycle;

public class RouteDetailContentView extends RelativeLayout implements IRecyclerViewLifeCycle {

    //路线描述、地点描述
    private TextView roadInfoText;
    //转向描述
    private TextView actionText;
    //icon
    private ImageView iconView;
    private View connectLineUp;
    private View connectLineDown;
    private View bottomDivider;
    private View contentView;
    /**
     * The constructors only inflate the layout; the child views are found later, in cellInited.
     */
    public RouteDetailContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public RouteDetailContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    private void inflateLayout() {
        inflate(getContext(), R.layout.nsdk_layout_route_result_detail_item, this);
    }

    private void bindViews(){
        roadInfoText = (TextView) findViewById(R.id.tv_road_info);
        actionText = (TextView) findViewById(R.id.tv_action);
        iconView = (ImageView) findViewById(R.id.icon);
        connectLineUp = findViewById(R.id.connect_line_up);
        connectLineDown = findViewById(R.id.connect_line_down);
        bottomDivider = findViewById(R.id.bottom_divider);
        contentView = findViewById(R.id.route_result_content_view);
    }

    @Override
    public void cellInited(BaseCell cell) {
        // bindViews runs here, before any postBindView, so that setData finds every child field
        // set.
        setOnClickListener(cell);
        bindViews();
    }

    @Override
    public void postBindView(BaseCell cell) {
        // Only RouteDetailItem data is drawn; a null cell, null data or another data type leaves
        // the row as it was.
        if (cell != null && cell.originalData != null) {
            BaseData baseData = cell.originalData;
            if (baseData instanceof RouteDetailItem) {
                RouteDetailItem data = (RouteDetailItem) baseData;
                setData(data);
            }
        }
    }

    private void setData(@NonNull RouteDetailItem data){
        // Without a step model and its step there is nothing to show, so the row keeps whatever a
        // previous bind put in it.
        if(data.getStepModel() == null){
            return;
        }
        com.baidu.navisdk.module.routeresultbase.logic.calcroute.model.StepModel model = data.getStepModel();
        Cars.Content.Steps steps = null;
        if(model != null){
            steps = model.getStep();
        }

        if(steps == null){
            return;
        }

        // 1: 起点, 3: 终点, 其他: 途中转向
        if(data.getType() == 1){
            // The start row takes its place name from the text in parentheses and draws the
            // connector line only below the icon.
            setPlaceName(roadInfoText, steps);
            actionText.setText(R.string.nsdk_route_result_detail_start_point);
            connectLineUp.setVisibility(View.INVISIBLE);
            connectLineDown.setVisibility(View.VISIBLE);
            iconView.setImageResource(R.drawable.nsdk_map_route_start);
            bottomDivider.setVisibility(View.VISIBLE);

            // The background is replaced only when this recycled row last showed the bottom shape;
            // the tag then records the middle shape.
            if(contentView.getTag() == "down") {
                contentView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.nsdk_route_result_center_background));
            }
            contentView.setTag("center");

        }else if(data.getType() == 3) {
            // The end row draws the connector line only above the icon and hides the divider.
            setPlaceName(roadInfoText, steps);
            actionText.setText(R.string.nsdk_route_result_detail_end_point);
            connectLineUp.setVisibility(View.VISIBLE);
            connectLineDown.setVisibility(View.INVISIBLE);
            iconView.setImageResource(R.drawable.nsdk_map_route_end);
            bottomDivider.setVisibility(View.GONE);

            // If the route has more items, an end row that showed the bottom shape goes back to
            // the middle shape. With no more items, it gets the bottom shape unless it already has
            // it. Any other case keeps the current background.
            if(com.baidu.navisdk.module.routeresultbase.logic.support.utils.RouteResultUtils.hasMoreItems(data.getRouteInfo())
                    && contentView.getTag() == "down"){
                contentView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.nsdk_route_result_center_background));
                contentView.setTag("center");
            }else if(!com.baidu.navisdk.module.routeresultbase.logic.support.utils.RouteResultUtils.hasMoreItems(data.getRouteInfo())
                    && contentView.getTag() !="down"){
                contentView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.nsdk_route_result_down_background));
                contentView.setTag("down");
            }

        }else{
            // Turn types past the end of the icon table fall back to icon 0. For example, with a
            // 20-entry table, turn 25 shows icon 0.
            int turnType = steps.getTurn();
            int length = com.baidu.navisdk.module.routeresultbase.framework.utils.TurnIconUtils.TURN_ICONS.length;
            if(turnType >= length){
                turnType = 0;
            }
            int id = com.baidu.navisdk.module.routeresultbase.framework.utils.TurnIconUtils.TURN_ICONS[turnType];

            iconView.setImageResource(id);

            connectLineUp.setVisibility(View.VISIBLE);
            connectLineDown.setVisibility(View.VISIBLE);
            bottomDivider.setVisibility(View.VISIBLE);
            // Only this branch sets the action text to visible; the start and end branches leave
            // its visibility as it is.
            actionText.setVisibility(View.VISIBLE);

            String[] des = null;
            // Instructions with a comma are split: part 0 is the road text, part 1 the action text
            // rendered as HTML. For example, "A,B" gives road "A" and action "B". Without a comma,
            // the whole instruction is the road text and the action text is cleared.
            if(!TextUtils.isEmpty(steps.getInstructions()) && steps.getInstructions().contains(",")){
                des = steps.getInstructions().split(",");
            }

            if(roadInfoText != null){
                if(des != null && des.length > 0 && !TextUtils.isEmpty(des[0])){
                    // stripHtml removes every <...> run, so "<b>Main St</b>" becomes "Main St". If
                    // the first part is empty, the full instruction is used instead.
                    roadInfoText.setText(stripHtml(des[0]));
                }else{
                    roadInfoText.setText(stripHtml(steps.getInstructions()));
                }
            }

            // A road text containing the phrase 步行前往 replaces the turn icon with the walking icon.
            if(roadInfoText != null && roadInfoText.getText() != null && roadInfoText.getText().toString().contains("步行前往")){
                iconView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.nsdk_map_route_walk));
            }

            if(actionText != null && des != null && des.length > 1 && !TextUtils.isEmpty(des[1])){
                actionText.setText(Html.fromHtml(des[1]));
            }else if(actionText != null){
                // The action text is cleared so that a recycled row does not keep the previous
                // step's text.
                actionText.setText("");
            }

            // Same tag check as the start row: the middle shape is set only when coming from the
            // bottom shape.
            if(contentView.getTag() == "down"){
                contentView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.nsdk_route_result_center_background));
            }
            contentView.setTag("center");
        }
    }

    //去除html标签
    private String stripHtml (String content) {
        //处理html标签
        content = content.replaceAll("</?[^>]+>", "");

        return content;
    }

    /**
     * Nothing is released on unbind; the next bind overwrites the texts, icons and visibilities.
     */
    @Override
    public void postUnBindView(BaseCell cell) {
    }

    private void setPlaceName(TextView placeText, Cars.Content.Steps steps){

        String des = steps.getInstructions();
        String name = "";
        if(!TextUtils.isEmpty(des)){
            // The name is the text from the first "(" to the last ")": "Start (Tiananmen)" gives
            // "Tiananmen". With no "(", begin is 0. With no ")", end is -1, which is less than
            // begin, so the name stays empty and the fixed label is shown.
            int begin = des.indexOf("(") + 1;
            int end = des.lastIndexOf(")");
            if(end >= begin){
                name = des.substring(begin, end);
            }
        }

        if(!TextUtils.isEmpty(name)){
            placeText.setText(name);
        }else{
            placeText.setText("地图上的点");
        }
    }


}
