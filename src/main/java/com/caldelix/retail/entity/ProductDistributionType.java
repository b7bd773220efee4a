/*
 * Carries three distribution options, each as an int type code paired with a rule string, stored
 * and returned through plain accessors without any checks.
 */
package com.caldelix.retail.entity;

import java.io.Serializable;

public class ProductDistributionType implements Serializable {

    /**
     * The int fields start at 0 when no setter has assigned them, so a stored 0 can't be told
     * apart from an unset value here.
     */
    private int psPostType;
    private String psPostTypeRule;
    private int psEleTranType;
    private String psEleTranTypeRule;
    private int psHotelTranType;
    private String psHotelTranTypeRule;

    public int getPsPostType() {
        return psPostType;
    }

    public void setPsPostType(int psPostType) {
        this.psPostType = psPostType;
    }

    public String getPsPostTypeRule() {
        return psPostTypeRule;
    }

    public void setPsPostTypeRule(String psPostTypeRule) {
        this.psPostTypeRule = psPostTypeRule;
    }

    public int getPsEleTranType() {
        return psEleTranType;
    }

    public void setPsEleTranType(int psEleTranType) {
        this.psEleTranType = psEleTranType;
    }

    public String getPsEleTranTypeRule() {
        return psEleTranTypeRule;
    }

    public void setPsEleTranTypeRule(String psEleTranTypeRule) {
        this.psEleTranTypeRule = psEleTranTypeRule;
    }

    public int getPsHotelTranType() {
        return psHotelTranType;
    }

    public void setPsHotelTranType(int psHotelTranType) {
        this.psHotelTranType = psHotelTranType;
    }

    public String getPsHotelTranTypeRule() {
        return psHotelTranTypeRule;
    }

    public void setPsHotelTranTypeRule(String psHotelTranTypeRule) {
        this.psHotelTranTypeRule = psHotelTranTypeRule;
    }

    /**
     * Prints only psPostType and psEleTranType, for example ProductDistributionType{psPostType=1,
     * psEleTranType=0}; the rule strings and psHotelTranType are left out of the text.
     */
    @Override
    public String toString() {
        return "ProductDistributionType{" +
                "psPostType=" + psPostType +
                ", psEleTranType=" + psEleTranType +
                '}';
    }
}
