package com.caldelix.retail.sweetdialog;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * Date picker dialog that takes the month as its callers pass it, 1-based (January is 1). The
 * listener still receives the 0-based month of DatePickerDialog.
 */
public class DayPickerDialog extends DatePickerDialog {

    public DayPickerDialog(Context context, int theme, OnDateSetListener listener, int year, int month, int dayOfMonth) {
        super(context, theme, listener, year, month - 1, dayOfMonth);
    }
}
