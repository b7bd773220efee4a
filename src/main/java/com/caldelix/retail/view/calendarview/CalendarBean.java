/*
 * Empty serializable class with no fields or methods of its own.
 */
package com.caldelix.retail.view.calendarview;

import java.io.Serializable;

public class CalendarBean implements Serializable {
}
