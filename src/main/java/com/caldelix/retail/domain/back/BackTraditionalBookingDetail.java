/*
 * One booking detail in a traditional verification reply. It holds budget money values, the hotel
 * type, a room number, the supported pay type, a list of preference items and a list of per-date
 * price rows. Every scalar is a string, and nothing here parses or checks them. Totals are
 * therefore stored as sent, not recomputed from the lists.
 */
package com.caldelix.retail.domain.back;

import java.util.List;

//传统验证接口返回类中的预定详情类
public class BackTraditionalBookingDetail {
    /**
     * Each money value comes as a pair: a plain name and the same name with V before Money. The
     * pairs are budgetMoney and budgetVMoney, budgetNetMoney and budgetNetVMoney, and
     * preferTotalMoney and preferTotalVMoney. The item classes keep the same pairing.
     */
    private String budgetIdx;
    private String budgetMoney;
    private String budgetNetMoney;
    private String budgetNetVMoney;
    private String budgetVMoney;
    private String hotelType;
    /**
     * The items are BackTraditionalBookingDetailPerfer objects, each with its own money pair.
     * preferTotalMoney is a separate field, so editing this list does not update it.
     */
    private List<BackTraditionalBookingDetailPerfer> preferList;
    private String preferTotalMoney;
    private String preferTotalVMoney;
    private String roomNum;
    /**
     * The items are BackTraditionalBookingDetailPrice rows, each holding a rateDate and its money
     * pair. A null list means the key was absent, not that the list was sent empty.
     */
    private List<BackTraditionalBookingDetailPrice> roomPriceDetailList;
    /**
     * supportPayType and roomNum are strings, so compare them as text or parse them before numeric
     * use.
     */
    private String supportPayType;

    public String getBudgetIdx() {
        return budgetIdx;
    }

    public String getBudgetMoney() {
        return budgetMoney;
    }

    public String getBudgetNetMoney() {
        return budgetNetMoney;
    }

    public String getBudgetNetVMoney() {
        return budgetNetVMoney;
    }

    public String getBudgetVMoney() {
        return budgetVMoney;
    }

    public String getHotelType() {
        return hotelType;
    }

    public List<BackTraditionalBookingDetailPerfer> getPreferList() {
        return preferList;
    }

    public String getPreferTotalMoney() {
        return preferTotalMoney;
    }

    public String getPreferTotalVMoney() {
        return preferTotalVMoney;
    }

    public String getRoomNum() {
        return roomNum;
    }

    public List<BackTraditionalBookingDetailPrice> getRoomPriceDetailList() {
        return roomPriceDetailList;
    }

    public String getSupportPayType() {
        return supportPayType;
    }

    public void setBudgetIdx(String budgetIdx) {
        this.budgetIdx = budgetIdx;
    }

    public void setBudgetMoney(String budgetMoney) {
        this.budgetMoney = budgetMoney;
    }

    public void setBudgetNetMoney(String budgetNetMoney) {
        this.budgetNetMoney = budgetNetMoney;
    }

    public void setBudgetNetVMoney(String budgetNetVMoney) {
        this.budgetNetVMoney = budgetNetVMoney;
    }

    public void setBudgetVMoney(String budgetVMoney) {
        this.budgetVMoney = budgetVMoney;
    }

    public void setHotelType(String hotelType) {
        this.hotelType = hotelType;
    }

    public void setPreferList(List<BackTraditionalBookingDetailPerfer> preferList) {
        this.preferList = preferList;
    }

    public void setPreferTotalMoney(String preferTotalMoney) {
        this.preferTotalMoney = preferTotalMoney;
    }

    public void setPreferTotalVMoney(String preferTotalVMoney) {
        this.preferTotalVMoney = preferTotalVMoney;
    }

    public void setRoomNum(String roomNum) {
        this.roomNum = roomNum;
    }

    public void setRoomPriceDetailList(List<BackTraditionalBookingDetailPrice> roomPriceDetailList) {
        this.roomPriceDetailList = roomPriceDetailList;
    }

    public void setSupportPayType(String supportPayType) {
        this.supportPayType = supportPayType;
    }
}
