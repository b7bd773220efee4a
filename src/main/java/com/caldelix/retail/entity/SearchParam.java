/*
 * Pairs a parameter code with its display name. Both start null, and nothing ties one value to the
 * other.
 */
package com.caldelix.retail.entity;

/**
 * One chosen hotel search parameter.
 */
public class SearchParam {
    private String paramCode;
    private String paramName;

    public String getParamCode() {
        return paramCode;
    }

    public String getParamName() {
        return paramName;
    }

    public void setParamCode(String paramCode) {
        this.paramCode = paramCode;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }
}
