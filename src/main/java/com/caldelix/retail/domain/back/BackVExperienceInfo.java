/*
 * Groups a start date, an end date and a system date with two lists: per-date entries under
 * rateDates and per-seller entries under reserveInfos. The fields carry no @SerializedName, so any
 * Gson mapping uses the Java field names as keys.
 */
package com.caldelix.retail.domain.back;

import java.util.List;

public class BackVExperienceInfo {
    private String endDate;
    /**
     * Each entry pairs one rate date with its own valid flag.
     */
    private List<BackVExperienceInfoCalendar> rateDates;
    /**
     * Each entry is one seller with its own list of verification codes.
     */
    private List<BackVExperienceInfoLevel1> reserveInfos;
    private String startDate;
    private String sysDate;

    public String getEndDate() {
        return endDate;
    }

    public List<BackVExperienceInfoCalendar> getRateDates() {
        return rateDates;
    }

    public List<BackVExperienceInfoLevel1> getReserveInfos() {
        return reserveInfos;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getSysDate() {
        return sysDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setRateDates(List<BackVExperienceInfoCalendar> rateDates) {
        this.rateDates = rateDates;
    }

    public void setReserveInfos(List<BackVExperienceInfoLevel1> reserveInfos) {
        this.reserveInfos = reserveInfos;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setSysDate(String sysDate) {
        this.sysDate = sysDate;
    }
}
