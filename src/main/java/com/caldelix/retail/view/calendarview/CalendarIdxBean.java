/*
 * Empty class declaring no fields or methods.
 */
package com.caldelix.retail.view.calendarview;

public class CalendarIdxBean {
}
