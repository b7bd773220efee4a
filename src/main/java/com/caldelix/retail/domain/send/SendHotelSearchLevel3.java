package com.caldelix.retail.domain.send;

/**
 * 3级: one chosen search parameter, like entity.SearchParam on the search screen.
 */
public class SendHotelSearchLevel3 {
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
