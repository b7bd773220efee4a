/*
 * Holds two string codes, firAroundCode and secAroundCode. Both start null, are stored without
 * checks and are printed together by toString.
 */
package com.caldelix.retail.entity;

/**
 * Does not implement Serializable, so Java serialisation cannot write it as it stands.
 */
public class HotelAround {
    private String firAroundCode;
    private String secAroundCode;

    public String getFirAroundCode() {
        return firAroundCode;
    }

    public String getSecAroundCode() {
        return secAroundCode;
    }

    public void setFirAroundCode(String firAroundCode) {
        this.firAroundCode = firAroundCode;
    }

    public void setSecAroundCode(String secAroundCode) {
        this.secAroundCode = secAroundCode;
    }

    @Override
    public String toString() {
        return "HotelAround{" +
                "firAroundCode='" + firAroundCode + '\'' +
                ", secAroundCode='" + secAroundCode + '\'' +
                '}';
    }
}
