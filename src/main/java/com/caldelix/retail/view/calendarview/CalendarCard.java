/*
 * Draws a bookable month as a 6×7 grid of square cells, shows booking details for each day, and
 * turns taps into check-in/check-out selections. buildRows fills `rows` with Cell objects for the
 * days of `showDate`'s month. onDraw then asks each Row and Cell to paint itself. Each cell reads
 * the selection state held in DateUtil's static fields and its own entry in `roomTypeMap`. A tap
 * that moves less than the touch slop is mapped to a column and row. onCellTapped checks that the
 * day is allowed, passes it to the presenter, then calls refresh, which rebuilds the grid and
 * redraws it.
 */
package com.caldelix.retail.view.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Toast;

import com.caldelix.retail.R;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.domain.back.BackVBookingProductDetail;
import com.caldelix.retail.view.calendarview.presenter.CalendarCardPresenterImpl;
import com.caldelix.retail.view.calendarview.util.CalendarUtil;
import com.caldelix.retail.view.calendarview.util.DateUtil;
import com.caldelix.retail.view.calendarview.util.StringUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Cells are square: both their width and height equal `cellWidth`, so one value places every
 * rectangle, circle and text baseline.
 */
public class CalendarCard extends View {
    public static int isDoubleChoose = 0;
    private OnDrawRowFinishLitener onDrawRowFinishListener;
    /**
     * Formats room prices with exactly two decimals, e.g. 12.5 becomes "12.50" and 7 becomes
     * "7.00".
     */
    DecimalFormat priceFormat = new DecimalFormat("######0.00");
    public OnCellClickListener onCellClickListener;
    /**
     * Six rows of seven columns; positions outside the shown month stay null and are skipped when
     * drawing and tapping.
     */
    private Row rows[] = new Row[6];

    /**
     * Static, so the value is shared by every CalendarCard instance rather than held per view.
     */
    public static String getMaxdate() {
        return maxDate;
    }

    public static void setMaxdate(String maxdate) {
        maxDate = maxdate;
    }
    
    public int getShowMonth() {
        return showDate.month;
    }

    public int getShowYear() {
        return showDate.year;
    }

    public CustomDate getmShowDate() {
        return showDate;
    }

    /**
     * Rebuilds the grid for the new month but does not call invalidate; refresh() does both.
     */
    public void setmShowDate(CustomDate showDate) {
        this.showDate = showDate;
        refreshDate();
    }

    public CalendarCard(Context context) {
        super(context);
    }

    /**
     * Before init has run, `rows` holds only nulls and nothing is drawn.
     */
    @Override
    protected void onDraw(Canvas canvas) {    //draw contents
        super.onDraw(canvas);
        for (int row = 0; row < 6; ++row) {
            if (rows[row] != null) {
                rows[row].draw(canvas);
            }
        }
    }

    /**
     * Cell size is derived from width only, e.g. a 1080 px wide view gives cellWidth 154 (integer
     * division) and a base text size of 51.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {   //set Row and Cell size inside these function
        super.onSizeChanged(w, h, oldw, oldh);

        this.viewWidth = w;
        cellWidth = viewWidth / 7;

        if (!sizeInitialized) {
            sizeInitialized = true;
        }
        textPaint.setTextSize(cellWidth / 3);
    }

    private static String maxDate;

    private int viewWidth;    //this view's width
    private int cellWidth;       // The width and height of each lattice

    /**
     * The row index passed to the constructor is not kept; each Cell carries its own row and
     * column.
     */
    class Row {
        public Cell cells[] = new Cell[7];

        Row(int row) {
        }

        /**
         * onRowFinished fires only when the seventh cell exists, so a row whose last column is
         * empty reports nothing. A full grid can report several times per frame.
         */
        public void draw(Canvas canvas) {

            for (int i = 0; i < cells.length; ++i) {
                if (cells[i] != null) {
                    cells[i].draw(canvas);
                    if (i == cells.length - 1 && onDrawRowFinishListener != null) {
                        onDrawRowFinishListener.onRowFinished(getWidth(), getHeight());
                    }
                }
            }
        }
    }

