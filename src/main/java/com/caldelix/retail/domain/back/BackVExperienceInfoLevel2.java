/*
 * Holds one verification code with its id and a valid string, plus a boolean check flag that only
 * the setter changes.
 */
package com.caldelix.retail.domain.back;

public class BackVExperienceInfoLevel2 {
    private String valid;
    private String verificationCode;
    private String verificationId;
    /**
     * Starts as false, and nothing in this class ties it to valid.
     */
    private boolean check;

    public String getValid() {
        return valid;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public String getVerificationId() {
        return verificationId;
    }


    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setValid(String valid) {
        this.valid = valid;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public void setVerificationId(String verificationId) {
        this.verificationId = verificationId;
    }

}
