/*
 * Shows a month-by-month price calendar and returns the day the user taps to the activity that
 * started it. Setup reads the product and filter values from the launching intent and asks for the
 * calendar through one of two requests, chosen by detailType. The response reaches GetOrderResult
 * and becomes dataList, one map per month. DateAdapter draws each month as a header with one grid
 * child, and each grid gets its own GridViewAdapter, stored by month index in gridAdapters so a
 * tap can clear the selection in every other month. Tapping an available day posts message 10 to
 * handler, which puts that day's fields into the result intent and finishes.
 */
package com.caldelix.retail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.caldelix.retail.R;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.handler.Handler_Json;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.util.annotation.InHttp;
import com.caldelix.retail.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderCalendarActivity extends CommonActivity {
    private ExpandableListView expandableListView;
    private DateAdapter adapter;
    /**
     * Months from the latest response, each map holding a "month" label and a "dateList" of day
     * maps. The whole list is replaced when a response arrives, and DateAdapter reads it by group
     * position.
     */
    private List<HashMap<String, Object>> dataList;
    private String productId;
    private String source;
    private String type;
    /**
     * Date passed in by the caller to be preselected. GridViewAdapter.getView compares each day's
     * "date" with it and overwrites it with "-1" after the first match, so the match fires only
     * once.
     */
    private String date;
    /**
     * One grid adapter per month, indexed by group position; getChildView pads it with nulls up to
     * the position being bound.
     */
    private List<GridViewAdapter> gridAdapters;
    private String saleInfo;
    /**
     * Chooses the request: "7" (case-insensitive) uses the promotion call that also sends
     * saleInfo, and any other value uses loadCalendar. The value stays "1" when the intent carries
     * no detailType.
     */
    private String detailType = "1";//默认为1
    private Context context;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_calendar;
    }

    public void initView() {
        TextView tv_seven, tv_one, tv_two, tv_three, tv_four, tv_five, tv_six;
        setActionBarTitle("选择日期");
        context = this;
        expandableListView = findViewById(R.id.expandableListView);
        tv_seven = findViewById(R.id.tv_seven);
        tv_one = findViewById(R.id.tv_one);
        tv_two = findViewById(R.id.tv_two);
        tv_three = findViewById(R.id.tv_three);
        tv_four = findViewById(R.id.tv_four);
        tv_five = findViewById(R.id.tv_five);
        tv_six = findViewById(R.id.tv_six);
        dataList = new ArrayList<>();
        gridAdapters = new ArrayList<>();
        expandableListView.setGroupIndicator(null);//清除向下箭头图标
        //点击消除效果
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
                return true;
            }
        });
        if (getIntent() != null) {
            productId = getIntent().getStringExtra("productId");
            source = getIntent().getStringExtra("source");
            type = getIntent().getStringExtra("type");
            date = getIntent().getStringExtra("date");
            saleInfo = getIntent().getStringExtra("saleInfo");
            // Overwrites only when the extra is present, so the "1" default is kept otherwise.
            if (getIntent().getStringExtra("detailType") != null)
                detailType = getIntent().getStringExtra("detailType");
        }
        if (!detailType.equalsIgnoreCase("7")) {
            loadCalendar();
        } else {
            loadCalendarWithPromotion();
        }
    }

    @Override
    public void initViewHandle() {
        initView();
    }

    /**
     * Receives responses tagged 1053 and 1066 through the InHttp annotation; the progress dialog
     * shown by either load method is dismissed here.
     */
    @InHttp({1053, 1066})
    public void GetOrderResult(ResponseEntity responseEntity) {
        Log.d("post", "网络请求的数据：" + responseEntity.getContent());
        dismissProDialog();
        // Status 1 or empty content counts as failure and shows the response text; anything else
        // is parsed as JSON into a map.
        if (responseEntity.getStatus() == 1 || TextUtils.isEmpty(responseEntity.getContent())) {
            Toast.makeText(this,responseEntity.getText(), Toast.LENGTH_SHORT).show();
        } else {
            HashMap<String, Object> map = (HashMap<String, Object>) Handler_Json.jsonToMap(responseEntity.getContent());
            Log.e("DATA", "data========" + responseEntity.getContent());
            Log.e("DATA", "data========" + map.toString());
            // map.get(...) + "" turns a missing key into "null", so the separate null check is
            // what catches absence, and the string check rejects a literal true. Only a real list
            // replaces dataList.
            if (!"true".equals(map.get("calendarList") + "") && map.get("calendarList") != null) {
                dataList = (List<HashMap<String, Object>>) map.get("calendarList");
                // A new adapter is created for each accepted response; the old grid adapters in
                // gridAdapters are replaced as months bind again.
                adapter = new DateAdapter();
                expandableListView.setAdapter(adapter);
                // Each month is expanded after the adapter is set, so every month's grid shows at
                // once.
                for (int i = 0; i < dataList.size(); i++) {
                    expandableListView.expandGroup(i);///默认全展开
                }
            }
        }
    }



    class ExParentHolder {
        private TextView tv_year;
    }

    class ExChildHolder {
        private MyGridView myGridView;
    }

    /**
     * Expandable adapter with one group per month and exactly one child, the grid of that month's
     * days. getGroup and getChild return the same month map.
     */
    class DateAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return dataList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return 1;
        }

        @Override
        public HashMap<String, Object> getGroup(int groupPosition) {
            // A position past the end gives null, which getGroupView and getChildView both check.
            if (dataList.size() > groupPosition)
                return dataList.get(groupPosition);
            else
                return null;
        }

        @Override
        public HashMap<String, Object> getChild(int groupPosition, int childPosition) {
            if (dataList.size() > groupPosition)
                return dataList.get(groupPosition);
            else
                return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            ExParentHolder holder;
            if (convertView == null) {
                holder = new ExParentHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_exparent, null);
                holder.tv_year = (TextView) convertView.findViewById(R.id.tv_year);
                convertView.setTag(holder);
            } else
                holder = (ExParentHolder) convertView.getTag();
            HashMap<String, Object> map = getGroup(groupPosition);
            if (map != null)
                holder.tv_year.setText(map.get("month") + "");
            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            // Built fresh on every bind: blank padding cells first, then the month's days.
            final List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
            ExChildHolder holder;
            if (convertView == null) {
                holder = new ExChildHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_exchild, null);
                holder.myGridView = (MyGridView) convertView.findViewById(R.id.my_gridview);
                convertView.setTag(holder);
            } else
                holder = (ExChildHolder) convertView.getTag();
            HashMap<String, Object> map = getChild(groupPosition, childPosition);
            if (map != null && !"true".equals(map.get("dateList") + "") && map.get("dateList") != null) {
                final List<HashMap<String, Object>> dayList = (ArrayList<HashMap<String, Object>>) map.get("dateList");
                // Weekday names starting from Sunday. The first day's "week" value is looked up
                // here, and its index gives the number of blank cells placed before it. For
                // example, a month starting on 星期三 (index 3) gets three blanks, so day 1 falls in
                // the fourth column. If no name matches, no padding is added.
                String[] week = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
                if (dayList.size() > 0) {
                    for (int i = 0; i < week.length; i++) {
                        if (week[i].equals(dayList.get(0).get("week"))) {
                            for (int j = 0; j < i; j++) {
                                HashMap<String, Object> hashMap = new HashMap<>();
                                // Blank cells hold empty strings for every key, so they show no
                                // day or price, and the isCan check in the click handler ignores
                                // them.
                                hashMap.put("days","");
                                hashMap.put("price","");
                                hashMap.put("isCan","");
                                hashMap.put("week","");
                                hashMap.put("date","");
                                list.add(hashMap);
                            }
                            break;
                        }
                    }
                }
                list.addAll(dayList);
            }
            final GridViewAdapter gridViewAdapter = new GridViewAdapter(list);
            // Every bind stores its adapter at the group's index in this list. The click handler
            // walks the list to clear selections in other months.
            while (gridAdapters.size() <= groupPosition)
                gridAdapters.add(null);
            gridAdapters.set(groupPosition, gridViewAdapter);
            // The grid's adapter and click listener are reset on every bind, because recycled
            // child views can move between months.
            holder.myGridView.setAdapter(gridViewAdapter);

            holder.myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    //只有可选的日期才响应点击
                    if ("1".equals(gridViewAdapter.getItem(position).get("isCan") + "")) {
                        // The tapped month stores the tapped position, every other month is set to
                        // -1, and each redraws, so only one cell is highlighted across the whole
                        // calendar.
                        for (int j = 0; j < gridAdapters.size(); j++) {
                            if (groupPosition == j) {
                                if (gridAdapters.get(j) != null)
                                    gridAdapters.get(j).setSelectedPosition(position);
                            } else {
                                if (gridAdapters.get(j) != null)
                                    gridAdapters.get(j).setSelectedPosition(-1);
                            }
                            if (gridAdapters.get(j) != null)
                                gridAdapters.get(j).notifyDataSetChanged();
                        }
                        // Values are read with + "" so a missing key becomes the text "null". A
                        // day with an empty date shows a toast instead of returning.
                        String date = gridViewAdapter.getItem(position).get("date") + "";
                        String price = gridViewAdapter.getItem(position).get("price") + "";
                        String productGoodsId = gridViewAdapter.getItem(position).get("productGoodsId") + "";
                        String week = gridViewAdapter.getItem(position).get("week") + "";
                        HashMap<String, String> hashMap = new HashMap<>();
                        if (date != null && !"".equals(date)) {
                            hashMap.put("date", date);
                            hashMap.put("money", price);
                            hashMap.put("productGoodsId", productGoodsId);
                            hashMap.put("week", week);
                            // The four fields are passed to handler in a map as message 10 rather
                            // than setting the result directly here.
                            Message message = Message.obtain();
                            message.what = 10;
                            message.obj = hashMap;
                            handler.sendMessage(message);
                        } else
                            Toast.makeText(context, "日期为空!", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    /**
     * Created during activity construction with no explicit Looper, so it uses the main thread's
     * looper. For message 10 it copies date, money, productGoodsId and week into the result
     * intent, returns RESULT_OK and closes; other messages are consumed without effect.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 10) {
                HashMap<String, String> hashMap = (HashMap<String, String>) message.obj;
                Intent intent=new Intent();
                intent.putExtra("date", hashMap.get("date"));
                intent.putExtra("money", hashMap.get("money"));
                intent.putExtra("productGoodsId", hashMap.get("productGoodsId"));
                intent.putExtra("week", hashMap.get("week"));
                setResult(RESULT_OK,intent);//设置
                finish();
            }
            return true;
        }
    });

    public class GridViewHolder {
        private LinearLayout ll_day;
        private TextView tv_day, tv_money;
    }

    public class GridViewAdapter extends BaseAdapter {//继承baseadapter
        private List<HashMap<String, Object>> datalist;
        /**
         * -1 means nothing is selected. The click handler sets it, and so does getView when the
         * preselected date appears.
         */
        private int selectedPosition = -1;//选中的位置

        public GridViewAdapter(List<HashMap<String, Object>> list) {
            this.datalist = list;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return null == datalist ? 0 : datalist.size();
        }

        @Override
        public HashMap<String, Object> getItem(int position) {
            if (datalist.size() > position)
                return datalist.get(position);
            else
                return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            final GridViewHolder holder;
            if (view == null) {
                holder = new GridViewHolder();
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_gridview_calendar, viewGroup, false);
                holder.tv_day = (TextView) view.findViewById(R.id.tv_day);
                holder.tv_money = (TextView) view.findViewById(R.id.tv_money);
                holder.ll_day = (LinearLayout) view.findViewById(R.id.ll_day);
                view.setTag(holder);
            } else
                holder = (GridViewHolder) view.getTag();
            // The price is prefixed with ¥ only when it is non-empty, so padding cells show no
            // amount.
            HashMap<String, Object> hashMap = getItem(position);
            if (hashMap != null) {
                holder.tv_day.setText(hashMap.get("days") + "");
                if (hashMap.get("price") != null && !"".equals(hashMap.get("price") + ""))
                    holder.tv_money.setText("¥" + hashMap.get("price") + "");
                // isCan "0" greys the day and hides the price. Any other value, including the ""
                // of padding cells, shows white text and a visible price.
                if ("0".equals(hashMap.get("isCan") + ""))//不满足
                {
                    holder.tv_day.setTextColor(getResources().getColor(R.color.rzr_line));
                    holder.tv_money.setVisibility(View.INVISIBLE);
                } else {
                    holder.tv_day.setTextColor(getResources().getColor(R.color.white));
                    holder.tv_money.setVisibility(View.VISIBLE);
                }
            }

            //如果进入页面有选中的产品，则显示
            if (hashMap.get("date").equals(date)) {
                date = "-1";//重置，否则会一直点击都显示那个
                // The match also records the position, so the cell stays highlighted on later
                // redraws after date has been reset.
                selectedPosition = position;
                holder.ll_day.setBackgroundColor(getResources().getColor(R.color.order_group_bg));
            } else if (position == selectedPosition) {//背景色
                holder.ll_day.setBackgroundColor(getResources().getColor(R.color.order_group_bg));
            } else {
                holder.ll_day.setBackgroundColor(getResources().getColor(R.color.black_bg));
            }
            return view;
        }
    }

    /**
     * 加载价格日历
     */
    public void loadCalendar() {
        // Sends sid, source and type as a JSON string. The reply reaches GetOrderResult, which
        // also closes this progress dialog.
        showProDialo("正在获取数据...");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("sid", productId);
        jsonObject.addProperty("source", source);
        jsonObject.addProperty("type", type);
        MyApplication.instance.http.with(this).getCalendarList(jsonObject.toString());
    }

    /**
     * 加载价格日历
     * 需要加载特殊的价格
     */
    public void loadCalendarWithPromotion() {
        showProDialo("正在获取数据...");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("sid", productId);
        jsonObject.addProperty("source", source);
        jsonObject.addProperty("type", type);
        // Same request as loadCalendar, plus saleInfo, sent through the promotion calendar call.
        jsonObject.addProperty("saleInfo", saleInfo);
        MyApplication.instance.http.with(this).getCalendarListProm(jsonObject.toString());
    }

}
