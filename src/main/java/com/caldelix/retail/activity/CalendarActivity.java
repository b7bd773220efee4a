/*
 * Lets the user pick the start and end dates of a stay and returns them to the calling screen.
 * initViewHandle binds the views first, then reads the intent extras. The last selectable date
 * comes either from the "start" extra moved three months ahead or from a server request handled in
 * result, and both paths end in initDatePicker. initDatePicker configures the DayPickerView and
 * keeps startDate, endDate, the display strings and days in fields that the picker callbacks
 * overwrite. The submit button packs these fields into the result intent and finishes.
 */
package com.caldelix.retail.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.caldelix.retail.R;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.handler.Handler_Json;
import com.caldelix.retail.handler.Handler_String;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.util.DateUtil;
import com.caldelix.retail.util.annotation.InHttp;
import com.caldelix.retail.view.calendarview.DatePickerController;
import com.caldelix.retail.view.calendarview.DayPickerView;
import com.caldelix.retail.view.calendarview.SimpleMonthAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CalendarActivity extends CommonActivity {
    DayPickerView dayPickerView;
    TextView submitButton, subdaysView;

    /**
     * Hold yyyy-MM-dd text after initDatePicker rewrites the incoming values or a pick sets them;
     * these are the values returned in the startDate and endDate extras.
     */
    String startDate;
    String endDate;
    String subdaysText;
    /**
     * Last single-day tap; submit reads it only when no range is selected, and returns without
     * finishing while it is still null.
     */
    SimpleMonthAdapter.CalendarDay selectedDay;
    String showTimeStart;
    String showTimeEnd;
    String hotelCode, kind;
    Context context;
    /**
     * True after a range is preset from the intent or picked in the view; a single-day tap sets it
     * false, which makes submit derive endDate from selectedDay.
     */
    private boolean rangeSelected;
    /**
     * Night count of the stay returned: the incoming range or the last range pick, or 1 after a
     * single-day tap.
     */
    int days = 0;
    /**
     * Read from the isExact extra; when true only today and the next two days are handed to the
     * picker as allowed days.
     */
    boolean exactMode = false;

    /**
     * maxDate is the last selectable date. The picker shows months from the current month up to it.
     */
    private void initDatePicker( String maxDate) {
        context = this;
        // Number of months from now up to maxDate, passed to the picker as monthCount; it stays 0
        // when computing it throws.
        int monthCount = 0;
        try {
            // If maxDate cannot be parsed, the exception is swallowed and monthCount stays 0.
            monthCount = DateUtil.monthsBetween(Calendar.getInstance().getTime(),
                    DateUtil.parseStartOfDay(maxDate));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // convert startDate and endDate to calendar objects(for calling of setUp())
        Calendar startCal = null;
        Calendar endCal = null;
        // A range is preset only when both startDate and endDate are non-empty; otherwise the
        // night counter shows 0.
        if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
            rangeSelected = true;
            startCal = DateUtil.parseStartOfDayCalendar(startDate);
            // Rewriting startDate as yyyy-MM-dd keeps the returned extra in the same format that
            // picks produce.
            startDate = DateUtil.formatDate(startCal.getTime(), "yyyy-MM-dd");
            // Calendar.MONTH is zero-based, hence the +1 in the displayed year-month-day text.
            showTimeStart = startCal.get(Calendar.YEAR) + "年"
                    + (startCal.get(Calendar.MONTH) + 1) + "月"
                    + startCal.get(Calendar.DAY_OF_MONTH) + "日";
            endCal = DateUtil.parseStartOfDayCalendar(endDate);
            endDate = DateUtil.formatDate(endCal.getTime(), "yyyy-MM-dd");

            showTimeEnd = endCal.get(Calendar.YEAR) + "年"
                    + (endCal.get(Calendar.MONTH) + 1) + "月"
                    + endCal.get(Calendar.DAY_OF_MONTH) + "日";

            days = DateUtil.daysBetween(startCal.getTime(), endCal.getTime());
            // The night count is put into the _subdays string resource, and the result is rendered
            // as HTML.
            subdaysText = CalendarActivity.this.getResources().getString(R.string._subdays, "" + days);
            subdaysView.setText(Html.fromHtml(subdaysText));
        } else {
            subdaysText = CalendarActivity.this.getResources().getString(R.string._subdays, "0");
            subdaysView.setText(Html.fromHtml(subdaysText));
        }
        // initialize picker with default data
        DayPickerView.DataModel dataModel = new DayPickerView.DataModel();
        dataModel.startYear = Calendar.getInstance().get(Calendar.YEAR);
        dataModel.startMonth = Calendar.getInstance().get(Calendar.MONTH);
        dataModel.monthCount = monthCount;
        dataModel.defaultLabel = "";
        dataModel.minDays = 2;
        dataModel.maxDays = 30;
        dataModel.maxDate = maxDate;
        // exact mode: hand today and the next two days to the picker
        if (exactMode) {
            // Each date goes through format and parse, so it is built the same way as the preset
            // range days.
            ArrayList<SimpleMonthAdapter.CalendarDay> allowedDays = new ArrayList<>();
            Calendar today = Calendar.getInstance();
            String todayString = DateUtil.formatDate(today.getTime(), "yyyy-MM-dd");
            allowedDays.add(new SimpleMonthAdapter.CalendarDay(DateUtil.parseStartOfDayCalendar(todayString)));
            // today is advanced in place, so the second and third entries are one and two days
            // after the first.
            today.add(Calendar.DAY_OF_YEAR, 1);
            String tomorrowString = DateUtil.formatDate(today.getTime(), "yyyy-MM-dd");
            allowedDays.add(new SimpleMonthAdapter.CalendarDay(DateUtil.parseStartOfDayCalendar(tomorrowString)));
            today.add(Calendar.DAY_OF_YEAR, 1);
            String aTomorrowString = DateUtil.formatDate(today.getTime(), "yyyy-MM-dd");
            allowedDays.add(new SimpleMonthAdapter.CalendarDay(DateUtil.parseStartOfDayCalendar(aTomorrowString)));
            dataModel.allowedDays = allowedDays;
        }
        // Both ends parsed above become the picker's preselected range.
        if (startCal != null && endCal != null) {
            SimpleMonthAdapter.CalendarDay cd1 = new SimpleMonthAdapter.CalendarDay(
                    startCal);
            SimpleMonthAdapter.CalendarDay cd2 = new SimpleMonthAdapter.CalendarDay(
                    endCal);
            dataModel.selectedDays = new SimpleMonthAdapter.SelectedDays<>(
                    cd1, cd2);
        }

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no range, the tapped day is the start and toDate gives the day after it as
                // the end, so a single tap returns a one-night stay.
                if (!rangeSelected) {
                    if (selectedDay == null) {
                        return;
                    }
                    Date date = toDate(selectedDay);
                    showTimeEnd = DateUtil.formatDate(date, "yyyy年M月d日");
                    endDate = DateUtil.formatDate(date, "yyyy-MM-dd");
                    days = 1;
                }
                // Extra keys the caller reads: days, startDate, endDate, showTimeStart and
                // showTimeEnd.
                Intent resultIntent = new Intent();
                resultIntent.putExtra("days", days);
                resultIntent.putExtra("startDate", startDate);
                resultIntent.putExtra("endDate", endDate);
                resultIntent.putExtra("showTimeStart", showTimeStart);
                resultIntent.putExtra("showTimeEnd", showTimeEnd);
                CalendarActivity.this.setResult(RESULT_OK, resultIntent);
                CalendarActivity.this.finish();
            }
        });
        dayPickerView.setUp(dataModel,
                new DatePickerController() {
                    @Override
                    public void onDayClicked(SimpleMonthAdapter.CalendarDay day) {
                        // A single tap only sets the start; endDate and showTimeEnd keep their old
                        // values until submit overwrites them from selectedDay.
                        rangeSelected = false;
                        selectedDay = day;
                        startDate = DateUtil.formatDate(day.getDate(), "yyyy-MM-dd");
                        showTimeStart = day.year + "年" + (day.month + 1) + "月" + day.dayOfMonth + "日";
                        subdaysText = CalendarActivity.this.getResources().getString(R.string._subdays, "0");
                        subdaysView.setText(Html.fromHtml(subdaysText));
                    }

                    @Override
                    public void onDaysSelected(List<SimpleMonthAdapter.CalendarDay> selectedDays) {
                        rangeSelected = true;
                        // The first and last list entries are taken as the range ends; the counter
                        // text below uses the same daysBetween value as days.
                        days = DateUtil.daysBetween(selectedDays.get(0).getDate(),
                                selectedDays.get(selectedDays.size() - 1).getDate());
                        showTimeStart = selectedDays.get(0).year + "年" + (selectedDays.get(0).month + 1) + "月" + selectedDays.get(0).dayOfMonth + "日";
                        showTimeEnd = selectedDays.get(selectedDays.size() - 1).year + "年" + (selectedDays.get(selectedDays.size() - 1).month + 1) + "月" + selectedDays.get(selectedDays.size() - 1).dayOfMonth + "日";
                        startDate = DateUtil.formatDate(selectedDays.get(0).getDate(), "yyyy-MM-dd");
                        endDate = DateUtil.formatDate(selectedDays.get(selectedDays.size() - 1).getDate(), "yyyy-MM-dd");
                        subdaysText = CalendarActivity.this.getResources().getString(R.string._subdays,
                                "" + DateUtil.daysBetween(selectedDays.get(0).getDate(),
                                        selectedDays.get(selectedDays.size() - 1).getDate()));
                        subdaysView.setText(Html.fromHtml(subdaysText));
                    }

                    @Override
                    public void onFail(FailEven even) {
                        // The same short toast is shown for every kind of failure, since even is
                        // not read.
                        Toast.makeText(context, "超出选取范围", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void requestMaxDate() {
        // Shows the progress dialog, then sends hotelCode and kind as a JSON string; result
        // dismisses the dialog.
        showProDialo();
        JsonObject object=new JsonObject();
        object.addProperty("hotelCode",hotelCode);
        object.addProperty("kind",kind);
        MyApplication.instance.http.create(CalendarActivity.this).getChooseMaxDate(object.toString());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void initViewHandle() {
        // Views must be bound before initData, because initDatePicker writes to subdaysView and
        // submitButton.
        initView();
        initData();
    }

    private void initData() {
        getSupportActionBar().setTitle("选择入离日期");
        hotelCode = getIntent().getStringExtra("hotelCode");
        kind = getIntent().getStringExtra("kind");
        startDate = getIntent().getStringExtra("startDate");
        endDate = getIntent().getStringExtra("endDate");
        exactMode = getIntent().getBooleanExtra("isExact", false);
        Log.e("CalendarActivity", "isExact is: " + startDate + ":" + endDate);
        String start = getIntent().getStringExtra("start");
        // A missing or empty "start" extra makes the max date come from the server; otherwise it
        // is computed locally by adjustDateString.
        if ("".equals(start) || start == null) {
            requestMaxDate();
        } else {
            String result = adjustDateString(start);
            initDatePicker(result);
        }
    }

    private void initView() {
        dayPickerView = (DayPickerView) findViewById(R.id.dpv_calendar);
        submitButton = (TextView) findViewById(R.id.btn_submit);
        subdaysView = (TextView) findViewById(R.id.tv_subdays);
    }

    @InHttp(318)
    private void result(ResponseEntity result) {
        dismissProDialog();
        if (result.getStatus() == 1) {

        } else {
            HashMap<String, Object> map = null;
            String content = result.getContent();
            if (!Handler_String.isEmpty(content)) {
                map = (HashMap<String, Object>) Handler_Json.jsonToMap(content);
            }
            // Empty content leaves map null, and the picker is then not set up.
            if (map == null) {
                return;
            }
            // String concatenation turns any value into text; a missing key yields the text
            // "null".
            String maxDate = map.get("maxDate") + "";

            initDatePicker(maxDate);
        }
    }

    // shifts a yyyy-M-d date string three months ahead
    public String adjustDateString(String date) {
        String result = null;
        // Returns null unless the text contains a dash and splits into at least three parts.
        if (date.indexOf("-") != -1) {
            String[] arraydate = date.split("\\-");
            if (arraydate.length > 2) {
                String year = arraydate[0];
                String month = arraydate[1];
                String day = arraydate[2];
                if (month != null && !"".equals(month)) {
                    // Months up to 9 just gain 3 with year and day kept, so month 7 becomes 10.
                    if (Integer.parseInt(month) <= 9) {
                        int i = Integer.parseInt(month) + 3;
                        Log.e("DATE", year + "-" + i + "-" + day);
                        result = year + "-" + i + "-" + day;
                        return result;
                    } else if (year != null && !"".equals(year)) {
                        int i = Integer.parseInt(year) + 1;
                        int x = Integer.parseInt(month) - 9;
                        Log.e("DATE", i + "-" + x + "-" + day);
                        result = i + "-" + x + "-" + day;
                        return result;
                    }
                }
            }
        }

        return result;

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_calendar;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Starts from the current time, sets the day's year, month and day, then adds one day, so the
     * result is the following day at the current time of day; on the last day of a month it rolls
     * to day 1 of the next month.
     */
    private Date toDate(SimpleMonthAdapter.CalendarDay dd) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, dd.year);
        calendar.set(Calendar.MONTH, dd.month);
        calendar.set(Calendar.DAY_OF_MONTH, dd.dayOfMonth);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTime();
    }


}
