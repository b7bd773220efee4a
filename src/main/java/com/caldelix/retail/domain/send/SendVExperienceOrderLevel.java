/*
 * Pairs one verification code with its id for an experience-voucher order. Neither String field
 * has a SerializedName annotation, so default Gson naming uses the field names as keys.
 */
package com.caldelix.retail.domain.send;

/**
 * @description 酒店体验券下单核销码
 */
public class SendVExperienceOrderLevel {

    private String  verificationCode;

    private String  verificationId;

    public String getVerificationCode() {
        return verificationCode;
    }

    public String getVerificationId() {
        return verificationId;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public void setVerificationId(String verificationId) {
        this.verificationId = verificationId;
    }

}
