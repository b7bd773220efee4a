/*
 * Binds each row to a month by its offset from the start month, and routes day taps from the month
 * views to onDayClick. onDayClick updates the SelectedDays and gives the controller one outcome: a
 * new first day, the whole range, or a failure reason. Month views read selectability, the current
 * selection and the default label back through the package-private getters. A tap that changes the
 * selection redraws every month. A failed range or an unselectable day leaves the selection as it
 * was.
 */
package com.caldelix.retail.view.calendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One SimpleMonthView per month, monthCount months from the data model's start month. It keeps the
 * picked range: the first tap picks a day, and a later tap closes the range if it spans minDays to
 * maxDays days (both ends counted) of selectable days. A tap before the first day, or after a
 * closed range, picks a new first day. Selectable days run from today to maxDate and, when
 * allowedDays is given, are only those.
 */
public class SimpleMonthAdapter extends RecyclerView.Adapter<SimpleMonthAdapter.MonthHolder> {

    private final Context context;
    private final TypedArray typedArray;
    private final DatePickerController controller;
    private final DayPickerView.DataModel dataModel;
    private final SelectedDays<CalendarDay> selectedDays;
    private final CalendarDay today;
    private final CalendarDay maxDay;

    public SimpleMonthAdapter(Context context, TypedArray typedArray, DatePickerController controller, DayPickerView.DataModel dataModel) {
        this.context = context;
        this.typedArray = typedArray;
        this.controller = controller;
        this.dataModel = dataModel;
        // The data model's own object is used when present, so whoever holds it sees each change.
        selectedDays = dataModel.selectedDays != null ? dataModel.selectedDays : new SelectedDays<CalendarDay>();
        // Fixed when the adapter is built, so the limit does not move forward while the adapter
        // lives.
        today = new CalendarDay(Calendar.getInstance());
        // A missing or unparsable maxDate gives null, which removes the upper limit.
        maxDay = parseDay(dataModel.maxDate);
    }

    private static CalendarDay parseDay(String date) {
        if (date == null) return null;
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
            return new CalendarDay(calendar);
        } catch (ParseException e) {
            return null;
        }
    }

    @Override
    public MonthHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SimpleMonthView view = new SimpleMonthView(context, typedArray, this);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new MonthHolder(view);
    }

    @Override
    public void onBindViewHolder(MonthHolder holder, int position) {
        // Months past 11 roll into later years. Example: start month 10 and position 3 give 13, so
        // the year is startYear + 1 and the month is 1.
        int month = dataModel.startMonth + position;
        ((SimpleMonthView) holder.itemView).setMonth(dataModel.startYear + month / 12, month % 12);
    }

    @Override
    public int getItemCount() {
        // A negative count shows nothing.
        return Math.max(0, dataModel.monthCount);
    }

    boolean isSelectable(CalendarDay day) {
        if (day.compareTo(today) < 0 || (maxDay != null && day.compareTo(maxDay) > 0)) return false;
        return dataModel.allowedDays == null || dataModel.allowedDays.contains(day);
    }

    SelectedDays<CalendarDay> getSelectedDays() {
        return selectedDays;
    }

    String getDefaultLabel() {
        return dataModel.defaultLabel;
    }

    void onDayClick(CalendarDay day) {
        if (!isSelectable(day)) return;
        CalendarDay first = selectedDays.getFirst();
        // A new first day is picked when nothing is picked (first null), when the range is closed
        // (last non-null), or when the tap is earlier than first. Tapping the first day itself
        // falls to the else branch and gives a one-day range.
        if (first == null || selectedDays.getLast() != null || day.compareTo(first) < 0) {
            selectedDays.setFirst(day);
            selectedDays.setLast(null);
            controller.onDayClicked(day);
        } else {
            List<CalendarDay> range = new ArrayList<>();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(first.getDate());
            CalendarDay current = first;
            // Steps a Calendar one day at a time, so month and year ends roll over correctly; both
            // ends are included.
            while (current.compareTo(day) <= 0) {
                range.add(current);
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                current = new CalendarDay(calendar);
            }
            DatePickerController.FailEven fail = null;
            // Example: first on day 10 and a tap on day 12 give 3 days. minDays 4 fails here, and
            // maxDays 2 fails below.
            if (range.size() < dataModel.minDays) {
                fail = DatePickerController.FailEven.NO_REACH_LEAST_DAYS;
            } else if (dataModel.maxDays > 0 && range.size() > dataModel.maxDays) {
                fail = DatePickerController.FailEven.NO_REACH_MOST_DAYS;
            } else {
                // Every day in between must be selectable; when allowedDays is set, each must be
                // in it.
                for (CalendarDay d : range) {
                    if (!isSelectable(d)) fail = DatePickerController.FailEven.CONTAIN_INVALID;
                }
            }
            if (fail != null) {
                controller.onFail(fail);
                // Returning early keeps the first day picked, so a later tap can still close the
                // range.
                return;
            }
            selectedDays.setLast(day);
            controller.onDaysSelected(range);
        }
        notifyDataSetChanged();
    }

    static class MonthHolder extends RecyclerView.ViewHolder {
        MonthHolder(SimpleMonthView itemView) {
            super(itemView);
        }
    }

    /**
     * A day; month is 0-based like Calendar.MONTH.
     */
    public static class CalendarDay implements Serializable, Comparable<CalendarDay> {
        public int year;
        public int month;
        public int dayOfMonth;

        public CalendarDay(Calendar calendar) {
            this(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }

        public CalendarDay(int year, int month, int dayOfMonth) {
            this.year = year;
            this.month = month;
            this.dayOfMonth = dayOfMonth;
        }

        /**
         * The start of this day.
         */
        public Date getDate() {
            Calendar calendar = Calendar.getInstance();
            // clear() zeroes the time fields, so the result is midnight in the default time zone.
            calendar.clear();
            calendar.set(year, month, dayOfMonth);
            return calendar.getTime();
        }

        @Override
        public int compareTo(CalendarDay other) {
            // Packs a day into one number for ordering. Months and days below 100 keep the fields
            // from mixing: month 1 day 31 gives 131, which sorts before month 2 day 1 at 201.
            return (year * 10000 + month * 100 + dayOfMonth) - (other.year * 10000 + other.month * 100 + other.dayOfMonth);
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof CalendarDay && compareTo((CalendarDay) o) == 0;
        }

        @Override
        public int hashCode() {
            // Agrees with equals, so equal days hash alike in hashed collections.
            return year * 10000 + month * 100 + dayOfMonth;
        }
    }

    /**
     * The two ends of a picked range; last is null while only the first day is picked.
     */
    public static class SelectedDays<K> implements Serializable {
        private K first;
        private K last;

        public SelectedDays() {
        }

        public SelectedDays(K first, K last) {
            this.first = first;
            this.last = last;
        }

        public K getFirst() {
            return first;
        }

        public void setFirst(K first) {
            this.first = first;
        }

        public K getLast() {
            return last;
        }

        public void setLast(K last) {
            this.last = last;
        }
    }
}
