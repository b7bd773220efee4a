/*
 * Describes one seller, by id and name, together with the verification codes listed under that
 * seller.
 */
package com.caldelix.retail.domain.back;

import java.util.List;

public class BackVExperienceInfoLevel1 {
    private String sellerId;
    private String sellerName;
    /**
     * The getter hands back this same list, so any changes a caller makes to it are also seen
     * here.
     */
    private List<BackVExperienceInfoLevel2> verificationCodes;

    public String getSellerId() {
        return sellerId;
    }

    public String getSellerName() {
        return sellerName;
    }

    public List<BackVExperienceInfoLevel2> getVerificationCodes() {
        return verificationCodes;
    }


    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public void setVerificationCodes(List<BackVExperienceInfoLevel2> verificationCodes) {
        this.verificationCodes = verificationCodes;
    }
}
