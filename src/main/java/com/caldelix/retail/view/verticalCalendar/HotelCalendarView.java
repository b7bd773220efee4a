/*
 * Container that inflates the calendar layout and configures its CalendarRecyclerView. Each apply
 * builds a fresh CalendarDelegate with today-to-next-year defaults, optionally overridden by a
 * Builder, and passes it to setUp, which drops earlier selections. setDefaults is apply without a
 * Builder, and setSelectedListener forwards completed ranges.
 */
package com.caldelix.retail.view.verticalCalendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.caldelix.retail.R;

public class HotelCalendarView extends RelativeLayout {

    private CalendarRecyclerView calendarRecyclerView;


    public HotelCalendarView(Context context) {
        this(context, null);
    }


    public void setDefaults() {
        apply(null);
    }

    /**
     * The wrapper is set on the recycler view itself, so it survives later apply calls. A null
     * listener only means completed ranges go unreported.
     */
    public void setSelectedListener(final SelectedListener selectedListener){
        calendarRecyclerView.setOnRangeSelectedListener(new CalendarRecyclerView.OnRangeSelectedListener() {
            @Override
            public void onRangeSelected(CalendarData date1, CalendarData date2) {
                if(selectedListener != null){
                    selectedListener.onRangeSelected(date1,date2);
                }
            }
        });
    }

    public HotelCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.hotel_calender, this, true);
        calendarRecyclerView = (CalendarRecyclerView) findViewById(R.id.calendar_recycler_view);
    }

    public void apply(Builder builder) {
        CalendarDelegate delegate = new CalendarDelegate();

        if (builder != null) {
            // startDate and endDate are parsed into the delegate's fields only when both are
            // given. They do not change the delegate's range.
            if (builder.startDate != null &&
                    builder.endDate != null) {
                delegate.startDate = CalendarUtil.parseDate(builder.startDate);
                delegate.endDate = CalendarUtil.parseDate(builder.endDate);
            }

            // Both range strings are needed; a single one is ignored and the default range stays.
            if (builder.rangeStart != null && builder.rangeEnd != null) {
                CalendarData st = CalendarUtil.parseDate(builder.rangeStart);

                CalendarData ed = CalendarUtil.parseDate(builder.rangeEnd);

                delegate.setRange(st.getYear(), st.getMonth(), st.getDay()
                        , ed.getYear(), ed.getMonth(), ed.getDay());
            }
        }
        calendarRecyclerView.setUp(delegate);
    }


    //builder  日历范围 日期设置


    public static class Builder {
        String rangeStart;
        String rangeEnd;
        String startDate;
        String endDate;

        //设置结束日期
        public Builder setEndDate(String endDate) {
            this.endDate = endDate;
            return this;
        }


        public Builder setStartDate(String startDate) {
            this.startDate = startDate;
            return this;
        }
    }


    public interface SelectedListener{
        void onRangeSelected(CalendarData date1, CalendarData date2);
    }
}
