/*
 * Vertical list with one item per month between the delegate's start and end months, each showing
 * a title and a HotelMonthView grid. setUp must be called before anything is shown: it computes
 * the month count, builds the MonthBean list, and installs the layout manager, the adapter and the
 * pop-up decoration. Taps on days go to the adapter's click listener. It fills the delegate's
 * selectedStart and selectedEnd and reports a finished range to the OnRangeSelectedListener.
 */
package com.caldelix.retail.view.verticalCalendar;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.caldelix.retail.R;
import com.caldelix.retail.view.commonRecyclerView.AdapterRecycler;
import com.caldelix.retail.view.commonRecyclerView.ViewHolderRecycler;

import java.util.ArrayList;
import java.util.List;

public class CalendarRecyclerView extends RecyclerView {

    private CalendarDelegate delegate;

    private OnRangeSelectedListener rangeListener;

    private int monthCount;

    /**
     * Months are generated from the start month and wrap past December. Starting at 11 with four
     * months gives 11 and 12, then 1 and 2 of the following year.
     */
    private List<MonthBean> getDataList() {

        int year = delegate.getStartYear();
        int month = delegate.getStartMonth();

        List<MonthBean> data = new ArrayList<>();

        for (int i = 0; i < monthCount; i++) {
            if (month > 12) {
                month = month - 12;
                year = year + 1;
            }

            MonthBean bean = new MonthBean();
            bean.setYear(year);
            bean.setMonth(month);
            bean.setDelegate(delegate);

            data.add(bean);
            month++;
        }
        return data;
    }

    /**
     * Non-static inner class, so each bean also keeps a reference to the enclosing view besides
     * the delegate it was given.
     */
    public class MonthBean {
        private int year;
        private int month;
        private CalendarDelegate delegate;

        public void setMonth(int month) {
            this.month = month;
        }

        public void setYear(int year) {
            this.year = year;
        }

        public int getYear() {
            return year;
        }

        public CalendarDelegate getDelegate() {
            return delegate;
        }

        public int getMonth() {
            return month;
        }

        public void setDelegate(CalendarDelegate delegate) {
            this.delegate = delegate;
        }
    }

    interface OnRangeSelectedListener {
        void onRangeSelected(CalendarData date1, CalendarData date2);
    }

    public void setOnRangeSelectedListener(OnRangeSelectedListener l) {
        this.rangeListener = l;
    }

    public CalendarRecyclerView(Context context) {
        super(context);
    }

    public CalendarRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUp(CalendarDelegate delegate) {
        this.delegate = delegate;
        initCalendar();
    }

    private void initCalendar() {

        // Counts the months with both ends included. Start month 3 and end month 3 a year later
        // give 12 - 3 + 1 + 3 = 13. Start and end days play no part.
        monthCount = ((delegate.getEndYear() - delegate.getStartYear()) * 12 - delegate.getStartMonth()) + 1 + delegate.getEndMonth();
        List<MonthBean> data = getDataList();

        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        setLayoutManager(manager);

        AdapterRecycler<MonthBean> adapter = new AdapterRecycler<MonthBean>(R.layout.item_calendar_recycler,data) {

            @Override
            public void convert(ViewHolderRecycler holder, final MonthBean item,int position) {

                holder.setText3(R.id.tv_item_calendar_recycler_month, item.getYear() + "年" + item.getMonth() + "月");
                HotelMonthView monthView = (HotelMonthView) holder.findView(R.id.hotel_month_view_calendar_recycler);

                monthView.setUp(item.getYear(), item.getMonth(), item.getDelegate());

                int lineCount = monthView.getLineCount();
                int rowHeight = monthView.getItemHeight();

                ViewGroup.LayoutParams params = monthView.getLayoutParams();
                // The height is set on every bind from this month's row count, so a recycled view
                // sized for another month gets the right height.
                params.height = lineCount * rowHeight;
                monthView.setLayoutParams(params);
                monthView.setOnCalendarOnClickListener(new HotelMonthView.OnCalendarOnClickListener() {
                    @Override
                    public void onCalendarClick(CalendarData date) {
                        // Taps count only while the selection is incomplete. Nothing here clears a
                        // finished range, so once both ends are set, further taps are ignored.
                        if (delegate.selectedStart == null || delegate.selectedEnd == null) {
                            if (delegate.selectedStart != null) {
                                // With a start already chosen, the same day is ignored and an
                                // earlier day becomes the new start. A later day becomes the end
                                // and completes the range.
                                int diff = date.compareDate(delegate.selectedStart);
                                if (diff == 0) {
                                    return;
                                } else if (diff < 0) {
                                    delegate.selectedStart = date;
                                } else {
                                    delegate.selectedEnd = date;
                                    if (rangeListener != null) {
                                        rangeListener.onRangeSelected(delegate.selectedStart, delegate.selectedEnd);
                                    }
                                }
                            } else {
                                delegate.selectedStart = date;
                            }
                            // Rebinds every month so the grids and the decoration redraw with the
                            // new selection.
                            notifyDataSetChanged();
                        }
                    }
                });
            }
        };
        setAdapter(adapter);
        // The decoration gets the same list as the adapter, so its positions index the same
        // months. It replaces the one an earlier setUp added.
        if (getItemDecorationCount() > 0) {
            removeItemDecorationAt(0);
        }
        addItemDecoration(new CalendarPopDecoration(delegate, data,Color.BLUE));
    }
}
