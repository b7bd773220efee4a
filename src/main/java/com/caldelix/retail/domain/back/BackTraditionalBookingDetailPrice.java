/*
 * One per-date price row of a traditional booking detail. It holds a rate date, its index,
 * breakfast text, and the money pair rateDateMoney and rateDateVMoney.
 */
package com.caldelix.retail.domain.back;

//传统验证接口返回类中的预定详情类中的价格明细类
public class BackTraditionalBookingDetailPrice {
    private String breakfast;
    /**
     * rateDate is text, so ordering rows by date depends on its format. rateDateIdx is also a
     * string, so "10" sorts before "2" unless it is parsed.
     */
    private String rateDate;
    private String rateDateIdx;
    /**
     * The money values stay strings, so a caller adding rows together must parse each one.
     */
    private String rateDateMoney;
    private String rateDateVMoney;

    public String getBreakfast() {
        return breakfast;
    }

    public String getRateDate() {
        return rateDate;
    }

    public String getRateDateIdx() {
        return rateDateIdx;
    }

    public String getRateDateMoney() {
        return rateDateMoney;
    }

    public String getRateDateVMoney() {
        return rateDateVMoney;
    }

    public void setBreakfast(String breakfast) {
        this.breakfast = breakfast;
    }

    public void setRateDate(String rateDate) {
        this.rateDate = rateDate;
    }

    public void setRateDateIdx(String rateDateIdx) {
        this.rateDateIdx = rateDateIdx;
    }

    public void setRateDateMoney(String rateDateMoney) {
        this.rateDateMoney = rateDateMoney;
    }

    public void setRateDateVMoney(String rateDateVMoney) {
        this.rateDateVMoney = rateDateVMoney;
    }
}
