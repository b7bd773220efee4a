/*
 * Holds one reason entry: a numeric code, its text and a display position. The setters store
 * values unchecked, and toString prints all three.
 */
package com.caldelix.retail.entity;

public class TipDesc {
    private int causeCode;
    private String causeDesc;
    /**
     * Only stored here; nothing sorts by it, and an unset value reads 0 like causeCode.
     */
    private int showOrder;

    public int getCauseCode() {
        return causeCode;
    }

    public String getCauseDesc() {
        return causeDesc;
    }

    public int getShowOrder() {
        return showOrder;
    }

    public void setCauseCode(int causeCode) {
        this.causeCode = causeCode;
    }

    public void setCauseDesc(String causeDesc) {
        this.causeDesc = causeDesc;
    }

    public void setShowOrder(int showOrder) {
        this.showOrder = showOrder;
    }

    @Override
    public String toString() {
        return "TipDesc{" +
                "causeCode=" + causeCode +
                ", causeDesc='" + causeDesc + '\'' +
                ", showOrder=" + showOrder +
                '}';
    }
}
