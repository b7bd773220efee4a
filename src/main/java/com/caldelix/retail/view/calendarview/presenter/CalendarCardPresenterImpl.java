package com.caldelix.retail.view.calendarview.presenter;

import com.caldelix.retail.domain.back.BackVBookingProductDetail;
import com.caldelix.retail.view.calendarview.CalendarCard;
import com.caldelix.retail.view.calendarview.CustomDate;
import com.caldelix.retail.view.calendarview.util.DateUtil;
import com.caldelix.retail.view.calendarview.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Turns a tapped day of a CalendarCard into the selection kept in DateUtil, then tells the card's
 * listener.
 */
public class CalendarCardPresenterImpl {

    private final CalendarCard card;

    public CalendarCardPresenterImpl(CalendarCard card) {
        this.card = card;
    }

    /**
     * Range mode (CalendarCard.isDoubleChoose == 1): a tap with no day or a full range chosen
     * starts a new range; a tap before the start moves the start; any other tap ends the range,
     * unless a night in it is sold out, which starts a new range at the tapped day. Other modes
     * add or remove the day in DateUtil.dates. strDate is the unpadded y-M-d of date.
     */
    public void selectDate(CustomDate date, String strDate, Map<String, BackVBookingProductDetail> roomTypeMap) {
        if (CalendarCard.isDoubleChoose == 1) {
            if (StringUtil.isBlank(DateUtil.start_date) || !StringUtil.isBlank(DateUtil.end_date)) {
                DateUtil.start_date = strDate;
                DateUtil.end_date = "";
            } else if (DateUtil.daysBetweenStrings(DateUtil.start_date, strDate) < 0) {
                DateUtil.start_date = strDate;
            } else {
                DateUtil.end_date = strDate;
                if (hasSoldOutNight(roomTypeMap)) {
                    DateUtil.start_date = strDate;
                    DateUtil.end_date = "";
                }
            }
        } else if (!DateUtil.dates.remove(strDate)) {
            DateUtil.dates.add(strDate);
        }
        if (card.onCellClickListener != null) {
            card.onCellClickListener.onDateClick(date);
            card.onCellClickListener.onCalendarUpdated();
        }
    }

    private boolean hasSoldOutNight(Map<String, BackVBookingProductDetail> roomTypeMap) {
        if (roomTypeMap == null) return false;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            for (Date night : DateUtil.datesBetween(format.parse(DateUtil.start_date), format.parse(DateUtil.end_date))) {
                BackVBookingProductDetail detail = roomTypeMap.get(format.format(night));
                if (detail != null && "0".equals(detail.getStatus())) return true;
            }
        } catch (java.text.ParseException e) {
            return false;
        }
        return false;
    }
}
