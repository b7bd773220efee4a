/*
 * Pairs a rate date with a valid string for one calendar day of the experience data.
 */
package com.caldelix.retail.domain.back;

/**
 * 体验房源管理
 */
public class BackVExperienceInfoCalendar {
    private String rateDate;
    private String valid;

    /**
     * Declaring the two-argument constructor removes Java's implicit no-argument one, so this line
     * keeps the empty constructor available.
     */
    public BackVExperienceInfoCalendar() {
    }

    public String getRateDate() {
        return rateDate;
    }

    public String getValid() {
        return valid;
    }

    public void setRateDate(String rateDate) {
        this.rateDate = rateDate;
    }

    public void setValid(String valid) {
        this.valid = valid;
    }

    public BackVExperienceInfoCalendar(String rateDate, String valid) {
        this.rateDate = rateDate;
        this.valid = valid;
    }
}
