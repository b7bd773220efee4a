package com.caldelix.retail.domain.back;

import java.util.List;

public class BackHotelType {
    private List<BackHotelTypeLevel> paramContent;
    private String paramType;

    public List<BackHotelTypeLevel> getParamContent() {
        return paramContent;
    }

    public String getParamType() {
        return paramType;
    }

    public void setParamContent(List<BackHotelTypeLevel> paramContent) {
        this.paramContent = paramContent;
    }

    public void setParamType(String paramType) {
        this.paramType = paramType;
    }
}
