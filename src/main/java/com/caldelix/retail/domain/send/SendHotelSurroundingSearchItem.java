/*
 * Holds one chosen surrounding filter as three level codes, first to third.
 */
package com.caldelix.retail.domain.send;

/**
 * One chosen surrounding filter: up to three codes, from the first level down.
 */
public class SendHotelSurroundingSearchItem {
    private String firstCode;
    /**
     * A filter chosen above the third level leaves the lower codes null, so a reader must check
     * each one before use.
     */
    private String secondCode;
    private String thirdCode;

    public String getFirstCode() {
        return firstCode;
    }

    public String getSecondCode() {
        return secondCode;
    }

    public String getThirdCode() {
        return thirdCode;
    }

    public void setFirstCode(String firstCode) {
        this.firstCode = firstCode;
    }

    public void setSecondCode(String secondCode) {
        this.secondCode = secondCode;
    }

    public void setThirdCode(String thirdCode) {
        this.thirdCode = thirdCode;
    }
}
