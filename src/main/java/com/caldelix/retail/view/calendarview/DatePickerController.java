/*
 * Callback contract for a date picker: a call for each tapped day, one for the list of selected
 * days, and one with a FailEven reason when a selection is rejected.
 */
package com.caldelix.retail.view.calendarview;

import java.util.List;

public interface DatePickerController {

    void onDayClicked(SimpleMonthAdapter.CalendarDay calendarDay);

    void onFail(FailEven failEven);

    void onDaysSelected(List<SimpleMonthAdapter.CalendarDay> day);


    enum FailEven {
        CONTAIN_NO_SELECTED,
        CONTAIN_INVALID,
        NO_REACH_LEAST_DAYS,
        NO_REACH_MOST_DAYS,
        END_MT_START
    }


}
