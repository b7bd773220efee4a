/*
 * Builds a month-by-month calendar: a ViewPager of CalendarCard pages under a sliding tab strip
 * titled by month, with header text views for the departure year, the chosen range and a day
 * count. setDateRange rebuilds one card per month from today to an end date, makes a new adapter
 * and rewires listeners through setupPager. Page and tab selections both go to onPageChanged,
 * which works out each page's year and month from the first card's shown year and month and pushes
 * them into that card. Cards report back through onCalendarUpdated and onDateClick, which read the
 * selection kept in DateUtil's static fields and pass a finished range to the
 * OnDateCellClickListener.
 */
package com.caldelix.retail.view.calendarview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.caldelix.retail.R;
import com.caldelix.retail.domain.back.BackVBookingProductDetail;
import com.caldelix.retail.view.calendarview.util.DateUtil;
import com.caldelix.retail.view.calendarview.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 日历表布局
 * 
 * 
 */
public class CalendarView extends LinearLayout implements View.OnClickListener, CalendarCard.OnCellClickListener,
        CalendarCard.OnDrawRowFinishLitener {
    private Context context;

    private ViewPager viewPager;
    private TextView tv_startdate;
    private TextView tvCurrentYear;
    private TextView tv_date_lable;
    private TextView tvGapCountString;

    private View rootView;

    /**
     * Pages in display order, index 0 being the current month; setDateRange replaces the whole
     * list.
     */
    private List<CalendarCard> allCards;
    /**
     * Page index of the previous selection, compared in updateDirection; reset to 0 whenever the
     * cards are rebuilt.
     */
    private int lastPosition = 0;
    /**
     * Number of cards createCards builds; stays 1 until setDateRange computes it from the end
     * date.
     */
    int monthCount = 1;
    private SlidingTabLayout slidingTabLayout;
    private CalendarViewAdapter<CalendarCard> adapter;
    private int currentPosition = 0;

    private OnDateCellClickListener dateCellClickListener;
    private String maxDate;
    private String minDate;
    /**
     * Same list as the adapter's views, re-read on every page or tab selection.
     */
    private List<CalendarCard> cards;
    /**
     * Year and month shown by card 0, captured in setupPager; onPageChanged adds the page index to
     * these.
     */
    int startYear, startMonth;

    public String getMaxDate() {
        return maxDate;
    }

    public String getMinDate() {
        return minDate;
    }

    public int getPosition() {
        return currentPosition;
    }

    /**
     * Indexes allCards by the pager's current item, so it relies on allCards being the list the
     * current adapter was built from.
     */
    public CalendarCard getView() {
        return allCards.get(viewPager.getCurrentItem());
    }

    public interface OnDateCellClickListener {
        void onDateRangeSelected(String beginDate, String endDate);
    }

    public void setListener(OnDateCellClickListener dateCellClickListener) {
        this.dateCellClickListener = dateCellClickListener;
    }

    public CalendarView(Context context) {
        super(context);
        SildeDirection direction = SildeDirection.NO_SILDE;
        // The context must be stored before initView, which inflates the layout with it.
        this.context = context;
        initView();

    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SildeDirection direction = SildeDirection.NO_SILDE;
        this.context = context;
        initView();

    }

    public CalendarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        SildeDirection direction = SildeDirection.NO_SILDE;
        this.context = context;
        initView();

    }

    /**
     * 滑动的方向
     * 
     * 
     */
    enum SildeDirection {
        RIGHT, LEFT, NO_SILDE;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 初始化控件
     */
    private void initView() {
        // With attachToRoot true, inflate returns the root passed in, so rootView is this
        // CalendarView itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.calendar_view, this, true);
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_calendar);
        tvCurrentYear = (TextView) rootView.findViewById(R.id.tvCurrentYear);
        tv_startdate = (TextView) rootView.findViewById(R.id.tv_startdate);
        tv_date_lable = (TextView) rootView.findViewById(R.id.tv_date_lable);
        TextView tv_enddate = (TextView) rootView.findViewById(R.id.tv_enddate);
        tvGapCountString = (TextView) rootView.findViewById(R.id.tvGapCountString);
        slidingTabLayout = (SlidingTabLayout)rootView.findViewById(R.id.slidingTabLayout);

        allCards = new ArrayList<CalendarCard>();
        // With monthCount still 1 this builds a single current-month card with no room-type map.
        createCards(null);
        adapter = new CalendarViewAdapter<>(allCards);
        setupPager();
        tvCurrentYear.setText("出发日期：" + DateUtil.currentYear());
        tvGapCountString.setText("今天");

    }

    /**
     * Must run after a new adapter is made: it binds the adapter, reads the base year and month
     * from card 0, and replaces the page listener.
     */
    private void setupPager() {
        viewPager.setAdapter(adapter);
        cards = adapter.getViews();
        viewPager.setCurrentItem(0);
        startYear = cards.get(0).getShowYear();
        startMonth = cards.get(0).getShowMonth();
        // Drops the listener added by an earlier setupPager call so repeated setDateRange calls do
        // not stack listeners. It runs before the tab strip is bound to the pager below.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrollStateChanged(int state) {

            }

            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override public void onPageSelected(int position) {
                currentPosition = position;
                cards = adapter.getViews();
                onPageChanged(position);
            }
        });
        slidingTabLayout.setViewPager(viewPager);
        slidingTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override public void onTabSelect(int position) {
                currentPosition = position;
                cards = adapter.getViews();
                // Shows the card's own year first; onPageChanged then overwrites it with the year
                // computed from the base month.
                tvCurrentYear.setText("出发日期：" + cards.get(position).getShowYear());
                onPageChanged(position);
            }

            @Override public void onTabReselect(int position) {

            }
        });
    }

    /**
     * end must be in yyyy-MM-dd form. Every card gets the same roomTypeMap, and any failure is
     * caught and printed.
     */
    public void setDateRange(String end, Map<String, BackVBookingProductDetail> roomTypeMap) {
        this.maxDate = end;
        try {
            java.text.SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Calendar calendar = Calendar.getInstance();
            // A malformed end throws here, before any card is rebuilt, so the old pages stay while
            // maxDate already holds the new string.
            calendar.setTime(sdf.parse(end));
            monthCount = DateUtil.monthsBetween(sdf.format(Calendar.getInstance().getTime()), end);

            allCards = new ArrayList<CalendarCard>();
            // The rebuilt pager opens at item 0, so direction tracking restarts from there.
            lastPosition = 0;
            // Clears the selection held in DateUtil before the new cards are built.
            DateUtil.clearSelection();
            createCards(roomTypeMap);
            adapter = new CalendarViewAdapter<>(allCards);
            setupPager();

            tvCurrentYear.setText("出发日期：" + DateUtil.currentYear());
            tvGapCountString.setText("今天");
            rootView.requestLayout();
            rootView.invalidate();
            this.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setMinDate(String minDate) {
        this.minDate = minDate;
    }

    /***
     * 创建日历表
     */
    private void createCards(Map<String, BackVBookingProductDetail> roomTypeMap) {
        // Month labels wrap past December. If the current month is November (MONTH 10, so 11), i =
        // 2 gives 13 % 12 = 1, labelled "1月", and i = 13 gives 24 % 12 = 0, which becomes 12.
        for (int i = 0; i < monthCount; i++) {
            CalendarCard card = new CalendarCard(context, this);
            card.setRoomTypeMap(roomTypeMap);
            card.setOnDrawRowFinishLitener(this);
            Calendar date = Calendar.getInstance();
            int month = date.get(Calendar.MONTH) + 1 + i;
            if (month > 12) {
                month = (date.get(Calendar.MONTH) + 1 + i) % 12;
                if (month == 0) {
                    month = 12;
                }
            }
            // The tag becomes the tab title through CalendarViewAdapter.getPageTitle.
            card.setTag(month + "月");
            allCards.add(card);
        }
    }

    @Override
    public void onCalendarUpdated() {
        tv_date_lable.setText("入离日期");
        tvCurrentYear.setText("出发日期：" + DateUtil.currentYear());
        // isDoubleChoose == 1 is range mode, and only that branch notifies the listener.
        if (CalendarCard.isDoubleChoose == 1) {
            if (StringUtil.isBlank(DateUtil.start_date) || StringUtil.isBlank(DateUtil.end_date)) {
                tvGapCountString.setText("已选择1天");
            } else {
                // The count includes both ends: start on the 5th and end on the 7th gives |2| + 1
                // = 3. The absolute value makes the order of the two dates irrelevant.
                int betweens = Math.abs(DateUtil.daysBetweenStrings(DateUtil.start_date, DateUtil.end_date)) + 1;
                tvGapCountString.setText("已选择" + betweens + "天");
            }
            // With no end picked, the range shown and reported runs from the start to the
            // following day.
            String endDate = StringUtil.isBlank(DateUtil.end_date) ? DateUtil.nextDay(DateUtil.start_date) : DateUtil.normalizeDate(DateUtil.end_date);
            // Picking the same day twice is treated like a one-day stay: the end moves to the next
            // day.
            if (!StringUtil.isBlank(DateUtil.end_date) && DateUtil.start_date.equals(DateUtil.end_date)) {
                endDate = DateUtil.nextDay(DateUtil.start_date);
            }
            tv_startdate.setText(DateUtil.normalizeDate(DateUtil.start_date) + "-" + endDate);

            if (dateCellClickListener != null) {
                dateCellClickListener.onDateRangeSelected(DateUtil.normalizeDate(DateUtil.start_date), endDate);
            }

        } else {
            // Outside range mode, the count is simply the size of DateUtil.dates.
            tvGapCountString.setText("已选择" + DateUtil.dates.size() + "天");
        }

    }

    @Override
    public void onRowFinished(int width, int height) {
    }

    @Override
    public void onDateClick(CustomDate date) {
        tvCurrentYear.setText("出发日期：" + date.year);
        try {
            java.text.SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // The built string has no zero padding, for example 2025-3-7, which SimpleDateFormat
            // still parses. If parsing fails, the day label keeps its previous text.
            tvGapCountString.setText(DateUtil.relativeDayLabel(new Date(System.currentTimeMillis()), sdf.parse(date.year + "-" + date.month + "-" + date.day)));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMonthChanged(CustomDate date) {

    }

    /***
     * 当ViewPager中页面的状态发生改变时调用
     */
    private void onPageChanged(int position) {
        // month may pass 12. With startMonth 11 and startYear Y, position 3 gives month 14, year Y
        // + (13 / 12) = Y + 1 and monthOfYear (13 % 12) + 1 = 2. Position 1 gives 12 in year Y,
        // handled by the else branch.
        updateDirection(position);
        int month = startMonth + position;
        boolean b = month - 12 > 0;
        int year = startYear + (month - 1) / 12;
        tvCurrentYear.setText("出发日期：" + year);
        if (month > 12) {
            int monthOfYear = (month - 1) % 12 + 1;
            cards.get(position).setYearAndMonth(monthOfYear, year);

        } else {
            tvCurrentYear.setText("出发日期：" + year);
            cards.get(position).setYearAndMonth(month, year);
        }
    }

    /***
     * 更新切换ViewPager时滑动的方向
     * 
     * 
     */
    private void updateDirection(int position) {
        if (position > lastPosition) {
            SildeDirection direction = SildeDirection.RIGHT;

        } else if (position < lastPosition) {
            SildeDirection direction = SildeDirection.LEFT;
        }
        // Stored so the next call compares against this page.
        lastPosition = position;
    }
}
