package com.caldelix.retail.domain.back;

/**
 * A cause template (cancel, finish or negative tip) offered in the call service dialogs.
 */
public class BackTemplateLevel {
    private String causeCode;
    private String causeDesc;

    public String getCauseCode() {
        return causeCode;
    }

    public String getCauseDesc() {
        return causeDesc;
    }

    public void setCauseCode(String causeCode) {
        this.causeCode = causeCode;
    }

    public void setCauseDesc(String causeDesc) {
        this.causeDesc = causeDesc;
    }
}
