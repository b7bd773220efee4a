/*
 * Holds seller summary data: a creation time, sale money, grade, logo, name, a syn flag and a
 * version number, all stored as given with no derived values or checks. It is Serializable but
 * declares no serialVersionUID, so the JVM derives one from the class structure, and adding or
 * removing fields changes it.
 */
package com.caldelix.retail.entity;

import java.io.Serializable;

public class MonoHotelInfo implements Serializable {

    private String createTime;
    /**
     * A double, so money amounts are subject to binary rounding; for example, 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    private double saleMoney;
    private int sellerGrade;
    private String sellerLogo;
    private String sellerName;
    /**
     * Read through isSyn and written through setSyn, following the boolean bean rule; false until
     * set.
     */
    private boolean syn;
    /**
     * A plain int with no increment logic here; it is 0 until setVersion runs.
     */
    private int version;

    public String getCreateTime() {
        return createTime;
    }

    public double getSaleMoney() {
        return saleMoney;
    }

    public int getSellerGrade() {
        return sellerGrade;
    }

    public String getSellerLogo() {
        return sellerLogo;
    }

    public String getSellerName() {
        return sellerName;
    }

    public int getVersion() {
        return version;
    }

    public boolean isSyn() {
        return syn;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setSaleMoney(double saleMoney) {
        this.saleMoney = saleMoney;
    }

    public void setSellerGrade(int sellerGrade) {
        this.sellerGrade = sellerGrade;
    }

    public void setSellerLogo(String sellerLogo) {
        this.sellerLogo = sellerLogo;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public void setSyn(boolean syn) {
        this.syn = syn;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
