/*
 * One navigation entry with a code, a name, a title, a title flag and a sequence value. Every
 * field is a string, including isTitle and seq.
 */
package com.caldelix.retail.domain.back;

public class BackNavigationLevel {
    /**
     * isTitle is a string rather than a boolean, so callers compare its text. Its getter,
     * getIsTitle, keeps the field name as it stands.
     */
    private String isTitle;
    private String paramCode;
    private String paramName;
    private String paramTitle;
    /**
     * seq is text, so sorting on it directly puts "10" before "9"; parse it for numeric order.
     */
    private String seq;

    public String getIsTitle() {
        return isTitle;
    }

    public String getParamCode() {
        return paramCode;
    }

    public String getParamName() {
        return paramName;
    }

    public String getParamTitle() {
        return paramTitle;
    }

    public String getSeq() {
        return seq;
    }

    public void setIsTitle(String isTitle) {
        this.isTitle = isTitle;
    }

    public void setParamCode(String paramCode) {
        this.paramCode = paramCode;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    public void setParamTitle(String paramTitle) {
        this.paramTitle = paramTitle;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }
}
