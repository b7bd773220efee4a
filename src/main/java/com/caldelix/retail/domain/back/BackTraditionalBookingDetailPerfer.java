/*
 * One preference item in a traditional verification booking detail. It holds a type code, the
 * type's display name, and a money value with its V counterpart, all as strings.
 */
package com.caldelix.retail.domain.back;

//传统验证返回类中享受优惠项目类
public class BackTraditionalBookingDetailPerfer {
    /**
     * This money pair mirrors preferTotalMoney and preferTotalVMoney in
     * BackTraditionalBookingDetail. Summing the items needs each string parsed, and no summing is
     * done here.
     */
    private String preferMoney;
    private String preferType;
    private String preferTypeName;
    private String preferVMoney;

    public String getPreferMoney() {
        return preferMoney;
    }

    public String getPreferType() {
        return preferType;
    }

    public String getPreferTypeName() {
        return preferTypeName;
    }

    public String getPreferVMoney() {
        return preferVMoney;
    }

    public void setPreferMoney(String preferMoney) {
        this.preferMoney = preferMoney;
    }

    public void setPreferType(String preferType) {
        this.preferType = preferType;
    }

    public void setPreferTypeName(String preferTypeName) {
        this.preferTypeName = preferTypeName;
    }

    public void setPreferVMoney(String preferVMoney) {
        this.preferVMoney = preferVMoney;
    }
}