    /**
     * buildRows only ever assigns CURRENT_MONTH_DAY, TODAY and UNREACH_DAY; the two other-month
     * states are handled by draw but never created there.
     */
    enum State {
        TODAY, CURRENT_MONTH_DAY, PAST_MONTH_DAY, NEXT_MONTH_DAY,
        UNREACH_DAY,
    }

    /**
     * Holds a date plus its grid position; row and column give the pixel rectangle
     * (column*cellWidth, row*cellWidth+6) to ((column+1)*cellWidth, (row+1)*cellWidth).
     */
    class Cell {
        public CustomDate date;
        public State state;
        public int row, column;

        /**
         * Filled during draw from the day's booking detail and kept on the cell afterwards.
         */
        String roomNightText = "";
        String leftCountText = "";

        public Cell(CustomDate date, State state, int column, int row) {
            this.date = date;
            this.state = state;
            this.column = column;
            this.row = row;
        }

        /**
         * Paints in layers: the selection background first, then the optional circle mark, then
         * the day number and price/stock text. Every layer reuses the shared textPaint and
         * fillPaint, so colour and size must be set before each drawText.
         */
        public void draw(Canvas canvas) {

            String day = date.day + "";

            Calendar calendar = Calendar.getInstance();
            calendar.set(date.year, date.month - 1, date.day);
            CalendarUtil cu = new CalendarUtil(calendar);

            // Zero-padded month and day build the roomTypeMap key below, e.g. month 3 and day 5
            // give "03" and "05".
            String mm = "";
            if (date.month >= 10) {
                mm = date.month + "";
            } else {
                mm = "0" + date.month;
            }

            String d = "";

            if (date.day >= 10) {
                d = date.day + "";
            } else {
                d = "0" + date.day;
            }

            // These state colours are overwritten by the selection and text steps further down
            // before any text is drawn.
            switch (state) {    //set day's textcolor
                case PAST_MONTH_DAY:
                    textPaint.setColor(Color.GRAY);
                    break;
                case NEXT_MONTH_DAY:
                    textPaint.setColor(Color.GRAY);
                    break;
                case TODAY:
                    textPaint.setColor(Color.BLACK);
                    break;
                case CURRENT_MONTH_DAY:
                    textPaint.setColor(Color.BLACK);
                    break;
                case UNREACH_DAY:
                    textPaint.setColor(Color.BLACK);
                    break;

                default:
                    break;
            }

            // Unpadded form, e.g. day 5 of month 3 is written with "3" and "5"; DateUtil's start,
            // end and marked dates are compared against this same form.
            String daystr = date.year + "-" + date.month + "-" + date.day;
            boolean isCurrentSelectedDay = false;
            // Both check-in and check-out are set: tint the whole stay, then overdraw the two end
            // days in solid orange.
            if (!StringUtil.isBlank(DateUtil.start_date) && !StringUtil.isBlank(DateUtil.end_date)) {

                try {
                    int daysToStart = DateUtil.daysBetweenDates(new SimpleDateFormat("yyyy-MM-dd").parse(daystr), new SimpleDateFormat("yyyy-MM-dd").parse(DateUtil.start_date));
                    int daysToEnd = DateUtil.daysBetweenDates(new SimpleDateFormat("yyyy-MM-dd").parse(daystr), new SimpleDateFormat("yyyy-MM-dd").parse(DateUtil.end_date));

                    // Read with the sign convention used by the past-day test below (positive
                    // means the first date is earlier), this selects days from start to end
                    // inclusive and gives them a translucent orange fill.
                    if (daysToStart <= 0 && daysToEnd >= 0) {
                        //将入离时间中间的日期设置成一样的颜色
                        fillPaint.setColor(Color.parseColor("#33F39800"));
                        canvas.drawRect(column * cellWidth, row * cellWidth + 6, (column + 1) * cellWidth, (row + 1) * cellWidth, fillPaint);
                        textPaint.setColor(Color.BLACK);

                        isCurrentSelectedDay = true;

                    }

                    // Drawn after the range fill so the opaque orange covers the translucent tint
                    // on the end day; the start day is handled the same way next.
                    if (DateUtil.end_date.equals(date.year + "-" + date.month + "-" + date.day)) {  //将离店时间设置成橙色
                        fillPaint.setColor(Color.parseColor("#FFF39800"));
                        canvas.drawRect(column * cellWidth, row * cellWidth + 6, (column + 1) * cellWidth, (row + 1) * cellWidth, fillPaint);
                        textPaint.setColor(Color.BLACK);
                        isCurrentSelectedDay = true;
                        fillPaint.setAlpha(100);
                    }

                    if (DateUtil.start_date.equals(date.year + "-" + date.month + "-" + date.day)) { //将到店时间设置成橙色
                        fillPaint.setColor(Color.parseColor("#FFF39800"));
                        canvas.drawRect(column * cellWidth, row * cellWidth + 6, (column + 1) * cellWidth, (row + 1) * cellWidth, fillPaint);
                        textPaint.setColor(Color.BLACK);
                        isCurrentSelectedDay = true;
                        fillPaint.setAlpha(100);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (!StringUtil.isBlank(DateUtil.start_date)
                    && (date.year + "-" + date.month + "-" + date.day).equals(DateUtil.start_date)) {    //还没有点击离店时间之前,即只有到店时间,将到店时间设置成橙色
                // Only a check-in exists yet, so just that single day gets the solid orange
                // background.
                fillPaint.setColor(Color.parseColor("#FFF39800"));
                canvas.drawRect(column * cellWidth, row * cellWidth + 6, (column + 1) * cellWidth, (row + 1) * cellWidth, fillPaint);
                textPaint.setColor(Color.WHITE);
                isCurrentSelectedDay = true;
            } else {
                // Unselected days get a fully transparent fill, so the view's own background shows
                // through.
                fillPaint.setColor(Color.parseColor("#00000000"));
                canvas.drawRect(column * cellWidth, row * cellWidth + 6, (column + 1) * cellWidth, (row + 1) * cellWidth, fillPaint);//重绘之前背景
                textPaint.setColor(Color.WHITE);

            }

            // Days listed in DateUtil.dates get a solid orange circle with radius half a cell,
            // centred in the column and raised 18 px, e.g. radius 77 for cellWidth 154.
            if (DateUtil.dates.contains(date.year + "-" + date.month + "-" + date.day)) {
                fillPaint.setColor(Color.parseColor("#FFF39800"));
                canvas.drawCircle((float) ((column + 0.5) * cellWidth), (float) ((row + 0.5) * cellWidth) - 18.0f, cellWidth / 2.0f, fillPaint);
                textPaint.setColor(Color.BLACK);
                isCurrentSelectedDay = true;

            }
            //draw day text
            try {
                // A positive count from the day to now marks a past day: only its number is drawn,
                // in gray, and no booking data is looked up.
                if (DateUtil.daysBetweenDates(new SimpleDateFormat("yyyy-MM-dd").parse(date.year + "-" + date.month + "-" + date.day), Calendar.getInstance().getTime()) > 0) {   //之前的日子设置条目数字为灰色
                    textPaint.setColor(Color.GRAY);
                    textPaint.setTextSize(cellWidth / 3);
                    canvas.drawText(day, (float) ((column + 0.5) * cellWidth - textPaint.measureText(day) / 2), (float) ((row + 0.9) * cellWidth)
                            - textPaint.measureText(day, 0, 1) * 1.2f, textPaint);
                    // Leaves the paint at the small size used for price and stock lines.
                    textPaint.setTextSize(cellWidth / 5);
                } else {
                    // Today and later: the number is first drawn white at the large size, then the
                    // booking status below may redraw it in gray.
                    textPaint.setColor(Color.WHITE);  //日期文字颜色为白色

                    textPaint.setTextSize(cellWidth / 3);
                    canvas.drawText(day, (float) ((column + 0.5) * cellWidth - textPaint.measureText(day) / 2), (float) ((row + 0.9) * cellWidth)
                            - textPaint.measureText(day, 0, 1) * 1.2f, textPaint);

                    textPaint.setTextSize(cellWidth / 5);

                    // The lookup needs the zero-padded key, unlike the DateUtil comparisons above.
                    if (roomTypeMap.get(date.year + "-" + mm + "-" + d) != null) {
                        BackVBookingProductDetail detail = roomTypeMap.get(date.year + "-" + mm + "-" + d);

                        // Status "1" shows the room price and the remaining count; a selected day
                        // switches to black price and white count so they stay readable on orange.
                        if ("1".equals(detail.getStatus())) {
                            roomNightText = priceFormat.format(Double.valueOf(detail.getRoomNight()));
                            leftCountText = detail.getLeftCnt() + "间";
                            textPaint.setColor(Color.WHITE);
                            if (isCurrentSelectedDay) {
                                textPaint.setColor(Color.BLACK);
                            }


                            // The price sits near the cell bottom, just under the day number's
                            // baseline at 0.9 of the row.
                            canvas.drawText(roomNightText, (float) ((column + 0.5) * cellWidth - textPaint.measureText(roomNightText) / 2), (float) ((row + 0.9) * cellWidth)
                                    - textPaint.measureText(roomNightText, 0, 1) / 6f + 6f, textPaint);

                            textPaint.setColor(Color.parseColor("#A0A0A0")); //设置银灰色
                            if (isCurrentSelectedDay) {
                                textPaint.setColor(Color.WHITE);
                            }

                            // The count is lifted by five times the width of its first character,
                            // placing it above the price.
                            canvas.drawText(leftCountText, (float) ((column + 0.5) * cellWidth - textPaint.measureText(leftCountText) / 2), (float) ((row + 0.9) * cellWidth)
                                    - textPaint.measureText(leftCountText, 0, 1) * 5.0f - 6f, textPaint);
                        } else if ("0".equals(detail.getStatus())) {
                            // Status "0" prints the sold-out label in dark gray, then repaints the
                            // day number in the same gray over the white one.
                            textPaint.setColor(Color.parseColor("#505050")); //设置灰色

                            canvas.drawText("售空", (float) ((column + 0.5) * cellWidth - textPaint.measureText("售空") / 2), (float) ((row + 0.9) * cellWidth)
                                    - textPaint.measureText("售空", 0, 1) / 6f + 6f, textPaint);

                            // Restores the large size only for this redraw; the next cell sets the
                            // size again before drawing.
                            textPaint.setTextSize(cellWidth / 3);

                            canvas.drawText(day, (float) ((column + 0.5) * cellWidth - textPaint.measureText(day) / 2), (float) ((row + 0.9) * cellWidth)
                                    - textPaint.measureText(day, 0, 1) * 1.2f, textPaint);
                        }


                    } else {
                        // No booking entry for this day: the number is repainted gray so it reads
                        // as unavailable.
                        textPaint.setColor(Color.parseColor("#FF505050")); //设置灰色

                        textPaint.setTextSize(cellWidth / 3);

                        canvas.drawText(day, (float) ((column + 0.5) * cellWidth - textPaint.measureText(day) / 2), (float) ((row + 0.9) * cellWidth)
                                - textPaint.measureText(day, 0, 1) * 1.2f, textPaint);
                    }
                }
            } catch (Exception e) {
                //不显示catch
            }

        }

    }

    /* init data part */
    private void init(Context context) {
        // Must run before buildRows, because the paints and the presenter are used as soon as rows
        // are built and tapped.
        presenter = new CalendarCardPresenterImpl(this);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(ContextCompat.getColor(getContext(), R.color.tab_text_color));
        // Platform distance below which a finger movement still counts as a tap rather than a
        // drag.
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // Builds the first grid, defaulting to the month of a new CustomDate when none was set.
        refreshDate();
    }

    /**
     * Draw scaffolding, and fill the cell to assign dates
     */
    private void buildRows() {
        // Clearing the selection here keeps onCellTapped from restoring a cell that belongs to an
        // older grid.
        selectedCell = null;
        int currentDay = DateUtil.currentDay();    //Date today
        int maxDaysInLastMonth = DateUtil.daysInMonth(showDate.year, showDate.month - 1); //days in the previous month
        int maxDaysInCurrentMonth = DateUtil.daysInMonth(showDate.year, showDate.month);
        int firstWeekDayInMonth = DateUtil.firstWeekdayOfMonth(showDate.year, showDate.month);
        boolean isCurrentMonth = DateUtil.isCurrentMonth(showDate);
        int dayOfMonth = 0;
        // record the date of the current month
        for (int row = 0; row < 6; row++) {
            rows[row] = new Row(row);

            for (int column = 0; column < 7; ++column) {
                // Example: if the month starts at weekday index 3 and has 31 days, positions 3 to
                // 33 hold days 1 to 31, so row 1, column 3 (position 10) is day 8.
                int position = row * 7 + column;        //grid index
                if (position < firstWeekDayInMonth || position >= firstWeekDayInMonth + maxDaysInCurrentMonth) {
                    continue;
                }

                dayOfMonth++;
                rows[row].cells[column] = new Cell(CustomDate.withDay(showDate, dayOfMonth),
                                                   State.CURRENT_MONTH_DAY, column, row);

                // In the current month, today's cell replaces the plain cell just created, and
                // later days become UNREACH_DAY.
                if (isCurrentMonth && dayOfMonth == currentDay) {    //if is today
                    CustomDate date = CustomDate.withDay(showDate, dayOfMonth);
                    rows[row].cells[column] = new Cell(date, State.TODAY, column, row);
                }

                if (isCurrentMonth && dayOfMonth > currentDay) {    //days after today
                    rows[row].cells[column] = new Cell(CustomDate.withDay(showDate, dayOfMonth), State.UNREACH_DAY, column, row);
                }

            }
        }
        // Requires onCellClickListener to be set, which is why the constructors assign it before
        // calling init.
        onCellClickListener.onMonthChanged(showDate);
    }

    private void refreshDate() {
        if (showDate == null) {
            showDate = new CustomDate();
        }
        String mDate = showDate.year + "-" + showDate.month + "-" + showDate.day;
        buildRows();    //re draw
    }

    /* init UI */

    public CalendarCard(Context context, OnCellClickListener click) {
        // Delegates the real setup to the three-argument constructor, which runs init.
        this(context, click, null);
        this.onCellClickListener = click;
    }

    private Paint textPaint, fillPaint;

    private boolean sizeInitialized;

    private int touchSlop;
    private float downX, downY;

    public CalendarCard(Context context, OnCellClickListener onCellClickListener, List<HashMap> daysHasThingList) {
        this(context);
        this.onCellClickListener = onCellClickListener;
        // The listener must already be assigned here, since init builds the rows and buildRows
        // calls onMonthChanged.
        init(context);
    }

    public void setOnDrawRowFinishLitener(OnDrawRowFinishLitener onDrawRowFinishLitener) {  //interface for ondraw motheds,when draw finishs, do somthing.
        onDrawRowFinishListener = onDrawRowFinishLitener;

    }

    /**
     * Changes the shown month in place and keeps its day field; showDate must already exist, which
     * init guarantees.
     */
    public void setYearAndMonth(int month, int year) {
        showDate.month = month;
        showDate.year = year;
        refresh();
    }

    /**
     * Rebuilds the cells from the current showDate and DateUtil state, then schedules onDraw.
     */
    public void refresh() {
        buildRows();
        invalidate();    //重绘视图
    }

    public interface OnCellClickListener {
        void onDateClick(CustomDate date);

        void onCalendarUpdated();

        void onMonthChanged(CustomDate date);
    }

    public interface OnDrawRowFinishLitener {

        void onRowFinished(int w, int h);
    }

    /**
     * A null map is replaced by an empty one, so later lookups return null instead of failing.
     */
    public void setRoomTypeMap(Map<String, BackVBookingProductDetail> roomTypeMap) {
        if (roomTypeMap == null) {
            this.roomTypeMap = new HashMap<>();
        } else {
            this.roomTypeMap = roomTypeMap;
        }
    }

    /**
     * Keyed by zero-padded dates ("yyyy-MM-dd"), as built in Cell.draw and by the formatter in
     * onCellTapped.
     */
    private Map<String, BackVBookingProductDetail> roomTypeMap;
    private CustomDate showDate;    //current month

    /**
     * Returns true for every event, including ACTION_DOWN, so the view keeps receiving the
     * ACTION_UP that completes a tap.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {


        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;


            case MotionEvent.ACTION_UP:
                float upX = event.getX(), upY = event.getY();
                float offsetX = upX - downX, offsetY = upY - downY;

                // Only a press that ends within the slop on both axes counts as a tap; swipes are
                // ignored.
                if (Math.abs(offsetX) < touchSlop && Math.abs(offsetY) < touchSlop) {
                    // The down position picks the cell, e.g. x=400, y=200 with cellWidth 154 gives
                    // column 2, row 1.
                    onCellTapped((int) (downX / cellWidth), (int) (downY / cellWidth));
                }
                break;
        }

        return true;
    }

    /**
     * A copy of the last tapped cell, written back into the grid on the next tap.
     */
    private Cell selectedCell;
    private CalendarCardPresenterImpl presenter;

    private void onCellTapped(int x, int y) {

        final Calendar calendarDay = Calendar.getInstance();

        // Rejects taps below or to the right of the 6×7 grid.
        if (x >= 7 || y >= 6) {
            return;
        }

        // Puts the stored copy back at its own position before handling the new tap.
        if (selectedCell != null) {
            rows[selectedCell.row].cells[selectedCell.column] = selectedCell;
        }

        // Empty positions outside the month do nothing.
        if (rows[y] == null || rows[y].cells[x] == null) {
            return;
        }

        try {

            // The copy shares the original CustomDate object, so changes to `date` below are seen
            // through both.
            selectedCell = new Cell(rows[y].cells[x].date, rows[y].cells[x].state, rows[y].cells[x].column,
                    rows[y].cells[x].row);
            CustomDate date = rows[y].cells[x].date;
            // Records the tapped column on the shared date object before it is handed to the
            // presenter.
            date.index = x;
            String mm = "";
            if (date.month >= 10)
                mm = date.month + "";
            else
                mm = "0" + date.month;

            String d = "";
            if (date.day >= 10)
                d = date.day + "";
            else
                d = "0" + date.day;

            String strDate = date.year + "-" + date.month + "-" + date.day;

            // Past days and days after DateUtil.maxDate are rejected using the same sign
            // convention as the drawing code.
            int daysAgo = DateUtil.daysBetweenDates(new SimpleDateFormat("yyyy-MM-dd").parse(strDate), calendarDay.getTime());

            int daysToMaxDate = DateUtil.daysBetweenDates(new SimpleDateFormat("yyyy-MM-dd").parse(strDate),
                    new SimpleDateFormat("yyyy-MM-dd").parse(DateUtil.maxDate));
            if (daysAgo > 0 || daysToMaxDate < 0) {
                return;
            }
            // While only a check-in exists, a second tap more than 30 days away in either
            // direction is refused with a toast.
            if (!TextUtils.isEmpty(DateUtil.start_date) && TextUtils.isEmpty(DateUtil.end_date)) { //入离时间间隔超过30天时限制点击
                int days = DateUtil.daysBetweenStrings(DateUtil.start_date, strDate);
                if (days > 30 || days < -30) {
                    Toast.makeText(MyApplication.getApplication(), "最大选择日期不能超过30天", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            // The presenter receives the tapped date in the unpadded string form together with the
            // booking map.
            presenter.selectDate(date, strDate, roomTypeMap);

            //当酒店满房的状态时，不能点击
            if (!StringUtil.isBlank(DateUtil.end_date) && !StringUtil.isBlank(DateUtil.start_date)) {

                // When both dates are now set, each day between them is checked against the
                // booking map.
                List<Date> dates = DateUtil.datesBetween(new SimpleDateFormat("yyyy-MM-dd").parse(DateUtil.start_date), new SimpleDateFormat("yyyy-MM-dd").parse(DateUtil.end_date));

                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                for (Date dte : dates) {
                    String date1 = sdf1.format(dte);
                    if (roomTypeMap.get(date1) != null) {

                        if ("0".equals(roomTypeMap.get(date1).getStatus())) {

                            // A sold-out day inside the stay drops the check-out and makes the
                            // tapped day the new check-in.
                            DateUtil.end_date = "";
                            DateUtil.start_date = strDate;
                            break;
                        }
                    }
                }
            }
            // Rebuilds the grid and redraws it so the new selection colours appear.
            refresh();
        } catch (Exception e) {
            // Parse or lookup failures abandon the tap after logging; no redraw happens in that
            // case.
            e.printStackTrace();
        }
    }
}
